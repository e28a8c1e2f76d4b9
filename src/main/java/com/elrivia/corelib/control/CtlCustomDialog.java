package com.elrivia.corelib.control;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elrivia.corelib.R;
import com.elrivia.corelib.util.Util;

/**
 * <pre>
 * 프로젝트명 : corelib
 * 작성 목적 :
 *	- 사용자 뷰를 콘텐츠로 가지는 다이얼로그 클래스
 * </pre>
 */
public class CtlCustomDialog extends Dialog{
	private CtlCustomDialog(Context context, int theme, int nType){
		super(context, theme);
		if(nType == 0){ // 세로고정
			Util.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if(nType == 1){ // 가로고정
			Util.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	private CtlCustomDialog(Context context){
		super(context);
		Util.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void dismiss(){
		super.dismiss();
	}

	/**
	 * <pre>
	 * 팩토리 클래스 선언
	 * </pre>
	 */
	public static class Builder{
		public Context m_context;
		public Builder(Context context){
			this.m_context = context;
		}

		/**
		 * <pre>
		 * 다이얼로그 생성 함수
		 * @param content
		 * 		뷰
		 * @param nContentWidth
		 * 		뷰의 너비
		 * @param nContentHeight
		 * 		뷰의 높이
		 * @param nBackground
		 * 		뷰 배색
		 * @param nOrientation
		 * 		0 = 세로 고정, 1 = 가로 고정
		 * </pre>
		 */
		public CtlCustomDialog create(View content, int nContentWidth, int nContentHeight, int nBackground, int nOrientation){
			/** 다이얼로그 생성*/
			CtlCustomDialog dialog = new CtlCustomDialog(m_context, R.style.Theme_CustomDialog, nOrientation);
			/** 하단 중앙정렬하는 컨테이너 생성*/
			LinearLayout linearLayout = new LinearLayout(m_context);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			linearLayout.setBackgroundColor(nBackground);
			/** 컨테이너에 뷰 추가*/
			linearLayout.addView(content, new LinearLayout.LayoutParams(nContentWidth, nContentHeight));
			/** 다이얼로그에 컨테이너 추가*/
			dialog.setContentView(linearLayout, new ViewGroup.LayoutParams(nContentWidth, nContentHeight));

			return dialog;
		}
	}
}
