/*
 * Holds the records of one block in the flat byte array m_pBlockData, where each record takes
 * getRecordMemSize() bytes and each field sits at its FieldInfo.nDataPos offset. setData copies
 * records in order, setDataReverse copies them in reverse record order, and insertRealData puts
 * new records in front of m_nStartIndex, so m_nStartIndex, m_nValidCount and m_nBufCount together
 * mark which records are live. ConvertBCAttribute remaps the attribute bytes that follow field
 * values, and convertSign rewrites one-byte sign codes in place. Several of the overrides pass
 * straight through to MVBlockDataProc.
 */
package com.elrivia.corelib.data;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.data.FieldInfo;
import com.lanvatix.engine.data.MVBlockDataProc;
import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.util.LayoutUtil;
import com.elrivia.corelib.util.Util;

public class BlockDataProc extends MVBlockDataProc {

    @Override
    public int calcPacketSize() {
        return super.calcPacketSize();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void DefaultMemory() {
        super.DefaultMemory();
    }

    /**
     * Works only on the single record starting at nBasePos, and only on fields whose nAttr is 1.
     * For each such field it rewrites the attribute byte stored right after the value, at nBasePos
     * + nDataPos + nLength: '1' and 0x30 become 0xB0, '4' and 0x20 become 0xA0, and 0x10 becomes
     * 0xC0. Any other value, including 0, is left as it is.
     */
    @Override
    public void ConvertBCAttribute(byte[] pRawData, int nBasePos) {
        int nLen = m_oBlockInfo.getFieldCount();
        for (int ic = 0; ic < nLen; ic++) {
            // The try sits inside the loop, so an index failure on one field is printed and the
            // remaining fields are still processed.
            try {
                FieldInfo pfl = m_oBlockInfo.getFieldInfo(ic);
                if (pfl.nAttr == 1) {
                    byte nAtt = pRawData[nBasePos + pfl.nDataPos + pfl.nLength];
                    switch (nAtt) {
                        case '1':
                            pRawData[nBasePos + pfl.nDataPos + pfl.nLength] = (byte) 0xB0;
                            break;
                        case '4':
                            pRawData[nBasePos + pfl.nDataPos + pfl.nLength] = (byte) 0xA0;
                            break;
                        case (byte) 0x20:
                            pRawData[nBasePos + pfl.nDataPos + pfl.nLength] = (byte) 0xA0;
                            break;
                        case 0:
                            // Inside the switch, continue moves on to the next field of the for
                            // loop rather than just leaving the switch.
                            continue;
                        case (byte) 0x10:
                            pRawData[nBasePos + pfl.nDataPos + pfl.nLength] = (byte) 0xC0;
                            break;
                        case 0x30:
                            pRawData[nBasePos + pfl.nDataPos + pfl.nLength] = (byte) 0xB0;
                            break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setXmlInfo(TBXML pxml, TBXML.TBXMLElement tblock) {
        super.setXmlInfo(pxml, tblock);
    }

    /**
     * Replaces the block contents with the records in pBytes starting at nOffset. m_nValidCount
     * becomes the record count, and the result is always true.
     */
    @Override
    public boolean setData(byte[] pBytes, int nOffset, int nLength) {
        if (nLength == 0) {
            m_nValidCount = 0;
            return true;
        }

        // A length shorter than one record still counts as one record.
        int nCount = nLength / m_oBlockInfo.getRecordMemSize();
        if (nCount == 0)
            nCount = 1;

        // When nLength is not a whole number of records, the count is retried with nLength -
        // nOffset. For example, record size 10, offset 5 and length 25 give 20 bytes and 2
        // records; if this also fails, the floor count stands.
        if (nLength % m_oBlockInfo.getRecordMemSize() != 0) {
            int nRemLength = m_oBlockInfo.getRecordMemSize();
            if (nLength > nOffset) {
                int nTLength = nLength - nOffset;
                if (nTLength % nRemLength == 0) {
                    int nTCount = nTLength / nRemLength;
                    if (nTCount > 0) {
                        nCount = nTCount;
                        nLength = nTLength;
                    }
                }
            }
        }

        // In attribute mode, the byte just after field 0 of each record is checked. The first
        // record holding 0xFF ends the data, so the count becomes the number of records before it;
        // if no 0xFF is found, the earlier count is kept.
        if (m_oBlockInfo.m_bAttribute) {
            boolean bFlag = true;
            int nPos = m_oBlockInfo.getFieldInfo(0).nLength + nOffset;
            int nTCount = 0;
            while (nPos < nOffset + nLength) {
                if (pBytes[nPos] != (byte) 0xFF) {
                    nTCount++;
                    nPos += m_oBlockInfo.getRecordMemSize();
                    continue;
                }
                bFlag = false;
                break;
            }
            if (!bFlag) {
                nCount = nTCount;
            }
        }

        int nSize = nCount * m_oBlockInfo.getRecordMemSize();

        // The buffer is reallocated only when it is missing or holds too few records. A larger
        // earlier buffer is reused, and m_nBufCount keeps its larger value.
        if (m_nBufCount < nCount || m_pBlockData == null) {
            if (m_pBlockData != null) {
                m_pBlockData = null;
            }
            m_pBlockData = new byte[nSize];
            m_nBufCount = nCount;
        }

        if (nSize < 0) {
        } else if (nLength < 0) {
            nLength = nSize;
        } else {
            // Copies at most nCount whole records; for example, record size 10 and length 35 copy
            // 30 bytes.
            nLength = Math.min(nSize, nLength);
        }

        // The copy is also clipped to the bytes that remain in pBytes after nOffset.
        System.arraycopy(pBytes, nOffset, m_pBlockData, 0, Math.min(nLength, pBytes.length - nOffset));

        m_nValidCount = nCount;
        return true;
    }

    @Override
    public boolean setDataReverse(byte[] pBytes, int nOffset, int nLength) {
        if (nLength == 0) {
            m_nValidCount = 0;
            return true;
        }

        int nRemLength = m_oBlockInfo.getRecordMemSize();
        int nCount = nLength / nRemLength;

        if (m_oBlockInfo.m_bAttribute) {
            boolean bFlag = true;
            int nPos = m_oBlockInfo.getFieldInfo(0).nLength + nOffset;
            int nTCount = 0;
            while (nPos < nOffset + nLength) {
                if (pBytes[nPos] != (byte) 0xFF) {
                    nTCount++;
                    nPos += m_oBlockInfo.getRecordMemSize();
                    bFlag = true;
                    continue;
                }
                bFlag = false;
                break;
            }
            if (!bFlag) {
                nCount = nTCount;
            }
        }

        int nSize = nCount * m_oBlockInfo.getRecordMemSize();
        if (m_pBlockData == null || m_nBufCount < nCount) {
            if (m_pBlockData != null) {
                m_pBlockData = null;
            }
            m_pBlockData = new byte[nSize];
            m_nBufCount = nCount;
        }

        // The input is first staged in a temporary copy so the record order can be flipped while
        // reading from it.
        byte[] tempBuff = new byte[nSize];
        System.arraycopy(pBytes, nOffset, tempBuff, 0, Math.min(nSize, nLength));
        // reverse memcpy
        for (int i = 0; i < nCount; i++) {
            // Record i of the buffer takes the record that is i places from the end of the staged
            // data.
            System.arraycopy(tempBuff, nSize - ((i + 1) * nRemLength), m_pBlockData, i * nRemLength, nRemLength);
        }
        m_nValidCount = nCount;

        return true;
    }

    /**
     * Puts records in front of the live ones by moving m_nStartIndex back by the record count. On
     * the first call the buffer is sized exactly for the new records, starting at index 0. After
     * that, there must be at least nCount free record slots before m_nStartIndex; otherwise the
     * index is restored and false is returned with nothing copied.
     */
    @Override
    public boolean insertRealData(byte[] pBytes, int nOffset, int nLength) {
        int nCount = nLength / m_oBlockInfo.getRecordMemSize();
        if (nCount == 0)
            nCount = 1;

        int nSize = nCount * m_oBlockInfo.getRecordMemSize();

        if (m_pBlockData == null) {
            m_pBlockData = null;
            m_nBufCount = nCount;
            m_pBlockData = new byte[m_nBufCount * m_oBlockInfo.getRecordMemSize()];
            m_nStartIndex = m_nBufCount - nCount;
        } else {
            m_nStartIndex -= nCount;
            if (m_nStartIndex < 0 || m_nBufCount < (m_nStartIndex + m_nValidCount + nCount)) {
                m_nStartIndex += nCount;
                return false;
            }
        }

        if (m_nStartIndex < 0)
            return false;

        System.arraycopy(pBytes, nOffset, m_pBlockData, (m_nStartIndex * m_oBlockInfo.getRecordMemSize()), Math.min(nSize, nLength));

        // Attribute conversion runs when the block flag is set or when any field has nAttr equal
        // to 1.
        boolean bCheck = false;
        int nLen = m_oBlockInfo.getFieldCount();
        for (int i = 0; i < nLen; i++) {
            FieldInfo pfl = m_oBlockInfo.getFieldInfo(i);
            if (pfl != null && pfl.nAttr == 1) {
                bCheck = true;
                break;
            }
        }

        if (m_oBlockInfo.m_bAttribute || bCheck)
            ConvertBCAttribute(m_pBlockData, (m_nStartIndex * m_oBlockInfo.getRecordMemSize()));

        // The new records join the live range, which now begins at the lowered m_nStartIndex.
        m_nValidCount += nCount;

        return true;
    }

    /**
     * Passes the space byte and the byte length of the whole buffer, not just the live records, to
     * Util.memset. m_nStartIndex and the buffer size stay as they were.
     */
    @Override
    public void clearData() {
        if (m_pBlockData != null)
            Util.memset(m_pBlockData, (byte) ' ', m_nBufCount * m_oBlockInfo.getRecordMemSize());
        m_nValidCount = 0;
    }

    /**
     * Looks up the FieldInfo by name and hands it to the FieldInfo overload inherited from
     * MVBlockDataProc.
     */
    @Override
    public String getFieldData(String pszFieldName, int nRecord) {
        FieldInfo fi = m_oBlockInfo.getFieldInfo(pszFieldName);

        return getFieldData(fi, nRecord);

    }

    @Override
    public boolean getFieldDataAndAttr(FieldInfo fi, int nRecord, FieldData pAccData) {
        return super.getFieldDataAndAttr(fi, nRecord, pAccData);
    }

    @Override
    public int getFieldAttr(FieldInfo fi, int nRecord) {
        return super.getFieldAttr(fi, nRecord);
    }

    @Override
    public void setFieldAttr(FieldInfo fi, int nRecord, int nAttr) {
        super.setFieldAttr(fi, nRecord, nAttr);
    }

    @Override
    public boolean setFieldData(String pszFieldName, int nRecord, String pszData) {
        return super.setFieldData(pszFieldName, nRecord, pszData);
    }

    /**
     * Rewrites sign codes in place for every live record. It reads records from m_nStartIndex
     * onward, which matches the layout that insertRealData builds.
     */
    @Override
    public void convertSign() {
        int nRecordsize = m_oBlockInfo.getRecordMemSize();
        for (int k = 0; k < m_oBlockInfo.getFieldCount(); k++) {
            FieldInfo fi = m_oBlockInfo.getFieldInfo(k);

            // Only one-byte fields are checked, and only those whose names contain the
            // LayoutUtil.decode marker; the last occurrence of the marker is used.
            if (fi.nLength == 1) {
                int temp = fi.szFieldName.lastIndexOf(LayoutUtil.decode(""));
                if (temp < 0)
                    continue;

                // The name qualifies if it ends exactly four characters after the marker's start,
                // if the character at that point is 'z', or if Util.isDigit accepts the rest of
                // the name from there.
                if (temp + 4 == fi.szFieldName.length() || fi.szFieldName.charAt(temp + 4) == 'z' ||
                        Util.isDigit(fi.szFieldName.substring(temp + 4))) {
                    for (int i = 0; i < m_nValidCount; i++) {
                        int nPos = (m_nStartIndex + i) * nRecordsize + fi.nDataPos;
                        // The else-if chain changes each byte at most once per call: '1' to '2',
                        // '2' to '5', '3' to '1', '8' to '3' and '5' to '3', while '4' and any
                        // other byte stay the same. Calling it twice therefore takes '1' through
                        // '2' to '5'.
                        if (m_pBlockData[nPos] == '1')
                            m_pBlockData[nPos] = '2';
                        else if (m_pBlockData[nPos] == '2')
                            m_pBlockData[nPos] = '5';
                        else if (m_pBlockData[nPos] == '3')
                            m_pBlockData[nPos] = '1';
                        else if (m_pBlockData[nPos] == '4')
                            m_pBlockData[nPos] = '4';
                        else if (m_pBlockData[nPos] == '8')
                            m_pBlockData[nPos] = '3';
                        else if (m_pBlockData[nPos] == '5')
                            m_pBlockData[nPos] = '3';
                    }
                }
            }
        }
    }
}
