/*
 * Creates the update folders on SD, clears them in the background, and unpacks downloaded zip
 * files in place. clearFolder deletes every listed folder except the users folder on a worker
 * thread, then calls the listener on the UI thread. unzipFile extracts next to the archive and
 * deletes the archive only after all entries are written.
 */
package com.elrivia.corelib.update;

import android.app.Activity;
import android.content.Context;

import com.elrivia.corelib.util.TRACE;
import com.lanvatix.engine.util.MVFileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 갱신 파일 폴더 관리와 내려받은 압축 파일 풀기
 */
public class UpdateUtil
{
	public interface OnFolderClearListener
	{
		void onFolderCleared();
	}

	/** 다음 갱신 전에 갱신 폴더를 비워야 하는지 */
	public static boolean m_isFolderClear = false;

	/** 갱신 파일이 들어가는 폴더 */
	private static final String[] UPDATE_FOLDERS = { MVFileIO.FOLDER_SCREEN, MVFileIO.FOLDER_QUERY, MVFileIO.FOLDER_MASTER,
			MVFileIO.FOLDER_SYSTEM, MVFileIO.FOLDER_THEME, MVFileIO.FOLDER_IMAGE, MVFileIO.FOLDER_SOUND, MVFileIO.FOLDER_HTML,
			MVFileIO.FOLDER_VERSION, MVFileIO.FOLDER_TEMP, MVFileIO.FOLDER_USERS };

	/** 갱신 폴더들을 만든다 */
	public static void initFolder(Activity activity)
	{
		MVFileIO io = MVFileIO.getInstance(activity);
		for (String folder : UPDATE_FOLDERS)
			io.makeFolderOnSD(folder);
	}

	/** 갱신 폴더들(사용자 폴더 제외)을 백그라운드에서 지우고 끝나면 화면 스레드에서 알린다 */
	public static void clearFolder(final Activity activity, final OnFolderClearListener listener)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				MVFileIO io = MVFileIO.getInstance(activity);
				for (String folder : UPDATE_FOLDERS)
				{
					// The users folder is kept, so the saved user menu survives a clear.
					if (!folder.equals(MVFileIO.FOLDER_USERS))
						io.removeFolderOnSD(folder);
				}
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (listener != null)
							listener.onFolderCleared();
					}
				});
			}
		}).start();
	}

	/**
	 * SD 의 "strPath.zip" 을 그 파일이 있는 폴더에 풀고 압축 파일을 지운다. strPath 가 이미 .zip 으로 끝나면 그대로 쓴다
	 */
	public static boolean unzipFile(Context context, String strPath)
	{
		// "screen/a" becomes "screen/a.zip", while "screen/a.zip" is used as given.
		String zipName = strPath.endsWith(".zip") ? strPath : strPath + ".zip";
		File zipFile = MVFileIO.getInstance(context).getFileOnSD(zipName);
		if (zipFile == null)
		{
			TRACE.e("UpdateUtil", "unzip : no file " + zipName);
			return false;
		}
		File dir = zipFile.getParentFile();
		try
		{
			// The trailing separator keeps a sibling folder such as "screenX" from matching the
			// prefix of "screen".
			String base = dir.getCanonicalPath() + File.separator;
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
			try
			{
				ZipEntry entry;
				byte[] buf = new byte[8192];
				while ((entry = zis.getNextEntry()) != null)
				{
					File out = new File(dir, entry.getName());
					// Entries whose resolved path falls outside the archive's folder, such as
					// "../x", are skipped.
					if (!out.getCanonicalPath().startsWith(base))
						continue;
					if (entry.isDirectory())
					{
						out.mkdirs();
						continue;
					}
					// Parent folders are created here because an archive may list files without
					// separate directory entries.
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					try
					{
						int n;
						while ((n = zis.read(buf)) > 0)
							os.write(buf, 0, n);
					}
					finally
					{
						os.close();
					}
				}
			}
			finally
			{
				zis.close();
			}
			// Reached only when every entry was written; after an IOException the archive and any
			// files already extracted stay on SD.
			zipFile.delete();
			return true;
		}
		catch (IOException e)
		{
			TRACE.e("UpdateUtil", "unzip " + zipName + " : " + e.getMessage());
			return false;
		}
	}
}
