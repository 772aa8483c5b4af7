/*
 * Feeds Android broadcasts, telephony shadow changes and window focus changes to the running app,
 * then checks the lines they leave in TestApp.kernel(). Hardware events are checked as
 * native_HWI_event lines with their two arguments, and screen changes as native_postMessage lines
 * whose order matters. Network changes are also checked through the return codes of the mobile
 * profile's jvm_ methods. The DUN test restarts the app between rounds and primes private profile
 * fields, so that a pending connect request is in place before the connectivity broadcast arrives.
 */
package com.skt.skaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Events of the phone and the system that the app's listeners and receivers hand the kernel. */
public class PlatformEventsTest extends RunningAppTest {

	@Test
	public void deviceEventsReachTheKernel() {
		// The battery level from EXTRA_LEVEL is passed as the event's first argument, so 42 shows
		// up as "... 42 0".
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BAD_REMOVAL, Uri.parse("file:///sdcard")));
		// Screen off, screen on and user present must reach the kernel as posted messages in this
		// order, which the indices below check.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		activity.sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
		TestApp.idle();
		activity.onWindowFocusChanged(true);
		activity.onWindowFocusChanged(true);

		List<String> kernel = TestApp.kernel();
		assertTrue(kernel.contains("native_HWI_event " + SKAF.BATTERY_LEVEL_CHANGED + " 42 0"));
		assertTrue(kernel.contains("native_HWI_event " + SKAF.MMC_ADDED + " 0 0"));
		assertTrue(kernel.contains("native_HWI_event " + SKAF.MMC_REMOVED + " 0 0"));
		assertTrue(kernel.contains("native_HWI_event " + SKAF.MMC_BAD_REMOVED + " 0 0"));
		int screenOff = kernel.indexOf("native_postMessage 0 " + SKAF.TM_SCREEN_OFF + " 0 0");
		int screenOn = kernel.indexOf("native_postMessage 0 " + SKAF.TM_SCREEN_ON + " 0 0");
		int unlock = kernel.indexOf("native_postMessage 0 " + SKAF.TM_UNLOCK_KEYGUARD + " 0 0");
		assertTrue(screenOff >= 0 && screenOff < screenOn && screenOn < unlock);
		// the alarm is told once, when the focus first comes back
		assertEquals(1, kernel.stream().filter(("native_HWI_event " + SKAF.ALARM_EVENT + " 1 0")::equals).count());
	}

	@Test
	public void callAndServiceStateReachTheAppAndTheKernel() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// Ringing updates the static SKAF.CALL_STATE at once and is sent to the kernel with
		// CALL_STATE_RINGING, which is 1, as the event's first argument.
		assertEquals(TelephonyManager.CALL_STATE_RINGING, SKAF.CALL_STATE);
		assertTrue(TestApp.kernel().contains("native_HWI_event " + SKAF.PHONE_STATE_CHANGED + " 1 0"));
		// Returning to idle keeps the ringing state from carrying into the checks that follow.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

		Object settings = TestApp.field(activity, "systemsetting");
		ServiceState service = new ServiceState();
		// A powered-off radio reads as flight mode On and is reported with 1; the later in-service
		// state reads Off and is reported with 0.
		service.setState(ServiceState.STATE_POWER_OFF);
		shadowOf(telephony).setServiceState(service);
		TestApp.call(settings, "jvm_TSS_GetSystemStatus", "DEV_HANDSET", "FlightMode");
		assertEquals("On", TestApp.field(settings, "outBuffer"));
		assertTrue(TestApp.kernel().contains("native_HWI_event " + SKAF.FLIGHTMODE_CHANGED + " 1 0"));

		service = new ServiceState();
		service.setState(ServiceState.STATE_IN_SERVICE);
		// Roaming is read separately from the same service state, under DEV_NETWORK instead of
		// DEV_HANDSET.
		service.setRoaming(true);
		shadowOf(telephony).setServiceState(service);
		TestApp.call(settings, "jvm_TSS_GetSystemStatus", "DEV_HANDSET", "FlightMode");
		assertEquals("Off", TestApp.field(settings, "outBuffer"));
		TestApp.call(settings, "jvm_TSS_GetSystemStatus", "DEV_NETWORK", "NetworkRoaming");
		assertEquals("On", TestApp.field(settings, "outBuffer"));
		assertTrue(TestApp.kernel().contains("native_HWI_event " + SKAF.FLIGHTMODE_CHANGED + " 0 0"));
	}

	@Test
	public void wifiProfileFollowsConnectivity() {
		Object profile = TestApp.field(activity, "mobileProfile");
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// With Wi-Fi enabled the Wi-Fi mode reads status 3, and a connect to PROFILE_WIFI returns
		// -10 in that state.
		assertEquals(3, TestApp.call(profile, "jvm_GetNetworkStatus", SKAF_MobileProfile.NETWORK_MODE_WIFI));
		assertEquals(-10, TestApp.call(profile, "jvm_ConnectNetwork", "PROFILE_WIFI"));

		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		// A DISCONNECTED Wi-Fi info in CONNECTIVITY_ACTION is reported as a NETWORK_EVENT that
		// carries the Wi-Fi mode and the disconnected state.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, down));
		assertTrue(TestApp.kernel().contains("native_HWI_event " + SKAF.NETWORK_EVENT + " "
				+ SKAF_MobileProfile.NETWORK_MODE_WIFI + " " + SKAF_MobileProfile.NETWORK_STATE_DISCONNECTED));

		// Disconnecting PROFILE_NONE fails with -9 while PROFILE_WIFI succeeds with 1; once Wi-Fi
		// is off the status drops to 2.
		assertEquals(-9, TestApp.call(profile, "jvm_DisconnectNetwork", "PROFILE_NONE"));
		assertEquals(1, TestApp.call(profile, "jvm_DisconnectNetwork", "PROFILE_WIFI"));
		wifi.setWifiEnabled(false);
		assertEquals(2, TestApp.call(profile, "jvm_GetNetworkStatus", SKAF_MobileProfile.NETWORK_MODE_WIFI));
	}

	@Test
	public void connectedDunIsReportedToAPendingRequest() {
		// One connected DUN info is reused for the broadcast of every round.
		NetworkInfo dun = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE_DUN, 0, true, NetworkInfo.State.CONNECTED);
		// each start makes the profile's handlers anew, so every round they may fall in another order
		for (int round = 0; round < 8; round++) {
			if (round > 0) {
				TestApp.stop(app);
				app = TestApp.start();
				activity = app.get();
			}
			// this Android refuses startUsingNetworkFeature, so the request is left pending as it would have
			SKAF_MobileProfile profile = (SKAF_MobileProfile) TestApp.field(activity, "mobileProfile");
			// Setting the callback flag and the DUN type by name puts the profile in the state of
			// a requested DUN connection. Listening must start on the application context before
			// the broadcast is sent.
			TestApp.set(profile, "isNetworkConnectCB", true);
			TestApp.set(profile, "mNetworkType", ConnectivityManager.TYPE_MOBILE_DUN);
			profile.mConnectivityListener.startListening(activity.getApplicationContext());
			activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
					.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, dun));
		}
		// Each of the eight rounds must report success exactly once, and no round may report
		// failure.
		assertEquals(8, Collections.frequency(TestApp.kernel(), "native_Listener PROFILE_KR_SKT 1 1"));
		assertFalse(TestApp.kernel().contains("native_Listener PROFILE_KR_SKT 1 0"));
	}

	@Test
	public void mobileNetworksAreFoundByTheirType() {
		Object profile = TestApp.field(activity, "mobileProfile");
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// this phone lists its mobile, Wi-Fi and DUN networks only
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE_DUN, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE_DUN, 0, true, NetworkInfo.State.CONNECTED));
		// With Wi-Fi off and a connected DUN network listed, the WCDMA mode reads as up.
		assertEquals(SKAF_MobileProfile.NETWORK_STATUS_UP,
				TestApp.call(profile, "jvm_GetNetworkStatus", SKAF_MobileProfile.NETWORK_MODE_WCDMA));

		// with Wi-Fi off and no mobile network there is no default route
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals(-1, TestApp.call(profile, "jvm_ConnectNetwork", "PROFILE_DEFAULT_ROUTE"));
	}
}
