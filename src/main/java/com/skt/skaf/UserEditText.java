package com.skt.skaf;

import android.content.Context;
import android.widget.EditText;

/**
 * The text box SKAF_Activity puts beside its surface for the kernel's text input.
 */
class UserEditText extends EditText {

	/**
	 * Only the context constructor exists, so this view cannot be inflated from layout XML.
	 */
	public UserEditText(Context context) {
		super(context);
	}
}
