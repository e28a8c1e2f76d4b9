/*
 * Defines the protocol's framing constants and two fixed-layout header types, CFSTranHead and
 * CFSBaseHead, that convert between byte arrays and public fields. Each header type fills its
 * fields with padding bytes in its constructor. Its setHeader walks a running offset through an
 * input array and copies each field out in turn. Its getHeader writes the same fields, in the same
 * order, into a new array of the fixed size. Because both methods use one field order,
 * setHeader(getHeader()) returns the same field values. decodeString is a separate XOR helper and
 * shares no state with the headers.
 */
package com.elrivia.corelib.net.packet.header;

import java.util.Arrays;

public class PacketHeaderITG {

    // 기본 접속 관련 정보
    public static final int SEND_MAX_PACKET_SIZE = 2046; // 2*1024 - 2
    public static final int MAX_PACKET_SIZE = 5*1024;
    public static final int PACKET_PREFIX_SIZE = 3;
    public static final int PACKET_POSTFIX_SIZE = 1;

    public static final byte PACKET_COMMAND_SISE_ADV	= 0x41; //A
    public static final byte PACKET_COMMAND_SISE_UNADV	= 0x42; //B
    public static final byte PACKET_COMMAND_SISE_REQ	= 0x43; //C
    public static final byte PACKET_COMMAND_SISE_DATA	= 0x44; //D

    public static final byte PACKET_COMMAND_TRANSATION	= 0x45; //E
    public static final byte PACKET_COMMAND_RELEASEDATA	= 0x46; //F

    public static final byte PACKET_COMMAND_PUSH_ADV	= 0x47; //G
    public static final byte PACKET_COMMAND_PUSH_UNADV	= 0x48; //H
    public static final byte PACKET_COMMAND_PUSH_DATA	= 0x49; //I

    public static final byte FS_SOH = (byte) 0x01;
    public static final byte FS_STX = (byte) 0x02;
    public static final byte FS_ETX = (byte) 0x03;

    /**
     * These CMD_FS codes reuse byte values from the PACKET_COMMAND group with different meanings:
     * 0x42 appears in both, and 0x43 and 0x44 mean REQ and DATA there but DATA and TRANSACTION
     * here. A command byte therefore says nothing until the caller knows which group it is
     * reading.
     */
    public static final byte CMD_FS_SISE_ADV = (byte) 0x53; //S
    public static final byte CMD_FS_SISE_UNADV = (byte) 0x42; //B
    public static final byte CMD_FS_SISE_DATA = (byte) 0x43; //C
    public static final byte CMD_FS_TRANSACTION = (byte) 0x44; //D
    public static final byte CMD_FS_VERINFO = (byte) 0x57; //W
    public static final byte CMD_FS_VERFILE = (byte) 0x5A; //Z
    public static final byte CMD_FS_LOGIN_ATA = (byte) 0x4C; //L
    public static final byte CMD_FS_TRACE = (byte) 0x36; //6

    /**
     * Each flag is a separate single bit, so several can be OR-ed into one byte and tested with a
     * bitwise AND. As a signed Java byte, 0x80 is -128.
     */
    public static final byte FS_FLAG_ENCRYPT_USE	= (byte) 0x80;
    public static final byte FS_FLAG_COMPRESS_USE	= (byte) 0x40;
    public static final byte FS_FLAG_COMPRESSNO_USE	= (byte) 0x20;
    public static final byte FS_FLAG_PBK_USE		= (byte) 0x10;
    public static final byte FS_FLAG_ELECTRO_FORCE	= (byte) 0x08;

    /**
     * Data-type codes are the consecutive ints 0 to 4, not bytes like the command codes above.
     */
    public static final int FS_DT_STRUCT = 0;
    public static final int FS_DT_SFID = 1;
    public static final int FS_DT_TFID = 2;
    public static final int FS_DT_BLOCK = 3;
    public static final int FS_DT_TAB = 4;

