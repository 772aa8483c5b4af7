/*
 * Calls the activity's collaboration object by reflection through its jvm_ methods, as the kernel
 * would. The tests check which activities, services and broadcasts it starts, what it writes to
 * the out pouch file, and which native lines TestApp.kernel() records. Each request writes the in
 * pouch to a temporary file and passes both file paths joined by "###" under session 55, so each
 * completion can be found by that session in the recorded lines. The tests cover the contact
 * picker round trip, call and save-contact requests, launching another installed app and relaying
 * its result broadcasts, and requests that arrive from other apps as new intents.
 */
package com.skt.skaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.skaf.OA00041150.OA00041150;
import com.skt.skaf.OA00041150.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Collaboration with other apps: requests the kernel makes, and requests it receives. */
public class CollaborationTest extends RunningAppTest {
	/**
	 * This is the result code both the picker and the relayed results are expected to carry.
	 */
	private static final int RESULT_OK = Activity.RESULT_OK;

	/**
	 * The rule gives each test fresh in and out pouch files and deletes them afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Object collaboration;

	@Before
	public void setUp() {
		// Read from the running activity's private field, so the tests drive the same instance the
		// activity uses.
		collaboration = TestApp.field(activity, "collaboration");
	}

	/** The kernel's request: pouch paths "in###out", session 55. */
	private Object request(String receiver, String action, String inPouch) throws IOException {
		// Only the in pouch is written here. out.txt is left for the code under test to create,
		// and outPouch reads it back.
		File in = new File(folder.getRoot(), "in.txt");
		Files.write(in.toPath(), inPouch.getBytes(StandardCharsets.UTF_8));
		byte[] paths = (in.getPath() + "###" + new File(folder.getRoot(), "out.txt").getPath()).getBytes();
		// The out buffer is the three bytes of "out", passed with its length.
		byte[] out = "out".getBytes();
		// The arguments are the receiver, action, path bytes, in pouch and its length, out buffer
		// and its length, and the session id. The return value is the result of the request, and 1
		// where the tests expect it to be taken.
		return TestApp.call(collaboration, "jvm_COL_requestCollaboration", receiver, action, paths,
				inPouch.getBytes(), inPouch.length(), out, out.length, 55);
	}

