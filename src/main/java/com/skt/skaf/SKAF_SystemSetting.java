/*
 * Carries out device, method and mode requests given as strings, mostly by delegating to
 * SKAF_SystemSettingProxy and to Android audio and Wi-Fi services. Device and method strings are
 * compared, using equals, against the keys inherited from SKAF_SystemSettingInterface.
 * jvm_TSS_SetSystemStatus returns 1 on success, -1 when the context, a service or a proxy setter
 * fails, -2 for an unknown device and 0 for an out-of-range media volume. jvm_TSS_GetSystemStatus
 * uses the same codes but leaves its text result in outBuffer instead of returning it.
 */
package com.skt.skaf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

class SKAF_SystemSetting implements SKAF_SystemSettingInterface{
    private static String tag = SKAF.SKAF_LOG + "SKAF_SystemSetting";

    private Activity ac;
    /**
     * Holds the text result of the last jvm_TSS_GetSystemStatus call; each call resets it to null
     * first, so a failed call never leaves an earlier value.
     */
    private String outBuffer;
    
    SKAF_SystemSetting(Activity ac){
	this.ac = ac;
    }
    
    /**
     * Turns the speakerphone on before starting ACTION_CALL, which dials directly and needs the
     * CALL_PHONE permission; it returns 1 whenever startActivity does not throw.
     */
    private int jvm_TSS_CallRouteSpeaker(String phone)
    {
	AudioManager audioManager = (AudioManager)this.ac.getSystemService(Context.AUDIO_SERVICE);
	audioManager.setSpeakerphoneOn(true);
	
	// The phone string is appended unencoded after the tel: scheme.
	Uri uri = Uri.parse("tel:"+phone);
	Intent intent = new Intent(Intent.ACTION_CALL, uri);
	ac.startActivity(intent);
	return 1;
    }
    
    private int jvm_TSS_SetSystemStatus(String device, String method, String mode, int index) {
	if (this.ac == null)
	    return -1;

	Context con = this.ac.getBaseContext();
	if (con == null) {
	    return -1;
	}
	// device must be non-null because equals is called on it; branches are tried in order, and the
	// first match wins.
	if (device.equals(DEV_POWER)) {
	    Log.v(tag, "DEV_POWER ## setDEV_POWER_LCD");
	    SKAF_SystemSettingProxy.setDEV_POWER_LCD(ac, method, mode);
	} else if (device.equals(DEV_SOUND)) {
	    SKAF_SystemSettingProxy.setDEV_SOUND(ac, method, mode);
	} else if (device.equals(DEV_BELL)) {
	    SKAF_SystemSettingProxy.setDEV_BELL(ac, method, mode);
	} else if (device.equals(DEV_MEDIA) || device.equals(DEV_KEYBOARD)) {
	    AudioManager audioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
	    if (audioManager == null)
		return -1;
	    if (method.equals(DEV_MEDIA_VOLUME))
	    {
		// A non-numeric mode throws NumberFormatException. With a maximum of 15, the mode "16"
		// returns 0 and the mode "7" sets volume 7, with flags 0 so no volume UI is shown.
		int volume = Integer.parseInt(mode);
		int maxVolume = audioManager
			.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int minVolume = 0;
		if ((volume > maxVolume) || (volume < minVolume))
		    return 0;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	    }
	} else if (device.equals(DEV_HANDSET)) {
	    // A handset method other than FlightMode or WIFIMode changes nothing and still returns 1.
	    if (method.equals(DEV_HANDSET_FLIGHTMODE)) {
		SKAF_SystemSettingProxy.setAirPlainMode(con, mode);
	    }
	    else if(method.equals(DEV_HANDSET_WIFIMODE)) {
		boolean returnVal = SKAF_SystemSettingProxy.setWifiEnable(ac, mode);
		if(!returnVal) return -1;
	    }
	} else if (device.equals(DEV_VIBRATION)) {
	    boolean returnVal = SKAF_SystemSettingProxy.setDEV_VIBRATION(ac, method, mode);
	    if(!returnVal) return -1;
	} else if (device.equals(DEV_NETWORK)){
		SKAF_SystemSettingProxy.setDEV_NETWORK(ac, method, mode);
	} else if (device.equals(DEV_AUDIOPATH)) {
		SKAF_SystemSettingProxy.setAudioPath(ac, method, mode);
	} else
	    return -2;

	return 1;
    }
	private int jvm_TSS_GetSystemStatus(String device, String method) {
	// The reset comes before the null checks, so even a -1 return leaves outBuffer null.
	outBuffer = null;
	if(ac == null)
	return -1;

	Context con = this.ac.getBaseContext();
	if(con == null){
	    return -1;
	}
		if (device.equals(DEV_STORAGE)) {
			outBuffer = SKAF_SystemSettingProxy.getDEV_STORAGE(method);
			if (outBuffer == null)
				return -1;
		}
		else if(device.equals(DEV_SYSTEM))
		{
			outBuffer = SKAF_SystemSettingProxy.getDEV_SYSTEM_INFO(ac, method);
			if (outBuffer == null)
				return -1;
		}
		else if(device.equals(DEV_PHONE)){
			outBuffer = SKAF_SystemSettingProxy.getDEV_PHONE(ac, method);
			if (outBuffer == null)
				return -1;
		}
		else if(device.equals(DEV_HWI)) {
			outBuffer = SKAF_SystemSettingProxy.getDEV_HWI(ac, method);
			if (outBuffer == null)
				return -1;
		} else if (device.equals(DEV_VIBRATION)) {
			outBuffer = SKAF_SystemSettingProxy.getDEV_VIBRATION(ac, method);
			if (outBuffer == null)
				return -1;
		} else if (device.equals(DEV_POWER)) {
			outBuffer = SKAF_SystemSettingProxy.getDEV_POWER(ac, method);
			if (outBuffer == null)
				return -1;
			// The proxy reports this case with the string "-2", which becomes return code -2 while
			// outBuffer keeps that string.
			if ("-2".equals(outBuffer))
				return -2;
		} else if (device.equals(DEV_NETWORK)) {
			outBuffer = SKAF_SystemSettingProxy.getNetworkInfo(ac, method);
			if (outBuffer == null)
				return -1;
		} else if (device.equals(DEV_SOUND) || device.equals(DEV_BELL) || device.equals(DEV_MEDIA) || device.equals(DEV_KEYBOARD)) {
			outBuffer = SKAF_SystemSettingProxy.getSoundBellMediaKeyboard(con,
					method);
			if (outBuffer == null)
				return -1;
		} else if (device.equals(DEV_HANDSET)) {
			// The Wi-Fi connection info is fetched for every handset query, including FlightMode,
			// before the method is checked.
			WifiManager wM = (WifiManager)ac.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wI = wM.getConnectionInfo();
			if(method.equals(DEV_HANDSET_FLIGHTMODE)){
				outBuffer = SKAF_SystemSettingProxy.getAirPlainMode(ac);
			} 
			else if(method.equals(DEV_HANDSET_WIFIMODE)) {
				outBuffer = SKAF_SystemSettingProxy.getWifiEnable(ac);
			} 
			else if(method.equals(DEV_HANDSET_WIFI_RSSI)) {
				// getRssi gives signal strength in dBm, stored as a decimal string such as "-65".
				outBuffer = Integer.toString(wI.getRssi());
			}
			else if(method.equals(DEV_HANDSET_WIFI_MAC)) {
				// An unmatched handset method leaves outBuffer null but still returns 1.
				outBuffer = wI.getMacAddress();
			}
		} else
			return -2;

		return 1;
	}
}
