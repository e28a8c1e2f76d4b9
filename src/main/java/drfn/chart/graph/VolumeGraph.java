package drfn.chart.graph;

import android.graphics.Canvas;

import drfn.chart.draw.DrawTool;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

/**
 * 거래량 막대.
 */
public class VolumeGraph extends AbstractGraph {
	public VolumeGraph(ChartViewModel cvm, ChartDataModel cdm) {
		super(cvm, cdm);
		graphTitle = "거래량";
		definition = "거래량";
	}

	@Override
	public void FormulateData() {
		formulated = true;
	}

	@Override
	public void reFormulateData() {
		formulated = true;
	}

	@Override
	public void drawGraph(Canvas c) {
		for (int i = 0; i < tool.size(); i++) {
			DrawTool dt = tool.get(i);
			dt.plot(c, _cdm.getSubPacketData(dt.getPacketTitle()));
		}
	}

	@Override
	public void drawGraph_withSellPoint(Canvas c) {
	}

	@Override
	public String getName() {
		return "거래량";
	}
}
