package com.ibm.ram.applet.upload;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Task responsible for coordinating the upload of a single file
 * 
 */
public abstract class UploadTask extends Observable implements Runnable {

	/**
	 * A unit of work run on the shared executor; with uploadNow it is submitted from its own
	 * constructor.
	 */
	protected abstract class UploadSubTask implements Runnable {

		public UploadSubTask(int threadID, boolean uploadNow) {
			this.threadID = threadID;
			if (uploadNow)
				upload();
		}

		/**
		 * Fields are assigned before upload(), so the worker sees this byte range and the earlier
		 * bytesSentByThread.
		 */
		public UploadSubTask(int threadID, long startByte, long endByte, long totalBytes, long bytesSentByThread, boolean uploadNow) {
			this.threadID = threadID;
			this.startByte = startByte;
			this.endByte = endByte;
			this.bytesSentByThread = bytesSentByThread;
			this.isComplete = false;
			this.totalBytes = totalBytes;
			
			if (uploadNow)
				upload();
		}

		protected int threadID;

		protected URL url;

		protected long startByte;

		protected long endByte;
		
		protected long bytesSentByThread;

		protected boolean isComplete;

		protected long totalBytes;
		
		private Future<?> future;
		
		/**
		 * Returns at once if never submitted. Failures in run() are printed, not rethrown, and the
		 * future is then kept.
		 */
		public void blockUntilComplete() throws InterruptedException {
			try {
				if (future!=null) future.get();
				future=null;
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		
		public boolean isComplete() {
			return isComplete;
		}
	
		public void upload() {
			future = UploadsClient.getExecutorServiceHandler().submit(this);
		}
	}

	/**
	 * Number of times an upload can be resumed before failing
	 */
	protected static final int RETRY_ATTEMPTS = 5;

	/**
	 * Values 0 to 4 index STATUS_NAMES.
	 */
	public static final int CANCELLED = 0;

	public static final int COMPLETED = 1;

	public static final int ERROR = 2;

	public static final int PAUSED = 3;

	public static final int UPLOADING = 4;

	public static final int REPORTED = 5;

	public static final String[] STATUS_NAMES = new String[] {
			RAMUpload2.messages.getString("Cancelled"),
			RAMUpload2.messages.getString("Complete"),
			RAMUpload2.messages.getString("Error"),
			RAMUpload2.messages.getString("Paused"),
			RAMUpload2.messages.getString("Uploading") };

	/**
	 * Size of the array used to read in a file during the upload
	 */
	protected static final int BUFFER_SIZE = 131072;

	/**
	 * Minimum size for a file upload to be split into multiple upload threads
	 */
	protected static final int MINIMUM_SIZE_FOR_MULTI_UPLOAD = 16777216;

	/**
	 * 1048576 bytes is 1 MB.
	 */
	protected static final int CHUNK_SIZE = 1048576;

	public TransferFile getTransferFile() {
		return transferFile;
	}

	private TransferFile transferFile;

	protected long bytesSent;

	protected String uploadServletPath;

	protected int numberOfConnections;

	protected ArrayList<UploadSubTask> listUploadThreads;

	/**
	 * Current state of this upload
	 */
	protected int state;

	/**
	 * New tasks start as UPLOADING with nothing sent; nothing is submitted until upload() or
	 * resume().
	 */
	protected UploadTask(String uploadServletPath, TransferFile transferFile, int numConnections) {
		super();
		this.uploadServletPath = uploadServletPath;
		this.transferFile = transferFile;
		numberOfConnections = numConnections;
		state = UPLOADING;
		bytesSent = 0;
		listUploadThreads = new ArrayList<UploadSubTask>();
	}

	/**
	 * Cancels the upload
	 */
	public void cancel() {
		setState(CANCELLED);
	}

	public URL getAddFilesURL() throws MalformedURLException {
		return new URL(uploadServletPath + UploadsClient.ADD_FILE_PATH);
	}

	/**
	 * @return Returns the numberOfBytesSent.
	 */
	public long getBytesSent() {
		return bytesSent;
	}

	public URL getDeleteFileURL() throws MalformedURLException {
		return new URL(uploadServletPath + UploadsClient.DELETE_FILE_PATH);
	}

	public URL getPendingFilesURL() throws MalformedURLException {
		return new URL(uploadServletPath + UploadsClient.PENDING_FILES_PATH);
	}

	/**
	 * Returns the progress of this upload
	 * 
	 * @return The progress of this upload
	 */
	public float getProgress() {
		// Percent from 0 to 100; e.g. 512 of 2048 bytes gives 25.0. A zero-size file gives NaN
		// with nothing sent, infinity otherwise.
		return (float) this.bytesSent / getTransferFile().getSize() * 100;
	}

	public int getState() {
		return state;
	}

	public URL getUploadFileURL() throws MalformedURLException {
		return new URL(uploadServletPath + UploadsClient.UPLOAD_FILE_PATH);
	}

	/**
	 * Pauses this upload
	 */
	public void pause() {
		setState(PAUSED);
	}

	/**
	 * Resumes this upload after a pause
	 */
	public void resume() {
		// State is set before submitting so run() starts in UPLOADING and observers refresh the
		// row first.
		setState(UPLOADING);
		upload();
	}

	public boolean isCompleted(){
		// REPORTED counts as finished as well as COMPLETED.
		return (state == COMPLETED || state == REPORTED);
	}
	
	/**
	 * Sets the state of this upload
	 * 
	 * @param value
	 *            The state of this upload
	 */
	protected void setState(int value) {
		this.state = value;
		stateChanged();

	}
	
	protected void stateChanged() {
		this.setChanged();
		this.notifyObservers();
	}

	/**
	 * Uploads the data to server
	 */
	protected void upload() {
		UploadsClient.getExecutorServiceHandler().submit(this);
	}

	/**
	 * Synchronized because several subtasks may add at once; each call notifies observers, so the
	 * row refreshes on every increment.
	 */
	protected synchronized void incrementBytesSent(long value) {
		bytesSent += value;
		stateChanged();
	}
	
	private boolean isLoginNeeded;

	/**
	 * @return the isLoginNeeded
	 */
	public boolean isLoginNeeded() {
		return isLoginNeeded;
	}

	/**
	 * @param isLoginNeeded
	 *            the isLoginNeeded to set
	 */
	public void setLoginNeeded(boolean isLoginNeeded) {
		this.isLoginNeeded = isLoginNeeded;
	}
	
	public void remove(){
		// Cancelled first so run() starts in CANCELLED; it runs on its own thread rather than the
		// shared executor.
		cancel();
		Thread t = new Thread(this);
		t.start();
	}
}
