/*
 * Holds the block processors of one transaction and builds its outgoing request bytes.
 * setBlockInfo turns the block descriptions in m_oTranInfo into MVBlockDataProc objects, kept in a
 * list and in a name map. It then sorts them into input and output lists by matching names against
 * the transaction's in-block and out-block lists. updateLinkData fills input fields from blocks of
 * other transactions, reached through m_oDataMngr, or from constant defaults, and getInputData
 * serializes the input blocks in the layout named by the data mode. m_oTranInfo must be set before
 * setBlockInfo runs, and setBlockInfo must run before the input and clear methods, because only it
 * creates the input and output lists.
 */
package com.lanvatix.engine.data;

import com.lanvatix.engine.form.MVFormManager;
import com.lanvatix.engine.util.MVUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDataProc {
	public String m_szTranID;
	public String m_szTranCode;
	/**
	 * Block layout of the transaction; nothing in this class assigns it, so setBlockInfo and
	 * getInputData throw if it was never set.
	 */
	protected TranInfo m_oTranInfo;
	/**
	 * Every block processor in declaration order; the map below indexes the same objects by block
	 * name, a later duplicate name replacing the earlier map entry.
	 */
	protected List<MVBlockDataProc> m_blockDPList;
	protected Map<String, MVBlockDataProc> m_blockDPMap;
	/**
	 * Null until setBlockInfo creates it, so updateLinkData, the input builders and clearInputData
	 * need that call first.
	 */
	protected List<MVBlockDataProc> m_InblockDPList;
	protected List<MVBlockDataProc> m_OutblockDPList;
	protected MVDataManager	m_oDataMngr;
	protected MVFormManager m_oFormMngr;
	protected int m_nTranIndex;
	
	protected boolean	m_isReject;
	protected MVBlockDataProc lastAccessMVBlockDataProc;
	
	public BaseDataProc() {
		m_szTranID = "";
		m_szTranCode = "";
		m_isReject = false;
		
		lastAccessMVBlockDataProc = null;
		m_blockDPList = new ArrayList<MVBlockDataProc>();
		m_blockDPMap = new HashMap<String, MVBlockDataProc>();
	}

	/**
	 * Closes each block processor, then drops every reference; afterwards the lists are null, so
	 * any method that walks them throws NullPointerException.
	 */
	public void close()
	{
		if ( m_oTranInfo != null )
		{
			m_oTranInfo = null;
		}		
		
		if ( m_blockDPList != null )
		{
			for ( int i = 0 ; i < m_blockDPList.size() ; i++ )
			{
				m_blockDPList.get(i).close();
			}
			m_blockDPList.clear();
			m_blockDPList = null;
		}

		if ( m_blockDPMap != null )
		{
			m_blockDPMap.clear();
			m_blockDPMap = null;
		}
		
		if ( m_InblockDPList != null )
		{
			m_InblockDPList.clear();
			m_InblockDPList = null;
		}
		
		if ( m_OutblockDPList != null )
		{
			m_OutblockDPList.clear();
			m_OutblockDPList = null;
		}
		
		m_oDataMngr = null;
		m_oFormMngr = null;
	}

	/**
	 * Takes only the transaction code from the source; its blocks, tran info and index are not
	 * copied.
	 */
	public void setCopy(String szTranID, BaseDataProc tranList)
	{
		m_szTranID = szTranID;
		m_szTranCode = tranList.m_szTranCode;
	}
		
	public void setMVBlockDataProcMap(String szBlockName, MVBlockDataProc blockDataProc)
	{
		m_blockDPMap.put(szBlockName, blockDataProc);
	}

	/**
	 * Returns the cached processor when the name equals the last looked-up block name, otherwise
	 * reads the map and caches the result, even null for an unknown name; a null name bypasses the
	 * cache.
	 */
	public MVBlockDataProc getMVBlockDataProcMap(String szBlockName)
	{
		try
		{
			if( lastAccessMVBlockDataProc != null &&
					lastAccessMVBlockDataProc.m_szBlockName != null && 
					szBlockName != null && 
					lastAccessMVBlockDataProc.m_szBlockName.equals(szBlockName))
			{
				return lastAccessMVBlockDataProc;
			}
			else
			{
				lastAccessMVBlockDataProc = m_blockDPMap.get(szBlockName);
				return lastAccessMVBlockDataProc;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * An out-of-range index prints the stack trace and returns null instead of throwing.
	 */
	public MVBlockDataProc getMVBlockDataProc(int nIndex) 
	{
		try
		{
			return m_blockDPList.get(nIndex);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	public List<MVBlockDataProc> getMVBlockDataProcList() {
		return m_blockDPList;
	}
	
	public List<MVBlockDataProc> getInMVBlockDataProcList() {
		return m_InblockDPList;
	}
	
	public List<MVBlockDataProc> getOutMVBlockDataProcList() {
		return m_OutblockDPList;
	}
	
	public TranInfo	getTranInfo() { return m_oTranInfo; }
	public int getIndex() { return m_nTranIndex; }
	public void setIndex(int nIndex) { m_nTranIndex = nIndex; }
	
	/**
	 * Called once per block by setBlockInfo; a subclass can override it to supply its own
	 * processor type.
	 */
	public MVBlockDataProc createBlockObject() {
		return new MVBlockDataProc();
	}
	
	/**
	 * The full list and map are never cleared here, so a second call appends a second set of
	 * processors to every list.
	 */
	public void setBlockInfo()
	{
		if ( m_InblockDPList == null )	m_InblockDPList = new ArrayList<MVBlockDataProc>();
		if ( m_OutblockDPList == null )	m_OutblockDPList = new ArrayList<MVBlockDataProc>();
				
		int nBlockInfoCnt = m_oTranInfo.getBlockInfoList().size();
		
		for(int i = 0 ; i < nBlockInfoCnt ; i++)
		{
			MVBlockDataProc oBlockDataProc = createBlockObject();
			BlockInfo oBlockInfo = m_oTranInfo.getBlockInfoList().get(i);
			oBlockDataProc.setBlockInfo(oBlockInfo);
			m_blockDPList.add(oBlockDataProc);
			m_blockDPMap.put(oBlockDataProc.getBlockName(), oBlockDataProc);						
		}

		// Each block goes to at most one side: a name found in the in-block list wins, and only
		// otherwise is the out-block list searched; a name in neither stays only in the full list
		// and map.
		for ( int i = 0 ; i < m_blockDPList.size() ; i++ )
		{
			MVBlockDataProc oBlockDataProc = m_blockDPList.get(i);
			boolean	isSetBlock = false;
			
			if ( m_oTranInfo.getInBlockList() != null )
			{
				for ( int k = 0 ; k < m_oTranInfo.getInBlockList().size() ; k++ )
				{
					BlockInfo oBlockInfo = m_oTranInfo.getInBlockList().get(k);
					if ( oBlockDataProc.getBlockName().equals(oBlockInfo.m_szBlockName) )
					{
						m_InblockDPList.add(oBlockDataProc);
						isSetBlock = true;
						break;
					}
				}
			}
			
			if ( !isSetBlock )
			{
				for ( int k = 0 ; k < m_oTranInfo.getOutBlockList().size() ; k++ )
				{
					BlockInfo oBlockInfo = m_oTranInfo.getOutBlockList().get(k);
					if ( oBlockDataProc.getBlockName().equals(oBlockInfo.m_szBlockName) )
					{
						m_OutblockDPList.add(oBlockDataProc);
						break;
					}					
				}
			}
		}
	}

	/**
	 * Link entries with LinkIndex copy every valid record of one field from another transaction's
	 * block; entries without it write a constant default into record 0 only.
	 */
	public void updateLinkData(boolean isAllUpdate)
	{
		for ( int i = 0 ; i < m_InblockDPList.size() ; i++ )
		{
			MVBlockDataProc oBlockProc = m_InblockDPList.get(i);

			for ( int j = 0 ; j < oBlockProc.getLinkCount() ; j++ )
			{
				FieldInfo oFieldInfo = null;
				MVBlockDataProc.FieldLinkInfo oFieldLinkInfo = oBlockProc.getLinkInfo(j);
				oFieldInfo = oBlockProc.getBlockInfo().getFieldInfo(oFieldLinkInfo.nFieldIndex);
				
				if ( oFieldInfo != null )
				{
					if ( oFieldLinkInfo.LinkIndex != null )
					{
						// 트랜젝션 블럭과 링크
						MVBlockDataProc oInBlock = null;
						FieldInfo oInFieldInfo = null;
						
						// LinkIndex holds three numbers: the first two select the source block
						// through the data manager, the third is the field index in that block.
						oInBlock = m_oDataMngr.getTranBlockProc(oFieldLinkInfo.LinkIndex[0], oFieldLinkInfo.LinkIndex[1]);
						oInFieldInfo = oInBlock.getBlockInfo().getFieldInfo(oFieldLinkInfo.LinkIndex[2]);
						if ( oInFieldInfo != null )
						{
							int	nValidCnt = oInBlock.getValidCount();
							
							for ( int k = 0 ; k < nValidCnt ; k++ )
							{
								String szFieldData = oInBlock.getFieldData(oInFieldInfo, k);
								
								// Fields with flag 1 carry a leading sign in real mode, so "+123"
								// is copied as "123"; a one-character value is left untouched.
								if ( oInFieldInfo.nFieldFlag == 1 && szFieldData.length() > 1 )
								{
									if ( m_oTranInfo.bRealMode )	szFieldData = szFieldData.substring(1);		// 실시간인경우 +/- 사인 삭제
								}									
								
								oBlockProc.setFieldData(oFieldInfo, k, szFieldData);
							}
						}
					}
					else
					{
						// Constant Data
						if ( !oFieldLinkInfo.szDefaultValue.equals("") )
						{							
							// A value starting with '@' is written without the '@' only on a full
							// update, so "@ABC" becomes "ABC"; a partial update blanks the field
							// instead.
							if ( oFieldLinkInfo.szDefaultValue.charAt(0) == '@' )		// @ 표시는 필드의 의미로 사용한다
							{
								if ( isAllUpdate )
								{
									String szFieldValue = "";
									szFieldValue = oFieldLinkInfo.szDefaultValue.substring(1);
									oBlockProc.setFieldData(oFieldInfo, 0, szFieldValue);
								}
								else
								{
									oBlockProc.setFieldData(oFieldInfo, 0, "");
								}
							}
							else
							{
								oBlockProc.setFieldData(oFieldInfo, 0, oFieldLinkInfo.szDefaultValue);
							}							
						}
					}
				}
			}
		}
	}

	/**
	 * Each valid record of each input block contributes its fields in order, each trimmed of
	 * trailing spaces and followed by one tab byte.
	 */
	public byte[] getTabbedInputData()
	{
		int	nPacketLen = 0;
		
		// 전체 패킷 사이즈얻기
		for ( int i = 0 ; i < m_InblockDPList.size() ; i++ )
		{
			MVBlockDataProc	oBlockProc = m_InblockDPList.get(i);			
			// 레코드 사이즈 + 필드수(구분자포함) + 1
			nPacketLen += ( oBlockProc.getValidCount() * (oBlockProc.getBlockInfo().getRecordMemSize() + oBlockProc.getBlockInfo().getFieldCount() + 1) );
		}
		
		// The size is reserved before trimming: with a record size of 10 and 3 fields, 2 records
		// reserve 2 * (10 + 3 + 1) = 28 bytes.
		if ( nPacketLen == 0 )	return null;
		
		byte[] btInputData = new byte[nPacketLen];		
		MVUtil.memset(btInputData, 0x20, nPacketLen);
		
		int	nPutPos = 0;
		
		for ( int i = 0 ; i < m_InblockDPList.size() ; i++ )
		{
			MVBlockDataProc oBlockProc = m_InblockDPList.get(i);
			int	nRecordCount = oBlockProc.getValidCount();
			
			for ( int j = 0; j < nRecordCount ; j++ )
			{
				//각 레코드의 필드 수만큼 처리
				for ( int k = 0; k < oBlockProc.getBlockInfo().getFieldCount() ; k++ )
				{
					FieldInfo oFieldInfo = oBlockProc.getBlockInfo().getFieldInfo(k);
					byte[] btBlockData = oBlockProc.getData(); 
					// nReadLength starts on the field's last byte in record j and walks back over
					// trailing spaces, leaving nReadLen on the last non-space byte, or one before
					// nReadPos when the field is all spaces.
					int	nReadPos = (oBlockProc.getBlockInfo().getRecordMemSize() * j) + oFieldInfo.nDataPos;
					int nReadLength = nReadPos + (oFieldInfo.nLength) - 1;
					int nReadLen = nReadLength;
					
					while ( nReadLength >= nReadPos )
					{
						if ( (char)btBlockData[nReadLength] != 0x20)	break;
						
						nReadLength--;
						nReadLen--;
					}					

					if ( oFieldInfo.nDataType != 0 )		// 문자타입 아닌경우는 앞의 0을 제거한다.
					{
						byte	btSetSign = 0x00;
						
						// A leading sign is set aside and written before the digits, so "-00012"
						// is sent as "-12".
						if ( ((char)btBlockData[nReadPos] == '+') || ((char)btBlockData[nReadPos] == '-') )
						{
							btSetSign = btBlockData[nReadPos];
							nReadPos++;
						}
						int nStartPos = nReadPos;
												
						if ( (char)btBlockData[nReadPos] == '0' )
						{
							while ( nReadPos <= nReadLen )
							{
								if ( (char)btBlockData[nReadPos] != '0' )		break;

								nReadPos++;
							}
						}
						
						// Steps back one byte when the zero scan ran past the last byte or stopped
						// on a '.', so a decimal keeps one digit before the point: "000.5" becomes
						// "0.5".
						if ( nReadPos > nStartPos )
						{
							if( nReadPos > nReadLen )
							{
								nReadPos--;
							}
							else
							{
								if ( ((char)btBlockData[nReadPos] == '.') )
								{
									nReadPos--;
								}
							}							
						}

						// For an all-space numeric field nReadLen equals nReadPos - 1, the length
						// is 0, and only the tab is written.
						int nSetLength = ( nReadLen - nReadPos) + 1;
						
						if( btSetSign != 0x00 )
						{
							// + - 부호를 먼저 복사한다.
							btInputData[nPutPos++] = btSetSign;
							System.arraycopy(btBlockData, nReadPos, btInputData, nPutPos, nSetLength);
						}
						else
						{
							System.arraycopy(btBlockData, nReadPos, btInputData, nPutPos, nSetLength);
						}
						
						nPutPos += nSetLength;
						
					}
					else
					{
						// Character fields keep their leading spaces; only trailing spaces are
						// dropped.
						int nSetLength = ( nReadLen - nReadPos) + 1;
						System.arraycopy(btBlockData, nReadPos, btInputData, nPutPos, nSetLength);
						nPutPos += nSetLength;
					}
					
					// Every field, the last of a record included, ends with a tab; records get no
					// other separator.
					btInputData[nPutPos++] = 0x09;
				}
			}
		}
		
		if ( nPutPos > 0 )
		{
			// memset(0x20)으로 할당된 메모리중 실제 사용량만 리턴하기위해 새로만든다.
			byte[] btRealUseData = new byte[nPutPos];
			System.arraycopy(btInputData, 0, btRealUseData, 0, nPutPos);
			return btRealUseData;
		}
		else
		{
			return null;
		}
		
	}
	
	/**
	 * Any mode other than the three named ones falls through to the fixed-length layout.
	 */
	public byte[] getInputData()
	{
		String	szDataMode = m_oTranInfo.m_strDataMode;
		
		if ( szDataMode.equals(".Tab") )
		{
			return getTabbedInputData();
		}
		else if ( szDataMode.equals(".SFID") )
		{
			return getStringFIDInputData();
		}
		else if ( szDataMode.equals(".TFID") )
		{
			return getStructFIDInputData();
		}
				
		return getStructInputData();
	}
	
	/**
	 * Concatenates the input blocks at their send size with no separators, into a buffer
	 * pre-filled with spaces.
	 */
	public byte[] getStructInputData()
	{
		int nPacketLen = 0;
		
		for ( int i = 0 ; i < m_InblockDPList.size() ; i++ )
		{
			MVBlockDataProc	oBlockProc = m_InblockDPList.get(i);
			
			// Bit value 4 of the block type marks a multi-record block, which sends every valid
			// record; other blocks send exactly one record.
			if ( (oBlockProc.m_oBlockInfo.m_nBlockType & 4) != 0 )	// 멀티레코드일 경우	
			{
				nPacketLen += ( oBlockProc.getValidCount() * oBlockProc.getBlockInfo().getRecordSendSize() );
				
				if( m_oTranInfo.m_nOccursLen > 0 )
				{
					nPacketLen += m_oTranInfo.m_nOccursLen;	// 멀티 레코드일 경우는 레코드수의 Prefix추가
				}
			}
			else
			{
				nPacketLen += oBlockProc.getBlockInfo().getRecordSendSize(); // 전송전용길이 
			}
		}
		
		if ( nPacketLen == 0 )		return null;

		byte[] btInputData = new byte[nPacketLen];		
		MVUtil.memset(btInputData, 0x20, nPacketLen);
		
		long lPutPos = 0;
		
		for ( int i = 0 ; i < m_InblockDPList.size() ; i++ )
		{
			MVBlockDataProc oBlockProc = m_InblockDPList.get(i);
			int	nCopyLength = 0;
			
			if ( (oBlockProc.getBlockInfo().m_nBlockType & 4) != 0 )	// 멀티레코드일 경우
			{
				int	nRecordCount = oBlockProc.getValidCount();
				nCopyLength = oBlockProc.getBlockInfo().getRecordSendSize() * nRecordCount;
				
				if( m_oTranInfo.m_nOccursLen > 0 )
				{
					// The record count is zero-padded to m_nOccursLen digits, so 3 records with an
					// occurs length of 4 give the prefix "0003".
					String szRecordPrefix = String.format("%0" + (m_oTranInfo.m_nOccursLen) + "d", nRecordCount);					
					
					System.arraycopy(szRecordPrefix.getBytes(), 0, btInputData, (int)lPutPos, szRecordPrefix.length());
					
					lPutPos += szRecordPrefix.length();
				}
							
				byte[] btBlockData = oBlockProc.getData();
				// With no block data nothing is copied and the position does not advance, so later
				// blocks move up and the reserved bytes remain as trailing spaces.
				if ( btBlockData != null )
				{
					System.arraycopy(btBlockData, 0, btInputData, (int)lPutPos, nCopyLength);
				}
				else
				{
					nCopyLength = 0;
				}
			}
			else
			{
				nCopyLength = oBlockProc.getBlockInfo().getRecordSendSize();
				System.arraycopy(oBlockProc.getData(), 0, btInputData, (int)lPutPos, nCopyLength);
			}
			
			lPutPos += nCopyLength;
		}
		
		// Unlike the tabbed form, the whole pre-sized buffer is returned without trimming.
		return btInputData;
	}

	protected byte[] getStringFIDInputData()
	{
		return null;
	}

	protected byte[] getStructFIDInputData()
	{
		return null;
	}
	
	public void clearInputData()
	{
		for ( int i = 0 ; i < m_InblockDPList.size() ; i++ )
		{
			MVBlockDataProc oBlockProc = m_InblockDPList.get(i);
			oBlockProc.clearData();
		}		
	}

	/**
	 * Uses the output list built by setBlockInfo, so it throws before that call or after close.
	 */
	public void clearOutputData()
	{
		for ( int i = 0 ; i < m_OutblockDPList.size() ; i++ )
		{
			MVBlockDataProc oBlockProc = m_OutblockDPList.get(i);
			oBlockProc.clearData();
		}		
	}
	
	public void	setDataReject()
	{
		m_isReject = true;
	}
}
