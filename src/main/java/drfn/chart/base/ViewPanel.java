/*
 * Draws a data readout as a translucent white rounded box with a gray border. Each entry gets one
 * line, with the name on the left and the value right-aligned. setBounds positions it inside a
 * RelativeLayout through margins, and setProcessPresentData replaces the lines and invalidates. It
 * starts hidden.
 */
package drfn.chart.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import drfn.chart.util.COMUtil;

/**
 * 십자선/길게 누르기 때 보이는 수치조회창. 한 줄에 한 항목(이름, 값)을 적는다.
 */
public class ViewPanel extends View {
	/** 비교차트면 이름 칸을 넓게 쓴다 */
	public boolean bCompareChart = false;

	private final Vector<String[]> m_rows = new Vector<String[]>();
	private boolean m_bInvestor = false;
	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewPanel(Context context, RelativeLayout layout) {
		super(context);
		m_paint.setTextSize(COMUtil.getPixel(11));
		setVisibility(View.GONE);
	}

	/** 레이아웃 안의 자리와 크기 */
	public void setBounds(Rect r) {
		// An inverted rect gives zero width or height instead of a negative size.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Math.max(0, r.width()), Math.max(0, r.height()));
		lp.leftMargin = r.left;
		lp.topMargin = r.top;
		setLayoutParams(lp);
	}

	/** 보일 줄들. 줄마다 항목이 하나인 Hashtable 이다. */
	public void setProcessPresentData(Object title, Vector<Hashtable<String, String>> rows, boolean investor) {
		m_rows.clear();
		m_bInvestor = investor;
		if (rows != null) {
			for (Hashtable<String, String> row : rows) {
				// Every key of every Hashtable becomes a line, and Hashtable key order is
				// unspecified, so a table holding several keys may list them in any order.
				for (Enumeration<String> e = row.keys(); e.hasMoreElements();) {
					String k = e.nextElement();
					m_rows.add(new String[] { k, row.get(k) });
				}
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float pad = COMUtil.getPixel(4);
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setColor(Color.argb(230, 255, 255, 255));
		RectF box = new RectF(0, 0, getWidth() - 1, getHeight() - 1);
		canvas.drawRoundRect(box, pad, pad, m_paint);
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setColor(Color.GRAY);
		canvas.drawRoundRect(box, pad, pad, m_paint);
		m_paint.setStyle(Paint.Style.FILL);
		float rowH = COMUtil.getPixel(15);
		// The first baseline sits at pad + rowH - 4 in scaled pixels, so with pad 4 and rowH 15 it
		// is at 15, and each later line is 15 lower.
		float y = pad + rowH - COMUtil.getPixel(4);
		for (String[] row : m_rows) {
			// Investor data draws names in dark blue rather than dark gray.
			m_paint.setColor(m_bInvestor ? Color.rgb(60, 60, 120) : Color.DKGRAY);
			canvas.drawText(row[0], pad, y, m_paint);
			// A null or empty value draws only the name.
			if (row[1] != null && row[1].length() > 0) {
				m_paint.setColor(Color.BLACK);
				// The value's measured width puts its right edge one pad from the panel's right
				// side.
				canvas.drawText(row[1], getWidth() - pad - m_paint.measureText(row[1]), y, m_paint);
			}
			y += rowH;
		}
	}
}
