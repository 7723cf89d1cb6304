package com.ibm.ram.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;

import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetID;

/**
 * P1: what a policy asks its context to do with assets is kept as events: every create, and of
 * the updates only the last one of each asset version.
 */
public class PolicyContextTest {

	private static Asset asset(String guid, String version) {
		Asset asset = new Asset();
		AssetID id = new AssetID();
		id.setGUID(guid);
		id.setVersion(version);
		asset.setId(id);
		return asset;
	}

	@Test
	public void laterUpdateOfAnAssetVersionReplacesTheEarlierOne() {
		PolicyContext context = new PolicyContext(asset("A", "1"));
		Asset created = asset("B", "1");
		Asset otherVersion = asset("A", "2");
		Asset last = asset("A", "1");
		context.createAsset(created);
		context.updateAsset(asset("A", "1"));
		context.updateAsset(otherVersion);
		context.updateAsset(last);
		// an asset without a version is not updated
		context.updateAsset(asset("C", null));
		List<PolicyEvent> events = context.getEventList();
		assertEquals(3, events.size());
		assertEquals(0, events.get(0).getEventType());
		assertSame(created, events.get(0).getAsset());
		assertSame(otherVersion, events.get(1).getAsset());
		assertEquals(1, events.get(2).getEventType());
		assertSame(last, events.get(2).getAsset());
	}
}
