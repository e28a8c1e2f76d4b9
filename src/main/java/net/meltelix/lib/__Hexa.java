/*
 * Converts between binary values and ASCII hexadecimal text in both directions, and builds hex
 * dump reports. The encoders turn bytes, chars, shorts, ints, longs and the raw bits of floats and
 * doubles into uppercase digit bytes, most significant nibble first. The report builders call the
 * single-byte encoder and convert_able_string_byte to print rows of hex pairs followed by a text
 * column. The decoders skip an optional "0x" prefix located by __Memory.search, then read digits
 * from the right end leftward so the last digit is least significant. tobytes pairs the digits
 * into bytes, toshort, toint and tolong add four bits per digit, and the float and double decoders
 * reinterpret the bits from toint or tolong. Methods whose names end in _se take an inclusive
 * start and end index instead of an offset and a count.
 */
package net.meltelix.lib;

/**
 * Holds no instance state: every member is static, and the overload sets below differ mainly in
 * input type (byte[], char[] or CharSequence) and in how the range is given.
 */
public class __Hexa {

    /**
     * Bytes per atom in a report when the caller gives none: 32 >> 1 is 16, so a default line
     * shows 16 hex pairs followed by a 16-character text column.
     */
    public static final int tohexa_report_default_atom_count = 32 >> 1;
    /**
     * Atoms per report line by default; with one group, each line ends after a single atom of 16
     * bytes.
     */
    public static final int tohexa_report_default_group_count = 1;

    /**
     * Prefix searched for by the byte[] decoders and by is_hexa_code(byte[]); its length, 2, is
     * also how far decoding moves past a match.
     */
    public static final byte[] HEXA_SYMBOL_BYTES = {
        '0', 'x',
    };
    
    /**
     * The same two-character prefix, used on the char[] and CharSequence paths.
     */
    public static final char[] HEXA_SYMBOL_CHARS = {
        '0', 'x',
    };
    
    /**
     * The prefix as a String, built from the char table, so it reads "0x".
     */
    public static final String HEXA_SYMBOL_STRING = String.valueOf(HEXA_SYMBOL_CHARS);

    /**
     * Trims the input with __String.trim first, then returns true when the prefix search yields a
     * non-negative index; a result below zero means no prefix was found.
     */
    public static boolean is_hexa_code(final byte[] _value) {
        final byte[] _trim_value = __String.trim(_value);
        return 0 <= __Memory.search(_trim_value, 0, HEXA_SYMBOL_BYTES.length, HEXA_SYMBOL_BYTES);
    }
    
    /**
     * char[] twin of the byte[] check, and it also trims before the search.
     */
    public static boolean is_hexa_code(final char[] _value) {
        final char[] _trim_value = __String.trim(_value);
        return 0 <= __Memory.search(_trim_value, 0, HEXA_SYMBOL_CHARS.length, HEXA_SYMBOL_CHARS);
    }
    
    /**
     * Searches the sequence as given, without the trim done by the array overloads, so any
     * surrounding whitespace stays in place for the search.
     */
    public static boolean is_hexa_code(final CharSequence _value) {
        return 0 <= __Memory.search(_value, 0, HEXA_SYMBOL_CHARS.length, HEXA_SYMBOL_CHARS);
    }
    
    /**
     * The default replacement is a space, and the report builders rely on it to keep the text
     * column at one character per byte.
     */
    public static byte convert_able_string_byte(byte _value) {
        return convert_able_string_byte(_value, (byte) ' ');
    }
    
    /**
     * Returns two ASCII bytes, high nibble first, with uppercase A-F. For example (byte) 0xAF is
     * -81, which masks to 175, giving high 10 -> 'A' and low 15 -> 'F'.
     */
    public static byte[] tohexa(final byte _value) {
        final byte[] _hexas = new byte[2];

        int _byte = 0, _high = 0, _low = 0;
        _byte = (int) _value;
        // The mask undoes the sign extension from the byte-to-int cast; without it, -81 >> 4 would
        // give a high nibble of -6.
        _byte &= 0xFF;
        _high =  _byte >> 4;
        _low  =  _byte & 0x0F;

        // Nibbles 0-9 map by adding '0' and 10-15 map by adding 'A' - 10, so 10 becomes 'A'. After
        // the mask the >= 0 test always holds.
        _hexas[0] = (byte) (((_high >= 0) && (_high <= 9)) ? _high + '0' : _high + ('A' - 10));
        _hexas[1] = (byte) (((_low  >= 0) && (_low  <= 9)) ? _low  + '0' : _low  + ('A' - 10));

        return _hexas;
    }
    
    /**
     * Encodes the whole array; a null array yields null rather than an empty result.
     */
    public static byte[] tohexa(final byte[] _value) {
        if (null == _value) return null;
        return tohexa(_value, 0, _value.length);
    }
    
    /**
     * The output is exactly twice the number of bytes encoded, with no prefix or separators:
     * {0x12, (byte) 0xAB} becomes the ASCII bytes "12AB".
     */
    public static byte[] tohexa(final byte[] _value, int _offset, final int _count) {
        if (null == _value) return null;
        
        final int _len = _value.length;
        // The exclusive end of the window is clamped to the array length, so a count that runs
        // past the end encodes only the bytes that exist.
        final int _offset_count = Math.min(_len, _offset + _count);
        // Sized from the same clamp: length 10, offset 8 and count 5 give min(2, 5) = 2 bytes and
        // a 4-byte result. A negative count, or an offset past the end, gives a negative size and
        // Java throws NegativeArraySizeException.
        final byte[] _hexas = new byte[Math.min(_len - _offset, _count) << 1];
        
        int _byte = 0, _high = 0, _low = 0, _post_index = 0;

        // _offset serves as the read cursor and _post_index as the write cursor, with two output
        // bytes per input byte.
        while (_offset < _offset_count) {
            _byte = (int) (_value[_offset++]);
            _byte &= 0xFF;
            _high =  _byte >> 4;
            _low  =  _byte & 0x0F;

            _hexas[_post_index++] = (byte) (((_high >= 0) && (_high <= 9)) ? _high + '0' : _high + ('A' - 10));
            _hexas[_post_index++] = (byte) (((_low  >= 0) && (_low  <= 9)) ? _low  + '0' : _low  + ('A' - 10));
        }
        return _hexas;
    }

    /**
     * Like the offset form, but the range includes both ends: start 1 and end 3 encode three bytes
     * into six digits, and an end one below the start gives an empty array.
     */
    public static byte[] tohexa_se(final byte[] _value, int _start_index, final int _end_index) {
        if (null == _value) return null;
        
        final int _len = _value.length;
        // The exclusive stop is end + 1, clamped to the array length.
        final int _offset_count = Math.min(_len, _end_index + 1);
        final byte[] _hexas = new byte[Math.min(_len - _start_index, (_end_index - _start_index + 1)) << 1];
        
        int _byte = 0, _high = 0, _low = 0, _post_index = 0;

        while (_start_index < _offset_count) {
            _byte = (int) (_value[_start_index++]);
            _byte &= 0xFF;
            _high =  _byte >> 4;
            _low  =  _byte & 0x0F;

            _hexas[_post_index++] = (byte) (((_high >= 0) && (_high <= 9)) ? _high + '0' : _high + ('A' - 10));
            _hexas[_post_index++] = (byte) (((_low  >= 0) && (_low  <= 9)) ? _low  + '0' : _low  + ('A' - 10));
        }
        return _hexas;
    }
    
