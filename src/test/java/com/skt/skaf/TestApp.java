package com.skt.skaf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.skt.skaf.OA00041150.OA00041150;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

/** Starts the app as Android and the window system would, and plays the kernel's part. */
final class TestApp {
	static final String KERNEL = "SKAF_Kernel";

	private TestApp() {
	}

	/** Launches the activity, then creates and sizes its surface, as the window system does. */
	static ActivityController<OA00041150> start() {
		return start(null);
	}

	/** As start(), launched with the given intent. */
	static ActivityController<OA00041150> start(Intent intent) {
		ActivityController<OA00041150> controller = Robolectric.buildActivity(OA00041150.class, intent).setup();
		SKAF_Activity activity = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SKAF_SurfaceView) field(activity, "surfaceview"))
				.getFakeSurfaceHolder();
		// The surface is sized to the whole display, as read from the activity's dsp.
		int width = activity.dsp.getWidth();
		int height = activity.dsp.getHeight();
		// Iterates a copy, so a callback that adds or removes callbacks does not disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, width, height);
		}
		idle();
		return controller;
	}

	/** Ends the app through its life cycle, as the user finishing it does. */
	static void stop(ActivityController<OA00041150> controller) {
		// Finishing first keeps the activity finishing through pause, stop and destroy, as when
		// the user ends it.
		controller.get().finish();
		controller.pause().stop().destroy();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The calls the kernel has been handed, one line each. */
	static List<String> kernel() {
		// Runs pending main-looper work first, so kernel calls posted there are logged before they
		// are read.
		idle();
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(KERNEL)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** Calls a method by name, as the kernel does by JNI, private ones included. */
	static Object call(Object target, String name, Object... args) {
		// A Class target calls a static method, with no receiver.
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				// Matches on name and argument count only; a class's own methods are tried before
				// its superclasses'.
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					try {
						method.setAccessible(true);
						return method.invoke(target instanceof Class ? null : target, args);
					} catch (ReflectiveOperationException e) {
						// Exceptions thrown by the method itself arrive here too, as the cause of
						// the wrapped one.
						throw new AssertionError(e);
					}
				}
			}
		}
		throw new AssertionError("no method " + name);
	}

	/** Reads a field, private ones included. */
	static Object field(Object target, String name) {
		try {
			return declared(target, name).get(target);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Sets a field, private ones included. */
	static void set(Object target, String name, Object value) {
		try {
			declared(target, name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The target must be an instance; a subclass field hides a superclass field of the same name.
	 */
	private static Field declared(Object target, String name) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}
}
