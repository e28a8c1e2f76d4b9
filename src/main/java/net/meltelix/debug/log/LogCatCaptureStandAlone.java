package net.meltelix.debug.log;

/**
 * LogCatCapture 클래스에 대한 독립적 사용을 위한 독립형 클래스<br>
 * <br>
 * LogCatCapture 클래스의 사용방법과 전적으로 같음<br>
 * @see net.meltelix.debug.log.LogCatCapture LogCatCapture 참고
 */
public class LogCatCaptureStandAlone
{
    /**
     * LogCatCapture 클래스의 객체
     */
    private static LogCatCapture _static = new LogCatCapture( LogCatCapture.class.getSimpleName() + "_static" ) ;
    
    /**
     * LogCatCapture 클래스의 설정과 같음
     * @param logLevel 설정하고자 하는 LogLevel
     */
    public static void setLogLevel( LogCatCapture.LogLevel logLevel )
    {
        // Call this before start(), since the level is read only when the logcat command is built.
        // The shared instance is a single Thread, so once its capture has ended, a further start()
        // cannot run it again.
        _static.setLogLevel( logLevel ) ;
    } // public static void setLogLevel( LogCatCapture.LogLevel logLevel )
    
    /**
     * LogCatCapture 클래스의 설정과 같음
     * @see net.meltelix.debug.log.LogCatCapture#start() LogCatCapture.start() 참고
     */
    public static synchronized void start()
    { _static.start() ; }
    
    /**
     * LogCatCapture 클래스의 설정과 같음
     * @see net.meltelix.debug.log.LogCatCapture#interrupt() LogCatCapture.interrupt() 참고
     */
    public static synchronized void interrupt()
    { _static.interrupt() ; }
    
    /**
     * LogCatCapture 클래스의 설정과 같음
     * @param delegate LogCatCapture.CaptureDelegate LogCatCapture.CaptureDelegate 참고
     * @see net.meltelix.debug.log.LogCatCapture.CaptureDelegate LogCatCapture.CaptureDelegate 참고
     */
    public static synchronized void addCaptureDelegate( LogCatCapture.CaptureDelegate delegate )
    { _static.addCaptureDelegate( delegate ) ; }
    
    /**
     * LogCat 저장소 제거<br>
     * <br>
     * 모든 LogCat 저장소를 초기화, 제거시키는 기능<br>
     * 
     * @return LogCat 저장소 삭제인 logcat -c 에 대한 외부 명령 실행 성공 여부
     */
    public static boolean flushLogCat()
    { return LogCatCapture.flushLogCat() ; }
} // public class LogCatCaptureStandAlone
