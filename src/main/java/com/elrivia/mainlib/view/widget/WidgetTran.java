/*
 * Builds fixed-width request packets for a widget's group list, per-group item lists, quote
 * snapshots, a news item and an active flag, and sends each one through WidgetNetSession. It then
 * parses the fixed-width replies into objects and hands them to an OnDataReceivedListener. Each
 * request stores the ID that requestData returns, and onRequestData and onSystemError compare the
 * incoming ID with those stored IDs to choose a parser or an error path, resetting the ID to -1
 * once it is handled. Groups load as a chain: processGroup starts requestItem at index 0, and each
 * processItem reply moves to the next group until the list runs out.
 */
package com.elrivia.mainlib.view.widget;

import android.content.Context;
import android.os.Handler;

import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.net.util.DataBuilder;
import com.elrivia.corelib.net.lite.WidgetNetSession;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.TRACE;

import java.util.ArrayList;

/**
 * @className : WidgetTran
 * @description : Data Request, Receive 관련된 함수를 제공하는 Transaction Class
 */
public class WidgetTran implements ITranDataLink {

    /**
     * Set only by the Handler overload of initTran and cleared by releaseTran.
     */
    private Handler m_handlerService = null;

    // 설정 Data Update 관련 Lisenter
    public interface OnDataReceivedListener {
        /**
         * onSystemError passes null lists to onGroupListReceived, onItemListReceived and
         * onDataReceived, so implementations must treat null as a failed request.
         */
        void onItemListReceived(String sGroupKey, ArrayList<WidgetItemInfo> arrIntrItem);
        void onGroupListReceived(ArrayList<WidgetGroupInfo> arrIntrGroup);
        void onNewsDataReceived(String sMarket, String sHead, String sBody);
        void onDataReceived(ArrayList<WidgetItem> arrItems);
        void onActiveGroupDataReceived(ArrayList<WidgetItemInfo> arrIntrItem);
        void onActiveDataReceived(String sActive);     //Active결과
    }

    /**
     * Receives every parsed result. Several methods cast it to WidgetConfigView or
     * WidgetProcessor, so the concrete listener must match the method being called. releaseTran
     * sets it to null, after which replies are still parsed but not delivered.
     */
    private OnDataReceivedListener m_listenerReceived = null;

    /**
     * Filled by processGroup and reused in place on each group reply. requestItem and processItem
     * read it through m_nRequestGroupIndex, so it must be populated before the item chain runs.
     */
    private ArrayList<WidgetGroupInfo> m_arrIntrGroup;
    /**
     * Index in m_arrIntrGroup of the group whose item list is in flight; processItem advances it
     * by one after each reply.
     */
    private int m_nRequestGroupIndex;

    /**
     * A value of -1 means not yet known. Values 0 to 2 and 3 to 5 select the two request markers
     * and the two quote reply layouts. The value is copied from a config object before a request
     * or a quote parse.
     */
    private int m_nDispType = -1;
    /**
     * Size of the most recent quote batch, set by both requestItemSise methods.
     */
    public int m_nRequestItemCount = 0;

    public Context m_Context;

    /**
     * This overload leaves m_Context unset, so requestGroup cannot fall back to WidgetConfigure
     * for the display type.
     */
    public void initTran(Handler objHandler, OnDataReceivedListener listener) {
        m_handlerService = objHandler;
        m_listenerReceived = listener;
    }

    /**
     * requestGroup casts m_Context to WidgetConfigure when the config view has no display type, so
     * the Context passed here must be of that type.
     */
    public void initTran(OnDataReceivedListener listener, Context context) {
        m_listenerReceived = listener;
        m_Context = context;
    }

    /* * widgetConfigView- group list */
    public void initTran(OnDataReceivedListener listener) {
        // Like the Handler overload, this leaves m_Context null, so requestGroup's fallback to
        // WidgetConfigure is skipped.
        m_listenerReceived = listener;

    }

    /**
     * Request IDs and the group list are kept, so a reply that arrives later is still matched and
     * parsed, but no callback fires.
     */
    public void releaseTran() {
        m_handlerService = null;
        m_listenerReceived = null;
    }

    // * widgetConfigView 요청---------------------------------------------------------------------
    private static int nRqID_REQUESTGROUP = -1;

