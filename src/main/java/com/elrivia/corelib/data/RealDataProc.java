/*
 * RealDataProc handles real-time data for one transaction. Registration, release and clearing are
 * sent through the static NetSessionStandAlone calls. Each received packet is split across the
 * output block processors in list order, and each BlockDataProc buffers its own slice. While a
 * timer is registered, buffers that are not yet full are held back and flushed by onTimer;
 * otherwise each slice goes at once to the connected controls through sendDataToForm. For every
 * block, the form manager and the receive listener are told on arrival, and the complete listeners
 * on each flush.
 */
package com.elrivia.corelib.data;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.data.MVBlockDataProc;
import com.lanvatix.engine.data.MVRealDataProc;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.data.RequestRealInfo;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.net.session.NetSessionStandAlone;

import java.util.ArrayList;

/**
 * 클래스 설명 : 실시간을 위한 기능 정의
 *	
 */
public class RealDataProc extends MVRealDataProc {
	
	
	/**
	 * RealDataProc
	 * @param manager
	 */
	public RealDataProc(DataManager manager) {
		super(manager);
	}

	/**
	 * BlockDataProc 생성을 위한 Hook
	 */
	@Override
	public MVBlockDataProc createBlockObject() {
		// Every output block becomes a BlockDataProc, which the casts and the sendDataToForm calls
		// in this class rely on.
		return new BlockDataProc();
	}
	
	/**
	 * 실시간 전문 등록
	 */
	@Override
	public void netRequestReal(RequestRealInfo info) {
		NetSessionStandAlone.requestReal(info);
	}
	
	/**
	 * 실시간 전문 등록 해제 
	 */
	@Override
	public void netReleaseReal(RequestRealInfo info) {
		NetSessionStandAlone.releaseReal(info);
	}
	
	/**
	 * 실시간 전문 등록 취소
	 */
	@Override
	public void netClearRealRequest() {
		NetSessionStandAlone.clearRealRequest(this);
	}
	

	/**
     * 실시간 데이터 수신 시 처리
     */
	@Override
	public void onDataReceived(RequestRealData data) {
		// Nothing is processed until transaction info is set and output block processors exist.
		if(null == m_oTranInfo) return;
		if(null == m_OutblockDPList) return;	// 뷰 미등록 시

		// currOffset marks where the current block's slice starts and nDataLen how many bytes
		// remain. For example, blocks of 40 and 60 bytes in a 100-byte packet read at offsets 0
		// and 40, with 100 and then 60 bytes remaining.
		int nDataLen	= data.getDataLength();
		int currOffset	= 0;
		byte[] baData   = data.getData();
		
		boolean flagInsBuf;
		int sendCount;
		
		for (int i = 0 ; i < m_OutblockDPList.size(); i++)
		{
			BlockDataProc proc = (BlockDataProc) m_OutblockDPList.get(i);
			
			sendCount = proc.calcPacketSize();

			flagInsBuf = proc.insertRealData(baData, currOffset, nDataLen);

			if (proc.getRealLinkCount() > 0) {
				proc.getBlockInfo().getRecordFieldSize();
				for (int ridx = 0; ridx < proc.getRealLinkCount(); ridx++) {
					MVBlockDataProc.RealAPLinkInfo linfo = proc.getRealLinkInfo(ridx);
					
					proc.getBlockInfo().getFieldInfo(linfo.sFieldName);
				}
			}

			// UI업데이트
			if(m_oFormMngr != null)
				m_oFormMngr.onReceiveRealData(m_szTranID);

			// 리스너 업데이트
			if(m_oDataMngr.mOnReceiveRealDataListener != null)
				m_oDataMngr.mOnReceiveRealDataListener.onReceiveRealData(m_szTranID);

			
			// With a timer running, a successful insert that has not filled the buffer (valid
			// count differs from buffer count) is held for onTimer. Only the offset and remaining
			// length advance.
			if( m_bRegTimer == true && flagInsBuf == true )
			{
				if( proc.getValidCount() != proc.getBufCount() )
				{
					currOffset +=sendCount;
					nDataLen -= sendCount;
					continue;
				}
				
			}
			
			// AP전송
			sendDataToForm(proc);
			
			proc.initRealBufferIndex();
			
			// When a batch that was being timed has just been sent, the timer is removed.
			if( flagInsBuf == true && m_bRegTimer == true )
			{
				deleteTimer();
			}
			
			// A failed insert means the slice did not fit. After the flush above, the same slice
			// is inserted again into the reset buffer and a timer is started so it is delivered
			// later.
			if (flagInsBuf == false) // Overflow data
			{	
				proc.insertRealData(baData, currOffset, sendCount);
				
				if( m_bRegTimer == false )
					registerTimer();
			}	
				
			currOffset +=sendCount;
			nDataLen -= sendCount;
		} // end for
		
	}
	
	
	/**
	 * 블럭 데이터를 연결된 컨트롤로 전송
	 */
	public void sendDataToForm(BlockDataProc proc){
		
		// nType is 2 and the count is the block's valid record count. bOccurs is true when bit
		// value 4 is set in the block type.
		UpdateDataInfo updateInfo = new UpdateDataInfo();
		updateInfo.nType		  = 2;
		updateInfo.nTranIndex	  = this.getIndex();
		updateInfo.nBlockIndex	  = (proc != null) ?  proc.getBlockInfo().getIndex() : 0;	
		updateInfo.nBlockSize	  = (proc != null) ? proc.getBlockInfo().getRecordMemSize() : 0; 
		updateInfo.nCount		  = (proc != null) ? proc.getValidCount() : 0;	//실시간 성공 건수
		updateInfo.bAttribute 	  = m_oTranInfo.bAttribute;
		updateInfo.bOccurs        = (proc != null && (proc.getBlockInfo().m_nBlockType & 4) != 0 ); 
			
		ArrayList<ICtlBase> alCtlList = proc.getConnCtlList();
		
		for(int i=0; i<alCtlList.size(); i++)
		{
			alCtlList.get(i).updateRealData(updateInfo);	//콘텐츠로 전송
		}
		
		// Completion is reported once per flush, after every connected control has been updated.
		if(m_oFormMngr != null)
			m_oFormMngr.onReceiveRealComplete(m_szTranID);
		
		if(m_oDataMngr.mOnReceiveRealCompleteListener != null)
			m_oDataMngr.mOnReceiveRealCompleteListener.onReceiveRealComplete(m_szTranID);
		
	}	
	
	
	@Override
	public void onTimer()
	{
		// Every output block that still holds valid records is flushed, then the timer is deleted
		// in all cases.
		for (int i = 0 ; i < m_OutblockDPList.size(); i++)
		{
			if( m_OutblockDPList.get(i).getValidCount() != 0 )
			{
				sendDataToForm(m_OutblockDPList.get(i));
				m_OutblockDPList.get(i).initRealBufferIndex();
				
			}
		}
		
		deleteTimer();
	}
	/**
	 * 실시간 전문 요청 
	 */
	@Override
	public void requestRealData() {
		super.requestRealData();
	}
	
	@Override
	public void close() {
		super.close();
	}
	
	@Override
	public void cancelRealData() {
		super.cancelRealData();
	}
	
	/**
	 * 초기화
	 */
	@Override
	public void InitData() {
		super.InitData();
	}
	
	/**
	 * XML 정보 설정
	 *  @param element TBXMLElement
	 */
	@Override
	public void setXmlInfo(TBXML tbxml, TBXML.TBXMLElement element) {
		super.setXmlInfo(tbxml, element);
	}
}
