/*
 * Builds a MACD line as the difference of two exponential averages of the close packet, over
 * interval[0] and interval[1] bars. It draws the line as a strategy base graph against the 0
 * level. FormulateData writes the line under the first draw tool's packet title and sets
 * formulated before drawing.
 */
package drfn.chart.signal;

import android.graphics.Canvas;

import drfn.chart.draw.DrawTool;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

public class MACDBaseLineSignal extends AbstractGraph
{	
    double macd[];
    double signal[];
    int sub_margin = 0;
    int[][] data;

    public MACDBaseLineSignal(ChartViewModel vm , ChartDataModel dm)
	{
        super(vm, dm);
        _dataKind = new String[1];
        _dataKind[0] = "종가";
    }

	@Override
	public void FormulateData()
	{
        double[] nClose = _cdm.getSubPacketData("종가");
		// A missing close packet leaves macd and formulated unchanged.
		if (nClose == null) return;
		final double[] dSmooth1 = exponentialAverage(nClose, interval[0]);
		final double[] dSmooth2 = exponentialAverage(nClose, interval[1]);

		int nDataCnt = nClose.length;
		macd = new double[nDataCnt];
		for (int i = 0; i < nDataCnt; i++)
		{
			// Example: averages of 105.0 and 103.5 give 1.5; a positive value means the
			// interval[0] average sits above the interval[1] one.
			macd[i] = dSmooth1[i] - dSmooth2[i];
        }
	    for(int i=0;i<tool.size();i++)
	    {
	        DrawTool curTool = tool.elementAt(i);
	        if (i == 0) 
			{
                _cdm.setSubPacketData(curTool.getPacketTitle(), macd);
            }
        }	
	    formulated = true;		
    }
	@Override
	public void drawGraph(Canvas dc)
	{
		drawStrategyBaseGraph(dc ,tool, 0, 0);
	}
	@Override
	public void drawGraph_withSellPoint(Canvas dc) 
	{

	}
	@Override
	public void reFormulateData() 
	{
		// Recomputes on every call, since FormulateData has no formulated check.
		FormulateData();
		formulated = true;
	}
	@Override
	public String getName()
	{
		if(m_nStrategyType == 1)
		{
			return "MACDBaseLine강세약세";
		}
		else
			return "MACDBaseLine신호";
	}
}
