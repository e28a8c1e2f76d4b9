/*
 * Loads the item master text into static lookup tables and answers queries on them. load runs
 * either on the caller's thread through loadCodeList or on an AsyncTask through initLoad. It opens
 * the file, empties every table, and hands each '|'-split record to parseRecord, which sends
 * items, option underlyings, futures groups and FX rows to their maps. buildTables then derives
 * spread names and counts, which needs every row read first. load, code lookup, first-item search
 * and the spread queries share the class lock, so a lookup waits until a reload has finished.
 * Market-use flags sit beside the tables, and a reload does not clear them.
 */
package com.elrivia.corelib.shared.ItemMaster;

import android.content.Context;
import android.os.AsyncTask;

import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.util.TRACE;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.util.MVFileIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * 종목 마스터.
 * 갱신 작업(UpdateProcess)이 SD 의 master/ 폴더에 내려받은 마스터 파일을 읽고, 없으면 앱에 들어 있는 assets 의
 * master/ 파일을 읽는다. 파일은 UTF-8 텍스트이며 한 줄이 레코드 하나, 항목은 '|' 로 나눈다. '#' 으로 시작하는 줄은 주석.
 * <pre>
 * I|시장구분|코드|종목명|표시명|시장명|속성      종목 (속성 : 키=값;키=값 ...)
 * U|구분|코드|이름|그룹코드                      해외옵션 기초자산 (구분 : JISU, ETC, STOCK_MONTH, STOCK_WEEKLY,
 *                                                JISU_WEEKLY, ETC_WEEKLY, JISU_WEEKLY_DETAIL, ETC_WEEKLY_DETAIL)
 * G|상품군코드|상품군명                          해외선물 상품군
 * X|FX구분|통화묶음                              FX 마진 구분과 그 안의 통화 묶음
 * </pre>
 * 시장구분 : F 해외선물, S 해외선물 스프레드, O 해외옵션(월물), T 해외주식옵션(월물), P 해외주식옵션, X FX 마진.
 * 종목 속성 : dispscale, dispdecimal (모든 종목), class, classname, group, exch, near, auto (F/S/P; auto 는 일반/TWAP/경제지표
 * 자동주문 가능 여부 3글자 예 "YNN"), leg1, leg2 (S), fxtype, color (X), under, expire, daily (O/T), cp, strike, yearmon, atm (P).
 */
public class ItemMaster
{
	/**
	 * File name looked up under the master folder, first on SD and then in assets; on success it
	 * is also the string the listener receives.
	 */
	public static final String MASTER_FILE			= "itemmaster.dat";
	/**
	 * Sent to OnLoadMasterListener instead of MASTER_FILE whenever load returns false, for example
	 * when neither copy of the file exists or a record makes parsing throw.
	 */
	public static final String LOAD_FAILED			= "failed";

	/** 최근 조회 종목 구분 (LinkData 종목 이력) */
	public static final int HISTORY_OVER_FUTURE		= 1;
	public static final int HISTORY_OVER_OPTION		= 2;
	public static final int HISTORY_OVER_FX			= 3;
	public static final int HISTORY_OVER_SPREAD		= 4;
	/**
	 * getMarketTypeLinkData maps both T (stock option month) and P (stock option) items to this
	 * value, so they share one history list in LinkData.
	 */
	public static final int HISTORY_STOCK_OPTION	= 5;

	/**
	 * Callback for initLoad, called from onPostExecute, and so on the main thread, once per
	 * started load.
	 */
	public interface OnLoadMasterListener
	{
		void onLoadMasterCompleted(String fileName);
	}

	/**
	 * releaseItemMaser resets this to false; LinkData.loadItemHistory reads it to decide whether
	 * setItemSharedData runs again after history is loaded.
	 */
	public static boolean ms_isItemMasterCompleted	= false;

	private static ItemMaster ms_instance			= null;
	/**
	 * Application context kept so openMasterFile can build the file helper when MVFileIO has not
	 * been set up yet; releaseItemMaser leaves it in place.
	 */
	private static Context ms_context				= null;
	/**
	 * Most recent background load; it is null before the first initLoad and after
	 * releaseItemMaser, and getStatus reports PENDING in both cases.
	 */
	private static LoadTask ms_taskLoad				= null;

	/** 코드별 종목 */
	private static HashMap<String, ItemCode_Base> ms_mapCode = new HashMap<String, ItemCode_Base>();
	/** 파일 순서대로의 종목 목록 */
	private static ArrayList<ItemCode_Base> ms_arrCode = new ArrayList<ItemCode_Base>();
	/** 시세 사용 거래소 */
	private static HashMap<String, String> ms_mapMarketUse = new HashMap<String, String>();

