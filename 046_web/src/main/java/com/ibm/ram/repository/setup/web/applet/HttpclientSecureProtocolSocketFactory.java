/*
 * Opens SSL sockets for commons-httpclient and falls back across a list of SSL contexts when a
 * handshake fails. The constructor loads the ordered context list and picks the first available
 * context. Each createSocket variant builds a socket from the current context, starts the
 * handshake at once, and on SSLHandshakeException moves to the next context and tries again. The
 * chosen context is kept in an instance field, so a context that worked becomes the starting point
 * for later sockets from the same factory.
 */
package com.ibm.ram.repository.setup.web.applet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

public class HttpclientSecureProtocolSocketFactory implements SecureProtocolSocketFactory {

	private static String className = HttpclientSecureProtocolSocketFactory.class.getName();
	private static final Logger logger = Logger.getLogger(className);
	
	/**
	 * Ordered SSL contexts to try, as returned by HTTPClientUtilities.getSSLContexts; it is only
	 * read after the constructor sets it.
	 */
	private List contextOrder = null;
	/**
	 * Context used for the next socket; a successful fallback updates it, and it is reset to the
	 * starting context when every context fails.
	 */
	private SSLContext currentContext = null; //start with no protocols
	
	public HttpclientSecureProtocolSocketFactory() {
		if (this.contextOrder == null) {
			this.contextOrder = HTTPClientUtilities.getSSLContexts();
		}
		// Passing null as the current context asks for the first available entry in contextOrder.
		this.currentContext = HTTPClientUtilities.getNextAvailableContext(this.currentContext, null, this.contextOrder);
	}
	
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		Socket s = null;
		// Remembered so the fallback walk can stop once it comes back to the start, and so the
		// field can be reset before the error is rethrown.
		SSLContext firstContext = this.currentContext;
		while (true) {
			try {
				s = this.currentContext.getSocketFactory().createSocket(socket, host, port, autoClose);
				if (s instanceof SSLSocket) {
					SSLSocket sslSocket = (SSLSocket)s;
				    // Starting the handshake here makes a protocol mismatch throw inside this
				    // loop, where it can be retried, rather than on the first read or write.
				    sslSocket.startHandshake();
				}
				break;
			} catch (SSLHandshakeException e) {
				logger.log(Level.INFO, "Creating socket failed with SSL protocol: " + (this.currentContext == null ? "?" : this.currentContext.getProtocol()));
				logger.log(Level.FINEST, "Creating socket failed. Trying next SSL protocol", e);
				// A null result means no context is left to try, so the factory goes back to
				// firstContext and rethrows the last handshake error. Only handshake failures lead
				// to a retry; any other IOException leaves the loop at once.
				this.currentContext = HTTPClientUtilities.getNextAvailableContext(this.currentContext, firstContext, this.contextOrder);
				if (this.currentContext == null) {
					this.currentContext = firstContext;
					throw e;
				}
			}
		}
	    return s;
	}
	
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		Socket s = null;
		SSLContext firstContext = this.currentContext;
		while (true) {
			try {
				s = this.currentContext.getSocketFactory().createSocket(host, port);
				if (s instanceof SSLSocket) {
					SSLSocket sslSocket = (SSLSocket)s;
				    sslSocket.startHandshake();
				}
				break;
			} catch (SSLHandshakeException e) {
				logger.log(Level.INFO, "Creating socket failed with SSL protocol: " + (this.currentContext == null ? "?" : this.currentContext.getProtocol()));
				logger.log(Level.FINEST, "Creating socket failed. Trying next SSL protocol", e);
				this.currentContext = HTTPClientUtilities.getNextAvailableContext(this.currentContext, firstContext, this.contextOrder);
				if (this.currentContext == null) {
					this.currentContext = firstContext;
					throw e;
				}
			}
		}
	    return s;
	}
	
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
			throws IOException, UnknownHostException {
		Socket s = null;
		SSLContext firstContext = this.currentContext;
		while (true) {
			try {
				s = this.currentContext.getSocketFactory().createSocket(host, port, localAddress, localPort);
				if (s instanceof SSLSocket) {
					SSLSocket sslSocket = (SSLSocket)s;
				    sslSocket.startHandshake();
				}
				break;
			} catch (SSLHandshakeException e) {
				logger.log(Level.INFO, "Creating socket failed with SSL protocol: " + (this.currentContext == null ? "?" : this.currentContext.getProtocol()));
				logger.log(Level.FINEST, "Creating socket failed. Trying next SSL protocol", e);
				this.currentContext = HTTPClientUtilities.getNextAvailableContext(this.currentContext, firstContext, this.contextOrder);
				if (this.currentContext == null) {
					this.currentContext = firstContext;
					throw e;
				}
			}
		}
	    return s;
	}
	
	public Socket createSocket(String host, int port, InetAddress localAddress,
			int localPort, HttpConnectionParams params)
			throws IOException, UnknownHostException,
			ConnectTimeoutException {
		// A connection timeout carried by params, when set, is applied to the connect.
		int timeout = params == null ? 0 : params.getConnectionTimeout();
		// A timeout of zero, which is also used when params is null, means no connect timeout, so
		// the four-argument variant with its own fallback loop handles the call.
		if (timeout == 0) {
			return createSocket(host, port, localAddress, localPort);
		}
		Socket s = null;
		SSLContext firstContext = this.currentContext;
		while (true) {
			try {
				// An unconnected socket is created so it can be bound to the local address and
				// then connected with the timeout in milliseconds; a connect that times out is an
				// IOException, not a handshake failure, so it is not retried.
				s = this.currentContext.getSocketFactory().createSocket();
				s.bind(new InetSocketAddress(localAddress, localPort));
				s.connect(new InetSocketAddress(host, port), timeout);
				if (s instanceof SSLSocket) {
					SSLSocket sslSocket = (SSLSocket)s;
				    sslSocket.startHandshake();
				}
				break;
			} catch (SSLHandshakeException e) {
				logger.log(Level.INFO, "Creating socket failed with SSL protocol: " + (this.currentContext == null ? "?" : this.currentContext.getProtocol()));
				logger.log(Level.FINEST, "Creating socket failed. Trying next SSL protocol", e);
				this.currentContext = HTTPClientUtilities.getNextAvailableContext(this.currentContext, firstContext, this.contextOrder);
				if (this.currentContext == null) {
					this.currentContext = firstContext;
					throw e;
				}
			}
		}
	    return s;
	}

	
}
