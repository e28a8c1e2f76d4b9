/*
 * Keeps the app's downloadable files current by fetching integrity lists from the version path and
 * downloading only the files whose entries differ from the stored lists. startUpdate or the start
 * methods load the stored lists and request a list through LanvaTixHttpClient. Every response
 * comes back in onHttpdownloading, which chooses a branch by matching the URL against crcUrl,
 * masterCrcUrl, currentFileUrl and currentMasterFileUrl. Each finished file starts the next
 * download from that callback, so files download one at a time from the updateFiles or
 * masterUpdateFiles queue. Results go to the listener when one is set, otherwise to
 * activity.sendMessage.
 */
package com.elrivia.corelib.update;

import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.elrivia.corelib.baseintrf.BaseActivity;
import com.elrivia.corelib.control.chart.DataObject.ObjectElement;
import com.elrivia.corelib.control.grid.GridColumn;
import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.ScreenMenuInfo;
import com.elrivia.corelib.shared.data.UserMenuItem;
import com.elrivia.corelib.util.FileIOUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 자동 업데이트 모듈
 */
public class UpdateProcess implements LanvaTixHttpClient.ISMHttpClientListner
{
    // 단계 정의
    public static final int STEP_NONE = -1;
    /**
     * Consecutive step codes: STEP_CHECK_VERSION is 0 and each following constant adds one, up to
     * STEP_UPDATE_ERROR at 9, so inserting a step shifts every later value.
     */
    public static final int STEP_CHECK_VERSION = 0;
    public static final int STEP_UPDATE_MAIN = STEP_CHECK_VERSION + 1;
    public static final int STEP_UPDATE_MASTER = STEP_UPDATE_MAIN + 1;
    public static final int STEP_UPDATE_SCREEN = STEP_UPDATE_MASTER + 1;
    public static final int STEP_UPDATE_RESOURCE = STEP_UPDATE_SCREEN + 1;
    public static final int STEP_UPDATE_THEME = STEP_UPDATE_RESOURCE + 1;
    public static final int STEP_UPDATE_SOUND = STEP_UPDATE_THEME + 1;
    public static final int STEP_UPDATE_HTML = STEP_UPDATE_SOUND + 1;
    public static final int STEP_FINISH = STEP_UPDATE_HTML + 1;
    public static final int STEP_UPDATE_ERROR = STEP_FINISH + 1;

    /**
     * Instance fields, so these names are decoded again for every UpdateProcess created.
     */
    public final String CRC_FILENAME = GridColumn.decode("");
    public final String CRC_ZIP_FILENAME = ScreenMenuInfo.decodeString("");
    public final String CRC_MASTER_FILENAME = GridColumn.decode("");
    public final String CRC_MASTER_ZIP_FILENAME = ScreenMenuInfo.decodeString("");
    /**
     * 8192 chars, used as the BufferedReader buffer for every list read below.
     */
    public final int FILEIO_BUFFERSIZE = 1024*8;

    /**
     * Held by getInstance and cleared only by releaseInstance.
     */
    private static UpdateProcess instance = null;

    private BaseActivity activity = null;


    /**
     * 업데이트 파일에 대한 정보를 가지고 있는 클래스
     */
    public class UpdateFileInfo
    {
        /**
         * Each entry is filled from one list row split into at least 10 columns: 0 name, 1 path, 2
         * original size, 3 CRC, 5 compress flag, 7 change time, 9 compressed size; columns 4, 6
         * and 8 are not read.
         */
        public String sFileName = "";                                   // 파일 이름
        public String sSeverPath = "";                                  // 파일 존재경로.
        public int nOrginalFileSize = 0;                                // 원본 사이즈
        public String sCRCInfo = "";                                    // 무결성 검증값
        public boolean bCompress = false;                               // 압축 여부
        public String sChangeTime = "";                                 // 변경일자
        public int nCompressFileSize = 0;  // 압축파일 사이즈

        public String getServerPath()
        {
            return sSeverPath;
        }

        public void setOrgFileSize(int nOrginalFileSize)
        {
            this.nOrginalFileSize = nOrginalFileSize;
        }

        public String getCRCInfo()
        {
            return sCRCInfo;
        }

        public String getChangeTime()
        {
            return sChangeTime;
        }

        public void setServerPath(String sSeverPath)
        {
            this.sSeverPath = sSeverPath;
        }

        public String getFileName()
        {
            return sFileName;
        }

        public void setFileName(String sFileName)
        {
            this.sFileName = sFileName;
        }

        public int getComFileSize()
        {
            return nCompressFileSize;
        }

        public void setComFileSize(int nCompressFileSize)
        {
            this.nCompressFileSize = nCompressFileSize;
        }

        public int getOrgFileSize()
        {
            return nOrginalFileSize;
        }

        public void setCompress(boolean bCompress)
        {
            this.bCompress = bCompress;
        }

        public boolean getCompress()
        {
            return bCompress;
        }

        public void setChangeTime(String sChangeTime)
        {
            this.sChangeTime = sChangeTime;
        }

