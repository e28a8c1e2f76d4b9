/*
 * Defines the fixed-width binary layouts of the packet header sections, plus the constants for
 * section sizes, command letters and flag bits. Each nested header class holds one section's
 * fields. Its getHeader packs them into a new array sized by that section's constant, and its
 * setHeader unpacks them from a stream starting at a given index, in the same order, so the two
 * round-trip. Multi-byte integers pass through java.nio.ByteBuffer and are therefore big-endian.
 * None of the classes refers to another, so the order in which sections are joined into a packet
 * is left to the code that uses them.
 */
package com.elrivia.corelib.net.packet.header;

import com.elrivia.corelib.control.chart.DataObject.ObjectIndex;
import com.elrivia.corelib.net.lite.WidgetSessionSender;

import java.nio.ByteBuffer;
import java.util.Arrays;

// 전송 패킷 헤더 형태 정의.
public class PacketHeaderHKSec {

	//기본 길이 정의 
	public final static int BASE_HEADER_SIZE	=	7;
	/**
	 * Each section size matches the bytes its class lays out; for example 26 for SysHeader is four
	 * single bytes plus 2 + 4 + 4 + 12.
	 */
	public final static int SYS_HEADER_SIZE		=	26;
	public final static int USER_HEADER_SIZE	=	90;
	public final static int RECV_HEADER_SIZE	=	346;
	public final static int SEND_HEADER_SIZE	=	253;
	public final static int REAL_MAX_PACKET_SIZE	=	409600;//400K
	public final static int RECV_MAX_REAL_SIZE		=	16384;
	public final static int SEND_MAX_PACKET_SIZE	=	32768;
	public final static int HK_SEND_CHAIN_MAX_PACKET_SIZE = 8000;
	public final static int HK_SEND_MAX_PACKET_SIZE = 4096000;
	public final static int BT_WORKHEADER_SIZE		=	60;
	public final static int CORE_HEADER_SIZE		=	82;
	public final static int REGCLIENT_SIZE			=	15;

	public final static int REAL_DATA_SIZE			=	253;
	public final static int TRBASE_HEADER_SIZE		=	49;
	public final static int TRDETAIL_HEADER_SIZE	=	45;
	public final static int EAI_HEADER_SIZE			=	30;
	public final static int CONFIRM_HEADER_SIZE		=	6;
	public final static int MSG_HEADER_SIZE			=	93;

	//PUSH Packet 정의 부분 
	public final static int PUSHCOMMON_HEADER_SIZE	=	 1;
	/**
	 * One frame-count byte, two 4-byte lengths and a 32-byte id give 1 + 8 + 32 = 41, the exact
	 * layout PushChainHead reads and writes.
	 */
	public final static int PUSHCHAIN_HEADER_SIZE	=		(1+	(4*2)+32);
	public final static int PUSH_CHAIN_POS			=	8;
	public final static int PUSH_AREA_NORPOS		=	50;

	//PUSH ADVISE TYPE
	public final static byte PUSH_BFLAG_NORMAL		=	0;
	/**
	 * The split values 0x01 to 0x03 fit in the low two bits, while encrypt, compress and session
	 * below are single high bits. One byte can therefore hold a position and options together,
	 * e.g. 0x80 | 0x02 = 0x82.
	 */
	public final static byte PUSH_BFLAG_SEPSTART	=	0x01;
	public final static byte PUSH_BFLAG_SEPMIDDLE	=	0x02;
	public final static byte PUSH_BFLAG_SEPEND		=	0x03;

	/**
	 * The cast is needed because 0x80 is 128, outside byte range, so it is stored as -128.
	 */
	public final static byte PUSH_BFLAG_ENCRYPT		=	(byte)0x80;
	public final static byte PUSH_BFLAG_COMPRESS	=	0x40;
	public final static byte PUSH_BFLAG_SESSION		=	0x20;


	public final static int PUSHAREACOMMON_HEADER_SIZE	=		1;
	public final static int PUSHAREANORMAL_HEADER_SIZE	=		14;


	/**
	 * These codes are ASCII characters that fit one byte when cast. Some letters repeat across
	 * groups ('N' for both no-encrypt and no-compress, 'C' for compress and chain-middle), so a
	 * value's meaning depends on which field holds it.
	 */
	public final static char CMD_PUBLIC_IPADDRESS	=	'I';
	public final static char CMD_PUSH_ADV			=	'0';
	public final static char CMD_PUSH_UNADV			=	'1';
	public final static char CMD_REG_CLIENT			=	'G';
	public final static char CMD_SERVER_POLL		=	'3';
	public final static char CMD_XECURE_HANDSHAKE	=	'Y';
	public final static char CMD_CLIENT_POLL		=	'4';

	public final static char CMD_REQ				=	'R';
	public final static char CMD_REAL				=	'P';
	public final static char CMD_REP				=	'S';
	public final static char CMD_POLLING			=	'O';
	public final static char CMD_BCAST				=	'B';

	public final static char ENCRYPT_NO				=	'N';
	public final static char ENCRYPT_USE			=	'E';

	public final static char COMPRESS_NO			=	'N';
	public final static char COMPRESS_USE			=	'C';
	public final static char COMPRESS_DISABLE		=	'X';

	public final static char CH_NONE				=	'S';
	public final static char CH_START				=	'F';
	public final static char CH_MID					=	'C';
	public final static char CH_END					=	'E';

	public final static char LOGT_RECV				=	 '0';
	public final static char LOGT_SEND				=	 '1';

	/**
	 * Return codes are the ASCII digits '0' through '6', not the numbers 0 to 6.
	 */
	public final static char RT_CMD_SUCCESS				=	 '0';
	public final static char RT_CMD_SYSTEM_ERROR		=	 '1';
	public final static char RT_CMD_APPLICATION_ERROR	=	 '2';
	public final static char RT_CMD_DUMMY_RETURN		=	 '3';
	public final static char RT_CMD_ROLLBACK_RETURN		=	 '4';
	public final static char RT_CMD_COMMIT_RETURN		=	 '5';
	public final static char RT_CMD_SKIP_AND_GO			=	 '6';