    /**
     * Marks a piece of a split message as first, middle or last. The value 0x4C is the same as
     * CMD_FS_LOGIN_ATA.
     */
    public static final byte WM_FIRST_DATA =0x46;  //'F'
    public static final byte WM_MID_DATA =0x4D;    //'M'
    public static final byte WM_LAST_DATA =0x4C;   //'L'

    // XOR-decodes a string, alternating keys 'h' and '!' from the last character backwards
    public static String decodeString(String value) {
        // The result has the same length as the input, and an empty string gives an empty string.
        // Because XOR undoes itself, calling the method twice returns the input.
        int len = value.length();
        char[] result = new char[len];
        for (int i = len - 1; i >= 0; --i) {
            result[i] = (char) ((char) value.charAt(i) ^ (char) 'h');
            // This inner decrement together with the loop's own decrement steps two characters per
            // pass. Index 0 gets '!' when the length is even and 'h' when it is odd. Example: for
            // length 3, index 2 takes 'h', index 1 takes '!', and index 0 takes 'h' on the next
            // pass.
            if (--i >= 0) {
                result[i] = (char) ((char) value.charAt(i) ^ (char) '!');
            }
        }
        return new String(result);
    }

    /**
     * Holds the 160-byte transaction header. The field comments give each field's size, start
     * offset and end offset, and the fields are declared in wire order.
     */
    public static class CFSTranHead {
        /**
         * Equals the sum of the field lengths: 1+1+64+12+2+8+8+3+5+5+5+7+15+15+9 = 160. If a
         * field's length changes, this value must change with it, or getHeader will overflow its
         * array or leave it short.
         */
        public static final int TRAN_HEADER_SIZE = 160;
        public byte media;       // 매체구분, 1(0)[1]
        public byte cont;        // 메시지전송구분, 1(1)[2]
        public byte[] contkey = new byte[64];  // 다음키,64(2)[66]
        public byte[] feedback = new byte[12]; // 피드백,12(66)[78]
        public byte[] filler = new byte[2];    // 사용안함
        public byte[] msglen = new byte[8] ;   // 총 전문 길이,8(80)[88]
        public byte[] seqnum = new byte[8];    // 단말의 라우팅 정보, 8(88)[96]
        public byte[] srvnum = new byte[3];    // 3(96)[99]
        public byte[] tranid = new byte[5];    // 거래코드,5(99)[104]
        public byte[] screencode = new byte[5];// 화면코드, 5(104)[109]
        public byte[] branchcode = new byte[5];// 지점코드, 5(109)[114]
        public byte[] custcode = new byte[7];  // 7(114)[121]
        public byte[] sourceip1 = new byte[15];// 15(121)[136]
        public byte[] sourceip2 = new byte[15];// 15(136)[151]
        public byte[] reserved = new byte[9];    //reserved, 9(151)[160]

        /**
         * Every byte starts as an ASCII space (0x20), except cont, so a header built and sent
         * without setting fields is padding only.
         */
        public CFSTranHead()
        {
            //header all space fill
            Arrays.fill(contkey, (byte) 0x20);
            Arrays.fill(feedback, (byte) 0x20);
            Arrays.fill(filler, (byte) 0x20);
            Arrays.fill(msglen, (byte) 0x20);
            Arrays.fill(seqnum, (byte) 0x20);
            Arrays.fill(srvnum, (byte) 0x20);
            Arrays.fill(tranid, (byte) 0x20);
            Arrays.fill(screencode, (byte) 0x20);
            Arrays.fill(branchcode, (byte) 0x20);
            Arrays.fill(custcode, (byte) 0x20);
            Arrays.fill(sourceip1, (byte) 0x20);
            Arrays.fill(sourceip2, (byte) 0x20);
            Arrays.fill(reserved, (byte) 0x20);

            media = (byte) 0x20;
            // The default message-transfer code is the character '4', not a space.
            cont = (byte) '4';
        }

