package com.lanvatix.engine.data;

/**
 * TR 레이아웃의 필드 하나.
 * nDataType: 0 문자, 1 숫자 문자, 2 short, 3 int(소수 자리 적용), 4 float, 5 double, 6 long, 9 int.
 * nDataPos 는 레코드 안의 위치(앞 필드들의 길이와 속성 바이트를 더한 값), 속성 바이트는 값 바로 뒤에 온다.
 * 실시간 계산 필드(isRealAP)는 레코드 필드 영역 뒤의 별도 영역에 놓인다.
 */
public class FieldInfo
{
	/** 실시간 속성 함수 이름(attrfunc 의 attr_<이름>(인자)). 순서가 함수 번호이다. */
	public static final String[] FUNCTIONS = {
		"Compare", "CompareTo", "FluctBit", "TimeVolume", "UnitVolume", "TrdBit", "Zero", "MakeColor", "UsePClose"
	};

	/** 실시간 속성 계산 정보: 함수 번호와 인자(같은 블럭의 필드 번호 또는 값). */
	public static class RealAttrInfo
	{
		public int		nFuncIndex	= -1;
		public int[]	nParams		= new int[0];

		public RealAttrInfo(int funcIndex, int[] params)
		{
			nFuncIndex = funcIndex;
			nParams = params;
		}
	}

	public String		szFieldName		= "";
	public int			nIndex			= 0;
	public int			nDataPos		= 0;
	public int			nLength			= 0;
	public int			nDataType		= 0;
	public int			nDecimalLen		= 0;
	public int			nAttr			= 0;
	public int			nFieldFlag		= 0;
	public boolean		isRealAP		= false;
	public int			m_nFID			= 0;
	public int			m_nGID			= 0;
	public int			nKeyEncInputLen	= 0;
	public boolean		m_bKeyEnc		= false;
	public RealAttrInfo	mRealAttrInfo	= null;

	/** 블럭 배치 때 정해지는 속성 바이트 길이(블럭 속성 또는 필드 속성이 있으면 1). */
	protected int		m_nAttrLen		= 0;

	/** 보안 키패드로 입력받아 암호화해 보내는 필드인지. */
	public boolean getKeyEncState()
	{
		return m_bKeyEnc;
	}

	public int getAttributeLength()
	{
		return m_nAttrLen;
	}

	public void setAttributeLength(int length)
	{
		m_nAttrLen = length;
	}
}
