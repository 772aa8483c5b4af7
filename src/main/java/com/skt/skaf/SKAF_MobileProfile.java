/*
 * Connects, releases and checks mobile data features (DUN, HIPRI), Wi-Fi and the default route by
 * service name; it also sends SMS, places calls and drives the vibrator. A connect call starts the
 * connectivity listener. Its two handlers then finish the one pending request, held in
 * isNetworkConnectCB and mNetworkType, by posting a message to the SKAF_Handler, and raise a Wi-Fi
 * event through SKAF.HWI_Event only when the Wi-Fi state changes. SMS ids wait in a static queue,
 * and the shared broadcast receiver reports them to native_Listener in send order. curActivity is
 * static, so the activity of the most recently built instance serves every instance and the static
 * helpers.
 */
package com.skt.skaf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

class SKAF_MobileProfile {
	String tag = SKAF.SKAF_LOG + this.getClass().getName();
	
	/* Network Service */
	static final String NETWORK_SERVICE_DEFAULT_ROUTE 	= "PROFILE_DEFAULT_ROUTE";
	/**
	 * jvm_ConnectNetwork and jvm_DisconnectNetwork match these names, with the default-route name
	 * above, using equals; AIR drives the DUN feature and AIR_FREE drives HIPRI.
	 */
	static final String NETWORK_SERVICE_WIFI 			= "PROFILE_WIFI";
	static final String NETWORK_SERVICE_USBEEM			= "PROFILE_USBEEM";
	static final String NETWORK_SERVICE_AIR				= "PROFILE_KR_SKT";
	static final String NETWORK_SERVICE_AIR_FREE		= "PROFILE_KR_SKT_FREE";
	
	
	/* Network Type */
	static final int NETWORK_MODE_WCDMA = 1;
	/**
	 * Ids accepted by jvm_GetNetworkStatus; NETWORK_MODE_WIFI is also the mode argument of the
	 * Wi-Fi HWI_Event.
	 */
	static final int NETWORK_MODE_WIFI  = 4;
	
	/* Network Status */
	static final int NETWORK_STATUS_NULL 		= 0;
	/**
	 * jvm_GetNetworkStatus produces NULL for an unknown id, and UP or DOWN otherwise.
	 */
	static final int NETWORK_STATUS_NOPERMISSION 	= 1;
	static final int NETWORK_STATUS_DOWN 			= 2;				
	static final int NETWORK_STATUS_UP				= 3;	
	
	/* Network Test Status */
	static final int NETWORK_STATUS_WORKING 	= 4;
	static final int NETWORK_STATUS_BUSY		= 5;

	/**
	 * Compared against the int returned by startUsingNetworkFeature and stopUsingNetworkFeature;
	 * beginConnectivity and endConnectivity also return APN_REQUEST_FAILED for a type other than
	 * DUN or HIPRI.
	 */
	private static final int APN_ALREADY_ACTIVE = 0;					/* return: already active */
	private static final int APN_REQUEST_STARTED = APN_ALREADY_ACTIVE + 1; /* request initiated */
	private static final int APN_TYPE_NOT_AVAILABLE = APN_ALREADY_ACTIVE + 2;
	private static final int APN_REQUEST_FAILED = APN_ALREADY_ACTIVE + 3;
	
	
	/**
	 * Names indexed by the APN_* values 0 to 3 above.
	 */
	private static final String[] APN_STATE = {
		"APN_ALREADY_ACTIVE",
		"APN_REQUEST_STARTED",
		"APN_TYPE_NOT_AVAILABLE",
		"APN_REQUEST_FAILED"
	};
	
	/**
	 * In the order of WifiManager.WIFI_STATE_* values 0 (disabling) to 4 (unknown), so a state
	 * value indexes its name.
	 */
	private static final String[] WIFI_STATE = {
		"WIFI_STATE_DISABLING",
		"WIFI_STATE_DISABLED",
		"WIFI_STATE_ENABLING",
		"WIFI_STATE_ENABLED",
		"WIFI_STATE_UNKNOWN"	
	};
		
	/* Network Enum */
	static final int NETWORK_STATE_NULL = 0;
	/**
	 * CONNECTED (6) and DISCONNECTED (7) are passed as the state argument of HWI_Event and kept in
	 * mWifiEventState; NULL means no state has been seen or seeded yet.
	 */
	static final int NETWORK_STATE_DISCONNECTED = NETWORK_STATE_NULL + 7;
	static final int NETWORK_STATE_CONNECTED 	= NETWORK_STATE_NULL + 6;
	
