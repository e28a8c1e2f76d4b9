/*
 * Static text helpers for byte arrays, char arrays and CharSequences: ASCII conversion, charset
 * encoding and decoding, trimming of NUL and whitespace, lenient number parsing, and a UTF-8
 * decoder. Most operations come in three range forms: the whole array, an offset plus a size, and
 * an `_se` form with inclusive start and end indexes, which usually cut the range and hand it to
 * the whole-array form. Conversions try a one-byte-per-char ASCII path before a charset is used,
 * and decode and encode calls for the default charset go through one shared static decoder or
 * encoder. Failures are mostly caught, printed, and turned into null, EMPTY_STRING or 0 rather
 * than thrown.
 */
package pribevel.lib;

import net.meltelix.lib.__Memory;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class __String {

	
	/**
	 * Charset name used when a caller passes none. The decode and encode methods first compare
	 * against it by reference, so passing this field takes that branch directly; equalsIgnoreCase
	 * catches other spellings of the same name.
	 */
	public static String DEFAULT_CHARSET_NAME="EUC-KR";
	public static Charset DEFAULT_CHARSET = Charset.forName(DEFAULT_CHARSET_NAME);
	/**
	 * One encoder shared by every default_encode call that resolves to the default charset. A new
	 * encoder reports unmappable input, so its encode call throws, and callers catch that to fall
	 * back to String.getBytes.
	 */
	public static CharsetEncoder DEFAULT_CHARSET_ENCODER = DEFAULT_CHARSET.newEncoder();
	/**
	 * One decoder shared by every default_decode call for the default charset. It throws on
	 * malformed input, and the callers then retry through new String, which substitutes
	 * replacement characters instead.
	 */
	public static CharsetDecoder DEFAULT_CHARSET_DECODER = DEFAULT_CHARSET.newDecoder();
	
	/**
	 * Interned shared instances; EMPTY_STRING is also the result most decode and toString methods
	 * give on null input or failure.
	 */
	public static String    EMPTY_STRING=("").intern();
	public static String    _SPACE_=(" ").intern();
	public static String    _0_=("0").intern();
	public static String    _1_=("1").intern();
	public static String    _2_=("2").intern();
	public static String    _3_=("3").intern();
	public static String    _4_=("4").intern();
	public static String    _5_=("5").intern();
	public static String    _6_=("6").intern();
	public static String    _7_=("7").intern();
	public static String    _8_=("8").intern();
	public static String    _9_=("9").intern();

	/**
	 * U+FFFD, the Unicode replacement character, which tochars_utf8 writes for each byte sequence
	 * it cannot decode.
	 */
	public static char REPLACEMENT_CHAR = (char) 65533;
	
	/**
	 * The same five values is_must_trim tests: NUL, space, tab, LF and CR.
	 */
	public static byte[] trimBytes = new byte[] {0,' ','\t','\n','\r'};
	public static char[] trimChars = new char[] {0,' ','\t','\n','\r'};

	
	/**
	 * Returns null for any byte above 127 and for any exception, including a null array, whose
	 * length lookup throws inside the try. Otherwise it copies the bytes as chars, and at the
	 * first NUL it ends the copy through __Memory.copy_b2c_se with that NUL's index as the end;
	 * for {'a','b',0,'c'} the scan stops at i=2.
	 */
	public static char[] ascii_b2c(byte[] bytes){
		try{
			char c=0;
			int l=bytes.length;
			for(int i=0;i<l;i++){
				c=(char)(bytes[i]&0xff);
				// The 0xff mask turns bytes 0x80..0xFF into 128..255 rather than negative values,
				// so they fail this test.
				if(127<c){
					return null;
				}
				if(0==c){
					return  __Memory.copy_b2c_se(bytes,0,i);	
				}
			}
			return  __Memory.copy_b2c(bytes);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Same scan over offset..offset+size-1. A range past the array end throws
	 * ArrayIndexOutOfBoundsException, which is caught, so the result is null.
	 */
	public static char[] ascii_b2c(byte[] bytes,int offset,int size){
		char c=0;
		int i=offset;
		int e=size+offset;
		try{
			for(;i<e;i++){
				c=(char)(bytes[i]&0xff);
				if(127<c){
					return null;
				}
				if(0==c){
					return  __Memory.copy_b2c_se(bytes,offset,i);	
				}
			}
			return __Memory.copy_b2c(bytes,offset,size);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	// _se variants take an inclusive start and end index instead of offset and size
	public static char[] ascii_b2c_se(byte[] bytes,int s,int e){
		char c=0;
		int i=s;
		try{
			// Both ends are inclusive: s=2, e=4 checks three bytes.
			for(;i<=e;i++){
				c=(char)(bytes[i]&0xff);
				if(127<c){
					return null;
				}
				if(0==c){
					return  __Memory.copy_b2c_se(bytes,s,i);	
				}
			}
			return __Memory.copy_b2c_se(bytes,s,e);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Mirror of ascii_b2c for chars: any char above 127 gives null, a NUL ends the copy at its
	 * index, and otherwise the whole array is copied.
	 */
	public static byte[] ascii_c2b(char[] chars){
		char c=0;
		try{
			int l=chars.length;
			for(int i=0;i<l;i++){
				c=chars[i];
				if(127<c){
					return null;
				}
				if(0==c){
					return __Memory.copy_c2b_se(chars,0,i);	
				}
			}
			return __Memory.copy_c2b(chars);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	public static byte[] ascii_c2b(char[] chars,int offset,int size){
		char c=0;
		int i=offset,e=size+offset;
		try{
			for(;i<e;i++){
				c=chars[i];
				if(127<c){
					return null;
				}
				if(0==c){
					return  __Memory.copy_c2b_se(chars,offset,i);	
				}
			}
			return  __Memory.copy_c2b(chars,offset,size);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	public static byte[] ascii_c2b_se(char[] chars,int s,int e){
		char c=0;
		int i=s;
		try{
			for(;i<=e;i++){
				c=chars[i];
				if(127<c){
					return null;
				}
				if(0==c){
					return  __Memory.copy_c2b_se(chars,s,i);	
				}
			}
			return __Memory.copy_c2b_se(chars,s,e);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the char[] forms, the CharSequence versions do not stop at NUL; a NUL is stored as
	 * byte 0. Only a char above 127 or an exception (such as a null sequence) gives null.
	 */
	public static byte[] ascii_c2b(CharSequence c){
		char tc;
		try{
			int l=c.length();
			byte[] bytes=new byte[l];
			for(int i=0;i<l;i++){
				tc=c.charAt(i);
				if(127<tc){
					return null;
				}
				// tc is at most 127 here, so the cast keeps its value.
				bytes[i]=(byte)(tc&0xff);
			}
			return bytes;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Fills a new array of exactly size bytes from index 0 while reading from offset; offset 2 and
	 * size 3 read chars 2, 3 and 4.
	 */
	public static byte[] ascii_c2b(CharSequence c,int offset,int size){
		char tc;
		try{
			int e=size+offset;
			byte[] bytes=new byte[size];
			for(int i=offset,j=0;i<e;i++,j++){
				tc=c.charAt(i);
				if(127<tc){
					return null;
				}
				bytes[j]=(byte)(tc&0xff);
			}
			return bytes;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	public static byte[] ascii_c2b_se(CharSequence c,int s,int e){
		char tc;
		try{
			// Inclusive bounds: s=2, e=4 gives 3. With e=s-1 the size is 0 and an empty array
			// comes back; with a smaller e the negative size throws, and the result is null.
			int size=(e-s)+1;
			byte[] bytes=new byte[size];
			for(int i=s,j=0;i<=e;i++,j++){
				tc=c.charAt(i);
				if(127<tc){
					return null;
				}
				bytes[j]=(byte)(tc&0xff);
			}
			return bytes;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	
	/**
	 * The compare overloads forward straight to __Memory.compare with no checks of their own.
	 */
	public static boolean compare(byte[] a,byte[] b){
		return __Memory.compare(a,b);
	}
	public static boolean compare(char[] a,char[] b){
		return __Memory.compare(a,b);
	}
	public static boolean compare(CharSequence a,CharSequence b){
		return __Memory.compare(a,b);
	}
	public static boolean compare(CharSequence c,char[] b){
		return __Memory.compare(c,b);
	}
	public static boolean compare(char[] a,CharSequence c){
		return __Memory.compare(a,c);
	}
	
	
	public static String default_decode(byte[] bytes){
		return default_decode(bytes,DEFAULT_CHARSET_NAME);
	}
	/**
	 * A null array gives EMPTY_STRING. For the default charset the strict shared decoder runs
	 * first, and its exception on malformed bytes is swallowed so decoding repeats through new
	 * String. An unknown charset name prints the exception and decodes with the platform default
	 * charset.
	 */
	public static String default_decode(byte[] bytes,String charset){
		if(null==bytes){
			return EMPTY_STRING;
		}
		if(DEFAULT_CHARSET_NAME==charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(charset)) {
			try{
				return DEFAULT_CHARSET_DECODER.decode(ByteBuffer.wrap(bytes)).toString();
			}catch(Exception e){ }
		}
		try {
			return new String(bytes,charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new String(bytes);
	}
	/**
	 * Unlike the two-argument form, a null array gives null here, not EMPTY_STRING. The size is
	 * length minus offset, so offset 3 on 10 bytes decodes 7 bytes.
	 */
	public static String default_decode(byte[] bytes,int offset){
		if(null==bytes){
			return null;
		}
		return default_decode(bytes,offset,(bytes.length-offset),DEFAULT_CHARSET_NAME);
	}
	public static String default_decode(byte[] bytes,int offset,String charset){
		if(null==bytes){
			return null;
		}
		return default_decode(bytes,offset,(bytes.length-offset),charset);
	}
	public static String default_decode(byte[] bytes,int offset,int size){
		return default_decode(bytes,offset,size,DEFAULT_CHARSET_NAME);
	}
	/**
	 * Cuts the range with __Memory.cut and decodes the slice; if the cut yields null, the delegate
	 * returns EMPTY_STRING.
	 */
	public static String default_decode(byte[] bytes,int offset,int size,String charset){
		return default_decode(__Memory.cut(bytes,offset,size),charset);
	}
	public static String default_decode_se(byte[] bytes,int s,int e){
		return default_decode_se(bytes,s,e,DEFAULT_CHARSET_NAME);
	}
	/**
	 * s and e are inclusive. A null cut gives EMPTY_STRING; otherwise decoding follows the same
	 * strict-then-lenient order as default_decode.
	 */
	public static String default_decode_se(byte[] bytes,int s,int e,String charset){
		bytes=__Memory.cut_se(bytes,s,e);
		if(null==bytes){
			return EMPTY_STRING;
		}
		if(DEFAULT_CHARSET_NAME==charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(charset)) {
			try{
				return DEFAULT_CHARSET_DECODER.decode(ByteBuffer.wrap(bytes)).toString();
			}catch(Exception ex){ }
		}
		try {
			return new String(bytes,charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return new String(bytes);
	}
	public static byte[] default_encode(char[] chars){
		return default_encode(chars,DEFAULT_CHARSET_NAME);
	}
	/**
	 * A null array gives null. For the default charset the strict shared encoder runs first; an
	 * unmappable char makes it throw, and getBytes(charset) then encodes with the charset's
	 * replacement bytes. remaining_bytes turns the encoder's buffer into an array of exact length.
	 */
	public static byte[] default_encode(char[] chars,String charset){
		if(null==chars){
			return null;
		}
		if(DEFAULT_CHARSET_NAME==charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(charset)) {
			try{
				return remaining_bytes(DEFAULT_CHARSET_ENCODER.encode(CharBuffer.wrap(chars)));
			}catch(Exception e){ }
		}
		try {
			return String.valueOf(chars).getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return String.valueOf(chars).getBytes();
	}
	/**
	 * Null-checked before chars.length is read; the size is length minus offset.
	 */
	public static byte[] default_encode(char[] chars,int offset){
		if(null==chars){
			return null;
		}
		return default_encode(chars,offset,(chars.length-offset),DEFAULT_CHARSET_NAME);
	}
	public static byte[] default_encode(char[] chars,int offset,String charset){
		if(null==chars){
			return null;
		}
		return default_encode(chars,offset,(chars.length-offset),charset);
	}
	public static byte[] default_encode(char[] chars,int offset,int size){
		return default_encode(chars,offset,size,DEFAULT_CHARSET_NAME);
	}
	public static byte[] default_encode(char[] chars,int offset,int size,String charset){
		
		// Cuts the slice first, so a null cut reaches the null check of the two-argument form.
		return default_encode(__Memory.cut(chars,offset,size),charset);
	}
	public static byte[] default_encode_se(char[] chars,int s,int e){
		return default_encode_se(chars,s,e,DEFAULT_CHARSET_NAME);
	}
	/**
	 * chars is replaced by the inclusive cut; a null cut gives null.
	 */
	public static byte[] default_encode_se(char[] chars,int s,int e,String charset){
		chars=__Memory.cut_se(chars,s,e);
		if(null==chars){
			return null;
		}
		if(DEFAULT_CHARSET_NAME==charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(charset)) {
			try{
				return remaining_bytes(DEFAULT_CHARSET_ENCODER.encode(CharBuffer.wrap(chars)));
			}catch(Exception ex){ }
		}
		try {
			return String.valueOf(chars).getBytes(charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return String.valueOf(chars).getBytes();
	}
	public static byte[] default_encode(CharSequence chars){
		return default_encode(chars,DEFAULT_CHARSET_NAME);
	}
	/**
	 * CharBuffer.wrap accepts any CharSequence. On the fallback path String.valueOf takes the
	 * Object overload, which uses the sequence's toString.
	 */
	public static byte[] default_encode(CharSequence chars,String charset){
		if(null==chars){
			return null;
		}
		if(DEFAULT_CHARSET_NAME==charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(charset)) {
			try{
				return remaining_bytes(DEFAULT_CHARSET_ENCODER.encode(CharBuffer.wrap(chars)));
			}catch(Exception ex){ }
		}
		try {
			return String.valueOf(chars).getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return String.valueOf(chars).getBytes();
	}
	public static byte[] default_encode(CharSequence chars,int offset){
		if(null==chars){
			return null;
		}
		return default_encode(chars,offset,(chars.length()-offset),DEFAULT_CHARSET_NAME);
	}
	public static byte[] default_encode(CharSequence chars,int offset,String charset){
		if(null==chars){
			return null;
		}
		return default_encode(chars,offset,(chars.length()-offset),charset);
	}
	public static byte[] default_encode(CharSequence chars,int offset,int size){
		return default_encode(chars,offset,size,DEFAULT_CHARSET_NAME);
	}
	public static byte[] default_encode(CharSequence chars,int offset,int size,String charset){
		// toString is called before any check, so chars must be non-null here.
		return default_encode(__Memory.cut(chars.toString().toCharArray(),offset,size),charset);
	}
	public static byte[] default_encode_se(CharSequence chars,int s,int e){
		return default_encode_se(chars,s,e,DEFAULT_CHARSET_NAME);
	}
	public static byte[] default_encode_se(CharSequence chars,int s,int e,String charset){
		// There is no null check, so a null sequence throws NullPointerException out of this
		// method.
		char[] cut=__Memory.cut_se(chars.toString().toCharArray(),s,e);
		if(DEFAULT_CHARSET_NAME==charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(charset)) {
			try{
				return remaining_bytes(DEFAULT_CHARSET_ENCODER.encode(CharBuffer.wrap(cut)));
			}catch(Exception ex){ }
		}
		try {
			return String.valueOf(cut).getBytes(charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return String.valueOf(cut).getBytes();
	}
	

	/**
	 * Null or zero length counts as empty. For anything else the answer is whether
	 * __Memory.negative, searched with NUL, reports a negative result.
	 */
	public static boolean empty(char[] chars){
		if(null==chars){
			return true;
		}
		if(chars.length<=0){
			return true;
		}
		return 0>__Memory.negative(chars,(char)0);
	}
	public static boolean empty(CharSequence c){
		if(null==c){
			return true;
		}
		if(c.length()<=0){
			return true;
		}
		return 0>__Memory.negative(c,(char)0);
	}
	
	/**
	 * True when every byte is an ASCII digit or a space; "1 2" passes and "-1" fails. An empty
	 * array passes because the loop never rejects; null gives false.
	 */
	public static boolean is_number(byte[] bytes){
		if(null==bytes){
			return false;
		}
		int c=0;
		for(byte b:bytes){
			c=b&0xff;
			if((48<=c&&57>=c)||32==c){
				continue;
			}
			return false;
		}
		return true;
	}
	/**
	 * Also accepts ASCII 43..46, which are '+', ',', '-' and '.'. Only the characters are checked,
	 * not their order, so "+-.," passes.
	 */
	public static boolean is_numeric(byte[] bytes){
		if(null==bytes){
			return false;
		}
		int c=0;
		for(byte b:bytes){
			c=b&0xff;
			if((48<=c&&57>=c)||(43<=c&&46>=c)||32==c){
				continue;
			}
			return false;
		}
		return true;
	}
	public static boolean is_number(char[] chars){
		if(null==chars){
			return false;
		}
		char c=0;
		for(char t:chars){
			c=t;
			if((48<=c&&57>=c)||32==c){
				continue;
			}
			return false;
		}
		return true;
	}
	public static boolean is_numeric(char[] chars){
		if(null==chars){
			return false;
		}
		char c=0;
		for(char t:chars){
			c=t;
			if((48<=c&&57>=c)||(43<=c&&46>=c)||32==c){
				continue;
			}
			return false;
		}
		return true;
	}
	public static boolean is_number(CharSequence c){
		// tochars turns an empty string into null, so "" gives false here, while an empty char[]
		// gives true. c must be a String or null.
		return is_number(tochars(c));
	}
	public static boolean is_numeric(CharSequence c){
		return is_numeric(tochars(c));
	}
	
	public static boolean is_must_trim(byte b){
		// The trim set: NUL, CR, space, tab and LF. The search_trim, trim and trim_length methods
		// and _my_search_trim_delegate all rely on this test.
		return 0==b || '\r'==b || ' '==b || '\t'==b || '\n'==b;	
	}
	public static boolean is_must_trim(char c){
		return 0==c || '\r'==c || ' '==c || '\t'==c || '\n'==c;
	}
	public static boolean is_must_trim(byte[] bytes,int offset){
		return is_must_trim(bytes[offset]);
	}
	public static boolean is_must_trim(char[] chars,int offset){
		return is_must_trim(chars[offset]);
	}
	public static boolean is_must_trim(CharSequence c,int offset){
		return is_must_trim(c.charAt(offset));
	}
	

	
	/**
	 * Strips only leading and trailing NUL bytes, finding the ends with __Memory.negative and
	 * negative_r; a negative result keeps that whole side. It returns the input array itself when
	 * nothing is removed, null when the span is empty, and otherwise a new copy.
	 */
	public static byte[] null_trim(byte[] bytes){
		if(null==bytes){
			return bytes;
		}
		int s=0,e=0,size=0;
		s=__Memory.negative(bytes,(byte)0);
		if(0>s){
			s=0;
		}
		e=__Memory.negative_r(bytes,(byte)0);
		if(0>e){
			e=(bytes.length-1);
		}
		size=(e-s)+1;
		// A full-length span means nothing was stripped, and the caller gets the original array,
		// so writes to it reach the input.
		if(bytes.length==size){
			return bytes;
		}
		if(0>=size){
			return null;
		}
		byte[] new_bytes=new byte[size];
		System.arraycopy(bytes,s,new_bytes,0,size);
		return new_bytes;
	}
	public static char[] null_trim(char[] chars){
		if(null==chars){
			return chars;
		}
		int s=0,e=0,size=0;
		s=__Memory.negative(chars,(char)0);
		if(0>s){
			s=0;
		}
		e=__Memory.negative_r(chars,(char)0);
		if(0>e){
			e=(chars.length-1);
		}
		size=(e-s)+1;
		if(chars.length==size){
			return chars;
		}
		if(0>=size){
			return null;
		}
		char[] new_chars=new char[size];
		System.arraycopy(chars,s,new_chars,0,size);
		return new_chars;
	}
	
	
	/**
	 * Index of the first non-trim byte, or -1 for an empty or all-trim array. The pre-increment
	 * starts i at 0; a null array throws.
	 */
	public static int search_trim_f(byte[] bytes){
		final int len=bytes.length;
		int i=-1;
		while(len>++i){
			if(!is_must_trim(bytes[i])){
				return i;
			}
		}
		return -1;
	}
	public static int search_trim_f(byte[] bytes,int offset){
		if(null==bytes){
			return -1;
		}
		// Passes the full length as size. The three-argument form clamps offset+size to the array
		// length, so this scan runs to the end.
		return search_trim_f(bytes,offset,bytes.length);
	}
	/**
	 * Scans from offset up to min(length, offset+size)-1 and returns an absolute index: length 10,
	 * offset 3, size 4 scans 3..6. A negative offset gives -1.
	 */
	public static int search_trim_f(byte[] bytes,int offset,int size){
		if(null==bytes){
			return -1;
		}
		if(0>offset){
			return -1;
		}
		size=size+offset;
		final int len=Math.min(bytes.length,size);
		// A range length below 1 leaves nothing to scan.
		if(1>len){
			return -1;
		}
		int index=offset;
		while(len>index){
			if(!is_must_trim(bytes[index])){
				return index;
			}
			index++;
		}
		return -1;
	}
	/**
	 * Scans s..e inclusive with no upper clamp, so e must be a valid index unless a non-trim byte
	 * turns up first.
	 */
	public static int search_trim_f_se(byte[] bytes,int s,int e){
		if(null==bytes){
			return -1;
		}
		if(0>s){
			return -1;
		}
		int index=s;
		while(e>=index){
			if(!is_must_trim(bytes[index])){
				return index;
			}
			index++;
		}
		return -1;
	}
	
	
	/**
	 * Index of the last non-trim byte, or -1; a null array throws.
	 */
	public static int search_trim_r(byte[] bytes){
		int index=bytes.length-1;
		while(0<=index){
			if(!is_must_trim(bytes[index])){
				return index;
			}
			index--;
		}
		return -1;
	}
	public static int search_trim_r(byte[] bytes,int offset){
		if(null==bytes){
			return -1;
		}
		return search_trim_r(bytes,offset,bytes.length);
	}
	/**
	 * Walks back from min(length, offset+size)-1 down to offset inclusive.
	 */
	public static int search_trim_r(byte[] bytes,int offset,int size){
		if(null==bytes){
			return -1;
		}
		if(0>offset){
			return -1;
		}
		size=size+offset;
		final int len=Math.min(bytes.length,size);
		if(1>len){
			return -1;
		}
		int index=len-1;
		while(offset<=index){
			if(!is_must_trim(bytes[index])){
				return index;
			}
			index--;
		}
		return -1;
	}
	/**
	 * Walks back from e to s. e is not clamped and must be a valid index.
	 */
	public static int search_trim_r_se(byte[] bytes,int s,int e){
		if(null==bytes){
			return -1;
		}
		if(0>s){
			return -1;
		}
		int index=e;
		while(s<=index){
			if(!is_must_trim(bytes[index])){
				return index;
			}
			index--;
		}
		return -1;
	}
	
	
	/**
	 * The char overloads below repeat the byte versions with the same bounds and the same -1
	 * results.
	 */
	public static int search_trim_f(char[] chars){
		final int len=chars.length;
		int i=-1;
		while(len>++i){
			if(!is_must_trim(chars[i])){
				return i;
			}
		}
		return -1;
	}
	public static int search_trim_f(char[] chars,int offset){
		if(null==chars){
			return -1;
		}
		return search_trim_f(chars,offset,chars.length);
	}
	public static int search_trim_f(char[] chars,int offset,int size){
		if(null==chars){
			return -1;
		}
		if(0>offset){
			return -1;
		}
		size=size+offset;
		final int len=Math.min(chars.length,size);
		if(1>len){
			return -1;
		}
		int index=offset;
		while(len>index){
			if(!is_must_trim(chars[index])){
				return index;
			}
			index++;
		}
		return -1;
	}
	public static int search_trim_f_se(char[] chars,int s,int e){
		if(null==chars){
			return -1;
		}
		if(0>s){
			return -1;
		}
		int index=s;
		while(e>=index){
			if(!is_must_trim(chars[index])){
				return index;
			}
			index++;
		}
		return -1;
	}
	
	
	public static int search_trim_r(char[] chars){
		int index=chars.length-1;
		while(0<=index){
			if(!is_must_trim(chars[index])){
				return index;
			}
			index--;
		}
		return -1;
	}
	public static int search_trim_r(char[] chars,int offset){
		if(null==chars){
			return -1;
		}
		return search_trim_r(chars,offset,chars.length);
	}
	public static int search_trim_r(char[] chars,int offset,int size){
		if(null==chars){
			return -1;
		}
		if(0>offset){
			return -1;
		}
		size=size+offset;
		final int len=Math.min(chars.length,size);
		if(1>len){
			return -1;
		}
		int index=len-1;
		while(offset<=index){
			if(!is_must_trim(chars[index])){
				return index;
			}
			index--;
		}
		return -1;
	}
	public static int search_trim_r_se(char[] chars,int s,int e){
		if(null==chars){
			return -1;
		}
		if(0>s){
			return -1;
		}
		int index=e;
		while(s<=index){
			if(!is_must_trim(chars[index])){
				return index;
			}
			index--;
		}
		return -1;
	}
	
	
	/**
	 * Reads charAt directly, without copying; a null sequence throws.
	 */
	public static int search_trim_f(CharSequence c){
		final int len=c.length();
		int i=-1;
		while(len>++i){
			if(!is_must_trim(c.charAt(i))){
				return i;
			}
		}
		return -1;
	}
	public static int search_trim_f(CharSequence c,int offset){
		if(null==c){
			return -1;
		}
		char[] chars=null;
		// Copies the whole sequence to a char array and uses the char overload, so even a short
		// range costs a full copy.
		chars=c.toString().toCharArray();
		if(null==chars){
			return -1;
		}
		return search_trim_f(chars,offset,chars.length);
	}
	public static int search_trim_f(CharSequence c,int offset,int size){
		if(null==c){
			return -1;
		}
		char[] chars=null;
		chars=c.toString().toCharArray();
		if(null==chars){
			return -1;
		}
		return search_trim_f(chars,offset,size);
	}
	public static int search_trim_f_se(CharSequence c,int s,int e){
		if(null==c){
			return -1;
		}
		char[] chars=null;
		chars=c.toString().toCharArray();
		if(null==chars){
			return -1;
		}
		return search_trim_f_se(chars,s,e);
	}
	
	
	/**
	 * Reverse scan with charAt; -1 when every char is a trim char.
	 */
	public static int search_trim_r(CharSequence c){
		int index=c.length()-1;
		while(0<=index){
			if(!is_must_trim(c.charAt(index))){
				return index;
			}
			index--;
		}
		return -1;
	}
	public static int search_trim_r(CharSequence c,int offset){
		if(null==c){
			return -1;
		}
		char[] chars=null;
		chars=c.toString().toCharArray();
		if(null==chars){
			return -1;
		}
		return search_trim_r(chars,offset,chars.length);
	}
	public static int search_trim_r(CharSequence c,int offset,int size){
		if(null==c){
			return -1;
		}
		char[] chars=null;
		chars=c.toString().toCharArray();
		if(null==chars){
			return -1;
		}
		return search_trim_r(chars,offset,size);
	}
	public static int search_trim_r_se(CharSequence c,int s,int e){
		if(null==c){
			return -1;
		}
		char[] chars=null;
		chars=c.toString().toCharArray();
		if(null==chars){
			return -1;
		}
		return search_trim_r_se(chars,s,e);
	}
	

	/**
	 * For "  ab " (5 bytes) s=2 and e=3, so size is 2 and a new {'a','b'} comes back. Empty or
	 * all-trim input gives null, not an empty array, and input with nothing to trim comes back as
	 * the same array.
	 */
	public static byte[] trim(byte[] bytes){
		if(null==bytes){
			return null;
		}
		int s=0,e=0,size=0;
		s=search_trim_f(bytes);
		if(0>s){
			return null;
		}
		e=search_trim_r(bytes);
		if(0>e){
			return null;
		}
		size=(e-s)+1;
		if(bytes.length==size){
			return bytes;
		}
		if(0>=size){
			return null;
		}
		byte[] new_bytes=new byte[size];
		System.arraycopy(bytes,s,new_bytes,0,size);
		return new_bytes;
	}
	public static byte[] trim(byte[] bytes,int offset){
		if(null==bytes){
			return null;
		}
		return trim(bytes,offset,bytes.length-offset);
	}
	/**
	 * s and e are absolute indexes, and size is reused for the trimmed length. The same-array
	 * return compares against the whole array's length, so it happens only when the range covers
	 * the whole array; trim(bytes,2,3) over a range with no trim bytes still returns a copy.
	 */
	public static byte[] trim(byte[] bytes,int offset,int size){
		if(null==bytes){
			return null;
		}
		int s=0,e=0;
		s=search_trim_f(bytes,offset,size);
		if(0>s){
			return null;
		}
		e=search_trim_r(bytes,offset,size);
		if(0>e){
			return null;
		}
		size=(e-s)+1;
		if(bytes.length==size){
			return bytes;
		}
		if(0>=size){
			return null;
		}
		byte[] new_bytes=new byte[size];
		System.arraycopy(bytes,s,new_bytes,0,size);
		return new_bytes;
	}
	
	/**
	 * Inclusive-range version with the same null results and the same rule for returning the input
	 * array.
	 */
	public static byte[] trim_se(byte[] bytes,int s,int e){
		if(null==bytes){
			return null;
		}
		int ss=0,ee=0,size=0;
		ss=search_trim_f_se(bytes,s,e);
		if(0>ss){
			return null;
		}
		ee=search_trim_r_se(bytes,s,e);
		if(0>ee){
			return null;
		}
		size=(ee-ss)+1;
		if(bytes.length==size){
			return bytes;
		}
		if(0>=size){
			return null;
		}
		byte[] new_bytes=new byte[size];
		System.arraycopy(bytes,ss,new_bytes,0,size);
		return new_bytes;
	}

	/**
	 * Keeps everything from the first non-trim byte onward: "  ab " gives "ab ".
	 */
	public static byte[] trim_l(byte[] bytes){
		if(null==bytes){
			return null;
		}
		int s=0,size=0;
		s=search_trim_f(bytes);
		if(0>s){
			return null;
		}
		size=bytes.length-s;
		if(bytes.length==size){
			return bytes;
		}
		if(0>=size){
			return null;
		}
		byte[] new_bytes=new byte[size];
		System.arraycopy(bytes,s,new_bytes,0,size);
		return new_bytes;
	}
	/**
	 * Keeps indexes 0..e: "  ab " gives "  ab".
	 */
	public static byte[] trim_r(byte[] bytes){
		if(null==bytes){
			return null;
		}
		int e=0,size=0;
		e=search_trim_r(bytes);
		if(0>e){
			return null;
		}
		size=e+1;
		if(bytes.length==size){
			return bytes;
		}
		if(0>=size){
			return null;
		}
		byte[] new_bytes=new byte[size];
		System.arraycopy(bytes,0,new_bytes,0,size);
		return new_bytes;
	}

	
	public static char[] trim(char[] chars){
		if(null==chars){
			return null;
		}
		int s=0,e=0,size=0;
		s=search_trim_f(chars);
		if(0>s){
			return null;
		}
		e=search_trim_r(chars);
		if(0>e){
			return null;
		}
		size=(e-s)+1;
		if(chars.length==size){
			return chars;
		}
		if(0>=size){
			return null;
		}
		char[] new_chars=new char[size];
		System.arraycopy(chars,s,new_chars,0,size);
		return new_chars;
	}
	public static char[] trim(char[] chars,int offset){
		if(null==chars){
			return null;
		}
		return trim(chars,offset,chars.length-offset);
	}
	public static char[] trim(char[] chars,int offset,int size){
		if(null==chars){
			return null;
		}
		int s=0,e=0;
		s=search_trim_f(chars,offset,size);
		if(0>s){
			return null;
		}
		e=search_trim_r(chars,offset,size);
		if(0>e){
			return null;
		}
		size=(e-s)+1;
		if(chars.length==size){
			return chars;
		}
		if(0>=size){
			return null;
		}
		char[] new_chars=new char[size];
		System.arraycopy(chars,s,new_chars,0,size);
		return new_chars;
	}
	
	public static char[] trim_se(char[] chars,int s,int e){
		if(null==chars){
			return null;
		}
		int ss=0,ee=0,size=0;
		ss=search_trim_f_se(chars,s,e);
		if(0>ss){
			return null;
		}
		ee=search_trim_r_se(chars,s,e);
		if(0>ee){
			return null;
		}
		size=(ee-ss)+1;
		if(chars.length==size){
			return chars;
		}
		if(0>=size){
			return null;
		}
		char[] new_chars=new char[size];
		System.arraycopy(chars,ss,new_chars,0,size);
		return new_chars;
	}

	public static char[] trim_l(char[] chars){
		if(null==chars){
			return null;
		}
		int s=0,size=0;
		s=search_trim_f(chars);
		if(0>s){
			return null;
		}
		size=chars.length-s;
		if(chars.length==size){
			return chars;
		}
		if(0>=size){
			return null;
		}
		char[] new_chars=new char[size];
		System.arraycopy(chars,s,new_chars,0,size);
		return new_chars;
	}
	public static char[] trim_r(char[] chars){
		if(null==chars){
			return null;
		}
		int e=0,size=0;
		e=search_trim_r(chars);
		if(0>e){
			return null;
		}
		size=e+1;
		if(chars.length==size){
			return chars;
		}
		if(0>=size){
			return null;
		}
		char[] new_chars=new char[size];
		System.arraycopy(chars,0,new_chars,0,size);
		return new_chars;
	}
	

	/**
	 * Trimmed length without a copy, computed as e-s+1: "  ab " gives 2. Null, empty and all-trim
	 * input give 0.
	 */
	public static int trim_length(byte[] bytes){
		if(null==bytes){
			return 0;
		}
		int s=0,e=0,size=0;
		s=search_trim_f(bytes);
		if(0>s){
			return 0;
		}
		e=search_trim_r(bytes);
		if(0>e){
			return 0;
		}
		size=(e-s)+1;
		if(0>=size){
			return 0;
		}
		return size;
	}
	public static int trim_length(char[] chars){
		if(null==chars){
			return 0;
		}
		int s=0,e=0,size=0;
		s=search_trim_f(chars);
		if(0>s){
			return 0;
		}
		e=search_trim_r(chars);
		if(0>e){
			return 0;
		}
		size=(e-s)+1;
		if(0>=size){
			return 0;
		}
		return size;
	}
	public static int trim_length(CharSequence c){
		if(null==c){
			return 0;
		}
		int s=0,e=0,size=0;
		s=search_trim_f(c);
		if(0>s){
			return 0;
		}
		e=search_trim_r(c);
		if(0>e){
			return 0;
		}
		size=(e-s)+1;
		if(0>=size){
			return 0;
		}
		return size;
	}
	
	
	public static byte[] tobytes(char[] chars){
		return tobytes(chars,DEFAULT_CHARSET_NAME);
	}
	/**
	 * ascii_c2b runs first, so pure ASCII text comes back one byte per char, whatever charset is
	 * named, and ends at the first NUL as in ascii_c2b. The charset is used only when a char above
	 * 127 makes ascii_c2b return null; an unknown name falls back to the platform default.
	 */
	public static byte[] tobytes(char[] chars,String charset){
		if(null==chars){
			return null;
		}
		byte[] bytes=ascii_c2b(chars);
		if(null==bytes){
			try {
				return String.valueOf(chars).getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return String.valueOf(chars).getBytes();
		}
		return bytes;
	}
	public static byte[] tobytes(char[] chars,int offset,int size){
		return tobytes(chars,offset,size,DEFAULT_CHARSET_NAME);
	}
	public static byte[] tobytes(char[] chars,int offset,int size,String charset){
		// Cuts the slice first; a null cut gives null.
		chars=__Memory.cut(chars,offset,size);
		if(null==chars){
			return null;
		}
		byte[] bytes=ascii_c2b(chars);
		if(null==bytes){
			try {
				return String.valueOf(chars).getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return String.valueOf(chars).getBytes();
		}
		return bytes;
	}
	public static byte[] tobytes_se(char[] chars,int s,int e){
		return tobytes_se(chars,s,e,DEFAULT_CHARSET_NAME);
	}
	public static byte[] tobytes_se(char[] chars,int s,int e,String charset){
		// Inclusive cut, then the same ASCII-first encoding.
		chars=__Memory.cut_se(chars,s,e);
		if(null==chars){
			return null;
		}
		byte[] bytes=ascii_c2b(chars);
		if(null==bytes){
			try {
				return String.valueOf(chars).getBytes(charset);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			return String.valueOf(chars).getBytes();
		}
		return bytes;
	}
	
	
	public static byte[] tobytes(CharSequence c){
		return tobytes(c,DEFAULT_CHARSET_NAME);
	}
	/**
	 * Here the ASCII path does not stop at NUL. The non-ASCII path casts to String, so any other
	 * CharSequence that holds such chars throws ClassCastException.
	 */
	public static byte[] tobytes(CharSequence c,String charset){
		if(null==c){
			return null;
		}
		byte[] bytes=ascii_c2b(c);
		if(null==bytes){
			try {
				return ((String)c).getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return ((String)c).getBytes();
		}
		return bytes;
	}
	
	
	/**
	 * Null and empty both give null; otherwise c must be a String because of the cast.
	 */
	public static char[] tochars(CharSequence c){
		if(null==c){
			return null;
		}
		if(c.length()<=0){
			return null;
		}
		return ((String)c).toCharArray();
	}
	
	
	public static String toString(byte[] bytes){
		// Passes the Charset object, which skips the lookup by name.
		return toString(bytes,DEFAULT_CHARSET);
	}
	public static String toString(byte[] bytes,String charset){
		try{
			// Charset.forName throws for an unknown, illegal or null name; that exception is
			// caught here and EMPTY_STRING comes back.
			return toString(bytes,Charset.forName(charset));
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * All-ASCII bytes become chars one to one, ending at the first NUL; any other input is decoded
	 * by new String. A null array makes ascii_b2c return null and new String throw, which ends at
	 * EMPTY_STRING.
	 */
	public static String toString(byte[] bytes,Charset charset){
		try{
			char[] chars=null;
			chars=ascii_b2c(bytes);
			if(null==chars){
				return new String(bytes,charset);
			}
			return String.valueOf(chars);
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	
	public static String toString(byte[] bytes,int offset){
		try{
			// bytes.length is read inside the try, so a null array gives EMPTY_STRING.
			return toString(bytes,offset,(bytes.length-offset),DEFAULT_CHARSET);
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString(byte[] bytes,int offset,String charset){
		try{
			return toString(bytes,offset,(bytes.length-offset),charset);
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString(byte[] bytes,int offset,int size){
		return toString(bytes,offset,size,DEFAULT_CHARSET);
	}
	public static String toString(byte[] bytes,int offset,int size,String charset){
		try{
			return toString(bytes,offset,size,Charset.forName(charset));
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * ascii_b2c returns null both for non-ASCII bytes and for a slice that runs out of range. In
	 * the second case new String also throws, and the result is EMPTY_STRING.
	 */
	public static String toString(byte[] bytes,int offset,int size,Charset charset){
		try{
			char[] chars=null;
			chars=ascii_b2c(bytes,offset,size);
			if(null==chars){
				return new String(bytes,offset,size,charset);
			}
			return String.valueOf(chars);
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_se(byte[] bytes,int s,int e){
		return toString_se(bytes,s,e,DEFAULT_CHARSET);
	}
	public static String toString_se(byte[] bytes,int s,int e,String charset){
		try{
			return toString_se(bytes,s,e,Charset.forName(charset));
		}catch(Exception ex){ 
			ex.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_se(byte[] bytes,int s,int e,Charset charset){
		try{
			char[] chars=null;
			// The inclusive cut replaces bytes, and the whole-array ASCII test then runs on the
			// slice.
			bytes=__Memory.cut_se(bytes,s,e);
			chars=ascii_b2c(bytes);
			if(null==chars){
				return new String(bytes,charset);
			}
			return String.valueOf(chars);
		}catch(Exception ex){ 
			ex.printStackTrace();
		}
		return EMPTY_STRING;
	}

	
	
	
	public static String toString_trim(byte[] bytes){
		return toString_trim(bytes,DEFAULT_CHARSET);
	}
	public static String toString_trim(byte[] bytes,String charset){
		try{
			return toString_trim(bytes,Charset.forName(charset));
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * trim gives null for empty or all-trim input. ascii_b2c then returns null and new String
	 * throws, so such input ends at EMPTY_STRING; otherwise the trimmed bytes are decoded.
	 */
	public static String toString_trim(byte[] bytes,Charset charset){
		try{
			char[] chars=null;
			bytes=trim(bytes);
			chars=ascii_b2c(bytes);
			if(null==chars){
				
				return new String(bytes,charset);
			}
			return String.valueOf(chars);
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	
	public static String toString_trim(byte[] bytes,int offset){
		try{
			// Passes the charset name as a String, so the call goes through the String overload
			// and its Charset.forName lookup.
			return toString_trim(bytes,offset,bytes.length-offset,DEFAULT_CHARSET_NAME);
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_trim(byte[] bytes,int offset,String charset){
		try{
			return toString_trim(bytes,offset,bytes.length-offset,charset);
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_trim(byte[] bytes,int offset,int size){
		return toString_trim(bytes,offset,size,DEFAULT_CHARSET);
	}
	public static String toString_trim(byte[] bytes,int offset,int size,String charset){
		// A null from trim reaches toString(byte[],String), which catches the resulting failure,
		// so this form also gives EMPTY_STRING for an all-trim range.
		return toString(trim(bytes,offset,size),charset);
	}
	public static String toString_trim(byte[] bytes,int offset,int size,Charset charset){
		try{
			return toString(trim(bytes,offset,size),charset);
		}catch(Exception ex){ 
			ex.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_trim_se(byte[] bytes,int s,int e){
		return toString_trim_se(bytes,s,e,DEFAULT_CHARSET);
	}
	public static String toString_trim_se(byte[] bytes,int s,int e,String charset){
		try{
			return toString_trim_se(bytes,s,e,Charset.forName(charset));
		}catch(Exception ex){ 
			ex.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_trim_se(byte[] bytes,int s,int e,Charset charset){
		try{
			// The inclusive trim runs first; an all-trim or null input again gives EMPTY_STRING.
			return toString(trim_se(bytes,s,e),charset);
		}catch(Exception ex){ 
			ex.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * The value of one ASCII digit; any other byte gives 0, so 'x' cannot be told apart from '0'.
	 */
	public static short toshort(byte b){
		final int c=b&0xff;
		if(48<=c&&57>=c){
			 return (short)(c-48);
		}
		return 0;
	}
	
	public static short toshort(byte[] bytes){
		if(null==bytes){
			return 0;
		}
		return toshort(bytes,0,bytes.length);
	}
	/**
	 * A null array gives -1 here but 0 in the one-argument and three-argument forms.
	 */
	public static short toshort(byte[] bytes,int offset){
		if(null==bytes){
			return -1;
		}
		return toshort(bytes,offset,bytes.length-offset);
	}
	/**
	 * Walks to min(length, offset+size), adding digits in base 10. Spaces, commas and '+' are
	 * skipped, a '-' anywhere makes the result negative, and any other byte stops the parse.
	 * "-1,234" gives 1234*-1 = -1234, and "12ab3" gives 12. Each step is cast to short, so "40000"
	 * wraps to -25536.
	 */
	public static short toshort(byte[] bytes,int offset,int size){
		if(null==bytes){
			return 0;
		}
		short s=0;
		int b=0;
		int j=1;
		int len=Math.min(bytes.length,offset+size);
		int i=offset;
		for(;i<len;i++){
			b=bytes[i]&0xff;
			if(48<=b&&57>=b){
				b=b-48;
				s=(short)((s*10)+b);
			}else{
				// ASCII 32 is space and 44 is comma, 45 is '-' and 43 is '+'.
				if(32==b||44==b){
					continue;
				}else if(45==b){
					// Only the sign is recorded, not where it appeared, so "12-3" gives -123.
					j=-1;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return (short)(s*j);
	}
	/**
	 * Inclusive s..e with no clamp to the array length; otherwise the same rules as toshort.
	 */
	public static short toshort_se(byte[] bytes,int s,int e){
		if(null==bytes){
			return 0;
		}
		short t=0;
		int b=0;
		int j=1;
		int i=s;
		for(;i<=e;i++){
			b=bytes[i]&0xff;
			if(48<=b&&57>=b){
				b=b-48;
				t=(short)((t*10)+b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return (short)(t*j);
	}
	
	
	public static int toint(byte b){
		final int c=b&0xff;
		if(48<=c&&57>=c){
			 return c-48;
		}
		return 0;
	}
	
	public static int toint(byte[] bytes){
		if(null==bytes){
			return 0;
		}
		return toint(bytes,0,bytes.length);
	}
	public static int toint(byte[] bytes,int offset){
		if(null==bytes){
			return -1;
		}
		return toint(bytes,offset,bytes.length-offset);
	}
	/**
	 * Same rules in int arithmetic, which wraps silently: "2147483648" gives -2147483648.
	 */
	public static int toint(byte[] bytes,int offset,int size){
		if(null==bytes){
			return 0;
		}
		int t=0;
		int b=0;
		int j=1;
		int len=Math.min(bytes.length, offset+size);
		int i=offset;
		for(;i<len;i++){
			b=bytes[i]&0xff;
			if(48<=b&&57>=b){
				b=b-48;
				t=((t*10)+b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return t*j;
	}
	public static int toint_se(byte[] bytes,int s,int e){
		if(null==bytes){
			return 0;
		}
		int t=0;
		int b=0;
		int j=1;
		int i=s;
		for(;i<=e;i++){
			b=bytes[i]&0xff;
			if(48<=b&&57>=b){
				b=b-48;
				t=((t*10)+b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return t*j;
	}
	
	
	public static long tolong(byte[] bytes){
		if(null==bytes){
			return 0;
		}
		return tolong(bytes,0,bytes.length);
	}
	public static long tolong(byte[] bytes,int offset){
		if(null==bytes){
			return -1L;
		}
		return tolong(bytes,offset,bytes.length-offset);
	}
	/**
	 * Same rules in long arithmetic.
	 */
	public static long tolong(byte[] bytes,int offset,int size){
		if(null==bytes){
			return 0L;
		}
		long l=0L;
		int b=0;
		long j=1L;
		int len=Math.min(bytes.length, offset+size);
		int i=offset;
		for(;i<len;i++){
			b=bytes[i]&0xff;
			if(48<=b&&57>=b){
				b=b-48;
				l=((l*10L)+(long)b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1L;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return l*j;
	}
	public static long tolong_se(byte[] bytes,int s,int e){
		if(null==bytes){
			return 0L;
		}
		long l=0L;
		int b=0;
		long j=1L;
		int i=s;
		for(;i<=e;i++){
			b=bytes[i]&0xff;
			if(48<=b&&57>=b){
				b=b-48;
				l=((l*10L)+(long)b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1L;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return l*j;
	}
	
	
	public static float tofloat(byte[] bytes){
		if(null==bytes){
			return 0.0f;
		}
		// Parsed as a double, then narrowed to float.
		return (float)todouble(bytes,0,bytes.length);
	}
	public static float tofloat(byte[] bytes,int offset){
		if(null==bytes){
			return -1.0f;
		}
		return (float)todouble(bytes,offset,bytes.length-offset);
	}
	public static float tofloat(byte[] bytes,int offset,int size){
		if(null==bytes){
			return 0.0f;
		}
		return (float)todouble(bytes,offset,size);
	}
	public static float tofloat_se(byte[] bytes,int s,int e){
		if(null==bytes){
			return 0.0f;
		}
		return (float)todouble_se(bytes,s,e);
	}
	
	public static double todouble(byte[] bytes){
		if(null==bytes){
			return 0.0;
		}
		return todouble(bytes,0,bytes.length);
	}
	public static double todouble(byte[] bytes,int offset){
		if(null==bytes){
			return -1.0;
		}
		return todouble(bytes,offset,bytes.length-offset);
	}
	/**
	 * prev is the position __Memory.search_r reports for '.' in the range, or len when it reports
	 * a negative result. Digits before prev build the whole part under the integer rules, and the
	 * digits after prev add weights 0.1, 0.01 and so on until the first non-digit. "-12.34" gives
	 * 12 and then 0.3+0.04, times -1, so -12.34 within double rounding.
	 */
	public static double todouble(byte[] bytes,int offset,int size){
		if(null==bytes){
			return 0d;
		}
		double d=0d;
		int b=0;
		double j=1d;
		int prev=0;
		int len=Math.min(bytes.length, offset+size);
		// ASCII 46 is '.'.
		if(0>(prev=__Memory.search_r(bytes, offset, len, (byte)46))){
			prev=len;
		}
		// A stop character here ends only the whole part. With the '.' at index 3, "1x2.5" gives 1
		// + 0.5 = 1.5.
		int i=offset;
		for(;i<prev;i++){
			b=bytes[i]&0xff;
			if(48<=b&&57>=b){
				b=b-48;
				d=((d*10d)+(double)b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1d;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		// fractional digits after the decimal point
		double r=0.1d;
		// With no '.', prev is len, so ++prev is already past the range and this loop is skipped.
		// k counts fraction digits, and r shrinks tenfold from the second digit on. Spaces, commas
		// and signs are not skipped here, so "1.5 0" stops at the space and gives 1.5.
		for(int k=1;++prev<len;k++){
			b=bytes[prev]&0xff;
			if(48<=b&&57>=b){
				if(1<k){
					r=r*0.1d;
				}
				b=b-48;
				d+=(r*(double)b);
			}else{
				break;
			}
		}
		return d*j;
	}
	public static double todouble_se(byte[] bytes,int s,int e){
		if(null==bytes){
			return 0d;
		}
		double d=0d;
		int b=0;
		double j=1d;
		int prev=0;
		// Unlike the integer _se forms, the inclusive end is clamped to the array length.
		int len=Math.min(bytes.length, e+1);
		if(0>(prev=__Memory.search_r(bytes, s, len, (byte)46))){
			prev=len;
		}
		int i=s;
		for(;i<prev;i++){
			b=bytes[i]&0xff;
			if(48<=b&&57>=b){
				b=b-48;
				d=((d*10d)+(double)b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1d;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		double r=0.1d;
		for(int k=1;++prev<len;k++){
			b=bytes[prev]&0xff;
			if(48<=b&&57>=b){
				if(1<k){
					r=r*0.1d;
				}
				b=b-48;
				d+=(r*(double)b);
			}else{
				break;
			}
		}
		return d*j;
	}
	
	
	
	public static short toshort(char[] chars){
		if(null==chars){
			return 0;
		}
		return toshort(chars,0,chars.length);
	}
	public static short toshort(char[] chars,int offset){
		if(null==chars){
			return -1;
		}
		return toshort(chars,offset,chars.length-offset);
	}
	/**
	 * The char overloads compare char codes directly; any char outside ASCII '0'..'9', other than
	 * the skipped space, comma, '+' and '-', stops the scan.
	 */
	public static short toshort(char[] chars,int offset,int size){
		if(null==chars){
			return 0;
		}
		short s=0;
		int b=0;
		int j=1;
		int len=Math.min(chars.length,offset+size);
		int i=offset;
		for(;i<len;i++){
			b=chars[i];
			if(48<=b&&57>=b){
				b=b-48;
				s=(short)((s*10)+b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return (short)(s*j);
	}
	public static short toshort_se(char[] chars,int s,int e){
		if(null==chars){
			return 0;
		}
		short t=0;
		int b=0;
		int j=1;
		int i=s;
		for(;i<=e;i++){
			b=chars[i];
			if(48<=b&&57>=b){
				b=b-48;
				t=(short)((t*10)+b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return (short)(t*j);
	}


	public static int toint(char[] chars){
		if(null==chars){
			return 0;
		}
		return toint(chars,0,chars.length);
	}
	public static int toint(char[] chars,int offset){
		if(null==chars){
			return -1;
		}
		return toint(chars,offset,chars.length-offset);
	}
	/**
	 * Same int parse as the byte version, with the same silent wrap.
	 */
	public static int toint(char[] chars,int offset,int size){
		if(null==chars){
			return 0;
		}
		int t=0;
		int b=0;
		int j=1;
		int len=Math.min(chars.length, offset+size);
		int i=offset;
		for(;i<len;i++){
			b=chars[i];
			if(48<=b&&57>=b){
				b=b-48;
				t=((t*10)+b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return t*j;
	}
	public static int toint_se(char[] chars,int s,int e){
		if(null==chars){
			return 0;
		}
		int t=0;
		int b=0;
		int j=1;
		int i=s;
		for(;i<=e;i++){
			b=chars[i];
			if(48<=b&&57>=b){
				b=b-48;
				t=((t*10)+b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return t*j;
	}
	
	
	public static long tolong(char[] chars){
		if(null==chars){
			return 0;
		}
		return tolong(chars,0,chars.length);
	}
	public static long tolong(char[] chars,int offset){
		if(null==chars){
			return -1L;
		}
		return tolong(chars,offset,chars.length-offset);
	}
	/**
	 * Same long parse as the byte version.
	 */
	public static long tolong(char[] chars,int offset,int size){
		if(null==chars){
			return 0L;
		}
		long l=0L;
		int b=0;
		long j=1L;
		int len=Math.min(chars.length, offset+size);
		int i=offset;
		for(;i<len;i++){
			b=chars[i];
			if(48<=b&&57>=b){
				b=b-48;
				l=((l*10L)+(long)b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1L;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return l*j;
	}
	public static long tolong_se(char[] chars,int s,int e){
		if(null==chars){
			return 0L;
		}
		long l=0L;
		int b=0;
		long j=1L;
		int i=s;
		for(;i<=e;i++){
			b=chars[i];
			if(48<=b&&57>=b){
				b=b-48;
				l=((l*10L)+(long)b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1L;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		return l*j;
	}
	
	public static float tofloat(char[] chars){
		if(null==chars){
			return 0.0f;
		}
		return (float)todouble(chars,0,chars.length);
	}
	public static float tofloat(char[] chars,int offset){
		if(null==chars){
			return -1.0f;
		}
		return (float)todouble(chars,offset,chars.length-offset);
	}
	public static float tofloat(char[] chars,int offset,int size){
		if(null==chars){
			return 0.0f;
		}
		return (float)todouble(chars,offset,size);
	}
	public static float tofloat_se(char[] chars,int s,int e){
		if(null==chars){
			return 0.0f;
		}
		return (float)todouble_se(chars,s,e);
	}
	
	public static double todouble(char[] chars){
		if(null==chars){
			return 0.0;
		}
		return todouble(chars,0,chars.length);
	}
	public static double todouble(char[] chars,int offset){
		if(null==chars){
			return -1.0;
		}
		return todouble(chars,offset,chars.length-offset);
	}
	/**
	 * Same decimal parse as the byte version, reading char codes.
	 */
	public static double todouble(char[] chars,int offset,int size){
		if(null==chars){
			return 0d;
		}
		double d=0d;
		int b=0;
		double j=1d;
		int prev=0;
		int len=Math.min(chars.length, offset+size);
		if(0>(prev=__Memory.search_r(chars, offset, len, (char)46))){
			prev=len;
		}
		int i=offset;
		for(;i<prev;i++){
			b=chars[i];
			if(48<=b&&57>=b){
				b=b-48;
				d=((d*10d)+(double)b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1d;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		double r=0.1d;
		for(int k=1;++prev<len;k++){
			b=chars[prev];
			if(48<=b&&57>=b){
				if(1<k){
					r=r*0.1d;
				}
				b=b-48;
				d+=(r*(double)b);
			}else{
				break;
			}
		}
		return d*j;
	}
	public static double todouble_se(char[] chars,int s,int e){
		if(null==chars){
			return 0d;
		}
		double d=0d;
		int b=0;
		double j=1d;
		int prev=0;
		// The inclusive end e is clamped to the array length through e+1.
		int len=Math.min(chars.length, e+1);
		if(0>(prev=__Memory.search_r(chars, s, len, (char)46))){
			prev=len;
		}
		int i=s;
		for(;i<prev;i++){
			b=chars[i];
			if(48<=b&&57>=b){
				b=b-48;
				d=((d*10d)+(double)b);
			}else{
				if(32==b||44==b){
					continue;
				}else if(45==b){
					j=-1d;
					continue;
				}else if(43==b){
					continue;
				}
				break;
			}
		}
		double r=0.1d;
		for(int k=1;++prev<len;k++){
			b=chars[prev];
			if(48<=b&&57>=b){
				if(1<k){
					r=r*0.1d;
				}
				b=b-48;
				d+=(r*(double)b);
			}else{
				break;
			}
		}
		return d*j;
	}
	
	
	
	public static short toshort(CharSequence c){
		// The CharSequence numeric forms go through tochars, so null or "" becomes a null array
		// and gives 0 from its null check. c must be a String.
		return toshort(tochars(c));
	}
	public static short toshort(CharSequence c,int offset,int size){
		return toshort(tochars(c),offset,size);
	}
	public static short toshort_se(CharSequence c,int s,int e){
		return toshort_se(tochars(c),s,e);
	}
	
	public static int toint(CharSequence c){
		return toint(tochars(c));
	}
	public static int toint(CharSequence c,int offset,int size){
		return toint(tochars(c),offset,size);
	}
	public static int toint_se(CharSequence c,int s,int e){
		return toint_se(tochars(c),s,e);
	}
	
	public static long tolong(CharSequence c){
		return tolong(tochars(c));
	}
	public static long tolong(CharSequence c,int offset,int size){
		return tolong(tochars(c),offset,size);
	}
	public static long tolong_se(CharSequence c,int s,int e){
		return tolong_se(tochars(c),s,e);
	}
	
	public static float tofloat(CharSequence c){
		return tofloat(tochars(c));
	}
	public static float tofloat(CharSequence c,int offset,int size){
		return tofloat(tochars(c),offset,size);
	}
	public static float tofloat_se(CharSequence c,int s,int e){
		return tofloat_se(tochars(c),s,e);
	}
	
	public static double todouble(CharSequence c){
		return todouble(tochars(c));
	}
	public static double todouble(CharSequence c,int offset,int size){
		return todouble(tochars(c),offset,size);
	}
	public static double todouble_se(CharSequence c,int s,int e){
		return todouble_se(tochars(c),s,e);
	}
	
	/**
	 * Alias for tochars_utf8 with the same arguments and result.
	 */
	public static char[] toutf8(byte[] bytes,int offset,int size){
		return tochars_utf8(bytes,offset,size);
	}
	// decodes UTF-8 (lead bytes up to 6-byte forms); malformed sequences yield REPLACEMENT_CHAR
	public static char[] tochars_utf8(byte[] bytes,int offset,int size) {
		// Each input byte adds at most one char, and a four-byte sequence adds a surrogate pair of
		// two, so size chars are always enough.
		char[] result = new char[size];
		int position = offset;
		final int length = offset + size;
		int i = 0;
		outer:
		while (position < length){
			byte b0 = bytes[position++];
			// A single-byte form (high bit clear) is copied as its ASCII value.
			if ((b0 & 0x80) == 0x00){
				result[i++] = (char) (b0 & 0xff);
			} else {
				int trailsTemp = 1;
				// Lead patterns: 110xxxxx takes 1 trail byte, 1110xxxx takes 2, 11110xxx takes 3,
				// 111110xx takes 4 and 1111110x takes 5.
				if((b0 & 0xe0) == 0xc0)
					trailsTemp = 1;
				else if((b0 & 0xf0) == 0xe0)
					trailsTemp = 2;
				else if((b0 & 0xf8) == 0xf0)
					trailsTemp = 3;
				else if((b0 & 0xfc) == 0xf8)
					trailsTemp = 4;
				else if((b0 & 0xfe) == 0xfc)
					trailsTemp = 5;
				else {
					// A continuation byte or 0xFE/0xFF in lead position gives one replacement
					// char, and decoding moves on to the next byte.
					result[i++] = REPLACEMENT_CHAR;
					continue;
				}
				// The sequence would run past the range, so one replacement char is written and
				// decoding stops; the leftover bytes are dropped.
				if(position + trailsTemp > length) {
					result[i++] = REPLACEMENT_CHAR;
					break;
				}
				// >> binds tighter than &, so the mask is 0x1f >> (trails-1): 0x1f, 0x0f, 0x07,
				// 0x03 and 0x01 for 1 to 5 trails, keeping the lead byte's payload bits.
				int ucs4 = (b0 & 0x1f >> (trailsTemp - 1));
				for(int temp_i = 0; temp_i < trailsTemp; temp_i++) {
					byte b1 = bytes[position++];
					// A byte that is not 10xxxxxx ends the sequence with a replacement char, and
					// position steps back so that byte is read again as a new lead.
					if((b1 & 0xc0) != 0x80) {
						result[i++] = REPLACEMENT_CHAR;
						position--;
						continue outer;
					}
					// Appends six payload bits. For F0 9F 98 80, ucs4 goes 0, 0x1F, 0x7D8,
					// 0x1F600.
					ucs4 = (ucs4 << 6) | (b1 & 0x3f);
				}
				if(trailsTemp != 2 && ucs4 >= 0xd800 && ucs4 <= 0xdfff) {
					result[i++] = REPLACEMENT_CHAR;
				} else if(ucs4 > 0x10ffff) {
					// Values above the Unicode maximum, which the five- and six-byte forms can
					// encode, give a replacement char.
					result[i++] = REPLACEMENT_CHAR;
				} else if(ucs4 < 0x10000) {
					// A value below 0x10000 fits in one char.
					result[i++] = (char)ucs4;
				} else {
					// Splits the 20 bits left after subtracting 0x10000 into a high and a low
					// surrogate. 0x1F600 becomes 0xF600, giving 0xD83D and 0xDE00.
					ucs4 -= 0x10000;
					char a = (char) (((ucs4>>10) & 0x3ff) | 0xd800);
					char b = (char) ((ucs4 & 0x3ff) | 0xdc00);
					result[i++] = a;
					result[i++] = b;
				}
			}
		}
		// When every byte produced exactly one char, as with all-ASCII input, the working array is
		// returned as is.
		if(i == result.length)
			return result;
		// Shrinks to the chars produced: three bytes forming one three-byte sequence leave i=1 and
		// give a one-char copy.
		char[] buffler = new char[i];
		System.arraycopy(result, 0, buffler, 0, buffler.length);
		return buffler;
	}
	
	
	
	/**
	 * Search delegate whose check_keyword is true at a position holding a value outside the trim
	 * set. It is the negation of is_must_trim, the same test search_trim_f and search_trim_r
	 * apply, for code that takes a __Memory.__SearchDelegate.
	 */
	public static __Memory.__SearchDelegate _my_search_trim_delegate=new __Memory.__SearchDelegate() {
		@Override
		public boolean check_keyword(byte[] src,int row) {
			// row is read directly from the array, so an index out of range throws.
			return !__String.is_must_trim(src,row);
		}

		@Override
		public boolean check_keyword(char[] src,int row) {
			return !__String.is_must_trim(src,row);
		}

		@Override
		public boolean check_keyword(CharSequence src,int row) {
			return !__String.is_must_trim(src,row);
		}
	};
	
	/**
	 * Copies position..limit into an array of exact length and moves the buffer's position to its
	 * limit. The encoder's output buffer can have spare capacity, so its backing array may hold
	 * unused bytes after the encoded ones.
	 */
	private static byte[] remaining_bytes(ByteBuffer buffer){
		byte[] bytes = new byte[buffer.remaining()];
		buffer.get(bytes);
		return bytes;
	}
}
