/*
 * registerHandler adds targets. startListening registers the receiver once with the given context,
 * and stopListening unregisters it from that same context and clears the stored NetworkInfo. A
 * handler registered twice keeps its first place in the order but gets the newer what value,
 * because the map replaces the value of an existing key.
 */
package com.skt.skaf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Listens for connectivity changes while started; on each change it keeps the network's
 * NetworkInfo and sends every registered handler its own message, in the order they were registered.
 */
class SKAF_NetworkConnectivityListener {
	private final LinkedHashMap<Handler, Integer> mHandlers = new LinkedHashMap<Handler, Integer>();
	private Context mContext;
	private NetworkInfo mNetworkInfo;
	private boolean mListening = false;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This is what getNetworkInfo returns. It is null before the first broadcast and again
			// after stopListening.
			mNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			for (Map.Entry<Handler, Integer> entry : mHandlers.entrySet()) {
				entry.getKey().sendEmptyMessage(entry.getValue());
			}
		}
	};

	void registerHandler(Handler target, int what) {
		mHandlers.put(target, what);
	}

	/**
	 * The mListening flag stops a second start from registering the receiver twice. The context is
	 * kept because unregisterReceiver must be called on the one used to register.
	 */
	synchronized void startListening(Context context) {
		if (!mListening) {
			mContext = context;
			context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			mListening = true;
		}
	}

	synchronized void stopListening() {
		if (mListening) {
			mContext.unregisterReceiver(mReceiver);
			mContext = null;
			mNetworkInfo = null;
			mListening = false;
		}
	}

	NetworkInfo getNetworkInfo() {
		return mNetworkInfo;
	}
}
