/*
 * Loads the user's account list from the server and refills the shared AccntManager with it.
 * onBegin calls requestAccountList, which builds a fixed-width request keyed by the stored user ID
 * and sends it with this object as the callback. onRequestData parses the reply into AccountInfo
 * records, then signals message 192 and finishes the job with 0. A send failure, a timeout, a
 * system error or a warning opens one retry dialog. Declining or cancelling it sends 193 and
 * finishes the job with -1.
 */
package com.elrivia.mainlib.job;

import android.content.DialogInterface;

import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.util.DataBuilder;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.job.base.JobBase;

/**
 * 계좌 목록 조회 업무
 * 
 */
public class JobAcctList extends JobBase implements ITranDataLink
{
	/*** 계좌 목록 조회 TR 코드 */
	public final static String TR_ACCOUNT_LIST = "TAC6850R";
	
	/**
	 * Static, so all instances share it: while it is non-null, later showRetryDialog calls show
	 * nothing. Each dialog handler clears it, so the next failure can build a new dialog.
	 */
	private static MessageDialog dlgRetry = null;
	
	/**
	 * 계좌 목록을 조회한다.
	 */
	public void requestAccountList()
	{
		// The manager is reset before sending and again when the reply arrives.
		AccntManager.getInstance().resetManager();
		
		// Buffer size equals the sum of the field widths written below: 8 + 4 + 2 + 200 + 200 =
		// 414.
		int nReq = 414;
		
		String sCANo = LinkData.getData(LinkDataInfo.USER_ID);
		
		// 데이터를 생성한다.
		DataBuilder builder = new DataBuilder(nReq);
		builder.setAttrUse(false);
		builder.setStringNE(sCANo, 8);
		builder.setStringNE("1101", 4);
		builder.setStringNE("00", 2);
		builder.setStringNE("", 200);
		builder.setStringNE("", 200);
		byte[] dataSend = builder.getBuffer();
		
		// 요청을 위한 데이터를 설정한다.
		RequestTranInfo infoTr = new RequestTranInfo();
		// This object receives onRequestData and the failure callbacks for the request.
		infoTr.setTranDataLink(this);
		infoTr.setTrCode(TR_ACCOUNT_LIST);
		infoTr.setEncrypt(true);
		infoTr.setServerDest("C");
		infoTr.setDataMode(".func");
		infoTr.setReqData(dataSend);
		int nRqID = NetSessionStandAlone.requestData(infoTr);
		// A negative ID means the request was not queued and no callback will arrive, so the retry
		// dialog is opened directly.
		if(nRqID < 0)
		{
			showRetryDialog();
		}
	}

	@Override
	public void onRequestData(RequestTranData infoData)
	{
		DataBuilder builder = new DataBuilder(infoData.getData(),infoData.getDataLength());
		builder.setAttrUse(false);
		// Moves past 414 bytes, the same length as the request block, to reach the 5-digit record
		// count.
		builder.seek(414,1);

		int nCount = builder.getInt(5);
		
		AccntManager mgr = AccntManager.getInstance();
		// Reset again so the manager holds only the records from this reply.
		mgr.resetManager();
		// Each record takes 8+2+60+60+5+60+5+60+1+2+1+1+60+4+40 = 369 bytes. With nCount = 3, the
		// loop reads 1107 bytes after the count.
		for(int ii = 0; ii < nCount; ii++)
		{
			AccountInfo item = new AccountInfo();
			item.m_sAccCANo = builder.getStringNE(8).trim();  // 고객카드번호
			item.m_sAccPRCD = builder.getStringNE(2).trim();  // 계좌종류코드
			item.m_sAccPRNAME = builder.getStringNE(60).trim();  // 계좌종류한글명
			item.m_sAccCAName = builder.getStringNE(60).trim();  // 주업무명
			item.m_sOpenORGCD = builder.getStringNE(5).trim();  // 개설점코드
			item.m_sOpenORGNM = builder.getStringNE(60).trim();  // 개설점명
			item.m_sAdminORGCD = builder.getStringNE(5).trim();  // 관리점코드
			item.m_sAdminORGNM = builder.getStringNE(60).trim();  // 관리점명
			item.m_sOverSeaAble = builder.getStringNE(1).trim();  // 외화가능여부
			item.m_sAbleRange = builder.getStringNE(2).trim();  // 거래가능구분
			item.m_sSmartAble = builder.getStringNE(1).trim();  // 증권계좌
			item.m_sCMA = builder.getStringNE(1).trim();  // CMA계좌
			item.m_sAccByName = builder.getStringNE(60).trim();  // 계좌통칭명
			// The 4-byte sequence must hold digits. Long.parseLong throws on blank or non-numeric
			// text.
			item.m_lAccSeq = Long.parseLong(builder.getStringNE(4).trim());  // 계좌 등록 순서
			builder.seek(40,1); // filler(40)
			mgr.addAccount(item);
		}
		
		TRACE.d(getClass().getSimpleName(), String.format("recv count=[%d]", nCount));

		// Success sends 192 and finishes with 0. The dialog's failure paths send 193 and finish
		// with -1.
		SmartBaseActivity.getInstance().sendMessage(192, 0, 0);
		notifyJobFinished(0);
	}

