/*
 * Shows a scrollable list of group names in a popup window. The caller supplies WidgetGroupInfo
 * data and an optional width and font size, calls initLayout to build the ListView, then calls
 * showCombo to size and place it. Tapping a row passes that row's group key to the
 * OnGroupChangedListener and dismisses the popup. Dismissal runs releaseLayout, which drops the
 * list view, the context and the listener.
 */
package com.elrivia.mainlib.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * @Description : 그룹 콤보 PopupWindow.
 */
public class WidgetGroupComboPopup extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
	private Context									m_context;
	/**
	 * Passed to WidgetUtil.getFontSize when each row is created, so it must be set before the rows
	 * are built.
	 */
	private int 									m_nFontSize					= 0;
	/**
	 * Maximum number of rows the popup shows at once; showCombo caps the popup height at this many
	 * rows.
	 */
	private int										m_nItemMax					= 5;
	private int 									m_nItemWidth;
	private int 									m_nItemHeight;	
	private ArrayList<WidgetGroupInfo>				m_listData;
	private ListView								m_listView;
	private OnGroupChangedListener					m_listenerChangeGroup;


	public WidgetGroupComboPopup(Context context, OnGroupChangedListener listener) {
		super(context);
		m_context = context;
		m_listenerChangeGroup = listener;
		m_nItemHeight = WidgetUtil.calcWidgetResize(50, 0);
		m_nItemWidth = WidgetUtil.calcWidgetResize(345, 1); 
	}
	
	/**
	 * @Description : item 너비 설정
	 * @param nValue
	 */
	public void setWidthValue(int nValue) {
		m_nItemWidth = nValue;
	}
	
	/**
	 * @Description : 글씨 사이즈 설정
	 * @param nFontSize
	 */
	public void setFontSize(int nFontSize) {
		m_nFontSize = nFontSize;
	}

	/**
	 * @Description : Data 설정
	 * @param data
	 */
	public void setData(ArrayList<WidgetGroupInfo> data) {
		m_listData = data;
	}
	
	/*
	 * @Description : Layout 초기화	
	 */	
	public void initLayout(Context context) {
		// Must run before showCombo, which calls requestFocus on this list.
		m_listView = new ListView(context);
		m_listView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		m_listView.setAdapter(new GroupListAdapter());
		m_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_listView.setClickable(true);
		m_listView.setBackgroundColor(Color.TRANSPARENT);
		m_listView.setHorizontalScrollBarEnabled(false);
		m_listView.setCacheColorHint(Color.TRANSPARENT);
		m_listView.setScrollingCacheEnabled(false);
		m_listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setContentView(m_listView);
		setFocusable(true);
		setOutsideTouchable(true);
	}
	
	/*
	 * @Description : 해제
	 */	
	public void releaseLayout() {
		// Detaches the adapter, then clears the name held by each row that is still attached as a
		// child.
		if(m_listView != null) {
			m_listView.setAdapter(null);
			for(int i = 0; i < m_listView.getChildCount(); i++) {
				View view = m_listView.getChildAt(i);
				if(view instanceof GroupItemView) {
					((GroupItemView)view).releaseView();
				}
			}
			m_listView = null;
		}
		m_context = null;
		m_listenerChangeGroup = null;
	}
	
	/*
	 * @Description : 콤보 표시	
	 */	
	public void showCombo(View viewParent, int nX, int nY) {
		if(viewParent == null) {
			return;
		}
		if(m_listData == null) {
			return;
		}
		// The height is row count times row height, capped at m_nItemMax rows, plus a scaled
		// margin of 12. For example, 8 items give 5 rows, 3 items give 3 rows, and an empty list
		// gives only the margin.
		int nListSize = m_listData.size();
		int nHeight = 0;
		if(nListSize >= m_nItemMax) {
			nHeight = m_nItemHeight * m_nItemMax;
		}
		else {
			nHeight = m_nItemHeight * m_listData.size();
		}
		nHeight += WidgetUtil.calcWidgetResize(12, 0);
		
		// 높이 조정
 		update(0, 0, m_nItemWidth, nHeight);

 		// 표시
		showAtLocation(viewParent, Gravity.TOP | Gravity.LEFT, nX, nY + WidgetUtil.calcWidgetResize(6, 0));

		// 포커스 설정
		m_listView.requestFocus();
		
		// The dismiss listener is set after showing; onDismiss then releases the layout.
		setOnDismissListener(this);
	}
	
	
	/**
	 * @Description : Click Listener 
	 */
	@Override
	public void onClick(View sender) {
		GroupItemView item = null;
		// Only row views carry a group key. The key is read from the view itself, because the
		// adapter's getItem returns null.
		if(sender instanceof GroupItemView) {
			item = (GroupItemView)sender;
	        if (m_listenerChangeGroup != null) {
	        	m_listenerChangeGroup.onChangeGroup(item.m_strGroupKey);
	        }
	        if(this.isShowing()) {
	        	dismiss();
	        }
		}
	}	
	
	/*
	 * @Description : 콤보 리스너	
	 */	
	public interface OnGroupChangedListener {
		public abstract void onChangeGroup(String strGroupKey);
	}
	
	/*
	 * @Description : Dismiss Listener
	 */	
    @Override
    public void onDismiss() {
    	releaseLayout();
	}
    
	private class GroupListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if(m_listData == null) {
				return 0;
			}
			return m_listData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their size and click listener and only get new text. New rows
			// take their size from m_nItemWidth and m_nItemHeight, so setWidthValue must come
			// before the list is drawn.
			GroupItemView item = (GroupItemView) convertView;
			if (item == null) {
				item = new GroupItemView(m_context);
				item.setLayoutParams(new AbsListView.LayoutParams(m_nItemWidth, m_nItemHeight));
				item.setOnClickListener(WidgetGroupComboPopup.this);
			}
			item.setGroupInfo(m_listData.get(position));
			return item;
		}
	}
	
	/*
	 * @Description : Item 뷰	
	 */	
	private class GroupItemView extends TextView {
		private String		m_strGroupKey;
		private String		m_strGroupName;

		public GroupItemView(Context context) {
			super(context);
			setTextSize(0, WidgetUtil.getFontSize(m_nFontSize));
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			setTextColor(Color.rgb(0, 0, 0));
			setBackgroundColor(Color.WHITE);
			setPadding(WidgetUtil.calcWidgetResize(12, 1), 0, 0, 0);
			setClickable(true);
		}

		/**
		 * Stores the key that onClick reports and shows the group name.
		 */
		public void setGroupInfo(WidgetGroupInfo infoGroup) {
			m_strGroupKey = infoGroup.sGroupKey;
			setText(m_strGroupName = infoGroup.sGroupName);
		}
		
		public void releaseView() {
			m_strGroupName = null;
		}
	}
}
