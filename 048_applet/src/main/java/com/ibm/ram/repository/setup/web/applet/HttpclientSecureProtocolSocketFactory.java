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

public class HttpclientSecureProtocolSocketFactory implements SecureProtocolSocketFactory 
{
	/**
	 * List with all existing protocols in correct order
	 * (first we will try real certificate after that fake certificate)
	 */
	private List contextOrder = null;    		
	private SSLContext currentContext = null; 
	private static String className;
	private static final Logger logger = Logger.getLogger(className = (com.ibm.ram.repository.setup.web.applet.HttpclientSecureProtocolSocketFactory.class).getName());

	/**
	 * Creates the ordered list of ssl contexts and selects the first one.
	 * If the SSL handshake fails when creating a socket, the next ssl context/protocol is tried.
	 */
	public HttpclientSecureProtocolSocketFactory()
	{
		if(contextOrder == null)
		{
			contextOrder = HTTPClientUtilities.getSSLContexts();
		}
		currentContext = HTTPClientUtilities.getNextAvailableContext (currentContext, null, contextOrder);		
	}
	
	
	/* (non-Javadoc)
	 * @see org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory#createSocket(java.net.Socket, java.lang.String, int, boolean)
	 */
	
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
			UnknownHostException 
	{
		Socket s = null;
		SSLContext firstContext = currentContext;
		//loop through all ssl protocols available from the JRE and try to create socket
		//if create socket fails throw exception back to httpclient
		//if exception is not ssl protocol related keep throwing it
		//if ssl protocol related exception try next protocol
		while (true)
		{
			try
			{
				s = currentContext.getSocketFactory().createSocket(socket, host, port, autoClose);
					
			    if (s instanceof SSLSocket) 
			    {
			    	SSLSocket sslSocket = (SSLSocket) s;
			    	sslSocket.startHandshake();
			    }
				return s;	
			}
			catch (SSLHandshakeException sslhe) 
			{
				logger.log(Level.INFO, "Creating socket failed with SSL protocol: " + ((currentContext == null) ? "?":currentContext.getProtocol()));
				logger.log(Level.FINEST, "Creating socket failed. Trying next SSL protocol", sslhe);
				currentContext = HTTPClientUtilities.getNextAvailableContext (currentContext, firstContext, contextOrder);
				if (currentContext == null) 
				{
					currentContext = firstContext;
					throw sslhe;
				}
			}
		}		
	
	}

	/*
	 * (non-Javadoc)
	 * @see org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory#createSocket(java.lang.String, int)
	 */
	public Socket createSocket(String host, int port) throws IOException,
			UnknownHostException 
	{
		Socket s = null;
		SSLContext firstContext = currentContext;
		//loop through all ssl protocols available from the JRE and try to create socket
		//if create socket fails throw exception back to httpclient
		//if exception is not ssl protocol related keep throwing it
		//if ssl protocol related exception try next protocol
		while (true)
		{
			try
			{
				s = currentContext.getSocketFactory().createSocket(host, port);
	
			    if (s instanceof SSLSocket) 
			    {
			    	SSLSocket sslSocket = (SSLSocket) s;
			    	sslSocket.startHandshake();
			    }
				return s;
			}
			catch (SSLHandshakeException sslhe) 
			{
				logger.log(Level.INFO, "Creating socket failed with SSL protocol: " + ((currentContext == null) ? "?":currentContext.getProtocol()));
				logger.log(Level.FINEST, "Creating socket failed. Trying next SSL protocol", sslhe);
				currentContext = HTTPClientUtilities.getNextAvailableContext (currentContext, firstContext, contextOrder);
				if (currentContext == null) 
				{
					currentContext = firstContext;
					throw sslhe;
				}				
			}
		}		
		
	}

	
	/* (non-Javadoc)
	 * @see org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory#createSocket(java.lang.String, int, java.net.InetAddress, int)
	 */
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException,
			UnknownHostException 		
	{
		Socket s = null;
		SSLContext firstContext = currentContext;
		//loop through all ssl protocols available from the JRE and try to create socket
		//if create socket fails throw exception back to httpclient
		//if exception is not ssl protocol related keep throwing it
		//if ssl protocol related exception try next protocol
		while (true)
		{
			try
			{
				s = currentContext.getSocketFactory().createSocket(host, port, localAddress, localPort);
				
			    if (s instanceof SSLSocket) 
			    {
			    	SSLSocket sslSocket = (SSLSocket) s;
			    	sslSocket.startHandshake();
			    }
				return s;
			}
			catch (SSLHandshakeException sslhe) 
			{
				logger.log(Level.INFO, "Creating socket failed with SSL protocol: " + ((currentContext == null) ? "?":currentContext.getProtocol()));
				logger.log(Level.FINEST, "Creating socket failed. Trying next SSL protocol", sslhe);
				currentContext = HTTPClientUtilities.getNextAvailableContext (currentContext, firstContext, contextOrder);
				if (currentContext == null) 
				{
					currentContext = firstContext;
					throw sslhe;
				}
			}
		}		
		

	}


	/* (non-Javadoc)
	 * @see org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory#createSocket(java.lang.String, int, java.net.InetAddress, int, org.apache.commons.httpclient.params.HttpConnectionParams)
	 */
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws IOException,
			UnknownHostException, ConnectTimeoutException 

	{ 
		//a connection timeout of the params, when set, bounds the connect
		int timeout = (params == null) ? 0 : params.getConnectionTimeout();
		if (timeout == 0)
		{
			return createSocket(host, port, localAddress, localPort);
		}
		SSLContext firstContext = currentContext;
		while (true)
		{
			try
			{
				Socket s = currentContext.getSocketFactory().createSocket();
				s.bind(new InetSocketAddress(localAddress, localPort));
				s.connect(new InetSocketAddress(host, port), timeout);
				((SSLSocket) s).startHandshake();
				return s;
			}
			catch (SSLHandshakeException sslhe) 
			{
				logger.log(Level.INFO, "Creating socket failed with SSL protocol: " + ((currentContext == null) ? "?":currentContext.getProtocol()));
				logger.log(Level.FINEST, "Creating socket failed. Trying next SSL protocol", sslhe);
				currentContext = HTTPClientUtilities.getNextAvailableContext (currentContext, firstContext, contextOrder);
				if (currentContext == null) 
				{
					currentContext = firstContext;
					throw sslhe;
				}
			}
		}
	}	
			

}
