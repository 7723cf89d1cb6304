/*
 * Checks how SearchNode reads a search string, lists its text queries and facet selections, sets
 * its scope flags and writes itself back with toString. The tests cover the "ramSearch:(...)" form
 * separated by "$", the older form separated by "|", empty searches and a tag search.
 */
package com.ibm.ram.internal.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The search text that the clients keep, send and receive ("ramSearch:(...)").
 */
public class SearchNodeTest {

	@Test
	public void parsesTextFacetsAndScopesOfAnEncodedSearch() {
		// The entries are separated by "$": one text query, four facet selections and the scopes
		// art and frm.
		SearchNode node = new SearchNode("ramSearch:(1txt,web%20service$fType,Service$fTag,a,b$fType,Component$art$frm)");

		// %20 is decoded to a space in the text query.
		assertEquals(Arrays.asList("web service"), node.getTextQueries());
		assertEquals(3, node.getAllSelections().size());
		FacetSelectionSO tag = (FacetSelectionSO) node.getAllSelections().get(1);
		assertEquals("fTag", tag.getFacetName());
		// Only the first comma separates the facet name from its value, so the tag's value stays
		// "a,b".
		assertEquals("a,b", tag.getItem());
		// the last selection of a facet is the one that counts
		assertEquals(2, node.getFacetSelections().size());
		// The later fType Component replaces fType Service, which leaves fTag and then Component.
		assertEquals("Component", ((FacetSelectionSO) node.getFacetSelections().get(1)).getItem());
		assertTrue(node.isSearchArtifacts());
		assertTrue(node.isSearchForums());
		// No sdw entry appears, so shadow assets stay out of the search.
		assertFalse(node.isSearchShadowAssets());
		// The wrapper is dropped and the text is not encoded again: the space stays a space.
		assertEquals("1txt,web service$fType,Service$fTag,a,b$fType,Component$art$frm", node.toString());
	}

	@Test
	public void readsTheFormOfOlderClientsAndSkipsEntriesWithoutAValue() {
		SearchNode node = new SearchNode("txt,first|txt,second|fState|fState,Approved|sdw");

		assertEquals(Arrays.asList("first", "second"), node.getTextQueries());
		// The bare "fState" has no value and is skipped, so only fState Approved is kept.
		assertEquals(1, node.getAllSelections().size());
		assertEquals("Approved", ((FacetSelectionSO) node.getAllSelections().get(0)).getItem());
		assertTrue(node.isSearchShadowAssets());
	}

	@Test
	public void anEmptySearchHasNoTextAndATagSearchRoundTrips() {
		assertEquals("", new SearchNode((String) null).toString());
		assertEquals("", new SearchNode(Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST, false,
				false, false).toString());
		// Text without the ramSearch wrapper is not recognized as this query form.
		assertFalse(SearchNode.isRAMSearchQuery("txt,x"));

		// getTagNode builds the entry for a single tag, which parses into one fTag selection.
		SearchNode tagSearch = new SearchNode(SearchNode.getTagNode("java"));
		assertEquals("fTag", ((FacetSelectionSO) tagSearch.getFacetSelections().get(0)).getFacetName());
		assertEquals("java", ((FacetSelectionSO) tagSearch.getFacetSelections().get(0)).getItem());
	}
}
