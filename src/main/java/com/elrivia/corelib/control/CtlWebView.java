/*
 * A container control that fills itself with an Android WebView with JavaScript turned on. Pages
 * load through loadUrl, called from the "url" form property or the LoadUrl script call, and
 * RunScript maps to setJavaScript. When a page finishes, the WebViewClient fires OnPageFinished
 * through the form manager. destroy stops and destroys the WebView before the base class tears
 * down.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

/**
 * 웹 페이지를 보여 주는 컨트롤. 페이지를 다 읽으면 "이름_OnPageFinished(주소)" 이벤트를 부른다.
 * 폼 속성: CtlContainer 속성 + url
 * 스크립트: LoadUrl(주소), RunScript(자바스크립트)
 */
public class CtlWebView extends CtlContainer
{
	public WebView	m_oWebView;
	public String	m_sUrl	= "";

	public CtlWebView(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		m_oWebView = new WebView(context);
		m_oWebView.getSettings().setJavaScriptEnabled(true);
		m_oWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// The URL goes out as one "S" argument wrapped in "<<" and ">>"; the wrapping is
				// part of the string handed to fireEvent.
				m_oFormMgr.fireEvent(m_sCtlName, "OnPageFinished", "S", "<<" + url + ">>");
			}
		});
		addView(m_oWebView, new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.WEBVIEWID, ELEMENTS.WEBVIEW, 11);
		CtlLabel.addBaseMeta(obj, ELEMENTS.WEBVIEWID, CtlWebView.class);
		// The script names are bound to Java methods by name, so renaming loadUrl or setJavaScript
		// breaks these registrations.
		obj.addRegMetaExtObject(ELEMENTS.WEBVIEWID, "LoadUrl", CtlWebView.class, null, null, "loadUrl", "S", false);
		obj.addRegMetaExtObject(ELEMENTS.WEBVIEWID, "RunScript", CtlWebView.class, null, null, "setJavaScript", "S", false);
		obj.endRegMetaExtObject(ELEMENTS.WEBVIEWID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		if ("url".equals(name))
		{
			loadUrl(value);
			return true;
		}
		return super.applyProperty(name, value);
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.WEBVIEW;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.WEBVIEWID;
	}

	public void loadUrl(String url)
	{
		// The URL is stored trimmed. A null or blank URL stores "" and loads nothing, so
		// getCaption returns "" while the old page stays shown.
		m_sUrl = (url == null) ? "" : url.trim();
		if (m_sUrl.length() > 0)
			m_oWebView.loadUrl(m_sUrl);
	}

	@Override
	public String getCaption()
	{
		return m_sUrl;
	}

	/** 페이지에서 자바스크립트를 실행한다. */
	public void setJavaScript(String script)
	{
		// Null or empty scripts are ignored. With a null callback, the script's result is
		// discarded.
		if (script != null && script.length() > 0)
			m_oWebView.evaluateJavascript(script, null);
	}

	/** 페이지를 세로로 nY 위치까지 스크롤한다(0 이면 맨 위). */
	public void sendScrollEvent(int nY)
	{
		// Negative positions are clamped to 0, and the horizontal scroll is always reset to 0.
		m_oWebView.scrollTo(0, Math.max(0, nY));
	}

	@Override
	public void destroy()
	{
		m_oWebView.stopLoading();
		m_oWebView.destroy();
		super.destroy();
	}
}
