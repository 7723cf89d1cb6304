package com.ibm.ram.applet.upload;

import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Iterator;

/**
 * A task that uploads a file to the server.  This class delegates the actual
 * task of uploading to subtasks that upload portions of the file in parallel.
 */
public class HttpUploadTask extends UploadTask {

	/**
	 * Runs on its own thread and handles one share of the upload: a byte range of a single file,
	 * or all entries of a collection sent as one zip stream.
	 */
	private class HttpUploadSubTask extends UploadTask.UploadSubTask {
		/**
		 * The buffer that is used to write data to the server.
		 */
		private byte buffer[];

		/**
		 * Constructor for continuing a subtask in-progress
		 * 
		 * @param threadID thread id
		 * @param startByte starting byte
		 * @param endByte ending byte
		 */
		
		public HttpUploadSubTask(int threadID, long startByte, long endByte,
				long totalBytes, long bytesSentByThread, boolean uploadNow) {
			super(threadID, startByte, endByte, totalBytes, bytesSentByThread,
					uploadNow);
		}

		/**
		 * Constructor for creating a brand new subtask
		 * 
		 * @param threadID thread id
		 * @param uploadNow whether to start uploading right away
		 */
		
		public HttpUploadSubTask(int threadID, boolean uploadNow) {
			super(threadID, uploadNow);
		}

		public void run() {
			if (HttpUploadTask.this.getTransferFile().isCollection()) {
				uploadMultipleFiles();
			} else {
				uploadSingleFile();
			}
		}
		
		public void uploadMultipleFiles() {
			HttpURLConnection uc = null;
			ZipOutputStream zout = null;
			try {
				// State 4 is the running state. Every loop below stops as soon as it changes, so a
				// pause or error ends the transfer early.
				if (state == UPLOADING && !isComplete()) {
					// Set up the connection.
					uc = (HttpURLConnection)getUploadFileURL().openConnection();
					// Redirects are not followed, so a 302 reaches the switch below and is
					// reported as a login prompt.
					uc.setInstanceFollowRedirects(false);
					uc.setUseCaches(false);
					uc.setDefaultUseCaches(false);
					uc.setConnectTimeout(10000);

					UploadFileURLHelper.setUploadFileParameters(uc, getTransferFile());

					zout = new ZipOutputStream(uc.getOutputStream());
					try {
						buffer =  new byte[128 * 1024];

						//this time we are using the ZipOutputStream to compress the data we send
						Iterator<TransferFile> it = getTransferFile().getCollectionEntries().iterator();
						// An IOException on one file is logged and the loop moves on to the next
						// entry. Only a change of state stops it.
						while (it.hasNext() && (state == UPLOADING)) {
							TransferFile transferFile = it.next();
							try{
								primUploadFile(zout, transferFile.getFile(), transferFile.getServerPath());
							}catch (IOException e){
								System.out.println("Error adding: " + transferFile.getFile().getAbsolutePath());
								e.printStackTrace();
							}finally{
								try{
									zout.flush();
								}catch (IOException ioe){
									//not much to do!!!!
								}
							}
						}
					} finally {
						buffer = null;
					}

					//check that the server received all the data sent to it.
					zout.close();
					// The stream is closed first so the request body is finished before the
					// response is read.
					switch(uc.getResponseCode()) {
					case HttpURLConnection.HTTP_PARTIAL:
					case HttpURLConnection.HTTP_OK:{
						InputStream is = null;
						try {
							is = uc.getInputStream();
							TransferFile tf = UploadFileURLHelper.getTransferFile(is);

							//Check to see if complete
							if (tf.isCollectionComplete())
								isComplete = true;
							else if (state == UPLOADING)
								HttpUploadTask.this.processError("Could not send the files");
						} catch (Exception e) {
							HttpUploadTask.this.processError(e);
						} finally {
							if (is != null)
								is.close();
						}
					}
					break;
					// In the collection path these codes fail the task at once, with no retry.
					case HttpURLConnection.HTTP_MOVED_TEMP:
					case 308:
					case HttpURLConnection.HTTP_INTERNAL_ERROR:
					case HttpURLConnection.HTTP_UNAVAILABLE:
						HttpUploadTask.this.processError(uc.getResponseCode(), uc.getResponseMessage());
						break;
					default:
						HttpUploadTask.this.processError(uc.getResponseCode(), "some other response code");
						break;
					}
				}
			}catch (IOException ioe){
				HttpUploadTask.this.processError(ioe);
			}finally{
				if (uc != null)
					uc.disconnect();
				if (zout != null){
					try {
						zout.close();
					} catch (IOException e) {
						System.err.print(e.getMessage());
					}	
					
				}
			}
		}

