package com.ibm.ram.repository.web.reporting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The reports' path (job S10): the facets of a shortcut keep their commas and end where the
 * segment's next parameter starts.
 */
public class ReportServletTest {

	@Test
	public void theShortcutEndsAtTheNextParameterOfItsSegment() {
		ReportServlet servlet = new ReportServlet();
		ReportServlet.PathElement[] path = servlet.parseReportUrl("asset:shortcut=1type,Component,guid=g1,version=1.0", new String[1]);
		assertEquals("1type@Component", path[0].params.get("shortcut"));
		assertEquals("g1", path[0].params.get("guid"));
		assertEquals("1.0", path[0].params.get("version"));
		assertEquals("1type", servlet.parseReportUrl("asset:shortcut=1type", new String[1])[0].params.get("shortcut"));
	}
}
