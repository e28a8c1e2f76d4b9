/*
 * Builds and drives a home-screen widget settings screen: a title, a body whose layout depends on
 * the display type, a refresh-period and transparency row, and cancel/OK buttons. The constructor
 * loads history items from SharedPreferences into m_mapItemInfo under HISTORY_KEY, then asks
 * WidgetTran for groups. WidgetTran answers through onGroupListReceived and onItemListReceived,
 * which fill m_arrGroupInfo and m_mapItemInfo. initView must follow the constructor, since it
 * installs the caller's WidgetConfigInfo and builds every child view. OK writes the choices back
 * into that same WidgetConfigInfo, with items encoded in the form getWidgetItemInfo parses;
 * releaseView stops polling and the transaction object.
 */
package com.elrivia.mainlib.view.widget;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.mainlib.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as WidgetTran's listener in the constructor; of the callbacks, only
 * onGroupListReceived and onItemListReceived change state, and the rest are empty so the screen
 * ignores those updates.
 */
public class WidgetConfigView extends LinearLayout implements WidgetTran.OnDataReceivedListener {
    /**
     * Shared key for the history group: it is the group key in m_arrGroupInfo, the map key in
     * m_mapItemInfo, and the group selected first by makeBodyLayout.
     */
    public static final String HISTORY_KEY = "H0";
    public final String JISU_KEY = "J0";

    public final int FILEIO_BUFFERSIZE = 8192;
    /**
     * Sizes are scaled through WidgetUtil.calcWidgetResize; throughout this file the second
     * argument is 1 for widths and horizontal margins and 0 for heights and vertical margins. The
     * six stacked rows sum to 63 + 593 + 1 + 164 + 1 + 102 = 924 base units.
     */
    public final int TITLELAYOUT_HEIGHT = WidgetUtil.calcWidgetResize(63, 0);
    public final int BODYLAYOUT_HEIGHT = WidgetUtil.calcWidgetResize(593, 0);
    public final int BOTTOMLAYOUT_HEIGHT = WidgetUtil.calcWidgetResize(164, 0);
    public final int BUTTONLAYOUT_HEIGHT = WidgetUtil.calcWidgetResize(102, 0);
    /**
     * Separator height in raw pixels, deliberately not scaled, so both lines stay one pixel thick
     * on every screen.
     */
    public final int LINELAYOUT_HEIGHT = 1;

    public final int BUTTON_WIDTH = WidgetUtil.calcWidgetResize(246, 1);
    public final int BUTTON_HEIGHT = WidgetUtil.calcWidgetResize(60, 0);

    /**
     * Shared by the refresh label, the refresh combo and the transparency label, so the label and
     * control columns in the bottom row line up.
     */
    public final int REFRESH_WIDTH = WidgetUtil.calcWidgetResize(345, 1);
    public final int REFRESH_HEIGHT = WidgetUtil.calcWidgetResize(50, 0);

    public final int SEEKBAR_WIDTH = WidgetUtil.calcWidgetResize(345, 1);
    public final int SEEKBAR_HEIGHT = WidgetUtil.calcWidgetResize(48, 0);

    /**
     * Groups in the order the combo popup shows them: the history group first, when loadHistory
     * succeeded, then the server groups appended by onGroupListReceived.
     */
    public ArrayList<WidgetGroupInfo> m_arrGroupInfo = null;
    /**
     * Group key to item list. A missing key means the items have not arrived yet, which
     * checkGroupItem treats as not ready; an empty list counts as arrived.
     */
    public HashMap<String, ArrayList<WidgetItemInfo>> m_mapItemInfo = null;
    /**
     * Items chosen for the widget in the two-list layout, capped at 10 by selectItem. The same
     * list object is handed to m_widgetItemAdapter, so reordering in changeData changes this list
     * directly.
     */
    public ArrayList<WidgetItemInfo> m_arrSelectWidget = null;
    /**
     * Highlighted row that the up and down buttons move; changeData finds it by identity, not by
     * equals.
     */
    public WidgetItemInfo m_selectWidgetItem = null;

    public Context m_Context;
    private Activity m_actConfig;
    private WidgetConfigInfo m_infoConfig;
    private WidgetTran m_procTran = null;
    /**
     * The Handler binds to the looper of the thread that builds the view, so checkGroupItem reruns
     * on that thread each time the runnable is posted.
     */
    private final Handler m_handlerCheck = new Handler();
    private final Runnable m_runCheckGroupItem = new Runnable() {
        @Override
        public void run() {
            checkGroupItem();
        }
    };
    /**
     * Receives true after OK has written the choices into m_infoConfig, and false on cancel with
     * m_infoConfig untouched.
     */
    private OnWidgetConfigChangedListener m_listenerConfig;
    private WidgetConfigure m_Configure;

    /**
     * The list, count text and adapter fields are created only in the two-list layout of
     * makeBodyLayout, so they stay null in the 4x4 modes; the null checks elsewhere rely on this.
     */
    private ListView m_groupItemList;
    private GroupItemListAdapter m_groupItemAdapter;

    private ListView m_widgetItemList;
    private WidgetItemListAdapter m_widgetItemAdapter;

    private TextView m_widgetCountText;
    private Button m_groupComboButton;
    private Button m_refreshTimeButton;
    private SeekBar m_alphaSeekBar;
    private TextView m_alphaSeekText;
    private Button m_okButton;

    /**
     * Refresh value handed to WidgetTimeComboPopup.getTimeString; OK copies it to m_nRefreshTime
     * and treats 0 as auto refresh off.
     */
    public int m_nSelectTime = 600;
    /**
     * Placeholder values only; makeBodyLayout calls selectGroup(HISTORY_KEY), which overwrites the
     * key and the name before the user can press OK.
     */
    public String m_sSelectGroupKey = "HO";
    public String m_sSelectGroupName = "최근조회";
    /**
     * Transparency percent from the seek bar, 0 to 100; the starting 100 matches the bar's initial
     * progress.
     */
    public int m_nSelectPercent = 100;

    /**
     * The context must be a WidgetConfigure, because loadHistory casts it before its try block, so
     * any other context makes the constructor throw. History is loaded before groups are
     * requested, so the history group stays first in m_arrGroupInfo.
     */
    public WidgetConfigView(Context context) {
        super(context);

        m_Context = context;

        this.setBackgroundColor(Color.rgb(0, 0, 0));
        this.setOrientation(LinearLayout.VERTICAL);

        if (m_arrGroupInfo == null)
            m_arrGroupInfo = new ArrayList<WidgetGroupInfo>();
        m_arrGroupInfo.clear();

        if (m_mapItemInfo == null)
            m_mapItemInfo = new HashMap<String, ArrayList<WidgetItemInfo>>();
        m_mapItemInfo.clear();

        // The history group is added whenever loadHistory does not throw, even when nothing was
        // saved. In that case its key is given an empty list in m_mapItemInfo.
        if (loadHistory(context)) {
            // When no history was saved, loadHistory stores nothing, so an empty list is put here;
            // that way checkGroupItem treats the history group as ready.
            if (!m_mapItemInfo.containsKey(HISTORY_KEY))
                m_mapItemInfo.put(HISTORY_KEY, new ArrayList<WidgetItemInfo>());
            WidgetGroupInfo historyInfo = new WidgetGroupInfo();
            historyInfo.sGroupKey = WidgetConfigView.HISTORY_KEY;
            historyInfo.sGroupName = "최근조회";

            m_arrGroupInfo.add(historyInfo);
        }

        // initTran receives this view, which is how the group and item callbacks below come back
        // here.
        if (m_procTran == null) {
            m_procTran = new WidgetTran();
            m_procTran.initTran(this, context);
        }

        // If a session already exists, groups are requested now. Otherwise the request waits for
        // the session listener, which checks m_procTran because releaseView may have cleared it
        // before the connection completes.
        if (WidgetUtil.isConnected()) {
            m_procTran.requestGroup();
        } else {
            WidgetUtil.setConnectSessionListener(new WidgetUtil.OnConnectSessionListener() {
                @Override
                public void onConnectSession() {
                    if (m_procTran != null) {
                        m_procTran.requestGroup();
                    }
                }
            });

            WidgetUtil.connectToWidgetLBSServer(m_Context);
        }
    }

