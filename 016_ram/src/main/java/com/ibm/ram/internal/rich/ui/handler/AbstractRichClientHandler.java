/*
 * Gives subclasses the RAM1 web service of one repository connection. getWebService first asks
 * getAccessClient for a client. That client is built once through RAM1AccessUtils and cached in
 * _client, and the service is then fetched from it. Every failure along this path reaches the
 * caller as a HandlerException.
 */
package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.osgi.util.NLS;

/**
 * Base class for rich client handlers that access the RAM1 web service of a repository connection.
 */
public abstract class AbstractRichClientHandler {
	
	private static String CLASS_NAME = AbstractRichClientHandler.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);	
	
	/**
	 * Created on first use by getAccessClient and reused by every later call on the same handler.
	 */
	private RAM1AccessHTTPClient _client;
	protected RepositoryConnection repositoryConnection;
	
	public AbstractRichClientHandler(RepositoryConnection repositoryConnection) throws HandlerException {
		this.repositoryConnection = repositoryConnection;
	}
	
	private RAM1AccessHTTPClient getAccessClient() throws HandlerException {
		
		if (_client != null) {
			return _client;
		}

		// The plugin instance must exist before a client is built. If it is missing, that is
		// reported as a HandlerException.
		UIExtensionPlugin plugin = UIExtensionPlugin.getDefault();
		
		if (plugin == null) {
			throw new HandlerException(Messages.AbstractRichClientHandler_PluginInstanceNull);
		}		
		_client = RAM1AccessUtils.createRAM1AccessClient(repositoryConnection);
		
		if (_client == null) {
			throw new HandlerException(Messages.AbstractRichClientHandler_PluginInstanceNull);
		}
		return _client;
	}
	
	protected RAM1 getWebService() throws HandlerException {
		
		RAM1 ram1 = null;
	
		// getAccessClient either returns a non-null client or throws. So this branch always runs,
		// and _client is set by the time it reads it.
		if (getAccessClient() != null) {
			try {
				ram1 = _client.getRAM1Webservice();
			} catch (Exception ieee) {
				logger.error(ieee.getMessage(),ieee);
				// The cause is logged with its stack trace. The caller receives a message that
				// names the repository URL instead.
				throw new HandlerException(NLS.bind(Messages.SERVER_CONNECTION_CANNOT_BE_CREATED, new String[] {repositoryConnection.getUrl()}));
			}
		}
		
		// A null service is also turned into a HandlerException, so callers never receive null.
		if (ram1 == null) {
			throw new HandlerException(Messages.AbstractRichClientHandler_NoRAM1Webservice);
		}
		return ram1;
		
	}
	
	
	
}
