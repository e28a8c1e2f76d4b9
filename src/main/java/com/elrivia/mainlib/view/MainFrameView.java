/*
 * Hosts a stack of ScreenFormView layers whose order and sliding are run by an OverlapHandler.
 * initLayout has to run before the other methods, because it creates the handler, keeps the list
 * from getStackObject and installs the main form view as the bottom layer. Broadcast methods
 * (refresh, link data, trigger, item-code change, close) walk that list and call each form.
 * openOverlapScreen reuses a form that is already open above the caller, or trims the layers above
 * the caller and pushes a cached or new layer. Back presses pop the top layer, and touch events
 * reach the handler before the children.
 */
package com.elrivia.mainlib.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.overlap.MVOverlapHandler;
import com.lanvatix.engine.overlap.MVOverlapView;
import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.CtlCommon;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.view.overlap.OverlapHandler;

import java.util.List;

public class MainFrameView extends FixedLayout
{
	Context mainContext;
	ScreenFormView mainFormView;
	OverlapHandler overlapHandler;
	List<MVOverlapView> screenFormViewStack;
	private int nMainFrameWidth;
	private int nMainFrameHeight;

		/**
		 * Computed once when the class loads, from a 140-unit design width.
		 */
		public static final int LEFT_MENU_WIDTH = Util.calcMainResize(140,1);

	public static final int ANI_DUERATION = 200;
	public static final int LEFT_DRAG = 0;
	public static final int RIGHT_DRAG = 1;

	Button btnShowLeft;
	public MainFrameView(Context context)
	{
		super(context);
		mainContext = context;
	}

	public void initLayout(Context context,  int width,int height)
	{
		nMainFrameWidth = width;
		nMainFrameHeight = height;
		
		setBackgroundColor(ResourceManager.getColor(28));
		overlapHandler = new OverlapHandler(SmartBaseActivity.getInstance(), this);
		overlapHandler.setFrameSize(nMainFrameWidth, nMainFrameHeight);
		overlapHandler.isCashUse = true;
		// A gesture is rejected when the touch falls on a horizontally scrollable area of that
		// layer's form, so that scrolling there is not taken as a slide.
		overlapHandler.setOnCheckGestureValidPosListener(new MVOverlapHandler.OnCheckGestureValidPosListener() {
			
			@Override
			public boolean checkGestureValidPos(MVOverlapView overlapView, int x, int y)
			{				
				return !((ScreenFormView)overlapView).form.checkHorzScrollClick(x, y);
			}
		});
		screenFormViewStack = overlapHandler.getStackObject();

		// The main form view becomes the bottom layer, index 0.
		mainFormView = new ScreenFormView(mainContext);
		mainFormView.screenHeight = nMainFrameHeight;
		overlapHandler.setMainOverlapView(mainFormView);
	}

	/**
	 * First lets the top form dismiss its wait cursor, and that consumes the press. Next, if
	 * layers sit above the main one, the top one is removed (for size 3, index 2). Otherwise it
	 * returns false so the caller handles back. The stack has to be non-empty.
	 */
	public boolean onBackPressed()
	{
		int nSize = screenFormViewStack.size();
		ScreenFormView topFormView = (ScreenFormView)screenFormViewStack.get(nSize-1);
		if(topFormView.form != null)
			if(topFormView.form.hideWaitCursor())
				return true;
		
		if(nSize > 1)
		{
			overlapHandler.removeAndRecalcLayout(nSize-1);
			return true;
		}

		return false;
	}
	
	public void refreshSession()
	{
		int nStackSize = screenFormViewStack.size();
		for(int i=0; i<nStackSize; i++)
		{			
			ScreenFormView osview = (ScreenFormView)screenFormViewStack.get(i);
			if(osview != null && osview.form != null)
				osview.form.onRefresh();
		}
	}
	
	public void onActiveReload(final String sParam)
	{	
		mainFormView.form.onActiveReload(sParam);
	}
	
