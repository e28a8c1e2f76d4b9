/*
 * Computes a commodity channel index from the high, low and close packets and draws it as a
 * strategy base graph against the 100 and -100 levels. FormulateData builds the typical price, its
 * average over interval[0] bars and the mean deviation, then writes the index into the data model
 * under the first draw tool's packet title.
 */
package drfn.chart.signal;

import android.graphics.Canvas;

import drfn.chart.draw.DrawTool;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

public class CCIOverSoldOverBoughtSignal extends AbstractGraph
{
	double		signal[];
	double		cci[];
    int[][] data;

    public CCIOverSoldOverBoughtSignal( ChartViewModel vm , ChartDataModel dm )
	{
		super(vm, dm);
	}

	@Override
	public void FormulateData()
	{
	    double[] nHigh = _cdm.getSubPacketData("고가");
		double[] nLow   = _cdm.getSubPacketData("저가");
	    double[] nClose  = _cdm.getSubPacketData("종가");
		// Without a close packet nothing is written and formulated stays false.
		if (nClose == null) return;
	    int nDataCnt = nClose.length;
		double[] dTypicalPrice = new double[nDataCnt];
		double[] dMA;
		double[] dMeanDev = new double[nDataCnt];
	    for(int i=0; i<nDataCnt; i++)
		{
            dTypicalPrice[i] = (nHigh[i] + nLow[i] + nClose[i])/3.0; //(H+L+C)/3
	    }
		dMA           = makeAverage(dTypicalPrice, interval[0]); //(H+L+C)/3의 Interval[0]개 평균값
		for(int i=0; i<nDataCnt; i++)
		{
			double dInfo = 0.0;
			// Walks back from bar i over up to interval[0] bars; the break stops the walk before
			// index 0 on the first bars.
			for (int j=0; j<interval[0]; j++)
			{
				int n = i-j;
				if (n < 0) break;
				dInfo += Math.abs(dTypicalPrice[n] - dMA[i]);  //d평균에서의 편차
			}
            dMeanDev[i] = dInfo/(double)interval[0];
		}
        cci = new double[nDataCnt];
        // Bars before index interval[0]-1 keep the 0 that the new array starts with.
        for(int i = interval[0]- 1; i<nDataCnt; i++)
		{
            // Example: typical price 105, average 100 and mean deviation 2 give 5/0.03 ≈ 166.7; a
            // zero deviation skips that factor in the divisor.
            if (dMeanDev[i] != 0) {
                cci[i] = (dTypicalPrice[i] - dMA[i])/(0.015*dMeanDev[i]);  //각 인덱스의 cci = (전형가격-dMA)/ 0.015*dMeanDev 여기서 전형가격은 (H+L+C)/3
            }
            else {
                cci[i] = (dTypicalPrice[i] - dMA[i])/0.015;
            }
        }

	    // Only the first tool receives the index; any other tools are left untouched.
	    for(int i=0;i<tool.size();i++)
		{
	        DrawTool curTool = tool.elementAt(i);
	        if (i == 0)
			{
                _cdm.setSubPacketData(curTool.getPacketTitle(), cci);
                // X0.01 표시.
                _cdm.setPacketFormat(curTool.getPacketTitle(), "× 0.01");
	        }
		}
	    formulated = true;
	}

	@Override
	public void drawGraph(Canvas dc)
	{
		drawStrategyBaseGraph(dc ,tool, 100, -100);
	}

	@Override
	public void reFormulateData() 
	{
		// Recomputes on every call, since FormulateData has no formulated check.
		FormulateData();
		formulated = true;
	}

	@Override
	public void drawGraph_withSellPoint(Canvas dc)
	{

	}

	@Override
	public String getName()
	{
		if(m_nStrategyType == 1)
		{
			return "CCIOverSoldOverBought강세약세";
		}
		else
			return "CCIOverSoldOverBought신호";
	}
}