    public WidgetConfigInfo getM_infoConfig() {
        return m_infoConfig;
    }

    @Override
    public void onActiveDataReceived(String strJson) {
    }

    @Override
    public void onGroupListReceived(ArrayList<WidgetGroupInfo> arrItemInfo) {
        if (arrItemInfo == null)
            return;

        if (m_arrGroupInfo == null)
            m_arrGroupInfo = new ArrayList<WidgetGroupInfo>();
        m_arrGroupInfo.addAll(arrItemInfo);

        if (m_infoConfig.isDispTypeF4x4()) {
            selectGroup(m_infoConfig.m_strGroupId);
        }
        if (m_infoConfig.isDispTypeX4x4()) {
            selectGroup(m_infoConfig.m_strGroupId);
        }
    }

    @Override
    public void onItemListReceived(String sGroupKey, ArrayList<WidgetItemInfo> arrayData) {
        if (sGroupKey == null || arrayData == null)
            return;

        if (m_mapItemInfo == null)
            m_mapItemInfo = new HashMap<String, ArrayList<WidgetItemInfo>>();
        m_mapItemInfo.put(sGroupKey, arrayData);
    }

    @Override
    public void onActiveGroupDataReceived(ArrayList<WidgetItemInfo> arrayItemData) {
    }

    @Override
    public void onDataReceived(ArrayList<WidgetItem> arrayItemData) {
    }

    @Override
    public void onNewsDataReceived(String sNewsKey, String sTime, String sNews) {
    }

    public interface OnWidgetConfigChangedListener {
        void onChangeWidgetConfig(boolean confirm);
    }

    public void setConfigure(WidgetConfigure config) {
        m_Configure = config;
    }

    /**
     * Returns false only when an exception is thrown; a missing preference entry or a null
     * FileIOUtil instance still returns true. Each stored line holds six ';'-separated fields:
     * key;code;market;time;extra;type. For example, "7;C1;M1;T1;E1;F" gives code C1, market M1 and
     * type F, and the name is set to the code.
     */
    public boolean loadHistory(Context context) {
        // The constructor runs this before initView, so a temporary WidgetConfigInfo stands in
        // until initView installs the caller's object.
        if (m_infoConfig == null) {
            m_infoConfig = new WidgetConfigInfo();
        }

        // Only the display type is kept, because the filter below chooses which item types may
        // enter the history group.
        int nDispType = ((WidgetConfigure) context).getM_infoConfig().m_nDispType;
        String sSessionId = ((WidgetConfigure) context).getM_strSessionId();

        InputStream input = null;
        String sData = null;
        try {
            if (FileIOUtil.getInstance(context) != null) {
                SharedPreferences prefItem = context.getSharedPreferences(LinkData.ITEM_HISTORY_CONFIG, Context.MODE_PRIVATE);
                // The preference key is the session id plus "_" plus LinkData.ITEM_HISTORY_KEY, so
                // each session keeps its own history.
                if (prefItem.contains(sSessionId + "_" + LinkData.ITEM_HISTORY_KEY)) {
                    sData = prefItem.getString(sSessionId + "_" + LinkData.ITEM_HISTORY_KEY, "");
                    // getBytes and InputStreamReader both use the platform default charset, so the
                    // text decodes as it was stored.
                    input = new ByteArrayInputStream(sData.getBytes());
                }

                if (input != null) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(input));
                    String sTmp;
                    int nIndex1, nIndex2, nIndex3, nIndex4, nIndex5;
                    ArrayList<WidgetItemInfo> infoItemList = new ArrayList<WidgetItemInfo>();
                    while ((sTmp = in.readLine()) != null) {
                        // A line missing any separator breaks out of the loop and stops all later
                        // lines too, but the items parsed so far are still stored below.
                        nIndex1 = sTmp.indexOf(';', 0);
                        if (nIndex1 < 0)
                            break;

                        // A non-numeric first field throws NumberFormatException, which is caught
                        // below; the method then returns false and none of the parsed items reach
                        // m_mapItemInfo.
                        int nHistoryKey = Integer.parseInt(sTmp.substring(0, nIndex1));

                        nIndex1 = nIndex1 + 1;
                        nIndex2 = sTmp.indexOf(';', nIndex1);
                        if (nIndex2 < 0)
                            break;

                        String sItemCode = sTmp.substring(nIndex1, nIndex2);

                        nIndex2 = nIndex2 + 1;
                        nIndex3 = sTmp.indexOf(';', nIndex2);
                        if (nIndex3 < 0)
                            break;

                        String sMarket = sTmp.substring(nIndex2, nIndex3);

                        nIndex3 = nIndex3 + 1;
                        nIndex4 = sTmp.indexOf(';', nIndex3);
                        if (nIndex4 < 0)
                            break;

                        String sTime = sTmp.substring(nIndex3, nIndex4);

                        nIndex4 = nIndex4 + 1;
                        nIndex5 = sTmp.indexOf(';', nIndex4);
                        if (nIndex5 < 0)
                            break;

                        String sExtra = sTmp.substring(nIndex4, nIndex5);

                        nIndex5 = nIndex5 + 1;
                        // The type is everything after the fifth ';', so extra separators end up
                        // inside the type, and such a line then fails the type filter below.
                        String sType = sTmp.substring(nIndex5);

                        WidgetItemInfo infoItem = new WidgetItemInfo();
                        infoItem.sItemCode = sItemCode;
                        // History lines carry no name, so the code also serves as the displayed
                        // name.
                        infoItem.sItemName = sItemCode;
                        infoItem.sItemType = sType;
                        infoItem.sItemMarket = sMarket;

                        // display types 0-2 take F/O/T items, 3-5 take X items, others take none
                        if (nDispType == 0 || nDispType == 1 || nDispType == 2) {
                            if (infoItem.sItemType.equals("F") || infoItem.sItemType.equals("O") || infoItem.sItemType.equals("T"))
                                infoItemList.add(infoItem);
                        }else if (nDispType == 3 || nDispType == 4 || nDispType == 5) {
                            if (infoItem.sItemType.equals("X"))
                                infoItemList.add(infoItem);
                        }
                    }
                    // Stored even when empty, so the history key counts as loaded for
                    // checkGroupItem.
                    m_mapItemInfo.put(HISTORY_KEY, infoItemList);
                    input.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            TRACE.e(1, "위젯", "최근조회종목 Load Failed!!!");
            e.printStackTrace();

            // Returning false makes the constructor leave the history group out of m_arrGroupInfo
            // entirely.
            return false;
        }
        return true;
    }

