/*
 * Runs repeating timers for native code, using SKAF_Handler's TIMER_TASK messages. setTimer
 * records a TimerObj in mTimerList and schedules one delayed message whose obj is that TimerObj.
 * doTimer consumes such a message, calls the native callback and reschedules: a count of zero or
 * less repeats forever, while a positive count counts down and, on its last firing, removes the
 * entry and sends the finish callback. Cancelling uses the TimerObj as the token, so the list
 * entry and the pending message must be the same object. SKAF_TimerTask is a separate,
 * self-contained counter that gets its handler from SKAF.activity.
 */
package com.skt.skaf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

/**
 * Repeating timers driven by the handler's TIMER_TASK message, each message carrying its
 * TimerObj and firing native callbacks.
 */
public final class SKAF_TIMER {
    
    /**
     * Each entry is the exact object carried as the message obj, and removeMessages matches on
     * that object, so entries must not be replaced with copies.
     */
    ArrayList<TimerObj> mTimerList = new ArrayList<TimerObj>();
    private SKAF_Activity activity;
    private SKAF_Handler handler;
	private final String TAG = SKAF.SKAF_LOG + "SKAF_Timer";
    
    SKAF_TIMER(SKAF_Handler handler) {
	this.handler = handler;
    }
    
    /**
     * timestamp records the creation time in milliseconds; doTimer uses it to find this timer's
     * entry on the final firing.
     */
    class TimerObj {
	int id, interval, count;
	long timestamp;
	
	TimerObj(int id, int interval, int count)
	{
	    this.id = id;
	    this.interval = interval;
	    this.count = count;
	    timestamp = System.currentTimeMillis();
	}
	
	public String toString()
	{
	    return "id = " + id + ", interval = " + interval + ", count = " + count + ", timestamp = " + timestamp;
	}
    }
    
    /**
     * Removes every pending message and empties the list without calling any finish callback.
     */
    void cancelAllTimer() {
	int size = mTimerList.size();
	
	for(int idx = 0 ; idx < size ; idx++) {
	    final TimerObj to = mTimerList.get(idx);
	    
	    handler.removeMessages(SKAF_Handler.TIMER_TASK, to);
	}
	
	mTimerList.clear();

    }
    
    /**
     * The first firing comes after interval milliseconds; duplicate ids are accepted, and each
     * gets its own TimerObj and message.
     */
    void setTimer(int id, int interval, int count) {
	
	TimerObj to = new TimerObj(id, interval, count);
	mTimerList.add(to);
	
	Message timerMessage = handler.obtainMessage(SKAF_Handler.TIMER_TASK, to );
	
	handler.sendMessageDelayed(timerMessage, interval);
    }
    
    /**
     * Stops only the first entry with this id and sends its finish callback; an unknown id does
     * nothing.
     */
    void cancelTimer(int id) {

	for(TimerObj to : mTimerList) {
	    
	    if(to.id == id) {
		
		handler.removeMessages(SKAF_Handler.TIMER_TASK, to);
		mTimerList.remove(to);
		native_Timer_invoke_finish_callback(id);
		break;
	    }
	}
    }
    
    /**
     * Trace with count 3: the first firing drops count to 2 and reschedules, the second drops it
     * to 1 and reschedules, and the third takes the count==1 path, giving three callbacks and then
     * one finish.
     */
    public void doTimer(Message msg) {
	
	TimerObj to = (TimerObj)msg.obj;
	
	if(to.count > 0) {
	    
	    if(to.count == 1) {
		
		long timestamp = to.timestamp;
		native_Timer_invoke_callback(to.id);
		
		// The finish callback is sent only if some list entry has the same creation timestamp;
		// otherwise the timer just stops without one.
		for(TimerObj t : mTimerList)
		    if(t.timestamp == timestamp)
		    {
			int id = to.id;
			mTimerList.remove(to);
			native_Timer_invoke_finish_callback(id);
			break;
		    }
		
		return;
	    }
	    
	    int index = mTimerList.indexOf(to);
	    
	    // The next message is queued before the callback runs, so the callback cannot delay the
	    // next scheduled firing.
	    to.count--;
	    
	    Message m = handler.obtainMessage(SKAF_Handler.TIMER_TASK, to);
	    handler.sendMessageDelayed(m, to.interval);
	    mTimerList.set(index, to);
	    native_Timer_invoke_callback(to.id);
	    
	} else {
	    
	    // A count of zero or less never ends here; only cancelTimer or cancelAllTimer stops it.
	    Message m = handler.obtainMessage(SKAF_Handler.TIMER_TASK, to);
	    handler.sendMessageDelayed(m, to.interval);
	    native_Timer_invoke_callback(to.id);
	}
    }
    
