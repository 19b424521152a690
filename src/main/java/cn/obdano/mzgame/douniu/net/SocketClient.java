/*
 * Wraps one TCP connection for the game. connect resets the state and hands the open to
 * ConnectThread, which fills the socket and streams and then starts run as the reader loop. run
 * passes each received chunk to the SocketListener, or to handleHttpResponse while a proxy CONNECT
 * is still waiting for its answer. close tears everything down and tells the listener of the
 * disconnect only when asked.
 */
package cn.obdano.mzgame.douniu.net;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * SocketClient class, a simple wrapper for the Socket
 * 
 * 
 */
public final class SocketClient implements Runnable {
	Socket socket = null;
	InputStream input = null;
	OutputStream output = null;

	/**
	 * One shared read buffer; onData gets the same array on every call, with only the first length
	 * bytes valid.
	 */
	private byte[] buffer = new byte[4192];

	/**
	 * close resets both offsets and sentPacketCount to zero, but never touches sendKey or
	 * receiveKey.
	 */
	public byte sendByteOffset;
	public byte receiveByteOffset;
	public int sendKey;
	public int receiveKey;
	public int sentPacketCount;

	SocketListener listener;

	/**
	 * closed stays true until ConnectThread connects; the reader loop runs only while it is false.
	 */
	boolean connecting = false;
	boolean proxyMode = false;
	boolean closed = true;

	String host;
	int port;
	Thread readerThread;

	/**
	 * Writes raw bytes, such as the proxy CONNECT request, and always returns 0. A write failure
	 * closes the client, notifying the listener only if it was not already closed.
	 */
	int sendBytes(byte data[]) {
		if (socket.isConnected()) {
			try {
				output.write(data);
				output.flush();
			} catch (Exception exception) {
				ExceptionLogger.logException(exception);
				close(!closed);
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Parses the first proxy reply from the buffer. For example, "HTTP/1.1 200 Connection
	 * established" gives code "200", fires onConnected and leaves proxy mode. Any other status or
	 * a non-HTTP reply closes the connection with notification.
	 */
	private boolean handleHttpResponse() {
		boolean flag = true;
		String response = new String(buffer);
		if (response.length() == 0)
			return flag;
		if (response.length() >= 12
				&& ((response.substring(0, 9).equalsIgnoreCase("HTTP/1.1 ")) || (response
						.substring(0, 9).equalsIgnoreCase("HTTP/1.0 ")))) {
			String rest = response.substring(9);
			String code = rest.substring(0, 3);
			if (!code.equals("200")) {
				close(true);
				return false;
			}
			if (listener != null)
				listener.onConnected();
			proxyMode = false;
		} else {

			close(true);
			flag = false;
		}
		return flag;
	}

	/**
	 * Writes the packet's bytes from 0 up to its position; returns 0 whether or not the write
	 * succeeded.
	 */
	public final int send(PacketBuffer pb) {
		if (socket != null && socket.isConnected()) {
			try {
				output.write(pb.getData(), 0, pb.getPosition());
			} catch (Exception exception) {
				ExceptionLogger.logException(exception);
				close(!closed);
			}
		}
		return 0;
	}

	public final void setListener(SocketListener listener) {
		this.listener = listener;
	}

	/**
	 * notify decides whether onDisconnected fires. Nothing is closed or reported when no socket
	 * exists, so a second close is quiet.
	 */
	public final void close(boolean notify) {
		sendByteOffset = 0;
		receiveByteOffset = 0;
		sentPacketCount = 0;
		closed = true;
		if (socket != null) {
			try {
				if (socket != null)
					socket.close();
				if (input != null)
					input.close();
				if (output != null)
					output.close();

			} catch (IOException e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			}
			socket = null;
			input = null;
			output = null;
			readerThread = null;
			if (listener != null && notify)
				listener.onDisconnected();
		}
	}

	public final boolean isConnected() {
		return (socket != null && socket.isConnected());
	}

	/**
	 * close(false) drops any old connection without a disconnect callback. True is returned at
	 * once; the real outcome arrives through onConnected or onConnectFailed.
	 */
	public final boolean connect(String hostName, int portNum) {
		close(false);
		host = hostName;
		port = portNum;
		connecting = true;
		proxyMode = false;
		(new ConnectThread(this, hostName, portNum)).start();
		return true;
	}

	@Override
	public final void run() {
		// A reconnect replaces the socket: this reader then stops without closing the new one.
		Socket own = socket;
		// Polls with a 50 ms pause per pass. The loop stops once closed is set, the socket is
		// gone, or the socket has been replaced.
		while (!closed && socket != null && socket == own && socket.isConnected()) {
			int nread = 0;
			try {
				nread = input.read(buffer);
			} catch (Exception e) {
				ExceptionLogger.logException(e);
				if (socket == own)
					close(!closed);
			}
			// A negative count means the peer closed the stream.
			if (nread < 0 && socket == own)
				close(!closed);
			if (nread > 0) {
				if (proxyMode)
					handleHttpResponse();
				else if (listener != null)
					listener.onData(buffer, nread);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				close(!closed);
				ExceptionLogger.logException(e);
			}
		}

	}
}
