/*
 * Maps relative names onto an app-specific storage root and reads, writes, lists, moves, deletes,
 * zips and unzips files there. It also opens assets, raw resources, MediaStore entries and
 * FileProvider URIs. A single shared instance, built by getInstance(Context) or initialize,
 * captures the Environment paths, the package name and the external-storage state once; the
 * sdReadable/sdWritable flags and the sdBasePath/internalBasePath it picks then steer every later
 * path. On API 28 and below, paths are absolute and built under sdBasePath; above that, sdBasePath
 * is empty and getFile places each path under the context's external files directory. The
 * no-argument getInstance returns null until a Context-based call has created the instance.
 */
package com.elrivia.corelib.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.elrivia.corelib.net.lite.WidgetLBSSessionSender;
import com.elrivia.corelib.net.util.ZipInt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.meltelix.file.__File;

public class FileIOUtil {

    /**
     * On API 28 and below this holds the app's private files directory. Above that it holds the
     * external storage path joined with the package name, and createDirectory strips this prefix
     * so getFile can re-root the remainder.
     */
    private final String internalBasePath;
    public final String PKG_NAME;
    /**
     * These initializers compute the same values the constructor assigns again, so later code
     * always sees the values taken at construction time.
     */
    public String ENV_EXTSTATE = Environment.getExternalStorageState();
    public String ENV_SDPATH   = Environment.getExternalStorageDirectory().getAbsolutePath() + WidgetLBSSessionSender.L("");
    public String ENV_ROOTDIR  = Environment.getRootDirectory().getAbsolutePath() + ZipInt.L("");
    public String ENV_DATADIR  = Environment.getDataDirectory().getAbsolutePath() + WidgetLBSSessionSender.L("");
    public String ENV_CACHEDIR = Environment.getDownloadCacheDirectory().getAbsolutePath() + ZipInt.L("");

    /**
     * Folder and file name constants are all taken from L calls when the class loads; the
     * path-building helpers below use matching L strings.
     */
    public static final String FOLDER_SCREEN    = ZipInt.L("");
    public static final String FOLDER_QUERY     = WidgetLBSSessionSender.L("");
    public static final String FOLDER_SYSTEM    = ZipInt.L("");
    public static final String FOLDER_PICKER    = WidgetLBSSessionSender.L("");
    public static final String FOLDER_MASTER   = ZipInt.L("");
    public static final String FOLDER_HTML     = WidgetLBSSessionSender.L("");
    public static final String FOLDER_THEME    = ZipInt.L("");
    public static final String FOLDER_SOUND    = WidgetLBSSessionSender.L("");
    public static final String FOLDER_USERS    = ZipInt.L("");
    public static final String FOLDER_TEMP     = WidgetLBSSessionSender.L("");
    public static final String FOLDER_IMAGE     = ZipInt.L("");
    public static final String FOLDER_VERSION   = WidgetLBSSessionSender.L("");
    public static final String FOLDER_CSS       = ZipInt.L("");
    public static final String FOLDER_FONT      = WidgetLBSSessionSender.L("");
    public static final String FOLDER_CHART     = ZipInt.L("");
    public static final String FOLDER_THEME_TG = WidgetLBSSessionSender.L("");
    public static final String FOLDER_IMAGE_TG = ZipInt.L("");
    public static final String FOLDER_TEMPIMAGE_TG = WidgetLBSSessionSender.L("");
    public static final String FOLDER_PKG_TG = ZipInt.L("");

    public static final String IMG_NINEPATCH = WidgetLBSSessionSender.L("");
    public static final int IMGTYPE_PNG = 0;
    public static final int IMGTYPE_JPG = 1;

    /**
     * This is the public shared reference. The constructor assigns it itself, so every
     * construction replaces whatever instance other code was holding.
     */
    public static FileIOUtil instance = null;
    private Context context               = null;
    /**
     * Both flags are derived once from the external storage state in the constructor and are not
     * refreshed; only initialize rebuilds them.
     */
    private boolean sdReadable            = false;
    private boolean sdWritable            = false;
    /**
     * Most *OnSD and *FromSD methods prepend this prefix to the name they are given. It is an
     * empty string above API 28.
     */
    private String  sdBasePath            = null;

