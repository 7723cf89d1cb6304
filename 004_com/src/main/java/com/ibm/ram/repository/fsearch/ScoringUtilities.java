package com.ibm.ram.repository.fsearch;

import com.ibm.fsearch.search.FacetedSearch;

/**
 * Search scores as the repository shows them.
 */
public class ScoringUtilities {

	/** How much a factor adds to an asset's score. */
	public enum ScoringEnum {
		LOW, MEDIUM, HIGH
	}

	private ScoringUtilities() {
	}

	/**
	 * Maps a search score to an int from 0 to 100; scores above 1 give 100. For example 0.456 gives 46.
	 */
	public static int normalizeDocumentScore(float score, FacetedSearch.IndexType indexType) {
		return Math.round(Math.min(score, 1.0f) * 100);
	}
}
