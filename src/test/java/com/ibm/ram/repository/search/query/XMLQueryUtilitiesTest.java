/*
 * Checks the XML artifact search from both ends. The first test builds a stored field from a path
 * and one attribute, then matches attribute queries against that string. The second test indexes a
 * small XML document through the artifact handler, under an asset type whose indexing rule selects
 * service elements. It then compares the resulting stored field with one built directly, so both
 * tests rest on buildXMLStoreField producing the same text that the index keeps.
 */
package com.ibm.ram.repository.search.query;

import static org.junit.Assert.assertEquals;

import com.ibm.fsearch.index.IndexDoc;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.fsearch.artifacts.IndexConfigImpl;
import com.ibm.ram.repository.fsearch.artifacts.XMLArtifactHandler;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The XML artifact search (B3): an element stored by the artifact index is found again by an
 * attribute query on its path, in any namespace and word order, and not by another value.
 */
public class XMLQueryUtilitiesTest {

	@Test
	public void aStoredElementMatchesAnAttributeQueryOnItsPath() throws Exception {
		// The stored field is what findMatches searches; here it holds a namespaced path ending in
		// a slash and one attribute whose value has two words.
		String stored = XMLQueryUtilities.buildXMLStoreField(new XMLQuery("wsdl:definitions/wsdl:service/",
				new QueryAttribute[] { new QueryAttribute("name", "Payment Service") }));
		// The query drops the namespace prefixes and gives the two words lowercased and reversed,
		// yet exactly one hit is expected, carrying the stored path unchanged.
		AbstractAttributeQuery[] hit = XMLQueryUtilities.findMatches(
				new AbstractAttributeQuery[] { new XMLQuery("attribute:(service[name='service payment'])") }, stored);
		assertEquals(1, hit.length);
		assertEquals("wsdl:definitions/wsdl:service/", hit[0].getPath());
		// A value that shares no word with the stored one gives an empty array, not null.
		assertEquals(0, XMLQueryUtilities.findMatches(
				new AbstractAttributeQuery[] { new XMLQuery("attribute:(service[name='invoice'])") }, stored).length);
	}

	/** The type's rule "//service" indexes a service element at any depth, and not an element whose name only ends in "service". */
	@Test
	public void anIndexingRuleIndexesTheElementsThatItNames() throws Exception {
		// The fixture has to be running before the asset type manager can store the new type.
		RepositoryFixture.start();
		AssetType type = SDOFactory.eINSTANCE.createAssetType();
		type.setName("Indexed service");
		// The configuration holds a single Element rule on the path "//service" with allAttributes
		// set, so every attribute of a matched element is kept.
		type.setConfiguration("<com.ibm.ram.common.emf:AssetTypeConfiguration xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" "
				+ "xmlns:com.ibm.ram.common.emf=\"http:///com/ibm/ram/common/emf.ecore\"><indexingRules type=\"Element\">"
				+ "<elements element=\"//service\" allAttributes=\"true\"/></indexingRules></com.ibm.ram.common.emf:AssetTypeConfiguration>");
		final AssetType stored = AssetTypeManager.getInstance().addAssetType(type, SecurityManager.getManager().getUser("ram.repositoryprocess"));
		// The proxy answers only getType, with the stored type; every other IAsset method returns
		// null, so the handler gets nothing else from the asset.
		IAsset asset = (IAsset) Proxy.newProxyInstance(IAsset.class.getClassLoader(), new Class[] { IAsset.class },
				(proxy, method, args) -> method.getName().equals("getType") ? stored : null);
		// The real service element is nested two levels down; the webservice element's name merely
		// ends in "service" and carries a different name value.
		byte[] wsdl = "<definitions><a><service name='pay'/></a><webservice name='decoy'/></definitions>".getBytes("UTF-8");
		IndexDoc doc = new XMLArtifactHandler().getDocument(new ByteArrayInputStream(wsdl), new ByteArrayInputStream(wsdl), 1, "/", "pay.wsdl", asset);
		// Equality with a field built from the nested element alone, its path without a leading
		// slash and ending in one, shows that the decoy element added nothing.
		assertEquals(XMLQueryUtilities.buildXMLStoreField(new XMLQuery("definitions/a/service/", new QueryAttribute[] { new QueryAttribute("name", "pay") })),
				doc.getField(IndexConfigImpl.XML_STORED_DATA));
	}
}
