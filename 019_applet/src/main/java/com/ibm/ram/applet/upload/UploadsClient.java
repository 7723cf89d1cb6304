package com.ibm.ram.applet.upload;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Holds the task list behind the upload table and issues the servlet requests; one shared instance
 * per process.
 */
public class UploadsClient {

	public static String ADD_FILE_PATH = "/addFile"; //$NON-NLS-1$
	public static String ADD_FILES_PATH = "/addFiles"; //$NON-NLS-1$
	public static String DELETE_FILE_PATH = "/deleteFile"; //$NON-NLS-1$
	public static String DELETE_FILES_PATH = "/deleteFiles"; //$NON-NLS-1$
	public static final int DEFAULT_NUM_CONN_PER_UPLOAD = 2;
	public static String PENDING_FILES_PATH = "/pendingFiles"; //$NON-NLS-1$
	public static String UPLOAD_FILE_PATH = "/uploadFile"; //$NON-NLS-1$
	public static String UPLOADS_SERVLET = "/filetransfer/uploads"; //$NON-NLS-1$
	public static String ADD_ALL_FILES_ARTIFACTS_PATH = "/addAllFilesAsArtifacts"; //$NON-NLS-1$
	public static String GET_ADD_ALL_FILES_ARTIFACTS_STATUS_PATH = "/getAddAllFilesAsArtifactsStatus"; //$NON-NLS-1$

	static UploadsClient singleton = null;

	static ExecutorServiceHandler singletonExecutorServiceHandler = null;
	
	/**
	 * The first ramURL wins and later arguments are ignored. Creating the instance blocks until
	 * pending uploads are fetched.
	 */
	public static UploadsClient getInstance(String ramURL) {
		if (singleton == null)
			singleton = new UploadsClient(ramURL);
		return singleton;
	}

	/**
	 * Created lazily; one executor is shared by all tasks and subtasks.
	 */
	public static ExecutorServiceHandler getExecutorServiceHandler() {
		if (singletonExecutorServiceHandler == null)
			singletonExecutorServiceHandler = new ExecutorServiceHandler();
		return singletonExecutorServiceHandler;
	}
	
	public static URL validateURL(String urlAsString) {
		if (!urlAsString.toLowerCase().startsWith("http://")  //$NON-NLS-1$
				&& !urlAsString.toLowerCase().startsWith("https://")) //$NON-NLS-1$
			return null;
		URL thisURL;
		try {
			thisURL = new URL(urlAsString);
		} catch (Exception e) {
			return null;
		}
		if (thisURL.getFile().length()<=1)
			return null;
		AssetInformation ai = new AssetInformation(urlAsString);
		if (ai.getGuid()==null || ai.getVersion() == null)
			return null;
		return thisURL;
	}

	private String ramURL;
	
	private int numberOfConnectionsPerUpload;

	private ArrayList<UploadTask> uploadTaskList;
	
	private Authenticator authenticator;

	public Authenticator getAuthenticator() {
		return authenticator;
	}

