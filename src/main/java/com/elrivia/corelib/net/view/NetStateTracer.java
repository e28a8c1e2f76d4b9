/*
 * Shows one shared, draggable popup listing cellular and Wi-Fi connection flags, signal strengths,
 * SSID and BSSID, and timeout and reconnect counters taken from NetEnv. showNetStateTracer creates
 * the instance on first use and opens it at the last saved position, clamped to the screen.
 * updateNetStateTracer refreshes the text only while the popup is showing. Dragging works through
 * the touch interceptor: a down records the start point, moves preview a shifted copy of the
 * bounds, and any other action commits the shift and saves left and top through ConfigUtil.
 * Dismissal clears the shared instance, so the next show builds a fresh popup.
 */
package com.elrivia.corelib.net.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrivia.corelib.R;
import com.elrivia.corelib.net.session.SessionSender;
import com.elrivia.corelib.net.util.NetEnv;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.ImageManager;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.util.Util;

public class NetStateTracer extends PopupWindow implements PopupWindow.OnDismissListener, View.OnTouchListener
{
	/**
	 * Shared popup, set by showNetStateTracer and cleared by onDismiss, or by hideNetStateTracer
	 * when it is not showing.
	 */
	private static 	NetStateTracer		sInstance 	= null;
	
	private Context				mContext 			= null;
	private LinearLayout 		mContentLayout 	= null;
	
	/**
	 * Raw screen coordinates of the last ACTION_DOWN; moveWindow and previewMove measure drag
	 * distance from this point.
	 */
	private Point				mTouchPoint		= new Point(0, 0);
	/**
	 * Committed popup bounds in screen pixels; only showAtView and moveWindow change it, while
	 * previews work on a copy.
	 */
	private Rect				mWindowRect		= new Rect(0, 0, 0, 0);
		
	private static final String sLabel = ImageManager.xorDecode("");
	
	/** 팝업 영역이 스크린안에 들어오도록 조정한다. 
	 * 
	 * @param rRect	조정할 영역 입력
	 */
	private void clampToScreen(Rect rRect)
	{
		// Collects one shift per axis and applies it once at the end, so the rect is moved but
		// never resized.
		int xOffset = 0;
        int yOffset = 0;
		
		if ( rRect.left < 0 )
        	xOffset = -rRect.left;
		
        if ( rRect.top < 0 )
        	yOffset = -rRect.top;
        
        // In landscape the handset height is the horizontal limit and the width the vertical one,
        // matching the rotated screen. Example: portrait width 720 and a rect spanning 600..800
        // give xOffset -80, which moves it to 520..720.
        if ( Util.isLandscape() )
        {
        	if ( rRect.right > Util.GetHandsetHeight(false) )
        		xOffset -= rRect.right - Util.GetHandsetHeight(false);
        	
        	if ( rRect.bottom > Util.GetHandsetWidth(false) )
        		yOffset -= rRect.bottom - Util.GetHandsetWidth(false);
        }
        else
        {
        	if ( rRect.right > Util.GetHandsetWidth(false) )
        		xOffset -= rRect.right - Util.GetHandsetWidth(false);
        	
            if ( rRect.bottom > Util.GetHandsetHeight(false) )
            	yOffset -= rRect.bottom - Util.GetHandsetHeight(false);
        }
		
        if ( xOffset != 0 || yOffset != 0 )
        	rRect.offset(xOffset, yOffset);
	}
	
