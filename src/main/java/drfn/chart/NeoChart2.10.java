package drfn.chart;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drfn.UserProtocol;
import drfn.chart.base.Base11;
import drfn.chart.event.ChartChangable;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.util.COMUtil;

/**
 * Chart view holding the zoom, paging and overlay-button logic over _cvm (visible window) and _cdm
 * (data count).
 */
public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener {

	private Context context;

	private int TP_WIDTH;
	int exReType;
	AnimationSet set;
	Animation showAnimation;
	Animation hideAnimation;

	/**
	 * 컨트롤을 붙일 baseView 클래스의 패널
	 */
	public RelativeLayout layout;
	ImageView m_btnScrollPrev;
	ImageView m_btnScrollNext;
	private boolean isMaxExpansion = false;
	private boolean exReRepeat;
	Button btnExpand;
	Button btnReduce;
	Button btnIndicatorList; // 지표설정
	Button btnDeleteAnal;	// 삭제(선택지표, 트랜드 삭제)
	Button btnDeleteAllAnal;// 삭제(전체지표, 트랜드 삭제)

	public Handler ExpandReduceChartHandler;
	public Handler ScrollPagePrevChartHandler;
	public Handler ScrollPageNextChartHandler;

	public ChartDataModel _cdm;
	public ChartViewModel _cvm;
	public UserProtocol userProtocol; // 사용자 메세지 프로토콜 전달용
	public Rect chart_bounds;

	protected Point curPoint;

	/**
	 * 설정된 지표 테이블에 저장된 차트 보기 정보를 저장함 (Base11)
	 */
	public void popupJipyoListCloseEvent() {
		Base11 base11 = (Base11) COMUtil._mainFrame.mainBase.baseP;

		if (!COMUtil._mainFrame.sendTrType.equals("storageType"))
		{
			if (base11.divideStorageType == false) 
			{
				COMUtil.setSavePeriodChartSave();// 데이터 설정을 저장
			}
		}

		// The settings are read before and after the local save to detect a change.
		String currentConf = null;
		String lastConf = COMUtil.getCloudData(context, null);

		// 로컬 설정 저장
		if (userProtocol != null)
			userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);

		currentConf = COMUtil.getCloudData(context, null);

		// A cloud save is requested only if the local save changed the stored settings.
		// getCloudData must not return null here.
		if (!lastConf.equals(currentConf)) {
			if (userProtocol != null)
				userProtocol.requestInfo(COMUtil._TAG_SAVE_CLOUD, null);
		}

	}

	/**
	 * 차트 확대/축소에 필요한 보이는 틱 개수 계산
	 */
	public int getExReViewNum() {
		// The steps depend on exReType and exReRepeat kept from earlier calls. exReType 0 divides
		// the tick count by 1.5 and 1 multiplies it. Each mode switches to the other at its limit
		// and recurses once, so the recursion ends.
		int nViewNum = _cvm.getViewNum(); // 보이는 틱개수
		int nTotalCnt = _cdm.getCount(); // 받은 데이터 개수
		int nMinCnt = 20; // 최소값
		float expandRate = 1.5f; // 확대 비율

		if (nTotalCnt <= nMinCnt)
			return nTotalCnt;

		// Once a zoom-in has hit the floor of 20, later calls alternate between 20 and 30 (20 + 20
		// / 2) instead of stepping by 1.5.
		if (exReRepeat) {
			if (nViewNum == nMinCnt) {
				return nMinCnt + (nMinCnt / 2);
			} else
				return nMinCnt;
		}

		if (exReType == 1)
		{
			// Already showing every tick, so growing is impossible; fall back to shrinking.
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
			// Below 20 ticks, shrinking is impossible; switch to growing. Since nViewNum < 20 <
			// nTotalCnt here, the recursive call cannot switch back.
			if (nViewNum < nMinCnt) {
				isMaxExpansion = true;
				exReType = 1;
				return getExReViewNum();
			}

			nViewNum = (int) (nViewNum / (float) expandRate);

			// For example 60 -> 40 -> 26 -> 17; 17 is under the floor, so return 20 and enter the
			// 20/30 cycle.
			if (nViewNum < nMinCnt) {
				exReRepeat = true;
				exReType = 1;
				return nMinCnt;
			}

		}
		return nViewNum;
	}

	/**
	 * Clears the stored mode first, so each button press starts fresh. type 0 divides by 1.5 (100
	 * -> 66) and type 1 multiplies by 1.5, capped at the data count (100 -> 150, or the total if
	 * smaller). With 20 or fewer data points the view is always the whole data set.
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
			nViewNum = (int) (nViewNum / (float) expandRate);

			if (nViewNum < nMinCnt) {
				exReRepeat = true;
				return nMinCnt;
			}
		}
		return nViewNum;

	}

	public void clickButtonToExpansion() 
	{
		int index = _cvm.getIndex();
		int prev_viewcnt = _cvm.getViewNum(); // 보이는 틱개수

		int curViewNum = getExReViewNum(0); // 새로 보여줄 틱 개수
		int totalCnt = _cdm.getCount(); // 받은 데이터 개수

		// Keeps the right edge fixed: index 0, 100 ticks shown, 66 new gives index 34, so the last
		// visible tick stays put.
		int newIndex = index + prev_viewcnt - curViewNum;
		// Center-zoom halves the count directly, ignoring the floor of 20, and centers the window:
		// 100 ticks gives 50 shown starting 25 ticks later.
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

	public void clickButtonToReduction() 
	{
		int index = _cvm.getIndex();
		int totalCnt = _cdm.getCount();
		int prev_viewcnt = _cvm.getViewNum(); // 보이는 틱개수

		// Nothing to reveal when every tick is already visible.
		if (prev_viewcnt >= totalCnt)
			return;
		
		int curViewNum = getExReViewNum(1); // 새로 보여줄 틱 개수
		// Keeps the center fixed: index 50, 40 shown, 60 new gives 50 + 20 - 30 = 40. The window
		// is then pulled back inside the data, end first, then start.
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

	public void scrollMoveToCenter(float movePoint) {
		int selectIndex = getXToDate(movePoint);
		int viewNum = _cvm.getViewNum(); // 보이는 틱개수
		int totalCnt = _cdm.getCount(); // 받은 데이터 개수

		int moveIndex = selectIndex - (viewNum / 2);

		// Clamping the end first, then the start, gives index 0 when the window is wider than the
		// data.
		if (moveIndex + viewNum > totalCnt)
			moveIndex = totalCnt - viewNum;
		if (moveIndex < 0)
			moveIndex = 0;

		_cvm.setIndex(moveIndex);
		repaintAll();
	}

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
	
	private void hideScrollPrevImageView() 
	{
		// Cancels the pending message 3 so it cannot fire after the image is already hidden.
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
	
	private void initScrollImageView(boolean isVisible) 
	{
		// Repositioning is skipped when the images have not been created yet.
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

		// Mirrors the prev image's left offset from the right end of the plot area, which excludes
		// TP_WIDTH and the view-model margins.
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
	
	public void handleChartDoubleTap()
	{
		// false only creates missing scroll images; it never repositions existing ones.
		initScrollImageView(false); 
		
		if (m_btnScrollPrev != null) 
		{
			m_btnScrollPrev.setVisibility(View.GONE);
		}
		
		if (m_btnScrollNext != null) 
		{
			m_btnScrollNext.setVisibility(View.GONE);
		}
		
		// Clears any pending message 3 so only the one queued below stays outstanding.
		ScrollPageNextChartHandler.removeMessages(3);
		ScrollPagePrevChartHandler.removeMessages(3);
		
		// curPoint must hold the tap position before this is called.
		int selectIndex = getXToDate(curPoint.x);
		int viewNum = _cvm.getViewNum(); // 보이는 틱개수
		int totalCnt = _cdm.getCount(); // 받은 데이터 개수
		int index = _cvm.getIndex();
		
		// A tap right of the window's center pages forward by one full window; otherwise it pages
		// back. At the last page, or at index 0 when paging back, the method returns without
		// repainting.
		if (selectIndex - index > (viewNum / 2)) 
		{
			int moveIndex = index + viewNum;
			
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
					// clickButtonToExpansion, which lowers the visible tick count.
					ExpandReduceChartHandler.removeMessages(3);
					ExpandReduceChartHandler.sendEmptyMessageDelayed(3, 3000);

					clickButtonToExpansion();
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
					// This button calls clickButtonToReduction, which raises the visible tick
					// count.
					ExpandReduceChartHandler.removeMessages(3);
					ExpandReduceChartHandler.sendEmptyMessageDelayed(3, 3000);
					clickButtonToReduction();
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
		// btnExpand and btnReduce are not null-checked; if they were never created, as for a news
		// chart, the exception is swallowed and nothing is hidden.
		try 
		{
			ExpandReduceChartHandler.removeMessages(3);

			// All hide animations start before any view is set to GONE.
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
	
}
