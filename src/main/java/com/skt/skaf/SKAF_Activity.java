/*
 * Hosts a native engine loaded from a per-app shared library inside an Android activity. The
 * constructor loads the library, starts the native message queue and builds helper objects.
 * Lifecycle callbacks forward to matching native_on* methods and keep the static flags on SKAF up
 * to date, such as whether the activity is active, covered, finishing or rebuilt after a
 * screen-off. Screen broadcasts, edits in a hidden edit box and postMessage calls all become
 * JNIMessage objects queued on SKAF_Handler. onCreate binds a remote IArmService, and
 * native_onCreate runs through onCreateMessageCall only after that binding connects or fails.
 * Launch and later intents are held until checkCreateIntent passes them to SKAF_Collaboration.
 */
package com.skt.skaf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.skt.arm.aidl.IArmService;

public class SKAF_Activity extends Activity implements MsgHandler   {
	
	/**
	 * Built from the runtime class, so a subclass logs under its own name.
	 */
	private final String tag = SKAF.SKAF_LOG + this.getClass().getName();

    /**
     * Read only by onCreateMessageCall: while false, the current intent goes to the collaboration
     * check right after native_onCreate.
     */
    private boolean mIsSKAFKernelCreated = false;
    
/* C Kernel 내에 TopOfStack을 에디트박스를 이용해 구성했을때 JavaVM 내에서 
 * 에디트박스 컨트롤을 이용하기 위해 필요한 정보들*/
    private final String KNL_SKAFPARAMS	= "##params##";
    private final String KNL_PARAMCNT	= "knl_paramcnt";
    private final String KNL_JAVAPARAM	= "knl_param";
    private final String KNL_JAVAAPPID	= "knl_appid";
    private final String KNL_JAVAACTION	= "knl_action";

    
	static boolean isScreenOff = false;
    
    private SKAF_SurfaceView    surfaceview;
    /**
     * Non-null from the moment a bind is attempted; runArmService binds only while this is null,
     * and releaseArmService clears it after unbinding.
     */
    private SKAF_ArmServiceConnection mConnection = null;
    /**
     * Set only by the first onServiceConnected; while null, ARM_execute returns -1 without calling
     * the service.
     */
    private IArmService mIArmService;

    /**
     * Display size read once in onCreate; it sizes the surface and puts the hidden edit box at the
     * right edge.
     */
    private int DIS_WIDTH = 0;
    private int DIS_HEIGHT = 0;
    
    /**
     * Holds an intent from onNewIntent that arrives while onCreateIntent is still unhandled, so
     * checkCreateIntent handles the launch intent first; a second such intent overwrites the
     * first.
     */
    private Intent pendingIntent = null;
    private Intent onCreateIntent = null;
    /**
     * Built in the constructor after the screen receiver that uses it, which is safe because that
     * receiver is registered only in onCreate.
     */
    final SKAF_Handler mHandler;
    SKAF_TIMER mTimer;
    public  SKAF_PhoneStateListener phoneStateListener;
    Display dsp;
    /**
     * Screen-dim wake lock from initSetting; onPause releases it and records in isLock whether it
     * was held, so onResume can take it again.
     */
    PowerManager.WakeLock wl;

//Indicator	show status
	private final int INDICATOR_HEIGHT = 38;
	/**
	 * Subtracted from touch Y while the indicator shows, e.g. with 38 a touch at y=100 reaches
	 * native code as 62 and one at y=20 is clamped to 0.
	 */
	private int IndicatorHeight_OEM = 38;
	private boolean bIndicatorShowState;
	
	boolean mbKeypadShow = false;
	
	boolean isLock = false;
	/**
	 * Set when this instance is built while SKAF.isFromScreenOff is still true.
	 */
	public boolean justOnetime = false; 
	/**
	 * Either this or isARMConnected lets onCreateMessageCall run native_onCreate for a normal
	 * (non-fake) instance.
	 */
	private boolean isARMFail = false; 
	private boolean isARMConnected = false;
	
	private final SKAF_SystemSetting systemsetting;
    private final SKAF_MobileProfile mobileProfile;
    private final SKAF_Network skaf_network;
    private final SKAF_RingTone mRingTone;
	
//Notification variables
    private boolean onAnnoun = false;
    private NotificationManager mNotificationManager = null;
    private int NOTIFICATION_ID;
    Intent notificationIntent = null;
    Notification notification = null;
	private Resources myResources;
    
    UserEditText editText;
    
    /**
     * When true, the task is sent to the back, the library is always loaded and native init always
     * runs, and the surface is built but never set as content.
     */
    final boolean isFakeService;
    
    private SKAF_Collaboration collaboration;
    private OMPSKAF_Sound mSound;
    private SKAF_GenericIO gIO;
    