    /**
     * Four digits per char, high byte first: 'A' (0x41) gives "0041". Division and remainder by 16
     * split each byte into nibbles; this matches the shift and mask used for bytes because the
     * values are never negative.
     */
    public static byte[] tohexa(final char _value) {
        final byte[] _hexas = new byte[4];
        
        int _word = 0, _low = 0, _high = 0, _low_low = 0, _low_high = 0, _high_low = 0, _high_high  = 0;
        _word = (int) _value;
        _low  = _word & 0xFF;
        // The unsigned shift and the mask take bits 8-15, and a char has no bits above those.
        _high = (_word >>> 8) & 0xFF;
        _high_high = _high / 16;
        _high_low  = _high % 16;
        _low_high  = _low / 16;
        _low_low   = _low % 16;
        _hexas[0] = (byte) (((_high_high >= 0) && (_high_high <= 9)) ? _high_high + '0' : _high_high + ('A' - 10));
        _hexas[1] = (byte) (((_high_low  >= 0) && (_high_low  <= 9)) ? _high_low  + '0' : _high_low  + ('A' - 10));
        _hexas[2] = (byte) (((_low_high  >= 0) && (_low_high  <= 9)) ? _low_high   + '0' : _low_high  + ('A' - 10));
        _hexas[3] = (byte) (((_low_low   >= 0) && (_low_low   <= 9)) ? _low_low    + '0' : _low_low   + ('A' - 10));

        return _hexas;
    }
    
    /**
     * Null in, null out; otherwise the whole array is encoded at four digits per char.
     */
    public static byte[] tohexa(final char[] _value) {
        if (null == _value) return null;
        return tohexa(_value, 0, _value.length);
    }
    
    /**
     * Same windowing as the byte[] version, but the result is sized with << 2 because each char
     * becomes four digits.
     */
    public static byte[] tohexa(final char[] _value, int _offset, final int _count) {
        if (null == _value) return null;

        final int _len = _value.length;
        final int _offset_count = Math.min(_len, _count+_offset);
        final byte[] _hexas = new byte[Math.min(_len - _offset, _count)<<2];
        
        int _word = 0, _low = 0, _high = 0, _low_low = 0, _low_high = 0, _high_low = 0, _high_high  = 0;
        int _post_index = 0;



        // Each pass writes the four digits of one char, starting at _post_index.
        while (_offset < _offset_count) {
            _word = (int) (_value[_offset++]);
            _low  =  _word & 0xFF;
            _high = (_word >>> 8) & 0xFF;
            _high_high = _high / 16;
            _high_low  = _high % 16;
            _low_high  = _low / 16;
            _low_low   = _low % 16;
            _hexas[_post_index++] = (byte) (((_high_high >= 0) && (_high_high <= 9)) ? _high_high + '0' : _high_high + ('A' - 10));
            _hexas[_post_index++] = (byte) (((_high_low  >= 0) && (_high_low  <= 9)) ? _high_low  + '0' : _high_low  + ('A' - 10));
            _hexas[_post_index++] = (byte) (((_low_high  >= 0) && (_low_high  <= 9)) ? _low_high   + '0' : _low_high  + ('A' - 10));
            _hexas[_post_index++] = (byte) (((_low_low   >= 0) && (_low_low   <= 9)) ? _low_low    + '0' : _low_low   + ('A' - 10));
        }
        return _hexas;
    }

    /**
     * Inclusive-range form of the char encoder; the size formula matches the byte[] _se version,
     * except that each element costs four digits instead of two.
     */
    public static byte[] tohexa_se(final char[] _value, int _start_index, final int _end_index){
        if (null == _value) return null;
        
        final int _len = _value.length;
        final int _offset_count = Math.min(_len, _end_index + 1);
        final byte[] _hexas = new byte[Math.min(_len - _start_index, (_end_index - _start_index + 1)) << 2];
        
        int _word = 0, _low = 0, _high = 0, _low_low = 0, _low_high = 0, _high_low = 0, _high_high  = 0;
        int _post_index = 0;

        while (_start_index < _offset_count) {
            _word = (int) (_value[_start_index++]);
            _low  =  _word & 0xFF;
            _high = (_word >>> 8) & 0xFF;
            _high_high = _high / 16;
            _high_low  = _high % 16;
            _low_high  = _low / 16;
            _low_low   = _low % 16;
            _hexas[_post_index++] = (byte) (((_high_high >= 0) && (_high_high <= 9)) ? _high_high + '0' : _high_high + ('A' - 10));
            _hexas[_post_index++] = (byte) (((_high_low  >= 0) && (_high_low  <= 9)) ? _high_low  + '0' : _high_low  + ('A' - 10));
            _hexas[_post_index++] = (byte) (((_low_high  >= 0) && (_low_high  <= 9)) ? _low_high   + '0' : _low_high  + ('A' - 10));
            _hexas[_post_index++] = (byte) (((_low_low   >= 0) && (_low_low   <= 9)) ? _low_low    + '0' : _low_low   + ('A' - 10));
        }
        return _hexas;
    }

    /**
     * The int promotion sign-extends a negative short, but the two masks keep only bits 0-15, so
     * (short) -1 gives "FFFF".
     */
    public static byte[] tohexa(final short _value) {
        final byte[] _hexas = new byte[4];
        
        int _word = 0, _low = 0, _high = 0, _low_low = 0, _low_high = 0, _high_low = 0, _high_high  = 0;
        _word = (int) _value;
        _low  = _word & 0xFF;
        _high = (_word >>> 8) & 0xFF;
        _high_high = _high / 16;
        _high_low  = _high % 16;
        _low_high  = _low / 16;
        _low_low   = _low % 16;
        _hexas[0] = (byte) (((_high_high >= 0) && (_high_high <= 9)) ? _high_high + '0' : _high_high + ('A' - 10));
        _hexas[1] = (byte) (((_high_low  >= 0) && (_high_low  <= 9)) ? _high_low  + '0' : _high_low  + ('A' - 10));
        _hexas[2] = (byte) (((_low_high  >= 0) && (_low_high  <= 9)) ? _low_high   + '0' : _low_high  + ('A' - 10));
        _hexas[3] = (byte) (((_low_low   >= 0) && (_low_low   <= 9)) ? _low_low    + '0' : _low_low   + ('A' - 10));
        return _hexas;
    }
    
