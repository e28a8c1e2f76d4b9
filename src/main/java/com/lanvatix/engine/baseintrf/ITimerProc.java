package com.lanvatix.engine.baseintrf;

/**
 * 폼 매니저의 1초 타이머에 등록되는 처리기(실시간 묶음 전송 등).
 */
public interface ITimerProc
{
	public void onTimer();
}
