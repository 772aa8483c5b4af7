package com.skt.skaf;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/**
 * Keeps the phone's service and call state for the app and reports their changes to the kernel;
 * SKAF_Activity registers mPhoneStateListener with the telephony service.
 */
class SKAF_PhoneStateListener {
	private boolean airplaneModeOn = false;
	private boolean roaming = false;

	final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			// The radio is powered off in airplane mode.
			boolean airplaneMode = serviceState.getState() == ServiceState.STATE_POWER_OFF;
			roaming = serviceState.getRoaming();
			// Only a change is reported: 1 when the radio goes off and 0 when it comes back.
			// Roaming is kept without an event.
			if (airplaneMode != airplaneModeOn) {
				airplaneModeOn = airplaneMode;
				SKAF.HWI_Event(SKAF.FLIGHTMODE_CHANGED, airplaneMode ? 1 : 0, 0);
			}
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Stored before the event, so anything reading SKAF.CALL_STATE while the event is
			// handled sees the new state.
			SKAF.CALL_STATE = state;
			SKAF.HWI_Event(SKAF.PHONE_STATE_CHANGED, state, 0);
		}
	};

	boolean isAirplainModeOn() {
		return airplaneModeOn;
	}

	boolean isRoaming() {
		return roaming;
	}
}
