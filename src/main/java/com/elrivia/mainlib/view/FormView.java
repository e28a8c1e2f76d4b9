/*
 * Hosts the single active screen form, swaps it out when a new one arrives and forwards lifecycle,
 * refresh and event calls to that form's FormManager. changeView attaches the new form and
 * releases the previous one after a 300 ms delay, either caching or destroying its manager
 * depending on the view manager. A horizontal flick starting in the top-left area shows an
 * ItemNaviView overlay with the previous and next item names, and a long enough flick moves the
 * AutoCodeRepository to the neighbouring item. setCurrentView resets and blocks this gesture, and
 * setRotateRect must run afterwards to unblock it and size the gesture rectangle.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.AutoCodeRepository;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.data.OpenScreenInfo;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.view.data.ItemNaviInfo;
import com.elrivia.mainlib.view.data.ItemNaviItem;

/**
 * 화면을 로드 하기 위한 뷰.
 */
public class FormView extends FrameLayout implements Animation.AnimationListener
{
	private static final String		LOG_TAG = "내용화면";

	/**
	 * Scaled design sizes shared by every instance; LAYOUT_HEIGHT is recomputed in initView,
	 * FRAME_LEFT and FRAME_WIDTH place and size the navi overlay.
	 */
	public static int		LAYOUT_HEIGHT		= 388;
	public static int		FRAME_LEFT				= -Util.calcResize(  26, 1);
	public static int		FRAME_WIDTH				= Util.calcResize( 516, 1);

	private MainView		m_viewMain				= null;
	private CtlForm			m_formActive			= null;			// 활성화 화면
	private CtlForm			m_formPrevious			= null;			// 이전 화면

	/**
	 * Starts blocked so touches pass straight through until setRotateRect clears the flag.
	 */
	private boolean			m_isRotateBlocked		= true;
	private ItemNaviInfo	m_infoNavi				= null;			// 화면 전환 네비 관련.
	private ItemNaviView	m_viewNavi				= null;			// 화면 전환 네비 관련.
	/**
	 * Set to a scaled 369 x 119 box at the origin by setRotateRect; its width drives the hide
	 * slide distance and its height the overlay height.
	 */
	private Rect			m_rectGesture			= new Rect();	// 화면 전환 네비 관련.
	private float			m_NaviStartPosition		= 0.0f;			// 화면 전환 네비 좌표값
	/**
	 * Holds one of the NAVI_STATE_* values; NONE makes onInterceptTouchEvent leave touches to the
	 * child form.
	 */
	private int				m_nNaviState			= 0;			// 화면 전환 상태 
	/**
	 * Added to the slide distance of the hide animation.
	 */
	private int				m_nScrollOffset			= 0;			// 화면 전환 스크롤 최대 마진.
	private static final int	NAVI_STATE_NONE			= 0;
	private static final int	NAVI_STATE_IDLE			= 1;
	private static final int	NAVI_STATE_DRAGGING		= 2;

	private AnimationSet	m_animShow;
	private AnimationSet	m_animHide;
	
	/**
	 * 생성자
	 * @param context
	 * @param viewMain
	 */
	public FormView(Context context, MainView viewMain) {
		super(context);

		m_viewMain = viewMain;
	}

	public void initView() {
		setBackgroundColor(ResourceManager.getColor(28));
		setVisibility(View.VISIBLE);
		LAYOUT_HEIGHT = Util.calcResize(388, 0);
	}
	
	/**
	 * Destroys the active form's manager directly, without the caching path used by
	 * clearPrevScreen, and drops the navi objects and the gesture rectangle.
	 */
	public void releaseView() {
		if (m_formActive != null) {
			m_formActive.getFormManager().destroy();
			m_formActive = null;
		}
		
		if (m_viewNavi != null) {
			m_viewNavi.clearInstance();
			m_viewNavi = null;
		}
		if (m_infoNavi != null) {
			m_infoNavi.clearInstance();
			m_infoNavi = null;
		}
		m_rectGesture = null;
	}

