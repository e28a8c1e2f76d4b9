/*
 * Builds the TR layout table a form uses. setXmlInfo walks each child of the TRIO_INFO element as
 * one TR. readTranInfo reads that TR's attributes and then treats each of its children as a block,
 * and readFieldInfo turns each block child into a FieldInfo. Elements are read by depth only,
 * never by tag name. Each block gets its field positions from calcLayout once all its fields are
 * in, and the finished TranInfo is kept under its trimmed TR code for getTranInfoMap until close
 * empties the table.
 */
package com.lanvatix.engine.data;

import com.lanvatix.engine.parser.TBXML;

import java.util.HashMap;

/**
 * 폼의 데이터 영역 중 TRIO_INFO 에 적힌 TR 레이아웃들을 읽어 TR 코드별 TranInfo 로 가진다.
 *
 * <pre>
 * &lt;TRIO_INFO&gt;
 *   &lt;TR trcode="HXXX0001" datamode=".Tab" headtype="0" svrdest="H" version="00000001" occurslen="4"
 *       attr="0" order="0" realmode="0" blockmode="1"&gt;
 *     &lt;BLOCK name="InBlock" type="1" repeat="0" attr="0" target="OutBlock"&gt;
 *       &lt;FIELD name="code" type="0" len="6" dec="0" attr="0" fid="0" gid="0" keyenc="0" realap="0" flag="0"/&gt;
 *     &lt;/BLOCK&gt;
 *     &lt;BLOCK name="OutBlock" type="6" repeat="20"&gt; ... &lt;/BLOCK&gt;
 *   &lt;/TR&gt;
 * &lt;/TRIO_INFO&gt;
 * </pre>
 * 요소 이름은 보지 않고 단계(TR, 블럭, 필드)로만 읽는다. 블럭 type 비트: 1 입력, 2 출력, 4 배열.
 * version 이 없으면 화면 버전을 쓴다. blockmode 를 적지 않으면 1(수신 후 연결 컨트롤에 바로 전달)이다.
 */
public class IOLayout
{
	/**
	 * Keyed by trimmed TR code. A later TR with the same code replaces the earlier one, since put
	 * overwrites.
	 */
	protected HashMap<String, TranInfo>	m_mapTranInfo	= new HashMap<String, TranInfo>();

	public void setXmlInfo(TBXML xml, TBXML.TBXMLElement trioElement, String screenVer)
	{
		if (xml == null || trioElement == null)
			return;

		TBXML.TBXMLElement trElement = trioElement.firstChild;
		while (trElement != null)
		{
			TranInfo tranInfo = readTranInfo(xml, trElement, screenVer);
			// A TR without a trcode attribute, or with only blanks in it, is parsed but dropped,
			// so it can never be looked up.
			if (tranInfo.sTrCode.length() > 0)
				m_mapTranInfo.put(tranInfo.sTrCode, tranInfo);
			trElement = trElement.nextSibling;
		}
	}

