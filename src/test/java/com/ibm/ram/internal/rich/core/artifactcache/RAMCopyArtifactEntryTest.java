package com.ibm.ram.internal.rich.core.artifactcache;

import static org.junit.Assert.assertEquals;

import com.ibm.ram.common.data.AssetInformation;

import org.junit.Test;

/**
 * Linked artifacts dragged from an asset into a project (R17): the drop rebuilds each entry from
 * its key, connection info and asset name, the only parts that the transfer carries.
 */
public class RAMCopyArtifactEntryTest {

	@Test
	public void anEntryRebuiltFromItsKeyNamesTheSameArtifactsAndRepository() {
		RAMCopyArtifactEntry dragged = new RAMCopyArtifactEntry();
		dragged.setGuid("G1");
		dragged.setVersion("1.0");
		dragged.setAssetName("Order service");
		dragged.setArtifactPath("/wsdl/order.wsdl///lib/order.jar");

		RAMCopyArtifactEntry dropped = new RAMCopyArtifactEntry(dragged.getEntryKey(), null);
		dropped.setAssetName(dragged.getAssetName());
		dropped.setConnectionInfo("http://localhost:8080/ram.ws;conn1");

		assertEquals("/wsdl/order.wsdl///lib/order.jar", dropped.getArtifactPath());
		assertEquals(dragged.getEntryKey(), dropped.getEntryKey());
		AssetInformation asset = dropped.getAssetInformation();
		assertEquals("G1", asset.getIdentification().getGUID());
		assertEquals("1.0", asset.getIdentification().getVersion());
		assertEquals("Order service", asset.getName());
		assertEquals("conn1", asset.getIdentification().getRepositoryIdentification().getId());
		assertEquals("http://localhost:8080/ram.ws", asset.getIdentification().getRepositoryIdentification().getServerURL());
	}
}
