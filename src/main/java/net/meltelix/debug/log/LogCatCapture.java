package net.meltelix.debug.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Android LogCat 로그의 수집기능<br>
 * <br>
 * 자식 클래스에서는 이 클래스를 이용하여 Android LogCat 로그를 모니터링 체크하거나, 외부로 전달할 수 있음
 * 
 */
public class LogCatCapture extends Thread
{
	/**
	 * LogCatCapture.interruptAll() 메소드로 한번에 interrupt 할 대상을 저장할 리스트
	 */
	protected static Vector< LogCatCapture > interruptHookList = new Vector< LogCatCapture >() ;
	
	/**
	 * ShutdownHook 등록<br>
	 * 등록된 훅 스레드는 실행되면 자기 자신을 interrupt 합니다
	 */
	static
	{
		Thread interruptHook = new Thread()
		{
			@Override
			public void run()
			{
				// This interrupts only the hook thread itself; the instances in interruptHookList
				// are not touched.
				interrupt() ;
			} // public void run()
		} ; // Thread interruptHook
		
		Runtime.getRuntime().addShutdownHook( interruptHook ) ;
	} // static
	
	/**
	 * LogCatCapture.interruptAll() 메소드의 대상이 되도록
	 * LogCatCapture 클래스를 정적 리스트에 추가
	 * @param caller LogCatCpature 클래스 객체
	 */
	protected static synchronized void addInterruptHook( LogCatCapture caller )
	{
		if( null == caller )
		{ return ; }
		
		if( false == LogCatCapture.interruptHookList.contains( caller ) )
		{
			LogCatCapture.interruptHookList.add( caller ) ;
		} // if( false == LogCatCapture.interruptHookList.contains( caller ) )
	} // protected static synchronized void addInterruptHook( LogCatCapture caller )
	
	/**
	 * LogCatCapture.interruptAll() 메소드의 대상에서 LogCatCapture 클래스를 정적 리스트에서 제거<br>
	 * <br>
	 * LogCatCapture.interruptAll() 메소드를 호출하게 되면 LogCatCapture.interruptAll()
	 * 메소드가 자동으로 제거하므로 수동으로 호출할 필요가 없습니다
	 * @param caller LogCatCapture 클래스 객체
	 */
	protected static synchronized void removeInterruptHook( LogCatCapture caller )
	{
		// 자기가 속한 객체가 LogCatCapture.interruptHookList 에 속하는지 확인
		if( true == LogCatCapture.interruptHookList.contains( caller ) )
		{
			// 속한다면 리스트에서 LogCatCapture 클래스 인스턴스 객체 제거
			LogCatCapture.interruptHookList.remove( caller ) ;
			
			// 제거 후 다시 한번 수행하여 LogCatCapture.interruptHookList 에 남은 것이 없는지 확인하는 작업을 수행
			LogCatCapture.removeInterruptHook( caller ) ;
		} // if( true == LogCatCapture.interruptHookList.contains( caller ) )
	} // protected static synchronized void removeInterruptHook( LogCatCapture caller )
	
	/**
	 *  LogCatCapture 객체들의 종료를 대신하는 함수<br>
	 *  <br>
	 *  캡쳐작업을 수행하고 있던 모든 LogCatCapture 의 객체를 interrupt 하고
	 *  정적 리스트를 비웁니다<br>
	 */
	public static synchronized void interruptAll()
	{
		// run() removes itself through the static synchronized removeInterruptHook(), which waits
		// for this class lock, so that removal cannot happen while this loop runs.
		for( LogCatCapture linkedLog : LogCatCapture.interruptHookList )
		{
			if( null == linkedLog )
			{ continue ; }
			
			linkedLog.interrupt() ;
		} // for( LogCatCapture linkedLog : LogCatCapture.interruptHookList )
		
		// Threads cleared from the list here still call removeInterruptHook() when they finish;
		// that call finds nothing and returns.
		LogCatCapture.interruptHookList.removeAllElements() ;
	} // public static synchronized void interruptAll()
	
	/**
	 * logcat 필터( *:레벨 )에 설정되는 로그 레벨
	 */
	public static enum LogLevel
	{
		Verbose, Debug, Info, Warning, Error, Fatal, Silent
	} // public static enum LogLevel
	
	/**
	 * 가장 전형적이고 기본적인 생성자
	 */
	public LogCatCapture()
	{
		super() ;
		
		super.setName( this.getClass().getSimpleName() ) ;
		// Low priority keeps capture behind the app's own threads; interrupt() raises it only
		// briefly.
		super.setPriority( Thread.MIN_PRIORITY ) ;
	} // public LogCatCapture()
	
	/**
	 * 주어진 스레드 명을 등록하는 생성자
	 * @param threadName 주어진 스레드 명
	 */
	public LogCatCapture( String threadName )
	{
		super() ;
		
		super.setName( threadName ) ;
		super.setPriority( Thread.MIN_PRIORITY ) ;
	} // public LogCatCapture( String threadName )
	
