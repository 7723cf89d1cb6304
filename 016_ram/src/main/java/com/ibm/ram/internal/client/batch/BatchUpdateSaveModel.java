package com.ibm.ram.internal.client.batch;

import java.util.HashMap;

/**
 * What a batch update file (.rbu) holds: the target's and the sources' settings by key, written
 * and read back as an XML-encoded map.
 */
public class BatchUpdateSaveModel extends HashMap {

	private static final long serialVersionUID = 1L;
}
