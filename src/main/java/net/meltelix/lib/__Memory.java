package net.meltelix.lib;

/** 数组处理
 * 
 * @class __Memory
 */
public class __Memory {
    
    // @static
    public static interface __SearchDelegate {
        // @param _now_index: 当前检索下标
        public boolean check_keyword(byte[] os, int _now_index);
        /**
         * The char[] search and search_r overloads that take a delegate call this method. An
         * implementation used with char[] libraries must answer here, and returning true stops the
         * scan at _now_index.
         */
        public boolean check_keyword(char[] cs, int _now_index);
        /**
         * The CharSequence search and search_r overloads that take a delegate call this method.
         * The full sequence is passed, so the delegate may look at neighbours of _now_index.
         */
        public boolean check_keyword(CharSequence cs, int _now_index);
    }; // end of interface
    
    // @static
    public static interface __SplitDelegate {
        // @param _piece_index: 当前碎片下标
        public boolean pickup(int _piece_index, char[] _value, int _start, int _end, int _count);
    }; // end of interface
    
    // @static
    public static boolean compare(final byte[] _compare_1, final byte[] _compare_2) {
        // Null on either side gives false, including when both are null.
        if (_compare_1 == null)
            return false;
        if (_compare_2 == null)
            return false;
        if (_compare_1.length != _compare_2.length)
            return false;
        // The lengths are checked before calling diff, so a -1 from diff here can only mean every
        // element is equal. Two empty arrays compare as true, because diff returns -1 for an empty
        // keyword.
        return (diff(_compare_1, _compare_2) < 0) ? true : false;
    } // end of compare(final byte[] _compare_1, final byte[] _compare_2)
    
    // @static
    public static boolean compare(final char[] _compare_1, final char[] _compare_2) {
        if (_compare_1 == null)
            return false;
        if (_compare_2 == null)
            return false;
        if (_compare_1.length != _compare_2.length)
            return false;
        // This holds the same rule as the byte[] overload: equal lengths plus a -1 from diff means
        // equal content, and two empty arrays give true.
        return (diff(_compare_1, _compare_2) < 0) ? true : false;
    } // end of compare(final char[] _compare_1, final char[] _compare_2)
    
    // @static
    public static boolean compare(final CharSequence _compare_1, final CharSequence _compare_2) {
        if (_compare_1 == null)
            return false;
        if (_compare_2 == null)
            return false;
        if (_compare_1.length() != _compare_2.length())
            return false;
        // The comparison is char by char through charAt, so two CharSequence types with the same
        // content compare equal.
        return (diff(_compare_1, _compare_2) < 0) ? true : false;
    } // end of compare(final CharSequence _compare_1, final CharSequence _compare_2)
    
    // @static
    // @desc CharSequence Vs char[]
    public static boolean compare(final CharSequence _compare_1, final char[] _compare_2) {
        if (_compare_1 == null)
            return false;
        if (_compare_2 == null)
            return false;
        if (_compare_1.length() != _compare_2.length)
            return false;
        // The lengths must match first. Only then does a -1 from diff mean the sequence and the
        // array hold the same chars.
        return (diff(_compare_1, _compare_2) < 0) ? true : false;
    } // end of compare(final CharSequence _compare_1, final char[] _compare_2)
    
    // @static
    // @desc char[] Vs CharSequence
    public static boolean compare(final char[] _compare_1, final CharSequence _compare_2) {
        if (_compare_1 == null)
            return false;
        if (_compare_2 == null)
            return false;
        if (_compare_1.length != _compare_2.length())
            return false;
        // This mirrors the CharSequence-vs-char[] overload with the arguments swapped.
        return (diff(_compare_1, _compare_2) < 0) ? true : false;
    } // end of compare(final char[] _compare_1, final CharSequence _compare_2)
    
    // @static
    public static byte[] copy(final byte[] _value) {
        if (_value == null)
            return null;
        // An empty input gives null here, because the three-argument overload treats a size of 0
        // as nothing to copy.
        return copy(_value, 0, _value.length);
    } // end of copy(final byte[] _value)
    
    // @static
    // @desc 复制部分内容
    public static byte[] copy(final byte[] _value, final int _offset) {
        if (_value == null)
            return null;
        // The count is everything after _offset. An offset at or past the end yields null.
        return copy(_value, _offset, _value.length - _offset);
    } // end of copy(final byte[] _value, final int _offset)
    
    // @static
    // @desc 复制部分内容
    public static byte[] copy(final byte[] _value, final int _offset, final int _count) {
        if (_value == null)
            return null;
        // The size is the smaller of _count and what remains after _offset. For example, length
        // 10, offset 7 and count 5 copies 3. A size of 0 or less returns null, not an empty array,
        // so copying an empty array also yields null.
        final int _size = Math.min(_count, _value.length - _offset);
        if (_size <= 0)
            return null;
        final byte[] _result = new byte[_size];
        System.arraycopy(_value, _offset, _result, 0, _size);
        return _result;
    } // end of copy(final byte[] _value, final int _offset, final int _count)
    
    // @static
    public static void copy(final byte[] _dest, final byte[] _src) {
        if (_dest == null)
            return;
        if (_src == null)
            return;
        // The full dest length is passed as the count, and the callee clamps it to the room after
        // the offset.
        copy(_dest, 0, _dest.length, _src, 0, _src.length);
    } // end of copy(final byte[] _dest, final byte[] _src)
    
    // @static
    public static void copy(final byte[] _dest, final int _dest_offset, final byte[] _src) {
        if (_dest == null)
            return;
        if (_src == null)
            return;
        copy(_dest, _dest_offset, _dest.length, _src, 0, _src.length);
    } // end of copy(final byte[] _dest, final int _dest_offset, final byte[] _src)
    
    // @static
    public static void copy(final byte[] _dest, final int _dest_offset, final byte[] _src, final int _src_offset, final int _src_count) {
        if (_dest == null)
            return;
        // A null _src is left to the six-argument overload, which returns without copying.
        copy(_dest, _dest_offset, _dest.length, _src, _src_offset, _src_count);
    } // end of copy(final byte[] _dest, final int _dest_offset, final byte[] _src, final int _src_offset, final int _src_count)
    
    // @static
    public static void copy(final byte[] _dest, final int _dest_offset, final int _dest_count, final byte[] _src) {
        if (_dest == null)
            return;
        if (_src == null)
            return;
        copy(_dest, _dest_offset, _dest_count, _src, 0, _src.length);
    } // end of copy(final byte[] _dest, final int _dest_offset, final int _dest_count, final byte[] _src)
    
    // @static
    public static void copy(final byte[] _dest, final int _dest_offset, final int _dest_count, final byte[] _src, final int _src_offset, final int _src_count) {
        if (_dest == null)
            return;
        if (_src == null)
            return;
        // The copy length is the smallest of the room in dest and the data in src, and anything
        // more is dropped silently. For example, dest of length 5 at offset 3 has room for 2, so a
        // src count of 4 copies 2.
        final int _dest_remaind = _dest.length - _dest_offset;
        final int _dest_size = Math.min(_dest_count, _dest_remaind);
        // No room in dest, or an offset past its end, returns without writing anything.
        if (_dest_size <= 0)
            return;
        final int _src_remaind = _src.length - _src_offset;
        final int _src_size = Math.min(_src_count, _src_remaind);
        // No data left in src after _src_offset also returns without writing.
        if (_src_size <= 0)
            return;
        final int _size = Math.min(_dest_size, _src_size);
        System.arraycopy(_src, _src_offset, _dest, _dest_offset, _size);
    } // end of copy(final byte[] _dest, final int _dest_offset, final int _dest_count, final byte[] _src, final int _src_offset, final int _src_count)
    
    // @static
    // @desc 复制部分内容
    public static byte[] copy_se(final byte[] _value, final int _start, final int _end) {
        if (_value == null)
            return null;
        // _end is inclusive. For example, start 2 and end 5 copies 4 elements, or fewer if the
        // array ends first: a length of 4 gives min(4, 2) = 2. A size of 0 or less returns null.
        final int _size = Math.min(_end - _start + 1, _value.length - _start);
        if (_size <= 0)
            return null;
        final byte[] _result = new byte[_size];
        System.arraycopy(_value, _start, _result, 0, _size);
        return _result;
    } // end of copy_se(final byte[] _value, final int _start, final int _end)
    
    // @static
    public static void copy_se(final byte[] _dest, final int _dest_start, final byte[] _src, final int _src_start, final int _src_end) {
        if (_dest == null)
            return;
        // dest's end defaults to its last index. A null _src is handled by the six-argument
        // overload.
        copy_se(_dest, _dest_start, _dest.length - 1, _src, _src_start, _src_end);
    } // end of copy_se(final byte[] _dest, final int _dest_start, final byte[] _src, final int _src_start, final int _src_end)
    
    // @static
    public static void copy_se(final byte[] _dest, final int _dest_start, final int _dest_end, final byte[] _src) {
        if (_src == null)
            return;
        // src's end defaults to its last index. A null _dest is handled by the six-argument
        // overload.
        copy_se(_dest, _dest_start, _dest_end, _src, 0, _src.length - 1);
    } // end of copy_se(final byte[] _dest, final int _dest_start, final int _dest_end, final byte[] _src)
    
    // @static
    public static void copy_se(final byte[] _dest, final int _dest_start, final int _dest_end, final byte[] _src, final int _src_start, final int _src_end) {
        if (_dest == null)
            return;
        if (_src == null)
            return;
        // Both ranges are inclusive. Each is clamped to the array's end, and the smaller clamped
        // length is copied.
        final int _dest_remaind = _dest.length - _dest_start;
        final int _dest_size = Math.min(_dest_end - _dest_start + 1, _dest_remaind);
        if (_dest_size <= 0)
            return;
        final int _src_remaind = _src.length - _src_start;
        final int _src_size = Math.min(_src_end - _src_start + 1, _src_remaind);
        if (_src_size <= 0)
            return;
        final int _size = Math.min(_dest_size, _src_size);
        // Only _size elements are written, so the rest of the dest range keeps its old content.
        System.arraycopy(_src, _src_start, _dest, _dest_start, _size);
    } // end of copy_se(final byte[] _dest, final int _dest_start, final int _dest_end, final byte[] _src, final int _src_start, final int _src_end)
    
    // @static
    public static char[] copy(final char[] _value) {
        if (_value == null)
            return null;
        return copy(_value, 0, _value.length);
    } // end of copy(final char[] _value)
    
    // @static
    // @desc 复制部分内容
    public static char[] copy(final char[] _value, final int _offset) {
        if (_value == null)
            return null;
        return copy(_value, _offset, _value.length - _offset);
    } // end of copy(final char[] _value, final int _offset)
    
    // @static
    // @desc 复制部分内容
    public static char[] copy(final char[] _value, final int _offset, final int _count) {
        if (_value == null)
            return null;
        // The size rule is the same as for byte[]: min(_count, length - _offset), with null
        // instead of an empty array when nothing is left.
        final int _size = Math.min(_count, _value.length - _offset);
        if (_size <= 0)
            return null;
        final char[] _result = new char[_size];
        System.arraycopy(_value, _offset, _result, 0, _size);
        return _result;
    } // end of copy(final char[] _value, final int _offset, final int _count)
    
    // @static
    public static void copy(final char[] _dest, final char[] _src) {
        if (_dest == null)
            return;
        if (_src == null)
            return;
        copy(_dest, 0, _dest.length, _src, 0, _src.length);
    } // end of copy(final char[] _dest, final char[] _src)
    
    // @static
    public static void copy(final char[] _dest, final int _dest_offset, final char[] _src) {
        if (_dest == null)
            return;
        if (_src == null)
            return;
        copy(_dest, _dest_offset, _dest.length, _src, 0, _src.length);
    } // end of copy(final char[] _dest, final int _dest_offset, final char[] _src)
    
    // @static
    public static void copy(final char[] _dest, final int _dest_offset, final char[] _src, final int _src_offset, final int _src_count) {
        if (_dest == null)
            return;
        copy(_dest, _dest_offset, _dest.length, _src, _src_offset, _src_count);
    } // end of copy(final char[] _dest, final int _dest_offset, final char[] _src, final int _src_offset, final int _src_count)
    
    // @static
    public static void copy(final char[] _dest, final int _dest_offset, final int _dest_count, final char[] _src) {
        if (_dest == null)
            return;
        if (_src == null)
            return;
        copy(_dest, _dest_offset, _dest_count, _src, 0, _src.length);
    } // end of copy(final char[] _dest, final int _dest_offset, final int _dest_count, final char[] _src)
    
    // @static
    public static void copy(final char[] _dest, final int _dest_offset, final int _dest_count, final char[] _src, final int _src_offset, final int _src_count) {
        if (_dest == null)
            return;
        if (_src == null)
            return;
        // The copy length is the smallest of dest room and src data. Nothing is written if either
        // is 0 or less.
        final int _dest_remaind = _dest.length - _dest_offset;
        final int _dest_size = Math.min(_dest_count, _dest_remaind);
        if (_dest_size <= 0)
            return;
        final int _src_remaind = _src.length - _src_offset;
        final int _src_size = Math.min(_src_count, _src_remaind);
        if (_src_size <= 0)
            return;
        final int _size = Math.min(_dest_size, _src_size);
        System.arraycopy(_src, _src_offset, _dest, _dest_offset, _size);
    } // end of copy(final char[] _dest, final int _dest_offset, final int _dest_count, final char[] _src, final int _src_offset, final int _src_count)
    
    // @static
    // @desc 复制部分内容
    public static char[] copy_se(final char[] _value, final int _start, final int _end) {
        if (_value == null)
            return null;
        // _end is inclusive. The size is end - start + 1, clamped to the array's end.
        final int _size = Math.min(_end - _start + 1, _value.length - _start);
        if (_size <= 0)
            return null;
        final char[] _result = new char[_size];
        System.arraycopy(_value, _start, _result, 0, _size);
        return _result;
    } // end of copy_se(final char[] _value, final int _start, final int _end)
    
    // @static
    public static void copy_se(final char[] _dest, final int _dest_start, final char[] _src, final int _src_start, final int _src_end) {
        if (_dest == null)
            return;
        copy_se(_dest, _dest_start, _dest.length - 1, _src, _src_start, _src_end);
    } // end of copy_se(final char[] _dest, final int _dest_start, final char[] _src, final int _src_start, final int _src_end)
    
    // @static
    public static void copy_se(final char[] _dest, final int _dest_start, final int _dest_end, final char[] _src) {
        if (_src == null)
            return;
        copy_se(_dest, _dest_start, _dest_end, _src, 0, _src.length - 1);
    } // end of copy_se(final char[] _dest, final int _dest_start, final int _dest_end, final char[] _src)
    
    // @static
    public static void copy_se(final char[] _dest, final int _dest_start, final int _dest_end, final char[] _src, final int _src_start, final int _src_end) {
        if (_dest == null)
            return;
        if (_src == null)
            return;
        // Both inclusive ranges are clamped to their arrays, and the shorter length is copied.
        final int _dest_remaind = _dest.length - _dest_start;
        final int _dest_size = Math.min(_dest_end - _dest_start + 1, _dest_remaind);
        if (_dest_size <= 0)
            return;
        final int _src_remaind = _src.length - _src_start;
        final int _src_size = Math.min(_src_end - _src_start + 1, _src_remaind);
        if (_src_size <= 0)
            return;
        final int _size = Math.min(_dest_size, _src_size);
        System.arraycopy(_src, _src_start, _dest, _dest_start, _size);
    } // end of copy_se(final char[] _dest, final int _dest_start, final int _dest_end, final char[] _src, final int _src_start, final int _src_end)
    
    // @static
    public static byte[] copy_left(byte[] _dest, byte[] _src) {
        if (_dest == null)
            return _dest;
        if (_src == null)
            return _dest;
        // This copies from the front of both arrays, up to the shorter length. dest is changed in
        // place and is also the return value.
        System.arraycopy(_src, 0, _dest, 0, Math.min(_src.length, _dest.length));
        return _dest;
    } // end of copy_left(byte[] _dest, byte[] _src)
    
    // @static
    public static byte[] copy_right(byte[] _dest, byte[] _src) {
        // A null on either side returns dest unchanged, which may itself be null.
        if (_dest == null)
            return _dest;
        if (_src == null)
            return _dest;
        // If src is no longer than dest, src is right-aligned and the front of dest is left
        // untouched. Otherwise only the last dest.length elements of src are kept. With dest of
        // length 4, src {1,2} lands at indices 2 and 3, and src {1,2,3,4,5,6} gives {3,4,5,6}.
        if (_src.length <= _dest.length)
            System.arraycopy(_src, 0, _dest, _dest.length - _src.length, _src.length);
        else
            System.arraycopy(_src, _src.length - _dest.length, _dest, 0, _dest.length);
        return _dest;
    } // end of copy_right(byte[] _dest, byte[] _src)
    
    // @static
    public static byte[] copy_left_new(byte[] _dest, byte[] _src) {
        if (_dest == null)
            return _dest;
        if (_src == null)
            return _dest;
        // dest is cloned before copying, so the caller's array is not changed. With a null src,
        // however, the original dest itself is returned, not a copy.
        byte[] _new_dest = new byte[_dest.length];
        System.arraycopy(_dest, 0, _new_dest, 0, _dest.length); // push copy
        return copy_left(_new_dest, _src);
    } // end of copy_left_new(byte[] _dest, byte[] _src)
    
    // @static
    public static byte[] copy_right_new(byte[] _dest, byte[] _src) {
        if (_dest == null)
            return _dest;
        if (_src == null)
            return _dest;
        // This clones dest first and then right-aligns src into the clone. The same null-src rule
        // as copy_left_new applies.
        byte[] _new_dest = new byte[_dest.length];
        System.arraycopy(_dest, 0, _new_dest, 0, _dest.length); // push copy
        return copy_right(_new_dest, _src);
    } // end of copy_right_new(byte[] _dest, byte[] _src)
    
    // @static
    public static char[] copy_left(char[] _dest, char[] _src) {
        if (_dest == null)
            return _dest;
        if (_src == null)
            return _dest;
        // Chars are copied from the front, up to the shorter length, in place.
        System.arraycopy(_src, 0, _dest, 0, Math.min(_src.length, _dest.length));
        return _dest;
    } // end of copy_left(char[] _dest, char[] _src)
    
    // @static
    public static char[] copy_right(char[] _dest, char[] _src) {
        if (_dest == null)
            return _dest;
        if (_src == null)
            return _dest;
        // The alignment rule is the same as in the byte[] copy_right. A short src goes to the end
        // of dest, and a long src keeps only its last dest.length chars.
        if (_src.length <= _dest.length)
            System.arraycopy(_src, 0, _dest, _dest.length - _src.length, _src.length);
        else
            System.arraycopy(_src, _src.length - _dest.length, _dest, 0, _dest.length);
        return _dest;
    } // end of copy_right(char[] _dest, char[] _src)
    
    // @static
    public static char[] copy_left_new(char[] _dest, char[] _src) {
        if (_dest == null)
            return _dest;
        if (_src == null)
            return _dest;
        // The clone keeps the caller's dest unchanged whenever src is not null.
        char[] _new_dest = new char[_dest.length];
        System.arraycopy(_dest, 0, _new_dest, 0, _dest.length); // push copy
        return copy_left(_new_dest, _src);
    } // end of copy_left_new(char[] _dest, char[] _src)
    