    protected static native void native_Timer_invoke_callback(int timerID);
    protected static native void native_Timer_invoke_finish_callback(int timerID);
    
  /**
     * Timer task that invokes the native timer callbacks.
     */
  
      public static class SKAF_TimerTask {
  	
  		long timeMillis;
  		boolean isCanceling;
  		private int timerCnt;
  		private int timerID;
  		private long interval;
  		private int wasRun = 0;
		private final String TAG = SKAF.SKAF_LOG + getClass().getName();
  				
  		SKAF_TimerTask(int timerCnt , int timerID, long interval) {
  			isCanceling = false;
  			this.timerCnt = timerCnt;
  			this.timerID = timerID;
  			this.interval = interval;
		   	timeMillis =  System.currentTimeMillis();
		   	Log.i(TAG, "Curruent Time: " + System.currentTimeMillis());
  		}
  		
  		/**
  		 * With timerCnt 0, it repeats until cancelled; with timerCnt 2, messages one and two run
  		 * the callback, and message three sends the finish callback, one interval after the last
  		 * run.
  		 */
  		public void doTimer(Message msg) {
  		
		   	Log.i(TAG, " run, timerID " + timerID+ ", time : " + (timeMillis - System.currentTimeMillis()));
  			timeMillis = System.currentTimeMillis();
  			
  			if(isCanceling) {
  				Log.e(TAG, "run ---- isCanceling");
  				return;
  			}
  			
  			// Holding the lock makes the check and update of wasRun, and the rescheduling, one
  			// step per task.
  			synchronized (this) {
  				/*
  				 * timerobject is registered again 
  				 */
				if((timerCnt == 0)  || (wasRun != timerCnt)) {
					// wasRun is counted only for finite timers, so for timerCnt 0 it stays 0.
					if(timerCnt > 0 ) wasRun += 1;
					Log.e(TAG, "run --- invoike SKAF.native_Timer_invoke_callback  ## timerID " + timerID);
					Message timerMessage = SKAF_TIMER.getHandler().obtainMessage(SKAF_Handler.TIMER_TASK, msg.obj);
					SKAF_TIMER.getHandler().sendMessageDelayed(timerMessage, interval);
					SKAF_TIMER.native_Timer_invoke_callback(timerID);
				} else {
					Log.e(TAG, " SKAF.native_Timer_invoke_finish_callback");
					Log.e(TAG, "timerCnt != 0 && wasRun == timerCnt");
					// Drops any pending message for the same obj before marking the task as
					// canceling and reporting the finish.
					SKAF_TIMER.getHandler().removeMessages(SKAF_Handler.TIMER_TASK, msg.obj);
					isCanceling = true;
					Log.w(TAG, "doTimer == SKAF.native_Timer_invoke_finish_callback, timerID : " + timerID);
					SKAF_TIMER.native_Timer_invoke_finish_callback(timerID);
					// The slot, once there are slots, is cleared after the finish callback, so the id
					// can be reused.
					if(SKAF_TIMER.timerSlots != null)
						SKAF_TIMER.timerSlots[timerID] = null;
				}
  			}
  		}
  }
  
  /**
   * SKAF.activity must be set before any SKAF_TimerTask runs, since its mHandler is read on every
   * call.
   */
  static private Handler getHandler() {
      return SKAF.activity.mHandler;
  }

  /**
   * Timer task slots, indexed by timer id.
   */
  static private SKAF_TimerTask timerSlots[] = null;

}
