package net.meltelix.debug.log;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import net.meltelix.lib.__String;

/**
 * LogCatCapture 클래스를 상속받으며 logCat 로그에 대한 디스크 파일 입출력 기능을 수행하는 클래스<br>
 * LogCatWriter 클래스의 설정과 사용법은 LogCatWriterStandAlone 클래스와 작동방법과 구현된 기능은 동일합니다<br>
 * LogCatWriterStandAlone 클래스의 사용법을 참고 바람<br>
 */
public class LogCatWriter extends LogCatCapture
{
	/**
	 * 로그파일의 이름
	 */
	protected String fileName = LogCatWriter.makeTimeString() ;
	/**
	 * 로그파일명에 삽입되는 추가적인 태그, 
	 * 설정되는 문자열은 파일명으로 유효해야 합니다
	 */
	protected String fileNameTag = "" ;
	/**
	 * 생성되는 파일의 확장자
	 */
	protected String fileExtension = "log" ;
	
	/**
	 * 객체 생성 시점의 파일명
	 */
	protected String absoluteFileName = this.getAbsoluteFileName() ;
	
	/**
	 * 생성된 파일의 경로
	 */
	protected String dirPath = null ;
	
	/**
	 * 생성된 파일의 파일파스
	 */
	protected File logFile = null ;
	/**
	 * 로그파일의 스트림 출력방향
	 */
	protected FileOutputStream logFileOutputStream = null ;
	/**
	 * LogCatWriter.increaseRebirthCount() 메소드의 호출 횟수를 저장하기 위한 변수,
	 * LogCatWriter.resetRebirthCount() 메소드로 0 이 됩니다
	 */
	protected int rebirthCount = 0 ;
	
	/**
	 * rebirth 기능을 작동시키기 위한 로그파일의 바이트 단위 제한 크기<br>
	 * <br>
	 * 이 값이 0 이하의 값이 설정되면 rebirth 기능을 작동시키지 않습니다<br>
	 * <br>
	 * LogCatWriterStandAlone.setRebirthSize( 크기 ) 메소드를 통해 설정할 수 있습니다<br>
	 */
	protected int rebirthSize = 128 * 1024 ;
	
	/**
	 * 수집된 로그 한 줄과 개행문자를 로그파일에 기록하고 rebirth 여부를 확인하는 delegate
	 */
	private CaptureDelegate writeDelegate = new CaptureDelegate()
	{
		@Override
		public boolean capture( String log ) throws Exception
		{
			// Each line is followed by a newline, and then the size check may switch to a new
			// file. An exception from write() is caught by callCaptureDelegates(), so capture
			// continues; returning true keeps it running.
			LogCatWriter.this.logFileOutputStream.write( __String.tobytes( log ) ) ;
			LogCatWriter.this.logFileOutputStream.write( '\n' ) ;
			LogCatWriter.this.checkRebirth() ;
			return true ;
		} // public void capture( String log ) throws Exception
	} ; // private CaptureDelegate writeDelegate
	
	/**
	 * 파일명의 기본 형태는 생성 시점의 시간 문자열이며 , 전형적인 생성자 형태
	 */
	public LogCatWriter()
	{
		super() ;
		
		super.setName( this.getClass().getSimpleName() ) ;
		
		// Registering this delegate here means the start() in LogCatCapture always finds at least
		// one delegate.
		this.addCaptureDelegate( this.writeDelegate ) ;
	} // public LogCatWriter()
	
	/**
	 * LogCatWriter.start() 메소드 오버라이드<br>
	 * <br>
	 * rebirth 작동을 초기화하기 위여 resetRebirthCount() 메소드를 호출합니다<br>
	 * LogCatWriter.prepareFileSystem() 메소드를 호출하여 logCat 로그에 대한 출력 파일과<br>
	 * stream 을 할당 받으며 할당에 실패한경우 시작하지 않습니다<br>
	 */
	@Override
	public synchronized void start()
	{
		// The count is reset before the file is prepared, so the first file of each start has no
		// _r suffix. If the file cannot be prepared, no logcat process is spawned.
		this.resetRebirthCount() ;
		if( false == this.prepareFileSystem() )
		{ return ; }
		super.start() ;
	} // public synchronized void start()
	
