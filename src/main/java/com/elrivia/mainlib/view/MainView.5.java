package com.elrivia.mainlib.view;

import android.content.DialogInterface;
import android.os.Build;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.lanvatix.engine.net.util.DataBuilder;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.control.CtlWebView;
import com.elrivia.corelib.control.MaskInfo;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.StringUtil;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.FormPopup;
import com.elrivia.corelib.view.dialog.EmerDialog;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.view.data.LoginScreenInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.meltelix.lib.__String;

public class MainView extends FrameLayout implements IMainViewInterface
, LanvaTixHttpClient.ISMHttpClientListner
{
	private static LoginScreenInfo ms_infoScreen = null;
	private ViewManager m_mgrView = null;

	@Override
	public void postLinkData(String sKey, String sValue, FormManager sendForm)
	{
		m_mgrView.postLinkData(sKey, sValue, sendForm);
	}

	@Override
	public void triggerEvent(String sFormName, String sEventName, String sParam)
	{
		m_mgrView.triggerEvent(sFormName, sEventName, sParam);
	}

	@Override
	public void setViewLayerType(View v,  int nLayerType)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			switch (nLayerType) {
			case 2:
				v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				break;
			case 1:
				v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				break;
			default:
				v.setLayerType(View.LAYER_TYPE_NONE, null);
				break;
			}
		}
	}

	public static void setLoginScreenInfo(LoginScreenInfo infoScreen)
	{
		ms_infoScreen = infoScreen;
	}

	public static LoginScreenInfo getLoginScreenInfo()
	{
		return ms_infoScreen;
	}

	@Override
	public int getCaptionBarHeight() {
		return CaptionView.LAYOUT_HEIGHT;
	}
	
	@Override
	public int getMenuBarHeight() {
		return BottomMenuView.LAYOUT_HEIGHT;
	}

	public void showStartScreen()
	{
		if (m_mgrView != null) {
			closeAllSubView();
			String sStartupScreen = ConfigUtil.getCurrentStartScreen();
			m_mgrView.openScreen(sStartupScreen, "", null, true);
		}
	}

	public void fileUpload(int nType, File file)
	{
		HttpURLConnection httpConn = null;

		final boolean bIsCanceled = nType == 1;

		boolean attached = true;
		String fileName = "";
		String errorM = "";

		if (null == file) {
			if (bIsCanceled == true)
				errorM = "CANCEL";
			attached = false;
			sendFileUploadResult(attached, fileName, errorM);
			return ;
		}
		
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		StringBuffer sb = new StringBuffer();
		boolean ok = false;
		try
		{
			URL url = new URL("https://upload.example/Storage/uploadhtm_t.do");
			httpConn = (HttpURLConnection)url.openConnection();
			// HTTP Setting
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true); // POST
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Connection", "Keep-Alive");
			httpConn.setRequestProperty("Content-Type", "multipart/form-data;"+"boundary="+"*****");

			String strFileNm = "filename";
			String strFormDiv = "mobileForm";
			String strFileDiv = "filename";

			// 로컬 시스템의 파일을 읽습니다.
			FileInputStream fileInputStream = new FileInputStream(file);

			// 파일을 써야하기 때문에 통신 출력 오브젝트를 열어놓습니다.
			DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());

			// Set '--' + BOUNDARY
			dos.writeBytes("--" + "*****" + "\r\n");
			String strVal = "Content-Disposition: form-data; name=\"formdiv\"" + "\r\n";
			strVal += ("\r\n");
			strVal += (strFormDiv + "\r\n");
			dos.writeBytes(strVal);

			dos.writeBytes("--" + "*****" + "\r\n");
			strVal = "Content-Disposition: form-data; name=\"filediv\"" + "\r\n";
			strVal += ("\r\n");
			strVal += (strFileDiv + "\r\n");
			dos.writeBytes(strVal);

			dos.writeBytes("--" + "*****" + "\r\n");
			strVal = "Content-Disposition: form-data; name=\"filepath\"" + "\r\n";
			strVal += ("\r\n");
			strVal += ("help/customerSound/" + "\r\n");
			dos.writeBytes(strVal);

			dos.writeBytes("--" + "*****" + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; name=\"" + strFileNm + "\";filename=\""
					+ file.getName() + "\"\r\n");
			dos.writeBytes("\r\n");

			int maxBufferSize = 1024 * 1024;
			int bytesAvailable = fileInputStream.available();
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);

			byte[] buffer = new byte[bufferSize];
			int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

			while (bytesRead > 0) {
				// write file
				dos.write(buffer, 0, bufferSize);
				bytesAvailable = fileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);

				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}

			dos.writeBytes("\r\n");
			dos.writeBytes("--" + "*****" + "--" + "\r\n");
			fileInputStream.close();

			dos.flush();
			dos.close();

			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),"UTF-8"));
				String line;
				while((line = in.readLine()) != null) {
					sb.append(line);
				}
				in.close();

				ok = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			httpConn.disconnect();
		}

		if(ok)
		{
			String strVal2 = sb.toString();
			if(strVal2 != null && strVal2.length() != 0)
			{
				if(strVal2.indexOf("history.go(-1)") > -1) {
					int nStart = 7 + strVal2.indexOf("history.go(-1)");
					int nIdx = strVal2.indexOf(");")-1;
					errorM = strVal2.substring(nStart, nIdx);

					attached = false;
				}
				else {
					int nStart2 = 10 + strVal2.indexOf("&filename=");
					int nIdx2 = strVal2.indexOf("\";");
					fileName = strVal2.substring(nStart2, nIdx2);
				}
			}
		}
		else
		{
			attached = false;
		}
		sendFileUploadResult(attached, fileName, errorM);
	}
	private String REQUEST_FILEUPLOAD_FUNCTION;
	public void sendFileUploadResult(boolean attached, String fileName, String errorM)
	{
		if (getViewManager() == null)
			return;

		FormPopup root = getViewManager().getLastFormPopup();
		if (root == null)
			return;

		FormManager mgr = root.getFormManager();
		if (mgr == null)
			return;
		mgr.removeWaitCursor();
		
		CtlWebView cWebView = mgr.getControlManager().findWebView();
		if (cWebView == null)
			return;
		if (fileName == null || fileName.equals(""))
			fileName = " ";
		if (errorM == null || errorM.equals(""))
			errorM = " ";

		// rpc명에 컬럼수 3 (:)로 넘깁니다.
		String sData = REQUEST_FILEUPLOAD_FUNCTION + "`" + (attached?"Y":"N") + ":" + fileName + ":" + errorM;
		cWebView.setJavaScript(sData);
	}

	public boolean m_isAutoLoginProcessing;
	public void setAutoLoginProcess(boolean bSet)
	{
		m_isAutoLoginProcessing = bSet;
	}
	public boolean getAutoLoginProcess()
	{
		return m_isAutoLoginProcessing;
	}

	public MessageDialog m_dlgMessage;
	public void dismissLoginErrorMessage()
	{
		if(m_dlgMessage != null && m_dlgMessage.isShowing())
			m_dlgMessage.dismiss();
		m_dlgMessage = null;
	}
	
	public void processAutoLoginError(String sMessage)
	{
		if (getViewManager() != null && getViewManager().getMainFormManager() != null)
			getViewManager().getMainFormManager().removeWaitCursor(); 
		
		if(m_dlgMessage != null && m_dlgMessage.isShowing())
			m_dlgMessage.dismiss();
		m_dlgMessage = null;

		m_dlgMessage = new MessageDialog(SmartBaseActivity.getInstance());
		m_dlgMessage.setTitle("자동 로그인");
		m_dlgMessage.setMessageGravity(Gravity.CENTER);
		m_dlgMessage.setMessage(sMessage);

		m_dlgMessage.setNeutralButton("확인",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int which)
					{
						dlg.dismiss();
						SmartBaseActivity.getInstance().sendMessage(199, 1, 0);
						String sStartupScreen = ConfigUtil.getCurrentStartScreen();
						MainView.getInstance().openScreen(MainMenuItem.LOGIN_SCREENNO,sStartupScreen);
					}
				});
		
		m_dlgMessage.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				SmartBaseActivity.getInstance().sendMessage(199, 1, 0);
				String sStartupScreen = ConfigUtil.getCurrentStartScreen();
				MainView.getInstance().openScreen(MainMenuItem.LOGIN_SCREENNO,sStartupScreen);
			}
		});
		m_dlgMessage.show();
	}
	
	//##=================================================================================================
	// 실시간(이중접속)
	public void processRealDual(RequestRealData realDual) {
		if (realDual.getData() == null || realDual.getDataLength() <= 0)
			return;
		
		DataBuilder rd = new DataBuilder(realDual.getData(), realDual.getDataLength());
		String sDate    = rd.getString(8);
		String sType    = rd.getString(1);
		String sMinute  = rd.getString(1);
		String sID      = rd.getString(36).trim();
		String sIP      = rd.getString(15);
		String sMessage = __String.toString(rd.getBytes(realDual.getDataLength()-61)).trim();
		
		if ( sType.equals("8") ) {
			if ( SessionInfo.getClientUniqID().equals("")) 
				return;
			
			if ( SessionInfo.getClientUniqID().equals(sID)) 
				return;
			
			String sAlertMessage = "";
			if ( sIP.indexOf(".") > 0 )
				sAlertMessage = String.format("IP[%s]의 [%s]에서 동일한 ID로 접속하였습니다.", sIP, sMessage);
			else
				sAlertMessage = String.format("[%s]에서 동일한 ID로 접속하였습니다.", sMessage);
			
			if ( LinkData.getData("&DUP_CONN_MSG_SET").trim().equals("1") ) {
				
				Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", sAlertMessage, "");
			}
		} else if (sType.equals("7")) {
			
			if ( SessionInfo.getClientUniqID().equals("")) 
				return;
			
			if ( SessionInfo.getClientUniqID().equals(sID)) 
				return;
			
			String sAlertMessage = "";
			if ( sIP.indexOf(".") > 0 )
				sAlertMessage = String.format("IP[%s]의 [%s]에서 동일한 ID 접속으로 인해 eFriend Smart 해외선물이 로그아웃됩니다.\n\n동시 접속 사용을 원하시면 환경설정 - 동일ID 동시접속 설정을 이용하시기 바랍니다.", sIP, sMessage);
			else
				sAlertMessage = String.format("[%s]에서 동일한 ID 접속으로 인해 eFriend Smart 해외선물이 로그아웃됩니다.\n\n동시 접속 사용을 원하시면 환경설정 - 동일ID 동시접속 설정을 이용하시기 바랍니다.", sMessage);
			
			
			MessageDialog dlg = new MessageDialog(SmartBaseActivity.getInstance());
			dlg.setTitle("이중접속");
			dlg.setMessageGravity(Gravity.CENTER);
			dlg.setMessage(sAlertMessage);
			dlg.setNeutralButton("확인",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int which) {
					dlg.dismiss();
					SmartBaseActivity.getInstance().startLogout(false, true);
				}
			});
			dlg.show();
		}
		rd.clearData();
	}
	
	//##=================================================================================================
	// 실시간(긴급메시지)
	public void processRealEmergencyMsg(RequestRealData realEmergencyMsg) {
		if (realEmergencyMsg.getData() == null || realEmergencyMsg.getDataLength() <= 0)
			return;
		
		DataBuilder rd = new DataBuilder(realEmergencyMsg.getData(), realEmergencyMsg.getDataLength());
		String sID        = rd.getString(20).trim();
		
		if ( !sID.equals(SystemUtil.MTS_HANKOOK_MEDIA_SCREEN)) {
			rd.clearData();
			return;
		}
		
		String sDate        = rd.getString(8);
		String sTime     	= rd.getString(6);
		String sTitle       = rd.getString(80);
		String sContent     = __String.toString(rd.getBytes(2000)).trim();
		rd.seek(1, 1);
		rd.seek(1, 1);
		boolean	isMask		= rd.getString(1).equals("1");

		String sMessage = __String.EMPTY_STRING;
		if (isMask) {
			MaskInfo mask = new MaskInfo();
			mask.setMaskInfo( "1,0,,,1,####/##/##,0,1,1,0,0" );
			if (!StringUtil.isEmpty(sDate)) {
				String sDateFmt = mask.getMaskData(sDate);
				mask.setMaskInfo( "1,0,,,1,##:##:##,0,1,1,0,0" );						
				sMessage = String.format("작성일자 : %s\n시간 : %s\n제목 : %s\n%s", sDateFmt, mask.getMaskData(sTime), sTitle, sContent);
			}
			
			new EmerDialog(getContext(), "긴급메시지", sMessage, new EmerDialog.ICloseInterface() {
				@Override
				public void onPopupClose() {
					openScreen("5120");
				}
			}).show();

			mask.clear();
		} else {
			String message = String.format("%s\n%s", sTitle, (!StringUtil.isEmpty(sContent) && sContent.length() > 50) ? sContent.substring(0, 50) : sContent);
			Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", message, "");
		}

		rd.clearData();
	}
	
	//##=================================================================================================
	// 실시간(긴급공지)
	public void processRealEmergency(RequestRealData realEmergency) {
		if (realEmergency.getData() == null || realEmergency.getDataLength() <= 0)
			return;
		
		DataBuilder rd = new DataBuilder(realEmergency.getData(), realEmergency.getDataLength());
		
		rd.seek(20, 1); // KIND         : C(20)
		String sID       	= rd.getString(7);
		
		rd.seek(8, 1);  // DATE         : C(8)
		String sTime       	= rd.getString(6);
		
		rd.seek(40, 1); // TITLE        : C(40)
		
		String sContent     = __String.toString(rd.getBytes(2000)).trim(); // CONTENT      : C(2000)  (내용)
		String sFlag        = rd.getString(1);
		
		if ( !sID.equals("*******") && !sID.equals(SystemUtil.MTS_HANKOOK_MEDIA_SCREEN))
			return;
		
		LinkData.setData("strStrConnect", sFlag);
		
		String sMessage = "";
		sMessage = "시간 : " + sTime.substring(0,2)+":"+sTime.substring(2,4)+":"+sTime.substring(4,6)+"\n\n"+sContent;
		EmerDialog emerDial = new EmerDialog(getContext(), "긴급공지", sMessage);
		emerDial.show();
		
		rd.clearData();
	}

	//##=================================================================================================
	// 실시간(긴급공지회원별)
	public void processRealEmergencyMember(RequestRealData realEmergencyMember) {
		if (realEmergencyMember.getData() == null || realEmergencyMember.getDataLength() <= 0)
			return;
		
		DataBuilder rd = new DataBuilder(realEmergencyMember.getData(), realEmergencyMember.getDataLength());
		
		String sID         	= rd.getString(20).trim();
		String sLength      = rd.getString(5).trim();
		String sSf         	= rd.getString(6).trim();
		rd.getString(1); // MESSAGE_KIND : C(1)
		
		int msgLength = realEmergencyMember.getDataLength() - (20+5+6+1);
		int realLength = 0;
		
		try {
			realLength = Integer.parseInt(sLength);
			
			if ( realLength < msgLength )
				msgLength = realLength;
			
		} catch (Exception e) {
			msgLength = realEmergencyMember.getDataLength() - (20+5+6+1);
		}
		
		String sContent     = __String.toString(rd.getBytes(msgLength)).trim();
		
		if ( !(sSf).startsWith("FT")) {
			return;
		}
		
		if ( Integer.parseInt(sLength) <= 0 ) {
			return;
		}
		
		if ( !LinkData.getData(LinkDataInfo.USER_ID).equals(sID)) {
			return;
		}
		
		String title = "";
		String message = "";

		String[] sArr = sContent.split("\r\n");
		if ( sArr.length < 0 )
			return;
		
		title = sArr[0];

		if ( sArr.length > 1 ) {
			if ( sArr[1].contains("<HTML>") || sArr[1].contains("<html>")) {
				for(int i = 1; i < sArr.length; i++) {
					message += sArr[i];
				}
			} else {
				message = "<html><head><style>body {scrollbar-face-color: #EAF2F6;scrollbar-shadow-color: #90A9BB;scrollbar-highlight-color: #90A9BB;scrollbar-3dlight-color: #EAF2F6;scrollbar-darkshadow-color: #EAF2F6;scrollbar-track-color: #FFFFFF;scrollbar-arrow-color: #4D555B;}</style></head><body bgcolor='#ffffff' topmargin='0' marginheight='0' leftmargin='2' marginwidth='2' oncontextmenu'return false'><pre style='font-size:9pt; color:black;'>\n";
				
				for(int i = 1; i < sArr.length; i++) {
					message += sArr[i] + "\n";
				}
				
				message += " \n"+"</pre></body></html>";
			}
		}
		
		EmerDialog emerDial = new EmerDialog(getContext(), title, message, true);
		emerDial.show();
		
		rd.clearData();
	}


}
