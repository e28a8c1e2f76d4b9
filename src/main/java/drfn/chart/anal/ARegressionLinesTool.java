/*
 * Draws a linear regression channel: a least-squares line fitted to closing prices over the bar
 * range between two anchor dates, with a parallel line above and below it. draw and isSelected
 * both map the anchors to bar indexes and take the fitted pixel y at each end from getRegData, so
 * the line and its handles sit on fitted values, not on the stored anchor prices.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

//==============================================================================
// 
//	회귀선계산공식 
//
//------------------------------------------------------------------------------
// sumX = Σx 
// sumY = Σy 
// n = x값의 갯수 
//------------------------------------------------------------------------------
// b = Σ(x - sumX / n)(y - sumY / n) / Σ(x - sumX / n)²
// a = (sumY / n) - b * (sumX / n)
// 
// ※ b : 회귀선 기울기, a : 절편
//------------------------------------------------------------------------------
//==============================================================================
public class ARegressionLinesTool extends AnalTool
{
	public ARegressionLinesTool(Block ac)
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
		int sy = 0;
		
		int index = getIndexWithDate(data[1].x);
		int x = getDateToX(index);
		int y = 0;
		
		Point ptData = getRegData(sindex , index);
		
		// getRegData 는 작은 인덱스 쪽 값을 먼저 돌려준다
		if(sindex > index){
			sy = ptData.y;
			y = ptData.x;
		}else{
			sy = ptData.x;
			y = ptData.y;
		}
		
		// 그리기 
		cs.save();
		cs.clipRect(in.left,in.top,in.left + in.width(),in.top + in.height());
		
		// 0.1 는 상하 지표에서 틀로 나타내는 값 
		float f = sy * 0.1f;
		
		_ac._cvm.drawLine(cs,(float)sx, (float)sy, (float)x, (float)y, at_col, 1);
		_ac._cvm.drawLine(cs,(float)sx, (float)sy-f, (float)x, (float)y-f, at_col, 1);
		_ac._cvm.drawLine(cs,(float)sx, (float)sy+f, (float)x, (float)y+f, at_col, 1);
		
		_ac._cvm.drawFillRect(cs, sx - 5 , sy - 2.0f, 5.0f, 5.0f, at_col, 1);
		_ac._cvm.drawFillRect(cs, x - 5 , y - 2.0f, 5.0f, 5.0f, at_col, 1);
			
		// The labels show the stored anchor prices, while the markers sit at the fitted y, so a
		// label and its marker's height can differ.
		drawSelectedPointData(cs, sx, sy, sindex, ""+data[0].y);
		drawSelectedPointData(cs, x, y, index, ""+data[1].y);
		
		if(isSelect){
			_ac._cvm.setLineWidth(rectLine_t);
			drawSelectedPointRect(cs, sx, sy);
			drawSelectedPointRect(cs, x, y);	
		}
		
		cs.restore();
	}
	
	// 그리기가 아닌 선데이터 Point 만 구하기 (작은 인덱스의 y, 큰 인덱스의 y)
	public Point getRegData(int fromindex,int toindex){
		
		int sindex = fromindex;
		int index = toindex;
		
		int tmp = 0;
		// After the swap sindex is the larger index and index the smaller, whichever anchor came
		// first.
		if( sindex < index ){
			tmp = index; 
			index  = sindex;
			sindex = tmp;
		}
		
		double sum_x = 0.0; 
		double sum_y = 0.0;
		double sum_dxy = 0.0;
		double sum_dxx = 0.0;
		
		// Both ends are counted, so n is at least 1 and the averages never divide by zero.
		int n = sindex - index + 1;
	
		// 종가 데이터
		double[] cArray = _ac._cdm.getSubPacketData("종가");
		for(int i = index ; i <= sindex ; i++ ){
			sum_x = sum_x + (double)i;
			sum_y = sum_y + cArray[i];
		}
			
		double b = 0.0;
		double a  = 0.0;
		
		double avr_x  = sum_x / n;
		double avr_y  = sum_y / n;
		
		for(int i = index ; i <= sindex ; i++ ){
			double dx = (double)i - avr_x;
			sum_dxy = sum_dxy + (cArray[i] - avr_y) * dx;
			sum_dxx = sum_dxx + dx * dx;
		}
		
		// Worked example: indexes 0..2 with closes 10, 12, 14 give avr_x 1, avr_y 12, sum_dxy 4
		// and sum_dxx 2, so b is 2 and a is 10, putting the ends at 10 and 14. A single-bar range
		// has sum_dxx 0, so b falls to 0 and the line is flat at that close.
		b = (sum_dxx == 0.0) ? 0.0 : sum_dxy / sum_dxx;
		a = avr_y - avr_x * b;
		
		// The returned Point packs two pixel y values, the smaller index's first, not an x,y pair.
		double dj = a + b * index;
		int sy = priceToY(dj);
		
		double dj2 = a + b * sindex;
		int y = priceToY(dj2); 
		
		return new Point(sy,y);
	}
	
	public boolean isSelected(Point pt){
		
	    if(data[1]==null) return false;
	    int x1 = dateToX(data[0].x);
	    int x2 = dateToX(data[1].x);
	    
	    int i1 = getIndexWithDate(data[0].x);
	    int i2 = getIndexWithDate(data[1].x);
	    Point reg = getRegData(i1, i2);
	    int y1 = (i1 > i2) ? reg.y : reg.x;
	    int y2 = (i1 > i2) ? reg.x : reg.y;
	        
	    // Each handle is a square of side selectAreaWidth centred on a fitted line end. Handles are tested
	    // before the line, so select_type 1 or 2 wins over 0.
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

	
	public String getTitle(){ return "직선회귀채널"; }
}