    TelephonyManager mTeleMgr;
    private SKAF_Asset mAsset;
    
    /**
     * Set only by a back key-down, so onKeyUp can tell a back release that had a matching press
     * here from one that did not.
     */
    private boolean mbBackspacePushed;
    private boolean mSearchButtonPressed;
    
    private BroadcastReceiver mmcReceiver;
    boolean rtnRunArmService;
    
    private BroadcastReceiver alarmReceiver;
    private BroadcastReceiver batteryReceiver;
	BroadcastReceiver screenIntentReceiver;        
	private IntentFilter screenFilter;
	
	/**
	 * Same as the three-argument form with isTS false.
	 */
	public SKAF_Activity(String appName, int id){
		this(appName, id, false);
	}
 
    /**
     * Order matters: loadApp must run before native_SKAF_init, because a native method fails with
     * UnsatisfiedLinkError until its library is loaded. Both are skipped for a normal instance
     * built while SKAF.isFromScreenOff is set. The handler is created before the helpers that take
     * it.
     */
    public SKAF_Activity(String appName, int id, boolean isTS) {
    	super();
		// Each screen action becomes a JNIMessage posted as POST_MESSAGE. Screen-off also sets
		// SKAF.isFromScreenOff, which steers the next constructor and onCreate. Screen-on does not
		// clear that flag; onResume, onWindowFocusChanged and finish do.
		screenIntentReceiver = new BroadcastReceiver() {
    	 		
			@Override
    		public void onReceive(Context context, Intent intent) {
				String  action = intent.getAction();
				JNIMessage obj = null;
				Message msg = null;
				if (action.equals(Intent.ACTION_SCREEN_OFF)) 
				{
					obj = new JNIMessage(0, SKAF.TM_SCREEN_OFF, 0, 0);
					msg = mHandler.obtainMessage(SKAF_Handler.POST_MESSAGE, obj);
			    	mHandler.sendMessage(msg);
			    	SKAF.isFromScreenOff = true;
					SKAF.G_isScreenOff = true;                    
				}
				else if (action.equals(Intent.ACTION_SCREEN_ON))
				{
					obj = new JNIMessage(0, SKAF.TM_SCREEN_ON, 0, 0);
					msg = mHandler.obtainMessage(SKAF_Handler.POST_MESSAGE, obj);
					mHandler.sendMessage(msg);
					SKAF.isScreenOff = false;
					SKAF.G_isScreenOff = false;
				}
				else if (action.equals(Intent.ACTION_USER_PRESENT))
				{
					obj = new JNIMessage(0, SKAF.TM_UNLOCK_KEYGUARD, 0, 0);
					msg = mHandler.obtainMessage(SKAF_Handler.POST_MESSAGE, obj);
					mHandler.sendMessage(msg);
				}
    		}
		};
    	
		if (SKAF.isFromScreenOff) {
			justOnetime = true;
		}

		
       	isFakeService = isTS;
       	SKAF.APPNAME = appName;
       	SKAF.activity = this;
       	
       	// Skipped when the instance is rebuilt after a screen-off, unless it is a fake service.
       	if (isFakeService || !SKAF.isFromScreenOff) {
       		loadApp(appName);
       	}
       	
    	mHandler = new SKAF_Handler(this);	
    	mTimer = new SKAF_TIMER(mHandler);
    	
 		if (isFakeService || !SKAF.isFromScreenOff) {
 			
 			// Message Queue thread for Application thread
 			native_SKAF_init(appName);	
 		}

 		// Init Collaboration
 		collaboration = new SKAF_Collaboration(this);
 		Log.d(tag, "new OMP SKAF_Activity");
 		// create Sound Class		
 		mSound = new OMPSKAF_Sound(this);
 		Log.d(tag, "OMP SKAF_Activity mSound " + mSound);
 		gIO = new SKAF_GenericIO(this);
        systemsetting = new SKAF_SystemSetting(this);
        mobileProfile = new SKAF_MobileProfile(this, mHandler);
        skaf_network = new SKAF_Network(this, mHandler);
        mRingTone = new SKAF_RingTone(this);
        
 		phoneStateListener = new SKAF_PhoneStateListener();
 				
        // The filter is built here but registered in onCreate, because the activity's context is
        // not attached while the constructor runs.
        screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		
		SKAF_ContactManager.setActivity(this);
		mSearchButtonPressed = false;
	}
    
    @Override
        protected void finalize() throws Throwable {
        	// The native side is finalized before the superclass.
        	native_finalize(); 
        	super.finalize();
        }

