/*
 * Tests the form engine end to end. FormFactory turns form file E99999T0 into a FormManager.
 * ScriptedForm loads Lua text into the script object. DataManager builds TR requests from the XML
 * I/O definition, parses replies into blocks and passes updates to connected controls, here
 * proxies that record each call. It also raises script events, which the scripts report through
 * setScreenName. One BrokerServer is shared by the class; only the TR test talks to it over
 * NetSessionStandAlone. Other tests feed replies straight into MVTranDataProc or the real-data
 * proc. Also covered: AniRotation's view swap and HTTP page replies.
 */
package com.elrivia.corelib.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.elrivia.corelib.control.ELEMENTS;

import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.session.SessionNotifier;
import com.elrivia.mainlib.SmartActivity;
import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.data.MVTranDataProc;
import com.lanvatix.engine.form.MVFormManager;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.broker.BrokerServer;

/**
 * 폼 파일(E99999T0, 마스킹 + zip)이 FormManager 가 되고, 스크립트 이벤트가 Lua 로 돌며,
 * 폼의 TR 레이아웃으로 보낸 조회와 실시간이 대역 서버를 거쳐 블럭, 연결 컨트롤, 스크립트까지 오는 흐름.
 */
@RunWith(RobolectricTestRunner.class)
public class FormEngineTest
{
	private static final String FORM_FILE = "E99999T0";
	/**
	 * Shared by every test in the class; started once before them and stopped after them.
	 */
	private static BrokerServer ms_server;

	/** 폼 파일의 스크립트 영역을 실어 보는 폼(스크립트 영역 이름은 숨겨져 있어 엔진이 찾지 못한다). */
	public static class ScriptedForm extends FormManager
	{
		public void loadScript(String script)
		{
			// Loads raw Lua text into the form's script object, so tests can supply any script
			// they need.
			m_oScriptObj.LoadScript(script);
		}
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Reads its data from the directory under stubs; getMainPort gives the port the TR test
		// connects to.
		ms_server = BrokerServer.start(new File("stubs/standin/broker/data"), 0, 0, 0);
	}

