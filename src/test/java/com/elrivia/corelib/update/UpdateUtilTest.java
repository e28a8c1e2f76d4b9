/*
 * Builds a zip in memory with one normal entry and one entry whose path climbs out of its folder.
 * It writes the zip as screen/pack.zip on SD storage and checks that UpdateUtil.unzipFile unpacks
 * it beside itself. The archive is removed after unpacking, the climbing entry does not appear
 * outside the folder, and a missing archive gives false.
 */
package com.elrivia.corelib.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.lanvatix.engine.util.MVFileIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 내려받은 갱신 압축 파일을 SD 의 같은 폴더에 푼다
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest
{
	@Test
	public void downloadedZipIsUnpackedNextToIt() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Releasing first makes getInstance build a fresh MVFileIO that sees the mounted state
		// just set.
		MVFileIO.releaseInstance();
		MVFileIO io = MVFileIO.getInstance(context);

		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(zip);
		zos.putNextEntry(new ZipEntry("ff_1110s00.xml"));
		zos.write("<form/>".getBytes("UTF-8"));
		zos.closeEntry();
		zos.putNextEntry(new ZipEntry("../escape.txt"));
		zos.write("x".getBytes("UTF-8"));
		zos.closeEntry();
		zos.close();

		io.makeFolderOnSD(MVFileIO.FOLDER_SCREEN);
		OutputStream os = io.getOutputStreamFromSD("screen/pack.zip");
		os.write(zip.toByteArray());
		os.close();

		// The name is passed without ".zip", while the archive was written as pack.zip. The same
		// form is used for the missing "screen/none" case below.
		assertTrue(UpdateUtil.unzipFile(context, "screen/pack"));

		InputStream is = io.getInputStreamFromSD("screen/ff_1110s00.xml");
		byte[] buf = new byte[16];
		int n = is.read(buf);
		is.close();
		assertEquals("<form/>", new String(buf, 0, n, "UTF-8"));
		assertNull(io.getFileOnSD("screen/pack.zip"));
		assertNull(io.getFileOnSD("escape.txt"));
		assertFalse(UpdateUtil.unzipFile(context, "screen/none"));
	}
}
