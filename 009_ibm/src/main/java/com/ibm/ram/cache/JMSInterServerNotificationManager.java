/*
 * Sends cache-change notifications to other servers and delivers theirs to the local
 * NotificationManager over JMS, using one poster thread and one receiver thread. doInitialize runs
 * the subclass setup, looks up the connection factory and destination through JNDI, then calls
 * startPost and startReceiver. postMessage puts a message on the PostRun queue; that thread tags
 * it with this server's sid and an optional tosid list and sends it. The receiver skips messages
 * sent by this server and forwards those addressed to it. doClose sets terminateAll, interrupts
 * both threads and closes the receiver connection; either thread calls close() when it fails.
 */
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
 * Server that implements inter-server communication making 
 * its observed messages go to other severs.
 */
public abstract class JMSInterServerNotificationManager extends
		InterServerNotificationManager {


	/**
	 * Error id for missing JMS configuration.
	 */
	public static final String JMSNotConfiguredErrorId = "jmsisnm_jmsnotconfigured";
	private ConnectionFactory connectionFactory;
	private Destination cacheDestination;


	/**
	 * Only messages that carry a sid different from this server's full name are delivered, so a
	 * server never consumes its own broadcasts.
	 */
	private final String sid_selector = "sid IS NOT NULL AND sid <> '"
	+ ServerAccess.INSTANCE.getFullServerName() + '\'';

	/**
	 * Set only by doClose and never reset. Both thread loops check it after every blocking call,
	 * so a closed instance cannot resume.
	 */
	private volatile boolean terminateAll;
	/**
	 * Shared between the receiver thread and doClose, so that closing it from another thread can
	 * end a blocked receive.
	 */
	private volatile Connection receiverConnection;


	private static final String SID = "sid";
	private static final String TO_SID = "tosid";
	private String localToSidString;
	
	@Override
	public boolean isNetworked() {
		return true;
	}

	@Override
	public String getConfigurationError() {
		return null;
	}
	
	@Override
	protected final void doInitialize() throws InterserverException {
		// The subclass setup runs before the lookups, and posting starts before receiving.
		try {
			dodoInitialize();
			InitialContext ic = new InitialContext();
			connectionFactory = (ConnectionFactory)ic.lookup("java:comp/env/jms/RAM_Factory"); //$NON-NLS-1$
			cacheDestination = (Destination)ic.lookup("java:comp/env/jms/RAM_Cache"); //$NON-NLS-1$
			startPost();
			startReceiver();
		} catch (NamingException e) {
			// The error id lets createManager report a configuration error. On a single server,
			// the IllegalStateException is what createManager treats as the expected non-clustered
			// case.
			if (ServerAccess.INSTANCE.isNetworkEnvironment()) {
				throw new InterserverErrorException(
						"JMS has not been configured but is required because server is running in a networked environment with more than one server configured.", //$NON-NLS-1$
						e, JMSNotConfiguredErrorId);
			}
			throw new IllegalStateException(e.getMessage());
		} catch (InterserverException e) {
			// A subclass failure is raised to a configuration error only in a networked
			// environment; otherwise it is rethrown unchanged.
			if (ServerAccess.INSTANCE.isNetworkEnvironment()) {
				throw new InterserverErrorException(
						"JMS has not been configured but is required because server is running in a networked environment with more than one server configured.", //$NON-NLS-1$
						e, JMSNotConfiguredErrorId);
			}
			throw e;
		}
	}
	
	/**
	 * Do initialize actions in the sub class
	 * @throws InterserverException problem occurred during initialization;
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
	 * Start the thread that receives JMS messages.
	 */
	protected abstract void startReceiver() throws InterserverException;

	/**
	 * @return the terminateAll
	 */
	private boolean isTerminateAll() {
		return terminateAll;
	}

	@Override
	protected void doClose() {
		// The flag is set before the interrupts, so a thread that wakes from an interrupted take
		// or receive exits instead of retrying.
		terminateAll = true;
		JMSRunnable r = postRunnable;
		if (r != null) {
			r.signalStop();
		}

		r = receiver;
		if (r != null) {
			r.signalStop();
		}
		// The post connection is not closed here; the post thread closes it in its finally block
		// once it stops.
		Connection rc = receiverConnection ;
		if (rc != null) {
			try {
				rc.close();
			} catch (JMSException e) {
				getLog().warn("Close Exception", e);
			}
		}
	}
	/**
	 * @return local sid and this should be enclosed in blanks on one or both ends
	 * when used.
	 */
	private String getLocalToSidString() {
		// Cached on first use. For a server named s1 this is " s1 ", and the padding stops it from
		// matching inside a longer id such as s10 in a tosid list.
		if (localToSidString == null) {
			localToSidString = ' '
			+ ServerAccess.INSTANCE.getFullServerName() + ' ';
		}
		return localToSidString;
	}
	/**
	 * Process a JMSException that occurred when attempting to
	 * get a connection to connection factory.
	 * 
	 * @param jmsException 
	 * @param tryCreateCnt how many times this call has been retried
	 * 
	 * @return true - retry should be done
	 */
	protected abstract boolean processCreateConnectionException(JMSException jmsException, int tryCreateCnt);


	/**
	 * runningThread is set while run executes, so signalStop interrupts the thread only if one is
	 * active.
	 */
	private abstract class JMSRunnable implements Runnable {
		protected volatile Thread runningThread;

		public void signalStop() {
			Thread t = runningThread;
			if (t != null) {
				t.interrupt();
			}
		}
	}

	private JMSRunnable receiver;

	/**
	 * Get the runnable that receives JMS messages
	 */
	protected Runnable getReceiverRunnable() throws InterserverException {
		// Each call replaces the receiver field, and doClose stops only the latest one.
		receiver = new JMSRunnable() {

			@Override
			public void run() {
				try {
					runningThread = Thread.currentThread();
					Session receiverSession;
					MessageConsumer consumer;
					// Each pass opens a fresh connection, session and consumer. After ten idle
					// minutes the loop returns here to reconnect.
					outer: while (true) {
						if (isTerminateAll()) break outer ;				
						Message jmsMessage = null;
						int tryCreateCnt = 0;
						// The subclass decides whether to retry through
						// processCreateConnectionException, which gets a count that rises on each
						// failure. A false result rethrows the exception, and the outer catch then
						// closes the manager.
						while (true) { 
							if (isTerminateAll()) break outer ;
							try {
								if (receiverConnection != null) {
									try {
										getLog().debug("Closing receive connection for open retry"); //$NON-NLS-1$
										receiverConnection.close();
									} catch (JMSException e) {
										// don't care
									}
									finally {
										receiverConnection = null;
									}
								}
								receiverConnection = getConnectionFactory().createConnection();
								getLog().debug("Created receive connection"); //$NON-NLS-1$
								break;
							} catch (JMSException e) {
								if (!processCreateConnectionException(e,  tryCreateCnt++)) {
									throw e;
								}
								continue;
							}
						}
						receiverSession = receiverConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
						consumer = receiverSession.createConsumer(getCacheDestination(), sid_selector);
						// The connection must be started before the consumer gets any messages.
						receiverConnection.start();
						ObjectMessage omsg = null;
						NotificationManager.Message message = null;
						while (true) {
							if (isTerminateAll()) break outer ;
							int tryCnt = 0;
							do {

								try {
									// The timeout is 600000 ms. A null result means nothing
									// arrived, and control continues at outer, which rebuilds the
									// connection.
									jmsMessage = consumer.receive(10 * 60 * 1000); // 10 minutes
									if (isTerminateAll()) break outer ;
									if (jmsMessage == null) {
										if (getLog().isDebugEnabled()) {
											getLog().debug("No JMS messages in 10 minutes. Reconnect in case connection was dropped."); //$NON-NLS-1$
										}
										continue outer;
									}
									break;
								} catch (JMSException e) {
									if (isTerminateAll()) break outer ;
									// tryCnt resets for each message. The fourth consecutive
									// receive failure for a message stops the receiver thread.
									if (++tryCnt > 3) {
										getLog().error("Receive Exception after three tries.", e); //$NON-NLS-1$
										break outer;
									}
									continue;
								}
							} while (true);
							try {
								if (jmsMessage instanceof ObjectMessage) {
									String tosid = jmsMessage.getStringProperty(TO_SID);
									// A missing tosid means a broadcast. Otherwise the padded
									// local id must appear in the list, for example " s1 " in " s1
									// s2 ".
									if (tosid == null || tosid.indexOf(getLocalToSidString()) != -1) {
										omsg = (ObjectMessage) jmsMessage;

										message = (NotificationManager.Message)omsg.getObject();
										if (getLog().isDebugEnabled()) {
											getLog().debug("Receiving JMS notification from server " //$NON-NLS-1$
												+ jmsMessage.getStringProperty(SID)
												+ " of: " //$NON-NLS-1$
												+ message);
										}
										getNotificationManager().notifyFromAnotherServer(jmsMessage.getStringProperty(SID), message);
									}
								}
							} catch (RuntimeException e) {
								getLog().error("Reading message contents failed.", e); //$NON-NLS-1$
							} catch (JMSException e) {
								if (!isTerminateAll()) {
									getLog().error("Reading message contents failed.", e); //$NON-NLS-1$
								}
							} finally {
								jmsMessage = null;
								omsg = null;
								message = null;
							}
						}
					}
				} catch (JMSException e) {
					getLog().error("Error creating connection or session.", e); //$NON-NLS-1$
					close();
				} catch (RuntimeException e) {
					getLog().error("Error processing JMS", e); //$NON-NLS-1$
					close();
				} finally {
					// Clearing receiver means that a later doClose does not interrupt a thread
					// that has already finished.
					runningThread = null;
					receiver = null;
					if (receiverConnection != null) {
						try {
							getLog().debug("Closing receive connection for shutdown"); //$NON-NLS-1$
							receiverConnection.close();
						} catch (JMSException e) {
							// don't care
						}
					}
				}

			}

		};
		return receiver;
	}

	/**
	 * toServers may be null or empty, and then the message goes to every other server.
	 */
	private static class PostMessage {
		private final NotificationManager.Message message;
		private final String[] toServers;
		/**
		 * @param message
		 * @param toServers
		 */
		public PostMessage(NotificationManager.Message message, String ... toServers) {
			super();
			this.message = message;
			this.toServers = toServers;
		}
		/**
		 * @return the message
		 */
		public NotificationManager.Message getMessage() {
			return message;
		}
		/**
		 * @return the toServers
		 */
		public String[] getToServers() {
			return toServers;
		}

	}

	private class PostRun extends JMSRunnable {

		/**
		 * The queue is unbounded, so posting never blocks the caller.
		 */
		private BlockingQueue<PostMessage> postMsgs = new LinkedBlockingQueue<PostMessage>();

		public void postMessage(NotificationManager.Message message, String ... toServers) {
			// Once the manager is closed, new messages are dropped rather than queued.
			if (isTerminateAll()) return;
			postMsgs.add(new PostMessage(message, toServers));
		}

		@Override
		public void run() {
			runningThread = Thread.currentThread();
			Connection postConnection = null;
			try {
				PostMessage msg;
				msg = null;
				Session postSession;
				MessageProducer postProducer;
				int tryCreateCnt = 0;
				// Each pass builds a new connection, session and producer. The pass is also the
				// retry path after a failed send.
				outer: while (true) {
					if (isTerminateAll()) break outer ;
					try {
						if (postConnection != null) {
							try {
								getLog().debug("Closing post connection for create retry"); //$NON-NLS-1$
								postConnection.close();
							} catch (JMSException e) {
								// don't care
							}
							finally {
								postConnection = null;
							}
						}
						postConnection = getConnectionFactory().createConnection();
						getLog().debug("Create post connection"); //$NON-NLS-1$
						// The count resets after each successful connection, so the subclass sees
						// counts per failure streak.
						tryCreateCnt = 0;
					} catch (JMSException e) {
						if (!processCreateConnectionException(e,  tryCreateCnt++)) {
							throw e;
						}
						continue outer;
					}
					postSession = postConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
					postProducer = postSession.createProducer(getCacheDestination());
					// set time to live so that messages will eventually expire if server is down
					// for long period of time
					postProducer.setTimeToLive(3 * 60 * 1000); // three minutes. 

					middle:
					while (true) {
						if (isTerminateAll()) break outer ;
						// msg stays non-null after a failed send, so the same message is resent on
						// the new connection.
						if (msg == null) {
							try {
								// An interrupt from signalStop ends take, and the loop then
								// rechecks terminateAll.
								msg = postMsgs.take();
							} catch (InterruptedException e) {
								continue middle;
							}
						}
						if (isTerminateAll()) break outer ;
						if (getLog().isDebugEnabled()) {
							getLog().debug("Posting JMS notification to servers " //$NON-NLS-1$
								+ Arrays.toString(msg.getToServers())
								+ " of message " //$NON-NLS-1$
								+ msg.getMessage());
						}
						String localServer = getLocalServerID();
						StringBuilder toSB;
						// For toServers {"...localServer...", "s1", "s2"} on server s0, the tosid
						// becomes " s1 s2 ". If every entry is the marker or the local id, the
						// message is dropped.
						if (msg.getToServers() != null && msg.getToServers().length > 0) {
							toSB = new StringBuilder();
							boolean wroteSomething = false;
							for (int i = 0; i < msg.getToServers().length; i++) {
								if (!"...localServer...".equals(msg.getToServers()[i]) && !localServer.equals(msg.getToServers()[i])) {
									wroteSomething = true;
									// There should probably be some error checking to make sure only one blank is in a server id.
									toSB.append(' ');
									toSB.append(msg.getToServers()[i]);
								}
							}
							if (wroteSomething) {
								toSB.append(' ');
							} else {
								// all servers were local. Ignore this message
								msg = null;
								continue middle;
							}
						} else {
							toSB = null;
						}

						try {
							ObjectMessage omessage = postSession.createObjectMessage(msg.getMessage());
							omessage.setStringProperty(SID, localServer);
							if (toSB != null) {
								omessage.setStringProperty(TO_SID, toSB.toString());
							}
							postProducer.send(omessage);
							msg = null;

						} catch (JMSException e) {
							// Leaving middle reconnects in outer while keeping msg for another
							// attempt.
							getLog().error("Error posting msg. Will try again.", e); //$NON-NLS-1$
							// try this message again
							break middle;
						} 
					}
				}
			} catch (JMSException e) {
				getLog().error("Error creating connection or session.", e); //$NON-NLS-1$
				close();
			} catch (RuntimeException e) {
				getLog().error("Error processing JMS", e); //$NON-NLS-1$
				close();
			} finally {
				// Messages still queued are discarded. postRunnable is cleared, so later
				// postMessage calls do nothing.
				postMsgs.clear();
				runningThread = null;
				postRunnable = null;
				if (postConnection != null) {
					try {
						getLog().debug("Closing post connection for shutdown"); //$NON-NLS-1$
						postConnection.close();
					} catch (JMSException e) {
						// don't care
					}
				}
			}

		}

	}

	private volatile PostRun postRunnable;
	/**
	 * Get the runnable that sends out a JMS message
	 */
	protected Runnable getPostRunnable() {
		postRunnable = new PostRun();
		return postRunnable;
	}

	@Override
	public void postMessage(NotificationManager.Message message, String ... toServers) {
		// The volatile field is read once, so a concurrent shutdown that clears it cannot cause a
		// null dereference here.
		PostRun pr = postRunnable;
		if (pr != null) {
			pr.postMessage(message, toServers);
		}
	}

	/**
	 * Start the thread that sends out JMS messages.
	 */
	protected abstract void startPost() throws InterserverException;

}
