package com.skt.skaf;

/**
 * Exposes the accelerometer as a generic I/O device named "ACCEL"; GyroDevice already reads
 * that sensor.
 */
class AccelerometerDevice extends GyroDevice {

	public AccelerometerDevice(SKAF_Activity activity) {
		super(activity);
		// Opened by the kernel as /dev/ACCEL. The sensor and the reads come from GyroDevice.
		setDeviceName("ACCEL");
	}
}
