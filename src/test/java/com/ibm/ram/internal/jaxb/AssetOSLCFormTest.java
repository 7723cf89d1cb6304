/*
 * Builds an internal Asset with one artifact link, converts it to the OSLC form and back again.
 * The test checks the resource URLs and the title on each side.
 */
package com.ibm.ram.internal.jaxb;

import static org.junit.Assert.assertEquals;

import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;

import org.junit.Test;

/** An asset as the OSLC asset services give and take it. */
public class AssetOSLCFormTest {

	@Test
	public void theOSLCFormNamesContentsUnderOslcAndReadsBackToTheInternalLinks() {
		Asset asset = new Asset();
		AssetID id = new AssetID();
		// The space in the GUID reappears as %20 in both the oslc and the internal paths checked
		// below.
		id.setGUID("g 1");
		id.setVersion("1.0");
		asset.setId(id);
		asset.setTitle(JAXButil.getSimpleLiteral("Bank account"));
		Artifact artifact = new Artifact();
		artifact.setName("a.txt");
		artifact.setPath("/docs");
		// The artifact is stored as a detail link derived from the asset's own link, so its path
		// and name end up in the artifactContents URL.
		asset.getArtifacts().add(JAXBLinksUtil.getArtifactDetailLink(JAXBLinksUtil.getLink(asset), artifact));

		org.melmezo.asset.internal.Asset oslc = asset.toOSLCAsset(AssetPropOptions.FULL);
		assertEquals("oslc/assets/g%201/1.0", oslc.getAbout());
		assertEquals("oslc/assets/g%201/1.0/artifactContents/docs/a.txt", oslc.getArtifacts().get(0).getContent().getResource());

		// Converting back moves the same encoded path from oslc/ onto internal/, and the artifact
		// identifier becomes the path followed by the name.
		Asset back = new Asset(oslc);
		assertEquals("internal/assets/g%201/1.0", back.getHref());
		assertEquals("/docs/a.txt", JAXBLinksUtil.getArtifactIdentifier(back.getArtifacts().get(0)));
		assertEquals("Bank account", JAXButil.toString(back.getTitle()));
	}
}
