/*
 * Stand-in for the native SKAF kernel library (libOA00041150.so) that SKAF_Activity.loadApp
 * loads. The real kernel runs the application; this one does none of its work. It implements
 * every native method the Java layer declares and reports each call, with its arguments, as one
 * android.util.Log.i line under the tag "SKAF_Kernel", so a run shows what the kernel was handed.
 * Key and touch calls are not handled (false); there is no OBEX device here.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define T_E_NODEVICE (-67)
#define NO_OBEX_DEVICE "no OBEX device"

static void report(JNIEnv *env, const char *fmt, ...)
{
	char line[512];
	va_list ap;
	jclass log;
	jmethodID info;

	va_start(ap, fmt);
	vsnprintf(line, sizeof line, fmt, ap);
	va_end(ap);

	log = (*env)->FindClass(env, "android/util/Log");
	if (log == NULL)
		return;
	info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	if (info != NULL)
		(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "SKAF_Kernel"),
				(*env)->NewStringUTF(env, line));
	(*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string into buf, a null one as "null". */
static const char *text_of(JNIEnv *env, jstring s, char *buf, size_t size)
{
	const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	snprintf(buf, size, "%s", chars ? chars : "null");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, s, chars);
	return buf;
}

static int length_of(JNIEnv *env, jbyteArray a)
{
	return a ? (int) (*env)->GetArrayLength(env, a) : -1;
}

/* SKAF: keys, touch, hardware events */
JNIEXPORT jboolean JNICALL Java_com_skt_skaf_SKAF_native_1onKeyDown(JNIEnv *env, jclass c, jint key, jint unicode)
{ report(env, "native_onKeyDown %d %d", key, unicode); return JNI_FALSE; }

JNIEXPORT jboolean JNICALL Java_com_skt_skaf_SKAF_native_1onKeyMultiple(JNIEnv *env, jclass c, jint key, jint repeat, jint event)
{ report(env, "native_onKeyMultiple %d %d %d", key, repeat, event); return JNI_FALSE; }

JNIEXPORT jboolean JNICALL Java_com_skt_skaf_SKAF_native_1onKeyUp(JNIEnv *env, jclass c, jint key, jint unicode)
{ report(env, "native_onKeyUp %d %d", key, unicode); return JNI_FALSE; }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_native_1HWI_1event(JNIEnv *env, jclass c, jint event, jint x, jint y)
{ report(env, "native_HWI_event %d %d %d", event, x, y); }

JNIEXPORT jboolean JNICALL Java_com_skt_skaf_SKAF_native_1onTouchEvent(JNIEnv *env, jclass c, jint action, jfloat x, jfloat y)
{ report(env, "native_onTouchEvent %d %.1f %.1f", action, x, y); return JNI_FALSE; }

JNIEXPORT jboolean JNICALL Java_com_skt_skaf_SKAF_native_1ondispatchKeyEvent(JNIEnv *env, jclass c, jint action, jint key)
{ report(env, "native_ondispatchKeyEvent %d %d", action, key); return JNI_FALSE; }

JNIEXPORT jboolean JNICALL Java_com_skt_skaf_SKAF_native_1dispatchTouchEvent(JNIEnv *env, jclass c, jint action, jfloat x, jfloat y)
{ report(env, "native_dispatchTouchEvent %d %.1f %.1f", action, x, y); return JNI_FALSE; }

