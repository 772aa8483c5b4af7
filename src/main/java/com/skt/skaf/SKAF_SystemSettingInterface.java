/*
 * Defines the string keys that SKAF_SystemSetting compares, with case-sensitive String.equals,
 * against its device and method arguments. As interface fields they are implicitly public, static
 * and final, and the implementing class reads them unqualified. Device keys such as DEV_POWER pick
 * the branch; method and mode strings are then either checked in that branch or passed on to
 * SKAF_SystemSettingProxy unchanged.
 */
package com.skt.skaf;

interface SKAF_SystemSettingInterface {

	/** DEV_POWER **/
	public final String DEV_POWER = "DEV_POWER";
		
	/** Power Property (method, model) **/
	public final String DEV_POWER_LCD_OFF = "LCDOff";
	/**
	 * For DEV_POWER, both the setter and the getter pass the method string on to the proxy; the
	 * getter turns a proxy result of "-2" into return code -2.
	 */
	public final String DEV_POWER_BATTERY_STATE = "BatteryState";
	public final String DEV_POWER_BATTERY_LEVEL = "BatteryLevel";
	public final String DEV_POWER_LCD_BRIGHTNESS = "LCDBrightness";
	public final String DEV_POWER_BATTERY_LEVEL_OUT = "BatteryLevelOut";
	public final String DEV_POWER_FULL_WAKE_LOCK = "FullWakeLock";
	public final String DEV_POWER_PARTIAL_WAKE_LOCK = "PartialWakeLock";
	public final String DEV_POWER_SCREEN_BRIGHT_WAKE_LOCK = "ScreenBrightWakeLock";
	public final String DEV_POWER_SCREEN_DIM_WAKE_LOCK = "ScreenDimWakeLock";
	public final String DEV_POWER_SCREEN_RELEASE = "ScreenRelease";
	public final String DEV_POWER_POLICY_LCD_DIM = "PolicyLCDDim";

	/** DEV_STORAGE **/
	public final String DEV_STORAGE = "DEV_STORAGE";

	/** STORAGE dft model **/
	public final String DEV_STORAGE_PHONE_TOTAL_SPACE = "PhoneTotalSpace";
	/**
	 * DEV_STORAGE is handled only by the getter, which passes getDEV_STORAGE just the method
	 * string and no activity or context; the setter answers -2.
	 */
	public final String DEV_STORAGE_PHONE_AVAIL_SPACE = "PhoneAvailSpace";
	public final String DEV_STORAGE_SDCARD_TOTAL_SPACE = "SdcardTotalSpace";
	public final String DEV_STORAGE_SDCARD_AVAIL_SPACE = "SdcardAvailSpace";
	public final String DEV_STORAGE_DLCACHE_TOTAL_SPACE = "DLCacheTotalSpace";
	public final String DEV_STORAGE_DLCACHE_AVAIL_SPACE = "DLCacheAvailSpace";

	/**
	 * DEV_AUDIOPATH is handled only by the setter, through setAudioPath; the getter answers -2 for
	 * it.
	 */
	public final String DEV_AUDIOPATH = "DEV_AUDIOPATH";
	public final String DEV_AUDIOPATH_PLAY = "AudioPlayPath";
	public final String DEV_AUDIOPATH_REC = "AudioRecPath";
	public final String DEV_AUDIOPATH_MIC = "AudioMicPath";
	public final String DEV_AUDIOPATH_PHONE = "AudioPhonePath";