	//송신 DETAIL Header 관련 
	public final static char NEXT_FALG_PREVIOUS		=	 'D';
	public final static char NEXT_FALG_NEXT			=	 'F';
	public final static char NEXT_FALG_FIRST		=	 'E';
	public final static char NEXT_FALG_NEXT_PREV	=	 'M';

	/**
	 * The send-side letters 'N' and 'B' do not overlap the four receive-side letters above, so a
	 * byte can be told apart by value alone.
	 */
	public final static char SEND_NEXT_FALG_NEXT		=	 'N';
	public final static char SEND_NEXT_FLAG_PREV		=	 'B';

	//실시간 수신시 헤더의 비트플레그.  
	public final static byte FLAG_IP4_USE			=	 0x08;
	/**
	 * The FLAG_ values are distinct single bits (0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x01), so any
	 * of them can be OR-ed into one byte and tested with a mask.
	 */
	public final static byte FLAG_IP6_USE			=	 0x04;
	public final static byte FLAG_PBK_USE			=	 0x10;
	public final static byte FLAG_ENCRYPT_USE		=	(byte)0x80;
	public final static byte FLAG_COMPRESS_USE		=	 0x40;
	public final static byte FLAG_COMPRESSNO_USE	=	 0x20;
	public final static byte FLAG_ENCRYPT_USER_USE	=	 1 ;

	/**
	 * The two log flags are separate bits, so 0x03 means both are set.
	 */
	public final static byte LOGFLAG_JOURNAL		=	 0x01;
	public final static byte LOGFLAG_CHECK			=	 0x02;


	public final static byte[] TRNAME_REG_CLIENT		= ObjectIndex.decodeString("").getBytes();

	public final static byte[] TRNAME_HANDSHAKE			= WidgetSessionSender.decodeString("").getBytes();

	/**
	 * Assigned only in the constructor, so it belongs to each instance rather than the class, and
	 * reading it needs a PacketHeaderHKSec object.
	 */
	public final int TR_CODE_LENGTH;

	public PacketHeaderHKSec()
	{
		//Tr코드길이
		TR_CODE_LENGTH		=	5;

	}

	//StaticHeader 7 (Header1)

	public static class  BaseHead
	{
		//전문 총길이
		public int nTotalLen;
		//헤더 길이 
		public short nHeaderLen;
		/**
		 * Copied as one raw byte in both directions, with no interpretation here.
		 */
		public byte ucTRType;

		public BaseHead()
		{
		  nTotalLen = 0;
		  nHeaderLen = 0;
		  ucTRType = 0;
		}

		/**
		 * Reads a 4-byte total length, a 2-byte header length and a type byte, starting at offset.
		 * The guard checks only the array's length, so offset + 7 must still lie inside pszStream
		 * or arraycopy throws IndexOutOfBoundsException. An array shorter than 7 leaves all fields
		 * unchanged.
		 */
		public void setHeader(byte[] pszStream,int offset)
		{
			if(pszStream.length < BASE_HEADER_SIZE)
				return;

			int offset2 = offset;
		  // A fresh buffer is used per field because getInt advances the position. Bytes are
		  // copied into the backing array so the read starts at position 0, and big-endian order
		  // turns 00 00 01 2C into 300.
		  ByteBuffer bnTemp = ByteBuffer.allocate(4);

		  //nTotalLen
		  System.arraycopy(pszStream, offset2, bnTemp.array(), 0, 4);
		  offset2 += 4;
		  this.nTotalLen = bnTemp.getInt();

		  //nHeaderLen
		  bnTemp = ByteBuffer.allocate(2);
		  System.arraycopy(pszStream, offset2, bnTemp.array(), 0, 2);
		  offset2 += 2;
		  // A header length above 32767 comes back negative, because short is signed.
		  this.nHeaderLen = bnTemp.getShort();

		  //ucTRType
		  this.ucTRType = pszStream[offset2];
		}

		/**
		 * Writes the same three fields in the same order into a new 7-byte array, so
		 * setHeader(getHeader(), 0) restores every value.
		 */
		public byte[] getHeader()
		{
		  byte[] headerBuffer = new byte[BASE_HEADER_SIZE];
		  int offset2 = 0;
		  ByteBuffer bnTemp = ByteBuffer.allocate(4);

		  //nTotalLen
		  bnTemp.putInt(nTotalLen);
		  System.arraycopy(bnTemp.array(), 0, headerBuffer, offset2, 4);
		  offset2 += 4;

		  //nHeaderLen
		  bnTemp = ByteBuffer.allocate(2);
		  // A new 2-byte buffer is needed because the 4-byte one is full after putInt, and another
		  // put on it would throw BufferOverflowException.
		  bnTemp.putShort(nHeaderLen);
		  System.arraycopy(bnTemp.array(), 0, headerBuffer, offset2, 2);
		  offset2 += 2;

		  //ucTRType
		  headerBuffer[offset2] = this.ucTRType;
		  return headerBuffer;
		}



	}

	//StaticHeader 26 (Header2)

	public static class  SysHeader
	{
		public byte ucCallType;
		public byte ucInterfaceID;
		public byte ucEncryptFlag;
		public byte ucPartFlag;

		public short nFrameCnt;//2
		public int nOrgPacketLength;//4
		public int nOrgCompressLength;//4

		/**
		 * Must stay 12 bytes long. Both methods copy its whole length starting at byte 14, and 14
		 * + 12 fills the 26-byte section exactly.
		 */
		public  byte[] szSessionInfo;//12

