package com.elrivia.mainlib.sns.pdf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.TRACE;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashSet;

import net.meltelix.lib.__String;

public class PdfViewProcessor
{
    /// 로그 태그
    public static final String LOG_TAG = "PdfView";

    /// 싱글톤
    private static PdfViewProcessor ms_instance = null;

    /// 임시 파일들...
    private static HashSet<String> ms_setFiles = null;

    /// 문맥
    private Context m_context = null;
    /// 부를 이벤트 핸들러
    private Handler m_handlerProc = null;
    /// 파일 주소
    private String m_strFileURL = "";

    /// 처리 취소
    private boolean m_isCancel = false;

    /// 다운로드 폴더
    public static final String DOWNLOAD_FOLDER = "pdf/";


    /**
     * getInstance
     *
     * @return
     */
    public static PdfViewProcessor getInstance()
    {
        if (ms_instance != null)
            return ms_instance;

        // ms_setFiles is recreated here when a new instance is made, and by processDownload after
        // deleteTempFiles sets it to null.
        ms_instance = new PdfViewProcessor();

        if (ms_setFiles == null)
            ms_setFiles = new HashSet<String>();

        return ms_instance;
    }


    /**
     * releaseInstance
     */
    public static void releaseInstance()
    {
        if (ms_instance == null)
            return;

        // Releasing sets the cancel flag on the running instance, so a task still copying stops
        // after its current chunk and posts no result message.
        ms_instance.releaseProcessor();

        ms_instance = null;
    }


    /**
     * delete temp files
     *
     * @param context
     */
    public static void deleteTempFiles(Context context)
    {
        // The folder passed is FileIOUtil.FOLDER_TEMP followed by DOWNLOAD_FOLDER without its
        // trailing slash, so "pdf/" contributes "pdf".
        FileIOUtil.getInstance(context).removeFolderOnSD(
                FileIOUtil.FOLDER_TEMP
                        + DOWNLOAD_FOLDER
                        .substring(0, DOWNLOAD_FOLDER.length() - 1));

        // 갖고 있는 임시 파일들도 삭제
        if (ms_setFiles != null)
        {
            ms_setFiles.clear();

            // With the set gone, the next processDownload starts an empty one, so every file is
            // downloaded again rather than treated as already present.
            ms_setFiles = null;
        }
    }


    /**
     * 프로세서 초기화
     *
     * @param context
     * @param handler
     */
    public void initProcessor(Context context, Handler handler)
    {
        // The task reads m_context for FileIOUtil and m_handlerProc for every message, so this
        // must run before downloadFile; clearing m_isCancel lets a released processor be used
        // again.
        this.m_handlerProc = handler;
        this.m_context = context;

        this.m_isCancel = false;
    }


    /**
     * 리소스 해제
     */
    public void releaseProcessor()
    {
        // These fields are read by a task that may still be running; with the handler null it
        // sends no progress, and with the flag set onPostExecute returns without a message.
        this.m_isCancel = true;
        this.m_context = null;
        this.m_handlerProc = null;
    }


    /**
     * 파일 다운로드
     *
     * @param strFileURL
     *            = 주소
     */
    public void downloadFile(String strFileURL)
    {
        // The task copies this field when it is created and resolves only its own copy.
        m_strFileURL = strFileURL;

        // An AsyncTask can be executed only once, so each download needs a new task object.
        DownloadAsyncTask task = new DownloadAsyncTask();

        // doInBackground runs off the main thread, and onPostExecute then runs on the main thread
        // with its result.
        task.execute();
    }


    /**
     * download the file!
     */
    private class DownloadAsyncTask extends AsyncTask<Void, Void, Integer>
    {
        /// 버퍼
        private byte[] m_szBuffer = null;

        /// 다운로드된 파일 경로
        public String m_strFilePath;

        /// 이 작업의 파일 주소 (생성 시점의 값)
        private String m_strFileURL = PdfViewProcessor.this.m_strFileURL;


