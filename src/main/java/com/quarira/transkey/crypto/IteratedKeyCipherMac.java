/*
 * Keeps IteratedKeyCipher's key derivation and key layout but swaps the MAC algorithm and the
 * reported name, and createInstance stays within this subtype.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.StringLookup;
import com.quarira.transkey.Utils;

public class IteratedKeyCipherMac extends IteratedKeyCipher {	
	
	@Override
	public String getAlgorithmName(){
		return Utils.decodeString("");
	}
	
	@Override
	public CipherBase createInstance() {
		return new IteratedKeyCipherMac(); 
	}

	@Override
	protected String getMacAlgorithm() {
		return StringLookup.lookup("");
	}
}
