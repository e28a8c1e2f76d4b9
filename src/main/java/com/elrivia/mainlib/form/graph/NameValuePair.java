package com.elrivia.mainlib.form.graph;

/**
 * 그래프 값 박스의 한 줄 (이름, 값). 끌 때마다 같은 객체에 새 값을 넣어 다시 쓴다.
 */
public class NameValuePair {
	private String m_strName = "";
	private String m_strValue = "";

	public NameValuePair() {
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String strName) {
		m_strName = strName;
	}

	public String getValue() {
		return m_strValue;
	}

	public void setValue(String strValue) {
		m_strValue = strValue;
	}
}
