/*
 * Tracks one file being uploaded (its identity, paths, size and how many bytes have arrived) and
 * moves that state between client and server as key=value properties named file_<index>_<field>.
 * writeResponse writes those keys, and getTransferFiles and loadTransferFile parse them back into
 * objects. saveFile and saveZipFile write incoming bytes into a file under a server folder and
 * advance the counters, which isFileComplete then compares against the size. A file over 16 MiB
 * keeps its progress in byte ranges, one per connection, each with its own received count; a
 * smaller file uses the single bytesReceived total. A collection instead carries a list of entry
 * files and arrives as one zip stream.
 */
package com.ibm.ram.applet.upload;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class TransferFile {
	
	/**
	 * Number of byte ranges a large file is split into; both initalizeByteRanges and
	 * loadTransferFile size byteRanges by it. The i==0 step in initalizeByteRanges sets the end of
	 * the second range, which is the last range only while this value is 2.
	 */
	public static final short DEFAULT_NUM_CONN_PER_UPLOAD = 2;
	protected static final int BUFFER_SIZE = 1024 * 128;
	/**
	 * 16 MiB, or 16,777,216 bytes. Only sizes strictly above it use byteRanges, so a file of
	 * exactly this size is tracked by bytesReceived alone.
	 */
	protected static final int MINIMUM_SIZE_FOR_MULTI_UPLOAD = 1024 * 1024 * 16;
	/**
	 * Column indexes into each byteRanges row: the first byte, the bytes written so far, and the
	 * last byte, which is inclusive.
	 */
	public static final int START_INDEX = 0;
	public static final int BYTES_RECVD_INDEX = 1;
	public static final int END_INDEX = 2;
    String user;
    String guid;
    String name;
    long size;
    long lastModified;
    long bytesReceived;
    /**
     * One row per connection, laid out as [start, received, end]. It stays null unless the size is
     * above MINIMUM_SIZE_FOR_MULTI_UPLOAD and the ranges were initialized or loaded.
     */
    long[][] byteRanges;
    private String version;
    private String clientPath;
    private String serverPath;
    private boolean isAssetUpdated;
    private boolean isExpandable;
    private boolean isCollection;
    private boolean isCollectionComplete;
    /**
     * Created lazily by getCollectionEntries, so read it through that method rather than directly.
     */
    private List<TransferFile> collectionEntries;
    
	public static final String ADD_ALL_FILES_AS_ARTIFACTS_STATUS_ATTRIBUTE = "com.ibm.ram.addAllFilesAsArtifacts.status";
	public static final String ADD_ALL_FILES_AS_ARTIFACTS_STATUS_START = "start";
	public static final String ADD_ALL_FILES_AS_ARTIFACTS_STATUS_END = "end";
	public static final String ADD_ALL_FILES_AS_ARTIFACTS_STATUS_NONE = "none";
	
	public static String readResponse(InputStream is ) throws IOException{
        StringBuilder response = new StringBuilder();
        	
		BufferedReader br = null;
		br = new BufferedReader(new InputStreamReader(is,Charset.forName("UTF-8")));
    	try{
    		String temp_string;
	    	// Each line gets CRLF appended again, so the text stays line-based for
	    	// Properties.load. A read failure is printed, and the text read up to that point is
	    	// returned.
	    	while((temp_string = br.readLine()) != null ){
	    		response.append(temp_string);
	    		response.append("\r\n");
	    	}
	    }catch(IOException e){
	        e.printStackTrace();
	    }
    	return response.toString();	
	}
	
	public static List<TransferFile> getTransferFiles(InputStream is) throws IOException{
    	List<TransferFile> transferFileList = null;
		String response = readResponse(is);
        // readResponse never returns null, so the list is always created. An IOException from
        // Properties.load is printed and leaves the list empty.
        if (response!=null){
             transferFileList = new Vector<TransferFile>();
             Properties test = new Properties();
             try {
				test.load(new StringReader(response));
				loadTransferFile(test,transferFileList);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
            
        return transferFileList;
	}
	
	public static TransferFile createTransferFile(File file, String serverPath, boolean isExpandable, String guid, String version){
		TransferFile transferFile = new TransferFile();
		transferFile.setName(file.getName());
		transferFile.setGuid(guid);
		transferFile.setVersion(version);
		// Backslashes become forward slashes, so a path such as C:\a\b.zip is stored as
		// C:/a/b.zip.
		transferFile.setClientPath(file.getAbsolutePath().replace("\\","/"));
		transferFile.setServerPath(serverPath);
		transferFile.setSize( file.length());
		transferFile.setLastModified( file.lastModified());
		transferFile.setExpandable(Boolean.valueOf(isExpandable));
		// Must come after setSize, because the range split is computed from the size.
		transferFile.initalizeByteRanges();
		return transferFile;
	}
	
	public static TransferFile loadTransferFile(Properties properties, List<TransferFile> transferFileList){
		TransferFile transferFile = null;
		String totalFilesStr = properties.getProperty("totalFiles");
		// A missing or non-numeric totalFiles leaves the value at -1, so the loop runs zero times
		// and the method returns null.
		int totalFiles = -1;
		try {
			totalFiles = Integer.parseInt(totalFilesStr);
		} catch (Exception e) {
		}

		for (int i=0;i<totalFiles;i++){
			String name = properties.getProperty("file_"+i+"_name");
			String version = properties.getProperty("file_"+i+"_version");
		    String guid = properties.getProperty("file_"+i+"_guid");
		    String clientPath = properties.getProperty("file_"+i+"_clientPath");
		    String serverPath = properties.getProperty("file_"+i+"_serverPath");
			String sizeStr = properties.getProperty("file_"+i+"_size");
		    String lastModifiedStr = properties.getProperty("file_"+i+"_lastModified");
			String bytesRecievedStr = properties.getProperty("file_"+i+"_bytesReceived");
			String isAssetUpdatedStr = properties.getProperty("file_"+i+"_isAssetUpdated");
			String isExpandableStr = properties.getProperty("file_"+i+"_isExpandable");
			String isCollectionStr = properties.getProperty("file_"+i+"_isCollection");
			String isCollectionCompleteStr = properties.getProperty("file_"+i+"_isCollectionComplete");

			transferFile = new TransferFile();
			transferFile.setName(name);
			transferFile.setGuid(guid);
			transferFile.setVersion(version);
			transferFile.setClientPath(clientPath);
			transferFile.setServerPath(serverPath);
			
			try {
				transferFile.setSize( Long.parseLong(sizeStr));
			} catch (NumberFormatException nfe) {
				// a missing or malformed size leaves the size at 0
			}
			// Unlike size, a lastModified or bytesReceived value that is present but malformed
			// throws NumberFormatException out of this method.
			if (lastModifiedStr!=null){
				transferFile.setLastModified( Long.parseLong(lastModifiedStr));
			}
			if (bytesRecievedStr!=null){
				transferFile.setBytesReceived( Long.parseLong(bytesRecievedStr));
			}
			if (isCollectionStr!=null){
				if ("true".equals(isCollectionStr)){
					transferFile.setCollection(true);
					// Completion is read only for collections; for any other file it stays false.
					if (isCollectionCompleteStr!=null){
						if ("true".equals(isCollectionCompleteStr)){
							transferFile.setCollectionComplete(true);
						}
					}
				}
			}
			if (isAssetUpdatedStr!=null){
				if ("true".equals(isAssetUpdatedStr)){
					transferFile.setAssetUpdated(true);
				}
			}
			if (isExpandableStr!=null){
				if ("true".equals(isExpandableStr)){
					transferFile.setExpandable(true);
				}
			}
			
			if (transferFile.isCollection()){
				// A missing or non-numeric totalEntries leaves the value at -1, so the collection
				// gets no entries.
				int totalEntries = -1;
				try {
					String totalEntriesStr = properties.getProperty("file_"+i+"_totalEntries");
					totalEntries = Integer.parseInt(totalEntriesStr);
				} catch (Exception nfe) {
				}
				for (int j=0; j<totalEntries; j++){
					String entryNameStr = properties.getProperty("file_"+i+"_entry_"+j+"_name");
					String entryClientPathStr = properties.getProperty("file_"+i+"_entry_"+j+"_clientPath");
					String entryServerPathStr = properties.getProperty("file_"+i+"_entry_"+j+"_serverPath");
					String entryLastModifiedStr = properties.getProperty("file_"+i+"_entry_"+j+"_lastModified");
					String entryIsExpandableStr = properties.getProperty("file_"+i+"_entry_"+j+"_isExpandable");
					String entrySizeStr = properties.getProperty("file_"+i+"_entry_"+j+"_size");
					TransferFile entryTransferFile = new TransferFile();
					entryTransferFile.setName(entryNameStr);
					entryTransferFile.setClientPath(entryClientPathStr);
					entryTransferFile.setServerPath(entryServerPathStr);
					// The entry size has no guard, so a missing or malformed value throws
					// NumberFormatException.
					entryTransferFile.setSize( Long.parseLong(entrySizeStr));
					if (entryLastModifiedStr!=null){
						entryTransferFile.setLastModified( Long.parseLong(entryLastModifiedStr));
					}
					if (entryIsExpandableStr!=null){
						if ("true".equals(entryIsExpandableStr)){
							entryTransferFile.setExpandable(true);
						}
					}
					transferFile.getCollectionEntries().add(entryTransferFile);
				}
			} else if (transferFile.getSize() > MINIMUM_SIZE_FOR_MULTI_UPLOAD){
				transferFile.byteRanges = new long[DEFAULT_NUM_CONN_PER_UPLOAD][3];
				for (int j=0;j<transferFile.byteRanges.length;j++){
					transferFile.byteRanges[j][START_INDEX] = Long.parseLong(properties.getProperty("file_"+i+"_bytesRange_"+j+"_startByte"));
					transferFile.byteRanges[j][BYTES_RECVD_INDEX] = Long.parseLong(properties.getProperty("file_"+i+"_bytesRange_"+j+"_bytesReceived"));
					transferFile.byteRanges[j][END_INDEX] = Long.parseLong(properties.getProperty("file_"+i+"_bytesRange_"+j+"_endByte"));
				}
			}
			transferFileList.add(transferFile);
		}
		// Returns only the last file built, or null when there were no iterations; callers that
		// need every file read the list instead.
		return transferFile;
	}

	public List<TransferFile> getCollectionEntries(){
		if (collectionEntries == null){
			collectionEntries = new Vector<TransferFile>();
		}
		return collectionEntries;
	}

	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}
    
    public void setCollectionComplete(boolean isCollectionComplete){
    	this.isCollectionComplete = isCollectionComplete;
    }

    public boolean isCollectionComplete() {
		return isCollectionComplete;
	}

    public boolean isCollection() {
		return isCollection;
	}
	
	public boolean isExpandable() {
		return isExpandable;
	}


	public void setExpandable(boolean isExpandable) {
		this.isExpandable = isExpandable;
	}


	public boolean isAssetUpdated() {
		return isAssetUpdated;
	}


	public void setAssetUpdated(boolean isAssetUpdated) {
		this.isAssetUpdated = isAssetUpdated;
	}


	public String getClientPath() {
		return clientPath;
	}

	public String getServerPath() {
		return serverPath;
	}
	
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public long getLastModified() {
		return lastModified;
	}
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getBytesReceived() {
		return bytesReceived;
	}

	public void setBytesReceived(long bytesReceived) {
		this.bytesReceived = bytesReceived;
	}

	
	/**
	 * A small file is complete when bytesReceived equals size. For a large file the per-range
	 * received counts are summed instead, e.g. 16,777,217 + 16,777,216 = 33,554,433 for a
	 * 33,554,433-byte file, and bytesReceived is not consulted.
	 */
	public boolean isFileComplete(){
		boolean ret = false;
		if (isCollection()){
			// collections are never reported as complete here
		}else{
			if (size <= MINIMUM_SIZE_FOR_MULTI_UPLOAD && bytesReceived==size ){
				ret = true;
			}else if (size > MINIMUM_SIZE_FOR_MULTI_UPLOAD ){
				long bytesRead = 0;
				// Needs byteRanges to be set. That holds for a large file made by
				// createTransferFile, or one loaded together with its range keys.
				for (int i =0;i<byteRanges.length;i++){
					bytesRead +=byteRanges[i][BYTES_RECVD_INDEX];
				}
				if (bytesRead==size){
					ret = true;
				}		
			}
		}	
		return ret;
	}
	
	public boolean updateAsset(){
		boolean ret = false;
		
		return ret;
	}
	
	/**
	 * Writes only six keys, each ended by println's platform line separator. It omits the paths,
	 * the flags and the ranges, and loadTransferFile needs the range keys for a file above 16 MiB.
	 */
	public void outputAsString(PrintWriter writer, int fileIdx){

		writer.println("file_"+fileIdx+"_guid="+guid);
		writer.println("file_"+fileIdx+"_version="+version);
		
		writer.println("file_"+fileIdx+"_name="+name);
		writer.println("file_"+fileIdx+"_size="+Long.toString(size));
	    writer.println("file_"+fileIdx+"_lastModified="+Long.toString(lastModified));
	    writer.println("file_"+fileIdx+"_bytesReceived="+Long.toString(bytesReceived));
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setClientPath(String clientPath){
		this.clientPath = clientPath;
	}

	public void setServerPath(String serverPath){
		this.serverPath = serverPath;
	}	
	
	public void initalizeByteRanges(){

		if ( getSize() > MINIMUM_SIZE_FOR_MULTI_UPLOAD ) {

			//calculate the part size
			long approxPartSize;
			
			// Half the size, rounded: for 33,554,433 bytes, 16,777,216.5 rounds to a part of
			// 16,777,217, so range 0 is 0..16,777,216.
			approxPartSize = Math.round( ((double)getSize() / DEFAULT_NUM_CONN_PER_UPLOAD));
			
			//set the initial values
			long startByte = 0; 
			long endByte = approxPartSize - 1;
			
			//initalize the structure
			this.byteRanges = new long[DEFAULT_NUM_CONN_PER_UPLOAD][3];
			
			//set all the start, recvd, end slots. 
			for ( int i = 0;i<DEFAULT_NUM_CONN_PER_UPLOAD;i++){

				byteRanges[i][START_INDEX] = startByte;
				byteRanges[i][BYTES_RECVD_INDEX] = 0; //nothing received yet
				byteRanges[i][END_INDEX] = endByte;

				
				// The next range starts right after this one ends. After the first pass, endByte
				// is forced to size - 1, so range 1 becomes 16,777,217..33,554,432 and the two
				// ranges cover every byte exactly once.
				startByte = endByte+1;
				endByte += approxPartSize;
								
				//make sure last segment is at the end of the file.
				if(i==0){
					endByte = getSize() -1;	
				}
			}			
		}
	}

	public File getFile(){
		// The client-side file located through clientPath, which createTransferFile stores with
		// forward slashes.
		return new File(getClientPath());
	}

	/**
	 * The file of this upload in the server's working folder, as saveFile and saveZipFile write it.
	 */
	public File getFile(File saveFileDir) {
		// resolveSaveFile's IOException, including its rejection of names that resolve outside
		// saveFileDir, is rethrown as UncheckedIOException.
		try {
			return resolveSaveFile(saveFileDir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Saves a collection, which the client sends whole as one zip stream, as this upload's file.
	 */
	public int saveZipFile(InputStream is, File saveFileDir) throws IOException {
		// FileOutputStream truncates any earlier content, so each call writes the zip from byte 0.
		// bytesReceived is increased by the bytes written, not reset.
		OutputStream out = new FileOutputStream(resolveSaveFile(saveFileDir));
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = is.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				bytesReceived += read;
			}
		} finally {
			out.close();
		}
		// Reached only when the stream ends without an IOException; a failed write leaves the
		// collection incomplete.
		setCollectionComplete(true);
		return HttpURLConnection.HTTP_OK;
	}
	
	/**
	 * Writes the body starting at offset from and returns 206. The to value is used only by
	 * validateRange to pick the range, and every byte the stream yields is written and counted.
	 */
	public int saveFile(long from, long to, InputStream is, File saveFileDir) throws IOException{
    	int bytesReaden = 0;
    	int ret = HttpURLConnection.HTTP_PARTIAL;
    	// -2 rejects the chunk, -1 means a small file counted in bytesReceived, and 0 or more is
    	// the index of the range row to advance.
    	int rangeIndex = validateRange(from,to);
    	
    	if (rangeIndex != -2){
    		BufferedInputStream in = null;
    		RandomAccessFile uploadFile = null;
    		
        	// Get the content of the body
        	try {

        		in = new BufferedInputStream(is);
            	// Mode "rw" creates the file if it is absent and keeps the existing bytes, so
            	// ranges written by other connections survive; seek then places this chunk.
            	uploadFile = new RandomAccessFile(resolveSaveFile(saveFileDir), "rw");
            	uploadFile.seek(from);
    			byte[] buffer = new byte[BUFFER_SIZE];

    			// Write the stream starting at the requested offset
    			while((bytesReaden = in.read(buffer, 0, BUFFER_SIZE))!= -1){
    				uploadFile.write(buffer, 0, bytesReaden);
    				if (rangeIndex >= 0){
    					// Column 1 is BYTES_RECVD_INDEX. The next chunk for this range must start
    					// at the range start plus this count, which is what validateRange checks.
    					byteRanges[rangeIndex][1] += bytesReaden;
    				}else if (rangeIndex == -1){
    					bytesReceived += bytesReaden;
    				}
    				
    			}

        	}finally{
        		if (uploadFile != null){
        			try {
        				uploadFile.close();
        			} catch (IOException e) {
        				// Do nothing
        			}
        		}
        		if (in != null){
        			try {
        				in.close();
        			} catch (IOException e) {
        				// Do nothing
        			}
        		}
        	}
    	}else{
    		// A chunk that fits no range is answered with 322 and nothing is written.
    		ret = 322;
    	}
		
    	return ret;

    }

	
	private File resolveSaveFile(File saveFileDir) throws IOException {
		File target = new File(saveFileDir, getName());
		// With a null saveFileDir, both the target and the base resolve against the current
		// working directory.
		File base = (saveFileDir != null ? saveFileDir : new File("")).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator makes the prefix test match whole folder names, so with base
		// /srv/up a target in /srv/upload2 is rejected, not accepted.
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		// Canonical paths resolve any .. parts; e.g. the name ../etc/x under /srv/up becomes
		// /srv/etc/x, fails the prefix test and raises an IOException.
		if (!target.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + getName());
		}
		return target;
	}

	/**
	 * This is a helper method that takes in the start and end positions
	 * of a block of bytes. It checks to see if those values fit in one of the
	 * byte ranges of this file. It returns an array index of the byteRanges array.
	 * 
	 * 
	 * @param from
	 * @param to
	 * @return returns -2 if range does not match; -1 if this is a small upload;  and 0..n the index of 
	 * the byte range array.
	 */
	private int validateRange(long from, long to) {
		int ret = -2;
		
		if ( getSize() > MINIMUM_SIZE_FOR_MULTI_UPLOAD){
			for (int i =0;i<byteRanges.length;i++){
				// Example: range 0 is [0, received 1,000, end 16,777,216]. A chunk with from=1,000
				// and to=2,000 matches index 0, while from=0 or to=16,777,217 does not.
				if ( ( byteRanges[i][START_INDEX] + byteRanges[i][BYTES_RECVD_INDEX] ) != from || to <= from || to> byteRanges[i][END_INDEX]){
					continue;
				}else{
					ret = i;
					break;
				}
			}			
		}else{
			// A small file accepts any from and to here.
			ret = -1;
		}
		return ret;
	}


    /**
     * Writes the keys that loadTransferFile reads, each ended by CRLF; the totalFiles key that
     * loadTransferFile also needs is not written here. A collection gets totalEntries and
     * per-entry keys, which carry no guid or version; any other file gets bytesReceived and, above
     * 16 MiB, its range rows.
     */
    public void writeResponse(Writer writer,int fileIdx)throws IOException{
		TransferFile file = this;
		writer.write("file_"+fileIdx+"_name="+file.getName());
		writer.write("\r\n");
		writer.write("file_"+fileIdx+"_guid="+file.getGuid());
		writer.write("\r\n");
		writer.write("file_"+fileIdx+"_version="+file.getVersion());
		writer.write("\r\n");
		writer.write("file_"+fileIdx+"_clientPath="+file.getClientPath());
		writer.write("\r\n");
		writer.write("file_"+fileIdx+"_serverPath="+file.getServerPath());
		writer.write("\r\n");
		writer.write("file_"+fileIdx+"_isAssetUpdated="+file.isAssetUpdated);
		writer.write("\r\n");
		writer.write("file_"+fileIdx+"_isExpandable="+file.isExpandable);
		writer.write("\r\n");
		writer.write("file_"+fileIdx+"_lastModified="+Long.toString(file.getLastModified()));
		writer.write("\r\n");
		writer.write("file_"+fileIdx+"_isCollection="+file.isCollection());
		writer.write("\r\n");
		writer.write("file_"+fileIdx+"_isCollectionComplete="+file.isCollectionComplete());
		writer.write("\r\n");
		writer.write("file_"+fileIdx+"_size="+Long.toString(file.getSize()));
		writer.write("\r\n");
		if (file.isCollection()){
			writer.write("file_"+fileIdx+"_totalEntries="+Integer.toString(getCollectionEntries().size()));
			writer.write("\r\n");
			for (int j=0;j<getCollectionEntries().size();j++){
				TransferFile entryFile = getCollectionEntries().get(j);
				writer.write("file_"+fileIdx+"_entry_"+j+"_name="+entryFile.getName());
				writer.write("\r\n");
				writer.write("file_"+fileIdx+"_entry_"+j+"_clientPath="+entryFile.getClientPath());
				writer.write("\r\n");
				writer.write("file_"+fileIdx+"_entry_"+j+"_serverPath="+entryFile.getServerPath());
				writer.write("\r\n");
				writer.write("file_"+fileIdx+"_entry_"+j+"_isExpandable="+entryFile.isExpandable);
				writer.write("\r\n");
				writer.write("file_"+fileIdx+"_entry_"+j+"_lastModified="+Long.toString(entryFile.getLastModified()));
				writer.write("\r\n");
				writer.write("file_"+fileIdx+"_entry_"+j+"_size="+Long.toString(entryFile.getSize()));
				writer.write("\r\n");
			}			
		}else{
			writer.write("file_"+fileIdx+"_bytesReceived="+Long.toString(file.getBytesReceived()));
			writer.write("\r\n");
			// Requires byteRanges to be set for a large file, as initalizeByteRanges or
			// loadTransferFile leaves it.
			if (file.getSize() > TransferFile.MINIMUM_SIZE_FOR_MULTI_UPLOAD){
				for (int j=0;j<file.byteRanges.length;j++){
					writer.write("file_"+fileIdx+"_bytesRange_"+j+"_startByte="+Long.toString(file.byteRanges[j][START_INDEX]));
					writer.write("\r\n");
					writer.write("file_"+fileIdx+"_bytesRange_"+j+"_bytesReceived="+Long.toString(file.byteRanges[j][BYTES_RECVD_INDEX]));
					writer.write("\r\n");
					writer.write("file_"+fileIdx+"_bytesRange_"+j+"_endByte="+Long.toString(file.byteRanges[j][END_INDEX]));
					writer.write("\r\n");
				}
			}
		}
		
    }
	
}