    public Intent getIntent() {
        return super.getIntent();
    }

    
    
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
    }
    
   
    /**
     * The wake lock is created but not acquired here. The current call state is cached into
     * SKAF.CALL_STATE once.
     */
    private void initSetting() {
    	wl = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "s2junn_WakeLock");
    	
    	SKAF_SystemSettingProxy.initWakeLock(wl);
       	mTeleMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        SKAF.CALL_STATE = mTeleMgr.getCallState();
    }
        
    /**
     * requestWindowFeature must come before setContentView, or Android rejects it. Receivers
     * registered here stay registered until onDestroy.
     */
    protected void onCreate(Bundle savedInstanceState) {
    	Log.v(tag,"onCreate");
    	if (isFakeService) {
    		moveTaskToBack(true);
    	}
    	onCreateIntent = getIntent();
    	// May store null when the launch intent has no SERVICE extra.
    	SKAF_Collaboration.serviceName[0] = onCreateIntent.getStringExtra("SERVICE");
    	if (SKAF_Collaboration.serviceName[0] != null) {
    		Log.i(tag, "SKAF_Collaboration.serviceName[0] : " + SKAF_Collaboration.serviceName[0]);	
    	}
    	
		mAsset = new SKAF_Asset(getAssets());
		
		dsp = getWindowManager().getDefaultDisplay();
		DIS_WIDTH = dsp.getWidth();
		DIS_HEIGHT = dsp.getHeight();
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Three cases. A fake service always gets a surface. A rebuild after a screen-off (not the
		// first start) gets one only if the orientation equals the recorded DISPLAY_TYPE,
		// otherwise surfaceview stays null. Every other start gets a surface and records the
		// orientation in both DISPLAY_TYPE fields.
		if (isFakeService){
			surfaceview = new SKAF_SurfaceView(this, DIS_WIDTH, DIS_HEIGHT);
		}
		else if (!SKAF.isFirst && SKAF.isFromScreenOff){
	    	if (SKAF.DISPLAY_TYPE == dsp.getOrientation()) {
	    		surfaceview = new SKAF_SurfaceView(this, DIS_WIDTH, DIS_HEIGHT);
	    	}
		} else{
	    	surfaceview = new SKAF_SurfaceView(this, DIS_WIDTH, DIS_HEIGHT);
	    	SKAF.DISPLAY_TYPE = dsp.getOrientation();
	    	SKAF.G_DISPLAY_TYPE = dsp.getOrientation();
		}

        editText = new UserEditText(this);
        editText.setBackgroundColor(0xFF000000);
        editText.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) 
			{
				// Drops any IME_STRING still queued so that only one is pending, e.g. typing three
				// characters quickly leaves one message.
				if (mHandler.hasMessages(SKAF_Handler.IME_STRING) == true) {
					mHandler.removeMessages(SKAF_Handler.IME_STRING);
				}
				
				JNIMessage obj = new JNIMessage(0, SKAF.IME_STRING, 0, 0);
				Message msg = mHandler.obtainMessage(SKAF_Handler.IME_STRING, obj);
            	mHandler.sendMessage(msg);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
        	
        });

    	if (!isFakeService){
			// This condition matches the cases above that build a surface, so surfaceview is
			// non-null here.
			if (!SKAF.isFromScreenOff || SKAF.DISPLAY_TYPE == dsp.getOrientation()){   	
		        //Init Views
		        setContentView(surfaceview);
		        // The box is 1 pixel tall with a left margin of DIS_WIDTH - 1, e.g. 479 on a
		        // 480-pixel-wide screen. It sits at the last pixel column, where it can still hold
		        // focus and receive soft-keyboard text.
		        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		                800 , 1, Gravity.TOP);
		        params.setMargins(DIS_WIDTH - 1, 0, 0, 0);
		        this.addContentView(editText, params);
			}
    	}
				
        // Must run before onResume and onPause, which use wl and mTeleMgr.
        initSetting();
        super.onCreate(savedInstanceState);
			
		if(isFakeService || !SKAF.isFromScreenOff)
		{
			// Binding happens only on a fresh start or for a fake service; a rebuild after a
			// screen-off reuses nothing from here.
			rtnRunArmService = runArmService();
		}
		
		// Created once but registered on every onCreate; onDestroy unregisters it.
		if (mmcReceiver == null)
			mmcReceiver = new SKAF_ReceiverMMC();
		registerReceiver(mmcReceiver, ((SKAF_ReceiverMMC) mmcReceiver).getIntentFilter());
		
        this.registerReceiver(this.screenIntentReceiver, this.screenFilter);
    }    
    
    /**
     * Returns true only when bindService accepts the bind. On a false result or an exception it
     * marks isARMFail, so onCreateMessageCall can go ahead without the service, and drops the
     * connection. If mConnection was already set, rtn stays false and the failure branch runs.
     */
    private boolean runArmService() 
    {
    	boolean rtn = false;
    	try {
			if(mConnection == null)
			{
				mConnection = new SKAF_ArmServiceConnection ();
				rtn = bindService(new Intent(IArmService.class.getName()), mConnection, Context.BIND_AUTO_CREATE);
			}
			
			//Connection실패 Backup logic
			if(rtn == false)
			{
				isARMFail = true;
				unbindService(mConnection);
				mConnection = null;			
			}
			
		} 
    	catch (Exception e) 
    	{
    		isARMFail = true;
    		releaseArmService();
    		Log.e(tag, "Exception e " + e);
    		return false;
		}
    	
        return rtn;
    }
  
    @Override
    public void unbindService(ServiceConnection Scon) 
    {
    	super.unbindService(Scon);
    }
    

    @Override
    public boolean bindService(Intent intent, ServiceConnection Scon, int mode) 
    {
    	return super.bindService(intent, Scon, mode);
    }
    
    /**
     * Unbinds only when the service interface has arrived, so a bind that never connected keeps
     * its connection object.
     */
    private void releaseArmService() 
    {
    	if (mConnection != null) { // Service가 떠 있을때
        	if(mIArmService != null) // ARMService 가 Null 이 아닐때
        	{
		    	unbindService(mConnection);
		    	mConnection = null;
        	}
        }
    }    

	/**
	 * For a normal instance before the service connects or fails, this only sets SKAF.isFirst.
	 * onServiceConnected then sends ON_CREATE again. Otherwise native_onCreate runs, followed by
	 * the collaboration check with the current intent.
	 */
	public void onCreateMessageCall() 
	{
		if(isFakeService || isARMConnected || isARMFail)
		{
	    	Intent currentIntent = this.getIntent();
	    	native_onCreate();
	    	if (!mIsSKAFKernelCreated && collaboration != null) {	    		
	    		collaboration.SKAF_onCollaoborationCheck(currentIntent);
	    	}
		}
		else 
			SKAF.isFirst = true;
	}
    

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
       super.onRestoreInstanceState(savedInstanceState);
    }

	protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

	/**
	 * Native code is notified before the superclass in each of these callbacks.
	 */
	protected void onStart() {
		native_onStart();
		super.onStart();
    }
    
    protected void onRestart() {
    	native_onRestart();
		super.onRestart();
    }
          
    protected void onResume() {
    	// Takes the wake lock again only if onPause found it held.
    	if (isLock){
    		wl.acquire();
    	}
    	SKAF.HWI_Event(SKAF.TM_APP_RESUME, 0, 0);
		SKAF.G_isActive = true;
		
		// G_isActive was just set, so the covered state is cleared once the surface exists, the
		// orientation is unchanged and the window has focus.
		if (SKAF.G_isSurfaceCreated){
			if (SKAF.G_DISPLAY_TYPE == dsp.getOrientation() 
				&& SKAF.G_isCovered
				&& SKAF.G_hasFocus
				&& SKAF.G_isActive){
					SKAF.G_isCovered = false;
					SKAF.isFromScreenOff = false;
			}
		}
		
		SKAF_SurfaceView.mStateonResumed = true;
		SKAF.isActive = true;
        native_onResume();
        super.onResume();

        // On return from a call or contact app with a request still in progress, the request is
        // completed with RESULT_OK, request code 0 and no data.
        if (SKAF_Collaboration.CollaborationForResume != null && collaboration != null
        		&& (SKAF_Collaboration.CollaborationForResume.equals(SKAF_Collaboration.REQ_CALLAPP) 
        		|| SKAF_Collaboration.CollaborationForResume.equals(SKAF_Collaboration.REQ_CONATCTAPP)))
		{
        	if(collaboration.ProcessingIntent != null)
        		collaboration.onActivityResult(0, Activity.RESULT_OK, null);
		}
        
    	// Built lazily once and registered on each resume; onPause unregisters them, which keeps
    	// registrations paired.
    	if (batteryReceiver == null)
        {
        	batteryReceiver = new SKAF_ReceiverBattery();
        }
	    if (alarmReceiver == null)
	    {
	    	alarmReceiver = new SKAF_ReceiverAlarm();
	    }
        
        registerReceiver(batteryReceiver, ((SKAF_ReceiverBattery)batteryReceiver).getIntentFilter());
        registerReceiver(alarmReceiver, ((SKAF_ReceiverAlarm)alarmReceiver).getIntentFilter());        
     
        // Registered on every resume with the same listener, which replaces the earlier flags;
        // onDestroy stops it with LISTEN_NONE.
        mTeleMgr.listen(phoneStateListener.mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE
        																				| PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR
        																				| PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR 
        																				| PhoneStateListener.LISTEN_CALL_STATE);
    }

    protected void onPostResume() {
        super.onPostResume();
    }

    
    /**
     * An intent carrying all three extras is treated as a collaboration result, with the session
     * id as request code. Any other intent is checked as a new collaboration request.
     */
    private void checkIntent(Intent newIntent){
    	
		if (newIntent.hasExtra(SKAF_Collaboration.SKAF_SESSION_ID)  
		&& newIntent.hasExtra(SKAF_Collaboration.SKAF_COL_RECVAPP) 
		&& newIntent.hasExtra(SKAF_Collaboration.SKAF_COL_RESULT)) {
			Bundle extras = newIntent.getExtras();
	        int requestCode = extras.getInt(SKAF_Collaboration.SKAF_SESSION_ID);
	        int resultCode = extras.getInt(SKAF_Collaboration.SKAF_COL_RESULT);
	        
	        collaboration.onActivityResult(requestCode, resultCode, newIntent);
		}
        else {
        	collaboration.SKAF_onCollaoborationCheck(newIntent);
        }
    }
    
    /**
     * Handles the launch intent and then any pending one, clearing each so that neither is handled
     * twice.
     */
    public void checkCreateIntent(){
    	if (onCreateIntent != null) {
    		checkIntent(onCreateIntent);
    		onCreateIntent = null;
    	}
    	if (pendingIntent != null) {
    		checkIntent(pendingIntent);
    		pendingIntent = null;
    	}
    }
    
    protected void onNewIntent(Intent newIntent) {
    	
    	// Intents relaunched from history go only to the superclass and never reach collaboration.
    	if ((newIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0) {
            super.onNewIntent(newIntent);
        }
    	else {
        	if (isFakeService) {
        		moveTaskToBack(true);
        	}
        	// Until checkCreateIntent consumes the launch intent, new intents are deferred so they
        	// are not handled ahead of it.
        	if (onCreateIntent != null) {
        		pendingIntent = newIntent;
        	}
        	else {
        		checkIntent(newIntent);
        	}
        	super.onNewIntent(newIntent);
        } 
    }
    
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    
    protected void onPause() {
        // The lock is released while paused; isLock records whether onResume must take it again.
        if(wl.isHeld()){
        	wl.release();
        	isLock = true;
        }
        else
        {
        	isLock = false;
        }
        
       	SKAF.HWI_Event(SKAF.TM_APP_PAUSE, 0, 0);
		SKAF.G_isActive = false;

		// With G_isActive just cleared, the activity counts as covered when it has no window focus
		// and is not finishing.
		if (!SKAF.G_hasFocus 
				&& !SKAF.G_isActive
				&& !SKAF.G_isCovered
				&& !SKAF.G_isFinishing){
			SKAF.G_isCovered = true;
		 }
	
		native_onPause();
		SKAF.isActive = false;
		native_onPause();	
		super.onPause();
		if (!SKAF_SurfaceView.mStateonResumed) {
		}
		
        // Pairs with the registrations in onResume.
        if(batteryReceiver != null){
        	unregisterReceiver(batteryReceiver);
        }
       
        if(alarmReceiver != null){
        	unregisterReceiver(alarmReceiver);
        }
        
        }

    protected void onStop() {
    	native_onStop();
        super.onStop();
    }

    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    protected void onDestroy() {
    	// The service-name slots and pending count are reset on every destroy.
    	SKAF.G_isFinishing = false;
    	
    	for (int i = 0; i < SKAF_Collaboration.maxSvcCount ; i++) {
    		SKAF_Collaboration.serviceName[i] = null;
    	}
    	SKAF_Collaboration.pendingSvcCount = 0;
       	
    	// Native teardown and the reset of the static flags are skipped when this instance was
    	// rebuilt after a screen-off, unless it is a fake service. Service, listener and receiver
    	// release below always runs.
    	if (isFakeService || !SKAF.isFromScreenOff){
			SKAF.isFirst = true;
			SKAF.isFinishing = false;
	    	SKAF_SurfaceView.mStateonResumed = false;
	    	
	        native_onDestroy();
		}
    	
		releaseArmService();
		mobileProfile.releaseSmsListener();
		mTeleMgr.listen(phoneStateListener.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		
        if (mmcReceiver != null) {
            unregisterReceiver(mmcReceiver);
        }
        if (screenIntentReceiver != null) {
    		unregisterReceiver(screenIntentReceiver);
    	}
        
        if (gIO != null) {
        	gIO.finalizeGenericIO();
        	gIO = null;
        }
        super.onDestroy();
    }
    
    
	/**
	 * Every key goes to native code first. Back is always consumed and flagged. Other keys reach
	 * the superclass only when native code returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean rtn = false;
		mbBackspacePushed = false;
		rtn = SKAF.native_onKeyDown(keyCode, event.getUnicodeChar());
		
		if (keyCode == KeyEvent.KEYCODE_BACK){
			mbBackspacePushed = true;
			rtn = true;
		}
		else 
		{
			if(rtn == false)
				rtn = super.onKeyDown(keyCode, event);
		}
	
		return rtn;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean rtn = false;
		
		// A back release with no back press seen here is consumed without reaching native code.
		if(keyCode == KeyEvent.KEYCODE_BACK && !mbBackspacePushed)
			rtn = true;
		else
			rtn = SKAF.native_onKeyUp(keyCode, event.getUnicodeChar());
		
		if(rtn == false)
			rtn = super.onKeyUp(keyCode, event);
		
		return rtn;
	}
    
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }
    
	/**
	 * Only this path removes the indicator height; dispatchTouchEvent passes the raw Y.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float y_pos;
		if (bIndicatorShowState)
		{
			y_pos = event.getY() - IndicatorHeight_OEM;
			if (y_pos < 0.f)
				y_pos = 0.f;
		}
		else
			y_pos = event.getY();
		
    	SKAF.native_onTouchEvent(event.getAction(), event.getX(), y_pos);
    	return super.onTouchEvent(event);
    }

    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }
    
    public boolean onSearchRequested() {
    	mSearchButtonPressed = true;
    	return super.onSearchRequested();
    }
    
    public boolean IsSearchButtonPressed() {
    	return mSearchButtonPressed;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Every key event is copied to native code before normal dispatch, whether or not a later
    	// handler consumes it.
    	SKAF.native_ondispatchKeyEvent(event.getAction(), event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
    	SKAF.native_dispatchTouchEvent(event.getAction(), event.getX(),
										 event.getY());
        return super.dispatchTouchEvent(event);
    }
    
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return super.dispatchTrackballEvent(event);
    }
    
	public void startActivityForResult(Intent intent, int requestCode) {
    	super.startActivityForResult(intent, requestCode);
    }
	
    public void startActivity(Intent intent) {
    	super.startActivity(intent);
    }
    
    @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only contact-pick results are forwarded; others are dropped.
    	switch (requestCode) {
			case SKAF_Collaboration.PICK_CONTACT_CODE:
				collaboration.onActivityResult(requestCode, resultCode, data);
				break;
				
			default:
				break;
			}
    }
    
    public View onCreateView(String name, Context context, AttributeSet attrs) {
    	return super.onCreateView(name, context, attrs);
    }
    
    /**
     * A height equal to the display height means no indicator, e.g. 800 on an 800-pixel display
     * clears the state, while 762 sets it.
     */
    public void changeIndicatorSize(int nHeight){
    	if (nHeight == dsp.getHeight())
    	{
    		bIndicatorShowState = false;
    	}
    	else
    	{
    		bIndicatorShowState = true;
    	}
    }
    
    public void finish(){
    	
    	// Finishing flags are set before super.finish so that the later onPause and focus loss do
    	// not mark the activity covered.
    	SKAF.isFromScreenOff = false;
    	SKAF.G_isCovered = false;
		SKAF.isFinishing = true;
		SKAF.G_isFinishing = true;
		mTimer.cancelAllTimer();
		if (collaboration != null)
			collaboration.unregColReceiver();
		super.finish();
    }
    
    /**
     * mbKeypadShow tracks the request only; the input method may still refuse to show.
     */
    private void showKeyPad(){
    	InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	mgr.showSoftInput(editText, 0);
    	
    	mbKeypadShow = true;
    }
    
    private void hideKeyPad(){
    	InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    	
    	mbKeypadShow = false;
    }
    
    private void ShowKeyPadPicker(){
    	InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	mgr.showInputMethodPicker();
    }
    
    private int GetCaretIndex(){
    	return editText.getSelectionStart();
    }
    
    /**
     * setSelection throws IndexOutOfBoundsException for an index past the text length, and that
     * case returns false. At index 0 the input method gets a candidate range of 0 to 1; otherwise
     * an empty one.
     */
    private boolean SetCaretIndex(int Index){
		try{
			editText.setSelection(Index);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE );
			if (0 != Index)
				imm.updateSelection(editText, Index, Index, 0, 0);
			else
				imm.updateSelection(editText, Index, Index, 0, 1);
			return true;
		} catch (IndexOutOfBoundsException e){
			return false;
		} 
    }
    
    /**
     * Each step fires afterTextChanged, but the IME_STRING de-duplication there usually leaves one
     * message queued.
     */
    private void SetText(String text){
    	Editable edit = editText.getEditableText();
    	edit.clear();
    	edit.append(text);
    }
    
    private String GetText(){
    	return editText.getText().toString();
    }
    
    // type: 0 number, 1 phone, 2 text, 3 mail, 4 password, 5 url
    private void SetInputType(int type){
    	switch (type){
    		case 0:
    			editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_NONE);
    			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    			break;
    		case 1:
    			editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_NONE);
    			editText.setInputType(InputType.TYPE_CLASS_PHONE);
    			break;
    		case 2:
    			editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_NONE);
    			editText.setInputType(InputType.TYPE_CLASS_TEXT);
    			break;
   			case 3:
    			editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_NONE);
    			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    			break;
    		case 4:
    			editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_NONE);
    			editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT
    					| InputType.TYPE_TEXT_VARIATION_URI);
    			break;
    		case 5:
    			editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_NONE);
    			editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT
    					| InputType.TYPE_TEXT_VARIATION_URI);
    			break;
    		default:
    			editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_NONE);
    			editText.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
    	}
    }
    
    private int GetInputType(){
    	// Matches exact flag sets only, so any other combination reads back as 2.
    	switch (editText.getInputType()){
    		case InputType.TYPE_CLASS_NUMBER:
    			return 0;
    		case InputType.TYPE_CLASS_PHONE:
    			return 1;
    		case InputType.TYPE_CLASS_TEXT:
    			return 2;
    		case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
    			return 3;
    		case InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT
    				| InputType.TYPE_TEXT_VARIATION_URI:
    			return 4;
    		case InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT
    				| InputType.TYPE_TEXT_VARIATION_URI:
    			return 5;
    		default:
    			return 2;
    	}
    }
    
    private void SetTextMaxLength(int MaxLen){    	
    	// A negative length removes every filter. Zero allows no characters. For example, 10 caps
    	// the text at 10 characters.
    	if (MaxLen >= 0){
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(MaxLen);
    		editText.setFilters(FilterArray);
    	}
    	else{
    		editText.setFilters(SKAF_Activity.NO_FILTERS);
    	}
    }
    
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];
    
    /**
     * Gaining focus clears the covered state when the surface exists, the orientation is unchanged
     * and the activity is active. Losing focus while inactive and not finishing marks it covered.
     */
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	SKAF.G_hasFocus = hasFocus;
    	
		if (SKAF.G_hasFocus)
		{
			 if (SKAF.G_isSurfaceCreated){
				 if (SKAF.G_DISPLAY_TYPE == dsp.getOrientation() 
					&& SKAF.G_isCovered
					&& SKAF.G_isActive){
						SKAF.G_isCovered = false;
						SKAF.isFromScreenOff = false;
				 }
			 }
		} 
		else 
		{
			if (!SKAF.G_isActive && !SKAF.G_isCovered	&& !SKAF.G_isFinishing){
				SKAF.G_isCovered = true;
			}
		}
			

		super.onWindowFocusChanged(hasFocus);
		
		if(hasFocus)
		{
			// Relies on onResume having created alarmReceiver. A pending alarm alert raises one
			// ALARM_EVENT, and its flag is reset first.
			if(((SKAF_ReceiverAlarm)alarmReceiver).getIsAlarmAlert())
			{
				((SKAF_ReceiverAlarm)alarmReceiver).setIsAlarmAlert();
				SKAF.HWI_Event(SKAF.ALARM_EVENT, 1, 0);
			}
		}
	}  
	
    public Object onRetainNonConfigurationInstance() {
   
    	// Runs while a configuration change rebuilds the activity; a new orientation while
    	// inactive marks the surface covered.
    	int current  = dsp.getOrientation();

		if (SKAF.G_DISPLAY_TYPE != current 
			&& !SKAF.G_isActive
			&& !SKAF.G_isCovered){
			SKAF.G_isCovered = true;
		}
    	return super.onRetainNonConfigurationInstance();
    }
    
	public void onConfigurationChanged(Configuration newConfig) 
	{
        super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Uses the same POST_MESSAGE path as the screen receiver, so native code receives these in
	 * handler order.
	 */
	private synchronized void postMessage(int nCategory, int nCode, int nParam1, int nParam2)
	{
		JNIMessage obj = new JNIMessage(nCategory, nCode, nParam1, nParam2);    			
		if (obj != null)
		{
			Message msg = mHandler.obtainMessage(SKAF_Handler.POST_MESSAGE, obj);
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Toggles FLAG_FULLSCREEN and the state that onTouchEvent uses for the Y offset; it returns
	 * true in both branches.
	 */
	private boolean setIndicator(boolean bShow)
	{
		if(bShow)
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			bIndicatorShowState = true;
		}
		else
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			bIndicatorShowState = false;
		}
		return true;
	}
	
	public boolean getIndicatorShowState()
	{
		return bIndicatorShowState;
	}
	
	public int getIndicatorHeight()
	{
		return IndicatorHeight_OEM;
	}
	
	public boolean getKeypadShowState()
	{
            return mbKeypadShow;
	}
	
	/**
	 * The keypad flag is stored here and then reported to native code with the codepage.
	 */
	public void setKeypadShowState(boolean bKeypadShow, int codepage) 
	{
            mbKeypadShow = bKeypadShow;

            //Send softinput Image and keypad state
            native_ImeChanged(bKeypadShow, codepage);
	}
	
	private void stopLoadingImage(){
		
		if(!isFakeService){
			surfaceview.stopStartImage();
		}
	}
	
	private void toastMessage(String message)
	{
		// Goes through the handler rather than showing the toast here, since a Toast needs a
		// thread with a Looper.
		Message msg = mHandler.obtainMessage(SKAF_Handler.TOAST_MSG, message);
    	mHandler.sendMessage(msg);
	}
	
	/**
	 * Returns -1 when no service is bound or the remote call throws. After an attempted call, the
	 * binding is released, so each execute uses up the current connection.
	 */
	private int ARM_execute(String param) 
	{
		int RESULT = -1;
				
		try 
		{
			if(mIArmService == null) // ARMService 가 null이면
				return RESULT;
			else	// ARMService 가 null이 아니면
			{
				RESULT =mIArmService.executeArm(param);
			}
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();
		}
		
		releaseArmService();
		return RESULT;
	}
	
    //Let's make Notification
    private void setNotification(String nTitle, String nText) 
    {
        // Posts an ongoing notification keyed by APPNAME and NOTIFICATION_ID, the same key
        // cancelNotification uses. Tapping it starts the class named APPNAME inside the package
        // com.skt.skaf.APPNAME, with the START_FROM_ANN action. If that class is missing, the
        // notification is still posted but has no content intent.
        CharSequence tickerText = nTitle;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        long when = System.currentTimeMillis();
 
        notification = new Notification(R.drawable.icon, tickerText, when);
        
        String Title = SKAF.APPNAME;
        String contentText = nText;
        
        try {
			notificationIntent = new Intent(this, Class.forName("com.skt.skaf." + SKAF.APPNAME + "." + SKAF.APPNAME));
			notificationIntent.setAction(SKAF_Collaboration.START_FROM_ANN);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			notification.setLatestEventInfo(this, Title, contentText, contentIntent);
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
             
        onAnnoun = true;
        if(onAnnoun && mNotificationManager != null)
        	mNotificationManager.notify(SKAF.APPNAME, NOTIFICATION_ID, notification);
    }
    
    private void cancelNotification() 
    {
    	// Cancels only a notification that was posted; the stored fields are cleared in any case.
    	if(mNotificationManager != null && onAnnoun) 
    	{
    		Log.i(tag, "cancel");
    		mNotificationManager.cancel(SKAF.APPNAME, NOTIFICATION_ID);	
    	}
    	onAnnoun = false;
    	notificationIntent = null;
    	notification = null;
    }
    

	private static final void loadApp(String appName) {
		// For appName "Foo" this tries /data/data/com.skt.skaf.Foo/lib/libFoo.so, then falls back
		// to the system search for libFoo. If both fail, the error from loadLibrary escapes the
		// constructor.
		String uri = "/data/data/com.skt.skaf." + appName + "/lib/lib" + appName + ".so";
		try {
			System.load(uri);
		}catch(UnsatisfiedLinkError e) {
			System.loadLibrary(appName);
		}
	}
	
    public void makeToastMessage(String message) {
    	Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private native void native_ImeChanged(boolean bKeypadShow, int codepage);

    private native void native_SKAF_init(String appName);

    private native void native_finalize();

    private native void native_onCreate();

    private native void native_onDestroy();

    private native void native_onPause();

    private native void native_onRestart();

    private native void native_onResume();

    private native void native_onStart();

    private native void native_onStop();

    native void native_JVM_Init();
    
    /**
     * Only the first connection is used. A fake service always sends ON_CREATE. A normal instance
     * marks itself connected and sends ON_CREATE only if onCreateMessageCall had already deferred
     * by setting SKAF.isFirst. A disconnect changes nothing.
     */
    public class SKAF_ArmServiceConnection implements ServiceConnection {
    	private final String tag = this.getClass().getName();
    	
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			if(mIArmService == null)//null 일 때만
			{
				mIArmService = IArmService.Stub.asInterface(service);

				if(isFakeService){
					SKAF.isFirst = false;
					mHandler.sendEmptyMessage(SKAF_Handler.ON_CREATE);
				}
				else{
					isARMConnected = true;
					if(SKAF.isFirst){
						SKAF.isFirst = false;
						mHandler.sendEmptyMessage(SKAF_Handler.ON_CREATE);
					}
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
	};
    
}