        public void setCRCInfo(String sCRCInfo)
        {
            this.sCRCInfo = sCRCInfo;
        }
    }

    // 기존 무결성 검증 파일이 가지고 있던 버전번호
    private String existCRCVersion = "";
    // 기존 버전의 파일 정보 목록
    private ArrayList<UpdateFileInfo> existCRCFiles = null;
    // 기존 마스터 무결성 검증 파일이 가지고 있던 버전번호
    private String existMasterCRCVersion = "";
    // 기존 마스터 버전의 파일 정보 목록
    private ArrayList<UpdateFileInfo> existMasterCRCFiles = null;

    // 업데이트 할 마스터 파일 정보 목록
    private ArrayList<UpdateFileInfo> masterUpdateFiles = null;
    /**
     * The master entry whose download is in flight; set by downloadMasterFiles and read when its
     * response arrives.
     */
    private UpdateFileInfo currentMasterFile = null;

    // 업데이트 할 파일 정보 목록
    private ArrayList<UpdateFileInfo> updateFiles = null;
    /**
     * The main-list entry whose download is in flight; set by downloadFiles and read in
     * onHttpdownloading.
     */
    private UpdateFileInfo currentFile = null;

    /**
     * The four URLs are the keys onHttpdownloading uses to route a response, and it matches them
     * with equals, so a request must use exactly the stored string.
     */
    private String crcUrl = "";
    private String masterCrcUrl = "";
    private String currentFileUrl = "";
    private String currentMasterFileUrl = "";

    /**
     * When null, every result is reported through activity.sendMessage instead.
     */
    private OnUpdateProcessListener listener = null;
    /**
     * Only startMasterUpdate sets this to true, and no shown code sets it back, so the object
     * stays in master-only mode afterwards.
     */
    private boolean masterOnly = false;  // 마스터만 체크/업데이트 하는 경우

    /**
     * Used by getInstance; the listener stays null, and initUpdateProcess also prepares the
     * folders.
     */
    public UpdateProcess(BaseActivity activity)
    {
        this.activity = activity;
        this.listener = null;
        initUpdateProcess();
    }
    
    /**
     * Unlike the single-argument constructor, this one resets the lists without calling
     * UpdateUtil.initFolder.
     */
    public UpdateProcess(BaseActivity activity, OnUpdateProcessListener listener)
    {
        this.activity = activity;
        this.listener = listener;
        this.masterOnly = false;
        resetUpdateLists();
    }

    /**
     * 업데이트 관리 모듈을 초기화 한다.
     */
    public void initUpdateProcess()
    {
        // The queues are recreated empty before UpdateUtil.initFolder runs.
        resetUpdateLists();
        UpdateUtil.initFolder(activity);
    }

    /**
     * Leaves both queues null; resetUpdateLists, downloadUpdateFiles and downloadUpdateMasterFile
     * create them again.
     */
    private void clearUpdateLists()
    {
        if (updateFiles != null)
        {
            updateFiles.clear();
            updateFiles = null;
        }
        if (masterUpdateFiles != null)
        {
            masterUpdateFiles.clear();
            masterUpdateFiles = null;
        }
    }

