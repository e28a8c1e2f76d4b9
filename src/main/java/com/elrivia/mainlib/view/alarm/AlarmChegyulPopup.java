/*
 * Singleton popup that shows one of three notification layouts: a one-line rejection notice, an
 * execution summary or an order-details grid. getInstance supplies the single instance.
 * showMessage splits a backtick-delimited message and, when no popup is showing, rebuilds the
 * content through initMessagePopup. It then fills and reveals the matching layout, places the
 * window near the bottom of the screen and records the show time. Every dismissal, whether from
 * hideMessage or the auto-hide check, runs onDismiss, which clears the shown flag and the
 * singleton so that the next getInstance builds a new popup; a tap instead sends a removal message
 * to the main view's handler.
 */
package com.elrivia.mainlib.view.alarm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.view.MainView;

import java.util.TimerTask;

/**
 * 체결 알람 정보 Popup
 */
public class AlarmChegyulPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Cleared by releaseMessagePopup, so a dismissed popup is never handed out again by
     * getInstance.
     */
    private static AlarmChegyulPopup ms_instance; // 싱글톤

    public static final long CHECK_TIME_INTERVAL = 1000; // 1초
    /**
     * Elapsed uptime in milliseconds that must be exceeded, strictly, before m_taskCheck hides the
     * popup.
     */
    public static final long CHECK_TIME_DELAY = 4000; // 표시 시간 4초

    /**
     * Set by showMessage; onClick needs it to reach the main view's handler.
     */
    private MainView ms_viewMain = null;
    private FrameLayout m_viewPopup = null;

    // 자식 뷰 1
    private FrameLayout m_viewChild1 = null;
    private TextView m_child1Text = null;

    // 자식 뷰 2
    private FrameLayout m_viewChild2 = null;
    private TextView    m_child2ItemNameVal = null;
    private TextView    m_child2MemeGbnVal = null;
    private TextView    m_child2QtyVal = null;
    private TextView    m_child2AvgVal = null;

    // 자식 뷰 3
    private FrameLayout m_viewChild3 = null;
    private TextView    m_child3ItemNameVal = null;
    private TextView    m_child3ReceiptVal = null;
    private TextView    m_child3MemeGbnVal = null;
    private TextView    m_child3OrderQtyVal = null;
    private TextView    m_child3OrderPriceVal = null;
    private TextView    m_child3JoVal = null;


    /**
     * SystemClock.uptimeMillis() at the last showMessage; the auto-hide check measures from this
     * stamp.
     */
    private long        m_nPopupTime = 0;

    private boolean m_isLandscape = false;
    /**
     * True from the end of showMessage until onDismiss; showMessage reads it to decide whether to
     * rebuild the content views.
     */
    private boolean m_isShown = false;

    /**
     * Message code sent to the main view's handler when the popup is tapped.
     */
    private int REMOVE_POPUP_ORDER = 10004;

    /**
     * new AlarmChegyulPopup 대신에 사용됨
     *
     * @param context
     * @return
     */
    public static AlarmChegyulPopup getInstance(Context context) {
        // Created on the first call; while an instance exists, the context passed to later calls
        // is ignored.
        if (null == ms_instance) {
            ms_instance = new AlarmChegyulPopup(context);
        }
        return ms_instance;
    }

    /**
     * 생성자
     *
     * @param context
     */
    private AlarmChegyulPopup(Context context) {
        super(context);
    }

    /**
     * 초기화.
     *
     * @param context
     */
    public void initMessagePopup(Context context) {
        // The popup is not focusable, so it does not take input focus from the window beneath it.
        // The window gets no background drawable here; showMessage sets the background on the
        // content frame instead.
        setFocusable(false);
        setBackgroundDrawable(null);
        m_viewPopup = new FrameLayout(context);
        // Each call builds a new content tree, so text and colors set on the previous tree do not
        // carry over.
        MakeChild(context);
        setContentView(m_viewPopup);

        // Every dismissal, whatever causes it, goes through onDismiss.
        setOnDismissListener(this);
    }

    /**
     * 해제
     */
    public void releaseMessagePopup() {

        if (null != m_viewPopup) {
            m_viewPopup = null;
        }

        // Dropping the singleton reference makes the next getInstance call construct a new popup.
        m_taskCheck = null;
        ms_instance = null;
        ms_viewMain = null;

    }

    /**
     * Builds three alternative layouts and stacks them in m_viewPopup in the order child1, child2,
     * child3. showMessage relies on that order when it fetches children by index 1 and 2.
     */
    private void MakeChild(Context context) {

        // 자식뷰 1정의
        m_viewChild1 = new FrameLayout(context);
        m_child1Text = new TextView(context);
        m_viewChild1.addView(m_child1Text);


        // 자식뷰 2정의
        m_viewChild2 = new FrameLayout(context);
        // The title row spans 504 scaled units. The four header cells below it are 168 + 82 + 112
        // + 142 = 504 wide, placed by their left margins 0, 168, 250 and 362.
        m_viewChild2.addView(MakeTextView(context, "체결내역 통보", Gravity.CENTER, "", "", -2), MakeLayoutParams(context, Util.calcResize(504, 1), Util.calcResize(50, 0), 0, 0, 0, 0));
        m_viewChild2.addView(MakeTextView(context, "종목명", Gravity.CENTER, "#CC555555", "#FFBBBBBB", -4), MakeLayoutParams(context, Util.calcResize(168, 1), Util.calcResize(28, 0), 0, Util.calcResize(50, 0), 0, 0));
        m_viewChild2.addView(MakeTextView(context, "매매구분", Gravity.CENTER, "#CC555555", "#FFBBBBBB", -4), MakeLayoutParams(context, Util.calcResize(82, 1), Util.calcResize(28, 0), Util.calcResize(168, 1), Util.calcResize(50, 0), 0, 0));
        m_viewChild2.addView(MakeTextView(context, "체결수량", Gravity.CENTER, "#CC555555", "#FFBBBBBB", -4), MakeLayoutParams(context, Util.calcResize(112, 1), Util.calcResize(28, 0), Util.calcResize(250, 1), Util.calcResize(50, 0), 0, 0));
        m_viewChild2.addView(MakeTextView(context, "체결평균가", Gravity.CENTER, "#CC555555", "#FFBBBBBB", -4), MakeLayoutParams(context, Util.calcResize(142, 1), Util.calcResize(28, 0), Util.calcResize(362, 1), Util.calcResize(50, 0), 0, 0));

        // Value cells start with placeholder text that showMessage replaces; they sit in the row
        // at top 78, under the headers at top 50.
        m_child2ItemNameVal = MakeTextView(context, "임시1", Gravity.CENTER, "", "#FFFFFFFF", -2);
        m_child2MemeGbnVal = MakeTextView(context, "임시2", Gravity.CENTER, "", "", -2);
        m_child2QtyVal = MakeTextView(context, "임시3", Gravity.RIGHT | Gravity.CENTER_VERTICAL, "", "#FFFFFFFF", -2);
        m_child2AvgVal = MakeTextView(context, "임시4", Gravity.RIGHT | Gravity.CENTER_VERTICAL, "", "#FFFFFFFF", -2);

        m_child2ItemNameVal.setTypeface(ResourceManager.getFontBold());
        // Right-aligned numeric cells get right padding so the figures keep clear of the cell
        // edge.
        m_child2QtyVal.setPadding(0, 0, Util.calcResize(18, 1), 0);
        m_child2AvgVal.setPadding(0, 0, Util.calcResize(18, 1), 0);

        m_viewChild2.addView(m_child2ItemNameVal, MakeLayoutParams(context, Util.calcResize(168, 1), Util.calcResize(50, 0), 0, Util.calcResize(78, 0), 0, 0));
        m_viewChild2.addView(m_child2MemeGbnVal, MakeLayoutParams(context, Util.calcResize(82, 1), Util.calcResize(50, 0), Util.calcResize(168, 1), Util.calcResize(78, 0), 0, 0));
        m_viewChild2.addView(m_child2QtyVal, MakeLayoutParams(context, Util.calcResize(112, 1), Util.calcResize(50, 0), Util.calcResize(250, 1), Util.calcResize(78, 0), 0, 0));
        m_viewChild2.addView(m_child2AvgVal, MakeLayoutParams(context, Util.calcResize(142, 1), Util.calcResize(50, 0), Util.calcResize(362, 1), Util.calcResize(78, 0), 0, 0));

        // 자식뷰 3정의
        m_viewChild3 = new FrameLayout(context);
        // Order layout: two header rows at tops 50 and 78, each split into three columns 190, 157
        // and 157 wide (left margins 0, 190 and 347), again totalling 504.
        m_viewChild3.addView(MakeTextView(context, "주문내역 통보", Gravity.CENTER, "", "", -2), MakeLayoutParams(context, Util.calcResize(504, 1), Util.calcResize(50, 0), 0, 0, 0, 0));
        m_viewChild3.addView(MakeTextView(context, "종목명", Gravity.CENTER, "#CC555555", "#FFBBBBBB", -4), MakeLayoutParams(context, Util.calcResize(190, 1), Util.calcResize(28, 0), 0, Util.calcResize(50, 0), 0, 0));
        m_viewChild3.addView(MakeTextView(context, "접수", Gravity.CENTER, "#CC555555", "#FFBBBBBB", -4), MakeLayoutParams(context, Util.calcResize(157, 1), Util.calcResize(28, 0), Util.calcResize(190, 1), Util.calcResize(50, 0), 0, 0));
        m_viewChild3.addView(MakeTextView(context, "매매구분", Gravity.CENTER, "#CC555555", "#FFBBBBBB", -4), MakeLayoutParams(context, Util.calcResize(157, 1), Util.calcResize(28, 0), Util.calcResize(347, 1), Util.calcResize(50, 0), 0, 0));
        m_viewChild3.addView(MakeTextView(context, "주문수량", Gravity.CENTER, "#CC555555", "#FFBBBBBB", -4), MakeLayoutParams(context, Util.calcResize(190, 1), Util.calcResize(28, 0), 0, Util.calcResize(78, 0), 0, 0));
        m_viewChild3.addView(MakeTextView(context, "주문가격", Gravity.CENTER, "#CC555555", "#FFBBBBBB", -4), MakeLayoutParams(context, Util.calcResize(157, 1), Util.calcResize(28, 0), Util.calcResize(190, 1), Util.calcResize(78, 0), 0, 0));
        m_viewChild3.addView(MakeTextView(context, "조건가격", Gravity.CENTER, "#CC555555", "#FFBBBBBB", -4), MakeLayoutParams(context, Util.calcResize(157, 1), Util.calcResize(28, 0), Util.calcResize(347, 1), Util.calcResize(78, 0), 0, 0));

        m_child3ItemNameVal = MakeTextView(context, "임시1", Gravity.CENTER, "", "#FFFFFFFF", -2);
        m_child3ReceiptVal = MakeTextView(context, "임시2", Gravity.CENTER, "", "#FFFFFFFF", -2);
        m_child3MemeGbnVal = MakeTextView(context, "임시3", Gravity.CENTER, "", "", -2);
        m_child3OrderQtyVal = MakeTextView(context, "임시4", Gravity.CENTER, "", "#FFFFFFFF", -2);
        m_child3OrderPriceVal = MakeTextView(context, "임시5", Gravity.RIGHT | Gravity.CENTER_VERTICAL, "", "#FFFFFFFF", -2);
        m_child3JoVal = MakeTextView(context, "임시6", Gravity.RIGHT | Gravity.CENTER_VERTICAL, "", "#FFFFFFFF", -2);

        m_child3ItemNameVal.setTypeface(ResourceManager.getFontBold());
        m_child3OrderPriceVal.setPadding(0, 0, Util.calcResize(18, 1), 0);
        m_child3JoVal.setPadding(0, 0, Util.calcResize(18, 1), 0);

        // Values fill two rows at tops 106 and 143, under the first and second header rows
        // respectively.
        m_viewChild3.addView(m_child3ItemNameVal, MakeLayoutParams(context, Util.calcResize(190, 1), Util.calcResize(37, 0), 0, Util.calcResize(106, 0), 0, 0));
        m_viewChild3.addView(m_child3ReceiptVal, MakeLayoutParams(context, Util.calcResize(157, 1), Util.calcResize(37, 0), Util.calcResize(190, 1), Util.calcResize(106, 0), 0, 0));
        m_viewChild3.addView(m_child3MemeGbnVal, MakeLayoutParams(context, Util.calcResize(157, 1), Util.calcResize(37, 0), Util.calcResize(347, 1), Util.calcResize(106, 0), 0, 0));
        m_viewChild3.addView(m_child3OrderQtyVal, MakeLayoutParams(context, Util.calcResize(190, 1), Util.calcResize(35, 0), 0, Util.calcResize(143, 0), 0, 0));
        m_viewChild3.addView(m_child3OrderPriceVal, MakeLayoutParams(context, Util.calcResize(157, 1), Util.calcResize(35, 0), Util.calcResize(190, 1), Util.calcResize(143, 0), 0, 0));
        m_viewChild3.addView(m_child3JoVal, MakeLayoutParams(context, Util.calcResize(157, 1), Util.calcResize(35, 0), Util.calcResize(347, 1), Util.calcResize(143, 0), 0, 0));

        // 화면에 모두 추가
        // 자식 1,2,3 정의된후 세개중의 하나만 보이게 수행
        m_viewChild1.setVisibility(View.GONE);
        // All three layouts start hidden; each branch of showMessage makes exactly one of them
        // visible.
        m_viewChild2.setVisibility(View.GONE);
        m_viewChild3.setVisibility(View.GONE);

        // 클릭이벤트 연결
        m_viewChild1.setOnClickListener(this);
        // A tap anywhere on a layout goes to onClick.
        m_viewChild2.setOnClickListener(this);
        m_viewChild3.setOnClickListener(this);


        // Each layout is centered in the popup frame and sized to its content.
        m_viewPopup.addView(m_viewChild1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        m_viewPopup.addView(m_viewChild2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        m_viewPopup.addView(m_viewChild3, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    }

    /**
     * An empty color string leaves the TextView's default background or text color. A non-empty
     * string goes to Color.parseColor, which throws if the string is malformed. The size comes
     * from ResourceManager.getFontSize and is applied in raw pixels.
     */
    private TextView MakeTextView(Context context, String szText, int grvtinfo, String szBGColor, String szFontColor, int nFontsize) {
        TextView view = new TextView(context);

        view.setText(szText);
        view.setGravity(grvtinfo);
        if (!szBGColor.isEmpty()) view.setBackgroundColor(Color.parseColor(szBGColor));
        if (!szFontColor.isEmpty()) view.setTextColor(Color.parseColor(szFontColor));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(nFontsize));

        return view;
    }

    /**
     * Width and height are exact pixel values, and the margins position the child inside its
     * FrameLayout.
     */
    private FrameLayout.LayoutParams MakeLayoutParams(Context context, int nWidth, int nHeight, int nLeftMargin, int nTopMargin, int nRightMargin, int nBottom) {

        FrameLayout.LayoutParams playoutParams = new FrameLayout.LayoutParams(nWidth, nHeight);
        playoutParams.setMargins(nLeftMargin, nTopMargin, nRightMargin, nBottom);

        return playoutParams;
    }

    /**
     * 메시지 표시
     *
     * @param mainView      화면을 구성할 페어런트 뷰
     * @param strMessage    '`' 로 구분된 알림 전문
     */
    public void showMessage(View mainView, String strMessage) {

        // The cast requires mainView to be a MainView, otherwise it throws ClassCastException.
        ms_viewMain = (MainView) mainView;

        // The message must split into at least 21 fields, because indexes up to 20 are read; fewer
        // throws ArrayIndexOutOfBoundsException. split also drops trailing empty fields, so empty
        // fields at the end shorten the array.
        String[] param = strMessage.split("`");
        String strHeader = param[0 ]; // 0 : 전문 헤더
        String strReceiptType = "";
        String strMemeGbn = "";
        String strOrderPrc = param[14];
        String strJoPrc = param[15];
        String strQty = param[19];
        String strAvg = param[20];

        // Field 9 is the side code: "02" and "01" select the two side labels, and any other value
        // leaves the label empty.
        if (param[9].equals("02")) strMemeGbn = "매수";
        else if (param[9].equals("01")) strMemeGbn = "매도";

        // Field 8 selects the receipt label; an unrecognised code gets the same label as "01".
        if (param[8].equals("00")) strReceiptType = "신규";
        else if (param[8].equals("01")) strReceiptType = "정정";
        else if (param[8].equals("02")) strReceiptType = "취소";
        else if (param[8].equals("03")) strReceiptType = "청산";
        else strReceiptType = "정정";

        // When no popup is showing, the content is rebuilt so that all three layouts start hidden.
        // While a popup is showing, the existing views are refilled in place.
        if (!m_isShown)
            initMessagePopup(mainView.getContext());    // 이미 생성된 경우 - 동작 무시

        int w = 0;
        int h = 0;
        int bottom = 0;

        // 거부
        if (param[12].equals("03")) {
            // A field 12 of "03" takes precedence over the header: the rejection line is shown
            // whatever field 0 holds, built from the trimmed field 7 and the side label.
            m_child1Text.setText(param[7].trim() + " " + strMemeGbn + " 주문이 거부 되었습니다.");
            // bottom is the distance from the screen bottom to the popup top and h is the popup
            // height, both before scaling. Each branch leaves a 40-unit gap below the popup (90 -
            // 50, 178 - 138, 228 - 188).
            bottom    = 90;
            h = 50;

            m_viewChild1.setVisibility(View.VISIBLE);
            m_viewChild2.setVisibility(View.GONE);
            m_viewChild3.setVisibility(View.GONE);
        } else if (strHeader.equals("HDFFF2C0") || strHeader.equals("HDFXX2C0")) {
            // 체결내역 통보

            m_child2ItemNameVal.setText(param[7].trim());
            m_child2MemeGbnVal.setText(strMemeGbn);
            m_child2QtyVal.setText(strQty.trim());
            m_child2AvgVal.setText(strAvg.trim());

            if( param[9].equals("02"))  {
                // Index 1 is m_viewChild2 and its child 0 is the title text, following the order
                // in which MakeChild adds them. The title and the side cell get the same color for
                // each side code.
                FrameLayout frame = (FrameLayout)m_viewPopup.getChildAt(1);
                TextView text_val = (TextView)frame.getChildAt(0);
                text_val.setTextColor(Color.parseColor("#FFFF9595"));
                m_child2MemeGbnVal.setTextColor(Color.parseColor("#FFFF9595"));
            } else if( param[9].equals("01")) {
                FrameLayout frame = (FrameLayout)m_viewPopup.getChildAt(1);
                TextView text_val = (TextView)frame.getChildAt(0);
                text_val.setTextColor(Color.parseColor("#FF86CDFF"));
                m_child2MemeGbnVal.setTextColor(Color.parseColor("#FF86CDFF"));
            }

            bottom    = 178;
            h = 138;

            m_viewChild1.setVisibility(View.GONE);
            m_viewChild2.setVisibility(View.VISIBLE);
            m_viewChild3.setVisibility(View.GONE);
        } else if (strHeader.equals("HDFFF1C0") || strHeader.equals("HDFXX1C0")) {
            // 주문내역 통보
            FrameLayout title = (FrameLayout)m_viewPopup.getChildAt(2);
            ((TextView)title.getChildAt(0)).setTextColor(Color.parseColor("#FFFF9595"));

            m_child3ItemNameVal.setText(param[7].trim());
            m_child3ReceiptVal.setText(strReceiptType);
            m_child3MemeGbnVal.setText(strMemeGbn);
            // Order quantity comes from field 13; the order and condition prices come from fields
            // 14 and 15.
            m_child3OrderQtyVal.setText(param[13].trim());
            m_child3OrderPriceVal.setText(strOrderPrc.trim());
            m_child3JoVal.setText(strJoPrc.trim());

            // The title was given the "02" color just above. This block sets the title color again
            // for "02" or "01", so any other side code keeps the "02" color.
            if( param[9].equals("02")) {
                FrameLayout frame = (FrameLayout)m_viewPopup.getChildAt(2);
                TextView text_val = (TextView)frame.getChildAt(0);
                text_val.setTextColor(Color.parseColor("#FFFF9595"));
                m_child3MemeGbnVal.setTextColor(Color.parseColor("#FFFF9595"));
            } else if( param[9].equals("01")) {
                FrameLayout frame = (FrameLayout)m_viewPopup.getChildAt(2);
                TextView text_val = (TextView)frame.getChildAt(0);
                text_val.setTextColor(Color.parseColor("#FF86CDFF"));
                m_child3MemeGbnVal.setTextColor(Color.parseColor("#FF86CDFF"));
            }

            bottom    = 228;
            h = 188;

            m_viewChild1.setVisibility(View.GONE);
            m_viewChild2.setVisibility(View.GONE);
            m_viewChild3.setVisibility(View.VISIBLE);
        }


        // If no branch matched, bottom and h stay 0, which gives a zero-height popup at the screen
        // bottom, and the layouts keep whatever visibility they had.
        Rect rect = new Rect(0, 0, 0, 0);
        bottom =  Util.calcResize(bottom, 0);
        h = Util.calcResize(h, 0);
        // The heights are scaled with Util.calcResize, while the width comes from
        // Util.calcMainResize(504, 1).
        w = Util.calcMainResize(504, 1);

        rect.top = Util.GetScreenHeight(Util.isLandscape());
        // The top edge is the screen height minus the scaled bottom, which places the popup near
        // the bottom of the screen.
        rect.top =  rect.top - bottom;
        rect.right = rect.left + w;
        rect.bottom = rect.top + h;

        setWindowLayoutMode(rect.width(), rect.height());
        update(Util.calcMainResize(18, 1),  rect.top, rect.width(), rect.height());

        // Shown over mainView's window with top-center gravity, at x rect.left (0) and y rect.top.
        showAtLocation(mainView,  Gravity.TOP | Gravity.CENTER, rect.left, rect.top);

        // The background goes on the content frame because initMessagePopup cleared the window's
        // own background drawable.
        m_viewPopup.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_toast_basic.9"));

        // Refreshed on every message; the auto-hide check compares against this value.
        m_nPopupTime = SystemClock.uptimeMillis();

        m_isShown = true;
    }

    /**
     * 메시지 감춤
     */
    public void hideMessage() {
        // Dismisses only while the popup is shown; onDismiss then releases the instance.
        if (m_isShown) {
            dismiss();
        }
    }

    /**
     * 표시중여부
     *
     * @return
     */
    public boolean isShowMessage() {
        return m_isShown;
    }

    /**
     * 팝업사라짐
     */

    @Override
    public void onDismiss() {
        m_isShown = false;
        // After this call the views and the singleton slot are cleared. Because m_isShown is now
        // false, calling showMessage again on the same reference rebuilds the content.
        releaseMessagePopup();
    }

    @Override
    public void onClick(View v) {
        if( ms_viewMain != null ) {
            // A tap does not dismiss the popup directly: it sends REMOVE_POPUP_ORDER (10004) to
            // the main view's m_oRunOrderHandler. Nothing happens if ms_viewMain is null, which is
            // the case before any message has been shown and after each release.
            Message message = ms_viewMain.m_oRunOrderHandler.obtainMessage(REMOVE_POPUP_ORDER, null);
            ms_viewMain.m_oRunOrderHandler.sendMessage(message);
        }
    }


    /**
     * 자동사라짐 체크
     */
    private TimerTask m_taskCheck = new TimerTask() {
        @Override
        public void run() {
            // A TimerTask runs on its Timer's background thread, so the dismissal is posted to the
            // UI thread. It fires only once more than CHECK_TIME_DELAY has passed since
            // m_nPopupTime.
            if (SystemClock.uptimeMillis() - m_nPopupTime > CHECK_TIME_DELAY) {
                Util.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideMessage();    // 화면출력후 DELAY 시간이 지나면, 자동으로 화면을 사라지게 한다.
                    }
                });
            }
        }
    };

}