	public void clearAllRequest()
	{
		int nStackSize = screenFormViewStack.size();
		for(int i=0; i<nStackSize; i++)
		{			
			ScreenFormView osview = (ScreenFormView)screenFormViewStack.get(i);
			if(osview != null && osview.form != null)
			{
				osview.form.clearAllRequest();
			}
		}
	}
	
	/**
	 * The parameter is not read; each layer's form is told that the environment changed.
	 */
	public void onChangedScreenConfig(boolean bGwansinImported)
	{
		int size = screenFormViewStack.size();
		for (int i = 0; i < size; ++i)
		{
			ScreenFormView sf = (ScreenFormView)screenFormViewStack.get(i);
			sf.form.onEnvChanged();
		};
	}
	
	public void postLinkData(String sGroup, String sData,FormManager sourceForm){
		int size = screenFormViewStack.size();
		for (int i = 0; i < size; ++i)
		{
			ScreenFormView sf = (ScreenFormView)screenFormViewStack.get(i);
			if(sf.form != null)
				sf.form.onLinkData(sGroup,sData,sourceForm);
		};
	}
	
	public void triggerEvent(String sFormName, String sFuncName, String sParam)
	{
		int size = screenFormViewStack.size();
		for (int i = 0; i < size; ++i)
		{
			ScreenFormView sf = (ScreenFormView)screenFormViewStack.get(i);
			if(sf.form != null)
				sf.form.triggerEvent(sFormName, sFuncName, sParam);
		};
	}
	
	/**
	 * 기 오픈된 폼에서 종목정보 변경시 연동되는 폼에 대하여 종목변경이 연동되도록 처리하기 위함.
	 * @param isuCdInfo	:종목 코드 정보
	 * @param sourceForm: 종목 변경 trigger.
	 */
	public void changeItemCodeInForms(String isuCdInfo, FormManager sourceForm)
	{
		int size = screenFormViewStack.size();
		for (int i = 0; i < size; ++i)
		{
			ScreenFormView sf = (ScreenFormView)screenFormViewStack.get(i);
			if(sf != null && sf.form != null)
				sf.form.changeItemCodeInForms(isuCdInfo, sourceForm);
		};
	}
	
	public void closeAllOverlap()
	{
		if (overlapHandler != null)
			overlapHandler.removeAllOverlapView();
	}

	/**
	 * Overlays are removed before the main form is swapped. The old form is disposed of only when
	 * it really differs, so a manager that is installed again is not destroyed.
	 */
	public void setMainFormScreen(FormManager main)
	{
		FormManager old = mainFormView.form;
		overlapHandler.removeAllOverlapView();
		mainFormView.setFormManager(main, overlapHandler);
				
		if(old != mainFormView.form)
			clearPrevScreen(old);
	}
	
	/**
	 * A screen listed as cacheable is hidden, closed, has its requests cleared and is saved for
	 * reuse; any other screen is destroyed.
	 */
	public void clearPrevScreen(FormManager old)
	{
		if (old == null)
			return;
		
		if(old != null)
		{
			/**
			 * param old에 대해 캐시가 가능한 화면인지 확인한다.
			 * */
			if( MainView.getInstance().getViewManager().isCashScreen(old.getScreenNo()) ){
				old.getLayout().setVisibility(View.GONE);
				old.onFormClose();

				old.clearAllRequest();
				MainView.getInstance().getViewManager().saveCashScreen(old);
			}else{
				old.destroy();
			} 
		}
	}
	
