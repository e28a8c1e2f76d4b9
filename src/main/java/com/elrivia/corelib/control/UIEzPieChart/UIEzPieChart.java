/*
 * A pie chart view whose slice angles are each slice's share of the sum of non-negative values,
 * laid clockwise from 12 o'clock. When depth is positive, a first pass stacks darkened copies of
 * every slice downward to form a side wall, and a second pass draws the top faces, the optional
 * highlight and the labels over it. Exploded slices are shifted outward along their bisector in
 * both passes, and the optional legend takes the right third. addData and clearData do not
 * invalidate, so callers must request a redraw.
 */
package com.elrivia.corelib.control.UIEzPieChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.elrivia.corelib.util.ResourceManager;

import java.util.ArrayList;

/**
 * 원형(파이) 차트 뷰. 조각마다 값, 이름, 색을 가지며 값의 비율로 각도를 나눈다.
 * depth 가 있으면 아래로 두께를 그려 입체로 보이고, explodeType 에 따라 조각을 바깥으로 띄운다.
 */
public class UIEzPieChart extends View
{
	public enum ExplodeType
	{
		NONE,	// 띄우지 않음
		MAX,	// 가장 큰 조각만
		ALL		// 모든 조각
	}

	public static class PieData
	{
		public double	value;
		public String	label;
		public int		color;

		public PieData(double value, String label, int color)
		{
			this.value = value;
			this.label = label;
			this.color = color;
		}
	}

	/**
	 * The side wall's height in pixels. It also shrinks the pie, and it is truncated to whole
	 * pixels when the wall is drawn.
	 */
	public float				depth			= 0;
	public int					explodeRadius	= 0;
	public ExplodeType			explodeType		= ExplodeType.NONE;
	public int					margin			= 0;
	public boolean				shadingEffect	= false;
	public boolean				shadowEffect	= false;
	public boolean				showLegend		= false;
	public boolean				showPercent		= false;
	public boolean				showValue		= false;

	private ArrayList<PieData>	m_arrData		= new ArrayList<PieData>();
	private Paint				m_oPaint		= new Paint(Paint.ANTI_ALIAS_FLAG);
	private float				m_fFontSize;

	public UIEzPieChart(Context context)
	{
		super(context);
		m_fFontSize = ResourceManager.getFontSize(0);
		setBackgroundColor(Color.TRANSPARENT);
	}

	public void addData(double value, String label, int color)
	{
		m_arrData.add(new PieData(value, label, color));
	}

	public void clearData()
	{
		m_arrData.clear();
	}

	/** 값의 합. 음수 값은 0 으로 본다. */
	private double getTotal()
	{
		double total = 0;
		// Negative values count as zero, so such a slice gets no angle. A zero total makes onDraw
		// draw nothing.
		for (PieData data : m_arrData)
			total += Math.max(0, data.value);
		return total;
	}

	/** index 조각이 차지하는 각도(도) */
	private float getSweepAngle(int index)
	{
		double total = getTotal();
		if (total <= 0)
			return 0;
		// Example: values 1 and 3 give total 4 and sweeps of 90 and 270 degrees.
		return (float)(Math.max(0, m_arrData.get(index).value) * 360.0 / total);
	}

	public void setCtlFontSize(String value)
	{
		if (value == null || value.length() == 0)
			return;
		m_fFontSize = ResourceManager.getFontSize(value);
		invalidate();
	}

	public void setCtlFontStyle(String value)
	{
		if (value == null || value.length() == 0)
			return;
		m_oPaint.setTypeface("1".equals(value.trim()) ? ResourceManager.getFontBold() : ResourceManager.getFont());
		invalidate();
	}

	private int maxIndex()
	{
		int index = -1;
		for (int i = 0; i < m_arrData.size(); i++)
		{
			// The strict comparison keeps the first of equal maxima. The result is -1 for an empty
			// list, and raw values are compared, including negative ones.
			if (index < 0 || m_arrData.get(i).value > m_arrData.get(index).value)
				index = i;
		}
		return index;
	}

	private boolean isExploded(int index, int maxIdx)
	{
		return explodeType == ExplodeType.ALL || (explodeType == ExplodeType.MAX && index == maxIdx);
	}

