/*
 * Builds a form with two charts: a horizontally scrolling row of bar views filled from TR t3834,
 * and a five-series line chart filled from TR t3835. onInitialUpdate first sets up the bar area,
 * hooks the touch floater and requests bar data. It then builds the line chart, restores each
 * series' visibility from properties on the parent form, and requests the t3740 quote. All replies
 * arrive in onRequestData, which picks a parser by request id; the quote reply derives two index
 * bounds and then requests the line data. fireEvent re-requests data or toggles series when a
 * control fires an event.
 */
package com.elrivia.mainlib.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.control.CtlButton;
import com.elrivia.corelib.control.CtlCalendar;
import com.elrivia.corelib.control.CtlChkButton;
import com.elrivia.corelib.control.CtlCombo;
import com.elrivia.corelib.control.CtlContainer;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.util.DataBuilder;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.BarGraphView;
import com.elrivia.corelib.view.LineDescription;
import com.elrivia.mainlib.form.graph.FLinearLayout;
import com.elrivia.mainlib.form.graph.Floater;
import com.elrivia.mainlib.form.graph.NameValuePair;

public class GraphView extends FormManager implements ITranDataLink {
	private Context m_oContext;
	private CtlCombo m_oComboMenu;
	private CtlButton m_oBtnToggle;
	private CtlCalendar m_oCalendar;
	private CtlContainer m_oContainer0;
	private CtlContainer m_oContainer1;
	/**
	 * Horizontal row inside the scroll view that holds one BarGraphView per received record; it is
	 * also the view the floating info box is drawn on.
	 */
	private FLinearLayout mLinear;
	private CtlButton btnPrivate, btnFor, btnOffice, btnTuja, btnTusin;
	private CtlChkButton chkFuture;
 
	// TR ID
	public static final String TR_BAR_CHART = "t3834"; // 거래원별매매동향 기본
	public static final String TR_LINE_CHART = "t3835"; // 거래원차트 요청
	public static final String TR_SISE = "t3740"; // 시세(현물)
	
	/**
	 * Ids returned by NetSessionStandAlone.requestData; onRequestData compares each reply's id
	 * against these three to choose a parser, so a reply matching none of them is only used for
	 * the scroll step at the end.
	 */
	private int m_nTranIdBarChart = -1;
	private int m_nTranIdLineChart = -1;
	private int m_nTranIdSise = -1;
	/**
	 * Both are set only by the t3740 reply and stay "0" until then; refreshLineChart reuses
	 * whatever values were last stored and does not ask for a new quote.
	 */
	private String m_strJisuStart = "0", m_strJisuEnd = "0";	// 거래원 차트 요청시 코스피 지수 시작값, 끝값
	
	// form 컨트롤
	private HorizontalScrollView mStickBarGraphView;
	private com.elrivia.corelib.view.LineGraphView mView;
	private LineDescription lineEhap8;
	private LineDescription lineEhap9;
	private LineDescription lineEhap18;
	private LineDescription lineEhap1;
	private LineDescription lineEhap3;

	// data set
	private NameValuePair[] mDatas = { new NameValuePair(), new NameValuePair(), new NameValuePair(),
			new NameValuePair(), new NameValuePair() };

	// 라인 그래프 visible
	boolean bLine1 = true, bLine2 = true, bLine3 = true, bLine4 = true, bLine5 = true;
	
	/**
	 * Prefix of the keys "<prefix>.toggle.<button>.state" kept on the parent form; fireEvent
	 * writes "0" or "1" there, and initLineObject reads them back to restore the toggles.
	 */
	private String m_strDomainText="screen.2001.E22001M0.FormTab0.page0.E22001S0";
	
	// 버튼 컬러
	private int m_colorSell,m_colorBuy, m_colorSelect, m_colorNonSelect;

	// 기타 
	FormManager mgrForm = null;
	FormManager mgrParentForm = null;
	
	/**
	 * nAtmIndex and TotalCnt are written by the bar reply and read at the end of every
	 * onRequestData call to position the scroll view.
	 */
	int nAtmIndex=0;
	int TotalCnt=0;

	public GraphView(Activity parent, FormManager formManager, TBXML oConfig) {
		super(parent, formManager, oConfig);
		m_colorSell = Color.parseColor("#AAAAFF");
		m_colorBuy = Color.parseColor("#FFAAAA");
		m_oContext = parent;
		m_colorSelect = ResourceManager.getColor(5);
		m_colorNonSelect = ResourceManager.getColor(4);

		// The parent form is kept for getChild(0) and for reading and writing the saved toggle
		// states.
		mgrParentForm = formManager;
	}

	@Override
	public void onInitialUpdate() {
		// 초기화
		initBarObject(); 
		// Must run after initBarObject: the line request that follows the quote reply reads
		// m_oCalendar and m_oBtnToggle, which initBarObject assigns.
		initLineObject();
	}

