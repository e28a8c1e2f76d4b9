/*
 * Computes a momentum line as the change of an exponential average of close prices, plus a
 * smoothed signal line, and stores both as packets for the first draw tool, which the strategy
 * drawing then reads.
 */
package drfn.chart.signal;

import android.graphics.Canvas;

import drfn.chart.draw.DrawTool;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

public class SonarMomentumSignalSignal extends AbstractGraph {

	double[] sonar;
	double[] sonar_ma;
	int[][] data;

	public SonarMomentumSignalSignal(ChartViewModel cvm, ChartDataModel cdm) {
		super(cvm, cdm);
	}

	@Override
	public void FormulateData() {

		double[] closePrice = _cdm.getSubPacketData("종가");
		// Without close prices nothing is computed and formulated stays unchanged.
		if (closePrice == null) {
			return;
		}

		int nsize = closePrice.length;

		sonar = new double[nsize];		

		// line1
		double[] shortAvg = exponentialAverage(closePrice, interval[0]);

		int arraysize = shortAvg.length;
		
		// change of the EMA over interval[1] periods
		for (int i = 0; i < nsize; i++) {
			// The first interval[1] points have no earlier average to compare with, so they stay
			// 0; with interval[1] = 9, sonar[12] = shortAvg[12] - shortAvg[3].
			if (i < interval[1]) {
				sonar[i] = 0;
			} else {
				sonar[i] = shortAvg[i] - shortAvg[i - interval[1]];
			}
		}

		// tool
		for (int i = 0; i < tool.size(); i++) {
			DrawTool ctr = tool.elementAt(i);
			// Only the first tool gets data: its title names the momentum packet and, with
			// "_Signal" added, the signal packet.
			if (i == 0) {
				_cdm.setSubPacketData(ctr.getPacketTitle(), sonar);
				_cdm.setPacketFormat(ctr.getPacketTitle(), "× 0.01");
				String packetTitle = ctr.getPacketTitle() + "_Signal";
				double[] tmpData = exponentialAverage(sonar, interval[2]);
				_cdm.setSubPacketData(packetTitle, tmpData);
			}
		}

		formulated = true;
	}

	@Override
	public void reFormulateData() {
		FormulateData();
		formulated = true;
	}

	@Override
	public void drawGraph(Canvas canvas) {
		drawStrategyGraph(canvas, tool);
	}

	@Override
	public void drawGraph_withSellPoint(Canvas canvas) {
	}

	@Override
	public String getName() {
		// Strategy type 1 gets one name; every other type gets the other.
		if (m_nStrategyType == 1) {
			return "SonarMomentumSignal강세약세";
		} else {
			return "SonarMomentumSignal신호";
		}
	}
}