    /**
     * The constructor also publishes itself as the shared instance before any field is set, so the
     * instance is reachable while still half-built.
     */
    private FileIOUtil(Context ctx) {
        FileIOUtil.instance    = this;
        this.context           = ctx;
        this.ENV_EXTSTATE      = Environment.getExternalStorageState();
        this.ENV_SDPATH        = Environment.getExternalStorageDirectory().getAbsolutePath() + WidgetLBSSessionSender.L("");
        this.ENV_ROOTDIR       = Environment.getRootDirectory().getAbsolutePath() + ZipInt.L("");
        this.ENV_DATADIR       = Environment.getDataDirectory().getAbsolutePath() + WidgetLBSSessionSender.L("");
        this.ENV_CACHEDIR      = Environment.getDownloadCacheDirectory().getAbsolutePath() + ZipInt.L("");
        this.PKG_NAME          = this.context.getPackageName();

        // Up to API 28 files live under an absolute external-storage folder named after the
        // package. Above that, sdBasePath is emptied and that same folder path becomes
        // internalBasePath, which is used only as a prefix to strip.
        if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ) {
            this.sdBasePath = ENV_SDPATH + WidgetLBSSessionSender.L("") + PKG_NAME + ZipInt.L("");
            internalBasePath = this.context.getFilesDir().getAbsolutePath();
        }else{
            this.sdBasePath = "";
            internalBasePath = ENV_SDPATH + WidgetLBSSessionSender.L("") + PKG_NAME + ZipInt.L("");
        }