	private String outPouch() throws IOException {
		// Files.readAllBytes throws if out.txt was never written, so a missing pouch fails the
		// test.
		return new String(Files.readAllBytes(new File(folder.getRoot(), "out.txt").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void pickedContactIsWrittenToThePouch() throws IOException {
		// The two contacts differ by the EMAIL part, so the loop checks a pouch both with and
		// without it.
		TestContacts.register();
		TestContacts.add(activity, 11, "Hong Gildong", "0101234567", "hong@example.com");
		TestContacts.add(activity, 12, "Kim Cheolsu", "0109876543", null);
		ShadowActivity shadow = shadowOf((Activity) activity);
		// The picker sorts by display name, so row 0 is the Hong entry and row 1 is the Kim entry.
		String[] expected = {"#NAME:Hong Gildong#NUMBER:0101234567#EMAIL:hong@example.com",
				"#NAME:Kim Cheolsu#NUMBER:0109876543"};
		// Each pass makes a fresh request and taps a different row, so both pouch forms go through
		// the whole round trip.
		for (int row = 0; row < 2; row++) {
			assertEquals(1, request("com.skt.skaf.COL.REQ.CONATACTAPP", "android.intent.action.GET_CONTENT", ""));
			// The request starts the picker for a result. Robolectric does not run started
			// activities, so the intent is taken from the shadow and the picker is built by hand
			// from it.
			Intent pick = shadow.getNextStartedActivityForResult().intent;
			assertEquals(SKAF_ContactPickActivity.class.getName(), pick.getComponent().getClassName());

			ActivityController<SKAF_ContactPickActivity> picker = Robolectric.buildActivity(SKAF_ContactPickActivity.class, pick).setup();
			ListView list = picker.get().findViewById(R.id.contactListView);
			assertEquals(2, list.getAdapter().getCount());
			android.view.View item = list.getAdapter().getView(row, null, list);
			// substring(6, ...) drops the six characters of "#NAME:" and stops at "#NUMBER",
			// leaving the bare name, for example "Hong Gildong".
			assertEquals(expected[row].substring(6, expected[row].indexOf("#NUMBER")),
					((TextView) item.findViewById(R.id.TextView01)).getText().toString());
			// The number view is checked only for being contained in the expected pouch.
			assertTrue(expected[row].contains(((TextView) item.findViewById(R.id.TextView02)).getText()));
			shadowOf(list).performItemClick(row);
			assertEquals(RESULT_OK, shadowOf(picker.get()).getResultCode());

			// Passing the picker's result back to the requesting activity completes the session.
			// The out pouch then holds the contact and the kernel line carries session 55 and the
			// pouch length, for example the length of expected[0].
			shadow.receiveResult(pick, RESULT_OK, shadowOf(picker.get()).getResultIntent());
			assertEquals(expected[row], outPouch());
			assertTrue(TestApp.kernel().contains("native_COL_completeCollaboration 55 com.skt.skaf.COL.REQ.CONATACTAPP "
					+ "android.intent.action.GET_CONTENT 3 " + expected[row].length() + " " + RESULT_OK));
		}

		// backing out of the picker completes the session with nothing picked
		assertEquals(1, request("com.skt.skaf.COL.REQ.CONATACTAPP", "android.intent.action.GET_CONTENT", ""));
		// The picker is built again, but this time it is left with the back key instead of a tap.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		ActivityController<SKAF_ContactPickActivity> picker = Robolectric.buildActivity(SKAF_ContactPickActivity.class, pick).setup();
		picker.get().onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker.get()).getResultCode());
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, shadowOf(picker.get()).getResultIntent());
		// A cancelled pick still reaches the kernel, with a pouch length of 0 and RESULT_CANCELED.
		assertTrue(TestApp.kernel().contains("native_COL_completeCollaboration 55 com.skt.skaf.COL.REQ.CONATACTAPP "
				+ "android.intent.action.GET_CONTENT 3 0 " + Activity.RESULT_CANCELED));

		// a contact with no name is picked as well
		long nameless = TestContacts.add(activity, 13, null, "0105555555", null);
		// The result here is built by hand from the nameless row's id, without going through the
		// picker.
		assertEquals(1, request("com.skt.skaf.COL.REQ.CONATACTAPP", "android.intent.action.GET_CONTENT", ""));
		pick = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(pick, RESULT_OK, new Intent().setData(android.content.ContentUris.withAppendedId(
				android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, nameless)));
		// Only the end is checked, so the form of an empty name is left open.
		assertTrue(outPouch().endsWith("#NUMBER:0105555555"));
	}

	@Test
	public void callAndAddContactAreStartedAndCompletedOnResume() throws IOException {
		// A call request is taken at once and starts ACTION_CALL with a tel: Uri made from the
		// #NUMBER field.
		assertEquals(1, request("com.skt.skaf.COL.REQ.CALLAPP", Intent.ACTION_SEND, "#NUMBER:0101234567"));
		Intent call = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:0101234567"), call.getData());
		// The call's completion line is expected only after the activity has been paused and
		// resumed.
		app.pause().resume();
		assertTrue(TestApp.kernel().contains("native_COL_completeCollaboration 55 com.skt.skaf.COL.REQ.CALLAPP "
				+ Intent.ACTION_SEND + " 21 0 " + RESULT_OK));

		// A save request turns the pouch's NAME, NUMBER and EMAIL fields into the name, phone and
		// email extras of an ACTION_INSERT intent.
		assertEquals(1, request("com.skt.skaf.COL.REQ.CONATACTAPP", "com.skt.skaf.action.SAVE",
				"#NAME:Hong Gildong#NUMBER:0101234567#EMAIL:hong@example.com"));
		Intent insert = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("Hong Gildong", insert.getStringExtra("name"));
		assertEquals("0101234567", insert.getStringExtra("phone"));
		assertEquals("hong@example.com", insert.getStringExtra("email"));

		// the pouch of a contact without a mail address
		assertEquals(1, request("com.skt.skaf.COL.REQ.CONATACTAPP", "com.skt.skaf.action.SAVE", "#NAME:Kim#NUMBER:0109876543"));
		// A pouch without an #EMAIL field still gives the phone extra but no email extra.
		insert = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals("0109876543", insert.getStringExtra("phone"));
		assertEquals(null, insert.getStringExtra("email"));
	}

