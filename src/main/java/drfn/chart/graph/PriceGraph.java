package drfn.chart.graph;

import android.graphics.Canvas;

import drfn.chart.draw.DrawTool;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

/**
 * 가격(일본식봉). 첫 선이 시가/고가/저가/종가로 봉을 그린다.
 */
public class PriceGraph extends AbstractGraph {
	public PriceGraph(ChartViewModel cvm, ChartDataModel cdm) {
		super(cvm, cdm);
		graphTitle = "일본식봉";
		definition = "가격";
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
		return "일본식봉";
	}
}
