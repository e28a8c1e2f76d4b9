/*
 * A table cell view that repaints itself in fixed layers on each onDraw: the background fill, then
 * drawBackground's optional value bar and highlight frame, then the bottom and right grid lines,
 * then the trimmed, masked text in the attribute colour or the cell colour. setData, setAttr,
 * setFgColor and setBgColor invalidate the view, while setAlign, setMask and setLineColor do not,
 * so their effect appears only at the next redraw. One DrawPaint is reused for every layer, so
 * each step sets the style and colour it needs.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.lanvatix.engine.data.FieldData;
import com.elrivia.corelib.util.CtlCommon;
import com.elrivia.corelib.util.DrawPaint;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

/**
 * 테이블(CtlTable)의 셀 하나. 값(FieldData)을 마스크를 적용해 정렬에 맞춰 그리고, 아래/오른쪽 선을 긋는다.
 * 글자색은 데이터 속성의 등락 색이 있으면 그 색, 없으면 셀 글자색.
 */
public class CtlTableCell extends View
{
	/**
	 * Any other value is drawn like ALIGN_RIGHT, because onDraw tests only for LEFT and CENTER and
	 * drawBackground tests only for LEFT, so the bar of a centred cell grows from the right.
	 */
	public static final int	ALIGN_LEFT		= 0;
	public static final int	ALIGN_CENTER	= 1;
	public static final int	ALIGN_RIGHT		= 2;

	public boolean			bold			= false;
	/**
	 * Set by CtlTableRow.addCell to the row's index and the cell's position within that row.
	 */
	public int				m_nRow			= 0;
	public int				m_nCol			= 0;
	/** 셀 자신의 조회 연결과 읽을 레코드 번호 */
	public TRInfo			m_oImportInfo	= null;
	public TRInfo			m_oRealInfo		= null;
	public int				m_nRecord		= 0;
	/** 값 막대(0~1 비율, 0 이면 그리지 않음)와 그 색. 정렬 쪽에서부터 그린다. */
	public float			m_fBarRatio		= 0;
	public int				m_nBarColor		= ResourceManager.getColor(51);
	/** 강조 테두리(현재가 등) */
	public boolean			m_isHighlight	= false;

	protected FieldData		m_oFieldData	= new FieldData();
	protected MaskInfo		m_oMaskInfo		= null;
	protected int			m_nAlign		= ALIGN_RIGHT;
	protected int			m_nFgColor		= ResourceManager.getColor(ResourceManager.CID_TEXT_COLOR);
	protected int			m_nBgColor		= ResourceManager.getColor(38);
	protected int			m_nLineColor	= ResourceManager.getColor(25);
	protected float			m_fFontSize		= ResourceManager.getFontSize(0);
	protected DrawPaint		m_oPaint;

	public CtlTableCell(Context context)
	{
		super(context);
		m_oPaint = new DrawPaint(context);
		m_oPaint.setAntiAlias(true);
	}

	public void setData(String data)
	{
		// Null is stored as "", so the trim in getDisplayData gets a string for any value set
		// here.
		m_oFieldData.strData = (data == null) ? "" : data;
		invalidate();
	}

	public String getData()
	{
		return m_oFieldData.strData;
	}

	public FieldData getFieldData()
	{
		return m_oFieldData;
	}

	public void setAttr(byte attr)
	{
		m_oFieldData.bAttrValue = attr;
		invalidate();
	}

	public void setMask(String mask)
	{
		// A null or empty mask removes masking, so getDisplayData returns the trimmed raw text.
		// Nothing is invalidated here.
		if (mask == null || mask.length() == 0)
		{
			m_oMaskInfo = null;
			return;
		}
		m_oMaskInfo = new MaskInfo();
		m_oMaskInfo.setMaskInfo(mask);
	}

	public void setAlign(int align)
	{
		m_nAlign = align;
	}

	public void setFgColor(int color)
	{
		m_nFgColor = color;
		invalidate();
	}

	public void setBgColor(int color)
	{
		m_nBgColor = color;
		invalidate();
	}

