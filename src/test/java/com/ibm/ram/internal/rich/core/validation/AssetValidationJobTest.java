package com.ibm.ram.internal.rich.core.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionValue;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

/**
 * Which assets the editor and the validation job validate: one not on the server yet always, one
 * on the server unless the permissions kept for it deny its update.
 */
public class AssetValidationJobTest {

	private static AssetCache cacheWithPermission(String guid, String version, boolean updateAllowed) {
		AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();
		AssetPermissionItem item = WsmodelFactory.eINSTANCE.createAssetPermissionItem();
		item.setID(guid);
		item.setVersion(version);
		AssetPermissionValue value = WsmodelFactory.eINSTANCE.createAssetPermissionValue();
		value.setUpdateAllowed(updateAllowed);
		item.setPermissionvalue(value);
		cache.getCachedPermissions().add(item);
		return cache;
	}

	@Test
	public void anAssetOnTheServerIsValidatedOnlyWhereItsUpdateIsAllowed() {
		AssetIdentification id = new AssetIdentification("G-1", "1.0");
		assertFalse(AssetValidationJob.shouldValidate(cacheWithPermission("G-1", "1.0", false), id, true));
		assertTrue(AssetValidationJob.shouldValidate(cacheWithPermission("G-1", "1.0", true), id, true));
		// no permission kept for this version: validated
		assertTrue(AssetValidationJob.shouldValidate(cacheWithPermission("G-1", "2.0", false), id, true));
	}

	@Test
	public void anAssetNotOnTheServerIsAlwaysValidated() {
		AssetIdentification id = new AssetIdentification("G-1", "1.0");
		assertTrue(AssetValidationJob.shouldValidate(cacheWithPermission("G-1", "1.0", false), id, false));
	}
}