	public FormManager openOverlapScreen(String mapfile, final String sParamData, final FormManager ofm, int ownerwidth,int mywidth)
	{
		final FormManager topFormMngr = ofm.getTopFormManager();
		
		// The search covers only the layers above the caller's top form, or the whole stack if
		// that form is not stacked. A hit is reloaded and returned without pushing a new layer.
		FormManager fmngr = findFormManagerInChild(mapfile, topFormMngr);
		if(fmngr != null)//화면을 이미 열린 케이스임
		{
			if(!overlapHandler.isViewSlideDone)//열으려는 화면을 복귀해야 하는 상황
				overlapHandler.moveOverlappedScreen();
			
			fmngr.onActiveReload(sParamData);
			return fmngr;
		}
		
		// Records the owner width on the caller's layer, when that layer is in the stack.
		int idx = findFormIndex(topFormMngr);
		if(idx >= 0)
			( (ScreenFormView) screenFormViewStack.get(idx) ).nOwnerWidth = ownerwidth;//stack size가 0보다 큰 상황임
		if(screenFormViewStack.size() > 1 && topFormMngr!= null)
		{
			int idxFm = findFormIndex(topFormMngr) + 1;
			// Removes layers from the end down so the lower indices stay valid. For a stack of 4
			// with the caller's top form at index 1, indices 3 and then 2 are removed, leaving 2
			// layers.
			for(int lastIndex = screenFormViewStack.size() - 1; lastIndex >= idxFm; lastIndex--)
			{
				overlapHandler.removeFormAtIndex(lastIndex);
			}
		}
		// A view cached under this mapfile is reloaded and its form is reused; otherwise a new
		// form and layer are built.
		ScreenFormView osview = (ScreenFormView)overlapHandler.getCashedView(mapfile);
		if(osview == null)
		{
			fmngr = FormFactory.getFormManager((Activity)mainContext, null, ofm, mapfile);
			if(fmngr == null)
			{
				Util.showAlert(mainContext, "화면 열기 에러", "[" + mapfile + "] 화면 파일을 열 수 없습니다.");
				return null;
			}
			// The new form inherits the main form's screen number before loading.
			fmngr.setMainScreenNo(mainFormView.form.getMainScreenNo());
			fmngr.loadForm(sParamData);
			
			// A positive mywidth overrides the form width and passes -1 for the height; 0 or less
			// keeps the form's own size.
			if(mywidth > 0)
				fmngr.setFormSize(mywidth, -1);
			osview = new ScreenFormView(mainContext);

			osview.screenHeight = nMainFrameHeight;
			osview.setFormManager(fmngr, overlapHandler);		
			osview.setDrawingCacheEnabled(true);

			// The key stored is the same mapfile string that getCashedView is queried with above.
			osview.cashKey = mapfile;
		}
		else
		{			
			osview.onReloaded(sParamData);
			fmngr = osview.form;
		}
		
		if(mywidth > 0)
			osview.nFormWidth = mywidth;
		overlapHandler.addViewInSlider(osview);

		// When a cached view was reused, fmngr is that view's form. Callers get null only on a
		// load failure.
		return fmngr;
	}
	
	/**
	 * Removes every layer above the one holding ofm's top form, using the same trimming as
	 * openOverlapScreen; that form's own layer stays.
	 */
	public void closeOverLap(FormManager ofm)
	{
		FormManager topFormMngr = ofm.getTopFormManager();
		if(screenFormViewStack.size() > 1 && topFormMngr!= null)
		{
			int idxFm = findFormIndex(topFormMngr) + 1;
			for(int lastIndex = screenFormViewStack.size() - 1; lastIndex >= idxFm; lastIndex--)
			{
				overlapHandler.removeFormAtIndex(lastIndex);
			}
		}
	}
	
	/**
	 * Scans from the top, so the highest matching layer wins; returns -1 if no layer holds parent.
	 */
	private int findFormIndex(FormManager parent)
	{
		for(int i=screenFormViewStack.size()-1; i >= 0; i--)
			if(((ScreenFormView)screenFormViewStack.get(i)).form == parent)
				return i;
		return -1;
	}
	
	private FormManager findFormManagerInChild(String mapfile, FormManager parent)
	{
		int index = findFormIndex(parent);
		// Starts just above the parent's layer when it is found; otherwise the whole stack is
		// searched.
		if(index >= 0 && index < screenFormViewStack.size())
			return findFormManager(mapfile, index+1);
		else 
			return findFormManager(mapfile, 0);
	}
	