	/**
	 * LogCatWriter.interrupt() 메소드 오버라이드<br>
	 * <br>
	 * 부모클래스의 interrupt() 메소드를 그대로 호출합니다<br>
	 */
	@Override
	public synchronized void interrupt()
	{
		super.interrupt() ;
	} // public synchronized void interrupt()
	
	/**
	 * 현재의 년도, 월, 일, 시, 분, 초, 밀리초로 구성된 문자열을 생성하는 함수<br>
	 * <br>
	 * 생성되는 문자열 형태는 yyyy-MM-dd HH-mm-ss-SSS 의 type 입니다<br>
	 * 
	 * @return 생성된 시간문자열
	 */
	public static String makeTimeString()
	{
		Calendar calendar = Calendar.getInstance() ;
		// MONTH is zero based, hence the +1. The result contains spaces and hyphens and is used as
		// is in file and directory names.
		return String.format( "%04d-%02d-%02d %02d-%02d-%02d-%03d",
				calendar.get( Calendar.YEAR ),
				calendar.get( Calendar.MONTH ) + 1,
				calendar.get( Calendar.DATE ),
				calendar.get( Calendar.HOUR_OF_DAY ),
				calendar.get( Calendar.MINUTE ),
				calendar.get( Calendar.SECOND ),
				calendar.get( Calendar.MILLISECOND ) ) ;
	} // public static String makeTimeString()
	
	/**
	 * LogCatWriter.fileName 변수 반환함수
	 * 
	 * @return LogCatWriter.fileName 변수
	 */
	public synchronized String getFileName()
	{ return this.fileName ; }
	/**
	 * LogCatWriter.fileName 변수 설정함수
	 * 
	 * @param name LogCatWriter.fileName 설정값
	 */
	public synchronized void setFileName( String name )
	{ this.fileName = name ; }
	
	/**
	 * LogCatWriter.fileNameTag 변수 반환함수
	 * 
	 * @return LogCatWriter.fileNameTag 변수
	 */
	public synchronized String getFileNameTag()
	{ return this.fileNameTag ; }
	/**
	 * LogCatWriter.fileNameTag 변수 설정함수
	 * 
	 * @param name LogCatWriter.fileNameTag 설정값
	 */
	public synchronized void setFileNameTag( String name )
	{ this.fileNameTag = name ; }
	
	/**
	 * LogCatWriter.fileExtension 변수 반환함수
	 * 
	 * @return LogCatWriter.fileExtension 변수
	 */
	public synchronized String getFileExtension()
	{ return this.fileExtension ; }
	/**
	 * LogCatWriter.fileExtension 변수 설정함수
	 * 
	 * @param ext LogCatWriter.fileExtension 설정값
	 */
	public synchronized void setFileExtension( String ext )
	{ this.fileExtension = ext ; }
	
	/**
	 * 파일명과 확장자 모두 설정하는 함수
	 * 
	 * @param name LogCatWriter.fileName 설정값
	 * @param ext LogCatWriter.fileExtension 설정값
	 */
	public synchronized void setFileName( String name, String ext )
	{
		this.setFileName( name ) ;
		this.setFileExtension( ext ) ;
	} // public synchronized void setFileName( String name, String ext )
	
	/**
	 * 설정된 변수를 사용하여 파일명을 생성하는 함수<br>
	 * <br>
	 * fileNamefileNameTag.fileExtension( rebirth 횟수가 0 인 경우 )<br>
	 * fileNamefileNameTag_r시간문자열.fileExtension( rebirth 횟수가 0 보다 큰 경우 )<br>
	 * 
	 * @return 설정된 파일명을 반환시키는 기능
	 */
	public synchronized String getAbsoluteFileName()
	{
		// With fileName "A", tag "_ShutdownHook" and extension "log" this gives
		// "A_ShutdownHook.log". After a rebirth a time string is inserted, as in
		// "A_ShutdownHook_r<time>.log".
		if( 0 >= this.getRebirthCount() )
		{ return this.getFileName() + this.getFileNameTag() + "." + this.getFileExtension() ; }
		else
		{ return this.getFileName() + this.getFileNameTag() + "_r" + LogCatWriter.makeTimeString() + "." + this.getFileExtension() ; }
	} // public synchronized String getAbsoluteFileName()
	
	/**
	 * This is static and so applies to every LogCatWriter, including those made by the shutdown
	 * and exception hooks.
	 */
	protected static String packageName = null ;
	
