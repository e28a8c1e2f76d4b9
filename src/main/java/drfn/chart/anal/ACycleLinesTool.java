/*
 * Draws cycle lines: a segment joins two stored points, and vertical lines repeat at the index gap
 * between them across the visible window. When selected, both ends get handles. isSelected checks
 * the two handle squares and the segment, and sets select_type to 1, 2 or 0 for the part that was
 * hit.
 */
package drfn.chart.anal;

import android.graphics.Canvas;

import drfn.chart.util.DoublePoint;

public class ACycleLinesTool extends AnalTool
{
	public ACycleLinesTool(drfn.chart.block.Block bl)
	{
		super(bl);
		ncount = 2;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}

	public void draw(Canvas g)
	{
		if(_ac==null) return;
		in = _ac.getOutBounds();
		drfn.chart.model.ChartViewModel _cvm = _ac._cvm;
		out = _cvm.getBounds();

		_cvm.setLineWidth(line_t);

		// Only the second point is checked before data[0] is read, so the first point must be set
		// whenever the second is.
		if (data[1] == null)
			return;

		int i0 = getIndexWithDate(data[0].x);
		int xp0 = getDateToX(i0);
		int yp0 = priceToY(data[0].y);

		int i = getIndexWithDate(data[1].x);
		int xp = getDateToX(i);
		int yp = priceToY(data[1].y);

		g.save();
		g.clipRect(in.left, in.top, in.left + in.width(), in.top + in.height());

		_cvm.drawLine(g, xp0, yp0, xp, yp, at_col, 1);

		int sindex = _cvm.getIndex();
		// eindex is one past the last visible index: the start index plus the view count.
		int eindex = sindex + _cvm.getViewNum();

		// Example: i0 = 10, i = 15 and visible indices 0 to 29 give div 5, with lines forward at
		// 15, 20 and 25 and backward at 10, 5 and 0. A zero gap draws no vertical lines, which
		// also keeps both loops from running forever.
		int div = Math.abs(i-i0);

		// repeat the cycle interval forward and backward over the visible range
		if (div > 0)
		{
			while(i < eindex)
			{
				int lx = getDateToX(i);
				_cvm.drawLine(g, lx, in.top, lx, in.top + in.height(), at_col, 1);

				i += div;
			}

			i = i0;
			while(i >= sindex)
			{
				int lx = getDateToX(i);
				_cvm.drawLine(g, lx, in.top, lx, in.top + in.height(), at_col, 1);

				i -= div;
			}
		}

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
		return "사이클구간";
	}
};
