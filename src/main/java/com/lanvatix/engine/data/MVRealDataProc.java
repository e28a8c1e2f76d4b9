package com.lanvatix.engine.data;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.baseintrf.IRealDataLink;
import com.lanvatix.engine.baseintrf.ITimerProc;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.data.RequestRealInfo;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;

import java.util.ArrayList;

/**
 * 실시간 TR 하나. 입력 블럭의 레코드들(보통 deflink 로 조회 결과의 종목 코드를 받는다)을 키로 등록하고,
 * 푸시가 오면 출력 블럭에 넣어 연결된 컨트롤과 스크립트(OnReceiveRealData/Complete)에 알린다.
 * 등록: bcCode = TR 코드, 키 길이 = 입력 블럭 레코드 크기, 키 목록 = 유효 레코드들을 이어 붙인 문자열.
 */
public class MVRealDataProc extends BaseDataProc implements IRealDataLink, ITimerProc
{
	/** 묶음 전송용 타이머가 폼 매니저에 등록되어 있는지. */
	public boolean				m_bRegTimer		= false;
	protected RequestRealInfo	m_oRegRealInfo	= null;

	public MVRealDataProc(MVDataManager oDataMngr)
	{
		super();
		m_oDataMngr = oDataMngr;
		m_oFormMngr = (oDataMngr != null) ? oDataMngr.getFormMngr() : null;
	}

	public void setTranInfo(TranInfo tranInfo)
	{
		m_oTranInfo = tranInfo;
		m_szTranCode = tranInfo.sTrCode;
		if (m_szTranID == null || m_szTranID.length() == 0)
			m_szTranID = tranInfo.sTrCode;
	}

	/** TRID_INFO 의 실시간 요소: tranid, trcode 속성과 블럭 이름별 자식(REALAP, deflink). */
	public void setXmlInfo(TBXML xml, TBXML.TBXMLElement element)
	{
		for (TBXML.TBXMLAttribute attr = element.firstAttribute; attr != null; attr = attr.next)
		{
			if (xml.isAttributeName(attr, "tranid"))
			{
				m_szTranID = xml.attributeValue(attr);
				if (m_oDataMngr != null)
					m_oDataMngr.setMVRealDataProcMap(m_szTranID, this);
			}
			else if (xml.isAttributeName(attr, "trcode"))
			{
				m_szTranCode = xml.attributeValue(attr);
			}
		}

		for (TBXML.TBXMLElement child = element.firstChild; child != null; child = child.nextSibling)
		{
			MVBlockDataProc block = m_blockDPMap.get(xml.valueOfAttributeForElement("name", child));
			if (block != null)
				block.setXmlInfo(xml, child);
		}
	}

	public void InitData()
	{
		clearInputData();
		for (MVBlockDataProc block : m_InblockDPList)
			block.DefaultMemory();
		clearOutputData();
	}

	/**
	 * 출력 블럭의 REALAP 항목을 준비한다: attrfunc 는 필드의 실시간 속성 계산(mRealAttrInfo)으로,
	 * exp 는 데이터 매니저를 콜백으로 한 수식으로 읽어 둔다.
	 */
	public void parseMacro(MVDataManager dataMngr)
	{
		for (MVBlockDataProc block : m_blockDPList)
		{
			for (int i = 0; i < block.getRealLinkCount(); i++)
			{
				MVBlockDataProc.RealAPLinkInfo link = block.getRealLinkInfo(i);
				FieldInfo field = findRealField(block, link);
				if (field == null)
					continue;

				if (link.bRealAttr && link.nFuncIndex >= 0)
					field.mRealAttrInfo = new FieldInfo.RealAttrInfo(link.nFuncIndex, parseParams(link.sFuncParam));

				if (link.sExpression != null && link.sExpression.length() > 0)
					link.m_oSmartMacro.parse(link.sExpression, dataMngr);
			}
		}
	}

