/*
 * Like IteratedKeyCipher, but deriveKeys runs Pbkdf2 twice, once with getSalt for the encryption
 * key and once with getMacSalt for the MAC key, each as long as its own bit size, instead of
 * splitting one output. loadKeys and setKeys skip derivation and set iterations to -1, and
 * loadKeys expects the encryption key bytes before the MAC key bytes. Subclasses choose algorithms
 * and salts through the protected getters.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.RecycleUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SaltedKeyCipher extends CipherBase {
	private int iterations = -1; 
	
	protected String getCipherTransformation(){
		return RecycleUtils.decodeString("");
	}
	
	protected String getKdfAlgorithm(){
		return RecycleUtils.decodeString("");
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
			
		// The cipher is stored before deriveKey checks its inputs, so an empty password or a
		// refused iteration value throws with the new cipher already in place and the keys
		// unchanged.
		cipher = Cipher.getInstance( getCipherTransformation() );

		encKey = deriveKey( getKdfAlgorithm(), getKeyAlgorithm(), password, getSalt(),
				iterations, getEncKeyBits());
		
		mac = Mac.getInstance( getMacAlgorithm() );
		// Uses the same KDF, password and iteration setting as the encryption key; only the salt,
		// the length and the algorithm tag on the spec change.
		macKey = deriveKey( getKdfAlgorithm(), getMacAlgorithm(), password, getMacSalt(), 
				iterations, getMacKeyBits());
				
		this.iterations = iterations;
		
	}
	
	private static SecretKeySpec deriveKey( String kdfAlgorithm, String keyAlgorithm, String passphrase, byte[] salt, 
		int iterations, int keyLength ) 
				throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException {
		
			if (passphrase.length() == 0) 
				throw new IllegalArgumentException(RecycleUtils.decodeString(""));
																																
			// Same exponent rule as IteratedKeyCipher: below 31 means 1 << iterations rounds (5
			// gives 32), 64 or more is used as is, and 31 to 63 is refused because the shift would
			// overflow or wrap.
			if (iterations < 1 || (iterations >= 31 && iterations < 64))
			{
				throw new IllegalArgumentException(
						RecycleUtils.decodeString(""));
			}
			
			// first make the key data
			byte[] keyData = Pbkdf2.pbkdf2(kdfAlgorithm, passphrase.getBytes(RecycleUtils.decodeString("")), salt, 
					iterations < 64 ? 1 << iterations : iterations, 
					keyLength / 8);

			// The derived bytes are wrapped whole, so the key is keyLength / 8 bytes long: 256
			// bits gives 32.
			SecretKeySpec keySpec = new SecretKeySpec( keyData, keyAlgorithm );
			return keySpec;
	}
	
	@Override
	public void setKeys( SecretKeySpec encKey, SecretKeySpec macKey )
			throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException 
	{		
		cipher = Cipher.getInstance( getCipherTransformation() );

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
	
	protected byte[] getMacSalt() {
		return new byte[] {};
	}

	@Override
	public int getKeyLength() {
		return (getEncKeyBits() + getMacKeyBits()) / 8;
	}

	@Override
	public CipherBase createInstance() {		
		return new SaltedKeyCipher();
	}

	@Override
	public void loadKeys( byte[] keyData )
			throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException {
		
		// With the 256-bit defaults keyData must be exactly 64 bytes, the first encBytes becoming
		// the encryption key and the rest the MAC key.
		int encBytes = getEncKeyBits() / 8;		
		int macBytes = getMacKeyBits() / 8;

		if ( keyData.length != macBytes + encBytes )
			throw new InvalidKeySpecException( RecycleUtils.decodeString(""));

		cipher = Cipher.getInstance( getCipherTransformation() );

		encKey = new SecretKeySpec( keyData, 0, encBytes,
				getKeyAlgorithm() );

		mac = Mac.getInstance( getMacAlgorithm() );
		
		macKey = new SecretKeySpec( keyData, encBytes, macBytes, 
				getMacAlgorithm() );
		
		this.iterations = -1;
	}

	@Override
	public boolean isSupported() {
		try {
			// Probing also replaces the cipher field with a new, unkeyed instance.
			cipher = Cipher.getInstance( getCipherTransformation() );		
			return true;
		}
		catch ( Exception e ) {
			return false;
		}
	}

}
