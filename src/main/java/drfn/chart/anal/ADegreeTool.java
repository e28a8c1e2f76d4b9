/*
 * Draws an angle tool from two stored points: a horizontal reference ray from the first point, the
 * segment to the second point, an arc between them, and the angle as text at the first point. Both
 * points get small filled markers and value labels, plus handles when selected. isSelected checks
 * the two handle squares and the segment, and sets select_type to 1, 2 or 0 to say which was hit.
 */
package drfn.chart.anal;

import android.graphics.Canvas;

import drfn.chart.util.ChartUtil;
import drfn.chart.util.DoublePoint;

public class ADegreeTool extends AnalTool
{
	public ADegreeTool(drfn.chart.block.Block bl)
	{
		super(bl);
		ncount = 2;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}

	public void draw(Canvas g)
	{
		if(_ac==null) return;
		in = _ac.getGraphBounds();
		drfn.chart.model.ChartViewModel _cvm = _ac._cvm;
		out = _cvm.getBounds();

		_cvm.setLineWidth(line_t);

		if (data[1] == null)
			return;

		int i0 = getIndexWithDate(data[0].x);
		int xp0 = getDateToX(i0);
		int yp0 = priceToY(data[0].y);

		int i1 = getIndexWithDate(data[1].x);
		int xp = getDateToX(i1);
		int yp = priceToY(data[1].y);

		int xc = in.left;
		int yc = in.top;

		int w = in.width();
		int h = in.height();

		// r is the pixel distance between the two points. The reference ray gets the same length
		// so both arms match, and the arc uses a third of r as its radius.
		double r = Math.sqrt(Math.pow(xp-xp0, 2)+ Math.pow(yp-yp0, 2));
		android.graphics.Point pc = new android.graphics.Point(xp0, yp0);
		android.graphics.Point pt = new android.graphics.Point(xp, yp);
		double dd = ChartUtil.getAngle(pc, pt);
		// One optional fraction digit and no required integer digit, so 37.46 prints as 37.5 and
		// 45.0 as 45. The label shows the absolute value.
		java.text.DecimalFormat df = new java.text.DecimalFormat(".#");

		int ibCol[] = {255, 0, 0};

		g.save();
		g.clipRect(in.left, in.top, in.left + in.width(), in.top + in.height());

		_cvm.drawLine(g, xp0, yp0, xp0 + (int)r, yp0, at_col, 1);
		_cvm.drawLine(g, xp0, yp0, xp, yp, at_col, 1);

		// The arc is drawn in the fixed ibCol colour array, not in at_col.
		_cvm.drawArc1(g, (int)(r/3), pc, true, ibCol, 0, dd);

		_cvm.drawString(g, drfn.chart.util.CoSys.at_col, xp0, yp0, df.format(Math.abs(dd)) + "°");

		_cvm.drawFillRect(g, xp0 - 5, yp0 - 2, 5, 5, at_col, 1);
		_cvm.drawFillRect(g, xp - 5, yp - 2, 5, 5, at_col, 1);

		drawSelectedPointData(g, xp0, yp0, i0, "" + data[0].y);
		drawSelectedPointData(g, xp, yp, i1, "" + data[1].y);

		if (isSelect)
		{
			_cvm.setLineWidth(rectLine_t);
			drawSelectedPointRect(g, xp0, yp0);
			drawSelectedPointRect(g, xp, yp);
		}

		g.restore();
	}

	public boolean isSelected(android.graphics.Point pt)
	{
		if (data[1] == null)
			return false;

		int sp = dateToX(data[0].x);
		int yp = dateToX(data[1].x);

		int syp = priceToY(data[0].y);
		int eyp = priceToY(data[1].y);

		android.graphics.Rect st = new android.graphics.Rect(sp - selectAreaWidth/2, syp - selectAreaWidth/2, sp - selectAreaWidth/2 + selectAreaWidth, syp - selectAreaWidth/2 + selectAreaWidth);
		android.graphics.Rect ed = new android.graphics.Rect(yp - selectAreaWidth/2, eyp - selectAreaWidth/2, yp - selectAreaWidth/2 + selectAreaWidth, eyp - selectAreaWidth/2 + selectAreaWidth);

		if (st.contains(pt.x, pt.y))
		{
			select_type = 1;
			return true;
		}

		if (ed.contains(pt.x, pt.y))
		{
			select_type = 2;
			return true;
		}

		if (isSelectedLine(pt, sp, syp, yp, eyp, false))
		{
			select_type = 0;
			return true;
		}

		return false;
	}

	public String getTitle()
	{
		return "각";
	}
};
