/*
 * Saves a signing certificate and its private key from test resources into app storage through
 * KSCertificateManager. It then exercises CertManager's lookup by DN, its password checks, the
 * command path that answers through a Handler message, and the asynchronous auto-login signing
 * callback. setUp also fills SessionInfo with a user ID, the certificate's RFC 2253 DN and the
 * password encoded by SecManager. The sign command with an empty password parameter is expected to
 * succeed on those session values. Signed output is split with the small DER reader tlv and
 * verified with the JDK Signature API against the certificate's public key.
 */
package com.elrivia.corelib.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.MsgUtil;
import com.lumensoft.ks.KSCertificateManager;
import com.lumensoft.ks.KSException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Certificates: a certificate kept in app storage is found by its DN, its password is checked,
 * and login and order data are signed with it.
 */
@RunWith(RobolectricTestRunner.class)
public class CertManagerTest {
	/**
	 * The password signCheck accepts for the stored key. "test1235", which differs in one
	 * character, is refused.
	 */
	private static final String PASSWORD = "test1234";

	private Activity m_activity;
	private X509Certificate m_cert;
	private String m_strDN;

	private static byte[] readResource(String strName) throws Exception {
		// Reads from /cert/ on the test classpath. If the resource is missing, in is null and the
		// test fails with a NullPointerException at readAllBytes.
		InputStream in = CertManagerTest.class.getResourceAsStream("/cert/" + strName);
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	@Before
	public void setUp() throws Exception {
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The library must initialize before the certificate and key can be saved.
		assertTrue(CertManager.initializeLib(m_activity));

		byte[] cert = readResource("signCert.der");
		assertTrue(KSCertificateManager.saveCertAndKeytoApp(CertManager.CERT_STORAGE_LABEL, cert, readResource("signPri.key"), m_activity));
		// 라이브러리는 앱 데이터 디렉토리의 label 폴더에 둔다 (FingerprintCertManager.remakeAll 이 지우는 곳)
		assertEquals(1, new File(m_activity.getApplicationInfo().dataDir, CertManager.CERT_STORAGE_LABEL).list().length);
		// Parses the same DER bytes that were saved, to get the DN used by every lookup and the
		// encoding compared against the signed output.
		m_cert = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
		m_strDN = m_cert.getSubjectX500Principal().getName(X500Principal.RFC2253);

		SessionInfo.initSession();
		SessionInfo.setUserID("user01");
		SessionInfo.setCertDN(m_strDN);
		// SessionInfo keeps the encoded form, not the plain password; the auto-login test passes
		// this value back in.
		SessionInfo.setCertEncPwd(SecManager.getEncodeText(PASSWORD));
	}

	@Test
	public void storedCertificateIsFoundAndItsPasswordChecked() {
		// The DN is given with a leading space and in lower case and must still be found, so the
		// lookup is expected to ignore case and surrounding spaces.
		assertTrue(CertManager.isExistPublicCert(m_activity, " " + m_strDN.toLowerCase()));
		assertFalse(CertManager.isExistPublicCert(m_activity, "CN=nobody,O=TestCA,C=KR"));

		// Result codes: 0 for success, KSException.ERR_PASSWORD for a wrong password,
		// CertManager.ERR_CERT_NOT_FOUND for an unknown DN.
		assertEquals(0, CertManager.signCheck(m_activity, m_strDN, PASSWORD));
		assertEquals(KSException.ERR_PASSWORD, CertManager.signCheck(m_activity, m_strDN, "test1235"));
		assertEquals(CertManager.ERR_CERT_NOT_FOUND, CertManager.signCheck(m_activity, "CN=nobody,O=TestCA,C=KR", PASSWORD));

		// requestValidEncPassword takes the encoded form produced by SecManager.getEncodeText, not
		// plain text.
		assertTrue(CertManager.requestValidEncPassword(m_strDN, SecManager.getEncodeText(PASSWORD)));
		assertFalse(CertManager.requestValidEncPassword(m_strDN, SecManager.getEncodeText("")));
	}

	@Test
	public void storedPasswordIsNotReadableWithAKeyFixedInTheApp() throws Exception {
		// the key once built from a constant in the class: SHA-256 of its name, first 16 bytes
		byte[] fixed = MessageDigest.getInstance("SHA-256").digest("com.elrivia.corelib.security.SecManager".getBytes(StandardCharsets.UTF_8));
		// The test reads the stored value as Base64 of a 16-byte IV followed by AES/CBC
		// ciphertext.
		byte[] enc = Base64.decode(SessionInfo.getCertEncPwd(), Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// AES-128 with the first 16 digest bytes as the key and the first 16 decoded bytes as the
		// IV.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fixed, 0, 16, "AES"), new IvParameterSpec(enc, 0, 16));
		String strDec = null;
		try {
			// A wrong key can fail on padding, which leaves strDec null, or decrypt to other
			// bytes. Either way the assertion only needs the result to differ from PASSWORD.
			strDec = new String(cipher.doFinal(enc, 16, enc.length - 16), StandardCharsets.UTF_8);
		} catch (BadPaddingException e) {
			// not this key
		}
		assertNotEquals(PASSWORD, strDec);
		// The same stored value must still validate through CertManager, so the check above did
		// not pass just because the value was unreadable.
		assertTrue(CertManager.requestValidEncPassword(m_strDN, SessionInfo.getCertEncPwd()));
	}

	/** Reads one DER TLV at pos: { content start, content length }. */
	private static int[] tlv(byte[] der, int nPos) {
		// The length byte follows the tag, and the tag itself is not checked. Values up to 0x80
		// are used as the length directly.
		int nLen = der[nPos + 1] & 0xFF;
		int nStart = nPos + 2;
		// Long form: the low bits give how many length bytes follow, read big-endian. For bytes 30
		// 82 01 0A at position 0, 0x82 means 2 bytes, the length is 0x010A = 266, and the result
		// is {4, 266}.
		if (nLen > 0x80) {
			int nBytes = nLen - 0x80;
			nLen = 0;
			for (int i = 0; i < nBytes; i++)
				nLen = (nLen << 8) | (der[nStart + i] & 0xFF);
			nStart += nBytes;
		}
		return new int[] { nStart, nLen };
	}

	private String runCertCommand(String strCmd, String strParam1, String strParam2) {
		final ArrayList<Message> listMsg = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message, because the looper recycles the original
				// once handleMessage returns.
				listMsg.add(Message.obtain(msg));
			}
		};
		Object form = new Object();
		CertManager.RequestCertCommand(m_activity, strCmd, strParam1, strParam2, form, handler);
		// RequestCertCommand answers through the handler, so the reply exists only after the main
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();

		// Exactly one reply with what MESSAGE_CERT_EVENT_EX. Its obj is a list of [result string,
		// caller's form].
		assertEquals(1, listMsg.size());
		assertEquals(MsgUtil.MESSAGE_CERT_EVENT_EX, listMsg.get(0).what);
		ArrayList<?> arrData = (ArrayList<?>)listMsg.get(0).obj;
		// Identity check: the form object passed in must come back as the same instance, not a
		// copy.
		assertTrue(arrData.get(1) == form);
		return (String)arrData.get(0);
	}

