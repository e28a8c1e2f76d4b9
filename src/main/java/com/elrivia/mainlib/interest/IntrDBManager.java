/*
 * Static lists shared across the process, a lookup of rank or name by code over arryGroupItem, and
 * a helper that writes a number over the end of a string.
 */
package com.elrivia.mainlib.interest;

import com.elrivia.corelib.util.TRACE;

import java.util.ArrayList;

/**
 * Shared static lists. releaseDBManager empties them; they stay usable for the next login.
 */
public class IntrDBManager {

	public static ArrayList<IntrList6Item> arryGroupItem = new ArrayList<IntrList6Item>();
	public static ArrayList<IntrList6Item> m_arrGroupItem = new ArrayList<IntrList6Item>();
	public static ArrayList<IntrListEachItem> arryEachItem = new ArrayList<IntrListEachItem>();
	public static ArrayList<IntrListEachItem> m_oEachItemList = new ArrayList<IntrListEachItem>();
	public static String[] allAddItemData;
	public static boolean allAddItemOpen = false;

	// IntrDBManager 객체 해제
	public static void releaseDBManager() {
		// Lists are cleared in place, not replaced, so references held elsewhere see them empty;
		// allAddItemData and allAddItemOpen are left as they are.
		if (arryGroupItem != null)
			arryGroupItem.clear();

		if (m_arrGroupItem != null)
			m_arrGroupItem.clear();

		if (arryEachItem != null)
			arryEachItem.clear();

		if (m_oEachItemList != null)
			m_oEachItemList.clear();
	}
	
	// 문자열의 끝자리를 nVariableIndex 값으로 바꿔 넣는다 (0이면 그대로)
	public static String zeroMerge(String strAddZero, int nVariableIndex) {
		String strReturn = strAddZero;

		// ("000000", 42) gives "000042"; 0 returns the input. A number longer than the string
		// makes substring throw.
		if (nVariableIndex != 0) {

			String strVariableValue = String.valueOf(nVariableIndex);
			strReturn = strReturn.substring(0, strReturn.length()
					- strVariableValue.length()) + strVariableValue;
		}

		return strReturn;
	}
	
	public static String getDataRank(String sCode) {
		String strReturn="";
		
		// Every item is scanned, so the last matching code wins; no match returns "".
		for(int i=0; i<arryGroupItem.size();i++) {
			if(arryGroupItem.get(i).txtCODE.equals(sCode)) {
				strReturn=arryGroupItem.get(i).txtRANK;
			}
		}
		TRACE.i("yjm", "*******(rank) ret : " + strReturn);
		
		return strReturn;
	}

	public static String getDataName(String sCode) {
		String strReturn="";
		
		// Same scan as getDataRank: last match wins, and "" when the code is absent.
		for(int i=0; i<arryGroupItem.size();i++) {
			if(arryGroupItem.get(i).txtCODE.equals(sCode)) {
				strReturn=arryGroupItem.get(i).txtNAME;
			}
		}
		TRACE.i("yjm", "*******(name) ret : " + strReturn);
		
		return strReturn;
	}
}