	/**
	 * The previous form is removed from the layout now and its manager released 300 ms later;
	 * passing the already active form again releases nothing. initAfterEvent runs last so the form
	 * is attached before it initialises.
	 */
	public void changeView(CtlForm cntrlActValue) {
		m_formPrevious = m_formActive;
		
		m_formActive = cntrlActValue;
		
		if (cntrlActValue.getParent() == null) {
			int nWidth = cntrlActValue.getWidthVal();
			int nHeight = cntrlActValue.getHeightVal();
			
			// A size of 0 in either direction, such as 0 x 300, adds the form with default layout
			// parameters instead of an explicit size.
			if (nWidth == 0 || nHeight == 0)		addView(cntrlActValue);	// java에서 생성하는 경우 xml과 달리 크기 지정 없이 생성시 파라메터 에러 발생 처리. 
			else									addView(cntrlActValue, nWidth, nHeight);
		} 

		System.currentTimeMillis();
		if (m_formPrevious != m_formActive)	delayClearPrevScreen(m_formPrevious);
		// Dropped so the view keeps no reference to a form whose release is already scheduled.
		m_formPrevious = null;

		m_formActive.getFormManager().initAfterEvent();
	}

	public void clearScreen() {
		if (m_formActive == null)		return;
	
		clearPrevScreen(m_formActive);
		m_formActive = null;
	}

	public CtlForm getCurrView() { return m_formActive; }

	/**
	 * 활성화된 화면에 레이아웃 모드를 전달해준다.
	 * @param bLandScape
	 */
	public void setLayoutMode(boolean bLandScape) {
		if (m_formActive == null)	return;
		FormManager mgrForm = m_formActive.getFormManager();
		if (mgrForm == null)		return;
		
		// Only layout mode 3 is switched; landscape maps to 1 and portrait to 0.
		if (mgrForm.getLayoutMode() == 3) {
			mgrForm.changeLayoutMode(bLandScape? 1 : 0);
		}
	}

	/**
	 * 활성화된 화면의 세션을 재요청한다.
	 */
	public void refreshSession() {
		if (m_formActive == null)	return;
		FormManager mgrForm = m_formActive.getFormManager();
		if (mgrForm == null)		return;
		// Hides the wait cursor and cancels pending requests before asking the form to refresh, so
		// old replies do not land on the new session.
		mgrForm.hideWaitCursor();
		mgrForm.clearAllRequest();
		mgrForm.onRefresh();
	}

	public void onScreenReload() {
		if (m_formActive == null)	return;
		FormManager mgrForm = m_formActive.getFormManager();
		if (mgrForm == null)		return;
		mgrForm.onScreenReload();
	}

	public void onActiveReload( String strOpenData ) {
		if (m_formActive == null)	return;
		FormManager mgrForm = m_formActive.getFormManager();
		if (mgrForm == null)		return;
		mgrForm.onActiveReload( strOpenData );
	}
	
	public void onFormCloseWithChild() {
		if (m_formActive == null)	return;
		FormManager mgrForm = m_formActive.getFormManager();
		if (mgrForm == null)		return;
		mgrForm.onFormCloseWithChild();
	}

	/**
	 * 활성화된 화면의 요청을 모두 취소한다.
	 */
	public void clearAllRequest() {
		if (m_formActive == null)	return;
		FormManager mgrForm = m_formActive.getFormManager();
		if (mgrForm == null)		return;
		DataManager mgrData = mgrForm.getDataManager();
		if (mgrData == null)		return;
		// Goes through the DataManager, unlike refreshSession, which cancels through the
		// FormManager itself.
		mgrData.clearAllRequest();
	}

	/**
	 * 사용자 트리거 이벤트
	 * strForm:		이벤트 발생 화면. 
	 * strName:		화면 이벤트명.
	 * strValue:	화면 이벤트값.
	 */
	public void fireEvent(String strForm, String strName, String strValue) {
		if (m_formActive == null) return;
		
		FormManager mgrForm = m_formActive.getFormManager();
		if (mgrForm == null) return;
		mgrForm.triggerEvent( strForm, strName, strValue );
	}

	public FormManager getFormManager() {
		// Returns null when no form is active.
		if (m_formActive == null)	return null;
		return m_formActive.getFormManager();
	}
	
