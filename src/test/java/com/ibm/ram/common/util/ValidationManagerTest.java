/*
 * Tests validation with a ValidationManager subclass whose lookup hooks return fixed answers, so
 * no repository is needed. validateBlockers builds a manifest with a fixed asset type URI and
 * attaches the stub, whose setAssetType returns the given error; it then runs blocker-only
 * validation and returns a map holding a FIELD_ERRORS array. The relationship test gives the stub
 * one grouping that allows exactly zero "uses" relationships. It adds one "uses" related asset to
 * the manifest and reads the message of the first relationship error.
 */
package com.ibm.ram.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.junit.Test;

import com.ibm.ram.common.emf.ConstraintMatch;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;

/**
 * The asset type error that a validation manager returns for the manifest's type: the server
 * lets an override pass a warning, never a blocker; and the message of a relationship constraint
 * that the asset breaks.
 */
public class ValidationManagerTest {

	/**
	 * A test sets typeError and groupings on the stub before it runs any validation.
	 */
	private static class TypeValidationManager extends ValidationManager {
		FieldValidationError typeError;

		/**
		 * Empty by default, so the asset type test sees no relationship constraints.
		 */
		List groupings = Collections.EMPTY_LIST;

		/**
		 * This return value is the outcome of the type check: null means the type is accepted.
		 */
		protected FieldValidationError setAssetType(String assetTypeURIString) {
			return typeError;
		}

		protected List getAssetTypeGroupings() {
			return groupings;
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

		/**
		 * Returns the URI unchanged, so the expected message shows the relationship as "uses".
		 */
		protected String getRelationshipDisplayName(String relTypeURI) {
			return relTypeURI;
		}
	}

	/**
	 * The manager is linked to the manifest only through builder.setValidationManager, which is
	 * how validateBlockerOnly reaches the manifest.
	 */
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
		// Passing false as the third argument makes this a warning; the assertions below expect it
		// to count as an error but not as a blocker.
		FieldValidationError warning = new FieldValidationError(FieldValidationError.ASSET_TYPE_FIELD, "not visible", false);
		Map warned = validateBlockers(warning);
		// The map returns the stub's own error instance as the first element of the array, not a
		// copy.
		assertSame(warning, ((FieldValidationError[]) warned.get(ValidationManager.FIELD_ERRORS))[0]);
		assertTrue(ValidationManager.isAnyErrors(warned));
		assertFalse(ValidationManager.isAnyBlockers(warned));

		// The two-argument constructor yields an error that these assertions treat as a blocker.
		assertTrue(ValidationManager.isAnyBlockers(validateBlockers(new FieldValidationError(1, "unknown type"))));
		Map valid = validateBlockers(null);
		// A null type error gives an empty array under FIELD_ERRORS, not a missing key.
		assertEquals(0, ((FieldValidationError[]) valid.get(ValidationManager.FIELD_ERRORS)).length);
		assertFalse(ValidationManager.isAnyErrors(valid));
	}

	/** A relationship that the type allows exactly 0 of, and that the asset has once, is named with its count. */
	@Test
	public void aRelationshipAllowedExactlyZeroTimesIsReportedWithItsCount() {
		RelationshipGrouping grouping = EMFFactory.eINSTANCE.createRelationshipGrouping();
		RelationshipConstraint constraint = EMFFactory.eINSTANCE.createRelationshipConstraint();
		// With count 0 and match type EXACTLY, the one "uses" related asset added below gives 1 ≠
		// 0, so the constraint is broken.
		constraint.setCount(0);
		constraint.setCountType(ConstraintMatch.EXACTLY_LITERAL);
		constraint.setRelationship("uses");
		grouping.getConstraints().add(constraint);
		ManifestBuilder builder = new ManifestBuilder(ManifestAccessor.createResourceSet(null), false);
		builder.setAssetTypeURI(URI.createURI("ram:types.xmi#component"));
		builder.addRelatedAsset("Library", "{LIB}", "1.0", "uses");
		TypeValidationManager vm = new TypeValidationManager();
		vm.groupings = Collections.singletonList(grouping);
		builder.setValidationManager(vm);
		// The message is built from the constraint's count, 0, and the display name of the
		// relationship, "uses".
		assertEquals("The asset must have exactly 0 related assets of the relationship uses.", vm.validateRelationshipConstraints()[0].getErrorMessage());
	}
}