	/**
	 * 거래원별일별매매동향 바그래프 초기화
	 */
	private void initBarObject() {
		// Has to come before Floater.prepareWith below, because this call is what creates mLinear.
		mStickBarGraphView = getStickBarGraphView();

		// bargraph control
		m_oContainer0 = (CtlContainer) getControlObject("Container0");
		m_oComboMenu = (CtlCombo) getControlObject("ComboMenu");
		m_oBtnToggle = (CtlButton) getControlObject("BtnToggle");
		m_oCalendar = (CtlCalendar) getControlObject("Calendar0");

		// add barchart object
		m_oContainer0.addView(mStickBarGraphView);

		// initialize Floater
		Floater.prepareWith(mLinear, new Floater.OnFloatListener() {
			// 터치 시작
			@Override
			public void onStartFloating(View v, float x, float y) {
				dataSetup(x);
				mLinear.setFloatMode(true); // floater mode를 켠다.
				mLinear.setFloatPosXY(x, y); // Float의 위치를 설정

				mLinear.invalidate(); // redraw
			}

			// 터치후 카렌트 포인트 이동시
			@Override
			public void onMoveFloating(View v, float x, float y) {
				dataSetup(x);
				mLinear.setFloatPosXY(x, y); // move to last position
				mLinear.invalidate(); // redraw
			}

			// 터치 끝
			@Override
			public void onEndFloating(View v, float x, float y) {
				mLinear.setFloatMode(false); // 이제 floater mode를 끕니다.
				mLinear.setFloatPosXY(x, y);
				mLinear.invalidate(); // 클라이언트 영역을 다시 그립니다.
			}
		});

		requestBarGraphdata();
	}
	
	/**
	 * 거래원별매매추이 라인그래프 초기화
	 */
	private void initLineObject() {
		mgrForm = (FormManager) mgrParentForm.getChild(0);

		// mView is created before the LineDescriptions because getScale reads the display density
		// through mView's resources.
		mView = new com.elrivia.corelib.view.LineGraphView(m_oContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Util.calcMainResize(540, 1), Util.calcMainResize(309, 0));
		mView.setLayoutParams(params);

		// 개인, 외국인, 기관, 금융투자, 투신 설정
		lineEhap8 = new LineDescription(Color.BLACK, getScale(), 3, "개인"); // 개인
		lineEhap9 = new LineDescription(Color.BLUE, getScale(), 3, "외국인"); // 외국인
		lineEhap18 = new LineDescription(Color.CYAN, getScale(), 3, "기관"); // 기관
		lineEhap1 = new LineDescription(Color.RED, getScale(), 3, "금융투자"); // 금융투자
		lineEhap3 = new LineDescription(Color.MAGENTA, getScale(), 3, "투신"); // 투신

		m_oContainer1 = (CtlContainer) getControlObject("Container1");
		m_oContainer1.addView(mView);

		btnPrivate = (CtlButton) getControlObject("BtnPrivate");
		btnFor = (CtlButton) getControlObject("BtnFor");
		btnOffice = (CtlButton) getControlObject("BtnOffice");
		btnTuja = (CtlButton) getControlObject("BtnTuja");
		btnTusin = (CtlButton) getControlObject("BtnTusin");
		chkFuture = (CtlChkButton)getControlObject("ChkFuture");
		
		// Saved states are read from the topmost parent form, so they outlive this form instance.
		String sState1 = mgrParentForm.getOnlyParentFormManager().getCtlProperty(m_strDomainText+".toggle.BtnPrivate.state");
		String sState2 = mgrParentForm.getOnlyParentFormManager().getCtlProperty(m_strDomainText+".toggle.BtnFor.state");
		String sState3 = mgrParentForm.getOnlyParentFormManager().getCtlProperty(m_strDomainText+".toggle.BtnOffice.state");
		String sState4 = mgrParentForm.getOnlyParentFormManager().getCtlProperty(m_strDomainText+".toggle.BtnTuja.state");
		String sState5 = mgrParentForm.getOnlyParentFormManager().getCtlProperty(m_strDomainText+".toggle.BtnTusin.state");
		
		// Empty or missing states fall back to defaults in which only BtnFor is "1", so on first
		// use only the 외국인 line is shown.
		if(("".equals(sState1)) || (sState1==null)){
			sState1 = "0";
		}
		if(("".equals(sState2)) || (sState2==null)){
			sState2 = "1";
		}
		if(("".equals(sState3)) || (sState3==null)){
			sState3 = "0";
		}
		if(("".equals(sState4)) || (sState4==null)){
			sState4 = "0";
		}
		if(("".equals(sState5)) || (sState5==null)){
			sState5 = "0";
		}
		
		// The flags treat any value other than "0" as shown, while the calls below show a line
		// only for exactly "1"; the toggle handlers only ever store "0" or "1".
		if("0".equals(sState1)){
			bLine1 = false;
		}else{
			bLine1 = true;
		}
		if("0".equals(sState2)){
			bLine2 = false;
		}else{
			bLine2 = true;
		}
		if("0".equals(sState3)){
			bLine3 = false;
		}else{
			bLine3 = true;
		}
		if("0".equals(sState4)){
			bLine4 = false;
		}else{
			bLine4 = true;
		}
		if("0".equals(sState5)){
			bLine5 = false;
		}else{
			bLine5 = true;
		}
		
		// 그래프 데이터 요청에 앞서 코스피 지수를 요청한다.
		requestSise();
		
		// Applies the restored states to the five series; each branch picks visibility from the
		// state string resolved above.
		if(sState1==null){
			SetLineVisible("0", false);
		}else if(sState1.equals("1")){
			SetLineVisible("0", true);
		}else{
			SetLineVisible("0", false);
		}
		
		if(sState2==null){
			SetLineVisible("1", true);
		}else if(sState2.equals("1")){
			SetLineVisible("1", true);
		}else{
			SetLineVisible("1", false);
		}
		
		if(sState3==null){
			SetLineVisible("2", false);
		}else if(sState3.equals("1")){
			SetLineVisible("2", true);
		}else{
			SetLineVisible("2", false);
		}
		
		if(sState4==null){
			SetLineVisible("3", false);
		}else if(sState4.equals("1")){
			SetLineVisible("3", true);
		}else{
			SetLineVisible("3", false);
		}
		
		if(sState5==null) {
			SetLineVisible("4", false);
		}else if(sState5.equals("1")){
			SetLineVisible("4", true);
		}else{
			SetLineVisible("4", false);
		}
	}

