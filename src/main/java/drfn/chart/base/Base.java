package drfn.chart.base;

import android.view.View;

/**
 * 차트가 올라가는 호스트 화면. 호스트가 도구모음 뷰를 넘겨주면 그것을 숨기고 앞으로 가져온다.
 */
public class Base {
	/** 호스트의 도구모음 (없으면 null) */
	public View toolBar = null;

	public void hideToolBar() {
		if (toolBar != null)
			toolBar.setVisibility(View.GONE);
	}

	public void bringToFrontCtrl() {
		if (toolBar != null)
			toolBar.bringToFront();
	}
}
