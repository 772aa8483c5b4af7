/*
 * Plays sounds through one MediaPlayer per loaded sound, kept in a static table keyed by an
 * integer id. The constructor stores the activity, and initSound must run after it. initSound
 * reads that activity to get the audio service, and it creates the table and completion listener
 * that the other methods use. loadSound and loadSoundEx prepare a player from a path or from an
 * asset and hand back its id. The play, pause, resume, stop and release methods act on that id and
 * do nothing for an unknown one, and playback started by playSound calls the native
 * PlayDoneCallback when it finishes.
 */
package com.skt.skaf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Hashtable;

public class OMPSKAF_Sound {
	/**
	 * Next id to hand out; it advances only after a successful load, so after a failed load the
	 * same id is tried again on the next call.
	 */
	private static int m_index = 0;

	final private static String tag = "OMPSKAF_Sound";
	private static AudioManager audioMgr;
    private static SKAF_Activity curActivity;
    
    private static Hashtable<Integer, MediaPlayer> ompPlayer;
    private static MediaPlayer.OnCompletionListener m_ocl;
    
    private static AssetManager mAssetMgr;    	// Asset Manager
    
    public OMPSKAF_Sound(SKAF_Activity ctx) {
    	curActivity = ctx;
	}
    
    static public void initSound() {
    	m_index = 0;
    	audioMgr = (AudioManager) curActivity.getSystemService(Context.AUDIO_SERVICE);
    	ompPlayer = new Hashtable<Integer, MediaPlayer>();
    	m_ocl = new MediaPlayer.OnCompletionListener() {
    	    @Override
   	        public void onCompletion(MediaPlayer mp) {
    	        PlayDoneCallback();
    	    }
    	};
    }

    static synchronized public int loadSound(String name) {
    	int rtn = -1;
		
		// The player is stored before it is prepared, so each failure path below must release it
		// and remove the entry, or a half-built player would stay under the id.
		ompPlayer.put(m_index, new MediaPlayer());	
		if (ompPlayer.get(m_index) == null)
			return rtn;

		try {
			ompPlayer.get(m_index).setDataSource(name);
		}
		catch(java.lang.IllegalArgumentException e) {
			Log.e(tag, "IllegalArgumentException");
			e.printStackTrace();	
			ompPlayer.get(m_index).release();
			ompPlayer.remove(m_index);	
			return rtn;
		}
		catch(java.lang.IllegalStateException e) {
			Log.e(tag, "IllegalStateException");
			e.printStackTrace();	
			ompPlayer.get(m_index).release();
			ompPlayer.remove(m_index);	
			return rtn;
		}
		catch(java.io.IOException e) {
			Log.i(tag, "MediaPlayer IOException");
			ompPlayer.get(m_index).release();
			ompPlayer.remove(m_index);	
			return rtn;
		}

		try {
			ompPlayer.get(m_index).prepare();
		}
		catch(java.lang.IllegalStateException e) {
			Log.e(tag, "IllegalStateException");
			e.printStackTrace();	
			ompPlayer.get(m_index).release();
			ompPlayer.remove(m_index);	
			return rtn;
		}
		catch(java.io.IOException e) {
			Log.e(tag, "IOException");
			e.printStackTrace();	
			ompPlayer.get(m_index).release();
			ompPlayer.remove(m_index);	
			return rtn;
		}
		
		// Example: after initSound, a successful load returns 0, a failed one returns -1, and the
		// next success returns 1.
		rtn = m_index;
		m_index++;
		
	    return rtn;
	}
    
    static synchronized public int loadSoundEx(String name) {
    	int rtn = -1;
		
		ompPlayer.put(m_index, new MediaPlayer());	
		if (ompPlayer.get(m_index) == null)
			return rtn;
		
		// Unlike loadSound, the name here is an asset path inside the application package rather
		// than a file path.
		mAssetMgr = curActivity.getAssets();
		
		// The player keeps its own copy of the descriptor, so the asset's is closed once it is set.
		try (AssetFileDescriptor afd = mAssetMgr.openFd(name)) {
			FileDescriptor fd = afd.getFileDescriptor(); 
			ompPlayer.get(m_index).setDataSource(fd,afd.getStartOffset(), afd.getLength());
		}
		catch(java.io.IOException e) {
			Log.i(tag, "MediaPlayer IOException");
			ompPlayer.get(m_index).release();
			ompPlayer.remove(m_index);	
			return rtn;
		}
		
		try {
			ompPlayer.get(m_index).prepare();
		}
		catch(java.lang.IllegalStateException e) {
			Log.e(tag, "IllegalStateException");
			e.printStackTrace();	
			ompPlayer.get(m_index).release();
			ompPlayer.remove(m_index);	
			return rtn;
		}
		catch(java.io.IOException e) {
			Log.e(tag, "IOException");
			e.printStackTrace();	
			ompPlayer.get(m_index).release();
			ompPlayer.remove(m_index);	
			return rtn;
		}
		
		rtn = m_index;
		m_index++;
		
	    return rtn;
	}
	
	static public void playSound(int id) {
		if (ompPlayer.get(id) != null) {
			if (!ompPlayer.get(id).isPlaying())
				ompPlayer.get(id).start();
			
			// Only this method attaches the completion listener; playRepeatSound does not.
			ompPlayer.get(id).setOnCompletionListener(m_ocl);
		}
	}
	
	static public void playRepeatSound(int id) {
		if (ompPlayer.get(id) != null) {
			ompPlayer.get(id).setLooping(true);
			if (!ompPlayer.get(id).isPlaying())
				ompPlayer.get(id).start();
		}
	}
	
	static public void pauseSound(int id) {
		if (ompPlayer.get(id) != null) {
			if (ompPlayer.get(id).isPlaying())
				ompPlayer.get(id).pause();
		}
	}
	
	static public void resumeSound(int id) {
		if (ompPlayer.get(id) != null) {
			if (!ompPlayer.get(id).isPlaying())
				ompPlayer.get(id).start();
		}
	}
	
	static public void stopSound(int id) {
		if (ompPlayer.get(id) != null) {
			// A paused sound is not rewound, since the pause and seek run only while it is
			// playing.
			if (ompPlayer.get(id).isPlaying()) {
				ompPlayer.get(id).pause();
				ompPlayer.get(id).seekTo(0);
			}
		}
	}
	
	static public void volumeUp() {
		// Reads the current music-stream level and writes it back one higher, with no flags.
		int vol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		vol ++;
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);	
	}
	
	static public void volumeDown() {
		int vol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		vol --;
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);	
	}
	
	static public void setVolume(int volume) {
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);	
	}
	
	static public int getVolume() {
		return audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	static public void releaseSound(int id) {
		if (ompPlayer.get(id) != null) {
			if (ompPlayer.get(id).isPlaying())
				ompPlayer.get(id).stop();
			ompPlayer.get(id).release();
			// The id is not handed out again, because m_index is never lowered.
			ompPlayer.remove(id);	
		}
	}
	
	
    public native void SetThisPointer();

    public native static void PlayDoneCallback();
}
