/*
 * Checks the kernel's timers by advancing the main looper's clock and counting the lines the
 * kernel was handed.
 */
package com.skt.skaf;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The kernel's timers, fired through the activity's handler. */
public class TimerTest extends RunningAppTest {
	private SKAF_TIMER timer;

	@Before
	public void setUp() {
		timer = activity.mTimer;
	}

	private static long count(String line) {
		// The kernel log is read whole each time, so counts are totals since the test began.
		return TestApp.kernel().stream().filter(line::equals).count();
	}

	private static void wait(int millis) {
		// Runs the messages that fall due within that span of looper time.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void countedTimerFiresItsCountThenFinishes() {
		timer.setTimer(1, 100, 3);
		wait(99);
		assertEquals(0, count("native_Timer_invoke_callback 1"));
		// With a 100 ms period and a count of 3, firings come at 100, 200 and 300 ms only.
		wait(1000);
		assertEquals(3, count("native_Timer_invoke_callback 1"));
		assertEquals(1, count("native_Timer_invoke_finish_callback 1"));
		assertEquals(0, timer.mTimerList.size());
	}

	@Test
	public void repeatingTimerFiresUntilCancelled() {
		timer.setTimer(2, 100, 0);
		// By 350 ms, firings at 100, 200 and 300 ms have run.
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
		// By 150 ms, each timer has fired once, at 100 ms.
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
