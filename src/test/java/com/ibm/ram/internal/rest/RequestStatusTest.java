/*
 * Tests RequestStatus.BasicRequestStatus through an anonymous subclass whose header getters return
 * fixed values, while its ETag headers go through the real parseIfETAG. Each case calls
 * shouldReturnContent with a last-modified Timestamp and the current tag. It then reads
 * getContentStatus or calls throwStatus, which raises the exception matching that status.
 * ETagRequestStatus and ALWAYS_RETURN_STATUS are checked without headers.
 */
package com.ibm.ram.internal.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;

import org.junit.Test;

/** The conditions of a download request (If-None-Match, If-Modified-Since, If-Match) and what they raise. */
public class RequestStatusTest {

	/**
	 * A date of -1 or a null tag header means that header is absent; If-Unmodified-Since is absent
	 * in every case here.
	 */
	private static RequestStatus.BasicRequestStatus status(final String method, final long ifModifiedSince, final String ifNoneMatch, final String ifMatch) {
		return new RequestStatus.BasicRequestStatus() {
			protected long getIfModifiedSince() { return ifModifiedSince; }
			protected long getIfUnmodifiedSince() { return -1; }
			protected String[] getIfNoneMatch() { return ifNoneMatch == null ? null : parseIfETAG(ifNoneMatch); }
			protected String[] getIfMatch() { return ifMatch == null ? null : parseIfETAG(ifMatch); }
			public HTTPMethod getMethod() { return HTTPMethod.valueOf(method); }
			public boolean isGetOrHead() { return "GET".equals(method) || "HEAD".equals(method); }
			public boolean isHead() { return "HEAD".equals(method); }
		};
	}

	@Test
	public void aMatchingEntityTagAnswersNotModified() throws Exception {
		RequestStatus status = status("GET", -1, "W/\"other\", \"12\"", null);
		// The list holds a weak tag and the tag 12; the current tag 12 matches one entry, so the
		// 304 path is taken.
		assertFalse(status.shouldReturnContent(new Timestamp(5000), "12"));
		try {
			status.throwStatus("/artifact/a");
			fail("304 expected");
		} catch (NotModifiedException expected) {
			assertEquals(304, expected.getStatusCode());
		}
		assertTrue(status("GET", -1, "\"11\"", null).shouldReturnContent(new Timestamp(5000), "12"));
	}

	@Test
	public void modifiedSinceComparesWholeSecondsAndOnlyForReads() throws Exception {
		// 5999 ms truncates to 5 seconds, equal to the 5000 ms If-Modified-Since, so no content is
		// returned; 6000 ms is a later second and content is returned. A PUT ignores the date.
		assertFalse(status("GET", 5000, null, null).shouldReturnContent(new Timestamp(5999), "1"));
		assertTrue(status("GET", 5000, null, null).shouldReturnContent(new Timestamp(6000), "1"));
		assertTrue(status("PUT", 5000, null, null).shouldReturnContent(new Timestamp(5999), "1"));
	}

	@Test
	public void aFailedIfMatchOrAMatchOnAChangeIsAFailedPrecondition() throws Exception {
		// If-Match asks for tag 1 while the current tag is 2, so the change is refused with 412.
		RequestStatus status = status("PUT", -1, null, "\"1\"");
		assertFalse(status.shouldReturnContent(new Timestamp(1000), "2"));
		try {
			status.throwStatus("x");
			fail("412 expected");
		} catch (PreconditionFailedException expected) {
			assertEquals(412, expected.getStatusCode());
		}
		// If-None-Match * matches any current tag, and on a DELETE that is a failed precondition
		// rather than not-modified.
		assertEquals(RequestStatus.ContentStatus.preconditionFailed, condition(status("DELETE", -1, "*", null)));
		// throwStatus is called here without a prior shouldReturnContent; the test passes only if
		// it raises nothing.
		status("GET", -1, null, "*").throwStatus("nothing raised while the content is returned");
	}

	/**
	 * Runs the check with time 1000 ms and tag 2 and returns the status it left, for cases where
	 * only that status matters.
	 */
	private static RequestStatus.ContentStatus condition(RequestStatus status) {
		status.shouldReturnContent(new Timestamp(1000), "2");
		return status.getContentStatus();
	}

	@Test
	public void aKnownValueIsLoadedAgainOnlyWhenItsTagChanged() {
		// An ETagRequestStatus holds a tag that is already known; the same tag gives
		// contentNotModified, so the value is not loaded again.
		RequestStatus.ETagRequestStatus known = new RequestStatus.ETagRequestStatus("7");
		assertFalse(known.shouldReturnContent(null, "7"));
		assertEquals(RequestStatus.ContentStatus.contentNotModified, known.getContentStatus());
		// ALWAYS_RETURN_STATUS returns content whatever the tag, and parseIfETAG drops the quotes,
		// the W/ weak prefix and the spaces around the comma.
		assertTrue(RequestStatus.ALWAYS_RETURN_STATUS.shouldReturnContent(null, "7"));
		assertArrayEquals(new String[] { "a", "b" }, RequestStatus.BasicRequestStatus.parseIfETAG("\"a\" , W/\"b\""));
	}
}
