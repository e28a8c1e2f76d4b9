/*
 * Stand-in for the Kakao SDK's ButtonObject (outside library, not available here).
 */
package com.kakao.message.template;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonObject
{
	private final String m_strTitle;
	private final LinkObject m_link;

	public ButtonObject(String title, LinkObject link)
	{
		m_strTitle = title;
		m_link = link;
	}

	JSONObject toJSONObject() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("title", m_strTitle);
		json.put("link", m_link.toJSONObject());
		return json;
	}
}
