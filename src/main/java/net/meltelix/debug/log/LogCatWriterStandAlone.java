package net.meltelix.debug.log;

import net.meltelix.exception.UncaughtExceptionCapture;

/**
 * LogCatWriter 클래스에 대한 독립적 사용을 위한 독립형 클래스<br>
 * <br>
 * LogCatWriter 클래스의 사용방법과 전적으로 같음<br>
 * @see net.meltelix.debug.log.LogCatCaptureStandAlone LogCatCaptureStandAlone 참고<br>
 */
public class LogCatWriterStandAlone
{
	/**
	 * 처리되지 않은 예외가 발생하면 별도의 로그파일로 logcat 을 기록하는 delegate
	 */
	static private UncaughtExceptionCapture.UncaughtExceptionCaptureDelegate uncaughtExceptionCaptureDelegate =
	new UncaughtExceptionCapture.UncaughtExceptionCaptureDelegate() {
		@Override
		public void capture(Thread thread, Throwable ex) throws Exception
		{
			// Each uncaught exception starts a separate writer with its own directory and a file
			// tagged as below. The stack trace is printed after the writer has started.
			LogCatWriter writer = new LogCatWriter() ;
			writer.setFileNameTag( "_UncaughtExceptionCapture" ) ;
			writer.start() ;
			
			ex.printStackTrace() ;
		}
	} ;
	/**
	 * delegate 를 등록하고, 종료 시 별도의 로그파일로 logcat 을 기록하는 ShutdownHook 등록
	 */
	static
	{
		// The delegate field is declared above this block, so it is already set when it is
		// registered here.
		UncaughtExceptionCapture.addDelegate( uncaughtExceptionCaptureDelegate ) ;
		
		// Shutdown hooks run concurrently and in no set order, so this writer and the hook in
		// LogCatCapture do not wait for each other. The VM halts once the hooks return, so this
		// hook gives its writer up to a second; logcat keeps streaming, so the writer never ends.
		Runtime.getRuntime().addShutdownHook(
				new Thread()
				{
					@Override
					public void run()
					{
						// A new writer is made because a Thread can be started only once. It gets
						// its own time-stamped directory and the default rebirth size and level;
						// only the static package name carries over.
						LogCatWriter writer = new LogCatWriter() ;
						writer.setFileNameTag( "_ShutdownHook" ) ;
						writer.start() ;
						try { writer.join( 1000 ) ; } catch( InterruptedException exception ) { exception.printStackTrace() ; }
					}
				}
		) ;
	}
	
	/**
	 * LogCatWriter 클래스의 객체
	 */
	private static LogCatWriter _static = new LogCatWriter() ;
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#start() LogCatWriter.start() 참고
	 */
	public static synchronized void start()
	{ _static.start() ; }
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#interrupt() LogCatWriter.interrupt() 참고
	 */
	public static synchronized void interrupt()
	{ _static.interrupt() ; }
	
