/*
 * Opening stores the descriptor and subscribes both listeners to the location service. The
 * listeners then overwrite lastFix and lastNmea as updates arrive, and the read, the NMEA read and
 * the fix check return only what was last stored. Each new fix also sends the kernel a read
 * callback through the generic I/O, so the kernel knows a read has something to give. Close
 * removes both listeners but keeps the stored values.
 */
package com.skt.skaf;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;

/**
 * Exposes GPS as a generic I/O device named "GPS": location and NMEA updates run from open to
 * close, and a read gives the last fix as latitude, longitude and altitude.
 */
class GpsDevice extends SKAF_Device {

	private SKAF_Activity activity;
	private LocationManager locationManager;
	/**
	 * Stays null until the first fix, so a read returns null and GIO_Get_Fix_Type returns false
	 * before then. Each fix replaces it with a new object rather than changing the old one.
	 */
	private LocationSensorData lastFix = null;
	private String lastNmea = null;

	public GpsDevice(SKAF_Activity activity) {
		this.activity = activity;
		setDeviceName("GPS");
	}

	/**
	 * The coordinates are narrowed to float. For example, a latitude of 37.5665 is read back as
	 * about 37.5665f. Without a generic I/O attached, the fix is still stored but no callback is
	 * sent.
	 */
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			LocationSensorData fix = new LocationSensorData();
			fix.setX((float) location.getLatitude());
			fix.setY((float) location.getLongitude());
			fix.setZ((float) location.getAltitude());
			lastFix = fix;
			if (getSKAF_GenericIO() != null)
				getSKAF_GenericIO().native_GIO_NotiCB(getFd(), CALLBACK_TYPE_READ, RESULT_SUCCESS);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
		@Override
		public void onNmeaMessage(String message, long timestamp) {
			lastNmea = message;
		}
	};

	@Override
	public int GIO_DevOpen(int fd, String fileName) {
		setFd(fd);
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// A minimum time of 0 and a minimum distance of 0 ask for every update the GPS provider
		// gives.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		locationManager.addNmeaListener(nmeaListener);
		return fd;
	}

	@Override
	public int GIO_DevClose(int fd, String fileName) {
		// This check lets close run without a prior open, when no manager has been fetched yet.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.removeNmeaListener(nmeaListener);
		}
		return 0;
	}

	@Override
	public Object GIO_DevRead(int fd, String fileName) {
		return lastFix;
	}

	@Override
	public int GIO_DevWrite(int fd, String fileName, byte[] data) {
		return -1;
	}

	@Override
	public void GIO_OptionCommand(int fd, String fileName, String str0, String str1, String str2) {
	}

	/**
	 * The handle is not used. The method returns the latest sentence, or null before any has
	 * arrived.
	 */
	public String GIO_DevGpsNmeaRead(int handle) {
		return lastNmea;
	}

	public boolean GIO_Get_Fix_Type(int handle) {
		return lastFix != null;
	}
}
