/*
 * Pins down the byte and text conversions of net.meltelix.lib and the pribevel.lib copies the
 * engine calls: hex text to bytes and back, byte-order packing of numbers, keyword search and
 * reversing, fixed-width EUC-KR fields written and read with PacketBuilder, numeric text parsing,
 * and delimiter splitting through a callback. Each test stands alone; b lets bytes above 0x7F be
 * written as plain int literals.
 */
package net.meltelix.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvatix.engine.net.util.PacketBuilder;
import com.lanvatix.engine.util.MVUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * net.meltelix.lib / pribevel.lib 변환: 16진수, 바이트 순서별 수치 패킹, 고정길이 EUC-KR 필드와 숫자 텍스트, 구분자 분할.
 */
public class LibConversionTest
{
	private static byte[] b(int... values)
	{
		byte[] out = new byte[values.length];
		// The cast keeps the low eight bits, so 0xFF becomes -1 and 0x80 becomes -128.
		for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
		return out;
	}

	@Test
	public void hexTextRoundTripsAndKnownValues()
	{
		byte[] raw = b(0x00, 0xFF, 0x7F, 0x80, 0x1A);
		assertEquals("00FF7F801A", new String(__Hexa.tohexa(raw)));
		assertArrayEquals(raw, __Hexa.tobytes("00ff7F801a"));
		assertArrayEquals(raw, __Hexa.tobytes("00FF7F801A".getBytes()));
		// An odd digit count after 0x is padded on the left: 1F2 reads as 01 F2.
		assertArrayEquals(b(0x01, 0xF2), __Hexa.tobytes("0x1F2".getBytes()));

		assertEquals("000012AB", new String(__Hexa.tohexa(0x12AB)));
		assertEquals("FFFF", new String(__Hexa.tohexa((short) -1)));
		assertEquals("0102030405060708", new String(__Hexa.tohexa(0x0102030405060708L)));
		// Floats and doubles are written as their IEEE 754 bits; 1.0f is 0x3F800000.
		assertEquals("3F800000", new String(__Hexa.tohexa(1.0f)));
		assertEquals("3FF0000000000000", new String(__Hexa.tohexa(1.0)));

		assertEquals(32767, __Hexa.toint("0x7FFF"));
		assertEquals(-1L, __Hexa.tolong("FFFFFFFFFFFFFFFF"));
		// Text with a non-hex character gives 0 rather than an exception.
		assertEquals(0, __Hexa.toint("12G4"));

		// 엔진(MVBlockDataProc.setFieldAttrHexa)이 부르는 pribevel 쪽
		assertTrue(pribevel.lib.__Hexa.is_hexa_code("0x12C"));
		// Without the 0x prefix, digits-only text does not count as hex.
		assertFalse(pribevel.lib.__Hexa.is_hexa_code("300"));
		assertEquals(300L, pribevel.lib.__Hexa.tolong("0x12C"));
		assertArrayEquals(raw, pribevel.lib.__Hexa.tobytes("00FF7F801A"));
	}

	@Test
	public void hexTextWithBlanksSkipsThemInBothCopies()
	{
		byte[] expect = b(0xAB, 0xCD, 0xEF);
		// Spaces and tabs between byte pairs are skipped by both the byte and String overloads.
		assertArrayEquals(expect, __Hexa.tobytes("AB CD EF".getBytes()));
		assertArrayEquals(expect, __Hexa.tobytes("AB CD\tEF"));
		assertArrayEquals(expect, pribevel.lib.__Hexa.tobytes("AB CD EF".getBytes()));
		assertArrayEquals(expect, pribevel.lib.__Hexa.tobytes("0xAB CD\tEF"));
	}

	@Test
	public void keywordSearchAndReverse()
	{
		// 앞의 부분 일치('a' 다음 'a')가 실제 위치를 가리지 않는다
		assertEquals(1, __Memory.search("aab".getBytes(), "ab".getBytes()));
		assertEquals(1, __Memory.search("aab".toCharArray(), "ab".toCharArray()));
		// search_r returns the start of the match counted from the front, 2 for "ca" in "abcabx".
		assertEquals(2, __Memory.search_r("abcabx".getBytes(), "ca".getBytes()));
		assertEquals(2, __Memory.search_r("abcabx".toCharArray(), "ca".toCharArray()));

		assertArrayEquals(b(3, 2, 1), __Memory.swap(b(1, 2, 3)));
		// The two ints are start 2 and length 4: bytes at indexes 2 to 5 are reversed, the first
		// two untouched.
		assertArrayEquals(b(9, 9, 5, 4, 3, 2), __Memory.swap(b(9, 9, 2, 3, 4, 5), 2, 4));
	}

