/*
 * A horizontally scrolling AdapterView that keeps only the children overlapping its width and
 * recycles those that scroll out. The scroll position lives in mScrollX and is changed by drag
 * scrolls, by flings and scrollTo through mScroller; each change requests a layout. onLayout
 * clamps the position to 0..mMaxX, removes off-screen children, fills gaps from the adapter on
 * both sides and lays children out from mDisplayOffset. mFirstVisibleIndex and mLastVisibleIndex
 * bracket the attached children: the first child is item mFirstVisibleIndex + 1, and the next item
 * added on the right is mLastVisibleIndex. Taps and long presses are hit-tested against children
 * on screen and reported with that adapter position.
 */
package com.elrivia.corelib.opensource;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> 
{
    public boolean 			mAlwaysOverrideTouch	= true;
    public ListAdapter 		mAdapter;
    /**
     * Left coordinate of the first child inside this view; it is zero or negative when that child
     * is partly scrolled off.
     */
    private int 				mDisplayOffset 			= 0;
    public Scroller 			mScroller;
    private GestureDetector 	mGestureDetector;
    /**
     * Views removed at either end are queued here and offered to the adapter as convertView.
     */
    private Queue<View> 		mRecycler 				= new LinkedList<View>();
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
    private boolean 			mDataChanged 			= false;

    /**
     * Largest allowed mScrollX; it stays unbounded until the last adapter item has been added and
     * measured.
     */
    private int 				mMaxX 					= Integer.MAX_VALUE;
    /**
     * Scroll position used at the last layout; onLayout shifts children by its difference from
     * mScrollX.
     */
    public int 				mLastScrollX;
    public int 				mScrollX;

    private DataSetObserver 	mDataObserver 			= new DataSetObserver() {

        @Override
        public void onChanged() {
        	synchronized(HorizontalListView.this){
        		// Marks the data as changed; onLayout then rebuilds the children while keeping the
        		// scroll position.
        		mDataChanged = true;
        	}
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
        	// Invalidation discards all children and scroll state and starts again from item 0.
        	reset();
            invalidate();
            requestLayout();
        }
    };

    /**
     * -1 and 0 mean no children: the first layout fills rightward starting at item 0.
     */
    private int 				mFirstVisibleIndex 		= -1;
    private int 				mLastVisibleIndex 		= 0;

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() 
    {
        @Override
        public boolean onDown(MotionEvent e) 
        {
            return HorizontalListView.this.onDownEvent(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
        {
            return HorizontalListView.this.onFlingEvent(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
        {
        	synchronized(HorizontalListView.this)
        	{
        		// GestureDetector passes the previous minus the current x, so dragging the finger
        		// left increases mScrollX and moves content left.
        		mScrollX += (int)distanceX;
        	}
            requestLayout();

            return true;
        }

        private boolean isChildHit(MotionEvent e, View view)
        {
        	// Compares raw screen coordinates with the child's bounds on screen, so the test does
        	// not depend on this view's own position.
        	Rect	screenRect = new Rect();
        	int[] 	_Location = new int[2];
        	
        	view.getLocationOnScreen(_Location);

        	int _left 		= _Location[0];
        	int _right 		= _left + view.getWidth();
        	int _top 		= _Location[1];
        	int _bottom 	= _top + view.getHeight();
        	
        	screenRect.set(_left, _top, _right, _bottom);
        	
        	return screenRect.contains((int)e.getRawX(), (int)e.getRawY());
        }
        
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) 
        {
        	// The first hit child is reported at position mFirstVisibleIndex + 1 + i; with
        	// mFirstVisibleIndex 4, the third child (i = 2) is item 7.
        	for(int i=0;i < HorizontalListView.this.getChildCount();i++)
            {
        		View child = HorizontalListView.this.getChildAt(i);
                
                if(isChildHit(e, child))
                {
                    if(mOnItemClickListener != null)
                    {
                    	mOnItemClickListener.onItemClick(HorizontalListView.this, child, mFirstVisibleIndex + 1 + i, mAdapter.getItemId(mFirstVisibleIndex + 1 + i));
                    }
                    if(mOnItemSelectedListener != null)
                    {
                    	mOnItemSelectedListener.onItemSelected(HorizontalListView.this, child, mFirstVisibleIndex + 1 + i, mAdapter.getItemId(mFirstVisibleIndex + 1 + i));
                    }
                    
                    break;
                }
            }
            
            // The tap is consumed even when no child was hit.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) 
        {
        	int childCount = HorizontalListView.this.getChildCount();
        	int i = 0;
            
            for(i = 0;i < childCount;++i)
            {
        		View child = HorizontalListView.this.getChildAt(i);
                
                if(isChildHit(e, child))
                {
                    if(mOnItemLongClickListener != null)
                    {
                    	mOnItemLongClickListener.onItemLongClick(HorizontalListView.this, child, mFirstVisibleIndex + 1 + i, mAdapter.getItemId(mFirstVisibleIndex + 1 + i));
                    }
                    
                    break;
                }
            }
        }

    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
        // Children see the event first, and the gesture detector sees every event as well; either
        // one handling it counts.
        boolean handled = super.dispatchTouchEvent(ev);
        
        handled |= mGestureDetector.onTouchEvent(ev);
        
        return handled;
    }

    public HorizontalListView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        initState();
    }

    /**
     * Resets the indexes, offset, scroll limit and position, and creates a new Scroller and
     * GestureDetector.
     */
    private synchronized void initState() 
    {
    	mFirstVisibleIndex 		= -1;
    	mLastVisibleIndex 		= 0;
        mDisplayOffset 			= 0;
        mMaxX 					= Integer.MAX_VALUE;
        mLastScrollX 			= 0;
        mScrollX 				= 0;
        mScroller 				= new Scroller(getContext());
        mGestureDetector 		= new GestureDetector(getContext(), mGestureListener);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) 
    {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) 
    {
        mOnItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) 
    {
        mOnItemLongClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) 
    {
        // The observer moves from the old adapter to the new one; registerDataSetObserver is
        // called on the new adapter directly, so it must not be null.
        if(mAdapter != null)
        {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        reset();
    }

    private synchronized void reset()
    {
    	initState();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() 
    {
        return mAdapter;
    }

    @Override
    public View getSelectedView() 
    {
    	// No selection is tracked, and setSelection does nothing.
    	return null;
    }

    @Override
    public void setSelection(int position) {}

    private void addAndMeasureChild(final View child, int viewPos) 
    {
        // Children without params get MATCH_PARENT and are measured with at most this view's width
        // and height.
        LayoutParams params = child.getLayoutParams();
        
        if(params == null)
        {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    public synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) 
    {
        super.onLayout(changed, left, top, right, bottom);
        
        if(mAdapter == null)
        {
            return;
        }
        
        if(mDataChanged)
        {
            // initState sets mLastScrollX to 0, so dx below becomes minus the old position.
            // Example: old 300, width 500, items 200 wide: fillRight adds four items (right edge
            // 800), and positionChildren places the first at -300..-100.
            int oldCurrentX = mLastScrollX;
            
            initState();
            removeAllViewsInLayout();
            mScrollX = oldCurrentX;
            mDataChanged = false;
        }
        
        // Advances an active fling or scrollTo animation.
        if(mScroller.computeScrollOffset())
        {
        	mScrollX = mScroller.getCurrX();
        }

        // Both limits stop any running animation so it does not push beyond the content.
        if(mScrollX <= 0)
        {
        	mScrollX = 0;
            mScroller.forceFinished(true);
        }
        
        if(mScrollX >= mMaxX)
        {
        	mScrollX = mMaxX;
            mScroller.forceFinished(true);
        }

        // Positive dx moves children right, toward the start. Example: last 100 and now 160 give
        // dx -60, shifting children 60 pixels left.
        int dx = mLastScrollX - mScrollX;
        
        // Removing first lets the fills in the same pass reuse the recycled views.
        removeOffscreenChildren(dx);
        fillBothSides(dx);
        positionChildren(dx);
        mLastScrollX = mScrollX;

        if(!mScroller.isFinished())
        {
        	// While the scroller runs, each layout posts the next one, and that steps the
        	// animation frame by frame.
        	post(new Runnable(){
        		@Override
        		public void run() {
        			requestLayout();
        		}
        	});
        }
    }

    private void removeOffscreenChildren(int delta) 
    {
    	View child = getChildAt(0);
    	
    	while(child != null)
        {
            // A left child goes once its right edge after the shift is at or before 0;
            // mDisplayOffset grows by its width plus right padding so the children that follow
            // keep their place.
            if(child.getRight() + delta > 0)
                break;

            mDisplayOffset += child.getMeasuredWidth() + child.getPaddingRight();
            mRecycler.offer(child);
            removeViewInLayout(child);
            mFirstVisibleIndex++;
            
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount()-1);
    	while(child != null)
    	{
            // A right child goes once its left edge after the shift reaches the view width.
            if(child.getLeft() + delta < getWidth())
                break;

            mRecycler.offer(child);
            removeViewInLayout(child);
            mLastVisibleIndex--;
            
            child = getChildAt(getChildCount()-1);
        }
    }

    private void fillBothSides(int delta) 
    {
        // fill the right
        fillRight((getChildCount() > 0)?getChildAt(getChildCount() - 1).getRight():0, delta);
        // fill the left
        fillLeft((getChildCount() > 0)?getChildAt(0).getLeft():0, delta);
    }

    private void fillRight(int rightEdge, int dx) 
    {
        // Adds items while the shifted right edge is still inside the width.
        while(rightEdge + dx < getWidth() && mLastVisibleIndex < mAdapter.getCount()) 
        {
            View child = mAdapter.getView(mLastVisibleIndex, mRecycler.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if(mLastVisibleIndex == mAdapter.getCount() - 1)
            {
                // mMaxX is the scroll at which the last item's right edge meets the view's right
                // edge. Example: mLastScrollX 0, rightEdge 1200 and width 500 give 700; content
                // narrower than the view clamps it to 0.
                mMaxX = mLastScrollX + rightEdge - getWidth();
            }

            if(mMaxX < 0)
            {
                mMaxX = 0;
            }
            mLastVisibleIndex++;
        }
    }

    private void fillLeft(int leftEdge, int dx) 
    {
        while(leftEdge + dx > 0 && mFirstVisibleIndex >= 0) 
        {
            View child = mAdapter.getView(mFirstVisibleIndex, mRecycler.poll(), this);
            addAndMeasureChild(child, 0);
            // Each item is inserted as child 0, and mDisplayOffset moves left by its width plus
            // right padding.
            leftEdge -= child.getMeasuredWidth();
            mFirstVisibleIndex--;
            mDisplayOffset -= child.getMeasuredWidth() + child.getPaddingRight();
        }
    }

    private void positionChildren(final int delta) 
    {
    	if(getChildCount() > 0)
        {
            // The offset is shifted once, then children are placed side by side at top 0, each
            // step adding its width plus right padding.
            mDisplayOffset += delta;
            int _offset = mDisplayOffset;
            
            for(int i=0;i < getChildCount();++i)
            {
                View child = getChildAt(i);
                
                final int childWidth = child.getMeasuredWidth();
                child.layout(_offset, 0, _offset + childWidth, child.getMeasuredHeight());
                
                _offset += childWidth + child.getPaddingRight();
            }
        }
    }

    public boolean onDownEvent(MotionEvent e) 
    {
        // Touching down stops any fling in progress.
        mScroller.forceFinished(true);
        
        return true;
    }

    public boolean onFlingEvent(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY)
    {
    	synchronized(HorizontalListView.this)
    	{
    		// The velocity is negated because a rightward swipe should lower mScrollX; the fling
    		// stays within 0..mMaxX.
    		mScroller.fling(mScrollX, 0, (int)-velocityX, 0, 0, mMaxX, 0, 0);
    	}
        requestLayout();

        return true;
    }

    public synchronized void scrollTo(int x) 
    {
        // Animates from the current position to x with the Scroller's default duration, and
        // onLayout steps it.
        mScroller.startScroll(mScrollX, 0, x - mScrollX, 0);
        requestLayout();
    }
}
