/*
 * Checks how RichSearchResult merges the answers of several repositories. Assets are appended in
 * the order results are added and totals add up. Facet items with the same facet and item name
 * merge their counts and keep every contributing connection. Each failure maps its exception to
 * the repository it came from.
 */
package com.ibm.ram.internal.rich.core.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.lang.reflect.Proxy;
import java.net.ConnectException;

import org.junit.Test;

/**
 * A search over several repositories (R3): the assets of each, the facets added up over them,
 * and the repositories that failed.
 */
public class RichSearchResultTest {

	/**
	 * A proxy connection whose equals and hashCode use identity; any other method returns null, so
	 * the result can only tell connections apart by identity.
	 */
	private static RepositoryConnection connection() {
		return (RepositoryConnection) Proxy.newProxyInstance(RepositoryConnection.class.getClassLoader(),
				new Class[] { RepositoryConnection.class }, (proxy, method, args) -> method.getName().equals("equals")
						? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null);
	}

	/**
	 * One repository's answer: a single asset, the given total, one fType facet item with the
	 * given count, and a tag filter whose one item counts 1.
	 */
	private static SearchResultSO answer(int total, String type, int count, String tag) {
		SearchResultSO result = new SearchResultSO();
		result.setSearchAssets(new SearchAssetInformationSO[] { new SearchAssetInformationSO() });
		result.setTotalResultsCount(total);
		result.setFacets(new SearchFilter[] { filter("fType", type, count) });
		result.setTags(filter("fTag", tag, 1));
		return result;
	}

	private static SearchFilter filter(String name, String item, int count) {
		SearchFilterItem value = new SearchFilterItem();
		value.setItemName(item);
		value.setDisplayName(item);
		value.setCount(count);
		SearchFilter filter = new SearchFilter();
		filter.setName(name);
		filter.setItems(new SearchFilterItem[] { value });
		return filter;
	}

	@Test
	public void facetsAddUpOverTheRepositoriesAndFailuresAreKept() {
		RepositoryConnection first = connection();
		RepositoryConnection second = connection();
		RepositoryConnection down = connection();
		RichSearchResult result = new RichSearchResult();
		result.addResult(first, answer(7, "Service", 3, "java"));
		result.addResult(second, answer(5, "Service", 2, "web"));
		ConnectException failure = new ConnectException("refused");
		result.addException(down, failure);

		// One asset per answer, kept in the order added, each tied to its connection; the totals 7
		// + 5 give 12.
		assertEquals(2, result.getAssets().length);
		assertSame(second, result.getAssets()[1].getRepository());
		assertEquals(12, result.getTotalAssetCount());

		RepositoryFilter[] facets = result.getFacets();
		assertEquals(2, facets.length);
		// Both answers name Service under fType, so their counts 3 + 2 merge into 5 and both
		// connections are kept.
		RepositoryFilterItem service = facets[0].getItems()[0];
		assertEquals("fType", service.getFacetName());
		assertEquals(5, service.getCount());
		assertEquals(2, service.getRepositoryConnections().size());
		// The second facet has two items, matching the two different tags java and web.
		assertEquals(2, facets[1].getItems().length);
		assertSame(down, result.getExceptionToRepositoryMap().get(failure));
	}
}
