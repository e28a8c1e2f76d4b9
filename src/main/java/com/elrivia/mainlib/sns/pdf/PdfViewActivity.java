/*
 * Downloads a PDF from a URL and hands the saved file to an external viewer, showing download
 * progress in a dialog-styled activity. Callers build the launch intent with one of the two
 * factory methods. onCreate reads the URL, gives the PdfViewProcessor singleton this activity and
 * its handler, and queues the download message. The handler then routes view, error and progress
 * messages to the matching private methods; the view and error paths report a result code to
 * MainView and finish the activity. openPdf is a separate static path that passes the URL straight
 * to a PDF-capable app without downloading it.
 */
package com.elrivia.mainlib.sns.pdf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.R;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.view.MainView;

public class PdfViewActivity extends Activity {
    /**
     * Intent extra keys shared by the factory methods and getFileInfo.
     */
    private static final String FILE_URL = "URL";
    private static final String DOWNLOAD_NOTIFY = "DOWNNOTI";

    /**
     * Outcome codes passed as the second argument of MainView.sendMessage by openPdf, viewFile and
     * viewError.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_FAIL_DOWNLOAD = 1;
    public static final int ERROR_FAIL_SAVE = 2;
    public static final int ERROR_FAIL_INSTALL = 3;
    public static final int ERROR_FAIL_OPEN = 4;
    public static final int ERROR_FAIL_ETC = 5;

    public static final int ACTIVITY_RESULT_CODE = 25;

    /**
     * Message what-values handled by m_handlerProc.
     */
    public static final int MESSAGE_RROCESS_DOWNLOAD = 10;
    public static final int MESSAGE_PROCESS_VIEW = 11;
    public static final int MESSAGE_PROCESS_ERROR = 12;
    public static final int MESSAGE_PROCESS_PROGRESS = 13;

    private String m_strFileURL = "";
    /**
     * Read from the launch intent; it defaults to true when the extra is absent.
     */
    private boolean m_isNotifyForm = false;

    public static Intent getViewFileIntent(Context context, String strURL) {
        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra(FILE_URL, strURL);
        intent.putExtra(DOWNLOAD_NOTIFY, true);

        return intent;
    }

    /**
     * Same as getViewFileIntent, except that the notify extra is false.
     */
    public static Intent getViewFileIntentNoNoti(Context context, String strURL) {
        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra(FILE_URL, strURL);
        intent.putExtra(DOWNLOAD_NOTIFY, false);

        return intent;
    }

