package com.elrivia.corelib.net;

import android.content.Context;

import com.elrivia.corelib.data.DataManager;

/**
 * 화면(폼) 없이 쓰는 데이터매니저. 작업(Job)들의 TR 을 폼 데이터매니저와 같은 방식으로 처리한다.
 */
public class MainDataManager extends DataManager
{
	private Context m_context = null;

	public MainDataManager(Context context)
	{
		super(null);
		m_context = context;
	}
}
