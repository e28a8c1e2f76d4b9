package com.lanvatix.engine.shared.data;

/**
 * 데이터 매니저가 연결된 컨트롤에 넘기는 갱신 정보.
 * nType 1 = 입력 블럭, 2 = 출력/실시간 블럭. byteData 는 블럭 버퍼 그대로이며 레코드 크기는 nBlockSize.
 */
public class UpdateDataInfo
{
	public int		nType		= 0;
	public int		nTranIndex	= 0;
	public int		nBlockIndex	= 0;
	public int		nBlockSize	= 0;
	public int		nCount		= 0;
	public byte[]	byteData	= null;
	public boolean	bAttribute	= false;
	public boolean	bOrder		= false;
	public boolean	bOccurs		= false;
	public int		nReqType	= 0;
	public boolean	bError		= false;
	public boolean	bClear		= false;
}