	@Test
	public void orderDataSignedWithTheSessionCertificateVerifies() throws Exception {
		String strOrder = "ORDER|12345678|BUY|ESZ5|1";
		// The reply is split on backquotes: "SIGN", the result code, then the Base64 signed data.
		String[] result = runCertCommand(CertManager.CMD_SIGN, strOrder, "").split("[`]");
		assertEquals("SIGN", result[0]);
		assertEquals("0", result[1]);

		// signed data: SEQUENCE { content, certificate, signature }
		byte[] signed = Base64.decode(result[2], Base64.NO_WRAP);
		// Walks the outer SEQUENCE. Each following element starts where the previous element's
		// content ends: content, then certificate, then signature.
		int[] seq = tlv(signed, 0);
		int[] content = tlv(signed, seq[0]);
		int[] cert = tlv(signed, content[0] + content[1]);
		int[] sig = tlv(signed, cert[0] + cert[1]);
		byte[] data = Arrays.copyOfRange(signed, content[0], content[0] + content[1]);
		assertEquals(strOrder, new String(data, StandardCharsets.UTF_8));
		// The embedded certificate must be byte-for-byte the one saved in setUp.
		assertTrue(Arrays.equals(m_cert.getEncoded(), Arrays.copyOfRange(signed, cert[0], cert[0] + cert[1])));

		// The signature must verify as SHA256withRSA over the raw order bytes with the
		// certificate's public key.
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(m_cert.getPublicKey());
		verifier.update(data);
		assertTrue(verifier.verify(Arrays.copyOfRange(signed, sig[0], sig[0] + sig[1])));

		// a wrong password is refused with the library's code
		assertEquals("SIGN`" + KSException.ERR_PASSWORD, runCertCommand(CertManager.CMD_SIGN, strOrder, SecManager.getEncodeText("x")).substring(0, 10));
	}

	private String waitSignResult(String strEncPwd) throws InterruptedException {
		// A one-element array lets the anonymous callback hand its result back to this method.
		final String[] result = new String[1];
		CertManager.requestSignDataEnc(m_activity, m_strDN, strEncPwd, new CertManager.ICertInterface() {
			@Override
			public void onCertResult(String sKey, String sResult) {
				result[0] = sKey + ":" + sResult;
			}
		});
		// Polls for up to 100 × 50 ms = 5 s, idling the main looper each time. On timeout it
		// returns null, which the assertNotNull below catches.
		for (int i = 0; i < 100 && result[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result[0];
	}

	@Test
	public void autoLoginSigningReportsSuccessOrTheFailure() throws Exception {
		// The session's own encoded password signs successfully, reported under the key
		// "RetSignData".
		assertEquals("RetSignData:Success", waitSignResult(SessionInfo.getCertEncPwd()));

		String strFailed = waitSignResult(SecManager.getEncodeText("wrong"));
		assertNotNull(strFailed);
		// A wrong password still calls back, with "Failed`" followed by the failure detail.
		assertTrue(strFailed, strFailed.startsWith("RetSignData:Failed`"));
	}
}
