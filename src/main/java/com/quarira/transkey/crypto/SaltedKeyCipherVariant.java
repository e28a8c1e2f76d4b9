/*
 * Keeps SaltedKeyCipher's derivation but changes the reported name and the MAC algorithm, which
 * also becomes the algorithm tag on derived MAC keys.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.StringLookup;

public class SaltedKeyCipherVariant extends SaltedKeyCipher {
	
	@Override
	public String getAlgorithmName(){
		return StringLookup.lookup("");
	}
	
	@Override
	public CipherBase createInstance() {
		return new SaltedKeyCipherVariant();
	}

	@Override
	protected String getMacAlgorithm() {
		return StringLookup.lookup("");
	}
}