    /**
     * Call this when the screen closes. It removes any pending checkGroupItem post, which would
     * otherwise keep reposting every 500 ms, and it releases the transaction. Afterwards
     * m_infoConfig is null, so the OK handler skips writing settings.
     */
    public void releaseView() {
        m_actConfig = null;
        m_infoConfig = null;
        m_listenerConfig = null;

        m_handlerCheck.removeCallbacks(m_runCheckGroupItem);

        if (m_procTran != null) {
            m_procTran.releaseTran();
            m_procTran = null;
        }
    }

    /**
     * The caller keeps infoConfig and reads the user's choices from it after
     * onChangeWidgetConfig(true), because OK changes that object in place. The six children are
     * stacked in this order: title, body, line, bottom row, line, buttons. In the 4x4 modes, the
     * check that makeBodyLayout triggers returns early because m_okButton is only created later by
     * makeButtonLayout.
     */
    public void initView(Context context, Activity actConfig, WidgetConfigInfo infoConfig, OnWidgetConfigChangedListener listener) {
        m_infoConfig = infoConfig;
        m_listenerConfig = listener;
        m_actConfig = actConfig;

        TextView titleLayout = makeTitleLayout(context);
        this.addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TITLELAYOUT_HEIGHT));

        FrameLayout bodyLayout = makeBodyLayout(context);
        this.addView(bodyLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BODYLAYOUT_HEIGHT));

        View line1Layout = makeLineLayout(context);
        this.addView(line1Layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LINELAYOUT_HEIGHT));

        FrameLayout bottomLayout = makeBottomLayout(context);
        this.addView(bottomLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BOTTOMLAYOUT_HEIGHT));

        View line2Layout = makeLineLayout(context);
        this.addView(line2Layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LINELAYOUT_HEIGHT));

        FrameLayout buttonLayout = makeButtonLayout(context);
        this.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BUTTONLAYOUT_HEIGHT));

        // In the 4x4 modes the saved item string is not shown; OK rebuilds it from the selected
        // group instead.
        if (m_infoConfig.isDispTypeF4x4() || m_infoConfig.isDispTypeX4x4())
            ;
        else if (m_infoConfig.m_strItemCode != null && m_infoConfig.m_strItemCode.length() > 0) {
            if (m_arrSelectWidget == null)
                m_arrSelectWidget = new ArrayList<WidgetItemInfo>();
            m_arrSelectWidget.clear();

            // Restores the previously saved choices into the right-hand list by parsing the string
            // that OK wrote earlier.
            m_arrSelectWidget = getWidgetItemInfo(m_infoConfig.m_strItemCode);

            if (m_widgetItemAdapter != null) {
                m_widgetItemAdapter.setData(m_arrSelectWidget);
                m_widgetItemAdapter.notifyDataSetChanged();
            }

            if (m_widgetCountText != null)
                m_widgetCountText.setText("위젯 종목( " + m_arrSelectWidget.size() + " / 10 )");
        }

        // selectTime falls back to the default when the saved value has no label. SeekBar clamps
        // progress to 0 to 100. A saved value of 40 fires onProgressChanged and sets
        // m_nSelectPercent to 40, while a saved 100 fires nothing, which is fine because both the
        // field and the label already show 100.
        selectTime(m_infoConfig.m_nRefreshTime);
        m_alphaSeekBar.setProgress(m_infoConfig.m_nAlphaPercent);

        return;
    }

    public ArrayList<WidgetItemInfo> getWidgetItemInfo(String sConfig) {
        ArrayList<WidgetItemInfo> arrItem = new ArrayList<WidgetItemInfo>();
        String[] sListItem = sConfig.split("\\|");
        for (int i = 0; i < sListItem.length; i++) {
            String sItemData = sListItem[i];
            if (sItemData == null || sItemData.length() == 0) {
                continue;
            }

            String[] sArrayData;
            if (sItemData.contains("@SEP@"))
                sArrayData = sItemData.split("@SEP@");
            else
                sArrayData = sItemData.split("@");

            WidgetItemInfo item = new WidgetItemInfo();
            if (sArrayData.length >= 4) { // 아이템타입, 코드, 이름, 시장구분
                item.sItemType = sArrayData[0];
                item.sItemCode = sArrayData[1];
                item.sItemName = sArrayData[2];
                item.sItemMarket = sArrayData[3];
            }else
            if (sArrayData.length >= 3) { // 아이템타입, 코드, 이름
                item.sItemType = sArrayData[0];
                item.sItemCode = sArrayData[1];
                item.sItemName = sArrayData[2];
                item.sItemMarket = "";
            }else
            if (sArrayData.length >= 2) { // 아이템타입, 코드
                item.sItemType = sArrayData[0];
                item.sItemCode = sArrayData[1];
                item.sItemName = "";
                item.sItemMarket = "";
            }else
                continue;

            arrItem.add(item);
        }

        return arrItem;
    }

    public TextView makeTitleLayout(Context context) {
        TextView tvTitle = new TextView(context);

        tvTitle.setBackgroundColor(Color.rgb(0x00,0x00,0x00));
        tvTitle.setTextColor(Color.rgb(0xff,0xff,0xff));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(4));
        tvTitle.setText("위젯 설정");
        tvTitle.setGravity(Gravity.CENTER);

        return tvTitle;
    }

    /**
     * m_infoConfig must already be set, which initView ensures. The 4x4 modes get a wallpaper
     * preview with a group combo; the other modes get two lists. Both end by selecting the history
     * group.
     */
    public FrameLayout makeBodyLayout(Context context) {
        FrameLayout bodyLayout = new FrameLayout(context);

        if (m_infoConfig.isDispTypeF4x4() || m_infoConfig.isDispTypeX4x4()) {
            // Uses the current wallpaper as the backdrop, so the sample image looks the way the
            // widget would sit on the home screen.
            WallpaperManager wm = WallpaperManager.getInstance(context);
            bodyLayout.setBackgroundDrawable(wm.getDrawable());

            int nSampleWidth = WidgetUtil.calcWidgetResize(504, 1);
            int nSampleHeight = WidgetUtil.calcWidgetResize(252, 0);
            // Vertical plan in base units: the sample sits from 18 to 270 and the guide text
            // starts at 275. At the bottom, an 80-unit grey strip topped by a black line holds the
            // 50-unit combo 15 units up, and 15 + 50 = 65 fits inside the 80.
            FrameLayout.LayoutParams paramsSample = new FrameLayout.LayoutParams(nSampleWidth, nSampleHeight, Gravity.CENTER_HORIZONTAL|Gravity.TOP);
            paramsSample.topMargin = WidgetUtil.calcWidgetResize(18, 0);
            ImageView sample = makeSampleImage(context);
            bodyLayout.addView(sample, paramsSample);

            TextView tvGuide = new TextView(context);
            tvGuide.setTextColor(Color.rgb(0xff,0xff,0xff));
            tvGuide.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(0));
            tvGuide.setText("※ 위젯 미리보기는 샘플 화면입니다.");
            tvGuide.setGravity(Gravity.LEFT|Gravity.TOP);

            int nGuideWidth = WidgetUtil.calcWidgetResize(504, 1);
            int nGuideHeight = WidgetUtil.calcWidgetResize(45, 0);
            FrameLayout.LayoutParams paramsTV = new FrameLayout.LayoutParams(nGuideWidth, nGuideHeight, Gravity.CENTER_HORIZONTAL|Gravity.TOP);
            paramsTV.topMargin = WidgetUtil.calcWidgetResize(275, 0);
            bodyLayout.addView(tvGuide, paramsTV);

            View viewLine1 = new View(context);
            viewLine1.setBackgroundColor(Color.rgb(0x00,0x00,0x00));

            FrameLayout.LayoutParams paramsLine1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            paramsLine1.bottomMargin = WidgetUtil.calcWidgetResize(80, 0);
            bodyLayout.addView(viewLine1, paramsLine1);

            View viewBackground = new View(context);
            viewBackground.setBackgroundColor(Color.rgb(243, 243, 243));
            FrameLayout.LayoutParams paramsBg = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, WidgetUtil.calcWidgetResize(80, 0), Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            bodyLayout.addView(viewBackground, paramsBg);

            int nComboWidth = WidgetUtil.calcWidgetResize(504, 1);
            int nComboHeight = WidgetUtil.calcWidgetResize(50, 0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nComboWidth, nComboHeight, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            params.bottomMargin = WidgetUtil.calcWidgetResize(15, 0);
            // Font offset 0 here and -2 in the two-list layout; the popup receives the same
            // offset, so its rows match the button's text.
            Button groupCombo = makeGroupCombo(context, nComboWidth, 0);
            bodyLayout.addView(groupCombo, params);
        }else {
            // Two-list plan: the combo and count text occupy a top band of 12 + 50 + 12 = 74
            // units, marked by a horizontal line at 74. The group list runs from 74 to 74 + 468 =
            // 542, the same point as the vertical divider's length and the bottom line at 593 -
            // 51.
            bodyLayout.setBackgroundColor(Color.rgb(0xff,0xff,0xff));

            int nComboWidth = WidgetUtil.calcWidgetResize(246, 1);
            int nComboHeight = WidgetUtil.calcWidgetResize(50, 0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nComboWidth, nComboHeight, Gravity.LEFT|Gravity.TOP);
            params.leftMargin = WidgetUtil.calcWidgetResize(12, 1);
            params.topMargin = WidgetUtil.calcWidgetResize(12, 0);
            Button groupCombo = makeGroupCombo(context, nComboWidth, -2);
            bodyLayout.addView(groupCombo, params);

            m_widgetCountText = new TextView(context);
            m_widgetCountText.setTextColor(Color.rgb(0x00, 0x00, 0x00));
            m_widgetCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(-2));
            m_widgetCountText.setText("위젯 종목 ( 0 / 10 )");
            m_widgetCountText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            m_widgetCountText.setPadding(WidgetUtil.calcWidgetResize(18, 1), 0, 0, 0);

            int nTitleWidth = WidgetUtil.calcWidgetResize(270, 1);
            int nTitleHeight = WidgetUtil.calcWidgetResize(50, 0);
            FrameLayout.LayoutParams paramsTitle = new FrameLayout.LayoutParams(nTitleWidth, nTitleHeight, Gravity.RIGHT|Gravity.TOP);
            paramsTitle.topMargin = WidgetUtil.calcWidgetResize(12, 0);
            bodyLayout.addView(m_widgetCountText, paramsTitle);

            // Left list: a tap on a row goes through GroupItemClick to selectItem, which adds the
            // item to the widget list on the right.
            m_groupItemList = new ListView(context);

            m_groupItemAdapter = new GroupItemListAdapter();
            m_groupItemList.setAdapter(m_groupItemAdapter);
            m_groupItemList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            m_groupItemList.setClickable(true);
            m_groupItemList.setBackgroundColor(0x00000000);
            m_groupItemList.setDividerHeight(0);
            m_groupItemList.setDivider(new ColorDrawable(0x00000000));
            m_groupItemList.setHorizontalScrollBarEnabled(false);
            m_groupItemList.setCacheColorHint(0x00000000);
            m_groupItemList.setScrollingCacheEnabled(false);
            m_groupItemList.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);

            int nGroupListWidth = WidgetUtil.calcWidgetResize(270, 1);
            int nGroupListHeight = WidgetUtil.calcWidgetResize(468, 0);
            FrameLayout.LayoutParams paramsGroupList = new FrameLayout.LayoutParams(nGroupListWidth, nGroupListHeight, Gravity.LEFT|Gravity.TOP);
            paramsGroupList.topMargin = WidgetUtil.calcWidgetResize(74, 0);
            bodyLayout.addView(m_groupItemList, paramsGroupList);

            // Right list: 416 tall, ending at 490, which leaves room for the up and down buttons
            // at 494 to 534 (bottom margin 59, height 40, body 593).
            m_widgetItemList = new ListView(context);

            m_widgetItemAdapter = new WidgetItemListAdapter();
            m_widgetItemList.setAdapter(m_widgetItemAdapter);
            m_widgetItemList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            m_widgetItemList.setClickable(true);
            m_widgetItemList.setBackgroundColor(0x00000000);
            m_widgetItemList.setDividerHeight(0);
            m_widgetItemList.setDivider(new ColorDrawable(0x00000000));
            m_widgetItemList.setHorizontalScrollBarEnabled(false);
            m_widgetItemList.setCacheColorHint(0x00000000);
            m_widgetItemList.setScrollingCacheEnabled(false);
            m_widgetItemList.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);

            int nWidgetListWidth = WidgetUtil.calcWidgetResize(270, 1);
            int nWidgetListHeight = WidgetUtil.calcWidgetResize(416, 0);
            FrameLayout.LayoutParams paramsWidgetList = new FrameLayout.LayoutParams(nWidgetListWidth, nWidgetListHeight, Gravity.RIGHT|Gravity.TOP);
            paramsWidgetList.topMargin = WidgetUtil.calcWidgetResize(74, 0);
            bodyLayout.addView(m_widgetItemList, paramsWidgetList);

            Button btnUp = new Button(context);
            btnUp.setBackgroundResource(R.drawable.btn_widget_ups_n);
            btnUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(-2));
            btnUp.setTextColor(Color.rgb(0x00,0x00,0x00));
            btnUp.setText("위로");
            btnUp.setPadding(WidgetUtil.calcWidgetResize(58, 1), 0, 0, 0);
            btnUp.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            // Moves the highlighted item one row up; nothing happens until a row has been tapped
            // to set m_selectWidgetItem.
            btnUp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_selectWidgetItem != null) {
                        m_widgetItemAdapter.changeData(m_selectWidgetItem, -1);
                        m_widgetItemAdapter.notifyDataSetChanged();
                    }
                }
            });

            int nUpWidth = WidgetUtil.calcWidgetResize(126, 1);
            int nUpHeight = WidgetUtil.calcWidgetResize(40, 0);
            // The two 126-wide buttons sit 6 and 138 units from the right edge: 6 + 126 = 132,
            // which leaves a 6-unit gap before the up button.
            FrameLayout.LayoutParams paramsUp = new FrameLayout.LayoutParams(nUpWidth, nUpHeight, Gravity.RIGHT|Gravity.BOTTOM);
            paramsUp.bottomMargin = WidgetUtil.calcWidgetResize(59, 0);
            paramsUp.rightMargin = WidgetUtil.calcWidgetResize(138, 1);
            bodyLayout.addView(btnUp, paramsUp);

            Button btnDown = new Button(context);
            btnDown.setBackgroundResource(R.drawable.btn_widget_downs_n);
            btnDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(-2));
            btnDown.setTextColor(Color.rgb(0x00,0x00,0x00));
            btnDown.setText("아래로");
            btnDown.setPadding(WidgetUtil.calcWidgetResize(47, 1), 0, 0, 0);
            btnDown.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            // Moves the highlighted item one row down; changeData ignores the move when the item
            // is already last.
            btnDown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_selectWidgetItem != null) {
                        m_widgetItemAdapter.changeData(m_selectWidgetItem, 1);
                        m_widgetItemAdapter.notifyDataSetChanged();
                    }
                }
            });

            int nDownWidth = WidgetUtil.calcWidgetResize(126, 1);
            int nDownHeight = WidgetUtil.calcWidgetResize(40, 0);
            FrameLayout.LayoutParams paramsDown = new FrameLayout.LayoutParams(nDownWidth, nDownHeight, Gravity.RIGHT|Gravity.BOTTOM);
            paramsDown.bottomMargin = WidgetUtil.calcWidgetResize(59, 0);
            paramsDown.rightMargin = WidgetUtil.calcWidgetResize(6, 1);
            bodyLayout.addView(btnDown, paramsDown);

            View viewLine1 = new View(context);
            viewLine1.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));

            int nLineVWidth = 1;
            int nLineVHeight = WidgetUtil.calcWidgetResize(542, 0);

            FrameLayout.LayoutParams paramsLineV = new FrameLayout.LayoutParams(nLineVWidth, nLineVHeight, Gravity.LEFT|Gravity.TOP);
            paramsLineV.leftMargin = WidgetUtil.calcWidgetResize(270, 1);
            bodyLayout.addView(viewLine1, paramsLineV);

            View viewLine2 = new View(context);
            viewLine2.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));

            int nLineHWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            int nLineHHeight = 1;

            FrameLayout.LayoutParams paramsLineH = new FrameLayout.LayoutParams(nLineHWidth, nLineHHeight, Gravity.LEFT|Gravity.TOP);
            paramsLineH.topMargin = WidgetUtil.calcWidgetResize(74, 0);
            bodyLayout.addView(viewLine2, paramsLineH);

            View viewLine3 = new View(context);
            viewLine3.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));

            nLineHWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            nLineHHeight = 1;

            FrameLayout.LayoutParams paramsLineH2 = new FrameLayout.LayoutParams(nLineHWidth, nLineHHeight, Gravity.LEFT|Gravity.BOTTOM);
            paramsLineH2.bottomMargin = WidgetUtil.calcWidgetResize(51, 0);
            bodyLayout.addView(viewLine3, paramsLineH2);

            TextView tvRemark = new TextView(context);
            tvRemark.setTextColor(Color.rgb(0x66, 0x66, 0x66));
            tvRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(-2));
            tvRemark.setText("※ 관심그룹에 등록된 종목만 추가 가능합니다.");
            tvRemark.setGravity(Gravity.LEFT|Gravity.BOTTOM);
            tvRemark.setPadding(WidgetUtil.calcWidgetResize(12, 1), 0, 0, WidgetUtil.calcWidgetResize(13, 0));

            // Added with default match-parent parameters, so the note is placed by its bottom
            // gravity and padding, inside the 51-unit strip below the lower line.
            bodyLayout.addView(tvRemark);
        }

        // Runs in both layouts: in the two-list layout it fills the left list with history items,
        // and in the 4x4 modes it calls checkGroupItem.
        selectGroup(WidgetConfigView.HISTORY_KEY);

        return bodyLayout;
    }

    public ImageView makeSampleImage(Context context) {
        ImageView sample = new ImageView(context);

        if (m_infoConfig.isDispTypeF4x4()) {
            sample.setBackgroundResource(R.drawable.img_widget_sample03);
        }else
        if (m_infoConfig.isDispTypeX4x4()) {
            sample.setBackgroundResource(R.drawable.img_widget_fx_sample03);
        }

        return sample;
    }

    /**
     * Keeps the button in m_groupComboButton so selectGroup can update its text. Its first label
     * is the first group's name, which is the history group when one was loaded. The width and
     * font offset are final because the click handler passes them on to the popup.
     */
    public Button makeGroupCombo(Context context, final int nGroupWidth, final int nFontSize) {
        m_groupComboButton = new Button(context);

        m_groupComboButton.setBackgroundResource(R.drawable.form_selectbox);
        m_groupComboButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(nFontSize));
        m_groupComboButton.setTextColor(Color.rgb(0x00,0x00,0x00));

        if (m_arrGroupInfo != null && m_arrGroupInfo.size() > 0)
            m_groupComboButton.setText(m_arrGroupInfo.get(0).sGroupName);
        m_groupComboButton.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

        m_groupComboButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetGroupComboPopup popup = new WidgetGroupComboPopup(m_groupComboButton.getContext(), new WidgetGroupComboPopup.OnGroupChangedListener() {
                    @Override
                    public void onChangeGroup(String sGroupKey) {
                        selectGroup(sGroupKey);
                    }
                });

                // Screen coordinates of the visible button; the popup is placed at its bottom-left
                // corner so it opens right under the button.
                Rect visibleFrame = new Rect();
                m_groupComboButton.getGlobalVisibleRect(visibleFrame);

                popup.setWidthValue(nGroupWidth);
                popup.setFontSize(nFontSize);
                // Passes the live list, so groups that have arrived by the time of the tap are
                // offered.
                popup.setData(m_arrGroupInfo);
                popup.initLayout(v.getContext());
                popup.showCombo(m_groupComboButton, visibleFrame.left, visibleFrame.bottom);
            }
        });

        return m_groupComboButton;
    }

    public View makeLineLayout(Context context) {
        View valueLine = new View(context);

        valueLine.setBackgroundColor(Color.rgb(0xb3,0xb3,0xb3));

        return valueLine;
    }

    /**
     * Left column holds the labels; right column holds the refresh combo and the transparency seek
     * bar, each 18 units from its edge.
     */
    public FrameLayout makeBottomLayout(Context context) {
        FrameLayout bottomLayout = new FrameLayout(context);

        bottomLayout.setBackgroundColor(Color.rgb(0xeb,0xeb,0xeb));

        TextView tvRefresh = new TextView(context);
        tvRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(0));
        tvRefresh.setTextColor(Color.rgb(0x00,0x00,0x00));
        tvRefresh.setText("새로고침 주기");
        tvRefresh.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

        FrameLayout.LayoutParams paramsTV = new FrameLayout.LayoutParams(REFRESH_WIDTH, REFRESH_HEIGHT, Gravity.LEFT|Gravity.TOP);
        paramsTV.topMargin = WidgetUtil.calcWidgetResize(21, 0);
        paramsTV.leftMargin = WidgetUtil.calcWidgetResize(18, 1);
        bottomLayout.addView(tvRefresh, paramsTV);

        m_refreshTimeButton = new Button(context);

        m_refreshTimeButton.setBackgroundResource(R.drawable.form_selectbox);
        m_refreshTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(0));
        m_refreshTimeButton.setTextColor(Color.rgb(0x00,0x00,0x00));

        // Starting label only; initView calls selectTime, which replaces it with the label for the
        // saved value.
        m_refreshTimeButton.setText("10분");
        m_refreshTimeButton.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

        m_refreshTimeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetTimeComboPopup popup = new WidgetTimeComboPopup(m_refreshTimeButton.getContext(), new WidgetTimeComboPopup.OnTimeChangedListener() {
                    @Override
                    public void onChangeTime(int nTick) {
                        // The popup returns a raw value; selectTime maps it to a label or to the
                        // default.
                        selectTime(nTick);
                    }
                });

                Rect visibleFrame = new Rect();
                m_refreshTimeButton.getGlobalVisibleRect(visibleFrame);

                popup.showCombo(m_refreshTimeButton, visibleFrame.left, visibleFrame.bottom);
            }
        });

        FrameLayout.LayoutParams paramsCombo = new FrameLayout.LayoutParams(REFRESH_WIDTH, REFRESH_HEIGHT, Gravity.RIGHT|Gravity.TOP);
        paramsCombo.topMargin = WidgetUtil.calcWidgetResize(21, 0);
        paramsCombo.rightMargin = WidgetUtil.calcWidgetResize(18, 1);
        bottomLayout.addView(m_refreshTimeButton, paramsCombo);

        m_alphaSeekText = new TextView(context);
        m_alphaSeekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(0));
        m_alphaSeekText.setTextColor(Color.rgb(0x00,0x00,0x00));
        m_alphaSeekText.setText("투명도(100%)");
        m_alphaSeekText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

        FrameLayout.LayoutParams paramsSeek = new FrameLayout.LayoutParams(REFRESH_WIDTH, REFRESH_HEIGHT, Gravity.LEFT|Gravity.BOTTOM);
        paramsSeek.bottomMargin = WidgetUtil.calcWidgetResize(14, 0);
        paramsSeek.leftMargin = WidgetUtil.calcWidgetResize(18, 1);
        bottomLayout.addView(m_alphaSeekText, paramsSeek);

        m_alphaSeekBar = new SeekBar(context);
        m_alphaSeekBar.setMax(100);
        m_alphaSeekBar.setProgress(100);

        m_alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                // fromUser is not checked, so the programmatic setProgress in initView also
                // updates m_nSelectPercent and the label.
                selectPercent(progress);
            }
        });

        FrameLayout.LayoutParams paramsSeekBar = new FrameLayout.LayoutParams(SEEKBAR_WIDTH, SEEKBAR_HEIGHT, Gravity.RIGHT|Gravity.BOTTOM);
        paramsSeekBar.bottomMargin = WidgetUtil.calcWidgetResize(15, 0);
        paramsSeekBar.rightMargin = WidgetUtil.calcWidgetResize(18, 1);
        bottomLayout.addView(m_alphaSeekBar, paramsSeekBar);

        return bottomLayout;
    }

    public FrameLayout makeButtonLayout(Context context) {
        FrameLayout buttonLayout = new FrameLayout(context);
        buttonLayout.setBackgroundColor(Color.rgb(0xf3,0xf3,0xf3));

        Button btnCancel = new Button(context);
        btnCancel.setBackgroundResource(R.drawable.btn_widget_basic_gray_n);
        btnCancel.setTextColor(Color.rgb(0xff,0xff,0xff));
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(2));
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setText("취소");

        // Cancel reports false and leaves m_infoConfig as it was.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_listenerConfig != null)
                    m_listenerConfig.onChangeWidgetConfig(false);
            }
        });

        m_okButton = new Button(context);
        m_okButton.setBackgroundResource(R.drawable.btn_widget_basic_red_n);
        m_okButton.setTextColor(Color.rgb(0xff,0xff,0xff));
        m_okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(2));
        m_okButton.setGravity(Gravity.CENTER);
        m_okButton.setText("확인");

        // In the 4x4 modes OK encodes every item of the selected group; if that group's list has
        // not arrived, m_strItemCode keeps its old value. Otherwise the right-hand list must
        // contain at least one item, or a toast appears and the listener is not called. Two items
        // encode as "F@SEP@C1@SEP@N1@SEP@M1|O@SEP@C2@SEP@N2@SEP@M2".
        m_okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_infoConfig != null) {
                    if (m_infoConfig.isDispTypeF4x4() || m_infoConfig.isDispTypeX4x4()) {
                        ArrayList<WidgetItemInfo> arrItemInfo = m_mapItemInfo.get(m_sSelectGroupKey);
                        if (arrItemInfo != null) {
                            m_infoConfig.m_strItemCode = "";

                            for (int i = 0; i < arrItemInfo.size(); i++) {
                                WidgetItemInfo item = arrItemInfo.get(i);
                                if (item != null) {
                                    // The separator depends on the index, not on whether an
                                    // earlier item was written, so a null first item leaves a
                                    // leading '|' that getWidgetItemInfo skips as an empty
                                    // segment.
                                    if (i > 0)
                                        m_infoConfig.m_strItemCode = m_infoConfig.m_strItemCode + "|";

                                    String sItemName = item.sItemName;

                                    m_infoConfig.m_strItemCode = m_infoConfig.m_strItemCode + item.sItemType + "@SEP@" + item.sItemCode + "@SEP@" + sItemName + "@SEP@" + item.sItemMarket;
                                }
                            }
                        }
                    }else {
                        // This is the list that changeData reordered, so the saved order is the
                        // order shown on screen.
                        ArrayList<WidgetItemInfo> arrItemInfo = m_widgetItemAdapter.getData();
                        if (arrItemInfo == null) {
                            Toast.makeText(m_Context, "설정된 종목이 없습니다. 1종목 이상 설정해주세요.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (arrItemInfo.size() == 0) {
                            Toast.makeText(m_Context, "설정된 종목이 없습니다. 1종목 이상 설정해주세요.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        m_infoConfig.m_strItemCode = "";

                        for (int i = 0; i < arrItemInfo.size(); i++) {
                            WidgetItemInfo item = arrItemInfo.get(i);
                            if (item != null) {
                                if (i > 0)
                                    m_infoConfig.m_strItemCode = m_infoConfig.m_strItemCode + "|";

                                String sItemName = item.sItemName;

                                m_infoConfig.m_strItemCode = m_infoConfig.m_strItemCode + item.sItemType + "@SEP@" + item.sItemCode + "@SEP@" + sItemName + "@SEP@" + item.sItemMarket;
                            }
                        }
                    }

                    // A value of 0 means no periodic refresh; any other value turns auto refresh
                    // on with that value.
                    if (m_nSelectTime == 0)
                        m_infoConfig.m_isAutoRefresh = false;
                    else
                        m_infoConfig.m_isAutoRefresh = true;

                    m_infoConfig.m_nRefreshTime = m_nSelectTime;
                    // Saving the group id lets onGroupListReceived reselect the same group the
                    // next time the screen opens in a 4x4 mode.
                    m_infoConfig.m_strGroupId = m_sSelectGroupKey;
                    m_infoConfig.m_strGroupName = m_sSelectGroupName;
                    m_infoConfig.m_nAlphaPercent = m_nSelectPercent;
                }

                if (m_listenerConfig != null)
                    m_listenerConfig.onChangeWidgetConfig(true);
            }
        });

        // Cancel is anchored left and OK right, each inset 18 units and vertically centred in the
        // 102-unit row.
        FrameLayout.LayoutParams paramsBtn = new FrameLayout.LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT, Gravity.LEFT|Gravity.CENTER_VERTICAL);
        paramsBtn.leftMargin = WidgetUtil.calcWidgetResize(18, 1);
        buttonLayout.addView(btnCancel, paramsBtn);

        paramsBtn = new FrameLayout.LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        paramsBtn.rightMargin = WidgetUtil.calcWidgetResize(18, 1);
        buttonLayout.addView(m_okButton, paramsBtn);

        return buttonLayout;
    }

    /**
     * getTimeString returns an empty string for a value it has no label for; the value is then
     * replaced by the default, so m_nSelectTime always holds a labelled value.
     */
    private void selectTime(int nTick) {
        String sTimeString = WidgetTimeComboPopup.getTimeString(nTick);
        if (sTimeString.equals("")) {
            nTick = WidgetTimeComboPopup.getDefaultTime();
            sTimeString = WidgetTimeComboPopup.getTimeString(nTick);
        }

        m_nSelectTime = nTick;
        if (m_refreshTimeButton != null) {
            m_refreshTimeButton.setText(sTimeString);
        }
    }

    /**
     * Searches linearly for the name. An unknown key still becomes the selected key, but the combo
     * text turns empty. Returns early only while m_arrGroupInfo is null.
     */
    private void selectGroup(String sGroupKey) {
        if (m_arrGroupInfo == null)
            return;

        String sGroupName = "";
        for (int i = 0; i < m_arrGroupInfo.size(); i++) {
            if (m_arrGroupInfo.get(i).sGroupKey.equals(sGroupKey)) {
                sGroupName = m_arrGroupInfo.get(i).sGroupName;
                break;
            }
        }

        m_sSelectGroupKey = sGroupKey;
        m_sSelectGroupName = sGroupName;
        if (m_groupComboButton != null) {
            m_groupComboButton.setText(sGroupName);
        }

        changeItemList(sGroupKey);
    }

    /**
     * Updates the label and the stored percent together, so OK saves the value the label shows.
     */
    private void selectPercent(int nPercent) {
        if (m_alphaSeekText != null) {
            m_alphaSeekText.setText("투명도(" + nPercent + "%)");
        }

        m_nSelectPercent = nPercent;
    }

    /**
     * An empty or null key is ignored. In the two-list layout, a key with no entry yet gives the
     * adapter null, which shows as an empty list, and the list scrolls back to the top.
     */
    private void changeItemList(String sGroupKey) {
        if (sGroupKey == null || sGroupKey.length() == 0)
            return;

        if (m_infoConfig.isDispTypeF4x4() || m_infoConfig.isDispTypeX4x4())
            checkGroupItem();
        else {
            if (m_groupItemAdapter != null) {
                m_groupItemAdapter.setData(m_mapItemInfo.get(sGroupKey));
                m_groupItemAdapter.notifyDataSetChanged();
                m_groupItemList.setSelection(0);
            }
        }
    }

    /**
     * Reached only through GroupItemClick, whose rows exist only in the two-list layout, so the
     * adapter and list are set. An item is refused when 10 are already chosen, or when one with
     * the same code and name is already present. Otherwise it is appended, and the list moves
     * toward the end and the count label updates.
     */
    private void selectItem(WidgetItemInfo item) {
        if (m_arrSelectWidget == null)
            m_arrSelectWidget = new ArrayList<WidgetItemInfo>();

        if (m_arrSelectWidget.size() == 10) {
            Toast.makeText(m_Context, "위젯 종목은 10개까지 등록 가능합니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (m_arrSelectWidget.size() > 0) {
            for (int i = 0; i < m_arrSelectWidget.size(); i++) {
                WidgetItemInfo itemInfo = m_arrSelectWidget.get(i);
                if (itemInfo.sItemCode.equals(item.sItemCode) && itemInfo.sItemName.equals(item.sItemName)) {
                    Toast.makeText(m_Context, "이미 선택된 종목입니다.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        m_arrSelectWidget.add(item);

        m_widgetItemAdapter.setData(m_arrSelectWidget);
        m_widgetItemAdapter.notifyDataSetChanged();

        m_widgetItemList.setSelection(m_arrSelectWidget.size());

        if (m_widgetCountText != null)
            m_widgetCountText.setText("위젯 종목( " + m_arrSelectWidget.size() + " / 10 )");
    }

    /**
     * Keeps OK disabled and grey while the selected group has no entry in m_mapItemInfo,
     * rechecking every 500 ms. Once the entry exists, OK is enabled and turns red. Used only in
     * the 4x4 modes.
     */
    private void checkGroupItem() {
        if (m_mapItemInfo == null || m_okButton == null)
            return;

        m_handlerCheck.removeCallbacks(m_runCheckGroupItem);

        ArrayList<WidgetItemInfo> arrItemInfo = m_mapItemInfo.get(m_sSelectGroupKey);
        if (arrItemInfo == null) {
            m_okButton.setBackgroundResource(R.drawable.btn_widget_basic_gray_n);
            m_okButton.setEnabled(false);

            // poll until the selected group's items have arrived
            // Only one check is pending at a time. Polling goes on while the entry stays missing,
            // until releaseView cancels it.
            m_handlerCheck.postDelayed(m_runCheckGroupItem, 500);
        }else {
            m_okButton.setBackgroundResource(R.drawable.btn_widget_basic_red_n);
            m_okButton.setEnabled(true);
        }
    }

    /**
     * Rows for the selected group's items. getItem and getItemId return placeholders, so clicks
     * are resolved through the tag set in getView rather than through the ListView.
     */
    public class GroupItemListAdapter extends BaseAdapter {
        ArrayList<WidgetItemInfo> m_listData;

        int nGroupItemListWidth = WidgetUtil.calcWidgetResize(270, 1);
        int nGroupItemListHeight = WidgetUtil.calcWidgetResize(52, 0);

        public GroupItemListAdapter() {
        }

        public void setData(ArrayList<WidgetItemInfo> listItem) {
            m_listData = listItem;
        }

        @Override
        public int getCount() {
            if (m_listData == null)
                return 0;

            return m_listData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupItemListView itemView = (GroupItemListView) convertView;

            if (itemView == null) {
                itemView = new GroupItemListView(m_Context);

                AbsListView.LayoutParams ani = new AbsListView.LayoutParams(nGroupItemListWidth, nGroupItemListHeight);
                itemView.setLayoutParams(ani);

                itemView.setOnClickListener(GroupItemClick);
            }

            // The tag is reset on every bind, so a recycled row reports its current item to
            // GroupItemClick rather than the one it showed earlier.
            itemView.setTag(m_listData.get(position));

            itemView.setItemInfo(m_listData.get(position));

            return itemView;
        }
    }

    public OnClickListener GroupItemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object objItem = v.getTag();
            if (objItem != null && objItem instanceof WidgetItemInfo) {
                WidgetItemInfo item = (WidgetItemInfo) objItem;
                selectItem(item);
            }
        }
    };

    /**
     * setData stores the list by reference, so after initView or selectItem the adapter and
     * m_arrSelectWidget share one list, and changeData reorders both. OK reads the result back
     * through getData.
     */
    public class WidgetItemListAdapter extends BaseAdapter {
        ArrayList<WidgetItemInfo> m_listData;
        /**
         * Highlighted row position, with -1 meaning none; getView compares each position against
         * it.
         */
        int m_nSelectIndex = -1;

        int nWidgetItemListWidth = WidgetUtil.calcWidgetResize(270, 1);
        int nWidgetItemListHeight = WidgetUtil.calcWidgetResize(52, 0);

        public WidgetItemListAdapter() {
        }

        public void setData(ArrayList<WidgetItemInfo> listItem) {
            m_listData = listItem;
        }

        public ArrayList<WidgetItemInfo> getData() {
            return m_listData;
        }

        public void setSelectIndex(int nIndex) {
            m_nSelectIndex = nIndex;
        }

        /**
         * Finds the item by identity, records its index, then moves it by nPosition; 0 only
         * highlights it. Moving down from the last row or up from the first does nothing. Example
         * with [A,B,C], B and -1: index 1, removal leaves [A,C], the index becomes 0, insertion
         * gives [B,A,C], and B stays highlighted at 0.
         */
        public void changeData(WidgetItemInfo item, int nPosition) {
            if (m_listData == null)
                return;

            if (item == null)
                return;

            for (int i = 0; i < m_listData.size(); i++) {
                WidgetItemInfo itemInfo = m_listData.get(i);
                if (itemInfo == item) {
                    m_nSelectIndex = i;
                    break;
                }
            }

            if (nPosition > 0 && m_nSelectIndex == m_listData.size() - 1)
                return;

            if (nPosition < 0 && m_nSelectIndex == 0)
                return;

            if (m_nSelectIndex >= 0) {
                WidgetItemInfo backup = m_listData.remove(m_nSelectIndex);

                m_nSelectIndex += nPosition;

                m_listData.add(m_nSelectIndex, backup);
            }
        }

        @Override
        public int getCount() {
            if (m_listData == null)
                return 0;

            return m_listData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Only the name view is tinted for the highlighted row; every other row's tint is cleared
         * because rows are recycled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WidgetItemListView itemView = (WidgetItemListView) convertView;

            if (itemView == null) {
                itemView = new WidgetItemListView(m_Context);

                AbsListView.LayoutParams ani = new AbsListView.LayoutParams(nWidgetItemListWidth, nWidgetItemListHeight);
                itemView.setLayoutParams(ani);
            }

            itemView.setItemInfo(m_listData.get(position));

            if (m_nSelectIndex == position)
                itemView.m_viewItemName.setBackgroundColor(Color.rgb(250, 250, 242));
            else
                itemView.m_viewItemName.setBackgroundColor(0x00000000);

            return itemView;
        }
    }

    /**
     * Attached to each row's name text, so tapping a name selects that item and highlights it
     * through changeData with a zero move.
     */
    public OnClickListener WidgetItemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object objItem = v.getTag();
            if (objItem != null && objItem instanceof WidgetItemInfo) {
                WidgetItemInfo item = (WidgetItemInfo) objItem;
                m_selectWidgetItem = item;

                m_widgetItemAdapter.changeData(m_selectWidgetItem, 0);
                m_widgetItemAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Clears the selection when the deleted item is the highlighted one. Otherwise it reruns
     * changeData(…, 0) so the highlight follows the item to its new index: in [A,B,C] with C
     * highlighted at 2, deleting A gives [B,C] and the highlight moves to 1.
     */
    public OnClickListener WidgetItemDelClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object objItem = v.getTag();
            if (objItem != null && objItem instanceof WidgetItemInfo) {
                WidgetItemInfo item = (WidgetItemInfo) objItem;
                if (m_arrSelectWidget != null) {
                    if (m_selectWidgetItem == item) {
                        m_selectWidgetItem = null;
                        m_widgetItemAdapter.setSelectIndex(-1);
                    }

                    m_arrSelectWidget.remove(item);

                    m_widgetItemAdapter.setData(m_arrSelectWidget);
                    if (m_selectWidgetItem != null)
                        m_widgetItemAdapter.changeData(m_selectWidgetItem, 0);
                    m_widgetItemAdapter.notifyDataSetChanged();

                    if (m_widgetCountText != null)
                        m_widgetCountText.setText("위젯 종목( " + m_arrSelectWidget.size() + " / 10 )");
                }
            }
        }
    };

    /**
     * Left-list row with a name, a right-hand arrow and a bottom divider; the adapter makes the
     * whole row clickable through GroupItemClick.
     */
    private class GroupItemListView extends FrameLayout {
        public TextView m_viewItemName;
        public WidgetItemInfo m_ItemInfo;

        public GroupItemListView(Context context) {
            super(context);

            m_viewItemName = new TextView(context);
            m_viewItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(-2));
            m_viewItemName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            m_viewItemName.setTextColor(Color.rgb(0x00, 0x00, 0x00));
            m_viewItemName.setSingleLine(true);
            m_viewItemName.setPadding(WidgetUtil.calcWidgetResize(12, 1), 0, 0, 0);

            int nItemNameWidth = WidgetUtil.calcWidgetResize(174, 1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nItemNameWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.addView(m_viewItemName, params);

            int nDetailWidth = WidgetUtil.calcWidgetResize(12, 1);
            int nDetailHeight = WidgetUtil.calcWidgetResize(21, 0);

            ImageView detailImage = new ImageView(context);
            detailImage.setBackgroundResource(R.drawable.bullet_widget_next);
            params = new FrameLayout.LayoutParams(nDetailWidth, nDetailHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            params.rightMargin = WidgetUtil.calcWidgetResize(12, 1);
            this.addView(detailImage, params);

            View viewLine1 = new View(context);
            viewLine1.setBackgroundColor(Color.rgb(0xe5, 0xe5, 0xe5));

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
            this.addView(viewLine1, params);
        }

        public void setItemInfo(WidgetItemInfo item) {
            m_ItemInfo = item;

            m_viewItemName.setText(item.sItemName);
        }
    }

    /**
     * Right-list row. The delete button sits 12 units in and is 30 wide, ending at 42, and the
     * name's 54-unit left padding starts the text after it. The name takes selection taps and the
     * button takes deletions, and both are tagged with the item.
     */
    private class WidgetItemListView extends FrameLayout {
        public TextView m_viewItemName;
        public Button m_viewItemDel;
        public WidgetItemInfo m_ItemInfo;

        public WidgetItemListView(Context context) {
            super(context);

            m_viewItemName = new TextView(context);
            m_viewItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, WidgetUtil.getFontSize(-2));
            m_viewItemName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            m_viewItemName.setTextColor(Color.rgb(0x00, 0x00, 0x00));
            m_viewItemName.setOnClickListener(WidgetItemClick);
            m_viewItemName.setSingleLine(true);
            m_viewItemName.setPadding(WidgetUtil.calcWidgetResize(54, 1), 0, 0, 0);

            int nItemNameWidth = WidgetUtil.calcWidgetResize(330, 1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nItemNameWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.addView(m_viewItemName, params);

            int nDelWidth = WidgetUtil.calcWidgetResize(30, 1);
            int nDelHeight = WidgetUtil.calcWidgetResize(30, 0);

            m_viewItemDel = new Button(context);
            m_viewItemDel.setBackgroundResource(R.drawable.btn_list_del);
            m_viewItemDel.setOnClickListener(WidgetItemDelClick);
            params = new FrameLayout.LayoutParams(nDelWidth, nDelHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            params.leftMargin = WidgetUtil.calcWidgetResize(12, 1);
            this.addView(m_viewItemDel, params);

            View viewLine1 = new View(context);
            viewLine1.setBackgroundColor(Color.rgb(0xe5, 0xe5, 0xe5));

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
            this.addView(viewLine1, params);
        }

        /**
         * The three suffixes are removed from the displayed text only; sItemName keeps them, so OK
         * encodes the full name.
         */
        public void setItemInfo(WidgetItemInfo item) {
            m_ItemInfo = item;

            m_viewItemDel.setTag(item);
            m_viewItemName.setTag(item);

            String sItemName = m_ItemInfo.sItemName;
            sItemName = sItemName.replace("(실)", "");
            sItemName = sItemName.replace("(지)", "");
            sItemName = sItemName.replace("(종)", "");

            m_viewItemName.setText(sItemName);
        }
    }
}