		/**
		 * An untouched header serializes as four spaces, then ten zero bytes for the three
		 * numbers, then twelve spaces.
		 */
		public SysHeader()
		{
			szSessionInfo = new byte[12];
			Arrays.fill(szSessionInfo, (byte) 0x20);
			ucCallType = 0x20;//' '
			ucInterfaceID	 = 0x20;
			ucEncryptFlag = 0x20;
			ucPartFlag = 0x20;
			nFrameCnt = 0;
			nOrgPacketLength = 0;
			nOrgCompressLength = 0;
		}

		//SYS헤더 패킷가져오기.
		public byte[] getHeader()
		{
		  // Layout: bytes 0-3 hold the four single-byte flags, 4-5 the frame count, 6-9 the
		  // original length, 10-13 the compressed length and 14-25 the session info.
		  byte[] headerBuffer = new byte[SYS_HEADER_SIZE];
		  int offset2 = 0;
		  ByteBuffer bnTemp;

		  //CallType + InterfaceID +  EncryptFlag + PartFlag
		  headerBuffer[offset2] = this.ucCallType;
		  headerBuffer[offset2 + 1] = this.ucInterfaceID;
		  headerBuffer[offset2 + 2] = this.ucEncryptFlag;
		  headerBuffer[offset2 + 3] = this.ucPartFlag;
		  offset2 += 4;

		  //nFrameCnt
		  bnTemp = ByteBuffer.allocate(2);
		  bnTemp.putShort(nFrameCnt);
		  // The backing array is read in full even though putShort moved the position, so the two
		  // written bytes are copied from index 0.
		  System.arraycopy(bnTemp.array(), 0, headerBuffer,offset2, 2);
		  offset2 += 2;

		  //nOrgPacketLength
		  bnTemp = ByteBuffer.allocate(4);
		  bnTemp.putInt(nOrgPacketLength);
		  System.arraycopy(bnTemp.array(), 0, headerBuffer,offset2, 4);
		  offset2 += 4;

		  //nOrgCompressLength
		  bnTemp = ByteBuffer.allocate(4);
		  bnTemp.putInt(nOrgCompressLength);
		  System.arraycopy(bnTemp.array(), 0, headerBuffer,offset2, 4);
		  offset2 += 4;

		  System.arraycopy(this.szSessionInfo, 0, headerBuffer,offset2, this.szSessionInfo.length);

		  return headerBuffer;
		}

		//SYS헤더
		public void setHeader(byte[] stream, int index)
		{
		  // Only the array length is compared with 26, so the caller must keep index + 26 within
		  // the stream; a shorter stream leaves the old field values in place.
		  if(stream.length < SYS_HEADER_SIZE)
			return;

			byte[] headerBuffer = stream;
			int offset2 = index;
			ByteBuffer bnTemp;

			//CallType + InterfaceID +  EncryptFlag + PartFlag
			ucCallType		= headerBuffer[offset2];
			ucInterfaceID	= headerBuffer[offset2 + 1];
			ucEncryptFlag	= headerBuffer[offset2 + 2];
			ucPartFlag		= headerBuffer[offset2 + 3];
			offset2 += 4;

			//nFrameCnt
		    bnTemp = ByteBuffer.allocate(2);
		    System.arraycopy(headerBuffer, offset2, bnTemp.array(), 0,2);
		    offset2 += 2;
		    // Buffers are reallocated per field for the same reason as in BaseHead: each get
		    // leaves the position at the end.
		    nFrameCnt = bnTemp.getShort();

			//nOrgPacketLength
			bnTemp = ByteBuffer.allocate(4);
		    System.arraycopy(headerBuffer, offset2, bnTemp.array(), 0,4);
		    offset2 += 4;
		    nOrgPacketLength = bnTemp.getInt();

		    //nOrgCompressLength
			bnTemp = ByteBuffer.allocate(4);
			System.arraycopy(headerBuffer, offset2, bnTemp.array(), 0,4);
			offset2 += 4;
			nOrgCompressLength = bnTemp.getInt();

			System.arraycopy(headerBuffer, offset2, szSessionInfo, 0,szSessionInfo.length);

		}
	}

	//StaticHeader 90 (Header3)
	public static class UserHead
	{
		/**
		 * Declaration order is not wire order. Both methods place ucComCD first and szSeqNo before
		 * szMediaFlag.
		 */
		public byte[] szMediaCD1;//2
		public byte[] szMediaCD2;//5
		public byte[] szOrgCD;//5
		public byte[] szMediaFlag;//2
		public byte[] szSeqNo;//3

		public byte[] szEmpDept;//5
		public byte[] szEmpID;//6
		public byte ucEmpSeq;
		public byte ucBamFlag;

		public byte[] szUserID;//8
		public byte[] szBrOpenCD;//5
		public byte[] szAccntNo;//10
		public byte ucComCD;

		public byte[] szMacAddress;//12

		public byte[] szPubIPAddress;//12
		public byte[] szPrivIPAddress;//12        


