/*
 * Shows a modal popup built in code: a title bar with a close icon, and a content box below it
 * holding either scrolling plain text or a WebView, plus one confirm button. onCreate dims the
 * window, installs the view from makeView and then calls setData, which fills the views and picks
 * which content view shows. Both buttons share one click listener. Depending on a LinkData entry,
 * that listener either forwards the click to the main activity or notifies the optional close
 * listener and dismisses the dialog.
 */
package com.elrivia.corelib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrivia.corelib.control.TRInfo;
import com.elrivia.corelib.control.chart.ChartDraw.DrawBlock;
import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;
import com.elrivia.corelib.net.lite.WidgetSessionSender;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

public class EmerDialog extends Dialog {
	private String title;
	private String content;
	private boolean isHtml = false;
	
	private TextView titleView;
	private TextView contentText;
	private WebView webView;
	private ScrollView scrollView;
	
	private ImageView closeButton;
	private TextView confirmButton;

	/**
	 * Set only by the four-argument constructor that takes a listener; it is null otherwise.
	 */
	private ICloseInterface closeListener = null;

	public interface ICloseInterface {
		public void onPopupClose();
	}

	public View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// On a match, the click goes to the main activity as message 312 and the dialog stays
			// open; here this is the click listener, not the dialog.
			if (LinkData.getData(PacketMemory.decode("")).equals(DrawBlock.decode(""))) {
				Util.getMainActivity().sendMessage(312, 0, 0, this);
			} else {
				if (closeListener != null) {
					closeListener.onPopupClose();
				}
				
				// The listener runs before dismiss, so it still sees the dialog showing.
				dismiss();
			}
		}
	};

	public FrameLayout makeView() {
		FrameLayout mainContainer = new FrameLayout(getContext());
		FrameLayout titleContainer = new FrameLayout(getContext());

		titleContainer.setBackgroundDrawable(ResourceManager.getSingleNineImage(TRInfo.decodeScrambled("")));
		
		// Widths pass 1 and heights and vertical margins pass 0 to calcResize; the bar starts at
		// 240 and is 60 tall, so it ends at 300, where the content box begins.
		FrameLayout.LayoutParams titleContainerParams = new FrameLayout.LayoutParams(Util.calcResize(460, 1), Util.calcResize(60, 0));
		titleContainerParams.gravity = Gravity.TOP | Gravity.CENTER;
		titleContainerParams.topMargin = Util.calcResize(240, 0);
		
		titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
		titleView.setTextColor(Color.parseColor(WidgetSessionSender.decode("")));
		titleView.setTypeface(ResourceManager.getFont());
		titleView.setGravity(Gravity.CENTER);

		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		titleParams.topMargin = Util.calcResize(18, 0);
		
		closeButton = new ImageView(getContext());
		closeButton.setBackgroundDrawable(ResourceManager.getSingleImage(TRInfo.decodeScrambled(""), false));

		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(Util.calcResize(60, 1), Util.calcResize(60, 0));
		closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
		
		titleContainer.addView(titleView, titleParams);
		titleContainer.addView(closeButton, closeParams);

		FrameLayout contentContainer = new FrameLayout(getContext());
		contentContainer.setBackgroundDrawable(ResourceManager.getSingleNineImage(WidgetSessionSender.decode("")));
		
		FrameLayout.LayoutParams contentContainerParams = 
				new FrameLayout.LayoutParams(Util.calcResize(460, 1), Util.calcResize(400, 0));
		contentContainerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		contentContainerParams.topMargin = Util.calcResize(300, 0);
		
		contentText = new TextView(getContext());
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		contentText.setTextColor(Color.parseColor(TRInfo.decodeScrambled("")));
		contentText.setTypeface(ResourceManager.getFont());
		contentText.setGravity(Gravity.LEFT);

		webView = new WebView(getContext());
		
		// Hidden until setData decides whether plain text is shown.
		contentText.setVisibility(View.GONE);

		LinearLayout buttonContainer = new LinearLayout(getContext());
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonContainer.setGravity(Gravity.CENTER);

		confirmButton = new TextView(getContext());
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		confirmButton.setTypeface(ResourceManager.getFont());
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setText(WidgetSessionSender.decode(""));
		confirmButton.setTextColor(Color.parseColor(TRInfo.decodeScrambled("")));
		confirmButton.setBackgroundDrawable(ResourceManager.getSingleNineImage(WidgetSessionSender.decode("")));

		LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(Util.calcResize(206, 1),
				Util.calcResize(60, 0));
		confirmButtonParams.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams(Util.calcResize(206, 1),
				Util.calcResize(60, 0));

		buttonContainer.addView(confirmButton, confirmButtonParams);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The button row is pinned to the bottom of the 400-tall content box, 12 units above its
		// edge.
		params.gravity = Gravity.BOTTOM;
		params.bottomMargin = Util.calcResize(12, 0);

		scrollView = new ScrollView(getContext());
		scrollView.addView(contentText);

		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				Util.calcResize(300, 0));
		contentParams.gravity = Gravity.TOP;
		contentParams.setMargins(Util.calcResize(12, 1), Util.calcResize(12, 0),
				Util.calcResize(12, 1), Util.calcResize(12, 0));

		// The scroll view and web view share one set of params and overlap in the same slot; each
		// branch of setData leaves exactly one of them visible.
		contentContainer.addView(scrollView, contentParams);
		contentContainer.addView(webView, contentParams);
		
		contentContainer.addView(buttonContainer, params);
		
		mainContainer.addView(titleContainer, titleContainerParams);
		mainContainer.addView(contentContainer, contentContainerParams);

		return mainContainer;
	}

	public EmerDialog(Context context, String title, String content, ICloseInterface closeListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.title = title;
		this.content = content;
		this.isHtml = false;
		this.closeListener = closeListener;
	}

	/**
	 * Needs makeView to have run first, since it fills the views created there; onCreate calls the
	 * two in that order.
	 */
	public void setData() {
		titleView.setText(title);
		
		// Empty content shows the scroll view with its text hidden, so the box appears blank.
		if("".equals(content)) {
			scrollView.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
		} else {
			
			if(isHtml) {
			
				scrollView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				
				// The third and fourth arguments are the MIME type and the encoding; the base URL
				// and history URL are null.
				webView.loadDataWithBaseURL(null, content, TRInfo.decodeScrambled(""), WidgetSessionSender.decode(""), null);
				
				
			} else {
				scrollView.setVisibility(View.VISIBLE);
				contentText.setVisibility(View.VISIBLE);
				contentText.setText(content);
				
				webView.setVisibility(View.GONE);
			}
		}

		if(buttonClickListener != null) {
			confirmButton.setOnClickListener(buttonClickListener);
			closeButton.setOnClickListener(buttonClickListener);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams is applied with FLAG_DIM_BEHIND and a dim amount of 0.8, darkening
		// whatever lies behind the dialog.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(makeView());
		setData();
	}

	/**
	 * No close listener here, so clicks only dismiss the dialog or forward message 312.
	 */
	public EmerDialog(Context context, String title, String content) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.title = title;
		this.content = content;
		this.isHtml = false;
	}
	
	/**
	 * The only constructor that can turn on HTML rendering.
	 */
	public EmerDialog(Context context, String title, String content, boolean isHtml) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.title = title;
		this.content = content;
		this.isHtml = isHtml;
	}
}
