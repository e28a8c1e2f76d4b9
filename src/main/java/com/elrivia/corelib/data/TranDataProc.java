/*
 * Acts as a transaction data processor: it builds request payloads from the input blocks, parses
 * server replies into the output blocks, and tells waiting listeners when a reply has been
 * applied. Payloads come in two forms. One is a field-list buffer produced by DataParserFID. The
 * other is a formatted name/value string from getHttpInputData. After a reply is parsed, the
 * continuation flag and key are stored on this object, and the request builders send them back
 * when m_isNextRequest is set. That makes parse-then-build the order a paged query depends on.
 * Sending and clearing requests go through NetSessionStandAlone's static methods, and most other
 * overrides just hand off to MVTranDataProc.
 */
package com.elrivia.corelib.data;

import com.lanvatix.engine.data.FieldInfo;
import com.lanvatix.engine.data.MVBlockDataProc;
import com.lanvatix.engine.data.MVTranDataProc;
import com.lanvatix.engine.data.parser.DataParserFID;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.ReqExchangeItem;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.AutoCodeRepository;
import com.elrivia.corelib.shared.ItemMaster.Global_FutureClass;

import java.io.UnsupportedEncodingException;

import net.meltelix.lib.__String;

public class TranDataProc extends MVTranDataProc {

