/*
 * Shows hydrateResult handling three input shapes: a literal element with attributes and body
 * text, a path with a bracketed predicate, and plain text without markup.
 */
package com.ibm.ram.internal.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The XML values that the search results and the XML artifacts of an asset show.
 */
public class XMLUtilityTest {

	@Test
	public void readsAnElementAQueryMatchAndPlainText() {
		XMLUtility.XMLResult element = XMLUtility.hydrateResult("<port name='p1' binding='b'>text</port>");
		assertEquals("port", element.getElement());
		// Both attributes of the element are counted, and the body text between the tags becomes
		// the string value.
		assertEquals(2, element.getAttributes().length);
		assertEquals("text", element.getStringValue());

		// The path before the bracket becomes the element; each condition joined by 'and' becomes
		// a name and value pair, in order, with its quotes dropped.
		XMLUtility.XMLResult match = XMLUtility.hydrateResult("/definitions/service[name='Order service' and port='p1']");
		assertEquals("/definitions/service", match.getElement());
		assertArrayEquals(new String[] { "name", "Order service" }, match.getAttributes()[0]);
		assertArrayEquals(new String[] { "port", "p1" }, match.getAttributes()[1]);

		XMLUtility.XMLResult text = XMLUtility.hydrateResult("just text");
		// Text without markup has no element and an empty, not null, attribute array.
		assertNull(text.getElement());
		assertEquals(0, text.getAttributes().length);
		assertEquals("just text", text.getStringValue());
	}
}