	/**
	 * LogCatWriter 에서 설정된 packageName 반환
	 * 
	 * @return 설정된 패키지 명
	 */
	public static synchronized String getPackageName()
	{
		return LogCatWriter.packageName ;
	} // public static synchronized String getPackageName()
	
	/**
	 * LogCatWriter 에서 packageName 에 대한 설정 작업<br>
	 * <br>
	 * 설정되면 로그폴더가 외부 저장소의 Android/data/패키지명/log/ 아래에 생성되고,<br>
	 * null 이면 외부 저장소의 log/ 아래에 생성됩니다<br>
	 * 
	 * @param name 설정할 패키지 명
	 */
	public static synchronized void setPackageName( String name )
	{
		LogCatWriter.packageName = name ;
	} // public static synchronized void setPackageName( String name )
	
	/**
	 * 로그파일이 저장될 디렉토리 경로를 생성하는 함수<br>
	 * <br>
	 * 외부저장소/Android/data/패키지명/log/시간문자열/ ( 패키지명이 설정된 경우 )<br>
	 * 외부저장소/log/시간문자열/ ( 패키지명이 null 인 경우 )<br>
	 * 
	 * @return 로그파일 디렉토리 경로
	 */
	public synchronized String makeDirPath()
	{
		if( null != LogCatWriter.packageName )
		{
			// A new time string is made on every call. getDirPath() caches the first result, so
			// all rebirth files of one instance share a directory.
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + LogCatWriter.packageName + "/log/" + LogCatWriter.makeTimeString() + "/" ;
		}
		else
		{
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/log/" + LogCatWriter.makeTimeString() + "/" ;
		} // if( null != LogCatWriter.packageName )
	} // public synchronized String makeDirPath()
	
	/**
	 * LogCatWriter.dirPath 변수 반환함수, 설정되지 않았으면 makeDirPath() 로 생성
	 * 
	 * @return LogCatWriter.dirPath 변수
	 */
	public synchronized String getDirPath()
	{
		// setDirPath( null ) makes the next call build a fresh time-stamped path.
		if( null == this.dirPath )
		{
			this.dirPath = this.makeDirPath() ;
		} // if( null == this.dirPath )
		
		return this.dirPath ;
	} // public synchronized String getDirPath()
	
	/**
	 * LogCatWriter.dirPath 변수 설정함수
	 * 
	 * @param dirPath LogCatWriter.dirPath 설정값
	 */
	public synchronized void setDirPath( String dirPath )
	{
		this.dirPath = dirPath ;
	} // public synchronized void setDirPath( String dirPath )
	
	/**
	 * LogCatWriter 클래스에서 사용하는 로그파일의 파일명(경로포함)을
	 * 반환하는 함수
	 * 
	 * @return 로그파일의 절대경로
	 */
	public synchronized String getAbsoluteFilePath()
	{
		return this.getDirPath() + this.getAbsoluteFileName() ;
	} // public synchronized String getAbsoluteFilePath()
	
	/**
	 * 생성된 logFile, logFileStream 을 생성 및 설정해주는 함수<br>
	 * <br>
	 * logFile, logFileStream 변수를 할당받는 메소드
	 * logFileStream 은 logFile 변수를 기반으로 생성된 stream 입니다
	 * 
	 * @return LogCatWriter.logFile, LogCatWriter.logFileOutputStream 변수 초기화 성공여부
	 */
	protected synchronized boolean prepareFileSystem()
	{
		// The previous stream is closed first, because rebirth calls this on a writer that is
		// already running.
		this.releaseFileSystem() ;
		
		try
		{
			File folder = new File( this.getDirPath() ) ;
			// The result of mkdirs() is not used; the exists() check below decides.
			if( false == folder.isDirectory() )
			{ folder.mkdirs() ; }
			
			if( false == folder.exists() )
			{ return false ; }
		}
		catch( Exception exception )
		{
			exception.printStackTrace() ;
			return false ;
		} // try
		
		try
		{
			this.logFile = new File( this.getAbsoluteFilePath() ) ;
			if( null == this.logFile )
			{ return false ; }
			if( false == this.logFile.isFile() || false == this.logFile.exists() )
			{
				this.logFile.createNewFile() ;
			} // if( false == this.logFile.isFile() || false == this.logFile.exists() )
			
			if( false == this.logFile.isFile() )
			{ return false ; }
		}
		catch( Exception exception )
		{
			exception.printStackTrace() ;
			return false ;
		} // try
		
		try
		{
			// The file is opened in append mode, so an existing file of the same name is extended
			// rather than truncated.
			this.logFileOutputStream = new FileOutputStream( this.logFile, true ) ;
		}
		catch( Exception exception )
		{
			exception.printStackTrace() ;
			return false ;
		} // try
		
		return true ;
	} // protected synchronized boolean prepareFileSystem()
	
