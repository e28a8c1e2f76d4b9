/*
 * Draws a straight line through two anchor prices and extends it to the right edge of the graph
 * area, marking and labelling both anchors. isSelected hit-tests the anchor handles first and then
 * only the segment between the anchors, not the extension.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

public class ARightLineTool extends AnalTool
{
	public ARightLineTool(Block ac)
	{
		super(ac);
		ncount = 2;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}
	
	public void draw(Canvas cs)
	{
		if(_ac == null) return;
		in = _ac.getGraphBounds();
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
		
		// 기울기 구하기 
		double tmp_y = 0;
		double tmp_x = 0;
		
		int left = in.left;
		int left_x = left+in.width(); 
		
		// The slopes are magnitudes, d positive and c its negative, and the branches below pick
		// the sign. This is double division, so it does not throw: anchors sharing an x give an
		// infinite or NaN slope.
		tmp_y = Math.abs(sy - y);    // y1 - y2 
		tmp_x = Math.abs(sx - x);
		
		double d = tmp_y / tmp_x;
		double c = (tmp_y * -1.0f) / tmp_x;
		
		// The line always starts at the left-hand anchor and ends at left_x, with its end y worked
		// out from the first anchor. Example: sx 100, sy 200, x 150, y 150 and left_x 400 give a d
		// of 1 and take the third branch, which ends at 200 - 300 = -100, above the clip.
		if(sx > x){
			//역추세:우하향 	
			if(sy > y){
				_ac._cvm.drawLine(cs, (float)x, (float)y, (float)(left_x), (float)(sy - (int)((left_x-sx)*c)), at_col, 1);
			}
			//역추세:우상향 
			else{
				_ac._cvm.drawLine(cs, (float)x, (float)y, (float)(left_x), (float)(sy + (int)((left_x-sx)*c)), at_col, 1);
			}
		}else{
			//순추세:우상향 
			if(sy > y){
				_ac._cvm.drawLine(cs, (float)sx, (float)sy, (float)(left_x), (float)(sy - (int)((left_x-sx)*d)), at_col, 1);
			}
			//순추세:우하향 
			else{
				_ac._cvm.drawLine(cs, (float)sx, (float)sy, (float)(left_x), (float)(sy + (int)((left_x-sx)*d)), at_col, 1);
			}
		}
		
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

	public String getTitle(){ return "우측연장선"; }
}