	/**
	 * 거래원별매매동향 (공통OutBlock, stickgraph 데이타, 기본 BlockName : t3834OutBlock1)
	 */
	public void requestBarGraphdata() {
		// The request carries, in order, the 8-char date from the calendar caption, a 1-char
		// daily/cumulative flag and the 1-char amount/quantity key from the combo.
		DataBuilder request = new DataBuilder(12);
		request.setAttrUse(true); // 필드 속성이 포함된 데이터
		request.setStringNE(m_oCalendar.getCaption(), 8); // 조회일

		// 당일,누적 콤보
		if (m_oBtnToggle.getCaption().equals("당일")) {
			request.setStringNE("0", 1); // 당일누적 구분(0:당일, 1:누적) <- 당일
		} else if (m_oBtnToggle.getCaption().equals("누적")) {
			request.setStringNE("1", 1); // 당일누적 구분(0:당일, 1:누적) <- 누적
		}

		// 수량,금액 콤보
		request.setStringNE(m_oComboMenu.getKeyData(), 1); // 금액/수량 구분(0:금액,
																// 1:수량)

		// request data
		RequestTranInfo oTranInfo = new RequestTranInfo();
		oTranInfo.setTranDataLink(this);
		oTranInfo.setTrCode(TR_BAR_CHART);
		oTranInfo.setDataHeaderType((byte) 0x41);
		oTranInfo.setDataMode(".Block");
		oTranInfo.setReqData(request.getBuffer());
		// The stored id is how onRequestData recognises the reply; a negative id is only logged,
		// and no reply will match it.
		m_nTranIdBarChart = NetSessionStandAlone.requestData(oTranInfo);
		if (m_nTranIdBarChart < 0)
			TRACE.d("requestBarGraphdata", "TR 요청 오류");
	}

	/**
	 * 거래원별매매추이 (공통OutBlock, linegraph 데이타, 기본 BlockName : t3835OutBlock1)
	 */
	public void requestLineGraphdata() { 
		// Field order is date, daily/cumulative flag, future flag, then the two 5-char index
		// bounds from the last quote reply.
		DataBuilder request = new DataBuilder(24);
		request.setAttrUse(true); // 필드 속성이 포함된 데이터
		request.setStringNE(m_oCalendar.getCaption(), 8); // 조회일 (8 : 가변체, 나머지 : 고정체)

		// 당일, 누적 콤보
		if (m_oBtnToggle.getCaption().equals("당일")) {
			request.setStringNE("0", 1); // 당일누적 구분(0:당일, 1:누적) <- 당일
		} else if (m_oBtnToggle.getCaption().equals("누적")) {
			request.setStringNE("1", 1); // 당일누적 구분(0:당일, 1:누적) <- 누적
		}

		// 선물 순매수 체크시 전송
		if(chkFuture.isChecked()){
			request.setStringNE("2", 1);
		}else{
			request.setStringNE("1", 1);
		}
		
		// 지수 
		request.setStringNE(m_strJisuStart, 5);
		request.setStringNE(m_strJisuEnd, 5);
		
		// request data 
		RequestTranInfo oTranInfo = new RequestTranInfo();
		oTranInfo.setTranDataLink(this);
		oTranInfo.setTrCode(TR_LINE_CHART);
		oTranInfo.setDataHeaderType((byte) 0x41);
		oTranInfo.setDataMode(".Block");
		oTranInfo.setReqData(request.getBuffer());
		m_nTranIdLineChart = NetSessionStandAlone.requestData(oTranInfo);
		if (m_nTranIdLineChart < 0)
			TRACE.d("requestLineGraphdata", "TR 요청 오류");

	}

