package com.ibm.ram.repository.search.query;

/**
 * A part of a search that a QueryBuilder joins with the others.
 */
public interface IQuery {

	/**
	 * @return the query text for the asset index, or null
	 */
	String getTerm();

	/**
	 * @return the query text that only the artifact index answers, or null
	 */
	String getArtifactTerm();

	/**
	 * @return true when every result must match this part, false when matching any part is enough
	 */
	boolean isAndQuery();

	/**
	 * @return whether the search must look into the artifacts for this query
	 */
	boolean isRequiredArtifactQuery();

}
