package com.ibm.ram.internal.common.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The related assets that an asset's XML artifacts suggest (R7): the documents that a WSDL or a
 * schema imports or includes, and those that refer to the file by its name; each asset once.
 */
public class XmlParserTest {

	@Test
	public void importsAndIncludesAskForTheirAssetsAndEachAssetIsSuggestedOnce() throws Exception {
		final List<String> asked = new ArrayList<String>();
		XmlParser parser = new XmlParser() {
			protected List<SuggestedRelationship> findSuggestions(String targetNamespace, String location, String elementPath) {
				asked.add(elementPath + " " + targetNamespace + " " + location);
				return Collections.singletonList(new SuggestedRelationship("Types", "guid-types", "1.0"));
			}

			protected List<SuggestedRelationship> findSuggestions(String targetNamespace, String fileName) {
				asked.add("file " + fileName);
				return Collections.emptyList();
			}
		};
		String wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:order'>"
				+ "<import namespace='urn:types' location='../types/types.wsdl'/>"
				+ "<types><schema xmlns='http://www.w3.org/2001/XMLSchema'><include schemaLocation='order.xsd'/></schema></types>"
				+ "</definitions>";
		parser.parseXML(new ByteArrayInputStream(wsdl.getBytes("UTF-8")), "order.wsdl");

		assertEquals("definitions urn:types ../types/types.wsdl", asked.get(0));
		assertEquals("schema urn:order order.xsd", asked.get(1));
		assertEquals("file order.wsdl", asked.get(2));
		assertEquals(1, parser.getSuggestedRelationshipList().size());
		assertEquals("types.wsdl", parser.extractFileName("../types/types.wsdl"));
	}
}
