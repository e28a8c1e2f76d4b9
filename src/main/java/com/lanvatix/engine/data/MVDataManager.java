/*
 * Holds a screen's data processors, built from its XML layout, and routes field reads, field
 * writes, control links and server requests to them. setXmlInfo creates one proc per known
 * transaction code, either a request proc or a real-time proc. It stores each proc both in an
 * index-ordered list and in a map keyed by transaction id. Callers then reach fields either by
 * numeric proc, block and field indices or by transaction, block and field names. A lock flag
 * queues request codes until releaseLockedRequest replays them. The macro callbacks pack a dotted
 * name into one long and unpack it to read a number.
 */
package com.lanvatix.engine.data;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.form.MVFormManager;
import com.lanvatix.engine.parser.TBXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setXmlInfo hands this object to each real-time proc's parseMacro. That lets macros use the
 * name-to-index and index-to-number callbacks at the end of the class.
 */
public class MVDataManager implements SmartMacro.ISmartMacroCallback {

	public interface OnReceiveTranDataListener {
		public void onReceiveTranData(String trCode, int inRow);
    }

    public interface OnReceiveTranCompleteListener {
        public void onReceiveTranComplete(String trCode, int inRow);
    }

    public interface OnReceiveTranErrorListener {
        public void onReceiveTranError(String trCode, int inRow);
    }

    public interface OnReceiveTranWarningListener {
        public void onReceiveTranWarning(String trCode, int inRow);
    }

    public interface OnRequestTimeOutListener {
        public void onRequestTimeOut(String trCode, int inRow);
    }

    public interface OnReceiveRealDataListener {
        public void onReceiveRealData(String trCode);
    }

    public interface OnReceiveRealCompleteListener {
        public void onReceiveRealComplete(String trCode);
    }
	
    /**
     * Public fields that the setters below assign. Each holds at most one listener, so a later set
     * replaces the earlier one.
     */
    public OnReceiveTranDataListener mOnReceiveTranDataListener;
    public OnReceiveTranCompleteListener mOnReceiveTranCompleteListener;
    public OnReceiveTranErrorListener mOnReceiveTranErrorListener;
    public OnReceiveTranWarningListener mOnReceiveTranWarningListener;
    public OnRequestTimeOutListener mOnRequestTimeOutListener;
    public OnReceiveRealDataListener mOnReceiveRealDataListener;
    public OnReceiveRealCompleteListener mOnReceiveRealCompleteListener;

    protected MVFormManager m_oFormMngr;
    protected IOLayout m_oIOLayout;
    /**
     * Procs in creation order. setXmlInfo gives each proc an index equal to its position here, and
     * every index-based accessor relies on that.
     */
    protected List<MVTranDataProc> m_oTranDPList;
    protected List<MVRealDataProc> m_oRealDPList;
    /**
     * Copied into a proc through setNoAck just before each request. It starts at 1 and only
     * setNoAck changes it.
     */
    private int m_NoAck = 1;
    
    /**
     * Keyed by each proc's m_szTranID. A map stays null until the first proc of its kind is
     * registered, so it is still null before setXmlInfo runs or when the layout has no matching
     * codes.
     */
    protected Map<String,MVTranDataProc> m_oTranDPMap;
    protected Map<String,MVRealDataProc> m_oRealDPMap;
    
    /**
     * While true, RequestData records the code in m_oLockedTranList instead of sending it, keeping
     * each code once.
     */
    protected boolean m_isLock = false;
    protected List<String> m_oLockedTranList;


    // last proc found by getBlockProc, reused when the same TR is asked again
    protected BaseDataProc lastAccessBaseDataProc = null;
    
    
	/**
	 * Only the lists are created here. The maps wait for the first registration, and procs come
	 * only from setXmlInfo.
	 */
	public MVDataManager(MVFormManager formMngr) {
		
		m_oFormMngr = formMngr;
		m_oIOLayout = new IOLayout();
		
		m_oTranDPList = new ArrayList<MVTranDataProc>();
		m_oRealDPList = new ArrayList<MVRealDataProc>();
		m_oLockedTranList = new ArrayList<String>();
	}
	
	/**
	 * Tears the manager down. It clears pending requests first, then closes the layout and every
	 * proc, then drops the lists and maps. Since the lists end up null, nothing else should be
	 * called afterwards.
	 */
	public void close() {
		
		// This must run before the lists are nulled, because clearAllRequest walks both lists.
		clearAllRequest();
		
		
		if(m_oIOLayout != null) {
			m_oIOLayout.close();
			m_oIOLayout = null;
		}
		
		if(m_oTranDPList != null) {
			for(int i=0; i<m_oTranDPList.size(); i++) {
				MVTranDataProc dproc = m_oTranDPList.get(i);
				dproc.close();
			}
			
			m_oTranDPList.clear();
			m_oTranDPList = null;
		}
		if(m_oTranDPMap != null) {
			m_oTranDPMap.clear();
			m_oTranDPMap = null;
		}
		
		if(m_oRealDPList != null) {
			for(int i=0; i<m_oRealDPList.size(); i++) {
				MVRealDataProc dproc = m_oRealDPList.get(i);
				dproc.close();
			}
			
			m_oRealDPList.clear();
			m_oRealDPList = null;
		}
		if(m_oRealDPMap != null) {
			m_oRealDPMap.clear();
			m_oRealDPMap = null;
		}
		
		
		
		m_oFormMngr = null;
	}
	
