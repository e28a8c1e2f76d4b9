package com.elrivia.corelib.shared.data;

import com.elrivia.corelib.control.chart.KernelCore.Globalutils;
import com.elrivia.corelib.shared.ItemMaster.ItemCode_Base;

import java.util.Vector;

public class ScreenMenuInfo {

	/**
	 * 메뉴 정보
	 */
	public MainMenuItem m_infoMenu = null;

	/**
	 * 부모 메뉴 트리노드
	 */
	public ScreenMenuInfo m_infoParent = null;

	/**
	 * 자식 메뉴 리스트 (추가 시 생성)
	 */
	public Vector<ScreenMenuInfo> m_vecChildren = null;

	/** 그룹핑된 메뉴 여부 : 부모 메뉴가 있으면 부모 기준으로 판단 */
	public boolean isGroupingMenu() {
		if (m_infoParent != null && m_infoParent.m_infoMenu != null) {
			return m_infoParent.m_infoMenu.m_strFileName.length() == 3
					&& m_infoParent.m_infoMenu.m_strFileName.charAt(0) == '1';
		} else {
			if (m_infoMenu.m_strFileName.length() == 3 && m_infoMenu.m_strFileName.charAt(0) == '1') {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 현재 메뉴의 자식 메뉴 이름 배열
	 * 
	 * @return 자식 메뉴 이름 배열, 자식이 없으면 null
	 */
	public String[] getChildName() {
		if (m_vecChildren == null) {
			return null;
		}
		int iCount = m_vecChildren.size();
		if (iCount > 0) {
			String[] aryString = new String[iCount];
			for (int i = 0; i < iCount; i++) {
				MainMenuItem infoItem = m_vecChildren.get(i).m_infoMenu;
				if (infoItem != null) {
					aryString[i] = infoItem.m_strButtonName;
				}
			}
			return aryString;
		} else {
			return null;
		}
	}

	/**
	 * 생성자
	 * 
	 * @param sItem
	 *            메뉴 정보
	 */
	public ScreenMenuInfo(MainMenuItem sItem) {
		super();
		m_infoMenu = sItem;
	}

	/**
	 * 서브 아이템 접근
	 * 
	 * @param index
	 *            인덱스
	 * @return 서브메뉴
	 */
	public ScreenMenuInfo getChild(int index) {
		if (m_vecChildren == null) {
			return null;
		} else if (index >= 0 && index < m_vecChildren.size()) {
			return m_vecChildren.get(index);
		}
		return null;
	}

	/** 스트링으로 만들기 */
	@Override
	public String toString() {
		String sTemp = ItemCode_Base.decodeString("");
		if (m_infoMenu != null) {
			sTemp += Globalutils.decodeString("") + m_infoMenu.m_nDepth
					+ ItemCode_Base.decodeString("") + m_infoMenu.toString();
		}
		if (m_vecChildren != null) {
			for (int i = 0; i < m_vecChildren.size(); i++) {
				sTemp += m_vecChildren.get(i).toString();
			}
		}
		return sTemp;
	}

	/** 서브 메뉴 추가 */
	public void addChild(ScreenMenuInfo infoSubUnit) {

		if (m_vecChildren == null) {
			m_vecChildren = new Vector<ScreenMenuInfo>();
		}

		m_vecChildren.add(infoSubUnit);
		infoSubUnit.m_infoParent = this;

	}

	public static String decodeString(String inputStr) {
		char ch[] = new char[inputStr.length()];
		int chbase = 0;

		for (int i = inputStr.length() - 1; i >= 0; i--) {
			chbase = inputStr.charAt(i);
			chbase = 77 ^ chbase;
			ch[i] = (char) chbase;
			i--;

			if(i<0) {
				break;
			}
			chbase = inputStr.charAt(i);
			chbase = 53 ^ chbase;
			ch[i] = (char) chbase;
		}
		return new String(ch);
	}

}
