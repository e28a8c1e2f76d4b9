/*
 * Shows a popup list for picking a refresh interval from a fixed table of seconds and labels,
 * where 0 stands for manual. showCombo sizes the popup to at most m_nItemMax rows plus padding and
 * places it above the given point. Tapping a row reports that row's seconds to the listener and
 * dismisses the popup. onDismiss then releases the list, context and listener, so each instance
 * supports a single showing.
 */
package com.elrivia.mainlib.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class WidgetTimeComboPopup extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener
{

	// ===========================================================
	// Time Info Class
	// ===========================================================

	private static class TimeItem
	{
		/**
		 * Interval in seconds; 0 marks the manual entry.
		 */
		int		m_nTimeSec;			// 수신주기
		String	m_strTime;			// 표시될 문자열

		public TimeItem(int nTimeSec, String strName)
		{
			this.m_nTimeSec = nTimeSec;
			this.m_strTime = strName;
		}
	}

	// ===========================================================
	// Listener
	// ===========================================================

	public static interface OnTimeChangedListener
	{
		/**
		 * Receives the seconds value of the row that was tapped.
		 */
		public void onChangeTime(int nTime);
	}

	// ===========================================================
	// Class Field
	// ===========================================================

	static private TimeItem[] m_arrayTimes = { 
			new TimeItem(10, "10초"), // 10초
			new TimeItem(30, "30초"), // 30초
			new TimeItem(60, "1분"), // 1분
			new TimeItem(60 * 10, "10분"), // 10분
			new TimeItem(60 * 30, "30분"), // 30분
			new TimeItem(60 * 60, "60분"), // 60분
			new TimeItem(0, "수동") // 수동
	};

	// // =====================================================
	// Field
	// =====================================================

	private ListView				m_listView;

	private int	m_nItemWidth;		// 콤보아이템의 크기
	private int	m_nItemHeight;		// 콤보아이템의 크기

	/**
	 * The table has 7 entries, so at most 5 rows are shown at once and the list scrolls for the
	 * rest.
	 */
	private int	m_nItemMax = 5;		// 한번에 표시할 최대 아이템 수

	private Context m_context;

	private OnTimeChangedListener m_listenerChangeTime;

	// =====================================================
	// =====================================================

	public WidgetTimeComboPopup(Context context, OnTimeChangedListener listener)
	{
		super(context);

		this.m_context = context;
		this.m_listenerChangeTime = listener;

		// The item sizes are fixed here, before initLayout, and are reused by showCombo and by
		// every getView call.
		m_nItemHeight = WidgetUtil.calcWidgetResize(50, 0);
		m_nItemWidth = WidgetUtil.calcWidgetResize(345, 1);

		initLayout(context);
	}

	static public int getDefaultTime()
	{
		// 600 seconds equals the "10분" entry, so getTimeString(getDefaultTime()) returns that
		// label.
		return 600;
	}

	/**
	 * Linear search over the table; a value not in the table returns an empty string.
	 */
	static public String getTimeString(int nTime)
	{
		for (TimeItem timeItem : m_arrayTimes)
		{
			if(timeItem.m_nTimeSec == nTime)
				return timeItem.m_strTime;
		}
		return "";
	}

	public void initLayout(Context context)
	{
		m_listView = new ListView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT);
		m_listView.setLayoutParams(params);
		m_listView.setAdapter(new GroupListAdapter());
		// Selection is reported by each item view's own click listener (onClick), not through the
		// list's item-click callback.
		m_listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		m_listView.setClickable(true);
		m_listView.setBackgroundColor(Color.TRANSPARENT);
		m_listView.setHorizontalScrollBarEnabled(false);
		m_listView.setCacheColorHint(Color.TRANSPARENT);
		m_listView.setScrollingCacheEnabled(false);
		m_listView.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);

		setContentView(m_listView);

		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void releaseLayout() 
	{
		if (m_listView != null) {
			// The adapter is detached first, then each remaining child TimeItemView releases its
			// text.
			m_listView.setAdapter(null);

			for (int i = 0; i < m_listView.getChildCount(); i++) {
				View v = m_listView.getChildAt(i);
				if (v instanceof TimeItemView) {
					((TimeItemView)v).releaseView();
				}
			}

			m_listView = null;
		}

		// showCombo calls m_listView.requestFocus, so after this release the popup can't be shown
		// again; a new instance is needed.
		m_context = null;
		m_listenerChangeTime = null;
	}

	public void showCombo(View parent, int x, int y)
	{
		if(parent == null)
			return;

		// Example: 7 entries against a maximum of 5 gives 5 × m_nItemHeight, plus the scaled 12
		// padding added on the next line.
		int nHeight = m_nItemHeight * ((m_arrayTimes.length < m_nItemMax) ? (m_arrayTimes.length) : (m_nItemMax));
		nHeight += WidgetUtil.calcWidgetResize(12, 0);

		update(0, 0, m_nItemWidth, nHeight);
		// The top edge is placed at y - (nHeight + m_nItemHeight), so the popup's bottom sits one
		// item height above y.
		showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y - (nHeight + m_nItemHeight));
		m_listView.requestFocus();
		setOnDismissListener(this);
	}

	// ===========================================================
	// Adapter
	// ===========================================================	

	private class GroupListAdapter extends BaseAdapter
	{

		public int getCount()
		{
			if(m_arrayTimes == null)
				return 0;
			else
				return m_arrayTimes.length;
		}

		/**
		 * getItem and getItemId are placeholders; getView reads m_arrayTimes directly by index.
		 */
		public Object getItem(int index)
		{
			return null;
		}

		public long getItemId(int index)
		{
			return 0;
		}

		public View getView(int index, View convertView, ViewGroup parent)
		{
			// The cast holds because this adapter only ever creates TimeItemView rows.
			TimeItemView view = (TimeItemView)convertView;
			if (view == null) {
				view = new TimeItemView(m_context);
				view.setLayoutParams(new AbsListView.LayoutParams(m_nItemWidth, m_nItemHeight));
				view.setOnClickListener(WidgetTimeComboPopup.this);
			}

			// Recycled views are rebound on every call, so a row's stored seconds always match its
			// current position.
			view.setTimeInfo(m_arrayTimes[index]);

			return view;
		}
	}

	// ===========================================================
	// Item View
	// ===========================================================

	private class TimeItemView extends TextView
	{
		private String m_strTime;
		private int m_nTimeSec;

		public TimeItemView(Context context)
		{
			super(context);

			setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(0));
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			setTextColor(Color.rgb(0, 0, 0));
			setBackgroundColor(Color.WHITE);
			setPadding(WidgetUtil.calcWidgetResize(12, 1), 0, 0, 0);
			setClickable(true);
		}

		public void setTimeInfo(TimeItem infoTime)
		{
			// The seconds are kept on the view so onClick can report them without going back
			// through the adapter.
			this.m_nTimeSec = infoTime.m_nTimeSec;
			this.m_strTime = infoTime.m_strTime;

			setText(m_strTime);
		}

		public void releaseView() 
		{
			m_strTime = null;
		}
	}

	// ================================================================
	// Event Handling 
	// ================================================================

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		if (view instanceof TimeItemView)
		{
			TimeItemView itemView = (TimeItemView) view;

			if (m_listenerChangeTime != null)
				m_listenerChangeTime.onChangeTime(itemView.m_nTimeSec);

			// The listener is called before dismiss, because dismiss triggers onDismiss, and
			// releaseLayout there clears the listener.
			if(isShowing())
				dismiss();
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public void onDismiss()
	{
		// Runs on every dismissal, whether from a row tap or from an outside touch.
		releaseLayout();
	}
}