	// FX
	public static ArrayList<String> m_arrFxType = new ArrayList<String>();
	/**
	 * Keyed by an item's fxtype attribute; X records also create an empty list for their type, so
	 * a type without items still has an entry.
	 */
	public static HashMap<String, ArrayList<ItemCode>> m_mapFXmarginItem = new HashMap<String, ArrayList<ItemCode>>();
	/**
	 * FX type to its currency bundles in file order, one entry per X record, so repeated bundles
	 * are kept.
	 */
	public static HashMap<String, ArrayList<String>> m_mapFXmarginType = new HashMap<String, ArrayList<String>>();

	// 해외옵션 기초자산
	public static ArrayList<Global_OptionUnderLying> m_arrJisuMonthUnderlying = new ArrayList<Global_OptionUnderLying>();
	/**
	 * Each U record goes into exactly one of these eight lists by its category column; a record
	 * with an unknown category is dropped.
	 */
	public static ArrayList<Global_OptionUnderLying> m_arrEtcUnderLying = new ArrayList<Global_OptionUnderLying>();
	public static ArrayList<Global_OptionUnderLying> m_arrMonthUnderLying = new ArrayList<Global_OptionUnderLying>();
	public static ArrayList<Global_OptionUnderLying> m_arrWeeklyUnderLying = new ArrayList<Global_OptionUnderLying>();
	public static ArrayList<Global_OptionUnderLying> m_arrJisuWeeklyUnderLying = new ArrayList<Global_OptionUnderLying>();
	public static ArrayList<Global_OptionUnderLying> m_arrEtcWeeklyUnderLying = new ArrayList<Global_OptionUnderLying>();
	public static ArrayList<Global_OptionUnderLying> m_arrJisuWeeklyUnderLyingDetail = new ArrayList<Global_OptionUnderLying>();
	public static ArrayList<Global_OptionUnderLying> m_arrEtcWeeklyUnderLyingDetail = new ArrayList<Global_OptionUnderLying>();

	// 해외옵션 월물 (기초자산 코드별)
	public static HashMap<String, ArrayList<ItemCode_OptionMonth>> m_mapOptionMonthItems = new HashMap<String, ArrayList<ItemCode_OptionMonth>>();
	/**
	 * Same keys as m_mapOptionMonthItems, but it holds only O items flagged daily=Y;
	 * getMonthMaxCount reads it for tabs 4 and 5.
	 */
	public static HashMap<String, ArrayList<ItemCode_OptionMonth>> m_mapOptionMonthDailyItems = new HashMap<String, ArrayList<ItemCode_OptionMonth>>();
	/**
	 * T items grouped by underlying code; getMonthMaxCount reads it for tabs 2 and 3.
	 */
	public static HashMap<String, ArrayList<ItemCode_StockOptionMonth>> m_mapStockOptionMonthItems = new HashMap<String, ArrayList<ItemCode_StockOptionMonth>>();

	// 해외주식옵션 (기초자산 코드별 콜/풋)
	public static HashMap<String, ArrayList<String>> m_mapStockOptionOverCallMonth = new HashMap<String, ArrayList<String>>();
	/**
	 * Call-side strikes per underlying, kept distinct and sorted by addUnique; the Month maps hold
	 * distinct expiry year-months the same way.
	 */
	public static HashMap<String, ArrayList<String>> m_mapStockOptionOverCallPrice = new HashMap<String, ArrayList<String>>();
	/**
	 * Strike of the last P row read with atm=Y for that underlying on this side.
	 */
	public static HashMap<String, String> m_mapStockOptionOverCallAtm = new HashMap<String, String>();
	/**
	 * Call-side P items per underlying in file order; any cp value other than exactly P counts as
	 * a call.
	 */
	public static HashMap<String, ArrayList<ItemCode>> m_mapStockOptionOverCallItems = new HashMap<String, ArrayList<ItemCode>>();
	public static HashMap<String, ArrayList<String>> m_mapStockOptionOverPutMonth = new HashMap<String, ArrayList<String>>();
	public static HashMap<String, ArrayList<String>> m_mapStockOptionOverPutPrice = new HashMap<String, ArrayList<String>>();
	public static HashMap<String, String> m_mapStockOptionOverPutAtm = new HashMap<String, String>();
	public static HashMap<String, ArrayList<ItemCode>> m_mapStockOptionOverPutItems = new HashMap<String, ArrayList<ItemCode>>();

