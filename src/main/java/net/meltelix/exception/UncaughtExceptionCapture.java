/*
 * Installs one process-wide default uncaught-exception handler when the first delegate is
 * registered, and keeps whatever default handler was set before it. When a thread dies from an
 * uncaught throwable, each registered delegate gets the thread and throwable in registration
 * order, and the earlier handler runs after them. Registration and the copy of the delegate list
 * share the class lock, so a delegate added during a report does not disturb the loop.
 */
package net.meltelix.exception;

import java.util.ArrayList;

/**
 * @class UncaughtExceptionCapture
 * 처리되지 않은 예외를 등록된 delegate 들에 알린 뒤, 원래의 기본 처리기에 넘긴다.
 */
public class UncaughtExceptionCapture implements Thread.UncaughtExceptionHandler
{
	public interface UncaughtExceptionCaptureDelegate
	{
		void capture(Thread thread, Throwable ex) throws Exception;
	}

	static private final ArrayList<UncaughtExceptionCaptureDelegate> delegates = new ArrayList<UncaughtExceptionCaptureDelegate>();
	static private UncaughtExceptionCapture instance = null;

	private final Thread.UncaughtExceptionHandler previousHandler;

	private UncaughtExceptionCapture(Thread.UncaughtExceptionHandler _previous)
	{
		previousHandler = _previous;
	}

	/**
	 * delegate 를 등록한다. 처음 등록할 때 기본 처리기로 자신을 건다
	 */
	static public synchronized void addDelegate(UncaughtExceptionCaptureDelegate _delegate)
	{
		if (instance == null)
		{
			instance = new UncaughtExceptionCapture(Thread.getDefaultUncaughtExceptionHandler());
			Thread.setDefaultUncaughtExceptionHandler(instance);
		}
		// Null and already-registered delegates are ignored, so each delegate runs at most once
		// per exception.
		if (_delegate != null && !delegates.contains(_delegate))
			delegates.add(_delegate);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		ArrayList<UncaughtExceptionCaptureDelegate> list;
		synchronized (UncaughtExceptionCapture.class)
		{
			list = new ArrayList<UncaughtExceptionCaptureDelegate>(delegates);
		}
		for (UncaughtExceptionCaptureDelegate delegate : list)
		{
			try
			{
				delegate.capture(thread, ex);
			}
			catch (Exception e)
			{
				// A failing delegate only prints its stack trace; the remaining delegates and the
				// previous handler still run.
				e.printStackTrace();
			}
		}
		if (previousHandler != null)
			previousHandler.uncaughtException(thread, ex);
	}
}
