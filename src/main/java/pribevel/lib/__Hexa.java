package pribevel.lib;

import net.meltelix.lib.__Memory;

public class __Hexa
{
	/**
	 * Number of bytes in one group of a tohexa_report line; 0x10 gives 16 hex pairs per group.
	 */
	public final static int tohexa_report_default_atom_count = 0x10;
	/**
	 * Number of groups per report line; with the default 1, each line holds 16 bytes followed by
	 * their text column.
	 */
	public final static int tohexa_report_default_group_count = 1;
	
	/**
	 * The "0x" prefix in byte, char and String form; the parsers look for it and start reading
	 * digits just after it.
	 */
	public final static byte[] HEXA_SYMBOL_BYTES = { '0', 'x' };
	public final static char[] HEXA_SYMBOL_CHARS = { '0', 'x' };
	public final static String HEXA_SYMBOL_STRING = String.valueOf( HEXA_SYMBOL_CHARS );
	
	/**
	 * Reports a hex prefix when __Memory.search over the __String.trim result gives a non-negative
	 * index for "0x"; a negative index means no match.
	 */
	public static boolean is_hexa_code( byte[] _form )
	{
		int match = __Memory.search( __String.trim( _form ) , 0 , HEXA_SYMBOL_BYTES.length , HEXA_SYMBOL_BYTES );
		return ( 0 <= match );
	}
	public static boolean is_hexa_code( char[] _form )
	{
		int match = __Memory.search( __String.trim( _form ) , 0 , HEXA_SYMBOL_CHARS.length , HEXA_SYMBOL_CHARS );
		return ( 0 <= match );
	}
	/**
	 * Unlike the array forms, the CharSequence is searched as given, without passing through
	 * __String.trim first.
	 */
	public static boolean is_hexa_code( CharSequence _form )
	{	
		int match = __Memory.search( _form , 0 , HEXA_SYMBOL_CHARS.length , HEXA_SYMBOL_CHARS );
		return ( 0 <= match );	                                                          
	}
	
	/**
	 * Uses a space as the substitute, which is how the dump text columns show control bytes.
	 */
	public static byte convert_able_string_byte( byte _value ){ return convert_able_string_byte( _value , (byte)' ' ); }  	
	
	/**
	 * Returns the two digits for one byte. For 0xAB, bvalue is 171, 171 / 16 = 10 gives 'A' and
	 * 171 % 16 = 11 gives 'B'; 0x05 gives "05".
	 */
	public static byte[] tohexa( byte _value )
	{
		byte[] result = new byte[ 2 ];
		// Masking undoes sign extension, so (byte)0xFF becomes 255 rather than -1 and the division
		// yields digit 15.
		int bvalue = ( _value & 0xFF );
		// Values below 16 get a high digit of 0, which the division would also give.
		int c = ( 0x10 <= bvalue )
			  ? ( bvalue / 0x10 )
			  : 0
			  ;
		// 0x30 maps 0..9 onto ASCII '0'..'9'; 0x37 maps 10..15 onto 'A'..'F', since 10 + 0x37 =
		// 0x41 = 'A'.
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		result[ 0 ] = (byte)c;
		
		c = ( bvalue % 0x10 );
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 1 ] = (byte)c;
		
