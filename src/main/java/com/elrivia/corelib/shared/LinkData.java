/*
 * Holds link values shared between screens in a static key/value map, together with the
 * server-time offset, real-time fill rows and recent-item history per category. setData ties into
 * ItemMaster: storing a code under the link key that ItemMaster gives for that code also moves it
 * to the front of its history list. setItemSharedData later publishes each category's current code
 * under that key. History is kept newest first, capped at MAX_HISTORY_COUNT per category, and
 * saved and loaded per user ID, so the session has to be set before saveItemHistory or
 * loadItemHistory runs. loadItemHistory re-runs setItemSharedData when the master has already
 * loaded.
 */
package com.elrivia.corelib.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.Time;

import com.elrivia.corelib.shared.ItemMaster.IStructItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 화면 사이의 연동 데이터 (키/값), 서버 시각, 최근 조회 종목 이력.
 * 이력은 SharedPreferences(ITEM_HISTORY_CONFIG) 의 "사용자ID_ITEM_HISTORY_KEY" 에 한 줄에 한 종목씩
 * "이력구분;코드;시장명;조회시각;부가정보;시장구분" 으로 저장한다 (위젯도 같은 형식으로 읽는다).
 */
public class LinkData
{
	public static final String ITEM_HISTORY_CONFIG	= "ItemHistory";
	public static final String ITEM_HISTORY_KEY		= "ITEM_HISTORY";

	/** 이력 구분 하나에 남기는 최대 종목 수 */
	public static final int MAX_HISTORY_COUNT		= 20;

	/**
	 * These two keys are computed from server time by getData, unless a value was stored under the
	 * same key.
	 */
	private static final String KEY_HOST_DATE		= "&HOST_DATE";
	private static final String KEY_HOST_TIME		= "&HOST_TIME";

	/**
	 * Values are never null, because setData stores "" in place of a null value.
	 */
	private static HashMap<String, String> ms_mapData = new HashMap<String, String>();

	/** 이력 구분별 최근 조회 종목 (앞쪽이 최근) */
	private static LinkedHashMap<Integer, ArrayList<HistoryItem>> ms_mapHistory = new LinkedHashMap<Integer, ArrayList<HistoryItem>>();

	/** 실시간 체결 연동 항목 */
	private static ArrayList<String[]> ms_arrTradeReal = new ArrayList<String[]>();

	/** 서버 시각 - 단말 시각 (ms) */
	private static long ms_lHostTimeGap = 0;

	/**
	 * One history row; its six fields are the six ';'-separated columns written by
	 * saveItemHistory, in that order.
	 */
	private static class HistoryItem
	{
		int nType;
		String strCode;
		String strMarket;
		String strTime;
		String strExtra;
		String strMarketType;
	}

	/**
	 * Unlike releaseLinkData, this also resets the server-time offset, so device time is used
	 * until setHostTime is called.
	 */
	public static void initLinkData()
	{
		ms_mapData.clear();
		ms_mapHistory.clear();
		ms_arrTradeReal.clear();
		ms_lHostTimeGap = 0;
	}

	public static void releaseLinkData()
	{
		ms_mapData.clear();
		ms_mapHistory.clear();
		ms_arrTradeReal.clear();
	}

	public static String getData(String strKey)
	{
		if (strKey == null)
			return "";
		String str = ms_mapData.get(strKey);
		if (str == null)
		{
			// A stored value wins; the host date and time are computed only when nothing is stored
			// under their keys.
			if (strKey.equals(KEY_HOST_DATE))
				return getHostDateStr();
			// Six digits of server time, for example 093005.
			if (strKey.equals(KEY_HOST_TIME))
				return getHostTime().format("%H%M%S");
			return "";
		}
		return str;
	}

	/**
	 * 값 저장. 종목 연동 키(ItemMaster.getItemLinkType 가 돌려주는 키)로 마스터에 있는 종목이 오면 최근 조회 종목에도 남긴다
	 */
	public static void setData(String strKey, String strValue)
	{
		if (strKey == null)
			return;
		// A null value is stored as "", and like "" it never touches history.
		ms_mapData.put(strKey, (strValue == null) ? "" : strValue);

		if (strValue != null && strValue.length() > 0)
		{
			IStructItemCode item = ItemMaster.getCodeItem(strValue);
			// History changes only when the key is the link key ItemMaster gives that code; an X
			// item's code under LINK_ITEMCODE_OVRFX goes to HISTORY_OVER_FX, while the same code
			// under any other key is just stored.
			if (item != null && strKey.equals(ItemMaster.getItemLinkType(strValue)))
				setCodeData(ItemMaster.getMarketTypeLinkData(item), strValue, item.getMarketTypeText());
		}
	}

