/*
 * Checks RelationshipRangeUtility from two sides. isVersionInRange is tested against ranges built
 * from RangeInfo strings. A round trip has convertToString write a RelationshipInfo into a related
 * asset's description, and getInfo read it back. The related helper keeps every other field fixed,
 * so the description text alone decides each case.
 */
package com.ibm.ram.internal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.common.data.RelationshipInfo;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.RelatedAsset;

import org.junit.Test;

/**
 * The rules of range relationships: which versions a range reaches, and what a related asset's
 * description records of the relation behind it.
 */
public class RelationshipRangeUtilityTest {

	@Test
	public void boundsIncludeOrExcludeTheirVersion() {
		// The two bounds are joined by a comma: >=1.0 admits 1.0 itself, while <2.0 excludes its
		// bound, so 2.0 falls outside just as 0.9 does.
		RelationshipRange range = new RelationshipRange(new RelationshipRangeUtility.RangeInfo(">=1.0,<2.0"), true);
		assertTrue(RelationshipRangeUtility.isVersionInRange(range, "1.0"));
		assertTrue(RelationshipRangeUtility.isVersionInRange(range, "1.10"));
		assertFalse(RelationshipRangeUtility.isVersionInRange(range, "2.0"));
		assertFalse(RelationshipRangeUtility.isVersionInRange(range, "0.9"));
		// A single lower bound with no upper one. The boolean picks the kind of range: false here
		// gives an all-versions range, and true, as in the next test, gives a highest-version
		// range.
		RelationshipRange above = new RelationshipRange(new RelationshipRangeUtility.RangeInfo(">1.0"), false);
		assertFalse(RelationshipRangeUtility.isVersionInRange(above, "1.0"));
		assertTrue(RelationshipRangeUtility.isVersionInRange(above, "7.5.1"));
		assertTrue(above.isAllVersionsRangeRelationship());
	}

	@Test
	public void descriptionRecordsTheRelation() {
		RelationshipRange range = new RelationshipRange(new RelationshipRangeUtility.RangeInfo(">=1.0,<=2.0"), true);
		// The six-argument RelationshipInfo is written into the description text and parsed back;
		// equality with a freshly built instance shows the values and the range string survive the
		// trip.
		RelatedAsset ra = related(RelationshipRangeUtility.convertToString(new RelationshipInfo(12, 3, 45, range, false, false)));
		RelationshipInfo info = RelationshipRangeUtility.getInfo(ra);
		assertEquals(new RelationshipInfo(12, 3, 45, range, false, false), info);
		assertEquals(">=1.0,<=2.0", info.getRange().getRangeInfo().toString());
		assertTrue(RelationshipRangeUtility.isRangeRelationship(ra));
		assertTrue(info.getRange().isHighestVersionRangeRelationship());

		// A description holding only the reverse marker counts as a reverse range relationship but
		// not as a range relationship, so the two checks tell the sides apart.
		RelatedAsset reverse = related("com.ibm.ram.asset.related.range=reverse");
		assertTrue(RelationshipRangeUtility.isReverseRangeRelationship(reverse));
		assertFalse(RelationshipRangeUtility.isRangeRelationship(reverse));
		assertTrue(RelationshipRangeUtility.getInfo(reverse).isReverseRange());

		// Free text that carries no range marker gives null rather than an empty info.
		assertNull(RelationshipRangeUtility.getInfo(related("uses the logging component")));
	}

	/**
	 * Fills the asset id, version and relationship type too, so that only the description differs
	 * between the cases above.
	 */
	private static RelatedAsset related(String description) {
		RelatedAsset ra = DefaultprofileFactory.eINSTANCE.createRelatedAsset();
		ra.setAssetId("{A1}");
		ra.setAssetVersion("1.5");
		ra.setRelationshipType("dependency");
		ra.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
		ra.getDescription().setValue(description);
		return ra;
	}
}
