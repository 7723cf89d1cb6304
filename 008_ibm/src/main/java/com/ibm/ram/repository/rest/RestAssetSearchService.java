/*
 * Runs an asset search and returns one page of hits, together with facet and tag counts. The "q"
 * parameter is parsed into a SearchNode, whose text queries, facet selections and scope flags
 * configure a QueryBuilder; startIndex and pageSize set the paging. AssetManager runs the query,
 * and the results become a SearchResult holding each hit's relevance and asset, one SearchFilter
 * per facet, and the tag items, all labelled through the facet mappings of the session locale.
 */
package com.ibm.ram.repository.rest;

import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.search.Facet;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.SearchFilter;
import com.ibm.ram.internal.jaxb.SearchFilterItem;
import com.ibm.ram.internal.jaxb.SearchResult;
import com.ibm.ram.internal.jaxb.SearchResultEntry;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.util.DataUtilities;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * The search of the assets, with the counts of the facets of the results.
 * 
 * <address>".../search?q={search node}&amp;startIndex={offset}&amp;pageSize={results}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Search, by the text queries and facet selections of the search node
 * </p>
 */
public class RestAssetSearchService extends AbstractResourceService {

	public RestAssetSearchService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			SearchNode node = new SearchNode(getParameterValue("q"));
			QueryBuilder builder = new QueryBuilder(getIUser());
			for (Object text : node.getTextQueries())
				builder.addQuery(new BasicQuery((String) text));
			// The node's FacetSelectionSO objects are copied through DataUtilities into the
			// FacetSelection array that the builder takes, then wrapped as a fixed-size list.
			List<FacetSelection> selections = Arrays.asList(DataUtilities.copy((FacetSelectionSO[]) node.getFacetSelections()
					.toArray(new FacetSelectionSO[node.getFacetSelections().size()])));
			builder.setFacetSelections(selections);
			// The offset is kept in a local because it is also written into the result below;
			// startIndex defaults to 0 and pageSize to 100.
			int offset = getIntParameter("startIndex", 0);
			builder.setOffSet(offset);
			builder.setMaxResults(getIntParameter("pageSize", 100));
			builder.setSearchArtifacts(node.isSearchArtifacts());
			builder.setSearchForums(node.isSearchForums());
			builder.setSearchShadowAssets(node.isSearchShadowAssets());
			// Facet matches are turned on because the facet and tag loops below read
			// results.getFacets() and results.getTags().
			builder.setCalculateFacetMatches(true);
			SearchResults results = AssetManager.getInstance().searchAssets(builder);

			SearchResult result = new SearchResult();
			// The count comes from the total matches of the search, while the entries come from
			// the returned asset list.
			result.setCount(BigInteger.valueOf(results.getTotalMatches()));
			result.setOffset(BigInteger.valueOf(offset));
			// the result list makes its assets as they are asked for by index; it has no iterator
			for (int i = 0; i < results.getAssetList().size(); i++) {
				AbstractSearchAsset asset = results.getAssetList().get(i);
				SearchResultEntry entry = new SearchResultEntry();
				entry.setRelevance(BigInteger.valueOf(asset.getRelevance()));
				entry.setAsset(RestUtils.getAsset(asset, getIUser(), AssetPropOptions.AVERAGE, getBaseURL()));
				result.getAssetEntry().add(entry);
			}
			// the facets' and their items' display names in the session's language, as the findAssets search gives them
			FacetMappings mappings = AssetManager.getInstance().getFacetMappingsSet().getMappings(SessionHandler.getSessionHandler().getLocale().toString());
			for (Facet facet : results.getFacets()) {
				SearchFilter filter = new SearchFilter();
				filter.setName(facet.getFacetName());
				filter.setDisplayName(mappings.getMapping(facet.getFacetName(), facet.getFacetName()));
				filter.getItem().addAll(getItems(facet, mappings));
				result.getFacet().add(filter);
			}
			// Tags are optional in the results. When present they come back as a Facet, so the
			// same item builder as for facets converts them.
			if (results.getTags() != null)
				result.getTag().addAll(getItems(results.getTags(), mappings));
			return setValue(response, "searchResult", SearchResult.class, result);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Builds one SearchFilterItem per item of the facet, keeping the raw item name and the given
	 * count, plus a display name looked up by the item's facet name and item name.
	 */
	private List<SearchFilterItem> getItems(Facet facet, FacetMappings mappings) {
		List<SearchFilterItem> items = new java.util.ArrayList<SearchFilterItem>();
		for (FacetItem facetItem : facet.getItems()) {
			SearchFilterItem item = new SearchFilterItem();
			item.setName(facetItem.getItemName());
			item.setDisplayName(mappings.getMapping(facetItem.getFacetName(), facetItem.getItemName()));
			item.setCount(facetItem.getCount());
			items.add(item);
		}
		return items;
	}

	/**
	 * Returns the default when the parameter is missing or not a valid integer: pageSize=abc
	 * yields 100 and startIndex=20 yields 20, while a negative number such as -5 is returned as
	 * is.
	 */
	private int getIntParameter(String name, int defaultValue) {
		String value = getParameterValue(name);
		try {
			return value == null ? defaultValue : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