    /**
     * Asks the server for the saved groups of the auto-login user. The listener must be a
     * WidgetConfigView, because its config supplies the display type.
     */
    public void requestGroup() {

        // A display type of -1 from the config view falls back to WidgetConfigure's config, but
        // only when a Context was given.
        m_nDispType = ((WidgetConfigView) m_listenerReceived).getM_infoConfig().m_nDispType;
        //widgetConfigView에서 읽은 그룹 정보가 없으면 widgetconifugre의 정보를 읽는다.
        if (m_nDispType == -1 && m_Context != null) {
            m_nDispType = ((WidgetConfigure) m_Context).getM_infoConfig().m_nDispType;
        }

        String szAccString = ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERID, "");

        // With no stored user ID, the first branch is empty: nothing is sent and the listener is
        // never called.
        if (szAccString == null || szAccString.length() == 0) {

        } else {
            // 76 bytes is the exact total of the fields written below: 1 + 2 + 16 + 4 + 3 + 10 +
            // 40.
            DataBuilder objBuilder = new DataBuilder(76);
            objBuilder.setAttrUse(false);
           // Display types 0 to 2 write "2" and types 3 to 5 write "3" into the first byte.
           // requestItem and requestItemActive use the same mapping.
           if(m_nDispType ==0|| m_nDispType == 1|| m_nDispType == 2)
            {
                objBuilder.setString("2", 1);
            }
            else if(m_nDispType == 3 || m_nDispType == 4 || m_nDispType == 5)
            {
                objBuilder.setString("3", 1);
            }

            objBuilder.setString("0", 2);
            // The user ID fills the 16-byte field that follows the 2-byte "0".
            objBuilder.setString(szAccString, 16);
            objBuilder.setString("0", 4);
            objBuilder.setString("", 3);
            objBuilder.setString("", 10);
            objBuilder.setString("", 40);
            byte[] szSendData = objBuilder.getBuffer();

            RequestTranInfo reqTran = new RequestTranInfo();
            reqTran.setTranDataLink(this);
            // The reply arrives through onRequestData carrying the ID stored below, which routes
            // it to processGroup.
            reqTran.setTrCode("HKCM113000C8");
            reqTran.setEncrypt(true);
            reqTran.setServerDest("H");
            reqTran.setDataMode(".func");
            reqTran.setTimeOutInterval(5);
            reqTran.setReqData(szSendData);

            // This ID is a static field, so it is shared by every WidgetTran instance, and a later
            // requestGroup from any instance replaces it.
            nRqID_REQUESTGROUP = WidgetNetSession.requestData(reqTran);

            objBuilder.clearData();
            objBuilder = null;
        }
    }

    /**
     * Parses the group reply. After a 76-byte echo of the request comes a 4-digit count, then one
     * 71-byte record per group: 24 bytes skipped, a 3-byte key, a 40-byte name, and 4 bytes
     * skipped. Example: a count of "0002" reads two groups from bytes 80 to 221.
     */
    public void processGroup(byte[] szRecvData, int nRecvLength) {
        // Cleared first, so a repeated reply or an error carrying the old ID no longer matches
        // this request.
        nRqID_REQUESTGROUP = -1;

        // An empty reply leaves the previous group list and the listener untouched.
        if (szRecvData == null || nRecvLength <= 0) return;

        if (m_arrIntrGroup == null) {
            m_arrIntrGroup = new ArrayList<>();
        }
        // Clearing instead of replacing keeps the same list object the listener already holds, so
        // its contents change on each new reply.
        m_arrIntrGroup.clear();

        DataBuilder objBuilder = new DataBuilder(szRecvData, nRecvLength);
        objBuilder.seek(76,1);
        String sTmp = objBuilder.getString(4);
        // The count is parsed without trimming, so it must be exactly four digits; a space or any
        // other non-digit throws NumberFormatException.
        int nCount = Integer.parseInt(sTmp);
        for (int i = 0; i < nCount; i++) {
            objBuilder.seek(24, 1);
            String sGroupKey = objBuilder.getString(3);
            String sGroupName = objBuilder.getString(40).trim();
            objBuilder.seek(4, 1);
            WidgetGroupInfo intrGroup = new WidgetGroupInfo();
            intrGroup.sGroupKey = sGroupKey;
            intrGroup.sGroupName = sGroupName;
            m_arrIntrGroup.add(intrGroup);
        }

        // send data
        if (m_listenerReceived != null) {
            // The listener receives the shared list itself, which the next group reply clears and
            // refills.
            m_listenerReceived.onGroupListReceived(m_arrIntrGroup);
        }

        //widgetConfigView에서 group에 속한 item list요청함
        if (m_arrIntrGroup.size() > 0) {
            m_nRequestGroupIndex = 0;
            requestItem(m_nRequestGroupIndex);
        }

        objBuilder.clearData();
        objBuilder = null;
    }
    // * item요청-----------------------------------------------------------------------
    private static int nRqID_REQUESTITEMLIST = -1;

    /**
     * Requests the item list of one group. An index at or past the list size returns silently,
     * which ends the chain. Example: with three groups, indices 0, 1 and 2 are sent, and the call
     * with 3 stops.
     */
    public void requestItem(int nGroupIndex) {
        if (m_arrIntrGroup == null){
            return;
        }
        if (nGroupIndex >= m_arrIntrGroup.size()){
            return;
        }
        String szAccString = ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERID, "");

        // As in requestGroup, an empty user ID sends nothing, and the chain stops at this index.
        if (szAccString == null || szAccString.length() == 0) {

        } else {
            WidgetGroupInfo intrGroup = m_arrIntrGroup.get(nGroupIndex);

            // 361 bytes equals 1 + 16 + 10 + 3 + 40 + 40 + 1 + 2 + 4 + 244, the fields written
            // below.
            DataBuilder objBuilder = new DataBuilder(361);
            objBuilder.setAttrUse(false);

            if(m_nDispType ==0|| m_nDispType == 1|| m_nDispType == 2)
            {
                objBuilder.setString("2", 1);
            }
            else if(m_nDispType == 3 || m_nDispType == 4 || m_nDispType == 5)
            {
                objBuilder.setString("3", 1);
            }
            objBuilder.setString(szAccString, 16);
            objBuilder.setString("", 10);
            // The 3-byte group key is the one processGroup read from its 3-byte key field.
            objBuilder.setString(intrGroup.sGroupKey, 3);
            objBuilder.setString("", 40);
            objBuilder.setString("", 40);
            objBuilder.setString("", 1);
            objBuilder.setString("4", 2);
            objBuilder.setString("0", 4);
            objBuilder.setString("", 244);

            byte[] szSendData = objBuilder.getBuffer();

            RequestTranInfo reqTran = new RequestTranInfo();
            reqTran.setTranDataLink(this);
            reqTran.setTrCode("HKCM113000C7");
            reqTran.setEncrypt(true);
            reqTran.setServerDest("H");
            reqTran.setDataMode(".func");
            reqTran.setTimeOutInterval(5);
            reqTran.setReqData(szSendData);

            // Static like the group ID, so it is shared by all instances and only one item-list
            // request is tracked at a time.
            nRqID_REQUESTITEMLIST = WidgetNetSession.requestData(reqTran);

            objBuilder.clearData();
            objBuilder = null;
        }
    }

    /**
     * Parses one group's item list. It skips 411 bytes, reads a 4-digit count, then reads 244-byte
     * records: 2-byte type, 10 skipped, 32-byte code, 136 skipped, 40-byte name, 24 skipped.
     */
    public void processItem(byte[] szRecvData, int nRecvLength) {
        nRqID_REQUESTITEMLIST = -1;
        if (szRecvData == null || nRecvLength <= 0) return;

        ArrayList<WidgetItemInfo> arrIntrItem = new ArrayList<>();

        DataBuilder objBuilder = new DataBuilder(szRecvData, nRecvLength);
        objBuilder.seek(411, 1);
        String sTmpData = objBuilder.getString(4);
        // Like the group count, this is parsed untrimmed and must be four digits.
        int nCount = Integer.parseInt(sTmpData);

        for (int i = 0; i < nCount; i++) {
            String sItemType = objBuilder.getString(2).trim(); //그룹 코드
            objBuilder.seek(10, 1);    // 그룹명
            String sItemCode = objBuilder.getString(32).trim();   // 종목코드
            objBuilder.seek(136, 1);
            String sItemName = objBuilder.getString(40).trim();  // 종목명
            objBuilder.seek(24, 1);
            WidgetItemInfo intrItem = new WidgetItemInfo();
            intrItem.sItemType = sItemType;
            intrItem.sItemCode = sItemCode;
            intrItem.sItemName = sItemCode;
            intrItem.sItemMarket = "";

            arrIntrItem.add(intrItem);
        }

        // The group key comes from m_nRequestGroupIndex, not from the reply. This holds because
        // the chain keeps only one item-list request pending at a time.
        String sGroupKey = m_arrIntrGroup.get(m_nRequestGroupIndex).sGroupKey;

        if (m_listenerReceived != null) {
            m_listenerReceived.onItemListReceived(sGroupKey, arrIntrItem);
        }

        // Moves to the next group after delivery. onSystemError does not call requestItem, so a
        // failed group ends the chain there.
        int nNextIndex = m_nRequestGroupIndex + 1;
        m_nRequestGroupIndex = nNextIndex;
        requestItem(m_nRequestGroupIndex);

        objBuilder.clearData();
        objBuilder = null;
    }
    // active요청------------------------------------------------------------------------------------------------------------
    private int nRqID_REQUESTITEMLISTACTIVE = -1;

    /**
     * Builds the same packet as requestItem, but for a key the caller supplies and outside the
     * chain. The listener must be a WidgetProcessor, because its config supplies the display type.
     */
    public void requestItemActive(String sGroupKey) {
        m_nDispType = ((WidgetProcessor) m_listenerReceived).m_infoConfig.m_nDispType;
        String szAccString = ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERID, "");
        if (szAccString == null || szAccString.length() == 0) {

        } else {
        // Same 361-byte layout as requestItem, with the caller's key in the 3-byte field.
        DataBuilder objBuilder = new DataBuilder(361);
        objBuilder.setAttrUse(false);

            if(m_nDispType ==0|| m_nDispType == 1|| m_nDispType == 2)
            {
                objBuilder.setString("2", 1);
            }
            else if(m_nDispType == 3 || m_nDispType == 4 || m_nDispType == 5)
            {
                objBuilder.setString("3", 1);
            }
            objBuilder.setString(szAccString, 16);
            objBuilder.setString("", 10);
            objBuilder.setString(sGroupKey, 3);
            objBuilder.setString("", 40);
            objBuilder.setString("", 40);
            objBuilder.setString("", 1);
            objBuilder.setString("4", 2);
            objBuilder.setString("0", 4);
            objBuilder.setString("", 244);

            byte[] szSendData = objBuilder.getBuffer();

            RequestTranInfo reqTran = new RequestTranInfo();
            reqTran.setTranDataLink(this);
            reqTran.setTrCode("HKCM113000C7");
            reqTran.setEncrypt(true);
            reqTran.setServerDest("H");
            reqTran.setDataMode(".func");
            reqTran.setTimeOutInterval(5);
            reqTran.setReqData(szSendData);

            // This is an instance field, unlike the static ID of the chained item-list request, so
            // each WidgetTran tracks its own request.
            nRqID_REQUESTITEMLISTACTIVE = WidgetNetSession.requestData(reqTran);

            objBuilder.clearData();
            objBuilder = null;
        }
    }

    /**
     * Uses the same 411-byte skip and 244-byte records as processItem, but sends the result to
     * onActiveGroupDataReceived and requests nothing further.
     */
    public void processItemActive(byte[] szRecvData, int nRecvLength) {
        nRqID_REQUESTITEMLISTACTIVE = -1;

        if (szRecvData == null || nRecvLength <= 0) return;

        ArrayList<WidgetItemInfo> arrIntrItem = new ArrayList<>();

        DataBuilder objBuilder = new DataBuilder(szRecvData, nRecvLength);
        objBuilder.seek(411, 1);

        String sTmpData = objBuilder.getString(4);
        int nCount = Integer.parseInt(sTmpData);

        for (int i = 0; i < nCount; i++) {
            String sItemType = objBuilder.getString(2).trim(); //그룹 코드
            objBuilder.seek(10, 1);  // 그룹명
            String sItemCode = objBuilder.getString(32).trim(); // 종목코드
            objBuilder.seek(136, 1);
            String sItemName = objBuilder.getString(40).trim();  // 종목명
            objBuilder.seek(24, 1);
            WidgetItemInfo intrItem = new WidgetItemInfo();
            intrItem.sItemType = sItemType;
            intrItem.sItemCode = sItemCode;
            intrItem.sItemName = sItemCode;
            intrItem.sItemMarket = "";
            TRACE.d("cjwItemReq", sItemCode);
            arrIntrItem.add(intrItem);
        }

        if (m_listenerReceived != null) {
            m_listenerReceived.onActiveGroupDataReceived(arrIntrItem);
        }
        objBuilder.clearData();
        objBuilder = null;
    }

    // *fid program 종목별로 따로 통신
    public static ArrayList<Integer> nRqID_REQUESTITEM = null;

    /**
     * Requests quotes for a batch of items in one packet: "P", one blank byte, a 4-digit
     * zero-padded count, then a 32-byte code and a 1-byte gap for each item. Example: three items
     * give the count "0003" and 6 + 3 × 33 = 105 bytes of fields.
     */
    public void requestItemSiseF(ArrayList<WidgetItem> arrItem) {

        if (arrItem == null || arrItem.size() == 0) return;
        m_nRequestItemCount = arrItem.size();
        DataBuilder objBuilder = new DataBuilder(arrItem.size() * 35 + 4);
        objBuilder.setAttrUse(false);
        objBuilder.setString("P", 1);  //code type
        objBuilder.setString("", 1);
        objBuilder.setString(String.format("%04d", arrItem.size()), 4);
        for (int i = 0; i < arrItem.size(); i++) {
            objBuilder.setString(arrItem.get(i).m_strItemCode, 32);
            objBuilder.setString("", 1);
        }

        byte[] szSendData = objBuilder.getBuffer();

        RequestTranInfo reqTran = new RequestTranInfo();
        reqTran.setTranDataLink(this);
        reqTran.setTrCode("HDFC220000M0");
        reqTran.setEncrypt(false);
        reqTran.setServerDest("H");
        reqTran.setDataMode(".func");
        reqTran.setTimeOutInterval(5);
        reqTran.setReqData(szSendData);

        // The list is created on first use. Each batch's ID is appended so several batches can be
        // pending at once, and onRequestData removes an ID when its reply arrives.
        if (nRqID_REQUESTITEM == null) {
            nRqID_REQUESTITEM = new ArrayList<>();
        }
        nRqID_REQUESTITEM.add(WidgetNetSession.requestData(reqTran));

        objBuilder.clearData();
        objBuilder = null;
    }

    /**
     * Same item layout as requestItemSiseF, but with no type and blank prefix, so the 4-digit
     * count comes first. This matches processItemSise's branch for types 3 to 5, which reads the
     * count without skipping.
     */
    public void requestItemSiseX(ArrayList<WidgetItem> arrItem) {

        if (arrItem == null || arrItem.size() == 0) return;
        m_nRequestItemCount = arrItem.size();
        DataBuilder objBuilder = new DataBuilder(arrItem.size() * 38 + 4);
        objBuilder.setAttrUse(false);
        objBuilder.setString(String.format("%04d", arrItem.size()), 4);
        for (int i = 0; i < arrItem.size(); i++) {
            objBuilder.setString(arrItem.get(i).m_strItemCode, 32);
            objBuilder.setString("", 1);
        }

        byte[] szSendData = objBuilder.getBuffer();

        RequestTranInfo reqTran = new RequestTranInfo();
        reqTran.setTranDataLink(this);
        reqTran.setTrCode("HDFX560000M0");
        reqTran.setEncrypt(false);
        reqTran.setServerDest("H");
        reqTran.setDataMode(".func");
        reqTran.setTimeOutInterval(5);
        reqTran.setReqData(szSendData);

        if (nRqID_REQUESTITEM == null) {
            nRqID_REQUESTITEM = new ArrayList<>();
        }
        nRqID_REQUESTITEM.add(WidgetNetSession.requestData(reqTran));

        objBuilder.clearData();
        objBuilder = null;
    }

    /**
     * Matched in onRequestData and onSystemError to route the active-flag reply or error.
     */
    private int nRqID_REQUESTACTIVE = -1;                    //id용

    /**
     * Sends a 13-byte packet: "S", 1 byte skipped, an 8-byte user ID, 1 skipped, 1 blank, 1
     * skipped. Unlike the group and item requests, it is sent even when the user ID is empty.
     */
    public void requestActive() {

      DataBuilder objBuilder = new DataBuilder(13);
      objBuilder.setAttrUse(false);

       String szAccString = ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERID, "");
       objBuilder.setString("S", 1);
       objBuilder.seek(1, 1);
       objBuilder.setString(szAccString, 8);
       objBuilder.seek(1, 1);
       objBuilder.setString("", 1);
       objBuilder.seek(1, 1);
       byte[] szSendData = objBuilder.getBuffer();

       RequestTranInfo reqTran = new RequestTranInfo();
       reqTran.setTranDataLink(this);
       reqTran.setTrCode("HKCM113000C6");    //id용
       reqTran.setEncrypt(false);
       reqTran.setServerDest("H");
       reqTran.setDataMode(".func");
       reqTran.setTimeOutInterval(5);
       reqTran.setReqData(szSendData);

       nRqID_REQUESTACTIVE = WidgetNetSession.requestData(reqTran);            //id용

        objBuilder.clearData();
        objBuilder = null;

    }
    /**
     * Parses a quote reply. The layout is chosen by display type, which is refreshed from the
     * WidgetProcessor listener's config when a listener is set.
     */
    public void processItemSise(int nRqID, byte [] szData, int nDataLength) {
        if (szData == null || nDataLength <= 0) return;
        if (m_listenerReceived != null) {
            m_nDispType = ((WidgetProcessor)m_listenerReceived).m_infoConfig.m_nDispType;
        }
        ArrayList<WidgetItem> arrItem = new ArrayList<>();

        String sTmpData;

        DataBuilder objBuilder = new DataBuilder(szData, nDataLength);

        // Types 0 to 2: skip the 2-byte prefix, read the count and the 33-byte code entries, then
        // a second count of 231-byte quote records. Quotes attach to codes by position, so the
        // second count must not exceed the first or get(i) throws IndexOutOfBoundsException.
        if(m_nDispType ==0|| m_nDispType == 1|| m_nDispType == 2)
        {
            objBuilder.seek(2,1);
            sTmpData = objBuilder.getString(4);
            // The counts here are trimmed before parsing, so space-padded digits are accepted.
            int nCount = Integer.parseInt(sTmpData.trim());

            for (int i = 0; i < nCount; i++) {
                WidgetItem itemInfo = new WidgetItem();
                itemInfo.m_strMarketGubun = "FF";
                itemInfo.m_strItemCode = objBuilder.getString(32).trim();
                objBuilder.seek(1, 1);
                arrItem.add(itemInfo);
            }

            sTmpData = objBuilder.getString(4);
            int nSiseCount = Integer.parseInt(sTmpData.trim());

            for (int i = 0; i < nSiseCount; i++) {
                WidgetItem itemInfo = arrItem.get(i);

                sTmpData = objBuilder.getString(32).trim();    //코드
                objBuilder.seek(1, 1);                               //AUXDATA

                itemInfo.m_strItemName = objBuilder.getString(60).trim();
                itemInfo.m_strItemName = sTmpData;
                objBuilder.seek(1, 1);                               //AUXDATA

                // Values read into sTmpData and then overwritten only move the cursor. The read
                // order and widths must stay as they are, or every later field shifts.
                sTmpData = objBuilder.getString(15).trim(); //시가
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(15).trim(); //고가
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(15).trim(); //저가
                objBuilder.seek(1, 1);

                // The price is taken from the fourth 15-byte value, marked in its comment as the
                // closing price.
                sTmpData = objBuilder.getString(15).trim(); //종가
                itemInfo.m_strPrice = sTmpData;
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(10).trim(); //거래량
                itemInfo.m_strVolumn = sTmpData;
                objBuilder.seek(1, 1);

                // The sign byte is passed to setSign untrimmed.
                String Sign = objBuilder.getString(1); // 등락 부호
                objBuilder.seek(1, 1);

                itemInfo.setSign(Sign);
                itemInfo.m_strUpDown = objBuilder.getString(15).trim();

                objBuilder.seek(1, 1);
                itemInfo.m_strUpDownRatio = objBuilder.getString(10).trim();

                objBuilder.seek(1, 1);
                sTmpData = objBuilder.getString(15).trim();
                objBuilder.seek(1, 1);

                itemInfo.m_strDecPoint = objBuilder.getString(5).trim();
                objBuilder.seek(1, 1);
                itemInfo.m_strScale = objBuilder.getString(10).trim();

                objBuilder.seek(1, 1);
            }
        }
        else if(m_nDispType == 3 || m_nDispType == 4 || m_nDispType == 5)
        {
            //FX용
            sTmpData = objBuilder.getString(4);
            // Types 3 to 5: the count comes first, and each 33-byte code entry also becomes the
            // item name.
            int nCount = Integer.parseInt(sTmpData.trim());
            for (int i = 0; i < nCount; i++) {
                WidgetItem itemInfo = new WidgetItem();
                itemInfo.m_strMarketGubun = "FF";
                itemInfo.m_strItemCode = objBuilder.getString(32).trim();
                itemInfo.m_strItemName = itemInfo.m_strItemCode;
                objBuilder.seek(1, 1);
                arrItem.add(itemInfo);
            }

            sTmpData = objBuilder.getString(4);
            int nSiseCount = Integer.parseInt(sTmpData.trim());

            // Each quote record here is 144 bytes, and records are again matched to codes by
            // position, so the second count must not exceed the first.
            for (int i = 0; i < nSiseCount; i++) {
                WidgetItem itemInfo = arrItem.get(i);
                sTmpData = objBuilder.getString(8).trim();
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(6).trim();
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(15).trim();
                // The first two 15-byte values after the 8- and 6-byte fields are stored as ask
                // and bid prices.
                itemInfo.m_strAskPrice = sTmpData;
                objBuilder.seek(1, 1);
                sTmpData = objBuilder.getString(15).trim();
                itemInfo.m_strBidPrice = sTmpData;
                objBuilder.seek(1, 1);
                sTmpData = objBuilder.getString(15).trim();
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(15).trim();
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(15).trim();

                // The fifth 15-byte value in the record is stored as m_strSP.
                itemInfo.m_strSP = sTmpData;
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(10).trim();
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(10).trim();
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(15).trim();
                objBuilder.seek(1, 1);

                sTmpData = objBuilder.getString(1).trim();         // 등락 부호
                objBuilder.seek(1, 1);
                itemInfo.m_strUpDown = sTmpData;
                itemInfo.setSign(sTmpData);
                objBuilder.getString(1).trim();
                objBuilder.seek(1, 1);

                itemInfo.m_strDecPoint = objBuilder.getString(5).trim();
                objBuilder.seek(1, 1);
            }
        }

        // The list is delivered even when empty, which happens when the display type is outside 0
        // to 5 because neither branch runs.
        if(m_listenerReceived != null)
        {
            m_listenerReceived.onDataReceived(arrItem);
        }

        objBuilder.clearData();
        objBuilder = null;
    }

    public int nRqID_REQUESTNEWS = -1;

    /**
     * Returns early only when the code is empty. The builder is sized 0 and no field is written
     * before the buffer is sent.
     */
    public void requestNews(String sMarket, String sCode) {
        if (sCode == null || sCode.length() == 0) return;

        DataBuilder objBuilder = new DataBuilder(0);
        objBuilder.setAttrUse(false);

        byte[] szSendData = objBuilder.getBuffer();

        RequestTranInfo reqTran = new RequestTranInfo();
        reqTran.setTranDataLink(this);
        reqTran.setTrCode("HPST074913C0");
        reqTran.setEncrypt(false);
        reqTran.setServerDest("H");
        reqTran.setDataMode(".func");
        reqTran.setTimeOutInterval(5);
        reqTran.setReqData(szSendData);

        nRqID_REQUESTNEWS = WidgetNetSession.requestData(reqTran);

        objBuilder.clearData();
        objBuilder = null;
    }

    /**
     * Skips 4 bytes, then reads two 265-byte fields as headline and body. The market argument is
     * passed as an empty string.
     */
    public void processNews(byte[] szData, int nDataLength) {
        nRqID_REQUESTNEWS = -1;

        if (szData == null || nDataLength <= 0) return;

        DataBuilder objBuilder = new DataBuilder(szData, nDataLength);
        objBuilder.seek(4, 1);
        String sTmpData = objBuilder.getString(265).trim();
        String sTmpData2 = objBuilder.getString(265).trim();
        if (m_listenerReceived != null) {
            m_listenerReceived.onNewsDataReceived("", sTmpData, sTmpData2);
        }

        objBuilder.clearData();
        objBuilder = null;
    }

    /**
     * The flag is the single byte right after the 13-byte echo of the request.
     */
    public void processActive(byte[] szData, int nDataLength) {
        nRqID_REQUESTACTIVE = -1;

        if (szData == null || nDataLength <= 0) return;

        DataBuilder objBuilder = new DataBuilder(szData, nDataLength);
        objBuilder.seek(13, 1);
        String sTmpData = objBuilder.getString(1).trim();
        TRACE.d("cjwActive", sTmpData);
        // 메인에 전달
        if (m_listenerReceived != null) {
            m_listenerReceived.onActiveDataReceived(sTmpData);
        }
        objBuilder.clearData();
        objBuilder = null;
    }

    @Override
    public void onRequestData(RequestTranData RecvData) {
        // Single-request IDs are checked first, in a fixed order; anything else is looked up among
        // the pending quote batches.
        int nRqID = RecvData.getRqID();
        if (nRqID == nRqID_REQUESTGROUP) {
            processGroup(RecvData.getData(), RecvData.getDataLength());
        } else if (nRqID == nRqID_REQUESTITEMLIST) {

            processItem(RecvData.getData(), RecvData.getDataLength());
        } else if (nRqID == nRqID_REQUESTNEWS) {
            processNews(RecvData.getData(), RecvData.getDataLength());
        } else if (nRqID == nRqID_REQUESTACTIVE) { //액티브
            processActive(RecvData.getData(), RecvData.getDataLength());
        } else if(nRqID == nRqID_REQUESTITEMLISTACTIVE){
            processItemActive(RecvData.getData(), RecvData.getDataLength());
        } else {
            // Only the first matching pending ID is removed, so each quote reply is handled once.
            // An ID that matches nothing is dropped without a callback.
            if (nRqID_REQUESTITEM == null) return; //종목 요청
            for (int i = 0; i < nRqID_REQUESTITEM.size(); i++) {
                if (nRqID_REQUESTITEM.get(i) != null && nRqID == nRqID_REQUESTITEM.get(i)) {
                    nRqID_REQUESTITEM.remove(i);
                    processItemSise(nRqID, RecvData.getData(), RecvData.getDataLength());
                    return;
                }
            }
        }
    }

    @Override
    public void onMessageData(MessageDataInfo messageData) {

    }
    @Override
    public void onSystemError(MessageDataInfo messageData) {
        // Each error clears the matching stored ID and reports an empty string or a null list. The
        // active item-list request only has its ID cleared, with no callback.
        int nRqID = messageData.getRqID();
        if (messageData.getRqID() == nRqID_REQUESTNEWS) {
            nRqID_REQUESTNEWS = -1;
            if (m_listenerReceived != null) {
                m_listenerReceived.onNewsDataReceived("", "", "");
            }
        } else if (nRqID == nRqID_REQUESTGROUP) {
            nRqID_REQUESTGROUP = -1;
            if (m_listenerReceived != null) {
                m_listenerReceived.onGroupListReceived(null);
            }
        } else if (nRqID == nRqID_REQUESTITEMLIST) {
            nRqID_REQUESTITEMLIST = -1;
            if (m_listenerReceived != null) {
                m_listenerReceived.onItemListReceived("", null);
            }
        } else if (nRqID == nRqID_REQUESTACTIVE) {
            nRqID_REQUESTACTIVE = -1;
            if (m_listenerReceived != null) {
                m_listenerReceived.onActiveDataReceived("");
            }
        } else if (nRqID == nRqID_REQUESTITEMLISTACTIVE) {
            nRqID_REQUESTITEMLISTACTIVE = -1;
        } else {
            // Any ID not matched above reaches this branch, so onDataReceived(null) fires even
            // when the ID is not among the pending quote batches.
            if (nRqID_REQUESTITEM != null) {
                for (int i = 0; i < nRqID_REQUESTITEM.size(); i++) {
                    if (nRqID == nRqID_REQUESTITEM.get(i)) {
                        nRqID_REQUESTITEM.remove(i);
                        break;
                    }
                }
            }
            if (m_listenerReceived != null) {
                m_listenerReceived.onDataReceived(null);
            }
        }
    }

    @Override
    public void onSystemWarning(MessageDataInfo messageData) {

    }

    /**
     * Timeouts, warnings and release notices leave stored IDs and the item chain as they are.
     */
    @Override
    public void onRequestTimeout(int nRqID) {

    }

    @Override
    public void onReleaseData(int nRqID) {

    }
}