		/**
		 * Copies the stream into the current entry in full 128 KB blocks, then writes the
		 * remainder. For a 300 KB file that is two 131072-byte writes and one of 45056 bytes.
		 */
		private void primUploadEntry(ZipOutputStream zout, InputStream contentStream, ZipEntry ze) throws IOException {
			try {
				if (state == UPLOADING) {
					zout.putNextEntry(ze);

					int ix = 0;
					try {
						int cnt;
						while (((cnt = contentStream.read(buffer, ix, buffer.length - ix)) > -1) && (state == UPLOADING)) {
							ix += cnt;
							if (ix >= buffer.length) {
								zout.write(buffer);
								HttpUploadTask.this.incrementBytesSent(buffer.length);
								ix = 0;
							}
						}
						if (ix > 0) {
							zout.write(buffer, 0, ix);
							HttpUploadTask.this.incrementBytesSent(ix);
						}
					} finally {
						// The entry is closed only while still running, so a stopped upload never
						// finishes it.
						if (state == UPLOADING) {
							zout.closeEntry();
						} else {
							try {
								ze.setMethod(-1);
							} catch (Throwable t) {
							}
						}
					}
				}
			} finally {
				try {
					zout.flush();
				} catch (IOException ioe){
					//not much to do!!!!
				}
				try {
					contentStream.close();
				} catch (IOException ioe){
					//not much to do!!!!
				}
			}
		}


		private void primUploadFile(ZipOutputStream zout, File file, String path) throws IOException {
			// An empty path puts the file at the archive root. Path "docs" with file "a.txt" gives
			// "docs/a.txt".
			ZipEntry entry = new ZipEntry((path.length() == 0) ? file.getName() : (path +'/'+file.getName()));
			long lastModified = file.lastModified();
			long now = (new Date()).getTime();
			// Negative or future timestamps are replaced by the current time.
			if (lastModified < 0 || lastModified > now)
				lastModified = now;
			entry.setTime(lastModified);

			primUploadEntry(zout, new FileInputStream(file), entry);
		}
		
