package com.ibm.ram.cache;

import com.ibm.ram.was.ServerAccess;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * <p>This implementation requires a JMS Connection Factory with JNDI java:comp/env/jms/RAM_Factory and JMS destination of
 * java:comp/env/jms/RAM_Cache.
 * </p>
 * <p>This implementation is networked.</p>
 */
public abstract class JMSInterServerNotificationManager extends InterServerNotificationManager {
	/**
	 * Resource bundle key for an error message about the WebSphere server not being configured correctly with JMS.
	 */
	public static final String JMSNotConfiguredErrorId = "jmsisnm_jmsnotconfigured";
	/**
	 * JMS connection factory if not default
	 */
	private ConnectionFactory connectionFactory;
	/**
	 * JMS Destination to use.
	 */
	private Destination cacheDestination;
	
	/**
	 * Selector to ignore messages from ourselves.
	 */
	private String sid_selector;
	
	/**
	 * This gets set true on shutdown
	 */
	private volatile boolean terminateAll;
	
	/**
	 * Held here in case we need to close for a shutdown.
	 */
	private volatile Connection receiverConnection;
	/**
	 * This implementation is always networked.
	 * @return always true
	 */
	@Override
	public boolean isNetworked() {
		return true;
	}
	
	/**
	 * Name of property on incoming and outgoing message that identifies Server ID of sending server.
	 */
	private static final String SID = "sid";
	
	/**
	 * Name of property on outgoing message that could filter by the destination sever IDs.
	 */
	private static final String TO_SID = "tosid";
	
	/**
	 * Local SID for filtering messages.
	 */
	private String localToSidString;
	
	private JMSRunnable receiver;
	
	private volatile PostRun postRunnable;
	
	/**
	 * Always return null because JMSInterServerNotificationManager is always ok to try to start.
	 * 
	 * @return String always null by this implementation
	 */
	@Override
	public String getConfigurationError() {
		return null;
	}
	
	/**
	 * Call dodoInitialize, lookup JMS Connection Factory and Destination, start post, and start receiver.
	 * 
	 * @throws InterserverException error. If JMS fails then we detect if the server is being run in a network environment and throw
	 * an InterserverErrorException with a resource bundle key of {@value #JMSNotConfiguredErrorId} else we throw as is thrown.
	 */
	@Override
	protected final void doInitialize() throws InterserverException {
		try {
			dodoInitialize();
			InitialContext ic = new InitialContext();
			connectionFactory = (ConnectionFactory) ic.lookup("java:comp/env/jms/RAM_Factory");
			cacheDestination = (Destination) ic.lookup("java:comp/env/jms/RAM_Cache");
			sid_selector = new StringBuilder(SID).append(" IS NOT NULL AND ").append(SID).append(" <> '")
				.append(ServerAccess.INSTANCE.getFullServerName()).append('\'').toString();
			startPost();
			startReceiver();
		} catch (NamingException e) {
			if (ServerAccess.INSTANCE.isNetworkEnvironment()) {
				throw new InterserverErrorException(
						"JMS has not been configured but is required because server is running in a networked environment with more than one server configured.",
						e, JMSNotConfiguredErrorId);
			}
			throw new IllegalStateException(e.getMessage());
		} catch (InterserverException e) {
			if (ServerAccess.INSTANCE.isNetworkEnvironment()) {
				throw new InterserverErrorException(
						"JMS has not been configured but is required because server is running in a networked environment with more than one server configured.",
						e, JMSNotConfiguredErrorId);
			}				
			throw e;
		}
	}
	
	/**
	 * Perform additional initializing here. Don't start post and receivers as they use items set up here.
	 * 
	 * @throws InterserverException error
	 */
	protected abstract void dodoInitialize() throws InterserverException;
	
	/**
	 * @return the connectionFactory
	 */
	protected final ConnectionFactory getConnectionFactory() {
		return connectionFactory;
	}

	/**
	 * @return the cacheDestination
	 */
	protected final Destination getCacheDestination() {
		return cacheDestination;
	}
	
	/**
	 * Perform additional start receiver.
	 * 
	 * @throws InterserverException error
	 */
	protected abstract void startReceiver() throws InterserverException;

	private boolean isTerminateAll() {
		return terminateAll;
	}
	
	/**
	 * Signal shutdown.
	 */
	@Override
	protected void doClose() {
		terminateAll = true;
		// either thread may have ended already and released its reference
		JMSRunnable r = postRunnable;
		if (r != null) {
			r.signalStop();
		}
		r = receiver;
		if (r != null) {
			r.signalStop();
		}
		Connection rc = receiverConnection;
		if (rc != null) {
			try {
				rc.close();
			} catch (JMSException e) {
				getLog().warn("Close Exception", e);
			}
		}
	}
	
