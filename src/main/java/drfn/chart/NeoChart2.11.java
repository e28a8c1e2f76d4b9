package drfn.chart;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drfn.UserProtocol;
import drfn.chart.anal.AnalTool;
import drfn.chart.base.Base;
import drfn.chart.base.Base11;
import drfn.chart.base.ViewPanel;
import drfn.chart.block.Block;
import drfn.chart.draw.DrawTool;
import drfn.chart.event.ChartChangable;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.scale.XScale;
import drfn.chart.scale.YScale;
import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;
import java.util.Hashtable;
import java.util.Vector;

public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener{
	
	/**
	 * Read once, when the class loads, to time the long press after a touch.
	 */
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
		
	/** 데이터 모델 */
	public ChartDataModel _cdm;
	/** 화면의 출력 데이터 모델 */
	public ChartViewModel _cvm;
    
	/** 기본 Base 정보 */
    protected Base base = null;
    /** 기본 BASE BLOCK 정보 */
	public Block basic_block;
	/** 기본 XSCALE 정보 */
	protected XScale xscale;
	/** Chart 블럭 리스트 */
	public Vector<Block> blocks;
	/** 현재 화면에 있는 제목/보조지표/보조지표추가 블럭 정보 */
	public Vector<Block> rotate_blocks;
	/** Chart 블럭에 있는 지표 Title 정보 */
	public Vector<String> title_list;
	/** 사용자 분석도구 관리 리스트 */
	public Vector<AnalTool> analTools;
	
	public AnalTool select_at;
	private DrawTool select_dt;
	
	private Block[] changable_block;
	
	private int m_nMaxIndicatorCount;
	private int m_nRollIndex;
	
	public UserProtocol userProtocol;
	public Handler mHandler, ExpandReduceChartHandler;	
	
	Block selectedChangeBlock;
	Rect changeRect;
    
	protected Point curPoint;
    protected Point pressPoint;
    Point m_upPoint;
    private boolean m_bSelected;
    private boolean m_bShowToolTip;

    private Runnable flickingRunable; 	
	private Thread flickingThread; 

    private long tm_interpolation;  
    private int m_nAccelCount;
    private float m_nDistance;
    
    private GestureDetector gd;
    int preLocationX;
    public int nChangeFlag;
	public int nSendMarketIndex;
    private boolean isChangeViewCnt;
    private boolean m_bSendNextData;
    private int nNewsEventIndex;
    
    private int MousePress_count;
    boolean analDragState;
    boolean touchesMoved;
    String funcName;
    
    int exReType;
    private boolean exReRepeat;
    int m_nOrgViewNum;
    int m_nOrgIndex;
    int nTouchesEnd;
    
    Button btnExpand;
    Button btnReduce;
    Button btnIndicatorList;
    Button btnDeleteAnal;
    Button btnDeleteAllAnal;
    Animation showAnimation;
    LinearLayout analToolSubbar;
    RelativeLayout.LayoutParams analParams;

	public ViewPanel viewP;
	int nDownX;
	public Rect chart_bounds;
	Point location, preLocation;
		
	boolean dragged;
		
	int distance, preDistance, newDistance, p_count;

	public boolean analtool_select, drawtool_select;
		
	float currY;
	private boolean extent;

    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// These chart modes get no custom gestures; the event goes to the default View handling.
		if (_cvm.nTouchEventType == 0) {
			return super.onTouchEvent(event);
		} else if (basic_block.getYScalePos() == 0 && _cvm.nTouchEventType == 0) {
			return super.onTouchEvent(event);
		} else if (_cvm.bIsLineFillChart) {
			return super.onTouchEvent(event);
		} else if (_cvm.bIsLineChart && !_cvm.bIsNewsChart) {
			return super.onTouchEvent(event);
		} else if (_cvm.bIsMiniBongChart) {
			return super.onTouchEvent(event);
		} else if (_cvm.bIsLine2Chart) { // 선차트
			return super.onTouchEvent(event);
		}		
		// The gesture detector sees every event first, whatever the switch returns.
		if(gd != null) {
			gd.onTouchEvent(event);
		}
		// Y scale area, widened vertically, used for the Y axis drag
		Rect prc = new Rect(0, 0, 0, 0);
			YScale yscale = null;
			if(basic_block.getYScale() != null){
				yscale = basic_block.getYScale()[0];
				Rect yscalebounds = yscale.getBounds();

				// The Y scale bounds are widened 10 px above and below. With no Y scale prc stays
				// empty, and an empty Rect contains no point, so every Y-scale branch is skipped.
				prc = new Rect(yscalebounds.left, 
						       yscalebounds.top - (int)COMUtil.getPixel(10), 
						       yscalebounds.right, 
						       yscalebounds.bottom + (int)COMUtil.getPixel(10));
			} else yscale = null;
			// getAction() keeps the pointer index bits, so secondary pointer down and up events
			// match no case and reach the default branch.
			int action = event.getAction();
			
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					tm_interpolation = System.currentTimeMillis();
					m_bSendNextData = false;
					if (analToolSubbar != null && analToolSubbar.getVisibility() == View.VISIBLE)
						showAnalToolSubbar(false, analParams);
					
					touchesMoved = false;
					m_nAccelCount = 0;
					preLocationX = -1;
					
					m_bShowToolTip = false;			
					if (_cvm.getToolbarState() == 60001)
						_cvm.setToolbarState(9999);
					
					COMUtil.closeAllView();
					
					// Message 3 hides the overlay buttons; each press re-arms it for 3 seconds.
					ExpandReduceChartHandler.removeMessages(3); // 버튼 숨김
					ExpandReduceChartHandler.sendEmptyMessageDelayed(3, 3000);
					
					p_count = event.getPointerCount();
					nTouchesEnd = 0;
					
					pressPoint = new Point((int)event.getX(), (int)event.getY());
					// Message 2 is the long-press action. On the Y scale it fires 1500 ms after
					// the press, unless the touch type is 2; in state 9999 it fires after the tap
					// plus long-press timeouts. Moving, releasing, cancelling or picking a block
					// removes it.
					mHandler.removeMessages(2);
					if(prc.contains(pressPoint.x, pressPoint.y) && _cvm.nTouchEventType != 2) { // Y축 크로스라인
						mHandler.sendEmptyMessageAtTime(2, event.getDownTime() + 1500);
					} else if (_cvm.getToolbarState() == 9999) {
						mHandler.sendEmptyMessageAtTime(2, event.getDownTime() + TAP_TIMEOUT + LONGPRESS_TIMEOUT);
					}

					nDownX = (int)event.getX();
					
					if (!m_bSelected) {
						selectBaseChart();					
						selectChart();
					}
					
					curPoint = pressPoint;
					
					if (p_count == 2) {
						Point pt1 = new Point((int)event.getX(0), (int)event.getY(0));
						Point pt2 = new Point((int)event.getX(1), (int)event.getY(1));
						
						distance = distanceTwoPoint(pt1, pt2);
					
						preDistance = 0;
					}
					
					// Fewer than 2 data points, a stand graph, or any exception here ends the
					// press as handled, with no tool or block work.
					try {
						if (_cdm.getCount() < 2) {
							return true;
						}
						if (_cvm.isStandGraph()) {
							return true;
						}
					} catch (Exception e) { return true; }
					
					// Press handling in order of priority: picking a block to move, dragging the Y
					// scale, placing a new analysis tool, then selecting an existing analysis or
					// draw tool.
					Block block_t = getUpChartBlock(pressPoint);
					if (block_t != null) {
						mHandler.removeMessages(2);
						touchesMoved = true;
						funcName = "drawAnalTool_MouseDrag";
						_cvm.setChangeState(true);
						changable_block[0] = block_t;
						repaintAll();
					} else if(_cvm.chartType != COMUtil.COMPARE_CHART && prc.contains(pressPoint.x, pressPoint.y) && !_cvm.isStandGraph()) {
						analDragState = false;
						curPoint = pressPoint;
						touchesMoved = true;
						funcName = "drawAnalTool_MouseDrag";
						
						m_nOrgViewNum = _cvm.getViewNum();
						m_nOrgIndex = _cvm.getIndex();
						
						_cvm.setToolbarState(60001);
						
						if (select_at != null) 
							reSetAnalTool(false);
						
						repaintAll();
					} else if(!_cvm.isResize() && _cvm.getToolbarState() != 9999) {
						if (analTools == null) {
							analTools = new Vector<>();
						}
						
						// States 50013, 50048 and 50047 take one point per press, with
						// MousePress_count counting presses; the release completes the tool once
						// the count reaches 2. States 50005, 50003 and 50002 create their tool on
						// release; other states create it here and add the end point on release.
						if (_cvm.getToolbarState() != 50013 && _cvm.getToolbarState() != 50048
								&& _cvm.getToolbarState() != 50047) {
							if (_cvm.getToolbarState() != 50005 && _cvm.getToolbarState() != 50003
									&& _cvm.getToolbarState() != 50002) {
								AnalTool at = getAnalTool(_cvm.getToolbarState(), getChartBlock(pressPoint));
								if (at != null) {
									at.addPoint(pressPoint);
									analTools.addElement(at);
								}
								analDragState = false;
							} else {
								analDragState = false;
								curPoint = pressPoint;
								touchesMoved = true;
								funcName = "drawAnalTool_MouseDrag";
								repaintAll();
							}
						} else if (MousePress_count == 0) {
							AnalTool at = getAnalTool(_cvm.getToolbarState(), getChartBlock(pressPoint));
							at.addPoint(pressPoint);
							analTools.addElement(at);
						} else {
							analTools.lastElement().addPoint(pressPoint);
						}
					} else {
						if (select_at != null)
							reSetAnalTool(false);
						
						if (selectedAnalTool(pressPoint)) {
							if (select_dt != null) reSetDrawTool(false);
							analtool_select = true;
							repaintAll();
						} else {
							analtool_select = false;
							if (select_dt != null) reSetDrawTool(false);
							
							if (selectedDrawTool(pressPoint)) {
								drawtool_select = true;
								funcName = "";
								repaintAll();
							} else {
								drawtool_select = false;
							}
						}
					}
					
					return true;
			  } // case ACTION_DOWN 끝
			 case  MotionEvent.ACTION_UP :
				{
					// A pinch reports its view count once, on release, unless a requestAddData is
					// pending.
					if (isChangeViewCnt && !COMUtil.getSendTrType().equals("requestAddData")) {
						if (userProtocol != null) userProtocol.requestInfo(COMUtil._TAG_VIEWCNT_CONFIG, null);
					} 
					isChangeViewCnt = false;
					
					analDragState = true;
					touchesMoved = false;
					distance = 0;
					preDistance = 0;
					
					mHandler.removeMessages(2);

					if (!_cvm.isCrosslineMode) {
						if(viewP != null && viewP.getVisibility() == View.VISIBLE) {
							viewP.setVisibility(View.GONE);
						}
					}
					
					if (m_bShowToolTip) {
						m_bShowToolTip = false;
						
						resetTitleBounds();
						repaintAll();
					}
					
					m_nOrgViewNum = -1;
					m_nOrgIndex = -1;
					preLocationX = -1;
					
					// start flicking when the last drag was fast enough
					if(m_nAccelCount != 0) {
						float tm = System.currentTimeMillis() - tm_interpolation;
						float v = m_nDistance / (float)tm; 
						
						if(Math.abs(v) > 0.25f) {
							flickingThread = new Thread(flickingRunable); 
								
					        flickingThread.setName("ChartPro flickingThread");
					        flickingThread.start(); 
						}
						
						m_upPoint = new Point((int)event.getX(), (int)event.getY());
					}
									
					p_count = event.getPointerCount();
					
					Point up = new Point((int)event.getX(), (int)event.getY());
					if(_cdm == null) return true;
					
					if (_cdm.getCount() >= 2 && !_cvm.isStandGraph()) {
						nTouchesEnd++;  
						
						// The block picked on press is at changable_block[0] and the block under
						// the release point at [1]; changeBlock then rearranges them.
						if(_cvm.isChange()) {
							Block block = getChartBlock(up);
							
							_cvm.setChangeState(false);
							selectedChangeBlock = null;
							changeRect = null;
							
							changable_block[1] = block;
							
							changeBlock();
							
							repaintAll();
							
							if (userProtocol != null) userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
							
							nChangeFlag = 1;
							
							return true;
						}
						
						if(_cvm.isResize()&&!_cvm.isChange()) {
							resizeBlock(up);
							dragged = false;
							repaintAll();
							_cvm.setResizeState(false);
							
							return true;
						}
						
						boolean rotate = false;
						
						if(_cvm.getToolbarState() != 9999) {
							// Ending a Y-scale drag reports the price at the last touch point,
							// formatted with the data's price format.
							if (_cvm.getToolbarState() == 60001) {
								analDragState = false;
								funcName = "";
								_cvm.setToolbarState(9999);
								repaintAll();

								if (yscale != null) {
									String Ypos = yscale.getChartPrice(this.curPoint.y) + "";
								    Ypos = ChartUtil.getFormatedData(Ypos, _cdm.getPriceFormat());
									Hashtable<String, Object> data = new Hashtable<String, Object>();
									data.put("yscaleDragPrice", Ypos);
									
									if (userProtocol != null) userProtocol.requestInfo(COMUtil._TAG_SEND_YSCALEDRAGPRICE, data);
								}
								return true;
							}
							
							if(analTools == null) return true;
							
							if (_cvm.getToolbarState() != 50013 && _cvm.getToolbarState() != 50048
									&& _cvm.getToolbarState() != 50047) {
								if (_cvm.getToolbarState() == 50005 || _cvm.getToolbarState() == 50003
										|| _cvm.getToolbarState() == 50002) {
									AnalTool at = getAnalTool(_cvm.getToolbarState(), getChartBlock(up));
									at.addPoint(up);
									
									analDragState = false;									
									analTools.add(at);
								} 
								
								if (analTools.size() < 1) return true;
								
								AnalTool analTool = analTools.lastElement();
								if (analTool == null) return true;
								
								// State 50016 places an 80 x 30 text field at the release point,
								// shifted by this view's own margins.
								if(_cvm.getToolbarState() == 50016){
									int f_x = up.x;
									int f_y = up.y;
									
								    RelativeLayout.LayoutParams layoutParams;
		
									ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();	
									
									layoutParams = new RelativeLayout.LayoutParams((int)COMUtil.getPixel(80),(int)COMUtil.getPixel(30));			
									layoutParams.leftMargin = f_x + marginParams.leftMargin;
									layoutParams.topMargin = f_y + marginParams.topMargin;
									
									showAnalToolTextField(true, layoutParams);
								}
								
								analTool.addPoint(up);
								
								funcName = "";
								
								// Every state except 50013 reinitialises the main base's tool
								// after one tool is placed.
								if(_cvm.getToolbarState() != 50013){
									((Base11)COMUtil._mainFrame.mainBase.baseP).initAnalTool();
								}
								
								repaintAll();
							} else {
								if(MousePress_count == 2){
									MousePress_count = 0;
									
									funcName = "";
									
									(((Base11)COMUtil._mainFrame.mainBase.baseP)).initAnalTool();
									
									repaintAll();
								} else {
									MousePress_count++;
									
									funcName = "drawAnalTool_MouseDrag";
									
									repaintAll();
								}
							}
							
							saveAnalToolBySymbol();
							if (userProtocol != null) userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
							nChangeFlag = 1;
						} else if(!extent) {	
							if(analtool_select) {
								if(select_at == null) return true;
								select_at.resetPoint();
								
								saveAnalToolBySymbol();
							}
							else if(this.rotate_blocks != null && _cvm.isStandGraph()==false ) {
								// Rotation applies only when there are more blocks than
								// m_nMaxIndicatorCount, and only on a tap moving under 4 px on the
								// last block.
								if(blocks.size() > m_nMaxIndicatorCount) {
									Block indicator_block = blocks.get(blocks.size() - 1);
									
									int dx = Math.abs((int)event.getX() - nDownX);
									
									// a tap on the last indicator block rotates to the next indicator
									if(indicator_block.getBounds().contains(up.x, up.y) && dx < COMUtil.getPixel(4) && rotate_blocks.size() > 0) {
										
										m_nRollIndex++;
										
										// The roll index runs up to rotate_blocks.size() before
										// wrapping to 0. If no block title matches, found stays 0
										// and the first rotate block is shown.
										if(m_nRollIndex > rotate_blocks.size()) {
											m_nRollIndex = 0;
										}
																		
										String s = title_list.get(m_nRollIndex);
										
										int found = 0;
										for(int i = 0; i < rotate_blocks.size(); i ++) {
											Block block = rotate_blocks.get(i);
											String title = block.getTitle();
											
											if(title.equals(s) == true) {
												found = i;
												break;
											}
										}
										Block rotate_block = rotate_blocks.get(found);
										// The block is taken out of the rotate list before
										// addBlock, so it is never both waiting and shown.
										rotate_blocks.remove(rotate_block);
										
										rotate_block.setHideDelButton(false);
										rotate_block.makeGraphData();
										addBlock(rotate_block);
										
										resetTitleBounds();
										repaintAll();
										
										rotate = true;
									}								
								}							
							}
						}
						
						// A tap moving under 10 px in state 9999 shows the overlay buttons and
						// re-arms their 3-second hide.
						if (!rotate && !_cvm.bInvestorChart && _cvm.getToolbarState() == 9999) {
							COMUtil._mainFrame.getDivideNum();
							Base11 b11 = (Base11)base;
							
							int dx = Math.abs((int)event.getX() - nDownX);
							
							if(dx < COMUtil.getPixel(10) && !isChangeViewCnt
									&& _cvm.chartType != COMUtil.COMPARE_CHART && !COMUtil.isTrendType
									&& !COMUtil.isAfterType && !b11.isJisuType && !_cvm.isStandGraph()) {
							    
							    initExpandReduceButtons();
							    initDeleteAnalButtons();
							    
							    repaintAll();
	
							    if(btnExpand != null) { // 확대버튼 visible
									btnExpand.startAnimation(showAnimation);
									btnExpand.setVisibility(View.VISIBLE);
							    }
							    if(btnReduce != null) {
								    btnReduce.startAnimation(showAnimation);
								    btnReduce.setVisibility(View.VISIBLE);
							    }
							    if(btnIndicatorList != null) {
								    btnIndicatorList.startAnimation(showAnimation);
								    btnIndicatorList.setVisibility(View.VISIBLE);
							    }
							    if(btnDeleteAllAnal != null) {
							    	btnDeleteAllAnal.startAnimation(showAnimation);
							    	btnDeleteAllAnal.setVisibility(View.VISIBLE);
							    }
							    if(btnDeleteAnal != null) {
							    	btnDeleteAnal.startAnimation(showAnimation);
							    	btnDeleteAnal.setVisibility(View.VISIBLE);
							    }
							    
							    ExpandReduceChartHandler.removeMessages(3);
							    ExpandReduceChartHandler.sendEmptyMessageDelayed(3, 3000);
							}
						}
							
				    	if(_cvm.bIsNewsChart) { // 뉴스차트면
				    		_cvm.curIndex = getXToDate(curPoint.x);
				    		// The news date is sent only when the bar index changes, so repeated
				    		// taps on one bar send nothing.
				    		if(nNewsEventIndex != _cvm.curIndex) {
				    			nNewsEventIndex = _cvm.curIndex;
				    			
				    			String newsDate[] = _cdm.getDatas(_cvm.curIndex);
				    			
				    			Hashtable<String,Object> data = new Hashtable<String, Object>();
				    			
				    			data.put("newsdate", newsDate[0]);
				    			if (userProtocol != null) userProtocol.requestInfo(COMUtil._TAG_NEWS_DATE, data);
				    		}
				    	}
					}
					
					return true;
				} // case ACTION_UP 끝
				case  MotionEvent.ACTION_MOVE :
				{
					touchesMoved = true;
					
					int dx = Math.abs(curPoint.x - (int)event.getX());
					int dy = Math.abs(curPoint.y - (int)event.getY());
					
					// Movement over 3 px horizontally or 5 px vertically is no longer a long
					// press.
					if(dx > COMUtil.getPixel(3) || dy > COMUtil.getPixel(5)) mHandler.removeMessages(2);
					
					ExpandReduceChartHandler.removeMessages(3); // 계속 키를 누르고 있으면 제거
					
					if(btnExpand != null) btnExpand.setVisibility(View.GONE);
					if(btnReduce != null) btnReduce.setVisibility(View.GONE);
					if(btnIndicatorList != null) btnIndicatorList.setVisibility(View.GONE);
					if(btnDeleteAllAnal != null) btnDeleteAllAnal.setVisibility(View.GONE);
					if(btnDeleteAnal != null) btnDeleteAnal.setVisibility(View.GONE);
					
					funcName = "drawAnalTool_MouseMove";
					
					p_count = event.getPointerCount();
					
					// Pinch zoom uses only the horizontal spread of the two fingers. The step is a
					// tenth of the view count, or 2 below 10 bars; for 120 bars, zoom in moves the
					// index by 12 (6 in center mode) and shows 108 bars.
					if (p_count == 2 && !_cvm.isStandGraph()) { // change view count
						Point pt1 = new Point((int)event.getX(0), (int)event.getY(0));
						Point pt2 = new Point((int)event.getX(1), (int)event.getY(1));
						
						newDistance = Math.abs(pt2.x - pt1.x);
						
						int viewStep_t = _cvm.getViewNum() / 10;
						if(viewStep_t == 0 ) viewStep_t = 2;
						
						// The first two-finger move only records the spread; zooming starts from
						// the next move, compared against preDistance.
						if (distance == 0) {
							distance = newDistance;
						} else if (newDistance > preDistance) { // zoom in
							if (_cvm.getViewNum() < 5) return true;
							
								int nIndex = _cvm.getIndex() + viewStep_t;
								
								if (COMUtil.isZoomCenterView() == true) { // 중심 초점 Setting시
									nIndex = _cvm.getIndex() + viewStep_t / 2;
								}
							
								int nViewNum = _cvm.getViewNum() - viewStep_t;
								
							if (nViewNum < 5) return true;
							
							if(nIndex < 0) nIndex = 0;
							
							_cvm.setIndex (nIndex);
							_cvm.setViewNum (nViewNum);
							_cvm.setOnePage(0);
							
							repaintAll();
							
							COMUtil.getMainBase().setCountText("");
							
							isChangeViewCnt = true;
						} else if (newDistance < preDistance) { // zoom out
								int nIndex = _cvm.getIndex() - viewStep_t;
								
								if (COMUtil.isZoomCenterView() == true) { // 중심 초점 Setting시
									nIndex = _cvm.getIndex() - viewStep_t / 2;
								}
								
								int nViewNum = _cvm.getViewNum() + viewStep_t;
								
							// Zooming out past all loaded data shows everything and requests more
							// data once, unless a requestAddData is already pending or this is a
							// compare chart.
							if (nViewNum > _cdm.getCount()) { // 조회count가 데이터 count보다 크면 전체조회
								nViewNum = _cdm.getCount();
								nIndex = 0;
								
								if(!COMUtil.getSendTrType().equals("requestAddData")) { 
									if(_cvm.chartType != COMUtil.COMPARE_CHART) {
										nSendMarketIndex = -1;
										(((Base11)COMUtil._mainFrame.mainBase.baseP)).sendTR("requestAddData");
									}
								}
							}
						
							if (nIndex < 0) nIndex = 0;
							// Keeps the window inside the data: count 200, view 150, index 80
							// becomes index 50.
							if (nIndex + nViewNum > _cdm.getCount()) nIndex = _cdm.getCount() - nViewNum;
							
							_cvm.setIndex (nIndex);
							_cvm.setViewNum (nViewNum);
							_cvm.setOnePage(0);
							
							repaintAll();
							COMUtil.getMainBase().setCountText("");
							
							isChangeViewCnt = true;
						}
							
						preDistance = newDistance;
						
						// Clearing the acceleration here keeps the release after a pinch from
						// starting a flick.
						m_nAccelCount = 0;
						exReType = 0;
						exReRepeat = false;
							
						return true;
					}
		
					
					location = new Point((int)event.getX(), (int)event.getY());
					
					// preLocation and preLocationX stay at the press point; prevCurPoint is the
					// only record of the previous move position.
					preLocation = pressPoint;
					Point prevCurPoint = curPoint;
					preLocationX = pressPoint.x;
					
					curPoint = location;
		        	
					// State 60001 is the Y-scale drag; moving outside prc ends it.
					if(_cvm.getToolbarState() == 60001) {// 조회영역 이동
						
						if(!prc.contains(location.x, location.y)) {
							analDragState = false;
							funcName = "";
							_cvm.setToolbarState(9999);
						} else {
							// setExpandReduce runs only once a starting view count has been
							// recorded.
							if(m_nOrgViewNum > 0 ) {
								setExpandReduce();
							}
						}
					} else if (_cvm.chartType != COMUtil.COMPARE_CHART && prc.contains(pressPoint.x, pressPoint.y) && prc.contains(location.x, location.y) && !_cvm.isStandGraph()) {
						
						analDragState = false;
						touchesMoved = true;
							
						funcName = "drawAnalTool_MouseDrag";
						
						_cvm.setToolbarState(60001);
						
						if (select_at != null) reSetAnalTool(false);
						repaintAll();
					}
					
					// The operators group as (!m_bShowToolTip && !isCrosslineMode) || state !=
					// 9999, so any tool state other than 9999 enters this branch even while a
					// tooltip or crossline is shown.
					if (!m_bShowToolTip && _cvm.isCrosslineMode == false || !(_cvm.getToolbarState() == 9999)) {
						Block p = getChartBlockByType(2);
						
				        // Charts with these titles ignore drags entirely.
				        if (p != null && (p.getTitle().equals("삼선전환도") ||
				        				  p.getTitle().equals("스윙") ||
				        				  p.getTitle().equals("Kagi") ||
				        				  p.getTitle().equals("PnF") ||
				        				  p.getTitle().equals("렌코") ||
				        				  p.getTitle().equals("역시계곡선")))
				        {
				        	return true;
				        }
				        
			        	// Read as (not compare and not news) || outside the X scale; only a
			        	// compare or news chart touched inside the X scale skips to the base line
			        	// update below.
			        	if(_cvm.chartType != COMUtil.COMPARE_CHART && !_cvm.bIsNewsChart || !xscale.getBounds().contains(location.x, location.y)){
							// Drags that start outside the X range are consumed with no effect.
							if (!containsX(this.pressPoint.x)) return true;
							
					        if (_cvm.getToolbarState() != 9999 && _cvm.getToolbarState() != 50005
					        		&& _cvm.getToolbarState() != 50003 && _cvm.getToolbarState() != 50002) {
					        	_cvm.getToolbarState();
					        }
					        
					        extent = false;
					        
					        if(this.analTools != null && this.analTools.size() > 0) {
					        	AnalTool at = this.analTools.lastElement();
					        	
								// State 50015 adds a point on every move.
								if(at != null && _cvm.getToolbarState() == 50015) {									
									at.addPoint(curPoint);																		
									funcName = "";
									repaintAll();
									return true;
								}
					        }
					        
				            if(analtool_select) {
						    	if(select_at == null) {
						    		analtool_select = false;
						    		return true;
						    	}
						    	// The offset is always measured from the original press point, not
						    	// from the previous move.
						    	select_at.changePoint(pressPoint, curPoint);
						    	
						    	select_at.isSelect = true;
						    	repaintAll();
						    	
						    	return true;
						    }
				            
				            if(_cdm.getCount() >= 2 && !_cvm.isChange()) {
				            	if(_cvm.isResize() && !_cvm.isChange()) {
				            		dragged = true;
									
				            		currY = event.getY();
				            		funcName = "drawAnalTool_MouseDrag";
								
				            		repaintAll();
				            	} else if(!_cvm.isChange() && _cvm.getToolbarState() != 9999) {
				            		if(analDragState == true) {
				            			funcName = "";
				            		} else {
				            			funcName = "drawAnalTool_MouseDrag";
				            		}
				            		
				            		repaintAll();
				            	} else {
				            		// scroll the chart and track the acceleration for flicking
				            		float moveX = 0;
				            		// Without historical samples the step is zero, so a
				            		// single-sample move never accelerates.
				            		if (event.getHistorySize() > 0) {
				            			moveX = event.getX() - event.getHistoricalX(0);
				            		} 
				            		m_nDistance = moveX;
				            		
				            		// Reversing direction drops acceleration built the other way.
				            		if((m_nAccelCount < 0 && moveX > 0) ||(m_nAccelCount > 0 && moveX < 0)) {
				            			m_nAccelCount = 0;
				            		}
				            		
				            		int d = (int)moveX;
				            		// Acceleration builds only on steps larger than a fifth of the
				            		// chart width. For a 1000 px chart the threshold is 200 and
				            		// the divisor 50, so a 300 px step adds 6.
				            		if(Math.abs(COMUtil.getPixel(d)) > chart_bounds.width() / 5) {
				            			d = d / (chart_bounds.width() / 20);
				            			if(moveX > 0) { // to old date
				            				m_nAccelCount += Math.abs(d);
				            			} else if(_cdm.getCount() - _cvm.getViewNum() == _cvm.getIndex()) { // 원래자리
				            				m_nAccelCount = 0;
				            			} else {
				            				m_nAccelCount -= Math.abs(d);
				            			}
				            		}
				            		
				            		setMouseDrag_sbMove(location, true);
				            	}
				            	
				            	return true;
				            }
				            
				            dragged = true;
				            funcName = "drawAnalTool_MouseDrag";
				            
				            repaintAll();
				            return true;
						}
			        	
					    // The base line follows the touch, and each block rebuilds its graph data
					    // for it.
					    _cdm.baseLineIndex = getXToDate(location.x);
					    
					    // rebuild each block's graph data for the new base line index
					    for(int i = 0; blocks.size() > 0 && i < blocks.size(); i ++) {
					    	Block blocki = blocks.get(i);
					         
							blocki.makeGraphData();
					    }
						
					    repaintAll();
						return true;
					}
					
					// crossline: scroll when it moves past the visible range
					int preIndex = getXToDate(prevCurPoint.x);
					int index = getXToDate(curPoint.x);
					
					if(index != preIndex) {
						int step = 5;
						if (_cvm.bIsNewsChart) step = 25;
						
						int nIndex = 0;
						if (index <= _cvm.getIndex()) {
							int n = _cvm.getIndex() - step + 1;
							if (n >= 0) nIndex = n;
						} else if (index < _cdm.getCount() && index >= _cvm.getIndex() + _cvm.getViewNum()
								&& _cvm.futureMargin == 0) {
							nIndex = _cvm.getIndex() + step - 1;
							if (_cvm.getViewNum() + nIndex >= _cdm.getCount()) {
								nIndex = _cdm.getCount() - _cvm.getViewNum();
							}
						} else {
							nIndex = -1;
						}
						
						if (nIndex >= 0) _cvm.setIndex(nIndex);
					}
					
					repaintAll();
					return true;
			  } // case ACTION_MOVE 끝	

			  case MotionEvent.ACTION_CANCEL: {
				  mHandler.removeMessages(2);
				  if (m_bShowToolTip) {
					  m_bShowToolTip = false; 
					  resetTitleBounds();
					  repaintAll();
				  }
				  
				  if (_cvm.getToolbarState() == 60001) {
					  analDragState = false;
					  funcName = "";
					  _cvm.setToolbarState(9999);
					  repaintAll();
				  }
				  
				  m_nOrgViewNum = -1;
				  m_nOrgIndex = -1;
				  break;
			  }
			  
			  default:
				  break;
			} // switch : 끝
					
			// Press, release and move return earlier; only cancel and other actions reach the
			// default handling.
			return super.onTouchEvent(event);
	}
}
