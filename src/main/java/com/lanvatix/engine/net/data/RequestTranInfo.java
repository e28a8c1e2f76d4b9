/*
 * Gathers what is needed to send one query (TR): identity and routing (TR code, server
 * destination, screen number, account), the payload bytes with handling switches (compress,
 * encrypt, key encoding, data reverse), header bytes and flags, continuation state and a timeout.
 * The requester fills it in through the setters. String setters store "" for null, while arrays
 * and lists are kept by reference. close releases only the reference fields.
 */
package com.lanvatix.engine.net.data;

import com.lanvatix.engine.baseintrf.ITranDataLink;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 조회(TR) 요청 한 건의 정보. 세션(NetSessionStandAlone)이 이 정보로 헤더를 만들고 reqData 를 보낸다.
 * 응답은 tranDataLink 로 돌아오며 userParam 은 응답에 그대로 실려 온다.
 * timeOutInterval 은 밀리초 단위이다(화면의 timeout 속성은 초 * 1000 으로 들어온다).
 */
public class RequestTranInfo
{
	protected ITranDataLink	m_oTranDataLink	= null;
	protected Object		m_oUserParam	= null;
	protected String		m_sTrCode		= "";
	protected byte			m_ucDataHeaderType = 0;
	/**
	 * Key-encoding count and the list of per-key name/value maps are stored as given; neither is
	 * copied or checked against the other.
	 */
	protected int			m_nKeyEncCount	= 0;
	protected ArrayList<HashMap<String, String>> m_arrKeyEncValue = null;
	protected String		m_sAccNo		= "";
	/**
	 * Starts at 1 and changes only through setNoAck.
	 */
	protected int			m_nNoAck		= 1;
	protected String		m_sServerDest	= "";
	protected String		m_sScreenNo		= "";
	protected String		m_sDataMode		= "";
	/**
	 * Payload is held by reference: changes the caller makes to the array after setReqData are
	 * seen here, and getReqData may return null.
	 */
	protected byte[]		m_btReqData		= null;
	protected boolean		m_bCompress		= false;
	protected boolean		m_bEncrypt		= false;
	protected boolean		m_bKeyEncode	= false;
	protected int			m_nCertify		= 0;
	protected boolean		m_bAcctCheck	= false;
	/**
	 * Defaults hold the byte values of the characters '1' and 'A', not the numbers 1 and 0.
	 */
	protected byte			m_ucApPos		= '1';
	protected byte			m_ucSvcGrp		= 'A';
	protected boolean		m_bDataReverse	= false;
	protected int			m_nTrKind		= 0;
	protected boolean		m_bNoDispMsg	= false;
	/**
	 * 20000 ms, which is 20 seconds, unless setTimeOutInterval replaces it.
	 */
	protected long			m_lTimeOutInterval = 20000;
	protected byte			m_ucPacketFlag	= 0;
	protected byte			m_ucTrFlag		= 0;
	/**
	 * These three arrays are stored as given, may stay null, and are not copied.
	 */
	protected byte[]		m_btFuncCode	= null;
	protected byte[]		m_btMedia		= null;
	protected byte[]		m_btCommMedia	= null;
	/**
	 * Continuation flag and key; 0 and "" mean no continuation data has been set.
	 */
	protected byte			m_ucContFlag	= 0;
	protected String		m_sContKey		= "";

	public RequestTranInfo()
	{
	}

	/**
	 * Only reference fields are cleared; the TR code, flags, timeout and other scalars keep their
	 * values.
	 */
	public void close()
	{
		m_oTranDataLink = null;
		m_oUserParam = null;
		m_arrKeyEncValue = null;
		m_btReqData = null;
	}