        public void setHeader(byte[] head)
        {
            int offset=0;
            // An input shorter than 160 bytes is ignored without an error, and every field keeps
            // its previous value. Bytes past index 159 are never read.
            if(head.length<TRAN_HEADER_SIZE) return;
            media = head[offset];
            offset++;
            cont = head[offset];
            offset++;
            // Copies into the existing field arrays, so later changes to the caller's array do not
            // reach the header. The field arrays must keep their declared lengths, because the
            // offset moves by each array's length.
            System.arraycopy(head,offset,contkey,0,contkey.length);
            offset += contkey.length;
            System.arraycopy(head,offset,feedback,0,feedback.length);
            offset += feedback.length;
            System.arraycopy(head,offset,filler,0,filler.length);
            offset += filler.length;
            System.arraycopy(head,offset,msglen,0,msglen.length);
            offset += msglen.length;
            System.arraycopy(head,offset,seqnum,0,seqnum.length);
            offset += seqnum.length;
            System.arraycopy(head,offset,srvnum,0,srvnum.length);
            offset += srvnum.length;
            System.arraycopy(head,offset,tranid,0,tranid.length);
            offset += tranid.length;
            System.arraycopy(head,offset,screencode,0,screencode.length);
            offset += screencode.length;
            System.arraycopy(head,offset,branchcode,0,branchcode.length);
            offset += branchcode.length;
            System.arraycopy(head,offset,custcode,0,custcode.length);
            offset += custcode.length;
            System.arraycopy(head,offset,sourceip1,0,sourceip1.length);
            offset += sourceip1.length;
            System.arraycopy(head,offset,sourceip2,0,sourceip2.length);
            offset += sourceip2.length;
            System.arraycopy(head,offset,reserved,0,reserved.length);
            offset += reserved.length;
        }
        /**
         * Builds a new 160-byte array on each call, so callers can change the result freely. If a
         * public field array is replaced with one of a different length, the later fields move, or
         * arraycopy throws when the total passes 160.
         */
        public byte[] getHeader() {
            int offset = 0;
            byte[] head = new byte[TRAN_HEADER_SIZE];
            head[offset] = media;
            offset++;
            head[offset] = cont;
            offset++;
            System.arraycopy(contkey, 0, head, offset, contkey.length);
            offset += contkey.length;
            System.arraycopy(feedback, 0, head, offset, feedback.length);
            offset += feedback.length;
            System.arraycopy(filler, 0, head, offset, filler.length);
            offset += filler.length;
            System.arraycopy(msglen, 0, head, offset, msglen.length);
            offset += msglen.length;
            System.arraycopy(seqnum, 0, head, offset, seqnum.length);
            offset += seqnum.length;
            System.arraycopy(srvnum, 0, head, offset, srvnum.length);
            offset += srvnum.length;
            System.arraycopy(tranid, 0, head, offset, tranid.length);
            offset += tranid.length;
            System.arraycopy(screencode, 0, head, offset, screencode.length);
            offset += screencode.length;
            System.arraycopy(branchcode, 0, head, offset, branchcode.length);
            offset += branchcode.length;
            System.arraycopy(custcode, 0, head, offset, custcode.length);
            offset += custcode.length;
            System.arraycopy(sourceip1, 0, head, offset, sourceip1.length);
            offset += sourceip1.length;
            System.arraycopy(sourceip2, 0, head, offset, sourceip2.length);
            offset += sourceip2.length;
            System.arraycopy(reserved, 0, head, offset, reserved.length);
            offset += reserved.length;

            return head;
        }
    }

