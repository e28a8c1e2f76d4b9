/*
 * Draws a diagonal from one stored point up to the right edge of the drawing area at 45 degrees,
 * and marks the point with a small square and a value label. isSelected tests the point's square
 * and then that same diagonal.
 */
package drfn.chart.anal;

import android.graphics.Canvas;

import drfn.chart.util.DoublePoint;

public class ADiagonalTool extends AnalTool
{
	public ADiagonalTool(drfn.chart.block.Block bl)
	{
		super(bl);
		ncount = 1;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}

	public void draw(Canvas g)
	{
		in = _ac.getOutBounds();
		drfn.chart.model.ChartViewModel _cvm = _ac._cvm;
		out = _cvm.getBounds();

		_cvm.setLineWidth(line_t);

		if (data[0] == null)
			return;

		int idx = getIndexWithDate(data[0].x);
		int xp = getDateToX(idx);
		int yp = priceToY(data[0].y);

		g.save();
		g.clipRect(in.left, in.top, in.left + in.width(), in.top + in.height());

		drawLine(g, xp, yp);

		_cvm.drawRect(g, xp - 2, yp - 2, 5, 5, at_col);
		drawSelectedPointData(g, xp, yp, idx, "" + data[0].y);

		if (isSelect)
		{
			_cvm.setLineWidth(rectLine_t);
			drawSelectedPointRect(g, xp, yp);
		}

		g.restore();
	}

	private void drawLine(Canvas g, int xp, int yp)
	{
		int ex = in.left + in.width();
		// The rise equals the run because tan of 45 degrees is one. A point at x 100, y 400 with
		// the right edge at 300 ends near y 200.
		double xv = Math.abs(ex - xp);
		double tanv = Math.tan(Math.PI /4);
		// Because of Math.abs, the line still rises even when the point lies right of the edge.
		int ey = (int)(yp - xv*tanv);

		drfn.chart.model.ChartViewModel _cvm = _ac._cvm;

		_cvm.drawLine(g, xp, yp, ex, ey, at_col, 1);
	}

	public boolean isSelected(android.graphics.Point pt)
	{
		if (data[0] == null)
			return false;

		int xp = dateToX(data[0].x);
		int yp = priceToY(data[0].y);

		android.graphics.Rect st = new android.graphics.Rect(xp - selectAreaWidth/2, yp - selectAreaWidth/2, xp - selectAreaWidth/2 + selectAreaWidth, yp - selectAreaWidth/2 + selectAreaWidth);
		// The hit area follows the drawn 45-degree line to the right edge.
		int ex = in.left + in.width();

		if (st.contains(pt.x, pt.y))
		{
			select_type = 0;
			return true;
		}
		if (isSelectedLine(pt, xp, yp, ex, yp - Math.abs(ex - xp), false))
		{
			select_type = 0;
			return true;
		}

		return false;
	}

	public String getTitle()
	{
		return "대각선";
	}
};
