/*
 * Loads form definitions from external storage or app assets, parses them into TBXML trees, and
 * builds FormManager or DataManager objects from them. loadTBXML first tries a packed variant of
 * the name, whose first five bytes are masked before a zip entry, and falls back to reading the
 * plain file. createFormManager then either makes a plain FormManager or reflectively builds a
 * subclass named in the form's map info. A static flag and thread track one-time registration of
 * script function maps, which can run in the background and be awaited. destroyForm tears a form
 * down on the handler's thread.
 */
package com.elrivia.corelib.form;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;

import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.control.CtlAccount;
import com.elrivia.corelib.control.CtlButton;
import com.elrivia.corelib.control.CtlCalendar;
import com.elrivia.corelib.control.CtlCellBong;
import com.elrivia.corelib.control.CtlChange;
import com.elrivia.corelib.control.CtlChartEx;
import com.elrivia.corelib.control.CtlChkButton;
import com.elrivia.corelib.control.CtlCombo;
import com.elrivia.corelib.control.CtlContainer;
import com.elrivia.corelib.control.CtlEditText;
import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.control.CtlFormTab;
import com.elrivia.corelib.control.CtlFormTabPage;
import com.elrivia.corelib.control.CtlGesture;
import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.control.CtlHogaTable;
import com.elrivia.corelib.control.CtlImage;
import com.elrivia.corelib.control.CtlItemCode;
import com.elrivia.corelib.control.CtlItemLabel;
import com.elrivia.corelib.control.CtlLabel;
import com.elrivia.corelib.control.CtlLinkForm;
import com.elrivia.corelib.control.CtlMultiBong;
import com.elrivia.corelib.control.CtlPieChart;
import com.elrivia.corelib.control.CtlRadioGroup;
import com.elrivia.corelib.control.CtlTab;
import com.elrivia.corelib.control.CtlTabPage;
import com.elrivia.corelib.control.CtlTable;
import com.elrivia.corelib.control.CtlWebView;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.data.UserMenuItem;
import com.elrivia.corelib.update.DownloadFileItem;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.ThreadRunnable;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.FormDialog;
import com.elrivia.corelib.view.FormPopup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.zip.ZipInputStream;

public class FormFactory
{
    /**
     * Set true at the end of initControl(Context) and reset by releaseUnderInitControl.
     * underInitControl and waitInitControl read it to skip repeat work.
     */
    public static boolean controlsInitialized = false;

    /**
     * The class path is stored before the native library loads, so it stays set even if loading
     * fails. Any Throwable, such as UnsatisfiedLinkError, yields false.
     */
    public static boolean initLibrary(Activity activity, String classPath){
        setFormClassPath( classPath );
        try{ System.loadLibrary( UserMenuItem.decodeString("") ); } catch( Throwable e ) { return false; }
        return true;
    }