    /**
     * Eight digits, most significant byte first: 0x12345678 yields "12345678". Bytes 3 and 2 fill
     * positions 0-3, then bytes 1 and 0 fill positions 4-7.
     */
    public static byte[] tohexa(final int _value) {
        final byte[] _hexas = new byte[8];
        
        int _byte0 = 0, _byte1 = 0, _byte2 = 0, _byte3 = 0;
        int _byte_low = 0, _byte_high = 0, _byte_low_low = 0, _byte_low_high = 0, _byte_high_low = 0, _byte_high_high  = 0;
        
        // The unsigned shifts and the & 0xFF leave each extracted byte in 0-255 whatever the sign
        // of the input.
        _byte0 = ( _value      ) & 0xFF;
        _byte1 = ( _value >>> 8) & 0xFF;
        _byte2 = ( _value >>>16) & 0xFF;
        _byte3 = ( _value >>>24) & 0xFF;
        
        // The first pair, byte 3 as the high byte and byte 2 as the low byte, produces the leading
        // four digits.
        _byte_low  = _byte2 & 0xFF;
        _byte_high = _byte3 & 0xFF;
        _byte_high_high = _byte_high / 16;
        _byte_high_low  = _byte_high % 16;
        _byte_low_high  = _byte_low / 16;
        _byte_low_low   = _byte_low % 16;
        _hexas[0] = (byte) ((_byte_high_high >= 0) && (_byte_high_high <= 9) ? _byte_high_high + '0' : _byte_high_high + ('A' - 10));
        _hexas[1] = (byte) ((_byte_high_low  >= 0) && (_byte_high_low  <= 9) ? _byte_high_low  + '0' : _byte_high_low  + ('A' - 10));
        _hexas[2] = (byte) ((_byte_low_high  >= 0) && (_byte_low_high  <= 9) ? _byte_low_high   + '0' : _byte_low_high  + ('A' - 10));
        _hexas[3] = (byte) ((_byte_low_low   >= 0) && (_byte_low_low   <= 9) ? _byte_low_low    + '0' : _byte_low_low   + ('A' - 10));
        
        // The second pair, bytes 1 and 0, produces the trailing four digits.
        _byte_low  = _byte0 & 0xFF;
        _byte_high = _byte1 & 0xFF;
        _byte_high_high = _byte_high / 16;
        _byte_high_low  = _byte_high % 16;
        _byte_low_high  = _byte_low / 16;
        _byte_low_low   = _byte_low % 16;
        _hexas[4] = (byte) ((_byte_high_high >= 0) && (_byte_high_high <= 9) ? _byte_high_high + '0' : _byte_high_high + ('A' - 10));
        _hexas[5] = (byte) ((_byte_high_low  >= 0) && (_byte_high_low  <= 9) ? _byte_high_low  + '0' : _byte_high_low  + ('A' - 10));
        _hexas[6] = (byte) ((_byte_low_high  >= 0) && (_byte_low_high  <= 9) ? _byte_low_high   + '0' : _byte_low_high  + ('A' - 10));
        _hexas[7] = (byte) ((_byte_low_low   >= 0) && (_byte_low_low   <= 9) ? _byte_low_low    + '0' : _byte_low_low   + ('A' - 10));
        return _hexas;
    }
    
    /**
     * Sixteen digits, most significant byte first, filled in four blocks of two bytes each: 7 and
     * 6, 5 and 4, 3 and 2, then 1 and 0.
     */
    public static byte[] tohexa(final long _value) {
        final byte[] _hexas = new byte[16];
        
        long _byte0 = 0, _byte1 = 0, _byte2 = 0, _byte3 = 0, _byte4 = 0, _byte5 = 0, _byte6 = 0, _byte7 = 0;
        long _byte_low = 0, _byte_high = 0, _byte_low_low = 0, _byte_low_high = 0, _byte_high_low = 0, _byte_high_high  = 0;
        
        // The shifts act on the long itself, so all eight bytes are reachable; -1L yields sixteen
        // 'F' digits.
        _byte0 = ( _value      ) & 0xFF;
        _byte1 = ( _value >>> 8) & 0xFF;
        _byte2 = ( _value >>>16) & 0xFF;
        _byte3 = ( _value >>>24) & 0xFF;
        _byte4 = ( _value >>>32) & 0xFF;
        _byte5 = ( _value >>>40) & 0xFF;
        _byte6 = ( _value >>>48) & 0xFF;
        _byte7 = ( _value >>>56) & 0xFF;
        
        _byte_low  = _byte6 & 0xFF;
        _byte_high = _byte7 & 0xFF;
        _byte_high_high = _byte_high / 16;
        _byte_high_low  = _byte_high % 16;
        _byte_low_high  = _byte_low / 16;
        _byte_low_low   = _byte_low % 16;
        _hexas[0] = (byte) ((_byte_high_high >= 0) && (_byte_high_high <= 9) ? _byte_high_high + '0' : _byte_high_high + ('A' - 10));
        _hexas[1] = (byte) ((_byte_high_low  >= 0) && (_byte_high_low  <= 9) ? _byte_high_low  + '0' : _byte_high_low  + ('A' - 10));
        _hexas[2] = (byte) ((_byte_low_high  >= 0) && (_byte_low_high  <= 9) ? _byte_low_high   + '0' : _byte_low_high  + ('A' - 10));
        _hexas[3] = (byte) ((_byte_low_low   >= 0) && (_byte_low_low   <= 9) ? _byte_low_low    + '0' : _byte_low_low   + ('A' - 10));
        
        _byte_low  = _byte4 & 0xFF;
        _byte_high = _byte5 & 0xFF;
        _byte_high_high = _byte_high / 16;
        _byte_high_low  = _byte_high % 16;
        _byte_low_high  = _byte_low / 16;
        _byte_low_low   = _byte_low % 16;
        _hexas[4] = (byte) ((_byte_high_high >= 0) && (_byte_high_high <= 9) ? _byte_high_high + '0' : _byte_high_high + ('A' - 10));
        _hexas[5] = (byte) ((_byte_high_low  >= 0) && (_byte_high_low  <= 9) ? _byte_high_low  + '0' : _byte_high_low  + ('A' - 10));
        _hexas[6] = (byte) ((_byte_low_high  >= 0) && (_byte_low_high  <= 9) ? _byte_low_high   + '0' : _byte_low_high  + ('A' - 10));
        _hexas[7] = (byte) ((_byte_low_low   >= 0) && (_byte_low_low   <= 9) ? _byte_low_low    + '0' : _byte_low_low   + ('A' - 10));
        
        _byte_low  = _byte2 & 0xFF;
        _byte_high = _byte3 & 0xFF;
        _byte_high_high = _byte_high / 16;
        _byte_high_low  = _byte_high % 16;
        _byte_low_high  = _byte_low / 16;
        _byte_low_low   = _byte_low % 16;
        _hexas[8] = (byte) ((_byte_high_high >= 0) && (_byte_high_high <= 9) ? _byte_high_high + '0' : _byte_high_high + ('A' - 10));
        _hexas[9] = (byte) ((_byte_high_low  >= 0) && (_byte_high_low  <= 9) ? _byte_high_low  + '0' : _byte_high_low  + ('A' - 10));
        _hexas[10] = (byte) ((_byte_low_high  >= 0) && (_byte_low_high  <= 9) ? _byte_low_high   + '0' : _byte_low_high  + ('A' - 10));
        _hexas[11] = (byte) ((_byte_low_low   >= 0) && (_byte_low_low   <= 9) ? _byte_low_low    + '0' : _byte_low_low   + ('A' - 10));
        
        _byte_low  = _byte0 & 0xFF;
        _byte_high = _byte1 & 0xFF;
        _byte_high_high = _byte_high / 16;
        _byte_high_low  = _byte_high % 16;
        _byte_low_high  = _byte_low / 16;
        _byte_low_low   = _byte_low % 16;
        _hexas[12] = (byte) ((_byte_high_high >= 0) && (_byte_high_high <= 9) ? _byte_high_high + '0' : _byte_high_high + ('A' - 10));
        _hexas[13] = (byte) ((_byte_high_low  >= 0) && (_byte_high_low  <= 9) ? _byte_high_low  + '0' : _byte_high_low  + ('A' - 10));
        _hexas[14] = (byte) ((_byte_low_high  >= 0) && (_byte_low_high  <= 9) ? _byte_low_high   + '0' : _byte_low_high  + ('A' - 10));
        _hexas[15] = (byte) ((_byte_low_low   >= 0) && (_byte_low_low   <= 9) ? _byte_low_low    + '0' : _byte_low_low   + ('A' - 10));
        return _hexas;
    }
    
