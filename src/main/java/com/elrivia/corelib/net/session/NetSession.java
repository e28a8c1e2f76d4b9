/*
 * Wraps one TCP connection used by the session classes. connect opens the socket on a daemon
 * thread, then starts a SessionSender for queued writes and a daemon receiver thread that frames
 * the stream, reporting through three overridable hooks. A connect sequence number, advanced by
 * every close, lets a connect thread that finishes late discard its socket when close or another
 * connect has run meanwhile. The socket, stream, sender and flag change under the instance lock.
 * The hooks run on the connect or receiver thread, so subclasses post them elsewhere. It also
 * holds a reconnect counter that callers advance and reset.
 */
package com.elrivia.corelib.net.session;

import com.elrivia.corelib.net.util.NetUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP 세션 하나.
 * 접속은 별도 쓰레드에서 하고, 송신은 SessionSender, 수신은 수신 쓰레드가 맡는다.
 * 수신 스트림은 앞 4바이트(전체길이-4, big-endian)로 패킷을 잘라 onReceivePacket 으로 넘긴다.
 * 재접속 횟수도 세션이 관리한다.
 */
public class NetSession
{
	/**
	 * Milliseconds allowed for the TCP connect.
	 */
	public static final int CONNECT_TIMEOUT		= 5000;

	private Socket m_socket = null;
	private OutputStream m_streamOut = null;
	private SessionSender m_sender = null;
	/**
	 * Volatile so isConnected, which takes no lock, sees a close made from another thread.
	 */
	private volatile boolean m_isConnected = false;
	/**
	 * Identifies the current connect attempt; close increments it, which invalidates any attempt
	 * still in progress.
	 */
	private int m_nConnectSeq = 0;

	protected int m_nConnectRetry = 0;
	/**
	 * Default retry limit; LBSSession lowers it to the LBS limit in its constructor.
	 */
	protected int m_nMaxConnectRetry = NetUtil.MAX_SESSION_CONNECT_RETRY;
	protected String m_strSessionName = "";

	/**
	 * ip:port 로 접속을 시작한다. 결과는 onSessionConnected(0: 성공, 1: 실패)로 알린다.
	 */
	public void connect(final String strIP, final int nPort)
	{
		final int nSeq;
		synchronized (this)
		{
			// Closing first drops any existing socket and advances the sequence number; the value
			// captured here identifies this attempt.
			close();
			nSeq = m_nConnectSeq;
		}

		Thread threadConnect = new Thread(m_strSessionName)
		{
			@Override
			public void run()
			{
				Socket socket = new Socket();
				try
				{
					// Blocks the connect thread for at most 5 seconds. TCP_NODELAY lets small
					// request packets go out without being held back by Nagle buffering.
					socket.connect(new InetSocketAddress(strIP, nPort), CONNECT_TIMEOUT);
					socket.setTcpNoDelay(true);
				}
				catch (Exception e)
				{
					// Failure is reported with 1 from the connect thread.
					try { socket.close(); } catch (IOException ignore) { }
					onSessionConnected(1);
					return;
				}

				synchronized (NetSession.this)
				{
					// close or a newer connect ran while this thread was connecting: the socket is
					// discarded and no callback is made, because the newer attempt reports for
					// itself.
					if (nSeq != m_nConnectSeq)
					{
						try { socket.close(); } catch (IOException ignore) { }
						return;
					}
					try
					{
						m_streamOut = socket.getOutputStream();
					}
					catch (IOException e)
					{
						try { socket.close(); } catch (IOException ignore) { }
						onSessionConnected(1);
						return;
					}
					// The socket is published only after its output stream was obtained, so
					// sendPacket never sees a connected session without a stream.
					m_socket = socket;
					m_isConnected = true;
					m_sender = new SessionSender(NetSession.this);
					m_sender.senderName = m_strSessionName;
					m_sender.startSender();
				}
				// The receiver starts outside the lock, and success is reported only after it is
				// running.
				startReceiver(socket);
				onSessionConnected(0);
			}
		};
		threadConnect.setDaemon(true);
		threadConnect.start();
	}

