/*
 * Defines the fixed-layout headers of a length-prefixed network protocol, together with the
 * command codes, flag bits and size limits that go with them. Each nested header class keeps its
 * fields as public members and converts them in two separate ways. getPacketBuilder and
 * setPacketBuilder stream the fields through a PacketBuilder in declaration order. getHeader and
 * setHeader copy the fields into or out of a byte array at fixed offsets, writing numeric fields
 * as text from String.format and reading them back with Integer or Short parsing. The static
 * getPacketSize reads a big-endian four-byte length straight from raw bytes.
 */
package com.elrivia.corelib.net.packet.header;

import com.lanvatix.engine.net.packet.header.PacketHeader;
import com.lanvatix.engine.net.util.PacketBuilder;
import com.elrivia.corelib.control.chart.KernelCore.GlobalStructs;
import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;
import com.elrivia.corelib.control.grid.GridCell;
import com.elrivia.corelib.control.grid.GridInfoCell;
import com.elrivia.corelib.control.grid.GridInfoUpdateBC;
import com.elrivia.corelib.dialog.search.SearchOrderData;
import com.elrivia.corelib.net.session.SessionSender;
import com.elrivia.corelib.security.PermissionManager;
import com.elrivia.corelib.shared.data.DataAttr;
import com.elrivia.corelib.util.DrawUtil;
import com.elrivia.corelib.util.ThreadRunnable;

import java.util.Arrays;

/**
 * Holds only constants, one static helper and the header types. The sole instance member is
 * TR_CODE_LENGTH, so an instance is needed only to read that field or to build the two non-static
 * inner headers at the end.
 */
public class PacketHeaderHanKook {
	/**
	 * The high bits 0x20, 0x40 and 0x80 are distinct single bits, so they can be combined with |
	 * and tested with &; NORMAL is zero and means that none of them is set.
	 */
	public static final byte PUSH_BFLAG_NORMAL = (byte)0x00;	/* 00000000 */
	public static final byte PUSH_BFLAG_SESSION = (byte)0x20;	/* 00100000 */
	public static final byte PUSH_BFLAG_COMPRESS = (byte)0x40;	/* 01000000 */
	public static final byte PUSH_BFLAG_ENCRYPT = (byte)0x80;	/* 10000000 */

	/**
	 * These values sit in the two low bits, and SEPEND (0x03) equals SEPSTART | SEPMIDDLE. A test
	 * like (flag & SEPSTART) != 0 is therefore also true for an end marker; compare (flag & 0x03)
	 * with the constant instead.
	 */
	public static final byte PUSH_BFLAG_SEPSTART  = (byte)0x01;	// 00000001
	public static final byte PUSH_BFLAG_SEPMIDDLE = (byte)0x02;	// 00000010
	public static final byte PUSH_BFLAG_SEPEND    = (byte)0x03;	// 00000011
	
	/* char */
	public static final char CH_NONE = 'S';
	public static final char CH_START = 'F';
	public static final char CH_END = 'E';
	public static final char CH_MID = 'C';

	/**
	 * COMPRESS_NO and ENCRYPT_NO are both 'N', so a single byte holding 'N' can only be read
	 * correctly if the caller knows which field it came from.
	 */
	public static final char COMPRESS_USE = 'C';
	public static final char COMPRESS_NO = 'N';
	public static final char COMPRESS_DISABLE = 'X';

	public static final char ENCRYPT_USE = 'E';
	public static final char ENCRYPT_NO = 'N';
	
	/**
	 * The command values are written as hex char codes, with the matching letter in each comment.
	 * Several of them ('0', '1', '3', '4') use the same characters as the RT_CMD_ return codes, so
	 * command and return values must be kept in separate fields.
	 */
	public static final char CMD_REG_CLIENT = (char)0x47;	/* G - RegClient */
	public static final char CMD_REP = (char)0x53;			/* S - Reply */
	public static final char CMD_REQ = (char)0x52;			 /* R - Request */
	public static final char CMD_PUSH_ADV = (char)0x30;	 /* 0 - 실간티 광고 */
	public static final char CMD_PUSH_UNADV = (char)0x31;	 /* 1 - 실간티 미광고 */
	public static final char CMD_BCAST = (char)0x42;		 /* B - Brodcast */
	public static final char CMD_POLLING = (char)0x4F;	    /* O - Polling */
	public static final char CMD_REAL = (char)0x50;       /* P - RealTime */
	public static final char CMD_PUBLIC_IPADDRESS = (char)0x49; /* I - get Public IP Address */
	public static final char CMD_XECURE_HANDSHAKE = (char)0x59;
	public static final char CMD_SERVER_POLL = '3';
	public static final char CMD_CLIENT_POLL = '4';

	/**
	 * Return codes are the consecutive digit characters '0' through '6'. They are compared as
	 * chars, not parsed as numbers.
	 */
	public static final char RT_CMD_SUCCESS = '0';             /* 쿼리수행 성공 */
	public static final char RT_CMD_SYSTEM_ERROR = '1';        /* 시스템 에러 */
	public static final char RT_CMD_APPLICATION_ERROR = '2';   /* 업무관련 에러 */
	public static final char RT_CMD_DUMMY_RETURN = '3';        /* Dummy Return */
	public static final char RT_CMD_ROLLBACK_RETURN = '4';     /* Rollback and Return */
	public static final char RT_CMD_COMMIT_RETURN = '5';       /* Commit and Return */
	public static final char RT_CMD_SKIP_AND_GO = '6';         /* Skip and Go */
	
    /**
     * The names keep the FALG spelling, so search for that spelling when looking for uses.
     * SEND_NEXT_FLAG_PREV shares the value 0x42 ('B') with CMD_BCAST, so the field being read
     * decides the meaning.
     */
    public static final char NEXT_FALG_NEXT = (char)0x46; /* F: NEXT */
    public static final char NEXT_FALG_PREVIOUS = (char)0x44;  /* D: Previous */
    public static final char NEXT_FALG_FIRST = (char)0x45;     /* E: First/Last */
    public static final char NEXT_FALG_NEXT_PREV = (char)0x4D; /* M: Next & Previous */
    
    public static final char SEND_NEXT_FALG_NEXT = (char)0x4E; /* N: NEXT */
    public static final char SEND_NEXT_FLAG_PREV = (char)0x42;  /* B: Previous */
    
    /**
     * LOGT_ values are printable characters, while LOGFLAG_ values are raw bits and can be OR'ed
     * together.
     */
    public static final char LOGT_RECV = '0';
    public static final char LOGT_SEND = '1';
    
    public static final byte LOGFLAG_JOURNAL = 0x01;
    public static final byte LOGFLAG_CHECK = 0x02;
	
	/**
	 * Several of these bits reuse the PUSH_BFLAG_ values: 0x40 and 0x80 match COMPRESS and ENCRYPT
	 * there, 0x20 matches PUSH_BFLAG_SESSION, and 0x01 matches PUSH_BFLAG_SEPSTART. A bit's
	 * meaning therefore depends on which flag byte is being tested.
	 */
	public static final byte FLAG_PBK_USE = (byte)0x10;		/* 10000 */
	public static final byte FLAG_COMPRESS_USE = (byte)0x40;	/* 1000000 */
	public static final byte FLAG_COMPRESSNO_USE = (byte)0x20;	/* 100000 */
	public static final byte FLAG_ENCRYPT_USE = (byte)0x80;	    /* 10000000 - Encrypt */
	public static final byte FLAG_ENCRYPT_USER_USE = (byte)0x01;
	public static final byte FLAG_IP4_USE = (byte)0x08; //1000
	public static final byte FLAG_IP6_USE = (byte)0x04; //100