    /**
     * Encodes the raw IEEE 754 bit pattern, not the decimal value: 1.0f has the bits 0x3F800000
     * and gives "3F800000". Using raw bits keeps NaN payloads as they are.
     */
    public static byte[] tohexa(final float _value) {
        return tohexa(Float.floatToRawIntBits(_value));
    }
    
    /**
     * Same for double through the 64-bit encoder: 1.0 has the bits 0x3FF0000000000000 and gives
     * "3FF0000000000000".
     */
    public static byte[] tohexa(final double _value) {
        return tohexa(Double.doubleToRawLongBits(_value));
    }

    /**
     * Reports the whole array from index 0 with the default layout.
     */
    public static String tohexa_report(final byte[] _value) {
        return tohexa_report(_value, 0);
    }
    
    /**
     * A null array gives a fixed message string, not null. Otherwise the full array length is
     * passed as the count, and the main builder clamps it to the bytes left after the offset.
     */
    public static String tohexa_report(final byte[] _value, final int _offset) {
        if (null == _value) return "tohexa_report:: null == _value";
        return tohexa_report(_value, _offset, _value.length);
    }

    /**
     * Fills in the default atom size of 16.
     */
    public static String tohexa_report(final byte[] _value, final int _offset, final int _value_count) {
        return tohexa_report(_value, _offset, _value_count, tohexa_report_default_atom_count);
    }
    
    /**
     * Fills in the default of one atom per line.
     */
    public static String tohexa_report(final byte[] _value, final int _offset, final int _value_count, final int _atom_count) {
        return tohexa_report(_value, _offset, _value_count, _atom_count, tohexa_report_default_group_count);
    }

    /**
     * The line limit is set to the byte count. When atom_count and group_count are at least 1,
     * that is never below the number of complete lines, so the loop ends by running out of bytes
     * rather than by reaching the limit.
     */
    public static String tohexa_report(final byte[] _value, final int _offset, final int _value_count, final int _atom_count, final int _group_count) {
        return tohexa_report(_value, _offset, _value_count, _atom_count, _group_count, _value_count);
    }
    
    /**
     * Builds a dump where each line holds group_count atoms of atom_count bytes. Each byte prints
     * as two hex digits and a space, each full atom adds two more spaces, and each full line ends
     * with the text column for its bytes and '\n'. With atom 4, group 2 and the bytes 'A' to 'E',
     * the single line is "41 42 43 44   45 ", then padding, then "ABCDE" and three spaces.
     */
    public static String tohexa_report(final byte[] _value, final int _offset, final int _value_count, final int _atom_count, final int _group_count, final int _line_count) {
        if (null == _value) return "tohexa_report:: null == _value";
        final StringBuilder _sb = new StringBuilder();
        // _VC is how many bytes the loop reads: the requested count, clamped to the bytes that
        // remain after the offset.
        final int _VC = Math.min(_value.length - _offset, _value_count);
        // _SC is the width of one line's text column, with one slot per byte on the line.
        final int _SC = _atom_count * _group_count;
        final byte[] _atom_group_bytes = new byte[_SC];
        int    _atom_grouping_count = 0;
        int    _atom_group_count = 0;
        int    _line_index = 0;
        
        // The text buffer starts as spaces, so unfilled slots on a short last line print blank.
        __Memory.memset(_atom_group_bytes, (byte) ' ', _SC);
        for (int _i=_offset; _i<_VC+_offset; _i++) {
            
            _sb.append(__String.toString(tohexa(_value[_i])));
            _sb.append(' ');
            // The slot index is the atom number on this line times the atom size, plus the
            // position inside the atom, so the text column follows the hex order; unprintable
            // bytes become spaces.
            _atom_group_bytes[(_atom_count*_atom_grouping_count)+_atom_group_count] = convert_able_string_byte(_value[_i]);
            
            // The pre-increment counts the byte just written; reaching atom_count closes the atom
            // with two spaces and starts the next atom.
            if ((_atom_count<=(++_atom_group_count))) {
                _sb.append(' ');
                _sb.append(' ');
                ++_atom_grouping_count;
                _atom_group_count=0;
            }
            
            // When all the atoms of a line are complete, the text column is appended and the
            // buffer is reset to spaces for the next line.
            if (_group_count <= _atom_grouping_count) {
                ++_line_index;
                _sb.append(__String.toString(_atom_group_bytes));
                _sb.append('\n');
                __Memory.memset(_atom_group_bytes, (byte) ' ', _SC);
                _atom_grouping_count = 0;
            }
            
            // _line_index changes only when a line is finished, so the limit stops output right
            // after a full line. Zeroing both counters keeps the padding block below from adding a
            // second, empty line.
            if (_line_count <= _line_index) {
                _atom_group_count = 0;
                _atom_grouping_count = 0;
                break;
            }
        }
        
        // Runs only for a last line that holds bytes but was not finished inside the loop. Each
        // missing atom is padded with three spaces per missing byte plus the two-space atom gap,
        // so the text column lines up with the full lines above it.
        if (0 < _atom_group_count || 0 < _atom_grouping_count) {
            for (int _i = 0; _i < (_group_count - _atom_grouping_count); ++_i) {
                for (int _j = 0; _j < (_atom_count - _atom_group_count); ++_j) {
                    _sb.append(' ');
                    _sb.append(' ');
                    _sb.append(' ');
                }
                _sb.append(' ');
                _sb.append(' ');
                // After the partly filled atom is padded, the atoms that follow are entirely
                // missing, so their padding must cover all atom_count bytes.
                _atom_group_count = 0;
            }    
            
            // Unfilled slots are still spaces from the last memset.
            _sb.append(__String.toString(_atom_group_bytes));
            _sb.append('\n');
        }

        return _sb.toString();
    }
    
    
    /**
     * Inclusive-range report with the default atom size and group count.
     */
    public static String tohexa_report_se(final byte[] _value, final int _start_index, final int _end_index) {
        return tohexa_report_se(_value, _start_index, _end_index, tohexa_report_default_atom_count);
    }

    /**
     * Fills in the default of one atom per line.
     */
    public static String tohexa_report_se(final byte[] _value, final int _start_index, final int _end_index, final int _atom_count) {
        return tohexa_report_se(_value, _start_index, _end_index, _atom_count, tohexa_report_default_group_count);
    }

    public static String tohexa_report_se(final byte[] _value, final int _start_index, final int _end_index, final int _atom_count, final int _group_count) {
        // The line limit passed on is the number of bytes in the range.
        return tohexa_report_se(_value, _start_index, _end_index, _atom_count, _group_count, _end_index - _start_index + 1);
    }

