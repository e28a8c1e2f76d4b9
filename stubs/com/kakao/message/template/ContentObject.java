/*
 * Stand-in for the Kakao SDK's ContentObject (outside library, not available here): the main
 * block of a feed message.
 */
package com.kakao.message.template;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentObject
{
	private final String m_strTitle;
	private final String m_strImageUrl;
	private final LinkObject m_link;
	private final String m_strDescription;

	private ContentObject(Builder builder)
	{
		m_strTitle = builder.m_strTitle;
		m_strImageUrl = builder.m_strImageUrl;
		m_link = builder.m_link;
		m_strDescription = builder.m_strDescription;
	}

	public static Builder newBuilder(String title, String imageUrl, LinkObject link)
	{
		return new Builder(title, imageUrl, link);
	}

	JSONObject toJSONObject() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("title", m_strTitle);
		json.put("image_url", m_strImageUrl);
		json.put("link", m_link.toJSONObject());
		if (m_strDescription != null)
			json.put("description", m_strDescription);
		return json;
	}

	/**
	 * The Kakao SDK's ContentObject.Builder also offers image width and height setters, but this
	 * stub keeps only the title, image URL, link and description.
	 */
	public static class Builder
	{
		private final String m_strTitle;
		private final String m_strImageUrl;
		private final LinkObject m_link;
		private String m_strDescription;

		Builder(String title, String imageUrl, LinkObject link)
		{
			m_strTitle = title;
			m_strImageUrl = imageUrl;
			m_link = link;
		}

		public Builder setDescrption(String description)
		{
			m_strDescription = description;
			return this;
		}

		public ContentObject build()
		{
			return new ContentObject(this);
		}
	}
}