	/**
	 * Both arrays are built once at class initialisation from a decode call followed by
	 * String.getBytes(), which uses the platform default charset. Because they are public static
	 * arrays, any caller can change their contents for every later user.
	 */
	public static final byte[] TRNAME_REG_CLIENT = GridCell.decode("").getBytes();
	public static final byte[] TRNAME_HANDSHAKE = DrawUtil.decode("").getBytes();

	/**
	 * Each size equals the sum of the field widths in the matching getHeader. For example,
	 * TRDETAIL is 8+1+8+9+1+1+1+8+1+1+6 = 45, and BT_WORKHEADER is the 60-byte layout of
	 * PACKET_WORK_HEADER.
	 */
	public static final int SYS_HEADER_SIZE = 26;
	public static final int EAI_HEADER_SIZE = 30;
	public static final int TRDETAIL_HEADER_SIZE = 45;
	public static final int USER_HEADER_SIZE = 90;
	public static final int TRBASE_HEADER_SIZE = 49;
	public static final int BT_WORKHEADER_SIZE = 60;

	/**
	 * This constant is an instance field, not a static one, so it can only be read through an
	 * object of this class.
	 */
	public final int TR_CODE_LENGTH = 5;

	/**
	 * The three parts occupy bytes 0-3, 4-5 and 6 of PACKET_BASE_HEADER.getHeader, which gives 7
	 * in total.
	 */
	public static final int BASE_HEADER_SIZE = 4 + 2 + 1; /* 총길이(4)+헤더길이(2)+TRType(1) */
	
	public static final int CORE_HEADER_SIZE = 82;

	public static final int SEND_HEADER_SIZE = 253;
	/**
	 * Offsets in PACKET_MESSAGE_HEADER.getHeader follow this sum: MessageCD starts at 2, Message1
	 * at 10, the two-character length at 90 and Message2 at 92.
	 */
	public static final int MSG_HEADER_SIZE = 93;	/* = 1+1 + 8 + 80 + 2 + 1 */
	
	public static final int CONFIRM_HEADER_SIZE = 6;

	/**
	 * The limits work out as 32*1024 = 32768, 400*1024 = 409600 and 16*1024 = 16384 bytes.
	 */
	public static final int SEND_MAX_PACKET_SIZE = 32*1024 ;
	
	public static final int REAL_MAX_PACKET_SIZE = 400 * 1024; 
	public static final int RECV_MAX_REAL_SIZE = 16*1024;
	public static final int RECV_HEADER_SIZE = 346;

	public static final int REAL_DATA_SIZE = 253; 

	public static final int PUSHCOMMON_HEADER_SIZE = 1; //BFlag 1
	/**
	 * The fields of PACKET_PUSHAREANORMAL_HEADER take only 12 bytes (8+2+1+1). The last two bytes
	 * of its 14-byte getHeader buffer are therefore left as zero.
	 */
	public static final int PUSHAREANORMAL_HEADER_SIZE = 14;
	public static final int PUSHAREACOMMON_HEADER_SIZE = 1; //Cnt(1)
	/**
	 * The value 41 matches the offsets in PACKET_PUSHCHAIN_HEADER.getHeader: FrameCnt at 0, the
	 * two lengths at 1 and 5, and GtUID from 9 to 40.
	 */
	public static final int PUSHCHAIN_HEADER_SIZE = 41; //FrameCnt(1)+OrgLen(4)+CompressLen(4)+Uid(32) 		
	
	public static final int HK_SEND_CHAIN_MAX_PACKET_SIZE = 8000;
	/**
	 * 4096000 is 4000*1024. The chain limit of 8000 is much smaller, so a payload near the full
	 * limit needs many chain frames.
	 */
	public static final int HK_SEND_MAX_PACKET_SIZE = 4096000;
	
	/**
	 * 15 = MediaCD1(2) + MediaCD2(5) + UserID(8), which matches the offsets 0, 2 and 7 in
	 * PACKET_REGCLIENT_HEADER.
	 */
	public static final int REGCLIENT_SIZE = 15;
	/**
	 * 첫 바이트에서 4바이트(int)만큼은 패킷의 전체 size를 저장하도록 함
	 */
	public static int getPacketSize(byte[] data, int offset)
	{
		// Each byte is shifted into place and masked, because Java bytes are signed; without the
		// mask, a byte such as 0xFF would sign-extend into the higher bits. The four results cover
		// separate bits, so adding them gives the same result as OR. For example, 00 00 01 2C
		// gives 256 + 44 = 300. A first byte of 0x80 or more gives a negative int. The array must
		// hold at least offset+4 bytes, or an ArrayIndexOutOfBoundsException is thrown.
		int big = data[offset] << 24 & 0xFF000000;
		int big2 = data[offset + 1] << 16 & 0xFF0000;
		int big3 = data[offset + 2] << 8 & 0xFF00;
		int little = data[offset + 3] & 0xFF;
		
		return (big + big2 + big3 + little);
	}
	
	/**
	 * Reads the length from the first four bytes of the array.
	 */
	public static int getPacketSize(byte[] data)
	{
		return getPacketSize(data, 0);
	}
	
	/**
	 * Frame prefix made of the total length, the header length and a one-byte TR type. Unlike
	 * getPacketSize, its getHeader and setHeader store the two lengths as text.
	 */
	public static class PACKET_BASE_HEADER extends PacketHeader {		
		public int TotalLen; /*전체 패킷의 길이*/
		public short HeaderLen;
		public byte TRType;

		/**
		 * Allocates a builder of BASE_HEADER_SIZE and fills it through the overload below, so the
		 * field order is defined in one place.
		 */
		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(BASE_HEADER_SIZE);
			getPacketBuilder(builder);
			return builder;
		}
		
		public void setPacketBuilder(PacketBuilder builder) {
			// Seeks back to the start so the fields are read from position 0 wherever the builder
			// was left. This means the header must be at the front of the builder. The read order
			// must match getPacketBuilder(builder), or the fields are decoded with shifted values.
			builder.seek(0,0);
			this.TotalLen = builder.getInt();
			this.HeaderLen = builder.getShort();
			this.TRType = builder.getByte();
		}
		
		public void getPacketBuilder(PacketBuilder builder) {
			// Writes at the builder's current position with no seek, so several headers can be
			// appended one after another into a shared builder.
			builder.setInt(TotalLen);
			builder.setShort(HeaderLen);
			builder.setByte(TRType);
		}

