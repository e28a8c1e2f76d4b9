/*
 * Derives, loads or accepts one encryption key and one MAC key and gets a Cipher and a Mac ready
 * for them. deriveKeys runs Pbkdf2 once over the password bytes for 64 bytes and splits them in
 * half, encryption key first, and loadKeys expects the same layout from a raw array. Each keying
 * method also sets iterations, so getIterations tells derived keys apart from loaded or set ones.
 * Subclasses change algorithms by overriding the protected getters, which the keying methods read
 * at call time.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.RecycleUtils;
import com.quarira.transkey.Utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IteratedKeyCipher extends CipherBase {
	// keys that are loaded or set directly report -1 iterations
	protected int iterations = -1; 
	
	protected String getCipherAlgorithm(){
		return Utils.decodeString("");
	}
	
	protected String getTransformation(){
		return Utils.decodeString("");
	}
	
	protected String getKeyAlgorithm(){
		return RecycleUtils.decodeString("");
	}
	
	protected String getMacAlgorithm(){
		return RecycleUtils.decodeString("");
	}
	
	@Override
	public String getAlgorithmName(){
		return RecycleUtils.decodeString("");
	}
	
	@Override
	public void deriveKeys( String password, int iterations )
			throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException {
		
		if (password.length() == 0) 
			throw new IllegalArgumentException(													
					Utils.decodeString(""));
																												
		
		// Values below 31 are an exponent and 64 or more a literal count: 10 gives 1 << 10 = 1024
		// rounds, 100 gives 100 rounds. 1 << 31 would overflow to a negative int and shifts of 32
		// to 63 would wrap, so that band is refused along with values below 1.
		if (iterations < 1 || (iterations >= 31 && iterations < 64))
		{
			throw new IllegalArgumentException(
					RecycleUtils.decodeString(""));
		}
		
		// first make the key data
		byte[] keyData = Pbkdf2.pbkdf2(getCipherAlgorithm(), password.getBytes(Utils.decodeString("")), getSalt(),
				iterations < 64 ? 1 << iterations : iterations, 
				64);

		cipher = Cipher.getInstance( getTransformation() );

		// The 64 bytes split at 32: bytes 0 to 31 form the encryption key and 32 to 63 the MAC
		// key, the same order loadKeys reads.
		encKey = new SecretKeySpec( Utils.copyOfRange( keyData, 0, 32 ),
				getKeyAlgorithm() );

		mac = Mac.getInstance( getMacAlgorithm() );
		macKey = new SecretKeySpec( Utils.copyOfRange( keyData, 32, 64 ), 
				getMacAlgorithm() );
				
		this.iterations = iterations;
	}
	
	@Override
	public void loadKeys( byte[] keyData )
			throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException {
		
		// With the 256-bit defaults this is 32 + 32, so keyData must hold exactly 64 bytes.
		int macBytes = getMacKeyBits() / 8;
		int encBytes = getEncKeyBits() / 8;		

		if ( keyData.length != macBytes + encBytes )
			throw new InvalidKeySpecException( Utils.decodeString(""));
		
		cipher = Cipher.getInstance( getTransformation() );
		
		encKey = new SecretKeySpec( keyData, 0, encBytes,
				getKeyAlgorithm() );

		mac = Mac.getInstance( getMacAlgorithm() );
		
		macKey = new SecretKeySpec( keyData, encBytes, macBytes, 
				getMacAlgorithm() );
		
		this.iterations = -1;
	}

	@Override
	public void setKeys( SecretKeySpec encKey, SecretKeySpec macKey )
			throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException 
	{		
		cipher = Cipher.getInstance( getTransformation() );

		this.encKey = encKey;

		mac = Mac.getInstance( getMacAlgorithm() );
		
		this.macKey = macKey;
		
		this.iterations = -1;
	}

	@Override
	public int getIterations() {
		return iterations;
	}
	
	protected int getEncKeyBits() {
		return 256;
	}
	
	protected int getMacKeyBits() {
		return 256;
	}
	
	protected byte[] getSalt() {
		return new byte[] {};
	}

	@Override
	public int getKeyLength() {
		return (getMacKeyBits() + getEncKeyBits()) / 8;
	}

	@Override
	public CipherBase createInstance() {
		return new IteratedKeyCipher();
	}

	/**
	 * Probing also replaces the cipher field with a new, unkeyed instance.
	 */
	@Override
	public boolean isSupported() {
		try {
			cipher = Cipher.getInstance( getTransformation() );		
			return true;
		}
		catch ( Exception e ) {
			return false;
		}
	}
}
