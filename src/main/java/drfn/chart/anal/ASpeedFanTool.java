/*
 * Draws a resistance fan: three rays from the first anchor whose slopes are one third, two thirds
 * and all of the slope to the second anchor, so the steepest ray passes through that anchor. draw
 * sets the clip and the in bounds that drawLine reads, then adds anchor markers, price labels and,
 * when the tool is selected, handle outlines.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

public class ASpeedFanTool extends AnalTool
{
	public ASpeedFanTool(Block ac)
	{
		super(ac);
		ncount = 2;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}
	
	public void draw(Canvas cs)
	{
		if(_ac == null) return;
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
		
		// 저항팬 그리기   
		drawLine(cs, sx, sy, x, y);
		
		_ac._cvm.drawFillRect(cs, sx - 5 , sy - 2, 5.0f, 5.0f, at_col, 1);
		_ac._cvm.drawFillRect(cs, x - 5 , y - 2, 5.0f, 5.0f, at_col, 1);
			
		drawSelectedPointData(cs, sx, sy, sindex, ""+data[0].y);
		drawSelectedPointData(cs, x, y, index, ""+data[1].y);
		
		if(isSelect){
			_ac._cvm.setLineWidth(rectLine_t);
			drawSelectedPointRect(cs, sx, sy);
			drawSelectedPointRect(cs, x, y);	
		}
		
		cs.restore();
	}

	// 수직거리의 1/3, 2/3, 1 기울기로 저항팬 그리기 
	private void drawLine(Canvas c,int x1,int y1,int x2,int y2)
	{
		int left = in.left;
		int left_x = left+in.width();
		
		double[] d     = new double[3];
		double[] scale = new double[3];
		scale[0] = 1.0;
		scale[1] = 2.0 / 3.0;
		scale[2] = 1.0 / 3.0;
		
		int y_y  = Math.abs(y1-y2);
		int x_x  = Math.abs(x1-x2);
		
		for(int k=0; k<3; k++) {
			// scale[3-k-1] runs the scales in reverse, so k values 0, 1 and 2 give slopes of 1/3,
			// 2/3 and 1 times y_y over x_x.
			d[k] = ((double)y_y * scale[3-k-1]) / (double)x_x;
			// The rays run toward the second anchor's side and past it. Leftward rays end at
			// canvas x 0, not at in.left, using x1 as their run. Rightward rays end at left_x.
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
					// Example: x1 100, y1 300, x2 200, y2 200 and left_x 500 give slopes of 1/3,
					// 2/3 and 1, which end at y 167, 34 and -100 after int truncation.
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
	 * Hit-testing covers the handles and the segment between the anchors, not the rays.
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

	public String getTitle(){ return "가속저항팬"; }
}