		public byte[] getHeader() {
			byte[] ret = new byte[BASE_HEADER_SIZE];
			// Formats the lengths as text and copies exactly 4 and 2 bytes of it. The formatted
			// text must be at least that long, or System.arraycopy throws. Any characters beyond
			// that length are dropped.
			System.arraycopy(String.format(SessionSender.decode(""), TotalLen).getBytes(), 0, ret, 0, 4);
			System.arraycopy(String.format(GridInfoUpdateBC.decodeString(""), HeaderLen).getBytes(), 0, ret, 4, 2);
			 
			ret[6] = TRType;
			return ret;
		}

		public void setHeader(byte[] header) {
			// A shorter array is ignored without an error. The object then keeps its earlier
			// values, which after the byte[] constructor are the Java defaults of 0.
			if (header.length >= BASE_HEADER_SIZE){
				byte[] byteTotal = new byte[4];
				byte[] byteHead = new byte[2];
				System.arraycopy(header, 0, byteTotal, 0, 4);
				System.arraycopy(header, 4, byteHead, 0, 2);
				 
				// Parses the digits as a decimal number. Spaces or other non-digit bytes make
				// parseInt throw NumberFormatException, so a header filled with spaces cannot be
				// read back this way.
				TotalLen = Integer.parseInt(new String(byteTotal));
				HeaderLen = Short.parseShort(new String(byteHead));
				TRType = header[6];
			}
		}

		/**
		 * Does not apply any default values; the fields come only from setHeader.
		 */
		public PACKET_BASE_HEADER(byte[] header) {
			setHeader(header);
		}

