package com.ibm.ram.applet.upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * An {@link OutputStream} that allows for large file uploads to break the
 * upload into multiple HTTP POSTs. This outputstream will construct a new HTTP
 * POST, which will transmit up to {@link UploadStream#ChunkSize} bytes before
 * flushing the connection.
 */
public class UploadStream extends OutputStream {

	// specific headers for the protocol
	public static final String UPLOAD_ID_HEADER = "Transfer-Upload-ID";
	public static final String UPLOAD_CHUNK_IDX_HEADER = "Transfer-Chunk-ID";
	public static final String UPLOAD_CHUNK_FINAL_HEADER =
		"Transfer-Chunk-Final";

	public static final int BufferSize = 4096;
	public static final int ChunkSize = 2097152; // in bytes: 2MB

	private static boolean PRINT_DEBUG = false;

	/**
	 * Shared by all instances and bumped by each constructor; each stream keeps the value it
	 * received at construction and sends it with every request.
	 */
	private static int uploadID = 0;

	private int streamUploadID;

	private URL url;
	private int chunkIndex = -1;

	/**
	 * contains the number of bytes wrote since previous flush.
	 */
	private int chunkOffset = -1;

	// the current connection that is being streamed to
	HttpURLConnection connection = null;

	// ++++++++++++++++ Constructors / CreateConnection ++++++++++++++++//

	/**
	 * Creates the {@link UploadStream} that will construct split HTTP POSTS
	 * of up to {@link UploadStream#ChunkSize} bytes each.
	 * 
	 * @param url
	 *            the URL the chunks are posted to
	 */
	public UploadStream(URL url) {
		if (url == null) throw new IllegalArgumentException("Invalid URL");
		this.url = url;
		uploadID++;
		this.streamUploadID = uploadID;
	}

	/**
	 * Creates a new chunk connection to stream to.
	 * 
	 * @return new HTTPURLConnection
	 * @throws IOException
	 */
	private HttpURLConnection createConnection() throws IOException {
		URL sourceURL = url;
		URLConnection uConnection = sourceURL.openConnection();
		HttpURLConnection connection = null;

		if (uConnection instanceof HttpURLConnection) {
			connection = (HttpURLConnection) uConnection;

			// update to the post to allow I/O
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setDefaultUseCaches(false);
			connection.setRequestMethod("POST");

			// add in the protocol headers.
			connection.setRequestProperty(UPLOAD_ID_HEADER, Integer
				.toString(streamUploadID));
			// Indexes start at 0 for each stream; the final notice takes the index after the last
			// data chunk.
			connection.setRequestProperty(UPLOAD_CHUNK_IDX_HEADER, Integer
				.toString(++chunkIndex));
			if (PRINT_DEBUG) System.out.println("Created a new connection" +
				" chunk[" + chunkIndex + "] for: "
				+ uConnection.getURL().toString());
		} else {
			throw new IOException("Invalid Http Connection");
		}

		// update the request properties
		connection.setRequestProperty(UPLOAD_CHUNK_FINAL_HEADER, "false");
		connection.setRequestProperty("Content-type", "ram/chunk");

		// update the connection references
		this.connection = connection;
		// Offsets the increment write makes before calling getOutputStream, so the first byte of a
		// chunk leaves the count at -1 and the k-th byte at k-2.
		this.chunkOffset = -1;
		return connection;
	}

	/**
	 * Will close the current connection. This will collect the connection
	 * response in order to flush the connection.
	 * 
	 * @throws IOException
	 *             if the response returns anything but 200, then an exception
	 *             is thrown
	 */
	private void flushConnection() throws IOException {
		if (connection != null) {
			if (PRINT_DEBUG) System.out.println("Flushing connection chunk[" +
				chunkIndex + "]");
			// flush the writer
			connection.getOutputStream().flush();
			connection.getOutputStream().close();

			// process the response.
			InputStream is;
			try {
				is = connection.getInputStream();
			} catch (IOException e) {
				connection.disconnect();
				connection = null;
				throw e;
			}
			if (is == null) return;
			// Reading the response is what completes the POST; the body is discarded.
			try {
				byte[] buffer = new byte[BufferSize];
				while (is.read(buffer) > 0);
			} finally {
				try {
					is.close();
					// Any status but 200 fails the upload, yet the inner finally still disconnects
					// and clears the connection.
					if (this.getResponseCode() != HttpURLConnection.HTTP_OK) {
						// if not 200 then throw an exception to fail the
						// upload
						throw new IOException(this.getResponseMessage());
					}
				} finally {
					// make sure to disconnect if possible.
					connection.disconnect();
					connection = null;
				}
			}
		}
	}

	private OutputStream getOutputStream() throws IOException {
		// Given that offset, the check trips on the 2097153rd write, so each full chunk carries
		// exactly ChunkSize (2097152) bytes before the next POST starts.
		if (chunkOffset >= ChunkSize - 1) {
			// flush the previous connection if the chunk limit was reached.
			flushConnection();
		}

		if (connection == null) {
			connection = createConnection();
		}
		return connection.getOutputStream();
	}

	// ++++++++++++++++ Getter / Overridden Methods ++++++++++++++++//
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.OutputStream#write(int)
	 */
	@Override
	public void write(int b) throws IOException {
		// Counted before getOutputStream so the limit check includes this byte.
		chunkOffset++;
		getOutputStream().write(b);
	}

	/** 
	 * get the HTTP returned status message of the current connection.
	 * @throws IOException  if there was an I/O error in reading the response
	 */
	public String getResponseMessage() throws IOException {
		if (connection != null) {
			return connection.getResponseMessage();
		}
		// no active connection
		return null;
	}

	/** 
	 * get the HTTP returned status of the current connection.
	 * @throws IOException  if there was an I/O error in reading the response
	 */
	public int getResponseCode() throws IOException {
		if (connection != null) {
			return connection.getResponseCode();
		}
		
		// no active connection
		return HttpURLConnection.HTTP_UNAVAILABLE;
	}

	@Override
	public void close() throws IOException {
		super.close();
		// Nothing is sent, not even the final notice, when no byte was written.
		if (connection != null) {
			// flush the current connection
			flushConnection();

			if (PRINT_DEBUG) System.out.println("Sending a final chunk notification");
			// send a final request indicating that all of the chunks have been completed.
			createConnection();
			// Replaces the "false" set in createConnection; it must come before flushConnection
			// opens the output stream.
			connection.setRequestProperty(UPLOAD_CHUNK_FINAL_HEADER, "true");
			flushConnection();
		}
		// Reset so chunk numbering would start from 0 again.
		chunkIndex = -1;
		chunkOffset = -1;
	}

	@Override
	public void flush() throws IOException {
		super.flush();
		if (connection != null) {
			// Flushes only the open chunk's stream; it neither ends the chunk nor reads a
			// response.
			connection.getOutputStream().flush();
		}
	}
}
