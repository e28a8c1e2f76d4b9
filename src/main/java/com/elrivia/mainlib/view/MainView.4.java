package com.elrivia.mainlib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.security.CertManager;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.CaptionButtonItem;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.shared.data.OpenScriptInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.CtlCommon;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.FormPopup;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.dialog.CommonDialog.OpenCommonDialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainView extends FrameLayout implements IMainViewInterface, LanvaTixHttpClient.ISMHttpClientListner {
	// 마지막 뷰 오픈 시간이 지났는지 체크한다
	private static long m_nLastMenuTime = System.currentTimeMillis();
	public void runPopupWindow(int nPopupID) {
		// All open requests go through m_handlerProc, so they run on the handler's thread in the
		// order posted.
		Message msg = m_handlerProc.obtainMessage(29, nPopupID, 0);
		m_handlerProc.sendMessage(msg);
	}

	public void openScreen(String strScreenNo) {
		Message msg = m_handlerProc.obtainMessage(31, strScreenNo);
		m_handlerProc.sendMessage(msg);
	}
	
	public void openScreen(String strScreenNo, String strOpenData) {
		Bundle bundle = new Bundle();
		bundle.putString("SCREEN_NO", strScreenNo);
		bundle.putString("OPEN_DATA", strOpenData);
		
		Message msg = m_handlerProc.obtainMessage(33, bundle);
		m_handlerProc.sendMessage(msg);
	}

	public void openScreenByCaptionButton(CaptionButtonItem itemButton) {
		// 화면을 여는 버튼은 2초이내에 연속 호출하면 호출하지 않는다.

		if (itemButton.isOpenScreen()) {
			// The window is static, so it is shared by every MainView, and it starts at class
			// load: a screen-opening button tapped within 2000 ms of that is dropped too.
			if ( System.currentTimeMillis() - m_nLastMenuTime < 2000 ) {
				return;
			}

			// Only screen-opening buttons set the timestamp; other caption buttons are never
			// throttled and never start a new window.
			m_nLastMenuTime = System.currentTimeMillis();
		}
		
		Message msg = m_handlerProc.obtainMessage(32, itemButton);
		m_handlerProc.sendMessage(msg);
	}

	public void openScreenByMenuItem(MainMenuItem infoMenu) {
		if (infoMenu == null) {
			return;
		}
		// Uses the same message code as openScreen(String), so both paths open the screen the same
		// way.
		Message msg = m_handlerProc.obtainMessage(31, infoMenu.m_strScreenNo);
		m_handlerProc.sendMessage(msg);
	}
	
	public void openScreenPopupWithFileName(String strFileName, String strOpenData) {
		final OpenScriptInfo infoScript = new OpenScriptInfo();
		infoScript.m_nOpenType = 1;
		infoScript.m_strFileName = strFileName;
		infoScript.m_strOpenData = strOpenData;
		Message msg = m_handlerProc.obtainMessage(34, infoScript);
		m_handlerProc.sendMessage(msg);
	}

	// Message Handler Proc
	private final Handler m_handlerProc;

	public void onCreate() {
		// The user menu is refreshed only when a bottom menu view exists.
		if (m_mgrView.getBottomMenuView() == null) {
			return;
		}

		changeUserMenu();
	}
	
	/**
	 * MainView 운영에 필요한 세션관련 정보 갱신
	 */
	public void refreshSession() {
		m_mgrView.refreshSession();
	}
	
	public void fireEvent(String strForm, String strComp, String strEvt) {
		if (m_mgrView != null) {
			m_mgrView.fireEvent(strForm, strComp, strEvt);
		}
	}
	
	@Override
	public void sendMessage(String strMsgId, String strMsgSep, String strMsg, Object objMsgObject) {
		// Only REQCERT_COMMAND is handled. strMsgSep must hold at least three parts, e.g.
		// "a^SEPERATOR^b^SEPERATOR^c"; extra parts and strMsg are ignored.
		if (strMsgId.equals("REQCERT_COMMAND")) {
			ArrayList<String> listMsg = Util.split(strMsgSep, "^SEPERATOR^");
			if (listMsg.size() < 3) {
				return;
			}
			CertManager.RequestCertCommand(getContext(), listMsg.get(0), listMsg.get(1), listMsg.get(2), objMsgObject, m_handlerProc);
		} 
			
	}
	
	public int checkCertPwd() {
		int nRet = 0;
		
		MessageDialog comDialog = new MessageDialog(getContext());
		comDialog.setTitle("\uacf5\ub3d9\uc778\uc99d \ube44\ubc00\ubc88\ud638");

		return nRet;
	}

	public void closeAllSubView() {
		if (m_mgrView != null) {
			m_mgrView.closeAllPopup();
			m_mgrView.closeAllDialog();
		}
	}
	
	public void loginProcessEnd() {
		// Media codes are set before the "&LOGIN" link data is posted, so forms reacting to it see
		// the new values.
		LinkData.setData(LinkDataInfo.MEDIA_CODE_CONN, SystemUtil.MTS_HANKOOK_MEDIA_NEWGLOBAL);
		LinkData.setData(LinkDataInfo.MEDIA_TYPE, SystemUtil.MTS_HANKOOK_MEDIA_TYPE_NEWGLOBAL);
		
		if (getViewManager() != null && getViewManager().getMainFormManager() != null) {
			getViewManager().getMainFormManager().postLinkData("&LOGIN", "login");
		}
		
		// 로그인 성공시
		if (SessionInfo.getLoginResult() > 0) {
			SmartBaseActivity.getInstance().openScreenAfterLoginProcess();
			SmartBaseActivity.getInstance().sendMessage(195, 0, 0);

			openPopup("sn_loginPopup", "0");

			// 모니터링 설정에 따라 팝업을 결정한다
			String strVal = ConfigUtil.getString(ConfigUtil.MAIN_COMMON_MONITORING, "1");			
			if (strVal.equals("0")) {
				return;
			}
			
			// 당일닫기 한 화면 인지 확인한다.
			String strUserID = SessionInfo.getUserID();
			if (strUserID == null || strUserID.length() == 0) {
				return;
			}
			
			// The monitoring popup is skipped when the stored today-close date equals the host
			// date for this user.
			String strNow = ConfigUtil.getEnvData("MONITORING_TODAYCLOSE^" + strUserID, "");
			if (strNow != null && strNow.equals(LinkData.getHostDateStr())) {
				return;
			}
			
			// 계정변경 한 화면인지 확인한다.
			String strEnableRest = LinkData.getDataClear("MONITORING_CLOSE^" + strUserID, false);
			if (strEnableRest != null && strEnableRest.equals("1")) {
				return;
			}
			openPopup("ff_0220p00", "0");
		}
	}
	
	public void setBackKeyEnable(boolean bEnable) {
		m_isBackkeyEnable = bEnable;
	}

	public boolean getBackKeyEnable() {
		return m_isBackkeyEnable;
	}
	
	public void popupMainMenu() {
		m_handlerProc.sendEmptyMessage(22);
	}

	public void changeUserMenu() {
		m_handlerProc.sendEmptyMessage(25);
	}

	public void runConfig(String strOpenData) {
		Message msg = m_handlerProc.obtainMessage(24, strOpenData);
		m_handlerProc.sendMessage(msg);
	}

	public void MultiLoginMessage(final int nType) {
		MessageDialog dlg = new MessageDialog(Util.getMainActivity());
		// nType 1 and 2 pick their own message; any other value shows RDP_MSG_3.
		String strText = nType == 1 ? "RDP_MSG_1" : nType == 2 ? "RDP_MSG_2" : "RDP_MSG_3";
		dlg.setTitle("\ub3d9\uc2dc\uc811\uc18d\uc548\ub0b4");
		dlg.setContentWebView(strText, ViewGroup.LayoutParams.WRAP_CONTENT, Util.calcMainResize(110, 0));
		dlg.setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
				
				// The follow-up message to the main activity goes out on both confirm and cancel,
				// except for type 1.
				if (nType != 1) {
					Util.getMainActivity().sendMessage(5, 0, 0);
				}
			}
		});
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					dialog.dismiss();
				}
				
				if (nType != 1) {
					Util.getMainActivity().sendMessage(5, 0, 0);
				}
			}
		});
		dlg.show();
	}
	
	// ProfileView에서의 저장 uri
	public static Uri MY_PROFILE_URI = null;
	public String REQUEST_IMAGE_PATH;
	private String REQUEST_IMAGE_NAME;
	
	private Uri getFileUri(File file) {
		// The authority must match the provider declared for this app, or getUriForFile throws.
		return FileProvider.getUriForFile(getContext(), "com.elrivia.newglobala.fileprovider" /*authority*/, file);
	}
	
	@SuppressLint("SdCardPath")
	private Uri getFileUri(String strFileName) {
		// Created under the app's private files dir; FileProvider can hand out this URI only if
		// that path is covered by the provider's configured paths.
		File captureFolder = new File(getContext().getFilesDir(), "temp");
		if (!captureFolder.exists()) captureFolder.mkdirs();

		File file = new File(captureFolder, strFileName);
		
		// Kept so request 205 can read EXIF orientation from this file.
		REQUEST_IMAGE_PATH = file.getAbsolutePath();
		
		return FileProvider.getUriForFile(getContext(), "com.elrivia.newglobala.fileprovider" /*authority*/, file);
	}
	
	public void onConfigurationChanged(Activity act, Configuration newConfig) {
		if (m_mgrView != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//	Caption, ButtonView 숨기기
				m_mgrView.showCaptionView(false);
				m_mgrView.showBottomMenuView(false);
				FixedFormView ffCurrent = m_mgrView.getFixedFormView();
				ScrollFormView sfCurrent = m_mgrView.getScrollFormView();
				// The casts assume both form views sit in a FrameLayout parent.
				FrameLayout.LayoutParams llpFix = (FrameLayout.LayoutParams)ffCurrent.getLayoutParams();
				FrameLayout.LayoutParams llpSf = (FrameLayout.LayoutParams)sfCurrent.getLayoutParams();
				llpFix.topMargin = 0;
				llpSf.topMargin = 0;
				SmartBaseActivity.getInstance().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				//	Caption, ButtonView 보이기
				m_mgrView.showCaptionView(true);
				m_mgrView.showBottomMenuView(true);
				FixedFormView ffCurrent = m_mgrView.getFixedFormView();
				ScrollFormView sfCurrent = m_mgrView.getScrollFormView();
				FrameLayout.LayoutParams llpFix = (FrameLayout.LayoutParams)ffCurrent.getLayoutParams();
				FrameLayout.LayoutParams llpSf = (FrameLayout.LayoutParams)sfCurrent.getLayoutParams();
				// Portrait pushes the form views below the caption view; landscape sets this
				// margin to 0 because the caption is hidden.
				llpFix.topMargin = CaptionView.LAYOUT_HEIGHT;
				llpSf.topMargin = CaptionView.LAYOUT_HEIGHT;
				SmartBaseActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		
		// 공통대화창에 대하여 갱신한다.
		OpenCommonDialog dialogCommon = OpenCommonDialog.getInstance(getContext());
		if (dialogCommon != null) {
			dialogCommon.changeOrientation(newConfig.orientation);
		}
		
		if (m_mgrView != null) {
			m_mgrView.changeOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		}
	}
	
	private boolean m_isBackkeyEnable;

	private ViewManager m_mgrView = null;
	
	public boolean onBackPressed() {
		
		// With the back key disabled, the press goes to the form as a BACKKEY_CLICK event and is
		// reported as handled.
		if (!m_isBackkeyEnable) {
			m_mgrView.getMainFormManager().triggerEvent("", "BACKKEY_CLICK", "");
			return true;
		} else {
			return m_mgrView.onBackPressed();
		}
	}

	public Bitmap getResizeBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int nRatio = 0;
		int nLimit = Util.calcResize(175, 0);
		Bitmap rtnBitmap = bitmap;

		int height = rtnBitmap.getHeight();
		int width = rtnBitmap.getWidth();
		if (height > nLimit) {
			nRatio = (height / 100);
			float f = (float) ((float) nLimit) / (float) nRatio;
			// Scales both sides by nLimit / (height / 100) percent. E.g. nLimit 350, height 1000:
			// nRatio 10, f 35, so 0.35 gives height 350. Integer division makes this inexact:
			// height 1050 also gives nRatio 10 and ends at 367.
			rtnBitmap = Bitmap.createScaledBitmap(rtnBitmap, (int) (width * (f / 100)), (int) (height * (f / 100)), true);
		}

		return rtnBitmap;
	}

	public Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
			try {

				// If a new bitmap is made, the input is recycled, so callers must use only the
				// returned bitmap. On OutOfMemoryError the original comes back unrotated.
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != converted) {
					bitmap.recycle();
					bitmap = converted;
				}
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	public String getImageRealPathFromURI(ContentResolver resolver, Uri contentUri) {
		String strPath = "";
		if ( contentUri == null ) {
			return strPath;
		}

		// A URI with no scheme is treated as a plain file path.
		if ( contentUri.getScheme() == null ) {
			strPath = contentUri.getPath();
			return strPath;
		}
		//"contentUri" might be one of these: content://media/external/images/media/32 or content://com.android.providers.media.documents/document/image%3A506

		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = resolver.query(contentUri, proj, null, null, null);

		if ( cursor == null ) {
			strPath = contentUri.getPath();
			return strPath;
		}

		if ( cursor.moveToFirst() ) {
			int column_idx = cursor.getColumnIndex(proj[0]);
			strPath = cursor.getString(column_idx);
			cursor.close();
		}

		if ( strPath == null || strPath.equals("") ) {

			// Second lookup through the document id, e.g. "image:506" gives "506", matched against
			// the images table _ID. The result may still be "" or null.
			String wholeID = DocumentsContract.getDocumentId(contentUri);

			// Split at colon, use second item in the array
			String id = wholeID.split(":")[1];

			String sel = MediaStore.Images.Media._ID + "=?";

			Cursor cursor2 = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					proj, sel, new String[]{id}, null);

			if ( cursor2 == null ) {
				strPath = contentUri.getPath();
				return strPath;
			}

			if ( cursor2.moveToFirst() ) {
				int column_idx = cursor2.getColumnIndex(proj[0]);
				strPath = cursor2.getString(column_idx);
				cursor2.close();
			}

		}

		return strPath;
	}
	
	/**
	 * Always returns false. An early return skips the login-result forwarding and the OnAppResume
	 * events at the end; other paths reach them for any request code.
	 */
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		// resultCode 0 is Activity.RESULT_CANCELED and -1 is RESULT_OK. Requests 204 and 206 take
		// the small bitmap in the "data" extra.
		if (requestCode == 204) {
			//requestCode란 startActivityForResult의 두번째 파라매터값입니다.
			if (resultCode == 0) {
				return false;
			}
			
			if (data != null) {
				Bundle extra = data.getExtras();
				
				if (extra != null) {
					Bitmap photo = extra.getParcelable("data");
					
					FileIOUtil fioUtil = FileIOUtil.getInstance(getContext());
					if (fioUtil == null) {
						return false;
					}

					Bitmap resizeThumb = getResizeBitmap(photo);
					if (resizeThumb == null) {
						return false;
					}
					String strPath = "";
					strPath = fioUtil.SaveImageFile(resizeThumb, REQUEST_IMAGE_NAME, 0);
					if (strPath.equals("")) {
						return false;
					}
					
					// Recycled only after a successful save; failed paths return without
					// recycling.
					photo.recycle();
					resizeThumb.recycle();
				}
			}
		} else if (requestCode == 206) {
			if (resultCode == 0) {
				return false;
			}
			
			if (data != null) {
				Bundle extra = data.getExtras();
				
				if (extra != null) {
					Bitmap photo = extra.getParcelable("data");
					
					FileIOUtil fioUtil = FileIOUtil.getInstance(getContext());
					if (fioUtil == null) {
						return false;
					}

					Bitmap resizeThumb = getResizeBitmap(photo);
					if (resizeThumb == null) {
						return false;
					}
					String strPath = "";
					strPath = fioUtil.SaveImageFile(resizeThumb, REQUEST_IMAGE_NAME, 0);
					if (strPath.equals("")) {
						return false;
					}
					
					photo.recycle();
					resizeThumb.recycle();
				}
			}
		} else if (requestCode == 203) { 
			// onColse of Image File Chooser
			if (resultCode == -1) {
				// Success
				if (data != null) {
					Uri uri = data.getData();
					if (uri == null) {
						return false;
					}
					
					// This may return "" or null, and that is still passed on to fileUpload.
					String strFile = getImageRealPathFromURI(Util.getMainActivity().getContentResolver(), uri);
					
					// 파일 전송을 시작한다
					fileUpload(0, new File(strFile));
				} else {
					// Cancel
					fileUpload(2, null);	
				}
			
			} else if (resultCode == 0) {
				// Cancel
				fileUpload(1, null);
			} else {
				// Other case
				fileUpload(3, null);
			}
		} else if(requestCode == 201 || requestCode == 202) {
			if (resultCode == 0) {
				return false;
			}
			
			if (data != null) {
				Uri uri = data.getData();
				if (uri == null) {
					return false;
				}
				
				try {

					String strFile = getImageRealPathFromURI(Util.getMainActivity().getContentResolver(), uri);
					
					// The EXIF rotation needs a real file path; when none is found, the bitmap is
					// saved as decoded.
					Bitmap photo = MediaStore.Images.Media.getBitmap(Util.getMainActivity().getContentResolver(), uri);
					
					if (strFile != null && !strFile.equals("")) {
						ExifInterface exif = new ExifInterface(strFile);
						
						int exifDegree = exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
						photo = rotate(photo, exifDegree);
					}

					FileIOUtil fioUtil = FileIOUtil.getInstance(getContext());
					if (fioUtil == null) {
						return false;
					}

					Bitmap resizeThumb = getResizeBitmap(photo);
					if (resizeThumb == null) {
						return false;
					}
					String strPath = "";
					strPath = fioUtil.SaveImageFile(resizeThumb, REQUEST_IMAGE_NAME, 0);
					if (strPath.equals("")) {
						return false;
					}
					photo.recycle();
					resizeThumb.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		} else if (requestCode == 205) {
			//requestCode란 startActivityForResult의 두번째 파라매터값입니다.
			if (resultCode == 0) {
				return false;
			}
			
			FileIOUtil fioUtil = FileIOUtil.getInstance(getContext());
			if (fioUtil == null) {
				return false;
			}
			
			try {
				// Decodes MY_PROFILE_URI but reads EXIF from REQUEST_IMAGE_PATH, which
				// getFileUri(String) sets. Both must point to the same capture file.
				Bitmap photo = MediaStore.Images.Media.getBitmap(Util.getMainActivity().getContentResolver(), MY_PROFILE_URI);
				if (photo == null) {
					return false;
				}

				ExifInterface exif = new ExifInterface(REQUEST_IMAGE_PATH);
				
				int exifDegree = exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
				photo = rotate(photo, exifDegree);
				
				Bitmap resizeThumb = getResizeBitmap(photo);
				if (resizeThumb == null) {
					return false;
				}
				String strPath = "";
				strPath = fioUtil.SaveImageFile(resizeThumb, REQUEST_IMAGE_NAME, 0);
				if (strPath.equals("")) {
					return false;
				}
				
				photo.recycle();
				resizeThumb.recycle();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		// Login results come back as a LOGIN_RETURN_FLAG key plus a LOGIN_RESULT value, forwarded
		// as a message under that key.
		if (data != null) {
			String strKey = data.getStringExtra("LOGIN_RETURN_FLAG");
			if (strKey != null && strKey.length() > 0) {
				sendMessage(strKey, "LOGIN_RESULT", data.getStringExtra("LOGIN_RESULT"));
			}
		}
	
		// The main form and every open popup form get OnAppResume, in list order.
		if ( getViewManager() != null && getViewManager().getMainFormManager() != null ) {
			getViewManager().getMainFormManager().fireEvent("Form", "OnAppResume", "", "");
		}
		
		if ( getViewManager() != null ) {
			List<FormPopup> listPopup = getViewManager().getFormPopupList();
			if ( listPopup != null ) {
				for (int i=0; i<listPopup.size(); i++) {
					FormPopup formPopup = listPopup.get(i);
					if ( formPopup != null && formPopup.getFormManager() != null ) {
						formPopup.getFormManager().fireEvent("Form", "OnAppResume", "", "");
					}
				}
			}
		}
		
		return false;
	}
	
	

	// Key Pad 숨김 - Main View Only
	public boolean keypadHide(MotionEvent ev) {
		boolean isConsume = false;
		// On ACTION_DOWN the keypad is hidden only when the edit-action-up flag is clear; if set,
		// the flag is just reset. ACTION_UP always resets it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!CtlCommon.getEditActionUp()) {
				isConsume = CtlCommon.hideKeypad(SmartBaseActivity.getInstance());
			} else {
				CtlCommon.setEditActionUp(false);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			CtlCommon.setEditActionUp(false);
		}

		return isConsume;
	}


	public int m_posX = 0;
	public int m_posY = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Recorded before dispatch so getLastTouchPos gives the current touch while children
		// handle it.
		m_posX = (int) ev.getX();
		m_posY = (int) ev.getY();
		
		// Children see the event first, so anything they set in CtlCommon during it is already
		// there when keypadHide runs.
		boolean isConsume = super.dispatchTouchEvent(ev);

		// Hiding the keypad marks the event as consumed, overriding what the children returned.
		if (keypadHide(ev)) {
			return true;
		}
		return isConsume;
	}
	
	@Override
	public Point getLastTouchPos() {
		return new Point(m_posX, m_posY);
	}
	
	@Override
	public boolean openScreenByScript(OpenScriptInfo infoScript) {
		return m_mgrView.openScreenByScript(infoScript);
	}
}
