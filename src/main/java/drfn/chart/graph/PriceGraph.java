package drfn.chart.graph;

import android.graphics.Canvas;

import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

/**
 * 가격(일본식봉). 첫 선이 시가/고가/저가/종가로 봉을 그린다.
 * 계산 없이 선마다 원자료 계열을 그대로 그리는 그래프(거래량 등)의 바탕이기도 하다.
 */
public class PriceGraph extends AbstractGraph {
	private final String m_strName;

	public PriceGraph(ChartViewModel cvm, ChartDataModel cdm) {
		this(cvm, cdm, "일본식봉", "가격");
	}

	protected PriceGraph(ChartViewModel cvm, ChartDataModel cdm, String title, String def) {
		super(cvm, cdm);
		graphTitle = title;
		definition = def;
		m_strName = title;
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
		plotTools(c);
	}

	@Override
	public void drawGraph_withSellPoint(Canvas c) {
	}

	@Override
	public String getName() {
		return m_strName;
	}
}
