/*
 * Starts the app through TestApp, walks it through life-cycle steps, and checks the order of the
 * native lines TestApp.kernel() records. A second test checks that the licence call returns -1
 * without finishing, and that only the licence failure message finishes the activity.
 */
package com.skt.skaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.skt.skaf.OA00041150.OA00041150;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app's life cycle and its licence, as the kernel sees them. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void lifecycleReachesTheKernel() {
		ActivityController<OA00041150> app = TestApp.start();
		app.pause().stop().restart().start().resume();
		List<String> kernel = TestApp.kernel();
		// Last indexes are used for the lines the first start already recorded once, so the checks
		// look at the second round.
		int pause = kernel.lastIndexOf("native_onPause");
		// The pause event must be recorded. The later checks require onPause before onStop, then
		// onRestart, onStart, the resume event and onResume, in that order.
		assertTrue(kernel.indexOf("native_HWI_event " + SKAF.TM_APP_PAUSE + " 0 0") >= 0);
		assertTrue(pause < kernel.indexOf("native_onStop"));
		assertTrue(kernel.indexOf("native_onStop") < kernel.indexOf("native_onRestart"));
		assertTrue(kernel.indexOf("native_onRestart") < kernel.lastIndexOf("native_onStart"));
		assertTrue(kernel.lastIndexOf("native_onStart") < kernel.lastIndexOf("native_HWI_event " + SKAF.TM_APP_RESUME + " 0 0"));
		assertTrue(kernel.lastIndexOf("native_HWI_event " + SKAF.TM_APP_RESUME + " 0 0") < kernel.lastIndexOf("native_onResume"));

		// finishing cancels the kernel's timers
		SKAF_Activity activity = app.get();
		// Timer 1 is set before the app is stopped, then a second of main-looper time passes. The
		// absence of its callback line shows that finishing cancelled it.
		activity.mTimer.setTimer(1, 100, 0);
		TestApp.stop(app);
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
		assertTrue(TestApp.kernel().contains("native_onDestroy"));
		assertFalse(TestApp.kernel().contains("native_Timer_invoke_callback 1"));
		// After the stop, SKAF.isFirst is true again.
		assertTrue(SKAF.isFirst);
	}

	@Test
	public void licenceIsRefusedAndItsFailureFinishesTheApp() {
		ActivityController<OA00041150> app = TestApp.start();
		SKAF_Activity activity = app.get();
		// The licence call returns -1 and, on its own, does not finish the activity.
		assertEquals(-1, TestApp.call(activity, "ARM_execute", "OA00041150"));
		assertFalse(activity.isFinishing());
		// The finish happens only when the ARM_FAIL message is handled, which TestApp.idle lets
		// run.
		activity.mHandler.sendEmptyMessage(SKAF_Handler.ARM_FAIL);
		TestApp.idle();
		assertTrue(activity.isFinishing());
		app.pause().stop().destroy();
	}
}
