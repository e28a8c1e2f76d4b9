/*
 * Builds a fixed-size message dialog entirely in code: a caption strip sits above a content panel
 * that holds a text message, a hidden WebView and a button row with negative, positive and neutral
 * buttons. The setters switch which of these parts are visible, so a caller sets title, message
 * and buttons before calling show. The dialog registers itself as its own dismiss and cancel
 * listener, keeps the caller's listeners in fields and forwards events to them. On dismissal it
 * clears those fields, so a reused instance needs its listeners set again. Button taps are routed
 * through onClick by view id to the stored click listeners.
 */
package com.elrivia.mainlib.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.mainlib.R;

/**
 * @Description : 메시지 다이얼로그
 */
public class WidgetDialog extends Dialog implements android.view.View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener   {	
	/**
	 * Caller-chosen tag used to tell dialogs apart; it stays null until setKey is called.
	 */
	private String	m_sKeyName;
	
	/**
	 * Click listeners for the positive, negative and neutral buttons. When one is null, tapping
	 * its button just dismisses the dialog.
	 */
	private DialogInterface.OnClickListener m_listenerYes				= null;
	private DialogInterface.OnClickListener m_listenerNo				= null;
	private DialogInterface.OnClickListener m_listenerOK				= null;
    /**
     * The caller's cancel and dismiss listeners. They are stored here because the overridden
     * setters no longer fill the dialog's own listener slots; onCancel and onDismiss forward to
     * them.
     */
    private OnCancelListener		       	m_listenerCancel			= null;
    private OnDismissListener				m_listenerDismiss			= null;
    private FrameLayout					    m_viewDialog				= null;
	/**
	 * Public so callers can restyle parts directly; each of these views is created once, in
	 * initDialog.
	 */
	public LinearLayout					    m_viewContents              = null;
    public TextView                         m_textCaption				= null;
	public TextView                    	 	m_textContents				= null;
	public WebView                    	 	m_webContents				= null;	
	public TextView							m_buttonNegative			= null;
    public TextView							m_buttonPositive			= null;
	public TextView							m_buttonNeutral				= null;
	public View								m_viewVLine					= null;
	
	/**
	 * View ids given to the three buttons. onClick matches them to pick the listener and the
	 * DialogInterface button constant to pass.
	 */
	public final int	BUTTON_NEGATIVE_ID								= 100;
	public final int	BUTTON_POSITIVE_ID								= 200;
	public final int	BUTTON_NEUTRAL_ID								= 300;
    
    /**
     * Description : 생성자 
     */
    public WidgetDialog(Context context) {
		// The whole view tree is built during construction, so every setter below can rely on the
		// views existing. Touches outside the window do not cancel the dialog.
		super(context, R.style.Theme_WidgetMessageDialog);
		initDialog(context);
		setCanceledOnTouchOutside(false);
    }
    
    /**
     * @Description : 다이얼로그 구분 키이름
     * @param sKey
     */
    public void setKey(String sKey) {
    	m_sKeyName = sKey;
    }
    
    /**
     * @Description : 다이얼로그 구분 키이름 얻기
     * @return
     */
    public String getKey() {
    	return m_sKeyName;
    }
    
