/*
 * Stand-in for the Kakao SDK's LinkObject (outside library, not available here).
 */
package com.kakao.message.template;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkObject
{
	private final String m_strAndroidExecutionParams;
	private final String m_strIosExecutionParams;
	private final String m_strMobileWebUrl;

	private LinkObject(Builder builder)
	{
		m_strAndroidExecutionParams = builder.m_strAndroidExecutionParams;
		m_strIosExecutionParams = builder.m_strIosExecutionParams;
		m_strMobileWebUrl = builder.m_strMobileWebUrl;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	JSONObject toJSONObject() throws JSONException
	{
		JSONObject json = new JSONObject();
		if (m_strAndroidExecutionParams != null)
			json.put("android_execution_params", m_strAndroidExecutionParams);
		if (m_strIosExecutionParams != null)
			json.put("ios_execution_params", m_strIosExecutionParams);
		if (m_strMobileWebUrl != null)
			json.put("mobile_web_url", m_strMobileWebUrl);
		return json;
	}

	/**
	 * The Kakao SDK's LinkObject.Builder also has setWebUrl, but this stub keeps only the Android
	 * and iOS execution parameters and the mobile web URL.
	 */
	public static class Builder
	{
		private String m_strAndroidExecutionParams;
		private String m_strIosExecutionParams;
		private String m_strMobileWebUrl;

		public Builder setAndroidExecutionParams(String params)
		{
			m_strAndroidExecutionParams = params;
			return this;
		}

		public Builder setIosExecutionParams(String params)
		{
			m_strIosExecutionParams = params;
			return this;
		}

		public Builder setMobileWebUrl(String url)
		{
			m_strMobileWebUrl = url;
			return this;
		}

		public LinkObject build()
		{
			return new LinkObject(this);
		}
	}
}
