/*
 * Finishes the job with ERR_NONE as soon as it begins. The device check runs only when
 * requestDeviceFilter is called. That method picks a device key and a key type, stores both, packs
 * them into fixed-width fields and sends the request, with this object as the data link. The reply
 * goes to onRequestData. Code "00" finishes the job; any other code shows a dialog that can only
 * terminate the app. A timeout, system error or system warning opens a single retry dialog that
 * either resends the request or terminates the app.
 */
package com.elrivia.mainlib.job;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.util.DataBuilder;
import com.elrivia.corelib.security.CertManager;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.job.base.JobBase;

public class JobDevServerDeviceFilter extends JobBase implements ITranDataLink
{
	/**
	 * TR code used for the request and also shown in the retry dialog's message.
	 */
	public static final String			TR_FILTERDEV = "HMCM300010T0";
	
	/**
	 * Static, so one retry dialog at most is shared by all instances; null means none is showing.
	 */
	private static MessageDialog		dlgRetry = null;
	
	/**
	 * Kept so the rejection dialog can show the key that was sent.
	 */
	public String	msUNIQKey = null;									// 사용자 UNIQ KEY
	public String	msKeyGbn  = null;									// 사용자 UNIQ KEY 타입
	
	@Override
	public void onCreate()
	{
		
	}
	
	@Override
	public void onBegin()
	{
		notifyJobFinished( JobError.ERR_NONE );		// 무조건 성공 처리
	}
	
	@Override
	public void onEnd()
	{
		
	}
	
	
	public void requestDeviceFilter()
	{
		String		uniqKey = null;
		String		keyGbn  = null;

		// Above API 28 the device ID is not read, and the empty key forces the MAC-address
		// fallback below.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P)		// SystemUtil.getDeviceId() OVER ANDROID 9
		{
			uniqKey = "";
		}
		else
		{
			uniqKey = SystemUtil.getDeviceId();
		}
		
		if( uniqKey.trim().equals("") )									// 빈 값이면 MAC 주소 사용
		{
			uniqKey = SystemUtil.getMacAddress();
			keyGbn  = "2";
		}
		else
		{
			keyGbn  = "1";
		}
		
		// An empty or all-zero MAC resets the type to "1". For "000000000000" the next step then
		// switches to the Android ID with type "9". For an empty MAC the empty key is sent with
		// type "1".
		if( uniqKey.trim().equals("") || uniqKey.trim().equals("000000000000") )
		{
			keyGbn  = "1";
		}
					
		// 값이 000000000000 이면 Android ID 사용
		if(  uniqKey.trim().equals("000000000000") && keyGbn.equals("1") )
		{
			uniqKey = CertManager.getAndroidId( this.getContext(), false );
			keyGbn  = "9";
		}
		
		this.msUNIQKey = new String( uniqKey );
		this.msKeyGbn  = new String( keyGbn );
		
		// TR 데이터 Build
		DataBuilder		dataBuilder = new DataBuilder(280);
		
		dataBuilder.setAttrUse(true);

		dataBuilder.setStringNE("S", 1);		// GUBN
		dataBuilder.setStringNE(keyGbn, 1);		// UNIQID_GUBN
		dataBuilder.setStringNE(uniqKey, 128);	// UNIQID
		dataBuilder.setStringNE("", 128);		// MEDIA_ECT
		dataBuilder.setStringNE("", 8);			// ADDR
		dataBuilder.setStringNE("", 8);			// PRIN_HJ
		
		RequestTranInfo		sendData = new RequestTranInfo();
		// Registering this object routes the reply, timeout and error callbacks back to this
		// class.
		sendData.setTranDataLink(this);
		sendData.setTrCode(TR_FILTERDEV);
		sendData.setEncrypt(true);
		sendData.setServerDest("H");
		sendData.setDataMode(".func");
		sendData.setReqData(dataBuilder.getBuffer());
		
		NetSessionStandAlone.requestData(sendData);
		return;
	}

	@Override
	public void onReleaseData(int nRequestId)
	{

	}

	@Override
	public void onRequestData(RequestTranData infoData)
	{
		DataBuilder		dataBuilder = new DataBuilder(infoData.getData(), infoData.getDataLength());
		dataBuilder.setAttrUse(false);
		// Seeks with offset 280, which matches the request buffer size, before reading the
		// two-character response code.
		dataBuilder.seek(280, 1);
		
		String RESPONSE_CODE = dataBuilder.getStringNE(2).trim();		// 응답코드
		
		// 00이면 성공
		if( RESPONSE_CODE.equals("00") )
		{
			notifyJobFinished( JobError.ERR_NONE );
		}
		else
		{
			String msg1 = "KEY=[" + this.msUNIQKey + "]\n";
			
			final AlertDialog.Builder adlgBuilder = new AlertDialog.Builder(this.getContext());
			adlgBuilder.setTitle( SystemUtil.getAppNameKor() );
			adlgBuilder.setMessage("개발계에 등록된 기기가 아닙니다.\n등록 후 이용해주세요.\n" + msg1);
			adlgBuilder.setCancelable(false);
			adlgBuilder.setNeutralButton("종료", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// exit app
					SmartBaseActivity.getInstance().terminateApp();
				}
			});
			adlgBuilder.create().show();
		}
		
		return;
	}

	@Override
	public void onRequestTimeout(int nRequestId)
	{
		// A timeout, like a system error or warning, goes through the same single-instance retry
		// dialog.
		showRetryDialog();
	}

	@Override
	public void onMessageData(MessageDataInfo msgDataInfo)
	{

	}

	@Override
	public void onSystemError(MessageDataInfo msgDataInfo)
	{
		showRetryDialog();
	}

	@Override
	public void onSystemWarning(MessageDataInfo msgDataInfo)
	{
		showRetryDialog();
	}

	private void showRetryDialog()
	{
		// Blocks a second dialog when several failures arrive before the user answers.
		if (dlgRetry != null)
		{
			return;
		}
		
		dlgRetry = new MessageDialog(this.getContext());
		dlgRetry.setTitle( SystemUtil.getAppNameKor() );
		dlgRetry.setMessage(TR_FILTERDEV + " TR호출 실패, 계속 진행하시겠습니까?");
		dlgRetry.setPositiveButton("계속 진행", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (dialog != null)
				{
					// The request is resent and dlgRetry is cleared, so a later failure can open a
					// new dialog.
					requestDeviceFilter();
					dlgRetry = null;
				}
			}
		});
		dlgRetry.setNegativeButton("종료", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dlgRetry = null;
				// exit app
				SmartBaseActivity.getInstance().terminateApp();
			}
		});
		dlgRetry.show();
	}

}
