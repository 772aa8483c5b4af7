/*
 * Shows an RGB_565 bitmap on a SurfaceView and reports surface lifecycle events to the activity.
 * The constructor allocates the bitmap at the given size and passes that same Bitmap to native
 * code through initSKAF_SurfaceView. Each redraw locks the holder's canvas, copies the bitmap
 * through draw and posts the canvas. Surface creation and destruction post TM_WM_VALID or
 * TM_WM_INVALID as POST_MESSAGE to the activity handler. surfaceChanged works out whether a soft
 * keypad is showing from how much the surface shrank, and sends ON_CREATE once, gated by the
 * static SKAF.isFirst. The context must be a SKAF_Activity, because every callback casts it.
 */
package com.skt.skaf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class SKAF_SurfaceView 
		extends SurfaceView
		implements SurfaceHolder.Callback {
	
	/** Native Context **/
	private int mNativeContext;

	/** Stay Awake **/
	public static boolean mStateonResumed = false;		
	/**
	 * Applied to the holder's keep-screen-on flag by updateSurfaceScreenOn, which runs on setup
	 * and after each UpdateDrawWindow; it starts false.
	 */
	private boolean mStayAwake;		
	private SurfaceHolder mSurfaceHolder;
	
	private Context activity;
	private int DisplayWidth;
	private int DisplayHeight;
	/**
	 * Shared by the three lock, draw and unlock sequences; each one assigns it from lockCanvas
	 * before its finally block tests it, so a null canvas is never unlocked.
	 */
	private Canvas mCanvas = null;
	private Bitmap mBitmap = null;

	/** Debug Tag **/
	String tag = SKAF.SKAF_LOG + getClass().getName();

	public SKAF_SurfaceView(Context context, int width, int height) {
		super(context);
		activity = context;

		mSurfaceHolder = getHolder();
		// Registering this view as the callback is what routes surfaceCreated, surfaceChanged and
		// surfaceDestroyed here.
		mSurfaceHolder.addCallback(this);		
		
		DisplayHeight = height;
		DisplayWidth = width;

		// RGB_565 uses 2 bytes per pixel, so 480x800 takes 768,000 bytes; the bitmap must exist
		// before the native init call, which receives this same reference.
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		initSKAF_SurfaceView(width, height, mBitmap);
	}

	/**
	 * Calls super.draw first, then paints the bitmap unscaled at the origin with no Paint; a
	 * surface larger than the bitmap keeps whatever super drew outside it.
	 */
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(mBitmap != null){
			canvas.drawBitmap(mBitmap, 0, 0, null);	
		}else{
	    	Log.e(tag, "draw : mBitmap == null");
		}
	}
	
	/**
	 * There is no catch, so an exception from draw still unlocks the canvas in finally and then
	 * propagates, which skips the keep-screen-on refresh.
	 */
	public void UpdateDrawWindow() {
		try {
			// Passing null locks the whole surface; lockCanvas returns null while the surface is
			// not ready, and then nothing is drawn.
			mCanvas = mSurfaceHolder.lockCanvas(null);
			if(mCanvas != null)
				draw(mCanvas);
		} finally {
			if(mCanvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(mCanvas);
			}
		}
		updateSurfaceScreenOn();
	}
	
	public void surfaceCreated(SurfaceHolder holder) {

	    invalidate();
	    
	    // Lifecycle notices go through the activity handler as POST_MESSAGE rather than being sent
	    // to native code directly; surfaceDestroyed posts the sibling code.
	    final JNIMessage msg = new JNIMessage(0, SKAF.TM_WM_VALID, 0, 0);
	    Message message = ((SKAF_Activity)(activity)).mHandler.obtainMessage(SKAF_Handler.POST_MESSAGE, msg);
    	    ((SKAF_Activity)(activity)).mHandler.sendMessage(message);

    	    // isFirst is still true on the first creation because surfaceChanged clears it only
    	    // afterwards; getHeight is the view's current height.
    	    if(SKAF.isFirst)
    	    	((SKAF_Activity)(activity)).changeIndicatorSize(getHeight());
	}
	
	private native void native_GRP_destroyed();
	
	/**
	 * Unlike UpdateDrawWindow, it logs and swallows exceptions from locking or drawing and does
	 * not refresh keep-screen-on.
	 */
	private void updateWindow() {
		try {
			mCanvas = mSurfaceHolder.lockCanvas(null);
			
			if(mCanvas == null) {
		    	Log.e(tag, "updateWindow try draw fail mCanvas == null");
				return ;
			}
			draw(mCanvas);
		} catch(Exception e) {
	    	Log.e(tag, "updateWindow try draw fail");
			return ;
		} finally {
			if(mCanvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(mCanvas);
			}
		}	
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	    if(((SKAF_Activity)this.activity).getIndicatorShowState()){
	    	// Space left after the indicator and the surface: with DisplayHeight 800, an indicator
	    	// of 38 and a surface height of 462, this gives 300, which is above 100, so the keypad
	    	// is marked shown with 300; a height of 762 gives 0, which hides a keypad already
	    	// marked shown.
	    	int keypadHeight = DisplayHeight - ((SKAF_Activity)this.activity).getIndicatorHeight();
	    	keypadHeight = keypadHeight - height;
	    
	    	if(SKAF.G_DISPLAY_TYPE == 0) { // Portrait only
	    		if(SKAF.G_isScreenOff == false) { // ScreenOff state is lock..

	    			// Skips the check when width and height are swapped; for example, a 480x800
	    			// display with an 800x480 surface.
	    			if((DisplayWidth != height)||(DisplayHeight != width)) // is not landscape
	    			{
			    		if(keypadHeight >= 0){  // 키패드 표시 실행부분
			    			// A shrink of 100 pixels or less counts as no keypad; a negative value
			    			// leaves the keypad state unchanged.
			    			if(keypadHeight > 100){
			    				if(!((SKAF_Activity)this.activity).IsSearchButtonPressed()){ // 서치키를 눌렀을때는 키패드 표시를 하지않음
				    				((SKAF_Activity)this.activity).setKeypadShowState(true, keypadHeight);
			    				}
			    			} else if(((SKAF_Activity)this.activity).getKeypadShowState()){
			    				((SKAF_Activity)this.activity).setKeypadShowState(false, keypadHeight);
			    			}
			    		}
	    			}
	    		}
	    	}
	    }

		// The surface is redrawn after every change, whether or not the keypad state changed.
		try {
		    mCanvas = mSurfaceHolder.lockCanvas(null);
		    if (mCanvas != null) 
		        draw(mCanvas);
		} finally {
			if (mCanvas != null) {
			    mSurfaceHolder.unlockCanvasAndPost(mCanvas);
			}
		}
		
		
		// isFirst is cleared here, after the first change, so ON_CREATE is sent once;
		// surfaceCreated relies on it still being set to size the indicator.
		if(SKAF.isFirst)
		{
		    SKAF.isFirst = false;
		    ((SKAF_Activity)this.activity).mHandler.sendEmptyMessage(SKAF_Handler.ON_CREATE);
		}
	}
	
   	public void surfaceDestroyed(SurfaceHolder holder) {

	    // Posted through the handler, like the TM_WM_VALID notice in surfaceCreated, rather than
	    // sent to native code directly.
	    final JNIMessage msg = new JNIMessage(0, SKAF.TM_WM_INVALID, 0, 0);
	    Message message = ((SKAF_Activity)(activity)).mHandler.obtainMessage(SKAF_Handler.POST_MESSAGE, msg);
    	    ((SKAF_Activity)(activity)).mHandler.sendMessage(message);
    	    
    	    if(SKAF.isCovering)
    		    SKAF.isCovering = false;
    	    
    	    // The native teardown runs after the invalid notice has been queued and isCovering has
    	    // been cleared.
    	    native_GRP_destroyed();
	}
	
	/**
	 * The holder argument is ignored; only mStayAwake is applied to the stored holder.
	 */
	public void setup( SurfaceHolder holder ) {
		updateSurfaceScreenOn();
	}
	
	public void stopStartImage() {
		
	}
	
	private void updateSurfaceScreenOn() {
		if(mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(mStayAwake);
		}
	}
	
	
	private native void initSKAF_SurfaceView(int width, int height, Bitmap bitmap);
}
