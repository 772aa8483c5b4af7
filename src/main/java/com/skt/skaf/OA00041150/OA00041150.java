/*
 * Activity that only hands its own identifier string and the ipms_group_array resource id to the
 * SKAF_Activity constructor.
 */
package com.skt.skaf.OA00041150;

import com.skt.skaf.SKAF_Activity;

public class OA00041150 extends SKAF_Activity{
	public OA00041150() {
		super("OA00041150", R.array.ipms_group_array);
	}
}
