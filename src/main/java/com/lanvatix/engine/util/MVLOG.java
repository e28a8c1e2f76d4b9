package com.lanvatix.engine.util;

import android.text.format.Time;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *	이 클래스의 목적은 LOG를 효율적으로 사용하기 위해 만들어 졌다
 * 	Activity 전체에서 Log를 사용 할 경우에 TAG란 이름을 기입해야 하는데 이러한 방식임 
 *	마치 Log를 클래스 단위로 보기위해, 소스코드를 쉽게 읽기위해 컨피그 + 로그를 동시에 사용하자 하는 목적이다. 
 *	LOG 중복 사용에 있어서 필터링 기능 추가 디버깅에서 때로는 로그를 끌 때가 있다.
 */
public class MVLOG {

	/**
	 * m_bPrintable gates only the Class-tagged overloads, and m_nlogTarget gates only the
	 * String-tagged ones.
	 */
	static boolean m_bPrintable		= true;
	static boolean m_bUseLogFile	= false;
	static int m_nlogTarget			= 1;
	static String m_sFileName		= "";
	
	//	로그 상태
	public static void setHideLog() {
		m_bPrintable = false;		
		m_nlogTarget = 0;
	}

	public static void setShowLog() {
		m_bPrintable = true;
		m_nlogTarget = 1;
	}
	//	로그 파일 상태
	public static void setUseLogFile( boolean bUseFile ) {
		m_bUseLogFile = bUseFile;
	}
	public static boolean getUseLogFile() {
		return m_bUseLogFile;
	}
	//	로그를 저장할 파일면 설정
	public static void setLogFileName( String sFileName) {
		m_sFileName = sFileName;
	} 
	public static String getLogFileName() {
		return m_sFileName;
	}

	public static void e(Class cls, String msg) {
		if (m_bPrintable) {
			Log.e(cls.getSimpleName(), msg);
		}
	}

	public static void d(Class cls, String msg) {
		if (m_bPrintable) {
			Log.d(cls.getSimpleName(), msg);
		}
	}

	public static void i(Class cls, String msg) {
		if (m_bPrintable) {
			Log.i(cls.getSimpleName(), msg);
		}
	}

	/**
	 * Any value other than 1 silences the String-tagged overloads.
	 */
	public static void setLogTarget(int nLogType) {
		m_nlogTarget = nLogType;
	}

	public static void v(String sLogName, String sMsg) {
		if( m_nlogTarget == 1 ){
			Log.v(sLogName, sMsg);
		}
	}

	public static void d(String sLogName, String sMsg) {
		if( m_nlogTarget == 1 ){
			Log.d(sLogName, sMsg);
		}
	}

	public static void i(String sLogName, String sMsg) {
		if( m_nlogTarget == 1 ){
			Log.i(sLogName, sMsg);
		}
	}

	public static void w(String sLogName,String sMsg) {
		if( m_nlogTarget == 1 ){
			Log.w(sLogName, sMsg);
		}
	}

	public static void e(String sLogName,String sMsg) {
		if( m_nlogTarget == 1 ){
			Log.e(sLogName, sMsg);
		}
	}
	
	public static void file(String sLogName,String sMessage) {
		if( m_bUseLogFile ){
			File file = null;

			String filename = MVFileIO.FOLDER_LOG+sLogName+"_"+new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date()) + ".txt";
			// Needs MVFileIO.getInstance() to have run first, since getInst() is dereferenced
			// here. Each tag gets one file per day, named "log/<tag>_yyyyMMdd.txt".
			String finalPath = MVFileIO.getInst().getPathOnSD(filename) ;
			file = new File(finalPath) ;
			try {
				if (!file.exists()) { // 파일 없으면
					file.createNewFile() ;       // 새로 생성
				}

				// 기존 데이터 다음 줄에 입력하기 위해 true
				BufferedWriter writer = new BufferedWriter(new FileWriter(file, true)) ;
				writer.append(getLogTime() + sMessage) ;
				writer.newLine() ;
				writer.close() ;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//	로그 프링트 시 시간 추가
	private static String getLogTime(){
		Time nt = new Time();
		nt.setToNow() ;
		String logTime = String.format("[%s]", nt.format("%H:%M:%S")) ;
		return logTime;
	}
}