		/**
		 * Sends the range one chunk per request. After each reply the position is reset to what
		 * the server confirms, so unconfirmed bytes are sent again.
		 */
		public void uploadSingleFile() {
			ErrorHandler eh = new ErrorHandler(); 
			RandomAccessFile raf = null;
			HttpURLConnection uc = null;
			BufferedOutputStream bos = null;
			long variableChunkSize = getVariableChunkSize(); 
			try {
				// the buffer that is used to write data to the HTTP output stream.
				buffer = new byte[128 * 1024];
				
				//how much is left to send
				long remainingUpload = endByte - (startByte + bytesSentByThread) + 1;

				// inputstream to read blocks of data
				raf = new RandomAccessFile(HttpUploadTask.this
						.getTransferFile().getFile(), "r");
				// An empty file gives endByte -1 and remainingUpload 0, so no request is sent and
				// the subtask is marked complete.
				while (state == UPLOADING && remainingUpload > 0) {
					try {
						// Set up the connection.
						uc = (HttpURLConnection) getUploadFileURL().openConnection();
						uc.setInstanceFollowRedirects(false);
						uc.setUseCaches(false);
						uc.setConnectTimeout(10000);

						UploadFileURLHelper.setUploadFileParameters(uc, HttpUploadTask.this.getTransferFile());
						
						//is the remaining upload amount less than variable chunk size
						int fileChunkSize = (int) Math.min(remainingUpload, variableChunkSize);

						long startByteToBeSentThisTime = startByte+bytesSentByThread;
						long endByteToBeSentThisTime = (startByte+bytesSentByThread+fileChunkSize-1);
						// With startByte 0, 1048576 bytes already sent and a 1048576-byte chunk,
						// this gives "bytes 1048576-2097151/<total>".
						String contentRange = startByteToBeSentThisTime+ "-" + endByteToBeSentThisTime;
						String finalRange = contentRange +"/" + ((totalBytes >= 0) ? String.valueOf(totalBytes) : "*");
						uc.setRequestProperty("Content-Range", "bytes "+ finalRange);
					
						bos = new BufferedOutputStream(uc.getOutputStream());
						
						// Each request seeks again, so a retried chunk starts from the last
						// confirmed byte.
						raf.seek(startByte + bytesSentByThread);

						// how many bytes left before finish this particular
						// chunk?
						int remainingFileChunk = fileChunkSize;

						// Read at most one buffer at a time
						int chunkToBeRead = Math.min(
								remainingFileChunk, 128 * 1024);

						int bytesRead = 0;
						// Each read is at most one buffer and never passes the end of the chunk.
						while ((state == UPLOADING) && (remainingFileChunk > 0) && (bytesRead=raf.read(buffer, 0, Math.min(remainingFileChunk, chunkToBeRead))) != -1) {
							// write data out
							bos.write(buffer, 0, bytesRead);
							bos.flush();
							remainingFileChunk -= bytesRead;
							
							HttpUploadTask.this.incrementBytesSent(bytesRead);
						}

						// post data to server
						bos.close();
						int responseCode = -1;
						// If the state left UPLOADING during the write, the code stays -1. The default
						// branch then takes back the chunk's bytes, and -1 is otherwise ignored.
						if (state == UPLOADING) {
							responseCode = uc.getResponseCode();
						}
						switch (responseCode) {
						case HttpURLConnection.HTTP_PARTIAL:
						case HttpURLConnection.HTTP_OK: {

							long oldThreadBytesSent = bytesSentByThread;
							InputStream is = null;
							try {
								is = uc.getInputStream();
								// Verify properties
								TransferFile tf = UploadFileURLHelper
										.getTransferFile(is);
								if (tf != null) {
									// Files over 16 MiB are split across two subtasks, so the
									// server reports progress per range.
									if(HttpUploadTask.this.getTransferFile().getSize()>16777216L)
									{
										//If we are doing a parallel upload, the bytes
										//received are from THIS thread
										bytesSentByThread = tf.byteRanges[threadID][1];
									}else{
										//otherwise it's the number of bytes received (for a non-parallel upload)
										bytesSentByThread = tf.getBytesReceived();
									}
								}

								//Adjust the number of bytes received if it isn't what we had previously
								long adjustment = bytesSentByThread - oldThreadBytesSent;
								// The loop already counted fileChunkSize. This replaces it with
								// what the server confirmed: 524288 confirmed of a 1048576 chunk
								// adds -524288. A full or negative adjustment is left as counted.
								if(adjustment >= 0 && adjustment < fileChunkSize){
									HttpUploadTask.this.incrementBytesSent(adjustment - fileChunkSize);
								}
								
								remainingUpload = endByte - (startByte + bytesSentByThread) + 1;
								// A 200 or 206 with no readable transfer file is treated like a
								// 302: login needed, then retry.
								if (tf == null)
									eh.evaluateResponseCode1(this, HttpURLConnection.HTTP_MOVED_TEMP);
							} catch (IOException ioe) {
								try {
									eh.processSubTaskError(ioe);
								} catch (IOException e) {
									HttpUploadTask.this.processError(e);
								}
							} catch (Throwable e) {
								HttpUploadTask.this.processError(e);
							} finally {
								try {
									if (is != null)
										is.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						}
						default:
						    // The server confirmed nothing, so take back the bytes counted for this chunk
						    long adjustment = 0;
							if(adjustment >= 0 && adjustment < fileChunkSize){
							    HttpUploadTask.this.incrementBytesSent(adjustment - fileChunkSize);
							}
							
							eh.evaluateResponseCode1(this, responseCode);
							break;
						}
					} catch (IOException ioe) {
						eh.processSubTaskError(ioe);
					} finally {
						if (bos != null) {
							try {
								bos.close();
							} catch (IOException ioe) {
								//not much to do!!!!
							}
						}

						if (uc != null)
							uc.disconnect();
					}
				}
				// The subtask is complete only if it was still running when the loop ended.
				if (state == UPLOADING)
					isComplete = true;
			} catch (IOException ioe) {
				HttpUploadTask.this.processError(ioe);
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
					}
				}

				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
					}
				}
				
