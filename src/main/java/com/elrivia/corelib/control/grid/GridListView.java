/*
 * Adds row drag-and-drop with automatic edge scrolling, plus an optional touch hook, to a ListView
 * whose rows are GridLayoutRow views. dispatchTouchEvent stores every event's coordinates in
 * touchPoint. startDrag snapshots the row under that stored point into a floating GridDragView.
 * While dragging, MOVE events go to moveDrag, which moves the image, tracks the target row through
 * getDropPosition and scrolls near the top or bottom edge. UP or CANCEL ends the drag and reports
 * a drop or a cancel to OnGridDragAndDropListener, so startDrag only works after at least one
 * event has been dispatched.
 */
package com.elrivia.corelib.control.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.elrivia.corelib.util.Util;

public class GridListView extends ListView
{
    // Drag
    private int dragPosition;
    private GridDragView dragView;
    /**
     * Distance from the row's top-left corner to the touch point at drag start, so the image keeps
     * the same grip under the finger.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * On-screen location of this list, added to view coordinates to place the drag window in
     * screen coordinates.
     */
    private int screenOffsetX;
    private int screenOffsetY;
    /**
     * Y limits in view coordinates: moving above scrollTop or below scrollBottom scrolls the list
     * during a drag.
     */
    private int scrollTop;
    private int scrollBottom;
    /**
     * Shared scratch rect: startDrag fills it with the drag image bounds, and findPositionAt
     * reuses it for hit rects.
     */
    private Rect dragRect = new Rect();
    private boolean dragging;
    /**
     * Last event position recorded by dispatchTouchEvent; startDrag reads this instead of its
     * argument to find the row.
     */
    private Point touchPoint = new Point();
    private int targetPosition;
    /**
     * Pixels the pointer must travel from downPoint on either axis before moveDrag reacts; set
     * from 10 passed through Util.calcResize.
     */
    private int moveThreshold;
    /**
     * Replaced in startDrag by the drag rect height, so drop-position and scroll maths match the
     * image rather than the row.
     */
    private int itemHeight;
    private int itemWidth;
    private OnGridDragAndDropListener dragListener;
    private boolean dragMovable = true;
    private final int touchSlop;
    private Point downPoint = new Point();
    /**
     * Stays false until the pointer passes moveThreshold; ACTION_UP then reports a cancel instead
     * of a drop.
     */
    private boolean moved;