	protected FieldInfo findRealField(MVBlockDataProc block, MVBlockDataProc.RealAPLinkInfo link)
	{
		FieldInfo field = null;
		if (link.sFieldName != null && link.sFieldName.length() > 0)
			field = block.getBlockInfo().getFieldInfo(link.sFieldName);
		if (field == null)
			field = block.getBlockInfo().getFieldInfo(link.nFieldIndex);
		return field;
	}

	protected static int[] parseParams(String param)
	{
		if (param == null || param.trim().length() == 0)
			return new int[0];
		String[] parts = param.split(",");
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
		{
			try
			{
				values[i] = Integer.parseInt(parts[i].trim());
			}
			catch (NumberFormatException e)
			{
				values[i] = 0;
			}
		}
		return values;
	}

	/** 입력 블럭(키)을 링크에서 다시 받아 등록한다. 이전 등록은 먼저 해제한다. 키가 없으면 등록하지 않는다. */
	public void requestRealData()
	{
		cancelRealData();
		updateLinkData(true);

		RequestRealInfo info = makeRealInfo();
		if (info == null)
			return;

		for (MVBlockDataProc block : m_OutblockDPList)
			block.initRealBufferIndex();

		m_oRegRealInfo = info;
		netRequestReal(info);
	}

	public void cancelRealData()
	{
		if (m_oRegRealInfo == null)
			return;
		RequestRealInfo info = m_oRegRealInfo;
		m_oRegRealInfo = null;
		netReleaseReal(info);
	}

	protected RequestRealInfo makeRealInfo()
	{
		StringBuilder keys = new StringBuilder();
		int keyLength = 0;
		for (MVBlockDataProc block : m_InblockDPList)
		{
			BlockInfo blockInfo = block.getBlockInfo();
			keyLength += blockInfo.getRecordFieldSize();
		}
		if (keyLength <= 0 || m_InblockDPList.isEmpty())
			return null;

		// 첫 입력 블럭의 유효 레코드마다 키 하나(여러 입력 블럭이면 같은 행끼리 이어 붙인다).
		int count = m_InblockDPList.get(0).getValidCount();
		for (int row = 0; row < count; row++)
		{
			StringBuilder key = new StringBuilder();
			for (MVBlockDataProc block : m_InblockDPList)
			{
				for (FieldInfo field : block.getBlockInfo().getFieldInfoList())
				{
					if (field.isRealAP)
						continue;
					String value = block.getFieldData(field, row);
					key.append(value);
					for (int n = value.length(); n < field.nLength + field.getAttributeLength(); n++)
						key.append(' ');
				}
			}
			if (key.toString().trim().length() > 0)
				keys.append(key);
		}
		if (keys.length() == 0)
			return null;

		RequestRealInfo info = new RequestRealInfo();
		info.setRealDataLink(this);
		info.setBcCode(m_oTranInfo.sTrCode);
		info.setKeyLength(keyLength);
		info.setKeyListData(keys.toString());
		info.setScreenNo(m_oTranInfo.getScreenNo());
		return info;
	}

	/** 세션에 실시간 등록을 보낸다. 엔진에는 세션이 없으므로 화면 라이브러리가 재정의한다. */
	public void netRequestReal(RequestRealInfo info)
	{
	}

	public void netReleaseReal(RequestRealInfo info)
	{
	}

	public void netClearRealRequest()
	{
	}

	/** 이 처리기의 모든 등록을 세션에서 지운다. */
	public void clearRequest()
	{
		netClearRealRequest();
		m_oRegRealInfo = null;
		if (m_bRegTimer)
			deleteTimer();
	}

	@Override
	public void clearOutputData()
	{
		super.clearOutputData();
	}

	@Override
	public void close()
	{
		if (m_bRegTimer)
			deleteTimer();
		m_oRegRealInfo = null;
		super.close();
	}