	/** 값을 읽고 isClear 이면 지운다 */
	public static String getDataClear(String strKey, boolean isClear)
	{
		String str = getData(strKey);
		// The computed host keys still return a value after removal, because nothing was stored
		// under them.
		if (isClear)
			ms_mapData.remove(strKey);
		return str;
	}

	/** 세션(로그인) 정보를 연동 데이터로 */
	public static void setSessionInfo()
	{
		ms_mapData.put(LinkDataInfo.USER_ID, SessionInfo.getUserID());
		ms_mapData.put(LinkDataInfo.USER_NAME, SessionInfo.getUserName());
		ms_mapData.put(LinkDataInfo.JUMIN_NO, SessionInfo.getJuminNo());
		ms_mapData.put(LinkDataInfo.CUST_TYPE, SessionInfo.getCustType());
		ms_mapData.put(LinkDataInfo.CUST_NUM, SessionInfo.getCustomNo());
		ms_mapData.put(LinkDataInfo.LOGIN_TYPE, String.valueOf(SessionInfo.getLoginResult()));
		ms_mapData.put(LinkDataInfo.USER_CERT_DN, SessionInfo.getCertDN());
		ms_mapData.put(LinkDataInfo.PUBLIC_IP, SessionInfo.getPubIPAddress());
	}

	/** 단말/앱 정보를 연동 데이터로 */
	public static void setSystemInfo()
	{
		ms_mapData.put(LinkDataInfo.APP_VERSION, SystemUtil.getAppVersion());
		ms_mapData.put(LinkDataInfo.DEVICE_MODEL, Build.MODEL);
		ms_mapData.put(LinkDataInfo.OS_TYPE, "A");
		ms_mapData.put(LinkDataInfo.OS_VERSION, Build.VERSION.RELEASE);
		ms_mapData.put(LinkDataInfo.CLIENT_IP, SystemUtil.getLocalIP());
		ms_mapData.put(LinkDataInfo.MAC_ADDRESS, SystemUtil.getMacAddress());
		ms_mapData.put(LinkDataInfo.PHONE_NUMBER_PACKET, SystemUtil.getPhoneNoToPacket());
	}

	/**
	 * 종목 마스터를 읽은 뒤 시장별 현재 종목을 연동 데이터로 : 최근 조회 종목, 없으면 마스터의 첫 종목을 현재 종목으로 삼는다
	 */
	public static void setItemSharedData()
	{
		int[] types = { ItemMaster.HISTORY_OVER_FUTURE, ItemMaster.HISTORY_OVER_OPTION, ItemMaster.HISTORY_OVER_FX,
				ItemMaster.HISTORY_OVER_SPREAD, ItemMaster.HISTORY_STOCK_OPTION };
		for (int nType : types)
		{
			// The newest history entry is the current item; if there is none, the first master
			// item of that category becomes current and is pushed into history.
			String code = getCodeData(nType);
			if (code.length() == 0)
			{
				IStructItemCode item = ItemMaster.getFirstItem(nType);
				if (item == null)
					continue;
				code = item.getCode();
				setCodeData(nType, code, item.getMarketTypeText());
			}
			// The key comes from the code's own market, so the stock-option category publishes
			// under the T or P key depending on the item, and a code missing from the master goes
			// under LINK_ITEMCODE_ITEMCODE.
			ms_mapData.put(ItemMaster.getItemLinkType(code), code);
		}
	}

	// ------------------------------------------------------------------ 서버 시각

	/** 서버 시각 "yyyyMMddHHmmss" 을 받아 단말 시각과의 차이를 남긴다 */
	public static void setHostTime(String strHostTime)
	{
		if (strHostTime == null)
			return;
		try
		{
			Date host = new SimpleDateFormat("yyyyMMddHHmmss").parse(strHostTime.trim());
			// Offset is server minus device time; a server time of 10:00:05 while the device reads
			// 10:00:00 gives +5000 ms. A parse error resets it to 0, meaning device time.
			ms_lHostTimeGap = host.getTime() - System.currentTimeMillis();
		}
		catch (Exception e)
		{
			ms_lHostTimeGap = 0;
		}
	}

	/** 현재 서버 시각 */
	public static Time getHostTime()
	{
		Time time = new Time();
		// Device time shifted by the offset, so the result keeps advancing between setHostTime
		// calls.
		time.set(System.currentTimeMillis() + ms_lHostTimeGap);
		return time;
	}

