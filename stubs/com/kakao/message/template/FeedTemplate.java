/*
 * Stand-in for the Kakao SDK's FeedTemplate (outside library, not available here): a feed message
 * with one content block and buttons.
 */
package com.kakao.message.template;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class FeedTemplate extends TemplateParams
{
	private final ContentObject m_content;
	private final ArrayList<ButtonObject> m_listButton;

	private FeedTemplate(Builder builder)
	{
		m_content = builder.m_content;
		m_listButton = builder.m_listButton;
	}

	public static Builder newBuilder(ContentObject content)
	{
		return new Builder(content);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("object_type", "feed");
		json.put("content", m_content.toJSONObject());
		JSONArray buttons = new JSONArray();
		for (ButtonObject button : m_listButton)
			buttons.put(button.toJSONObject());
		json.put("buttons", buttons);
		return json;
	}

	/**
	 * The Kakao SDK's FeedTemplate.Builder also takes a social block through setSocial, but this
	 * stub keeps only the content block and the buttons.
	 */
	public static class Builder
	{
		private final ContentObject m_content;
		private final ArrayList<ButtonObject> m_listButton = new ArrayList<ButtonObject>();

		Builder(ContentObject content)
		{
			m_content = content;
		}

		public Builder addButton(ButtonObject button)
		{
			m_listButton.add(button);
			return this;
		}

		public FeedTemplate build()
		{
			return new FeedTemplate(this);
		}
	}
}
