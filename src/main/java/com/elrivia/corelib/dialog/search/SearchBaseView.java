package com.elrivia.corelib.dialog.search;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 종목검색 대화창(SearchDialog)의 탭 한 장.
 * 대화창이 탭을 만들 때 크기(540 기준 단위)를 넣고 inits 로 자신을 넘긴다.
 */
public abstract class SearchBaseView extends FrameLayout {
	/// 탭을 띄운 검색 대화창<br/>
	public SearchDialog m_searchDialog = null;
	/// 탭 폭 (540 기준)<br/>
	public int m_viewWidth = 540;
	/// 탭 높이 (540 기준)<br/>
	public int m_viewHeight = 0;

	public SearchBaseView(Context context) {
		super(context);
	}

	/**
	 * 초기화 : 대화창을 기억한다. 하위 탭은 이어서 자기 화면을 만든다.
	 */
	public void inits(SearchDialog dialog, boolean isNew) {
		m_searchDialog = dialog;
	}

	/**
	 * 자원해제
	 */
	public void destroy() {
		removeAllViews();
		m_searchDialog = null;
	}
}