	protected TranInfo readTranInfo(TBXML xml, TBXML.TBXMLElement trElement, String screenVer)
	{
		TranInfo tranInfo = new TranInfo();
		// The screen version is the default and is overwritten only when the TR carries its own
		// version attribute; a null screen version becomes the empty string.
		tranInfo.m_strVersion = (screenVer == null) ? "" : screenVer;

		for (TBXML.TBXMLAttribute attr = trElement.firstAttribute; attr != null; attr = attr.next)
		{
			if (xml.isAttributeName(attr, "trcode"))			tranInfo.sTrCode = xml.attributeValue(attr).trim();
			else if (xml.isAttributeName(attr, "datamode"))		tranInfo.m_strDataMode = xml.attributeValue(attr).trim();
			else if (xml.isAttributeName(attr, "headtype"))		tranInfo.nDataHeaderType = xml.attributeIntValue(attr);
			else if (xml.isAttributeName(attr, "svrdest"))		tranInfo.m_strSvrDest = xml.attributeValue(attr).trim();
			else if (xml.isAttributeName(attr, "version"))		tranInfo.m_strVersion = xml.attributeValue(attr).trim();
			else if (xml.isAttributeName(attr, "occurslen"))	tranInfo.m_nOccursLen = xml.attributeIntValue(attr);
			else if (xml.isAttributeName(attr, "attr"))			tranInfo.bAttribute = xml.attributeBoolValue(attr);
			else if (xml.isAttributeName(attr, "order"))		tranInfo.bOrder = xml.attributeBoolValue(attr);
			else if (xml.isAttributeName(attr, "realmode"))		tranInfo.bRealMode = xml.attributeBoolValue(attr);
			else if (xml.isAttributeName(attr, "blockmode"))	tranInfo.bBlockMode = xml.attributeBoolValue(attr);
		}

		TBXML.TBXMLElement blockElement = trElement.firstChild;
		while (blockElement != null)
		{
			// The block index is the number of blocks already added, so it matches the block's
			// position among the TR's children: the third block gets 2.
			BlockInfo block = new BlockInfo(tranInfo, tranInfo.getBlockInfoList().size());
			// Blocks inherit the TR-level attr flag, and their own attr attribute overrides it
			// because the attribute loop runs after this assignment.
			block.m_bAttribute = tranInfo.bAttribute;

			for (TBXML.TBXMLAttribute attr = blockElement.firstAttribute; attr != null; attr = attr.next)
			{
				if (xml.isAttributeName(attr, "name"))			block.m_szBlockName = xml.attributeValue(attr).trim();
				else if (xml.isAttributeName(attr, "type"))		block.m_nBlockType = xml.attributeIntValue(attr);
				else if (xml.isAttributeName(attr, "repeat"))	block.m_nRepeatCount = xml.attributeIntValue(attr);
				else if (xml.isAttributeName(attr, "attr"))		block.m_bAttribute = xml.attributeBoolValue(attr);
				else if (xml.isAttributeName(attr, "target"))	block.m_strTargetOutBlockName = xml.attributeValue(attr).trim();
			}

			TBXML.TBXMLElement fieldElement = blockElement.firstChild;
			while (fieldElement != null)
			{
				block.addFieldInfo(readFieldInfo(xml, fieldElement));
				fieldElement = fieldElement.nextSibling;
			}
			// Layout must run after the last field is added because positions are cumulative. With
			// attributes on and fields of length 6 and 8, the fields land at 0 and 7 and the
			// record field size is 16; a field added later would get no position.
			block.calcLayout();
			// Added only after m_nBlockType is set above, because addBlockInfo uses it to file the
			// block as input or output.
			tranInfo.addBlockInfo(block);

			blockElement = blockElement.nextSibling;
		}
		return tranInfo;
	}

	protected FieldInfo readFieldInfo(TBXML xml, TBXML.TBXMLElement fieldElement)
	{
		FieldInfo field = new FieldInfo();
		// Unknown attributes are ignored, and missing ones keep FieldInfo's field defaults, which
		// are all zero, false or empty.
		for (TBXML.TBXMLAttribute attr = fieldElement.firstAttribute; attr != null; attr = attr.next)
		{
			if (xml.isAttributeName(attr, "name"))			field.szFieldName = xml.attributeValue(attr).trim();
			else if (xml.isAttributeName(attr, "type"))		field.nDataType = xml.attributeIntValue(attr);
			else if (xml.isAttributeName(attr, "len"))		field.nLength = xml.attributeIntValue(attr);
			else if (xml.isAttributeName(attr, "dec"))		field.nDecimalLen = xml.attributeIntValue(attr);
			else if (xml.isAttributeName(attr, "attr"))		field.nAttr = xml.attributeIntValue(attr);
			else if (xml.isAttributeName(attr, "fid"))		field.m_nFID = xml.attributeIntValue(attr);
			else if (xml.isAttributeName(attr, "gid"))		field.m_nGID = xml.attributeIntValue(attr);
			else if (xml.isAttributeName(attr, "keyenc"))	field.m_bKeyEnc = xml.attributeBoolValue(attr);
			else if (xml.isAttributeName(attr, "realap"))	field.isRealAP = xml.attributeBoolValue(attr);
			else if (xml.isAttributeName(attr, "flag"))		field.nFieldFlag = xml.attributeIntValue(attr);
		}
		return field;
	}

	/** TR 코드의 레이아웃. 없으면 null. */
	public TranInfo getTranInfoMap(String trCode)
	{
		// A null code yields null before the map is consulted.
		if (trCode == null)
			return null;
		return m_mapTranInfo.get(trCode);
	}

	public void close()
	{
		// Only the table is emptied; TranInfo objects already handed out are not modified.
		m_mapTranInfo.clear();
	}
}
