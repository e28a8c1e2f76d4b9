package com.lanvatix.engine.baseintrf;

/**
 * 폼 매니저의 외부 규약(화면 열기 정보 등이 폼을 이 타입으로 들고 있다).
 */
public interface IFormManager
{
	public void destroy();
	public void destroyBefore();
	public void setCtlProp(String ctlName, String prop, String param);
	public String getCtlProp(String ctlName, String prop);
	public String getDomain();
	public void fireEvent(String type, String name, String format, String args);
}
