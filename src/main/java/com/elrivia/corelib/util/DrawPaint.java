package com.elrivia.corelib.util;

import android.content.Context;
import android.graphics.Paint;

/**
 * 글자 그리기용 Paint : 글자 폭과 세로 정렬 위치 계산
 */
public class DrawPaint extends Paint
{
	public static final int ALIGN_TOP		= 1;
	public static final int ALIGN_BOTTOM	= 3;
	public static final int ALIGN_CENTER	= 4;

	private int m_nAlignVer = ALIGN_CENTER;

	public DrawPaint(Context context)
	{
		super(Paint.ANTI_ALIAS_FLAG);
		if (ResourceManager.getFont() != null)
			setTypeface(ResourceManager.getFont());
	}

	public void setAlignVer(int nAlign)
	{
		m_nAlignVer = nAlign;
	}

	public float getTextWidth(String str)
	{
		if (str == null)
			return 0;
		return measureText(str);
	}

	/**
	 * 높이 fHeight 인 영역 안에서 글자 기준선(baseline)의 y 위치.
	 * nAlign : 1 위, 3 아래, 그 밖의 값 가운데. nLines : 영역에 그릴 줄 수
	 */
	public float getTextAlignPos(int nAlign, int nLines, float fHeight)
	{
		FontMetrics fm = getFontMetrics();
		float fLine = fHeight / Math.max(1, nLines);
		switch (nAlign)
		{
		case ALIGN_TOP:
			return -fm.ascent;
		case ALIGN_BOTTOM:
			return fLine - fm.descent;
		default:
			return (fLine - (fm.ascent + fm.descent)) / 2;
		}
	}
}
