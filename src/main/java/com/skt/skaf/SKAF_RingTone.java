package com.skt.skaf;

/**
 * Ring tone access for the activity that creates it; nothing in the app calls it yet.
 */
class SKAF_RingTone {

	SKAF_RingTone(SKAF_Activity activity) {
	}
}
