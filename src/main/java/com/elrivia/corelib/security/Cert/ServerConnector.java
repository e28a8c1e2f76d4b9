/*
 * Sends a form-encoded HTTP POST to one URL and returns the whole reply body as a string. Callers
 * add the body pairs with setParameter before calling getResponse, and each call builds a fresh
 * client from getThreadSafeClient with the timeout applied. When the URL protocol matches a
 * decoded scheme name, getResponse replaces a registered scheme with one on port 443 backed by the
 * inner socket factory. That factory's TLS context checks server certificates against the
 * platform's default trust manager. Any failure surfaces as ProtocolException.
 */
package com.elrivia.corelib.security.Cert;

import com.elrivia.corelib.control.chart.KernelCore.GlobalRect;
import com.elrivia.corelib.control.grid.GridDataComparator;
import com.elrivia.corelib.form.MsgBoxDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerConnector
{
    /**
     * Milliseconds, applied to both the connect timeout and the socket read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 10000;
    /**
     * Static, so every instance shares it: a constructor or setConnectionTimeout call on any
     * connector sets the timeout used by later clients of all connectors.
     */
    private static int timeout;
    private String url;
    private boolean secure = false;
    /**
     * Pairs are posted in insertion order, and duplicate keys are all sent.
     */
    public List<NameValuePair> params = null;

    public ServerConnector(String url) throws MalformedURLException
	{
		this(url, DEFAULT_TIMEOUT);
	}

	public ServerConnector(String url, int timeoutMS) throws MalformedURLException
	{
        params = new ArrayList<NameValuePair>();
        this.url = url;
        timeout = timeoutMS;
        // new URL throws MalformedURLException for a bad URL, so no connector is created; secure
        // is fixed here from the protocol and never changes.
        secure = new URL(url).getProtocol().equals(GlobalRect.decodeString(""));
	}

	public void setConnectionTimeout(int timeoutMS)
	{
		timeout = timeoutMS;
	}

	public String getResponse() throws ProtocolException
	{
		BufferedReader br = null;
		try
		{
			HttpResponse res;
			// A new client on every call, so no connection is reused across calls.
			DefaultHttpClient cli = getThreadSafeClient();
			if(secure){ //secure 설정 수행
				// Removes the existing registration first so that the replacement scheme's factory
				// handles matching requests.
				cli.getConnectionManager().getSchemeRegistry().unregister(GridDataComparator.decode(""));
	    		KeyStore trustStore  = KeyStore.getInstance(KeyStore.getDefaultType());
	    		// load(null, null) gives an empty key store, which the parent SSLSocketFactory
	    		// constructor requires; trust decisions come from the inner factory's own context.
	    		trustStore.load(null, null);
	    		SSLSocketFactory sf = new UnsafeSSLSocketFactory(trustStore);
	    		cli.getConnectionManager().getSchemeRegistry().register(new Scheme(GlobalRect.decodeString(""), sf, 443));
			}
	        HttpPost post = new HttpPost(url);
	        post.setEntity(new UrlEncodedFormEntity(params, GridDataComparator.decode("")));
			res = cli.execute(post);

			// Picks the reader charset from the upper-cased Content-Type header: one charset if it
			// contains a decoded marker, another otherwise. A missing entity or header throws here
			// and ends up as a ProtocolException.
			String ctype = res.getEntity().getContentType().toString().toUpperCase();
			if(ctype.indexOf(GlobalRect.decodeString("")) != -1)
				br = new BufferedReader(new InputStreamReader(
						res.getEntity().getContent(), GridDataComparator.decode("")));
			else
				br = new BufferedReader(new InputStreamReader(
						res.getEntity().getContent(), GlobalRect.decodeString("")));
			StringBuffer sb = new StringBuffer();
	        
			int c;
			// Reads one char at a time until end of stream, buffering the entire body in memory.
			while ((c = br.read()) != -1) {
	            sb.append((char) c);
	        }
			return sb.toString();
		}
		catch (Exception e)
		{
			// Every exception, including key store and TLS errors, is printed and rethrown as
			// ProtocolException carrying only its text.
			System.err.println(e);
			throw new ProtocolException(e.toString());
		}
		finally
		{
			// Close errors are ignored; this also absorbs the case where no reader was created
			// before the failure.
			try{br.close();}catch(Exception ex){}
		}
	}
	
	/**
	 * Non-static inner class used by getResponse. It plugs its own SSLContext into Apache's
	 * SSLSocketFactory by overriding both createSocket methods.
	 */
	class UnsafeSSLSocketFactory extends SSLSocketFactory {

	    /**
	     * Created during field initialisation, before the constructor body calls init; getInstance
	     * may throw NoSuchAlgorithmException, which the constructor declares.
	     */
	    public SSLContext sslContext = SSLContext.getInstance(MsgBoxDialog.decodeString(""));
	    
	    public UnsafeSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
	        super(truststore);

	        // server certificates are checked against the platform's default trust store
	        final X509TrustManager defaultTm = defaultTrustManager();
	        // Passes server chains and accepted issuers through to the default manager, while
	        // client-chain checks accept any chain because this side only connects as a client.
	        X509TrustManager tm = new X509TrustManager() {
	            @Override
	            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	            }
	            @Override
	            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	                defaultTm.checkServerTrusted(chain, authType);
	            }
	            @Override
	            public X509Certificate[] getAcceptedIssuers() {
	                return defaultTm.getAcceptedIssuers();
	            }
	        };
	        // Only trust managers are supplied: no key managers and the default random source.
	        sslContext.init(null, new TrustManager[] { tm }, null);
	    }

	    private X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
	        // Passing a null KeyStore to init makes the factory use the platform's default trusted
	        // certificates.
	        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	        factory.init((KeyStore) null);
	        // Returns the first X509 manager found; the constructor fails with KeyStoreException
	        // if there is none.
	        for (TrustManager manager : factory.getTrustManagers()) {
	            if (manager instanceof X509TrustManager) {
	                return (X509TrustManager) manager;
	            }
	        }
	        throw new KeyStoreException("No X509TrustManager available");
	    }
	 
	    @Override
	    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
	        // Layers TLS over an already-connected socket using this context rather than the
	        // parent's.
	        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	    }
	 
	    @Override
	    public Socket createSocket() throws IOException {
	        return sslContext.getSocketFactory().createSocket();
	    }
	}

	/**
	 * Builds a client only to take its params and scheme registry, then builds the returned client
	 * with a ThreadSafeClientConnManager sharing them, so one client can serve several threads.
	 */
	public static DefaultHttpClient getThreadSafeClient() {
	    DefaultHttpClient client = new DefaultHttpClient();
	    ClientConnectionManager mgr = client.getConnectionManager();
	    HttpParams params = client.getParams();
	    HttpConnectionParams.setConnectionTimeout(params, timeout);
	    HttpConnectionParams.setSoTimeout(params, timeout);
	    client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
	            mgr.getSchemeRegistry()), params);
	    return client;
	}
	
	public void setParameter(String key, String value)
	{
		// Adds, never replaces: setting the same key twice posts it twice.
		params.add(new BasicNameValuePair(key, value));
	}
}
