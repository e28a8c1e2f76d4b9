/*
 * Implements a full-screen item search dialog with a title bar and a close button.
 * openSearchDialog picks a tab class from the type string, converts the screen size back into
 * 540-based units for the tab, replaces any previous tab, puts the new one under the title bar,
 * calls its inits, and then shows the dialog. The tab reports back through selectItemCode, or
 * through the add and remove interest methods in interest mode. Every dismissal goes through
 * onDismiss, which sends the interest list back to the form when in interest mode, destroys the
 * tab and drops the form reference. The expected call order is the constructor, then
 * setInterestItem or setIsSelectItemCode if needed, then openSearchDialog.
 */
package com.elrivia.corelib.dialog.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.form.WaittingPopup;
import com.elrivia.corelib.shared.ItemMaster.ItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemCode_Base;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 종목검색 대화창. 화면 스크립트의 공통대화창 'S' (OpenCommonDialog) 로 열린다.
 * 검색 구분(ItemMaster.HISTORY_* 번호)에 맞는 탭 하나를 띄우고, 고른 종목을 연 폼에 돌려준다.
 * <pre>
 * 1 해외선물(검색어), 2 해외옵션, 3 FX, 4 해외선물 스프레드, 5 해외주식옵션. 그 밖의 구분은 검색어 목록.
 * 결과 : 폼의 OnCommonDialogReturn("S", 종목코드, 옵션 월물목록 또는 "")
 *        관심설정이면 닫을 때 OnCommonDialogReturn("S", "", 관심종목 코드들 ',' 구분)
 * </pre>
 */
public class SearchDialog extends Dialog implements DialogInterface.OnDismissListener {
	/**
	 * Dialog name passed as the first argument of every onCommonDialogReturn call.
	 */
	public static final String DIALOG_NAME = "S";

	/**
	 * Type codes are compared with equals; any other value, including empty, opens the keyword
	 * list tab.
	 */
	public static final String TYPE_OPTION = "2";
	public static final String TYPE_FX = "3";
	public static final String TYPE_SPREAD = "4";
	public static final String TYPE_STOCK_OPTION = "5";

	/// 제목줄 높이 (540 기준)<br/>
	private static final int TITLE_HEIGHT = 74;

	/**
	 * The form that receives results; it is cleared on dismiss, so nothing reaches it after that.
	 */
	private FormManager m_oFormMgr = null;
	/**
	 * In interest mode, list taps toggle interest membership instead of selecting an item.
	 */
	private boolean m_isInterest = false;
	/**
	 * When true, a selection goes only to the form and is not linked through the main view.
	 */
	private boolean m_isSelectItemCode = false;
	/**
	 * Interest codes in insertion order without duplicates; that order becomes the comma list
	 * returned on dismiss.
	 */
	private ArrayList<String> m_arrInterest = new ArrayList<String>();
	private String m_sSearchType = "";

	private FrameLayout m_layoutRoot = null;
	private TextView m_txtTitle = null;
	private WaittingPopup m_oWaitPopup = null;
	/**
	 * The current tab; at most one is attached at a time.
	 */
	private SearchBaseView m_viewTab = null;

	/**
	 * @param formMgr 대화창을 연 폼 (결과를 받는다)
	 * @param anchor 띄운 자리의 뷰 (전체 화면으로 뜨므로 쓰지 않는다)
	 * @param isInterest 관심종목 설정 : 종목을 누르면 관심 등록/해제
	 */
	public SearchDialog(Context context, FormManager formMgr, View anchor, boolean isInterest) {
		// A full-screen theme with no title bar; the anchor view is never stored or used.
		super(context, android.R.style.Theme_Black_NoTitleBar);
		m_oFormMgr = formMgr;
		m_isInterest = isInterest;

		m_layoutRoot = new FrameLayout(context);
		m_layoutRoot.setBackgroundColor(Color.WHITE);

		m_txtTitle = new TextView(context);
		m_txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
		m_txtTitle.setTypeface(ResourceManager.getFontBold());
		m_txtTitle.setTextColor(ResourceManager.getColor(4));
		m_txtTitle.setGravity(Gravity.CENTER);
		m_txtTitle.setText("종목검색");
		// TITLE_HEIGHT is in 540-based units and goes through Util.calcResize before use as a
		// layout height.
		m_layoutRoot.addView(m_txtTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(TITLE_HEIGHT, 0), Gravity.TOP));