	@Test
	public void bigAndLittleEndianPacking()
	{
		assertArrayEquals(b(0x12, 0x34, 0x56, 0x78), __Memory.tobytes_b(0x12345678));
		assertArrayEquals(b(0x78, 0x56, 0x34, 0x12), __Memory.tobytes_l(0x12345678));
		assertEquals(0x12345678, __Memory.toint_b(b(0x12, 0x34, 0x56, 0x78)));
		assertEquals(0x12345678, __Memory.toint_l(b(0x78, 0x56, 0x34, 0x12)));
		// Little-endian FE FF FF FF is 0xFFFFFFFE, which is -2 as a signed int.
		assertEquals(-2, __Memory.toint_l(b(0xFE, 0xFF, 0xFF, 0xFF)));

		assertArrayEquals(b(0x34, 0x12), __Memory.tobytes_l((short) 0x1234));
		assertEquals((short) -2, __Memory.toshort_l(b(0xFE, 0xFF)));
		assertEquals((short) -2, __Memory.toshort_b(b(0xFF, 0xFE)));

		long lv = 0x8102030405060708L;
		// The top byte 0x81 goes last in little-endian, and its sign bit survives both round
		// trips.
		assertArrayEquals(b(0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x81), __Memory.tobytes_l(lv));
		assertEquals(lv, __Memory.tolong_l(__Memory.tobytes_l(lv)));
		assertEquals(lv, __Memory.tolong_b(__Memory.tobytes_b(lv)));

		assertArrayEquals(b(0x3F, 0x80, 0x00, 0x00), __Memory.tobytes_b(1.0f));
		assertArrayEquals(b(0x00, 0x00, 0x80, 0x3F), __Memory.tobytes_l(1.0f));
		assertEquals(-12.5f, __Memory.tofloat_l(__Memory.tobytes_l(-12.5f)), 0f);
		// 1.0 as a double is 0x3FF0000000000000, so little-endian puts F0 3F at the end.
		assertArrayEquals(b(0, 0, 0, 0, 0, 0, 0xF0, 0x3F), __Memory.tobytes_l(1.0));
		assertEquals(-0.375, __Memory.todouble_b(__Memory.tobytes_b(-0.375)), 0);

		// 버퍼 중간에 쓰고 읽기: 앞뒤 바이트는 그대로
		byte[] rec = new byte[16];
		// Offset 3 fills indexes 3 to 6 and offset 7 fills 7 to 14, so the two values do not
		// overlap.
		__Memory.tobytes_l(1.5f, rec, 3);
		__Memory.tobytes_l(-7.25, rec, 7);
		assertEquals(1.5f, __Memory.tofloat_l(rec, 3), 0f);
		assertEquals(-7.25, __Memory.todouble_l(rec, 7), 0);
		// The OR is 0 only if each untouched byte is still 0.
		assertEquals(0, rec[0] | rec[1] | rec[2] | rec[15]);
		// Overwrites indexes 1 to 4, across part of the float; only the int is read back.
		__Memory.tobytes_b(0x0A0B0C0D, rec, 1);
		assertEquals(0x0A0B0C0D, __Memory.toint_b(rec, 1));
	}