	/**
	 * 종합시세
	 */
	public void requestSise(){	// (공통OutBlock, 종합시세, 기본 BlockName : t3740OutBlock1)
		// No fields are written besides the attribute setting, so the request body is whatever
		// DataBuilder produces when empty.
		DataBuilder request = new DataBuilder(8);
		request.setAttrUse(true);	// 필트속성이 포함된 데이터
		
		// request data
		RequestTranInfo oTranInfo = new RequestTranInfo();
		oTranInfo.setTranDataLink(this);
		oTranInfo.setTrCode(TR_SISE);
		oTranInfo.setDataHeaderType((byte) 0x41);
		oTranInfo.setDataMode(".Block");
		oTranInfo.setReqData(request.getBuffer());
		m_nTranIdSise = NetSessionStandAlone.requestData(oTranInfo);
		if (m_nTranIdSise < 0)
			TRACE.d("requestsisedata", "TR 요청 오류");
	}
	
	/**
	 * TR 데이터 수신
	 * 
	 * @param infoData
	 */
	@Override
	public void onRequestData(RequestTranData infoData) {	// 서버로부터 응답 받은 시세 데이터 파싱
		// Fields are consumed in sequence from one reader, so each parser below must read in
		// exactly the order of its record layout.
		DataBuilder reader = new DataBuilder(infoData.getData(),infoData.getDataLength());
		reader.setAttrUse(true);

		if (infoData.getRqID() == m_nTranIdBarChart) { // TR 거래원 기본 요청			
			if (infoData.getBlockName().equals("t3834OutBlock1") == false) {
				return;
			}
			
			// Row count is the byte length divided by 45 with the remainder dropped, e.g. 900
			// bytes give 20 rows.
			int nCount = infoData.getDataLength() / 45;
			// TotalCnt is stored before the zero check, so an empty reply still sets it to 0 for
			// the scroll step.
			TotalCnt = nCount;
			if (nCount == 0) { 
				return;
			}

			String atmCbs[] = new String[nCount];
			int values[] = new int[nCount];
			long upperValues2[] = new long[nCount];
			long lowerValues2[] = new long[nCount];
			long upperValues1[] = new long[nCount];
			long lowerValues1[] = new long[nCount];
			long upperMax2 = Long.MIN_VALUE;
			long upperMax1 = Long.MIN_VALUE;
			
			String strAtmCb;
			String strValue;
			String strUpperValue2;
			String strLowerValue2;
			String strUpperValue1;
			String strLowerValue1;

			// Each row is a 1-char ATM flag, a 6-char value and four 8-char numbers: two ratios
			// and then two amounts.
			for (int i = 0; i < nCount; i++) {
				strAtmCb = reader.getStringNE(1).trim();
				strValue = reader.getStringNE(6).trim();
				strUpperValue2 = reader.getStringNE(8).trim();
				strLowerValue2 = reader.getStringNE(8).trim();
				strUpperValue1 = reader.getStringNE(8).trim();
				strLowerValue1 = reader.getStringNE(8).trim();
				
				// Blank fields become "0"; text that is not a number makes parseInt or parseLong
				// throw NumberFormatException out of this callback.
				if (strAtmCb == null || strAtmCb.trim().equals(""))
					strAtmCb = "0";
				if (strValue == null || strValue.trim().equals(""))
					strValue = "0";
				if (strUpperValue2 == null || strUpperValue2.trim().equals(""))
					strUpperValue2 = "0";
				if (strLowerValue2 == null || strLowerValue2.trim().equals(""))
					strLowerValue2 = "0";
				if (strUpperValue1 == null || strUpperValue1.trim().equals(""))
					strUpperValue1 = "0";
				if (strLowerValue1 == null || strLowerValue1.trim().equals(""))
					strLowerValue1 = "0";

				atmCbs[i] = strAtmCb;
				values[i] = Integer.parseInt(strValue);
				upperValues2[i] = Long.parseLong(strUpperValue2); // 비율
				lowerValues2[i] = Long.parseLong(strLowerValue2); // 비율
				upperValues1[i] = Long.parseLong(strUpperValue1); // 금액
				lowerValues1[i] = Long.parseLong(strLowerValue1); // 금액

				// upperMax2 is the largest absolute ratio on either side, e.g. ratios 30 and -50
				// give 50; upperMax1 takes raw amounts, e.g. 100 and 400 give 400. Every bar later
				// gets these same maxima, so all bars share one scale.
				if (upperMax2 < Math.abs(upperValues2[i]))
					upperMax2 = Math.abs(upperValues2[i]);
				if (upperMax2 < Math.abs(lowerValues2[i]))
					upperMax2 = Math.abs(lowerValues2[i]);

				if (upperMax1 < upperValues1[i])
					upperMax1 = upperValues1[i];
				if (upperMax1 < lowerValues1[i])
					upperMax1 = lowerValues1[i];
			}
			
			// 이하에서 데이터를 뽑아서 화면을 꾸민다.
			LinearLayout wrapper = getStickBarWrapper();
			LinearLayout.LayoutParams lp = createLayoutParams();

			// Repeated bar replies replace the bars instead of appending to them.
			wrapper.removeAllViews(); // 기존에 붙어있는 자식을 다 지운다
												// - 새로 데이터를 받으면 화면을 다시 그에
												// 마추기 위해
			for (int i = nCount - 1; i >= 0; i--) { // 뒤로부터 그려놔야 수신 순서와 aligh
												// 가 같다.

				BarGraphView gv = createEmptyStickBar(); // 빈 막대 그려놓는다.
				gv.setAtmGb(atmCbs[i]); // ATM 구분 (1:ATM)
				gv.setValue(values[i]); // 값

				// Because i counts down, the last assignment is the lowest index flagged "1"; with
				// no such row the previous value stays (0 at start).
				if("1".equals(atmCbs[i])){
					nAtmIndex = i;
				}
				
				// Upper and lower amount bars are both capped with upperMax1, and both ratio bars
				// with upperMax2, so the two sides are drawn to one scale.
				gv.setUpperMaxValue(upperMax1); // 고점
				gv.setLowerMaxValue(upperMax1); // 저점
				
				gv.setUpperMaxValue2(upperMax2);
				gv.setLowerMaxValue2(upperMax2);
				
				gv.setUpperValue1(upperValues1[i]); // 위로 그려지는 금액 값
				gv.setLowerValue1(lowerValues1[i]); // 아래로 그려지는 금액 값

				// Zero and positive ratios are drawn red and negative ones blue, on each side
				// independently.
				if (upperValues2[i] >= 0) { // 상위거래비율이 큰 값이 빨강이 되도록
					gv.setUpperBar2Color(0xFFFF0000); // 양수일경우는 빨강으로
					gv.setUpperValue2(upperValues2[i]);

				} else {
					gv.setUpperBar2Color(0xFF0000FF); // 음수일 때는 파랑으로
					gv.setUpperValue2(upperValues2[i]);
				}

				if (lowerValues2[i] >= 0) { // 상위거래비율이 큰 값이 빨강이 되도록
					gv.setLowerBar2Color(0xFFFF0000); // 양수일경우는 빨강으로
					gv.setLowerValue2(lowerValues2[i]);

				} else {
					gv.setLowerBar2Color(0xFF0000FF); // 음수일 때는 파랑으로
					gv.setLowerValue2(lowerValues2[i]);
				}

				wrapper.addView(gv, lp); // 준비된 막대를 붙입니다.
			}
		} else if (infoData.getRqID() == m_nTranIdLineChart) { // TR
																// 거래원 차트 요청			
			if (infoData.getBlockName().equals("t3835OutBlock1") == false) {
				return;
			}
			
			// Same length division with a 97-byte row, e.g. 970 bytes give 10 rows.
			int nCount = infoData.getDataLength() / 97;
			if (nCount == 0){
				return;
			}

			// max data array init
			lineEhap8.clear();
			lineEhap9.clear();
			lineEhap18.clear();
			lineEhap1.clear();
			lineEhap3.clear();
			
			int Time;
			String strTime;
			
			int ehap8;
			int ehap9;
			int ehap18;
			int ehap1;
			int ehap3;
			
			String strEhap8;
			String strEhap9;
			String strEhap18;
			String strEhap1;
			String strEhap3;

			// Row layout read here: 6-char time, five 8-char values in the order ehap8, ehap9,
			// ehap1, ehap3, ehap18, then five skipped 8-char fields.
			for (int i = 0; i < nCount; i++) {
				strTime = reader.getStringNE(6).trim();
				strEhap8 = reader.getStringNE(8).trim();
				strEhap9 = reader.getStringNE(8).trim();
				strEhap1 = reader.getStringNE(8).trim();
				strEhap3 = reader.getStringNE(8).trim();
				strEhap18 = reader.getStringNE(8).trim();
				
				reader.skipData(8); // ehap63 합성선물투자
				reader.skipData(8); // CustomVal1
				reader.skipData(8); // CustomVal2
				reader.skipData(8); // CustomVal3
				reader.skipData(8); // CustomVal4

				if (strTime == null || strTime.trim().equals(""))
					strTime = "0";
				if (strEhap8 == null || strEhap8.trim().equals(""))
					strEhap8 = "0";
				if (strEhap9 == null || strEhap9.trim().equals(""))
					strEhap9 = "0";
				if (strEhap1 == null || strEhap1.trim().equals(""))
					strEhap1 = "0";
				if (strEhap3 == null || strEhap3.trim().equals(""))
					strEhap3 = "0";
				if (strEhap18 == null || strEhap18.trim().equals(""))
					strEhap18 = "0";

				Time = Integer.parseInt(strTime);
				ehap8 = Integer.parseInt(strEhap8);
				ehap9 = Integer.parseInt(strEhap9);
				ehap1 = Integer.parseInt(strEhap1);
				ehap3 = Integer.parseInt(strEhap3);
				ehap18 = Integer.parseInt(strEhap18);

				// 현재 시점을 만들어서 차트뷰에 추가한다.
				lineEhap8.add(new Point(Time, ehap8));
				lineEhap9.add(new Point(Time, ehap9));
				lineEhap18.add(new Point(Time, ehap18));
				lineEhap1.add(new Point(Time, ehap1));
				lineEhap3.add(new Point(Time, ehap3));
			}

			// refreshLineChart clears the view's list before it requests, so after a refresh these
			// five are added onto an empty list.
			mView.addDataArray(lineEhap8);
			mView.addDataArray(lineEhap9);
			mView.addDataArray(lineEhap18);
			mView.addDataArray(lineEhap1);
			mView.addDataArray(lineEhap3);
			mView.invalidate(); // redraw
		} else if(infoData.getRqID() == m_nTranIdSise){
			if (infoData.getBlockName().equals("t3740OutBlock1") == false) {
				return;
			}
			// 종합시세 (현물) 
			reader.skipData(20);	// 현재가 처음으로 seek
			String strTmp = reader.getStringNE(6).trim();	// 현재가 수신
			if (strTmp == null || strTmp.trim().equals(""))
				strTmp = "0";
			
			// Bounds are price minus and plus 2000, clamped at 0: a price of 2650 gives 650 and
			// 4650; a price of 1500 gives -500, clamped to 0, and 3500.
			int upper = Integer.parseInt(strTmp)-2000;
			int lower = Integer.parseInt(strTmp)+2000;
			
			if(lower<0) {
				lower = 0;
			}
			
			if(upper<0) {
				upper = 0;
			}
			
			m_strJisuStart = String.valueOf(upper);
			m_strJisuEnd = String.valueOf(lower);
			
			// Line data is always requested here, after the bounds are stored, so the line request
			// never goes out with stale bounds at start-up.
			requestLineGraphdata();
		}

		// Runs after every reply that was not returned early above. Each bar is one ninth of the
		// screen wide, e.g. 1080 px gives 120; with TotalCnt 20 and nAtmIndex 5 the scroll is
		// (15*120)/2+60 = 960.
		int mRightWidth = (int) (mStickBarGraphView.getResources().getDisplayMetrics().widthPixels / 9f);
		mStickBarGraphView.setScrollX(((TotalCnt - nAtmIndex)*mRightWidth)/2+mRightWidth/2);
	}

