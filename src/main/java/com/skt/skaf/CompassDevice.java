package com.skt.skaf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Exposes the orientation (compass) sensor as a generic I/O device named "COMPASS", read the way
 * GyroDevice reads its sensor.
 */
class CompassDevice extends GyroDevice {
	private SKAF_Activity activity;

	public CompassDevice(SKAF_Activity activity) {
		super(activity);
		this.activity = activity;
		setDeviceName("COMPASS");
	}

	@Override
	public Sensor getSensor() {
		return ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}
}
