package com.ibm.ram.repository.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

/**
 * The review data of a reviewer (state, claimed, comment...) stored in the older form that
 * java.beans.XMLEncoder writes, as decodeXML reads it back for the reviewers' task lists.
 */
public class UtilitiesTest {

	@Test
	public void olderReviewDataIsReadButNoOtherObjectIsMade() throws Exception {
		HashMap<String, Object> review = new HashMap<String, Object>();
		review.put("KEY_STATE", "Review");
		review.put("KEY_CLAIMED", Boolean.TRUE);
		review.put("KEY_USER_GROUP_ID", Integer.valueOf(3));
		review.put("KEY_COMMENT", "Looks right");
		assertEquals(review, Utilities.decodeXML(encode(review)));

		// a value of a class other than maps, lists and plain values
		review.put("KEY_COMMENT", new Date(0));
		assertNull(Utilities.decodeXML(encode(review)));
	}

	private static String encode(Object value) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.writeObject(value);
		encoder.close();
		return out.toString("UTF-8");
	}
}
