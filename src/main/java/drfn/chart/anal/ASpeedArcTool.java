/*
 * Draws a dotted base line between two anchors and two arcs centred on the second anchor, with
 * radii of one third and two thirds of the pixel distance between the anchors. isSelected tests
 * the anchor handles and then the base segment, not the arcs.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

//==============================================================================
//
//	가속저항호: 두 점 사이 거리의 1/3, 2/3 을 반지름으로 하는 원호 그리기
//
//------------------------------------------------------------------------------
public class ASpeedArcTool extends AnalTool {

	public ASpeedArcTool(Block ac){
		super(ac);
		ncount = 2;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}
	
	public void draw(Canvas cs){
			
		in = _ac.getOutBounds();
		out = _ac._cvm.getBounds();
		_ac._cvm.setLineWidth(line_t);	
		if(data[1]==null) return;
		int x1 = getDateToX(getIndexWithDate(data[0].x));
		int y1 = priceToY(data[0].y);
				    
		int x2 = getDateToX(getIndexWithDate(data[1].x));
		int y2 = priceToY(data[1].y);
	    
	    cs.save();
	    cs.clipRect(in.left,in.top,in.left + in.width(),in.top + in.height());
	    
	    drawLine(cs, x1, y1, x2, y2);
	    
    	// Handles are outlined only while the tool is selected. Unlike the other tools, this one
    	// draws no filled markers or price labels.
    	if(isSelect){
    		_ac._cvm.setLineWidth(rectLine_t);
    		drawSelectedPointRect(cs, x1, y1);
    		drawSelectedPointRect(cs, x2, y2);
    	}
	    cs.restore();
	}
	
	// 기준선과 가속저항호 그리기
	private void drawLine(Canvas c,int x1,int y1,int x2,int y2)
	{
		drawDotLine(c, x1, y1, x2, y2, false);
		
		int y_y  = Math.abs(y1-y2);
		int x_x  = Math.abs(x1-x2);
		// The radii use integer arithmetic: anchors 30 px apart across and 40 px apart down give
		// an arc of 50, a sam_1 of 16 and a sam_2 of 33.
		int arc  = (int)Math.sqrt(y_y*y_y+x_x*x_x);
		
		Point pt = new Point(x2,y2);
		
		int sam_1 = (((arc * 1) /3));
		int sam_2 = (((arc * 2) /3));
		
		// The radius is passed negated when y2 is at or below y1 on screen, that is, when the
		// second anchor is not higher than the first. The two cases differ only in that sign.
		if(y2 < y1 ) {
			_ac._cvm.drawArc(c,sam_1,pt,false,at_col);
			_ac._cvm.drawArc(c,sam_2,pt,false,at_col);
		}else{
			_ac._cvm.drawArc(c,sam_1*-1,pt,false,at_col);
			_ac._cvm.drawArc(c,sam_2*-1,pt,false,at_col);		
		}
		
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

	public String getTitle(){ return "가속저항호"; }
}