		//설정값 초기화.
		public UserHead()
		{
				// Each array is sized to its wire width and space-filled. These lengths drive
				// every offset in getHeader and setHeader, so replacing an array with one of
				// another length shifts every later field.
				szMediaCD1 = new byte[2];
				Arrays.fill(szMediaCD1, (byte) 0x20);
				szMediaCD2 = new byte[5];
				Arrays.fill(szMediaCD2, (byte) 0x20);
				szOrgCD = new byte[5];
				Arrays.fill(szOrgCD, (byte) 0x20);
				szMediaFlag = new byte[2];
				Arrays.fill(szMediaFlag, (byte) 0x20);

				szEmpDept = new byte[5];
				Arrays.fill(szEmpDept, (byte) 0x20);
				szEmpID = new byte[6];
				Arrays.fill(szEmpID, (byte) 0x20);
				ucEmpSeq	 = 0x20;//' '
				ucBamFlag = 0x20;

				szUserID = new byte[8];//8
				Arrays.fill(szUserID, (byte) 0x20);
				szBrOpenCD = new byte[5];//5
				Arrays.fill(szBrOpenCD, (byte) 0x20);
				szAccntNo = new byte[10];//10
				Arrays.fill(szAccntNo, (byte) 0x20);
				ucComCD = 0x20;//' '

				szMacAddress = new byte[12];//12
				Arrays.fill(szMacAddress, (byte) 0x20);
				szPubIPAddress = new byte[12];//12
				Arrays.fill(szPubIPAddress, (byte) 0x20);       
				szPrivIPAddress = new byte[12];//12
				Arrays.fill(szPrivIPAddress, (byte) 0x20);

	   			szSeqNo = new byte[3];
	   			Arrays.fill(szSeqNo, (byte) 0x20);
		}

		public byte[] getHeader()
		{
		  // Offsets when written: ComCD 0, MediaCD1 1, MediaCD2 3, OrgCD 8, SeqNo 13, MediaFlag
		  // 16, EmpDept 18, EmpID 23, EmpSeq 29, BamFlag 30, UserID 31, BrOpenCD 39, AccntNo 44,
		  // MAC 54, public IP 66, private IP 78, ending at 90.
		  byte[] headerBuffer = new byte[USER_HEADER_SIZE];
		  int offset2 = 0;
		  headerBuffer[0] = this.ucComCD;
		  offset2 = 1;

		  //szMediaCD1
		  System.arraycopy(this.szMediaCD1, 0, headerBuffer,offset2, this.szMediaCD1.length);
		  offset2 += this.szMediaCD1.length;

		  //szMediaCD2
		  System.arraycopy(this.szMediaCD2, 0, headerBuffer,offset2, this.szMediaCD2.length);
		  offset2 += this.szMediaCD2.length;

		  //szOrgCD
		  System.arraycopy(this.szOrgCD, 0, headerBuffer,offset2, this.szOrgCD.length);
		  offset2 += this.szOrgCD.length;

		  System.arraycopy(this.szSeqNo, 0, headerBuffer,offset2, this.szSeqNo.length);
		  // The unary plus has no effect; the length is added as usual.
		  offset2 += +this.szSeqNo.length;

		  //szMediaFlag
		  System.arraycopy(this.szMediaFlag, 0, headerBuffer,offset2, this.szMediaFlag.length);
		  offset2 += +this.szMediaFlag.length;


		  //szEmpDept
		  System.arraycopy(this.szEmpDept, 0, headerBuffer,offset2, this.szEmpDept.length);
		  offset2 += +this.szEmpDept.length;

		  //szEmpID
		  System.arraycopy(this.szEmpID, 0, headerBuffer,offset2, this.szEmpID.length);
		  offset2 += +this.szEmpID.length;

		  headerBuffer[offset2] = this.ucEmpSeq;
		  offset2++;
		  headerBuffer[offset2] = this.ucBamFlag;
		  offset2++;
		  //szUserID
		  System.arraycopy(this.szUserID, 0, headerBuffer,offset2, this.szUserID.length);
		  offset2 += +this.szUserID.length;


		  //szBrOpenCD
		  System.arraycopy(this.szBrOpenCD, 0, headerBuffer,offset2, this.szBrOpenCD.length);
		  offset2 += +this.szBrOpenCD.length;

		  //szAccntNo
		  System.arraycopy(this.szAccntNo, 0, headerBuffer,offset2, this.szAccntNo.length);
		  offset2 += this.szAccntNo.length;
		  //szMacAddress
		  System.arraycopy(this.szMacAddress, 0, headerBuffer,offset2, this.szMacAddress.length);
		  offset2 += this.szMacAddress.length;


		  System.arraycopy(this.szPubIPAddress, 0, headerBuffer,offset2, this.szPubIPAddress.length);
		  offset2 += this.szPubIPAddress.length;

		  //szPrivIPAddress
		  System.arraycopy(this.szPrivIPAddress, 0, headerBuffer,offset2, this.szPrivIPAddress.length);

		  return headerBuffer;
		}

		/**
		 * Reads in exactly the getHeader order, so the two methods invert each other for a 90-byte
		 * section. A stream shorter than 90 bytes is ignored entirely.
		 */
		public void setHeader(byte[] stream, int index)
		{

		  if(stream.length < USER_HEADER_SIZE)
			return;
		  byte[] headerBuffer = stream;
		  int offset2 = index;

		  this.ucComCD	= headerBuffer[offset2];
		  offset2 = offset2 + 1;

		  System.arraycopy(headerBuffer, offset2, this.szMediaCD1, 0,this.szMediaCD1.length);
		  offset2 += this.szMediaCD1.length;

		  System.arraycopy(headerBuffer, offset2, this.szMediaCD2, 0,this.szMediaCD2.length);
		  offset2 += this.szMediaCD2.length;

		  System.arraycopy(headerBuffer, offset2, this.szOrgCD, 0,this.szOrgCD.length);
		  offset2 += this.szOrgCD.length;

		  System.arraycopy(headerBuffer, offset2, this.szSeqNo, 0,this.szSeqNo.length);
		  offset2 += this.szSeqNo.length;

		  System.arraycopy(headerBuffer, offset2, this.szMediaFlag, 0,this.szMediaFlag.length);
		  offset2 += this.szMediaFlag.length;

		  System.arraycopy(headerBuffer, offset2, this.szEmpDept, 0,this.szEmpDept.length);
		  offset2 += this.szEmpDept.length;

		  System.arraycopy(headerBuffer, offset2, this.szEmpID, 0,this.szEmpID.length);
		  offset2 += this.szEmpID.length;

		  this.ucEmpSeq = headerBuffer[offset2];
		  offset2++;

		  this.ucBamFlag = headerBuffer[offset2];
		  offset2++;


		  System.arraycopy(headerBuffer, offset2, this.szUserID, 0,this.szUserID.length);
		  offset2 += this.szUserID.length;

		  System.arraycopy(headerBuffer, offset2, this.szBrOpenCD, 0,this.szBrOpenCD.length);
		  offset2 += this.szBrOpenCD.length;

		  System.arraycopy(headerBuffer, offset2, this.szAccntNo, 0,this.szAccntNo.length);
		  offset2 += this.szAccntNo.length;

		  System.arraycopy(headerBuffer, offset2, this.szMacAddress, 0,this.szMacAddress.length);
		  offset2 += this.szMacAddress.length;

		  System.arraycopy(headerBuffer, offset2, this.szPubIPAddress, 0, this.szPubIPAddress.length);
		  offset2 += this.szPubIPAddress.length;

		  System.arraycopy(headerBuffer, offset2, this.szPrivIPAddress, 0, this.szPrivIPAddress.length);


		}
	};


