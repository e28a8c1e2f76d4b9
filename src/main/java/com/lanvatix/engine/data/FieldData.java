package com.lanvatix.engine.data;

/**
 * 필드 하나의 값과 속성 바이트(색/부호 속성, 사용 가능 속성).
 */
public class FieldData
{
	public String	strData			= "";
	public byte		bAttrValue		= 0;
	public byte		bAttrAbleValue	= 0;
}
