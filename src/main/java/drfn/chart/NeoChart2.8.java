package drfn.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import drfn.chart.anal.AnalTool;
import drfn.chart.block.Block;
import drfn.chart.event.ChartChangable;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.scale.YScale;
import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;
import drfn.chart.util.CoSys;
import java.util.Vector;

public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener {

	public ChartViewModel _cvm;
	public ChartDataModel _cdm;
	public Block basic_block;
	public Rect chart_bounds;

	public Vector<AnalTool> analTools;
	protected Point pressPoint;
	protected Point curPoint;

	private int TP_WIDTH;

	private boolean m_bShowToolTip;
	private boolean m_bSelected;
	String funcName;
	boolean touchesMoved;
	int m_nOrgViewNum;

	float currY;

	Block selectedChangeBlock;
	Rect changeRect;


	/**
	 * Draws the live preview for the current drag: a resize bar, a block being moved, or the shape
	 * of the toolbar tool between pressPoint and curPoint.
	 */
	private void drawAnalTool_MouseDrag(Canvas canvas) {
		// Resize mode draws a 3-px bar at currY across the chart minus the price-axis width.
		if( _cvm.isResize() ) {
			_cvm.drawFillRect(canvas, 1, currY, chart_bounds.width()-TP_WIDTH, COMUtil.getPixel(3), CoSys.at_col, 1);
		} else if( _cvm.isChange() ) {
			// stdy stays -1 on the frame that first picks the block under the finger; on later
			// frames it follows the finger so a gray copy is drawn at the drop height.
			int stdy = -1;
			// Once found, the block and its outer bounds stay cached in fields, so later frames
			// keep outlining the same block.
			if( selectedChangeBlock == null ) {
				selectedChangeBlock = getChartBlock(curPoint);
				if( selectedChangeBlock != null)
					changeRect = selectedChangeBlock.getOutBounds();
			} else {
				stdy = curPoint.y;
			}
			if( changeRect != null ) {
				_cvm.drawRect(canvas, changeRect.left, changeRect.top, changeRect.right, changeRect.height(), CoSys.GREEN);
				if( stdy > -1 ) {
					_cvm.drawRect(canvas, changeRect.left, stdy, changeRect.right, changeRect.height(), CoSys.GRAY);
				}
			}
		} else {
			Rect r = _cvm.getBounds();
			// preview of the tool selected in the toolbar while it is being dragged
			switch(_cvm.getToolbarState()) {
			case 50004: {
					// drawRect takes left, top, width and height, so the four branches pick the
					// smaller corner as origin to keep both sizes non-negative; press (100,80) and
					// current (40,20) give a 60x60 box at (40,20).
					if(pressPoint.x > curPoint.x) {
						if(pressPoint.y > curPoint.y) {
							_cvm.drawRect(canvas, curPoint.x , curPoint.y , ( pressPoint.x- curPoint.x), ( pressPoint.y- curPoint.y), CoSys.at_col);
						} else {
							_cvm.drawRect(canvas, curPoint.x , pressPoint.y , ( pressPoint.x- curPoint.x), ( curPoint.y- pressPoint.y), CoSys.at_col);
						}
					} else {
						if(pressPoint.y > curPoint.y ) {
							_cvm.drawRect(canvas, pressPoint.x , curPoint.y , ( curPoint.x- pressPoint.x), ( pressPoint.y- curPoint.y), CoSys.at_col);
						} else {
							_cvm.drawRect(canvas, pressPoint.x , pressPoint.y , ( curPoint.x - pressPoint.x), ( curPoint.y- pressPoint.y), CoSys.at_col);
						}
					}
				}
				break;
			case 50006: _cvm.drawCircle(canvas, pressPoint.x, pressPoint.y, curPoint.x, curPoint.y, false, CoSys.at_col); break;
			case 50001:
			case 50009:
			case 50010:
			case 50011:
			case 50018: _cvm.drawLine(canvas, pressPoint.x, pressPoint.y, curPoint.x, curPoint.y, CoSys.at_col, 1); break;
			case 50003:
			case 50012: _cvm.drawLine(canvas, curPoint.x, r.top, curPoint.x, r.bottom, CoSys.GRAY, 1); break;
			case 50005: {
					_cvm.drawLine(canvas, curPoint.x + _cvm.Margin_L, r.top, curPoint.x + _cvm.Margin_L, r.bottom, CoSys.at_col, 1);
					_cvm.drawLine(canvas, r.left + _cvm.Margin_L , curPoint.y, r.left + r.right - TP_WIDTH - (_cvm.Margin_L + _cvm.Margin_R) , curPoint.y, CoSys.at_col, 1);
				}
				break;
			case 50002:
			case 60001: {
					// horizontal line with the price at the touched height
					if( m_nOrgViewNum > 0 ) {
						// The right end stops short of the price-axis width and both side margins.
						int x1 = r.left + r.right - TP_WIDTH - (_cvm.Margin_L + _cvm.Margin_R);
						int x2x = r.left + _cvm.Margin_L + (int)COMUtil.getPixel(10);
						int[] color = (_cvm.getSkinType() == 0) ? CoSys.WHITE : CoSys.BLACK;
						_cvm.setLineWidth((float)1.0);
						_cvm.drawLine(canvas, r.left + _cvm.Margin_L, curPoint.y, x1, curPoint.y, color, 1);

						// Price comes from the first Y scale at the touched pixel row.
						double data = basic_block.getYScale()[0].getChartPrice(curPoint.y);
						String sdata = ChartUtil.getFormatedData(""+data, _cdm.getPriceFormat());
						int rh = (int)COMUtil.getPixel(15);
						// The text baseline sits half of a 15-px row below the line, e.g. 7 px
						// when getPixel(15) is 15.
						_cvm.drawString(canvas, color, x2x, curPoint.y + rh/2, sdata);
					} else {
						YScale yscale = basic_block.getYScale()[0];
						if(curPoint.y < yscale.getBounds().bottom +(int)COMUtil.getPixel(10)) {
							int x1 = r.left + r.right - TP_WIDTH - (_cvm.Margin_L + _cvm.Margin_R);
							int x2x = r.left + _cvm.Margin_L + (int)COMUtil.getPixel(10);
							_cvm.drawLine(canvas, r.left + _cvm.Margin_L, curPoint.y, x1, curPoint.y, CoSys.BLACK, 1);
	
							double data = yscale.getChartPrice(curPoint.y);
							String sdata = ChartUtil.getFormatedData(""+data, _cdm.getPriceFormat());
							int rh = (int)COMUtil.getPixel(15);
							_cvm.drawString(canvas, CoSys.BLACK, x2x, curPoint.y + rh/2, sdata);
						}
					}
				}
				break;
			case 50007:
			case 50008: {
					// lastElement throws when analTools is empty, so these cases need at least one
					// tool already added.
					Rect r2 = analTools.lastElement()._ac.getGraphBounds();
					_cvm.drawLine(canvas, pressPoint.x, r2.top, pressPoint.x, r2.top + r2.height(), CoSys.GRAY, 1);
					_cvm.drawLine(canvas, curPoint.x, r2.top, curPoint.x, r2.top + r2.height(), CoSys.GRAY, 1);
				}
				break;
			case 50030:
				if( pressPoint.x > curPoint.x)
					_cvm.drawTriangle(canvas, curPoint.x, pressPoint.y, pressPoint.x - curPoint.x, curPoint.y - pressPoint.y, CoSys.at_col);
				else
					_cvm.drawTriangle(canvas, pressPoint.x, pressPoint.y, curPoint.x - pressPoint.x, curPoint.y - pressPoint.y, CoSys.at_col);
				break;
			case 50050:
				_cvm.drawLine(canvas, pressPoint.x, pressPoint.y, curPoint.x, pressPoint.y, CoSys.at_col, 1);
				break;
			case 50022:
			{
				// Slope d = |dy|/|dx| extends the drag into a ray to the graph edge; press
				// (200,100) and current (100,50) give d = 0.5, so the line ends at x = 0, y = 100
				// - 200*0.5 = 0.
				double d1 = Math.abs(pressPoint.y-curPoint.y);
				double d2 = Math.abs( pressPoint.x-curPoint.x );
				double d = d1/d2;
				int[] np = { 0, 0, 0 };
				Rect r2 = analTools.lastElement()._ac.getGraphBounds();
				int rw = r2.left+r2.width();
				if( pressPoint.x>curPoint.x ) {
					if( pressPoint.y>curPoint.y )
						_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, 0, pressPoint.y-(int)(pressPoint.x*d),  np,1);
					else
						_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, 0, pressPoint.y+(int)(pressPoint.x*d),  np,1);
				} else {
					if( pressPoint.y>curPoint.y )
						_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, rw,  pressPoint.y-(int)( (rw-pressPoint.x)*d ),  np,1);
					else
						_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, rw,  pressPoint.y+(int)( (rw-pressPoint.x)*d ),  np,1);
				}

			}
			break;

			case 50041:
			{
				double d1 = Math.abs(pressPoint.y-curPoint.y);
				double d2 = Math.abs( pressPoint.x-curPoint.x );
				double d = d1/d2;
				// pd is the negated slope, so the extra *-1 in the offsets turns
				// pressPoint.x*-1*pd back into pressPoint.x*d.
				d1 = d1*-1 ;
				double pd = d1/d2;
				int[] np = { 0, 0, 0 };

				if( pressPoint.x>curPoint.x ) {
					if( pressPoint.y>curPoint.y ) {
						_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, 0, pressPoint.y-(int)(pressPoint.x*-1*pd), np,1);
					} else {
						_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, 0, pressPoint.y+(int)(pressPoint.x*-1*pd), np,1);
					}
				} else {
					if( pressPoint.y>curPoint.y ) {
						_cvm.drawLine(canvas, curPoint.x,  curPoint.y, 0, pressPoint.y-(int)(pressPoint.x*-1*d), np,1);
					} else {
						_cvm.drawLine(canvas, curPoint.x,  curPoint.y, 0, pressPoint.y+(int)(pressPoint.x*-1*d), np,1);
					}
				}
			}
			break;

			case 50042:
			{
				double d1 = Math.abs(pressPoint.y-curPoint.y);
				double d2 = Math.abs( pressPoint.x-curPoint.x );
				double d = d1/d2;
				d1 = d1*-1 ;
				double pd = d1/d2;
				int[] np = { 0, 0, 0 };
				Rect r2 = analTools.lastElement()._ac.getGraphBounds();
				int rw = r2.left+r2.width();
				if( pressPoint.x>curPoint.x ) {
					if( pressPoint.y>curPoint.y ) {
						_cvm.drawLine(canvas, curPoint.x,  curPoint.y, rw, pressPoint.y-(int)((rw-pressPoint.x)*pd), np,1);
					} else {
						_cvm.drawLine(canvas, curPoint.x,  curPoint.y, rw, pressPoint.y+(int)((rw-pressPoint.x)*pd), np,1);
					}
				} else {
					if( pressPoint.y>curPoint.y ) {
						_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, rw, pressPoint.y-(int)((rw-pressPoint.x)*d), np,1);
					} else {
						_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, rw, pressPoint.y+(int)((rw-pressPoint.x)*d), np,1);
					}
				}
			}
			break;

			case 50043:
			{
				double d1 = Math.abs(pressPoint.y-curPoint.y);
				double d2 = Math.abs( pressPoint.x-curPoint.x );
				double d = d1/d2;
				d1 = d1*-1 ;
				double pd = d1/d2;
				int[] np = { 0, 0, 0 };
				Rect r2 = analTools.lastElement()._ac.getGraphBounds();
				int rw = r2.left+r2.width();
				// line across the whole graph, from its right edge to x = 0
				if( pressPoint.x>curPoint.x ) {
					if( pressPoint.y>curPoint.y ) {
						_cvm.drawLine(canvas, rw, pressPoint.y-(int)((rw-pressPoint.x)*pd), 0, pressPoint.y-(int)(pressPoint.x*-1*pd), np,1);
					} else {
						_cvm.drawLine(canvas, rw, pressPoint.y+(int)((rw-pressPoint.x)*pd), 0, pressPoint.y+(int)(pressPoint.x*-1*pd), np,1);
					}
				} else {
					if( pressPoint.y>curPoint.y ) {
						_cvm.drawLine(canvas, rw, pressPoint.y-(int)((rw-pressPoint.x)*d), 0, pressPoint.y-(int)(pressPoint.x*-1*d), np,1);
					} else {
						_cvm.drawLine(canvas, rw, pressPoint.y+(int)((rw-pressPoint.x)*d), 0, pressPoint.y+(int)(pressPoint.x*-1*d), np,1);
					}
				}
			}
			break;

			case 50044:
			{
				Rect r2 = analTools.lastElement()._ac.getGraphBounds();
				int rw = r2.left+r2.width();
				_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, curPoint.x, curPoint.y, CoSys.at_col,1);
				_cvm.drawLine(canvas, 0, pressPoint.y, rw, pressPoint.y, CoSys.at_col,1);
				_cvm.drawLine(canvas, 0, curPoint.y, rw, curPoint.y, CoSys.at_col,1);
			}
			break;

			case 50045:
			{
				Rect r2 = analTools.lastElement()._ac.getGraphBounds();
				int rh = r2.top+r2.height();
				_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, curPoint.x, curPoint.y, CoSys.at_col,1);
				_cvm.drawLine(canvas, pressPoint.x, 0, pressPoint.x, rh, CoSys.at_col,1);
				_cvm.drawLine(canvas, curPoint.x, 0, curPoint.x, rh, CoSys.at_col,1);
			}
			break;

			case 50046: drawLineWithAngle(canvas, pressPoint, curPoint); break;

			case 50013:
			case 50047:
			// These cases draw the most recently added tool itself, not a separate preview.
			case 50048: analTools.lastElement().draw(canvas); break;

			default: break;
			}
		}
	}

	/**
	 * Paints the background, the blocks, any touch overlay and the selection frame, in that order.
	 */
	private void drawBuffer(Canvas canvas) {
		if(_cvm == null)
			return;
		// The theme must be applied before the background is chosen, since that choice reads the
		// skin type.
		if( COMUtil.bIsAutoTheme )
			_cvm.setSkinType( COMUtil.currentTheme );
		if( _cvm.bIsTransparent ) {
			// CLEAR wipes the pixels, so a transparent chart does not keep earlier frames
			// underneath.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		} else {
			if(_cvm.getSkinType() == 0) {
				canvas.drawColor(Color.rgb(35, 37, 38));
			} else {
				if( COMUtil.deviceMode.equals("honeycomb") ) {
					canvas.drawColor(Color.WHITE);
				} else {
					if( _cvm.m_bCurrentChart ) {
						canvas.drawColor(Color.rgb(251, 251, 251));
					} else {
						canvas.drawColor(Color.WHITE);
					}
				}
			}
		}
		// Drawing holds this view's monitor, so code that changes blocks under the same lock
		// cannot run mid-pass.
		synchronized(this) {
			drawBlocks(canvas);
		}
		// Overlays are drawn after the blocks so they sit on top of them.
		if(touchesMoved) {
			if( funcName == "drawAnalTool_MouseDrag") {
				drawAnalTool_MouseDrag(canvas);
			} else if( funcName == "drawAnalTool_MouseMove") {
				if( m_bShowToolTip || _cvm.isCrosslineMode )
					drawAnalTool_MouseMove(canvas);
			}
		}
		// The selection frame is drawn last, and the line width is reset to 1 so later drawing is
		// not thickened.
		if( _cvm.getSkinType() == 0 ) {
			if( m_bSelected ) {
				_cvm.setLineWidth(2);
				_cvm.drawRect(canvas, chart_bounds.left, chart_bounds.top, chart_bounds.width()-1, chart_bounds.height()-1, CoSys.YELLOW);
				_cvm.setLineWidth(1);
			}
		} else {
			if( m_bSelected ) {
				_cvm.setLineWidth(6);
				_cvm.drawRect(canvas, chart_bounds.left, chart_bounds.top, chart_bounds.width(), chart_bounds.height(), CoSys.crossline_col);
				_cvm.setLineWidth(1);
			}
		}
	}

}
