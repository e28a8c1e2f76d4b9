/*
 * A FrameLayout form container whose scroll changes drive a caption view through the ViewManager
 * of the MainView it is built with. The owner must forward touch down, up and cancel events to
 * touchDownUp. That call records the scroll position and the caption's starting Y, which
 * onScrollChanged then uses to compute a clamped caption offset while a touch is in progress.
 * Reaching the end of the scroll range, or calling reset, animates the caption back into view.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.elrivia.corelib.util.Util;

/**스크롤에 따라 CaptionView / 하단 View 표시를 제어하는 고정폭 FormView*/
public class FixedFormView extends FrameLayout {
	
    /**
     * Computed once when the class loads, using the main resize helper.
     */
    public static int LAYOUT_HEIGHT = Util.calcMainResize(788, 0);
    
    private MainView m_viewMain = null;
    private ViewManager m_viewManager = null;
    private int m_scrollY = 0;
    
    //==========================================================================
    //. touch event position
    private int m_touchStartPos = -1;
    /**
     * Caption Y captured at touch down; the base for the offset computed during scrolling.
     */
    private int m_startMargin = 0;
    
	//===================================================================
	//. constructor
	public FixedFormView(Context a_context, MainView a_viewMain) {
		super(a_context);
		
		m_viewMain 		= a_viewMain;
		m_viewManager 	= a_viewMain.getViewManager();
	}

    //---------------------------------------------------------------------------
    //.화면 절환 시 바로 보이도록 변경
    public void reset(){
        
        showCaptionView(true);
        showBottomView(true);
    }
    
    //------------------------------------------------------------------
    //.스크롤 끝에 도달하면 하단 View와 CaptionView를 다시 표시
    public void endOfScroll() {
    	
    	// Both views are restored 300 ms later through the view's message queue, so the change
    	// follows the scroll that triggered it rather than running inside it.
    	postDelayed(new Runnable() {
    		@Override
    		public void run() {
    			showBottomView(true);
    		}
    	}, 300);
        
    	postDelayed(new Runnable() {
    		@Override
    		public void run() {
    			showCaptionView(true);
    		}
    	}, 300);
    }
    
    //.When this layout scrolled
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
        
    	//.If Y changed 1 pixel or more, then do scroll
        boolean bIsDirection = true;
        // Scroll deltas strictly smaller in size than one resized unit do not count as movement.
        // For example, if the unit resizes to 2 pixels, changes of -1 to 1 are ignored for the
        // caption offset, though they still update m_scrollY.
        if((-1 * Util.calcResize(1, 0)) < (oldt - t) 
        		&& (oldt - t) < Util.calcResize(1, 0)) 
        	bIsDirection = false;
        
        m_scrollY = t;
        
        // Moving down (t larger than oldt) asks to hide the bottom view; moving up or standing
        // still asks to show it.
        if( t > oldt )
        	showBottomView(false);
        else
        	showBottomView(true);
        
        // Exact equality of the bottom edge with the scroll range marks the end, so a frame that
        // skips past it does not trigger endOfScroll.
        if (m_scrollY + getHeight() == computeVerticalScrollRange()) {
            endOfScroll();
        }
        
        if(m_touchStartPos != -1){
	        if(bIsDirection){
	        	
	        	// The offset grows with scroll distance since touch down and is clamped to the
	        	// range from minus the caption height to 0. Example: start margin 0, touch start
	        	// 100, t 150 gives -50. With a caption height of 80 and t 300, the raw -200 is
	        	// clamped to -80.
	        	int nMarginWorking = m_startMargin + (m_touchStartPos - t);
	
	        	//. Do not indicate over range startMarigin
	        	if(nMarginWorking > 0) nMarginWorking = 0;
	        	
	             //. Caption hide
	         	if(nMarginWorking < (-1 * CaptionView.LAYOUT_HEIGHT))
	         		nMarginWorking = -1 * CaptionView.LAYOUT_HEIGHT;
	
	         	moveCaptionView(nMarginWorking);
	        }
	    }
	}
    
    //=====================================================================
    //. Touch Event
    public void touchDownUp(int a_nAction){
    	
    	switch(a_nAction){
    	
    	case MotionEvent.ACTION_DOWN:
    		// Marks a touch as in progress; -1 is used as the "no touch" value, which turns off
    		// the offset logic in onScrollChanged.
    		m_touchStartPos = this.m_scrollY;
	    	
	    	//. if caption view exist
	        CaptionView viewCaption = m_viewManager.getCaptionView();
	        if(viewCaption != null){
		        // If there is no caption view, the previous margin is kept.
		        m_startMargin = (int)viewCaption.getY();
	        }
    		break;
    		
    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_CANCEL:
    		m_touchStartPos = -1;
    		break;
    		
    	}
    }
    
    //---------------------------------------------------------------------------
    //. Open or Close CaptionView
    public void showCaptionView(boolean bShow) {
    	
        if (m_viewManager == null)
            return;
        
        CaptionView viewCapt = m_viewManager.getCaptionView();
        if (viewCapt == null)
            return;
        
        // The animation slides the caption fully up by its own height to hide it, and back to 0 to
        // show it.
        if (bShow) {
            viewCapt.animate().translationY(0);
        }
        else {
            viewCapt.animate().translationY(-1 * CaptionView.LAYOUT_HEIGHT);
        }
    }

	//---------------------------------------------------------------------------
	//. Move CaptionView (no action)
	public void moveCaptionView(int nPos){
	}
    
    //---------------------------------------------------------------------------
    //. Show/hide Bottom View (no action)
    public void showBottomView(boolean bShow) {
    }
}
