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

public class NeoChart2 extends View implements ChartChangable, RealComp,
		DataChangedListener, TextView.OnEditorActionListener {

	private static final int LONG_PRESS = 2;
	private static final int TAP = 3;
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

	protected Base base = null;
	public final int NOTONLY_DATACHANGE = 100000;
	public final int ONLY_DATACHANGE = 100001;
	public final int ONLY_SHOWCHANGE = 100002;
	public final int DATA_END = 100003;
	public final int ONLY_DATA_END = 100004;

	public UserProtocol userProtocol;
	public ViewPanel viewP;

	private int TP_WIDTH = 0;
	public Dialog gset;
	
	String drawMark = "";
	private int STYLE = 0;
	
	private Thread flickingThread;
	protected XScale xscale;
	
	private String currDateType = "";
	
	// Title data
	public Vector<String> title_list;

	AlertDialog alert;
	GL10 mGl;

	public Block basic_block;
	public Vector<AbstractGraph> unChkGraphs = new Vector<AbstractGraph>();
	public Vector<Block> rotate_blocks = null;
	public boolean isBlockChanged = false;

	public Vector<Block> blocks;
	private Block[] changable_block = new Block[2];
	protected Point curPoint = new Point();

	public Vector<AnalTool> analTools;
	public Vector<AnalTool> analTradeTools;
	Vector<AnalTool> analUpperLowerTools;
	public AnalTool select_at;
	private DrawTool select_dt;
	public boolean drawtool_select;
	public boolean analtool_select;

	int count;
	String countTxt;
	int nDownX;
	private Vector<String> reqRV;
	private Block resize_block;
	
	private int MousePress_count = 0;
	private boolean extent = false;
	int lastVol = 0;
	int nCount = 0;
	boolean dragged = false;
	
	public int dataAddType = 0;
	public boolean useReal = false;

	public Rect chart_bounds = new Rect();

	protected Point pressPoint;
	boolean analDragState = false;
	boolean touchesMoved = false;
	private boolean m_bSelected = false;
	String funcName = "";
	Point m_upPoint;
	private boolean m_bShowToolTip = false;

	public String m_strCandleType = null;
	
	public Bitmap sprite_Compare = null;
	
	public PopupWindow popupJipyoList = null;
	public PopupWindow jipyoListDetailPopup = null;
	
	final int CHART_EXPASION = 0;
	final int CHART_REDUCTION = 1;
	int exReType = CHART_EXPASION;
	AnimationSet set = new AnimationSet(true);
	Animation showAnimation = new AlphaAnimation(0.0f, 1.0f);
	Animation hideAnimation = new AlphaAnimation(1.0f, 0.0f);

	private int m_nAccelCount = 0;
	private long tm_interpolation = 0;
	private float m_nDistance = 0;
	
	public int nSendMarketIndex = -1;
	
	protected Vector<String> arrCodes = null;
	protected Vector<String> arrNames = null;
	protected Vector<String> arrMarkets = null;
	
	public int nDirtyFlag = 0;
	public int nChangeFlag = 0;
	private boolean isChangeViewCnt = false;
	private boolean m_bSendNextData = false;

	public SurfaceHolder mSurfaceHolder = null;
	private Context context = null;

	private Bitmap backbit = null;
	private Canvas offscreen = null;

	String preMarketTitle = "";

	boolean isSendRotateMarket = false;

	private boolean isMaxExpansion = false;
	private boolean exReRepeat = false;
    /** 흰색 스킨에서 다른 색상 **/
    private boolean bIsAnotherColorWhiteSkin = false;
    /** 차트 간략버튼 **/
    private boolean bChartItemViewHidden = false;
    private boolean bChartItemViewFXHidden = false;

	/** 히스토리별 뉴스 차트 **/
	private int nNewsEventIndex = -1;

	int m_nOrgViewNum = -1;
	int m_nOrgIndex = -1;
	
    /**
     * Runs off the UI thread, hence postInvalidate. Each outer pass makes five drag steps of
     * width/25 pixels, so a 500 px chart moves 5 × 20 = 100 px per pass, then waits 50 ms. The
     * number of passes is |m_nAccelCount| and the sign picks the direction. m_upPoint must be set
     * before this starts.
     */
    private Runnable flickingRunable = new Runnable()
    {
        public void run()
        {
            try
            {
                int repeat = Math.abs(m_nAccelCount);

                boolean bFlickingRun = true;

                for (int inner_cnt = 0; repeat > 0 && bFlickingRun; repeat--)
                {
                    for (inner_cnt = 0; inner_cnt < 5; inner_cnt++)
                    {
                        if (m_nAccelCount > 0)
                        {
                            // Integer division, so a chart narrower than 25 px moves 0 px per
                            // step.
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

						// A failed drag means the edge of the data was reached. Clearing
						// m_nAccelCount also ends the outer loop.
						if (!blnResult)
                        {
                            m_nAccelCount = 0;
                            bFlickingRun = false;
                            break;
                        }
                    }

					postInvalidate();
					Thread.sleep(50);
				}
				// Always reset on normal completion, so a finished flick leaves no leftover
				// acceleration.
				m_nAccelCount = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	int cnt = 1;

    /**
     * This listener handles nothing itself. The detector is only used so that mDoubleTapListener
     * receives double taps.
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
    private android.view.GestureDetector.OnDoubleTapListener mDoubleTapListener = new android.view.GestureDetector.OnDoubleTapListener()
    {
        public boolean onDoubleTap(MotionEvent e)
        {
            // Double tap is ignored for stand graphs but is still consumed, since true is returned
            // either way.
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
	
	public NeoChart2(Context context2, RelativeLayout layout) {
		super(context2, null);
		this.context = context2;
		this.layout = layout;

		// Each handler runs on the looper of the thread that builds this view. The message content
		// is ignored; any message sent triggers the hide or long-press action.
		if( mHandler == null ) {
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					handleLongPress();
				}
			};
		}
		
		if( ExpandReduceChartHandler == null ) {
			ExpandReduceChartHandler = new Handler() {
				public void handleMessage(Message msg) {
					hideExReButtonView();
				}
			};
		}
		
		if( ScrollPagePrevChartHandler == null ) {
			ScrollPagePrevChartHandler = new Handler() {
				public void handleMessage(Message msg) {
					hideScrollPrevImageView();
				}
			};
		}
		if( ScrollPageNextChartHandler == null ) {
			ScrollPageNextChartHandler = new Handler() {
				public void handleMessage(Message msg) {
					hideScrollNextImageView();
				}
			};
		}
		
		set.setInterpolator(new AccelerateInterpolator());
		showAnimation.setDuration(300);
		hideAnimation.setDuration(400);
		set.addAnimation(showAnimation);
		set.addAnimation(hideAnimation);
		
		gd = new GestureDetector(context2, mNullListener);
		gd.setOnDoubleTapListener(mDoubleTapListener);
		
		_cdm = new ChartDataModel();
		_cvm = new ChartViewModel();
		listeners = new Vector<ChartChangedListener>();
		
		// The indicator limit is fixed here from the device mode and the orientation at
		// construction time: 10 on honeycomb, 3 in landscape, 5 otherwise.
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

		int source_id = COMUtil.apiView.getContext().getResources().getIdentifier("img_handler_line", "drawable", COMUtil.apiView.getContext().getPackageName());
		bitmapLine = BitmapFactory.decodeResource(COMUtil.apiView.getContext().getResources(), source_id);

		source_id = COMUtil.apiView.getContext().getResources().getIdentifier("img_handler_point", "drawable", COMUtil.apiView.getContext().getPackageName());
		bitmapCircle = BitmapFactory.decodeResource(COMUtil.apiView.getContext().getResources(), source_id);
	}
	
	boolean isFirstDraw = true;
	
	private TrData trData = new TrData();
	
	private boolean pivotState = false;
	private int pivotGab = 0;
	
	private int viewH = 0;
	
	Vector<Hashtable<String, String>> viewDatas = null;
	
	Rect tmpRect = new Rect();
	Block selectedChangeBlock = null;
	Rect changeRect = null;
	
	Canvas bufCanvas = null;

	int gab = 20;
	boolean off = false;
	int p_count = 0;
	int distance = 0;
	int newDistance = 0;
	int preDistance = 0;
	int sbExtentValue = 0;
	
	
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawChart(canvas); 
	}
	
	public void drawChart(Canvas canvas) {
		
		COMUtil.currentFrame = chart_bounds;
		
		// The buffer is sized to chart_bounds.right by chart_bounds.bottom, not width by height,
		// because it is drawn at 0,0 and has to reach the bounds' far edges. Bitmap.createBitmap
		// rejects a zero size, so the bounds must be set before the first draw.
		if( backbit == null ) {
			backbit = Bitmap.createBitmap(chart_bounds.right, chart_bounds.bottom, Bitmap.Config.ARGB_8888);
			offscreen = new Canvas(backbit);
		}
		//TouchEvent Title정보처리
        if (touchesMoved)
        {
            if ((m_bShowToolTip || _cvm.isCrosslineMode) && _cvm.chartType != COMUtil.COMPARE_CHART)
            {
                drawTitleData();
            }
        }
        else
		{
            // True only when COMUtil._neoChart is non-null and of the same class as this chart.
            if ((m_bShowToolTip || _cvm.isCrosslineMode) && !(COMUtil._neoChart == null || !(getClass().equals(COMUtil._neoChart.getClass()))))
			{
				drawTitleData();
			}
		}
		
		// The chart is drawn first and analysis tools on top of it. The overlays below are drawn
		// over both before the buffer is copied to the screen.
		drawBuffer(offscreen);
        drawAnalTool(offscreen);

        
        if (touchesMoved)
        {
            if (funcName.equals("drawAnalTool_MouseDrag"))
            {
                drawAnalTool_MouseDrag(offscreen);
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
        	if( m_bShowToolTip || _cvm.isCrosslineMode )
            {
            	if( _cvm.chartType == COMUtil.COMPARE_CHART || !(COMUtil._neoChart == null || !(getClass().equals(COMUtil._neoChart.getClass()))))
				{
                	// A point of (-1, -1) means no touch position yet, so the crosshair starts at
                	// the centre of the layout.
                	if( curPoint.x == -1 && curPoint.y == -1)
                		curPoint = new Point(layout.getWidth() / 2, layout.getHeight() / 2);
                
                	drawAnalTool_MouseMove(offscreen);
				}
				
				// The value panel is hidden while there is no data and shown again once data
				// arrives.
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
			
			// xscale exists only after init(), so compare and news charts must not be drawn before
			// it.
			int x = (int)xscale.getDateToX(_cdm.baseLineIndex);
			// The base-line marker is drawn only while the line lies left of the basic block's
			// right edge.
			if( x < basic_block.getOutBounds().right ) {

				_cvm.setLineWidth(5);
				_cvm.drawRect(offscreen, x + 5, chart_bounds.bottom - _cvm.XSCALE_H + 7, _cvm.XSCALE_H - 10, _cvm.XSCALE_H - 12, CoSys.GRAY);
				
				// The width is restored to 1 so later drawing is not done with the thick marker
				// width.
				_cvm.setLineWidth(1);
				_cvm.drawLine(offscreen, (float)x, (float)chart_bounds.top, (float)x, (float)chart_bounds.bottom, CoSys.crossline_col, 1.f);
			}
		}
		
		/**
		 * 히스토리별 뉴스 차트: 현재 인덱스 위치에 세로라인 및 원 객체를 그려준다.
		 */
		if( _cvm.bIsNewsChart ) {
			
			int x = (int)xscale.getDateToX(_cvm.curIndex);
			showVertLineWithCircle(offscreen, x, chart_bounds.bottom, _cvm.getBounds(), viewDatas);
		}
		
		canvas.drawBitmap(backbit, 0, 0, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureHeight(heightMeasureSpec),
				measureWidth(heightMeasureSpec));
	}

	private int measureHeight(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	private int measureWidth(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	public void init() {

		_cdm.addDataChangedListener(this);

		xscale = new XScale(_cdm, _cvm);
		xscale.setProperties("자료일자", "/", ":");
	}

	public void setAllProperties() {
		resetUseRealData();
	}


  public void resetUseRealData()
  {
    String key = this._cdm.codeItem.strRealKey;
    // An empty real-time key falls back to COMUtil.lcode.
    if (key.equals("")) {
      key = COMUtil.lcode;
    }
    // Entries come in triples (key, field, ""), one triple per field: date, open, high, low, close
    // and volume.
    setUseRealData(new String[] {key, "date", "", key, "open", "", key, "high", "", key, "low", "", key, "close", "", key, "volume", ""});
  }

	/**
	 * Only a block with the id "가격차트" becomes basic_block. Creating it also clears the candle
	 * type.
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
	 * This overload always replaces basic_block.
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
	 * x2 and y2 must be positive, because the buffer bitmap is created from them. The view must
	 * already have layout params.
	 */
	public void setBounds(int x, int y, int x2, int y2) {
		
		chart_bounds = new Rect(x, y, x2, y2);

		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.width = x2;
		params.height = y2;
		this.setLayoutParams(params);

		// The old buffer is recycled before the new one is made, so its pixel memory is released
		// at once instead of waiting for garbage collection.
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
		
		// Outside honeycomb mode, a chart narrower than 170 device-scaled pixels is limited to 20
		// visible items.
		if( (COMUtil.deviceMode.equals("honeycomb") == false) && (chart_bounds.width() < COMUtil.getPixel(170))) {
			_cvm.setViewNum(20);
		}

		reSetUI(true);
	}
	
	public void setBounds2(int x, int y, int x2, int y2) {
		// A zero size would make bitmap creation fail, so the call is ignored.
		if( x2 == 0 || y2 == 0 ) return;
		
		boolean isChange = true;
		// Only a change of the right edge counts as a resize for the visible-count rule below.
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
			
			// The narrow-chart limit of 20 applies here only while there is no data, so an
			// existing view count is kept.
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
	
	LinearLayout analToolSubbar = null;
	LinearLayout analToolTextField = null;
	RelativeLayout.LayoutParams rlparam = null;
	
	int maxWidth = 0;
	int maxHeight = 0;
	
	int chartIndex = 0;

	RelativeLayout.LayoutParams analParams = null;
	
	public RelativeLayout layout;
	
	public Handler mHandler;
	public Handler ExpandReduceChartHandler;
	public Handler ScrollPagePrevChartHandler;
	public Handler ScrollPageNextChartHandler;
	
	public String m_strSizeInfo = null;
	private boolean m_bUseGapRevision = false;
	private double m_dGap = 0f;
	private int m_nPrevCount = 0;
	
	private GestureDetector gd;
	public ChartDataModel _cdm;
	public ChartViewModel _cvm;
	Vector<ChartChangedListener> listeners;
	
	private int m_nMaxIndicatorCount;
	private int m_nRollIndex;
	
	Bitmap bitmapLine;
	Bitmap bitmapCircle;
}