    /**
     * Holds the 48-byte base header. The layout is len 0-8, verno 8-10, encrypt 10, datamode 11,
     * orglen 12-20, cmd 20, pos 21, trcode 22-27, flag 27, proxyflag 28, mcode 29-35, rqid 35-43
     * and filler 43-48.
     */
    public static class CFSBaseHead {
        /**
         * Equals the sum 8+2+1+1+8+1+1+5+1+1+6+8+5 = 48, and must stay equal to it for setHeader
         * and getHeader to agree.
         */
        public static final int BASE_HEADER_SIZE = 48;
        public byte[] len = new byte[8];  //전문길이
        public byte[] verno = new byte[2];       //버전번호
        public byte encrypt;      //암호화 구분
        public byte datamode;         //압축구분
        public byte[] orglen = new byte[8];  //원본길이
        public byte cmd;                 //명령
        public byte pos;                 //위치
        public byte[] trcode = new byte[5]; //업무코드
        public byte flag;
        public byte proxyflag;
        public byte[] mcode = new byte[6];// 메시지코드
        public byte[] rqid = new byte[8]; // 요청번호 "00000000";
        public byte[] filler = new byte[5];      //reserved

        public CFSBaseHead()
        {
            Arrays.fill(len, (byte)0x20);
            Arrays.fill(verno, (byte)0x20);
            // Unlike the other single-byte fields, which default to a space, encrypt and datamode
            // start at 0x00.
            encrypt = 0x00;
            datamode = 0x00;
            Arrays.fill(orglen, (byte)0x20);
            cmd = 0x20;
            pos = 0x20;
            Arrays.fill(trcode, (byte)0x20);
            flag = 0x20;
            proxyflag = 0x20;
            Arrays.fill(mcode, (byte)0x20);
            // rqid starts as eight ASCII '0' characters (0x30), which gives "00000000".
            Arrays.fill(rqid, (byte)0x30);
            Arrays.fill(filler, (byte)0x20);
        }
        public void setHeader(byte[] head)
        {
            int offset=0;
            // As in CFSTranHead, an input shorter than 48 bytes is skipped without an error and
            // leaves all fields unchanged. Longer input is read only up to byte 47.
            if(head.length<BASE_HEADER_SIZE) return;
            System.arraycopy(head,offset,len,0,len.length);
            offset += len.length;
            System.arraycopy(head,offset,verno,0,verno.length);
            offset += verno.length;
            encrypt = head[offset];
            offset++;
            datamode = head[offset];
            offset++;
            System.arraycopy(head,offset,orglen,0,orglen.length);
            offset += orglen.length;
            cmd = head[offset];
            offset++;
            pos = head[offset];
            offset++;
            System.arraycopy(head,offset,trcode,0,trcode.length);
            offset += trcode.length;
            flag = head[offset];
            offset++;
            proxyflag = head[offset];
            offset++;
            System.arraycopy(head,offset,mcode,0,mcode.length);
            offset += mcode.length;
            System.arraycopy(head,offset,rqid,0,rqid.length);
            offset += rqid.length;
            System.arraycopy(head,offset,filler,0,filler.length);
            offset += filler.length;
        }
        /**
         * Writes the fields in exactly the order setHeader reads them. Any field added or moved
         * must change both methods and BASE_HEADER_SIZE together.
         */
        public byte[] getHeader() {
            int offset = 0;
            byte[] head = new byte[BASE_HEADER_SIZE];
            System.arraycopy(len, 0, head, offset, len.length);
            offset += len.length;
            System.arraycopy(verno, 0, head, offset, verno.length);
            offset += verno.length;
            head[offset] = encrypt;
            offset++;
            head[offset] = datamode;
            offset++;
            System.arraycopy(orglen, 0, head, offset, orglen.length);
            offset += orglen.length;
            head[offset] = cmd;
            offset++;
            head[offset] = pos;
            offset++;
            System.arraycopy(trcode, 0, head, offset, trcode.length);
            offset += trcode.length;
            head[offset] = flag;
            offset++;
            head[offset] = proxyflag;
            offset++;
            System.arraycopy(mcode, 0, head, offset, mcode.length);
            offset += mcode.length;
            System.arraycopy(rqid, 0, head, offset, rqid.length);
            offset += rqid.length;
            System.arraycopy(filler, 0, head, offset, filler.length);
            offset += filler.length;
            return head;
        }
    }
}
