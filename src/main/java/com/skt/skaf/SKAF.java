/*
 * Gathers the state and constants shared across the package in static members: a log-tag prefix,
 * debug switches, integer result codes, event message codes, lifecycle and screen flags, and the
 * native entry points for key, touch and hardware events. Every member is static, so each value is
 * shared by the whole process. HWI_Event is the only method with Java logic, and it forwards
 * hardware events to native code only once isFirst has been cleared.
 */
package com.skt.skaf;

public class SKAF {
	
	//SKAF_LOG 
	protected static String SKAF_LOG = "SKAF Log #";
	
	protected static String APPNAME;
	// The running activity, whose handler the timer tasks post to
	static SKAF_Activity activity;

	//debug mode 
	final static boolean isDebug = false;
    /**
     * Each switch is a final constant set to false, so code guarded by one runs only after its
     * value is edited here.
     */
    final static boolean isNETWORKDebug = false;
	final static boolean isIDLEDebug = false;
	final static boolean isARMDebug = false;
	final static boolean isSFCDebug = false;
	final static boolean isTIMERDebug = false;
	final static boolean isSSDebug = false;
	final static boolean isGIODebug = false;
	final static boolean isRingToneDebug = false;
	final static boolean isMEDIADebug = false;
	final static boolean isNOTIDebug = false;
	final static boolean isShellDebug = false;
	final static boolean isHWIEventDebug = false;
	final static boolean isCOLDebug = false;
	final static boolean isTCMDebug = false;
	final static boolean isKEYPADDebug = false;
	
	final static boolean isLoadingDebug = false;
	final static boolean isCoverDebug = false;
		
	final static boolean isCMFDebug = false;
	final static boolean isSETTINGebug = false;
		
	//result codes
	final static  int T_E_SUCCESS = 1;
	/**
	 * T_E_SUCCESS is the only positive result code and every error code is negative, so a sign
	 * check separates success from failure.
	 */
	final static  int T_E_ERROR = -1;	//-1
	final static  int T_E_BADFD = -2;	 
	final static  int T_E_BADFILENAME = -3;
	/**
	 * Shares -3 with T_E_BADFILENAME, so a returned -3 matches both names.
	 */
	final static  int T_E_BADPATHNAME = -3;	
	final static  int T_E_BADSEEKPOS = -4;
	final static  int T_E_EXIST = -5;
	final static  int T_E_BADFORMAT = -6;
	final static  int T_E_INPROGRESS = -7;
	final static  int T_E_INUSE = -8;
	final static  int T_E_INVALID = -9;
	final static  int T_E_ISCONN = -10;
	final static  int T_E_LONGNAME = -11;
	final static  int T_E_NOENT = -12;
	final static  int T_E_NOSPACE = -13;
	final static  int T_E_NOTCONN = -14;
	final static  int T_E_NOTEMPTY = -15;
	final static  int T_E_NOTSUP = -16;
	final static  int T_E_NOMEMORY = -17;
	final static  int T_E_SHORTBUF = -18;
	final static  int T_E_WOULDBLOCK = -19;
	final static  int T_E_TIMEOUT = -20;
	final static  int T_E_DATABIG = -21;
	final static  int T_E_BADRECID = -22;
	final static  int T_E_EOF = -23;
	final static  int T_E_ACCESS = -24;
	final static  int T_E_INVALIDHANDLE = -25; 		
	final static  int T_E_INVALIDSYSOP = -26; 		
	final static  int T_E_NOTCHANGE = -27; 			
	final static  int T_E_NOTEXIST = -28; 			
	/**
	 * Values are not consecutive: -29 to -31 and -34, among others, have no name here.
	 */
	final static  int T_E_NOLIMIT = -32;
	final static  int T_E_ALREADYEXISTEVENT = -33;		//already exist event.
	final static  int T_E_INSUFSPACE = -35;			//insufficient space
	final static  int T_E_ACCESSDENY = -36;			//Access deny
	final static  int T_E_DUPNAME = -37;
	final static  int T_E_INVALIDSTATUS = -38;	
	final static  int T_E_NORES = -39;
	final static  int T_E_INCORRECTPASSWORD = -42;		// Incorrect password 
	final static  int T_E_INVALIDFORMAT= -49;		// Invalid format
	final static  int T_E_NOTSCALE = -51;			// not scalable 
	final static  int T_E_NETCLOSE  = -52;			// Network connection is closed  
	final static  int T_E_SOCKETCLOSE = -53;			// Socket connection is closed
	final static  int T_E_NOFRAME = -54;			// No frame
	final static  int T_E_NOTACTIVE = -56;			// element is not active
	final static  int T_E_DEVCLOSE = -60;			// HW device is closed
	final static  int T_E_NOTSUPPORTTYPE = -62;		// Type is not supported
	final static  int T_E_NOTFOUND = -63;			// No found
	final static  int T_E_INVALIDDATA = -65;	
	final static  int T_E_MAXCOUNT = -66;					// count is max 
	final static  int T_E_NODEVICE = -67;			// no device 	
	final static  int T_E_UNCOMPRESS = -76;			// Uncompressing the zip file is failed
	/**
	 * From here the list is no longer in numeric order: -87, then -84, -83, -78, -72 and -71.
	 */
	final static  int T_E_BOF = -87;				// Beginning of file(BOF)
	final static  int T_E_NOTCHANGED = -84;
	final static  int T_E_CHANGED = -83;
	final static  int T_E_DATE_EXPIRED = -78; 
	final static  int T_E_NOTSUPPORTMETHOD = -72;
	final static  int T_E_NODELETE = -71;
			