    // @static
    public static char[] copy_right_new(char[] _dest, char[] _src) {
        if (_dest == null)
            return _dest;
        if (_src == null)
            return _dest;
        char[] _new_dest = new char[_dest.length];
        System.arraycopy(_dest, 0, _new_dest, 0, _dest.length); // push copy
        return copy_right(_new_dest, _src);
    } // end of copy_right_new(char[] _dest, char[] _src)
    
    // @static
    // @desc 转为OS方式复制全部内容
    public static char[] copy_b2c(final byte[] _bytes) {
        // Any exception, a null array included, is printed and turns into a null result instead of
        // propagating.
        try {
            return copy_b2c(_bytes, 0, _bytes.length);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
        return null;
    } // end of copy_b2c(final byte[] _bytes)
    
    // @static
    public static char[] copy_b2c(final byte[] _bytes, final int _bytes_offset) {
        try {
            // A null array fails on .length inside the try and is reported as null.
            return copy_b2c(_bytes, _bytes_offset, _bytes.length - _bytes_offset);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
        return null;
    } // end of copy_b2c(final byte[] _bytes, final int _bytes_offset)
    
    // @static
    // @desc 复制部分内容
    @SuppressWarnings("deprecation")
    public static char[] copy_b2c(final byte[] _bytes, final int _bytes_offset, final int _bytes_count) {
        try {
            // The count is clamped to the bytes after _bytes_offset. A negative count throws
            // inside the try and yields null.
            final int _count = Math.min(_bytes_count, _bytes.length - _bytes_offset);
            final char[] _chars = new char[_count];
            for (int i = _bytes_offset, _to = _count + _bytes_offset, _chars_i = 0; i < _to; i++, _chars_i++) {
                _chars[_chars_i] = (char) (_bytes[i] & 0xFF);
            } // end for
            return _chars;
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
        return null;
    } // end of copy_b2c(final byte[] _bytes, final int _bytes_offset, final int _bytes_count)
    
    // @static
    // @desc 转为OS方式复制全部内容
    public static void copy_b2c(final byte[] _bytes, final char[] _chars) {
        try {
            // The count is the shorter of the two arrays. Chars beyond the byte data are left as
            // they were.
            copy_b2c(_bytes, 0, _bytes.length, _chars, 0, _chars.length);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end copy_b2c(final byte[] _bytes, final char[] _chars)
    
    // @static
    public static void copy_b2c(final byte[] _bytes, final int _bytes_offset, final char[] _chars) {
        try {
            // The full byte length is passed as the count, and the callee clamps it to length -
            // offset.
            copy_b2c(_bytes, _bytes_offset, _bytes.length, _chars, 0, _chars.length);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end copy_b2c(final byte[] _bytes, final int _bytes_offset, final char[] _chars)
    
    // @static
    public static void copy_b2c(final byte[] _bytes, final int _bytes_offset, final char[] _chars, final int _chars_offset, final int _chars_count) {
        try {
            // The byte count is the whole array length, which the six-argument overload clamps to
            // what follows _bytes_offset.
            copy_b2c(_bytes, _bytes_offset, _bytes.length, _chars, _chars_offset, _chars_count);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end copy_b2c(final byte[] _bytes, final int _bytes_offset, final char[] _chars, final int _chars_offset, final int _chars_count)
    
    // @static
    public static void copy_b2c(final byte[] _bytes, final int _bytes_offset, final int _bytes_count, final char[] _chars) {
        try {
            copy_b2c(_bytes, _bytes_offset, _bytes_count, _chars, 0, _chars.length);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end copy_b2c(final byte[] _bytes, final int _bytes_offset, final int _bytes_count, final char[] _chars)
    
    // @static
    // @desc 复制部分内容
    @SuppressWarnings("deprecation")
    public static void copy_b2c(final byte[] _bytes, final int _bytes_offset, final int _bytes_count, final char[] _chars, final int _chars_offset, final int _chars_count) {
        try {
            // Conversion stops at the shorter of the byte range and the char range, and chars
            // outside that stay unchanged. Exceptions are printed, and the chars written before
            // the failure remain.
            final int _count = Math.min(Math.min(_bytes_count, _bytes.length - _bytes_offset), Math.min(_chars_count, _chars.length - _chars_offset));
            for (int k = 0; k < _count; k++) {
                _chars[k + _chars_offset] = (char) (_bytes[k + _bytes_offset] & 0xFF);
            } // end for
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end of copy_b2c(final byte[] _bytes, final int _bytes_offset, final int _bytes_count, final char[] _chars, final int _chars_offset, final int _chars_count)
    
    // @static
    public static char[] copy_b2c_se(final byte[] _bytes, final int _start, final int _end) {
        try {
            // _end is inclusive, so start 1 and end 3 converts 3 bytes. A range past the array end
            // is cut at the array end.
            final int _count = Math.min(_end - _start + 1, _bytes.length - _start);
            final char[] _chars = new char[_count];
            for (int i = _start, _to = _count + _start, _chars_i = 0; i < _to; i++, _chars_i++) {
                _chars[_chars_i] = (char) (_bytes[i] & 0xFF);
            } // end for
            return _chars;
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    } // end of copy_b2c_se(final byte[] _bytes, final int _start, final int _end)
    
    // @static
    public static void copy_b2c_se(final byte[] _bytes, final int _bytes_start, final char[] _chars, final int _chars_start, final int _chars_end) {
        try {
            // The byte end defaults to the last index.
            copy_b2c_se(_bytes, _bytes_start, _bytes.length - 1, _chars, _chars_start, _chars_end);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end of copy_b2c_se(final byte[] _bytes, final int _bytes_start, final char[] _chars, final int _chars_start, final int _chars_end)
    
    // @static
    public static void copy_b2c_se(final byte[] _bytes, final int _bytes_start, final int _bytes_end, final char[] _chars) {
        try {
            // The char end defaults to the last index of _chars.
            copy_b2c_se(_bytes, _bytes_start, _bytes_end, _chars, 0, _chars.length - 1);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end of copy_b2c_se(final byte[] _bytes, final int _bytes_start, final int _bytes_end, final char[] _chars)
    
    // @static
    @SuppressWarnings("deprecation")
    public static void copy_b2c_se(final byte[] _bytes, final int _bytes_start, final int _bytes_end, final char[] _chars, final int _chars_start, final int _chars_end) {
        try {
            // Both inclusive ranges are clamped to their arrays, and the shorter one sets how many
            // chars are written.
            final int _count = Math.min(Math.min(_bytes_end - _bytes_start + 1, _bytes.length - _bytes_start), Math.min(_chars_end - _chars_start + 1,
                    _chars.length - _chars_start));
            for (int k = 0; k < _count; k++) {
                _chars[k + _chars_start] = (char) (_bytes[k + _bytes_start] & 0xFF);
            } // end for
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end of copy_b2c_se(final byte[] _bytes, final int _bytes_start, final int _bytes_end, final char[] _chars, final int _chars_start, final int _chars_end)
    
    // @static
    // @desc 转为OS方式复制全部内容
    public static byte[] copy_c2b(final char[] _chars) {
        // A null array or any other exception is printed and returns null.
        try {
            return copy_c2b(_chars, 0, _chars.length);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
        return null;
    } // end of copy_c2b(final char[] _chars)
    
    // @static
    public static byte[] copy_c2b(final char[] _chars, final int _chars_offset) {
        try {
            return copy_c2b(_chars, _chars_offset, _chars.length - _chars_offset);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
        return null;
    } // end of copy_c2b(final char[] _chars, final int _chars_offset)
    
    // @static
    // @desc 复制部分内容
    @SuppressWarnings("deprecation")
    public static byte[] copy_c2b(final char[] _chars, final int _chars_offset, final int _chars_count) {
        try {
            // The count is clamped to the chars after _chars_offset.
            final int _count = Math.min(_chars_count, _chars.length - _chars_offset);
            final byte[] _bytes = new byte[_count];
            for (int i = _chars_offset, _to = _count + _chars_offset, _bytes_i = 0; i < _to; i++, _bytes_i++) {
                _bytes[_bytes_i] = (byte) (_chars[i] & 0xFF);
            } // end for
            return _bytes;
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
        return null;
    } // end of copy_c2b(final char[] _chars, final int _chars_offset, final int _chars_count)
    
    // @static
    // @desc 转为OS方式复制全部内容
    public static void copy_c2b(final byte[] _bytes, final char[] _chars) {
        // The bytes array is the first argument even in this direction, where _bytes is written
        // and _chars is read.
        try {
            copy_c2b(_bytes, 0, _bytes.length, _chars, 0, _chars.length);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end copy_c2b(final byte[] _bytes, final char[] _chars)
    
    // @static
    public static void copy_c2b(final byte[] _bytes, final int _bytes_offset, final char[] _chars) {
        try {
            copy_c2b(_bytes, _bytes_offset, _bytes.length, _chars, 0, _chars.length);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end copy_c2b(final byte[] _bytes, final int _bytes_offset, final char[] _chars)
    
    // @static
    public static void copy_c2b(final byte[] _bytes, final int _bytes_offset, final char[] _chars, final int _chars_offset, final int _chars_count) {
        try {
            copy_c2b(_bytes, _bytes_offset, _bytes.length, _chars, _chars_offset, _chars_count);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end copy_c2b(final byte[] _bytes, final int _bytes_offset, final char[] _chars, final int _chars_offset, final int _chars_count)
    
    // @static
    public static void copy_c2b(final byte[] _bytes, final int _bytes_offset, final int _bytes_count, final char[] _chars) {
        try {
            copy_c2b(_bytes, _bytes_offset, _bytes_count, _chars, 0, _chars.length);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end copy_c2b(final byte[] _bytes, final int _bytes_offset, final int _bytes_count, final char[] _chars)
    
    // @static
    // @desc 复制部分内容
    @SuppressWarnings("deprecation")
    public static void copy_c2b(final byte[] _bytes, final int _bytes_offset, final int _bytes_count, final char[] _chars, final int _chars_offset, final int _chars_count) {
        try {
            // The count is the shortest of the byte and char ranges. Bytes outside it keep their
            // old values.
            final int _count = Math.min(Math.min(_bytes_count, _bytes.length - _bytes_offset), Math.min(_chars_count, _chars.length - _chars_offset));
            for (int k = 0; k < _count; k++) {
                // The high byte of each char is discarded.
                _bytes[k + _bytes_offset] = (byte) (_chars[k + _chars_offset] & 0xFF);
            } // end for
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end of copy_c2b(final byte[] _bytes, final int _bytes_offset, final int _bytes_count, final char[] _chars, final int _chars_offset, final int _chars_count)
    
    // @static
    // @desc 复制部分内容
    @SuppressWarnings("deprecation")
    public static byte[] copy_c2b_se(final char[] _chars, final int _start, final int _end) {
        try {
            // _end is inclusive, so start 0 and end 2 converts three chars.
            final int _count = Math.min(_end - _start + 1, _chars.length - _start);
            final byte[] _bytes = new byte[_count];
            for (int i = _start, _to = _count + _start, _bytes_i = 0; i < _to; i++, _bytes_i++) {
                _bytes[_bytes_i] = (byte) (_chars[i] & 0xFF);
            } // end for
            return _bytes;
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    } // end of copy_c2b_se(final char[] _chars, final int _start, final int _end)
    
    // @static
    public static void copy_c2b_se(final byte[] _bytes, final int _bytes_start, final char[] _chars, final int _chars_start, final int _chars_end) {
        try {
            copy_c2b_se(_bytes, _bytes_start, _bytes.length - 1, _chars, _chars_start, _chars_end);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end of copy_c2b_se(final byte[] _bytes, final int _bytes_start, final char[] _chars, final int _chars_start, final int _chars_end)
    
    // @static
    public static void copy_c2b_se(final byte[] _bytes, final int _bytes_start, final int _bytes_end, final char[] _chars) {
        try {
            copy_c2b_se(_bytes, _bytes_start, _bytes_end, _chars, 0, _chars.length - 1);
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end of copy_c2b_se(final byte[] _bytes, final int _bytes_start, final int _bytes_end, final char[] _chars)
    
    // @static
    @SuppressWarnings("deprecation")
    public static void copy_c2b_se(final byte[] _bytes, final int _bytes_start, final int _bytes_end, final char[] _chars, final int _chars_start, final int _chars_end) {
        try {
            // Both inclusive ranges are clamped, and the shorter decides how many bytes are
            // overwritten.
            final int _count = Math.min(Math.min(_bytes_end - _bytes_start + 1, _bytes.length - _bytes_start), Math.min(_chars_end - _chars_start + 1,
                    _chars.length - _chars_start));
            for (int k = 0; k < _count; k++) {
                _bytes[k + _bytes_start] = (byte) (_chars[k + _chars_start] & 0xFF);
            } // end for
        } // end try
        catch (Exception _e) {
            _e.printStackTrace();
        } // end catch
    } // end of copy_c2b_se(final byte[] _bytes, final int _bytes_start, final int _bytes_end, final char[] _chars, final int _chars_start, final int _chars_end)
    
    // @static
    // @desc 复制有效部分内容
    public static byte[] cut(final byte[] _value, final int _offset) {
        if (_value == null)
            return null;
        // The count is everything after _offset. An offset of 0 therefore returns the input array
        // itself.
        return cut(_value, _offset, _value.length - _offset);
    } // end of cut(final byte[] _value, final int _offset)
    
    // @static
    // @desc 复制有效部分内容
    public static byte[] cut(final byte[] _value, final int _offset, final int _count) {
        if (_value == null)
            return null;
        // The input array itself, not a copy, is returned when the request starts at or before 0
        // and covers exactly the array length. Callers that modify the result may be modifying
        // their input.
        if (_offset <= 0 && _value.length == _count)
            return _value;
        return copy(_value, _offset, _count);
    } // end of cut(final byte[] _value, final int _offset, final int _count)
    
    // @static
    // @desc 复制有效部分内容
    public static byte[] cut_se(final byte[] _value, final int _start, final int _end) {
        if (_value == null)
            return null;
        // The same-array shortcut applies when the inclusive end is the last index and start is at
        // or before 0. Otherwise copy_se makes a new array, or returns null if it would be empty.
        if (_start <= 0 && _value.length == (_end + 1))
            return _value;
        return copy_se(_value, _start, _end);
    } // end of cut_se(final byte[] _value, final int _start, final int _end)
    
    // @static
    // @desc 复制有效部分内容
    public static char[] cut(final char[] _value, final int _offset) {
        if (_value == null)
            return null;
        return cut(_value, _offset, _value.length - _offset);
    } // end of cut(final char[] _value, final int _offset)
    
    // @static
    // @desc 复制有效部分内容
    public static char[] cut(final char[] _value, final int _offset, final int _count) {
        if (_value == null)
            return null;
        // When the whole array is requested from the start, the same array is returned, not a
        // copy.
        if (_offset <= 0 && _value.length == _count)
            return _value;
        return copy(_value, _offset, _count);
    } // end of cut(final char[] _value, final int _offset, final int _count)
    
    // @static
    // @desc 复制有效部分内容
    public static char[] cut_se(final char[] _value, final int _start, final int _end) {
        if (_value == null)
            return null;
        // The same reference is returned when start <= 0 and end + 1 equals the length.
        if (_start <= 0 && _value.length == (_end + 1))
            return _value;
        return copy_se(_value, _start, _end);
    } // end of cut_se(final char[] _value, final int _start, final int _end)
    
    // @static
    // @desc 指前缀
    public static int diff(byte[] _library, byte[] _keyword) {
        return diff(_library, 0, _keyword);
    } // end of diff(byte[] _library, byte[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(byte[] _library, int _offset, byte[] _keyword) {
        if (_library == null)
            return -1;
        return diff(_library, _offset, _library.length - _offset, _keyword);
    } // end of diff(byte[] _library, int _offset, byte[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(byte[] _library, int _offset, int _count, byte[] _keyword) {
        // -1 is also returned for a null library or keyword, a negative offset, an empty keyword,
        // or a keyword longer than the end index _to. A -1 on its own does not prove a match, so
        // callers that care must check those inputs first.
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (1 > k_len)
            return -1;
        if (_to < k_len)
            return -1;
        // _match_count already includes the element being compared. A mismatch at the very first
        // element therefore returns 1, never 0, and any non-negative result means the two differ.
        int _match_count = 0;
        while (_offset < _to) {
            final byte _src_value = _library[_offset++];
            final byte _dest_value = _keyword[_match_count++];
            // This returns the 1-based position of the mismatch. For example, library "xy" against
            // keyword "xz" returns 2.
            if (_src_value != _dest_value)
                return _match_count;
            if (_match_count >= k_len)
                break;
        } // end while
        // Here -1 means the whole keyword matched and ended exactly at the range end. Range "ab"
        // with keyword "ab" gives -1. Range "abc" with keyword "ab" gives 2, the number matched.
        // Range "abc" with keyword "abd" gives 3, the 1-based position of the first mismatch.
        if (_offset == _to && _match_count == k_len) // 左侧完全包含
            return -1;
        return _match_count;
    } // end of diff(byte[] _library, int _offset, int _count, byte[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff_se(byte[] _library, int _start, int _end, byte[] _keyword) {
        // _end is inclusive: start 2 and end 4 become a count of 3.
        return diff(_library, _start, _end - _start + 1, _keyword);
    } // end of diff_se(byte[] _library, int _start, int _end, byte[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(char[] _library, char[] _keyword) {
        return diff(_library, 0, _keyword);
    } // end of diff(char[] _library, char[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(char[] _library, int _offset, char[] _keyword) {
        if (_library == null)
            return -1;
        return diff(_library, _offset, _library.length - _offset, _keyword);
    } // end of diff(char[] _library, int _offset, char[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(char[] _library, int _offset, int _count, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        // The range end is clamped to the array length, so an oversized count only narrows to the
        // array.
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (1 > k_len)
            return -1;
        if (_to < k_len)
            return -1;
        int _match_count = 0;
        while (_offset < _to) {
            final char _src_value = _library[_offset++];
            final char _dest_value = _keyword[_match_count++];
            if (_src_value != _dest_value)
                return _match_count;
            if (_match_count >= k_len)
                break;
        } // end while
        // -1 means the keyword filled the range exactly. A positive value is the 1-based mismatch
        // position or the number matched.
        if (_offset == _to && _match_count == k_len) // 左侧完全包含
            return -1;
        return _match_count;
    } // end of diff(char[] _library, int _offset, int _count, char[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff_se(char[] _library, int _start, int _end, char[] _keyword) {
        return diff(_library, _start, _end - _start + 1, _keyword);
    } // end of diff_se(char[] _library, int _start, int _end, char[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(char[] _library, CharSequence _keyword) {
        return diff(_library, 0, _keyword);
    } // end of diff(char[] _library, CharSequence _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(char[] _library, int _offset, CharSequence _keyword) {
        if (_library == null)
            return -1;
        return diff(_library, _offset, _library.length - _offset, _keyword);
    } // end of diff(char[] _library, int _offset, CharSequence _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(char[] _library, int _offset, int _count, CharSequence _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length();
        if (1 > k_len)
            return -1;
        if (_to < k_len)
            return -1;
        int _match_count = 0;
        while (_offset < _to) {
            final char _src_value = _library[_offset++];
            final char _dest_value = _keyword.charAt(_match_count++);
            if (_src_value != _dest_value)
                return _match_count;
            if (_match_count >= k_len)
                break;
        } // end while
        // The result is -1 only when the keyword ends exactly at the range end. Otherwise it is
        // the matched count or the 1-based mismatch position.
        if (_offset == _to && _match_count == k_len) // 左侧完全包含
            return -1;
        return _match_count;
    } // end of diff(char[] _library, int _offset, int _count, CharSequence _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff_se(char[] _library, int _start, int _end, CharSequence _keyword) {
        return diff(_library, _start, _end - _start + 1, _keyword);
    } // end of diff_se(char[] _library, int _start, int _end, CharSequence _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(CharSequence _library, CharSequence _keyword) {
        return diff(_library, 0, _keyword);
    } // end of diff(CharSequence _library, CharSequence _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(CharSequence _library, int _offset, CharSequence _keyword) {
        if (_library == null)
            return -1;
        return diff(_library, _offset, _library.length() - _offset, _keyword);
    } // end of diff(CharSequence _library, int _offset, CharSequence _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(CharSequence _library, int _offset, int _count, CharSequence _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        final int k_len = _keyword.length();
        if (1 > k_len)
            return -1;
        if (_to < k_len)
            return -1;
        int _match_count = 0;
        while (_offset < _to) {
            final char _src_value = _library.charAt(_offset++);
            final char _dest_value = _keyword.charAt(_match_count++);
            if (_src_value != _dest_value)
                return _match_count;
            if (_match_count >= k_len)
                break;
        } // end while
        // The same rules apply to CharSequence: -1 for an exact fill of the range, and a positive
        // value for a mismatch position or a partial match.
        if (_offset == _to && _match_count == k_len) // 左侧完全包含
            return -1;
        return _match_count;
    } // end of diff(CharSequence _library, int _offset, int _count, CharSequence _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff_se(CharSequence _library, int _start, int _end, CharSequence _keyword) {
        return diff(_library, _start, _end - _start + 1, _keyword);
    } // end of diff_se(CharSequence _library, int _start, int _end, CharSequence _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(CharSequence _library, char[] _keyword) {
        return diff(_library, 0, _keyword);
    } // end of diff(CharSequence _library, char[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(CharSequence _library, int _offset, char[] _keyword) {
        if (_library == null)
            return -1;
        return diff(_library, _offset, _library.length() - _offset, _keyword);
    } // end of diff(CharSequence _library, int _offset, char[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff(CharSequence _library, int _offset, int _count, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        final int k_len = _keyword.length;
        if (1 > k_len)
            return -1;
        if (_to < k_len)
            return -1;
        int _match_count = 0;
        while (_offset < _to) {
            final char _src_value = _library.charAt(_offset++);
            final char _dest_value = _keyword[_match_count++];
            if (_src_value != _dest_value)
                return _match_count;
            if (_match_count >= k_len)
                break;
        } // end while
        // The result is -1 for an exact fill. Otherwise it is how far the comparison got, counting
        // the mismatching char.
        if (_offset == _to && _match_count == k_len) // 左侧完全包含
            return -1;
        return _match_count;
    } // end of diff(CharSequence _library, int _offset, int _count, char[] _keyword)
    
    // @static
    // @desc 指前缀
    public static int diff_se(CharSequence _library, int _start, int _end, char[] _keyword) {
        return diff(_library, _start, _end - _start + 1, _keyword);
    } // end of diff_se(CharSequence _library, int _start, int _end, char[] _keyword)
    
    // @static
    // @desc 从指定的位置插入新内容
    public static byte[] insert(byte[] _target, byte _insert, int _offset) {
        if (_target == null)
            return null;
        // An offset equal to the length is allowed and appends at the end. For example, {1,2,3}
        // with 9 inserted at 1 gives {1,9,2,3}, and at 3 gives {1,2,3,9}.
        if (_target.length < _offset)
            return null;
        final byte[] _value = new byte[_target.length + 1];
        // push
        if (_offset > 0) {
            System.arraycopy(_target, 0, _value, 0, _offset);
        } // end if
        if (_target.length > _offset) {
            // The tail from _offset moves right by one to leave a gap for the new byte.
            System.arraycopy(_target, _offset, _value, _offset + 1, (_target.length - _offset));
        } // end if
        // pull
        _value[_offset] = _insert;
        return _value;
    } // end of insert(byte[] _target, byte _insert, int _offset)
    
    // @static
    // @desc 从指定的位置插入新内容
    public static byte[] insert(byte[] _target, byte[] _insert, int _offset) {
        if (_target == null)
            return null;
        if (_target.length < _offset)
            return null;
        if (_insert == null)
            return null;
        // A null or empty insert returns null, not the original target.
        if (_insert.length <= 0)
            return null;
        // The result is a new array, and _target is never modified.
        final byte[] _value = new byte[_target.length + _insert.length];
        // push
        if (_offset > 0) {
            System.arraycopy(_target, 0, _value, 0, _offset);
        } // end if
        if (_target.length > _offset) {
            // The tail moves right by the insert length, leaving room at _offset for the whole
            // insert.
            System.arraycopy(_target, _offset, _value, _offset + _insert.length, (_target.length - _offset));
        } // end if
        // pull
        System.arraycopy(_insert, 0, _value, _offset, _insert.length);
        return _value;
    } // end of insert(byte[] _target, byte[] _insert, int _offset)
    
    // @static
    // @desc 从指定的位置插入新内容
    public static char[] insert(char[] _target, char _insert, int _offset) {
        if (_target == null)
            return null;
        // Appending at _offset == length is allowed. An offset past the length returns null.
        if (_target.length < _offset)
            return null;
        final char[] _value = new char[_target.length + 1];
        // push
        if (_offset > 0) {
            System.arraycopy(_target, 0, _value, 0, _offset);
        } // end if
        if (_target.length > _offset) {
            System.arraycopy(_target, _offset, _value, _offset + 1, (_target.length - _offset));
        } // end if
        // pull
        _value[_offset] = _insert;
        return _value;
    } // end of insert(char[] _target, char _insert, int _offset)
    
    // @static
    // @desc 从指定的位置插入新内容
    public static char[] insert(char[] _target, char[] _insert, int _offset) {
        if (_target == null)
            return null;
        if (_target.length < _offset)
            return null;
        if (_insert == null)
            return null;
        // A null or empty insert gives null rather than the unchanged target.
        if (_insert.length <= 0)
            return null;
        final char[] _value = new char[_target.length + _insert.length];
        // push
        if (_offset > 0) {
            System.arraycopy(_target, 0, _value, 0, _offset);
        } // end if
        if (_target.length > _offset) {
            System.arraycopy(_target, _offset, _value, _offset + _insert.length, (_target.length - _offset));
        } // end if
        // pull
        System.arraycopy(_insert, 0, _value, _offset, _insert.length);
        return _value;
    } // end of insert(char[] _target, char[] _insert, int _offset)
    
    // @static
    // @desc 从指定的位置插入新内容
    public static char[] insert(char[] _target, CharSequence _insert, int _offset) {
        return insert(_target, __String.tochars(_insert), _offset);
    } // end of insert(char[] _target, CharSequence _insert, int _offset)
    
    // @static
    // @desc 从指定的位置插入新内容
    public static CharSequence insert(CharSequence _target, char _insert, int _offset) {
        // The result is a new String built from the char array. A null from the char[] insert is
        // passed on as null.
        final char[] _value = insert(__String.tochars(_target), _insert, _offset);
        if (_value == null)
            return null;
        return String.valueOf(_value);
    } // end of insert(CharSequence _target, char _insert, int _offset)
    
    // @static
    // @desc 从指定的位置插入新内容
    public static CharSequence insert(CharSequence _target, char[] _insert, int _offset) {
        final char[] _value = insert(__String.tochars(_target), _insert, _offset);
        if (_value == null)
            return null;
        return String.valueOf(_value);
    } // end of insert(CharSequence _target, char[] _insert, int _offset)
    
    // @static
    // @desc 从指定的位置插入新内容
    public static CharSequence insert(CharSequence _target, CharSequence _insert, int _offset) {
        // Both sides go through the char[] insert, so an empty insert also gives null here.
        final char[] _value = insert(__String.tochars(_target), __String.tochars(_insert), _offset);
        if (_value == null)
            return null;
        return String.valueOf(_value);
    } // end of insert(CharSequence _target, CharSequence _insert, int _offset)
    
    // @static
    // @desc 生成固定大小空间
    public static byte[] make_fixed_bytes(final int _fixed_length, final byte _fill) {
        // A negative length throws NegativeArraySizeException.
        final byte[] _bytes = new byte[_fixed_length];
        memset(_bytes, _fill, _fixed_length);
        return _bytes;
    } // end of make_fixed_bytes(final int _fixed_length, byte _fill)
    
    // @static
    // @desc 修正值长度为固定空间
    // @mode: 数值靠左
    public static byte[] make_fixed_bytes_left(final byte[] _value, final int _fixed_length, final byte _fill) {
        // An array already of the wanted length is returned as it is, not copied. Otherwise the
        // new array is filled first and the value is copied over its front, with any excess cut
        // off at the right. For example, {1,2} with length 4 and fill 0 gives {1,2,0,0}, and null
        // gives an array of all fill.
        if (_value != null && _value.length == _fixed_length)
            return _value;
        final byte[] _bytes = new byte[_fixed_length];
        memset(_bytes, _fill, _fixed_length);
        if (_value != null)
            return copy_left(_bytes, _value);
        else
            return _bytes;
    } // end of make_fixed_bytes_left(final byte[] _value, final int _fixed_length, final byte _fill)
    
    // @static
    // @desc 修正值长度为固定空间
    // @mode: 数值靠右
    public static byte[] make_fixed_bytes_right(final byte[] _value, final int _fixed_length, final byte _fill) {
        // This is right-aligned. {1,2} in length 4 with fill 0 gives {0,0,1,2}, and {1,2,3,4,5} in
        // length 4 gives {2,3,4,5}, keeping the last bytes.
        if (_value != null && _value.length == _fixed_length)
            return _value;
        final byte[] _bytes = new byte[_fixed_length];
        memset(_bytes, _fill, _fixed_length);
        if (_value != null)
            return copy_right(_bytes, _value);
        else
            return _bytes;
    } // end of make_fixed_bytes_right(final byte[] _value, final int _fixed_length, final byte _fill)
    
    // @static
    // @desc 生成固定大小空间
    public static char[] make_fixed_chars(final int _fixed_length, final char _fill) {
        final char[] _chars = new char[_fixed_length];
        memset(_chars, _fill, _fixed_length);
        return _chars;
    } // end of make_fixed_chars(final int _fixed_length, char _fill)
    
    // @static
    // @desc 修正值长度为固定空间
    // @mode: 数值靠左
    public static char[] make_fixed_chars_left(final char[] _value, final int _fixed_length, final char _fill) {
        // A value of exactly the wanted length is returned itself. A shorter value is padded on
        // the right, and a longer one is cut on the right.
        if (_value != null && _value.length == _fixed_length)
            return _value;
        final char[] _chars = new char[_fixed_length];
        memset(_chars, _fill, _fixed_length);
        if (_value != null)
            return copy_left(_chars, _value);
        else
            return _chars;
    } // end of make_fixed_chars_left(final char[] _value, final int _fixed_length, final char _fill)
    
    // @static
    // @desc 修正值长度为固定空间
    // @mode: 数值靠右
    public static char[] make_fixed_chars_right(final char[] _value, final int _fixed_length, final char _fill) {
        // This pads on the left and keeps the rightmost chars when the value is longer than the
        // fixed length.
        if (_value != null && _value.length == _fixed_length)
            return _value;
        final char[] _chars = new char[_fixed_length];
        memset(_chars, _fill, _fixed_length);
        if (_value != null)
            return copy_right(_chars, _value);
        else
            return _chars;
    } // end of make_fixed_chars_right(final char[] _value, final int _fixed_length, final char _fill)
    
    // @static
    // @desc 填充指定值
    public static byte[] memset(byte[] _value, int _fill) {
        // The int fill is narrowed to a byte: 0x1FF becomes (byte) 0xFF.
        return memset(_value, (byte) _fill, _value.length);
    } // end of memset(byte[] _value, int _fill)
    
    // @static
    // @desc 填充指定值
    public static byte[] memset(byte[] _value, byte _fill) {
        return memset(_value, _fill, _value.length);
    } // end of memset(byte[] _value, byte _fill)
    
    // @static
    // @desc 填充指定值
    public static byte[] memset(byte[] _value, int _fill, int _count) {
        // The count is clamped to the array length before filling.
        return memset(_value, (byte) _fill, 0, Math.min(_value.length, _count));
    } // end of memset(byte[] _value, int _fill, int _count)
    
    // @static
    // @desc 填充指定值
    public static byte[] memset(byte[] _value, byte _fill, int _count) {
        // The count is clamped to the array length, so an oversized count fills the whole array.
        final int _size = Math.min(_value.length, _count);
        for (int i = 0; i < _size; i++) {
            _value[i] = _fill;
        } // end for
        return _value;
    } // end of memset(byte[] _value, byte _fill, int _count)
    
    // @static
    // @desc 填充指定值
    public static byte[] memset(byte[] _value, int _fill, int _offset, int _count) {
        return memset(_value, (byte) _fill, _offset, Math.min(_value.length - _offset, _count));
    } // end of memset(byte[] _value, int _fill, int _offset, int _count)
    
    // @static
    // @desc 填充指定值
    public static byte[] memset(byte[] _value, byte _fill, int _offset, int _count) {
        // The count is clamped to what remains after _offset. A negative offset throws on the
        // first write.
        final int _size = Math.min(_value.length - _offset, _count);
        for (int i = 0; i < _size; i++) {
            _value[i + _offset] = _fill;
        } // end for
        return _value;
    } // end of memset(byte[] _value, byte _fill, int _offset, int _count)
    
    // @static
    // @desc 填充指定值
    public static byte[] memset_se(byte[] _value, int _fill, int _end) {
        // Filling starts at 0, and _end is inclusive, so end 2 fills indices 0, 1 and 2.
        return memset_se(_value, (byte) _fill, 0, _end);
    } // end of memset_se(byte[] _value, int _fill, int _end)
    
    // @static
    // @desc 填充指定值
    public static byte[] memset_se(byte[] _value, int _fill, int _start, int _end) {
        return memset_se(_value, (byte) _fill, _start, _end);
    } // end of memset_se(byte[] _value, int _fill, int _start, int _end)
    
    // @static
    // @desc 填充指定值
    public static byte[] memset_se(byte[] _value, byte _fill, int _start, int _end) {
        for (int i = 0, _count = (_end - _start + 1); i < _count; i++) {
            _value[i + _start] = _fill;
        } // end for
        return _value;
    } // end of memset_se(byte[] _value, byte _fill, int _start, int _end)
    
    // @static
    // @desc 填充指定值
    public static char[] memset(char[] _value, int _fill) {
        // The int fill is narrowed to char, keeping its low 16 bits.
        return memset(_value, (char) _fill, _value.length);
    } // end of memset(char[] _value, int _fill)
    
    // @static
    // @desc 填充指定值
    public static char[] memset(char[] _value, char _fill) {
        return memset(_value, _fill, _value.length);
    } // end of memset(char[] _value, char _fill)
    
    // @static
    // @desc 填充指定值
    public static char[] memset(char[] _value, int _fill, int _count) {
        return memset(_value, (char) _fill, 0, _count);
    } // end of memset(char[] _value, int _fill, int _count)
    
    // @static
    // @desc 填充指定值
    public static char[] memset(char[] _value, char _fill, int _count) {
        // Unlike the byte[] overloads, the char overloads do not clamp. _count must not exceed the
        // array length, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < _count; i++) {
            _value[i] = _fill;
        } // end for
        return _value;
    } // end of memset(char[] _value, char _fill, int _count)
    
    // @static
    // @desc 填充指定值
    public static char[] memset(char[] _value, int _fill, int _offset, int _count) {
        return memset(_value, (char) _fill, _offset, _count);
    } // end of memset(char[] _value, int _fill, int _offset, int _count)
    
    // @static
    // @desc 填充指定值
    public static char[] memset(char[] _value, char _fill, int _offset, int _count) {
        // _offset + _count must not exceed the array length. There is no clamping here.
        for (int i = 0; i < _count; i++) {
            _value[i + _offset] = _fill;
        } // end for
        return _value;
    } // end of memset(char[] _value, char _fill, int _offset, int _count)
    
    // @static
    // @desc 填充指定值
    public static char[] memset_se(char[] _value, int _fill, int _end) {
        // Filling starts at 0, and _end is inclusive.
        return memset_se(_value, (char) _fill, 0, _end);
    } // end of memset_se(char[] _value, int _fill, int _end)
    
    // @static
    // @desc 填充指定值
    public static char[] memset_se(char[] _value, int _fill, int _start, int _end) {
        return memset_se(_value, (char) _fill, _start, _end);
    } // end of memset_se(char[] _value, int _fill, int _start, int _end)
    
    // @static
    // @desc 填充指定值
    public static char[] memset_se(char[] _value, char _fill, int _start, int _end) {
        for (int i = 0, _count = (_end - _start + 1); i < _count; i++) {
            _value[i + _start] = _fill;
        } // end for
        return _value;
    } // end of memset_se(char[] _value, char _fill, int _start, int _end)
    
    // @static
    public static int negative(byte[] _library, byte _keyword) {
        if (_library == null)
            return -1;
        return negative(_library, 0, _library.length, _keyword);
    } // end of negative(byte[] _library, byte _keyword)
    
    // @static
    public static int negative(byte[] _library, int _offset, byte _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        // This overload scans to the end of the array. It takes no count.
        final int _to = _library.length;
        if (_to < 1)
            return -1;
        // The return value is the index of the first element that differs from _keyword. It is -1
        // when every element matches or the array is empty. For example, {0,0,5,0} with 0 gives 2.
        while (_offset < _to) {
            if (_library[_offset++] != _keyword)
                return _offset - 1;
        } // end while
        return -1;
    } // end of negative(byte[] _library, int _offset, byte _keyword)
    
    // @static
    public static int negative(byte[] _library, int _offset, int _count, byte _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        // The end is clamped to the array length. A count reaching past it does not throw.
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        while (_offset < _to) {
            if (_library[_offset++] != _keyword)
                return _offset - 1;
        } // end while
        return -1;
    } // end of negative(byte[] _library, int _offset, int _count, byte _keyword)
    
    // @static
    public static int negative_se(byte[] _library, int _start, int _end, byte _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        // _end is inclusive and is not checked against the length, so it must be a valid index.
        while (_start <= _end) {
            if (_library[_start++] != _keyword)
                return _start - 1;
        } // end while
        return -1;
    } // end of negative_se(byte[] _library, int _start, int _end, byte _keyword)
    
    // @static
    public static int negative_r(byte[] _library, byte _keyword) {
        if (_library == null)
            return -1;
        // This scans the whole array from the last element back to index 0.
        return negative_r(_library, 0, _library.length, _keyword);
    } // end of negative_r(byte[] _library, byte _keyword)
    
    // @static
    public static int negative_r(byte[] _library, int _offset, byte _keyword) {
        if (_library == null)
            return -1;
        // The full length is passed as the count, and the callee clamps the end with min(length,
        // count + offset).
        return negative_r(_library, _offset, _library.length, _keyword);
    } // end of negative_r(byte[] _library, int _offset, byte _keyword)
    
    // @static
    public static int negative_r(byte[] _library, int _offset, int _count, byte _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        // The scan starts at the last index of the clamped range.
        int i = _to - 1;
        while (i >= _offset) {
            // i has already been decremented, so i + 1 is the index just tested. For example,
            // {0,5,0,0} with 0 returns 1.
            if (_library[i--] != _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of negative_r(byte[] _library, int _offset, int _count, byte _keyword)
    
    // @static
    public static int negative_r_se(byte[] _library, int _start, int _end, byte _keyword) {
        if (_library == null)
            return -1;
        // A negative _end is rejected here. An _end at or past the length is not rejected, so it
        // must be in range.
        if (_start < 0 || _end < 0)
            return -1;
        int i = _end;
        while (i >= _start) {
            if (_library[i--] != _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of negative_r_se(byte[] _library, int _start, int _end, byte _keyword)
    
    // @static
    public static int negative(char[] _library, char _keyword) {
        return negative(_library, 0, _keyword);
    } // end of negative(char[] _library, char _keyword)
    
    // @static
    public static int negative(char[] _library, int _offset, char _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        // This scans from _offset to the end of the array.
        final int _to = _library.length;
        if (_to < 1)
            return -1;
        while (_offset < _to) {
            if (_library[_offset++] != _keyword)
                return _offset - 1;
        } // end while
        return -1;
    } // end of negative(char[] _library, int _offset, char _keyword)
    
    // @static
    public static int negative(char[] _library, int _offset, int _count, char _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        while (_offset < _to) {
            if (_library[_offset++] != _keyword)
                return _offset - 1;
        } // end while
        return -1;
    } // end of negative(char[] _library, int _offset, int _count, char _keyword)
    
    // @static
    public static int negative_se(char[] _library, int _start, int _end, char _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        // _end is inclusive and must be below the length.
        while (_start <= _end) {
            if (_library[_start++] != _keyword)
                return _start - 1;
        } // end while
        return -1;
    } // end of negative_se(char[] _library, int _start, int _end, char _keyword)
    
    // @static
    public static int negative_r(char[] _library, char _keyword) {
        if (_library == null)
            return -1;
        return negative_r(_library, 0, _library.length, _keyword);
    } // end of negative_r(char[] _library, char _keyword)
    
    // @static
    public static int negative_r(char[] _library, int _offset, char _keyword) {
        if (_library == null)
            return -1;
        return negative_r(_library, _offset, _library.length, _keyword);
    } // end of negative_r(char[] _library, int _offset, char _keyword)
    
    // @static
    public static int negative_r(char[] _library, int _offset, int _count, char _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        int i = _to - 1;
        while (i >= _offset) {
            // The scan runs backward, and i + 1 is the index just compared.
            if (_library[i--] != _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of negative_r(char[] _library, int _offset, int _count, char _keyword)
    
    // @static
    public static int negative_r_se(char[] _library, int _start, int _end, char _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0 || _end < 0)
            return -1;
        int i = _end;
        while (i >= _start) {
            if (_library[i--] != _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of negative_r_se(char[] _library, int _start, int _end, char _keyword)
    
    // @static
    public static int negative(CharSequence _library, char _keyword) {
        return negative(_library, 0, _keyword);
    } // end of negative(CharSequence _library, char _keyword)
    
    // @static
    public static int negative(CharSequence _library, int _offset, char _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = _library.length();
        if (_to < 1)
            return -1;
        while (_offset < _to) {
            // This returns the first index whose char differs from _keyword, or -1.
            if (_library.charAt(_offset++) != _keyword)
                return _offset - 1;
        } // end while
        return -1;
    } // end of negative(CharSequence _library, int _offset, char _keyword)
    
    // @static
    public static int negative(CharSequence _library, int _offset, int _count, char _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        if (_to < 1)
            return -1;
        while (_offset < _to) {
            if (_library.charAt(_offset++) != _keyword)
                return _offset - 1;
        } // end while
        return -1;
    } // end of negative(CharSequence _library, int _offset, int _count, char _keyword)
    
    // @static
    public static int negative_se(CharSequence _library, int _start, int _end, char _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        while (_start <= _end) {
            if (_library.charAt(_start++) != _keyword)
                return _start - 1;
        } // end while
        return -1;
    } // end of negative_se(CharSequence _library, int _start, int _end, char _keyword)
    
    // @static
    public static int negative_r(CharSequence _library, char _keyword) {
        if (_library == null)
            return -1;
        return negative_r(_library, 0, _library.length(), _keyword);
    } // end of negative_r(CharSequence _library, char _keyword)
    
    // @static
    public static int negative_r(CharSequence _library, int _offset, char _keyword) {
        if (_library == null)
            return -1;
        return negative_r(_library, _offset, _library.length(), _keyword);
    } // end of negative_r(CharSequence _library, int _offset, char _keyword)
    
    // @static
    public static int negative_r(CharSequence _library, int _offset, int _count, char _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        if (_to < 1)
            return -1;
        int i = _to - 1;
        while (i >= _offset) {
            // The result is the last index whose char differs from _keyword, scanning back from
            // the end of the clamped range.
            if (_library.charAt(i--) != _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of negative_r(CharSequence _library, int _offset, int _count, char _keyword)
    
    // @static
    public static int negative_r_se(CharSequence _library, int _start, int _end, char _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0 || _end < 0)
            return -1;
        int i = _end;
        while (i >= _start) {
            if (_library.charAt(i--) != _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of negative_r_se(CharSequence _library, int _start, int _end, char _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive(byte[] _library, byte[] _keyword) {
        return positive(_library, 0, _keyword);
    } // end of positive(byte[] _library, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive(byte[] _library, int _offset, byte[] _keyword) {
        if (_library == null)
            return -1;
        return positive(_library, _offset, _library.length - _offset, _keyword);
    } // end of positive(byte[] _library, int _offset, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive(byte[] _library, int _offset, int _count, byte[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        // The keyword is used as a repeating pattern aligned at _offset. Element _offset + j is
        // compared with keyword[j % k_len], and the first position where they are equal is
        // returned. For example, {1,2,3,4} with keyword {9,2} compares 1/9 and then 2/2, so it
        // returns 1.
        for (int _match_i = 0; _offset < _to;) {
            final byte _src_value = _library[_offset++];
            final byte _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                return _offset - 1;
            if (_match_i >= k_len)
                _match_i = 0;
        } // end for
        return -1;
    } // end of positive(byte[] _library, int _offset, int _count, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_se(byte[] _library, int _start, int _end, byte[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        // This uses the same cyclic comparison over an inclusive [_start, _end], where _end must
        // be a valid index.
        for (int _match_i = 0; _start <= _end;) {
            final byte _src_value = _library[_start++];
            final byte _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                return _start - 1;
            if (_match_i >= k_len)
                _match_i = 0;
        } // end for
        return -1;
    } // end of positive_se(byte[] _library, int _start, int _end, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_count(byte[] _library, byte[] _keyword) {
        return positive_count(_library, 0, _keyword);
    } // end of positive_count(byte[] _library, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_count(byte[] _library, int _offset, byte[] _keyword) {
        if (_library == null)
            return 0;
        return positive_count(_library, _offset, _library.length - _offset, _keyword);
    } // end of positive_count(byte[] _library, int _offset, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_count(byte[] _library, int _offset, int _count, byte[] _keyword) {
        if (_library == null)
            return 0;
        if (_keyword == null)
            return 0;
        // A negative offset returns -1, while null arrays return 0, so the result mixes a count
        // with an error code.
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        int _match_count = 0;
        // This counts the positions where element _offset + j equals keyword[j % k_len]. For
        // example, {1,2,3,2} with keyword {9,2} matches at positions 1 and 3, giving 2.
        for (int _match_i = 0; _offset < _to;) {
            final byte _src_value = _library[_offset++];
            final byte _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                _match_count += 1;
            if (_match_i >= k_len)
                _match_i = 0;
        } // end for
        return _match_count;
    } // end of positive_count(byte[] _library, int _offset, int _count, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_count_se(byte[] _library, int _start, int _end, byte[] _keyword) {
        if (_library == null)
            return 0;
        if (_keyword == null)
            return 0;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        int _match_count = 0;
        // The count uses the cyclic comparison over the inclusive range.
        for (int _match_i = 0; _start <= _end;) {
            final byte _src_value = _library[_start++];
            final byte _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                _match_count += 1;
            if (_match_i >= k_len)
                _match_i = 0;
        } // end for
        return _match_count;
    } // end of positive_count_se(byte[] _library, int _start, int _end, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_r(byte[] _library, byte[] _keyword) {
        return positive_r(_library, 0, _keyword);
    } // end of positive_r(byte[] _library, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_r(byte[] _library, int _offset, byte[] _keyword) {
        if (_library == null)
            return -1;
        return positive_r(_library, _offset, _library.length - _offset, _keyword);
    } // end of positive_r(byte[] _library, int _offset, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_r(byte[] _library, int _offset, int _count, byte[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        if (k_len > _to)
            return -1;
        // This runs backward. The last element is compared with keyword[0], the one before with
        // keyword[1], and so on cyclically. For example, {1,2,3} with keyword {3} returns 2.
        int _match_i = 0;
        int i = _to - 1;
        while (i >= _offset) {
            final byte _src_value = _library[i--];
            final byte _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                return i + 1;
            if (_match_i >= k_len) {
                _match_i = 0;
            } // end if
        } // end while
        return -1;
    } // end of positive_r(byte[] _library, int _offset, int _count, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_r_se(byte[] _library, int _start, int _end, byte[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        int i = _end;
        // The backward cyclic comparison starts at the inclusive _end, which must be a valid
        // index.
        while (i >= _start) {
            final byte _src_value = _library[i--];
            final byte _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                return i + 1;
            if (_match_i >= k_len) {
                _match_i = 0;
            } // end if
        } // end while
        return -1;
    } // end of positive_r_se(byte[] _library, int _start, int _end, byte[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive(char[] _library, char[] _keyword) {
        return positive(_library, 0, _keyword);
    } // end of positive(char[] _library, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive(char[] _library, int _offset, char[] _keyword) {
        if (_library == null)
            return -1;
        return positive(_library, _offset, _library.length - _offset, _keyword);
    } // end of positive(char[] _library, int _offset, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive(char[] _library, int _offset, int _count, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        if (k_len > _to)
            return -1;
        int _match_i = 0;
        // The scan is forward and cyclic, as in the byte[] overload. The first index where the
        // element equals keyword[j % k_len] is returned.
        while (_offset < _to) {
            final char _src_value = _library[_offset++];
            final char _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                return _offset - 1;
            if (_match_i >= k_len) {
                _match_i = 0;
            } // end if
        } // end while
        return -1;
    } // end of positive(char[] _library, int _offset, int _count, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_se(char[] _library, int _start, int _end, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        int _match_i = 0;
        // This is forward and cyclic over the inclusive range, with no empty-keyword check before
        // indexing the keyword.
        while (_start <= _end) {
            final char _src_value = _library[_start++];
            final char _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                return _start - 1;
            if (_match_i >= k_len) {
                _match_i = 0;
            } // end if
        } // end while
        return -1;
    } // end of positive_se(char[] _library, int _start, int _end, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_count(char[] _library, char[] _keyword) {
        return positive_count(_library, 0, _keyword);
    } // end of positive_count(char[] _library, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_count(char[] _library, int _offset, char[] _keyword) {
        if (_library == null)
            return 0;
        return positive_count(_library, _offset, _library.length - _offset, _keyword);
    } // end of positive_count(char[] _library, int _offset, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_count(char[] _library, int _offset, int _count, char[] _keyword) {
        if (_library == null)
            return 0;
        if (_keyword == null)
            return 0;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        int _match_count = 0;
        // This counts positions equal to the cyclic keyword element. A negative offset gives -1.
        for (int _match_i = 0; _offset < _to;) {
            final char _src_value = _library[_offset++];
            final char _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                _match_count += 1;
            if (_match_i >= k_len)
                _match_i = 0;
        } // end for
        return _match_count;
    } // end of positive_count(char[] _library, int _offset, int _count, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_count_se(char[] _library, int _start, int _end, char[] _keyword) {
        if (_library == null)
            return 0;
        if (_keyword == null)
            return 0;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        int _match_count = 0;
        for (int _match_i = 0; _start <= _end;) {
            final char _src_value = _library[_start++];
            final char _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                _match_count += 1;
            if (_match_i >= k_len)
                _match_i = 0;
        } // end for
        return _match_count;
    } // end of positive_count_se(char[] _library, int _start, int _end, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_r(char[] _library, char[] _keyword) {
        return positive_r(_library, 0, _keyword);
    } // end of positive_r(char[] _library, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_r(char[] _library, int _offset, char[] _keyword) {
        if (_library == null)
            return -1;
        return positive_r(_library, _offset, _library.length - _offset, _keyword);
    } // end of positive_r(char[] _library, int _offset, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_r(char[] _library, int _offset, int _count, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        if (k_len > _to)
            return -1;
        int _match_i = 0;
        int i = _to - 1;
        // This is backward and cyclic, and i + 1 is the index just compared.
        while (i >= _offset) {
            final char _src_value = _library[i--];
            final char _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                return i + 1;
            if (_match_i >= k_len) {
                _match_i = 0;
            } // end if
        } // end while
        return -1;
    } // end of positive_r(char[] _library, int _offset, int _count, char[] _keyword)
    
    // @static
    // @desc 定满前缀
    public static int positive_r_se(char[] _library, int _start, int _end, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        int i = _end;
        while (i >= _start) {
            final char _src_value = _library[i--];
            final char _dest_value = _keyword[_match_i++];
            if (_src_value == _dest_value)
                return i + 1;
            if (_match_i >= k_len) {
                _match_i = 0;
            } // end if
        } // end while
        return -1;
    } // end of positive_r_se(char[] _library, int _start, int _end, char[] _keyword)
    
    // @static
    // @desc 删除全部匹配值
    public static byte[] remove_all(byte[] _library, byte _keyword) {
        if (_library == null)
            return null;
        return remove_all(_library, 0, _library.length, _keyword);
    } // end of remove_all(byte[] _library, byte _keyword)
    
    // @static
    // @desc 删除全部匹配值
    public static byte[] remove_all(byte[] _library, int _offset, byte _keyword) {
        if (_library == null)
            return null;
        return remove_all(_library, _offset, _library.length, _keyword);
    } // end of remove_all(byte[] _library, int _offset, byte _keyword)
    
    // @static
    // @desc 删除全部匹配值
    public static byte[] remove_all(byte[] _library, int _offset, int _count, byte _keyword) {
        if (_library == null)
            return null;
        if (_offset < 0)
            return null;
        final int _s_count = search_count(_library, _offset, _count, _keyword);
        // With no match the same array is returned, not a copy.
        if (_s_count <= 0)
            return _library;
        // The count can only reach the array length when every byte matches. The result is then
        // null, not an empty array.
        if (_library.length <= _s_count)
            return null;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return null;
        // The result is shorter by the number of removed bytes. For example, {1,0,2,0,3} with
        // keyword 0 gives {1,2,3}.
        final byte[] _value = new byte[_library.length - _s_count];
        int _index = 0;
        // Only [_offset, _to) is filtered. The part before _offset is kept as it is.
        if (_offset > 0) {
            copy(_value, 0, _offset, _library, 0, _offset);
            _index = _offset;
        } // end if
        int i = _offset - 1;
        while (++i < _to) {
            if (_library[i] == _keyword)
                continue;
            _value[_index++] = _library[i];
        } // end while
        // After the loop i equals _to. The remainder past the scanned range is appended unchanged,
        // with _count reused as its length.
        if ((_count = (_library.length - i)) > 0) {
            copy(_value, _index, _count, _library, i, _count);
        } // end if
        return _value;
    } // end of remove_all(byte[] _library, int _offset, int _count, byte _keyword)
    
    // @static
    // @desc 删除全部匹配值
    public static byte[] remove_all(byte[] _library, byte[] _keyword) {
        if (_library == null)
            return null;
        return remove_all(_library, 0, _library.length, _keyword);
    } // end of remove_all(byte[] _library, byte[] _keyword)
    
    // @static
    // @desc 删除全部匹配值
    public static byte[] remove_all(byte[] _library, int _offset, byte[] _keyword) {
        if (_library == null)
            return null;
        return remove_all(_library, _offset, _library.length, _keyword);
    } // end of remove_all(byte[] _library, int _offset, byte[] _keyword)
    
    // @static
    // @desc 删除全部匹配值
    public static byte[] remove_all(byte[] _library, int _offset, int _count, byte[] _keyword) {
        if (_library == null)
            return null;
        if (_keyword == null)
            return null;
        if (_offset < 0)
            return null;
        final int _s_count = search_count(_library, _offset, _count, _keyword);
        // With no occurrence of the keyword, the input array itself is returned.
        if (_s_count <= 0)
            return _library;
        if (_library.length <= _s_count)
            return null;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return null;
        if (_to < k_len)
            return null;
        final byte[] _value = new byte[_library.length - (_s_count * k_len)];
        int _index = 0;
        if (_offset > 0) {
            copy(_value, 0, _offset, _library, 0, _offset);
            _index = _offset;
        } // end if
        int i = _offset - 1;
        int _match_i = 0;
        while (++i < _to) {
            final byte _src_value = _library[i];
            final byte _dest_value = _keyword[_match_i];
            if (_src_value == _dest_value) { // match
                if (++_match_i >= k_len) // remove
                    _match_i = 0;
                continue;
            } // end if
            if (_src_value != _dest_value) {
                _value[_index++] = _library[i - _match_i];
                i -= _match_i;
                _match_i = 0;
                continue;
            } // end if
        } // end while
        if (1 == _match_i) {
            _value[_index++] = _library[i - _match_i];
        } // end if
        else if (1 < _match_i) {
            copy(_value, _index, _match_i, _library, i - _match_i, _match_i);
            _index += _match_i;
        } // end else
        if ((_count = (_library.length - i)) > 0) {
            copy(_value, _index, _count, _library, i, _count);
        } // end if
        return _value;
    } // end of remove_all(byte[] _library, int _offset, int _count, byte[] _keyword)
    
    // @static
    // @desc 替换全部匹配值
    public static int replace_all(byte[] _library, byte _keyword, byte _fill) {
        if (_library == null)
            return -1;
        return replace_all(_library, 0, _library.length, _keyword, _fill);
    } // end of replace_all(byte[] _library, byte _keyword, byte _fill)
    
    // @static
    // @desc 替换全部匹配值
    public static int replace_all(byte[] _library, int _offset, byte _keyword, byte _fill) {
        if (_library == null)
            return -1;
        return replace_all(_library, _offset, _library.length, _keyword, _fill);
    } // end of replace_all(byte[] _library, int _offset, byte _keyword, byte _fill)
    
    // @static
    // @desc 替换全部匹配值
    public static int replace_all(byte[] _library, int _offset, int _count, byte _keyword, byte _fill) {
        // This overload changes _library in place. It never allocates a new array.
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        int _replace_count = 0;
        int i = _offset;
        while (i < _to) {
            if (_library[i] != _keyword) {
                i++;
                continue;
            } // end if
            // replace
            _library[i] = _fill;
            _replace_count++;
            i++;
        } // end while
        // The return value is the number of bytes replaced in place. It is 0 when nothing matched,
        // and -1 for a null array, a negative offset or an empty range.
        return _replace_count;
    } // end of replace_all(byte[] _library, int _offset, int _count, byte _keyword, byte _fill)
    
    // @static
    // @desc 替换全部匹配值
    public static byte[] replace_all(byte[] _library, byte _keyword, byte[] _fill) {
        if (_library == null)
            return null;
        return replace_all(_library, 0, _library.length, _keyword, _fill);
    } // end of replace_all(byte[] _library, byte _keyword, byte[] _fill)
    
    // @static
    // @desc 替换全部匹配值
    public static byte[] replace_all(byte[] _library, int _offset, byte _keyword, byte[] _fill) {
        if (_library == null)
            return null;
        return replace_all(_library, _offset, _library.length, _keyword, _fill);
    } // end of replace_all(byte[] _library, int _offset, byte _keyword, byte[] _fill)
    
    // @static
    // @desc 替换全部匹配值
    public static byte[] replace_all(byte[] _library, int _offset, int _count, byte _keyword, byte[] _fill) {
        if (_library == null)
            return null;
        if (_fill == null)
            return null;
        if (_offset < 0)
            return null;
        int _replace_count = search_count(_library, _offset, _count, _keyword);
        // With no match the same array is returned, not a copy. Callers that go on to modify the
        // result may be modifying their input.
        if (_replace_count <= 0)
            return _library;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return null;
        // The output length is length + matches * (fill length - 1). For example, {1,0,2} with
        // keyword 0 and fill {7,8} gives 3 + 1 * (2 - 1) = 4, and the result is {1,7,8,2}. An
        // empty fill simply drops each matching byte.
        final byte[] _value = new byte[_library.length + (_replace_count * _fill.length) - _replace_count];
        int _index = 0;
        if (_offset > 0) {
            copy(_value, 0, _offset, _library, 0, _offset);
            _index = _offset;
        } // end if
        int i = _offset - 1;
        while (++i < _to) {
            // Each matching byte is replaced by the whole fill sequence, and _index moves past it.
            if (_library[i] == _keyword) {
                copy(_value, _index, _fill);
                _index += _fill.length;
                continue;
            } // end if
            _value[_index++] = _library[i];
        } // end while
        // i equals _to after the loop. The part of the array after the scanned range is appended
        // unchanged.
        if ((_count = (_library.length - i)) > 0) {
            copy(_value, _index, _count, _library, i, _count);
        } // end if
        return _value;
    } // end of replace_all(byte[] _library, int _offset, int _count, byte _keyword, byte[] _fill)
    
    // @static
    // @desc 替换全部匹配值
    public static byte[] replace_all(byte[] _library, byte[] _keyword, byte[] _fill) {
        if (_library == null)
            return null;
        return replace_all(_library, 0, _library.length, _keyword, _fill);
    } // end of replace_all(byte[] _library, byte[] _keyword, byte[] _fill)
    
    // @static
    // @desc 替换全部匹配值
    public static byte[] replace_all(byte[] _library, int _offset, byte[] _keyword, byte[] _fill) {
        if (_library == null)
            return null;
        return replace_all(_library, _offset, _library.length, _keyword, _fill);
    } // end of replace_all(byte[] _library, int _offset, byte[] _keyword, byte[] _fill)
    
    // @static
    // @desc 替换全部匹配值
    public static byte[] replace_all(byte[] _library, int _offset, int _count, byte[] _keyword, byte[] _fill) {
        // Null fill, library or keyword, or a negative offset, gives null rather than the original
        // library.
        if (_fill == null)
            return null;
        if (_library == null)
            return null;
        if (_keyword == null)
            return null;
        if (_offset < 0)
            return null;
        // The output array is sized from this count. search_count and the loop below must
        // therefore keep exactly the same matching rule: matches do not overlap, and on a mismatch
        // the scan resumes one element after where the partial match began. If only one of them
        // changes, the loop writes past the end of _value or leaves its tail unfilled.
        int _replace_count = search_count(_library, _offset, _count, _keyword);
        // With no match the same array is returned, not a copy.
        if (_replace_count <= 0)
            return _library;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return null;
        if (_to < k_len)
            return _library;
        // The output length is length + matches * (fill length - keyword length). For example,
        // "xaby" with keyword "ab" and fill "Q" gives 4 + 1 * (1 - 2) = 3, and the result is
        // "xQy".
        final byte[] _value = new byte[_library.length + (_replace_count * _fill.length) - (_replace_count * _keyword.length)];
        int _index = 0;
        // Elements before _offset are outside the search and are copied as they are.
        if (_offset > 0) {
            copy(_value, 0, _offset, _library, 0, _offset);
            _index = _offset;
        } // end if
        int i = _offset - 1;
        int _match_i = 0;
        while (++i < _to) {
            final byte _src_value = _library[i];
            final byte _dest_value = _keyword[_match_i];
            if (_src_value == _dest_value) { // match
                if (++_match_i >= k_len) { // replace
                    copy(_value, _index, _fill);
                    _index += _fill.length;
                    _match_i = 0;
                } // end if
            } // end if
            else {
                // On a mismatch, the first element of the partial match (or the current element
                // when none had matched) is written back unchanged, and the scan resumes after it.
                _value[_index++] = _library[i - _match_i];
                i -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        // A partial match still open when the scan reaches _to is written back here. Without this,
        // those elements would vanish from the output.
        if (1 == _match_i) {
            _value[_index++] = _library[i - _match_i];
        } // end if
        else if (1 < _match_i) {
            copy(_value, _index, _match_i, _library, i - _match_i, _match_i);
            _index += _match_i;
        } // end else
        // i equals _to at this point. Everything after the scanned range is copied unchanged.
        // _count is reused as the length of that tail.
        if ((_count = (_library.length - i)) > 0) {
            copy(_value, _index, _count, _library, i, _count);
        } // end if
        return _value;
    } // end of replace_all(byte[] _library, int _offset, int _count, byte[] _keyword, byte[] _fill)
    
    // @static
    // @desc 向前检索
    public static int search(byte[] _library, __SearchDelegate _search_delegate) {
        return search(_library, 0, _search_delegate);
    } // end of search(byte[] _library, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search(byte[] _library, int _offset, __SearchDelegate _search_delegate) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length - _offset, _search_delegate);
    } // end of search(byte[] _library, int _offset, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search(byte[] _library, int _offset, int _count, __SearchDelegate _search_delegate) {
        // A null delegate gives -1 before the library is looked at.
        if (_search_delegate == null)
            return -1;
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        // The delegate receives the whole array and the current index. The first index for which
        // it returns true is the result.
        while (_offset < _to) {
            if (_search_delegate.check_keyword(_library, _offset++))
                return _offset - 1;
        } // end while
        return -1;
    } // end of search(byte[] _library, int _offset, int _count, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search_se(byte[] _library, int _start, int _end, __SearchDelegate _search_delegate) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        while (_start <= _end) {
            if (_search_delegate.check_keyword(_library, _start++))
                return _start - 1;
        } // end while
        return -1;
    } // end of search_se(byte[] _library, int _start, int _end, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search(byte[] _library, byte _keyword) {
        return search(_library, 0, _keyword);
    } // end of search(byte[] _library, byte _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(byte[] _library, int _offset, byte _keyword) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length - _offset, _keyword);
    } // end of search(byte[] _library, int _offset, byte _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(byte[] _library, int _offset, int _count, byte _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        // This returns the index of the first element equal to _keyword, or -1.
        while (_offset < _to) {
            if (_library[_offset++] == _keyword)
                return _offset - 1;
        } // end while
        return -1;
    } // end of search(byte[] _library, int _offset, int _count, byte _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_se(byte[] _library, int _start, int _end, byte _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        while (_start <= _end) {
            if (_library[_start++] == _keyword)
                return _start - 1;
        } // end while
        return -1;
    } // end of search_se(byte[] _library, int _start, int _end, byte _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_count(byte[] _library, byte _keyword) {
        return search_count(_library, 0, _keyword);
    } // end of search_count(byte[] _library, byte _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_count(byte[] _library, int _offset, byte _keyword) {
        if (_library == null)
            return 0;
        return search_count(_library, _offset, _library.length - _offset, _keyword);
    } // end of search_count(byte[] _library, int _offset, byte _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_count(byte[] _library, int _offset, int _count, byte _keyword) {
        if (_library == null)
            return 0;
        // A null array gives 0, but a negative offset gives -1.
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return 0;
        int _match_count = 0;
        while (_offset < _to) {
            if (_library[_offset++] == _keyword)
                _match_count += 1;
        } // end while
        return _match_count;
    } // end of search_count(byte[] _library, int _offset, int _count, byte _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_count_se(byte[] _library, int _start, int _end, byte _keyword) {
        if (_library == null)
            return 0;
        if (_start < 0)
            return -1;
        int _match_count = 0;
        while (_start <= _end) {
            if (_library[_start++] == _keyword)
                _match_count += 1;
        } // end while
        return _match_count;
    } // end of search_count_se(byte[] _library, int _start, int _end, byte _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(byte[] _library, __SearchDelegate _search_delegate) {
        return search_r(_library, 0, _search_delegate);
    } // end of search_r(byte[] _library, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r(byte[] _library, int _offset, __SearchDelegate _search_delegate) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length - _offset, _search_delegate);
    } // end of search_r(byte[] _library, int _offset, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r(byte[] _library, int _offset, int _count, __SearchDelegate _search_delegate) {
        if (_search_delegate == null)
            return -1;
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        // This starts at the last element of the clamped range and walks back to _offset.
        int i = _to - 1;
        while (i >= _offset) {
            // i has already moved down, so i + 1 is the index the delegate approved.
            if (_search_delegate.check_keyword(_library, i--))
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r(byte[] _library, int _offset, int _count, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r_se(byte[] _library, int _start, int _end, __SearchDelegate _search_delegate) {
        if (_search_delegate == null)
            return -1;
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        int i = _end;
        while (i >= _start) {
            if (_search_delegate.check_keyword(_library, i--))
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r_se(byte[] _library, int _start, int _end, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r(byte[] _library, byte _keyword) {
        return search_r(_library, 0, _keyword);
    } // end of search_r(byte[] _library, byte _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(byte[] _library, int _offset, byte _keyword) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length - _offset, _keyword);
    } // end of search_r(byte[] _library, int _offset, byte _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(byte[] _library, int _offset, int _count, byte _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        int i = _to - 1;
        while (i >= _offset) {
            // This returns the last index equal to _keyword within the range.
            if (_library[i--] == _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r(byte[] _library, int _offset, int _count, byte _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r_se(byte[] _library, int _start, int _end, byte _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        int i = _end;
        while (i >= _start) {
            if (_library[i--] == _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r_se(byte[] _library, int _start, int _end, byte _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(byte[] _library, byte[] _keyword) {
        return search(_library, 0, _keyword);
    } // end of search(byte[] _library, byte[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(byte[] _library, int _offset, byte[] _keyword) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length - _offset, _keyword);
    } // end of search(byte[] _library, int _offset, byte[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(byte[] _library, int _offset, int _count, byte[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        if (_to < k_len)
            return -1;
        int _match_i = 0;
        // Matches do not overlap, and a mismatch resets the keyword index to 0 and resumes the
        // scan one element after where the partial match began.
        while (_offset < _to) {
            final byte _src_value = _library[_offset++];
            final byte _dest_value = _keyword[_match_i];
            if (_src_value == _dest_value) {
                // _offset already points past the last matched element, so subtracting _match_i
                // gives the first. For example, a keyword of length 3 ending at index 6 leaves
                // _offset at 7, and the result is 4.
                if (++_match_i >= k_len)
                    return _offset - _match_i;
            } // end if
            else {
                _offset -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search(byte[] _library, int _offset, int _count, byte[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search_se(byte[] _library, int _start, int _end, byte[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        // _end is inclusive and must be a valid index. The match rule is the same as in search.
        while (_start <= _end) {
            final byte _src_value = _library[_start++];
            final byte _dest_value = _keyword[_match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return _start - _match_i;
            } // end if
            else {
                _start -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_se(byte[] _library, int _start, int _end, byte[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search_count(byte[] _library, byte[] _keyword) {
        return search_count(_library, 0, _keyword);
    } // end of search_count(byte[] _library, byte[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search_count(byte[] _library, int _offset, byte[] _keyword) {
        if (_library == null)
            return 0;
        return search_count(_library, _offset, _library.length - _offset, _keyword);
    } // end of search_count(byte[] _library, int _offset, byte[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search_count(byte[] _library, int _offset, int _count, byte[] _keyword) {
        if (_library == null)
            return 0;
        if (_keyword == null)
            return 0;
        // Unlike the single-byte search_count, a negative offset returns 0 here.
        if (_offset < 0)
            return 0;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return 0;
        if (_to < k_len)
            return 0;
        int _match_count = 0;
        int _match_i = 0;
        // This counts non-overlapping occurrences: "aaaa" with "aa" counts 2.
        while (_offset < _to) {
            final byte _src_value = _library[_offset++];
            final byte _dest_value = _keyword[_match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len) {
                    _match_count += 1;
                    _match_i = 0;
                } // end if
            } // end if
            else {
                _offset -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return _match_count;
    } // end of search_count(byte[] _library, int _offset, int _count, byte[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(byte[] _library, byte[] _keyword) {
        return search_r(_library, 0, _keyword);
    } // end of search_r(byte[] _library, byte[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(byte[] _library, int _offset, byte[] _keyword) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length - _offset, _keyword);
    } // end of search_r(byte[] _library, int _offset, byte[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(byte[] _library, int _offset, int _count, byte[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        if (_to < k_len)
            return -1;
        int i = _to - 1;
        int _match_i = 0;
        while (i >= _offset) {
            final byte _src_value = _library[i--];
            final byte _dest_value = _keyword[k_len - 1 - _match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return i + 1;
            } // end if
            else {
                i += _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_r(byte[] _library, int _offset, int _count, byte[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r_se(byte[] _library, int _start, int _end, byte[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        int i = _end;
        while (i >= _start) {
            final byte _src_value = _library[i--];
            final byte _dest_value = _keyword[k_len - 1 - _match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return i + 1;
            } // end if
            else {
                i += _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_r_se(byte[] _library, int _start, int _end, byte[] _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(char[] _library, __SearchDelegate _search_delegate) {
        return search(_library, 0, _search_delegate);
    } // end of search(char[] _library, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search(char[] _library, int _offset, __SearchDelegate _search_delegate) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length - _offset, _search_delegate);
    } // end of search(char[] _library, int _offset, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search(char[] _library, int _offset, int _count, __SearchDelegate _search_delegate) {
        if (_search_delegate == null)
            return -1;
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        while (_offset < _to) {
            if (_search_delegate.check_keyword(_library, _offset++))
                return _offset - 1;
        } // end while
        return -1;
    } // end of search(char[] _library, int _offset, int _count, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search_se(char[] _library, int _start, int _end, __SearchDelegate _search_delegate) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        while (_start <= _end) {
            if (_search_delegate.check_keyword(_library, _start++))
                return _start - 1;
        } // end while
        return -1;
    } // end of search_se(char[] _library, int _start, int _end, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search(char[] _library, char _keyword) {
        return search(_library, 0, _keyword);
    } // end of search(char[] _library, char _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(char[] _library, int _offset, char _keyword) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length - _offset, _keyword);
    } // end of search(char[] _library, int _offset, char _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(char[] _library, int _offset, int _count, char _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        while (_offset < _to) {
            if (_library[_offset++] == _keyword)
                return _offset - 1;
        } // end while
        return -1;
    } // end of search(char[] _library, int _offset, int _count, char _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_se(char[] _library, int _start, int _end, char _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        while (_start <= _end) {
            if (_library[_start++] == _keyword)
                return _start - 1;
        } // end while
        return -1;
    } // end of search_se(char[] _library, int _start, int _end, char _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_count(char[] _library, char _keyword) {
        return search_count(_library, 0, _keyword);
    } // end of search_count(char[] _library, char _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_count(char[] _library, int _offset, char _keyword) {
        if (_library == null)
            return 0;
        return search_count(_library, _offset, _library.length - _offset, _keyword);
    } // end of search_count(char[] _library, int _offset, char _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_count(char[] _library, int _offset, int _count, char _keyword) {
        if (_library == null)
            return 0;
        // A null array gives 0, and a negative offset gives -1.
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return 0;
        int _match_count = 0;
        while (_offset < _to) {
            if (_library[_offset++] == _keyword)
                _match_count += 1;
        } // end while
        return _match_count;
    } // end of search_count(char[] _library, int _offset, int _count, char _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_count_se(char[] _library, int _start, int _end, char _keyword) {
        if (_library == null)
            return 0;
        if (_start < 0)
            return -1;
        int _match_count = 0;
        while (_start <= _end) {
            if (_library[_start++] == _keyword)
                _match_count += 1;
        } // end while
        return _match_count;
    } // end of search_count_se(char[] _library, int _start, int _end, char _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(char[] _library, __SearchDelegate _search_delegate) {
        return search_r(_library, 0, _search_delegate);
    } // end of search_r(char[] _library, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r(char[] _library, int _offset, __SearchDelegate _search_delegate) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length - _offset, _search_delegate);
    } // end of search_r(char[] _library, int _offset, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r(char[] _library, int _offset, int _count, __SearchDelegate _search_delegate) {
        if (_search_delegate == null)
            return -1;
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        int i = _to - 1;
        while (i >= _offset) {
            if (_search_delegate.check_keyword(_library, i--))
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r(char[] _library, int _offset, int _count, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r_se(char[] _library, int _start, int _end, __SearchDelegate _search_delegate) {
        if (_search_delegate == null)
            return -1;
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        int i = _end;
        while (i >= _start) {
            if (_search_delegate.check_keyword(_library, i--))
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r_se(char[] _library, int _start, int _end, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r(char[] _library, char _keyword) {
        return search_r(_library, 0, _keyword);
    } // end of search_r(char[] _library, char _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(char[] _library, int _offset, char _keyword) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length - _offset, _keyword);
    } // end of search_r(char[] _library, int _offset, char _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(char[] _library, int _offset, int _count, char _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        if (_to < 1)
            return -1;
        int i = _to - 1;
        while (i >= _offset) {
            if (_library[i--] == _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r(char[] _library, int _offset, int _count, char _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r_se(char[] _library, int _start, int _end, char _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        int i = _end;
        while (i >= _start) {
            if (_library[i--] == _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r_se(char[] _library, int _start, int _end, char _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(char[] _library, char[] _keyword) {
        return search(_library, 0, _keyword);
    } // end of search(char[] _library, char[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(char[] _library, int _offset, char[] _keyword) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length - _offset, _keyword);
    } // end of search(char[] _library, int _offset, char[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(char[] _library, int _offset, int _count, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        if (_to < k_len)
            return -1;
        int _match_i = 0;
        while (_offset < _to) {
            final char _src_value = _library[_offset++];
            final char _dest_value = _keyword[_match_i];
            if (_src_value == _dest_value) {
                // The start of the match is the position past it minus the keyword length.
                if (++_match_i >= k_len)
                    return _offset - _match_i;
            } // end if
            else {
                _offset -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search(char[] _library, int _offset, int _count, char[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search_se(char[] _library, int _start, int _end, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        while (_start <= _end) {
            final char _src_value = _library[_start++];
            final char _dest_value = _keyword[_match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return _start - _match_i;
            } // end if
            else {
                _start -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_se(char[] _library, int _start, int _end, char[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search_count(char[] _library, char[] _keyword) {
        return search_count(_library, 0, _keyword);
    } // end of search_count(char[] _library, char[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search_count(char[] _library, int _offset, char[] _keyword) {
        if (_library == null)
            return 0;
        return search_count(_library, _offset, _library.length - _offset, _keyword);
    } // end of search_count(char[] _library, int _offset, char[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search_count(char[] _library, int _offset, int _count, char[] _keyword) {
        if (_library == null)
            return 0;
        if (_keyword == null)
            return 0;
        // A negative offset gives -1 here, where the byte[] overload gives 0.
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return 0;
        if (_to < k_len)
            return 0;
        int _match_count = 0;
        int _match_i = 0;
        // Occurrences do not overlap. After a full match, counting restarts with keyword[0] at the
        // next element.
        while (_offset < _to) {
            final char _src_value = _library[_offset++];
            final char _dest_value = _keyword[_match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len) {
                    _match_count += 1;
                    _match_i = 0;
                } // end if
            } // end if
            else {
                _offset -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return _match_count;
    } // end of search_count(char[] _library, int _offset, int _count, char[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(char[] _library, char[] _keyword) {
        return search_r(_library, 0, _keyword);
    } // end of search_r(char[] _library, char[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(char[] _library, int _offset, char[] _keyword) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length - _offset, _keyword);
    } // end of search_r(char[] _library, int _offset, char[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(char[] _library, int _offset, int _count, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        if (_to < k_len)
            return -1;
        int i = _to - 1;
        int _match_i = 0;
        while (i >= _offset) {
            final char _src_value = _library[i--];
            final char _dest_value = _keyword[k_len - 1 - _match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return i + 1;
            } // end if
            else {
                i += _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_r(char[] _library, int _offset, int _count, char[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r_se(char[] _library, int _start, int _end, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        int i = _end;
        while (i >= _start) {
            final char _src_value = _library[i--];
            final char _dest_value = _keyword[k_len - 1 - _match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return i + 1;
            } // end if
            else {
                i += _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_r_se(char[] _library, int _start, int _end, char[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(char[] _library, CharSequence _keyword) {
        return search(_library, 0, _keyword);
    } // end of search(char[] _library, CharSequence _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(char[] _library, int _offset, CharSequence _keyword) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length - _offset, _keyword);
    } // end of search(char[] _library, int _offset, CharSequence _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(char[] _library, int _offset, int _count, CharSequence _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length();
        if (k_len < 1)
            return -1;
        if (_to < k_len)
            return -1;
        int _match_i = 0;
        while (_offset < _to) {
            final char _src_value = _library[_offset++];
            final char _dest_value = _keyword.charAt(_match_i);
            if (_src_value == _dest_value) {
                // This returns the index where the keyword begins. The character comparison goes
                // through charAt.
                if (++_match_i >= k_len)
                    return _offset - _match_i;
            } // end if
            else {
                _offset -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search(char[] _library, int _offset, int _count, CharSequence _keyword)
    
    // @static
    // @desc 检出相等
    public static int search_se(char[] _library, int _start, int _end, CharSequence _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length();
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        while (_start <= _end) {
            final char _src_value = _library[_start++];
            final char _dest_value = _keyword.charAt(_match_i);
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return _start - _match_i;
            } // end if
            else {
                _start -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_se(char[] _library, int _start, int _end, CharSequence _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(char[] _library, CharSequence _keyword) {
        return search_r(_library, 0, _keyword);
    } // end of search_r(char[] _library, CharSequence _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(char[] _library, int _offset, CharSequence _keyword) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length - _offset, _keyword);
    } // end of search_r(char[] _library, int _offset, CharSequence _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(char[] _library, int _offset, int _count, CharSequence _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length, _count + _offset);
        final int k_len = _keyword.length();
        if (k_len < 1)
            return -1;
        if (_to < k_len)
            return -1;
        int i = _to - 1;
        int _match_i = 0;
        while (i >= _offset) {
            final char _src_value = _library[i--];
            final char _dest_value = _keyword.charAt(k_len - 1 - _match_i);
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return i + 1;
            } // end if
            else {
                i += _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_r(char[] _library, int _offset, int _count, CharSequence _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r_se(char[] _library, int _start, int _end, CharSequence _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length();
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        int i = _end;
        while (i >= _start) {
            final char _src_value = _library[i--];
            final char _dest_value = _keyword.charAt(k_len - 1 - _match_i);
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return i + 1;
            } // end if
            else {
                i += _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_r_se(char[] _library, int _start, int _end, CharSequence _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(CharSequence _library, CharSequence _keyword) {
        return search(_library, 0, _keyword);
    } // end of search(CharSequence _library, CharSequence _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(CharSequence _library, int _offset, CharSequence _keyword) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length() - _offset, _keyword);
    } // end of search(CharSequence _library, int _offset, CharSequence _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(CharSequence _library, int _offset, int _count, CharSequence _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        final int k_len = _keyword.length();
        if (k_len < 1)
            return -1;
        if (_to < k_len)
            return -1;
        int _match_i = 0;
        while (_offset < _to) {
            final char _src_value = _library.charAt(_offset++);
            final char _dest_value = _keyword.charAt(_match_i);
            if (_src_value == _dest_value) {
                // After a full match, _offset is just past it, so _offset - _match_i is its first
                // index.
                if (++_match_i >= k_len)
                    return _offset - _match_i;
            } // end if
            else {
                _offset -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search(CharSequence _library, int _offset, int _count, CharSequence _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_se(CharSequence _library, int _start, int _end, CharSequence _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length();
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        while (_start <= _end) {
            final char _src_value = _library.charAt(_start++);
            final char _dest_value = _keyword.charAt(_match_i);
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return _start - _match_i;
            } // end if
            else {
                _start -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_se(CharSequence _library, int _start, int _end, CharSequence _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(CharSequence _library, __SearchDelegate _search_delegate) {
        return search_r(_library, 0, _search_delegate);
    } // end of search_r(CharSequence _library, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r(CharSequence _library, int _offset, __SearchDelegate _search_delegate) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length() - _offset, _search_delegate);
    } // end of search_r(CharSequence _library, int _offset, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r(CharSequence _library, int _offset, int _count, __SearchDelegate _search_delegate) {
        if (_search_delegate == null)
            return -1;
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        if (_to < 1)
            return -1;
        int i = _to - 1;
        while (i >= _offset) {
            if (_search_delegate.check_keyword(_library, i--))
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r(CharSequence _library, int _offset, int _count, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r_se(CharSequence _library, int _start, int _end, __SearchDelegate _search_delegate) {
        if (_search_delegate == null)
            return -1;
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        int i = _end;
        while (i >= _start) {
            if (_search_delegate.check_keyword(_library, i--))
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r_se(CharSequence _library, int _start, int _end, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向后检索
    public static int search_r(CharSequence _library, CharSequence _keyword) {
        return search_r(_library, 0, _keyword);
    } // end of search_r(CharSequence _library, CharSequence _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(CharSequence _library, int _offset, CharSequence _keyword) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length() - _offset, _keyword);
    } // end of search_r(CharSequence _library, int _offset, CharSequence _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(CharSequence _library, int _offset, int _count, CharSequence _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        final int k_len = _keyword.length();
        if (k_len < 1)
            return -1;
        if (_to < k_len)
            return -1;
        int i = _to - 1;
        int _match_i = 0;
        while (i >= _offset) {
            final char _src_value = _library.charAt(i--);
            final char _dest_value = _keyword.charAt(k_len - 1 - _match_i);
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return i + 1;
            } // end if
            else {
                i += _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_r(CharSequence _library, int _offset, int _count, CharSequence _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r_se(CharSequence _library, int _start, int _end, CharSequence _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length();
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        int i = _end;
        while (i >= _start) {
            final char _src_value = _library.charAt(i--);
            final char _dest_value = _keyword.charAt(k_len - 1 - _match_i);
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return i + 1;
            } // end if
            else {
                i += _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_r_se(CharSequence _library, int _start, int _end, CharSequence _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(CharSequence _library, __SearchDelegate _search_delegate) {
        return search(_library, 0, _search_delegate);
    } // end of search(CharSequence _library, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search(CharSequence _library, int _offset, __SearchDelegate _search_delegate) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length() - _offset, _search_delegate);
    } // end of search(CharSequence _library, int _offset, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search(CharSequence _library, int _offset, int _count, __SearchDelegate _search_delegate) {
        if (_search_delegate == null)
            return -1;
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        if (_to < 1)
            return -1;
        // The delegate gets the CharSequence and the index. The first index it accepts is
        // returned.
        while (_offset < _to) {
            if (_search_delegate.check_keyword(_library, _offset++))
                return _offset - 1;
        } // end while
        return -1;
    } // end of search(CharSequence _library, int _offset, int _count, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search_se(CharSequence _library, int _start, int _end, __SearchDelegate _search_delegate) {
        if (_search_delegate == null)
            return -1;
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        while (_start <= _end) {
            if (_search_delegate.check_keyword(_library, _start++))
                return _start - 1;
        } // end while
        return -1;
    } // end of search_se(CharSequence _library, int _start, int _end, __SearchDelegate _search_delegate)
    
    // @static
    // @desc 向前检索
    public static int search(CharSequence _library, char _keyword) {
        return search(_library, 0, _keyword);
    } // end of search(CharSequence _library, char _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(CharSequence _library, int _offset, char _keyword) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length() - _offset, _keyword);
    } // end of search(CharSequence _library, int _offset, char _keyword)
    
    // @static
    // @desc 向前检索
    public static int search(CharSequence _library, int _offset, int _count, char _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        if (_to < 1)
            return -1;
        while (_offset < _to) {
            // This returns the first index of the char within the clamped range, or -1.
            if (_library.charAt(_offset++) == _keyword)
                return _offset - 1;
        } // end while
        return -1;
    } // end of search(CharSequence _library, int _offset, int _count, char _keyword)
    
    // @static
    // @desc 向前检索
    public static int search_se(CharSequence _library, int _start, int _end, char _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        while (_start <= _end) {
            if (_library.charAt(_start++) == _keyword)
                return _start - 1;
        } // end while
        return -1;
    } // end of search_se(CharSequence _library, int _start, int _end, char _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(CharSequence _library, char _keyword) {
        return search_r(_library, 0, _keyword);
    } // end of search_r(CharSequence _library, char _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(CharSequence _library, int _offset, char _keyword) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length() - _offset, _keyword);
    } // end of search_r(CharSequence _library, int _offset, char _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r(CharSequence _library, int _offset, int _count, char _keyword) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        if (_to < 1)
            return -1;
        int i = _to - 1;
        while (i >= _offset) {
            // This scans backward and returns the last index of the char.
            if (_library.charAt(i--) == _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r(CharSequence _library, int _offset, int _count, char _keyword)
    
    // @static
    // @desc 向后检索
    public static int search_r_se(CharSequence _library, int _start, int _end, char _keyword) {
        if (_library == null)
            return -1;
        if (_start < 0)
            return -1;
        int i = _end;
        while (i >= _start) {
            if (_library.charAt(i--) == _keyword)
                return i + 1;
        } // end whle
        return -1;
    } // end of search_r_se(CharSequence _library, int _start, int _end, char _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(CharSequence _library, char[] _keyword) {
        return search(_library, 0, _keyword);
    } // end of search(CharSequence _library, char[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(CharSequence _library, int _offset, char[] _keyword) {
        if (_library == null)
            return -1;
        return search(_library, _offset, _library.length() - _offset, _keyword);
    } // end of search(CharSequence _library, int _offset, char[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search(CharSequence _library, int _offset, int _count, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        if (_to < k_len)
            return -1;
        int _match_i = 0;
        while (_offset < _to) {
            final char _src_value = _library.charAt(_offset++);
            final char _dest_value = _keyword[_match_i];
            if (_src_value == _dest_value) {
                // The start index is computed as in the char[] overload: the position past the
                // match minus its length.
                if (++_match_i >= k_len)
                    return _offset - _match_i;
            } // end if
            else {
                _offset -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search(CharSequence _library, int _offset, int _count, char[] _keyword)
    
    // @static
    // @desc 检出相等
    public static int search_se(CharSequence _library, int _start, int _end, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        while (_start <= _end) {
            final char _src_value = _library.charAt(_start++);
            final char _dest_value = _keyword[_match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return _start - _match_i;
            } // end if
            else {
                _start -= _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_se(CharSequence _library, int _start, int _end, char[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(CharSequence _library, char[] _keyword) {
        return search_r(_library, 0, _keyword);
    } // end of search_r(CharSequence _library, char[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(CharSequence _library, int _offset, char[] _keyword) {
        if (_library == null)
            return -1;
        return search_r(_library, _offset, _library.length() - _offset, _keyword);
    } // end of search_r(CharSequence _library, int _offset, char[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r(CharSequence _library, int _offset, int _count, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _to = Math.min(_library.length(), _count + _offset);
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        if (_to < k_len)
            return -1;
        int i = _to - 1;
        int _match_i = 0;
        while (i >= _offset) {
            final char _src_value = _library.charAt(i--);
            final char _dest_value = _keyword[k_len - 1 - _match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return i + 1;
            } // end if
            else {
                i += _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_r(CharSequence _library, int _offset, int _count, char[] _keyword)
    
    // @static
    // @desc 向后检出相等
    public static int search_r_se(CharSequence _library, int _start, int _end, char[] _keyword) {
        if (_library == null)
            return -1;
        if (_keyword == null)
            return -1;
        if (_start < 0)
            return -1;
        final int k_len = _keyword.length;
        if (k_len < 1)
            return -1;
        int _match_i = 0;
        int i = _end;
        while (i >= _start) {
            final char _src_value = _library.charAt(i--);
            final char _dest_value = _keyword[k_len - 1 - _match_i];
            if (_src_value == _dest_value) {
                if (++_match_i >= k_len)
                    return i + 1;
            } // end if
            else {
                i += _match_i;
                _match_i = 0;
            } // end else
        } // end while
        return -1;
    } // end of search_r_se(CharSequence _library, int _start, int _end, char[] _keyword)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static int search_after(byte[] _library, byte[] _bytes_offset, byte _right_outline) {
        final int _bytes_offset_index = search(_library, 0, _bytes_offset);
        if (_bytes_offset_index < 0)
            return -1;
        // This finds _bytes_offset first, then looks for the outline starting just after it. A
        // null _bytes_offset makes the first search return -1 before .length is read.
        return search_after(_library, _bytes_offset_index + _bytes_offset.length, _right_outline);
    } // end of search_after(byte[] _library, byte[] _bytes_offset, byte _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static int search_after(byte[] _library, int _offset, byte _right_outline) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _search_index = search(_library, _offset, _right_outline);
        if (_search_index < 0)
            return -1;
        // The result is the index just past the outline. For example, "ab;cd" with ';' from 0
        // gives 3.
        return _search_index + 1;
    } // end of search_after(byte[] _library, int _offset, byte _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static int search_after(byte[] _library, byte[] _bytes_offset, byte[] _right_outline) {
        final int _bytes_offset_index = search(_library, 0, _bytes_offset);
        if (_bytes_offset_index < 0)
            return -1;
        return search_after(_library, _bytes_offset_index + _bytes_offset.length, _right_outline);
    } // end of search_after(byte[] _library, byte[] _bytes_offset, byte[] _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static int search_after(byte[] _library, int _offset, byte[] _right_outline) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _search_index = search(_library, _offset, _right_outline);
        if (_search_index < 0)
            return -1;
        // The result is the index just past the whole outline sequence.
        return _search_index + _right_outline.length;
    } // end of search_after(byte[] _library, int _offset, byte[] _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static int search_after(char[] _library, char[] _chars_offset, char _right_outline) {
        final int _chars_offset_index = search(_library, 0, _chars_offset);
        if (_chars_offset_index < 0)
            return -1;
        return search_after(_library, _chars_offset_index + _chars_offset.length, _right_outline);
    } // end of search_after(char[] _library, char[] _chars_offset, char _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static int search_after(char[] _library, int _offset, char _right_outline) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _search_index = search(_library, _offset, _right_outline);
        if (_search_index < 0)
            return -1;
        // The result is the index after the first outline char found at or after _offset.
        return _search_index + 1;
    } // end of search_after(char[] _library, int _offset, char _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static int search_after(char[] _library, char[] _chars_offset, char[] _right_outline) {
        final int _chars_offset_index = search(_library, 0, _chars_offset);
        if (_chars_offset_index < 0)
            return -1;
        return search_after(_library, _chars_offset_index + _chars_offset.length, _right_outline);
    } // end of search_after(char[] _library, char[] _chars_offset, char[] _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static int search_after(char[] _library, int _offset, char[] _right_outline) {
        if (_library == null)
            return -1;
        if (_offset < 0)
            return -1;
        final int _search_index = search(_library, _offset, _right_outline);
        if (_search_index < 0)
            return -1;
        // The result points past the whole outline sequence.
        return _search_index + _right_outline.length;
    } // end of search_after(char[] _library, int _offset, char[] _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static byte[] search_among(byte[] _library, byte[] _bytes_offset, byte _right_outline) {
        final int _bytes_offset_index = search(_library, 0, _bytes_offset);
        if (_bytes_offset_index < 0)
            return null;
        // The content search starts right after _bytes_offset.
        return search_among(_library, _bytes_offset_index + _bytes_offset.length, _right_outline);
    } // end of search_among(byte[] _library, byte[] _bytes_offset, byte _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static byte[] search_among(byte[] _library, int _offset, byte _right_outline) {
        if (_library == null)
            return null;
        if (_offset < 0)
            return null;
        final int _search_index = search(_library, _offset, _right_outline);
        if (_search_index < 0)
            return null;
        // The result is the content strictly between _offset and the first outline. It is null
        // when the outline sits right at _offset and nothing lies in between. For example, "k=v;"
        // with prefix "k=" and ';' gives "v".
        int _count = 0;
        if (_offset < _search_index) {
            _count = _search_index - _offset;
            final byte[] _to = new byte[_count];
            System.arraycopy(_library, _offset, _to, 0, _count);
            return _to;
        } // end if
        return null;
    } // end of search_among(byte[] _library, int _offset, byte _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static byte[] search_among(byte[] _library, byte[] _bytes_offset, byte[] _right_outline) {
        final int _bytes_offset_index = search(_library, 0, _bytes_offset);
        if (_bytes_offset_index < 0)
            return null;
        return search_among(_library, _bytes_offset_index + _bytes_offset.length, _right_outline);
    } // end of search_among(byte[] _library, byte[] _bytes_offset, byte[] _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static byte[] search_among(byte[] _library, int _offset, byte[] _right_outline) {
        if (_library == null)
            return null;
        if (_offset < 0)
            return null;
        final int _search_index = search(_library, _offset, _right_outline);
        if (_search_index < 0)
            return null;
        int _count = 0;
        // This returns a new array with what lies between _offset and the outline sequence, or
        // null if nothing does.
        if (_offset < _search_index) {
            _count = _search_index - _offset;
            final byte[] _to = new byte[_count];
            System.arraycopy(_library, _offset, _to, 0, _count);
            return _to;
        } // end if
        return null;
    } // end of search_among(byte[] _library, int _offset, byte[] _right_outline)
    
    // @static
    // @desc 检索指定的值 [ 之后 ] ... 之前 的内容
    public static byte[] search_among(byte[] _library, byte[] _bytes_offset, byte _left_outline, byte _right_outline) {
        final int _bytes_offset_index = search(_library, 0, _bytes_offset);
        if (_bytes_offset_index < 0)
            return null;
        return search_among(_library, _bytes_offset_index + _bytes_offset.length, _left_outline, _right_outline);
    } // end of search_among(byte[] _library, byte[] _bytes_offset, byte _left_outline, byte _right_outline)
    
    // @static
    // @desc 检索指定的值 [ 之后 ] ... 之前 的内容
    public static byte[] search_among(byte[] _library, int _offset, byte _left_outline, byte _right_outline) {
        if (_library == null)
            return null;
        if (_offset < 0)
            return null;
        // Both outlines are searched independently from _offset. The content lies between the end
        // of the first left outline and the first right outline, and is null if the right one
        // comes first. For example, "(ab)" gives "ab", while ")(ab)" gives null because its first
        // ')' comes before the '('.
        final int _search_index_start = search(_library, _offset, _left_outline);
        final int _search_index_end = search(_library, _offset, _right_outline);
        if (_search_index_start < 0 || _search_index_end < 0)
            return null;
        int _count = 0;
        int _start = _search_index_start + 1;
        if (_start >= 0 && _start < _search_index_end) {
            _count = _search_index_end - _start;
            final byte[] _to = new byte[_count];
            System.arraycopy(_library, _start, _to, 0, _count);
            return _to;
        } // end if
        return null;
    } // end of search_among(byte[] _library, int _offset, byte _left_outline, byte _right_outline)
    
    // @static
    // @desc 检索指定的值 [ 之后 ] ... 之前 的内容
    public static byte[] search_among(byte[] _library, byte[] _bytes_offset, byte[] _left_outline, byte[] _right_outline) {
        final int _bytes_offset_index = search(_library, 0, _bytes_offset);
        if (_bytes_offset_index < 0)
            return null;
        return search_among(_library, _bytes_offset_index + _bytes_offset.length, _left_outline, _right_outline);
    } // end of search_among(byte[] _library, byte[] _bytes_offset, byte[] _left_outline, byte[] _right_outline)
    
    // @static
    // @desc 检索指定的值 [ 之后 ] ... 之前 的内容
    public static byte[] search_among(byte[] _library, int _offset, byte[] _left_outline, byte[] _right_outline) {
        if (_library == null)
            return null;
        if (_offset < 0)
            return null;
        final int _search_index_start = search(_library, _offset, _left_outline);
        final int _search_index_end = search(_library, _offset, _right_outline);
        if (_search_index_start < 0 || _search_index_end < 0)
            return null;
        int _count = 0;
        // The content starts past the whole left outline sequence.
        int _start = _search_index_start + _left_outline.length;
        if (_start >= 0 && _start < _search_index_end) {
            _count = _search_index_end - _start;
            final byte[] _to = new byte[_count];
            System.arraycopy(_library, _start, _to, 0, _count);
            return _to;
        } // end if
        return null;
    } // end of search_among(byte[] _library, int _offset, byte[] _left_outline, byte[] _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static char[] search_among(char[] _library, char[] _chars_offset, char _right_outline) {
        final int _chars_offset_index = search(_library, 0, _chars_offset);
        if (_chars_offset_index < 0)
            return null;
        return search_among(_library, _chars_offset_index + _chars_offset.length, _right_outline);
    } // end of search_among(char[] _library, char[] _chars_offset, char _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static char[] search_among(char[] _library, int _offset, char _right_outline) {
        if (_library == null)
            return null;
        if (_offset < 0)
            return null;
        final int _search_index = search(_library, _offset, _right_outline);
        if (_search_index < 0)
            return null;
        int _count = 0;
        // The result is null when the outline is found right at _offset, and a new array
        // otherwise.
        if (_offset < _search_index) {
            _count = _search_index - _offset;
            final char[] _to = new char[_count];
            System.arraycopy(_library, _offset, _to, 0, _count);
            return _to;
        } // end if
        return null;
    } // end of search_among(char[] _library, int _offset, char _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static char[] search_among(char[] _library, char[] _chars_offset, char[] _right_outline) {
        final int _chars_offset_index = search(_library, 0, _chars_offset);
        if (_chars_offset_index < 0)
            return null;
        return search_among(_library, _chars_offset_index + _chars_offset.length, _right_outline);
    } // end of search_among(char[] _library, char[] _chars_offset, char[] _right_outline)
    
    // @static
    // @desc 检索指定的值之后的内容
    public static char[] search_among(char[] _library, int _offset, char[] _right_outline) {
        if (_library == null)
            return null;
        if (_offset < 0)
            return null;
        final int _search_index = search(_library, _offset, _right_outline);
        if (_search_index < 0)
            return null;
        int _count = 0;
        if (_offset < _search_index) {
            _count = _search_index - _offset;
            final char[] _to = new char[_count];
            System.arraycopy(_library, _offset, _to, 0, _count);
            return _to;
        } // end if
        return null;
    } // end of search_among(char[] _library, int _offset, char[] _right_outline)
    
    // @static
    // @desc 检索指定的值 [ 之后 ] ... 之前 的内容
    public static char[] search_among(char[] _library, char[] _chars_offset, char _left_outline, char _right_outline) {
        final int _chars_offset_index = search(_library, 0, _chars_offset);
        if (_chars_offset_index < 0)
            return null;
        return search_among(_library, _chars_offset_index + _chars_offset.length, _left_outline, _right_outline);
    } // end of search_among(char[] _library, char[] _chars_offset, char _left_outline, char _right_outline)
    
    // @static
    // @desc 检索指定的值 [ 之后 ] ... 之前 的内容
    public static char[] search_among(char[] _library, int _offset, char _left_outline, char _right_outline) {
        if (_library == null)
            return null;
        if (_offset < 0)
            return null;
        // The two outline chars are searched separately from _offset. The right one must come
        // after the left one for a result.
        final int _search_index_start = search(_library, _offset, _left_outline);
        final int _search_index_end = search(_library, _offset, _right_outline);
        if (_search_index_start < 0 || _search_index_end < 0)
            return null;
        int _count = 0;
        int _start = _search_index_start + 1;
        if (_start >= 0 && _start < _search_index_end) {
            _count = _search_index_end - _start;
            final char[] _to = new char[_count];
            System.arraycopy(_library, _start, _to, 0, _count);
            return _to;
        } // end if
        return null;
    } // end of search_among(char[] _library, int _offset, char _left_outline, char _right_outline)
    
    // @static
    // @desc 检索指定的值 [ 之后 ] ... 之前 的内容
    public static char[] search_among(char[] _library, char[] _chars_offset, char[] _left_outline, char[] _right_outline) {
        final int _chars_offset_index = search(_library, 0, _chars_offset);
        if (_chars_offset_index < 0)
            return null;
        return search_among(_library, _chars_offset_index + _chars_offset.length, _left_outline, _right_outline);
    } // end of search_among(char[] _library, char[] _chars_offset, char[] _left_outline, char[] _right_outline)
    
    // @static
    // @desc 检索指定的值 [ 之后 ] ... 之前 的内容
    public static char[] search_among(char[] _library, int _offset, char[] _left_outline, char[] _right_outline) {
        if (_library == null)
            return null;
        if (_offset < 0)
            return null;
        final int _search_index_start = search(_library, _offset, _left_outline);
        final int _search_index_end = search(_library, _offset, _right_outline);
        if (_search_index_start < 0 || _search_index_end < 0)
            return null;
        int _count = 0;
        // The start is past the full left outline. The right outline must lie beyond it.
        int _start = _search_index_start + _left_outline.length;
        if (_start >= 0 && _start < _search_index_end) {
            _count = _search_index_end - _start;
            final char[] _to = new char[_count];
            System.arraycopy(_library, _start, _to, 0, _count);
            return _to;
        } // end if
        return null;
    } // end of search_among(char[] _library, int _offset, char[] _left_outline, char[] _right_outline)
    
    // @static
    // @desc 字符分割
    public static void split(char[] _value, char _separator, __SplitDelegate _split_delegate) {
        if (_value == null)
            return;
        split(_value, 0, _value.length, _separator, _split_delegate);
    } // end of split(char[] _value, char _separator, __SplitDelegate _split_delegate)
    
    // @static
    // @desc 字符分割
    public static void split(char[] _value, int _offset, char _separator, __SplitDelegate _split_delegate) {
        if (_value == null)
            return;
        split(_value, _offset, _value.length, _separator, _split_delegate);
    } // end of split(char[] _value, int _offset, char _separator, __SplitDelegate _split_delegate)
    
    // @static
    // @desc 字符分割
    public static void split(char[] _value, int _offset, int _count, char _separator, __SplitDelegate _split_delegate) {
        // Pieces are handed to the delegate as inclusive start/end indices into _value, never as
        // copies. The delegate must not keep them expecting the array to stay unchanged.
        if (_split_delegate == null)
            return;
        if (_value == null)
            return;
        if (_offset < 0)
            return;
        // A count past the end of the array is clamped to the array length.
        final int _to = Math.min(_value.length, _count + _offset);
        if (_to < 1)
            return;
        int _match_count = 0;
        int i = _offset;
        while (i < _to) {
            if (_value[i] != _separator) {
                i++;
                continue;
            } // end if
            // separator
            final int _from_index = (i - 1) - _offset + 1;
            // An empty piece, from two separators in a row or a separator at the start, is
            // reported as start -1, end -1, count 0. It is not reported as an empty range at a
            // real index.
            if (_from_index <= 0) {
                // The piece index still advances for empty pieces. Returning false from pickup
                // ends the split at once.
                if (!_split_delegate.pickup(_match_count++, _value, -1, -1, 0))
                    return;
            } // end if
            else {
                if (!_split_delegate.pickup(_match_count++, _value, _offset, i - 1, _from_index))
                    return;
            } // end else
            // The next piece starts just after the separator.
            _offset = i + 1;
            i++;
        } // end while
        // The tail ends at _to - 1, the last element of the clamped range, not necessarily at the
        // end of the array.
        int _end_point = _to - 1;
        // The last piece is reported only when the range does not end with a separator. For
        // example, "a,b," yields two pieces, with no empty third one. The delegate's return value
        // for this last call is ignored.
        if (_separator != _value[_end_point]) {
            final int _from_index = _end_point - _offset + 1;
            if (_from_index <= 0) {
                _split_delegate.pickup(_match_count++, _value, -1, -1, 0);
            } // end if
            else {
                _split_delegate.pickup(_match_count++, _value, _offset, _end_point, _from_index);
            } // end else
        } // end if
    } // end of split(char[] _value, int _offset, int _count, char _separator, __SplitDelegate _split_delegate)
    
    // @static
    // @desc 反转顺序
    public static byte[] swap(byte[] _value) {
        // This works in place and returns the same array.
        if (_value == null)
            return _value;
        final int _len = _value.length;
        int _middle = _len / 2;
        for (int i = 0; i < _middle; i++) {
            final int _end_pos = _len - 1 - i;
            byte _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap(byte[] _value)
    
    // @static
    // @desc 反转顺序
    public static byte[] swap(byte[] _value, final int _offset, final int _count) {
        if (_value == null)
            return _value;
        if (_count > (_value.length - _offset))
            return _value;
        final int _to = _count + _offset;
        int _middle = _offset + _count / 2;
        int i = _offset;
        for (; i < _middle; i++) {
            final int _end_pos = _to - 1 - i + _offset;
            byte _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap(byte[] _value, final int _offset, final int _count)
    
    // @static
    // @desc 反转顺序
    public static byte[] swap_se(byte[] _value, int _start, int _end) {
        if (_value == null)
            return _value;
        if (_start < 0)
            return _value;
        if (_start >= _end)
            return _value;
        if (_value.length < _end)
            return _value;
        final int _to = _end + _start + 1;
        int _middle = _to / 2;
        int i = _start;
        for (; i < _middle; i++) {
            final int _end_pos = _to - 1 - i;
            byte _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap_se(byte[] _value, int _start, int _end)
    
    // @static
    // @desc 反转顺序
    public static char[] swap(char[] _value) {
        if (_value == null)
            return _value;
        final int _len = _value.length;
        int _middle = _len / 2;
        for (int i = 0; i < _middle; i++) {
            final int _end_pos = _len - 1 - i;
            char _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap(char[] _value)
    
    // @static
    // @desc 反转顺序
    public static char[] swap(char[] _value, final int _offset, final int _count) {
        if (_value == null)
            return _value;
        if (_count > (_value.length - _offset))
            return _value;
        final int _to = _count + _offset;
        int _middle = _offset + _count / 2;
        int i = _offset;
        for (; i < _middle; i++) {
            final int _end_pos = _to - 1 - i + _offset;
            char _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap(char[] _value, final int _offset, final int _count)
    
    // @static
    // @desc 反转顺序
    public static char[] swap_se(char[] _value, int _start, int _end) {
        if (_value == null)
            return _value;
        if (_start < 0)
            return _value;
        if (_start >= _end)
            return _value;
        if (_value.length < _end)
            return _value;
        final int _to = _end + _start + 1;
        int _middle = _to / 2;
        int i = _start;
        for (; i < _middle; i++) {
            final int _end_pos = _to - 1 - i;
            char _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap_se(char[] _value, int _start, int _end)
    
    // @static
    // @desc 反转顺序
    public static byte[] swap_new(byte[] _value) {
        if (_value == null)
            return _value;
        // swap_new works on a copy, so the caller's array stays as it was.
        _value = copy(_value);
        final int _len = _value.length;
        int _middle = _len / 2;
        for (int i = 0; i < _middle; i++) {
            final int _end_pos = _len - 1 - i;
            byte _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap_new(byte[] _value)
    
    // @static
    // @desc 反转顺序
    public static byte[] swap_new(byte[] _value, final int _offset, final int _count) {
        if (_value == null)
            return _value;
        if (_count > (_value.length - _offset))
            return _value;
        _value = copy(_value, _offset, _count);
        final int _to = _count;
        int _middle = _to / 2;
        int i = 0;
        for (; i < _middle; i++) {
            final int _end_pos = _to - 1 - i;
            byte _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap_new(byte[] _value, final int _offset, final int _count)
    
    // @static
    // @desc 反转顺序
    public static byte[] swap_new_se(byte[] _value, int _start, int _end) {
        if (_value == null)
            return _value;
        if (_start < 0)
            return _value;
        if (_start >= _end)
            return _value;
        if (_value.length < _end)
            return _value;
        _value = copy_se(_value, _start, _end);
        final int _to = _value.length;
        int _middle = _to / 2;
        int i = 0;
        for (; i < _middle; i++) {
            final int _end_pos = _to - 1 - i;
            byte _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap_new_se(byte[] _value, int _start, int _end)
    
    // @static
    // @desc 反转顺序
    public static char[] swap_new(char[] _value) {
        if (_value == null)
            return _value;
        _value = copy(_value);
        final int _len = _value.length;
        int _middle = _len / 2;
        for (int i = 0; i < _middle; i++) {
            final int _end_pos = _len - 1 - i;
            char _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap_new(char[] _value)
    
    // @static
    // @desc 反转顺序
    public static char[] swap_new(char[] _value, final int _offset, final int _count) {
        if (_value == null)
            return _value;
        if (_count > (_value.length - _offset))
            return _value;
        _value = copy(_value, _offset, _count);
        final int _to = _count;
        int _middle = _to / 2;
        int i = 0;
        for (; i < _middle; i++) {
            final int _end_pos = _to - 1 - i;
            char _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap_new(char[] _value, final int _offset, final int _count)
    
    // @static
    // @desc 反转顺序
    public static char[] swap_new_se(char[] _value, int _start, int _end) {
        if (_value == null)
            return _value;
        if (_start < 0)
            return _value;
        if (_start >= _end)
            return _value;
        if (_value.length < _end)
            return _value;
        _value = copy_se(_value, _start, _end);
        final int _to = _value.length;
        int _middle = _to / 2;
        int i = 0;
        for (; i < _middle; i++) {
            final int _end_pos = _to - 1 - i;
            char _temp = _value[i];
            _value[i] = _value[_end_pos];
            _value[_end_pos] = _temp;
        } // end for
        return _value;
    } // end of swap_new_se(char[] _value, int _start, int _end)
    
    // @static
    public static byte[] tobytes_b(char _value, byte[] _dest, int _offset) {
        if (_dest == null)
            return _dest;
        // With too little room after _offset, dest is returned unchanged and no error is raised.
        if (2 > (_dest.length - _offset))
            return _dest;
        // Big-endian: the most significant byte goes first, so 0x1234 is written as {0x12, 0x34}.
        _dest[_offset + 1] = (byte) (_value & 0xff);
        _dest[_offset + 0] = (byte) ((_value >>> 8) & 0xff);
        return _dest;
    } // end of tobytes_b(char _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_b(short _value, byte[] _dest, int _offset) {
        if (_dest == null)
            return _dest;
        if (2 > (_dest.length - _offset))
            return _dest;
        _dest[_offset + 1] = (byte) (_value & 0xff);
        _dest[_offset + 0] = (byte) ((_value >>> 8) & 0xff);
        return _dest;
    } // end of tobytes_b(short _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_b(int _value, byte[] _dest, int _offset) {
        if (_dest == null)
            return _dest;
        if (4 > (_dest.length - _offset))
            return _dest;
        // Big-endian: 0x12345678 is written as {0x12, 0x34, 0x56, 0x78} starting at _offset.
        _dest[_offset + 3] = (byte) (_value & 0xff);
        _dest[_offset + 2] = (byte) ((_value >>> 8) & 0xff);
        _dest[_offset + 1] = (byte) ((_value >>> 16) & 0xff);
        _dest[_offset + 0] = (byte) ((_value >>> 24) & 0xff);
        return _dest;
    } // end of tobytes_b(int _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_b(long _value, byte[] _dest, int _offset) {
        if (_dest == null)
            return _dest;
        if (8 > (_dest.length - _offset))
            return _dest;
        // Big-endian over 8 bytes: the top byte of the long goes to _offset and the lowest to
        // _offset + 7.
        _dest[_offset + 7] = (byte) (_value & 0xFFL);
        _dest[_offset + 6] = (byte) ((_value >>> 8) & 0xFFL);
        _dest[_offset + 5] = (byte) ((_value >>> 16) & 0xFFL);
        _dest[_offset + 4] = (byte) ((_value >>> 24) & 0xFFL);
        _dest[_offset + 3] = (byte) ((_value >>> 32) & 0xFFL);
        _dest[_offset + 2] = (byte) ((_value >>> 40) & 0xFFL);
        _dest[_offset + 1] = (byte) ((_value >>> 48) & 0xFFL);
        _dest[_offset + 0] = (byte) ((_value >>> 56) & 0xFFL);
        return _dest;
    } // end of tobytes_b(long _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_b(float _value) {
        // Raw bits keep NaN payloads as they are, so tofloat_b gives back exactly the same bits.
        return tobytes_b(Float.floatToRawIntBits(_value));
    } // end of tobytes_b(float _value)
    
    // @static
    public static byte[] tobytes_b(float _value, byte[] _dest, int _offset) {
        // The float is written as its raw int bits in big-endian order.
        return tobytes_b(Float.floatToRawIntBits(_value), _dest, _offset);
    } // end of tobytes_b(float _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_b(double _value) {
        return tobytes_b(Double.doubleToRawLongBits(_value));
    } // end of tobytes_b(double _value)
    
    // @static
    public static byte[] tobytes_b(double _value, byte[] _dest, int _offset) {
        return tobytes_b(Double.doubleToRawLongBits(_value), _dest, _offset);
    } // end of tobytes_b(double _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_l(char _value, byte[] _dest, int _offset) {
        if (_dest == null)
            return _dest;
        if (2 > (_dest.length - _offset))
            return _dest;
        // Little-endian: the low byte goes first, so 0x1234 is written as {0x34, 0x12}.
        _dest[_offset + 0] = (byte) (_value & 0xff);
        _dest[_offset + 1] = (byte) ((_value >>> 8) & 0xff);
        return _dest;
    } // end of tobytes_l(char _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_l(short _value, byte[] _dest, int _offset) {
        if (_dest == null)
            return _dest;
        if (2 > (_dest.length - _offset))
            return _dest;
        _dest[_offset + 0] = (byte) (_value & 0xff);
        _dest[_offset + 1] = (byte) ((_value >>> 8) & 0xff);
        return _dest;
    } // end of tobytes_l(short _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_l(int _value, byte[] _dest, int _offset) {
        if (_dest == null)
            return _dest;
        if (4 > (_dest.length - _offset))
            return _dest;
        // Little-endian: 0x12345678 is written as {0x78, 0x56, 0x34, 0x12}.
        _dest[_offset + 0] = (byte) (_value & 0xff);
        _dest[_offset + 1] = (byte) ((_value >>> 8) & 0xff);
        _dest[_offset + 2] = (byte) ((_value >>> 16) & 0xff);
        _dest[_offset + 3] = (byte) ((_value >>> 24) & 0xff);
        return _dest;
    } // end of tobytes_l(int _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_l(long _value, byte[] _dest, int _offset) {
        if (_dest == null)
            return _dest;
        if (8 > (_dest.length - _offset))
            return _dest;
        // Little-endian over 8 bytes: the lowest byte is at _offset.
        _dest[_offset + 0] = (byte) (_value & 0xFFL);
        _dest[_offset + 1] = (byte) ((_value >>> 8) & 0xFFL);
        _dest[_offset + 2] = (byte) ((_value >>> 16) & 0xFFL);
        _dest[_offset + 3] = (byte) ((_value >>> 24) & 0xFFL);
        _dest[_offset + 4] = (byte) ((_value >>> 32) & 0xFFL);
        _dest[_offset + 5] = (byte) ((_value >>> 40) & 0xFFL);
        _dest[_offset + 6] = (byte) ((_value >>> 48) & 0xFFL);
        _dest[_offset + 7] = (byte) ((_value >>> 56) & 0xFFL);
        return _dest;
    } // end of tobytes_l(long _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_l(float _value) {
        return tobytes_l(Float.floatToRawIntBits(_value));
    } // end of tobytes_l(float _value)
    
    // @static
    public static byte[] tobytes_l(float _value, byte[] _dest, int _offset) {
        return tobytes_l(Float.floatToRawIntBits(_value), _dest, _offset);
    } // end of tobytes_l(float _value, byte[] _dest, int _offset)
    
    // @static
    public static byte[] tobytes_l(double _value) {
        return tobytes_l(Double.doubleToRawLongBits(_value));
    } // end of tobytes_l(double _value)
    
    // @static
    public static byte[] tobytes_l(double _value, byte[] _dest, int _offset) {
        return tobytes_l(Double.doubleToRawLongBits(_value), _dest, _offset);
    } // end of tobytes_l(double _value, byte[] _dest, int _offset)
    
    // @static
    public static char tochar_b(byte[] _value) {
        if (_value == null)
            return 0;
        // This reads bytes 0 and 1 without a length check, so the array needs at least 2 bytes.
        // Null returns 0, which looks the same as a zero value.
        int _base = 0, _sub_value = 0;
        // The 0xFF mask stops sign extension. Without it, a byte of 0x80 would add 0xFFFFFF80.
        _sub_value = (_value[1] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[0] & 0xFF) << 8;
        _base += _sub_value;
        // The cast keeps the low 16 bits, so {0xFF, 0xFE} gives char 0xFFFE (65534).
        return (char) _base;
    } // end of tochar_b(byte[] _value)
    
    // @static
    public static char tochar_b(byte[] _value, int _offset) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        // The array needs at least _offset + 2 elements. Index _offset holds the high byte.
        _sub_value = (_value[_offset + 1] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[_offset + 0] & 0xFF) << 8;
        _base += _sub_value;
        return (char) _base;
    } // end of tochar_b(byte[] _value, int _offset)
    
    // @static
    public static short toshort_b(byte[] _value) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        _sub_value = (_value[1] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[0] & 0xFF) << 8;
        _base += _sub_value;
        // The cast to short reads the same 16 bits as signed, so {0xFF, 0xFE} gives -2.
        return (short) _base;
    } // end of toshort_b(byte[] _value)
    
    // @static
    public static short toshort_b(byte[] _value, int _offset) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        _sub_value = (_value[_offset + 1] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[_offset + 0] & 0xFF) << 8;
        _base += _sub_value;
        return (short) _base;
    } // end of toshort_b(byte[] _value, int _offset)
    
    // @static
    public static int toint_b(byte[] _value) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        _sub_value = (_value[3] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[2] & 0xFF) << 8;
        _base += _sub_value;
        _sub_value = (_value[1] & 0xFF) << 16;
        _base += _sub_value;
        // Shifting the top byte by 24 can set the sign bit. That is the intended bit pattern for a
        // 32-bit int, so no long arithmetic is needed.
        _sub_value = (_value[0] & 0xFF) << 24;
        _base += _sub_value;
        return _base;
    } // end of toint_b(byte[] _value)
    
    // @static
    public static int toint_b(byte[] _value, int _offset) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        // The array needs at least _offset + 4 elements, with the most significant byte at
        // _offset.
        _sub_value = (_value[_offset + 3] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[_offset + 2] & 0xFF) << 8;
        _base += _sub_value;
        _sub_value = (_value[_offset + 1] & 0xFF) << 16;
        _base += _sub_value;
        _sub_value = (_value[_offset + 0] & 0xFF) << 24;
        _base += _sub_value;
        return _base;
    } // end of toint_b(byte[] _value, int _offset)
    
    // @static
    public static long tolong_b(byte[] _value) {
        if (_value == null)
            return 0;
        long _base = 0, _sub_value = 0;
        // The three lowest bytes are masked as int. Shifts of 0, 8 and 16 stay below 2^24, so
        // these values are still positive when they widen to long.
        _sub_value = (_value[7] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[6] & 0xFF) << 8;
        _base += _sub_value;
        _sub_value = (_value[5] & 0xFF) << 16;
        _base += _sub_value;
        // From this byte on the mask is 0xFFL, so the shift happens in long arithmetic. An int
        // shift by 24 would turn a top byte of 0x80 into 0x80000000, which is negative as an int
        // and becomes 0xFFFFFFFF80000000 once widened and added to the long.
        _sub_value = (_value[4] & 0xFFL) << 24;
        _base += _sub_value;
        _sub_value = (_value[3] & 0xFFL) << 32;
        _base += _sub_value;
        _sub_value = (_value[2] & 0xFFL) << 40;
        _base += _sub_value;
        _sub_value = (_value[1] & 0xFFL) << 48;
        _base += _sub_value;
        _sub_value = (_value[0] & 0xFFL) << 56;
        _base += _sub_value;
        return _base;
    } // end of tolong_b(byte[] _value)
    
    // @static
    public static long tolong_b(byte[] _value, int _offset) {
        if (_value == null)
            return 0;
        long _base = 0, _sub_value = 0;
        // The array needs at least _offset + 8 elements, and the most significant byte is at
        // _offset.
        _sub_value = (_value[_offset + 7] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[_offset + 6] & 0xFF) << 8;
        _base += _sub_value;
        _sub_value = (_value[_offset + 5] & 0xFF) << 16;
        _base += _sub_value;
        // The long mask starts here for the same reason as in tolong_b(byte[]). At 24 bits an int
        // shift could set the int sign bit and sign-extend into the upper half of the long.
        _sub_value = (_value[_offset + 4] & 0xFFL) << 24;
        _base += _sub_value;
        _sub_value = (_value[_offset + 3] & 0xFFL) << 32;
        _base += _sub_value;
        _sub_value = (_value[_offset + 2] & 0xFFL) << 40;
        _base += _sub_value;
        _sub_value = (_value[_offset + 1] & 0xFFL) << 48;
        _base += _sub_value;
        _sub_value = (_value[_offset + 0] & 0xFFL) << 56;
        _base += _sub_value;
        return _base;
    } // end of tolong_b(byte[] _value, int _offset)
    
    // @static
    public static float tofloat_b(byte[] _value) {
        // intBitsToFloat reverses floatToRawIntBits, so a tobytes_b/tofloat_b round trip keeps
        // every bit.
        return Float.intBitsToFloat(toint_b(_value));
    } // end of tofloat_b(byte[] _value)
    
    // @static
    public static float tofloat_b(byte[] _value, int _offset) {
        return Float.intBitsToFloat(toint_b(_value, _offset));
    } // end of tofloat_b(byte[] _value, int _offset)
    
    // @static
    public static double todouble_b(byte[] _value) {
        // This reverses doubleToRawLongBits on the same big-endian layout that tobytes_b(double)
        // writes.
        return Double.longBitsToDouble(tolong_b(_value));
    } // end of todouble_b(byte[] _value)
    
    // @static
    public static double todouble_b(byte[] _value, int _offset) {
        return Double.longBitsToDouble(tolong_b(_value, _offset));
    } // end of todouble_b(byte[] _value, int _offset)
    
    // @static
    public static char tochar_l(byte[] _value) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        // Little-endian: index 0 is the low byte, so {0x34, 0x12} gives 0x1234.
        _sub_value = (_value[0] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[1] & 0xFF) << 8;
        _base += _sub_value;
        return (char) _base;
    } // end of tochar_l(byte[] _value)
    
    // @static
    public static char tochar_l(byte[] _value, int _offset) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        _sub_value = (_value[_offset + 0] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[_offset + 1] & 0xFF) << 8;
        _base += _sub_value;
        return (char) _base;
    } // end of tochar_l(byte[] _value, int _offset)
    
    // @static
    public static short toshort_l(byte[] _value) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        _sub_value = (_value[0] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[1] & 0xFF) << 8;
        _base += _sub_value;
        return (short) _base;
    } // end of toshort_l(byte[] _value)
    
    // @static
    public static short toshort_l(byte[] _value, int _offset) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        _sub_value = (_value[_offset + 0] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[_offset + 1] & 0xFF) << 8;
        _base += _sub_value;
        return (short) _base;
    } // end of toshort_l(byte[] _value, int _offset)
    
    // @static
    public static int toint_l(byte[] _value) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        // Little-endian: index 0 is the least significant byte, and index 3 lands in the sign bit.
        _sub_value = (_value[0] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[1] & 0xFF) << 8;
        _base += _sub_value;
        _sub_value = (_value[2] & 0xFF) << 16;
        _base += _sub_value;
        _sub_value = (_value[3] & 0xFF) << 24;
        _base += _sub_value;
        return _base;
    } // end of toint_l(byte[] _value)
    
    // @static
    public static int toint_l(byte[] _value, int _offset) {
        if (_value == null)
            return 0;
        int _base = 0, _sub_value = 0;
        // The array needs at least _offset + 4 elements, with the low byte at _offset.
        _sub_value = (_value[_offset + 0] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[_offset + 1] & 0xFF) << 8;
        _base += _sub_value;
        _sub_value = (_value[_offset + 2] & 0xFF) << 16;
        _base += _sub_value;
        _sub_value = (_value[_offset + 3] & 0xFF) << 24;
        _base += _sub_value;
        return _base;
    } // end of toint_l(byte[] _value, int _offset)
    
    // @static
    public static long tolong_l(byte[] _value) {
        if (_value == null)
            return 0;
        long _base = 0, _sub_value = 0;
        // Little-endian: index 0 is the least significant byte. The first three terms fit in a
        // positive int before widening.
        _sub_value = (_value[0] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[1] & 0xFF) << 8;
        _base += _sub_value;
        _sub_value = (_value[2] & 0xFF) << 16;
        _base += _sub_value;
        // The mask switches to 0xFFL at 24 bits. An int (0x80 << 24) is negative and would fill
        // bits 32..63 with ones after widening.
        _sub_value = (_value[3] & 0xFFL) << 24;
        _base += _sub_value;
        _sub_value = (_value[4] & 0xFFL) << 32;
        _base += _sub_value;
        _sub_value = (_value[5] & 0xFFL) << 40;
        _base += _sub_value;
        _sub_value = (_value[6] & 0xFFL) << 48;
        _base += _sub_value;
        _sub_value = (_value[7] & 0xFFL) << 56;
        _base += _sub_value;
        return _base;
    } // end of tolong_l(byte[] _value)
    
    // @static
    public static long tolong_l(byte[] _value, int _offset) {
        if (_value == null)
            return 0;
        long _base = 0, _sub_value = 0;
        _sub_value = (_value[_offset + 0] & 0xFF);
        _base += _sub_value;
        _sub_value = (_value[_offset + 1] & 0xFF) << 8;
        _base += _sub_value;
        _sub_value = (_value[_offset + 2] & 0xFF) << 16;
        _base += _sub_value;
        // The mask is long from 24 bits up, so a high byte cannot sign-extend into the upper 32
        // bits of the result.
        _sub_value = (_value[_offset + 3] & 0xFFL) << 24;
        _base += _sub_value;
        _sub_value = (_value[_offset + 4] & 0xFFL) << 32;
        _base += _sub_value;
        _sub_value = (_value[_offset + 5] & 0xFFL) << 40;
        _base += _sub_value;
        _sub_value = (_value[_offset + 6] & 0xFFL) << 48;
        _base += _sub_value;
        _sub_value = (_value[_offset + 7] & 0xFFL) << 56;
        _base += _sub_value;
        return _base;
    } // end of tolong_l(byte[] _value, int _offset)
    
    // @static
    public static float tofloat_l(byte[] _value) {
        // The four bytes are read little-endian before the bits are turned into a float.
        return Float.intBitsToFloat(toint_l(_value));
    } // end of tofloat_l(byte[] _value)
    
    // @static
    public static float tofloat_l(byte[] _value, int _offset) {
        return Float.intBitsToFloat(toint_l(_value, _offset));
    } // end of tofloat_l(byte[] _value, int _offset)
    
    // @static
    public static double todouble_l(byte[] _value) {
        return Double.longBitsToDouble(tolong_l(_value));
    } // end of todouble_l(byte[] _value)
    
    // @static
    public static double todouble_l(byte[] _value, int _offset) {
        return Double.longBitsToDouble(tolong_l(_value, _offset));
    } // end of todouble_l(byte[] _value, int _offset)
    
    // @static
    public static byte[] tobytes_b(char _value) {
        // This always allocates a new 2-byte array in big-endian order.
        final byte[] _bytes = new byte[2];
        _bytes[1] = (byte) (_value & 0xff);
        _bytes[0] = (byte) ((_value >>> 8) & 0xff);
        return _bytes;
    } // end of tobytes_b(char _value)
    
    // @static
    public static byte[] tobytes_b(int _value) {
        // This always allocates a new 4-byte array, with the most significant byte at index 0.
        final byte[] _bytes = new byte[4];
        _bytes[3] = (byte) (_value & 0xff);
        _bytes[2] = (byte) ((_value >>> 8) & 0xff);
        _bytes[1] = (byte) ((_value >>> 16) & 0xff);
        _bytes[0] = (byte) ((_value >>> 24) & 0xff);
        return _bytes;
    } // end of tobytes_b(int _value)
    
    // @static
    public static byte[] tobytes_b(long _value) {
        // This always allocates a new 8-byte array in big-endian order.
        final byte[] _bytes = new byte[8];
        _bytes[7] = (byte) (_value & 0xFFL);
        _bytes[6] = (byte) ((_value >>> 8) & 0xFFL);
        _bytes[5] = (byte) ((_value >>> 16) & 0xFFL);
        _bytes[4] = (byte) ((_value >>> 24) & 0xFFL);
        _bytes[3] = (byte) ((_value >>> 32) & 0xFFL);
        _bytes[2] = (byte) ((_value >>> 40) & 0xFFL);
        _bytes[1] = (byte) ((_value >>> 48) & 0xFFL);
        _bytes[0] = (byte) ((_value >>> 56) & 0xFFL);
        return _bytes;
    } // end of tobytes_b(long _value)
    
    // @static
    public static byte[] tobytes_b(short _value) {
        final byte[] _bytes = new byte[2];
        _bytes[1] = (byte) (_value & 0xff);
        _bytes[0] = (byte) ((_value >>> 8) & 0xff);
        return _bytes;
    } // end of tobytes_b(short _value)
    
    // @static
    public static byte[] tobytes_l(char _value) {
        // Little-endian: the low byte is at index 0.
        final byte[] _bytes = { (byte) (_value & 0xff), (byte) ((_value >>> 8) & 0xff) };
        return _bytes;
    } // end of tobytes_l(char _value)
    
    // @static
    public static byte[] tobytes_l(int _value) {
        // Little-endian: the bytes run from least to most significant.
        final byte[] _bytes = { (byte) (_value & 0xff), (byte) ((_value >>> 8) & 0xff), (byte) ((_value >>> 16) & 0xff), (byte) ((_value >>> 24) & 0xff) };
        return _bytes;
    } // end of tobytes_l(int _value)
    
    // @static
    public static byte[] tobytes_l(long _value) {
        // Little-endian over 8 bytes: index 7 holds the top byte of the long.
        final byte[] _bytes = { (byte) (_value & 0xFFL), (byte) ((_value >>> 8) & 0xFFL), (byte) ((_value >>> 16) & 0xFFL), (byte) ((_value >>> 24) & 0xFFL),
                (byte) ((_value >>> 32) & 0xFFL), (byte) ((_value >>> 40) & 0xFFL), (byte) ((_value >>> 48) & 0xFFL), (byte) ((_value >>> 56) & 0xFFL) };
        return _bytes;
    } // end of tobytes_l(long _value)
    
    // @static
    public static byte[] tobytes_l(short _value) {
        final byte[] _bytes = { (byte) (_value & 0xff), (byte) ((_value >>> 8) & 0xff) };
        return _bytes;
    } // end of tobytes_l(short _value)
    
} // end of class
