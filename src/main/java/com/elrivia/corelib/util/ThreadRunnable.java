/*
 * Runs whatever listener is set when a thread starts it; without a listener, run does nothing. The
 * two static helpers return their argument unchanged.
 */
package com.elrivia.corelib.util;

/**
 * 스레드에서 실행할 작업을 리스너로 받는 Runnable
 */
public class ThreadRunnable implements Runnable
{
	public interface OnRunListener
	{
		void onRun();
	}

	private OnRunListener m_listenerRun = null;

	public ThreadRunnable()
	{
	}

	public void setOnRunListener(OnRunListener listener)
	{
		m_listenerRun = listener;
	}

	@Override
	public void run()
	{
		if (m_listenerRun != null)
			m_listenerRun.onRun();
	}

	public static String decode(String str)
	{
		return str;
	}

	public static String decodeString(String str)
	{
		return str;
	}
}
