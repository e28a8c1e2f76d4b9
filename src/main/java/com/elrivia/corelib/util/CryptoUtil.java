/*
 * Encrypts the seed string when the object is built and keeps the result in output. encrypt runs
 * the bytes through a Cipher using the key from getKey, which getKey builds with createDesKey. It
 * then Base64-encodes the ciphertext, URL-encodes that text, and returns the bytes of the encoded
 * text.
 */
package com.elrivia.corelib.util;

import android.util.Base64;

import com.elrivia.corelib.shared.data.PostLinkInfo;
import com.elrivia.corelib.shared.data.UserMenuItem;

import java.net.URLEncoder;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtil {

	public static String cipherTransformation = UserMenuItem.decodeString(""); //$NON-NLS-1$
	public static String encodeType = PostLinkInfo.decodeString(""); //$NON-NLS-1$

	public String mSeed;
    public byte[] output;

    /**
     * getBytes uses the platform default charset. Base64 flag 0 (DEFAULT) inserts line breaks, and
     * the URL encoding then escapes them.
     */
    public byte[] encrypt(String plainText) throws Exception {
        Cipher cipher =  Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.ENCRYPT_MODE, getKey());
        return URLEncoder.encode(Base64.encodeToString(cipher.doFinal(plainText.getBytes()), 0), UserMenuItem.decodeString("")).getBytes(); //$NON-NLS-1$
    }

    /**
     * DESKeySpec takes the first 8 bytes of the array as key material, so any bytes beyond those
     * do not change the key.
     */
    private Key createDesKey(String seed) throws Exception {
        DESKeySpec desKeySpec = new DESKeySpec(seed.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PostLinkInfo.decodeString("")); //$NON-NLS-1$
        return keyFactory.generateSecret(desKeySpec);
    }

    private Key getKey() throws Exception {

        String seed = emptySeed();

        return createDesKey(seed);
    }

    private static String emptySeed() {
        byte[] seedBytes = new byte[] {};
        return new String(seedBytes);
    }
        
    private void encryptSeed() throws Exception {
        output = encrypt(mSeed);
    }
    
    /**
     * Any cipher or key error propagates out of the constructor, so no instance is created.
     */
    public CryptoUtil(String seed) throws Exception {
    	mSeed = seed;
    	encryptSeed();
    }
    
    
}
