package com.ibm.ram.client;

import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.internal.access.ws.Constants;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an asset search for a repository session: free text and field queries ("FIELD:(value)"
 * with the field names of the server's constants), and facet filters. Its query string is the
 * text form of a SearchNode.
 */
public class RAMAssetQueryBuilder extends SearchQuery {

	private static final long serialVersionUID = 1L;

	/** The query field of an asset's GUID. */
	public final String QUERY_FIELD_GUID;

	/** The query field of an asset's version. */
	public final String QUERY_FIELD_VERSION;

	/** The sort field of the version. */
	public final String SORT_BY_FIELD_VERSION;

	private final transient RAMSession session;

	private final List textQueries = new ArrayList();

	private final List filters = new ArrayList();

	public RAMAssetQueryBuilder(RAMSession session) {
		this(session, session.getConstants());
	}

	public RAMAssetQueryBuilder(RAMSession session, Constants constants) {
		this.session = session;
		QUERY_FIELD_GUID = constants.getQUERY_GUID();
		QUERY_FIELD_VERSION = constants.getQUERY_VERSION();
		SORT_BY_FIELD_VERSION = constants.getSORT_VERSION();
		setSortByField(constants.getSORT_RELEVANCE());
		setMaxResults(-1);
	}

	public RAMSession getSession() {
		return session;
	}

	/**
	 * The text of a query on one field: "FIELD:(value)".
	 */
	public String createQueryFieldText(String field, String value) {
		return new StringBuffer(field).append(":(").append(value).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void addQueryField(String field, String value) {
		addQueryTextField(createQueryFieldText(field, value));
	}

	public void addQueryTextField(String text) {
		textQueries.add(text);
	}

	/**
	 * Keeps only the assets with this item of the facet.
	 */
	public void addSearchFilter(String facetName, String item) {
		filters.add(new FacetSelectionSO(facetName, item));
	}

	public String getQueryString() {
		return new SearchNode(textQueries, filters, filters, false, false, false).toString();
	}

	public String toString() {
		return getQueryString();
	}
}