	private void startReceiver(final Socket socket)
	{
		Thread threadReceive = new Thread(m_strSessionName)
		{
			@Override
			public void run()
			{
				try
				{
					DataInputStream in = new DataInputStream(socket.getInputStream());
					while (true)
					{
						// Reads the 4-byte big-endian length of what follows. Anything below 3 is
						// rejected, because a packet must reach its type byte at offset 6 (4
						// length + 2 header length + 1 type).
						int nTotalLen = in.readInt();
						if (nTotalLen < 3)
							throw new IOException("bad packet length " + nTotalLen);

						// The length prefix is rebuilt at the front so receivers see the same
						// offsets as the sender's packet. For example, a length of 10 gives a
						// 14-byte array with the body at 4 to 13.
						byte[] packet = new byte[nTotalLen + 4];
						packet[0] = (byte) (nTotalLen >>> 24);
						packet[1] = (byte) (nTotalLen >>> 16);
						packet[2] = (byte) (nTotalLen >>> 8);
						packet[3] = (byte) nTotalLen;
						// readFully blocks until the whole body arrives; EOF or a socket error
						// ends the loop through IOException.
						in.readFully(packet, 4, nTotalLen);
						onReceivePacket(packet);
					}
				}
				catch (IOException e)
				{
					boolean isLost;
					synchronized (NetSession.this)
					{
						// close() 로 닫은 소켓이면 끊김으로 보지 않는다.
						isLost = (socket == m_socket);
					}
					// An unexpected loss closes the session, then reports it on the receiver
					// thread.
					if (isLost)
					{
						close();
						onSessionLost();
					}
				}
			}
		};
		threadReceive.setDaemon(true);
		threadReceive.start();
	}

	public boolean isConnected()
	{
		return m_isConnected;
	}

	/**
	 * 패킷을 송신 대기열에 넣는다.
	 */
	public synchronized boolean sendPacket(byte[] packet)
	{
		// Packets offered while disconnected are refused, not queued; the caller decides what to
		// do with false.
		if (!m_isConnected || m_sender == null)
			return false;

		m_sender.addSendPacket(packet);
		return true;
	}

	/**
	 * 송신 쓰레드에서 소켓에 쓴다.
	 */
	boolean writePacket(byte[] packet)
	{
		// The lock is held only to read the stream reference, so a slow write does not block
		// close. A close during the write makes it throw, and false is returned.
		OutputStream out;
		synchronized (this)
		{
			out = m_streamOut;
		}
		if (out == null)
			return false;

		try
		{
			out.write(packet);
			out.flush();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public synchronized void close()
	{
		// The flag and sequence number change first, so a connect thread still running sees it is
		// stale. Closing the socket then unblocks the receiver, which finds m_socket no longer
		// equal to its socket and stays silent.
		m_isConnected = false;
		m_nConnectSeq++;
		if (m_sender != null)
		{
			m_sender.stopSender();
			m_sender = null;
		}
		if (m_socket != null)
		{
			try
			{
				m_socket.close();
			}
			catch (IOException e)
			{
			}
			m_socket = null;
		}
		m_streamOut = null;
	}

	/**
	 * 재접속 횟수를 하나 늘린다.
	 * @return 다시 시도할 수 있으면 true
	 */
	public boolean incConnectRetry()
	{
		// For example, with a limit of 3, the first three calls return true and the fourth returns
		// false.
		m_nConnectRetry++;
		return m_nConnectRetry <= m_nMaxConnectRetry;
	}

	public void resetConnectRetry()
	{
		m_nConnectRetry = 0;
	}

	/**
	 * @param nHidden 안내 없이 시도하는 횟수
	 * @return 안내창에 보일 재시도 횟수
	 */
	public int getConnectRetry(int nHidden)
	{
		// For example, after 5 attempts with 2 hidden, the prompt shows 3.
		return m_nConnectRetry - nHidden;
	}

	public boolean isConnectRetryShow()
	{
		return m_nConnectRetry > NetUtil.SESSION_CONNECT_RETRY_HIDDEN;
	}

	public boolean isOverConnectRetry()
	{
		return m_nConnectRetry > m_nMaxConnectRetry;
	}

	protected void onSessionConnected(int nError)
	{
	}

	protected void onReceivePacket(byte[] packet)
	{
	}

	protected void onSessionLost()
	{
	}
}