	/**
	 * The connectivity listener sends these as msg.what: CONNECTIVITY_MSG to mHandler and
	 * DATANETWORKSTATE_MSG to mHandlerData.
	 */
	public static final int CONNECTIVITY_MSG = 0;
	
	public static final int DATANETWORKSTATE_MSG = 1;
	
	/**
	 * True while a DUN or HIPRI request has started and its outcome has not yet been posted;
	 * mNetworkType holds that request's type and is -1 when none is pending.
	 */
	private boolean	isNetworkConnectCB = false;
	private Vibrator vibrator = null;
	/**
	 * Static, so each constructor replaces the activity that every instance and the static helpers
	 * use.
	 */
	private static Activity curActivity = null;
	private int mNetworkType = -1;
	private Context mContext = null; 
	private static final String SMS_SEND = "SKAF_SMS_SEND";
	private static final String SMS_SEND_ID = "SKAF_SMS_SEND_ID";
	private static final String SMS_SENT_RESULT = "SKAF_SMS_RESULT";
	/**
	 * Holds the ids of SMS sends still awaiting a result; it starts with room for 50 and grows
	 * when a send finds it full.
	 */
	private static int smsIdArray[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
									   0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
									   0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
									   0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
									   0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	/**
	 * smsPushIdx is the next free slot and smsPopIdx the next id to report; both return to 0 once
	 * every pending send has had its result.
	 */
	private static int smsPushIdx = 0;
	private static int smsPopIdx = 0;
	/**
	 * Static, so the sent-result receiver is registered once even if several instances exist;
	 * releaseSmsListener unregisters it when an activity is destroyed.
	 */
	private static boolean isSetSmsListener = false;
	private static BroadcastReceiver smsReceiver = null;
	/**
	 * Last Wi-Fi state sent through HWI_Event, used to drop repeated broadcasts of the same state.
	 */
	private int mWifiEventState = NETWORK_STATE_NULL;
	SKAF_Handler handler = null;
	SKAF_NetworkConnectivityListener mConnectivityListener;
	
	/**
	 * Registers both handlers right away, but broadcasts reach them only after a connect call
	 * starts the listener.
	 */
	SKAF_MobileProfile(Activity act, SKAF_Handler handler){

		this.curActivity = act;
		this.handler     = handler;
		mConnectivityListener = new SKAF_NetworkConnectivityListener();
		mConnectivityListener.registerHandler(mHandler, CONNECTIVITY_MSG);
		mConnectivityListener.registerHandler(mHandlerData, DATANETWORKSTATE_MSG);
	}
	
	
	/**
	 * Runs on each connectivity broadcast: it finishes a pending DUN or HIPRI request, then
	 * reports a Wi-Fi connect or disconnect.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case CONNECTIVITY_MSG:	
			
				NetworkInfo state = mConnectivityListener.getNetworkInfo();
				
				if(state == null){
					Log.w("SKAF_MobileProfile", "networkInfo is null : ");
					return;
				}
	
				if(isNetworkConnectCB){

				}
				
			// A pending request ends only when the broadcast network is of the requested type and
			// CONNECTED; broadcasts for other types leave it pending.
			if(isNetworkConnectCB){

			
					if(mNetworkType == ConnectivityManager.TYPE_MOBILE_DUN){
						if(state.getState() == NetworkInfo.State.CONNECTED && state.getType() == ConnectivityManager.TYPE_MOBILE_DUN){
							Message m = handler.obtainMessage(SKAF_Handler.NETWORK_DUN_CONNECTED);
							handler.sendMessage(m);
							isNetworkConnectCB = false;
							mNetworkType = -1;
						}
					}else if(mNetworkType == ConnectivityManager.TYPE_MOBILE_HIPRI){	
						if(state.getState() == NetworkInfo.State.CONNECTED && state.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI){
							Message m = handler.obtainMessage(SKAF_Handler.NETWORK_HIPRI_CONNECTED);
							handler.sendMessage(m);
							isNetworkConnectCB = false;
							mNetworkType = -1;
						}
					}
			    }
				
				// HWI_Event fires only when the state differs from mWifiEventState. For example,
				// two DISCONNECTED broadcasts in a row send one event; states other than CONNECTED
				// and DISCONNECTED send none.
				if(state.getType() == ConnectivityManager.TYPE_WIFI){
					
					if(state.getState() == NetworkInfo.State.CONNECTED){
						if(mWifiEventState != NETWORK_STATE_CONNECTED){
							SKAF.HWI_Event(SKAF.NETWORK_EVENT, NETWORK_MODE_WIFI, NETWORK_STATE_CONNECTED);
							mWifiEventState = NETWORK_STATE_CONNECTED;
						}
					}else if(state.getState() == NetworkInfo.State.DISCONNECTED){
						if(mWifiEventState != NETWORK_STATE_DISCONNECTED){
							SKAF.HWI_Event(SKAF.NETWORK_EVENT, NETWORK_MODE_WIFI, NETWORK_STATE_DISCONNECTED);
							mWifiEventState = NETWORK_STATE_DISCONNECTED;
						}
					}
				}
				
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Data-state changes end a pending DUN request with NETWORK_DUN_NOTALLOWED whatever the new
	 * state is; a pending HIPRI request is not affected here.
	 */
	private Handler mHandlerData = new Handler(){
		
		public void handleMessage(Message msg){
			
			switch(msg.what){
			case DATANETWORKSTATE_MSG:
		
				NetworkInfo state = mConnectivityListener.getNetworkInfo();
				
				if(isNetworkConnectCB){

		
					if(mNetworkType == ConnectivityManager.TYPE_MOBILE_DUN){
						Message m = handler.obtainMessage(SKAF_Handler.NETWORK_DUN_NOTALLOWED);
						handler.sendMessage(m);
						isNetworkConnectCB = false;
						mNetworkType = -1;
							
					}
					
			    }
				
				
			default:
				break;
			}
		}	
	};
	
	
	/**
	 * Registers the receiver on the application context, matching the SMS_SEND action. The static
	 * flag keeps it to a single registration until releaseSmsListener runs.
	 */
	private void SetSmsListener()
	{
		if(isSetSmsListener == false){
				curActivity.getApplicationContext().registerReceiver(smsReceiver = new BroadcastReceiver() {
					
					@Override
					public void onReceive(Context context, Intent intent) {
						
						// The extra holds the whole id array from the latest send. Results are
						// taken to arrive in send order, so ids[smsPopIdx] is the id of the send
						// now answered.
						int[] ids = intent.getIntArrayExtra(SMS_SEND_ID);
						// Drops the result without reporting when no array came, no send is
						// pending, or the index lies past the carried array.
						if(ids == null || smsPopIdx >= smsPushIdx || smsPopIdx >= ids.length){
							return;
						}
						int id = ids[smsPopIdx];

						smsPopIdx++;
						// Example: ids 7 then 9 are sent, so push is 2. The first result reports 7
						// and pop becomes 1; the second reports 9 and pop becomes 2, which equals
						// push, so both indexes reset to 0.
						if(smsPushIdx == smsPopIdx){
							smsPushIdx = 0;
    						smsPopIdx = 0;
						}
					   
				       int result = -1 ; 
						// Maps the send outcome: 1 for success, -1 to -4 for generic failure, no
						// service, null PDU and radio off, and 0 for any other code.
						switch (getResultCode())
				        {	
				            case Activity.RESULT_OK:
				             	 	 
				                Toast.makeText(curActivity.getBaseContext(), "SMS Sent",
				                    Toast.LENGTH_SHORT).show();
				                result = 1;
				                break;
				            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				              
				                result = -1;
				                break;
				            case SmsManager.RESULT_ERROR_NO_SERVICE:
				                
				                result = -2;
				                break;
				            case SmsManager.RESULT_ERROR_NULL_PDU:
				               
				                result = -3;
				                break;
				            case SmsManager.RESULT_ERROR_RADIO_OFF:
				               
				                result = -4;
				                break;
				        	default:
				        		result = 0;
				        		break;
				        }
						// Hands the result to native code under the SMS_SENT_RESULT key, with the
						// id passed to jvm_SMS_Send.
						native_Listener(SMS_SENT_RESULT, id, result);
					}
				}, new IntentFilter(SMS_SEND));

				isSetSmsListener = true;
		}
	}
	
	/**
	 * Unregisters the sent-result receiver and drops the sends still waiting for a result; the
	 * next send registers it again.
	 */
	void releaseSmsListener()
	{
		if(isSetSmsListener){
			curActivity.getApplicationContext().unregisterReceiver(smsReceiver);
			isSetSmsListener = false;
			smsPushIdx = 0;
			smsPopIdx = 0;
		}
	}
			
	
    /**
     * Inform ConnectivityService that we are trying to connect.
     * 
     * @param Type network type (DUN or HIPRI)
     * @return the feature request result (APN_* value), or
     *         APN_REQUEST_FAILED for an unsupported type.
     */
    private static int beginConnectivity(int Type) {
    	int apnType = APN_REQUEST_STARTED;
    	
        // curActivity is static, so a static method can use it, but an instance must have been
        // constructed first or this dereferences null.
        ConnectivityManager manager = (ConnectivityManager) curActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Type == ConnectivityManager.TYPE_MOBILE_DUN) {
        	// Each feature started here stays requested until endConnectivity is called with the
        	// same type.
        	apnType = manager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableDUN");
        } else if (Type == ConnectivityManager.TYPE_MOBILE_HIPRI) {
        	apnType = manager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
        } else {
        	apnType = APN_REQUEST_FAILED;
        }
        
        return apnType;
    }
    
