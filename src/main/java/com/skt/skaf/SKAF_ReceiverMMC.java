package com.skt.skaf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the SD card being mounted, removed or pulled out unsafely to the kernel.
 */
class SKAF_ReceiverMMC extends BroadcastReceiver {

	IntentFilter getIntentFilter() {
		// These broadcasts carry data. A filter that names no scheme would match none of them.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// The media broadcasts carry the card's path as a file: Uri.
		filter.addDataScheme("file");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the action matters. The card's path in the data is not passed on.
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action))
			SKAF.HWI_Event(SKAF.MMC_ADDED, 0, 0);
		else if (Intent.ACTION_MEDIA_REMOVED.equals(action))
			SKAF.HWI_Event(SKAF.MMC_REMOVED, 0, 0);
		else if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action))
			SKAF.HWI_Event(SKAF.MMC_BAD_REMOVED, 0, 0);
	}
}