	public void setLock(boolean isLock) {
		m_isLock = isLock;
	}
	
	/**
	 * Replays every queued code through RequestData. Call setLock(false) first. If the lock is
	 * still set, RequestData finds each code already queued and returns -1, so nothing is sent and
	 * the codes are simply dropped by the clear.
	 */
	public void releaseLockedRequest() {
		for(int i=0; i<m_oLockedTranList.size(); i++)
			RequestData(m_oLockedTranList.get(i));
		
		// The list is cleared only after the loop, because removing entries during it would shift
		// the indices and skip codes.
		m_oLockedTranList.clear();
	}
	
	/**
	 * Creates the map on first use. A duplicate key replaces the earlier proc in the map, but the
	 * list still holds both.
	 */
	public void setMVTranDataProcMap(String key, MVTranDataProc value) {
		if(m_oTranDPMap == null) {
			m_oTranDPMap = new HashMap<String, MVTranDataProc>();
		}
		
		m_oTranDPMap.put(key, value);
	}
	
	public void setMVRealDataProcMap(String key, MVRealDataProc value) {
		if(m_oRealDPMap == null) {
			m_oRealDPMap = new HashMap<String, MVRealDataProc>();
		}
		
		m_oRealDPMap.put(key, value);
	}
	
	public MVFormManager getFormMngr() {
		return m_oFormMngr;
	}
	public MVRealDataProc createRealDataProc() {
		return new MVRealDataProc(this);
	}
	
	public MVTranDataProc createTranDataProc() {
		return new MVTranDataProc(this);
	}
	
	/**
	 * Two passes over the XML. TRIO_INFO fills the layout, using screen version "0" when there is
	 * no form manager. Then each TRID_INFO child's trcode is looked up in that layout. Codes the
	 * layout does not know are skipped. Each known code becomes a real-time proc or a request
	 * proc, chosen by bRealMode.
	 */
	public void setXmlInfo(TBXML oTBXml, TBXML.TBXMLElement rootEl) {
		
		TBXML.TBXMLElement oXMLE = oTBXml.childElement("TRIO_INFO", rootEl);
		// With no TRIO_INFO no proc is created, so both maps stay null.
		if(oXMLE == null) return;
		
		String scVer = (m_oFormMngr == null) ? "0" : m_oFormMngr.getScreenVer();
		
		m_oIOLayout.setXmlInfo(oTBXml, oXMLE, scVer);
		
		oXMLE = oTBXml.childElement("TRID_INFO", rootEl);
		if(oXMLE == null) return;
		
		oXMLE = oXMLE.firstChild;
		while(oXMLE != null) {
			TranInfo tranInfo;
			String trCode = oTBXml.valueOfAttributeForElement("trcode", oXMLE);
			
			tranInfo = m_oIOLayout.getTranInfoMap(trCode);
			if(tranInfo == null) {
				oXMLE = oXMLE.nextSibling;
				continue;
			}
			
			if(m_oFormMngr != null) {
				String screenNo = m_oFormMngr.getScreenNo();
				tranInfo.setScreenNo(screenNo);
			}
			
			// Both branches use the same order. Index, tran info, block info, XML attributes, then
			// InitData, after which the proc is added to the list and the map.
			if(tranInfo.bRealMode == true) {
				
				MVRealDataProc value = createRealDataProc();
				// The index is taken from the size before the add, so it equals the proc's
				// position. The first real proc gets 0, the next 1.
				value.setIndex(m_oRealDPList.size());
				value.setTranInfo(tranInfo);
				value.setBlockInfo();
				value.setXmlInfo(oTBXml, oXMLE);
				value.InitData();
				m_oRealDPList.add(value);
				
				setMVRealDataProcMap(value.m_szTranID, value);
				
			} else {
				
				MVTranDataProc value = createTranDataProc();
				value.setIndex(m_oTranDPList.size());
				value.setTranInfo(tranInfo);
				value.setBlockInfo();
				value.setXmlInfo(oTBXml, oXMLE);
				value.InitData();
				m_oTranDPList.add(value);
				
				setMVTranDataProcMap(value.m_szTranID, value);
			}
			
			oXMLE = oXMLE.nextSibling;
		}
	
		// parsing macro
		for ( MVRealDataProc realProc : m_oRealDPList ) {
			// Runs after the loop so every proc of both kinds is already indexed and mapped. That
			// way a macro naming any transaction can resolve through getIndexFromName.
			realProc.parseMacro(this);
		}
		
	}
	