	@AfterClass
	public static void stopServer()
	{
		ms_server.stop();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception
	{
		long lEnd = System.currentTimeMillis() + 10000;
		while (!condition.call())
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** 연결 컨트롤 대신 받은 갱신 정보를 모으는 ICtlBase. */
	private static ICtlBase spyControl(final List<Object[]> calls)
	{
		// Dynamic proxy for ICtlBase that records each call's method name and first argument, or
		// null when there are no arguments. It answers TRUE to boolean methods and null to the
		// rest.
		return (ICtlBase) Proxy.newProxyInstance(ICtlBase.class.getClassLoader(), new Class<?>[] { ICtlBase.class },
				(proxy, method, args) -> {
					calls.add(new Object[] { method.getName(), args == null ? null : args[0] });
					return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
				});
	}

	private static Activity activity()
	{
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 입출력 정의 xml 하나를 자료 관리자에 실은 폼 */
	private static ScriptedForm formOf(String xml)
	{
		byte[] bytes = xml.getBytes(Charset.forName("UTF-8"));
		TBXML tbxml = new TBXML(bytes, bytes.length);
		ScriptedForm form = new ScriptedForm();
		form.initForm(activity(), null, tbxml);
		// The whole root is the I/O definition here, because these small documents hold TRIO_INFO
		// and TRID_INFO directly under it; the form file's test passes its DATAIO_INFO child
		// instead.
		form.getDataManager().setXmlInfo(tbxml, tbxml.rootXMLElement());
		return form;
	}

	@Test
	public void flipSwapsViewsOnlyAfterTheFirstQuarterTurn()
	{
		// 컨테이너 이름은 첫 컨트롤 이름의 숨은 구분자 앞부분이다.
		final ICtlBase[] ctls = new ICtlBase[3];
		FormManager form = new FormManager()
		{
			@Override
			public ICtlBase getControlObject(String name)
			{
				// An empty name gets the container, "A" the first label, any other name the second
				// label.
				return ctls[name.isEmpty() ? 0 : name.equals("A") ? 1 : 2];
			}
		};
		byte[] bytes = "<D/>".getBytes(Charset.forName("UTF-8"));
		Activity activity = activity();
		form.initForm(activity, null, new TBXML(bytes, bytes.length));
		ctls[0] = form.getControlManager().createControl(ELEMENTS.CONTAINERID);
		ctls[1] = form.getControlManager().createControl(ELEMENTS.LABELID);
		ctls[2] = form.getControlManager().createControl(ELEMENTS.LABELID);
		ViewGroup container = (ViewGroup)ctls[0];
		activity.setContentView(container);
		// At time 0 the first animation is still on the container; by 300 it has been replaced by
		// a new one, which is when the views swap.
		new AniRotation(form, "A", "B", 300).setAnimation();

		Animation first = container.getAnimation();
		// The animation must be initialized with sizes before getTransformation can run.
		first.initialize(100, 100, 100, 100);
		first.getTransformation(0, new Transformation());
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(first, container.getAnimation());
		first.getTransformation(300, new Transformation());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(first, container.getAnimation());
	}

	@Test
	public void formFileBecomesFormManagerAndIsDestroyed()
	{
		Activity activity = activity();
		FormManager form = FormFactory.getFormManager(activity, null, null, FORM_FILE);

		assertNotNull(form);
		assertEquals(FORM_FILE, form.getScreenFile());
		assertEquals(form, form.getLayout().getFormManager());
		assertNotNull(form.getDataManager());
		// loadForm with an empty argument succeeds and leaves the form in STATE_INIT_DONE.
		assertTrue(form.loadForm(""));
		assertEquals(MVFormManager.STATE_INIT_DONE, form.getFormState());

		// 파일은 5 바이트 마스크를 풀고 zip 을 연 XML 이다.
		TBXML tbxml = FormFactory.loadTBXML(activity, FORM_FILE);
		assertEquals("MAP", tbxml.elementName(tbxml.rootXMLElement()));

		// After destroyForm and an idle, the state is STATE_DESTROY and the data manager is gone.
		FormFactory.destroyForm(form);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MVFormManager.STATE_DESTROY, form.getFormState());
		assertEquals(null, form.getDataManager());
	}

	@Test
	public void trRequestAndRealTimeFlowIntoBlocksControlsAndScript() throws Exception
	{
		Activity activity = activity();
		List<String> listEvent = new ArrayList<String>();
		// Session reset, set up and connected to the shared server; the notifier records
		// "connected <error>", and the test waits for error 0.
		NetSessionStandAlone.initInstance();
		NetSessionStandAlone.initNetSession(RuntimeEnvironment.getApplication(), true, false);
		NetSessionStandAlone.connectSession("127.0.0.1", ms_server.getMainPort(), new SessionNotifier()
		{
			@Override public void onConnected(int nError)	{ listEvent.add("connected " + nError); }
			@Override public void onLostConnection()		{ }
		});
		try
		{
			waitFor(() -> listEvent.contains("connected 0"));

			// 데이터매니저의 스크립트 메타 등록(이름은 숨겨져 있다): 스크립트는 Java 메서드 이름으로 부른다.
			DataManager.createFunctionMap(new ScriptObject());
			TBXML tbxml = FormFactory.loadTBXML(activity, FORM_FILE);
			TBXML.TBXMLElement root = tbxml.rootXMLElement();
			ScriptedForm form = new ScriptedForm();
			form.initForm(activity, null, tbxml);
			DataManager dm = form.getDataManager();
			// The I/O definition and the script both come from child elements of the form file's
			// root.
			dm.setXmlInfo(tbxml, tbxml.childElement("DATAIO_INFO", root));
			form.loadScript(tbxml.textForElement(tbxml.childElement("SCRIPT_INFO", root)));

			List<Object[]> tranCalls = new ArrayList<Object[]>();
			List<Object[]> realCalls = new ArrayList<Object[]>();
			// The tran spy is tied to block index 2, which the received UpdateDataInfo confirms;
			// the real spy is tied to block 1.
			dm.connectToControl(false, 0, 2, spyControl(tranCalls));
			dm.connectToControl(true, 0, 1, spyControl(realCalls));

			assertTrue(form.loadForm(""));
			// Loading the form runs the script's init event, which leaves "OnFormInit" in the
			// screen name.
			assertEquals("OnFormInit", form.getScreenName());
			shadowOf(Looper.getMainLooper()).idle();

			dm.SetDataValue(0, "T1", "InBlock2", "code", 0, "ESZ25");
			dm.SetDataValue(0, "T1", "InBlock2", "code", 1, "CLF26");
			// 요청 데이터: 구분(defconst "P") + 공백, 건수 4자리, 종목 32+1 씩
			assertTrue(dm.RequestTranData("T1") > 0);
			MVTranDataProc proc = (MVTranDataProc) dm.getTranProc(false, "T1");
			String strRequest = new String(proc.m_oInfoReq.getReqData(), Charset.forName("EUC-KR"));
			// Trace: "P" plus a space, then count "0002", then each code left-aligned in 33
			// characters, e.g. "ESZ25" followed by 28 spaces.
			assertEquals("P 0002" + String.format("%-33s%-33s", "ESZ25", "CLF26"), strRequest);

			// The reply comes back through the server, so wait until the tran spy has been called.
			waitFor(() -> !tranCalls.isEmpty());
			UpdateDataInfo info = (UpdateDataInfo) tranCalls.get(0)[1];
			assertEquals("updateOutputData", tranCalls.get(0)[0]);
			assertEquals(2, info.nCount);
			assertEquals(2, info.nBlockIndex);
			assertEquals("CLF26", dm.GetDataValue(0, "T1", "OutBlock1", "code", 1));
			assertEquals("E-mini S&P500 2512", dm.GetDataValue(0, "T1", "OutBlock1", "name", 0));
			assertEquals("6010.00", dm.GetDataValue(0, "T1", "OutBlock1", "prev", 0));
			// The form script's receive handler leaves "T1 2" in the screen name.
			assertEquals("T1 2", form.getScreenName());

			// 응답 후 connbclist 의 실시간(R1)이 조회 결과의 종목을 키로 등록되어 푸시가 온다.
			List<String> listCode = new ArrayList<String>();
			// Each push reports the code in row 0 of the real block for that TR.
			dm.setOnReceiveRealDataListener(trCode -> listCode.add(dm.GetDataValue(1, trCode, "OutBlock1", "code", 0)));
			waitFor(() -> listCode.size() >= 2 && !realCalls.isEmpty());
			assertEquals("updateRealData", realCalls.get(0)[0]);
			assertEquals(1, ((UpdateDataInfo) realCalls.get(0)[1]).nCount);
			// Pushes for both codes may arrive in either order.
			assertTrue(listCode.get(0).equals("ESZ25") || listCode.get(0).equals("CLF26"));

			// After destroy no more pushes may arrive: the count is sampled, 2.5 seconds pass with
			// the looper idled, and it must not grow.
			FormFactory.destroyForm(form);
			shadowOf(Looper.getMainLooper()).idle();
			int nCount = listCode.size();
			Thread.sleep(2500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(nCount, listCode.size());
		}
		finally
		{
			// Runs even when an assertion fails, so the next test does not find a session still
			// open.
			NetSessionStandAlone.exitNetSession();
		}
	}

	@Test
	public void stringFidReplyIsSplitIntoRowsAndRealPacketReachesItsBlock()
	{
		String xml = "<D><TRIO_INFO><TR trcode=\"TFID01\" datamode=\".SFID\">"
				+ "<BLOCK name=\"InBlock\" type=\"1\" target=\"OutBlock1\"><FIELD name=\"code\" len=\"6\" fid=\"1\"/></BLOCK>"
				+ "<BLOCK name=\"OutBlock1\" type=\"6\" repeat=\"20\"><FIELD name=\"code\" len=\"6\" fid=\"10\" gid=\"1\"/>"
				+ "<FIELD name=\"price\" type=\"1\" len=\"8\" fid=\"11\" gid=\"1\"/></BLOCK></TR>"
				+ "<TR trcode=\"RT01\" realmode=\"1\"><BLOCK name=\"InBlock\" type=\"1\"><FIELD name=\"code\" len=\"4\"/></BLOCK>"
				+ "<BLOCK name=\"OutBlock1\" type=\"2\"><FIELD name=\"code\" len=\"4\"/></BLOCK></TR></TRIO_INFO>"
				+ "<TRID_INFO><TRID tranid=\"S1\" trcode=\"TFID01\"/><TRID tranid=\"R1\" trcode=\"RT01\"/></TRID_INFO></D>";
		ScriptedForm form = formOf(xml);
		DataManager dm = form.getDataManager();
		// n counts tran events, so the screen name shows how many times the receive event ran.
		form.loadScript("n = 0\n"
				+ "function DATAMANAGER_OnReceiveTranData(id) n = n + 1 Form:setScreenName(id .. ' ' .. n) end\n"
				+ "function DATAMANAGER_OnReceiveRealData(id) Form:setScreenName('real ' .. id) end");

		dm.SetDataValue(0, "S1", "InBlock", "code", 0, "ABC");
		dm.RequestTranData("S1");
		MVTranDataProc proc = (MVTranDataProc) dm.getTranProc(false, "S1");
		String strRequest = new String(proc.m_oInfoReq.getReqData(), Charset.forName("EUC-KR"));
		// GS 입력 FID IS 값, FS, 출력 정의 GID IS 1 FS '$' 길이8 건수4 레벨 상태 키길이3, FS FID..., GS
		assertEquals("\u001f1\u007fABC\u001eGID\u007f1\u001e$000000060020" + "0@000" + "\u001e10\u001e11\u001f", strRequest);

		// The reply carries a count of "0002" and two records, which become two rows.
		String strReply = "$00000000" + "0002" + " 0000" + "AAA\u001e123\u001dBBB\u001e456\u001f";
		byte[] reply = strReply.getBytes(Charset.forName("EUC-KR"));
		RequestTranData data = new RequestTranData();
		data.setDataMode(1);
		data.setData(reply, 0, reply.length);
		// onRequestData and then onReleaseData both raise the receive event, so n reaches 2 and
		// the name reads "S1 2".
		proc.onRequestData(data);
		proc.onReleaseData(data.getRqID());

		assertEquals(2, dm.GetDataCount(0, "S1", "OutBlock1"));
		assertEquals("AAA", dm.GetDataValue(0, "S1", "OutBlock1", "code", 0));
		// price is declared with type 1 and len 8, so "456" is stored zero-padded as "00000456".
		assertEquals("00000456", dm.GetDataValue(0, "S1", "OutBlock1", "price", 1));
		// 문자열 FID 응답은 조회 이벤트를 낸다(수신 때와 완료 때 두 번).
		assertEquals("S1 2", form.getScreenName());

		// 두 레코드가 한 번에 온 실시간 패킷도 출력 블럭에 들어가 이벤트가 난다.
		List<String> listCode = new ArrayList<String>();
		dm.setOnReceiveRealDataListener(trCode -> listCode.add(dm.GetDataValue(1, trCode, "OutBlock1", "code", 0)));
		RequestRealData push = new RequestRealData();
		// Two 4-byte records of the real block's 4-character code field; the listener reads row 0,
		// so "AAAA" is expected.
		byte[] records = "AAAABBBB".getBytes(Charset.forName("EUC-KR"));
		push.setData(records, 0, records.length);
		dm.getMVRealDataProcObject("R1").onDataReceived(push);
		assertEquals("real R1", form.getScreenName());
		assertEquals("AAAA", listCode.get(0));
		// 다음 두 레코드 패킷도 둘 다 블럭에 들어간다.
		records = "CCCCDDDD".getBytes(Charset.forName("EUC-KR"));
		// The same push object is refilled, and the next packet's first record must still reach
		// row 0.
		push.setData(records, 0, records.length);
		dm.getMVRealDataProcObject("R1").onDataReceived(push);
		assertEquals("CCCC", listCode.get(1));
	}

	@Test
	public void attributeBlockAfterAnotherBlockEndsAtItsEmptyRecord()
	{
		String xml = "<D><TRIO_INFO><TR trcode=\"TATT01\" occurslen=\"4\">"
				+ "<BLOCK name=\"InBlock\" type=\"1\"><FIELD name=\"code\" len=\"4\"/></BLOCK>"
				+ "<BLOCK name=\"OutBlock1\" type=\"6\" attr=\"1\"><FIELD name=\"code\" len=\"4\"/><FIELD name=\"price\" len=\"4\"/></BLOCK></TR></TRIO_INFO>"
				+ "<TRID_INFO><TRID tranid=\"S1\" trcode=\"TATT01\"/></TRID_INFO></D>";
		ScriptedForm form = formOf(xml);
		DataManager dm = form.getDataManager();

		// 입력 블럭, 건수 2, 레코드 하나(필드마다 속성 바이트), 그리고 0xFF 로 채운 빈 레코드
		byte[] head = ("ABCD" + "0002" + "AAAA 0100 ").getBytes(Charset.forName("EUC-KR"));
		byte[] reply = Arrays.copyOf(head, head.length + 10);
		Arrays.fill(reply, head.length, reply.length, (byte) 0xFF);
		RequestTranData data = new RequestTranData();
		data.setDataMode(0);
		data.setData(reply, 0, reply.length);
		MVTranDataProc proc = (MVTranDataProc) dm.getTranProc(false, "S1");
		proc.onRequestData(data);
		proc.onReleaseData(data.getRqID());

		assertEquals(1, dm.GetDataCount(0, "S1", "OutBlock1"));
		assertEquals("AAAA", dm.GetDataValue(0, "S1", "OutBlock1", "code", 0));
	}

	@Test
	public void httpPageRepliesReachTheScriptWithTheirOwnServiceAndPage() throws Exception
	{
		// The HTTP client singleton is released so no earlier test's instance is reused.
		LanvaTixHttpClient.releaseInstance();
		ScriptedForm form = new ScriptedForm();
		form.initForm(Robolectric.buildActivity(SmartActivity.class).get(), null, null);
		form.loadScript("s = ''\nfunction DATAMANAGER_OnHttpRequestReceive(r, svc, url, page) "
				+ "s = s .. svc .. '|' .. url .. '|' .. page .. ';' Form:setScreenName(s) end");
		DataManager dm = form.getDataManager();
		// 보내지 않는 서비스의 요청이 뒤따라도 응답은 보낸 요청의 서비스로 온다.
		dm.RequestHttpPageData("", "http://127.0.0.1:1/a", "", "");
		dm.RequestHttpPageData("B", "http://127.0.0.1:1/b", "", "");
		waitFor(() -> form.getScreenName() != null && form.getScreenName().endsWith(";"));
		assertEquals("|http://127.0.0.1:1/a|;", form.getScreenName());
		// UI 스레드에서 돌기 전에 두 응답이 와도 각자의 내용이 간다.
		Thread reply = new Thread(() -> {
			dm.onHttpPageResponse(0, "u1", 2, "", "p1", "S1");
			dm.onHttpPageResponse(0, "u2", 2, "", "p2", "S2");
		});
		reply.start();
		reply.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("|http://127.0.0.1:1/a|;S1|u1|p1;S2|u2|p2;", form.getScreenName());
	}

	@Test
	public void rejectedReplyIsKeptFromControlsButStillCompletes()
	{
		String xml = "<D><TRIO_INFO><TR trcode=\"TFID01\" datamode=\".SFID\">"
				+ "<BLOCK name=\"InBlock\" type=\"1\" target=\"OutBlock1\"><FIELD name=\"code\" len=\"6\" fid=\"1\"/></BLOCK>"
				+ "<BLOCK name=\"OutBlock1\" type=\"6\" repeat=\"20\"><FIELD name=\"code\" len=\"6\" fid=\"10\" gid=\"1\"/></BLOCK></TR></TRIO_INFO>"
				+ "<TRID_INFO><TRID tranid=\"S1\" trcode=\"TFID01\"/></TRID_INFO></D>";
		ScriptedForm form = formOf(xml);
		DataManager dm = form.getDataManager();
		List<Object[]> tranCalls = new ArrayList<Object[]>();
		// The spy is tied to block 1, so any output update for the reply would be recorded.
		dm.connectToControl(false, 0, 1, spyControl(tranCalls));
		List<String> listDone = new ArrayList<String>();
		// 화면이 받은 자료를 직접 다루려고 컨트롤로 보내기를 막는다
		dm.setOnReceiveTranDataListener((trCode, nRow) -> dm.SetDataReject(trCode));
		dm.setOnReceiveTranCompleteListener((trCode, nRow) -> listDone.add(trCode));

		dm.SetDataValue(0, "S1", "InBlock", "code", 0, "ABC");
		dm.RequestTranData("S1");
		MVTranDataProc proc = (MVTranDataProc) dm.getTranProc(false, "S1");
		// Count "0001" with a single record "AAA", which becomes one row.
		byte[] reply = ("$00000000" + "0001" + " 0000" + "AAA\u001f").getBytes(Charset.forName("EUC-KR"));
		RequestTranData data = new RequestTranData();
		data.setDataMode(1);
		data.setData(reply, 0, reply.length);
		proc.onRequestData(data);
		proc.onReleaseData(data.getRqID());

		assertEquals("AAA", dm.GetDataValue(0, "S1", "OutBlock1", "code", 0));
		// Rejected data is still stored and the complete listener still fires once, but no control
		// receives updateOutputData.
		assertTrue(tranCalls.stream().noneMatch(call -> "updateOutputData".equals(call[0])));
		assertEquals(1, listDone.size());
	}
}