		TextView btnClose = new TextView(context);
		btnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		btnClose.setTextColor(ResourceManager.getColor(4));
		btnClose.setGravity(Gravity.CENTER);
		btnClose.setText("닫기");
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss runs onDismiss, so closing with this button also returns the interest
				// list.
				dismiss();
			}
		});
		m_layoutRoot.addView(btnClose, new FrameLayout.LayoutParams(Util.calcResize(100, 1), Util.calcResize(TITLE_HEIGHT, 0), Gravity.TOP | Gravity.RIGHT));

		setContentView(m_layoutRoot);
		// The dialog listens to its own dismissal, so onDismiss runs however the dialog is closed.
		setOnDismissListener(this);
	}

	/**
	 * 관심설정에서 이미 등록된 종목 (',' 구분)
	 */
	public void setInterestItem(String sCodes) {
		// Replaces any earlier list; null leaves it empty.
		m_arrInterest.clear();
		if (sCodes == null)
			return;
		ArrayList<String> arr = Util.split(sCodes, ",");
		for (int i = 0; i < arr.size(); i++) {
			// Entries are trimmed, and blanks and repeats are dropped: " A, B,,A " becomes [A, B].
			String sCode = arr.get(i).trim();
			if (sCode.length() > 0 && !m_arrInterest.contains(sCode))
				m_arrInterest.add(sCode);
		}
	}

	/**
	 * 고른 종목을 폼에만 돌려주고 화면 종목은 바꾸지 않는다.
	 */
	public void setIsSelectItemCode(boolean isSelect) {
		m_isSelectItemCode = isSelect;
	}

	public void openSearchDialog(String sType) {
		openSearchDialog(sType, null);
	}

	/**
	 * 검색 구분의 탭을 만들어 크기와 대화창을 넣고 띄운다.
	 * @param sParam 스프레드/주식옵션은 자동주문 구분, 검색어 목록은 처음 검색어
	 */
	public void openSearchDialog(String sType, String sParam) {
		// A null type is stored as "", which selects the keyword list tab.
		m_sSearchType = (sType == null) ? "" : sType;

		SearchBaseView tab;
		if (TYPE_OPTION.equals(m_sSearchType))
			tab = new SearchGlobalOptionMonth(getContext());
		else if (TYPE_FX.equals(m_sSearchType))
			tab = new SearchGlobalFx(getContext());
		else if (TYPE_SPREAD.equals(m_sSearchType))
			tab = (sParam == null) ? new SearchGlobalSpread(getContext()) : new SearchGlobalSpread(getContext(), sParam);
		else if (TYPE_STOCK_OPTION.equals(m_sSearchType))
			tab = (sParam == null) ? new SearchGlobalStockOption(getContext()) : new SearchGlobalStockOption(getContext(), sParam);
		else
			tab = new SearchCodeListView(getContext(), sParam);

		int nScreenType = Util.isLandscape() ? 1 : 0;
		boolean isLand = (nScreenType == 1);
		// Width and height are converted from screen pixels back to 540-based units; the title
		// height is subtracted because the tab sits below the title.
		tab.m_viewWidth = Util.calcUnResize(Util.GetScreenWidth(isLand), Util.HORZ, nScreenType);
		tab.m_viewHeight = Util.calcUnResize(Util.GetScreenHeight(isLand), Util.VERT, nScreenType) - TITLE_HEIGHT;

		// The previous tab is removed and destroyed first, so reopening swaps tabs instead of
		// stacking them.
		if (m_viewTab != null) {
			m_layoutRoot.removeView(m_viewTab);
			m_viewTab.destroy();
		}
		m_viewTab = tab;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
		lp.topMargin = Util.calcResize(TITLE_HEIGHT, 0);
		// Index 0 puts the tab below the title and close button in drawing order, so the button
		// stays on top and keeps taking taps.
		m_layoutRoot.addView(tab, 0, lp);
		// inits runs after sizing and attaching, because the keyword tab reads m_viewHeight inside
		// inits to size its list.
		tab.inits(this, true);

		show();
	}

	public boolean isInterest() {
		return m_isInterest;
	}

	public boolean isInterestItem(String sCode) {
		// Exact string match against the stored codes.
		return m_arrInterest.contains(sCode);
	}

	public void addInterestItem(String sCode) {
		// Repeats are ignored, matching setInterestItem.
		if (!m_arrInterest.contains(sCode))
			m_arrInterest.add(sCode);
	}

	public void delInterestItem(String sCode) {
		// Removing a code that is not in the list does nothing.
		m_arrInterest.remove(sCode);
	}

	public void selectItemCode(ItemCode_Base item) {
		selectItemCode(item, null);
	}

	/**
	 * 종목 선택 : 폼에 돌려주고, 종목 선택 모드가 아니면 화면들에 종목을 연동한 뒤 닫는다.
	 * @param sMonthList 옵션의 월물 목록 (없으면 null)
	 */
	public void selectItemCode(ItemCode_Base item, String sMonthList) {
		// A null item is ignored and the dialog stays open.
		if (item == null)
			return;

		String sCode = item.getCode();
		// The form gets the code before any linking or dismissal; a missing month list is sent as
		// "".
		if (m_oFormMgr != null)
			m_oFormMgr.onCommonDialogReturn(DIALOG_NAME, sCode, (sMonthList == null) ? "" : sMonthList);

		if (!m_isSelectItemCode) {
			IMainViewInterface oMain = Util.getIMainView();
			if (oMain != null)
				oMain.postLinkData(ItemMaster.getItemLinkType(sCode), sCode, m_oFormMgr);
		}

		// Dismissal runs onDismiss, which destroys the tab.
		dismiss();
	}

	public void showWaittingCursor() {
		// Created once on first use and reused.
		if (m_oWaitPopup == null)
			m_oWaitPopup = new WaittingPopup(getContext());
		// Added only when not attached, so repeated calls do not add it twice; as the last child
		// it covers the title and the tab.
		if (m_oWaitPopup.getParent() == null)
			m_layoutRoot.addView(m_oWaitPopup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void hideWaittingCursor() {
		if (m_oWaitPopup != null)
			m_oWaitPopup.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The interest codes are joined with commas and no spaces: [A, B] gives "A,B", and an
		// empty list gives "".
		if (m_isInterest && m_oFormMgr != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < m_arrInterest.size(); i++) {
				if (i > 0)
					sb.append(',');
				sb.append(m_arrInterest.get(i));
			}
			m_oFormMgr.onCommonDialogReturn(DIALOG_NAME, "", sb.toString());
		}

		// The tab is destroyed and the form reference dropped, so later callbacks from the tab
		// cannot reach the form.
		if (m_viewTab != null) {
			m_viewTab.destroy();
			m_viewTab = null;
		}
		m_oFormMgr = null;
	}

	//=================================================================================
	/**
	 * 검색어 목록 탭 (해외선물) : 입력한 검색어가 코드나 이름에 들어 있는 종목을 SearchingBaseCode 로 찾아 보인다.
	 */
	static class SearchCodeListView extends SearchBaseView implements SearchingBaseCode.OnSearchResultListener {
		/**
		 * The first keyword, never null.
		 */
		private final String m_sKeyword;
		private EditText m_editKeyword = null;
		private ListView m_viewList = null;
		/**
		 * The search in progress; it is replaced each time the keyword changes.
		 */
		private SearchingBaseCode m_taskSearch = null;
		/**
		 * Every overseas futures item from all product lists, sorted once by code in inits.
		 */
		private ArrayList<ItemCode_Base> m_arrAll = new ArrayList<ItemCode_Base>();
		/**
		 * The latest result list, replaced as a whole by onSearch and read directly by the
		 * adapter.
		 */
		private ArrayList<ItemCode_Base> m_arrResult = new ArrayList<ItemCode_Base>();

		SearchCodeListView(Context context, String sKeyword) {
			super(context);
			m_sKeyword = (sKeyword == null) ? "" : sKeyword;
		}

		@Override
		public void inits(SearchDialog dialog, boolean isNew) {
			super.inits(dialog, isNew);

			// 해외선물 종목 (상품별 목록) 을 코드 순서로
			for (ArrayList<ItemCode> arr : ItemMaster.m_mapGlobalFList.values())
				m_arrAll.addAll(arr);
			// Plain String order, so codes starting with digits sort before codes starting with
			// letters.
			Collections.sort(m_arrAll, new Comparator<ItemCode_Base>() {
				@Override
				public int compare(ItemCode_Base lhs, ItemCode_Base rhs) {
					return lhs.getCode().compareTo(rhs.getCode());
				}
			});

			m_editKeyword = new EditText(getContext());
			m_editKeyword.setSingleLine(true);
			m_editKeyword.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
			// The keyword box is 74 units tall at the top; the list below uses the same 74 as its
			// offset.
			FrameLayout.LayoutParams lpEdit = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(74, 0), Gravity.TOP);
			addView(m_editKeyword, lpEdit);

			m_viewList = new ListView(getContext());
			m_viewList.setAdapter(new ResultAdapter());
			m_viewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// After destroy the dialog reference is null, so taps are ignored.
					if (m_searchDialog == null)
						return;
					ItemCode_Base item = m_arrResult.get(position);
					// In interest mode the dialog stays open and the adapter is refreshed so the
					// marking colour updates.
					if (m_searchDialog.isInterest()) {
						if (m_searchDialog.isInterestItem(item.getCode()))
							m_searchDialog.delInterestItem(item.getCode());
						else
							m_searchDialog.addInterestItem(item.getCode());
						((BaseAdapter) m_viewList.getAdapter()).notifyDataSetChanged();
					} else {
						m_searchDialog.selectItemCode(item);
					}
				}
			});
			// The list height is the tab height minus the keyword box, both in base units: a tab
			// height of 800 gives 726.
			FrameLayout.LayoutParams lpList = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(m_viewHeight - 74, 0), Gravity.TOP);
			lpList.topMargin = Util.calcResize(74, 0);
			addView(m_viewList, lpList);

			// The watcher is registered before setText, so a non-empty first keyword starts a
			// search; for an empty keyword a search with "" is started explicitly.
			m_editKeyword.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					search(s.toString());
				}
			});
			m_editKeyword.setText(m_sKeyword);
			if (m_sKeyword.length() == 0)
				search("");
		}

		/**
		 * Any earlier search is cancelled, and a new one runs over the full sorted list with the
		 * trimmed keyword.
		 */
		private void search(String sKeyword) {
			if (m_taskSearch != null)
				m_taskSearch.cancel(false);
			m_taskSearch = new SearchingBaseCode();
			m_taskSearch.setListView(m_viewList);
			m_taskSearch.setListData(m_arrAll);
			m_taskSearch.setOnSearchResultListener(this);
			m_taskSearch.execute(sKeyword.trim());
		}

		@Override
		public void onSearch(ArrayList<ItemCode_Base> result) {
			// The result list is replaced, and the view refreshes only while the list view exists.
			m_arrResult = result;
			if (m_viewList != null)
				((BaseAdapter) m_viewList.getAdapter()).notifyDataSetChanged();
		}

		@Override
		public void destroy() {
			// Cancels a search still running before the base class clears the views and the dialog
			// reference.
			if (m_taskSearch != null)
				m_taskSearch.cancel(false);
			m_taskSearch = null;
			super.destroy();
		}

		private class ResultAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				return m_arrResult.size();
			}

			@Override
			public Object getItem(int position) {
				return m_arrResult.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views are TextViews created by this adapter, so the cast holds.
				TextView txtItem = (TextView) convertView;
				if (txtItem == null) {
					txtItem = new TextView(parent.getContext());
					txtItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
					txtItem.setTypeface(ResourceManager.getFont());
					txtItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					txtItem.setPadding(Util.calcResize(18, 1), 0, 0, 0);
					txtItem.setSingleLine(true);
					txtItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.calcResize(65, 0)));
				}
				ItemCode_Base item = m_arrResult.get(position);
				// Shows the code and the name separated by two spaces.
				txtItem.setText(item.getCode() + "  " + item.getName());
				// Interest items are coloured only in interest mode (colour 10); all other rows
				// use colour 4.
				boolean isMark = m_searchDialog != null && m_searchDialog.isInterest() && m_searchDialog.isInterestItem(item.getCode());
				txtItem.setTextColor(ResourceManager.getColor(isMark ? 10 : 4));
				return txtItem;
			}
		}
	}
}