	/**
	 * The remaining callbacks are empty, so timeouts, errors and warnings leave both charts as
	 * they are.
	 */
	@Override
	public void onMessageData(MessageDataInfo arg0) {
	}

	@Override
	public void onReleaseData(int arg0) {
	}

	@Override
	public void onRequestTimeout(int arg0) {
	}

	@Override
	public void onSystemError(MessageDataInfo arg0) {
	}

	@Override
	public void onSystemWarning(MessageDataInfo arg0) {
	}
	
	//---------------------------------------------------------------------------------------------------------------
	// Etc
	//---------------------------------------------------------------------------------------------------------------
	private void dataSetup(float x) {
		// Checks every bar in the row for the touch position; the box is refilled only from a bar
		// that reports a hit.
		int cnt = mLinear.getChildCount();

		for (int i = 0; i < cnt; i++) {
			BarGraphView richChild = (BarGraphView) mLinear.getChildAt(i);
			// Rounds x to the nearest pixel. The loop does not stop at a hit, so if several bars
			// report a hit the last one wins, since each hit clears the box first.
			if (richChild.hitTestHorizontal((int) (x + 0.5f))) { // 해당되는 Child 에서
				mLinear.clearBoxData();
				// The value is shown divided by 100 with one decimal, e.g. 25750 becomes "257.5".
				mLinear.addBoxData(setNameValuePairData(mDatas[0], "행사가",
						String.format("%5.1f", richChild.getValue() / 100f)));
				mLinear.addBoxData(setNameValuePairData(mDatas[1], "콜미결제",
						String.valueOf(richChild.getUpperValue1())));
				mLinear.addBoxData(setNameValuePairData(mDatas[2], "풋미결제",
						String.valueOf(richChild.getLowerValue1())));
				
				// A negative ratio is labelled 순매도 and shown as its magnitude, a positive one 순매수;
				// a zero ratio adds no row, so the box can have three to five rows.
				if(richChild.getUpperValue2()<0){
					mLinear.addBoxData(setNameValuePairData(mDatas[3], "콜순매도",
							String.valueOf(-richChild.getUpperValue2())));
				} else if(richChild.getUpperValue2()>0){
					mLinear.addBoxData(setNameValuePairData(mDatas[3], "콜순매수",
							String.valueOf(richChild.getUpperValue2())));
				} 
				
				if(richChild.getLowerValue2()<0){
					mLinear.addBoxData(setNameValuePairData(mDatas[4], "풋순매도",
							String.valueOf(-richChild.getLowerValue2())));
				} else if(richChild.getLowerValue2()>0){
					mLinear.addBoxData(setNameValuePairData(mDatas[4], "풋순매수",
							String.valueOf(richChild.getLowerValue2())));
				} 
			}
		}
	}