	/** 서버 날짜 "yyyyMMdd" */
	public static String getHostDateStr()
	{
		return getHostTime().format("%Y%m%d");
	}

	/** 영업일 "yyyyMMdd" : 받은 영업일이 없으면 서버 날짜 */
	public static String getBizDate()
	{
		String str = ms_mapData.get(LinkDataInfo.WORKING_DAY);
		// Only a working day that is exactly 8 digits after trimming is used.
		if (str != null && str.trim().matches("[0-9]{8}"))
			return str.trim();
		return getHostDateStr();
	}

	// ------------------------------------------------------------------ 실시간 체결

	public static void addTradeRealItem(String strTime, String strAcntSeq, String strOrdDate, String strCode, String strSellBuy,
			String strOrdKind, String strTradeState, String strOrdPrc, String strFOrdPrc, String strRPrc, String strOrgnBno,
			String strOrgnBusnid, String strOrdNo, String strSellBuyFlag)
	{
		// Array indexes follow the parameter order, from 0 for strTime to 13 for strSellBuyFlag.
		ms_arrTradeReal.add(new String[] { strTime, strAcntSeq, strOrdDate, strCode, strSellBuy, strOrdKind, strTradeState,
				strOrdPrc, strFOrdPrc, strRPrc, strOrgnBno, strOrgnBusnid, strOrdNo, strSellBuyFlag });
	}

	public static void clearTradeRealItem()
	{
		ms_arrTradeReal.clear();
	}

	// ------------------------------------------------------------------ 최근 조회 종목

	private static ArrayList<HistoryItem> getHistoryList(int nType)
	{
		ArrayList<HistoryItem> list = ms_mapHistory.get(nType);
		if (list == null)
		{
			list = new ArrayList<HistoryItem>();
			ms_mapHistory.put(nType, list);
		}
		return list;
	}

	/** 이력 구분의 현재(가장 최근) 종목 코드. 없으면 "" */
	public static String getCodeData(int nType)
	{
		ArrayList<HistoryItem> list = ms_mapHistory.get(nType);
		if (list == null || list.isEmpty())
			return "";
		return list.get(0).strCode;
	}

	/** 종목을 이력 구분의 맨 앞(현재 종목)으로 */
	public static void setCodeData(int nType, String strCode, String strMarket)
	{
		if (strCode == null || strCode.length() == 0)
			return;
		ArrayList<HistoryItem> list = getHistoryList(nType);
		// Removing an existing entry first means that viewing a code again moves it to the front
		// instead of duplicating it.
		for (Iterator<HistoryItem> it = list.iterator(); it.hasNext();)
		{
			if (it.next().strCode.equals(strCode))
				it.remove();
		}
		HistoryItem item = new HistoryItem();
		item.nType = nType;
		item.strCode = strCode;
		item.strMarket = (strMarket == null) ? "" : strMarket;
		// Stamped with device time rather than server time; the fixed-width format lets
		// getAllHistoryItem sort the stamps as text.
		item.strTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		item.strExtra = "";
		IStructItemCode code = ItemMaster.getCodeItem(strCode);
		// The market letter is saved so toItem can rebuild a placeholder if the code later
		// disappears from the master; it is "" when the code is not in the master now.
		item.strMarketType = (code == null) ? "" : String.valueOf(code.getMarketType());
		list.add(0, item);
		// Cap per category: a 21st entry pushes the oldest one off the end.
		while (list.size() > MAX_HISTORY_COUNT)
			list.remove(list.size() - 1);
	}

	public static void removeCodeData(String strCode)
	{
		// Removes the code from every category, not only one.
		for (ArrayList<HistoryItem> list : ms_mapHistory.values())
		{
			for (Iterator<HistoryItem> it = list.iterator(); it.hasNext();)
			{
				if (it.next().strCode.equals(strCode))
					it.remove();
			}
		}
	}

	public static void removeAllCodeData(int nType)
	{
		ms_mapHistory.remove(nType);
	}

	public static void removeAllHistory()
	{
		ms_mapHistory.clear();
	}

	private static IStructItemCode toItem(HistoryItem h)
	{
		IStructItemCode item = ItemMaster.getCodeItem(h.strCode);
		if (item != null)
			return item;
		// For a code absent from the master this builds a placeholder named by its code, with the
		// saved market letter, or F when none was saved.
		char cType = (h.strMarketType.length() > 0) ? h.strMarketType.charAt(0) : 'F';
		return new ItemCode(h.strCode, h.strCode, cType);
	}

