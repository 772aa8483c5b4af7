package com.skt.skaf;

import android.util.Log;

/**
 * USB transport for SKAF_Device; the open and close calls go through the OBEX native layer on
 * /dev/obex, while read and write do no I/O.
 */
class UsbDevice extends SKAF_Device {

	private final String tag = SKAF.SKAF_LOG + getClass().getName();
	
	private SKAF_Activity activity = null;

	public UsbDevice (SKAF_Activity ctx) {
		this.activity = ctx;
		
		setDeviceName("USB");
	}

	/*
	 * @Brief Device Open
	 *		  Virtual function in SKAF_Device
	 *
	 * @Param devfd: Device Handler to Open
	 * @Param devName:  Device Name to Open <"BT", "USB">
	 *
	 * @Return int, the given device handler
	 */
	@Override
	public int GIO_DevOpen(int devfd, String devName) {
		// The fd is stored before the native open, so it stays set even if the open reports an
		// error.
		setFd(devfd);
		String strRet = getSKAF_GenericIO().native_OBEX_open("/dev/obex");
		Log.i(tag, "ret = " + strRet);	
		// Returns the caller's handler unchanged; the native result string is only logged, never
		// checked.
		return devfd;
	}

	/*
	 * @Brief Device Close
	 *		  Virtual function in SKAF_Device
	 *
	 * @Param devfd: Device Handler to close
	 * @Param devName:  Device Name to close <"BT", "USB">
	 *
	 * @Return int, 0: Success, -1: Fail
	 */
	@Override
	public int GIO_DevClose(int devfd, String devName) {
		
		String strRet = getSKAF_GenericIO().native_OBEX_close();
		Log.i(tag, "ret = " + strRet);	
		// Always reports success, whatever the native close returned.
		return 0;
	}

	/*
	 * @Brief Device Write buffer to Device
	 *		  Virtual function in SKAF_Device
	 *
	 * @Param devfd: Device Handler to write
	 * @Param devName:  Device Name to write <"BT", "USB">
	 * @Param writeBuffer:  Buffer to write to Device
	 *
	 * @Return 0: Success, -1: Fail
	 */
	@Override
	public int GIO_DevWrite(int devfd, String devName, byte[] writeBuffer) {
		// Always -1, so every write is reported as failed.
		return -1;
	}

	/*
	 * @Brief Device Read from Device
	 *		  Virtual function in SKAF_Device
	 *
	 * @Param devfd: Device Handler to read
	 * @Param devName: Device Name to read <"BT", "USB">
	 *
	 * @Return Buffer read from Device, NULL: fail
	 */
	@Override
	public Object GIO_DevRead(int devfd, String devName) {
		// Always null, which callers read as a failed read.
		return null;
	}

	/*
	 * @Brief Device Option setting
	 *		  Virtual function in SKAF_Device
	 *
	 * @Param devfd: Device Handler to set option
	 * @Param devName: Device Name to set option <"BT", "USB">
	 */
	@Override
	public void GIO_OptionCommand(int devfd, String devName, String command, String arg0, String arg1) {
	}
}
