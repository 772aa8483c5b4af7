/*
 * Drives the phone services that the kernel calls on the app's mobile profile and contact manager.
 * It checks both what reaches the Android shadows and what the kernel is told back. Each test
 * works on the app that RunningAppTest starts. Sends, calls and vibration go through the profile
 * fetched in setUp. SMS results come back as lines in TestApp.kernel() once a sent intent is
 * fired.
 */
package com.skt.skaf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.SmsManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** SMS, calls, vibration, routes and contact lookup, as the kernel asks for them. */
public class PhoneServicesTest extends RunningAppTest {
	/**
	 * The activity's mobileProfile object, read before each test so that every call goes to the
	 * profile of the app started for that test.
	 */
	private Object profile;

	@Before
	public void setUp() {
		profile = TestApp.field(activity, "mobileProfile");
	}

	@Test
	public void smsIsSentAndItsResultsReachTheKernelInOrder() throws PendingIntent.CanceledException {
		assertEquals(1, TestApp.call(profile, "jvm_SMS_Send", "0101234567", "hello", 7));
		assertEquals(1, TestApp.call(profile, "jvm_SMS_Send", "0107654321", "again", 8));
		org.robolectric.shadows.ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertEquals("0107654321", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("again", sms.getLastSentTextMessageParams().getText());

		// the radio reports each send's result through its sent intent
		PendingIntent sent = sms.getLastSentTextMessageParams().getSentIntent();
		// All three results are fired on the last message's intent, yet the kernel hears 7 before
		// 8, so results are matched to sends in send order rather than by intent. The third result
		// finds nothing pending and is not reported, which the count of two checks; the radio-off
		// error arrives as -4.
		sent.send(activity, Activity.RESULT_OK, null);
		sent.send(activity, SmsManager.RESULT_ERROR_RADIO_OFF, null);
		sent.send(activity, Activity.RESULT_OK, null);
		List<String> kernel = TestApp.kernel();
		int first = kernel.indexOf("native_Listener SKAF_SMS_RESULT 7 1");
		assertTrue(first >= 0 && first < kernel.indexOf("native_Listener SKAF_SMS_RESULT 8 -4"));
		assertEquals(2, kernel.stream().filter(line -> line.startsWith("native_Listener SKAF_SMS_RESULT")).count());
	}

	@Test
	public void smsResultsReachTheKernelPastFiftyPendingAndAfterARestart() throws PendingIntent.CanceledException {
		org.robolectric.shadows.ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Fifty-one sends leave more than fifty results pending at once, and the result for the
		// last of them must still reach the kernel.
		for (int id = 1; id <= 51; id++) {
			assertEquals(1, TestApp.call(profile, "jvm_SMS_Send", "0101234567", "hello", id));
		}
		for (int id = 1; id <= 51; id++) {
			sms.getLastSentTextMessageParams().getSentIntent().send(activity, Activity.RESULT_OK, null);
		}
		assertTrue(TestApp.kernel().contains("native_Listener SKAF_SMS_RESULT 51 1"));

		// the next start of the app, and each test's new application, hears of its sends as well
		TestApp.stop(app);
		// After the restart the test must use the new app's own activity and profile; the sms
		// shadow taken before the restart still records the new send.
		app = TestApp.start();
		activity = app.get();
		TestApp.call(TestApp.field(activity, "mobileProfile"), "jvm_SMS_Send", "0101234567", "hello", 52);
		sms.getLastSentTextMessageParams().getSentIntent().send(activity, Activity.RESULT_OK, null);
		assertTrue(TestApp.kernel().contains("native_Listener SKAF_SMS_RESULT 52 1"));
	}

	@Test
	public void callsVibrationAndRoutes() {
		assertEquals(1, TestApp.call(profile, "jvm_TAPI_CallPlace", "0101234567", 1));
		Intent call = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:0101234567"), call.getData());

		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = {0, 200, 100, 300};
		// A repeat index of -1 plays the pattern once, and the shadow keeps the exact array that
		// was passed.
		TestApp.call(profile, "jvm_Vibrate", pattern, -1);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertArrayEquals(pattern, shadowOf(vibrator).getPattern());
		TestApp.call(profile, "jvm_CancelVibrate");
		assertTrue(shadowOf(vibrator).isCancelled());

		// this Android refuses the legacy route request
		assertEquals(0, TestApp.call(TestApp.field(activity, "skaf_network"), "jvm_RequestRouteToHost",
				ConnectivityManager.TYPE_MOBILE, 0x0100007f));
	}

	/**
	 * Calls the named static method of SKAF_ContactManager through TestApp and casts the result. A
	 * lookup with no match still returns a contact, and its cursor_rows_numbers of 0 or its id of
	 * -1 says so.
	 */
	private static SKAF_Contact contacts(String call, Object... args) {
		return (SKAF_Contact) TestApp.call(SKAF_ContactManager.class, call, args);
	}

	@Test
	public void contactsAreFoundByNameAndWalked() {
		TestContacts.register();
		long kim = TestContacts.add(activity, 1, "Kim", "0101111111", null);
		long lee = TestContacts.add(activity, 2, "Lee", "0102222222", null);
		long lee2 = TestContacts.add(activity, 3, "Lee", "0103333333", null);

		SKAF_Contact found = contacts("findFirstByName", "Kim", 0);
		assertEquals(1, found.cursor_rows_numbers);
		assertEquals(kim, found.id);
		assertEquals("0101111111", found.phoneNum);
		assertEquals(0, contacts("findFirstByName", "Park", 0).cursor_rows_numbers);

		// Two entries share the name Lee, so the cursor holds two rows and starts at the one added
		// first.
		found = contacts("findFirstByName", "Lee", 0);
		assertEquals(2, found.cursor_rows_numbers);
		assertEquals(lee, found.id);
		found = contacts("findNext");
		assertEquals(lee2, found.id);
		assertEquals("0103333333", found.phoneNum);
		// Walking past the second row, or moving to index 2 of a two-row cursor, gives id -1
		// rather than an exception.
		assertEquals(-1, contacts("findNext").id);
		assertEquals(lee, contacts("moveToIndex", 0).id);
		assertEquals(-1, contacts("moveToIndex", 2).id);

		// no name: every entry, by name
		found = contacts("findFirstByName", null, 0);
		assertEquals(3, found.cursor_rows_numbers);
		// Kim sorts before Lee, so the name-ordered cursor starts at Kim.
		assertEquals(kim, found.id);
	}
}
