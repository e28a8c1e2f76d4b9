package com.lanvatix.engine.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TR 레이아웃의 블럭 하나. m_nBlockType 비트: 1 입력, 2 출력, 4 배열(여러 레코드).
 * 레코드 메모리 = 일반 필드(값 + 속성 바이트) 영역 + 실시간 계산 필드 영역.
 */
public class BlockInfo
{
	public String		m_szBlockName				= "";
	public int			m_nBlockType				= 0;
	public int			m_nRepeatCount				= 0;
	public boolean		m_bAttribute				= false;
	public String		m_strTargetOutBlockName		= "";

	protected int				m_nIndex			= 0;
	protected TranInfo			m_oTranInfo			= null;
	protected int				m_nRequestCount		= -1;
	protected int				m_nRecordFieldSize	= 0;
	protected int				m_nRecordMemSize	= 0;
	protected ArrayList<FieldInfo>	m_arrFieldInfo	= new ArrayList<FieldInfo>();
	protected HashMap<String, FieldInfo>	m_mapFieldInfo	= new HashMap<String, FieldInfo>();

	public BlockInfo(TranInfo tranInfo, int index)
	{
		m_oTranInfo = tranInfo;
		m_nIndex = index;
	}

	/** 필드를 추가한다. 위치는 calcLayout 에서 정한다. */
	public void addFieldInfo(FieldInfo field)
	{
		field.nIndex = m_arrFieldInfo.size();
		m_arrFieldInfo.add(field);
		if (!m_mapFieldInfo.containsKey(field.szFieldName))
			m_mapFieldInfo.put(field.szFieldName, field);
	}

	/** 필드 위치와 레코드 크기를 계산한다: 일반 필드를 차례로 놓고, 실시간 필드는 그 뒤 영역에 차례로 놓는다. */
	public void calcLayout()
	{
		int pos = 0;
		for (FieldInfo field : m_arrFieldInfo)
		{
			if (field.isRealAP)
				continue;
			field.setAttributeLength((m_bAttribute || field.nAttr == 1) ? 1 : 0);
			field.nDataPos = pos;
			pos += field.nLength + field.getAttributeLength();
		}
		m_nRecordFieldSize = pos;

		int realPos = 0;
		for (FieldInfo field : m_arrFieldInfo)
		{
			if (!field.isRealAP)
				continue;
			field.setAttributeLength((m_bAttribute || field.nAttr == 1) ? 1 : 0);
			field.nDataPos = realPos;
			realPos += field.nLength + field.getAttributeLength();
		}
		m_nRecordMemSize = m_nRecordFieldSize + realPos;
	}

	public int getIndex()					{ return m_nIndex; }
	public TranInfo getTranInfo()			{ return m_oTranInfo; }
	public int getFieldCount()				{ return m_arrFieldInfo.size(); }
	public List<FieldInfo> getFieldInfoList()	{ return m_arrFieldInfo; }

	/** 레코드 한 건의 메모리 크기(실시간 필드 영역 포함). */
	public int getRecordMemSize()			{ return m_nRecordMemSize; }

	/** 레코드 한 건의 일반 필드 영역 크기. */
	public int getRecordFieldSize()			{ return m_nRecordFieldSize; }

	/** 요청으로 보내는 레코드 한 건의 크기. 암호화 필드는 실제 입력 길이로 보낸다. */
	public int getRecordSendSize()
	{
		int size = 0;
		for (FieldInfo field : m_arrFieldInfo)
		{
			if (field.isRealAP)
				continue;
			size += (field.getKeyEncState() ? field.nKeyEncInputLen : field.nLength) + field.getAttributeLength();
		}
		return size;
	}

	public FieldInfo getFieldInfo(int index)
	{
		if (index < 0 || index >= m_arrFieldInfo.size())
			return null;
		return m_arrFieldInfo.get(index);
	}

	public FieldInfo getFieldInfo(String name)
	{
		if (name == null)
			return null;
		return m_mapFieldInfo.get(name);
	}

	/** FID 배열 요청에서 서버에 요청할 행 수. -1 이면 정하지 않음. */
	public int getRequestCount()			{ return m_nRequestCount; }
	public void setRequestCount(int count)	{ m_nRequestCount = count; }
}
