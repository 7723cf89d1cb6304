package com.ibm.ram.cache;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

/**
 * Interface that takes notifications of cached objects changes and distributes them
 * via JMS so that other servers will know to update their cache.
 */
public abstract class InterServerNotificationManager {

	/**
	 * JUNIT inter-server notification manager. 
	 * This is used while testing only
	 * If still set at time of initialization then this class will be instantiated and used
	 * as the InterServerNotification Manager otherwise WebsphereJMSInterServerNotificationManager 
	 * will be used if it is installed and working, if not available then the server will run without
	 * cluster support as if inside a non-networked server.
	 */
	static Constructor<? extends InterServerNotificationManager> JUNIT_ISNM;

	
	/**
	 * Create a manager for the given notification manger.
	 * This attempts to instantiate a WebsphereJMSInterServerNotificationManager class
	 * 
	 * @param notificationManager 
	 * 
	 * @return manager that will receive notification of local changes and distribute them
	 * if running in a cluster.
	 * 
	 */
	static InterServerNotificationManager createManager(NotificationManager notificationManager) {
		InterServerNotificationManager instance = null;
		String configError = null;
		if(JUNIT_ISNM != null) {
			// this is here to support JUNIT testing
			try {
				InterServerNotificationManager mgr = JUNIT_ISNM.newInstance();
				mgr.initialize(notificationManager);
				instance = mgr;
			} catch (IllegalAccessException e) {
				Logger.getLogger(InterServerNotificationManager.class).error("Error creating manager.", e);
			} catch (InstantiationException e) {
				Logger.getLogger(InterServerNotificationManager.class).error("Error creating manager.", e);
			} catch (IllegalArgumentException e) {
				Logger.getLogger(InterServerNotificationManager.class).error("Error creating manager.", e);
			} catch (InvocationTargetException e) {
				Logger.getLogger(InterServerNotificationManager.class).error("Error creating manager.", e);
			} catch (InterserverException e) {
				Logger.getLogger(InterServerNotificationManager.class).error("Error creating manager.", e);
			} 
		} 
		try {
			@SuppressWarnings("unchecked")
			Class<? extends InterServerNotificationManager> websphereNotificationManager = (Class<? extends InterServerNotificationManager>)Class.forName("com.ibm.ram.cache.WebsphereJMSInterServerNotificationManager");
			InterServerNotificationManager mgr = websphereNotificationManager.newInstance();
			mgr.initialize(notificationManager);
			instance = mgr;
		} catch (ClassNotFoundException e) {
			// this is expected when running outside WebSphere
		} catch (NoClassDefFoundError e) {
			// this is expected when running in a standalone application
		} catch (InstantiationException e) {
			Logger.getLogger(InterServerNotificationManager.class).error("Error creating manager.", e);
		} catch (IllegalAccessException e) {
			Logger.getLogger(InterServerNotificationManager.class).error("Error creating manager.", e);
		} catch (IllegalStateException e) {
			// this is also expected when there is only one server in the profile
		} catch (InterserverErrorException e) {
			// there is a configuration problem with the interserver communication
			Logger.getLogger(InterServerNotificationManager.class).error("Error creating manager.", e);
			configError = e.getErrorId();
		} catch (InterserverException e) {
			Logger.getLogger(InterServerNotificationManager.class).error("Error creating manager.", e);
		} 
		if (instance == null) {
			instance = new DummyInterServerNotificationManager(configError);
			try {
				instance.initialize(notificationManager);
			} catch (InterserverException e) {
				// Can't happen for dummies;
			}
		}
		return instance;
	}
	/**
	 * Exception occurred while doing inter-server processing.
	 * 
	 * Two situations occur when instantiating a InterServerNotificationManger:
	 * 
	 * 1) no notifications are required
	 * 2) notifications would be required but have not been configured.
	 * 
	 * This base class is used for case 1 above.
	 */
	public static class InterserverException extends Exception {
		private static final long serialVersionUID = 8141498087459209968L;
		/**
		 * @param message
		 * @param cause
		 */
		public InterserverException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	/**
	 * Interserver error exception with an String id that may be displayed in the UI.
	 */
	public static class InterserverErrorException extends InterserverException {
		private static final long serialVersionUID = 1L;
		
		private final String errorId;
		/**
		 * @param message
		 * @param cause
		 * @param errorId 
		 */
		public InterserverErrorException(String message, Throwable cause, String errorId) {
			super(message, cause);
			this.errorId = errorId;
		}
		/**
		 * @return the errorId
		 */
		public String getErrorId() {
			return errorId; 
		}
		
	}
	
	
	private Logger log = Logger.getLogger(InterServerNotificationManager.class);
	/**
	 * @return log for the class
	 */
	protected final Logger getLog() {
		return log;
	}

	/**
	 * Is there a configuration error message to display. 
	 * 
	 * @return optional message id that may be output to the user in the admin console to 
	 * report an interserver processing error. The message should direct the user to the
	 * corrective action required.
	 */
	public abstract String getConfigurationError();
	
	/**
	 * Store the notification manager and run the subclass initialization.
	 * 
	 * @throws InterserverException 
	 */
	private void initialize(NotificationManager notificationManager) throws InterserverException {
		this.notificationManager = notificationManager;
		doInitialize();
	}
	
	/**
	 * @return is this server networked
	 */
	public abstract boolean isNetworked();
	
	/**
	 * Do the initialization work for a subclass.
	 * 
	 * This is needed because some configuration problems do not become apparent 
	 * until this method is executed.
	 * 
	 * @throws InterserverException exception occurred during initialization.
	 */
	protected abstract void doInitialize() throws InterserverException;
	
	private NotificationManager notificationManager;
	
	/**
	 * Post message destined to other servers.
	 * @param message 
	 * @param toServers Servers to go to. If null than all servers. Ignored if there
	 * is only one server. Normally only the other servers that have a copy of the object
	 * define this. This may also contain the symbol "...localServer..."
	 * and that will filter out the local server id if present.
	 */
	public abstract void postMessage(NotificationManager.Message message, String ... toServers);
	/**
	 * @return the notificationManager
	 */
	protected final NotificationManager getNotificationManager() {
		return notificationManager;
	}
	
	/**
	 * @return the id of the server
	 */
	protected final String getLocalServerID() {
		return getNotificationManager().getLocalServerID();
	}
	
	/**
	 * Close method on interserver notification manager
	 */
	public final void close() {
		getNotificationManager().setInterserverNotificationManager(null, this);
		doClose();
	}
	
	/**
	 * Subclass specific close handling
	 */
	protected abstract void doClose();
	
	/**
	 * Release thread or other resources used by this object.
	 * The object will be recreated before it is used again.
	 * This should be less severe than closing.
	 */
	public abstract void releaseForContext();
}
