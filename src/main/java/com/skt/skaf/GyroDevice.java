/*
 * Streams accelerometer readings to native code as a device behind the generic I/O layer.
 * GIO_DevOpen gets the sensor service, records the descriptor and registers the listener. The
 * listener copies x, y and z into one shared LocationSensorData and then notifies native code
 * through the SKAF_GenericIO link, if one is set. GIO_DevRead hands back that same object, and
 * GIO_DevClose unregisters the listener once a manager exists.
 */
package com.skt.skaf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

class GyroDevice extends SKAF_Device {
	private final String tag = SKAF.SKAF_LOG + getClass().getName();

	private SKAF_Activity activity;
	private SensorManager sensorManager;  
	private LocationSensorData sensorData;

	public GyroDevice(SKAF_Activity activity) {
		this.activity = activity;
		setDeviceName("GYRO");
		sensorData = new LocationSensorData(); 
	}

	/**
	 * Returns the first accelerometer the sensor service reports, or null when the device has
	 * none.
	 */
	public Sensor getSensor(){
		List<Sensor> sensors = ((SensorManager)activity.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ACCELEROMETER);
		return (sensors.size() > 0) ? sensors.get(0) : null;
	}

	@Override
	public int GIO_DevOpen(int fd, String fileName) {

		sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);  
		setFd(fd);
		Sensor sensor = getSensor();
		if (sensor != null){
			sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);  
		}
		// The descriptor is returned even when no sensor was found; in that case no readings ever
		// arrive.
		return fd;
	} 

	@Override
	public int GIO_DevClose(int fd, String fileName) {
		if(sensorManager != null)

		sensorManager.unregisterListener(sensorEventListener) ;
		return 0;
	} 

	@Override
	public Object GIO_DevRead(int fd, String fileName) {
		// Always the same instance, so a caller sees whichever values the listener wrote last.
		return sensorData;
	}   

	@Override
	public int GIO_DevWrite(int fd, String fileName, byte[] buffer) {
		return -1;
	}

	private SensorEventListener sensorEventListener = new SensorEventListener() {  
		boolean isSendFlag = true;

		@Override  
		public void onAccuracyChanged(Sensor sensor, int accuracy) {  
		}  

		@Override  
		public void onSensorChanged(SensorEvent event) {  
			// only every second event is passed on
			isSendFlag = !isSendFlag;

			// The flag starts true, so the first event flips it to false and is dropped; events 2,
			// 4 and 6 are copied.
			if(isSendFlag){
				sensorData.setX(event.values[SensorManager.DATA_X]);
				sensorData.setY(event.values[SensorManager.DATA_Y]);
				sensorData.setZ(event.values[SensorManager.DATA_Z]);	
				if(getSKAF_GenericIO() != null)
					getSKAF_GenericIO().native_GIO_NotiCB(getFd(), 1, 1);	
			}
		}  
	};

	@Override
	public void GIO_OptionCommand(int fd, String fileName, String op,
			String firstArg, String secondArg) {

	}


}
