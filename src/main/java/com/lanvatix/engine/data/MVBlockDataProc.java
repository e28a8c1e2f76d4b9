/*
 * Keeps one block's records in a single byte buffer and reads and writes fields in it using the
 * layout from a BlockInfo and its FieldInfo entries. setBlockInfo must come first, because nearly
 * every method dereferences m_oBlockInfo; setXmlInfo then fills the two link lists from child
 * elements. DefaultMemory, setFieldData and setFieldDataEx allocate or grow the buffer and write
 * values, while getFieldData and getFieldDoubleData decode them by nDataType. Each field's value
 * sits at recordMemSize*(m_nStartIndex+index)+nDataPos, followed by one attribute byte. That byte
 * is either read back (getFieldAttr, getFieldDataAndAttr) or computed by getRealFieldAttr from
 * other fields of the same record.
 */
package com.lanvatix.engine.data;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.util.MVUtil;

import pribevel.lib.__Hexa;
import net.meltelix.lib.__Memory;
import pribevel.lib.__String;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MVBlockDataProc {

	/**
	 * Layout source for every offset calculation; null until setBlockInfo, and methods that use it
	 * do not check for null.
	 */
	protected BlockInfo m_oBlockInfo;
	
	/**
	 * Number of bytes setFieldDataEx writes for a type 5 field, regardless of the field's own
	 * nLength.
	 */
	protected final int DOUBLE_SIZE=8;
	
	protected String m_szBlockName="";
	
	protected boolean m_bReceived=false;
	
	protected List<FieldLinkInfo> m_FieldLinkInfoList = null;
	
	protected List<RealAPLinkInfo> m_RealAPLinkInfoList = null;
	
	/**
	 * Records stored back to back, each getRecordMemSize() bytes long; within a record a field's
	 * bytes start at nDataPos and its attribute byte follows the last value byte.
	 */
	protected byte[] m_pBlockData=null;
	
	/**
	 * Number of record slots the buffer currently holds; DefaultMemory sets it, and setFieldData
	 * and setFieldDataEx raise it when writing past the end.
	 */
	protected int m_nBufCount=0;

	/**
	 * Number of records readers accept: getFieldData, getFieldDoubleData and
	 * getFieldDataAllIdxFromInfo treat an index at or above this as empty.
	 */
	protected int m_nValidCount=0;

	/**
	 * Starts at -1 and is only stored and returned here.
	 */
	protected int m_nBlockCount=-1;
	
	/**
	 * Record offset added to every data index by readers and by setFieldData, setFieldAttr and
	 * setFieldAttrHexa; initRealBufferIndex moves it so index 0 refers to the slot after the
	 * existing ones.
	 */
	protected int m_nStartIndex=0;

	/**
	 * Scratch buffer reused by every decimal-point reformatting in getFieldData and
	 * getFieldDoubleData, so two calls on the same instance share it.
	 */
	protected byte[] m_pTempData=new byte[128];
	
	/**
	 * Controls attached to this block, kept free of duplicates by identity in addConnCtl.
	 */
	protected ArrayList<ICtlBase> m_ConnCtlList = new ArrayList<ICtlBase>();
	
	public MVBlockDataProc(){
		
	}

	/**
	 * Releases the lists and buffers by nulling them; afterwards the instance must not be used
	 * again, because addConnCtl and the readers dereference these fields.
	 */
	public void close(){
		if(m_oBlockInfo!=null)
			m_oBlockInfo=null;
		if(m_FieldLinkInfoList!=null){
			m_FieldLinkInfoList.clear();
			m_FieldLinkInfoList=null;
		}
		if(m_RealAPLinkInfoList!=null){
			m_RealAPLinkInfoList.clear();
			m_RealAPLinkInfoList=null;
		}
		if(m_ConnCtlList!=null){
			m_ConnCtlList.clear();
			m_ConnCtlList=null;
		}
		
		m_pTempData=null;
		m_pBlockData=null;
	}
	
	/**
	 * Also copies the block's name, which a later setXmlInfo call overrides if the element has a
	 * "name" attribute; a null argument throws here.
	 */
	public void setBlockInfo(BlockInfo block_info){
		m_oBlockInfo=block_info;
		m_szBlockName=m_oBlockInfo.m_szBlockName;
	}
	
	public BlockInfo getBlockInfo(){
		return m_oBlockInfo;
	}
	public void setBlockName(String strBlockName){
		m_szBlockName = strBlockName;
	}
	
	public String getBlockName(){
		return m_szBlockName;
	}
	
	public int getValidCount(){
		return m_nValidCount;
	}
	
	public int getBufCount(){
		return m_nBufCount;
	}
	public void setValidCount(int nCount){
		m_nValidCount = nCount;
	}
	
	public void setBlockCount(int nCount){
		m_nBlockCount = nCount;
	}
	
	public int getBlockCount(){
		return m_nBlockCount;
	}
	/*
	 * deflink 관련 정보용 
	 */
	public class FieldLinkInfo {

		
		/**
		 * Defaults to setXmlInfo's running counter and is replaced by an explicit "idx" attribute.
		 */
		public int nFieldIndex=0;
		/**
		 * Three integers from a "deflink" value such as "1,2,3"; stays null when the attribute is
		 * missing or has fewer than three comma-separated parts.
		 */
		public int[] LinkIndex=null;
		/**
		 * Raw "defconst" attribute text, or empty when absent.
		 */
		public String szDefaultValue="";
		public FieldLinkInfo(int nIdx){
			nFieldIndex = nIdx;
		}
	}

	public void addFieldLinkInfo(FieldLinkInfo linkinfo)
	{
		if(m_FieldLinkInfoList==null)
			m_FieldLinkInfoList = new ArrayList<FieldLinkInfo>();
		m_FieldLinkInfoList.add(linkinfo);
	}
	public FieldLinkInfo getLinkInfo(int i)
	{
		// Null is returned only when no entry was ever added; an out-of-range index on an existing
		// list throws from List.get.
		if(m_FieldLinkInfoList==null) return null;
		return m_FieldLinkInfoList.get(i);
	}


	public int getLinkCount(){
		if(m_FieldLinkInfoList==null) return 0;
		return m_FieldLinkInfoList.size();
	}
	/* 
	 * 실시간 데이터의 필드 속성 관련 정보용
	 */
	public class RealAPLinkInfo {
		
		public int nFieldIndex=0;
		/**
		 * Raw "name" attribute of the REALAP element.
		 */
		public String sFieldName="";
		/**
		 * Three integers from a "fieldinfo" value, parsed the same way as FieldLinkInfo.LinkIndex.
		 */
		public int[] fieldinfo=null;
		/**
		 * "exp" attribute after the entity replacements in setXmlInfo.
		 */
		public String sExpression="";
		/**
		 * Whole "attrfunc" value, including any text before "attr_".
		 */
		public String sJsonPath="";
		/**
		 * True only when both a function name and a parenthesised parameter were found, even if
		 * the name matched nothing in FieldInfo.FUNCTIONS.
		 */
		public boolean bRealAttr=false;
		/**
		 * Position of the parsed name in FieldInfo.FUNCTIONS, or -1 when no entry matches.
		 */
		public int nFuncIndex=-1;
		public String sFuncParam=null;
		public SmartMacro m_oSmartMacro=new SmartMacro();
		
		public RealAPLinkInfo(int nIdx){
			nFieldIndex = nIdx;
		}
	}

	public void addRealAPLinkInfo(RealAPLinkInfo info)
	{
		if(m_RealAPLinkInfoList==null)
			m_RealAPLinkInfoList = new ArrayList<RealAPLinkInfo>();
		m_RealAPLinkInfoList.add(info);
	}
	public RealAPLinkInfo getRealLinkInfo(int i)
	{
		if(m_RealAPLinkInfoList==null) return null;
		return m_RealAPLinkInfoList.get(i);
	}
	public int getRealLinkCount(){
		if(m_RealAPLinkInfoList==null) return 0;
		return m_RealAPLinkInfoList.size();
	}
	
	
	public byte[] getData(){
		return m_pBlockData;
	}
	
	public int getBlockRepCount(){
		return m_oBlockInfo.m_nRepeatCount;
	}
	
	public void setReceived(boolean bRes){
		m_bReceived=bRes;
	}
	
	public boolean getReceived(){
		return m_bReceived;
	}

	/**
	 * After this call reads start past the slots already in the buffer and return nothing until
	 * m_nValidCount is raised again; for example, with m_nBufCount 5, data index 0 maps to record
	 * 5. Math.max keeps the start from going negative.
	 */
	public void initRealBufferIndex(){
		m_nStartIndex=Math.max(0, m_nBufCount);
		m_nValidCount = 0;
	}
	
	public void addConnCtl(ICtlBase ctl){
		// Comparison uses == rather than equals, so only the same object counts as a duplicate and
		// adding it again is ignored.
		for(int i=0; i<m_ConnCtlList.size(); i++){
			if(m_ConnCtlList.get(i)==ctl)
				return;
		}
		m_ConnCtlList.add(ctl);
	}

	public void removeConnCtl(ICtlBase ctl){
		// Removes only the first identical entry and does nothing when the control is not present.
		for(int i=0; i<m_ConnCtlList.size(); i++){
			if(m_ConnCtlList.get(i)==ctl){
				m_ConnCtlList.remove(i);
				break;
			}
		}
	}

	/**
	 * Hands out the live list, so changes made by the caller affect this block.
	 */
	public ArrayList<ICtlBase> getConnCtlList(){
		return m_ConnCtlList;
	}
	
	/**
	 * Reads the block name from the element's attributes, then turns each REALAP child into a
	 * RealAPLinkInfo and each other child into a FieldLinkInfo, appending to the lists rather than
	 * replacing them. Each kind keeps its own counter: an element without "idx" gets the next
	 * number, and an explicit "idx" resets the counter. For example, children without idx get 0
	 * and 1, one with idx="5" gets 5, and the next gets 6. A non-numeric idx or list value throws
	 * NumberFormatException to the caller.
	 */
	public void setXmlInfo(TBXML xml, TBXML.TBXMLElement pElement){

		int nFieldIndex=0;
		int nRealApIndex=0;

		TBXML.TBXMLElement pField = pElement.firstChild;

		for (TBXML.TBXMLAttribute attrField = pElement.firstAttribute;  attrField != null;  attrField = attrField.next){
			// If "name" appears more than once, the last value wins.
			if(xml.isAttributeName(attrField, "name"))
				this.setBlockName(xml.attributeValue(attrField));
		}
		
		while (pField != null) {

			if(xml.isElementName(pField, "REALAP")){
				TBXML.TBXMLAttribute attrLink = pField.firstAttribute;

				// Created with the current counter so an element without "idx" still gets a
				// sequential index.
				RealAPLinkInfo RealApLinkinfo = new RealAPLinkInfo(nRealApIndex);
				
				while(attrLink!=null){
					
					if(xml.isAttributeName(attrLink,"idx")){
						nRealApIndex=Integer.parseInt(xml.attributeValue(attrLink));
						RealApLinkinfo.nFieldIndex=nRealApIndex;		
					}else if(xml.isAttributeName(attrLink,"name")){
						String personName =  xml.attributeValue(attrLink);
												
						RealApLinkinfo.sFieldName = personName;		
					}else if(xml.isAttributeName(attrLink,"fieldinfo")){
						String reLinkIndex=xml.attributeValue(attrLink);
						String[] indexs = reLinkIndex.split(",");
						
						// Parts are not trimmed, so "1, 2,3" throws; parts beyond the third are
						// ignored.
						if(indexs.length>=3){
							if(RealApLinkinfo.fieldinfo==null) RealApLinkinfo.fieldinfo = new int[3];
							RealApLinkinfo.fieldinfo[0]=Integer.parseInt(indexs[0]);
							RealApLinkinfo.fieldinfo[1]=Integer.parseInt(indexs[1]);
							RealApLinkinfo.fieldinfo[2]=Integer.parseInt(indexs[2]);
						}
					}else if(xml.isAttributeName(attrLink,"exp")){
						String szExp=xml.attributeValue(attrLink);
						// &lt; and &gt; are decoded before &amp;, so "&amp;lt;" ends as the
						// literal "&lt;" rather than "<".
						szExp = szExp.replaceAll("&lt;", "<");
						szExp = szExp.replaceAll("&gt;", ">");
						szExp = szExp.replaceAll("&amp;", "&");
						szExp = szExp.replaceAll("&quot;", "\"");
						szExp = szExp.replaceAll("&apos;", "'");
						RealApLinkinfo.sExpression = szExp;
					}else if(xml.isAttributeName(attrLink,"attrfunc")){
						String szValue = xml.attributeValue(attrLink);
						// Values without "attr_" leave sJsonPath, bRealAttr, nFuncIndex and
						// sFuncParam at their defaults.
						if(szValue.contains("attr_")){
							boolean bRealAttr=false;
							// Trace for "x.attr_cmp(3)": szFunc is "attr_cmp(3)", '_' is at 4 and
							// becomes 5, '(' is at 8, giving the name "cmp"; _idx3 moves past '('
							// to 9 and ')' is at 10, giving the parameter "3".
							String szFunc = szValue.substring(szValue.indexOf("attr_"));
							int nFuncIndex=-1;
							int _idx1 = szFunc.indexOf('_');
							int _idx2 = szFunc.indexOf('(');
							int _idx3 = szFunc.indexOf('(');
							int _idx4 = szFunc.indexOf(')');
							if(_idx1!=-1) ++_idx1;
							if(_idx3!=-1) ++_idx3;
							
							String strFuncName=null;
							String param=null;
							// The name must be non-empty, so "attr_(1)" yields no name; likewise
							// "()" yields no parameter.
							if(_idx1!=-1 && _idx2!=-1 && _idx1<_idx2)
								strFuncName = szFunc.substring(_idx1, _idx2);
							if(_idx3!=-1 && _idx4!=-1 && _idx3<_idx4)
								param=szFunc.substring(_idx3, _idx4);
							
							if(strFuncName!=null && param!=null){
								for(int i=0; i < FieldInfo.FUNCTIONS.length; ++i){
									if(strFuncName.equals(FieldInfo.FUNCTIONS[i])){
										nFuncIndex = i;
										break;
									}
								}
								bRealAttr=true;
							}
							
							RealApLinkinfo.sJsonPath = szValue;
							RealApLinkinfo.bRealAttr = bRealAttr;
							RealApLinkinfo.nFuncIndex = nFuncIndex;
							RealApLinkinfo.sFuncParam = param;
						}
					}
					attrLink = attrLink.next;
				}
				addRealAPLinkInfo(RealApLinkinfo);
				// Advances after every REALAP element so the next one without "idx" continues the
				// sequence.
				nRealApIndex++;
			}else{
				
				TBXML.TBXMLAttribute attrLink = pField.firstAttribute;

				FieldLinkInfo F_link_info = new FieldLinkInfo(nFieldIndex);
				
				while(attrLink!=null){
					
					if(xml.isAttributeName(attrLink,"idx")){
						nFieldIndex=Integer.parseInt(xml.attributeValue(attrLink));
						F_link_info.nFieldIndex=nFieldIndex;		
					}else if(xml.isAttributeName(attrLink,"deflink")){
						String reLinkIndex=xml.attributeValue(attrLink);
						String[] indexs = reLinkIndex.split(",");
						
						if(indexs.length>=3){
							if(F_link_info.LinkIndex==null) F_link_info.LinkIndex = new int[3];
							F_link_info.LinkIndex[0]=Integer.parseInt(indexs[0]);
							F_link_info.LinkIndex[1]=Integer.parseInt(indexs[1]);
							F_link_info.LinkIndex[2]=Integer.parseInt(indexs[2]);
						}
					}else if(xml.isAttributeName(attrLink,"defconst")){
						F_link_info.szDefaultValue=xml.attributeValue(attrLink);
					}
					
					attrLink = attrLink.next;
				}
				addFieldLinkInfo(F_link_info);
				// Same sequencing for non-REALAP elements, independent of the REALAP counter.
				nFieldIndex++;
			}
			pField=pField.nextSibling;
		}
	}
	
	/**
	 * Linear search that returns the first field whose name matches, or -1; a null argument
	 * matches nothing.
	 */
	public int getFieldIndexFromName(String szFieldName){
		
		int nRes=-1;
		
		for(int i=0; i<m_oBlockInfo.getFieldInfoList().size(); i++){
			if(m_oBlockInfo.getFieldInfoList().get(i).szFieldName.equals(szFieldName)){
				nRes=i;
				break;
			}
		}
		
		return nRes;
	}

	public int calcPacketSize(){
		// Size of a single record, not of the whole block.
		return m_oBlockInfo.getRecordMemSize();
	}
	
	/**
	 * Sizes the buffer for the block's repeat count, or for one record unless bit 0x04 of
	 * m_nBlockType is set, then resets every field of every record to its empty form.
	 * m_nValidCount and m_nStartIndex are left unchanged.
	 */
	public void DefaultMemory(){
		
		int nBlockRepCount=1;
		
		if((m_oBlockInfo.m_nBlockType&0x04)!=0){
			nBlockRepCount= m_oBlockInfo.m_nRepeatCount;
		}
		
		int nBlockSize=m_oBlockInfo.getRecordMemSize()*nBlockRepCount;
		
		//맨처음 한번 무조건 할당
		if(nBlockRepCount>0 && m_pBlockData==null){
			m_pBlockData = new byte[nBlockSize];
			MVUtil.memset(m_pBlockData, (byte)' ', nBlockSize);
		}else if(m_nBufCount<nBlockRepCount){
			m_pBlockData = null;
			m_pBlockData = new byte[nBlockSize];
			MVUtil.memset(m_pBlockData, (byte)' ', nBlockSize);
		}

		// Recorded even when a larger existing buffer was kept, so clearData and setFieldData see
		// only this many slots.
		m_nBufCount=nBlockRepCount;
		
		for(int i=0; i<nBlockRepCount; i++){

			for(int j=0; j<m_oBlockInfo.getFieldCount(); j++){
				
				FieldInfo fInfo = m_oBlockInfo.getFieldInfo(j);
				// With a record size of 20, a field at nDataPos 4 in record 2 starts at 20*2+4 =
				// 44.
				int nPos=m_oBlockInfo.getRecordMemSize()*i+fInfo.nDataPos;

				// Text types 0 and 1 are filled with spaces; every other type is zeroed over its
				// nLength bytes, and the attribute bytes stay as they were.
				if(fInfo.nDataType==0||fInfo.nDataType==1)
					MVUtil.memset(m_pBlockData, (byte)' ', nPos, fInfo.nLength);
				else
					MVUtil.memset(m_pBlockData, (byte)0, nPos, fInfo.nLength);
				
			}
		}
	}
	
	/**
	 * Unlike DefaultMemory, fills binary fields with spaces too, and leaves m_nStartIndex in
	 * place.
	 */
	public void clearData(){
		if(m_pBlockData!=null)
			MVUtil.memset(m_pBlockData, (byte)' ', m_oBlockInfo.getRecordMemSize()*m_nBufCount);
		
		m_nValidCount=0;
	}

	public boolean insertRealData(byte[] arr_realdata, int nCount, int nY){
		return true;
	}

	public boolean setData(byte[] arr_data, int nCount, int nY){
		return true;
	}
	
	public boolean setDataReverse(byte[] arr_data, int nCount, int nY){

		return true;
	}

	public void convertSign(){
		
	}
	
	
	/**
	 * Rewrites the attribute byte that follows each field in the record starting at nPos of pBuf,
	 * not of m_pBlockData. Only the bytes '0', '1', 0x10, ' ' and '4' are mapped; any other byte
	 * is left unchanged.
	 */
	public void ConvertBCAttribute(byte[] pBuf, int nPos){
		
		int nAttr_idx=0;
		
		while(nAttr_idx <  m_oBlockInfo.getFieldCount()){
		
			FieldInfo myFieldInfo = m_oBlockInfo.getFieldInfo(nAttr_idx);

			switch((char)pBuf[myFieldInfo.nDataPos+nPos+myFieldInfo.nLength]){
			case '0':
				pBuf[myFieldInfo.nDataPos+nPos+myFieldInfo.nLength]=(byte)0xB0;
				break;
			case '1':
				pBuf[myFieldInfo.nDataPos+nPos+myFieldInfo.nLength]=(byte)0xB2;
				break;
			case 0x10:
				pBuf[myFieldInfo.nDataPos+nPos+myFieldInfo.nLength]=(byte)0xC0;
				break;
			case ' ':
				pBuf[myFieldInfo.nDataPos+nPos+myFieldInfo.nLength]=(byte)0xA0;
				break;
			case '4':
				pBuf[myFieldInfo.nDataPos+nPos+myFieldInfo.nLength]=(byte)0xA2;
				break;
			default:
				break;
			}
			
			nAttr_idx++;
		}

	}
	
	
	public String getFieldData(int nIndex, int nDataIndex){
		// An unknown index or name yields a null FieldInfo, which the core overload turns into "".
		return getFieldData(m_oBlockInfo.getFieldInfo(nIndex), nDataIndex);
	}

	public String getFieldData(String szFieldName, int nDataIndex){
		return getFieldData(m_oBlockInfo.getFieldInfo(szFieldName), nDataIndex);
	}
	
	/**
	 * Returns "" when getFieldDataAndAttr reports failure, which includes an unknown field name
	 * (the null FieldInfo throws inside its try); otherwise returns the text of
	 * fdata.bAttrAbleValue.
	 */
	public String getFieldEnable(String szFieldName, int nDataIndex){
		String szEnable="";
		FieldInfo fieldInfo = m_oBlockInfo.getFieldInfo(szFieldName);
		FieldData fdata = new FieldData();
		
		boolean b = getFieldDataAndAttr(fieldInfo, nDataIndex, fdata);
		
		if(b)
			szEnable = String.valueOf(fdata.bAttrAbleValue);
		
		return szEnable;
	}
	
	/*
	 * 임의의 record의 특정 필드 데이터를 가져오는 로직.
	 */
	public String getFieldData(FieldInfo fInfo, int nDataIndex){

		String rData = "";
		
		// Null field, no buffer, or an index at or beyond m_nValidCount all give "" without
		// touching the buffer.
		if(fInfo==null || m_pBlockData==null || m_nValidCount<=nDataIndex){
			return rData;
		}
		try{
			
			// Example: record size 30, m_nStartIndex 2, index 1 and nDataPos 5 give 30*3+5 = 95;
			// real-time fields then add getRecordFieldSize().
			int nPos=m_oBlockInfo.getRecordMemSize()*(m_nStartIndex+nDataIndex) + fInfo.nDataPos;
			
			if(fInfo.isRealAP)
				nPos+=m_oBlockInfo.getRecordFieldSize(); // 실시간 필드는 레코드 필드 영역 뒤에 위치함.
			
			int nReadTextLen = fInfo.nLength;
			
			switch (fInfo.nDataType) {
			case 0:
			case 1:
			{
				// Trims trailing spaces and NULs from the right, and returns "" if the scan leaves
				// the buffer. For example, "12  " in a 4-byte field leaves nReadTextLen at 2.
				for(int i = nReadTextLen + nPos - 1; i >= nPos; --i)
				{
					if(i<0) return "";
					if(m_pBlockData.length<=i) return "";
					if(!(m_pBlockData[i] == ' ' || m_pBlockData[i] == 0))
						break;
					nReadTextLen--;
				}
				
				// Implied decimals: "12345" with nDecimalLen 2 and no '.' becomes "123.45", and
				// the returned length grows by one for the inserted dot. Leading spaces are
				// skipped. Text no longer than nDecimalLen, such as "5" with 2 decimals, skips
				// this block and is returned as stored.
				if(fInfo.nDecimalLen > 0 && nReadTextLen > fInfo.nDecimalLen)
				{
					Arrays.fill(m_pTempData, (byte)0);
					System.arraycopy(m_pBlockData, nPos, m_pTempData, 0, nReadTextLen);

					boolean bExistDot = false;
					for(int i = 0; i < nReadTextLen; ++i)
					{
						if(m_pTempData[i] == '.')
						{
							bExistDot = true;
							break;
						}
					}

					if(!bExistDot)
					{
						byte[] buf = new byte[nReadTextLen + 1];
						int pos = nReadTextLen - fInfo.nDecimalLen;
						System.arraycopy(m_pTempData, 0, buf, 0, pos);
						buf[pos] = '.';
						System.arraycopy(m_pTempData, pos, buf, pos + 1, fInfo.nDecimalLen);
						Arrays.fill(m_pTempData, (byte)0);
						System.arraycopy(buf, 0, m_pTempData, 0, buf.length);
					}

					int i = 0;
					for(; i < nReadTextLen; ++i)
					{
						if(m_pTempData[i] != ' ')
							break;
					}
					int nTextLen = bExistDot ? nReadTextLen : nReadTextLen + 1;
					return __String.toString(m_pTempData, i, nTextLen - i);
				}

				__String.toString(m_pBlockData, nPos, nReadTextLen);

				// Type 1 also drops leading spaces; type 0 keeps them. Text that is all spaces
				// leaves rData as "".
				if(fInfo.nDataType == 1)
				{
					int nSpaceCount = 0;
					for(int i = 0; i < nReadTextLen; i++){
						if(m_pBlockData[i + nPos]==' ')
							nSpaceCount++;
						else break;
					}

					int nLen = nReadTextLen - nSpaceCount;

					if( nLen > 0)
						rData = __String.toString(m_pBlockData, nPos + nSpaceCount, nLen);
				}
				else
				{
					if(nReadTextLen > 0)
						rData = __String.toString(m_pBlockData, nPos, nReadTextLen);
				}
				break;
			}
			case 2:
			{
				// Signed big-endian 16-bit: bytes FF FE give -2.
				short temp = (short) (((m_pBlockData[nPos] << 8) & 0xFF00) + ((m_pBlockData[nPos + 1] << 0) & 0xFF));
				rData = String.valueOf(temp);
				break;
			}
			case 3:
			{
				// Big-endian 32-bit, then the implied decimals are applied as text: bytes 00 00 04
				// D2 are 1234, which becomes "12.34" with nDecimalLen 2.
				int temp = (int) (((m_pBlockData[nPos] << 24) & 0xff000000L) + ((m_pBlockData[nPos + 1] << 16) & 0x00ff0000L) + ((m_pBlockData[nPos + 2] << 8) & 0x0000ff00L) + ((m_pBlockData[nPos + 3] << 0) & 0x000000ffL));
				rData = String.valueOf(temp);
				if(fInfo.nDecimalLen > 0)
					rData = insertDecimalPoint(rData, fInfo.nDecimalLen);
				break;
			}
			case 4:
			{
				// ByteBuffer reads big-endian by default, and "%f" always prints six decimals in
				// the default locale, e.g. "1.500000".
				rData = String.format("%f", ByteBuffer.wrap(m_pBlockData, nPos, nReadTextLen).getFloat());
				break;
			}
			case 5:
			{
				rData = String.format("%f", (ByteBuffer.wrap(m_pBlockData, nPos, nReadTextLen).getDouble()));
				break;
			}
			case 6:
			{
				rData =  Long.toString(ByteBuffer.wrap(m_pBlockData, nPos, nReadTextLen).getLong());
				break;
			}
			case 9:
			{	
				// Same big-endian 32-bit read as type 3, but without the implied decimal point.
				int temp =  (((m_pBlockData[nPos] << 24)     & 0xff000000)
							+ ((m_pBlockData[nPos + 1] << 16)   & 0x00ff0000)
							+ ((m_pBlockData[nPos + 2] << 8)   & 0x0000ff00)
							+ ((m_pBlockData[nPos + 3] & 0xff) ));
				rData = String.valueOf(temp);
				break;
			}
			default:
			{
				// Types without a case here return "".
				break;
			}
			}
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
		return rData;
	}

	/**
	 * Numeric counterpart of getFieldData: text types 0 and 1 are parsed with MVUtil.getDouble
	 * after the same trimming and decimal insertion, while types 2 and 3 are scaled by
	 * 10^nDecimalLen. Every other type, and every failure, yields 0.
	 */
	public double getFieldDoubleData(FieldInfo fi, int nDataIndex){

		double rData = 0;

		if(fi == null || m_pBlockData == null || m_nValidCount<=nDataIndex){
			return rData;
		}

		try{
			int nPos=m_oBlockInfo.getRecordMemSize()*(m_nStartIndex+nDataIndex) + fi.nDataPos;

			if(fi.isRealAP)
				nPos+=m_oBlockInfo.getRecordFieldSize(); // 실시간 필드는 레코드 필드 영역 뒤에 위치함.

			int nReadTextLen = fi.nLength;

			switch (fi.nDataType) {
			case 0:
			case 1:
			{
				// Unlike getFieldData there is no bounds check here; an out-of-range position
				// throws, and the catch below returns 0.
				for(int i = nReadTextLen + nPos - 1; i >= nPos; --i)
				{
					if(!(m_pBlockData[i] == ' ' || m_pBlockData[i] == 0))
						break;
					nReadTextLen--;
				}

				if(fi.nDecimalLen > 0 && nReadTextLen > fi.nDecimalLen)
				{
					Arrays.fill(m_pTempData, (byte)0);
					System.arraycopy(m_pBlockData, nPos, m_pTempData, 0, nReadTextLen);

					boolean bExistDot = false;
					for(int i = 0; i < nReadTextLen; ++i)
					{
						if(m_pTempData[i] == '.')
						{
							bExistDot = true;
							break;
						}
					}

					if(!bExistDot)
					{
						byte[] buf = new byte[nReadTextLen + 1];
						int pos = nReadTextLen - fi.nDecimalLen;
						System.arraycopy(m_pTempData, 0, buf, 0, pos);
						buf[pos] = '.';
						System.arraycopy(m_pTempData, pos, buf, pos + 1, fi.nDecimalLen);
						Arrays.fill(m_pTempData, (byte)0);
						System.arraycopy(buf, 0, m_pTempData, 0, buf.length);
					}

					int i = 0;
					for(; i < nReadTextLen; ++i)
					{
						if(m_pTempData[i] != ' ')
							break;
					}
					int nTextLen = bExistDot ? nReadTextLen : nReadTextLen + 1;
					return MVUtil.getDouble(m_pTempData, i, nTextLen - i);
				}

				if(fi.nDataType == 1)
				{
					int nSpaceCount = 0;
					for(int i = 0; i < nReadTextLen; i++){
						if(m_pBlockData[i + nPos]==' ')
							nSpaceCount++;
						else break;
					}

					int nLen = nReadTextLen - nSpaceCount;

					if( nLen > 0)
						return MVUtil.getDouble(m_pBlockData, nPos + nSpaceCount, nLen);
				}
				else
				{
					if(nReadTextLen > 0)
						return MVUtil.getDouble(m_pBlockData, nPos, nReadTextLen);
				}
				return MVUtil.getDouble(m_pBlockData, nPos, nReadTextLen);
			}
			case 3:
			{
				// ByteBuffer.wrap with an offset starts reading at nPos; a field shorter than 4
				// bytes causes an underflow, which is caught and yields 0.
				int nTmp = ByteBuffer.wrap(m_pBlockData, nPos, fi.nLength).order(ByteOrder.BIG_ENDIAN).getInt();
				// For example, 1234 with nDecimalLen 2 gives 12.34.
				rData = applyDecimalPoint(nTmp, fi.nDecimalLen);

				break;
			}
			case 2:
			{
				// A 4-byte type 2 field is read as an int; any other length is read as a 16-bit
				// short.
				int nTmp = fi.nLength == 4
						? ByteBuffer.wrap(m_pBlockData, nPos, fi.nLength).order(ByteOrder.BIG_ENDIAN).getInt()
						: ByteBuffer.wrap(m_pBlockData, nPos, fi.nLength).order(ByteOrder.BIG_ENDIAN).getShort();
				rData = applyDecimalPoint(nTmp, fi.nDecimalLen);

				break;
			}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return rData;
	}

	/**
	 * Compares the fields whose indexes are nParams[0] and nParams[1], treating empty text as 0:
	 * the first greater gives 0xB0, smaller gives 0xA0, equal gives 0xC0. Non-numeric text throws
	 * NumberFormatException to the caller.
	 */
	public byte getAttrByCompare(FieldInfo fInfo, int nDataIndex){
		String szFirstParam = getFieldData(fInfo.mRealAttrInfo.nParams[0], nDataIndex);
		float nFirstParam = Float.parseFloat(szFirstParam==null||szFirstParam.equals("")?"0":szFirstParam);
		
		String szLastParam = getFieldData(fInfo.mRealAttrInfo.nParams[1], nDataIndex);
		float nLastParam = Float.parseFloat(szLastParam==null||szLastParam.equals("")?"0":szLastParam);
		if(nFirstParam>nLastParam) return (byte)0xB0;
		else if(nFirstParam<nLastParam) return (byte)0xA0;
		else return (byte)0xC0;

	}	
	
	/**
	 * Same three-way result, but compares this field's own value against the field at nParams[0].
	 */
	public byte getAttrByCompareTo(FieldInfo fInfo, int nDataIndex){
		String szFirstParam = getFieldData(fInfo, nDataIndex);
		float nFirstParam = Float.parseFloat(szFirstParam==null||szFirstParam.equals("")?"0":szFirstParam);
		
		String szLastParam = getFieldData(fInfo.mRealAttrInfo.nParams[0], nDataIndex);
		float nLastParam = Float.parseFloat(szLastParam==null||szLastParam.equals("")?"0":szLastParam);
		if(nFirstParam>nLastParam) return (byte)0xB0;
		else if(nFirstParam<nLastParam) return (byte)0xA0;
		else return (byte)0xC0;

	}	
	
	
	/**
	 * Maps a one-character code read from the field at nParams[0]: "0" or "9" give 0xC0, "1" to
	 * "4" give 0xB0, "5" to "8" give 0xA0, and anything else, including "", gives 0x20.
	 */
	public byte getAttrByFluctBit(FieldInfo fInfo, int nDataIndex)
	{
		String szFirstParam = getFieldData(fInfo.mRealAttrInfo.nParams[0], nDataIndex);
		if(szFirstParam.equals("0") || szFirstParam.equals("9"))
			return (byte)0xC0;
		if(szFirstParam.equals("1") || szFirstParam.equals("2") || szFirstParam.equals("3") || szFirstParam.equals("4"))
			return (byte)0xB0;
		if(szFirstParam.equals("5") || szFirstParam.equals("6") || szFirstParam.equals("7") || szFirstParam.equals("8"))
			return (byte)0xA0;

		return 0x20;
	}

	/**
	 * Uses the sign of the field at nParams[0]; a value such as NaN fails all three tests and
	 * falls through to 0x20.
	 */
	public byte getAttrByZero(FieldInfo fInfo, int nDataIndex)
	{
		String szFirstParam = getFieldData(fInfo.mRealAttrInfo.nParams[0], nDataIndex);
		float nFirstParam = Float.parseFloat(szFirstParam==null||szFirstParam.equals("")?"0":szFirstParam);
		
		if(nFirstParam==0)
			return (byte)0xC0;
		else if(nFirstParam>0)
			return (byte)0xB0;
		else if(nFirstParam<0)
			return (byte)0xA0;

		return 0x20;
	}
	 
	/**
	 * Reads four fields; an empty first one gives 0x20. All three numeric fields are parsed before
	 * the first-character test, so a non-numeric value throws even when that test would have
	 * returned 0x20.
	 */
	public byte getAttrByTimeVolume(FieldInfo fInfo, int nDataIndex){
		String szFirstParam = getFieldData(fInfo.mRealAttrInfo.nParams[0], nDataIndex);
		if(szFirstParam.equals("") || szFirstParam == null ) return 0x20;
		
		String szSecondParam = getFieldData(fInfo.mRealAttrInfo.nParams[1], nDataIndex);
		float nSecondParam = Float.parseFloat(szSecondParam==null||szSecondParam.equals("")?"0":szSecondParam);
		
		String szThirdParam = getFieldData(fInfo.mRealAttrInfo.nParams[2], nDataIndex);
		float nThirdParam = Float.parseFloat(szThirdParam==null||szThirdParam.equals("")?"0":szThirdParam);
		
		String s4Param = getFieldData(fInfo.mRealAttrInfo.nParams[3], nDataIndex);
		float n4Param = Float.parseFloat(s4Param==null||s4Param.equals("")?"0":s4Param);
		
		// 파라메터1이 'A' 또는 '4' 일 경우에는 색상 사용안함
		if(szFirstParam.charAt(0)=='A' || szFirstParam.charAt(0)=='4') return 0x20;
		
		// Check order matters. Both thresholds zero gives 0xC0; otherwise the second value at or
		// above a positive fourth gives 0xB0, and at or below the third (or a zero third) gives
		// 0xA0. For example, third 100, fourth 200, second 150 gives 0xB0; second 50 gives 0xA0.
		if(nThirdParam==0 && n4Param==0) return (byte)0xC0;
		
		if(nSecondParam>=n4Param &&  n4Param>0) return (byte)0xB0;
		else if((nSecondParam<=nThirdParam||nThirdParam==0)) return (byte)0xA0;
		return (byte)0xB0;

	}
	
	/**
	 * Same threshold order as getAttrByTimeVolume, but the first field is numeric, and a zero
	 * first value gives 0xC0 before any threshold is checked.
	 */
	public byte getAttrByUnitVolume(FieldInfo fInfo, int nDataIndex){
		
		String szFirstParam = getFieldData(fInfo.mRealAttrInfo.nParams[0], nDataIndex);
		float first_param = Float.parseFloat(szFirstParam==null||szFirstParam.equals("")?"0":szFirstParam);
		
		String szSecondParam = getFieldData(fInfo.mRealAttrInfo.nParams[1], nDataIndex);
		float second_param = Float.parseFloat(szSecondParam==null||szSecondParam.equals("")?"0":szSecondParam);
		
		String szThirdParam = getFieldData(fInfo.mRealAttrInfo.nParams[2], nDataIndex);
		float third_param = Float.parseFloat(szThirdParam==null||szThirdParam.equals("")?"0":szThirdParam);

		String szFourthParam = getFieldData(fInfo.mRealAttrInfo.nParams[3], nDataIndex);
		float fourth_param = Float.parseFloat(szFourthParam==null||szFourthParam.equals("")?"0":szFourthParam);
		
		if(first_param==0) return (byte)0xC0;
			
		if(third_param==0 &&  fourth_param==0) return (byte)0xC0;
		else if( second_param >= fourth_param && fourth_param>0 ) return (byte)0xB0;
		else if( second_param <= third_param || third_param==0  ) return (byte)0xA0;
		return (byte)0xB0;
	}
		
	/**
	 * Five fields are read; a first value starting with '2' gives 0x20, and an empty first value
	 * makes charAt throw. The threshold tests then use the third field against the fourth and
	 * fifth fields.
	 */
	public byte getAttrByTrdBit(FieldInfo fInfo, int nDataIndex){
		String szFirstParam = getFieldData(fInfo.mRealAttrInfo.nParams[0], nDataIndex);
		String szSecondParam = getFieldData(fInfo.mRealAttrInfo.nParams[1], nDataIndex);
		float fSecondParam = Float.parseFloat(szSecondParam==null||szSecondParam.equals("")?"0":szSecondParam);
		
		String szThirdParam = getFieldData(fInfo.mRealAttrInfo.nParams[2], nDataIndex);
		float fThirdParam = Float.parseFloat(szThirdParam==null||szThirdParam.equals("")?"0":szThirdParam);

		String szFourthParam = getFieldData(fInfo.mRealAttrInfo.nParams[3], nDataIndex);
		float fourth_param = Float.parseFloat(szFourthParam==null||szFourthParam.equals("")?"0":szFourthParam);

		String szFourParam = getFieldData(fInfo.mRealAttrInfo.nParams[4], nDataIndex);
		float fourth_idx_param = Float.parseFloat(szFourParam==null||szFourParam.equals("")?"0":szFourParam);
		
		if(szFirstParam.charAt(0)=='2') return 0x20;

		if(fSecondParam==0 || (fourth_param==0 && fourth_idx_param==0)) return (byte)0xC0;
		else if( fThirdParam >= fourth_idx_param && fourth_idx_param>0 ) return (byte)0xB0;
		else if( fThirdParam <= fourth_param || fourth_param==0  ) return (byte)0xA0;
		return (byte)0xB0;
	}
	
	/**
	 * Decides from the configured parameter nParams[0] itself, not from any field data: -1, 0 and
	 * 1 map to distinct codes, and anything else gives 0x20.
	 */
	public byte getAttrByMakeColor(FieldInfo fInfo){
		if(fInfo.mRealAttrInfo.nParams[0]==-1) return (byte)0xA0;
		else if(fInfo.mRealAttrInfo.nParams[0]==0) return (byte)0xC0;
		else if(fInfo.mRealAttrInfo.nParams[0]==1) return (byte)0xB0;
		return 0x20;
	}

	/**
	 * Codes "1" to "4" give +1, "5" to "8" give -1, and anything else gives 0.
	 */
	public int getSignByFluctBit(String szFirstParam )
	{
		if(szFirstParam.equals("1") || szFirstParam.equals("2") || szFirstParam.equals("3") || szFirstParam.equals("4"))
			return 1;
		if(szFirstParam.equals("5") || szFirstParam.equals("6") || szFirstParam.equals("7") || szFirstParam.equals("8"))
			return -1;

		return 0;
	}

	public byte getAttrByUsePClose(FieldInfo fInfo, int nDataIndex){
		String strBase = getFieldData(fInfo.mRealAttrInfo.nParams[0], nDataIndex);
		float fBase = Float.parseFloat(strBase==null||strBase.equals("")?"0":strBase);
		
		String strSign = getFieldData(fInfo.mRealAttrInfo.nParams[1], nDataIndex);
		String strDiff = getFieldData(fInfo.mRealAttrInfo.nParams[2], nDataIndex);
		float fDiff = Float.parseFloat(strDiff==null||strDiff.equals("")?"0":strDiff);
		
		String strCur = getFieldData(fInfo.mRealAttrInfo.nParams[3], nDataIndex);
		float fCur = Float.parseFloat(strCur==null||strCur.equals("")?"0":strCur);
		
		// Example: base 1000, sign code "2" (+1) and diff 50 give 950, so a current value of 960
		// yields 0xB0.
		float fResult = fBase - (getSignByFluctBit(strSign) * fDiff);
		if(fCur>fResult) return (byte)0xB0;
		else if(fCur<fResult) return (byte)0xA0;
		
		return (byte)0xC0;
		
	}
	
	/**
	 * Chooses a comparison by nFuncIndex 0 to 8; any other index keeps 0x20. The internal result
	 * is then mapped to the ASCII characters '4', '1' or '5', or to a space for anything
	 * unmatched.
	 */
	public byte getRealFieldAttr(FieldInfo fInfo, int nDataIndex){
		byte szRet= 0x20;
		switch(fInfo.mRealAttrInfo.nFuncIndex){
			case 0:
				szRet = getAttrByCompare(fInfo, nDataIndex);
				break;
			case 1:
				szRet = getAttrByCompareTo(fInfo, nDataIndex);
				break;
			case 2:
				szRet = getAttrByFluctBit(fInfo, nDataIndex);
				break;
			case 3:
				szRet = getAttrByTimeVolume(fInfo, nDataIndex);
				break;
			case 4:
				szRet = getAttrByUnitVolume(fInfo, nDataIndex);
				break;
			case 5:
				szRet = getAttrByTrdBit(fInfo, nDataIndex);
				break;
			case 6:
				szRet = getAttrByZero(fInfo, nDataIndex);
				break;
			case 7:
				szRet = getAttrByMakeColor(fInfo);
				break;
			case 8:
				szRet = getAttrByUsePClose(fInfo, nDataIndex);
				break;
			
			default:
				break;
		}
		
		if(szRet==(byte)0xB0)
			szRet = 0x34;
		else if(szRet==(byte)0xA0)
			szRet = 0x31;
		else if(szRet==(byte)0xC0)
			szRet = 0x35;
		else
			szRet = 0x20;
		
		return szRet;
	}

	// 실시간 데이터 같은 경우 attribute buffer에서 데이터를 가져오는것이 아니라..계산해서 처리함.
	public int getFieldAttr(FieldInfo fInfo, int nDataIndex){

		int nAttrValue = 0;
		
		try{
			if(fInfo.mRealAttrInfo!=null){
				nAttrValue=getRealFieldAttr(fInfo, nDataIndex) & 0xFF;
			}else{
				int nPos=m_oBlockInfo.getRecordMemSize()*(m_nStartIndex+nDataIndex) + fInfo.nDataPos;
				if((m_oBlockInfo.m_bAttribute||fInfo.nAttr==1)&&m_pBlockData.length>nPos+fInfo.nLength)
					nAttrValue = m_pBlockData[nPos+fInfo.nLength] & 0xFF;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return nAttrValue;
	}
	
	/**
	 * Fills both the text and the attribute byte of fieldData, and returns false only when an
	 * exception occurs. By then strData may already be set, for example when the attribute
	 * position lies past the buffer end.
	 */
	public boolean getFieldDataAndAttr(FieldInfo fInfo, int nDataIndex, FieldData fieldData){
		boolean result = true;
		try {
			int nPos=m_oBlockInfo.getRecordMemSize()*(m_nStartIndex+nDataIndex) + fInfo.nDataPos;
			
			fieldData.strData = getFieldData(fInfo, nDataIndex);

			if((m_oBlockInfo.m_bAttribute || fInfo.nAttr==1)){
	
				if(nPos + fInfo.nLength < 0){
					fieldData.bAttrValue = 0;
				}else if(m_pBlockData == null){
					fieldData.bAttrValue = 0;
				}else{
					fieldData.bAttrValue = m_pBlockData[nPos+fInfo.nLength];
					
					// Stored bytes 0x10, 0x20 and 0x30 are remapped; every other byte is passed
					// through unchanged.
					switch(fieldData.bAttrValue){
					case 0x10:
						fieldData.bAttrValue = 0x20;
						break;
					case 0x20:
						fieldData.bAttrValue = (byte)0xA0;
						break;
					case 0x30:
						fieldData.bAttrValue = (byte)0xB0;
						break;
					default:
						break;
					}
				}
				
			}
			else 
				fieldData.bAttrValue = 0x00;

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public boolean setFieldData(String szName, int nDataIndex, String szValue){
		// An unknown name gives a null FieldInfo, and setFieldData dereferences it before its try
		// block, so the exception reaches the caller.
		return setFieldData(m_oBlockInfo.getFieldInfo(szName), nDataIndex, szValue);
	}

	/**
	 * Writes at the caller's nOffset instead of a computed record position and returns nOffset +
	 * nLength, so consecutive calls pack fields back to back; for example, offset 0 with a 10-byte
	 * field returns 10. The buffer grows by getRecordFieldSize() per slot, and m_nValidCount is
	 * not updated.
	 */
	public int setFieldDataEx(FieldInfo fInfo, int nDataIndex, String szValue, int nOffset){
		int nRecordMemSize = m_oBlockInfo.getRecordFieldSize();
	
		try {
			// 블럭을 설정하기전 버퍼 공간을 먼저 생성한다.
			int nBeforeBufCount = m_nBufCount;
			if(m_nBufCount <= nDataIndex){
				m_nBufCount = nDataIndex + 1;
				int bufferSize = m_nBufCount * nRecordMemSize;
				byte[] arrBuffer = MVUtil.reSizeBytes(m_pBlockData, bufferSize);
				m_pBlockData = null;
				m_pBlockData = arrBuffer;
				MVUtil.memset(m_pBlockData, (byte)0x20, nBeforeBufCount * nRecordMemSize, (m_nBufCount - nBeforeBufCount) * nRecordMemSize);
			}
			
			switch (fInfo.nDataType) {
			case 0:
			case 1: {
				//소수점 자리 데이터 소수점포함
				if(szValue.indexOf(".") > 0){
					szValue = String.format("%."+ fInfo.nDecimalLen +"f", __String.todouble(szValue));
				}
				
				byte[] bValue = szValue.getBytes("EUC-KR");

				// Text is truncated to the field length in EUC-KR bytes; key-encrypted fields copy
				// nKeyEncInputLen bytes instead.
				int nLength = bValue.length <= fInfo.nLength ? bValue.length : fInfo.nLength;
				int nSavePacketSize = fInfo.getKeyEncState() ? fInfo.nKeyEncInputLen : nLength;

				System.arraycopy(bValue, 0, m_pBlockData, nOffset, nSavePacketSize);
				break;
			}
			case 3:{

				// The value is truncated toward zero, so "12.9" is written as 12, and nLength
				// bytes are copied from __Memory.tobytes_l's result.
				int nInputData = (int) Double.parseDouble(szValue);
				byte[] arrTemp = __Memory.tobytes_l(nInputData);
				System.arraycopy(arrTemp, 0, m_pBlockData, nOffset, fInfo.nLength);
				break;
			}
			case 5: {
				ByteBuffer bb = ByteBuffer.allocate(DOUBLE_SIZE);
	            // This writer stores doubles little-endian, while setFieldData's type 5 branch and
	            // getFieldData read and write them in ByteBuffer's default big-endian order.
	            bb.order(ByteOrder.LITTLE_ENDIAN);
	            bb.putDouble(Double.parseDouble(szValue));
	            byte[] byteArray = bb.array();

				System.arraycopy(byteArray, 0, m_pBlockData, nOffset, DOUBLE_SIZE);
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return nOffset + fInfo.nLength;
	}
	
	/**
	 * Writes one field of record m_nStartIndex+nDataIndex, growing the buffer when the index
	 * reaches m_nBufCount and otherwise blanking the field first, unless it is key-encrypted. It
	 * raises m_nValidCount to cover the index. The return value is false on every path, and
	 * exceptions inside the try are only printed.
	 */
	public boolean setFieldData(FieldInfo fInfo, int nDataIndex, String szValue){
		
		int nLimitRecordSize=m_oBlockInfo.getRecordMemSize();
		int nPos=(m_nStartIndex+nDataIndex)*nLimitRecordSize+fInfo.nDataPos;
		int nFieldAttrLen=fInfo.getAttributeLength();
		
		try{
			int nLength = 0;
			
			// 블럭을 설정하기전 버퍼 공간을 먼저 생성한다.
			int nBeforeBufCount = m_nBufCount;
			// Example: with 2 slots and nDataIndex 4, the buffer grows to 5 records and the 3 new
			// records are filled with spaces.
			if(m_nBufCount<=nDataIndex){
				m_nBufCount=nDataIndex+1;
				int blocksize=nLimitRecordSize*m_nBufCount;
				byte[] temp = MVUtil.reSizeBytes(m_pBlockData, blocksize);
				m_pBlockData=null;
				m_pBlockData = temp;
				MVUtil.memset(m_pBlockData, (byte)0x20, nLimitRecordSize*nBeforeBufCount, nLimitRecordSize*(m_nBufCount-nBeforeBufCount));
			}else if(!fInfo.getKeyEncState()){
				MVUtil.memset(m_pBlockData, (byte)0x20, nPos, fInfo.nLength);
			}
			
			m_nValidCount=Math.max(m_nValidCount, nDataIndex+1);

			if(szValue!=null){
				byte[] szTemp = szValue.getBytes("EUC-KR");
				nLength = szTemp.length <= fInfo.nLength ? szTemp.length : fInfo.nLength;
				// 암호화 필드는 입력 길이 전체를 저장한다.
				if(fInfo.getKeyEncState()){
					nLength = szTemp.length;
					// Stored so that getStructInputData and setFieldDataEx later copy the full
					// encrypted length.
					fInfo.nKeyEncInputLen = szTemp.length;
				}
				
				if(szTemp!=null){
					// Type 0 is copied left-aligned, so the blanking above leaves trailing spaces.
					if(fInfo.nDataType==0)
						System.arraycopy(szTemp, 0, m_pBlockData, nPos, nLength);
					else if(fInfo.nDataType==1){

						String szInit = convertNumeric(szValue, fInfo, false);

						// For these two version strings the layout depends on the server
						// destination; every other version takes the zero-filled convertNumeric
						// form below.
						if(m_oBlockInfo.getTranInfo().m_strVersion.equals( "00000000") || m_oBlockInfo.getTranInfo().m_strVersion.equals( "00000009")){
							if(m_oBlockInfo.getTranInfo().m_strSvrDest.equals("S")){
								if(!szInit.equals("")){
									byte[] szTempReal = szInit.getBytes("EUC-KR");
									// The field is zero-filled first, and at most nLength
									// characters of the converted text are copied.
									MVUtil.memset(m_pBlockData, (byte)0x30, nPos, fInfo.nLength);
									System.arraycopy(szTempReal, 0, m_pBlockData, nPos, Math.min(fInfo.nLength, szInit.length()));
								}
							}
							else{
								// Keeps the sign first, prepends one '0' when the text fits, and
								// removes the dot. For example, "12.5" in an 8-byte field with 2
								// decimals is converted to "00012.50" and then stored as
								// "00001250".
								if(szInit.indexOf(".")!=-1){
									StringBuilder bTemp = new StringBuilder();
									int nPlus = szInit.indexOf("+");
									int nMinus = szInit.indexOf("-");
									if(nPlus!=-1){
										bTemp.append("+");
										szInit = szInit.replace("+", "");
									}else if(nMinus!=-1){
										bTemp.append("-");
										szInit = szInit.replace("-", "");
									}
									if(szInit.length()<=fInfo.nLength){
										bTemp.append("0");
									}
									bTemp.append(szInit.replace(".", ""));
									if(!bTemp.equals("")){
										byte[] szTempReal = bTemp.toString().getBytes("EUC-KR");
										MVUtil.memset(m_pBlockData, (byte)0x30, nPos, fInfo.nLength);
										System.arraycopy(szTempReal, 0, m_pBlockData, nPos, Math.min(fInfo.nLength, bTemp.length()));
									}
								}
								else{
									if(!szInit.equals("")){
										byte[] szTempReal = szInit.getBytes("EUC-KR");
										MVUtil.memset(m_pBlockData, (byte)0x30, nPos, fInfo.nLength);
										System.arraycopy(szTempReal, 0, m_pBlockData, nPos, Math.min(fInfo.nLength, szInit.length()));							
									}
								}
							}
						}
						else{
							if(!szInit.equals("")){
								byte[] szTempReal = szInit.getBytes("EUC-KR");
								MVUtil.memset(m_pBlockData, (byte)0x30, nPos, fInfo.nLength);
								System.arraycopy(szTempReal, 0, m_pBlockData, nPos, Math.min(fInfo.nLength, szInit.length()));
							}
						}

					}
					else if(fInfo.nDataType==6){
						if(szValue!=null && !szValue.equals("") && szValue.length()>0){
							int nIndex=szValue.indexOf(".");
							String strTemp = szValue;
							if(nIndex>0)
								strTemp = szValue.substring(0, nIndex);
							long val = Long.parseLong(strTemp);
							m_pBlockData[nPos]     = (byte)((val >> 56) & 0xFF);
							m_pBlockData[nPos+1] = (byte)((val >> 48) & 0xFF);
							m_pBlockData[nPos+2] = (byte)((val >> 40) & 0xFF);
							m_pBlockData[nPos+3] = (byte)((val >> 32) & 0xFF);
							m_pBlockData[nPos+4]   = (byte)((val >> 24) & 0xFF);
							m_pBlockData[nPos+5] = (byte)((val >> 16) & 0xFF);
							m_pBlockData[nPos+6] = (byte)((val >> 8) & 0xFF);
							m_pBlockData[nPos+7] = (byte)((val >> 0) & 0xFF);
						}else{
							int nSpare = fInfo.nLength - nLength;
							if(nSpare>0)
								MVUtil.memset(m_pBlockData, 0, nPos, nSpare);
							System.arraycopy(szTemp, 0, m_pBlockData, nPos+nSpare, nLength);
						}
					}else if(fInfo.nDataType==2){
						if(szValue!=null && !szValue.equals("") && szValue.length()>0){
							// Short.parseShort rejects text such as "12.5", and after the
							// exception is caught the field keeps the spaces written above.
							short val = Short.parseShort(szValue);
							m_pBlockData[nPos]     = (byte)((val >> 8) & 0xFF);
							m_pBlockData[nPos+1] = (byte)((val >> 0) & 0xFF);
						}else{
							int nSpare = fInfo.nLength - nLength;
							if(nSpare>0)
								MVUtil.memset(m_pBlockData, 0, nPos, nSpare);
							System.arraycopy(szTemp, 0, m_pBlockData, nPos+nSpare, nLength);
						}
					}else if(fInfo.nDataType==3){
						if(szValue!=null && !szValue.equals("") && szValue.length()>0){
							
							// Only 4-byte and 8-byte fields are written; any other length leaves
							// the blanked field as it is.
							if(fInfo.nLength==4){
								int val = Integer.parseInt(szValue);
								m_pBlockData[nPos]     = (byte)((val >> 24) & 0xFF);
								m_pBlockData[nPos+1] = (byte)((val >> 16) & 0xFF);
								m_pBlockData[nPos+2] = (byte)((val >> 8) & 0xFF);
								m_pBlockData[nPos+3] = (byte)((val >> 0) & 0xFF);
							}else if(fInfo.nLength==8){
								long val = Long.parseLong(szValue);
								m_pBlockData[nPos]     = (byte)((val >> 56) & 0xFF);
								m_pBlockData[nPos+1] = (byte)((val >> 48) & 0xFF);
								m_pBlockData[nPos+2] = (byte)((val >> 40) & 0xFF);
								m_pBlockData[nPos+3] = (byte)((val >> 32) & 0xFF);
								m_pBlockData[nPos+4]   = (byte)((val >> 24) & 0xFF);
								m_pBlockData[nPos+5] = (byte)((val >> 16) & 0xFF);
								m_pBlockData[nPos+6] = (byte)((val >> 8) & 0xFF);
								m_pBlockData[nPos+7] = (byte)((val >> 0) & 0xFF);
							}
						}else{
							int nSpare = fInfo.nLength - nLength;
							if(nSpare>0)
								MVUtil.memset(m_pBlockData, 0, nPos, nSpare);
							System.arraycopy(szTemp, 0, m_pBlockData, nPos+nSpare, nLength);
						}
					}else if(fInfo.nDataType==5){
						if(szValue!=null && !szValue.equals("") && szValue.length()>0){
							double val = Double.parseDouble(szValue);
							byte[] bytes = new byte[8];
				            ByteBuffer.wrap(bytes).putDouble(val);
				            System.arraycopy(bytes, 0, m_pBlockData, nPos, 8);
						}else{
							int nSpare = fInfo.nLength - nLength;
							if(nSpare>0)
								MVUtil.memset(m_pBlockData, 0, nPos, nSpare);
							System.arraycopy(szTemp, 0, m_pBlockData, nPos+nSpare, nLength);
						}
					}else{
						// Remaining types are right-aligned with '0' padding: "42" in a 6-byte
						// field becomes "000042".
						int nSpareLen = fInfo.nLength - nLength;
						if(nSpareLen>0)
							MVUtil.memset(m_pBlockData, '0', nPos, nSpareLen);
						System.arraycopy(szTemp, 0, m_pBlockData, nPos+nSpareLen, nLength);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return false;
	}
	
	public void setFieldAttr(FieldInfo fInfo, int nDataIndex, int attr){
		
		int nLimitRecordSize=m_oBlockInfo.getRecordMemSize();
		int nPos=(m_nStartIndex+nDataIndex)*nLimitRecordSize+fInfo.nDataPos;
		
		// An index at or beyond m_nBufCount is ignored silently rather than growing the buffer.
		if(m_nBufCount>nDataIndex){
			m_pBlockData[nPos+fInfo.nLength] = (byte)attr;
		}

	}
	
	public void setFieldAttrHexa(FieldInfo fInfo, int nDataIndex, String attr){
		
		int nLimitRecordSize=m_oBlockInfo.getRecordMemSize();
		int nPos=(m_nStartIndex+nDataIndex)*nLimitRecordSize+fInfo.nDataPos;
		
		if(m_nBufCount>nDataIndex){
			// A hexadecimal code is parsed by __Hexa and anything else by __String.tolong; the
			// cast keeps only the low 8 bits.
			m_pBlockData[nPos+fInfo.nLength] = (byte)(__Hexa.is_hexa_code(attr) ? __Hexa.tolong(attr) : __String.tolong(attr));
		}
	}
	
	public String getDataValueAllIdxFromName(boolean bRealAP, String szFieldName){
		FieldInfo info = m_oBlockInfo.getFieldInfo(szFieldName);
		if( info == null) return "";
		return getFieldDataAllIdxFromInfo(bRealAP, info);
	}

	/**
	 * Gathers this field's bytes from every valid record into one buffer, adding
	 * getAttributeLength() to each position and, for real-time data, shifting by a whole record
	 * size. Text types return all of the gathered bytes as one EUC-KR string. The other listed
	 * types decode the gathered buffer as a single number, and types without a case return "".
	 */
	public String getFieldDataAllIdxFromInfo(boolean bRealAP, FieldInfo fInfo){

		if(fInfo==null || m_pBlockData==null) return "";

		int total_size = 0;
		int total_indx = 0;
		int nLimitRecordSize = m_oBlockInfo.getRecordMemSize();

		try{
			// With m_nValidCount 0 this array is empty, so text types return "" and type 5 fails
			// its 8-byte read, which is caught and returns "".
			byte[] nTempbuffer = new byte[m_nValidCount * fInfo.nLength];

			int copy_len = 0;

			for (int idx = 0; idx < m_nValidCount; idx++) {
				int nPos=nLimitRecordSize*(m_nStartIndex+idx) + fInfo.nDataPos;
				if(bRealAP) nPos+=nLimitRecordSize;

				int buffer_indx = nPos + fInfo.getAttributeLength();
				copy_len = fInfo.nLength;

				if (copy_len <= 0) {
					return "";
				}

				System.arraycopy(m_pBlockData, buffer_indx, nTempbuffer, total_indx, copy_len);

				total_indx += copy_len;
			}

			byte[] nBuffer = new byte[total_indx];
			total_size = total_indx;

			String szRet = null;

			switch (fInfo.nDataType) {
			case 0:
			case 1: {
				szRet = new String(nTempbuffer, 0, total_size, "EUC-KR");
				break;
			}
			case 2: {
				MVUtil.memset(nBuffer, 0, total_indx);
				System.arraycopy(nTempbuffer, 0, nBuffer, 0, total_size);
				short nData = __Memory.toshort_l(nBuffer);
				szRet = String.format("%d", nData);
				break;
			}
			case 3: {
				MVUtil.memset(nBuffer, 0, total_indx);
				System.arraycopy(nTempbuffer, 0, nBuffer, 0, total_size);
				long nLongData = __Memory.tolong_l(nBuffer);
				szRet = Long.toString(nLongData);
				break;
			}
			case 4: {
				MVUtil.memset(nBuffer, 0, total_indx);
				System.arraycopy(nTempbuffer, 0, nBuffer, 0, total_size);
				float nFloatData = __Memory.tofloat_l(nBuffer);
				szRet = Float.toString(nFloatData);
				break;
			}
			case 5:{
				MVUtil.memset(nBuffer, 0, total_indx);
				// With several records gathered, only the last 8 bytes, i.e. the last record's
				// value, are read.
				System.arraycopy(nTempbuffer, 0, nBuffer, 0, total_size);
				
				// 마지막 8바이트를 double 로 읽는다.
				byte[] arr_tmpdata = new byte[8];
				System.arraycopy(nBuffer, total_size - 8, arr_tmpdata, 0, 8);
				
			    ByteBuffer bb = ByteBuffer.wrap(arr_tmpdata);
			    bb.order(ByteOrder.LITTLE_ENDIAN);
			    double nDoubleData =  bb.getDouble();
				szRet = String.format("%."+ fInfo.nDecimalLen +"f", nDoubleData);
				break;
			}
			case 6:{
				MVUtil.memset(nBuffer, 0, total_indx);
				System.arraycopy(nTempbuffer, 0, nBuffer, 0, total_size);
				int nLongLongData = __Memory.toint_l(nBuffer);
				szRet = Integer.toString(nLongLongData);
				break;
			}
			}

			if (szRet != null) {
				return szRet;
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		
		return "";
	}

	/*
	 * 블럭의 각 필드 데이터를 속성 길이를 포함해 버퍼에 복사한다.
	 */
	void getStructInputData(byte[] a_szBuffer, int nOffset){
		// Copies from record 0 only, since nDataPos is used without a record offset. Each field's
		// bytes plus its attribute length are packed back to back into a_szBuffer starting at
		// nOffset, and encrypted fields use their stored input length.
		int nPos=0;
		int nLen = 0;

		for(int i=0; i<m_oBlockInfo.getFieldCount(); i++){
			FieldInfo fInfo = m_oBlockInfo.getFieldInfo(i);
			
			nPos=fInfo.nDataPos;
			nLen = fInfo.nLength;
			
			if(fInfo.getKeyEncState())
				nLen=fInfo.nKeyEncInputLen;
			
			int buffSize = fInfo.getAttributeLength()+nLen;
			System.arraycopy(getData(), nPos, a_szBuffer, nOffset, buffSize);
			nOffset+=fInfo.getAttributeLength()+nLen;
			
		}
	}
		
	public String getBlockData(){
		// Converts the entire buffer, every slot included, through __String.toString.
		return __String.toString(m_pBlockData);
	}

	/**
	 * Inserts the dot decimaLen digits from the right of an integer string, padding with zeros
	 * when needed: "1234" with 2 gives "12.34", "12" gives "0.12", and "-5" gives "-0.05".
	 */
	private String insertDecimalPoint(String msg, int decimaLen) {
		int frontLen = msg.length();

		String strPlus = "";
		if(frontLen>0) {
			if(msg.charAt(0)=='-') {
				strPlus = "-";
				msg = msg.substring(1);
				frontLen -= 1;
			}
		}

		if(frontLen == decimaLen) {
			msg = strPlus + "0." + msg;
		}
		else if(frontLen < decimaLen){

			int nLackLen = decimaLen - frontLen;

			for(int i=0; i<nLackLen; i++) {
				msg = "0" + msg;
			}

			msg = strPlus + "0." + msg;
		}
		else {
			int nPointPos = frontLen - decimaLen;

			String strFront = msg.substring(0, nPointPos);
			String strRear = msg.substring(nPointPos);

			msg = strPlus + strFront + "." + strRear;
		}

		return msg;
	}

	/**
	 * Divides by 10 raised to nDecimalLen, e.g. 1234 with 2 gives 12.34; zero or negative counts
	 * leave the value unchanged.
	 */
	private double applyDecimalPoint(double nData, int nDecimalLen)
	{
		if(nDecimalLen > 0)
		{
			int nDevider = 1;
			for(int i = 0; i < nDecimalLen; ++i)
				nDevider *= 10;
			nData /= (double)nDevider;
		}

		return nData;
	}

	/**
	 * Builds a sign-prefixed, zero-padded number aimed at nLength characters with exactly
	 * nDecimalLen fraction digits. For example, "-3.5" with length 6 and 1 decimal gives "-003.5",
	 * "42" with length 5 and no decimals gives "00042", and "-42" gives "-0042".
	 */
	private String convertNumeric(String s, FieldInfo fi, boolean byKeyPad) {
		if(s == null)
			return "";
		if (s == "") 
			return "";
	
		int len = s.length();
		
		int finalLength = len;
		
		if(fi.nDecimalLen > 0) {
			int pointPos = s.indexOf(".");
			
			if(pointPos < 0) {
				finalLength += fi.nDecimalLen + 1;
			}
		}
		
		// Affects only the builder's initial capacity, not the output length.
		finalLength = Math.max(fi.nLength, finalLength);
		
		StringBuilder builder = new StringBuilder(finalLength);

		String xxxx = "+";
	
		int pos = s.indexOf(".");
	
		// A '+' takes precedence when both signs appear; with neither, no sign is emitted.
		if (s.indexOf("+") == -1) {
			if (s.indexOf("-") != -1) {
				xxxx = "-";
			} else
				xxxx = "";
		}
	
		String keypad = "";
		String keypad2 = "";

		int nPadLen = 0;

		/**
		 * fi.nDecimalLen // 키패드에서 소수점 자릿수 fi.nLength // 필드 길이
		 */
		if (fi.nDecimalLen > 0) {
			if (pos != -1) {
	
				if(xxxx.length() == 0) {
					keypad = s.substring(0, pos);
				}
				else {
					keypad = s.substring(1, pos);
				}

				keypad2 = s.substring(pos + 1, s.length());
	
				// Right-pads the fraction with zeros, so "5" becomes "50" for 2 decimals; longer
				// fractions are kept whole.
				if (fi.nDecimalLen > keypad2.length()) {
					for (int i = 0; i < (fi.nDecimalLen - keypad2.length()); i++) {
						keypad2 = keypad2 + "0";
					}
				}
	
				nPadLen = (fi.nLength - (keypad.length() + keypad2.length() + 1))
						- xxxx.length();
	
			} else {
				if(xxxx.length() == 0) {
					keypad = s;
				}
				else {
					keypad = s.substring(1);
				}

				// Without a dot the fraction is all zeros, e.g. "00" for 2 decimals.
				keypad2 = String.format("%0"+fi.nDecimalLen+"d", 0);
	
				nPadLen = (fi.nLength - (keypad.length() + keypad2.length() + 1))
						- xxxx.length();
			}
		} else {
			nPadLen = fi.nLength - s.length();
	
			keypad = "";
			keypad2 = "";
		}
	
		if (!xxxx.equals("")) {
			builder.append(xxxx);
			// replace removes every occurrence of the sign character, not only the leading one.
			s = s.replace(xxxx, ""); 
		}
	
		// A negative pad count adds nothing, so the result can exceed nLength; setFieldData limits
		// its copy with Math.min.
		for (int i = 0; i < nPadLen; i++) {
			builder.append("0");
		}

		if (fi.nDecimalLen > 0) {
			builder.append(keypad);
			builder.append(".");
			builder.append(keypad2);
		}
		else {
			builder.append(s);
		}

		return builder.toString();
	}
}
