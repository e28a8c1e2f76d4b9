/*
 * Resolves names to files under the package's storage area and opens, creates, moves and deletes
 * them, and also reads assets and raw resources. One shared instance is built from a Context by
 * getInstance; its constructor samples the external storage state once into m_bSDReadable and
 * m_bSDWriteable and fixes the path prefixes, so getInst returns null until getInstance has run.
 * The SD methods join m_sPkgDefUptSDPath with a relative name and hand it to getFile, which on API
 * 29+ roots it in getExternalFilesDir(null), where the prefix is empty, and on older APIs uses it
 * as an absolute path. Failures are reported as null, false, an empty string or the literal
 * "unmounted" rather than thrown.
 */
package com.lanvatix.engine.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * 파일 및 Resource Read/Write 등의 기능을 위해 만들어진 클래스.
 */
public class MVFileIO {
	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private volatile static MVFileIO selfInstance=null;
	//
	// 디렉토리 이름
	public static final String FOLDER_USERS		=	"user/";
	public static final String FOLDER_MASTER	=	"master/";
	public static final String FOLDER_QRY		=	"qry/";
	public static final String FOLDER_IMAGE		=	"image/";
	/**
	 * Names ending in '@' are prefixes that GetImageFilePath finds and strips, mapping the rest of
	 * the name into a real folder; names ending in '/' are folder segments appended to the SD
	 * prefix.
	 */
	public static final String FOLDER_IMAGE_TG	=	"image@";
	public static final String FOLDER_TEMPIMAGE_TG	=	"tempimg@";
	public static final String FOLDER_PKG_TG	=	"pkg@";
	public static final String FOLDER_THEME		=	"theme/";
	public static final String FOLDER_THEME_TG	=	"theme@";
	public static final String FOLDER_WHITE		=	"white/";
	public static final String FOLDER_SCREEN	=	"screen/";
	public static final String FOLDER_QUERY	=	"screen/qry/";
	public static final String FOLDER_SYSTEM	=	"resource/";
	public static final String FOLDER_HTML		=	"html/";
	public static final String FOLDER_SOUND		=	"sound/";
	public static final String FOLDER_TEMP		=	"temp/";
	public static final String FOLDER_LOG		=	"log/";
	public static final String FOLDER_VERSION	=	"version/";
	public static final String FOLDER_LUALIB	=	"lualib/";
	/**
	 * GetImageFilePath returns an empty path for any name containing this nine-patch marker.
	 */
	public static final String IMG_NINEPATCH	=	".9";
	//
	public static final int IMGTYPE_PNG			=	0;		// png
	/**
	 * Accepted values of SaveImageFile's nType; any other value writes no image data.
	 */
	public static final int IMGTYPE_JPG			=	1;		// jpg
	//
	private Context m_oContext	=	null;	//	안드로이드 실행 컨텍스트.. 모든 액티비티가 갖고 있음
	/**
	 * Set once by the constructor and not refreshed, so a later mount or unmount is not seen by
	 * the methods that check these flags.
	 */
	public boolean m_bSDReadable=false;		//	SD 읽어 올 수 있는지 여부
	public boolean m_bSDWriteable=false;	//	SD에 쓸수 있는지 여부
	public String m_sEnvDataDir;			//	환경변수에 저장된 데이터 디렉토리 경로
	public String m_sEnvSDPath;				//	환경변수에 저장된 SD 디렉토리 경로
	public String m_sEnvRootDir;			//	환경변수에 저장된 Root 디렉토리 경로 
	public String m_sEnvExtState;			//	SD의 현재 상태 : 읽기/쓰기 가능등..
	public String m_sEnvCacheDir;			//	환경변수에 저장된 캐시 디렉토리 경로 
	//
	public final String m_sPkgName;			//	어플리케이션의 Package 명
	public final String m_sPkgDataFileDir;	//	어플리케이션의 Private Data 디렉토리 경로
	/**
	 * Prepended to every relative SD name; empty on API 29+ because getFile then supplies the
	 * external files directory itself.
	 */
	public String m_sPkgDefUptSDPath;		//	어플리케이션의 SD루트경로
	