	// 해외선물 / 스프레드
	public static ArrayList<Global_FutureClass> m_arrGlobalFClass = new ArrayList<Global_FutureClass>();
	/**
	 * Distinct exchange codes of spread items in first-seen order; buildTables leaves empty
	 * exchange codes out.
	 */
	public static ArrayList<String> m_arrFutureSpreadOverMarketList = new ArrayList<String>();
	/** 상품(클래스) 코드별 선물 종목 */
	public static HashMap<String, ArrayList<ItemCode>> m_mapGlobalFList = new HashMap<String, ArrayList<ItemCode>>();
	/** 스프레드 묶음키(상품+상품) 의 이름 */
	public static HashMap<String, String> m_mapFutureSpreadOverClassName = new HashMap<String, String>();
	/**
	 * buildTables fills it with the same key and name as m_mapFutureSpreadOverClassName.
	 */
	public static HashMap<String, String> m_mapFutureSpreadOverMarketName = new HashMap<String, String>();
	/** 상품군/거래소별 한 묶음의 최대 종목 수 */
	public static HashMap<String, Integer> m_mapFutureSpreadOverClassCount = new HashMap<String, Integer>();
	/**
	 * Largest bucket size per exchange code, worked out the same way as the per-group count.
	 */
	public static HashMap<String, Integer> m_mapFutureSpreadOverMarketCount = new HashMap<String, Integer>();

	/** 스프레드 종목 (파일 순서) */
	private static ArrayList<ItemCode_OverFuture> ms_arrSpread = new ArrayList<ItemCode_OverFuture>();

	/**
	 * The instance carries no state of its own; every table is static, and the instance only gives
	 * callers access to initLoad.
	 */
	private ItemMaster()
	{
	}

	public static void initInstance(Context context)
	{
		// Keeps the application context rather than the caller's, so the static field does not
		// hold on to a short-lived component.
		ms_context = context.getApplicationContext();
		ms_instance = new ItemMaster();
	}

	public static ItemMaster getInstance(Context context)
	{
		// Creates the instance on first use, and again after releaseItemMaser has dropped it.
		if (ms_instance == null)
			initInstance(context);
		return ms_instance;
	}

	public static void releaseItemMaser()
	{
		// Clearing under the class lock waits for any load in progress, so tables are not emptied
		// in the middle of a parse; market-use flags are cleared here but not by a reload.
		synchronized (ItemMaster.class)
		{
			clearTables();
			ms_mapMarketUse.clear();
		}
		ms_taskLoad = null;
		ms_instance = null;
		ms_isItemMasterCompleted = false;
	}

	/** 마스터 불러오기 작업의 상태. 시작 전이면 PENDING */
	public static AsyncTask.Status getStatus()
	{
		// PENDING also after releaseItemMaser, because the task reference is dropped there.
		return (ms_taskLoad == null) ? AsyncTask.Status.PENDING : ms_taskLoad.getStatus();
	}

	/** 종목 목록을 바로 (현재 스레드에서) 읽는다 */
	public static boolean loadCodeList()
	{
		// Runs on the calling thread and blocks it for the whole read and parse; initLoad is the
		// background variant.
		return load();
	}

	/** 마스터를 백그라운드에서 다시 읽고 끝나면 listener 에 파일명 (실패면 "failed") 을 알린다 */
	public void initLoad(OnLoadMasterListener listener)
	{
		// Each call builds a fresh task, because an AsyncTask instance can be executed only once.
		ms_taskLoad = new LoadTask(listener);
		ms_taskLoad.execute();
	}

	private static class LoadTask extends AsyncTask<Void, Void, Boolean>
	{
		private final OnLoadMasterListener m_listener;

		LoadTask(OnLoadMasterListener listener)
		{
			m_listener = listener;
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Runs on a worker thread; the class lock taken by load keeps lookups from seeing
			// half-built tables.
			return load();
		}

		@Override
		protected void onPostExecute(Boolean isOk)
		{
			// A null listener is allowed; the load result is then only visible through the tables
			// and getStatus.
			if (m_listener != null)
				m_listener.onLoadMasterCompleted(isOk ? MASTER_FILE : LOAD_FAILED);
		}
	}

	private static InputStream openMasterFile()
	{
		// MVFileIO.getInst gives the shared helper when it exists; otherwise one is built from the
		// stored context, and with neither available the load fails.
		MVFileIO io = MVFileIO.getInst();
		if (io == null && ms_context != null)
			io = MVFileIO.getInstance(ms_context);
		if (io == null)
			return null;
		// A downloaded copy on SD takes priority, and the copy bundled in assets is the fallback.
		InputStream is = io.getInputStreamFromSD(MVFileIO.FOLDER_MASTER + MASTER_FILE);
		if (is == null)
			is = io.getInputStreamFromAsset(MVFileIO.FOLDER_MASTER + MASTER_FILE);
		return is;
	}