	/**
	 * 이전 화면을 제거한다.
	 * @param viewPrev
	 */
	public void clearPrevScreen(View viewPrev) {
		// Removes the view synchronously; non-CtlForm views are only removed.
		if (viewPrev == null)	return;
		
		removeView(viewPrev);
		// 폼 매니저를 가져온다.
		if (viewPrev instanceof CtlForm) {
			FormManager mgrForm = ((CtlForm)viewPrev).getFormManager();
			if (mgrForm != null) {
				// 캐싱 가능유무에 따라 파기함.
				if (MainView.getInstance().getViewManager().isCashScreen(mgrForm.getScreenNo())) {
					// A cacheable screen is hidden, closed and stripped of requests, then handed
					// to the view manager cache instead of being destroyed.
					viewPrev.setVisibility(View.GONE);
					mgrForm.onFormClose();
					mgrForm.clearAllRequest();
					MainView.getInstance().getViewManager().saveCashScreen(mgrForm);
				} else {
					mgrForm.destroy();
				}
			}
		}
	}
	
	/**
	 * Same cache-or-destroy choice as clearPrevScreen, but for a manager whose view is already
	 * detached, so visibility is not touched.
	 */
	public void cleearFormManager(FormManager mgrForm) {
		if (mgrForm != null) {
			// 캐싱 가능유무에 따라 파기함.
			if (MainView.getInstance().getViewManager().isCashScreen(mgrForm.getScreenNo())) {
				mgrForm.onFormClose();
				mgrForm.clearAllRequest();
				MainView.getInstance().getViewManager().saveCashScreen(mgrForm);
			} else {
				mgrForm.destroy();
			}
		}
	}
	
