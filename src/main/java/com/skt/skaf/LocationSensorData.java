package com.skt.skaf;

/**
 * One reading of a generic I/O device (a sensor's three axes, or a GPS fix as latitude,
 * longitude and altitude); the kernel reads the fields by JNI.
 */
class LocationSensorData {
	/**
	 * There are no getters. Only native code reads these, by these exact names.
	 */
	private float x;
	private float y;
	private float z;

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setZ(float z) {
		this.z = z;
	}
}
