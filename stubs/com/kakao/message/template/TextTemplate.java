/*
 * Stand-in for the Kakao SDK's TextTemplate (outside library, not available here): a text message
 * with a link and a button title.
 */
package com.kakao.message.template;

import org.json.JSONException;
import org.json.JSONObject;

public class TextTemplate extends TemplateParams
{
	private final String m_strText;
	private final LinkObject m_link;
	private final String m_strButtonTitle;

	private TextTemplate(Builder builder)
	{
		m_strText = builder.m_strText;
		m_link = builder.m_link;
		m_strButtonTitle = builder.m_strButtonTitle;
	}

	public static Builder newBuilder(String text, LinkObject link)
	{
		return new Builder(text, link);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("object_type", "text");
		json.put("text", m_strText);
		json.put("link", m_link.toJSONObject());
		if (m_strButtonTitle != null)
			json.put("button_title", m_strButtonTitle);
		return json;
	}

	public static class Builder
	{
		private final String m_strText;
		private final LinkObject m_link;
		private String m_strButtonTitle;

		Builder(String text, LinkObject link)
		{
			m_strText = text;
			m_link = link;
		}

		public Builder setButtonTitle(String title)
		{
			m_strButtonTitle = title;
			return this;
		}

		public TextTemplate build()
		{
			return new TextTemplate(this);
		}
	}
}
