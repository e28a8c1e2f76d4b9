/*
 * Builds a dialog from one inflated layout and keeps references to its parts, so callers fill in
 * the title, message, content and up to three buttons through setters before showing it. Every
 * button click goes through one onClick, which picks the stored listener by view id. The close
 * button goes through cancel, which calls onCancel before the dialog closes. onDismiss and
 * onCancel are empty hooks wired to this object for subclasses to override.
 */
package com.elrivia.corelib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrivia.corelib.R;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

/**
 * 공통 메시지 다이얼로그 : 제목줄(닫기 버튼), 내용(문구, 웹 화면, 진행 표시 또는 setContentView 로 넣은 화면), 버튼 세 개.
 * 버튼을 누르면 등록한 리스너에 알린다 (닫기는 리스너가 한다. 리스너가 없으면 닫는다). 닫기 버튼은 취소로 처리한다.
 */
public class MessageDialog extends Dialog implements View.OnClickListener, OnDismissListener, OnCancelListener
{
	private View m_viewFrame						= null;
	private FrameLayout m_viewClient				= null;
	private TextView m_textTitle					= null;
	private TextView m_textMessage					= null;
	/**
	 * Found by the dialog_message_body id but only ever shown or hidden by setIndeterminate.
	 */
	private View m_viewProgress						= null;
	private View m_viewButtons						= null;

	private DialogInterface.OnClickListener m_listenerPositive	= null;
	private DialogInterface.OnClickListener m_listenerNegative	= null;
	private DialogInterface.OnClickListener m_listenerNeutral	= null;

	public MessageDialog(Context context)
	{
		super(context, R.style.Theme_CustomMessageDialog);

		m_viewFrame = getLayoutInflater().inflate(R.layout.dialog_message_normal, null);
		// Calls the base method directly because the override below puts views into m_viewClient,
		// which is still null at this point.
		super.setContentView(m_viewFrame);

		m_viewClient = (FrameLayout) m_viewFrame.findViewById(R.id.dialog_message_client);
		m_textTitle = (TextView) m_viewFrame.findViewById(R.id.dialog_message_caption_title);
		m_textMessage = (TextView) m_viewFrame.findViewById(R.id.dialog_message_content_text);
		m_viewProgress = m_viewFrame.findViewById(R.id.dialog_message_body);
		m_viewButtons = m_viewFrame.findViewById(R.id.dialog_message_buttons);

		m_textTitle.setTypeface(ResourceManager.getFontBold());
		m_textMessage.setTypeface(ResourceManager.getFont());
		m_textMessage.setTextColor(ResourceManager.getColor(4));

		m_viewFrame.findViewById(R.id.dialog_message_frame_close).setOnClickListener(this);
		m_viewFrame.findViewById(R.id.dialog_message_button_yes).setOnClickListener(this);
		m_viewFrame.findViewById(R.id.dialog_message_button_no).setOnClickListener(this);
		m_viewFrame.findViewById(R.id.dialog_message_button_ok).setOnClickListener(this);

		// Makes onDismiss run after every close; a later setOnDismissListener call from outside
		// replaces this link.
		setOnDismissListener(this);
	}

	/** 취소는 닫히기 전에 onCancel 에 알린다 (취소 리스너는 닫힌 뒤에야 불린다) */
	@Override
	public void cancel()
	{
		// onCancel is not registered as a cancel listener, so this call is how cancelling reaches
		// it; super.cancel then dismisses, so onDismiss follows.
		onCancel(this);
		super.cancel();
	}

	@Override
	public void setTitle(CharSequence title)
	{
		m_textTitle.setText(title);
	}

	public void setMessage(CharSequence message)
	{
		m_textMessage.setText(message);
	}

	public void setMessageGravity(int nGravity)
	{
		m_textMessage.setGravity(nGravity);
	}

	/** 내용 자리에 화면을 넣는다 (제목줄과 버튼은 그대로) */
	@Override
	public void setContentView(View view)
	{
		// Clearing first keeps a single view in the client area, so a second call replaces the
		// first.
		m_viewClient.removeAllViews();
		m_viewClient.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 내용 자리에 웹 화면 (폭, 높이는 기준 화면 단위) */
	public void setContentWebView(String strUrl, int nWidth, int nHeight)
	{
		WebView webView = new WebView(getContext());
		// A plain WebViewClient keeps pages and followed links loading inside this view rather
		// than in an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(strUrl);
		// Any earlier content view or WebView is removed, so the client area holds only this one.
		m_viewClient.removeAllViews();
		m_viewClient.addView(webView, new FrameLayout.LayoutParams(Util.calcMainResize(nWidth, 1), Util.calcMainResize(nHeight, 0)));
	}

	/** 진행 표시 (돌아가는 표시) 를 보이거나 감춘다 */
	public void setIndeterminate(boolean isIndeterminate)
	{
		// GONE rather than INVISIBLE, so the hidden indicator takes no space in the layout.
		m_viewProgress.setVisibility(isIndeterminate ? View.VISIBLE : View.GONE);
	}

	public void setPositiveButton(String strText, DialogInterface.OnClickListener listener)
	{
		m_listenerPositive = listener;
		showButton(R.id.dialog_message_button_yes, strText);
	}

	public void setNegativeButton(String strText, DialogInterface.OnClickListener listener)
	{
		m_listenerNegative = listener;
		showButton(R.id.dialog_message_button_no, strText);
	}

	public void setNeutralButton(String strText, DialogInterface.OnClickListener listener)
	{
		m_listenerNeutral = listener;
		showButton(R.id.dialog_message_button_ok, strText);
	}

	private void showButton(int nId, String strText)
	{
		Button btn = (Button) m_viewFrame.findViewById(nId);
		btn.setText(strText);
		btn.setTypeface(ResourceManager.getFont());
		btn.setVisibility(View.VISIBLE);
		// The shared button bar becomes visible once any button is set, and nothing in this class
		// hides it or a button again.
		m_viewButtons.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		int nId = v.getId();
		// The close button skips the button listeners: it always cancels, which calls onCancel and
		// then closes the dialog.
		if (nId == R.id.dialog_message_frame_close)
		{
			cancel();
			return;
		}

		DialogInterface.OnClickListener listener = null;
		// Stays 0 only on the else path, which returns before the value is used.
		int nWhich = 0;
		if (nId == R.id.dialog_message_button_yes)
		{
			listener = m_listenerPositive;
			nWhich = DialogInterface.BUTTON_POSITIVE;
		}
		else if (nId == R.id.dialog_message_button_no)
		{
			listener = m_listenerNegative;
			nWhich = DialogInterface.BUTTON_NEGATIVE;
		}
		else if (nId == R.id.dialog_message_button_ok)
		{
			listener = m_listenerNeutral;
			nWhich = DialogInterface.BUTTON_NEUTRAL;
		}
		else
			return;

		// With a listener the dialog stays open until that listener closes it; for example, a
		// Positive button set with a null listener just dismisses.
		if (listener != null)
			listener.onClick(this, nWhich);
		else
			dismiss();
	}

	/**
	 * Empty hook that runs after any close, because the constructor registers this object as the
	 * dismiss listener.
	 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
	}

	/**
	 * Empty hook reached through the cancel override, before the dialog is closed.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
	}
}
