/*
 * A LinearLayout that keeps firing a listener while it is held down, and speeds up the longer it
 * is held. Touch down schedules a one-shot Timer. Each task hops to the UI thread, calls the
 * listener, and schedules the next task with a shorter delay. Touch up cancels the timer and fires
 * one last callback. The fields running, timer, timerTask and delay are shared between the timer
 * thread and the UI thread.
 */
package com.elrivia.corelib.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.elrivia.corelib.control.chart.ChartDraw.XLayer;
import com.elrivia.corelib.control.grid.GridDataRow;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ContinuousClickLinearLayout extends LinearLayout {
	public OnContinuousClickListener mOnContinuousClickListener;
	public interface OnContinuousClickListener {
		public void onContinuousClick( View v );
	}
	/**
	 * With no listener or no Activity, this stops the repetition instead of calling anything.
	 */
	public void callOnContinuousClick() {
		if( mOnContinuousClickListener != null && activity != null ) {
			activity.runOnUiThread( new Runnable() {
				public void run() {
					mOnContinuousClickListener.onContinuousClick( self );
				}
			} );
		}
		else {
			stopContinuousClick();
		}
	}
	
	private Activity activity = null;
	/**
	 * Held so the anonymous Runnables can pass this layout to the listener.
	 */
	private ContinuousClickLinearLayout self = null;
	
	public ContinuousClickLinearLayout( Context context, Activity activity ) {
		super( context );
		self = this;
		this.activity = activity;
	}
	public ContinuousClickLinearLayout( Context context, AttributeSet attrs, Activity activity ) {
		super( context, attrs );
		self = this;
		this.activity = activity;
	}
	
	/**
	 * A task that belongs to a replaced or cancelled timer sees that it is no longer timerTask and
	 * ends the chain. A finishing Activity ends it too.
	 */
	public class ContinuousClickTimerItemTask extends TimerTask {
		public void run() {
			if( this != timerTask || activity == null || activity.isFinishing() ) {
				running = false;
				return;
			}
			activity.runOnUiThread( new Runnable() {
				public void run() {
					self.callOnContinuousClick();
					// running can be cleared during the callback, by stopContinuousClick via
					// callOnContinuousClick, and then the chain ends here.
					if( running ) {
						scheduleNextClick();
					}
					else {
						cancelTimer();
					}
				}
			} );
		}
	}
	
	private boolean running = false;
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Delays in ms. The first repeat waits initialDelay, and each later one waits 0.9 times the
	 * previous, floored at minInterval.
	 */
	private long initialDelay = 500;
	private long minInterval = 150;
	private long delay = 500;
	private double accelerationFactor = 0.9;
	
	private void cancelTimer() {
		if( timerTask != null ) {
			timerTask.cancel();
			timerTask = null;
		}
		if( timer != null ) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		running = false;
	}
	
	/**
	 * Every path returns super.onTouchEvent, so the normal click handling still runs alongside the
	 * repeat.
	 */
	public boolean onTouchEvent( MotionEvent me ) {
		TRACE.d( GridDataRow.decode(""), String.format( XLayer.decodeString(""), me.getAction() ) );
		
		if( !isEnabled() ) {
			cancelTimer();
			TRACE.d( GridDataRow.decode(""), String.format( XLayer.decodeString("") ) );
			return super.onTouchEvent( me );
		}
		if( !isLongClickable() && !isClickable() ) {
			cancelTimer();
			TRACE.d( GridDataRow.decode(""), String.format( XLayer.decodeString("") ) );
		}
		else {
			switch( me.getAction() ) {
				case MotionEvent.ACTION_DOWN :	startContinuousClick();			break;
				// Cancels first, then fires once. A quick tap gives exactly one callback, and a
				// hold gives the repeats plus one more at release.
				case MotionEvent.ACTION_UP :	cancelTimer();	callOnContinuousClick();break;
				
				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_OUTSIDE :
					cancelTimer();
					break;
				// Movement leaves the repeat running.
				case MotionEvent.ACTION_MOVE :	break;
				
				default :
					cancelTimer();
					TRACE.d( GridDataRow.decode(""), String.format( XLayer.decodeString("") ) );
					break;
			}
		}
		
		return super.onTouchEvent( me );
	}
	
	/**
	 * Cancels any earlier chain first, so a second touch down restarts the repeat from
	 * initialDelay.
	 */
	private void startContinuousClick() {
		cancelTimer();
		running = true;
		delay = initialDelay;
		timerTask = new ContinuousClickTimerItemTask();
		Date time = new Date( System.currentTimeMillis() + delay );
		timer = new Timer();
		timer.schedule( timerTask, time );
	}
	private void scheduleNextClick() {
		timerTask = new ContinuousClickTimerItemTask();
		// The compound assignment truncates the result back to long: 500 becomes 450, then 405,
		// then 364, then 327, and so on until the floor of 150 takes over.
		delay *= accelerationFactor;
		delay = Math.max( minInterval, delay );
		Date time = new Date( System.currentTimeMillis() + delay );
		timer = new Timer();
		timer.schedule( timerTask, time );
	}
	
	public void stopContinuousClick() {
		running = false;
		cancelTimer();
	}
	
	public void setOnContinuousClickListener( OnContinuousClickListener onContinuousClickListener ) {
		mOnContinuousClickListener = onContinuousClickListener;
	}
}
