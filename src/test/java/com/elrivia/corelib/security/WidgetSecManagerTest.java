/*
 * Plays the server's side of WidgetSecManager's ECDH handshake with JDK classes. The server
 * derives the same AES-128 key from the client's public key and returns its own public key. The
 * test then checks that packets cross both ways as a 16-byte IV followed by AES/CBC/PKCS5
 * ciphertext. The channel flag is static, so each test clears it first.
 */
package com.elrivia.corelib.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The widget session's handshake: the key the server answers with opens the channel, and both
 * ends then read each other's packets.
 */
public class WidgetSecManagerTest {
	@Test
	public void handshakeOpensChannelBothWays() throws Exception {
		WidgetSecManager.setSecureChannelEstablished(false);
		// The client key is parsed with X509EncodedKeySpec, so it must be an encoded EC public
		// key.
		byte[] clientKey = WidgetSecManager.getSharedReqKey();

		// the server's side of the exchange
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		KeyPair server = generator.generateKeyPair();
		KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
		agreement.init(server.getPrivate());
		agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(clientKey)), true);
		// Session key: the first 16 bytes of SHA-256 over the ECDH shared secret.
		SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret()), 16), "AES");

		// 0 means the server key was accepted, and the channel flag is then set.
		assertEquals(0, WidgetSecManager.setSharedEncKey(server.getPublic().getEncoded()));
		assertTrue(WidgetSecManager.isSecureChannelEstablished());

		byte[] request = "HKCM113000C8 request body".getBytes();
		byte[] sent = WidgetSecManager.encryptPacketData(request);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The outgoing packet carries its IV in the first 16 bytes, and the ciphertext follows.
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(sent, 0, 16));
		assertArrayEquals(request, cipher.doFinal(sent, 16, sent.length - 16));

		byte[] reply = "group list".getBytes();
		// The reply uses an all-zero IV. The new packet array is zero-filled, so its first 16
		// bytes already match.
		byte[] iv = new byte[16];
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(reply);
		byte[] packet = new byte[16 + encrypted.length];
		System.arraycopy(encrypted, 0, packet, 16, encrypted.length);
		assertArrayEquals(reply, WidgetSecManager.decryptPacketData(packet));
	}

	@Test
	public void unreadableServerKeyAsksForHandshakeAgain() throws Exception {
		WidgetSecManager.setSecureChannelEstablished(false);
		WidgetSecManager.getSharedReqKey();

		// A key that cannot be parsed returns -100 and leaves the channel closed, so the handshake
		// must be run again.
		assertEquals(-100, WidgetSecManager.setSharedEncKey(new byte[] { 1, 2, 3 }));
		assertFalse(WidgetSecManager.isSecureChannelEstablished());
	}
}
