/*
 * Builds an in-memory menu tree from a pipe-separated text file and answers lookups on it. init
 * reads the menu first and the user menu second, because user-menu lines are resolved through the
 * screen-number map that loadMenu fills. Only after both reads is the manager published through
 * getInstance. The tree hangs from m_infoRoot, m_mapMenu indexes its nodes by screen number, and
 * m_mapWebMenu keeps web paths. get2Dept, get3Dept and get3DeptList walk the tree to find a
 * screen's group and the screen to open in it, and set3Dept remembers the last choice per group.
 */
package com.elrivia.corelib.shared;

import android.content.Context;

import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.shared.data.ScreenMenuInfo;
import com.elrivia.corelib.shared.data.UserMenuItem;
import com.elrivia.corelib.util.TRACE;
import com.lanvatix.engine.util.MVFileIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 메인 메뉴 관리.
 * 메뉴 파일(resource/menu.dat : SD 의 갱신본, 없으면 assets)을 읽어 메뉴 트리를 만든다. UTF-8 텍스트, 한 줄이 메뉴 하나.
 * <pre>
 * 깊이|화면번호|화면파일|화면명|폰화면명|버튼명|아이콘|화면타입|화면권한|캡션타입|표시(Y/N)|웹주소
 * </pre>
 * 깊이 1 은 대분류(화면번호 0000), 2 는 중분류(화면번호가 'A' 로 시작하면 화면 묶음), 3 은 묶음 안의 화면이며 바로 앞의
 * 한 단계 얕은 메뉴 아래에 붙는다. 사용자 메뉴는 SD 의 user/usermenu.dat 에 "[번호]" 다음 화면번호 줄로 저장한다.
 */
public class MenuManager
{
	public static final String MENU_FILENAME		= "menu.dat";
	public static final String USERMENU_FILENAME	= "usermenu.dat";

	/** 기능 메뉴 (화면파일 자리에 들어가는 기능 이름) */
	public static final String FUNCTION_ACCOUNT		= "ACCOUNT";
	public static final String FUNCTION_BACK		= "BACK";
	public static final String FUNCTION_SEARCH		= "SEARCH";
	public static final String FUNCTION_REFRESH		= "REFRESH";
	public static final String FUNCTION_LOGINLOGOUT	= "LOGINLOGOUT";

	public static final int USERMENU_COUNT			= 2;
	/** 대분류 메뉴의 화면번호 (NavigationView 가 카테고리로 읽는다) */
	public static final String TITLE_SCREENNO		= "0000";

	private static MenuManager ms_instance			= null;

	/**
	 * Root node with no menu item; depth-1 nodes attach here, and its null item is what ends the
	 * parent walk in get2Dept.
	 */
	private ScreenMenuInfo m_infoRoot				= new ScreenMenuInfo(null);
	/**
	 * Screen number to tree node. Rows numbered "0000" or with an empty number are never added, so
	 * lookups for them miss; a repeated number keeps the later row.
	 */
	private HashMap<String, ScreenMenuInfo> m_mapMenu = new HashMap<String, ScreenMenuInfo>();
	private HashMap<String, String> m_mapWebMenu	= new HashMap<String, String>();
	/** 중분류별 마지막으로 연 화면 */
	private HashMap<String, String> m_map3Dept		= new HashMap<String, String>();
	private ArrayList<Vector<UserMenuItem>> m_arrUserMenu = new ArrayList<Vector<UserMenuItem>>();

	public static void init(Context context)
	{
		// openFile and loadUserMenu read nothing when MVFileIO.getInst() returns null, so the file
		// helper is set up with the context before loading.
		MVFileIO.getInstance(context);
		MenuManager mgr = new MenuManager();
		// Order matters: loadUserMenu resolves lines with getMainMenuItem, which needs the map
		// that loadMenu fills.
		mgr.loadMenu();
		mgr.loadUserMenu();
		// Assigned only after both files are read, so until then getInstance gives null or the
		// previous manager.
		ms_instance = mgr;
	}

	public static MenuManager getInstance()
	{
		return ms_instance;
	}

	/**
	 * Empties the lookup maps and user menus but keeps the tree under m_infoRoot; afterwards
	 * getUserMenus returns null for every index. The static instance is cleared only while it
	 * still refers to this manager.
	 */
	public void releaseManager()
	{
		m_mapMenu.clear();
		m_mapWebMenu.clear();
		m_map3Dept.clear();
		m_arrUserMenu.clear();
		if (ms_instance == this)
			ms_instance = null;
	}

	/**
	 * Prefers the copy on SD and falls back to the asset at the same path; null when neither opens
	 * or there is no file helper.
	 */
	private static InputStream openFile(String strPath)
	{
		MVFileIO io = MVFileIO.getInst();
		if (io == null)
			return null;
		InputStream is = io.getInputStreamFromSD(strPath);
		if (is == null)
			is = io.getInputStreamFromAsset(strPath);
		return is;
	}

