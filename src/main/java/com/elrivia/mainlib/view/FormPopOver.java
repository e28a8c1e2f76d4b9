/*
 * A PopupWindow that hosts a CtlForm under a title bar with a close button, plus a triangle
 * pointer that aims at a base button. initPopupOver builds the view tree, works out the size from
 * the form rectangle, and places it below the base button's on-screen bounds. showPopup then
 * displays it at that spot. Dismissing destroys the form, notifies any listener and clears the
 * static instance, which always refers to the most recently constructed popup until it is
 * dismissed.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.elrivia.corelib.baseintrf.BaseActivity;
import com.elrivia.corelib.control.CtlButton;
import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.data.OpenScreenInfo;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

/**팝오버 폼창*/
public class FormPopOver extends PopupWindow implements PopupWindow.OnDismissListener
{
	//===================================================================
	//. variables
    public interface OnAccountListDismissListener {
    	void onDismissFormPopup();
    }
    
	//. Customized
    protected BaseActivity m_oActivity;
    /**
     * Set by every constructor call and cleared in onDismiss, so getInstance returns null when no
     * popup is live.
     */
    protected static FormPopOver m_oInstance = null;
    
	protected FormManager m_mgrForm = null;
    private FrameLayout m_layoutPopup = null;
    
    protected OnAccountListDismissListener m_listenerAccount = null;
    
    //. PopUp Dest Rect
    private Rect m_rectPopup = new Rect(0, 0, 0, 0);
	
	//===================================================================
	//. constructor
	public FormPopOver(Context a_context){
		super(a_context);
		m_oInstance = FormPopOver.this;
		m_oActivity = Util.getMainActivity();
	}
	
	//---------------------------------------------------------------------------
	//.Return Instance
	public static FormPopOver getInstance(){
		return m_oInstance;
	}
	
    //------------------------------------------------------------------
    //.initPopOver SubForm
    public void initPopupOver(Context a_context, OpenScreenInfo a_infoOpen, CtlForm a_ctrlForm){
    	
    	m_layoutPopup = new FrameLayout(a_context);
    	m_layoutPopup.setLayoutParams(new FrameLayout.LayoutParams(
    			 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		m_mgrForm = a_ctrlForm.getFormManager();

		// Touches outside the window dismiss it, and focus lets it receive key events; the
		// transparent background drawable lets the outside-touch handling take effect.
		setOutsideTouchable(true);  
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		a_ctrlForm.setVisibility(View.VISIBLE);
		a_ctrlForm.setPadding(0, 0, 0, 0);
		
		//.LinearLayout for Elements Layout
		LinearLayout layoutElement = new LinearLayout(a_context);
		layoutElement.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutElement.setOrientation(LinearLayout.VERTICAL);
		layoutElement.setBackgroundDrawable(ResourceManager.getSingleNineImage("round_desc_popup"));
		
		//.TitleBar, Close Btn
		TextView tvwTitle = new TextView(a_context);
		tvwTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvwTitle.setTypeface(ResourceManager.getFont());
        tvwTitle.setTextColor(Color.parseColor("#ffffff"));
        // This overload takes the size in scaled pixels, unlike the pixel-unit calls used
        // elsewhere.
        tvwTitle.setTextSize(ResourceManager.getFontSize(1));
        tvwTitle.setText(m_mgrForm.getScreenName()); 
        tvwTitle.setClickable(false); //should be set.
        
        ImageButton btnClose = new ImageButton(a_context);
        btnClose.setBackgroundColor(Color.TRANSPARENT);
        
        btnClose.setImageDrawable(ResourceManager.getSingleImage("round_desc_popup_close_btn"));
        btnClose.setPadding(0, 0, 0, 0); //padding must reset
        
        btnClose.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  dismiss();
			  }
		});
        
        int nCloseBtnHeight = Util.calcResize(28, 0);
        
