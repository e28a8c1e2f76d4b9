/*
 * Converts between byte arrays, char arrays and CharSequence text, using EUC-KR as the default
 * charset. It offers ASCII fast paths, charset decode and encode with fallbacks, trimming of NUL
 * and whitespace, lenient digit parsing into short, int, long, float and double, and a
 * hand-written UTF-8 decoder. Most operations come in three shapes: the whole value, an offset
 * plus a count, and an inclusive start/end pair (the _se variants), with shorter forms delegating
 * to longer ones. Slicing, comparison and searching are handed to __Memory. The static encoder and
 * decoder fields are shared by every default-charset call. Many methods catch exceptions, print
 * the stack trace and return null or an empty string instead of throwing.
 */
package net.meltelix.lib;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class __String{
	/**
	 * The name, the Charset and the encoder/decoder pair are each set at class load from their own
	 * expressions. Reassigning one of these public, non-final fields does not change the others.
	 * The name is what default_decode and default_encode compare against the caller's charset
	 * argument to choose the cached-codec path.
	 */
	public static String DEFAULT_CHARSET_NAME = "EUC-KR";
	public static Charset DEFAULT_CHARSET = Charset.forName("EUC-KR");
	/**
	 * One encoder and one decoder instance are created once and reused by every default-charset
	 * encode or decode in this class. The whole-buffer encode(CharBuffer) and decode(ByteBuffer)
	 * calls used below reset them at the start of each call.
	 */
	public static CharsetEncoder DEFAULT_CHARSET_ENCODER = DEFAULT_CHARSET.newEncoder();
	public static CharsetDecoder DEFAULT_CHARSET_DECODER = DEFAULT_CHARSET.newDecoder();

	/**
	 * Returned instead of null by the decode and toString paths, both on null input and when an
	 * exception has been caught and printed.
	 */
	public static String EMPTY_STRING = "";

	public static String _SPACE_ = " ";

	public static String _0_ = "0";
	public static String _1_ = "1";
	public static String _2_ = "2";
	public static String _3_ = "3";
	public static String _4_ = "4";
	public static String _5_ = "5";
	public static String _6_ = "6";
	public static String _7_ = "7";
	public static String _8_ = "8";
	public static String _9_ = "9";

	/**
	 * U+FFFD. tochars_utf8 writes one of these for each malformed, out-of-range or truncated UTF-8
	 * sequence.
	 */
	public static char REPLACEMENT_CHAR  = '\uFFFD';

	/**
	 * These hold the same five values that is_must_trim tests: NUL, space, tab, LF and CR.
	 * is_must_trim compares against literals and does not read these arrays.
	 */
	public static byte[] trimBytes = {0, 32, 9, 10, 13};
	public static char[] trimChars = {'\0', ' ', '\t', '\n', '\r'};

	// Matches every position that does not hold a trim character.
	public static __Memory.__SearchDelegate _my_search_trim_delegate = new __Memory.__SearchDelegate(){
		@Override
		public boolean check_keyword(byte[] _library, int _index){
			// True means the element at _index is one that trimming keeps; it is the negation of
			// is_must_trim for each of the three input shapes.
			return !is_must_trim(_library[_index]);
		}

		@Override
		public boolean check_keyword(char[] _library, int _index){
			return !is_must_trim(_library[_index]);
		}

		@Override
		public boolean check_keyword(CharSequence _library, int _index){
			return !is_must_trim(_library.charAt(_index));
		}
	};
	
    /**
     * Only these five byte values count as trim characters. Other control bytes, such as form feed
     * or vertical tab, are kept, and no byte at or above 0x80 ever matches.
     */
    public static boolean is_must_trim(byte _value){
    	return (
			'\0' == _value
			|| '\r' == _value
			|| '\u0020' == _value
			|| '\t' == _value
			|| '\n' == _value
		);
    }


    /**
     * Same five-value set as the byte form. Unicode spaces such as U+00A0 are not trimmed.
     */
    public static boolean is_must_trim(char _value){
    	return (
			'\0' == _value
			|| '\r' == _value
			|| '\u0020' == _value
			|| '\t' == _value
			|| '\n' == _value
		);
    }

	/**
	 * Treats the array as a NUL-terminated ASCII string. Each byte is widened unsigned, and any
	 * value above 0x7F makes the whole result null so callers can fall back to a real charset. The
	 * first NUL at index i ends the scan, and the copy is taken through
	 * __Memory.copy_b2c_se(_value, 0, i). Bytes after that NUL are never inspected, so {'A', 0,
	 * (byte)0xC3} still yields chars rather than null.
	 */
	public static char[] ascii_b2c(byte[] _value){
		if(null == _value)
			return null;
		try{
			final int max = _value.length;
			char _byte = 0;
			for(int i=0; i<max; i++){
				_byte = ((char)(_value[i] & 0xFF));
				if(('\u007F' < _byte))
					return null;
				if('\0' == _byte)
					return __Memory.copy_b2c_se(_value, 0, i);
			}
			return __Memory.copy_b2c(_value);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Same scan restricted to indices _offset up to, but not including, _offset + _count. A null
	 * _value that reaches the array access throws inside the try and comes back as null.
	 */
	public static char[] ascii_b2c(byte[] _value, int _offset, int _count){
		try{
			char _byte = 0;
			final int max_se = _offset + _count;
			for(int i=_offset; i<max_se; i++){
				_byte = ((char)(_value[i] & 0xFF));
				if(('\u007F' < _byte))
					return null;
				if('\0' == _byte)
					return __Memory.copy_b2c_se(_value, _offset, i);
			}
			return __Memory.copy_b2c(_value, _offset, _count);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * _end is inclusive: start 2, end 4 scans indices 2, 3 and 4. Reaching an index past the array
	 * throws, and the catch turns that into null.
	 */
	public static char[] ascii_b2c_se(byte[] _value, int _start, int _end){
		try{
			char _byte = 0;
			for(int i=_start; i<=_end; i++){
				_byte = ((char)(_value[i] & 0xFF));
				if(('\u007F' < _byte))
					return null;
				if('\0' == _byte)
					return __Memory.copy_b2c_se(_value, _start, i);
			}
			return __Memory.copy_b2c_se(_value, _start, _end);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Char counterpart of ascii_b2c. The & 0xFFFF mask leaves a char unchanged, any char above
	 * 0x7F returns null, and a NUL truncates the copy at its index. A null array throws at
	 * _value.length inside the try and comes back as null.
	 */
	public static byte[] ascii_c2b(char[] _value){
		try{
			final int max = _value.length;
			char _char = 0;
			for(int i=0; i<max; i++){
				_char = ((char)(_value[i] & 0xFFFF));
				if(('\u007F' < _char))
					return null;
				if('\0' == _char)
					return __Memory.copy_c2b_se(_value, 0, i);
			}
			return __Memory.copy_c2b(_value);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Offset/count form of the char scan. The NUL cut keeps _offset as the copy start and the
	 * NUL's index as the end.
	 */
	public static byte[] ascii_c2b(char[] _value, int _offset, int _count){
		try{
			char _char = 0;
			final int max_se = _offset + _count;
			for(int i=_offset; i<max_se; i++){
				_char = ((char)(_value[i] & 0xFFFF));
				if(('\u007F' < _char))
					return null;
				if('\0' == _char)
					return __Memory.copy_c2b_se(_value, _offset, i);
			}
			return __Memory.copy_c2b(_value, _offset, _count);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Inclusive-end form. Its NUL and non-ASCII rules are the same as the whole-array char scan.
	 */
	public static byte[] ascii_c2b_se(char[] _value, int _start, int _end){
		try{
			char _char = 0;
			for(int i=_start; i<=_end; i++){
				_char = ((char)(_value[i] & 0xFFFF));
				if(('\u007F' < _char))
					return null;
				if('\0' == _char)
					return __Memory.copy_c2b_se(_value, _start, i);
			}
			return __Memory.copy_c2b_se(_value, _start, _end);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Unlike the char[] overloads, a NUL does not end the copy. Every char up to length() is
	 * stored in a new array of the same length, so "A\0B" gives three bytes. The narrowing cast
	 * keeps the low byte, which for chars up to 0x7F is the ASCII code itself.
	 */
	public static byte[] ascii_c2b(CharSequence _value){
		try{
			final int max = _value.length();
			char _char = 0;
			byte bytes[] = new byte[max];
			for(int i=0; i<max; i++){
				_char = ((char)(_value.charAt(i) & 0xFFFF));
				if(('\u007F' < _char))
					return null;
				bytes[i] = ((byte)(_char & 0xFF));
			}
			return bytes;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Output is written from index 0 while input is read from _offset. A negative _count makes the
	 * allocation throw NegativeArraySizeException, which the catch turns into null.
	 */
	public static byte[] ascii_c2b(CharSequence _value, int _offset, int _count){
		try{
			char _char = 0;
			final int max_se = _offset + _count;
			byte bytes[] = new byte[_count];
			for(int i=0, j=_offset; j<max_se; i++, j++){
				_char = ((char)(_value.charAt(j) & 0xFFFF));
				if(('\u007F' < _char))
					return null;
				bytes[i] = ((byte)(_char & 0xFF));
			}
			return bytes;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * _end is inclusive, so start 1, end 3 allocates three bytes. _end equal to _start - 1 gives
	 * an empty array, and anything lower gives a negative size that the catch turns into null.
	 */
	public static byte[] ascii_c2b_se(CharSequence _value, int _start, int _end){
		try{
			char _char = 0;
			byte bytes[] = new byte[(_end-_start+1)];
			for(int i=0, j=_start; j<=_end; i++, j++){
				_char = ((char)(_value.charAt(j) & 0xFFFF));
				if(('\u007F' < _char))
					return null;
				bytes[i] = ((byte)(_char & 0xFF));
			}
			return bytes;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * All five compare overloads pass their arguments to __Memory.compare unchanged. The mixed
	 * forms let a CharSequence be compared against a char[] without converting either side here.
	 */
	public static boolean compare(byte _compare_1[], byte _compare_2[]){
		return __Memory.compare(_compare_1, _compare_2);
	}
	public static boolean compare(char _compare_1[], char _compare_2[]){
		return __Memory.compare(_compare_1, _compare_2);
	}
	public static boolean compare(CharSequence _compare_1, CharSequence _compare_2){
		return __Memory.compare(_compare_1, _compare_2);
	}
	public static boolean compare(CharSequence _compare_1, char _compare_2[]){
		return __Memory.compare(_compare_1, _compare_2);
	}
	public static boolean compare(char _compare_1[], CharSequence _compare_2){
		return __Memory.compare(_compare_1, _compare_2);
	}



	public static String default_decode(byte[] _value){
		return default_decode(_value, DEFAULT_CHARSET_NAME);
	}
	/**
	 * A null array gives EMPTY_STRING rather than null. When the name matches
	 * DEFAULT_CHARSET_NAME, the shared decoder is tried first; a decoder from newDecoder reports
	 * malformed or unmappable input by throwing. That exception is swallowed so the String
	 * constructor path runs instead, and that constructor substitutes replacement characters
	 * rather than failing.
	 */
	public static String default_decode(byte[] _value, String _charset){
		if(null == _value)
			return EMPTY_STRING;
		// The == test matches when the caller passes the constant itself; otherwise
		// equalsIgnoreCase decides, so "euc-kr" also takes the cached-decoder path. A null
		// _charset fails both tests.
		if(DEFAULT_CHARSET_NAME == _charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(_charset)){
			try{
				return DEFAULT_CHARSET_DECODER.decode(ByteBuffer.wrap(_value)).toString();
			}catch(Exception e){
			}
		}
		try{
			return new String(_value, _charset);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return new String(_value);
	}
	/**
	 * Null input gives null here, while the two-argument form gives EMPTY_STRING. The count is the
	 * rest of the array: length 10 with offset 3 decodes 7 bytes.
	 */
	public static String default_decode(byte[] _value, int _offset){
		if(null == _value)
			return null;
		return default_decode(_value, _offset, _value.length - _offset, DEFAULT_CHARSET_NAME);
	}
	public static String default_decode(byte[] _value, int _offset, String _charset){
		if(null == _value)
			return null;
		return default_decode(_value, _offset, (_value.length - _offset), _charset);
	}
	public static String default_decode(byte[] _value, int _offset, int _count){
		return default_decode(_value, _offset, _count, DEFAULT_CHARSET_NAME);
	}
	/**
	 * __Memory.cut produces the slice, which is then decoded as a whole array. A null slice
	 * reaches the null check of the two-argument form and becomes EMPTY_STRING.
	 */
	public static String default_decode(byte[] _value, int _offset, int _count, String _charset){
		return default_decode(__Memory.cut(_value, _offset, _count), _charset);
	}
	public static String default_decode_se(byte[] _value, int _start, int _end){
		return default_decode_se(_value, _start, _end, DEFAULT_CHARSET_NAME);
	}
	/**
	 * _end is inclusive. Otherwise this repeats the two-argument decode on the cut_se slice,
	 * including EMPTY_STRING for a null slice.
	 */
	public static String default_decode_se(byte[] _value, int _start, int _end, String _charset){
		byte[] byte_var = __Memory.cut_se(_value, _start, _end);
		if(null == byte_var)
			return EMPTY_STRING;
		if(DEFAULT_CHARSET_NAME == _charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(_charset)){
			try{
				return DEFAULT_CHARSET_DECODER.decode(ByteBuffer.wrap(byte_var)).toString();
			}catch(Exception e){
			}
		}
		try{
			return new String(byte_var, _charset);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return new String(byte_var);
	}
	public static byte[] default_encode(char[] _value){
		return default_encode(_value, DEFAULT_CHARSET_NAME);
	}
	/**
	 * Null input gives null. The shared encoder's result buffer is read through remaining_bytes so
	 * exactly the encoded bytes are returned. An unmappable char makes the encoder throw; that is
	 * swallowed, and String.getBytes then writes the charset's replacement bytes instead.
	 */
	public static byte[] default_encode(char[] _value, String _charset){
		if(null == _value)
			return null;
		if(DEFAULT_CHARSET_NAME == _charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(_charset)){
			try{
				return remaining_bytes(DEFAULT_CHARSET_ENCODER.encode(CharBuffer.wrap(_value)));
			}catch(Exception e){
			}
		}
		try{
			return String.valueOf(_value).getBytes(_charset);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		// Reached only after an unknown charset name has been printed; it encodes with the
		// platform default charset.
		return String.valueOf(_value).getBytes();
	}
	/**
	 * Encodes from _offset to the end of the array: length 8 with offset 5 encodes 3 chars.
	 */
	public static byte[] default_encode(char[] _value, int _offset){
		if(null == _value)
			return null;
		return default_encode(_value, _offset, _value.length - _offset, DEFAULT_CHARSET_NAME);
	}
	public static byte[] default_encode(char[] _value, int _offset, String _charset){
		if(null == _value)
			return null;
		return default_encode(_value, _offset, _value.length - _offset, _charset);
	}
	public static byte[] default_encode(char[] _value, int _offset, int _count){
		return default_encode(_value, _offset, _count, DEFAULT_CHARSET_NAME);
	}
	/**
	 * The slice from __Memory.cut is encoded as a whole. A null slice returns null through the
	 * two-argument form's null check.
	 */
	public static byte[] default_encode(char[] _value, int _offset, int _count, String _charset){
		return default_encode(__Memory.cut(_value, _offset, _count), _charset);
	}
	public static byte[] default_encode_se(char[] _value, int _start, int _end){
		return default_encode_se(_value, _start, _end, DEFAULT_CHARSET_NAME);
	}
	/**
	 * _end is inclusive, and a null slice from cut_se returns null before any encoding is tried.
	 */
	public static byte[] default_encode_se(char[] _value, int _start, int _end, String _charset){
		char[] char_var = __Memory.cut_se(_value, _start, _end);
		if(null == char_var)
			return null;
		if(DEFAULT_CHARSET_NAME == _charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(_charset)){
			try{
				return remaining_bytes(DEFAULT_CHARSET_ENCODER.encode(CharBuffer.wrap(char_var)));
			}catch(Exception e){
			}
		}
		try{
			return String.valueOf(char_var).getBytes(_charset);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return String.valueOf(char_var).getBytes();
	}
	public static byte[] default_encode(CharSequence _value){
		return default_encode(_value, DEFAULT_CHARSET_NAME);
	}
	/**
	 * Same selection as the char[] form. CharBuffer.wrap reads the sequence without copying it,
	 * and the fallback paths go through the sequence's toString.
	 */
	public static byte[] default_encode(CharSequence _value, String _charset){
		if(null == _value)
			return null;
		if(DEFAULT_CHARSET_NAME == _charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(_charset)){
			try{
				return remaining_bytes(DEFAULT_CHARSET_ENCODER.encode(CharBuffer.wrap(_value)));
			}catch(Exception e){
			}
		}
		try{
			return String.valueOf(_value).getBytes(_charset);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return String.valueOf(_value).getBytes();
	}
	/**
	 * Counts to the end of the sequence; a null sequence gives null.
	 */
	public static byte[] default_encode(CharSequence _value, int _offset){
		if(null == _value)
			return null;
		return default_encode(_value, _offset, _value.length() - _offset, DEFAULT_CHARSET_NAME);
	}
	public static byte[] default_encode(CharSequence _value, int _offset, String _charset){
		if(null == _value)
			return null;
		return default_encode(_value, _offset, _value.length() - _offset, _charset);
	}
	public static byte[] default_encode(CharSequence _value, int _offset, int _count){
		return default_encode(_value, _offset, _count, DEFAULT_CHARSET_NAME);
	}
	/**
	 * The whole sequence is turned into a char[] before the slice is cut, so a long sequence is
	 * fully copied even for a short slice. A null _value throws NullPointerException at
	 * toString().
	 */
	public static byte[] default_encode(CharSequence _value, int _offset, int _count, String _charset){
		return default_encode(__Memory.cut(_value.toString().toCharArray(), _offset, _count), _charset);
	}
	public static byte[] default_encode_se(CharSequence _value, int _start, int _end){
		return default_encode_se(_value, _start, _end, DEFAULT_CHARSET_NAME);
	}
	/**
	 * _end is inclusive. As in the offset form, the full sequence is copied to a char[] first and
	 * then sliced by cut_se.
	 */
	public static byte[] default_encode_se(CharSequence _value, int _start, int _end, String _charset){
		char[] char_var = __Memory.cut_se(_value.toString().toCharArray(), _start, _end);
		if(DEFAULT_CHARSET_NAME == _charset || DEFAULT_CHARSET_NAME.equalsIgnoreCase(_charset)){
			try{
				return remaining_bytes(DEFAULT_CHARSET_ENCODER.encode(CharBuffer.wrap(char_var)));
			}catch(Exception e){
			}
		}
		try{
			return String.valueOf(char_var).getBytes(_charset);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return String.valueOf(char_var).getBytes();
	}
	/**
	 * Null and zero-length arrays are empty. Otherwise the result depends on
	 * __Memory.negative(charseq, '\000') being negative, the same return that null_trim below
	 * treats as finding no non-NUL position. So an array made only of NULs counts as empty.
	 */
	public static boolean empty(char charseq[]){
		if(null == charseq)
			return true;
		if(charseq.length <= 0)
			return true;
		return __Memory.negative(charseq, '\000') < 0;
	}
    /**
     * Same three tests as the char[] form, applied to the sequence directly without copying it.
     */
    public static boolean empty(CharSequence _charseq){
    	if(null == _charseq)
    		return true;
        if(_charseq.length() <= 0)
        	return true;
    	return __Memory.negative(_charseq, '\000') < 0;
    }
	/**
	 * Accepts only digits and spaces. "12 3" passes while "-1" and "1.5" fail, and an empty or
	 * all-space array also returns true because nothing requires a digit.
	 */
	public static boolean is_number(byte _value[]){
		if(null == _value)
			return false;
		for(byte _byte:_value){
			int _byte_value = _byte & 0xFF;
			if((('0' <= _byte_value) && ('9' >= _byte_value))){
			}else if(('\040' == _byte)){
			}else{
				return false;
			}
		}
		return true;
	}
	/**
	 * Also accepts '\053' through '\056', that is '+', ',', '-' and '.', anywhere and any number
	 * of times. So "1,234.5" passes, but so does "+-.,".
	 */
	public static boolean is_numeric(byte _value[]){
		if(null == _value)
			return false;
		for(byte _byte:_value){
			int _byte_value = _byte & 0xFF;
			if((('0' <= _byte_value) && ('9' >= _byte_value))){
			}else if((('\053' <= _byte_value) && ('\056' >= _byte_value))){
			}else if(('\040' == _byte)){
			}else{
				return false;
			}
		}
		return true;
	}
	/**
	 * Char form of the digits-and-spaces test. Chars above the ASCII range, including full-width
	 * digits, fail.
	 */
	public static boolean is_number(char _value[]){
		if(null == _value)
			return false;
		for(char _char:_value){
			if((('0' <= _char) && ('9' >= _char))){
			}else if(('\u0020' == _char)){
			}else{
				return false;
			}
		}
		return true;
	}
	/**
	 * Char form of is_numeric, with the same '+' to '.' range accepted.
	 */
	public static boolean is_numeric(char _value[]){
		if(null == _value)
			return false;
		for(char _char:_value){
			if((('0' <= _char) && ('9' >= _char))){
			}else if((('\053' <= _char) && ('\056' >= _char))){
			}else if(('\u0020' == _char)){
			}else{
				return false;
			}
		}
		return true;
	}
	/**
	 * tochars returns null for an empty sequence, so is_number("") is false, while the char[] form
	 * given an empty array returns true.
	 */
	public static boolean is_number(CharSequence _value){
		return is_number(tochars(_value));
	}
	public static boolean is_numeric(CharSequence _value){
		return is_numeric(tochars(_value));
	}
	public static boolean is_must_trim(byte _value[], int _index){
		return is_must_trim(_value[_index]);
	}
	public static boolean is_must_trim(char _value[], int _index){
		return is_must_trim(_value[_index]);
	}
	public static boolean is_must_trim(CharSequence _value, int _index){
		return is_must_trim(_value.charAt(_index));
	}
	/**
	 * Cuts leading and trailing NUL bytes only; spaces and tabs are kept. A negative result from
	 * negative or negative_r falls back to index 0 or length - 1 respectively. If both fall back,
	 * copy_length equals the length and the input array itself is returned. When nothing is cut,
	 * the same array instance is returned rather than a copy.
	 */
	public static byte[] null_trim(byte _value[]){
		if(null == _value)
			return _value;
		int _f = __Memory.negative(_value, (byte)0);
		if(0 > _f)
			_f = 0;
		int _r = __Memory.negative_r(_value, (byte)0);
		if(0 > _r)
			_r = _value.length - 1;
		int copy_length = ((_r) - _f + 1);
		if(_value.length == copy_length)
			return _value;
		else if(0 >= copy_length)
			return null;
		byte[] byte_var = new byte[copy_length];
		System.arraycopy(_value, _f, byte_var, 0, copy_length);
		return byte_var;
	}
	/**
	 * Char counterpart of the byte null_trim, with the same fallback and identity-return rules.
	 */
	public static char[] null_trim(char _value[]){
		if(null == _value)
			return _value;
		int _f = __Memory.negative(_value, '\000');
		if(0 > _f)
			_f = 0;
		int _r = __Memory.negative_r(_value, '\000');
		if(0 > _r)
			_r = _value.length - 1;
		int copy_length = ((_r) - _f + 1);
		if(_value.length == copy_length)
			return _value;
		else if(0 >= copy_length)
			return null;
		char[] char_var = new char[copy_length];
		System.arraycopy(_value, _f, char_var, 0, copy_length);
		return char_var;
	}
    /**
     * Index of the first non-trim byte, or -1 when the array is empty or holds only trim bytes.
     * The counter starts at -1 and is pre-incremented, so index 0 is the first one tested. A null
     * array throws NullPointerException.
     */
    public static int search_trim_f(byte[] _value){
    	final int max = _value.length;
    	for(int i=-1; max>++i;){
    		if(is_must_trim(_value[i]))
    			continue;
    		else
    			return i;
    	}
    	return -1;
    }
    /**
     * Passes the full length as the count, so the bound becomes min(length, _offset + length),
     * which is the end of the array.
     */
    public static int search_trim_f(byte[] _value, int _offset){
    	if(null == _value)
    		return -1;
    	return search_trim_f(_value, _offset, _value.length);
    }
    /**
     * Scans from _offset up to, but not including, min(length, _offset + _count). A negative
     * offset returns -1, and so does a sum that overflows int and goes negative. Example: length
     * 8, offset 3, count 10 gives max 8 and scans indices 3 to 7.
     */
    public static int search_trim_f(byte[] _value, int _offset, int _count){
    	if(null == _value) return -1;
    	if(_offset < 0) return -1;
    	int max = Math.min(_value.length, _offset + _count);
    	if(max < 1) return -1;
    	for(int i=_offset; max>i; i++){
    		if(is_must_trim(_value[i])){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Both bounds are inclusive, and _end is used as given, so it must be below the array length
     * or the access throws once the scan reaches it.
     */
    public static int search_trim_f_se(byte[] _value, int _start, int _end){
    	if(null == _value) return -1;
    	if(_start < 0) return -1;
    	for(int i=_start; i<=_end; i++){
    		if(is_must_trim(_value[i])){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Walks backwards from the last index and returns the last non-trim index, or -1 when there is
     * none.
     */
    public static int search_trim_r(byte[] _value){
    	int i=_value.length;
    	while(true){
    		if(0 > --i) break;
    		if(is_must_trim(_value[i])){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Like the forward form, the full length is passed as the count, so the scan always starts at
     * the array's last index.
     */
    public static int search_trim_r(byte[] _value, int _offset){
    	if(null == _value)
    		return -1;
    	return search_trim_r(_value, _offset, _value.length);
    }
    /**
     * Scans from max - 1 down to _offset. For "  ab  " with offset 0 and count 6, this returns 3
     * while the forward scan returns 2.
     */
    public static int search_trim_r(byte[] _value, int _offset, int _count){
    	if(null == _value) return -1;
    	if(_offset < 0) return -1;
    	int max = Math.min(_value.length, _offset + _count);
    	if(max < 1) return -1;
    	for(int i=(max-1); i>=_offset; i--){
    		if(is_must_trim(_value[i])){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * _end is inclusive and not clamped, and the scan stops at _start.
     */
    public static int search_trim_r_se(byte[] _value, int _start, int _end){
    	if(null == _value) return -1;
    	if(_start < 0) return -1;
    	for(int i=_end; i>=_start; i--){
    		if(is_must_trim(_value[i])){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Char counterpart of the forward byte scan, using the char version of is_must_trim.
     */
    public static int search_trim_f(char[] _value){
    	final int max = _value.length;
    	for(int i=-1; max>++i;){
    		if(is_must_trim(_value[i]))
    			continue;
    		else
    			return i;
    	}
    	return -1;
    }
    public static int search_trim_f(char[] _value, int _offset){
    	if(null == _value)
    		return -1;
    	return search_trim_f(_value, _offset, _value.length);
    }
    /**
     * Same clamping and negative-offset rules as the byte offset/count scan.
     */
    public static int search_trim_f(char[] _value, int _offset, int _count){
    	if(null == _value) return -1;
    	if(_offset < 0) return -1;
    	int max = Math.min(_value.length, _offset + _count);
    	if(max < 1) return -1;
    	for(int i=_offset; max>i; i++){
    		if(is_must_trim(_value[i])){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Inclusive-bound char scan; _end must be a valid index.
     */
    public static int search_trim_f_se(char[] _value, int _start, int _end){
    	if(null == _value) return -1;
    	if(_start < 0) return -1;
    	for(int i=_start; i<=_end; i++){
    		if(is_must_trim(_value[i])){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Char counterpart of the backward whole-array scan.
     */
    public static int search_trim_r(char[] _value){
    	int i=_value.length;
    	while(true){
    		if(0 > --i) break;
    		if(is_must_trim(_value[i])){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    public static int search_trim_r(char[] _value, int _offset){
    	if(null == _value)
    		return -1;
    	return search_trim_r(_value, _offset, _value.length);
    }
    /**
     * Backward char scan between _offset and the clamped end.
     */
    public static int search_trim_r(char[] _value, int _offset, int _count){
    	if(null == _value) return -1;
    	if(_offset < 0) return -1;
    	int max = Math.min(_value.length, _offset + _count);
    	if(max < 1) return -1;
    	for(int i=(max-1); i>=_offset; i--){
    		if(is_must_trim(_value[i])){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Backward inclusive-bound char scan.
     */
    public static int search_trim_r_se(char[] _value, int _start, int _end){
    	if(null == _value) return -1;
    	if(_start < 0) return -1;
    	for(int i=_end; i>=_start; i--){
    		if(is_must_trim(_value[i])){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Reads the sequence through charAt without copying it. A null sequence throws
     * NullPointerException.
     */
    public static int search_trim_f(CharSequence _value){
    	final int max = _value.length();
    	for(int i=-1; max>++i;){
    		if(is_must_trim(_value.charAt(i)))
    			continue;
    		else
    			return i;
    	}
    	return -1;
    }
    /**
     * Copies the sequence to a char[] and delegates, passing the full length as the count, which
     * the char form clamps to the array end.
     */
    public static int search_trim_f(CharSequence _value, int _offset){
    	if(null == _value)
    		return -1;
    	char[] _char_array = _value.toString().toCharArray();
    	if(null == _char_array)
    		return -1;
    	return search_trim_f(_char_array, _offset, _char_array.length);
    }
    public static int search_trim_f(CharSequence _value, int _offset, int _count){
    	if(null == _value) return -1;
    	char[] _char_array = _value.toString().toCharArray();
    	if(null == _char_array)
    		return -1;
    	return search_trim_f(_char_array, _offset, _count);
    }
    public static int search_trim_f_se(CharSequence _value, int _start, int _end){
    	if(null == _value) return -1;
    	char[] _char_array = _value.toString().toCharArray();
    	if(null == _char_array)
    		return -1;
    	return search_trim_f_se(_char_array, _start, _end);
    }
    /**
     * Backward scan over the sequence through charAt, with no copy.
     */
    public static int search_trim_r(CharSequence _value){
    	int i=_value.length();
    	while(true){
    		if(0 > --i) break;
    		if(is_must_trim(_value.charAt(i))){
    			continue;
    		}else{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Copies to a char[] and runs the clamped backward scan from the end of the array down to
     * _offset.
     */
    public static int search_trim_r(CharSequence _value, int _offset){
    	if(null == _value)
    		return -1;
    	char[] _char_array = _value.toString().toCharArray();
    	if(null == _char_array)
    		return -1;
    	return search_trim_r(_char_array, _offset, _char_array.length);
    }
    public static int search_trim_r(CharSequence _value, int _offset, int _count){
    	if(null == _value) return -1;
    	char[] _char_array = _value.toString().toCharArray();
    	if(null == _char_array)
    		return -1;
    	return search_trim_r(_char_array, _offset, _count);
    }
    public static int search_trim_r_se(CharSequence _value, int _start, int _end){
    	if(null == _value) return -1;
    	char[] _char_array = _value.toString().toCharArray();
    	if(null == _char_array)
    		return -1;
    	return search_trim_r_se(_char_array, _start, _end);
    }
    /**
     * Returns null, not an empty array, when the input is empty or made only of trim bytes. It
     * returns the input array itself when nothing is trimmed, and a new copy from f to r
     * otherwise. Example: {' ','a','b','\n'} gives f = 1 and r = 2, so copy_length is 2 and the
     * result is {'a','b'}.
     */
    public static byte[] trim(byte[] _value){
    	if(null == _value) return null;
    	int[] f_r = new int[]{-1, -1};
    	if(0 > (f_r[0] = search_trim_f(_value))) return null;
    	if(0 > (f_r[1] = search_trim_r(_value))) return null;
    	int copy_length = ((f_r[1]) - (f_r[0]) + 1);
		if(_value.length == copy_length)
			return _value;
		else if(0 >= copy_length)
			return null;
		byte[] byte_var = new byte[copy_length];
		System.arraycopy(_value, f_r[0], byte_var, 0, copy_length);
		return byte_var;
    }
    public static byte[] trim(byte[] _value, int _offset){
    	if(null == _value) return null;
    	// Trims from _offset to the end of the array.
    	return trim(_value, _offset, _value.length - _offset);
    }
    /**
     * The identity return compares copy_length with the whole array's length. So the input comes
     * back unchanged only when the kept range spans the entire array, and a window inside a larger
     * array is always copied out.
     */
    public static byte[] trim(byte[] _value, final int _offset, final int _count){
    	if(null == _value) return null;
    	final int[] f_r = new int[]{-1, -1};
    	if(0 > (f_r[0] = search_trim_f(_value, _offset, _count))) return null;
    	if(0 > (f_r[1] = search_trim_r(_value, _offset, _count))) return null;
    	int copy_length = ((f_r[1]) - (f_r[0]) + 1);
		if(_value.length == copy_length)
			return _value;
		else if(0 >= copy_length)
			return null;
		byte[] byte_var = new byte[copy_length];
		System.arraycopy(_value, f_r[0], byte_var, 0, copy_length);
		return byte_var;
    }
    /**
     * Uses inclusive bounds for both searches. Its identity and null rules are the same as the
     * offset form.
     */
    public static byte[] trim_se(byte[] _value, int _start, int _end){
    	if(null == _value) return null;
    	int[] f_r = new int[]{-1, -1};
    	if(0 > (f_r[0] = search_trim_f_se(_value, _start, _end))) return null;
    	if(0 > (f_r[1] = search_trim_r_se(_value, _start, _end))) return null;
    	int copy_length = ((f_r[1]) - (f_r[0]) + 1);
		if(_value.length == copy_length)
			return _value;
		else if(0 >= copy_length)
			return null;
		byte[] byte_var = new byte[copy_length];
		System.arraycopy(_value, f_r[0], byte_var, 0, copy_length);
		return byte_var;
    }
    /**
     * Removes only leading trim bytes, copying from f to the end. Example: {' ',' ','x',' '} gives
     * f = 2 and copy_length 2, so the result is {'x',' '}.
     */
    public static byte[] trim_l(byte[] _value){
    	if(null == _value) return null;
    	int f = search_trim_f(_value);
    	if(0 > f) return null;
    	int copy_length = (_value.length) - f;
		if(_value.length == copy_length)
			return _value;
		else if(0 >= copy_length)
			return null;
		byte[] byte_var = new byte[copy_length];
		System.arraycopy(_value, f, byte_var, 0, copy_length);
		return byte_var;
    }
    /**
     * Removes only trailing trim bytes. Adding 1 turns the last kept index into a length: {'x','
     * ',0} gives r = 0, which becomes 1, and the result is {'x'}.
     */
    public static byte[] trim_r(byte[] _value){
    	if(null == _value) return null;
    	int r = search_trim_r(_value);
    	if(0 > r) return null;
    	r += 1;
    	if(_value.length == r)
			return _value;
		else if(0 >= r)
			return null;
		byte[] byte_var = new byte[r];
		System.arraycopy(_value, 0, byte_var, 0, r);
		return byte_var;
    }
    /**
     * Char counterpart of trim(byte[]): it gives null when nothing would remain and the same array
     * when nothing is removed.
     */
    public static char[] trim(char[] _value){
    	if(null == _value) return null;
    	int f = search_trim_f(_value);
    	if(0 > f) return null;
    	int r = search_trim_r(_value);
    	if(0 > r) return null;
    	int copy_length = (r - f + 1);
		if(_value.length == copy_length)
			return _value;
		else if(0 >= copy_length)
			return null;
		char[] char_var = new char[copy_length];
		System.arraycopy(_value, f, char_var, 0, copy_length);
		return char_var;
    }
    public static char[] trim(char[] _value, int _offset){
    	if(null == _value) return null;
    	return trim(_value, _offset, _value.length - _offset);
    }
    /**
     * The identity check against the whole array length also applies here, so a window that is
     * smaller than the array is always copied.
     */
    public static char[] trim(char[] _value, int _offset, int _count){
    	if(null == _value) return null;
    	int f = search_trim_f(_value, _offset, _count);
    	if(0 > f) return null;
    	int r = search_trim_r(_value, _offset, _count);
    	if(0 > r) return null;
    	int copy_length = (r - f + 1);
		if(_value.length == copy_length)
			return _value;
		else if(0 >= copy_length)
			return null;
		char[] char_var = new char[copy_length];
		System.arraycopy(_value, f, char_var, 0, copy_length);
		return char_var;
    }
    public static char[] trim_se(char[] _value, int _start, int _end){
    	if(null == _value) return null;
    	int f = search_trim_f_se(_value, _start, _end);
    	if(0 > f) return null;
    	int r = search_trim_r_se(_value, _start, _end);
    	if(0 > r) return null;
    	int copy_length = (r - f + 1);
		if(_value.length == copy_length)
			return _value;
		else if(0 >= copy_length)
			return null;
		char[] char_var = new char[copy_length];
		System.arraycopy(_value, f, char_var, 0, copy_length);
		return char_var;
    }
    /**
     * Char counterpart of trim_l, keeping everything from the first non-trim char onward.
     */
    public static char[] trim_l(char[] _value){
    	if(null == _value) return null;
    	int f = search_trim_f(_value);
    	if(0 > f) return null;
    	int copy_length = (_value.length) - f;
		if(_value.length == copy_length)
			return _value;
		else if(0 >= copy_length)
			return null;
		char[] char_var = new char[copy_length];
		System.arraycopy(_value, f, char_var, 0, copy_length);
		return char_var;
    }
    /**
     * Char counterpart of trim_r, keeping chars 0 through the last non-trim index.
     */
    public static char[] trim_r(char[] _value){
    	if(null == _value) return null;
    	int r = search_trim_r(_value);
    	if(0 > r) return null;
    	r += 1;
    	if(_value.length == r)
			return _value;
		else if(0 >= r)
			return null;
		char[] char_var = new char[r];
		System.arraycopy(_value, 0, char_var, 0, r);
		return char_var;
    }
    /**
     * Gives the length trim would return without allocating anything. It is 0 for null, empty or
     * all-trim input: " ab " gives 2.
     */
    public static int trim_length(byte[] _value){
    	if(null == _value) return 0;
    	int f = search_trim_f(_value);
    	if(0 > f) return 0;
    	int r = search_trim_r(_value);
    	if(0 > r) return 0;
    	int copy_length = (r - f + 1);
		if(0 >= copy_length)
			return 0;
		return copy_length;
    } 
    public static int trim_length(char[] _value){
    	if(null == _value) return 0;
    	int f = search_trim_f(_value);
    	if(0 > f) return 0;
    	int r = search_trim_r(_value);
    	if(0 > r) return 0;
    	int copy_length = (r - f + 1);
		if(0 >= copy_length)
			return 0;
		return copy_length;
    }
    /**
     * Uses the charAt-based searches, so the sequence is not copied.
     */
    public static int trim_length(CharSequence _value){
    	if(null == _value) return 0;
    	int f = search_trim_f(_value);
    	if(0 > f) return 0;
    	int r = search_trim_r(_value);
    	if(0 > r) return 0;
    	int copy_length = (r - f + 1);
		if(0 >= copy_length)
			return 0;
		return copy_length;
    }
	public static byte[] tobytes(char _value[]){
		return tobytes(_value, DEFAULT_CHARSET_NAME);
	}
	/**
	 * ASCII content goes through ascii_c2b, which cuts at the first NUL. Content with a char above
	 * 0x7F before any NUL is encoded in full by getBytes. So {'a', 0, 'é'} is cut at the NUL,
	 * while {'é', 0, 'a'} keeps all three chars.
	 */
	public static byte[] tobytes(char _value[], String _charset){
		if(null == _value)
			return null;
		byte _bytes[] = ascii_c2b(_value);
		if(null == _bytes){
			try{
				return String.valueOf(_value).getBytes(_charset);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
			return String.valueOf(_value).getBytes();
		}
		return _bytes;
	}
	public static byte[] tobytes(char _value[], int _offset, int _count){
		return tobytes(_value, _offset, _count, DEFAULT_CHARSET_NAME);
	}
	/**
	 * Slices with __Memory.cut first, so the ASCII test and the NUL cut apply to the slice alone.
	 * A null slice gives null.
	 */
	public static byte[] tobytes(char _value[], int _offset, int _count, String _charset){
		char[] char_var = __Memory.cut(_value, _offset, _count);
		if(null == char_var)
			return null;
		byte _bytes[] = ascii_c2b(char_var);
		if(null == _bytes){
			try{
				return String.valueOf(char_var).getBytes(_charset);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
			return String.valueOf(char_var).getBytes();
		}
		return _bytes;
	}
	public static byte[] tobytes_se(char _value[], int _start, int _end){
		return tobytes_se(_value, _start, _end, DEFAULT_CHARSET_NAME);
	}
	/**
	 * _end is inclusive; otherwise this matches the offset/count form.
	 */
	public static byte[] tobytes_se(char _value[], int _start, int _end, String _charset){
		char[] char_var = __Memory.cut_se(_value, _start, _end);
		if(null == char_var)
			return null;
		byte _bytes[] = ascii_c2b(char_var);
		if(null == _bytes){
			try{
				return String.valueOf(char_var).getBytes(_charset);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
			return String.valueOf(char_var).getBytes();
		}
		return _bytes;
	}
	public static byte[] tobytes(CharSequence _value){
		return tobytes(_value, DEFAULT_CHARSET_NAME);
	}
	/**
	 * Non-ASCII content is encoded through the sequence's String form.
	 */
	public static byte[] tobytes(CharSequence _value, String _charset){
		if(null == _value)
			return null;
		// ascii_c2b(CharSequence) does not stop at NUL, so here NUL chars are kept on both the
		// ASCII and the charset paths.
		byte _bytes[] = ascii_c2b(_value);
		if(null == _bytes){
			try{
				return _value.toString().getBytes(_charset);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
			return _value.toString().getBytes();
		}
		return _bytes;
	}
	/**
	 * Gives null for null or empty input.
	 */
	public static char[] tochars(CharSequence _value){
		if(null == _value)
			return null;
		if(_value.length() <= 0)
			return null;
		// Because empty sequences come back as null above, the numeric CharSequence overloads that
		// pass this result on see null for "" and return 0 or false.
		return _value.toString().toCharArray();
	}
	public static String toString(byte[] _value){
		return toString(_value, DEFAULT_CHARSET);
	}
	/**
	 * Charset.forName throws for an unknown or illegal name. That is printed and EMPTY_STRING is
	 * returned, with no fallback to the platform charset as default_decode has.
	 */
	public static String toString(byte[] _value, String _charsetName){
		try{
			return toString(_value, Charset.forName(_charsetName));
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * ascii_b2c returns null both for null input and for a byte above 0x7F before the first NUL,
	 * and the _value null check tells the two apart. ASCII content is cut at the first NUL; other
	 * content is decoded whole, NULs included. The String constructor that takes a Charset
	 * replaces malformed input rather than throwing.
	 */
	public static String toString(byte[] _value, Charset _charset){
		try{
			char[] _chars = ascii_b2c(_value);
			if(null == _chars){
				if(null == _value)
					return EMPTY_STRING;
				return new String(_value, _charset);
			}
			return String.valueOf(_chars);
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * Decodes from _offset to the end of the array. A null array throws at _value.length inside
	 * the try and gives EMPTY_STRING.
	 */
	public static String toString(byte[] _value, int _offset){
		try{
			return toString(_value, _offset, _value.length - _offset, DEFAULT_CHARSET);
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString(byte[] _value, int _offset, String _charsetName){
		try{
			return toString(_value, _offset, _value.length - _offset, _charsetName);
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString(byte[] _value, int _offset, int _count){
		return toString(_value, _offset, _count, DEFAULT_CHARSET);
	}
	public static String toString(byte[] _value, int _offset, int _count, String _charsetName){
		try{
			return toString(_value, _offset, _count, Charset.forName(_charsetName));
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * The ASCII test and NUL cut cover only the window. Non-ASCII windows are decoded by the
	 * String constructor that takes offset, count and Charset.
	 */
	public static String toString(byte[] _value, int _offset, int _count, Charset _charset){
		try{
			char[] _chars = ascii_b2c(_value, _offset, _count);
			if(null == _chars)
				return new String(_value, _offset, _count, _charset);
			return String.valueOf(_chars);
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_se(byte[] _value, int _start, int _end){
		return toString_se(_value, _start, _end, DEFAULT_CHARSET);
	}
	public static String toString_se(byte[] _value, int _start, int _end, String _charsetName){
		try{
			return toString_se(_value, _start, _end, Charset.forName(_charsetName));
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * Slices with cut_se, an inclusive end, before the ASCII test, so the NUL cut and the charset
	 * fallback see only that slice.
	 */
	public static String toString_se(byte[] _value, int _start, int _end, Charset _charset){
		try{
			byte[] _bytes = __Memory.cut_se(_value, _start, _end);
			char[] _chars = ascii_b2c(_bytes);
			if(null == _chars)
				return new String(_bytes, _charset);
			return String.valueOf(_chars);
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_trim(byte[] _value){
		return toString_trim(_value, DEFAULT_CHARSET);
	}
	public static String toString_trim(byte[] _value, String _charsetName){
		try{
			return toString_trim(_value, Charset.forName(_charsetName));
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * Trims both ends first. An empty or all-trim array makes trim return null, and the decode of
	 * that null throws and is caught, giving EMPTY_STRING after a printed stack trace.
	 */
	public static String toString_trim(byte[] _value, Charset _charset){
		try{
			byte[] _bytes = trim(_value);
			char[] _chars = ascii_b2c(_bytes);
			if(null == _chars)
				return new String(_bytes, _charset);
			return String.valueOf(_chars);
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_trim(byte[] _value, int _offset){
		try{
			return toString_trim(_value, _offset, _value.length - _offset, DEFAULT_CHARSET_NAME);
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_trim(byte[] _value, int _offset, String _charsetName){
		try{
			return toString_trim(_value, _offset, _value.length - _offset, _charsetName);
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_trim(byte[] _value, int _offset, int _count){
		return toString_trim(_value, _offset, _count, DEFAULT_CHARSET);
	}
	/**
	 * An all-trim window makes trim return null. toString then maps that to EMPTY_STRING through
	 * its own null check.
	 */
	public static String toString_trim(byte[] _value, int _offset, int _count, String _charsetName){
		return toString(trim(_value, _offset, _count), _charsetName);
	}
	public static String toString_trim(byte[] _value, int _offset, int _count, Charset _charset){
		try{
			return toString(trim(_value, _offset, _count), _charset);
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	public static String toString_trim_se(byte[] _value, int _start, int _end){
		return toString_trim_se(_value, _start, _end, DEFAULT_CHARSET);
	}
	public static String toString_trim_se(byte[] _value, int _start, int _end, String _charsetName){
		try{
			return toString_trim_se(_value, _start, _end, Charset.forName(_charsetName));
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * Inclusive-bound trim, followed by the same decode as toString(byte[], Charset).
	 */
	public static String toString_trim_se(byte[] _value, int _start, int _end, Charset _charset){
		try{
			return toString(trim_se(_value, _start, _end), _charset);
		}catch(Exception e){
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}
	/**
	 * Null gives 0 here, while the offset overloads below return -1 for a null array.
	 */
	public static int toint(byte[] _value){
		if(null == _value) return 0;
		return toint(_value, 0, _value.length);
	}
	public static int toint(byte[] _library, int _offset){
		if(null == _library)
			return -1;
		return toint(_library, _offset, _library.length-_offset);
	}
	public static short toshort(byte[] _value){
		if(null == _value) return 0;
		return toshort(_value, 0, _value.length);
	}
	public static short toshort(byte[] _library, int _offset){
		if(null == _library)
			return -1;
		return toshort(_library, _offset, _library.length-_offset);
	}
	/**
	 * Digits accumulate; spaces and commas are skipped; '+' is ignored; any '-' anywhere sets the
	 * sign negative, and a second one keeps it negative. The first other byte stops the scan. The
	 * value is cast to short after each digit, so it wraps past 32767. Example: "-1,234x5" gives
	 * 1234 with sign -1, so -1234.
	 */
	public static short toshort(byte[] _value, int _offset, final int _count){
		if(null == _value)
			return 0;
		short result = 0;
		final int max = Math.min(_value.length, _offset+_count);
		int sign = 1;
		for(int i=_offset; i<max; i++){
			int _byte = _value[i] & 0xFF;
			if((('\060' <= _byte) && ('\071' >= _byte))){
				result = (short)((result * 10) + (_byte-'\060'));
			}else if((('\040' == _byte) || ('\054' == _byte))){
			}else if(('\055' == _byte)){
				sign = -1;
			}else if(('\053' == _byte)){
			}else{
				break;
			}
		}
		return (short)(sign*result);
	}
	/**
	 * _end is inclusive and is not clamped to the array length. The parsing rules are the same as
	 * the offset form.
	 */
	public static short toshort_se(byte[] _value, int _start, final int _end){
		if(null == _value)
			return 0;
		short result = 0;
		final int max_se = _end;
		int sign = 1;
		for(int i=_start; i<=max_se; i++){
			int _byte = _value[i] & 0xFF;
			if((('\060' <= _byte) && ('\071' >= _byte))){
				result = (short)((result * 10) + (_byte-'\060'));
			}else if((('\040' == _byte) || ('\054' == _byte))){
			}else if(('\055' == _byte)){
				sign = -1;
			}else if(('\053' == _byte)){
			}else{
				break;
			}
		}
		return (short)(sign*result);
	}
	/**
	 * Same lenient rules in int arithmetic, which overflows silently past Integer.MAX_VALUE. " 42
	 * " gives 42 and "1.5" stops at the dot, giving 1.
	 */
	public static int toint(byte[] _value, int _offset, final int _count){
		if(null == _value)
			return 0;
		int result = 0;
		final int max = Math.min(_value.length, _offset+_count);
		int sign = 1;
		for(int i=_offset; i<max; i++){
			int _byte = _value[i] & 0xFF;
			if((('\060' <= _byte) && ('\071' >= _byte))){
				result = (result * 10) + (_byte-'\060');
			}else if((('\040' == _byte) || ('\054' == _byte))){
			}else if(('\055' == _byte)){
				sign = -1;
			}else if(('\053' == _byte)){
			}else{
				break;
			}
		}
		return sign*result;
	}
	/**
	 * Inclusive-end int parse; _end must be a valid index.
	 */
	public static int toint_se(byte[] _value, int _start, final int _end){
		if(null == _value)
			return 0;
		int result = 0;
		final int max_se = _end;
		int sign = 1;
		for(int i=_start; i<=max_se; i++){
			int _byte = _value[i] & 0xFF;
			if((('\060' <= _byte) && ('\071' >= _byte))){
				result = (result * 10) + (_byte-'\060');
			}else if((('\040' == _byte) || ('\054' == _byte))){
			}else if(('\055' == _byte)){
				sign = -1;
			}else if(('\053' == _byte)){
			}else{
				break;
			}
		}
		return sign*result;
	}
	public static long tolong(byte[] _value){
		if(null == _value)
			return 0;
		return tolong(_value, 0, _value.length);
	}
	public static long tolong(byte[] _library, int _offset){
		if(null == _library)
			return -1;
		return tolong(_library, _offset, _library.length-_offset);
	}
	/**
	 * long version of the lenient parse, with the digit arithmetic done in long.
	 */
	public static long tolong(byte[] _value, int _offset, int _count){
		if(null == _value)
			return 0;
		long result = 0;
		final int max = Math.min(_value.length, _offset+_count);
		long sign = 1;
		for(int i=_offset; i<max; i++){
			int _byte = _value[i] & 0xFF;
			if((('\060' <= _byte) && ('\071' >= _byte))){
				result = (result * 10) + (_byte-'\060');
			}else if((('\040' == _byte) || ('\054' == _byte))){
			}else if(('\055' == _byte)){
				sign = -1;
			}else if(('\053' == _byte)){
			}else{
				break;
			}
		}
		return sign*result;
	}
	public static long tolong_se(byte[] _value, int _start, int _end){
		if(null == _value)
			return 0;
		long result = 0;
		final int max_se = _end;
		long sign = 1;
		for(int i=_start; i<=max_se; i++){
			int _byte = _value[i] & 0xFF;
			if((('\060' <= _byte) && ('\071' >= _byte))){
				result = (result * 10) + (_byte-'\060');
			}else if((('\040' == _byte) || ('\054' == _byte))){
			}else if(('\055' == _byte)){
				sign = -1;
			}else if(('\053' == _byte)){
			}else{
				break;
			}
		}
		return sign*result;
	}
	public static float tofloat(byte[] _value){
		if(null == _value)
			return 0;
		return (float)todouble(_value, 0, _value.length);
	}
	public static float tofloat(byte[] _library, int _offset){
		if(null == _library)
			return -1;
		return (float)todouble(_library, _offset, _library.length-_offset);
	}
	public static float tofloat(byte[] _value, int _offset, int _count){
		if(null == _value)
			return 0;
		return (float)todouble(_value, _offset, _count);
	}
	public static float tofloat_se(byte[] _value, int _start, int _end){
		if(null == _value)
			return 0;
		return (float)todouble_se(_value, _start, _end);
	}
	public static double todouble(byte[] _value){
		if(null == _value)
			return 0;
		return todouble(_value, 0, _value.length);
	}
	public static double todouble(byte[] _library, int _offset){
		if(null == _library)
			return -1;
		return todouble(_library, _offset, _library.length-_offset);
	}
	/**
	 * The dot index comes from __Memory.search_r over the window; if none is found, the whole
	 * window is the integer part. The integer part is parsed with the toint rules, and a break
	 * there does not skip the fraction. Example: "-12.05" gives 12, then 0 × 0.1 and 5 × 0.01, so
	 * 12.05, which the sign makes -12.05.
	 */
	public static double todouble(byte[] _value, int _offset, int _count){
		if(null == _value)
			return 0;
		double result = 0;
		final int max = Math.min(_value.length, _offset+_count);
		int dot_position = __Memory.search_r(_value, _offset, max, (byte)'\056');
		if(0 > dot_position)
			dot_position = max;
		double sign = 1;
		for(int i=_offset; i<dot_position; i++){
			int _byte = _value[i] & 0xFF;
			if((('\060' <= _byte) && ('\071' >= _byte))){
				result = (result * 10) + (_byte-'\060');
			}else if((('\040' == _byte) || ('\054' == _byte))){
			}else if(('\055' == _byte)){
				sign = -1;
			}else if(('\053' == _byte)){
			}else{
				break;
			}
		}
		double little_sign = 1;
		// The first fractional digit sets the place value to 0.1, and each later digit multiplies
		// it by 0.1, giving 0.01, 0.001 and so on. Any non-digit after the dot, including a space
		// or a sign, ends the fraction.
		int decimal_point_continuous_index = 1;
		for(int i=dot_position+1; i<max; i++){
			int _byte = _value[i] & 0xFF;
			if((('\060' <= _byte) && ('\071' >= _byte))){
				if(1 < decimal_point_continuous_index)
					little_sign = little_sign * 0.1;
				else
					little_sign = 0.1;
				result += (little_sign * (_byte-'\060'));
				decimal_point_continuous_index++;
			}else{
				break;
			}
		}
		return sign*result;
	}
	/**
	 * _end is inclusive and clamped to the array through min(length, _end + 1). The rest follows
	 * the offset form.
	 */
	public static double todouble_se(byte[] _value, int _start, int _end){
		if(null == _value)
			return 0;
		double result = 0;
		final int max = Math.min(_value.length, _end+1);
		int dot_position = __Memory.search_r(_value, _start, max, (byte)'\056');
		if(0 > dot_position)
			dot_position = max;
		double sign = 1;
		for(int i=_start; i<dot_position; i++){
			int _byte = _value[i] & 0xFF;
			if((('\060' <= _byte) && ('\071' >= _byte))){
				result = (result * 10) + (_byte-'\060');
			}else if((('\040' == _byte) || ('\054' == _byte))){
			}else if(('\055' == _byte)){
				sign = -1;
			}else if(('\053' == _byte)){
			}else{
				break;
			}
		}
		double little_sign = 1;
		int decimal_point_continuous_index = 1;
		for(int i=dot_position+1; i<max; i++){
			int _byte = _value[i] & 0xFF;
			if((('\060' <= _byte) && ('\071' >= _byte))){
				if(1 < decimal_point_continuous_index)
					little_sign = little_sign * 0.1;
				else
					little_sign = 0.1;
				result += (little_sign * (_byte-'\060'));
				decimal_point_continuous_index++;
			}else{
				break;
			}
		}
		return sign*result;
	}
	public static int toint(char[] _value){
		if(null == _value) return 0;
		return toint(_value, 0, _value.length);
	}
	public static int toint(char[] _library, int _offset){
		if(null == _library)
			return -1;
		return toint(_library, _offset, _library.length-_offset);
	}
	public static short toshort(char[] _value){
		if(null == _value) return 0;
		return toshort(_value, 0, _value.length);
	}
	public static short toshort(char[] _library, int _offset){
		if(null == _library)
			return -1;
		return toshort(_library, _offset, _library.length-_offset);
	}
	/**
	 * Unlike the byte version, this accumulates in int and truncates to short once at the end.
	 */
	public static short toshort(char[] _value, int _offset, int _count){
		if(null == _value)
			return 0;
		int result = 0;
		final int max = Math.min(_value.length, _offset+_count);
		int sign = 1;
		for(int i=_offset; i<max; i++){
			int _char = _value[i];
			if((('\060' <= _char) && ('\071' >= _char))){
				result = (result * 10) + (_char-'\060');
			}else if((('\040' == _char) || ('\054' == _char))){
			}else if(('\055' == _char)){
				sign = -1;
			}else if(('\053' == _char)){
			}else{
				break;
			}
		}
		return (short)(sign*result);
	}
	/**
	 * Inclusive-end char form, also accumulating in int before the final short cast.
	 */
	public static short toshort_se(char[] _value, int _start, int _end){
		if(null == _value)
			return 0;
		int result = 0;
		final int max_se = _end;
		int sign = 1;
		for(int i=_start; i<=max_se; i++){
			int _char = _value[i];
			if((('\060' <= _char) && ('\071' >= _char))){
				result = (result * 10) + (_char-'\060');
			}else if((('\040' == _char) || ('\054' == _char))){
			}else if(('\055' == _char)){
				sign = -1;
			}else if(('\053' == _char)){
			}else{
				break;
			}
		}
		return (short)(sign*result);
	}
	/**
	 * Char form of the lenient int parse. Chars are compared by code unit, so only ASCII digits
	 * count.
	 */
	public static int toint(char[] _value, int _offset, int _count){
		if(null == _value)
			return 0;
		int result = 0;
		final int max = Math.min(_value.length, _offset+_count);
		int sign = 1;
		for(int i=_offset; i<max; i++){
			int _char = _value[i];
			if((('\060' <= _char) && ('\071' >= _char))){
				result = (result * 10) + (_char-'\060');
			}else if((('\040' == _char) || ('\054' == _char))){
			}else if(('\055' == _char)){
				sign = -1;
			}else if(('\053' == _char)){
			}else{
				break;
			}
		}
		return sign*result;
	}
	public static int toint_se(char[] _value, int _start, int _end){
		if(null == _value)
			return 0;
		int result = 0;
		final int max_se = _end;
		int sign = 1;
		for(int i=_start; i<=max_se; i++){
			int _char = _value[i];
			if((('\060' <= _char) && ('\071' >= _char))){
				result = (result * 10) + (_char-'\060');
			}else if((('\040' == _char) || ('\054' == _char))){
			}else if(('\055' == _char)){
				sign = -1;
			}else if(('\053' == _char)){
			}else{
				break;
			}
		}
		return sign*result;
	}
	public static long tolong(char[] _value){
		if(null == _value)
			return 0;
		return tolong(_value, 0, _value.length);
	}
	public static long tolong(char[] _library, int _offset){
		if(null == _library)
			return -1;
		return tolong(_library, _offset, _library.length-_offset);
	}
	/**
	 * long char parse, with the same skip and stop rules.
	 */
	public static long tolong(char[] _value, int _offset, int _count){
		if(null == _value)
			return 0;
		long result = 0;
		final int max = Math.min(_value.length, _offset+_count);
		long sign = 1;
		for(int i=_offset; i<max; i++){
			int _char = _value[i];
			if((('\060' <= _char) && ('\071' >= _char))){
				result = (result * 10) + (_char-'\060');
			}else if((('\040' == _char) || ('\054' == _char))){
			}else if(('\055' == _char)){
				sign = -1;
			}else if(('\053' == _char)){
			}else{
				break;
			}
		}
		return sign*result;
	}
	public static long tolong_se(char[] _value, int _start, int _end){
		if(null == _value)
			return 0;
		long result = 0;
		final int max_se = _end;
		long sign = 1;
		for(int i=_start; i<=max_se; i++){
			int _char = _value[i];
			if((('\060' <= _char) && ('\071' >= _char))){
				result = (result * 10) + (_char-'\060');
			}else if((('\040' == _char) || ('\054' == _char))){
			}else if(('\055' == _char)){
				sign = -1;
			}else if(('\053' == _char)){
			}else{
				break;
			}
		}
		return sign*result;
	}
	public static float tofloat(char[] _value){
		if(null == _value)
			return 0;
		return (float)todouble(_value, 0, _value.length);
	}
	public static float tofloat(char[] _library, int _offset){
		if(null == _library)
			return -1;
		return (float)todouble(_library, _offset, _library.length-_offset);
	}
	public static float tofloat(char[] _value, int _offset, int _count){
		if(null == _value)
			return 0;
		return (float)todouble(_value, _offset, _count);
	}
	public static float tofloat_se(char[] _value, int _start, int _end){
		if(null == _value)
			return 0;
		return (float)todouble_se(_value, _start, _end);
	}
	public static double todouble(char[] _value){
		if(null == _value)
			return 0;
		return todouble(_value, 0, _value.length);
	}
	public static double todouble(char[] _library, int _offset){
		if(null == _library)
			return -1;
		return todouble(_library, _offset, _library.length-_offset);
	}
	/**
	 * Char form of the two-loop decimal parse: the integer part runs up to the dot, and the
	 * fraction runs after it until the first non-digit.
	 */
	public static double todouble(char[] _value, int _offset, int _count){
		if(null == _value)
			return 0;
		double result = 0;
		final int max = Math.min(_value.length, _offset+_count);
		int dot_position = __Memory.search_r(_value, _offset, max, '\056');
		if(0 > dot_position)
			dot_position = max;
		double sign = 1;
		for(int i=_offset; i<dot_position; i++){
			int _char = _value[i];
			if((('\060' <= _char) && ('\071' >= _char))){
				result = (result * 10) + (_char-'\060');
			}else if((('\040' == _char) || ('\054' == _char))){
			}else if(('\055' == _char)){
				sign = -1;
			}else if(('\053' == _char)){
			}else{
				break;
			}
		}
		double little_sign = 1;
		int decimal_point_continuous_index = 1;
		for(int i=dot_position+1; i<max; i++){
			int _char = _value[i];
			if((('\060' <= _char) && ('\071' >= _char))){
				if(1 < decimal_point_continuous_index)
					little_sign = little_sign * 0.1;
				else
					little_sign = 0.1;
				result += (little_sign * (_char-'\060'));
				decimal_point_continuous_index++;
			}else{
				break;
			}
		}
		return sign*result;
	}
	/**
	 * Inclusive end, clamped through _end + 1.
	 */
	public static double todouble_se(char[] _value, int _start, int _end){
		if(null == _value)
			return 0;
		double result = 0;
		final int max = Math.min(_value.length, _end+1);
		int dot_position = __Memory.search_r(_value, _start, max, '\056');
		if(0 > dot_position)
			dot_position = max;
		double sign = 1;
		for(int i=_start; i<dot_position; i++){
			int _char = _value[i];
			if((('\060' <= _char) && ('\071' >= _char))){
				result = (result * 10) + (_char-'\060');
			}else if((('\040' == _char) || ('\054' == _char))){
			}else if(('\055' == _char)){
				sign = -1;
			}else if(('\053' == _char)){
			}else{
				break;
			}
		}
		double little_sign = 1;
		int decimal_point_continuous_index = 1;
		for(int i=dot_position+1; i<max; i++){
			int _char = _value[i];
			if((('\060' <= _char) && ('\071' >= _char))){
				if(1 < decimal_point_continuous_index)
					little_sign = little_sign * 0.1;
				else
					little_sign = 0.1;
				result += (little_sign * (_char-'\060'));
				decimal_point_continuous_index++;
			}else{
				break;
			}
		}
		return sign*result;
	}
	/**
	 * These CharSequence forms copy the text through tochars. A null or empty sequence becomes
	 * null, which each char[] overload turns into 0.
	 */
	public static short toshort(CharSequence _value){
		return toshort(tochars(_value));
	}
	public static short toshort(CharSequence _value, int _offset, int _count){
		return toshort(tochars(_value), _offset, _count);
	}
	public static short toshort_se(CharSequence _value, int _start, int _end){
		return toshort_se(tochars(_value), _start, _end);
	}
	public static int toint(CharSequence _value){
		return toint(tochars(_value));
	}
	public static int toint(CharSequence _value, int _offset, int _count){
		return toint(tochars(_value), _offset, _count);
	}
	public static int toint_se(CharSequence _value, int _start, int _end){
		return toint_se(tochars(_value), _start, _end);
	}
	public static long tolong(CharSequence _value){
		return tolong(tochars(_value));
	}
	public static long tolong(CharSequence _value, int _offset, int _count){
		return tolong(tochars(_value), _offset, _count);
	}
	public static long tolong_se(CharSequence _value, int _start, int _end){
		return tolong_se(tochars(_value), _start, _end);
	}
	public static float tofloat(CharSequence _value){
		return tofloat(tochars(_value));
	}
	public static float tofloat(CharSequence _value, int _offset, int _count){
		return tofloat(tochars(_value), _offset, _count);
	}
	public static float tofloat_se(CharSequence _value, int _start, int _end){
		return tofloat_se(tochars(_value), _start, _end);
	}
	public static double todouble(CharSequence _value){
		return todouble(tochars(_value));
	}
	public static double todouble(CharSequence _value, int _offset, int _count){
		return todouble(tochars(_value), _offset, _count);
	}
	public static double todouble_se(CharSequence _value, int _start, int _end){
		return todouble_se(tochars(_value), _start, _end);
	}


    /**
     * _value &= 0xFF narrows back to the same signed byte, so bytes at or above 0x80 stay negative
     * and fail the digit test. '7' gives 7, and any non-digit gives 0, the same as '0'.
     */
    public static short toshort(byte _value){
    	_value &= 0xFF;
    	if(('0' <= _value) && ('9' >= _value))
    		return (short)(_value - '0');
    	return 0;
    }
    public static int toint(byte _value){
    	_value &= 0xFF;
    	if(('0' <= _value) && ('9' >= _value))
    		return _value - '0';
    	return 0;
    }
    public static short toshort(char _value){
    	if(('0' <= _value) && ('9' >= _value))
    		return (short)(_value - '0');
    	return 0;
    }
    /**
     * Single-char digit value, or 0 for anything that is not an ASCII digit.
     */
    public static int toint(char _value){
    	if(('0' <= _value) && ('9' >= _value))
    		return _value - '0';
    	return 0;
    }
	/**
	 * Alias that returns the same result as tochars_utf8.
	 */
	public static char[] toutf8(byte source[], int offset, int count){
		return tochars_utf8(source, offset, count);
	}
	// Decodes UTF-8 bytes, writing REPLACEMENT_CHAR for malformed sequences.
	public static char[] tochars_utf8(byte source[], int offset, int count){
		// count is an upper bound on the chars produced. ASCII bytes and replacements use one char
		// each for at least one byte, and a surrogate pair needs a sequence of four or more bytes.
		// jump counts the chars written so far.
		char[] value = new char[count];
		int jump = 0;
		loop:
		for(int in=offset, in_max=offset+count; in<in_max;){
			byte _value = source[in++];
			// A byte with the high bit set is a valid lead byte only if it matches 110xxxxx,
			// 1110xxxx, 11110xxx, 111110xx or 1111110x. A stray continuation byte (10xxxxxx), 0xFE
			// or 0xFF becomes one replacement char.
			if((_value & 0x80) != 0){
				if(((_value & 0xE0)!=0xC0) && ((_value & 0xF0)!=0xE0) && ((_value & 0xF8)!=0xF0) && ((_value & 0xFC)!=0xF8) && ((_value & 0xFE)!=0xFC)){
					value[jump++] = REPLACEMENT_CHAR;
					continue;
				}
				// Picks how many continuation bytes follow the lead byte; 110xxxxx falls through
				// to 1. Example: 0xE4 matches 1110xxxx, giving 2.
				final int trail_byte_count = ((_value & 0xF0)==0xE0) ? 2 : (((_value & 0xF8)==0xF0) ? 3 : (((_value & 0xFC)==0xF8) ? 4 : (((_value & 0xFE)==0xFC) ? 5 : 1)));
				// A sequence cut off by the end of the range writes one replacement and stops
				// decoding, so any bytes left after that lead byte produce nothing.
				if((in+trail_byte_count) > in_max){
					value[jump++] = REPLACEMENT_CHAR;
					break loop;
				}
				// 0x1F >> (n-1) keeps 5 payload bits for n = 1, 4 for n = 2, 3 for n = 3, 2 for n
				// = 4 and 1 for n = 5. Example: 0xE4 & 0x0F = 4.
				int code = _value & (0x1F >> (trail_byte_count-1));
				for(int j=0; j<trail_byte_count; j++){
					byte next = source[in++];
					// A byte that is not a continuation ends this sequence with one replacement.
					// in-- backs up so that byte is decoded again as the start of the next
					// character, and the partial code is dropped.
					if((next & 0xC0) != 0x80){
						value[jump++] = REPLACEMENT_CHAR;
						in--;
						continue loop;
					}
					// Each trail byte adds 6 bits. E4 B8 AD gives 4, then 0x138, then 0x4E2D.
					code <<= 6;
					code |= (next & 0x3F);
				}
				// A code from D800 to DFFF is replaced unless trail_byte_count is 2, and any code
				// above 0x10FFFF is replaced. Example: F4 90 80 80 builds 0x110000 and yields one
				// replacement char.
				if(
					((trail_byte_count!=2) && (code >= 0xD800) && (code <= 0xDFFF))
					|| (code > 0x10FFFF)
				){
					value[jump++] = REPLACEMENT_CHAR;
					continue;
				}
				// Codes below 0x10000 fit in one char; larger ones are split into a high and a low
				// surrogate. Example: U+1F600 gives (1-1)<<6 | 0xF600>>10 = 0x3D, so 0xD83D, and
				// then 0xDC00 | 0x200 = 0xDE00.
				if(code < 0x10000){
					value[jump++] = (char)code;
				}else{
					value[jump++] = (char)(0xD800|(((code>>16)&0x1F)-1)<<6|((code&0xFFFF)>>10));
					value[jump++] = (char)(0xDC00|(code&0x3FF));
				}
				continue;
			}
			// Bytes below 0x80 are copied as the same char value.
			value[jump++] = (char)(_value & 0xFF);
		}
		// If every byte became exactly one char, the working array is returned as is. Otherwise it
		// is copied down to the jump chars actually written.
		if(jump == count)
			return value;
		char[] result = new char[jump];
		System.arraycopy(value, 0, result, 0, jump);
		return result;
	}
	/**
	 * Decodes the window with the platform default charset, not DEFAULT_CHARSET. String.trim then
	 * removes every leading and trailing char at or below U+0020, a wider set than is_must_trim.
	 */
	public static String toString_trim_withoutEncoding(byte buffer[], int offset, int count){
		byte[] b = new byte[count];
		System.arraycopy(buffer, offset, b, 0, count);
		return new String(b).trim();
	}
	/**
	 * The encoder's result buffer is already positioned for reading, so this copies exactly the
	 * encoded bytes, from position to limit, and leaves the buffer's position at its limit.
	 */
	private static byte[] remaining_bytes(ByteBuffer _buffer){
		byte[] bytes = new byte[_buffer.remaining()];
		_buffer.get(bytes);
		return bytes;
	}
}