    /**
     * Inform ConnectivityService that we are trying to disconnect.
     * 
     * @param Type network type (DUN or HIPRI)
     */
    private static int endConnectivity(int Type) {
    	
    	// Returns the stopUsingNetworkFeature result, or APN_REQUEST_FAILED for another type;
    	// jvm_DisconnectNetwork counts 0 and 1 as released.
    	int ret = APN_REQUEST_STARTED;
    	
    	ConnectivityManager manager = (ConnectivityManager) curActivity
    							.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if(Type == ConnectivityManager.TYPE_MOBILE_DUN) {
        	ret = manager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableDUN");
        } else if(Type == ConnectivityManager.TYPE_MOBILE_HIPRI) {
        	ret = manager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
        } else {
        	ret = APN_REQUEST_FAILED;
        }
        
        return ret;     
    }
    
    /**
     * False when the platform has no TYPE_MOBILE entry.
     */
    private boolean isConnected3G() {
    	
    	// Filled in lazily with the application context; the is* checks and startListening share
    	// it.
    	if(mContext == null){
    		mContext = curActivity.getApplicationContext();
    	}
    	
    	boolean isCon = false;
    	
		ConnectivityManager m = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
    	if(m == null){
    		Log.e("SKAF_MobileProfile", "connectivity == null");
    		return false;
    	}
    		
        NetworkInfo ni = m.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // False when the platform has no mobile entry or it is not connected.
        isCon = (ni != null) && ni.isConnected();
        
    	return isCon;
	}
    