		LinearLayout layoutTitleBar = new LinearLayout(a_context);
		layoutTitleBar.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, nCloseBtnHeight));
		layoutTitleBar.setOrientation(LinearLayout.HORIZONTAL);
		
		// Weight 1 lets the title take the free width, which pushes the close button to the right
		// edge.
		layoutTitleBar.addView(tvwTitle, new LinearLayout.LayoutParams(
	    		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		
		layoutTitleBar.addView(btnClose, new LinearLayout.LayoutParams(
			      ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		layoutElement.addView(layoutTitleBar); //.TitleBar
		layoutElement.addView(a_ctrlForm); //.FormBody
        
        //.Add Element Layout to the Panel.
		m_layoutPopup.addView(layoutElement, new FrameLayout.LayoutParams
        		(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		//.Add Pointer ImageView
		ImageView imageViewPointer = new ImageView(a_context);
		Drawable dwPointer = ResourceManager.getSingleImage("round_desc_tri");
		imageViewPointer.setImageDrawable(dwPointer);
		m_layoutPopup.addView(imageViewPointer, new FrameLayout.LayoutParams
        		(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        //.get popup layout size
        RectF rtForm = m_mgrForm.getFormRect();
        // The size is built from the form rectangle plus the 9-patch padding, and the height adds
        // the title bar. Example: padding 10 on each side, a 300x200 form and a 28 title bar give
        // 320 by 248.
        int nWidth = layoutElement.getPaddingLeft() + (int)rtForm.width() + layoutElement.getPaddingRight();
        int nHeight = layoutElement.getPaddingTop() + nCloseBtnHeight + (int)rtForm.height() + layoutElement.getPaddingBottom();
        
        //.Set Dismiss Listener
        setOnDismissListener(FormPopOver.this);
        
        //.Init Pos Info
		FormManager formParent = (FormManager)a_infoOpen.m_formParent;
		String strBaseCtrlName = a_infoOpen.m_strBaseCtrlName;

		m_rectPopup.set(0, 0, nWidth, nHeight);
    	
		// set first position
	    PointF ptPopupPos = new PointF(0, CaptionView.LAYOUT_HEIGHT);

	    Rect   rectBase = new Rect(0, 0, 0, 0);
		// The popup can only anchor to a named control in the parent form, and only to a
		// CtlButton; otherwise rectBase stays empty.
		if(formParent != null && strBaseCtrlName != null && strBaseCtrlName.length() > 0){
			
			ICtlBase oBaseCtl = formParent.getControlObject(strBaseCtrlName);
			if(oBaseCtl != null && oBaseCtl instanceof CtlButton){ //. Support only CtlButton
				((CtlButton)oBaseCtl).getGlobalVisibleRect(rectBase);
			}
		}
		
		// The default point is replaced by the base rectangle's bottom-left, so with no base
		// button the popup is placed at (0, 0).
		ptPopupPos.x = rectBase.left;
		ptPopupPos.y = rectBase.bottom;

		//. Set Balloon
		imageViewPointer.setPadding((rectBase.width()/2) - (dwPointer.getIntrinsicWidth()/2), 0, 0, 0);
		
		// getGlobalVisibleRect returns screen coordinates, so the offset rectangle can be passed
		// directly to showAtLocation.
		m_rectPopup.offset((int)ptPopupPos.x, (int)ptPopupPos.y);
    }
    
  //---------------------------------------------------------------
    //. Release Popup
    public void releasePopup(){
    	
    	// After this, the rectangle is null, so both initPopupOver and showPopup on this instance
    	// would throw on the null rectangle.
    	m_rectPopup = null;
    }
    
	//------------------------------------------------------------
	//.onBackPressed
	public boolean onBackPressed(){
		
		if(m_mgrForm != null){
			// Back is consumed only when the form had a wait cursor to hide; otherwise false lets
			// the caller handle it.
			if(m_mgrForm.hideWaitCursor() == true)
				return true;
		}
		return false;
	}

    //---------------------------------------------------------------------------
    //.Show Popup
	public void showPopup(View a_viewBase){
		
		setContentView(m_layoutPopup);
		// Sets the size from the computed rectangle; the position comes from showAtLocation below,
		// using LEFT|TOP gravity so left and top are absolute offsets.
		update(0, 0, m_rectPopup.width(), m_rectPopup.height());
		showAtLocation(a_viewBase, Gravity.LEFT | Gravity.TOP, m_rectPopup.left, m_rectPopup.top);
	}
	
	//---------------------------------------------------------------------------
	//.Return Form Mode
    public int getPopupLayoutMode(){
    	
    	// Returns 3 when there is no form, the same mode value that resetPopupSize acts on.
    	if(m_mgrForm == null) return 3;
    	
    	return m_mgrForm.getLayoutMode();
    }
    
  //---------------------------------------------------------------------------
    //.Return Form Manager
    public FormManager getFormManager(){
    	return m_mgrForm;
    }
    
	//------------------------------------------------------------
	//.Reset
    public void resetPopupSize(boolean bLandscape){
    	
    	if(m_mgrForm == null)
    		return;

    	//.Only for layout mode 3
    	if(m_mgrForm.getLayoutMode() != 3)
    		return;
    	
    	// Switches the form to mode 1 in landscape and mode 0 otherwise.
    	m_mgrForm.changeLayoutMode(bLandscape ? 1 : 0);
    }
	
	//===================================================================
	//. Events
	//------------------------------------------------------------
	//.OnDismissLisetnerSet
    public void setOnAccountListDismissListener(OnAccountListDismissListener a_listener){
        m_listenerAccount = a_listener;
    }
    
	//------------------------------------------------------------
    //. Dismiss Event
	@Override
	public void onDismiss() {

		// The form is destroyed before the listener runs, so the listener sees getFormManager
		// return null.
		if(m_mgrForm != null){
			m_mgrForm.destroy();
			m_mgrForm = null;
		}

    	if(m_listenerAccount != null)
    		m_listenerAccount.onDismissFormPopup();
		// The listener is cleared after one call, so each registration is notified at most once.
		m_listenerAccount = null;
		
		releasePopup();
		m_oInstance = null;
	}
	
	//===================================================================
	//. ETC
	//.파라메터를 숫자값으로 변환한다. (오류 시 디폴트 값 Return)
	private int parseInt(String a_strValue, int a_nDefaultValue){
		
		// Non-numeric text returns the default. A null value also returns the default, since
		// Integer.parseInt throws NumberFormatException for null.
		try{
			return Integer.parseInt(a_strValue);
		}catch(NumberFormatException e){
			return a_nDefaultValue;
		}
	}
}