    /**
     * Reads the stored master list from SD storage, or from the bundled asset when SD has none,
     * filling existMasterCRCVersion and existMasterCRCFiles for the later comparisons.
     */
    public void loadExistMasterCRCFile()
    {
        FileIOUtil fileUtil = FileIOUtil.getInstance(activity);
        if (fileUtil == null)
            return;
        InputStream inputStream = fileUtil.getInputStreamFromSD(ScreenMenuInfo.decodeString(""));
        // With no list at all the version is blanked, and existMasterCRCFiles is left as it was;
        // if it is still null, isNeedToUpdateMasterFile then marks every file for download.
        if (inputStream == null)
        {
            inputStream = fileUtil.getInputStreamFromAsset(GridColumn.decode(""));
        }
        if (inputStream == null)
        {
            existMasterCRCVersion = "";
            return;
        }

        // The list is reused and cleared, so loading twice does not duplicate entries.
        if (existMasterCRCFiles == null)
            existMasterCRCFiles = new ArrayList<UpdateFileInfo>();
        existMasterCRCFiles.clear();

        try
        {
            // An unknown charset name raises UnsupportedEncodingException, which is caught below
            // and leaves the list partly filled.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, ScreenMenuInfo.decodeString("")), FILEIO_BUFFERSIZE);

            String readLine = null;
            while ((readLine = reader.readLine()) != null)
            {
                // A header line is stored whole; if several appear, the last one read is kept.
                if (readLine.startsWith(GridColumn.decode("")))
                {
                    existMasterCRCVersion = readLine;
                    continue;
                }
                String[] strInfo = readLine.split(ScreenMenuInfo.decodeString(""));
                // A row with 9 columns is skipped; any columns past index 9 are ignored. A
                // non-numeric size column throws NumberFormatException, which neither catch block
                // handles.
                if (strInfo.length < 10)
                    continue;
                UpdateFileInfo updateFileInfo = new UpdateFileInfo();
                updateFileInfo.setFileName(strInfo[0]);
                // replaceAll treats its first argument as a regular expression, not as literal
                // text.
                updateFileInfo.setServerPath(strInfo[1].replaceAll(GridColumn.decode(""), ScreenMenuInfo.decodeString("")));
                updateFileInfo.setOrgFileSize(Integer.parseInt(strInfo[2]));
                updateFileInfo.setCRCInfo(strInfo[3]);

                boolean compress = false;
                // Compression is set only when column 5 equals the decoded value exactly; any
                // other text means uncompressed.
                if (strInfo[5].equals(GridColumn.decode("")))
                    compress = true;

                updateFileInfo.setCompress(compress);
                updateFileInfo.setChangeTime(strInfo[7]);
                updateFileInfo.setComFileSize(Integer.parseInt(strInfo[9]));

                existMasterCRCFiles.add(updateFileInfo);
            }

        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does the same for the main list, filling existCRCVersion and existCRCFiles, which
     * compareCRCFileVersion and isExistFile read later.
     */
    public void loadExistCRCFile()
    {
        FileIOUtil fileUtil = FileIOUtil.getInstance(activity);
        if (fileUtil == null)
            return;
        InputStream inputStream = fileUtil.getInputStreamFromSD(GridColumn.decode(""));
        if (inputStream == null)
        {
            inputStream = fileUtil.getInputStreamFromAsset(ScreenMenuInfo.decodeString(""));
        }
        if (inputStream == null)
        {
            existCRCVersion = "";
            return;
        }

        if (existCRCFiles == null)
            existCRCFiles = new ArrayList<UpdateFileInfo>();
        existCRCFiles.clear();

        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, GridColumn.decode("")), FILEIO_BUFFERSIZE);
            String readLine = null;
            while ((readLine = reader.readLine()) != null)
            {
                if (readLine.startsWith(ScreenMenuInfo.decodeString("")))
                {
                    existCRCVersion = readLine;
                    continue;
                }
                String[] strInfo = readLine.split(GridColumn.decode(""));
                if (strInfo.length < 10)
                    continue;
                UpdateFileInfo updateFileInfo = new UpdateFileInfo();
                updateFileInfo.setFileName(strInfo[0]);
                updateFileInfo.setServerPath(strInfo[1].replaceAll(ScreenMenuInfo.decodeString(""), GridColumn.decode("")));
                updateFileInfo.setOrgFileSize(Integer.parseInt(strInfo[2]));
                updateFileInfo.setCRCInfo(strInfo[3]);

                boolean compress = false;
                if (strInfo[5].equals(ScreenMenuInfo.decodeString("")))
                    compress = true;

                updateFileInfo.setCompress(compress);
                updateFileInfo.setChangeTime(strInfo[7]);
                updateFileInfo.setComFileSize(Integer.parseInt(strInfo[9]));

                existCRCFiles.add(updateFileInfo);
            }
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 업데이트 관리 모듈 객체를 반환한다, 최초에만 UpdateProcess.getInstance(activity) 형태로 호출하면 된다.
     *
     * @param activity 업데이트 관리 모듈을 호출하는 Activity
     * @return 업데이트 관리 모듈 객체
     */
    public static UpdateProcess getInstance(BaseActivity activity)
    {
        // The first call decides the activity; later calls ignore their argument and return the
        // same object until releaseInstance. That object has no listener, so it reports through
        // sendMessage.
        if (instance != null)
            return instance;
        instance = new UpdateProcess(activity);
        return instance;
    }

    /**
     * 업데이트 관리 모듈 객체를 놓는다 (UpdateProcessor.releaseInstance), 다음 getInstance 는 새로 만든다.
     */
    public static void releaseInstance()
    {
        instance = null;
    }

    private void resetUpdateLists()
    {
        // Clearing before creating drops any queued files from an earlier run.
        clearUpdateLists();
        updateFiles = new ArrayList<UpdateFileInfo>();
        masterUpdateFiles = new ArrayList<UpdateFileInfo>();
    }

    public static BaseActivity getActivity(UpdateProcess up)
    {
        return up.activity;
    }
    
    public static OnUpdateProcessListener getListener(UpdateProcess up)
    {
        return up.listener;
    }

    /**
     * 업데이트 관리 모듈을 해제한다.
     */
    public void releaseUpdateProcess()
    {
        clearUpdateLists();
    }

    /**
     * 업데이트 프로세스를 시작한다.
     */
    public void startUpdate()
    {

        // When the folder-clear flag is set, the branch below runs only after UpdateUtil reports
        // that clearing has finished; otherwise it runs at once on the calling thread.
        if (UpdateUtil.m_isFolderClear)
        {
            UpdateUtil.clearFolder(activity, new UpdateUtil.OnFolderClearListener()
            {
                @Override
                public void onFolderCleared()
                {
                    // The flag is reset before the folders are rebuilt, so a later startUpdate
                    // does not clear them again.
                    UpdateUtil.m_isFolderClear = false;
                    UpdateUtil.initFolder(activity);
                    // The two LinkData values choose the pass: the first check that matches wins,
                    // going from finishing at once to master-only, then main-only, and finally
                    // master followed by main.
                    String sDoUpdate = LinkData.getData(ObjectElement.decodeString(""));
                    String sDoMaster = LinkData.getData(UserMenuItem.decodeString(""));

                    // 업데이트 여부 플래그에 따라 분기
                    if (ObjectElement.decodeString("").equals(sDoUpdate) &&
                            UserMenuItem.decodeString("").equals(sDoMaster))
                    {
                        // With no listener the outcome goes as message 13 with argument 8, the
                        // same pair the other success paths send.
                        if (listener == null)
                            activity.sendMessage(13, 8, 0);
                        else
                            listener.onUpdateCompleted(true);
                    } else if (ObjectElement.decodeString("").equals(sDoMaster))
                    {
                        loadExistMasterCRCFile();
                        processStartMasterUpdate();
                    } else if (UserMenuItem.decodeString("").equals(sDoUpdate))
                    {
                        loadExistCRCFile();
                        processStartUpdate();
                    } else
                    {
                        // Both stored lists are loaded here, because the master pass moves on to
                        // processStartUpdate when it ends, and compareCRCFileVersion needs
                        // existCRCVersion by then.
                        loadExistCRCFile();
                        loadExistMasterCRCFile();
                        processStartMasterUpdate();
                    }

                }
            });
        } else
        {
            // Same branching as the callback above, but with values decoded through GridColumn and
            // ScreenMenuInfo.
            String sDoUpdate = LinkData.getData(GridColumn.decode(""));

            String sDoMaster = LinkData.getData(ScreenMenuInfo.decodeString(""));
            // 업데이트 여부 플래그에 따라 분기
            if (GridColumn.decode("").equals(sDoUpdate) &&
                    ScreenMenuInfo.decodeString("").equals(sDoMaster))
            {
                if (listener == null)
                    activity.sendMessage(13, 8, 0);
                else
                    listener.onUpdateCompleted(true);
            } else if (GridColumn.decode("").equals(sDoMaster))
            {
                loadExistMasterCRCFile();
                processStartMasterUpdate();
            } else if (ScreenMenuInfo.decodeString("").equals(sDoUpdate))
            {
                loadExistCRCFile();
                processStartUpdate();
            } else
            {
                loadExistCRCFile();
                loadExistMasterCRCFile();
                processStartMasterUpdate();
            }
        }

    }

    @Override
    public void onHttpdownloading(int reqID, String sURL, int status, String errCodeMsg, ByteArrayOutputStream baos,
                                  String sHeaderField)
    {
        // reqID 0 carries a downloaded body and reqID 1 a failure; any other id is ignored.
        if (reqID == 0)
        {
            if (sURL.equals(crcUrl))
            {
                // The file name is the text after the last separator; when the separator is not
                // found after index 0, the response is dropped and no callback fires.
                int pos = sURL.lastIndexOf(ScreenMenuInfo.decodeString(""));
                if (pos > 0)
                {
                    String crcFile = sURL.substring(pos + 1, sURL.length());
                    String crcPath = String.format(GridColumn.decode(""), ScreenMenuInfo.decodeString(""), crcFile);
                    FileIOUtil fileUtil = FileIOUtil.getInstance(activity.getApplicationContext());
                    if (fileUtil != null)
                    {
                        OutputStream os = fileUtil.getOutputStreamFromSD(crcPath);
                        if (os != null)
                        {
                            try
                            {
                                // The whole body is held in memory and written in a single call
                                // before unzipping.
                                os.write(baos.toByteArray());
                                os.close();

                                // The unzip path is the saved path with the decoded text removed.
                                String zipPath = crcPath.replaceAll(GridColumn.decode(""), "");
                                if (UpdateUtil.unzipFile(activity.getApplicationContext(), zipPath))
                                {
                                    // compareCRCFileVersion compares the new list's header with
                                    // existCRCVersion, which loadExistCRCFile captured, so that
                                    // load must come before processStartUpdate. Equal headers end
                                    // the update as a success with nothing downloaded.
                                    if (compareCRCFileVersion())
                                    {
                                        downloadUpdateFiles();
                                    } else
                                    {
                                        if (listener == null)
                                            activity.sendMessage(13, 8, 0);
                                        else
                                            listener.onUpdateCompleted(true);
                                    }
                                } else
                                {
                                    reportUpdateFailed();
                                }

                            } catch (IOException e)
                            {
                                e.printStackTrace();
                                reportUpdateFailed();
                            }
                        } else
                        {
                            reportUpdateFailed();
                        }
                    }
                }
            } else if (sURL.equals(masterCrcUrl))
            {
                int pos = sURL.lastIndexOf(ScreenMenuInfo.decodeString(""));
                if (pos > 0)
                {
                    String crcFile = sURL.substring(pos + 1, sURL.length());
                    String crcPath = String.format(GridColumn.decode(""), ScreenMenuInfo.decodeString(""), crcFile);
                    FileIOUtil fileUtil = FileIOUtil.getInstance(activity.getApplicationContext());
                    if (fileUtil != null)
                    {
                        OutputStream os = fileUtil.getOutputStreamFromSD(crcPath);
                        if (os != null)
                        {
                            try
                            {
                                os.write(baos.toByteArray());
                                os.close();

                                String zipPath = crcPath.replaceAll(GridColumn.decode(""), "");
                                if (UpdateUtil.unzipFile(activity.getApplicationContext(), zipPath))
                                {
                                    // The master list skips the header comparison and goes
                                    // straight to the per-file diff.
                                    downloadUpdateMasterFile();
                                } else
                                {
                                    reportUpdateFailed();
                                }

                            } catch (IOException e)
                            {
                                e.printStackTrace();
                                reportUpdateFailed();
                            }
                        } else
                        {
                            reportUpdateFailed();
                        }
                    }
                }
            } else if (sURL.equals(currentFileUrl))
            {
                // A response that arrives with no current file is dropped silently.
                if (currentFile == null)
                    return;

                // The suffix added for compressed files matches the one downloadFiles appends to
                // the URL.
                String fileName = currentFile.getServerPath().replaceAll(ScreenMenuInfo.decodeString(""), "");

                if (currentFile.getCompress())
                    fileName += GridColumn.decode("");
                FileIOUtil fileUtil = FileIOUtil.getInstance(activity.getApplicationContext());
                if (fileUtil != null)
                {
                    OutputStream os = fileUtil.getOutputStreamFromSD(fileName);
                    if (os != null)
                    {
                        try
                        {
                            os.write(baos.toByteArray());
                            os.close();

                            // Progress is reported in original size, so the values add up to the
                            // total given to onUpdateStart: files of 300 and 700 give a start of
                            // 1000, then 300, then 700.
                            if (listener == null)
                            {
                                activity.sendMessage(16, 2, currentFile.getOrgFileSize());
                            } else
                            {
                                listener.onUpdateDownload(currentFile.getOrgFileSize());
                            }

                            if (currentFile.getCompress())
                            {
                                String filePath = fileName.replaceAll(ScreenMenuInfo.decodeString(""), "");
                                if (!UpdateUtil.unzipFile(activity.getApplicationContext(), filePath))
                                {
                                    reportUpdateFailed();
                                    return;
                                }

                                // The next download is started from inside this callback, so a
                                // failure in any step stops the rest of the queue.
                                downloadFiles();
                            } else
                            {
                                downloadFiles();
                            }

                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            reportUpdateFailed();
                        }
                    } else
                    {
                        reportUpdateFailed();
                    }
                }
            } else if (sURL.equals(currentMasterFileUrl))
            {
                if (currentMasterFile == null)
                    return;

                // The master path has two decoded substrings removed, where the main path has one.
                String fileName = currentMasterFile.getServerPath().replaceAll(GridColumn.decode(""), "").replaceAll(ScreenMenuInfo.decodeString(""), "");

                if (currentMasterFile.getCompress())
                    fileName += GridColumn.decode("");

                FileIOUtil fileUtil = FileIOUtil.getInstance(activity.getApplicationContext());
                if (fileUtil != null)
                {
                    OutputStream os = fileUtil.getOutputStreamFromSD(fileName);
                    if (os != null)
                    {
                        try
                        {
                            os.write(baos.toByteArray());
                            os.close();

                            // Master files send no progress callback; only unzip failures and
                            // write errors are reported.
                            if (currentMasterFile.getCompress())
                            {
                                String filePath = fileName.replaceAll(ScreenMenuInfo.decodeString(""), "");
                                if (!UpdateUtil.unzipFile(activity.getApplicationContext(), filePath))
                                {
                                    reportUpdateFailed();
                                    return;
                                }
                            }

                            downloadMasterFiles();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            reportUpdateFailed();
                        }
                    } else
                    {
                        reportUpdateFailed();
                    }
                }
            }
        } else if (reqID == 1)
        {
            if (listener == null)
                activity.sendMessage(13, 9, 0);
            else
                listener.onUpdateCompleted(false);
        }
    }

    // 받은 파일을 저장하거나 풀지 못하면 내려받기 실패(reqID 1)와 같이 갱신 실패를 알린다
    private void reportUpdateFailed()
    {
        if (listener == null)
            activity.sendMessage(13, 9, 0);
        else
            listener.onUpdateCompleted(false);
    }

    @Override
    public void onHttpPageResponse(int reqID, String sURL, int status, String errCodeMsg, String contentTypeCharSet,
                                   String response)
    {

    }

    @Override
    public void onHttpuploading(int reqID, String sURL, String errCodeMsg, String response)
    {

    }

    /**
     * Returns true at the first header line that differs from existMasterCRCVersion; it returns
     * false when every header matches, when there is no header, when no list can be opened, or
     * when reading fails.
     */
    public boolean compareMasterCRCFileVersion()
    {
        FileIOUtil fileUtil = FileIOUtil.getInstance(activity);
        if (fileUtil == null)
            return false;
        InputStream inputStream = fileUtil.getInputStreamFromSD(ScreenMenuInfo.decodeString(""));
        if (inputStream == null)
        {
            inputStream = fileUtil.getInputStreamFromAsset(GridColumn.decode(""));
        }
        if (inputStream == null)
            return false;

        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, ScreenMenuInfo.decodeString("")), FILEIO_BUFFERSIZE);