    //EVENT MSG
    final static  int SMS_RECEIVED 	= 0x1002;
    /**
     * Codes are hexadecimal and grouped by their upper digits: the 0x40xx block holds the battery,
     * card, earjack, USB, flight-mode and phone codes, 0x1400x the screen codes, and 0x5000x the
     * app resume and pause codes.
     */
    final static  int BATTERY_LEVEL_CHANGED    	= 0x4008;
    final static  int NETWORK_EVENT = 0x80000;
    final static  int MMC_ADDED 	= 0x4001;
    final static  int MMC_REMOVED 	= 0x4002;
    final static  int EARJACK_STATE_CHANGED	= 0x4007;
    final static  int MMC_BAD_REMOVED 	= 0x4009;
    final static  int USB_STATE_CHANGED 	= 0x4006;
    final static  int FLIGHTMODE_CHANGED = 0x4033;
    final static  int TM_SCREEN_OFF = 0x14002;
    final static  int TM_SCREEN_ON = 0x14001;
    final static  int TM_UNLOCK_KEYGUARD = 0x14003;	//ScreenOn       	
    final static  int TM_APP_RESUME = 0x50001;
    final static  int TM_APP_PAUSE = 0x50002;    
    final static  int ALARM_EVENT = 0x8005;
    final static  int TM_WM_VALID = 0x12001;	//window managerservice for AppPause and Resume is valid
    final static  int TM_WM_INVALID = 0x12002;	//window managerservice for AppPause and Resume is invalid    
	final static  int PHONE_STATE_CHANGED	= 0x4051; 
    final static  int COVERED = 0x1000E;
    final static  int UNCOVERED = 0x10012;

    //keypad
    protected static native boolean native_onKeyDown(int keyCode, int repeatCount);	
    /**
     * These natives are bound at run time; calling one before a native library registers it throws
     * UnsatisfiedLinkError.
     */
    protected static native boolean native_onKeyMultiple(int keycode, int repeatCount, int keyEvent);
    protected static native boolean native_onKeyUp(int keyCode, int keyEvent);

    //softkey      
	final static  int IME_STRING = 0x81000;          
    	
    //CALL_STATE
    static int CALL_STATE; 
	
	//java event update
    static boolean isActive;
	static boolean isCovered = false; 

   	/**
   	 * Starts true, and while it stays true HWI_Event drops every event instead of passing it to
   	 * native code.
   	 */
   	static boolean isFirst = true; 
   	static boolean isScreenOff = false;
    static boolean isFinishing = false;
    /**
     * isMediaDestroy starts true, while the other lifecycle flags around it start false.
     */
    static boolean isMediaDestroy = true;
    static boolean isUserHandling = false;		
	static boolean isFromScreenOff = false;
	static boolean isCovering = false;
	static boolean isScreenOffCovering = false;
     
	//HWI event function
    private static native void native_HWI_event(int event, int x, int y);  
    /**
     * Example: with isFirst true, HWI_Event(event, 10, 20) returns without effect; once isFirst is
     * false, the same call reaches native_HWI_event with unchanged arguments.
     */
    protected static void HWI_Event(int event, int x, int y){
    	if(!isFirst)
    		native_HWI_event(event, x, y);
    }
    
    /**
     * DISPLAY_TYPE, G_DISPLAY_TYPE and the G_ flags have no initializer, so they start at 0 or
     * false like any static field.
     */
    static int DISPLAY_TYPE; //RESGISTR 
    static int G_DISPLAY_TYPE; //RESGISTR
    
    static boolean G_hasFocus;
    static boolean G_isActive;
    static boolean G_isSurfaceCreated;
    static boolean G_isScreenOff;
    static boolean G_isCovered;
    static boolean G_isFinishing;
    //touch
    protected static native boolean native_onTouchEvent(int action, float x, float y);

    //ime
    protected static native boolean native_ondispatchKeyEvent(int keycode, int action);
    protected static native boolean native_dispatchTouchEvent(int action, float x, float y);
    
}
