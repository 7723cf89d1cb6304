package com.ibm.ram.internal.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SessionHandlerTest {

	/** The servlet filters act only for the outermost start; a nested end keeps the handler on the thread. */
	@Test
	public void nestedStartsEndAtTheOutermostEnd() {
		SessionHandler s = new SessionHandler();
		assertTrue(s.startForThread());
		assertFalse(s.startForThread());
		s.endForThread();
		assertSame(s, SessionHandler.getSessionHandler());
		s.endForThread();
		assertFalse(s == SessionHandler.getSessionHandler());
		assertTrue(s.startForThread());
		s.endForThread();
	}
}