    public GridListView(Context context)
    {
        super(context);

        // Transparent selector and cache colour hint, so the list itself never paints a highlight
        // over rows.
        setSelector(new ColorDrawable(0));
        setCacheColorHint(0);

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        moveThreshold = Util.calcResize(10, 0);
        setFocusable(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Asks each attached GridLayoutRow child to destroy itself, then drops the scratch rect and
     * down point, so drags are not meant to start after this.
     */
    public void destroy()
    {
        for (int i = 0, count = getChildCount(); i < count; i++)
        {
            View v = getChildAt(i);
            if (v == null)
            {
                continue;
            }
            if (v instanceof GridLayoutRow)
            {
                ((GridLayoutRow) v).destroy();
            }
        }
        dragRect = null;
        downPoint = null;
    }

    /**
     * Scrolls only when the position is before the first visible row or at or after the last
     * visible one, which may be only partly shown; otherwise the scroll position is kept.
     */
    public void ensureVisible(int position)
    {
        requestFocusFromTouch();
        int first = getFirstVisiblePosition();
        int last = getLastVisiblePosition();
        if (position < first)
        {
            setSelection(position);
        }
        else if (position >= last)
        {
            setSelection(position);
        }
    }

    public boolean isDragging()
    {
        return dragging;
    }

    public void setDragMovable(boolean moveable, OnGridDragAndDropListener listener)
    {
        dragMovable = moveable;
        dragListener = listener;
    }

    public void setOnGridTouchListener(OnGridTouchListener listener)
    {
        m_oOnGridTouchListener = listener;
    }

    public OnGridTouchListener m_oOnGridTouchListener = null;

    /**
     * Expects the adapter to be a GridAdapter and returns its real data count, or 0 when no
     * adapter is set.
     */
    public int getRealDataCount()
    {
        BaseAdapter base = (BaseAdapter) getAdapter();
        if (base == null)
        {
            return 0;
        }

        return ((GridAdapter) base).getRealDataCount();
    }

    /**
     * Scans attached children from last to first and returns the first visible position plus the
     * child index of the first GridLayoutRow whose hit rect holds the point, e.g. first visible 5
     * and child 2 give 7; returns -1 when no row matches.
     */
    private int findPositionAt(int x, int y)
    {
        int first = getFirstVisiblePosition();

        Rect rect = dragRect;
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            View child = getChildAt(i);
            if (child == null)
            {
                continue;
            }

            if (child instanceof GridLayoutRow)
            {
                child.getHitRect(rect);
                if (rect.contains(x, y))
                {
                    return first + i;
                }
            }
        }

        return -1;
    }

    /**
     * The listener sees the caller's position, but the drag then uses the row under the last
     * recorded touch point, and a drag already in progress or a disabled drag is ignored.
     */
    public void startDrag(int position)
    {
        if (dragging || !dragMovable)
        {
            return;
        }

        if (dragListener != null)
        {
            if (!dragListener.onItemDragStart(position))
            {
                // 드래그시작이 거부되었다.
                // 또는 드래깅이 중지되었다고 간주한다.
                return;
            }
        }

        Point pt = touchPoint;
        // point to position
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        position = pointToPosition(pt.x, pt.y);
        if (position == INVALID_POSITION)
        {
            return;
        }

        // Converts the adapter position to a child index, because getChildAt only indexes attached
        // rows.
        View itemView = getChildAt(position - getFirstVisiblePosition());
        if ((itemView instanceof GridLayoutRow) == false)
        {
            return;
        }

        Bitmap bmp;

        // Set only after every early return, so a refused or missed start leaves no drag state
        // behind.
        dragging = true;
        moved = false;

        // drag view의 screen상의 위치조정값을 구한다.
        // 아이템의 화면상 위치
        downPoint.set(pt.x, pt.y);
        // Grip offset: a touch at x 120 on a row whose left is 20 gives dragOffsetX 100.
        dragOffsetX = pt.x - itemView.getLeft();
        dragOffsetY = pt.y - itemView.getTop();
        itemWidth = itemView.getWidth();
        itemHeight = itemView.getHeight();
        screenOffsetX = loc[0];
        screenOffsetY = loc[1];

        // 드래그 뷰가 항상 최소한의 사각을 유지할 수 있도록 한다.
        bmp = null;
        if (dragListener != null)
        {
            // The listener may supply the image and fill dragRect; when it returns null, the row
            // computes both its drag rect and its bitmap.
            bmp = dragListener.onMakeDragImage((GridLayoutRow) itemView, dragRect);
        }
        if (bmp == null)
        {
            ((GridLayoutRow) itemView).getDragRect(dragRect, true);
            bmp = ((GridLayoutRow) itemView).getDragDrawingCache(true);
        }

        itemWidth = dragRect.width();
        itemHeight = dragRect.height();

        // 잭재 쓰는 드래그 이미지 형태와 가장 근접한 출력형태를 유지한다.
        int left = pt.x - dragOffsetX + screenOffsetX;
        int top = pt.y - dragOffsetY + screenOffsetY;
        dragView = new GridDragView(getContext(), bmp, dragRect.width(), dragRect.height());
        View parent = (View) getParent();
        dragView.showDrag(parent, left, top);

        targetPosition = position;
        dragPosition = position;

        // 드래그 항목에 의해 스크롤이 이루어지는 구역을 조정한다.
        scrollTop = Math.min(pt.y - touchSlop, getHeight() / 3);
        scrollBottom = Math.max(pt.y + touchSlop, getHeight() * 2 / 3);
    }

    /**
     * Only hides the floating image and clears the dragging flag; dispatchTouchEvent does the
     * listener notification.
     */
    public void stopDrag()
    {
        if (!dragging)
        {
            return;
        }

        dragging = false;
        if (dragView != null)
        {
            dragView.hideDrag();
            dragView = null;
        }
    }

    /**
     * Ignores motion inside a square of moveThreshold around downPoint; after the first larger
     * move, each call moves the image, updates the target and may scroll.
     */
    public void moveDrag(int x, int y)
    {
        if (!moved)
        {
            if (Math.abs(downPoint.y - y) > moveThreshold)
            {
                moved = true;
            }
            else if (Math.abs(downPoint.x - x) > moveThreshold)
            {
                moved = true;
            }
            else
            {
                return;
            }
        }


        // win coord to view coord
        dragView.moveDrag(screenOffsetX, y - dragOffsetY + screenOffsetY);

        // 현재 드래깅 중인 항목의 번호를 구한나.
        int position = getDropPosition(y);
        if (position >= 0)
        {
            if (position != targetPosition)
            {
                if (dragListener != null)
                {
                    // The listener receives the old and new target before targetPosition is
                    // updated.
                    dragListener.onItemDragging(targetPosition, position);
                }

                // 드래깅 번호가 변경되었다.
                // 새로운 위치를 갱신한다.
                targetPosition = position;
            }
            // 빈 공간으로 스크롤링이 가능하다.
            updateScrollBounds(y);

            // 원래 있던위치와 실제커서이동방향과의 거리
            int scrollOffset = 0;
            // Scrolls faster near the edges. With height 900 and scrollBottom 600, y above 750
            // scrolls 16 pixels and y from 601 to 750 scrolls 4; at the top, y below scrollTop/2
            // scrolls -16.
            if (y > scrollBottom)
            {
                // 뒤로 드래깅한다.
                if (y > (getHeight() + scrollBottom) / 2)
                {
                    scrollOffset = +16;
                }
                else
                {
                    scrollOffset = +4;
                }
            }
            else if (y < scrollTop)
            {
                // 앞으로 드래깅한다.
                if (y < scrollTop / 2)
                {
                    scrollOffset = -16;
                }
                else
                {
                    scrollOffset = -4;
                }
            }
            if (scrollOffset != 0)
            {
                int itemIndex;
                // Anchors on the row at mid-height; if that point falls on a divider, it probes
                // half a row lower. Moving that row's top by -scrollOffset scrolls the content,
                // and a null child leaves the scroll as is.
                itemIndex = pointToPosition(0, getHeight() / 2);
                if (itemIndex == -1)
                {
                    itemIndex = pointToPosition(0, getHeight() / 2 + getDividerHeight() + itemHeight / 2);
                }
                View item = getChildAt(itemIndex - getFirstVisiblePosition());
                if (item != null)
                {
                    setSelectionFromTop(itemIndex, item.getTop() - scrollOffset);
                }
            }
        }
    }

    /**
     * Once y reaches the one-third line, scrollTop goes back to height/3; once y is at or above
     * the two-thirds line, scrollBottom goes back to two-thirds.
     */
    private void updateScrollBounds(int y)
    {
        int combo = getHeight();
        if (y >= combo / 3)
        {
            scrollTop = combo / 3;
        }
        if (y <= combo * 2 / 3)
        {
            scrollBottom = combo * 2 / 3;
        }
    }

    /**
     * Gap index is the target's child index, plus one when dragging downward, capped at size-1:
     * first visible 3, drag 4, target 6 gives 4. The dragged row gets height itemHeight only while
     * over its own slot, otherwise 0; the gap row gets itemHeight, or -itemHeight when the target
     * is the last data row.
     */
    private void updateDragItemLayout()
    {
        // 가상으로 뒤에 하나를 더 추가한다.
        int size = getRealDataCount();
        int scrollIndex = targetPosition - getFirstVisiblePosition();
        if (targetPosition > dragPosition)
        {
            scrollIndex += 1;
        }
        if (scrollIndex >= size)
        {
            scrollIndex = size - 1;
        }

        View dragView = getChildAt(dragPosition - getFirstVisiblePosition());
        View item;
        int i = 0;
        // getChildAt returns null past the last child, which ends the loop after every attached
        // child.
        while ((item = getChildAt(i)) != null)
        {
            if (item instanceof GridLayoutRow)
            {
                if (item.equals(dragView))
                {
                    if (targetPosition == dragPosition)
                    {
                        ((GridLayoutRow) item).setLayoutDragItem(false, false, false, itemHeight);
                    }
                    else
                    {
                        ((GridLayoutRow) item).setLayoutDragItem(false, false, false, 0);
                    }
                }
                else if (i == scrollIndex)
                {
                    if (targetPosition < size - 1)
                    {
                        ((GridLayoutRow) item).setLayoutDragItem(true, true, false, itemHeight);
                    }
                    else
                    {
                        ((GridLayoutRow) item).setLayoutDragItem(true, true, false, -itemHeight);
                    }
                }
                else
                {
                    ((GridLayoutRow) item).setLayoutDragItem(true, false, true, 0);
                }
            }
            i++;
        }
    }

    /**
     * Gives every attached row the same arguments updateDragItemLayout gives ordinary rows.
     */
    private void resetDragItemLayout()
    {
        View item;
        int i = 0;
        while ((item = getChildAt(i)) != null)
        {
            if (item instanceof GridLayoutRow)
            {
                ((GridLayoutRow) item).setLayoutDragItem(true, false, true, 0);
            }
            i++;
        }
    }


    /**
     * touchPoint is refreshed before anything else, so a startDrag made from a touch listener or
     * super handler sees the current event. While dragging, parents are told not to intercept, and
     * MOVE returns false without reaching the ListView, so the list does not scroll on its own.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();

        Point pt = touchPoint;
        if (pt != null)
        {
            pt.set((int) ev.getX(), (int) ev.getY());
        }

        if (dragging)
        {
            this.requestDisallowInterceptTouchEvent(true);
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_MOVE:
                    moveDrag((int) ev.getX(), (int) ev.getY());
                    return false;
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    if (dragListener != null)
                    {
                        dragListener.onItemDragCancel(dragPosition);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    stopDrag();
                    if (dragListener != null)
                    {
                        if (moved)
                        {
                            // A drop is reported only after real movement and with a target inside
                            // the data range; a moved drag with an out-of-range target reports
                            // neither a drop nor a cancel.
                            if (targetPosition >= 0 && targetPosition < getRealDataCount())
                            {
                                dragListener.onItemDrop(dragPosition, targetPosition);
                            }
                        }
                        else
                        {
                            dragListener.onItemDragCancel(dragPosition);
                        }
                    }

                    return true;
            }
        }

        // The touch listener sees every event that is not consumed by the drag branch, and
        // returning true keeps the event from the ListView.
        if (m_oOnGridTouchListener != null)
        {
            if (m_oOnGridTouchListener.onTouch(ev) == true)
            {
                return true;
            }

        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Probes half a row above the image's top edge at x 0. Example: dragOffsetY 30, itemHeight
     * 100, y 400 give probe 320; a hit on row 5 gives 6 when dragPosition is 7 or more, and stays
     * 5 when dragPosition is 3. A miss above the list gives 0, a miss below gives the last data
     * row.
     */
    private int getDropPosition(int y)
    {
        y -= dragOffsetY;
        y -= (itemHeight / 2);

        int dropPosition = findPositionAt(0, y);
        if (dropPosition >= 0)
        {
            if (dropPosition <= dragPosition)
            {
                dropPosition += 1;
            }
        }
        else
        {
            // 화면 바깥에 위치한다.
            if (y < 0)
            {
                // 시작점인 맨 첫번째로 이동한다.
                dropPosition = 0;
            }
            else
            {
                // 끝위치인 맨 마지막으로 이동한다.
                dropPosition = this.getRealDataCount() - 1;
            }
        }
        return dropPosition;
    }

    /**
     * onItemDragStart can refuse a drag by returning false; onMakeDragImage returns null to use
     * the row's own drag image.
     */
    public static interface OnGridDragAndDropListener
    {
        public boolean onItemDragStart(int position);

        public Bitmap onMakeDragImage(GridLayoutRow item, Rect selectedItemRect);

        public void onItemDragging(int fromPosition, int toPosition);

        public void onItemDragCancel(int position);

        public void onItemDrop(int fromPosition, int toPosition);

        public void onItemDelete(int position);
    }

    /**
     * Called for every event that the drag branch does not handle; returning true consumes it.
     */
    public static interface OnGridTouchListener
    {
        public boolean onTouch(MotionEvent ev);
    }
}
