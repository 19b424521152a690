/*
 * Opens SocketClient's socket on a background thread, either directly to the target or to the
 * carrier proxy from ProxyConfig, and writes the socket, streams and state flags straight into the
 * client's fields. Through a proxy it sends an HTTP CONNECT for the real host and port and sets
 * proxyMode, so the reader treats the first reply as the proxy's answer and reports onConnected
 * only after a 200. Without a proxy, onConnected fires here. Either way, it then starts the
 * client's reader loop on a thread of its own.
 */
package cn.obdano.mzgame.douniu.net;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Thread that opens the socket for SocketClient.connect
 * 
 *
 */
final class ConnectThread extends Thread {
	private final String host;
	private final int port;

	final SocketClient client;

	ConnectThread(SocketClient socketclient, String host, int port) {
		super();
		client = socketclient;
		this.host = host;
		this.port = port;
	}

	@Override
	public final void run() {
		try {
			client.socket = new Socket();
			InetSocketAddress inetsocketaddress;
			if (ProxyConfig.isProxyEnabled())
				inetsocketaddress = new InetSocketAddress(
						ProxyConfig.getProxyHost(), ProxyConfig.getProxyPort());
			else
				inetsocketaddress = new InetSocketAddress(host, port);
			// The connect and, after the next line, each read are limited to 30000 ms.
			client.socket.connect(inetsocketaddress, 30000);
			client.socket.setSoTimeout(30000);
			client.input = client.socket.getInputStream();
			client.output = client.socket.getOutputStream();
			// These flags must be cleared before the reader starts, because its loop exits at once
			// while closed is true.
			client.connecting = false;
			client.closed = false;
			if (ProxyConfig.isProxyEnabled()) {
				StringBuffer sb = new StringBuffer();
				sb.append("CONNECT ");
				// The CONNECT target uses client.host and client.port, which connect sets to the
				// same values this thread got.
				sb.append((new StringBuilder(String.valueOf(client.host)))
						.append(":").append(client.port).toString());
				sb.append(" HTTP/1.1\r\n");
				sb.append("Host:" + client.host + "\r\n");
				sb.append("User-Agent:GameClient/0.1\r\n");
				sb.append("Proxy-Connection:Keep-Alive\r\n\r\n");
				client.proxyMode = true;
				client.sendBytes(sb.toString().getBytes());
			} else {
				if (client.listener != null)
					client.listener.onConnected();
			}
			client.readerThread = new Thread(client);
			client.readerThread.start();
		} catch (Exception e) {
			client.connecting = false;
			client.closed = true;
			if (client.listener != null)
				client.listener.onConnectFailed();
			ExceptionLogger.logException(e);
		}
	}
}
