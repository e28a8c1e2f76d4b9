/*
 * Holds an ordered list of item codes taken from LinkData's history for one market type, and a
 * cursor (currIndex) into it. Moving the cursor wraps from either end to the other and posts the
 * new current code to the main view. getProperty reads the codes next to or at the cursor without
 * moving it. The shared instance exists only after initInstance and is cleared by cleanInstance.
 */
package com.elrivia.corelib.shared;

import android.content.Context;

import com.elrivia.corelib.control.LAYOUT;
import com.elrivia.corelib.security.PermissionManager;
import com.elrivia.corelib.shared.ItemMaster.IStructItemCode;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

public class AutoCodeRepository {
	public static AutoCodeRepository mInstance;
	public Context mContext;

	public ArrayList<String> codeList = new ArrayList<String>();
	public int currIndex = 0;

	public AutoCodeRepository(Context context) {
		mContext = context;
		loadCodeList();
	}

	/**
	 * Returns null until initInstance has run.
	 */
	public static AutoCodeRepository instance() {
		return mInstance;
	}

	public void refresh(String code) {
		loadCodeList();

		if (code != null && code.length() > 0) {
			findIndex(code);
		}
	}

	/**
	 * Rebuilds the list in the history's order, skipping null entries; currIndex is not adjusted,
	 * so a shorter list can leave it out of range until findIndex or postAction resets it.
	 */
	public void loadCodeList() {
		if (codeList == null)
			codeList = new ArrayList<String>();

		codeList.clear();

		String systemtype = LAYOUT.unscrambleString("");
		ArrayList<IStructItemCode> recentlist = LinkData.getHistorybyMarket(systemtype);

		IStructItemCode clinfo;
		for (int i = 0; i < recentlist.size(); i++) {
			clinfo = recentlist.get(i);
			if (clinfo != null) {
				codeList.add(clinfo.getCode());
			}
		}
	}

	public static void initInstance(Context context) {
		mInstance = null;
		mInstance = new AutoCodeRepository(context);
	}

	public static void cleanInstance() {
		mInstance = null;
	}

	/**
	 * currIndex is set to 0 before the search, so a code that is not found leaves the cursor on
	 * the first entry while -1 is returned.
	 */
	public int findIndex(String code) {
		if (codeList == null || codeList.size() == 0)
			loadCodeList();

		currIndex = 0;
		for (int i = 0; i < codeList.size(); i++) {
			if (codeList.get(i).equals(code)) {
				currIndex = i;
				return currIndex;
			}
		}
		return -1;
	}

	/**
	 * Wraps by one step only: any negative index gives the last code and any index at or past the
	 * size gives the first, so currIndex±1 reaches the neighbours in a ring.
	 */
	public String getCode(int index) {
		if (codeList.size() == 0)
			return "";

		if (index < 0) {
			return codeList.get(codeList.size() - 1);
		} else if (index >= codeList.size()) {
			return codeList.get(0);
		}

		return codeList.get(index);
	}

	/**
	 * Out-of-range results jump to the opposite end rather than wrapping modulo: from index 1 in a
	 * list of 3, a move of +3 reaches 4 and becomes 0.
	 */
	public void moveItem(int move) {
		if (codeList.size() == 0)
			return;

		currIndex += move;

		if (currIndex < 0) {
			currIndex = codeList.size() - 1;
		} else if (currIndex >= codeList.size()) {
			currIndex = 0;
		}

		postAction();
	}

	public void postAction() {
		if (codeList.size() == 0)
			return;

		if (currIndex < 0 || currIndex >= codeList.size())
			currIndex = 0;

		String code = codeList.get(currIndex);
		Util.getIMainView().postLinkData(PermissionManager.decodeLiteral(""), code, null);
	}

	/**
	 * Each recognized key maps to getCode at currIndex+1, currIndex-1 or currIndex; any other key
	 * yields "".
	 */
	public String getProperty(String key) {
		String value = "";
		if (key.equals(PermissionManager.decodeLiteral(""))) {
			value = getCode(currIndex + 1);
		} else if (key.equals(LAYOUT.unscrambleString(""))) {
			value = getCode(currIndex - 1);
		} else if (key.equals(PermissionManager.decodeLiteral(""))) {
			value = getCode(currIndex);
		}
		return value;
	}

	// Decodes a scrambled string by XOR-ing alternate characters, starting from the end
	public static String decodeString(String s) {
		// Walks from the last char backward, XOR-ing with 0x21 and 0x60 in turn: for length 3,
		// index 2 uses 0x21, index 1 uses 0x60 and index 0 uses 0x21. An empty string returns "",
		// and null throws NullPointerException at s.length().
		char chArray[] = new char[s.length()];
		int i = s.length() - 1;
		do {
			if (i < 0)
				break;
			chArray[i] = (char) (s.charAt(i) ^ 0x21);
			i--;
			if (i < 0)
				break;
			chArray[i] = (char) (s.charAt(i) ^ 0x60);
			i--;
		} while (true);

		return new String(chArray);
	}
}
