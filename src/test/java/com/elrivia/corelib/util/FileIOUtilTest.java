/*
 * Tests FileIOUtil's file handling under the app folder, along with ImageManager and
 * ImageDownloader reads. setUp sets the external storage state and re-initialises the singleton.
 * tearDown restores a removed state and re-initialises it again so that later tests in the sandbox
 * get the default instance. The tests cover a recursive file search, saving an object into a
 * subfolder that does not yet exist, repeated image reads that must not leak file descriptors,
 * false from zipping or unzipping missing paths, and a null bitmap when an HTTP download breaks
 * off midway.
 */
package com.elrivia.corelib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 앱 폴더의 파일 : 하위 폴더까지 찾기, 새 하위 폴더에 객체 저장, 로컬·SD 이미지 읽기, 없는 파일의 압축 풀기·묶기, 도중에 끊긴 이미지 내려받기
 */
@RunWith(RobolectricTestRunner.class)
public class FileIOUtilTest
{
	private Context m_context;
	private FileIOUtil m_io;

	@Before
	public void setUp()
	{
		m_context = RuntimeEnvironment.getApplication();
		// 저장소 상태를 견주는 글자(숨긴 문자열)는 "" 이다 : 같은 상태여야 SD 를 읽는다
		ShadowEnvironment.setExternalStorageState("");
		FileIOUtil.initialize(m_context);
		m_io = FileIOUtil.getInstance();
	}

	@After
	public void tearDown()
	{
		// 다음 시험은 기본 저장소 상태의 FileIOUtil 로 시작한다
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FileIOUtil.initialize(m_context);
	}

	/**
	 * Resolves the path through FileIOUtil, creates the parent folders first, writes the bytes,
	 * and returns the File so tests can compare full paths.
	 */
	private File writeFile(String path, byte[] data) throws Exception
	{
		File file = m_io.getFile(path);
		file.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(file);
		os.write(data);
		os.close();
		return file;
	}

	@Test
	public void folderSearchLooksInEverySubfolder() throws Exception
	{
		File wa = writeFile("box/a/wa.txt", new byte[] { 1 });
		File wb = writeFile("box/b/wb.txt", new byte[] { 2 });

		// 어느 하위 폴더가 먼저 나오든 두 파일 모두 찾아야 한다
		assertEquals(wa.getPath(), m_io.getFileFullDirectory("box/", "wa.txt"));
		assertEquals(wb.getPath(), m_io.getFileFullDirectory("box/", "wb.txt"));
	}

	@Test
	public void serializedObjectIsSavedIntoNewSubfolder() throws Exception
	{
		m_io.SaveSerializedObj("keep/list.ser", "saved");

		ObjectInputStream in = new ObjectInputStream(new FileInputStream(m_io.getFile("keep/list.ser")));
		assertEquals("saved", in.readObject());
		in.close();
	}

	@Test
	public void readingLocalAndSDImagesClosesTheirFiles() throws Exception
	{
		writeFile("img.png", new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		ImageManager manager = ImageManager.getInstance(m_context);

		// Counts the process's open descriptors through /proc/self/fd. Twenty rounds of four reads
		// would leave about 80 open if each read kept its file, so a margin under 10 still
		// tolerates unrelated descriptors.
		int nBefore = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
		{
			manager.readBitmapFromLocal("img.png");
			manager.readDrawableFromLocal("img.png");
			manager.readBitmapFromSD(ImageManager.MUG, "img.png");
			manager.readDrawableFromSD(ImageManager.MUG, "img.png");
		}
		int nAfter = new File("/proc/self/fd").list().length;
		assertTrue("열린 파일 " + (nAfter - nBefore) + " 개가 남았다", nAfter - nBefore < 10);
	}

	@Test
	public void zippingOrUnzippingWhatIsMissingFails()
	{
		// 없는 압축 파일을 풀거나 없는 폴더를 묶으면 false
		assertFalse(m_io.UnZip("none.zip", "out"));
		assertFalse(m_io.ZipFolder("none", "none.zip"));
	}

	@Test
	public void droppedImageDownloadGivesNoBitmap() throws Exception
	{
		// 1000 바이트 조각을 알리고 4 바이트만 보낸 뒤 연결을 끊는 서버
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					Socket socket = server.accept();
					BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads request lines until the blank line that ends the HTTP headers, then
					// answers.
					while (reader.readLine().length() > 0) {}
					OutputStream os = socket.getOutputStream();
					// The chunk size 3e8 is hexadecimal for 1000, yet only four bytes follow
					// before the socket closes, so the client sees a truncated body.
					os.write("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\n".getBytes());
					os.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
					os.flush();
					socket.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		thread.start();

		// 받다 만 바이트는 이미지가 아니다
		assertNull(new ImageDownloader().downloadBitmap("http://127.0.0.1:" + server.getLocalPort() + "/img.png"));
		// Joining the server thread ensures its accepted socket is closed before the server socket
		// is.
		thread.join();
		server.close();
	}
}
