package com.elrivia.corelib.shared.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrivia.corelib.util.ConfigUtil;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 로그인 세션 : 로그인 단계, 공동인증/전체 로그아웃, 화면 복원 때의 저장과 복원
 */
public class SessionInfoTest
{
	@Test
	public void loginLevelsAndLogout()
	{
		SessionInfo.initSession();
		SessionInfo.setUserID("kim01");
		SessionInfo.setLoginResult(5);
		assertTrue(SessionInfo.isCertLogin());
		assertEquals(14, SessionInfo.getLoginTime().length());

		SessionInfo.setCertLogoutUser();
		assertEquals(4, SessionInfo.getLoginResult());
		assertTrue(SessionInfo.isCertSkipped());

		SessionInfo.setLogoutUser();
		assertEquals(0, SessionInfo.getMenuLevel());
		assertFalse(SessionInfo.isLoginUser());
		assertEquals("kim01", SessionInfo.getUserID());
	}

	@Test
	public void savedSessionRestoresWithFingerFlag() throws Exception
	{
		SessionInfo.initSession();
		ConfigUtil.IS_FINGER_LOGIN = "true";
		SessionInfo.setUserID("lee02");
		SessionInfo.setLoginResult(5);
		ConfigUtil.IS_FINGER_LOGIN = "false";

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		new ObjectOutputStream(bos).writeObject(SessionInfo.getInstance());
		SessionInfo.initSession();
		SessionInfo.setSessionInfo((SessionInfo) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject());

		assertEquals("lee02", SessionInfo.getUserID());
		assertEquals(5, SessionInfo.getLoginResult());
		assertEquals("true", SessionInfo.getFingerCertLogin());
	}
}