	/**
	 * DEV_SYSTEM is handled only by the getter, which passes the method string with the activity
	 * to getDEV_SYSTEM_INFO; the setter answers -2.
	 */
	public final String DEV_SYSTEM = "DEV_SYSTEM";
	public final String DEV_SYSTEM_MODEL = "MODEL";
	public final String DEV_SYSTEM_BRAND = "BRAND";
	public final String DEV_SYSTEM_HOST = "HOST";
	public final String DEV_SYSTEM_USER = "USER";
	public final String DEV_SYSTEM_DISPLAY = "DISPLAY";
	public final String DEV_SYSTEM_DEVICE = "DEVICE";
	public final String DEV_SYSTEM_ID = "SYSTEM_ID";
	public final String DEV_SYSTEM_VENDOR = "VENDOR";
	public final String DEV_SYSTEM_BOARD = "BOARD";
	public final String DEV_SYSTEM_PROVIDER = "PROVIDER";
	public final String DEV_SYSTEM_TAGS = "TAGS";
	public final String DEV_SYSTEM_TIME = "TIME";
	public final String DEV_SYSTEM_VERSION = "VERSION";
	public final String DEV_SYSTEM_SDK = "SDK_VERSION";
	public final String DEV_SYSTEM_ANDROID_VERSION = "ANDROID_VER";
	public final String DEV_SYSTEM_INCREMENTAL = "INCREMENTAL_VERSION";
	public final String DEV_SYSTEM_PRODUCT = "PRODUCT";
	public final String DEV_SYSTEM_FIRMWARE = "FIRMWARE_VERSION";
	public final String DEV_SYSTEM_BASEBAND = "BASEBAND_VERSION";
	public final String DEV_SYSTEM_KERNEL = "KERNEL_VERSION";
	public final String DEV_SYSTEM_MODEL_NAME = "MODEL_NAME";
	public final String DEV_SYSTEM_MODEL_TYPE = "MODEL_TYPE";
	public final String DEV_SYSTEM_MNC = "MNC";
	public final String DEV_SYSTEM_MCC = "MCC";
	public final String DEV_SYSTEM_MIN = "MIN";
	public final String DEV_SYSTEM_MSC_ID = "MSC_ID";
	public final String DEV_SYSTEM_NET = "NET";
	public final String DEV_SYSTEM_PROFILE_URI = "PROFILEURI";
	public final String DEV_SYSTEM_RNC_ID = "RNC_ID";
	public final String DEV_SYSTEM_NODEB_ID = "NODEB_ID";
	public final String DEV_SYSTEM_MMC = "MMC";
	public final String DEV_SYSTEM_IMEI = "IMEI";
	public final String DEV_SYSTEM_IMSI = "IMSI";
	public final String DEV_SYSTEM_SKAF_VERSION = "SKAF_VER";
	public final String DEV_SYSTEM_COLOR_DEPTH = "COLOR_DEPTH";
	public final String DEV_SYSTEM_PHONE_NUMBER = "phoneNumber";
	/**
	 * This key has no DEV_ prefix and is lowercase; since matching uses equals, callers must send
	 * exactly this spelling.
	 */
	public final String DTMF_TONE_WHEN_DIALING = "dtmf_tone";
	public final String DEV_SYSTEM_SCREEN_COLUMN = "SCREEN_COLUMN";
	public final String DEV_SYSTEM_SIM_SERIAL = "SimSerial";
	
	
	/**
	 * DEV_PHONE, like DEV_HWI below, is handled only by the getter, which returns -1 when the
	 * proxy yields null.
	 */
	public final String DEV_PHONE = "DEV_PHONE";
	public final String DEV_PHONE_STATUS = "PhoneStatus";
	
	public final String DEV_HWI = "DEV_HWI";
	public final String DEV_HWI_EARJACK_STATUS = "Earjack";
	
	/**
	 * These screen keys carry the DEV_SYSTEM_ prefix even though they are declared after DEV_HWI;
	 * where a constant sits in the interface has no effect on lookup.
	 */
	public final String DEV_SYSTEM_SCREEN_HEIGHT = "SCREEN_HEIGHT";
	public final String DEV_SYSTEM_SCREEN_WIDTH = "SCREEN_WIDTH";
	public final String DEV_SYSTEM_SCREEN_ROW = "SCREEN_ROW";
	public final String DEV_SYSTEM_SCREEN_SIZE = "SCREEN_SIZE";
	public final String DEV_SYSTEM_SCREEN_ORIENTATION = "SCREEN_ORIENTATION";
	
	/**
	 * DEV_VIBRATION works in both directions; the setter returns -1 when setDEV_VIBRATION reports
	 * false.
	 */
	public final String DEV_VIBRATION = "DEV_VIBRATION";
	/* Vibration status */
	public final String DEV_VIBRATION_STATUS = "Vibration";
	public final String DEV_VIBRATION_VIBRATE = "Vibrate";
	public final String DEV_VIBRATION_HAPTIC = "DEV_HAPTIC";
	