        /**
         * read file
         *
         * @param input
         * @param output
         * @throws IOException
         */
        public void saveRemoteFile(BufferedInputStream input,
                                   OutputStream output, int nSize) throws IOException
        {
            int nLength = 0;
            int nProgress = 0;

            while (true)
            {
                // At most 1024 bytes per read, the size processDownload gives m_szBuffer; read
                // returns -1 at end of stream, which ends the loop.
                nLength = input.read(m_szBuffer, 0, 1024);

                if (nLength < 0)
                    break;

                // The chunk is written before the cancel check, so a cancelled copy leaves a
                // partial file that processDownload then removes.
                output.write(m_szBuffer, 0, nLength);

                // 처리한 만큼 카운트
                nProgress += nLength;

                // 처리 취소인 경우
                if (m_isCancel)
                    break;

                // arg1 is the running byte count and arg2 the content length, which is -1 when the
                // server sends none; a 3000-byte body yields 1024, 2048, then 3000.
                if (m_handlerProc != null)
                {
                    // 진행 상태 알림
                    m_handlerProc
                            .sendMessage(m_handlerProc.obtainMessage(
                                    PdfViewActivity.MESSAGE_PROCESS_PROGRESS, nProgress,
                                    nSize));
                }
            }

            output.flush();
        }


        /**
         * 실제 다운로드 할 웹 주소 받아오는 부분
         *
         * @return
         */
        private String getDownloadUrl()
        {
            String sDownloadUrl = "";
            byte[] buf = new byte[1024];
            InputStream inputStream = null;

            try
            {
                // euc-kr 로 디코딩 (파일 주소를 찾지 못하면 이 주소를 돌려준다)
                sDownloadUrl = URLDecoder.decode(m_strFileURL, "euc-kr");

                URL url = new URL(sDownloadUrl);
                // Installs a process-wide cookie manager that accepts all cookies, so cookies from
                // this page request are sent again on later URL connections, including the file
                // download.
                CookieHandler.setDefault(new CookieManager(null,
                        CookiePolicy.ACCEPT_ALL));

                URLConnection urlConnect = url.openConnection();

                inputStream = urlConnect.getInputStream();
                if (inputStream == null)
                    return "";

                BufferedInputStream bufInputStream = new BufferedInputStream(
                        inputStream, 4096);
                String strHtml = "";
                // Each read refills buf from index 0 and the whole 1024-byte array is converted,
                // so a link is found only if it lies within one chunk, and a short last read still
                // holds bytes from the previous chunk.
                while (bufInputStream.read(buf, 0, 1024) >= 0)
                {
                    strHtml = __String.toString(buf);

                    // 리턴 파일 주소 찾아남기
                    if (strHtml.contains("http://file")
                            && strHtml.contains(".pdf"))
                    {
                        sDownloadUrl = strHtml.substring(
                                strHtml.indexOf("http://file"),
                                strHtml.indexOf(".pdf") + 4);
                        break;
                    }

                    else if (strHtml.contains("https://file")
                            && strHtml.contains(".pdf"))
                    {
                        sDownloadUrl = strHtml.substring(
                                strHtml.indexOf("https://file"),
                                strHtml.indexOf(".pdf") + 4);
                        break;
                    }
                }

                // Both streams are closed here, and closeQuietly in finally closes the input
                // again.
                inputStream.close();
                bufInputStream.close();
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                closeQuietly(inputStream);
            }

            // Without a match or after an exception this is the decoded page URL, or "" when
            // decoding itself failed or the connection gave no stream.
            return sDownloadUrl;
        }


        /**
         * 스트림 닫기 (오류 무시)
         *
         * @param stream
         */
        private void closeQuietly(Closeable stream)
        {
            if (stream == null)
                return;

            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }


        /**
         * 경로 구분자가 없는 로컬 파일 이름으로 바꾼다
         *
         * @param strFileName
         * @return
         */
        private String toLocalFileName(String strFileName)
        {
            // Replacing both separators keeps the file inside one folder; "." and ".." become "_"
            // and "__", so neither names the current or parent folder.
            String strName = strFileName.replace('/', '_').replace('\\', '_');

            if (strName.equals(".") || strName.equals(".."))
                strName = strName.replace('.', '_');

            return strName;
        }


