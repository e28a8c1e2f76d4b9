package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 갠그리드: 두 점이 정하는 칸 크기로 45도 격자를 그래프 전체에 편다.
 */
public class AGannGridTool extends AnalTool {
	public AGannGridTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		int step = Math.max(Math.abs(p2.x - p1.x), (int) drfn.chart.util.COMUtil.getPixel(8));
		g.save();
		g.clipRect(in);
		int h = in.height() + in.width();
		// 첫 점을 지나는 격자: 오른쪽 위(/)와 오른쪽 아래(\) 방향 선들
		for (int x = p1.x - h; x <= in.right + h; x += step) {
			_ac._cvm.drawLine(g, x, p1.y, x + h, p1.y - h, at_col, 1);
			_ac._cvm.drawLine(g, x, p1.y, x + h, p1.y + h, at_col, 1);
			_ac._cvm.drawLine(g, x, p1.y, x - h, p1.y - h, at_col, 1);
			_ac._cvm.drawLine(g, x, p1.y, x - h, p1.y + h, at_col, 1);
		}
		drawSelectedRects(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "갠그리드";
	}
}
