package com.ibm.ram.repository.setup.web.access;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the setup log as the log pane shows it: its time and its named columns.
 */
public class LogEntry {

	/** The date format of the setup log, brackets included. */
	public static final String DATE_TIME_FORMAT_PATTERN = "[MM/dd/yy HH:mm:ss:SSS z]"; //$NON-NLS-1$

	/**
	 * A named value of a log entry, such as "Action" or "Message".
	 */
	public static class Column {

		private final String name;

		private String message;

		public Column(String name, String message) {
			this.name = name;
			this.message = message;
		}

		public String getName() {
			return name;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}

	private long timestamp;

	private final List<Column> columns = new ArrayList<Column>();

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public List<Column> getColumns() {
		return columns;
	}
}
