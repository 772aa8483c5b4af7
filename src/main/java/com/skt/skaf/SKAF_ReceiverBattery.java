/*
 * Keeps the last level seen, starting at -1, and calls the kernel only when a broadcast carries a
 * different level. Battery broadcasts that change only other values therefore send nothing.
 */
package com.skt.skaf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reports each change of the battery level to the kernel.
 */
class SKAF_ReceiverBattery extends BroadcastReceiver {
	private int level = -1;

	IntentFilter getIntentFilter() {
		return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra gives -1, which matches the initial value, so it sends
		// nothing at first.
		int newLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		if (newLevel != level) {
			level = newLevel;
			SKAF.HWI_Event(SKAF.BATTERY_LEVEL_CHANGED, level, 0);
		}
	}
}
