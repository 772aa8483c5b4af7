package com.skt.skaf;

/**
 * One message for the kernel, handed over by SKAF_Handler.native_postMessage; the kernel reads
 * the four fields by JNI.
 */
class JNIMessage {
	/**
	 * Native code reads these fields by name, so renaming them breaks the kernel.
	 */
	int category;
	int code;
	int param1;
	int param2;

	JNIMessage(int category, int code, int param1, int param2) {
		this.category = category;
		this.code = code;
		this.param1 = param1;
		this.param2 = param2;
	}
}
