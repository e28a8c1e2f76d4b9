/*
 * Draws speed lines: a dotted base line between two anchors and two rays from the first anchor,
 * whose slopes are one third and two thirds of the base slope, extended to a chart edge. draw sets
 * the clip and the in bounds that drawLine reads, then labels both anchors and outlines them when
 * the tool is selected. Unlike the fan, it draws no filled markers.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

//==============================================================================
//
//	스피드라인: 기준선(점선)과 수직거리의 1/3, 2/3 기울기 선 그리기
//
//------------------------------------------------------------------------------
public class ASpeedLineTool extends AnalTool
{
	public ASpeedLineTool(Block ac)
	{
		super(ac);
		ncount = 2;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}
	
	public void draw(Canvas cs)
	{
		in = _ac.getOutBounds();
		out = _ac._cvm.getBounds();
		
		_ac._cvm.setLineWidth(line_t);
		
		if(data[1]==null) return;
		int sindex = getIndexWithDate(data[0].x);
		int sx = getDateToX(sindex);
		int sy = priceToY(data[0].y);
		
		int index = getIndexWithDate(data[1].x);
		int x = getDateToX(index);
		int y = priceToY(data[1].y);
		
		// 그리기 
		cs.save();
		cs.clipRect(in.left,in.top,in.left + in.width(),in.top + in.height());
		
		// 스피드라인 그리기   
		drawLine(cs, sx, sy, x, y);
			
		drawSelectedPointData(cs, sx, sy, sindex, ""+data[0].y);
		drawSelectedPointData(cs, x, y, index, ""+data[1].y);
		
		if(isSelect){
			_ac._cvm.setLineWidth(rectLine_t);
			drawSelectedPointRect(cs, sx, sy);
			drawSelectedPointRect(cs, x, y);	
		}
		
		cs.restore();
	}
	
	// 스피드라인 그리기
	private void drawLine(Canvas c,int x1,int y1,int x2,int y2)
	{
		drawDotLine(c, x1, y1, x2, y2,false);	// 기준선 그리기 
		
		int left = in.left;
		int left_x = left+in.width();
		
		double[] d     = new double[2];
			
		int y_y  = Math.abs(y1-y2);
		int x_x  = Math.abs(x1-x2);
		
		for(int k=0; k<2; k++) {
			// y_y/3 is integer division taken before the multiply, so a y_y of 100 gives rise
			// offsets of 33 and 66 rather than 33.3 and 66.7. This is double division, so anchors
			// sharing an x give an infinite or NaN slope rather than an exception.
			d[k] = (double)(((k+1) * (y_y/3))) / (double)x_x;
			// Leftward rays end at canvas x 0, using x1 as their run. Rightward rays end at
			// left_x, the right edge of in.
			if(x1 > x2) { 
				//역추세:우하향 	
				if(y1 > y2) {
					_ac._cvm.drawLine(c,(float)x1,(float)y1,(float)0,(float)(y1 - (int)((x1)*d[k])), at_col, 1);
				}
				//역추세:우상향 
				else{
					_ac._cvm.drawLine(c,(float)x1,(float)y1,(float)0,(float)(y1 + (int)((x1)*d[k])), at_col, 1);
				}
			}
			else {
				//순추세:우상향 
				if(y1 > y2){
					_ac._cvm.drawLine(c,(float)x1,(float)y1,(float)(left_x),(float)(y1 - (int)((left_x-x1)*d[k])), at_col, 1);
				}
				//순추세:우하향 
				else {
					_ac._cvm.drawLine(c,(float)x1,(float)y1,(float)(left_x),(float)(y1 + (int)((left_x-x1)*d[k])), at_col, 1);
				}
			}
		}
	}
	
	/**
	 * Hit-testing covers the handles and the base segment only, not the rays.
	 */
	public boolean isSelected(Point pt){
		
	    if(data[1]==null) return false;
	    int x1 = dateToX(data[0].x);
	    int x2 = dateToX(data[1].x);
	    
	    int y1 = priceToY(data[0].y);
	    int y2 = priceToY(data[1].y);
	        
	    Rect r1 = new Rect(x1-selectAreaWidth/2, y1-selectAreaWidth/2, x1-selectAreaWidth/2+selectAreaWidth, y1-selectAreaWidth/2+selectAreaWidth);
	    Rect r2 = new Rect(x2-selectAreaWidth/2, y2-selectAreaWidth/2, x2-selectAreaWidth/2+selectAreaWidth, y2-selectAreaWidth/2+selectAreaWidth);
        
	    if( r1.contains(pt.x,pt.y) ){
	        select_type = 1;
	        return true;
	    }else if( r2.contains(pt.x,pt.y) ){
	        select_type = 2;
	        return true;
	    }else if( isSelectedLine(pt,x1,y1,x2,y2, false) ){
	        select_type = 0;
	        return true;
	    }else return false;
	}

	public String getTitle(){ return "스피드라인"; }
}