	/**
	 * Returns "" when procIndex is past the end of the list, or when the block or the field index
	 * is not found. The other index-based methods below check in the same way.
	 */
	public String getFieldData(boolean isRealProc, int row, int procIndex, int blockIndex,
								int fieldIndex) {
		
		MVBlockDataProc blkProc = null;
		
		
		if(isRealProc == false) {
			if(procIndex >= m_oTranDPList.size()) return "";
			
			blkProc = m_oTranDPList.get(procIndex).getMVBlockDataProc(blockIndex);
		}
		else {
			if(procIndex >= m_oRealDPList.size()) return "";
			
			blkProc = m_oRealDPList.get(procIndex).getMVBlockDataProc(blockIndex);
		}
		
		if(blkProc != null) {
			FieldInfo fInfo = blkProc.getBlockInfo().getFieldInfo(fieldIndex);
			if(fInfo != null){			
				return blkProc.getFieldData(fInfo, row);
			}			
		}
		
		return "";
	}
	
	/**
	 * Same lookup as getFieldData, but every miss yields 0 instead of "".
	 */
	public double getFieldDoubleData(boolean isRealProc, int row, int procIndex, int blockIndex,
			int fieldIndex) {
		
		MVBlockDataProc blkProc = null;
		
		if(isRealProc == false) {
			if( procIndex >= m_oTranDPList.size() ) return 0;
			
			blkProc = m_oTranDPList.get(procIndex).getMVBlockDataProc(blockIndex);
		}
		else {
			if( procIndex >= m_oRealDPList.size() ) return 0;
			
			blkProc = m_oRealDPList.get(procIndex).getMVBlockDataProc(blockIndex);
		}
		
		if(blkProc != null) {
			FieldInfo fInfo = blkProc.getBlockInfo().getFieldInfo(fieldIndex);
			if(fInfo != null){			
				return blkProc.getFieldDoubleData(fInfo, row);
			}			
		}
		
		return 0;
	}

	
	
	/**
	 * The flag is written onto the block's FieldInfo, which is shared by all rows, so it affects
	 * every row. The row argument plays no part.
	 */
	public void setFieldDataFlagInfo(boolean isRealProc, int row, int procIndex, int blockIndex,
			int fieldIndex, int nFieldFlag) {

		MVBlockDataProc blkProc = null;
		
		if (isRealProc == false) {
			if (procIndex >= m_oTranDPList.size())
				return;
			blkProc = m_oTranDPList.get(procIndex).getMVBlockDataProc(
					blockIndex);
		} else {
			if (procIndex >= m_oRealDPList.size())
				return;
			blkProc = m_oRealDPList.get(procIndex).getMVBlockDataProc(
					blockIndex);
		}
		if(blkProc != null) {
			FieldInfo fInfo = blkProc.getBlockInfo().getFieldInfo(fieldIndex);
			if(fInfo != null){			
				fInfo.nFieldFlag = nFieldFlag;
			}			
		}
	}

	
	public void setFieldData(boolean isRealProc, int row, int procIndex, int blockIndex,
								int fieldIndex, String data) {
		
		MVBlockDataProc blkProc = null;
		
		if(isRealProc == false) {
			if(procIndex >= m_oTranDPList.size()) return;
			
			blkProc = m_oTranDPList.get(procIndex).getMVBlockDataProc(blockIndex);
		}
		else {
			if(procIndex >= m_oRealDPList.size()) return;
			
			blkProc = m_oRealDPList.get(procIndex).getMVBlockDataProc(blockIndex);
		}
		
		if(blkProc != null) {
			FieldInfo fInfo = blkProc.getBlockInfo().getFieldInfo(fieldIndex);
			if(fInfo != null){			
				blkProc.setFieldData(fInfo, row, data);
			}			
		}
	}