/* SKAF_Activity: life cycle */
JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1ImeChanged(JNIEnv *env, jobject o, jboolean show, jint codepage)
{ report(env, "native_ImeChanged %s %d", show ? "true" : "false", codepage); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1SKAF_1init(JNIEnv *env, jobject o, jstring appName)
{ char a[128]; report(env, "native_SKAF_init %s", text_of(env, appName, a, sizeof a)); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1finalize(JNIEnv *env, jobject o)
{ report(env, "native_finalize"); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1onCreate(JNIEnv *env, jobject o)
{ report(env, "native_onCreate"); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1onDestroy(JNIEnv *env, jobject o)
{ report(env, "native_onDestroy"); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1onPause(JNIEnv *env, jobject o)
{ report(env, "native_onPause"); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1onRestart(JNIEnv *env, jobject o)
{ report(env, "native_onRestart"); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1onResume(JNIEnv *env, jobject o)
{ report(env, "native_onResume"); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1onStart(JNIEnv *env, jobject o)
{ report(env, "native_onStart"); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1onStop(JNIEnv *env, jobject o)
{ report(env, "native_onStop"); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Activity_native_1JVM_1Init(JNIEnv *env, jobject o)
{ report(env, "native_JVM_Init"); }

/* SKAF_Asset */
JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Asset_SetThisPointer(JNIEnv *env, jobject o)
{ report(env, "SKAF_Asset.SetThisPointer"); }

/* SKAF_Handler: a JNIMessage with its four numbers */
JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Handler_native_1postMessage(JNIEnv *env, jobject o, jobject msg)
{
	jclass c = (*env)->GetObjectClass(env, msg);
	report(env, "native_postMessage %d %d %d %d",
			(*env)->GetIntField(env, msg, (*env)->GetFieldID(env, c, "category", "I")),
			(*env)->GetIntField(env, msg, (*env)->GetFieldID(env, c, "code", "I")),
			(*env)->GetIntField(env, msg, (*env)->GetFieldID(env, c, "param1", "I")),
			(*env)->GetIntField(env, msg, (*env)->GetFieldID(env, c, "param2", "I")));
}

/* SKAF_GenericIO */
JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1GenericIO_native_1GIO_1NotiCB(JNIEnv *env, jobject o, jint dh, jint msg, jint type)
{ report(env, "native_GIO_NotiCB %d %d %d", dh, msg, type); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1GenericIO_native_1GIO_1NotiCBEx(JNIEnv *env, jobject o, jint dh, jint msg, jint type, jbyteArray ex)
{ report(env, "native_GIO_NotiCBEx %d %d %d %d", dh, msg, type, length_of(env, ex)); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1GenericIO_native_1GIO_1Setup(JNIEnv *env, jobject o, jobject obj)
{ report(env, "native_GIO_Setup"); }

JNIEXPORT jint JNICALL Java_com_skt_skaf_SKAF_1GenericIO_native_1OBEX_1read(JNIEnv *env, jobject o, jbyteArray b, jint n, jint timeout)
{ report(env, "native_OBEX_read %d %d %d", length_of(env, b), n, timeout); return T_E_NODEVICE; }

JNIEXPORT jint JNICALL Java_com_skt_skaf_SKAF_1GenericIO_native_1OBEX_1write(JNIEnv *env, jobject o, jbyteArray b, jint n, jint timeout)
{ report(env, "native_OBEX_write %d %d %d", length_of(env, b), n, timeout); return T_E_NODEVICE; }

JNIEXPORT jstring JNICALL Java_com_skt_skaf_SKAF_1GenericIO_native_1OBEX_1ver(JNIEnv *env, jobject o)
{ report(env, "native_OBEX_ver"); return (*env)->NewStringUTF(env, NO_OBEX_DEVICE); }

JNIEXPORT jstring JNICALL Java_com_skt_skaf_SKAF_1GenericIO_native_1OBEX_1open(JNIEnv *env, jobject o, jstring path)
{ char p[128]; report(env, "native_OBEX_open %s", text_of(env, path, p, sizeof p)); return (*env)->NewStringUTF(env, NO_OBEX_DEVICE); }

JNIEXPORT jstring JNICALL Java_com_skt_skaf_SKAF_1GenericIO_native_1OBEX_1close(JNIEnv *env, jobject o)
{ report(env, "native_OBEX_close"); return (*env)->NewStringUTF(env, NO_OBEX_DEVICE); }

/* SKAF_SurfaceView */
JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1SurfaceView_native_1GRP_1destroyed(JNIEnv *env, jobject o)
{ report(env, "native_GRP_destroyed"); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1SurfaceView_initSKAF_1SurfaceView(JNIEnv *env, jobject o, jint w, jint h, jobject bitmap)
{ report(env, "initSKAF_SurfaceView %d %d", w, h); }

/* SKAF_TIMER */
JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1TIMER_native_1Timer_1invoke_1callback(JNIEnv *env, jclass c, jint id)
{ report(env, "native_Timer_invoke_callback %d", id); }

JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1TIMER_native_1Timer_1invoke_1finish_1callback(JNIEnv *env, jclass c, jint id)
{ report(env, "native_Timer_invoke_finish_callback %d", id); }

/* OMPSKAF_Sound */
JNIEXPORT void JNICALL Java_com_skt_skaf_OMPSKAF_1Sound_SetThisPointer(JNIEnv *env, jobject o)
{ report(env, "OMPSKAF_Sound.SetThisPointer"); }

JNIEXPORT void JNICALL Java_com_skt_skaf_OMPSKAF_1Sound_PlayDoneCallback(JNIEnv *env, jclass c)
{ report(env, "PlayDoneCallback"); }

/* SKAF_MobileProfile */
JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1MobileProfile_native_1Listener(JNIEnv *env, jclass c, jstring key, jint id, jint result)
{ char k[128]; report(env, "native_Listener %s %d %d", text_of(env, key, k, sizeof k), id, result); }

/* SKAF_Collaboration */
JNIEXPORT void JNICALL Java_com_skt_skaf_SKAF_1Collaboration_native_1COL_1completeCollaboration(JNIEnv *env, jobject o,
		jint session, jstring receiver, jstring action, jbyteArray outPouch, jint outPouchSize, jint result)
{
	char r[128], a[128];
	report(env, "native_COL_completeCollaboration %d %s %s %d %d %d", session, text_of(env, receiver, r, sizeof r),
			text_of(env, action, a, sizeof a), length_of(env, outPouch), outPouchSize, result);
}

JNIEXPORT jint JNICALL Java_com_skt_skaf_SKAF_1Collaboration_native_1COL_1ReceiveCollaboration(JNIEnv *env, jobject o,
		jstring receiver, jstring action, jbyteArray mime, jbyteArray inPouch, jint inPouchSize,
		jbyteArray outPouch, jint outPouchSize, jint session, jint flag)
{
	char r[128], a[128];
	report(env, "native_COL_ReceiveCollaboration %s %s %d %d %d %d %d %d %d", text_of(env, receiver, r, sizeof r),
			text_of(env, action, a, sizeof a), length_of(env, mime), length_of(env, inPouch), inPouchSize,
			length_of(env, outPouch), outPouchSize, session, flag);
	return 1;
}
