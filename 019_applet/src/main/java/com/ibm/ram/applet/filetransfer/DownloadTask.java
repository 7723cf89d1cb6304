/*
 * Tracks one file download as an Observable: it holds the target file name, size, bytes received
 * and state, and it notifies observers when the state changes or when a throttled progress update
 * is due. A subclass supplies run() and removed(). download() submits the task to the shared
 * ExecutorServiceHandler, and blockUntilComplete waits on the returned Future. The inner
 * DownloadSubTask is the per-connection unit for a byte range and gets its own Future from the
 * same handler. Progress is a percentage of fileSize, or a cycling counter while the size is
 * unknown or bytes are being skipped.
 */
package com.ibm.ram.applet.filetransfer;

import com.ibm.ram.common.util.RAMURLDecoder;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A thread to download from the RAM repository. Contains logic for splitting up
 * downloads
 * 
 *
 */
public abstract class DownloadTask extends Observable implements Runnable {

	/**
	 * The number of times to try to resume or restart the download.
	 */
	static protected final int RETRY_ATTEMPTS = 5;
	/**
	 * Unknown file size
	 */
	static protected final int SIZE_UNKNOWN = -1;

	/**
	 * Size the buffer used to read data until flushed to disk.
	 */
	protected static final int BLOCK_SIZE = 4096;

	protected static final int BUFFER_SIZE = 512000;

	// These are the statuses of the download task.
	public static final int CANCELLED = 0;
	/**
	 * These values index STATUS_NAMES, so the numbering and the order of that array must stay in
	 * step.
	 */
	public static final int COMPLETED = 1;
	public static final int DOWNLOADING = 2;
	public static final int ERROR = 3;
	public static final int PAUSED = 4;
	public static final int SKIPPING = 5;
	public static final int CHANGED = 6;

	/**
	 * 8 × 512000 gives 4,096,000 bytes.
	 */
	protected static final int MINIMUM_SIZE_FOR_MULTI_DOWNLOAD = BUFFER_SIZE * 8;


	/*
	 * inner class to run multiple threads per download
	 */
	protected abstract class DownloadSubTask implements Runnable {
		protected boolean isComplete;
		protected URI uri;
		protected String outputFile;
		/**
		 * The inclusive or exclusive meaning of this range is left to the subclass that reads it.
		 */
		protected long startByte, endByte;
		/**
		 * Starts at the lastResume count passed in, and reset() clears it to zero.
		 */
		protected long bytesReceivedByThread;
		protected int threadID;
		/**
		 * Set by download() and cleared after a successful wait, so null means the sub-task is not
		 * running.
		 */
		private Future<?> future;

		public DownloadSubTask(final int threadID, final URI uri, final String outputFile, long start, long end, long lastResume) {
			this.threadID = threadID;
			this.uri = uri;
			this.outputFile = outputFile;
			this.startByte = start;
			this.endByte = end;
			this.bytesReceivedByThread = lastResume;
			this.isComplete = false;
		}

		/**
		 * Waits with no timeout. On ExecutionException the trace is printed and future stays
		 * non-null, so isDead() keeps returning false.
		 */
		public void blockUntilComplete() throws InterruptedException {
			try {
				future.get();
				future = null;
			}
			catch (ExecutionException e) {

				e.printStackTrace();
			}
		}

		public boolean isDead() {
			if (future == null) {
				return true;
			}

			return false;
		}

		public void download() {

			// ExecutorServiceHandler routes this by instanceof to its sub-task pool, which is
			// separate from the pool that runs whole tasks.
			future = DownloadsClient.getExecutorServiceHandler().submit(this);
		}

		public boolean isComplete() {
			return isComplete;
		}

		protected void incrementBytesReceivedByThread(int numRead) {


			bytesReceivedByThread += numRead;

		}
	}

	/**
	 * Evaluated when the class loads and reads FileTransferApplet.messages, so the applet's init()
	 * must have set messages before this class is first used.
	 */
	public static final String[] STATUS_NAMES = new String[] {
			FileTransferApplet.messages.getString("Canceled"),
			FileTransferApplet.messages.getString("Complete"),
			FileTransferApplet.messages.getString("Downloading"),
			FileTransferApplet.messages.getString("Error"),
			FileTransferApplet.messages.getString("Paused"),
			FileTransferApplet.messages.getString("Skipping"),
			FileTransferApplet.messages.getString("Changed")
	};

	protected String fileName;
	protected long fileSize;
	protected long bytesReceived;
	protected int state;
	protected String outputFolder;
	protected int numberOfConnections;
	protected final URL url;
	protected final URI uri;
	protected ArrayList<DownloadSubTask> listDownloadThreads;
	private boolean isLoginNeeded;
	private Future<?> future;