	/**
	 * 푸시 데이터를 출력 블럭 순서대로 레코드 크기씩 잘라 넣고, 실시간 계산 필드를 채운 뒤 컨트롤에 보낸다.
	 */
	@Override
	public void onDataReceived(RequestRealData data)
	{
		if (m_oTranInfo == null || m_OutblockDPList == null)
			return;

		byte[] bytes = data.getData();
		int offset = 0;
		int remain = data.getDataLength();
		for (MVBlockDataProc block : m_OutblockDPList)
		{
			int size = Math.min(block.getBlockInfo().getRecordFieldSize(), remain);
			if (size <= 0)
				break;
			block.setData(bytes, offset, size);
			calcRealAP(block);

			if (m_oFormMngr != null)
				m_oFormMngr.onReceiveRealData(m_szTranID);
			if (m_oDataMngr.mOnReceiveRealDataListener != null)
				m_oDataMngr.mOnReceiveRealDataListener.onReceiveRealData(m_szTranID);

			sendDataToForm(block);
			offset += size;
			remain -= size;
		}
	}

	/** 블럭의 REALAP 수식을 계산해 해당 실시간 필드(첫 레코드)에 넣는다. */
	protected void calcRealAP(MVBlockDataProc block)
	{
		for (int i = 0; i < block.getRealLinkCount(); i++)
		{
			MVBlockDataProc.RealAPLinkInfo link = block.getRealLinkInfo(i);
			if (!link.m_oSmartMacro.isParsed())
				continue;
			FieldInfo field = findRealField(block, link);
			if (field == null)
				continue;
			double value = link.m_oSmartMacro.calc();
			String text = (field.nDecimalLen > 0) ? String.format("%." + field.nDecimalLen + "f", value)
					: String.valueOf((long)value);
			block.setFieldData(field, 0, text);
		}
	}

	/** 블럭 데이터를 연결된 컨트롤에 보내고 OnReceiveRealComplete 를 알린다. */
	public void sendDataToForm(MVBlockDataProc block)
	{
		if (block == null)
			return;

		UpdateDataInfo updateInfo = new UpdateDataInfo();
		updateInfo.nType = 2;
		updateInfo.nTranIndex = getIndex();
		updateInfo.nBlockIndex = block.getBlockInfo().getIndex();
		updateInfo.nBlockSize = block.getBlockInfo().getRecordMemSize();
		updateInfo.nCount = block.getValidCount();
		updateInfo.byteData = block.getData();
		updateInfo.bAttribute = m_oTranInfo.bAttribute;
		updateInfo.bOccurs = (block.getBlockInfo().m_nBlockType & 4) != 0;

		ArrayList<ICtlBase> ctlList = block.getConnCtlList();
		for (int i = 0; i < ctlList.size(); i++)
			ctlList.get(i).updateRealData(updateInfo);

		if (m_oFormMngr != null)
			m_oFormMngr.onReceiveRealComplete(m_szTranID);
		if (m_oDataMngr.mOnReceiveRealCompleteListener != null)
			m_oDataMngr.mOnReceiveRealCompleteListener.onReceiveRealComplete(m_szTranID);
	}

	/** 쌓인 실시간 데이터를 한꺼번에 보낸다(폼 매니저의 1초 타이머). */
	@Override
	public void onTimer()
	{
		for (MVBlockDataProc block : m_OutblockDPList)
		{
			if (block.getValidCount() != 0)
			{
				sendDataToForm(block);
				block.initRealBufferIndex();
			}
		}
		deleteTimer();
	}

	public void registerTimer()
	{
		if (m_oFormMngr == null || m_bRegTimer)
			return;
		m_oFormMngr.addTimerProc(this);
		m_bRegTimer = true;
	}

	public void deleteTimer()
	{
		if (m_oFormMngr == null || !m_bRegTimer)
			return;
		m_oFormMngr.removeTimerProc(this);
		m_bRegTimer = false;
	}
}