	/**
	 * Constructor for an UploadManager
	 */
	private UploadsClient(String ramURL) {
		this.ramURL = ramURL;
		numberOfConnectionsPerUpload = DEFAULT_NUM_CONN_PER_UPLOAD;
		uploadTaskList = new ArrayList<UploadTask>();
		try {
			// Blocks the constructor until the pending-uploads thread ends.
			initPendingUploads();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructor for an UploadManager
	 */
	private UploadsClient(String ramURL, Authenticator authenticator) {
		this.ramURL = ramURL;
		this.authenticator = authenticator;
		numberOfConnectionsPerUpload = DEFAULT_NUM_CONN_PER_UPLOAD;
		uploadTaskList = new ArrayList<UploadTask>();
		try {
			initPendingUploads();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds an UploadTask to the List
	 * 
	 * @param uploader
	 *            the UploadTask to add
	 */
	public void addUploadTask(UploadTask uploader) {
		uploadTaskList.add(uploader);
	}

	/**
	 * @return Returns the connections per upload.
	 */
	public int getNumberOfConnectionsPerUpload() {
		return numberOfConnectionsPerUpload;
	}

	/**
	 * Gives access to a particular UploadTask from the List
	 * 
	 * @param index
	 *            the index of the required task in the List
	 * @return the specified UploadTask
	 */
	public UploadTask getUploadTask(int index) {
		return uploadTaskList.get(index);
	}

	/**
	 * Gives access to the List of UploadTasks
	 * 
	 * @return The List of UploadTasks
	 */
	public List<UploadTask> getUploadTasks() {
		// The live list, not a copy; UploadTableModel reads its rows from it by index.
		return this.uploadTaskList;
	}

	/**
	 * Returns the URL of the uploads servlet
	 */
	String getUploadServletURL() {
		String val = ramURL;
		val += UPLOADS_SERVLET;
		return val;
	}
	

	/**
	 * Returns a list of UploadTasks for a list of files. Files larger than
	 * MINIMUM_SIZE_FOR_MULTI_UPLOAD and expandable files are uploaded on their
	 * own. All other files are aggregated into zip collections, a new
	 * collection being started once the aggregated size exceeds 1.5 times
	 * MINIMUM_SIZE_FOR_MULTI_UPLOAD.
	 * 
	 * @param transferFiles
     * @return A list of UploadTasks for the given TransferFiles.
	 * @throws InterruptedException 
	 */
	public List<UploadTask> addFilesUploads(List<TransferFile> transferFiles) throws InterruptedException {
	
		List<TransferFile> newTransferFiles = new ArrayList<TransferFile>();
		List<TransferFile> collectionTransferFiles = new ArrayList<TransferFile>();
		String collectionName = null;
		boolean createCollectionName = true;
		long collectionSize = 0;
		for (TransferFile transferFile : transferFiles) {
			long thisSize = transferFile.getSize();
			// Files over 16777216 bytes (16 MB) and expandable files each become their own task;
			// the rest are batched into zips.
			if (thisSize > UploadTask.MINIMUM_SIZE_FOR_MULTI_UPLOAD) {
				newTransferFiles.add(transferFile);
				continue;
			}
			if (transferFile.isExpandable()) {
				newTransferFiles.add(transferFile);
				continue;
			}
			collectionTransferFiles.add(transferFile);
			String thisCollectionName = null;
			
			try {
				// Empty, one-character or absolute server paths turn off folder naming; otherwise
				// the first path segment names the batch, and any differing segment turns it off.
				if (Utility.isEmptyString(transferFile.getServerPath()) ||
					transferFile.getServerPath().length()<=1 ||
					transferFile.getServerPath().startsWith("/")) { //$NON-NLS-1$
					createCollectionName = false;
				} else {
					if (!Utility.isEmptyString(transferFile.getServerPath()))
						thisCollectionName = transferFile.getServerPath().split("/")[0]; //$NON-NLS-1$
					if (collectionName==null && !Utility.isEmptyString(thisCollectionName)) {
						collectionName = thisCollectionName;
					} else if (!Utility.doValuesMatch(collectionName, thisCollectionName)
							&& createCollectionName)
						createCollectionName = false;
				}
			} catch (Exception e) {
				// A failure while naming only falls back to the loose-file name.
				e.printStackTrace();
				createCollectionName = false;
			}
				
			collectionSize += thisSize;
			// Flushes once the batch exceeds 25165824 bytes (24 MB); as each file is at most 16
			// MB, a batch can reach about 40 MB.
			if (collectionSize > UploadTask.MINIMUM_SIZE_FOR_MULTI_UPLOAD * 1.5) // If we have more
														// than 24 MB while
														// building a zip
														// archive then generate
														// the UploadTask
			{
				TransferFile zipTransferFile = new TransferFile();
				// UploadTableModel parses the "_tstamp" marker and "transferFile_" prefix to label
				// the row; the UUID keeps repeat uploads of one folder apart and is followed by
				// the entry count.
				if (createCollectionName && collectionName != null) {
					// appending a unique id to multiple uploads of same folder
					zipTransferFile.setName(collectionName + "_tstamp" + generateUUID() + collectionTransferFiles.size() + ".zip"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				else {
					// appending a unique id to multiple uploads of loose files
					zipTransferFile.setName("transferFile_tstamp" + generateUUID() + collectionTransferFiles.size() + ".zip"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				
				zipTransferFile.setServerPath(""); //$NON-NLS-1$
				zipTransferFile.setClientPath(""); //$NON-NLS-1$
				zipTransferFile.setCollection(true);
				zipTransferFile.setVersion("1.0"); //$NON-NLS-1$
				zipTransferFile.setGuid("DUMMYGUID"); //$NON-NLS-1$
				zipTransferFile.setExpandable(true); // zip file
				zipTransferFile.setSize(collectionSize);
				zipTransferFile.getCollectionEntries().addAll(collectionTransferFiles);

				newTransferFiles.add(zipTransferFile);
				collectionTransferFiles.clear();
				collectionName = null;
				// After the first flush, every later batch in this call gets the loose-file name.
				createCollectionName = false;
				collectionSize = 0;
			}
		}
		if (!collectionTransferFiles.isEmpty()) {
			TransferFile zipTransferFile = new TransferFile();
			if (createCollectionName) {
				// appending a unique id to multiple uploads of same folder
				zipTransferFile.setName(collectionName + "_tstamp" + generateUUID() + collectionTransferFiles.size() + ".zip"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else {
				// appending a unique id to multiple uploads of loose files
				zipTransferFile.setName("transferFile_tstamp" + generateUUID() + collectionTransferFiles.size() + ".zip"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			
			zipTransferFile.setServerPath(""); //$NON-NLS-1$
			zipTransferFile.setClientPath(""); //$NON-NLS-1$
			zipTransferFile.setCollection(true);
			zipTransferFile.setVersion("1.0"); //$NON-NLS-1$
			zipTransferFile.setGuid("DUMMYGUID"); //$NON-NLS-1$
			zipTransferFile.setExpandable(true); // zip file
			zipTransferFile.setSize(collectionSize);
			zipTransferFile.getCollectionEntries().addAll(collectionTransferFiles);

			newTransferFiles.add(zipTransferFile);
			collectionTransferFiles.clear();
			collectionSize = 0;
		}

		AddFilesHttpUploads addFilesUploads = new AddFilesHttpUploads(this, getUploadServletURL(), newTransferFiles);
		// Runs on the calling thread, so this method returns only after the add request finishes.
		addFilesUploads.run();

		return addFilesUploads.getUploadTasks();
	}
	
	/**
	 * Generates an unique identifier string
	 * 
	 * @return the unique identifier string
	 */	
	private String generateUUID() {
		return UUID.randomUUID().toString();
	}

	public boolean removeFilesUploads(List <UploadTask> uploadTasks) throws InterruptedException
	{
		RemoveFilesHttpUploads removeFilesUploads = new RemoveFilesHttpUploads(getUploadServletURL(), uploadTasks);
		removeFilesUploads.run();

		return removeFilesUploads.isRemoved();
	}

	/**
	 * Initializes the pending uploads in a separate thread
	 */
	public void initPendingUploads() throws InterruptedException {
		// Started and then joined, so the caller waits for the request to finish.
		Thread pendingThread = new Thread(new GetPendingHttpUploads(this,
				this.getUploadServletURL()));
		pendingThread.start();
		pendingThread.join();
	}

	/**
	 * Adds the collection files as artifacts in a separate thread
	 */
	public void addArtifactFiles() throws InterruptedException {
		Thread pendingThread = new Thread(
				new AddAllFilesAsArtifactsHttpUploads(this.getUploadServletURL()));
		pendingThread.start();
		pendingThread.join();
	}

	/**
	 * Removes an UploadTask from the List
	 * 
	 * @param index
	 *            the index of the task to remove from the List
	 */
	public void removeUploadTask(int index) {
		// Indexes match table rows, so the table must be told of the deletion at this same index.
		uploadTaskList.remove(index);
	}

	void removeUploadTasks(Collection<UploadTask> uploadTasks) {
		uploadTaskList.removeAll(uploadTasks);
	}

	/**
	 * Sets the connections per upload.
	 * 
	 * @param value
	 *            The numberOfConnectionsPerUpload to set.
	 */
	public void setNumberOfConnectionsPerUpload(int value) {
		this.numberOfConnectionsPerUpload = value;
	}

}