	@Override
	public void onRequestTimeout(int nRqID)
	{
		// A timeout, a system error and a warning all lead to the same retry dialog.
		showRetryDialog();
	}

	@Override
	public void onSystemError(MessageDataInfo arg0)
	{
		showRetryDialog();
	}

	@Override
	public void onSystemWarning(MessageDataInfo arg0)
	{
		showRetryDialog();
	}
	
	@Override
	public void onBegin() {
		
		requestAccountList ();

	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onEnd() {
	}
	
	@Override 
	public void onReleaseData(int arg0)
	{
		return;
	}
	
	@Override
	public void onMessageData(MessageDataInfo arg0)
	{
		return;
	}
	/**
	 * 조회 실패 시 재시도 여부를 묻는 대화상자를 띄운다.
	 */
	private void showRetryDialog()
	{
		if(dlgRetry == null)
		{
			dlgRetry = new MessageDialog(this.getContext());
			dlgRetry.setTitle(SystemUtil.getAppNameKor());
			dlgRetry.setMessage("계좌 목록 조회에 실패하였습니다. 재시도 하시겠습니까?");
			dlgRetry.setPositiveButton("예", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(dialog != null)
					{
						// dlgRetry is cleared before dismiss(), so the dismiss listener's identity
						// check fails and the job is not error-finished while it retries. If the
						// new request fails at once, a fresh dialog can be created.
						dlgRetry = null;
						requestAccountList ();
						dialog.dismiss();
					}
				}
			});
			dlgRetry.setNegativeButton("아니오", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Cleared before dismiss() so the dismiss listener skips its own error path.
					// Without this, 193 and notifyJobErrorFinished would run twice.
					dlgRetry = null;
					dialog.dismiss();
					
					SmartBaseActivity.getInstance().sendMessage(193, 0, 0);
					notifyJobErrorFinished(-1);
				}
			});
			dlgRetry.setOnCancelListener( new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Android dismisses a dialog after cancelling it. Clearing the field here
					// stops the dismiss listener from repeating 193 and the error finish.
					dlgRetry= null;
					SmartBaseActivity.getInstance().sendMessage(193, 0, 0);
					notifyJobErrorFinished(-1);
				}
			});
			dlgRetry.setOnDismissListener( new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// This matches only when the dialog closes while it is still the current one,
					// meaning no button or cancel handler cleared the field first.
					if(dlgRetry == dialog)
					{
						dlgRetry= null;
						SmartBaseActivity.getInstance().sendMessage(193, 0, 0);
						notifyJobErrorFinished(-1);
					}
				}
			});
			dlgRetry.show();
		}
	}
}