	/**
	 * LogCat 저장소 제거<br>
	 * <br>
	 * 모든 LogCat 저장소를 초기화, 제거시키는 기능<br>
	 * 
	 * @return LogCat 저장소 삭제인 logcat -c 에 대한 외부 명령 실행 성공 여부
	 */
	public static boolean flushLogCat()
	{ return LogCatCapture.flushLogCat() ; }
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#getFileName() LogCatWriter.getFileName() 참고
	 */
	public static synchronized String getFileName()
	{
		return _static.getFileName() ;
	} // public static synchronized String getFileName()
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#setFileName( String ) LogCatWriter.setFileName() 참고
	 */
	public static synchronized void setFileName( String fileName )
	{
		// This is read when start() opens the file and again on each rebirth. A file that is
		// already open keeps its name.
		_static.setFileName( fileName ) ;
	} // public static synchronized void setFileName( String fileName )
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#getFileNameTag() LogCatWriter.getFileNameTag() 참고
	 */
	public static synchronized String getFileNameTag()
	{
		return _static.getFileNameTag() ;
	} // public static synchronized String getFileNameTag()
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#setFileNameTag( String ) LogCatWriter.setFileNameTag() 참고
	 */
	public static synchronized void setFileNameTag( String fileNameTag )
	{
		_static.setFileNameTag( fileNameTag ) ;
	} // public static synchronized void setFileNameTag( String fileNameTag )
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#getFileExtension() LogCatWriter.getFileExtension() 참고
	 */
	public static synchronized String getFileExtension()
	{
		return _static.getFileExtension() ;
	} // public static synchronized String getFileExtension()
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#setFileExtension( String ) LogCatWriter.setFileExtension() 참고
	 */
	public static synchronized void setFileExtension( String fileExtension )
	{
		_static.setFileExtension( fileExtension ) ;
	} // public static synchronized void setFileExtension( String fileExtension )
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#setFileName( String, String ) LogCatWriter.setFileName() 참고
	 */
	public static synchronized void setFileName( String fileName, String ext )
	{
		_static.setFileName( fileName, ext ) ;
	} // public static synchronized void setFileName( String fileName, String ext )
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#getAbsoluteFileName() LogCatWriter.getAbsoluteFileName() 참고
	 */
	public static synchronized String getAbsoluteFileName()
	{
		return _static.getAbsoluteFileName() ;
	} // public static synchronized String getAbsoluteFileName()
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#getDirPath() LogCatWriter.getDirPath() 참고
	 */
	public static synchronized String getDirPath()
	{
		return _static.getDirPath() ;
	} // public static synchronized String getDirPath()
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#setDirPath( String ) LogCatWriter.setDirPath() 참고
	 */
	public static synchronized void setDirPath( String dirPath )
	{
		// Call this before start(). prepareFileSystem() reads it when the file is opened, and
		// rebirth files go to the same place.
		_static.setDirPath( dirPath ) ;
	} // public static synchronized void setDirPath( String dirPath )
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#getAbsoluteFilePath() LogCatWriter.getAbsoluteFilePath() 참고
	 */
	public static synchronized String getAbsoluteFilePath()
	{
		return _static.getAbsoluteFilePath() ;
	} // public static synchronized String getAbsoluteFilePath()
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#getPackageName() LogCatWriter.getPackageName() 참고
	 */
	public static synchronized String getPackageName()
	{
		return LogCatWriter.getPackageName() ;
	} // public static synchronized String getPackageName()
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#setPackageName( String ) LogCatWriter.setPackageName() 참고
	 */
	public static synchronized void setPackageName( String packageName )
	{
		// This is static on LogCatWriter, so it also changes the folder used by the shutdown and
		// exception writers.
		LogCatWriter.setPackageName( packageName ) ;
	} // public static synchronized void setPackageName( String packageName )
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#getRebirthSize() LogCatWriter.getRebirthSize() 참고
	 */
	public static synchronized int getRebirthSize()
	{
		return _static.getRebirthSize() ;
	} // public static synchronized int getRebirthSize()
	
	/**
	 * LogCatWriter 클래스의 설정과 같음
	 * @see net.meltelix.debug.log.LogCatWriter#setRebirthSize( int ) LogCatWriter.setRebirthSize() 참고
	 */
	public static synchronized void setRebirthSize( int rebirthSize )
	{
		// This applies only to the shared instance; writers made by the hooks keep 128 * 1024
		// bytes.
		_static.setRebirthSize( rebirthSize ) ;
	} // public static synchronized void setRebirthSize( int rebirthSize )
	
	/**
	 * LogCatWriter 클래스의 설정과 같음<br>
	 * @param level LogCatCapture.LogLevel 참고
	 */
	public static synchronized void setLogLevel( LogCatCapture.LogLevel level )
	{
	    // This takes effect only if called before start(). Writers made by the hooks keep the
	    // Debug level.
	    _static.setLogLevel( level ) ;
	} // public static synchronized void setLogLevel( LogCatCapture.LogLevel level )
} // public class LogCatWriterStandAlone
