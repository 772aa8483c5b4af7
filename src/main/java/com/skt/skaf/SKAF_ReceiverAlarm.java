package com.skt.skaf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Notes that the alarm clock went off, so that SKAF_Activity can tell the kernel when the app
 * gets the focus back.
 */
class SKAF_ReceiverAlarm extends BroadcastReceiver {
	static final String ALARM_ALERT_ACTION = "com.android.alarmclock.ALARM_ALERT";
	/**
	 * Either action sets the flag. The intent's contents are never read.
	 */
	static final String DESK_CLOCK_ALARM_ALERT_ACTION = "com.android.deskclock.ALARM_ALERT";

	private boolean isAlarmAlert = false;

	IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter(ALARM_ALERT_ACTION);
		filter.addAction(DESK_CLOCK_ALARM_ALERT_ACTION);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		isAlarmAlert = true;
	}

	boolean getIsAlarmAlert() {
		return isAlarmAlert;
	}

	/**
	 * Clears the flag, so the next check sees an alarm only if another one goes off.
	 */
	void setIsAlarmAlert() {
		isAlarmAlert = false;
	}
}