	/**
	 * LogCatWriter.logFileOutputStream 을 flush 하고 닫는 함수
	 */
	protected synchronized void releaseFileSystem()
	{
		if( null != this.logFileOutputStream )
		{
			try
			{
				this.logFileOutputStream.flush() ;
			}
			catch( IOException e )
			{
				e.printStackTrace() ;
			} // try
			try
			{
				this.logFileOutputStream.close() ;
			}
			catch( IOException e )
			{
				e.printStackTrace() ;
			} // try
		} // if( null != this.logFileOutputStream )
	} // protected synchronized void releaseFileSystem()
	
	/**
	 * rebirth 횟수를 반환하는 함수
	 * 
	 * @return 마지막 LogCatWriter.resetRebirthCount() 호출 이후
	 *         LogCatWriter.increaseRebirthCount() 메소드가 호출된 횟수
	 */
	protected int getRebirthCount()
	{ return this.rebirthCount ; }
	/**
	 * rebirth 횟수를 1 증가시킵니다<br>
	 * <br>
	 * 횟수가 0 보다 크면 새 로그파일명에 _r 과 시간 문자열이 붙습니다
	 */
	protected synchronized void increaseRebirthCount()
	{
		++this.rebirthCount ;
	} // protected synchronized void increaseRebirthCount()
	
	/**
	 * rebirth 횟수를 초기화시킵니다<br>
	 * <br>
	 * LogCatWriter.start() 메소드에서 호출됩니다
	 */
	protected synchronized void resetRebirthCount()
	{
		this.rebirthCount = 0 ;
	} // protected synchronized void resetRebirthCount()
	
	/**
	 * @return 파일을 rebirth 시키기 위한 바이트 용량
	 */
	public synchronized int getRebirthSize()
	{
		return this.rebirthSize ;
	} // public synchronized int getRebirthSize()
	
	/**
	 * 파일을 rebirth 시키기 위한 바이트 용량 설정 함수
	 * 
	 * @param size 바이트 단위 용량수 설정값, 0 이하의 값이 설정되면
	 *            rebirth 기능이 작동하지 않습니다
	 * @see #getRebirthSize() LogCatWriter.getRebirthSize() 참고
	 */
	public synchronized void setRebirthSize( int size )
	{
		this.rebirthSize = size ;
	} // public synchronized void setRebirthSize( int size )
	
	/**
	 * rebirth 기능을 수행하는 함수<br>
	 * <br>
	 * LogCatWriter.getRebirthSize() 가 0 보다 크고 로그파일 크기가 그 이상이 되면
	 * rebirth 횟수를 증가시키고 새 로그파일을 준비합니다<br>
	 */
	protected synchronized void checkRebirth()
	{
		// With the default 128 * 1024 = 131072 bytes, the first line that brings the file to
		// 131072 bytes or more moves writing to a new _r file. A size of 0 or less turns this off.
		int limitSize = this.getRebirthSize() ;
		if( 0 >= this.getRebirthSize() )
		{ return ; }
		else if( null == this.logFile )
		{ return ; }
		else if( limitSize > this.logFile.length() )
		{ return ; }
		
		this.increaseRebirthCount() ;
		// The count is raised first so the new file name gets the _r suffix. The result of
		// prepareFileSystem() is not checked here.
		this.prepareFileSystem() ;
	} // protected synchronized void checkRebirth()
	
	/**
	 * LogCatCapture.run() 메소드의 오버라이드 함수
	 */
	@Override
	public void run()
	{
		// super.run() returns only after capture has stopped, and it has already removed this
		// thread from the list by then.
		super.run() ;
		
		// This registers the thread again while the file is flushed and closed, so interruptAll()
		// can still reach it, and then removes it.
		LogCatWriter.addInterruptHook( this ) ;
		
		this.releaseFileSystem() ;
		
		LogCatWriter.removeInterruptHook( this ) ;
	} // public void run()
} // public class LogCatWriter extends LogCatCapture
