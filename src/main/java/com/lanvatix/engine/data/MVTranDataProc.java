/*
 * Runs one request and response transaction. Settings from an XML element and a TranInfo are
 * copied into a RequestTranInfo. Input blocks are filled by their connected controls and packed
 * into the request. The reply bytes are split back into blocks, and the blocks are pushed to their
 * controls. requestData starts a fresh request; requestNextData sends a continuation using the
 * flag and key saved from the previous reply. Network callbacks update the message fields, fire
 * form events and data-manager listeners, and release the wait-cursor reference that each accepted
 * send adds through m_nRequestCount.
 */
package com.lanvatix.engine.data;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.parser.TBXML.TBXMLAttribute;
import com.lanvatix.engine.parser.TBXML.TBXMLElement;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.lanvatix.engine.util.MVUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MVTranDataProc extends BaseDataProc implements ITranDataLink {
	public static final boolean USE_PROCESS_MSG = true;
	/**
	 * When true, onReleaseData fires the completion form event and listener after any block-mode
	 * handling.
	 */
	public static final boolean USE_PROCESS_RELEASE = true;
	public static final boolean USE_OCCURS_SIZE = true;
	public static final int OCCURS_PK_SIZE = 4;
	public static final boolean USE_NEXTFLAG_IN_HEADER = true;

	/**
	 * Update kinds for sendDataToForm: ERROR_FLAG sets bError and CLEAR_FLAG sets bClear on the
	 * UpdateDataInfo, while NORMAL_FLAG sets neither.
	 */
	public static final byte NORMAL_FLAG = 0;
	public static final byte ERROR_FLAG = 1;
	public static final byte CLEAR_FLAG = 2;
	public static final String TT_HTTP_JSON = "10";
	public static final String TT_HTTP_WAS = "11";
	
	/**
	 * requestData resets the message fields, and onMessageData, onSystemError and onSystemWarning
	 * fill them; the getDataMsg* and getDataErrorType getters expose them.
	 */
	public String m_sErrorType = "";
	public String m_sMsgDisplay = "";
	public String m_sMsgCode = "";
	public String m_sMsgText = "";
	/**
	 * Request descriptor that most setters write into; it is created in the constructor and by
	 * makeRequestInfo, and closed and nulled by close().
	 */
	public RequestTranInfo m_oInfoReq;
	public String m_szConnbclist = "";
	/**
	 * When false, sendDataToForm forces bAttribute to false instead of taking it from TranInfo.
	 */
	public boolean m_bUseAttribute = true;
	/**
	 * Set only when the "nextfield" attribute holds exactly three comma-separated integers.
	 */
	public int[] m_NextFlagField = null;
	/**
	 * Gate for requestNextData, set by reply processing from the reply's continuation flag.
	 */
	public boolean m_isMoreNextData = false;
	/**
	 * True while a continuation is being built; it becomes nReqType 1 in every UpdateDataInfo.
	 */
	public boolean m_isNextRequest = false;
	/**
	 * Id returned by the last send, -1 until then; reply processing compares it with the reply's
	 * rqID.
	 */
	public int m_nRQID = -1;
	/**
	 * Continuation key and flag taken from the last reply and sent back by requestNextData.
	 */
	public String m_strContKey = "";
	public byte m_ucContFlag = 0;
	/**
	 * setXmlInfo sets this only for a value of exactly "1" and never sets it back to false.
	 */
	public boolean m_bSignConvert = false;
	/**
	 * Count of outstanding requests, kept at zero or above; each unit matches one wait cursor.
	 */
	public int m_nRequestCount = 0;
	public String m_sRtCommand = "";
	
	boolean m_bAcctCheck = false;
	/**
	 * Holds the byte of the character '1' unless "apppos" overrides it.
	 */
	byte m_ucAppPos = '1';
	/**
	 * Only the first byte of this string reaches the request, through setSvcGrp.
	 */
	String m_sSvcGroupID = "A";
	boolean m_bDifConvFile = false;
	boolean m_clearform = false;
	byte m_ucParseType = '0';
	/**
	 * Copied into the request by setTranInfo, setTranDataInfo and setCopy, so setNoAck takes
	 * effect at the next of those calls.
	 */
	int m_NoAck = 1;
	public String m_ucTranType = "";
	public String m_ucWebType = "";
	/**
	 * Time in milliseconds of the last requestData send; requestNextData does not update it.
	 */
	public long m_lReqTime;
	
	/**
	 * Raw real-data indexes from "connbclist"; makeRDList consumes them once and then nulls this
	 * field.
	 */
	protected String[] m_arrConnbclist = null;
	protected byte m_ucHeaderType;
	
	protected ArrayList<MVRealDataProc> m_arrConnRDlist = null;
	/**
	 * Continuation flag of the previous reply; a zero flag in a later reply to the same request id
	 * still keeps more data while this holds 1.
	 */
	byte m_szContYn = '0';

	
	/**
	 * The data manager must be non-null; the form manager taken from it may be null, and every
	 * event call checks for that.
	 */
	public MVTranDataProc(MVDataManager oDataMngr) {
		super();
		
		m_oDataMngr = oDataMngr;
		m_oFormMngr = m_oDataMngr.getFormMngr();
		
		makeRequestInfo();
	}
	
	@Override
	public void close() {
		// After close m_oInfoReq is null, so the object must not be configured or used to send
		// again.
		super.close();
		m_arrConnbclist = null;
		
		if ( m_oInfoReq != null ) {
			m_oInfoReq.close();
			m_oInfoReq = null;
		}
		if ( m_arrConnRDlist != null ) {
			m_arrConnRDlist.clear();
			m_arrConnRDlist = null;
		}
	}
	
	/**
	 * Clears outstanding requests through netClearTranRequest, then releases one wait-cursor
	 * reference per counted request so the counter ends at zero.
	 */
	public void clearRequest() {
		netClearTranRequest();
		// removeRequestRef() decrements the counter, so the loop bound is taken beforehand
		int nRequestCount = m_nRequestCount;
		if ( nRequestCount > 0 ) {
			for ( int i = 0; i < nRequestCount; i++ ) {
				removeRequestRef();
			}
		}
	}
	
	/**
	 * Creates a new descriptor and registers this object as its ITranDataLink.
	 */
	public void makeRequestInfo() {
		m_oInfoReq = new RequestTranInfo();
		m_oInfoReq.setTranDataLink(this);
	}
	
	public void setHeaderType(byte ucHeaderType) {
		m_ucHeaderType = ucHeaderType;
	}
	
	public byte getHeaderType() {
		return m_ucHeaderType;
	}
	
	/**
	 * Must run before requestData, because requestData reads key encryption and account data from
	 * m_oTranInfo.
	 */
	public void setTranInfo(TranInfo oTranInfo) {
		m_oTranInfo = oTranInfo;
		
		m_oInfoReq.setTrCode(m_oTranInfo.sTrCode);
		m_oInfoReq.setDataHeaderType((byte)m_oTranInfo.nDataHeaderType);
		m_oInfoReq.setKeyEncCount(m_oTranInfo.getKeyEncCount());
		m_oInfoReq.setKeyEncValue(m_oTranInfo.getKeyEncValue());
		m_oInfoReq.setAccNo(m_oTranInfo.getAccNo());
		m_oInfoReq.setNoAck(m_NoAck);
		m_oInfoReq.setServerDest(m_oTranInfo.m_strSvrDest);
		m_oInfoReq.setScreenNo(m_oTranInfo.getScreenNo());
	}
	
	/**
	 * Attributes are matched by name, and unknown ones are ignored; if a name repeats, the later
	 * value wins. Child elements are matched to blocks by their "name" attribute, and children
	 * with no block are skipped. "nextfield" is parsed only after the children are handled.
	 */
	public void setXmlInfo(TBXML oTBXML, TBXMLElement oTBXMLElement) {
		TBXMLAttribute oTBXMLAttr = oTBXMLElement.firstAttribute;
		String sNextFileds = null;
		
		while( oTBXMLAttr != null ) {
			if ( oTBXML.isAttributeName(oTBXMLAttr, "tranid") ) {
				m_szTranID = oTBXML.attributeValue(oTBXMLAttr);
				// Registers this processor in the data manager under its tran id.
				m_oDataMngr.setMVTranDataProcMap(m_szTranID, this);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "trcode") ) {
				m_szTranCode = oTBXML.attributeValue(oTBXMLAttr);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "useattr") ) {
				m_bUseAttribute = oTBXML.attributeBoolValue(oTBXMLAttr);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "headtype") ) {
				m_oInfoReq.setDataHeaderType(oTBXML.attributeByteValue(oTBXMLAttr));
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "connbclist") ) {
				// Entries are later parsed with Integer.parseInt in makeRDList, so they must be
				// plain integers with no spaces.
				m_arrConnbclist = oTBXML.attributeValue(oTBXMLAttr).split(",");
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "compress") ) {
				m_oInfoReq.setCompress(oTBXML.attributeBoolValue(oTBXMLAttr));
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "encryption") ) {
				// One flag turns on both payload encryption and key encoding.
				boolean val = oTBXML.attributeBoolValue(oTBXMLAttr) ;
				m_oInfoReq.setEncrypt(val);
				m_oInfoReq.setIsKeyEncode(val);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "digitalsign") ) {
				m_oInfoReq.setCertify(oTBXML.attributeIntValue(oTBXMLAttr));
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "trantype") ) {
				m_ucTranType = oTBXML.attributeValue(oTBXMLAttr);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "websvctype") ) {
				m_ucWebType = oTBXML.attributeValue(oTBXMLAttr);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "acctcheck") ) {
				m_bAcctCheck = oTBXML.attributeBoolValue(oTBXMLAttr);
				m_oInfoReq.setAcctCheck(m_bAcctCheck);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "apppos") ) {
				m_ucAppPos = oTBXML.attributeByteValue(oTBXMLAttr);
				m_oInfoReq.setApPos(m_ucAppPos);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "svcgroupid") ) {
				m_sSvcGroupID = oTBXML.attributeValue(oTBXMLAttr);
				m_oInfoReq.setSvcGrp(m_sSvcGroupID.getBytes()[0]);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "difconvfile") ) {
				m_bDifConvFile = oTBXML.attributeBoolValue(oTBXMLAttr);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "parsetype") ) {
				m_ucParseType = oTBXML.attributeByteValue(oTBXMLAttr);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "clearform") ) {
				m_clearform = oTBXML.attributeBoolValue(oTBXMLAttr);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "datareverse") ) {
				m_oInfoReq.setDataReverse(oTBXML.attributeBoolValue(oTBXMLAttr));
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "trkind") ) {
				m_oInfoReq.setTrKind(oTBXML.attributeIntValue(oTBXMLAttr));
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "nodispmsg") ) {
				m_oInfoReq.setNoDispMsg(oTBXML.attributeBoolValue(oTBXMLAttr));
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "timeout") ) {
				// The value is in seconds, so "5" becomes 5000 ms; a value that is not a number
				// falls back to 20000 ms.
				Integer nInterval = 0;
				try {
					nInterval = Integer.parseInt(oTBXML.attributeValue(oTBXMLAttr)) * 1000;
				}
				catch (Exception e) {
					e.printStackTrace();
					nInterval = 20000;
				}
				m_oInfoReq.setTimeOutInterval(nInterval);
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "signconvert") ) {
				if ( oTBXML.attributeValue(oTBXMLAttr).equals("1") ) {
					m_bSignConvert  = true;
				}
			}
			else if ( oTBXML.isAttributeName(oTBXMLAttr, "nextfield") ) {
				sNextFileds = oTBXML.attributeValue(oTBXMLAttr);
			}
			
			oTBXMLAttr = oTBXMLAttr.next;
		}
		
		TBXMLElement oTBXMLElementChild = oTBXMLElement.firstChild;
		while( oTBXMLElementChild != null ) {
			String sBlockName = oTBXML.valueOfAttributeForElement("name", oTBXMLElementChild);
			
			MVBlockDataProc oMVBlockDataProc = m_blockDPMap.get(sBlockName);
			if ( oMVBlockDataProc != null ) {
				oMVBlockDataProc.setXmlInfo(oTBXML, oTBXMLElementChild);
			}
			
			oTBXMLElementChild = oTBXMLElementChild.nextSibling;
		}
		
		// For example, "3,5,7" gives {3,5,7}. Two or four entries leave m_NextFlagField unchanged,
		// and entries that are not integers throw NumberFormatException.
		if ( sNextFileds != null ) {
			String[] sNextFiledList = sNextFileds.split(",");
			if ( sNextFiledList.length == 3 ) {
				m_NextFlagField = new int [3];
				m_NextFlagField[0] = Integer.parseInt(sNextFiledList[0]);
				m_NextFlagField[1] = Integer.parseInt(sNextFiledList[1]);
				m_NextFlagField[2] = Integer.parseInt(sNextFiledList[2]);
			}
		}
	}
	
	/**
	 * Overrides the compress, encrypt and certify settings from XML; unlike the "encryption"
	 * attribute, it leaves key encoding as it was.
	 */
	public void setTranDataInfo(boolean bCompress, boolean bEncrypt, int nDigitalSign) {
		m_oInfoReq.setCompress(bCompress);
		m_oInfoReq.setEncrypt(bEncrypt);
		m_oInfoReq.setCertify(nDigitalSign);
		m_oInfoReq.setNoAck(m_NoAck);
	}
	
	/**
	 * Copies the tran settings from another processor under a new id. Compression, encryption,
	 * header type, blocks and the tranid map entry are not copied.
	 */
	public void setCopy(String szTranID, MVTranDataProc oMVTranDataProc) {
		m_szTranID = szTranID;
		
		m_szTranCode = oMVTranDataProc.m_szTranCode;
		m_ucTranType = oMVTranDataProc.m_ucTranType;
		m_bAcctCheck = oMVTranDataProc.m_bAcctCheck;
		m_ucAppPos = oMVTranDataProc.m_ucAppPos;
		m_sSvcGroupID = oMVTranDataProc.m_sSvcGroupID;
		m_bDifConvFile = oMVTranDataProc.m_bDifConvFile;
		m_ucParseType = oMVTranDataProc.m_ucParseType;

		m_oInfoReq.setPacketFlag(oMVTranDataProc.m_oInfoReq.getPacketFlag());
		m_oInfoReq.setTrFlag(oMVTranDataProc.m_oInfoReq.getTrFlag());
		m_oInfoReq.setAcctCheck(oMVTranDataProc.m_bAcctCheck);
		m_oInfoReq.setApPos(oMVTranDataProc.m_ucAppPos);
		m_oInfoReq.setSvcGrp(oMVTranDataProc.m_sSvcGroupID.getBytes()[0]);
		m_oInfoReq.setTrCode(oMVTranDataProc.m_oInfoReq.getTrCode());
		m_oInfoReq.setNoAck(m_NoAck);
	}
	
	/**
	 * Resets input blocks to defaults and empties output blocks; controls are not notified.
	 */
	public void InitData() {
		clearInputData();
		
		ClearOutputData();
	}
	@Override
	public void clearInputData()
	{
		
		int nSize = m_InblockDPList.size();
		MVBlockDataProc oMVBlockDataProc;
		
		// Each input block is cleared and then refilled with its default memory.
		for ( int i = 0; i < nSize; i++ ) {
			oMVBlockDataProc = m_InblockDPList.get(i);
			oMVBlockDataProc.clearData();
			oMVBlockDataProc.DefaultMemory();
		}
	}
	/**
	 * Empties every output block and marks it not received, without telling controls; the boolean
	 * overload can also send clears.
	 */
	public void ClearOutputData()
	{
		int nSize = m_OutblockDPList.size();	
		MVBlockDataProc oMVBlockDataProc;
	
	for ( int i = 0; i < nSize; i++ ) {
		oMVBlockDataProc = m_OutblockDPList.get(i);
		oMVBlockDataProc.clearData();
		oMVBlockDataProc.setReceived(false);
		}
	}
	
	/**
	 * The parameter travels with the request and can be read back through getUserParam.
	 */
	public int requestDataWithParam(Object obj)
	{
		m_oInfoReq.setUserParam(obj);
		return requestData();
	}
	
	@Override
	public byte[] getInputData() {
		return super.getInputData();
	}
	
	/**
	 * Returns -2 when an OnSendTranBefore handler rejects the send or any step throws, and -1 when
	 * a control refuses input or input bytes are missing. Otherwise it returns the netRequestData
	 * result.
	 */
	public int requestData() {
		try {
			m_isNextRequest = false;
			m_sMsgCode = "";
			m_sMsgText = "";
			m_sErrorType = "0";
			m_sMsgDisplay = "";
			
			// Live subscriptions are cancelled before a new request; onReleaseData subscribes them
			// again.
			cancelRealData();
			// Cleared so that only a handler run by the event below can veto this send.
			m_isReject = false;
			
			if ( m_oFormMngr != null ) {
				m_oFormMngr.fireEvent("DATAMANAGER", "OnSendTranBefore", "S", String.format("<<%s>>", m_szTranID));
			}
			
			if ( m_isReject == true ) {
				m_isReject = false;
				return -2;
			}
			
			updateLinkData(false);
			
			// Stops at the first control that refuses its input.
			if ( updateInputData() == false ) {
				return -1;
			}
			// Key encryption data is rebuilt after the controls have written the input blocks.
			m_oTranInfo.constructKeyEncInfo();
			if ( m_oTranInfo.getKeyEncCount() > 0 )
				m_oInfoReq.setKeyEncValue(m_oTranInfo.getKeyEncValue());

			if ( m_oTranInfo.getAccNo().length() > 0)
				m_oInfoReq.setAccNo(m_oTranInfo.getAccNo());

			byte[] input = getInputData();
			// Old output is dropped silently, so controls still show previous data until the reply
			// arrives.
			ClearOutputData(true);
			// With input blocks defined, missing bytes abort the send; with none, an empty payload
			// is sent.
			if ( m_InblockDPList.size() != 0 && input == null )
				return -1;

			if ( input == null )
				input = new byte[0];

			m_oInfoReq.setReqData(input);
			// A fresh request always resets the continuation flag to 0 and the key to empty.
			m_oInfoReq.setContFlag(Byte.parseByte("0"));
			m_oInfoReq.setContKey("");
		} catch( Exception e ) {
			e.printStackTrace();
			return -2;
		}
		
		m_lReqTime = System.currentTimeMillis();
		// Only a non-negative id counts as sent and adds a wait-cursor reference.
		int nRQID = netRequestData(m_oInfoReq);
		m_nRQID = nRQID;
		if ( nRQID >= 0 )
			addRequestRef();
		
		return nRQID;
	}
	
	/**
	 * Returns -1 in this class, which requestData and requestNextData treat as a failed send.
	 */
	public int netRequestData(RequestTranInfo oReqInfo) {
		return -1;
	}
	
	public void setContFlg(byte ucFlg) {
		m_ucContFlag = ucFlg;
	}
	
	/**
	 * Allowed only after a reply signalled more data. Unlike requestData, the event fires after
	 * input is built, a veto returns -1, and empty input is refused too.
	 */
	public int requestNextData() {
		if ( m_isMoreNextData == false ) {
			return -1;
		}
		
		try {
			m_isNextRequest = true;
			
			setContFlg(m_ucContFlag);
			updateLinkData(true);
			
			if ( updateInputData() == false ) {
				return -1;
			}
			
			if ( m_oFormMngr != null )
				m_oFormMngr.fireEvent("DATAMANAGER",
				"OnSendTranBefore", "S", String.format("<<%s>>", m_szTranID)
				);
			
			if ( m_isReject == true ) {
				m_isReject = false;
				return -1;
			}
			byte[] input = getInputData();
			ClearOutputData(true);
			if ( m_InblockDPList.size() != 0 && (input == null || input.length == 0) )
				return -1;

			m_oInfoReq.setReqData(input);
			// Sends back the flag and key saved from the last reply.
			m_oInfoReq.setContFlag(m_ucContFlag);
			m_oInfoReq.setContKey(m_strContKey);
			
			// Header type 66 continuations carry function code "7".
			if ( m_oInfoReq.getDataHeaderType() == 66 ) {
				m_oInfoReq.setFuncCode("7".getBytes());
			}
		} catch( Exception e ) {
			e.printStackTrace();
			return -2;
		}
		
		m_nRQID = netRequestData(m_oInfoReq);
		if ( m_nRQID >= 0 )
			addRequestRef();
		return m_nRQID;
	}
	
	/**
	 * One UpdateDataInfo is reused for all input blocks, each pass overwriting its block fields;
	 * the first block that fails stops the loop.
	 */
	public boolean updateInputData() {
		UpdateDataInfo oUpdateDataInfo = new UpdateDataInfo();
		oUpdateDataInfo.nType = 1;
		oUpdateDataInfo.nTranIndex = getIndex();
		oUpdateDataInfo.bAttribute = m_oTranInfo.bAttribute;
		oUpdateDataInfo.bOrder = m_oTranInfo.bOrder;
		oUpdateDataInfo.nReqType = m_isNextRequest ? 1 : 0;

		MVBlockDataProc oMVBlockDataProc;
		int nSize = m_InblockDPList.size();
		for ( int i = 0; i < nSize; i++ ) {
			oMVBlockDataProc = m_InblockDPList.get(i);
			if ( updateInputData(oMVBlockDataProc, oUpdateDataInfo) == false ) {
				return false;
			}
		}
		
		return true;
	}
	
	public boolean updateInputData(MVBlockDataProc oMVBlockDataProc, UpdateDataInfo oUpdateDataInfo) {
		oUpdateDataInfo.nBlockIndex = oMVBlockDataProc.getBlockInfo().getIndex();
		oUpdateDataInfo.nBlockSize = oMVBlockDataProc.getBlockInfo().getRecordMemSize();
		oUpdateDataInfo.nCount = oMVBlockDataProc.getBlockInfo().m_nRepeatCount;
		oUpdateDataInfo.byteData = oMVBlockDataProc.getData();
		// Bit 4 of the block type marks a repeated-record block.
		oUpdateDataInfo.bOccurs = (oMVBlockDataProc.getBlockInfo().m_nBlockType & 4) != 0 ? true : false; // Array 
		
		ArrayList<ICtlBase> oCtlList = oMVBlockDataProc.getConnCtlList();
		ICtlBase oCtl;

		// Any connected control that returns false aborts input building.
		for ( int i = 0; i < oCtlList.size(); i++ ) {
			oCtl = oCtlList.get(i);
			if ( oCtl.updateInputData(oUpdateDataInfo) == false ) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * With bIgnoreSend false, each output block's controls also receive a CLEAR_FLAG update.
	 */
	public void ClearOutputData(boolean bIgnoreSend) {
		ClearOutputData();
		
		if ( bIgnoreSend == false ) {
			MVBlockDataProc oMVBlockDataProc;
			int nSize = m_OutblockDPList.size();

			for ( int i = 0; i < nSize; i++ ) {
				oMVBlockDataProc = m_OutblockDPList.get(i);
				sendDataToForm(oMVBlockDataProc, CLEAR_FLAG);
			}
		}
	}
	
	/**
	 * Blocks with bit 1 of the type get nType 1, and others get 2. nCount is the block's valid
	 * count, unlike the repeat count used for input.
	 */
	public void sendDataToForm(MVBlockDataProc oMVBlockDataProc, byte ucType) {
		UpdateDataInfo oUpdateDataInfo = new UpdateDataInfo();
		if ( (oMVBlockDataProc.getBlockInfo().m_nBlockType & 1) != 0 ) {
			oUpdateDataInfo.nType = 1;
		}
		else {
			oUpdateDataInfo.nType = 2;
		}
		oUpdateDataInfo.nTranIndex = getIndex();
		oUpdateDataInfo.nBlockIndex = oMVBlockDataProc != null ? oMVBlockDataProc.getBlockInfo().getIndex() : 0;
		oUpdateDataInfo.nBlockSize = oMVBlockDataProc != null ? oMVBlockDataProc.getBlockInfo().getRecordMemSize() : 0;
		oUpdateDataInfo.nCount = oMVBlockDataProc != null ? oMVBlockDataProc.getValidCount() : 0;
		oUpdateDataInfo.byteData = oMVBlockDataProc != null ? oMVBlockDataProc.getData() : null;
		oUpdateDataInfo.bAttribute = m_bUseAttribute ? m_oTranInfo.bAttribute : false;
		oUpdateDataInfo.bOrder = m_oTranInfo.bOrder;
		oUpdateDataInfo.bOccurs = oMVBlockDataProc != null && (oMVBlockDataProc.getBlockInfo().m_nBlockType & 4) != 0 ? true : false; // Array
		oUpdateDataInfo.nReqType = m_isNextRequest ? 1 : 0;
		
		if ( ucType == ERROR_FLAG ) {
			oUpdateDataInfo.bError = true;
		}
		else if ( ucType == CLEAR_FLAG ) {
			oUpdateDataInfo.bClear = true;
		}
		
		updateOutputData(oMVBlockDataProc, oUpdateDataInfo);
	}
	
	/**
	 * With a null block, the same UpdateDataInfo goes to the controls of every output block.
	 */
	public void updateOutputData(MVBlockDataProc oMVBlockDataProc, UpdateDataInfo oUpdateDataInfo) {
		ArrayList<ICtlBase> oCtlList;
		
		if ( oMVBlockDataProc != null ) {
			oCtlList = oMVBlockDataProc.getConnCtlList();
			for ( int i = 0; i < oCtlList.size(); i++ ) {
				ICtlBase oCtl = oCtlList.get(i);
				oCtl.updateOutputData(oUpdateDataInfo);
			}
		}
		else {
			MVBlockDataProc oMVBlockDataProcCur;
			int nSize = m_OutblockDPList.size();
			
			for ( int i = 0; i < nSize; i++ ) {
				oMVBlockDataProcCur = m_OutblockDPList.get(i);
				oCtlList = oMVBlockDataProcCur.getConnCtlList();
				for ( int j = 0; j < oCtlList.size(); j++ ) {
					ICtlBase oCtl = oCtlList.get(j);
					oCtl.updateOutputData(oUpdateDataInfo);
				}
			}
		}
	}
	
	/**
	 * Builds the real-data list once. It returns early when nothing was configured or the list
	 * already exists. Indexes with no processor are skipped, and the raw list is then nulled.
	 */
	public void makeRDList() {
		if ( m_arrConnbclist == null ) {
			return;
		}

		if ( m_arrConnRDlist != null )
			return;

		m_arrConnRDlist = new ArrayList<MVRealDataProc>();

		MVRealDataProc oMVRealDataProc;

		int nSize = m_arrConnbclist.length;
		int nIndex;
		for ( int i = 0; i < nSize; i++ ) {
			nIndex = Integer.parseInt(m_arrConnbclist[i]);
			oMVRealDataProc = m_oDataMngr.getMVRealDataProcObjectAt(nIndex);
			if ( oMVRealDataProc != null ) {
				m_arrConnRDlist.add(oMVRealDataProc);
			}
		}
		m_arrConnbclist = null;
	}
	
	/**
	 * Subscribes every connected real-data processor, then resets the input blocks to their
	 * defaults.
	 */
	public void requestRealData() {
		makeRDList();
		
		if ( m_arrConnRDlist == null ) {
			return;
		}
		
		MVRealDataProc oMVRealDataProc;
		int nSize = m_arrConnRDlist.size();
		
		for ( int i = 0; i < nSize; i++ ) {
			oMVRealDataProc = m_arrConnRDlist.get(i);
			oMVRealDataProc.requestRealData();
		}

		clearInputData();
	}
	
	public void cancelRealData() {
		makeRDList();

		if ( m_arrConnRDlist == null ) {
			return;
		}
		int nSize = m_arrConnRDlist.size();

		for ( int i = 0; i < nSize; i++ ) {
			MVRealDataProc oMVRealDataProc = m_arrConnRDlist.get(i);
			oMVRealDataProc.cancelRealData();
		}
	}

	public String getDataMsgText() {
		return m_sMsgText;
	}

	public String getDataMsgCode() {
		return m_sMsgCode;
	}

	public String getDataErrorType() {
		return m_sErrorType;
	}

	public String getDataMsgDisplay() {
		return m_sMsgDisplay;
	}
	
	/**
	 * Walks the blocks in list order, taking consecutive slices of the reply. nOffset is the read
	 * position and nPacketSize is the bytes left, which may go negative. Repeated blocks read a
	 * count field of m_nOccursLen bytes, EUC-KR text, before their records.
	 */
	private void processStructData(RequestTranData oReqData, byte[] bytes) {
		int nOffset = 0;
		int nPacketSize = oReqData.getDataLength();
		
		int nSize = m_blockDPList.size();
		int nDataSize = 0;
		
		// Saved before parsing; the continuation check after the loop may overwrite them again.
		m_ucContFlag = oReqData.getContFlag();
		m_strContKey = oReqData.getContKey();
		
		for ( int i = 0; i < nSize; i++ ) {
			MVBlockDataProc oMVBlockDataProc = m_blockDPList.get(i);
			String sOccurs = "";
			if ( (oMVBlockDataProc.m_oBlockInfo.m_nBlockType & 1) != 0 ) {
				// A non-array block with no repeat count takes exactly one record of its memory
				// size.
				if ( (oMVBlockDataProc.m_oBlockInfo.m_nBlockType & 4) == 0 && oMVBlockDataProc.m_oBlockInfo.m_nRepeatCount <= 0 )
				{
					nDataSize = oMVBlockDataProc.m_oBlockInfo.getRecordMemSize();
					oMVBlockDataProc.setData(bytes, nOffset, nDataSize);
					
					nOffset += nDataSize;
					nPacketSize -= nDataSize;
				}
				else
				{ 
					try {
						// Example: occurs length 4, text "0003", record size 20 and 100 bytes left
						// give offset +4, 96 left, and a 60-byte slice.
						sOccurs = new String(bytes, nOffset, m_oTranInfo.m_nOccursLen, "EUC-KR");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					int nItemCount = 0;
					if ( MVUtil.isDigit(sOccurs) )
						nItemCount = (int)Double.parseDouble(sOccurs);
						
					// With no count field, the block's configured repeat count is used instead.
					if (nItemCount == 0 && m_oTranInfo.m_nOccursLen == 0)
						nItemCount = oMVBlockDataProc.m_oBlockInfo.m_nRepeatCount;
					if ( nItemCount < 0 )
						nItemCount = 0;

					nOffset += m_oTranInfo.m_nOccursLen;
					nPacketSize -= m_oTranInfo.m_nOccursLen;
					
					// The long product avoids int overflow, and the result is capped by the bytes
					// left, never below zero.
					nDataSize = (int)Math.min((long)oMVBlockDataProc.calcPacketSize() * nItemCount, Math.max(nPacketSize, 0));
					oMVBlockDataProc.setData(bytes, nOffset, nDataSize);

					nOffset += nDataSize;
					nPacketSize -= nDataSize;
				}
			}
			else {
				if ( (oMVBlockDataProc.m_oBlockInfo.m_nBlockType & 4) != 0 ) {
					// Repeated records: an item count field precedes the data
					if ( m_oTranInfo.m_nOccursLen <= 0 && oMVBlockDataProc.m_oBlockInfo.m_nRepeatCount <= 0 ) {
						nDataSize = oMVBlockDataProc.calcPacketSize();
						oMVBlockDataProc.setData(bytes, nOffset, Math.min(nPacketSize, nDataSize));
					}
					else {
						try {
							// The count text is clipped to the bytes left, so a short reply yields
							// a shorter count string.
							if ( m_oTranInfo.m_nOccursLen > 0 && nPacketSize > 0) {
								if ( m_oTranInfo.m_nOccursLen <= nPacketSize)
								{
									sOccurs = new String(bytes, nOffset, m_oTranInfo.m_nOccursLen, "EUC-KR");
								}
								else
								{
									sOccurs = new String(bytes, nOffset, nPacketSize, "EUC-KR");
								}	
							}
							else if ( m_oTranInfo.m_nOccursLen > 0 ) {
								sOccurs = new String(bytes, nOffset, m_oTranInfo.m_nOccursLen, "EUC-KR");
							}
							else if ( nPacketSize > 0) {
								sOccurs = new String(bytes, nOffset, nPacketSize, "EUC-KR");
							}
							else
								sOccurs = "0";
							
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						int nItemCount = 0;
						try {
							// Count text that does not parse gives zero items.
							nItemCount = (int)Double.parseDouble(sOccurs);
						}
						catch (Exception e)
						{
							nItemCount = 0;
						}
						if (nItemCount == 0 && m_oTranInfo.m_nOccursLen == 0)
						{
							nItemCount = oMVBlockDataProc.m_oBlockInfo.m_nRepeatCount;
						}
						if ( nItemCount < 0 ) {
							nItemCount = 0;
						}
						// Caps the size by the whole reply length, not the bytes left; the
						// nPacketSize check below narrows it further.
						long lDataSize = (long)oMVBlockDataProc.calcPacketSize() * nItemCount;
						if ( oReqData.getDataLength() < lDataSize ) {
							lDataSize = oReqData.getDataLength();
						}
						nDataSize = (int)lDataSize;
						nOffset += m_oTranInfo.m_nOccursLen;
						nPacketSize -= m_oTranInfo.m_nOccursLen;

						// Skips the block when less than one record remains; the offset has
						// already moved past the count field, and continue bypasses the advance
						// below.
						if ( nPacketSize < 0 || nPacketSize < oMVBlockDataProc.calcPacketSize() )
							continue;

						if ( nDataSize > nPacketSize ) {
							nDataSize = nPacketSize;
						}
						int nRecordSize = oMVBlockDataProc.calcPacketSize();
						// Example: 50 bytes left, records of 20 and a count of 5 give 2 items,
						// while the data slice stays 50 bytes.
						if ( nRecordSize > 0 && nItemCount > nPacketSize / nRecordSize ) {
							nItemCount = nPacketSize / nRecordSize;
						}
						
						// An empty block is marked with zero valid records and reads nothing.
						if ( nDataSize == 0 && nItemCount == 0 ) {
							oMVBlockDataProc.setValidCount(0);
							continue;
						}

						// The valid count is set only when positive, so a block keeps its old
						// count when data arrives without a parsed count.
						if ( nItemCount > 0 ) {
							oMVBlockDataProc.setValidCount(nItemCount);
						}
						
						if ( m_oInfoReq.IsDataReverse() == true )
							oMVBlockDataProc.setDataReverse(bytes, nOffset, nDataSize);
						else
							oMVBlockDataProc.setData(bytes, nOffset, nDataSize);
					}
				}
				else {
					// A non-array block without bit 1 reads one record, clipped to the bytes left.
					nDataSize = oMVBlockDataProc.calcPacketSize();
					oMVBlockDataProc.setData(bytes, nOffset, Math.min(nPacketSize, nDataSize));
				}
				// The offset advances by the full record size even when setData got fewer bytes,
				// so a short reply drives nPacketSize negative and ends the walk.
				nOffset += nDataSize;
				nPacketSize -= nDataSize;
				if ( nPacketSize < 0 )
					break;

				m_szContYn = oReqData.getContFlag();
			}
		}
		// A non-zero flag means more data. A zero flag still keeps continuation when the reply
		// answers the last request and m_szContYn holds 1.
		if ( (oReqData.getContFlag() ) != Byte.parseByte("0") ) {
			m_isMoreNextData = true;
			m_ucContFlag = oReqData.getContFlag();
			m_strContKey = oReqData.getContKey();
		}
		// NEXT
		else if ( m_nRQID == oReqData.getRqID() && m_szContYn == Byte.parseByte("1") ) {
			m_isMoreNextData = true;
			m_ucContFlag = oReqData.getContFlag();
			m_strContKey = oReqData.getContKey();
		}
		else {
			m_isMoreNextData = false;

		}
		// processReceivedAfter runs last, so its m_isMoreNextData decision replaces the one made
		// above.
		processReceivedAfter(oReqData);
	}
	
	/**
	 * Only a continuation flag of exactly 1 leaves more data: a flag of 2, for example, clears
	 * m_isMoreNextData. It also stores the reply's rt command.
	 */
	public void processReceivedAfter(RequestTranData oReqData) {
		m_isReject = false;
		
		if ( oReqData.getContFlag() == Byte.parseByte("1") ) {
			m_isMoreNextData = true;
		}
		else {
			m_isMoreNextData = false;
		}

		m_sRtCommand = oReqData.getRtCommand();
		
		if ( m_isReject == true ) {
			m_isReject = false;
		}
	}
	
	/**
	 * Clears the controls of every block, input and output alike.
	 */
	public void clearConnectedCtl() {
		for ( int i = 0; i < m_blockDPList.size(); i++ ) {
			MVBlockDataProc oMVBlockDataProc = m_blockDPList.get(i);
			sendDataToForm(oMVBlockDataProc, CLEAR_FLAG);
		}
	}
	
	/**
	 * Block mode: the reply names one block, and the whole payload goes into it, marked received.
	 * Replies for unknown block names are dropped.
	 */
	private void processBlockData(RequestTranData oReqData, byte[] bytes) {
		int nPacketSize = oReqData.getDataLength();
		
		if ( m_blockDPMap == null ) {
			return;
		}
		MVBlockDataProc oMVBlockDataProc = m_blockDPMap.get(oReqData.getBlockName());
		if ( oMVBlockDataProc == null ) {
			return;
		}

		oMVBlockDataProc.setData(bytes, 0, nPacketSize);
		oMVBlockDataProc.setReceived(true);
		
		if ( (oReqData.getContFlag() ) != Byte.parseByte("0") ) {
			m_isMoreNextData = true;
			m_ucContFlag = oReqData.getContFlag();
			m_strContKey = oReqData.getContKey();
		}
		else if ( m_nRQID == oReqData.getRqID() && m_szContYn == Byte.parseByte("1") ) {
			m_isMoreNextData = true;
			m_ucContFlag = oReqData.getContFlag();
			m_strContKey = oReqData.getContKey();
		}
		else {
			m_isMoreNextData = false;
		}
		// Stored after the decision, so the next reply is compared against this reply's flag.
		m_szContYn = oReqData.getContFlag();
	}
	
	/**
	 * Ignored until setTranInfo has run. Data modes 0 to 3 pick the parser, and other modes are
	 * ignored. Exceptions are printed and swallowed, so a bad reply does not stop the caller.
	 */
	@Override
	public void onRequestData(RequestTranData oReqData) {
		if ( m_oTranInfo == null ) {
			return;
		}
		
		try {
			byte[] bytes = oReqData.getData();

			// A non-blank reply message replaces the stored text.
			if ( oReqData.getMessage().trim().length() > 0) {
				m_sMsgText = oReqData.getMessage().trim();
			}
			switch( oReqData.getDataMode() ) 
			{
				case 0:
					processStructData(oReqData, bytes);
					break;
				case 2:
					processStructFID(oReqData, bytes);
					break;
				case 1:
					processStringFID(oReqData, bytes);
					break;
				case 3:
					processBlockData(oReqData, bytes);
					break;
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	/**
	 * The first message is stored even when its code is blank. Once a code is held, only messages
	 * with a non-blank code replace it; the trimmed code is used for the blank test, but the raw
	 * code is stored.
	 */
	@Override
	public void onMessageData(MessageDataInfo oMessageInfo) {
		if ( m_oTranInfo == null ) {
			return;
		}
		
		String sCode = oMessageInfo.getMessageCode().trim();
		if ( m_sMsgCode == null || m_sMsgCode.length() == 0 ) {
			m_sMsgText = oMessageInfo.getMessage().trim();
			m_sMsgCode = sCode;
		}
		else {
			if ( sCode == null || sCode.length() == 0 ) {
				return;
			}
			
			m_sMsgText = oMessageInfo.getMessage().trim();
			m_sMsgCode = oMessageInfo.getMessageCode();
		}
	}

	/**
	 * Releases one request reference and stores every message field. It then fires
	 * OnReceiveTranError with "<<id>><<code>><<text>>" before calling the data-manager listener.
	 */
	@Override
	public void onSystemError(MessageDataInfo oMessageInfo) {
		removeRequestRef();
		
		m_sMsgText = oMessageInfo.getMessage();
		m_sMsgCode = oMessageInfo.getMessageCode();
		m_sErrorType = oMessageInfo.getErrorType();
		m_sMsgDisplay = oMessageInfo.getMessageDisplay();
		
		if ( m_oFormMngr != null ) {
			m_oFormMngr.fireEvent("DATAMANAGER",
				"OnReceiveTranError", "SSS", String.format("<<%s>><<%s>><<%s>>", m_szTranID, m_sMsgCode, m_sMsgText)
			);
		}
		
		if ( m_oDataMngr.mOnReceiveTranErrorListener != null ) {
			m_oDataMngr.mOnReceiveTranErrorListener.onReceiveTranError(m_szTranID, m_nRQID);
		}
	}

	/**
	 * Like onSystemError, but the error type and display fields keep their earlier values.
	 */
	@Override
	public void onSystemWarning(MessageDataInfo oMessageInfo) {
		removeRequestRef();
		
		m_sMsgText = oMessageInfo.getMessage();
		m_sMsgCode = oMessageInfo.getMessageCode();
		
		if ( m_oFormMngr != null ) {
			m_oFormMngr.fireEvent("DATAMANAGER",
				"OnReceiveTranWarning", "SSS", String.format("<<%s>><<%s>><<%s>>", m_szTranID, m_sMsgCode, m_sMsgText)
			);
		}
		
		if ( m_oDataMngr.mOnReceiveTranWarningListener != null ) {
			m_oDataMngr.mOnReceiveTranWarningListener.onReceiveTranWarning(m_szTranID, m_nRQID);
		}
	}
	
	/**
	 * Block-mode replies release a reference here, notify the form and listener, and then push
	 * every block with NORMAL_FLAG. A handler that sets m_isReject during those calls suppresses
	 * the push. Completion events, the data release and live subscriptions follow in every mode.
	 */
	@Override
	public void onReleaseData(int chk) {
		if ( m_oTranInfo == null ) {
			return;
		}
			
		if ( m_oTranInfo.bBlockMode == true ) {
			removeRequestRef();
			
			m_isReject = false;
			if ( m_oFormMngr != null ) {
				m_oFormMngr.onReceiveTranData(m_szTranID);
			}
			
			if ( m_oDataMngr.mOnReceiveTranDataListener != null ) {
				m_oDataMngr.mOnReceiveTranDataListener.onReceiveTranData(m_szTranID, m_nRQID);
			}
			
			if ( m_isReject == true ) {
				m_isReject = false;
			}
			else {
				MVBlockDataProc oMVBlockDataProc;
				int nSize = m_blockDPList.size();
				for ( int i = 0; i < nSize; i++ ) {
					oMVBlockDataProc = m_blockDPList.get(i);
					sendDataToForm(oMVBlockDataProc, NORMAL_FLAG);
				}
			}
		}
		
		if ( USE_PROCESS_RELEASE ) {
			if ( m_oFormMngr != null ) {
				m_oFormMngr.onReceiveTranComplete(m_szTranID);		
			}

			if ( m_oDataMngr.mOnReceiveTranCompleteListener != null ) {
				m_oDataMngr.mOnReceiveTranCompleteListener.onReceiveTranComplete(m_szTranID, m_nRQID);
			}
		}
		
		m_oDataMngr.onDataRelease(this);
		
		requestRealData();
	}
	
	/**
	 * Releases one reference and calls the listener before the form event. The timeout text goes
	 * to the main form only when the request allows message display.
	 */
	@Override
	public void onRequestTimeout(int nRQID) {
		removeRequestRef();
		
		if ( m_oDataMngr.mOnRequestTimeOutListener != null ) {
			m_oDataMngr.mOnRequestTimeOutListener.onRequestTimeOut(m_szTranID, nRQID);
		}
		if ( m_oFormMngr != null ) {
			m_oFormMngr.fireEvent("DATAMANAGER",
				"OnRequestTranTimeout", "S", String.format("<<%s>>", m_szTranID)
			);
			
			if ( m_oInfoReq.IsNoDispMsg() == false ) {
				String sMsg = String.format("[%s]응답 시간이 초과 되었습니다", m_szTranID);
				if ( m_oFormMngr != null )
					m_oFormMngr.sendMessageToMain("DATA_MESSAGE", sMsg, "");
			}
		}
	}
	
	/**
	 * Bit 2 of the continuation flag decides more data: flag 3 gives true and flag 1 gives false.
	 */
	public void checkNextFlag() {
		if ( (m_ucContFlag & 2 ) == 2 ) {
			m_isMoreNextData = true;
		}
		else {
			m_isMoreNextData = false;
		}
	}
	
	public void processStringFID(RequestTranData oReqData, byte[] bytes) {
	}

	public void processStructFID(RequestTranData oReqData, byte[] bytes) {
	}
	
	/**
	 * Each counted request holds one wait cursor on the top form manager.
	 */
	public void addRequestRef() {
		m_nRequestCount++;
		if (m_oFormMngr != null)
			m_oFormMngr.getTopMVFormManager().addWaitCursor();
	}

	/**
	 * The count stops at zero, but removeWaitCursor is still called on every invocation.
	 */
	public void removeRequestRef() {
		m_nRequestCount--;
		if ( m_nRequestCount < 0 )
			m_nRequestCount = 0;
		if (m_oFormMngr != null)
			m_oFormMngr.getTopMVFormManager().removeWaitCursor();
	}

	public Object getUserParam() {
		return m_oInfoReq.getUserParam();
	}
	
	/**
	 * ORs bits into the packet flag; existing bits are never cleared here.
	 */
	public void addPacketHeaderApext(byte ucValue) {
		m_oInfoReq.setPacketFlag((byte)(m_oInfoReq.getPacketFlag() | ucValue));
	}

	public void setNoAck(int ack) {
		m_NoAck = ack;
	}
	
	/**
	 * Unknown blocks are ignored, while a count that is not numeric throws NumberFormatException.
	 */
	public void setRequestCount(String sBlockName, String sRequestCount) 
	{
		if ( m_blockDPMap == null )
			return;
		MVBlockDataProc oMVBlockDataProc = m_blockDPMap.get(sBlockName);
		if ( oMVBlockDataProc == null )
			return;
		oMVBlockDataProc.m_oBlockInfo.setRequestCount(Integer.parseInt(sRequestCount));
	}
	
	/**
	 * Same lookup rules as setRequestCount, but the count is set on the block processor itself.
	 */
	public void setBlockCount(String sBlockName, String sBlockCount) 
	{
		if ( m_blockDPMap == null )
			return;
		MVBlockDataProc oMVBlockDataProc = m_blockDPMap.get(sBlockName);
		if ( oMVBlockDataProc == null )
			return;
		oMVBlockDataProc.setBlockCount(Integer.parseInt(sBlockCount));
	}
	public void netClearTranRequest() {
		
	}
}
