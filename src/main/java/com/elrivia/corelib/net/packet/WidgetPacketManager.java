/*
 * Builds, splits, compresses and encrypts outgoing request packets, and parses incoming packets on
 * its own looper thread to route each response back to the request that caused it. Every full
 * packet starts with a 253-byte header made of seven sub-headers at offsets 0, 7, 33, 82, 127, 217
 * and 223; a message header follows at 253 and response data at 345. Received bytes go through
 * procPacketData to the handler created in run, then dispatchPacket, dispatchByPartType and the
 * Proc methods, which look up a slot in requestItems by the request ID carried in the detail
 * header and post results to requestHandler. initPacketManager must run before packets can be
 * queued, because the handler only exists while run's loop is alive.
 */
package com.elrivia.corelib.net.packet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.PacketDataHandleInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.net.data.RequestTranItem;
import com.lanvatix.engine.net.util.PacketBuilder;
import com.elrivia.corelib.control.chart.ChartDraw.DATAITEM;
import com.elrivia.corelib.control.grid.GridInfoUpdateTR;
import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.net.lite.WidgetNetSession;
import com.elrivia.corelib.net.packet.header.PacketHeaderHanKook;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.util.DataBuilder;
import com.elrivia.corelib.security.WidgetSecManager;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.shared.data.DataAttr;
import com.elrivia.corelib.shared.data.WidgetSessionInfo;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.util.TRACE;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import net.meltelix.lib.__String;

public class WidgetPacketManager extends Thread {
    public static final int MAX_ALIVE_TIME = 3;

    /**
     * Session that receives every outgoing byte array through requestData; when it is null, the
     * send methods build their packet and then drop it without error.
     */
    public WidgetNetSession netSession = null;

    /**
     * Bound to this thread's looper inside run, so it is null before the thread starts and again
     * after the loop quits; procPacketData and the timer methods do nothing while it is null.
     */
    private Handler handler = null;


    /**
     * Receives results keyed by request ID in arg1: what 1 carries response data, 2 a server
     * message, 3 a system error, 4 end of receipt and 11 a timeout.
     */
    private WidgetRequestHandler requestHandler = new WidgetRequestHandler(this);

    public final static String TR_LOGIN_USER_CERT = DATAITEM.decodeString("");


    /**
     * Holds the frames of one split response from its 'F' frame through its 'E' frame; created on
     * the first 'F' and cleared at the start of each new 'F'.
     */
    private ArrayList<byte[]> mergeBuffers = null;
    /**
     * Search start for getNextRequestTranIndex; it is incremented before every search, so
     * consecutive searches begin one slot further on.
     */
    private int tranIndex = 1;


    /**
     * Epoch seconds of the last non-empty packet the looper received; clearProcessing resets it to
     * 0.
     */
    private long lastAliveTime = 0L;
    /**
     * Last non-blank address taken from an 'I' reply in ProcPublicIPAddressData.
     */
    private String publicIpAddress = "";


    //패킷 유관 데이터 전역 입력 여기에..
    private ArrayList<byte[]> pendingPackets = null;

    /**
     * Written into bytes of every user header built by the convert methods; SendRequestData
     * replaces it from the user header of a response whose TR name matches a decoded name.
     */
    private String orgCode = DATAITEM.decodeString("");
    private String seqNo = DataBuilder.decodeString("");


    private final String loginCertKey = DATAITEM.decodeString("");
    private final String mediaKey = DataBuilder.decodeString("");

    private HashMap<String, PacketBuilder> headerBuilders = new HashMap<>();
    private HashMap<String, PacketBuilder> bodyBuilders = new HashMap<>();

    /**
     * Set by sendMessageFlowPush so that a second call does not post another what 19 message.
     */
    private boolean messageFlowPending = false;
    /**
     * True while a what 21 timeout chain is queued; it prevents sendTimeOutCheck from starting a
     * second chain and is cleared wherever the chain is removed.
     */
    private boolean timeoutCheckPending = false;

    /**
     * Request slots indexed by request ID; the ID travels as text in the detail header, so a
     * response finds its slot by parsing it back. Slots are created lazily by getRequestTranItem.
     */
    private RequestTranItem[] requestItems = new RequestTranItem[1000];

    public WidgetPacketManager(WidgetNetSession session) {
        netSession = session;
    }

