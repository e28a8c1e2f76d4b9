/*
 * Smooths the close packet with two moving averages from makeAverage, over interval[0] and
 * interval[1] bars, for a crossover strategy graph. The first average is stored under the first
 * draw tool's packet title and the second under that title plus _Signal. drawGraph passes the
 * tools to drawStrategyGraph.
 */
package drfn.chart.signal;

import android.graphics.Canvas;

import drfn.chart.draw.DrawTool;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

public class GoldenDeadCrossSignal extends AbstractGraph
{
	public GoldenDeadCrossSignal( ChartViewModel vm , ChartDataModel dm )
	{
        super(vm, dm);
        datakind = new String[1];
        datakind[0] = "종가";
        setDatakind(datakind);
        m_nDataType = 0;
        m_nAverageCalcType = 0;  
    }
    int m_dataCnt;
    String datakind[];
    int[][] data;

    @Override
    public void FormulateData()
	{
        // Repeated calls do nothing until reFormulateData clears the flag.
        if(formulated) return;
        int toolCnt = tool.size();
		double[] nClose  = _cdm.getSubPacketData("종가");
		if (nClose != null)
		{
		    int nDataCnt = nClose.length;
	        double[] dSmooth1 = makeAverage(nClose, interval[0]);
	        double[] dSmooth2 = makeAverage(nClose, interval[1]);

		    DrawTool curTool = tool.get(0);
		    _cdm.setSubPacketData(curTool.getPacketTitle(), dSmooth1);

	        // The suffix keeps the interval[1] average apart from the interval[0] one in the data
	        // model.
	        String title = curTool.getPacketTitle()+"_Signal";
			_cdm.setSubPacketData(title, dSmooth2);
		}

	    formulated = true;
    }
	@Override
	public void drawGraph(Canvas dc)
	{
		 drawStrategyGraph(dc,tool);
	}

	@Override
	public void drawGraph_withSellPoint(Canvas dc)
	{

	}

	@Override
	public void reFormulateData() 
	{
		// Clearing the flag first forces a fresh calculation.
		formulated = false;
		FormulateData();
		formulated = true;
	}
	@Override
	public String getName()
	{
		if(m_nStrategyType == 1)
		{
			return "GoldenDeadCross강세약세";
		}
		else
			return "GoldenDeadCross신호";
	}
}
