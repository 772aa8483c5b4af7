/*
 * Asks ConnectivityManager to route traffic for one host address over a given network type,
 * returning 1 when the route is granted and 0 otherwise.
 */
package com.skt.skaf;

import android.app.Activity;
import android.net.ConnectivityManager;

class SKAF_Network {
	String tag = SKAF.SKAF_LOG + this.getClass().getName();
	
	private Activity curActivity = null;
	SKAF_Handler handler = null;
	
	SKAF_Network(Activity act, SKAF_Handler handler){

		this.curActivity = act;
		this.handler     = handler;
	}
	
	private int jvm_RequestRouteToHost(int networkType, int hostAddress){
		int ret = 0;
		ConnectivityManager conMgr = (ConnectivityManager)curActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (conMgr.requestRouteToHost(networkType, hostAddress))
			ret = 1;
		
		return ret;
	}
	
}