    /**
     * Scans slots tranIndex through 999, then 1 up to tranIndex minus 1, for one that is null or
     * has status 0, and returns -1 when all are busy; slot 0 is never returned. Example: tranIndex
     * 5 becomes 6, slot 6 is busy and slot 7 free, so 7 is returned while tranIndex stays 6.
     * Synchronized so two callers cannot both advance tranIndex at once.
     */
    public synchronized int getNextRequestTranIndex() {
        tranIndex++;
        for (int i = tranIndex; i < 1000; i++) {
            if (requestItems[i] == null || requestItems[i].getRequestStatus() == 0) {
                if(tranIndex > 1000) {
                    tranIndex = 1;
                }
                return i;
            }
        }
        for (int i = 1; i < tranIndex; i++) {
            if (requestItems[i] == null || requestItems[i].getRequestStatus() == 0) {
                if(tranIndex > 1000) {
                    tranIndex = 1;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * 응답패킷이 도착했을 때 호출되는함수, handler를 통해 thread 내부의 queue에 집어 넣음
     *
     * @param arg          메시지 종류
     * @param packetBuffer 패킷 데이타
     * @param packetSize   패킷 사이즈
     */
    public void procPacketData(int arg, byte[] packetBuffer, int packetSize) {
        // The looper acts only on what 11 (a packet, size in arg1) and what 21 (timeout check), so
        // arg must be 11 for data to be processed; the buffer is passed by reference, not copied.
        if (handler != null) {
            Message msg = handler.obtainMessage(arg, packetSize, 0, packetBuffer);
            handler.sendMessage(msg);
        }
    }

    /**
     * 현재 패킷 매니져에서 진행되는 모든 프로세싱 데이타들을 clear한다.
     */
    public void clearProcessing() {
        if (handler != null) {
            // Removing the pending what 21 message stops the self-repeating timeout chain;
            // clearing the flag lets sendTimeOutCheck start it again later.
            handler.removeMessages(21);
            timeoutCheckPending = false;
        }

        // Dropping every slot means outstanding requests never get a response or timeout message,
        // and any late response is discarded because its slot is null.
        for (int i = 0; i < requestItems.length; i++) {
            requestItems[i] = null;
        }

        lastAliveTime = 0L;
    }

    @Override
    public void run() {
        // A looper can be prepared only once per thread, so this guards against a second prepare.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Created on this thread so handleMessage runs here one message at a time; all receive
        // processing and slot updates caused by responses happen serially on this thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 21: 타임아웃 체크 (3초 주기)
                    case 21:
                        checkRequestTimeouts();
                        // Re-posting from inside the handler keeps the check running every 3000 ms
                        // until the message is removed.
                        handler.sendEmptyMessageDelayed(21, 3000L);
                        break;
                    // 11: 수신 패킷 처리
                    case 11:
                        try {
                            byte[] data = (byte[]) msg.obj;
                            int size = msg.arg1;

                            if (data == null || size <= 0) {
                                break;
                            }

                            // Stored in seconds before dispatch, so even a packet that dispatch
                            // later rejects counts as activity.
                            lastAliveTime = System.currentTimeMillis() / 1000L;
                            dispatchPacket(data, size);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        // Starts the timeout chain now that the handler exists; Looper.loop then blocks until
        // exitPacketManager quits it.
        sendTimeOutCheck();
        Looper.loop();
        // Runs after the loop has quit; nulling the handler makes procPacketData and the timer
        // methods ignore later calls.
        handler.removeMessages(21);
        timeoutCheckPending = false;
        handler = null;
    }

    /**
     * 패킷관리자를 중지한다.
     */
    public void exitPacketManager() {
        // Slots and the timeout chain are cleared before the looper is told to quit, so no timeout
        // fires during shutdown.
        clearProcessing();

        if (handler != null) {
            handler.getLooper().quit();
        } else {
            // Handler is null when the thread was never started or has already ended; the call
            // only logs.
            TRACE.e(1, DATAITEM.decodeString(""), DataBuilder.decodeString(""));
        }
    }

    /**
     * 패킷 관리자를 초기화한다.(초기 1회 만 사용할 것)
     */
    public void initPacketManager() {
        // start runs run on a new thread; the handler appears only once run executes, so packets
        // passed in right after this call can still be dropped.
        this.setName(DataBuilder.decodeString(""));
        this.start();
    }

    /**
     * index번째 해당하는 RequestItem를 리턴한다
     *
     * @param index
     * @return
     */
    public RequestTranItem getRequestTranItem(int index) {
        // Valid IDs are 0 to 999; anything else returns null so callers can check one value.
        if (index < 0 || index >= 1000) {
            return null;
        }
        // Creates the slot on first access, so any in-range index yields an object, and merely
        // reading a slot allocates it.
        if (requestItems[index] == null) {
            requestItems[index] = new RequestTranItem();
        }
        return requestItems[index];
    }

    /**
     * 요청패킷중 실시간 시세 요청부분을  site에서 사용하는 헤더로 변환한다.
     *
     * @param isReg  등록 여부
     * @param HeadID 헤더 뒤에 붙는 데이타 크기
     * @return PacketBuilder
     */
    public PacketBuilder convertReal_ITG_To_SiteHeader(boolean isReg, int HeadID) {

        // Builds the 253-byte header for a real-time registration or release request; HeadID is
        // the length of the body that will follow.
        PacketHeaderHanKook.PACKET_BASE_HEADER baseHeader = new PacketHeaderHanKook.PACKET_BASE_HEADER();
        PacketHeaderHanKook.PACKET_SYS_HEADER sysHeader = new PacketHeaderHanKook.PACKET_SYS_HEADER();
        PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHeader = new PacketHeaderHanKook.PACKET_TRBASE_HEADER();
        PacketHeaderHanKook.PACKET_TRDETAIL_HEADER trDetailHeader = new PacketHeaderHanKook.PACKET_TRDETAIL_HEADER();
        PacketHeaderHanKook.PACKET_USER_HEADER userHeader = new PacketHeaderHanKook.PACKET_USER_HEADER();
        PacketHeaderHanKook.PACKET_CONFIRM_HEADER confirmHeader = new PacketHeaderHanKook.PACKET_CONFIRM_HEADER();
        PacketHeaderHanKook.PACKET_EAI_HEADER eaiHeader = new PacketHeaderHanKook.PACKET_EAI_HEADER();

        //요청사용하고 있는 사용자 헤더를 조합해서 보낸다.(사이트에서 사용하고 있는 헤더임)
        //보내는 데이타의 크기+공통헤더 크기-길이필드(4)
        baseHeader.TotalLen = HeadID + 253 - 4;
        // 247 is 253 minus the 4-byte length field and 2 more bytes, the same value the normal
        // header uses.
        baseHeader.HeaderLen = 247;
        if (isReg == true) {
            // ASCII '0' marks registration and '1' marks release.
            baseHeader.TRType = 48;
        } else {
            baseHeader.TRType = 49;
        }
        // Sys header, 26 bytes; its third byte holds the same flag bits that normal requests
        // compute in trFlag, and here only bit 0x08 is set, so the 0x40 and high-bit checks never
        // match for real-time requests.
        PacketBuilder packetBuilder = new PacketBuilder(26);
        packetBuilder.setStringNE(DATAITEM.decodeString(""), 1);
        packetBuilder.setStringNE(DataBuilder.decodeString(""), 1);
        packetBuilder.setByte((byte) 8);
        packetBuilder.setByte((byte) 83);
        packetBuilder.setStringNE("", 2);
        packetBuilder.setStringNE("", 4);
        packetBuilder.setStringNE("", 4);
        packetBuilder.setStringNE("", 12);

        sysHeader.setPacketBuilder(packetBuilder);

        // TR base header, 49 bytes: 12 for a decoded name, 5 blank, and 32 filled from a random
        // UUID string after a decoded pattern is removed, giving each request its own value.
        packetBuilder = new PacketBuilder(49);
        packetBuilder.setStringNE(DATAITEM.decodeString(""), 12);
        packetBuilder.setStringNE("", 5);
        packetBuilder.setStringNE(UUID.randomUUID().toString()
                .replaceAll(DataBuilder.decodeString(""), ""), 32);
        trBaseHeader.setPacketBuilder(packetBuilder);

        // Detail header, 45 bytes; its first 8 bytes stay blank here because real-time requests
        // have no request slot.
        packetBuilder = new PacketBuilder(45);
        packetBuilder.setStringNE("", 8);
        packetBuilder.setStringNE(DATAITEM.decodeString(""), 1);

        Calendar c = Calendar.getInstance();
        // Date and time are formatted with decoded patterns and forced into 8 and 9 bytes by
        // setStringNE.
        String date = String.format(DataBuilder.decodeString(""), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        String time = String.format(DATAITEM.decodeString(""), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));

        //날짜 시간을 현재시간으로 입력
        packetBuilder.setStringNE(date, 8);
        packetBuilder.setStringNE(time, 9);

        packetBuilder.setStringNE("", 1);
        packetBuilder.setStringNE("", 1);
        packetBuilder.setStringNE(DataBuilder.decodeString(""), 1);
        packetBuilder.setStringNE("", 8);

        packetBuilder.setByte((byte) 0);
        packetBuilder.setByte((byte) 0);
        packetBuilder.setStringNE("", 6);
        trDetailHeader.setPacketBuilder(packetBuilder);

        // User header, 90 bytes, built in the same order as in convertNormal_ITG_To_SiteHeader
        // except for the blank account field.
        packetBuilder = new PacketBuilder(90);
        packetBuilder.setByte((byte) 65);
        packetBuilder.setBytes(SystemUtil.MTS_HANKOOK_MEDIA_CD);
        packetBuilder.setBytes(SystemUtil.MTS_HANKOOK_MEDIA_CD_NEWGLOBAL);

        packetBuilder.setStringNE(orgCode, 5);
        packetBuilder.setStringNE(seqNo, 3);
        packetBuilder.setStringNE("", 2);

        packetBuilder.setBytes(SystemUtil.MTS_HANKOOK_EMP_DEPT);
        packetBuilder.setBytes(SystemUtil.MTS_HANKOOK_EMP_ID);

        packetBuilder.setStringNE("", 1);
        packetBuilder.setStringNE("", 1);

        //세션인포에서 로그인 유저아이디 등록
        packetBuilder.setStringNE(WidgetSessionInfo.getUserID(), 8);
        packetBuilder.setStringNE("", 5);

        packetBuilder.setStringNE("", 10);

        //MAC Addr
        packetBuilder.setStringNE(SystemUtil.getMacAddress(), 12);

        // 전화번호가 유효하면 전화번호, 아니면 공인 IP
        if (SystemUtil.isPhoneNoValid())
            packetBuilder.setStringNE(SystemUtil.getPhoneNoToPacket(), 12);
        else
            packetBuilder.setStringNE(WidgetSessionInfo.getPubIPAddress(), 12);

        // 로컬 IP가 없으면 공인 IP 사용
        if (SystemUtil.getLocalIP().equals("")) {
            packetBuilder.setStringNE(WidgetSessionInfo.getPubIPAddress(), 12);
        } else {
            packetBuilder.setStringNE(SystemUtil.getLocalIP(), 12);
        }

        userHeader.setPacketBuilder(packetBuilder);

        packetBuilder = new PacketBuilder(6);
        packetBuilder.setByte((byte) 0);
        packetBuilder.setByte((byte) 0);
        packetBuilder.setStringNE("", 4);

        confirmHeader.setPacketBuilder(packetBuilder);

        packetBuilder = new PacketBuilder(30);
        packetBuilder.setStringNE("", 15);
        packetBuilder.setStringNE("", 3);
        packetBuilder.setStringNE("", 2);

        eaiHeader.setPacketBuilder(packetBuilder);

        // Concatenates the seven parts in wire order, 7+26+49+45+90+6+30 = 253 bytes, which is the
        // offset where request bodies begin.
        packetBuilder = new PacketBuilder(253);
        packetBuilder.setBytes(baseHeader.getPacketBuilder().getBuffer(), 0, 7);
        packetBuilder.setBytes(sysHeader.getPacketBuilder().getBuffer(), 0, 26);
        packetBuilder.setBytes(trBaseHeader.getPacketBuilder().getBuffer(), 0, 49);
        packetBuilder.setBytes(trDetailHeader.getPacketBuilder().getBuffer(), 0, 45);
        packetBuilder.setBytes(userHeader.getPacketBuilder().getBuffer(), 0, 90);
        packetBuilder.setBytes(confirmHeader.getPacketBuilder().getBuffer(), 0, 6);
        packetBuilder.setBytes(eaiHeader.getPacketBuilder().getBuffer(), 0, 30);
        return packetBuilder;
    }

    /**
     * 일반 TR 요청부분을 site에서 사용하는 헤더로 변환한다.
     *
     * @param rqID 서비스요청 ID
     * @param rti  요청 데이타
     * @return PacketBuilder
     */
    public PacketBuilder convertNormal_ITG_To_SiteHeader(int rqID, RequestTranInfo rti) {

        PacketHeaderHanKook.PACKET_BASE_HEADER baseHeader = new PacketHeaderHanKook.PACKET_BASE_HEADER();
        PacketHeaderHanKook.PACKET_SYS_HEADER sysHeader = new PacketHeaderHanKook.PACKET_SYS_HEADER();
        PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHeader = new PacketHeaderHanKook.PACKET_TRBASE_HEADER();
        PacketHeaderHanKook.PACKET_TRDETAIL_HEADER trDetailHeader = new PacketHeaderHanKook.PACKET_TRDETAIL_HEADER();
        PacketHeaderHanKook.PACKET_USER_HEADER userHeader = new PacketHeaderHanKook.PACKET_USER_HEADER();
        PacketHeaderHanKook.PACKET_CONFIRM_HEADER confirmHeader = new PacketHeaderHanKook.PACKET_CONFIRM_HEADER();
        PacketHeaderHanKook.PACKET_EAI_HEADER eaiHeader = new PacketHeaderHanKook.PACKET_EAI_HEADER();

        //요청사용하고 있는 사용자 헤더를 조합해서 보낸다.(사이트에서 사용하고 있는 헤더임)
        //보내는 데이타의 크기+공통헤더 크기-길이필드(4)

        int nTrDataSize;

        // A null body is treated as length 0, so the header describes a header-only packet.
        if (rti.getReqData() == null) {
            nTrDataSize = 0;
        } else {
            nTrDataSize = rti.getReqData().length;
        }

        // Example: a 500-byte body gives TotalLen 749, the total length minus the 4-byte length
        // field.
        baseHeader.TotalLen = nTrDataSize + 253 - 4;
        baseHeader.HeaderLen = 247;

        // ASCII 'R'; replies to normal requests are dispatched on TRType 'S'.
        baseHeader.TRType = 82;

        PacketBuilder packetBuilder = new PacketBuilder(26);

        packetBuilder.setStringNE(DataBuilder.decodeString(""), 1);

        if (rti.getServerDest().length() <= 0) {
            // Without a server destination no header can be built; makeRequestTransactionPacket
            // returns null in turn.
            return null;
        } else {
            // Only the first character of the destination is sent, cast to a byte.
            packetBuilder.setByte((byte) rti.getServerDest().charAt(0));
        }

        // Packet flag 0x20 maps to 0x40, the bit makeRealPacketData and ProcRequestData test for
        // compression; 0x10 maps to 0x80, the high bit makeEncryptPacket and ProcReceiveData test.
        // Example: packet flag 0x30 without TR flag bit 8 yields 0x40|0x80|0x08 = 0xC8.
        byte trFlag = 0;
        if ((rti.getPacketFlag() & 0x20) != 0) {
            trFlag |= 0x40;
        }
        if ((rti.getPacketFlag() & 0x10) != 0) {
            trFlag |= 0x80;
        }

        // Bit 0x10 is added only when the linked value differs from a decoded string and TR flag
        // bit 8 is set.
        if (!LinkData.getData(DATAITEM.decodeString("")).equals(DataBuilder.decodeString(""))
                && (rti.getTrFlag() & 8) != 0) {
            trFlag |= 0x10;
        }
        // Bit 0x08 is set on every normal request.
        trFlag |= 0x08;
        packetBuilder.setByte(trFlag);

        packetBuilder.setByte((byte) 83);
        packetBuilder.setStringNE("", 2);
        packetBuilder.setStringNE("", 4);
        packetBuilder.setStringNE("", 4);
        packetBuilder.setStringNE("", 12);
        sysHeader.setPacketBuilder(packetBuilder);

        packetBuilder = new PacketBuilder(49);
        packetBuilder.setStringNE(rti.getTrCode(), 12);
        packetBuilder.setStringNE(rti.getScreenNo(), 5);
        packetBuilder.setStringNE(UUID.randomUUID().toString().replaceAll(DATAITEM.decodeString(""), ""), 32);
        trBaseHeader.setPacketBuilder(packetBuilder);

        packetBuilder = new PacketBuilder(45);
        // rqID is written as text into the first 8 bytes of the detail header; responses parse
        // WinHandle back with Integer.parseInt to find this request's slot.
        packetBuilder.setStringNE(String.format(DataBuilder.decodeString(""), rqID), 8);
        packetBuilder.setStringNE(DATAITEM.decodeString(""), 1);

        Calendar c = Calendar.getInstance();
        String date = String.format(DataBuilder.decodeString(""), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        String time = String.format(DATAITEM.decodeString(""), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
        packetBuilder.setStringNE(date, 8);
        packetBuilder.setStringNE(time, 9);
        packetBuilder.setStringNE("", 1);

        // When the continuation flag equals a decoded value the field is 78 (ASCII 'N'); otherwise
        // it stays blank.
        if (rti.getContFlag() == Byte.parseByte(DataBuilder.decodeString(""))) {
            packetBuilder.setByte((byte) 78);
        } else {
            packetBuilder.setStringNE("", 1);
        }

        packetBuilder.setStringNE(DATAITEM.decodeString(""), 1);
        packetBuilder.setStringNE("", 8);

        packetBuilder.setByte((byte) 0);
        packetBuilder.setByte((byte) 0);
        packetBuilder.setStringNE("", 6);
        trDetailHeader.setPacketBuilder(packetBuilder);

        packetBuilder = new PacketBuilder(90);
        packetBuilder.setByte((byte) 65);
        packetBuilder.setBytes(SystemUtil.MTS_HANKOOK_MEDIA_CD);
        packetBuilder.setBytes(SystemUtil.MTS_HANKOOK_MEDIA_CD_NEWGLOBAL);

        packetBuilder.setStringNE(orgCode, 5);
        packetBuilder.setStringNE(seqNo, 3);

        packetBuilder.setStringNE("", 2);

        packetBuilder.setBytes(SystemUtil.MTS_HANKOOK_EMP_DEPT);
        packetBuilder.setBytes(SystemUtil.MTS_HANKOOK_EMP_ID);

        packetBuilder.setStringNE("", 1);
        packetBuilder.setStringNE("", 1);

        //세션인포에서 로그인 유저아이디 등록
        packetBuilder.setStringNE(WidgetSessionInfo.getUserID(), 8);
        packetBuilder.setStringNE(DataBuilder.decodeString(""), 5);

        // The current account number goes into the 10-byte field, or blanks when no account is
        // selected.
        AccountInfo m_cAccInfo  = AccntManager.getInstance().getCurrAccountInfo();

        if (m_cAccInfo == null) {
            packetBuilder.setStringNE("", 10);
        } else {
            packetBuilder.setStringNE(m_cAccInfo.m_sAccCANo, 10);
        }

        //MAC Addr
        packetBuilder.setStringNE(SystemUtil.getMacAddress(), 12);

        // 전화번호가 유효하면 전화번호, 아니면 공인 IP
        if (SystemUtil.isPhoneNoValid())
            packetBuilder.setStringNE(SystemUtil.getPhoneNoToPacket(), 12);
        else
            packetBuilder.setStringNE(WidgetSessionInfo.getPubIPAddress(), 12);

        // 로컬 IP가 없으면 공인 IP 사용
        if (SystemUtil.getLocalIP().equals("")) {
            packetBuilder.setStringNE(WidgetSessionInfo.getPubIPAddress(), 12);
        } else {
            packetBuilder.setStringNE(SystemUtil.getLocalIP(), 12);
        }
        userHeader.setPacketBuilder(packetBuilder);

        packetBuilder = new PacketBuilder(6);
        packetBuilder.setByte((byte) 0);
        packetBuilder.setByte((byte) 0);
        packetBuilder.setStringNE("", 4);
        confirmHeader.setPacketBuilder(packetBuilder);

        packetBuilder = new PacketBuilder(30);
        packetBuilder.setStringNE("", 15);
        packetBuilder.setStringNE("", 3);
        packetBuilder.setStringNE("", 2);
        eaiHeader.setPacketBuilder(packetBuilder);

        packetBuilder = new PacketBuilder(253);
        packetBuilder.setBytes(baseHeader.getPacketBuilder().getBuffer(), 0, 7);
        packetBuilder.setBytes(sysHeader.getPacketBuilder().getBuffer(), 0, 26);
        packetBuilder.setBytes(trBaseHeader.getPacketBuilder().getBuffer(), 0, 49);
        packetBuilder.setBytes(trDetailHeader.getPacketBuilder().getBuffer(), 0, 45);
        packetBuilder.setBytes(userHeader.getPacketBuilder().getBuffer(), 0, 90);
        packetBuilder.setBytes(confirmHeader.getPacketBuilder().getBuffer(), 0, 6);
        packetBuilder.setBytes(eaiHeader.getPacketBuilder().getBuffer(), 0, 30);

        return packetBuilder;
    }

    /**
     * index번째 RequestItem을 초기화한다
     *
     * @param index
     * @return 초기화 성공 여부
     */
    public boolean releaseRequestTranItem(int index) {
        // Goes through getRequestTranItem, so out-of-range IDs return false while a valid but
        // empty ID first creates its slot and then resets it; any exception from the reset also
        // yields false.
        RequestTranItem requestTranItem = getRequestTranItem(index);
        if (requestTranItem == null) {
            return false;
        }
        try {
            requestTranItem.initRequestItemInfo();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * index번째 RequestItem의 사용자 파라미터를 리턴한다
     *
     * @param index
     * @return
     */
    public Object getUserParam(int index) {
        // Reading a parameter creates the slot if it was empty, because getRequestTranItem
        // allocates on access.
        RequestTranItem requestTranItem = getRequestTranItem(index);
        if (requestTranItem == null) {
            return null;
        }
        return requestTranItem.getUserParam();
    }

    /**
     * link에 해당하는 RequestItem들을 초기화한다.
     *
     * @param link
     */
    public void clearTranRequest(ITranDataLink link) {
        // Links are compared by identity, so only slots holding this exact object are reset; slots
        // stay allocated.
        RequestTranItem requestTranItem = null;
        for (int i = 0; i < 1000; i++) {
            requestTranItem = requestItems[i];
            if (requestTranItem != null) {
                if (requestTranItem.getTranDataLink() == link) {
                    requestTranItem.initRequestItemInfo();
                }
            }
        }
    }

    /**
     * 응답패킷을 처리한다. 압축된 경우 해제 후 처리하며, 오류 응답이면 오류 메시지를 먼저 전달한다.
     *
     * @param recvData 패킷 데이타
     * @param nSize    패킷 사이즈
     */
    public void ProcRequestData(byte[] recvData, int nSize) {
        // Only the sys header at offsets 7 to 33 is read first, because its flag decides whether
        // the rest must be inflated.
        PacketBuilder bb = new PacketBuilder(recvData, 7, 26);
        PacketHeaderHanKook.PACKET_SYS_HEADER cHead = new PacketHeaderHanKook.PACKET_SYS_HEADER(bb);

        byte[] unCompressData = null;
        byte[] packet;
        // Bit 0x40 means every byte after offset 82 is compressed; OrgCompressLength, the original
        // body size recorded by the sender, is handed to processUnZip.
        if ((cHead.EncryptFlag & 0x40) != 0) {
            int nOrgDataSize = cHead.OrgCompressLength;
            int nEncryptSize = nSize - 82;
            byte[] EncryptData = new byte[nEncryptSize];
            // The space fill is fully overwritten by the copy that follows.
            Arrays.fill(EncryptData, (byte) 32);
            System.arraycopy(recvData, 82, EncryptData, 0, nEncryptSize);

            try {
                unCompressData = processUnZip(EncryptData, nOrgDataSize);
            } catch (IOException e) {
                e.printStackTrace();
                unCompressData = recvData;
            }

            // Corrupt compressed data or a non-positive original size makes processUnZip return
            // null, and the response is then dropped without notice.
            if (unCompressData == null) {
                return;
            }
            // Rebuilds the packet as the plain 82-byte prefix plus the inflated body; example:
            // 1200 inflated bytes give nSize 1282. The detail and later headers were inside the
            // compressed part, so they can only be read after this step.
            nSize = unCompressData.length + 82;
            packet = new byte[nSize];
            System.arraycopy(recvData, 0, packet, 0, 82);
            System.arraycopy(unCompressData, 0, packet, 82, unCompressData.length);
        } else {
            packet = new byte[nSize];
            System.arraycopy(recvData, 0, packet, 0, nSize);
        }
        recvData = packet;

        // tester Mode
        if (DevDefine.isConnectFormServ()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(DATAITEM.decodeString(""), DataBuilder.decodeString(""));
            NetSessionStandAlone.tossPacket2TesterEx(hashMap, recvData);
        }


        bb = new PacketBuilder(recvData, 82, 45);
        PacketHeaderHanKook.PACKET_TRDETAIL_HEADER dHead = new PacketHeaderHanKook.PACKET_TRDETAIL_HEADER(bb);
        // A detail RTcommand other than ASCII '0' is treated as a server error; the message header
        // at 253 is read at most 93 bytes long, and Math.min keeps the read inside short packets.
        if (dHead.RTcommand != 48) {
            bb = new PacketBuilder(recvData, 33, 49);
            PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHead = new PacketHeaderHanKook.PACKET_TRBASE_HEADER(bb);
            bb = new PacketBuilder(recvData, 253, Math.min(recvData.length - 253, 93));
            PacketHeaderHanKook.PACKET_MESSAGE_HEADER msgHead = new PacketHeaderHanKook.PACKET_MESSAGE_HEADER(bb);
            MessageDataInfo messageInfo = new MessageDataInfo();

            String trName = new String(trBaseHead.TRName).trim();
            // A non-numeric WinHandle throws NumberFormatException, which the looper's catch in
            // run absorbs for packets arriving through dispatchPacket.
            int rqID = Integer.parseInt(new String(dHead.WinHandle));
            // Responses whose ID is out of range or whose slot was cleared are ignored.
            if (rqID < 0 || rqID >= requestItems.length || requestItems[rqID] == null) {
                return;
            }

            RequestTranItem reqTranItem = requestItems[rqID];

            messageInfo.setRqID(rqID);
            messageInfo.setTranDataLink(reqTranItem.getTranDataLink());
            messageInfo.setMessageCode(__String.toString(msgHead.MessageCD));
            messageInfo.setSystemError(true);
            messageInfo.setMessage(__String.toString(msgHead.Message1));
            messageInfo.setErrorType(String.valueOf(dHead.RTcommand));
            messageInfo.setMessageDisplay(String.valueOf(msgHead.MessageDisType));

            // The error message is posted as what 3, and the packet is still passed on to
            // SendRequestData so the requester also receives data and end-of-receipt messages.
            if (requestHandler != null && reqTranItem.getTranDataLink() != null) {
                // 3: 시스템 오류 메시지
                Message reply = requestHandler.obtainMessage(3, rqID, 0, messageInfo);
                requestHandler.sendMessage(reply);
            }
            SendRequestData(recvData, nSize);
        } else {
            SendRequestData(recvData, nSize);
        }
    }

    /**
     * 들어온 응답 패킷을 복호화하고 분할 여부에 따라 처리한다.
     * cHead.PartFlag: 'F' 첫 분할, 'C' 중간 분할, 'E' 마지막 분할, 'S' 단일 응답
     *
     * @param recvData 패킷 데이타
     * @param nSize    패킷 사이즈
     */
    public void ProcReceiveData(byte[] recvData, int nSize) {
        // Reads the sys header to get the encryption flag and the part flag before touching the
        // body.
        PacketBuilder bb = new PacketBuilder(recvData, 7, 26);
        PacketHeaderHanKook.PACKET_SYS_HEADER cHead = new PacketHeaderHanKook.PACKET_SYS_HEADER(bb);

        byte[] packet;
        // Masking with ~0x7f tests bit 0x80 and above; when set, only bytes from offset 82 are
        // decrypted and the 82-byte prefix is kept in clear.
        if ((cHead.EncryptFlag & ~0x7f) != 0) {
            int nEncryptSize = nSize - 82;
            byte[] EncryptData = new byte[nEncryptSize];
            byte[] unCompressData = null;
            Arrays.fill(EncryptData, (byte) 32);
            System.arraycopy(recvData, 82, EncryptData, 0, nEncryptSize);

            try {
                unCompressData = WidgetSecManager.decryptPacketData(EncryptData);
            } catch (IOException e) {
                e.printStackTrace();
            }
            nSize = unCompressData.length + 82;
            packet = new byte[nSize];
            System.arraycopy(recvData, 0, packet, 0, 82);
            System.arraycopy(unCompressData, 0, packet, 82, unCompressData.length);
        } else {
            packet = new byte[nSize];
            System.arraycopy(recvData, 0, packet, 0, nSize);
        }

        // 복호화된 경우에만 복호화된 패킷을 사용한다.
        byte[] NewData = null;
        // NewData is a copy of the decrypted packet when decryption ran, otherwise the original
        // received array itself.
        if ((cHead.EncryptFlag & ~0x7f) != 0) {
            NewData = new byte[nSize];
            System.arraycopy(packet, 0, NewData, 0, nSize);

        } else {
            NewData = recvData;
        }
        // 'F' starts a new collection, 'C' appends a middle frame, 'S' is a complete response
        // processed at once, and 'E' appends the last frame and merges; other part flags are
        // ignored.
        switch (cHead.PartFlag) {
            case 'C':
            case 'F':
                if (cHead.PartFlag == 'F') {
                    //새로초기화를 한다(멀티플사용을 고려해서...)
                    if (mergeBuffers == null) {
                        mergeBuffers = new ArrayList<>();
                    }
                    mergeBuffers.clear();
                }
                mergeBuffers.add(NewData);
                break;

            case 'S':
                ProcRequestData(NewData, nSize);
                break;

            case 'E': {
                //마지막 파트에서 머지를 시킨다.
                mergeBuffers.add(NewData);

                // The unique value from the TR base header of the last frame selects which
                // collected frames belong together.
                byte[] traseLoad = new byte[49];
                System.arraycopy(NewData, 33, traseLoad, 0, 49);
                PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHead = new PacketHeaderHanKook.PACKET_TRBASE_HEADER(traseLoad);
                ProcessMergePacket(new String(trBaseHead.GtUid));

            }
            break;
        }
    }

    /**
     * mergebuffer의 데이타를 이용하여 패킷 처리
     *
     * @param packetID 패킷 ID
     */
    public void ProcessMergePacket(String packetID) {
        // Only frames whose unique value equals packetID are merged; the first frame keeps all its
        // bytes and each later one drops its 82-byte prefix. Example: frames of 8253, 8082 and
        // 1582 bytes total 8253+8000+1500 = 17753.
        ArrayList<byte[]> ringBuffers = new ArrayList<>();
        int nTotalSize = 0;
        byte[] recvData = null;

        for (int i = 0; i < mergeBuffers.size(); i++) {
            recvData = mergeBuffers.get(i);
            if (recvData == null) {
                continue;
            }
            byte[] traseLoad = new byte[49];
            System.arraycopy(recvData, 33, traseLoad, 0, 49);
            PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHead = new PacketHeaderHanKook.PACKET_TRBASE_HEADER(traseLoad);
            if (!packetID.equals(new String(trBaseHead.GtUid))) {
                continue;
            }

            ringBuffers.add(recvData);
            if (i == 0) {
                nTotalSize += recvData.length;
            } else {
                nTotalSize += (recvData.length - 82);
            }
        }

        // One extra byte, filled with a space, is appended and its length is included in the size
        // passed on; ProcRequestData and SendRequestData then see the merged packet as one
        // 'S'-style response headed by the first frame.
        byte[] mergeData = new byte[nTotalSize + 1];
        Arrays.fill(mergeData, (byte) 32);

        int nPos = 0;
        for (int i = 0; i < ringBuffers.size(); i++) {
            recvData = ringBuffers.get(i);

            if (recvData == null) {
                continue;
            }

            if (i == 0) {
                System.arraycopy(recvData, 0, mergeData, nPos, recvData.length);
                nPos += recvData.length;
            } else {
                System.arraycopy(recvData, 82, mergeData, nPos, recvData.length - 82);
                nPos += (recvData.length - 82);
            }
        }

        ProcRequestData(mergeData, nTotalSize + 1);

    }

    /**
     * 패킷 데이터를 분할하여 송신 패킷 배열을 리턴
     *
     * @param pdhi 패킷 데이터 핸들러
     * @return ArrayList<byte [ ]>
     */
    public ArrayList<byte[]> makeSendPacketArray(PacketDataHandleInfo pdhi) {
        // Returns null when there is no packet data, so callers must check before sending.
        if (pdhi == null || pdhi.m_szData == null) {
            return null;
        }

        byte[] pData = null;

        // 송신을 위한 헤더의 새로운 생성
        int m_iPacketSendTransDataMaxSize = 8000;

        PacketBuilder bb;
        // The seven headers are parsed out of the complete packet so they can be reused for every
        // frame.
        bb = new PacketBuilder(pdhi.m_szData, 0, 7);
        PacketHeaderHanKook.PACKET_BASE_HEADER baseHead = new PacketHeaderHanKook.PACKET_BASE_HEADER(bb);

        bb = new PacketBuilder(pdhi.m_szData, 7, 26);
        PacketHeaderHanKook.PACKET_SYS_HEADER sysHead = new PacketHeaderHanKook.PACKET_SYS_HEADER(bb);

        bb = new PacketBuilder(pdhi.m_szData, 33, 49);
        PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHead = new PacketHeaderHanKook.PACKET_TRBASE_HEADER(bb);

        bb = new PacketBuilder(pdhi.m_szData, 82, 45);
        PacketHeaderHanKook.PACKET_TRDETAIL_HEADER detailHead = new PacketHeaderHanKook.PACKET_TRDETAIL_HEADER(bb);

        bb = new PacketBuilder(pdhi.m_szData, 127, 90);
        PacketHeaderHanKook.PACKET_USER_HEADER userHead = new PacketHeaderHanKook.PACKET_USER_HEADER(bb);

        bb = new PacketBuilder(pdhi.m_szData, 217, 6);
        PacketHeaderHanKook.PACKET_CONFIRM_HEADER confirmHeaer = new PacketHeaderHanKook.PACKET_CONFIRM_HEADER(bb);

        bb = new PacketBuilder(pdhi.m_szData, 223, 30);
        PacketHeaderHanKook.PACKET_EAI_HEADER eaiHead = new PacketHeaderHanKook.PACKET_EAI_HEADER(bb);

        // Body size is everything after the 253-byte header; example: 17500 bytes gives 2 full
        // frames plus 1500 bytes, so nCount is 3. A body of 0 yields an empty list.
        int nSrcDataBufferSize = pdhi.m_nDataSize - 253;

        int nCount = nSrcDataBufferSize / m_iPacketSendTransDataMaxSize;
        if (nSrcDataBufferSize % m_iPacketSendTransDataMaxSize != 0) {
            nCount++;
        }
        int nSrcTrBufferIndex = 253;
        int nDestTrBufferSize;

        ArrayList<byte[]> retData = new ArrayList<byte[]>();

        // Every frame records the full body size, not its own share.
        sysHead.OrgPacketLength = nSrcDataBufferSize;
        for (int i = 0; i < nCount; i++) {
            // ASCII 'F' for the first frame, 'E' for the last and 'C' for the rest; a single-frame
            // packet is marked 'F' because the first test wins.
            if (i == 0) {
                sysHead.PartFlag = 70;
            } else if (i == nCount - 1) {
                sysHead.PartFlag = 69;
            } else {
                sysHead.PartFlag = 67;
            }

            // FrameCnt numbers frames from 0 in send order.
            sysHead.FrameCnt = (short) i;

            if (m_iPacketSendTransDataMaxSize < nSrcDataBufferSize) {
                nDestTrBufferSize = m_iPacketSendTransDataMaxSize;
            } else {
                nDestTrBufferSize = nSrcDataBufferSize;
            }

            byte[] destTemp = new byte[nDestTrBufferSize];
            System.arraycopy(pdhi.m_szData, nSrcTrBufferIndex, destTemp, 0, nDestTrBufferSize);
            nSrcTrBufferIndex += nDestTrBufferSize;
            nSrcDataBufferSize -= nDestTrBufferSize;

            // 첫 분할은 전체 헤더(253), 나머지는 base/sys/trbase 헤더(82)만 붙인다.
            int nBlock = 0;
            // The first frame carries the whole 253-byte header; later frames carry only the base,
            // sys and TR base headers, 82 bytes.
            if (sysHead.PartFlag == 'F') {
                pData = new byte[253 + nDestTrBufferSize];
                nBlock = 253;
            } else {
                pData = new byte[82 + nDestTrBufferSize];
                nBlock = 82;
            }
            // Example: the first 8000-byte frame is 8253 bytes, so TotalLen is 8249 and HeaderLen
            // 251; a later 8000-byte frame is 8082 bytes, TotalLen 8078, HeaderLen 80.
            baseHead.TotalLen = pData.length - 4;
            baseHead.HeaderLen = (short) (pData.length - destTemp.length - 2);

            System.arraycopy(baseHead.getPacketBuilder().getBuffer(), 0, pData, 0, 7);
            System.arraycopy(sysHead.getPacketBuilder().getBuffer(), 0, pData, 7, 26);
            System.arraycopy(trBaseHead.getPacketBuilder().getBuffer(), 0, pData, 33, 49);
            if (sysHead.PartFlag == 'F') {
                System.arraycopy(detailHead.getPacketBuilder().getBuffer(), 0, pData, 82, 45);
                System.arraycopy(userHead.getPacketBuilder().getBuffer(), 0, pData, 127, 90);
                System.arraycopy(confirmHeaer.getPacketBuilder().getBuffer(), 0, pData, 217, 6);
                System.arraycopy(eaiHead.getPacketBuilder().getBuffer(), 0, pData, 223, 30);
            }
            System.arraycopy(destTemp, 0, pData, nBlock, destTemp.length);

            retData.add(pData);
        }
        return retData;
    }

    /**
     * 최초접속시 HandShaking 패킷을 생성하여 서버로 요청
     *
     * @param headerEnc 헤더 뒤에 붙일 키 데이타
     */
    public void requestHandShaking(byte[] headerEnc) {
        // Marks the secure channel as not established, so makeRequestTransactionPacket refuses
        // encrypted requests while the key exchange is under way.
        WidgetSecManager.setSecureChannelEstablished(false);

        int nDataSize = 0;
        if (headerEnc != null) {
            nDataSize = headerEnc.length;
        }

        // The packet is the 253-byte header followed by the key bytes; example: a 100-byte key
        // gives 353 bytes, TotalLen 349 and HeaderLen 347.
        byte[] pData = new byte[253 + nDataSize];
        try {
            Arrays.fill(pData, (byte) 0);

            PacketHeaderHanKook.PACKET_BASE_HEADER baseHead = new PacketHeaderHanKook.PACKET_BASE_HEADER();
            PacketHeaderHanKook.PACKET_SYS_HEADER sysHead = new PacketHeaderHanKook.PACKET_SYS_HEADER();
            PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHead = new PacketHeaderHanKook.PACKET_TRBASE_HEADER();
            PacketHeaderHanKook.PACKET_TRDETAIL_HEADER detailHead = new PacketHeaderHanKook.PACKET_TRDETAIL_HEADER();
            PacketHeaderHanKook.PACKET_USER_HEADER userHead = new PacketHeaderHanKook.PACKET_USER_HEADER();
            PacketHeaderHanKook.PACKET_CONFIRM_HEADER confirmHeaer = new PacketHeaderHanKook.PACKET_CONFIRM_HEADER();
            PacketHeaderHanKook.PACKET_EAI_HEADER eaiHead = new PacketHeaderHanKook.PACKET_EAI_HEADER();

            // 전체 패킷 길이 - 길이필드(4)
            baseHead.TotalLen = pData.length - 4;
            baseHead.HeaderLen = (short) (baseHead.TotalLen - 2);
            // ASCII 'Y'; the looper sends replies with TRType 'Y' to ProcHandShakeData.
            baseHead.TRType = 89;

            sysHead.PartFlag = 83;
            sysHead.CallType = 83;
            sysHead.EncryptFlag = 8;
            sysHead.PartFlag = 83;

            trBaseHead.TRName = PacketHeaderHanKook.TRNAME_HANDSHAKE;
            detailHead.ModeFlag = 0x32;
            // If filling the user header throws, the header bytes stay zero, but the key is still
            // appended and the packet is still sent.
            try {
                userHead.EmpDept = SystemUtil.MTS_HANKOOK_EMP_DEPT;
                userHead.EmpID = SystemUtil.MTS_HANKOOK_EMP_ID;
                userHead.MediaCD1 = SystemUtil.MTS_HANKOOK_MEDIA_CD;
                userHead.MediaCD2 = SystemUtil.MTS_HANKOOK_MEDIA_CD_NEWGLOBAL;
                userHead.UserID = WidgetSessionInfo.getUserID().getBytes();

                if (SystemUtil.isPhoneNoValid())
                    userHead.PubIPAddress = SystemUtil.getPhoneNoToPacket().getBytes();
                else
                    userHead.PubIPAddress = WidgetSessionInfo.getPubIPAddress().getBytes();

                // 로컬 IP가 없으면 공인 IP 사용
                if (SystemUtil.getLocalIP().equals("")) {
                    userHead.PrivIPAddress = WidgetSessionInfo.getPubIPAddress().getBytes();
                } else {
                    userHead.PrivIPAddress = SystemUtil.getLocalIP().getBytes();
                }

                System.arraycopy(baseHead.getPacketBuilder().getBuffer(), 0, pData, 0, 7);
                System.arraycopy(sysHead.getPacketBuilder().getBuffer(), 0, pData, 7, 26);
                System.arraycopy(trBaseHead.getPacketBuilder().getBuffer(), 0, pData, 33, 49);
                System.arraycopy(detailHead.getPacketBuilder().getBuffer(), 0, pData, 82, 45);
                System.arraycopy(userHead.getPacketBuilder().getBuffer(), 0, pData, 127, 90);
                System.arraycopy(confirmHeaer.getPacketBuilder().getBuffer(), 0, pData, 217, 6);
                System.arraycopy(eaiHead.getPacketBuilder().getBuffer(), 0, pData, 223, 30);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (nDataSize > 0) {
                System.arraycopy(headerEnc, 0, pData, 253, nDataSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //서버로 요청
        if (netSession != null) {
            netSession.requestData(pData);
        }
    }

    /**
     * 키 암호화 항목들의 값을 이어 붙여 바이트로 리턴
     *
     * @param request 요청 데이타
     * @return byte [ ]
     */
    public byte[] make_EncodeHeader(RequestTranInfo request) {
        // Appends four values from each map entry; a missing key makes StringBuffer append the
        // text "null" for that value.
        StringBuffer sbTempOutData = new StringBuffer();

        if (request.getKeyEncCount() > 0) {
            HashMap<String, String> eachData = null;
            for (int i = 0; i < request.getKeyEncValue().size(); i++) {
                eachData = request.getKeyEncValue().get(i);
                sbTempOutData.append(eachData.get(DATAITEM.decodeString("")));
                sbTempOutData.append(eachData.get(DataBuilder.decodeString("")));
                sbTempOutData.append(eachData.get(DATAITEM.decodeString("")));
                sbTempOutData.append(eachData.get(DataBuilder.decodeString("")));
            }
        }

        String headerEncryptValue = sbTempOutData.toString();

        // Uses the platform default charset for the conversion.
        return headerEncryptValue.getBytes();
    }

    /**
     * 요청데이타에 헤더를 붙여 요청 패킷을 리턴
     *
     * @param rqID 서비스요청 ID
     * @param rti  요청 데이타
     * @return PacketDataHandleInfo
     */
    public PacketDataHandleInfo makeRequestTransactionPacket(int rqID, RequestTranInfo rti) {

        PacketDataHandleInfo pdhi = new PacketDataHandleInfo();

        // 암호 채널 설정 여부를 체크한다.
        if (rti.getEncrypt() == true && WidgetSecManager.isSecureChannelEstablished() == false) {
            return null;
        }

        PacketBuilder packetBuilder = convertNormal_ITG_To_SiteHeader(rqID, rti);

        if (packetBuilder == null) {
            return null;
        }

        // When the linked value differs from a decoded string, requests with TR flag bit 8 are
        // logged and refused.
        String ssTrName = LinkData.getData(DATAITEM.decodeString(""));

        if (!ssTrName.equals(DataBuilder.decodeString(""))) {
            if ((rti.getTrFlag() & 8) != 0) {
                TRACE.e(DATAITEM.decodeString(""), DataBuilder.decodeString(""));
                return null;
            }
            rti.getTrFlag();
        }

        // Tester mode sends an uncompressed copy of header plus body, padded with spaces, to the
        // standalone session.
        if (DevDefine.isConnectFormServ()) {
            byte[] TestBuffer = new byte[packetBuilder.getBufferLength() + (rti.getReqData() == null ? 0 : rti.getReqData().length)];
            Arrays.fill(TestBuffer, (byte) 32);
            System.arraycopy(packetBuilder.getBuffer(), 0, TestBuffer, 0, packetBuilder.getBufferLength());
            if (rti.getReqData() != null)
                System.arraycopy(rti.getReqData(), 0, TestBuffer, packetBuilder.getBufferLength(), rti.getReqData().length);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(DATAITEM.decodeString(""), DataBuilder.decodeString(""));

            NetSessionStandAlone.tossPacket2TesterEx(hashMap, TestBuffer);
        }

        int realDataSize;
        if (rti.getReqData() == null) {
            realDataSize = 0;
        } else {
            realDataSize = rti.getReqData().length;
        }

        // The final packet is the 253-byte header followed by the body; example: 253 + 500 = 753
        // bytes before compression.
        int packetSize = packetBuilder.getBufferLength() + realDataSize;
        PacketBuilder totalBuilder = new PacketBuilder(packetSize);
        totalBuilder.setBytes(packetBuilder.getBuffer(), 0, packetBuilder.getBufferLength());
        totalBuilder.setBytes(rti.getReqData(), 0, realDataSize);

        //압축 처리
        packetBuilder = makeRealPacketData(totalBuilder);
        if (packetBuilder == null)
            return null;

        // Both sizes are set to the full packet length because this packet has not been split.
        pdhi.m_nRealPacketSize = packetBuilder.getBufferLength();
        pdhi.m_nDataSize = packetBuilder.getBufferLength();
        pdhi.m_szData = packetBuilder.getBuffer();

        return pdhi;
    }

    /**
     * 암호화 플래그가 설정된 경우 공통헤더 뒤의 데이타 영역을 암호화한 패킷을 리턴한다.
     *
     * @param sendData 요청패킷 주소
     * @return byte[]
     */
    public byte[] makeEncryptPacket(byte[] sendData) {

        PacketBuilder bb = new PacketBuilder(sendData, 7, 26);
        PacketHeaderHanKook.PACKET_SYS_HEADER cHead = new PacketHeaderHanKook.PACKET_SYS_HEADER(bb);
        int encryptLength = 0;
        byte[] EncryptData = null;
        // Only packets with bit 0x80 or higher set are encrypted; others are returned as the same
        // array, not a copy.
        if ((cHead.EncryptFlag & ~0x7f) != 0) {
            int nDataSize = sendData.length - 82;

            byte[] addData = new byte[nDataSize];
            // OrgPacketLength records the plain body size and is written back with the copied sys
            // header. Example: an 8253-byte frame has an 8171-byte body; an encrypted result of L
            // bytes gives an 82+L packet with TotalLen 78+L.
            cHead.OrgPacketLength = nDataSize;
            System.arraycopy(sendData, 82, addData, 0, nDataSize);

            try {
                EncryptData = WidgetSecManager.encryptPacketData(addData);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            encryptLength = 82 + EncryptData.length;
            byte[] encryptPacket = new byte[encryptLength];
            Arrays.fill(encryptPacket, (byte) 32);

            PacketBuilder bbBaseHead = new PacketBuilder(sendData, 0, 7);
            PacketHeaderHanKook.PACKET_BASE_HEADER baseHead = new PacketHeaderHanKook.PACKET_BASE_HEADER(bbBaseHead);
            baseHead.TotalLen = encryptLength - 4;

            PacketBuilder bbtrBaseHead = new PacketBuilder(sendData, 33, 49);
            PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHead = new PacketHeaderHanKook.PACKET_TRBASE_HEADER(bbtrBaseHead);

            System.arraycopy(baseHead.getPacketBuilder().getBuffer(), 0, encryptPacket, 0, 7);
            System.arraycopy(cHead.getPacketBuilder().getBuffer(), 0, encryptPacket, 7, 26);
            System.arraycopy(trBaseHead.getPacketBuilder().getBuffer(), 0, encryptPacket, 33, 49);
            System.arraycopy(EncryptData, 0, encryptPacket, 82, EncryptData.length);
            return encryptPacket;

        } else {
            return sendData;
        }
    }

    /**
     * 실시간 등록/해제 요청 패킷을 리턴
     *
     * @param isReg     등록 여부
     * @param trCode    TR Code
     * @param screenNo  항목당 길이(구분자 제외)
     * @param realDatas 등록할 항목 목록
     * @return PacketDataHandleInfo
     */
    public PacketDataHandleInfo makeRequestRealPacket(boolean isReg, String trCode, int screenNo, ArrayList<String> realDatas) {
        PacketDataHandleInfo pdhi = new PacketDataHandleInfo();

        // The body is 51 fixed bytes (16+4+1+20+4+6) plus one slot of screenNo+1 bytes per item;
        // example: screenNo 6 and 10 items give 121.
        int nDataSize = (screenNo + 1) * realDatas.size() + 51;
        PacketBuilder packetBuilder = convertReal_ITG_To_SiteHeader(isReg, nDataSize);
        PacketBuilder bodyBuilder = new PacketBuilder(nDataSize);
        bodyBuilder.setStringNE(WidgetSessionInfo.getUserID(), 16);
        bodyBuilder.setStringNE(DATAITEM.decodeString(""), 4);
        bodyBuilder.setStringNE(DataBuilder.decodeString(""), 1);
        // An empty TR code returns null even though the header has already been built.
        if (trCode == null || trCode.equals("")) {
            return null;
        }

        bodyBuilder.setStringNE(trCode, 20);

        if (realDatas == null || realDatas.size() == 0) {
            return null;
        } else {
            // Item count goes into 4 bytes and the total item area length into 6.
            bodyBuilder.setStringNE(String.format(DATAITEM.decodeString(""), realDatas.size()), 4);
            bodyBuilder.setStringNE(String.format(DataBuilder.decodeString(""), realDatas.size() * (screenNo + 1)), 6);

            String strDatas = "";
            for (int i = 0; i < realDatas.size(); i++) {
                // Each item is followed by a decoded separator, and the joined string is fitted
                // into exactly (screenNo+1) times the item count bytes by setStringNE.
                strDatas += realDatas.get(i) + DATAITEM.decodeString("");
            }
            bodyBuilder.setStringNE(strDatas, (screenNo + 1) * realDatas.size());
        }

        int nDestLen = packetBuilder.getBufferLength() + bodyBuilder.getBufferLength();
        PacketBuilder totalBuilder = new PacketBuilder(nDestLen);
        totalBuilder.setBytes(packetBuilder.getBuffer(), 0, packetBuilder.getBufferLength());
        totalBuilder.setBytes(bodyBuilder.getBuffer(), 0, bodyBuilder.getBufferLength());

        if (DevDefine.isConnectFormServ()) {
            byte[] TestBuffer = new byte[packetBuilder.getBufferLength() + bodyBuilder.getBufferLength()];
            Arrays.fill(TestBuffer, (byte) 32);
            System.arraycopy(packetBuilder.getBuffer(), 0, TestBuffer, 0, packetBuilder.getBufferLength());
            System.arraycopy(bodyBuilder.getBuffer(), 0, TestBuffer, packetBuilder.getBufferLength(), bodyBuilder.getBufferLength());

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(DataBuilder.decodeString(""), DATAITEM.decodeString(""));
            NetSessionStandAlone.tossPacket2TesterEx(hashMap, TestBuffer);
        }

        // 압축부분은 header의 시스템 정보에서 확인
        packetBuilder = makeRealPacketData(totalBuilder);
        if (packetBuilder == null)
            return null;

        pdhi.m_nRealPacketSize = packetBuilder.getBufferLength();
        pdhi.m_nDataSize = packetBuilder.getBufferLength();
        pdhi.m_szData = packetBuilder.getBuffer();

        return pdhi;
    }

    /**
     * 폴링 데이타를 복사하여 송신한다.
     *
     * @param requestName 폴링 패킷
     * @param nSize       패킷 사이즈
     */
    public void sendPolling(byte[] requestName, int nSize) {
        // Exactly nSize bytes are copied so the echo matches the received packet length.
        byte[] pData = new byte[nSize];
        System.arraycopy(requestName, 0, pData, 0, nSize);

        if (netSession != null) {
            netSession.requestData(pData);
        }
    }

    /**
     * MCA 초기화 요청시 호출되는 함수
     */
    public void requestMCAInit() {
        // 65 bytes: base header 7, sys header 26, then 32 bytes of local IP text padded with
        // zeros.
        byte[] pData = new byte[65];

        byte[] tmpAddr = new byte[32];
        Arrays.fill(tmpAddr, (byte) 0);

        System.arraycopy(SystemUtil.getLocalIP().getBytes(), 0, tmpAddr, 0, SystemUtil.getLocalIP().getBytes().length);

        PacketHeaderHanKook.PACKET_BASE_HEADER baseHead = new PacketHeaderHanKook.PACKET_BASE_HEADER();
        PacketHeaderHanKook.PACKET_SYS_HEADER sysHead = new PacketHeaderHanKook.PACKET_SYS_HEADER();

        // TR Type
        baseHead.TRType = 73;
        // ASCII 'I'; the reply with TRType 'I' goes to ProcPublicIPAddressData. TotalLen 61 is 65
        // minus the 4-byte length field.
        baseHead.TotalLen = 61;

        // Part Flag
        sysHead.PartFlag = 83;

        System.arraycopy(baseHead.getPacketBuilder().getBuffer(), 0, pData, 0, 7);
        System.arraycopy(sysHead.getPacketBuilder().getBuffer(), 0, pData, 7, 26);
        System.arraycopy(tmpAddr, 0, pData, 33, 32);

        if (netSession != null) {
            netSession.requestData(pData);
        }

    }

    /**
     * 요청 타임아웃 체크를 위해 3초 후 체크 메시지를 보낸다.
     */
    public void sendTimeOutCheck() {
        // Prevents a second timeout chain; when the handler is null the flag stays false, so a
        // later call can still start the chain.
        if (timeoutCheckPending) {
            return;
        }

        if (handler != null) {
            handler.sendEmptyMessageDelayed(21, 3000L);
            timeoutCheckPending = true;
        }
    }

    /**
     * 송신패킷데이터 Zip처리
     *
     * @param packetBuilder
     * @return packetBuilder
     */
    public PacketBuilder makeRealPacketData(PacketBuilder packetBuilder) {
        // Compresses everything after the 82-byte prefix when flag bit 0x40 is set, recording the
        // original size in OrgCompressLength for the receiver's inflate step. Example: a 1253-byte
        // packet has 1171 body bytes; zipped to 400 it becomes 482 bytes with TotalLen 478.
        PacketBuilder bb = new PacketBuilder(packetBuilder.getBuffer(), 7, 26);
        PacketHeaderHanKook.PACKET_SYS_HEADER cHead = new PacketHeaderHanKook.PACKET_SYS_HEADER(bb);

        if ((cHead.EncryptFlag & 0x40) != 0) {
            PacketBuilder bbBaseHead = new PacketBuilder(packetBuilder.getBuffer(), 0, 7);
            PacketHeaderHanKook.PACKET_BASE_HEADER baseHead = new PacketHeaderHanKook.PACKET_BASE_HEADER(bbBaseHead);

            PacketBuilder bbtrBaseHead = new PacketBuilder(packetBuilder.getBuffer(), 33, 49);
            PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHead = new PacketHeaderHanKook.PACKET_TRBASE_HEADER(bbtrBaseHead);

            int nOrgDataSize = packetBuilder.getBufferLength() - 82;
            byte[] pData = new byte[nOrgDataSize];
            cHead.OrgCompressLength = nOrgDataSize;
            System.arraycopy(packetBuilder.getBuffer(), 82, pData, 0, nOrgDataSize);

            byte[] zipData = processZip(pData);

            nOrgDataSize = 82 + zipData.length;
            baseHead.TotalLen = nOrgDataSize - 4;

            packetBuilder = new PacketBuilder(nOrgDataSize);
            packetBuilder.setBytes(baseHead.getPacketBuilder().getBuffer(), 0, 7);
            packetBuilder.setBytes(cHead.getPacketBuilder().getBuffer(), 0, 26);
            packetBuilder.setBytes(trBaseHead.getPacketBuilder().getBuffer(), 0, 49);
            packetBuilder.setBytes(zipData, 0, zipData.length);
        }
        return packetBuilder;
    }

    /**
     * 고객 등록 요청 패킷을 만들어서 송신한다.
     */
    public void requestRegClient() {
        // 217 bytes covers the headers up to the user header; the confirm and EAI headers are
        // omitted, so TotalLen is 213 and HeaderLen 211.
        int nSize = 217;
        byte[] pData = new byte[nSize];
        Arrays.fill(pData, (byte) 0);

        PacketHeaderHanKook.PACKET_BASE_HEADER baseHead = new PacketHeaderHanKook.PACKET_BASE_HEADER();
        PacketHeaderHanKook.PACKET_SYS_HEADER sysHead = new PacketHeaderHanKook.PACKET_SYS_HEADER();
        PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHead = new PacketHeaderHanKook.PACKET_TRBASE_HEADER();
        PacketHeaderHanKook.PACKET_TRDETAIL_HEADER detailHead = new PacketHeaderHanKook.PACKET_TRDETAIL_HEADER();
        PacketHeaderHanKook.PACKET_USER_HEADER userHead = new PacketHeaderHanKook.PACKET_USER_HEADER();

        baseHead.TotalLen = 213;
        baseHead.HeaderLen = (short) 211;
        // ASCII 'G'; the reply with TRType 'G' goes to ProcRegClientData.
        baseHead.TRType = 71;

        // Part Flag
        sysHead.PartFlag = 83;

        // TR Name
        trBaseHead.TRName = PacketHeaderHanKook.TRNAME_REG_CLIENT;

        userHead.EmpDept = SystemUtil.MTS_HANKOOK_EMP_DEPT;
        userHead.EmpID = SystemUtil.MTS_HANKOOK_EMP_ID;
        userHead.MediaCD1 = SystemUtil.MTS_HANKOOK_MEDIA_CD;
        userHead.MediaCD2 = SystemUtil.MTS_HANKOOK_MEDIA_CD_NEWGLOBAL;

        userHead.UserID = WidgetSessionInfo.getUserID().getBytes();

        if (SystemUtil.isPhoneNoValid())
            userHead.PubIPAddress = SystemUtil.getPhoneNoToPacket().getBytes();
        else
            userHead.PubIPAddress = WidgetSessionInfo.getPubIPAddress().getBytes();

        // 로컬 IP가 없으면 공인 IP 사용
        if (SystemUtil.getLocalIP().equals("")) {
            userHead.PrivIPAddress = WidgetSessionInfo.getPubIPAddress().getBytes();
        } else {
            userHead.PrivIPAddress = SystemUtil.getLocalIP().getBytes();
        }

        System.arraycopy(baseHead.getPacketBuilder().getBuffer(), 0, pData, 0, 7);
        System.arraycopy(sysHead.getPacketBuilder().getBuffer(), 0, pData, 7, 26);
        System.arraycopy(trBaseHead.getPacketBuilder().getBuffer(), 0, pData, 33, 49);
        System.arraycopy(detailHead.getPacketBuilder().getBuffer(), 0, pData, 82, 45);
        System.arraycopy(userHead.getPacketBuilder().getBuffer(), 0, pData, 127, 90);

        if (netSession != null) {
            netSession.requestData(pData);
        }
    }

    /**
     * 핸드쉐이크 응답 패킷에서 키 데이타를 꺼내 공유키를 설정한다.
     *
     * @param recvData 패킷 데이타
     * @param nSize    패킷 사이즈
     */
    public void ProcHandShakeData(byte[] recvData, int nSize) {
        // The key is every byte from offset 345 to the end, so keySize equals nSize minus 345;
        // example: nSize 473 gives a 128-byte key. With no bytes after 345 nothing happens.
        int keySize = nSize - 346 + 1;
        if (keySize > 0) {
            byte[] keyData = new byte[keySize];
            Arrays.fill(keyData, (byte) 0);

            System.arraycopy(recvData, 345, keyData, 0, keySize);

            try {
                int ret = WidgetSecManager.setSharedEncKey(keyData);
                // 키 설정 실패(-100) 시 핸드쉐이크 재요청
                if (ret == -100) {
                    requestHandShaking(WidgetSecManager.getSharedReqKey());
                } else {
                    if (netSession != null) {
                        netSession.notifyConnected(0);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 고객 등록 응답이 정상이면 핸드쉐이크를 요청한다.
     *
     * @param recvData 패킷 데이타
     * @param nSize    패킷 사이즈
     */
    public void ProcRegClientData(byte[] recvData, int nSize) {
        byte[] buffer = null;
        buffer = recvData;
        PacketBuilder bb = new PacketBuilder(buffer, 82, 45);
        PacketHeaderHanKook.PACKET_TRDETAIL_HEADER dHead = new PacketHeaderHanKook.PACKET_TRDETAIL_HEADER(bb);
        // Only a detail RTcommand of ASCII '0' continues; any other reply stops the connect
        // sequence here.
        if (dHead.RTcommand != 48) {
            return;
        }

        requestHandShaking(WidgetSecManager.getSharedReqKey());
    }

    /**
     * 지정한 TR이면 데이타 구간을 복사한다.
     **/
    public void WriteOrderLog(byte[] a_Header, String gsTRName, int nDataSize, int nSize) {
        // Copies nSize bytes starting at offset nDataSize into a local buffer only when the TR
        // name matches one of two decoded names.
        if (gsTRName.equals(DATAITEM.decodeString("")) || gsTRName.equals(DataBuilder.decodeString(""))) {
            byte[] pData = new byte[nSize];
            System.arraycopy(a_Header, nDataSize, pData, 0, nSize);
        }
    }

    /**
     * 메시지 플로우 메시지를 보낸다.
     */
    public void sendMessageFlowPush() {
        // Posts what 19 once after 300 ms; the flag is set even when the handler is null.
        if (messageFlowPending) {
            return;
        }

        messageFlowPending = true;

        if (handler != null) {
            handler.sendEmptyMessageDelayed(19, 300L);
        }
    }

    /**
     * 접속중이면 서버의 폴링 패킷을 그대로 되돌려 보낸다.
     *
     * @param recvData 패킷 데이타
     * @param nSize    패킷 사이즈
     */
    public void ProcPollingData(byte[] recvData, int nSize) {
        // Polling packets are echoed back unchanged, and only while the session reports it is
        // connected.
        if (netSession != null && netSession.isConnected()) {
            sendPolling(recvData, nSize);
        }
    }

    /**
     * MCA 초기화 이후 응답패킷을 처리하는 부분
     *
     * @param recvData 패킷 데이타
     * @param nSize    패킷 사이즈
     */
    public void ProcPublicIPAddressData(byte[] recvData, int nSize) {
        PacketBuilder pb = new PacketBuilder(recvData, nSize);
        // The address is the 32 bytes at offset 33, the same area requestMCAInit fills, with
        // padding trimmed.
        String ipAddr = new String(pb.getBytes(33, 32)).trim();

        // A non-blank address is stored and starts the handshake; a blank one repeats the init
        // request while still connected, so the sequence retries until an address arrives.
        if (!ipAddr.equals("")) {
            publicIpAddress = ipAddr;
            WidgetSessionInfo.setPubIPAddress(ipAddr);

            requestHandShaking(WidgetSecManager.getSharedReqKey());
        } else {
            if (netSession != null && netSession.isConnected()) {
                requestMCAInit();
            }
        }
    }

    /**
     * TR 타입에 따라 패킷을 처리하는 부분
     *
     * @param data     패킷 데이타
     * @param nSize    패킷 사이즈
     * @param PartFlag TR Type ('I' 공인IP, 'O' 폴링, 'S' 응답, 'G' 고객등록, 'Y' 핸드쉐이크)
     */
    private void dispatchByPartType(byte[] data, int nSize, char PartFlag) {
        if (data == null || nSize <= 0) {
            return;
        }

        // The base header TRType is used as a character; types other than the five listed are
        // ignored.
        switch (PartFlag) {
            case 'I':
                ProcPublicIPAddressData(data, nSize);
                break;

            case 'O':
                ProcPollingData(data, nSize);
                break;

            case 'S':
                ProcReceiveData(data, nSize);
                break;

            case 'G':
                ProcRegClientData(data, nSize);
                break;

            case 'Y':
                ProcHandShakeData(data, nSize);
                break;
        }
    }

    /**
     * 분할패킷 처리를 위한 함수
     *
     * @param packetList 요청패킷
     * @return ArrayList<byte [ ]>
     */
    public ArrayList<byte[]> makeEncryptPacket(ArrayList<byte[]> packetList) {
        ArrayList<byte[]> retArray = new ArrayList<byte[]>();
        // Frames are encrypted in order; a frame whose encryption fails becomes a null entry
        // rather than being removed.
        for (byte[] packet : packetList) {
            retArray.add(makeEncryptPacket(packet));
        }
        return retArray;
    }

    /**
     * 요청 타임아웃을 체크하는 루틴
     */
    private void checkRequestTimeouts() {
        RequestTranItem requestItem = null;
        // Every slot whose checkTimeOut reports true gets a what 11 message with its index; the
        // slot itself is left in place.
        for (int i = 0; i < 1000; i++) {
            requestItem = requestItems[i];
            if (requestItem == null) {
                continue;
            }
            if (!requestItem.checkTimeOut()) {
                continue;
            }
            //timeout ...
            if (requestHandler != null && requestItem.getTranDataLink() != null) {
                Message message = requestHandler.obtainMessage(11, i, 0, requestItem.getTranDataLink());
                requestHandler.sendMessage(message);
            }
        }

        // While the session is disconnected this reports it on every 3-second check.
        if (netSession != null && !netSession.isConnected()) {
            netSession.notifyDisconnected(1);
        }
    }

    /**
     * 들어온 패킷에 대한 각 쓰레드 수행
     */
    private void dispatchPacket(byte[] recvData, int recvLen) throws Exception {
        if (recvData == null || recvLen <= 0) {
            return;
        }

        // Only the 7-byte base header is parsed, since its TotalLen and TRType are all dispatch
        // needs.
        PacketBuilder pb = new PacketBuilder(recvData, 7);
        PacketHeaderHanKook.PACKET_BASE_HEADER baseHead = new PacketHeaderHanKook.PACKET_BASE_HEADER(pb);

        // Example: TotalLen 349 needs 353 bytes; a shorter buffer is dropped as incomplete, and
        // bytes beyond the computed size are ignored.
        int packetTotalSize = baseHead.TotalLen + 4;
        char dispatchType = (char) baseHead.TRType;


        if (packetTotalSize > recvLen) {
            return;
        }

        dispatchByPartType(recvData, packetTotalSize, dispatchType);
    }

    /**
     * 응답 데이터중 헤더로 부터 RequestItem ID를 뽑아 응답 데이타를 요청자에게 전달한다.
     *
     * @param packetBuffer 패킷데이터
     * @param bufLength    패킷길이
     */
    public void SendRequestData(byte[] packetBuffer, int bufLength) {
        PacketBuilder bb = new PacketBuilder(packetBuffer, 0, 7);
        new PacketHeaderHanKook.PACKET_BASE_HEADER(bb);

        bb = new PacketBuilder(packetBuffer, 7, 26);
        PacketHeaderHanKook.PACKET_SYS_HEADER cHead = new PacketHeaderHanKook.PACKET_SYS_HEADER(bb);

        bb = new PacketBuilder(packetBuffer, 33, 49);
        PacketHeaderHanKook.PACKET_TRBASE_HEADER trBaseHead = new PacketHeaderHanKook.PACKET_TRBASE_HEADER(bb);

        bb = new PacketBuilder(packetBuffer, 82, 45);
        PacketHeaderHanKook.PACKET_TRDETAIL_HEADER bHead = new PacketHeaderHanKook.PACKET_TRDETAIL_HEADER(bb);

        bb = new PacketBuilder(packetBuffer, 127, 90);
        PacketHeaderHanKook.PACKET_USER_HEADER uHead = new PacketHeaderHanKook.PACKET_USER_HEADER(bb);

        bb = new PacketBuilder(packetBuffer, 217, 6);
        new PacketHeaderHanKook.PACKET_CONFIRM_HEADER(bb);

        bb = new PacketBuilder(packetBuffer, 223, 30);
        new PacketHeaderHanKook.PACKET_EAI_HEADER(bb);

        bb = new PacketBuilder(packetBuffer, 253, Math.min(packetBuffer.length - 253, 93));
        PacketHeaderHanKook.PACKET_MESSAGE_HEADER mHead = new PacketHeaderHanKook.PACKET_MESSAGE_HEADER(bb);

        // InterfaceID ASCII 'F' selects data mode 1, any other value mode 0.
        int dataType = cHead.InterfaceID != 70 ? 0 : 1;

        String trName = new String(trBaseHead.TRName);
        // The TR name is compared untrimmed; a match refreshes orgCode and seqNo for every user
        // header built afterwards and publishes seqNo as the server number.
        if (trName.equals(DATAITEM.decodeString(""))) {
            orgCode = __String.toString(uHead.OrgCD);
            seqNo = __String.toString(uHead.SeqNo);
            WidgetSessionInfo.setServerNo(seqNo);
        }

        // The continuation byte starts from a decoded default and is replaced for detail
        // TRContinue 'D', 'F', 'E' or 'M'.
        byte contFalg = Byte.parseByte(DataBuilder.decodeString(""));
        switch (bHead.TRContinue) {
            case 'D':
                contFalg = Byte.parseByte(DATAITEM.decodeString(""));
                break;
            case 'F':
                contFalg = Byte.parseByte(DataBuilder.decodeString(""));
                break;
            case 'E':
                contFalg = Byte.parseByte(DATAITEM.decodeString(""));
                break;
            case 'M':
                contFalg = Byte.parseByte(DataBuilder.decodeString(""));
                break;
            default:
                break;
        }

        String strMessage = "";
        byte[] messageBytes = mHead.Message1;

        if (messageBytes != null && mHead.Message1.length != 0) {
            // 공백/0만 있는 메시지는 무시한다.
            boolean bBlankData = true;
            for (int i = 0; i < mHead.Message1.length; i++) {
                if (!(bBlankData = (mHead.Message1[i] == 0 || mHead.Message1[i] == ' '))) {
                    break;
                }
            }
            if (!bBlankData) {
                strMessage = __String.toString_trim(mHead.Message1);
            }
        }

        int rturnDateLength = 0;

        // Display types '1' and '3' mean Message2Length bytes of extra message precede the data,
        // so the data start moves past them.
        switch (mHead.MessageDisType) {
            case '1':
            case '3':
                rturnDateLength = mHead.Message2Length;
                break;
        }
        int rqID = Integer.parseInt(new String(bHead.WinHandle));
        if (rqID < 0 || rqID >= requestItems.length || requestItems[rqID] == null) {
            return;
        }
        RequestTranItem requestTranItem = requestItems[rqID];

        RequestTranData responseData = requestTranItem.getResponseData();

        // Data runs from offset 345 plus the extra message to the end; example: bufLength 1000 and
        // 55 extra bytes give 600 data bytes read from offset 400. Negative lengths or reads past
        // the buffer drop the response.
        int realDataLength = bufLength - 346 + 1 - rturnDateLength;
        if (rturnDateLength < 0 || realDataLength < 0
                || 345 + rturnDateLength + realDataLength > packetBuffer.length) {
            return;
        }

        byte[] realDatas;

        realDatas = new byte[realDataLength];

        Arrays.fill(realDatas, (byte) 0);
        System.arraycopy(packetBuffer, 345 + rturnDateLength, realDatas, 0, realDataLength);


        // A new response object is built when the slot has status 1 or holds none; otherwise the
        // stored one is delivered without these fields being refreshed.
        if (requestTranItem.getRequestStatus() == 1 || responseData == null) {
            responseData = createResponseData(requestTranItem, rqID, (byte) 0, dataType);
            responseData.setTrCode(new String(trBaseHead.TRName));
            responseData.setData(realDatas, 0, realDataLength);
            responseData.setContFlag(contFalg);
            responseData.setMessage(strMessage);
            requestTranItem.setResponseData(responseData);
        }

        requestTranItem.resetStartStopWatch();
        requestTranItem.setRequestStatus((byte) 4);

        // Display type ASCII '0' suppresses the message; other types post what 2 when the text is
        // non-empty.
        if (mHead.MessageDisType != '0') {
            if (strMessage != null && strMessage.length() > 0) {
                MessageDataInfo messageInfo = new MessageDataInfo();
                messageInfo.setRqID(rqID);
                messageInfo.setTranDataLink(requestTranItem.getTranDataLink());
                messageInfo.setSystemError(false);
                messageInfo.setMessageCode(__String.toString_trim(mHead.MessageCD));
                messageInfo.setMessage(strMessage);

                if (requestHandler != null && requestTranItem.getTranDataLink() != null) {
                    // 2: 응답 메시지
                    Message reply = requestHandler.obtainMessage(2, rqID, 0, messageInfo);
                    requestHandler.sendMessage(reply);
                }
            }
        }

        // Data (what 1) is posted before end-of-receipt (what 4), and both only when the slot has
        // a link to deliver to.
        if (requestHandler != null && requestTranItem.getTranDataLink() != null) {
            // 1: 응답 데이타
            Message reply = requestHandler.obtainMessage(1, rqID, 0, responseData);
            requestHandler.sendMessage(reply);
        }

        if (requestHandler != null && requestTranItem.getTranDataLink() != null) {
            // 4: 수신 종료
            Message reply = requestHandler.obtainMessage(4, rqID, 0, requestTranItem.getTranDataLink());
            requestHandler.sendMessage(reply);
        }

        // The slot drops its reference and is reset, so a later response with the same ID is
        // treated as new; the posted messages keep their own references to the objects.
        requestTranItem.setResponseData(null);
        releaseRequestTranItem(rqID);
    }

    /**
     * 패킷데이타 Zip 처리
     *
     * @param data 패킷 데이타
     * @return byte [ ]
     */
    public byte[] processZip(byte[] data) {
        try {
            // Deflater at best compression writes zlib-wrapped output, the format the default
            // Inflater in processUnZip expects.
            Deflater compresser = new Deflater();
            compresser.setLevel(Deflater.BEST_COMPRESSION);

            compresser.setInput(data);
            compresser.finish();
            ByteArrayOutputStream bos = new ByteArrayOutputStream(
                    data.length);
            byte[] buf = new byte[1024];
            // deflate is called repeatedly until finished, since one 1024-byte buffer rarely holds
            // the whole result.
            while (!compresser.finished())
                bos.write(buf, 0, compresser.deflate(buf));
            bos.close();
            compresser.end();
            return bos.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 압축정보를 이용하여 데이타 복구
     *
     * @param data      패킷 데이타
     * @param byteSize  복구용 버퍼 사이즈
     * @return byte [ ]
     */
    public byte[] processUnZip(byte[] data, int byteSize) throws IOException {

        byte[] output = null;

        // Non-positive sizes return null, which ProcRequestData treats as an undecodable response.
        if (byteSize <= 0) {
            return null;
        }

        try {
            Inflater decompresser = new Inflater();
            decompresser.setInput(data); //데이터 설정

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // byteSize only sizes the read buffer, capped at 1024; it does not limit how much
            // output is produced.
            byte[] buf = new byte[Math.min(byteSize, 1024)];

            while (!decompresser.finished()) {
                int byteCount = decompresser.inflate(buf);
                // Zero output while more input or a dictionary is needed means truncated or
                // unusable data; this is turned into DataFormatException so the loop cannot spin
                // forever, and the method returns null.
                if (byteCount == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    decompresser.end();
                    throw new DataFormatException();
                }
                bos.write(buf, 0, byteCount);
            }
            output = bos.toByteArray();

            bos.close();
            decompresser.end();
        } catch (DataFormatException e) {
            output = null;
        }

        return output;
    }

    /**
     * Response object for one slot: the request ID, the slot's link and user parameter, the header
     * type flag and the data mode chosen from the sys header.
     */
    private RequestTranData createResponseData(RequestTranItem requestItem, int rqID, byte hasIndex, int dataType) {
        RequestTranData trData = new RequestTranData();
        trData.setRqID(rqID);
        trData.setTranDataLink(requestItem.getTranDataLink());
        trData.setUserParam(requestItem.getUserParam());
        trData.initData();
        trData.setDataHeaderType(hasIndex);
        trData.setDataMode(dataType);

        return trData;
    }

    /**
     * 연속 구분값 0/1을 'N'/'Y'로 변환
     *
     * @param flag 플래그
     * @return byte
     */
    public byte BChangeContGubun(byte flag) {
        if (flag == 0) {
            return (byte) 78;
        } else if (flag == 1) {
            return (byte) 89;
        } else {
            // Values other than 0 and 1 pass through unchanged; for example 'Y' stays 'Y'.
            return flag;
        }
    }

    /**
     * 연속 구분값 0/1을 '0'/'1'로 변환
     *
     * @param chCont 연속 타입
     * @return byte
     */
    public byte ChangeContGubun(byte chCont) {
        if (chCont == 0) {
            return (byte) 48;
        } else if (chCont == 1) {
            return (byte) 49;
        } else {
            // Values other than 0 and 1 pass through unchanged; for example 'N' stays 'N'.
            return chCont;
        }
    }

    public static class Base64Util {
        private static final char[] ALPHABET = GridInfoUpdateTR.decodeString("").toCharArray();
        /**
         * Indexed by character code, so only characters below 128 can be decoded; characters
         * absent from the alphabet map to 0.
         */
        private static int[] DECODE_TABLE = new int[128];
        static {
            // Maps each alphabet character to its 6-bit position, the reverse of ALPHABET.
            for (int i = 0; i < ALPHABET.length; i++) {
                DECODE_TABLE[ALPHABET[i]] = i;
            }
        }

        /**
         * byte[] 값을 Base64로 인코딩 한다.
         * @param data
         * @return
         */
        public static String encode(byte[] data) {
            int len = data.length;
            // Every 3 input bytes become 4 characters, rounding up; example: 4 bytes give 8
            // characters, and empty input gives an empty string.
            char[] out = new char[((len + 2) / 3) * 4];

            int i = 0;
            int index = 0;
            while (i < len) {
                byte b0 = data[i++];
                // Missing trailing bytes are treated as zero, and the characters they produce are
                // then overwritten by padding.
                byte b1 = i < len ? data[i++] : 0;
                byte b2 = i < len ? data[i++] : 0;

                out[index++] = ALPHABET[(b0 >> 2) & 0x3F];
                out[index++] = ALPHABET[((b0 << 4) | ((b1 & 0xFF) >> 4)) & 0x3F];
                out[index++] = ALPHABET[((b1 << 2) | ((b2 & 0xFF) >> 6)) & 0x3F];
                out[index++] = ALPHABET[b2 & 0x3F];
            }

            // Cases fall through on purpose: one leftover byte sets the last two characters to
            // '=', two leftover bytes set only the last.
            switch(len % 3) {
                case 1: out[out.length - 2] = '=';
                case 2: out[out.length - 1] = '=';
            }

            return new String(out);
        }

        /**
         * Base64로 인코딩 된 문자열값을 디코딩 다시 byte[] 형으로 복원한다.
         * @param data
         * @return
         */
        public static byte[] decode(String data) {

            boolean twoPadding = data.endsWith(GridInfoUpdateTR.decodeString(""));
            // Padding count is 2, 1 or 0 depending on which decoded suffix the input ends with.
            int paddingCnt = twoPadding ? 2 : data.endsWith(DataAttr.decodeString("")) ? 1 : 0;
            // Example: 8 characters with 2 padding give 8*3/4 - 2 = 4 bytes; input length is
            // expected to be a multiple of 4.
            int outLen = (data.length() * 3 / 4) - paddingCnt;
            byte[] target = new byte[outLen];


            for (int i = 0, index = 0; i < data.length(); i += 4, index += 3) {
                target[index] = (byte) (((DECODE_TABLE[data.charAt(i)] << 2) | (DECODE_TABLE[data.charAt(i + 1)] >> 4)) & 0xFF);

                // Returns as soon as the output is full, so padding characters in the last group
                // are never written as data.
                if (index + 1 >= outLen) {
                    return target;
                }
                target[index + 1] = (byte) (((DECODE_TABLE[data.charAt(i + 1)] << 4) | (DECODE_TABLE[data.charAt(i + 2)] >> 2)) & 0xFF);

                if (index + 2 >= outLen) {
                    return target;
                }
                target[index + 2] = (byte)(((DECODE_TABLE[data.charAt(i + 2)] << 6) | DECODE_TABLE[data.charAt(i + 3)]) & 0xFF);
            }

            return target;
        }
    }
}