	/**
	 * The caption is pinned to the top of the root FrameLayout, and the content panel is pushed
	 * down by the caption's scaled height (topMargin 56), so the two stack without overlapping.
	 * Every size goes through WidgetUtil.calcWidgetResize.
	 */
	private void initDialog(Context context) {
		m_viewDialog = new FrameLayout(context);
		
		m_textCaption = new TextView(context);
		m_textCaption.setBackgroundResource(R.drawable.bg_infobox_top);
        m_textCaption.setTextColor(Color.rgb(0, 0, 0));
        m_textCaption.setTextSize(0, WidgetUtil.getFontSize(0));
        m_textCaption.setGravity(Gravity.CENTER);
        
        FrameLayout.LayoutParams paramCaption = new FrameLayout.LayoutParams(
        		WidgetUtil.calcWidgetResize(384, 1), 
        		WidgetUtil.calcWidgetResize(56, 0), 
        		Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        m_viewDialog.addView(m_textCaption, paramCaption);
		
        m_viewContents = new LinearLayout(context);
        m_viewContents.setOrientation(LinearLayout.VERTICAL);
        m_viewContents.setGravity(Gravity.CENTER_HORIZONTAL);
        m_viewContents.setBackgroundResource(R.drawable.bg_infobox_bottom);
        m_viewContents.setMinimumHeight(WidgetUtil.calcWidgetResize(190, 0));
		
        m_textContents = new TextView(context);
        m_textContents.setTextColor(Color.rgb(68, 68, 68));
        m_textContents.setTextSize(0, WidgetUtil.getFontSize(-2));
        m_textContents.setGravity(Gravity.CENTER);
        m_textContents.setSingleLine(false);
        m_textContents.setMinHeight(WidgetUtil.calcWidgetResize(127, 0));
        m_viewContents.addView(m_textContents, 
        		WidgetUtil.calcWidgetResize(384, 1), 
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // The WebView starts hidden and takes the text view's place only when setContentWebView is
        // called.
        m_webContents = new WebView(context);
        m_webContents.setVisibility(View.GONE);
        LinearLayout.LayoutParams paramWebView = new LinearLayout.LayoutParams(
        		WidgetUtil.calcWidgetResize(344, 1),
        		WidgetUtil.calcWidgetResize(150, 0));
        paramWebView.leftMargin = WidgetUtil.calcWidgetResize(20, 1);
        m_viewContents.addView(m_webContents, paramWebView);

        // Button row: a 1-pixel horizontal line across the top, a 1-pixel vertical divider at the
        // scaled 192 offset, and the three buttons layered in the same frame.
        FrameLayout frameLayout = new FrameLayout(context);
        
        View viewHLine = new View(context);
        viewHLine.setBackgroundColor(Color.rgb(207, 207, 207));
        
        m_viewVLine = new View(context);
        m_viewVLine.setBackgroundColor(Color.rgb(207, 207, 207));
        
        FrameLayout.LayoutParams paramLine = new FrameLayout.LayoutParams(
        		WidgetUtil.calcWidgetResize(384, 1), 
        		1, Gravity.TOP);
        FrameLayout.LayoutParams paramVLine = new FrameLayout.LayoutParams(
        		1, 
        		WidgetUtil.calcWidgetResize(63, 0), 
        		Gravity.TOP | Gravity.LEFT);
        paramVLine.leftMargin = WidgetUtil.calcWidgetResize(192, 1);
 
        frameLayout.addView(viewHLine, paramLine);
        frameLayout.addView(m_viewVLine, paramVLine);

        m_buttonNegative = new TextView(context);
        m_buttonNegative.setTextColor(Color.rgb(0, 0, 0));
        m_buttonNegative.setTextSize(0, WidgetUtil.getFontSize(0));
        m_buttonNegative.setGravity(Gravity.CENTER);
        m_buttonNegative.setPadding(0, 0, 0, 0);
        m_buttonNegative.setId(BUTTON_NEGATIVE_ID);
        m_buttonNegative.setBackgroundColor(Color.TRANSPARENT);
        // The negative button fills the left half. Its height is one pixel shorter and its
        // topMargin is 1, so the horizontal line above it stays visible.
        FrameLayout.LayoutParams paramNegative = new FrameLayout.LayoutParams(
        		WidgetUtil.calcWidgetResize(192, 1), 
        		WidgetUtil.calcWidgetResize(63, 0) - 1, 
        		Gravity.TOP | Gravity.LEFT);
        paramNegative.topMargin = 1;
        frameLayout.addView(m_buttonNegative, paramNegative);
		
        m_buttonPositive = new TextView(context);
        m_buttonPositive.setTextColor(Color.rgb(0, 0, 0));
        m_buttonPositive.setTextSize(0, WidgetUtil.getFontSize(0));
        m_buttonPositive.setGravity(Gravity.CENTER);
        m_buttonPositive.setPadding(0, 0, 0, 0);
        m_buttonPositive.setId(BUTTON_POSITIVE_ID);
        m_buttonPositive.setBackgroundColor(Color.TRANSPARENT);
        // The positive button is right-aligned and one pixel narrower than half, which leaves the
        // vertical divider at the midpoint uncovered.
        FrameLayout.LayoutParams paramPositive = new FrameLayout.LayoutParams(
        		WidgetUtil.calcWidgetResize(192, 1) - 1, 
        		WidgetUtil.calcWidgetResize(63, 0) - 1, 
        		Gravity.TOP | Gravity.RIGHT);
        paramPositive.topMargin = 1;
        frameLayout.addView(m_buttonPositive, paramPositive);
        
        m_buttonNeutral = new TextView(context);
        m_buttonNeutral.setTextColor(Color.rgb(0, 0, 0));
        m_buttonNeutral.setTextSize(0, WidgetUtil.getFontSize(0));
        m_buttonNeutral.setGravity(Gravity.CENTER);
        m_buttonNeutral.setPadding(0, 0, 0, 0);
        m_buttonNeutral.setId(BUTTON_NEUTRAL_ID);
        m_buttonNeutral.setBackgroundColor(Color.TRANSPARENT);
        // The neutral button spans the full width over both halves, so it only works when the
        // other two are hidden; setNeutralButton arranges that.
        FrameLayout.LayoutParams paramNeutral = new FrameLayout.LayoutParams(
        		WidgetUtil.calcWidgetResize(384, 1), 
        		WidgetUtil.calcWidgetResize(63, 0) - 1, 
        		Gravity.TOP | Gravity.LEFT);
        paramNeutral.topMargin = 1;
        frameLayout.addView(m_buttonNeutral, paramNeutral);
        
        LinearLayout.LayoutParams paramFrame = new LinearLayout.LayoutParams(
        		WidgetUtil.calcWidgetResize(384, 1), 
        		WidgetUtil.calcWidgetResize(63, 0));
        m_viewContents.addView(frameLayout, paramFrame);
       
        FrameLayout.LayoutParams paramContents = new FrameLayout.LayoutParams(
        		WidgetUtil.calcWidgetResize(384, 1), 
        		ViewGroup.LayoutParams.WRAP_CONTENT, 
        		Gravity.TOP | Gravity.LEFT);
        paramContents.topMargin = WidgetUtil.calcWidgetResize(56, 0);
        m_viewDialog.addView(m_viewContents, paramContents);

		// Calls the superclass directly because this class's own setContentView(View) is
		// overridden to do nothing.
		super.setContentView(m_viewDialog, new FrameLayout.LayoutParams(
				WidgetUtil.calcWidgetResize(384, 1), 
				ViewGroup.LayoutParams.WRAP_CONTENT));

        // Installs this dialog as the real listener through super, because the overrides of these
        // setters only store the caller's listener.
        super.setOnDismissListener(this);
        super.setOnCancelListener(this);
	}
	
	/**
	 * @Description : View 변수 해제
	 */
	private void releaseDialog() {
		// Called from onDismiss. It drops every stored listener and the root view reference, so
		// none of them is held past a dismissal.
		m_listenerYes     	= null;
	    m_listenerNo        = null;
	    m_listenerOK   		= null;
	    m_listenerCancel    = null;
	    m_listenerDismiss   = null;
	    m_viewDialog		= null;
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
	/**
	 * Does nothing, so the built view tree cannot be replaced through this call. resetContentView
	 * reapplies the same root with a new size.
	 */
	@Override
    public void setContentView(View view) {
		// 사용 금지
    }
	
    @Override
    public void setTitle(CharSequence title) {
    	// Guards the case where this runs before initDialog has created the caption.
    	if(m_textCaption == null) {
    		return;
    	}
        // A non-empty title shows the caption and pads the message by a scaled 20 on every side. A
        // null or empty title hides the caption, raises the top and bottom padding to a scaled 40
        // and switches the panel background.
        if (title != null && !title.equals("")) {
        	m_textCaption.setVisibility(View.VISIBLE);
        	m_textCaption.setText(String.valueOf(title).trim());
        	m_textContents.setPadding(
					WidgetUtil.calcWidgetResize(20, 1),
					WidgetUtil.calcWidgetResize(20, 1),
					WidgetUtil.calcWidgetResize(20, 1),
					WidgetUtil.calcWidgetResize(20, 1));
            m_viewContents.setBackgroundResource(R.drawable.bg_infobox_bottom);
        } else {
        	m_textCaption.setVisibility(View.GONE);
        	m_textContents.setPadding(
					WidgetUtil.calcWidgetResize(20, 1),
					WidgetUtil.calcWidgetResize(40, 1),
					WidgetUtil.calcWidgetResize(20, 1),
					WidgetUtil.calcWidgetResize(40, 1));
            m_viewContents.setBackgroundResource(R.drawable.bg_arlet_box);
        }
    }
	
	/**
	 * @Description : Caption 정렬 설정
	 * @param nGravity
	 */
	public void setTitleGravity(int nGravity) {
    	if(m_textCaption == null) {
    		return;
    	}
		m_textCaption.setGravity(nGravity);
	}
    
	/*
	 * @Description : 메시지 설정
	 */		
    public void setMessage(CharSequence message) {
        if(m_textContents == null) {
    		return;
    	}
    	// String.valueOf turns a null message into the text "null"; leading and trailing
    	// whitespace is trimmed.
    	m_textContents.setText(String.valueOf(message).trim());
    }
    
    /**
     * @Description : Content 정렬 설정
     * @param nGravity
     */
    public void setMessageGravity(int nGravity) {
        if(m_textContents == null) {
    		return;
    	}
        m_textContents.setGravity(nGravity);
    }
    
    public void setContentMinimumWidth(int nWidth) {
    	if(m_textContents == null) {
    		return;
    	}
    	// The given width is scaled the same way as the fixed layout sizes before it is applied.
    	m_textContents.setMinimumWidth(WidgetUtil.calcWidgetResize(nWidth, 1));
    }
    
    public void resetContentView(int nWidth, int nHeight) {
 		// Reapplies the same root view with raw pixel sizes, unlike the scaled sizes used
 		// elsewhere in this class.
 		super.setContentView(m_viewDialog, new FrameLayout.LayoutParams(nWidth, nHeight));
    }
    
    public void setContentWebView(String sFileName, int nWidth, int nHeight) {
    	// For example, sFileName "help" gives FOLDER_HTML + "help.htm". If that file opens from
    	// external storage, the stream only serves as an existence check and the WebView loads the
    	// file under the app's file path. Otherwise the WebView loads the same relative path from
    	// the APK assets.
    	String sFilePath = FileIOUtil.FOLDER_HTML + sFileName + ".htm";
    	FileIOUtil fileIO = FileIOUtil.getInstance(getContext());
    	String url;
    	String sFullPath;
    	InputStream inputStream = fileIO.getInputStreamFromSD(sFilePath);
    	if(inputStream == null) {
    		url = "file:///android_asset/";
    		sFullPath = sFilePath;
    	}
    	else {
    		try {
    			// A failed close is ignored because the stream was opened only to test whether the
    			// file exists.
    			inputStream.close();
    		} catch (IOException e) {
    		}
    		url = "file:///";
    		sFullPath = fileIO.getAppFilePath() + sFilePath;
    	}
		// Hides the message text and resizes the WebView. Its params exist because initDialog
		// added it with LinearLayout params.
		m_textContents.setVisibility(View.GONE);
		ViewGroup.LayoutParams paramWebView = m_webContents.getLayoutParams();
		paramWebView.width = WidgetUtil.calcWidgetResize(nWidth, 1);
		paramWebView.height = WidgetUtil.calcWidgetResize(nHeight, 0);
		m_webContents.setLayoutParams(paramWebView);
		m_webContents.setVisibility(View.VISIBLE);
		m_webContents.loadUrl(url + sFullPath);
    }
    
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Only stores the listener; the dialog's real dismiss listener stays this object, which
        // forwards the event from onDismiss.
        m_listenerDismiss = listener;
    }
    
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        m_listenerCancel = listener;
    }
    
    public void setPositiveButtonEnable(boolean isEnable) {
		if (m_buttonPositive == null) {
			return;
		}
    	m_buttonPositive.setClickable(isEnable);
    	m_buttonPositive.setEnabled(isEnable);
    	// Dims the button's transparent background drawable when disabled: alpha 100 of 255 when
    	// off, full when on.
    	m_buttonPositive.getBackground().setAlpha(isEnable ? 255 : 100);
    }
    
	/**
	 * @Description : DialogInterface 설정
	 */
    public void setPositiveButton(String strText, DialogInterface.OnClickListener listener) {
    	if(m_buttonPositive == null) {
    		return;
    	}
        // Non-empty text shows this button and the divider and hides the neutral button. Null or
        // empty text hides the button and clears its listener. The text is padded with one space
        // on each side.
        if (strText != null && !strText.equals("")) {
        	m_buttonPositive.setVisibility(View.VISIBLE);
        	m_buttonPositive.setText(" " + strText + " ");
        	m_buttonPositive.setOnClickListener(this);        	
            m_listenerYes = listener;
            m_viewVLine.setVisibility(View.VISIBLE);
            m_buttonNeutral.setVisibility(View.GONE);
        } else {
        	m_buttonPositive.setVisibility(View.GONE);
            m_listenerYes = null;
        }
    }
    
    public void setNegativeButton(String strText, DialogInterface.OnClickListener listener) {
    	if(m_buttonNegative == null) {
    		return;
    	}
        // Same rules as setPositiveButton: showing the negative button brings back the divider and
        // hides the neutral button.
        if (strText != null && !strText.equals("")) {
        	m_buttonNegative.setVisibility(View.VISIBLE);
        	m_buttonNegative.setText(" " + strText + " ");
        	m_buttonNegative.setOnClickListener(this);
            m_listenerNo = listener;
            m_viewVLine.setVisibility(View.VISIBLE);
            m_buttonNeutral.setVisibility(View.GONE);
        } else {
        	m_buttonNegative.setVisibility(View.GONE);
            m_listenerNo = null;
        }
    }

    public void setNeutralButton(String strText, DialogInterface.OnClickListener listener) {
    	if(m_buttonNeutral == null) {
    		return;
    	}
        // Showing the neutral button hides the divider and both side buttons. Because each setter
        // hides the buttons of the other layout, the last call decides what shows; for example,
        // setPositiveButton followed by setNeutralButton leaves only the neutral button.
        if (strText != null && !strText.equals("")) {
        	m_buttonNeutral.setVisibility(View.VISIBLE);
        	m_buttonNeutral.setText(" " + strText + " ");
        	m_buttonNeutral.setOnClickListener(this);
            m_listenerOK = listener;
            m_viewVLine.setVisibility(View.GONE);
            m_buttonNegative.setVisibility(View.GONE);
            m_buttonPositive.setVisibility(View.GONE);
        } else {
        	m_buttonNeutral.setVisibility(View.GONE);
            m_listenerOK = null;
        }
    }
	
    @Override
    public void show() {
        super.show();
    }
    
	/*
	 * @Description : Click Listener
	 */	
    @Override
	public void onClick(View sender) {
    	// When a listener is set, it receives this dialog and the matching DialogInterface
    	// constant and must dismiss the dialog itself. Without a listener the tap dismisses the
    	// dialog. Any other id is ignored.
    	int nId = sender.getId();
    	if (nId == BUTTON_NEGATIVE_ID) {
    		if (m_listenerNo != null) {
    			m_listenerNo.onClick(this, DialogInterface.BUTTON_NEGATIVE);
    		} else {
    			dismiss();
    		}
			return;
		} 
    	if (nId == BUTTON_POSITIVE_ID) {
    		if (m_listenerYes != null) {
    			m_listenerYes.onClick(this, DialogInterface.BUTTON_POSITIVE);
    		} else {
    			dismiss();
    		}
			return;
		}
    	if (nId == BUTTON_NEUTRAL_ID) {
    		if (m_listenerOK != null) {
    			m_listenerOK.onClick(this,  DialogInterface.BUTTON_NEUTRAL);
    		} else {
    			dismiss();
    		}
			return;
		}
	}
      
	/*
	 * @Description : Dismiss Listener
	 */	
	@Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards first and then clears the listeners, so the caller's listener still runs for
        // this dismissal.
        if (m_listenerDismiss != null) {
            m_listenerDismiss.onDismiss(dialog);
        }
        releaseDialog();
    }
    

	/*
	 * @Description : Cancel Listener
	 */	
    @Override
    public void onCancel(DialogInterface dialog) {
        // Only forwards the event. The dismissal that Dialog performs after a cancel then reaches
        // onDismiss.
        if (m_listenerCancel != null) {
            m_listenerCancel.onCancel(dialog);
        }
    }
}
