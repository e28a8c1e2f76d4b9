/*
 * DataManager connects script code and forms to the base MVDataManager. Most capitalised methods
 * hand their arguments straight to the base-class method of the same purpose. The setTran* methods
 * look up the TranDataProc for a transaction ID and change its header or continuation state only
 * when one exists. It is also the HTTP client listener: RequestHttpPageData starts a request with
 * itself as listener. onHttpPageResponse then records result, body and URL in the public fields
 * and posts them to the form manager on the UI thread. The two create hooks make the base class
 * build this package's RealDataProc and TranDataProc.
 */
package com.elrivia.corelib.data;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.data.MVDataManager;
import com.lanvatix.engine.data.MVRealDataProc;
import com.lanvatix.engine.data.MVTranDataProc;
import com.lanvatix.engine.form.MVFormManager;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.control.chart.ChartDataItem;
import com.elrivia.corelib.control.grid.InfoLayout;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;

import java.io.ByteArrayOutputStream;

import net.meltelix.lib.__Hexa;
import net.meltelix.lib.__String;

/**
 * 클래스 설명 : 전문 및 실시간 요청/수신 처리에 대한 정의
 *	
 */

public class DataManager extends MVDataManager implements
		LanvaTixHttpClient.ISMHttpClientListner {
	//--------------------------------------------------------------------------
	
	public String m_sService		= "";
	/**
	 * These are written by onHttpPageResponse on the client's callback thread. The values handed
	 * to the form are copied into locals before posting, so a later response that overwrites these
	 * fields does not change a delivery already queued.
	 */
	public String m_sResult		= "";
	public String m_sURL			= "";
	public String m_sResponse		= "";	
	
	/**
	 * DataManager
	 * @param formManager
	 */
	public DataManager(FormManager formManager) {
		super(formManager);
	}
	
	/**
	 * 스크립팅 엔진 함수 맵핑
	 * @param obj ScriptObject
	 */
	public static void createFunctionMap(ScriptObject obj) {
		
		// Every begin, add and end call below uses the same type ID, which ties them into one
		// registration block; nID goes only to the begin call.
		int nTypeID	= 33;
		int nID		= 40;
		
		try {
			// Registration must run in order: begin opens the block, each add registers one entry
			// against DataManager.class with a pair of strings from InfoLayout.decrypt and
			// ChartDataItem.decodeScrambled, and end closes it.
			obj.beginRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), nID);		
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 	DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);		
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 		DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 	DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 	DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);			
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 		DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);			
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 	DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 		DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);			
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 	DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 		DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 		DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 		DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);			
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 	DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 		DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 			DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);			
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 	DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 	DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 	DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 	DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 		DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 	DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""), 	DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);
			obj.addRegMetaExtObject(nTypeID, InfoLayout.decrypt(""), 	DataManager.class, null, null, ChartDataItem.decodeScrambled(""), InfoLayout.decrypt(""), false);
			obj.addRegMetaExtObject(nTypeID, ChartDataItem.decodeScrambled(""),		DataManager.class, null, null, InfoLayout.decrypt(""), ChartDataItem.decodeScrambled(""), false);
			
			obj.endRegMetaExtObject(nTypeID);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void setFieldData(boolean IsInput, int nBlockIdx, int nRecord,
			int nFieldIdx, int nRetType, String strValue) {
		super.setFieldData(IsInput, nBlockIdx, nRecord, nFieldIdx, nRetType, strValue);
	}
	
	@Override
	public String getFieldData(boolean IsInput, int nBlockIdx, int nRecord,
			int nFieldIdx, int nRetType) {
		return super.getFieldData(IsInput, nBlockIdx, nRecord, nFieldIdx, nRetType);
	}
	
	/**
	 * @param szTranID String
	 * @return String 조회/예약/실시간 수행 가능 여부
	 */
	public String GetDataEnable(int eTranType, String szTranID, String szBlockID, String szFieldID, int nIndex) {
		return super.getDataEnable(eTranType, szTranID, szBlockID, szFieldID, nIndex);
	}
	
	/**
	 * @param szTranID String
	 * 
	 * 사용자 정의 전문 클래스의 szTranID에 맵핑 된 컨트롤에 대해 데이터매니저를 통해 관리 된 
	 * 연결 정보를 해제한다.
	 */
	public void clearTranConnectedCtrl(String szTranID) {
		
		// An unknown transaction ID gives null, and then there is nothing to clear. The cast
		// relies on createTranDataProc producing TranDataProc instances.
		TranDataProc proc = (TranDataProc)getTranProc(false, szTranID);
		if( proc == null )
			return;
		
		proc.clearConnectedCtl();
	}
	
	/**
	 * @param szTranID String
	 * @return String 조회/예약 수신 후 메시지 텍스트 정보
	 */
	public String GetDataMsgDisplay(String szTranID) {
		return super.getDataMsgDisplay(szTranID);
	}
		
	/**
	 * @return String 검색된 컨트롤 데이터 값 텍스트
	 */
	public String GetDataValue(int eTranType, String szTranID, String szBlockID, String szFieldID, int nIndex)
	{
		return super.getDataValue(eTranType, szTranID, szBlockID, szFieldID, nIndex);
	}
	
	/**
	 * 컨트롤 데이터 값 설정
	 */
	public void SetDataValue(int eTranType, String szTranID, String szBlockID, String szFieldID, int nIndex, String szValue)
	{
		super.setDataValue(eTranType, szTranID, szBlockID, szFieldID, nIndex, szValue);
	}
	
	/**
	 * @return int 블럭 데이터 건수
	 */
	public int GetDataCount(int eTranType, String szTranID, String szBlockID)
	{
		return super.getDataCount(eTranType, szTranID, szBlockID);
	}
	
	/**
	 * @param szTranID String
	 * @return String 전문 조회 후 수신 정상 여부 코드
	 */
	public String GetDataMsgCode(String szTranID) {
		return super.getDataMsgCode(szTranID);
	}
	
	/**
	 * @param eTranType int
	 * @param szTranID String
	 * 
	 * 전문의 모든 입력 데이터를 클리어 처리한다.
	 */
	public void ClearInputData(int eTranType, String szTranID) {
		super.clearInputData(eTranType, szTranID);
	}
	
	/**
	 * 계좌 시세 푸시 등록 여부 설정
	 * @param szAcctNo String
	 * @param bFlg String
	 */
	public void setAcctSise(String szAcctNo, String bFlg) {
		// The string flag becomes a boolean by an exact equals against one fixed string, so only
		// that value passes true. Any other value, including null, passes false.
		NetSessionStandAlone.regPushServerData(szAcctNo, ChartDataItem.decodeScrambled("").equals(bFlg) ? true : false);
	}

	/**
	 * RealDataProc 생성을 위한 Hook
	 */
	@Override
	public MVRealDataProc createRealDataProc() {
		// The base class gets its real-time processor from this hook, so each one is a
		// RealDataProc bound to this manager.
		return new RealDataProc(this);
	}
	
	/**
	 * TranDataProc 생성을 위한 Hook
	 */
	@Override
	public MVTranDataProc createTranDataProc() {
		// The base class gets its transaction processors from this hook; the casts to TranDataProc
		// in this class depend on it.
		return new TranDataProc(this);
	}
	
	public void SetDataReject(String szTranID)
	{
		
		super.setDataReject(szTranID);
	}
	/**
	 * 실시간 전문 요청
	 * @param szTranID
	 */
	public void RequestRealData(String szTranID)
	{
		
		super.requestRealData(szTranID);
	}
	
	@Override
	public boolean getFieldData(boolean IsInput, int nBlockIdx, int nRecord,
			int nFieldIdx, int nRetType, FieldData Data) {
		return super.getFieldData(IsInput, nBlockIdx, nRecord, nFieldIdx, nRetType, Data);
	}
	

	/**
	 * 셋팅된 출력 데이터 클리어
	 *	@param eTranType int
	 *	@param szTranID String
	 */
	public void ClearOutputData(int eTranType, String szTranID) {
		super.clearOutputData(eTranType, szTranID);
	}
	/**
	 * 모든 Index 에 대한 데이터 값을 넘겨준다.
	 *	@param eTranType int
	 *	@param szTranID String
	 *	@return String 
	 */
	@Override
	public String getDataValueAllIdx(int eTranType, String szTranID, String szBlockID, String szFieldID)
	{
		return super.getDataValueAllIdx(eTranType, szTranID, szBlockID, szFieldID);
	}


	public void CancelRealData(String szTranID)
	{
		
		super.cancelRealData(szTranID);
	}
	
	public void SetAccInfo(String szKey,String szValue)
	{
		super.setAccountInfo(szKey,szValue);
	}
	
	@Override
	public void setProcAttr(String szKey,String szValue)
	{
		super.setProcAttr(szKey,szValue);
	}
	
	public int RequestTranData(String szTranID)
	{
		return super.RequestData(szTranID);
	}

	/**
	 * @param szTranID String
	 * @return String 조회/예약 수신 후 메시지 텍스트 정보
	 */
	public String GetDataMsgText(String szTranID)
	{
		return super.getDataMsgText(szTranID);
	}
	/**
	 * 속성 값을 hex 문자열로 반환
	 *	@param eTranType int
	 *	@param szTranID String
	 *	@param szBlockID String
	 *	@param szFieldID String
	 *	@param NIndex int
	 *	@return String 
	 */
	public String GetDataAttr(int eTranType, String szTranID, String szBlockID,String szFieldID,int NIndex)
	{
		// The base attribute value is run through __Hexa.tohexa and then __String.toString, so
		// scripts receive it as a hex string. SetDataAttrHexa is the matching setter.
		return __String.toString(__Hexa.tohexa(super.getDataAttr(eTranType, szTranID, szBlockID, szFieldID, NIndex)));
	}
	
	/**
	 * 속성 값 설정
	 */
	public void SetDataAttr(int eTranType, String szTranID, String szBlockID, String szFieldID, int nIndex, int nAttr)
	{
		super.setDataAttr(eTranType, szTranID, szBlockID, szFieldID, nIndex, nAttr);
	}
	
	/**
	 * hex 문자열로 속성 값 설정
	 *	@param eTranType int
	 *	@param szTranID String
	 *	@param szBlockID String
	 *	@param szFieldID String
	 *	@param NIndex int
	 *	@param szAttr    String 
	 */
	public void SetDataAttrHexa(int eTranType, String szTranID, String szBlockID,String szFieldID,int NIndex,String szAttr)
	{
		super.setDataAttrHexa(eTranType, szTranID, szBlockID, szFieldID, NIndex,szAttr);
	}
	
	public String GetDataErrorType(String szTranID)
	{
	     return super.getDataErrorType(szTranID);
	}
	
	@Override
	public void setNoAck(int nFlg)
	{
	     super.setNoAck(nFlg);
	}
	
	@Override
	public void setXmlInfo(TBXML tbxml, TBXML.TBXMLElement element)
	{
		super.setXmlInfo(tbxml, element);
	}
	
	@Override
	public String getBlockData(int eTranType, String szTranID, String szBlockID)
	{
		return super.getBlockData(eTranType, szTranID, szBlockID);
	}
	
	@Override
	public void close()
	{
		super.close();
	}

	/**
	 * 전문단위 다음조회 지원
	 * @param szTranID
	 */
	public boolean IsMoreNextData(String szTranID) {
		return super.isMoreNextData(szTranID);
	}

	/**
	 * HTTP Connector
	 * @param szServiceName
	 * @param szUrl
	 * @param szFile
	 * @param szParams
	 */
	public void RequestHttpPageData(String szServiceName,String szUrl,
			String szFile, String szParams)
	{
		// Kept only as a record of the last request. onHttpPageResponse uses the service type the
		// client passes back, not this field.
		m_sService = szServiceName;
    	// nPost is 0 only when the service name equals one fixed string; otherwise it is 1.
    	// szServiceName must not be null, or equals throws NullPointerException before any request
    	// is made.
    	int nPost = !szServiceName.equals(InfoLayout.decrypt("")) ? 1 : 0;
        LanvaTixHttpClient.getInstance().requestURLPage(szUrl,nPost,szParams, szServiceName,this);
	}

	@Override
    public void onHttpPageResponse(int nResultID, String url, int nHttpResponse, String strHeader, String sResponse, String strServiceType)
    {
		// Every callback argument, including the full header and body, is logged before any state
		// changes.
		TRACE.e(ChartDataItem.decodeScrambled(""), new StringBuilder().insert(0, InfoLayout.decrypt("")).append(nResultID).append(ChartDataItem.decodeScrambled("")).append(url).append(InfoLayout.decrypt("")).append(nHttpResponse).append(ChartDataItem.decodeScrambled("")).append(strHeader).append(InfoLayout.decrypt("")).append(sResponse).append(ChartDataItem.decodeScrambled("")).append(strServiceType).append(InfoLayout.decrypt("")).toString());
    			
    	// The form receives one of two fixed result strings, not the number: 0 maps to the first
    	// and any other value to the second.
    	if( nResultID == 0 )
    	{
    		m_sResult = ChartDataItem.decodeScrambled("");
    	}
    	else
    	{
    		m_sResult = InfoLayout.decrypt("");
    	}
    	// A null or empty body is replaced by a fixed string, so the form never receives null as
    	// the page.
    	if( sResponse != null && !sResponse.equals("") )
    	{
    		m_sResponse = sResponse;
    	}
    	else
    	{
    		m_sResponse = ChartDataItem.decodeScrambled("");
    	}
    	m_sURL = url;
    	// The anonymous Runnable needs final locals. They also freeze the values against the next
    	// response overwriting the shared fields before the UI thread runs.
    	final String sResult = m_sResult, sPage = m_sResponse;
    	
    	Runnable r = new Runnable() {
		 @Override
		 public void run()
		 {				 				 
			 // The null check and the call both read the same m_oFormMngr field, through
			 // getFormManager and getFormManagerCopy respectively.
			 if( getFormManager(DataManager.this) != null )
				 getFormManagerCopy(DataManager.this).OnHttpRequestReceive(sResult, strServiceType, url, sPage);
		 }};
		 
		 // The form callback runs on the UI thread, so Util.getMainActivity() must be available
		 // whenever a response arrives.
		 Util.getMainActivity().runOnUiThread(r);
		
    }
	
	/**
	 * Upload callbacks are accepted and ignored.
	 */
	@Override
	public void onHttpuploading(int nResultID, String url, String strHeader, String strServiceType) 
	{
	}
	
	@Override
	public void onHttpdownloading(int nResultID, String url, int nHttpResponse,	String strHeader, ByteArrayOutputStream baos, String strServiceType) 
	{
		// Download callbacks are only logged. The bytes in baos are not read and nothing reaches
		// the form.
		TRACE.e(ChartDataItem.decodeScrambled(""), new StringBuilder().insert(0, InfoLayout.decrypt("")).append(nResultID).append(ChartDataItem.decodeScrambled("")).append(url).append(InfoLayout.decrypt("")).append(nHttpResponse).append(ChartDataItem.decodeScrambled("")).append(strHeader).append(InfoLayout.decrypt("")).append(strServiceType).append(ChartDataItem.decodeScrambled("")).toString());
		
		
	}
	
	/**
	 * This static accessor lets the anonymous Runnable reach the form manager. getFormManagerCopy
	 * returns the same field.
	 */
	public static MVFormManager getFormManager(DataManager dataManageManager) {
		
		return dataManageManager.m_oFormMngr;
	}
	
	public static MVFormManager getFormManagerCopy(DataManager dataManageManager) 
	{
		
		return dataManageManager.m_oFormMngr;
	}
    
	/**
	 * 다음조회 요청
	 * @param szTranID
	 * @return
	 */
    public int RequestNextData(String szTranID) {
		return super.requestNextData(szTranID);

	}
	
	/**
	 * 서명용 Public Key 정보를 서버로 전달
	 */
	public void sendSignPublicKeyToServer() 
	{
		NetSessionStandAlone.regSignPublicKey();
	}
	
	/**
	 * TR 헤더 값 설정 (현재 설정하는 값 없음)
	 */
	public void SetTranHeader(String szID,String szKey,String szValue)
	{
		TranDataProc proc = (TranDataProc) getTranProc(false, szID);
	}
	
	/**
	 * TR 헤더 값 조회
	 */
	public String GetTranHeader(String szID, String szKey)
	{
		// A null or empty ID or key returns an empty string. Only one key is recognised, and it
		// returns the base getRtCommand for the transaction; any other key also returns an empty
		// string.
		if (szID == null || szID.length() == 0)
			return "";
		
		if (szKey == null || szKey.length() == 0)
			return "";
		
		if (szKey.equals(ChartDataItem.decodeScrambled("")))
			return super.getRtCommand(szID);
		return "";
	}
	
	/**
	 * TR 단위로 RT_APEXT 값을 설정함.
	 */
	public void setTranHeaderApext(String szID, String szApext)
	{
		TranDataProc proc = (TranDataProc) getTranProc(false, szID);
		if( proc != null )
		{
			// Only a value equal to one fixed string adds header byte 64 through
			// addPacketHeaderApext. Other values, and unknown IDs, leave the processor unchanged.
			if (InfoLayout.decrypt("").equals(szApext)) {
				proc.addPacketHeaderApext((byte)64);
			}
		}
		
	}
	
	/**
	 * TR 단위로 media 값을 설정함.
	 */
	public void setTranMedia(String szID, String szMedia)
	{
		// As in every setTran* method here, an unknown transaction ID is ignored without error.
		TranDataProc proc = (TranDataProc) getTranProc(false, szID);
		if( proc != null )
		{
			proc.setMedia(szMedia);
		}
		
	}
	/**
	 * TR 단위로 mediacomm값을 설정함. 
	 */
	public void setTranMediaComm(String szID, String szMediaComm)
	{
		TranDataProc proc = (TranDataProc) getTranProc(false, szID);
		if( proc != null )
		{
			proc.setMediaComm(szMediaComm);
		}
		
	}
	/**
	 * TR단위로 cont값 설정함.
	 */
	public void setTranCont(String szID, String szCont)
	{
		TranDataProc proc = (TranDataProc) getTranProc(false, szID);
		if( proc != null )
		{
			// There are two states. A matching value sets m_isMoreNextData to true and one cont
			// flag. Any other value sets the other cont flag and false. Byte.parseByte throws
			// NumberFormatException if the parsed string is not a decimal byte.
			if (InfoLayout.decrypt("").equals(szCont)) {	// 다음조회 설정이면
				proc.m_isMoreNextData = true;
				proc.setContFlg(Byte.parseByte(ChartDataItem.decodeScrambled("")));
			}
			else {
				proc.setContFlg(Byte.parseByte(InfoLayout.decrypt("")));
				proc.m_isMoreNextData = false;
			}
		}
		
	}
	/**
	 * TR 단위로 funccode 값을 설정함.   
	 */
	public void setTranFuncCode(String szID, String szFuncCode)
	{
		TranDataProc proc = (TranDataProc) getTranProc(false, szID);
		if( proc != null )
		{
			proc.setFuncCode(szFuncCode);
		}
		
	}
	/**
	 * 연속조회 플래그와 다음조회키 값을 설정/초기화함. 
	 */
	public void setTranResetContKey(String szID, String szFlg)
	{
		TranDataProc proc = (TranDataProc) getTranProc(false, szID);
		if( proc != null )
		{
			// This pairs m_isMoreNextData with a cont flag, like setTranCont. The reset branch
			// also empties m_strContKey and resets the request func code, so the next request
			// carries no continuation key.
			if (ChartDataItem.decodeScrambled("").equals(szFlg)) {
				proc.m_isMoreNextData = true;
				proc.setContFlg(Byte.parseByte(InfoLayout.decrypt("")));
			}
			else {
				proc.setContFlg(Byte.parseByte(ChartDataItem.decodeScrambled("")));
				proc.m_isMoreNextData = false;
				proc.m_strContKey = "";		// 다음조회키 값도 초기화 
				// getBytes uses the platform default charset.
				proc.m_oInfoReq.setFuncCode(InfoLayout.decrypt("").getBytes());
			}
		}
		
	}
	/**
	 * 요청전문 레코드 갯수 지정  
	 */
	public void SetFIDBlockDefaultArraySize(String szID, String szBlock, String szCnt)
	{
		TranDataProc proc = (TranDataProc) getTranProc(false, szID);
		if( proc != null )
		{
			// Block name and count are passed as strings; any parsing is done by TranDataProc.
			proc.setRequestCount(szBlock, szCnt);
		}
	}

	/**
	 * 블럭 데이터 갯수 지정  
	 */
	public void SetBlockDataCount(String szID, String szBlock, String szCnt)
	{
		TranDataProc proc = (TranDataProc) getTranProc(false, szID);
		if( proc != null )
		{
			proc.setBlockCount(szBlock, szCnt);
			
		}
	}
	
	/**
	 * 메시지 코드와 메시지 텍스트 반환   
	 */
	public String GetErrMsg(String szID)
	{
		TranDataProc proc = (TranDataProc) getTranProc(false, szID);
		if( proc != null )
		{
			// The result is the message code and text joined with two fixed strings, one before
			// the code and one between code and text. An unknown ID returns an empty string.
			return InfoLayout.decrypt("") + proc.getDataMsgCode()+ ChartDataItem.decodeScrambled("") + proc.getDataMsgText();
		}
		return "";
	}
	
}