	private FormManager findFormManager(String mapfile, int start)
	{
		int size = screenFormViewStack.size();
		for (int i = start; i < size; ++i)
		{
			ScreenFormView sf = (ScreenFormView)screenFormViewStack.get(i);
			// Strips the extension, so "abc.xml" is compared as "abc", ignoring case, against each
			// form's screen file. A name whose only dot is at position 0 is left unstripped.
			int idx = mapfile.indexOf(".");
			if( idx > 0)
				mapfile = mapfile.substring(0, idx);
			if (mapfile.equalsIgnoreCase(sf.form.getScreenFile()))
				return sf.form;
		};
		return null;	
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

	}

	/**
	 * On a down event, the keypad is hidden unless an edit control has raised its action-up flag,
	 * in which case the flag is only cleared; an up event also clears it. Only the hide result on
	 * down is returned.
	 */
	public boolean keypadHide(MotionEvent event)
	{
		boolean bReValue = false;
		
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	    {
	    	if ( !CtlCommon.getEditActionUp() )
	    	{
	    		bReValue = CtlCommon.hideKeypad(SmartBaseActivity.getInstance());
	    	}
	    	else
	    		CtlCommon.setEditActionUp(false);
	    }
	    else
	    	if ( event.getAction() == MotionEvent.ACTION_UP)
	    		CtlCommon.setEditActionUp(false);

	    return bReValue;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if(overlapHandler == null) 
			return super.dispatchTouchEvent(event);

		// The action is read before the handler sees the event. onUp runs only for an up event the
		// handler did not take, and children receive the event in every case.
		boolean bEnableUpEvent = event.getAction() == MotionEvent.ACTION_UP;
		if(overlapHandler.onTouchEvent(event))
			return super.dispatchTouchEvent(event);

		if (bEnableUpEvent == true)
			overlapHandler.onUp(event, 0);

		
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Returns false and changes nothing when there is no main form. Otherwise it resizes this
	 * frame, the main layer and the form layout to the handset size, then switches a form in
	 * layout mode 3 to mode 1 for landscape or 0 for portrait.
	 */
	public boolean changeOrientation(boolean isLandscapemode)
	{		
		if ( mainFormView != null && mainFormView.form != null )
		{
			int mainWidth = Util.GetHandsetWidth(isLandscapemode);//main width
			int mainHeight = Util.GetHandsetHeight(isLandscapemode);//main height
			
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) getLayoutParams();
			if (param != null) {
				param.width = mainWidth;
				param.height = mainHeight;
				setLayoutParams(param);
			}
			
			// Overlays are closed before the main layer is resized, so only the main layer gets
			// the new size.
			closeAllOverlap();//기 열린화면 close
			
			param = (ViewGroup.MarginLayoutParams) mainFormView.getLayoutParams();
			if (param != null) {
				param.width = mainWidth; 
				param.height = mainHeight;
				mainFormView.setLayoutParams(param);
			}
			
			param = (ViewGroup.MarginLayoutParams) mainFormView.form.getLayout().getLayoutParams();
			if (param != null) {
				param.width = mainWidth; 
				param.height = mainHeight;
				mainFormView.form.getLayout().setLayoutParams(param);
			}
			
			mainFormView.onChangedSize();
			if (mainFormView.form.getLayoutMode() == 3) {
				mainFormView.form.changeLayoutMode(isLandscapemode?1:0);
			}			
			
			return true;
		}
		
		return false;
	}
	
	public void fireEvent(String strForm, String strName, String strValue)
	{
	}
	
	public void onFormCloseWithChild(){
		int nStackSize = screenFormViewStack.size();
		for(int i=0; i<nStackSize; i++)
		{			
			ScreenFormView osview = (ScreenFormView)screenFormViewStack.get(i);
			if( osview.form != null)
				osview.form.onFormCloseWithChild();		
		} 
	}
	
	/**
	 * Destroys the main form and drops the main layer; when no form is installed, the layer is
	 * kept.
	 */
	public void releaseView()
	{
		if(mainFormView.form != null){
			mainFormView.form.destroy();
			mainFormView= null;
		}
	}

}