    /*
    	PDF 파일을 외부 앱(브라우저 또는 설치된 PDF 뷰어)으로 띄운다.
     */
    public static void openPdf(Context context, String strURL) {
        // Only the URL and the PDF MIME type are set, so the system picks among apps that claim
        // that type. A missing app raises ActivityNotFoundException, reported as
        // ERROR_FAIL_INSTALL with a toast; any other failure becomes ERROR_FAIL_OPEN.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(strURL), "application/pdf");
        try{
            context.startActivity(intent);
        }catch (ActivityNotFoundException ex){
            MainView.getInstance().sendMessage(63, ERROR_FAIL_INSTALL, 0);
            Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "파일을 실행할 수 있는 Viewer를 찾을 수 없습니다. Viewer 설치 후 다시 진행하시기 바랍니다.", "");
        }catch(Exception e){
            MainView.getInstance().sendMessage(63, ERROR_FAIL_OPEN, 0);
            Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "파일 실행이 불가능합니다. 다시 확인하시고 진행하시기 바랍니다.", "");
        }
    }

    /**
     * Order matters here: the URL must be read and the processor initialised before the download
     * message is handled. That message is queued, so downloadFile runs only after onCreate
     * returns.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // 세로 화면 고정 (API 26 제외)
        if(Build.VERSION.SDK_INT != 26) {
            // Skipped on API 26, where the platform rejects a fixed orientation for floating
            // activities such as this dialog-themed one.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // 뷰 설정
        setContentView(R.layout.view_pdfview);

        // 인텐트에서 파일 정보 읽기
        getFileInfo();

        // 프로세스 클래스 초기화
        PdfViewProcessor.getInstance().initProcessor(this, m_handlerProc);

        // 프로세스 시작
        m_handlerProc.sendEmptyMessage(MESSAGE_RROCESS_DOWNLOAD);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same notification goes out on both resume and pause, so SmartBaseActivity hears of
        // each visibility change of this screen.
        SmartBaseActivity.getInstance().sendMessage(55, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        SmartBaseActivity.getInstance().sendMessage(55, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 프로세스 클래스 해제
        PdfViewProcessor.releaseInstance();
        // The handler is an anonymous inner class that holds this activity, so it is dropped
        // together with the processor instance.
        m_handlerProc = null;
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        // Passing true forces the platform dialog style over the declared theme, so this activity
        // floats as a dialog around its progress bar.
        theme.applyStyle(android.R.style.Theme_Dialog, true);
    }

    private void getFileInfo() {
        Intent intent = getIntent();
        m_strFileURL = intent.getStringExtra(FILE_URL);
        m_isNotifyForm = intent.getBooleanExtra(DOWNLOAD_NOTIFY, true);
    }

    private void downloadFile() {
        PdfViewProcessor.getInstance().downloadFile(m_strFileURL);
    }

    private void viewFile (String strFilePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The path becomes a content URI from FileIOUtil's file provider, and the read-grant flag
        // lets the receiving viewer open it. No MIME type is set, so the viewer is matched from
        // the URI alone.
        intent.setData(FileIOUtil.getInstance(getApplicationContext()).getFileProviderbyPath(strFilePath));
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try{
            startActivity(intent);
            // SUCCESS is reported only when startActivity returns without throwing.
            MainView.getInstance().sendMessage(63, SUCCESS, 0);
        }catch (ActivityNotFoundException ex){
            MainView.getInstance().sendMessage(63, ERROR_FAIL_INSTALL, 0);
            Util.showAlert(SmartBaseActivity.getInstance(), "알림", "파일을 실행할 수 있는 Viewer를 찾을 수 없습니다. Viewer 설치 후 다시 진행하시기 바랍니다.");
        }catch(Exception e){
            MainView.getInstance().sendMessage(63, ERROR_FAIL_OPEN, 0);
            Util.showAlert(SmartBaseActivity.getInstance(), "알림", "파일 실행이 불가능합니다. 다시 확인하시고 진행하시기 바랍니다.");
        }

        // finish runs after each of the three outcomes, so this activity does not stay behind the
        // viewer or the alert.
        finish();
    }

    /**
     * Maps the error code carried by MESSAGE_PROCESS_ERROR: -1 is a download failure, -2 a save
     * failure, and any other value ERROR_FAIL_ETC. The last two show the same alert text, and the
     * activity finishes afterwards.
     */
    private void viewError(Integer intError) {
        int intCode = intError.intValue();

        if(intCode == -1) {
            MainView.getInstance().sendMessage(63, ERROR_FAIL_DOWNLOAD, 0);
            Util.showAlert(SmartBaseActivity.getInstance(), "알림", "파일 다운로드가 불가능합니다. 다시 확인하시고 진행하시기 바랍니다.");
        } else if(intCode == -2) {
            MainView.getInstance().sendMessage(63, ERROR_FAIL_SAVE, 0);
            Util.showAlert(SmartBaseActivity.getInstance(), "알림", "파일 실행이 불가능합니다. 다시 확인하시고 진행하시기 바랍니다.");
        } else {
            MainView.getInstance().sendMessage(63, ERROR_FAIL_ETC, 0);
            Util.showAlert(SmartBaseActivity.getInstance(), "알림", "파일 실행이 불가능합니다. 다시 확인하시고 진행하시기 바랍니다.");
        }

        finish();
    }

    private void downloadProgress(int nProgress, int nTotal) {
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.view_pdf_progress);

        // Max is set before progress because ProgressBar clamps progress to the current max; for
        // 512 of 2048, the bar shows a quarter.
        progressBar.setMax(nTotal);
        progressBar.setProgress(nProgress);
    }

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper
     * and may touch views. A what-value not listed below is ignored.
     */
    private Handler m_handlerProc = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MESSAGE_RROCESS_DOWNLOAD:
                    downloadFile();
                    break;
                case MESSAGE_PROCESS_VIEW:
                    // View messages carry the saved file path in obj and error messages carry an
                    // Integer code, while progress messages use arg1 as the current value and arg2
                    // as the total.
                    String strFilePath = (String)msg.obj;
                    viewFile(strFilePath);
                    break;
                case MESSAGE_PROCESS_ERROR:
                    Integer intError = (Integer)msg.obj;
                    viewError(intError);
                    break;
                case MESSAGE_PROCESS_PROGRESS:
                    downloadProgress(msg.arg1, msg.arg2);
                    break;
            }
        }
    };
}
