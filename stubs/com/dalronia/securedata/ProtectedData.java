/*
 * Stand-in for the secure-data module's ProtectedData (outside library, not available here):
 * a holder of secret bytes such as a certificate password.
 */
package com.dalronia.securedata;

public interface ProtectedData
{
	/** a copy of the protected bytes */
	byte[] getData();
}
