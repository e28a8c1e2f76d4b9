package com.elrivia.mainlib.view.data;

import com.elrivia.corelib.shared.ItemMaster.ItemMaster;

/**
 * @class	: ItemNaviItem
 * @brief	: 시세 돌려보기 기능에 사용되는 객체
 *            기본으로 Key(Code), Name 을 가진다.
 */
public class ItemNaviItem
{
	public String m_strKey;
	public String m_strName;
	
	public ItemNaviItem()
	{
		m_strKey = "";
		m_strName = "";
	}
	public ItemNaviItem( String strKey )
	{
		m_strKey = strKey;
		// The display name is looked up once, here. A later change in ItemMaster is not reflected.
		m_strName = ItemMaster.getItemName(strKey);
	}
	public void clearInstance() 
	{
		// After this, toString prints "[null]null" and getNavText returns null.
		m_strKey = null;
		m_strName = null;
	}
	public String getNavText()
	{
		return m_strName;
	}
	public String toString()
	{
		return "[" + m_strKey + "]" + m_strName;
	}
}
