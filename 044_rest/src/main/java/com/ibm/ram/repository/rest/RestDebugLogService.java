/*
 * Serves administrator-only REST GET requests for single debug log files and for zipped support
 * bundles. A single log is found through ServerAccess log selectors and returned as plain text. A
 * support bundle first gets a last-modified time and an ETag, derived from log file timestamps
 * and, in a cluster, summed with the values other servers send back by notification message, so
 * conditional requests can be answered without building anything. When content is needed, a
 * CreateSupportLog writes the zip into a stream that the response reads. In a cluster,
 * CreateNetworkSupportLogs also asks the other servers to drop their own zips into a shared draft
 * area, merges those zips into the response, and then deletes the area. A server answers those
 * requests only after registerListeners has installed the two static listeners.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.common.status.ETagInfo;
import com.ibm.ram.common.status.GetLogsListenerData;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.LogLine;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.fix.Fixes;
import com.ibm.ram.fix.Loggable;
import com.ibm.ram.fix.PatchControl;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.BaseParallelOutputStreamInputStream;
import com.ibm.ram.internal.common.util.BaseRunnable;
import com.ibm.ram.internal.common.util.ParallelOutputStreamInputStream;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipInputStream;
import com.ibm.ram.io.zip.ZipOutputStream;
import com.ibm.ram.logging.Log4JController;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.lifecycle.DraftAssetStorageAccess;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.storage.DraftAssetFileDescriptor;
import com.ibm.ram.repository.storage.PersistDraftAssetDescriptor;
import com.ibm.ram.was.ServerAccess;
import com.ibm.ram.was.ServerAccessParallelOuputInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class RestDebugLogService extends AbstractRestService {

	/**
	 * These names are matched exactly against the requested relative URI in doGet.
	 */
	public static final String RAM_DEBUG = "ramDebug.log";

	public static final String JOB_SERVER = "jobServer.log";

	private static final String SUPPORT = "support";
	
	/**
	 * The unsuffixed prefixes (SUPPORT, TODAY, WEEK, MONTH) start the download file name, which
	 * getSupportLog extends with "_yyyy_MM_dd" for the current day.
	 */
	public static final String SUPPORT_LOG = SUPPORT + ".zip";

	private static final String TODAY = "supportToday";

	private static final String TODAY_LOG = TODAY + ".zip";

	private static final String WEEK = "supportWeek";

	private static final String WEEK_LOG = WEEK + ".zip";

	private static final String MONTH = "supportMonth";

	private static final String MONTH_LOG = MONTH + ".zip";

	/**
	 * Cluster-wide variant of CreateSupportLog. The constructor starts the remote collection, so
	 * the 10-second reply window opens when the object is built. The addLogs and finished hooks,
	 * which run from CreateSupportLog.run, merge the remote zips into the output and then delete
	 * the draft area.
	 */
	static class CreateNetworkSupportLogs extends CreateSupportLog {
	
		private final PersistDraftAssetDescriptor pdad;

		private final User user;

		private final SendLogs sendLogs;

		/**
		 * Captured at construction so the closing info message covers the remote wait, the zipping
		 * and the cleanup.
		 */
		private long startTime = System.currentTimeMillis();

		/**
		 * Remote servers reply with no payload. The real results are the files they write into the
		 * draft area, so each reply is ignored and false is returned.
		 */
		class SendLogs extends NotificationManager.SendAll<Void> {

			/**
			 * Set when the send is deactivated, and read only for the debug message in addLogs.
			 */
			boolean timedOut;
			
			@Override
			protected boolean messageReceived(String fromServerID,
					String returnMsgID, Void data, boolean local) {
				return false;
			}

			protected void doDeactivated(	NotificationManager nm,
											NotificationManager.MessageListener.Deactivation reason) {
				timedOut = reason == NotificationManager.MessageListener.Deactivation.timedout;
			}
		}

		public CreateNetworkSupportLogs(ServerAccess.Logs logs, String path,
				Timestamp after) throws IOException, InterruptedException,
				PersistDraftAssetDescriptor.ConflictException {
			// supportUnderServer is true, so the local SupportInfo.txt lands under path/serverName
			// rather than directly under path.
			super(logs, path, true);
			// Stays false until the whole setup succeeds. The finally block then undoes a
			// half-built setup by removing the listener and deleting the draft area, so a failed
			// constructor leaves nothing behind.
			boolean goodCtor = false;
			// The repository process account owns the draft area. The same user is kept in a field
			// because finished needs it to delete the area.
			user = RestUtils.getUser(com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
					"ram.repositoryprocess"), RestUtils
					.getServerBaseURL());

			// create draft area and lock file
			DraftAssetStorageAccess draftAssetStorageAccess = new DraftAssetStorageAccess();
			// Temporaries let the final fields be assigned exactly once, after the try has
			// completed.
			PersistDraftAssetDescriptor tpdad = null;
			SendLogs tsendlogs = null;
			try {
				tpdad = draftAssetStorageAccess.createDraftAssetArea(user);
				// Writes an empty "<node>.nodelock" file for this node. A remote server that gets
				// a ConflictException when persisting the lock file for its own node takes the
				// text-only path in GetLogsListener.
				OutputStream nodeLockFileOutputStream = tpdad
						.persistDraftAssetFile("", createNodeLockFileName(
								ServerAccess.INSTANCE.getNodeName()), false);
				// The stream is closed before commit so the empty file is complete when it is
				// committed.
				nodeLockFileOutputStream.close();
				tpdad.commit();

				// ask the other servers to put their logs into the draft area

				tsendlogs = new SendLogs();
				// The payload carries the draft area ID and the same "after" cutoff, so remote
				// servers select logs from the same time window. Replies are awaited for at most
				// 10 seconds.
				NotificationManager.getManager().sendAllStart(
						tsendlogs,
						CREATE_SUPPORT_LOGS_ID,
						new GetLogsListenerData(tpdad.getDraftAssetIdentifier(),
								after), 10, TimeUnit.SECONDS,
						new String[] { "...foreignServers..." }
						);
				// Set only after sendAllStart returns, so an exception at any earlier step
				// triggers the cleanup below.
				goodCtor = true;
			} finally {
				if (!goodCtor) {
					if (tsendlogs != null)
						NotificationManager.getManager().removeListener(
								tsendlogs);
					if (tpdad != null) {
						try {
							draftAssetStorageAccess.deleteDraftAssetArea(tpdad
									.getDraftAssetIdentifier(), user);
						} catch (IOException e) {
							getLOGGER().warn(
									"Error deleting draft area during ctor error",
									e);
						}
					}
				}
			}
			pdad = tpdad;
			sendLogs = tsendlogs;
		}

		/**
		 * Runs after the local logs have been zipped. It blocks in sendAllWait until the send
		 * ends, either completed or timed out. It then walks the draft area and unpacks every zip
		 * the remote servers left there into zos, placing each under that file's path in the area.
		 */
		protected void addLogs(ZipOutputStream zos) throws IOException {
			try {
				// wait for the other servers to respond

				long startWaitTime = System.currentTimeMillis();
				NotificationManager.getManager().sendAllWait(sendLogs);
				if (getLOGGER().isDebugEnabled())
					getLOGGER().debug(
							"Get logs data completed. Timed out = "
									+ sendLogs.timedOut);

				if (getLOGGER().isInfoEnabled())
					getLOGGER() //$NON-NLS-1$
							.info(
									"It took "
											+ ( (System.currentTimeMillis() - startWaitTime) / 1000.0)
											+ " seconds to wait for all responses from other servers in full network support log request."); //$NON-NLS-1$
				 pdad.processAllFiles("", false, new
				 BaseRunnable<DraftAssetFileDescriptor>() {
				
				 public void run(DraftAssetFileDescriptor f) throws IOException {
					 // Lock files are empty markers, not zips, so they are skipped.
					 if (!isNodeLockFile(f.getName())) {
						 InputStream is = f.getInputStream();
						 try {
							 // copyZip closes the stream in its own finally. Nulling the variable
							 // after a normal return keeps this finally from closing it a second
							 // time.
							 copyZip(is, zos, f.getPath());
							 is = null;
						 }
						 finally {
							 if (is != null) {
								 //don't let an exception thrown in copyZip mask
							 	 //any other exception
								 try {
									 is.close();
								 }
								 catch (IOException e) {
									 getLOGGER().warn("Error closing an input stream.",e);
								 }
							 }
						 }
					 }
				 }
				
				 });
				 
			} catch (InterruptedException e) {
				// The interrupt flag is restored before the exception is converted to an
				// InterruptedIOException, so callers further up still see the thread as
				// interrupted. The original exception is kept as the cause.
				Thread.currentThread().interrupt();
				InterruptedIOException iioe = new InterruptedIOException(
						"Interrupted while waiting for other servers' support logs");
				iioe.initCause(e);
				throw iioe;
			}
		}

		/**
		 * Re-adds each non-directory entry of a zip stream into zos under path. For example, with
		 * path "nodeA", the entry "srv1/SystemOut.log" becomes "nodeA/srv1/SystemOut.log", and an
		 * empty path keeps names unchanged. Directory entries are dropped because the prefixed
		 * file names already imply the folders. It uses the shared buffer, so calls on one
		 * instance must not overlap.
		 */
		final void copyZip(	InputStream fin,
							ZipOutputStream zos,
							String path) throws IOException {
			ZipInputStream zin = null;
			try {
				zin = new ZipInputStream(fin);
				ZipEntry zinentry;
				while ( (zinentry = zin.getNextEntry()) != null) {
					if (!zinentry.isDirectory()) {
						ZipEntry tmpEntry = ZipEntry
								.createZipEntry(
										path.length() == 0 ? zinentry.getName()
												: path + '/'
														+ zinentry.getName(),
										zinentry);
						zos.putNextEntry(tmpEntry);
						try {
							UtilitiesCommon.copyStreams(zin, zos, buffer,
									false, false);
						} finally {
							// The entry is closed even when the copy fails, so zos never keeps a
							// half-open entry.
							zos.closeEntry();
						}
					}
				}
			} finally {
				if (zin != null)
					try {
						zin.close();
						// fin is nulled only after zin closes successfully. The direct close below
						// therefore runs only when zin was never created or its close threw.
						fin = null;
					} catch (IOException e) {
						//don't let an exception thrown in zin mask it
						//from being thrown by copyStreams
						getLOGGER().warn(
 									"Exception trying to close a zip input file.",
 									e);
					}
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
						//don't let an exception thrown in zin mask it
						//from being thrown by copyStreams
						getLOGGER().warn(
 									"Exception trying to close an input file.",
 									e);
					}
				}
			}
		}

		/**
		 * Called from run's finally, after the zip is closed, and deletes the draft area together
		 * with the remote zips and lock files. A delete failure is logged, not thrown. The early
		 * return still passes through the finally, so the timing message is always written.
		 */
		protected void finished() {
			try {
				try {
					new DraftAssetStorageAccess().deleteDraftAssetArea(pdad
							.getDraftAssetIdentifier(), user);
				} catch (IOException e) {
					getLOGGER().warn(
							"Couldn't delete the draft asset area for the support logs",
							e);
					return;
				}
			} finally {
				if (getLOGGER().isInfoEnabled())
					getLOGGER() //$NON-NLS-1$
							.info(
									"It took "
											+ ( (System.currentTimeMillis() - startTime) / 1000.0)
											+ " seconds to process the full network support log request."); //$NON-NLS-1$
			}
		}

	}

	
	/**
	 * Answers a remote ETag query by computing this server's ETagInfo for the received "after"
	 * timestamp. The result is sent back under the sender's returnMsgID to that sender alone.
	 */
	private static class ETagListener extends
			NotificationManager.MessageListener<Timestamp> {
		public ETagListener() {
			super(ETAG_LISTENER_ID);
		}

		protected boolean messageReceived(	String fromServerID,
											String returnMsgID,
											Timestamp after,
											boolean local) {
			getNotificationManager().broadcast(returnMsgID, getETagInfo(after),
					null, new String[] { fromServerID });
			return false;
		}
	}

	/**
	 * Handles a request to fill a requester's draft area. A server whose node lock file can be
	 * created writes its full logs; one that gets a conflict writes only its support text. A reply
	 * is always sent back to the requester afterwards.
	 */
	private static class GetLogsListener extends
			NotificationManager.MessageListener<GetLogsListenerData> {

		/**
		 * Top stack frame of the last logged IOException. A new failure at the same frame is not
		 * logged again, which keeps a repeating error from flooding the log. The field is cleared
		 * after any successful request.
		 */
		private StackTraceElement hadAnIOError;

		public GetLogsListener() {
			super(CREATE_SUPPORT_LOGS_ID);
		}

		protected boolean messageReceived(	String fromServerID,
											String returnMsgID,
											GetLogsListenerData getLogsData,
											boolean local) {
			long startTime = System.currentTimeMillis();
			User user = RestUtils.getUser(com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
					"ram.repositoryprocess"), RestUtils
					.getServerBaseURL());
			try {
				boolean doFullService = true;
				DraftAssetStorageAccess draftAssetStorageAccess = new DraftAssetStorageAccess();
				// Opens the requester's area by ID. A NotFoundException here means the area is
				// gone, for example because the requester already finished after its timeout and
				// deleted it.
				PersistDraftAssetDescriptor pdad = draftAssetStorageAccess
						.getDraftAssetArea(getLogsData.draftAreaId, user);
				try {
					// Tries to create this node's lock file. A ConflictException switches this
					// server to the text-only path; otherwise it sends the full node and server
					// logs.
					OutputStream nodeLockFileOutputStream = pdad
							.persistDraftAssetFile("", createNodeLockFileName(
									ServerAccess.INSTANCE.getNodeName()), false);
					nodeLockFileOutputStream.close();
					pdad.commit();
				} catch (PersistDraftAssetDescriptor.ConflictException e) {
					getLOGGER().debug(e.getMessage());
					doFullService = false;
				}

				if (getLOGGER().isDebugEnabled())
					getLOGGER().debug(
							"Doing full service? :"
									+ doFullService);
				if (doFullService) {
					doFullService( pdad, getLogsData.after);
				} else {
					doSupportTextOnly(pdad);
				}

				// reset hadAnIOError
				hadAnIOError = null;
			} catch (IOException e) {
				// For example, two failures whose top frame is the same persistDraftAssetFile call
				// produce one error entry; a different frame, or any failure after a success, is
				// logged again.
				StackTraceElement ste = e.getStackTrace()[0];
				if (!ste.equals(hadAnIOError)) {
					getLOGGER().error("Error processing getlogs message", e); //$NON-NLS-1$
					hadAnIOError = ste;
				}
				return false;
			} catch (PersistDraftAssetDescriptor.NotFoundException e) {
				getLOGGER().error("Couldn't find for support logs the draft area "+getLogsData.draftAreaId); //$NON-NLS-1$
				return false;
			} finally {
				if (getLOGGER().isInfoEnabled())
				    getLOGGER() //$NON-NLS-1$
						.info(
								"It took " + ( (System.currentTimeMillis() - startTime) / 1000.0) + " seconds to fully process remote support logs request from " + fromServerID); //$NON-NLS-1$
				// The empty reply is sent from finally, so the requester gets an answer on every
				// path, including errors and a missing draft area.
				getNotificationManager()
						.broadcast(returnMsgID, null, null, new String[] { fromServerID });
			}
			return false;
		}

		/**
		 * Writes "SupportText_<node>_<server>.zip", holding only <node>/<server>/SupportInfo.txt,
		 * into the draft area. If writing fails, the partial file is deleted before the final
		 * commit.
		 */
		private void doSupportTextOnly(PersistDraftAssetDescriptor pdad)
				throws IOException {
			final String supportTxtName = "SupportText_" + ServerAccess.INSTANCE.getNodeName() + '_'+ ServerAccess.INSTANCE.getServerName() + ".zip"; 
			OutputStream supportTextZipOS = null;
			ZipOutputStream supportTextZOS =  null;
			boolean good = false;
			try {
				supportTextZipOS = pdad.persistDraftAssetFile("",supportTxtName, false);
				supportTextZOS = new ZipOutputStream(supportTextZipOS);
				putSupportInfo( supportTextZOS, ServerAccess.INSTANCE.getNodeName()+'/'+ServerAccess.INSTANCE.getServerName());
				good = true;
			} catch (PersistDraftAssetDescriptor.ConflictException e) {
				// nothing to do
			} finally {
				if (supportTextZOS != null) {
					try {
						// Closing the ZipOutputStream first finishes the zip. The file stream is
						// then nulled so the close below runs only when the zip wrapper was never
						// created or its close failed.
						supportTextZOS.close();
						supportTextZipOS = null;
					} catch (IOException e) {
						getLOGGER().debug("Error closing supportTextZip ZipStream", e);
					}
				}
				if (supportTextZipOS != null) {
					try {
						supportTextZipOS.close();
					} catch (IOException e) {
						getLOGGER().debug("Error closing supportTextZip file", e);
					}
				}
				if (!good)  {
					try {
						pdad.deleteDraftAssetFile("", supportTxtName);
					} catch (PersistDraftAssetDescriptor.ConflictException e) {
						getLOGGER().debug("Could delete support txt for some reason", e);
					}
					finally {
						pdad.commit();
					}
				}
				pdad.commit();
			}
		}

		/**
		 * Writes "SupportLogs_<node>.zip" by running a CreateSupportLog over this server's logs
		 * for the given cutoff. The run happens synchronously on the listener thread, with
		 * everything rooted at the node name and the server's SupportInfo.txt under
		 * <node>/<server>. On failure the partial zip is removed.
		 */
		private void doFullService( PersistDraftAssetDescriptor pdad,
									Timestamp after) throws IOException {
			final String supportLogsName = "SupportLogs_" + ServerAccess.INSTANCE.getNodeName() + ".zip"; 
			OutputStream supportLogsZipOS = null;
			boolean good = false;
			try {
				supportLogsZipOS = pdad.persistDraftAssetFile("",supportLogsName, false);
				CreateSupportLog createLogs = new CreateSupportLog(getLogs(after),
						ServerAccess.INSTANCE.getNodeName(), true, "Get local logs for remote request of support logs."); //$NON-NLS-1$
				createLogs.run(supportLogsZipOS);
				good = true;
			} catch (PersistDraftAssetDescriptor.ConflictException e) {
				// nothing to do
			} finally {
				if (supportLogsZipOS != null) {
					try {
						supportLogsZipOS.close();
					} catch (IOException e) {
						getLOGGER().debug("Error closing supportLogsZip file", e);
					}
				}
				if (!good)  {
					try {
						pdad.deleteDraftAssetFile("", supportLogsName);
					} catch (PersistDraftAssetDescriptor.ConflictException e) {
						getLOGGER().debug("Could delete support logs for some reason", e);
					}
					finally {
						pdad.commit();
					}
				}
				pdad.commit();
			}
		}
	}

	/**
	 * Base against which the request URI is made relative, which yields names such as
	 * "supportWeek.zip" that doGet compares.
	 */
	private static final URI BASE_RELATIVE_URI = URI.create("internal/logs/"); //$NON-NLS-1$

	private static final String NODE_LOCK_EXTENSION = ".nodelock"; //$NON-NLS-1$

	/**
	 * Message ID shared by the sender in CreateNetworkSupportLogs and the receiver in
	 * GetLogsListener.
	 */
	private static final String CREATE_SUPPORT_LOGS_ID = "c.i.r.createSupportLogs"; //$NON-NLS-1$

	/**
	 * The two static listener slots are filled by registerListeners and cleared by
	 * deregisterListeners.
	 */
	private static NotificationManager.MessageListener<?> ETAGLISTEN;
	
	private static final String ETAG_LISTENER_ID = "c.i.r.etaglistener"; //$NON-NLS-1$

	private static NotificationManager.MessageListener<?> GETLOGSLISTEN;
	
	@Override
	protected URI getRelativeURIToRequest() throws URISyntaxException {
		return getRelatveURI(BASE_RELATIVE_URI, getRelativeURI());
	}

	public RestDebugLogService(RestContext context, Request request) {
		super(context, request);
	}

	/**
	 * Only repository administrators may call this. The requested name must equal one of the six
	 * constants exactly. For example, "supportToday.zip" calls getSupportLog with local midnight
	 * today and the "supportToday" prefix, while "support.zip" passes a null cutoff, and any other
	 * name yields ResourceNotFoundException.
	 */
	public Response doGet() throws RAMRestException {
		try {
			LifecycleManager.assertIsRepositoryAdmin(getContext().getUser());
			URI logRequest = getRelativeURIToRequest();
			String requestedLog = logRequest.toString();

			if (RAM_DEBUG.equals(requestedLog))
				return getLog(getRAMDebugLog());
			if (JOB_SERVER.equals(requestedLog))
				return getLog(getJobServerDebugLog());
			if (SUPPORT_LOG.equals(requestedLog))
				return getSupportLog(null, SUPPORT);
			if (TODAY_LOG.equals(requestedLog))
				return getSupportLog(getToday(), TODAY);
			if (WEEK_LOG.equals(requestedLog))
				return getSupportLog(getWeek(), WEEK);
			if (MONTH_LOG.equals(requestedLog))
				return getSupportLog(getMonth(), MONTH);

			throw new ResourceNotFoundException("Log was not found."); //$NON-NLS-1$

		} catch (URISyntaxException e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Local midnight at the start of the current day, in the default time zone.
	 */
	private Timestamp getToday() {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return new Timestamp(cal.getTimeInMillis());
	}

	/**
	 * Local midnight seven calendar days before today. A request at 15:00 therefore covers the
	 * previous seven whole days plus today so far.
	 */
	private Timestamp getWeek() {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_YEAR, -7);
		return new Timestamp(cal.getTimeInMillis());
	}

	/**
	 * Counts 30 days back from local midnight, not one calendar month.
	 */
	private Timestamp getMonth() {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_YEAR, -30);
		return new Timestamp(cal.getTimeInMillis());
	}

	/**
	 * Builds the conditional zip response. It computes ETagInfo locally, or locally plus remote
	 * replies when broadcasting, and answers 404 when no log was counted. It sets the
	 * Last-Modified and ETag headers, and creates the zip stream only if the request's conditions
	 * call for content. isinfo is nulled after throwStatus, so the finally closes the stream only
	 * when an exception escapes.
	 */
	private Response<InputStreamInformation> getSupportLog(
															Timestamp after,
															String logPrefix)
			throws RAMRestException {
		Response<InputStreamInformation> response = new Response<InputStreamInformation>(
				getContext());
		InputStreamInformation isinfo = null;
		try {
			
			ETagInfo eTagInfo;
			ServerAccess.Logs logs;
			
			// Standalone, or a cluster too small for shouldBroadcast(true): only the local log
			// files count.
			if (!shouldBroadcast(true)) {
				eTagInfo = getETagInfo(after);
				logs = eTagInfo.localLogs;
			}
			else {
				// Accumulator for remote ETag replies, starting at zero. Replies may arrive on
				// other threads, so updates go through compare-and-set.
				final AtomicReference<ETagInfo> cumulativeEtagInfo = new AtomicReference<ETagInfo>(new ETagInfo(0,0,null));
				class ETagSend extends NotificationManager.SendAll<ETagInfo> {

					boolean timedOut;
					
					@Override
					protected boolean messageReceived(	String fromServerID,
														String returnMsgID,
														ETagInfo data,
														boolean local) {
						
						// If another reply changed the value between get and compareAndSet, the
						// swap fails and the merge is retried on the fresh value, so no reply is
						// lost.
						for (;;) {
							ETagInfo current = cumulativeEtagInfo.get();
							ETagInfo increment = new ETagInfo(current,data);
							if (cumulativeEtagInfo.compareAndSet(current, increment)) {
								break;
							}
						}
						
						//there may be more than one response message
						//from the other servers, so don't unregister - let
						//the listener time out
						return false;
					}

					protected void doDeactivated(	NotificationManager nm,
													NotificationManager.MessageListener.Deactivation reason) {
						timedOut = reason == NotificationManager.MessageListener.Deactivation.timedout;
					}
					
				}

				ETagSend getEtags = new ETagSend();
				// Starts the 2-second query, then computes the local info while remote servers are
				// answering, and only afterwards waits.
				NotificationManager.getManager().sendAllStart(getEtags,
						ETAG_LISTENER_ID, after, 2, TimeUnit.SECONDS,
						new String[] { "...foreignServers..." });
				eTagInfo = getETagInfo(after);
				NotificationManager.getManager().sendAllWait(getEtags);
				if (getLOGGER().isDebugEnabled())
					getLOGGER().debug(
							"ETAG Send info completed. Timed out = " + getEtags.timedOut);
				// Only the local logs are kept, because remote servers supply their own files
				// through the draft area; only their ETag values are merged in.
				logs = eTagInfo.localLogs;
				eTagInfo = new ETagInfo(eTagInfo, cumulativeEtagInfo.get());
				getEtags = null;
			}
			
			
			// Long.MIN_VALUE is the starting value in getETagInfo and stays there when no log file
			// is counted.
			if (eTagInfo.lastModified == Long.MIN_VALUE) {
				throw new ResourceNotFoundException("No support logs were found"); //$NON-NLS-1$
			}
			String setag = String.valueOf(eTagInfo.etag);
			response.setLastModified(eTagInfo.lastModified);
			response.setEtag(setag);
			if (getRequest().shouldReturnContent(new Timestamp(eTagInfo.lastModified),
					setag)) {
				// Produces "<prefix>_yyyy_MM_dd" using today's date, not the start of the selected
				// window.
				StringBuilder filename = new StringBuilder(logPrefix);
				SimpleDateFormat format = new SimpleDateFormat("_yyyy_MM_dd"); //$NON-NLS-1$
				filename.append(format.format(new Date()));
				Object stream;
				if (!shouldBroadcast(true)) {
					// Standalone bundle with an empty path and supportUnderServer false, so
					// SupportInfo.txt and all logs sit at the zip root.
					stream = new ParallelOutputStreamInputStream(new CreateSupportLog(logs, "", false)); //$NON-NLS-1$
				}
				else {
					// The cluster bundle roots local files under this node's name, matching the
					// "SupportLogs_<node>.zip" layout that remote servers produce.
					stream = new ServerAccessParallelOuputInputStream(
												new CreateNetworkSupportLogs(logs, ServerAccess.INSTANCE.getNodeName(), after));
					
				}
				// A length of -1 is passed because the zip size is not known until it has been
				// written.
				isinfo = new InputStreamInformation((InputStream)stream, -1, false,
						filename.toString(), Long.MIN_VALUE, null);
				response
						.setSerializationFormat(RestContext.SerializationFormat.ZIP);
				isinfo.setContentType("application/zip"); //$NON-NLS-1$
				response.setValue(isinfo);
				// Expires 0 and max-age=0 make clients revalidate on each request, which is cheap
				// thanks to the ETag.
				response.setResponseSupplyingCacheHeaders(true);
				response.getHeaders().put("Expires", //$NON-NLS-1$
						String.valueOf(0));
				response.getHeaders().put("Cache-Control", //$NON-NLS-1$
						"max-age=0"); //$NON-NLS-1$
			}
			getRequest().throwStatus( "Support logs" ); //$NON-NLS-1$
			isinfo = null;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		} finally {
			if (isinfo != null)
				isinfo.closeIs();
		}
		return response;
	}

	/**
	 * lastModified is the newest file time. The ETag is the sum of (lastModified + 1) over all
	 * node and server log files. For example, files at 1000 and 2000 give lastModified 2000 and
	 * ETag 3002. The +1 makes even a file reporting time 0 change the sum, so adding or removing
	 * any file changes the ETag.
	 */
	private static ETagInfo getETagInfo(Timestamp after) {
		ServerAccess.Logs logs = getLogs(after);
		long modified = Long.MIN_VALUE;
		long et = 0;
		for (File log : logs.getNodeLogs()) {
			long ts = log.lastModified();
			modified = Math.max(modified, ts);
			et += ts + 1;
		}
		for (Collection<File> logfiles : logs.getServerLogs().values()) {
			for (File log : logfiles) {
				long ts = log.lastModified();
				modified = Math.max(modified, ts);
				et += ts + 1;
			}
		}
		return new ETagInfo( modified,  et, logs);
	}

	/**
	 * Server-level selectors are the debug log selector followed by any server support selectors.
	 * Node-level selectors are the job server selectors followed by any node support selectors.
	 * When there are no support selectors, the single or job server collection is used directly
	 * instead of being copied.
	 */
	private static ServerAccess.Logs getLogs(Timestamp after) {
		ServerAccess.LogSelector ramdebug = Log4JController.INSTANCE
				.getRAMDebugLogsSelector();
		Collection<ServerAccess.LogSelector> supportServer = ServerAccess.INSTANCE
				.getServerSupportLogSelectors();
		Collection<ServerAccess.LogSelector> serverLevel;
		if (supportServer.isEmpty())
			serverLevel = Collections.singletonList(ramdebug);
		else {
			serverLevel = new ArrayList<ServerAccess.LogSelector>(
					1 + supportServer.size());
			serverLevel.add(ramdebug);
			serverLevel.addAll(supportServer);
		}
		Collection<ServerAccess.LogSelector> jobserver = JobServerManager
				.getInstance().getJobServerSupportLogsSelectors();
		Collection<ServerAccess.LogSelector> supportNode = ServerAccess.INSTANCE
				.getNodeSupportLogSelectors();
		Collection<ServerAccess.LogSelector> nodeLevel;
		if (supportNode.isEmpty())
			nodeLevel = jobserver;
		else {
			nodeLevel = new ArrayList<ServerAccess.LogSelector>(
					jobserver.size() + supportNode.size());
			nodeLevel.addAll(jobserver);
			nodeLevel.addAll(supportNode);
		}
		return ServerAccess.INSTANCE.getLogs(nodeLevel,
				serverLevel, after);
	}

	/**
	 * Writes one support zip into the given stream. It contains SupportInfo.txt, the node-level
	 * logs under path, and each server's logs under path/serverName. Subclasses add content
	 * through addLogs before the zip is closed, and clean up in finished after it is closed.
	 */
	private static class CreateSupportLog implements BaseParallelOutputStreamInputStream.OutputRunnable {
		private final ServerAccess.Logs logs;

		protected final String path;
		
		/**
		 * When true, SupportInfo.txt goes under path/serverName, or under serverName alone if path
		 * is empty; when false it goes under path.
		 */
		private final boolean supportUnderServer;

		private final String threadName;
		
		public CreateSupportLog(ServerAccess.Logs logs, String path,
				boolean supportUnderServer) {
			this(logs, path, supportUnderServer, "Create support log local request"); //$NON-NLS-1$
		}
		
		public CreateSupportLog(ServerAccess.Logs logs, String path,
				boolean supportUnderServer, String threadName) {
			this.logs = logs;
			this.path = path;
			this.supportUnderServer = supportUnderServer;
			this.threadName = threadName;
		}

		public String getThreadName() {
			return threadName;
		}

		public void run(OutputStream os) throws IOException {
			long startTime = System.currentTimeMillis();
			ZipOutputStream zos = new ZipOutputStream(os);
			try {

				if (!supportUnderServer)
					putSupportInfo(zos, path);
				else
					putSupportInfo(zos, (path.length() == 0) ? ServerAccess.INSTANCE
							.getServerName(): (path + '/'
							+ ServerAccess.INSTANCE.getServerName()));
				Collection<File> logfiles;
				for (File log : logs.getNodeLogs()) {
					copyFile(log, path, zos);
				}
				for (Map.Entry<String, Collection<File>> serverLogEntry : logs
						.getServerLogs().entrySet()) {
					String serverName = serverLogEntry.getKey();
					String fpath;
					if ("".equals(serverName)) //$NON-NLS-1$
						fpath = path;
					else if (path.length() > 0)
						fpath = path + '/' + serverName;
					else
						fpath = serverName;
					logfiles = serverLogEntry.getValue();
					for (File log : logfiles)
						copyFile(log, fpath, zos);
				}
				if (getLOGGER().isInfoEnabled())
				    getLOGGER() //$NON-NLS-1$
						.info(
								"It took " + ( (System.currentTimeMillis() - startTime) / 1000.0) + " seconds for local logs retrieval for " + getThreadName()); //$NON-NLS-1$
					
				// Called inside the try so the zip is still closed if remote merging fails.
				addLogs(zos);
			} finally {
				try {
					zos.close();
				} catch (IOException ztoe) {
					getLOGGER().error(
							"Couldn't close the zip output stream containing support logs",
							ztoe);
				}
				// Runs after the close attempt even on failure, so subclass cleanup such as
				// deleting the draft area always happens.
				finished();
			}
		}

		protected void addLogs(ZipOutputStream zos) throws IOException {
		}
		
		protected void finished() {
		}

		/**
		 * A single 100000-byte copy buffer per instance, reused by copyFile and copyZip.
		 */
		protected byte[] buffer = new byte[100000];

		protected void copyFile(File file, String root, ZipOutputStream zos)
				throws IOException {
			InputStream fileIn = null;
			try {
				try {
					fileIn = new FileInputStream(file);
				} catch (FileNotFoundException fnfe) {
					return;
				}
				String name;
				if (root.length() == 0) {
					name = file.getName();
				} else {
					name = root + '/' + file.getName();
				}
				ZipEntry entry = new ZipEntry(name);
				entry.setTime(file.lastModified());
				zos.putNextEntry(entry);
				UtilitiesCommon.copyStreams(fileIn, zos, buffer, true, false);
				fileIn = null;
			} finally {
				if (fileIn != null) {
					try {
						fileIn.close();
					} catch (IOException ioe) {
					}
				}
				zos.closeEntry();
			}
		}

	}

	/**
	 * For example, node "nodeA" gives "nodeA.nodelock".
	 */
	private static String createNodeLockFileName(String supportLogsRequester) {
		return supportLogsRequester + NODE_LOCK_EXTENSION;
	}

	/**
	 * Used by addLogs to skip the lock markers when merging draft area files.
	 */
	static boolean isNodeLockFile(String filename) {
		return filename.endsWith(NODE_LOCK_EXTENSION);
	}

	/**
	 * Writes a plain-text report of server details, known peer servers, configured folders,
	 * installed patch status, database and configuration status, and JVM arguments. It flushes
	 * rather than closes the PrintWriter, so the zip stream underneath stays open for later
	 * entries.
	 */
	private static void putSupportInfo(OutputStream os) throws IOException {
		PrintWriter prt = new PrintWriter(os);
		try {
	   		prt.print("Support Information - "); //$NON-NLS-1$
	   		prt.println(new Timestamp(System.currentTimeMillis()));
			prt.println();
			prt.print("Server info is: "); //$NON-NLS-1$
			prt.println(ServerAccess.INSTANCE.getServerInfo());
			prt.print("Server version is "); //$NON-NLS-1$
			prt.println(ServerAccess.INSTANCE.getServerVersion());
			prt.print("Support logs were gathered on server "); //$NON-NLS-1$
			prt.println(ServerAccess.INSTANCE.getFullServerName());
			prt.println();
			if (ServerAccess.INSTANCE.isWebsphereRunning()) 
				prt.println("RAM is running in Websphere."); //$NON-NLS-1$
			else if (ServerAccess.INSTANCE.isInApplicationServer())
				prt.println("RAM is running standalone."); //$NON-NLS-1$
			else
				prt.println("RAM is not running in Websphere."); //$NON-NLS-1$
			if( ServerAccess.INSTANCE.isNetworkEnvironment()) {
				prt.println("RAM is running in a cluster."); //$NON-NLS-1$
			}
			if( ServerAccess.INSTANCE.isDynamicNetworkEnvironment()) {
				prt.println("RAM is running in a dynamic cluster."); //$NON-NLS-1$
			}
			
			prt.println();
			prt.println("The known connected servers are: "); //$NON-NLS-1$
			Set<String> knownServers = NotificationManager.getManager().getKnownServers();
			for (String server: knownServers) {
				// The local-server marker entry in the known-server set is left out of the list.
				if (!"...localServer...".equals(server)) { //$NON-NLS-1$
					prt.print("  "); //$NON-NLS-1$
					prt.println(server);
				}
			}
			prt.println();
			prt.print("Repository title: "); //$NON-NLS-1$
			ConfigurationManager cmgr = ConfigurationManager.getInstance();
			prt.println( cmgr.getProperty("com.ibm.ram.repository.title") ); //$NON-NLS-1$
			prt.print("Persist folder: "); //$NON-NLS-1$
			prt.println( cmgr.getProperty("com.ibm.ram.persist.folder") ); //$NON-NLS-1$
			prt.print("Index folder: "); //$NON-NLS-1$
			prt.println( cmgr.getProperty("com.ibm.ram.index.folder") ); //$NON-NLS-1$
			prt.print("Local folder: "); //$NON-NLS-1$
			prt.println( cmgr.getProperty("com.ibm.ram.local.folder") ); //$NON-NLS-1$

			
			//log all fix problems
			final List<LogLine> loglines = new ArrayList<LogLine>(20);
			Collection<PatchControl> installedTestFixes = ServerAccess.INSTANCE.getInstalledTestFixes(null);
			// The Loggable adapter turns each warning or info callback into a LogLine, keeping the
			// exception when one is given.
			Fixes.logFixes(installedTestFixes, new Loggable() {
				public void warn(String msg, Throwable exception) {
					if (exception != null)
						loglines.add(new LogLine(msg, exception, Level.WARN));
					else
						loglines.add(new LogLine(msg, Level.WARN));
				}
				
				public void info(String msg) {
					loglines.add(new LogLine(msg, Level.INFO));
				}
			});
			Collection<StoredMessage> errors = ServerAccess.INSTANCE.getInstalledTestFixesErrors(null);
			if (! errors.isEmpty()) {
				loglines.add(new LogLine(
						"Test fix installation had failed. Because of this Rational Asset Manager may not come up at all. Must fix these before continuing.", Level.ERROR));
				for (StoredMessage error : errors) {
					for (String msg : AbstractMessages
							.formatStoredMessage(error))
						loglines.add(new LogLine(msg, Level.ERROR));
				}
			}

			loglines.add(new LogLine("", Level.INFO)); //$NON-NLS-1$
			// log Database connections
			loglines.addAll(RAMSchemaAccess.printDBInfo(Level.INFO));
			loglines.add(new LogLine("", Level.INFO)); //$NON-NLS-1$
			ConfigurationManager.ConfigurationStatusResult configurationStatus = cmgr.getRAMConfigurationStatus();
			loglines.addAll( ConfigurationManager.ConfigurationStatusResult.printInfo(configurationStatus) );
			prt.println();
			LogLine.log(loglines, prt, "*** %level *** ", Collections.singletonMap(Level.INFO, "")); //$NON-NLS-1$ //$NON-NLS-2$
			
			//Print java args
			putJavaArgs(prt);
		} finally {
			prt.flush();
		}
	}

	/**
	 * Prints user home, the current directory and every JVM input argument, one per line, indented
	 * three spaces. A -D property whose name ends in "path" and whose value splits into more than
	 * one part on path.separator is printed as its "-Dname=" head followed by each part on its own
	 * line, indented six spaces. For example, "-Dx.path=/a:/b" on a ':' system prints "-Dx.path=",
	 * then "/a", then "/b".
	 */
	public static void putJavaArgs(PrintWriter prt) throws IOException {
		RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
		List<String> arguments = runtimeMXBean.getInputArguments();
		prt.println();
		prt.print("User home: "); //$NON-NLS-1$
		prt.println(System.getProperty("user.home")); //$NON-NLS-1$
		prt.print("Current Directory: "); //$NON-NLS-1$
		// The current directory is found as the canonical parent of a relative file "x"; no file
		// is created.
		prt.println(new File("x").getCanonicalFile().getParent());  //$NON-NLS-1$
		prt.println();
		prt.print("Java VM arguments to this server: ("); //$NON-NLS-1$
		prt.print(arguments.size());
		prt.println(") :"); //$NON-NLS-1$
		for (String arg : arguments) {
			if (arg.startsWith("-D")) { //$NON-NLS-1$
				int endx = arg.indexOf('=');
				// With no '=' or a short argument, or when the path value has only one entry, the
				// argument falls through to the plain print below.
				if (endx >= 0 && arg.length() > 6) {
					// list each entry of a multi-entry "...path=" property on its own line
					if (arg.regionMatches(endx - "path".length(), "path", 0, "path".length())) { //$NON-NLS-1$ //$NON-NLS-2$
						String [] paths = arg.substring(endx+1).split(System.getProperty("path.separator")); //$NON-NLS-1$
						if (paths.length > 1) {
							prt.print("   "); //$NON-NLS-1$
							prt.println(arg.substring(0, endx + 1));
							for (String path : paths) {
								prt.print("      "); //$NON-NLS-1$
								prt.println(path);
							}
							continue;
						}
					}
				}
			}
			prt.print("   "); //$NON-NLS-1$
			prt.println(arg);
		}
		
	}
	/**
	 * Returns a single log as text/plain, and answers 404 when the file lookup found nothing.
	 * isinfo is nulled after throwStatus, so the stream is closed only when an exception escapes.
	 */
	private Response<InputStreamInformation> getLog(File log)
			throws RAMRestException {
		Response<InputStreamInformation> response = new Response<InputStreamInformation>(
				getContext());
		InputStreamInformation isinfo = null;
		try {
			if (log == null) {
				throw new ResourceNotFoundException("Log was not found"); //$NON-NLS-1$
			}
			isinfo = InputStreamInformation.create( log, response, getRequest() );
			isinfo.setContentType("text/plain"); //$NON-NLS-1$
			getRequest().throwStatus( "debug log" ); //$NON-NLS-1$
			response.getHeaders().put("Expires", //$NON-NLS-1$
					String.valueOf(0));
			isinfo = null;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		} finally {
			if (isinfo != null)
				isinfo.closeIs();
		}
		return response;
	}

	/**
	 * Asks for only the debug log selector and returns the first file under the server key. That
	 * key is "" when the server name is not useful, otherwise the server name; null is returned
	 * when the list is empty.
	 */
	private File getRAMDebugLog() {
		ServerAccess instance = ServerAccess.INSTANCE;
		ServerAccess.Logs logs = instance.getLogs(
				Collections.<ServerAccess.LogSelector> emptyList(),
				Collections.<ServerAccess.LogSelector> singletonList(Log4JController.INSTANCE
						.getRAMDebugLogSelector()), null);
		for (File log : logs.getServerLogs().get(
				(!instance.isServerNameUseful()) ? "" //$NON-NLS-1$
						: instance.getServerName()))
			return log;
		return null;
	}

	/**
	 * Returns the first node-level file from the job server debug log selector, or null if there
	 * is none.
	 */
	private File getJobServerDebugLog() {
		ServerAccess.Logs logs = ServerAccess.INSTANCE
				.getLogs(
						Collections.<ServerAccess.LogSelector> singletonList(JobServerManager
								.getInstance().getJobServerDebugLogSelector()),
						Collections.<ServerAccess.LogSelector> emptyList(), null);
		for (File log : logs.getNodeLogs())
			return log;
		return null;
	}

	/**
	 * Adds the text report as "<path>/SupportInfo.txt", or "SupportInfo.txt" when path is empty.
	 * The entry is closed in finally so a failing report still leaves zos ready for the next
	 * entry.
	 */
	private static void putSupportInfo(ZipOutputStream zos, String path)
			throws IOException {
		try {
			if (path.length() > 0)
				path = path + '/' + "SupportInfo.txt"; //$NON-NLS-1$
			else
				path = "SupportInfo.txt"; //$NON-NLS-1$
			ZipEntry entry = new ZipEntry(path);
			entry.setTime(System.currentTimeMillis());
			zos.putNextEntry(entry);
			putSupportInfo(zos);
		} finally {
			zos.closeEntry();
		}
	}

	/**
	 * Holder class, so the logger is created on the first getLOGGER call under the JVM's class
	 * initialization guarantee.
	 */
	private static class LoggerHolder {
		static final Logger _instance = Logger
				.getLogger(RestDebugLogService.class);
	}

	private static Logger getLOGGER() {
		return LoggerHolder._instance;
	}
	
	
	/**
	 * Requires a network environment with a useful server name. With includeServerCount, the
	 * known-server set must also have more than two entries. registerListeners passes false, so
	 * any cluster member can answer requests, while getSupportLog passes true and sends requests
	 * only when that larger set is seen.
	 */
	private static boolean shouldBroadcast(boolean includeServerCount) {
		if (ServerAccess.INSTANCE.isNetworkEnvironment() && ServerAccess.INSTANCE.isServerNameUseful()) {
			if (!includeServerCount)
				return true;
			Set<String> knownServers = NotificationManager.getManager().getKnownServers();
			if (knownServers.size() > 2) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Listener instances are created once and reused. The timeout of Long.MAX_VALUE nanoseconds,
	 * about 292 years, keeps them registered in practice until deregisterListeners removes them.
	 */
	public static void registerListeners( NotificationManager nm) {
		
		if (!shouldBroadcast(false))
			return;

		if (ETAGLISTEN == null) {
			ETAGLISTEN = new ETagListener(); 
		}
		nm.addListener(ETAGLISTEN, Long.MAX_VALUE, TimeUnit.NANOSECONDS);

		if (GETLOGSLISTEN == null) {
			GETLOGSLISTEN = new GetLogsListener(); 
		}
		nm.addListener(GETLOGSLISTEN, Long.MAX_VALUE, TimeUnit.NANOSECONDS);

	}

	/**
	 * Removes both listeners and clears the slots, so a later registerListeners call builds new
	 * instances.
	 */
	public static void deregisterListeners( NotificationManager nm) {

		if (ETAGLISTEN != null) {
			nm.removeListener(ETAGLISTEN);
			ETAGLISTEN = null;
		}
		if (GETLOGSLISTEN != null) {
			nm.removeListener(GETLOGSLISTEN);
			GETLOGSLISTEN = null;
		}
	}


}
