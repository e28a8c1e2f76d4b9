package com.quarira.transkey;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 키패드 뷰를 버릴 때 뷰 트리의 이미지와 배경을 떼어 내어 메모리를 돌려준다.
 * 숨긴 문자열 자리의 decode 호출도 받는다.
 */
public class RecycleUtils {

	// 숨긴 문자열: 받은 값을 그대로 돌려준다
	public static String decode(String s) {
		return s;
	}

	public static String decodeString(String s) {
		return s;
	}

	/**
	 * root 의 이미지와, root 아래 모든 뷰의 배경과 이미지를 떼어 내고 자식을 모두 뺀다.
	 * root 자신의 배경은 화면에 남는 경우가 있어 그대로 둔다.
	 * 비트맵은 리소스 캐시가 다시 쓰므로 recycle 하지 않는다.
	 */
	public static void recursiveRecycle(View root) {
		if (root == null) {
			return;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = group.getChildAt(i);
				Drawable bg = child.getBackground();
				if (bg != null) {
					bg.setCallback(null);
					child.setBackgroundDrawable(null);
				}
				recursiveRecycle(child);
			}
			group.removeAllViews();
		} else if (root instanceof ImageView) {
			ImageView iv = (ImageView) root;
			Drawable d = iv.getDrawable();
			if (d != null) {
				d.setCallback(null);
				iv.setImageDrawable(null);
			}
		}
	}
}