	private static synchronized boolean load()
	{
		// A null stream fails before any table is touched, so a missing file leaves the previous
		// master usable.
		InputStream is = openMasterFile();
		if (is == null)
		{
			TRACE.e("ItemMaster", "master file not found");
			return false;
		}
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			// Clearing here, while holding the lock, makes a reload replace every list and map
			// instead of appending to them.
			clearTables();
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Blank lines and lines starting with '#' are comments in the file format.
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				// The pipe is escaped because split takes a regex, and the limit -1 keeps trailing
				// empty fields, so an item row with an empty attribute column still has all its
				// columns.
				parseRecord(line.split("\\|", -1));
			}
			reader.close();
			// Spread tables are built only after every record is read, because spread names and
			// buckets look up futures classes that may appear later in the file.
			buildTables();
			return true;
		}
		catch (Exception e)
		{
			// Any exception, including a runtime error from a malformed record, turns the load
			// into a failure and the listener gets LOAD_FAILED.
			TRACE.e("ItemMaster", "load : " + e.getMessage());
			return false;
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * Empties every derived table; ms_mapMarketUse is deliberately not part of this list.
	 */
	private static void clearTables()
	{
		ms_mapCode.clear();
		ms_arrCode.clear();
		ms_arrSpread.clear();
		m_arrFxType.clear();
		m_mapFXmarginItem.clear();
		m_mapFXmarginType.clear();
		m_arrJisuMonthUnderlying.clear();
		m_arrEtcUnderLying.clear();
		m_arrMonthUnderLying.clear();
		m_arrWeeklyUnderLying.clear();
		m_arrJisuWeeklyUnderLying.clear();
		m_arrEtcWeeklyUnderLying.clear();
		m_arrJisuWeeklyUnderLyingDetail.clear();
		m_arrEtcWeeklyUnderLyingDetail.clear();
		m_mapOptionMonthItems.clear();
		m_mapOptionMonthDailyItems.clear();
		m_mapStockOptionMonthItems.clear();
		m_mapStockOptionOverCallMonth.clear();
		m_mapStockOptionOverCallPrice.clear();
		m_mapStockOptionOverCallAtm.clear();
		m_mapStockOptionOverCallItems.clear();
		m_mapStockOptionOverPutMonth.clear();
		m_mapStockOptionOverPutPrice.clear();
		m_mapStockOptionOverPutAtm.clear();
		m_mapStockOptionOverPutItems.clear();
		m_arrGlobalFClass.clear();
		m_arrFutureSpreadOverMarketList.clear();
		m_mapGlobalFList.clear();
		m_mapFutureSpreadOverClassName.clear();
		m_mapFutureSpreadOverMarketName.clear();
		m_mapFutureSpreadOverClassCount.clear();
		m_mapFutureSpreadOverMarketCount.clear();
	}

	private static String field(String[] f, int n)
	{
		// Missing columns read as "" and present ones are trimmed, so short rows never throw; for
		// example field({"I","F"}, 3) gives "".
		return (n < f.length) ? f[n].trim() : "";
	}

	/**
	 * Turns "k=v;k=v" into a map; entries without '=' or with nothing before it are skipped, and a
	 * repeated key keeps its last value. For example "class=A1;near=Y;x" gives {class=A1, near=Y}.
	 */
	private static HashMap<String, String> parseAttr(String str)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		for (String item : str.split(";"))
		{
			int pos = item.indexOf('=');
			if (pos > 0)
				map.put(item.substring(0, pos).trim(), item.substring(pos + 1).trim());
		}
		return map;
	}

	private static void parseRecord(String[] f)
	{
		// The record type is the first column; rows of any other type are ignored.
		String kind = field(f, 0);
		if (kind.equals("I"))
			parseItem(f);
		else if (kind.equals("U"))
			parseUnderLying(f);
		else if (kind.equals("G"))
		{
			// G rows only add a futures group to m_arrGlobalFClass, in file order.
			Global_FutureClass cls = new Global_FutureClass();
			cls.sCode = field(f, 1);
			cls.sName = field(f, 2);
			m_arrGlobalFClass.add(cls);
		}
		else if (kind.equals("X"))
		{
			String type = field(f, 1);
			// FX types keep first-seen order without duplicates, while each X row appends its own
			// currency bundle.
			if (!m_arrFxType.contains(type))
				m_arrFxType.add(type);
			getList(m_mapFXmarginType, type).add(field(f, 2));
			// Called only for its side effect: the type gets an item list even if no X item names
			// it.
			getList(m_mapFXmarginItem, type);
		}
	}

	private static void parseUnderLying(String[] f)
	{
		Global_OptionUnderLying u = new Global_OptionUnderLying();
		u.sCode = field(f, 2);
		u.sName = field(f, 3);
		u.sGroupCode = field(f, 4);

		String cat = field(f, 1);
		if (cat.equals("JISU"))
			m_arrJisuMonthUnderlying.add(u);
		else if (cat.equals("ETC"))
			m_arrEtcUnderLying.add(u);
		else if (cat.equals("STOCK_MONTH"))
			m_arrMonthUnderLying.add(u);
		else if (cat.equals("STOCK_WEEKLY"))
			m_arrWeeklyUnderLying.add(u);
		else if (cat.equals("JISU_WEEKLY"))
			m_arrJisuWeeklyUnderLying.add(u);
		else if (cat.equals("ETC_WEEKLY"))
			m_arrEtcWeeklyUnderLying.add(u);
		else if (cat.equals("JISU_WEEKLY_DETAIL"))
			m_arrJisuWeeklyUnderLyingDetail.add(u);
		else if (cat.equals("ETC_WEEKLY_DETAIL"))
			m_arrEtcWeeklyUnderLyingDetail.add(u);
		else
			return;

		// Reached only for a known category, so every known underlying has a list, possibly empty,
		// in all three month maps, whatever its kind.
		getList(m_mapOptionMonthItems, u.sCode);
		getList(m_mapOptionMonthDailyItems, u.sCode);
		getList(m_mapStockOptionMonthItems, u.sCode);
	}

	private static void parseItem(String[] f)
	{
		String market = field(f, 1);
		// Rows without a market letter are dropped before anything is created.
		if (market.length() == 0)
			return;
		// Only the first letter counts; it is passed as the int market type by widening the char.
		char cMarket = market.charAt(0);
		String code = field(f, 2);
		String name = field(f, 3);
		// Attributes come from the seventh column; a missing column parses to an empty map.
		HashMap<String, String> attr = parseAttr(field(f, 6));

		ItemCode_Base item;
		switch (cMarket)
		{
		case 'F':
		case 'S':
		{
			ItemCode_OverFuture fut = new ItemCode_OverFuture(code, name, cMarket);
			fut.sCode = nvl(attr.get("class"));
			fut.sName = nvl(attr.get("classname"));
			fut.sExchSubCd = nvl(attr.get("exch"));
			fut.sNearFlg = nvl(attr.get("near"));
			// Padding with "NNN" keeps the three substrings valid: "Y" becomes "YNNN", giving Y,
			// N, N, and a missing value gives N, N, N.
			String auto = nvl(attr.get("auto")) + "NNN";
			fut.setAutoOrder(auto.substring(0, 1), auto.substring(1, 2), auto.substring(2, 3));
			// F items are grouped by their class attribute, while S items wait in ms_arrSpread for
			// buildTables.
			if (cMarket == 'F')
				getList(m_mapGlobalFList, fut.sCode).add(fut);
			else
				ms_arrSpread.add(fut);
			item = fut;
			break;
		}
		case 'X':
		{
			ItemCode_OverFX fx = new ItemCode_OverFX(code, name, cMarket);
			fx.sColorLvl = nvl(attr.get("color"));
			// Grouped by fxtype, which need not match any X record type; a missing fxtype groups
			// the item under "".
			getList(m_mapFXmarginItem, nvl(attr.get("fxtype"))).add(fx);
			item = fx;
			break;
		}
		case 'O':
		{
			ItemCode_OptionMonth opt = new ItemCode_OptionMonth(code, name, cMarket);
			opt.sUnderAsset = nvl(attr.get("under"));
			opt.sExpireDate = nvl(attr.get("expire"));
			// Only exactly "Y" marks a daily item; any other value, including a missing flag, puts
			// it in the monthly map.
			if ("Y".equals(attr.get("daily")))
				getList(m_mapOptionMonthDailyItems, opt.sUnderAsset).add(opt);
			else
				getList(m_mapOptionMonthItems, opt.sUnderAsset).add(opt);
			item = opt;
			break;
		}
		case 'T':
		{
			ItemCode_StockOptionMonth opt = new ItemCode_StockOptionMonth(code, name, cMarket);
			opt.sUnderAsset = nvl(attr.get("under"));
			opt.sExpireDate = nvl(attr.get("expire"));
			getList(m_mapStockOptionMonthItems, opt.sUnderAsset).add(opt);
			item = opt;
			break;
		}
		case 'P':
		{
			ItemCode_OverStockOption opt = new ItemCode_OverStockOption(code, name, cMarket);
			opt.sStrikePrc = nvl(attr.get("strike"));
			opt.sYearMon = nvl(attr.get("yearmon"));
			String auto = nvl(attr.get("auto")) + "NNN";
			opt.setAutoOrder(auto.substring(0, 1), auto.substring(1, 2), auto.substring(2, 3));
			String under = nvl(attr.get("under"));
			// Only cp=P is a put; every other value, including none, files the item on the call
			// side.
			boolean isPut = "P".equals(attr.get("cp"));
			getList(isPut ? m_mapStockOptionOverPutItems : m_mapStockOptionOverCallItems, under).add(opt);
			// Year-months and strikes are collected once per underlying and side, and addUnique
			// keeps them sorted.
			addUnique(getList(isPut ? m_mapStockOptionOverPutMonth : m_mapStockOptionOverCallMonth, under), opt.sYearMon);
			addUnique(getList(isPut ? m_mapStockOptionOverPutPrice : m_mapStockOptionOverCallPrice, under), opt.sStrikePrc);
			// When several rows for one underlying and side are flagged atm, the last one read
			// wins.
			if ("Y".equals(attr.get("atm")))
				(isPut ? m_mapStockOptionOverPutAtm : m_mapStockOptionOverCallAtm).put(under, opt.sStrikePrc);
			item = opt;
			break;
		}
		default:
			// Unknown market letters still become plain items, so code lookup, search and
			// getFirstItem can find them.
			item = new ItemCode(code, name, cMarket);
			break;
		}
		// setInfo receives columns 4 and 5, the display name and market name in the file format,
		// together with the attribute map.
		item.setInfo(field(f, 4), field(f, 5), attr);
		// A repeated code replaces the earlier item in the map, while ms_arrCode keeps both.
		ms_mapCode.put(code, item);
		ms_arrCode.add(item);
	}

	/** 스프레드 묶음(상품군별, 거래소별)의 이름과 최대 종목 수 */
	private static void buildTables()
	{
		// Spreads are visited in file order, so names and exchange list entries follow the file; a
		// later spread with the same key overwrites the name.
		for (ItemCode_OverFuture sp : ms_arrSpread)
		{
			String key = getSpreadKey(sp);
			String group = sp.getAttr("group");
			// The name falls back from the spread's own classname to the name of the first futures
			// item of leg1's class, and then to the leg1 code itself.
			String name = sp.sName.length() > 0 ? sp.sName : getClassName(sp.getAttr("leg1"));
			m_mapFutureSpreadOverClassName.put(key, name);
			m_mapFutureSpreadOverMarketName.put(key, name);
			if (sp.sExchSubCd.length() > 0 && !m_arrFutureSpreadOverMarketList.contains(sp.sExchSubCd))
				m_arrFutureSpreadOverMarketList.add(sp.sExchSubCd);
			// The group's buckets are rebuilt for each spread and the largest size is kept. The
			// bucket for this key always holds at least this spread, so get never returns null.
			// For example, a group with buckets of 3 and 5 items ends at 5.
			updateMax(m_mapFutureSpreadOverClassCount, group, getFutureSpreadOverClass(group).get(key).size());
			// Same maximum per exchange code, with the bucket drawn from
			// getFutureSpreadOverMarket.
			updateMax(m_mapFutureSpreadOverMarketCount, sp.sExchSubCd, getFutureSpreadOverMarket(sp.sExchSubCd).get(key).size());
		}
	}

	private static void updateMax(HashMap<String, Integer> map, String key, int n)
	{
		Integer old = map.get(key);
		// A missing entry or a smaller stored value is replaced, so the map ends at the maximum
		// seen.
		if (old == null || old < n)
			map.put(key, n);
	}

	private static String getClassName(String strClass)
	{
		ArrayList<ItemCode> list = m_mapGlobalFList.get(strClass);
		// Only reads the first item of the class; an unknown or empty class falls back to the code
		// passed in.
		if (list != null && !list.isEmpty())
			return ((ItemCode_OverFuture) list.get(0)).sName;
		return strClass;
	}

	/** 스프레드 묶음키 : 첫째 다리 상품코드 + 둘째 다리 상품코드 */
	private static String getSpreadKey(ItemCode_OverFuture sp)
	{
		// An empty leg1 falls back to the item's class, and an empty leg2 repeats leg1. So leg1=A1
		// with leg2 empty gives "A1A1", and leg1 empty with class B2 and leg2=C3 gives "B2C3".
		String leg1 = sp.getAttr("leg1");
		String leg2 = sp.getAttr("leg2");
		if (leg1.length() == 0)
			leg1 = sp.sCode;
		if (leg2.length() == 0)
			leg2 = leg1;
		return leg1 + leg2;
	}

	/** 상품군의 스프레드 종목을 묶음키별로 */
	public static synchronized LinkedHashMap<String, ArrayList<ItemCode>> getFutureSpreadOverClass(String strGroup)
	{
		// LinkedHashMap keeps buckets in the file order of their first spread; a new map is built
		// on every call, so callers may change it freely.
		LinkedHashMap<String, ArrayList<ItemCode>> map = new LinkedHashMap<String, ArrayList<ItemCode>>();
		for (ItemCode_OverFuture sp : ms_arrSpread)
		{
			if (sp.getAttr("group").equals(strGroup))
				getList(map, getSpreadKey(sp)).add(sp);
		}
		return map;
	}

	/** 거래소의 스프레드 종목을 묶음키별로 */
	public static synchronized LinkedHashMap<String, ArrayList<ItemCode>> getFutureSpreadOverMarket(String strMarket)
	{
		LinkedHashMap<String, ArrayList<ItemCode>> map = new LinkedHashMap<String, ArrayList<ItemCode>>();
		for (ItemCode_OverFuture sp : ms_arrSpread)
		{
			// A null strMarket matches no spread, because equals(null) is false.
			if (sp.sExchSubCd.equals(strMarket))
				getList(map, getSpreadKey(sp)).add(sp);
		}
		return map;
	}

	/** 옵션 구분 (검색 화면의 탭 번호) 의 기초자산 하나가 가진 최대 월물 수 */
	public static int getMonthMaxCount(int nIndex)
	{
		// Tab 0 and any unknown index use the index monthly underlyings.
		ArrayList<Global_OptionUnderLying> arrList;
		switch (nIndex)
		{
		case 1:		arrList = m_arrEtcUnderLying;				break;
		case 2:		arrList = m_arrMonthUnderLying;				break;
		case 3:		arrList = m_arrWeeklyUnderLying;			break;
		case 4:		arrList = m_arrJisuWeeklyUnderLyingDetail;	break;
		case 5:		arrList = m_arrEtcWeeklyUnderLyingDetail;	break;
		default:	arrList = m_arrJisuMonthUnderlying;			break;
		}
		int nMax = 0;
		for (Global_OptionUnderLying u : arrList)
		{
			ArrayList<?> list;
			// Tabs 2 and 3 count T items, tabs 4 and 5 count daily O items, and every other tab
			// counts monthly O items.
			if (nIndex == 2 || nIndex == 3)
				list = m_mapStockOptionMonthItems.get(u.sCode);
			else if (nIndex == 4 || nIndex == 5)
				list = m_mapOptionMonthDailyItems.get(u.sCode);
			else
				list = m_mapOptionMonthItems.get(u.sCode);
			// Underlyings without a list are skipped, and an empty category gives 0; two
			// underlyings with 4 and 7 months give 7.
			if (list != null && list.size() > nMax)
				nMax = list.size();
		}
		return nMax;
	}

	/** 해외선물 상품코드 정렬 (상품군 목록 순서, 그 밖은 코드 순) */
	public static class FutureCompare implements Comparator<String>
	{
		@Override
		public int compare(String lhs, String rhs)
		{
			return lhs.compareTo(rhs);
		}
	}

	public static IStructItemCode getCodeItem(String strCode)
	{
		if (strCode == null)
			return null;
		synchronized (ItemMaster.class)
		{
			// The code is trimmed first, so " A1 " finds A1; the lookup waits while a load holds
			// the lock.
			return ms_mapCode.get(strCode.trim());
		}
	}

	public static String getItemName(String strCode)
	{
		IStructItemCode item = getCodeItem(strCode);
		// A null or unknown code gives "".
		return (item == null) ? "" : item.getName();
	}

	/** 종목 속성 (예 dispscale, dispdecimal). 없으면 "" */
	public static String getItemCodeInfo(String strCode, String strKey)
	{
		IStructItemCode item = getCodeItem(strCode);
		// instanceof is also false for null, so an unknown code returns "" instead of throwing.
		if (!(item instanceof ItemCode_Base))
			return "";
		return ((ItemCode_Base) item).getAttr(strKey);
	}

	/** 종목의 연동 키 (LinkDataInfo.LINK_ITEMCODE_*) */
	public static String getItemLinkType(String strCode)
	{
		IStructItemCode item = getCodeItem(strCode);
		// An unknown code gets the generic key; LinkData.setData compares keys against this result
		// before recording history.
		if (item == null)
			return LinkDataInfo.LINK_ITEMCODE_ITEMCODE;
		switch (item.getMarketType())
		{
		case 'F':	return LinkDataInfo.LINK_ITEMCODE_OVRFUTURE;
		case 'S':	return LinkDataInfo.LINK_ITEMCODE_OVRSPREAD;
		case 'O':	return LinkDataInfo.LINK_ITEMCODE_OVRMONTH;
		case 'T':	return LinkDataInfo.LINK_ITEMCODE_STOCK_OVRMONTH;
		case 'P':	return LinkDataInfo.LINK_ITEMCODE_STOCK_OVROPTION;
		case 'X':	return LinkDataInfo.LINK_ITEMCODE_OVRFX;
		default:	return LinkDataInfo.LINK_ITEMCODE_ITEMCODE;
		}
	}

	/** 종목의 최근 조회 이력 구분 (HISTORY_*) */
	public static int getMarketTypeLinkData(IStructItemCode item)
	{
		// A null item and any letter not listed below fall into the futures category.
		if (item == null)
			return HISTORY_OVER_FUTURE;
		switch (item.getMarketType())
		{
		case 'O':	return HISTORY_OVER_OPTION;
		case 'X':	return HISTORY_OVER_FX;
		case 'S':	return HISTORY_OVER_SPREAD;
		case 'T':
		case 'P':	return HISTORY_STOCK_OPTION;
		default:	return HISTORY_OVER_FUTURE;
		}
	}

	/** 이력 구분(HISTORY_*)에 드는 마스터의 첫 종목. 없으면 null */
	public static IStructItemCode getFirstItem(int nType)
	{
		synchronized (ItemMaster.class)
		{
			// Walks items in file order; because unknown letters map to futures, a
			// HISTORY_OVER_FUTURE search can return such an item.
			for (ItemCode_Base item : ms_arrCode)
			{
				if (getMarketTypeLinkData(item) == nType)
					return item;
			}
		}
		return null;
	}

	/** 시세 사용 여부 (시장구분코드, 사용구분 "Y"/"N") */
	public static void setMarketUse(String strMarket, String strUse)
	{
		// The value is stored as given; isMarketUse interprets it later.
		ms_mapMarketUse.put(strMarket, strUse);
	}

	public static boolean isMarketUse(String strMarket)
	{
		String str = ms_mapMarketUse.get(strMarket);
		// "Y" or "1" means in use; a missing market or any other value means not in use.
		return str != null && (str.equals("Y") || str.equals("1"));
	}

	public static void clearMarketUse()
	{
		ms_mapMarketUse.clear();
	}

	/** 검색어(정규식)에 맞는 종목을 list 에 더한다. 숫자 검색어는 코드, 아니면 이름을 본다 */
	public static void addContact(ArrayList<ItemCode_Base> list, ItemCode_Base item, Pattern pattern, boolean isNumberCode)
	{
		// A match in the code counts either way, and a non-numeric search also tries the name;
		// find matches anywhere in the text, not only the whole string.
		String target = isNumberCode ? item.getCode() : item.getName();
		if (pattern.matcher(target).find() || pattern.matcher(item.getCode()).find())
			list.add(item);
	}

	/** 검색어가 들어 있는 종목을 list 에 더한다. isIgnoreCase 이면 대소문자를 가리지 않는다 */
	public static void addContact(ArrayList<ItemCode_Base> list, ItemCode_Base item, String keyword, boolean isNumberCode, boolean isIgnoreCase)
	{
		// A plain substring test; with isIgnoreCase the keyword, code and name are all upper-cased
		// first, and a numeric search never looks at the name.
		String key = isIgnoreCase ? keyword.toUpperCase() : keyword;
		String code = isIgnoreCase ? item.getCode().toUpperCase() : item.getCode();
		String name = isIgnoreCase ? item.getName().toUpperCase() : item.getName();
		if (code.contains(key) || (!isNumberCode && name.contains(key)))
			list.add(item);
	}

	/** 스크립트 확장 객체 타입 번호 */
	public static final int SCRIPT_TYPE_ID = 40;

	/** 폼 스크립트에서 종목 마스터를 찾는 함수 등록 : getItemName(코드), getItemCodeInfo(코드, 속성), getItemLinkType(코드) */
	public static void createFunctionMap(ScriptObject scriptObject)
	{
		// The count 3 passed here equals the number of functions added below before
		// endRegMetaExtObject closes the registration.
		scriptObject.beginRegMetaExtObject(SCRIPT_TYPE_ID, "ItemMaster", 3);
		scriptObject.addRegMetaExtObject(SCRIPT_TYPE_ID, "getItemName", ItemMaster.class, null, null, "getItemName", "S", false);
		scriptObject.addRegMetaExtObject(SCRIPT_TYPE_ID, "getItemCodeInfo", ItemMaster.class, null, null, "getItemCodeInfo", "SS", false);
		scriptObject.addRegMetaExtObject(SCRIPT_TYPE_ID, "getItemLinkType", ItemMaster.class, null, null, "getItemLinkType", "S", false);
		scriptObject.endRegMetaExtObject(SCRIPT_TYPE_ID);
	}

	private static String nvl(String str)
	{
		return (str == null) ? "" : str;
	}

	/**
	 * Duplicates are skipped, and the list is re-sorted after each insertion: numerically when
	 * both values parse as doubles, otherwise in string order. So "9.5" comes before "10", where
	 * plain string order would put it after.
	 */
	private static void addUnique(ArrayList<String> list, String str)
	{
		if (!list.contains(str))
		{
			list.add(str);
			Collections.sort(list, new Comparator<String>()
			{
				@Override
				public int compare(String lhs, String rhs)
				{
					try
					{
						return Double.compare(Double.parseDouble(lhs), Double.parseDouble(rhs));
					}
					catch (NumberFormatException e)
					{
						return lhs.compareTo(rhs);
					}
				}
			});
		}
	}

	/**
	 * Creates and stores an empty list on first use; several callers use it only to make sure a
	 * key exists.
	 */
	private static <T> ArrayList<T> getList(HashMap<String, ArrayList<T>> map, String key)
	{
		ArrayList<T> list = map.get(key);
		if (list == null)
		{
			list = new ArrayList<T>();
			map.put(key, list);
		}
		return list;
	}
}