	/** 화면 텍스트를 갱신한다. */
	private void refreshTexts()
	{
		String WifiState = ImageManager.xorDecode("");
		String _3GStrength = SessionSender.L("");
		String strWifiSsid = ImageManager.xorDecode("");
		String strWifiBssid = SessionSender.L("");
		String _3GState = ImageManager.xorDecode("");
		String WifiStrength = SessionSender.L("");
		
		ImageManager.xorDecode("");
		SessionSender.L("");
		
		// Connection flags and Wi-Fi names come from this snapshot; when it is null, the initial
		// values assigned above stay.
		NetEnv ni = SystemUtil.getConnectionState(mContext);
		
		if ( ni != null )
		{
			_3GState 		= ni.m_isConnection3G ? ImageManager.xorDecode("") : SessionSender.L("");
			WifiState 		= ni.m_isConnectionWifi ? ImageManager.xorDecode("") : SessionSender.L("");
			strWifiSsid 		= ni.m_strWifiSSID;
			strWifiBssid 		= ni.m_strWifiBSSID;
		}
		
		// Strengths and counters are static NetEnv fields, so they are read even when no
		// connection snapshot was returned.
		_3GStrength 		= Integer.toString(NetEnv.ms_n3GStrength);
		WifiStrength 		= Integer.toString(NetEnv.ms_nWifiStrength);
		
		String sTimeoutCount 	= Integer.toString(NetEnv.ms_nTimeoutCount);
		String sReconnectCount	= Integer.toString(NetEnv.ms_nReconnect);
		
		View dialogView = getContentView();
		
		// Without a content view there are no TextViews to fill, so the computed strings are
		// dropped.
		if ( dialogView == null )
			return;
		
		((TextView)dialogView.findViewById(R.id.popup_main_nettrace_3gonoff)).setText(ImageManager.xorDecode("") + _3GState);
		((TextView)dialogView.findViewById(R.id.popup_main_nettrace_3gstrength)).setText(SessionSender.L("") + _3GStrength);
		((TextView)dialogView.findViewById(R.id.popup_main_nettrace_wifionoff)).setText(ImageManager.xorDecode("") + WifiState);
		((TextView)dialogView.findViewById(R.id.popup_main_nettrace_wifistrength)).setText(SessionSender.L("") + WifiStrength);
		((TextView)dialogView.findViewById(R.id.popup_main_nettrace_wifissid)).setText(ImageManager.xorDecode("") + strWifiSsid);
		((TextView)dialogView.findViewById(R.id.popup_main_nettrace_wifibssid)).setText(SessionSender.L("") + strWifiBssid);
		((TextView)dialogView.findViewById(R.id.popup_main_nettrace_timeout)).setText(ImageManager.xorDecode("") + sTimeoutCount);
		((TextView)dialogView.findViewById(R.id.popup_main_nettrace_reconnect)).setText(SessionSender.L("") + sReconnectCount);
		
	}
	
	/**
	 * Instantiates a new net state tracer.
	 *
	 * @param context the context
	 */
	private NetStateTracer(Context context)
	{
		super(context);
		
		// initView reads mContext for the inflater and resources, so it must be assigned before
		// that call.
		mContext = context;
		initView();
	}
	
	/**
	 * Inits the view.
	 */
	private void initView()
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(SessionSender.L(""));
		
		// The popup's size is not taken from this layout; showAtView sets it from dimension
		// resources.
		mContentLayout = (LinearLayout)inflater.inflate(R.layout.popup_main_nettrace, null);
	