				if (uc != null)
					uc.disconnect();
				buffer = null;
			}
		}
		
		
		/**
		 * Picks the request size from the file size. A 300 MB file (314572800 bytes) gets
		 * 262144000-byte chunks, and files up to 10 MB get 1 MB chunks.
		 */
		private long getVariableChunkSize(){
	    	long fileChunkSize = 1048576L;
			if(HttpUploadTask.this.getTransferFile().getSize() > 1073741824L) //1GB
	    		fileChunkSize = 524288000L; //500MB
	    	else if(HttpUploadTask.this.getTransferFile().getSize() > 524288000L) //500mb
	    		fileChunkSize = 367001600L; //350mb
	    	else if(HttpUploadTask.this.getTransferFile().getSize() > 209715200L) //200mb
	    		fileChunkSize = 262144000L; //250mb
	    	else if(HttpUploadTask.this.getTransferFile().getSize() > 52428800L) //50mb
	    		fileChunkSize = 78643200L; //75mb
	    	else if(HttpUploadTask.this.getTransferFile().getSize() > 10485760L) //10MB
	    		fileChunkSize = 20971520L;//20mb
	        return fileChunkSize;
	    }
	}
	
	private class ErrorHandler {
		/**
		 * One handler is made per single-file upload and the count never resets. Starting at 1,
		 * the fifth failure across all chunks ends the upload.
		 */
		private int retryAttempts = 1;
		
		private void evaluate500 (int responseCode, int threadID){
			retryAttempts++;
			pause();
			if (retryAttempts > 5) {
				processError(responseCode, "Too many retry attempts by thread :" + threadID);
			} else {
				System.out.println("got response code " + responseCode
						+ " trying again, attempt " + retryAttempts);
			}
		}
		
		private void evaluate302 (int responseCode, int threadID){
			retryAttempts++;
			if (retryAttempts > 5) {
				processError(responseCode, "Too many retry attempts by thread :" + threadID);
			} else {
				setLoginNeeded(true);
				pause();
				System.out.println("got response code " + responseCode
						+ " trying again, attempt " + retryAttempts);
			}
		}
		
		private void processSubTaskError(IOException ioe) throws IOException{
			retryAttempts++;
			pause();
			if (retryAttempts > 5) throw ioe;
		}
		
		private void pause() {
			// Wait for time to expire before trying again
			try {
				// Waits 2^retryAttempts seconds. After the increment the first wait is 4 s, then
				// 8, 16, 32 and 64.
				long millis = (long)(Math.pow(2,retryAttempts)*1000);
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * -1, 200 and 206 need nothing here. A 308 fails at once, while 302, 500 and 503 are
		 * retried.
		 */
		public void evaluateResponseCode1 (HttpUploadSubTask hust, int responseCode) throws IOException{
			switch (responseCode) {
			case HttpURLConnection.HTTP_MOVED_TEMP: evaluate302 (responseCode, hust.threadID);break;
			case -1:
			case HttpURLConnection.HTTP_PARTIAL:
			case HttpURLConnection.HTTP_OK: break;
			case 308:
				processError(responseCode, responseCode+"");break;
			case HttpURLConnection.HTTP_INTERNAL_ERROR:		
			case HttpURLConnection.HTTP_UNAVAILABLE:	evaluate500 (responseCode, hust.threadID);break;
			default : processError(responseCode, "some other response code");break;
			}
		}
	}
	
	/**
	 * Creates the task and starts uploading right away if asked to.
	 * 
	 * @param uploadServletURL
	 * @param transferFile
	 * @param numThreads
	 * @param startUploadNow
	 */
	public HttpUploadTask(String uploadServletURL, TransferFile transferFile,
			int numThreads, boolean startUploadNow) {
		super(uploadServletURL, transferFile, numThreads);

		if (startUploadNow) {
			upload();
		}
	}
	
	public void createUploadSubTasks(TransferFile transferFile, boolean uploadNow){
		// Subtasks are made only once; later calls do nothing.
		if (this.listUploadThreads.size() == 0) {
			if (!getTransferFile().isCollection()) {
				if (getTransferFile().getSize() > 16777216L) {
					long totalBytesSent = 0;
					// byteRanges rows hold start, bytes sent and end at indexes 0, 1 and 2. At
					// least two rows are needed.
					for (int i = 0; i < 2; i++) {
						long startByte = transferFile.byteRanges[i][0];
						long endByte = transferFile.byteRanges[i][2];
						long bytesSentByThread = transferFile.byteRanges[i][1];
						totalBytesSent += bytesSentByThread;
						HttpUploadSubTask aThread =
							new HttpUploadSubTask(
								i,
								startByte,
								endByte,
								getTransferFile().getSize(),
								bytesSentByThread,
								uploadNow);
						this.listUploadThreads.add(aThread);
					}
					// Progress resumes from the sum the server already holds for both ranges.
					this.bytesSent = totalBytesSent;
				} else {
					long startByte = 0;
					long endByte = transferFile.getSize() - 1;
					long bytesSentByThread = transferFile.getBytesReceived();
					HttpUploadSubTask aThread =
						new HttpUploadSubTask(0, startByte, endByte, getTransferFile().getSize(), bytesSentByThread, uploadNow);
					this.listUploadThreads.add(aThread);
				}
			} else {
				HttpUploadSubTask aThread =
					new HttpUploadSubTask(
						0,
						uploadNow);
				this.listUploadThreads.add(aThread);
			}
		}
	}

	void processError(String errmsg) {
		System.out.println("ERROR :" + errmsg);
		setState(ERROR);
	}

	void processError(Throwable t) {
		System.out.println(
			"ERROR : Exception : "
				+ t.getClass().getName()
				+ " Message : "
				+ t.getMessage());
		t.printStackTrace();
		setState(ERROR);
	}

	/**
	 * Sends a delete request or tells the subtasks to start uploading.
	 */
	public void run() {
		HttpURLConnection urlConnection = null;
		try {
			// notify subscribing listeners
			stateChanged();
			if (state == UPLOADING) {
				TransferFile tf = getTransferFile();

				//Either do the upload or do nothing if we already finished this file.
				if (!tf.isFileComplete()) {
					// Only unfinished subtasks are started, then all are awaited before the state
					// is checked.
					for (int i = 0; i<this.listUploadThreads.size(); i++) {
						if(!this.listUploadThreads.get(i).isComplete()){
							this.listUploadThreads.get(i).upload();
						}
					}
					
					for(int i = 0; i<this.listUploadThreads.size(); i++){
						this.listUploadThreads.get(i).blockUntilComplete();
					}
					//If we are still in running mode then we have completed all threads
					if(state == UPLOADING) {
						this.setState(COMPLETED);
						return;
					}
					
					// Reached only when the upload stopped early. Collections leave the total at 0
					// because their entries do not map to byte ranges.
					if (this.listUploadThreads != null) {
						//Aggregate the bytes we sent to display how close we are getting on the progress bar
						long totalBytesSent = 0;
						//If this is a collection treat it differently because files may start and end halfway in the collection stream
						if (!tf.isCollection())
							for (int i = 0; i<this.listUploadThreads.size(); i++) {
								HttpUploadSubTask uppy = (HttpUploadSubTask)this.listUploadThreads.get(i);
								long bytesSent = uppy.bytesSentByThread;
								totalBytesSent += bytesSent;
							}
						
						this.bytesSent = totalBytesSent;
						setChanged();
						notifyObservers();
					}
					return;
				} else
					setState(COMPLETED);
			} else if (state == CANCELLED) {
				//to be removed from the server 
				urlConnection = (HttpURLConnection)getDeleteFileURL().openConnection();
				urlConnection.setInstanceFollowRedirects(false);
				urlConnection.setUseCaches(false);
				UploadFileURLHelper.setAddFileParameters(urlConnection, getTransferFile());
				urlConnection.setConnectTimeout(10000);
				urlConnection.connect();
				// A delete counts only 302 and 500 as errors.
				switch(urlConnection.getResponseCode()) {
				case HttpURLConnection.HTTP_MOVED_TEMP:
				case HttpURLConnection.HTTP_INTERNAL_ERROR:
					processError(urlConnection.getResponseCode(), Integer.toString(urlConnection.getResponseCode()));
					break;
				default:
					break;
				}
			}
		} catch (IOException ioe) {
			processError(ioe);
		} catch (Exception e) {
			processError(e);
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

	}
	
	public void remove(){
		super.remove();
	}

	/**
	 * A 302 sets the login flag and blocks the calling thread for 60 s before the task moves to
	 * ERROR state.
	 */
	private void processError(int respCode, String errmsg) {
		System.out.println("ERROR : A response code:"+ respCode + " and an error:" +errmsg);
		if (HttpURLConnection.HTTP_MOVED_TEMP == respCode) {
			System.out.println("set login needed true");
			setLoginNeeded(true);
			try {
				/*
				 * need to sleep for a long time as we are waiting for the
				 * user to log in.
				 */
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		setState(ERROR);
	}
	
}
