/*
 * Turns the raw text reply of a ServerConnector POST into a NetResult. The reply has one decoded
 * substring removed, is traced, and is then split by a tokenizer. The first token becomes the
 * result code and the rest become messages. A reply made of a single token that equals neither of
 * two recognised codes is kept as a bare message under a fixed fallback code.
 */
package com.elrivia.corelib.security.Cert;

import com.elrivia.corelib.shared.sandbox.SandboxObject;
import com.elrivia.corelib.update.DownloadFileItem;
import com.elrivia.corelib.util.TRACE;

import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.StringTokenizer;

public class NetServerConnector extends ServerConnector {
	
	public NetServerConnector(String url) throws MalformedURLException
	{
		super(url);
	}
	
	public NetServerConnector(String url, int timeoutMS) throws MalformedURLException
	{
		super(url, timeoutMS);
	}
	
	public NetResult getNetResponse() throws ProtocolException
	{
		NetResult netRes = new NetResult();
		// getResponse throws ProtocolException when the request fails, so no NetResult is built in
		// that case.
		String resp = super.getResponse().replace(DownloadFileItem.decodeString(""), "");

		TRACE.d(SandboxObject.decodeString(""), DownloadFileItem.decodeString("")+resp);

		StringTokenizer st = new StringTokenizer(resp, SandboxObject.decodeString(""));
		
		// nextToken throws NoSuchElementException if the reply contains no tokens at all.
		String resCode = st.nextToken();
		boolean exists = resCode.equals(DownloadFileItem.decodeString(""));
		exists = exists || resCode.equals(SandboxObject.decodeString(""));
		// A second token also makes the reply count as code-plus-messages, whatever the first
		// token is.
		exists = exists || st.hasMoreTokens();

		// Single unrecognised token: it is stored as the message and the fallback code decides ok.
		if(!exists){
			netRes.setResCode(DownloadFileItem.decodeString(""));
			netRes.setResMessage(resCode);
			return netRes;
		}

		netRes.setResCode(resCode);
		while(st.hasMoreTokens()){
			netRes.setResMessage(st.nextToken());
		}
		return netRes;
	}
}