		// Semi-transparent black background, alpha 100 of 255.
		setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
        setContentView(mContentLayout);
        // Not focusable, so focus and keys stay with the window underneath, but touchable with
        // this class as interceptor so drags reach onTouch.
        setFocusable(false);
        setOnDismissListener(this);
        setTouchable(true);
        setTouchInterceptor(this);
	}
	
	/** OnTouch 이벤트 처리 담담. */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// ACTION_UP, ACTION_OUTSIDE and every other action, such as a cancel, all commit the drag
		// through moveWindow.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			recordTouchStart((int)event.getRawX(), (int)event.getRawY());
		else if(event.getAction() == MotionEvent.ACTION_UP)
			moveWindow((int)event.getRawX(), (int)event.getRawY());
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
			previewMove((int)event.getRawX(), (int)event.getRawY());
		else if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
			moveWindow((int)event.getRawX(), (int)event.getRawY());
		else
			moveWindow((int)event.getRawX(), (int)event.getRawY());
		
		// Returning false lets the popup continue its normal touch handling after the interceptor.
		return false;
	}

	/**
	 * Move window.
	 *
	 * @param x the x
	 * @param y the y
	 */
	private void moveWindow(int x, int y)
	{
		// Drag distance is measured from the down point, and the committed rect moves by it before
		// clamping.
		int deltaX = x - mTouchPoint.x;
		int deltaY = y - mTouchPoint.y;
		
		mWindowRect.offset(deltaX, deltaY);
		clampToScreen(mWindowRect);
		
		update(mWindowRect.left, mWindowRect.top, mWindowRect.width(), mWindowRect.height());
		
		// Saves the clamped position with ConfigUtil; showAtView reads saved x and y back with
		// ConfigUtil.getInt.
		ConfigUtil.setInt(ImageManager.xorDecode(""), mWindowRect.left);
		ConfigUtil.setInt(SessionSender.L(""), mWindowRect.top);
	}

	/** Show net state tracer.
	 * 
	 * @param context		Context 객체 입력
	 * @param parentView	NetStateTracer가 표시될 부모 View 객체 입력
	 */
	public static void showNetStateTracer(Context context, View parentView)
	{
		// The context is only used when the instance is created; later calls reuse that instance
		// whatever context they pass.
		if (sInstance == null)
		{
			sInstance = new NetStateTracer(context);
		}
		
		// PopupWindow가 현재 보이고 있는 상태인지 
		if (!sInstance.isShowing())
		{
			// Calling show while the popup is already visible does nothing.
			sInstance.showAtView(parentView);	
		}
	}
	
	/** NetStateTracer을 화면에서 감춘다.
	 * 
	 * @param context		Context 객체 입력
	 */
	public static void hideNetStateTracer(Context context)
	{
		if (sInstance == null)
		{
			return;
		}
		
	    if(sInstance.isShowing())
	    {
	    	// Dismissing triggers onDismiss, which clears sInstance; a popup that is not showing
	    	// is cleared here instead.
	    	sInstance.hidePopup();
	    }
	    else
	    {
	    	sInstance = null;
	    }
	}
	
	/** 현재 상태로 다시 그려준다. */
	public static synchronized void updateNetStateTracer()
	{
		if(sInstance == null)
		{
			return;
		}
		
	    if(!sInstance.isShowing())
	    {
	    	return;
	    }
	    
	    // Refreshing is skipped when there is no instance or it is hidden, so callers can invoke
	    // this at any time.
	    sInstance.refreshTexts();
	}
	
	private void clearInstance()
	{
		sInstance = null;
	}
	
	/**
	 * Hide popup.
	 */
	private void hidePopup()
	{
	    if(isShowing())
	    {
	      // dismiss notifies the OnDismissListener, which is this class's onDismiss.
	      dismiss();
	    }
	}
	
	/**
     * If the popup menu is dismissed, clear its instance so that it will be
     * re-created next time.
     */
	@Override 
    public void onDismiss() 
    {
		// Dropping the static reference makes the next showNetStateTracer build a new popup with
		// the context it is given.
		clearInstance();
    }
	
	/**
	 * Show at view.
	 *
	 * @param parentView the parent view
	 */
	private void showAtView(View parentView)
	{
		Resources res = mContext.getResources();
        
        // The default for both x and y is half the handset width; with width 720 the first show
        // puts the top-left corner at (360, 360) before clamping.
        int nDefault = Util.GetHandsetWidth(false) / 2;
        int	nSavedX = ConfigUtil.getInt(ImageManager.xorDecode(""), nDefault);
        int	nSavedY = ConfigUtil.getInt(SessionSender.L(""), nDefault);
        
        // The rect is sized from dimension resources at the origin, then moved to the saved
        // position.
        mWindowRect.set(0, 0, res.getDimensionPixelSize(R.dimen.main_nettrace_width), res.getDimensionPixelSize(R.dimen.main_nettrace_height));
        mWindowRect.offset(nSavedX, nSavedY);
        
        clampToScreen(mWindowRect);
    
        // Applies the clamped size and position, then shows the popup at that rect's top-left
        // corner relative to the screen.
        update(mWindowRect.left, mWindowRect.top, mWindowRect.width(), mWindowRect.height());
        showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, mWindowRect.left, mWindowRect.top);
        
		// Texts are filled after showing, so the first view already has current values.
		refreshTexts();
	}
	
	/**
	 * Preview move.
	 *
	 * @param x the x
	 * @param y the y
	 */
	private void previewMove(int x, int y)
	{
		int deltaX = x - mTouchPoint.x;
		int deltaY = y - mTouchPoint.y;
		
		// The preview shifts a copy, so mWindowRect stays at its drag-start position and every
		// move is measured from the same base.
		Rect previewRect = new Rect(mWindowRect);
		previewRect.offset(deltaX, deltaY);
		
		clampToScreen(previewRect);
		
		update(previewRect.left, previewRect.top, previewRect.width(), previewRect.height());
	}
	
	/**
	 * Record touch start.
	 *
	 * @param x the x
	 * @param y the y
	 */
	private void recordTouchStart(int x, int y)
	{
		// Only the start point is stored; the window bounds change when moveWindow commits.
		mTouchPoint.set(x, y);
	}
}
