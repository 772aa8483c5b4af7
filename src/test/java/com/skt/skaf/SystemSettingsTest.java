/*
 * Drives SKAF_SystemSetting through jvm_TSS_SetSystemStatus and jvm_TSS_GetSystemStatus, each
 * keyed by a device name and a method name. It checks both the return codes and the Android state
 * behind them. A get leaves its answer as a string in the outBuffer field. setUp gives the
 * telephony shadow a GSM cell, operator 45005 and a line number, so the device queries have values
 * to read.
 */
package com.skt.skaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

/** The kernel's system settings: SKAF_SystemSetting over each device. */
public class SystemSettingsTest extends RunningAppTest {
	private Object settings;

	@Before
	public void setUp() {
		// Read before each test so that the settings belong to this test's app.
		settings = TestApp.field(activity, "systemsetting");
		// a GSM phone on operator 450-05, in cell 0x00A58C12
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(1, 0x00A58C12);
		shadowOf(telephony).setCellLocation(cell);
		// The first three digits, 450, are the MCC and the rest, 05, the MNC, as the MCC and MNC
		// queries read back.
		shadowOf(telephony).setNetworkOperator("45005");
		shadowOf(telephony).setLine1Number("01012345678");
	}

	private int set(String device, String method, String mode) {
		// The last argument is always 0 here; the result is the status code, 1 on success.
		return (Integer) TestApp.call(settings, "jvm_TSS_SetSystemStatus", device, method, mode, 0);
	}

	private String get(String device, String method) {
		// Every successful get returns 1, so this asserts that before reading the answer from
		// outBuffer.
		assertEquals(1, TestApp.call(settings, "jvm_TSS_GetSystemStatus", device, method));
		return (String) TestApp.field(settings, "outBuffer");
	}

	@Test
	public void powerSettingsAreSetAndRead() {
		assertEquals(1, set("DEV_POWER", "LCDOff", "30000"));
		// The timeout is read back as a float string, "30000.0".
		assertEquals("30000.0", get("DEV_POWER", "LCDOff"));
		assertEquals(1, set("DEV_POWER", "LCDBrightness", "128"));
		assertEquals("128", get("DEV_POWER", "LCDBrightness"));
		// The brightness runs from 0 to 255 and is applied to the window as a fraction from 0 to
		// 1, so 128 gives about 0.502.
		assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		set("DEV_POWER", "PartialWakeLock", "");
		assertEquals("ON", get("DEV_POWER", "ALWAYS_LOCK_ON"));
		set("DEV_POWER", "ScreenRelease", "");
		assertEquals("OFF", get("DEV_POWER", "ALWAYS_LOCK_ON"));
		set("DEV_POWER", "ScreenBrightWakeLock", "1");
		set("DEV_POWER", "ScreenBrightWakeLock", "1");
		// After two screen-bright acquires the lock reads ON, and the single release with "0"
		// below already reads OFF.
		assertEquals("ON", get("DEV_POWER", "ALWAYS_LOCK_ON"));
		set("DEV_POWER", "ScreenBrightWakeLock", "0");
		assertEquals("OFF", get("DEV_POWER", "ALWAYS_LOCK_ON"));
		set("DEV_POWER", "FullWakeLock", "");
		assertEquals("ON", get("DEV_POWER", "ALWAYS_LOCK_ON"));
		set("DEV_POWER", "ScreenDimWakeLock", "");
		// A dim lock taken after a full lock still reads ON.
		assertEquals("ON", get("DEV_POWER", "ALWAYS_LOCK_ON"));
		set("DEV_POWER", "ScreenRelease", "");
	}

