/*
 * Exercises the app's screen side. This covers the surface view that shows the kernel's bitmap and
 * reports the soft keypad, key and touch input passed to the kernel, the text box driven by the
 * kernel's calls, and notifications, toasts and the status indicator. A fake holder records what
 * the view draws and posts. Each test then reads the resulting kernel lines or the Android
 * shadows. The indicator set with setIndicator shifts touch coordinates, so its state is set
 * before the touches that depend on it.
 */
package com.skt.skaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.skt.skaf.OA00041150.OA00041150;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The screen: drawing, keys and touch, the text box, and the notices the kernel shows. */
public class ScreenTest extends RunningAppTest {

	/** A surface whose canvas keeps the bitmap drawn on it. */
	static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * The last bitmap drawn with drawBitmap, and the canvas handed back on post; both stay
		 * null until the view draws.
		 */
		Bitmap drawn;
		Canvas posted;
		/**
		 * Every lock returns this one canvas, so the test can check that the view posts the same
		 * canvas it locked.
		 */
		final Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn = bitmap;
			}
		};

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
			posted = c;
		}
	}

	@Test
	public void surfaceShowsTheKernelsBitmapAndTellsOfTheKeypad() {
		SKAF_SurfaceView view = (SKAF_SurfaceView) TestApp.field(activity, "surfaceview");
		Surface surface = new Surface();
		// The holder is swapped in by field name before any draw, so the view draws through the
		// fake.
		TestApp.set(view, "mSurfaceHolder", surface);
		// UpdateDrawWindow locks the holder's canvas, draws mBitmap onto it and posts it, which
		// the two assertSame checks prove.
		view.UpdateDrawWindow();
		assertSame(TestApp.field(view, "mBitmap"), surface.drawn);
		assertSame(surface.canvas, surface.posted);

		// the soft keypad takes 200 pixels of a portrait screen below the indicator, then goes
		TestApp.call(activity, "setIndicator", true);
		int width = activity.dsp.getWidth();
		int full = activity.dsp.getHeight() - activity.getIndicatorHeight();
		// A gap of 200 below the full height counts as the keypad shown. A gap of 50 does not: the
		// kernel hears it as hidden with 50, never as shown with 50.
		view.surfaceChanged(surface, PixelFormat.RGB_565, width, full - 200);
		assertTrue(activity.getKeypadShowState());
		view.surfaceChanged(surface, PixelFormat.RGB_565, width, full - 50);
		view.surfaceChanged(surface, PixelFormat.RGB_565, width, full);
		assertFalse(activity.getKeypadShowState());
		// Destroying the surface is reported to the kernel as native_GRP_destroyed.
		view.surfaceDestroyed(surface);
		List<String> kernel = TestApp.kernel();
		assertTrue(kernel.contains("native_ImeChanged true 200"));
		assertFalse(kernel.contains("native_ImeChanged true 50"));
		assertTrue(kernel.contains("native_ImeChanged false 50"));
		assertTrue(kernel.contains("native_postMessage 0 73730 0 0"));
		assertTrue(kernel.contains("native_GRP_destroyed"));
	}

	@Test
	public void keysAndTouchReachTheKernel() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The back key is consumed and passed on as code 4 with no character, and the activity
		// does not finish.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
		assertFalse(activity.isFinishing());
		// KEYCODE_A reaches the kernel as code 29 with character 97, the lowercase a.
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// Keys sent through dispatchKeyEvent are reported with the action first, 1 for ACTION_UP,
		// then MENU's code 82.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));

		TestApp.call(activity, "setIndicator", true);
		// With the indicator shown the y value drops by 38, so 100 becomes 62, and the move at 20
		// is reported as 0 rather than a negative value.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 20, 0));
		TestApp.call(activity, "setIndicator", false);
		// With the indicator hidden, a y of 100 passes through unchanged.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
		// dispatchTouchEvent has its own kernel line, and its coordinates 5 and 6 arrive
		// unshifted.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));

		List<String> kernel = TestApp.kernel();
		assertTrue(kernel.contains("native_onKeyDown 4 0"));
		assertTrue(kernel.contains("native_onKeyUp 4 0"));
		assertTrue(kernel.contains("native_onKeyDown 29 97"));
		assertTrue(kernel.contains("native_ondispatchKeyEvent 1 82"));
		assertTrue(kernel.contains("native_onTouchEvent 0 10.0 62.0"));
		assertTrue(kernel.contains("native_onTouchEvent 2 10.0 0.0"));
		assertTrue(kernel.contains("native_onTouchEvent 1 10.0 100.0"));
		assertTrue(kernel.contains("native_dispatchTouchEvent 0 5.0 6.0"));
	}

	@Test
	public void textBoxKeepsWhatTheKernelSets() {
		// Setting the text also posts IME_STRING to the kernel.
		TestApp.call(activity, "SetText", "hello");
		assertEquals("hello", TestApp.call(activity, "GetText"));
		assertTrue(TestApp.kernel().contains("native_postMessage 0 " + SKAF.IME_STRING + " 0 0"));
		// A maximum of 3 cuts later text to its first three characters, and -1 lifts the limit
		// again.
		TestApp.call(activity, "SetTextMaxLength", 3);
		TestApp.call(activity, "SetText", "abcdef");
		assertEquals("abc", TestApp.call(activity, "GetText"));
		TestApp.call(activity, "SetTextMaxLength", -1);
		TestApp.call(activity, "SetText", "abcdef");
		assertEquals("abcdef", TestApp.call(activity, "GetText"));

		// On the six-character text, index 2 is accepted and read back, while 7 lies past the end
		// and is refused with false.
		assertEquals(true, TestApp.call(activity, "SetCaretIndex", 2));
		assertEquals(2, TestApp.call(activity, "GetCaretIndex"));
		assertEquals(false, TestApp.call(activity, "SetCaretIndex", 7));

		// Every input type from 0 to 5 reads back as it was set.
		for (int type = 0; type <= 5; type++) {
			TestApp.call(activity, "SetInputType", type);
			assertEquals(type, TestApp.call(activity, "GetInputType"));
		}
		// type 3 is for mail
		TestApp.call(activity, "SetInputType", 3);
		assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				((android.widget.EditText) TestApp.field(activity, "editText")).getInputType());
		// showKeyPad and hideKeyPad change the state returned by getKeypadShowState directly.
		TestApp.call(activity, "showKeyPad");
		assertTrue(activity.getKeypadShowState());
		TestApp.call(activity, "hideKeyPad");
		assertFalse(activity.getKeypadShowState());
	}

	@Test
	public void noticesAreShown() {
		NotificationManager notices = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		TestApp.call(activity, "setNotification", "Title", "Text");
		// The notice is posted with tag OA00041150 and id 0, the same pair that cancelNotification
		// clears.
		Notification notice = shadowOf(notices).getNotification("OA00041150", 0);
		assertTrue((notice.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// Tapping the ongoing notice starts the OA00041150 activity with START_FROM_ANN as its
		// action.
		Intent start = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(OA00041150.class.getName(), start.getComponent().getClassName());
		assertEquals(SKAF_Collaboration.START_FROM_ANN, start.getAction());
		TestApp.call(activity, "cancelNotification");
		assertNull(shadowOf(notices).getNotification("OA00041150", 0));

		TestApp.call(activity, "toastMessage", "Saved");
		// Idling lets the posted toast be shown before its text is read.
		TestApp.idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		TestApp.call(activity, "setIndicator", false);
		// Hiding the indicator sets FLAG_FULLSCREEN on the window, and showing it clears the flag.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		TestApp.call(activity, "setIndicator", true);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A window as tall as the display leaves no room for the indicator, so it reads hidden; 38
		// pixels less reads shown.
		activity.changeIndicatorSize(activity.dsp.getHeight());
		assertFalse(activity.getIndicatorShowState());
		activity.changeIndicatorSize(activity.dsp.getHeight() - 38);
		assertTrue(activity.getIndicatorShowState());
	}
}