	/**
	 * Trimmed field n, or "" when the row is shorter, so short rows fall back to defaults instead
	 * of throwing.
	 */
	private static String field(String[] f, int n)
	{
		return (n < f.length) ? f[n].trim() : "";
	}

	/**
	 * Returns nDefault for empty, non-numeric or out-of-int-range text.
	 */
	private static int toInt(String str, int nDefault)
	{
		try
		{
			return Integer.parseInt(str);
		}
		catch (NumberFormatException e)
		{
			return nDefault;
		}
	}

	private void loadMenu()
	{
		InputStream is = openFile(MVFileIO.FOLDER_SYSTEM + MENU_FILENAME);
		if (is == null)
		{
			TRACE.e("MenuManager", "menu file not found");
			return;
		}
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			// last[d] holds the newest node at depth d, with the root at 0, and a depth-n row
			// becomes a child of last[n-1]. For depths 1,2,3,2,3 the first depth-3 row lands under
			// the first depth-2 row and the second under the second.
			ScreenMenuInfo[] last = new ScreenMenuInfo[4];
			last[0] = m_infoRoot;
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				// Limit -1 keeps trailing empty fields, so "1|0000||" still yields four fields.
				String[] f = line.split("\\|", -1);
				int nDepth = toInt(field(f, 0), 0);
				// Rows with depth outside 1..3 are skipped, as is a row whose parent level is
				// missing, e.g. depth 3 right after depth 1, where last[2] is null.
				if (nDepth < 1 || nDepth > 3 || last[nDepth - 1] == null)
					continue;

				MainMenuItem item = new MainMenuItem();
				item.m_nDepth = nDepth;
				item.m_strScreenNo = field(f, 1);
				item.m_strFileName = field(f, 2);
				item.m_strScreenName = field(f, 3);
				// A blank phone name falls back to the screen name, and a blank button name to the
				// resulting display name.
				item.m_strDispScrName = field(f, 4).length() > 0 ? field(f, 4) : item.m_strScreenName;
				item.m_strButtonName = field(f, 5).length() > 0 ? field(f, 5) : item.m_strDispScrName;
				item.m_strImgName = field(f, 6);
				item.m_nScreenType = toInt(field(f, 7), MainMenuItem.SCREEN_TYPE_NORMAL);
				item.m_nScreenAuth = toInt(field(f, 8), MainMenuItem.SCREEN_AUTH_NONE);
				item.m_nCaptionType = toInt(field(f, 9), MainMenuItem.SCREEN_CAPTION_SCREEN);
				// Only an exact "N" hides the menu; a blank or any other value shows it.
				item.m_isShowMenu = !field(f, 10).equals("N");

				ScreenMenuInfo info = new ScreenMenuInfo(item);
				last[nDepth - 1].addChild(info);
				last[nDepth] = info;
				// Clearing deeper slots makes a row that skips a level get dropped instead of
				// attaching to a node from an earlier branch.
				for (int i = nDepth + 1; i < last.length; i++)
					last[i] = null;

				// 대분류(깊이 1)는 전체메뉴의 카테고리로 화면번호 "0000" 을 함께 쓴다 : 화면이 아니므로 찾기에서 뺀다
				if (item.m_strScreenNo.length() > 0 && !item.m_strScreenNo.equals(TITLE_SCREENNO))
					m_mapMenu.put(item.m_strScreenNo, info);
				if (field(f, 11).length() > 0)
					m_mapWebMenu.put(item.m_strScreenNo, field(f, 11));
			}
			reader.close();
		}
		catch (IOException e)
		{
			TRACE.e("MenuManager", "loadMenu : " + e.getMessage());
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

	private void loadUserMenu()
	{
		// The groups exist even when the file is missing, so getUserMenus(0) and getUserMenus(1)
		// return empty lists, not null. The file is read from SD only.
		m_arrUserMenu.clear();
		for (int i = 0; i < USERMENU_COUNT; i++)
			m_arrUserMenu.add(new Vector<UserMenuItem>());

		MVFileIO io = MVFileIO.getInst();
		InputStream is = (io == null) ? null : io.getInputStreamFromSD(MVFileIO.FOLDER_USERS + USERMENU_FILENAME);
		if (is == null)
			return;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			int nIndex = 0;
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0)
					continue;
				if (line.startsWith("[") && line.endsWith("]"))
				{
					// A non-numeric header such as "[x]" selects group 0; an out-of-range number
					// makes the following lines drop until the next valid header. Lines before any
					// header go to group 0.
					nIndex = toInt(line.substring(1, line.length() - 1), 0);
					continue;
				}
				// Screen numbers missing from the menu map, "0000" included, resolve to null and
				// are skipped.
				MainMenuItem item = getMainMenuItem(line);
				if (item != null && nIndex >= 0 && nIndex < USERMENU_COUNT)
					m_arrUserMenu.get(nIndex).add(new UserMenuItem(false, item));
			}
			reader.close();
		}
		catch (IOException e)
		{
			TRACE.e("MenuManager", "loadUserMenu : " + e.getMessage());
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

	/** 사용자 메뉴를 SD 에 저장 */
	public void saveUserMenu(Context context) throws IOException
	{
		// Writes the format loadUserMenu reads, e.g. "[0]\n1001\n[1]\n". Entries without a menu
		// item are left out. The stream is closed even when the write fails, and the IOException
		// reaches the caller.
		MVFileIO io = MVFileIO.getInstance(context);
		io.makeFolderOnSD(MVFileIO.FOLDER_USERS);
		OutputStream os = io.getOutputStreamFromSD(MVFileIO.FOLDER_USERS + USERMENU_FILENAME);
		if (os == null)
			throw new IOException("cannot write " + USERMENU_FILENAME);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m_arrUserMenu.size(); i++)
		{
			sb.append('[').append(i).append("]\n");
			for (UserMenuItem item : m_arrUserMenu.get(i))
			{
				if (item != null && item.m_infoMenu != null)
					sb.append(item.m_infoMenu.m_strScreenNo).append('\n');
			}
		}
		try
		{
			os.write(sb.toString().getBytes("UTF-8"));
		}
		finally
		{
			os.close();
		}
	}

	/** 사용자 메뉴 묶음 (0, 1) */
	public Vector<UserMenuItem> getUserMenus(int nIndex)
	{
		if (nIndex < 0 || nIndex >= m_arrUserMenu.size())
			return null;
		// The stored list itself, so edits change the live menu; they reach the file only through
		// saveUserMenu.
		return m_arrUserMenu.get(nIndex);
	}

	public ScreenMenuInfo getScreenMenuInfo()
	{
		return m_infoRoot;
	}

	public MainMenuItem getMainMenuItem(String strScreenNo)
	{
		if (strScreenNo == null)
			return null;
		ScreenMenuInfo info = m_mapMenu.get(strScreenNo.trim());
		return (info == null) ? null : info.m_infoMenu;
	}

	/** 웹 메뉴면 웹 주소 (도메인 뒤 경로), 아니면 "" */
	public String isWebMenu(String strScreenNo)
	{
		String str = (strScreenNo == null) ? null : m_mapWebMenu.get(strScreenNo);
		return (str == null) ? "" : str;
	}

	/** 화면이 속한 중분류(깊이 2) 메뉴의 화면번호. 중분류 자신이면 자기 번호, 없으면 "" */
	public String get2Dept(String strScreenNo)
	{
		ScreenMenuInfo info = (strScreenNo == null) ? null : m_mapMenu.get(strScreenNo);
		// A depth-3 screen yields its parent's number and a depth-2 screen its own, while a
		// depth-1 title reaches the root's null item and yields "".
		while (info != null && info.m_infoMenu != null)
		{
			if (info.m_infoMenu.m_nDepth == 2)
				return info.m_infoMenu.m_strScreenNo;
			info = info.m_infoParent;
		}
		return "";
	}

	/** 중분류에서 열 화면 : 마지막으로 연 화면, 없으면 첫 표시 화면. 화면 자신이면 자기 번호 */
	public String get3Dept(String strScreenNo)
	{
		ScreenMenuInfo info = (strScreenNo == null) ? null : m_mapMenu.get(strScreenNo);
		// Anything other than a depth-2 group, including null or an unknown number, is returned
		// unchanged.
		if (info == null || info.m_infoMenu.m_nDepth != 2)
			return strScreenNo;
		String str = m_map3Dept.get(strScreenNo);
		if (str != null)
			return str;
		ArrayList<MainMenuItem> list = get3DeptList(strScreenNo);
		for (MainMenuItem item : list)
		{
			if (item.m_isShowMenu)
				return item.m_strScreenNo;
		}
		return strScreenNo;
	}

	public void set3Dept(String str2Dept, String strScreenNo)
	{
		m_map3Dept.put(str2Dept, strScreenNo);
	}

	/** 화면이 속한 중분류의 화면 목록 */
	public ArrayList<MainMenuItem> get3DeptList(String strScreenNo)
	{
		ArrayList<MainMenuItem> list = new ArrayList<MainMenuItem>();
		// A depth-1 or unknown screen gives "" from get2Dept, which is never a map key, so the
		// list is empty. For a depth-3 screen it holds the screen and its siblings.
		ScreenMenuInfo info = m_mapMenu.get(get2Dept(strScreenNo));
		if (info == null || info.m_vecChildren == null)
			return list;
		for (ScreenMenuInfo child : info.m_vecChildren)
		{
			if (child.m_infoMenu != null)
				list.add(child.m_infoMenu);
		}
		return list;
	}
}