	public void delayClearPrevScreen(View viewPrev) {
		if (viewPrev == null)	return;
		
		removeView(viewPrev);
		if (viewPrev instanceof CtlForm) {
			// The manager is read before posting, so the delayed release acts on this form even if
			// the active form changes within the 300 ms.
			FormManager mgrPrev = ((CtlForm)viewPrev).getFormManager();
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cleearFormManager(mgrPrev);
				}
			}, 300);
		}
	}
	
	public void setCurrentView(OpenScreenInfo infoOpen) {
		// 네비 관련 초기화.
		m_isRotateBlocked = true;
		if (m_infoNavi != null) {
			m_infoNavi.clearInstance();
			m_infoNavi = null;
		}
		m_nNaviState = 0;
		if (m_viewNavi != null) {
			this.removeView(m_viewNavi);
			m_viewNavi.clearInstance();
			m_viewNavi = null;
		}
	}

	public void setRotateRect(String strOfferCode, String strBlock) {
		AutoCodeRepository repo = AutoCodeRepository.instance();
		if ( repo != null )
			repo.refresh(strOfferCode);

		// 구매종료 값에 따라 Flag초기화.	
		if (strBlock == null || strBlock.length() == 0) {
			m_isRotateBlocked = false;
		} else {
			m_isRotateBlocked = strBlock.equals("1");
		}

		// 항목 이동이 가능한경우 제스처 시작 범위를 0,0,369,119
		getGlobalVisibleRect(m_rectGesture);
		m_rectGesture.offsetTo(0, 0);
		m_rectGesture.right = Util.calcResize(369, 1);
		m_rectGesture.bottom = Util.calcResize(119, 0);
	}

	/**
	 * Zero leaves the repository position unchanged.
	 */
	private void changeRotateItem(int nDir) {
		// 방향에 따라 종목을 이동시킴. 
		if (nDir < 0)	AutoCodeRepository.instance().moveItem(-1);
		else if (nDir > 0)		AutoCodeRepository.instance().moveItem(1);
	}

	public void checkStartNaviInfo() {
		if (m_viewMain == null)							return;
		ViewManager mgrView = m_viewMain.getViewManager();
		if (mgrView == null)							return;
		CaptionView view = mgrView.getCaptionView();
		if (view == null)								return;
		String strCode = view.getItemCode();
		// Navi labels are only refreshed when the caption item exists in the repository; otherwise
		// the labels from the last flick stay as they were.
		if (strCode == null)							return;

		if (AutoCodeRepository.instance().findIndex(strCode) == -1)
		{
			return;
		}

		ItemNaviItem item = new ItemNaviItem();

		item.m_strKey = AutoCodeRepository.instance().getProperty("previtem");
		item.m_strName = ItemMaster.getItemName(item.m_strKey);
		if (m_viewNavi != null) {
			// A missing or empty neighbour key stores null, which dispatchTouchEvent reads as "no
			// item on this side".
			if (item.m_strKey == null || item.m_strKey.equals(""))		m_viewNavi.setLeftInfo(null);
			else									m_viewNavi.setLeftInfo(item);
		}

		item = new ItemNaviItem();
		item.m_strKey = AutoCodeRepository.instance().getProperty("nextitem");
		item.m_strName = ItemMaster.getItemName(item.m_strKey);
		if (m_viewNavi != null) {
			if (item.m_strKey == null || item.m_strKey.equals(""))	m_viewNavi.setRightInfo(null);
			else						m_viewNavi.setRightInfo(item);
		}
	}

	/**
	 * Fades out after a 200 ms delay over 300 ms while sliding for 500 ms; with a rect width of
	 * 300 and offset 0, direction 1 slides 300 px right, -1 slides left and 0 slides by the offset
	 * only.
	 */
	private void startNavHide(int nDir) {
		if (m_animShow != null)		m_animShow.cancel();

		AnimationSet animSet = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setStartOffset(200);
		alpha.setDuration(300);
		
		TranslateAnimation trans = new TranslateAnimation(0, nDir < 0? -(m_rectGesture.width() + m_nScrollOffset) : nDir > 0? (m_rectGesture.width() + m_nScrollOffset) : m_nScrollOffset, 0, 0);
		
		trans.setDuration(500);
		
		animSet.addAnimation(alpha);
		animSet.addAnimation(trans);
		animSet.setAnimationListener(this);
		
		m_animHide = animSet;
		
		if (m_viewNavi != null) m_viewNavi.startAnimation(animSet);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Animations are told apart by identity, so only the stored show or hide set changes the
		// overlay's visibility.
		if (m_viewNavi == null)	return;
		// 애님이 끝나면 숨김 모드.
		if (animation == m_animShow)	m_viewNavi.setVisibility(VISIBLE);
		else if (animation == m_animHide)	m_viewNavi.setVisibility(GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no gesture active, touches are never intercepted and reach the child form normally.
		if (m_nNaviState == NAVI_STATE_NONE)					return false;
		else													return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Blocked rotation and landscape mode skip all gesture handling.
		if (m_isRotateBlocked)									return super.dispatchTouchEvent(event);
		else if (Util.isLandscape())							return super.dispatchTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 제스처 시작 영역 밖에서는 화면 전환 불가.
			if (event.getY() > Util.calcResize(119, 0)
					|| event.getX() >= Util.calcResize(369, 1))							break;

			// The overlay is created lazily on the first qualifying press and kept for later
			// gestures.
			if (m_viewNavi == null) {
				m_viewNavi = new ItemNaviView(getContext());
				m_viewNavi.setVisibility(GONE);
				LayoutParams layout = new LayoutParams(FRAME_WIDTH, m_rectGesture.height(), Gravity.TOP | Gravity.LEFT);		// 제스처 최대 영역 크기 간주.
				layout.leftMargin = FRAME_LEFT;
				addView(m_viewNavi, layout);
			}
			checkStartNaviInfo();
			// With no previous or next item the overlay is not shown, and MOVE and UP then ignore
			// the gesture because it is not visible.
			if (m_viewNavi.getLeftInfo() == null && m_viewNavi.getRightInfo() == null)	break;
			showNaviItem(event.getX());
			break;
		case MotionEvent.ACTION_MOVE:
			if (m_viewNavi == null || m_viewNavi.getVisibility() != VISIBLE)				break;
			// Dragging below the scaled 175 line cancels the flick without moving the item.
			if (event.getY() > Util.calcResize(175,  0)) {
				hideNaviItem(0);
				break;
			}
			moveNaviItem(event.getX());
			break;	
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			if (m_viewNavi == null || m_viewNavi.getVisibility() != VISIBLE)						break;
			float fPosition = event.getX();
			// For example a start at x 50 and release at x 180 gives a difference of -130; if that
			// meets the scaled 100 threshold, the overlay hides with direction 1, otherwise with
			// 0.
			if (Math.abs(m_NaviStartPosition - fPosition) >= Util.calcResize(100, 1)) {	// 이동 거리가 기준 이상일 경우
				if (m_NaviStartPosition - fPosition < 0)						hideNaviItem(1);
				else if (m_NaviStartPosition - fPosition > 0)					hideNaviItem(-1);
				else 															hideNaviItem(0);
			}
			else 																hideNaviItem(0);
			break;
		}

		// The event is always passed on so the form still receives every touch.
		return super.dispatchTouchEvent(event);
	}

	// 제스처 시작 좌표 좌표 -> 제스처 시작.
	public void showNaviItem(float fPos) {
		// Remembered as the reference point for the release distance test.
		m_NaviStartPosition = fPos;
		
		LayoutParams layoutParam = (LayoutParams) m_viewNavi.getLayoutParams();
		// Centres the overlay on the finger; with FRAME_WIDTH 516 and x 200 the left margin
		// becomes -58.
		layoutParam.leftMargin = (int) fPos - (FRAME_WIDTH / 2);
		m_viewNavi.setLayoutParams(layoutParam);
		m_viewNavi.setVisibility(VISIBLE);
		
		m_nNaviState = NAVI_STATE_IDLE;
	}

	// 드래그 상태로 전환함.
	public void moveNaviItem(float fPos) {
		LayoutParams layoutParam = (LayoutParams) m_viewNavi.getLayoutParams();
		layoutParam.leftMargin = (int) fPos - (FRAME_WIDTH / 2);
		m_viewNavi.setLayoutParams(layoutParam);
		m_nNaviState = NAVI_STATE_DRAGGING;
	}
	
	public void hideNaviItem(int nDir) {
		// 애니메이션을 실행.
		startNavHide(nDir);
		m_viewNavi.setVisibility(GONE);

		if (nDir < 0)			changeRotateItem(1);
		else if (nDir > 0)		changeRotateItem(-1);
		m_nNaviState = NAVI_STATE_NONE;
	}

	private void animateView(int nAnim) {
	}

	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        // Always reports the result as not handled.
        return false;
    }
	
	// 화면 전환 네비 관련 버튼 화면만 정의. 
	private class ItemNaviView extends FrameLayout {
		private TextView	m_viewLeft;
		private TextView	m_viewRight;
		private ItemNaviItem	m_itemLeft;
		private ItemNaviItem	m_itemRight;
		
		public ItemNaviView(Context context) {
			super(context);
			
			int W = Util.calcResize(200, 1);
			int H = Util.calcResize(58, 0);
			int clrText = ResourceManager.getColor(5);

			m_viewLeft = new TextView(context);
			m_viewLeft.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_stock_flicking"));
			m_viewLeft.setTypeface(ResourceManager.getFontBold());
			m_viewLeft.setTextColor(clrText);
			m_viewLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
			m_viewLeft.setSingleLine(true);
			m_viewLeft.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			m_viewLeft.setVisibility(VISIBLE);
			
			m_viewRight = new TextView(context);
			m_viewRight.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_stock_flicking"));
			m_viewRight.setTypeface(ResourceManager.getFontBold());
			m_viewRight.setTextColor(clrText);
			m_viewRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
			m_viewRight.setSingleLine(true);
			m_viewRight.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			m_viewRight.setVisibility(VISIBLE);
			
			LayoutParams layout = new LayoutParams(W, H, Gravity.LEFT | Gravity.CENTER_VERTICAL);
			addView(m_viewLeft, layout);
			
			layout = new LayoutParams(W, H, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			addView(m_viewRight, layout);
			
			setVisibility(GONE);
		}
		
		/**
		 * After this the labels are null, so setLeftInfo and setRightInfo become no-ops.
		 */
		public void clearInstance() {
			m_viewLeft = null;
			m_viewRight = null;
			m_itemLeft = null;
			m_itemRight = null;
			
			removeAllViews();
		}
		
		public void setLeftInfo(ItemNaviItem item) {
			if (m_viewLeft == null)		return;
			// A null item shows empty text and stores null, which getLeftInfo then reports.
			m_viewLeft.setText(item != null? item.getNavText() : "");
			m_itemLeft = item;
		}
		
		public void setRightInfo(ItemNaviItem item) {
			if (m_viewRight == null)	return;
			m_viewRight.setText(item != null? item.getNavText() : "");
			m_itemRight = item;
		}
		
		public ItemNaviItem getLeftInfo() {
			return m_itemLeft;
		}
		
		public ItemNaviItem getRightInfo() {
			return m_itemRight;
		}
	}
}