    /**
     * Same layout and padding rules as the offset-based builder. Only the byte count differs: it
     * is end - start + 1, clamped to the bytes from start to the array end, so start 2 and end 5
     * on a 10-byte array report 4 bytes.
     */
    public static String tohexa_report_se(final byte[] _value, final int _start_index, final int _end_index, final int _atom_count, final int _group_count, final int _line_count) {
        if (null == _value) return "tohexa_report:: null == _value";
        final StringBuilder _sb = new StringBuilder();
        // As in the offset form, this count is all that bounds the loop; the text buffer and
        // counters work the same way.
        final int _VC = Math.min(_value.length - _start_index, _end_index - _start_index + 1);
        final int _SC = _atom_count * _group_count;
        final byte[] _atom_group_bytes = new byte[_SC];
        int    _atom_grouping_count = 0;
        int    _atom_group_count = 0;
        int    _line_index = 0;
        
        __Memory.memset(_atom_group_bytes, (byte) ' ', _SC);
        for (int _i=_start_index; _i<_VC+_start_index; _i++) {
            _sb.append(__String.toString(tohexa(_value[_i])));
            _sb.append(' ');
            // Fills the text column slot for this byte, exactly as the offset-based builder does.
            _atom_group_bytes[(_atom_count*_atom_grouping_count)+_atom_group_count] = convert_able_string_byte(_value[_i]);
            
            if ((_atom_count<=(++_atom_group_count))) {
                _sb.append(' ');
                _sb.append(' ');
                ++_atom_grouping_count;
                _atom_group_count=0;
            }
            
            if (_group_count <= _atom_grouping_count) {
                ++_line_index;
                _sb.append(__String.toString(_atom_group_bytes));
                _sb.append('\n');
                __Memory.memset(_atom_group_bytes, (byte) ' ', _SC);
                _atom_grouping_count = 0;
            }
            
            // Same early stop as the offset-based builder: the check follows line completion, and
            // clearing the counters skips the padding.
            if (_line_count <= _line_index) {
                _atom_group_count = 0;
                _atom_grouping_count = 0;
                break;
            }
        }
        
        // Pads a partly filled last line so that its text column aligns with the lines above.
        if (0 < _atom_group_count || 0 < _atom_grouping_count) {
            for (int _i = 0; _i < (_group_count - _atom_grouping_count); ++_i) {
                for (int _j = 0; _j < (_atom_count - _atom_group_count); ++_j) {
                    _sb.append(' ');
                    _sb.append(' ');
                    _sb.append(' ');
                }
                _sb.append(' ');
                _sb.append(' ');
                _atom_group_count = 0;
            }    
            
            _sb.append(__String.toString(_atom_group_bytes));
            _sb.append('\n');
        }

        return _sb.toString();
    }
    
    /**
     * Decodes hex text into bytes, reading from the right so that the last digit is the low nibble
     * of the last byte. An odd digit count leaves the leftmost digit alone in the first byte:
     * "ABC" gives {0x0A, (byte) 0xBC}, and "0x1 23" gives {0x01, 0x23}.
     */
    public static byte[] tobytes(final byte[] _hexas) {
        if (null == _hexas) return null;
        
        // When the prefix is found, decoding starts just after it and everything before the match
        // is ignored; otherwise the whole array is read.
        int _hexa_offset = __Memory.search(_hexas, 0, HEXA_SYMBOL_BYTES.length, HEXA_SYMBOL_BYTES);
        if (0 > _hexa_offset) {
            _hexa_offset = 0;
        } else {
            _hexa_offset += HEXA_SYMBOL_BYTES.length;
        }
        
        // Tabs and spaces are skipped, so only the other characters count as digits.
        final int _len = (_hexas.length - _hexa_offset)
                - __Memory.search_count(_hexas, _hexa_offset, (byte) '\t')
                - __Memory.search_count(_hexas, _hexa_offset, (byte) ' ');
        // Two digits per byte, plus one byte for an odd leftover digit. Example: "ABC" has _len 3,
        // so 1 + 1 = 2 bytes.
        final int _byte_count =
                (_len / 2) + 
                (( 0 != (_len % 2)) ? 1 : 0);

        // An empty array, or one that holds only the prefix, leaves nothing to decode and yields
        // null.
        if (0 >= _byte_count) return null;

        // A new array starts at zero, which the |= assignments below rely on: each byte gets its
        // two nibbles by OR.
        final byte[] _bytes = new byte[_byte_count];

        int _high = 0, _low = 0, _hex_index = 0, _byte_index = 0;

        // _hex_index walks leftward over the text and _byte_index walks leftward over the output;
        // _byte_index moves only after a high nibble is stored.
        for (_hex_index = _hexas.length - 1, _byte_index = _bytes.length - 1; _hexa_offset <= _hex_index; ) {
            // 16진수 문자열에서 한 byte 값을 채워줄 때
            while ((_hexa_offset <= _hex_index) && (('\t' == _hexas[_hex_index]) || (' ' == _hexas[_hex_index]))) --_hex_index;
            // Stops when only tabs and spaces remain to the left.
            if (_hexa_offset > _hex_index) break;
            _low = (int)_hexas[_hex_index];
            // The mask keeps negative bytes out of the digit ranges; 48-57, 65-70 and 97-102 are
            // the ASCII codes of 0-9, A-F and a-f.
            _low &= 0xFF;
            // A character outside 0-9, A-F and a-f, other than a tab or space, adds no bits here
            // but still uses up a digit position.
            if ((48 <= _low) && (57 >= _low)) {
                _bytes[_byte_index] |= (byte) ((_low - '0') & 0xF);
            } else if ((65 <= _low) && (70 >= _low)) {
                _bytes[_byte_index] |= (byte) ((_low - 'A' + 10) & 0xF);
            } else if ((97 <= _low) && (102 >= _low)) {
                _bytes[_byte_index] |= (byte) ((_low - 'a' + 10) & 0xF);
            } 
            // The low digit is consumed whether or not it was a hex digit.
            --_hex_index;
            
            while ((_hexa_offset <= _hex_index) && (('\t' == _hexas[_hex_index]) || (' ' == _hexas[_hex_index]))) --_hex_index;
            if (_hexa_offset > _hex_index) {
                /*-----------
                                16 진수 문자열 "2" 는 "20" 이 아닌 "2" 이다.
                                이렇게 홀수 자리로 끝날 경우,
                                상위 자리 없이 여기서 끝낸다.
                -------------*/
                break;
            }
            
            _high = (int)_hexas[_hex_index];
            _high &= 0xFF; 

            // The high digit is shifted into bits 4-7, and the & 0xF0 keeps it out of the low
            // nibble that is already stored.
            if ((48 <= _high) && (57 >= _high)) {
                _bytes[_byte_index] |= (byte) (((_high - '0') << 4) & 0xF0);
            } else if ((65 <= _high) && (70 >= _high)) {
                _bytes[_byte_index] |= (byte) (((_high - 'A' + 10) << 4) & 0xF0);
            } else if ((97 <= _high) && (102 >= _high)) {
                _bytes[_byte_index] |= (byte) (((_high - 'a' + 10) << 4) & 0xF0);
            } 
            
            --_hex_index;
            // A byte is complete only after both nibbles, so the output index moves here and not
            // after the low digit.
            --_byte_index;            
        }

        return _bytes;
    }
    
    /**
     * Null gives 0, the same value returned for text that fails to parse.
     */
    public static short toshort(final byte[] _hexas) {
        if (null == _hexas) return 0;
        return toshort(_hexas, 0, _hexas.length);
    }
    