        // The first two accepted states set both flags. A third state makes storage read-only. Any
        // other state disables both, and the readers then fall back to fixed L paths.
        if( ENV_EXTSTATE.equals(WidgetLBSSessionSender.L("")) ||
            ENV_EXTSTATE.equals(ZipInt.L("")) ) {
            this.sdWritable = true;
            this.sdReadable = true;
        } else if( ENV_EXTSTATE.equals(WidgetLBSSessionSender.L("")) ) {
            this.sdReadable = true;
            this.sdWritable = false;
        } else {
            this.sdWritable = false;
            this.sdReadable = false;
        }
    }


    /**
     * Above API 28 this returns internalBasePath plus a suffix; otherwise it returns sdBasePath
     * unchanged.
     */
    public String getAppFilePath(){
        if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P ) {
            return internalBasePath + WidgetLBSSessionSender.L("");
        }
        return sdBasePath;
    };
    /**
     * Nearly every method resolves its path through this. Above API 28 the path is joined under
     * getExternalFilesDir(null), so an absolute-looking child such as "/img/a.png" becomes
     * "<external files dir>/img/a.png". If that directory is null, File treats the path as a plain
     * path. Below that level the path is used as given.
     */
    public File getFile(String path) {
        if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P ) {
            return new File(context.getExternalFilesDir(null), path);
        } else {
            return new File(path);
        }
    }
    /**
     * The instance is created lazily on the first call. Later calls ignore ctx and return the
     * existing instance.
     */
    public static FileIOUtil getInstance(Context ctx) {
        if (FileIOUtil.instance == null) {
            FileIOUtil.instance = new FileIOUtil(ctx);
        }
        return FileIOUtil.instance;
    }

    /**
     * This does nothing; the shared instance and its state stay in place.
     */
    public void close() {
    }

    /**
     * When the file resolved through getFile already exists, a message goes to
     * Util.getIMainView().sendMessage and the method returns. Otherwise, opening a
     * FileOutputStream on the raw fileName creates an empty file at that path. A
     * FileNotFoundException is only printed.
     */
    public void createFile( String filePath, String fileName ){
        File dirFile = getFile( filePath );
        File file = getFile( fileName );

        try {
            if( file.exists() ) {
                String errMsg = WidgetLBSSessionSender.L(""); //파일 이미 존재함.
                Util.getIMainView().sendMessage(ZipInt.L(""), errMsg, "" );
                return;
            }

            FileOutputStream fos = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean getSDWritable() {
        return sdWritable;
    }

    /**
     * This discards any previous instance and constructs a new one, so the storage flags and base
     * paths reflect the state at this call.
     */
    public static void initialize(Context ctx) {
        FileIOUtil.instance = null;
        FileIOUtil.instance = new FileIOUtil(ctx);
    }

    /**
     * path and filename are joined with no separator, so path must already end with one. The
     * method returns null when the file does not exist or cannot be opened, and the caller must
     * close a returned stream.
     */
    public FileInputStream getFileInputStream(String path, String filename) {
        FileInputStream fis = null;
        String filepath = path + filename;

        File file = getFile(filepath);

        try {
            if ( file.exists() ) {
                fis = new FileInputStream( file );
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return fis;
    }

    public boolean getSDReadable() {
        return this.sdReadable;
    }

    public static FileIOUtil getInstance() {
        return FileIOUtil.instance;
    }

    /**
     * This lists only the direct children, both files and subfolders, and does not recurse. It
     * returns null rather than an empty list when listFiles fails, for example when the folder is
     * missing or is not a directory.
     */
    public ArrayList<String> getFileNameListFromFolder(String folderPath) {

        ArrayList<String> fileList = new ArrayList<>();

        File targetDir = getFile(folderPath);
        File[] fileNames = targetDir.listFiles();

        if (fileNames == null) {
            return null;
        }

        for (File fileName : fileNames) {
            String fName = fileName.getName();

            if (!fName.equals("")) {
                fileList.add(fName);
            }
        }

        return fileList;
    }

    /**
     * The file is decoded with the given charset name. An unsupported name throws
     * UnsupportedEncodingException, which is an IOException, so the method returns "". A missing
     * file also gives "".
     */
    public String read( String fileName, String enc ) {
        String filePathName = "";
        if( sdReadable )
            filePathName = this.sdBasePath + fileName;
        else
            filePathName = WidgetLBSSessionSender.L("");

        File file = getFile(filePathName );
        if( !file.exists() )
            return "";

        StringBuilder buffer = new StringBuilder();

        try {
            BufferedReader isr = new BufferedReader( new InputStreamReader( new FileInputStream(file), enc) );

            int byte1 = 0;
            // The loop ends at end of stream (-1) and also at any U+0000 character, because the
            // test is greater than zero; text after such a character is not returned.
            while( (byte1 = isr.read()) > 0x00000000) {
                buffer.append( (char)byte1 );
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return "";
        }

        return buffer.toString();
    }

    /**
     * getIdentifier returns 0 for an unknown name. openRawResource(0) then throws
     * Resources.NotFoundException, which is caught here and turned into null.
     */
    public InputStream getInputStreamFromRaw(String resName) {
        if( this.context == null )
            return null;

        try {
            Resources resources = this.context.getResources();
            int id = resources.getIdentifier(resName, WidgetLBSSessionSender.L(""), PKG_NAME );
            return resources.openRawResource(id);
        } catch( Exception e ) {
            return null;
        }
    }

    /**
     * parentCreate is passed as FileOutputStream's append flag: true appends to an existing file
     * and false truncates it. The parent directory is ensured first through createDirectory. Any
     * exception yields null.
     */
    public OutputStream getOutputStreamFromSD(String filename, boolean parentCreate) {
        String tmp = "";
        if(this.sdReadable) {
            tmp = this.sdBasePath + filename;
        } else {
            tmp = WidgetLBSSessionSender.L("");
        }

        try {
            File file = getFile( tmp );
            String dirPath = file.getParent();
            if( dirPath != null )
                createDirectory( dirPath );

            return new FileOutputStream( file, parentCreate );
        } catch( Exception e ) {
            return null;
        }

    }

    /**
     * This variant always truncates the file and prints the stack trace before returning null.
     */
    public OutputStream getOutputStreamFromSD(String filename) {
        String tmp = "";

        if( sdReadable )
            tmp = this.sdBasePath + filename;
        else
            tmp = ZipInt.L("");

        try {
            File file = getFile(tmp);
            String dirPath = file.getParent();
            if(dirPath != null)
                createDirectory(dirPath);

            return new FileOutputStream(file);
        } catch( Exception e ) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The method returns a File handle without checking that the file exists. As a side effect it
     * makes sure the parent directory exists.
     */
    public File getFileFromSD(String filename) {
        String tmp = "";

        if( sdReadable )
            tmp = this.sdBasePath + filename;
        else
            tmp = WidgetLBSSessionSender.L("");


        try {
            File file = getFile(tmp);
            String dirPath = file.getParent();
            if(dirPath != null)
                createDirectory(dirPath);

            return file;
        } catch( Exception e ) {
            TRACE.e(1, ZipInt.L(""), e.getMessage() );
            return null;
        }

    }
    /**
     * On API 28 and below, the private files directory and an L separator are prefixed to the
     * name. Above that, the name goes straight to getFile and is resolved under the external files
     * directory. The method returns null without a context or when opening fails.
     */
    public InputStream getInputStreamFromLocal(String filePathName) {
        if( this.context == null )
            return null;
        String tmpFilePathName = filePathName;
        if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ) {
            tmpFilePathName = this.internalBasePath + ZipInt.L("") + tmpFilePathName;
        }

        try {
            File file = getFile(tmpFilePathName);
            return new FileInputStream(file);

        } catch( Exception e ) {
            return null;
        }
    }

    /**
     * This works like read(fileName, enc) but decodes with the platform default charset through
     * FileReader, and it also stops at the first U+0000 character.
     */
    public String read( String fileName ) {
        String filePathName = "";
        if( sdReadable )
            filePathName = this.sdBasePath + fileName;
        else
            filePathName = ZipInt.L("");

        File file = getFile(filePathName );
        if( !file.exists() )
            return "";

        StringBuilder buffer = new StringBuilder();

        try {
            FileReader fr = new FileReader(file);

            int byte1 = 0;
            while( (byte1 = fr.read()) > 0x00000000) {
                buffer.append( (char)byte1 );
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return "";
        }

        return buffer.toString();
    }

    /**
     * There is no existence check: a missing file raises FileNotFoundException, which becomes
     * null. UnZip relies on that null to report failure.
     */
    public InputStream getInputStreamFromSD(String filename) {
        String tmp = "";
        if(this.sdReadable) {
            tmp = this.sdBasePath + filename;
        } else {
            tmp = ZipInt.L("");
        }

        try {
            File file = getFile( tmp );
            return new FileInputStream( file );
        } catch( Exception e ) {
            return null;
        }
    }

    /**
     * AssetManager.open throws IOException for an unknown asset name, and that becomes null.
     */
    public InputStream getInputStreamFromAsset(String filePathName) {
        if( this.context == null )
            return null;

        try {
            return this.context.getAssets().open( filePathName );
        } catch( Exception e ) {
            return null;
        }
    }

    /**
     * The method returns null when storage is unreadable or the file is missing, and otherwise
     * returns the existing file. ZipFolder uses the null to abort.
     */
    public File getFileOnSD(String filePathName) {
        if( !sdReadable )
            return null;

        filePathName = this.sdBasePath + filePathName;

        try {
            File file = getFile( filePathName );
            if( file.exists() )
                return file;
        } catch( Exception e ) {
            e.printStackTrace();
            return null;
        }
        return null;
    }


    /**
     * The prefix is added only when the path does not already contain sdBasePath. Above API 28
     * sdBasePath is empty and every string contains "", so the path is passed through unchanged.
     * The method returns createDirectory's result, which is false when the directory already
     * exists.
     */
    public boolean makeFolderOnSD( String folderPath ) {
        if( !sdWritable )
            return false;

        if( !folderPath.contains( this.sdBasePath ) )
            folderPath = this.sdBasePath + folderPath;

        return createDirectory( folderPath );
    }

    /**
     * Unlike makeFolderOnSD, no prefix is added, so callers pass a path that getFile can resolve
     * directly, such as an absolute one on API 28 and below.
     */
    public boolean makeDirectoryOnSD(String folderPath) {
        if( !sdWritable )
            return false;

        boolean isDirCreated = createDirectory(folderPath);

        return isDirCreated;
    }

    /**
     * ZipInputStream.read returns -1 at the end of the current entry, so only that entry's bytes
     * are copied, in 2048-byte chunks. Only the output file is closed; the zip stream stays open
     * for getNextEntry.
     */
    private void writeStreamToFile( java.util.zip.ZipInputStream stream, File file )
            throws IOException {
        FileOutputStream fOut     = null;
        try {
            fOut     = new FileOutputStream( file );
            byte[] data = new byte[2048];
            int count;
            while ( ( count = stream.read( data ) ) != -1 ) {
                fOut.write( data, 0, count );
            }
        } finally {
            if (fOut != null) {
                fOut.close();
            }
        }
    }

    /**
     * From API 29, a MediaStore image row is inserted with values keyed by L strings, and the
     * compressed bitmap is written through the returned URI. Below API 29, the bitmap is written
     * to a folder on external storage and announced with a broadcast. Both paths compress at
     * quality 100. An iType other than PNG or JPG writes nothing, so the result is an empty image.
     * On failure the method returns "".
     */
    public String SaveScreenShotImageFile( Bitmap bitmap, String fileName, int iType ) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try{
                ContentResolver resolver = this.context.getContentResolver();
                ContentValues conValues = new ContentValues();
                conValues.put(WidgetLBSSessionSender.L(""), fileName);

                switch( iType ) {
                    case IMGTYPE_PNG:
                        conValues.put(ZipInt.L(""), WidgetLBSSessionSender.L(""));
                        break;
                    case IMGTYPE_JPG :
                        conValues.put(ZipInt.L(""), WidgetLBSSessionSender.L(""));
                        break;
                    default :
                        break;
                }
                // The relative location is DCIM followed by Pictures, for example "DCIM/Pictures",
                // joined with the platform separator.
                conValues.put(ZipInt.L(""), Environment.DIRECTORY_DCIM + File.separator + Environment.DIRECTORY_PICTURES);
                Uri imgUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, conValues);
                OutputStream fos = resolver.openOutputStream(imgUri);
                switch( iType ) {
                    case IMGTYPE_PNG:
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        break;
                    case IMGTYPE_JPG :
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        break;
                    default :
                        break;
                }
                fos.flush();
                fos.close();
                // The returned value is the URI's path component, not a filesystem path.
                return  imgUri.getPath();

            } catch (FileNotFoundException e){
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();;
            }
            return "";

        } else {

            File file = null;
            String path = "";
            // Below API 21 the public Pictures directory is used and is created if missing.
            // makeDirectoryOnSD fails when storage is not writable, and then the method returns
            // "".
            if( android.os.Build.VERSION.SDK_INT < 21 ) {
                if (!Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).exists() )
                {
                    if( !makeDirectoryOnSD( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() ) ) {
                        return "";
                    }
                }
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + WidgetLBSSessionSender.L("") + fileName;
                file = new File( path );

            }else {
                // From API 21 to 28 the first external media directory is used. An empty or null
                // array makes the method return "" before anything is written.
                File[] outputDirs = this.context.getExternalMediaDirs();
                if( outputDirs == null || outputDirs.length <= 0 ) {
                    return "";
                }

                if (!outputDirs[0].exists()) {
                    if (!makeDirectoryOnSD(outputDirs[0].getAbsolutePath())) {
                        return "";
                    }
                }
                path = outputDirs[0] + ZipInt.L("") + fileName;
                file = new File( path );
            }

            try {
                OutputStream outputStream = new FileOutputStream( file );

                switch( iType ) {
                    case IMGTYPE_PNG:
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        break;
                    case IMGTYPE_JPG :
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        break;
                    default :
                        break;
                }


                outputStream.flush();
                outputStream.close();

                // A broadcast with an L action and the file's URI is sent after the stream is
                // closed, so receivers see the finished file.
                this.context.sendBroadcast(new Intent( WidgetLBSSessionSender.L(""), Uri.fromFile( file )));
                return file.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

    }

    /**
     * The array is sized from file.length(). The cast to int wraps for files over
     * Integer.MAX_VALUE bytes, which gives a wrong or negative size. The loop reads until the
     * array is full or the stream ends. If it ends early, an IOException naming the file is
     * thrown. A file that cannot be opened throws before the try block, and the stream is closed
     * in finally once opened.
     */
    public byte[] GetBytesFromFile( String filePathName ) throws IOException {
        InputStream is  = null;
        File file       = getFile( filePathName );
        is              = new FileInputStream(file);
        try {
        long lenght     = file.length();
        byte[] bytes    = new byte[(int)lenght];

        int offset = 0;
        int numRead = 0;
        while ( offset < bytes.length && ( numRead = is.read( bytes, offset , bytes.length - offset) ) >= 0 ) {
            offset += numRead;
        }

        if( offset < bytes.length ) {
            throw new IOException(ZipInt.L("") + file.getName());
        }

        return bytes;
        } finally {
            is.close();
        }
    }

    /**
     * The parent directories are created with mkdirs directly, so createDirectory's prefix
     * stripping does not apply here. An existing file is overwritten. obj must be Serializable, or
     * writeObject throws NotSerializableException.
     */
    public void SaveSerializedObj( String filePathName, Object obj) throws IOException {
        File file                               = getFile( filePathName );
        File dirFile = file.getParentFile();
        if( !dirFile.exists() )
            dirFile.mkdirs();

        FileOutputStream fileIn                 = new FileOutputStream( file );
        ObjectOutputStream objectOutput         = new ObjectOutputStream( fileIn );

        objectOutput.writeObject( obj );
        objectOutput.flush();
        objectOutput.close();
        fileIn.close();
    }

    /**
     * This returns true whether or not the file existed or delete succeeded. It returns false only
     * when storage is not writable or an exception occurs.
     */
    public boolean removeFileFromSD( String filePathName ) {
        if( !sdWritable )
            return false;

        String tmp = this.sdBasePath + filePathName;

        try {
            File file = getFile(tmp);
            if( file != null )
                file.delete();

            return true;
        } catch( Exception e ) {
            return false;
        }

    }

    /**
     * The path is used as given, without getFile, and the method returns true regardless of what
     * delete reports.
     */
    public boolean removeFileProvider(String filePathName) {
        try {
            File file = new File(filePathName);
            file.delete();

            return true;
        } catch( Exception e ) {
            return false;
        }
    }

    /**
     * This ensures a folder named by an L string exists under the private files directory and
     * returns the absolute path that fileName would have there. It does not create the file
     * itself.
     */
    public String getFileProviderPath(String fileName) {

        File path = new File(this.context.getFilesDir(), WidgetLBSSessionSender.L("") );
        String filePath = ZipInt.L("") + fileName;

        if(!path.exists()) {
            path.mkdirs();
        }

        File newFile = new File(path, fileName);

        return newFile.getAbsolutePath();
    }

    /**
     * Each entry name is the file path minus basePath and one separator character. With basePath
     * "/x/theme", the file "/x/theme/css/a.css" is stored as "css/a.css". Directories get no
     * entries of their own, so empty folders are absent from the archive. The method returns true
     * for a file and false for a directory. A file that cannot be opened is skipped with false.
     */
    private boolean zipFileRecursive(File filesource, String basePath, ZipOutputStream zos) throws IOException {
        int BUFFER = 2048;
        if (filesource.isDirectory()) {
            File[] files = filesource.listFiles();
            for(File file : files)
                zipFileRecursive(file, basePath, zos);

            return false;
        } else {
            try {
                String filePathName                 = filesource.getPath();
                int lastPathIndex                   = filePathName.lastIndexOf('/');
                String recordPath                   = filePathName.substring(basePath.length()+1, filePathName.length());
                BufferedInputStream bufferedInput   = new BufferedInputStream(new FileInputStream(filesource));

                ZipEntry entry = new ZipEntry(recordPath);
                entry.setTime( filesource.lastModified() );
                zos.putNextEntry(entry);

                byte[] buffer = new byte[BUFFER];
                int cnt;
                while ((cnt = bufferedInput.read(buffer, 0, BUFFER)) != -1) {
                    zos.write(buffer, 0, cnt);
                }
                zos.closeEntry();
                bufferedInput.close();
                return true;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * The archive is read from sdBasePath plus filename, and each entry is placed under
     * sdBasePath, destFolderName and an L separator. isInsideFolder skips entries such as "../x"
     * whose canonical path leaves the destination. Directories are created, and files get their
     * parent created before the copy. The method returns false when the archive cannot be opened
     * or any IOException occurs mid-way, and files already written then stay.
     */
    public boolean UnZip( String filename, String destFolderName ) {
        try {
            InputStream is = getInputStreamFromSD( filename );
            if( is == null )
                return false;
            ZipInputStream zis = new ZipInputStream(is);

            File destDir = getFile( this.sdBasePath + destFolderName );
            ZipEntry entry = null;
            while ( ( entry = zis.getNextEntry() ) != null ) {
                String fileName = entry.getName();
                File file = getFile( this.sdBasePath + destFolderName + WidgetLBSSessionSender.L("")  + fileName );
                if ( !isInsideFolder( destDir, file ) ) {
                    continue;
                }

                if ( entry.isDirectory() )
                {
                    makeFolderOnSD( file.getAbsolutePath() );
                }
                else
                {
                    makeFolderOnSD(file.getParent());
                    writeStreamToFile( zis, file );
                }
            }
            zis.close();
            is.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The trailing
     * separator stops a sibling such as "/a/destX/f" from matching the folder "/a/dest", since
     * "/a/destX/f" does not start with "/a/dest/".
     */
    private boolean isInsideFolder( File folder, File file ) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if ( !folderPath.endsWith( File.separator ) ) {
            folderPath = folderPath + File.separator;
        }
        return filePath.startsWith( folderPath );
    }

    /**
     * Above API 28, this copies the folder at the absolute location under external storage into
     * getFile(sdBasePath + destFolder) with __File.copyDirectory. It deletes nothing. On API 28
     * and below it does nothing. It returns false only when storage is not writable.
     */
    public boolean removeFolderOnSDBeforeCopy(String destFolder) {
        if( !sdWritable )
            return false;

        String sPath = ENV_SDPATH + WidgetLBSSessionSender.L("") + PKG_NAME + ZipInt.L("") + destFolder;
        String tPath = this.sdBasePath + destFolder;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            File sFolder = new File(sPath);
            File tFolder = getFile( tPath );
            if( tFolder != null ) {
                __File.copyDirectory(sFolder, tFolder);
            }
        }
        return true;
    }
    /**
     * Above API 28, every occurrence of internalBasePath is removed so getFile re-roots the path:
     * if internalBasePath is "B", "B/img" becomes "/img" under the external files directory. The
     * method returns true whenever the path did not exist and mkdirs was called, whatever mkdirs
     * reports. It returns false when the path already exists or a SecurityException occurs.
     */
    private boolean createDirectory(String dirPath) {
        try {
            if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P ) {
                if( dirPath.contains( this.internalBasePath ) )
                    dirPath = dirPath.replace( this.internalBasePath, "");
            }

            File file = getFile( dirPath );
            if (!file.isDirectory() && !file.exists()) {
                file.mkdirs();
                return true;
            }
        } catch (SecurityException se) {
        }

        return false;
    }

    /**
     * The source folder must exist under sdBasePath. The archive is written through
     * getOutputStreamFromSD, which truncates any existing file, at compression level 8. Closing
     * the zip stream first writes its central directory before the underlying streams close.
     */
    public boolean ZipFolder( String folderPathName, String fileName ) {
        try {
            File file = getFileOnSD( folderPathName );
            if( file == null )
                return false;
            OutputStream os = getOutputStreamFromSD( fileName );
            BufferedOutputStream bos = new BufferedOutputStream(os);
            ZipOutputStream zos = new ZipOutputStream(bos);
            zos.setLevel(8);

            zipFileRecursive( file, file.getPath(), zos );
            zos.finish();
            zos.close();
            bos.close();
            os.close();
            return true;
        } catch ( IOException e ) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The image is written to ResourceManager.getPathImage() plus fileName under sdBasePath, and
     * the returned string is built separately from the same parts. Above API 28 sdBasePath is
     * empty, so the string is relative. If the stream cannot be opened, "" is returned. An unknown
     * iType leaves an empty file.
     */
    public String SaveImageFile( Bitmap bitmap, String fileName, int iType ) {
        OutputStream os = getOutputStreamFromSD( ResourceManager.getPathImage()  + fileName );
        String imagePath = "";

        if( os == null )
            return "";

        try {
            if( sdReadable )
                imagePath = this.sdBasePath + ResourceManager.getPathImage() + fileName;
            else
                imagePath = ZipInt.L("");

            switch( iType ) {
                case IMGTYPE_PNG:
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    break;
                case IMGTYPE_JPG :
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    break;
                default :
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return imagePath;
    }

    /**
     * Above API 28 this recursively deletes the folder at its absolute location under external
     * storage. On API 28 and below it returns true without deleting anything. A missing folder
     * makes deleteRecursively throw, and that becomes false here.
     */
    public boolean removeFolderOnSDTarget29(String destFolder) {
        if( !sdWritable )
            return false;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ){
            String sPath = ENV_SDPATH + ZipInt.L("") + PKG_NAME + WidgetLBSSessionSender.L("") + destFolder;
            try {
                File tmpFile = new File( sPath );
                return deleteRecursively( tmpFile );
            } catch( Exception e ) {
                return false;
            }
        } else {
            return true;
        }

    }


    /**
     * This is a depth-first search for the first file whose name equals strFileName exactly.
     * Subfolders are searched by recursing with strFolderPath, an L separator and the child name,
     * and a non-empty result stops the search. It returns "" when nothing matches or when an
     * exception occurs, for example because the folder is missing. getFileFromSD creates parent
     * directories along the way.
     */
    public String getFileFullDirectory( String strFolderPath, String strFileName ){   // 폴더 안의 파일 검색
        File dir = getFileFromSD(strFolderPath);
        String strDownPath = "";
        try {
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return true;
                }
            });

            for(int i =0 ; i < files.length ; i++){
                if (files[i].isDirectory()){// 디렉토리 이면
                    String str = strFolderPath + WidgetLBSSessionSender.L("") + files[i].getName();
                    strDownPath = getFileFullDirectory(str, strFileName);
                    if (!strDownPath.equals(""))
                        return strDownPath;

                }else{// 파일이면
                    String fileName = files[i].getName();
                    if (strFileName.equals(fileName)){
                        return files[i].getPath();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return strDownPath;
    }

    /**
     * When storage is unreadable a fixed L string is returned. A path that already contains the
     * marker string is only prefixed with sdBasePath; any other path also gets a folder segment
     * inserted.
     */
    public String GetTempPath( String filePath ) {

        if( ! sdReadable )
            return ZipInt.L("");

        String result = "";
        if( filePath.indexOf(ZipInt.L("")) != -1 ) {
            result = this.sdBasePath + filePath;
        } else {
            result = this.sdBasePath + WidgetLBSSessionSender.L("") + filePath;
        }

        return result;
    }

    /**
     * Files are deleted first and subfolders are emptied recursively, then the folder itself is
     * removed. The result reflects only whether the top-level folder is gone. A regular file or
     * missing path makes listFiles return null and throws NullPointerException, which every caller
     * catches.
     */
    private boolean deleteRecursively(File file) {
        File[] files = file.listFiles();

        for (int i = 0; i < files.length; i++){
            if (files[i].isFile()) {
                files[i].delete();
            } else if (files[i].isDirectory()) {
                deleteRecursively(files[i]);
            }
        }
        file.delete();
        if(file.exists()){
            return false;
        }
        return true;

    }


    /**
     * The method returns "" when storage is unreadable or the path contains the excluded marker.
     * Otherwise the markers are tested in a fixed order and the first match wins. substring cuts a
     * prefix the length of an L string from index 0, wherever indexOf found the marker, so the
     * path is expected to start with it. The fallback inserts a folder segment.
     */
    public String GetImageFilePath( String filePath ) {
        if( ! sdReadable || filePath.indexOf(WidgetLBSSessionSender.L("")) != -1
        ) {
            return "";
        }
        int nPosImageType 		= filePath.indexOf(ZipInt.L(""));
        int nPosUserType 		= filePath.indexOf(WidgetLBSSessionSender.L(""));
        int nPosMasterType 		= filePath.indexOf(ZipInt.L(""));
        String result 			= "";


        if( nPosImageType != -1 ) {
            String path = filePath.substring( WidgetLBSSessionSender.L("").length(), filePath.length() );
            result = this.sdBasePath + ZipInt.L("") + path;
        }
        else if( nPosUserType != -1 ) {
            String path = filePath.substring( WidgetLBSSessionSender.L("").length(), filePath.length() );
            result = this.sdBasePath + ZipInt.L("") +  WidgetLBSSessionSender.L("") + path;
        }
        else if( nPosMasterType != -1 ) {
            String path = filePath.substring( ZipInt.L("").length(), filePath.length() );
            result = this.sdBasePath + path;
        }
        else if( filePath.indexOf(WidgetLBSSessionSender.L("")) != -1 ) {
            String path = filePath.substring( ZipInt.L("").length(), filePath.length() );
            result = this.sdBasePath + WidgetLBSSessionSender.L("") + path;

        }
        else {
            result = this.sdBasePath + ZipInt.L("") + filePath;
        }

        return result;
    }

    /**
     * The method returns null when the file does not exist. ClassNotFoundException and IOException
     * propagate to the caller.
     */
    public Object ReadSerializedObj( String filePathName ) throws IOException, ClassNotFoundException {
        Object obj                              = null;
        File file                               = getFile( filePathName );

        if( file.exists() ) {
            FileInputStream fileOutput              = new FileInputStream( file );
            ObjectInputStream objectInput           = new ObjectInputStream( fileOutput );

            obj = objectInput.readObject();

            objectInput.close();
            fileOutput.close();
        }

        return obj;
    }

    /**
     * This is the same check as getFileOnSD but returns the absolute path. It gives null when
     * storage is unreadable, when the file is missing, or on an exception.
     */
    public String getFilePathOnSD( String filePathName ) {
        if( !sdReadable )
            return null;

        filePathName = this.sdBasePath + filePathName;

        try {
            File file = getFile( filePathName );
            if( file.exists() ){
                return file.getAbsolutePath();
            }

        } catch( Exception e ) {
            return null;
        }
        return null;
    }

    /**
     * AssetManager.openFd throws for assets stored compressed in the APK, so those give null here.
     */
    public AssetFileDescriptor getFileDescriptorFromAsset(String filePathName) {
        if( this.context == null )
            return null;

        try {
            return this.context.getAssets().openFd( filePathName );
        } catch( Exception e ) {
            return null;
        }
    }

    /**
     * Both flags are required and the source must exist. An existing target is deleted first;
     * otherwise its parent directory is created. The method returns renameTo's result, which is
     * false for moves that a rename cannot perform, such as across filesystems.
     */
    public boolean moveFileOnSD( String sourceFile, String targetFile )
    {
        if( !sdReadable || !sdWritable )
            return false;

        sourceFile = this.sdBasePath + sourceFile;
        targetFile = this.sdBasePath + targetFile;
        try {

            File target = getFile( sourceFile );
            if( !target.exists() ) {
                return false;
            }

            File newTarget = getFile( targetFile );
            if( newTarget.exists() ) {
                newTarget.delete();
            } else {
                String dirPath = newTarget.getParent();
                if(dirPath != null)
                    createDirectory(dirPath);
            }

            return target.renameTo( newTarget );

        } catch( Exception e ){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The path is used as given and any existing file is truncated. Its parent directory is
     * requested through createDirectory first. Any exception yields null.
     */
    public OutputStream getFileOutputStrean( String path ) {

        try {
            File file = new File( path );
            String dirPath = file.getParent();
            if( dirPath != null )
                createDirectory( dirPath );

            return new FileOutputStream( file );
        } catch( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The authority comes from an L string. FileProvider throws IllegalArgumentException when the
     * file lies outside its configured roots, and that exception is not caught here.
     */
    public Uri getFileProviderbyPath(String filePath) {

        File file = new File( filePath );

        return FileProvider.getUriForFile(this.context, ZipInt.L(""), file );
    }

    /**
     * When storage is unreadable a fixed L string is returned. A path containing the marker is
     * only prefixed with sdBasePath; others also get a folder segment.
     */
    public String GetUserPath(String filePath)
    {
        if( ! sdReadable )
            return WidgetLBSSessionSender.L("");

        String result = "";

        if( filePath.indexOf(WidgetLBSSessionSender.L("")) != -1 ) {
            result =  this.sdBasePath +  filePath;
        } else {
            result =  this.sdBasePath +  ZipInt.L("") + filePath;
        }

        return result;
    }

    /**
     * Unlike GetUserPath, this ignores the readability flag and always builds the path.
     */
    public String getUserPath( String filePath ) {
        String result = "";
        if( filePath.indexOf(ZipInt.L("")) != -1 ) {
            result = this.sdBasePath + filePath;
        } else {
            result = this.sdBasePath + WidgetLBSSessionSender.L("") +  filePath;
        }
        return result;
    }

    /**
     * This returns false when storage is not writable, when anything remains after deletion, or
     * when deleteRecursively throws, for example because the folder is missing.
     */
    public boolean removeFolderOnSD( String folderPath ) {
        if( !sdWritable )
            return false;

        String path = this.sdBasePath + folderPath;

        try {
            File file = getFile( path );
            return deleteRecursively( file );
        } catch( Exception e ) {
            return false;
        }
    }

    /**
     * When storage is unreadable, a fixed L path is returned instead.
     */
    public String getDefaultUPDateSDPath( String folderName ) {
        if( sdReadable )
            return this.sdBasePath + folderName;
        else
            return ZipInt.L("");
    }

    public boolean isSDCardReadWritable() {
        return sdReadable == true && sdWritable == true;
    }

    /**
     * getFileFromSD also creates the parent directory. "" is returned only when it yields null.
     */
    public String getSDFileFullDirectoryPath(String fileName) {
        File file = getFileFromSD( fileName );
        return file != null ? file.getAbsolutePath() : "";
    }
}
