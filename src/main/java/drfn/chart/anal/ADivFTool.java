/*
 * Draws quarter lines between two stored dates. getMinMax over their indices gives two prices, and
 * their pixel rows bound a band split into gab equal steps of horizontal lines spanning the two
 * dates' x positions. The corners get squares and value labels, plus handles when selected.
 * isSelected rebuilds this geometry and checks the corner squares, then the box between them, then
 * each line, setting select_type to 1, 2 or 0.
 */
package drfn.chart.anal;

import android.graphics.Canvas;

import drfn.chart.util.DoublePoint;

public class ADivFTool extends AnalTool
{
	/**
	 * Number of equal steps. gab + 1 lines are drawn, since the bottom edge is drawn on its own.
	 */
	private final int gab = 4;

	public ADivFTool(drfn.chart.block.Block bl)
	{
		super(bl);
		ncount = 2;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}

	public void draw(Canvas g)
	{
		in = _ac.getOutBounds();
		drfn.chart.model.ChartViewModel _cvm = _ac._cvm; 
		out = _cvm.getBounds();

		_cvm.setLineWidth(line_t);

		if (data[1] == null)
			return;

		int i0 = getIndexWithDate(data[0].x);
		int xp0 = getDateToX(i0);

		int i1 = getIndexWithDate(data[1].x);
		int xp = getDateToX(i1);

		// Returns only when both indices are negative; a single negative index still goes to
		// getMinMax.
		if (i0 < 0 && i1 < 0)
			return;

		double[] dtv = getMinMax(i0, i1);
		int ty = priceToY(dtv[0]);
		int by = priceToY(dtv[1]);

		int xc = in.left;
		int yc = in.top;

		g.save();
		g.clipRect(xc, yc, xc+in.width(), yc+in.height());

		drawLine(g, xp0, ty, xp, by, dtv);

		_cvm.drawRect(g, xp0 - 2, ty - 2, 5, 5, at_col);
		_cvm.drawRect(g, xp - 2, by - 2, 5, 5, at_col);

		drawSelectedPointData(g, xp0, ty, i0, "" + dtv[0]);
		drawSelectedPointData(g, xp, by, i1, "" + dtv[1]);

		if (isSelect)
		{
			_cvm.setLineWidth(rectLine_t);
			drawSelectedPointRect(g, xp0, ty);
			drawSelectedPointRect(g, xp, by);
		}

		g.restore();
	}

	private void drawLine(Canvas g, int x1, int y1, int x2, int y2, double[] data)
	{
		if(y1 > y2)
	 	{	int t=y2; y2 = y1; y1 =t;}

		// Integer division can leave the last step short, so y2 is drawn separately. Rows 100 and
		// 203 give a step of 25 and lines at 100, 125, 150, 175 and 203.
		int planY = (y2-y1)/gab;
		for(int i=0; i<gab; i++)
			_ac._cvm.drawLine(g, x1,i*planY+y1, x2,i*planY+y1, at_col, 1);
		_ac._cvm.drawLine(g, x1, y2, x2, y2, at_col, 1);
	}

	public boolean isSelected(android.graphics.Point pt)
	{
		if (data[1] == null)
			return false;

		int sp = dateToX(data[0].x);
		int ep = dateToX(data[1].x);

		
		if (getIndexWithDate(data[0].x) < 0 && getIndexWithDate(data[1].x) < 0)
			return false;

		double[] dtv = getMinMax(getIndexWithDate(data[0].x), getIndexWithDate(data[1].x));

		int ty = priceToY(dtv[0]);
		int by = priceToY(dtv[1]);

		int minY = ty;
		int maxY = by;
		if(minY > maxY)
	 	{	int t=maxY; maxY = minY; minY =t;}

		int planY = (maxY-minY)/gab;

		android.graphics.Rect st = new android.graphics.Rect(sp - selectAreaWidth/2, ty - selectAreaWidth/2, sp - selectAreaWidth/2 + selectAreaWidth, ty - selectAreaWidth/2 + selectAreaWidth);
		android.graphics.Rect ed = new android.graphics.Rect(ep - selectAreaWidth/2, by - selectAreaWidth/2, ep - selectAreaWidth/2 + selectAreaWidth, by - selectAreaWidth/2 + selectAreaWidth);
		// Rect.contains is false for an empty rectangle, so this box matches only when sp < ep and
		// ty < by.
		android.graphics.Rect box = new android.graphics.Rect(sp, ty, ep, by);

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
		if(box.contains(pt.x, pt.y))
		{
			select_type = 0;
			return true;
		}
		
		// Same rows as drawLine, so each hit line matches a drawn one.
		for(int i=0; i<gab; i++){ 
			int y = planY*i+minY;
			if(isSelectedLine(pt, sp, y, ep, y, true))
		 	{
				select_type = 0;
				return true;
			}
		}
		if(isSelectedLine(pt, sp, maxY, ep, maxY, true))
	 	{
			select_type = 0;
			return true;
		}

		return false;
	}

	public String getTitle()
	{
		return "사등분선";
	}
};
