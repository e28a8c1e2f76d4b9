/*
 * Attaches a TextView for one chart point to a layout and, on each draw, schedules the view to
 * follow that point's screen position and hides it when the point leaves the graph area. A label
 * appears only after addLabel gets a layout; without one, draw shows just the selection mark.
 * removeLabel detaches the view from its parent.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drfn.chart.block.Block;

/**
 * 문자: 한 점에 글자 상자(TextView)를 붙인다. 차트가 움직이면 상자도 점을 따라간다.
 */
public class ATextTool extends AnalTool {
	/**
	 * Stays null until addLabel receives a layout.
	 */
	private TextView m_label = null;
	private String m_strText = "";
	/** 차트 뷰의 레이아웃 여백 (차트 좌표 -> 레이아웃 좌표) */
	private int m_nTop = 0;
	private int m_nLeft = 0;

	public ATextTool(Block ac) {
		super(ac, 1);
	}

	/**
	 * text 를 layout 의 params 자리에 붙인다. top/left 는 차트 뷰의 여백이다.
	 */
	public void addLabel(String text, RelativeLayout layout, RelativeLayout.LayoutParams params, int top, int left) {
		// Drops any earlier label first, so repeated calls leave a single view.
		removeLabel();
		m_strText = text == null ? "" : text;
		m_nTop = top;
		m_nLeft = left;
		// Without a layout, the text and margins are still stored but no view is made.
		if (layout == null)
			return;
		m_label = new TextView(layout.getContext());
		m_label.setText(m_strText);
		// The colour is read from at_col once here; a later setColor does not change this view.
		m_label.setTextColor(android.graphics.Color.rgb(at_col[0], at_col[1], at_col[2]));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only the margins are taken from params; the size always wraps the content.
		if (params != null) {
			lp.leftMargin = params.leftMargin;
			lp.topMargin = params.topMargin;
		}
		layout.addView(m_label, lp);
	}

	public void removeLabel() {
		if (m_label != null) {
			ViewGroup parent = (ViewGroup) m_label.getParent();
			if (parent != null)
				parent.removeView(m_label);
			m_label = null;
		}
	}

	public void draw(Canvas g) {
		if (!prepare(1))
			return;
		final Point p = screen(0);
		drawSelectedRects(g, p);
		final TextView label = m_label;
		if (label == null)
			return;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) label.getLayoutParams();
		// Chart position plus view margins; e.g. point (120,80) with left 10 and top 30 gives
		// margins 130 and 110.
		final int left = p.x + m_nLeft, top = p.y + m_nTop;
		// A move is scheduled only when the margins differ, so unchanged draws queue nothing.
		if (lp != null && (lp.leftMargin != left || lp.topMargin != top)) {
			// 그리기 중에는 레이아웃을 바꾸지 않고 다음 차례로 미룬다
			label.post(new Runnable() {
				public void run() {
					RelativeLayout.LayoutParams nlp = (RelativeLayout.LayoutParams) label.getLayoutParams();
					nlp.leftMargin = left;
					nlp.topMargin = top;
					label.setLayoutParams(nlp);
				}
			});
		}
		// Visibility is set right away, unlike the deferred move.
		label.setVisibility(in.contains(p.x, p.y) ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
	}

	public boolean isSelected(Point pt) {
		if (!prepare(1))
			return false;
		Point p = screen(0);
		// The touch box starts half a tolerance up-left of the point and is as big as the label,
		// at least selectAreaWidth each way; a hit always moves the whole tool.
		int w = m_label != null ? Math.max(m_label.getWidth(), selectAreaWidth) : selectAreaWidth;
		int h = m_label != null ? Math.max(m_label.getHeight(), selectAreaWidth) : selectAreaWidth;
		if (new Rect(p.x - selectAreaWidth / 2, p.y - selectAreaWidth / 2, p.x + w, p.y + h).contains(pt.x, pt.y)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "문자";
	}
}
