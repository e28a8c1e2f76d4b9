/*
 * Computes Bollinger %B and its signal line from the high, low and close packets, then plots them.
 * FormulateData builds %B through getBandB and smooths it into a signal. It stores both as
 * sub-packets under the draw tools' titles and keeps the middle and band lines in fields.
 * drawGraph formulates on first use, then reads each tool's packet back from the data model and
 * plots it.
 */
package drfn.chart.graph;

import android.graphics.Canvas;

import drfn.chart.draw.DrawTool;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

import java.util.Vector;

public class BandBGraph extends AbstractGraph
{
	Vector<DrawTool> tool;
	public int dataTypeBollingerband = 5;
	double graphData[];
	double signal[];
	double ma[]; // 기준이동평균선
	double ma1[]; // 가격밴드상한선
	double ma2[]; // 가격밴드하한선

	int data[][];

	public BandBGraph(ChartViewModel cvm, ChartDataModel cdm) {
		super(cvm, cdm);
		definition = "BandB";
		this.tool = getDrawTool();
		this.m_strDefinitionHtml = "band__b.html";
	}

	public void FormulateData()
	{
		//논리 산정 -- 모든 인터벌에 대해
		graphData = getBandB(interval[0],interval[1]);
		if( graphData == null )
			return;

		// The signal is an exponential average of %B over the third interval, so it can only be
		// built after graphData exists.
		signal = this.exponentialAverage(graphData,interval[2]);

		for( int i = 0 ; i < tool.size() ; i++ )
		{
			DrawTool dt = tool.elementAt(i);
			// The first draw tool receives %B and every later tool receives the signal; the packet
			// format shows values scaled by 0.01.
			if( i == 0 )
				_cdm.setSubPacketData(dt.getPacketTitle(),graphData);
			else
				_cdm.setSubPacketData(dt.getPacketTitle(),signal);
			_cdm.setPacketFormat(dt.getPacketTitle(),"× 0.01");
		}
		formulated = true;
	}

	public void reFormulateData()
	{
		FormulateData();
		formulated = true;
	}

	/**
	 * Bollinger Band 기반 %B를 계산한다.
	 * @param param_interval MA interval
	 * @param mtp Multiplier
	 * @return %B
	 */
	private double[] getBandB(int param_interval, int mtp) {
		double[] high = _cdm.getSubPacketData("고가");
		double[] low = _cdm.getSubPacketData("저가");
		double[] close = _cdm.getSubPacketData("종가");
		double[] tp = null;
		// Typical price is built only when all three price series exist; otherwise FormulateData
		// returns early and leaves formulated unset.
		if( high != null && low != null && close != null )
		{
			tp = new double[high.length];
			for( int i = 0 ; i < high.length ; i ++ )
				tp[i] = (high[i] + low[i] + close[i]) / 3;
		}
		if( tp == null )
			return null;
		this.ma = makeAverage(tp, param_interval); // 기준이동평균선

		int length = tp.length;

		this.ma1 = new double[length]; // 밴드상단선
		this.ma2 = new double[length]; // 밴드하단선

		double pctb[] = new double[length]; // %B

		// 표준편차
		double dist1[] = this.getStandardDeviation(tp, ma, param_interval, 0);

		// The multiplier is given in hundredths, so an mtp of 200 gives bands two deviations from
		// the average.
		double multiplier = (double)mtp / (double)100;

		// Entries before the first full window stay 0 in both bands and in %B.
		for (int i = param_interval - 1; i < length; i++) {
			ma1[i] = ma[i] + (dist1[i] * multiplier);
			ma2[i] = ma[i] - (dist1[i] * multiplier);
			if ((ma1[i] - ma2[i]) != 0) {
				// The bands are built on typical price, but %B compares the close against them: a
				// close on the upper band gives 100, a close on the lower band gives 0, and a
				// zero-width band leaves 0.
				pctb[i] = (close[i] - ma2[i]) / (ma1[i] - ma2[i]) * 100;
			}
		}

		return pctb;
	}

	public void drawGraph_withSellPoint(Canvas c) {
	}

	public void drawGraph(Canvas c) {
		if( ! formulated )
			FormulateData();
		for( int i = 0 ; i < tool.size() ; i++ )
		{
			DrawTool dt = tool.elementAt(i);

			double[] data = null;
			try{
				data = _cdm.getSubPacketData(dt.getPacketTitle());
			}catch(ArrayIndexOutOfBoundsException e ) {
				return;
			}
			// Only the first tool's plot runs with useJipyoSign set.
			if( i == 0 )
				_cvm.useJipyoSign = true;
			else
				_cvm.useJipyoSign = false;
			dt.plot(c,data);
		}
	}



	public double[] getStandardDeviation(double[] al, double[] ma, int interval,
			int maMethod) {
		if (al == null || al.length < interval)
			return null;

		int length = al.length;
		double[] result = new double[length];
		int endCnt;
		// Each window covers the interval values ending at i and is measured against ma[i],
		// dividing by interval rather than interval minus one.
		for (int i = interval - 1; i < length; i++) {
			endCnt = i - interval;
			double[] sum = new double[length];
			for (int k = i; k > endCnt; k--) {
				sum[i] = sum[i] + Math.pow(al[k] - ma[i], 2);
			}
			result[i] = Math.sqrt(sum[i] / (double) (interval));
		}
		return result;
	}
	public String getName()
	{
		return "Band %B";
	}
}
