/*
 * Drives the imported FakeFinder SDK to scan installed packages for fake apps and remote-control
 * apps, keeps the latest results, and shows or sends them. findFakeApp registers the listeners
 * once, then either fetches directly if the SDK reported ready or starts its loop service, whose
 * ready callback does the fetching. Each scan type enabled by a non-empty config value counts as
 * one pending callback. When every pending callback has reported, showDetectionInfo opens the
 * detection screen, but only once a login-state flag is set. Results and their capture date and
 * time stay in shared lists until sendDetectionInfo forwards them through the main view.
 */
package com.elrivia.mainlib;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evvatec.android.sdk.base.FakeFinderReadyCallback;
import com.evvatec.android.sdk.base.listener.FakeAppDetectListener;
import com.evvatec.android.sdk.base.listener.RemoteAppDetectListener;
import com.evvatec.android.sdk.base.model.FakeAppResultStatus;
import com.evvatec.android.sdk.base.model.fake_app.FakeAppResult;
import com.evvatec.android.sdk.base.model.remote_app.RemoteAppResult;
import com.evvatec.android.sdk.internal.FakeFinder;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.view.FormPopup;
import com.elrivia.mainlib.view.FakeAppDetectActivity;
import com.elrivia.mainlib.view.MainView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FakeFinderProcMgr {
    private static FakeFinderProcMgr mInstance = null;
    public boolean bIsInit = false;
    /**
     * Counts outstanding scan callbacks and owns the two listeners that initFakeFinder registers.
     */
    private FakeFinderCallbackImpl m_FakeFinderCallbackImpl = new FakeFinderCallbackImpl();
    /**
     * Holds only the DANGER entries from the last fully finished fake-app scan.
     */
    private ArrayList<FakeAppResult> m_fakeApp_resultList = new ArrayList();
    /**
     * Holds every entry from the last successful remote-app scan, unfiltered.
     */
    private ArrayList<RemoteAppResult> m_remoteApp_resultList = new ArrayList();
    /**
     * Set after registration in initFakeFinder, so the credentials and listeners are registered
     * only on the first successful pass.
     */
    private boolean mIsFakeFinderInit = false;
    /**
     * True after onFakeFinderReady and false after a ready failure. It decides whether findFakeApp
     * fetches directly or starts the loop service.
     */
    private boolean mIsFakeFinderReady = false;
    /**
     * Gate for showing results. showDetectionInfo(true) sets it and resetLoginState clears it.
     */
    private boolean mIsReadyCollect = false;
    /**
     * A yyyyMMdd string and an HHmmss string, stamped whenever a result list is refilled. Both are
     * empty until the first refill.
     */
    private String mDetectDate = "";
    private String mDetectTime = "";
    private final FakeFinder fakeFinder = FakeFinder.getInstance();
    private final FakeFinderCallbackListener fakeFinderCallback = new FakeFinderCallbackListener();
    /**
     * Main-looper handler used to poll fake-app results again while a scan is still in progress.
     */
    private final Handler fakeFinderFetchHandler = new Handler(Looper.getMainLooper());
    /**
     * The re-fetch is skipped if the SDK has since been marked not ready.
     */
    private final Runnable fakeFinderFetchRunnable = new Runnable() {
        public void run() {
            if (FakeFinderProcMgr.this.mIsFakeFinderReady) {
                FakeFinderProcMgr.this.fakeFinder.fetchFakeAppResult();
            }

        }
    };
    /**
     * Remote-app results take precedence. If both lists have entries, only the remote screen
     * opens.
     */
    private final Runnable showResultRunnable = new Runnable() {
        public void run() {
            Intent intent;
            if (!FakeFinderProcMgr.this.m_remoteApp_resultList.isEmpty()) {
                intent = new Intent(SmartBaseActivity.getInstance(), FakeAppDetectActivity.class);
                intent.putExtra(FakeAppDetectActivity.KEY_ACTIVITY_TYPE, FakeAppDetectActivity.VALUE_ACTIVITY_TYPE_REMOTE);
                SmartBaseActivity.getInstance().startActivity(intent);
            } else if (!FakeFinderProcMgr.this.m_fakeApp_resultList.isEmpty()) {
                intent = new Intent(SmartBaseActivity.getInstance(), FakeAppDetectActivity.class);
                intent.putExtra(FakeAppDetectActivity.KEY_ACTIVITY_TYPE, FakeAppDetectActivity.VALUE_ACTIVITY_TYPE_FAKE);
                SmartBaseActivity.getInstance().startActivity(intent);
            }

        }
    };

    public static FakeFinderProcMgr getInstance() {
        return mInstance != null ? mInstance : (mInstance = new FakeFinderProcMgr());
    }

    /**
     * Formats in Locale.KOREA with the device's default time zone. For example, a clock reading of
     * 14:05:09 gives the HHmmss string 140509.
     */
    private void setDetectTimestamp() {
        SimpleDateFormat formatter_day = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        SimpleDateFormat formatter_time = new SimpleDateFormat("HHmmss", Locale.KOREA);
        this.mDetectDate = formatter_day.format(System.currentTimeMillis());
        this.mDetectTime = formatter_time.format(System.currentTimeMillis());
    }

    public FakeFinder getFakeFinder() {
        return this.fakeFinder;
    }

    /**
     * Appends without clearing. Package ids of the last remote-app results are added after
     * whatever outListResult already holds, and a null list is ignored.
     */
    public void getRemoteAppPackageIDList(ArrayList<String> outListResult) {
        if (outListResult == null) {
        } else {
            Iterator iterator = this.m_remoteApp_resultList.iterator();

            while (iterator.hasNext()) {
                RemoteAppResult result = (RemoteAppResult) iterator.next();
                outListResult.add(result.getPackageId());
            }

        }
    }

    /**
     * Works like the remote variant, but over the DANGER-filtered fake-app results.
     */
    public void getFakeAppPackageIDList(ArrayList<String> outListResult) {
        if (outListResult == null) {
        } else {
            Iterator iterator = this.m_fakeApp_resultList.iterator();

            while (iterator.hasNext()) {
                FakeAppResult result = (FakeAppResult) iterator.next();
                outListResult.add(result.getPackageId());
            }

        }
    }

    public FakeFinderProcMgr.FakeFinderCallbackListener getFakeFinderCallback() {
        return this.fakeFinderCallback;
    }

    /**
     * initFakeFinder runs first so the listeners exist before any fetch. The permission popup
     * check is advisory and never stops the scan. When the SDK is ready, the pending count is
     * reset before fetching so each enabled scan gets one completion slot. Otherwise the loop
     * service starts with the argument 10 and fakeFinderCallback, whose onFakeFinderReady fetches
     * later.
     */
    public void findFakeApp() {
        this.initFakeFinder();
        if (!this.checkPermissionQueryAllPackage()) {
            this.AlertPermissionQueryAllPackage();
        }
        if (this.mIsFakeFinderReady) {
            this.m_FakeFinderCallbackImpl.reset();
            if (!ConfigUtil.getEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_FAKEAPP, "").isEmpty()) {
                this.fakeFinder.fetchFakeAppResult();
            }
            if (!ConfigUtil.getEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_REMOTEAPP, "").isEmpty()) {
                this.fakeFinder.fetchRemoteAppResult();
            }
        } else {
            this.fakeFinder.startRemoteAppLoopService(SmartBaseActivity.getInstance(), 10L, this.fakeFinderCallback);
        }

    }

    public void resetLoginState() {
        this.mIsReadyCollect = false;
    }

    public void clearDetectionInfo() {
        this.m_fakeApp_resultList.clear();
        this.m_remoteApp_resultList.clear();
    }

    /**
     * Passing true, as on the login path, opens the gate, and it stays open until resetLoginState.
     * Scan callbacks pass false, so results found before login are held and shown at the next true
     * call. Nothing is posted when both lists are empty. The screen launch is posted to the main
     * looper after 1 ms, so it always runs on the UI thread.
     */
    public void showDetectionInfo(boolean bSetLoginState) {
        if (bSetLoginState) {
            this.mIsReadyCollect = true;
        }

        if (this.mIsReadyCollect) {
            if (this.m_fakeApp_resultList.isEmpty() && this.m_remoteApp_resultList.isEmpty()) {
                return;
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this.showResultRunnable, 1L);
        }

    }

    /**
     * Does nothing without an activity instance or a main view. Fake-app results come first in the
     * combined list, then remote ones, along with the stamp from the most recent refill.
     */
    public void sendDetectionInfo(boolean bTerminateApp) {
        if (SmartBaseActivity.getInstance() != null) {
            if (SmartBaseActivity.getInstance().getMainView() == null) {
                return;
            }

            MainView mainView = SmartBaseActivity.getInstance().getMainView();
            ArrayList<Object> collection = new ArrayList();
            collection.addAll(this.m_fakeApp_resultList);
            collection.addAll(this.m_remoteApp_resultList);
            mainView.requestTAU5133C(collection, this.mDetectDate, this.mDetectTime, bTerminateApp);
        }

    }

    /**
     * Removes any queued re-poll before stopping the SDK, so a pending fetch does not fire
     * afterwards.
     */
    public void stopFakeFinder() {
        this.fakeFinderFetchHandler.removeCallbacks(this.fakeFinderFetchRunnable);
        this.fakeFinder.stopFakeFinder();
    }

    /**
     * Skipped when already initialised or when ConfigUtil.getMotu() is true. In the second case
     * the flag stays false, so the check repeats on every call.
     */
    private void initFakeFinder() {
        if (this.mIsFakeFinderInit) {
        } else if (ConfigUtil.getMotu()) {
        } else {
            this.fakeFinder.setSiteId("YOUR_SITE_ID");
            this.fakeFinder.setLicenseKey("YOUR_LICENSE_KEY");
            this.fakeFinder.registerFakeAppDetectListener(this.m_FakeFinderCallbackImpl.getFakeAppDetectListener());
            this.fakeFinder.registerRemoteAppDetectListener(this.m_FakeFinderCallbackImpl.getRemoteAppDetectListener());
            this.mIsFakeFinderInit = true;
        }
    }

    /**
     * Reads only the fake-app config value; the remote-app value does not affect the result.
     */
    public boolean checkPermissionQueryAllPackage() {
        return !ConfigUtil.getEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_FAKEAPP, "").equals("");
    }

    /**
     * Opens the permission popup only when the stored daily date is at least 1 day old and the
     * stored weekly date at least 7 days old, each measured against the host date. An empty stored
     * value counts as -1 and does not block. Example: daily 1 and weekly 8 opens the popup, while
     * daily 1 and weekly 3 blocks it.
     */
    public void AlertPermissionQueryAllPackage() {
        String tmpCurrentDate = LinkData.getData(LinkDataInfo.HOST_DATE);
        String tmpSaveDate = ConfigUtil.getEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_VISIBLE_DATEWEEK, "");
        int nDateDiff = tmpSaveDate.equals("") ? -1 : Integer.parseInt(this.diffDate(tmpSaveDate, tmpCurrentDate));
        String tmpSaveDate1 = ConfigUtil.getEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_VISIBLE_DATETODAY, "");
        int nDateDiff1 = tmpSaveDate1.equals("") ? -1 : Integer.parseInt(this.diffDate(tmpSaveDate1, tmpCurrentDate));
        Log.e("Tag", String.valueOf(nDateDiff1));
        if (nDateDiff1 == -1 || nDateDiff1 >= 1) {
            if (nDateDiff == -1 || nDateDiff >= 7) {
                if (SmartBaseActivity.getInstance() != null) {
                    if (SmartBaseActivity.getInstance().getMainView() == null) {
                        return;
                    }

                    FormPopup formPopup = SmartBaseActivity.getInstance().getMainView().getViewManager().getLastFormPopup();
                    // Skips opening when the topmost form popup already shows that screen, so
                    // repeated calls do not stack copies.
                    boolean bExistPopup = formPopup != null && formPopup.getFormManager() != null && formPopup.getFormManager().getScreenFile().equals("9923p0");
                    if (!bExistPopup) {
                        SmartBaseActivity.getInstance().getMainView().openPopup("9923p0", "0");
                    }

                }
            }
        }
    }

    /**
     * Counts whole days from beginDay to endDay, both yyyyMMdd, by stepping the begin calendar
     * forward one day at a time until it is no longer before the end. Calendar field 5 is
     * DAY_OF_MONTH. Returns "" if either string is not eight characters, and "0" when the end is
     * on or before the begin. Example: a begin date three days before the end gives "3".
     */
    public String diffDate(String beginDay, String endDay) {
        Calendar beginCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        // clear() zeroes every field, including the time fields, so both calendars sit at midnight
        // and the loop counts whole days only.
        beginCal.clear();
        endCal.clear();
        if (beginDay.length() != 8) {
            return "";
        }
        // Calendar months are zero-based, hence the minus 1 on the month digits.
        beginCal.set(Integer.parseInt(beginDay.substring(0, 4)), Integer.parseInt(beginDay.substring(4, 6)) - 1, Integer.parseInt(beginDay.substring(6, 8)));
        if (endDay.length() != 8) {
            return "";
        } else {
            endCal.set(Integer.parseInt(endDay.substring(0, 4)), Integer.parseInt(endDay.substring(4, 6)) - 1, Integer.parseInt(endDay.substring(6, 8)));
            int diffDay = 0;

            while (true) {
                while (beginCal.before(endCal)) {
                    beginCal.add(5, 1);
                    ++diffDay;
                }

                return String.valueOf(diffDay);
            }
        }
    }

    /**
     * Ready callback handed to the loop service in findFakeApp.
     */
    public class FakeFinderCallbackListener implements FakeFinderReadyCallback {
        public FakeFinderCallbackListener() {
        }

        /**
         * Starts a fresh round: both result lists and the pending count are reset before fetching.
         * The ready flag is set only after the fetches are requested.
         */
        public void onFakeFinderReady() {
            FakeFinder fakeFinder = com.evvatec.android.sdk.internal.FakeFinder.getInstance();
            FakeFinderProcMgr.this.m_fakeApp_resultList.clear();
            FakeFinderProcMgr.this.m_remoteApp_resultList.clear();
            FakeFinderProcMgr.this.m_FakeFinderCallbackImpl.reset();
            if (!ConfigUtil.getEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_FAKEAPP, "").isEmpty()) {
                fakeFinder.fetchFakeAppResult();
            }

            if (!ConfigUtil.getEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_REMOTEAPP, "").isEmpty()) {
                fakeFinder.fetchRemoteAppResult();
            }

            FakeFinderProcMgr.this.mIsFakeFinderReady = true;
        }

        /**
         * Leaves the flag false, so later findFakeApp calls start the loop service again.
         */
        public void onFakeFinderReadyFail(int errorCode) {
            FakeFinderProcMgr.this.mIsFakeFinderReady = false;
        }
    }

    /**
     * Tracks how many enabled scans have yet to report in the current round. Each success or
     * failure callback decrements the count. The callback that brings it to zero or below shows
     * the results and re-arms the count from config.
     */
    private class FakeFinderCallbackImpl {
        private int mCallbackRemainCnt = 0;
        private FakeAppDetectListener mFakeAppDetectListener = new FakeAppDetectListener() {
            public void onResultSuccess(String requestId, List<? extends FakeAppResult> resultList) {
                if (resultList == null) {
                    return;
                }
                for (FakeAppResult result : resultList) {
                    // Any entry still IN_PROGRESS discards the whole batch and schedules a
                    // re-fetch 5000 ms later. Removing the pending runnable first keeps at most
                    // one poll queued, and no completion slot is used.
                    if (result.getResult() == FakeAppResultStatus.IN_PROGRESS) {
                        FakeFinderProcMgr.this.fakeFinderFetchHandler.removeCallbacks(FakeFinderProcMgr.this.fakeFinderFetchRunnable);
                        FakeFinderProcMgr.this.fakeFinderFetchHandler.postDelayed(FakeFinderProcMgr.this.fakeFinderFetchRunnable, 5000L);
                        return;
                    }
                }
                // The list is replaced only once every entry has finished, and it keeps DANGER
                // results only.
                FakeFinderProcMgr.this.m_fakeApp_resultList.clear();
                FakeFinderProcMgr.this.setDetectTimestamp();
                for (FakeAppResult result2 : resultList) {
                    if (result2.getResult() == FakeAppResultStatus.DANGER) {
                        FakeFinderProcMgr.this.m_fakeApp_resultList.add(result2);
                    }
                }
                FakeFinderCallbackImpl.this.done();
                if (FakeFinderCallbackImpl.this.isCompletion()) {
                    FakeFinderProcMgr.this.showDetectionInfo(false);
                    FakeFinderCallbackImpl.this.reset();
                }
            }

            // A failed scan still counts toward completion, so the other scan's results can be
            // shown. Both lists keep their previous contents.
            public void onResultFail(String requestId, int errorCode) {
                FakeFinderCallbackImpl.this.done();
                if (FakeFinderCallbackImpl.this.isCompletion()) {
                    FakeFinderProcMgr.this.showDetectionInfo(false);
                    FakeFinderCallbackImpl.this.reset();
                }
            }
        };
        private RemoteAppDetectListener mRemoteAppDetectListener = new RemoteAppDetectListener() {
            public void onResultSuccess(String requestId, List<? extends RemoteAppResult> resultList) {
                // A null list returns without decrementing, so this callback cannot complete the
                // round.
                if (resultList == null) {
                    return;
                }
                // Unlike the fake-app listener, every result is kept, with no status filter and no
                // in-progress poll.
                FakeFinderProcMgr.this.m_remoteApp_resultList.clear();
                FakeFinderProcMgr.this.setDetectTimestamp();
                for (RemoteAppResult result : resultList) {
                    FakeFinderProcMgr.this.m_remoteApp_resultList.add(result);
                }
                FakeFinderCallbackImpl.this.done();
                if (FakeFinderCallbackImpl.this.isCompletion()) {
                    FakeFinderProcMgr.this.showDetectionInfo(false);
                    FakeFinderCallbackImpl.this.reset();
                }
            }

            public void onResultFail(String requestId, int errorCode) {
                FakeFinderCallbackImpl.this.done();
                if (FakeFinderCallbackImpl.this.isCompletion()) {
                    FakeFinderProcMgr.this.showDetectionInfo(false);
                    FakeFinderCallbackImpl.this.reset();
                }
            }
        };

        public FakeAppDetectListener getFakeAppDetectListener() {
            return this.mFakeAppDetectListener;
        }

        public RemoteAppDetectListener getRemoteAppDetectListener() {
            return this.mRemoteAppDetectListener;
        }

        /**
         * The starting count comes from config when the object is created.
         */
        public FakeFinderCallbackImpl() {
            this.reset();
        }

        private boolean isCompletion() {
            return this.mCallbackRemainCnt <= 0;
        }

        private void done() {
            --this.mCallbackRemainCnt;
        }

        /**
         * Example: both config values non-empty gives 2, so both listeners must report before
         * results show. Only one non-empty gives 1. Neither gives 0, which already counts as
         * complete.
         */
        public void reset() {
            String permissionFakeApp = ConfigUtil.getEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_FAKEAPP, "");
            String permissionRemoteApp = ConfigUtil.getEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_REMOTEAPP, "");
            this.mCallbackRemainCnt = 0;
            if (!permissionFakeApp.isEmpty()) {
                ++this.mCallbackRemainCnt;
            }

            if (!permissionRemoteApp.isEmpty()) {
                ++this.mCallbackRemainCnt;
            }

        }
    }
}
