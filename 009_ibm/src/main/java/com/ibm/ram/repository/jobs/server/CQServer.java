/*
 * Runs a socket server process. main does the shared start-up in RemoteProcessServerBase, tries to
 * set up the ClearQuest connection and stores any failure code in INSTALL_EXCEPTION, then calls
 * startServer with the port parsed from args[7]. Each accepted connection gets a ServiceThread
 * that reads one command character and answers it: quit, handshake, start-up status, or a
 * ClearQuest notification request. A request arrives as URL-encoded XML, is decoded and parsed,
 * and is passed to CQ_SERVICE. The start-up code copied into the thread decides whether requests
 * are served or answered with that failure code.
 */
package com.ibm.ram.repository.jobs.server;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.problems.cq.CQInstallException;
import com.ibm.ram.problems.cq.CQNotificationManager;
import com.ibm.ram.problems.cq.CQNotifyRequest;
import com.ibm.ram.problems.cq.CQNotifyResponse;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

/**
 * This server provides co-op with ClearQuest (refer to CQConnectionManager for
 * how to use ClearQuest knowledge)
 * 
 */
public class CQServer extends RemoteProcessServerBase {

	public static final CQNotificationManager CQ_SERVICE = 
		CQNotificationManager.SOLE_INSTANCE;
	// start-up failure code reported to clients
	public static int INSTALL_EXCEPTION = CQInstallException.NO_EXCEPTION;

	private static Logger logger = Logger.getLogger(CQServer.class);
	public static final String SYSTEM_OUT_LOG_FILE = "cqJobServerSystemOutLog.txt";
	public static final String SYSTEM_ERR_LOG_FILE = "cqJobServerSystemErrLog.txt";

	/**
	 * @param dbType the database type that init registered the repository's data source under (args[0])
	 */
	CQServer(String dbType) {
		super(dbType);
	}

	public static void main(String[] args) {

		try {
			RemoteProcessServerBase.init(args,
					SYSTEM_OUT_LOG_FILE,
					SYSTEM_ERR_LOG_FILE);


			// A ClassNotFoundException is recorded as the JNI jar code and any other failure as
			// the DLL code. The server still starts either way, so clients can fetch the code with
			// command 10 and get it back on ClearQuest requests.
			try {
				CQConnectionManager.SOLE_INSTANCE.initCQBaseObject();
			} catch (ClassNotFoundException e) {
				if (logger.isDebugEnabled())
					logger.debug("Failure initilizing the CQ Server", e);
				INSTALL_EXCEPTION = CQInstallException.CQJNIJarNotFoundException_ID;
			} catch (Throwable e) {
				if (logger.isDebugEnabled())
					logger.debug("Failure initilizing the CQ Server",e);
				INSTALL_EXCEPTION = CQInstallException.CQDLLsNotFoundException_ID;
			}

			CQServer server = new CQServer(args[0]);

			try {
				// args[7] holds the listening port. A non-numeric value throws
				// NumberFormatException, which is not an IOException, so the outer handler logs it
				// as an unexpected error.
				server.startServer(Integer.parseInt(args[7]), 0, false);
			} catch (IOException ioe) {
				logger.error("Unable to start index server", ioe);
			}
		} catch (Throwable th) {
			logger.error("Unexpected Error in CQ Serevr : ", th);
		}

	}

	@Override
	public Thread createWorkerThread(Socket client, int id) {
		// INSTALL_EXCEPTION is read at the moment each connection is accepted, so threads see
		// whatever value main stored before the server started.
		return new ServiceThread(client, id++, INSTALL_EXCEPTION);
	}

	class ServiceThread extends Thread {

		private Socket sock;
		private PrintWriter out = null;
		private BufferedReader in = null;
		/**
		 * Start-up failure code copied at construction. It selects between serving ClearQuest
		 * requests and replying with an error.
		 */
		private int fStartUpException;
		private String clientAddress;

		public ServiceThread(Socket sock, int clientID, int exception) {
			setDaemon(true);
			this.sock = sock;
			clientAddress = sock.getInetAddress().getHostAddress();
			if (logger.isDebugEnabled())
				logger.debug("Connection from " + clientAddress);
			fStartUpException = exception;
			if (logger.isDebugEnabled())
				logger.debug("Start CQ Service Thread " + clientID + ", "
						+ exception);
		}