        /**
         * 실제 다운로드 수행
         *
         * @return
         */
        private boolean processDownload()
        {
            // Until the path is built below, a failure hands null to removeFileProvider.
            m_strFilePath = null;
            FileIOUtil fileUtil = FileIOUtil.getInstance(m_context);

            m_szBuffer = new byte[1024];

            // 다운로드 시작

            URLConnection urlConnect = null;
            InputStream inputStream = null;
            OutputStream fileOutputStrean = null;

            try
            {
                // 주소 까기

                String strUrl = m_strFileURL;
                String strUrlFileName = m_strFileURL;

                // Plain substring checks: ".doc" also matches ".docx", and the extension may
                // appear anywhere in the URL, query text included.
                if (strUrl.contains(".pdf") || strUrl.contains(".docx")
                        || strUrl.contains(".doc") || strUrl.contains(".xlsx")
                        || strUrl.contains(".xls") || strUrl.contains(".pptx")
                        || strUrl.contains(".ppt") || strUrl.contains(".txt")
                        || strUrl.contains(".jpg") || strUrl.contains(".png")
                        || strUrl.contains(".jpeg") || strUrl.contains(".gif"))
                {

                    // Requiring an index above zero means a slash only at the very start does not
                    // split off a file name.
                    if (strUrl.lastIndexOf("/") > 0)
                    {
                        strUrlFileName = strUrl.substring(strUrl
                                .lastIndexOf("/") + 1);

                        // file_name=이름 형식인 경우 이름 부분만 인코딩/디코딩한다
                        if (strUrlFileName.contains("file_name"))
                        {
                            // arFileInfo[0] is the text before the first "=" and arFileInfo[1] the
                            // text up to any next "="; with nothing after "=", split drops the
                            // empty part, arFileInfo[1] throws, and the catch below reports
                            // failure.
                            String[] arFileInfo = strUrlFileName.split("=");
                            if (arFileInfo[1].contains("%"))
                            {
                                strUrl = m_strFileURL.substring(0,
                                        m_strFileURL.lastIndexOf("/") + 1)
                                        + arFileInfo[0] + "=" + arFileInfo[1];
                                // A percent sign marks the name as already encoded: the server URL
                                // keeps it, and the local name is decoded, so "a%20b.pdf" is saved
                                // as "a b.pdf".
                                strUrlFileName = URLDecoder
                                        .decode(arFileInfo[1]);
                            }
                            else
                            {
                                strUrl = m_strFileURL.substring(0,
                                        m_strFileURL.lastIndexOf("/") + 1)
                                        + arFileInfo[0]
                                        + "="
                                        + URLEncoder.encode(arFileInfo[1]);
                                // The name is sent encoded but saved as written: "file_name=a
                                // b.pdf" is requested as "file_name=a+b.pdf" and saved as "a
                                // b.pdf".
                                strUrlFileName = arFileInfo[1];
                            }
                        }
                        else if (strUrlFileName.contains("%"))
                        {
                            strUrl = m_strFileURL.substring(0,
                                    m_strFileURL.lastIndexOf("/") + 1)
                                    + strUrlFileName;
                            strUrlFileName = URLDecoder
                                    .decode(strUrlFileName);
                        }
                        else
                        {
                            // The whole last segment is encoded, including any "?" or "=" in it,
                            // while the local name stays unencoded.
                            strUrl = m_strFileURL.substring(0,
                                    m_strFileURL.lastIndexOf("/") + 1)
                                    + URLEncoder.encode(strUrlFileName);
                        }
                    }
                }
                else
                {
                    // With no listed extension the URL is requested unchanged and the whole URL
                    // becomes the local name, its slashes turned into underscores.
                    strUrlFileName = m_strFileURL;
                }

                URL url = new URL(strUrl);

                // 로컬 파일 경로는 인코딩되지 않은 파일 이름으로 만든다
                m_strFilePath = FileIOUtil.getInstance(m_context)
                        .getFileProviderPath(toLocalFileName(strUrlFileName));

                TRACE.d(LOG_TAG, "서버:" + strUrl);
                TRACE.d(LOG_TAG, "로컬:" + m_strFilePath);

                // 이미 있으면 굳이 새로 안받는다...
                if (ms_setFiles == null)
                    ms_setFiles = new HashSet<String>();
                // The set is keyed by local path, so different URLs giving the same file name
                // share one download, and a hit reports success without any network access.
                if (ms_setFiles.contains(m_strFilePath))
                    return true;

                urlConnect = url.openConnection();
                // The length is used only for progress messages and is -1 when unknown.
                int nSize = urlConnect.getContentLength();

                inputStream = urlConnect.getInputStream();
                if (inputStream == null)
                    return false;

                BufferedInputStream bufInputStream = new BufferedInputStream(
                        inputStream, 4096);

                fileOutputStrean = fileUtil
                        .getFileOutputStrean(m_strFilePath);
                if (fileOutputStrean == null)
                {
                    inputStream.close();
                    return false;
                }

                // 읽고, 만들기...
                saveRemoteFile(bufInputStream, fileOutputStrean, nSize);

                // The streams are closed here on success, and closeQuietly in finally closes them
                // again.
                fileOutputStrean.close();
                inputStream.close();
                bufInputStream.close();
            }
            catch (MalformedURLException e)
            {
                // In each catch the partial file is removed, while m_strFilePath keeps its value;
                // onPostExecute sends only the error code.
                e.printStackTrace();

                // 실패니까 삭제
                fileUtil.removeFileProvider(m_strFilePath);

                return false;
            }
            catch (IOException e)
            {
                e.printStackTrace();

                // 실패니까 삭제
                fileUtil.removeFileProvider(m_strFilePath);

                return false;
            }
            catch (Exception e)
            {
                e.printStackTrace();

                // 실패니까 삭제
                fileUtil.removeFileProvider(m_strFilePath);

                return false;
            }
            finally
            {
                closeQuietly(fileOutputStrean);
                closeQuietly(inputStream);
            }

            // 중도 종료인 경우
            if (m_isCancel)
            {
                // 실패니까 삭제
                fileUtil.removeFileProvider(m_strFilePath);

                return false;
            }


            m_szBuffer = null;


            // 추가
            ms_setFiles.add(m_strFilePath);

            // Only a complete, uncancelled copy reaches this point and is recorded in the shared
            // set.
            return true;
        }


        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Integer doInBackground(Void... params)
        {
            // Results: 0 on success, -1 when processDownload fails, -2 for any other exception
            // here, for example startsWith on a null URL.
            try
            {
                // 정상 처리
                if (m_strFileURL.startsWith("http://file")
                        || m_strFileURL.startsWith("https://file"))
                {
                    // Direct file URLs skip the page scan.
                    return (processDownload() ? 0 : -1);
                }

                // 상세 이미지로 URL 을 받습니다...
                String strRealURL = getDownloadUrl();
                // Only the task's own copy changes; the processor's field keeps the page URL.
                m_strFileURL = strRealURL;

                return (processDownload() ? 0 : -1);
            }
            catch (Exception e)
            {
                return -2;
            }
        }


        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Integer result)
        {
            // 취소된 경우 아무것도 알리지 않는다....
            if (m_isCancel)
                return;

            // On 0 the view message carries the local path as obj; otherwise the error message
            // carries the Integer code as obj.
            if (result.intValue() == 0)
            {
                // PDF 뷰어 불러요...
                if (m_handlerProc != null)
                {
                    m_handlerProc.sendMessage(m_handlerProc.obtainMessage(
                            PdfViewActivity.MESSAGE_PROCESS_VIEW, m_strFilePath));
                }
            }
            else
            {
                if (m_handlerProc != null)
                {
                    m_handlerProc.sendMessage(m_handlerProc.obtainMessage(
                            PdfViewActivity.MESSAGE_PROCESS_ERROR, result));
                }
            }
        }
    };
}