	/**
	 * logcat 필터에 사용할 로그 레벨을 설정<br>
	 * <br>
	 * LogLevel.Warning, LogLevel.Info, LogLevel.Debug 등의 값을 설정할 수 있습니다<br>
	 * 
	 * @param level logcat 필터에 설정할 LogLevel
	 */
	public void setLogLevel( LogCatCapture.LogLevel level )
	{
	    this.logLevel = level ;
	} // public void setLogLevel( LogCatCapture.LogLevel level ){}
	
	/**
	 * logcat 프로세스를 실행하고 LogCatCapture(Thread 클래스의 파생) 클래스를 시작하는 기능<br>
	 * <br>
	 * 등록된 CaptureDelegate 가 없으면 시작하지 않습니다
	 */
	@Override
	public synchronized void start()
	{
		// Without a delegate no logcat process is spawned and the thread is not started. A later
		// start() can still run once a delegate is added.
		if( this.delegateList.size() <= 0 )
		{ return ; }
		
		try
		{
			// The filter is fixed here, so setLogLevel() after start() has no effect on a running
			// capture. With the default Debug level the arguments end in "*:D".
			this.setProcessLogCat(
					Runtime.getRuntime().exec( new String[] { "logcat", "-v", "threadtime", "*:" + this.toStringLogLevel() } ) ) ;
			
			// A second call throws IllegalThreadStateException here, since a Thread starts only
			// once. The catch below then destroys the logcat process that was just spawned.
			super.start() ;
		}
		catch( Exception exception )
		{
			if( null != this.processLogCat )
			{
				try
				{
					this.processLogCat.destroy() ;
				}
				catch( Exception ex )
				{
					this.processLogCat = null ; 
					ex.printStackTrace() ;
				} // try
			} // if( null != this.processLogCat )
		} // try
	} // public synchronized void start()
	
	/**
	 * 우선순위를 잠시 최고로 올린 상태에서 스레드를 interrupt 하고
	 * 원래 우선순위로 되돌리는 함수
	 */
	@Override
	public synchronized void interrupt()
	{
		int priority = Thread.MIN_PRIORITY ;
		
		try
		{
			// If reading the priority fails, the restore below falls back to MIN_PRIORITY.
			priority = super.getPriority() ;
			super.setPriority( Thread.MAX_PRIORITY ) ;
		}
		catch( Exception exception )
		{
			exception.printStackTrace() ;
		} // try
		
		try
		{
			super.interrupt() ;
		}
		catch( Exception exception )
		{
			exception.printStackTrace() ;
		} // try
		
		try
		{
			super.setPriority( priority ) ;
		}
		catch( Exception exception )
		{
			exception.printStackTrace() ;
		} // try
	} // public synchronized void interrupt()
	
	/**
	 * CaptureDelegate 추가함수
	 * @param delegate CaptureDelegate 클래스를 구현한 class 의 객체
	 */
	public synchronized void addCaptureDelegate( CaptureDelegate delegate )
	{
		if( null == delegate )
		{ return ; }
		
		if( false == this.delegateList.contains( delegate ) )
		{ this.delegateList.add( delegate ) ; }
	} // public synchronized void addCaptureDelegate( CaptureDelegate delegate )
	
	/**
	 * 등록된 CaptureDelegate 객체를 모두 실행하는 함수
	 * @param log 수집된 한줄의 로그 문자열
	 * @return CaptureDelegate 중 하나라도 false 를 반환하거나 등록된 것이 없으면 false 아니면 true
	 */
	protected boolean callCaptureDelegates( String log )
	{
		// The size is read once, so a delegate added during this pass is first called on the next
		// line.
		ArrayList< LogCatCapture.CaptureDelegate > snapshot ;
		synchronized( this )
		{
			snapshot = new ArrayList< LogCatCapture.CaptureDelegate >( this.delegateList ) ;
		} // synchronized( this )
		int count = snapshot.size() ;
		
		for( int index = 0 ; index < count ; ++index )
		{
			CaptureDelegate delegate = snapshot.get( index ) ;
			
			try
			{
				// The first false skips the remaining delegates and ends capture. An exception
				// only skips that one delegate.
				if( false == delegate.capture( log ) )
				{ return false ; }
			}
			catch( Exception exception )
			{ exception.printStackTrace() ; }
		} // for( int index = 0 ; index < count ; ++index )
		
		// With no delegates this is false, which ends run().
		return 0 < count ;
	} // protected boolean callCaptureDelegates()
	
	protected String toStringLogLevel()
	{
	    return this.toStringLogLevel( this.logLevel ) ;
	} // protected String toStringLogLevel()
	
