/*
 * Stand-in for the Droid-X anti-malware service's DroidXActionInfoV2 (outside library, not
 * available here): the options the app hands to the service with the SET_INFOS action.
 */
package net.melvivio.droidx3.aidl;

public class DroidXActionInfoV2
{
	boolean m_isNotification;
	boolean m_isPUASearch;
	boolean m_isLogView;
	boolean m_isIntroView;
	boolean m_isDefaultRemoveDialogMode;
	boolean m_isStandaloneMode;
	int m_nUpdateMaxTime;
	int m_nDetailScanType;

	public DroidXActionInfoV2()
	{
	}

	public void setNotification(boolean b)				{ m_isNotification = b; }
	public void setPUASearch(boolean b)					{ m_isPUASearch = b; }
	public void setLogView(boolean b)					{ m_isLogView = b; }
	public void setIntroView(boolean b)					{ m_isIntroView = b; }
	public void setbDefaultRemoveDialogMode(boolean b)	{ m_isDefaultRemoveDialogMode = b; }
	public void setStandaloneMode(boolean b)			{ m_isStandaloneMode = b; }
	public void setUpdateMaxTime(int n)					{ m_nUpdateMaxTime = n; }
	public void setDetailScanType(int n)				{ m_nDetailScanType = n; }
}
