/*
 * Supplies a ListView with one single-line, centred TextView per SearchOrderData entry, showing
 * its sName, and tracks one selected position whose row is drawn bold with its own text and
 * background colours. The caller loads entries with setOrderList, moves the selection with
 * setSelectIndex and reads the chosen entry's sCode back through getSelectCode. Neither setter
 * notifies the list, so rows redraw only after notifyDataSetChanged or a new layout pass.
 */
package com.elrivia.corelib.dialog.search;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

/**
 * 검색 탭 왼쪽의 분류(상품군, 거래소, 기초자산) 목록. 선택된 줄은 굵게, 다른 색으로 보인다.
 */
public class SearchOrderAdapter extends BaseAdapter {
	private Context m_oContext;
	/// 줄 높이 (540 기준)<br/>
	private int m_nItemHeight = 60;
	private int m_nSelectIndex = 0;
	private ArrayList<SearchOrderData> m_arrOrderList = new ArrayList<SearchOrderData>();

	public SearchOrderAdapter(Context context) {
		m_oContext = context;
	}

	public void setItemHeight(int nHeight) {
		m_nItemHeight = nHeight;
	}

	public void setOrderList(ArrayList<SearchOrderData> arrList) {
		// A null list becomes an empty one, so getCount and getView never see null. A non-null
		// list is kept by reference, not copied, so destroy also clears the caller's list.
		m_arrOrderList = (arrList == null) ? new ArrayList<SearchOrderData>() : arrList;
	}

	public int getSelectIndex() {
		return m_nSelectIndex;
	}

	public void setSelectIndex(int nIndex) {
		m_nSelectIndex = nIndex;
	}

	/**
	 * 선택된 줄의 코드. 목록이 비었거나 선택이 범위 밖이면 "".
	 */
	public String getSelectCode() {
		// A negative index or an index past the end returns "" instead of throwing, which also
		// covers an empty list where any index is out of range.
		if (m_nSelectIndex < 0 || m_nSelectIndex >= m_arrOrderList.size())
			return "";
		return m_arrOrderList.get(m_nSelectIndex).sCode;
	}

	public void destroy() {
		m_arrOrderList.clear();
		m_oContext = null;
	}

	@Override
	public int getCount() {
		return m_arrOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_arrOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the typeface and colours of their last position, so both branches
		// below must set all three. Layout params are set only when a new view is made.
		TextView txtName = (TextView) convertView;
		if (txtName == null) {
			txtName = new TextView(parent.getContext());
			txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
			txtName.setGravity(Gravity.CENTER);
			txtName.setSingleLine(true);
			txtName.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.calcResize(m_nItemHeight, 0)));
		}

		SearchOrderData oData = m_arrOrderList.get(position);
		txtName.setText(oData.sName);
		txtName.setContentDescription(oData.sName);

		if (position == m_nSelectIndex) {
			txtName.setTypeface(ResourceManager.getFontBold());
			txtName.setTextColor(ResourceManager.getColor(4));
			txtName.setBackgroundColor(ResourceManager.getColor(28));
		} else {
			txtName.setTypeface(ResourceManager.getFont());
			txtName.setTextColor(ResourceManager.getColor(48));
			// Colour 0 is fully transparent, which removes the highlight from a recycled row that
			// was selected before.
			txtName.setBackgroundColor(0);
		}
		return txtName;
	}
}