	@Test
	public void soundBellMediaWifiAndVibrationAreSetAndRead() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(1, set("DEV_SOUND", "LcdTouchTones", "1"));
		// Touch tones are stored in Settings.System and read back with -1 as the default for a
		// missing value.
		assertEquals(1, Settings.System.getInt(activity.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, -1));
		assertEquals(1, set("DEV_SOUND", "DialpadTouchTones", "0"));
		assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, -1));
		for (String type : new String[] {"0", "1", "2"}) {
			assertEquals(1, set("DEV_BELL", "BellType", type));
			assertEquals(type, get("DEV_BELL", "BellType"));
		}
		assertEquals(1, set("DEV_BELL", "BellVolume", "3"));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(1, set("DEV_MEDIA", "MediaVolume", "4"));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Out-of-range volumes, 999 and -1, are refused with 0 and leave the stream at 4.
		assertEquals(0, set("DEV_MEDIA", "MediaVolume", "999"));
		assertEquals(0, set("DEV_MEDIA", "MediaVolume", "-1"));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		assertEquals(1, set("DEV_HANDSET", "WIFIMode", "0"));
		assertEquals("Off", get("DEV_HANDSET", "WIFIMode"));
		// Turning Wi-Fi off when it is already off fails with -1.
		assertEquals(-1, set("DEV_HANDSET", "WIFIMode", "0"));
		assertEquals(1, set("DEV_HANDSET", "WIFIMode", "1"));
		assertEquals("On", get("DEV_HANDSET", "WIFIMode"));
		assertEquals(1, set("DEV_HANDSET", "FlightMode", "1"));
		java.util.List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		// Flight mode is announced by a broadcast whose "state" extra is true.
		assertTrue(broadcasts.get(broadcasts.size() - 1).getBooleanExtra("state", false));

		// SDK 35 keeps no ringer vibrate setting (AudioManager.setVibrateSetting), so haptic feedback stands for it
		assertEquals(1, set("DEV_VIBRATION", "DEV_HAPTIC", "1"));
		assertEquals("1", get("DEV_VIBRATION", "DEV_HAPTIC"));
		assertEquals(1, set("DEV_VIBRATION", "Vibrate", "300"));
		android.os.Vibrator vibrator = (android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The Vibrate mode is a duration in milliseconds.
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		// An unknown method under a known device gives -1, while an unknown device gives -2.
		assertEquals(-1, set("DEV_VIBRATION", "Unknown", "0"));
	}

	@Test
	public void bellAndEffectTonesAreSetApart() {
		TestMedia.register();
		Uri[] bells = {TestMedia.add(activity, "Bell A", "is_ringtone"), TestMedia.add(activity, "Bell B", "is_ringtone")};
		Uri[] effects = {TestMedia.add(activity, "Effect A", "is_notification"), TestMedia.add(activity, "Effect B", "is_notification")};
		// CurrentBell indexes the ring tones only, so 1 picks Bell B. Effect_Alarm indexes the
		// notification tones, so 0 picks Effect A and leaves the bell as it was.
		assertEquals(1, set("DEV_BELL", "CurrentBell", "1"));
		assertEquals(bells[1].toString(), get("DEV_BELL", "CurrentBellName"));
		assertEquals(1, set("DEV_SOUND", "Effect_Alarm", "0"));
		assertEquals(effects[0], RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
		assertEquals(bells[1].toString(), get("DEV_BELL", "CurrentBellName"));
	}

	@Test
	public void whatThePhoneLacksIsReportedAsNoValue() {
		// no cell, no line number, no active network and a silent ring tone
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCellLocation(null);
		shadowOf(telephony).setLine1Number(null);
		shadowOf((android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, null);

		assertEquals(android.os.Build.BRAND, get("DEV_SYSTEM", "BRAND"));
		// VERSION is the release string with "0" appended.
		assertEquals(android.os.Build.VERSION.RELEASE + "0", get("DEV_SYSTEM", "VERSION"));
		for (String[] query : new String[][] {{"DEV_SYSTEM", "PROVIDER"}, {"DEV_NETWORK", "NetworkConnected"},
				{"DEV_BELL", "CurrentBellName"}, {"DEV_BELL", "CurrentBellPath"}}) {
			// Each of these queries has nothing to read and returns -1 rather than an empty
			// answer.
			assertEquals(-1, TestApp.call(settings, "jvm_TSS_GetSystemStatus", query[0], query[1]));
		}
		assertEquals("Off", get("DEV_NETWORK", "NetworkRoaming"));
		shadowOf(telephony).setLine1Number("");
		// With an empty line number the number field becomes eight zeros, and with no cell the
		// NodeB, RNC and MSC fields become 0. MNC 05 and MCC 0450 still come from the operator.
		assertEquals("00000000;0;0;0;05;0450", get("DEV_SYSTEM", "PROFILEURI").substring(25));
	}

	@Test
	public void deviceInformationIsRead() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
		// registerStats takes total, free and available blocks. The 250 available blocks and the
		// 1000 total, times the shadow's block size, are reported in KB.
		assertEquals(String.valueOf(250 * ShadowStatFs.BLOCK_SIZE / 1024), get("DEV_STORAGE", "PhoneAvailSpace"));
		assertEquals(String.valueOf(1000 * ShadowStatFs.BLOCK_SIZE / 1024), get("DEV_STORAGE", "PhoneTotalSpace"));
		assertEquals(-1, TestApp.call(settings, "jvm_TSS_GetSystemStatus", "DEV_STORAGE", "Unknown"));

		// this model has no UA profile file, so its default profile gives model "00"
		assertEquals("00", get("DEV_SYSTEM", "MODEL"));
		assertEquals("450", get("DEV_SYSTEM", "MCC"));
		assertEquals("05", get("DEV_SYSTEM", "MNC"));
		assertEquals("140", get("DEV_SYSTEM", "NODEB_ID"));
		assertEquals("5", get("DEV_SYSTEM", "RNC_ID"));
		assertEquals("5", get("DEV_SYSTEM", "MSC_ID"));
		assertEquals("5", get("DEV_SYSTEM", "SDK_VERSION"));
		// the 25-character UA profile, then number, NodeB, RNC, MSC, MNC and MCC
		assertEquals("12345678;140;5;5;05;0450", get("DEV_SYSTEM", "PROFILEURI").substring(25));
		// PROVIDER is the first three digits of the line number, 010.
		assertEquals("010", get("DEV_SYSTEM", "PROVIDER"));

		assertEquals("CALL_STATE_IDLE", get("DEV_PHONE", "PhoneStatus"));
		assertEquals("Off", get("DEV_NETWORK", "NetworkRoaming"));
		// NetworkConnected reports the active network's isConnected as "true" or "false".
		assertEquals(String.valueOf(((android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo().isConnected()), get("DEV_NETWORK", "NetworkConnected"));

		assertEquals(-2, TestApp.call(settings, "jvm_TSS_GetSystemStatus", "DEV_NONE", "MODEL"));
		// A get on an unknown device leaves outBuffer null.
		assertNull(TestApp.field(settings, "outBuffer"));
		assertEquals(-2, set("DEV_NONE", "MODEL", "1"));
	}

	@Test
	public void callRouteSpeakerCallsOnTheSpeaker() {
		// Returns 1 after turning on the speakerphone and starting an ACTION_CALL to the number.
		assertEquals(1, TestApp.call(settings, "jvm_TSS_CallRouteSpeaker", "0101234567"));
		assertTrue(((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		Intent call = shadowOf((android.app.Activity) activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:0101234567"), call.getData());
	}
}
