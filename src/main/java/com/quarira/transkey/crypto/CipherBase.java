/*
 * Declares the shared state of the keyed ciphers: a Cipher, a Mac and the two keys meant for them.
 * Subclasses fill these fields from a password with deriveKeys, from raw key bytes with loadKeys,
 * or from ready specs with setKeys, and createInstance returns a fresh, unkeyed object of the same
 * concrete type.
 */
package com.quarira.transkey.crypto;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherBase {
	protected Cipher cipher;
	protected Mac mac;

	protected SecretKeySpec encKey;
	protected SecretKeySpec macKey;
	
	public abstract void deriveKeys( String password, int cycles )
			throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException;
	
	public abstract void setKeys( SecretKeySpec encKey, SecretKeySpec macKey ) 
			throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException;
	
	public abstract void loadKeys( byte[] keyBytes )
			throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException;

	public abstract int getIterations();
	/**
	 * In the shown subclasses this is the exact byte count loadKeys demands, the sum of both key
	 * sizes.
	 */
	public abstract int getKeyLength();
	
	public abstract String getAlgorithmName();
	
	public abstract CipherBase createInstance();

	public abstract boolean isSupported();
}
