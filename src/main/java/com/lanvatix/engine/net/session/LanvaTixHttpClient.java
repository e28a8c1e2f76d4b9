/*
 * Sends three kinds of HTTP work, each on its own queue: downloads buffered in memory, multipart
 * uploads of a file from storage, and form-encoded POST page requests. Each queue runs one request
 * at a time. A request method builds a Runnable worker and a Thread for it, appends both to a pair
 * of lists, and posts a START message when that queue is idle. The handler then starts the Thread
 * at the head. The worker calls the listener and then posts a DONE message, and DONE is the only
 * place where the head is removed and the next Thread is started. The lists and run flags are
 * shared by the request methods, clearData and the handler.
 */
package com.lanvatix.engine.net.session;

import android.os.Handler;
import android.os.Message;

import com.lanvatix.engine.util.MVFileIO;
import com.lanvatix.engine.util.MVLOG;
import com.lanvatix.engine.util.MVUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Singleton HTTP client with three independent FIFO queues: download, upload and page POST. Each
 * queue runs one request at a time on its own Thread, and the handler starts the next one when the
 * current one posts DONE. Queue state is guarded by the LanvaTixHttpClient.class monitor.
 */
public class LanvaTixHttpClient {

    /* SERVER 통신 */
    public final static int TIMEOUT_VALUE = 10000;

    /* 콜백 리스너 */
    public interface ISMHttpClientListner {
        /**
         * nresult is one of the HTTPMODE_ values. On success nlength is the byte count and buffer
         * holds the data; on failure or cancel nlength is -1 and buffer is null. The call runs on
         * the worker thread, not the handler's thread.
         */
        void onHttpdownloading(int nresult, String szURL, int nlength, String errMsg, ByteArrayOutputStream buffer, String pageType);
        /**
         * msg is the response body with its line breaks removed, and nlength is its character
         * count. On failure nlength is -1 and msg is empty. Like the other callbacks, this one
         * runs on the worker thread.
         */
        void onHttpPageResponse (int nresult, String szURL, int nlength, String errMsg, String msg, String pageType);

        /**
         * sMsg receives the local file path and sUrl the upload URL. errMsg is "SUCCESS!!" on
         * success, or a failure text that, for a non-200 reply, includes the status code and
         * reason phrase.
         */
        void onHttpuploading(int nresult, String sMsg, String sUrl, String errMsg);
    }

    /**
     * These values reach listeners as nresult, and workers also pass them as arg1 of DONE
     * messages, which the handler does not read.
     */
    public final static int HTTPMODE_SUCCESS = 0; // 성공
    public final static int HTTPMODE_FAIELD = 1; // 실패
    public final static int HTTPMODE_DOWNLOADING = 2; // 다운로드 중.
    /**
     * A download reports cancel only when it was stopped after at least one byte arrived. If it is
     * stopped before any byte, it takes the empty-result path and is reported as a failure.
     */
    public final static int HTTPMODE_CANCEL = 3; // 작업 캔슬

    /* HANDLE */
    public final static int HE_HTTPCLIENT_DOWNLOAD_THREAD_START = 0;
    /**
     * Workers post DONE messages from their own threads, and handling them is what moves each
     * queue forward.
     */
    public final static int HE_HTTPCLIENT_DOWNLOAD_THREAD_DONE = 1;

    public final static int HE_HTTPCLIENT_DOWNLOAD_THREAD_CANCEL = 2;
    public final static int HE_HTTPCLIENT_PAGE_THREAD_START = 3;
    public final static int HE_HTTPCLIENT_PAGE_THREAD_DONE = 4;
    public final static int HE_HTTPCLIENT_UPLOAD_THREAD_START = 5;
    public final static int HE_HTTPCLIENT_UPLOAD_THREAD_DONE = 6;


    /**
     * These are the nMode values for requestURLPage. Only POST creates and queues a request.
     */
    public final static int HTTP_PAGE_POST  = 0;
    public final static int HTTP_PAGE_GET   = 1;


