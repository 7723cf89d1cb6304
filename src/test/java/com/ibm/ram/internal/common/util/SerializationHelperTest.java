/*
 * Serializes a map to XML with one SerializationHelper and reads it back with another built on a
 * StringReader, requiring the result to equal the original map.
 */
package com.ibm.ram.internal.common.util;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** A queued mail job keeps its letter's map as SerializationHelper XML and reads it back from the job's reader. */
public class SerializationHelperTest {

	@Test
	public void letterMapReadsBackFromTheJobsReader() throws Exception {
		Map<String, Object> letter = new HashMap<String, Object>();
		letter.put("subject", "Asset approved");
		// Lists of strings and of integers are both included; List equality compares elements, so
		// the integer 7 coming back as text would fail the check.
		letter.put("uids", new ArrayList<String>(Arrays.asList("alice", "bob")));
		letter.put("groupDbIds", new ArrayList<Integer>(Arrays.asList(Integer.valueOf(7))));
		String xml = new SerializationHelper(letter).serialize();

		assertEquals(letter, new SerializationHelper(new StringReader(xml)).deserialize());
	}

	@Test
	public void anEmptyValueReadsBackEmpty() throws Exception {
		Map<String, Object> letter = new HashMap<String, Object>();
		// The empty string must come back as an empty string, neither dropped nor turned into
		// null, or map equality fails.
		letter.put("cc", "");
		String xml = new SerializationHelper(letter).serialize();

		assertEquals(letter, new SerializationHelper(new StringReader(xml)).deserialize());
	}
}
