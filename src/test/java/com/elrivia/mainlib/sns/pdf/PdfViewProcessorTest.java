/*
 * Downloads documents from the HTTP port of a BrokerServer that is started once for the class, and
 * checks the messages PdfViewProcessor sends to the handler it was given. download installs a
 * main-looper handler that records copies of every message, starts the download and pumps the
 * looper until a message other than progress arrives. It then releases the singleton processor, so
 * each call begins again with initProcessor. The success test compares the saved file byte for
 * byte with the served one; the failure test expects a single error message and no file left
 * behind.
 */
package com.elrivia.mainlib.sns.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.broker.BrokerServer;

/**
 * PDF view: the document is fetched from the stand-in server's HTTP service into the app's files
 * and its local path handed to the viewer step (MESSAGE_PROCESS_VIEW); a missing one reports -1
 * (MESSAGE_PROCESS_ERROR).
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewProcessorTest {
	/**
	 * The server serves this directory, and the success test reads its expected bytes from
	 * http/doc/guide.pdf under it, which the server exposes at /doc/guide.pdf.
	 */
	private static final File DATA = new File("stubs/standin/broker/data");
	private static BrokerServer ms_server;

	@BeforeClass
	public static void startServer() throws Exception {
		ms_server = BrokerServer.start(DATA, 0, 0, 0);
	}

	private ArrayList<Message> download(String strPath) throws InterruptedException {
		final ArrayList<Message> listMsg = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a Message after handleMessage returns, so a copy is kept;
				// storing msg itself would leave emptied objects in the list.
				listMsg.add(Message.obtain(msg));
			}
		};
		PdfViewProcessor.getInstance().initProcessor(RuntimeEnvironment.getApplication(), handler);
		PdfViewProcessor.getInstance().downloadFile("http://127.0.0.1:" + ms_server.getHttpPort() + strPath);
		// Polls at most 200 times with 50 ms sleeps, about 10 seconds; running out does not fail
		// here, and the assertions on the list then fail instead.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Progress messages alone mean the download is still running, so only a different
			// message as the latest one ends the wait.
			if (!listMsg.isEmpty() && listMsg.get(listMsg.size() - 1).what != PdfViewActivity.MESSAGE_PROCESS_PROGRESS)
				break;
			Thread.sleep(50);
		}
		PdfViewProcessor.releaseInstance();
		return listMsg;
	}

	@Test
	public void documentIsDownloadedAndItsPathHandedToTheViewer() throws Exception {
		byte[] expected = Files.readAllBytes(new File(DATA, "http/doc/guide.pdf").toPath());

		ArrayList<Message> listMsg = download("/doc/guide.pdf");
		Message last = listMsg.get(listMsg.size() - 1);
		assertEquals(PdfViewActivity.MESSAGE_PROCESS_VIEW, last.what);
		File file = new File((String)last.obj);
		assertEquals("guide.pdf", file.getName());
		assertArrayEquals(expected, Files.readAllBytes(file.toPath()));

		// The message just before the view message is the final progress report, in which both
		// arg1 and arg2 equal the file's size in bytes.
		Message progress = listMsg.get(listMsg.size() - 2);
		assertEquals(PdfViewActivity.MESSAGE_PROCESS_PROGRESS, progress.what);
		assertEquals(expected.length, progress.arg1);
		assertEquals(expected.length, progress.arg2);
	}

	@Test
	public void missingDocumentReportsDownloadFailure() throws Exception {
		ArrayList<Message> listMsg = download("/doc/missing.pdf");
		// Exactly one message means no progress was reported before the error.
		assertEquals(1, listMsg.size());
		assertEquals(PdfViewActivity.MESSAGE_PROCESS_ERROR, listMsg.get(0).what);
		// This compares as objects, so obj must be a boxed Integer of -1; a Long -1 would fail.
		assertEquals(-1, listMsg.get(0).obj);
		// No partly written file may remain in the app's files directory under the requested name.
		assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.pdf").exists());
	}
}
