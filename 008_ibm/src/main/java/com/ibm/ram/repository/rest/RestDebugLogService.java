/*
 * Serves repository administrators either a single debug log as plain text or a zip bundle of
 * support logs, chosen by the last part of the request path under "internal/logs/". doGet checks
 * admin rights, matches the path against six fixed names and dispatches to getLog or
 * getSupportLog. The three dated zip variants pass a cutoff of midnight today, midnight seven days
 * back or midnight thirty days back. getSupportLog gathers log selectors, asks ServerAccess for
 * the matching files and derives Last-Modified and an ETag from their timestamps. Only when the
 * request needs a body is a zip attached, and CreateSupportLog writes that zip into the stream
 * that ParallelOutputStreamInputStream hands back for reading.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.ParallelOutputStreamInputStream;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipOutputStream;
import com.ibm.ram.logging.Log4JController;
import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.was.ServerAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
import java.util.Map;

import org.apache.log4j.Logger;

public class RestDebugLogService extends AbstractRestService {

	public static final String RAM_DEBUG = "ramDebug.log"; //$NON-NLS-1$
	public static final String JOB_SERVER = "jobServer.log"; //$NON-NLS-1$

	private static final String SUPPORT = "support"; //$NON-NLS-1$
	/**
	 * Besides naming the request path, each prefix becomes the start of the download file name, so
	 * TODAY_LOG is "supportToday.zip" and its file name starts with "supportToday".
	 */
	public static final String SUPPORT_LOG = SUPPORT + ".zip"; //$NON-NLS-1$

	private static final String TODAY = SUPPORT + "Today"; //$NON-NLS-1$
	private static final String TODAY_LOG = TODAY + ".zip"; //$NON-NLS-1$
	private static final String WEEK = SUPPORT + "Week"; //$NON-NLS-1$
	private static final String WEEK_LOG = WEEK + ".zip"; //$NON-NLS-1$
	private static final String MONTH = SUPPORT + "Month"; //$NON-NLS-1$
	private static final String MONTH_LOG = MONTH + ".zip"; //$NON-NLS-1$

	/**
	 * The holder class defers creating the logger until getLOGGER is first called, because nested
	 * classes are initialised lazily.
	 */
	private static class LoggerHolder {
		static final Logger _instance = Logger.getLogger(AbstractRestService.class);
	}

	/**
	 * Request paths are taken relative to this, so a request ending in
	 * "internal/logs/ramDebug.log" yields "ramDebug.log" for doGet to compare.
	 */
	private final static URI BASE_RELATIVE_URI = URI.create("internal/logs/"); //$NON-NLS-1$

	protected URI getRelativeURIToRequest() throws URISyntaxException {
		return getRelatveURI(BASE_RELATIVE_URI, getRelativeURI());
	}

	public RestDebugLogService(RestContext context, Request request) {
		super(context, request);
	}

	@Override
	public Response doGet() throws RAMRestException {
		try {
			// The admin check comes before the path is examined, so a non-admin caller is refused
			// even for an unknown log name.
			LifecycleManager.assertIsRepositoryAdmin(getContext().getUser());

			URI logRequest = getRelativeURIToRequest();

			String requestedLog = logRequest.toString();
			if (RAM_DEBUG.equals(requestedLog)) {
				return getLog(getRAMDebugLog());
			} else if (JOB_SERVER.equals(requestedLog)) {
				return getLog(getJobServerDebugLog());
			} else if (SUPPORT_LOG.equals(requestedLog)) {
				// The full bundle passes a null cutoff, unlike the three dated variants below.
				return getSupportLog(null, SUPPORT);
			} else if (TODAY_LOG.equals(requestedLog)) {
				return getSupportLog(getToday(), TODAY);
			} else if (WEEK_LOG.equals(requestedLog)) {
				return getSupportLog(getWeek(), WEEK);
			} else if (MONTH_LOG.equals(requestedLog)) {
				return getSupportLog(getMonth(), MONTH);
			}
		} catch (URISyntaxException e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
		// Reached only when the path matches none of the six names.
		throw new ResourceNotFoundException("Log was not found."); //$NON-NLS-1$
	}

	/**
	 * Returns the start of the current day in the default time zone, so a call at 15:42 yields
	 * 00:00:00.000 of the same day.
	 */
	private Timestamp getToday() {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return new Timestamp(cal.getTimeInMillis());
	}

	private Timestamp getWeek() {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Calendar.add carries across month and year boundaries, so a call on March 3 of a
		// non-leap year yields February 24 at midnight.
		cal.add(Calendar.DAY_OF_YEAR, -7);
		return new Timestamp(cal.getTimeInMillis());
	}

	private Timestamp getMonth() {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// This is a fixed thirty days back, not a calendar month.
		cal.add(Calendar.DAY_OF_YEAR, -30);
		return new Timestamp(cal.getTimeInMillis());
	}

	/**
	 * Bundles node-level and server-level logs newer than after, or all of them when after is
	 * null. A 404 is thrown when no file matches. The response stream is closed here only if
	 * something fails before it is handed to the response.
	 */
	private Response<InputStreamInformation> getSupportLog(Timestamp after, String logPrefix) throws RAMRestException {
		Response<InputStreamInformation> response = new Response<InputStreamInformation>(getContext());

		InputStreamInformation isinfo = null;
		try {
			ServerAccess.LogSelector ramdebug = Log4JController.INSTANCE.getRAMDebugLogsSelector();
			Collection<ServerAccess.LogSelector> serverSpecific = ServerAccess.INSTANCE.getServerSupportLogSelectors();
			Collection<ServerAccess.LogSelector> serverLevel;
			// The debug log selector always comes first among the server-level selectors, and
			// singletonList avoids a copy when there are no server-specific ones.
			if (serverSpecific.isEmpty()) {
				serverLevel = Collections.singletonList(ramdebug);
			} else {
				serverLevel = new ArrayList<ServerAccess.LogSelector>(1 + serverSpecific.size());
				serverLevel.add(ramdebug);
				serverLevel.addAll(serverSpecific);
			}
			Collection<ServerAccess.LogSelector> jobServer = JobServerManager.getInstance().getJobServerSupportLogsSelectors();
			Collection<ServerAccess.LogSelector> nodeSpecific = ServerAccess.INSTANCE.getNodeSupportLogSelectors();
			Collection<ServerAccess.LogSelector> nodeLevel;
			// With no node-specific selectors, the job server collection is used as is rather than
			// copied.
			if (nodeSpecific.isEmpty()) {
				nodeLevel = jobServer;
			} else {
				nodeLevel = new ArrayList<ServerAccess.LogSelector>(jobServer.size() + nodeSpecific.size());
				nodeLevel.addAll(jobServer);
				nodeLevel.addAll(nodeSpecific);
			}

			ServerAccess.Logs logs = ServerAccess.INSTANCE.getLogs(nodeLevel, serverLevel, after);

			// Long.MIN_VALUE stays only when both file groups are empty, and that is what triggers
			// the 404 below.
			long modified = Long.MIN_VALUE;
			long etag = 0;

			for (File log : logs.getNodeLogs()) {
				long ts = log.lastModified();
				modified = Math.max(modified, ts);
				// The ETag is the sum of lastModified + 1 over all files, so a file whose
				// lastModified is 0 still changes it. For example, files at 1000 and 2000 give
				// 3002. A long sum silently wraps on overflow.
				etag += ts + 1;
			}

			for (Collection<File> logfiles: logs.getServerLogs().values()) {
				for (File log : logfiles) {
					long ts = log.lastModified();
					modified = Math.max(modified, ts);
					etag += ts + 1;
				}
			}

			if (modified == Long.MIN_VALUE) {
				throw new ResourceNotFoundException("No support logs were found"); //$NON-NLS-1$
			}

			String etagText = String.valueOf(etag);

			// Last-Modified and ETag are set even when no body is returned, so a conditional reply
			// still carries them.
			response.setLastModified(modified);
			response.setEtag(etagText);
			if (getRequest().shouldReturnContent(new Timestamp(modified), etagText)) {

				StringBuilder filename = new StringBuilder(logPrefix);
				// Only in a network environment where server names are useful is the node name
				// appended with its first letter capitalised, so prefix supportWeek and node
				// "node01" give "supportWeekNode01". An empty node name adds nothing.
				if (ServerAccess.INSTANCE.isServerNameUseful() && ServerAccess.INSTANCE.isNetworkEnvironment()) {
					String nodename = ServerAccess.INSTANCE.getNodeName();
					if (nodename.length() > 0) {
						filename.append(Character.toUpperCase(nodename.charAt(0)));
						filename.append(nodename, 1, nodename.length());
					}
				}
				// The date suffix uses the default time zone.
				SimpleDateFormat format = new SimpleDateFormat("_yyyy_MM_dd");
				filename.append(format.format(new Date()));

				// The zip is not built here; CreateSupportLog produces it as the returned stream
				// is consumed.
				InputStream logStream = new ParallelOutputStreamInputStream(new CreateSupportLog(logs));
				isinfo = new InputStreamInformation(logStream, -1, false, filename.toString(), Long.MIN_VALUE, null);

				response.setSerializationFormat(RestContext.SerializationFormat.ZIP);
				isinfo.setContentType("application/zip"); //$NON-NLS-1$
				response.setValue(isinfo);

				// An Expires value of 0 makes HTTP caches treat the reply as already expired.
				response.getHeaders().put("Expires", String.valueOf(0)); //$NON-NLS-1$
			}

			getRequest().throwStatus("Support logs"); //$NON-NLS-1$
			// Clearing isinfo after success keeps the finally block from closing a stream the
			// response now owns.
			isinfo = null;
			return response;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception ioe) {
			throw new RAMRestException(ioe.getLocalizedMessage(), ioe);
		} finally {
			if (isinfo != null) {
				isinfo.closeIs();
			}
		}
	}

	/**
	 * Writes node logs at the root of the archive, then each server's logs under a folder named by
	 * its map key. An empty key puts them at the root.
	 */
	private static class CreateSupportLog implements ParallelOutputStreamInputStream.OutputRunnable {
		private final ServerAccess.Logs logs;

		public CreateSupportLog(ServerAccess.Logs logs) {
			this.logs = logs;
		}

		@Override
		public String getThreadName() {
			return "Create support log";
		}

		@Override
		public void run(OutputStream os) throws IOException {
			ZipOutputStream zos = new ZipOutputStream(os);
			try {
				for (File log : logs.getNodeLogs()) {
					copyFile(log, "", zos);
				}

				for (Map.Entry<String, Collection<File>> serverLogEntry : logs.getServerLogs().entrySet()) {
					String serverName = serverLogEntry.getKey();
					if ("".equals(serverName)) {
						serverName = "";
					}
					for (File log : serverLogEntry.getValue()) {
						copyFile(log, serverName, zos);
					}
				}
			} finally {
				// Closing in finally ends the archive even when a copy throws.
				zos.close();
			}
		}

		/**
		 * One buffer of 100,000 bytes is reused for every entry in this bundle.
		 */
		private byte[] buffer = new byte[100 * 1000];

		/**
		 * Adds one file as an entry named root/filename, or just filename when root is empty. For
		 * example, root "server1" and file "trace.log" give "server1/trace.log". A file that
		 * cannot be opened, such as one deleted after listing, is skipped without failing the
		 * archive.
		 */
		private void copyFile(File file, String root, ZipOutputStream zos) throws IOException {
			InputStream fileIn = null;
			try {
				try {
					fileIn = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					return;
				}

				String name;
				if (root.length() == 0) {
					name = file.getName();
				} else {
					name = root + '/' + file.getName();
				}

				ZipEntry entry = new ZipEntry(name);
				// The entry keeps the file's own modification time rather than the time the zip
				// was built.
				entry.setTime(file.lastModified());
				zos.putNextEntry(entry);
				UtilitiesCommon.copyStreams(fileIn, zos, buffer, true, false);
				// Clearing fileIn after the copy makes the finally block leave the stream to
				// copyStreams.
				fileIn = null;
			} finally {
				if (fileIn != null) {
					try {
						fileIn.close();
					} catch (IOException e) {
						// ignore
					}
				}
				zos.closeEntry();
			}
		}
	}

	/**
	 * Streams one log file as text/plain, with a 404 when no file was found.
	 * InputStreamInformation.create fills in the response, and the same ownership rule applies:
	 * the stream is closed here only on failure.
	 */
	private Response<InputStreamInformation> getLog(File log) throws RAMRestException  {
		Response<InputStreamInformation> response = new Response<InputStreamInformation>(getContext());

		InputStreamInformation isinfo = null;
		try {
			if (log == null) {
				throw new ResourceNotFoundException("Log was not found");
			}

			isinfo = InputStreamInformation.create(log, response, getRequest());

			isinfo.setContentType("text/plain"); //$NON-NLS-1$
			getRequest().throwStatus("debug log"); //$NON-NLS-1$
			response.getHeaders().put("Expires", String.valueOf(0)); //$NON-NLS-1$
			isinfo = null;
			return response;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception ioe) {
			throw new RAMRestException(ioe.getLocalizedMessage(), ioe);
		} finally {
			if (isinfo != null) {
				isinfo.closeIs();
			}
		}
	}

	/**
	 * Asks ServerAccess for server-level files matching the debug log selector, with no node
	 * selectors and no cutoff. It returns the first file listed under this server's key, which is
	 * the server name when that is useful and "" otherwise, or null when that list is empty.
	 */
	private File getRAMDebugLog() {
		ServerAccess instance = ServerAccess.INSTANCE;
		ServerAccess.Logs logs = instance.getLogs(Collections.<ServerAccess.LogSelector>emptyList(), Collections.singletonList(Log4JController.INSTANCE.getRAMDebugLogSelector()), null);
		for (File log : logs.getServerLogs().get(instance.isServerNameUseful() ? instance.getServerName() : "")) {
			return log;
		}
		return null;
	}

	/**
	 * Returns the first node-level file matching the job server debug selector, or null when none
	 * matches.
	 */
	private File getJobServerDebugLog() {
		ServerAccess.Logs logs = ServerAccess.INSTANCE.getLogs(Collections.singletonList(JobServerManager.getInstance().getJobServerDebugLogSelector()), Collections.<ServerAccess.LogSelector>emptyList(), null);
		for (File log : logs.getNodeLogs()) {
			return log;
		}
		return null;
	}

	private static Logger getLOGGER() {
		return LoggerHolder._instance;
	}
}
