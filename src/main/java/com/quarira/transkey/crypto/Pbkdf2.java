/*
 * pbkdf2 keys a Mac with the password and hands it to pbkdf2Blocks, which fills the output block
 * by block: each block MACs the salt followed by a big-endian block counter, then MACs that result
 * iterations - 1 more times, XOR-ing every result into the block.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.Utils;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implements the parts of PBKDF2 required
 */
public class Pbkdf2 {
	
	public static byte[] pbkdf2( String macAlgorithm, byte[] password, byte[] salt, int iterations, int bytes )
			throws GeneralSecurityException 
	{
		Mac mac = Mac.getInstance(macAlgorithm);
		mac.init(new SecretKeySpec(password, macAlgorithm));
		byte[] output = new byte[bytes];
		pbkdf2Blocks(mac, salt, iterations, output, bytes);
		return output;
	}

	public static void pbkdf2Blocks( Mac mac, byte[] salt, int iterations, byte[] output, int bytes )
			throws GeneralSecurityException 
	{
		int hlen = mac.getMacLength();

		// the derived key may be at most (2^32 - 1) * hlen bytes long
		double dl = (double)bytes;
		// Computed in double because (2^32 - 1) * hlen does not fit in an int.
		double db = (Math.pow(2d, 32d) - 1) * hlen;
		
		if ( dl > db )
			throw new GeneralSecurityException(Utils.decodeString(""));
		
		byte[] u = new byte[hlen];
		byte[] t = new byte[hlen];
		
		byte[] block1 = new byte[salt.length+4];
		// l is the block count and r the bytes kept from the last block: 64 bytes with a 32-byte
		// MAC gives l = 2, r = 32, and 40 bytes gives l = 2, r = 8.
		int l = (int) Math.ceil((double)bytes / (double)hlen);
		int r = bytes - (l - 1) * hlen;
		System.arraycopy(salt, 0, block1, 0, salt.length);		
		for (int i = 1; i<=l; i++)
		{
			block1[block1.length - 4] = (byte) (i >> 24 & 0xff);
			block1[block1.length - 3] = (byte) (i >> 16 & 0xff);
			block1[block1.length - 2] = (byte) (i >> 8 & 0xff);
			block1[block1.length - 1] = (byte) (i >> 0 & 0xff);

			mac.update(block1);
			// doFinal resets the Mac to its password key, so each update starts a new MAC under
			// the same key.
			mac.doFinal(u, 0);
			System.arraycopy(u, 0, t, 0, hlen);
			for (int j = 1; j < iterations; j++)
			{
				mac.update(u);
				mac.doFinal(u, 0);
				for (int k = 0; k < hlen; k++)
				{
					t[k] ^= u[k];
				}
			}
			System.arraycopy(t, 0, output, (i-1) * hlen, i == l?r:hlen );
		}		
	}
		
}