    /**
     * Parses hex digits into a short, reading right to left and adding four bits per digit: "0x1F"
     * finds the prefix at 0, starts at index 2, and gives 0xF | 0x1 << 4 = 31. Any character that
     * is neither a digit nor a space, tabs included, makes the whole result 0.
     */
    public static short toshort(final byte[] _hexas, int _offset, final int _count) {
        if (null == _hexas) return 0;
        
        // The prefix search starts at _offset; digits are read after a match, or from _offset when
        // there is none.
        int _hexa_offset = __Memory.search(_hexas, _offset, HEXA_SYMBOL_BYTES.length, HEXA_SYMBOL_BYTES);
        if (0 > _hexa_offset) {
            _hexa_offset = _offset;
        } else {
            _hexa_offset += HEXA_SYMBOL_BYTES.length;
        }
        
        int _low = 0, _hex_index = 0;
        short _short = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        // spaces are skipped without taking a digit position
        for (_hex_index = (Math.min(_hexas.length, _offset+_count) - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            _low &= 0xFF;
            if ((48 <= _low) && (57 >= _low)) {
                // The compound assignment narrows the int result back to short, so the fifth to
                // eighth digits fall outside the 16 kept bits; but int shift counts are taken
                // modulo 32, so a ninth digit lands back in bits 0-3.
                _short |= (((_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _short |= (((_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _short |= (((_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _short;
    }
    
    /**
     * Inclusive-range form: the window ends at end_index, clamped to the array; otherwise it
     * parses exactly as toshort does.
     */
    public static short toshort_se(final byte[] _hexas, int _start_index, final int _end_index) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _start_index, HEXA_SYMBOL_BYTES.length, HEXA_SYMBOL_BYTES);
        if (0 > _hexa_offset) {
            _hexa_offset = _start_index;
        } else {
            _hexa_offset += HEXA_SYMBOL_BYTES.length;
        }
        
        int _low = 0, _hex_index = 0;
        short _short = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        // The last index read is end_index itself, or the last array index if that is smaller.
        for (_hex_index = (Math.min(_hexas.length, _end_index+1) - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            _low &= 0xFF;
            if ((48 <= _low) && (57 >= _low)) {
                _short |= (((_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _short |= (((_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _short |= (((_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _short;
    }

    
    
    
    /**
     * Null gives 0, which the caller cannot tell apart from the text "0".
     */
    public static int toint(final byte[] _hexas) {
        if (null == _hexas) return 0;
        return toint(_hexas, 0, _hexas.length);
    }
    
    /**
     * Same right-to-left parse, into an int. Eight digits fill all 32 bits, so "FFFFFFFF" gives
     * -1. Beyond eight digits the shift count passes 31 and Java reduces it modulo 32, so a ninth
     * digit from the right is ORed into bits 0-3.
     */
    public static int toint(final byte[] _hexas, int _offset, final int _count) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _offset, HEXA_SYMBOL_BYTES.length, HEXA_SYMBOL_BYTES);
        if (0 > _hexa_offset) {
            _hexa_offset = _offset;
        } else {
            _hexa_offset += HEXA_SYMBOL_BYTES.length;
        }
        
        int _low = 0, _hex_index = 0;
        int _int = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        for (_hex_index = (Math.min(_hexas.length, _offset+_count)  - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            // The (short) cast sign-extends the byte, and the mask right after it brings the value
            // back to 0-255.
            _low = (short)_hexas[_hex_index];
            _low &= 0xFF;
            if ((48 <= _low) && (57 >= _low)) {
                _int |= (((_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _int |= (((_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _int |= (((_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _int;
    }
    
    /**
     * Inclusive-range twin of toint; it too returns 0 at the first character that is neither a
     * digit nor a space.
     */
    public static int toint_se(final byte[] _hexas, int _start_index, final int _end_index) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _start_index, HEXA_SYMBOL_BYTES.length, HEXA_SYMBOL_BYTES);
        if (0 > _hexa_offset) {
            _hexa_offset = _start_index;
        } else {
            _hexa_offset += HEXA_SYMBOL_BYTES.length;
        }
        
        int _low = 0, _hex_index = 0;
        int _int = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        for (_hex_index = (Math.min(_hexas.length, _end_index+1)  - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            _low &= 0xFF;
            if ((48 <= _low) && (57 >= _low)) {
                _int |= (((_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _int |= (((_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _int |= (((_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _int;
    }
    
    
    /**
     * Null gives 0; otherwise the whole array is parsed.
     */
    public static long tolong(final byte[] _hexas) {
        if (null == _hexas) return 0;
        return tolong(_hexas, 0, _hexas.length);
    }
    
    /**
     * Parses up to sixteen digits into a long. Each digit is widened to long before the shift, so
     * shifts up to 60 reach the top bits, and "8000000000000000" gives Long.MIN_VALUE. A
     * seventeenth digit wraps to shift 0, because long shift counts are taken modulo 64.
     */
    public static long tolong(final byte[] _hexas, int _offset, final int _count) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _offset, HEXA_SYMBOL_BYTES.length, HEXA_SYMBOL_BYTES);
        if (0 > _hexa_offset) {
            _hexa_offset = _offset;
        } else {
            _hexa_offset += HEXA_SYMBOL_BYTES.length;
        }
        
        int _low = 0, _hex_index = 0;
        long _long = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        for (_hex_index = (Math.min(_hexas.length, _offset+_count)  - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            _low &= 0xFF;
            if ((48 <= _low) && (57 >= _low)) {
                _long |= (((long)(_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _long |= (((long)(_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _long |= (((long)(_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _long;
    }
    
    /**
     * Inclusive-range twin of tolong, with the same 64-bit capacity and the same 0 on any
     * character other than a digit or a space.
     */
    public static long tolong_se(final byte[] _hexas, int _start_index, final int _end_index) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _start_index, HEXA_SYMBOL_BYTES.length, HEXA_SYMBOL_BYTES);
        if (0 > _hexa_offset) {
            _hexa_offset = _start_index;
        } else {
            _hexa_offset += HEXA_SYMBOL_BYTES.length;
        }
        
        int _low = 0, _hex_index = 0;
        long _long = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        for (_hex_index = (Math.min(_hexas.length, _end_index+1)  - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            _low &= 0xFF;
            if ((48 <= _low) && (57 >= _low)) {
                _long |= (((long)(_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _long |= (((long)(_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _long |= (((long)(_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _long;
    }
    
    /**
     * Null is caught here and returns 0.0; the ranged overload would reach the same result through
     * toint.
     */
    public static float tofloat(final byte[] _hexas) {
        if (null == _hexas) return 0;
        return tofloat(_hexas, 0, _hexas.length);
    }

    /**
     * Reads the digits as the raw IEEE 754 bits of a float, the reverse of tohexa(float):
     * "3F800000" gives 1.0f. A parse failure gives bits 0, which is 0.0f.
     */
    public static float tofloat(final byte[] _hexas, int _offset, final int _count) {
        return Float.intBitsToFloat(toint(_hexas, _offset, _count));
    }
    
    /**
     * Inclusive-range form, going through toint_se.
     */
    public static float tofloat_se(final byte[] _hexas, int _start_index, final int _end_index) {
        return Float.intBitsToFloat(toint_se(_hexas, _start_index, _end_index));
    }
    
    /**
     * Null gives 0.0 directly.
     */
    public static double todouble(final byte[] _hexas) {
        if (null == _hexas) return 0;
        return todouble(_hexas, 0, _hexas.length);
    }
    
    /**
     * Reverse of tohexa(double): "3FF0000000000000" gives 1.0, and a parse failure gives 0.0.
     */
    public static double todouble(final byte[] _hexas, int _offset, final int _count) {
        return Double.longBitsToDouble(tolong(_hexas, _offset, _count));
    }
    
    /**
     * Inclusive-range form, going through tolong_se.
     */
    public static double todouble_se(final byte[] _hexas, int _start_index, final int _end_index) {
        return Double.longBitsToDouble(tolong_se(_hexas, _start_index, _end_index));
    }
    
    





    /**
     * char[] twin of the byte[] decoder, with the same prefix skip, whitespace skip and
     * right-to-left pairing of digits.
     */
    public static byte[] tobytes(final char[] _hexas) {
        if (null == _hexas) return null;
        
        int _hexa_offset = __Memory.search(_hexas, 0, HEXA_SYMBOL_CHARS.length, HEXA_SYMBOL_CHARS);
        if (0 > _hexa_offset) {
            _hexa_offset = 0;
        } else {
            _hexa_offset += HEXA_SYMBOL_CHARS.length;
        }
        
        // Counts the characters after the prefix that are neither tabs nor spaces, as the byte[]
        // version does.
        final int _len = (_hexas.length - _hexa_offset)
                - __Memory.search_count(_hexas, _hexa_offset, '\t')
                - __Memory.search_count(_hexas, _hexa_offset, ' ');
        // Rounds up to whole bytes, so three digits need two bytes.
        final int _byte_count =
                (_len / 2) + 
                (( 0 != (_len % 2)) ? 1 : 0);

        if (0 >= _byte_count) return null;

        final byte[] _bytes = new byte[_byte_count];

        int _high = 0, _low = 0, _hex_index = 0, _byte_index = 0;

        for (_hex_index = _hexas.length - 1, _byte_index = _bytes.length - 1; _hexa_offset <= _hex_index; ) {
            // 16진수 문자열에서 한 byte 값을 채워줄 때
            while ((_hexa_offset <= _hex_index) && (('\t' == _hexas[_hex_index]) || (' ' == _hexas[_hex_index]))) --_hex_index;
            if (_hexa_offset > _hex_index) break;
            _low = (int)_hexas[_hex_index];
            // Each char is cut to its low eight bits before the range tests, so only that byte
            // decides whether the char counts as a digit.
            _low &= 0xFF;
            // Characters outside the digit ranges, other than tab and space, add no bits but still
            // fill a nibble position, as in the byte[] version.
            if ((48 <= _low) && (57 >= _low)) {
                _bytes[_byte_index] |= (byte) ((_low - '0') & 0xF);
            } else if ((65 <= _low) && (70 >= _low)) {
                _bytes[_byte_index] |= (byte) ((_low - 'A' + 10) & 0xF);
            } else if ((97 <= _low) && (102 >= _low)) {
                _bytes[_byte_index] |= (byte) ((_low - 'a' + 10) & 0xF);
            } 
            --_hex_index;
            
            while ((_hexa_offset <= _hex_index) && (('\t' == _hexas[_hex_index]) || (' ' == _hexas[_hex_index]))) --_hex_index;
            if (_hexa_offset > _hex_index) {
                /*-----------
                                16 진수 문자열 "2" 는 "20" 이 아닌 "2" 이다.
                                이렇게 홀수 자리로 끝날 경우,
                                상위 자리 없이 여기서 끝낸다.
                -------------*/
                break;
            }
            
            _high = (int)_hexas[_hex_index];
            _high &= 0xFF; 

            if ((48 <= _high) && (57 >= _high)) {
                // The high digit goes into bits 4-7 of the byte whose low nibble was just set.
                _bytes[_byte_index] |= (byte) (((_high - '0') << 4) & 0xF0);
            } else if ((65 <= _high) && (70 >= _high)) {
                _bytes[_byte_index] |= (byte) (((_high - 'A' + 10) << 4) & 0xF0);
            } else if ((97 <= _high) && (102 >= _high)) {
                _bytes[_byte_index] |= (byte) (((_high - 'a' + 10) << 4) & 0xF0);
            } 
            
            --_hex_index;
            // The output index moves to the previous byte only after both nibbles are in.
            --_byte_index;            
        }

        return _bytes;
    }

    
    /**
     * Null gives 0; otherwise the whole array is parsed.
     */
    public static short toshort(final char[] _hexas) {
        if (null == _hexas) return 0;
        return toshort(_hexas, 0, _hexas.length);
    }
    
    /**
     * char[] parse into a short. Unlike the byte[] form, no & 0xFF is applied: the char is cast to
     * short and widened, so a char at 0x8000 or above becomes negative, fails every range test and
     * ends the parse with 0.
     */
    public static short toshort(final char[] _hexas, int _offset, final int _count) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _offset, HEXA_SYMBOL_CHARS.length, HEXA_SYMBOL_CHARS);
        if (0 > _hexa_offset) {
            _hexa_offset = _offset;
        } else {
            _hexa_offset += HEXA_SYMBOL_CHARS.length;
        }
        
        int _low = 0, _hex_index = 0;
        short _short = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        // The loop bounds match the byte[] version: from the clamped window end down to the first
        // digit position.
        for (_hex_index = (Math.min(_hexas.length, _offset+_count) - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            
            if ((48 <= _low) && (57 >= _low)) {
                _short |= (((_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _short |= (((_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _short |= (((_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _short;
    }


    /**
     * Inclusive-range twin of the char[] toshort.
     */
    public static short toshort_se(final char[] _hexas, int _start_index, final int _end_index) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _start_index, HEXA_SYMBOL_CHARS.length, HEXA_SYMBOL_CHARS);
        if (0 > _hexa_offset) {
            _hexa_offset = _start_index;
        } else {
            _hexa_offset += HEXA_SYMBOL_CHARS.length;
        }
        
        int _low = 0, _hex_index = 0;
        short _short = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        for (_hex_index = (Math.min(_hexas.length, _end_index+1) - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            
            if ((48 <= _low) && (57 >= _low)) {
                _short |= (((_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _short |= (((_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _short |= (((_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _short;
    }

    
    
    
    
    
    /**
     * Null gives 0; otherwise the whole array is parsed.
     */
    public static int toint(final char[] _hexas) {
        if (null == _hexas) return 0;
        return toint(_hexas, 0, _hexas.length);
    }
    
    /**
     * char[] parse into an int, with the same eight-digit capacity and the same shift wrap as the
     * byte[] form.
     */
    public static int toint(final char[] _hexas, int _offset, final int _count) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _offset, HEXA_SYMBOL_CHARS.length, HEXA_SYMBOL_CHARS);
        if (0 > _hexa_offset) {
            _hexa_offset = _offset;
        } else {
            _hexa_offset += HEXA_SYMBOL_CHARS.length;
        }
        
        int _low = 0, _hex_index = 0;
        int _int = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        for (_hex_index = (Math.min(_hexas.length, _offset+_count)  - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            
            if ((48 <= _low) && (57 >= _low)) {
                _int |= (((_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _int |= (((_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _int |= (((_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _int;
    }
    
    /**
     * Inclusive-range twin of the char[] toint.
     */
    public static int toint_se(final char[] _hexas, int _start_index, final int _end_index) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _start_index, HEXA_SYMBOL_CHARS.length, HEXA_SYMBOL_CHARS);
        if (0 > _hexa_offset) {
            _hexa_offset = _start_index;
        } else {
            _hexa_offset += HEXA_SYMBOL_CHARS.length;
        }
        
        int _low = 0, _hex_index = 0;
        int _int = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        for (_hex_index = (Math.min(_hexas.length, _end_index+1)  - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            
            if ((48 <= _low) && (57 >= _low)) {
                _int |= (((_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _int |= (((_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _int |= (((_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _int;
    }

    
    
    /**
     * Null gives 0; otherwise the whole array is parsed.
     */
    public static long tolong(final char[] _hexas) {
        if (null == _hexas) return 0;
        return tolong(_hexas, 0, _hexas.length);
    }
    
    /**
     * char[] parse into a long; each digit is widened before its shift, so sixteen digits fill all
     * 64 bits.
     */
    public static long tolong(final char[] _hexas, int _offset, final int _count) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _offset, HEXA_SYMBOL_CHARS.length, HEXA_SYMBOL_CHARS);
        if (0 > _hexa_offset) {
            _hexa_offset = _offset;
        } else {
            _hexa_offset += HEXA_SYMBOL_CHARS.length;
        }
        
        int _low = 0, _hex_index = 0;
        long _long = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        for (_hex_index = (Math.min(_hexas.length, _offset+_count)  - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            
            if ((48 <= _low) && (57 >= _low)) {
                _long |= (((long)(_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _long |= (((long)(_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _long |= (((long)(_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _long;
    }
    
    /**
     * Inclusive-range twin of the char[] tolong.
     */
    public static long tolong_se(final char[] _hexas, int _start_index, final int _end_index) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _start_index, HEXA_SYMBOL_CHARS.length, HEXA_SYMBOL_CHARS);
        if (0 > _hexa_offset) {
            _hexa_offset = _start_index;
        } else {
            _hexa_offset += HEXA_SYMBOL_CHARS.length;
        }
        
        int _low = 0, _hex_index = 0;
        long _long = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        for (_hex_index = (Math.min(_hexas.length, _end_index+1)  - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            _low = (short)_hexas[_hex_index];
            
            if ((48 <= _low) && (57 >= _low)) {
                _long |= (((long)(_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _long |= (((long)(_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _long |= (((long)(_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _long;
    }

    
    /**
     * Null gives 0.0 directly.
     */
    public static float tofloat(final char[] _hexas) {
        if (null == _hexas) return 0;
        return tofloat(_hexas, 0, _hexas.length);
    }

    /**
     * Reads the parsed int as raw float bits, as the byte[] version does.
     */
    public static float tofloat(final char[] _hexas, int _offset, final int _count) {
        return Float.intBitsToFloat(toint(_hexas, _offset, _count));
    }
    
    /**
     * Inclusive-range form, going through the char[] toint_se.
     */
    public static float tofloat_se(final char[] _hexas, int _start_index, final int _end_index) {
        return Float.intBitsToFloat(toint_se(_hexas, _start_index, _end_index));
    }
    
    
    
    
    
    


    /**
     * Null gives 0.0 directly.
     */
    public static double todouble(final char[] _hexas) {
        if (null == _hexas) return 0;
        return todouble(_hexas, 0, _hexas.length);
    }    

    /**
     * Reads the parsed long as raw double bits.
     */
    public static double todouble(final char[] _hexas, int _offset, final int _count) {
        return Double.longBitsToDouble(tolong(_hexas, _offset, _count));
    }

    /**
     * Inclusive-range form, going through the char[] tolong_se.
     */
    public static double todouble_se(final char[] _hexas, int _start_index, final int _end_index) {
        return Double.longBitsToDouble(tolong_se(_hexas, _start_index, _end_index));
    }
    
    
    
    
    
    
    /**
     * Converts the sequence to chars with __String.tochars and decodes through the char[] path.
     */
    public static byte[] tobytes(final CharSequence _hexas) {
        return tobytes(__String.tochars(_hexas));
    }
    
    /**
     * Parses as a long, then the cast keeps only the low 16 bits: "0x12345" gives 0x2345.
     */
    public static short toshort(final CharSequence _hexas) {
        return (short) tolong(_hexas);
    }
    
    /**
     * Parses as a long, then the cast keeps the low 32 bits, so "1FFFFFFFF" gives -1.
     */
    public static int toint(final CharSequence _hexas) {
        return (int) tolong(_hexas);
    }
    
    /**
     * Null gives 0; otherwise the whole sequence is parsed.
     */
    public static long tolong(final CharSequence _hexas) {
        if (null == _hexas) return 0;
        return tolong(_hexas, 0, _hexas.length());
    }
    
    /**
     * Same algorithm as tolong(char[], ...), reading each char through charAt instead of indexing
     * an array.
     */
    public static long tolong(final CharSequence _hexas, int _offset, final int _count) {
        if (null == _hexas) return 0;
        
        int _hexa_offset = __Memory.search(_hexas, _offset, HEXA_SYMBOL_CHARS.length, HEXA_SYMBOL_CHARS);
        if (0 > _hexa_offset) {
            _hexa_offset = _offset;
        } else {
            _hexa_offset += HEXA_SYMBOL_CHARS.length;
        }
        
        int _low = 0, _hex_index = 0;
        long _long = 0;
        final int _bit_size = 4;
        int _bit_rot = 0;
        for (_hex_index = (Math.min(_hexas.length(), _offset+_count)  - 1); _hexa_offset <= _hex_index; --_hex_index) {            
            // No mask is applied, so, as in the char[] form, any char outside the ASCII digit
            // codes other than a space ends the parse with 0.
            _low = (short)_hexas.charAt(_hex_index);
            
            if ((48 <= _low) && (57 >= _low)) {
                _long |= (((long)(_low - '0')) << _bit_rot);
            } else if ((65 <= _low) && (70 >= _low)) {
                _long |= (((long)(_low - 'A' + 10)) << _bit_rot);
            } else if ((97 <= _low) && (102 >= _low)) {
                _long |= (((long)(_low - 'a' + 10)) << _bit_rot);
            } else {
                if (' ' == _low) continue;
                return 0;
            }
            _bit_rot+=_bit_size;
        }
        return _long;
    }
    
    /**
     * Goes through __String.tochars and tofloat(char[]), so the digits are read as raw float bits.
     */
    public static float tofloat(final CharSequence _hexas) {
        return tofloat(__String.tochars(_hexas));
    }
    
    public static double todouble(final CharSequence _hexas) {
        return todouble(__String.tochars(_hexas));
    }






    
    /***********
     * @summary: 
     *      replaces bytes that cannot be shown in a hexa report (NUL, TAB, LF, CR, DEL) with _convert_byte
     * @param _value byte to check
     * @param _convert_byte byte returned in place of an unprintable one
     * @return _value, or _convert_byte if _value cannot be shown
     */
    public static byte convert_able_string_byte(final byte _value, final byte _convert_byte) {
        // The comparison is made after a cast to char: a negative byte widens to a char of 0xFF80
        // or above, so it never matches these codes and is returned unchanged, as are other
        // control bytes such as 1 to 8. The report builders use the result for their text column.
        if ((0 == _value) 
        || ((int)(char)_value == 13)
        || ((int)(char)_value == 127)
        || ((int)(char)_value == 9)
        || ((int)(char)_value == 10)) return _convert_byte;
        else return _value;
    }
}
