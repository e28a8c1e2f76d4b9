/*
 * Holds one TR's layout: the transfer settings read from the form, and its blocks. addBlockInfo
 * files each block in the full list and also in either the input or the output list.
 * constructKeyEncInfo then walks the input blocks to record where each encrypted field sits in the
 * outgoing request, and exposes the result through getKeyEncValue.
 */
package com.lanvatix.engine.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TR 레이아웃 하나(TR 코드, 전송 형식, 블럭 목록).
 * m_strDataMode: ".Tab"(탭 구분), ".SFID"(문자열 FID), ".TFID"(구조체 FID), 그 밖은 고정 길이 구조체.
 */
public class TranInfo
{
	/**
	 * These are the map keys of each entry built by constructKeyEncInfo.
	 */
	public static final String KEYENC_FIELD	= "field";
	public static final String KEYENC_POS	= "pos";
	public static final String KEYENC_LEN	= "len";

	public String		sTrCode				= "";
	public int			nDataHeaderType		= 0;
	public String		m_strSvrDest		= "";
	public String		m_strDataMode		= "";
	public String		m_strVersion		= "";
	public int			m_nOccursLen		= 0;
	public boolean		bAttribute			= false;
	public boolean		bOrder				= false;
	public boolean		bRealMode			= false;
	public boolean		bBlockMode			= true;

	protected String	m_strAccNo			= "";
	protected String	m_strScreenNo		= "";
	protected ArrayList<BlockInfo>	m_arrBlockInfo		= new ArrayList<BlockInfo>();
	protected ArrayList<BlockInfo>	m_arrInBlockInfo	= new ArrayList<BlockInfo>();
	protected ArrayList<BlockInfo>	m_arrOutBlockInfo	= new ArrayList<BlockInfo>();
	protected ArrayList<HashMap<String, String>>	m_arrKeyEncValue	= new ArrayList<HashMap<String, String>>();

	public void addBlockInfo(BlockInfo block)
	{
		m_arrBlockInfo.add(block);
		// Only bit 1 makes a block an input; every other block, including type 0 or a bare array
		// type 4, goes to the output list.
		if ((block.m_nBlockType & 1) != 0)
			m_arrInBlockInfo.add(block);
		else
			m_arrOutBlockInfo.add(block);
	}

	public List<BlockInfo> getBlockInfoList()		{ return m_arrBlockInfo; }
	public List<BlockInfo> getInBlockList()			{ return m_arrInBlockInfo; }
	public List<BlockInfo> getOutBlockList()		{ return m_arrOutBlockInfo; }

	public String getAccNo()						{ return m_strAccNo; }
	public void setAccNo(String accNo)				{ m_strAccNo = (accNo == null) ? "" : accNo; }
	public String getScreenNo()						{ return m_strScreenNo; }
	public void setScreenNo(String screenNo)		{ m_strScreenNo = (screenNo == null) ? "" : screenNo; }

	/**
	 * 입력 블럭의 암호화 필드마다 {field: 이름, pos: 요청 데이터 안의 위치, len: 입력 길이} 를 만든다.
	 * 위치는 입력 블럭들의 첫 레코드를 차례로 이어 보낸다고 보고 계산한다.
	 */
	public void constructKeyEncInfo()
	{
		// Cleared first so that repeated calls do not duplicate entries.
		m_arrKeyEncValue.clear();
		int blockPos = 0;
		for (BlockInfo block : m_arrInBlockInfo)
		{
			int fieldPos = blockPos;
			for (FieldInfo field : block.getFieldInfoList())
			{
				if (field.isRealAP)
					continue;
				// An encrypted field takes its real input length instead of its layout length,
				// matching getRecordSendSize. Given field A (length 6), encrypted field B (input
				// length 4) and field C (length 2), with no attribute bytes, B is recorded at pos
				// 6 with len 4, and the next input block starts at 12.
				int length = field.getKeyEncState() ? field.nKeyEncInputLen : field.nLength;
				if (field.getKeyEncState())
				{
					HashMap<String, String> item = new HashMap<String, String>();
					item.put(KEYENC_FIELD, field.szFieldName);
					item.put(KEYENC_POS, String.valueOf(fieldPos));
					item.put(KEYENC_LEN, String.valueOf(field.nKeyEncInputLen));
					m_arrKeyEncValue.add(item);
				}
				fieldPos += length + field.getAttributeLength();
			}
			// One record per input block is assumed. This must follow calcLayout, whose attribute
			// lengths feed both sums.
			blockPos += block.getRecordSendSize();
		}
	}

	public int getKeyEncCount()
	{
		return m_arrKeyEncValue.size();
	}

	public ArrayList<HashMap<String, String>> getKeyEncValue()
	{
		return m_arrKeyEncValue;
	}
}