            String readLine = null;
            while ((readLine = reader.readLine()) != null)
            {
                if (readLine.startsWith(GridColumn.decode("")))
                {
                    if (!existMasterCRCVersion.equals(readLine))
                        return true;
                }
            }

        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does the same for the main list against existCRCVersion; onHttpdownloading uses a true
     * result to start downloadUpdateFiles.
     */
    public boolean compareCRCFileVersion()
    {
        FileIOUtil fileUtil = FileIOUtil.getInstance(activity);
        if (fileUtil == null)
            return false;
        InputStream inputStream = fileUtil.getInputStreamFromSD(ScreenMenuInfo.decodeString(""));
        if (inputStream == null)
        {
            inputStream = fileUtil.getInputStreamFromAsset(GridColumn.decode(""));
        }
        if (inputStream == null)
            return false;

        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, ScreenMenuInfo.decodeString("")), FILEIO_BUFFERSIZE);

            String readLine = null;
            while ((readLine = reader.readLine()) != null)
            {
                if (readLine.startsWith(GridColumn.decode("")))
                {
                    if (!existCRCVersion.equals(readLine))
                        return true;
                }
            }

        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the master queue from the list and starts downloading when anything is queued.
     * Otherwise the run either ends or moves on to the main pass, depending on masterOnly and the
     * LinkData value.
     */
    public void downloadUpdateMasterFile()
    {
        if (masterUpdateFiles == null)
            masterUpdateFiles = new ArrayList<UpdateFileInfo>();
        masterUpdateFiles.clear();

        FileIOUtil fileUtil = FileIOUtil.getInstance(activity);
        if (fileUtil == null)
            return;
        InputStream inputStream = fileUtil.getInputStreamFromSD(GridColumn.decode(""));
        if (inputStream == null)
        {
            inputStream = fileUtil.getInputStreamFromAsset(ScreenMenuInfo.decodeString(""));
        }
        // With no list readable it returns without any callback.
        if (inputStream == null)
            return;

        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, GridColumn.decode("")), FILEIO_BUFFERSIZE);
            String readLine = null;
            int totalFileSize = 0;
            while ((readLine = reader.readLine()) != null)
            {
                if (readLine.startsWith(ScreenMenuInfo.decodeString("")))
                    continue;
                String[] strInfo = readLine.split(GridColumn.decode(""));
                if (strInfo.length < 10)
                    continue;
                UpdateFileInfo updateFileInfo = new UpdateFileInfo();
                updateFileInfo.setFileName(strInfo[0]);
                updateFileInfo.setServerPath(strInfo[1].replaceAll(ScreenMenuInfo.decodeString(""), GridColumn.decode("")));
                updateFileInfo.setOrgFileSize(Integer.parseInt(strInfo[2]));
                updateFileInfo.setCRCInfo(strInfo[3]);

                boolean compress = false;
                if (strInfo[5].equals(ScreenMenuInfo.decodeString("")))
                    compress = true;

                updateFileInfo.setCompress(compress);
                updateFileInfo.setChangeTime(strInfo[7]);
                updateFileInfo.setComFileSize(Integer.parseInt(strInfo[9]));
                // A row is queued only if no queued entry already has the same name, CRC and
                // change time, and no stored entry does either.
                if (!isExistMasterFile(updateFileInfo))
                {
                    if (isNeedToUpdateMasterFile(updateFileInfo))
                    {
                        totalFileSize += updateFileInfo.getOrgFileSize();
                        masterUpdateFiles.add(updateFileInfo);
                    }
                }
            }

            // Both tests must pass: a queue holding only zero-size entries totals 0 and is treated
            // as nothing to download.
            if (totalFileSize > 0 && masterUpdateFiles.size() > 0)
            {
                if (listener != null)
                    listener.onUpdateMaster(true);
                downloadMasterFiles();
            } else
            {
                // In master-only mode with no listener, nothing is reported when there is nothing
                // to download.
                if (masterOnly)
                {
                    if (listener != null)
                        listener.onUpdateCompleted(true);
                    return;
                }
                String sDoUpdate = LinkData.getData(GridColumn.decode(""));
                if (ScreenMenuInfo.decodeString("").equals(sDoUpdate))
                {
                    if (listener == null)
                        activity.sendMessage(13, 8, 0);
                    else
                        listener.onUpdateCompleted(true);
                } else
                {
                    processStartUpdate();
                }
            }

        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    // 업데이트 할 마스터 파일 목록에 이미 들어 있는지 확인(파일명 + CRC값 + 변경시간으로 체크)
    public boolean isExistMasterFile(UpdateFileInfo fileInfo)
    {
        if (existMasterCRCFiles == null)
        {
            return false;
        }

        // When existMasterCRCFiles is null it returns false without scanning the queue, so each
        // row goes on to isNeedToUpdateMasterFile.
        int cnt = masterUpdateFiles.size();
        for (int ii = 0; ii < cnt; ii++)
        {
            UpdateFileInfo info = masterUpdateFiles.get(ii);
            if (info.getFileName().equals(fileInfo.getFileName()) &&
                    info.getCRCInfo().equals(fileInfo.getCRCInfo()) &&
                    info.getChangeTime().equals(fileInfo.getChangeTime()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when no stored list was loaded, so every master file downloads. A stored entry
     * with the same name and CRC but a different change time still returns true.
     */
    public boolean isNeedToUpdateMasterFile(UpdateFileInfo fileInfo)
    {
        if (existMasterCRCFiles == null)
            return true;

        int cnt = existMasterCRCFiles.size();
        for (int ii = 0; ii < cnt; ii++)
        {
            UpdateFileInfo info = existMasterCRCFiles.get(ii);
            if (info.getFileName().equals(fileInfo.getFileName()) &&
                    info.getCRCInfo().equals(fileInfo.getCRCInfo()) &&
                    info.getChangeTime().equals(fileInfo.getChangeTime()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the main queue from the unpacked list, keeping rows that match no stored entry, then
     * reports the start and begins the chain. With nothing to download it goes straight to
     * downloadFileComplete.
     */
    public void downloadUpdateFiles()
    {
        if (updateFiles == null)
            updateFiles = new ArrayList<UpdateFileInfo>();
        updateFiles.clear();

        FileIOUtil fileUtil = FileIOUtil.getInstance(activity);
        if (fileUtil == null)
            return;
        InputStream inputStream = fileUtil.getInputStreamFromSD(GridColumn.decode(""));
        if (inputStream == null)
        {
            inputStream = fileUtil.getInputStreamFromAsset(ScreenMenuInfo.decodeString(""));
        }
        // If no list can be opened it returns and reports nothing.
        if (inputStream == null)
            return;
        int totalFileSize = 0;
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, GridColumn.decode("")), FILEIO_BUFFERSIZE);
            String readLine = null;
            while ((readLine = reader.readLine()) != null)
            {
                if (readLine.startsWith(ScreenMenuInfo.decodeString("")))
                    continue;
                String[] strInfo = readLine.split(GridColumn.decode(""));
                if (strInfo.length < 10)
                    continue;
                UpdateFileInfo updateFileInfo = new UpdateFileInfo();
                updateFileInfo.setFileName(strInfo[0]);
                updateFileInfo.setServerPath(strInfo[1].replaceAll(ScreenMenuInfo.decodeString(""), GridColumn.decode("")));
                updateFileInfo.setOrgFileSize(Integer.parseInt(strInfo[2]));
                updateFileInfo.setCRCInfo(strInfo[3]);

                boolean compress = false;
                if (strInfo[5].equals(ScreenMenuInfo.decodeString("")))
                    compress = true;

                updateFileInfo.setCompress(compress);
                updateFileInfo.setChangeTime(strInfo[7]);
                updateFileInfo.setComFileSize(Integer.parseInt(strInfo[9]));

                if (!isExistFile(updateFileInfo))
                {
                    totalFileSize += updateFileInfo.getOrgFileSize();
                    updateFiles.add(updateFileInfo);
                }
            }

            if (totalFileSize > 0 && updateFiles.size() > 0)
            {
                // Without a listener, message 16 carries argument 1, the total original size and
                // the file count, and a message 90 follows it.
                if (listener == null)
                {
                    activity.sendMessage(16, 1, totalFileSize, updateFiles
                            .size());
                    activity.sendMessage(90, 0, 0, GridColumn.decode(""));
                } else
                {
                    listener.onUpdateStart(totalFileSize);
                }
                downloadFiles();
            } else
            {
                downloadFileComplete();
            }
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Takes the head of the queue and requests it; each response calls back here, until an empty
     * queue ends the run through downloadFileComplete. updateFiles must not be null at this point.
     */
    public void downloadFiles()
    {
        if (updateFiles.size() == 0)
        {
            downloadFileComplete();
            return;
        }

        // The entry leaves the queue before it is requested, so a failed download is not retried.
        currentFile = updateFiles.remove(0);
        // The URL is rebuilt from the version path each time, so the previous file's path is never
        // carried over.
        currentFileUrl = DevDefine.getVersionPath();
        // onUpdateScreen(true) fires for each file whose path contains the decoded text, and only
        // when a listener exists.
        if (currentFile.getServerPath().contains(ScreenMenuInfo.decodeString("")))
        {
            if (listener != null)
                listener.onUpdateScreen(true);
        }

        currentFileUrl += currentFile.getServerPath();
        if (currentFile.getCompress())
        {
            currentFileUrl += GridColumn.decode("");
        }

        LanvaTixHttpClient.getInstance().requestURLDown(currentFileUrl, "", this, false);
    }

    /**
     * Moves a file on SD between two decoded paths, then reports success; with no listener it
     * sends message 16 with argument 3, then message 13 with argument 8.
     */
    public void downloadFileComplete()
    {
        FileIOUtil fileUtil = FileIOUtil.getInstance();
        if (fileUtil != null)
        {
            fileUtil.moveFileOnSD(ScreenMenuInfo.decodeString(""),
                    GridColumn.decode(""));
        }
        if (listener == null)
        {
            activity.sendMessage(16, 3, 0);
            activity.sendMessage(13, 8, 0);
        } else
        {
            listener.onUpdateCompleted(true);
        }
    }

    public void downloadMasterFiles()
    {
        // An empty queue ends the master pass: the file move runs first, then the pass either
        // finishes or continues with processStartUpdate.
        if (masterUpdateFiles.size() == 0)
        {
            FileIOUtil fileUtil = FileIOUtil.getInstance();
            if (fileUtil != null)
            {
                fileUtil.moveFileOnSD(ScreenMenuInfo.decodeString(""),
                        GridColumn.decode(""));
            }

            if (!masterOnly)
            {
                String sDoUpdate = LinkData.getData(ScreenMenuInfo.decodeString(""));
                if (GridColumn.decode("").equals(sDoUpdate))
                {
                    if (listener == null)
                        activity.sendMessage(13, 8, 0);
                    else
                        listener.onUpdateCompleted(true);
                } else
                {
                    processStartUpdate();
                }
            } else
            {
                // In master-only mode with no listener, completion is not reported.
                if (listener != null)
                    listener.onUpdateCompleted(true);
            }

            return;
        }

        currentMasterFile = masterUpdateFiles.remove(0);
        currentMasterFileUrl = DevDefine.getVersionPath();
        currentMasterFileUrl += currentMasterFile.getServerPath();
        // A compressed file's URL gets a suffix, and the save path in onHttpdownloading adds a
        // matching one.
        if (currentMasterFile.getCompress())
            currentMasterFileUrl += ScreenMenuInfo.decodeString("");

        LanvaTixHttpClient.getInstance().requestURLDown(currentMasterFileUrl, "", this, false);
    }

    // 기존 버전의 파일 정보 목록에 존재 하는지 확인(파일명 + CRC값 + 최종편집시간(버전관리?)으로 체크)
    public boolean isExistFile(UpdateFileInfo fileInfo)
    {
        // With no stored list this returns false, so every row is queued and the whole main list
        // downloads.
        if (existCRCFiles == null)
        {
            return false;
        }

        int cnt = existCRCFiles.size();
        for (int ii = 0; ii < cnt; ii++)
        {
            UpdateFileInfo info = existCRCFiles.get(ii);
            if (info.getFileName().equals(fileInfo.getFileName()) &&
                    info.getCRCInfo().equals(fileInfo.getCRCInfo()) &&
                    info.getChangeTime().equals(fileInfo.getChangeTime()))
            {
                return true;
            }
        }
        return false;
    }

    public void processStartMasterUpdate()
    {
        // With no activity nothing is requested, and no callback fires.
        if (this.activity == null)
            return;

        if (listener == null)
            activity.sendMessage(16, 0, 0);
        // The URL is stored before the request so onHttpdownloading can send the response to the
        // master branch.
        masterCrcUrl = "";
        masterCrcUrl = DevDefine.getVersionPath();
        masterCrcUrl += GridColumn.decode("");

        LanvaTixHttpClient.getInstance().requestURLDown(masterCrcUrl, "", this, false);
    }

    public void startMasterUpdate()
    {
        // The flag is set and the stored list loaded before the request, because the response
        // handling reads both.
        masterOnly = true;
        loadExistMasterCRCFile();
        processStartMasterUpdate();
    }

    public void processStartUpdate()
    {
        crcUrl = "";
        crcUrl = DevDefine.getVersionPath();
        // crcUrl must be stored before the request, since the response is matched against it.
        crcUrl += GridColumn.decode("");

        LanvaTixHttpClient.getInstance().requestURLDown(crcUrl, "", this, false);// 무결성 검증 파일 요청
    }

    /**
     * Runs only the main pass, with no folder clearing and no LinkData checks; masterOnly is left
     * as it is.
     */
    public void startScreenUpdate()
    {
        loadExistCRCFile();
        processStartUpdate();
    }

    public interface OnUpdateProcessListener
    {

        /**
         * Receives the total original size of the queued main files before the first download.
         */
        public void onUpdateStart(int fileSize);

        /**
         * Receives the original size of each main file after it is saved, before it is unzipped.
         */
        public void onUpdateDownload(int fileSize);

        /**
         * Called with true on every success path and false after any download, write or unzip
         * failure.
         */
        public void onUpdateCompleted(boolean success);

        /**
         * Called in the shown code only with true, before each matching main file is requested.
         */
        public void onUpdateScreen(boolean isScreen);

        /**
         * Called in the shown code only with true, when the master queue is not empty.
         */
        public void onUpdateMaster(boolean isMaster);
    }
}
