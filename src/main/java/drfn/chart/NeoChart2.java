package drfn.chart;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drfn.UserProtocol;
import drfn.chart.anal.AnalTool;
import drfn.chart.base.Base;
import drfn.chart.base.ViewPanel;
import drfn.chart.block.Block;
import drfn.chart.draw.DrawTool;
import drfn.chart.event.ChartChangable;
import drfn.chart.event.ChartChangedListener;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.scale.XScale;
import drfn.chart.util.COMUtil;
import drfn.chart.util.CoSys;
import drfn.chart.util.TrData;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import drfn.chart.anal.AAndrewsPiTool;
import drfn.chart.anal.ABothLineTool;
import drfn.chart.anal.AChuseLineTool;
import drfn.chart.anal.ACrossLineTool;
import drfn.chart.anal.ACycleLinesTool;
import drfn.chart.anal.ADegreeTool;
import drfn.chart.anal.ADiagonalTool;
import drfn.chart.anal.ADivFTool;
import drfn.chart.anal.ADivTTool;
import drfn.chart.anal.AElliotTool;
import drfn.chart.anal.AFiboTargetTool;
import drfn.chart.anal.AGannFanTool;
import drfn.chart.anal.AGannGridTool;
import drfn.chart.anal.AGannLineTool;
import drfn.chart.anal.AHLineTool;
import drfn.chart.anal.ALeftLineTool;
import drfn.chart.anal.AOvalTool;
import drfn.chart.anal.AParallelTool;
import drfn.chart.anal.APencilLineTool;
import drfn.chart.anal.APeriodReturnLineTool;
import drfn.chart.anal.APerpendicularTool;
import drfn.chart.anal.APivoArcTool;
import drfn.chart.anal.APivoFanTool;
import drfn.chart.anal.APivoRetTool;
import drfn.chart.anal.APivoTimeZoneTool;
import drfn.chart.anal.ARectTool;
import drfn.chart.anal.ARegressionLineTool;
import drfn.chart.anal.ARegressionLinesTool;
import drfn.chart.anal.ARightLineTool;
import drfn.chart.anal.ASpeedArcTool;
import drfn.chart.anal.ASpeedFanTool;
import drfn.chart.anal.ASpeedLineTool;
import drfn.chart.anal.ATargetNtTool;
import drfn.chart.anal.ATextTool;
import drfn.chart.anal.ATradeTool;
import drfn.chart.anal.ATriangleTool;
import drfn.chart.anal.AUpperLowerLimitTool;
import drfn.chart.anal.AVLineTool;
import drfn.chart.base.Base11;
import drfn.chart.base.JipyoListViewByLongTouch;
import drfn.chart.comp.AnalToolSettingViewController;
import drfn.chart.comp.TrendDelAlertDialog;
import drfn.chart.draw.SignalDraw;
import drfn.chart.event.ChartEvent;
import drfn.chart.model.ChartPacketDataModel;
import drfn.chart.model.ChartRealPacketDataModel;
import drfn.chart.model.DataChangeEvent;
import drfn.chart.net.RTHandler;
import drfn.chart.scale.YScale;
import drfn.chart.util.ChartUtil;
import drfn.chart.util.DoublePoint;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class NeoChart2 extends View implements ChartChangable, RealComp,
		DataChangedListener, TextView.OnEditorActionListener {

	/**
	 * Message code for mHandler. ACTION_DOWN posts it with a delay, movement or ACTION_UP removes
	 * it, and delivery runs handleLongPress.
	 */
	private static final int LONG_PRESS = 2;
	private static final int TAP = 3;
	/**
	 * Platform long-press and tap timeouts. Outside the y-scale strip, their sum is the long-press
	 * delay, and only in toolbar state 9999.
	 */
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

	protected Base base = null;
	public final int NOTONLY_DATACHANGE = 100000;
	public final int ONLY_DATACHANGE = 100001;
	public final int ONLY_SHOWCHANGE = 100002;
	public final int DATA_END = 100003;
	public final int ONLY_DATA_END = 100004;

	public UserProtocol userProtocol;
	public ViewPanel viewP = null;

	/**
	 * Width subtracted from block widths and from the right edge used for preview lines.
	 */
	private int TP_WIDTH = 0;
	public Dialog gset;
	
	String drawMark = "";
	private int STYLE = 0;
	
	/**
	 * Background thread running flickingRunable after a fast drag. stopFlicking interrupts and
	 * joins it at the next ACTION_DOWN, so only one flick runs at a time.
	 */
	private Thread flickingThread;
	protected XScale xscale = null;
	
	/**
	 * Raw period term last passed to setRealTerm, such as "5분", returned unchanged by
	 * getCurrDateType_fromInput.
	 */
	private String currDateType = "";
	
	// Title data
	public Vector<String> title_list = null;

	AlertDialog alert;
	GL10 mGl;

	/**
	 * Block holding the main price graph, set by makeBlock. Many methods dereference it without a
	 * null check, so a price block must exist before drawing or touch input.
	 */
	public Block basic_block = null;
	/**
	 * Graphs the user unchecked. They are kept so their settings can still be written out by
	 * getGraphConfigList.
	 */
	public Vector<AbstractGraph> unChkGraphs = new Vector<AbstractGraph>();
	/**
	 * Indicator blocks pushed out of the visible list once blocks grows past m_nMaxIndicatorCount
	 * + 1 entries. They are not laid out as separate rows; a tap on the last pane swaps one of
	 * them in.
	 */
	public Vector<Block> rotate_blocks = null;
	public boolean isBlockChanged = false;

	/**
	 * Blocks currently laid out top to bottom and drawn. Their order equals each block's index,
	 * which getChangableBlocks and removeBlock keep in step.
	 */
	public Vector<Block> blocks = null;
	/**
	 * Swap pair: index 0 is the block whose upper handle was pressed at ACTION_DOWN, index 1 the
	 * block under the finger at ACTION_UP.
	 */
	private Block[] changable_block = new Block[2];
	/**
	 * Latest touch position, used for the crosshair, previews and bar lookups. drawChart treats
	 * (-1,-1) as "none" and moves it to the layout centre.
	 */
	protected Point curPoint = new Point();

	/**
	 * User-drawn analysis tools in creation order. removeAllAnalTool sets it to null, so every
	 * reader checks for null, and touch code recreates it on demand.
	 */
	public Vector<AnalTool> analTools = null;
	public Vector<AnalTool> analTradeTools;
	Vector<AnalTool> analUpperLowerTools;
	public AnalTool select_at;
	private DrawTool select_dt;
	public boolean drawtool_select;
	public boolean analtool_select;

	int count;
	String countTxt;
	int nDownX;
	/**
	 * Real-time keys (packet key + code) registered with the RTHandler, kept so deregRT can remove
	 * exactly those registrations.
	 */
	private Vector<String> reqRV;
	/**
	 * Block whose lower edge is being dragged; resizeBlock moves the boundary between it and the
	 * block below.
	 */
	private Block resize_block;
	
	/**
	 * Tap counter for tools placed with three taps (states 50013, 50047, 50048). It resets to 0
	 * after the third tap at ACTION_UP.
	 */
	private int MousePress_count = 0;
	private boolean extent = false;
	int lastVol = 0;
	/**
	 * Record count of the last query (the "tmp" field). setScrollBar case 100002 also uses it as
	 * the number of bars prepended, to keep the same bars in view.
	 */
	int nCount = 0;
	boolean dragged = false;
	
	/**
	 * Set from the auxiliary message: 0 clears and reloads the data, 1 appends older records to
	 * the existing data, and any other message value gives 2, which also clears.
	 */
	public int dataAddType = 0;
	public boolean useReal = false;

	/**
	 * Drawing area of this view. Its right/bottom size the back buffer and its width drives layout
	 * and flick step sizes.
	 */
	public Rect chart_bounds = new Rect();

	/**
	 * Point of ACTION_DOWN. While scrolling, setMouseDrag_sbMove moves its x to the last handled
	 * position, so each move scrolls only by the bars crossed since the previous one.
	 */
	protected Point pressPoint;
	boolean analDragState = false;
	boolean touchesMoved = false;
	private boolean m_bSelected = false;
	String funcName = "";
	/**
	 * Start point of a flick. The flicking thread shifts its x on every step and feeds it back to
	 * setMouseDrag_sbMove.
	 */
	Point m_upPoint;
	private boolean m_bShowToolTip = false;

	public String m_strCandleType = null;
	
	public Bitmap sprite_Compare = null;
	
	public PopupWindow popupJipyoList = null;
	public PopupWindow jipyoListDetailPopup = null;
	
	/**
	 * exReType picks the next direction for the stateful zoom helper: CHART_EXPASION (0) shows
	 * fewer bars, CHART_REDUCTION (1) shows more.
	 */
	final int CHART_EXPASION = 0;
	final int CHART_REDUCTION = 1;
	int exReType = CHART_EXPASION;
	/**
	 * Fade set attached to the zoom, indicator and scroll buttons; the separate show/hide
	 * animations below are started explicitly when the buttons appear or vanish.
	 */
	AnimationSet set = new AnimationSet(true);
	Animation showAnimation = new AlphaAnimation(0.0f, 1.0f);
	Animation hideAnimation = new AlphaAnimation(1.0f, 0.0f);

	/**
	 * Signed flick strength built up during a drag: positive moves toward older data, negative
	 * toward newer. Each unit is one round of five steps in flickingRunable.
	 */
	private int m_nAccelCount = 0;
	/**
	 * Time of ACTION_DOWN in milliseconds. ACTION_UP divides the last move distance by the time
	 * since then to decide whether to flick.
	 */
	private long tm_interpolation = 0;
	private float m_nDistance = 0;
	
	/**
	 * Position of the block or graph whose market-indicator query was sent last. setMarketData
	 * resumes its search after it, and -1 means the chain has ended.
	 */
	public int nSendMarketIndex = -1;
	
	protected Vector<String> arrCodes = null;
	/**
	 * Names of compared items, matched by draw-tool position to label tooltip rows on compare
	 * charts.
	 */
	protected Vector<String> arrNames = null;
	protected Vector<String> arrMarkets = null;
	
	public int nDirtyFlag = 0;
	/**
	 * Set to 1 each time the chart configuration is saved through userProtocol.
	 */
	public int nChangeFlag = 0;
	/**
	 * Set while a pinch changes the visible bar count; ACTION_UP then reports the new count once
	 * and clears it.
	 */
	private boolean isChangeViewCnt = false;
	/**
	 * Stops a single drag from sending more than one "requestAddData" when scrolling hits the
	 * oldest bar. ACTION_DOWN resets it.
	 */
	private boolean m_bSendNextData = false;

	public SurfaceHolder mSurfaceHolder = null;
	private Context context = null;

	/**
	 * Off-screen bitmap and its canvas. Every frame is drawn here first and then copied to the
	 * real canvas; setBounds recreates both at the new size.
	 */
	private Bitmap backbit = null;
	private Canvas offscreen = null;

	String preMarketTitle = "";

	/**
	 * When true, setMarketData continues the market-indicator chain only through rotate_blocks and
	 * sends with Base11.sendTR.
	 */
	boolean isSendRotateMarket = false;

	private boolean isMaxExpansion = false;
	/**
	 * Set when the stateful zoom clamps at 20 bars, so following steps alternate between 20 and
	 * 30.
	 */
	private boolean exReRepeat = false;
    /** 흰색 스킨에서 다른 색상 **/
    private boolean bIsAnotherColorWhiteSkin = false;
    /** 차트 간략버튼 **/
    private boolean bChartItemViewHidden = false;
    private boolean bChartItemViewFXHidden = false;

	/** 히스토리별 뉴스 차트 **/
	private int nNewsEventIndex = -1;

	/**
	 * View count and start index saved when a y-scale drag starts. A positive m_nOrgViewNum means
	 * the drag is zooming, and -1 means no such drag is active.
	 */
	int m_nOrgViewNum = -1;
	int m_nOrgIndex = -1;
	
    /**
     * Flick animation, run on flickingThread. Each round moves m_upPoint by five steps of chart
     * width / 25 and calls setMouseDrag_sbMove without a repaint, then posts an invalidate and
     * sleeps 50 ms. Example: m_nAccelCount = 3 on a 500 px chart gives 3 rounds × 5 × 20 px = 300
     * px of scrolling over about 150 ms.
     */
    private Runnable flickingRunable = new Runnable()
    {
        public void run()
        {
            try
            {
                // The sign of m_nAccelCount gives the direction inside the loop; its magnitude
                // gives the number of rounds.
                int repeat = Math.abs(m_nAccelCount);

                boolean bFlickingRun = true;

                for (int inner_cnt = 0; repeat > 0 && bFlickingRun; repeat--)
                {
                    for (inner_cnt = 0; inner_cnt < 5; inner_cnt++)
                    {
                        if (m_nAccelCount > 0)
                        {
                            // Width / 25 per step; a 500 px chart steps 20 px. Moving right
                            // scrolls toward older bars.
                            m_upPoint.x += chart_bounds.width() / 25;
                        }
                        else if (m_nAccelCount < 0)
                        {
                            m_upPoint.x -= chart_bounds.width() / 25;
                        }
                        else
                        {
                            bFlickingRun = false;
                            break;
                        }

                        // 이동할 수 없으면 가속 스크롤을 멈춘다.
                        boolean blnResult = setMouseDrag_sbMove(m_upPoint, false);

						// setMouseDrag_sbMove returns false at either end of the data, so the
						// flick stops as soon as no further scrolling is possible.
						if (!blnResult)
                        {
                            m_nAccelCount = 0;
                            bFlickingRun = false;
                            break;
                        }
                    }

					// postInvalidate is used because this runs off the UI thread, where invalidate
					// may not be called.
					postInvalidate();
					Thread.sleep(50);
				}
				// Cleared after the last round so a later ACTION_UP does not restart the flick.
				m_nAccelCount = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	int cnt = 1;

    /**
     * Listener that consumes nothing. The GestureDetector exists only to report double taps
     * through mDoubleTapListener; every other gesture is handled in onTouchEvent.
     */
    private android.view.GestureDetector.OnGestureListener mNullListener = new android.view.GestureDetector.OnGestureListener()
    {

        @Override
        public boolean onDown(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy)
        {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
        {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return false;
        }
    };
    /**
     * A double tap pages the chart by one screen through handleChartDoubleTap, except in
     * stand-graph mode.
     */
    private android.view.GestureDetector.OnDoubleTapListener mDoubleTapListener = new android.view.GestureDetector.OnDoubleTapListener()
    {
        public boolean onDoubleTap(MotionEvent e)
        {
            if (!_cvm.isStandGraph())
            {
                handleChartDoubleTap();
			}
			return true;
		}

        public boolean onDoubleTapEvent(MotionEvent e)
        {
            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            return false;
        }
    };
	
	/**
	 * Builds the view with its handlers, gesture detector, empty models and handle bitmaps.
	 * Callers must then run init() to create xscale and register the data listener, then setBounds
	 * before the first draw.
	 */
	public NeoChart2(Context context2, RelativeLayout layout) {
		super(context2, null);
		this.context = context2;
		this.layout = layout;

		// Any message to mHandler runs handleLongPress. repaintAll also posts through it, so it
		// must belong to the thread that constructed the view.
		if( mHandler == null ) {
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					handleLongPress();
				}
			};
		}
		
		// Hides the zoom and indicator buttons. Taps schedule message 3 three seconds ahead and
		// remove older copies first.
		if( ExpandReduceChartHandler == null ) {
			ExpandReduceChartHandler = new Handler() {
				public void handleMessage(Message msg) {
					hideExReButtonView();
				}
			};
		}
		
		// Hides the previous-page arrow; handleChartDoubleTap schedules message 3 one second after
		// showing it.
		if( ScrollPagePrevChartHandler == null ) {
			ScrollPagePrevChartHandler = new Handler() {
				public void handleMessage(Message msg) {
					hideScrollPrevImageView();
				}
			};
		}
		// Same for the next-page arrow.
		if( ScrollPageNextChartHandler == null ) {
			ScrollPageNextChartHandler = new Handler() {
				public void handleMessage(Message msg) {
					hideScrollNextImageView();
				}
			};
		}
		
		// Fade-in of 300 ms and fade-out of 400 ms with an accelerating curve, shared by the
		// overlay buttons.
		set.setInterpolator(new AccelerateInterpolator());
		showAnimation.setDuration(300);
		hideAnimation.setDuration(400);
		set.addAnimation(showAnimation);
		set.addAnimation(hideAnimation);
		
		// Double-tap detection only; see mNullListener.
		gd = new GestureDetector(context2, mNullListener);
		gd.setOnDoubleTapListener(mDoubleTapListener);
		
		// Fresh, empty models. Their data arrives later through the setData family, and init()
		// links _cdm back to this view.
		_cdm = new ChartDataModel();
		_cvm = new ChartViewModel();
		listeners = new Vector<ChartChangedListener>();
		
		// Number of indicator panes shown before rotation starts: 10 on "honeycomb" devices,
		// otherwise 3 in landscape and 5 in portrait. checkOrientation changes it later on
		// rotation.
		if (COMUtil.deviceMode.equals("honeycomb"))
		{
			m_nMaxIndicatorCount = 10;
		}
		else
		{
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				m_nMaxIndicatorCount = 3;
			}
			else
			{
				m_nMaxIndicatorCount = 5;
			}
		}
		
		m_nRollIndex = 0;

		arrCodes = new Vector<String>();
		arrNames = new Vector<String>();
		arrMarkets = new Vector<String>();

		// Handle images are looked up by name in the host view's package; bitmapCircle marks the
		// current bar in news charts.
		int source_id = COMUtil.apiView.getContext().getResources().getIdentifier("img_handler_line", "drawable", COMUtil.apiView.getContext().getPackageName());
		bitmapLine = BitmapFactory.decodeResource(COMUtil.apiView.getContext().getResources(), source_id);

		source_id = COMUtil.apiView.getContext().getResources().getIdentifier("img_handler_point", "drawable", COMUtil.apiView.getContext().getPackageName());
		bitmapCircle = BitmapFactory.decodeResource(COMUtil.apiView.getContext().getResources(), source_id);
	}
	
	boolean isFirstDraw = true;
	
	/**
	 * Parser that turns query responses and real-time records into name/value tables and reports
	 * the byte offset it reached.
	 */
	private TrData trData = new TrData();
	
	/**
	 * Whether pivot bounds are applied to the blocks; pivotGab is the extra right margin the price
	 * block reports for it, applied to the x-scale in reSetUI.
	 */
	private boolean pivotState = false;
	private int pivotGab = 0;
	
	private int viewH = 0;
	
	/**
	 * Tooltip rows shown in viewP, each a one-entry table so the Vector keeps row order. It is
	 * rebuilt on every crosshair draw.
	 */
	Vector<Hashtable<String, String>> viewDatas = null;
	
	/**
	 * Reused rectangle so each crosshair frame does not allocate one.
	 */
	Rect tmpRect = new Rect();
	/**
	 * Block being dragged in swap mode and its original outline, drawn as the green preview.
	 */
	Block selectedChangeBlock = null;
	Rect changeRect = null;
	
	Canvas bufCanvas = null;

	int gab = 20;
	boolean off = false;
	int p_count = 0;
	/**
	 * Pinch state: distance is set on the first two-finger move, and newDistance is compared with
	 * preDistance to decide between zooming in and out.
	 */
	int distance = 0;
	int newDistance = 0;
	int preDistance = 0;
	int sbExtentValue = 0;
	
	
	/**
	 * All drawing happens in drawChart; the super call only keeps View's default drawing.
	 */
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawChart(canvas); 
	}
	
	/**
	 * Composes one frame in the back buffer: blocks and background, then analysis tools, then the
	 * touch overlay picked by funcName, then the compare baseline or news marker, and finally
	 * copies the bitmap to the screen. If setBounds has not run, the buffer is created here from
	 * chart_bounds, which needs a positive right and bottom.
	 */
	public void drawChart(Canvas canvas) {
		
		COMUtil.currentFrame = chart_bounds;
		
		if( backbit == null ) {
			backbit = Bitmap.createBitmap(chart_bounds.right, chart_bounds.bottom, Bitmap.Config.ARGB_8888);
			offscreen = new Canvas(backbit);
		}
		//TouchEvent Title정보처리
        if (touchesMoved)
        {
            // While a finger moves, block titles show values at the touch for any chart except
            // compare charts. When idle, this happens only if the globally active chart
            // (COMUtil._neoChart) exists and has this class.
            if ((m_bShowToolTip || _cvm.isCrosslineMode) && _cvm.chartType != COMUtil.COMPARE_CHART)
            {
                drawTitleData();
            }
        }
        else
		{
            if ((m_bShowToolTip || _cvm.isCrosslineMode) && !(COMUtil._neoChart == null || !(getClass().equals(COMUtil._neoChart.getClass()))))
			{
				drawTitleData();
			}
		}
		
		// Blocks are drawn before the tools so user-drawn lines stay on top of the graphs.
		drawBuffer(offscreen);
        drawAnalTool(offscreen);

        
        // onTouchEvent sets funcName: "drawAnalTool_MouseDrag" draws previews of resize, swap or
        // tool placement, and "drawAnalTool_MouseMove" draws the crosshair and tooltip.
        if (touchesMoved)
        {
            if (funcName.equals("drawAnalTool_MouseDrag"))
            {
                drawAnalTool_MouseDrag(offscreen);
                // The tooltip panel is hidden while dragging so it does not cover the preview.
                viewP.setVisibility(View.GONE);
            }
			else if (funcName.equals("drawAnalTool_MouseMove"))
			{
                if ((m_bShowToolTip || _cvm.isCrosslineMode))
				{
					drawAnalTool_MouseMove(offscreen);
				}
			}
		}
		else
		{
        	// When idle with tooltip or crossline on, the crosshair stays on screen; with no touch
        	// yet recorded it starts at the layout centre.
        	if( m_bShowToolTip || _cvm.isCrosslineMode )
            {
            	if( _cvm.chartType == COMUtil.COMPARE_CHART || !(COMUtil._neoChart == null || !(getClass().equals(COMUtil._neoChart.getClass()))))
				{
                	if( curPoint.x == -1 && curPoint.y == -1)
                		curPoint = new Point(layout.getWidth() / 2, layout.getHeight() / 2);
                
                	drawAnalTool_MouseMove(offscreen);
				}
				
				// With no data there is nothing to show, so the tooltip panel is hidden; it comes
				// back once data exists.
				if( _cdm.getCount() < 1 )
				{
					if( viewP != null )
                		viewP.setVisibility(View.GONE);
				}
            	else
				{
					if( viewP != null && viewP.getVisibility() == View.GONE )
                		viewP.setVisibility(View.VISIBLE);
				}
            }
		}
        
        
		cnt ++;
		
		/**
		 * 비교차트는 기준선 위치에 표시와 세로선을 그린다.
		 */
		if( _cvm.chartType == COMUtil.COMPARE_CHART ) {
			
			// Compare charts mark the baseline bar, which all series are measured against, with a
			// box in the x-scale strip and a vertical line. Both are skipped when the bar lies
			// right of the price block.
			int x = (int)xscale.getDateToX(_cdm.baseLineIndex);
			if( x < basic_block.getOutBounds().right ) {

				// The box is drawn at width 5, then the width is reset to 1 so the following line
				// and later drawing stay thin.
				_cvm.setLineWidth(5);
				_cvm.drawRect(offscreen, x + 5, chart_bounds.bottom - _cvm.XSCALE_H + 7, _cvm.XSCALE_H - 10, _cvm.XSCALE_H - 12, CoSys.GRAY);
				
				_cvm.setLineWidth(1);
				_cvm.drawLine(offscreen, (float)x, (float)chart_bounds.top, (float)x, (float)chart_bounds.bottom, CoSys.crossline_col, 1.f);
			}
		}
		
		/**
		 * 히스토리별 뉴스 차트: 현재 인덱스 위치에 세로라인 및 원 객체를 그려준다.
		 */
		if( _cvm.bIsNewsChart ) {
			
			// News charts keep a vertical line and a circle on the current bar index even when
			// nothing is touched.
			int x = (int)xscale.getDateToX(_cvm.curIndex);
			showVertLineWithCircle(offscreen, x, chart_bounds.bottom, _cvm.getBounds(), viewDatas);
		}
		
		canvas.drawBitmap(backbit, 0, 0, null);
	}

	/**
	 * Takes the sizes from the measure specs in every mode, so the parent's layout params alone
	 * set the size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureHeight(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	private int measureWidth(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	/**
	 * Must run once after construction and before data arrives: it makes this view the data
	 * listener, so appended ticks reach DataAdded, and builds the x-scale over the same models,
	 * keyed on the "자료일자" packet with "/" and ":" as separators.
	 */
	public void init() {

		_cdm.addDataChangedListener(this);

		xscale = new XScale(_cdm, _cvm);
		xscale.setProperties("자료일자", "/", ":");
	}

	public void setAllProperties() {
		resetUseRealData();
	}


  /**
   * Declares six real-time fields (date, open, high, low, close, volume) as triples of key, field
   * name and empty string, 18 strings in all. The key is the code item's real key, or
   * COMUtil.lcode when that is empty. setUseRealData also sets useReal.
   */
  public void resetUseRealData()
  {
    String key = this._cdm.codeItem.strRealKey;
    if (key.equals("")) {
      key = COMUtil.lcode;
    }
    setUseRealData(new String[] {key, "date", "", key, "open", "", key, "high", "", key, "low", "", key, "close", "", key, "volume", ""});
  }

	/**
	 * Creates a block that shows graph id. The "가격차트" block becomes the price block (type 1) and
	 * basic_block, and the candle type is cleared so the next load falls back to "캔들".
	 */
	public Block makeBlock(int type, int f, String id) {

		Block block = new Block(this, _cvm, _cdm, type, f, id);
		block.add(id);

		if (id.equals("가격차트")) {
			m_strCandleType = null;
			block.setBlockType(1);
			basic_block = block;
		}

		return block;
	}

	/**
	 * Creates an empty block and makes it basic_block unconditionally, replacing any earlier price
	 * block.
	 */
	public Block makeBlock(int type, int f) {

		Block block = new Block(this, _cvm, _cdm, type, f, "");
		basic_block = block;

		return block;
	}

	public void setBackColor(int[] color) {
		_cvm.setBackColor(color);
	}

	/**
	 * Sets the chart area, sizes the view to x2 by y2 (right and bottom, equal to width and height
	 * when x and y are 0), and replaces the back buffer. On non-honeycomb devices narrower than
	 * 170 dp it forces 20 visible bars, then recomputes the layout.
	 */
	public void setBounds(int x, int y, int x2, int y2) {
		
		chart_bounds = new Rect(x, y, x2, y2);

		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.width = x2;
		params.height = y2;
		this.setLayoutParams(params);

		// The old bitmap is recycled before replacement to free its pixels at once.
		if( backbit != null ) {
			
			backbit.recycle();
			backbit = null;
		}
		
		if( offscreen != null ) {
			offscreen = null;
		}
		backbit = Bitmap.createBitmap(chart_bounds.right, chart_bounds.bottom, Bitmap.Config.ARGB_8888);
		offscreen = new Canvas(backbit);

		_cvm.nChartHeight = y2;
		
		// Creates the tooltip panel on the first call only.
		showViewPanel();
		
		if( (COMUtil.deviceMode.equals("honeycomb") == false) && (chart_bounds.width() < COMUtil.getPixel(170))) {
			_cvm.setViewNum(20);
		}

		reSetUI(true);
	}
	
	/**
	 * Same as setBounds, but zero sizes are ignored, and the 20-bar limit for narrow screens is
	 * applied only when the width changed and no data is loaded yet. It also hides block buttons
	 * while the view is GONE and repositions the scroll arrows.
	 */
	public void setBounds2(int x, int y, int x2, int y2) {
		if( x2 == 0 || y2 == 0 ) return;
		
		boolean isChange = true;
		// An unchanged right edge means only the height changed, so the bar count is left alone.
		if( chart_bounds != null && chart_bounds.right == x2 ) {
			isChange = false;
		}
		
		chart_bounds = new Rect(x, y, x2, y2);
		
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.width = x2;
		params.height = y2;
		this.setLayoutParams(params);
		
		if( backbit != null ) {
			
			backbit.recycle();
			backbit = null;
		}
		
		if( offscreen != null ) {
			offscreen = null;
		}
		
		backbit = Bitmap.createBitmap(chart_bounds.right, chart_bounds.bottom, Bitmap.Config.ARGB_8888);
		offscreen = new Canvas(backbit);
		
		_cvm.nChartHeight = y2;
		
		showViewPanel();
		
		if( isChange ) {
			
			if( (COMUtil.deviceMode.equals("honeycomb") == false) && _cdm.getCount() < 1 && (chart_bounds.width() < COMUtil.getPixel(170))) {

				_cvm.setViewNum(20);
			}
		}
		
		reSetUI(true);

		if (this.getVisibility() == View.GONE)
		{
			setVisibleBlockDelButton(false);
		}
		
		initScrollImageView(true);
	}

	public int getDateType() {
		return _cdm.getDateType();
	}

	/**
	 * Y position of the resize preview bar, updated as the finger drags a block edge.
	 */
	float currY;


	int nTouchesEnd = 0;
	

	Point location = new Point(0,0);
	Point preLocation = new Point(0,0);
	int preLocationX = -1;
	

	// 비교차트 정보 보정을 위한 변수
	private float m_nCurDataWidth = 0f;
	private boolean m_bLog = false;

	ImageView m_btnScrollPrev = null;
	ImageView m_btnScrollNext = null;
	
	Button btnExpand = null;
	Button btnReduce = null;
	Button btnIndicatorList = null;
	Button btnDeleteAnal = null;
	Button btnDeleteAllAnal = null;
	
	public boolean isChangeBlock = false;
	
	/**
	 * Popup bar with delete-one, delete-all and modify buttons, shown next to a selected analysis
	 * tool. analParams holds its position.
	 */
	LinearLayout analToolSubbar = null;
	LinearLayout analToolTextField = null;
	RelativeLayout.LayoutParams rlparam = null;
	
	int maxWidth = 0;
	int maxHeight = 0;
	
	int chartIndex = 0;

	RelativeLayout.LayoutParams analParams = null;
	
	/**
	 * Parent layout where the tooltip panel, buttons, popups and text fields are added in the same
	 * coordinate space as this view's margins.
	 */
	public RelativeLayout layout;
	
	public Handler mHandler;
	public Handler ExpandReduceChartHandler;
	public Handler ScrollPagePrevChartHandler;
	public Handler ScrollPageNextChartHandler;
	
	/**
	 * Block heights as '='-separated fractions of the usable chart height, one per visible block.
	 * setUI1 applies it, and resizing, adding or removing blocks rewrite it.
	 */
	public String m_strSizeInfo = null;
	/**
	 * Gap-revision state kept between loads: the running gap and the record count already
	 * processed, so appended older data can continue the correction.
	 */
	private boolean m_bUseGapRevision = false;
	private double m_dGap = 0f;
	private int m_nPrevCount = 0;
	
	private GestureDetector gd;
	public ChartDataModel _cdm = null;
	public ChartViewModel _cvm = null;
	Vector<ChartChangedListener> listeners;
	
	private int m_nMaxIndicatorCount = 0;
	private int m_nRollIndex = 0;
	
	Bitmap bitmapLine;
	Bitmap bitmapCircle;

    
    /**
     * Sets the period type and date format of the data model; the setDataType_* helpers call it
     * with fixed pairs.
     */
    public void setDataType(int dataType, int dateFormat) {
        _cdm.setDateType(dataType);
        _cdm.setDateFormat(dateFormat);
    }

    /**
     * Converts a period term into the model's real-time bar length. The last character is the
     * unit: "5분" becomes 5 × 60 × 1000 = 300000, while "30틱" and "10초" give 30 and 10 unscaled.
     * Other units or bad numbers give 0, and an empty term returns before anything is set.
     */
    private void setRealTerm(String term) {
        currDateType = term;
        
        if(term.length() < 1)
            return;
        
        String new_term = new String(term.substring(term.length() - 1, term.length()));
        int t = 0;
        try {
            if(new_term.equals("분")) {
                t = Integer.parseInt(new String(term.substring(0, term.length() - 1))) * 60 * 1000;
            } else if(new_term.equals("틱") || new_term.equals("초")) {
                t = Integer.parseInt(new String(term.substring(0, term.length() - 1)));
            }
        } catch (NumberFormatException nfe) {
        }
        _cdm.setRealAddTerm(t);
    }

    
    /**
     * Minute data with type 4 and format 8.
     */
    public void setDataType_MIN(String term) {
        setRealTerm(term);
        setDataType(4, 8);
    }

    
    /**
     * Minute data whose format depends on the date layout; an unrecognised layout leaves the type
     * unchanged.
     */
    public void setDataType_MIN(String term, String dateType) {
        setRealTerm(term);

        if(dateType.equals("MMDDHHMM")) {
            setDataType(4, 20);
        } else if(dateType.equals("HHMMSS")) {
            setDataType(4, 8);
        } else if(dateType.equals("DDHHMMSS")) {
            setDataType(4, 7);
        }
    }

    
    /**
     * The first of "일", "주", "월", "년" found in the term picks types 1, 2, 3 or 8 with format 0;
     * for example "1주" gives type 2. A term with none of them leaves the type unchanged.
     */
    public void setDataType_DAY(String term) {
        setRealTerm(term);
        
        if(term.indexOf("일") != -1)
            setDataType(1, 0);
        else if(term.indexOf("주") != -1) 
            setDataType(2, 0);
        else if(term.indexOf("월") != -1) 
            setDataType(3, 0);
        else if(term.indexOf("년") != -1)
            setDataType(8, 0);
    }

    
    /**
     * Like setDataType_DAY, but "YYYYMMDD" gives format 0 and "YYMMDD" format 1; any other layout
     * leaves the type unset.
     */
    public void setDataType_DAY(String term, String dateType) {
        setRealTerm(term);
        
        if(term.indexOf("일") != -1) {
            if(dateType.equals("YYYYMMDD"))
                setDataType(1, 0);
            else if(dateType.equals("YYMMDD"))
                setDataType(1, 1);
        } else if(term.indexOf("주") != -1) {
            if(dateType.equals("YYYYMMDD"))
                setDataType(2, 0);
            else if(dateType.equals("YYMMDD"))
                setDataType(2, 1);
        } else if(term.indexOf("월") != -1) {
            if(dateType.equals("YYYYMMDD"))
                setDataType(3, 0);
            else if(dateType.equals("YYMMDD"))
                setDataType(3, 1);
        } else if(term.indexOf("년") != -1) {
            if(dateType.equals("YYYYMMDD"))
                setDataType(8, 0);
            else if(dateType.equals("YYMMDD"))
                setDataType(8, 1);
        }
    }

    
    public void setDataType_TIC(String term) {
        setRealTerm(term);
        setDataType(5, 8);
    }

    
    public void setDataType_Text() {
        setDataType(6, 107);
    }

    public void setLastVol(int p_lastVol) {
        lastVol = p_lastVol;
    }

    
    public String getCurrDateType_fromInput() {
        return currDateType;
    }

        
    /**
     * Positions the visible window. An out-of-range index is first reset to the data count. 100000
     * jumps to the newest bars, 100001 advances one bar, 100002 keeps the same bars after older
     * records are prepended, and 100003 shows everything while remembering the old view count.
     */
    public void setScrollBar(int scrollType) {
        int viewNum = 0;
        int index = _cvm.getIndex();
        int count = _cdm.getCount();
        
        int delta;
        if(index > count || index < 0)
            index = count;
        
        switch(scrollType) {
            // Restores the count saved by case 100003 (unless the double-touch toggle is on),
            // defaults 0 to 40, caps at the data count and puts the window at the end. Example:
            // 300 bars, 40 visible gives index 260.
            case 100000 :	//recent
                if(!COMUtil.doubleTouchToggle && _cvm.preViewNum != -1) {
                    viewNum = _cvm.preViewNum;
                    _cvm.preViewNum = -1;
                } else
                    viewNum = _cvm.getViewNum();

                if(viewNum == 0) viewNum = 40;
                if(viewNum > count) viewNum = count;

                _cvm.setViewNum(viewNum);
                
                delta = count - viewNum;
                if(delta >= 0) index = delta;
                else           index = 0;
                
                _cvm.setIndex(index);
                break;
            // Moves one bar forward when not already at the end, minus the model margin, never
            // below 0. Example: index 259 of 300 with 40 visible becomes 260 before the margin is
            // subtracted.
            case 100001 :	//next
                if(index < count - _cvm.getViewNum())
                    index += 1; 
                index -= _cdm.getMargin();
                if(index >= 0)
                    _cvm.setIndex(index);
                else
                    _cvm.setIndex(0);
                break;
            case 100002 :	//forward (appended data)
                viewNum = _cvm.getViewNum();

                if(viewNum > count)
                    viewNum = count;

                // After nCount older records are prepended, the same bars sit nCount further
                // right. Example: index 0, 200 prepended, 500 total, 40 visible gives index 200.
                // Windows that would pass the end are pulled back to count - viewNum.
                delta = index + nCount;
                if(delta >= count)
                    delta = count - viewNum;
                if(delta >= 0)
                    index = delta;
                else
                    index = 0;
                
                if((index + viewNum) > count)
                    index = count - viewNum;

                _cvm.setIndex(index);
                
                break;
            case 100003 :	//show all data
                // Saves the current count only once, so repeated show-all calls do not overwrite
                // the value case 100000 restores.
                if(_cvm.preViewNum < 0) {
                    _cvm.preViewNum = _cvm.getViewNum();
                }
                _cvm.setViewNum(count);
                _cvm.setIndex(0);
                break;
        }
    }

    
    /**
     * Loads one query response in a single call: header fields, auxiliary message, then records.
     * It ends by scrolling, rebuilding graphs, repainting and starting any market-indicator
     * queries. Every exit clears COMUtil.isProcessData so the next request can run. Compare charts
     * are passed to setCompareData.
     */
    public void setData(byte[] data) {
        synchronized(this){
		    if(_cvm.chartType == COMUtil.COMPARE_CHART) {
			    setCompareData(data);

			    COMUtil.isProcessData = false;
                return;
		    }

		    // Fewer than 20 bytes is treated as no data: a message is shown, the old code name is
		    // restored and the next key is cleared.
		    if(data == null || data.length < 20) {
		        COMUtil.showMessage(context, "조회된 데이터가 없습니다.");
		        COMUtil.isProcessData = false;
		        
		        COMUtil.getMainBase().setCodeName(COMUtil.codeName);
		        COMUtil.nkey = "";
		        return;
		    }
		
		    if(m_strCandleType == null || m_strCandleType.length() < 1)
		        m_strCandleType = "캔들";
		
		    Hashtable<String,String> exrevData = null;
		
		    // The response is parsed against the current TR code, so COMUtil.apCode must already
		    // name the request that produced this data.
		    exrevData = trData.makeTrData(COMUtil.apCode, data);
		    
		    if(COMUtil.lcode == null)
		        COMUtil.lcode = "S31";
		    
		    int tmpBojoStart = 0, tmpBojoLen = 0, nNow = 0, tmpMsgLen = 0;
		    _cdm.codeItem.strRealKey = COMUtil.lcode;
		    _cdm.codeItem.strCode = COMUtil.symbol;

		    String strChange = "";
		    String strChgrate = "";
		    nCount = 0;


		    String tmpMsgName ="bojomsg";
		
		    // The stock, future and sector branches read the same fields. Any missing or
		    // non-numeric field aborts the load with the exception message.
		    if(COMUtil.apCode.equals(COMUtil.TR_CHART_STOCK)) {
                try {
                    _cdm.codeItem.strName   = exrevData.get("name");
                    _cdm.codeItem.strPrice  = exrevData.get("price");
                    _cdm.codeItem.strSign   = exrevData.get("sign");
                    _cdm.codeItem.strVolume = exrevData.get("volume");
                
                    _cdm.codeItem.strNextKey = exrevData.get("nkey");
      
                    strChange  = exrevData.get("change");
                    // A sign code above 3 marks a fall, so the change gets a leading minus.
                    if(Integer.parseInt(exrevData.get("sign")) > 3) {
        	            strChange = "-" + strChange;
                    }
                    strChgrate = exrevData.get("chgrate");
    
                    COMUtil.nkey   = exrevData.get("nkey");
    
                    nCount      = Integer.parseInt(exrevData.get("tmp"));                
                    tmpBojoLen = Integer.parseInt(exrevData.get("bojoLen"));
                    nNow = trData.getOffset();
                    tmpMsgLen = Integer.parseInt(exrevData.get("bojomsg_Len"));
                    
                    // The auxiliary message starts where the parser stopped, minus the message
                    // length; the records follow right after its bojoLen bytes.
                    tmpBojoStart =  nNow - tmpMsgLen ;
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    COMUtil.showMessage(context, e.getMessage());
                    
		            COMUtil.isProcessData = false;
                    return;
                }
            } else if(COMUtil.apCode.equals(COMUtil.TR_CHART_FUTURE)) {
                try {		    	
                    _cdm.codeItem.strName   = exrevData.get("name");
                    _cdm.codeItem.strPrice  = exrevData.get("price");
                    _cdm.codeItem.strSign   = exrevData.get("sign");
                    _cdm.codeItem.strVolume = exrevData.get("volume");
                
                    _cdm.codeItem.strNextKey = exrevData.get("nkey");
      
                    strChange  = exrevData.get("change");
                    if(Integer.parseInt(exrevData.get("sign")) > 3)             				
            	        strChange = "-" + strChange;
                    strChgrate = exrevData.get("chgrate");				
    
                    COMUtil.nkey   = exrevData.get("nkey");
    
                    nCount      = Integer.parseInt(exrevData.get("tmp"));                
                    tmpBojoLen = Integer.parseInt(exrevData.get("bojoLen"));
                    nNow = trData.getOffset();
                    tmpMsgLen = Integer.parseInt(exrevData.get("bojomsg_Len"));
                    
                    tmpBojoStart =  nNow - tmpMsgLen ;
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    COMUtil.showMessage(context, e.getMessage());
            
                    COMUtil.isProcessData = false;
                    return;			
                }
		    } else if(COMUtil.apCode.equals(COMUtil.TR_CHART_UPJONG)) {       
                try {		    	
                    _cdm.codeItem.strName   = exrevData.get("name");
                    _cdm.codeItem.strPrice  = exrevData.get("price");
                    _cdm.codeItem.strSign   = exrevData.get("sign");
                    _cdm.codeItem.strVolume = exrevData.get("volume");
                
                    _cdm.codeItem.strNextKey = exrevData.get("nkey");
      
                    strChange  = exrevData.get("change");
                    if(Integer.parseInt(exrevData.get("sign")) > 3)
            	        strChange = "-" + strChange;
                    strChgrate = exrevData.get("chgrate");
    
                    COMUtil.nkey   = exrevData.get("nkey");
    
                    nCount      = Integer.parseInt(exrevData.get("tmp"));                
                    tmpBojoLen = Integer.parseInt(exrevData.get("bojoLen"));
                    nNow = trData.getOffset();
                    tmpMsgLen = Integer.parseInt(exrevData.get("bojomsg_Len"));
                    
                    tmpBojoStart =  nNow - tmpMsgLen ;
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    COMUtil.showMessage(context, e.getMessage());

                    COMUtil.isProcessData = false;
                    return;			
                }
		    }       
		
		    // Both offsets must lie inside the response. Example: 1000 bytes, message at 150 with
		    // length 60 leaves 790 bytes of records starting at 210. Otherwise the chart is only
		    // repainted.
		    if(tmpBojoLen < 0 || tmpBojoStart < 0 || tmpBojoLen > data.length - tmpBojoStart) {
		        repaintAll();	//try repaint
		        COMUtil.isProcessData = false;
		        return;
		    }
		
		    // The auxiliary message is "name=value" pairs separated by '@'. Pairs without '=' are
		    // skipped, and each pair can change data type, format, real-time use or append mode
		    // before the records are read.
		    String str = exrevData.get(tmpMsgName);
		    StringTokenizer token = new StringTokenizer(str, "@");
		    String aa;		    
		    while(token.hasMoreTokens()){
		        aa = token.nextToken();
		        int n = aa.indexOf('=');
		        if(n != -1) {
		            processTheCmdMsg(new String(aa.substring(0, n)), new String(aa.substring(n+1)));
		        }
		    }
		
		
		// 	Getting the Data Type and Unit value and setting into the Real Market Fields.
		
		    int data_type_array[] = {2, 3, 4, 1, 0, 2, 6, 5};
		    // Converts the model's data type 1–8 through the table to the code item's period code;
		    // for example type 1 becomes "2" and type 4 becomes "1". Other types keep the previous
		    // code.
		    if(_cdm.getDataType() > 0 && _cdm.getDataType() < 9)
		        _cdm.codeItem.strDataType =  data_type_array[_cdm.getDataType() - 1] + ""; 		
			
		    _cdm.codeItem.strUnit = _cdm.getTerm() + "";
		    COMUtil.dataTypeName = _cdm.codeItem.strDataType;
		    COMUtil.unit = _cdm.codeItem.strUnit;
		    
		    _cdm.codeItem.strChange = COMUtil.format(strChange, 0, 3);
		    _cdm.codeItem.strChgrate = COMUtil.format(strChgrate, 2, 3);
		    _cdm.codeItem.strChgrate += "%";		    
		
			
			// 	Initializing the Simple Market Indices.
			
	        _cdm.codeItem.strGiPreOpen   = "";
		    _cdm.codeItem.strGiPreHigh   = "";
		    _cdm.codeItem.strGiPreLow    = "";
		    _cdm.codeItem.strGiPreClose  = "";
		    
		    // Append mode grows the existing packets. Otherwise real-time registrations are
		    // dropped and the data is cleared before space for nCount records is set up.
		    if(dataAddType == 1) {
		        _cdm.initAppendData(nCount);
		    } else {
		        deregRT();
		        DataClear();
			    _cdm.initData(nCount);
		    }
		    
		    // With no records there is nothing to parse; real-time is still registered so incoming
		    // ticks can build bars.
		    if(nCount == 0) {
                if(useReal) regRT();
		    	
	            repaintAll();
			    COMUtil.isProcessData = false;
			    return;
		    }

		    byte[] n_data = new byte[data.length - (tmpBojoStart + tmpBojoLen)];
		    try {
		        System.arraycopy(data, tmpBojoStart + tmpBojoLen, n_data, 0, n_data.length);
		    } catch (ArrayIndexOutOfBoundsException e) {
		    }
		
		    //real-time setting
		    if(useReal) {
                // Registered before the records are stored, so the real-time keys match the code
                // just loaded.
                regRT();
		    }
		
		    _cdm.setData(nCount, n_data);
		    // Loading older data keeps the user's tools. A new load replaces them with the ones
		    // saved for this code and period.
		    if(!COMUtil.getSendTrType().equals("requestAddData")) {
            	removeAllAnalTool();
                addStrageAnalTool();
		    }

		    // Strips the "ⓚ" marker from the name before it is published as the global code name.
		    _cdm.codeItem.strName = COMUtil.removeString(_cdm.codeItem.strName, "ⓚ");
		    COMUtil.codeName = _cdm.codeItem.strName;
		    
		    COMUtil.preSymbol = COMUtil.symbol;
		    
		    //과거 조회의 경우 메인화면에 코드를 쓰지 않는다!
		    if(!COMUtil.getSendTrType().equals("requestAddData")) {
                COMUtil.getMainBase().setCodeName(COMUtil.codeName.trim());
            }
		    COMUtil.getMainBase().setPeriodName("");
		    COMUtil.count = _cdm.getCount() + "";
    		
		    // Appended data keeps the same bars in view; stand-graph or one-page charts show all;
		    // otherwise the newest bars are shown.
		    if(dataAddType == 1) {
			    _cdm.resetCnt();
		    	setScrollBar(100002);
		    }
		    else if(_cvm.isStandGraph() || _cvm.isOnePage())  {
                setScrollBar(100003);
		    }
		    else {
                setScrollBar(100000);
		    } 
		
		    // An index error while building graph data is ignored, so the chart still repaints
		    // with whatever was built.
		    try {
			    makeGraphData();
		    } catch (ArrayIndexOutOfBoundsException e) {
		    }
		
		    xscale.dataChanged();
		    COMUtil.getMainBase().setCountText("");
            
		    repaintAll();

            //data를 받았으므로 이젠 data 처리 종료
            COMUtil.isProcessData = false;      

            //시장지표 블럭이 있으면 TR 전송
	        if(_cvm.chartType != COMUtil.COMPARE_CHART) {
	            // Sends the query for the first market-indicator block and records its position so
	            // setMarketData can continue the chain. Rotated blocks are searched as well, and
	            // that loop can send a second query.
	            for(int i=0; blocks != null && i<blocks.size(); i++) {
	                Block b_ = blocks.get(i);
     	            if(COMUtil.isMarketIndicator(b_.getTitle())) {
    	                //블럭과 인덱스간 관계를 유지
    	                nSendMarketIndex = i;
    					
    					//Market TR 전송
    					((Base11)COMUtil._mainFrame.mainBase.baseP).sendTR(b_.getTitle());
    	                break;
    	            }
    	        }
    	
    	        //회전 블럭 처리
                for(int i=0; rotate_blocks != null && i<rotate_blocks.size(); i++) {
    	            Block b_ = rotate_blocks.get(i);
    	            if(COMUtil.isMarketIndicator(b_.getTitle())) {
                        //블럭과 인덱스간 관계를 유지
                        nSendMarketIndex = i;
                        
                        //Market TR 전송
                        ((Base11)COMUtil._mainFrame.mainBase.baseP).sendTR(b_.getTitle());               
                        break;
                    }
                }
            } 
        }
    }

    /**
     * Copies base open, high and low from a response table into the code item; "giClose" is stored
     * as the current price.
     */
    public void setData_Gijun(Hashtable<String,String>  exrevData) {
    	if (_cdm != null) {
    	    _cdm.codeItem.strGiOpen     = exrevData.get("giOpen");
    		_cdm.codeItem.strGiHigh     = exrevData.get("giHigh");
    		_cdm.codeItem.strGiLow      = exrevData.get("giLow");
    		_cdm.codeItem.strPrice      = exrevData.get("giClose");
    	}
    }

	
	
	/**
	 * First half of a two-step load: parses header fields and the auxiliary message, sets the
	 * candle style, and prepares space for nCount records. setData_data must follow with the
	 * arrays. Compare charts go to setCompareData_header instead.
	 */
	public synchronized void setData_header(byte[] tradeData, String strCandleType) {
		
		if(_cvm.chartType != COMUtil.COMPARE_CHART ) {
		
			if ((tradeData == null)||(tradeData.length < 20)) {
				COMUtil.showMessage(context,"조회된 데이터가 없습니다.");
				COMUtil.isProcessData = false;
				COMUtil.getMainBase().setCodeName(COMUtil.codeName);
				COMUtil.nkey="";
				return;
			}
			if((this.m_strCandleType == null)||(this.m_strCandleType.length() < 1)) {
				this.m_strCandleType = "캔들";				
			}		
			Hashtable<String,String> dictData = trData.makeTrData(COMUtil.apCode, tradeData);
			if(COMUtil.lcode == null) COMUtil.lcode = "S31";
			_cdm.codeItem.strRealKey = COMUtil.lcode; 
			_cdm.codeItem.strCode = COMUtil.symbol;
			String strChgrate="";
			String strChange="";
			nCount = 0;
			int bojoLen = 0;			
			// Stock and investor responses share one branch. Futures also keep a real-time code
			// taken from the "prevol" field.
			if(COMUtil.apCode.equals(COMUtil.TR_CHART_STOCK) || COMUtil.apCode.equals(COMUtil.TR_CHART_INVESTOR)) {
				try {
					_cdm.codeItem.strName = dictData.get("name");
					_cdm.codeItem.strPrice = dictData.get("price");
					_cdm.codeItem.strSign = dictData.get("sign");
					_cdm.codeItem.strVolume = dictData.get("volume");
					_cdm.codeItem.strNextKey = dictData.get("nkey");
					_cdm.codeItem.strGiOpen = dictData.get("open");
					_cdm.codeItem.strGiHigh = dictData.get("high");
					_cdm.codeItem.strGiLow = dictData.get("low");
					strChange = dictData.get("change");
					strChgrate = dictData.get("chgrate");			
					COMUtil.nkey = dictData.get("nkey");					
					nCount = Integer.parseInt(dictData.get("tmp"));
					bojoLen = Integer.parseInt(dictData.get("bojoLen"));
				}catch(Exception e) {
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}
			}else if(COMUtil.apCode.equals(COMUtil.TR_CHART_FUTURE)) {
				try{
					_cdm.codeItem.strName = dictData.get("name");
					_cdm.codeItem.strPrice = dictData.get("price");
					_cdm.codeItem.strSign = dictData.get("sign");
					_cdm.codeItem.strVolume = dictData.get("volume");
					_cdm.codeItem.strNextKey = dictData.get("nkey");
					_cdm.codeItem.strGiOpen = dictData.get("open");
					_cdm.codeItem.strGiHigh = dictData.get("high");
					_cdm.codeItem.strGiLow = dictData.get("low");
					_cdm.codeItem.strRealCode = dictData.get("prevol").trim();
					strChange = dictData.get("change");
					strChgrate = dictData.get("chgrate");			
					COMUtil.nkey = dictData.get("nkey");					
					nCount = Integer.parseInt(dictData.get("tmp"));
					bojoLen = Integer.parseInt(dictData.get("bojoLen"));
				}catch(Exception e) {
					System.out.println(e.getMessage());
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}
			}else if(COMUtil.apCode.equals(COMUtil.TR_CHART_UPJONG)) {
				try{
					_cdm.codeItem.strName = dictData.get("name");
					_cdm.codeItem.strPrice = dictData.get("price");
					_cdm.codeItem.strSign = dictData.get("sign");
					_cdm.codeItem.strVolume = dictData.get("volume");
					_cdm.codeItem.strNextKey = dictData.get("nkey");
					_cdm.codeItem.strGiOpen = dictData.get("open");
					_cdm.codeItem.strGiHigh = dictData.get("high");
					_cdm.codeItem.strGiLow = dictData.get("low");
					strChange = dictData.get("change");
					strChgrate = dictData.get("chgrate");			
					COMUtil.nkey = dictData.get("nkey");					
					nCount = Integer.parseInt(dictData.get("tmp"));
					bojoLen = Integer.parseInt(dictData.get("bojoLen"));
				}catch(Exception e) {
					System.out.println(e.getMessage());
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}		
			}
				
			// -1 marks the last-bar volume as unknown, so repaintRT recomputes it from the first
			// tick for week, month or year data.
			_cdm.codeItem.dLastVol = -1;
			
			// A negative auxiliary length ends the load after a repaint. Otherwise the market open
			// time is cleared before the message may set it again.
			if (bojoLen < 0) {
				repaintAll();
				
				COMUtil.isProcessData = false;
				return;
			} else {
				_cdm.setOpenTime("");
			}
	
			StringTokenizer st;
			int position;
			String strData = dictData.get("bojomsg");
			st = new StringTokenizer(strData, "@");
			while (st.hasMoreTokens()) {
				String cur = st.nextToken();
				position = cur.indexOf('=');
				if(position !=-1) {
					String command = new String(cur.substring(0, position));
					String data = new String(cur.substring(position+1));
					processTheCmdMsg(command, data);			
				}			
			}
			
			// Renames the price title of the "일본식봉" graph: adjusted-price data for markets "0" or
			// "7" on day, week or month periods gets "가격(수정)" (not for foreign futures);
			// everything else gets "가격".
			if(basic_block !=null) {
				for(int i=0;i<basic_block.getGraphs().size();i++) {
					AbstractGraph gp = basic_block.getGraphs().get(i);
					if(gp.graphTitle.equals("일본식봉")) {					
						DrawTool dt = gp.getDrawTool().get(0);
						if(COMUtil.isAdjustedStock()  	// 수정주가가!
									&& (_cdm.codeItem.strMarket.equals("0") || _cdm.codeItem.strMarket.equals("7")) // 코스피, 코스닥일 경우에
									&& (_cdm.getDateType() == 1 || _cdm.getDateType() == 2 || _cdm.getDateType() == 3)) { // 일,주,월인 경우에
							
							// 타이틀을 수정!
							if(!COMUtil.bIsForeignFuture){
								dt.subTitle = "가격(수정)";
							}
						}else
							dt.subTitle = "가격";
						basic_block.resetTitleBounds();
						// The price block's height may change with the title, so its pivot bounds
						// are recomputed at once.
						if(basic_block.isBasicBlock()) // 맨위에 기본블럭의 위치가 변경되므로 데이터 계산-> 그래프 이동..
							basic_block.setBounds_Pivot(false);
						break;
					}
				}
			}
			// Rate-compare and investor charts keep their own style. Others restore the saved
			// candle type, except type 5 with term 1, which is forced to a line.
			if(_cvm.bRateCompare == false && _cvm.bInvestorChart == false) {
				if (_cdm.getDateType() == 5 && _cdm.getTerm() == 1) {
					changeBlock_NotRepaint("라인");
				} else {
					changeBlock_NotRepaint(this.m_strCandleType);
				}
				// A "라인" request switches to the line style even when the saved type differs.
				if(strCandleType.equals("라인")) {
					setCandleType(strCandleType);
				}
			}
			
			// 데이터 타입을 코드 아이템의 주기 코드로 변환
			int nType[] = {2,3,4,1,0,2,6,5};
			if(_cdm.getDataType() > 0 && _cdm.getDataType() < 9) {
				_cdm.codeItem.strDataType = "" + nType[_cdm.getDataType()-1];
			}
			_cdm.codeItem.strUnit = "" + _cdm.getTerm();		
			COMUtil.dataTypeName = _cdm.codeItem.strDataType;
			COMUtil.unit = _cdm.codeItem.strUnit;
			_cdm.codeItem.strChange = strChange ;
			// A rate that arrives as "--x" already carries an extra minus; one is removed before
			// formatting.
			if(strChgrate.startsWith("--")){
				strChgrate = strChgrate.substring(1);
			}
			_cdm.codeItem.strChgrate = COMUtil.format(strChgrate,2,3) + "%";
			
			if(dataAddType == 1) {	
				_cdm.initAppendData(nCount);
			}else {
				deregRT();
				DataClear();		
				_cdm.initData(nCount);
			}
			
			if (nCount == 0) {
				if(useReal) {
					regRT();
				}
				repaintAll();
				
				COMUtil.isProcessData = false;
				return;
			}
	
			// Real 관련 Key를 지정한다.
			if(useReal) {
				// Registers real-time for the new code. Stored records arrive later in
				// setData_data, so the method returns here.
				regRT();
			}
			return;
		}
		
		setCompareData_header(tradeData);
		COMUtil.isProcessData = false;
	}

	
	
	/**
	 * Second half of a two-step load: stores the arrays under the packet names each chart kind
	 * expects, then runs the same tool restore, gap revision, scrolling, graph rebuild and
	 * market-indicator chain as setData.
	 */
	public void setData_data(String[] date,double[] line,double[] high,double[] low,double[] close,double[] volume,double[] trade) {
		
		// Compare charts keep only dates and closes, with the close packet named after the current
		// symbol.
		if(_cvm.chartType == COMUtil.COMPARE_CHART) {						
			_cdm.setData_data("자료일자", date);
			_cdm.setData_data(COMUtil.symbol, close);			
		}else {					
			// Investor charts use generic packets "data1"–"data6"; null arrays after the first are
			// skipped.
			if(COMUtil.apCode.equals(COMUtil.TR_CHART_INVESTOR)) {
				_cdm.setData_data("자료일자", date);
				_cdm.setData_data("data1", line);
				if(high != null) _cdm.setData_data("data2", high);
				if(low != null) _cdm.setData_data("data3", low);
				if(close != null) _cdm.setData_data("data4", close);
				if(volume != null) _cdm.setData_data("data5", volume);
				if(trade !=null ) _cdm.setData_data("data6", trade);
			}else {
				//::: 비교차트 데이터일경우(data2 = close)
				if(_cvm.bRateCompare == true) {
					// Rate-compare charts store the low array as "data1" and the close array as
					// "data2".
					_cdm.setData_data("자료일자", date);
					_cdm.setData_data("data1", low);
					_cdm.setData_data("data2", close);
				}else {
					_cdm.setData_data("자료일자", date);
					_cdm.setData_data("시가", line);
					_cdm.setData_data("고가", high);
					_cdm.setData_data("저가", low);
					_cdm.setData_data("종가", close);
					_cdm.setData_data("기본거래량", volume);							
					// The trade-value packet is stored only when the array has entries; the array
					// itself must be non-null.
					if (trade.length > 0)
						_cdm.setData_data("거래대금", trade);
				}
			}			
		}
		
		if(!COMUtil.getSendTrType().equals("requestAddData")) {
			removeAllAnalTool();
			addStrageAnalTool();
		}			
		
		_cdm.codeItem.strName = COMUtil.removeString(_cdm.codeItem.strName, "ⓚ");
		String strName = _cdm.codeItem.strName;
		COMUtil.codeName = strName;
		COMUtil.preSymbol = COMUtil.symbol;

		if(!COMUtil.getSendTrType().equals("requestAddData"))
			COMUtil.getMainBase().setCodeName(strName.trim());		
		COMUtil.getMainBase().setPeriodName("");
		COMUtil.count = ""+_cdm.getCount();		

		// Marks the model as in a query until the end of this method.
		_cvm.setIsQuery(true);
		// Gap revision restarts from scratch on a full load and continues from the previous count
		// on an append.
		if(dataAddType == 1) {	
			calcGapRevision(false);
		}else {
			calcGapRevision(true);
		}
		
		if(dataAddType == 1) {
			_cdm.resetCnt();
			setScrollBar(100002);
		}else {
			// A full load restores the configured view count before picking the window.
			_cvm.setViewNum(_cvm.getSetViewNum());
			if(_cvm.isStandGraph() || _cvm.isOnePage())			
				setScrollBar(100003);
			else									
				setScrollBar(100000);
		}
		
		try {
			// A compare baseline beyond the new data count would point past the end, so it falls
			// back to the first bar.
			if(_cvm.chartType == COMUtil.COMPARE_CHART && _cdm.getCount() <= _cdm.baseLineIndex) {
				_cdm.baseLineIndex = 0;			
			}		
			
			makeGraphData();
		} catch (ArrayIndexOutOfBoundsException aie) {}		
		
		xscale.dataChanged();
		COMUtil.getMainBase().setCountText("");	
		
		//뉴스
		if(_cvm.bIsNewsChart) {
			// News charts start with the newest bar selected.
			if(_cvm.curIndex < 0)
				_cvm.curIndex = _cdm.getCount()-1;
		}
		repaintAll();
		
		COMUtil.isProcessData = false;		
		// Net-buy charts hold market indicators as graphs in the price block rather than separate
		// blocks, so the chain starts from the first such graph.
		if(_cvm.bNetBuyChart && basic_block !=null) {
			for(int i=0;i<basic_block.getGraphs().size();i++) {
				AbstractGraph curGp = basic_block.getGraphs().get(i);
				if(COMUtil.isMarketIndicator(curGp.getGraphTitle())) {
					nSendMarketIndex = i;
					((Base11)COMUtil._mainFrame.mainBase.baseP).sendTR(curGp.getGraphTitle());
					break;
				}			
			}
		}
		if(_cvm.chartType != COMUtil.COMPARE_CHART && blocks !=null) {
			for(int i=0;i<blocks.size();i++) {
				Block curBlk = blocks.get(i);
				if(COMUtil.isMarketIndicator(curBlk.getTitle())) {
					nSendMarketIndex = i;
					((Base11)COMUtil._mainFrame.mainBase.baseP).sendTR(curBlk.getTitle());
					break;
				}				
			}
		}
		_cvm.setIsQuery(false);
	}

	
	/**
	 * Loads a compare-chart response in one call. Ordinary chart TR codes are rejected at once.
	 * Field parsing matches setData, but records go through initCompareData, and stored tools are
	 * removed without restoring saved ones.
	 */
	public void setCompareData(byte[] tradeData) {
		synchronized (this) {

			if(COMUtil.apCode.equals(COMUtil.TR_CHART_STOCK) || COMUtil.apCode.equals(COMUtil.TR_CHART_FUTURE) ||COMUtil.apCode.equals(COMUtil.TR_CHART_UPJONG)) {
				
				COMUtil.isProcessData = false;
				
				return;
			}
			
			if ((tradeData == null)||(tradeData.length < 20)) {
				COMUtil.showMessage(context,"조회된 데이터가 없습니다.");
				COMUtil.isProcessData = false;
				COMUtil.getMainBase().setCodeName(COMUtil.codeName);
				COMUtil.nkey="";
				COMUtil.isProcessData = false;
				return;
			}		
			Hashtable<String,String> dictData = trData.makeTrData(COMUtil.apCode, tradeData);
			if(COMUtil.lcode == null) COMUtil.lcode = "S31";
			_cdm.codeItem.strRealKey = COMUtil.lcode; 
			_cdm.codeItem.strCode = COMUtil.symbol;
			_cdm.codeItem.strDataType = COMUtil.dataTypeName;
			_cdm.codeItem.strUnit = COMUtil.unit;

			String strChgrate=""; 
			String strChange=""; 
			nCount = 0;
			int nChartOffset=0;
			int bojoLen = 0,socketSize=0;
		
			if(COMUtil.apCode.equals(COMUtil.TR_COMPARE_STOCK)) {
				try {
					_cdm.codeItem.strName = dictData.get("name");
					_cdm.codeItem.strPrice = dictData.get("price");
					_cdm.codeItem.strSign = dictData.get("sign");
					_cdm.codeItem.strVolume = dictData.get("volume");
					_cdm.codeItem.strNextKey = dictData.get("nkey");
					strChange = dictData.get("change");
					if(Integer.parseInt(dictData.get("sign")) > 3)
						strChange = "-" + strChange;
					
					strChgrate = dictData.get("chgrate");
					
					COMUtil.nkey = dictData.get("nkey");					
					
					nCount = Integer.parseInt(dictData.get("tmp"));
					// An empty auxiliary length for stock compares is read as 0.
					String strBojoLen = dictData.get("bojoLen");
					if(strBojoLen.equals("")) bojoLen = 0;
					else	bojoLen = Integer.parseInt(strBojoLen);
										
					//bojomsg length
					nChartOffset = trData.getOffset(); 
					socketSize = Integer.parseInt(dictData.get("bojomsg_Len"));					
				}catch(Exception e) {
					System.out.println(e.getMessage());
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}
				// Start of the auxiliary message: the parser offset minus the message length.
				nChartOffset -= socketSize;
			}else if(COMUtil.apCode.equals(COMUtil.TR_COMPARE_UPJONG)) {
				try{
					_cdm.codeItem.strName = dictData.get("name");
					_cdm.codeItem.strPrice = dictData.get("price");
					_cdm.codeItem.strSign = dictData.get("sign");
					_cdm.codeItem.strVolume = dictData.get("volume");
					_cdm.codeItem.strNextKey = dictData.get("nkey");
					strChange = dictData.get("change");
					if(Integer.parseInt(dictData.get("sign")) > 3)
						strChange = "-" + strChange;
					
					strChgrate = dictData.get("chgrate");
					
					COMUtil.nkey = dictData.get("nkey");					
					nCount = Integer.parseInt(dictData.get("tmp"));
					bojoLen = Integer.parseInt(dictData.get("bojoLen"));
											
					//bojomsg length
					nChartOffset = trData.getOffset(); 
					socketSize = Integer.parseInt(dictData.get("bojomsg_Len"));
				}catch(Exception e) {
					System.out.println(e.getMessage());
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}
				nChartOffset -= socketSize;			
			}else if(COMUtil.apCode.equals(COMUtil.TR_COMPARE_FUTURE)) {
				try{
					_cdm.codeItem.strName = dictData.get("name");
					_cdm.codeItem.strPrice = dictData.get("price");
					_cdm.codeItem.strSign = dictData.get("sign");
					_cdm.codeItem.strVolume = dictData.get("volume");
					_cdm.codeItem.strNextKey = dictData.get("nkey");
					strChange = dictData.get("change");
					if(Integer.parseInt(dictData.get("sign")) > 3)
						strChange = "-" + strChange;
					
					strChgrate = dictData.get("chgrate");
					
					COMUtil.nkey = dictData.get("nkey");					
					nCount = Integer.parseInt(dictData.get("tmp"));
					bojoLen = Integer.parseInt(dictData.get("bojoLen"));
											
					//bojomsg length
					nChartOffset = trData.getOffset(); 
					socketSize = Integer.parseInt(dictData.get("bojomsg_Len"));
				}catch(Exception e) {
					System.out.println(e.getMessage());
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}
				nChartOffset -= socketSize;
			}
			
			if (bojoLen < 0) {
				repaintAll();				
				COMUtil.isProcessData = false;
				return;
			}
			
			StringTokenizer st;
			int position;
			String strData = dictData.get("bojomsg");
			st = new StringTokenizer(strData, "@");
			while (st.hasMoreTokens()) {
				String cur = st.nextToken();	
				position = cur.indexOf('=');
				if(position !=-1) {
					String command = new String(cur.substring(0, position));
					String data = new String(cur.substring(position+1));
					processTheCmdMsg(command, data);			
				}
			}

			// 데이터 타입을 코드 아이템의 주기 코드로 변환
			int nType[] = {2,3,4,1,0,2,6,5};
			if(_cdm.getDataType() > 0 && _cdm.getDataType() < 9) {
				_cdm.codeItem.strDataType = "" + nType[_cdm.getDataType()-1];
			}
			_cdm.codeItem.strUnit = "" + _cdm.getTerm();					
			COMUtil.dataTypeName = _cdm.codeItem.strDataType;
			COMUtil.unit = _cdm.codeItem.strUnit;
			
			_cdm.codeItem.strChange = COMUtil.format(strChange,0,3);
			_cdm.codeItem.strChgrate = COMUtil.format(strChgrate,2,3) + "%";
			
			if(dataAddType == 1) {	
				_cdm.initAppendData(nCount);
			}else {
				_cdm.initCompareData(nCount);
			}
			
			if (nCount == 0) {
				if(useReal) {
					regRT();
				}
				repaintAll();				
				COMUtil.isProcessData = false;
				return;
			}

			// 헤더와 보조메시지 뒤의 실제 데이터 부분을 잘라낸다
			int totalLength = tradeData.length;
			// Records start after the auxiliary message. Example: message at 120, length 40,
			// 600-byte response gives 440 record bytes from offset 160.
			int TRDataSize = nChartOffset + bojoLen;
			int RealSize = totalLength - (TRDataSize);

			byte[] data = new byte[RealSize];			
			try{
				System.arraycopy(tradeData, TRDataSize, data, 0, RealSize);
			}catch(ArrayIndexOutOfBoundsException e) {}			
			
			// Real 관련 Key를 지정한다.
			if(useReal) {
				regRT();
			}
			_cdm.setData(nCount,data);
			
			if(!COMUtil.getSendTrType().equals("requestAddData"))
				removeAllAnalTool();
			
			_cdm.codeItem.strName = COMUtil.removeString(_cdm.codeItem.strName, "ⓚ");
			String strName = _cdm.codeItem.strName;			
			COMUtil.preSymbol = COMUtil.symbol;
			
			// Unlike setData, the code name is published even for "requestAddData" loads.
			COMUtil.getMainBase().setCodeName(strName.trim());		
			COMUtil.getMainBase().setPeriodName("");
			COMUtil.count = ""+_cdm.getCount();	
			
			if(dataAddType == 1) {
				_cdm.resetCnt();
				setScrollBar(100002);
			}else {
				if(_cvm.isStandGraph() || _cvm.isOnePage())			
					setScrollBar(100003);
				else									
					setScrollBar(100000);
			}
			
			try {
				makeGraphData();
			} catch (ArrayIndexOutOfBoundsException aie) {}		

			xscale.dataChanged();
			repaintAll();
			
			COMUtil.isProcessData = false;	

		}
		
	}

    /**
     * Header half of a compare load. It rejects ordinary chart TR codes, parses the header and
     * auxiliary message, and sizes the compare data. No records are copied here.
     */
    public void setCompareData_header(byte[] data_header) {
        synchronized (this) {
            if (COMUtil.apCode.equals(COMUtil.TR_CHART_STOCK) || COMUtil.apCode.equals(COMUtil.TR_CHART_FUTURE) ||
                COMUtil.apCode.equals(COMUtil.TR_CHART_UPJONG)) {
                COMUtil.isProcessData = false;
                return;
            }

            if (data_header == null || data_header.length < 20) {
                COMUtil.showMessage(context, "조회된 데이터가 없습니다.");
                COMUtil.isProcessData = false;
                COMUtil.getMainBase().setCodeName(COMUtil.codeName);
                COMUtil.nkey = "";
                COMUtil.isProcessData = false;
                return;
            }

            int length = 0;
            String rate = "";
            String con  = "";
            int bojo_len = 0;
            Hashtable<String, String> hash = trData.makeTrData(COMUtil.apCode, data_header);
            if (COMUtil.lcode == null) {
                COMUtil.lcode = "S31";
            }
            _cdm.codeItem.strRealKey = COMUtil.lcode;
            _cdm.codeItem.strCode = COMUtil.symbol;
            _cdm.codeItem.strDataType = COMUtil.dataTypeName;
            _cdm.codeItem.strUnit = COMUtil.unit;
            if (COMUtil.apCode.equals(COMUtil.TR_COMPARE_STOCK)) {
                try {
                    _cdm.codeItem.strName = hash.get("name");					        // 종목 이름
                    _cdm.codeItem.strPrice = hash.get("price");					    // 시세 정보
                    _cdm.codeItem.strSign = hash.get("sign");					        // 부호
                    _cdm.codeItem.strVolume = hash.get("volume");				        // 거래량
                    _cdm.codeItem.strNextKey = hash.get("nkey");                       // nextKey

                    con = hash.get("change");
                    if (Integer.parseInt(hash.get("sign")) > 3) {
                        con = "-" + con;
                    }
                    rate = hash.get("chgrate");

                    COMUtil.nkey = hash.get("nkey");

                    length = Integer.parseInt(hash.get("tmp"));
                    // An empty auxiliary length for stock compares leaves bojo_len at 0.
                    String bojo_str = hash.get("bojoLen");
                    if (!bojo_str.equals("")) {
                        bojo_len = Integer.parseInt(bojo_str);
                    }
                }
                catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    COMUtil.showMessage(context, ex.getMessage());
                    COMUtil.isProcessData = false;
                    return;
                }
            }
            /* 업종비교일 경우 */
            else if (COMUtil.apCode.equals(COMUtil.TR_COMPARE_UPJONG)) {
                try {
					_cdm.codeItem.strName = hash.get("name");						    // 종목 이름
                    _cdm.codeItem.strPrice = hash.get("price");						// 시세 정보
                    _cdm.codeItem.strSign = hash.get("sign");						    // 부호
                    _cdm.codeItem.strVolume = hash.get("volume");					    // 거래량
                    _cdm.codeItem.strNextKey = hash.get("nkey");				        // nextKey
					con = hash.get("change");
					if (Integer.parseInt(hash.get("sign")) > 3) {
						con = "-" + con;
					}
					rate = hash.get("chgrate");

                    COMUtil.nkey = hash.get("nkey");

					length = Integer.parseInt(hash.get("tmp"));
					bojo_len = Integer.parseInt(hash.get("bojoLen"));
				}
				catch (Exception ex) {
					System.out.println(ex.getMessage());
                    COMUtil.showMessage(context, ex.getMessage());
                    COMUtil.isProcessData = false;
                    return;
				}
            }
			/* 선물비교일 경우 */
			else if (COMUtil.apCode.equals(COMUtil.TR_COMPARE_FUTURE)) {
                try {
                    _cdm.codeItem.strName = hash.get("name");						    // 종목 이름
                    _cdm.codeItem.strPrice = hash.get("price");						// 시세 정보
                    _cdm.codeItem.strSign = hash.get("sign");						    // 부호
                    _cdm.codeItem.strVolume = hash.get("volume");					    // 거래량
                    _cdm.codeItem.strNextKey = hash.get("nkey");                       // nextKey
                    con = hash.get("change");
					if (Integer.parseInt(hash.get("sign")) > 3) {
						con = "-" + con;
					}
					rate = hash.get("chgrate");

                    COMUtil.nkey = hash.get("nkey");

					length = Integer.parseInt(hash.get("tmp"));
					bojo_len = Integer.parseInt(hash.get("bojoLen"));
				}
				catch (Exception ex) {
					System.out.println(ex.getMessage());
                    COMUtil.showMessage(context, ex.getMessage());
                    COMUtil.isProcessData = false;
                    return;
				}
			}

            /* 보조메세지가 없는 경우 */
            if (bojo_len < 0) {
                // A negative auxiliary length ends the load after a repaint.
                repaintAll();
                COMUtil.isProcessData = false;
                return;
            }

			String bojo_msg = hash.get("bojomsg");
			StringTokenizer bojo_tokens = new StringTokenizer(bojo_msg, "@");
			while(bojo_tokens.hasMoreTokens()) {
                String bojo_token = bojo_tokens.nextToken();
                int index = bojo_token.indexOf('=');
                if (index != -1) {
                    String cmd = new String(bojo_token.substring(0, index));
                    // ++index moves past '=' so the value excludes it.
                    String msg = new String(bojo_token.substring(++index));
                    processTheCmdMsg(cmd, msg);
                }
			}

            /* 전일과의 비율 */
            _cdm.codeItem.strChange = COMUtil.format(con, 0, 3);
            // The change keeps no decimals and the rate two, each formatted by COMUtil.format and
            // the rate followed by "%".
            _cdm.codeItem.strChgrate = COMUtil.format(rate, 2, 3) + "%";

            /* Compare 데이터 갯수 연산 */
            if (dataAddType == 1) {
                // Append mode grows the existing packets; otherwise the compare data is reset to
                // length records.
                _cdm.initAppendData(length);
            }
            else {
                _cdm.initCompareData(length);
            }

			// With no records, only real-time registration and a repaint happen; the processing
			// flag is cleared only on this path.
			if (length == 0) {
                if (useReal) {
                    regRT();
                }
                repaintAll();
                COMUtil.isProcessData = false;
            }
		}
	}

    /**
     * True if any visible or rotated block is a market indicator. Both lists are scanned even
     * after a match in the first.
     */
    public boolean hasMarketType() {
        boolean isExist = false;
        if (blocks != null) {
            for (int ii = 0; ii < blocks.size(); ii++) {
                Block tmp = blocks.get(ii);
                if (COMUtil.isMarketIndicator(tmp.getTitle())) {
                    isExist = true;
                    break;
                }
            }
        }
        if (rotate_blocks != null && rotate_blocks.size() > 0) {
            for (int ii = 0; ii < rotate_blocks.size(); ii++) {
                Block tmp = rotate_blocks.get(ii);
                if (COMUtil.isMarketIndicator(tmp.getTitle())) {
                    isExist = true;
                    break;
                }
            }
        }

        return isExist;
    }

    /**
     * Clears the model's data without touching blocks or tools, then repaints.
     */
    public void ChartDataClear() {
        if (_cdm != null) {
            _cdm.clearData();
        }

        repaintAll();
    }

    /**
     * Releases the bitmap, models, tools, real-time keys, tooltip panel and all blocks. The tool
     * bar is removed on the UI thread through a local copy, because the field is cleared before
     * that runnable runs. removeAllBlocks reads blocks directly, so destroy expects at least one
     * block to have been added.
     */
    public void destroy() {

        if (backbit != null) {
            backbit.recycle();
            backbit = null;
        }

        offscreen = null;

        if (_cdm != null) {
            _cdm.destroy();
        }

        if (analTools != null) {
            analTools.removeAllElements();
            analTools = null;
            if (analToolSubbar != null) {
                final LinearLayout subbar = analToolSubbar;
                COMUtil._chartMain.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layout.removeView(subbar);
                        COMUtil.unbindDrawables(subbar);
                    }
                });
                analToolSubbar = null;
            }
        }
        if (_cvm != null) {
            _cvm.destroy();
        }

        listeners.removeAllElements();

        if (reqRV != null) {
            reqRV.removeAllElements();
        }

        trData.destroy();
        changable_block = null;

        if (viewP != null) {
            layout.removeView(viewP);
            viewP = null;
        }

        removeAllBlocks();
    }

    /**
     * @Brief	    block을 추가한다.
     * @param		block	추가할 블록
     * @return	    Void
     **/
    public void addBlock(Block block) {
        if (blocks == null) {
			blocks = new Vector<Block>();
		}

		if (rotate_blocks == null) {
			rotate_blocks = new Vector<Block>();
		}

		if (title_list == null) {
			title_list = new Vector<String>();
		}

		// Rotation rule with m_nMaxIndicatorCount = 5: while blocks already holds more than 5, the
		// last visible block (unless it is type 2) moves into rotate_blocks and the new block
		// takes its slot. The visible list therefore stays at 6, and the new title joins
		// title_list.
		int size = blocks.size();
		if (size > m_nMaxIndicatorCount) {
			Block old_block = blocks.get(size-1);
			if (old_block.getBlockType() != 2) {
                rotate_blocks.addElement(old_block);
                old_block.setHideDelButton(true);
				if (!title_list.contains(block.getTitle())) {
					title_list.addElement(block.getTitle());
				}

				blocks.remove(old_block);
			}
			else {
                // A type-2 last block stays visible; only its delete button is hidden.
                old_block.setHideDelButton(true);
            }
		}
		else if (size == m_nMaxIndicatorCount && rotate_blocks.size() < 1) {
			if (!title_list.contains(block.getTitle())) {
				title_list.addElement(block.getTitle());
			}

			block.setTitleNumber(0, 0);
		}

		// Stand-graph mode hides the delete button on every added block.
		if (_cvm.isStandGraph()) {
            block.setHideDelButton(true);
        }
		blocks.addElement(block);

		// Once rotation exists, the pane at slot m_nMaxIndicatorCount is renumbered to show its
		// position among the rotating titles.
		if (rotate_blocks != null && rotate_blocks.size() > 0) {
            setTitleNumber();
        }

		isBlockChanged = true;
    }

    /* 새로 추가한 블록의 경우 타이틀 번호를 붙인다. */
	public void setTitleNumber() {
        int size = blocks.size();
        if (size <= m_nMaxIndicatorCount) {
            return;
        }

        Block add_block = blocks.get(m_nMaxIndicatorCount);
        for (int ii = 0; ii < title_list.size(); ii++) {
            String intTitle = title_list.get(ii);
            if (intTitle.equals(add_block.getTitle())) {
                add_block.setTitleNumber(rotate_blocks.size() + 1 , ii);
                m_nRollIndex = ii;
                break;
            }
        }
    }

    /**
     * @brief   block을 변경(꺽은선, 막대)한다.<br>
     *          repaint하지 않는다.
     * @param   title	블록 타이틀
     **/
	public void changeBlock_NotRepaint(String title) {
		// Applies a candle style to the first draw tool of the price block without repainting.
		// Short names map to full ones ("캔들" to "일본식봉차트", and so on), and each style sets a pair
		// of draw types. "선형차트" and unknown names leave the tool unchanged, as does a price block
		// without draw tools.
		if (title == null) {
            return;
        }

        if (title.equals("캔들")) {
			title = "일본식봉차트";
		}
		else if (title.equals("바")) {
			title = "미국식봉차트";
		}
		else if (title.equals("라인")) {
			title = "종가선차트";
		}
		else if (title.equals("Log")) {
			title = "로그차트";
		}
		else if (title.equals("Linear")) {
			title = "선형차트";
		}

		// Stand-graph mode jumps back to the newest bars first.
		if (_cvm.isStandGraph()) {
            setScrollBar(100000);
        }

		if (basic_block != null && basic_block.getGraphs().size() >= 1) {
            AbstractGraph basic_graph = basic_block.getGraphs().elementAt(0);
			if (basic_graph.getDrawTool().size() < 1) {
                return;
            }
            DrawTool basic_tool = basic_graph.getDrawTool().elementAt(0);
			Vector<AbstractGraph> graphs = basic_block.getGraphs();

			if (title.equals("일본식봉차트")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(0);
            } else if (title.equals("미국식봉차트")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(1);
            } else if (title.equals("바(시고저종)")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(2);
            } else if (title.equals("영역라인")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(3);
            } else if (title.equals("플로우형")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(4);
            } else if (title.equals("종가선차트")) {
                // A close line turns log scale off for the price tool and every overlay graph,
                // because those share the price y-scale.
                basic_tool.setDrawType1(1);
				basic_tool.setDrawType2(0);
				basic_block.setLog(false);
                basic_tool.setLog(false);

                for (int ii = 1; ii < graphs.size(); ii++) {
                    AbstractGraph tmpGraph = graphs.elementAt(ii);
                    Vector<DrawTool> drawTools = tmpGraph.getDrawTool();
					for (int jj = 0; jj < drawTools.size(); jj++) {
                        DrawTool tmpTool = tmpGraph.getDrawTool().elementAt(jj);
						tmpTool.setLog(false);
					}
				}
			}
            else if (title.equals("로그차트")) {
                // Log chart: normal candles on a log scale for the price tool and all overlays,
                // and the view model's log flag is set too so setLogChart keeps it.
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(0);
				basic_block.setLog(true);
                basic_tool.setLog(true);
				_cvm.isLog = true;
                for (int ii = 1; ii < graphs.size(); ii++) {
                    AbstractGraph tmpGraph = graphs.elementAt(ii);
                    Vector<DrawTool> drawTools = tmpGraph.getDrawTool();
					for (int jj = 0; jj < drawTools.size(); jj++) {
                        DrawTool tmpTool = tmpGraph.getDrawTool().elementAt(jj);
						tmpTool.setLog(true);
					}
				}
			}
		}
	}

    /**
     * Handles a toolbar command. Any selected tool is deselected first. 50021 asks whether to
     * delete tools for this code or for all codes, 50014 deletes the newest tool, and any other id
     * becomes the current toolbar state.
     */
    public void setChartToolBar(int toolId) {
        reSetAnalTool(false);
        /* 추세선 삭제 확인 대화상자 */
        if (toolId == 50021) {
            final TrendDelAlertDialog alert = new TrendDelAlertDialog(COMUtil.apiView.getContext());
            alert.setTitle("추세선 삭제");
            alert.setNoButton("취소", null);
            alert.setYesButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "All" is handled by Base11; otherwise only this code's tools are removed,
                    // the chart is saved, and the now-empty tool list is stored for the code.
                    if (alert.isAllDelete()) {
                        ((Base11)COMUtil._mainFrame.mainBase.baseP).resetAllAnalToolBySymbol();
                    } else {
                        resetAnalToolBySymbol();
                        repaintAll();
                        if (userProtocol != null) {
                            userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
                        }
                        nChangeFlag = 1;
                        saveAnalToolBySymbol();
                    }
                    dialog.dismiss();
                }
            });
            alert.show();
            COMUtil.g_chartDialog = alert;
        }
        /* 마지막 분석도구 삭제 */
        else if (toolId == 50014) {
            removeAnalTool();
            repaintAll();
            if (userProtocol != null) {
                userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
            }
            nChangeFlag = 1;
            saveAnalToolBySymbol();
        }
        else {
            // Switching away from the text tool (50016) discards the open text field and the text
            // tool still waiting for its label.
            if (analToolTextField != null && toolId != 50016) {
                layout.removeView(analToolTextField);
                analToolTextField = null;
                removeAnalTool();
            }
            _cvm.setToolbarState(toolId);
        }
    }

    /**
     * Applies or clears pivot bounds on every visible block. When turned on, the price block's
     * extra width becomes pivotGab, which reSetUI subtracts from the x-scale.
     */
    public void setPivotState(boolean pivotState) {
        this.pivotState = pivotState;
        if (pivotState) {
            for (int ii = 0; ii < blocks.size(); ii++) {
                blocks.elementAt(ii).setBounds_Pivot(pivotState);
            }
            pivotGab = basic_block.getPivotGab();
        } else {
            for (int ii = 0; ii < blocks.size(); ii++) {
                blocks.elementAt(ii).setBounds_Pivot(pivotState);
            }
            pivotGab = 0;
        }
        reSetUI(true);
    }

    /**
     * @brief   Block을 초기화 한다.<br>
     *          Sock에서 지표초기화 명령을 받으면 수행됨.
     * @param   resetSymbol    종목도 초기화 할건지
     * @return  void
     **/
    public void initBlock(boolean resetSymbol) {
        /* 지표초기화 */
        _cvm.indicatorItem.removeAllElements();

        /* 자동추세선 초기화 */
        COMUtil.autoTrendWaveType = 0;
        COMUtil.autoTrendHighType = 0;
        COMUtil.autoTrendLowType = 0;
        COMUtil.autoTrendWType = 0;

        // Resets the auto-trend settings and the pre/end name values to their defaults;
        // resetSymbol also removes and clears the stored tools for the current code.
        COMUtil.preName = 3;
        COMUtil.endName = 3;

        /* 요구번호초기화 */
        COMUtil.nkey = "";

        /* 세로모드 초기화 */
        setVerticlaMode(false);

        /* 분석도구 초기화 */
        if (resetSymbol == true) {
            resetAnalToolBySymbol();
        }

        // Back to paging mode with 40 bars, no saved view count, no stand graph and an inquiry
        // size of 200.
        _cvm.setOnePage(0);

        /* 그래프 초기화 - ViewInfo 초기화, 캔들초기화 */
        _cvm.setViewNum(40);
        _cvm.preViewNum = -1;
        _cvm.setStandGraph(false);
        _cvm.setInquiryNum(200);

        /* 이평초기화 */
        _cvm.initAverage();

        /* 캔들/거래량초기화 */
        _cvm.setCandle_basePrice(1);
        _cvm.setCandle_sameColorType(1);
        _cvm.setVolDrawType(3);

        /* 환경설정초기화 */
        _cvm.setIsCandleMinMax(false);
        _cvm.setIsLog(false);

        _cvm.setIsInverse(false);
        _cvm.setIsGapRevision(false);

        _cvm.futureMargin = 0;

        // Stays 100000 here, since the one-page flag was cleared above.
        if (_cvm.isOnePage()) {
            setScrollBar(100003);
        } else {
            setScrollBar(100000);
        }

        // viewP must already exist here, which setBounds ensures via showViewPanel.
        if (!_cvm.isCrosslineMode) {
            viewP.setVisibility(View.GONE);
        }

        // A null argument returns at once, so existing upper/lower limit tools are not cleared
        // here.
        setChartUpperLowerLimitData(null);

        // 블록 삭제
        removeAllBlocks();
        // Cleared after removing all blocks, so the next layout falls back to the default height
        // split.
        m_strSizeInfo = null;

        COMUtil.selectedJipyo = "캔들";
    }

	/**
	 * Removes every analysis tool. Text labels are views in the layout, so they are detached
	 * first. The list is set to null rather than emptied, so callers test for null before adding.
	 * The chart configuration is saved, but the per-code tool store is not; resetAnalToolBySymbol
	 * does both.
	 */
	public void removeAllAnalTool() {
		if (analTools != null) {
			for (int ii = 0; ii < analTools.size(); ii++) {
                AnalTool aat = analTools.get(ii);
				if (aat instanceof ATextTool) {
					((ATextTool)aat).removeLabel();
				}
			}

			analTools.removeAllElements();
			analTools = null;
            if (analToolSubbar != null) {
                showAnalToolSubbar(false, analParams);
            }
            repaintAll();
            if (userProtocol != null) {
                userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
            }
            nChangeFlag = 1;
        }
    }

    /**
     * Removes only the newest tool, used to undo or to drop a text tool that never got its label.
     */
    private void removeAnalTool() {
        if (analTools != null && analTools.size() > 0) {
            AnalTool tmp_tool = analTools.get(analTools.size() - 1);
            if (tmp_tool instanceof ATextTool) {
                ATextTool tmp = (ATextTool)tmp_tool;
                tmp.removeLabel();
            }
            analTools.remove(analTools.size() - 1);
            if (analToolSubbar != null) {
                showAnalToolSubbar(false, analParams);
            }
        }
    }

    /**
     * Deletes the selected tool and saves the chart. Nothing happens when the first block's title
     * is "Multi".
     */
    public void removeSelectedAnalTool() {
        if (select_at != null) {
            Block temp= blocks.elementAt(0);
            if(temp.getTitle().equals("Multi")) {
                return;
            }

            if (select_at instanceof ATextTool) {
                ATextTool tmp = (ATextTool)select_at;
                tmp.removeLabel();
            }
            analTools.removeElement(select_at);
            select_at = null;
            if (analToolSubbar != null) {
                showAnalToolSubbar(false, analParams);
            }

            repaintAll();
            if (userProtocol != null) {
                userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
            }
            nChangeFlag = 1;
        }
    }

    /**
     * Destroys visible and rotated blocks and clears the rotation titles and tools, then resets
     * the log, inverse and gap-revision flags. basic_block is not cleared. blocks must be
     * non-null.
     */
    public void removeAllBlocks()
    {
        for (int i = 0; i < blocks.size(); i++) {
            Block block = blocks.elementAt(i);
            block.destroy();
        }
        blocks.removeAllElements();
        if(rotate_blocks!=null) {
            for (int i = 0; i < rotate_blocks.size(); i++) {
                Block block = rotate_blocks.elementAt(i);
                block.destroy();
            }
            rotate_blocks.removeAllElements();
        }
        if (title_list != null) {
            title_list.removeAllElements();
        }
        if (analTools != null) {
            analTools.removeAllElements();
        }
        _cvm.setIsLog(false);
        _cvm.setIsInverse(false);
        _cvm.setIsGapRevision(false);

    }

    /**
     * "거래량이동평균" is removed from every visible "거래량" block; any other title is removed from the
     * price block, and "BaseMarket" also resets the remembered market title.
     */
    public void removeGraph(String graphTitle)
    {
        if(graphTitle.equals("거래량이동평균")){
            if (this.blocks != null) {
                int blockSize = this.blocks.size();
                for (int i = 0; i < this.blocks.size(); i++){
                    Block block = this.blocks.elementAt(i);
                    if(block.getTitle().equals("거래량")){
                        block.removeGraph(graphTitle);
                        block.makeGraphData();
                        repaintAll();
                    }
                }
            }
            return;
        }
        if(this.basic_block != null) {
            if(graphTitle.equals("BaseMarket"))
                preMarketTitle = "";
            this.basic_block.removeGraph(graphTitle);
            this.basic_block.makeGraphData();
            repaintAll();
        }
    }

    public void setVisibleUserGraph(String title,String userKey)
    {
        if (this.blocks != null) {
            for (int i = 0; i < this.blocks.size(); i++){
                Block block = this.blocks.elementAt(i);
                block.setVisibleUserGraph(title,userKey);

            }
        }
        reSetUI(true);
    }

    /**
     * Deletes the first visible block with this title; for "역시계곡선" blocks a partial match is
     * enough. The price block is refused with a message. Afterwards a rotated block moves into the
     * freed place, title numbers are fixed, and the saved height fractions drop the removed entry
     * and are rescaled.
     */
    public void removeBlock(String blockTitle)
    {
        if (blockTitle == null)  return;
        boolean rotateMode=false;
        if (this.blocks != null) {
            int blockSize = this.blocks.size();
            // only the first removable match is deleted
            for (int i = 0; i < this.blocks.size(); i++) {

                    Block block = this.blocks.elementAt(i);
                    if(block.getTitle().equals("역시계곡선")){
                        if (block.getTitle().contains(blockTitle)) {
                            if (block.isBasicBlock())
                                COMUtil.showMessage(context, "가격차트 영역은 삭제될 수 없습니다");
                            else {
                                block.destroy();
                                this.blocks.removeElementAt(i);
                                // blockSize now holds the removed block's position, used below for
                                // rotation and size info.
                                blockSize = i;
                                rotateMode=true;
                                break;
                            }
                        } else{
                            continue;
                        }
                    }else {
                        if (block.getTitle().equals(blockTitle)) {
                            if (block.isBasicBlock())
                                COMUtil.showMessage(context, "가격차트 영역은 삭제될 수 없습니다");
                            else {
                                block.destroy();
                                this.blocks.removeElementAt(i);
                                blockSize = i;
                                rotateMode = true;
                                break;
                            }
                        } else
                            continue;
                    }


            }

            // Drops the removed title from the rotation list.
            if(title_list!=null) {
                for (int i = 0; i < title_list.size(); i++) {
                    String t = title_list.get(i);
                    if (t.equals(blockTitle)) {
                        title_list.remove(i);
                        break;
                    }
                }
            }

            if(rotate_blocks!=null && rotate_blocks.size()>0) {
                // A visible block was removed while rotation exists. If it sat above the rotating
                // slot, the former rotating block becomes an ordinary pane: its number is cleared
                // and its title leaves title_list.
                if (rotateMode) {
                    if(rotate_blocks.size()>0) {
                        if ((blockSize) < m_nMaxIndicatorCount) {
                            Block drawBlock = this.blocks.get(this.blocks.size() - 1);
                            drawBlock.setTitleNumber(0,0);

                            for (int i = 0; i < title_list.size(); i++) {
                                String t = title_list.get(i);
                                if (t.equals(drawBlock.getTitle())) {
                                    title_list.remove(i);
                                    break;
                                }
                            }
                        }
                        // The newest rotated block is brought back through addBlock, which also
                        // handles renumbering, then pivot bounds are reapplied.
                        Block drawBlock = rotate_blocks.get(rotate_blocks.size() - 1);
                        rotate_blocks.remove(drawBlock);
                        drawBlock.setHideDelButton(false);
                        drawBlock.makeGraphData();
                        if(m_nRollIndex>0) m_nRollIndex--;
                        addBlock(drawBlock);setPivotState(pivotState);

                    }
                }else{

                    // The title was only in rotation: it is dropped from rotate_blocks, and the
                    // rotating pane is renumbered, or un-numbered when rotation is now empty.
                    for (int i = 0; i < rotate_blocks.size(); i++) {
                        if(rotate_blocks.get(i).getTitle().equals(blockTitle)){
                            rotate_blocks.remove(i);
                        }
                    }

                    Block drawBlock = this.blocks.get(this.blocks.size() - 1);
                    if(rotate_blocks.size()>0) {
                        setTitleNumber();
                    }else
                        drawBlock.setTitleNumber(0,0);

                }
            }

            if (this.m_strSizeInfo != null) {
                String[] split = (this.m_strSizeInfo.split("="));
                // Removes the deleted block's fraction and rescales the rest to sum to 1. Example:
                // "0.5=0.3=0.2" with index 1 removed gives total 0.7 and "0.714286=0.285714". With
                // two or fewer entries the info is simply cleared.
                if (split.length > 2) {
                    if (blockSize <= m_nMaxIndicatorCount) {
                        double total = 0;

                        for (int i = 0; i < split.length; i++) {
                            if (i == blockSize) {
                            } else {
                                total += Double.parseDouble(split[i]);
                            }
                        }
                        String newSizeInfo = "";
                        for (int i = 0; i < split.length; i++) {
                            if (i == blockSize) {
                            } else {
                                double s = Double.parseDouble(split[i]);
                                newSizeInfo += String.format("%.6f=", s / total);
                            }
                        }
                        if (newSizeInfo.endsWith("="))
                            newSizeInfo = newSizeInfo.substring(0, newSizeInfo.length() - 1);

                        this.m_strSizeInfo = newSizeInfo;
                    }
                } else
                    this.m_strSizeInfo = null;
            }
        }


        reSetUI(true);
            // With fewer than m_nMaxIndicatorCount + 1 visible blocks there is no rotating pane,
            // so the rotation titles are cleared.
            if(this.blocks.size()<m_nMaxIndicatorCount+1)
                title_list.removeAllElements();
         // Renumbers block indexes after the removal. When the list is exactly full with no
         // rotation, the last block becomes the only rotation title again.
         for (int i = 0; i < this.blocks.size(); i++) {
            Block b = this.blocks.elementAt(i);
            b.setIndex(i);
            if(i==this.blocks.size()-1 && this.blocks.size()==m_nMaxIndicatorCount+1 && rotate_blocks.size()==0 ){
                title_list.removeAllElements();
                title_list.add(b.getTitle());
                b.setTitleNumber(0,0);
                m_nRollIndex=0;
            }
        }

    }

    /**
     * Matches exact titles in both visible and rotated blocks, so a rotated indicator also counts
     * as present.
     */
    public boolean checkBlock(String blockTitle)
    {
        if (blockTitle == null) return false;

        if (this.blocks != null) {
            for (int i = 0; i < this.blocks.size(); i++) {
               Block block = this.blocks.elementAt(i);
                if (block.getTitle().equals(blockTitle)) {
                    return true;
                }
            }
        }
        if(rotate_blocks!=null){
            for (int i = 0; i < rotate_blocks.size(); i++) {
                Block block = rotate_blocks.elementAt(i);
                if (block.getTitle().equals(blockTitle))
                    return true;
            }
        }
        return false;
    }

    /**
     * After removing a stand-graph block, delete buttons are shown again on the remaining blocks.
     */
    public void removeStandBlock(String str)
    {
        removeBlock(str);
        for(int j = 0; j < blocks.size(); j++) {
            Block block = blocks.get(j);
            block.setHideDelButton(false);
        }
    }

    /**
     * First price-block graph whose title contains "이동평균", or null.
     */
    public AbstractGraph getAverageGraph()
    {
        if(this.basic_block != null) {
            Vector<AbstractGraph> graphs = this.basic_block.getGraphs();
            for(int i = 0; i < graphs.size(); i++)
            {
                AbstractGraph graph = graphs.elementAt(i);
                if(graph.getGraphTitle().indexOf("이동평균") != -1)
                    return graph;
            }

        }
        return null;
    }

    /**
     * Adds a graph unless a graph with that title is already there. "거래량이동평균" goes into every
     * "거래량" block, visible or rotated; other graphs go into the price block, whose bounds are then
     * recomputed. A duplicate found in any volume block ends the whole call.
     */
    public void addGraph(String graphTitle)
    {
        if(graphTitle.equals("거래량이동평균")){
            if(blocks != null){
                for(int j = 0; j < blocks.size(); j++) {
                    Block block = blocks.elementAt(j);
                    if(block.getTitle().equals("거래량")){
                        Vector<AbstractGraph> graphs = block.getGraphs();
                        for(int i = 0; i < graphs.size(); i++) {
                            if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                                return;
                        }
                        block.add(graphTitle);
                        block.makeGraphData();
                        setPivotState(pivotState);
                    }
                }
            }
            if(rotate_blocks != null){
                for(int j = 0; j < rotate_blocks.size(); j++) {
                    Block block = rotate_blocks.elementAt(j);
                    if(block.getTitle().equals("거래량")){
                        Vector<AbstractGraph> graphs = block.getGraphs();
                        for(int i = 0; i < graphs.size(); i++) {
                            if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                                return;
                        }
                        block.add(graphTitle);
                        block.makeGraphData();
                        setPivotState(pivotState);
                    }
                }
            }
            return;
        }

        if(this.basic_block != null) {
            Vector<AbstractGraph> graphs = this.basic_block.getGraphs();
            for(int i = 0; i < graphs.size(); i++)
                if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                    return;
            this.basic_block.add(graphTitle);
            this.basic_block.makeGraphData();
            reSetUI(true);
            this.basic_block.setBounds_Pivot(false);
        }
    }

    /**
     * Adds an indicator block unless the title exists or stand-graph mode is on. The bounds set
     * here are placeholders; setPivotState's reSetUI recomputes them. Market-indicator blocks
     * query their data as soon as chart data exists.
     */
    public void addBlock(String title)
    {
        if(checkBlock(title) ) return;

        if(_cvm.isStandGraph()) return;

        Block block = makeBlock(0, blocks.size(),title);
        block.setProperties("지표 Data",1,_cvm.getScaleLineType());
        Rect bc = chart_bounds;
        block.setBounds(0,(int)(bc.height()*0.2),bc.width()-TP_WIDTH,(int)(bc.height()*0.2)+(int)((bc.height()-viewH)*0.2), true);
        addBlock(block);
        block.makeGraphData();

        if(COMUtil.isMarketIndicator(title) && (_cdm.getCount() > 0)){
            Base11 b11 = (Base11)COMUtil._mainFrame.mainBase.baseP;
            b11.sendTR(title);
        }

        // Shrinks the saved fractions and appends one for the new block. Example: after adding the
        // third block, 1/(3+2) = 0.2 is appended and the old ones scale by 0.8, so "0.6=0.4"
        // becomes "0.480000=0.320000=0.200000".
        if (m_strSizeInfo != null) {
            String[] split = (m_strSizeInfo.split("="));
            if (split.length > 1 && split.length <= m_nMaxIndicatorCount ) {
                //추가할 때 마지막 인덱스 크기로 설정
                double s = (1 - (1.0/(blocks.size()+2)));

                String newSizeInfo = "";
                for (int i = 0; i < split.length; i++) {
                    newSizeInfo += String.format("%.6f=", s * Double.parseDouble(split[i]));
                }
                m_strSizeInfo=newSizeInfo+String.format("%.6f", 1.0/(blocks.size()+2));
            }

        }
        setPivotState(pivotState);
    }

    /**
     * Same as addGraph, but used while restoring saved settings: the layout is recomputed without
     * a repaint and the price block's pivot bounds are left alone.
     */
    public void addGraph_Storage(String graphTitle)
    {
        if(graphTitle.equals("거래량이동평균")){
            if(blocks != null){
                for(int j = 0; j < blocks.size(); j++) {
                    Block block = blocks.elementAt(j);
                    if(block.getTitle().equals("거래량")){
                        Vector<AbstractGraph> graphs = block.getGraphs();
                        for(int i = 0; i < graphs.size(); i++) {
                            if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                                return;
                        }
                        block.add(graphTitle);
                        block.makeGraphData();
                        setPivotState(pivotState);
                    }
                }
            }
            if(rotate_blocks != null){
                for(int j = 0; j < rotate_blocks.size(); j++) {
                    Block block = rotate_blocks.elementAt(j);
                    if(block.getTitle().equals("거래량")){
                        Vector<AbstractGraph> graphs = block.getGraphs();
                        for(int i = 0; i < graphs.size(); i++) {
                            if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                                return;
                        }
                        block.add(graphTitle);
                        block.makeGraphData();
                        setPivotState(pivotState);
                    }
                }
            }
            return;
        }

        if(this.basic_block != null) {
            Vector<AbstractGraph> graphs = this.basic_block.getGraphs();
            for(int i = 0; i < graphs.size(); i++)
                if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                    return;
            this.basic_block.add(graphTitle);
            this.basic_block.makeGraphData();
            reSetUI(false);
        }
    }

    /**
     * Restore-time addBlock: no market query, no size-info update and no repaint.
     */
    public void addBlock_Storage(String title)
    {
        if(checkBlock(title)) return;
        if(_cvm.isStandGraph()) return;

        Block block = makeBlock(0, blocks.size(),title);
        block.setProperties("지표 Data",1,_cvm.getScaleLineType());
        Rect bc = chart_bounds;
        block.setBounds(0,(int)(bc.height()*0.2),bc.width()-TP_WIDTH,(int)((bc.height()-viewH)*0.2)+(int)(bc.height()*0.2), true);
        addBlock(block);
        block.makeGraphData();
        reSetUI(false);
    }

	/**
	 * Switches the price style from a menu choice. The requested name is saved as m_strCandleType
	 * before the tick override, so a 1-tick period can show a line while the preference stays
	 * unchanged. Leaves stand-graph mode and needs a price block with a draw tool.
	 */
	public synchronized void changeBlock(String str){

        String procCandle = COMUtil.dataTypeName;
        m_strCandleType=str;
        //틱 1분 상황에서는 라인차트로.
        if(procCandle.equals("0") && _cdm.getTerm()==1)
            str="라인";

		isBlockChanged=true;
	    COMUtil.selectedJipyo = str;

		if(_cvm.isStandGraph())
            setScrollBar(100000);
 		_cvm.setStandGraph(false);

        // A saved view count means show-all was active; returning to the newest bars restores it.
        if(_cvm.preViewNum >= 0)
        {
            setScrollBar(100000);
        }

	    Block bb = basic_block;
	    //main 차트 인덱스
	    int idx = 0;

		DrawTool dt = bb.getGraphs().elementAt(idx).getDrawTool().elementAt(0);
		if(str.equals("캔들"))
            str="일본식봉차트";
		else if(str.equals("바"))
            str="미국식봉차트";
		else if(str.equals("라인"))
            str="종가선차트";
        else if(str.equals("Log"))
            str="로그차트";
        else if(str.equals("Linear"))
            str="선형차트";

				Vector<AbstractGraph> gs = bb.getGraphs();
				if(str.equals("일본식봉차트"))
                {
							dt.setDrawType1(0);
							dt.setDrawType2(0);
				}
				else if(str.equals("미국식봉차트"))
				{
							dt.setDrawType1(0);
							dt.setDrawType2(1);
				}
				else if(str.equals("바(시고저종)"))
				{
							dt.setDrawType1(0);
							dt.setDrawType2(2);
				}
				else if(str.equals("영역라인"))
                {
							dt.setDrawType1(0);
							dt.setDrawType2(3);
				}	
				else if(str.equals("플로우형"))
                {
							dt.setDrawType1(0);
							dt.setDrawType2(4);
				}
				else if(str.equals("종가선차트"))
				{
							// The close-line and log styles repaint and return without a full
							// layout pass; the other styles also run reSetUI.
							dt.setDrawType1(1);
							dt.setDrawType2(0);
							bb.setLog(false);
							dt.setLog(false);
							for (int i=idx+1; i<gs.size(); i++) {
									AbstractGraph gg = gs.elementAt(i);

									Vector<DrawTool> ds = gg.getDrawTool();
									for (int j=0; j<ds.size(); j++) {
										gg.getDrawTool().elementAt(j).setLog(false);
									}
							}

                    repaintAll();

                    return;
				}
				else if(str.equals("로그차트"))
                    {
							dt.setDrawType1(0);
							dt.setDrawType2(0);
							bb.setLog(true);
							dt.setLog(true);
							_cvm.isLog=true;
							for (int i=idx+1; i<gs.size(); i++) {
									AbstractGraph gg = gs.elementAt(i);

									Vector<DrawTool> ds = gg.getDrawTool();
									for (int j=0; j<ds.size(); j++) {
										gg.getDrawTool().elementAt(j).setLog(true);
									}

							}
                    repaintAll();

                    return;
				}
				repaintAll();
				reSetUI(true);

	  }

        //  표준차트
    public void addStandBlock(String title)
	{
        // Adds a type-2 block that takes over the whole chart area in setUI1, shows all data,
        // records the stand-graph name and hides every delete button. The bottom margin drops by
        // 100 if it was 100 or more.
        synchronized(this) {
            if(checkBlock(title)) return;

            setVerticlaMode(false);
            Block block = makeBlock(0, blocks.size(),title);
            block.setBlockType(2);
            block.setProperties("지표 Data",1,_cvm.getScaleLineType());
            Rect bc = chart_bounds;
            block.setBounds(0,viewH+(int)(bc.height()*0.2),bc.width()-TP_WIDTH,(int)(bc.height()*0.2), true);
            addBlock(block);
            setScrollBar(100003);
            _cvm.setStandGraph(true);
            _cvm.setStandGraphName(title);
            block.makeGraphData();

            if(_cvm.Margin_B>= 100)
                _cvm.setMarginB(_cvm.Margin_B-100);

            reSetUI(true);

            for(int j = 0; j < blocks.size(); j++) {
                Block block1 = blocks.get(j);
                block1.setHideDelButton(true);
            }

        }
    }

    /**
     * Adds a block without duplicate or stand-graph checks and with placeholder bounds; reSetUI
     * places it.
     */
    public void addLargeBlock(String title)
    {
        setVerticlaMode(false);
        Block block = makeBlock(0, blocks.size(),title);
        block.setProperties("지표 Data",1,_cvm.getScaleLineType());

        Rect bc = chart_bounds;

        block.setBounds(0,(int)(getHeight()*0.2)+viewH,bc.width()-TP_WIDTH,(int)(bc.height()*0.2)-viewH, true);

        addBlock(block);
        block.makeGraphData();

        if(_cvm.Margin_B>= 100)
            _cvm.setMarginB(_cvm.Margin_B-100);

        reSetUI(true);
    }

    public void setPopupMenu(boolean use){
        _cvm.setUseSimpleMenu(use);
    }

    /**
     * Re-picks the window (all data for one-page charts, newest bars otherwise), rebuilds graphs
     * and repaints.
     */
    public void reset() {
        if (_cvm.isOnePage()) {
            setScrollBar(100003);
        } else {
            setScrollBar(100000);
        }

        try {
            makeGraphData();
            COMUtil.getMainBase().setCountText("");
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        repaintAll();
    }

    /**
     * Places the tooltip panel next to the crosshair. Width is 150 dp (180 dp for compare or
     * net-buy charts); height is 15 dp per row plus 5. It goes left of the touch with a 10 dp gap,
     * moves to the right when there is no room, and to x = 0 when that would leave the chart.
     * Positions are offset by this view's margins because the panel lives in the parent layout.
     */
    private void setViewPanel_Locatioin(int mouseX, int mouseY) {
        if (m_bShowToolTip || _cvm.isCrosslineMode) {
            int nCount = viewDatas.size();
            int nWidth = (int)COMUtil.getPixel(150);
            if (_cvm.chartType == COMUtil.COMPARE_CHART || _cvm.bNetBuyChart) {
                viewP.bCompareChart = true;
                nWidth = (int)COMUtil.getPixel(180);
            }

            int nHeight = nCount * (int)COMUtil.getPixel(15) + (int)COMUtil.getPixel(5);
            int nViewOffsetX = mouseX - nWidth - (int)COMUtil.getPixel(10);

            if (mouseX - (int)COMUtil.getPixel(10) < nWidth) {
                nViewOffsetX = mouseX + (int)COMUtil.getPixel(10);
            }

            if (nViewOffsetX + nWidth > (chart_bounds.width() - (int)COMUtil.getPixel(10))) {
                nViewOffsetX = 0;
            }
            Rect bounds;

            ViewGroup.MarginLayoutParams vg = (ViewGroup.MarginLayoutParams)getLayoutParams();
            // News charts use a fixed 140 × 70 dp box centred on the touch and kept 2 dp inside
            // either edge.
            if (_cvm.bIsNewsChart) {
                int nNewsWidth = (int)COMUtil.getPixel(140);
                int nNewsHeight = (int)COMUtil.getPixel(70);
                int nOffset = nNewsWidth / 2;
                nViewOffsetX = mouseX - nOffset;

                if (mouseX < nOffset) {
                    nViewOffsetX = (int)COMUtil.getPixel(2);
                } else if (mouseX > (chart_bounds.width() - nOffset)) {
                    nViewOffsetX = (chart_bounds.width() - nNewsWidth - (int)COMUtil.getPixel(2));
                }
                int right = nNewsWidth + nViewOffsetX;
                bounds = new Rect(nViewOffsetX, vg.topMargin - (int)COMUtil.getPixel(5), right, vg.topMargin + (int)COMUtil.getPixel(5)+ nNewsHeight);
            } else {
                bounds = new Rect(vg.leftMargin + nViewOffsetX, vg.topMargin, vg.leftMargin + nViewOffsetX + nWidth, vg.topMargin + nHeight);
            }
            viewP.setBounds(bounds);
        }

    }

    /**
     * Rebuilds the graph data of the visible blocks only; rotated blocks rebuild when they are
     * brought in.
     */
    public void makeGraphData() {
        if (blocks != null) {
            for (int i = 0; i < blocks.size(); i++) {
                blocks.elementAt(i).makeGraphData();
            }
        }
    }

    /**
     * Applies one "name=value" pair from the auxiliary message; ChartUtil maps the name to the
     * case number. Empty values are ignored. Values that must be numbers throw on bad input in
     * cases 1 and 15; elsewhere bad numbers are skipped or read as 0.
     */
    public void processTheCmdMsg(String infoName, String infoData) {
        if (infoData == null || infoData.length() == 0) return ;

        // index of the auxiliary message name
        int index = ChartUtil.getBojoMsgIndex(infoName);
        int count = 0;
        switch (index) {
            case 0:
                // "E" turns real-time on and replaces the data, "A" appends, anything else sets 2;
                // each also resets the volume unit to 1.
                if (infoData.equals("E")) {
                    useReal = true;
                    dataAddType = 0;
                } else if (infoData.equals("A")){
                    dataAddType = 1;
                } else {
                    dataAddType = 2;
                }
                _cdm.m_nVolumeUnit = 1;
                break;
            case 1:
                _cdm.setDateType(Integer.parseInt(infoData));
                break;

            case 2:
                // A literal "%d" is ignored; unparsable numbers give a real-time term of 0.
                if (!infoData.equals("%d")) {
                    try {
                        count = Integer.parseInt(infoData);
                    } catch (Exception e) {

                    }
                    _cdm.setRealAddTerm(count);
                }
                break;

            case 4:

                // Only the text after the first ':' names the packet format.
                int lastIndex = infoData.indexOf(":");
                if(lastIndex != -1)
                {
                    infoData = new String(infoData.substring(lastIndex+1));
                }

                int nPackCodeIndex = ChartUtil.getPacketFormatIndex(infoData);
                _cdm.setDateFormat(nPackCodeIndex);
                break;

            case 9:
                // Needs at least two ':' fields, the second holding "highest,lowest". A fifth
                // field, when present, is the base price.
                String[] getLines = infoData.split(":");
                int _comma = getLines[1].indexOf(",");
                _cdm.codeItem.strHighest = getLines[1].substring(0, _comma).trim();
                _cdm.codeItem.strLowest = getLines[1].substring(_comma+1).trim();
                if(getLines.length >= 5)
                    _cdm.codeItem.strGijun = getLines[4].trim();
                break;

            case 5:
                _cdm.codeItem.strGijun = infoData;
                break;

            case 10:
                if (infoData.equals("0")) {
                    useReal = false;
                } else {
                    useReal = true;
                }
                break;
            case 16:
                _cdm.setOpenTime(infoData);
                break;
            case 15:
                _cdm.setTickCount(Integer.parseInt(infoData));
                break;
            case 11:
                java.lang.String pdata = "";
                // A leading 'x' or 'X' becomes "× "; for example "x0.01" is stored as "× 0.01".
                if((new String(infoData.substring(0,1))).equalsIgnoreCase( "x") )
                    pdata = "× " +  (new String(infoData.substring(1) ));
                else
                    pdata = infoData;
                _cdm.setPriceFormat(pdata);
                break;
            case 13:
                // The price scale is the third ':' field of the first '|' part, with 'x' removed;
                // decimals = |log10(scale)|. Example: "x0.01" gives 2, applied as
                // setPriceFormat(10, 2). Bad values are ignored.
                String[] getFormats = infoData.split("\\|");
                if(getFormats.length>0){
                    getFormats = getFormats[0].split(":");
                    if(getFormats.length>=3) {
                        String strPriceData = getFormats[2].replace("x", "");
                        try{
                            int nPriceFormat = (int) Math.abs(Math.log10(Double.parseDouble(strPriceData)));
                            setPriceFormat(10, nPriceFormat);
                        }catch(Exception e){

                        }
                    }
                }
                break;
            case 14:
                // "count:기본거래량…" sets the volume unit; for example "1000:기본거래량" gives 1000.
                String[] getVolumeUnit  = infoData.split("\\|");
                if(getVolumeUnit.length>0){
                    getVolumeUnit = getVolumeUnit[0].split(":");
                    if(getVolumeUnit.length>=2) {
                        String price = getVolumeUnit[0];
                        String unit = getVolumeUnit[1];
                        if(unit.startsWith("기본거래량")) {
                            try{
                                _cdm.m_nVolumeUnit = Integer.parseInt(price);
                            }catch(Exception e){

                            }
                        }

                    }
                }
                break;
            case 12:
                if(_cdm != null)
                {
                    _cdm.codeItem.strMarket = infoData;
                    COMUtil.market = infoData;
                }
                break;

            default : break;
        }
    }

    public void update(Canvas g) {
        invalidate();
    }

    /**
     * Brings log/inverse settings into the draw tools, then invalidates. Outside api mode the
     * invalidate goes through mHandler, so this may be called from network or real-time threads.
     */
    public void repaintAll() {
        setLogChart();
        if (COMUtil.apiMode) {
            invalidate();
        } else {
            mHandler.post(new Runnable() {
                public void run() {
                    invalidate();
                }
            });
        }
    }

    /**
     * Draws user tools, trade markers and upper/lower limit tools, in that order. A drawing error
     * stops only the list it happened in. Stand-graph mode shows none of them.
     */
    private void drawAnalTool(Canvas g) {
        if (_cvm == null) return;
        if (_cvm.isStandGraph()) return;

        if (analTools != null) {
            try {
                int size = analTools.size();
                for (int i = 0; i < size; i++) {
                    AnalTool analTool = analTools.elementAt(i);

                    analTool.draw(g);
                    _cvm.setLineWidth(1.0f);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (analTradeTools != null) {
            try {
                int size = analTradeTools.size();
                for (int i = 0; i < size; i++) {
                    AnalTool analTool = analTradeTools.elementAt(i);
                    analTool.draw(g);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (analUpperLowerTools != null) {
            try {
                int size = analUpperLowerTools.size();
                for (int i = 0; i < size; i++) {
                    AnalTool upperLowerTool = analUpperLowerTools.elementAt(i);
                    upperLowerTool.draw(g);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds analysis tools saved for this code and period and attaches them to the first
     * visible block. Each stored item is a table with "title", a "location" vector of {date,
     * price} string pairs, and optional "lineThick", "color" ("r:g:b") and "useprice". Compare
     * charts have no stored tools.
     */
    private void addStrageAnalTool() {
        if (_cvm.chartType == COMUtil.COMPARE_CHART) return ;
        Vector analStorage = loadAnalToolBySymbol(); // 저장된 분석도구
        int adddedSize = 0;
        boolean bSendTr = false;

        // When the main frame's remembered storage symbol differs from the current symbol, stored
        // tools replace any pending items and the marker is cleared.
        if (COMUtil._mainFrame.m_storageSymbol != null && !COMUtil._mainFrame.m_storageSymbol.equals(COMUtil.symbol)) {
            _cvm.analItem = null;
            if (analStorage != null) {
                _cvm.analItem = (Vector)analStorage.get(0);
            }
            COMUtil._mainFrame.m_storageSymbol = null;
        }

        // Stored tools win when the analysis toolbar is enabled and this is not a "storageType"
        // request. Otherwise pending items are used and written back afterwards.
        if (analStorage != null && COMUtil.isAnalToolbar
        			&& !COMUtil.getSendTrType().equals("storageType") )	{
            _cvm.analItem = (Vector)analStorage.get(0);
        } else if (_cvm.analItem != null && _cvm.analItem.size() > 0) {
            adddedSize = _cvm.analItem.size();
            bSendTr = true;
        }

        if (_cvm.analItem != null) {
            adddedSize = _cvm.analItem.size();
        }


        if (_cvm.analItem != null && adddedSize > 0) {
            Vector<Block> chartBlocks = getBlocks();
            if (chartBlocks == null || chartBlocks.size() == 0) return;
            Block block = chartBlocks.get(0);
            Vector<AnalTool> tools = new Vector<AnalTool>();

            for (int i = 0; i < adddedSize; i++) {
                // Each tool is rebuilt from its title; the chained comparisons are the only
                // mapping from stored names to tool classes.
                Hashtable tTool = (Hashtable)_cvm.analItem.get(i);
                String classInfo = (String)tTool.get("title");
                Vector location = (Vector)tTool.get("location");
                String useprice = (String)tTool.get("useprice");

                AnalTool tempTool = null;

                if (classInfo.equals("추세선")) {
                    tempTool = new AChuseLineTool(block);
                } else if (classInfo.equals("수평선")) {
                    tempTool = new AHLineTool(block);
                } else if (classInfo.equals("수직선")) {
                    tempTool = new AVLineTool(block);
                } else if (classInfo.equals("사각형")) {
                    tempTool = new ARectTool(block);
                } else if (classInfo.equals("십자선")) {
                    tempTool = new ACrossLineTool(block);
                } else if (classInfo.equals("원형")) {
                    tempTool = new AOvalTool(block);
                } else if (classInfo.equals("삼등분선")) {
                    tempTool = new ADivTTool(block);
                } else if (classInfo.equals("사등분선")) {
                    tempTool = new ADivFTool(block);
                } else if (classInfo.equals("스피드라인")) {
                    tempTool = new ASpeedLineTool(block);
                } else if (classInfo.equals("갠팬")) {
                    tempTool = new AGannFanTool(block);
                } else if (classInfo.equals("하향갠팬")) {
                    tempTool = new AGannFanTool(block);
                    ((AGannFanTool) tempTool).setIsDown(true);
                } else if (classInfo.equals("갠그리드")) {
                    tempTool = new AGannGridTool(block);
                } else if (classInfo.equals("피보나치조정대")) {
                    tempTool = new APivoRetTool(block);
                } else if (classInfo.equals("피보나치시간대")) {
                    tempTool = new APivoTimeZoneTool(block);
                } else if (classInfo.equals("앤드류스피치포크")) {
                    tempTool = new AAndrewsPiTool(block);
                } else if (classInfo.equals("피보나치아크")) {
                    tempTool = new APivoArcTool(block);
                } else if (classInfo.equals("피보나치팬")) {
                    tempTool = new APivoFanTool(block);
                } else if (classInfo.equals("갠라인")) {
                    tempTool = new AGannLineTool(block);
                } else if (classInfo.equals("가속저항호")) {
                    tempTool = new ASpeedArcTool(block);
                } else if (classInfo.equals("가속저항팬")) {
                    tempTool = new ASpeedFanTool(block);
                } else if (classInfo.equals("사이클구간")) {
                    tempTool = new ACycleLinesTool(block);
                } else if (classInfo.equals("엘리어트파동선")) {
                    tempTool = new AElliotTool(block);
                } else if (classInfo.equals("직선회귀선")) {
                    tempTool = new ARegressionLineTool(block);
                } else if (classInfo.equals("직선회귀채널")) {
                    tempTool = new ARegressionLinesTool(block);
                } else if (classInfo.equals("삼각형")) {
                    tempTool = new ATriangleTool(block);
                } else if (classInfo.equals("좌측연장선")) {
                    tempTool = new ALeftLineTool(block);
                } else if (classInfo.equals("우측연장선")) {
                    tempTool = new ARightLineTool(block);
                } else if (classInfo.equals("양측연장선")) {
                    tempTool = new ABothLineTool(block);
                } else if (classInfo.equals("평행선")) {
                    tempTool = new AParallelTool(block);
                } else if (classInfo.equals("수직구간")) {
                    tempTool = new APerpendicularTool(block);
                } else if (classInfo.equals("각")) {
                    tempTool = new ADegreeTool(block);
                } else if (classInfo.equals("목표치NT")) {
                    tempTool = new ATargetNtTool(block);
                } else if (classInfo.equals("피보나치목표치")) {
                    tempTool = new AFiboTargetTool(block);
                } else if (classInfo.equals("대각선")) {
                    tempTool = new ADiagonalTool(block);
                } else if (classInfo.equals("그리기")) {
                    tempTool = new APencilLineTool(block);
                } else if (classInfo.equals("가격변화선")) {
                    tempTool = new APeriodReturnLineTool(block);
                }

                // an unknown tool title stops the restore
                if (tempTool == null) {
                    // An unknown title stops the restore; tools built before it are kept.
                    break;
                }

                for (int j = 0; j < location.size(); j++) {
                    String[] location1 = (String[])location.get(j);

                    try {
                        // Anchors that do not parse as numbers are skipped, so a tool may come
                        // back with fewer points.
                        tempTool.addAnalInfo(Double.parseDouble(location1[0]), Double.parseDouble(location1[1]));
                    } catch (NumberFormatException nfe) {

                    }
                }

                String lineThick = (String)tTool.get("lineThick");
                String color = (String)tTool.get("color");

                // Bad thickness or colour text keeps the tool's defaults.
                try {
                    if (lineThick != null) {
                        tempTool.setLineT(Integer.parseInt(lineThick));
                    }

                    if (color != null) {
                        String[] color1 = color.split(":");

                        if (color1.length >= 3) {
                            int[] acolor = new int[3];
                            acolor[0] = Integer.parseInt(color1[0]);
                            acolor[1] = Integer.parseInt(color1[1]);
                            acolor[2] = Integer.parseInt(color1[2]);
                            tempTool.setColor(acolor);
                        }
                    }
                } catch (Exception ex) {

                }

                if (useprice != null && useprice.equals("1")) {
                    _cvm.setUsePrice(true);
                }

                tools.add(tempTool);
            }
            // The rebuilt list replaces analTools completely.
            analTools = tools;

            if (bSendTr){
                saveAnalToolBySymbol();
            }

            // A normal load consumes the pending items. An append keeps them and clears the send
            // type instead, so the next full load sees them.
            if (!COMUtil.getSendTrType().equals("requestAddData")) {
                _cvm.analItem = null;
            } else {
                COMUtil.setSendTrType("");
            }
        }
    }

    /**
     * Draws the crosshair for the current touch and fills the tooltip rows. A touch on an analysis
     * tool selects that tool and ends drawing instead. Row content depends on block type: special
     * type-2 charts, the price block with OHLC and change rates, or compare series.
     */
    private void drawAnalTool_MouseMove(Canvas g) {
        Rect bounds = _cvm.getBounds();
        // Hit area: the x-scale's horizontal range over the full chart height.
        tmpRect.set(xscale.getBounds().left, bounds.top, xscale.getBounds().right, bounds.bottom);
        Rect absBound = tmpRect;

        Point mouseP = pressPoint;
        // Outside the area the crosshair is dropped, unless crossline mode keeps it pinned to the
        // top-right corner.
        if (!absBound.contains(curPoint.x, curPoint.y)) {
            if (_cvm.isCrosslineMode == false) {
                return;
            }
            curPoint.x = absBound.right;
            curPoint.y = absBound.top;
        }

        int index = getXToDate(curPoint.x);
        // The line snaps to the centre of the bar under the finger rather than the raw x.
        int x = (int) xscale.getDateToX(index);

        if (index < 0) {
            return;
        }
        /**
         * formatDatas[0] : date
         * formatDatas[1] : open
         * formatDatas[2] : High
         * formatDatas[3] : Low
         * formatDatas[4] : Close
         * formatDatas[5] : Volume
         */
        _cvm.curIndex = index;
        // Formatted values for the bar; the order is given in the comment above.
        String[] formatDatas = _cdm.getFormatDatas(index);

        if (formatDatas.length < 1) {
            return;
        }
        float priceY = 0;
        // The horizontal line follows the close price. Format indexes 14–16 are multiplied by
        // 10000 before conversion. Compare charts follow the finger's y instead.
        if (basic_block.getYScale() != null) {
            YScale yScl = basic_block.getYScale()[0];
            double tmp = 0;
            if (_cvm.chartType != COMUtil.COMPARE_CHART) {
                String price = _cdm.getData("종가", index);
                if (price.length() > 0) {
                    tmp = Double.parseDouble(price);
                    if (yScl.format_index == 14 || yScl.format_index == 15 || yScl.format_index == 16) {
                        tmp *= 10000.0f;
                    }
                }
            }
            try {
                priceY = yScl.priceToY(tmp);
            } catch (Exception e) {
            }
            if (_cvm.chartType == COMUtil.COMPARE_CHART) {
                priceY = curPoint.y;
            }
        }

        if (_cdm.getCount() > 0) {
            // A tool under the press point is selected and its popup bar shown; the crosshair is
            // not drawn that frame.
            if (selectedAnalTool(mouseP)) {
                return;
            }
        }

        if (m_bShowToolTip == false && _cvm.isCrosslineMode == false) {
            return;
        }

        if (viewP != null) {
            // Rows are rebuilt from scratch each frame.
            viewDatas = new Vector<Hashtable<String, String>>();
            int bsize = blocks.size();
            Block blk = null;
            AbstractGraph grh = null;
            DrawTool dt = null;
            for (int i = 0; i < bsize; i++) {
                blk = blocks.get(i);
                // Type-2 blocks (renko, 삼선전환도, Kagi, 스윙, 역시계곡선) have their own series length, so
                // the index is recomputed against that length and clamped to its last entry.
                // Earlier rows are cleared because such a chart replaces everything else.
                if (blk.getBlockType() == 2) {
                    int gsize = blk.getGraphs().size();
                    viewDatas.clear();
                    for (int j = 0; j < gsize; j++) { // 그래프..
                        grh = blk.getGraphs().get(j);
                        for (int k = 0; k < grh.getDrawTool().size(); k++) {
                            dt = grh.getDrawTool().get(k);
                            // Renko average lines show their own value; the renko body shows date
                            // and close from the variable-length packets.
                            if (xscale != null && dt.getTitle().equals("렌코")) {
                                double closes[] = _cdm.getSubPacketData("variable_close");
                                String tDates[] = _cdm.getStringData("variable_자료일자");
                                if (closes == null) {
                                    return;
                                }
                                int closeslen = closes.length;
                                index = getXToDateWithCount(curPoint.x, closeslen);
                                int pos = index;
                                if (pos >= closeslen) {
                                    pos = closeslen - 1;
                                }

                                if (dt.getTitle().startsWith("렌코이평")) {
                                    viewDatas.add(getViewPanelItem(dt.subTitle, dt.getFormatData(pos)));
                                } else {

                                    if (tDates != null) {
                                        viewDatas.add(getViewPanelItem("날짜", tDates[pos]));
                                    }

                                    if (closes != null) {
                                        viewDatas.add(getViewPanelItem("가격", _cdm.getFormatData("variable_close", pos)));
                                    }
                                }
                            } else if (dt.getTitle().equals("역시계곡선")) {
                                // 역시계곡선 rows: date, volume (scientific notation converted to an
                                // integer first) and price at the clamped index.
                                double vols[] = _cdm.getSubPacketData(dt.getPacketTitle());
                                String vols_string[] = _cdm.getStringData(dt.getPacketTitle() + "_거래량스트링");

                                int volslen = vols.length;
                                index = getXToDateWithCount(curPoint.x, volslen);
                                int pos = index;
                                if (pos >= volslen) {
                                    pos = volslen - 1;
                                }

                                viewDatas.add(getViewPanelItem("날짜", formatDatas[0]));

                                if (vols_string != null) {
                                    try {
                                        String formatVolPrice = vols_string[pos];
                                        if (formatVolPrice.indexOf("e") != -1 || formatVolPrice.indexOf("E") != -1) {
                                            try {
                                                formatVolPrice = "" + Double.valueOf(formatVolPrice.trim()).intValue();
                                            } catch (Exception e) {
                                            }
                                        }

                                        formatVolPrice = COMUtil.format(formatVolPrice, 0, 3);
                                        viewDatas.add(getViewPanelItem("거래량", formatVolPrice));
                                    } catch (Exception e) {
                                    }
                                }
                                if (vols != null) {
                                    try {
                                        String formatAmt = ChartUtil.getFormatedData(String.valueOf(vols[pos]), _cdm.getPriceFormat());
                                        viewDatas.add(getViewPanelItem("가격", formatAmt));
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            else if (dt.getTitle().equals("삼선전환도")) {
                                // 삼선전환도 rows: date, an open (the high when open equals close) and
                                // close.
                                String tDates[] = _cdm.getStringData("variable_자료일자");
                                double closes[] = _cdm.getSubPacketData("variable_close");
                                double opens[] = _cdm.getSubPacketData(dt.getPacketTitle() + "_open");
                                double highs[] = _cdm.getSubPacketData(dt.getPacketTitle() + "_high");
                                if (closes == null) {
                                    return;
                                }
                                int closeslen = tDates.length;
                                index = getXToDateWithCount(curPoint.x, closeslen);
                                int pos = index;
                                if (pos >= closeslen) {
                                    pos = closeslen - 1;
                                }

                                if (tDates != null) {
                                    viewDatas.add(getViewPanelItem("날짜", tDates[pos]));
                                }

                                if (opens != null) {
                                    if (opens[pos] == closes[pos]) {
                                        viewDatas.add(getViewPanelItem("시가", ChartUtil.getFormatedData(String.valueOf(highs[pos]), _cdm.getPriceFormat())));
                                    } else {
                                        viewDatas.add(getViewPanelItem("시가", ChartUtil.getFormatedData(String.valueOf(opens[pos]), _cdm.getPriceFormat())));
                                    }
                                }
                                if (closes != null) {
                                    viewDatas.add(getViewPanelItem("종가", ChartUtil.getFormatedData(String.valueOf(closes[pos]), _cdm.getPriceFormat())));
                                }
                            } else if (dt.getTitle().equals("Kagi") || dt.getTitle().equals("스윙")) {
                                // Kagi and 스윙 rows: date and price from the variable-length
                                // packets.
                                double closes[] = _cdm.getSubPacketData("variable_close");
                                String tDates[] = _cdm.getStringData("variable_자료일자");
                                if (closes == null) {
                                    return;
                                }
                                int closeslen = closes.length;
                                index = getXToDateWithCount(curPoint.x, closeslen);
                                int pos = index;
                                if (pos >= closeslen) {
                                    pos = closeslen - 1;
                                }

                                if (tDates != null) {
                                    viewDatas.add(getViewPanelItem("날짜", tDates[pos]));
                                }

                                if (closes != null) {
                                    viewDatas.add(getViewPanelItem("가격", ChartUtil.getFormatedData(String.valueOf(closes[pos]), _cdm.getPriceFormat())));
                                }
                            }
                        }
                    }
                }
                else if (blk.isBasicBlock() == true) {
                    // Price block: "그물차트" and "매물대" have no tooltip rows. Each overlay graph after
                    // the first adds a header row with its title, except on investor charts.
                    int gsize = blk.getGraphs().size();
                    for (int j = 0; j < gsize; j++) { // 그래프..
                        grh = blk.getGraphs().get(j);
                        if (grh.getGraphTitle().equals("그물차트") || grh.getGraphTitle().equals("매물대"))
                            continue;
                        if (!_cvm.bInvestorChart && j >= 1) {
                            viewDatas.add(getViewPanelItem(grh.getGraphTitle(), ""));
                        }


                        for (int k = 0; k < grh.getDrawTool().size(); k++) { // 그래프툴..
                            dt = grh.getDrawTool().get(k);

                            // The close draw tool adds the date row, then close, open, high and
                            // low with rates. Rates are measured against the standard price when
                            // one is set, otherwise against the previous bar's close; the first
                            // bar is compared with itself.
                            if (dt.getTitle().equals("종가")) { // 윗부분
                                viewDatas.add(getViewPanelItem(formatDatas[0], ""));

                                // A zero value in field 1 hides the open/high/low rows.
                                double vlmStat = 0;
                                try {
                                    vlmStat = Double.parseDouble(_cdm.getDatas(index)[1]);
                                } catch (Exception e) {
                                }

                                if (index >= 0) {
                                    String[] curData = _cdm.getDatas(index);
                                    String[] beforeData = null;
                                    if (index == 0) {
                                        beforeData = _cdm.getDatas(index);
                                    } else {
                                        beforeData = _cdm.getDatas(index - 1);
                                    }
                                    if (_cdm.codeItem.strStandardPrice != null && _cdm.codeItem.strStandardPrice.length() > 0) {
                                        // A standard price with more than two '|' parts uses its
                                        // first part.
                                        String strPrice[] = _cdm.codeItem.strStandardPrice.split("\\|");
                                        if (strPrice.length > 2) {
                                            viewDatas.add(getViewPanelItem("종가", formatDatas[4] + "(" + COMUtil.getRate(curData[4], strPrice[0]) + ")"));
                                        } else {
                                            viewDatas.add(getViewPanelItem("종가", formatDatas[4] + "(" + COMUtil.getRate(curData[4], _cdm.codeItem.strStandardPrice) + ")"));
                                        }
                                    } else {
                                        viewDatas.add(getViewPanelItem("종가", formatDatas[4] + "(" + COMUtil.getRate(curData[4], beforeData[4]) + ")"));
                                    }
                                    if (!_cvm.bStandardLine && vlmStat != 0) {
                                        viewDatas.add(getViewPanelItem("시가", formatDatas[1] + "(" + COMUtil.getRate(curData[1], beforeData[4]) + ")"));
                                        viewDatas.add(getViewPanelItem("고가", formatDatas[2] + "(" + COMUtil.getRate(curData[2], beforeData[4]) + ")"));
                                        viewDatas.add(getViewPanelItem("저가", formatDatas[3] + "(" + COMUtil.getRate(curData[3], beforeData[4]) + ")"));
                                    }
                                } else {
                                    viewDatas.add(getViewPanelItem("종가", formatDatas[4]));
                                    if (vlmStat > 0) {
                                        viewDatas.add(getViewPanelItem("시가", formatDatas[1]));
                                        viewDatas.add(getViewPanelItem("고가", formatDatas[2]));
                                        viewDatas.add(getViewPanelItem("저가", formatDatas[3]));
                                    }
                                }
                                // Volume shows its change rate against the previous bar, except on
                                // the first bar.
                                if (!_cvm.bStandardLine && vlmStat > 0) {
                                    if (index == 0) {
                                        viewDatas.add(getViewPanelItem("거래량", formatDatas[5]));
                                    } else {
                                        String[] curData = _cdm.getDatas(index);
                                        String[] beforeData = _cdm.getDatas(index - 1);
                                        viewDatas.add(getViewPanelItem("거래량", formatDatas[5] + "(" + COMUtil.getRate_Vol(curData[5], beforeData[5]) + ")"));
                                    }
                                }
                            } else if (_cvm.chartType == COMUtil.COMPARE_CHART) {
                                // Compare series: one date row on the first tool, then each series
                                // named from arrNames (cut to 12 chars, or 11 plus "..." for
                                // foreign futures) with value and percent change.
                                viewP.bCompareChart = true;

                                if (k == 0) {
                                    viewDatas.add(getViewPanelItem(formatDatas[0], ""));
                                }

                                String jn = formatDatas[0];

                                if (k < arrNames.size()) {
                                    jn = arrNames.get(k);
                                }

                                if (jn.length() > 12) {
                                    if (COMUtil.bIsForeignFuture) {
                                        jn = jn.substring(0, 11) + "...";
                                    } else {
                                        jn = jn.substring(0, 8);
                                    }
                                }

                                viewDatas.add(getViewPanelItem(jn, dt.getFormatData(index) + "(" + dt.getCompareData(index) + "%)"));
                            } else if (_cvm.bRateCompare || _cvm.bInvestorChart) {
                                if (j == 0) {
                                    viewDatas.add(getViewPanelItem(formatDatas[0], ""));
                                }

                                if (dt.isVisible()) {
                                    viewDatas.add(getViewPanelItem(dt.subTitle, dt.getFormatData(index)));
                                }
                            } else {
                                // Other overlays use English indicator names; average lines pass
                                // their title plus position to pick the matching period.
                                if (dt.isVisible()) {
                                    if (dt.getTitle().startsWith("이평")) {
                                        viewDatas.add(getViewPanelItem(COMUtil.jipyoNameToEng(dt.getTitle()), dt.getFormatData(index, dt.getTitle() + k)));
                                    } else {
                                        viewDatas.add(getViewPanelItem(COMUtil.jipyoNameToEng(dt.getTitle()), dt.getFormatData(index)));
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // Non-price blocks add rows only on compare charts, with names cut to 8
                    // characters.
                    if (_cvm.chartType == COMUtil.COMPARE_CHART) {
                        int gsize = blk.getGraphs().size();
                        for (int j = 0; j < gsize; j++) { // 그래프..
                            grh = blk.getGraphs().get(j);
                            for (int lp = 0; lp < grh.getDrawTool().size(); lp++) {
                                dt = grh.getDrawTool().get(lp);

                                String jn = formatDatas[0];

                                if (lp < arrNames.size()) {
                                    jn = arrNames.get(lp);
                                }

                                if (jn.length() > 8) {
                                    jn = jn.substring(0, 8);
                                }

                                viewDatas.add(getViewPanelItem(jn, dt.getFormatData(index) + "(" + dt.getCompareData(index) + "%)"));
                            }
                        }
                    }
                }
            }
        }

        if (_cvm.bIsNewsChart) {
            showVertLineWithCircle(g, x, bounds.bottom, bounds, viewDatas);
            YScale yscale = blocks.get(0).getYScale()[0];
        }

        // Vertical line at the bar centre and horizontal line at the price, then the panel is
        // placed next to the crossing point, offset by the left margin.
        _cvm.drawLine(g, x, bounds.top, x, bounds.bottom, CoSys.crossline_col, 1.0f);
        _cvm.drawLine(g, bounds.left, priceY, bounds.right, priceY, CoSys.crossline_col, 1.0f);

        setViewPanel_Locatioin(x + _cvm.Margin_L, (int) priceY);

        viewP.setProcessPresentData(null, viewDatas, _cvm.bInvestorChart);
    }

    /**
     * One-entry table so the key/value pair keeps its place in the row Vector.
     */
    private Hashtable<String, String> getViewPanelItem(String key, String value) {
        Hashtable<String, String> data = new Hashtable<String, String>();
        data.put(key, value);
        return data;
    }

    /**
     * Indicator blocks redraw their titles with values at the touched bar; the price block is
     * handled by the tooltip instead.
     */
    private void drawTitleData() {

        int dataIndex = getXToDate(curPoint.x);

        int blocksize = blocks.size();
        for (int i = 0; i < blocksize; i++) {
            Block blk = blocks.get(i);
            if (blk.isBasicBlock() == false) {
                blk.setGraphDataTitle(dataIndex);
            }
        }
    }

    /**
     * A block's close button only works in toolbar state 9999. On an inactive chart the first
     * press just selects this chart. On the active chart the block is removed and the
     * configuration saved.
     */
    public void closeButtonClicked(String subTitle) {
        if (_cvm.getToolbarState() != 9999) {
            return;
        }
        if (!COMUtil._neoChart.equals(this)) {
            selectBaseChart();
            selectChart();
        } else {
            removeBlock(subTitle);

            COMUtil.setSavePeriodChartSave();
            if (userProtocol != null) {
                userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
            }
            nChangeFlag = 1;
        }
    }

    /**
     * Recomputes title areas of indicator blocks only; resetTitleBoundsAll also includes the price
     * block and its pivot bounds.
     */
    public void resetTitleBounds() {
        int lp, bsize;
        Block blk = null;

        bsize = blocks.size();
        for (lp = 0; lp < bsize; lp++) {
            blk = blocks.get(lp);
            if (blk.isBasicBlock() == false) {
                blk.resetTitleBounds();
            }
        }
    }

    public void resetTitleBoundsAll() {
        int lp, bsize;
        Block blk = null;

        bsize = blocks.size();
        for (lp = 0; lp < bsize; lp++) {
            blk = blocks.get(lp);
            blk.resetTitleBounds();
            if (blk.isBasicBlock() == true) {
                basic_block.setBounds_Pivot(false);
            }
        }
    }

	/**
	 * Draws the drag preview: the resize bar, the swap outlines, or a rough version of the tool
	 * being placed, from pressPoint to curPoint according to the toolbar state. Most tool previews
	 * use the view model's tool colour.
	 */
	private void drawAnalTool_MouseDrag(Canvas canvas) {
		if( _cvm.isResize() ) {
			_cvm.drawFillRect(canvas, 1, currY, chart_bounds.width()-TP_WIDTH, COMUtil.getPixel(3), CoSys.at_col, 1);
		} else if( _cvm.isChange() ) {
			// stdy stays -1 on the first frame, so only the source outline is drawn; later frames
			// add a gray copy at the finger's height.
			int stdy = -1;
			if( selectedChangeBlock == null ) {
				selectedChangeBlock = getChartBlock(curPoint);
				if( selectedChangeBlock != null)
					changeRect = selectedChangeBlock.getOutBounds();
			} else {
				stdy = curPoint.y;
			}
			if( changeRect != null ) {
				_cvm.drawRect(canvas, changeRect.left, changeRect.top, changeRect.width(), changeRect.height(), CoSys.GREEN);
				if( stdy > -1 ) {
					_cvm.drawRect(canvas, changeRect.left, stdy, changeRect.width(), changeRect.height(), CoSys.GRAY);
				}
			}
		} else {
			Rect r = _cvm.getBounds();
			// preview of the tool selected in the toolbar while it is being dragged
			switch(_cvm.getToolbarState()) {
			// Rectangle from the two corners whichever way the drag goes; width and height are
			// kept positive.
			case 50004: {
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
			// Straight two-point tools preview as a single line.
			case 50018: _cvm.drawLine(canvas, pressPoint.x, pressPoint.y, curPoint.x, curPoint.y, CoSys.at_col, 1); break;
			case 50003:
			// Vertical-line tools preview a full-height line at the finger.
			case 50012: _cvm.drawLine(canvas, curPoint.x, r.top, curPoint.x, r.bottom, CoSys.GRAY, 1); break;
			case 50005: {
					_cvm.drawLine(canvas, curPoint.x + _cvm.Margin_L, r.top, curPoint.x + _cvm.Margin_L, r.bottom, CoSys.at_col, 1);
					_cvm.drawLine(canvas, r.left + _cvm.Margin_L , curPoint.y, r.left + r.right - TP_WIDTH - (_cvm.Margin_L + _cvm.Margin_R) , curPoint.y, CoSys.at_col, 1);
				}
				break;
			case 50002:
			// Horizontal price line with its price label. During a y-scale zoom the colour follows
			// the skin; otherwise the line appears only while the finger is within 10 dp below the
			// price y-scale.
			case 60001: {
					// horizontal line with the price at the touched height
					if( m_nOrgViewNum > 0 ) {
						int x1 = r.left + r.right - TP_WIDTH - (_cvm.Margin_L + _cvm.Margin_R);
						int x2x = r.left + _cvm.Margin_L + (int)COMUtil.getPixel(10);
						int[] color = (_cvm.getSkinType() == 0) ? CoSys.WHITE : CoSys.BLACK;
						_cvm.setLineWidth((float)1.0);
						_cvm.drawLine(canvas, r.left + _cvm.Margin_L, curPoint.y, x1, curPoint.y, color, 1);

						double data = basic_block.getYScale()[0].getChartPrice(curPoint.y);
						String sdata = ChartUtil.getFormatedData(""+data, _cdm.getPriceFormat());
						int rh = (int)COMUtil.getPixel(15);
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
					// Divider tools mark both x positions across the graph of the tool being
					// built, so analTools must hold that tool.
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
			// Extends the line from the press point to the left edge (x = 0) or to the graph's
			// right edge rw with slope d = |dy| / |dx|. Example: press (200,300) and finger
			// (250,250) give d = 1, so the line ends at (rw, 300 - (rw - 200)).
			case 50022:
			{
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

			// Left extension: the line continues past the press point toward x = 0.
			case 50041:
			{
				double d1 = Math.abs(pressPoint.y-curPoint.y);
				double d2 = Math.abs( pressPoint.x-curPoint.x );
				double d = d1/d2;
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

			// Right extension: the line runs from one of the points to the graph's right edge.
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

			// Line extended both ways, from the right edge rw to x = 0.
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

			// Parallel tool: the dragged line plus horizontal lines at both ends' heights.
			case 50044:
			{
				Rect r2 = analTools.lastElement()._ac.getGraphBounds();
				int rw = r2.left+r2.width();
				_cvm.drawLine(canvas, pressPoint.x,  pressPoint.y, curPoint.x, curPoint.y, CoSys.at_col,1);
				_cvm.drawLine(canvas, 0, pressPoint.y, rw, pressPoint.y, CoSys.at_col,1);
				_cvm.drawLine(canvas, 0, curPoint.y, rw, curPoint.y, CoSys.at_col,1);
			}
			break;

			// Perpendicular tool: the dragged line plus vertical lines at both ends.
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

			// Multi-point tools draw themselves with the points added so far.
			case 50013:
			case 50047:
			case 50048: analTools.lastElement().draw(canvas); break;

			default: break;
			}
		}
	}

	/**
	 * Clears the buffer to the skin's background (transparent, dark, or white / off-white), draws
	 * all blocks under the chart lock, and frames a selected chart: 2 px yellow on the dark skin,
	 * 6 px crossline colour otherwise.
	 */
	private void drawBuffer(Canvas canvas) {
		if(_cvm == null)
			return;
		if( COMUtil.bIsAutoTheme )
			_cvm.setSkinType( COMUtil.currentTheme );
		if( _cvm.bIsTransparent ) {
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
		// Held on the same lock as the data loaders, so a frame never draws half-loaded data.
		synchronized(this) {
			drawBlocks(canvas);
		}
		// Touch overlays are drawn by drawChart, after the analysis tools.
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

    /**
     * Draws each block plus the y-scale and x-scale background strips and frame lines, with a path
     * for each chart kind. Text size follows the font-size button: 0 gives base - 6, 2 gives base
     * + 6, anything else the base size.
     */
    public void drawBlocks(Canvas gc) {
        if(xscale != null && blocks != null) {
            int[] f_rgb = {255, 255, 255};
            int[] f_xscale_comp_rgb = {255, 255, 255};
            int[] f_rgb2 = {204, 204, 204};

            if (COMUtil._mainFrame.g_nFontSizeBtn == 0) {
                _cvm.mPaint_Text.setTextSize(COMUtil.nFontSize_paint - 6);
            } else if (COMUtil._mainFrame.g_nFontSizeBtn == 1) {
                _cvm.mPaint_Text.setTextSize(COMUtil.nFontSize_paint);
            } else if (COMUtil._mainFrame.g_nFontSizeBtn == 2) {
                _cvm.mPaint_Text.setTextSize(COMUtil.nFontSize_paint + 6);
            } else {
                _cvm.mPaint_Text.setTextSize(COMUtil.nFontSize_paint);
            }

            // Dark-skin colours for the strips and frame lines.
            if (_cvm.getSkinType() == 0) {
                f_rgb[0] = 59; f_rgb[1] = 59; f_rgb[2] = 59;
                f_xscale_comp_rgb[0] = 47; f_xscale_comp_rgb[1] = 47; f_xscale_comp_rgb[2] = 47;
                f_rgb2[0] = 66; f_rgb2[1] = 65; f_rgb2[2] = 70;

            }

            // News charts frame each block and fill the x-scale strip white before the normal
            // drawing below.
            if (_cvm.bIsNewsChart) {
                int [] rgb = {255, 255, 255};
                for(int i = 0 ; i < blocks.size() ; i++) {
                    Block block = blocks.elementAt(i);
                    Rect out_bounds = block.getOutBounds();

                    block.drawBound(gc);

                    if(i == 0) {
                        _cvm.drawFillRect(gc, chart_bounds.left,
                                chart_bounds.bottom - (_cvm.XSCALE_H - COMUtil.getPixel(1)), out_bounds.right,
                                _cvm.XSCALE_H, rgb, 1.0f);
                    }
                    _cvm.drawLine(gc, out_bounds.left, out_bounds.top + 1, chart_bounds.right,
                            out_bounds.top + 1, CoSys.WHITE, 0.3f);
                }
            }

            // no data: only the block frames are drawn
            if(_cdm.getCount() < 1 && !_cvm.bIsLineChart && !_cvm.bIsLine2Chart) {
                // With no data only frames and strip fills are drawn, except for line-type charts.
                if(!COMUtil.deviceMode.equals("honeycomb")) {
                    if(_cvm.m_bCurrentChart || _cvm.bIsMiniBongChart || _cvm.bInvestorChart || (_cvm.bIsLineFillChart && !_cvm.bIsHighLowSign)) {
                        for(int i = 0 ; i < blocks.size() ; i++) {
                            Block block = blocks.elementAt(i);
                            Rect out_bounds = block.getOutBounds();
                            _cvm.drawFillRect(gc, out_bounds.left, out_bounds.top,
                                    out_bounds.width(), out_bounds.height(), f_rgb, 1.0f);
                            block.drawBound(gc);
                        }
                    } else {
                        for(int i = 0 ; i < blocks.size() ; i++) {
                            Block block = blocks.elementAt(i);
                            Rect out_bounds = block.getOutBounds();

                            block.drawBound(gc);

                            if(i == 0) {
                                _cvm.drawFillRect(gc, out_bounds.right, out_bounds.top,
                                        chart_bounds.width() - out_bounds.right, chart_bounds.height(), f_rgb, 1.0f);
                                _cvm.drawFillRect(gc, chart_bounds.left,
                                        chart_bounds.bottom - (_cvm.XSCALE_H - COMUtil.getPixel(1)), chart_bounds.right,
                                        _cvm.XSCALE_H, f_xscale_comp_rgb, 1.0f);
                            }

                            _cvm.drawLine(gc, out_bounds.left, chart_bounds.top + 1, chart_bounds.right,
                                    chart_bounds.top + 1, f_rgb2, 1.0f);
                            _cvm.drawLine(gc, out_bounds.left, out_bounds.top + 1, chart_bounds.right,
                                    out_bounds.top + 1, f_rgb2, 1.0f);
                            _cvm.drawLine(gc, out_bounds.right, out_bounds.top, out_bounds.right, chart_bounds.bottom,
                                    f_rgb2, 1.0f);
                        }
                    }
                } else {
                    for(int i = 0 ; i < blocks.size() ; i++) {
                        blocks.elementAt(i).drawBound(gc);
                    }
                }
            } else {
                if(COMUtil.deviceMode.equals("honeycomb")) {
                    // Honeycomb: a type-2 block hides all others; otherwise all blocks are drawn,
                    // then the x-scale.
                    Block chart_block = getChartBlockByType(2);
                    if(chart_block != null) {
                        chart_block.draw(gc);
                        drawXScale(gc, chart_block);
                    }
                    else {
                        for(int i = 0 ; i < blocks.size() ; i++) {
                            blocks.elementAt(i).draw(gc);
                        }
                        drawXScale(gc, chart_block);
                    }
                } else {
                    Block chart_block = getChartBlockByType(2);
                    // A type-2 block fills the y-scale column and x-scale strip, then gets the
                    // frame lines.
                    if(chart_block != null) {
                        Rect bounds = chart_block.getOutBounds();

                        _cvm.drawFillRect(gc, bounds.right, bounds.top, chart_bounds.width() - bounds.right,
                                chart_bounds.height(), f_rgb, 1.0f);
                        _cvm.drawFillRect(gc, chart_bounds.left,
                                chart_bounds.bottom - (_cvm.XSCALE_H - COMUtil.getPixel(1)), chart_bounds.right,
                                _cvm.XSCALE_H, f_xscale_comp_rgb, 1.0f);

                        chart_block.draw(gc);

                        drawXScale(gc, chart_block);

                        // Frame lines are 1 dp; the width is reset to 1 afterwards.
                        _cvm.setLineWidth_Fix(COMUtil.getPixel(1));

                        _cvm.drawLine(gc, bounds.left, chart_bounds.top + 1, chart_bounds.right,
                                chart_bounds.top + 1, f_rgb2, 1.0f);
                        _cvm.drawLine(gc, bounds.left, bounds.top + 1, chart_bounds.right,
                                bounds.top + 1, f_rgb2, 1.0f);

                        _cvm.drawLine(gc, bounds.right, bounds.top,
                                bounds.right, chart_bounds.bottom, f_rgb2, 1.0f);
                        _cvm.drawLine(gc, chart_bounds.right - 1,
                                chart_bounds.top + 1, chart_bounds.right - 1, chart_bounds.bottom, f_rgb2, 1.0f);

                        _cvm.setLineWidth(1.0f);
                    } else {
                        if(_cvm.bIsMiniBongChart) {

                            for(int i = 0 ; i < blocks.size() ; i++) {
                                Block block = blocks.elementAt(i);
                                Rect bounds = block.getOutBounds();

                                _cvm.drawFillRect(gc, bounds.left, bounds.top,
                                        bounds.width(), bounds.height(), f_rgb, 1.0f);

                                _cvm.setLineWidth_Fix(COMUtil.getPixel(1));
                                _cvm.drawLine(gc, bounds.left, bounds.bottom,
                                        chart_bounds.right, bounds.bottom, CoSys.WHITE, 1.0f);
                                _cvm.setLineWidth(1.0f);
                            }
                            for(int i = 0 ; i < blocks.size() ; i++) {
                                blocks.elementAt(i).draw(gc);
                            }
                        } else if( !_cvm.m_bCurrentChart && !_cvm.bIsInnerText ) {
                            // Normal chart: the y-scale column fill goes left or right depending
                            // on the price block's YScalePos (0 means left). Blocks are drawn with
                            // their boundary lines, then the x-scale, frame lines and the price
                            // limit marks.
                            Block block = blocks.elementAt(0);
                            Rect outBounds = block.getOutBounds();
                            if(!_cvm.bIsLineChart) {
                                if(block.getYScalePos() == 0) {
                                    _cvm.drawFillRect(gc, chart_bounds.left, outBounds.top,
                                            outBounds.left, chart_bounds.height(), f_rgb, 1.0f);
                                    _cvm.drawFillRect(gc, outBounds.left,
                                            chart_bounds.bottom - (_cvm.XSCALE_H - COMUtil.getPixel(1)), outBounds.right,
                                            _cvm.XSCALE_H, f_xscale_comp_rgb, 1.0f);
                                } else {
                                    _cvm.drawFillRect(gc, outBounds.right, outBounds.top,
                                            chart_bounds.width() - outBounds.right, chart_bounds.height(), f_rgb, 1.0f);
                                    _cvm.drawFillRect(gc, chart_bounds.left,
                                            chart_bounds.bottom - (_cvm.XSCALE_H - COMUtil.getPixel(1)), outBounds.right,
                                            _cvm.XSCALE_H, f_xscale_comp_rgb, 1.0f);
                                }
                            }

                            for(int i = 0 ; i < blocks.size() ; i++) {
                                block = blocks.elementAt(i);
                                block.draw(gc);
                                block.drawBoundLine(gc);
                            }

                            drawXScale(gc, block);
                            _cvm.setLineWidth_Fix(COMUtil.getPixel(1));
                            if(!_cvm.bIsTransparent && !_cvm.bIsLineFillChart && !_cvm.bIsLineChart && !_cvm.bIsLine2Chart) {
                                // YScalePos 0 draws a left border, 2 both borders, 3 none, and
                                // anything else the right border with top lines.
                                if(block.getYScalePos() == 0 ) {
                                    _cvm.drawLine(gc, outBounds.left, outBounds.top,
                                            outBounds.left, chart_bounds.bottom, f_rgb2, 1.0f);
                                } else if(block.getYScalePos() == 2) {

                                    _cvm.drawLine(gc, outBounds.left, outBounds.top,
                                            outBounds.left, chart_bounds.bottom, f_rgb2, 1.0f);
                                    _cvm.drawLine(gc, outBounds.right, outBounds.top,
                                            outBounds.right, chart_bounds.bottom, f_rgb2, 1.0f);
                                } else if(block.getYScalePos() == 3) {

                                } else {
                                    _cvm.drawLine(gc, outBounds.left, chart_bounds.top + 1,
                                            chart_bounds.right, chart_bounds.top + 1, f_rgb2, 1.0f);
                                    _cvm.drawLine(gc, outBounds.left, outBounds.top + 1,
                                            chart_bounds.right, outBounds.top + 1, f_rgb2, 1.0f);
                                    if(!_cvm.bIsLineFillChart && !_cvm.bInvestorChart)
                                        _cvm.drawLine(gc, chart_bounds.right - 1, chart_bounds.top + 1,
                                                chart_bounds.right - 1, chart_bounds.bottom, f_rgb2, 1.0f);
                                    _cvm.drawLine(gc, outBounds.right, outBounds.top,
                                            outBounds.right, chart_bounds.bottom, f_rgb2, 1.0f);
                                }
                            }

                            _cvm.setLineWidth(1.0f);
                            if(basic_block.getYScale() != null) {
                                basic_block.getYScale()[0].drawPriceLimit(gc);
                            }
                        } else {
                            // Current-chart or inner-text charts fill each block and draw its
                            // bottom and scale-side border before drawing the blocks.
                            for(int i = 0 ; i < blocks.size() ; i++) {
                                Block block = blocks.elementAt(i);
                                Rect out_bounds = block.getOutBounds();
                                _cvm.drawFillRect(gc, out_bounds.left, out_bounds.top,
                                        out_bounds.width(), out_bounds.height(), f_rgb, 1.0f);
                                _cvm.setLineWidth_Fix(COMUtil.getPixel(1));

                                if(block.getYScalePos() == 0) {
                                    _cvm.drawLine(gc, chart_bounds.left, out_bounds.bottom, chart_bounds.right,
                                            out_bounds.bottom, f_rgb2, 1.0f);
                                    _cvm.drawLine(gc, out_bounds.left, out_bounds.top,
                                            out_bounds.left, out_bounds.bottom, f_rgb2, 1.0f);
                                } else {
                                    _cvm.drawLine(gc, out_bounds.left, out_bounds.bottom,
                                            chart_bounds.right, out_bounds.bottom, f_rgb2, 1.0f);
                                    _cvm.drawLine(gc, out_bounds.right, out_bounds.top,
                                            out_bounds.right, out_bounds.bottom, f_rgb2, 1.0f);
                                }
                                _cvm.setLineWidth(1.0f);
                            }

                            for(int i = 0 ; i < blocks.size() ; i++) {
                                blocks.elementAt(i).draw(gc);
                            }
                            drawXScale(gc, blocks.elementAt(0));
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the x-scale and, below it, a scroll bar whose length is the visible share of the data
     * and whose position is the first visible bar. Line2 charts show neither; line charts show the
     * scale only.
     */
    public void drawXScale(Canvas gc, Block block)
    {
        if(_cvm.bIsLine2Chart) return;
        xscale.draw(gc);
        if(_cvm.bIsLineChart) return;

        int temp;

        Rect bound = block.getOutBounds();

        float tempLeft = bound.left;
        float tempRight = chart_bounds.right;


        int total_data_width;
        int view_data_width;
        int index_data_width;

        // Nothing is drawn when the window runs past the data.
        if(_cvm.getIndex() + _cvm.getViewNum() > _cdm.getCount()) return;

        // Example: bar width 10, 200 bars, 40 visible from index 100 gives 2000, 400 and 1000 px.
        // The ratio is 0.2, so the bar starts 200 px in and is 80 px long.
        total_data_width = (int)(_cvm.getDataWidth() * _cdm.getCount());
        view_data_width = (int)(_cvm.getDataWidth() * _cvm.getViewNum());
        index_data_width = (int)(_cvm.getDataWidth() * _cvm.getIndex());

        if(view_data_width == 0) return;
        float width = view_data_width / (float)total_data_width;

        // scroll position bar just above the x-scale
        float dot_x1 = block.getGraphBounds().left + index_data_width * width;
        // The bar sits 3 dp above the x-scale and is 3 dp tall, with circle caps at both ends so
        // it looks rounded.
        float dot_y = xscale.getBounds().top - (int)COMUtil.getPixel(3);
        float dot_width = view_data_width * width;
        float dot_height = (int)COMUtil.getPixel(3);

        if(!_cvm.bIsLineFillChart && !_cvm.bIsLineChart
                && !_cvm.bIsMiniBongChart && !_cvm.bInvestorChart) {
            // Skin 1 uses a gray bar with a light separator line; other skins paint a black strip
            // under a blue-gray bar.
            if(_cvm.getSkinType() == 1) {
                int f_dot_rgb[] = {102, 102, 102};
                _cvm.drawFillRect(gc, dot_x1 + (int)COMUtil.getPixel(3), dot_y,
                        dot_width - (int)COMUtil.getPixel(6), dot_height, f_dot_rgb, 1.0f);
                float tempX1 = dot_x1 + (int)COMUtil.getPixel(6);
                float tempY = dot_y + dot_height;
                _cvm.drawCircle(gc, (int)dot_x1, (int)dot_y, tempX1, tempY, true, f_dot_rgb);

                temp = (int)(dot_x1 + dot_width) - (int)COMUtil.getPixel(6);
                tempX1 = temp + (int)COMUtil.getPixel(6);
                _cvm.drawCircle(gc, temp, (int)dot_y, tempX1, tempY, true, f_dot_rgb);

                _cvm.setLineWidth_Fix((int)COMUtil.getPixel(1));

                int[] rgb = { 209, 209, 209 };
                tempX1 = dot_y + dot_height;
                tempX1 = tempX1 + (int)COMUtil.getPixel(1);
                _cvm.drawLine(gc, tempLeft, tempX1, tempRight, tempX1, rgb, 1.0f);
                _cvm.setLineWidth(1.0f);
            } else {
                int[] xscale_comp_rgb = { 0, 0, 0 };
                _cvm.drawFillRect(gc, bound.left, dot_y, bound.width(), dot_height, xscale_comp_rgb, 1.0f);	// XScale color

                int dot_rgb[] = { 109, 120, 138 };
                _cvm.drawFillRect(gc, dot_x1 + (int)COMUtil.getPixel(3), dot_y,
                        dot_width - (int)COMUtil.getPixel(6), dot_height, dot_rgb, 1.0f);

                float tempX1 =  dot_x1 + (int)COMUtil.getPixel(6);
                float tempY =  dot_y + dot_height;

                _cvm.drawCircle(gc, (int)dot_x1, (int)dot_y, tempX1, tempY, true, dot_rgb);

                temp = (int)(dot_x1 + dot_width) - (int)COMUtil.getPixel(6);
                tempX1 =  temp + (int)COMUtil.getPixel(6);
                _cvm.drawCircle(gc, temp, (int)dot_y, tempX1, tempY, true, dot_rgb);

                _cvm.setLineWidth_Fix((int)COMUtil.getPixel(1));

                int[] f_rgb = { 51, 51, 51 };
                tempX1 = dot_y + dot_height;
                tempX1 = tempX1 + (int)COMUtil.getPixel(1);
                _cvm.drawLine(gc, tempLeft, tempX1, tempRight, tempX1, f_rgb, 1.0f);
                _cvm.setLineWidth(1.0f);
            }
        }
    }

    /**
     * Number of bars between two x positions; the first point minus the second.
     */
    private int distanceTwoPoint(Point pt1, Point pt2){
        return this.getXToDate(pt1.x) - this.getXToDate(pt2.x);
    }

    /**
     * Copies this chart's code, real key, period and market into the COMUtil globals, so later
     * queries and menus act on it. A real key of "SC0" selects the futures TR code, anything else
     * the stock one; compare charts keep their TR code.
     */
    public void selectChart()
    {
        COMUtil.symbol = _cdm.codeItem.strCode;
        COMUtil.lcode = _cdm.codeItem.strRealKey;
        COMUtil.dataTypeName = _cdm.codeItem.strDataType;
        COMUtil.unit = _cdm.codeItem.strUnit;
        COMUtil.market = _cdm.codeItem.strMarket;

        if(_cvm.chartType != COMUtil.COMPARE_CHART) {
            if(_cdm.codeItem.strRealKey.equals("SC0")) {
                COMUtil.apCode = COMUtil.TR_CHART_FUTURE;
            } else {
                COMUtil.apCode = COMUtil.TR_CHART_STOCK;
            }
        }


        COMUtil.codeName = _cdm.codeItem.strName;
        COMUtil.preSymbol = _cdm.codeItem.strCode;
        COMUtil.nkey = _cdm.codeItem.strNextKey;

        // In api mode Base11 is told which chart is selected, and the toolbar is hidden on
        // non-honeycomb devices; otherwise the main labels are updated directly.
        if(COMUtil.apiMode){

            if(_cvm.chartType != COMUtil.COMPARE_CHART) {
                Base11 baseP = (Base11)COMUtil._mainFrame.mainBase.baseP;
                baseP.sendTR(String.valueOf(COMUtil._TAG_SELECTED_CHART));

                if(!COMUtil.deviceMode.equals("honeycomb"))
                    baseP.hideToolBar();
            }
        } else {
            COMUtil._mainFrame.mainBase.setCodeName( _cdm.codeItem.strName );
            COMUtil._mainFrame.mainBase.setPeriodName( "" );
            COMUtil._mainFrame.mainBase.setCountText( ""  );
        }
    }

    /**
     * Tells the host and main frame that this chart is now the selected one.
     */
    public void selectBaseChart()
    {
        if(userProtocol!= null)
            userProtocol.requestInfo(COMUtil._TAG_SELECT_VIEW, null);
        COMUtil._mainFrame.mainBase.selectChart(NeoChart2.this);
    }

    /**
     * Runs when a press lasts long enough. Near a block's lower edge, with data and not in
     * stand-graph or swap mode, it starts resizing. Otherwise it turns on the tooltip and shows
     * the value panel (compare charts or screen-panel setting) or opens the indicator list popup.
     * Line-fill charts and touch type 2 ignore it.
     */
    private void handleLongPress() {
        if(_cvm.bIsLineFillChart || _cvm.nTouchEventType == 2)
            return;
        curPoint = pressPoint;

        Block crntBlock = getDnChartBlock(pressPoint);

        if(_cdm.getCount() > 1 && !_cvm.isStandGraph() && crntBlock != null && !_cvm.isChange()) {
            touchesMoved = true;
            currY = curPoint.y;
            resize_block = crntBlock;
            funcName = "drawAnalTool_MouseDrag";
            _cvm.setResizeState(true);
            repaintAll();
            // Removes any repeat of the long-press message so the resize does not start twice.
            mHandler.removeMessages(LONG_PRESS);

        } else {
            m_bShowToolTip = true;
            m_nOrgViewNum = -1;
            m_nOrgIndex = -1;

            if(_cvm.chartType == COMUtil.COMPARE_CHART || COMUtil.isSetScreenViewPanel()) {
                if (!_cvm.isCrosslineMode) {
                    if(viewP != null && viewP.getVisibility() == View.GONE) {
                        viewP.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                openPopupJipyoList();
            }
            repaintAll();
        }
    }

    /**
     * Opens the indicator list as a full-screen focusable popup over a translucent dark layer,
     * only if one is not already open. Tapping the dark area dismisses it; the close button also
     * saves settings. The dismiss listener clears the field so the popup can open again.
     */
    public void openPopupJipyoList() {
        if(popupJipyoList ==null) {

            RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            layout.setBackgroundColor(Color.TRANSPARENT);

            new JipyoListViewByLongTouch(context, layout );

            layout.setBackgroundColor(Color.argb(51, 0, 0, 0));
            layout.setGravity(Gravity.CENTER);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(popupJipyoList != null) {
                        popupJipyoList.dismiss();
                        popupJipyoList = null;
                    }
                }
            });

            Button button = (Button) layout.findViewById(
                    COMUtil.apiView.getContext().getResources()
                            .getIdentifier("frameabtnfunction", "id", COMUtil.apiView.getContext().getPackageName()));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    if(popupJipyoList != null) {
                        popupJipyoList.dismiss();
                        popupJipyoList = null;
                        popupJipyoListCloseEvent();
                    }
                }
            });

            popupJipyoList = new PopupWindow (layout,COMUtil.g_nDisWidth,COMUtil.g_nDisHeight,true);
            popupJipyoList.setOutsideTouchable(true);
            popupJipyoList.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupJipyoList = null;
                }
            });

            popupJipyoList.setBackgroundDrawable(new BitmapDrawable());
            popupJipyoList.showAtLocation(COMUtil.apiView.getRootView(), Gravity.CENTER, 0, 0);
        }

    }

	/**
	 * 설정된 지표 테이블에 저장된 차트 보기 정보를 저장함 (Base11)
	 */
	public void popupJipyoListCloseEvent() {
		// Saves the period configuration unless this is a storage request or divided storage is
		// on, then saves locally. The cloud copy is requested only when the cloud snapshot taken
		// before the local save differs from the one after it.
		Base11 base11 = (Base11) COMUtil._mainFrame.mainBase.baseP;

		if (!COMUtil._mainFrame.sendTrType.equals("storageType"))
		{
			if (base11.divideStorageType == false) 
			{
				COMUtil.setSavePeriodChartSave();// 데이터 설정을 저장
			}
		}

		String currentConf = null;
		String lastConf = COMUtil.getCloudData(context, null);

		// 로컬 설정 저장
		if (userProtocol != null)
			userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);

		currentConf = COMUtil.getCloudData(context, null);

		if (!lastConf.equals(currentConf)) {
			if (userProtocol != null)
				userProtocol.requestInfo(COMUtil._TAG_SAVE_CLOUD, null);
		}

	}

	/**
	 * 차트 확대/축소에 필요한 보이는 틱 개수 계산
	 */
	public int getExReViewNum() {
		// Stateful zoom step: minimum 20 bars, factor 1.5. Direction 0 divides and flips to 1 when
		// the result goes below 20. Direction 1 multiplies up to the total and flips back once
		// everything is shown. Example: 90, 60, 40, 26, then 20 with repeat on. Repeat mode
		// alternates 20 and 30. Totals of 20 or less are returned as-is.
		int nViewNum = _cvm.getViewNum(); // 보이는 틱개수
		int nTotalCnt = _cdm.getCount(); // 받은 데이터 개수
		int nMinCnt = 20; // 최소값
		float expandRate = 1.5f; // 확대 비율

		if (nTotalCnt <= nMinCnt)
			return nTotalCnt;

		if (exReRepeat) {
			if (nViewNum == nMinCnt) {
				return nMinCnt + (nMinCnt / 2);
			} else
				return nMinCnt;
		}

		if (exReType == 1)
		{
			if (nViewNum >= nTotalCnt) {
				exReType = 0;
				return getExReViewNum();
			}

			int nCount = (int) (nViewNum * expandRate);
			if (nCount <= nTotalCnt)
				nViewNum = nCount;
			else
				nViewNum = nTotalCnt;
		} else {
			if (nViewNum < nMinCnt) {
				isMaxExpansion = true;
				exReType = 1;
				return getExReViewNum();
			}

			nViewNum = (int) (nViewNum / expandRate);

			if (nViewNum < nMinCnt) {
				exReRepeat = true;
				exReType = 1;
				return nMinCnt;
			}

		}
		return nViewNum;
	}

	/**
	 * Single zoom step that resets the stateful fields first. Type 1 multiplies by 1.5 up to the
	 * total; type 0 divides by 1.5 and clamps at 20, setting the repeat flag. Example: 60 gives
	 * 40, and 25 gives 20.
	 */
	public int getExReViewNum(int type) {
		// type 0:확대, 1:축소
		exReType = 0;
		exReRepeat = false;
		int nViewNum = _cvm.getViewNum(); // 보이는 틱개수
		int nTotalCnt = _cdm.getCount(); // 받은 데이터 개수
		int nMinCnt = 20; // 최소값
		float expandRate = 1.5f; // 확대 비율

		if (nTotalCnt <= nMinCnt)
			return nTotalCnt;

		if (type == 1) {
			int nCount = (int) (nViewNum * expandRate);

			if (nCount <= nTotalCnt)
				nViewNum = nCount;
			else
				nViewNum = nTotalCnt;
		} else {
			nViewNum = (int) (nViewNum / expandRate);

			if (nViewNum < nMinCnt) {
				exReRepeat = true;
				return nMinCnt;
			}
		}
		return nViewNum;

	}

	/**
	 * Zoom button that shows fewer bars while keeping the right edge: new index = index + old
	 * count - new count. Example: index 100, 60 shown, 40 new gives 120. In centre-zoom mode the
	 * count halves and the window stays centred (100, 60 gives 30 bars from 115). Afterwards the
	 * host is told the new count.
	 */
	public void clickButtonToExpansion() 
	{
		int index = _cvm.getIndex();
		int prev_viewcnt = _cvm.getViewNum(); // 보이는 틱개수

		int curViewNum = getExReViewNum(0); // 새로 보여줄 틱 개수
		int totalCnt = _cdm.getCount(); // 받은 데이터 개수

		int newIndex = index + prev_viewcnt - curViewNum;
		if (COMUtil.isZoomCenterView()) {
			curViewNum = prev_viewcnt / 2;
			newIndex = (index + prev_viewcnt) - curViewNum - (curViewNum / 2);
		}

		if (newIndex < 0)
			newIndex = 0;

		_cvm.setViewNum(curViewNum);
		_cvm.setIndex(newIndex);

		repaintAll();
		
		if (userProtocol != null)
		{
			userProtocol.requestInfo(COMUtil._TAG_VIEWCNT_CONFIG, null);
		}
	}

	/**
	 * Zoom button that shows more bars around the same centre: index moves by half the old count
	 * minus half the new. Example: index 100, 40 shown, 60 new gives 90. The result is clamped so
	 * the window stays inside the data. Nothing happens when everything is already shown.
	 */
	public void clickButtonToReduction() 
	{
		int index = _cvm.getIndex();
		int totalCnt = _cdm.getCount();
		int prev_viewcnt = _cvm.getViewNum(); // 보이는 틱개수

		if (prev_viewcnt >= totalCnt)
			return;
		
		int curViewNum = getExReViewNum(1); // 새로 보여줄 틱 개수
		index += prev_viewcnt / 2;
		index -= curViewNum / 2;

		if (curViewNum + index > totalCnt)
			index = totalCnt - curViewNum;
		if (index < 0)
			index = 0;

		_cvm.setViewNum(curViewNum);
		_cvm.setIndex(index);

		repaintAll();
		exReType = 0;
		exReRepeat = false;
		if (userProtocol != null)
		{
			userProtocol.requestInfo(COMUtil._TAG_VIEWCNT_CONFIG, null);
		}
	}

	/**
	 * Centres the window on the bar under x, clamped to the data. Example: bar 150 with 40 visible
	 * gives index 130; with only 160 bars, 120.
	 */
	public void scrollMoveToCenter(float movePoint) {
		int selectIndex = getXToDate(movePoint);
		int viewNum = _cvm.getViewNum(); // 보이는 틱개수
		int totalCnt = _cdm.getCount(); // 받은 데이터 개수

		int moveIndex = selectIndex - (viewNum / 2);

		if (moveIndex + viewNum > totalCnt)
			moveIndex = totalCnt - viewNum;
		if (moveIndex < 0)
			moveIndex = 0;

		_cvm.setIndex(moveIndex);
		repaintAll();
	}

	/**
	 * Same centring as scrollMoveToCenter.
	 */
	public void scrollMoveToNext(float movePoint) 
	{
		int selectIndex = getXToDate(movePoint);
		int viewNum = _cvm.getViewNum(); // 보이는 틱개수
		int totalCnt = _cdm.getCount(); // 받은 데이터 개수

		int moveIndex = selectIndex - (viewNum / 2);

		if (moveIndex + viewNum > totalCnt)
			moveIndex = totalCnt - viewNum;
		if (moveIndex < 0)
			moveIndex = 0;

		_cvm.setIndex(moveIndex);
		repaintAll();
	}

	/**
	 * Same centring as scrollMoveToCenter.
	 */
	public void scrollMoveToPrev(float movePoint) 
	{
		int selectIndex = getXToDate(movePoint);
		int viewNum = _cvm.getViewNum(); // 보이는 틱개수
		int totalCnt = _cdm.getCount(); // 받은 데이터 개수

		int moveIndex = selectIndex - (viewNum / 2);

		if (moveIndex + viewNum > totalCnt)
			moveIndex = totalCnt - viewNum;
		if (moveIndex < 0)
			moveIndex = 0;

		_cvm.setIndex(moveIndex);
		repaintAll();
	}

	
	/**
	 * Fades out the previous-page arrow and cancels any pending hide.
	 */
	private void hideScrollPrevImageView() 
	{
		ScrollPagePrevChartHandler.removeMessages(3);
		if (m_btnScrollPrev != null) 
		{
			m_btnScrollPrev.startAnimation(hideAnimation);
			m_btnScrollPrev.setVisibility(View.GONE);
		}
	}

	
	private void hideScrollNextImageView() 
	{
		ScrollPageNextChartHandler.removeMessages(3);
		if (m_btnScrollNext != null) 
		{
			m_btnScrollNext.startAnimation(hideAnimation);
			m_btnScrollNext.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Creates or repositions the two page arrows, each wrapped in a RelativeLayout in the parent
	 * layout: 55 × 28 dp, 30 dp below the top margin, 20 dp in from each side. Called with true
	 * before the first double tap it does nothing, so the arrows appear only after
	 * handleChartDoubleTap creates them.
	 */
	private void initScrollImageView(boolean isVisible) 
	{
		if (isVisible == true && m_btnScrollPrev == null) 
		{
			return;
		}
		
		ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) getLayoutParams();
		
		int left = (int) COMUtil.getPixel(20); 
		int top = margin.topMargin + (int) COMUtil.getPixel(30); 
		int width = (int) COMUtil.getPixel(55); 
		int height = (int) COMUtil.getPixel(28); 

		if (m_btnScrollPrev == null) {
			m_btnScrollPrev = new ImageView(context);
			int id = getContext().getResources().getIdentifier("img_scroll_prev", "drawable", getContext().getPackageName());
			m_btnScrollPrev.setBackgroundResource(id);

			m_btnScrollPrev.setAnimation(set);

			m_btnScrollPrev.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			
			RelativeLayout linear0 = new RelativeLayout(context);
			RelativeLayout.LayoutParams replayLayout = new RelativeLayout.LayoutParams(width, height);
			replayLayout.leftMargin = margin.leftMargin + left;
			replayLayout.topMargin = top;
			linear0.setLayoutParams(replayLayout);
			linear0.addView(m_btnScrollPrev);
			layout.addView(linear0);
		} else if (isVisible == true) {
			RelativeLayout.LayoutParams replayLayout = new RelativeLayout.LayoutParams(width, height);
			replayLayout.leftMargin = margin.leftMargin + left;
			replayLayout.topMargin = top;
			((View)m_btnScrollPrev.getParent()).setLayoutParams(replayLayout);
			
		}

		// Right arrow x: chart width minus margins, minus the left offset, minus its own width.
		int right = chart_bounds.left + chart_bounds.right - TP_WIDTH - _cvm.Margin_L - _cvm.Margin_R - left - width;
		
		if (m_btnScrollNext == null) 
		{
			m_btnScrollNext = new ImageView(context);
			int id = getContext().getResources().getIdentifier("img_scroll_next", "drawable", getContext().getPackageName());
			m_btnScrollNext.setBackgroundResource(id);

			m_btnScrollNext.setAnimation(set);
			

			m_btnScrollNext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			
			RelativeLayout linear1 = new RelativeLayout(context);
			RelativeLayout.LayoutParams replayLayout = new RelativeLayout.LayoutParams(width, height);
			replayLayout.leftMargin = margin.leftMargin + right;
			replayLayout.topMargin = chart_bounds.top + top;
			linear1.setLayoutParams(replayLayout);
			linear1.addView(m_btnScrollNext);
			layout.addView(linear1);

		} else if (isVisible == true) {

			RelativeLayout.LayoutParams replayLayout = new RelativeLayout.LayoutParams(width, height);
			replayLayout.leftMargin = margin.leftMargin + right;
			replayLayout.topMargin = chart_bounds.top + top;
			((View)m_btnScrollNext.getParent()).setLayoutParams(replayLayout);
		}
		
	}

	
	/**
	 * Pages by a whole screen. A tap right of the window's middle moves forward, up to the last
	 * full window. A tap left of it moves back toward 0. The matching arrow shows for one second.
	 * Example: index 100, 40 visible, 300 bars, tap on bar 130 gives 140, and a tap on bar 110
	 * gives 60.
	 */
	public void handleChartDoubleTap()
	{
		initScrollImageView(false); 
		
		if (m_btnScrollPrev != null) 
		{
			m_btnScrollPrev.setVisibility(View.GONE);
		}
		
		if (m_btnScrollNext != null) 
		{
			m_btnScrollNext.setVisibility(View.GONE);
		}
		
		ScrollPageNextChartHandler.removeMessages(3);
		ScrollPagePrevChartHandler.removeMessages(3);
		
		int selectIndex = getXToDate(curPoint.x);
		int viewNum = _cvm.getViewNum(); // 보이는 틱개수
		int totalCnt = _cdm.getCount(); // 받은 데이터 개수
		int index = _cvm.getIndex();
		
		if (selectIndex - index > (viewNum / 2)) 
		{
			int moveIndex = index + viewNum;
			
			// No forward step when the next page would start past the data.
			if(moveIndex >= totalCnt)
				return;
			
			if(moveIndex > totalCnt - viewNum)
			{
				moveIndex = totalCnt - viewNum;
			}
			
			_cvm.setIndex(moveIndex);
			
			if (m_btnScrollNext != null) 
			{
				m_btnScrollNext.startAnimation(showAnimation);
				m_btnScrollNext.setVisibility(View.VISIBLE);
			}
			
			ScrollPageNextChartHandler.sendEmptyMessageDelayed(3, 1000);
			
		}
		else if(index != 0)
		{
			int moveIndex = index - viewNum;
			
			if (moveIndex < 0)
			{
				moveIndex = 0;
			}
			_cvm.setIndex(moveIndex);
			
			if (m_btnScrollPrev != null) 
			{
				m_btnScrollPrev.startAnimation(showAnimation);
				m_btnScrollPrev.setVisibility(View.VISIBLE);
			}
			ScrollPagePrevChartHandler.sendEmptyMessageDelayed(3, 1000);
		}
		else
		{
			return;
		}
		
		repaintAll();
	}

	
	/**
	 * 축소 확대 이미지 추가
	 */
	private void initExpandReduceButtons() {
		// Recreates the zoom-out, zoom-in and indicator buttons, 33 × 30 dp each, placed left to
		// right with 2 dp gaps from 15 dp right of the view's left margin. Old wrappers are found
		// by tag and removed first, so the buttons are rebuilt each time. News charts get none.
		if (_cvm.bIsNewsChart)
			return;
		
		ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) getLayoutParams();
		int left = margin.leftMargin + (int) COMUtil.getPixel(15);
		int top = margin.topMargin + (int) COMUtil.getPixel(20);
		
		// 기존에 붙은 버튼은 제거.
		RelativeLayout linear3 = (RelativeLayout) layout.findViewWithTag("reduceLinear");
		RelativeLayout.LayoutParams expandLayout = null;
		if (linear3 != null) {
			layout.removeView(linear3);
			btnReduce = null;
		}

		RelativeLayout linear0 = (RelativeLayout) layout.findViewWithTag("expandLinear");
		if (linear0 != null) {
			layout.removeView(linear0);
			btnExpand = null;
		}
		
		
		RelativeLayout linear4 = (RelativeLayout) layout.findViewWithTag("indicatorSetLinear");
		if (linear4 != null) {
			layout.removeView(linear4);
			btnIndicatorList = null;
		}
		
		RelativeLayout.LayoutParams reduceLayout;

		// 축소 버튼이 없을 때만 생성한다.
		if (btnReduce == null) {
			btnReduce = new Button(context);
			int id = this.getContext().getResources().getIdentifier("btn_chart_zoomout_change", "drawable", this.getContext().getPackageName());
			btnReduce.setBackgroundResource(id);
			btnReduce.setAnimation(set);

			btnReduce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// Each press restarts the 3-second message 3. This button calls
					// clickButtonToReduction, which raises the visible tick count.
					ExpandReduceChartHandler.removeMessages(3);
					ExpandReduceChartHandler.sendEmptyMessageDelayed(3, 3000);

					clickButtonToReduction();
				}
			});

			RelativeLayout linear2 = new RelativeLayout(context);

			linear2.setTag("reduceLinear");
			reduceLayout = new RelativeLayout.LayoutParams((int) COMUtil.getPixel(33), (int) COMUtil.getPixel(30));
			reduceLayout.leftMargin = left;
			reduceLayout.topMargin = top;
			linear2.setLayoutParams(reduceLayout);
			linear2.addView(btnReduce);
			layout.addView(linear2);
		} else {
			reduceLayout = null;
		}
		
		// 축소 버튼을 새로 만든 경우에만 생성한다.
		if (btnExpand == null && reduceLayout != null) {
			btnExpand = new Button(context);
			int id = this.getContext().getResources().getIdentifier("btn_chart_zoomin_change", "drawable", this.getContext().getPackageName());
			btnExpand.setBackgroundResource(id);
			
			btnExpand.setAnimation(set);

			btnExpand.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// This button calls clickButtonToExpansion, which lowers the visible tick
					// count.
					ExpandReduceChartHandler.removeMessages(3);
					ExpandReduceChartHandler.sendEmptyMessageDelayed(3, 3000);
					clickButtonToExpansion();
				}
			});

			RelativeLayout linear1 = new RelativeLayout(context);

			linear1.setTag("expandLinear");
			expandLayout = new RelativeLayout.LayoutParams((int) COMUtil.getPixel(33), (int) COMUtil.getPixel(30));
			int left1 = reduceLayout.width + (int) (COMUtil.getPixel(2));
			expandLayout.leftMargin = reduceLayout.leftMargin + left1;
			expandLayout.topMargin = reduceLayout.topMargin;

			linear1.setLayoutParams(expandLayout);
			linear1.addView(btnExpand);
			layout.addView(linear1);
		}

		// 축소 버튼을 새로 만든 경우에만 지표설정 버튼을 생성한다.
		if (btnIndicatorList == null && reduceLayout != null) {
			btnIndicatorList = new Button(context);
			int id = this.getContext().getResources().getIdentifier("btn_chart_set_change", "drawable", this.getContext().getPackageName());
			btnIndicatorList.setBackgroundResource(id);

			btnIndicatorList.setAnimation(set);

			btnIndicatorList.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					openPopupJipyoList();
				}
			});

			RelativeLayout linear2 = new RelativeLayout(context);

			linear2.setTag("indicatorSetLinear");
			RelativeLayout.LayoutParams replayLayout = new RelativeLayout.LayoutParams((int) COMUtil.getPixel(33), (int) COMUtil.getPixel(30));
			int left1 = expandLayout.width + (int) (COMUtil.getPixel(2));
			replayLayout.leftMargin = expandLayout.leftMargin + left1;
			replayLayout.topMargin = reduceLayout.topMargin;
			linear2.setLayoutParams(replayLayout);
			linear2.addView(btnIndicatorList);
			layout.addView(linear2);
		}

	}

	// 차트확대/축소, 설정 숨김
	private void hideExReButtonView() 
	{
		// Fades out and hides the zoom and indicator buttons, and the delete buttons when present.
		// Before the buttons are first created the catch absorbs the resulting exception and
		// nothing happens.
		try 
		{
			ExpandReduceChartHandler.removeMessages(3);

			btnExpand.startAnimation(hideAnimation);
			btnReduce.startAnimation(hideAnimation);
			
			if(btnIndicatorList != null)
			{
				btnIndicatorList.startAnimation(hideAnimation);
			}
			
			if(btnDeleteAllAnal != null)
			{
				btnDeleteAllAnal.startAnimation(hideAnimation);
			}
			
			if(btnDeleteAnal != null)
			{
				btnDeleteAnal.startAnimation(hideAnimation);
			}
			
			
			btnExpand.setVisibility(View.GONE);
			btnReduce.setVisibility(View.GONE);
			
			if (btnIndicatorList != null) 
			{
				btnIndicatorList.setVisibility(View.GONE);
			}
			
			if (btnDeleteAllAnal != null) 
			{
				btnDeleteAllAnal.setVisibility(View.GONE);
			}
			
			if (btnDeleteAnal != null) 
			{
				btnDeleteAnal.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}
	}

    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch type 0 and the line-fill, plain line (non-news), mini-candle and line2 charts take
		// no chart gestures; the event goes to View.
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
		// Fed first so a double tap can page the chart whatever the switch below does.
		if(gd != null) {
			gd.onTouchEvent(event);
		}
		// Y scale area, widened vertically, used for the Y axis drag
		Rect prc = new Rect(0, 0, 0, 0);
			// Hit area for y-axis gestures: the price y-scale widened by 10 dp above and below; it
			// stays an empty rect without a y-scale.
			YScale yscale = null;
			if(basic_block.getYScale() != null){
				yscale = basic_block.getYScale()[0];
				Rect yscalebounds = yscale.getBounds();

				prc = new Rect(yscalebounds.left, 
						       yscalebounds.top - (int)COMUtil.getPixel(10), 
						       yscalebounds.right, 
						       yscalebounds.bottom + (int)COMUtil.getPixel(10));
			} else yscale = null;
			int action = event.getAction();
			
			switch (action) {
				// A new touch stops any flick, hides the tool popup bar and other views, restarts
				// the button-hide timer and schedules the long press. The press then decides the
				// gesture: block swap, y-scale zoom, tool placement, or selecting a tool or graph.
				case MotionEvent.ACTION_DOWN: {
					stopFlicking();
					tm_interpolation = System.currentTimeMillis();
					m_bSendNextData = false;
					if (analToolSubbar != null && analToolSubbar.getVisibility() == View.VISIBLE)
						showAnalToolSubbar(false, analParams);
					
					touchesMoved = false;
					m_nAccelCount = 0;
					preLocationX = -1;
					
					m_bShowToolTip = false;			
					// A finished y-scale drag leaves state 60001; the new touch starts from 9999.
					if (_cvm.getToolbarState() == 60001)
						_cvm.setToolbarState(9999);
					
					COMUtil.closeAllView();
					
					ExpandReduceChartHandler.removeMessages(3); // 버튼 숨김
					ExpandReduceChartHandler.sendEmptyMessageDelayed(3, 3000);
					
					p_count = event.getPointerCount();
					nTouchesEnd = 0;
					
					pressPoint = new Point((int)event.getX(), (int)event.getY());
					mHandler.removeMessages(LONG_PRESS);
					// In the y-scale strip a long press waits 1500 ms. Elsewhere it uses the
					// system delay, and only in toolbar state 9999.
					if(prc.contains(pressPoint.x, pressPoint.y) && _cvm.nTouchEventType != 2) { // Y축 크로스라인
						mHandler.sendEmptyMessageAtTime(LONG_PRESS, event.getDownTime() + 1500);
					} else if (_cvm.getToolbarState() == 9999) {
						mHandler.sendEmptyMessageAtTime(LONG_PRESS, event.getDownTime() + TAP_TIMEOUT + LONGPRESS_TIMEOUT);
					}

					nDownX = (int)event.getX();
					
					// Touching a chart that is not selected makes it the active chart first.
					if (!m_bSelected) {
						selectBaseChart();					
						selectChart();
					}
					
					curPoint = pressPoint;
					
					// A second finger already down records the starting bar distance for pinch
					// zoom.
					if (p_count == 2) {
						Point pt1 = new Point((int)event.getX(0), (int)event.getY(0));
						Point pt2 = new Point((int)event.getX(1), (int)event.getY(1));
						
						distance = distanceTwoPoint(pt1, pt2);
					
						preDistance = 0;
					}
					
					try {
						// With fewer than 2 bars or in stand-graph mode only selection happens.
						if (_cdm.getCount() < 2) {
							return true;
						}
						if (_cvm.isStandGraph()) {
							return true;
						}
					} catch (Exception e) { return true; }
					
					// A press on a block's upper handle starts swap mode; the block is stored as
					// the swap source.
					Block block_t = getUpChartBlock(pressPoint);
					if (block_t != null) {
						mHandler.removeMessages(LONG_PRESS);
						touchesMoved = true;
						funcName = "drawAnalTool_MouseDrag";
						_cvm.setChangeState(true);
						changable_block[0] = block_t;
						repaintAll();
					} else if(_cvm.chartType != COMUtil.COMPARE_CHART && prc.contains(pressPoint.x, pressPoint.y) && !_cvm.isStandGraph()) {
						// Pressing in the y-scale strip (not on compare charts) starts the y-drag
						// zoom: the current view count and index are saved for setExpandReduce.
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
						
						// Two-point tools get their first point now. The cross, vertical and
						// horizontal tools (50005, 50003, 50002) are created on release instead,
						// with the finger's final position.
						if (_cvm.getToolbarState() != 50013 && _cvm.getToolbarState() != 50048
								&& _cvm.getToolbarState() != 50047) {
							if (_cvm.getToolbarState() != 50005 && _cvm.getToolbarState() != 50003
									&& _cvm.getToolbarState() != 50002) {
								// getAnalTool returns null for ids it does not build, so nothing
								// is added then.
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
						// Toolbar state 9999: the old selection is cleared, then an analysis tool
						// is looked for under the finger, and if none is found a graph line or
						// title.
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
			 // Finishes the gesture: saves a pinch-changed count, hides the tooltip, may start a
			 // flick, and then completes swap, resize, y-zoom, tool placement, pane rotation or
			 // the zoom-button tap.
			 case  MotionEvent.ACTION_UP :
				{
					// Pinches made while loading older data are not reported.
					if (isChangeViewCnt && !COMUtil.getSendTrType().equals("requestAddData")) {
						if (userProtocol != null) userProtocol.requestInfo(COMUtil._TAG_VIEWCNT_CONFIG, null);
					} 
					isChangeViewCnt = false;
					
					analDragState = true;
					touchesMoved = false;
					distance = 0;
					preDistance = 0;
					
					mHandler.removeMessages(LONG_PRESS);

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
						// Speed = last move distance / time since the press, in px per ms.
						// Example: 60 px over 200 ms is 0.3, above 0.25, so a flick starts.
						float tm = System.currentTimeMillis() - tm_interpolation;
						float v = m_nDistance / tm; 
						
						m_upPoint = new Point((int)event.getX(), (int)event.getY());
						if(Math.abs(v) > 0.25f) {
							flickingThread = new Thread(flickingRunable); 
								
					        flickingThread.setName("ChartPro flickingThread");
					        flickingThread.start(); 
						}
					}
									
					p_count = event.getPointerCount();
					
					Point up = new Point((int)event.getX(), (int)event.getY());
					if(_cdm == null) return true;
					
					if (_cdm.getCount() >= 2 && !_cvm.isStandGraph()) {
						nTouchesEnd++;  
						
						// Ends swap mode: the block under the finger is the target, blocks are
						// reordered and the configuration is saved.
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
						
						// Ends resizing at the release point.
						if(_cvm.isResize()&&!_cvm.isChange()) {
							resizeBlock(up);
							dragged = false;
							repaintAll();
							_cvm.setResizeState(false);
							
							return true;
						}
						
						boolean rotate = false;
						
						if(_cvm.getToolbarState() != 9999) {
							// Ending a y-scale drag reports the price at the finger to the host as
							// "yscaleDragPrice".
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
								// Cross, vertical and horizontal tools are created here with the
								// release point.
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
								
								// The text tool opens an 80 × 30 dp input at the release point;
								// the label is attached in onEditorAction.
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
								
								// Second anchor of a two-point tool.
								analTool.addPoint(up);
								
								funcName = "";
								
								// Base11 resets its tool selection, except for tool 50013.
								if(_cvm.getToolbarState() != 50013){
									((Base11)COMUtil._mainFrame.mainBase.baseP).initAnalTool();
								}
								
								repaintAll();
							} else {
								// A three-tap tool is finished on its third tap; earlier taps just
								// count.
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
							
							// Every tool action saves the tools for this code and the chart
							// configuration.
							saveAnalToolBySymbol();
							if (userProtocol != null) userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
							nChangeFlag = 1;
						} else if(!extent) {	
							// Releasing a dragged tool fixes its new points and saves them.
							if(analtool_select) {
								if(select_at == null) return true;
								select_at.resetPoint();
								
								saveAnalToolBySymbol();
							}
							else if(this.rotate_blocks != null && _cvm.isStandGraph()==false ) {
								// With a rotating pane, a tap on it (less than 4 dp of horizontal
								// movement) shows the next rotated indicator.
								if(blocks.size() > m_nMaxIndicatorCount) {
									Block indicator_block = blocks.get(blocks.size() - 1);
									
									int dx = Math.abs((int)event.getX() - nDownX);
									
									// a tap on the last indicator block rotates to the next indicator
									if(indicator_block.getBounds().contains(up.x, up.y) && dx < COMUtil.getPixel(4) && rotate_blocks.size() > 0) {
										
										// The roll index wraps to 0 after passing the number of
										// rotated blocks.
										m_nRollIndex++;
										
										if(m_nRollIndex > rotate_blocks.size()) {
											m_nRollIndex = 0;
										}
																		
										// Finds the rotated block whose title sits at the roll
										// index; the first block is used when none matches.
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
										rotate_blocks.remove(rotate_block);
										
										rotate_block.setHideDelButton(false);
										rotate_block.makeGraphData();
										// addBlock moves the current last pane into rotation and
										// puts this one in its place.
										addBlock(rotate_block);
										
										resetTitleBounds();
										repaintAll();
										
										rotate = true;
									}								
								}							
							}
						}
						
						// A plain tap (under 10 dp of movement) shows the zoom and indicator
						// buttons for three seconds. It is skipped after a pinch, on compare
						// charts, in trend, after-hours or index modes, and in stand-graph mode.
						if (!rotate && !_cvm.bInvestorChart && _cvm.getToolbarState() == 9999) {
							COMUtil._mainFrame.getDivideNum();
							Base11 b11 = (Base11)COMUtil._mainFrame.mainBase.baseP;
							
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
							
				    	// News charts report the tapped bar's date to the host when it differs
				    	// from the last one reported.
				    	if(_cvm.bIsNewsChart) { // 뉴스차트면
				    		_cvm.curIndex = getXToDate(curPoint.x);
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
				// A move cancels the long press, hides the buttons, then handles pinch zoom,
				// y-scale zoom, tool dragging, resizing, scrolling with flick tracking, or
				// crosshair movement.
				case  MotionEvent.ACTION_MOVE :
				{
					touchesMoved = true;
					
					int dx = Math.abs(nDownX - (int)event.getX());
					int dy = Math.abs(pressPoint.y - (int)event.getY());
					
					// The long press survives moves of up to 3 dp horizontally and 5 dp
					// vertically.
					if(dx > COMUtil.getPixel(3) || dy > COMUtil.getPixel(5)) mHandler.removeMessages(LONG_PRESS);
					
					ExpandReduceChartHandler.removeMessages(3); // 계속 키를 누르고 있으면 제거
					
					if(btnExpand != null) btnExpand.setVisibility(View.GONE);
					if(btnReduce != null) btnReduce.setVisibility(View.GONE);
					if(btnIndicatorList != null) btnIndicatorList.setVisibility(View.GONE);
					if(btnDeleteAllAnal != null) btnDeleteAllAnal.setVisibility(View.GONE);
					if(btnDeleteAnal != null) btnDeleteAnal.setVisibility(View.GONE);
					
					funcName = "drawAnalTool_MouseMove";
					
					p_count = event.getPointerCount();
					
					// Pinch: the step is a tenth of the visible count (2 when that is 0).
					// Spreading removes a step of bars, down to 5; pinching adds a step. Example:
					// 40 visible gives step 4, so spreading shows 36 and moves the start 4 bars
					// right, or 2 in centre-zoom mode.
					if (p_count == 2 && !_cvm.isStandGraph()) { // change view count
						Point pt1 = new Point((int)event.getX(0), (int)event.getY(0));
						Point pt2 = new Point((int)event.getX(1), (int)event.getY(1));
						
						newDistance = Math.abs(pt2.x - pt1.x);
						
						int viewStep_t = _cvm.getViewNum() / 10;
						if(viewStep_t == 0 ) viewStep_t = 2;
						
						// The first two-finger move only records the distance.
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
								
							// Zooming out past the data shows everything and asks for older data,
							// once per load and not for compare charts.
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
						
							// Keeps the window inside the data.
							if (nIndex < 0) nIndex = 0;
							if (nIndex + nViewNum > _cdm.getCount()) nIndex = _cdm.getCount() - nViewNum;
							
							_cvm.setIndex (nIndex);
							_cvm.setViewNum (nViewNum);
							_cvm.setOnePage(0);
							
							repaintAll();
							COMUtil.getMainBase().setCountText("");
							
							isChangeViewCnt = true;
						}
							
						preDistance = newDistance;
						
						// Pinching cancels any pending flick and resets the stateful zoom.
						m_nAccelCount = 0;
						exReType = 0;
						exReRepeat = false;
							
						return true;
					}
		
					
					location = new Point((int)event.getX(), (int)event.getY());
					
					preLocation = pressPoint;
					Point prevCurPoint = curPoint;
					preLocationX = pressPoint.x;
					
					curPoint = location;
		        	
					// During a y-scale drag, leaving the strip ends it; inside it, the count
					// follows the vertical distance.
					if(_cvm.getToolbarState() == 60001) {// 조회영역 이동
						
						if(!prc.contains(location.x, location.y)) {
							analDragState = false;
							funcName = "";
							_cvm.setToolbarState(9999);
						} else {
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
					
					// Scroll, drag and tool handling runs when no tooltip or crossline is active,
					// or when a tool is selected in the toolbar.
					if (!m_bShowToolTip && _cvm.isCrosslineMode == false || !(_cvm.getToolbarState() == 9999)) {
						Block p = getChartBlockByType(2);
						
				        // These point-and-figure style charts ignore dragging.
				        if (p != null && (p.getTitle().equals("삼선전환도") ||
				        				  p.getTitle().equals("스윙") ||
				        				  p.getTitle().equals("Kagi") ||
				        				  p.getTitle().equals("PnF") ||
				        				  p.getTitle().equals("렌코") ||
				        				  p.getTitle().equals("역시계곡선")))
				        {
				        	return true;
				        }
				        
			        	// Compare and news charts go to the baseline branch below only when the
			        	// finger is on the x-scale.
			        	if(_cvm.chartType != COMUtil.COMPARE_CHART && !_cvm.bIsNewsChart || !xscale.getBounds().contains(location.x, location.y)){
							// A press left of the plot area or past its width ignores the move.
							if (!containsX(this.pressPoint.x)) return true;
							
					        if (_cvm.getToolbarState() != 9999 && _cvm.getToolbarState() != 50005
					        		&& _cvm.getToolbarState() != 50003 && _cvm.getToolbarState() != 50002) {
					        	_cvm.getToolbarState();
					        }
					        
					        extent = false;
					        
					        if(this.analTools != null && this.analTools.size() > 0) {
					        	AnalTool at = this.analTools.lastElement();
					        	
								// The pencil tool adds every move point and stops there.
								if(at != null && _cvm.getToolbarState() == 50015) {									
									at.addPoint(curPoint);																		
									funcName = "";
									repaintAll();
									return true;
								}
					        }
					        
				            // Dragging a selected tool moves its points by the press-to-finger
				            // offset.
				            if(analtool_select) {
						    	if(select_at == null) {
						    		analtool_select = false;
						    		return true;
						    	}
						    	select_at.changePoint(pressPoint, curPoint);
						    	
						    	select_at.isSelect = true;
						    	repaintAll();
						    	
						    	return true;
						    }
				            
				            if(_cdm.getCount() >= 2 && !_cvm.isChange()) {
				            	// Resize mode: the preview bar follows the finger.
				            	if(_cvm.isResize() && !_cvm.isChange()) {
				            		dragged = true;
									
				            		currY = event.getY();
				            		funcName = "drawAnalTool_MouseDrag";
								
				            		repaintAll();
				            	} else if(!_cvm.isChange() && _cvm.getToolbarState() != 9999) {
				            		// Tool placement: the preview is drawn until the tool is
				            		// finished.
				            		if(analDragState == true) {
				            			funcName = "";
				            		} else {
				            			funcName = "drawAnalTool_MouseDrag";
				            		}
				            		
				            		repaintAll();
				            	} else {
				            		// scroll the chart and track the acceleration for flicking
				            		float moveX = 0;
				            		// Scrolling uses the distance since the previous sample in
				            		// this event's history.
				            		if (event.getHistorySize() > 0) {
				            			moveX = event.getX() - event.getHistoricalX(0);
				            		} 
				            		m_nDistance = moveX;
				            		
				            		// A change of direction resets the flick.
				            		if((m_nAccelCount < 0 && moveX > 0) ||(m_nAccelCount > 0 && moveX < 0)) {
				            			m_nAccelCount = 0;
				            		}
				            		
				            		int d = (int)moveX;
				            		// Only moves larger than a fifth of the chart width add flick
				            		// units: width / 20 px per unit. Example: 500 px chart, 150 px
				            		// move gives 6 units. Moving toward newer bars while already
				            		// at the end clears the flick.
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
				            		
				            		// Scrolls by the bars crossed since the last handled point and
				            		// repaints.
				            		setMouseDrag_sbMove(location, true);
				            	}
				            	
				            	return true;
				            }
				            
				            dragged = true;
				            funcName = "drawAnalTool_MouseDrag";
				            
				            repaintAll();
				            return true;
						}
			        	
					    // Dragging on the x-scale of a compare or news chart moves the baseline
					    // bar to the finger and rebuilds every graph against it.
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
					// Crossline mode: when the crosshair reaches the first visible bar, the window
					// shifts back by step - 1 bars (0 at the start). Past the last visible bar it
					// shifts forward by step - 1, with no future margin. Example with step 5:
					// index 100 becomes 96 or 104. News charts step 25.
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

			  // A cancelled gesture ends the long press, the tooltip and any y-scale drag, as a
			  // release would, but saves nothing.
			  case MotionEvent.ACTION_CANCEL: {
				  mHandler.removeMessages(LONG_PRESS);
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
					
			return super.onTouchEvent(event);
	}

 //선택상태 확인을 위한 변수	
/*------  block 부분 끝――――――――――――――   --------*/

	private void stopFlicking() {
		// interrupt wakes the flick thread from its sleep and ends its loop through the catch;
		// join waits for it, so the next touch owns the window.
		if (flickingThread != null) {
			flickingThread.interrupt();
			try {
				flickingThread.join();
			} catch (InterruptedException e) {
			}
			flickingThread = null;
		}
	}

	/**
	 * Scrolls by the bars between pressPoint.x and pt.x, then moves pressPoint.x to pt.x so the
	 * next call counts only new movement. Returns false at either end. Example: index 50 with the
	 * finger 3 bars right gives 47. Repaints only when b is true; touch type 2 never scrolls.
	 */
	private boolean setMouseDrag_sbMove(Point pt, boolean b ){
		if(_cvm.nTouchEventType == 2)
			return false;
		int sIndex = getXToDate(pressPoint.x);
		int eIndex = getXToDate(pt.x);
		int maxIndex = _cdm.getCount()-_cvm.getViewNum();
		int tIndex = _cvm.getIndex();
		int newIndex = 0;

		if(eIndex>sIndex) {
			pressPoint.x = pt.x;

			// At the oldest bar, a user drag (b true) asks once for older data; the flicking
			// thread passes false and simply stops here.
			if (tIndex<=0 && b) {
				// 처음 데이터에 도달하면 다음 데이터 요청
				if (m_bSendNextData)
					return false;
				if(_cvm.chartType!= COMUtil.COMPARE_CHART) {
					nSendMarketIndex = -1;
					((Base11)COMUtil._mainFrame.mainBase.baseP).sendTR("requestAddData");
					m_bSendNextData = true;
				}
			} else {
				newIndex = tIndex-(eIndex-sIndex);
				if (newIndex<0) {
					_cvm.setIndex(0);
					if(b)
						repaintAll();
					return false;
				}
			}
			_cvm.setIndex(newIndex);
		}else if(eIndex<sIndex) {
			pressPoint.x = pt.x;

			// maxIndex = count - viewNum is the last full window; moves toward newer bars stop
			// there.
			if (tIndex>=maxIndex)
				return false;
			if (tIndex+(sIndex-eIndex)>maxIndex) {
				_cvm.setIndex(maxIndex);
				if(b)
					repaintAll();
				return false;
			}
			_cvm.setIndex(tIndex+(sIndex-eIndex));
		}

		if(b)
			repaintAll();
		return true;
	}

	/**
	 * Sends state 3 to listeners, which calls initChart on each.
	 */
	public void refresh() {
		processChartChangeEvent(new ChartEvent(this, this, 3, ""));
	}

	public Block getChartBlock(Point pt){
		Block block;
		for(int i=0;i<blocks.size();i++){
			block = blocks.elementAt(i);
			if(block.getBounds().contains(pt.x,pt.y)) 
				return block;
		}
		return null;
	}

	/**
	 * Lower-edge handle hit test. The last block is skipped because nothing below it can give up
	 * height.
	 */
	public Block getDnChartBlock(Point pt) {
		Block block;
		for(int i=0;i<blocks.size();i++){
			block = blocks.elementAt(i);
			if(block.getDnBounds().contains(pt.x, pt.y)
					&& block.getIndex()!=blocks.size()-1) return block;
		}
		return null;
	}

	public Block getUpChartBlock(Point pt) {
		Block block;
		for(int i=0;i<blocks.size();i++){
			block = blocks.elementAt(i);
			if(block.getUpBounds().contains(pt.x, pt.y)) return block;
		}
		return null;
	}

	/**
	 * Reorders the two swap blocks. reSetUI then runs with isChangeBlock set, so setUI1 keeps the
	 * positions getChangableBlocks gave instead of recomputing the rows.
	 */
	public void changeBlock(){
		if(blocks.size()<2) return;
		if(getChangableBlocks()==null) return;

		isChangeBlock = true;
		reSetUI(true);
		isChangeBlock = false;
	}

	public Block getChartBlockByType(int block_type) {
		for(int i=0;i<blocks.size();i++){
			Block block = blocks.elementAt(i);
			if(block.getBlockType() == block_type) return block;
		}
		return null;
	}

	/**
	 * Moves swap block [0] to the place of block [1] and restacks the affected blocks so each
	 * keeps its height. Returns null when the swap is refused or fails; otherwise an array whose
	 * length is the span of moved positions, which the caller only tests against null.
	 */
	public Block[] getChangableBlocks(){
		Block block;
		int k,j,sIndex=-1,mIndex=-1;
		// With rotation active the last visible pane is the rotating slot and never takes part in
		// a swap. A release outside any block leaves [1] null, and the catch below then turns that
		// into null.
		try {
			// 로테이션 블럭이 있을때 마지막 블럭은 교체하지 않음
			if(rotate_blocks!=null && rotate_blocks.size()>0 &&
					blocks != null && blocks.size()>0 &&
					(blocks.lastElement().equals(changable_block[0]) || blocks.lastElement().equals(changable_block[1])) ){
				return null;
			}
			// Moving down: the block is placed just above the block that followed the target, or
			// at the target's bottom when the target was last. Every block above is then restacked
			// upward by height.
			if(changable_block[0].getIndex()<changable_block[1].getIndex()){
				sIndex = changable_block[0].getIndex();
				mIndex = changable_block[1].getIndex();
				int mI1 = mIndex+1;
				blocks.remove(sIndex);
				blocks.insertElementAt(changable_block[0],mIndex);
				Block changable_block0 = changable_block[0];
				Block changable_block1 = changable_block[1];
				if(mI1 >= blocks.size()){
					changable_block0.setBounds(changable_block0.getX(),changable_block1.getBottom()-changable_block0.getHeight(),changable_block0.getRight(),changable_block1.getBottom()-changable_block0.getHeight()+changable_block0.getHeight(),true);
					for(k=mIndex-1;k>=0;k--){
						block = blocks.get(k);
						Block block1 = blocks.get(k+1);
						block.setBounds(block.getX(),block1.getY()-block.getHeight(),block.getRight(),block1.getY()-block.getHeight()+block.getHeight(),true);
					}
				}else{
					Block changable_block2 = blocks.get(mI1);
					changable_block0.setBounds(changable_block0.getX(),changable_block2.getY()-changable_block0.getHeight(),changable_block0.getRight(),changable_block2.getY()-changable_block0.getHeight()+changable_block0.getHeight(),true);
					for(k=mIndex;k>=0;k--){
						Block changable_block3 = blocks.get(k);
						Block changable_block5 = blocks.get(k+1);
						changable_block3.setBounds(changable_block3.getX(),changable_block5.getY()-changable_block3.getHeight(),changable_block3.getRight(),changable_block5.getY()-changable_block3.getHeight()+changable_block3.getHeight(),true);
					}
				}
			}else{
				// Moving up: the block takes the target's top y, and every block below is pushed
				// down by the height above it.
				sIndex = changable_block[1].getIndex();
				mIndex = changable_block[0].getIndex();
				int mi1 = sIndex-1;

				// 블럭 위치 교체
				blocks.remove(mIndex);
				blocks.insertElementAt(changable_block[0],sIndex);

				Block changable_block3 = changable_block[0];
				Block changable_block4 = changable_block[1];

				changable_block3.setBounds(changable_block3.getX(),changable_block4.getY(),changable_block3.getRight(),changable_block4.getY()+changable_block3.getHeight(),true);
				for(k=changable_block4.getIndex()+1;k<blocks.size();k++){
					block = blocks.get(k);
					Block changable_block5 = blocks.get(k-1);
					block.setBounds(block.getX(),changable_block5.getBottom(),block.getRight(),changable_block5.getBottom()+block.getHeight(),true);
				}
			}
		} catch(Exception e) {
			return null;
		}

		// Indexes are renumbered after the move. When the list is exactly full and nothing is
		// rotated, the new last block becomes the single rotation title.
		for(j=0;j<blocks.size();j++){
			block = blocks.elementAt(j);

			block.setIndex(j);
			if(j == blocks.size()-1 && mIndex==m_nMaxIndicatorCount &&
					rotate_blocks.size()==0){
				title_list.removeAllElements();
				title_list.add(block.getTitle());
				block.setTitleNumber(0, 0);
				m_nRollIndex = 0;
			}
		}

		Block tmp_last[] = new Block[mIndex-sIndex+1];
		return tmp_last;
	}

	/**
	 * Moves the boundary between resize_block and the block below it to pt.y. The move is ignored
	 * unless pt.y is strictly inside both. Example: top 100, lower block bottom 400, release at
	 * 250 gives a 150 px upper height and the rest below. The last block's geometry is copied to
	 * every rotated block, then the new fractions are saved.
	 */
	public void resizeBlock(Point pt){
		Block block;
		try {
			block = blocks.elementAt(resize_block.getIndex()+1);
		} catch(Exception e) {
			return;
		}
		if(pt.y<=resize_block.getY() || pt.y>=block.getBottom()) return;
		resize_block.setHBounds(resize_block.getY(),Math.round(pt.y-resize_block.getY()));
		block.setHBounds(pt.y,Math.round(block.getY()+block.getHeight()-pt.y));

		ViewGroup.MarginLayoutParams l = (ViewGroup.MarginLayoutParams)getLayoutParams();
		int x = chart_bounds.right+l.leftMargin+(int)COMUtil.getPixel(2);
		int y;
		Block rblock;
		if(block.getIndex()>=blocks.size()-1 && rotate_blocks!=null){
			// 블럭영역 리사이징시 전체 로테이션 블럭 리사이징
			for(int i=0;i<rotate_blocks.size();i++) {
				rblock = rotate_blocks.get(i);
				rblock.setHBounds(pt.y,block.getY()+block.getHeight()-pt.y);
				y = rblock.getOutBounds().top+l.topMargin;
				rblock.setChangeBlockBtn(x, y);
				rblock.setBlockBtn(x,y,rblock.getTitle());
			}
		}

		y = block.getOutBounds().top+l.topMargin;
		block.setChangeBlockBtn(x, y);
		block.setBlockBtn(x,y,block.getTitle());
		setBlockRateInfo();
	}

	/**
	 * Turns on one-page mode and shows all data.
	 */
	public void setOnePage(){
		_cvm.setOnePage(1);

		reset();
	}

	/**
	 * Creates the tooltip panel once, with empty bounds, in the parent layout.
	 */
	public void showViewPanel() {
		if(viewP==null){
			viewP = new ViewPanel(context,layout);
			Rect rect = new Rect(0,0,0,0);
			viewP.setBounds(rect);
			layout.addView(viewP);
		}	
	}

	/**
	 * Inflates the tool popup bar once and wires its buttons by tag: "one" deletes the selected
	 * tool, "all" deletes every tool for this code, "modify" opens settings. Visibility and layout
	 * change on the UI thread; the width becomes 150 dp only when shown, the height is 38 dp, and
	 * the bar is pulled left to stay 10 dp inside the display. The params object passed in is
	 * modified.
	 */
	public void showAnalToolSubbar(final boolean bVisible, final RelativeLayout.LayoutParams params) {

		if(analToolSubbar == null) {
			analToolSubbar = (LinearLayout)LayoutInflater.from(context).inflate(getContext().getResources().getIdentifier("analtoolsubbar", "layout", getContext().getPackageName()), null);			
			COMUtil.setGlobalFont(analToolSubbar);
			int[] button_id = new int[3];
			for(int i = 0 ; i < 3 ; i++) {
				String buttonIndex = ((i + 1) < 10)?"0"+ (i + 1) :"" + (i + 1);			
				button_id[i] = context.getResources().getIdentifier("button"+buttonIndex, "id", context.getPackageName());
				View rposButton = analToolSubbar.findViewById(button_id[i]);
				if(rposButton != null){
					if(rposButton.getTag().equals("one")) { //1개삭제
						rposButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								removeSelectedAnalTool();
								saveAnalToolBySymbol();
							}
						});
					} else if(rposButton.getTag().equals("all")) { //전체삭제
						rposButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								resetAnalToolBySymbol();
							}
						});
					} else if(rposButton.getTag().equals("modify")) { //수정
						rposButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showAnalToolSetting();
							}
						});	
					}
				}
			}
			layout.addView(analToolSubbar);
		}	

		COMUtil._chartMain.runOnUiThread(new Runnable() {
			public void run() {				
				int visiblity;
				if(bVisible) { 
					analToolSubbar.setVisibility(View.VISIBLE);
					visiblity = View.VISIBLE;
				}
				else {
					analToolSubbar.setVisibility(View.INVISIBLE);
					visiblity = View.INVISIBLE;
				}
				
				if(visiblity == View.VISIBLE ) 
					params.width = (int)COMUtil.getPixel(150);
				params.height =(int)COMUtil.getPixel(38);
				
				if(params.leftMargin + params.width > COMUtil.g_nDisWidth) 
					params.leftMargin = COMUtil.g_nDisWidth -(params.width + (int)COMUtil.getPixel(10));

				analToolSubbar.setLayoutParams(params); 
			}
		});	

	}

	/**
	 * Toggles the text input for the text tool. When none is open or the last one is hidden, a new
	 * field is inflated and its params kept for placing the label. Otherwise the field is removed,
	 * the toolbar reset and the pending text tool discarded.
	 */
	public void showAnalToolTextField(boolean bVisible, final RelativeLayout.LayoutParams params) {
		if(analToolTextField == null || analToolTextField.getVisibility() == View.INVISIBLE) {
			analToolTextField = (LinearLayout)LayoutInflater.from(context).inflate(getContext().getResources().getIdentifier("analtooltextfield", "layout", getContext().getPackageName()), null);			
			rlparam = params; 
			int textField_id = getContext().getResources().getIdentifier("analtooltextfield_middle", "id", getContext().getPackageName());
			EditText textField = (EditText)analToolTextField.findViewById(textField_id);
			textField.setOnEditorActionListener(this);

			layout.addView(analToolTextField);
			COMUtil._chartMain.runOnUiThread(new Runnable() {
				public void run() {
					analToolTextField.setVisibility(View.VISIBLE);
					analToolTextField.setLayoutParams(params);
				}
			});	
		} else {
			//텍스트 툴 띄운 다음 다시 버튼 두번째 누를시 텍스트필드 삭제
			layout.removeView(analToolTextField);
			analToolTextField = null;
			setChartToolBar(9999);
			removeAnalTool();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
		int textField_id = getContext().getResources().getIdentifier("analtooltextfield_middle", "id", getContext().getPackageName());
		EditText textField = (EditText)analToolTextField.findViewById(textField_id);
		String labelText = textField.getText().toString();

		if(actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE){
			hideKeyPad();
			setChartToolBar(9999);

			ATextTool m_analTool = (ATextTool)analTools.lastElement();
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();				
			m_analTool.addLabel(labelText, layout, rlparam, lp.topMargin,lp.leftMargin);
			analToolTextField.setVisibility(View.INVISIBLE);
			return true;
		}

		//인풋 텍스트 칠때 엔터 누르면
		hideKeyPad();
		ATextTool m_analTool = (ATextTool)analTools.lastElement();
		if(m_analTool instanceof ATextTool){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
			m_analTool.addLabel(labelText, layout, rlparam, lp.topMargin,lp.leftMargin);
			saveAnalToolBySymbol();
			layout.removeView(analToolTextField);
			analToolTextField = null;
			((Base11)COMUtil._mainFrame.mainBase.baseP).setAnalTool(null);
		}
		//디폴트값으로
		setChartToolBar(9999);
		return true;
	}

	/**
	 * Hides the soft keyboard for the text field and clears its focus; the field must exist.
	 */
	public void hideKeyPad() {
		int textField_id = getContext().getResources().getIdentifier("analtooltextfield_middle", "id", getContext().getPackageName());
		EditText textField = (EditText)analToolTextField.findViewById(textField_id);
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
		textField.clearFocus();
	}

	/**
	 * Deselects the selected graph line; true also asks the tool to reset its settings.
	 */
	public void reSetDrawTool(boolean  b){
		if(b && select_dt!=null)select_dt.reSet();
		if(select_dt!=null)select_dt.setSelected(false);
		drawtool_select = false;     
		select_dt = null;
		repaintAll();
	}

	public void reSetDrawTool(int[] color){
		if(select_dt!=null) {
			select_dt.setUpColor(color);
			repaintAll();
		}
	}

	public void reSetDrawToolThick(int thick){
		if(select_dt!=null) {
			select_dt.setLineT(thick);
			repaintAll();
		}
	}

	/**
	 * Deselects the selected analysis tool and hides its popup bar.
	 */
	public void reSetAnalTool(boolean  b){
		if(select_at!=null)select_at.isSelect = false;
		analtool_select = false;
		

		if(analToolSubbar !=null) {
			showAnalToolSubbar(false, analParams);
		}
		
		repaintAll();
	}

	public void reSetAnalTool(int[] color){
		if(select_at != null) {
			select_at.setColor(color);
			repaintAll();
		}
	}

	public void reSetAnalToolThick(int thick){
		if(select_at != null) {
			select_at.setLineT(thick);
			repaintAll();
		}
	}

    /**
     * Bar index at an x position, from the x-scale.
     */
    public int getXToDate(float p){
    	return xscale.getXToDate(p);
    }

    
    /**
     * Bar index for a series with its own length, such as renko or 삼선전환도 data.
     */
    public int getXToDateWithCount(float p,int goodCount){
    	return xscale.getXToDateWithCount(p,goodCount);
	}

    
	/**
	 * Builds the analysis tool for a toolbar id; unknown ids, including command ids such as 50014
	 * or 60001, give null. 50019 and 50020 both create AGannFanTool, the second pointing down.
	 */
	private AnalTool getAnalTool(int analAreaKeyNum, Block b){        
		AnalTool _tl = null;
		switch(analAreaKeyNum){
		case 50001: //시세선
			_tl = new AChuseLineTool(b);
			break;
		case 50002: //수평선
			_tl = new AHLineTool(b);
			break;
		case 50003://수직선
			_tl = new AVLineTool(b);
			break;
		case 50004://사각형
			_tl = new ARectTool(b);
			break;
		case 50005: //십자선
			_tl = new ACrossLineTool(b);
			break;
		case 50006: //원형
			_tl = new AOvalTool(b);
			break;
		case 50007: //수평분할
			_tl = new ADivTTool(b);
			break;
		case 50008: //구간분할
			_tl = new ADivFTool(b);
			break;
		case 50009: //속도선
			_tl = new ASpeedLineTool(b);
			break;
		case 50010: //pivotfan
			_tl = new APivoFanTool(b);
			break;
		case 50011: //pivotRet
			_tl = new APivoRetTool(b);
			break;
		case 50012: //pivotZone
			_tl = new APivoTimeZoneTool(b);
			break;
		case 50013: //Pitchfork
			_tl = new AAndrewsPiTool(b);
			break;
		case 50015: //연필선
			_tl = new APencilLineTool(b);
			break;
		case 50016: //문자
			_tl = new ATextTool(b);
			break;
		case 50018://pivot arc
			_tl = new APivoArcTool(b);
			break;
		case 50019://DinaFan
			_tl = new AGannFanTool(b);
			break;
		case 50020://gannUp
			_tl = new AGannFanTool(b);
			((AGannFanTool)_tl).setIsDown(true);
			break;
		case 50022://gannLine
			_tl = new AGannLineTool(b);
			break;
		case 50023://gannSpeedArc
			_tl = new ASpeedArcTool(b);
			break;
		case 50024://gannSpeed
			_tl = new ASpeedFanTool(b);
			break;
		case 50025://cycleLine
			_tl = new ACycleLinesTool(b);
			break;
		case 50026://elliot
			_tl = new AElliotTool(b);
			break;
		case 50027://회귀선
			_tl = new ARegressionLineTool(b);
			break;
		case 50028://회귀선평행
			_tl = new ARegressionLinesTool(b);
			break;
		case 50030://삼각형
			_tl = new ATriangleTool(b);
			break;
		case 50031://간경도
			_tl = new AGannGridTool(b);
			break;

		case 50041://왼쪽 연장선
			_tl = new ALeftLineTool(b);
			break;
		case 50042://오른쪽 연장선
			_tl = new ARightLineTool(b);
			break;
		case 50043://양쪽 연장선
			_tl = new ABothLineTool(b);
			break;
		case 50044://평행선
			_tl = new AParallelTool(b);
			break;
		case 50045://수직선
			_tl = new APerpendicularTool(b);
			break;
		case 50046://각도
			_tl = new ADegreeTool(b);
			break;
		case 50047://N등분선
			_tl = new ATargetNtTool(b);
			break;
		case 50048://피보나치 TARGET배수
			_tl = new AFiboTargetTool(b);
			break;
		case 50049://대각선 
			_tl = new ADiagonalTool(b);
			break;
		case 50050:
			_tl = new APeriodReturnLineTool(b);
			break;
		}
		return _tl;
	}

    /**
     * Recomputes all geometry: block rows in setUI1, then plot and x-scale bounds from the
     * margins, then, after a rotation, a view count that keeps bar width. Redraw also refreshes
     * titles (unless titles are inside the plot) and repaints.
     */
    public void reSetUI(boolean Redraw)
    {
        Rect reserve_bound = chart_bounds;
        setUI1();
        if (_cvm.useUnderToolbar() || _cvm.useTooltip() || _cvm.useStatusBar())
        {
            // The plot spans the full width and stops above the bottom margin, toolbar and 1 dp;
            // the x-scale sits above the scroll area and ends before the right margin, pivot gap
            // and padding.
            _cvm.setBounds(
                0, _cvm.Margin_T + reserve_bound.top,
                reserve_bound.right,
                reserve_bound.bottom - _cvm.Margin_T  - _cvm.Margin_B - _cvm.TOOLBAR_B - (int)COMUtil.getPixel(1) );
            int increaseMargin = 0;
            xscale.setBounds(_cvm.Margin_L + (int)COMUtil.getPixel(2), 
                reserve_bound.bottom - (_cvm.SCROLL_B + _cvm.XSCALE_H)     - increaseMargin,
                reserve_bound.right    - (_cvm.Margin_R + pivotGab) - _cvm.PADDING_RIGHT,
                reserve_bound.bottom - (_cvm.SCROLL_B + _cvm.XSCALE_H)    + _cvm.XSCALE_H  );
        }
        if (xscale != null)
        {
            xscale.setOuterBounds(reserve_bound.left, reserve_bound.top, reserve_bound.right, reserve_bound.bottom);
        }
        // Keeps the bar width saved before rotation: new count = x-scale width / saved width,
        // clamped to 1..data count, with the start shifted so the right edge stays. Example: 600
        // px at width 10 gives 60 bars; with 40 before at index 200 the new index is 180.
        if (m_nCurDataWidth > 0 && 0 < _cdm.getCount())
        {
            int nViewNum = _cvm.getViewNum();
            int nIndex = _cvm.getIndex();
            int nCalcViewNum = (int) (xscale.getBounds().width() / m_nCurDataWidth);
            if (nCalcViewNum > _cdm.getCount())
                nCalcViewNum = _cdm.getCount();
            if (nCalcViewNum < 1)
                nCalcViewNum = 1;
            int ncalcIndex = nIndex - (nCalcViewNum - nViewNum);
            if (ncalcIndex < 0)
                ncalcIndex = 0;
            _cvm.setIndex(ncalcIndex);
            _cvm.setViewNum(nCalcViewNum);
        }
        // The saved width is used once.
        m_nCurDataWidth = 0;
        if (Redraw)
        {
            if (!_cvm.bIsInnerText)
            {
                resetTitleBoundsAll();
            }
            repaintAll();
        }
    }

    public void setChartIndex(int chartIndex)
    {
        this.chartIndex = chartIndex;
    }

    /**
     * Lays blocks out top to bottom. The height is split into blocks + 2 units: the price block
     * takes 3, each indicator 1, and the last block stretches to the bottom. Example: 3 blocks,
     * 500 px usable gives units of 100, so price 0–300 and indicators 300–400 and 400–500. Rotated
     * blocks share the last row. Saved fractions in m_strSizeInfo override the split.
     */
    public void setUI1()
    {
        if (blocks == null)
            return;
        /**
         * 블럭 크기 재셋팅
         */
        int chart_w = chart_bounds.width();
        int blockCount = blocks.size();
        // The loop handles at most m_nMaxIndicatorCount + 1 visible blocks.
        if (m_nMaxIndicatorCount < blockCount)
            blockCount = m_nMaxIndicatorCount + 1;
        /**
         * 블럭별 높이 산정하기
         */
        int CHART_T = _cvm.Margin_T;

        // Usable height: view height minus top margin, x-scale, scroll area and 4 dp; news, line
        // and mini-candle charts subtract different parts.
        int chart_h = chart_bounds.height() - CHART_T - (_cvm.XSCALE_H + _cvm.SCROLL_B) - (int) COMUtil.getPixel(4);
        if (_cvm.bIsNewsChart)
        {
            chart_h = chart_bounds.height() - CHART_T - (int) COMUtil.getPixel(30);
        }
        else if (_cvm.bIsLineChart || _cvm.bIsLine2Chart)
        {
            chart_h = chart_bounds.height() - CHART_T - (_cvm.XSCALE_H + _cvm.SCROLL_B);
        }
        else if (_cvm.bIsMiniBongChart)
        {
            chart_h = chart_bounds.height() - CHART_T ;
        }
        if (_cvm.bIsLineFillChart)
            chart_h += (int) COMUtil.getPixel(5);
        int unitHeight = chart_h;
        unitHeight = chart_h / (blocks.size() + 2);

        // Mini-candle, investor and standard-line charts give every block one equal unit.
        if (_cvm.bIsMiniBongChart)
            unitHeight = chart_h / blocks.size();
        if (_cvm.bInvestorChart || _cvm.bStandardLine)
            unitHeight = chart_h / blocks.size();
        int index = 0;

        for (int i = 0; i < blockCount; i++)
        {
            Block cb = blocks.elementAt(i);
            if (cb.getBlockType() == 1 && !_cvm.bInvestorChart && !_cvm.bStandardLine && !_cvm.bIsLineChart)
            {
                // During a swap each block keeps its current y and height; only the width is
                // refreshed.
                if (!isChangeBlock)
                {
                    if (blockCount == 1)
                    {
                        cb.setBounds(0,   CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0,  CHART_T + chart_h, true);
                    }
                    else
                    {
                        if (!_cvm.bIsMiniBongChart)
                            cb.setBounds(0,   CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0,  CHART_T + unitHeight * 3 + (index * unitHeight) + chart_bounds.top, true);
                        else
                            cb.setBounds(0, CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0, CHART_T + (int) COMUtil.getPixel(5) + unitHeight + (index * unitHeight) + chart_bounds.top, true);
                    }
                }
                else
                {
                    cb.setBounds(0, cb.getY(), chart_w + 0, cb.getY() + cb.getHeight(), true);
                }
                if (!_cvm.m_bCurrentChart && !_cvm.bIsLineFillChart && !_cvm.bIsLineChart && !_cvm.bIsLine2Chart && !_cvm.bInvestorChart && !_cvm.bIsMiniBongChart)
                {
                    // A single block or a sub-chart has no swap button; otherwise the swap button
                    // and the view-count label go just right of the chart, in parent coordinates.
                    if (blockCount == 1 || (_cvm.bSubChart == true))
                    {
                        cb.setHideChangeBlockButton(true);
                    }
                    else
                    {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                        cb.setChangeBlockBtn(chart_bounds.right + lp.leftMargin + (int) COMUtil.getPixel(2), cb.getOutBounds().top
                            + lp.topMargin);
                    }
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    cb.setViewNumTextViewInYScale(chart_bounds.right + lp.leftMargin + (int) COMUtil.getPixel(2), cb
                        .getOutBounds().top
                        + lp.topMargin);
                }
                if (_cvm.bIsMiniBongChart)
                    index += 1;
                else
                    index += 3;
            }
            else if (cb.getBlockType() == 2)
            {
                // A type-2 block takes the whole plot area.
                cb.setBounds(0, CHART_T + chart_bounds.top, chart_w + 0, chart_h, false);
            }
            else
            {
                if (!isChangeBlock)
                {
                    if (blockCount == 1)
                    {
                        cb.setBounds(0,   CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0,  CHART_T + chart_h, true);
                    }
                    else
                    {
                        if (!_cvm.bIsMiniBongChart)
                            cb.setBounds(0,   CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0,  CHART_T + unitHeight + (index * unitHeight) + chart_bounds.top, true);
                        else
                            cb.setBounds(0, CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0, CHART_T + unitHeight - (int) COMUtil.getPixel(5) + (index * unitHeight) + chart_bounds.top, true);
                    }
                }
                else
                {
                    cb.setBounds(0, cb.getY(), chart_w + 0, cb.getY() + cb.getHeight(), true);
                }
                // The row index stops advancing at the rotating slot, so rotated blocks are laid
                // on the same row.
                if (i < m_nMaxIndicatorCount)
                    index += 1;
                if (!_cvm.m_bCurrentChart && !_cvm.bInvestorChart && !_cvm.bStandardLine && !_cvm.bSubChart && !_cvm.bIsLineChart)
                {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    final int x = chart_bounds.right + lp.leftMargin + (int) COMUtil.getPixel(2);
                    final int y = cb.getOutBounds().top + lp.topMargin;
                    final Block cb2 = cb;

                    // Buttons are real views, so they are moved on the UI thread.
                    Activity a = (Activity) COMUtil.apiView.getContext();
                    a.runOnUiThread(new Runnable()
                    {

                        public void run()
                        {
                            cb2.setBlockBtn(x, y, cb2.getTitle());
                            cb2.setChangeBlockBtn(x, y);
                        }
                    });
                }
                // Stand-graph mode ends by itself when no type-2 block is left.
                if (_cvm.isStandGraph())
                {
                    Block blt2 = getChartBlockByType(2);
                    if (blt2 == null)
                    {
                        _cvm.setStandGraph(false);
                        cb.setHideChangeBlockButton(false);
                    }
                    else
                    {
                        cb.setHideChangeBlockButton(true);
                    }
                }
            }
            cb.setXScale(xscale);
            // The last block extends to the bottom so rounding leaves no gap.
            if ((i != 0) && (i == blockCount - 1))
            {
                Rect r = cb.getBounds();
                cb.setBounds(r.left, r.top, r.right, CHART_T + chart_h, true);
            }

            // Without the analysis toolbar, block buttons and labels are hidden.
            if (!COMUtil._mainFrame.bIsAnalToolbar)
            {
                cb.setHideChangeBlockButton(true);
                cb.setHideViewNumTextView(true);
                cb.setHideDelButton(true);
            }
        }// for end..

        /**
         * 회전축이 하나 더 필요할 경우에.
         */
        for (int i = 0; i < rotate_blocks.size(); i++)
        {
            // Rotated blocks get the row of the rotating slot, ready to be swapped in;
            // rotate_blocks must exist here.
            final Block cb = rotate_blocks.elementAt(i);
            int currentHeight = index * unitHeight;
            cb.setBounds(0, CHART_T + currentHeight + chart_bounds.top, chart_w + 0, CHART_T + unitHeight + currentHeight
                + chart_bounds.top, true);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            final int x = chart_bounds.right + lp.leftMargin + (int) COMUtil.getPixel(2);
            final int y = cb.getOutBounds().top + lp.topMargin;
            COMUtil._chartMain.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    cb.setBlockBtn(x, y, cb.getTitle());
                    cb.setChangeBlockBtn(x, y);
                }
            });
            cb.setXScale(xscale);
        }

        if (m_strSizeInfo != null)
        {
            String szData[] = m_strSizeInfo.split("=");
            // Fractions apply only when there is one per visible block and more than one block.
            // Heights are fraction × (height - top margin - x-scale - 6 dp), stacked from the top,
            // and the last block takes what is left. Example: 600 px, margin 20, "0.5=0.3=0.2"
            // gives 300 at 20, 180 at 320 and 120 at 500.
            if ((szData.length > 1) && (szData.length == blocks.size()))
            {
                double fValue = 0;
                int nTempRatio = 0;

                int nBlockH = chart_bounds.height() - CHART_T - _cvm.XSCALE_H - (int) COMUtil.getPixel(6);
                int nY1 = chart_bounds.top + CHART_T;

                int X1 = chart_bounds.left + chart_bounds.width() + (int) COMUtil.getPixel(2);

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                for (int i = 0; i < blocks.size(); i++)
                {
                    fValue = Double.parseDouble(szData[i]);
                    if (i == blocks.size() - 1)
                    {
                        nTempRatio = (nBlockH - nY1 + CHART_T);
                    }
                    else
                        nTempRatio = Math.round((int) (nBlockH * fValue));
                    Block cb = blocks.elementAt(i);
                    // Type-2 blocks keep their full-area bounds.
                    if (cb.getBlockType() != 2)
                    {

                        cb.setHBounds(nY1, nTempRatio);
                        cb.setChangeBlockBtn(X1, cb.getOutBounds().top + lp.topMargin);
                        cb.setBlockBtn(X1, cb.getOutBounds().top + lp.topMargin, cb.getTitle());
                    }
                    if (i != blocks.size() - 1)
                        nY1 += nTempRatio;
                }
                // Rotated blocks copy the last block's y and height.
                if (rotate_blocks != null)
                {
                    for (int i = 0; i < rotate_blocks.size(); i++)
                    {
                        Block cb = rotate_blocks.get(i);
                        cb.setHBounds(nY1, nTempRatio);
                        cb.setChangeBlockBtn(X1, cb.getOutBounds().top + lp.topMargin);
                        cb.setBlockBtn(X1, cb.getOutBounds().top + lp.topMargin, cb.getTitle());
                    }
                }
            }
        }

        // Base11 controls are raised so the moved buttons do not cover them.
        if (COMUtil._mainFrame.mainBase.baseP instanceof Base11)
            ((Base11) COMUtil._mainFrame.mainBase.baseP).bringToFrontCtrl();
    }

    /**
     * 블럭 크기 재셋팅 가로로 분할하기
     */
    public void setUI2()
    {
        // Side-by-side layout: the first half of the blocks stack in the left column and the rest
        // in the right, each column split evenly. Example: 5 blocks give 2 rows of H/2 on the left
        // and 3 of H/3 on the right. A type-2 block instead fills the full width.
        if (blocks == null)
            return;
        int half = blocks.size() / 2;
        int row = 0;

        int lastCount = blocks.size() - half;
        int position = 0;
        Block scaleBlock = getChartBlockByType(2);
        if (scaleBlock != null)
        {
            scaleBlock.setBounds(0, 0, chart_bounds.width(), _cvm.getBounds().bottom - (_cvm.XSCALE_H + _cvm.SCROLL_B),
                false);
        }
        else
        {
            int blockHeight = (getHeight() - (_cvm.XSCALE_H + _cvm.SCROLL_B)) / half;
            int half_width = chart_bounds.width() / 2;
            for (int i = 0; i < blocks.size(); i++)
            {
                if (i == half)
                {
                    row = 0;
                    blockHeight = (getHeight() - (_cvm.XSCALE_H + _cvm.SCROLL_B)) / lastCount;
                    position = half_width;
                }
                Block cb = blocks.elementAt(i);
                cb.setBounds(position, 0 + (row * blockHeight) + viewH, half_width - TP_WIDTH, blockHeight - viewH, true);
                row++;
            }
        }
    }

    /**
     * Selects the first tool hit by the point and shows its popup bar at the tool's first anchor,
     * converted to pixels and offset by the view margins. With no hit the selection is cleared and
     * the bar hidden. Any exception counts as no hit.
     */
    private boolean selectedAnalTool(Point point)
    {
        try
        {
            synchronized (this)
            {
                if (analTools == null)
                    return false;
                if (analParams == null)
                    analParams=new RelativeLayout.LayoutParams((int)COMUtil.getPixel(100),(int)COMUtil.getPixel(38));
                int len = analTools.size();
                for (int i = 0; i < len; i++)
                {
                    AnalTool at = analTools.elementAt(i);
                    if (at.isSelected(point))
                    {
                        at.isSelect = true;
                        select_at = at;
                        if (at.data.length > 0)
                        {
                            DoublePoint dp = at.data[0];
                            int x = at.dateToX(dp.x);
                            int y = at.priceToY(dp.y);
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                            analParams.leftMargin=x + lp.leftMargin;
                            analParams.topMargin=y + lp.topMargin;
                            showAnalToolSubbar(true, analParams);
                        }
                        return true;
                    }
                }
                select_at = null;
                showAnalToolSubbar(false, analParams);
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return false;
    }

    /**
     * Selects a visible graph line or title in the block under the point. Graphs are searched from
     * the last (drawn on top) to the first.
     */
    private boolean selectedDrawTool(Point point)
    {
        Block at = null;
        int bcount = blocks.size();
        for (int j = 0; j < bcount; j++)
        {
            if (blocks.elementAt(j).getBounds().contains(point.x, point.y))
            {
                at = blocks.elementAt(j);
                break;
            }
        }

        if (at == null)
            return false;

        Vector<AbstractGraph> graphs = at.getGraphs();
        for (int i = graphs.size() - 1; i >= 0; i--)
        {
            AbstractGraph graph = graphs.elementAt(i);
            Vector<DrawTool> dts = graph.getDrawTool();
            for (int k = 0; k < dts.size(); k++)
            {
                DrawTool dt = dts.elementAt(k);
                if (!dt.isVisible())
                    continue;
                if (dt.getTitleBounds().contains(point.x, point.y) || dt.isSelected(point, getXToDate(point.x)))
                {
                    dt.setSelected(true);
                    select_dt = dt;
                    return true;
                }
            }
        }

        select_dt = null;
        return false;
    }

    /**
     * 각도 그리기. 두 선과 호, 각도 값을 그린다.
     */
    private void drawLineWithAngle(Canvas g, Point p1, Point p2)
    {
        // Draws the dragged line, a horizontal reference line of the same length, an arc of radius
        // length / 3 between them, and the angle to one decimal with a degree sign. Example: from
        // (0,0) to (30,40) the length is 50, so the reference ends at (50,0) and the arc radius is
        // 16.
        _cvm.drawLine(g, p1.x, p1.y, p2.x, p2.y, CoSys.at_col, 1f);
        double width = Math.sqrt(Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2));
        _cvm.drawLine(g, p1.x, p1.y, p1.x + (int) width, p1.y, CoSys.at_col, 1f);

        double dv = ChartUtil.getAngle(p1, p2);
        DecimalFormat df = new DecimalFormat(".#");
        _cvm.drawString(g, _cvm.CST, p1.x, p1.y + (int) COMUtil.getPixel(5), df.format(Math.abs(dv)) + "\u00b0");

        _cvm.drawArc1(g, (int) (width / 3), p1, true, CoSys.at_col, 0, dv);
    }

    public int getStyle()
    {
        return STYLE;
    }

    /**
     * Applies colour style 0–4. Styles 0–3 also set the background from CoSys.CHART_BACK_COLOR;
     * style 4 keeps the background and does not set the tool colour.
     */
    public void setStyle(int STYLE)
    {
        this.STYLE = STYLE;
        if (this.STYLE != 4)
        {
            setBackColor(CoSys.CHART_BACK_COLOR[this.STYLE]);
        }
        switch (this.STYLE)
        {
        case 0:
            _cvm.setScaleLineType(1);
            xscale.setScaleLineType(1);
            _cvm.setAnalToolColor(new int[] { 128, 64, 64 });
            _cvm.setScaleLineColor(new int[] { 225, 225, 225 });
            _cvm.setScaleTextColor(CoSys.SCALE_LINE_COLOR);
            _cvm.setBlockBoundLineColor(CoSys.SCALE_LINE_COLOR);
            break;
        case 1:
            _cvm.setScaleLineType(1);
            xscale.setScaleLineType(1);
            _cvm.setAnalToolColor(CoSys.GRAY);
            _cvm.setScaleLineColor(new int[] { 57, 57, 57 });
            _cvm.setScaleTextColor(CoSys.GRAY);
            _cvm.setBlockBoundLineColor(CoSys.GRAY);
            break;
        case 2:
            _cvm.setScaleLineType(0);
            xscale.setScaleLineType(0);
            _cvm.setAnalToolColor(new int[] { 128, 64, 64 });
            _cvm.setScaleLineColor(CoSys.GRAY);
            _cvm.setScaleTextColor(CoSys.DKGRAY);
            _cvm.setBlockBoundLineColor(CoSys.DKGRAY);
            break;
        case 3:
            _cvm.setScaleLineType(3);
            xscale.setScaleLineType(1);
            _cvm.setScaleLineColor(CoSys.GRAY);
            _cvm.setScaleTextColor(CoSys.DKGRAY);
            _cvm.setAnalToolColor(new int[] { 128, 64, 64 });
            _cvm.setBlockBoundLineColor(CoSys.DKGRAY);
            break;
        case 4:
            xscale.setScaleLineType(1);
            _cvm.setScaleLineColor(new int[] { 225, 225, 225 });
            _cvm.setScaleTextColor(CoSys.DKGRAY);
            _cvm.setBlockBoundLineColor(CoSys.DKGRAY);
            break;
        }
    }

    /**
     * 블럭의 수직배열을 설정한다.
     */
    public void setVerticlaMode(boolean mode)
    {
        // Switches between stacked and side-by-side layouts, only when more than one block is
        // shown.
        if (blocks.size() > 1)
        {
            _cvm.setVerticalMode(mode);
            if (mode)
                setUI2();
            else
                setUI1();
            repaintAll();
        }
    }

    public Vector<Block> getBlocks()
    {
        return blocks;
    }

    @Override
    public void addChartChangedListener(ChartChangedListener listener)
    {
        listeners.addElement(listener);
    }

    @Override
    public void removeChartChangedListener(ChartChangedListener listener)
    {
        listeners.removeElement(listener);
    }

    // Send an event to all the listeners
    synchronized protected void processChartChangeEvent(ChartEvent evt)
    {
        // Chart state 1 sends addGraph, 2 removeGraph, 3 initChart, 4 notifyChartAnalToolDone;
        // other states are not forwarded.
        Enumeration<ChartChangedListener> e = listeners.elements();
        while (e.hasMoreElements())
        {
            ChartChangedListener l = e.nextElement();
            switch (evt.getChartState())
            {
            case 1:
                l.addGraph(evt);
                break;
            case 2:
                l.removeGraph(evt);
                break;
            case 3:
                l.initChart(evt);
                break;
            case 4:
                l.notifyChartAnalToolDone(evt);
                break;
            }
        }
    }

    /**
     * True when x lies between the plot's left edge plus the left margin and the plot width + 1.
     */
    private boolean containsX(int x)
    {
        if (x < _cvm.getBounds().left + _cvm.Margin_L || x > _cvm.getBounds().width() + 1)
            return false;
        return true;
    }

    /**
     * Height left after the x-scale and scroll area, split into count + 1 equal units.
     */
    public int getBlockUnitHeight(int graph_block_count)
    {
        int cHeight = getHeight() - (_cvm.XSCALE_H + _cvm.SCROLL_B);
        return cHeight / (graph_block_count + 1);
    }

    /**
     * Gives the first block's draw tools the titles in order until the array runs out, then
     * recomputes its title areas.
     */
    public void setTitles(String[] titles)
    {
        Block blk = getBlocks().elementAt(0);
        Vector<AbstractGraph> graphs = blk.getGraphs();
        int k = 0;
        for (int i = 0; i < graphs.size(); i++)
        {
            AbstractGraph gph = graphs.elementAt(i);
            Vector<DrawTool> dts = gph.getDrawTool();
            for (int j = 0; j < dts.size() && k < titles.length; j++)
            {
                DrawTool dt = dts.elementAt(j);
                dt.setViewTitle(titles[k++]);
            }
        }
        setTitleBounds();
    }

	public void setTitleBounds(){
		getBlocks().elementAt(0).resetTitleBounds();
	}

	public void DataClear()
	{
		if(_cdm != null)
			_cdm.clearData();
	}

	/**
	 * Titles of every visible graph and every rotated block. Reading clears isBlockChanged, so the
	 * flag means "changed since the last read".
	 */
	public Vector<String> getGraphList() {
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < blocks.size(); i++) {
			Block block = blocks.elementAt(i);
			for (int j = 0; j < block.getGraphs().size(); j++)
				v.addElement(block.getGraphs().elementAt(j).getGraphTitle());
		}
		if(rotate_blocks != null) {
			for (int i = 0; i < rotate_blocks.size() ; i++)
				v.addElement(rotate_blocks.get(i).getTitle());
		}
		isBlockChanged = false;
		return v;
	}

	

	/**
	 * Configuration strings for visible graphs, unchecked graphs (visible flag 0) and rotated
	 * graphs, each "title{values}"; clears isBlockChanged.
	 */
	public Vector<String> getGraphConfigList() {
		Vector<String> v = new Vector<String>();
		int size = blocks.size();
		for (int i = 0; i < blocks.size(); i++) {
			Block block = blocks.elementAt(i);
			for (int j = 0; j < block.getGraphs().size(); j++)
				v.addElement(makeGraphConfigStr(block.getGraphs().elementAt(j), true));
		}
		size = unChkGraphs.size();
		for (int i = 0; i < size; i++)
			v.addElement(makeGraphConfigStr(unChkGraphs.get(i), false));

		if(rotate_blocks != null) {
			for (int i = 0; i < rotate_blocks.size() ; i++) {
				Block block = rotate_blocks.get(i);
				for (int j = 0; j < block.getGraphs().size(); j++) {
					AbstractGraph g = block.getGraphs().elementAt(j);
					v.addElement(g.graphTitle + "{" + getGraphValue2(g, true) + "}");
				}
			}
		}
		isBlockChanged = false;
		return v;
	}

	
	/**
	 * Like getGraphConfigList without the unchecked graphs.
	 */
	public Vector<String> getGraphConfigListOnlyShown() {
		Vector<String> v = new Vector<String>();
		int size = blocks.size();
		for (int i = 0; i < blocks.size(); i++) {
			Block block = blocks.elementAt(i);
			for (int j = 0; j < block.getGraphs().size(); j++)
				v.addElement(makeGraphConfigStr(block.getGraphs().elementAt(j), true));
		}

		if(rotate_blocks != null) {
			for (int i = 0; i < rotate_blocks.size() ; i++) {
				Block block = rotate_blocks.get(i);
				for (int j = 0; j < block.getGraphs().size(); j++) {
					AbstractGraph g = block.getGraphs().elementAt(j);
					v.addElement(g.graphTitle + "{" + getGraphValue2(g, true) + "}");
				}
			}
		}
		isBlockChanged = false;
		return v;
	}

	/**
	 * The "일본식봉" candle graph saves category and type indexes from the saved candle name, then
	 * up/down colours, fill flags and the view-wide candle, log, inverse and gap settings, all
	 * '='-separated in braces. A name not in the list (such as "라인") takes the indexes from the
	 * draw tool. Other graphs use getGraphValue2.
	 */
	public String makeGraphConfigStr(AbstractGraph g, boolean isVisible){
		String ret = "";
		if (g.graphTitle.equals("일본식봉") ){
			DrawTool drawTool = g.getDrawTool().get(0);		
			int cateIndex = 0;
			int typeIndex = 0;
			if(m_strCandleType == null) m_strCandleType = "캔들";			
			if(m_strCandleType.equals("캔들"))
			{
				cateIndex = 0;
				typeIndex = 0;
			}
			else if(m_strCandleType.equals("바"))
			{
				cateIndex = 0;
				typeIndex = 1;
			}
			else if(m_strCandleType.equals("바(시고저종)"))
			{
				cateIndex = 0;
				typeIndex = 2;
			}
			else if(m_strCandleType.equals("영역라인"))
			{
				cateIndex = 0;
				typeIndex = 3;
			}
			else if(m_strCandleType.equals("FLOW"))
			{
				cateIndex = 0;
				typeIndex = 4;
			}
			else
			{
				cateIndex= drawTool.getDrawType1();
				typeIndex = drawTool.getDrawType2();
			}
			int[] upColor = drawTool.getUpColor();
			int[] upColor2 = drawTool.getUpColor2();
			int[] downColor2 = drawTool.getDownColor2();
			int[] downColor = drawTool.getDownColor();
			ret = g.graphTitle + "{" + cateIndex + "=" + typeIndex + "="
					+ upColor[0] + "=" + upColor[1] + "=" + upColor[2] + "="
					+ upColor2[0] + "=" + upColor2[1] + "=" + upColor2[2] + "="
					+ downColor2[0] + "=" + downColor2[1] + "=" + downColor2[2] + "="
					+ downColor[0] + "=" + downColor[1] + "=" + downColor[2] + "=" 
					+ (drawTool.isFillUp() ?"1":"0") + "=" + (drawTool.isFillUp2() ?"1":"0") + "=" 
					+ (drawTool.isFillDown2() ?"1":"0") + "=" + (drawTool.isFillDown() ?"1":"0") + "="
					+ _cvm.getCandle_basePrice() +"="
					+ _cvm.getCandle_sameColorType() +"="
					+ ( _cvm.getIsCandleMinMax() ?"1":"0") +"="
					+ ( _cvm.getIsLog()?"1":"0") +"="
					+ ( _cvm.getIsInverse()?"1":"0") +"="
					+ ( _cvm.getIsGapRevision()?"1":"0") +"}";
		}
		else
			ret = g.graphTitle + "{" + getGraphValue2(g, isVisible) + "}";
		return ret;
	}

	
	/**
	 * Sends new control values to every graph whose name matches; graphs whose title contains "*"
	 * are matched by title. Rotated blocks are included, and price-block graphs are also matched
	 * by title.
	 */
	public void applyGraphConfigValue(String graphName, int[] value){
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			Block block = blocks.get(i);
			int graphCount = block.getGraphs().size();
			for (int j = 0; j < graphCount; j++){
				AbstractGraph graph = block.getGraphs().get(j);
				String name = graph.getName();
				if(graph.getGraphTitle() != null && graph.getGraphTitle().contains("*")){
					name = graph.getGraphTitle();
				}
				if (graphName.equals(name))
					graph.changeControlValue(value);
			}
		}
		if(rotate_blocks != null) {
			for (int i = 0; i < rotate_blocks.size(); i++) {
				Block block = rotate_blocks.get(i);
				int gCount = block.getGraphs().size();
				for (int j = 0; j < gCount; j++) {
					AbstractGraph g = block.getGraphs().get(j);
					String gName = g.getName();
					if(g.getGraphTitle() != null && g.getGraphTitle().contains("*")){
						gName = g.getGraphTitle();
					}

					if (graphName.equals(gName))
						g.changeControlValue(value);
				}
			}
		}
		if(basic_block != null){
			for(int i=0; i<basic_block.getGraphs().size(); i++) {
				AbstractGraph graph = basic_block.getGraphs().get(i);
				if (graphName.equals(graph.graphTitle))
					graph.changeControlValue(value);
			}
		}
	}

	/**
	 * Joins the values with a trailing '=' after each, so {5,20} gives "5=20="; null gives "".
	 */
	public String getGraphValue(int[] value){
		if(value == null)
			return "";
		String temp = "";
		for(int i=0; i<value.length; i++)
			temp = temp + value[i] + "=";
		return temp;
	}

	/**
	 * Serialises a graph's settings as '='-terminated fields: intervals, then per draw tool
	 * thickness, colour, visibility and style. Volume, 매물대 and signal tools use their own layouts.
	 * Base lines, average types and a final visible flag follow. Example: interval {5,20}, one
	 * visible tool of thickness 1 in 255,0,0 with style 0 gives "5=20=1=255=0=0=1=0=1=".
	 */
	public String getGraphValue2(AbstractGraph g, boolean isVisible){
		String temp = "";
		if(g.interval != null){
			for (int i = 0; i < g.interval.length; i++)
				temp += String.format("%d=", g.interval[i]);
		}
		for (int i = 0; i < g.getDrawTool().size(); i++) {
			DrawTool drawTool = g.getDrawTool().get(i);
			if (g.graphTitle.equals("거래량")) {
				int[] upColor = drawTool.getUpColor();
				int[] downColor = drawTool.getDownColor();
				int[] sameColor = drawTool.getSameColor();
				temp += String.format("%d=%d=%d=%d=%d=%d=%d=%d=%d=%d=",
						_cvm.getVolDrawType(),
						upColor[0], upColor[1], upColor[2],
						downColor[0], downColor[1], downColor[2],
						sameColor[0], sameColor[1], sameColor[2]);
			} else if (g.graphTitle.equals("매물대")) {
				int[] color = drawTool.getUpColor();
				temp += drawTool.getLineT() + "=" + color[0] + "=" + color[1]
						+ "=" + color[2] + "=" + (drawTool.isVisible() ? "1" : "0") + "=";

				color = drawTool.getSameColor();
				temp += drawTool.getLineT() + "=" + color[0] + "=" + color[1]
						+ "=" + color[2] + "=" + (drawTool.isVisible() ? "1" : "0") + "=";
				color = drawTool.getDownColor();
				temp += drawTool.getLineT() + "=" + color[0] + "=" + color[1]
						+ "=" + color[2] + "=" + (drawTool.isVisible() ? "1" : "0") + "=" 
						+ (drawTool.isStandScaleLabelShow() ?"1":"0") +"=";
			} else if (drawTool instanceof SignalDraw) {				
				int[] upColor = drawTool.getUpColor();
				int[] downColor = drawTool.getDownColor();
				temp += String.format("%d=%d=%d=%d=%d=%d=",
						drawTool.getLineT(), upColor[0], upColor[1], upColor[2],
						drawTool.isUpVisible() ? 1 : 0, drawTool.getDrawType2());
				temp += String.format("%d=%d=%d=%d=%d=",
						drawTool.getLineT(), downColor[0], downColor[1], downColor[2],
						drawTool.isDownVisible() ? 1 : 0);

			} else {
				int[] upColor = drawTool.getUpColor();
				temp += String.format("%d=%d=%d=%d=%d=%d=",
						drawTool.getLineT(), upColor[0], upColor[1], upColor[2],
						drawTool.isVisible() ? 1 : 0, drawTool.getDrawType2());
			}
		}

		if (g.getBaseValue() != null) {
			for (int i = 0; i < g.getBaseValue().length; i++)
				temp += (g.isBaseLineVisiility(i)?"1=" : "0=")+ String.valueOf(g.getBaseValue()[i]) + "=";
			temp += ((g.isSellingSignalShow()) ? "1=" : "0=");
		}

		if (g.graphTitle.indexOf("주가이동평균") != -1) {
			for (int i = 0; i < g.getDrawTool().size(); i++) {
				DrawTool drawTool = g.getDrawTool().get(i);
				temp += drawTool.getDataType() + "=" + drawTool.getAverageCalcType() + "=";
			}
		}

		temp += String.format("%d=", isVisible ? 1 : 0);
		return temp;
	}

	/**
	 * Replaces every visible graph with this title by the given graph, at the same position.
	 */
	public void setGraph(AbstractGraph graph, String orgGraphTitle) {
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			Block block = blocks.get(i);
			int graphsSize = block.getGraphs().size();
			for (int j = 0; j < graphsSize; j++) {	
				if (block.getGraphs().get(j).getGraphTitle().equals(orgGraphTitle)) {
					block.getGraphs().remove(j);
					block.getGraphs().add(j, graph);
				}
			}
		}
	}

	

	/**
	 * Finds a graph by title in visible blocks first, then rotated ones.
	 */
	public AbstractGraph getGraph(String graphName) {
		for (int i = 0; i < blocks.size(); i++) {
			Block block = blocks.elementAt(i);
			for (int k = 0; k < block.getGraphs().size(); k++) {				
				AbstractGraph g = block.getGraphs().elementAt(k);
				if (g.getGraphTitle().equals(graphName))
					return g;
			}
		}
		if(rotate_blocks != null) {
			for (int i = 0; i < rotate_blocks.size(); i++) {
				Block block = rotate_blocks.get(i);
				int size = block.getGraphs().size();
				for (int k = 0; k < size; k++) {
					AbstractGraph g = block.getGraphs().get(k);
					if (g.graphTitle.equals(graphName))
						return g;
				}
			}
		}
		return null;
	}

	

	public int getYPos(){
		return basic_block.getYScalePos();
	}

	/**
	 * Removes the type-2 block, returns to the newest bars and leaves stand-graph mode.
	 */
	public void RemoveStandGraph()
	{
		if(_cvm.isStandGraph())
		{
			Block tmpBlock = getChartBlockByType(2);
			if(tmpBlock == null) return;
			removeBlock(tmpBlock);
			if(_cvm.isStandGraph()) setScrollBar(100000);
			_cvm.setStandGraph(false);
		}
	}

	/**
	 * Removes a block by its stored index and lowers the index of each later block; the price
	 * block is refused.
	 */
	public void removeBlock(Block block) {
		if(block==null) return;
		int index = block.getIndex();
		if (block.isBasicBlock()) return;
		block.destroy();
		blocks.removeElementAt(index);
		for (int i = index; i < blocks.size(); i++) {
			Block element = blocks.elementAt(i);
			element.setIndex(element.getIndex() - 1);
		}
		reSetUI(true);
	}

	/**
	 * Shows or hides the delete, view-count and swap controls on every visible block together.
	 */
	public void setVisibleBlockDelButton(boolean bFlag){
		Block block;
		for(int i=0; i<blocks.size(); i++) {
			block = blocks.get(i);
			block.setHideDelButton(!bFlag);
			block.setHideViewNumTextView(!bFlag);
			block.setHideChangeBlockButton(!bFlag);
		}
	}

	

	/**
	 * Re-registers real-time updates from scratch: drops old registrations, redeclares the six
	 * real-time fields, and registers each field of each real packet with the RTHandler. Each
	 * registration is {start offset, length, 0, field position} for the current code. "S31" and
	 * "SC0" have fixed offset tables, with a different volume field for day/week/month data; other
	 * keys register zeros.
	 */
	@Override
	public void regRT()
 	{	
		RTHandler rtHandler;
		String srKey, strCode;
		String[] saBound;

		deregRT();
		resetUseRealData();
		rtHandler = COMUtil.getRTHandler();
		Vector<ChartRealPacketDataModel> alRealInfo = _cdm.getRealPacketInfo();
		if(alRealInfo == null) return;
		int realInfoSize = alRealInfo.size();

		for(int i=0; i<realInfoSize; i++) {
			ChartRealPacketDataModel rData = alRealInfo.elementAt(i);
			saBound = rData.getFieldTitle();
			srKey = rData.getPacketTitle();
			strCode = _cdm.codeItem.strCode;
			// field start offsets and lengths within the real-time packet
			int[] startP = new int[6];
			int[] len = new int[6];

			if(srKey.equals("S31")) {
				if(_cdm.getDataType() == 1 ||
						_cdm.getDataType() == 2 ||
						_cdm.getDataType() == 3) {
					startP[5] = 92;
					len[5] 	  	= 10 + 2;
				}
				else {
					startP[5] 	= 104;
					len[5] 		= 8;
				}
				startP[0] 	= 17;
				startP[1] 	= 47;
				startP[2] 	= 56;
				startP[3] 	= 65;
				startP[4] 	= 33;
				len[0] 		= 5 + 1;
				len[1] 		= 8 + 1;
				len[2] 		= 8 + 1;
				len[3] 		= 8 + 1;
				len[4] 		= 8 + 1;
			}
			else if(srKey.equals("SC0")) {
				if(_cdm.getDataType() == 1 ||
						_cdm.getDataType() == 2 ||
						_cdm.getDataType() == 3) {
					startP[5] = 62;
					len[5] 	  = 5 + 2;
				}
				else {
					startP[5] = 95;
					len[5]   = 5 + 1;
				}
				startP[0] = 21;
				startP[1] = 34;
				startP[2] = 41;
				startP[3] = 48;
				startP[4] = 27;
				len[0] 	  = 5 + 1;
				len[1] 	  = 6 + 1;
				len[2] 	  = 6 + 1;
				len[3] 	  = 6 + 1;
				len[4] 	  = 6 + 1;

			}

			for(int j=0; j<saBound.length; j++) {
				int[] bound = new int[4];
				bound[0] = startP[j];bound[1] = len[j];bound[2] = 0;bound[3] = j;
				if(rtHandler != null && strCode != null) {
					rtHandler.registeRT(srKey, strCode, this, bound);
					// Each key + code pair is remembered once so deregRT can release it.
					if(reqRV == null) reqRV = new Vector<String>();
					if(!reqRV.contains(srKey+strCode))
						reqRV.addElement(srKey+strCode);
				}
			}
		}
	}

	/**
	 * Releases every remembered real-time registration; the list is emptied only when a handler is
	 * available.
	 */
	@Override
	public void deregRT() {
		if(reqRV == null) return;
		if(reqRV.isEmpty()) return;
		RTHandler rtHandler;
		rtHandler = COMUtil.getRTHandler();
		if(rtHandler != null) {
			rtHandler.removeRT(reqRV, this);
			reqRV.removeAllElements();
		}
	}

	/**
	 * Splits a real-time packet into records and passes the ones for this chart to repaintRT. The
	 * packet starts with a 4-digit record count; each record is a 4-digit length and that many
	 * bytes. Each record is copied with "0001" in front, and the 3-byte TR code follows the
	 * length. Example: "0001" + "0025" + 25 bytes gives one record. Parsing stops at the first bad
	 * length.
	 */
	public void setRealData(byte[] data, boolean isRegular) {
		if(data == null || data.length < 4) return;
		// Works on a copy so the caller's buffer is not changed.
		byte[] resData = new byte[data.length];
		System.arraycopy(data, 0, resData, 0, data.length);
		int reNum = parseLengthField(resData, 0);
		if(reNum < 0) return;
		int position = 4;
		String dataType = null;
		String preString = String.format("0001");
		for(int i=0; i<reNum; i++) {
			int fieldLen = parseLengthField(resData, position);
			// A length that would run past the buffer ends the parse instead of reading partial
			// data.
			if(fieldLen < 0 || fieldLen > resData.length - position - 4) break;
			int len = fieldLen + 4;
			byte[] context = new byte[len+4];
			System.arraycopy(preString.getBytes(), 0, context, 0, 4);	
			System.arraycopy(resData, position, context, 4, len);
			if(context.length < 11) {
				position += len;
				continue;
			}
			dataType = new String(context, 8, 3);
			// For these TR codes the code follows the TR code in an 18-byte key; in "S31" keys '@'
			// is replaced with '#' before comparing.
			if(dataType.equals("S31") || dataType.equals("SC0") || dataType.equals("SC3")) {
				if(context.length < 26) {
					position += len;
					continue;
				}
				if(dataType.equals("S31"))
					dataType = new String(context, 8, 18).replace("@", "#");
				else
					dataType = new String(context, 8, 18);
			}
			dataType = dataType.trim();
			if(dataType.length() < 3) {
				position += len;
				continue;
			}
			// Records are accepted for compare charts, for this chart's code or real code, or for
			// every code when the chart's code is "000000".
			if((_cvm.chartType == COMUtil.COMPARE_CHART) || dataType.substring(3).equals(_cdm.codeItem.strCode) || (dataType.substring(3).equals(_cdm.codeItem.strRealCode)) || _cdm.codeItem.strCode.equals("000000")) {
				if(_cdm.codeItem.strCode != null && _cdm.codeItem.strCode.length()>0) {
					repaintRT(dataType.substring(0, 3), context);
					if(_cvm.chartType == COMUtil.COMPARE_CHART)
						repaintAll();
				}
			}				
			position += len;
		}
	}

	/**
	 * Reads a 4-digit ASCII number at offset: "0025" gives 25. Out-of-buffer, non-numeric and
	 * negative fields ("-001") all give -1.
	 */
	private static int parseLengthField(byte[] buf, int offset) {
		if(offset < 0 || offset + 4 > buf.length) return -1;
		try {
			int value = Integer.parseInt(new String(buf, offset, 4));
			return value < 0 ? -1 : value;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	
	/**
	 * Applies one real-time record. A normal tick updates the code item and appends or updates the
	 * current bar; sequence "99" goes to the model's setRealData instead. Volume is derived when
	 * the tick lacks it, week/month/year bars add the day's cumulative volume to their earlier
	 * total, and trade value is turned into a per-tick difference.
	 */
	@Override
	public void repaintRT(String TRCode, byte[] realData) {
		
		synchronized(this)
		{
			String time;
			final String sSign, sChange;
			String sPrice, sVolume, sTotValue, sVolumeGap, sAskVolume;
			ChartPacketDataModel subModel = null;
	
			_cdm.setRealAddType(_cdm.getDataType());
				Hashtable tbl=trData.makeTrData(TRCode, realData);
				String sChgrate = (String)tbl.get("chgrate") ;
				tbl.put("chgrate", sChgrate+"%");
	
				time = (String)tbl.get("time");
				String sOpen = COMUtil.removeFrontZero((String)tbl.get("open"));
				String sHigh = COMUtil.removeFrontZero((String)tbl.get("high"));
				String sLow =  COMUtil.removeFrontZero((String)tbl.get("low"));
				sPrice = COMUtil.removeFrontZero((String)tbl.get("price"));
				sVolume =COMUtil.removeFrontZero( (String)tbl.get("volume")); 
				sSign =  COMUtil.removeFrontZero((String)tbl.get("sign"));
				sChange =  COMUtil.removeFrontZero((String)tbl.get("change"));
				sVolumeGap =  COMUtil.removeFrontZero((String)tbl.get("cvolume"));
				String seq = COMUtil.removeFrontZero((String)tbl.get("seq"));
				String sValue = COMUtil.removeFrontZero((String)tbl.get("value"));   // 거래대금 정보
				sAskVolume = COMUtil.removeFrontZero((String)tbl.get("bidvol"));
	
				String sPriceReal, sChangeReal ;
				sPriceReal = sPrice.trim() ;
				sChangeReal = sChange.trim() ;
	
				if (!seq.equals("99")) {
					// 거래량이 0이면 누적거래량 차이로 거래량을 구하고, 누적거래량이 그대로면 무시한다.
					try {
						// With no tick volume, an unchanged cumulative volume marks a duplicate,
						// which is dropped; otherwise the tick volume is the increase. Example:
						// stored 10000, new 10300 gives 300.
						if ( Integer.parseInt(sVolumeGap)  == 0 ) {
							if (Double.parseDouble(sVolume) != 0 && Double.parseDouble(_cdm.codeItem.strVolume) == Double.parseDouble(sVolume)) {
								return;
							}
							try {
							    sVolumeGap = String.format("%.0f", Double.parseDouble(sVolume)-Double.parseDouble(_cdm.codeItem.strVolume));
							} catch(Exception e) {
							}
						}
					} catch(Exception e) {
					}
	
					// Week, month and year bars compute once the volume the bar held before today:
					// last bar volume - today's cumulative volume. Example: 50000 - 8000 = 42000,
					// so a later cumulative of 8300 makes the bar 50300.
					if(_cdm.getDateType() == 2 || _cdm.getDateType() == 3 ||
							_cdm.getDateType() == 8) {
						
						if (_cdm.codeItem.dLastVol < 0 ) {
							String sTemp = _cdm.getLastStringData("기본거래량");
			
							if ( sTemp != null) {
								try {
									_cdm.codeItem.dLastVol = Double.parseDouble(sTemp) - Double.parseDouble(_cdm.codeItem.strVolume) ;
								} catch (Exception ex ) {
								}
							}
						}
					}
	
	
					_cdm.codeItem.strPrice = sPriceReal;
					_cdm.codeItem.strSign = sSign ;
					_cdm.codeItem.strChange = sChangeReal ;
					_cdm.codeItem.strChgrate = COMUtil.format(sChgrate, 2,3)+"%" ;
					_cdm.codeItem.strVolume = sVolume;
					_cdm.codeItem.strMoveVolume  = sVolumeGap;
					sTotValue = "0";
					// A non-zero or missing bid volume sets the tick volume for the record to 0.
					if ( sAskVolume == null || sAskVolume.length() <= 0 || Integer.parseInt(sAskVolume) != 0 ) {
						sVolumeGap = "0";
					}
	
					if (TRCode.equals("S31") || TRCode.equals("SC0") || TRCode.equals("JS0") || TRCode.equals("SC3")) {
						// Period types other than 2, 3, 4, 5, 7 and 8 keep the raw cumulative
						// volume and add the tick to the last bar's buy and sell volumes.
						if ( _cdm.getDateType() != 4 &&
								_cdm.getDateType() != 5 && _cdm.getDateType() != 7 &&
								_cdm.getDateType() != 2 && _cdm.getDateType() != 3 &&
								_cdm.getDateType() != 8) {	
							sVolume = (String)tbl.get("volume");
							String sBuy = _cdm.getLastStringData("매수거래량"); // 매수거래량
							String sSell = _cdm.getLastStringData("매도거래량"); // 매도거래량
							try {
								sAskVolume = String.format("%d",Integer.parseInt(sBuy) + Integer.parseInt(sAskVolume));
								sVolumeGap = String.format("%d",Integer.parseInt(sSell) + Integer.parseInt(sVolumeGap));
							} catch (Exception e) {
		
							}
						}
						else {
							if(_cdm.getDateType() != 2 && _cdm.getDateType() != 3 &&
									_cdm.getDateType() != 8) {
								// Intraday bars use the tick volume; week, month and year bars use
								// the earlier total plus today's cumulative volume.
								sVolume = _cdm.codeItem.strMoveVolume;
							}
							else {
								String sVolumeData = (String)tbl.get("volume");
								sVolume = String.format("%.0f", _cdm.codeItem.dLastVol + Double.parseDouble(sVolumeData));
							}
							// Trade value arrives cumulative; the stored value gives the per-tick
							// difference, and the first tick only sets the stored value.
							if (_cdm.codeItem.strValue == null || _cdm.codeItem.strValue.length() == 0 || Double.parseDouble(_cdm.codeItem.strValue) == 0) {
								_cdm.codeItem.strValue = sValue;
							}
							try {
								sTotValue = String.format("%d",Integer.parseInt(sValue) - Integer.parseInt(_cdm.codeItem.strValue));
							} catch (Exception e) {
							}
							_cdm.codeItem.strValue = sValue;
							sValue = sTotValue;
						}
					}
					else {
						sValue = sTotValue;
					}
	
					String[] sArrVal = new String[9];
					sArrVal[0] = time; sArrVal[1] = sOpen; sArrVal[2] = sHigh; sArrVal[3] = sLow;
					sArrVal[4] = sPriceReal; sArrVal[5] = sVolume; sArrVal[6] = sValue; sArrVal[7] = sAskVolume;
					sArrVal[8] = sVolumeGap;
	
					// Compare charts: a new date row pads the series up to the date count with the
					// price and scrolls one bar; otherwise the price is added to its series.
					if (_cvm.chartType == COMUtil.COMPARE_CHART) {
						boolean temp = _cdm.addCompareData("자료일자",time);
						String sCode = (String) tbl.get("code");
						sCode = sCode.trim();
						if(temp) {
							subModel = _cdm.getChartPacket(sCode);
							if(subModel != null) {
	                            int nTempCount = _cdm.getCount() - subModel.getDataCount();
	                            if (nTempCount > 0) {
	                                for (int i = 0; i < nTempCount; i++) {
	                                    subModel.addRealData(sPriceReal);
	                                }
	                                setScrollBar(100001);
	                            }
	                            else {
	                                _cdm.addData(sCode, sPriceReal);
	                            }
	                        }
						} else {
							_cdm.addData("자료일자",time);
							_cdm.addData(sCode,sPriceReal);
						}
						makeGraphData();	               
					}
					else {
						// Other charts pass the record to the model, which appends or updates the
						// bar and fires DataAdded.
						_cdm.addData(sArrVal,0,4);
		            }
	
	
					// The code item's open, high and low follow the tick only when non-zero.
					try {
						if(sOpen.length() > 0) {
							if((Double.parseDouble(sOpen)) != 0)
								_cdm.codeItem.strGiOpen = sOpen;
						}
						if(sHigh.length() > 0) {
							if((Double.parseDouble(sHigh)) != 0)
								_cdm.codeItem.strGiHigh = sHigh;
						}
						if(sLow.length() > 0) {
							if((Double.parseDouble(sLow)) != 0)
								_cdm.codeItem.strGiLow = sLow;
						}
					} catch(Exception e) {
						
					}
				}
				else {
					if (sValue == null || sValue.length() < 1) {
						sValue = "0";
					}
					// Sequence "99": the extra value is volume minus bid volume, 0 when either is
					// missing.
					String capitalSize = "0";
					try {
						capitalSize = String.format("%.0f",Double.parseDouble(sVolume) - Double.parseDouble(sAskVolume));
					} catch (Exception e) {
					}
					
					String[] sArrVal = new String[9] ;
					sArrVal[0] = time; sArrVal[1] = sOpen; sArrVal[2] = sHigh; sArrVal[3] = sLow;
					sArrVal[4] = sPriceReal; sArrVal[5] = sVolume; sArrVal[6] = sValue; sArrVal[7] = sAskVolume;
					sArrVal[8] = capitalSize;
					
					_cdm.setRealData(sArrVal);
				}
	
			}
	}

	/**
	 * Turns real-time on and gives the model the field list.
	 */
	private void setUseRealData (String[] data) {
		useReal = true;
		_cdm.setRealPacketData(data) ;
	}

	/**
	 * Called by the model after a real-time bar update. One-page charts show everything. Types 4
	 * and 7 advance one bar only when a new bar was added, type 5 on every tick; other types keep
	 * the window. Visible blocks then update graph data incrementally and the chart repaints.
	 */
	@Override
	public void DataAdded(DataChangeEvent evt) {
		final boolean isMoveEnd = _cvm.isOnePage();
			
			if(!isMoveEnd) {
				switch(_cdm.getDateType())  {
				case 4:
				case 7:
					if(evt.getDataState() == DataChangeEvent.DATA_ADDED)
						setScrollBar(100001);
					break;
				case 5:
					setScrollBar(100001);
					break;
				}
			}
			else {
				setScrollBar(100003);
			}
			
			for(int i=0; i<  blocks.size(); i++) {
				blocks.elementAt(i).makeGraphDataReal();
			}
			repaintAll();
	}

	
	/**
	 * An inserted bar always advances the window by one.
	 */
	@Override
	public void DataInserted(DataChangeEvent evt) {
		setScrollBar(100001);
		for(int i=0; i<  blocks.size(); i++) {
			blocks.elementAt(i).makeGraphDataReal();
		}
		repaintAll();
	}

	
	/**
	 * Stores a market-indicator series aligned to the chart's dates, then continues the query
	 * chain. The next indicator is requested from the price block's graphs (net-buy charts), then
	 * visible blocks, then rotated blocks. When none is left, the state resets and Base11 sends
	 * indicator codes or the last-data event. "팔때_append" only appends and does not continue.
	 */
	public void setMarketData(String dataType, double[] baseData, double[] realData, int length, boolean repaintAll) {
		
		if(dataType.equals("팔때_append")) {
			ChartPacketDataModel subModel = _cdm.getChartPacket("팔때");
			if(subModel != null) {
				subModel.initAppendData(length);
			}
			_cdm.setData_data("팔때",realData);
			return;
		}
		
		// Values are copied by position first; with baseData they are replaced by date-matched
		// values.
		double[] value = new double[_cdm.getCount()];
		if(realData != null) {
			try {
				System.arraycopy(realData, 0, value, 0, _cdm.getCount());
			} catch(ArrayIndexOutOfBoundsException e) {
				
			}
			if(baseData != null){
				String base[] = _cdm.getStringData("자료일자");
				if(base.length > 0) {
					int imsi1 = 0;
					int imsi2 = 0;
					
					int nTmpVal = 0;
					for(int i=0; i<base.length; i++)
						value[i] = 0.0;
		
					for(int i=0;i<base.length;i++) {
						double base_ = Double.parseDouble(base[i]) ;
						int nTemp = (int) base_;
						int day = nTemp % 100 ; // 일
						int month = nTemp / 100 ; // 월
						for(int j=0;j<length;j++) {
							// Type 3 compares baseData[j] / 100 with the chart date (123456
							// matches 1234); for one chart row only the first matching entry is
							// used. Type 8 does the same keyed on date / 100. Other types need
							// exactly equal dates, and the last match wins.
							if(_cdm.getDateType() == 3) {
								nTmpVal = (int) baseData[j] / 100;
								if(nTemp == nTmpVal) {
									if(day != imsi1) {
										value[i] = realData[j] ;
										imsi1 = day;
									}
								}
							}
							else if(_cdm.getDateType() == 8) {
								nTmpVal = (int) baseData[j] / 100;
								if(nTemp == nTmpVal) {
									if(month != imsi2) {
										value[i] = realData[j] ;
										imsi2 = month;
									}
								}
							}
							else {
								if(base_ == baseData[j]) {
									value[i] = realData[j] ;
								}
							}
						}
					}
				}
			}
			
			_cdm.setSubPacketData(dataType, value);
			
			// These series are stored in hundredths, so "× 0.01" scales them for display.
			if(dataType.equals("외국인 보유비중")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			}
			else if(dataType.equals("신용잔고율")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			}else if(dataType.equals("KOSPI지수")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("KOSDAQ지수")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("KOSPI200지수")) {
                _cdm.setPacketFormat(dataType, "× 0.01");
            } else if(dataType.equals("원-달러")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("엔-달러")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("금")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("두바이유")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("서부텍사스유")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			}else if(dataType.equals("BaseMarket") && _cdm.codeItem.strBaseMarket.endsWith("200")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			}else if(dataType.equals("(선물)베이시스")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			}
			
			if(dataType.equals("팔때")) {
				_cdm.setSyncPriceFormat(dataType);
			}
			
			if(repaintAll)
				repaintAll();
		}
		
		// Continues only when a chain is running and this call asked for a repaint.
		Base11 base = (Base11)COMUtil._mainFrame.mainBase.baseP;
		if(nSendMarketIndex >= 0) {
			if(repaintAll) {
				if(_cvm.bNetBuyChart && basic_block != null){
					// Net-buy charts: the next market-indicator graph after the current one is
					// requested through userProtocol; the call returns and waits for that data.
					for(int i = nSendMarketIndex+1;i<basic_block.getGraphs().size();i++) {
						AbstractGraph item = basic_block.getGraphs().get(i);
						String title = item.getGraphTitle();
						if(COMUtil.isMarketIndicator(title)) {
							nSendMarketIndex = i;
							Hashtable<String, Object> tbl = new Hashtable<String, Object>();
							tbl.put("nTotCount", String.valueOf(_cdm.getCount()));
							tbl.put("title", title);
							if(userProtocol != null)
								userProtocol.requestInfo(COMUtil._TAG_REQUEST_MARKET_TYPE, tbl);
							COMUtil.setSendTrType(title);
							return;
						}
					}
				}
				
				if(!isSendRotateMarket) {
					// Next market-indicator block after the current position.
					for(int i = nSendMarketIndex+1;i<blocks.size();i++) {
						Block block = blocks.get(i);
						String title = block.getTitle();
						if(COMUtil.isMarketIndicator(title)) {
							Hashtable<String, Object> tbl = new Hashtable<String, Object>();
							tbl.put("nTotCount", String.valueOf(_cdm.getCount()));
							tbl.put("title", title);
							if(userProtocol != null)
								userProtocol.requestInfo(COMUtil._TAG_REQUEST_MARKET_TYPE, tbl);
							COMUtil.setSendTrType(title);
							
							nSendMarketIndex = i;
							return;
						}
					}
					
					if(rotate_blocks != null && rotate_blocks.size() > 0) {
						if(nSendMarketIndex < blocks.size()-1)
							nSendMarketIndex = blocks.size()-1;
						
						// Rotated blocks continue the numbering after the visible ones, so
						// position i maps to rotate_blocks[i - blocks.size()].
						for(int i = nSendMarketIndex+1;i<blocks.size() + rotate_blocks.size();i++) {
							Block block = rotate_blocks.get(i - blocks.size());
							String title = block.getTitle();
							if(COMUtil.isMarketIndicator(title)) {
								Hashtable<String, Object> tbl = new Hashtable<String, Object>();
								tbl.put("nTotCount", String.valueOf(_cdm.getCount()));
								tbl.put("title", title);
								if(userProtocol != null)
									userProtocol.requestInfo(COMUtil._TAG_REQUEST_MARKET_TYPE, tbl);
								COMUtil.setSendTrType(title);
								nSendMarketIndex = i;
								return;
							}
						}
					}
					
					// No indicator left: the chain ends and Base11 either syncs indicator codes or
					// sends its last-market event.
					isSendRotateMarket = false;
					preMarketTitle = "";
					nSendMarketIndex = -1;
					
					if(base.m_bSyncIndicator) {
						base.m_bSyncIndicator = false;
						base.sendIndicatorTrCodes();
					}
					else
						base.sendEventOfLastMarketData();
				}
				else if(rotate_blocks != null && rotate_blocks.size() > 0) {
					// Rotation-only chain: queries are sent straight through Base11.sendTR.
					for(int i = nSendMarketIndex+1;i<rotate_blocks.size();i++) {
						Block block = rotate_blocks.get(i);
						String title = block.getTitle();
						if(COMUtil.isMarketIndicator(title)) {
							base.sendTR(title);
							nSendMarketIndex = i;
							return;
						}
					}	
					
					isSendRotateMarket = false;
					preMarketTitle = "";
					nSendMarketIndex = -1;
					
					if(base.m_bSyncIndicator) {
						base.m_bSyncIndicator = false;
						base.sendIndicatorTrCodes();
					}
					else
						base.sendEventOfLastMarketData();
				}
			}
		}
	}

	
	/**
	 * Changes the indicator limit on rotation and moves blocks between the visible list and
	 * rotation. Type 1 lowers the limit to 3 and moves blocks past slot 3 into rotation; type 2
	 * raises it to 5 and brings up to two rotated blocks back. Special chart kinds are skipped.
	 * The bar width is saved for reSetUI.
	 */
	public void checkOrientation(int nType) {
		if(_cvm.isStandGraph()) return;
		
		if(_cvm.bStandardLine || _cvm.bInvestorChart)
			return;
		
		if(_cvm.bIsLineFillChart || _cvm.bIsLineChart || _cvm.bIsMiniBongChart)
			return;
		
		if(_cvm.bRateCompare)
			return;
		
		if(nType == 1) { // 회전 -> 세로
			m_nCurDataWidth = _cvm.getDataWidth();
			
			if(!COMUtil.deviceMode.equals("honeycomb")) {
				m_nMaxIndicatorCount = 3;
			}
			
			int size = blocks.size();
			if(size > (m_nMaxIndicatorCount + 1)) {
				// The block at position limit + 1 is taken on every pass, because each removal
				// shifts the next one into that place.
				for(int i=  m_nMaxIndicatorCount + 1; i<  size; i++) {
					Block block = blocks.get(m_nMaxIndicatorCount + 1);
					rotate_blocks.addElement(block);
					block.setHideDelButton(true);
					blocks.removeElement(block);
					if(!title_list.contains(block.getTitle())) {
						title_list.insertElementAt(block.getTitle(), 0);
					}
				}
				
				// The block left in the rotating slot also becomes a rotation title.
				Block block = blocks.get(m_nMaxIndicatorCount);
				if(!title_list.contains(block.getTitle())) {
					title_list.insertElementAt(block.getTitle(), 0);
				}
				
				setTitleNumber();
			}
			
			m_nRollIndex = 0;
		}
		else if(nType == 2) { // 세로 -> 회전
			m_nCurDataWidth = _cvm.getDataWidth();
			
			if(!COMUtil.deviceMode.equals("honeycomb")) {
				m_nMaxIndicatorCount = 5;
			}
			
			// Only when the visible list has room: the last block loses its rotation number, then
			// up to two blocks named first in title_list return from rotation.
			if(blocks.size() <= m_nMaxIndicatorCount) {
				final Block lastBlock = blocks.get(blocks.size()-1);
				if(title_list.contains(lastBlock.getTitle())) {
					title_list.removeElement(lastBlock.getTitle());
					lastBlock.setTitleNumber(0, 0);
				}
				
				for(int k=0; k<  2; k++) {
					if(blocks.size() <= m_nMaxIndicatorCount && title_list.size() >= 1) {
						final String title = title_list.get(0);
						for(int i=rotate_blocks.size()-1; i>=0; i--) {
							Block block = rotate_blocks.get(i);
							if(block.getTitle().equals(title)) {
								rotate_blocks.removeElement(block);
								block.setHideDelButton(false);
								block.setTitleNumber(0, 0);
								block.makeGraphData();
								blocks.addElement(block);
								
								if(blocks.size() <= m_nMaxIndicatorCount) {
									title_list.removeElement(title);
								}
							}
						}  // end for
					} // end if
				} // end for
			} // end if
			
			m_nRollIndex = 0;
			
			if(rotate_blocks != null && rotate_blocks.size() > 0) {
				setTitleNumber();
			}
		}
	}

	/**
	 * A non-null argument switches the price graph to a line unless it already is one; null
	 * restores the saved candle type. Either way nothing repaints.
	 */
	public void setCandleType(String strCandleTITLE) {
		// 값이 있으면 라인으로 전환하고, null이면 저장된 캔들 타입으로 되돌린다.
		if (basic_block == null ||  basic_block.getGraphs().size() < 1) {
			return ;
		}
		
		//graph 조회
		AbstractGraph graph = basic_block.getGraphs().elementAt(0);
		if (graph.getDrawTool().size() < 1) {
			return  ;
		}
		
		//draw tool 조회
		DrawTool tool = graph.getDrawTool().elementAt(0);
		if (strCandleTITLE != null) {
			if (tool.getDrawType1() != 1 )	changeBlock_NotRepaint("라인");
		} else if (m_strCandleType != null) {
			changeBlock_NotRepaint(m_strCandleType);
		}
	}

		
	public void removeDelButton(){
		if(blocks != null){
			for(int i=0; i< blocks.size(); i++){
				blocks.get(i).setHideDelButton(true);
			}
		}
	}

	
	/**
	 * Sets the price format, scale "× 0.0001", then rebuilds graphs so labels use it.
	 */
	public void setPriceFormat(int integer,int after) {
		_cdm.setPriceFormat("× 0.0001",integer, after);
		makeGraphData();
		repaintAll();
	}

	
	public void setPriceFormatCompare(int integer,int after,String code) {
		_cdm.setPriceFormatCompare("× 0.0001",integer, after, code);
		makeGraphData();
		repaintAll();
	}

	/**
	 * Copies the view model's log and inverse flags into the price tool, every overlay tool and
	 * the price y-scale, only when the price tool differs. repaintAll calls this, so every repaint
	 * applies changed settings. Compare charts are skipped.
	 */
	private void setLogChart()
	{
		if(_cvm.chartType == COMUtil.COMPARE_CHART)
			return;

		AbstractGraph g = basic_block.getGraphs().elementAt(0);
		if(g.getDrawTool().size() < 1)
			return;
		DrawTool drawTool = g.getDrawTool().elementAt(0);

		if(drawTool.isLog() != _cvm.isLog || drawTool.isInverse() != _cvm.isInverse)
		{
			basic_block.setLog(_cvm.isLog);
			drawTool.setLog(_cvm.isLog);
			drawTool.setInvertScale(_cvm.isInverse);

			Vector<AbstractGraph> bgs = basic_block.getGraphs();
			AbstractGraph bg;
			for(int i = 1; i < bgs.size(); i++)
			{
				bg = bgs.elementAt(i);
				Vector<DrawTool> l = bg.getDrawTool();
				for(int j = 0; j < l.size(); j++)
				{
					DrawTool drawTool2 = bg.getDrawTool().elementAt(j);
					drawTool2.setLog(_cvm.isLog);
					drawTool2.setInvertScale(_cvm.isInverse);
				}
			}

			basic_block.getYScale()[0].setInvertScale(_cvm.isInverse);
		}
	}

	/**
	 * "a,b" sets the subtitles of the first two price-block graphs; a graph without draw tools
	 * stops the change.
	 */
	public void changeTitle(String str)
	{
		if(str == null)
			return;
		String[] strs = str.split(",");
		if(strs.length >= 2)
		{
			AbstractGraph g = basic_block.getGraphs().elementAt(0);
			if(g.getDrawTool().size() < 1)
				return;
			DrawTool tool = g.getDrawTool().elementAt(0);
			if(tool != null)
				tool.subTitle = strs[0];

			g = basic_block.getGraphs().elementAt(1);
			if(g.getDrawTool().size() < 1)
				return;
			tool = g.getDrawTool().elementAt(0);
			if(tool != null)
				tool.subTitle = strs[1];
			resetTitleBoundsAll();
		}
	}

	public AbstractGraph getUnChkGraph(String title)
	{
		int size = unChkGraphs.size();
		boolean bExist = false;
		AbstractGraph g = null;
		for(int i = 0; i < size; i++)
		{
			g = unChkGraphs.get(i);
			if(g.graphTitle.equals(title))
			{
				bExist = true;
				break;
			}
		}
		if(bExist)
			return g;
		else
			return null;
	}

	/**
	 * Keeps one unchecked graph per title: an existing entry is replaced in place, otherwise the
	 * graph is appended.
	 */
	public void addUnChkGraph(AbstractGraph g)
	{
		if(g == null)
			return;

		int size = unChkGraphs.size();
		boolean bExist = false;
		for(int i = 0; i < size; i++)
		{
			if(unChkGraphs.get(i).graphTitle.equals(g.graphTitle))
			{
				unChkGraphs.remove(i);
				unChkGraphs.add(i, g);
				bExist = true;
				break;
			}
		}
		if(!bExist)
			unChkGraphs.add(g);
	}

	public void removeUnChkGraph(AbstractGraph g)
	{
		unChkGraphs.remove(g);
	}

	public boolean isAnotherColorWhiteSkin()
	{
		return bIsAnotherColorWhiteSkin;
	}

	public void setIsAnotherColorWhiteSkin(boolean is)
	{
		this.bIsAnotherColorWhiteSkin = is;
	}

	public boolean isChartItemViewHidden()
	{
		return bChartItemViewHidden;
	}

	public void setChartItemViewHidden(boolean hidden)
	{
		this.bChartItemViewHidden = hidden;
	}

	public boolean isChartItemViewFXHidden()
	{
		return bChartItemViewFXHidden;
	}

	public void setChartItemViewFXHidden(boolean hidden)
	{
		this.bChartItemViewFXHidden = hidden;
	}

	/**
	 * Shows or hides the titled graph in every visible block, then refreshes titles and repaints.
	 */
	public void setVisible(String title, boolean bVisible)
	{
		for (int nBlock = 0; nBlock < blocks.size(); nBlock++) {
			Block block = blocks.get(nBlock);
			block.setVisible(title, bVisible);
		}
		resetTitleBoundsAll();
		repaintAll();
	}

	/**
	 * "title^visible^subtitle^r^g^b^thickness" updates a price-block draw tool; "0" hides it and
	 * any other value shows it. Trailing fields are optional and bad numbers are ignored. Example:
	 * "T^0" hides the tool titled T.
	 */
	public void changeLineProperty(String str)
	{
		if(str == null)
			return;
		String[] strs = str.split("\\^");
		if(strs.length >= 2)
		{
			for(int i = 0; i < basic_block.getGraphs().size(); i++)
			{
				AbstractGraph g = basic_block.getGraphs().elementAt(i);
				if(g.getDrawTool().size() < 1) return;
				for(int j = 0; j < g.getDrawTool().size(); j++)
				{
					DrawTool tool = g.getDrawTool().elementAt(j);
					if(tool != null)
					{
						if(tool.getTitle().equals(strs[0]))
						{
							if(strs[1].equals("0")) tool.setVisible(false);
							else tool.setVisible(true);
							if(strs.length >= 3) tool.subTitle = strs[2];
							if(strs.length >= 6)
							{
								try {
									tool.setUpColor(new int[]{Integer.parseInt(strs[3]), Integer.parseInt(strs[4]), Integer.parseInt(strs[5])});
								} catch (Exception ignored) {}
							}
							if(strs.length >= 7)
							{
								try {
									tool.setLineT(Integer.parseInt(strs[6]));
								} catch (Exception ignored) {}
							}

							resetTitleBoundsAll();
							repaintAll();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Stores the tool string under "code:periodCode"; an empty string removes the key. commit
	 * writes it synchronously.
	 */
	public void saveAnalToolBySymbol()
	{
		if(COMUtil.analPrefEditor == null)
			return;
		String key = _cdm.codeItem.strCode + ":" + _cdm.codeItem.strDataType;
		String val = COMUtil.getAnalInfoStr(this);
		if(val == null || val.equals(""))
			COMUtil.analPrefEditor.remove(key);
		else
			COMUtil.analPrefEditor.putString(key, val);
		COMUtil.analPrefEditor.commit();
	}

	/**
	 * Reads the tools saved under "code:periodCode", split on "/=/" into parsed entries; only the
	 * first entry is used by the restore. Line-type charts and a missing store give null, as does
	 * an empty value.
	 */
	public Vector loadAnalToolBySymbol()
	{
		if(COMUtil.analPref == null || _cvm.bIsLineFillChart || _cvm.bIsLineChart || _cvm.bIsMiniBongChart || _cvm.bIsLine2Chart)
			return null;

		String key = _cdm.codeItem.strCode + ":" + _cdm.codeItem.strDataType;
		String str = COMUtil.analPref.getString(key, "");
		String[] strs = str.split("\\/=/");
		Vector data = new Vector();
		if(strs != null && strs[0].length() > 0)
		{
			for(int i = 0; i < strs.length; ++i)
				data.add(COMUtil.getAnalInfos(strs[i]));
		}
		else
			return null;

		return data;
	}

	/**
	 * Removes every tool, then rewrites the store for this code.
	 */
	public void resetAnalToolBySymbol()
	{
		removeAllAnalTool();
		saveAnalToolBySymbol();
	}

	private void showAnalToolSetting()
	{
		AnalToolSettingViewController analSettingController = new AnalToolSettingViewController(context, this);
		analSettingController.show();
		if(analToolSubbar != null)
			showAnalToolSubbar(false, analParams);
	}

	public void setYScalePriceLine(String str)
	{
		if(str == null) return;
		_cvm.setDragPrice(str);
		repaintAll();
	}

	/**
	 * Adds a trade marker on the first block. A marker already on the latest bar only updates its
	 * amount from the second '^' field; otherwise a new marker is made from the whole string. Data
	 * must be loaded, since the last date is parsed.
	 */
	public void setTradeData(String newData)
	{
		if (analTradeTools == null)
			analTradeTools = new Vector<AnalTool>();

		if(newData != null)
		{
			Block block = blocks.get(0);
			double latestDate = Double.parseDouble(_cdm.getLastStringData("자료일자"));
			boolean bExist = false;
			ATradeTool tool = null;
			if(analTradeTools.size() > 0)
			{
				tool = (ATradeTool)analTradeTools.get(analTradeTools.size() - 1);
				if(tool.getDate() == latestDate)
					bExist = true;
			}
			if(bExist)
			{
				if(tool != null)
					tool.changeAmount(newData.split("\\^")[1]);
			}
			else
			{
				ATradeTool t_tool = new ATradeTool(block);
				t_tool.addAnalInfo(newData);
				analTradeTools.addElement(t_tool);
			}
		}
		repaintAll();
	}

	public void resetTradeData()
	{
		if(analTradeTools != null)
			analTradeTools.removeAllElements();
	}

	public void addTradePacketData(String newData)
	{
		_cdm.addTradePacketData(newData);
	}

	/**
	 * null leaves the limit tools alone; "" clears them; otherwise one tool per ':' part is built
	 * on the first block.
	 */
	public void setChartUpperLowerLimitData(String str)
	{
		if(str == null)
			return;

		if(analUpperLowerTools == null)
			analUpperLowerTools = new Vector<AnalTool>();

		if(analUpperLowerTools.size() > 0)
			analUpperLowerTools.clear();

		if(str != null && !str.equals(""))
		{
			Block block = blocks.get(0);
			String[] infos = str.split(":");
			for(String s : infos)
			{
				AUpperLowerLimitTool tool = new AUpperLowerLimitTool(block);
				tool.addAnalInfo(s);
				analUpperLowerTools.addElement(tool);
			}
		}
		repaintAll();
	}

	/**
	 * Scales the fraction of a price: factor 8 multiplies it by 1.25, factor 32 by 3.125, with
	 * small offsets against rounding. Example: 100.4 with 8 gives about 100.500013. Other factors
	 * return the price unchanged.
	 */
	private double getScalePrice(double curPrice, int scaleFactor)
	{
		double startPrice = Math.floor(curPrice);
		double dd = curPrice - startPrice + 0.00001;

		switch(scaleFactor)
		{
			case 8:
				return startPrice + dd * 1.25 + 0.000001;
			case 32:
				return startPrice + dd * 3.125 + 0.000001;
		}

		return curPrice;
	}

	
	/**
	 * Thin line from the top of the plot to 12 dp into the x-scale, with the 22 dp circle bitmap
	 * centred on x and ending at posY. Drawing errors are ignored.
	 */
	private void showVertLineWithCircle(Canvas g, int posX, int posY, Rect rcGraph, Vector<Hashtable<String, String>> vecExtraTitle)
	{		
		try {
			int crossColor[] = { 255, 167, 167 };
			_cvm.drawLine(g, posX, rcGraph.top, posX, rcGraph.bottom - _cvm.XSCALE_H + (int)COMUtil.getPixel(12), crossColor, 0.5f);

			int bmWidth	= (int)COMUtil.getPixel(22);
			int bmHeight = (int)COMUtil.getPixel(22);
			_cvm.drawImage(g, posX - bmWidth / 2, posY - bmHeight, bmWidth, bmHeight, bitmapCircle, 0xFF);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Applies investor or market real-time values after the query has ended. Basis and "팔때" need
	 * at least one matching packet; other keys need the first key's series. "팔때" overwrites the
	 * last value when counts match and appends otherwise.
	 */
	public void setInvestorRealData(String key[], String data[], boolean bisTrEnd)
	{
		if(!bisTrEnd)
			return;

		if(key[0].equals("(선물)베이시스") || key[0].equals("팔때"))
		{
			boolean bContainsFutures = false;

			for(int i = 0; i < key.length; i++)
			{
				String k = key[i];
				if(k.trim().equals("")) continue;
				ChartPacketDataModel futures = _cdm.getChartPacket(k);

				if(futures != null)
				{
					bContainsFutures = true;
					continue;
				}
			}

			if(!bContainsFutures)
				return;
		}
		else if(_cdm.getSubPacketData(key[0]) == null)
			return;

		if(key[0].equals("팔때"))
		{
			ChartPacketDataModel futures = _cdm.getChartPacket(key[0]);
			if(futures.getDataCount() == _cdm.getCount())
				futures.setData(data[1]);
			else
				futures.addRealInvestorData(data[1]);
			repaintAll();
			return;
		}

		String dd = data[0];

		// Formats 7 and 20 complete the received time into a full date by prefixing the value from
		// COMUtil.getSaveDate("MMdd").
		switch(_cdm.getDateFormat())
		{
			case 8: break;
			case 7: if(dd.length() == 8) dd = COMUtil.getSaveDate("MMdd") + dd.substring(4); else dd = COMUtil.getSaveDate("MMdd") + dd.substring(0, 4); break;
			case 20: if(dd.length() == 4) dd = COMUtil.getSaveDate("MMdd") + dd; break;
		}
		
		// Type 5, and type 4 when the model's realTimeCheck accepts the time, add a new row;
		// otherwise the last row is overwritten.
		boolean isReal = _cdm.getDateType() == 5;
		// the real-time check and the empty check use the received date, not the reformatted one
		if(_cdm.getDateType() == 4 && _cdm.realTimeCheck(data[0]))		
			isReal = true;  

		if(isReal)		
			_cdm.getChartPacket("자료일자").addRealInvestorData(dd);

		for(int i = 0; i < key.length; i++)
		{
			String k = key[i];
			if(k.trim().equals("")) continue;
			// Key i takes data[i + 1]; data[0] is the time, and an empty time adds nothing.
			ChartPacketDataModel futures = _cdm.getChartPacket(k);

			if(futures != null && !data[0].equals(""))
			{
				if(isReal)				
					futures.addRealInvestorData(data[i + 1]);				
				else
					futures.setData(data[i + 1]);
			}
		}
		
		if(!key[0].equals("(선물)베이시스"))
		{
			setScrollBar(100001);
		}
		repaintAll();
	}

	/**
	 * "title;r;g;b" recolours the first matching draw tool in the visible blocks.
	 */
	public void setLineColor(String str)
	{
		String[] strs = str.split(";");
		if(strs.length > 3)
		{
			for(int i = 0; i < blocks.size(); i++)
			{
				Block block = blocks.elementAt(i);
				for(int j = 0; j < block.getGraphs().size(); j++)
				{
					AbstractGraph g = block.getGraphs().get(j);
					for(int k = 0; k < g.getDrawTool().size(); k++)
					{
						DrawTool tool = g.getDrawTool().get(k);
						if(tool.getTitle().equals(strs[0]))
						{
							tool.setUpColor(new int[] {Integer.parseInt(strs[1]), Integer.parseInt(strs[2]), Integer.parseInt(strs[3])});
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Selects the first bar whose date is at or after the given date and scrolls just enough to
	 * show it. Example: index 100, 40 visible: bar 90 gives index 90, bar 150 gives index 111.
	 * Parse errors are ignored.
	 */
	public void setNewsDate(String date)
	{
		int nIndex = -1;
		try {
			String[] dates = _cdm.getStringData("자료일자");
			if(dates.length > 0)
			{
				for(int i = 0; i < dates.length; i++)
				{
					if(Double.parseDouble(date) <= Double.parseDouble(dates[i]))
					{
						nIndex = i;
						break;
					}
				}
			}

			if(nIndex >= 0)
			{
				_cvm.curIndex = nIndex;
				int viewNum = _cvm.getViewNum();
				_cdm.getCount();
				int orgIndex = _cvm.getIndex();
				if(nIndex - orgIndex < 0)
					_cvm.setIndex(nIndex);
				else if(nIndex >= orgIndex + viewNum)
					_cvm.setIndex(nIndex - viewNum + 1);

				repaintAll();
			}
		} catch (Exception e) { }
	}

	/**
	 * Applies the right padding to the view model and to every visible and rotated block.
	 */
	public void setPaddingRight(int right)
	{
		this._cvm.PADDING_RIGHT = right;
		if(blocks != null)
		{
			for(int i = 0; i < blocks.size(); i++)
			{
				Block block = blocks.get(i);
				block.setPaddingRight(right);
			}
		}
		if(rotate_blocks != null)
		{
			for(int i = 0; i < rotate_blocks.size(); i++)
			{
				Block block = rotate_blocks.get(i);
				block.setPaddingRight(right);
			}
		}
	}

	/**
	 * "key:value" pairs separated by ','. A "code" entry for another code stops processing; pairs
	 * before it are already applied.
	 */
	public void setBaselineData(String data)
	{
		String[] strs = data.split(",");
		for(int i = 0; i < strs.length; i++)
		{
			String[] ss = strs[i].split(":");
			if(ss.length >= 2)
			{
				if(ss[0].equals("code") && !_cdm.codeItem.strCode.equals(ss[1])) return;
				if(ss[0].equals("giOpen")) _cdm.codeItem.strGiOpen = ss[1];
				if(ss[0].equals("giHigh")) _cdm.codeItem.strGiHigh = ss[1];
				if(ss[0].equals("giLow")) _cdm.codeItem.strGiLow = ss[1];
				if(ss[0].equals("giClose")) _cdm.codeItem.strGiClose = ss[1];
				if(ss[0].equals("giPreOpen")) _cdm.codeItem.strGiPreOpen = ss[1];
				if(ss[0].equals("giPreHigh")) _cdm.codeItem.strGiPreHigh = ss[1];
				if(ss[0].equals("giPreLow")) _cdm.codeItem.strGiPreLow = ss[1];
				if(ss[0].equals("giPreClose")) _cdm.codeItem.strGiPreClose = ss[1];
			}
		}
	}

	/**
	 * Deselecting hides the zoom and indicator buttons at once; the delete buttons are not
	 * touched.
	 */
	@Override
	public void setSelected(boolean bSelected) {
		if(!bSelected)
		{
			ExpandReduceChartHandler.removeMessages(3);
			if(btnExpand != null)
				btnExpand.setVisibility(GONE);
			if(btnReduce != null)
				btnReduce.setVisibility(GONE);
			if(btnIndicatorList != null)
				btnIndicatorList.setVisibility(GONE);
		}

		this.m_bSelected = bSelected;
	}

	@Override
	public boolean isSelected() {
		return m_bSelected;
	}

    /**
     * Gap revision for intraday data (formats 7 and 20): walks from the newest bar to the oldest
     * and, at each change of day, shifts all older bars by the opening gap so the series joins
     * smoothly. A full load starts at the newest bar; an append resumes at count - previous count
     * - 1 with the stored gap.
     */
    private void calcGapRevision(boolean bInit) {
        m_bUseGapRevision = _cvm.isGapRevision;
        if (!m_bUseGapRevision) return;
		if (_cdm.getChartPacket("자료일자") == null) 
			return;
		// Dates split into day and time: format 20 uses date / 10000 and (date % 10000) × 100, so
		// 12250930 gives 1225 and 93000. Format 7 uses date / 1000000 and date % 1000000.
		int types = _cdm.getDateFormat();
        if (types != 7 && types != 20)
            return;
        _cdm.getChartPacket("시가");
        _cdm.getChartPacket("고가");
        _cdm.getChartPacket("저가");
        _cdm.getChartPacket("종가");
        double[] open = _cdm.getSubPacketData("시가");
        double[] high = _cdm.getSubPacketData("고가");
        double[] low = _cdm.getSubPacketData("저가");
        double[] close = _cdm.getSubPacketData("종가");
        String[] date = _cdm.getStringData("자료일자");
        
        if (open == null || high == null || low == null || close == null)
            return;
        
        // prev: index of the previously visited (newer) bar; od/ot and nd/nt: day and time parts of the old and new bar
        int start, prev, od=0, nd=0, ot=0, nt=0;
        int count = close.length;
        double gap = 0;
        boolean bNext, brev = false;
        
        if (bInit) {
            start = count -1;
            prev = -1;
            bNext = false;
        } else {
            gap = m_dGap;
            // Example: 200 bars before and 400 now gives a start at 199, the newest of the
            // appended older bars.
            start = count-m_nPrevCount-1;
            bNext = gap != 0;
            prev = start + 1;
            String sdate = date[prev];
            double lDate = Integer.parseInt(sdate);
            
            if (types == 20) {
				od = (int)lDate / 10000;
				ot = (int)lDate % 10000 * 100;
            	brev = true;
            } else if (types == 7) {
	            od = (int)lDate / 1000000;
	            ot = (int)lDate % 1000000;
            	brev = true;
            }
        }
        
        m_nPrevCount = count;
        for (int i = start; i >= 0; i--) {
            String sdate = date[i];
            double lDate = Integer.parseInt(sdate);
            if (types == 20) {
				nd = (int)lDate / 10000;
				nt = (int)lDate % 10000 * 100;
            } else if (types == 7) {
	            nd = (int)lDate / 1000000;
	            nt = (int)lDate % 1000000;
            }
            
            if (!brev) {
            	brev = true;
            }
            
            // A change in the day part, or the listed negative-time cases, marks a boundary. The
            // newest bar cannot start one.
            if (nd != od && nt > 0 && ot >= 0 || nd == od && nt < 0 && ot >= 0 || nd != od && nt < 0 && ot >= 0) {
                if (i != count - 1) {
                    // New gap = the next day's open, already shifted, minus this bar's close, so
                    // gaps add up. Example: open 105 after a close of 100 gives 5; a later
                    // boundary with shifted open 100 and close 90 gives 10.
                    gap += open[prev] - gap - close[i];
                    m_dGap = gap;
                    bNext = true;
                }
            }
            // Once a boundary has been seen, this bar and all older bars get the gap added to the
            // open, high, low and close arrays returned by the model.
            if (bNext) {
                open[i] = open[i] + gap;
                high[i] = high[i] + gap;
                low[i] = low[i] + gap;
                close[i] = close[i] + gap;
            }
            prev = i;
            od = nd;
            ot = nt;
        }
    }

    /**
     * Switching the revision off sends a "requestGapRevision" storage request with the current
     * symbol, market, name, period, count and chart index, so unshifted data is loaded again.
     * Switching on applies it to the current data and rebuilds graphs.
     */
    public void changeGapRevision(){
        if(m_bUseGapRevision != _cvm.isGapRevision){
            m_bUseGapRevision = _cvm.isGapRevision;
            if(!m_bUseGapRevision){
                Base11 baseP = (Base11)COMUtil._mainFrame.mainBase.baseP;
                COMUtil.setSendTrType("requestGapRevision");
                String symbol = COMUtil.symbol;
                Hashtable<String,Object> hash = new Hashtable<String,Object>();
                if (symbol != null && symbol.length() > 0) {
                    hash.put("symbol", symbol);
                    hash.put("market", COMUtil.market);
                    hash.put("name", COMUtil.codeName);
                    hash.put("lcode", COMUtil.lcode);
                    hash.put("period", COMUtil.dataTypeName);
                    int viewnum = 100;
                    try {
                        viewnum = _cvm.getViewNum();
                    } catch (Exception e) {}
                    hash.put("viewnum", String.valueOf(viewnum));
                    hash.put("count", COMUtil.count);
                    hash.put("unit", COMUtil.unit);
                    hash.put("apcode", COMUtil.apCode);
                    hash.put("selIndex", String.valueOf(baseP.getSelectedChartIndex()));
                    if (null != this.userProtocol) this.userProtocol.requestInfo(COMUtil._TAG_STORAGE_TYPE, hash);
                }
            }else{
                calcGapRevision(true);
                makeGraphData();
            }
        }
    }

    /**
     * Saves each block's height as a 6-decimal fraction of the usable height. Example: 600 px
     * usable with 300, 180 and 120 px blocks gives "0.500000=0.300000=0.200000". When period
     * saving is on, the configuration is saved too.
     */
    private void setBlockRateInfo() {
        String strInfo = "";
        for(int nBlock = 0; nBlock < blocks.size(); nBlock++){
            Block block = blocks.elementAt(nBlock);
            double blockRate = (double)block.getBounds().height() / (double)(chart_bounds.height() - _cvm.Margin_T - _cvm.XSCALE_H - COMUtil.getPixel(6));
            if(nBlock == blocks.size() -1){
                strInfo = strInfo + String.format("%.6f", blockRate);
            }else{
                strInfo = strInfo + String.format("%.6f", blockRate) + "=";
            }
        }
        m_strSizeInfo = strInfo;

        if( COMUtil.isPeriodConfigSave() ) {
            COMUtil.setSavePeriodChartSave();
            if(null != this.userProtocol) this.userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
            nChangeFlag =1;
        }
    }

    /**
     * Applies the y-drag count while keeping the right edge: index = original index + (original
     * count - new count). Example: 40 from index 200 becoming 30 gives 210.
     */
    private void setExpandReduce() {
        int finalViewNum = getUpDownViewNum();

        int addIndex = m_nOrgViewNum - finalViewNum;

        int index = m_nOrgIndex + addIndex;

        _cvm.setViewNum(finalViewNum);
        if(index < 0)
            index = 0;
        _cvm.setIndex(index);
    }

    /**
     * Converts vertical drag distance into a view count: percent = drag × 100 / stdY, where stdY
     * is the chart bottom minus (y-scale top - 10 dp). Dragging up shows fewer bars. Example: stdY
     * 500 and 100 px up gives 20, so 40 bars become 20. The result is clamped to 5..data count.
     */
    private int getUpDownViewNum() {
        Block block = basic_block;
        YScale yscale = block.getYScale()[0];
        double stdY = chart_bounds.top + chart_bounds.height() - (yscale.getBounds().top - ((int)COMUtil.getPixel(10)));
        if(stdY <= 0)
            return m_nOrgViewNum;

        int fluX = 100;
        double delY = pressPoint.y - curPoint.y;
        int percent = (int)(delY * ((double)fluX / stdY));
        int finalViewNum = m_nOrgViewNum - percent;

        if(finalViewNum < 5)
            finalViewNum = 5;

        int dataCount = _cdm.getCount();
        if(finalViewNum > dataCount)
            finalViewNum = dataCount;

        return finalViewNum;
    }

	private void initDeleteAnalButtons(){
	}

	public void startProcessing() {}

	public void stopProcessing() {}

    @Override
    public void addData(boolean bBack) {}

    @Override
    public void DataIndexChanged(DataChangeEvent event) {}

	@Override
	public void DataChanged(DataChangeEvent dce) {}
}
