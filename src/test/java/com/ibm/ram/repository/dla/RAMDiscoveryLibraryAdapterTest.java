/*
 * Checks the refresh book that RAMDiscoveryLibraryAdapter writes for one asset. The asset is a
 * dynamic proxy that answers a few getters. The test checks the file name, parses the file as
 * namespace-aware XML, compares the asset's name and description, and checks that the stored-on
 * relation links the asset's id to the library's id. The file is deleted in a finally block.
 */
package com.ibm.ram.repository.dla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The discovery library book that the DLA generation policy mails and sends by FTP (job B8): an
 * IdML refresh book with the asset stored on the repository's software library.
 */
public class RAMDiscoveryLibraryAdapterTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	/**
	 * Any method not matched by name returns null. isSubmissionAsset gets an explicit
	 * Boolean.FALSE, since a proxy that returns null for a primitive return type throws a
	 * NullPointerException.
	 */
	private static IAssetInformation asset(final String guid, final String name, final String version) {
		return (IAssetInformation) Proxy.newProxyInstance(IAssetInformation.class.getClassLoader(),
				new Class[] { IAssetInformation.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String m = method.getName();
						if (m.equals("getId")) return guid;
						if (m.equals("getName")) return name;
						if (m.equals("getVersion")) return version;
						// The < and & in this text test escaping: the parsed Description equals
						// this string only if the writer escaped them.
						if (m.equals("getShortDescription")) return "Orders <service> & more";
						if (m.equals("isSubmissionAsset")) return Boolean.FALSE;
						return null;
					}
				});
	}

	@Test
	public void theBookHoldsTheAssetStoredOnTheLibrary() throws Exception {
		RAMDiscoveryLibraryAdapter.FileInfo book = new RAMDiscoveryLibraryAdapter()
				.generateDLAOutput(new IAssetInformation[] { asset("G1", "Orders", "1.0") });
		try {
			assertTrue(book.getFileName(), book.getFileName().startsWith(RAMConstants.DLA_APP_CODE + '.')
					&& book.getFileName().endsWith(".refresh.xml"));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for getElementsByTagNameNS("*", name) to match
			// elements by their local name.
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(book.getFile());
			Element asset = (Element) doc.getElementsByTagNameNS("*", "sys.SoftwareAsset").item(0);
			assertEquals("Orders", asset.getElementsByTagNameNS("*", "Name").item(0).getTextContent());
			assertEquals("Orders <service> & more", asset.getElementsByTagNameNS("*", "Description").item(0).getTextContent());
			Element library = (Element) doc.getElementsByTagNameNS("*", "sys.DefinitiveSoftwareLibrary").item(0);
			Element storedOn = (Element) doc.getElementsByTagNameNS("*", RAMConstants.STORED_ON).item(0);
			// The relation's source must be the asset element's id and its target the library
			// element's id.
			assertEquals(asset.getAttribute("id"), storedOn.getAttribute("source"));
			assertEquals(library.getAttribute("id"), storedOn.getAttribute("target"));
		} finally {
			book.getFile().delete();
		}
	}
}
