/*
 * Stand-in for the Kakao SDK's KakaoLinkService (outside library, not available here). A plain
 * stand-in: it turns the template into its JSON message and hands it to the KakaoTalk app as a
 * kakaolink://send?template_json=... intent, without the Kakao server's template check.
 */
package com.kakao.kakaolink.v2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.message.template.TemplateParams;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public class KakaoLinkService
{
	public static final String KAKAOTALK_PACKAGE = "com.kakao.talk";

	private static KakaoLinkService ms_instance = null;

	public static KakaoLinkService getInstance()
	{
		if (ms_instance == null)
			ms_instance = new KakaoLinkService();
		return ms_instance;
	}

	public void sendDefault(Context context, TemplateParams templateParams, ResponseCallback<KakaoLinkResponse> callback)
	{
		String strTemplate;
		try
		{
			strTemplate = templateParams.toJSONObject().toString();
		}
		catch (Exception e)
		{
			if (callback != null)
				callback.onFailure(new ErrorResult(-2, "invalid template: " + e.getMessage()));
			return;
		}

		Uri uri = new Uri.Builder().scheme("kakaolink").authority("send")
				.appendQueryParameter("template_json", strTemplate).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(KAKAOTALK_PACKAGE);
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			if (callback != null)
				callback.onFailure(new ErrorResult(-1, "KakaoTalk not found"));
			return;
		}

		if (callback != null)
			callback.onSuccess(new KakaoLinkResponse());
	}
}
