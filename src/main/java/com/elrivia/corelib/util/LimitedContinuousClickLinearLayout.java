/*
 * A LinearLayout that turns a held press into repeated listener callbacks at shrinking intervals,
 * and a quick tap into a single callback. onTouchEvent starts a Timer on press and cancels it on
 * release, cancel, outside or any other action. A live timer task posts to the UI thread through
 * the supplied Activity, fires the listener, and schedules the next task with a shorter delay
 * while continuousActive stays true. The touch handler and the timer tasks share repeatTask,
 * repeatTimer and continuousActive.
 */
package com.elrivia.corelib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.elrivia.corelib.control.chart.ChartDraw.OBJINDEX;
import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LimitedContinuousClickLinearLayout extends LinearLayout {
    /**
     * Supplies runOnUiThread for callbacks and isFinishing for the task's liveness check; when
     * null, callOnContinuousClick never fires and only stops the repeat.
     */
    private Activity activity = null;
    private LimitedContinuousClickLinearLayout self = null;
    public OnContinuousClickListener mOnContinuousClickListener;
    private long lastDownTime = System.currentTimeMillis();
    private long lastUpTime = System.currentTimeMillis();
    private boolean continuousActive = false;
    /**
     * Built by startRepeat and, after a cancel, by scheduleNextRepeat, because a cancelled Timer
     * accepts no new tasks.
     */
    private Timer repeatTimer = null;
    private TimerTask repeatTask = null;

    public LimitedContinuousClickLinearLayout(Context context, AttributeSet attrs, Activity activity)
    {
        super(context, attrs);
        this.self = this;
        this.activity = activity;
    }

    public LimitedContinuousClickLinearLayout(Context context, Activity activity)
    {
        super(context);
        this.self = this;
        this.activity = activity;
    }

    public class ContinuousClickTimerItemTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread. The identity check skips a task that cancelRepeat cleared
            // or a newer schedule replaced, and the Activity check avoids posting to a finishing
            // screen.
            if (this == getRepeatTask(self) && getActivity(LimitedContinuousClickLinearLayout.this) != null && !getActivity(LimitedContinuousClickLinearLayout.this).isFinishing()) {
                getActivity(LimitedContinuousClickLinearLayout.this).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // callOnContinuousClick posts again, so the listener runs after this
                        // runnable; rescheduling here on the UI thread keeps repeatTask and
                        // repeatTimer changes on the same thread as onTouchEvent.
                        getSelf(LimitedContinuousClickLinearLayout.this).callOnContinuousClick();
                        if (isContinuousActive(getSelf(LimitedContinuousClickLinearLayout.this))) {
                            scheduleRepeatFor(LimitedContinuousClickLinearLayout.this);
                        } else {
                            stopRepeatFor(getSelf(LimitedContinuousClickLinearLayout.this));
                        }
                    }
                });
            } else {
                // A stale task, or one whose Activity is gone or finishing, only clears the flag;
                // it neither fires nor reschedules.
                setContinuousActive(getSelf(LimitedContinuousClickLinearLayout.this), false);
            }
        }
    }

    // Define the callback method signature
    public interface OnContinuousClickListener {
        void onContinuousClick(View view);
    }

    /********************************************************************************************
     *
     * 첫 클릭 발동까지의 시간 : 500 ms
     * 클릭 인정하는 최대 시간 : 150 ms
     * 이후 클릭 발동 시간(곱하기 0.9) : 450, 405, 364, 328, 295, ...
     *
     *******************************************************************************************/
    private long initialDelay = 500;
    private long clickThreshold = 150;
    /**
     * Worked sequence: the first fire comes 500 ms after the press, then each reschedule
     * multiplies by 0.9 and truncates, giving 450, 405, 364, 327, and once the product drops below
     * 150 the delay stays at 150, since clickThreshold doubles as the floor.
     */
    private long currentDelay = initialDelay;
    private double delayFactor = 0.9;

    private void scheduleNextRepeat() {
        repeatTask = new ContinuousClickTimerItemTask();

        currentDelay = (long) (currentDelay * delayFactor);
        currentDelay = Math.max(clickThreshold, currentDelay);

        Date expiryDate = new Date(System.currentTimeMillis() + currentDelay);
        if (repeatTimer == null) repeatTimer = new Timer();
        repeatTimer.schedule(repeatTask, expiryDate);
    }

    /**
     * Cancels the pending task, ends the Timer's thread and drops both references, so a later
     * start builds a fresh Timer; clearing the flag also makes a task already on the UI thread
     * stop instead of rescheduling.
     */
    private void cancelRepeat() {
        if (repeatTask != null) {
            repeatTask.cancel();
            repeatTask = null;
        }
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer.purge();
            repeatTimer = null;
        }
        continuousActive = false;
    }

    public void stopContinuousClick() {
        continuousActive = false;
        cancelRepeat();
    }

    /**
     * Cancelling first leaves a single live chain, and resetting the delay to 500 ms makes every
     * new press start slow.
     */
    private void startRepeat() {
        cancelRepeat();
        continuousActive = true;

        currentDelay = initialDelay;
        repeatTask = new ContinuousClickTimerItemTask();

        Date expiryDate = new Date(System.currentTimeMillis() + currentDelay);
        repeatTimer = new Timer();
        repeatTimer.schedule(repeatTask, expiryDate);
    }

    /**
     * The listener runs in a posted runnable, not synchronously, even when this is called on the
     * UI thread.
     */
    public void callOnContinuousClick() {
        if (mOnContinuousClickListener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOnContinuousClickListener.onContinuousClick(getSelf(LimitedContinuousClickLinearLayout.this));
                }
            });
        } else {
            stopContinuousClick();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction keeps pointer index bits, so secondary-pointer actions match none of the named
        // cases and reach the default branch.
        int action = ev.getAction();
        TRACE.d(PacketMemory.decode(""), String.format(OBJINDEX.decodeString(""), Integer.valueOf(action)));

        if(!this.isEnabled()) {
            cancelRepeat();
            TRACE.d(PacketMemory.decode(""), String.format(OBJINDEX.decodeString("")));
            return super.onTouchEvent(ev);
        }

        if (this.isLongClickable() || this.isClickable()) {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // Repeating starts only when more than 500 ms passed since the previous press,
                    // and lastDownTime starts at construction time. Example: presses 300 ms apart,
                    // the second starts no chain, yet lastDownTime still moves to it.
                    if (initialDelay < System.currentTimeMillis() - lastDownTime) {
                        startRepeat();
                    }
                    lastDownTime = System.currentTimeMillis();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Changed position of finger.
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    cancelRepeat();
                    // A release under 150 ms after the press counts as a tap and fires one
                    // callback; a longer hold yields only timer callbacks, the first needing 500
                    // ms.
                    if (clickThreshold > System.currentTimeMillis() - lastDownTime) {
                        callOnContinuousClick();
                    }
                    lastUpTime = System.currentTimeMillis();
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    cancelRepeat();
                    break;
                }

                // Any other action, such as a second finger going down, ends the repeat.
                default: {
                    cancelRepeat();
                    TRACE.d(PacketMemory.decode(""), String.format(OBJINDEX.decodeString("")));
                    break;
                }
            }
        } else {
            cancelRepeat();
            TRACE.d(PacketMemory.decode(""), String.format(OBJINDEX.decodeString("")));
        }
        // Always defers to LinearLayout, so ordinary click, long-click and pressed-state handling
        // still run alongside the repeats.
        return super.onTouchEvent(ev);
    }

    public void setOnContinuousClickListener(OnContinuousClickListener listener) {
        this.mOnContinuousClickListener = listener;
    }

    /**
     * These static accessors take the instance explicitly; the timer task and runnables reach
     * fields and private methods through them.
     */
    public static Activity getActivity(LimitedContinuousClickLinearLayout parameter) {
        return parameter.activity;
    }

    public static LimitedContinuousClickLinearLayout getSelf(LimitedContinuousClickLinearLayout parameter) {
        return parameter.self;
    }

    public static TimerTask getRepeatTask(LimitedContinuousClickLinearLayout parameter) {
        return parameter.repeatTask;
    }

    public static void stopRepeatFor(LimitedContinuousClickLinearLayout parameter) {
        parameter.cancelRepeat();
    }

    public static boolean isContinuousActive(LimitedContinuousClickLinearLayout parameter) {
        return parameter.continuousActive;
    }

    public static boolean setContinuousActive(LimitedContinuousClickLinearLayout parameter, boolean value) {
        parameter.continuousActive = value;
        return value;
    }

    public static void scheduleRepeatFor(LimitedContinuousClickLinearLayout parameter) {
        parameter.scheduleNextRepeat();
    }
}
