package com.ibm.ram.applet.filetransfer;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Manager for downloading a list of file from the RAM Repository. This
 * class is the Facade to was providing methods to download one or more
 * files from RAM. This manager make use of the n assets URI to perform
 * an HTTP GET request. Thi class conforms to the Singleton pattern and
 * may be accessed via the getInstance() method. This class make use of a
 * Executor service to limit the numbers of threads used and manager the
 * thread pool.
 *
 *
 */
public class DownloadsClient {

    /**
     * Default download folder.
     */
    public static String DEFAULT_DOWNLOAD_FOLDER =System.getProperty("user.home");
    /**
     * Default number of connection per download.
     */
    public static final short DEFAULT_NUM_CONN_PER_DOWNLOAD = 2;

    private String ramURL;
    static DownloadsClient singleton=null;

    static ExecutorServiceHandler singletonExecutorServiceHandler = null;

    /**
     * Return the singleton instance of the executor service handler
     * @return executorServiceHandler
     */
    public static ExecutorServiceHandler getExecutorServiceHandler() {
        if(singletonExecutorServiceHandler == null)
        {
        	singletonExecutorServiceHandler = new ExecutorServiceHandler();
        }
        return singletonExecutorServiceHandler;
    }

    /**
     * Returns the instance of downloads Handler.
     * @param appletCodeBase
     * @return downloadsClient
     */
    public static DownloadsClient getInstance(String appletCodeBase) {
    	if(singleton==null){
    		singleton = new DownloadsClient(appletCodeBase);
    	}
    	return singleton;
    }
    
    
	public URI validateURI(String urlAsString) {

		URI thisURI = null;
		if (!(urlAsString.toLowerCase().startsWith("http://") || urlAsString.toLowerCase().startsWith("https://")) ) { //$NON-NLS-1$ //$NON-NLS-2$
			urlAsString = ramURL+urlAsString;
		}
		try {
			thisURI = new URI(urlAsString);
			
			if (thisURI.toURL().getFile().length() < 2) {
				return null;
			}
		} catch(Exception e) {		
			return null;
		} 
		return thisURI;
	}

    private ArrayList<DownloadTask> downloadTaskList;
    private int numberOfConnectionsPerDownload;

  

    private DownloadsClient(String ramURL){
    	this.ramURL = ramURL;
    	this.numberOfConnectionsPerDownload = DEFAULT_NUM_CONN_PER_DOWNLOAD;
    	downloadTaskList = new ArrayList<DownloadTask>();
    }

	/**
	 * Create DownloadTask using the uri of artifact/asset and assign
	 * filename/outputfolder to it. After created the downloader, it is added to the
	 * list of downloader.
	 * 
	 * @param assetOrArtifactURI
	 * @param filename
	 * @param outputFolder
	 * @return
	 * @throws MalformedURLException
	 */
	public DownloadTask createDownloadTask(URI assetOrArtifactURI, String filename,String outputFolder) throws MalformedURLException {
	
		DownloadTask downloader = new HttpDownloadTask(assetOrArtifactURI, filename,outputFolder,numberOfConnectionsPerDownload);
        downloadTaskList.add(downloader);
        return downloader;
	}

    /**
     * Utility method to retrieve a downloadTask object from the list of
     * DownloadTask based on the index
     * @param index
     * @return DownloadTask
     */
    public DownloadTask getDownloadTask(int index) {
    	return downloadTaskList.get(index);
    }

    /**
     * Returns the DownloadTask List
     * @return List<DownloadTask>
     */
    public List<DownloadTask> getDownloadTasks(){
        return downloadTaskList;
    }

    /**
     * Returns the number of connections used for each download
     * @return nbConnections
     */
    public int getNumberOfConnectionsPerDownload() {
        return numberOfConnectionsPerDownload;
    }

    /**
     * remove a download task from the list and also free any resources used for this download
     * 
     * @param index - index of the download task
     */
    public void removeDownloadTask(int index) {
        DownloadTask download = downloadTaskList.remove(index);
        if(download != null) {
        	download.removed();
        }
    }

    /**
     * Set the number connections used by each download
     * @param nbConnections
     */
    public void setNumberOfConnectionsPerDownload(int nbConnections) {
        numberOfConnectionsPerDownload = nbConnections;

        System.out.println("Number of threads per download set to " + numberOfConnectionsPerDownload); //$NON-NLS-1$
    }
}