	private String getLocalToSidString() {
		if (localToSidString == null) {
			localToSidString = new StringBuilder(String.valueOf(' ')).append(ServerAccess.INSTANCE.getFullServerName()).append(' ')
				.toString();
			if (getLog().isDebugEnabled()) {
				getLog().debug(new StringBuilder("JMS Local To SID is \"").append(localToSidString).append(' ').toString());
			}
		}
		return localToSidString;
	}

	/**
	 * Process <code>createConnection</code> exceptions looking for transient exceptions that should cause a retry to create
	 * connection.
	 * 
	 * @param exceptionThrown JMSException that was thrown
	 * @param tryCount number of times we've tried. Zero on first try.
	 * 
	 * @return true if we should retry the create connection otherwise false. If we return false then we expect exceptionThrown to be 
	 * thrown (which it will be automatically by method or a different one may be thrown).
	 */
	protected abstract boolean processCreateConnectionException(JMSException exceptionThrown, int tryCount);
	
	/**
	 * Process JMS Connection or Session access exeptions that could be caused by a bad connection.
	 * 
	 * @param exceptionThrown JMSException that was thrown
	 * 
	 * @return true if we should retry the access otherwise false. If we return false then we expect exceptionThrown to be
	 * thrown (which it will be automatically by method or a different one may be thrown).
	 */
	protected abstract boolean processConnectionAccessException(JMSException exceptionThrown);
	
	/**
	 * Generic JMS aware thread runnable that has a signal stop which interrupts its running thread. It also responds
	 * to JMSInterServerNotificationManager.terminateAll.
	 */
	private abstract class JMSRunnable implements Runnable {
		/**
		 * This gets set to the thread running the runnable. It is used by terminate to interrupt the thread which forces
		 * termination.
		 */
		protected volatile Thread runningThread;

		/**
		 * Signal stop by interrupting.
		 */
		public void signalStop() {
			Thread t = runningThread;
			if (t != null) {
				t.interrupt();
			}
		}
		
	}
	
