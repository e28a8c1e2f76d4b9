/*
 * Shares text or a feed card through the Kakao Link SDK. When no installed package name contains
 * the KakaoTalk package id, it instead offers a dialog that opens that package's store page. Both
 * send methods first call isKakaoInstall, which scans the installed application list of Util's
 * main activity. sendMessage builds a plain text template, while sendMessageWithWebLink splits its
 * link and content arguments on the ^SEP^ marker and builds a feed template. The SDK reports send
 * results later through a callback, where failures are only logged.
 */
package com.elrivia.mainlib.sns.kakao;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.util.helper.log.Logger;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class KakaoTalkLink {

    /**
     * A non-empty title goes in brackets on its own line before the content: sTitle "Notice" and
     * sContent "Hello" give "[Notice]\nHello". A null or empty title sends the content alone.
     */
    public static void sendMessage(final String sTitle, final String sContent, final String sImagePath, final Activity activity) {
        if(isKakaoInstall()) {
            String sSendMessage = "";
            if (sTitle != null && !sTitle.equals("")) {
                sSendMessage = "[" + sTitle + "]\n";
            }
            sSendMessage += sContent;

            // The template's link carries empty execution parameters for both platforms, and the
            // button title is fixed text.
            TextTemplate params = TextTemplate.newBuilder(
                    sSendMessage,
                    LinkObject.newBuilder()
                            .setAndroidExecutionParams("")
                            .setIosExecutionParams("")
                            .build())
                    .setButtonTitle("eFriend Smart 해외선물로 이동")
                    .build();

            // sendDefault returns at once and the outcome arrives later in this callback; only a
            // failure leaves a trace, as an error log of the ErrorResult.
            KakaoLinkService.getInstance().sendDefault(activity, params, new ResponseCallback<KakaoLinkResponse>() {
                @Override
                public void onFailure(ErrorResult errorResult) {
                    Logger.e(errorResult.toString());
                }

                @Override
                public void onSuccess(KakaoLinkResponse result) {
                    // 템플릿 메시지 전송에 성공한 경우
                }
            });
        } else {
            // This dialog is built on Util's main activity rather than the activity argument;
            // cancel only dismisses it.
            MessageDialog dialog = new MessageDialog(Util.getMainActivity());
            dialog.setMessage("카카오톡이 설치되어 있지 않습니다.\n" + "설치하시겠습니까?");
            dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The market: URI asks the store app for the KakaoTalk package page, and the
                    // dialog is dismissed once that activity has been started.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
                    Util.getMainActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Both sWebLink and sContent must contain the ^SEP^ marker, and the first two pieces of each
     * split are read, so each needs at least two pieces. Example: sWebLink "Open^SEP^<url>" gives
     * button label "Open" and target <url>; sContent "Head^SEP^Body" gives card text "Head" with
     * description "Body".
     */
    public static void sendMessageWithWebLink(final String sTitle, final String sContent, final String sWebLink, final Activity activity) {
        if(isKakaoInstall()) {
            ArrayList<String> arrLink = null;
            ArrayList<String> arrContent = null;

            if(sWebLink != null && !sWebLink.equals("") && sWebLink.contains("^SEP^")) {
                arrLink = Util.split(sWebLink, "^SEP^");
            }

            if(sContent != null && !sContent.equals("") && sContent.contains("^SEP^")) {
                arrContent = Util.split(sContent, "^SEP^");
            }

            // A null or empty argument, or one without the marker, leaves its list null; the user
            // then sees a failure toast and nothing is sent.
            if(arrLink == null || arrContent == null) {
                Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "KAKAO 메시지 보내기 실패", "");
                return;
            }

            // Content piece 0 is the first argument of the content builder and sTitle the second.
            // Link piece 1 is the mobile web URL for both the card and its single button, and link
            // piece 0 is the button's label.
            FeedTemplate params = FeedTemplate
                    .newBuilder(ContentObject.newBuilder(arrContent.get(0),
                            sTitle,
                            LinkObject.newBuilder()
                                    .setMobileWebUrl(arrLink.get(1))
                                    .build())
                            .setDescrption(arrContent.get(1))
                            .build())
                    .addButton(new ButtonObject(arrLink.get(0),
                            LinkObject.newBuilder()
                                    .setMobileWebUrl(arrLink.get(1))
                                    .build()
                    ))
                    .build();

            KakaoLinkService.getInstance().sendDefault(activity, params, new ResponseCallback<KakaoLinkResponse>() {
                @Override
                public void onFailure(ErrorResult errorResult) {
                    Logger.e(errorResult.toString());
                }

                @Override
                public void onSuccess(KakaoLinkResponse result) {
                    // 템플릿 메시지 전송에 성공한 경우
                }
            });
        } else {
            // Same install prompt as in sendMessage.
            MessageDialog dialog = new MessageDialog(Util.getMainActivity());
            dialog.setMessage("카카오톡이 설치되어 있지 않습니다.\n" + "설치하시겠습니까?");
            dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
                    Util.getMainActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns true as soon as any installed package name contains the KakaoTalk package id as a
     * substring, so a longer name that includes the id also counts. Any exception, including one
     * raised while looking up the main activity, is swallowed and the method returns false.
     */
    public static boolean isKakaoInstall() {
        boolean bInstall = false;
        try {
            PackageManager packageManager = Util.getMainActivity().getPackageManager();
            // Flag 0 asks for the plain application list with no extra metadata.
            List<ApplicationInfo> listInfo = packageManager.getInstalledApplications(0);

            int nSize = listInfo.size();
            for(int i = 0; i < nSize; i++) {
                if(listInfo.get(i).packageName.indexOf("com.kakao.talk") != -1) {
                    bInstall = true;
                    break;
                }
            }
        } catch (Exception e) { }

        return bInstall;
    }

}
