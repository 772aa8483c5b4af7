package com.skt.skaf;

import static org.junit.Assert.assertEquals;

import com.skt.skaf.OA00041150.OA00041150;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The kernel's timers, fired through the activity's handler. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {
	private ActivityController<OA00041150> app;
	private SKAF_TIMER timer;

	@Before
	public void start() {
		app = TestApp.start();
		timer = ((SKAF_Activity) app.get()).mTimer;
	}

	@After
	public void stop() {
		TestApp.stop(app);
	}

	private static long count(String line) {
		return TestApp.kernel().stream().filter(line::equals).count();
	}

	private static void wait(int millis) {
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void countedTimerFiresItsCountThenFinishes() {
		timer.setTimer(1, 100, 3);
		wait(99);
		assertEquals(0, count("native_Timer_invoke_callback 1"));
		wait(1000);
		assertEquals(3, count("native_Timer_invoke_callback 1"));
		assertEquals(1, count("native_Timer_invoke_finish_callback 1"));
		assertEquals(0, timer.mTimerList.size());
	}

	@Test
	public void repeatingTimerFiresUntilCancelled() {
		timer.setTimer(2, 100, 0);
		wait(350);
		assertEquals(3, count("native_Timer_invoke_callback 2"));
		timer.cancelTimer(2);
		assertEquals(1, count("native_Timer_invoke_finish_callback 2"));
		wait(500);
		assertEquals(3, count("native_Timer_invoke_callback 2"));
	}

	@Test
	public void cancellingAllTimersStopsThemWithoutFinishing() {
		timer.setTimer(3, 100, 0);
		timer.setTimer(4, 100, 5);
		wait(150);
		timer.cancelAllTimer();
		wait(1000);
		assertEquals(1, count("native_Timer_invoke_callback 3"));
		assertEquals(1, count("native_Timer_invoke_callback 4"));
		assertEquals(0, count("native_Timer_invoke_finish_callback 3"));
		assertEquals(0, count("native_Timer_invoke_finish_callback 4"));
		assertEquals(0, timer.mTimerList.size());
	}
}