	private static int darken(int color)
	{
		// Each colour channel is scaled to 7/10 with integer division, e.g. 200 becomes 140, and
		// alpha is kept.
		return Color.argb(Color.alpha(color), Color.red(color) * 7 / 10, Color.green(color) * 7 / 10, Color.blue(color) * 7 / 10);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		double total = getTotal();
		if (total <= 0)
			return;

		int width = getWidth() - margin * 2;
		int height = getHeight() - margin * 2;
		float legendWidth = showLegend ? width / 3f : 0;
		float pieWidth = width - legendWidth;
		// Example: a 300x200 view with margin 10, no legend, depth 20 and explodeRadius 5 gives
		// width 280 and height 180, so size = min(280, 160) - 10 = 150, left = 10 + 5 + (280 - 10
		// - 150) / 2 = 75, and top = 15.
		float size = Math.min(pieWidth, height - depth) - explodeRadius * 2;
		if (size <= 0)
			return;

		float left = margin + explodeRadius + (pieWidth - explodeRadius * 2 - size) / 2;
		float top = margin + explodeRadius;
		RectF oval = new RectF(left, top, left + size, top + size);
		int maxIdx = maxIndex();

		m_oPaint.setStyle(Paint.Style.FILL);
		if (shadowEffect)
		{
			m_oPaint.setColor(0x40000000);
			// The shadow is a translucent copy of the oval, shifted 4 px right and down plus the
			// depth.
			canvas.drawOval(new RectF(oval.left + 4, oval.top + depth + 4, oval.right + 4, oval.bottom + depth + 4), m_oPaint);
		}

		// 두께(입체) -> 윗면 순서로 그린다.
		for (int pass = (depth > 0 ? 0 : 1); pass < 2; pass++)
		{
			// Each pass restarts at -90 so the side walls and the tops use identical angles.
			float start = -90;
			for (int i = 0; i < m_arrData.size(); i++)
			{
				float sweep = getSweepAngle(i);
				RectF rc = new RectF(oval);
				if (isExploded(i, maxIdx))
				{
					double mid = Math.toRadians(start + sweep / 2);
					// Screen y grows downward, so angles run clockwise, and a bisector at -45
					// degrees moves the slice up and to the right.
					rc.offset((float)(Math.cos(mid) * explodeRadius), (float)(Math.sin(mid) * explodeRadius));
				}
				int color = m_arrData.get(i).color;
				if (pass == 0)
				{
					m_oPaint.setColor(darken(color));
					// Copies are drawn from depth pixels down to 1 pixel down, and their overlap
					// forms a solid wall under the top face.
					for (int d = (int)depth; d > 0; d--)
					{
						RectF side = new RectF(rc);
						side.offset(0, d);
						canvas.drawArc(side, start, sweep, true, m_oPaint);
					}
				}
				else
				{
					m_oPaint.setColor(color);
					canvas.drawArc(rc, start, sweep, true, m_oPaint);
					if (shadingEffect)
					{
						m_oPaint.setColor(0x30FFFFFF);
						// The highlight oval is inset by 1/6 at the top-left and by 1/3 at the
						// bottom-right, so the light sits toward the upper left on the same
						// angles.
						RectF light = new RectF(rc.left + rc.width() / 6, rc.top + rc.height() / 6, rc.right - rc.width() / 3, rc.bottom - rc.height() / 3);
						canvas.drawArc(light, start, sweep, true, m_oPaint);
					}
					drawSliceText(canvas, rc, start, sweep, m_arrData.get(i), total);
				}
				start += sweep;
			}
		}

		if (showLegend)
			drawLegend(canvas, margin + pieWidth, margin, legendWidth);
	}

	private void drawSliceText(Canvas canvas, RectF rc, float start, float sweep, PieData data, double total)
	{
		if (!showPercent && !showValue)
			return;
		StringBuilder text = new StringBuilder();
		if (showValue)
			text.append(String.valueOf((long)data.value));
		if (showPercent)
		{
			if (text.length() > 0)
				text.append(' ');
			// Example: a value of 1 out of a total of 4 shows as "25.0%".
			text.append(String.format("%.1f%%", data.value * 100.0 / total));
		}
		double mid = Math.toRadians(start + sweep / 2);
		// The label sits on the slice bisector at a third of the oval width from its centre, about
		// two thirds of the radius.
		float radius = rc.width() / 3;
		m_oPaint.setColor(Color.BLACK);
		m_oPaint.setTextSize(m_fFontSize);
		m_oPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text.toString(), rc.centerX() + (float)(Math.cos(mid) * radius), rc.centerY() + (float)(Math.sin(mid) * radius), m_oPaint);
		// The alignment is set back to LEFT because drawLegend draws with the same paint.
		m_oPaint.setTextAlign(Paint.Align.LEFT);
	}

	private void drawLegend(Canvas canvas, float left, float top, float width)
	{
		m_oPaint.setTextSize(m_fFontSize);
		// Each legend row is 1.5 times the font size. The swatch is half a row tall, and the text
		// baseline sits at three quarters of the row.
		float line = m_fFontSize * 1.5f;
		for (int i = 0; i < m_arrData.size(); i++)
		{
			PieData data = m_arrData.get(i);
			float y = top + line * i;
			m_oPaint.setColor(data.color);
			canvas.drawRect(left + 4, y + line / 4, left + 4 + line / 2, y + line * 3 / 4, m_oPaint);
			m_oPaint.setColor(Color.BLACK);
			canvas.drawText(data.label == null ? "" : data.label, left + 8 + line / 2, y + line * 3 / 4, m_oPaint);
		}
	}
}
