/*
 * Keeps an ordered list of ItemNaviItem entries, built from key strings, and steps through it
 * cyclically. makeItemList appends entries and getNaviItem finds a key and returns it or a
 * neighbour. setRotateType and clearInstance empty the list; clearInstance also drops the list
 * itself, which makeItemList recreates.
 */
package com.elrivia.mainlib.view.data;

import com.elrivia.corelib.form.FormManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @class	: ItemNaviInfo
 * @brief	: 종목배열 회전(돌려보기) 처리 기본 정보 클래스
 * @see 	: ItemNaviItem 
 */
public class ItemNaviInfo
{
	private static final String LOG_TAG = "돌려보기";
	private int m_nRotateType = 0;
	private FormManager m_mgrForm = null;
	private List<ItemNaviItem> m_listRotate = new ArrayList<ItemNaviItem>();
	
	public void setFormManager( FormManager manager )
	{
		m_mgrForm = manager;
	}
	public void setRotateType( int rtype )
	{
		// After clearInstance the list is null, so this returns early and the rotate type stays
		// unchanged.
		if( m_listRotate == null )
			return;
		
		for( ItemNaviItem item : m_listRotate )
			item.clearInstance();
		m_listRotate.clear();
		m_nRotateType = rtype;
	}
	public int getRotateType()
	{
		return m_nRotateType;
	}
	
	public void clearInstance()
	{
		if( m_listRotate != null )
		{
			for( ItemNaviItem item : m_listRotate )
				item.clearInstance();
			m_listRotate.clear();
		}
		m_listRotate = null;
		m_mgrForm = null;
	}
	
	/**
	 * The first entry whose key equals strItem is used, and an unknown key leaves nIndex at -1.
	 * With 3 entries and an unknown key, left gives -2, which wraps to 2 (the last entry), while
	 * right and zero both give entry 0.
	 */
	public ItemNaviItem getNaviItem(String strItem, int nDir )
	{
		if( m_listRotate.size() <= 0 )
			return null;
		
		int nIndex = -1;
		int nListCount = m_listRotate.size();

		for( int nCur = 0; nCur < nListCount; nCur++)
		{
			if( m_listRotate.get(nCur).m_strKey.equals(strItem) )
			{
				nIndex = nCur;
				break;
			}
		}
		
		if( nDir < 0 )		//left
		{
			nIndex -= 1;
			if (nIndex < 0)
				nIndex = nListCount - 1;
			
			return m_listRotate.get(nIndex);
			
		}
		else if( nDir > 0 )	//right
		{
			// With a found index, index 2 of 3 becomes 3 and wraps to 0.
			nIndex = nIndex >= 0 ? (nIndex  + 1) : 0;
			if (nIndex >= m_listRotate.size())
				nIndex = 0;
			
			return m_listRotate.get(nIndex);
		}
		else
		{
			return (nIndex >= 0) ? m_listRotate.get(nIndex) : m_listRotate.get(0);
		}
	}
	
	public int getListSize()
	{
		return m_listRotate.size();
	}
	
	public void makeItemList( ArrayList<String> vctList)
	{
		String strKey;
		
		if( m_listRotate == null )
			m_listRotate = new ArrayList<ItemNaviItem>();
		
		// Null strings are skipped, and entries are appended, so a second call without clearing
		// keeps the earlier items.
		for(int nIndex = 0; nIndex < vctList.size(); nIndex++)
		{
			strKey = vctList.get(nIndex);
			if (strKey == null)
				continue;
			ItemNaviItem item = new ItemNaviItem(strKey);
			m_listRotate.add(item);
		}
	}
}