	//StaticHeader 45 (Header4)

	public static class  TRDetailHead
	{
		public byte[] szWinHandle; //8
		public byte ucLangID;
		public byte[] szTRdate;//8
		public byte[] szTRtime;//9
		public byte ucRTcommand;
		public byte ucTRContinue;
		public byte ucModeFlag;
		public byte[] szMCAHandle;// 8
		public byte ucEAIFlag;
		public byte ucCheckFlag;
		public byte[] szFiller;//6


		/**
		 * Every byte and array starts as ASCII spaces, so an unset section serializes as 45
		 * spaces.
		 */
		public TRDetailHead()
		{
			szWinHandle = new byte[8];
			Arrays.fill(szWinHandle, (byte) 0x20);
			ucLangID = 0x20;
			szTRdate = new byte[8];
			Arrays.fill(szTRdate, (byte) 0x20);
			szTRtime = new byte[9];
			Arrays.fill(szTRtime, (byte) 0x20);
			ucRTcommand			=	0x20;
			ucTRContinue		=	0x20;
			ucModeFlag			=	0x20;
			szMCAHandle = new byte[8];
			Arrays.fill(szMCAHandle, (byte) 0x20);
			ucEAIFlag			=	0x20;
			ucCheckFlag			=	0x20;
			szFiller = new byte[6];
			Arrays.fill(szFiller, (byte) 0x20);
		}


		public byte[] getHeader()
		{
		  // Offsets: WinHandle 0-7, LangID 8, TRdate 9-16, TRtime 17-25, RTcommand 26, TRContinue
		  // 27, ModeFlag 28, MCAHandle 29-36, EAIFlag 37, CheckFlag 38, Filler 39-44, for 45 bytes
		  // in all.
		  byte[] headerBuffer = new byte[TRDETAIL_HEADER_SIZE];
		  int offset2 = 0;
		  System.arraycopy(this.szWinHandle, 0,headerBuffer,offset2,this.szWinHandle.length);
		  offset2 += this.szWinHandle.length;

		  //언어ID
		  headerBuffer[offset2] = this.ucLangID;
		  offset2 += 1;

		  System.arraycopy(this.szTRdate, 0,headerBuffer,offset2,this.szTRdate.length);
		  offset2 += this.szTRdate.length;

		  System.arraycopy(this.szTRtime, 0,headerBuffer,offset2,this.szTRtime.length);
		  offset2 += this.szTRtime.length;

		  headerBuffer[offset2] =  this.ucRTcommand;
		  offset2 += 1;

		  headerBuffer[offset2] =  this.ucTRContinue;
		  offset2++;

		  headerBuffer[offset2] =  this.ucModeFlag;
		  offset2++;

		  System.arraycopy(this.szMCAHandle, 0,headerBuffer,offset2,this.szMCAHandle.length);
		  offset2 += this.szMCAHandle.length;

		  headerBuffer[offset2] = this.ucEAIFlag;
		  offset2++;
		  headerBuffer[offset2] = this.ucCheckFlag;
		  offset2++;
		  System.arraycopy(this.szFiller, 0,headerBuffer,offset2,this.szFiller.length);
		  return headerBuffer;
		}

		/**
		 * Mirrors getHeader byte for byte. It copies into the existing arrays, so their
		 * constructor lengths fix where each field is read.
		 */
		public void setHeader(byte[] stream, int index)
		{
		  if(stream.length < TRDETAIL_HEADER_SIZE)
			return;


		  byte[] headerBuffer = stream;
		  int offset2 = index;

		  System.arraycopy(stream, offset2, this.szWinHandle, 0,this.szWinHandle.length);
		  offset2 += this.szWinHandle.length;

		  this.ucLangID 			= headerBuffer[offset2];
		  offset2 += 1;

		  System.arraycopy(headerBuffer, offset2, this.szTRdate, 0,this.szTRdate.length);
		  offset2 += this.szTRdate.length;

		  System.arraycopy(headerBuffer, offset2, this.szTRtime, 0,this.szTRtime.length);
		  offset2 += this.szTRtime.length;

		  this.ucRTcommand 			= headerBuffer[offset2];
		  offset2 += 1;

		  this.ucTRContinue 		= headerBuffer[offset2];
		  offset2++;

		  this.ucModeFlag 		= headerBuffer[offset2];
		  offset2++;

		  System.arraycopy(headerBuffer, offset2, this.szMCAHandle, 0,this.szMCAHandle.length);
		  offset2 += this.szMCAHandle.length;



		  this.ucEAIFlag 		= headerBuffer[offset2];
		  offset2++;
		  this.ucCheckFlag 		= headerBuffer[offset2];
		  offset2++;


		  System.arraycopy(headerBuffer, offset2, this.szFiller, 0,this.szFiller.length);
		}

	};

	//StaticHeader 49 (Header5)