		public void run() {
			// Each connection works on its own clone of the main session handler. The finally
			// block ends it unless the quit command has already ended it and set it to null.
			RepositorySessionHandler session = RepositorySessionHandler
					.cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
			try {
				in = new BufferedReader(new InputStreamReader(sock
						.getInputStream()));
				out = new PrintWriter(new OutputStreamWriter(sock
						.getOutputStream()));

				// read() returns a single decoded character as an int, so the command is one
				// character, not text digits. End of stream gives -1, which falls to the default
				// case.
				int command = in.read();
				switch (command) {
				case 1: // quit
					Logger.getLogger("com.ibm.ram.jobserver.info").info(
							"Request from " + clientAddress
									+ " : Stop the index server");

					// delete and close the storage access
					StorageAccess.deleteTempDirectory(null, false);

					session.endForThread();
					session = null;

					// release the NotificationManager
					NotificationManager.INSTANCE.releaseForContext();

					// close the indexer cache
					Cache.removeCache("INDEXER");
					
					// close the streams
					out.close();
					in.close();

					// System.exit terminates the process here, so the break below and the finally
					// block do not run on this path.
					System.exit(0);
					break;

				case 7: // handshake
					if (logger.isDebugEnabled())
						logger.debug("Request from " + clientAddress
								+ " : Shake Hands");
					out.println(HANDSHAKE_KEY);
					out.flush();
					break;
				case 10: // start-up status
					if (logger.isDebugEnabled())
						logger.debug("Request from " + clientAddress
								+ " : Get Start Up Status");
					// write(int) sends one character whose code is the value, not its decimal
					// text. A code of 65 would arrive as the letter A.
					out.write(fStartUpException);
					if (logger.isDebugEnabled())
						logger.debug("Response to " + clientAddress + " : "
								+ fStartUpException);
					out.flush();
					break;
				case 6: // ClearQuest notification request
					if (logger.isDebugEnabled())
						logger.debug("Request from " + clientAddress
								+ " : ClearQuest request");
					try {
						CQNotifyResponse retVal = new CQNotifyResponse();
						try {
							if (logger.isDebugEnabled()) {
								logger.debug("About to read");
							}
							// The request is the rest of the line after the command character.
							String sreq = in.readLine();

							// Only a clean start-up reaches the ClearQuest service. Each failure
							// path replies with status 2 and puts the matching code in results as
							// decimal text.
							if (fStartUpException == CQInstallException.NO_EXCEPTION) {
								sreq = URLDecoder.decode(sreq,
										"UTF-8");
								if (logger.isDebugEnabled()) {
									logger.debug("CQRequest = " + sreq);
								}
								CQNotifyRequest request = ProblemsUtil
										.decodeXML(sreq,
												new CQNotifyRequest());
								retVal = CQ_SERVICE
										.handleCQNotifyRequest(request);

							} else {
								if (fStartUpException == CQInstallException.CQDLLsNotFoundException_ID) {
									retVal.setResults(new StringBuilder()
											.append(
													CQInstallException.CQDLLsNotFoundException_ID)
											.toString());
									retVal
											.setStatus(2);
								} else if (fStartUpException == CQInstallException.CQJNIJarNotFoundException_ID) {
									retVal.setResults(new StringBuilder()
											.append(
													CQInstallException.CQJNIJarNotFoundException_ID)
											.toString());
									retVal
											.setStatus(2);
								} else {
									retVal.setResults(new StringBuilder()
											.append(
													CQInstallException.UNKNOWN_EXCEPTION)
											.toString());
									retVal
											.setStatus(2);
								}

							}
						} catch (Throwable e) {

							if (logger.isDebugEnabled()) {
								logger.debug("Exception : "
										+ e.getLocalizedMessage(), e);
							}
							// Any failure while reading, decoding, parsing or handling lands here,
							// including a null line at end of stream passed to URLDecoder. The
							// reply then carries status 0 and the exception message.
							retVal.setResults(e.getMessage());
							retVal.setStatus(0);
						}

						String encodedResponse = retVal.toString();
						if (logger.isDebugEnabled()) {
							logger.debug("CQResponse = "
									+ encodedResponse);
						}
						// URL-encoding keeps the reply on one line, because a newline becomes %0A
						// and a space becomes '+'.
						encodedResponse = URLEncoder.encode(encodedResponse,
								"UTF-8");

						if (logger.isDebugEnabled()) {
							logger.debug("Respond to "
									+ clientAddress
									+ " : "
									+ encodedResponse);
						}

						// ClearQuest response marker
						out.write(104);
						// The client sees the single character with code 104, written just before
						// this call, and then the encoded reply line.
						out.println(encodedResponse);
						out.flush();

						if (logger.isDebugEnabled()) {
							logger.debug("Respond to " + clientAddress
									+ " : sent successful");
						}
					} catch (Throwable th) {
						// Errors while building or sending the reply are only logged at debug
						// level. The thread then goes on to close the connection.
						if (logger.isDebugEnabled()) {
							logger
									.debug("Exception "
											+ th.getLocalizedMessage(), th);
						}
					}

					break;
				default:
					// An unknown command gets the single character with code 103 as its answer.
					logger.error("Response to " + clientAddress
							+ " : Command \"" + command + "\" is unknown");
					// bad request
					out.write(103);
					out.flush();
					break;
				}
			} catch (IOException ioe) {
				logger.error("Unable to communicate with client "
						+ clientAddress, ioe);
			} finally {
				// Closes the streams and then the socket. A close error is logged, and the session
				// is still ended afterwards.
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
					sock.close();
				} catch (IOException ioe) {
					logger.error("Unable to close client connection "
							+ clientAddress, ioe);
				}
				if( session != null )
					session.endForThread();
			}
		}
	}

}
