package com.lanvatix.engine.baseintrf;

/**
 * 그리드 셀 컨트롤의 접근성 설명(content description) 규약.
 */
public interface ICtlGridDescription
{
	public void setDescription(String description);
	public String getDescription();
	public void initDescription(String description);
}
