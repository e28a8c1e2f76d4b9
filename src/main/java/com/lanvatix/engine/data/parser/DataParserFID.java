/*
 * Builds a request in a separator-delimited FID format from a procedure's input blocks, and parses
 * the matching response back into fixed-size records for its output blocks. convData2SFID writes
 * each input block's values, then the FID list requested from its target output block grouped by
 * GID, using GS or RS bytes to close or chain groups. setString and setByte grow the buffer as
 * they write. convSFID2Data reads the response in order from the current position, one
 * GS-terminated section per output block, and setConvertItem with the copy helpers pads or cuts
 * each value to its field length. The continuation key and flag are shared state: the request
 * header carries them, and parsing a multi-row response replaces them.
 */
package com.lanvatix.engine.data.parser;

import android.util.SparseArray;

import com.lanvatix.engine.data.BaseDataProc;
import com.lanvatix.engine.data.BlockInfo;
import com.lanvatix.engine.data.FieldInfo;
import com.lanvatix.engine.data.MVBlockDataProc;
import com.lanvatix.engine.data.TranInfo;
import com.lanvatix.engine.net.util.DataBuilder;

import pribevel.lib.__String;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class DataParserFID extends DataBuilder {
	
	/**
	 * Separators of the format: IS_SEC sits between a FID or GID tag and its value, FS_SEC between
	 * fields, RS_SEC between rows or GID sections, and GS_SEC closes a block group.
	 */
	public static final byte IS_SEC = (byte)0x7F;
	public static final byte RS_SEC = (byte)0x1D;
	public static final byte GS_SEC = (byte)0x1F;
	public static final byte FS_SEC = (byte)0x1E;
	public static final byte CS_SEC = (byte)0x0D;
	/**
	 * Written after a multi-row GID tag, and the first byte checked when parsing a multi-row
	 * response section.
	 */
	public static final byte DEFARRAY = (byte)0x24;
	public static final String DEFGIDSTR = "GID";
	/**
	 * Digit widths of the continuation-key length and the row count in the multi-row header.
	 */
	public static final int FIDNEXTLEN = 3;
	public static final int FIDROWCNT = 4;
	
	private BaseDataProc m_procData = null;
	/**
	 * Out-block names already closed with GS in the current conversion; getTargetBlockInfo returns
	 * null for them, so their FID list is written only once.
	 */
	private HashSet<String> m_setProcessed = new HashSet<String>();
	/**
	 * Set by the caller before building a request (values 1 to 3 select the header level and state
	 * bytes), and overwritten by getSFID2MultiOutBlock from the response.
	 */
	private byte m_nContFlag = 0;
	private String m_strContKey = "";

	public static final int BUF_INIT_SIZE = 4096;
	public static final int BUF_INC_SIZE = 1024;

	public DataParserFID(BaseDataProc procData) {
		// Starts with a 4096-byte buffer for building requests; the overridden setString and
		// setByte grow it as needed.
		super(DataParserFID.BUF_INIT_SIZE);
		m_procData = procData;
	}

	public DataParserFID(BaseDataProc procData, byte[] buffer, int size) {
		super(buffer, size);
		m_procData = procData;
	}
 
	@Override
	public void clearData() {
		super.clearData();
		// The processed-name set is nulled here, so convData2SFID, which clears that set, cannot
		// run on this instance afterwards.
		m_procData = null;
		if ( m_setProcessed != null) {
			m_setProcessed.clear();
			m_setProcessed = null;
		}
		m_strContKey = null;
	}
	
	public void setContFlag(byte flag) { m_nContFlag = flag; }
	public byte getContFlag() { return m_nContFlag; }	
	
	public void setContKey(String key) { m_strContKey = key; }
	public String getContKey () { return m_strContKey; }
	
	public boolean convData2SFID() {
		m_setProcessed.clear();
		
		// 그룹의 첫 블럭 앞에는 GS를 기록한다
		boolean fFirst = true;
		for (MVBlockDataProc proc: m_procData.getInMVBlockDataProcList()) {
			String strOutBlockName = "";
			String strProcessFlag = "";
			int nRowCount = -1;
			
			BlockInfo blockInput = proc.getBlockInfo();
			
			// The target name is either 'BLOCK:N' or 'BLOCK:N:FLAG', where N selects which GID of
			// the out block is requested and -1 means all of them; e.g. 'OutBlk:2:E' gives block
			// OutBlk, N 2 and flag E. A non-numeric N makes parseInt throw.
			String fullOutBlockName = blockInput.m_strTargetOutBlockName;
			
			int pos = fullOutBlockName.indexOf(':', 0);
			if (pos >= 0) {
				strOutBlockName = fullOutBlockName.substring(pos + 1);	  // 출력 속성 필드
				
				int pos1 = strOutBlockName.indexOf(':', 0);
				if (pos1 >= 0) {
					strProcessFlag = strOutBlockName.substring(pos1 + 1);
					strOutBlockName = strOutBlockName.substring(0, pos1);
				}
				
				nRowCount = Integer.parseInt(strOutBlockName);
				fullOutBlockName = fullOutBlockName.substring(0, pos);
			}
			
			BlockInfo blockOutput = getTargetBlockInfo(fullOutBlockName, m_procData.getTranInfo());
			// GS opens a group only after the previous section closed one, so several input blocks
			// can chain into one group through RS.
			if (fFirst) {
				setByte(GS_SEC);
			}
			
			if ((blockInput.m_nBlockType & 4) != 0) {
				getMultiInBlock2FID(blockInput, proc);
			} else {
				getSingleInBlock2FID(blockInput, proc);
			} 
			
			if (blockInput.getFieldCount() > 0)
				setByte(FS_SEC);
			
			if (blockOutput != null) {
				if ((blockOutput.m_nBlockType & 4) != 0) {
					getMultiOutBlock2FID(blockOutput, nRowCount, proc.getValidCount(), blockOutput.getRequestCount());
					blockOutput.setRequestCount(-1);
				} else {
					getSingleOutBlock2FID(blockOutput, nRowCount);
				} 
				
				// The group is closed and the out block is marked processed when all GIDs were
				// requested or the flag is E; otherwise RS leaves the group open for the next
				// input block.
				if (nRowCount == -1 || strProcessFlag.equalsIgnoreCase("E")) {
					setByte(GS_SEC);
					setOutBlockProcessed(fullOutBlockName);
					fFirst = true;
				} else {
					setByte(RS_SEC);
					fFirst = false;
				}
			} else {
				// An unknown or already processed out block writes no FID list, and the group
				// stays open.
				fFirst = false;
			}
		}
		
		// Trims the buffer to the written length, so its size equals the request length.
		resizeBuffer(getBufferPos());
		
		return true;
	}
	
	public boolean convTFID2Data() {
		return true;
	}
	
	public boolean convSFID2Data() {
		// The position must be at the start of the response body; each output block consumes its
		// section through the next GS, so the list order must match the response order.
		for (MVBlockDataProc proc: m_procData.getOutMVBlockDataProcList()) {
			if ((proc.getBlockInfo().m_nBlockType & 4) != 0)
				getSFID2MultiOutBlock(proc);
			else
				getSFID2SingleOutBlock(proc);
		}

		return true;
	}
	
	/**
	 * Writes row 0 of each field as FID, IS, value, with FS between fields and trailing whitespace
	 * removed; e.g. FIDs 10 and 11 holding 'AB  ' and '7' give 10 IS AB FS 11 IS 7.
	 */
	private void getSingleInBlock2FID(BlockInfo blockInfo, MVBlockDataProc proc) {
		boolean fFirst = true;
		for (FieldInfo field: blockInfo.getFieldInfoList()) {
			String data = proc.getFieldData(field, 0);
			data = data.replaceAll("\\s+$", "");
			if (fFirst) {
				setString(String.format("%d%c%s", 
						field.m_nFID,
						IS_SEC, 
						data
						));
			} else {
				setString(String.format("%c%d%c%s", 
						FS_SEC,
						field.m_nFID,
						IS_SEC, 
						data
						));
			}

			fFirst = false;
		}	
	}
	
	private void getSingleOutBlock2FID(BlockInfo blockInfo, int nRowCount) {
		// Groups fields by GID while vecGID keeps the order in which each GID first appears,
		// because SparseArray orders its entries by key.
		Vector<Integer> vecGID = new Vector<Integer>();
		SparseArray<Vector<FieldInfo>> gidMap = new SparseArray<Vector<FieldInfo>>();	
		
		for (FieldInfo field: blockInfo.getFieldInfoList()) {	
			int nIndex = gidMap.indexOfKey(field.m_nGID);
			if (nIndex >= 0) {
				gidMap.get(field.m_nGID).add(field);
			} else {
				Vector<FieldInfo> vec = new Vector<FieldInfo>();
				vec.add(field);
				gidMap.put(field.m_nGID, vec);
				vecGID.add(field.m_nGID);
			}
		}
		
		// 출력 블럭명은 정의 블럭이므로 GID를 출력해야한다
		
		boolean fFirst = true;

		for (int nKey : vecGID) {	
			if (gidMap.indexOfKey(nKey) < 0) 
				continue;
			
			if ((nRowCount != -1) && (nRowCount != nKey))	// 유효한 블럭 구간이 아니라면
				continue;

			String strGID = String.format("%d", nKey);
			boolean fFirst2 = true;
			for (FieldInfo field : gidMap.get(nKey)) {
				if (fFirst2) {
					// Only the first written GID omits the leading RS; when N is set, a single GID
					// passes the filter and gets no RS.
					if (fFirst || (nRowCount != -1)) {
						setString(String.format("%s%c%s", 
								DEFGIDSTR, 
								IS_SEC, 
								strGID
								));
					} else {
						setString(String.format("%c%s%c%s", 
								RS_SEC, 
								DEFGIDSTR, 
								IS_SEC, 
								strGID
								));
					}

					fFirst2 = false;
				}

				// A '*' before the FID requests the field with its attribute byte, which parsing
				// then expects as the first byte of the value.
				if (blockInfo.m_bAttribute || field.nAttr == 1) {
					setString(String.format("%c*%d", 
							FS_SEC, 
							field.m_nFID
							));
				} else {
					setString(String.format("%c%d", 
							FS_SEC, 
							field.m_nFID
							));
				}
			}

			fFirst = false;
		}
	}
	
	/**
	 * Writes each field column by column: the FID, then IS plus the trimmed value for every valid
	 * row; e.g. FID 5 with rows A and B gives 5 IS A IS B, with FS between columns.
	 */
	private void getMultiInBlock2FID(BlockInfo blockInfo, MVBlockDataProc proc) {
		boolean fFirst = true;
		
		for (FieldInfo field: blockInfo.getFieldInfoList()) {
			if (fFirst) {
				setString(String.format("%d", field.m_nFID));
			} else {
				setString(String.format("%c%d", FS_SEC, field.m_nFID));
			}
			
			for (int nIndex = 0; nIndex < proc.getValidCount(); nIndex++) {
				setByte(IS_SEC);
				String data = proc.getFieldData(field, nIndex);
				data = data.replaceAll("\\s+$", ""); // 공백 Trim.
				setString(data);
			}
			
			fFirst = false;
		}	
	}

	private void getMultiOutBlock2FID(BlockInfo blockInfo, int nRowCount, int nMyValidCount, int nServerValidCount) {
		Vector<Integer> sorted = new Vector<Integer>();
		SparseArray<Vector<FieldInfo>> gidMap = new SparseArray<Vector<FieldInfo>>();	
		
		for (FieldInfo field: blockInfo.getFieldInfoList()) {	
			int nIndex = gidMap.indexOfKey(field.m_nGID);
			if (nIndex >= 0) {
				gidMap.get(field.m_nGID).add(field);
			} else {
				Vector<FieldInfo> vec = new Vector<FieldInfo>();
				vec.add(field);
				gidMap.put(field.m_nGID, vec);
				sorted.add(field.m_nGID);
			}
		}
		
		boolean fFirst = true;
		String strContKey = m_strContKey;
		for (int nKey : sorted) {
			if (gidMap.indexOfKey(nKey) < 0) 
				continue;
			
			if ((nRowCount != -1) && (nRowCount != nKey))	// 유효한 블럭 구간이 아니라면
				continue;

			String strGID = String.format("%d", nKey);
			int nPosLen = -1;
			int nDataLen = 0;
			
			boolean fFirst2 = true;
			for (FieldInfo field : gidMap.get(nKey)) {		
				if (fFirst2) {
					String strRec;
					// Without a server count, the record count is the larger of the local valid
					// count and the block's repeat count, as four digits; e.g. 5 and 20 give 0020.
					if (nServerValidCount < 0)
						strRec = String.format("%04d", nMyValidCount > blockInfo.m_nRepeatCount ? nMyValidCount : blockInfo.m_nRepeatCount);
					else
						strRec = String.format("%04d", nServerValidCount);
	
					String strKeyLen = String.format("%03d", strContKey.length());
					byte nFlagLevel = 0x30;
					byte nFlagState = 0x40;
					
					// Flag 0 sends no key, with level 0x30 and state 0x40; flags 1, 2 and 3 keep
					// the key with the bytes below, and any other value keeps the key with the
					// flag-0 bytes.
					if (m_nContFlag == 0) {
						// 이전 연속키 있었음, 연속키데이터 없음 상태!
						strKeyLen = "000";	
						strContKey = "";
					} else {
						if (m_nContFlag == 1) { // 이전 연속키 있음, 연속키데이터 있음
							nFlagLevel = 0x31;
							nFlagState = 0x01;
						} else if (m_nContFlag == 2) { // 이전 연속키 없음, 연속키데이터 있음	
							nFlagLevel = 0x32;
							nFlagState = 0x02;
						} else if (m_nContFlag == 3) { // 체크
							nFlagLevel = 0x32;
							nFlagState = 0x03;
						}
					}

					if (fFirst || (nRowCount != -1)) {
						setString(String.format("%s%c%s%c%c", 
								DEFGIDSTR, 
								IS_SEC, 
								strGID,
								FS_SEC,									
								DEFARRAY 						 
								));						
					} else {
						setByte(RS_SEC);
						setString(String.format("%s%c%s%c%c", 
								DEFGIDSTR, 
								IS_SEC, 
								strGID,
								FS_SEC,									
								DEFARRAY 					
								));						
					}

					// Remembers where the eight zero digits of the length go, so they can be
					// patched once the FID list is written.
					nPosLen = getBufferPos();
					// 전문길이(8), 레코드수(4), 사용자권한(1), 레벨(1), 연속키혹은키위치(3), 연속키데이터(가변)					
					setString(String.format("%08d%s%c%c%s%s",
							0,  
							strRec, 
							nFlagLevel,	// level 
							nFlagState, // 상태
							strKeyLen,  // 연속길이 
							strContKey 	// 연속필드
							));	
					
					fFirst2 = false;
				}				
				
				if (blockInfo.m_bAttribute || field.nAttr == 1) {
					nDataLen += setString(String.format("%c*%d", 
							FS_SEC, 
							field.m_nFID
							));
				} else {
					nDataLen += setString(String.format("%c%d", 
							FS_SEC, 
							field.m_nFID
							));
				}
			}

			// Patches in only this GID's FID-list byte count; e.g. key ABC, flag 1 and FIDs 12 and
			// attribute 13 write the header 00000000 0020 '1' 0x01 003 ABC, then FS12 and FS*13
			// add 3 + 4 bytes, so the length becomes 00000007.
			if (nPosLen >= 0 && nDataLen > 0) {
				setStringPos(nPosLen, String.format("%08d", nDataLen), 8);
			}
			
			fFirst = false;
		}
	}
	
	// Super FID 형식 처리
	private void getSFID2SingleOutBlock(MVBlockDataProc proc) {
		BlockInfo blockInfo = proc.getBlockInfo();
		
		int nCurPos = getBufferPos();
		int nStartPos = nCurPos;
		// Finds the GS that ends this block's section; if there is none, the method returns
		// without consuming anything and proc keeps its data.
		int nEndPos = findByte(nStartPos, GS_SEC);
		if (nEndPos < 0)
			return;

		int nSrcLen = nEndPos - nStartPos;
		int nDstLen = blockInfo.getRecordMemSize();
		if (nDstLen + 1 <= 0)
			return;
		
		DataBuilder builder = new DataBuilder(nDstLen + 1);
		int nFIDEndPos = 0;
		boolean fIsAttr = false;
		
		for (FieldInfo field : blockInfo.getFieldInfoList()) {
			fIsAttr = blockInfo.m_bAttribute || field.nAttr == 1;
			// Each value runs to the next FS within the section. The last value, or any value
			// after the data runs out, spans up to GS, which is zero length once the position is
			// there, so that field gets its default fill.
			nFIDEndPos = findByte(getBufferPos(), FS_SEC, nStartPos + nSrcLen);
			if (nFIDEndPos >= 0) {
				setConvertItem(
						field, 
						builder, 
						nFIDEndPos - getBufferPos(),
						fIsAttr
						);				
				incPos();
			} else {
				setConvertItem(
						field, 
						builder, 
						(nStartPos + nSrcLen) - getBufferPos(),
						fIsAttr);		
			}
		}
		
		// Skips the GS so the next output block starts at its own section.
		incPos();
		
		// Only nDstLen bytes are copied into proc; the extra builder byte is left out.
		proc.setData(builder.getBuffer(), 0, nDstLen);			
		builder.clearData();
	}
	
	private void getSFID2MultiOutBlock(MVBlockDataProc proc) {
		BlockInfo blockInfo = proc.getBlockInfo();
		
		int nCurPos = getBufferPos();
		int nStartPos = nCurPos;
		int nEndPos = findByte(nStartPos, GS_SEC);
		if (nEndPos < 0)
			return;

		// The byte is consumed even when it is not '$', and the method then returns with proc
		// unchanged.
		if (getByte() != DEFARRAY) 
			return;
		
		getInt(8);  // (전문길이)
		int nSrcLen;
		int nRowCount = getInt(FIDROWCNT);
		getByte();  // 사용자권한
		// The byte read here sits where the request header places the state byte.
		byte nLevelByte = getByte();
		int nKeyLen = getInt(FIDNEXTLEN);
		if (nKeyLen > 0) {
			m_strContKey = getString(nKeyLen);		
		} else {
			m_strContKey = "";
		}	
		
		// The flag is rebuilt from the low two bits of this byte and stays 0 without a key; e.g.
		// byte 0x33 with key K1 gives flag 3.
		m_nContFlag = 0;
		if (!m_strContKey.equals("")) {
			if ((nLevelByte & 0x01) != 0)
				m_nContFlag |= 1;
			if ((nLevelByte & 0x02) != 0)
				m_nContFlag |= 2;
		}
		
		// The output holds the row count times the record size; the four-digit count caps rows at
		// 9999, and a count of zero copies nothing.
		nSrcLen = nRowCount * blockInfo.getRecordMemSize();
		if (nSrcLen + 1 <= 0)
			return;
		
		DataBuilder builder = new DataBuilder(nSrcLen + 1);
		int nFIDEndPos = 0;
		int nRowDataPos;
		boolean fIsAttr = false;
		
		for (int nSndCnt = 0; nSndCnt < nRowCount; nSndCnt++) {
			// A row ends at the next RS before GS, or at GS for the last row; fields missing from
			// a short row get length zero and the default fill.
			nRowDataPos = findByte(getBufferPos(), RS_SEC, nEndPos);
			if (nRowDataPos < 0) {
				nRowDataPos = nEndPos;
			}
			
			for (FieldInfo field : blockInfo.getFieldInfoList()) {
				fIsAttr = blockInfo.m_bAttribute || field.nAttr == 1;
				nFIDEndPos = findByte(getBufferPos(), FS_SEC, nRowDataPos);
				if (nFIDEndPos < 0) {
					nFIDEndPos = nRowDataPos;
				}
				
				setConvertItem(
						field, 
						builder, 
						nFIDEndPos - getBufferPos(),
						fIsAttr
						);				

				// Separators are skipped only when found, so the position does not pass the
				// section's GS before the final incPos.
				if (nFIDEndPos != nRowDataPos)
					incPos();
			}
			
			if (nRowDataPos != nEndPos)
				incPos();
		}
		incPos();
		
		proc.setData(builder.getBuffer(), 0, nSrcLen);			
		builder.clearData();
	}
	
	// util func
	private BlockInfo getTargetBlockInfo(String blockName, TranInfo tranInfo) {
		// Returns null both for unknown names and for names already in m_setProcessed, and the
		// caller treats the two cases the same.
		for (BlockInfo block : tranInfo.getBlockInfoList()) {
			if (blockName.equals(block.m_szBlockName)) {
				if (m_setProcessed.contains(blockName)) // 이미 처리된 Out Block이면 다 컷~
					return null;
				
				return block;
			}
		}
		
		return null;
	}
	
	private void setOutBlockProcessed(String blockName) {
		m_setProcessed.add(blockName);
	}
	
	/**
	 * Type 0 is text padded with spaces, type 1 is a number right-aligned with '0', and other
	 * types are binary padded with 0x00. With an attribute, the item's first byte is the
	 * attribute, the value is one byte shorter, and getAttr's result is appended, so the field
	 * takes nLength + 1 bytes. An empty item gets the fill plus the attribute for a space, 0x90.
	 */
	private void setConvertItem(FieldInfo field, DataBuilder builder, int nLen, boolean fIsAttr) {
		switch (field.nDataType) {
			case 0 :
				if (fIsAttr) {
					if (nLen > 0) {
						byte attr = getAttr(getByte());
						copyBytes(builder, nLen - 1, field.nLength);
						builder.setByte(attr);
					} else {
						builder.setBytes((byte)0x20, field.nLength);
						builder.setByte(getAttr((byte)0x20));
					}
				} else {
					if (nLen > 0) {
						copyBytes(builder, nLen, field.nLength);						
					} else {
						builder.setBytes((byte)0x20, field.nLength);
					}
				}				
				break;
			case 1 :
				if (fIsAttr) { 
					if (nLen > 0) {
						byte attr = getAttr(getByte());
						copyNumBytes(builder, nLen - 1, field.nLength);
						builder.setByte(attr);
					} else {
						builder.setBytes((byte)0x30, field.nLength);
						builder.setByte(getAttr((byte)0x20));
					}
				} else {
					if (nLen > 0) {
						copyNumBytes(builder, nLen, field.nLength);
					} else {
						builder.setBytes((byte)0x30, field.nLength);
					}
				}				
				break;
			default : 
				if (fIsAttr) {
					if (nLen > 0) {
						byte attr = getAttr(getByte());
						copyBinBytes(builder, nLen - 1, field.nLength);
						builder.setByte(attr);
					} else {
						builder.setBytes((byte)0x00, field.nLength);
						builder.setByte(getAttr((byte)0x20));
					}
				} else {
					if (nLen > 0) {
						copyBinBytes(builder, nLen, field.nLength);
					} else {
						builder.setBytes((byte)0x00, field.nLength);
					}
				}

				break;
		}
	}
	
	@Override
	public void setByte(byte value) {
		// Grows the buffer first, so separator bytes can be written past the initial 4096 bytes.
		checkIncBuffer(1);
		super.setByte(value);
	}
	
	public int setString(String str) {
		byte[] bytes = __String.tobytes(str);
		// Uses the encoded byte count when tobytes returns bytes, otherwise the char count; an
		// empty string writes nothing and returns 0, which getMultiOutBlock2FID adds to its
		// length.
		int nLen = (bytes == null) ? str.length() : bytes.length;
		if (nLen <= 0) return 0;
		
		checkIncBuffer(nLen);
		return super.setString(str, nLen);
	}

	//////////////////////////////////////////////////////////////////
	public void copyBytes(DataBuilder dst, int nSrcLen, int nDstLen) {	
		// Copies at most nDstLen bytes but always advances the source by nSrcLen, so a longer
		// value is cut on the right; e.g. AB into 5 gives AB plus three spaces, and ABCDEFG into 5
		// gives ABCDE with the source moved by 7.
		int nLen = Math.min(nSrcLen, nDstLen);
		
		dst.setBytes(super.getBuffer(), super.getBufferPos(), nLen);
		super.seek(nSrcLen, 1);		
		
		if (nDstLen > nSrcLen) {
			dst.setBytes((byte)0x20, nDstLen - nSrcLen);
		} 
	}
	
	public void copyNumBytes(DataBuilder dst, int nSrcLen, int nDstLen) {
		int nCopyLen = 0; 

		// The zero fill covers every position the copy below skips. A leading '-' is written first
		// and both lengths shrink by one, so -42 into 6 bytes becomes -00042.
		dst.setBytesNM((byte) 0x30, nDstLen);	// '0'으로 채움
		if (getByteNM() == 0x2D) {
			dst.setByte((byte) 0x2D);

			// 음수면 마이너스 부호 align 맞추기 위해 차감하여 나간다.
			super.incPos();
			nSrcLen--;
			nDstLen--;
		}

		nCopyLen = Math.min(nSrcLen, nDstLen);
		
		// A shorter value is right-aligned by seeking past the leading zeros; a longer value keeps
		// only its left nDstLen bytes.
		if (nDstLen > nSrcLen) {
			dst.seek(nDstLen - nSrcLen, 1);
			dst.setBytes(super.getBuffer(), super.getBufferPos(), nCopyLen);
		} else if (nDstLen < nSrcLen) {
			// copy 기준의 좌측 부분만 복사 남음...
			dst.setBytes(super.getBuffer(), super.getBufferPos(), nCopyLen);
		} else { // (dstlen == srclen....)
			dst.setBytes(super.getBuffer(), super.getBufferPos(), nCopyLen);
		}
		
		// The source advances by the full item length in every case.
		super.seek(nSrcLen, 1);
	}
	
	public void copyBinBytes(DataBuilder dst, int nSrcLen, int nDstLen) {
		// Follows the same cut-and-advance rule as copyBytes, but pads with 0x00 instead of
		// spaces.
		int nLen = Math.min(nSrcLen, nDstLen);
		
		dst.setBytes(super.getBuffer(), super.getBufferPos(), nLen);
		super.seek(nSrcLen, 1);		
		
		if (nDstLen > nSrcLen) {
			dst.setBytes((byte)0x00, nDstLen - nSrcLen);			
		}
	}
	
	public boolean checkIncBuffer(int nSize) {
		boolean fInc = false;

		// Grows by at least BUF_INC_SIZE, and by enough to fit nSize, when the remaining space is short.
		if (getRemainBufferSize() < nSize) {
			// E.g. with 100 bytes left, a need of 3000 grows the buffer by 2900, while a need of
			// 200 grows it by the minimum of 1024.
			incBuffer(Math.max(DataParserFID.BUF_INC_SIZE, nSize - getRemainBufferSize()));
			fInc = true;
		}

		return fInc;
	}
	
	// 공백(0x20) - 0x10
	// 플러스(0x2B) - 0x30
	// 마이너스(0x2D) - 0x20
	// 그외 - 0x00
	// 결과에는 항상 0x80 비트가 설정된다
	private byte getAttr(byte attrValue) {
		byte attr = 0;

		switch (attrValue) {
			case (byte) 0x20:
				attr = (byte) 0x10;
				break;
			case (byte) 0x2B:
				attr = (byte) 0x30;
				break;
			case (byte) 0x2D:
				attr = (byte) 0x20;
				break;
			default:
				attr = (byte) 0x00;
				break;
		}
		
		return (byte) (attr | 0x80);		
	}

}