		public PACKET_BASE_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}

		public PACKET_BASE_HEADER() { }
	}

	/**
	 * System header: four one-byte flags, a frame count, the original and compressed lengths, and
	 * a 12-byte session block.
	 */
	public static class PACKET_SYS_HEADER extends PacketHeader {		
		public byte CallType;
		public byte InterfaceID;
		public byte EncryptFlag;
		public byte[] SessionInfo = new byte[12];
		public byte PartFlag;
		public short FrameCnt;
		public int OrgPacketLength;
		public int OrgCompressLength;

		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(SYS_HEADER_SIZE);
			getPacketBuilder(builder);
			return builder;
		}
		
		
		/**
		 * SessionInfo is read last, matching getPacketBuilder. In the getHeader byte layout it
		 * also comes last, at offset 14. The field is reassigned to whatever array getBytes
		 * returns.
		 */
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0, 0);
			this.CallType = builder.getByte();
			this.InterfaceID = builder.getByte();
			this.EncryptFlag = builder.getByte();
			this.PartFlag = builder.getByte();
			this.FrameCnt = builder.getShort();
			this.OrgPacketLength = builder.getInt();
			this.OrgCompressLength = builder.getInt();
			this.SessionInfo = builder.getBytes(SessionInfo.length);
		}
		
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setByte(CallType);
			builder.setByte(InterfaceID);
			builder.setByte(EncryptFlag);
			builder.setByte(PartFlag);
			builder.setShort(FrameCnt);
			builder.setInt(OrgPacketLength);
			builder.setInt(OrgCompressLength);
			builder.setBytes(SessionInfo);
		}
		
		/**
		 * The flags are copied as raw bytes, while FrameCnt and the two lengths are formatted as
		 * 2-, 4- and 4-byte text. The 12-byte SessionInfo array fills bytes 14-25, so a
		 * SessionInfo of any other length would not fit this layout.
		 */
		public byte[] getHeader() {
			byte[] ret = new byte[SYS_HEADER_SIZE];
			ret[0] = CallType;
			ret[1] = InterfaceID;
			ret[2] = EncryptFlag;
			ret[3] = PartFlag;
			System.arraycopy(String.format(ThreadRunnable.decode(""), FrameCnt).getBytes(), 0, ret,4, 2);
			System.arraycopy(String.format(PacketMemory.decode(""), OrgPacketLength).getBytes(), 0, ret,6, 4);
			System.arraycopy(String.format(ThreadRunnable.decode(""), OrgCompressLength).getBytes(), 0, ret, 10, 4);
			System.arraycopy(SessionInfo, 0, ret, 14, SessionInfo.length);
			return ret;
		}

		/**
		 * Copies into the existing SessionInfo array, so it keeps its 12-byte length. A
		 * non-numeric count or length field throws NumberFormatException after the flag fields
		 * have already been overwritten.
		 */
		public void setHeader(byte[] header) {			
			if (header.length >= SYS_HEADER_SIZE){
				byte[] frameCount = new byte[2];
				byte[] packetSize = new byte[4];
				byte[] compressSize = new byte[4];
				
				CallType = header[0]; 
				InterfaceID = header[1];
				EncryptFlag = header[2];
				PartFlag = header[3];
				System.arraycopy(header, 4, frameCount, 0, 2);
				System.arraycopy(header, 6, packetSize, 0, 4);
				System.arraycopy(header, 10, compressSize, 0, 4);
				FrameCnt = Short.parseShort(new String(frameCount));
				OrgPacketLength = Integer.parseInt(new String(packetSize));
				OrgCompressLength = Integer.parseInt(new String(compressSize));
				System.arraycopy(header, 14, SessionInfo, 0, SessionInfo.length);
			}
		}

		public PACKET_SYS_HEADER(byte[] header) {
			setHeader(header);
		}

		public PACKET_SYS_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}

		/**
		 * Fills the flags and the session block with spaces and sets the numbers to zero, so
		 * getHeader sends blanks rather than zero bytes.
		 */
		public PACKET_SYS_HEADER() {
			// 초기값 설정은 공백으로
			CallType = ' ';
			InterfaceID = ' ';
			EncryptFlag = ' ';
			PartFlag = ' ';
			FrameCnt = 0;
			OrgPacketLength = 0;
			OrgCompressLength = 0;
			Arrays.fill(SessionInfo, (byte)' ');
		}
	}

	/**
	 * User header of 90 bytes holding sixteen fixed-width fields. All of them are raw bytes; none
	 * is converted to or from text.
	 */
	public static class PACKET_USER_HEADER extends PacketHeader {
		public byte ComCD;
		public byte[] MediaCD1 = new byte[2];
		public byte[] MediaCD2 = new byte[5];

		public byte[] OrgCD = new byte[5];
		public byte[] SeqNo = new byte[3];
		
		public byte[] MediaFlag = new byte[2];
		public byte[] EmpDept = new byte[5];
		public byte[] EmpID = new byte[6];
		public byte EmpSeq;
		
		public byte BamFlag;
		public byte[] UserID = new byte[8];
		public byte[] BrOpenCD = new byte[5];
		public byte[] AccntNo = new byte[10];
		public byte[] MacAddress = new byte[12];
		public byte[] PubIPAddress = new byte[12];
		public byte[] PrivIPAddress = new byte[12];

		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(USER_HEADER_SIZE);
			getPacketBuilder(builder);
			return builder;
		}
		
		/**
		 * Reassigns each array field to the array returned for the given width, in the same order
		 * that getPacketBuilder writes them.
		 */
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0, 0);
			this.ComCD = builder.getByte();
			this.MediaCD1 = builder.getBytes(2);
			this.MediaCD2 = builder.getBytes(5);
			this.OrgCD = builder.getBytes(5);
			this.SeqNo = builder.getBytes(3);
			this.MediaFlag = builder.getBytes(2);
			this.EmpDept = builder.getBytes(5);
			this.EmpID = builder.getBytes(6);
			this.EmpSeq = builder.getByte();
			this.BamFlag = builder.getByte();
			this.UserID = builder.getBytes(8);
            this.BrOpenCD = builder.getBytes(5);
			this.AccntNo = builder.getBytes(10);
			this.MacAddress = builder.getBytes(12);
			this.PubIPAddress = builder.getBytes(12);
			this.PrivIPAddress = builder.getBytes(12);
		}
		
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setByte(ComCD);
			builder.setBytes(MediaCD1);
			builder.setBytes(MediaCD2);
			builder.setBytes(OrgCD);
			builder.setBytes(SeqNo);
			builder.setBytes(MediaFlag);
			builder.setBytes(EmpDept); 
			builder.setBytes(EmpID);
			builder.setByte(EmpSeq);
			builder.setByte(BamFlag);
			builder.setBytes(UserID);
			builder.setBytes(BrOpenCD);
			builder.setBytes(AccntNo); 
			builder.setBytes(MacAddress);
			builder.setBytes(PubIPAddress);
			builder.setBytes(PrivIPAddress);
		}
		
		/**
		 * Each copy uses the field's own length, at the offset where the previous field ends: 1,
		 * 3, 8, 13 and so on, up to PrivIPAddress at 78-89. The public arrays must keep their
		 * declared widths; a shorter one leaves a zero gap, and a longer one overwrites the next
		 * field or overflows the buffer.
		 */
		public byte[] getHeader() {
			byte[] ret = new byte[USER_HEADER_SIZE];
			ret[0] = ComCD;
			System.arraycopy(MediaCD1, 0, ret, 1, MediaCD1.length);
			System.arraycopy(MediaCD2, 0, ret, 3, MediaCD2.length);
			System.arraycopy(OrgCD, 0, ret, 8, OrgCD.length);
			System.arraycopy(SeqNo, 0, ret, 13, SeqNo.length);
			System.arraycopy(MediaFlag, 0, ret, 16, MediaFlag.length);
			System.arraycopy(EmpDept, 0, ret, 18, EmpDept.length);
			System.arraycopy(EmpID, 0, ret, 23, EmpID.length);
			ret[29] = EmpSeq;
			ret[30] = BamFlag;
			System.arraycopy(UserID, 0, ret, 31, UserID.length);
			System.arraycopy(BrOpenCD, 0, ret, 39, BrOpenCD.length);
			System.arraycopy(AccntNo, 0, ret, 44, AccntNo.length); 
			System.arraycopy(MacAddress, 0, ret, 54, MacAddress.length);
			System.arraycopy(PubIPAddress, 0, ret, 66, PubIPAddress.length);
			System.arraycopy(PrivIPAddress, 0, ret, 78, PrivIPAddress.length);
			return ret;
		}

		/**
		 * Copies into the existing arrays, so each field keeps its width. Arrays shared with other
		 * code see the change.
		 */
		public void setHeader(byte[] header) {
			if (header.length >= USER_HEADER_SIZE) {
				ComCD = header[0];
				System.arraycopy(header, 1, MediaCD1, 0, MediaCD1.length);
				System.arraycopy(header, 3, MediaCD2, 0, MediaCD2.length);
				System.arraycopy(header, 8, OrgCD, 0, OrgCD.length); 
				System.arraycopy(header, 13, SeqNo, 0, SeqNo.length);
				System.arraycopy(header, 16, MediaFlag, 0, MediaFlag.length);
				System.arraycopy(header, 18, EmpDept, 0, EmpDept.length);
				System.arraycopy(header, 23, EmpID, 0, EmpID.length);
				
				EmpSeq = header[29];
				BamFlag = header[30];
				System.arraycopy(header, 31, UserID, 0, UserID.length);
				System.arraycopy(header, 39, BrOpenCD, 0, BrOpenCD.length);
                System.arraycopy(header, 44, AccntNo, 0, AccntNo.length); 
				System.arraycopy(header, 54, MacAddress, 0, MacAddress.length);
				System.arraycopy(header, 66, PubIPAddress, 0, PubIPAddress.length);
				System.arraycopy(header, 78, PrivIPAddress, 0, PrivIPAddress.length);
			}
		}

		public PACKET_USER_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_USER_HEADER(byte[] header) {
			setHeader(header);
		}

		/**
		 * Pads every field with spaces, giving a blank but fully sized header.
		 */
		public PACKET_USER_HEADER() {  
			ComCD = ' ';
			Arrays.fill(MediaCD1, (byte)' ');
			Arrays.fill(MediaCD2, (byte)' ');
			Arrays.fill(OrgCD, (byte)' ');
			Arrays.fill(SeqNo, (byte)' ');
			Arrays.fill(MediaFlag, (byte)' ');
			Arrays.fill(EmpDept, (byte)' ');
			Arrays.fill(EmpID, (byte)' ');
			EmpSeq = ' ';
			BamFlag = ' ';
			Arrays.fill(UserID, (byte)' ');
			Arrays.fill(BrOpenCD, (byte)' ');
			Arrays.fill(AccntNo, (byte)' '); 
			Arrays.fill(MacAddress, (byte)' ');
			Arrays.fill(PubIPAddress, (byte)' ');
			Arrays.fill(PrivIPAddress, (byte)' ');
		}
	}

	/**
	 * TR base header: a 12-byte TR name, a 5-byte screen number and a 32-byte id, which fill the
	 * 49 bytes at offsets 0, 12 and 17.
	 */
	public static class PACKET_TRBASE_HEADER extends  PacketHeader {
		public byte[] TRName = new byte[12];
		public byte[] ScrNo = new byte[5];
		public byte[] GtUid = new byte[32];

		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(TRBASE_HEADER_SIZE);
			getPacketBuilder(builder);	
			return builder;
		}
		
		/**
		 * The widths 12, 5 and 32 are fixed here, so the arrays read from a builder match the
		 * getHeader layout.
		 */
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0, 0);
			this.TRName = builder.getBytes(12);
			this.ScrNo = builder.getBytes(5);
			this.GtUid =builder.getBytes(32);
		}
		
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setBytes(TRName);
			builder.setBytes(ScrNo);
			builder.setBytes(GtUid);
		}
		
		/**
		 * This is a plain copy of three fixed-width blocks with no text conversion, so getHeader
		 * and setHeader round-trip any byte values.
		 */
		public byte[] getHeader() {
			byte[] ret = new byte[TRBASE_HEADER_SIZE];
			System.arraycopy(TRName, 0, ret, 0, TRName.length);
			System.arraycopy(ScrNo, 0, ret, 12, ScrNo.length);
			System.arraycopy(GtUid, 0, ret, 17, GtUid.length);
			return ret;
		}

		public void setHeader(byte[] header) {			
			if (header.length >= TRBASE_HEADER_SIZE) {
				System.arraycopy(header, 0, TRName, 0, TRName.length);
				System.arraycopy(header, 12, ScrNo, 0, ScrNo.length);
				System.arraycopy(header, 17, GtUid, 0, GtUid.length);
			}
		}

		public PACKET_TRBASE_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_TRBASE_HEADER(byte[] header) {
			setHeader(header);
		}

		public PACKET_TRBASE_HEADER() {
			Arrays.fill(TRName, (byte)' ');
			Arrays.fill(ScrNo, (byte)' ');
			Arrays.fill(GtUid, (byte)' ');
		}
	}

	/**
	 * TR detail header of 45 bytes holding window and MCA handles, date, time, the return-command
	 * and continue bytes, flags and a 6-byte filler. Unlike the other classes, its builder methods
	 * are declared after the constructors.
	 */
	public static class PACKET_TRDETAIL_HEADER extends PacketHeader{		
		public byte[] WinHandle = new byte[8];
		public byte LangID;
		public byte[] TRdate = new byte[8];
		public byte[] TRtime = new byte[9];
		public byte RTcommand;
		public byte TRContinue;
		public byte ModeFlag;
		public byte[] MCAHandle = new byte[8];
		public byte EAIFlag;
		public byte CheckFlag;
		public byte[] Filler = new byte[6];

		/**
		 * Single bytes go at offsets 8, 26, 27, 28, 37 and 38, between the array blocks. Filler
		 * takes the last 6 bytes, from 39 to 44.
		 */
		public byte[] getHeader() {			
			byte[] ret = new byte[TRDETAIL_HEADER_SIZE];
			System.arraycopy(WinHandle, 0, ret, 0, WinHandle.length);			
			ret[8] = LangID;
			System.arraycopy(TRdate, 0, ret, 9, TRdate.length);
			System.arraycopy(TRtime, 0, ret, 17, TRtime.length);
			ret[26] = RTcommand;
			ret[27] = TRContinue;
			ret[28] = ModeFlag;
			System.arraycopy(MCAHandle, 0, ret, 29, MCAHandle.length);
			ret[37] = EAIFlag;
			ret[38] = CheckFlag;
			System.arraycopy(Filler, 0, ret, 39, Filler.length);
			return ret;
		}

		public void setHeader(byte[] header) {			
			if (header.length >= TRDETAIL_HEADER_SIZE) {
				System.arraycopy(header, 0, WinHandle, 0, WinHandle.length);
				LangID = header[8];
				System.arraycopy(header, 9, TRdate, 0, TRdate.length);
				System.arraycopy(header, 17, TRtime, 0, TRtime.length);
				RTcommand = header[26];
				TRContinue = header[27];
				ModeFlag = header[28];
				System.arraycopy(header, 29, MCAHandle, 0, MCAHandle.length);
				EAIFlag = header[37];
				CheckFlag = header[38];
				System.arraycopy(header, 39, Filler, 0, Filler.length);
			}
		}

		/**
		 * Calls setPacketBuilder, which is declared further down in this class; where a method is
		 * declared makes no difference in Java.
		 */
		public PACKET_TRDETAIL_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_TRDETAIL_HEADER(byte[] header) {
			setHeader(header);
		}

		/**
		 * Pads everything with spaces. Date and time therefore go out as blanks until the caller
		 * fills them.
		 */
		public PACKET_TRDETAIL_HEADER() {
			Arrays.fill(WinHandle, (byte)' ');
			LangID = ' ';
			Arrays.fill(TRdate, (byte)' ');
			Arrays.fill(TRtime, (byte)' ');
			RTcommand = ' ';
			TRContinue = ' ';
			ModeFlag = ' ';
			Arrays.fill(MCAHandle, (byte)' ');
			EAIFlag = ' ';
			CheckFlag = ' ';
			Arrays.fill(Filler, (byte)' ');
		}

		/**
		 * The read order and widths (8,1,8,9,1,1,1,8,1,1,6) match getPacketBuilder(builder) below.
		 * Any field added to one method must be added to the other in the same position.
		 */
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0,0);
			this.WinHandle = builder.getBytes(8);
			this.LangID = builder.getByte();
			this.TRdate = builder.getBytes(8);
			this.TRtime = builder.getBytes(9);
			this.RTcommand = builder.getByte();
			this.TRContinue = builder.getByte();
			this.ModeFlag = builder.getByte();
			this.MCAHandle = builder.getBytes(8);
			this.EAIFlag = builder.getByte();
			this.CheckFlag = builder.getByte();
			this.Filler = builder.getBytes(6);
		}

		@Override
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setBytes(WinHandle);
			builder.setByte(LangID);
			builder.setBytes(TRdate);
			builder.setBytes(TRtime);
			builder.setByte(RTcommand);
			builder.setByte(TRContinue);
			builder.setByte(ModeFlag);
			builder.setBytes(MCAHandle);
			builder.setByte(EAIFlag);
			builder.setByte(CheckFlag);
			builder.setBytes(Filler);
		}

		@Override
		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(TRDETAIL_HEADER_SIZE);
			getPacketBuilder(builder);	
			return builder;
		}
	}

	/**
	 * EAI header: a 15-byte id, a 3-byte media detail and a 12-byte filler, at offsets 0, 15 and
	 * 18 of 30 bytes.
	 */
	public static class PACKET_EAI_HEADER extends PacketHeader {
		public byte[] EaiID = new byte[15];

		public byte[] MediaFlagDetail = new byte[3]; 
		public byte[] Filler = new byte[12];

		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0,0);
			this.EaiID = builder.getBytes(15);
			this.MediaFlagDetail = builder.getBytes(3);
			this.Filler = builder.getBytes(12);
		}
		
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setBytes(EaiID);
			builder.setBytes(MediaFlagDetail);
			builder.setBytes(Filler);
		}

		@Override
		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(EAI_HEADER_SIZE);
			getPacketBuilder(builder);
			return builder;
		}
		
        /**
         * Copies the three arrays with their current lengths. They must stay at 15, 3 and 12 bytes
         * for the offsets to hold.
         */
        public byte[] getHeader() {
        	byte[] ret = new byte[EAI_HEADER_SIZE];
			System.arraycopy(EaiID, 0, ret, 0, EaiID.length);
			System.arraycopy(MediaFlagDetail, 0, ret, 15, MediaFlagDetail.length);
			System.arraycopy(Filler, 0, ret, 18, Filler.length);
			return ret;
        }

		public void setHeader(byte[] header) {
			if (header.length >= EAI_HEADER_SIZE){
				System.arraycopy(header, 0, EaiID, 0, EaiID.length);
				System.arraycopy(header, 15, MediaFlagDetail, 0, MediaFlagDetail.length);
				System.arraycopy(header, 18, Filler, 0, Filler.length);
			}
		}

		public PACKET_EAI_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_EAI_HEADER(byte[] header) {
			setHeader(header);
		}

		public PACKET_EAI_HEADER() {
			Arrays.fill(EaiID, (byte)' ');
			Arrays.fill(MediaFlagDetail, (byte)' ');
			Arrays.fill(Filler, (byte)' ');
		}
	}
	
	/**
	 * Message header with display type, class, an 8-byte code, an 80-byte text, a two-character
	 * length and a single byte for Message2.
	 */
	public static class PACKET_MESSAGE_HEADER extends PacketHeader {
		public byte MessageDisType;
		public byte MessageClass;
		public byte[] MessageCD = new byte[8]; //8
		
		public byte[] Message1 = new byte[80]; //80
		
		public short Message2Length;
		public byte Message2;
		
		/**
		 * Reads the fields up to Message2Length and does not assign Message2, so Message2 keeps
		 * its previous value, or 0 after the PacketBuilder constructor.
		 */
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0,0);
			this.MessageDisType = builder.getByte();
			this.MessageClass = builder.getByte();
			this.MessageCD = builder.getBytes(8);
			this.Message1 = builder.getBytes(80);
			this.Message2Length = builder.getShort();
		}
		
		/**
		 * Writes all six fields, Message2 included, in the same order as the getHeader offsets.
		 */
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setByte(MessageDisType);
			builder.setByte(MessageClass);
			builder.setBytes(MessageCD);
			builder.setBytes(Message1);
			builder.setShort(Message2Length);
			builder.setByte(Message2);
		}

		@Override
		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(MSG_HEADER_SIZE);
			getPacketBuilder(builder);
			return builder;
		}
		
        public byte[] getHeader() {
			byte[] ret = new byte[MSG_HEADER_SIZE];
			ret[0] = MessageDisType;
			ret[1] = MessageClass;
			System.arraycopy(MessageCD, 0, ret, 2, MessageCD.length);
			System.arraycopy(Message1, 0, ret, 10, Message1.length);
			// Message2Length is formatted as text and exactly 2 bytes are copied. Values needing
			// more than two characters are cut to the first two, and a shorter string makes
			// arraycopy throw.
			System.arraycopy(String.format(GlobalStructs.decodeString(""), Message2Length).getBytes(), 0, ret, 90, 2);
		
			ret[92] = Message2;
			return ret;
        }

		/**
		 * Message2 is read from byte 92 as a single byte. The length at 90-91 is parsed as decimal
		 * text, which throws NumberFormatException if it holds spaces.
		 */
		public void setHeader(byte[] header) {
			if (header.length >= MSG_HEADER_SIZE){
				byte[] byteMessageLength = new byte[2];
				
				MessageDisType = header[0];
				MessageClass = header[1];				
				System.arraycopy(header,2,MessageCD,0,MessageCD.length);
				System.arraycopy(header,10,Message1,0,Message1.length);
				
				System.arraycopy(header,90,byteMessageLength,0,2); 
				Message2Length = Short.parseShort(new String(byteMessageLength));					
				
				Message2 = header[92];
			}
		}

		public PACKET_MESSAGE_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_MESSAGE_HEADER(byte[] header) {
			setHeader(header);
		}

		public PACKET_MESSAGE_HEADER() {
			MessageDisType = ' ';
			MessageClass = ' ';
			Arrays.fill(MessageCD, (byte)' ');
			Arrays.fill(Message1, (byte)' ');
			Message2Length = 0;
			Message2 = ' ';
		}
	}

	/**
	 * Confirm header: request and response flag bytes, followed by a number stored as 4 bytes of
	 * text in the byte layout.
	 */
	public static class PACKET_CONFIRM_HEADER extends PacketHeader {		
		public byte ConfirmReqFlag;
		public byte ConfirmResFlag;
		public int ConfirmNum;

		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(CONFIRM_HEADER_SIZE);
			getPacketBuilder(builder);
			return builder;
		}
		
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0, 0);
			this.ConfirmReqFlag = builder.getByte();
			this.ConfirmResFlag = builder.getByte();
			this.ConfirmNum = builder.getInt();
		}
		
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setByte(ConfirmReqFlag);
			builder.setByte(ConfirmResFlag);
			builder.setInt(ConfirmNum);
		}
		
		
		/**
		 * The number is formatted as text and its first 4 bytes are copied to offsets 2-5. A
		 * formatted string shorter than 4 bytes makes arraycopy throw.
		 */
		public byte[] getHeader() {
			byte[] ret = new byte[CONFIRM_HEADER_SIZE];
			
			ret[0] = ConfirmReqFlag;
			ret[1] = ConfirmResFlag;
			System.arraycopy(String.format(DataAttr.decode(""), ConfirmNum).getBytes(), 0, ret, 2, 4);

			return ret;
		}

		public void setHeader(byte[] header) {			
			if (header.length >= CONFIRM_HEADER_SIZE){
				byte[] byteConfirmNum = new byte[4];
			
				ConfirmReqFlag = header[0];
				ConfirmResFlag = header[1];
				
				System.arraycopy(header,2, byteConfirmNum, 0, 4);

				// A ConfirmNum field made of spaces throws NumberFormatException here.
				ConfirmNum = Integer.parseInt(new String(byteConfirmNum));
			}
		}

		public PACKET_CONFIRM_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_CONFIRM_HEADER(byte[] header) {
			setHeader(header);
		}

		/**
		 * Leaves ConfirmNum at 0 while the flags become spaces.
		 */
		public PACKET_CONFIRM_HEADER() {
			ConfirmReqFlag = ' ';
			ConfirmResFlag = ' ';
		}
	}

	/**
	 * A single flag byte, built from the PUSH_BFLAG_ values above. There is no no-arg constructor,
	 * so an instance must be built from a builder or an array.
	 */
	public static class PACKET_PUSHCOMMON_HEADER extends PacketHeader{
		public byte Flag; //Comm(0x00), Session(0x20), COmpress(0x40), Encrypt(0x80)

		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(PUSHCOMMON_HEADER_SIZE);
			getPacketBuilder(builder);	
			return builder;
		}
		
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0,0);
			this.Flag = builder.getByte();
		}
		
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setByte(Flag);
		}
		
		public byte[] getHeader() {
			byte[] ret = new byte[PUSHCOMMON_HEADER_SIZE];
			ret[0] = Flag;
			return ret;
		}

		public void setHeader(byte[] header) {			
			// An empty array is ignored, and Flag keeps its default of 0, which equals
			// PUSH_BFLAG_NORMAL.
			if (header.length >= PUSHCOMMON_HEADER_SIZE) {
				Flag = header[0];
			}
		}
		
		public PACKET_PUSHCOMMON_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_PUSHCOMMON_HEADER(byte[] header) {
			setHeader(header);
		}
	}
	
	/**
	 * Push-area header: an 8-byte key, a size, a count and a value length. RtsStBody and PushVal
	 * are never read or written by these methods.
	 */
	public static class PACKET_PUSHAREANORMAL_HEADER extends PacketHeader {
		public byte[] PushKey = new byte[8];
		public short RtsStSize;
		public byte RtsStCnt;
		public byte PushValLen;
		public byte[] RtsStBody;
		public byte[] PushVal;

		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(PUSHAREANORMAL_HEADER_SIZE);
			getPacketBuilder(builder);
			return builder;
		}
		
		/**
		 * Reads only the four fixed fields, in the order getPacketBuilder writes them.
		 */
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0,0);
			this.PushKey = builder.getBytes(8);
			this.RtsStSize = builder.getShort();
			this.RtsStCnt = builder.getByte();
			this.PushValLen = builder.getByte();
		}
		
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setBytes(PushKey);
			builder.setShort(RtsStSize);
			builder.setByte(RtsStCnt);
			builder.setByte(PushValLen);
		}
		
		public byte[] getHeader() {
			byte[] ret = new byte[PUSHAREANORMAL_HEADER_SIZE];
			System.arraycopy(PushKey, 0, ret, 0, PushKey.length);
			// RtsStSize is written as 2 bytes of formatted text at offsets 8-9, and RtsStCnt and
			// PushValLen as raw bytes at 10 and 11. The formatted text must be at least 2 bytes
			// long.
			System.arraycopy(String.format(SearchOrderData.decodeString(""), RtsStSize).getBytes(), 0, ret, 8, 2);
			ret[10] = RtsStCnt;
			ret[11] = PushValLen;
			return ret;
		}

		/**
		 * The array must have at least 14 bytes, even though the last two are not read.
		 */
		public void setHeader(byte[] header) {
			if (header.length >= PUSHAREANORMAL_HEADER_SIZE) {
				byte[] byteRtsStSize = new byte[2];
				                                            
				System.arraycopy(header,0,PushKey,0,PushKey.length);
				System.arraycopy(header,8,byteRtsStSize,0,2);
				// Parses the two characters as a decimal number, so the size field must hold
				// digits and not spaces.
				RtsStSize = Short.parseShort(new String(byteRtsStSize));

				RtsStCnt = header[10];
				PushValLen = header[11];
			}
		}

		public PACKET_PUSHAREANORMAL_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_PUSHAREANORMAL_HEADER(byte[] header) {
			setHeader(header);
		}

		
		/**
		 * Leaves PushKey filled with zeros and the numbers at 0; no space padding is applied.
		 */
		public PACKET_PUSHAREANORMAL_HEADER() {
		}
	}

	/**
	 * Chain header: a frame count, the original and compressed lengths, and a 32-byte id, 41 bytes
	 * in total.
	 */
	public static class PACKET_PUSHCHAIN_HEADER extends PacketHeader  {	
		public byte FrameCnt;
		public int OrgPacketLength;
		public int OrgCompressLength;
		public byte[] GtUID = new byte[32];

		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(PUSHCHAIN_HEADER_SIZE);
			getPacketBuilder(builder);
			return builder;
		}
		
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0,0);
			this.FrameCnt = builder.getByte();
			this.OrgPacketLength = builder.getInt();
			this.OrgCompressLength = builder.getInt();
			this.GtUID = builder.getBytes(32);
		}
		
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setByte(FrameCnt);
			builder.setInt(OrgPacketLength);
			builder.setInt(OrgCompressLength);
			builder.setBytes(GtUID);
		}
		
		/**
		 * FrameCnt is written as a raw byte, while the two lengths are written as 4 bytes of
		 * formatted text each. Lengths that need more than four characters are cut to the first
		 * four.
		 */
		public byte[] getHeader() {
			byte[] ret = new byte[PUSHCHAIN_HEADER_SIZE];
			ret[0] = FrameCnt;
			System.arraycopy(String.format(PermissionManager.decodeString(""), OrgPacketLength).getBytes(), 0, ret, 1, 4);
			System.arraycopy(String.format(GridInfoCell.decode(""), OrgCompressLength).getBytes(), 0, ret, 5, 4);
			System.arraycopy(GtUID, 0, ret, 9, GtUID.length);
			return ret;
		}

		/**
		 * Both lengths are parsed as decimal text, so a non-numeric field throws
		 * NumberFormatException after FrameCnt has already been set.
		 */
		public void setHeader(byte[] header) {
			if (header.length >= PUSHCHAIN_HEADER_SIZE){
				byte[] byteOrgPacketLength = new byte[4];
				byte[] byteOrgCompressLength = new byte[4];
				
				FrameCnt = header[0];

				System.arraycopy(header,1, byteOrgPacketLength, 0, 4);
				OrgPacketLength = Integer.parseInt(new String(byteOrgPacketLength));
				
				System.arraycopy(header,5, byteOrgCompressLength, 0, 4);
				OrgCompressLength = Integer.parseInt(new String(byteOrgCompressLength));
				
				System.arraycopy(header,9, GtUID, 0, GtUID.length);
			}
		}

		public PACKET_PUSHCHAIN_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_PUSHCHAIN_HEADER(byte[] header) {
			setHeader(header);
		}
	}
	
	/**
	 * One count byte, stored raw. Counts of 128 or more read back as negative Java bytes unless
	 * the caller masks them with & 0xFF.
	 */
	public static class PACKET_PUSHAREACOMMON_HEADER extends PacketHeader {
		public byte PushCnt; //개별 APANDA 패킷 카운트

		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(PUSHAREACOMMON_HEADER_SIZE);
			getPacketBuilder(builder);
			return builder;
		}
		
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0,0);
			this.PushCnt = builder.getByte();
		}
		
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setByte(PushCnt);
		}
		
		public byte[] getHeader() {
			byte[] ret = new byte[PUSHAREACOMMON_HEADER_SIZE];
			ret[0] = PushCnt;
			return ret;
		}

		public void setHeader(byte[] header) {
			if (header.length >= PUSHAREACOMMON_HEADER_SIZE){
				PushCnt = header[0];
			}
		}

		public PACKET_PUSHAREACOMMON_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_PUSHAREACOMMON_HEADER(byte[] header) {
			setHeader(header);
		}
	}
	
	/**
	 * Work header of 60 bytes that merges user fields with the confirm fields. Being a non-static
	 * inner class, it needs an enclosing PacketHeaderHanKook instance to be created. Its BrOpenCD
	 * is 3 bytes wide, not the 5 used in PACKET_USER_HEADER.
	 */
	public class PACKET_WORK_HEADER extends PacketHeader{
		public byte LangID;
		public byte ModeFlag;
		public byte CoCD;
		public byte[] MediaCD1 = new byte[2];
		public byte[] MediaCD2 = new byte[5];

		public byte[] OrgCD = new byte[5];
		public byte[] SeqNo = new byte[3];
		
		public byte[] DeptCD = new byte[5];
		public byte[] EmpID = new byte[6];
		public byte EmpSeq;
		public byte[] UserID = new byte[8];
		public byte[] BrOpenCD = new byte[3];
		public byte[] AccntNo = new byte[10];
		
		public byte ConfirmReqFlag;
		public byte ConfirmResFlag;
		/**
		 * In this header ConfirmNum is a raw 4-byte array copied as is, not an int formatted as
		 * text as in PACKET_CONFIRM_HEADER.
		 */
		public byte[] ConfirmNum = new byte[4];
        
		public byte VHTS;
		public byte[] MediaFlag = new byte[2];

		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(BT_WORKHEADER_SIZE);
			getPacketBuilder(builder);			
			return builder;
		}

		/**
		 * The read order matches getPacketBuilder(builder) and the getHeader offsets, with VHTS
		 * and MediaFlag last.
		 */
		public void setPacketBuilder(PacketBuilder builder) {
			builder.seek(0, 0);
			this.LangID = builder.getByte();
			this.ModeFlag = builder.getByte();
			this.CoCD = builder.getByte();
			this.MediaCD1 = builder.getBytes(2);
			this.MediaCD2 = builder.getBytes(5);
			this.OrgCD = builder.getBytes(5);
			this.SeqNo = builder.getBytes(3);
			this.DeptCD = builder.getBytes(5);
			this.EmpID = builder.getBytes(6);
			this.EmpSeq = builder.getByte();
			this.UserID = builder.getBytes(8);
			this.BrOpenCD = builder.getBytes(3);
			this.AccntNo = builder.getBytes(10);
			this.ConfirmReqFlag = builder.getByte();
			this.ConfirmResFlag = builder.getByte();
			this.ConfirmNum = builder.getBytes(4);
			
			this.VHTS=builder.getByte();
			this.MediaFlag = builder.getBytes(2);
		}

		public void getPacketBuilder(PacketBuilder builder) {
			builder.setByte(LangID);
			builder.setByte(ModeFlag);
			builder.setByte(CoCD);
			builder.setBytes(MediaCD1);
			builder.setBytes(MediaCD2);
			builder.setBytes(OrgCD);
			builder.setBytes(SeqNo);
			builder.setBytes(DeptCD); 
			builder.setBytes(EmpID);
			builder.setByte(EmpSeq);
			builder.setBytes(UserID);
			builder.setBytes(BrOpenCD);
			builder.setBytes(AccntNo); 
			builder.setByte(ConfirmReqFlag);
			builder.setByte(ConfirmResFlag);
			builder.setBytes(ConfirmNum);
			builder.setByte(VHTS);
			builder.setBytes(MediaFlag);
		}
		
		/**
		 * The offsets follow the running sum of the field widths: LangID, ModeFlag and CoCD take
		 * 0-2, MediaCD1 starts at 3, the confirm bytes take 51-56, VHTS is at 57 and MediaFlag
		 * fills 58-59.
		 */
		public byte[] getHeader() {
			byte[] ret = new byte[BT_WORKHEADER_SIZE];
			ret[0] = LangID;
			ret[1] = ModeFlag;
			ret[2] = CoCD;
			System.arraycopy(MediaCD1, 0, ret, 3, MediaCD1.length);
			System.arraycopy(MediaCD2, 0, ret, 5, MediaCD2.length);
			System.arraycopy(OrgCD, 0, ret, 10, OrgCD.length); 
			System.arraycopy(SeqNo, 0, ret, 15, SeqNo.length);

			System.arraycopy(DeptCD, 0, ret, 18, DeptCD.length);
			System.arraycopy(EmpID, 0, ret, 23, EmpID.length);
			ret[29] = EmpSeq;
			System.arraycopy(UserID, 0, ret, 30, UserID.length);
			System.arraycopy(BrOpenCD, 0, ret, 38, BrOpenCD.length);
			System.arraycopy(AccntNo, 0, ret, 41, AccntNo.length);
			ret[51] = ConfirmReqFlag;
			ret[52] = ConfirmResFlag;			
			System.arraycopy(ConfirmNum, 0, ret, 53, ConfirmNum.length);
			
			ret[57]=VHTS;
			System.arraycopy(MediaFlag, 0, ret, 58, MediaFlag.length);
			
			return ret;
		}

		/**
		 * Copies into the existing arrays, so their widths stay as declared. A shorter array
		 * leaves every field unchanged.
		 */
		public void setHeader(byte[] header) {
			if (header.length >= BT_WORKHEADER_SIZE) {
				LangID = header[0];
				ModeFlag = header[1];
				CoCD = header[2];
				                                  
				System.arraycopy(header, 3, MediaCD1, 0, MediaCD1.length);
				System.arraycopy(header, 5, MediaCD2, 0, MediaCD2.length);
				System.arraycopy(header, 10, OrgCD, 0, OrgCD.length);
				System.arraycopy(header, 15, SeqNo, 0, SeqNo.length);
				
				System.arraycopy(header, 18, DeptCD, 0, DeptCD.length);
				System.arraycopy(header, 23, EmpID, 0, EmpID.length);
				EmpSeq = header[29];
				System.arraycopy(header, 30, UserID, 0, UserID.length);
				System.arraycopy(header, 38, BrOpenCD, 0, BrOpenCD.length);
				System.arraycopy(header, 41, AccntNo, 0, AccntNo.length); 
				ConfirmReqFlag = header[51];
				ConfirmResFlag = header[52];
				System.arraycopy(header, 53, ConfirmNum, 0, ConfirmNum.length);
				
				VHTS=header[57];
				System.arraycopy(header, 58, MediaFlag, 0, MediaFlag.length);
			}
		}

		/**
		 * There is no no-arg constructor, so the fields always come from a builder or an array.
		 * Like any inner class, it must be created through an outer instance (outer.new
		 * PACKET_WORK_HEADER(...)).
		 */
		public PACKET_WORK_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}
		
		public PACKET_WORK_HEADER(byte[] header) {
			setHeader(header);
		}
	}

	/**
	 * RegClient 요청 헤더: MediaCD1(2)+MediaCD2(5)+UserID(8)
	 */
	public class PACKET_REGCLIENT_HEADER extends PacketHeader {
		/**
		 * A non-static inner class like PACKET_WORK_HEADER, so it is also created through an
		 * enclosing instance. Its three arrays fill bytes 0-1, 2-6 and 7-14 of the 15-byte layout.
		 */
		public byte[] MediaCD1 = new byte[2];
		public byte[] MediaCD2 = new byte[5];
		public byte[] UserID = new byte[8];

		@Override
		public PacketBuilder getPacketBuilder() {
			PacketBuilder builder = new PacketBuilder(REGCLIENT_SIZE);
			getPacketBuilder(builder);
			return builder;
		}

		@Override
		public void setPacketBuilder(PacketBuilder builder) {
			// Seeks to the start and reads 2, 5 and 8 bytes, in the same order
			// getPacketBuilder(builder) writes them.
			builder.seek(0, 0);
			this.MediaCD1 = builder.getBytes(2);
			this.MediaCD2 = builder.getBytes(5);
			this.UserID = builder.getBytes(8);
		}

		@Override
		public void getPacketBuilder(PacketBuilder builder) {
			builder.setBytes(MediaCD1);
			builder.setBytes(MediaCD2);
			builder.setBytes(UserID);
		}

		/**
		 * A plain copy with no text conversion; the arrays must keep their declared widths for the
		 * offsets to stay aligned.
		 */
		public byte[] getHeader() {
			byte[] ret = new byte[REGCLIENT_SIZE];
			System.arraycopy(MediaCD1, 0, ret, 0, MediaCD1.length);
			System.arraycopy(MediaCD2, 0, ret, 2, MediaCD2.length);
			System.arraycopy(UserID, 0, ret, 7, UserID.length);
			return ret;
		}

		/**
		 * An array shorter than 15 bytes is ignored, and the fields stay as zero-filled arrays.
		 */
		public void setHeader(byte[] header) {
			if (header.length >= REGCLIENT_SIZE) {
				System.arraycopy(header, 0, MediaCD1, 0, MediaCD1.length);
				System.arraycopy(header, 2, MediaCD2, 0, MediaCD2.length);
				System.arraycopy(header, 7, UserID, 0, UserID.length);
			}
		}

		/**
		 * There is no no-arg constructor, so the fields always come from a builder or an array.
		 */
		public PACKET_REGCLIENT_HEADER(PacketBuilder builder) {
			setPacketBuilder(builder);
		}

		public PACKET_REGCLIENT_HEADER(byte[] header) {
			setHeader(header);
		}
	}
}