	/**
	 * Get a runnable to start a JMS listener. This will remain running until shut down. It will automatically recreate the connection
	 * and session if a failure occurs to create a new one. It should reuse the connection once established. 
	 * 
	 * @return Runnable to establish JMS listener.
	 * 
	 * @see #isTerminateAll()
	 * @see #processCreateConnectionException(JMSException, int)
	 * @see #getNotificationManager()
	 */
	protected Runnable getReceiverRunnable() {
		return (this.receiver = new JMSRunnable() {
			
			public void run() {
				try {
					runningThread = Thread.currentThread();
					reconnect:
					while (!isTerminateAll()) {
						/////////////
						// connect //
						/////////////
						int tryCreateCnt = 0;
						while (!isTerminateAll()) {
							// Try to create connection with a second try for transient issues.
							try {
								if (receiverConnection != null) {
									try {
										getLog().debug("Closing receive connection for open retry");
										receiverConnection.close();
									} catch (JMSException e) {
										// Ignore as we're trying to recover from a failed connection.
									}
									receiverConnection = null;
								}
								receiverConnection = connectionFactory.createConnection();
								if (tryCreateCnt > 0) {
									getLog().warn("Receive connection successfully recreated after retry.");
								} else {
									getLog().debug("Created receive connection");
								}
								break;
							} catch (JMSException e) {
								if (processCreateConnectionException(e, tryCreateCnt++)) {
									// ok
								} else {
									throw e;
								}
							}							
						}
						// Create Session
						Session receiverSession = receiverConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
						// create receiver
						MessageConsumer consumer = receiverSession.createConsumer(cacheDestination, sid_selector);		
						// Start listener with timeout in case we need to clean up and exit.
						receiverConnection.start();
						// declare here so clearing in finally block
						Message jmsMessage = null;
						ObjectMessage omsg = null;
						NotificationManager.Message message = null;
						// Remember if we had a failure so we can note when it becomes corrected
						boolean hadFailedReceive = false;
						
						// Receive loop. Terminated by shutdown setting isTerminateAll to true in blocking receive call throwing exception.
						// Connection is reestablished on connection receive failure at this level.
						while(!isTerminateAll()) {
							// permit retry of certain failures 
							int tryCnt = 0;
							while (true) {
								try {
									// run with a ten minute receive() call timeout and reconnect in case we lost the connection.
									jmsMessage = consumer.receive(600000L);
									if (isTerminateAll()) {
										return;
									}
									// jump out of try for reconnect
									if (jmsMessage == null) {
										if (getLog().isDebugEnabled()) {
											getLog().debug("No JMS messages in 10 minutes. Reconnect in case connection was dropped.");
										}
										break;
									}
									break;
								} catch (JMSException e) {
									// shutdown may close transports
									if (isTerminateAll()) {
										return;
									}
									if (processConnectionAccessException(e)) {
										getLog().warn("Received failed and is a recoverable type, create a new connection and try again.");
										break;
									}
									if ((++tryCnt) >= 3) {
										getLog().error("Receive Exception after three tries in a row.", e);
										return;
									}
								}
							}
							// no message received, so create a new connection
							if (jmsMessage == null) {
								continue reconnect;
							}
							// process received message
							try {
								if (jmsMessage instanceof ObjectMessage) {
									// skip messages addressed only to other servers
									String tosid = jmsMessage.propertyExists(JMSInterServerNotificationManager.TO_SID) ? jmsMessage.getStringProperty(JMSInterServerNotificationManager.TO_SID) : null;
									if (tosid != null && tosid.indexOf(getLocalToSidString()) == -1) {
										if (getLog().isDebugEnabled()) {
											getLog().debug(new StringBuilder("Received JMS notification that was skipped from server ")
												.append(jmsMessage.getStringProperty(SID))
												.append(" with TO_SID of \"")
												.append(tosid).append('"').toString());
										}
									} else {
										omsg = (ObjectMessage) jmsMessage;
										message = (NotificationManager.Message) omsg.getObject();
										if (getLog().isDebugEnabled()) {
											getLog().debug(new StringBuilder("Receiving JMS notification from server ")
												.append(jmsMessage.getStringProperty(SID))
												.append(" with TO_SID of \"")
												.append(tosid).append('"')							
												.append(" of: ").append(message).toString());
										}
										getNotificationManager().notifyFromAnotherServer(jmsMessage.getStringProperty(SID), message);
									}
									if (hadFailedReceive) {
										// note when we are working again after having a failure
										getLog().error("First good JMS receive since last read failure had occurred. JMS working again.");
										// remember we are no longer receiving failures
										hadFailedReceive = false;
									}
								}
							} catch (RuntimeException e) {
								getLog().error("Reading message contents failed.", e);
								hadFailedReceive = true;
								try {
									if (jmsMessage instanceof ObjectMessage) {
										Object o = ((ObjectMessage)jmsMessage).getObject();
										getLog().error(new StringBuilder("JMS Message object:").append(o).toString());
									}												
								} catch (RuntimeException e2) {
									// ignore
								}
							} catch (JMSException e) {
								if (isTerminateAll()) {
									// ignore as shutdown may have closed the connection
									return;
								}
								// Otherwise log and don't cleanup connection
								getLog().error("Reading message contents failed.", e);
							} finally {
								jmsMessage = null;
								omsg = null;
								message = null;
							}
						}
					}
				} catch (JMSException e) {
					getLog().error("Error creating connection or session.", e);
					close();
				} catch (RuntimeException e) {
					getLog().error("Error processing JMS", e);
					close();
				} finally {
					// clear thread
					runningThread = null;
					// release the receiver reference
					receiver = null;
					// Close connection if we have one still
					if (receiverConnection != null) {
						try {
							getLog().debug("Closing receive connection for shutdown");
							receiverConnection.close();
						} catch (JMSException e) {
							// close should be terminate time so ignore failure, just want to leave things clean
						}
					}
				}
			}
		}
		);
	}
	
	/**
	 * Class holding a message to send and the servers to send to.
	 */
	private static class PostMessage {
		private final NotificationManager.Message message;
		private final String[] toServers;
		
		/**
		 * Constructor.
		 * 
		 * @param message Message
		 * @param toServers Servers to send to
		 */
		public PostMessage(NotificationManager.Message message, String... toServers) {
			this.message = message;
			this.toServers = toServers;
		}
		
		/**
		 * Get message to send.
		 * 
		 * @return Message
		 */
		public NotificationManager.Message getMessage() {
			return message;
		}

		/**
		 * Get servers to send to.
		 * 
		 * @return Servers to send to.
		 */
		public String[] getToServers() {
			return toServers;
		}
		
	}
	
	private class PostRun extends JMSRunnable {
		private BlockingQueue<PostMessage> postMsgs;
		
		private PostRun() {
			postMsgs = new LinkedBlockingQueue<PostMessage>();
		}
		
		public void postMessage(NotificationManager.Message message, String... toServers) {
			if (isTerminateAll()) {
				return;
			}
			postMsgs.add(new PostMessage(message, toServers));
		}		

