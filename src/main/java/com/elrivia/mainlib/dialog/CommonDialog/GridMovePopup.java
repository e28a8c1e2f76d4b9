/*
 * Shows a form loaded from a file inside a popup placed at a colon-separated location. It sits
 * below the given point, or flips above it when it would pass the lower screen limit. Closing the
 * inner form dismisses the popup, and the dismissal is reported to the parent form once through
 * onCommonDialogReturn.
 */
package com.elrivia.mainlib.dialog.CommonDialog;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.view.BottomMenuView;
import com.elrivia.mainlib.view.MainView;

/**
 * 그리드 등에서 스크롤 시 팝업창을 만드는 기능
 */
public class GridMovePopup extends CommonPopupWindow implements PopupWindow.OnDismissListener
{
	/**
	 * NORMAL and NIGHT reach the form loader as the strings "0" and "1".
	 */
	public static int NORMAL = 0;
	public static int NIGHT = 1;
	
	private int m_nX = 0;
	private int m_nY = 0;
	private int m_nGravity;
	private int m_Width = 0;
	private int m_Height = 0;
	private int ContentsPadding = Util.calcMainResize(14, 0);
	private int TopBottomPadding = Util.calcMainResize(6, 0);
	
	private LinearLayout m_mainLayout;

	public GridMovePopup(Context context, FormManager parentForm, int Type, String sLocation, String sFileName)
	{
		super(context);
		
		this.m_oContext = context;
		this.m_oParentForm = parentForm;
		m_mainLayout = new LinearLayout(m_oContext);
		m_mainLayout.setGravity(Gravity.CENTER);                    
		
		FormManager formMan = FormFactory.getFormManagerWithLoad(Util.getMainActivity(), null, null, sFileName, Integer.toString(Type));
		formMan.setOnCloseFormListener(new FormManager.OnCloseFormListener()
		{
			@Override
			public void onCloseForm(FormManager formMgr)
			{
				GridMovePopup.this.dismiss();
			}
		});
		m_mainLayout.addView(formMan.getLayout());
		
		// Fields 0, 1 and 3 are read as x, y and a y offset, so they must exist. An empty field
		// counts as 0, and decimals are truncated toward zero.
		String[] sTemp = sLocation.split(":");
		m_nX = sTemp[0].equals("") ? 0 : (int)Float.parseFloat(sTemp[0]);
		m_nY = sTemp[1].equals("") ? 0 : (int)Float.parseFloat(sTemp[1]);
		
		
		m_nY += sTemp[3].equals("") ? 0 : (int)Float.parseFloat(sTemp[3]);//표시항목 offsetY 추가
		
		m_nGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		
		RectF rc = formMan.getFormRect();
		m_Width = (int)rc.width();
		m_Height =  (int)rc.height() + Util.calcMainResize(20, 0);

		/*화면 하단으로 나가지않도록 환경 처리*/
		float handSetHeight = Math.min(Util.GetHandsetHeight(m_oParentForm.getScreenType() != 0), BottomMenuView.getBottomViewOffsetY());
		
		if((m_nY+m_Height)>handSetHeight)
		{
			// Take location "10:500:0:30" with height 220 and limit 600. y is 530, and 530+220
			// exceeds 600, so y becomes 530-30-220 = 280, which puts the popup's bottom at the
			// original y of 500.
			m_nY = m_nY - (int)(sTemp[3].equals("") ? 0 : Float.parseFloat(sTemp[3]))-m_Height;
			
			setBackgroundDrawable(ResourceManager.getSingleNineImage("pop_basic03"));
			// The padding sides swap along with the background image between the flipped and
			// normal cases.
			m_mainLayout.setPadding(0, TopBottomPadding, 0 , ContentsPadding);
		}
		else
		{
			setBackgroundDrawable(ResourceManager.getSingleNineImage("pop_basic02"));
			m_mainLayout.setPadding(0, ContentsPadding, 0 , TopBottomPadding);
		}
		
		setContentView(m_mainLayout);
		setOutsideTouchable(true);
		setFocusable(true);
	}
	
	public void showPopup()
	{
		// The size is applied before showing, and the dismiss listener is attached after.
		update(0, 0, m_Width, m_Height);
		showAtLocation(MainView.getInstance(), m_nGravity, m_nX , m_nY);
		setOnDismissListener(GridMovePopup.this);
	}
	
	@Override
	public void onDismiss()
	{
		if(this.m_oParentForm != null)
		{
			// Clearing the form after reporting keeps a second onDismiss from reporting again.
			this.m_oParentForm.onCommonDialogReturn("MovePopup", DISMISS, "");
			m_oParentForm = null;
		}
	}
	
}
