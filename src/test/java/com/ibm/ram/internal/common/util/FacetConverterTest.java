package com.ibm.ram.internal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * A category's facet is named by convertFacetName where the index is made and by convertFacetValue
 * where it is searched (the Yum view, REST): the two meet, the index's analyzer keeps the token as
 * it is, and the facet of a category Type keeps a field of its own beside the index's field type.
 */
public class FacetConverterTest {

	@Test
	public void aCategoryFacetHasOneTokenOfItsOwnThatTheAnalyzerKeeps() {
		String type = FacetConverter.convertFacetName("Type");
		assertEquals(type, FacetConverter.convertFacetValue("Type"));
		assertEquals(type, type.toLowerCase());
		assertFalse(type.equals("type") || type.startsWith("_"));
		assertFalse(FacetConverter.convertFacetValue("Tools Team").equals(FacetConverter.convertFacetValue("tools team")));
	}
}