	/**
	 * Mutates and returns the same pair so it can be passed straight into addBoxData.
	 */
	private static NameValuePair setNameValuePairData(NameValuePair pair, String sName, String sValue) {
		pair.setName(sName);
		pair.setValue(sValue);
		return pair;
	}

	/**
	 * The scroll view gets mLinear as its only child; getStickBarWrapper depends on it being child
	 * 0.
	 */
	private HorizontalScrollView getStickBarGraphView() {
		HorizontalScrollView scrollView = new HorizontalScrollView(m_oContext);
		scrollView.setFadingEdgeLength(0);

		mLinear = new FLinearLayout(m_oContext);
		mLinear.setOrientation(LinearLayout.HORIZONTAL);
		mLinear.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long click after the toast message is sent.
				Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "Hi long!", "");
				return true;
			}
		});
		scrollView.addView(mLinear);
		return scrollView;
	}

	public LinearLayout getStickBarWrapper() {
		return (LinearLayout) mStickBarGraphView.getChildAt(0);
	}

	public LinearLayout.LayoutParams createLayoutParams() {
		// One ninth of the screen width per bar, e.g. 1080 px gives 120; onRequestData uses the
		// same width for its scroll offset.
		int nWidth = (int) (mStickBarGraphView.getResources().getDisplayMetrics().widthPixels / 9f);
		return new LinearLayout.LayoutParams(nWidth, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	private BarGraphView createEmptyStickBar() {
		BarGraphView graphView = new BarGraphView(m_oContext);
		graphView.setBackgroundColor(0xFFFFFFFF);
		graphView.setUpperBar1Color(m_colorBuy);
		graphView.setLowerBar1Color(m_colorSell);

		graphView.setUpperBar2Color(0xFFFF0000);
		graphView.setLowerBar2Color(0xFF0000FF);

		// These defaults are overwritten with the reply maxima when bars are filled in
		// onRequestData.
		graphView.setUpperMaxValue(10000); // 최대 값 있으면 셋팅해주면 됨
		graphView.setLowerMaxValue(10000); // 최소 값 있으면 셋팅해주면 됨

		graphView.setFocusable(false);
		graphView.setClickable(false);

		return graphView;
	}
		
	/**
	 * Only valid once mView exists; initLineObject creates it before the first use.
	 */
	private float getScale() {
		return mView.getResources().getDisplayMetrics().density;
	}

	@Override
	public void fireEvent(String sCtlName, String sEventName, String sParamType, String sParamValue) {
		// The base handler runs first, then events are dispatched by control name and event name;
		// a control name not listed here only gets the base handling.
		super.fireEvent(sCtlName, sEventName, sParamType, sParamValue);

		// The combo refreshes only the bar chart, the toggle and the calendar refresh both charts,
		// and ChkFuture refreshes only the line chart.
		if(sCtlName.equals("ComboMenu")) {
			if(sEventName.equals("OnEditComplete")) {
				refreshBarChart();
			}
			
		} else if(sCtlName.equals("BtnToggle")) {
			if(sEventName.equals("OnClick")) {
				refreshBarChart(); 
				refreshLineChart(); 
			}
			
		} else if(sCtlName.equals("Calendar0")) {
			if(sEventName.equals("OnEditComplete")) {
				// 조회일이 변경된 경우는 바그래프와 라인그래프를 다시 그린다.
				refreshBarChart();
				refreshLineChart();
			}
			
		} else if(sCtlName.equals("BtnPrivate")) {
			if(sEventName.equals("OnClick")) {
				// Each series button flips its flag, its line visibility, its check state and text
				// colour, and saves "0" or "1" so initLineObject can restore it later.
				if (bLine1) {
					SetLineVisible("0", false);
					bLine1 = false;
					btnPrivate.setButtonCheckState("0");
					btnPrivate.setTextColor(m_colorNonSelect);
					mgrParentForm.getOnlyParentFormManager().setCtlProperty(m_strDomainText+".toggle.BtnPrivate.state", "0");
				} else {
					SetLineVisible("0", true);
					bLine1 = true;
					btnPrivate.setButtonCheckState("1");
					btnPrivate.setTextColor(m_colorSelect);
					mgrParentForm.getOnlyParentFormManager().setCtlProperty(m_strDomainText+".toggle.BtnPrivate.state", "1");
				}
			}
			
		} else if(sCtlName.equals("BtnFor")) {
			if(sEventName.equals("OnClick")) {
				if (bLine2) {
					SetLineVisible("1", false);
					bLine2 = false;
					btnFor.setButtonCheckState("0");
					btnFor.setTextColor(m_colorNonSelect);
					mgrParentForm.getOnlyParentFormManager().setCtlProperty(m_strDomainText+".toggle.BtnFor.state", "0");
				} else {
					SetLineVisible("1", true);
					bLine2 = true;
					btnFor.setButtonCheckState("1");
					btnFor.setTextColor(m_colorSelect);
					mgrParentForm.getOnlyParentFormManager().setCtlProperty(m_strDomainText+".toggle.BtnFor.state", "1");
				}
			}	
		} else if(sCtlName.equals("BtnOffice")) {
			if(sEventName.equals("OnClick")) {
				if (bLine3) {
					SetLineVisible("2", false);
					bLine3 = false;
					btnOffice.setButtonCheckState("0");
					btnOffice.setTextColor(m_colorNonSelect);
					mgrParentForm.getOnlyParentFormManager().setCtlProperty(m_strDomainText+".toggle.BtnOffice.state", "0");
				} else {
					SetLineVisible("2", true);
					bLine3 = true;
					btnOffice.setButtonCheckState("1");
					btnOffice.setTextColor(m_colorSelect);
					mgrParentForm.getOnlyParentFormManager().setCtlProperty(m_strDomainText+".toggle.BtnOffice.state", "1");
				}
			}	
			
		} else if(sCtlName.equals("BtnTuja")) {
			if(sEventName.equals("OnClick")) {
				if (bLine4) {
					SetLineVisible("3", false);
					bLine4 = false;
					btnTuja.setButtonCheckState("0");
					btnTuja.setTextColor(m_colorNonSelect);
					mgrParentForm.getOnlyParentFormManager().setCtlProperty(m_strDomainText+".toggle.BtnTuja.state", "0");
				} else {
					SetLineVisible("3", true);
					bLine4 = true;
					btnTuja.setButtonCheckState("1");
					btnTuja.setTextColor(m_colorSelect);
					mgrParentForm.getOnlyParentFormManager().setCtlProperty(m_strDomainText+".toggle.BtnTuja.state", "1");
				}
			}	
		} else if(sCtlName.equals("BtnTusin")) {
			if(sEventName.equals("OnClick")) {
				if (bLine5) {
					SetLineVisible("4", false);
					bLine5 = false;
					btnTusin.setButtonCheckState("0");
					btnTusin.setTextColor(m_colorNonSelect);
					mgrParentForm.getOnlyParentFormManager().setCtlProperty(m_strDomainText+".toggle.BtnTusin.state", "0");
				} else {
					SetLineVisible("4", true);
					bLine5 = true;
					btnTusin.setButtonCheckState("1");
					btnTusin.setTextColor(m_colorSelect);
					mgrParentForm.getOnlyParentFormManager().setCtlProperty(m_strDomainText+".toggle.BtnTusin.state", "1");
				}
			}
		} else if(sCtlName.equals("ChkFuture")) {
			if(sEventName.equals("OnChange")) {
				refreshLineChart();
			}
		}
	}

	/**
	 * bar chart 새로 그리기
	 */
	public void refreshBarChart() { 
		requestBarGraphdata();
	}
	
	/**
	 * line chart 새로그리기
	 */
	public void refreshLineChart() { 
		// The view is emptied and redrawn before the request, so the chart stays blank until the
		// reply arrives or stays blank if none comes.
		mView.clearDataArrayList();
		mView.invalidate();
		requestLineGraphdata();
	}

	/**
	 * line graph visible
	 * @param sIndex
	 * @param bShow
	 */
	public void SetLineVisible(String sIndex, boolean bShow) {
		// Index "0" to "4" map to 개인, 외국인, 기관, 금융투자 and 투신; any other index changes no line.
		if (sIndex.equals("0")) {
			lineEhap8.setLineVisibility(bShow);
		} else if (sIndex.equals("1")) {
			lineEhap9.setLineVisibility(bShow);
		} else if (sIndex.equals("2")) {
			lineEhap18.setLineVisibility(bShow);
		} else if (sIndex.equals("3")) {
			lineEhap1.setLineVisibility(bShow);
		} else if (sIndex.equals("4")) {
			lineEhap3.setLineVisibility(bShow);
		}

		// Recalculation and redraw run on every call, even when the index matched no series.
		mView.recalcDistanceXY();
		mView.invalidate();
	}

	
	
}