	/*
	 * @param uri
	 * @param filename
	 * @param outputFolder
	 * @throws MalformedURLException
	 */
	protected DownloadTask(URI uri, String filename, String outputFolder, int nThreads) throws MalformedURLException {
		this.uri = uri;
		this.url = this.uri.toURL();
		this.outputFolder = outputFolder;
		this.numberOfConnections = nThreads;

		// Filter filename from URL.
		String fileURL = this.url.getFile();
		// The default name is everything after the last '/' of URL.getFile(), which includes any
		// query: "/a/b/c.zip?x=1" yields "c.zip?x=1".
		this.fileName = fileURL.substring(fileURL.lastIndexOf('/') + 1);
		if(filename != null && filename.trim().length() > 0)
		{
			// A supplied name is decoded and cut to its last segment, and empty, "." and ".." are
			// rejected. For example, "dir\..\x.txt" becomes "x.txt".
			String decodedName = lastPathSegment(RAMURLDecoder.decode(filename));
			if (decodedName.length() > 0 && !decodedName.equals(".") && !decodedName.equals("..")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				this.fileName = decodedName;
			}
		}
		System.out.println("File name: " + this.fileName); //$NON-NLS-1$

		this.fileSize = SIZE_UNKNOWN;
		this.state = DOWNLOADING;
		this.bytesReceived = 0;
		listDownloadThreads = new ArrayList<DownloadTask.DownloadSubTask>();
	}

	private static String lastPathSegment(String name) {
		// If neither separator is found, idx is -1 and the whole string is returned. For "a/b\c",
		// idx points at the backslash and the result is "c".
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(idx + 1);
	}

	public void cancel() {
		setState(CANCELLED);
	}

	public void blockUntilComplete() throws InterruptedException, TimeoutException {

		try {
			// Waits at most 5 seconds. A TimeoutException propagates and leaves future set.
			future.get(5, TimeUnit.SECONDS);
			future = null;
		}
		catch (ExecutionException e) {

			e.printStackTrace();
		}
	}

	public void download() {
		future = DownloadsClient.getExecutorServiceHandler().submit(this);
	}

	/**
	 * If the size is unknown, observers are told only when indeterminateProgress() allows it. A
	 * known size switches off indeterminate mode, so getProgress() reports a real percentage and
	 * every call notifies.
	 */
	protected synchronized void incrementBytesReceived(long value) {
		bytesReceived += value;
		if (fileSize == DownloadTask.SIZE_UNKNOWN) {
			if (!indeterminateProgress()) return;
		} else {
			indeterminateProgress = -1;
		}
		stateChanged();
	}

	protected synchronized void skippingBytesLeft(long value) {

		// Always throttled, because skipping has no percentage to show.
		skippingBytesLeft = value;
		if (!indeterminateProgress()) return;
		stateChanged();
	}

	public long getSkippedBytesLeft() {
		return skippingBytesLeft;
	}

	/**
	 * The first call moves from -1 to 0 and returns true. After that it returns true only when
	 * more than 100 ms have passed, stepping the value 0, 5, … 95 and then back to 0.
	 */
	private boolean indeterminateProgress() {
		if (indeterminateProgress == -1) {
			indeterminateProgress = 0;
			lastProgressUpdate = System.currentTimeMillis();
		}
		else if (System.currentTimeMillis() - lastProgressUpdate > 100) {
			lastProgressUpdate = System.currentTimeMillis();
			indeterminateProgress += 5;
			if (indeterminateProgress >= 100) indeterminateProgress = 0;
		} else {
			return false;
		}
		return true;
	}

	public long getBytesReceived() {
		return bytesReceived;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	private int indeterminateProgress = -1;
	private long lastProgressUpdate;
	private long skippingBytesLeft;

	public float getProgress() {
		if (indeterminateProgress >= 0) {
			return indeterminateProgress;
		}
		float percent = 0;
		// For example, 1,024,000 of 4,096,000 bytes gives 25.0. A size of 0 or SIZE_UNKNOWN gives
		// 0.
		if (fileSize > 0) percent = (float)((double)bytesReceived / fileSize) * 100;
		return percent;
	}

	public int getState() {
		return state;
	}

	public String getURL() {
		return uri.toString();
	}

	public void pause() {
		setState(PAUSED);
	}

	/**
	 * Submits a fresh run without clearing counters.
	 */
	public void resume() {
		setState(DOWNLOADING);
		download();
	}

	public abstract void removed();

	public void retry() {
		// Clearing counters first means the next run starts from byte zero instead of resuming.
		reset();
		setState(DOWNLOADING);
		download();
	}

	/**
	 * In the shown code only reset() changes this, setting it to false.
	 */
	protected boolean resume = true;

	protected void reset() {
		indeterminateProgress = -1;
		skippingBytesLeft = 0;
		bytesReceived = 0;
		_oldBytesReceived = 0;
		_oldTimeRemaining = 0;
		_oldTimeStamp = 0;

		resume = false;


		for(DownloadSubTask downloadThread : listDownloadThreads){
			downloadThread.bytesReceivedByThread =0;
		}

	}

	protected void setState(int value) {
		state = value;
		stateChanged();
	}

	protected void setState(int value, String message) {
		state = value;
		this.stateString = message;
		stateChanged();
	}


	private String stateString;

	public String getStateString() {
		return stateString;
	}

	protected void stateChanged() {
		// Observable ignores notifyObservers() unless setChanged() was called first.
		setChanged();
		notifyObservers();
	}

	public boolean isLoginNeeded()
	{
		return isLoginNeeded;
	}

	public void setLoginNeeded(boolean isLoginNeeded)
	{
		this.isLoginNeeded = isLoginNeeded;
	}

	/**
	 * These are cleared by reset() along with the other counters.
	 */
	long _oldBytesReceived;
	long _oldTimeStamp;
	long _oldTimeRemaining;
}
