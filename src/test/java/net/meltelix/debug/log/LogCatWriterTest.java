/*
 * Runs LogCatWriter synchronously on the test thread against a fake Process whose standard output
 * is fixed bytes, then reads what landed in a temporary folder. The directory, file name and
 * rebirth size are set and prepareFileSystem must succeed before run; setProcessLogCat supplies
 * the process whose output is read. One test checks that blank lines are skipped and that output
 * rolls over to a second file, the other that a capture delegate returning false ends reading
 * after that line.
 */
package net.meltelix.debug.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * logcat 출력 한 줄씩을 로그 파일에 기록하고, 파일이 rebirth 크기에 닿으면 _r 파일로 넘어간다.
 * logcat 프로세스는 기기(호스트)의 것이므로 그 출력만 흉내 내는 Process 를 넘긴다.
 */
@RunWith(RobolectricTestRunner.class)
public class LogCatWriterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every stream but standard output is empty or discarded, and waitFor and exitValue report 0
	 * at once.
	 */
	private static Process logcatOutput(final byte[] text)
	{
		return new Process()
		{
			// Created once per Process, so repeated getInputStream calls continue where reading
			// stopped.
			final InputStream in = new ByteArrayInputStream(text);
			@Override public OutputStream getOutputStream() { return new ByteArrayOutputStream(); }
			@Override public InputStream getInputStream() { return in; }
			@Override public InputStream getErrorStream() { return new ByteArrayInputStream(new byte[0]); }
			@Override public int waitFor() { return 0; }
			@Override public int exitValue() { return 0; }
			@Override public void destroy() { }
		};
	}

	@Test
	public void capturedLinesAreWrittenToTheLogFileAndRollOver() throws Exception
	{
		LogCatWriter writer = new LogCatWriter();
		writer.setDirPath(tmp.getRoot().getAbsolutePath() + "/");
		writer.setFileName("cap", "log");
		writer.setFileNameTag("_t");
		// The first line is 22 bytes with its newline, under 24; the second brings the file to 40,
		// so the third goes to a new file.
		writer.setRebirthSize(24);
		assertTrue(writer.prepareFileSystem());

		String first = "I/Tag( 1): first line";
		String second = "W/Tag( 1): second";
		String third = "E/Tag( 1): third";
		// The empty line between first and second must not reach the file.
		writer.setProcessLogCat(logcatOutput((first + "\n\n" + second + "\n" + third + "\n").getBytes("US-ASCII")));
		writer.run();

		File[] files = tmp.getRoot().listFiles();
		// Sorted by name so cap_t.log comes before the _r file.
		Arrays.sort(files);
		assertEquals(2, files.length);
		assertEquals("cap_t.log", files[0].getName());
		assertTrue(files[1].getName().startsWith("cap_t_r"));
		assertTrue(files[1].getName().endsWith(".log"));
		// 빈 줄은 건너뛰고, 24 바이트를 넘긴 두 번째 줄 뒤에서 새 파일로 바뀐다
		assertArrayEquals((first + "\n" + second + "\n").getBytes("US-ASCII"), Files.readAllBytes(files[0].toPath()));
		assertArrayEquals((third + "\n").getBytes("US-ASCII"), Files.readAllBytes(files[1].toPath()));
	}

	@Test
	public void aDelegateReturningFalseEndsTheCapture() throws Exception
	{
		LogCatWriter writer = new LogCatWriter();
		writer.setDirPath(tmp.getRoot().getAbsolutePath() + "/");
		writer.setFileName("stop", "txt");
		// With rebirth size 0 the whole output is still expected in stop.txt alone.
		writer.setRebirthSize(0);
		writer.addCaptureDelegate(new LogCatCapture.CaptureDelegate()
		{
			@Override
			public boolean capture(String log)
			{
				// Returning false on the FATAL line ends capture; that line itself is still
				// written and c never is.
				return !log.contains("FATAL");
			}
		});
		assertTrue(writer.prepareFileSystem());
		writer.setProcessLogCat(logcatOutput("a\nFATAL b\nc\n".getBytes("US-ASCII")));
		writer.run();

		assertEquals("a\nFATAL b\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "stop.txt").toPath()), "US-ASCII"));
	}
}
