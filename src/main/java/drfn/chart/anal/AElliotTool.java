/*
 * Draws a five-wave Elliott pattern scaled into the box between two chart points and numbers the
 * end of each wave.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 엘리어트파동선: 두 점 사이에 상승 5파(0-1-2-3-4-5)를 그린다.
 */
public class AElliotTool extends AnalTool {
	public AElliotTool(Block ac) {
		super(ac, 2);
	}

	/** 파동 꼭짓점의 상대 위치 (시간, 가격) */
	private static final double[][] WAVE = { { 0, 0 }, { 0.15, 0.38 }, { 0.3, 0.24 }, { 0.6, 0.85 }, { 0.75, 0.62 }, { 1, 1 } };

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		for (int i = 1; i < WAVE.length; i++) {
			// Each vertex is p1 plus a WAVE fraction of the span, e.g. p1 (0,400) and p2 (200,0)
			// put vertex 1 at (30,248).
			int xa = (int) (p1.x + (p2.x - p1.x) * WAVE[i - 1][0]), ya = (int) (p1.y + (p2.y - p1.y) * WAVE[i - 1][1]);
			int xb = (int) (p1.x + (p2.x - p1.x) * WAVE[i][0]), yb = (int) (p1.y + (p2.y - p1.y) * WAVE[i][1]);
			_ac._cvm.drawLine(g, xa, ya, xb, yb, at_col, 1);
			// Label i marks the end of wave i, offset 2 px right and up.
			_ac._cvm.drawString(g, at_col, xb + 2, yb - 2, String.valueOf(i));
		}
		drawSelectedRects(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "엘리어트파동선";
	}
}