	public static class TRBaseHead {


		/**
		 * Wire order matches declaration order: name at 0, screen number at 12, id at 17, and 17 +
		 * 32 = 49.
		 */
		public byte[] szTRName;//12
		public byte[] szScrNo;//5
		public byte[] szGtUid;//32

		public byte[] getHeader()
		{
		  byte[] headerBuffer = new byte[TRBASE_HEADER_SIZE];
		  int offset2 = 0;
		  System.arraycopy(this.szTRName, 0,headerBuffer,offset2,this.szTRName.length);
		  offset2 = offset2 + this.szTRName.length;//12
		  System.arraycopy(this.szScrNo, 0,headerBuffer,offset2,this.szScrNo.length);
		    offset2 = offset2 + this.szScrNo.length;//5
		  System.arraycopy(this.szGtUid, 0,headerBuffer,offset2,this.szGtUid.length);
		  return headerBuffer;
		}


		/**
		 * Fills the three arrays in place from index onward. Their lengths, not the section
		 * constant, decide how many bytes are taken.
		 */
		public void setHeader(byte[] stream, int index)
		{
		  if(stream.length < TRBASE_HEADER_SIZE)
			return;

		  int offset2 = index;

		  System.arraycopy(stream, offset2, this.szTRName, 0,this.szTRName.length);
		  offset2 = offset2 + this.szTRName.length;//12

		  System.arraycopy(stream, offset2, this.szScrNo, 0,this.szScrNo.length);
		  offset2 = offset2 + this.szScrNo.length;//5

		  System.arraycopy(stream, offset2, this.szGtUid, 0,this.szGtUid.length);

		}

	  /**
	   * The constructor sits after the methods but still runs first. It sizes and space-fills the
	   * arrays that both methods depend on.
	   */
	  public TRBaseHead()
	  {
		this.szTRName = new byte[12];
		Arrays.fill(this.szTRName, (byte) 0x20);
		this.szScrNo= new byte[5];
		Arrays.fill(this.szScrNo, (byte) 0x20);
		this.szGtUid = new byte[32];
		Arrays.fill(this.szGtUid, (byte) 0x20);

	  }
	}

	public static class ConfirmHead
	{
			public byte ucConfirmReqFlag;
			public byte ucConfirmResFlag;
			public int nConfirmNum;

		//설정값 초기화.
		public ConfirmHead()
		{
			ucConfirmReqFlag	=	 0x20;
			ucConfirmResFlag	=	 0x20;
			nConfirmNum	=	0;
		}

		/**
		 * Two flag bytes, then a big-endian int at index + 2. For example, bytes 20 20 00 00 00 07
		 * give two spaces and 7.
		 */
		public void setHeader(byte[] stream, int index)
		{
		  if(stream.length < CONFIRM_HEADER_SIZE)
			return;

		  byte[] headerBuffer = stream;
		  int offset2 = index;
		  ByteBuffer bnTemp = ByteBuffer.allocate(4);

		  this.ucConfirmReqFlag	= headerBuffer[offset2];
		  offset2 += +1;
		  this.ucConfirmResFlag	= headerBuffer[offset2];
		  offset2 += +1;

		  System.arraycopy(stream, offset2, bnTemp.array(), 0,4);
		  this.nConfirmNum = bnTemp.getInt();
		}

		public byte[] getHeader()
		{
		  byte[] headerBuffer = new byte[CONFIRM_HEADER_SIZE];
		  int offset2 = 0;
		  // Only one int is written, so a single buffer suffices here.
		  ByteBuffer bnTemp = ByteBuffer.allocate(4);

		  headerBuffer[offset2] = this.ucConfirmReqFlag;
		  offset2++;
		  headerBuffer[offset2] = this.ucConfirmResFlag;
		  offset2++;

		  bnTemp.putInt(this.nConfirmNum);
		  System.arraycopy(bnTemp.array(), 0, headerBuffer,offset2, 4);

		  return headerBuffer;
		}

	}

	public static class EAIHead
	{
		public byte[] szEaiID;//15
		public byte[] szMediaFlagDetail;//3
		public byte[] szFiller;//12

		public EAIHead()
		{
			// The sizes 15 + 3 + 12 make up the 30-byte section, written and read in this order.
			szEaiID = new byte[15];
			Arrays.fill(szEaiID, (byte) 0x20);
			szMediaFlagDetail = new byte[3];
			Arrays.fill(szMediaFlagDetail, (byte) 0x20);
			szFiller = new byte[12];
			Arrays.fill(szFiller, (byte) 0x20);

		}

		public void setHeader(byte[] stream, int index)
		{
		  if(stream.length < EAI_HEADER_SIZE)
			return;

		  byte[] headerBuffer = stream;
		  int offset2 = index;

		  System.arraycopy(headerBuffer, offset2, this.szEaiID, 0,this.szEaiID.length);
		  offset2 += this.szEaiID.length;

		  System.arraycopy(headerBuffer, offset2, this.szMediaFlagDetail, 0,this.szMediaFlagDetail.length);
		  offset2 += this.szMediaFlagDetail.length;

		  System.arraycopy(headerBuffer, offset2, this.szFiller, 0,this.szFiller.length);
		}

		public byte[] getHeader()
		{
		  byte[] headerBuffer = new byte[EAI_HEADER_SIZE];
		  int offset2 = 0;

		  //szEaiID 15
		  System.arraycopy(this.szEaiID, 0,headerBuffer,offset2,szEaiID.length);
		  offset2 += szEaiID.length;

		  //szMediaFlagDetail 3
		  System.arraycopy(this.szMediaFlagDetail, 0, headerBuffer,offset2, this.szMediaFlagDetail.length);
		  offset2 += this.szMediaFlagDetail.length;

		  //szFiller 12
		  System.arraycopy(this.szFiller, 0,headerBuffer,offset2,this.szFiller.length);

		  return headerBuffer;
		}
	}