	/**
	 * Fills fieldData through the block proc and reports success. Any exception, such as a bad
	 * index or a missing block or field, is turned into false instead of an exception.
	 */
	public boolean getFieldData(boolean isRealProc, int row, int procIndex, int blockIndex,
			int fieldIndex, FieldData fieldData) {
		
		MVBlockDataProc blkProc = null;
		
		try {
			if(isRealProc == false) {
				blkProc = m_oTranDPList.get(procIndex).getMVBlockDataProc(blockIndex);
			}
			else {
				blkProc = m_oRealDPList.get(procIndex).getMVBlockDataProc(blockIndex);
			}
			FieldInfo fInfo = blkProc.getBlockInfo().getFieldInfo(fieldIndex);
			
			return blkProc.getFieldDataAndAttr(fInfo, row, fieldData);
		} catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * Looks only at request procs. Returns null when procIndex is at or past the list size.
	 */
	public MVBlockDataProc getTranBlockProc(int procIndex, int blockIndex) {
		if(m_oTranDPList.size() <= procIndex) return null;
		
		return m_oTranDPList.get(procIndex).getMVBlockDataProc(blockIndex);
	}
	
	public void setCertType(int gubunCode, String trcode) {
		
		MVTranDataProc dproc = m_oTranDPMap.get(trcode);
		if(dproc != null) {
			dproc.m_oInfoReq.setCertify(gubunCode);
		}	
	}
	
	public String getErrMsgCode(String trcode) {
		MVTranDataProc dproc = m_oTranDPMap.get(trcode);
		if(dproc != null) {
			return dproc.getDataMsgCode();
		}
		return "";
	}
	
	public String getErrMsgText(String trcode) {
		MVTranDataProc dproc = m_oTranDPMap.get(trcode);
		if(dproc != null) {
			return dproc.getDataMsgText();
		}
		return "";
	}
	
	/**
	 * Unlike RequestData, this ignores the lock flag and sends at once. A non-negative result
	 * raises the form's request count.
	 */
	public int RequestDataWithParam(String trcode, Object userParam)
    {
        MVTranDataProc oDataProc = m_oTranDPMap.get(trcode);
        if(oDataProc == null) 
        	return -1;

        oDataProc.setNoAck(m_NoAck);
        int isRet = oDataProc.requestDataWithParam(userParam);
        
        if(isRet >= 0 && m_oFormMngr != null) {
            m_oFormMngr.setTranReqCount( m_oFormMngr.getTranReqCount() + 1 );
        }

        return isRet;
    }
	
	/**
	 * Returns -1 when no request proc is mapped, when the code is unknown, or when the lock queues
	 * the code. A sent request raises the form's request count, and onDataRelease lowers it again.
	 */
	public int RequestData(String trcode) {
		
		if(m_oTranDPMap == null) return (-1);
		
		MVTranDataProc dproc = m_oTranDPMap.get(trcode);
		if(dproc == null) return (-1);
		
		// Set before the lock check. releaseLockedRequest goes back through this method, so a
		// replayed request picks up the current value again.
		dproc.setNoAck(m_NoAck);
		
		// Example: while locked, RequestData("A") twice and then RequestData("B") leaves the queue
		// as [A, B]. Each of the three calls returns -1.
		if(m_isLock) {
			for(int i=0; i<m_oLockedTranList.size(); i++)
				if(trcode.equals(m_oLockedTranList.get(i))) return -1;
			
			m_oLockedTranList.add(trcode);
			return -1;
		}
		int ret = dproc.requestData();
		if(ret >= 0) {
			if( m_oFormMngr != null ) {
	            m_oFormMngr.setTranReqCount( m_oFormMngr.getTranReqCount() + 1 );
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Passes the next-page request to the proc. Returns -1 for an unknown code and does not touch
	 * the request count.
	 */
	public int requestNextData(String trcode) {
		MVTranDataProc dproc = m_oTranDPMap.get(trcode);
		if(dproc == null) return (-1);
		
		return dproc.requestNextData();
	}

	
	/**
	 * Does nothing for a null code, a missing map or an unknown code.
	 */
	public void requestRealData(String trcode) {
		
		if(trcode == null) return;
		
		if(m_oRealDPMap == null) return;
		
		MVRealDataProc rproc = m_oRealDPMap.get(trcode);
		if(rproc == null) return;
		
		rproc.requestRealData();
	}
	
	public void cancelRealData(String trcode) {
		
		if(m_oRealDPMap == null) return;
		
		MVRealDataProc rproc = m_oRealDPMap.get(trcode);
		if(rproc == null) return;
		
		rproc.cancelRealData();
	}
	
	/**
	 * procIndex must lie between 0 and size minus 1. Out-of-range values and a missing block
	 * return quietly without linking anything.
	 */
	public void connectToControl(boolean isRealProc, int procIndex, int blockIndex, ICtlBase oCtl) {
		
		MVBlockDataProc mvBlock = null;
		
		if(isRealProc == false) {
			if(procIndex < 0 ||  m_oTranDPList.size() <= procIndex) return;
			
			mvBlock = m_oTranDPList.get(procIndex).getMVBlockDataProc(blockIndex);
		}
		else {
			if(procIndex < 0 || m_oRealDPList.size() <= procIndex) return;
			
			mvBlock = m_oRealDPList.get(procIndex).getMVBlockDataProc(blockIndex);
		}
		

		if(mvBlock != null) mvBlock.addConnCtl(oCtl);
	}	

	
	public void disconnectToControl(boolean isRealProc, int procIndex, int blockIndex, ICtlBase oCtl) {
		
		MVBlockDataProc mvBlock = null;
		
		if(isRealProc == false) {
			if(procIndex < 0 ||  m_oTranDPList.size() <= procIndex) return;
			
			mvBlock = m_oTranDPList.get(procIndex).getMVBlockDataProc(blockIndex);
		}
		else {
			if(procIndex < 0 || m_oRealDPList.size() <= procIndex) return;
			
			mvBlock = m_oRealDPList.get(procIndex).getMVBlockDataProc(blockIndex);
		}
		
		if(mvBlock != null) mvBlock.removeConnCtl(oCtl);
	}

	/**
	 * Unlinks the control from every block of every proc of both kinds. Use this when the
	 * control's proc and block are not known.
	 */
	public void disconnectToControl(ICtlBase oCtl) {
		
		// TR 리스트
		for(int i=0; i <  m_oTranDPList.size(); i++) {
			List<MVBlockDataProc> oBProList = m_oTranDPList.get(i).getMVBlockDataProcList();
			// TR의 Block 리스트 
			for(int j=0; j < oBProList.size(); j++ ) {
				MVBlockDataProc mvBlock = oBProList.get(j);
				if(mvBlock != null) {
					mvBlock.removeConnCtl(oCtl);
				}
			}
		}
		
		//Real 리스트
		for(int i=0; i <  m_oRealDPList.size(); i++) {
			List<MVBlockDataProc> oBProList = m_oRealDPList.get(i).getMVBlockDataProcList();
			//Real의 Block 리스트
			for(int j=0; j < oBProList.size(); j++) {
				MVBlockDataProc mvBlock = oBProList.get(j);
				if(mvBlock != null) {
					mvBlock.removeConnCtl(oCtl);
				}
			}
		}
		
	}
	
	/**
	 * Looks up a real-time proc by transaction id. Returns null when the id is unknown.
	 */
	public MVRealDataProc getMVRealDataProcObject( String szTranID ) {
	
		return m_oRealDPMap.get( szTranID ); 
	}

	/**
	 * Returns null when index is at or past the end of the real-time list.
	 */
	public MVRealDataProc getMVRealDataProcObjectAt(int index) {
		if(m_oRealDPList.size() <= index) return null;
		
		return m_oRealDPList.get(index);  
	}
	
	//Block DataProc Object 반환 함수
	public MVBlockDataProc getBlockProc(boolean isRealProc, String szTranID, String szBlockName) {
	
		BaseDataProc baseProc = null;
		MVBlockDataProc blockProc = null;

		try {
			// The cache matches on transaction id alone, whatever isRealProc says. If a request
			// proc and a real-time proc share an id, the one fetched last is returned for either
			// flag.
			if(lastAccessBaseDataProc != null && lastAccessBaseDataProc.m_szTranID != null && lastAccessBaseDataProc.m_szTranID.equals(szTranID)) {
				baseProc = lastAccessBaseDataProc;
			} else {
				if(!isRealProc)	{
					if(m_oTranDPMap != null)
						baseProc = m_oTranDPMap.get(szTranID);
				}
				else {
					if(m_oRealDPMap != null)
						baseProc = m_oRealDPMap.get(szTranID);
				}
			}
			
			// The cache is overwritten even with null, so a miss makes the next call go back to
			// the maps.
			lastAccessBaseDataProc = baseProc;
			if(baseProc == null) return null;
			
			blockProc = baseProc.getMVBlockDataProcMap(szBlockName);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		return blockProc; 
	}
	

	/**
	 * Bypasses and leaves alone the lastAccessBaseDataProc cache. Returns null when the map of the
	 * chosen kind does not exist yet.
	 */
	public BaseDataProc getTranProc(boolean isRealProc, String szTranID) {
		BaseDataProc baseProc = null;
		
		if(!isRealProc) {
			if(m_oTranDPMap != null) baseProc = m_oTranDPMap.get(szTranID);
		}
		else {
			if(m_oRealDPMap != null) baseProc =  m_oRealDPMap.get(szTranID);
		}
		
		return baseProc;
	}
	
	
	//실시간 리퀘스트 삭제 
	public void clearRealRequest() {
		// Clears the pending state of real-time procs only. Request procs and the lock queue are
		// left as they are.
		if(m_oRealDPList != null) {
			for(int i=0; i<m_oRealDPList.size(); i++) {
				MVRealDataProc dproc = m_oRealDPList.get(i);
				dproc.clearRequest();
			}
		}
	}
	
	// 모든 리퀘스트 삭제 
	public void clearAllRequest() {
		
		// Emptying the queue here means a later releaseLockedRequest replays nothing that was
		// queued before.
		m_oLockedTranList.clear();
		
		if(m_oTranDPList != null) {
			for(int i=0; i<m_oTranDPList.size(); i++) {
				MVTranDataProc dproc = m_oTranDPList.get(i);
				dproc.clearRequest();
			}
		}
		
		if(m_oRealDPList != null) {
			for(int i=0; i<m_oRealDPList.size(); i++) {
				MVRealDataProc dproc = m_oRealDPList.get(i);
				dproc.clearRequest();
			}
		}
		
	}
	
	public void clearAllContents() {
		
		// Empties the input and output of every proc. Request procs get ClearOutputData(false),
		// while real-time procs use their own clearOutputData.
		if(m_oTranDPList != null) {
			for(int i=0; i<m_oTranDPList.size(); i++) {
				MVTranDataProc dproc = m_oTranDPList.get(i);
				dproc.clearInputData();
				dproc.ClearOutputData(false);
			}
		}

		if(m_oRealDPList != null) {
			for(int i=0; i<m_oRealDPList.size(); i++) {
				MVRealDataProc dproc = m_oRealDPList.get(i);
				dproc.clearInputData();
				dproc.clearOutputData();
			}
		}
		
	}
	
	// "tran.block.field" -> packed proc/block/field index (real procs offset by 500)
	public long getIndexFromName(String szName) {
		
		// The name is split on literal dots. It needs at least three parts, and parts after the
		// third are ignored. Every failed lookup returns 0.
		String[] aName = szName.split("\\.");
		if(aName.length < 3)
			return 0;
		
		BaseDataProc pProc = null;
		boolean isRealProc = false;
		
		// The real-time map is checked first, so a name found in both maps resolves to the
		// real-time proc.
		pProc = m_oRealDPMap.get(aName[0]);
		if(pProc != null)
			isRealProc = true;
		else
			pProc = m_oTranDPMap.get(aName[0]);
		
		if(pProc == null) {
			return 0;
		}
		
		int nProcIndex = pProc.getIndex();
		MVBlockDataProc pBlockProc = pProc.getMVBlockDataProcMap(aName[1]);
		if(pBlockProc == null) return 0;
		int nBlockIndex = pBlockProc.getBlockInfo().getIndex();
		FieldInfo fInfo = pBlockProc.getBlockInfo().getFieldInfo(aName[2]);
		if(fInfo == null) return 0; 
		int nFieldIndex = fInfo.nIndex; 

		if(isRealProc)
			nProcIndex += 500;
		// Worked example: real-time proc index 2, block 1, field 3 gives 502 << 32 | 1 << 16 | 3 =
		// 2156073648131. This packing keeps block and field apart only while each index stays
		// below 65536.
		long nRet = ((long)nProcIndex << 16 | nBlockIndex) << 16 | nFieldIndex;
		return nRet;
	}
	
	//smartmacro
	@Override
	public long smartMacroParseNumber(String szName) {
		// Just delegates to getIndexFromName, so an unresolved name reaches the macro as 0.
		return getIndexFromName(szName);
	}
	
	/**
	 * Any nonzero accountId selects real-time procs, and 0 selects request procs. When the block
	 * or field is missing, the form manager shows an alert if present, and "" is returned.
	 */
	public String getDataValue(int accountId, String trcode, String blockName, String fieldName, int row) {
		boolean isRealMode = false;
		
		if(accountId != 0)
			isRealMode =  true;
		
		MVBlockDataProc dpProc = getBlockProc(isRealMode, trcode, blockName);
		FieldInfo fInofo;

		if(dpProc != null) {
				fInofo = dpProc.getBlockInfo().getFieldInfo(fieldName);		
				if(fInofo != null){
					return dpProc.getFieldData(fInofo, row);
				} else {
					if( m_oFormMngr != null )
						m_oFormMngr.showAlert("DataError", String.format("getDataValue : can't search for %s, %s, %s", trcode, blockName, fieldName));
					return "";	
				}
		}
		else {
			if( m_oFormMngr != null )
				m_oFormMngr.showAlert("DataError", String.format("getDataValue : can't search for %s, %s, %s", trcode, blockName, fieldName));
			return "";
		}

	}
	
	/**
	 * Same lookup and alert rules as getDataValue, but returns the field's attribute, or 0 when it
	 * is not found.
	 */
	public int getDataAttr(int accountId, String trcode, String blockName, String fieldName, int row) {
		boolean isRealMode = false;
		if(accountId != 0)
			isRealMode =  true;
		
		MVBlockDataProc dpProc = getBlockProc(isRealMode, trcode, blockName);
		FieldInfo fInofo;

		if(dpProc != null) {
				fInofo = dpProc.getBlockInfo().getFieldInfo(fieldName);		
				if(fInofo != null){
					return dpProc.getFieldAttr(fInofo, row);
				} else {
					if( m_oFormMngr != null )
						m_oFormMngr.showAlert("DataError", String.format("getDataAttr : can't search for %s, %s, %s", trcode, blockName, fieldName));
					return 0;	
				}
		}
		else {
			if( m_oFormMngr != null )
				m_oFormMngr.showAlert("DataError", String.format("getDataAttr : can't search for %s, %s, %s", trcode, blockName, fieldName));
			return 0;
		}
	}

	/**
	 * Returns the block's valid row count, or 0 when the block cannot be found.
	 */
	public int getDataCount(int accountId, String trcode, String blockName) {
		boolean isRealMode = false;
		
		if(accountId != 0)
			isRealMode =  true;
		
		MVBlockDataProc dpProc = getBlockProc(isRealMode, trcode, blockName);

		if(dpProc != null) 
			return dpProc.getValidCount();
		else 
			return 0;

	}
	
	/**
	 * Uses getTranProc, so the getBlockProc cache is neither used nor changed.
	 */
	public void clearInputData(int accountId, String trcode) {
		boolean isRealMode = false;
		if(accountId != 0) isRealMode =  true;
		
		BaseDataProc dpProc = getTranProc(isRealMode, trcode);
		if(dpProc != null) {
			dpProc.clearInputData();
		}
	}
	
	
	public void clearOutputData(int accountId, String trcode) {
		boolean isRealMode = false;
		if(accountId != 0) isRealMode =  true;
		
		BaseDataProc dpProc = getTranProc(isRealMode, trcode);
		if(dpProc != null) {
			dpProc.clearOutputData();
		}
	}

	/**
	 * Reverses getIndexFromName. For example, 2156073648131 gives field 3, block 1 and proc 502,
	 * and proc 502 becomes real-time proc 2. The value always comes from row 0. An empty or
	 * unparsable value yields 0, and a parse failure is printed.
	 */
	@Override
	public double smartMacroGetNumber(long nParam) {

		int nFieldIndex = (int)(nParam & 0xFFFF);
		int nBlockIndex = (int)(nParam >> 16 & 0xFFFF);
		int nProcIndex = (int)(nParam >> 32);
		// The threshold of 500 means request procs with index 500 or more would be read as
		// real-time procs.
		boolean isRealProc = (nProcIndex >= 500 ? true : false);
		
		if(isRealProc)
			nProcIndex -= 500;
		
		try {
			String sResult = getFieldData(isRealProc, 0, nProcIndex, nBlockIndex, nFieldIndex);
			if(!sResult.equals(""))
				return Double.parseDouble(sResult);
			
		} catch(Exception e) {						
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * A null value is stored as "". A missing block or field is skipped with no alert, unlike
	 * getDataValue.
	 */
	public void setDataValue(int accountId, String trcode, String blockName, String fieldName, int row, String value) {
		boolean isRealMode = false;
		if(accountId != 0) isRealMode =  true;
		
		if(value == null) value = "";
		
		MVBlockDataProc dpProc = getBlockProc(isRealMode, trcode, blockName);
		FieldInfo fInofo;

		if(dpProc != null) {
				fInofo = dpProc.getBlockInfo().getFieldInfo(fieldName);		
				if(fInofo != null){
					dpProc.setFieldData(fInofo, row, value);
				} 
		} 
	}

	public void setDataAttr(int accountId, String trcode, String blockName, String fieldName, int row, int flag) {
		boolean isRealMode = false;
		if(accountId != 0) isRealMode =  true;
		
		MVBlockDataProc dpProc = getBlockProc(isRealMode, trcode, blockName);
		FieldInfo fInofo;

		if(dpProc != null) {
				fInofo = dpProc.getBlockInfo().getFieldInfo(fieldName);		
				if(fInofo != null){
					dpProc.setFieldAttr(fInofo, row, flag);
				} 
		} 
	}
	
	/**
	 * The attribute text is handed to setFieldAttrHexa as is. A missing block or field is ignored
	 * quietly.
	 */
	public void setDataAttrHexa(int accountId, String trcode, String blockName, String fieldName, int row, String value) {
		boolean isRealMode = false;
		if(accountId != 0) isRealMode =  true;
		
		MVBlockDataProc dpProc = getBlockProc(isRealMode, trcode, blockName);
		FieldInfo fInofo;

		if(dpProc != null) {
				fInofo = dpProc.getBlockInfo().getFieldInfo(fieldName);		
				if(fInofo != null){
					dpProc.setFieldAttrHexa(fInofo, row, value);
				} 
		} 
	}
	
	/**
	 * Same result as getErrMsgText, but it goes through getTranProc, which tolerates a map that
	 * has not been created yet.
	 */
	public String getDataMsgText(String trcode) {
		MVTranDataProc dproc = (MVTranDataProc) getTranProc(false, trcode);
		if(dproc != null) {
			return dproc.getDataMsgText();
		}
		return "";
	}
	
	public String getDataMsgCode(String trcode) {
		MVTranDataProc dproc = (MVTranDataProc) getTranProc(false, trcode);
		if(dproc != null) {
			return dproc.getDataMsgCode();
		}
		return "";
	}

	public String getDataErrorType(String trcode) {
		MVTranDataProc dproc = (MVTranDataProc) getTranProc(false, trcode);
		if(dproc != null) {
			return dproc.getDataErrorType();
		}
		return "";
	}
	
	public String getDataMsgDisplay(String trcode) {
		MVTranDataProc dproc = (MVTranDataProc) getTranProc(false, trcode);
		if(dproc != null) {
			return dproc.getDataMsgDisplay();
		}
		return "";
	}
	
	
	/**
	 * Returns false for an unknown code. Otherwise it reads the proc's m_isMoreNextData flag
	 * directly.
	 */
	public boolean isMoreNextData(String trCode) {
		MVTranDataProc dproc = (MVTranDataProc) getTranProc(false, trCode);
		if(dproc == null) 
			return false;

		return dproc.m_isMoreNextData;
	}
	
	public void setMoreNextData(boolean isMoreNextData, String trCode){
		MVTranDataProc dproc = (MVTranDataProc) getTranProc(false, trCode);
		if(dproc == null) 
			return;

		dproc.m_isMoreNextData = isMoreNextData;		
	}

	public String getRtCommand(String trCode) {
		MVTranDataProc dproc = (MVTranDataProc) getTranProc(false, trCode);
		if(dproc == null) 
			return "";

		return dproc.m_sRtCommand;
	}

	/**
	 * Only accountId 1 selects real-time procs here. For example, accountId 2 reaches the
	 * real-time proc in getDataValue but the request proc here.
	 */
	public String getDataEnable(int accountId, String trCode, String blockName, String fieldName, int row){
		
		boolean isRealMode;
		
		if ( accountId == 1 )
		{
			isRealMode = true;
		} else {
			isRealMode = false;
		}
		
		MVBlockDataProc dataProc = getBlockProc( isRealMode, trCode, blockName );
		
		if ( dataProc != null ) {
			return dataProc.getFieldEnable(fieldName, row);
		}
		
		return "";
	}

	/**
	 * The request proc is tried first. The real-time proc is used only when no request proc has
	 * this code.
	 */
	public void setDataReject(String trcode) {
		BaseDataProc dpProc = getTranProc(false, trcode);
		if(dpProc != null) {
			dpProc.setDataReject();
		} else {
			dpProc = (MVRealDataProc) getTranProc(true, trcode);
			if(dpProc != null) {
				dpProc.setDataReject();
			}
		}
	}
	
	/**
	 * The proc argument is not consulted. Each call lowers the form's request count by one,
	 * matching the increment made when a request was sent.
	 */
	public void onDataRelease(MVTranDataProc dproc) {
		if(m_oFormMngr != null) m_oFormMngr.setTranReqCount( m_oFormMngr.getTranReqCount() - 1 );
	}

	/**
	 * Uses the first byte of type, encoded in the platform default charset, as the continuation
	 * flag. type must be non-empty.
	 */
	public void setProcAttr(String trcode, String type) {
		MVTranDataProc dproc = m_oTranDPMap.get(trcode);
		if(dproc == null) return;
		
		dproc.setContFlg( type.getBytes()[0] );
		
	}
	
	/**
	 * Writes the account number into the request proc's TranInfo. Unknown codes are ignored.
	 */
	public void setAccountInfo(String trcode, String accountInfo) {
		MVTranDataProc dproc = m_oTranDPMap.get(trcode);
		if(dproc == null) return;
		
		dproc.getTranInfo().setAccNo(accountInfo);
	}
	
	/**
	 * Only accountId 1 means real-time, as in getDataEnable, and the same flag is passed on to the
	 * block proc.
	 */
	public String getDataValueAllIdx(int accountId, String trcode, String blockName, String fieldName) {
		MVBlockDataProc dpProc = getBlockProc(accountId == 1 ? true : false, trcode, blockName);
		if(dpProc != null) {
			return dpProc.getDataValueAllIdxFromName((accountId == 1 ? true : false), fieldName);
		} else {

			return "";	
		}
	}
	
	/**
	 * Takes effect on the next RequestData or RequestDataWithParam, because the value is copied
	 * into the proc at request time.
	 */
	public void setNoAck(int noAckSet) {
		m_NoAck = noAckSet;
	}
	public void setOnReceiveTranDataListener (OnReceiveTranDataListener listener) {
		mOnReceiveTranDataListener = listener;
	}
	public void setOnReceiveTranCompleteListener (OnReceiveTranCompleteListener listener) {
		mOnReceiveTranCompleteListener = listener;
	}
	public void setOnReceiveTranErrorListener (OnReceiveTranErrorListener listener) {
		mOnReceiveTranErrorListener = listener;
	}
	public void setOnReceiveTranWarningListener (OnReceiveTranWarningListener listener) {
		mOnReceiveTranWarningListener = listener;
	}
	public void setOnRequestTimeOutListener (OnRequestTimeOutListener listener) {
		mOnRequestTimeOutListener = listener;
	}
	public void setOnReceiveRealDataListener (OnReceiveRealDataListener listener) {
		mOnReceiveRealDataListener = listener;
	}
	public void setOnReceiveRealCompleteListener (OnReceiveRealCompleteListener listener) {
		mOnReceiveRealCompleteListener = listener;
	}
	/**
	 * Returns the parameter given to RequestDataWithParam as the proc reports it, or null for an
	 * unknown code.
	 */
	public Object getUserParam(String szTranID) {
		if( m_oTranDPMap.get(szTranID) == null) return null;
		
		return m_oTranDPMap.get(szTranID).getUserParam();
	}
	
	/**
	 * Any nonzero accountId selects real-time procs. A missing block or block info shows an alert,
	 * labelled getDataValue, and yields "".
	 */
	public String getBlockData(int accountId, String szTranID, String szBlockName) {
		MVBlockDataProc dpProc = getBlockProc( accountId != 0, szTranID, szBlockName);
		
		if(dpProc != null) {
			if ( dpProc.getBlockInfo() !=null) {				
					return dpProc.getBlockData();
			} else {
				if( m_oFormMngr != null )
					m_oFormMngr.showAlert("DataError", String.format("getDataValue : can't search for %s, %s", szTranID, szBlockName));
				return "";	
			}
		}
		else {
			if( m_oFormMngr != null )
				m_oFormMngr.showAlert("DataError", String.format("getDataValue : can't search for %s, %s", szTranID, szBlockName));
			return "";
		}
	}
	
	/**
	 * Returns null for every parameter.
	 */
	@Override
	public String smartMacroGetString(int nParam) {
		return null;
	}
	
	/**
	 * Returns -1 for every name.
	 */
	@Override
	public int smartMacroParseString(String szName) {
		return -1;
	}

}