		public void run() {
			runningThread = Thread.currentThread();
			Connection postConnection = null;
			try {
				PostMessage msg = null;
				// permit a retry at creating the connection on failure
				int tryCreateCnt = 0;
				while (!isTerminateAll()) {
					try {
						if (postConnection != null) {
							try {
								getLog().debug("Closing post connection for create retry");
								postConnection.close();
							} catch (JMSException e) {
								// Ignore as we're trying to recover from a failed connection.
							}
							postConnection = null;
						}
						postConnection = connectionFactory.createConnection();
						if (tryCreateCnt > 0) {
							getLog().warn("Post connection successfully recreated after retry.");
						} else {
							getLog().debug("Created post connection");
						}
						tryCreateCnt = 0;
					} catch (JMSException e) {
						if (processCreateConnectionException(e, tryCreateCnt++)) {
							// retry the create
							continue;
						}
						// rethrow if we don't decide to retry
						throw e;
					}
					Session postSession = postConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
					MessageProducer postProducer = postSession.createProducer(cacheDestination);
					postProducer.setTimeToLive(180000L);
					while(!isTerminateAll()) {
						if (msg == null) {
							try {
								// get next work item, blocking until one is available.
								msg = postMsgs.take();
							} catch (InterruptedException e) {
								// ignore
								continue;
							}
						}
						if (isTerminateAll()) {
							break;
						}
						if (getLog().isDebugEnabled()) {
							getLog().debug(new StringBuilder("Posting JMS notification to servers ")
								.append(Arrays.toString(msg.getToServers())).append(" of message ").append(msg.getMessage()).toString());
						}
						String localServer = getLocalServerID();
						StringBuilder toSB;
						if (msg.getToServers() != null && msg.getToServers().length > 0) {
							toSB = new StringBuilder();
							boolean wroteSomething = false;
							for (int i = 0; i < msg.getToServers().length; i++) {
								// skip local server sends
								if ("...localServer...".equals(msg.getToServers()[i])
										|| localServer.equals(msg.getToServers()[i])) {
									continue;
								}
								wroteSomething = true;
								// Pad on sides so we know we didn't just find text within the middle of a SID because we will rule out
								// our messages by looking for found -1 found
								toSB.append(' ').append(msg.getToServers()[i]);
							}
							if (wroteSomething) {
								// same convention as on input
								toSB.append(' ');							
							} else {
								// no servers we care about
								msg = null;
								continue;
							}
						} else {
							// send to all
							toSB = null;
						}
						// send and then null out message
						// Create and send one JMS message and on error start over with connection so we drop as little data as possible
						try {
							ObjectMessage omessage = postSession.createObjectMessage(msg.getMessage());
							omessage.setStringProperty(SID, localServer);
							if (toSB != null) {
								// format " <sid> <sid> " with leading and trailing space
								omessage.setStringProperty(TO_SID, toSB.toString());
							}
							postProducer.send(omessage);
							msg = null;
						} catch (JMSException e) {
							// log error and start over
							getLog().error("Error posting msg. Will try again.", e);
							break;
						}
					}
				}
			} catch (JMSException e) {
				getLog().error("Error creating connection or session.", e);
				close();
			} catch (RuntimeException e) {
				getLog().error("Error processing JMS", e);
				close();
			} finally {
				postMsgs.clear();
				// clear thread
				runningThread = null;
				// release the post runnable reference
				postRunnable = null;
				// Close connection if we have one still
				if (postConnection != null) {
					try {
						getLog().debug("Closing post connection for shutdown");
						postConnection.close();
					} catch (JMSException e) {
						// close should be terminate time so ignore failure, just want to leave things clean
					}
				}
			}
		}
	}
	
	/**
	 * Get a runnable to establish a JMS connection to post messages.
	 * This will remain running until shut down. It will automatically recreate the connection
	 * and session if a failure occurs to create a new one. It should reuse the connection once established. 
	 * 
	 * @return Runnable to establish JMS poster.
	 * 
	 * @see #isTerminateAll()
	 * @see #processCreateConnectionException(JMSException, int)
	 */
	protected Runnable getPostRunnable() {
		return (this.postRunnable = new PostRun());
	}
	
	/**
	 * Post message to another server or servers
	 * 
	 * @param message Message to post
	 * @param toServers servers to send to. If missing then send to all servers.
	 */
	@Override
	public void postMessage(NotificationManager.Message message, String... toServers) {
		PostRun pr = this.postRunnable;
		if (pr != null) {
			pr.postMessage(message, toServers);
		}
	}

	/**
	 * Perform additional start of post.
	 * 
	 * @throws InterserverException error
	 */
	protected abstract void startPost() throws InterserverException;
	
	
}