		return result;
	}
	/**
	 * Encodes the whole array; a null array gives null.
	 */
	public static byte[] tohexa( byte[] _value )
	{
		if ( null == _value ) return null;
		return tohexa( _value , 0 , _value.length );
	}
	/**
	 * Encodes _length bytes from _start, two output bytes per input byte, stopping early at the
	 * array end.
	 */
	public static byte[] tohexa( byte[] _value , int _start , int _length )
	{
		if ( null == _value ) return null;
		final int length_value = _value.length;
		
		int iter = 0;
		int head = _start;
		int tail = _start + _length;
		// end and the result size are both clamped to the array: a 10-byte array with _start 8 and
		// _length 5 reads bytes 8 and 9 and returns 4 digits.
		final int end = Math.min( length_value , tail );
		byte[] result = new byte[ 2 * Math.min( length_value - _start , _length ) ];
	
		for ( ; head < end ; head++ )
	    {
	    	int bvalue = ( _value[ head ] & 0xFF );
	        int c = ( 0x10 <= bvalue )
	    		  ? ( bvalue / 0x10 )
	    		  : 0
	    		  ;
	    	
	    	c = ( 0 <= c )
	    		   && ( 10 > c )
	    		 ? ( c + 0x30 )
	    		 : ( c + 0x37 )
	    		 ;
	    	
    		// iter advances twice per input byte, so input byte k lands at output positions 2k and
    		// 2k+1 relative to _start.
    		result[ iter++ ] = (byte)c;
	    	
	    	c = ( bvalue % 0x10 );
	    	
	    	c = ( 0 <= c )
		    		&& ( 10 > c )
		    	  ? ( c + 0x30 )
		    	  : ( c + 0x37 )
		    	  ;
	      
	    	result[ iter++ ] = (byte)c;
	    }
		
		return result;
	}

	/**
	 * Same encoding as the length form, but _last is inclusive: _start 2 with _last 4 encodes
	 * bytes 2, 3 and 4 into 6 digits.
	 */
	public static byte[] tohexa_se( byte[] _value , int _start , int _last )
	{
		if ( null == _value ) return null;
		final int length_value = _value.length;
		
		int iter = 0;
		int head = _start;
		// Turning the inclusive _last into an exclusive tail keeps the loop and size formula
		// identical to the length form.
		int tail = _last + 1;
		final int end = Math.min( length_value , tail );
		byte[] result = new byte[ 2 * Math.min( length_value - _start , tail - _start ) ];
	
		for ( ; head < end ; head++ )
	    {
	    	int bvalue = ( _value[ head ] & 0xFF );
	        int c = ( 0x10 <= bvalue )
	    		  ? ( bvalue / 0x10 )
	    		  : 0
	    		  ;
	    	
	    	c = ( 0 <= c )
	    		   && ( 10 > c )
	    		 ? ( c + 0x30 )
	    		 : ( c + 0x37 )
	    		 ;
	    	
    		result[ iter++ ] = (byte)c;
	    	
	    	c = ( bvalue % 0x10 );
	    	
	    	c = ( 0 <= c )
		    		&& ( 10 > c )
		    	  ? ( c + 0x30 )
		    	  : ( c + 0x37 )
		    	  ;
	      
	    	result[ iter++ ] = (byte)c;
	    }
		
		return result;
	}
	/**
	 * Encodes a char as four digits, high byte first; 'A' (0x0041) gives "0041".
	 */
	public static byte[] tohexa( char _value )
	{
		byte[] result = new byte[ 4 ];
		// bvalue is the low byte and cvalue the high byte; the high byte is written first so the
		// digits read in normal numeric order.
		int bvalue = ( _value & 0xFF );
		int cvalue = ( ( _value >>> 8 ) & 0xFF );
		
		int c = ( cvalue / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 0 ] = (byte)c;
		
		c = ( cvalue % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 1 ] = (byte)c;
		
		c = ( bvalue / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 2 ] = (byte)c;
		
		c = ( bvalue % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 3 ] = (byte)c;
		
		return result;
	}
	/**
	 * Encodes every char of the array, four digits each; null gives null.
	 */
	public static byte[] tohexa( char[] _value )
	{
		if ( null == _value ) return null;
		return tohexa( _value , 0 , _value.length );
	}
	/**
	 * Output size is 4 per char, clamped to the array end just as in the byte form.
	 */
	public static byte[] tohexa( char[] _value , int _start , int _length )
	{
		if ( null == _value ) return null;
		final int length_value = _value.length;
		int iter = 0;
		int head = _start;
		int tail = _start + _length;
		final int end = Math.min( length_value , tail );
		byte[] result = new byte[ 4 * Math.min( length_value - _start , _length ) ];
	
		for ( ; head < end ; head++ )
	    {
	    	char value = _value[ head ];
	    	
	    	int bvalue = ( value & 0xFF );
	    	int cvalue = ( ( value >>> 8 ) & 0xFF );
	    	
	    	int c = ( cvalue / 0x10 );
			
			c = ( 0 <= c )
				   && ( 10 > c )
			     ? ( c + 0x30 )
			     : ( c + 0x37 )
			     ;
			
	    	result[ iter++ ] = (byte)c;
			
			c = ( cvalue % 0x10 );
			
			c = ( 0 <= c )
				   && ( 10 > c )
			     ? ( c + 0x30 )
			     : ( c + 0x37 )
			     ;
			
	    	result[ iter++ ] = (byte)c;
			
			c = ( bvalue / 0x10 );
			
			c = ( 0 <= c )
				   && ( 10 > c )
			     ? ( c + 0x30 )
			     : ( c + 0x37 )
			     ;
			
	    	result[ iter++ ] = (byte)c;
			
			c = ( bvalue % 0x10 );
			
			c = ( 0 <= c )
				   && ( 10 > c )
			     ? ( c + 0x30 )
			     : ( c + 0x37 )
			     ;
			
	    	result[ iter++ ] = (byte)c;
		}
		
		return result;
	}
	/**
	 * Inclusive-last form of the char array encoder; tail = _last + 1 sets both the loop bound and
	 * the size.
	 */
	public static byte[] tohexa_se( char[] _value , int _start , int _last )
	{
		if ( null == _value ) return null;
		final int length_value = _value.length;
		int iter = 0;
		int head = _start;
		int tail = _last + 1;
		final int end = Math.min( length_value , tail );
		byte[] result = new byte[ 4 * Math.min( length_value - _start , tail - _start ) ];
	
		for ( ; head < end ; head++ )
	    {
	    	char value = _value[ head ];
	    	
	    	int bvalue = ( value & 0xFF );
	    	int cvalue = ( ( value >>> 8 ) & 0xFF );
	    	
	    	int c = ( cvalue / 0x10 );
			
			c = ( 0 <= c )
				   && ( 10 > c )
			     ? ( c + 0x30 )
			     : ( c + 0x37 )
			     ;
			
	    	result[ iter++ ] = (byte)c;
			
			c = ( cvalue % 0x10 );
			
			c = ( 0 <= c )
				   && ( 10 > c )
			     ? ( c + 0x30 )
			     : ( c + 0x37 )
			     ;
			
	    	result[ iter++ ] = (byte)c;
			
			c = ( bvalue / 0x10 );
			
			c = ( 0 <= c )
				   && ( 10 > c )
			     ? ( c + 0x30 )
			     : ( c + 0x37 )
			     ;
			
	    	result[ iter++ ] = (byte)c;
			
			c = ( bvalue % 0x10 );
			
			c = ( 0 <= c )
				   && ( 10 > c )
			     ? ( c + 0x30 )
			     : ( c + 0x37 )
			     ;
			
	    	result[ iter++ ] = (byte)c;
		}
		
		return result;
	}
	/**
	 * Encodes a short as four digits. For (short)-1 the int promotion gives 0xFFFFFFFF, and >>> 8
	 * then & 0xFF takes bits 8..15, so the result is "FFFF".
	 */
	public static byte[] tohexa( short _value )
	{
		byte[] result = new byte[ 4 ];
		int bvalue = ( _value & 0xFF );
		int cvalue = ( ( _value >>> 8 ) & 0xFF );
		
		int c = ( cvalue / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 0 ] = (byte)c;
		
		c = ( cvalue % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 1 ] = (byte)c;
		
		c = ( bvalue / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 2 ] = (byte)c;
		
		c = ( bvalue % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 3 ] = (byte)c;
		
		return result;
	}
	/**
	 * Encodes an int as eight digits, most significant byte first; 0x12345678 gives "12345678".
	 */
	public static byte[] tohexa( int _value )
	{
		byte[] result = new byte[ 8 ];
		// a_value is the lowest byte and d_value the highest; the writes below run from d_value
		// down to a_value.
		int a_value = _value & 0xFF;
		int b_value = ( _value >>> 8 ) & 0xFF;
		int c_value = ( _value >>> 16 ) & 0xFF;
		int d_value = ( _value >>> 24 ) & 0xFF;
		
		int c = ( d_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 0 ] = (byte)c;
		
		c = ( d_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 1 ] = (byte)c;
		
		c = ( c_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 2 ] = (byte)c;
		
		c = ( c_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 3 ] = (byte)c;
		
		c = ( b_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 4 ] = (byte)c;
		
		c = ( b_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 5 ] = (byte)c;
		
		c = ( a_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 6 ] = (byte)c;
		
		c = ( a_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 7 ] = (byte)c;
		
		return result;
	}
	/**
	 * Encodes a long as sixteen digits, h_value (bits 56..63) first and a_value (bits 0..7) last.
	 */
	public static byte[] tohexa( long _value )
	{
		byte[] result = new byte[ 16 ];
		long a_value = _value & 0xFF;
		long b_value = ( _value >>> 8 ) & 0xFF;
		long c_value = ( _value >>> 16 ) & 0xFF;
		long d_value = ( _value >>> 24 ) & 0xFF;
		long e_value = ( _value >>> 32 ) & 0xFF;
		long f_value = ( _value >>> 40 ) & 0xFF;
		long g_value = ( _value >>> 48 ) & 0xFF;
		long h_value = ( _value >>> 56 ) & 0xFF;
		
		// c holds one digit 0..15 plus an ASCII offset, so the (byte) casts below keep its value.
		long c = ( h_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 0 ] = (byte)c;
		
		c = ( h_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 1 ] = (byte)c;
		
		c = ( g_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 2 ] = (byte)c;
		
		c = ( g_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 3 ] = (byte)c;
		
		c = ( f_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 4 ] = (byte)c;
		
		c = ( f_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 5 ] = (byte)c;
		
		c = ( e_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 6 ] = (byte)c;
		
		c = ( e_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 7 ] = (byte)c;
		
		c = ( d_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 8 ] = (byte)c;
		
		c = ( d_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 9 ] = (byte)c;
		
		c = ( c_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 10 ] = (byte)c;
		
		c = ( c_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 11 ] = (byte)c;
		
		c = ( b_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 12 ] = (byte)c;
		
		c = ( b_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 13 ] = (byte)c;
		
		c = ( a_value / 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 14 ] = (byte)c;
		
		c = ( a_value % 0x10 );
		
		c = ( 0 <= c )
			   && ( 10 > c )
		     ? ( c + 0x30 )
		     : ( c + 0x37 )
		     ;
		
		result[ 15 ] = (byte)c;
		
		return result;
	}
	/**
	 * Encodes the raw IEEE bit pattern, so 1.0f gives "3F800000" and NaN payload bits are kept
	 * rather than collapsed.
	 */
	public static byte[] tohexa( float _value )
	{
		return tohexa( Float.floatToRawIntBits( _value ) );
	}
	/**
	 * Raw long bits of the double; 1.0 gives "3FF0000000000000".
	 */
	public static byte[] tohexa( double _value )
	{
		return tohexa( Double.doubleToRawLongBits( _value ) );
	}
	
	/**
	 * Dumps the whole array from index 0.
	 */
	public static String tohexa_report( byte[] _value )
	{
		return tohexa_report( _value , 0 );
	}
	/**
	 * The array length is passed as _length; the clamp in the full overload reduces it to length -
	 * _start bytes.
	 */
	public static String tohexa_report( byte[] _value , int _start )
	{
		if ( null == _value )  return "tohexa_report:: null == _value";
		final int last = _value.length;
		
		return tohexa_report( _value , _start , last );
	}
	/**
	 * Fills in 16 bytes per group.
	 */
	public static String tohexa_report( byte[] _value , int _start , int _length )
	{
		return tohexa_report( _value , _start , _length ,
							  tohexa_report_default_atom_count
							);
	}
	/**
	 * Fills in one group per line.
	 */
	public static String tohexa_report( byte[] _value , int _start , int _length , int _alignment )
	{
		return tohexa_report( _value , _start , _length , _alignment ,
							  tohexa_report_default_group_count 
							);
	}
	/**
	 * Passes _length as the line limit; each line holds at least one byte, so this limit does not
	 * cut the dump short.
	 */
	public static String tohexa_report( byte[] _value , int _start , int _length , int _alignment , int alignment_group_count )
	{
		return tohexa_report( _value , _start , _length , _alignment ,
							  alignment_group_count , _length
						);	
	}	
	/**
	 * Each byte adds "HH " to the line and its display form to tip; after _alignment bytes two
	 * extra spaces close a group, and after alignment_group_count groups the tip text and a
	 * newline end the line. With defaults, bytes 0x41 0x42 give "41 42 ", 14 blank columns of 3
	 * spaces, 2 spaces, then "AB" and 14 spaces. A null array returns a message string rather than
	 * null, and an empty range returns "".
	 */
	public static String tohexa_report( byte[] _value , int _start , int _length , int _alignment , int alignment_group_count , int max_multi_line_level )
	{
		if ( null == _value )  return "tohexa_report:: null == _value";
		StringBuilder message = new StringBuilder();
		final int length_value = _value.length;
		int head = _start;
		// add0x is the byte count, clamped so the loop never reads past the array end.
		int add0x = Math.min( length_value - head , _length );
		
		int x = 0;
		int y = 0;
		int exit_depth = 0;
		// tip holds the text column for one line, one slot per byte the line can hold.
		int tip_count = _alignment * alignment_group_count;
		byte[] tip = new byte[ tip_count ];
		// Filled with spaces (32) so the slots of a short last line print as blanks.
		__Memory.memset( tip , 32 , tip_count );
		
		String result = null;
		for ( int i = head ; i < head + add0x ; i++ )
		{
			result = __String.toString( tohexa( _value[ i ] ) );		
			message.append(	result );
			message.append( ' ' );
			
			// x is the position within the group and y the group index, so x + _alignment * y is
			// the byte's column within the line.
			tip[ x + ( _alignment * y ) ] = convert_able_string_byte( _value[ i ] );

			x++;
			// A full group resets x and moves to the next group.
			if ( _alignment <= x )
			{
				message.append( ' ' );
				message.append( ' ' );
				x = 0;
				y++;
			}
			
			// A full line emits its text column and clears tip for the next line; exit_depth
			// counts completed lines.
			if ( alignment_group_count <= y )
			{
				y = 0;
				exit_depth++;
				
				result = __String.toString( tip );
				message.append(	result );
				message.append( '\n' );
				
				__Memory.memset( tip , 32 , tip_count );
			}
			
			// Clearing x and y on the early stop skips the padding block, so the dump ends on the
			// last full line.
			if ( max_multi_line_level <= exit_depth )
			{
				x = 0;
				y = 0;
				break;
			}
		}

		// pad the unfinished last line so its text column lines up
		if ( ( 0 < x ) || ( 0 < y ) )
		{
			// Missing bytes in the current group each get 3 spaces and each unfinished group gets
			// 2 more; x is zeroed after the first pass so later empty groups are padded to full
			// width. With alignment 16, one group and x = 2, that is 14 * 3 + 2 = 44 spaces.
			for ( int i = 0 ; i < ( alignment_group_count - y ) ; i++ )
			{
				for ( int j = 0 ; j < ( _alignment - x ) ; j++ )
				{          
					message.append( ' ' );
					message.append( ' ' );
					message.append( ' ' );
				}
				message.append( ' ' );
				message.append( ' ' );
				x = 0;
			}
			
			// The partly filled tip, with spaces in its unused slots, completes the last line.
			result = __String.toString( tip );
			message.append(	result );
			message.append( '\n' );
		}	
		
		return message.toString();
	}
	
	/**
	 * Inclusive-last form of the dump; fills in 16 bytes per group.
	 */
	public static String tohexa_report_se( byte[] _value , int _start , int _last )
	{
		return tohexa_report_se( _value , _start , _last ,
								 tohexa_report_default_atom_count
							   );
	}
	/**
	 * Fills in one group per line.
	 */
	public static String tohexa_report_se( byte[] _value , int _start , int _last , int _alignment )
	{
		return tohexa_report_se( _value , _start , _last , _alignment ,
								 tohexa_report_default_group_count 
							   );
	}
	/**
	 * _last + 1 as the line limit, like the _length default of the length form.
	 */
	public static String tohexa_report_se( byte[] _value , int _start , int _last , int _alignment , int alignment_group_count )
	{
		return tohexa_report_se( _value , _start , _last , _alignment ,
								 alignment_group_count , _last + 1
							   );	
	}	
	/**
	 * Same layout as the length form, with the byte range given as _start through inclusive _last.
	 */
	public static String tohexa_report_se( byte[] _value , int _start , int _last , int _alignment , int alignment_group_count , int max_multi_line_level )
	{
		if ( null == _value )  return "tohexa_report:: null == _value";
		StringBuilder message = new StringBuilder();
		final int length_value = _value.length;
		int head = _start;
		// The inclusive _last becomes an exclusive tail, and add0x is clamped to the array end.
		int tail = _last + 1;
		int add0x = Math.min( length_value - head , tail - head );
		
		int x = 0;
		int y = 0;
		int exit_depth = 0;
		int tip_count = _alignment * alignment_group_count;
		byte[] tip = new byte[ tip_count ];
		__Memory.memset( tip , 32 , tip_count );
		
		String result = null;
		for ( int i = head ; i < head + add0x ; i++ )
		{
			result = __String.toString( tohexa( _value[ i ] ) );		
			message.append(	result );
			message.append( ' ' );
			
			tip[ x + ( _alignment * y ) ] = convert_able_string_byte( _value[ i ] );

			x++;
			if ( _alignment <= x )
			{
				message.append( ' ' );
				message.append( ' ' );
				x = 0;
				y++;
			}
			
			if ( alignment_group_count <= y )
			{
				y = 0;
				exit_depth++;
				
				result = __String.toString( tip );
				message.append(	result );
				message.append( '\n' );
				
				__Memory.memset( tip , 32 , tip_count );
			}
			
			if ( max_multi_line_level <= exit_depth )
			{
				x = 0;
				y = 0;
				break;
			}
		}

		// pad the unfinished last line so its text column lines up
		if ( ( 0 < x ) || ( 0 < y ) )
		{
			for ( int i = 0 ; i < alignment_group_count - y ; i++ )
			{
				for ( int j = 0 ; j < ( _alignment - x ) ; j++ )
				{          
					message.append( ' ' );
					message.append( ' ' );
					message.append( ' ' );
				}
				message.append( ' ' );
				message.append( ' ' );
				x = 0;
			}
			
			result = __String.toString( tip );
			message.append(	result );
			message.append( '\n' );
		}	
		
		return message.toString();
	}
	
	/**
	 * Parses hex text into bytes, right-aligned: the last digit becomes the low nibble of the last
	 * byte. Tabs and spaces are skipped anywhere after the prefix; returns null for null input or
	 * when no digit positions remain.
	 */
	public static byte[] tobytes( byte[] _value )
	{
		if ( null == _value ) return null;
		// Digits start just after "0x" when __Memory.search reports it, otherwise at index 0.
		int begin = __Memory.search( _value , 0 , HEXA_SYMBOL_BYTES.length , HEXA_SYMBOL_BYTES );
		begin = ( 0 > begin )
			  ? 0
			  : HEXA_SYMBOL_BYTES.length + begin 
			  ;
		
		int length = _value.length;
		int low_bound = begin;
		length -= begin;
		
		// The size is half the digit count left after removing the tabs and spaces, plus one for an
		// odd leftover digit. For example, "0x1AB" gives 3/2+1 = 2 bytes.
		length -= ( __Memory.search_count( _value , begin , (byte) 9 ) + __Memory.search_count( _value , begin , (byte) 32 ) );
		int end = length / 2
				+
				( 0 != ( length % 2 ) ? 1 : 0 );
		if ( 0 >= end ) return null;
		byte[] cvalue = new byte[ end ];
		
		// digits are read back to front, two per output byte, filling the result from its end
		end = _value.length - 1;
		// Tracing "0x1AB": 'B' then 'A' fill cvalue[1] = 0xAB, then '1' fills the low nibble of
		// cvalue[0] and the next step runs below low_bound, giving {0x01, 0xAB}.
		for ( int c = cvalue.length - 1 , i = end ; i >= low_bound ; i-- , c-- )
		{
			while ( ( low_bound <= i ) && ( ( 9 == _value[ i ] ) || ( 32 == _value[ i ] ) ) ) i--;
			// Whitespace running down to the prefix ends parsing, leaving the rest of cvalue at
			// zero.
			if ( low_bound > i ) break;
			int value = _value[ i ] & 0xFF;
			
			// A character outside 0-9, A-F and a-f sets no bits but still uses a nibble position;
			// 0x57 maps 'a' (0x61) to 10.
			if ( ( 0x30 <= value ) && ( 0x39 >= value ) ) cvalue[ c ] |= ( value - 0x30 ) & 0x0F;
			else if ( ( 0x41 <= value ) && ( 0x46 >= value ) ) cvalue[ c ] |= ( value - 0x37 ) & 0x0F;
			else if ( ( 0x61 <= value ) && ( 0x66 >= value ) ) cvalue[ c ] |= ( value - 0x57 ) & 0x0F;
			
			// Steps past the low-nibble digit before looking for the high one.
			i--;
			while ( ( low_bound <= i ) && ( ( 9 == _value[ i ] ) || ( 32 == _value[ i ] ) ) ) i--;
			// An odd digit count ends here, leaving the leading digit alone in the low nibble of
			// cvalue[0].
			if ( low_bound > i ) break;
			
			value = _value[ i ] & 0xFF;
			
			// The second digit going leftwards becomes the high nibble.
			if ( ( 0x30 <= value ) && ( 0x39 >= value ) ) cvalue[ c ] |= ( ( value - 0x30 ) << 4 ) & 0xF0;
			else if ( ( 0x41 <= value ) && ( 0x46 >= value ) ) cvalue[ c ] |= ( ( value - 0x37 ) << 4 ) & 0xF0;
			else if ( ( 0x61 <= value ) && ( 0x66 >= value ) ) cvalue[ c ] |= ( ( value - 0x57 ) << 4 ) & 0xF0;
		}
		
		return cvalue;
	}
	/**
	 * Parses the whole array as a hex short; null gives 0.
	 */
	public static short toshort( byte[] _value )
	{
		if ( null == _value ) return 0;
		return toshort( _value , 0 , _value.length );
	}
	public static short toshort( byte[] _value , int _start , int _length )
	{
		if ( null == _value ) return 0;
		// Parsing starts after "0x" when __Memory.search reports it, otherwise at _start.
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_BYTES.length , HEXA_SYMBOL_BYTES );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_BYTES.length + begin 
			  ;
		
		int value = 0;
		// The last index read is clamped to the array end.
		int end = Math.min( _value.length , _start + _length ) - 1;
		
		// Digits are read right to left; c is the bit shift of the next digit and grows by 4 only
		// when a digit is accepted.
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			// Masking the sign-extended byte gives 0..255, so bytes above 0x7F fall outside every
			// digit range.
			conv = (short)( conv & 0xFF );
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return 0;
			
			// For "0x1F", 'F' is ORed at shift 0 and '1' at shift 4, giving 0x1F = 31.
			value |= conv << c;
			c += 4;
		}
		
		// The cast keeps the low 16 bits of the accumulated int; "0x12345" gives 0x2345.
		return (short)value; 
	}
	public static short toshort_se( byte[] _value , int _start , int _last )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_BYTES.length , HEXA_SYMBOL_BYTES );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_BYTES.length + begin 
			  ;
		
		int value = 0;
		int end = Math.min( _value.length , _last + 1 ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			conv = (short)( conv & 0xFF );
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return 0;
			
			value |= conv << c;
			c += 4;
		}
		
		return (short)value; 
	}
	/**
	 * Parses the whole array as a hex int; null gives 0.
	 */
	public static int toint( byte[] _value )
	{
		if ( null == _value ) return 0;
		return toint( _value , 0 , _value.length );
	}
	/**
	 * Same parse as toshort but returns all 32 bits of the accumulator.
	 */
	public static int toint( byte[] _value , int _start , int _length )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_BYTES.length , HEXA_SYMBOL_BYTES );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_BYTES.length + begin 
			  ;
		
		int value = (short)0;
		int end = Math.min( _value.length , _start + _length ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			conv = (short)( conv & 0xFF );
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return 0;
			
			value |= conv << c;
			c += 4;
		}
		
		return value; 
	}
	/**
	 * Inclusive-last form: the last index read is _last, clamped to the array end.
	 */
	public static int toint_se( byte[] _value , int _start , int _last )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_BYTES.length , HEXA_SYMBOL_BYTES );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_BYTES.length + begin 
			  ;
		
		int value = (short)0;
		int end = Math.min( _value.length , _last + 1 ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			conv = (short)( conv & 0xFF );
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return 0;
			
			value |= conv << c;
			c += 4;
		}
		
		return value; 
	}
	/**
	 * Parses the whole array as a hex long; null gives 0.
	 */
	public static long tolong( byte[] _value )
	{
		if ( null == _value ) return 0;
		return tolong( _value , 0 , _value.length );
	}
	public static long tolong( byte[] _value , int _start , int _length )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_BYTES.length , HEXA_SYMBOL_BYTES );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_BYTES.length + begin 
			  ;
		
		long value = (long)0;
		int end = Math.min( _value.length , _start + _length ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			conv = (short)( conv & 0xFF );
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return (long)0;
			
			// conv is widened to long before shifting so digits at shifts 32 and above reach the
			// upper half of the result.
			value |= (long)conv << c;
			c += 4;
		}
		
		return value;
	}
	/**
	 * Inclusive-last form of the long parser.
	 */
	public static long tolong_se( byte[] _value , int _start , int _last )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_BYTES.length , HEXA_SYMBOL_BYTES );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_BYTES.length + begin 
			  ;
		
		long value = (long)0;
		int end = Math.min( _value.length , _last + 1 ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			conv = (short)( conv & 0xFF );
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return (long)0;
			
			value |= (long)conv << c;
			c += 4;
		}
		
		return value;
	}
	
	/**
	 * Reads the hex text as the raw int bits of a float; null gives 0.0f.
	 */
	public static float tofloat( byte[] _value )
	{
		if ( null == _value ) return (float)0;
		return tofloat( _value , 0 , _value.length );
	}
	public static float tofloat( byte[] _value , int _start , int _length )
	{
		// "0x3F800000" parses to int 0x3F800000, which intBitsToFloat turns into 1.0f; a null
		// array reaches toint, returns 0 and gives 0.0f.
		return Float.intBitsToFloat( toint( _value , _start , _length ) );
	}
	public static float tofloat_se( byte[] _value , int _start , int _last )
	{
		return Float.intBitsToFloat( toint_se( _value , _start , _last ) );
	}
	
	/**
	 * Reads the hex text as the raw long bits of a double; null gives 0.0.
	 */
	public static double todouble( byte[] _value )
	{
		if ( null == _value ) return (double)0;
		return todouble( _value , 0 , _value.length );
	}
	public static double todouble( byte[] _value , int _start , int _length )
	{
		// "0x3FF0000000000000" gives 1.0.
		return Double.longBitsToDouble( tolong( _value , _start , _length ) );
	}
	public static double todouble_se( byte[] _value , int _start , int _last )
	{
		return Double.longBitsToDouble( tolong_se( _value , _start , _last ) );
	}
	
	/**
	 * Char counterpart of tobytes(byte[]): tab and space are skipped, and the digits fill the
	 * result from its end.
	 */
	public static byte[] tobytes( char[] _value )
	{
		if ( null == _value ) return null;
		int begin = __Memory.search( _value , 0 , HEXA_SYMBOL_CHARS.length , HEXA_SYMBOL_CHARS );
		begin = ( 0 > begin )
			  ? 0
			  : HEXA_SYMBOL_CHARS.length + begin 
			  ;
		
		int length = _value.length;
		int low_bound = begin;
		length -= begin;
		
		length -= ( __Memory.search_count( _value , begin , '\t' ) + __Memory.search_count( _value , begin , ' ' ) );
		int end = length / 2
				+
				( 0 != ( length % 2 ) ? 1 : 0 );
		if ( 0 >= end ) return null;
		byte[] cvalue = new byte[ end ];
		
		// digits are read back to front, two per output byte, filling the result from its end
		end = _value.length - 1;
		for ( int c = cvalue.length - 1 , i = end ; i >= low_bound ; i-- , c-- )
		{
			while ( ( low_bound <= i ) && ( ( '\t' == _value[ i ] ) || ( ' ' == _value[ i ] ) ) ) i--;
			if ( low_bound > i ) break;
			// Only the low eight bits of each char are examined here, so digits are matched on
			// that byte.
			int value = _value[ i ] & 0xFF;
			
			if ( ( 0x30 <= value ) && ( 0x39 >= value ) ) cvalue[ c ] |= ( value - 0x30 ) & 0x0F;
			else if ( ( 0x41 <= value ) && ( 0x46 >= value ) ) cvalue[ c ] |= ( value - 0x37 ) & 0x0F;
			else if ( ( 0x61 <= value ) && ( 0x66 >= value ) ) cvalue[ c ] |= ( value - 0x57 ) & 0x0F;
			
			i--;
			while ( ( low_bound <= i ) && ( ( '\t' == _value[ i ] ) || ( ' ' == _value[ i ] ) ) ) i--;
			if ( low_bound > i ) break;
			
			value = _value[ i ] & 0xFF;
			
			if ( ( 0x30 <= value ) && ( 0x39 >= value ) ) cvalue[ c ] |= ( ( value - 0x30 ) << 4 ) & 0xF0;
			else if ( ( 0x41 <= value ) && ( 0x46 >= value ) ) cvalue[ c ] |= ( ( value - 0x37 ) << 4 ) & 0xF0;
			else if ( ( 0x61 <= value ) && ( 0x66 >= value ) ) cvalue[ c ] |= ( ( value - 0x57 ) << 4 ) & 0xF0;
		}
		
		return cvalue;
	}
	public static short toshort( char[] _value )
	{
		if ( null == _value ) return 0;
		return toshort( _value , 0 , _value.length );
	}
	/**
	 * Char counterpart of the short parser; there is no byte mask because chars are already
	 * non-negative.
	 */
	public static short toshort( char[] _value , int _start , int _length )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_CHARS.length , HEXA_SYMBOL_CHARS );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_CHARS.length + begin 
			  ;
		
		int value = (short)0;
		int end = Math.min( _value.length , _start + _length ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			// A char above 0x7FFF turns negative in the short cast and, matching no range, makes
			// the result 0.
			short conv = (short)_value[ i ];
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return 0;
			
			value |= conv << c;
			c += 4;
		}
		
		return (short)value;
	}
	public static short toshort_se( char[] _value , int _start , int _last )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_CHARS.length , HEXA_SYMBOL_CHARS );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_CHARS.length + begin 
			  ;
		
		int value = (short)0;
		int end = Math.min( _value.length , _last + 1 ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return 0;
			
			value |= conv << c;
			c += 4;
		}
		
		return (short)value;
	}
	public static int toint( char[] _value )
	{
		if ( null == _value ) return 0;
		return toint( _value , 0 , _value.length );
	}
	/**
	 * Char counterpart of toint; spaces are skipped and any other non-digit returns 0.
	 */
	public static int toint( char[] _value , int _start , int _length )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_CHARS.length , HEXA_SYMBOL_CHARS );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_CHARS.length + begin 
			  ;
		
		int value = 0;
		int end = Math.min( _value.length , _start + _length ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return 0;
			
			value |= conv << c;
			c += 4;
		}
		
		return value;
	}
	public static int toint_se( char[] _value , int _start , int _last )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_CHARS.length , HEXA_SYMBOL_CHARS );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_CHARS.length + begin 
			  ;
		
		int value = 0;
		int end = Math.min( _value.length , _last + 1 ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return 0;
			
			value |= conv << c;
			c += 4;
		}
		
		return value;
	}
	public static long tolong( char[] _value )
	{
		if ( null == _value ) return 0;
		return tolong( _value , 0 , _value.length );
	}
	/**
	 * Char counterpart of tolong; the (long) widening again lets digits reach bits above 31.
	 */
	public static long tolong( char[] _value , int _start , int _length )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_CHARS.length , HEXA_SYMBOL_CHARS );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_CHARS.length + begin 
			  ;
		
		long value = (long)0;
		int end = Math.min( _value.length , _start + _length ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return (long)0;
			
			value |= (long)conv << c;
			c += 4;
		}
		
		return value;
	}
	public static long tolong_se( char[] _value , int _start , int _last )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_CHARS.length , HEXA_SYMBOL_CHARS );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_CHARS.length + begin 
			  ;
		
		long value = (long)0;
		int end = Math.min( _value.length , _last + 1 ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value[ i ];
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return (long)0;
			
			value |= (long)conv << c;
			c += 4;
		}
		
		return value;
	}
	
	public static float tofloat( char[] _value )
	{
		if ( null == _value ) return (float)0;
		return tofloat( _value , 0 , _value.length );
	}
	/**
	 * Raw int bits from the char parser, passed to intBitsToFloat.
	 */
	public static float tofloat( char[] _value , int _start , int _length )
	{
		return Float.intBitsToFloat( toint( _value , _start , _length ) );
	}
	public static float tofloat_se( char[] _value , int _start , int _last )
	{
		return Float.intBitsToFloat( toint_se( _value , _start , _last ) );
	}
	
	public static double todouble( char[] _value )
	{
		if ( null == _value ) return (double)0;
		return todouble( _value , 0 , _value.length );
	}
	/**
	 * Raw long bits from the char parser, passed to longBitsToDouble.
	 */
	public static double todouble( char[] _value , int _start , int _length )
	{
		return Double.longBitsToDouble( tolong( _value , _start , _length ) );
	}
	public static double todouble_se( char[] _value , int _start , int _last )
	{
		return Double.longBitsToDouble( tolong_se( _value , _start , _last ) );
	}
	
	/**
	 * Copies the sequence with __String.tochars and parses it with the char array form.
	 */
	public static byte[] tobytes( CharSequence _value )
	{
		return tobytes( __String.tochars( _value ) );
	}
	/**
	 * Parses as a long and keeps the low 16 bits, so digits past the fourth from the right are
	 * dropped.
	 */
	public static short toshort( CharSequence _value )
	{
		return (short)tolong( _value );
	}
	/**
	 * Parses as a long and keeps the low 32 bits.
	 */
	public static int toint( CharSequence _value )
	{
		return (int)tolong( _value );
	}
	public static long tolong( CharSequence _value )
	{
		if ( null == _value ) return 0;
		return tolong( _value , 0 , _value.length() );
	}
	/**
	 * Same right-to-left parse as the char array form, reading through charAt with the range
	 * clamped to length().
	 */
	public static long tolong( CharSequence _value , int _start , int _length )
	{
		if ( null == _value ) return 0;
		int begin = __Memory.search( _value , _start , HEXA_SYMBOL_CHARS.length , HEXA_SYMBOL_CHARS );
		begin = ( 0 > begin )
			  ? _start
			  : HEXA_SYMBOL_CHARS.length + begin 
			  ;
		
		long value = (long)0;
		int end = Math.min( _value.length() , _start + _length ) - 1;
		
		for ( int i = end , c = 0 ; i >= begin ; i-- )
		{
			short conv = (short)_value.charAt( i );
			if ( ( 0x30 <= conv ) && ( 0x39 >= conv ) ) conv -= 0x30;
			else if ( ( 0x41 <= conv ) && ( 0x46 >= conv ) ) conv -= 0x37;
			else if ( ( 0x61 <= conv ) && ( 0x66 >= conv ) ) conv -= 0x57;
			else
			if ( ' ' == conv ) continue;
			else return (long)0;
			
			value |= (long)conv << c;
			c += 4;
		}
		
		return value;
	}
	/**
	 * Copies the sequence to chars, then takes the float's raw bits from the char parser.
	 */
	public static float tofloat( CharSequence _value )
	{
		return tofloat( __String.tochars( _value ) );
	}
	/**
	 * Copies the sequence to chars, then takes the double's raw bits from the char parser.
	 */
	public static double todouble( CharSequence _value )
	{
		return todouble( __String.tochars( _value ) );
	}
	
	/**
	 * Replaces NUL, CR, DEL (127), tab and LF with result so they cannot break a dump line's
	 * layout; every other byte, including other control codes and negative bytes, is returned
	 * unchanged.
	 */
	public static byte convert_able_string_byte( byte _value , byte result )
	{
		if ( 0 == _value ) return result;
		if ( '\r' == _value ) return result;
		if ( 127 == _value ) return result;
		if ( '\t' == _value ) return result;
		if ( '\n' == _value ) return result;
		return _value;
	}
	
	
}
