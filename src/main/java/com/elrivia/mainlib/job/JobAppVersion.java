/*
 * Checks the installed app version with the server and decides whether startup continues, an
 * update is offered, or the app exits. onBegin calls requestAppVersion, which sends device and
 * version fields and keeps the returned request ID. The inner tranDataLink listener acts only on
 * callbacks carrying that ID. It parses the reply, stores notice and certificate-error flags in
 * LinkData, and shows a dialog chosen by the update type and force flag. Continuing sends a
 * message through JobProcessManager. Updating sends 17 with the install URL, and exiting sends 5,
 * both to SmartBaseActivity. procMsgFromHandler finishes the job with the received message code.
 */
package com.elrivia.mainlib.job;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.net.util.DataBuilder;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.job.base.JobBase;

/**
 * 앱 버전정보를 조회하는 업무
 * 
 */
public class JobAppVersion extends JobBase {
	/** 버전 조회 요청 ID */
	public int m_nTranIdAppVersion = -1;
	/**
	 * Filled from the reply and read by the update buttons' click handlers, which send it with
	 * message 17.
	 */
	String LINK_URL_INSTALL = ""; // 웹 설치 경로
	
	/** 앱 버전정보조회 */
	public void requestAppVersion() {

		// (e)sv_code sv_version phone_model phone_os_version mac_address db_version app_download_url

		// 사용할 데이터 항목들
		byte[] sendData = null;

		// 데이터를 생성한다.

		DataBuilder builder = new DataBuilder(79);
		// The seven fields below total 7+8+20+10+12+3+12 = 72 bytes. The buffer is 79, seven bytes
		// more, with attribute use on.
		builder.setAttrUse(true);
		builder.setString(SystemUtil.MTS_HANKOOK_MEDIA_SCREEN, 7);
		// The numeric version code is turned into a string and written into an 8-byte field.
		builder.setString(""+SystemUtil.getAppVersionCode(), 8);  // version code 
		builder.setString(LinkData.getData(LinkDataInfo.DEVICE_MODEL), 20);
		builder.setString(LinkData.getData(LinkDataInfo.OS_VERSION), 10);
		builder.setString(LinkData.getData(LinkDataInfo.MAC_ADDRESS), 12);
		builder.setString("", 3);
		builder.setString("", 12);
		sendData = builder.getBuffer();

		// 요청을 위한 데이터를 설정한다.
		RequestTranInfo infoTr = new RequestTranInfo();
		// tranDataLink is an instance field, so it is already set when this method runs from
		// onBegin.
		infoTr.setTranDataLink(tranDataLink);
		infoTr.setTrCode("HPDB543802C1");
		infoTr.setEncrypt(true);
		infoTr.setServerDest("H");
		infoTr.setDataMode(".func");
		infoTr.setReqData(sendData);
		// Kept so each callback in tranDataLink can ignore replies and errors for other requests.
		m_nTranIdAppVersion = NetSessionStandAlone.requestData(infoTr);
		// The send failed, so no callback will come. The user picks between continuing (message 3)
		// and exiting (message 5). Cancelling counts as continuing.
		if (m_nTranIdAppVersion < 0) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
			alert.setTitle("알림");
			alert.setMessage(
					"eFriend Smart 해외선물 버전 조회 중 오류가 발생하였습니다. 계속 진행하시겠습니까?");
			alert.setPositiveButton("계속 진행",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							JobProcessManager.getInstance().sendMessage(
									3, 0, 0);
						}
					});

			alert.setNegativeButton("종료",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

							SmartBaseActivity
									.getInstance()
									.sendMessage(
											5,
											0, 0);
						}
					});

			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					JobProcessManager.getInstance().sendMessage(
							3, 0, 0);
				}
			});

			alert.create().show();
		}

	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onBegin()
	{
		requestAppVersion();
	}

	@Override
	public void onEnd() {
	}

	@Override
	public void procMsgFromHandler(int msgWhat, int msgArg1)
	{
		// Any code that reaches this handler finishes the job with that code as the result.
		notifyJobFinished(msgWhat);
	}

	/**
	 * Handles every network callback for the version request. Data, error and timeout callbacks
	 * act only when the request ID matches m_nTranIdAppVersion.
	 */
	public ITranDataLink tranDataLink = new ITranDataLink()
	{
		public void onRequestData(RequestTranData infoData)
		{
			if (infoData.getRqID() == m_nTranIdAppVersion)
			{
				DataBuilder builder = new DataBuilder(infoData.getData(), infoData
						.getDataLength());
				
				// Moves past the first 79 bytes, the same length as the request block, to reach
				// the reply fields.
				builder.seek(79, 1);
				

				
				// 조회구분
				String app_update = builder.getString(1); // 1. 업데이트 권장, 2.업데이트 필수
				// Each reply field is followed by a one-byte step, so every read is paired with
				// seek(1, 1).
				builder.seek(1, 1);
				// 강제업데이트여부
				String force_yn = builder.getString(1);
				builder.seek(1, 1);
				// 설치파일 웹 경로
				LINK_URL_INSTALL = builder.getString(256).trim();
				builder.seek(1, 1);
				// 메시지
				String msg = builder.getString(2048).trim();
				builder.seek(1, 1);  
				
				// 이후 필드들은 LinkData에 저장한다.
				LinkData.setData( "&LOGIN_NOTI_YN", builder.getString( 1 ) );
				builder.seek( 1, 1 );  
				
				// The notice values are stored without trim(), unlike the message and URL above,
				// so any padding in the 2048- and 256-byte fields is kept.
				LinkData.setData( "&LOGIN_NOTI_MSG", builder.getString( 2048 ) );
				builder.seek( 1, 1 );  
				
				LinkData.setData( "&LOGIN_NOTI_URL", builder.getString( 256 ) );
				builder.seek( 1, 1 );
				
				LinkData.setData( "&VCCN_SKIP_YN", builder.getString( 1 ) );
				builder.seek( 1, 1 );
				
				LinkData.setData( "&ANT_TMPR_SKIP_YN", builder.getString( 1 ) );
				builder.seek( 1, 1 );
				
				LinkData.setData( "&JCD_VER_SKIP_YN", builder.getString( 1 ) );
				builder.seek( 1, 1 );
				
				LinkData.setData( "&SCR_VER_SKIP_YN", builder.getString( 1 ) );
				builder.seek( 1, 1 );
			
				// 인증 오류 여부 [START]
				LinkData.setData( "&PUB_CERT_ERR_YN", builder.getString( 1 ) );
				builder.seek( 1, 1 );  
				
				LinkData.setData( "&BIO_CERT_ERR_YN", builder.getString( 1 ) );
				builder.seek( 1, 1 );  
				
				LinkData.setData( "&PRV_CERT_ERR_YN", builder.getString( 1 ) );
				builder.seek( 1, 1 );
				// 인증 오류 여부 [END]
             
				try{
					// A non-numeric update type throws NumberFormatException, which is handled by
					// the catch block and decided by force_yn alone.
					switch(Integer.parseInt(app_update))
					{
						case 0:
							// Only an exact "N" counts as not forced. A blank, lowercase or any
							// other value takes the else branch.
							if (force_yn.equals("N"))
							// 계속 진행
							{
								JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_APP_VERSION,0,0);
							}
							else
							// 설치
							{
								// Type 0 with force set offers only an update button. Cancelling
								// sends 5, the same code the exit (종료) buttons send.
								AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
								alert.setTitle("알림");
								alert.setMessage("앱스토어에서 최신 앱으로 업데이트 하셔야만 실행이 가능합니다.");
								alert.setNeutralButton("업데이트",new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog,	int which) 
									{
										dialog.dismiss();
										SmartBaseActivity.getInstance().sendMessage(17,0,0,LINK_URL_INSTALL);
									}
								});
								alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) 
									{
										dialog.dismiss();
										SmartBaseActivity.getInstance().sendMessage(5,0,0);
									}
								});
								alert.create().show();
							}
							
							break;
						// Type 1 always allows continuing. Force "N" shows the message with a
						// continue button only; otherwise update and continue are both offered.
						case 1: // 1.업데이트 권장
							if (force_yn.equals("N"))
							// 계속 진행
							{
								AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
								alert.setTitle("알림");
								alert.setMessage(msg);
								alert.setNeutralButton("계속 진행",new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog,	int which) 
									{
										dialog.dismiss();
										JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_APP_VERSION,0,0);
									}
								});
								alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) 
									{
										dialog.dismiss();
										JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_APP_VERSION,0,0);
									}
								});
								alert.create().show();
							}
							else 
							// 설치, 계속 진행
							{
								AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
								alert.setTitle("알림");
								alert.setMessage(msg);
								alert.setPositiveButton("업데이트",new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog,	int which) 
									{
										dialog.dismiss();
										// The update path sends 17 with the install URL, and the
										// job is not continued from this dialog.
										SmartBaseActivity.getInstance().sendMessage(17,0,0,LINK_URL_INSTALL);
									}
								});
								alert.setNegativeButton("계속 진행",new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog,	int which) 
									{
										dialog.dismiss();
										JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_APP_VERSION,0,0);
									}
								});
								alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) 
									{
										dialog.dismiss();
										JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_APP_VERSION,0,0);
									}
								});
								alert.create().show();
							}
							
							break;
						// Type 2 never continues. Force "N" offers only exit; otherwise the user
						// picks update (17) or exit (5), and cancelling exits.
						case 2: // 2.업데이트 필수
							if (force_yn.equals("N"))
							// 종료
							{
								AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
								alert.setTitle("알림");
								alert.setMessage(msg);
								alert.setNeutralButton("종료",new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog,	int which) 
									{
										dialog.dismiss();
										SmartBaseActivity.getInstance().sendMessage(5,0,0);
									}
								});
								alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
									
									@Override
									public void onCancel(DialogInterface dialog) 
									{
										dialog.dismiss();
										SmartBaseActivity.getInstance().sendMessage(5,0,0);
									}
								});
								alert.create().show();
							}
							else
							// 설치, 종료
							{
								AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
								alert.setTitle("알림");
								alert.setMessage(msg);
								alert.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										SmartBaseActivity.getInstance().sendMessage(17, 0,0,LINK_URL_INSTALL);
									}
								});
								alert.setNegativeButton("종료",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,	int which) 
											{
												dialog.dismiss();
												SmartBaseActivity.getInstance().sendMessage(5,0, 0);
											}
										});
								alert.setOnCancelListener(new DialogInterface.OnCancelListener()
								{
									@Override
									public void onCancel(DialogInterface dialog) 
									{
										dialog.dismiss();
										SmartBaseActivity.getInstance().sendMessage(5,0,0);
									}
								});
								alert.create().show();
							}
							
							break;
						// Any other numeric type, such as 3 or -1, continues with no dialog.
						default:
							JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_APP_VERSION,0,0);
							break;
					}	
				} catch(Exception e) {
					// force_yn was read before the switch, so it is set here. "N" continues
					// silently; any other value asks whether to continue or exit.
					if (force_yn.equals("N")) // 계속 진행
					{
						JobProcessManager.getInstance().sendMessage(
								3,0, 0);
					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								getContext());
						alert.setTitle("알림");
						alert.setMessage("eFriend Smart 해외선물 버전 조회 중 오류가 발생하였습니다. 계속 진행하시겠습니까?");
						alert.setPositiveButton("계속 진행",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

										JobProcessManager.getInstance().sendMessage(
												3,
												0, 0);
									}
								});

						alert.setNegativeButton("종료",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
	
										SmartBaseActivity.getInstance().sendMessage(5, 0,0);
									}
								});

						alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
								JobProcessManager.getInstance().sendMessage(
										3,
										0, 0);
							}
						});

						alert.create().show();
					}
				}
			}

		}

		// Warnings are ignored: no dialog is shown and no message is sent.
		@Override
		public void onSystemWarning(MessageDataInfo mdInfo) {
			
			
			
		}

		@Override
		public void onSystemError(MessageDataInfo mdInfo) {
			
			
			// Errors for other request IDs are ignored. For this request the user chooses continue
			// (3) or exit (5), and cancelling counts as continuing.
			if (m_nTranIdAppVersion == mdInfo.getRqID()) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
				alert.setTitle("알림");
				alert.setMessage(
						"eFriend Smart 해외선물 버전 조회 중 오류가 발생하였습니다. 계속 진행하시겠습니까?");
				alert.setPositiveButton("계속 진행",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								JobProcessManager.getInstance().sendMessage(
										3,
										0, 0);
							}
						});

				alert.setNegativeButton("종료",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								SmartBaseActivity.getInstance().sendMessage(5, 0,0);
							}
						});

				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						JobProcessManager.getInstance().sendMessage(
								3, 0, 0);
					}
				});

				alert.create().show();
			}

		}

		@Override
		public void onRequestTimeout(int arg0) {
			
			
			// Same choice as for a system error, shown only when the timed-out ID is this
			// request's.
			if (m_nTranIdAppVersion == arg0)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
				alert.setTitle("알림");
				alert.setMessage(
						"eFriend Smart 해외선물 버전 조회 중 오류가 발생하였습니다. 계속 진행하시겠습니까?");
				alert.setPositiveButton("계속 진행",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								JobProcessManager.getInstance().sendMessage(
										3,
										0, 0);
							}
						});

				alert.setNegativeButton("종료",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								SmartBaseActivity.getInstance().sendMessage(5, 0,0);
							}
						});

				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						JobProcessManager.getInstance().sendMessage(
								3, 0, 0);
					}
				});

				alert.create().show();
			}
			
		}

		@Override
		public void onMessageData(MessageDataInfo mdInfo) {
			// Message data and release notices need no handling for this request.
			return;
		}

		public void onReleaseData(int rqId)
		{
			return;
		}
		
	};
	
}