    /**
     * Walks m_blockDPList in order and returns true at the first block whose type has bit 0x01
     * clear and whose record memory size is positive. It returns false for an empty list. For
     * example, with blocks of type 0x01, type 0x02 with size 0, and type 0x02 with size 40, the
     * first is skipped for the bit, the second for its size, and the third returns true.
     */
    public boolean isHaveOutBlockData() {
        int outBlockCount = this.m_blockDPList.size();
        for (int i=0; i<outBlockCount; i++) {
            MVBlockDataProc blockDataProc = this.m_blockDPList.get(i);
            if ((blockDataProc.getBlockInfo().m_nBlockType & 0x01) != 0x00) {
                continue;
            }
            if (blockDataProc.getBlockInfo().getRecordMemSize() <= 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 요청 정보를 초기화한다.
     * <p>다음 데이터 요청을 위하여 요청정보를 초기화한다.</p>
     */
    @Override
    public void clearRequest() {
        super.clearRequest();
    }

    /*
     * 서버 응답 결과를 처리한다.
     * <p>응답결과가 문자열 필드리스트로 구성된 경우를 처리한다.</p>
     */
    @Override
    public void processStringFID(RequestTranData requestData, byte[] recvData) {
        // Decodes the string field-list reply straight into this processor's blocks.
        DataParserFID oParserFID = new DataParserFID(this, recvData, recvData.length);
        oParserFID.convSFID2Data();

        // Signs are converted on every output block only after the whole reply is parsed, so the
        // listeners below see converted values.
        if (m_bSignConvert == true) {
            for (MVBlockDataProc blockDataProc : this.m_OutblockDPList) {
                blockDataProc.convertSign();
            }
        }

        // The reply's continuation flag and key are kept for the next getStringFIDInputData or
        // getStructFIDInputData call, and checkNextFlag runs only after both are stored.
        m_ucContFlag = oParserFID.getContFlag();
        m_strContKey = oParserFID.getContKey();
        this.checkNextFlag();

        m_isReject = false;

        //UI오브젝트들에게 실시간 요청 처리를 기다리는 Listener를 호출
        if (m_oFormMngr != null) {
            m_oFormMngr.onReceiveTranData(m_szTranID);
        }

        if (m_oDataMngr.mOnReceiveTranDataListener != null) {
            m_oDataMngr.mOnReceiveTranDataListener.onReceiveTranData(m_szTranID, m_nRQID);
        }

        //현재 처리하는 서비스가 거부되었는지 확인한다.
        if (m_isReject == true) {
            m_isReject = false;
        }
    }

    /*
     * 문자열 필드리스트 서버 데이터를 구성한다.
     * <p>화면에서 설정된 블록에 대해 문자열 필드리스트를 구성한다.</p>
     */
    @Override
    public byte[] getStringFIDInputData() {
        DataParserFID oParserFID = new DataParserFID(this);

        // A fresh query sends flag 0 and an empty key. A next-page query resends the flag and key
        // stored by the last processed reply.
        if (m_isNextRequest == false) { // 다음 조회 아닐때
            oParserFID.setContFlag((byte) 0x00);
            oParserFID.setContKey("");
        } else {
            oParserFID.setContFlag(m_ucContFlag);
            oParserFID.setContKey(m_strContKey);
        }
        oParserFID.convData2SFID();

        // The buffer is taken from the parser before clearData is called on it.
        byte[] sendData = oParserFID.getBuffer();

        oParserFID.clearData();
        oParserFID = null;

        return sendData;
    }

    /**
     * Builds a text payload from row 0 of every input block, in block order and then field index
     * order, skipping null field infos. Each field name and value pair is put through a decoded
     * format string. A decoded joiner goes between entries but not before the first. The result is
     * encoded with a decoded charset name; if that charset is unsupported, the stack trace is
     * printed and null is returned.
     */
    public byte[] getHttpInputData() {
        String sendString = "";
        for (int k=0; k<this.m_InblockDPList.size(); k++) {
            MVBlockDataProc blockDataProc = this.m_InblockDPList.get(k);
            for (int i=0; i<blockDataProc.getBlockInfo().getFieldCount(); i++) {
                FieldInfo fieldInfo = blockDataProc.getBlockInfo().getFieldInfo(i);
                if (fieldInfo != null) {
                    String strTmp;
                    strTmp = String.format(AutoCodeRepository.decodeString(""), fieldInfo.szFieldName, blockDataProc.getFieldData(i, 0));
                    if (sendString.length() > 0) {
                        sendString = sendString + Global_FutureClass.decode("");
                    }
                    sendString = sendString + strTmp;
                }
            }
        }

        byte buf[] = null;
        try {
            buf = sendString.getBytes(AutoCodeRepository.decodeString(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return buf;
    }

    /*
     * 구조체 필드리스트 서버 데이터를 구성한다.
     * <p>화면에서 설정된 블록에 대해 구조체 필드리스트를 구성한다.</p>
     */
    @Override
    public byte[] getStructFIDInputData() {
        DataParserFID oParserFID = new DataParserFID(this);
        // Uses the same fresh-versus-next continuation rule as getStringFIDInputData.
        if (m_isNextRequest == false) { // 다음 조회 아닐때
            oParserFID.setContFlag((byte) 0x00);
            oParserFID.setContKey("");
        } else {
            oParserFID.setContFlag(m_ucContFlag);
            oParserFID.setContKey(m_strContKey);
        }
        oParserFID.convData2SFID();

        byte[] sendData = oParserFID.getBuffer();

        oParserFID.clearData();
        oParserFID = null;

        return sendData;
    }

    /*
     * 서버 응답 결과를 처리한다.
     * <p>응답결과가 구조체 필드리스트로 구성된 경우를 처리한다.</p>
     */
    @Override
    public void processStructFID(RequestTranData requestData, byte[] recvData) {
        DataParserFID oParserFID = new DataParserFID(this, recvData, recvData.length);
        // Follows the same sequence as processStringFID, except the reply is decoded with
        // convTFID2Data.
        oParserFID.convTFID2Data();

        if (m_bSignConvert) {
            for (MVBlockDataProc blockDataProc : this.m_OutblockDPList) {
                blockDataProc.convertSign();
            }
        }

        m_ucContFlag = oParserFID.getContFlag();
        m_strContKey = oParserFID.getContKey();
        this.checkNextFlag();

        m_isReject = false;

        //UI오브젝트들에게 요청 처리를 기다리는 Listener를 호출
        if (m_oFormMngr != null) {
            m_oFormMngr.onReceiveTranData(m_szTranID);
        }

        if (m_oDataMngr.mOnReceiveTranDataListener != null) {
            m_oDataMngr.mOnReceiveTranDataListener.onReceiveTranData(m_szTranID, m_nRQID);
        }

        //현재 처리하는 서비스가 거부되었는지 확인한다.
        if (m_isReject == true) {
            m_isReject = false;
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public MVBlockDataProc createBlockObject() {
        // Makes the base class build its blocks as BlockDataProc instances, the type taken by
        // updateInputData and sendDataToForm here.
        return new BlockDataProc();
    }

    @Override
    public void setXmlInfo(TBXML oTBXML, TBXML.TBXMLElement oElement) {
        super.setXmlInfo(oTBXML, oElement);
    }

    @Override
    public void netClearTranRequest() {
        // Clearing and sending both go through the static NetSessionStandAlone session, not an
        // instance owned by this processor.
        NetSessionStandAlone.clearTranRequest(this);
    }

    @Override
    public int netRequestData(RequestTranInfo requestTran) {
        return NetSessionStandAlone.requestData(requestTran);
    }

    @Override
    public void onRequestData(RequestTranData requestData) {
        // After the base handling, three exchange items are looked up by decoded keys. A missing
        // message-code item counts as empty. The code and text are stored, trimmed, only when both
        // are non-empty; otherwise the previous m_sMsgCode and m_sMsgText stay as they were. For
        // example, a code of " 0001 " with text "OK " stores "0001" and "OK".
        super.onRequestData(requestData);
        ReqExchangeItem retCodeItem = requestData.getReqExchangeItem(Global_FutureClass.decode(""));
        ReqExchangeItem retMsgItem = requestData.getReqExchangeItem(AutoCodeRepository.decodeString(""));
        ReqExchangeItem msgCodeItem = requestData.getReqExchangeItem(Global_FutureClass.decode(""));

        if (retCodeItem != null) {
            retCodeItem.getInt();
        }

        String retMsg = "";
        String msgCode;
        if (msgCodeItem == null) {
            msgCode = "";
        } else {
            msgCode = msgCodeItem.getString();
        }
        if (retMsgItem != null) {
            retMsg = retMsgItem.getString();
        }

        if (msgCode != null && msgCode.length() > 0 && retMsg != null && retMsg.length() > 0) {
            m_sMsgCode = msgCode.trim();
            m_sMsgText = retMsg.trim();
        }
    }

    /**
     * A null or empty code is ignored, so the function code already on m_oInfoReq is kept.
     */
    public void setFuncCode(String sFuncCode) {
        if (sFuncCode == null || sFuncCode.length() <= 0) {
            return;
        }

        m_oInfoReq.setFuncCode(__String.tobytes(sFuncCode));
    }

    public boolean updateInputData(BlockDataProc blockDataProc, UpdateDataInfo oInfoUpdate) {
        return super.updateInputData(blockDataProc, oInfoUpdate);
    }

    @Override
    public void checkNextFlag() {
        super.checkNextFlag();
    }

    /**
     * Exposes the request ID that is also passed to the data manager's listener.
     */
    public int getReqID() {
        return m_nRQID;
    }

    @Override
    public void onSystemError(MessageDataInfo messageInfo) {
        super.onSystemError(messageInfo);
    }

    @Override
    public void onMessageData(MessageDataInfo messageInfo) {
        super.onMessageData(messageInfo);
    }

    @Override
    public boolean updateInputData() {
        return super.updateInputData();
    }

    @Override
    public void onSystemWarning(MessageDataInfo messageInfo) {
        super.onSystemWarning(messageInfo);
    }

    @Override
    public int requestData() {
        return super.requestData();
    }

    @Override
    public void cancelRealData() {
        super.cancelRealData();
    }

    public TranDataProc(DataManager oInfoMngr) {
        super(oInfoMngr);
    }

    public void setMediaComm(String mediaComm) {
        // A null or empty value leaves the request's comm media unchanged.
        if (mediaComm == null || mediaComm.length() <= 0) {
            return;
        }

        m_oInfoReq.setCommMedia(__String.tobytes(mediaComm));
    }

    public void setMedia(String media) {
        // A null or empty value leaves the request's media unchanged.
        if (media == null || media.length() <= 0) {
            return;
        }

        m_oInfoReq.setMedia(__String.tobytes(media));
    }


    @Override
    public void onReleaseData(int nRequestID) {
        super.onReleaseData(nRequestID);
    }

    @Override
    public int requestNextData() {
        return super.requestNextData();
    }

    @Override
    public void onRequestTimeout(int requestID) {
        super.onRequestTimeout(requestID);
    }

    @Override
    public void requestRealData() {
        super.requestRealData();
    }

    public void sendDataToForm(BlockDataProc blockDataProc, byte bLocalMsg) {
        super.sendDataToForm(blockDataProc, bLocalMsg);
    }

    @Override
    public void addPacketHeaderApext(byte CodeType) {
        super.addPacketHeaderApext(CodeType);
    }
}
