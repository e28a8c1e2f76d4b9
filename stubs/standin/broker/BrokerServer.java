/*
 * Stand-in for the broker's servers, which can't be had: the LBS lookup that names the main server,
 * the main TCP session (session opening, polling, TR requests and replies, real-time registration and
 * pushes) and the plain HTTP file service the updater reads. It runs on 127.0.0.1 only.
 *
 * Wire format: the frames the app's packet code lays out (corelib/net/packet/header, WidgetPacketManager):
 * 4-byte big-endian total length - 4, short header length, TR type; request header 253 bytes
 * (base 7, sys 26, TR base 49, TR detail 45, user 90, confirm 6, EAI 30); reply message area at 253,
 * TR output at 345. 'I' public IP, 'G' client registration, 'Y' handshake (an EC P-256 key in the request
 * opens the AES channel the widget session uses), 'O' polling, '0'/'1' real-time register/release,
 * 'P' pushes (flag 1, chain 41, area count 1, area 14 + key + data), anything else is a TR request
 * answered with 'S'. Every answer is computed from the request and the data files in the data folder
 * (users, accounts, items, quotes that move, watch lists, notices, fills, versions, option and investor flows);
 * a next page of delegation accounts also from the pages that session was sent.
 *
 * LBS: request = base header with TR type 'M' + media code 7; answer = 'M' + count 4 + (IP 32 + port 5).
 * HTTP: GET serves files under data/http; GET of "<folder>/crclist" lists that folder's files with CRC32.
 *
 * Start: java -cp target/classes standin.broker.BrokerServer [dataFolder] [lbsPort] [mainPort] [httpPort]
 * (defaults stubs/standin/broker/data 20000 20001 20080; 0 picks a free port).
 */