    /* 메시지 처리구현 */
    private final Handler m_handlerProc = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every case locks the class monitor, which is the same lock the request methods and
            // clearData hold while they change the lists and flags.
            switch (msg.what) {
                case HE_HTTPCLIENT_DOWNLOAD_THREAD_START:
                {
                    // START runs the head without removing it. The head stays at index 0 while it
                    // runs so that its DONE removes exactly that entry.
                    synchronized (LanvaTixHttpClient.class) {
                        Thread thrd = null;
                        CHttpDownloadThread downloadThrd = null;
                        if (m_ArrDownloadList.size() > 0) {
                            thrd = m_ArrDownloadList.get(0);
                            downloadThrd = m_ArrDownloadObjList.get(0);
                        }

                        if (null != thrd && null != downloadThrd) {
                            // Setting the flag before starting means requestURLDown sees the queue
                            // as busy and does not post a second START.
                            m_bRunDownloading = true;
                            thrd.start();
                        }
                        else
                        {
                            m_bRunDownloading = false;
                        }
                    }
                }
                    break;
                // Index 0 is the request that just finished, so it is removed before the new head
                // is examined. Stopped requests at the head are then dropped, so the new head is
                // one that was not stopped.
                case HE_HTTPCLIENT_DOWNLOAD_THREAD_DONE:
                {
                    synchronized (LanvaTixHttpClient.class) {
                        // This return leaves handleMessage entirely, not just this case.
                        if (null == m_ArrDownloadList) {return;}
                        if (m_ArrDownloadList.size() > 0) {
                            m_ArrDownloadList.remove(0);
                            m_ArrDownloadObjList.remove(0);
                        }
                        while (m_ArrDownloadObjList.size() > 0 && null != m_ArrDownloadObjList.get(0) && !m_ArrDownloadObjList.get(0).isCanDownload()) {
                            m_ArrDownloadList.remove(0);
                            m_ArrDownloadObjList.remove(0);
                        }

                        Thread thrd = null;
                        CHttpDownloadThread downloadThrd = null;
                        if (m_ArrDownloadList.size() > 0) {
                            thrd = m_ArrDownloadList.get(0);
                            downloadThrd = m_ArrDownloadObjList.get(0);
                        }

                        if (null != thrd && null != downloadThrd) {
                            // After the loop above, a head with a non-null object is one that has
                            // not been stopped.
                            if (downloadThrd.isCanDownload())
                            {
                                m_bRunDownloading = true;
                                thrd.start();
                            }
                            else
                            {
                                // 취소 된 것.
                                m_bRunDownloading = false;
                            }
                        }
                        else
                        {
                            m_bRunDownloading = false;
                        }

                    }
                }
                    break;
                case HE_HTTPCLIENT_PAGE_THREAD_START:
                {
                    synchronized (LanvaTixHttpClient.class) {
                        // requestURLPage has already set m_bRunPageCall to true. This case only
                        // clears it when there is nothing to run. For example, an HTTP_PAGE_GET
                        // call queues nothing but still posts START, and START lands here with an
                        // empty list.
                        if (m_ArrPageList.size() > 0) {
                            Thread thrd = m_ArrPageList.get(0);
                            CHttpPostPageThread pageThrd = m_ArrPageObjList.get(0);

                            if (null != thrd && null != pageThrd) {
                                thrd.start();
                            }
                        }
                        else
                        {
                            m_bRunPageCall = false;
                        }
                    }
                }
                    break;
                case HE_HTTPCLIENT_PAGE_THREAD_DONE:
                {
                    synchronized (LanvaTixHttpClient.class) {
                        if (null == m_ArrPageList) {return;}
                        // Page workers have no stop flag, so DONE starts the next entry without
                        // any cancel check.
                        if (m_ArrPageList.size() > 0) {
                            m_ArrPageList.remove(0);
                            m_ArrPageObjList.remove(0);

                        }

                        if (m_ArrPageList.size() > 0) {
                            Thread thrd = m_ArrPageList.get(0);
                            // The flag stays true while a page request runs, and the DONE that
                            // finds the list empty clears it.
                            thrd.start();
                        }
                        else
                        {
                            m_bRunPageCall = false;
                        }

                    }
                }
                    break;
                case HE_HTTPCLIENT_UPLOAD_THREAD_START:
                {
                    synchronized (LanvaTixHttpClient.class) {
                        Thread thrd = null;
                        CHttpUploadThread UploadThrd = null;
                        if (m_ArrUploadList.size() > 0) {
                            thrd = m_ArrUploadList.get(0);
                            UploadThrd = m_ArrUploadObjList.get(0);
                        }

                        // The upload START case mirrors the download case: it starts the head in
                        // place and marks the queue busy.
                        if (null != thrd && null != UploadThrd) {
                            m_bRunUploading = true;
                            thrd.start();
                        }
                        else
                        {
                            m_bRunUploading = false;
                        }
                    }
                }
                    break;
                case HE_HTTPCLIENT_UPLOAD_THREAD_DONE:
                {
                    synchronized (LanvaTixHttpClient.class) {
                        if (null == m_ArrUploadList) {return;}

                        // Stopped uploads are not skipped the way stopped downloads are. Only the
                        // new head is checked.
                        if (m_ArrUploadList.size() > 0) {
                            m_ArrUploadList.remove(0);
                            m_ArrUploadObjList.remove(0);
                        }

                        Thread thrd = null;
                        CHttpUploadThread UploadThrd = null;
                        if (m_ArrUploadList.size() > 0) {
                            thrd = m_ArrUploadList.get(0);
                            UploadThrd = m_ArrUploadObjList.get(0);
                        }
                        if (null != thrd && null != UploadThrd) {
                            // If the new head was stopped, it stays at index 0 unstarted and the
                            // running flag is cleared.
                            if (UploadThrd.isCanDownload())
                            {
                                m_bRunUploading = true;
                                thrd.start();
                            }
                            else
                            {
                                // 취소 된 것.
                                m_bRunUploading = false;
                            }
                        }
                        else
                        {
                            m_bRunUploading = false;
                        }
                    }
                }

            }
        }
    };

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile LanvaTixHttpClient selfInstance = null;

    /**
     * The client is created lazily under the class lock. Creating it creates m_handlerProc with
     * Handler's no-argument constructor, which binds to the Looper of the calling thread. So the
     * first call must come from a thread that has a Looper, and every handleMessage runs on that
     * thread.
     */
    public static LanvaTixHttpClient getInstance() {
        if (selfInstance == null) {
            synchronized (LanvaTixHttpClient.class) {
                if (selfInstance == null) {
                    selfInstance = new LanvaTixHttpClient();
                }
            }
        }
        return selfInstance;
    }

    /**
     * Only the static reference is dropped. Threads and messages already queued still belong to
     * the old instance, and the next getInstance builds a new instance with empty queues.
     */
    public static void releaseInstance() {
        if (selfInstance != null) {
            synchronized (LanvaTixHttpClient.class) {
                selfInstance = null;
            }
        }
    }


    /**
     * Default Constructor
     */
    private LanvaTixHttpClient() {

    }

    /**
     * Passing null does nothing. A failure to close is printed rather than thrown, so a finally
     * block can go on to close its other resources.
     */
    private static void closeQuietly(Closeable c) {
        if (null == c) return;
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each flag is true from the moment a head Thread is started until a DONE finds nothing to
     * run. Request methods read the flags to decide whether a START message is needed.
     */
    private boolean m_bRunDownloading = false;
    private boolean m_bRunUploading = false;
    private boolean m_bRunPageCall = false;

    /**
     * The flag is read without the class lock, so the value may already be out of date when the
     * caller sees it.
     */
    public boolean isDownloadWork() { return m_bRunDownloading;}

    /**
     * Stops every download and upload object and empties all queues. A running head is kept in its
     * queue, so its DONE removes it and starts any request queued later. Page requests are
     * dropped from the queue but not interrupted.
     */
    public void clearData()
    {
        synchronized (LanvaTixHttpClient.class) {
            // Stopping only sets each object's flag. A download that is running stops at its next
            // chunk; the rest are skipped or never started.
            for (int i=0; i< m_ArrDownloadObjList.size(); i++)
            {
                CHttpDownloadThread Thrd = m_ArrDownloadObjList.get(i);
                if (null != Thrd) {
                    synchronized (LanvaTixHttpClient.class) {
                        Thrd.stop();
                    }
                }
            }

            for (int i=0; i< m_ArrUploadObjList.size(); i++)
            {
                CHttpUploadThread Thrd = m_ArrUploadObjList.get(i);
                if (null != Thrd) {
                    synchronized (LanvaTixHttpClient.class) {
                        Thrd.stop();
                    }
                }
            }


            // For example, if a download is running with three entries queued, nKeep is 1, so
            // index 0 stays and indexes 1 and 2 are removed from both lists. When the queue is
            // idle, nKeep is 0 and the list is emptied.
            int nKeep = (m_bRunDownloading && m_ArrDownloadList.size() > 0) ? 1 : 0;
            m_ArrDownloadList.subList(nKeep, m_ArrDownloadList.size()).clear();
            m_ArrDownloadObjList.subList(nKeep, m_ArrDownloadObjList.size()).clear();

            nKeep = (m_bRunUploading && m_ArrUploadList.size() > 0) ? 1 : 0;
            m_ArrUploadList.subList(nKeep, m_ArrUploadList.size()).clear();
            m_ArrUploadObjList.subList(nKeep, m_ArrUploadObjList.size()).clear();

            // The page flag becomes true as soon as a request is queued, so a page head is kept
            // even if its Thread has not been started yet.
            nKeep = (m_bRunPageCall && m_ArrPageList.size() > 0) ? 1 : 0;
            m_ArrPageList.subList(nKeep, m_ArrPageList.size()).clear();
            m_ArrPageObjList.subList(nKeep, m_ArrPageObjList.size()).clear();
        }
    }

    /**
     * Each Thread list and its object list stay index-aligned: the Thread at index i runs the
     * object at index i, and index 0 is the running or next request. Every add and remove must
     * touch both lists under the LanvaTixHttpClient.class lock.
     */
    private ArrayList<Thread> m_ArrDownloadList = new ArrayList<Thread>();
    /**
     * Because of the pairing, index 0 of the object list gives the handler the stop flag for the
     * Thread it is about to start.
     */
    private ArrayList<CHttpDownloadThread> m_ArrDownloadObjList = new ArrayList<CHttpDownloadThread>();

    private ArrayList<Thread> m_ArrUploadList = new ArrayList<Thread>();
    private ArrayList<CHttpUploadThread> m_ArrUploadObjList = new ArrayList<CHttpUploadThread>();

    private ArrayList<Thread> m_ArrPageList = new ArrayList<Thread>();
    private ArrayList<CHttpPostPageThread> m_ArrPageObjList = new ArrayList<CHttpPostPageThread>();



    /**
     * Sends one form-encoded POST with optional custom headers and reports the response text. As
     * an inner class, it posts its DONE message to the client's m_handlerProc.
     */
    public class CHttpPostPageThread implements Runnable {

        private ISMHttpClientListner m_Listner;

        private String m_strURL;
        private String m_strPostValue;
        private String m_strReqPageType;
        /**
         * This charset is used to percent-encode body values and to decode the response. An
         * "encoding" pair in the post value replaces it.
         */
        private String m_sEncoding = "euc-kr";

        private HashMap<String, String> m_MapHeader;

        private StringBuffer m_strResponse;

        /**
         * Parsing happens here, so the headers and the body are fixed when the request is queued,
         * not when it runs.
         */
        public CHttpPostPageThread(String szURL, String postValue, String pageType, ISMHttpClientListner listner) {
            m_Listner = listner;
            m_strURL = szURL;
            m_strReqPageType = pageType;
            m_MapHeader = new HashMap<String, String>();
            m_strResponse = new StringBuffer();


            parsingPostValue(postValue);
        }

        /**
         * The input is split on a backtick. With two or more pieces, the first is the header
         * section, made of "@@"-separated "name=value" entries, and the second is the body. With
         * fewer pieces, the whole string is the body. The body is then split on "@**@" into
         * "key=value" pairs.
         */
        void parsingPostValue (String postValue)
        {
            ArrayList<String> VListArr = MVUtil.split(postValue, "`");
            if (null != VListArr)
            {
                // Only pieces 0 and 1 are used. Any piece after the second is ignored.
                if (VListArr.size() > 1)
                {
                    MVLOG.d("HttpMng", "0 = " + VListArr.get(0));
                    ArrayList<String> ListArr = MVUtil.split(VListArr.get(0), "@@");
                    if (null != ListArr)
                    {
                        // break down @@ => 헤더 처리 //
                        for (int i = 0; i < ListArr.size(); ++i) {
                            MVLOG.d("HttpMng", "0-- = " + ListArr.get(i));
                            ArrayList<String> tmp = MVUtil.split(ListArr.get(i), "=");
                            // An entry that splits into fewer than two parts is dropped. Otherwise
                            // only its first two parts become the header name and value.
                            if (tmp.size() >= 2)
                                m_MapHeader.put(tmp.get(0), tmp.get(1));

                        }
                    }

                    m_strPostValue = VListArr.get(1);
                }
                else
                {
                    m_strPostValue = postValue;
                }

                StringBuffer rawPost = new StringBuffer();
                ArrayList<String> ListArr = MVUtil.split(m_strPostValue, "@**@");
                String strVal = "";
                // break down @**@ 데이터 처리 //
                for (int i = 0; i < ListArr.size(); ++i) {
                    ArrayList<String> tmp = MVUtil.split(ListArr.get(i), "=");
                    if (tmp.size() >= 2) {
                        // The encoding pair is not sent. It only changes the charset for pairs
                        // that come after it and for decoding the response. For example, in
                        // "a=x@**@encoding=utf-8@**@b=y", a is encoded with euc-kr and b with
                        // utf-8.
                        if (tmp.get(0).equals("encoding"))
                        {
                            m_sEncoding = tmp.get(1);
                        }
                        else
                        {
                            try {
                                // The value is form-encoded using the bytes of m_sEncoding.
                                strVal = URLEncoder.encode(tmp.get(1), m_sEncoding);
                                // The '&' goes only between pairs, so the body never starts with
                                // one.
                                if (rawPost.length() > 0) rawPost.append('&');
                                // Only the value is percent-encoded. The key is copied as it is.
                                rawPost.append(String.format("%s=%s", tmp.get(0), strVal));
                            } catch (UnsupportedEncodingException e1) {
                                // A pair whose charset is not supported is left out, and the loop
                                // goes on with the remaining pairs.
                                e1.printStackTrace();
                            }
                        }
                    }
                }

                m_strPostValue = rawPost.toString();

            }
            else
            {
                // When the split returns null, the raw value is sent as the body without parsing.
                m_strPostValue = postValue;
            }
            MVLOG.d("HttpMng", "m_strPostValue = " + m_strPostValue);

        }

        @Override
        public void run() {

            URLConnection conn = null;
            OutputStreamWriter out = null;
            BufferedReader in = null;
            try {
                boolean _bHttps = false;

                // Only a URL whose scheme is https takes this branch.
                if (m_strURL.regionMatches(true, 0, "https:", 0, 6))
                {
                    _bHttps = true;
                }

                if (_bHttps)
                {
                    // An https URL opens an HttpsURLConnection, so this cast matches the scheme
                    // check above.
                    URL urlObj = new URL(m_strURL);
                    HttpsURLConnection httpsConnection = (HttpsURLConnection)urlObj.openConnection();
                    conn = httpsConnection;

                    if (httpsConnection != null) {
                        httpsConnection.setUseCaches(false);
                        // With output enabled, HttpURLConnection sends the request as a POST even
                        // though no method is set.
                        httpsConnection.setDoOutput(true);

                        // append header
                        for (Map.Entry<String, String> entry : m_MapHeader.entrySet()) {
                            httpsConnection.addRequestProperty(entry.getKey(), entry.getValue());
                        }

                        // The writer uses the platform default charset. Values in the body are
                        // already percent-encoded.
                        out = new OutputStreamWriter(httpsConnection.getOutputStream());
                        out.write(m_strPostValue);
                        out.flush();

                        in = new BufferedReader(new InputStreamReader(httpsConnection.getInputStream(), m_sEncoding));

                        String line = null;
                        // readLine drops line terminators, so the lines are joined without
                        // separators.
                        while((line=in.readLine()) != null){
                            m_strResponse.append(line);
                        }

                        // An empty response body counts as a failure, even if the server replied
                        // successfully.
                        if (0 < m_strResponse.length()) {
                            m_Listner.onHttpPageResponse (HTTPMODE_SUCCESS, m_strURL, m_strResponse.length(), "", m_strResponse.toString(), m_strReqPageType);

                            // DONE is posted after the listener returns, so the next page request
                            // starts only once this callback has finished.
                            Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_PAGE_THREAD_DONE, 0, 0);
                            m_handlerProc.sendMessage(msg);
                        }
                        else
                        {
                            if (null != m_Listner)
                            {
                                m_Listner.onHttpPageResponse (HTTPMODE_FAIELD, m_strURL, -1, "Page Not Found!!", "", m_strReqPageType);
                            }

                            Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_PAGE_THREAD_DONE, HTTPMODE_FAIELD, 0);
                            m_handlerProc.sendMessage(msg);
                        }

                        // These explicit closes come before finally, which closes the same objects
                        // again through closeQuietly.
                        out.close();
                        in.close();

                    }
                    else
                    {
                        if (null != m_Listner)
                        {
                            m_Listner.onHttpPageResponse (HTTPMODE_FAIELD, m_strURL, -1, "Page/URL Not Found!!", "", m_strReqPageType);
                        }

                        Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_PAGE_THREAD_DONE, HTTPMODE_FAIELD, 0);
                        m_handlerProc.sendMessage(msg);
                    }
                }
                else
                {
                    // Any scheme other than https takes this path.
                    URL urlobj= new URL(m_strURL);
                    URLConnection urlConnection = urlobj.openConnection();
                    conn = urlConnection;
                    if (urlConnection != null) {
                        urlConnection.setUseCaches(false);
                        urlConnection.setDoOutput(true);

                        // append header
                        for (Map.Entry<String, String> entry : m_MapHeader.entrySet()) {
                            urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                        }

                        // This branch writes the body the same way as the https branch: as a POST,
                        // in the platform default charset, with headers added first.
                        out = new OutputStreamWriter(urlConnection.getOutputStream());
                        out.write(m_strPostValue);
                        out.flush();

                        in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), m_sEncoding));

                        String line = null;
                        while((line=in.readLine()) != null){
                            m_strResponse.append(line);
                        }

                        if (0 < m_strResponse.length()) {
                            m_Listner.onHttpPageResponse (HTTPMODE_SUCCESS, m_strURL, m_strResponse.length(), "", m_strResponse.toString(), m_strReqPageType);

                            Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_PAGE_THREAD_DONE, 0, 0);
                            m_handlerProc.sendMessage(msg);
                        }
                        else
                        {
                            if (null != m_Listner)
                            {
                                m_Listner.onHttpPageResponse (HTTPMODE_FAIELD, m_strURL, -1, "Page Not Found!!", "", m_strReqPageType);
                            }

                            Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_PAGE_THREAD_DONE, HTTPMODE_FAIELD, 0);
                            m_handlerProc.sendMessage(msg);
                        }

                        out.close();
                        in.close();

                    }
                    else
                    {
                        if (null != m_Listner)
                        {
                            m_Listner.onHttpPageResponse (HTTPMODE_FAIELD, m_strURL, -1, "Page/URL Not Found!!", "", m_strReqPageType);
                        }

                        Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_PAGE_THREAD_DONE, HTTPMODE_FAIELD, 0);
                        m_handlerProc.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != m_Listner)
                {
                    m_Listner.onHttpPageResponse (HTTPMODE_FAIELD, m_strURL, -1, "Exception!!", "", m_strReqPageType);
                }

                // DONE is also posted on failure, so one failed request does not stall the page
                // queue.
                Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_PAGE_THREAD_DONE, HTTPMODE_FAIELD, 0);
                m_handlerProc.sendMessage(msg);
            } finally {
                closeQuietly(out);
                closeQuietly(in);
                // HttpsURLConnection is a subclass, so both branches release their connection
                // here.
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
            }
        }
    }



    /**
     * Uploads one local file as a single multipart/form-data part named "file1" and reports the
     * HTTP status.
     */
    public class CHttpUploadThread implements Runnable {

        private ISMHttpClientListner m_Listner;

        public String m_strFile;
        public String m_strUrl;
        private String m_strReqPageType;

        /**
         * run never reads this flag. Only the handler's DONE case checks it, through
         * isCanDownload, before starting this upload.
         */
        private boolean m_bUpload = true;

        public CHttpUploadThread(String _file, String _url, String pageType, ISMHttpClientListner listner) {
            m_Listner = listner;
            m_strFile = _file;
            m_strUrl = _url;
            m_strReqPageType = pageType;
        }

        /**
         * This locks CHttpUploadThread.class, which is a different monitor from the class lock
         * that callers also hold.
         */
        public void stop() {
            synchronized (CHttpUploadThread.class) {
                this.m_bUpload = false;
            }
        }

        public boolean isCanDownload() {
            return m_bUpload;
        }

        @Override
        public void run() {
            InputStream instm = null;
            DataOutputStream dos = null;
            try {
                instm = MVFileIO.getInst().getInputStreamFromSD(m_strFile);
                // A missing file is reported and DONE is posted before returning, so the upload
                // queue still moves forward.
                if (null == instm)
                {
                    if (null != m_Listner)
                    {
                        m_Listner.onHttpuploading (HTTPMODE_FAIELD, m_strFile, m_strUrl, "File Can Not Found!!");
                    }

                    /** Handler 전송 */
                    Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_UPLOAD_THREAD_DONE, HTTPMODE_FAIELD, 0);
                    m_handlerProc.sendMessage(msg);
                    return;
                }

                // The boundary includes the current time in milliseconds, so it changes from one
                // request to the next.
                String boundary = "*elrivia*" + String.valueOf(System.currentTimeMillis()) + "*elrivia*";

                URL urlObj = new URL(m_strUrl);
                // The cast expects openConnection to return an HttpURLConnection, as it does for
                // http and https URLs.
                HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                int position = m_strFile.lastIndexOf("/");
                // The name keeps the slash in front of it. For example, "/sdcard/a.jpg" gives
                // position 7 and the name "/a.jpg". A path with no slash, or with one only at
                // index 0, is used unchanged.
                String fileName = position > 0 ? m_strFile.substring(position) : m_strFile;

                dos = new DataOutputStream(conn.getOutputStream());

                // This writes the part header: the opening boundary line, the Content-Disposition
                // line, and a blank line before the file bytes.
                dos.writeBytes("--" + boundary + "\r\n");
                dos.writeBytes("Content-Disposition:form-data;name=\"file1\";filename=\"" + fileName + "\"" + "\r\n");
                dos.writeBytes("\r\n");

                int bytesread = 0;
                int bytesAvailable = 0;
                int bufferSize = 0;
                // Each chunk is capped at 1 MiB, so for a 3 MiB file that reports all its bytes as
                // available, the first read takes 1 MiB.
                int maxBufferSize = 1 * 1024 * 1024;

                bytesAvailable = instm.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);

                // The buffer size comes from the first available() call. If that returns 0, the
                // buffer is empty, read returns 0, and the loop below never runs.
                byte[] buffer = new byte[bufferSize];
                bytesread = instm.read(buffer, 0, bufferSize);

                // The loop ends when read returns 0 or -1.
                while (bytesread > 0) {
                    dos.write(buffer, 0, bytesread);
                    bytesAvailable = instm.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesread = instm.read(buffer, 0, bufferSize);
                }

                dos.writeBytes("\r\n");
                // The closing boundary ends with "--", which marks the last part of the body.
                dos.writeBytes("--" + boundary + "--" + "\r\n");

                instm.close();

                dos.flush();
                // The body must be complete and closed before getResponseCode, because that call
                // sends the request and reads the status.
                dos.close();

                int iResult = conn.getResponseCode();
                String strResult = conn.getResponseMessage();

                // Only 200 counts as success. For example, a 201 reply is reported as "Upload
                // Fail!! [201]Created".
                if (iResult == HttpURLConnection.HTTP_OK)
                {
                    if (null != m_Listner)
                    {
                        m_Listner.onHttpuploading (HTTPMODE_SUCCESS, m_strFile, m_strUrl, "SUCCESS!!");
                    }

                    /** Handler 전송 */
                    Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_UPLOAD_THREAD_DONE, HTTPMODE_SUCCESS, 0);
                    m_handlerProc.sendMessage(msg);
                }
                else {
                    if(null != m_Listner)
                    {
                        m_Listner.onHttpuploading (HTTPMODE_FAIELD, m_strFile, m_strUrl, "Upload Fail!! [" + iResult + "]" + strResult);
                    }

                    /** Handler 전송 */
                    Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_UPLOAD_THREAD_DONE, HTTPMODE_FAIELD, 0);
                    m_handlerProc.sendMessage(msg);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (null != m_Listner)
                {
                    m_Listner.onHttpuploading (HTTPMODE_FAIELD, m_strFile, m_strUrl, "Exception!!");
                }

                /** Handler 전송 */
                Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_UPLOAD_THREAD_DONE, HTTPMODE_FAIELD, 0);
                m_handlerProc.sendMessage(msg);

            }
            finally
            {
                closeQuietly(instm);
                closeQuietly(dos);
            }
        }
    }

    /**
     * Downloads one URL into an in-memory buffer and hands the buffer to the listener. The
     * download can be stopped between chunks.
     */
    public class CHttpDownloadThread implements Runnable {

        private ISMHttpClientListner m_Listner;

        public String m_strURL;
        /**
         * This counts the bytes written to m_RecvBuff so far and decides between the success and
         * empty-result paths.
         */
        private int m_nRecvBuffLen;
        private ByteArrayOutputStream m_RecvBuff;
        private String m_strReqPageType;

        /**
         * run checks this flag before each chunk. stop clears it.
         */
        private boolean m_bDownload = true;

        public CHttpDownloadThread(String szURL, String pageType, ISMHttpClientListner listner) {
            m_Listner = listner;
            m_strURL = szURL;
            m_nRecvBuffLen = 0;

            m_strReqPageType = pageType;

            m_RecvBuff = new ByteArrayOutputStream();
        }

        public void stop() {
            synchronized (CHttpDownloadThread.class) {
                this.m_bDownload = false;
            }
        }

        public boolean isCanDownload() {
            return m_bDownload;
        }

        @Override
        public void run() {
            InputStream is = null;
            try {
                String fileOrg = "";
                String fileEnc = "";
                int nst = m_strURL.lastIndexOf("/") + 1;
                fileOrg = m_strURL.substring(nst);

                String szHead = "";
                if (fileOrg.indexOf("=") > 0)
                {
                    int nEq = fileOrg.lastIndexOf("=") + 1;
                    szHead = fileOrg.substring(0, nEq);
                    fileOrg = fileOrg.substring(nEq);
                }

                // The one-argument URLEncoder.encode uses the platform default charset. Encoding
                // turns a space into '+', and the replace changes that to "%20".
                fileEnc = URLEncoder.encode(fileOrg).replace("+", "%20");

                String szfileEncoUrl = m_strURL.substring(0, nst) + szHead + fileEnc;


                URL urlobj= new URL(szfileEncoUrl);
                URLConnection urlConnection = urlobj.openConnection();
                if (urlConnection != null) {
                    urlConnection.setUseCaches(false);
                    // The connect and read waits are each limited to TIMEOUT_VALUE, 10 seconds.
                    // These downloads are the only requests here that set timeouts.
                    urlConnection.setConnectTimeout(TIMEOUT_VALUE);
                    urlConnection.setReadTimeout(TIMEOUT_VALUE);

                    is = urlConnection.getInputStream();
                    if (is != null) {
                        int read = 0;
                        byte[] buffer = new byte[1024];
                        do {
                            read = is.read(buffer);
                            // A stop takes effect at the next chunk boundary. A read that is
                            // already blocked can still wait until the read timeout.
                            if (read == -1 || !m_bDownload) {
                                break;
                            }
                            m_RecvBuff.write(buffer, 0, read);
                            m_nRecvBuffLen += read;
                        } while (true);

                        // If the download is stopped before any byte arrives, the count is 0 and
                        // the result is reported as "File Not Found!!".
                        if (0 < m_nRecvBuffLen) {
                            if (null != m_Listner) {
                                if (m_bDownload) {
                                    m_Listner.onHttpdownloading (HTTPMODE_SUCCESS, m_strURL, m_nRecvBuffLen, "", m_RecvBuff, m_strReqPageType);
                                }
                                else
                                {
                                    m_Listner.onHttpdownloading (HTTPMODE_CANCEL, m_strURL, -1, "", null, m_strReqPageType);
                                }
                            }

                            // arg1 here says success even when the download was cancelled, and the
                            // handler ignores it either way.
                            Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_DOWNLOAD_THREAD_DONE, HTTPMODE_SUCCESS, 0);
                            m_handlerProc.sendMessage(msg);
                        } else {
                            if (null != m_Listner) {
                                m_Listner.onHttpdownloading(HTTPMODE_FAIELD, m_strURL, -1, "File Not Found!!", null, m_strReqPageType);
                            }

                            Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_DOWNLOAD_THREAD_DONE, HTTPMODE_FAIELD, 0);
                            m_handlerProc.sendMessage(msg);
                        }
                    } else {
                        if (null != m_Listner) {
                            m_Listner.onHttpdownloading(HTTPMODE_FAIELD, m_strURL, -1, "File Not Found!!", null, m_strReqPageType);
                        }

                        Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_DOWNLOAD_THREAD_DONE, HTTPMODE_FAIELD, 0);
                        m_handlerProc.sendMessage(msg);
                    }
                } else {
                    if (null != m_Listner) {
                        m_Listner.onHttpdownloading(HTTPMODE_FAIELD, m_strURL, -1, "File/URL Not Found!!", null, m_strReqPageType);
                    }

                    Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_DOWNLOAD_THREAD_DONE, HTTPMODE_FAIELD, 0);
                    m_handlerProc.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != m_Listner) {
                    m_Listner.onHttpdownloading (HTTPMODE_FAIELD, m_strURL, -1, "Exception!!", null, m_strReqPageType);
                }

                Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_DOWNLOAD_THREAD_DONE, HTTPMODE_FAIELD, 0);
                m_handlerProc.sendMessage(msg);

            } finally {
                closeQuietly(is);
            }
        }
    }



    /**
     * force inserts the request at index 1, right behind the head. For example, [A running, B, C]
     * plus a forced D gives [A, D, B, C]. On an empty queue, force simply appends.
     */
    public void requestURLDown(String szURL, String pageType, ISMHttpClientListner listner, boolean force)
    {
        synchronized (LanvaTixHttpClient.class) {
            CHttpDownloadThread httpResp = new CHttpDownloadThread(szURL, pageType, listner);
            Thread thrd = new Thread(httpResp);
            if (force && m_ArrDownloadList.size() > 0) {
                m_ArrDownloadList.add(1, thrd);
                m_ArrDownloadObjList.add(1, httpResp);
            } else {
                m_ArrDownloadList.add(thrd);
                m_ArrDownloadObjList.add(httpResp);
            }

            // START is posted only when the queue is idle and this new request is its only entry.
            // Otherwise a later DONE will reach it.
            if (false == m_bRunDownloading && 1 == m_ArrDownloadList.size()) {
                Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_DOWNLOAD_THREAD_START, 0, 0);
                m_handlerProc.sendMessage(msg);
            }
        }
    }


    /**
     * Uploads are always appended and run in the order they arrive.
     */
    public void requestURLUp(String file, String url, String pageType, ISMHttpClientListner listner)
    {
        synchronized (LanvaTixHttpClient.class) {
            CHttpUploadThread httpResp = new CHttpUploadThread(file, url, pageType, listner);
            Thread thrd = new Thread(httpResp);
            m_ArrUploadList.add(thrd);
            m_ArrUploadObjList.add(httpResp);

            if (false == m_bRunUploading && 1 == m_ArrUploadList.size()) {
                Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_UPLOAD_THREAD_START, 0, 0);
                m_handlerProc.sendMessage(msg);
            }
        }
    }


    /**
     * Only the first queued download whose original, not re-encoded, URL matches is stopped. If it
     * is running, it ends at its next chunk; if it is waiting, the DONE handler skips it.
     */
    public void downloadstop (String szURL)
    {
        for (int i=0; i< m_ArrDownloadObjList.size(); i++)
        {
            CHttpDownloadThread httpResp = m_ArrDownloadObjList.get(i);
            if (null != httpResp)
            {
                if (httpResp.m_strURL.equals(szURL))
                {
                    synchronized (LanvaTixHttpClient.class) {
                        httpResp.stop();
                    }

                    break;
                }
            }
        }
    }



    /**
     * The mode decides what gets queued: POST queues a request, and GET queues nothing.
     */
    public void requestURLPage(String szURL, int nMode, String strReqParam, String pageType, ISMHttpClientListner listner) {
        synchronized (LanvaTixHttpClient.class) {

            switch (nMode) {
                case HTTP_PAGE_POST:
                {
                    CHttpPostPageThread httpResp = new CHttpPostPageThread(szURL, strReqParam, pageType, listner);
                    Thread thrd = new Thread(httpResp);
                    m_ArrPageList.add(thrd);
                    m_ArrPageObjList.add(httpResp);
                }
                break;
                case HTTP_PAGE_GET: {
                }
                break;
            }

            // The flag is set here rather than in the handler, so further calls made before START
            // is handled do not post another START.
            if (!m_bRunPageCall) {

                Message msg = m_handlerProc.obtainMessage(HE_HTTPCLIENT_PAGE_THREAD_START, 0, 0);
                m_handlerProc.sendMessage(msg);

                m_bRunPageCall = true;
            }
        }
    }

    public void requestURLPageReuseSession(String szURL, int nMode, String strReqParam, String pageType, ISMHttpClientListner listner)
    {

    }




}
