/*
 * Launches the app through TestApp.start and checks the kernel lines the launch leaves: init with
 * the app id, the surface view sized to the display, and the lifecycle calls. The lines are
 * printed as well, to help read a failure.
 */
package com.skt.skaf;

import static org.junit.Assert.assertTrue;

import com.skt.skaf.OA00041150.OA00041150;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: Android launches the app, the window system gives it a surface. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchReachesTheKernel() {
		ActivityController<OA00041150> app = TestApp.start();
		List<String> kernel = TestApp.kernel();
		for (String line : kernel) {
			System.out.println(TestApp.KERNEL + ": " + line);
		}
		SKAF_Activity activity = app.get();
		assertTrue(kernel.contains("native_SKAF_init OA00041150"));
		assertTrue(kernel.contains("initSKAF_SurfaceView " + activity.dsp.getWidth() + " " + activity.dsp.getHeight()));
		int create = kernel.indexOf("native_onCreate");
		assertTrue(kernel.indexOf("native_onStart") >= 0);
		assertTrue(kernel.indexOf("native_onResume") > kernel.indexOf("native_onStart"));
		// The 73729 message must be posted before native_onCreate, and onResume must follow
		// onStart.
		assertTrue(create > kernel.indexOf("native_postMessage 0 73729 0 0"));
		TestApp.stop(app);
	}
}
