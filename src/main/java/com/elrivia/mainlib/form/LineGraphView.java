/*
 * Shows three intraday series from the t1621 transaction as a time-line chart for the market
 * chosen in cbMarket. Buttons show or hide each line, and a draggable overlay reads the values at
 * a point. onInitialUpdate runs initObject, which binds the form's controls, shows only the first
 * line, installs the drag listener and sends the first request. onRequestData parses the
 * fixed-width reply rows into lineEhap1..3 and hands them to mView. fireEvent toggles lines, and
 * combo or header-cell changes go through refreshLineChart, which clears the chart and requests
 * again.
 */
package com.elrivia.mainlib.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.control.CtlButton;
import com.elrivia.corelib.control.CtlCombo;
import com.elrivia.corelib.control.CtlContainer;
import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.control.CtlLabel;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.util.DataBuilder;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.LineDescription;
import com.elrivia.corelib.view.LineGraphTimeView;
import com.elrivia.mainlib.form.graph.FLinearLayout;
import com.elrivia.mainlib.form.graph.Floater;
import com.elrivia.mainlib.form.graph.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class LineGraphView extends FormManager implements ITranDataLink {
    /**
     * Transaction code sent with every request; the reply block accepted in onRequestData carries
     * the same code as its prefix.
     */
    public static final String TR_LINECHART = "t1621";
    private Context 	        m_oContext;
    private LineGraphTimeView   mView;
    private FLinearLayout       mLinear;
    private String              mViewName;

    CtlLabel                lbStart;
    CtlLabel                lbEnd;
    CtlGrid                 grid;
    CtlButton               btnFor;
    CtlButton               btnOffice;
    CtlButton               btnPrivate;
    CtlCombo                cbMarket;
    private CtlContainer    m_oContainer;
    LineDescription         lineEhap1;
    LineDescription         lineEhap2;
    LineDescription         lineEhap3;

    /**
     * Id of the last request sent; onRequestData drops replies with any other id, so only the
     * latest request's data is drawn. A negative value means the request could not be sent.
     */
    private int             m_nTranIdLineChart = -1;
    /**
     * Track whether each line is shown, so a button click can flip it. initObject resets them to
     * true, false, false to match the lines it makes visible.
     */
    boolean                 bLine1 = true;
    boolean                 bLine2 = true;
    boolean                 bLine3 = true;
    /**
     * Unit flags set from the grid header text in requestLineGraphdata. For market index 2
     * (m_ToggleFuture) or 3 and 4 (m_ToggleCallPut), true plots the 12-wide reply fields and false
     * the 8-wide ones. Header text matching neither case leaves a flag as it was.
     */
    private boolean         m_ToggleFuture = false;
    private boolean         m_ToggleCallPut = false;

    private int             m_colorSelect;
    private int             m_colorNonSelect;

    /**
     * Reused on every overlay update: dataSetup overwrites the name and value of entries 0 to 3 in
     * place instead of building new pairs.
     */
    private NameValuePair[] mDatas = new NameValuePair[]{	new NameValuePair(),	//time
            new NameValuePair(),	//Line1
            new NameValuePair(),	//Line2
            new NameValuePair(),	//Line3
            new NameValuePair()};	//Line4

    public LineGraphView(Activity oActivity, FormManager oFormParent, TBXML oReader) {
        super(oActivity, oFormParent, oReader);

        m_oContext = oActivity;
        m_colorSelect 	    = ResourceManager.getColor(5);
        m_colorNonSelect 	= ResourceManager.getColor(4);
    }

    @Override
    public void onInitialUpdate() {
        initObject();
    }


    private void initObject() {

        // The view must exist before the LineDescription objects below, because getScale reads its
        // display density. It must also exist before SetLineVisible, which recalculates and
        // redraws it.
        mView = new LineGraphTimeView(m_oContext);

        lbStart = (CtlLabel) this.getControlObject("lbStart");
        lbEnd = (CtlLabel) this.getControlObject("lbEnd");
        lineEhap1 = new LineDescription(Color.RED, this.getScale(), 3.0F, "외국인");
        lineEhap2 = new LineDescription(Color.BLUE, this.getScale(), 3.0F, "기관계");
        lineEhap3 = new LineDescription(Color.rgb(34, 177, 76), this.getScale(), 3.0F, "개인");

        m_oContainer = (CtlContainer) this.getControlObject("Container0");
        btnFor = (CtlButton) this.getControlObject("BtnFor");
        btnOffice = (CtlButton) this.getControlObject("BtnOffice");
        btnPrivate = (CtlButton) this.getControlObject("BtnPrivate");

        // Only the first line starts visible; the flags and button states set next are chosen to
        // agree with this.
        SetLineVisible("0", true);
        SetLineVisible("1", false);
        SetLineVisible("2", false);
        bLine1 = true;
        bLine2 = false;
        bLine3 = false;

        btnFor.setButtonCheckState("1");
        btnFor.setTextColor(m_colorSelect);
        btnOffice.setButtonCheckState("0");
        btnOffice.setTextColor(m_colorNonSelect);
        btnPrivate.setButtonCheckState("0");
        btnPrivate.setTextColor(m_colorNonSelect);

        cbMarket = (CtlCombo) this.getControlObject("cbMarket");
        // grid and cbMarket must be bound before requestLineGraphdata runs at the end of this
        // method, since it reads the header cells and the market key from them.
        grid = (CtlGrid) this.getControlObject("Grid0");

        LinearLayout.LayoutParams params;
        // The overlay layout gets a fixed width derived from the view's horizontal inset and fills
        // the container's height; it is added after mView.
        params = new LinearLayout.LayoutParams(
                Util.calcMainResize(540 - this.mView.getInsetValX(), 1), LinearLayout.LayoutParams.MATCH_PARENT);

        mLinear = new FLinearLayout(m_oContext);
        m_oContainer.addView(mView);
        m_oContainer.addView(mLinear, params);

        // Start and move both refresh the box data for the new offset before repositioning. End
        // only leaves float mode and keeps the last values shown.
        Floater.prepareWith(mLinear, new Floater.OnFloatListener()
        {
            @Override
            public void onStartFloating(View view, float xOffset, float yOffset)
            {
                dataSetup(xOffset);
                mLinear.setFloatMode(true);
                mLinear.setFloatPosXY(xOffset, yOffset);
                mLinear.invalidate();
            }

            @Override
            public void onMoveFloating(View view, float xOffset, float yOffset)
            {
                dataSetup(xOffset);
                mLinear.setFloatPosXY(xOffset, yOffset);
                mLinear.invalidate();
            }

            @Override
            public void onEndFloating(View view, float xOffset, float yOffset)
            {
                mLinear.setFloatMode(false);
                mLinear.setFloatPosXY(xOffset, yOffset);
                mLinear.invalidate();
            }
        });


        requestLineGraphdata();
    }
    private void dataSetup(float offset)
    {
        List lineDatas = mView.getDataList();

        if(lineDatas != null && !lineDatas.isEmpty()) {
            int X = ((LineDescription)lineDatas.get(0)).get(((LineDescription)lineDatas.get(0)).size() - 1).x;
            int distance = (int)(offset / mView.getScaleX());

            for (int i = 0; i < ((LineDescription) lineDatas.get(0)).size(); i++) {   //list size 만큼 반복
                mLinear.clearBoxData();
                if (((LineDescription) lineDatas.get(0)).get(i).x < X + distance) {
                    // x holds seconds since midnight. For example, 34200 gives hour 9, minute
                    // (34200 − 32400) / 60 = 30 and second 0, formatted as "09:30:00".
                    int hour = ((LineDescription) lineDatas.get(0)).get(i).x / 3600;
                    int min = (((LineDescription) lineDatas.get(0)).get(i).x - (hour * 60 * 60)) / 60;
                    int sec = ((LineDescription) lineDatas.get(0)).get(i).x % 60;
                    String time = String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec);

                    this.mLinear.addBoxData(setNameValuePairData(mDatas[0], "시간", time));
                    if(lineEhap1.getLineVisibility())
                        this.mLinear.addBoxData(setNameValuePairData(mDatas[1], "외국인", String.format("%d", ((LineDescription) lineDatas.get(0)).get(i).y)));
                    if(lineEhap2.getLineVisibility())
                        this.mLinear.addBoxData(setNameValuePairData(mDatas[2], "기관계", String.format("%d", ((LineDescription) lineDatas.get(1)).get(i).y)));
                    if(lineEhap3.getLineVisibility())
                        this.mLinear.addBoxData(setNameValuePairData(mDatas[3], "개인", String.format("%d", ((LineDescription) lineDatas.get(2)).get(i).y)));

                    break;
                }
            }
        }
    }

    /**
     * Sets both fields on the given pair and returns that same pair, so the reused mDatas entry
     * can go straight to addBoxData.
     */
    private static NameValuePair setNameValuePairData(NameValuePair data, String name, String value)
    {
        data.setName(name);
        data.setValue(value);
        return data;
    }

    public void requestLineGraphdata()
    {
        DataBuilder   oDataBuilder;
        RequestTranInfo oRequestTranInfo;
        String 	 	  sTran_key;
        String 	 	  sCurrKey;
        String 	 	  sCallKey;


        // Row 0 of Grid0 holds the unit header texts; they are read at request time to set the
        // unit flags before the reply is parsed.
        sTran_key	= grid.getCellData("bd_cell0", 0);
        sCurrKey    = grid.getCellData("bd_cell8", 0);
        sCallKey    = grid.getCellData("bd_cell16", 0);

        if(sTran_key.equals("선물(계약)"))
            m_ToggleFuture = false;
        else if(sTran_key.equals("선물(억)"))
            m_ToggleFuture = true;

        // The call and put headers must both show the same unit for the flag to change; a mixed
        // pair leaves it untouched.
        if(sCurrKey.equals("콜(계약)") && sCallKey.equals("풋(계약)")) {    //콜, 풋 단위 구분(false:계약, true:억)
            m_ToggleCallPut = false;
        }
        else if(sCurrKey.equals("콜(억)") && sCallKey.equals("풋(억)")) {
            m_ToggleCallPut = true;
        }

        // Request body: the market key in a 3-wide field, two blank characters, the fixed value
        // "753" in 3 and "0" in 1.
        oDataBuilder = new DataBuilder(12);
        oDataBuilder.setAttrUse(true);
        oDataBuilder.setStringNE(cbMarket.getKeyData(), 3);
        oDataBuilder.setStringNE("", 2);
        oDataBuilder.setStringNE("753", 3);
        oDataBuilder.setStringNE("0", 1);

        oRequestTranInfo = new RequestTranInfo();
        // Replies for this request come back through this object's ITranDataLink methods, chiefly
        // onRequestData.
        oRequestTranInfo.setTranDataLink(this);
        oRequestTranInfo.setTrCode(TR_LINECHART);
        oRequestTranInfo.setDataHeaderType((byte) 65);
        oRequestTranInfo.setDataMode(".Block");
        oRequestTranInfo.setReqData(oDataBuilder.getBuffer());
        // The returned id is kept so that onRequestData can match its reply; a negative id is only
        // logged.
        m_nTranIdLineChart = NetSessionStandAlone.requestData(oRequestTranInfo);

        if (0 > m_nTranIdLineChart){
            TRACE.d("requestLineGraphdata", "TR 요청 오류");
            return;
        }
    }

    /**
     * Returns value % 7 as Java computes it: 16 gives 2, and a negative input keeps its sign, so
     * -3 gives -3.
     */
    public int getQoutient(int value) {
        return value % 7;
    }

    @Override
    public void onRequestData(RequestTranData oRequestTranData)
    {
        String sTime;
        String sEhap1;
        String sForces;
        String sEhap2;
        String sOffice;
        String sEhap3;
        String sPrivate;
        int nTime=0;
        int nEhap1=0;
        int nForces=0;
        int nEhap2=0;
        int nOffice=0;
        int nEhap3=0;
        int nPrivate=0;


        // The builder walks the reply buffer in sequence, and every getStringNE and skipData
        // advances it. The fields must therefore be read in exactly the order and widths of the
        // row layout.
        DataBuilder   oDataBuilder = new DataBuilder(oRequestTranData.getData(), oRequestTranData.getDataLength());
        oDataBuilder.setAttrUse(true);
        if (oRequestTranData.getRqID() == m_nTranIdLineChart) {
            if (oRequestTranData.getBlockName().equals("t1621OutBlock1")) {
                // Rows are counted by integer division: a reply of 674 bytes gives 2 rows, and
                // anything under 337 bytes gives none.
                int nRowCount = oRequestTranData.getDataLength() / 337;

                // An empty reply returns before the lines are cleared, so lineEhap1..3 keep their
                // previous points and nothing is added to the view.
                if (nRowCount == 0) {
                    return;
                }
                lineEhap1.clear();
                lineEhap2.clear();
                lineEhap3.clear();
                for (int i = 0; i < nRowCount; i++) {
                    // Per row: 8 bytes skipped, a 6-character time, 14 skipped, then three pairs
                    // of an 8-wide and a 12-wide value; everything after them is skipped.
                    oDataBuilder.skipData(8);
                    sTime     = oDataBuilder.getStringNE(6).trim();
                    oDataBuilder.skipData(14);
                    sEhap1    = oDataBuilder.getStringNE(8).trim();
                    sForces    = oDataBuilder.getStringNE(12).trim();
                    sEhap2    = oDataBuilder.getStringNE(8).trim();
                    sOffice   = oDataBuilder.getStringNE(12).trim();
                    sEhap3   = oDataBuilder.getStringNE(8).trim();
                    sPrivate   = oDataBuilder.getStringNE(12).trim();
                    oDataBuilder.skipData(8);
                    oDataBuilder.skipData(12);
                    oDataBuilder.skipData(8);
                    oDataBuilder.skipData(12);
                    oDataBuilder.skipData(8);
                    oDataBuilder.skipData(12);
                    oDataBuilder.skipData(8);
                    oDataBuilder.skipData(12);
                    oDataBuilder.skipData(8);
                    oDataBuilder.skipData(12);
                    oDataBuilder.skipData(8);
                    oDataBuilder.skipData(12);
                    oDataBuilder.skipData(8);
                    oDataBuilder.skipData(12);
                    oDataBuilder.skipData(8);
                    oDataBuilder.skipData(12);
                    oDataBuilder.skipData(8);
                    oDataBuilder.skipData(12);
                    oDataBuilder.skipData(6);
                    oDataBuilder.skipData(8);
                    oDataBuilder.skipData(12);
                    oDataBuilder.skipData(12);




                    // Blank fields become zero so that parseInt does not throw on them.
                    if(sTime == null || sTime.trim().equals("")) sTime = "000000";
                    if(sEhap1 == null || sEhap1.trim().equals("")) sEhap1 = "0";
                    if(sForces == null || sForces.trim().equals("")) sForces = "0";
                    if(sEhap2 == null || sEhap2.trim().equals("")) sEhap2 = "0";
                    if(sOffice == null || sOffice.trim().equals("")) sOffice = "0";
                    if(sEhap3 == null || sEhap3.trim().equals("")) sEhap3 = "0";
                    if(sPrivate == null || sPrivate.trim().equals("")) sPrivate = "0";

                    // parseInt throws on any text that is not an optional sign followed by digits,
                    // which ends this callback with the lines partly filled.
                    nEhap1 = Integer.parseInt(sEhap1);
                    nForces = Integer.parseInt(sForces);
                    nEhap2 = Integer.parseInt(sEhap2);
                    nOffice = Integer.parseInt(sOffice);
                    nEhap3 = Integer.parseInt(sEhap3);
                    nPrivate = Integer.parseInt(sPrivate);

                    if(!sTime.equals("")) {
                        // Row 0's time goes to lbEnd and the last row's time to lbStart. With a
                        // single row only the first branch runs, so only lbStart is set.
                        if(i == nRowCount-1) {          //마지막 행
                            lbStart.setCaption(sTime);
                        } else if(i == 0){                  //첫번째 행
                            lbEnd.setCaption(sTime);
                        }
                    }
                    // Converts HHMMSS to seconds since midnight, e.g. "093000" → 9·3600 + 30·60 +
                    // 0 = 34200. The time needs at least six characters, or substring throws.
                    nTime = Integer.parseInt(sTime.substring(0, 2))*60*60
                            + Integer.parseInt(sTime.substring(2, 4))*60
                            + Integer.parseInt(sTime.substring(4, 6));

                    // The combo index is read for every row, so the mapping follows the combo's
                    // state when the reply arrives, not when the request was sent.
                    int nKeyMarket = Integer.parseInt(cbMarket.getCurrentIndex());
                    switch (nKeyMarket)
                    {
                        case 0 :
                        case 1 :
                            lineEhap1.add(new Point(nTime, nOffice));
                            lineEhap2.add(new Point(nTime, nPrivate));
                            lineEhap3.add(new Point(nTime, nForces));
                            break;
                        case 2 :                             //선물
                            if(m_ToggleFuture) {
                                lineEhap1.add(new Point(nTime, nOffice));
                                lineEhap2.add(new Point(nTime, nPrivate));
                                lineEhap3.add(new Point(nTime, nForces));
                            }
                            else {
                                lineEhap1.add(new Point(nTime, nEhap2));
                                lineEhap2.add(new Point(nTime, nEhap3));
                                lineEhap3.add(new Point(nTime, nEhap1));
                            }
                            break;
                        case 3 :                              //콜
                        case 4 :                              //풋
                            if(m_ToggleCallPut) {
                                lineEhap1.add(new Point(nTime, nOffice));
                                lineEhap2.add(new Point(nTime, nPrivate));
                                lineEhap3.add(new Point(nTime, nForces));
                            }
                            else {
                                lineEhap1.add(new Point(nTime, nEhap2));
                                lineEhap2.add(new Point(nTime, nEhap3));
                                lineEhap3.add(new Point(nTime, nEhap1));
                            }
                            break;
                        default :
                            lineEhap1.add(new Point(nTime, nOffice));
                            lineEhap2.add(new Point(nTime, nPrivate));
                            lineEhap3.add(new Point(nTime, nForces));
                            break;
                    }
                }
                // The same LineDescription objects are handed to the view after every reply;
                // requests after the first go through refreshLineChart, which clears the view's
                // list first.
                mView.addDataArray(lineEhap1);
                mView.addDataArray(lineEhap2);
                mView.addDataArray(lineEhap3);
                mView.invalidate();
            }
        }

    }
    /**
     * Timeouts, releases, errors, warnings and messages are ignored, so a failed request leaves
     * the chart and labels as they were.
     */
    @Override
    public void onRequestTimeout(int rqID) {

    }

    @Override
    public void onReleaseData(int rqID) {

    }

    @Override
    public void onSystemError(MessageDataInfo messageDataInfo) {

    }

    @Override
    public void onSystemWarning(MessageDataInfo messageDataInfo) {

    }

    @Override
    public void onMessageData(MessageDataInfo messageDataInfo) {

    }

    /**
     * Takes the line index as the string "0", "1" or "2". Any other value changes no line but
     * still recalculates the view's distances and redraws.
     */
    public void SetLineVisible(String LineIdx, boolean LineView)
    {
        if(LineIdx.equals("0"))
            this.lineEhap1.setLineVisibility(LineView);
        else if(LineIdx.equals("1"))
            this.lineEhap2.setLineVisibility(LineView);
        else if(LineIdx.equals("2"))
            this.lineEhap3.setLineVisibility(LineView);

        this.mView.recalcDistanceXY();
        this.mView.invalidate();
    }

    /**
     * Screen density, used as the scale of each LineDescription; needs mView to exist.
     */
    private float getScale()
    {
        return this.mView.getResources().getDisplayMetrics().density;
    }

    public void setViewName(String viewName)
    {
        mViewName = viewName;
    }
    public String getViewName()
    {
        return mViewName;
    }

    @Override
    public void fireEvent(String CtlID , String EventID , String eventparam, String  addparam1)
    {     // 컨트롤 아이디, 이벤트 타입, 파라미터 타입, 파라미터 값

        // The base form handles the event first; the branches below only add line toggling and
        // chart refreshes.
        super.fireEvent(CtlID, EventID, eventparam, addparam1);

        if(CtlID.equals("BtnFor"))
        {
            if(EventID.equals("OnClick"))
            {
                // Each button flips its line. The flag, the line's visibility, the button's check
                // state ("1" checked, "0" unchecked) and its text colour change together so they
                // stay in step.
                if(bLine1)
                {
                    this.SetLineVisible("0", false);
                    bLine1 = false;

                    btnFor.setButtonCheckState("0");
                    btnFor.setTextColor(m_colorNonSelect);
                }
                else
                {
                    this.SetLineVisible("0", true);
                    bLine1 = true;

                    btnFor.setButtonCheckState("1");
                    btnFor.setTextColor(m_colorSelect);
                }

            }

        } else if(CtlID.equals("BtnOffice"))
        {
            if(EventID.equals("OnClick"))
            {
                if(bLine2)
                {
                    this.SetLineVisible("1", false);
                    bLine2 = false;

                    btnOffice.setButtonCheckState("0");
                    btnOffice.setTextColor(m_colorNonSelect);
                }
                else
                {
                    this.SetLineVisible("1", true);
                    bLine2 = true;

                    btnOffice.setButtonCheckState("1");
                    btnOffice.setTextColor(m_colorSelect);
                }
            }
        } else if(CtlID.equals("BtnPrivate"))
        {
            if(EventID.equals("OnClick"))
            {
                if(bLine3)
                {
                    this.SetLineVisible("2", false);
                    bLine3 = false;

                    btnPrivate.setButtonCheckState("0");
                    btnPrivate.setTextColor(m_colorNonSelect);
                }
                else
                {
                    this.SetLineVisible("2", true);
                    bLine3 = true;

                    btnPrivate.setButtonCheckState("1");
                    btnPrivate.setTextColor(m_colorSelect);
                }
            }

        } else if(CtlID.equals("cbMarket"))
        {
            if(EventID.equals("OnEditComplete"))
            {
                // A new market choice clears the chart and requests data for the newly selected
                // market key.
                refreshLineChart();
            }

        } else if(CtlID.equals("Grid0")){
            if(EventID.equals("OnClickUp")) {
                // addparam1 is parsed as "<<row>><<cell>>". For example, "<<0>><<bd_cell8>>"
                // splits on ">><<" into "<<0" and "bd_cell8>>", giving row 0 and cell "bd_cell8"
                // once the brackets are removed.
                ArrayList<String> arrParamValue = Util.split(addparam1, ">><<");
                int nRowIdx = Integer.parseInt(arrParamValue.get(0).replace("<<", ""));

                // Only clicks on the first three rows in the unit header cells trigger a refresh,
                // which makes requestLineGraphdata re-read the header texts and the unit flags.
                if (nRowIdx < 3) {
                    String sCellID = arrParamValue.get(1).replace(">>", "");
                    if (sCellID.equals("bd_cell0") || sCellID.equals("bd_cell8") || sCellID.equals("bd_cell16")) {
                        refreshLineChart();
                    }
                }
            }
        }


    }
    /**
     * Clears and redraws the view before requesting, so the old lines disappear while the reply is
     * awaited and the new lines are not drawn on top of them.
     */
    public void refreshLineChart() {
        mView.clearDataArrayList();
        mView.invalidate();

        requestLineGraphdata();
    }
}
