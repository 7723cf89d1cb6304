package com.ibm.ram.repository.mail;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * A file attached to a mail: its contents, MIME type and name. A letter waiting in the job queue
 * keeps its attachments as maps of these values.
 */
public class Attachment {

	public static final String BYTES = "BYTES"; //$NON-NLS-1$

	public static final String TYPE = "TYPE"; //$NON-NLS-1$

	public static final String FILE_NAME = "FILE_NAME"; //$NON-NLS-1$

	private final byte[] bytes;

	private final String type;

	private final String fileName;

	public Attachment(byte[] bytes, String type, String fileName) {
		this.bytes = bytes;
		this.type = type;
		this.fileName = fileName;
	}

	/**
	 * An attachment as {@link #getSerializableMap()} kept it.
	 */
	public Attachment(Map serializableMap) {
		this(Base64.getDecoder().decode((String) serializableMap.get(BYTES)), (String) serializableMap.get(TYPE),
				(String) serializableMap.get(FILE_NAME));
	}

	public byte[] getBytes() {
		return bytes;
	}

	public String getType() {
		return type;
	}

	public String getFileName() {
		return fileName;
	}

	public Map getSerializableMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		// the contents as Base64 text: the mail job keeps the map as XML
		map.put(BYTES, Base64.getEncoder().encodeToString(bytes));
		map.put(TYPE, type);
		map.put(FILE_NAME, fileName);
		return map;
	}
}