	@Test
	public void fixedWidthEucKrFieldsAndNumberText() throws Exception
	{
		// 패킷 필드: 한글 종목명 12 바이트 왼쪽 정렬 + 공백, 수량 6 바이트 오른쪽 정렬 + '0'
		PacketBuilder pb = new PacketBuilder(18);
		// Left-aligned: the 8 EUC-KR bytes of the name, then 4 spaces to fill 12.
		pb.setString("삼성전자", 12, (byte) ' ', true);
		// Right-aligned with '0': 42 becomes 000042.
		pb.setString("42", 6, (byte) '0', false);
		byte[] name = "삼성전자".getBytes("EUC-KR");
		assertEquals(8, name.length);
		byte[] expect = new byte[18];
		System.arraycopy(name, 0, expect, 0, 8);
		System.arraycopy("    000042".getBytes("EUC-KR"), 0, expect, 8, 10);
		assertArrayEquals(expect, pb.getBuffer());

		// Rewind to read the same fields back in order.
		pb.setBufferPos(0);
		assertEquals("삼성전자", pb.getString(12).trim());
		assertEquals(42, pb.getInt(6));
		assertEquals("삼성전자", __String.toString_trim(pb.getBuffer(), 0, 12));
		assertArrayEquals(name, pribevel.lib.__String.tobytes("삼성전자"));

		assertEquals(-1234.56, __String.todouble("-1,234.56"), 1e-9);
		assertEquals(-1234.56, pribevel.lib.__String.todouble("-1,234.56"), 1e-9);
		// Reads 6 bytes from index 0; the leading space and the thousands comma are ignored.
		assertEquals(1234, pribevel.lib.__String.toint(" 1,234".getBytes(), 0, 6));
		assertEquals(3L, __String.tolong("3"));
		// String 이 아닌 CharSequence 도 같은 결과
		assertEquals(1234, __String.toint(new StringBuilder("1234")));
		assertTrue(__String.is_number(new StringBuilder("12")));
		assertArrayEquals("삼성전자".getBytes(__String.DEFAULT_CHARSET_NAME), __String.tobytes(new StringBuilder("삼성전자")));

		// 앞 공백이 있는 숫자 필드는 필드 끝에서 멈춘다 (뒤 필드 "99" 를 읽지 않음)
		byte[] fields = "  12.5099".getBytes();
		// Only 7 bytes, "  12.50", are read, so the 99 after them is not part of the number.
		assertEquals(12.5, MVUtil.getDouble(fields, 0, 7), 1e-9);
		// 5 bytes give "-3.25".
		assertEquals(-3.25, MVUtil.getDouble("-3.2599".getBytes(), 0, 5), 1e-9);

		// 기본 문자셋(EUC-KR) 변환은 내용만큼의 길이
		assertArrayEquals("ABC".getBytes("US-ASCII"), __String.default_encode("ABC".toCharArray()));
		assertEquals("삼성전자 ABC", __String.default_decode("삼성전자 ABC".getBytes("EUC-KR")));
		assertArrayEquals("삼성".getBytes("UTF-8"), __String.default_encode("삼성".toCharArray(), "UTF-8"));

		// 끝 공백 찾기(_se 는 끝 인덱스 포함)와 인코딩 없는 trim
		assertEquals(3, pribevel.lib.__String.search_trim_r_se("ab c ", 0, 3));
		// The trailing NUL is trimmed along with the spaces.
		assertEquals("AB", __String.toString_trim_withoutEncoding(" AB \0".getBytes(), 0, 5));
	}

	@Test
	public void splitHandsOutPiecesByIndex()
	{
		final List<String> pieces = new ArrayList<>();
		__Memory.__SplitDelegate collect = new __Memory.__SplitDelegate()
		{
			@Override
			public boolean pickup(int idx, char[] value, int start, int end, int count)
			{
				// Logs index, text and start-end for each piece; an empty piece comes with count 0
				// and is shown blank.
				pieces.add(idx + "=" + (count > 0 ? new String(value, start, count) : "") + "@" + start + "-" + end);
				return !"stop".equals(count > 0 ? new String(value, start, count) : "");
			}
		};
		__Memory.split("10,,3,".toCharArray(), ',', collect);
		// The empty piece between two commas still takes index 1, with start and end -1; end is
		// inclusive ("10" is 0-1), and the trailing comma adds no piece.
		assertEquals("[0=10@0-1, 1=@-1--1, 2=3@4-4]", pieces.toString());

		pieces.clear();
		// Splits only the 4 chars from offset 4, "4,55"; positions stay relative to the whole
		// array.
		__Memory.split("1,2;4,55;6".toCharArray(), 4, 4, ',', collect);
		assertEquals("[0=4@4-4, 1=55@6-7]", pieces.toString());

		pieces.clear();
		// pickup returns false on "stop", so b is never handed out.
		__Memory.split("a,stop,b".toCharArray(), ',', collect);
		assertEquals("[0=a@0-0, 1=stop@2-5]", pieces.toString());
	}
}
