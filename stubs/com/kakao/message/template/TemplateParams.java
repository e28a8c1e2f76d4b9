/*
 * Stand-in for the Kakao SDK's TemplateParams (outside library, not available here): a message
 * template that becomes the JSON KakaoTalk reads.
 */
package com.kakao.message.template;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TemplateParams
{
	public abstract JSONObject toJSONObject() throws JSONException;
}