	@Test
	public void otherAppsAreStartedWhenInstalled() throws IOException {
		// Both requests fail here with the codes shown. The second succeeds later, once a launcher
		// activity of the package resolves.
		assertEquals(-62, request("com.skt.skaf.COL.REQ.EMAILAPP", "android.intent.action.ATTACH", ""));
		assertEquals(-28, request("OA00000001", "com.skt.skaf.action.VIEW", "in"));

		// A launcher ResolveInfo for the package makes it look installed to the package manager,
		// so the same request then returns 1.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.skt.skaf.OA00000001";
		launcher.activityInfo.name = "com.skt.skaf.OA00000001.OA00000001";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.skt.skaf.OA00000001"), launcher);
		assertEquals(1, request("OA00000001", "com.skt.skaf.action.VIEW", "in"));
		// The started intent targets the resolved launcher component and carries the in pouch,
		// session 55 and this app's package as the requester.
		Intent started = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(new ComponentName("com.skt.skaf.OA00000001", "com.skt.skaf.OA00000001.OA00000001"), started.getComponent());
		assertEquals("in", new String(started.getByteArrayExtra(SKAF_Collaboration.SKAF_INPOUCH)));
		assertEquals(55, started.getIntExtra(SKAF_Collaboration.SKAF_SESSION_ID, 0));
		assertEquals("com.skt.skaf.OA00041150", started.getStringExtra(SKAF_Collaboration.SKAF_COL_REQAPP));

		// a second request while the first is pending: each result reaches the kernel once
		assertEquals(1, TestApp.call(collaboration, "jvm_COL_requestCollaboration", "OA00000001", "com.skt.skaf.action.VIEW",
				"in###out".getBytes(), "in".getBytes(), 2, "out".getBytes(), 3, 56));
		// One result intent is built and copied for each session, with only the session id
		// changing.
		Intent result = new Intent("com.skt.skaf.action.Result")
				.putExtra(SKAF_Collaboration.SKAF_COL_RESULT, RESULT_OK)
				.putExtra(SKAF_Collaboration.SKAF_COL_RECVAPP, "com.skt.skaf.OA00041150")
				.putExtra(SKAF_Collaboration.SKAF_OUTPOUCH, "done".getBytes())
				.putExtra(SKAF_Collaboration.SKAF_OUTPOUCH_SIZE, 4);
		// Each session's completion must appear exactly once. The recorded receiver is the short
		// name OA00041150, not the package name sent in the extra.
		for (int session : new int[] {55, 56}) {
			activity.sendBroadcast(new Intent(result).putExtra(SKAF_Collaboration.SKAF_SESSION_ID, session));
			assertEquals(1, java.util.Collections.frequency(TestApp.kernel(),
					"native_COL_completeCollaboration " + session + " OA00041150 com.skt.skaf.action.Result 4 4 " + RESULT_OK));
		}
		Intent anyResult = new Intent("com.skt.skaf.action.Result");
		// Once both pending sessions are answered, no receiver for the result action is left
		// registered.
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(anyResult));

