/*
 * A popup FrameLayout that lists the entries of a CaptionView.ADDED_FUNCTION_EXTRA list as rows of
 * a vertical panel at the top right, over a transparent overlay that catches outside taps. Type 0
 * rows are plain entries; type 1 rows show an on/off switch backed by a ConfigUtil string keyed by
 * the form's screen number and the function key; other types show that stored value as text. Taps
 * on rows and on the overlay go to onClick, which fires an "ADDED_FUNCTION" event with the row's
 * key on the form manager from m_viewManager and then dismisses. A switch tap goes to RADIO_CLICK,
 * which flips and stores the value, fires the same event and dismisses. showExtraMenu and dismiss
 * notify the main activity with message 65 and arg 1 or 2.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

public class AddedFuncView extends FrameLayout implements View.OnClickListener
{

    /// 문맥
    public Context m_oContext = null;

    /// 팝업 인스턴스
    public AddedFuncView m_instance = null;

    /// 버튼을 담고있는 컨테이너
    public ArrayList<CaptionView.ADDED_FUNCTION_EXTRA> m_ExtraData = null;

    /// 뷰 매니저
    public ViewManager m_viewManager = null;
    /**
     * Supplies only the screen number for ConfigUtil keys; events go to the form manager reached
     * through m_viewManager instead.
     */
    public FormManager m_formManager = null;

    /// 펼침 여부
    public boolean m_isShow = false;

    /**
     * Design sizes given to Util.calcResize, with 1 passed for widths and 0 for heights
     * throughout; FUNCTION_WIDTH is the panel and plain-label width, FUNCTION_WIDTH2 the label
     * width when a value sits at the right.
     */
    public final int FUNCTION_WIDTH = 252;
    public final int FUNCTION_WIDTH2 = 155;
    public final int FUNCTION_HEIGHT = 60;

    /**
     * Size of the switch or value box, placed right and vertically centred with a 12-unit right
     * margin.
     */
    public final int RADIO_WIDTH = 76;
    public final int RADIO_HEIGHT = 30;


    /**
     * 생성자
     *
     * @param context
     * @param viewManager
     * @param extraData
     */
    public AddedFuncView(Context context, ViewManager viewManager, FormManager formManager, ArrayList<CaptionView.ADDED_FUNCTION_EXTRA> extraData)
    {
        super(context);

        this.m_oContext = context;
        this.m_viewManager = viewManager;
        this.m_formManager = formManager;
        // Points at the view itself until dismiss clears it.
        this.m_instance = this;

        this.m_ExtraData = extraData;

        // 화면 초기화
        this.initView();
    }

    /**
     * 화면 뷰 입니다!
     */
    public void initView()
    {
        // 자체 클릭 방지
        this.setOnClickListener(new View.OnClickListener()
        {
            // Setting a listener makes the root clickable, so it consumes taps outside the overlay
            // and panel and they do not reach views underneath.
            @Override
            public void onClick(View arg0)
            {

            }
        });

        // 배경 블랭크
        this.setBackgroundColor(0x0000000);

        // 온클릭용 오버레이...
        View viewOverlay = new View(this.m_oContext);
        viewOverlay.setBackgroundColor(0x00000000);
        // The overlay has no tag, so its tap reaches onClick only to dismiss.
        viewOverlay.setOnClickListener(this);
        // The panel is added after the overlay, so it draws on top and receives taps on its own
        // area first.
        LayoutParams params = new LayoutParams(Util.calcResize(540, 1), Util.calcResize(922, 0), Gravity.CENTER);
        this.addView(viewOverlay, params);

        // 실제 뷰입니다.
        LinearLayout viewBack = new LinearLayout(this.m_oContext);
        viewBack.setOrientation(LinearLayout.VERTICAL);
        viewBack.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_list"));

        // A null list gives an empty panel.
        int fileSize = this.m_ExtraData == null ? 0 : m_ExtraData.size();
        FrameLayout.LayoutParams params1 = null;
        for (int i = 0; i < fileSize; i++)
        {
            final CaptionView.ADDED_FUNCTION_EXTRA extra = this.m_ExtraData.get(i);
            if (extra != null)
            {
                FrameLayout layout_func = new FrameLayout(this.m_oContext);

                TextView textName = new TextView(this.m_oContext);
                textName.setTypeface(ResourceManager.getFont());
                textName.setTextColor(ResourceManager.getColor(4));
                textName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
                textName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                // 기능명 2줄 표기
                textName.setSingleLine(false);
                textName.setMaxLines(2);
                textName.setPadding(Util.calcResize(12, 1), 0, 0, 0);

                // 문자 그대로의 "\n" 을 줄바꿈으로 바꾼다
                String reconstructedTitle;
                // Only the first two-character sequence of a backslash followed by n becomes a
                // line break, and only at an index above 0, so a name starting with it is shown
                // unchanged.
                int newlineIndex = extra.sFuncName.indexOf("\\n");
                if (newlineIndex > 0) {
                    String firstPart = extra.sFuncName.substring(0, newlineIndex);
                    String secondPart = extra.sFuncName.substring(newlineIndex + 2);
                    reconstructedTitle = firstPart + "\n" + secondPart;
                }
                else {
                    reconstructedTitle = extra.sFuncName;
                }
                textName.setText(reconstructedTitle);
                textName.setContentDescription(reconstructedTitle);
                textName.setClickable(false);

                if (extra.nType == 0)
                {
                    // DEFAULT 기능
                    layout_func.addView(textName, new FrameLayout.LayoutParams(Util.calcResize(FUNCTION_WIDTH, 1),
                            Util.calcResize(FUNCTION_HEIGHT, 0), Gravity.CENTER));

                    // The tag is what lets onClick find the function key; rows without it only
                    // dismiss.
                    layout_func.setTag(extra);
                    layout_func.setOnClickListener(this);
                }
                else if (extra.nType == 1)
                {
                    // 라디오 버튼
                    layout_func.addView(textName, new FrameLayout.LayoutParams(Util.calcResize(FUNCTION_WIDTH2, 1),
                            Util.calcResize(FUNCTION_HEIGHT, 0), Gravity.LEFT));

                    // The switch shows no text; its background image shows the state, and only the
                    // switch itself responds to taps since this row gets no listener.
                    final TextView textValue = new TextView(this.m_oContext);
                    textValue.setTypeface(ResourceManager.getFont());
                    textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
                    textValue.setGravity(Gravity.CENTER);
                    textValue.setSingleLine(true);
                    textValue.setTextColor(Color.RED);
                    textValue.setContentDescription(extra.sLeftButton);
                    // The tag is the key as a String, the type RADIO_CLICK casts to; onClick would
                    // fail casting it, which is why the switch has its own listener.
                    textValue.setTag(extra.sFuncKey);
                    textValue.setClickable(true);
                    textValue.setOnClickListener(this.RADIO_CLICK);

                    params1 = new LayoutParams(Util.calcResize(RADIO_WIDTH, 1), Util.calcResize(RADIO_HEIGHT, 0), Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    params1.rightMargin = Util.calcResize(12, 1);
                    layout_func.addView(textValue, params1);

                    // The key joins screen number and function key, e.g. screen "1001" and key
                    // "SORT" give "1001_SORT"; nFirstValue is the default.
                    String strValue = ConfigUtil.getString(this.m_formManager.getScreenNo() + "_" + extra.sFuncKey, String.valueOf(extra.nFirstValue));

                    if (strValue == null || strValue.equals(""))
                        strValue = String.valueOf(extra.nFirstValue);

                    // Only "0" shows off; any other stored value shows on.
                    if (strValue.equals("0"))
                        textValue.setBackgroundDrawable(ResourceManager.getSingleImage("form_swich_m_off"));
                    else
                        textValue.setBackgroundDrawable(ResourceManager.getSingleImage("form_swich_m_on"));
                }
                else
                {
                    // Other types: a label plus the stored value as read-only text, with the whole
                    // row clickable like a plain entry.
                    layout_func.addView(textName, new FrameLayout.LayoutParams(Util.calcResize(FUNCTION_WIDTH2, 1),
                            Util.calcResize(FUNCTION_HEIGHT, 0), Gravity.LEFT));

                    TextView tvRadio = new TextView(this.m_oContext);
                    tvRadio.setTypeface(ResourceManager.getFont());
                    tvRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
                    tvRadio.setGravity(Gravity.RIGHT);
                    tvRadio.setSingleLine(true);
                    tvRadio.setTextColor(ResourceManager.getColor(13));
                    tvRadio.setClickable(false);

                    String strValue = ConfigUtil.getString(this.m_formManager.getScreenNo() + "_" + extra.sFuncKey, String.valueOf(extra.nFirstValue));

                    if (strValue == null || strValue.equals(""))
                        strValue = String.valueOf(extra.nFirstValue);

                    tvRadio.setText(strValue);
                    params1 = new LayoutParams(Util.calcResize(RADIO_WIDTH, 1), Util.calcResize(RADIO_HEIGHT, 0), Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    params1.rightMargin = Util.calcResize(12, 1);
                    layout_func.addView(tvRadio, params1);

                    layout_func.setTag(extra);
                    layout_func.setOnClickListener(this);
                }
                viewBack.addView(layout_func);
            }
        }

        // The panel is FUNCTION_WIDTH wide and wraps its rows in height, placed top right with
        // margins of 63 and 18 design units.
        params = new FrameLayout.LayoutParams(Util.calcResize(FUNCTION_WIDTH, 1), LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        params.topMargin = Util.calcResize(63, 0);
        params.rightMargin = Util.calcResize(18, 1);

        this.addView(viewBack, params);

    }//initView

    /**
     * 펼치는 부분입니다!!!!
     */
    public void showExtraMenu()
    {
        // The flag is set before the main activity is told, with message 65, arg 1 and this view
        // as object.
        this.m_isShow = true;

        // 나타남을 알립니다....
        Util.getMainActivity().sendMessage(65, 1, 0, this);
    }

    /**
     * 닫는 부분입니다!!!!
     */
    public void dismiss()
    {
        // After removeAllViews the popup is empty, and showExtraMenu does not rebuild it; the main
        // activity then gets message 65 with arg 2.
        this.m_isShow = false;

        // 싱글톤
        this.m_instance = null;

        // 해제...
        this.removeAllViews();

        // 닫힘을 알립니다....
        Util.getMainActivity().sendMessage(65, 2, 0, this);
    }


    public boolean isShow()
    {
        return this.m_isShow;
    }

    /**
     * onClick
     *
     * @param view
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View view)
    {
        if (view.getTag() != null)
        {
            CaptionView.ADDED_FUNCTION_EXTRA extra = (CaptionView.ADDED_FUNCTION_EXTRA) view.getTag();

            if (extra != null)
            {
                // 선택된 기능을 폼에 알립니다..
                if (this.m_viewManager != null)
                {
                    // The tagged row's key is sent; getFormView() itself is used without a null
                    // check.
                    FormManager manager = this.m_viewManager.getFormView().getFormManager();
                    if (manager != null)
                    {
                        manager.triggerEvent("", "ADDED_FUNCTION", extra.sFuncKey);
                    }
                }
            }
        }

        // Every tap closes the popup, tagged or not.
        this.dismiss();
    }

    /**
     * Instance field initialisers run before the constructor body, so this listener exists when
     * initView attaches it to switches.
     */
    public View.OnClickListener RADIO_CLICK = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.getTag() != null)
            {
                String strKey = (String) view.getTag();
                // "1" turns into "0"; any other value turns into "1". An unset value falls back to
                // the item's nFirstValue, as the switch shows it. The event carries only the key.
                if (strKey != null)
                {
                    // 값을 받습니다...
                    String strDefault = "0";
                    // The default comes from the last type-1 item with this key, or "0" if none
                    // matches.
                    for (CaptionView.ADDED_FUNCTION_EXTRA item : m_ExtraData)
                    {
                        if (item != null && item.nType == 1 && strKey.equals(item.sFuncKey))
                            strDefault = String.valueOf(item.nFirstValue);
                    }
                    String strValue = ConfigUtil.getString(m_formManager.getScreenNo() + "_" + strKey, strDefault);
                    if (strValue == null || strValue.equals(""))
                        strValue = strDefault;
                    // 스위칭
                    strValue = strValue.equals("1") ? "0" : "1";
                    // The flipped value is stored before the event fires and before the popup
                    // closes.
                    ConfigUtil.setString(m_formManager.getScreenNo() + "_" + strKey, strValue);

                    // 폼뷰에 알립니다...
                    if (m_viewManager != null)
                    {
                        FormManager manager = m_viewManager.getFormView().getFormManager();
                        if (manager != null)
                        {
                            manager.triggerEvent("", "ADDED_FUNCTION", strKey);
                        }
                    }
                }
            }
            // 실제 닫힘
            dismiss();
        }
    };
}
