package com.ibm.ram.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.junit.Test;

/**
 * The asset type error that a validation manager returns for the manifest's type: the server
 * lets an override pass a warning, never a blocker.
 */
public class ValidationManagerTest {

	private static class TypeValidationManager extends ValidationManager {
		FieldValidationError typeError;

		protected FieldValidationError setAssetType(String assetTypeURIString) {
			return typeError;
		}

		protected Collection getAllCategoryURIs() {
			return Collections.EMPTY_LIST;
		}

		protected String getAssetTypeName(String assetTypeURIString) {
			return "Component";
		}

		protected String getAssetTypeURIString(String assetId, String assetVersion) {
			return null;
		}

		protected String getRelationshipDisplayName(String relTypeURI) {
			return relTypeURI;
		}
	}

	private static Map validateBlockers(FieldValidationError typeError) {
		ManifestBuilder builder = new ManifestBuilder(ManifestAccessor.createResourceSet(null), false);
		builder.setAssetTypeURI(URI.createURI("ram:types.xmi#component"));
		TypeValidationManager vm = new TypeValidationManager();
		vm.typeError = typeError;
		builder.setValidationManager(vm);
		return vm.validateBlockerOnly();
	}

	@Test
	public void onlyABlockingAssetTypeErrorBlocks() {
		FieldValidationError warning = new FieldValidationError(FieldValidationError.ASSET_TYPE_FIELD, "not visible", false);
		Map warned = validateBlockers(warning);
		assertSame(warning, ((FieldValidationError[]) warned.get(ValidationManager.FIELD_ERRORS))[0]);
		assertTrue(ValidationManager.isAnyErrors(warned));
		assertFalse(ValidationManager.isAnyBlockers(warned));

		assertTrue(ValidationManager.isAnyBlockers(validateBlockers(new FieldValidationError(1, "unknown type"))));
		Map valid = validateBlockers(null);
		assertEquals(0, ((FieldValidationError[]) valid.get(ValidationManager.FIELD_ERRORS)).length);
		assertFalse(ValidationManager.isAnyErrors(valid));
	}
}
