/*
 * A container that passes each touch to a GestureDetector before normal child dispatch. A fling is
 * turned into a swipe event name by getSwipeEvent, and a double tap fires OnDoubleTap. Both are
 * fired through the form manager under this control's name.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.Util;

/**
 * 손짓(밀기, 두 번 누르기)을 받는 영역. 자식 컨트롤을 담을 수 있고, 밀면
 * "이름_OnSwipeLeft / OnSwipeRight / OnSwipeUp / OnSwipeDown", 두 번 누르면 "이름_OnDoubleTap" 이벤트를 부른다.
 */
public class CtlGesture extends CtlContainer
{
	private GestureDetector	m_oDetector;
	/**
	 * A 60-unit distance scaled with the horizontal factor; the same threshold is used for both
	 * horizontal and vertical swipes.
	 */
	private final int		m_nMinDistance	= Util.calcResize(60, Util.HORZ);

	public CtlGesture(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		m_oDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Returning true on down makes the detector report the down as handled, so this
				// view keeps getting the later events of the gesture even when no child consumes
				// them.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				m_oFormMgr.fireEvent(m_sCtlName, "OnDoubleTap", "", "");
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				// The platform can deliver a fling without its start event; such flings are
				// ignored.
				if (e1 == null)
					return false;
				String event = getSwipeEvent(e2.getX() - e1.getX(), e2.getY() - e1.getY());
				if (event == null)
					return false;
				m_oFormMgr.fireEvent(m_sCtlName, event, "", "");
				return true;
			}
		});
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.GESTUREID, ELEMENTS.GESTURE, 9);
		CtlLabel.addBaseMeta(obj, ELEMENTS.GESTUREID, CtlGesture.class);
		obj.endRegMetaExtObject(ELEMENTS.GESTUREID);
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.GESTURE;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.GESTUREID;
	}

	/** 이동 거리로 밀기 방향 이벤트 이름을 정한다. 짧으면 null. */
	public String getSwipeEvent(float dx, float dy)
	{
		// The larger axis decides the direction, and a tie counts as horizontal. With a threshold
		// of 60, dx=-100 and dy=40 give OnSwipeLeft. With dx=30 and dy=50, the vertical distance
		// of 50 is under 60, so the result is null.
		if (Math.abs(dx) >= Math.abs(dy))
		{
			if (Math.abs(dx) < m_nMinDistance)
				return null;
			return (dx < 0) ? "OnSwipeLeft" : "OnSwipeRight";
		}
		if (Math.abs(dy) < m_nMinDistance)
			return null;
		return (dy < 0) ? "OnSwipeUp" : "OnSwipeDown";
	}

	/** 모든 터치를 손짓 감지기에 한 번씩 넘기고, 자식에게도 그대로 전한다. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean handled = m_oDetector.onTouchEvent(ev);
		// The detector is fed first, so it sees every event even when a child consumes it; the
		// result is handled if either the detector or the children handled the event.
		return super.dispatchTouchEvent(ev) || handled;
	}
}