	public static class MSGHead
	{
		public  byte ucMessageDisType;
		public  byte ucMessageClass;

		public  byte[] szMessageCD;//8
		public   byte[] szMessage1;//80

		public   short  nMessage2Length;

		/**
		 * Starts null and is never read or written by either method. Only the short before it is
		 * carried in the section.
		 */
		public   byte[] szMessage2;// null

		public MSGHead()
		{
		  	szMessageCD = new byte[8];
		  	Arrays.fill(szMessageCD, (byte) 0x20);
		  	szMessage1 = new byte[80];
		  	Arrays.fill(szMessage1, (byte) 0x20);
			nMessage2Length = 0;
			szMessage2 = null;
			ucMessageDisType = 0x20;//' '
			ucMessageClass = 0x20;//' '
		}

		/**
		 * Reads the two type bytes, the 8-byte code and the 80-byte text, then the short at index
		 * + 90 and 91.
		 */
		public void setHeader(byte[] stream, int index)
		{
		  if(stream.length < MSG_HEADER_SIZE)
			return;
		  byte[] headerBuffer = stream;
		  int offset2 = index;
		  ByteBuffer bnTemp = ByteBuffer.allocate(2);

		  ucMessageDisType 		= headerBuffer[offset2];
		  offset2++;
		  ucMessageClass 		= headerBuffer[offset2];
		  offset2++;

		  System.arraycopy(headerBuffer, offset2, this.szMessageCD, 0,this.szMessageCD.length);
		  offset2 += this.szMessageCD.length;

		  System.arraycopy(headerBuffer, offset2, this.szMessage1, 0,this.szMessage1.length);
		  offset2 += this.szMessage1.length;

		  System.arraycopy(stream, offset2, bnTemp.array(), 0,2);
		  nMessage2Length = bnTemp.getShort();
		}



		public byte[] getHeader()
		{
		  // Writes 1 + 1 + 8 + 80 + 2 = 92 bytes into a 93-byte array, so the last byte stays 0.
		  byte[] headerBuffer = new byte[MSG_HEADER_SIZE];
		  int offset2 = 0;
		  ByteBuffer bnTemp = ByteBuffer.allocate(2);

		  headerBuffer[offset2] = ucMessageDisType;
		  offset2 += 1;
		  headerBuffer[offset2] = ucMessageClass;
		  offset2 += 1;

		  System.arraycopy(this.szMessageCD, 0, headerBuffer,offset2,szMessageCD.length);
		  offset2 += szMessageCD.length;
		  System.arraycopy(this.szMessage1, 0, headerBuffer,offset2,szMessage1.length);
		  offset2 = offset2 + szMessage1.length;


		  bnTemp.putShort(nMessage2Length);
		  System.arraycopy(bnTemp.array(), 0, headerBuffer,offset2,2);

		  return headerBuffer;
		}

	}

	public static class PushCommonHead
	{
		public byte ucFlag;

		public PushCommonHead()
		{
		  // Starts at 0, the same value as PUSH_BFLAG_NORMAL.
		  ucFlag = 0;
		}

		public void setHeader(byte[] stream,int index)
		{
		  if(stream.length < PUSHCOMMON_HEADER_SIZE)
			return;

		  // Reads the single byte at index. The length guard passes for any non-empty array.
		  ucFlag = stream[index];
		}

		public byte[] getHeader()
		{
			byte[] headerBuffer = new byte[PUSHCOMMON_HEADER_SIZE];
			headerBuffer[0] = this.ucFlag;
			return headerBuffer;
		}

	}

	public static class PushChainHead
	{
		public byte ucFrameCnt;
		public   int nOrgPacketLength;
		public   int nOrgCompressLength;
		public   byte[] szGtUID;//32

		public PushChainHead()
		{
			szGtUID = new byte[32];
			Arrays.fill(szGtUID, (byte) 0x20);
			// The frame count starts as 0x20, a space, unlike the two lengths, which start at 0.
			ucFrameCnt = 0x20;
			nOrgPacketLength	=	 0;
			nOrgCompressLength	=	 0;
		}

		public void setHeader(byte[] stream,int index)
		{
		  if(stream.length < PUSHCHAIN_HEADER_SIZE)
			return;

		  byte[] headerBuffer = stream;
		  int offset2 = index;
		  ByteBuffer bnTemp = ByteBuffer.allocate(4);

		  // Layout: count byte at index, original length at index + 1, compressed length at index
		  // + 5, 32-byte id at index + 9.
		  ucFrameCnt	 = headerBuffer[offset2];
		  offset2++;

		  //nOrgPacketLength
		  System.arraycopy(headerBuffer, offset2, bnTemp.array(), 0,4);
		  offset2 = offset2 + 4;
		  nOrgPacketLength = bnTemp.getInt();

		  //nOrgCompressLength
		  bnTemp = ByteBuffer.allocate(4);
		  System.arraycopy(headerBuffer, offset2, bnTemp.array(), 0,4);
		  offset2 = offset2 + 4;
		  nOrgCompressLength = bnTemp.getInt();

		  System.arraycopy(headerBuffer, offset2, this.szGtUID, 0,this.szGtUID.length);

		}

