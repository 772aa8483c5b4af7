/*
 * Calls SKAF_GenericIO's jvm_ methods by reflection with a descriptor and a /dev path. The tests
 * feed the devices simulated sensor events, a location, an NMEA sentence and Robolectric's camera
 * picture, then check what the reads return and which notification lines TestApp.kernel() records.
 * Readings are compared through the private x, y and z fields of the returned object.
 */
package com.skt.skaf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The kernel's generic I/O calls, on each device SKAF_GenericIO hands them to. */
public class GenericIOTest extends RunningAppTest {
	private Object genericIO;

	@Before
	public void setUp() {
		// The generic I/O instance is read from the running activity's gIO field.
		genericIO = TestApp.field(activity, "gIO");
	}

	private Object io(String call, Object... args) {
		return TestApp.call(genericIO, call, args);
	}

	/**
	 * A tolerance is used because the readings are floats, some narrowed from doubles.
	 */
	private static void assertReading(float x, float y, float z, Object reading) {
		assertEquals(x, (Float) TestApp.field(reading, "x"), 0.0001f);
		assertEquals(y, (Float) TestApp.field(reading, "y"), 0.0001f);
		assertEquals(z, (Float) TestApp.field(reading, "z"), 0.0001f);
	}

	@Test
	public void sensorDevicesReadTheirOwnSensor() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// The paths and sensor types are paired by index.
		String[] paths = {"/dev/ACCEL", "/dev/COMPASS"};
		int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ORIENTATION};
		for (int i = 0; i < paths.length; i++) {
			// The sensor is added to the shadow manager before open, because opening looks up the
			// default sensor of its type.
			Sensor sensor = ShadowSensor.newInstance(types[i]);
			shadowOf(sensors).addSensor(sensor);
			// Open returns the descriptor it was given, 20 for ACCEL and 21 for COMPASS.
			assertEquals(20 + i, io("jvm_GIO_DevOpen", 20 + i, paths[i]));
			// The x value differs per device, 1.5 and then 2.5, so each read is shown to come from
			// its own sensor.
			float[] values = {1.5f + i, -2f, 9.8f};
			// every second reading is passed on
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
			assertReading(1.5f + i, -2f, 9.8f, io("jvm_GIO_DevRead", 20 + i, paths[i]));
			// Lines are counted for this descriptor only, so the ACCEL line from the first pass
			// does not count toward COMPASS.
			assertEquals(1, TestApp.kernel().stream().filter(("native_GIO_NotiCB " + (20 + i) + " 1 1")::equals).count());
			// Writes are not supported by sensor devices and return -1.
			assertEquals(-1, io("jvm_GIO_DevWrite", 20 + i, paths[i], new byte[1]));
			assertEquals(0, io("jvm_GIO_DevClose", 20 + i, paths[i]));
			// Close must leave no sensor listener registered.
			assertTrue(shadowOf(sensors).getListeners().isEmpty());
		}
	}

	@Test
	public void gpsGivesTheLastFixAndNmeaSentence() {
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Open returns 7. Before any fix, the read and the NMEA read give null and the fix check
		// gives false.
		assertEquals(7, io("jvm_GIO_DevOpen", 7, "/dev/GPS"));
		assertNull(io("jvm_GIO_DevRead", 7, "/dev/GPS"));
		assertNull(io("jvm_GIO_DevGpsNmeaRead", 7));
		assertEquals(false, io("jvm_GIO_Get_Fix_Type", 7));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.5665);
		fix.setLongitude(126.978);
		fix.setAltitude(38);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		shadowOf(locations).simulateNmeaMessage("$GPGGA,123519,3733.99,N,12658.68,E,1,08,0.9,38.0,M,,,,*47", 1L);
		TestApp.idle();

		// The double coordinates come back as floats within the tolerance, for example 126.978 as
		// about 126.978f.
		assertReading(37.5665f, 126.978f, 38f, io("jvm_GIO_DevRead", 7, "/dev/GPS"));
		// The fix also produced one read callback for descriptor 7.
		assertTrue(TestApp.kernel().contains("native_GIO_NotiCB 7 1 1"));
		assertEquals(true, io("jvm_GIO_Get_Fix_Type", 7));
		assertEquals("$GPGGA,123519,3733.99,N,12658.68,E,1,08,0.9,38.0,M,,,,*47", io("jvm_GIO_DevGpsNmeaRead", 7));
		assertEquals(0, io("jvm_GIO_DevClose", 7, "/dev/GPS"));
	}

	@Test
	public void cameraTakesAPictureOnRead() {
		// The camera device opens with descriptor 9.
		assertEquals(9, io("jvm_GIO_DevOpen", 9, "/dev/CAMERA"));
		// Robolectric's camera takes an empty JPEG at once
		byte[] picture = (byte[]) io("jvm_GIO_DevRead", 9, "/dev/CAMERA");
		assertArrayEquals(new byte[0], picture);
		// The picture taken during this read is also handed to the kernel, with the camera's
		// success result.
		assertTrue(TestApp.kernel().contains("native_GIO_NotiCBEx 9 1 " + SKAF_Device.RESULT_CAMERA_CAPTURE_SUCCESS + " 0"));
		assertEquals(0, io("jvm_GIO_DevClose", 9, "/dev/CAMERA"));
		// Close releases the camera and clears the device's camera field. The device is looked up
		// by its path.
		assertNull(TestApp.field(((SKAF_GenericIO) genericIO).getDevice("/dev/CAMERA"), "camera"));
	}

	@Test
	public void usbGoesThroughObexAndUnknownPathsFail() {
		// USB opens with its own descriptor, and the recorded lines show it goes through the OBEX
		// open and close calls.
		assertEquals(3, io("jvm_GIO_DevOpen", 3, "/dev/USB"));
		assertEquals(0, io("jvm_GIO_DevClose", 3, "/dev/USB"));
		assertTrue(TestApp.kernel().contains("native_OBEX_open /dev/obex"));
		assertTrue(TestApp.kernel().contains("native_OBEX_close"));

		// An unknown path fails every call: open, write and close return -1, the read gives null,
		// and no callback is sent.
		assertEquals(-1, io("jvm_GIO_DevOpen", 4, "/dev/PRINTER"));
		assertNull(io("jvm_GIO_DevRead", 4, "/dev/PRINTER"));
		assertEquals(-1, io("jvm_GIO_DevWrite", 4, "/dev/PRINTER", new byte[1]));
		assertEquals(-1, io("jvm_GIO_DevClose", 4, "/dev/PRINTER"));
		assertFalse(TestApp.kernel().contains("native_GIO_NotiCB 4 1 1"));
	}
}