	public void setTranDataLink(ITranDataLink link)		{ m_oTranDataLink = link; }
	public ITranDataLink getTranDataLink()				{ return m_oTranDataLink; }
	public void setUserParam(Object param)				{ m_oUserParam = param; }
	public Object getUserParam()						{ return m_oUserParam; }
	public void setTrCode(String code)					{ m_sTrCode = (code == null) ? "" : code; }
	public String getTrCode()							{ return m_sTrCode; }
	public void setDataHeaderType(byte type)			{ m_ucDataHeaderType = type; }
	public byte getDataHeaderType()						{ return m_ucDataHeaderType; }
	public void setKeyEncCount(int count)				{ m_nKeyEncCount = count; }
	public int getKeyEncCount()							{ return m_nKeyEncCount; }
	public void setKeyEncValue(ArrayList<HashMap<String, String>> value) { m_arrKeyEncValue = value; }
	public ArrayList<HashMap<String, String>> getKeyEncValue() { return m_arrKeyEncValue; }
	public void setAccNo(String accNo)					{ m_sAccNo = (accNo == null) ? "" : accNo; }
	public String getAccNo()							{ return m_sAccNo; }
	public void setNoAck(int noAck)						{ m_nNoAck = noAck; }
	public void setServerDest(String dest)				{ m_sServerDest = (dest == null) ? "" : dest; }
	public String getServerDest()						{ return m_sServerDest; }
	public void setScreenNo(String screenNo)			{ m_sScreenNo = (screenNo == null) ? "" : screenNo; }
	public String getScreenNo()							{ return m_sScreenNo; }
	public void setDataMode(String mode)				{ m_sDataMode = (mode == null) ? "" : mode; }
	public String getDataMode()							{ return m_sDataMode; }
	/**
	 * No copy is made; the same array comes back from getReqData.
	 */
	public void setReqData(byte[] data)					{ m_btReqData = data; }
	public byte[] getReqData()							{ return m_btReqData; }
	public void setCompress(boolean compress)			{ m_bCompress = compress; }
	public boolean getCompress()						{ return m_bCompress; }
	public void setEncrypt(boolean encrypt)				{ m_bEncrypt = encrypt; }
	public boolean getEncrypt()							{ return m_bEncrypt; }
	public void setIsKeyEncode(boolean keyEncode)		{ m_bKeyEncode = keyEncode; }
	public void setCertify(int certify)					{ m_nCertify = certify; }
	public void setAcctCheck(boolean check)				{ m_bAcctCheck = check; }
	public void setApPos(byte pos)						{ m_ucApPos = pos; }
	public void setSvcGrp(byte grp)						{ m_ucSvcGrp = grp; }
	public void setDataReverse(boolean reverse)			{ m_bDataReverse = reverse; }
	public boolean IsDataReverse()						{ return m_bDataReverse; }
	public void setTrKind(int kind)						{ m_nTrKind = kind; }
	public void setNoDispMsg(boolean noDisp)			{ m_bNoDispMsg = noDisp; }
	public boolean IsNoDispMsg()						{ return m_bNoDispMsg; }
	/**
	 * Milliseconds; for example, a screen timeout of 5 seconds arrives as 5000.
	 */
	public void setTimeOutInterval(long interval)		{ m_lTimeOutInterval = interval; }
	public long getTimeOutInterval()					{ return m_lTimeOutInterval; }
	public void setPacketFlag(byte flag)				{ m_ucPacketFlag = flag; }
	public byte getPacketFlag()							{ return m_ucPacketFlag; }
	public void setTrFlag(byte flag)					{ m_ucTrFlag = flag; }
	public byte getTrFlag()								{ return m_ucTrFlag; }
	public void setFuncCode(byte[] code)				{ m_btFuncCode = code; }
	public void setMedia(byte[] media)					{ m_btMedia = media; }
	public void setCommMedia(byte[] media)				{ m_btCommMedia = media; }
	public void setContFlag(byte flag)					{ m_ucContFlag = flag; }
	public byte getContFlag()							{ return m_ucContFlag; }
	/**
	 * null is stored as "", like the other string setters.
	 */
	public void setContKey(String key)					{ m_sContKey = (key == null) ? "" : key; }
	public String getContKey()							{ return m_sContKey; }
}
