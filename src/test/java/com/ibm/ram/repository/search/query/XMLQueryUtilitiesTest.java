package com.ibm.ram.repository.search.query;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The XML artifact search (B3): an element stored by the artifact index is found again by an
 * attribute query on its path, in any namespace and word order, and not by another value.
 */
public class XMLQueryUtilitiesTest {

	@Test
	public void aStoredElementMatchesAnAttributeQueryOnItsPath() throws Exception {
		String stored = XMLQueryUtilities.buildXMLStoreField(new XMLQuery("wsdl:definitions/wsdl:service/",
				new QueryAttribute[] { new QueryAttribute("name", "Payment Service") }));
		AbstractAttributeQuery[] hit = XMLQueryUtilities.findMatches(
				new AbstractAttributeQuery[] { new XMLQuery("attribute:(service[name='service payment'])") }, stored);
		assertEquals(1, hit.length);
		assertEquals("wsdl:definitions/wsdl:service/", hit[0].getPath());
		assertEquals(0, XMLQueryUtilities.findMatches(
				new AbstractAttributeQuery[] { new XMLQuery("attribute:(service[name='invoice'])") }, stored).length);
	}
}
