/*
 * Holds the values handed to a login screen: screen number, open data, parent form manager, auth
 * level and return flag, plus string key constants. releaseData drops the three object references,
 * and the numeric fields and return flag stay set.
 */
package com.elrivia.mainlib.view.data;

import com.lanvatix.engine.baseintrf.IFormManager;

public class LoginScreenInfo 
{
	public boolean m_isExceptional;
	public int m_nOpenType;
	public int m_nAuthLevel;
	public int m_nEtcInfo1;
	public int m_nEtcInfo2;
	public String m_strScreenNo;
	public String m_strOpenData;
	public String m_strReturnFlag = "";
	
	public IFormManager m_formParent;
	
	public static final String LOGIN_SCREENINFO = "SCREEN_INFO";
	public static final String LOGIN_RESULT = "LOGIN_RESULT";
	public static final String LOGIN_RETURN_FLAG = "LOGIN_RETURN_FLAG";

	public LoginScreenInfo( String strScreenNo, String strOpenData, IFormManager formParent, int nAuthLevel, String strReturnFlag)
	{
		m_strScreenNo = strScreenNo;
		m_strOpenData = strOpenData;
		m_formParent = formParent;
		m_nAuthLevel = nAuthLevel;
		m_nOpenType = 0;
		m_strReturnFlag = strReturnFlag;
		// A null flag is stored as an empty string, so the field is not null after construction.
		if( strReturnFlag == null )
			m_strReturnFlag = "";
	}
	
	public void releaseData()
	{
		m_strScreenNo = null;
		m_strOpenData = null;
		m_formParent = null;
	}
}