	public void setLineColor(int color)
	{
		m_nLineColor = color;
	}

	/** 마스크를 적용한 표시 값 */
	public String getDisplayData()
	{
		// The text is trimmed before masking, e.g. " 1234 " reaches the mask as "1234".
		String data = m_oFieldData.strData.trim();
		return (m_oMaskInfo == null) ? data : m_oMaskInfo.getMaskData(data);
	}

	/** 표시할 글자색: 속성의 등락 색, 없으면 셀 글자색 */
	public int getTextColor()
	{
		String color = CtlCommon.getAttrColor(m_oFieldData.bAttrValue, "");
		// An empty string from CtlCommon.getAttrColor means there is no attribute colour, so the
		// cell's own foreground colour is used.
		return (color.length() > 0) ? Util.makeColor(color) : m_nFgColor;
	}

	/** 글꼴 적용 */
	public void setFontStyle(Paint drawPaint)
	{
		Typeface face = bold ? ResourceManager.getFontBold() : ResourceManager.getFont();
		drawPaint.setTypeface(face);
	}

	/** 배경 위, 글자 아래: 값 막대와 강조 테두리 */
	protected void drawBackground(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		if (m_fBarRatio > 0)
		{
			// The ratio is clamped to full width. E.g. width 200 and ratio 0.3 give a 60 px bar
			// over the middle half of the height, at 0..60 for left alignment and 140..200
			// otherwise.
			float barWidth = width * Math.min(1f, m_fBarRatio);
			m_oPaint.setColor(m_nBarColor);
			if (m_nAlign == ALIGN_LEFT)
				canvas.drawRect(0, height / 4f, barWidth, height * 3 / 4f, m_oPaint);
			else
				canvas.drawRect(width - barWidth, height / 4f, width, height * 3 / 4f, m_oPaint);
		}
		if (m_isHighlight)
		{
			// The frame uses the text colour. The style is set back to FILL because onDraw reuses
			// the same paint.
			m_oPaint.setStyle(Paint.Style.STROKE);
			m_oPaint.setColor(getTextColor());
			// The frame is inset 1 px at the top-left and 2 px at the bottom-right, so it stays
			// inside the grid lines that onDraw draws at width-1 and height-1.
			canvas.drawRect(1, 1, width - 2, height - 2, m_oPaint);
			m_oPaint.setStyle(Paint.Style.FILL);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		m_oPaint.setStyle(Paint.Style.FILL);
		m_oPaint.setColor(m_nBgColor);
		canvas.drawRect(0, 0, width, height, m_oPaint);
		drawBackground(canvas);

		m_oPaint.setColor(m_nLineColor);
		// The lines sit on the last pixel row and column, so side-by-side cells share one line
		// between them and the left and top edges get none.
		canvas.drawLine(0, height - 1, width, height - 1, m_oPaint);
		canvas.drawLine(width - 1, 0, width - 1, height, m_oPaint);

		String text = getDisplayData();
		// An empty value returns only after the background, bar and lines are drawn, so a blank
		// cell keeps its grid.
		if (text.length() == 0)
			return;
		setFontStyle(m_oPaint);
		m_oPaint.setTextSize(m_fFontSize);
		m_oPaint.setColor(getTextColor());
		int margin = Util.calcResize(4, 1);
		float textWidth = m_oPaint.getTextWidth(text);
		// Example: a 100 px cell with 30 px of text gives x 35 when centred, 70 minus the scaled
		// margin when right-aligned, and the margin when left-aligned.
		float x = (m_nAlign == ALIGN_LEFT) ? margin : (m_nAlign == ALIGN_CENTER) ? (width - textWidth) / 2 : width - margin - textWidth;
		canvas.drawText(text, x, m_oPaint.getTextAlignPos(DrawPaint.ALIGN_CENTER, 1, height), m_oPaint);
	}

	public static String decode(String str)
	{
		return str;
	}

	public static String decodeString(String str)
	{
		return str;
	}
}