	/**
	 * @param level LogLevel
	 * @return logcat 필터에 사용되는 레벨 문자
	 */
	protected String toStringLogLevel( LogCatCapture.LogLevel level )
	{
	    // A null level throws NullPointerException here. Inside start() that is caught, and the
	    // thread does not start.
	    switch( level )
	    {
	    case Verbose:
	        return "V" ;
	    case Debug:
	        return "D" ;
	    case Error:
	        return "E" ;
	    case Fatal:
	        return "F" ;
	    case Info:
	        return "I" ;
	    case Silent:
	        return "S" ;
	    // Warning shares the default branch with any value not listed.
	    case Warning:
	    default:
	        return "W" ;
	    } // switch( level )
	} // protected String toStringLogLevel( LogCatCapture.LogLevel level )
	
	public static boolean flushLogCat()
	{
		Process process = null ;
		try
		{
			// The process is waited for before it is destroyed in finally.
			process = Runtime.getRuntime().exec( new String[] { "logcat", "-c" } ) ;
			process.waitFor() ;
		}
		catch( Exception exception )
		{
			exception.printStackTrace() ;
			return false ;
		} // try
		finally
		{
			if( null != process )
			{
				try
				{
					process.destroy() ;
				}
				catch( Exception exception )
				{ exception.printStackTrace() ; }
			} // if( null != process )
		} // try
		
		return true ;
	} // public static boolean flushLogCat()
	
	/**
	 * Logcat 문자열을 전달받기 위한 Delegate
	 */
	public static interface CaptureDelegate
	{
		/**
		 * 수집된 한 줄의 Logcat 문자열을 전달함수<br>
		 * <br>
		 * false 를 반환하면 LogCatCapture 클래스의 수집작업이 중단됩니다<br>
		 * 발생한 예외는 출력만 되고 수집작업은 계속됩니다<br>
		 * 
		 * @param log 수집된 한줄의 로그 문자열
		 * @return 처리 성공 여부
		 */
		boolean capture( String log ) throws Exception ;
	} // public static interface CaptureDelegate
	
	protected Process processLogCat = null ;
	
	protected synchronized Process getProcessLogCat()
	{
		return this.processLogCat ;
	} // protected synchronized Process getProcessLogCat()
	
	protected synchronized void setProcessLogCat( Process process )
	{
		this.processLogCat = process ;
	} // protected synchronized void setProcessLogCat( Process process )
	
	@Override
	public void run()
	{
		// Registering first lets interruptAll() reach this thread while it reads; it is removed
		// again as the last step.
		LogCatCapture.addInterruptHook( this ) ;
		
		BufferedReader reader = null ;
		
		try
		{
			reader = new BufferedReader( new InputStreamReader( this.processLogCat.getInputStream() ) ) ;
		}
		catch( Exception exception )
		{
			// 입력 스트림을 열지 못하면 logcat 프로세스를 정리하고 종료
			if( null != this.processLogCat )
			{
				try
				{
					this.processLogCat.destroy() ;
				}
				catch( Exception ex )
				{
					this.processLogCat = null ;
					ex.printStackTrace() ;
				} // try
			} // if( null != this.processLogCat )
			return ;
		} // try
		
		String log = null ;
		for( ;; )
		{
			try
			{
				// readLine() blocks and is not woken by interrupt(), so an interrupt is only seen
				// after the next line or at end of stream.
				log = reader.readLine() ;
			}
			catch( Exception exception )
			{
				exception.printStackTrace() ;
				log = null ;
			} // try
			
			// Null means end of stream, as when the logcat process exits or is destroyed. Empty
			// lines are never passed to delegates.
			if( null == log )
			{ Log.d( this.getClass().getSimpleName(), "break reason (null == log)" ) ; break ; }
			else if( 0 >= log.length() )
			{ if( true == this.isInterrupted() ) { Log.d( this.getClass().getSimpleName(), "break reason (true == isInterrupted())" ) ; break ; } else { continue ; } }
			
			if( false == this.callCaptureDelegates( log ) )
			{ Log.d( this.getClass().getSimpleName(), "break reason (false == callCaptureDelegates( log ))" ) ; break ; }
			
			if( true == this.isInterrupted() )
			{ Log.d( this.getClass().getSimpleName(), "break reason (true == isInterrupted())" ) ; break ; }
		} // for( ;; )
		
		if( null != this.processLogCat )
		{
			try
			{
				this.processLogCat.destroy() ;
			}
			catch( Exception exception )
			{
				this.processLogCat = null ;
				exception.printStackTrace() ;
			} // try
		} // if( null != this.processLogCat )
		
		try
		{
			reader.close() ;
		}
		catch( Exception exception )
		{ exception.printStackTrace() ; }
		
		LogCatCapture.removeInterruptHook( this ) ;
	} // public void run()
	
	/**
	 * Debug by default, and read only when start() builds the logcat command.
	 */
	private LogCatCapture.LogLevel logLevel = LogLevel.Debug ;
	
	private ArrayList< LogCatCapture.CaptureDelegate > delegateList = new ArrayList< LogCatCapture.CaptureDelegate >() ;
} // public class LogCatCapture extends Thread
