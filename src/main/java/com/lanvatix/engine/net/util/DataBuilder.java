/*
 * Reads and writes the fields of fixed-width messages through one cursor, m_nBufferPos, over a
 * byte array. It handles binary shorts, ints and longs, byte-padded text encoded with
 * MVUtil.CHAR_SET, and numeric text with an implied number of decimal places. Most get and set
 * methods work at the cursor and then move it past the field, so fields must be accessed in
 * message order; the NM variants leave the cursor where it is. In attribute mode the field methods
 * also step over one byte after each field. append, resizeBuffer and incBuffer replace the array
 * with a larger or resized copy rather than extending it in place.
 */
package com.lanvatix.engine.net.util;

import com.lanvatix.engine.util.MVUtil;

import pribevel.lib.__String;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DataBuilder
{
    public static final String LOG_TAG = "DataBuilder";
    
    /**
     * Origins for seek: the offset counts from 0, from the cursor, or from m_nBufferLength.
     */
    public static final int SEEK_START = 0;
    public static final int SEEK_CUR = 1;
    public static final int SEEK_END = 2;
    
    /**
     * The constructors that take an array without a start position keep the caller's array itself,
     * so writes through this object change it; append and the resize methods replace it with a new
     * array.
     */
    private byte[] m_szBuffer = null;
    /**
     * Cursor shared by every moving get and set; setBufferPos and seek change it with no range
     * check.
     */
    private int m_nBufferPos = 0;
    /**
     * Logical end of data, used by the remaining-size, seek-from-end and search methods; it can be
     * smaller than the array, as with the two-argument array constructor.
     */
    private int m_nBufferLength = 0;
    // When set, every field read or written is followed by one extra attribute byte that is skipped.
    private boolean m_isAttribute = false;
    
    public DataBuilder(int nBufferLength)
    {
        // Allocates a new array and fills it with spaces (byte 32), the same byte setString pads
        // with by default, so unwritten parts of a message read as blank text.
        m_szBuffer = new byte[nBufferLength];
        m_nBufferLength = nBufferLength;
        m_nBufferPos = 0;
        for(int nIndex=0; nIndex<nBufferLength; nIndex++) m_szBuffer[nIndex] = ' ';
    }
    
    public DataBuilder(byte[] lpBuffer)
    {
        // Wraps the caller's array without copying, so its full length is the data length.
        m_szBuffer = lpBuffer;
        m_nBufferLength = lpBuffer.length;
        m_nBufferPos = 0;
    }
    
    public DataBuilder(byte[] lpBuffer, int nBufferLength)
    {
        // Wraps without copying; nBufferLength marks the end of data and may be less than the
        // array length.
        m_szBuffer = lpBuffer;
        m_nBufferLength = nBufferLength;
        m_nBufferPos = 0;
    }
    
    public DataBuilder(byte[] lpBuffer, int nStartPos, int nBufferLength)
    {
        // Copies nBufferLength bytes starting at nStartPos into a new array, so later writes do
        // not touch the source.
        m_szBuffer = new byte[nBufferLength];
        System.arraycopy(lpBuffer, nStartPos, m_szBuffer, 0, nBufferLength);
        m_nBufferLength = nBufferLength;
        m_nBufferPos = 0;
    }
    
    /*
     * 사용방법 및 사용시 주의사항.. 내 버퍼주소를 반환해주고 관리안해주므로
     * 내부 버퍼를 처리못한다. 이기능을 사용할때 주의해라.. 
     * getBuffer() 처리함수만 돌고 풀수없다.
     */
    
    public void clearData()
    {
        // Drops only the array reference and keeps the length and cursor, so setBuffer or
        // resetBuffer must supply an array before any further read or write.
        m_szBuffer = null;
    }
    
    public byte[] getBuffer()
    {
        // Returns the live array, which may be longer than the data; getBufferLength gives the
        // data size.
        return m_szBuffer;
    }
    
    
    public void setAttrUse(boolean p_use)
    {
    	// Changes the stride of every later moving read and write, so it has to match the message
    	// layout before the first field is accessed.
    	m_isAttribute = p_use;
    }
    
    public void resetBuffer(int nBufferLength)
    {
        // Works like the one-length constructor but on an existing object, and also turns
        // attribute mode off.
        m_szBuffer = new byte[nBufferLength];
        m_nBufferLength = nBufferLength;
        m_nBufferPos = 0;
        m_isAttribute = false;
        for(int nIndex=0; nIndex<nBufferLength; nIndex++) m_szBuffer[nIndex] = ' ';
    }
    
    
    
    public void setBuffer(byte[] lpBuffer, int nBufferLength)
    {
        // Swaps in another array but keeps the current cursor; call setBufferPos or seek if
        // reading should restart.
        m_szBuffer = lpBuffer;
        m_nBufferLength = nBufferLength;
    }
    
    
    public int getBufferPos()
    {
        return m_nBufferPos;
    }
    
    
    public void setBufferPos(int nPos)
    {
        m_nBufferPos = nPos;
    }
    
    
    public int getBufferLength()
    {
        return m_nBufferLength;
    }
    
    
    public void append(DataBuilder data)
    {
        // Concatenates the other builder's data, up to its m_nBufferLength, after this one's
        // logical end. For example, lengths 10 and 6 give a 16-byte array. The cursor is not
        // moved.
        byte[] lpBuffer = new byte[m_nBufferLength + data.m_nBufferLength];
        
        System.arraycopy(m_szBuffer, 0, lpBuffer, 0, m_nBufferLength);
        System.arraycopy(data.m_szBuffer, 0, lpBuffer, m_nBufferLength, data.m_nBufferLength);
        
        m_szBuffer = lpBuffer;
        m_nBufferLength += data.m_nBufferLength;
    }
    
    
    public void append(byte[] lpBuffer, int nStartPos, int nLength)
    {
        byte[] lpNewBuffer = new byte[m_nBufferLength + nLength];
        
        System.arraycopy(m_szBuffer, 0, lpNewBuffer, 0, m_nBufferLength);
        System.arraycopy(lpBuffer, nStartPos, lpNewBuffer, m_nBufferLength, nLength);
        
        m_szBuffer = lpNewBuffer;
        m_nBufferLength += nLength;
        
    }
    
    
    public void resizeBuffer(int nBufferLength)
    {
        // Copies the smaller of the old and new lengths. Shrinking from 100 to 40 keeps bytes
        // 0-39; growing to 150 keeps all 100 and adds 50 zero bytes. The cursor is not adjusted.
        byte[] lpBuffer = new byte[nBufferLength];
        System.arraycopy(m_szBuffer, 0, lpBuffer, 0, (m_nBufferLength > nBufferLength) ? nBufferLength : m_nBufferLength);
        
        m_szBuffer = lpBuffer;
        m_nBufferLength = nBufferLength;
        
    }
    
    
    public void incBuffer(int nBufferSize)
    {
        // Only the data written so far (up to the current position) is carried over.
        byte[] lpBuffer = new byte[m_nBufferLength + nBufferSize];
        System.arraycopy(m_szBuffer, 0, lpBuffer, 0, m_nBufferPos);
        
        m_szBuffer = lpBuffer;
        m_nBufferLength += nBufferSize;
    }
    
    
    public void skipData(int nSkipLength)
    {
        // Advances past a field without reading it; in attribute mode the trailing byte is skipped
        // too, so skipData(5) moves 6 bytes.
        m_nBufferPos += nSkipLength;
        
        if(m_isAttribute)
        	m_nBufferPos+=1;
    	
    }
    
    
    
    public void seek(int nPos, int nSeekType)
    {
        // An unknown nSeekType leaves the cursor unchanged. SEEK_END counts from the logical
        // length, so with length 100, seek(-4, SEEK_END) puts the cursor at 96.
        switch(nSeekType)
        {
            case SEEK_START: m_nBufferPos = nPos; break;
            case SEEK_CUR: m_nBufferPos += nPos; break;
            case SEEK_END: m_nBufferPos = m_nBufferLength + nPos; break;
        }
    }
    
    public void incPos()
    {
    	m_nBufferPos += 1;
    }
    
    
    public int getRemainDataSize()
    {
        // Clamped to 0 once the cursor has moved past the end, whereas getRemainBufferSize can
        // return a negative number.
        int nTotalPos = m_nBufferLength - m_nBufferPos;
        if(nTotalPos < 0) nTotalPos = 0;
        return nTotalPos;
    }
    

    public int getRemainBufferSize()
    {
    		return m_nBufferLength - m_nBufferPos;
    }
    
    
    public byte getByte()
    {
        byte cByte = m_szBuffer[m_nBufferPos++];
    	
        if(m_isAttribute)
        	m_nBufferPos+=1;
        
    	return cByte;
    }
    
    public byte getByteNM()
    {
        // Peeks at the byte under the cursor without moving it or skipping an attribute byte.
        byte cByte = m_szBuffer[m_nBufferPos];
    	
        
    	return cByte;
    }
    
    public void setByte(byte cByte)
    {
        m_szBuffer[m_nBufferPos++] = cByte;
        
    	if(m_isAttribute)
        	m_nBufferPos++;
    	
    }
    
    public byte[] getBytes(int nLength)
    {
        // Returns a fresh array, so changing it does not affect the buffer.
        byte[] lpBytes = new byte[nLength];
        
        System.arraycopy(m_szBuffer, m_nBufferPos, lpBytes, 0, nLength);
        
        m_nBufferPos += nLength;
        
        if(m_isAttribute)
        	m_nBufferPos+=1;
        	
        return lpBytes;
    }
    
    
    public byte[] getBytes()
    {
        // Reads everything from the cursor to the logical end, returning null rather than an empty
        // array when nothing is left.
        int nLength = m_nBufferLength - m_nBufferPos;
        if (nLength <= 0) return null; 
        return getBytes(nLength);
    }
    public void setBytes(byte[] bytes, int nLength)
    {
        System.arraycopy(bytes, 0, m_szBuffer, m_nBufferPos, nLength);
        m_nBufferPos += nLength;
        
        if(m_isAttribute)
        	m_nBufferPos+=1;
    }
    
    public void setBytes(byte[] bytes, int nDestPos, int nLength)
    {
        // nDestPos is the offset in the source array; the destination is the cursor.
        System.arraycopy(bytes, nDestPos, m_szBuffer, m_nBufferPos, nLength);
        m_nBufferPos += nLength;

        if(m_isAttribute)
        	m_nBufferPos+=1;
    }
    public void setBytes(byte[] bytes)
    {
        setBytes(bytes, bytes.length);
    }
    
    public void setBytes(byte c, int nLength)
    {
        for(int nIndex = 0; nIndex < nLength; nIndex++) m_szBuffer[m_nBufferPos + nIndex] = c;
        
        m_nBufferPos += nLength;
        
        if(m_isAttribute)
        	m_nBufferPos+=1;
    }
    
    
    public void setBytesNM(byte c, int nLength)
    {
        // Same fill as setBytes(byte, int), but the cursor stays put.
        for(int nIndex = 0; nIndex < nLength; nIndex++) m_szBuffer[m_nBufferPos + nIndex] = c;
    }
    
    public short getShort()
    {
        // A new ByteBuffer starts in big-endian order, so this reads the two bytes as a big-endian
        // signed short; getShort(boolean) handles little-endian data.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.put(m_szBuffer, m_nBufferPos, 2);
        byteBuffer.rewind();
        m_nBufferPos += 2;
        
        if(m_isAttribute)
        	m_nBufferPos+=1;
        
        return byteBuffer.getShort();
    }
    
    public short getShort(boolean isBigEndian)
    {
            // Wraps the shared array without copying. The & 0xffff mask is undone by the cast back
            // to short, so the result stays signed: bytes FF FE read big-endian give -2.
            short wWord = (short)(ByteBuffer.wrap(m_szBuffer, m_nBufferPos, 2)
                                 .order((isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN)).getShort() & 0xffff);
           
            m_nBufferPos   += 2;

            if(m_isAttribute)
            	m_nBufferPos++;
            
            return wWord;
    }
    
    
    
    public String getLong(boolean isBigEndian, int nDecimal)
    {
            // Reads 4 bytes as a signed int and returns it as decimal text. With nDecimal 2, the
            // value -1234 gives "-12.34" after insertDecimalPoint.
            String st = Long.toString(ByteBuffer.wrap(m_szBuffer, m_nBufferPos, 4)
                                  .order((isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN)).getInt());            
            m_nBufferPos += 4;
            
            if(m_isAttribute)
            	m_nBufferPos++;
            
            if(nDecimal > 0) st = insertDecimalPoint(st, nDecimal);
            return st;
    }
    
    
    public String getULong(boolean isBigEndian, int nDecimal)
    {
            // The mask widens the int to its unsigned value, so bytes FF FF FF FF give
            // "4294967295" instead of "-1".
            String st = Long.toString(ByteBuffer.wrap(m_szBuffer, m_nBufferPos, 4)
                                      .order((isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN)).getInt() & 0xffffffffL);
            m_nBufferPos += 4;
            
            if(m_isAttribute)
            	m_nBufferPos++;
            
    
    
            if(nDecimal > 0) st = insertDecimalPoint(st, nDecimal);
            return st;
    }
    
    
    public int getInt()
    {
        // Big-endian 4-byte read, matching the byte order setInt writes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.put(m_szBuffer, m_nBufferPos, 4);
        byteBuffer.rewind();
        m_nBufferPos += 4;
        
        if(m_isAttribute)
        	m_nBufferPos++;
        
        return byteBuffer.getInt();
    }
    
    
    public long getLong()
    {
        // Big-endian 8-byte read.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.put(m_szBuffer, m_nBufferPos, 8);
        byteBuffer.rewind();
        m_nBufferPos += 8;
        
        if(m_isAttribute)
        	m_nBufferPos++;
        
        return byteBuffer.getLong();
    }
    
    public int getInt(int nLength)
    {
        String str;
        
        try
        {
            // Parses a text field of nLength bytes as a decimal int after trimming, so "  042"
            // gives 42. Blank or non-numeric text gives 0, as does an unsupported charset, because
            // the empty string then fails to parse.
            str = new String(m_szBuffer, m_nBufferPos, nLength, MVUtil.CHAR_SET);
        }
        catch(UnsupportedEncodingException e)
        {
            str = new String("");
        }
        m_nBufferPos += nLength;
        
        
        

        if(m_isAttribute)
        	m_nBufferPos++;
        
        int nValue ;
        
        try
        {
        	nValue = Integer.parseInt(str.trim());
        }
        catch (NumberFormatException e)
        {
        	nValue = 0;
        }        
        
        
        return nValue;
    }
    
    
    public long getLong(int nLength)
    {
        // getStringNM returns an empty string when the field would run past the array, and that
        // parses to 0; the cursor still advances by nLength.
        String str = getStringNM(nLength);
        m_nBufferPos += nLength;
        
        if(m_isAttribute)
        	m_nBufferPos++;
        
        long lValue ;
        
        try
        {
        	lValue = Long.parseLong(str.trim());
        }
        catch (NumberFormatException e)
        {
        	lValue = 0;
        }
        
        return lValue;
    }
    
    
    public float getFloat(int nLength, int nDecimal)
    {
        // Inserts an implied decimal point before parsing. With nDecimal 2, "12345" becomes
        // "123.45", "45" becomes "0.45" and "5" becomes "0.05". Text that does not parse yields 0.
        String str = getStringNM(nLength);
        m_nBufferPos += nLength;
        
        if(m_isAttribute)
        	m_nBufferPos++;
        
        float fValue;
        
        try
        {
        
	        
	        str = str.trim();
	        
	        if(nDecimal > 0)
	        {
	            int nCalc = str.length();
	            if(nCalc == nDecimal)	   str = "0." + str;
	            else if(nCalc < nDecimal)
	            {
	                for(int nIndex=0; nIndex < (nDecimal - nCalc); nIndex++) str = "0" + str;
	                str = "0." + str;
	            }
	            else
	            {
	                nCalc = nCalc - nDecimal;
	                str = str.substring(0, nCalc) + "." + str.substring(nCalc);
	            }
	        }
	        
	        fValue = Float.parseFloat(str);
	        
        }
        catch (NumberFormatException e)
        {
        	fValue = 0.0f;
        }
        
        return fValue;
    }
    
    
    public double getDouble(int nLength, int nDecimal)
    {
        // Same implied-decimal parsing as getFloat, but in double precision.
        String str = getStringNM(nLength);
        m_nBufferPos += nLength;
        
        if(m_isAttribute)
        	m_nBufferPos++;
        
        double dValue;
        
        try
        {
        
	        str = str.trim();
	        
	        if(nDecimal > 0)
	        {
	            int nCalc = str.length();
	            if(nCalc == nDecimal)	   str = "0." + str;
	            else if(nCalc < nDecimal)
	            {
	                for(int nIndex=0; nIndex < (nDecimal - nCalc); nIndex++) str = "0" + str;
	                str = "0." + str;
	            }
	            else
	            {
	                nCalc = nCalc - nDecimal;
	                str = str.substring(0, nCalc) + "." + str.substring(nCalc);
	            }
	        }
	        
	        dValue = Double.parseDouble(str);
        }
        catch (NumberFormatException e)
        {
         	dValue = 0.0;
        }
        
        return dValue;
    }
    
    
    // Length of the field without trailing zero bytes; 0 if the field runs past the buffer.
    public int checkLengthNull(int nLength)
    {
        // The bound check uses the array length, not m_nBufferLength. "AB" followed by two zero
        // bytes, with nLength 4, gives 2. If every byte is zero, the loop finds nothing and the
        // full nLength is returned.
        if(m_szBuffer.length < m_nBufferPos + nLength) return 0;
        for(int nIndex = (nLength - 1); nIndex >= 0; nIndex--)
        {
            if(m_szBuffer[m_nBufferPos + nIndex] != 0) return nIndex + 1;
        }
        
        return nLength;
    }
    
    
    public void setInt(int nValue)
    {
        // Writes big-endian to match getInt(), so setInt(0x01020304) stores 01 02 03 04.
        byte []szBuffer = new byte[4];
        szBuffer[0] = (byte)((nValue >> 24) & 0xff);
        szBuffer[1] = (byte)((nValue >> 16) & 0xff);
        szBuffer[2] = (byte)((nValue >> 8) & 0xff);
        szBuffer[3] = (byte)(nValue & 0xff);
        
        m_szBuffer[m_nBufferPos] = szBuffer[0];
        m_szBuffer[m_nBufferPos + 1] = szBuffer[1];
        m_szBuffer[m_nBufferPos + 2] = szBuffer[2];
        m_szBuffer[m_nBufferPos + 3] = szBuffer[3];
        
        m_nBufferPos += 4;
        
        if(m_isAttribute)
        	m_nBufferPos++;
        
    }
    
    
    public String getString(int nLength)
    {
        String str;
        
        try
        {
            // Decodes only up to the last non-zero byte but then advances by the full nLength, so
            // zero-padded fields come back without their padding; trailing spaces are kept.
            int nActLength = checkLengthNull(nLength);
            
            if(nActLength == 0) return "";
            
            str = new String(m_szBuffer, m_nBufferPos, nActLength, MVUtil.CHAR_SET);
        }
        catch(UnsupportedEncodingException e)
        {
            str = new String("");
        }
        
        m_nBufferPos += nLength;
        
        if(m_isAttribute)
        	m_nBufferPos++;
        
        
        return str;
    }
    
   
    public String getStringNM(int nLength)
    {
        String str;
        
        // Decodes without moving the cursor, and returns an empty string when the field would
        // extend past the array.
        if(m_szBuffer.length < m_nBufferPos + nLength) return "";
        
        try
        {
            str = new String(m_szBuffer, m_nBufferPos, nLength, MVUtil.CHAR_SET);
        }
        catch(UnsupportedEncodingException e)
        {
            str = new String("");
        }
        
        return str;
    }
    
    
    public String getString()
    {
        // Reads the rest of the data, from the cursor to the logical end.
        return getString(m_nBufferLength - m_nBufferPos);
    }
    
    
	public int setString(String str, int nLength, byte cItem, boolean isRight) throws UnsupportedEncodingException
	{
        // Writes str as exactly nLength bytes padded with cItem. With nLength 5 and "AB", isRight
        // true gives "AB" plus three pad bytes, and false gives three pad bytes plus "AB". A null
        // or empty str fills the whole field with cItem. The return value is how far the cursor
        // moved: nLength, plus one in attribute mode.
        if (str == null || str.length() == 0)
        {
            for(int nIndex=0; nIndex < nLength; nIndex++)
            	m_szBuffer[m_nBufferPos + nIndex] = cItem;

            m_nBufferPos += nLength;

            if(m_isAttribute)
            {
            	nLength++;
            	m_nBufferPos++;
            }
            
            return nLength;
        }

        int i;
        int nZeroCount = 0;
        int nLengthMin = 0;

        // Padding and truncation count bytes of this array, not characters of str; a longer byte
        // form is cut to its first nLength bytes.
        byte[] byteBuffer = __String.tobytes(str);

        if (byteBuffer.length < nLength) nLengthMin = byteBuffer.length;
        else nLengthMin = nLength;

        if (nLength - byteBuffer.length > 0) nZeroCount = nLength - byteBuffer.length;
        else nZeroCount = 0;

        // Left padding when the text is right-aligned
        if (isRight == false)
        {
            for(i=0; i<nZeroCount; i++) m_szBuffer[m_nBufferPos + i] = cItem;
            m_nBufferPos += nZeroCount;
        }

        for(i=0; i<nLengthMin; i++) m_szBuffer[m_nBufferPos + i] = byteBuffer[i];
        m_nBufferPos += nLengthMin;

        // Right padding when the text is left-aligned
        if (isRight == true)
        {
            for(i=0; i<nZeroCount; i++) m_szBuffer[m_nBufferPos + i] = cItem;
            m_nBufferPos += nZeroCount;
        }

        if(m_isAttribute)
        {
        	nLength++;
        	m_nBufferPos++;
        }
        
        return nLength;
	}
    
    
    public int setString(String str, int nLength)
    {
        // Pads with spaces on the right; if the checked exception occurs, it is printed and 0 is
        // returned.
        try
        {
            if(str == null)
                return setString("", nLength, (byte)32, true);
            else
                return setString(str, nLength, (byte)32, true);
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return 0;
    }
    
    public int setString(String str, int nLength, byte cItem)
    {
        // Same as the two-argument form but with the caller's pad byte.
        try
        {
            if(str == null)
                return setString("", nLength, cItem, true);
            else
                return setString(str, nLength, cItem, true);
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return 0;
    }

    
    public void setStringPos(int nPos, String str, int nLength)
    {
        // Writes a space-padded field at an absolute position, then restores the cursor so
        // sequential writing continues where it was.
        int nTempPos = m_nBufferPos;
        m_nBufferPos = nPos;
        
        setString(str, nLength);
        
        m_nBufferPos = nTempPos;
    }
    
    
    public int findByte(int nFrom, byte c)
    {
        // A negative nFrom means search from the cursor. Returns the absolute index of the first
        // match before m_nBufferLength, or -1 if there is none.
        if(nFrom < 0) nFrom = m_nBufferPos;
        
        for(int nIndex=nFrom; nIndex<m_nBufferLength; nIndex++)
        {
            if(m_szBuffer[nIndex] == c) return nIndex;
        }
        
        return -1;
    }
    
    
    public int findByte(int nFrom, byte c, int nEnd)
    {
        // Same search, but it stops before nEnd, which is capped at m_nBufferLength.
        if(nFrom < 0) nFrom = m_nBufferPos;
        int nMaxLength = nEnd;
        
        if(nMaxLength > m_nBufferLength) nMaxLength = m_nBufferLength;
        for(int nIndex=nFrom; nIndex<nMaxLength; nIndex++)
        {
            if(m_szBuffer[nIndex] == c) return nIndex;
        }
        
        return -1;
    }
    
    public String getStringByByte(byte cByte)
    {
	String str = null;
        // Reads delimited text: the bytes from the cursor up to the next cByte, then moves past
        // the delimiter. With "ab|cd" and '|', the first call returns "ab" and leaves the cursor
        // at 3. The second returns "cd", reading to the end because there is no delimiter, and the
        // third returns null. No attribute byte is skipped.
        if(m_nBufferPos >= m_nBufferLength) return null;
        int nFindPos = findByte(m_nBufferPos, cByte);
	if(nFindPos < 0) nFindPos = m_nBufferLength;

	try
	{
	    str = new String(m_szBuffer, m_nBufferPos, nFindPos - m_nBufferPos, MVUtil.CHAR_SET);
	}
	catch(UnsupportedEncodingException e)
	{
	    e.printStackTrace();
	}

	m_nBufferPos = nFindPos + 1;
	// When no delimiter was found, nFindPos + 1 is one past the data; this clamp keeps the cursor
	// at the end.
	if(m_nBufferPos > m_nBufferLength) m_nBufferPos = m_nBufferLength;

	return str;
    }
    
    
    private String insertDecimalPoint(String szValue, int nDecimal)
    {
            String szNMinus = "";

            // Works on the digits without the sign, so padding zeros go after it: "-5" with
            // nDecimal 2 becomes "-0.05", and "1234" becomes "12.34".
            if(szValue.length() > 0 && szValue.charAt(0) == '-')
            {
                szValue = szValue.substring(1);
                szNMinus = "-";
            }

            int nCalc = szValue.length();

            if(nCalc == nDecimal)	 szValue = szNMinus + "0." + szValue;
            else if(nCalc < nDecimal)
            {
                for(int nIndex=0; nIndex<(nDecimal - nCalc); nIndex++) szValue = "0" + szValue;
                szValue = szNMinus + "0." + szValue;
            }
            else
            {
                nCalc = nCalc - nDecimal;
                szValue = szNMinus + szValue.substring(0, nCalc) + "." + szValue.substring(nCalc);
            }

            return szValue;
    }
}