		public byte[] getHeader()
		{
		  byte[] headerBuffer = new byte[PUSHCHAIN_HEADER_SIZE];
		  int offset2 = 0;
		  ByteBuffer bnTemp2 = ByteBuffer.allocate(4);

		  // Write order equals the read order in setHeader, giving id bytes 9-40 of the 41.
		  headerBuffer[offset2] = this.ucFrameCnt;
		  offset2++;

		  //nOrgPacketLength
		  bnTemp2.putInt(nOrgPacketLength);
		  System.arraycopy(bnTemp2.array(), 0, headerBuffer,offset2, 4);
		  offset2 += 4;

		  //nOrgCompressLength
		  bnTemp2 = ByteBuffer.allocate(4);
		  // A new buffer is needed because putInt filled the first one, and a second put would
		  // throw BufferOverflowException.
		  bnTemp2.putInt(nOrgCompressLength);
		  System.arraycopy(bnTemp2.array(), 0, headerBuffer,offset2, 4);
		  offset2 += 4;

		  System.arraycopy(this.szGtUID, 0, headerBuffer,offset2,this.szGtUID.length);
		  return headerBuffer;
		}
	}

	public static class PushAreaCommonHead
	{
		public byte ucPushCnt;

		public PushAreaCommonHead()
		{
		  ucPushCnt = 0;
		}

		public void setHeader(byte[] stream,int index)
		{
		  if(stream.length < PUSHAREACOMMON_HEADER_SIZE)
			return;

		  ucPushCnt = stream[index];
		}

		public byte[] getHeader()
		{
		  // The two push common sizes are both 1, so the output is one byte either way.
		  byte[] headerBuffer = new byte[PUSHCOMMON_HEADER_SIZE];
		  headerBuffer[0] = this.ucPushCnt;
		  return headerBuffer;
		}
	}


	public static class PushAreaNormalHead
	{
		public   byte[] szPushKey;//8

		public   short nRtsStSize;
		/**
		 * This array and szPushVal are neither allocated nor serialized by this class.
		 */
		public   byte[]  szRtsStBody;//null
		public   byte ucRtsStCnt;
		public   byte ucPushValLen;

		public   byte[] szPushVal;//null

		public PushAreaNormalHead()
		{
			// Only the key is allocated, and it stays zero bytes rather than spaces until set.
			szPushKey = new byte[8];
		}

		/**
		 * Reads the key at 0-7, a big-endian short at 8-9 and single bytes at 10 and 11: twelve
		 * bytes, although the guard demands a 14-byte array.
		 */
		public void setHeader(byte[] stream,int index)
		{
			if(stream.length < PUSHAREANORMAL_HEADER_SIZE)
				return;

		  int offset2 = index;

		  System.arraycopy(stream, offset2, this.szPushKey, 0,this.szPushKey.length);
		  offset2 = offset2 + this.szPushKey.length;

		  ByteBuffer bnTemp = ByteBuffer.allocate(2);
		  System.arraycopy(stream, offset2, bnTemp.array(), 0,2);
		  offset2 = offset2 + 2;
		  nRtsStSize = bnTemp.getShort();
		  // Counts read as signed bytes, so a wire value above 127 comes back negative.
		  ucRtsStCnt = stream[offset2];
		  ucPushValLen = stream[offset2 + 1];
		}
		public byte[] getHeader()
		{
		  // Writes twelve bytes into a 14-byte array, leaving bytes 12 and 13 as 0.
		  byte[] headerBuffer = new byte[PUSHAREANORMAL_HEADER_SIZE];
		  int offset2 = 0;
		  ByteBuffer bnTemp = ByteBuffer.allocate(2);

		  System.arraycopy(this.szPushKey, 0, headerBuffer,offset2,this.szPushKey.length);
		  offset2 +=  this.szPushKey.length;

		  bnTemp.putShort(nRtsStSize);
		  System.arraycopy(bnTemp.array(), 0, headerBuffer,offset2, 2);
		  offset2 = offset2 + 2;

		  headerBuffer[offset2] = this.ucRtsStCnt;
		  offset2 = offset2 + 1;
		  headerBuffer[offset2] = this.ucPushValLen;
		  return headerBuffer;
		}
	}

	//클라이언트 등록용 패킷헤더 
	public class RegClientHead
	{
		public byte[] szMediaCD1;
		public byte[] szMediaCD2;
		public byte[] szUserID;

		/**
		 * RegClientHead is an inner, non-static class, so this constructor runs only through an
		 * enclosing instance, as in outer.new RegClientHead().
		 */
		public RegClientHead()
		{
			szMediaCD1 =new byte[2];
			szMediaCD2 =new byte[5];
			szUserID  =new byte[8];

			Arrays.fill(szMediaCD1, (byte) 0x20);
			Arrays.fill(szMediaCD2, (byte) 0x20);
			Arrays.fill(szUserID, (byte) 0x20);

		}

		/**
		 * Reads 2 + 5 + 8 = 15 bytes, with fields at index, index + 2 and index + 7.
		 */
		public void setHeader(byte[] stream,int index)
		{
		  if(stream.length < REGCLIENT_SIZE)
			return;

		  int offset2 = index;

		  System.arraycopy(stream, offset2, this.szMediaCD1, 0,this.szMediaCD1.length);//2
		  offset2 += this.szMediaCD1.length;

		  System.arraycopy(stream, offset2, this.szMediaCD2, 0,this.szMediaCD2.length);//5
		  offset2 +=  this.szMediaCD2.length;

		  //사용자 번호
		  System.arraycopy(stream, offset2, this.szUserID, 0,this.szUserID.length);//8
		}

		public byte[] getHeader()
		{
		  // Writes the same three fields at 0, 2 and 7, filling all 15 bytes.
		  byte[] headerBuffer = new byte[REGCLIENT_SIZE];
		  int offset2 = 0;

		  System.arraycopy(this.szMediaCD1, 0, headerBuffer,offset2,this.szMediaCD1.length);//2
		  offset2 = offset2 + this.szMediaCD1.length;

		  System.arraycopy(this.szMediaCD2, 0, headerBuffer,offset2,this.szMediaCD2.length);
		  offset2 = offset2 + this.szMediaCD2.length;

		  //사용자 번호
		  System.arraycopy(this.szUserID, 0, headerBuffer,offset2,this.szUserID.length);
		  return headerBuffer;
		}
	}
};
