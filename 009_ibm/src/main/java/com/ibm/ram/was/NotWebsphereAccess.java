/*
 * Fallback server access used when the WebSphere implementation cannot be loaded or created. It
 * reports no WebSphere, no network and "unknown" for the server name, version and node. The full
 * server name is the exception: it pairs "unknown" with a generated ID, fixed once per instance.
 * Logs are read from the folders that the log4j controller names as the log root and the server
 * log root.
 */
package com.ibm.ram.was;

import com.ibm.ram.cache.UniqueIDGenerator;
import com.ibm.ram.logging.Log4JController;

import java.io.File;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;

import org.apache.log4j.Logger;

/*internal*/ class NotWebsphereAccess extends ServerAccess {

	
	
	/**
	 * Set on the first call to isNetworkEnvironment, so the info message is written only once per
	 * instance.
	 */
	private boolean logged;
	
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.was.ServerAccess#isWebsphereRunning()
	 */
	@Override
	public boolean isWebsphereRunning() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.was.ServerAccess#isNetworkEnvironment()
	 */
	@Override
	public boolean isNetworkEnvironment() {
		if (!logged) {
			logged = true;
			Logger.getLogger(NotWebsphereAccess.class).info("Rational Asset Manager not running in Websphere.");
		}
		return false;
	}

	/**
	 * Computed once when the instance is built, so every call to getFullServerName returns the
	 * same "unknown/<id>" value.
	 */
	private final String fullServerName = "unknown/" + UniqueIDGenerator.getUniqueID();
	/* (non-Javadoc)
	 * @see com.ibm.ram.was.ServerAccess#getServerName()
	 */
	@Override
	public String getServerName() {
		return "unknown";
	}

	@Override
	public String getFullServerName() {
		return fullServerName;
	}

	@Override
	public String getServerVersion() {
		return "unknown";
	}

	@Override
	public String getNodeName() {
		return "unknown";
	}

	@Override
	public boolean isServerNameUseful() {
		return false;
	}

	@Override
	public void initializeLog4JController(Log4JController log4j) {
	}

	/**
	 * The node's logs are those of the log root; the one server's are in the server log root.
	 */
	@Override
	public Logs getLogs(Collection<LogSelector> nodeLevelSelectors, Collection<LogSelector> serverLevelSelectors, Timestamp after) {
		Collection<File> nodeLogs = getLogs(new File(Log4JController.INSTANCE.getLog4jVariable(Log4JController.LOG_ROOT)), nodeLevelSelectors, after);
		Collection<File> serverLogs = getLogs(new File(Log4JController.INSTANCE.getLog4jVariable(Log4JController.SERVER_LOG_ROOT)), serverLevelSelectors, after);
		// There is no server name worth using, so the single server's logs go under the key "".
		// Either collection is empty when its folder cannot be listed.
		return new Logs(nodeLogs, Collections.singletonMap("", serverLogs));
	}

	@Override
	public Collection<LogSelector> getNodeSupportLogSelectors() {
		// Neither method offers any support selectors, so nothing is picked unless callers pass in
		// selectors of their own.
		return Collections.emptyList();
	}

	@Override
	public Collection<LogSelector> getServerSupportLogSelectors() {
		return Collections.emptyList();
	}

}
