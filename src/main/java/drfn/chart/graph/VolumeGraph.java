/*
 * Volume bars: a PriceGraph with its own title and definition and no computation.
 */
package drfn.chart.graph;

import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

/**
 * 거래량 막대.
 */
public class VolumeGraph extends PriceGraph {
	public VolumeGraph(ChartViewModel cvm, ChartDataModel cdm) {
		super(cvm, cdm, "거래량", "거래량");
	}
}
