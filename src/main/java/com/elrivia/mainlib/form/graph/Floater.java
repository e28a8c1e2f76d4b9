/*
 * Turns a long press on a view into a "floating" drag gesture. The touch listener records each
 * down point. The long-click listener then turns float mode on, stops the parent from intercepting
 * touches, and reports the start with that recorded point. Move events go to the listener until an
 * up or cancel ends the mode and releases the parent. Instances come only from prepareWith, which
 * needs a non-null view and listener.
 */
package com.elrivia.mainlib.form.graph;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class Floater {
    public interface OnFloatListener {
	void onStartFloating(View view, float startX, float startY);
	void onMoveFloating(View view, float currentX, float currentY);
	void onEndFloating(View view, float endX, float endY);
    }
    
    View mView;
    OnFloatListener mListener;
    boolean mFloatMode;
    private float mStartX;
    private float mStartY;
    
    private Floater() {
	
    }
    
    public View getView() {
	return mView;
    }
    
    protected void prepare() {
	mView.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override
	    public boolean onLongClick(View v) {
		// Floating needs a parent to block interception; with no parent the long click is not
		// consumed.
		ViewParent parent = mView.getParent();
		if (parent != null) {
		    mFloatMode = true;
		    parent.requestDisallowInterceptTouchEvent(true);
		    // A long click carries no coordinates, so the position saved at ACTION_DOWN is
		    // reported instead.
		    mListener.onStartFloating(mView, mStartX, mStartY);
		    return true;
		}
		return false;
	    }
	});
	
	mView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN) {
		    // The down event reaches this listener before the long press fires, so the start point
		    // is ready by then.
		    mStartX = event.getX();
		    mStartY = event.getY();
		}
		
		ViewParent parent = mView.getParent();
		if (parent != null && mFloatMode) {
		    // ACTION_UP or ACTION_CANCEL ends floating and releases the parent.
		    if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mFloatMode = false;
			parent.requestDisallowInterceptTouchEvent(false);
			mListener.onEndFloating(mView, event.getX(), event.getY());
			return true;
		    } 
		    if(action == MotionEvent.ACTION_MOVE) {
			mListener.onMoveFloating(mView, event.getX(), event.getY());
			return true;
		    }
		}

		// Returning false outside float mode leaves normal click and long-click detection working.
		return false;
	    }
	});	
    }
    
    public static Floater prepareWith(View v, OnFloatListener listener) {
	Floater ret = new Floater();
	if (v != null && listener != null) {
	    ret.mView = v;
	    ret.mListener = listener;
	    // The view must be long-clickable, or the long-click listener set in prepare never fires.
	    v.setLongClickable(true);
	    ret.prepare();
	    return ret;
	} else {
	    throw new IllegalArgumentException();
	}
    }
}
