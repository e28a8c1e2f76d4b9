/*
 * A ListView whose rows can be dragged. startDrag captures the touched row as a bitmap and shows
 * it in a separate non-touchable window. onTouchEvent moves that window with the finger, maps the
 * finger to a target position, reports each target change to DragListener, and auto-scrolls near
 * the top or bottom. On up or cancel, stopDragging removes the window and recycles the bitmap, and
 * DropListener.drop receives the original and final positions. Drag handling runs only while a
 * listener is set and the drag window exists.
 */
package com.elrivia.mainlib.interest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class DragNDropListView extends ListView {
    private ImageView mDragView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private int mDragPos; // which item is being dragged
    private int mFirstDragPos; // where was the dragged item originally
    private int mDragPoint; // at what offset inside the item did the user grab
			    // it
    private int mCoordOffsetX;
    private int mCoordOffsetY; // the difference between screen coordinates and
			       // coordinates in this view
    private DragListener mDragListener;
    private DropListener mDropListener;
    private int mItemHeightNormal;
    private int mItemHeightExpanded = 40;
    private Bitmap mDragBitmap;
    private final Rect mTempRect = new Rect();
    private Context mContext;
    private int mPossibleDragStart = dipToInt(getContext(), 0.0f);
    private int mPossibleDragEnd = dipToInt(getContext(), 480.0f);
    private int mbackGroundColor = 0;
    private GestureDetector mGestureDetector;
    private int mHeight;

    private int mUpperBound;
    private int mLowerBound;
    private int mTouchSlop;

    public DragNDropListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	// Touch slop widens the scroll-free band around the point where the drag starts.
	mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	mContext = context;
    }

    
    public void startDrag(View itemView, int x, int y) {
	int[] screen = new int[2];
	// x and y arrive in screen coordinates and are turned into list coordinates by subtracting
	// this list's screen position.
	getLocationOnScreen(screen);
	
	// Any previous drag window is removed before a new one is created.
	stopDragging();
	
	int pos = pointToPosition(x - screen[0], y - screen[1]);
	if (pos == INVALID_POSITION) {
	    return;
	}
	
	// The cast requires the row containing itemView to be a LinearLayout.
	LinearLayout item = (LinearLayout) itemView.getParent();
	// Offset of the finger inside the row; it keeps the floating image aligned under the finger
	// while moving.
	mDragPoint = y - screen[1] - item.getTop();
	item.setDrawingCacheEnabled(false);
	// The row's drawing cache is rebuilt and turned into the floating image; stopDragging later
	// recycles that bitmap.
	item.buildDrawingCache();
	Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
	mItemHeightNormal = bitmap.getHeight();
	startDragging(bitmap, x - screen[0], y - screen[1]);
	mDragPos = pos;
	mFirstDragPos = mDragPos;
	mHeight = getHeight();
	int touchSlop = mTouchSlop;
	// Upper bound = min(start - slop, h/3), lower = max(start + slop, 2h/3). With h 900, start 200
	// and slop 16: upper 184, lower 600, so small moves near the start do not scroll.
	mUpperBound = Math.min(y - screen[1] - touchSlop, mHeight / 3);
	mLowerBound = Math.max(y - screen[1] + touchSlop, mHeight * 2 / 3);
    }
    

    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	// Grab offset and raw-to-view offsets are recorded only when a drag or drop listener is set.
	if (mDragListener != null || mDropListener != null) {
	    switch (ev.getAction()) {
	    case MotionEvent.ACTION_DOWN:
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int itemnum = pointToPosition(x, y);
		if (itemnum != INVALID_POSITION) {
		    // Children are indexed from the first visible row, so the adapter position is shifted
		    // by getFirstVisiblePosition.
		    ViewGroup item = (ViewGroup) getChildAt(itemnum
			    - getFirstVisiblePosition());
		    mDragPoint = y - item.getTop();
		    mCoordOffsetY = ((int) ev.getRawY()) - y;
		    mCoordOffsetX = ((int) ev.getRawX()) - x;
		}
		break;
	    case MotionEvent.ACTION_UP:
		stopDragging();
		break;
	    }
	}

	return super.onInterceptTouchEvent(ev);
    }

    /**
     * Hit-tests each child's rectangle, from last to first, and converts the hit child index into
     * an adapter position.
     */
    private int myPointToPosition(int x, int y) {
	Rect frame = mTempRect;
	final int count = getChildCount();
	for (int i = count - 1; i >= 0; i--) {
	    final View child = getChildAt(i);
	    child.getHitRect(frame);
	    if (frame.contains(x, y)) {
		return getFirstVisiblePosition() + i;
	    }
	}
	return INVALID_POSITION;
    }

    /**
     * Maps finger y to a drop target using the top of the dragged image (y minus grab offset).
     * With the original at 5: over row 3 gives 4, over row 5 gives -1 (no target), over row 7
     * gives 7. Above the list it gives 0.
     */
    private int getItemForPosition(int y) {
	int adjusted_y = y - mDragPoint;
	int pos = myPointToPosition(0, adjusted_y);
	if (pos >= 0) {
	    if (pos < mFirstDragPos) {
		pos += 1;
	    } else if (pos == mFirstDragPos) {
		pos = -1;
	    }
	} else if (adjusted_y < 0) {
	    pos = 0;
	}
	return pos;
    }

    /**
     * Once the finger passes a third of the height, the bound snaps back to that third. For
     * example, upper 184 becomes 300 when y reaches 350.
     */
    private void adjustScrollBounds(int y) {
	if (y >= mHeight / 3) {
	    mUpperBound = mHeight / 3;
	}
	if (y <= mHeight * 2 / 3) {
	    mLowerBound = mHeight * 2 / 3;
	}
    }

    /*
     * Restore size and visibility for all list items
     */
    private void unExpandViews(boolean deletion) { // for whatever reason (up,
						   // cancel, delete etc.)
	for (int i = 0;; i++) {
	    View v = getChildAt(i);
	    if (v == null) {
		// Only for deletion: re-setting the adapter refreshes the item count, and the saved
		// position and offset restore the scroll.
		if (deletion) {
		    // HACK force update of mItemCount
		    int position = getFirstVisiblePosition();
		    int y = getChildAt(0).getTop();
		    setAdapter(getAdapter());
		    setSelectionFromTop(position, y);
		    // end hack
		}
		layoutChildren(); // force children to be recreated where needed
		v = getChildAt(i);
		if (v == null) {
		    break;
		}
	    }
	    ViewGroup.LayoutParams params = v.getLayoutParams();
	    // Every row goes back to wrapping its own content.
	    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	    v.setLayoutParams(params);
	    // Rows are made visible again along with their height reset.
	    v.setVisibility(View.VISIBLE);
	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
	if (mGestureDetector != null) {
	    mGestureDetector.onTouchEvent(ev);
	}

	// Outside an active drag the event falls through to normal ListView handling.
	if ((mDragListener != null || mDropListener != null)
		&& mDragView != null) {
	    int action = ev.getAction();
	    switch (action) {
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL:
		Rect r = mTempRect;
		mDragView.getDrawingRect(r);
		stopDragging();

		// drop is reported only when the final position lies inside the adapter's range.
		if (mDropListener != null && mDragPos >= 0
			&& mDragPos < getCount()) {
		    mDropListener.drop(mFirstDragPos, mDragPos);
		}
		unExpandViews(false);
		break;

	    default:
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			dragView(x, y);
			int itemnum = getItemForPosition(y);
			if (itemnum >= 0) {
			    // The drag callback fires on every down, but on a move only when the target row
			    // changes.
			    if (action == MotionEvent.ACTION_DOWN || itemnum != mDragPos) {
				if (mDragListener != null) {
				    mDragListener.drag(mDragPos, itemnum);
				}
				mDragPos = itemnum;
			    }
			    int speed = 0;
			    adjustScrollBounds(y);
			    // Past the lower bound, speed is 16 beyond the midpoint between bound and bottom,
			    // otherwise 4. With h 900 and lower 600, y 760 gives 16 and y 700 gives 4. Above
			    // the upper bound it is -16 or -4, by half the bound.
			    if (y > mLowerBound) {
				// scroll the list up a bit
				speed = y > (mHeight + mLowerBound) / 2 ? 16 : 4;
			    } else if (y < mUpperBound) {
				// scroll the list down a bit
				speed = y < mUpperBound / 2 ? -16 : -4;
			    }
			    if (speed != 0) {
				// The row at mid-height is the reference. Re-placing it at its top minus speed
				// scrolls the list by that many pixels.
				int ref = pointToPosition(0, mHeight / 2);
				if (ref == INVALID_POSITION) {
				    // we hit a divider or an invisible view, check
				    // somewhere else
				    ref = pointToPosition(0, mHeight / 2
					    + getDividerHeight() + 64);
				}
				// If ref is still INVALID_POSITION the index is negative and getChildAt returns
				// null, so no scroll happens.
				View v = getChildAt(ref - getFirstVisiblePosition());
				if (v != null) {
				    int pos = v.getTop();
				    setSelectionFromTop(ref, pos - speed);
				}
			    }
			}
		}
		break;
	    }
	    // Every event is consumed while a drag is active.
	    return true;
	}

	return super.onTouchEvent(ev);
    }

    // show the dragged item bitmap in a floating window
    private void startDragging(Bitmap bm, int x, int y) {
	stopDragging();
	Rect myRegion = new Rect();
	getGlobalVisibleRect(myRegion);

	int left = this.getLeft();
	int location[] = new int[2];
	this.getLocationOnScreen(location);

	mWindowParams = new WindowManager.LayoutParams();
	mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
	mWindowParams.x = location[0];
	mWindowParams.y = location[1] + y - mDragPoint;

	mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
	mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
		| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
		| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

	mWindowParams.format = PixelFormat.TRANSLUCENT;
	mWindowParams.windowAnimations = 0;

	ImageView v = new ImageView(mContext);
	v.setBackgroundColor(mbackGroundColor);

	v.setImageBitmap(bm);
	mDragBitmap = bm;

	// Same window service that stopDragging later uses to remove the view.
	mWindowManager = (WindowManager) mContext.getSystemService("window");
	mWindowManager.addView(v, mWindowParams);
	mDragView = v;
    }

    // move the drag view
    private void dragView(int x, int y) {
	int location[] = new int[2];
	this.getLocationOnScreen(location);

	// Clamps so the image stays within the list's height. With height 900, image 100 and grab 30,
	// y is capped at 830, putting the image top at 800.
	if (y - mDragPoint + mDragView.getHeight() > this.getHeight()) // drag over
								       // bottom
	{
	    y = this.getHeight() + mDragPoint - mDragView.getHeight();
	}
	if (y - mDragPoint < 0) // drag over top
	{
	    y = mDragPoint;
	}

	mWindowParams.x = location[0];
	mWindowParams.y = location[1] + y - mDragPoint;
	mWindowManager.updateViewLayout(mDragView, mWindowParams);
    }

    private void stopDragging() {
	// Does nothing when no drag is active, so it can run before every new drag and on every up.
	if (mDragView != null) {
	    WindowManager wm = (WindowManager) mContext
		    .getSystemService(Context.WINDOW_SERVICE);
	    wm.removeView(mDragView);

	    mDragView.setImageDrawable(null);
	    mDragView = null;
	}
	if (mDragBitmap != null) {
	    mDragBitmap.recycle();
	    mDragBitmap = null;
	}
    }

    public void setDragListener(DragListener l) {
	mDragListener = l;
    }

    public void setDropListener(DropListener l) {
	mDropListener = l;
    }


    public interface DragListener {
	void drag(int from, int to);
    }

    public interface DropListener {
	void drop(int from, int to);
    }

    public interface RemoveListener {
	void remove(int which);
    }

    public void SetDragBackgroundColor(int ID) {
	// Resolves the colour resource; it applies to the next drag image's background.
	mbackGroundColor = mContext.getResources().getColor(ID);
    }

    public void SetPossibleDragPoint(int nStart, int nEnd) {
	mPossibleDragStart = nStart;
	mPossibleDragEnd = nEnd;
    }

    public void SetPossibleDragPoint(int nStart, int nEnd, int nGap) {
	mPossibleDragStart = dipToInt(this.getContext(), nStart, nGap);
	mPossibleDragEnd = dipToInt(this.getContext(), nEnd, nGap);
    }

    /**
     * dp times density, truncated: 480dp at density 1.5 gives 720.
     */
    public static int dipToInt(Context context, float dipValue) {
	return (int) (dipValue * context.getResources().getDisplayMetrics().density);
    }

    public static int dipToInt(Context context, float dipValue, float nGap) {
	Display display = ((WindowManager) context
		.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	// With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so narrow screens just
	// truncate dipValue.
	float dipRatio = (float) TypedValue.COMPLEX_UNIT_PX;
	int nReturnValue = 0;
	if (display.getWidth() < 480) {
	    dipRatio = TypedValue.applyDimension(
		    TypedValue.COMPLEX_UNIT_PX, dipValue, context
			    .getResources().getDisplayMetrics());
	    nReturnValue = (int) dipRatio;
	} else {
	    // On displays 480px or wider, the value scales by width/320: width 720 and dip 100 give
	    // 225, before the gap is subtracted.
	    dipRatio = dipValue / 320;
	    nReturnValue = (int) (dipRatio * display.getWidth());
	}

	if (nGap > 0) {
	    nReturnValue = (int) (nReturnValue - nGap);
	}

	return nReturnValue;
    }
}
