package com.ibm.ram.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;

import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;

/**
 * A stream of content with what is known about it: its size (-1 when not known, and whether the
 * size is exact), its file name, last-modified time (-1 when not known), entity tag and content
 * type. Whoever takes the information closes the stream with {@link #closeIs()}.
 */
public class InputStreamInformation {

	private final InputStream is;

	private final long size;

	private final boolean exactSize;

	private String filename;

	private final long lastmodified;

	private final String etag;

	private String contentType;

	private String filePath;

	public InputStreamInformation(InputStream is, long size, boolean exactSize) {
		this(is, size, exactSize, null, -1, null, null);
	}

	public InputStreamInformation(InputStream is, long size, boolean exactSize, String filename, long lastmodified, String etag) {
		this(is, size, exactSize, filename, lastmodified, etag, null);
	}

	public InputStreamInformation(InputStream is, long size, boolean exactSize, String filename, long lastmodified, String etag, String contentType) {
		this.is = is;
		this.size = size;
		this.exactSize = exactSize;
		this.filename = filename;
		this.lastmodified = lastmodified;
		this.etag = etag;
		this.contentType = contentType;
	}

	/**
	 * The information of a file, with its stream open.
	 */
	public static InputStreamInformation create(File file) throws IOException {
		return new InputStreamInformation(new FileInputStream(file), file.length(), true, file.getName(), file.lastModified(), eTag(file), null);
	}

	/**
	 * The information of a file for a conditional request: the response gets the file's
	 * last-modified time, entity tag and the information as its value, sent as a stream; the stream
	 * is opened only when the request's conditions ask for the content.
	 */
	public static InputStreamInformation create(File file, Response<InputStreamInformation> response, RequestStatus status) throws IOException {
		long modified = file.lastModified();
		String etag = eTag(file);
		response.setLastModified(modified);
		response.setEtag(etag);
		InputStream is = status.shouldReturnContent(new Timestamp(modified), etag) ? new FileInputStream(file) : null;
		InputStreamInformation info = new InputStreamInformation(is, file.length(), true, file.getName(), modified, etag, null);
		response.setValue(info);
		response.setSerializationFormat(RestContext.SerializationFormat.InputStreamInformation);
		return info;
	}

	/**
	 * An entity tag that changes whenever one of the files changes in time or length.
	 */
	public static String eTag(File... files) {
		long tag = 17;
		for (File file : files)
			tag = tag * 31 + file.lastModified() * 31 + file.length();
		return Long.toHexString(tag);
	}

	public InputStream getIs() {
		return is;
	}

	public void closeIs() {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				// nothing more to do with a stream that does not close
			}
		}
	}

	public long getSize() {
		return size;
	}

	public boolean isExactSize() {
		return exactSize;
	}

	public boolean isKnownSize() {
		return size >= 0;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public long getLastmodified() {
		return lastmodified;
	}

	public String getEtag() {
		return etag;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
