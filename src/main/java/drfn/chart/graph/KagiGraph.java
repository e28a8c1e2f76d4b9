/*
 * Copies one series from the chart data model into its own array, stores that copy under the first
 * drawing tool's packet title, and later plots the visible slice with that tool; FormulateData
 * must run before drawGraph because dataLength feeds the start index.
 */
package drfn.chart.graph;

import android.graphics.Canvas;

import drfn.chart.draw.DrawTool;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

public class KagiGraph extends AbstractGraph{
	
	double[] kagiData;
	int[][] data;
	int dataLength;
	int subMargin;
	
	
	public KagiGraph(ChartViewModel vm, ChartDataModel dm) {
		super(vm, dm);
		definition = "";
	}
	
	 @Override
	 public void FormulateData() {
	    double[] _kagiData = _cdm.getSubPacketData("종가");
	    // A missing packet returns early, leaving formulated and dataLength unchanged.
	    if (_kagiData == null) {
	    	return;
	    }
		dataLength = _kagiData.length;
		kagiData = new double[dataLength];
		for (int i=0; i<dataLength; i++) {
			kagiData[i] = _kagiData[i];
		}
	    DrawTool tool = this.tool.elementAt(0);
	    _cdm.setSubPacketData(tool.getPacketTitle(), kagiData);
	    formulated = true;
	  }
	 
	 @Override
	 public void reFormulateData() {
		 FormulateData();
		 formulated = true;
	 }
	
	@Override
	public void drawGraph(Canvas canvaspi) {
		 int _viewNum = _cvm.getViewNum();
		    int _index = _cvm.getIndex();
		    // Example: margin 10, dataLength 100, index 95 gives 10-5=5, so startIdx 5; negative
		    // offsets clamp to 0.
		    int _offset =  _cdm.getMargine() - (dataLength - _index);
		    int startIdx = _offset <= 0?0:_offset;
		    	double _packetData[] = null;
			    DrawTool tool = this.tool.elementAt(0);
			    String pName = tool.getPacketTitle();
			    _packetData = _cdm.getSubPacketData(pName, _index, _viewNum, startIdx);
			    tool.plot(canvaspi, _packetData);
	}

	@Override
	public void drawGraph_withSellPoint(Canvas canvaspi) {
		
	}
	
	@Override
	public String getName() {
		return "Kagi";
	}

}
