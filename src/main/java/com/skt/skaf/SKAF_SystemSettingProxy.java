/*
 * Static helpers read and change device settings by string command: a getter compares the command
 * against fixed names and returns the matching value as a String, and a setter takes the command
 * plus a string argument buf. Most getters return null for a command they do not know or a value
 * they cannot obtain. State is shared through static fields: a 25-character profile string loaded
 * lazily by checkUAProfile through readUAProfile, a wake lock that initWakeLock supplies for the
 * lock commands, the last computed cell-id parts and MNC, and a ServiceState. Airplane mode and
 * roaming come from the phoneStateListener of the activity, which must be a SKAF_Activity.
 * TSS_GetProfileURI builds one string by calling getDEV_SYSTEM_INFO for several fields in turn.
 */
package com.skt.skaf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/************************************************************************
 * SystemSettingProxy
 *           : ( getDEV_* : Get , setDEV_* : Set )
 *************************************************************************/

public final class SKAF_SystemSettingProxy implements SKAF_SystemSettingInterface{

	private static final String tag = SKAF.SKAF_LOG + SKAF_SystemSettingProxy.class.getSimpleName();

	/**
	 * Cached profile string, null until readUAProfile sets it; getDEV_SYSTEM_INFO slices fixed
	 * character ranges out of it, so it is expected to hold at least 25 characters.
	 */
	static String uaProfile = null;

