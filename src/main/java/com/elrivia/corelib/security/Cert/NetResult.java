/*
 * Holds one server reply: a result code, the ordered message tokens that followed it, and an ok
 * flag that setResCode raises when the code matches either of two decoded values.
 * getFullResMessage joins the stored messages with a decoded separator. decodeXor is a standalone
 * static string helper that uses none of the instance state.
 */
package com.elrivia.corelib.security.Cert;

import com.elrivia.corelib.control.chart.KernelCore.GlobalStructs;
import com.elrivia.corelib.security.PermissionManager;

import java.util.ArrayList;

public class NetResult {
	private String resCode 				= "";
	private ArrayList<String> resMessages 	= new ArrayList<String>();
	private boolean ok = false;
	
	/**
	 * Returns null rather than an empty string when no message was added; with messages "a", "b",
	 * "c" it builds a + separator + b + separator + c.
	 */
	public String getFullResMessage() {
		int i = getLength();
		if (i == 0) return null;
		String str = getResMessage(0);
		for (int j = 1; j < i; j++) {
			str = str + PermissionManager.decodeString("") + getResMessage(j);
		}
		return str;
	}
	
	public String getResMessage(int i) {
		return resMessages.get(i);
	}
	
	public String getResCode() {
		return resCode;
	}
	
	public int getLength() {
		return resMessages.size();
	}
	
	public void setResCode(String sResCode) {
		resCode = sResCode;
		// The comparison ignores case, and ok is only ever set to true here, never cleared, so a
		// later non-matching code leaves it true.
		if ((resCode.equalsIgnoreCase(PermissionManager.decodeString(""))) || (resCode.equalsIgnoreCase(GlobalStructs.decodeString("")))) {
			ok = true;
		}
	}
	
	public boolean isOk() {
		return ok;
	}
	
	/**
	 * Appends rather than replaces, so each call adds one more message.
	 */
	public void setResMessage(String s) {
		resMessages.add(s);
	}
	
	public static String decodeXor(String str){
		char buf[] = new char[str.length()];
		int i = str.length()-1;
		while(i>=0){
			// Walks from the last character backwards, XORing alternately with 124 and 20; for a
			// length-3 string, index 2 uses 124, index 1 uses 20 and index 0 uses 124.
			buf[i] = (char) (str.charAt(i--) ^ 124);
			if(i<0)break;
			buf[i] = (char) (str.charAt(i--) ^ 20);
		}
		return new String(buf);
	}
}
