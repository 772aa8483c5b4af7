package com.skt.skaf;

import com.skt.skaf.OA00041150.OA00041150;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tests on the running app: started before each test, finished after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningAppTest {
	protected ActivityController<OA00041150> app;
	protected SKAF_Activity activity;

	@Before
	public void startApp() {
		app = TestApp.start();
		activity = app.get();
	}

	@After
	public void stopApp() {
		TestApp.stop(app);
	}
}
