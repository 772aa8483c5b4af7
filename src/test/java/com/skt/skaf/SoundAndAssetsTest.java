/*
 * Checks the static sound API of OMPSKAF_Sound against Robolectric's media player shadow. It also
 * checks SKAF_Asset opening, reading and closing files in the app's assets. Sounds get ids in load
 * order and failed loads return -1. The players are looked up in the ompPlayer table to check
 * their state.
 */
package com.skt.skaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Sound through the media player, and the app's assets. */
public class SoundAndAssetsTest extends RunningAppTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@SuppressWarnings("unchecked")
	private static MediaPlayer player(int id) {
		// A fresh instance made with null still sees the players loaded through the static calls,
		// so the table is shared; an unknown id gives null.
		return ((Hashtable<Integer, MediaPlayer>) TestApp.field(new OMPSKAF_Sound(null), "ompPlayer")).get(id);
	}

	@Test
	public void soundsLoadPlayAndRelease() throws IOException {
		// the media player shadow stands in for the codec: every sound lasts one second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The missing file is set to throw IOException in the shadow, so its load fails with -1
		// and takes no id, and the next load still gets 0.
		File missing = new File(folder.getRoot(), "missing.wav");
		ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath()), new IOException("no such file"));

		OMPSKAF_Sound.initSound();
		assertEquals(-1, OMPSKAF_Sound.loadSound(missing.getPath()));
		assertEquals(0, OMPSKAF_Sound.loadSound(folder.newFile("beep.wav").getPath()));
		assertEquals(1, OMPSKAF_Sound.loadSoundEx("tone.wav"));
		assertEquals(-1, OMPSKAF_Sound.loadSoundEx("missing.wav"));
		// a sound loaded from the assets keeps no more files open than opening and closing the asset does
		File descriptors = new File("/proc/self/fd");
		// Counts this process's open file descriptors before the asset is opened.
		int before = descriptors.list().length;
		activity.getAssets().openFd("tone.wav").close();
		int kept = descriptors.list().length - before;
		OMPSKAF_Sound.releaseSound(OMPSKAF_Sound.loadSoundEx("tone.wav"));
		// Opening and closing the asset once leaves kept descriptors, and loading and releasing
		// the sound may leave no more than that again.
		assertEquals(before + 2 * kept, descriptors.list().length);

		OMPSKAF_Sound.playSound(0);
		assertTrue(player(0).isPlaying());
		OMPSKAF_Sound.pauseSound(0);
		assertFalse(player(0).isPlaying());
		OMPSKAF_Sound.resumeSound(0);
		assertTrue(player(0).isPlaying());
		OMPSKAF_Sound.stopSound(0);
		assertFalse(player(0).isPlaying());
		// Stopping rewinds the player to position 0.
		assertEquals(0, player(0).getCurrentPosition());
		OMPSKAF_Sound.playSound(0);
		// 1100 ms runs past the one-second length, so completion fires and the kernel is told
		// PlayDoneCallback.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(1100));
		assertTrue(TestApp.kernel().contains("PlayDoneCallback"));

		OMPSKAF_Sound.playRepeatSound(1);
		assertTrue(player(1).isLooping() && player(1).isPlaying());
		OMPSKAF_Sound.releaseSound(1);
		// Releasing a sound removes its player from the table.
		assertNull(player(1));

		OMPSKAF_Sound.setVolume(5);
		OMPSKAF_Sound.volumeUp();
		// One step up from 5 gives 6, and one step down puts the music stream back at 5.
		assertEquals(6, OMPSKAF_Sound.getVolume());
		OMPSKAF_Sound.volumeDown();
		AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void assetsOpenReadAndClose() throws IOException {
		InputStream asset = SKAF_Asset.ResFileOpen("skaf.txt");
		byte[] bytes = new byte[32];
		// The 32-byte buffer is larger than the asset, so a single read returns the whole text.
		assertEquals("SKAF asset\n", new String(bytes, 0, asset.read(bytes)));
		SKAF_Asset.ResFileClose(asset);
		// A closed asset stream throws IllegalStateException on read, and an asset that does not
		// exist opens as null.
		assertThrows(IllegalStateException.class, asset::read);
		assertNull(SKAF_Asset.ResFileOpen("missing.txt"));
	}
}
