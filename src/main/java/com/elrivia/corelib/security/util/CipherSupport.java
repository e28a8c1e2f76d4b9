/*
 * Encrypts byte arrays with a symmetric cipher keyed from a device secure-settings value, and
 * writes or reads the result through files or streams. The key is recomputed on every encrypt and
 * decrypt by hashing that value plus a decoded suffix and keeping the first 16 bytes, so data can
 * only be read back where the same value is present. Errors are printed and swallowed, and methods
 * return an empty array instead of throwing.
 */
package com.elrivia.corelib.security.util;

import android.content.Context;
import android.provider.Settings;

import com.elrivia.corelib.control.LAYOUT;
import com.elrivia.corelib.control.grid.GridInfoCell;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** <pre>
 * 바이트열을 암호화하여 저장하는 헬퍼 클래스<br>
 * 파일객체를 넘겨줄 경우 스트림을 전달하는 메소드가 호출됨.
 * </pre>
 */
public class CipherSupport {

	/**
	 * Read once in the constructor and fed into every key derivation.
	 */
	private String deviceId;
	
	public byte[] encrypt(byte[] data) {
		// Stays empty if key setup or encryption throws.
		byte[] encryp = new byte[0];
		try {
			SecretKeySpec key = new SecretKeySpec(deriveKey(), GridInfoCell.decode(""));
			Cipher cipher = Cipher.getInstance(LAYOUT.unscrambleString(""));
			cipher.init(Cipher.ENCRYPT_MODE, key);
			encryp = cipher.doFinal(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return encryp;
	}
	
	public void writeTo(byte[] data, OutputStream os) {
		try {
			// Closes the stream it was given, even though the caller opened it.
			os.write(encrypt(data));
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {try {os.close();} catch (IOException e) {}}
		}
	}
	
	public void writeTo(byte[] data, File file) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			// os is closed by the inner writeTo and again in this method's finally block.
			writeTo(data, os);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {try {os.close();} catch (IOException e) {}}
		}
	}
	
	public byte[] readFrom(File file) {
		FileInputStream fis = null;
		ByteArrayOutputStream bis = null;
		byte[] data = new byte[0];
		try {
			fis = new FileInputStream(file);
			bis = new ByteArrayOutputStream();
			// Reads the file with one read call into a buffer sized by available().
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			data = decrypt(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {try {fis.close();} catch (IOException e) {}}
			if (bis != null) {try {bis.close();} catch (IOException e) {}}
		}
		return data;
	}
	
	public byte[] decrypt(byte[] data) {
		byte[] decryp = new byte[0];
		try {
			SecretKeySpec key = new SecretKeySpec(deriveKey(), GridInfoCell.decode(""));
			Cipher cipher = Cipher.getInstance(LAYOUT.unscrambleString(""));
			cipher.init(Cipher.DECRYPT_MODE, key);
			decryp = cipher.doFinal(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return decryp;
	}
	
	private static final String SEED = LAYOUT.unscrambleString("");

	/**
	 * Returns null if the digest algorithm is unavailable; SecretKeySpec then throws in encrypt or
	 * decrypt, which yields an empty array.
	 */
	private byte[] deriveKey() {
		String data = deviceId + GridInfoCell.decode("");
		MessageDigest sha;
		byte[] key = null;
		try {
			sha = MessageDigest.getInstance(LAYOUT.unscrambleString(""));
			// getBytes uses the platform default charset, so the key depends on it as well as on
			// the device value.
			byte[] full = sha.digest(data.getBytes());
			key = new byte[16];
			System.arraycopy(full, 0, key, 0, key.length);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return key;
	}
	
	public byte[] readFrom(InputStream is) {
		ByteArrayOutputStream bos = null;
		byte[] data = new byte[0];
		try {
			bos = new ByteArrayOutputStream();
			byte[] readData = new byte[1024];
			int len;
			// Reads 1024-byte chunks until end of stream, then decrypts everything at once because
			// doFinal needs the whole ciphertext.
			while ((len = is.read(readData, 0, readData.length)) != -1) {
				bos.write(readData, 0, len);
			}
			bos.flush();
			data = decrypt(bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the caller's input stream as well as the internal buffer.
			if (is != null) {try {is.close();} catch (IOException e) {}}
			if (bos != null) {try {bos.close();} catch (IOException e) {}}
		}
		return data;
	}
	
	public CipherSupport(Context context) {
		deviceId = Settings.Secure.getString(context.getContentResolver(), GridInfoCell.decode(""));
	}
}