package standin.broker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BrokerServer
{
	public static final int DEFAULT_LBS_PORT = 20000;
	public static final int DEFAULT_MAIN_PORT = 20001;
	public static final int DEFAULT_HTTP_PORT = 20080;

	static final Charset EUC_KR = Charset.forName("EUC-KR");
	static final int HEADER = 253;
	static final int DATA_POS = 345;
	static final int CHAIN_MAX = 8000;
	static final long PUSH_INTERVAL = 1000L;
	static final long POLL_INTERVAL = 30000L;
	static final int PAGE_ROWS = 2;			// rows per page of a paged list (TAC6850R, TAC6321R)

	private final File m_dirData;
	private final InetAddress m_addrLocal;
	private ServerSocket m_socketLBS;
	private ServerSocket m_socketMain;
	private HttpServer m_serverHttp;
	private volatile boolean m_isRunning = true;

	private final List<Conn> m_listConn = new CopyOnWriteArrayList<Conn>();
	private final Map<String, Quote> m_mapQuote = new LinkedHashMap<String, Quote>();
	private final Map<String, Integer> m_mapCertError = new HashMap<String, Integer>();
	private final Random m_random = new Random();
	private int m_nConnSeq = 0;

	public static void main(String[] args) throws Exception
	{
		File dir = new File(args.length > 0 ? args[0] : "stubs/standin/broker/data");
		int nLBS = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_LBS_PORT;
		int nMain = args.length > 2 ? Integer.parseInt(args[2]) : DEFAULT_MAIN_PORT;
		int nHttp = args.length > 3 ? Integer.parseInt(args[3]) : DEFAULT_HTTP_PORT;
		BrokerServer server = start(dir, nLBS, nMain, nHttp);
		System.out.println("broker stand-in on 127.0.0.1: LBS " + server.getLBSPort() + ", main " + server.getMainPort()
				+ ", HTTP " + server.getHttpPort() + ", data " + dir.getAbsolutePath());
		Thread.currentThread().join();
	}

	public static BrokerServer start(File dirData, int nLBSPort, int nMainPort, int nHttpPort) throws IOException
	{
		BrokerServer server = new BrokerServer(dirData);
		server.open(nLBSPort, nMainPort, nHttpPort);
		return server;
	}

	private BrokerServer(File dirData) throws IOException
	{
		m_dirData = dirData;
		m_addrLocal = InetAddress.getByName("127.0.0.1");
		for (String[] f : table("items.txt"))
		{
			Quote q = new Quote();
			q.strCode = f[0];
			q.strName = f[1];
			q.isFX = f[2].equals("X");
			q.nDecimal = Integer.parseInt(f[3]);
			q.dTick = Double.parseDouble(f[4]);
			m_mapQuote.put(q.strCode, q);
		}
		for (String[] f : table("quotes.txt"))
		{
			Quote q = m_mapQuote.get(f[0]);
			if (q == null)
				continue;
			q.dPrev = Double.parseDouble(f[1]);
			q.dOpen = Double.parseDouble(f[2]);
			q.dHigh = Double.parseDouble(f[3]);
			q.dLow = Double.parseDouble(f[4]);
			q.dLast = Double.parseDouble(f[5]);
			q.lVolume = Long.parseLong(f[6]);
		}
	}

	private void open(int nLBSPort, int nMainPort, int nHttpPort) throws IOException
	{
		m_socketLBS = new ServerSocket(nLBSPort, 50, m_addrLocal);
		m_socketMain = new ServerSocket(nMainPort, 50, m_addrLocal);
		m_serverHttp = HttpServer.create(new InetSocketAddress(m_addrLocal, nHttpPort), 0);
		m_serverHttp.createContext("/", this::serveHttp);
		m_serverHttp.start();

		daemon("lbs-accept", () -> acceptLoop(m_socketLBS, true));
		daemon("main-accept", () -> acceptLoop(m_socketMain, false));
		daemon("push", this::pushLoop);
	}

	public int getLBSPort()		{ return m_socketLBS.getLocalPort(); }
	public int getMainPort()	{ return m_socketMain.getLocalPort(); }
	public int getHttpPort()	{ return m_serverHttp.getAddress().getPort(); }

	public void stop()
	{
		m_isRunning = false;
		closeQuietly(m_socketLBS);
		closeQuietly(m_socketMain);
		m_serverHttp.stop(0);
		dropConnections();
	}

	/** Closes every open client session, as a server restart or a network cut would. */
	public void dropConnections()
	{
		for (Conn c : m_listConn)
			c.close();
	}

	private static void daemon(String strName, Runnable run)
	{
		Thread t = new Thread(run, "broker-" + strName);
		t.setDaemon(true);
		t.start();
	}

	private static void closeQuietly(java.io.Closeable c)
	{
		try { if (c != null) c.close(); } catch (IOException e) { }
	}

	private void acceptLoop(ServerSocket ss, boolean isLBS)
	{
		while (m_isRunning)
		{
			try
			{
				Socket s = ss.accept();
				s.setTcpNoDelay(true);
				if (isLBS)
					daemon("lbs", () -> serveLBS(s));
				else
				{
					Conn c = new Conn(s, ++m_nConnSeq);
					m_listConn.add(c);
					daemon("conn-" + c.nSeq, () -> serveMain(c));
				}
			}
			catch (IOException e)
			{
				return;
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// LBS

	private void serveLBS(Socket s)
	{
		try
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true)
			{
				byte[] p = readFrame(in);
				if (p[6] != 'M')
					continue;
				// The list names this machine's main server; the media code is what the app sent.
				Out o = new Out();
				o.raw(new byte[7]);
				o.text("1", 4);
				o.text(m_addrLocal.getHostAddress(), 32);
				o.text(String.valueOf(getMainPort()), 5);
				byte[] r = o.bytes();
				ByteBuffer.wrap(r).putInt(r.length - 4).putShort((short) 0).put((byte) 'M');
				OutputStream out = s.getOutputStream();
				out.write(r);
				out.flush();
			}
		}
		catch (IOException e)
		{
			closeQuietly(s);
		}
	}

	static byte[] readFrame(DataInputStream in) throws IOException
	{
		int n = in.readInt();
		if (n < 3 || n > 16 * 1024 * 1024)
			throw new IOException("bad length " + n);
		byte[] p = new byte[n + 4];
		ByteBuffer.wrap(p).putInt(n);
		in.readFully(p, 4, n);
		return p;
	}

	//////////////////////////////////////////////////////////////////////////
	// main session

	class Conn
	{
		final Socket socket;
		final int nSeq;
		final Set<String> setReal = java.util.Collections.synchronizedSet(new HashSet<String>());
		SecretKeySpec keyAES = null;
		String strUserID = "";
		String strClientID = "";
		String strMedia = "";
		char cContinue = ' ';				// TRContinue of the request being answered : 'N' asks for the next page
		int nDelegationNext = 0;			// first delegation account of the next page (TAC6321R)
		long lLastPoll = System.currentTimeMillis();

		Conn(Socket s, int n)
		{
			socket = s;
			nSeq = n;
		}

		synchronized void send(byte[] p)
		{
			try
			{
				OutputStream out = socket.getOutputStream();
				out.write(p);
				out.flush();
			}
			catch (IOException e)
			{
				close();
			}
		}

		void close()
		{
			m_listConn.remove(this);
			closeQuietly(socket);
		}
	}

	private void serveMain(Conn c)
	{
		try
		{
			DataInputStream in = new DataInputStream(c.socket.getInputStream());
			while (true)
			{
				byte[] p = readFrame(in);
				switch (p[6])
				{
					case 'I': answerPublicIP(c, p); break;
					case 'Y': answerHandShake(c, p); break;
					case 'G': answerRegClient(c, p); break;
					case 'O': break;
					case '0':
					case '1': registerReal(c, p, p[6] == '0'); break;
					default: answerTran(c, p); break;
				}
			}
		}
		catch (Exception e)
		{
			c.close();
		}
	}

	private void answerPublicIP(Conn c, byte[] p)
	{
		byte[] r = Arrays.copyOf(p, 65);
		Arrays.fill(r, 33, 65, (byte) 0);
		byte[] ip = ((InetSocketAddress) c.socket.getRemoteSocketAddress()).getAddress().getHostAddress().getBytes();
		System.arraycopy(ip, 0, r, 33, Math.min(32, ip.length));
		ByteBuffer.wrap(r).putInt(61);
		c.send(r);
	}

	private void answerRegClient(Conn c, byte[] p)
	{
		byte[] r = Arrays.copyOf(p, 217);
		r[82 + 26] = '0';
		ByteBuffer.wrap(r).putInt(213);
		c.send(r);
	}

	/** 'Y': the server number goes in the user header; a client EC key opens the AES channel. */
	private void answerHandShake(Conn c, byte[] p) throws Exception
	{
		byte[] key = new byte[0];
		if (p.length > HEADER)
		{
			byte[] keyClient = Arrays.copyOfRange(p, HEADER, p.length);
			KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
			g.initialize(256);
			KeyPair pair = g.generateKeyPair();
			PublicKey pub = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(keyClient));
			KeyAgreement a = KeyAgreement.getInstance("ECDH");
			a.init(pair.getPrivate());
			a.doPhase(pub, true);
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(a.generateSecret());
			c.keyAES = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
			key = pair.getPublic().getEncoded();
		}

		byte[] r = new byte[DATA_POS + key.length];
		Arrays.fill(r, (byte) ' ');
		System.arraycopy(p, 0, r, 0, Math.min(HEADER, p.length));
		ByteBuffer.wrap(r).putInt(r.length - 4);
		r[82 + 26] = '0';
		put(r, 127 + 8, 5, "00001");							// OrgCD
		put(r, 127 + 13, 3, String.format("%03d", 1 + c.nSeq % 999));	// SeqNo : server number
		Arrays.fill(r, HEADER, DATA_POS, (byte) ' ');
		r[HEADER] = '0';
		System.arraycopy(key, 0, r, DATA_POS, key.length);
		c.send(r);
	}

	/** '0'/'1': user 16, 4, 1, real-time code 20, count 4, length 6, count x (key + separator). */
	private void registerReal(Conn c, byte[] p, boolean isReg)
	{
		byte[] full = openFrame(c, p);
		if (full == null || full.length < HEADER + 51)
			return;
		byte[] d = Arrays.copyOfRange(full, HEADER, full.length);
		c.strMedia = text(full, 127 + 3, 5).trim();			// user header : media code 2
		String strCode = text(d, 21, 20).trim();
		int nCount = toInt(text(d, 41, 4));
		int nLength = toInt(text(d, 45, 6));
		if (nCount <= 0)
			return;
		int nEach = nLength / nCount;
		for (int i = 0; i < nCount && 51 + (i + 1) * nEach <= d.length; i++)
		{
			String strKey = text(d, 51 + i * nEach, nEach - 1).trim();
			String strReal = strCode + "|" + strKey;
			if (!isReg)
			{
				c.setReal.remove(strReal);
				continue;
			}
			c.setReal.add(strReal);
			if (strCode.matches("H0XXEMG[01236]"))
				pushNotices(c, strCode, strKey);
			if (strCode.matches("HDF(FF|XX)[12]C0"))
				pushFills(c, strCode, strKey);
		}
	}

	private byte[] openFrame(Conn c, byte[] p)
	{
		try
		{
			int nFlag = p[9] & 0xFF;
			byte[] body = Arrays.copyOfRange(p, 82, p.length);
			if ((nFlag & 0x80) != 0)
				body = crypt(c, Cipher.DECRYPT_MODE, body);
			if ((nFlag & 0x40) != 0)
				body = inflate(body, ByteBuffer.wrap(p, 7 + 10, 4).getInt());
			byte[] full = new byte[82 + body.length];
			System.arraycopy(p, 0, full, 0, 82);
			System.arraycopy(body, 0, full, 82, body.length);
			return full;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static byte[] crypt(Conn c, int nMode, byte[] data) throws Exception
	{
		if (c.keyAES == null)
			throw new IOException("no secure channel");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		if (nMode == Cipher.DECRYPT_MODE)
		{
			cipher.init(nMode, c.keyAES, new IvParameterSpec(data, 0, 16));
			return cipher.doFinal(data, 16, data.length - 16);
		}
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		cipher.init(nMode, c.keyAES, new IvParameterSpec(iv));
		byte[] enc = cipher.doFinal(data);
		byte[] r = new byte[16 + enc.length];
		System.arraycopy(iv, 0, r, 0, 16);
		System.arraycopy(enc, 0, r, 16, enc.length);
		return r;
	}

	private static byte[] inflate(byte[] data, int nOrg) throws Exception
	{
		Inflater inf = new Inflater();
		inf.setInput(data);
		byte[] out = new byte[nOrg];
		int n = inf.inflate(out);
		inf.end();
		return Arrays.copyOf(out, n);
	}

	private static byte[] deflate(byte[] data, int nOffset)
	{
		Deflater def = new Deflater();
		def.setInput(data, nOffset, data.length - nOffset);
		def.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!def.finished())
			bos.write(buf, 0, def.deflate(buf));
		def.end();
		return bos.toByteArray();
	}

	//////////////////////////////////////////////////////////////////////////
	// TR

	/** One answer: output after the echo, or an error (RT command '1') with its message. */
	static class Reply
	{
		byte[] data = new byte[0];
		char cRt = '0';
		char cCont = 'E';					// TRContinue : 'F' when a next page follows
		String strCode = "";
		String strMessage = "";

		static Reply error(String strCode, String strMessage)
		{
			Reply r = new Reply();
			r.cRt = '1';
			r.strCode = strCode;
			r.strMessage = strMessage;
			return r;
		}
	}

	private void answerTran(Conn c, byte[] p)
	{
		byte[] full = openFrame(c, p);
		if (full == null || full.length < HEADER)
			return;
		String strTr = text(full, 33, 12).trim();
		byte[] in = Arrays.copyOfRange(full, HEADER, full.length);
		c.cContinue = (char) full[82 + 27];

		Reply reply;
		try
		{
			reply = handle(c, strTr, in);
		}
		catch (RuntimeException e)
		{
			reply = Reply.error("99998", "입력 오류 (" + strTr + ")");
		}

		// reply : request header with TR type 'S', message area, output
		byte[] msg = new byte[DATA_POS - HEADER];
		Arrays.fill(msg, (byte) ' ');
		msg[0] = (byte) (reply.strMessage.length() > 0 ? '2' : '0');
		msg[1] = (byte) reply.cRt;
		put(msg, 2, 8, reply.strCode);
		put(msg, 10, 80, reply.strMessage);
		msg[90] = 0;
		msg[91] = 0;

		byte[] r = new byte[DATA_POS + reply.data.length];
		System.arraycopy(full, 0, r, 0, HEADER);
		System.arraycopy(msg, 0, r, HEADER, msg.length);
		System.arraycopy(reply.data, 0, r, DATA_POS, reply.data.length);
		r[6] = 'S';
		r[10] = 'S';
		r[82 + 26] = (byte) reply.cRt;		// RTcommand
		r[82 + 27] = (byte) reply.cCont;	// TRContinue
		ByteBuffer.wrap(r, 7 + 6, 8).putInt(r.length - 82).putInt(0);

		int nFlag = 0x08;
		byte[] body = Arrays.copyOfRange(r, 82, r.length);
		if ((p[9] & 0x40) != 0)
		{
			ByteBuffer.wrap(r, 7 + 10, 4).putInt(body.length);
			body = deflate(r, 82);
			nFlag |= 0x40;
		}
		if ((p[9] & 0x80) != 0)
		{
			try
			{
				body = crypt(c, Cipher.ENCRYPT_MODE, body);
			}
			catch (Exception e)
			{
				return;
			}
			nFlag |= 0x80;
		}
		r[9] = (byte) nFlag;

		// one part ('S') or a chain ('F', 'C'..., 'E') of core header 82 + up to 8000 bytes
		int nParts = Math.max(1, (body.length + CHAIN_MAX - 1) / CHAIN_MAX);
		for (int i = 0; i < nParts; i++)
		{
			int nFrom = i * CHAIN_MAX;
			int nLen = Math.min(CHAIN_MAX, body.length - nFrom);
			byte[] part = new byte[82 + nLen];
			System.arraycopy(r, 0, part, 0, 82);
			System.arraycopy(body, nFrom, part, 82, nLen);
			ByteBuffer.wrap(part).putInt(part.length - 4);
			part[10] = (byte) (nParts == 1 ? 'S' : i == 0 ? 'F' : i == nParts - 1 ? 'E' : 'C');
			ByteBuffer.wrap(part, 7 + 4, 2).putShort((short) i);
			c.send(part);
		}
	}

	private Reply handle(Conn c, String strTr, byte[] in)
	{
		switch (strTr)
		{
			case "HPDB543802C1": return appVersion(in);
			case "HMCM100031H0": return login(c, in);
			case "HMCM100013S0": return certStatus(in);
			case "HMCM100012S0": return certErrorCount(in);
			case "TAC6850R":     return accountList(in);
			case "TAC6321R":     return delegationAccount(c, in);
			case "TAC2070U":     return delegationPopup(in);
			case "TAC6846R":     return mistakeTrade(in);
			case "HMCM000002C0": return workingDay();
			case "HMCM900900C0": return screenMessage(in);
			case "HPDB54301000": return eventNotice(in);
			case "TFM1030R":     return marketUse(in);
			case "HMCM100041C0": return logout(c, in);
			case "HKDB79790000": return echo(in, "");
			case "TAU5133C":     return suspectApps(in);
			case "TAC6905U":     return otpCheck(in);
			case "TCI0674R":     return passwordDate(in);
			case "TCIF902C":     return fatca(in);
			case "HMCM300010T0": return deviceFilter(in);
			case "HDFC220000M0": return futuresQuotes(in);
			case "HDFX560000M0": return fxQuotes(in);
			case "HKCM113000C8": return interestGroups(in);
			case "HKCM113001C1": return interestGroupTabs(in, "2");
			case "HKCM113002C1": return interestGroupTabs(in, "3");
			case "t3740":        return indexQuote();
			case "t3834":        return optionStrikes(in);
			case "t3835":        return optionInvestors(in);
			case "t1621":        return investorTrend(in);
			case "HKCM113000C7": return interestItems(in);
			case "HKCM113000C6": return active(in);
			case "HPST074913C0": return news();
		}
		return Reply.error("99999", "처리할 수 없는 TR 입니다. (" + strTr + ")");
	}

	private static Reply echo(byte[] in, String strAppend)
	{
		Reply r = new Reply();
		Out o = new Out();
		o.raw(in);
		o.text(strAppend, strAppend.length());
		r.data = o.bytes();
		return r;
	}

	private Reply appVersion(byte[] in)
	{
		Map<String, String> v = properties("app_version.txt");
		int nVersion = toInt(text(in, 8, 8));
		String strUpdate = "0", strForce = "N";
		if (nVersion < toInt(v.get("minimum")))
		{
			strUpdate = "2";
			strForce = "Y";
		}
		else if (nVersion < toInt(v.get("latest")))
			strUpdate = "1";

		Out o = new Out();
		o.raw(Arrays.copyOf(in, 79));
		o.attr(strUpdate, 1).attr(strForce, 1).attr(v.get("url"), 256).attr(strUpdate.equals("0") ? "" : v.get("message"), 2048);
		o.attr(v.get("login_noti_yn"), 1).attr(v.get("login_noti_msg"), 2048).attr(v.get("login_noti_url"), 256);
		o.attr(v.get("vccn_skip_yn"), 1).attr(v.get("ant_tmpr_skip_yn"), 1).attr(v.get("jcd_ver_skip_yn"), 1).attr(v.get("scr_ver_skip_yn"), 1);
		o.attr(v.get("pub_cert_err_yn"), 1).attr(v.get("bio_cert_err_yn"), 1).attr(v.get("prv_cert_err_yn"), 1);
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	private String[] user(String strID)
	{
		for (String[] f : table("users.txt"))
			if (f[0].equals(strID.trim()))
				return f;
		return null;
	}

	/** id 12, password 44, media 1, mode 1, ... (134) → result 1 + user record, or 1 + message 128. */
	private Reply login(Conn c, byte[] in)
	{
		String strID = text(in, 0, 12).trim();
		String strPwd = text(in, 12, 44).trim();
		String[] u = user(strID);
		Out o = new Out();
		o.raw(Arrays.copyOf(in, 134));
		if (u == null || !u[1].equals(strPwd))
		{
			o.text("1", 1).text("", 1).text(u == null ? "등록되지 않은 아이디입니다." : "비밀번호가 일치하지 않습니다.", 128);
			Reply r = new Reply();
			r.data = o.bytes();
			return r;
		}

		boolean isDup = false;
		for (Conn other : m_listConn)
			if (other != c && other.strUserID.equals(strID))
				isDup = true;

		c.strUserID = strID;
		c.strClientID = UUID.randomUUID().toString();
		o.text("0", 1).text("", 129).text(u[2], 60).text(u[3], 31).text(u[4], 9).text(u[5], 1).text("N", 1).text("", 2);
		o.text(String.format("%04d", c.nSeq % 10000), 4).text(isDup ? "Y" : "N", 1).text("", 1).text(c.strClientID, 36);

		// the other sessions of this user hear of the new login (H0XXDUA1, key = user id)
		Out dual = new Out();
		dual.text(today(), 8).text("8", 1).text("0", 1).text(c.strClientID, 36);
		dual.text(((InetSocketAddress) c.socket.getRemoteSocketAddress()).getAddress().getHostAddress(), 15);
		dual.text("스마트폰", 8);
		for (Conn other : m_listConn)
			if (other != c && other.setReal.contains("H0XXDUA1|" + strID))
				other.send(push("H0XXDUA1", strID, dual.bytes()));

		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	private Reply certStatus(byte[] in)
	{
		String[] u = user(text(in, 0, 12));
		Out o = new Out();
		o.raw(Arrays.copyOf(in, 13));
		o.attr(u == null ? "" : u[6], 200).attr(u == null ? "4" : u[7], 1).attr("00", 2);
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** id 12, media 1, ip 15, count 2 (attributes): "00" clears the user's count, otherwise it adds up. */
	private Reply certErrorCount(byte[] in)
	{
		String strID = text(in, 0, 12).trim();
		int nAdd = toInt(text(in, 31, 2));
		int nCount;
		synchronized (m_mapCertError)
		{
			nCount = nAdd == 0 ? 0 : (m_mapCertError.containsKey(strID) ? m_mapCertError.get(strID) : 0) + nAdd;
			m_mapCertError.put(strID, nCount);
		}
		return echo(Arrays.copyOf(in, 34), String.format("%02d", nCount));
	}

	private List<String[]> accounts(String strID, boolean isDelegated)
	{
		List<String[]> list = new ArrayList<String[]>();
		for (String[] f : table("accounts.txt"))
			if (f[0].equals(strID.trim()) && f[15].equals(isDelegated ? "Y" : "N"))
				list.add(f);
		return list;
	}

	/**
	 * id 8, service 4, CMA 2, keys 200 + 200 → count 4 + 369-byte records, PAGE_ROWS a page. The next key
	 * (200, after the first key) holds the last account sent; a reply with more rows echoes it with the
	 * new last account and TRContinue 'F'.
	 */
	private Reply accountList(byte[] in)
	{
		List<String[]> list = accounts(text(in, 0, 8), false);
		String strNext = text(in, 214, 200).trim();
		int nFrom = 0;
		for (int i = 0; i < list.size(); i++)
			if (list.get(i)[1].equals(strNext))
				nFrom = i + 1;
		int nTo = Math.min(list.size(), nFrom + PAGE_ROWS);
		boolean isMore = nTo < list.size();
		list = list.subList(nFrom, nTo);
		byte[] echo = Arrays.copyOf(in, 414);
		Arrays.fill(echo, 214, 414, (byte) ' ');
		Reply r = new Reply();
		if (isMore)
		{
			put(echo, 214, 200, list.get(list.size() - 1)[1]);
			r.cCont = 'F';
		}
		Out o = new Out();
		o.raw(echo);
		o.text(String.format("%04d", list.size()), 4);
		for (String[] f : list)
		{
			o.text(f[1], 8).text(f[2], 2).text(f[3], 60).text(f[4], 60).text(f[5], 5).text(f[6], 60).text(f[7], 5).text(f[8], 60);
			o.text(f[9], 1).text(f[10], 2).text(f[11], 1).text(f[12], 1).text(f[13], 60).text(String.format("%04d", toInt(f[14])), 4).text("", 40);
		}
		r.data = o.bytes();
		return r;
	}

	/**
	 * id 8, password 44 → count 4 + 109-byte records of the accounts delegated to the user, PAGE_ROWS a page.
	 * The reply has no next key: one with more rows has TRContinue 'F', and a request with TRContinue 'N'
	 * gets the page after the last one this session sent.
	 */
	private Reply delegationAccount(Conn c, byte[] in)
	{
		String[] u = user(text(in, 0, 8));
		if (u == null || !u[1].equals(text(in, 8, 44).trim()))
			return Reply.error("10001", "사용자 정보가 일치하지 않습니다.");
		List<String[]> list = accounts(u[0], true);
		int nFrom = c.cContinue == 'N' ? Math.min(c.nDelegationNext, list.size()) : 0;
		c.nDelegationNext = Math.min(list.size(), nFrom + PAGE_ROWS);
		boolean isMore = c.nDelegationNext < list.size();
		list = list.subList(nFrom, c.nDelegationNext);
		Out o = new Out();
		o.raw(Arrays.copyOf(in, 52));
		o.text(String.format("%04d", list.size()), 4);
		for (String[] f : list)
		{
			o.text(f[1] + f[2], 10).text(f[4], 60).text(f[16], 8).text(f[5], 5).text("9999", 4).text("", 8).text("Y", 1);
			o.text(f[10], 2).text(f[7], 5).text(String.format("%04d", toInt(f[14])), 4).text(f[9], 1).text(f[11], 1);
		}
		Reply r = new Reply();
		if (isMore)
			r.cCont = 'F';
		r.data = o.bytes();
		return r;
	}

	/** "Y" when a delegation ends within 30 days. */
	private Reply delegationPopup(byte[] in)
	{
		String strLimit = shiftDate(30);
		boolean isSoon = false;
		for (String[] f : accounts(text(in, 0, 8), true))
			if (f[16].length() == 8 && f[16].compareTo(strLimit) <= 0)
				isSoon = true;
		return echo(Arrays.copyOf(in, 54), isSoon ? "Y" : "N");
	}

	/** customer number 9 → 9, "Y" when that customer is a mistake-trade target. */
	private Reply mistakeTrade(byte[] in)
	{
		String strCust = text(in, 0, 9).trim();
		String strFlag = "N";
		for (String[] f : table("users.txt"))
			if (f[4].equals(strCust))
				strFlag = f[11];
		return echo(Arrays.copyOf(in, 9), strFlag);
	}

	/** Working days around today, skipping weekends and data/holidays.txt, then the host date and time. */
	private Reply workingDay()
	{
		Set<String> holidays = new HashSet<String>();
		for (String[] f : table("holidays.txt"))
			holidays.add(f[0]);
		String strToday = today();
		String strCurr = workday(strToday, 0, holidays);
		String strPrev = workday(strCurr, -1, holidays);
		String strPrevPrev = workday(strPrev, -1, holidays);
		String strNext = workday(strCurr, 1, holidays);
		String strNextNext = workday(strNext, 1, holidays);
		Out o = new Out();
		o.text(strPrevPrev, 8).text(strPrev, 8).text(strCurr, 8).text(strNext, 8).text(strNextNext, 8);
		o.text(strToday, 8).text(new SimpleDateFormat("HHmmss", Locale.US).format(new Date()), 6);
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	private static String workday(String strFrom, int nStep, Set<String> holidays)
	{
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
		Calendar cal = Calendar.getInstance();
		try { cal.setTime(fmt.parse(strFrom)); } catch (java.text.ParseException e) { }
		if (nStep != 0)
			cal.add(Calendar.DATE, nStep);
		while (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
				|| holidays.contains(fmt.format(cal.getTime())))
			cal.add(Calendar.DATE, nStep < 0 ? -1 : 1);
		return fmt.format(cal.getTime());
	}

	private List<String[]> notices(String strKind, String strDate)
	{
		List<String[]> list = new ArrayList<String[]>();
		for (String[] f : table("notices.txt"))
			if (f[0].equals(strKind) && (f[1].equals("*") || f[1].equals(strDate)))
				list.add(f);
		return list;
	}

	/** date 8, continue key 14 → count 4 + 4545-byte records (screen messages of that date). */
	private Reply screenMessage(byte[] in)
	{
		String strDate = text(in, 0, 8).trim();
		List<String[]> list = notices("SCREEN", strDate);
		Out o = new Out();
		o.raw(Arrays.copyOf(in, 22));
		o.text(String.format("%04d", list.size()), 4);
		int nNo = 0;
		for (String[] f : list)
		{
			o.text(strDate + String.format("%06d", ++nNo), 14).text(f[2], 7).text(strDate + "000000", 14);
			o.text(f[3], 500).text("", 10).text(f[4], 4000);
		}
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** "SA" 2, date 8 (attributes) → content 4000, market 1, date 6 of that date's event notice. */
	private Reply eventNotice(byte[] in)
	{
		String strDate = text(in, 3, 8).trim();
		List<String[]> list = notices("EVENT", strDate);
		Out o = new Out();
		o.raw(Arrays.copyOf(in, 12));
		if (list.isEmpty())
			o.attr("", 4000).attr("", 1).attr("", 6);
		else
			o.attr(list.get(0)[4], 4000).attr(list.get(0)[2], 1).attr(strDate.length() >= 8 ? strDate.substring(2) : strDate, 6);
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** count 4, count x (account 8 + 1 + product 2 + 1), "20" + 1, id 8 + 1, int + 1 → count 4 + (market 2 + 1 + flag 1 + 1). */
	private Reply marketUse(byte[] in)
	{
		List<String[]> list = table("markets.txt");
		Out o = new Out();
		o.raw(in);
		o.text(String.format("%04d", list.size()), 4);
		for (String[] f : list)
			o.text(f[0], 2).text("", 1).text(f[1], 1).text("", 1);
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	private Reply logout(Conn c, byte[] in)
	{
		String strID = text(in, 23, 12).trim();
		boolean isUser = strID.equals(c.strUserID);
		if (isUser)
			c.strUserID = "";
		return echo(Arrays.copyOf(in, 104), isUser ? "0" : "1");
	}

	/** count 4, count x (package 50, reason 2, name 60), date 8, time 6, id 8, flag 1 → "Y" when the list is whole. */
	private Reply suspectApps(byte[] in)
	{
		int nCount = toInt(text(in, 0, 4));
		boolean isWhole = in.length >= 4 + nCount * 112 + 23;
		Reply r = new Reply();
		r.data = (isWhole ? "Y" : "N").getBytes();
		return r;
	}

	/** "01" 2, id 8, 9, 8 (attributes) → 2, "Y" + date when the OTP ends within 30 days. */
	private Reply otpCheck(byte[] in)
	{
		String[] u = user(text(in, 3, 8));
		boolean isSoon = u != null && u[9].compareTo(shiftDate(30)) <= 0;
		Out o = new Out();
		o.raw(Arrays.copyOf(in, 31));
		o.text("", 2).attr(isSoon ? "Y" : "N", 1).attr(isSoon ? u[9] : "", 8);
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** id 8, 8 → 69, date of the last password change 32. */
	private Reply passwordDate(byte[] in)
	{
		String[] u = user(text(in, 0, 8));
		Out o = new Out();
		o.raw(Arrays.copyOf(in, 16));
		o.text("", 69).text(u == null ? today() : u[8], 32);
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** 25, customer number 9, "Y" → 25, FATCA flag of that customer. */
	private Reply fatca(byte[] in)
	{
		String strCust = text(in, 25, 9).trim();
		String strFlag = "N";
		for (String[] f : table("users.txt"))
			if (f[4].equals(strCust))
				strFlag = f[10];
		Out o = new Out();
		o.raw(Arrays.copyOf(in, 35));
		o.text("", 25).text(strFlag, 1);
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** "S", key type, unique key 128, 128, 8, 8 (attributes) → "00" allowed, "99" blocked device. */
	private Reply deviceFilter(byte[] in)
	{
		String strKey = text(in, 4, 128).trim();
		boolean isBlocked = false;
		for (String[] f : table("devices.txt"))
			if (f[0].equals(strKey))
				isBlocked = true;
		return echo(Arrays.copyOf(in, 280), isBlocked ? "99" : "00");
	}

	private List<Quote> requestedQuotes(byte[] in, int nFrom, int nCount)
	{
		List<Quote> list = new ArrayList<Quote>();
		for (int i = 0; i < nCount && nFrom + (i + 1) * 33 <= in.length; i++)
		{
			Quote q = m_mapQuote.get(text(in, nFrom + i * 33, 32).trim());
			if (q != null)
				list.add(q);
		}
		return list;
	}

	/** "P", " ", count 4, count x (code 32 + 1), ... → echo, count 4, 231-byte quote records. */
	private Reply futuresQuotes(byte[] in)
	{
		int nCount = toInt(text(in, 2, 4));
		List<Quote> list = requestedQuotes(in, 6, nCount);
		Out o = new Out();
		o.raw(Arrays.copyOf(in, Math.min(in.length, 6 + nCount * 33)));
		o.text(String.format("%04d", list.size()), 4);
		for (Quote q : list)
			o.raw(q.futuresRecord());
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** count 4, count x (code 32 + 1), ... → echo, count 4, 144-byte FX records. */
	private Reply fxQuotes(byte[] in)
	{
		int nCount = toInt(text(in, 0, 4));
		List<Quote> list = requestedQuotes(in, 4, nCount);
		Out o = new Out();
		o.raw(Arrays.copyOf(in, Math.min(in.length, 4 + nCount * 33)));
		o.text(String.format("%04d", list.size()), 4);
		for (Quote q : list)
			o.raw(q.fxRecord());
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** type 1 ("2" futures, "3" FX), "0" 2, id 16, ... (76) → count 4 + (24, key 3, name 40, 4). */
	private Reply interestGroups(byte[] in)
	{
		String strType = text(in, 0, 1);
		String strID = text(in, 3, 16).trim();
		List<String[]> list = new ArrayList<String[]>();
		for (String[] f : table("interest.txt"))
			if (f[0].equals(strID) && f[1].equals(strType))
				list.add(f);
		Out o = new Out();
		o.raw(Arrays.copyOf(in, 76));
		o.text(String.format("%04d", list.size()), 4);
		for (String[] f : list)
			o.text("", 24).text(f[2], 3).text(f[3], 40).text("", 4);
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** 1110 (futures, "2") / 2110 (FX, "3") : id 16 → echo, count 4 + (date 8, time 6, rank 10, key 3, name 40, item count 4). */
	private Reply interestGroupTabs(byte[] in, String strType)
	{
		String strID = text(in, 0, 16).trim();
		String strTime = new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
		List<String[]> list = new ArrayList<String[]>();
		for (String[] f : table("interest.txt"))
			if (f[0].equals(strID) && f[1].equals(strType))
				list.add(f);
		Out o = new Out();
		o.raw(in);
		o.text(String.format("%04d", list.size()), 4);
		for (int i = 0; i < list.size(); i++)
		{
			String[] f = list.get(i);
			o.text(today(), 8).text(strTime, 6).text(String.valueOf(i + 1), 10).text(f[2], 3).text(f[3], 40);
			o.text(String.format("%04d", f[4].split(",").length), 4);
		}
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** type 1, id 16, 10, group key 3, ... (361) → 50, count 4 + (type 2, 10, code 32, 136, name 40, 24). */
	private Reply interestItems(byte[] in)
	{
		String strType = text(in, 0, 1);
		String strID = text(in, 1, 16).trim();
		String strKey = text(in, 27, 3).trim();
		List<String> codes = new ArrayList<String>();
		for (String[] f : table("interest.txt"))
			if (f[0].equals(strID) && f[1].equals(strType) && f[2].equals(strKey))
				codes.addAll(Arrays.asList(f[4].split(",")));
		Out o = new Out();
		o.raw(Arrays.copyOf(in, 361));
		o.text("", 50);
		o.text(String.format("%04d", codes.size()), 4);
		for (String strCode : codes)
		{
			Quote q = m_mapQuote.get(strCode);
			o.text(strType.equals("3") ? "03" : "02", 2).text(strKey, 10).text(strCode, 32).text("", 136).text(q == null ? strCode : q.strName, 40).text("", 24);
		}
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** "S", " ", id 8, ... (13) → "Y" when the user exists. */
	private Reply active(byte[] in)
	{
		return echo(Arrays.copyOf(in, 13), user(text(in, 2, 8)) != null ? "Y" : "N");
	}

	/** → 4, newest headline 265, the one before 265. */
	private Reply news()
	{
		List<String[]> list = table("news.txt");
		Out o = new Out();
		o.text(String.format("%04d", list.size()), 4);
		for (int i = 0; i < 2; i++)
		{
			String[] f = list.size() > i ? list.get(list.size() - 1 - i) : null;
			o.text(f == null ? "" : f[0] + f[1] + f[2] + " " + f[3], 265);
		}
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	//////////////////////////////////////////////////////////////////////////
	// charts in screens : ".Block" replies, one block of records, each field followed by its attribute byte

	static final String INDEX_CODE = "K200";		// the spot index the option charts stand on (t3740 names no item)
	static final double MULTIPLIER = 250000;		// won per index point of one futures or option contract

	private static Reply block(Out o)
	{
		Reply r = new Reply();
		r.data = o.bytes();
		return r;
	}

	/** The day a chart shows: the latest day of the data not after the one asked for (blank: the latest). */
	private static String chartDay(List<String[]> rows, String strDate)
	{
		String strLimit = strDate.trim().isEmpty() ? "99999999" : strDate.trim();
		String strDay = "";
		for (String[] f : rows)
			if (f[0].compareTo(strLimit) <= 0 && f[0].compareTo(strDay) > 0)
				strDay = f[0];
		return strDay;
	}

	/** 8 blank (each + 1) → index name 20, last price x 100 (6). */
	private Reply indexQuote()
	{
		Quote q = m_mapQuote.get(INDEX_CODE);
		return block(new Out().attr(q.strName, 20).attr(String.valueOf(Math.round(q.dLast * 100)), 6));
	}

	/**
	 * date 8, "0" that day / "1" summed up to it, "0" amounts / "1" contracts (each + 1) → per strike, highest first:
	 * ATM 1 (the strike nearest the index), strike x 100 (6), call net, put net, call open interest, put open interest (8).
	 * Amounts are contracts x price x multiplier in million won; open interest is that of the day.
	 */
	private Reply optionStrikes(byte[] in)
	{
		List<String[]> rows = table("options.txt");
		String strDay = chartDay(rows, text(in, 0, 8));
		boolean isSum = text(in, 9, 1).equals("1");
		boolean isAmount = !text(in, 11, 1).equals("1");
		TreeMap<Double, double[]> map = new TreeMap<Double, double[]>(Collections.reverseOrder());
		for (String[] f : rows)
		{
			if (f[0].compareTo(strDay) > 0 || !isSum && !f[0].equals(strDay))
				continue;
			double[] v = map.computeIfAbsent(Double.parseDouble(f[1]), k -> new double[4]);
			double dCall = isAmount ? Double.parseDouble(f[6]) * MULTIPLIER / 1000000 : 1;
			double dPut = isAmount ? Double.parseDouble(f[7]) * MULTIPLIER / 1000000 : 1;
			v[0] += toInt(f[2]) * dCall;
			v[1] += toInt(f[3]) * dPut;
			if (f[0].equals(strDay))
			{
				v[2] = toInt(f[4]) * dCall;
				v[3] = toInt(f[5]) * dPut;
			}
		}

		double dIndex = m_mapQuote.get(INDEX_CODE).dLast;
		double dAtm = 0;
		for (double dStrike : map.keySet())
			if (Math.abs(dStrike - dIndex) < Math.abs(dAtm - dIndex))
				dAtm = dStrike;
		Out o = new Out();
		for (Map.Entry<Double, double[]> e : map.entrySet())
		{
			o.attr(e.getKey() == dAtm ? "1" : "0", 1).attr(String.valueOf(Math.round(e.getKey() * 100)), 6);
			for (double d : e.getValue())
				o.attr(String.valueOf(Math.round(d)), 8);
		}
		return block(o);
	}

	/**
	 * Net contracts of 개인, 외국인, 금융투자, 투신, 기관 from investors.txt, running up to each time of the chart day
	 * (from that day's start, or from the first day when summed). Rows pass the filter in date and time order.
	 */
	private static TreeMap<String, long[]> investorTotals(List<String[]> rows, String strDay, boolean isSum,
			java.util.function.Predicate<String[]> filter)
	{
		List<String[]> list = new ArrayList<String[]>();
		for (String[] f : rows)
			if (f[0].compareTo(strDay) <= 0 && (isSum || f[0].equals(strDay)) && filter.test(f))
				list.add(f);
		list.sort((a, b) -> (a[0] + a[1]).compareTo(b[0] + b[1]));

		TreeMap<String, long[]> map = new TreeMap<String, long[]>();
		long[] total = new long[8];
		int[] order = { 4, 5, 7, 8, 6 };			// columns of 개인, 외국인, 금융투자, 투신, 기관
		for (String[] f : list)
		{
			for (int i = 0; i < order.length; i++)
				total[i] += toInt(f[order[i]]);
			// amounts (억) of 개인, 외국인, 기관 : contracts x price x multiplier
			double dWon = Double.parseDouble(f[9]) * MULTIPLIER / 100000000;
			total[5] += Math.round(toInt(f[4]) * dWon);
			total[6] += Math.round(toInt(f[5]) * dWon);
			total[7] += Math.round(toInt(f[6]) * dWon);
			if (f[0].equals(strDay))
				map.put(f[1], total.clone());
		}
		return map;
	}

	/**
	 * date 8, day/summed 1, "2" with futures / "1" options only, strike from 5, strike to 5 (index x 100; each + 1)
	 * → per time: time 6, 개인, 외국인, 금융투자, 투신, 기관 (net contracts of the options in range), 5 more (8).
	 */
	private Reply optionInvestors(byte[] in)
	{
		List<String[]> rows = table("investors.txt");
		boolean isFutures = text(in, 11, 1).equals("2");
		double dFrom = toInt(text(in, 13, 5)) / 100.0, dTo = toInt(text(in, 19, 5)) / 100.0;
		TreeMap<String, long[]> map = investorTotals(rows, chartDay(rows, text(in, 0, 8)), text(in, 9, 1).equals("1"), f -> {
			if (f[2].equals("101"))
				return isFutures;
			boolean isOption = f[2].equals("201") || f[2].equals("301");
			return isOption && Double.parseDouble(f[3]) >= dFrom && Double.parseDouble(f[3]) <= dTo;
		});
		Out o = new Out();
		for (Map.Entry<String, long[]> e : map.entrySet())
		{
			o.attr(e.getKey(), 6);
			for (int i = 0; i < 5; i++)
				o.attr(String.valueOf(e.getValue()[i]), 8);
			for (int i = 0; i < 5; i++)
				o.attr("", 8);
		}
		return block(o);
	}

	/**
	 * market 3, 2, count 3, 1 (each + 1) → the latest day's times, newest first, at most count rows of 31 fields:
	 * date 8, time 6, 14, (contracts 8, 억 12) of 개인, 외국인, 기관 and 9 more pairs, 6, 8, 12, 12 — running totals.
	 */
	private Reply investorTrend(byte[] in)
	{
		String strMarket = text(in, 0, 3).trim();
		int nMax = toInt(text(in, 7, 3));
		List<String[]> rows = table("investors.txt");
		String strDay = chartDay(rows, "");
		TreeMap<String, long[]> map = investorTotals(rows, strDay, false, f -> f[2].equals(strMarket));
		Out o = new Out();
		int nCount = 0;
		for (Map.Entry<String, long[]> e : map.descendingMap().entrySet())
		{
			if (nMax > 0 && nCount++ >= nMax)
				break;
			long[] v = e.getValue();
			o.attr(strDay, 8).attr(e.getKey(), 6).attr("", 14);
			o.attr(String.valueOf(v[0]), 8).attr(String.valueOf(v[5]), 12);
			o.attr(String.valueOf(v[1]), 8).attr(String.valueOf(v[6]), 12);
			o.attr(String.valueOf(v[4]), 8).attr(String.valueOf(v[7]), 12);
			for (int i = 0; i < 9; i++)
				o.attr("", 8).attr("", 12);
			o.attr("", 6).attr("", 8).attr("", 12).attr("", 12);
		}
		return block(o);
	}

	//////////////////////////////////////////////////////////////////////////
	// real time

	/** Push frame : base 7 ('P'), flag 1, chain 41, area count 1, area 14 (code 8, size 2, count 1, key length 1, 2) + key + data. */
	static byte[] push(String strCode, String strKey, byte[] data)
	{
		byte[] key = strKey.getBytes(EUC_KR);
		byte[] p = new byte[7 + 1 + 41 + 1 + 14 + key.length + data.length];
		Arrays.fill(p, 8, 8 + 41, (byte) ' ');
		ByteBuffer b = ByteBuffer.wrap(p);
		b.putInt(p.length - 4).putShort((short) 0).put((byte) 'P').put((byte) 0);
		b.position(49);
		b.put((byte) 1);
		byte[] code = Arrays.copyOf(strCode.getBytes(EUC_KR), 8);
		b.put(code).putShort((short) data.length).put((byte) 1).put((byte) key.length).putShort((short) 0);
		b.put(key).put(data);
		return p;
	}

	/**
	 * Notices of today from data/notices.txt, once on registration. EMG3 (key: media code) carries the SCREEN
	 * notices (target: screen numbers). The others carry EMERGENCY notices whose target is the registration key
	 * ("*" on EMG0/EMG6, a user ID on EMG1, a server number on EMG2) or, on "*", the media code the app sent.
	 * EMG0/1/2 name the target media in ID 7 ("*******" for all), EMG6 names the receiving app's media code.
	 */
	private void pushNotices(Conn c, String strCode, String strKey)
	{
		boolean isScreen = strCode.equals("H0XXEMG3");
		int nSeq = 0;
		for (String[] f : notices(isScreen ? "SCREEN" : "EMERGENCY", today()))
		{
			nSeq++;
			boolean isMedia = strKey.equals("*") && f[2].equals(c.strMedia);
			if (!isScreen && !f[2].equals(strKey) && !isMedia)
				continue;
			Out o = new Out();
			String strNow = new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
			if (isScreen)
				o.text(strKey, 7).text(String.format("%08d", nSeq), 8).text(today().substring(2), 6).text("0", 1).text("", 1)
					.text(f[2], 500).text(f[3], 500).text(f[4], 2000);
			else if (strCode.equals("H0XXEMG6"))
				o.text(c.strMedia, 20).text(today(), 8).text(strNow, 6).text(f[3], 80).text(f[4], 2000).text("", 1).text("", 1).text("0", 1);
			else
				o.text("EMERGENCY", 20).text(isMedia ? c.strMedia : "*".repeat(7), 7).text(today(), 8).text(strNow, 6).text(f[3], 40).text(f[4], 2000).text("0", 1);
			c.send(push(strCode, strKey, o.bytes()));
		}
	}

	/**
	 * Orders (HDFFF1C0, HDFXX1C0) and fills (HDFFF2C0, HDFXX2C0) of data/fills.txt on the accounts of the registering
	 * user ID, once on registration, in the record MainView.runOnGlobalRealOrder reads: u_key 8, odno 10, account 8,
	 * orgn_odno 10, par_acnt_seq 8, par_odno 10, code 32, sell_or_buy 2, order_kind 2, order_condi 1, order_type 1,
	 * trade_state 2, order_prc 18, f_order_prc 21, rprc 21, oqty 18, fqty 21, tamt 21, 8, 12, logkind 17 (now,
	 * yyyyMMddHHmmssSSS), 17, 8, odrd_date 8 (today), 11, 20, fwdg_orgn_bno 18, fwdg_orgn_busnid 21 (no attribute bytes).
	 */
	private void pushFills(Conn c, String strCode, String strKey)
	{
		Set<String> setAccount = new HashSet<String>();
		for (String[] f : table("accounts.txt"))
			if (f[0].equals(strKey))
				setAccount.add(f[1]);
		String strNow = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		for (String[] f : table("fills.txt"))
		{
			if (!f[1].equals(strCode) || !setAccount.contains(f[0]))
				continue;
			Out o = new Out();
			o.text("", 8).text(f[2], 10).text(f[0], 8).text(f[3], 10).text("", 8).text("", 10).text(f[4], 32)
				.text(f[5], 2).text(f[6], 2).text(f[7], 1).text(f[8], 1).text(f[9], 2)
				.text(f[10], 18).text(f[11], 21).text(f[12], 21).text(f[13], 18).text(f[14], 21).text(f[15], 21)
				.text("", 8).text("", 12).text(strNow, 17).text("", 17).text("", 8).text(today(), 8).text("", 11).text("", 20)
				.text(f[16], 18).text(f[17], 21);
			c.send(push(strCode, strKey, o.bytes()));
		}
	}

	/** Every second the quotes move a tick or two and each session gets its registered items. */
	private void pushLoop()
	{
		while (m_isRunning)
		{
			try { Thread.sleep(PUSH_INTERVAL); } catch (InterruptedException e) { return; }
			synchronized (m_mapQuote)
			{
				for (Quote q : m_mapQuote.values())
					q.move(m_random);
			}
			long lNow = System.currentTimeMillis();
			for (Conn c : m_listConn)
			{
				for (String strReal : c.setReal.toArray(new String[0]))
				{
					int nBar = strReal.indexOf('|');
					Quote q = m_mapQuote.get(strReal.substring(nBar + 1));
					if (q != null)
						c.send(push(strReal.substring(0, nBar), q.strCode, q.isFX ? q.fxRecord() : q.futuresRecord()));
				}
				if (lNow - c.lLastPoll >= POLL_INTERVAL)
				{
					c.lLastPoll = lNow;
					byte[] poll = new byte[33];
					Arrays.fill(poll, 7, 33, (byte) ' ');
					ByteBuffer.wrap(poll).putInt(29).putShort((short) 0).put((byte) 'O');
					c.send(poll);
				}
			}
		}
	}

	static class Quote
	{
		String strCode, strName;
		boolean isFX;
		int nDecimal;
		double dTick, dPrev, dOpen, dHigh, dLow, dLast;
		long lVolume;

		synchronized void move(Random random)
		{
			dLast = Math.max(dTick, dLast + (random.nextInt(5) - 2) * dTick);
			dHigh = Math.max(dHigh, dLast);
			dLow = Math.min(dLow, dLast);
			if (!isFX)
				lVolume += 1 + random.nextInt(20);
		}

		String num(double d)
		{
			return String.format(Locale.US, "%." + nDecimal + "f", d);
		}

		String sign()
		{
			return dLast > dPrev ? "2" : dLast < dPrev ? "5" : "3";
		}

		/** code 32, name 60, open, high, low, last 15 each, volume 10, sign 1, change 15, ratio 10, 15, decimals 5, scale 10 (each + 1). */
		synchronized byte[] futuresRecord()
		{
			Out o = new Out();
			o.attr(strCode, 32).attr(strName, 60).attr(num(dOpen), 15).attr(num(dHigh), 15).attr(num(dLow), 15).attr(num(dLast), 15);
			o.attr(String.valueOf(lVolume), 10).attr(sign(), 1).attr(num(Math.abs(dLast - dPrev)), 15);
			o.attr(String.format(Locale.US, "%.2f", (dLast - dPrev) / dPrev * 100), 10).attr(num(dPrev), 15);
			o.attr(String.valueOf(nDecimal), 5).attr(String.valueOf((long) Math.pow(10, nDecimal)), 10);
			return o.bytes();
		}

		/** date 8, time 6, ask, bid, high, low, spread 15 each, ratio 10, 10, change 15, sign 1, 1, decimals 5 (each + 1). */
		synchronized byte[] fxRecord()
		{
			double dSpread = dTick * 20;
			Out o = new Out();
			o.attr(today(), 8).attr(new SimpleDateFormat("HHmmss", Locale.US).format(new Date()), 6);
			o.attr(num(dLast + dSpread / 2), 15).attr(num(dLast - dSpread / 2), 15).attr(num(dHigh), 15).attr(num(dLow), 15);
			o.attr(num(dSpread), 15).attr(String.format(Locale.US, "%.2f", (dLast - dPrev) / dPrev * 100), 10).attr("", 10);
			o.attr(num(Math.abs(dLast - dPrev)), 15).attr(sign(), 1).attr("", 1).attr(String.valueOf(nDecimal), 5);
			return o.bytes();
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// HTTP files

	private void serveHttp(HttpExchange ex) throws IOException
	{
		File root = new File(m_dirData, "http");
		String strPath = ex.getRequestURI().getPath();
		File file = new File(root, strPath).getCanonicalFile();
		byte[] body = null;
		if (file.getPath().startsWith(root.getCanonicalPath()) && "GET".equals(ex.getRequestMethod()))
		{
			if (file.isFile())
				body = Files.readAllBytes(file.toPath());
			else if (file.getName().equals("crclist") && file.getParentFile().isDirectory())
				body = crcList(file.getParentFile(), strPath.substring(0, strPath.length() - "crclist".length()));
		}
		if (body == null)
		{
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** First line: newest change time; then per file: name, path, size, CRC32, -, N (not zipped), -, time, -, size. */
	private static byte[] crcList(File dir, String strPath) throws IOException
	{
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		StringBuilder sb = new StringBuilder();
		long lNewest = 0;
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File f : files)
		{
			if (!f.isFile())
				continue;
			byte[] data = Files.readAllBytes(f.toPath());
			CRC32 crc = new CRC32();
			crc.update(data);
			lNewest = Math.max(lNewest, f.lastModified());
			sb.append(String.join("\t", f.getName(), strPath + f.getName(), String.valueOf(data.length),
					String.format("%08X", crc.getValue()), "-", "N", "-", fmt.format(new Date(f.lastModified())), "-",
					String.valueOf(data.length))).append('\n');
		}
		return (fmt.format(new Date(lNewest)) + "\n" + sb).getBytes(EUC_KR);
	}

	//////////////////////////////////////////////////////////////////////////
	// helpers

	/** Rows of a data file: '|'-separated, '#' lines are comments. */
	List<String[]> table(String strName)
	{
		List<String[]> list = new ArrayList<String[]>();
		try
		{
			for (String line : Files.readAllLines(new File(m_dirData, strName).toPath(), Charset.forName("UTF-8")))
			{
				if (line.trim().isEmpty() || line.startsWith("#"))
					continue;
				list.add(line.split("\\|", -1));
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException("data file " + strName + " unreadable", e);
		}
		return list;
	}

	private Map<String, String> properties(String strName)
	{
		Map<String, String> map = new HashMap<String, String>();
		for (String[] f : table(strName))
		{
			int n = f[0].indexOf('=');
			if (n > 0)
				map.put(f[0].substring(0, n).trim(), f[0].substring(n + 1).trim());
		}
		return map;
	}

	static String today()
	{
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	static String shiftDate(int nDays)
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, nDays);
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.getTime());
	}

	static String text(byte[] d, int nFrom, int nLen)
	{
		if (nFrom >= d.length)
			return "";
		return new String(d, nFrom, Math.min(nLen, d.length - nFrom), EUC_KR);
	}

	static int toInt(String str)
	{
		try
		{
			return Integer.parseInt(str == null ? "" : str.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	static void put(byte[] dest, int nPos, int nLen, String str)
	{
		byte[] b = str == null ? new byte[0] : str.getBytes(EUC_KR);
		System.arraycopy(b, 0, dest, nPos, Math.min(nLen, b.length));
	}

	/** Fixed-width output: text left-aligned and space-padded in EUC-KR; attr adds the one attribute byte. */
	static class Out
	{
		private final ByteArrayOutputStream m_bos = new ByteArrayOutputStream();

		Out raw(byte[] b)
		{
			m_bos.write(b, 0, b.length);
			return this;
		}

		Out text(String str, int nLen)
		{
			byte[] field = new byte[nLen];
			Arrays.fill(field, (byte) ' ');
			put(field, 0, nLen, str);
			return raw(field);
		}

		Out attr(String str, int nLen)
		{
			text(str, nLen);
			m_bos.write(' ');
			return this;
		}

		byte[] bytes()
		{
			return m_bos.toByteArray();
		}
	}
}
