/*
 * Downloads one HTTP resource into a file in the output folder, using one or more sub-tasks that
 * each fetch part of the file on their own thread. The task's run() sends a probe request and
 * reads the size and file name from the reply. It then starts the sub-tasks (or resumes any it
 * already holds), waits for all of them, and marks the task COMPLETED only if the shared state is
 * still DOWNLOADING. Sub-tasks and the task share the state field, so any ERROR or CANCELLED set
 * by one makes the others stop at their next state check. A 416 reply is retried with exponential
 * backoff; 302 and 500 replies put the task in ERROR.
 */
package com.ibm.ram.applet.filetransfer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpDownloadTask extends DownloadTask {
	/**
	 * Matches a quoted filename="..." in a Content-Disposition value; the greedy group runs to the
	 * last quote, so for attachment; filename="a.zip"; size=120 it captures a.zip.
	 */
	public static String CONTENT_DISPOSITION_FILENAME = ".*filename=\\\"(.+)\\\".*"; //$NON-NLS-1$
	/**
	 * Captures the digits after size= in a Content-Disposition value, so size=120 gives 120.
	 */
	public static String CONTENT_DISPOSITION_SIZE = ".*size=(\\d+).*"; //$NON-NLS-1$

	public HttpDownloadTask(URI uri, String filename, String outputFolder,
			int numConnections) throws MalformedURLException {
		super(uri, filename, outputFolder, numConnections);
	}

	/**
	 * The task left the list: its sub-tasks stop at their next state check.
	 */
	public void removed() {
		state = CANCELLED;
	}

	private class ErrorHandler {
		/**
		 * Starts at 1 and is raised before each pause, so the first wait is 1000 * 2^2 = 4000 ms.
		 */
		private int retryAttempts = 1;

		/**
		 * Only errors whose text contains "416" are retried; any other IOException is rethrown to
		 * the sub-task's outer catch, which puts the task in ERROR. Retries wait 4, 8, 16 and 32
		 * seconds and return so the caller's loop reconnects; the fifth such error still waits 64
		 * seconds and is then rethrown.
		 */
		private void processSubTaskError(IOException e) throws IOException {
			String errorMessage = "Exception:" + e.getClass().getName() + " Message:" + e.getMessage(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if ((errorMessage != null) && (errorMessage.indexOf("416") != -1)) { //$NON-NLS-1$
				retryAttempts++;
				pause();
				if (retryAttempts > 5)
					throw e;
				return;
			}
			throw e;
		}

		private void pause() {
			try {
				long seconds = (long) (1000 * Math.pow(2, retryAttempts));

				// An interrupt only cuts the wait short; the retry still goes ahead.
				Thread.sleep(seconds);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public void evaluateResponseCode1(
				HttpDownloadTask.HttpDownloadSubTask httpDownloadSubTask,
				int responseCode) throws IOException {
			// A 416 is left to getInputStream, whose exception is retried with backoff in
			// processSubTaskError. Other codes go to evaluateResponseCode, which may set
			// the error state without throwing.
			if (responseCode != 416)
				evaluateResponseCode(responseCode);
		}
	}

	private class HttpDownloadSubTask extends DownloadTask.DownloadSubTask {
		/**
		 * Holds the 4096-byte read buffer for the open-ended branch; it is cleared when the thread
		 * ends.
		 */
		private byte[] buffer;

		public HttpDownloadSubTask(int threadID, URI uri, String outputFile,
				long startByte, long endByte, long bytesReceivedByThread) {
			super(threadID, uri, outputFile, startByte, endByte,
					bytesReceivedByThread);
		}

		public void run() {
			ErrorHandler errorHandler = new ErrorHandler();
			RandomAccessFile file = null;
			BufferedInputStream in = null;
			HttpURLConnection connection = null;
			try {
				buffer = new byte[4096];
				String byteRange = null;
				// Each sub-task opens its own handle on the shared output file and writes only at
				// its own offsets.
				file = new RandomAccessFile(outputFile, "rw"); //$NON-NLS-1$
				// don't send range if length is unknown
				if (endByte == -1) {
					// Each pass opens a new connection and resumes at startByte +
					// bytesReceivedByThread until complete or the state leaves DOWNLOADING.
					while ((state == DOWNLOADING) && (!isComplete())) {
						try {
							// With no Range header the server sends from byte 0, so startByte is 0
							// here and the resume point is just the byte count already written.
							long seekPosition = startByte
									+ bytesReceivedByThread;
							int bytesRead = 0;
							long remaining = 0;
							connection = (HttpURLConnection) url
									.openConnection();
							// Redirects are not followed, so a 302 reaches evaluateResponseCode as
							// a response code instead of being fetched silently.
							connection.setInstanceFollowRedirects(false);
							connection.setUseCaches(false);
							connection.setRequestProperty("User-Agent", "RAM download manager v1.0"); //$NON-NLS-1$
							connection.connect();
							errorHandler.evaluateResponseCode1(
									HttpDownloadSubTask.this, connection
											.getResponseCode());
							in = new BufferedInputStream(connection
									.getInputStream());
							file.seek(seekPosition);
							// skip the bytes already received by this thread
							for (remaining = bytesReceivedByThread; state == DOWNLOADING
									&& remaining > 0L
									&& (bytesRead = in.read(this.buffer, 0,
											(int) Math.min(remaining, 4096L))) != -1; remaining -= bytesRead);
							// Reads to end of stream, since the length is unknown.
							while ((state == DOWNLOADING)
									&& ((bytesRead = in.read(this.buffer, 0,
											4096)) != -1)) {
								file.write(this.buffer, 0, bytesRead);
								incrementBytesReceivedByThread(bytesRead);
								HttpDownloadTask.this
										.incrementBytesReceived(bytesRead);
							}

							// Completion is marked only if the state is still DOWNLOADING; a state change
							// mid-stream leaves the part incomplete.
							if (state == DOWNLOADING) {
								this.isComplete = true;
							}
						} catch (IOException e) {
							// If this returns, the while loop reconnects and resumes from the
							// updated bytesReceivedByThread.
							errorHandler.processSubTaskError(e);
						} finally {
							if (in != null)
								try {
									in.close();
								} catch (IOException closeException) {
								}
							if (connection != null)
								connection.disconnect();
						}
					}
				} else {
					while ((state == DOWNLOADING)
							&& (!isComplete())) {
						try {
							long seekPosition = startByte
									+ bytesReceivedByThread;
							// Range ends are inclusive. For startByte 3334144, endByte 6668287 and
							// 1000 bytes already received, the seek is 3335144, remaining is
							// 3333144 and the header is bytes=3335144-6668287.
							long remaining = endByte - seekPosition + 1L;
							byteRange = seekPosition + "-" + endByte; //$NON-NLS-1$
							int bytesRead = 0;
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setInstanceFollowRedirects(false);
							connection.setUseCaches(false);
							connection.setRequestProperty("User-Agent", "RAM download manager v1.0"); //$NON-NLS-1$
							connection.setRequestProperty("Range", "bytes=" //$NON-NLS-1$
									+ byteRange);
							System.out
									.println("bytes=" + byteRange); //$NON-NLS-1$
							connection.connect();

							errorHandler.evaluateResponseCode1(
									HttpDownloadSubTask.this, connection
											.getResponseCode());

							in = new BufferedInputStream(connection
									.getInputStream());
							file.seek(seekPosition);
							byte[] data = new byte[4096];
							// A reply other than 206 starts at byte 0, so the bytes before
							// seekPosition are skipped.
							if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
								for (long skip = seekPosition; state == DOWNLOADING && skip > 0L
										&& (bytesRead = in.read(data, 0,
												(int) Math.min(skip, 4096L))) != -1; skip -= bytesRead);
							// Each read is capped by remaining, so this part never writes past
							// endByte even when the server sends more.
							while ((state == DOWNLOADING)
									&& (remaining > 0L)
									&& ((bytesRead = in.read(data, 0,
											(int) Math.min(remaining, 4096L))) != -1)) {
								file.write(data, 0, bytesRead);
								incrementBytesReceivedByThread(bytesRead);
								remaining -= bytesRead;
								HttpDownloadTask.this
										.incrementBytesReceived(bytesRead);
							}

							if (state == DOWNLOADING) {
								this.isComplete = true;
							}
						} catch (IOException e) {
							errorHandler.processSubTaskError(e);
						} finally {
							if (in != null)
								try {
									in.close();
								} catch (IOException closeException) {
								}
							if (connection != null)
								connection.disconnect();
						}
					}
				}
			} catch (IOException e) {
				// Keeps only the simple class name, so java.net.SocketTimeoutException is reported
				// as SocketTimeoutException.
				String exceptionName = e.getClass().getName();
				if (exceptionName.lastIndexOf('.') > 0) {
					exceptionName = exceptionName.substring(exceptionName
							.lastIndexOf('.') + 1);
				}
				HttpDownloadTask.this.processError("Exception:" + exceptionName + " Message:" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} finally {
				if (file != null) {
					try {
						file.close();
					} catch (IOException closeException) {
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException closeException) {
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
				// Releases the read buffer; a later run allocates a new one.
				this.buffer = null;
			}
			System.out.println("End thread " + threadID); //$NON-NLS-1$
		}
	}

	private void processError(String message) {
		System.out.println("ERROR :" + message); //$NON-NLS-1$
		setState(ERROR, message);
	}

	/**
	 * A 302 is taken to mean the server asks for a login, so the flag is set before the task
	 * enters ERROR.
	 */
	private void processError(int httpResponseCode, String message) {
		System.out.println("ERROR :" + message); //$NON-NLS-1$
		// processing to tell whether login required
		if (HttpURLConnection.HTTP_MOVED_TEMP == httpResponseCode) {
			System.out.println("set login needed true"); //$NON-NLS-1$
			setLoginNeeded(true);
		}
		setState(ERROR, message);
	}

	public void run() {
		HttpURLConnection connection = null;
		try {
			System.out.println("The url is: " + url.toExternalForm()); //$NON-NLS-1$
			connection = (HttpURLConnection) url.openConnection();
			connection.setInstanceFollowRedirects(false);
			connection.setUseCaches(false);
			connection.setRequestProperty("User-Agent", //$NON-NLS-1$
					"RAM download manager v1.0"); //$NON-NLS-1$
			// The timeout bounds only connection setup for this probe; sub-task connections do not
			// set one.
			connection.setConnectTimeout(10000);
			// The probe asks for a range so that a server which rejects ranges answers 416; that
			// reply is flagged and leads to a single open-ended sub-task instead of an error.
			connection.setRequestProperty("Range", "bytes=0-*"); //$NON-NLS-1$

			connection.connect();

			boolean byteRangeRequestNotSupported = false;

			System.out.println("********* response headers **********"); //$NON-NLS-1$
			Map<String, List<String>> hdrs = connection.getHeaderFields();
			Set<String> hdrKeys = hdrs.keySet();
			for (String k : hdrKeys) {
				System.out.println("Key: " + k + "  Value: " + hdrs.get(k)); //$NON-NLS-1$ //$NON-NLS-2$
			}

			int responseCode = connection.getResponseCode();
			if (responseCode == 416) {
				byteRangeRequestNotSupported = true;
			} else {
				evaluateResponseCode(connection.getResponseCode());
			}

			// getContentLength returns -1 when the length is unknown or does not fit in an int.
			int contentLength = connection.getContentLength();
			// Get filename from content-disposition header. This will overwrite
			// the filename
			// from the url
			String filename = null;
			for (Map.Entry<String, List<String>> header : connection
					.getHeaderFields().entrySet()) {
				String headerName = header.getKey();

				// Look for a size field in the 'content disposition' header if
				// present and override content length
				if (headerName!=null && ("content-disposition".equals(headerName.toLowerCase()))) { //$NON-NLS-1$
					System.out.println("header name =" + headerName);
					List<String> headerValueList = header.getValue();
					for (String headerValue : headerValueList) {
						System.out.println("header value =" + headerValue); //$NON-NLS-1$
						if (headerValue == null) {
							continue;
						}
						Pattern patt = Pattern
								.compile(CONTENT_DISPOSITION_SIZE);
						Matcher m = patt.matcher(headerValue);
						//look for the size field
						if (m.matches()) {
							String size = m.group(1);
							System.out.println(size);
							try {
								// A size too large for an int throws NumberFormatException; it is
								// caught and the earlier length is kept.
								contentLength = Integer.parseInt(size);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						
						//look for filename field
						patt = Pattern.compile(CONTENT_DISPOSITION_FILENAME);
						m = patt.matcher(headerValue);
						if (m.matches()) {
							// baseName removes any directory part, and returns null for an empty
							// name, "." or "..", which keeps the current file name.
							filename = baseName(m.group(1));
							System.out.println(filename);
						}
						// only the first non-null value is used
						break;
					}
				}
			}
			
			boolean stateChanged = false;
			// The size from the reply is used only when none is known yet, so a resumed task keeps
			// its recorded size.
			if (fileSize == -1) {
				fileSize = contentLength;
				stateChanged = true;
				System.out.println("File size: " + fileSize); //$NON-NLS-1$
			}
			if (filename != null && !filename.equals(fileName)) {
				fileName = filename;
				stateChanged = true;
				System.out.println("the file name is " + filename);
			}
			if (stateChanged) {
				// Listeners are told once, after both the size and the name are settled.
				stateChanged();
			}

			if (state == DOWNLOADING) {
				File outputFile = new File(new File(outputFolder), fileName);
				// Existing sub-tasks mean a resume: each unfinished one is restarted and carries
				// on from its own byte count.
				if (listDownloadThreads.size() != 0) {
					for (int i = 0; i < listDownloadThreads.size(); i++) {
						if (!listDownloadThreads.get(i).isComplete()) {
							listDownloadThreads.get(i).download();
						}
					}
				} else if (fileSize > 4096000L) {
					// Part sizes are rounded to whole 4096-byte blocks. For 10000000 bytes over 3
					// connections: 10000000 / 3 / 4096 is about 813.8, which rounds to 814, giving
					// a part size of 3334144.
					long partSize = Math.round((double) fileSize / numberOfConnections / 4096.0) * 4096L;
					System.out.println("Part size: " + partSize); //$NON-NLS-1$
					long startByte = 0;

					long endByte = (numberOfConnections == 1) ? fileSize - 1 : partSize - 1;

					for (int i = 0; i < numberOfConnections; i++) {
						HttpDownloadTask.HttpDownloadSubTask aThread = 
								new HttpDownloadTask.HttpDownloadSubTask(
									i,
									uri,
									outputFile.getAbsolutePath(), startByte,
									endByte, 0);

						listDownloadThreads.add(aThread);
					aThread.download();

						// Continuing the example, the parts are 0-3334143 and 3334144-6668287.
						// When i is the second-to-last index, endByte is set to fileSize - 1, so
						// the last part, 6668288-9999999, takes the remainder left by rounding.
						startByte = endByte + 1;
						endByte += partSize;
						if (i == numberOfConnections - 2)
							endByte = fileSize - 1;
					}
				} else if ((fileSize == -1) || byteRangeRequestNotSupported) {
					fileSize = -1;
					HttpDownloadTask.HttpDownloadSubTask aThread = 
							new HttpDownloadTask.HttpDownloadSubTask(
								0,
								uri,
								outputFile.getAbsolutePath(),
							0, -1, 0);

					listDownloadThreads.add(aThread);
					aThread.download();
				} else {
					HttpDownloadTask.HttpDownloadSubTask aThread = 
							new HttpDownloadTask.HttpDownloadSubTask(
								0,
								uri,
								outputFile.getAbsolutePath(), 0,
								fileSize - 1, 0);

					listDownloadThreads.add(aThread);
					aThread.download();
				}

				for (int i = 0; i < listDownloadThreads.size(); i++) {
					// Waits for every sub-task in order; run() does not return until all have
					// stopped.
					listDownloadThreads.get(i).blockUntilComplete();				
				}

				// Success (COMPLETED) is set only if no subtask or error changed the state.
				if (state == DOWNLOADING)
					setState(COMPLETED);
			}
		} catch (Exception e) {
			// Any failure, including a rethrown IOException, puts the task in ERROR with the
			// exception message.
			processError(e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String baseName(String name) {
		// Takes the text after the last slash of either kind, so a/b\report.zip gives report.zip.
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(index + 1);
		if (base.length() == 0 || ".".equals(base) || "..".equals(base)) { //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		return base;
	}

	private void evaluateResponseCode(int responseCode) throws IOException {
		// Codes not listed here, including 200 and 206, leave the state unchanged; 416 is routed
		// through the overload that also checks for 302.
		switch (responseCode) {
		case HttpURLConnection.HTTP_MOVED_TEMP:
		case 416:						
			processError(responseCode, Integer.toString(responseCode));
			break;
		case HttpURLConnection.HTTP_INTERNAL_ERROR:			
			processError(Integer.toString(responseCode));
			break;
		}
	}
}