	/**
	 * Fills uaProfile from the first readable profile file, or from a fixed value chosen by
	 * Build.MODEL when neither file exists. If a file exists but cannot be opened or read,
	 * uaProfile stays null, so checkUAProfile reports false and the model fallback is not used.
	 */
	static void readUAProfile() {
		File f = new File("/system/skt/ua/uafield.dat");
		// The second path is tried only when the first is absent; the fallback by model further
		// down runs only when neither exists.
		if (f.exists() == false)
			f = new File("/system/skt/skaf/uafield.dat");
		if (f.exists() == true)
		{
			// The readers are static fields shared with the rest of the class, so concurrent calls
			// would use the same objects.
			try { pFileRead = new FileReader(f);
			} catch (FileNotFoundException e) { Log.e(tag, "File Not Found."); e.printStackTrace();
			}
			
			if (pFileRead != null) 
			{
				pBufferRead = new BufferedReader(pFileRead);
				if (pBufferRead != null) {
					try {
						// Keeps exactly the first 25 characters of the first line; any later lines
						// are ignored.
						uaProfile = pBufferRead.readLine().substring(0, 25);
					} catch (IOException e) {
						Log.e(tag, "File Read Error.");
						e.printStackTrace();
					}
	
					try {
						pBufferRead.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					pFileRead.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else if(Build.MODEL.equals("HTC Desire") == true) {
			// These fixed profiles apply only when no file was found; an unrecognized model gets
			// 25 zeros, so the profile is never null on this path.
			uaProfile = "0106CHT145009480800447716";
		}
		else if(Build.MODEL.equals("Nexus One") == true) {
			uaProfile = "0106CHT115009480800447716";
		}
		else if(Build.MODEL.equals("A853") == true) {
			uaProfile = "0106CMT555009480800447716";
		}
		else{
			uaProfile = "0000000000000000000000000";
		}
	}
	
	/**
	 * Each command picks a file system (data, external storage or download cache) and free or
	 * total blocks; the result is blocks times block size divided by 1024, in kilobytes. An
	 * unknown command gives null.
	 */
	static String getDEV_STORAGE(String Command) {
		long totalBlocks;
		long blockSize;
		long availableBlocks;
		String value = null;

		if (Command.equals("PhoneAvailSpace") == true) {
			File nPath = Environment.getDataDirectory();
			StatFs nFs = new StatFs(nPath.getPath());
			blockSize = nFs.getBlockSize();
			availableBlocks = nFs.getAvailableBlocks();
			// For example, 1000 available blocks of 4096 bytes give 4096000 / 1024 = "4000". The
			// product is computed in long, so large volumes do not overflow int.
			value = String.valueOf((availableBlocks * blockSize) / 1024);
		} else if (Command.equals("PhoneTotalSpace") == true) {
			File nPath = Environment.getDataDirectory();
			StatFs nFs = new StatFs(nPath.getPath());
			blockSize = nFs.getBlockSize();
			totalBlocks = nFs.getBlockCount();
			value = String.valueOf((totalBlocks * blockSize) / 1024);
		} else if (Command.equals("SdcardAvailSpace") == true) {
			File nPath = Environment.getExternalStorageDirectory();
			StatFs nFs = new StatFs(nPath.getPath());
			blockSize = nFs.getBlockSize();
			availableBlocks = nFs.getAvailableBlocks();
			value = String.valueOf((availableBlocks * blockSize) / 1024);
		} else if (Command.equals("SdcardTotalSpace") == true) {
			File nPath = Environment.getExternalStorageDirectory();
			StatFs nFs = new StatFs(nPath.getPath());
			blockSize = nFs.getBlockSize();
			totalBlocks = nFs.getBlockCount();
			value = String.valueOf((totalBlocks * blockSize) / 1024);
		} else if (Command.equals("DLCacheAvailSpace") == true) {
			File nPath = Environment.getDownloadCacheDirectory();
			StatFs nFs = new StatFs(nPath.getPath());
			blockSize = nFs.getBlockSize();
			availableBlocks = nFs.getAvailableBlocks();
			value = String.valueOf((availableBlocks * blockSize) / 1024);
		} else if (Command.equals("DLCacheTotalSpace") == true) {
			File nPath = Environment.getDownloadCacheDirectory();
			StatFs nFs = new StatFs(nPath.getPath());
			blockSize = nFs.getBlockSize();
			totalBlocks = nFs.getBlockCount();
			value = String.valueOf((totalBlocks * blockSize) / 1024);
		}

		return value;
	}
	
	/**
	 * Only "PhoneStatus" is handled; it turns the call state into its constant name, and any other
	 * command or state gives null.
	 */
	static String getDEV_PHONE(Activity activity, String Command)
	{
		String value = null;
		if(Command.equals("PhoneStatus") == true)
		{
			TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			int callState = telephonyManager.getCallState();
			switch(callState)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					value = "CALL_STATE_IDLE"; 
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					value = "CALL_STATE_RINGING"; 
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					value = "CALL_STATE_OFFHOOK"; 
					break;
				default : value = null;break;
			}
		}
		return value;
	}
	
	static String getDEV_HWI(Activity activity, String Command)
	{
		String sRouting = null;
		AudioManager am = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		// Gives the audio routing for the current audio mode as a decimal integer string; every
		// other command gives null.
		if(Command.equals("Earjack") == true)
		{
			sRouting = Integer.toString(
					am.getRouting(am.getMode()));
			return sRouting;
		}
		return sRouting;
	}
	
	// Loads the UA profile on first use; false if it is still unavailable.
	static boolean checkUAProfile() {
		Log.e(tag, "checkUAProfile <- in");
		if(uaProfile == null) {
			readUAProfile();
			if(uaProfile == null) {
				Log.e(tag, "uaProfile == null");
				return false;
			}
		}
		Log.e(tag, "checkUAProfile <- out");
		return true;
	}
	
	/**
	 * Returns one device, telephony or build property per command, or null for an unknown command
	 * or an unavailable value. Several commands read slices of uaProfile and load it first through
	 * checkUAProfile, and the cell-id commands also store their parts in static fields.
	 */
	static String getDEV_SYSTEM_INFO(Activity activity, String Command) {
		String value = null;
		String networkOperator = null;
		int cellId = 0;
		
		// Both services are fetched on every call, whatever the command.
		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		networkOperator = telephonyManager.getNetworkOperator();
		// Cell id and operator are read before the command is checked; without a GSM cell
		// location the cell id stays 0.
		CellLocation location = telephonyManager.getCellLocation();
		if(location instanceof GsmCellLocation)
			cellId = ((GsmCellLocation)location).getCid();
        
        if (Command.equals("IMEI") == true) {
			value = telephonyManager.getDeviceId();
		} else if (Command.equals("IMSI") == true) {
			value = telephonyManager.getSubscriberId();
		}  else if (Command.equals("MIN") == true) {
			// Unlike "phoneNumber", this branch returns at once and gives eleven zeros in airplane
			// mode.
			value = telephonyManager.getLine1Number();
			if(getAirPlainMode(activity) == "On")		// Airplain Mode를 확인한다.
				return "00000000000";
			if(getAirPlainMode(activity) == "Off")
				return value;
			return null;
		}  else if (Command.equals("MCC") == true) {
			// The operator string must be longer than three characters; for example "12345" gives
			// MCC "123" and MNC "45".
			if(networkOperator != null && networkOperator.length() > 3)
				value = networkOperator.substring(0, 3);
		} else if (Command.equals("MNC") == true) {
			if(networkOperator != null && networkOperator.length() > 3) {
				// mnc is static, so when the operator string is too short the value from an
				// earlier call (or null) is returned.
				mnc = networkOperator.substring(3);
			}
			value = mnc;
		} else if (Command.equals("MMC") == true) {
			// The external storage state is prefixed, for example "MMC_mounted".
			value = "MMC_" + Environment.getExternalStorageState();
		} else if (Command.equals("NODEB_ID") == true) {
			// Bits 8 to 15 of the cell id, read as unsigned. For cellId 0xE23456: 0xE234 & 0xFF =
			// 0x34 = "52". With no GSM location the cell id is 0 and all three parts are 0.
			NodeB_ID = (byte) ((cellId >> 8) & 0xFF);
			value = Integer.toString(NodeB_ID & 0xFF);
		} else if (Command.equals("RNC_ID") == true) {
			// Bits 16 to 20 of the cell id; for 0xE23456, 0xE2 & 0x1F = "2". The mask keeps the
			// byte positive.
			RNC_ID = (byte) ((cellId >> 16) & 0x1F);
			value = Byte.toString(RNC_ID);
		} else if (Command.equals("MSC_ID") == true) {
			// Bits 21 and up, seven bits wide; for 0xE23456, 0xE23456 >> 21 = 7, giving "7".
			MSC_ID = (byte) ((cellId >> 21) & 0x7F);
			value =  Byte.toString(MSC_ID);
		} else if (Command.equals("SimSerial") == true) {
			value =  telephonyManager.getSimSerialNumber();
		} else if(Command.equals("phoneNumber") == true) {
			// Any value other than "On" and "Off" leaves value null, and the method returns early
			// like MIN.
			if(getAirPlainMode(activity) == "On")		// Airplain Mode를 확인한다.
				value = "00000000000";
			else
				if(getAirPlainMode(activity) == "Off")
					value = telephonyManager.getLine1Number();
			return value;
		}
		else if (Command.equals("KERNEL_VERSION") == true) {
			// Reads the first line of /proc/version through a 256-character buffer; an IOException
			// gives null, and close runs even when the read fails.
			String output = null;
		    try {
		        BufferedReader br = new BufferedReader(
		            new FileReader("/proc/version"),
		            256);
		        try {
		            output = br.readLine();
		        } finally {
		            br.close();
		        }
		    } catch(IOException e) {
		        return null;
		    }

		    // Matches the whole line; group 2 takes the builder name, optionally with @ and a host
		    // part that stops at the first dot or space, and the rest of the parenthesized text is
		    // skipped.
		    Pattern PROC_VERSION_REGEX = Pattern.compile(
	                "\\w+\\s+" + /* ignore: Linux */
	                "\\w+\\s+" + /* ignore: version */
	                "([^\\s]+)\\s+" + /* group 1: 2.6.22-omap1 */
	                "\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+" + /* group 2: (xxxxxx@xxxxx.constant) */
	                "\\([^)]+\\)\\s+" + /* ignore: (gcc ..) */
	                "([^\\s]+)\\s+" + /* group 3: #26 */
	                "(?:PREEMPT\\s+)?" + /* ignore: PREEMPT (optional) */
	                "(.+)" /* group 4: date */
		    		);
		    
	        Matcher m = PROC_VERSION_REGEX.matcher(output);
	        if(m.matches() == false) { return null; } 
	        else if (m.groupCount() < 4) { return null; } 
	        else {
	        	// The four groups are joined with newlines, for example
	        	// "2.6.32\nbuilder\n#5\nrest", where rest is everything after the optional PREEMPT
	        	// word.
	        	return (new StringBuilder(m.group(1)).append("\n") 
	        			.append(m.group(2)).append("\n") .append(m.group(3)).append("\n") 
	        			.append(m.group(4))).toString();
	        	}   
		}
		else if(Command.equals("MODEL") == true) {
			// These profile slices use half-open ranges: MODEL takes characters 7 and 8,
			// MODEL_TYPE character 4 and VENDOR characters 5 and 6. Each stays null when no
			// profile can be loaded.
			if(checkUAProfile() == true) {
				value = uaProfile.substring(7, 9);
			}
		}
		else if(Command.equals("MODEL_NAME") == true) {
			value = Build.MODEL;
		}
		else if(Command.equals("MODEL_TYPE") == true) {
			if(checkUAProfile() == true) {
				value = uaProfile.substring(4, 5);
			}
		}
		else if(Command.equals("NET") == true) {
			// Maps the data connection state to its constant name; a state not listed gives
			// "FAILED" rather than null.
			int dataState = telephonyManager.getDataState();
			switch(dataState)
			{
			case TelephonyManager.DATA_CONNECTED:
				value = "DATA_CONNECTED";
				break;
			case TelephonyManager.DATA_CONNECTING:
				value = "DATA_CONNECTING";
				break;
			case TelephonyManager.DATA_DISCONNECTED:
				value = "DATA_DISCONNECTED";
				break;
			case TelephonyManager.DATA_SUSPENDED:
				value = "DATA_SUSPENDED";
				break;
			default:
				value = "FAILED";
				break;
			}
		}
		else if(Command.equals("VENDOR") == true) {
			if(checkUAProfile() == true)
				value = uaProfile.substring(5, 7);
		}	
		else if(Command.equals("VERSION") == true || Command.equals("ANDROID_VER") == true) {
			
			// Takes up to the first three characters of the release and appends "0". For example,
			// "2.1-update1" becomes "2.10".
			value = Build.VERSION.RELEASE.substring(0, Math.min(3, Build.VERSION.RELEASE.length()));
			value += "0";
		}
		else if(Command.equals("FIRMWARE_VERSION") == true) {
			
			value = Build.VERSION.RELEASE;
		}
		else if(Command.equals("SDK_VERSION") == true) {
			// Gives the ECLAIR constant, 5, whatever the running platform level is.
			value =Integer.toString(Build.VERSION_CODES.ECLAIR);
		}
		else if(Command.equals("INCREMENTAL_VERSION") == true) {
			value = Build.VERSION.INCREMENTAL;
		}
		else if(Command.equals("SYSTEM_ID") == true) {
			value = Build.ID;
		}
		else if(Command.equals("DISPLAY") == true) {
			value = Build.DISPLAY;
		}
		else if(Command.equals("PRODUCT") == true) {
			value = Build.PRODUCT;
		}
		else if(Command.equals("DEVICE") == true) {
			value = Build.DEVICE;
		}
		else if(Command.equals("BOARD") == true) {
			value = Build.BOARD;
		}
		else if(Command.equals("PROVIDER") == true) {
			// First three digits of the line number, "000" in airplane mode, and null when the
			// number is missing or shorter than three characters.
			if(getAirPlainMode(activity) == "On")		// Airplain Mode를 확인한다.
				value = "000";
			else {
				String number = telephonyManager.getLine1Number();
				if(number != null && number.length() >= 3)
					value = number.substring(0, 3);
			}
		}
		else if(Command.equals("BRAND") == true) {
			value = Build.BRAND;
		}
		else if(Command.equals("TAGS") == true) {
			value = Build.TAGS;
		}
		
		else if(Command.equals("TIME") == true) {
			// Current time in Date.toString form, in the device's default time zone.
			value = Calendar.getInstance().getTime().toString();
		}
		else if(Command.equals("USER") == true) {
			value = Build.USER;
		}
		else if(Command.equals("HOST") == true) {
			value = Build.HOST;
		}
		
		else if(Command.equals("SCREEN_WIDTH") == true) {
			value = Integer.toString(wm.getDefaultDisplay().getWidth());
		}
		else if(Command.equals("SCREEN_HEIGHT") == true) {
			value = Integer.toString(wm.getDefaultDisplay().getHeight());
		}
		else if(Command.equals("SCREEN_COLUMN") == true) {
			// SCREEN_COLUMN, SCREEN_ROW and COLOR_DEPTH take characters 19–20, 21–22 and 23–24 of
			// the profile.
			if(checkUAProfile() == true)
				value = uaProfile.substring(19, 21);
		}
		else if(Command.equals("SCREEN_ROW") == true) {
			if(checkUAProfile() == true)
				value = uaProfile.substring(21, 23);
		}
		else if(Command.equals("COLOR_DEPTH") == true) {
			if(checkUAProfile() == true)
				value = uaProfile.substring(23, 25);
		}
		else if(Command.equals("SCREEN_SIZE") == true) {
			int size_w = 0;
			int size_h = 0;
			size_w = wm.getDefaultDisplay().getWidth();
			size_h = wm.getDefaultDisplay().getHeight();
			// For example, a 480 by 800 display gives "width = 480, height = 800".
			value = "width = " + Integer.toString(size_w) + ", height = " + Integer.toString(size_h); 
		}
		else if(Command.equals("SCREEN_ORIENTATION") == true) {
			// The rotation value is mapped to names from -1 through 5: 0 and 2 (180 degrees) give
			// portrait, 1 and 3 (270 degrees) landscape. Anything else gives null.
			int rotate = wm.getDefaultDisplay().getOrientation();
			switch(rotate)
			{
				case 0 :
					value = "portrait";
					break;
				case 1 :
					value = "landscape";
					break;
				case 2 :
					value = "portrait";
					break;
				case 3 :
					value = "landscape";
					break;
				case -1 :
					value = "unspecified";
					break;
				case 4 :
					value = "sensor";
					break;
				case 5 :
					value = "nosensor";
					break;
				default : value = null; break;
			}
		}
		else if(Command.equals("PROFILEURI") == true) {
			// Delegates to TSS_GetProfileURI, which calls back into this method for each field.
			value = TSS_GetProfileURI(activity);
		}
		else if(Command.equals("SKAF_VER") == true) {
			PackageManager pkManager = activity.getPackageManager();
			if(pkManager == null)
				return null;
			try {
				// Reports the versionName of the named core package; a missing package manager,
				// missing info or an uninstalled package all give null.
				PackageInfo pkInfo = pkManager.getPackageInfo("com.skt.skaf.skafcore", PackageManager.GET_PERMISSIONS);

				if(pkInfo != null)
					value = pkInfo.versionName;
				else
					return null;
				
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}

		return value;
	}

	/**
	 * Starts from the loaded profile. If none loads, it uses its own model table, which has one
	 * model fewer than readUAProfile, and then appends the network fields.
	 */
	static String TSS_GetProfileURI(Activity activity) {
		
		String value = null;
		
		if(checkUAProfile() == true) {
			value = uaProfile;
		} else {
			if(Build.MODEL.equals("HTC Desire") == true) {
				value = "0106CHT145009480800447716";
			}
			else if(Build.MODEL.equals("Nexus One") == true) {
				value = "0106CHT115009480800447716";
			}
			else{
				value = "0000000000000000000000000";
			}
		}
		
		// The profile URI is the 25-character profile followed by semicolon-separated fields:
		// number without its first three digits, NodeB, RNC, MSC, MNC, then "0" plus MCC. With
		// airplane mode on, or no number of three digits or more, the number part becomes eight
		// zeros.
		String field = getDEV_SYSTEM_INFO(activity, "phoneNumber");
		
		if(field == null || field.length() < 3) {
			Log.e(tag, "MIN : " + field);
			value += "00000000;";	
		}
		else
			value += field.substring(3) + ";";
		
		// Each field is fetched with a separate call, which also refreshes the static cell-id
		// fields. A null field is appended as the text "null", and MNC may carry over from an
		// earlier call.
		field = getDEV_SYSTEM_INFO(activity, "NODEB_ID");
		value += field+";";
		field = getDEV_SYSTEM_INFO(activity, "RNC_ID");
		value += field+";";
		field = getDEV_SYSTEM_INFO(activity, "MSC_ID");
		value += field+";";
		field = getDEV_SYSTEM_INFO(activity, "MNC");
		value += field+";";
		field = getDEV_SYSTEM_INFO(activity, "MCC");
		value += "0"+field;

		return value;
	}
	
	/**
	 * Applies a vibration or haptic setting and returns true for each of the three known commands
	 * and false for any other command; the result does not show whether the change took effect.
	 */
	static boolean setDEV_VIBRATION(Activity activity, String Command, String buf)
	{
		boolean ret= false;

		Vibrator vib = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		AudioManager am = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		
		if(am == null)
			Log.e(tag, "am = null");
		else
			if(vib == null)
				Log.e(tag, "vib = null");
		
		if(Command.equals("Vibration") == true)
		{
			// Values other than "1" and "0" leave the ringer vibrate setting unchanged, yet still
			// return true.
			if(buf.equals("1"))
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			else if(buf.equals("0"))
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			ret = true;
		}
		else if(Command.equals("Vibrate") == true)
		{
			// buf is the vibration length in milliseconds, parsed as a decimal integer; text that
			// is not a number throws NumberFormatException.
			vib.vibrate(Integer.valueOf(buf).intValue());
			ret = true;
		}
    	else if(Command.equals("DEV_HAPTIC") == true)
    	{
    		// buf is stored as-is; getDEV_VIBRATION reads it back with 0 as the default.
    		Settings.System.putInt(activity.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED,
    				Integer.valueOf(buf));
    		ret = true;
    	}
		
		return ret;
	}
	
	/**
	 * Returns "On" or "Off" for the ringer vibrate setting, or null for any other setting value.
	 * The haptic value is returned as a number string, and an unknown command or a missing
	 * AudioManager gives null.
	 */
	static String getDEV_VIBRATION(Activity activity, String Command)
	{
		String value = null;

		AudioManager am = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		if(am != null)
			if(Command.equals("Vibration") == true)
			{
				int nRet = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
				if(nRet == AudioManager.VIBRATE_SETTING_ON)
					value = "On";
				else if(nRet == AudioManager.VIBRATE_SETTING_OFF)
					value = "Off";
			}
			else if(Command.equals("DEV_HAPTIC") == true)
			{
				int result;
				result = Settings.System.getInt(activity.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
				value = Integer.toString(result);
			}
		return value;
	}
	
	/**
	 * The wake lock shared by the lock commands; it is replaced whenever a new lock level is
	 * requested.
	 */
	static PowerManager.WakeLock wl = null;
	
	/**
	 * Must run before any command that uses wl, since those commands call methods on it without a
	 * null check.
	 */
	static void initWakeLock(PowerManager.WakeLock wlock) {
		wl = wlock;
	}
	
	/**
	 * Writes display timeouts, brightness, or wake lock changes; the wake lock commands require wl
	 * to have been set by initWakeLock.
	 */
	static void setDEV_POWER_LCD(Activity activity, String Command, String buf)
	{
		PowerManager pm = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
		
		if(pm == null)
			Log.v(tag, "Error : pm is null.");
		
		if(Command.equals("LCDOff") == true)
		{
			// The input and the stored setting are both in milliseconds, for example "30000".
			int sec = Integer.parseInt(buf);
			Settings.System.putInt(activity.getContentResolver(), 
        			Settings.System.SCREEN_OFF_TIMEOUT, sec);
		}
		else if(Command.equals("PolicyLCDDim") == true)
		{
			// The parsed number is written directly as the dim setting that getDEV_POWER reads
			// back.
			int sec = Integer.parseInt(buf);
			
			Settings.System.putInt(activity.getContentResolver(), 
        			Settings.System.DIM_SCREEN, sec);
		}
		else if(Command.equals("LCDBrightness") == true) {
        	int nBuf = Integer.parseInt(buf);
        	
        	WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        	// Window brightness is a fraction of 255; for example 128 gives about 0.502 and 255
        	// gives 1.0, applied to this activity's window at once.
        	params.screenBrightness = nBuf/255f;
        	activity.getWindow().setAttributes(params);
        	
        	// The same raw 0–255 value is also saved as the system brightness, so it outlasts the
        	// window.
        	Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, nBuf);
		}
        else
        	if(Command.equals("PartialWakeLock") == true)
        	{
        		// The partial, screen-dim and full commands each release a held lock before
        		// creating and acquiring a new one at their level, so only the newest lock is
        		// held.
        		if(wl.isHeld()) {
        			wl.release();
        			Log.e(tag, "WakeLock1 released.");
        		}
        		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SCREEN_DIM_WAKE_LOCK");
        		wl.acquire();
        	}
        	else
	        	if(Command.equals("ScreenDimWakeLock") == true)
	        	{
	        		if(wl.isHeld()) {
	        			wl.release();
	        			Log.e(tag, "WakeLock1 released.");
	        		}
	        		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SCREEN_DIM_WAKE_LOCK");
	        		wl.acquire();
	        		
	        		
	        	}
		        else if(Command.equals("ScreenBrightWakeLock") == true) {
		        	// "1" acquires the current lock unless it is held and "0" releases it only if
		        	// held. Any other value does nothing.
		        	if("1".equals(buf)) {
		        		if(wl.equals(null) == false && wl.isHeld() == false)
		        		{
		        			Log.i(tag, "WakeLock acquired.");
		        			wl.acquire();
		        		}
		        	}
		        	else if("0".equals(buf)) {
		        		if(wl.equals(null) == false && wl.isHeld()) {
		        			Log.i(tag, "WakeLock released.");
		        			wl.release();
		        		}
		        	}
		        }
		        else if(Command.equals("FullWakeLock") == true)
				{
					if(wl.isHeld()) {
	        			wl.release();
	        			Log.e(tag, "WakeLock1 released.");
	        		}
					wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "SCREEN_DIM_WAKE_LOCK");
					wl.acquire();
				}
		        else if(Command.equals("ScreenRelease") == true)
				{
					// Only releases; wl keeps the old lock object, so ScreenBrightWakeLock "1" can
					// acquire it again.
					if(wl.isHeld()) {
	        			wl.release();
	        			Log.e(tag, "WakeLock1 released.");
	        		}
				}
	}
	
	/**
	 * Reads display timing, brightness and the wake lock state as strings; a missing PowerManager
	 * or an unknown command gives null.
	 */
	static String getDEV_POWER(Activity activity, String Command)
	{
		String sTime = null;
		PowerManager pm = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
		
		if(pm == null)
			return sTime;
		
		if(Command.equals("PolicyLCDDim") == true)
		{
			int dim_delay = -2;
			sTime = "-2";
			try {
				dim_delay = Settings.System.getInt(activity.getContentResolver(),
						Settings.System.DIM_SCREEN);
				Log.v(tag, "System.DIM_SCREENdim_screen");
				// The integer division runs before the float conversion, so a stored 30000 gives
				// "30.0" and 1500 gives "1.0". A missing setting leaves "-2".
				sTime = Float.toString(dim_delay/1000);
			} catch (Settings.SettingNotFoundException e) {
			}
			
		}
		else if(Command.equals("LCDOff") == true)
		{
			int delay = -2;
			sTime = "-2";
			try {
				delay = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
				Log.i(tag, "total delay = " + delay);
				// The timeout is returned in milliseconds as a float string, for example 30000
				// gives "30000.0"; a missing setting leaves "-2".
				sTime =Float.toString(delay);
			} catch (Settings.SettingNotFoundException e) {
			}
		}
		else if(Command.equals("LCDBrightness") == true) {
				int delay = 0;
				try {
					delay = Settings.System.getInt(activity.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS);
				} catch (Settings.SettingNotFoundException e) {
					
					e.printStackTrace();
				}
				// A missing setting yields "0", since delay keeps its initial value.
				sTime = Integer.toString(delay);
		}
		else if(Command.equals("ALWAYS_LOCK_ON") == true) {
				// Reports whether the current wake lock is held, which depends on wl having been
				// set.
				if(wl.isHeld())
					sTime = "ON";
				else
					sTime = "OFF";
		}
		
		return sTime;
	}
	
	/**
	 * Cell-id parts and MNC left by the last matching getDEV_SYSTEM_INFO call.
	 */
	static byte MSC_ID;
	static byte NodeB_ID;
	static byte RNC_ID;
	static String mnc;
	/**
	 * Local ServiceState that setDEV_NETWORK writes; nothing else reads it except that method's
	 * log line.
	 */
	static ServiceState serviceState = new ServiceState();
	
	static void setAudioPath(Activity activity, String Command, String buf) {
		AudioManager audio = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		if (audio == null)
			Log.e(tag, "AudioManager is Null - SKAF_SystemSettingProxy/setAudioPath");
		if(Command.equals("AudioPhonePath")) {
			
		}
	}
	
	/**
	 * Changes touch tones, sound effects or the notification sound; "1" turns a tone setting on,
	 * "0" turns it off, and any other buf changes nothing.
	 */
	static void setDEV_SOUND(Activity activity, String Command, String buf)
	{
		AudioManager am = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		
		if(am == null)
			Log.v(tag, "am is null in setDEV_SOUND");

		if(Command.equals("DialpadTouchTones") == true)
		{
			if(buf.equals("1"))
				Settings.System.putInt(activity.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1);
			else if(buf.equals("0"))
				Settings.System.putInt(activity.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 0);
		}
		else if(Command.equals("LcdTouchTones") == true)
		{
			if(buf.equals("1"))
			{
				// Sound effects are loaded or unloaded together with the saved setting, so the
				// AudioManager state matches it.
				am.loadSoundEffects();
				Settings.System.putInt(activity.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
			}
			else if(buf.equals("0"))
			{
				am.unloadSoundEffects();
				Settings.System.putInt(activity.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
			}
		}
		else if(		Command.equals("Effect_Alarm") 				|| Command.equals("Effect_Warning") 		|| 
				Command.equals("Effect_Absent") 				|| Command.equals("Effect_Connect") 			||
				Command.equals("Effect_PowerOnOff") 		|| Command.equals("Effect_DisplayChange")) {

			// All six effect commands set the same default notification sound; buf is a position
			// in the notification list.
			RingtoneManager ringtoneManager = new RingtoneManager(activity);
			ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
			// Loads the list that getRingtoneUri(position) looks up, so it must be called before
			// the lookup.
			ringtoneManager.getCursor();
			RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, 
					ringtoneManager.getRingtoneUri(Integer.parseInt(buf)));

		}
	}
	/**
	 * Sets the ringer mode, the ring volume or the default ringtone from buf.
	 */
	static void setDEV_BELL(Activity activity, String Command, String buf)
	{
		AudioManager am = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		
		if(am == null)
			Log.e(tag, "am is null");

		if(Command.equals("BellType") == true)
		{
			// "0", "1" and "2" select silent, vibrate and normal, the same codes that
			// getSoundBellMediaKeyboard returns for BellType; other text is only logged.
			if(buf.equals("0"))
			{
				am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
			else if(buf.equals("1"))
			{
				am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			}
			else if(buf.equals("2"))
			{
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
			else
			{
				Log.e(tag, "buf = " + buf);
				Log.e(tag, "buf error");
			}
		}
		else if(Command.equals("BellVolume") == true)
		{
			int vol = Integer.parseInt(buf);
			// A volume outside 0 to the stream maximum is logged but still passed on; flag 0 means
			// no volume UI or sound is shown.
			if(vol > am.getStreamMaxVolume(AudioManager.STREAM_RING) || vol < 0)
				Log.e(tag, "Invaild volume value");
			am.setStreamVolume(AudioManager.STREAM_RING, vol, 0);
			// Also stores 0 under the "notifications_use_ring_volume" key each time the ring
			// volume is set.
			Settings.System.putInt(activity.getContentResolver(), 
					"notifications_use_ring_volume", 0);
		}
		else if(Command.equals("CurrentBell") == true){
			// buf is a position in the ringtone list, loaded by getCursor before the lookup as in
			// setDEV_SOUND.
			RingtoneManager ringtoneManager = new RingtoneManager(activity);
			ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
			ringtoneManager.getCursor();
			RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, 
					ringtoneManager.getRingtoneUri(Integer.parseInt(buf)));
		}
	}
	/**
	 * Returns "-1" when no AudioManager is available, otherwise the ringtone or ringer mode value
	 * for the command, or null.
	 */
	static String getSoundBellMediaKeyboard(Context context, String Command)
	{
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		String retString = null;
		
		if(am == null)
			retString = "-1";
		else if(Command.equals("CurrentBellName") == true){
			Log.v(tag, "DEV_BELL_CURRENT_NAME");
			Uri ringTone = RingtoneManager.getActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_RINGTONE);

			// A silent ring tone has no Uri and gives no name.
			Log.v(tag, "ringTone.toString" + ringTone);
			if(ringTone != null)
				retString = ringTone.toString();
		}
		else if(Command.equals("CurrentBellPath") == true){
			// Gives only the path part of the ringtone Uri, where CurrentBellName gives the whole
			// Uri string.
			Uri curUri = RingtoneManager.getActualDefaultRingtoneUri(context,
			RingtoneManager.TYPE_RINGTONE);
			if(curUri != null)
				retString = curUri.getPath();
		}
		else if(Command.equals("BellType") == true){
			// Uses the same "0", "1" and "2" codes that setDEV_BELL accepts; any other mode gives
			// null.
			switch(am.getRingerMode())
			{
				case AudioManager.RINGER_MODE_NORMAL:
					retString = "2";
					break;
				case AudioManager.RINGER_MODE_SILENT:
					retString = "0";
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					retString = "1";
					break;
				default:
					retString = null;
					break;
			}
		}
		return retString;
	}

	/**
	 * Any buf other than "1" turns airplane mode off, since nAirplane starts at 0.
	 */
	static void setAirPlainMode(Context context, String buf) {
		
		int nAirplane = 0;

		if(buf.equals("1")) {
			nAirplane = 1; 
		}
		else if(buf.equals("0")) {
			nAirplane = 0;
		}

		// The setting is written before the change broadcast, so receivers see the new value; the
		// "state" extra is true only when turning it on.
		Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, nAirplane);

		Intent airplane_intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		airplane_intent.putExtra("state", nAirplane == 1);
		context.sendBroadcast(airplane_intent);

	}

	/**
	 * Reads the listener kept by the activity rather than the system setting, so the activity must
	 * be a SKAF_Activity; the result is always "On" or "Off".
	 */
	static String getAirPlainMode(Activity activity) {
		SKAF_Activity skaf_activity = (SKAF_Activity)activity;
		
		boolean airplaneModeOn = skaf_activity.phoneStateListener.isAirplainModeOn();
		    
		if(airplaneModeOn == true) 
				return "On";
	    else 
	    		return "Off";
	}
	/**
	 * Returns true only when it starts a change of Wi-Fi state. A buf other than "1" or "0", a
	 * request for the current state, or a change already in progress gives false.
	 */
	static boolean setWifiEnable(Activity activity, String buf)
	{
		boolean data = false;
		
		if (buf.equals("1") == true) {
			data = true;
		} else if (buf.equals("0") == true) {
			data = false;
		} else
			return false;
		
		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		
		if(wm.isWifiEnabled() == false)							// 와이파이가 꺼져 있는 경우
			if(data == false || 
					wm.getWifiState() == WifiManager.WIFI_STATE_ENABLING)	// Command 0이거나, 현재 켜지는 중일때는 리턴한다.
				return false;
			else{
				wm.setWifiEnabled(true);
				return true;
			}
		else {									// 와이파이가 켜져있는 경우
			if(data == true || 
					wm.getWifiState() == WifiManager.WIFI_STATE_DISABLING)	// Command 0이 아니거나, 현재 꺼지는 중일때는 리턴한다.
				return false;
			else{
				wm.setWifiEnabled(false);
				return true;
			}
		}
	}
	
	/**
	 * Returns "On" while Wi-Fi is enabled and "Off" otherwise.
	 */
	static String getWifiEnable(Activity activity)
	{
		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		
		boolean value = wm.isWifiEnabled();
		
		if(value)
			return "On";
		else
			return "Off";
	}

	/**
	 * Returns one property of the active network as a string, or null for an unknown command.
	 */
	static String getNetworkInfo(Activity activity, String Command) {
		String retString = null;
		ConnectivityManager cn_manager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, and every command except NetworkRoaming gives no
		// value.
		NetworkInfo networkinfo = cn_manager.getActiveNetworkInfo();
		if(networkinfo == null && Command.equals("NetworkRoaming") == false)
			return null;
		
		if(Command.equals("NetworkInformation") == true)
			retString = networkinfo.toString();
		else if(Command.equals("DetailedState") == true)
			retString = networkinfo.getDetailedState().toString();
		else if(Command.equals("ExtraInformation") == true)
			retString = networkinfo.getExtraInfo();
		else if(Command.equals("ReasonInformation") == true)
			retString = networkinfo.getReason();
		else if(Command.equals("NetworkState") == true)
			retString = networkinfo.getState().toString();
		else if(Command.equals("NetworkSubType") == true)
			retString = networkinfo.getSubtypeName();
		else if(Command.equals("NetworkType") == true)
			retString = networkinfo.getTypeName();
		else if(Command.equals("NetworkAvailable") == true)
			retString = Boolean.toString(networkinfo.isAvailable());
		else if(Command.equals("NetworkConnected") == true)
			retString = Boolean.toString(networkinfo.isConnected());
		else if(Command.equals("NetworkFailover") == true)
			retString = Boolean.toString(networkinfo.isFailover());
		else if(Command.equals("NetworkRoaming") == true) {
			// Roaming comes from the activity's phone state listener and does not need an active
			// network.
			if(((SKAF_Activity)activity).phoneStateListener.isRoaming() == true)
				retString = "On";

			else
				retString = "Off";
		}
		
		
		return retString;
	}
	
	/**
	 * Only "NetworkRoaming" is handled; it sets the opposite of the listener's current roaming
	 * state on the class's ServiceState object.
	 */
	public static void setDEV_NETWORK(Activity activity, String Command, String buf) {
		if(Command.equals("NetworkRoaming") == true) {
			Log.e(tag, "DEV_ROAMING in");
			boolean b = false;
			 b = !(((SKAF_Activity)activity).phoneStateListener.isRoaming());
			// This changes only the static ServiceState held here; the listener's own roaming
			// value is not written.
			serviceState.setRoaming(b);
			Log.e(tag, "roaming = " + serviceState.getRoaming());
			Log.e(tag, "isRoaming = " + ((SKAF_Activity)activity).phoneStateListener.isRoaming());
		}
	}
	
	
	/**
	 * Static readers used by readUAProfile, closed by it after each read.
	 */
	static FileReader pFileRead;
	static BufferedReader pBufferRead;
	
}
