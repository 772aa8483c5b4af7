/*
 * Routes device I/O requests to one of six device objects (GPS, USB, camera, compass, gyroscope,
 * accelerometer) that are created for the activity when this class is constructed. Each jvm_
 * method matches its path or parameter string to a device through getDevice and forwards the call,
 * returning -1 or null when nothing matches. The GPS-only calls skip matching and go straight to
 * the GPS device. The native methods declare the notification, setup and OBEX entry points.
 */
package com.skt.skaf;

import android.util.Log;

public class SKAF_GenericIO {

	private final String tag = SKAF.SKAF_LOG + getClass().getName();


	private SKAF_Activity activity = null;

	private GpsDevice gpsDevice = null;
	private UsbDevice usbDevice = null;
	private CameraDevice cameraDevice = null;
	private CompassDevice compassDevice = null;
	private GyroDevice gyroDevice = null;
	private AccelerometerDevice accDevice = null;

	SKAF_GenericIO(SKAF_Activity activity) {
		this.activity = activity; 
		this.gpsDevice = new GpsDevice(activity);
		this.usbDevice = new UsbDevice(activity);
		this.cameraDevice = new CameraDevice(activity);
		this.compassDevice = new CompassDevice(activity);
		this.gyroDevice = new GyroDevice(activity);
		this.accDevice = new AccelerometerDevice(activity);
		// Each device gets a reference back to this router only after all six exist, so any device
		// can reach its siblings through it.
		this.gpsDevice.setSKAF_GenericIO(this);
		this.usbDevice.setSKAF_GenericIO(this);
		this.cameraDevice.setSKAF_GenericIO(this);
		this.compassDevice.setSKAF_GenericIO(this);
		this.gyroDevice.setSKAF_GenericIO(this);
		this.accDevice.setSKAF_GenericIO(this);
	}

	// Picks the first device whose name occurs in the given path
	public SKAF_Device getDevice(String name){

		// The order of these checks decides ties: if one device's name is contained in another's,
		// or a path contains two names, the earlier device in this chain wins. A null name throws
		// NullPointerException.
		if(name.indexOf(gpsDevice.getDeviceName()) != -1)
			return gpsDevice;
		else if(name.indexOf(usbDevice.getDeviceName()) != -1)
			return usbDevice;
		else if(name.indexOf(cameraDevice.getDeviceName()) != -1)
			return cameraDevice;
		else if(name.indexOf(compassDevice.getDeviceName()) != -1)
			return compassDevice;
		else if(name.indexOf(gyroDevice.getDeviceName()) != -1)
			return gyroDevice;
		else if(name.indexOf(accDevice.getDeviceName()) != -1)
			return accDevice;

		return null;
	}

	private int jvm_GIO_DevOpen(int callbackAddr, String path) {
		SKAF_Device dev = this.getDevice(path);
		if(dev != null){
			return dev.GIO_DevOpen(callbackAddr, path);
		}
		else {
			Log.e("SKAF_GenericIO", "### jvm_GIO_DevOpen : device not find");
			// -1 is the failure result callers get when the path names no known device; close and
			// write use the same value.
			return -1;
		}
	}

	private int jvm_GIO_DevClose(int dh, String path) {
		SKAF_Device dev = this.getDevice(path);
		if(dev != null){
			return dev.GIO_DevClose(dh,path);
		}
		else  {
			return -1;
		}
	}

	private Object jvm_GIO_DevRead(int dh,String param) {
		SKAF_Device dev = this.getDevice(param);
		if(dev != null){
			return dev.GIO_DevRead(dh,param);
		}
		else  {
			// Read returns an Object, so "no device" is reported as null rather than -1.
			return null;
		}
	}

	private int jvm_GIO_DevWrite(int dh,String param, byte buf[]) {
		SKAF_Device dev = this.getDevice(param);
		if(dev != null){
			return dev.GIO_DevWrite(dh,param,buf);
		}
		else  {
			return -1;
		}
	}

	/**
	 * Unlike the other calls, an unmatched device is silently ignored here because there is no
	 * return value.
	 */
	public void jvm_GIO_OptionCommand(int dh,String param1,String param2,String first,String second) {
		SKAF_Device dev = this.getDevice(param1);
		if(dev != null){
			dev.GIO_OptionCommand(dh,param1,param2,first,second);
		}
	}

	private String jvm_GIO_DevGpsNmeaRead(int tunerHandle) {
		return this.gpsDevice.GIO_DevGpsNmeaRead(tunerHandle);
	}

	private boolean jvm_GIO_Get_Fix_Type(int handle) {
		return this.gpsDevice.GIO_Get_Fix_Type(handle);
	}

	/**
	 * After this runs, getDevice dereferences the nulled GPS device first, so any later routing
	 * call throws NullPointerException.
	 */
	public void finalizeGenericIO() {
		this.activity = null;

		this.gpsDevice = null;
		this.usbDevice = null;
		this.cameraDevice = null;
		this.gyroDevice = null;
		this.compassDevice = null;
	}

	public native void native_GIO_NotiCB(int dh, int msg, int type);
	public native void native_GIO_NotiCBEx(int dh, int msg, int type, byte[] ex);
	public native void native_GIO_Setup(Object obj);
	public native int native_OBEX_read(byte[] read, int n, int timeout);
	public native int native_OBEX_write(byte[] write, int n, int timeout);
	public native String native_OBEX_ver();
	public native String native_OBEX_open(String path);
	public native String native_OBEX_close();

}
