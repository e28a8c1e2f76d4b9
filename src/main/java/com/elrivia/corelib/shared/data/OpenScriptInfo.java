package com.elrivia.corelib.shared.data;

import com.lanvatix.engine.baseintrf.IFormManager;

/**
 * 스크립트를 통해서 화면 오픈시, 일반적으로 상단탭 클릭시 FuncType : 1
 * 화면오픈창 위치전환시 FuncType : 2
 * 보안등 EXE에 의해 외부 화면 오픈시 FuncType : 3
 */
public class OpenScriptInfo {
	
	/** 화면 오픈시 FuncType값
	  *01-화면열기(이전/백키/상단탭)
	  *02-화면오픈창 위치전환
	  *03-보안등 EXE에 의해 외부 화면 오픈
	  *04-화면 닫기
	  *05-화면 새로 고침
     */
	public int m_nOpenType = 0;		

	/** 화면 열기에 대한 파일명 */
	public String m_strFileName = "";

	/** 화면 열기에 대한 스크린번호 */
	public String m_strScreenNo = "";

	/** 화면 오픈 포지션 */
	public String m_strScreenPos = "";

	/** 화면 오픈시 전달한 값 */
	public String m_strOpenData = "";

	/** 화면 오픈한 FORM */
	public IFormManager m_formOpener = null;

	/** 부모창의 넓이 */
	public int m_nOwnerWidth = 0;

	/** 열릴 화면의 넓이 */
	public int m_nOpenWidth = 0;

	/** 기준 컨트롤 ID (팝업/팝오버 모드에서 위치를 조절하기 위해 사용) */
	public String m_strBaseCtrlName = "";

	/**
	 * 저장된 데이터 클리어
	 */
	public void clearData() {
		m_strFileName = null;
		m_strScreenNo = null;
		m_strScreenPos = null;
		m_strOpenData = null;
		m_formOpener = null;
		m_nOwnerWidth = 0;
		m_nOpenWidth = 0;
		m_strBaseCtrlName = null;
	}

	/**
	 * 문자열 복호화
	 */
	public static String decodeString(String inputStr) {
		char ch[] = new char[inputStr.length()];
		int chbase = 0;

		for (int i = inputStr.length() - 1; i >= 0; i--) {
			chbase = inputStr.charAt(i);
			chbase = 49 ^ chbase;
			ch[i] = (char) chbase;
			i--;

			if(i<0) {
				break;
			}
			chbase = inputStr.charAt(i);
			chbase = 63 ^ chbase;
			ch[i] = (char) chbase;
		}
		return new String(ch);
	}

}