	private MVFileIO( Context oContext ) {
		m_oContext = oContext;
		
		//	외부 SD 카드의 상태를 정확하게 읽어와서 쓰기/읽기 동시 가능한지 또는 읽기 전용인지 확인한다.
		m_sEnvExtState = Environment.getExternalStorageState();
		//	
		m_sEnvSDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		m_sEnvRootDir = Environment.getRootDirectory().getAbsolutePath() + "/";
		m_sEnvDataDir = Environment.getDataDirectory().getAbsolutePath() + "/";
		m_sEnvCacheDir = Environment.getDownloadCacheDirectory().getAbsolutePath() + "/";
		//
		m_sPkgName = m_oContext.getPackageName();
		// API 28 is Android 9; above it, getFile roots every path in the external files directory.
		if( Build.VERSION.SDK_INT <= 28 ) {
			//	Android 9 이하
			m_sPkgDataFileDir = m_oContext.getFilesDir().getAbsolutePath();
			m_sPkgDefUptSDPath = m_sEnvSDPath + "Android/data/" + m_sPkgName + "/"; 
		}
		else {
			//	Android 10 이상 : 경로는 getFile()에서 getExternalFilesDir 기준으로 처리
			m_sPkgDefUptSDPath = "";
			// On API 29+ this is only a text prefix that _makeFolderSD strips back out of absolute
			// parent paths.
			m_sPkgDataFileDir = m_sEnvSDPath + "Android/data/" + m_sPkgName + "/files";
		}
		//
		if( m_sEnvExtState.equals("mounted") || m_sEnvExtState.equals("checking") ) {
			//	읽기, 쓰기 모두 가능
			m_bSDReadable  = true;
			m_bSDWriteable = true;				
		}
		else if(m_sEnvExtState.equals("mounted_ro")) {
			//	읽기만 가능
			m_bSDReadable  = true;
			m_bSDWriteable = false;				
		}
		else {
			//	둘다 불가능
			m_bSDReadable  = false;
			m_bSDWriteable = false;				
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	//	Only Singleton 
	public static MVFileIO getInstance( Context oContext ) {
		// The Context is used only when the instance is first built; later calls ignore the
		// argument.
		if( selfInstance == null ) {
			synchronized( MVFileIO.class ) {
				if( selfInstance == null ) {
					selfInstance = new MVFileIO( oContext );
				}
			}
		}
		return selfInstance;
	}
	
	/**
	 * Returns null before getInstance or after releaseInstance; MVLOG.file dereferences the result
	 * without checking.
	 */
	public static MVFileIO getInst() {
		return selfInstance;	
	}
	
	/**
	 * The next getInstance builds a new instance with a fresh storage state and context.
	 */
	public static void releaseInstance() {
		synchronized( MVFileIO.class ) {
			if( selfInstance != null )	selfInstance = null;		
		}
	}
	
	public void close()	{
	}
	
	/**
	 * Example on API 29+: getFile("user/a.png") gives <external files dir>/user/a.png. On API 28
	 * and below the same call gives a path relative to the working directory, so callers pass
	 * names already joined to the absolute prefix.
	 */
	public File getFile(String sPath) {
		if (Build.VERSION.SDK_INT > 28) {
			return new File(m_oContext.getExternalFilesDir(null), sPath);
		}
		return new File(sPath);
	}
	
	//	파일 만들기, SDCard가 될 수도 있음
	public void createFile(String sDirPath, String sFileName) {
		FileOutputStream oFileOut = null;

		// mkdir creates only the last directory level, so the parents of sDirPath must already
		// exist.
		getFile(sDirPath).mkdir();
		File oFile = getFile(sDirPath + sFileName);

		try {
			// An existing file is left untouched and only a toast is shown; otherwise opening and
			// closing a FileOutputStream creates an empty file.
			if(oFile.exists()) {
				Toast.makeText(m_oContext, "This file exists in SDCard", Toast.LENGTH_SHORT).show();
			}
			else {
				oFileOut = new FileOutputStream(oFile);
				oFileOut.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//	파일 읽어오기, SD카드에서 읽기
	public FileInputStream getFileInputStream(String sDirPath, String sFileName) {
		File oFile = getFile(sDirPath + sFileName);
		FileInputStream oFileIn	= null;
		
		try {
			// A missing file yields null rather than an exception; the caller owns and must close
			// a returned stream.
			if(oFile.exists()) {
				oFileIn = new FileInputStream(oFile);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			oFileIn = null;
		}
		
		return oFileIn;
	}

	public InputStream getInputStreamFromRaw( String sFileName ) {
		if( m_oContext == null ) return null;

		// getIdentifier returns 0 for an unknown name, openRawResource then throws, and the catch
		// turns that into null.
		try {
			Resources oResources = m_oContext.getResources();
			//	현재 패키지에서 raw Resource ID 조회
			return oResources.openRawResource(oResources.getIdentifier(sFileName, "raw", m_sPkgName));
		}
		catch (Exception ef) {
			return null;
		}
	}
	
	public InputStream getInputStreamFromAsset( String sFileName ) {
		if( m_oContext == null ) return null;
		
		try {
			return m_oContext.getAssets().open(sFileName);
		} catch (Exception ef) {
			return null;
		}
	}
	
	public InputStream getInputStreamFromLocal(String sFileName) {
		if( m_oContext == null ) return null;
		String _sFileName = sFileName;
		// On API 28 and below the name is joined to the private files directory; above that it
		// goes to getFile unchanged and resolves under the external files directory.
		if( Build.VERSION.SDK_INT <= 28 ) {
			_sFileName = m_sPkgDataFileDir + "/" + _sFileName;
		}
		try {
			File oFile = getFile(_sFileName);
			return new FileInputStream(oFile);
		} catch (Exception ef) {
			return null;
		}
	}
	
	//
	public InputStream getInputStreamFromSD( String sFileName ) {
		// When storage is unreadable the path becomes the literal "unmounted", which getFile
		// resolves like any other name.
		String sSDName = "unmounted";
		if( m_bSDReadable ) {
			sSDName = m_sPkgDefUptSDPath+sFileName;
		}
	
		try {
			File oFile = getFile(sSDName);
			return new FileInputStream(oFile);
		} catch (Exception ef) {
			return null;
		}
	}
	
	//
	public OutputStream getOutputStreamFromSD( String sFileName ) {
		String sSDName = "unmounted";
		if( m_bSDReadable ) {
			sSDName = m_sPkgDefUptSDPath+sFileName;
		}
	
		try {
			File oFile = getFile(sSDName);
			// On API 29+ the parent is an absolute path inside the external files directory;
			// _makeFolderSD strips m_sPkgDataFileDir from it so getFile does not join that
			// directory twice.
			String sMakeFolderName = oFile.getParent();
			if( sMakeFolderName != null )	_makeFolderSD( sMakeFolderName ); 
			// Without the append flag an existing file is truncated.
			return new FileOutputStream(oFile);
		} catch (Exception ef) {
			return null;
		}
	}
	
	//
	public OutputStream getOutputStreamFromSD( String sFileName, boolean bAppend ) {
		String sSDName = "unmounted";
		if( m_bSDReadable ) {
			sSDName = m_sPkgDefUptSDPath+sFileName;
		}
	
		try {
			File oFile = getFile(sSDName);
			String sMakeFolderName = oFile.getParent();
			if( sMakeFolderName != null )	_makeFolderSD( sMakeFolderName ); 
			return new FileOutputStream(oFile,bAppend);
		} catch (Exception ef) {
			return null;
		}
	}	
	
	// FOR INTERNAL USE :	make folder 
	// only for full-path
	private boolean _makeFolderSD(String sPathName) {
		try {
			File oDir;
			// Example: parent "<sd>/Android/data/<pkg>/files/user" becomes "/user", and getFile
			// turns it into <external files dir>/user.
			if (Build.VERSION.SDK_INT > 28 && sPathName.contains(m_sPkgDataFileDir)) { //  Android 10 이상
				sPathName = sPathName.replace(m_sPkgDataFileDir, "");
			}
			oDir = getFile(sPathName);
			if (!oDir.isDirectory()) {
				// The result of mkdirs is ignored, so true comes back even when no folder was
				// made; only a SecurityException gives false.
				oDir.mkdirs();
			}
			return true;
		}
		catch( SecurityException oe ) {
			return false;
		}
	}
	//
	public boolean removeFileFromSD( String sRelativePathName ) {
		if( !m_bSDWriteable ) return false;
		String sSDName = m_sPkgDefUptSDPath+sRelativePathName;
		//
		try {
			File oDir = getFile(sSDName);
			// The result of delete is ignored; true means only that no exception occurred.
			oDir.delete();
			return true;
		} catch( Exception ef ) {
			ef.printStackTrace();
		}
		return false;
	}
	
	//
	public boolean removeFileFullPath( String sPath ) {
		if( !m_bSDWriteable ) return false;
		//
		try {
			// On API 29+ even a full path still passes through getFile and is resolved under the
			// external files directory.
			File oDir = getFile(sPath);
			oDir.delete();
			return true;
		} catch( Exception ef ) {
			ef.printStackTrace();
		}
		return false;		
	}
	
	//
	public boolean makeFolderOnSD(String sRelativePathName) {
		// On API 28 and below the joined name is absolute, as _makeFolderSD requires; on API 29+
		// it stays relative and getFile roots it.
		if( !m_bSDWriteable ) return false;
		String sSDName = m_sPkgDefUptSDPath+sRelativePathName;
		//
		return _makeFolderSD(sSDName);
	}
	
	//
	public boolean removeFolderOnSD(String sRelativePathName) {
		if( !m_bSDWriteable ) return false;
		String sSDName = m_sPkgDefUptSDPath+sRelativePathName;
		//
		try {
			File oDir = getFile(sSDName);
			return _deleteFolder( oDir );
		} catch( Exception ef ) {
		}
		return false;		
	}
	
	// 내부적인 용도
	private boolean _deleteFolder(File oDir) {
        // Depth-first: files are deleted, subfolders are emptied recursively, then the folder
        // itself is removed. The result reflects only whether the top folder is gone.
        File[] fileList = oDir.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isFile()) {
                fileList[i].delete();
            } else if (fileList[i].isDirectory()) {
                _deleteFolder(fileList[i]);
            }
        }
        oDir.delete();
        return !oDir.exists();
	}
	
	//
	public String getFilePathOnSD( String sRelativePathName ) {
		if( !m_bSDReadable ) return null;
		String sSDName = m_sPkgDefUptSDPath+sRelativePathName;
		//
		try {
			File oFile = getFile(sSDName);
			// A path is returned only for an existing file; a missing file and unreadable storage
			// both give null.
			if( oFile.exists() ) {
				return oFile.getAbsolutePath();
			}
		} catch( Exception ef ) {			
		}
		
		return null;
	}
	
	//
	public File getFileOnSD( String sRelativePathName ) {
		if( !m_bSDReadable ) return null;
		String sSDName = m_sPkgDefUptSDPath+sRelativePathName;
		//
		try {
			File oFile = getFile(sSDName);
			if( oFile.exists() ) {				
				return oFile;
			}
		} catch( Exception ef ) {			
			ef.printStackTrace();
		}
		return null;
	}
	
	//	
	public boolean moveFileOnSD( String sSrcName, String sDestName ) {
		if( !m_bSDReadable || !m_bSDWriteable ) return false;
		String sSrcSDName = m_sPkgDefUptSDPath+sSrcName;
		String sDestSDName = m_sPkgDefUptSDPath+sDestName;
		//
		try {
			File oFileDest = getFile(sDestSDName);
			// An existing destination is deleted first; otherwise its parent folders are created
			// so renameTo has somewhere to land. The result is renameTo's own result.
			if( oFileDest.exists() ) {
				oFileDest.delete();				
			}
			else {
				String sMakeFolderName = oFileDest.getParent();				
				if( sMakeFolderName != null )	_makeFolderSD( sMakeFolderName ); 
			}
			
			File oFileOld = getFile(sSrcSDName);
			return oFileOld.renameTo( oFileDest );

		} catch( Exception ef ) {
			ef.printStackTrace();		
		}
		return false;
	}
	
	//
	public boolean isSDCardReadWritable() {
		return (m_bSDReadable && m_bSDWriteable);
	}
	
	//
	public AssetFileDescriptor getFileDescriptorFromAsset(String sFileName) {
		if( m_oContext == null ) return null;
		//
		try {
			// openFd fails for compressed assets, and that failure is returned as null.
			AssetFileDescriptor oAssetFD = m_oContext.getAssets().openFd(sFileName);
			return oAssetFD;
		} catch( Exception ef ) {
			return null;
		}
	}
	
	//
	public String getDefaultUPDateSDPath( String sRelativePathName ) {
		// Same result as getPathOnSD.
		String sSDName = "unmounted";
		if( m_bSDReadable ) {
			sSDName = m_sPkgDefUptSDPath + sRelativePathName;
		} 
		return sSDName;
	}
	
	//
	public String SaveImageFile(Bitmap oBmp, String sFileName, int nType ) {
		String sSDName ="";
		
		// The stream is opened before the path is computed; if it cannot be opened the empty
		// string is returned and nothing is written.
		OutputStream oOutStream = getOutputStreamFromSD( FOLDER_USERS + sFileName );
		if( oOutStream == null ) return sSDName;
		
		try {			
			if( m_bSDReadable ) {
				// "unmounted" comes back when storage was unreadable but a stream still opened on
				// that literal name.
				sSDName = m_sPkgDefUptSDPath+ FOLDER_USERS + sFileName;
			} 
			else sSDName = "unmounted";
			
			switch( nType ) {
			case IMGTYPE_PNG :
				// Quality 100 only matters for JPEG; PNG is lossless and ignores it. The finally
				// block closes the stream in every case.
				oBmp.compress(Bitmap.CompressFormat.PNG, 100, oOutStream );
				break;
				
			case IMGTYPE_JPG :
				oBmp.compress(Bitmap.CompressFormat.JPEG, 100, oOutStream );
				break;
			}
		} catch( Exception ef ) {
			ef.printStackTrace();
		} finally {
			_closeQuietly(oOutStream);
		}
		//
		return sSDName;		
	}
	
	//
	public byte[] GetBytesFromFile(String sCopyFileFromPath) throws IOException {
		File oFile = getFile(sCopyFileFromPath);
		InputStream is = new FileInputStream(oFile);
		try {
		// The array is sized from the file length, and the loop repeats because one read may
		// return fewer bytes than asked for.
		long length = (int)oFile.length();
		
		byte[] bytes = new byte[(int)length];
		
		int offset = 0;
		int numRead = 0;
		while (offset < bytes.length && (numRead=is.read(bytes, offset,bytes.length-offset)) >= 0) {
			offset += numRead;
		}
		
		// Reached when the stream ends before the array is full, for example if the file shrank
		// after its length was taken.
		if( offset < bytes.length ) throw new IOException( "Could not completely read file "+oFile.getName() );
		return bytes;
		} finally {
			is.close();
		}
	}
	
	
	public String GetUserPath( String sRelativeName ) {
		String sSDName ="";
		
		if( m_bSDReadable ) {
			// A name containing "user/" anywhere is not prefixed again: "a.png" and "user/a.png"
			// both give prefix + "user/a.png".
			if( sRelativeName.indexOf(FOLDER_USERS) != -1 ) {
				 sSDName = m_sPkgDefUptSDPath+ sRelativeName;
			}
			else {
				sSDName = m_sPkgDefUptSDPath+ FOLDER_USERS + sRelativeName;
			}
		} 
		else sSDName = "unmounted";
	
		return sSDName;
	}
	
	//
	public String getPathOnSD( String sRelativeFullPath ) {
		String sSDName = "unmounted";
		if( m_bSDReadable ) {
			sSDName = m_sPkgDefUptSDPath + sRelativeFullPath;
		} 
		return sSDName;
	}
	
	//
	public String GetImageFilePath( String sImagePath ) {
		String sSDName ="";
		
		// Nine-patch names and unreadable storage give "". Each tag is found with indexOf but
		// stripped by its length from the front, so tags are expected at the start of the name.
		if( m_bSDReadable && sImagePath.indexOf(IMG_NINEPATCH) == -1 ) {
			int nTG = sImagePath.indexOf(FOLDER_IMAGE_TG);
			int nTmpTG = sImagePath.indexOf(FOLDER_TEMPIMAGE_TG);
			int nPkgTG = sImagePath.indexOf(FOLDER_PKG_TG);
			if( nTG != -1 ) {
				int nLen = FOLDER_IMAGE_TG.length();
				String sTrim = sImagePath.substring( nLen, sImagePath.length() );
				// Example: "image@btn/ok.png" becomes prefix + "image/btn/ok.png".
				sSDName = m_sPkgDefUptSDPath+FOLDER_IMAGE+sTrim;
			}
			else if( nTmpTG != -1 ) {
				int nLen = FOLDER_TEMPIMAGE_TG.length();
				String sTrim = sImagePath.substring( nLen, sImagePath.length() );
				sSDName = m_sPkgDefUptSDPath+FOLDER_USERS+"dnimage/"+sTrim;
			}
			else if( nPkgTG != -1 ) {	//	패키지 SD 루트 기준 상대 경로
				int nLen = FOLDER_PKG_TG.length();
				String sTrim = sImagePath.substring( nLen, sImagePath.length() );
				sSDName = m_sPkgDefUptSDPath+sTrim;
			}
			else {	
				int nThemeTG = sImagePath.indexOf(FOLDER_THEME_TG);
				if( nThemeTG != -1 ) {
					int nLen = FOLDER_THEME_TG.length();
					String sTrim = sImagePath.substring( nLen, sImagePath.length() );
					sSDName = m_sPkgDefUptSDPath+FOLDER_THEME+FOLDER_WHITE+sTrim;
				}
				else {
					sSDName = m_sPkgDefUptSDPath+FOLDER_THEME+FOLDER_WHITE+sImagePath;
				}
			}
		} 
		return sSDName;		
	}
	
	/**
	 * qry 파일 스트림 리턴 (assets 우선, 없으면 SD)
	 * @param sTableName	테이블명
	 * @return InputStream	qry 파일 데이터
	 */
	public InputStream GetQryFileStream(String sTableName) {
		String sQryPath = String.format("qry/%s.qry",sTableName);
		// The asset copy wins; the same relative path is tried on SD only when the asset cannot be
		// opened.
		InputStream oIS = getInputStreamFromAsset(sQryPath);
		if( oIS == null ) {
			//	qry 파일이 assets 에 존재 하지 않을 경우 SD 폴더에서 확인
			sQryPath = String.format("qry/%s.qry",sTableName);
			oIS = getInputStreamFromSD(sQryPath);
		}
		return oIS;
	}
	
	/**
	 *	Assets 파일 데이터를 SdCard, 기타 다른 경로에 복사 해둔다.
	 *
	 *	@param sSrcRelativeFullPath 원본 assets 내 Relative 경로
	 *	@param sDestFullPath 등록할 경로			
	 *	@ret 성공/실패
	 ************/
	public boolean copyAssetFileToExternalStorage(String sSrcRelativeFullPath,String sDestFullPath) {
		InputStream oIS = getInputStreamFromAsset(sSrcRelativeFullPath);
		if( oIS == null )	return false;
		//	Directory 경로 만들기 
		int nPathIdx = sDestFullPath.lastIndexOf("/");
		// A destination with no '/', or only a leading one, has no folder part to create, so the
		// copy is refused.
		if( nPathIdx <= 0 ) { _closeQuietly(oIS); return false; }

		String sDestPathOnly = sDestFullPath.substring(0,nPathIdx);
		if( !m_bSDWriteable || !_makeFolderSD(sDestPathOnly) ) { _closeQuietly(oIS); return false; }
		
		//	파일 복사		
		//	
		boolean bResult = false;
		FileOutputStream fos = null;
		try {
			if( sDestFullPath != null && sDestFullPath.length() > 0 ) {
				// The destination goes to getFile without the SD prefix, so on API 29+ it is
				// resolved under the external files directory.
				File oSvrFileInLocal = getFile(sDestFullPath);
				if( oSvrFileInLocal.exists() ) {
					oSvrFileInLocal.delete();
				}				
				//
				if( !oSvrFileInLocal.exists() ) {
					oSvrFileInLocal.createNewFile();
					//	file 에 write 한다.
					byte[] data = new byte[4096];
					fos = new FileOutputStream(oSvrFileInLocal.getAbsolutePath(),false); //	절대 경로로 file output stream;
					
					// Copies in 4096-byte chunks until read returns -1 at end of stream.
					while(true) {
						int nReadSize = oIS.read(data, 0, data.length);
						//	 복사 완료..
						if(nReadSize<=-1)	break;
						fos.write( data, 0, nReadSize );	//	복사 데이터 Write
					}
					fos.flush();
					fos.close();
				}
				// Success is judged only by whether the destination exists afterwards.
				bResult = oSvrFileInLocal.exists();
			}			
		} catch( Exception ef ) {
			ef.printStackTrace();
		}
		
		// Both streams are closed here on every path after the checks above; closing fos again
		// after the close inside the loop branch has no effect.
		_closeQuietly(fos);
		_closeQuietly(oIS);
		return bResult;
	}
	
	private static void _closeQuietly(Closeable oCloseable) {
		// A null stream is skipped, and a failing close only prints its stack trace.
		if( oCloseable == null ) return;
		try {
			oCloseable.close();
		} catch( IOException ef ) {
			ef.printStackTrace();
		}
	}
	
}
