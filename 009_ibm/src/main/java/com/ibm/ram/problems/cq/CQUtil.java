package com.ibm.ram.problems.cq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Links to a ClearQuest repository's web client, and the names of its field types.
 */
public class CQUtil {

	/**
	 * The names of the record field types, at the index of the type's number.
	 */
	private static final String[] FIELD_TYPES = { "UNKNOWN", "SHORT_STRING", "MULTILINE_STRING", "INT", "DATE_TIME", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"REFERENCE", "REFERENCE_LIST", "ATTACHMENT_LIST", "ID", "STATE", "JOURNAL", "DBID", "STATETYPE", "RECORDTYPE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$

	/**
	 * @return the base URL of the repository's web client, as the community's connection stores it
	 *         (ending in "/"), or "" when it has none
	 */
	public static String createBaseRepoURL(CQAdminTeamConfig config) {
		return config.getURL() == null ? "" : config.getURL(); //$NON-NLS-1$
	}

	/**
	 * @return the web client's link to the record of that id and record type in the connection's
	 *         database
	 */
	public static String createRecordURL(CQAdminTeamConfig config, String recordId, String entityName) {
		return createBaseRepoURL(config) + "?schema=" + encode(config.getSchema()) + "&contextid=" //$NON-NLS-1$ //$NON-NLS-2$
				+ encode(config.getDatabase()) + "&entityID=" + encode(recordId) + "&entityDefName=" + encode(entityName); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the name of the field type that ClearQuest gives as a number
	 */
	public static String cqToRAMTypeMap(long fieldType) {
		return fieldType > 0 && fieldType < FIELD_TYPES.length ? FIELD_TYPES[(int) fieldType] : FIELD_TYPES[0];
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