    /**
     * True only when a HIPRI entry exists and is CONNECTED; a missing entry is logged and yields
     * false.
     */
    private boolean isConnectedHIPRI() {
    	
    	if(mContext == null){
    		mContext = curActivity.getApplicationContext();
    	}
    	
    	boolean isCon = false;
    	
		ConnectivityManager mMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(mMgr == null){
    		Log.e("SKAF_MobileProfile", "connectivity == null");
    		return false;
    	}
		
		NetworkInfo mAny = mMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
		
   	    if(mAny != null){
             isCon = (mAny.getState() == NetworkInfo.State.CONNECTED);
        }
   	 	else{
   	 		Log.e("SKAF_MobileProfile", "HIPRI ERROR!!!!!!!");
   	 		return isCon;
   	 	}
   	    
    	return isCon;
	}
    
    /**
     * True only when a DUN entry exists and is CONNECTED; a missing entry is logged and yields
     * false.
     */
    private boolean isConnectedDUN() {
    	
    	if(mContext == null){
    		mContext = curActivity.getApplicationContext();
    	}
    	
    	boolean isCon = false;
    	
		ConnectivityManager mMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(mMgr == null){
    		Log.e("SKAF_MobileProfile", "connectivity == null");
    		return false;
    	}
		
		NetworkInfo mAny = mMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_DUN);
   	    if(mAny != null){
              isCon = (mAny.getState() == NetworkInfo.State.CONNECTED);
   	    }
   	 	else{
   	 		Log.e("SKAF_MobileProfile", "DUN ERROR!!!!!!!");
   	 		return isCon;
   	 	}
    	return isCon;
	}
    
    
    /**
     * Returns -89 in airplane mode and T_E_ISCONN when the service is already usable. It returns 1
     * when a DUN or HIPRI request has started and its outcome will come later through the
     * handlers, and -1 otherwise, including for an unknown name or an unavailable or failed
     * feature.
     */
    private int jvm_ConnectNetwork(String connectService) {
 
    	
    	if(mContext == null){
    		mContext = curActivity.getApplicationContext();
    	}
    	
    	int    success = 0;
    	int    result  = 0;
    	
    	
    	// Airplane mode is read from the settings proxy as a string and matched against "On".
    	if(SKAF_SystemSettingProxy.getAirPlainMode(curActivity).equals("On")){
    		return -89;
    	}
    	else{
    		
    		
    		
  		WifiManager wifiManager = (WifiManager)curActivity.getSystemService(Context.WIFI_SERVICE);
  		
  		
  		wifiManager.getWifiState();

    	
    	
    	if(connectService.equals(NETWORK_SERVICE_AIR)){
    		
    		
    		int apnType = 0;
    		if(isConnectedDUN()){
    			
    			apnType = beginConnectivity(ConnectivityManager.TYPE_MOBILE_DUN);
    		}else{
    			apnType = beginConnectivity(ConnectivityManager.TYPE_MOBILE_DUN);	
    		}
    		
    		switch(apnType) {
	    	// The feature is already up, so no outcome is awaited. The listener still starts so
	    	// that Wi-Fi events flow.
	    	case APN_ALREADY_ACTIVE:
				
				mConnectivityListener.startListening(mContext);
				
				isNetworkConnectCB = false;
				
				// Seeding mWifiEventState here means the first broadcast reports only a real change.
				if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
					mWifiEventState = NETWORK_STATE_CONNECTED;
					result = SKAF.T_E_ISCONN;
					success = 0;
				}else{
					mWifiEventState = NETWORK_STATE_DISCONNECTED;
					result = SKAF.T_E_ISCONN;
					success = 0;
				}
				
				break;
	    	// mHandler posts NETWORK_DUN_CONNECTED when DUN comes up, and mHandlerData posts
	    	// NETWORK_DUN_NOTALLOWED on any data-state change first.
	    	case APN_REQUEST_STARTED:
				
	    		mConnectivityListener.startListening(mContext);
	    		isNetworkConnectCB = true;
	    		mNetworkType = ConnectivityManager.TYPE_MOBILE_DUN;
	    		
	    	    if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
	    			mWifiEventState = NETWORK_STATE_CONNECTED;
	    			result = 0;
					success = 1;
	    		}else{
	    			mWifiEventState = NETWORK_STATE_DISCONNECTED;
	    			result = 0;
					success = 1;
	    		}
	    	    
	    		
				break;
			
	    	// These cases leave result at 0 and success at 0, which the final mapping turns into
	    	// -1.
	    	case APN_TYPE_NOT_AVAILABLE:
				break;
			case APN_REQUEST_FAILED:
				
				break;
			}
    			
    		
    	}else if(connectService.equals(NETWORK_SERVICE_AIR_FREE)){

    		int apnType = 0;
    		if(isConnectedHIPRI()){
    			apnType = beginConnectivity(ConnectivityManager.TYPE_MOBILE_HIPRI);
    		}else{
    			apnType = beginConnectivity(ConnectivityManager.TYPE_MOBILE_HIPRI);	
    		}
    		
    		switch(apnType) {
	    	case APN_ALREADY_ACTIVE:
	    		
				mConnectivityListener.startListening(mContext);
				
				isNetworkConnectCB = false;
				
				if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
					mWifiEventState = NETWORK_STATE_CONNECTED;
					result = SKAF.T_E_ISCONN;
					success = 0;
				}else{
					mWifiEventState = NETWORK_STATE_DISCONNECTED;
					result = SKAF.T_E_ISCONN;
					success = 0;
				}
				break;
			
	    	// Only mHandler ends a HIPRI request, posting NETWORK_HIPRI_CONNECTED once HIPRI is
	    	// CONNECTED.
	    	case APN_REQUEST_STARTED:
				
	    		mConnectivityListener.startListening(mContext);
	    		
	    		isNetworkConnectCB = true;
	    		mNetworkType = ConnectivityManager.TYPE_MOBILE_HIPRI;
	    		
	    	    if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
	    			mWifiEventState = NETWORK_STATE_CONNECTED;
	    			result = 0;
					success = 1;
	    		}else{
	    			mWifiEventState = NETWORK_STATE_DISCONNECTED;
	    			result = 0;
					success = 1;
	    		}
				
				break;
			
	    	case APN_TYPE_NOT_AVAILABLE:
				break;
			case APN_REQUEST_FAILED:
				
				break;
			}
    	}
    	else if(connectService.equals(NETWORK_SERVICE_WIFI)){
    		
    	    // The listener starts only when Wi-Fi is enabled; otherwise the call returns -1 and no
    	    // Wi-Fi events are raised.
    	    if(isEnabledWifi()){
    	    	mConnectivityListener.startListening(mContext);
    			isNetworkConnectCB = false;
    			
    			mWifiEventState = NETWORK_STATE_CONNECTED;
    			result = SKAF.T_E_ISCONN;
				success = 0;
				
    		}else{
    			mWifiEventState = NETWORK_STATE_DISCONNECTED;
    			result = 0;
				success = 0;
    		}
    	}
    	else if(connectService.equals(NETWORK_SERVICE_DEFAULT_ROUTE)){
    		
    		// Checks Wi-Fi, then the mobile network, without starting the listener, so no events
    		// follow this call.
    		if(isEnabledWifi()){
    			isNetworkConnectCB = false;
    			result = SKAF.T_E_ISCONN;
				success = 0;
    		}else{
    			
    			if(isConnected3G()){
    				isNetworkConnectCB = false;
    				result = SKAF.T_E_ISCONN;
					success = 0;
    			}else{
    				result = 0;
					success = 0;
    			}
    		}
    	}
    	else if(connectService.equals(NETWORK_SERVICE_USBEEM)){
    		// Reported as connected with no check of any device state.
    		result = SKAF.T_E_ISCONN;
    		success = 0;
    	}
    	
    	// Keeps T_E_ISCONN as is; any other outcome becomes 1 or -1 depending on success.
    	if(result != SKAF.T_E_ISCONN)
    		result = (success == 1) ? 1 : -1 ;
    	
    	}

		return result;	
    }    
     
    /**
     * Returns T_E_INVALID for any name other than AIR, AIR_FREE, WIFI or USBEEM, including the
     * default-route name. Otherwise it returns 1 when released and -1 when the feature could not
     * be stopped.
     */
    private int jvm_DisconnectNetwork(String disconnectService){
    
    	int    success = 0;
    	int    result  = 0;
    	
  		WifiManager wifiManager = (WifiManager)curActivity.getSystemService(Context.WIFI_SERVICE);
  		
  		if(!(disconnectService.equals(NETWORK_SERVICE_AIR) ||
		  disconnectService.equals(NETWORK_SERVICE_AIR_FREE) ||
		  disconnectService.equals(NETWORK_SERVICE_WIFI) ||
		  disconnectService.equals(NETWORK_SERVICE_USBEEM))){
		  		
  			return SKAF.T_E_INVALID;	
		}

    	if(disconnectService.equals(NETWORK_SERVICE_AIR)){ 		
    		
    		int type = endConnectivity(ConnectivityManager.TYPE_MOBILE_DUN);
    		
    		switch(type) {
    		// A stop result of 0 or 1 counts as released; any other value leaves success at 0.
    		case APN_ALREADY_ACTIVE:
			case APN_REQUEST_STARTED:
				success = 1;
				break;
			case APN_TYPE_NOT_AVAILABLE:
				success = 0;
				break;
			case APN_REQUEST_FAILED:
				success = 0;
				break;
    		}
    		
    	}
    	else if(disconnectService.equals(NETWORK_SERVICE_AIR_FREE)){
    		
     	    int type = endConnectivity(ConnectivityManager.TYPE_MOBILE_HIPRI);
     	    
     	    
     	    switch(type) {
     		case APN_ALREADY_ACTIVE:
 			case APN_REQUEST_STARTED:
 				success = 1;
 				break;
 			case APN_TYPE_NOT_AVAILABLE:
 				success = 0;
 				break;
 			case APN_REQUEST_FAILED:
 				success = 0;
 				break;
     		}
    	}
    	else if(disconnectService.equals(NETWORK_SERVICE_WIFI)){
    		success = 1;
    	}
    	else if(disconnectService.equals(NETWORK_SERVICE_DEFAULT_ROUTE)){
    		success = 1;
    	}
    	else if(disconnectService.equals(NETWORK_SERVICE_USBEEM)){
    		success = 1;
    	}
  		
  		// The listener stops for every accepted name, even when stopping the feature failed.
  		mConnectivityListener.stopListening();
  		
  		result = (success == 1) ? 1 : -1 ;
  		
  		return result;
  	}
    
    /**
     * True only when Wi-Fi is enabled and getSSID returns a non-null value; association
     * is not checked beyond that.
     */
    private boolean isEnabledWifi(){
    	boolean isConfiged = false;
    	
    	WifiManager wifiManager = (WifiManager)curActivity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        int wifiStatus = wifiManager.getWifiState(); 
       
        if(ssid != null && wifiStatus == WifiManager.WIFI_STATE_ENABLED){
            isConfiged = true;
        }
        
        return isConfiged;
    } 
    
    /**
     * WCDMA is checked through the DUN feature and WIFI through isEnabledWifi; any other id gives
     * NETWORK_STATUS_NULL.
     */
    private int jvm_GetNetworkStatus(int networkId){
    	int status = NETWORK_STATUS_NULL;
  		  		
    	if(NETWORK_MODE_WCDMA == networkId){
    		
    		status = (isConnectedDUN())?NETWORK_STATUS_UP:NETWORK_STATUS_DOWN;
  		}else if(NETWORK_MODE_WIFI == networkId){
  		 	
  		    status = (isEnabledWifi())?NETWORK_STATUS_UP:NETWORK_STATUS_DOWN;
  		}
  		return status;
 	}
    
    /**
     * Queues smsId before sending. When the array is full it doubles, so the 51st pending send
     * grows it from 50 to 100 slots.
     */
    private int jvm_SMS_Send(String strTelNum, String strSmsMsg, int smsId){  		  
		SetSmsListener();
    	Intent sent = new Intent(SMS_SEND);
    	
    	if(smsPushIdx == smsIdArray.length)
    		smsIdArray = java.util.Arrays.copyOf(smsIdArray, smsIdArray.length * 2);
    	smsIdArray[smsPushIdx] = smsId;
    	smsPushIdx++;
    	
    	sent.putExtra(SMS_SEND_ID, smsIdArray);

    	
		// With request code 0 and FLAG_UPDATE_CURRENT, every send shares one PendingIntent whose
		// extras are replaced by the latest array. That is why the receiver indexes by smsPopIdx.
		PendingIntent sentPI = PendingIntent.getBroadcast(curActivity, 0,
			    				                          sent, PendingIntent.FLAG_UPDATE_CURRENT);
 		SmsManager sm = SmsManager.getDefault();
 		sm.sendTextMessage(strTelNum, null, strSmsMsg, sentPI, null);
    	
    	// Returns 1 as soon as the send is handed off; the real outcome reaches native_Listener
    	// later.
    	return 1;
    }  
    
    /*
     * @return  always 1 once the call activity has been started
     */
    private int jvm_TAPI_CallPlace(String DialCode, int callId) {
 
    	Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+DialCode));
        intent.putExtra("SKT_CALL_HISTORY_SHOW", false);
        curActivity.startActivity(intent);
         
        return 1;
        
    }
    
    /**
     * The vibrator service is fetched once and kept. repeat is the pattern index to loop from, or
     * -1 to play the pattern once.
     */
    private void jvm_Vibrate(long[] pattern, int repeat) {
    	
    	if(vibrator == null) {
    		vibrator = (Vibrator)curActivity.getSystemService(Context.VIBRATOR_SERVICE);
    	}
    	
    	vibrator.vibrate(pattern, repeat);
    }
    
    private void jvm_CancelVibrate() {
    	
    	if(vibrator == null) {
    		vibrator = (Vibrator)curActivity.getSystemService(Context.VIBRATOR_SERVICE);
    	}
    	
    	vibrator.cancel();
	}
    
    /**
     * Receives each SMS result as the SMS_SENT_RESULT key, the send id, and the mapped result
     * code.
     */
    static native void native_Listener(String key, int id, int result);
}
