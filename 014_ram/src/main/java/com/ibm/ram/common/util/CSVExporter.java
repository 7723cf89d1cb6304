package com.ibm.ram.common.util;

import java.io.IOException;

/**
 * Writes CSV records to any {@link Appendable}: a field that holds a comma, quote or line break is
 * quoted, with its quotes doubled; a null field is empty.
 */
public class CSVExporter {

	private final int columns;

	private CSVExporter(int columns) {
		this.columns = columns;
	}

	/**
	 * Writes the separator with the title (when there is one) and the header record, and returns an
	 * exporter for records of as many fields as there are headers.
	 */
	public static <W extends Appendable> CSVExporter create(W writer, String title, String[] headers) throws IOException {
		CSVExporter exporter = new CSVExporter(headers.length);
		if (title != null)
			exporter.formatSeparator(writer, title);
		if (headers.length > 0)
			exporter.formatRecord(writer, headers);
		return exporter;
	}

	/** Writes a comment line block that names the section that follows. */
	public <W extends Appendable> void formatSeparator(W writer, String title) throws IOException {
		writer.append("\n#-------------------------\n# ").append(formatField(title)).append('\n'); //$NON-NLS-1$
	}

	/** Writes one record; a record of the wrong width is rejected. */
	public <W extends Appendable> void formatRecord(W writer, String... fields) throws IOException {
		if (columns > 0 && fields.length != columns)
			throw new IllegalArgumentException("Record of " + fields.length + " fields, expected " + columns); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < fields.length; i++) {
			if (i > 0)
				writer.append(',');
			writer.append(formatField(fields[i]));
		}
		writer.append('\n');
	}

	private static String formatField(String field) {
		if (field == null)
			return ""; //$NON-NLS-1$
		if (field.indexOf(',') < 0 && field.indexOf('"') < 0 && field.indexOf('\n') < 0)
			return field;
		return '"' + field.replace("\"", "\"\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
