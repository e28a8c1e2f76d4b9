/*
 * Keeps the application context given to initialize, and copies a folder tree file by file,
 * counting only the files it copies.
 */
package net.meltelix.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @class __File
 * 파일/폴더 도우미
 */
public class __File {

	private static Context m_oContext = null;

	/** 앱 Context 를 보관한다 */
	public static void initialize(Context _context) {
		m_oContext = _context.getApplicationContext();
	}

	/** _source 폴더의 내용을 _target 폴더로 (하위 폴더 포함) 복사한다. 복사한 파일 수, 실패면 -1 */
	public static int copyDirectory(File _source, File _target) {
		if (_source == null || _target == null || !_source.isDirectory())
			return -1;
		// Missing parent folders of the target are created too; if the target cannot be made the
		// whole copy reports -1.
		if (!_target.exists() && !_target.mkdirs())
			return -1;
		int count = 0;
		File[] files = _source.listFiles();
		// listFiles gives null when the folder cannot be read, and this case counts as zero files
		// copied rather than as a failure.
		if (files == null)
			return 0;
		for (File file : files) {
			File dest = new File(_target, file.getName());
			if (file.isDirectory()) {
				int n = copyDirectory(file, dest);
				// A failure anywhere in a subfolder aborts the whole copy with -1, and files
				// already copied are left in place.
				if (n < 0)
					return -1;
				count += n;
			} else {
				try (InputStream is = new FileInputStream(file);
					 OutputStream os = new FileOutputStream(dest)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = is.read(buf)) > 0)
						os.write(buf, 0, n);
					is.close();
					os.close();
					count++;
				} catch (IOException e) {
					return -1;
				}
			}
		}
		// Folders are not counted. For example, two files plus a subfolder holding one file gives
		// 3.
		return count;
	}
}
