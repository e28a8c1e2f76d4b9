package com.elrivia.corelib.shared.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 긴급 공지 정보 : 화면별 긴급 메시지와 긴급 갱신할 화면 파일 목록
 */
public class EmgScreenInfo
{
	private static final String LIST_SEP	= "[,;|\\s]+";

	private static EmgScreenInfo ms_instance = null;

	/** 화면번호별 긴급 메시지 */
	private HashMap<String, String> m_mapScreenMsg	= new HashMap<String, String>();
	/** 열기 전에 다시 받아야 하는 화면 파일 (예: xxx.zip) */
	private ArrayList<String> m_arrFileName			= new ArrayList<String>();
	/** 다음 긴급 방송을 알림창으로 보일지 */
	private boolean m_isShowEmgMessage				= true;

	private String m_strEmgCode		= "";
	private String m_strEmgSeq		= "";
	private String m_strEmgDate		= "";
	private String m_strEmgTitle	= "";

	public static EmgScreenInfo getInstance()
	{
		if (ms_instance == null)
			ms_instance = new EmgScreenInfo();
		return ms_instance;
	}

	/**
	 * 실시간 긴급 방송 저장. strScreenNo 는 대상 화면번호 목록. 처리상태가 "D"(삭제) 이면 해당 화면의 메시지를 지운다
	 */
	public void setData(String strEmgCode, String strEmgSeq, String strEmgDate, String strShowFlag, String strEmgStatus,
			String strScreenNo, String strEmgTitle, String strEmgMessage)
	{
		m_strEmgCode = strEmgCode;
		m_strEmgSeq = strEmgSeq;
		m_strEmgDate = strEmgDate;
		m_strEmgTitle = strEmgTitle;

		boolean isDelete = "D".equalsIgnoreCase(strEmgStatus);
		for (String screen : splitList(strScreenNo))
		{
			if (isDelete)
				m_mapScreenMsg.remove(screen);
			else
				m_mapScreenMsg.put(screen, strEmgMessage);
		}
	}

	/**
	 * 앱 화면 공지 저장 : strFileList 의 화면 파일은 열기 전에 다시 받는다. strMessage 는 그 화면들의 공지
	 */
	public void setScreenNo(String strFileList, String strMessage)
	{
		for (String file : splitList(strFileList))
		{
			if (!m_arrFileName.contains(file))
				m_arrFileName.add(file);
			if (strMessage != null && strMessage.length() > 0)
				m_mapScreenMsg.put(stripExt(file), strMessage);
		}
	}

	/** 화면번호의 긴급 메시지. 없으면 "" */
	public String findScreenNo(String strScreenNo)
	{
		if (strScreenNo == null)
			return "";
		String msg = m_mapScreenMsg.get(strScreenNo.trim());
		return (msg == null) ? "" : msg;
	}

	/** 화면 파일이 다시 받아야 하는 목록에 있는지 */
	public boolean findFileName(String strScreenFile)
	{
		return getFileName(strScreenFile).length() > 0;
	}

	/** 화면 파일의 내려받을 파일명. 목록에 없으면 "" */
	public String getFileName(String strScreenFile)
	{
		if (strScreenFile == null || strScreenFile.length() == 0)
			return "";
		for (String file : m_arrFileName)
		{
			if (file.equals(strScreenFile) || stripExt(file).equals(strScreenFile))
				return file;
		}
		return "";
	}

	/** 내려받은 파일을 목록에서 지운다 */
	public void deleteFileName(String strFileName)
	{
		String file = getFileName(strFileName);
		if (file.length() == 0)
			file = getFileName(stripExt(strFileName));
		m_arrFileName.remove(file);
	}

	public boolean getShowEmgMessage()
	{
		return m_isShowEmgMessage;
	}

	public void setShowEmgMessage(boolean isShow)
	{
		m_isShowEmgMessage = isShow;
	}

	private static String stripExt(String str)
	{
		int pos = str.lastIndexOf('.');
		return (pos > 0) ? str.substring(0, pos) : str;
	}

	private static ArrayList<String> splitList(String str)
	{
		ArrayList<String> arr = new ArrayList<String>();
		if (str == null)
			return arr;
		for (String item : str.trim().split(LIST_SEP))
		{
			if (item.length() > 0)
				arr.add(item);
		}
		return arr;
	}
}
