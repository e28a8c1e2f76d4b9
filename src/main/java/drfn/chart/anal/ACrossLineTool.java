/*
 * Draws a crosshair through one stored date/price point. draw converts the point to pixels and
 * clips, and when COMUtil.isChuseLineValueTextShow() is true it labels the formatted price at the
 * left edge and the date near the bottom; it then draws vertical and horizontal lines through the
 * point and a small filled circle on it. isSelected tests a square around the point and both
 * lines. It reads the in and out rectangles that draw last assigned, so draw must run first.
 */
package drfn.chart.anal;

import android.graphics.Canvas;

import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;
import drfn.chart.util.DoublePoint;

public class ACrossLineTool extends AnalTool
{
	/**
	 * Formatted date of the anchor, overwritten on each draw that gets past the null check.
	 */
	private String date = "";

	public ACrossLineTool(drfn.chart.block.Block bl)
	{
		super(bl);
		// One anchor point, so data and data_org each have a single slot.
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
		// The horizontal limits come from in and the vertical limits from out, so the vertical
		// line can run the full height of out down to the x-scale strip.
		g.clipRect(in.left, out.top, in.left + in.width(), out.top + out.height());

		drfn.chart.model.ChartDataModel cdm = _ac._cdm;
		{
			String sd = "" + data[0].y;
			sd = ChartUtil.getFormatedData(sd, cdm.getPriceFormat());
			_cvm.GetTextLength(sd);
			date = cdm.getFormatData("자료일자", idx);
			if(COMUtil.isChuseLineValueTextShow())
	 		{
				int add_xp = (int)COMUtil.getPixel(8);
				_cvm.drawString(g, at_col, in.left +  (int)COMUtil.getPixel(10), yp +add_xp , sd);
				_cvm.drawString(g, at_col, xp+ (int)COMUtil.getPixel(2), in.bottom -  (int)COMUtil.getPixel(8), date);
	 		}
		}
		_cvm.drawLine(g, xp, out.top, xp, out.top + out.height()-_ac._cvm.XSCALE_H, at_col, 1);
		_cvm.drawLine(g, in.left, yp, in.left + in.width(), yp, at_col, 1);
		
		_cvm.drawCircle(g, xp-(int)COMUtil.getPixel(2), yp-(int)COMUtil.getPixel(2), xp+(int)COMUtil.getPixel(2), yp+(int)COMUtil.getPixel(2), true, at_col);

		if (isSelect)
		{
			_cvm.setLineWidth(rectLine_t);
			drawSelectedPointRect(g, xp, yp);
		}

		g.restore();
	}

	public boolean isSelected(android.graphics.Point pt)
	{
		if (data[0] == null)
			return false;

		int x = dateToX(data[0].x);
		int y = priceToY(data[0].y);
		android.graphics.Rect area = new android.graphics.Rect(x - selectAreaWidth/2, y - selectAreaWidth/2,
			x - selectAreaWidth/2 + selectAreaWidth, y + selectAreaWidth/2);

		if (area.contains(pt.x, pt.y))
		{			
			select_type = 0;
			return true;
		}

		if (isSelectedLine(pt, in.left, y, in.left + in.width(), y, false))
		{
			select_type = 0;
			return true;
		}
		
		if (isSelectedLine(pt, x, out.top, x, out.top + out.height()-_ac._cvm.XSCALE_H, false))
		{
			select_type = 0;
			return true;
		}

		return false;
	}

	public String getTitle()
	{
		return "십자선";
	}
};