	/**
	 * For reads, DEV_SOUND, DEV_BELL, DEV_MEDIA and DEV_KEYBOARD all go through one proxy call,
	 * getSoundBellMediaKeyboard, with the base context; for writes, sound and bell each have their
	 * own proxy setter.
	 */
	public final String DEV_SOUND = "DEV_SOUND";
	public final String DEV_SOUND_EFFECT_ALARM = "Effect_Alarm";
	public final String DEV_SOUND_EFFECT_WARNING = "Effect_Warning";
	public final String DEV_SOUND_EFFECT_ABSENT = "Effect_Absent";
	public final String DEV_SOUND_EFFECT_CONNECT = "Effect_Connect";
	public final String DEV_SOUND_EFFECT_POWERONOFF = "Effect_PowerOnOff";
	public final String DEV_SOUND_EFFECT_DISPLAYCHANGE = "Effect_DisplayChange";
	
	public final String DEV_SOUND_LCD_TOUCHTONES = "LcdTouchTones";
	public final String DEV_SOUND_DIALPAD_TOUCHTONES = "DialpadTouchTones";
	public final String DEV_SOUND_SDCARD_NOTIFICATIONS = "SdcardNotifications";
	
	/**
	 * When setting, DEV_KEYBOARD shares the media branch, which acts only on MediaVolume, so
	 * keyboard method keys are not applied there.
	 */
	public final String DEV_KEYBOARD = "DEV_KEYBOARD";
	public final String DEV_KEYBOARD_KEYPRESS_VIBRATE = "KeyPressVibrate";
	public final String DEV_KEYBOARD_KEYPRESS_SOUND = "KeyPressSound";
	
	public final String DEV_MEDIA = "DEV_MEDIA";
	/**
	 * This is the only method key the setter applies itself: mode is parsed as an int and must lie
	 * between 0 and the STREAM_MUSIC maximum, or the setter returns 0.
	 */
	public final String DEV_MEDIA_VOLUME = "MediaVolume";
	
	public final String DEV_BELL = "DEV_BELL";
	public final String DEV_BELL_VOLUME = "BellVolume";
	public final String DEV_BELL_TYPE = "BellType";
	public final String DEV_BELL_CURRENT = "CurrentBell";
	public final String DEV_BELL_CURRENT_PATH = "CurrentBellPath";
	public final String DEV_BELL_CURRENT_NAME = "CurrentBellName";
	
	/**
	 * The setter handles FlightMode and WIFIMode; the getter also answers WifiRSSI and MacAddress,
	 * reading both directly from WifiManager rather than through the proxy.
	 */
	public final String DEV_HANDSET = "DEV_HANDSET";
	public final String DEV_HANDSET_FLIGHTMODE = "FlightMode";
	public final String DEV_HANDSET_WIFIMODE = "WIFIMode";
    public final String DEV_HANDSET_WIFI_RSSI = "WifiRSSI";
    public final String DEV_HANDSET_WIFI_MAC = "MacAddress";
    
  //Network
  	public static final String DEV_NETWORK = "DEV_NETWORK";
  	/**
  	 * The explicit public static final here means the same as the implicit modifiers above;
  	 * DEV_NETWORK goes to setDEV_NETWORK when setting and to getNetworkInfo when reading.
  	 */
  	public static final String DEV_NETWORK_SET = "NetworkInformation";
	public static final String DEV_NETWORK_TYPE = "NetworkType";
	public static final String DEV_NETWORK_STATE = "NetworkState";
	public static final String DEV_NETWORK_SUBTYPE = "NetworkSubType";
	public static final String DEV_NETWORK_DETAIL = "DetailedState";
	public static final String DEV_NETWORK_REASON = "ReasonInformation";
	public static final String DEV_NETWORK_AVAILABLE = "NetworkAvailable";
	public static final String DEV_NETWORK_EXTRA = "ExtraInformation";
	public static final String DEV_NETWORK_FAILOVER = "NetworkFailover";
	public static final String DEV_NETWORK_ROAMING = "NetworkRoaming";
	public static final String DEV_NETWORK_CONNECTED = "NetworkConnected";
}