    public static TBXML loadTBXML( Activity activity, String fileName ) {
        try{
            String name;

            // Unless the name already contains the first marker, a packed name is derived by
            // substitution or by trimming and appending a suffix. The packed name is tried first.
            if (!fileName.contains(UserMenuItem.decodeString(""))) {
                if( fileName.contains(DownloadFileItem.decodeString("")))
                    name = fileName.replaceAll(UserMenuItem.decodeString(""), DownloadFileItem.decodeString(""));
                else {
                    int index = fileName.indexOf( UserMenuItem.decodeString(""));
                    if(index > 0) {
                        name = fileName.substring(0, index);
                    } else
                        name = fileName;
                    name += DownloadFileItem.decodeString("");
                }
            } else
                name = fileName;

            InputStream iStream = openFormStream( activity, name );
            if( iStream != null ){
                // The buffer is sized from available() and filled by one read call, so the
                // unmasking and unzip assume the whole stream arrives at once.
                int fileSize = iStream.available();
                byte[] byteBuffer = new byte[fileSize];
                Util.memset(byteBuffer, 0, fileSize );
                iStream.read(byteBuffer, 0, fileSize);

                // unmask the first five bytes before unzipping
                for( int i = 0; i < 5; i++ )
                    byteBuffer[i] = (byte)(byteBuffer[i] ^ 0xFF);

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteBuffer);
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                ZipInputStream zipInputStream = new ZipInputStream(byteArrayInputStream);
                // Only the first zip entry is read; any later entries are ignored.
                zipInputStream.getNextEntry();

                byte[] readBuffer = new byte[1024];
                int orgSize = 0;
                int resSize = 0;

                // orgSize counts the unpacked bytes. For example, reads of 1024 and 300 give 1324,
                // the same as the length of out.
                while ((resSize = zipInputStream.read(readBuffer)) > 0){
                    out.write(readBuffer, 0, resSize);
                    orgSize += resSize;
                }
                zipInputStream.closeEntry();

                byteBuffer = out.toByteArray();

                return new TBXML(byteBuffer, orgSize);
            }else{
                // Fallback when the packed name cannot be opened: the original name is read as raw
                // XML. Its size is what read actually returned, not available().
                iStream = openFormStream( activity, fileName );
                if( iStream != null ){
                    int fileSize = iStream.available();
                    byte[] byteBuffer = new byte[fileSize];
                    Util.memset(byteBuffer, 0, fileSize);
                    fileSize = iStream.read(byteBuffer, 0, fileSize);

                    return new TBXML(byteBuffer, fileSize);
                }
                // Null when neither the packed name nor the plain name can be opened.
                return null;
            }
        } catch (Exception e) {
            // Any failure, such as a bad zip or a parse error, is logged and null is returned.
            String szExceptionMsg = e.getMessage();
            TRACE.e(1, UserMenuItem.decodeString(""), String.format(DownloadFileItem.decodeString(""), szExceptionMsg));
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hands the data-IO section, the root's child named by FILTER_TREE[TYPE_DATAIO_INFO], to a
     * DataManager built with null. A missing file makes tbXML null, so the dereference throws and
     * the catch returns null.
     */
    public static DataManager getDataManager( Activity activity, String fileName ){
        try{
            TBXML tbXML = loadTBXML( activity, fileName );

            TBXML.TBXMLElement root = tbXML.rootXMLElement();
            TBXML.TBXMLElement dataInfoElem = tbXML.childElement(MapTokenFilter.FILTER_TREE[MapTokenFilter.TYPE_DATAIO_INFO], root );

            DataManager dmng = new DataManager( null );
            dmng.setXmlInfo(tbXML, dataInfoElem);
            return dmng;
        } catch (Exception e) {
                String szExceptionMsg = e.getMessage();
                TRACE.e(1, DownloadFileItem.decodeString(""), String.format(UserMenuItem.decodeString(""), szExceptionMsg));
                e.printStackTrace();
                return null;
        }
    }

    /**
     * Returns null if the manager cannot be built or if loadForm returns false, so a non-null
     * result has always loaded formName.
     */
    public static FormManager getFormManagerWithLoad( Activity activity, FormManager parentFormMngr, FormManager ownerFormMngr, String formPath, String formName ){
        try{
            FormManager formMngr = getFormManager( activity, parentFormMngr, ownerFormMngr, formPath );

            if(formMngr == null){
                return null;
            } else{
                boolean loadedForm = formMngr.loadForm( formName );
                if(loadedForm == false)
                    return null;
                return formMngr;
            }

        } catch (Exception e) {
            String szExceptionMsg = e.getMessage();
            TRACE.e(1, UserMenuItem.decodeString(""), String.format(DownloadFileItem.decodeString(""), szExceptionMsg));
            e.printStackTrace();
            return null;
        }
    }

    public static FormManager getFormManager(Activity activity, FormManager parentFormMngr, FormManager ownerFormMngr, String fileName){
        try{
            // A parent in state 1 is moved to state 2 before the child loads; other states are
            // left alone.
            if(parentFormMngr != null)
                if( parentFormMngr.state == 1 )
                    parentFormMngr.state = 2;

            TBXML tbXML = loadTBXML( activity, fileName );
            if( tbXML == null )
                return null;

            FormManager formManager = createFormManager(activity, parentFormMngr, tbXML);
            if( formManager == null )
                return null;

            // The screen name is fileName with matches of a decoded pattern removed; replaceAll
            // treats that pattern as a regular expression.
            String dbgFormName = fileName.replaceAll(DownloadFileItem.decodeString(""), "");
            formManager.setScreenFile( dbgFormName );

            // The owner is set only after construction, while the parent is passed into the
            // constructor itself.
            formManager.setOwnerFormMngr( ownerFormMngr );

            return formManager;
        } catch (Exception e) {
            String szExceptionMsg = e.getMessage();
            TRACE.e(1, UserMenuItem.decodeString(""), String.format(DownloadFileItem.decodeString(""), szExceptionMsg));
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The Context is not used. The flag becomes true only after every function map is registered,
     * so waitInitControl sees true only once registration is done.
     */
    public static void initControl(Context context) {
        long s = System.currentTimeMillis();

        initControl();

        controlsInitialized = true;
    }
    public static void initControl() {
        System.currentTimeMillis();
        // A fresh ScriptObject is prepared with initializeExt before any class registers its
        // functions on it.
        ScriptObject scriptObject = new ScriptObject();
        scriptObject.initializeExt();

        CtlButton.createFunctionMap(scriptObject);
        CtlChkButton.createFunctionMap(scriptObject);
        CtlCombo.createFunctionMap(scriptObject);
        CtlGrid.createFunctionMap(scriptObject);
        CtlEditText.createFunctionMap(scriptObject);
        CtlForm.createFunctionMap(scriptObject);
        CtlLabel.createFunctionMap(scriptObject);
        CtlTab.createFunctionMap(scriptObject);
        CtlTabPage.createFunctionMap(scriptObject);
        CtlFormTab.createFunctionMap(scriptObject);
        CtlFormTabPage.createFunctionMap(scriptObject);
        CtlLinkForm.createFunctionMap(scriptObject);
        CtlTable.createFunctionMap(scriptObject);
        CtlHogaTable.createFunctionMap(scriptObject);
        CtlItemCode.createFunctionMap(scriptObject);
        CtlItemLabel.createFunctionMap(scriptObject);
        CtlCalendar.createFunctionMap(scriptObject);
        CtlWebView.createFunctionMap(scriptObject);
        CtlImage.createFunctionMap(scriptObject);
        CtlChartEx.createFunctionMap(scriptObject);
        CtlAccount.createFunctionMap(scriptObject);
        CtlRadioGroup.createFunctionMap(scriptObject);
        CtlChange.createFunctionMap(scriptObject);
        CtlContainer.createFunctionMap(scriptObject);
        CtlMultiBong.createFunctionMap(scriptObject);
        CtlCellBong.createFunctionMap(scriptObject);
        CtlPieChart.createFunctionMap(scriptObject);
        CtlGesture.createFunctionMap(scriptObject);
        DataManager.createFunctionMap(scriptObject);
        ItemMaster.createFunctionMap(scriptObject);
    }


    /**
     * A missing or empty class attribute on the map-info element gives a plain FormManager set up
     * by initForm. Otherwise the class is loaded under ms_sFormClasssPath, or under the package
     * name while that is null. It needs a public (Activity, FormManager, TBXML) constructor.
     * getConstructor throws rather than returning null, so a missing class or constructor ends in
     * the catch and returns null.
     */
    private static FormManager createFormManager( Activity activity, FormManager parentFormMngr, TBXML tbXML ){
        TBXML.TBXMLElement root = tbXML.rootXMLElement();
        TBXML.TBXMLElement formInfo = tbXML.childElement(MapTokenFilter.FILTER_TREE[MapTokenFilter.TYPE_MAP_INFO], root );

        String formClasss = tbXML.valueOfAttributeForElement(UserMenuItem.decodeString(""), formInfo);
        if (formClasss == null || formClasss.length() == 0)
        {
            FormManager formManager = new FormManager();
            formManager.initForm( activity, parentFormMngr, tbXML );

            return formManager;
        }

        @SuppressWarnings("rawtypes")
        Class classs;
        ClassLoader loader = activity.getClassLoader();
        try{
            if( ms_sFormClasssPath == null )
                classs = loader.loadClass( activity.getPackageName() + DownloadFileItem.decodeString("") + formClasss);
            else
                classs = loader.loadClass( ms_sFormClasssPath + UserMenuItem.decodeString("") + formClasss);

            if (classs != null)
            {
                @SuppressWarnings("unchecked")
                Constructor constructor = classs.getConstructor(Activity.class, FormManager.class, TBXML.class);
                if (constructor != null)
                {
                    return (FormManager)constructor.newInstance( activity, parentFormMngr, tbXML );
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The form directory is prefixed and part of the name is rewritten before lookup. A file on
     * external storage wins over an asset of the same name. A missing asset gives null, not an
     * exception, and a null activity returns null at once.
     */
    private static InputStream openFormStream( Activity activity, String fileName ){
        if( activity != null ){
            fileName = DownloadFileItem.decodeString("") + fileName;
            fileName = fileName.replace(UserMenuItem.decodeString(""), DownloadFileItem.decodeString(""));

            // look on external storage first, then in the assets
            InputStream iStream = FileIOUtil.getInstance(activity).getInputStreamFromSD(fileName);
            if( iStream != null )
                return iStream;

            AssetManager assetManager = activity.getAssets();

            try {
                iStream = assetManager.open( fileName, AssetManager.ACCESS_BUFFER );
            } catch (IOException e) {
                iStream = null;
            }
            return iStream;
        } else
            return null;
    }

    /**
     * Holds the background registration thread until waitInitControl or releaseUnderInitControl
     * clears it.
     */
    public static Thread initThread = null;
    /**
     * Starts registration at most once. It returns early if registration has finished or a thread
     * is pending, and otherwise runs initControl(context) on a new named thread. waitInitControl
     * blocks until that thread ends.
     */
    public static void underInitControl(final Context context)
    {
        if(controlsInitialized)
            return;
        if(initThread != null )
            return;

        ThreadRunnable run = new ThreadRunnable();
        run.setOnRunListener( new ThreadRunnable.OnRunListener() {

            @Override
            public void onRun() {
                initControl( context );
            }
        });
        initThread = new Thread( run );
        initThread.setName( UserMenuItem.decodeString("") );
        initThread.start();
    }

    /**
     * Joins any pending thread and then clears it. If the join is interrupted, the exception is
     * printed and the flag is returned as it stands, which may still be false.
     */
    public static boolean waitInitControl()
    {
        if(controlsInitialized == true) {
            initThread = null;
            return controlsInitialized;
        }
        if( initThread != null ){
            try {
                initThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        initThread = null;

        return controlsInitialized;
    }

    public static void releaseUnderInitControl(){
        // The thread check stops the init thread from joining itself, which would never return.
        // Afterward the flag is false, so the next underInitControl registers everything again.
        if( initThread != null && Thread.currentThread() != initThread ){
            waitInitControl();
            initThread = null;
        }

        controlsInitialized = false;
    }

    /**
     * new Handler() binds to the Looper of the thread that first initializes FormFactory, so
     * destroyForm's work runs there.
     */
    public static Handler mainHandler = new Handler();
    public static void destroyForm( final FormManager fm ){
        if(fm == null)
            return;
        // Hiding and destroying sit in separate try blocks, so a failure while hiding the dialog
        // or popup still lets fm.destroy() run.
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                try{
                    Object pView = fm.getFrameView();
                    if( pView instanceof FormDialog ){
                        ((FormDialog)pView).hideDialog();
                    }else if( pView instanceof FormPopup ){
                        ((FormPopup)pView).hidePopup();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                try{
                    fm.destroy();
                }catch(Exception e){
                    e.printStackTrace();
                }

                // Below API level 21, a garbage collection is requested after the form is
                // destroyed.
                if( Build.VERSION.SDK_INT < 21 )
                    System.gc();
            }
        });
    }

    private final static String formDirectory = UserMenuItem.decodeString("");
    private final static String fileExtension = DownloadFileItem.decodeString("");

    /**
     * Uses the same lookup order as openFormStream. A file on external storage is measured with
     * File.length(); otherwise the asset descriptor's length is used. An IOException from openFd
     * is printed and leaves 0, and a null activity also gives 0.
     */
    private static int getFileSize( Activity activity, String fileName ){
        if(activity != null){
            FileIOUtil ioUtil = FileIOUtil.getInstance(activity);

            String sdPath = UserMenuItem.decodeString("") + fileName;
            sdPath = String.format( DownloadFileItem.decodeString(""), ioUtil.getFileOnSD(sdPath) );

            File file = new File( sdPath );
            if( file.exists() ) {
                return (int)file.length();
            }

            int fileSize = 0;
            fileName = DownloadFileItem.decodeString("") + fileName;
            AssetManager assetManager = activity.getAssets();
            try {

                AssetFileDescriptor afd = assetManager.openFd(fileName);
                fileSize = (int)afd.getLength();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return fileSize;
        }
        return 0;
    }


    /**
     * Prefix for custom form classes, set by setFormClassPath or initLibrary. While it is null,
     * createFormManager uses the activity's package name.
     */
    public static String ms_sFormClasssPath = null;
    public static void setFormClassPath( String formPath ){
        ms_sFormClasssPath = formPath;
    }
}
