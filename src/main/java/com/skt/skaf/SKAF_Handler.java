/*
 * Dispatches messages on its looper's thread by their what code. Posted and IME-string objects go
 * to native code, and toast, timer and creation messages call back into the activity. The network
 * codes report a connection profile to SKAF_MobileProfile, and ARM_FAIL finishes the activity.
 * Codes with no branch, such as NETWORK_CONNECTED and NETWORK_DISCONNECTED, are ignored.
 */
package com.skt.skaf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SKAF_Handler extends Handler {

	String tag = SKAF.SKAF_LOG + getClass().getName();

	public final static int ON_CREATE =				0x07;
	public final static int NETWORK_HIPRI_CONNECTED =	0x0b;
	public final static int NETWORK_WIFI_CONNECTED = 	0x0c;
	public final static int NETWORK_DUN_CONNECTED =	0x0f;
	public final static int NETWORK_DUN_NOTALLOWED =	0x11;
	public final static int NETWORK_CONNECTED =		0x05;
	public final static int NETWORK_DISCONNECTED =		0x06;
	public final static int POST_MESSAGE =		0x03;
	public final static int ARM_FAIL =	0x10;
	public final static int TOAST_MSG   =  0xa;
	public final static int IME_STRING = 0x12;
	public final static int TIMER_TASK= 0x04;

	private native void native_postMessage(Object msgObj);
	private MsgHandler handler;
	private SKAF_Activity activity;

	/**
	 * This constructor leaves activity null, so toast, timer, create and ARM_FAIL messages would
	 * throw NullPointerException on a handler built this way.
	 */
	public SKAF_Handler() {
		super();
	}

	public SKAF_Handler(SKAF_Activity arg){
		super();
		this.activity = arg;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == POST_MESSAGE || msg.what == IME_STRING) {

			// Only messages that carry an object are forwarded to native code; an empty one is
			// logged and dropped.
			if (msg.obj == null) {
				Log.e(tag, "msg object is NULL# ");
				return;
			}

			native_postMessage(msg.obj);
		} else if (msg.what == TOAST_MSG) {
			// The object must be a String, or the cast throws ClassCastException before the toast
			// is shown.
			Log.e(tag, "updateDrawWindow Toast! MSG : "+((String) msg.obj));

			activity.makeToastMessage((String) msg.obj);

		} else if (msg.what == TIMER_TASK){

			activity.mTimer.doTimer(msg);

		} else if (msg.what == ON_CREATE){
			activity.onCreateMessageCall();

		} else if (msg.what == NETWORK_HIPRI_CONNECTED) {
			SKAF_MobileProfile.native_Listener("PROFILE_KR_SKT_FREE", 1, 1);
		} else if (msg.what == NETWORK_DUN_CONNECTED) {
			SKAF_MobileProfile.native_Listener("PROFILE_KR_SKT", 1, 1);
		} else if (msg.what == NETWORK_WIFI_CONNECTED) {
			SKAF_MobileProfile.native_Listener("PROFILE_WIFI", 1, 1);
		} else if (msg.what == NETWORK_DUN_NOTALLOWED) {
			// Reports the same profile as a DUN connection, with the last argument 0 instead of 1.
			SKAF_MobileProfile.native_Listener("PROFILE_KR_SKT", 1, 0);
		} else if (msg.what == ARM_FAIL) {
			activity.finish();
		}
	}
}
