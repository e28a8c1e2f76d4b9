/*
 * Tests FdsAgent against an in-process HttpServer on loopback. setUp binds the server to a free
 * port and writes that address into the fds.server settings. The handler queues each request as
 * its path, a '?' and the URL-decoded body, and replies with m_strAnswer; the tests then take
 * posts from the queue in order. An answer of "0" ends collection after one post, while "9" leads
 * to exactly one repeat.
 */
package com.elrivia.mainlib.fds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrivia.corelib.util.ConfigUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * FDS collection after login: FdsAgent posts the device data to the collection server, which the
 * settings point at a listener on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class FdsAgentTest {
	private HttpServer m_server;
	private final LinkedBlockingQueue<String> m_queueBody = new LinkedBlockingQueue<String>();
	/**
	 * The body sent back for every post. It is volatile because the server's handler thread reads
	 * it while the test thread sets it.
	 */
	private volatile String m_strAnswer = "0";

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; it is read back below for fds.server.port.
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			String strBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The body is decoded before it is queued, so assertions can match plain text such as
			// 'userid=user01' instead of percent-escaped forms.
			m_queueBody.add(exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(strBody, "UTF-8"));
			byte[] answer = m_strAnswer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		m_server.start();

		Application app = RuntimeEnvironment.getApplication();
		ConfigUtil.initConfig(app);
		ConfigUtil.setString("fds.server.ip", "127.0.0.1");
		ConfigUtil.setInt("fds.server.port", m_server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		m_server.stop(0);
	}

	/** Waits for the next post, then lets the result reach FdsAgent on the main thread. */
	private String nextPost() throws InterruptedException {
		// Returns null if nothing arrives within 10 seconds; the callers' asserts then fail on
		// that null.
		String strPost = m_queueBody.poll(10, TimeUnit.SECONDS);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		return strPost;
	}

	@Test
	public void loginResultAndDeviceDataReachTheCollectionServer() throws Exception {
		new FdsAgent(RuntimeEnvironment.getApplication(), "user01", "9001011").collect(true);

		String strPost = nextPost();
		assertNotNull(strPost);
		assertTrue(strPost, strPost.startsWith("/ipinside/mobilerv.jsp?"));
		assertTrue(strPost, strPost.contains("userid=user01&v_info=1.0.0&apptype=A28-00&result=1&data=9001011"));
		assertTrue(strPost, strPost.contains("mdu=aid="));
		// accepted: no second attempt
		assertNull(m_queueBody.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void refusedCollectionIsRetriedOnceOnly() throws Exception {
		m_strAnswer = "9";
		new FdsAgent(RuntimeEnvironment.getApplication(), "user02", "").collect(false);

		String strFirst = nextPost();
		String strSecond = nextPost();
		assertTrue(strFirst, strFirst.contains("userid=user02") && strFirst.contains("result=0"));
		// Only the text before mdu_code is compared. The retry must repeat every earlier field,
		// while mdu_code and whatever follows it may differ between the two attempts.
		assertEquals(strFirst.replaceAll("mdu_code=.*", ""), strSecond.replaceAll("mdu_code=.*", ""));
		assertNull(m_queueBody.poll(1, TimeUnit.SECONDS));
	}
}