	/** 이력 구분의 최근 조회 종목 (최근 것부터) */
	public static ArrayList<IStructItemCode> getCodeHistory(int nType)
	{
		ArrayList<IStructItemCode> result = new ArrayList<IStructItemCode>();
		ArrayList<HistoryItem> list = ms_mapHistory.get(nType);
		if (list != null)
		{
			for (HistoryItem h : list)
				result.add(toItem(h));
		}
		return result;
	}

	private static ArrayList<HistoryItem> getAllHistoryItem()
	{
		ArrayList<HistoryItem> all = new ArrayList<HistoryItem>();
		for (ArrayList<HistoryItem> list : ms_mapHistory.values())
			all.addAll(list);
		Collections.sort(all, new Comparator<HistoryItem>()
		{
			@Override
			public int compare(HistoryItem lhs, HistoryItem rhs)
			{
				// Sorted newest first; the fixed-width stamp makes text order chronological, and
				// the stable sort keeps rows from the same second in category order.
				return rhs.strTime.compareTo(lhs.strTime);
			}
		});
		return all;
	}

	/** 모든 최근 조회 종목 (최근 것부터) */
	public static ArrayList<IStructItemCode> getAllHistory()
	{
		ArrayList<IStructItemCode> result = new ArrayList<IStructItemCode>();
		for (HistoryItem h : getAllHistoryItem())
			result.add(toItem(h));
		return result;
	}

	/** 시장구분(ItemMaster 의 F, O, X ...) 의 최근 조회 종목. strMarketType 이 비어 있으면 전체 */
	public static ArrayList<IStructItemCode> getHistorybyMarket(String strMarketType)
	{
		ArrayList<IStructItemCode> result = new ArrayList<IStructItemCode>();
		for (HistoryItem h : getAllHistoryItem())
		{
			IStructItemCode item = toItem(h);
			// Every letter in strMarketType is accepted, so "OT" returns both O and T items, while
			// null or "" returns everything.
			if (strMarketType == null || strMarketType.length() == 0 || strMarketType.indexOf(item.getMarketType()) >= 0)
				result.add(item);
		}
		return result;
	}

	private static String getHistoryPrefKey()
	{
		// Keyed by user ID, so each user has separate history; a user ID that is not yet set gives
		// a different key.
		return SessionInfo.getUserID() + "_" + ITEM_HISTORY_KEY;
	}

	public static void saveItemHistory(Context context)
	{
		StringBuilder sb = new StringBuilder();
		// Written category by category, newest first within each, which loadItemHistory appends
		// back in the same order.
		for (ArrayList<HistoryItem> list : ms_mapHistory.values())
		{
			for (HistoryItem h : list)
			{
				sb.append(h.nType).append(';').append(h.strCode).append(';').append(h.strMarket).append(';')
						.append(h.strTime).append(';').append(h.strExtra).append(';').append(h.strMarketType).append('\n');
			}
		}
		SharedPreferences pref = context.getSharedPreferences(ITEM_HISTORY_CONFIG, Context.MODE_PRIVATE);
		// commit writes synchronously, so the history is stored by the time this returns.
		pref.edit().putString(getHistoryPrefKey(), sb.toString()).commit();
	}

	public static void loadItemHistory(Context context)
	{
		// Replaces the in-memory history instead of merging with it.
		ms_mapHistory.clear();
		SharedPreferences pref = context.getSharedPreferences(ITEM_HISTORY_CONFIG, Context.MODE_PRIVATE);
		String str = pref.getString(getHistoryPrefKey(), "");
		for (String line : str.split("\n"))
		{
			// The limit -1 keeps an empty trailing market-letter column. Rows with fewer than six
			// columns are skipped, such as the lone "" from an empty preference, and a non-numeric
			// category drops only that row.
			String[] f = line.split(";", -1);
			if (f.length < 6)
				continue;
			try
			{
				HistoryItem h = new HistoryItem();
				h.nType = Integer.parseInt(f[0]);
				h.strCode = f[1];
				h.strMarket = f[2];
				h.strTime = f[3];
				h.strExtra = f[4];
				h.strMarketType = f[5];
				getHistoryList(h.nType).add(h);
			}
			catch (NumberFormatException e)
			{
			}
		}
		// 마스터를 먼저 다 읽었으면 그때 정한 현재 종목을 다시 정한다
		if (ItemMaster.ms_isItemMasterCompleted)
			setItemSharedData();
	}
}