		// while a call is on, a request is refused and keeps nothing
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With the phone ringing, the request returns -38 and registers no result receiver.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(-38, request("OA00000001", "com.skt.skaf.action.VIEW", "in"));
		// The idle state is set again so the call state is back to idle for the check below.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(anyResult));
	}

	@Test
	public void receivedRequestsReachTheKernelAndCompletionsTheRequester() {
		// This is a request as another app would send it: session 8, the requester's package, and
		// the in pouch with its size.
		Intent request = new Intent("com.skt.skaf.action.VIEW")
				.putExtra(SKAF_Collaboration.SKAF_SESSION_ID, 8)
				.putExtra(SKAF_Collaboration.SKAF_COL_REQAPP, "com.skt.skaf.OA00000001")
				.putExtra(SKAF_Collaboration.SKAF_INPOUCH, "in".getBytes())
				.putExtra(SKAF_Collaboration.SKAF_INPOUCH_SIZE, 2);
		// A copy of the request marked as a service request. Its recorded line ends in 0x11
		// instead of 0.
		Intent serviceRequest = new Intent(request).putExtra("SERVICE", "svc").putExtra(SKAF_Collaboration.JAVA_REQ, true);
		// Every received line shares this prefix up to the trailing value, which the checks add as
		// 0 or 0x11.
		String received = "native_COL_ReceiveCollaboration com.skt.skaf.OA00000001 com.skt.skaf.action.VIEW 21 2 2 21 0 8 ";
		// a request that comes before the kernel has taken the launch intent waits for it
		app.newIntent(request);
		// The request arrived before checkCreateIntent ran, so nothing has reached the kernel yet.
		assertFalse(TestApp.kernel().contains(received + 0));
		// Running checkCreateIntent passes on the waiting request.
		TestApp.call(activity, "checkCreateIntent");
		assertTrue(TestApp.kernel().contains(received + 0));
		// Once the launch intent has been taken, a new intent reaches the kernel at once.
		app.newIntent(serviceRequest);
		assertTrue(TestApp.kernel().contains(received + 0x11));

		// A completion with a trailing 0 is sent back as a broadcast of the result action. It
		// carries the requester's package, the session and the out pouch.
		TestApp.call(collaboration, "jvm_COL_completeCollaboration", 8, "OA00000001", "com.skt.skaf.action.VIEW",
				"res".getBytes(), 3, RESULT_OK, 0);
		java.util.List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The last broadcast sent is taken as the result to check.
		Intent result = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.skt.skaf.action.Result", result.getAction());
		assertEquals("com.skt.skaf.OA00000001", result.getStringExtra(SKAF_Collaboration.SKAF_COL_RECVAPP));
		assertEquals(8, result.getIntExtra(SKAF_Collaboration.SKAF_SESSION_ID, 0));
		assertEquals("res", new String(result.getByteArrayExtra(SKAF_Collaboration.SKAF_OUTPOUCH)));

		// A completion with 0x10 and a class name starts that class as a service. The package is
		// the class name without its last segment, and the category is "com.skt.skaf.category."
		// followed by the request's SERVICE value.
		TestApp.call(collaboration, "jvm_COL_completeCollaboration", 8, "com.other.app.ColService", "com.skt.skaf.action.VIEW",
				"res".getBytes(), 3, RESULT_OK, 0x10);
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(new ComponentName("com.other.app", "com.other.app.ColService"), service.getComponent());
		assertTrue(service.hasCategory("com.skt.skaf.category.svc"));

		// only service completions end a pending service request, so a new one is taken
		app.newIntent(serviceRequest.putExtra(SKAF_Collaboration.SKAF_SESSION_ID, 9));
		// putExtra has changed serviceRequest itself to session 9, and the recorded line shows
		// that session.
		assertTrue(TestApp.kernel().contains(received.replace(" 8 ", " 9 ") + 0x11));
		// the requester named the short way, as onActivityResult hands it on
		TestApp.call(collaboration, "jvm_COL_completeCollaboration", 9, "OA00000001", "com.skt.skaf.action.VIEW",
				"res".getBytes(), 3, RESULT_OK, 0x10);
		// The short name OA00000001 is widened to the package com.skt.skaf.OA00000001 and the
		// class of the same name inside it.
		assertEquals(new ComponentName("com.skt.skaf.OA00000001", "com.skt.skaf.OA00000001.OA00000001"),
				shadowOf(activity.getApplication()).getNextStartedService().getComponent());
	}
}
