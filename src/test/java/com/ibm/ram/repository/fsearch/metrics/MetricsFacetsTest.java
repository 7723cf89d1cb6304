/*
 * Checks the metrics index's facet data and its user report. The first test builds one state, one
 * asset type and one community through the SDO factory and hands them to FacetDataImpl. It then
 * checks the facet names in order, which names count as facets, the path of an item under its
 * facet's root, and which converted values are valid items. The second test starts the shared
 * repository fixture and points the index folder at a new temporary directory. It builds the
 * metrics index with one job run, then asks for user statistics under four license sort keys and
 * expects zero users for each.
 */
package com.ibm.ram.repository.fsearch.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.jobs.MetricsIndexJob;
import com.ibm.ram.repository.metrics.RepositoryMetricsManager;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The metrics index's facets (state, type, community): each repository value is an item under its
 * facet's root, and other values are not; the dashboard's users report on an index without users.
 */
public class MetricsFacetsTest {

	@Test
	public void repositoryValuesAreTheFacetItems() {
		State state = SDOFactory.eINSTANCE.createState();
		state.setName("Approved");
		AssetType type = SDOFactory.eINSTANCE.createAssetType();
		type.setName("Web Service");
		ResourceGroup group = SDOFactory.eINSTANCE.createResourceGroup();
		group.setName("Team A");
		List<State> states = Collections.singletonList(state);
		List<AssetType> types = Collections.singletonList(type);
		List<ResourceGroup> groups = Collections.singletonList(group);

		// Each list holds one value, so each facet has exactly one valid item, and any other
		// value, such as Team B below, must be refused.
		FacetDataImpl facets = new FacetDataImpl(states, types, groups);
		// Items are compared in their converted form, so each raw name goes through FacetConverter
		// before every lookup or validity check.
		String typeItem = FacetConverter.convertFacetValue("Web Service");
		// The expected order is state, type, group, the same order as the three lists given to the
		// constructor.
		assertEquals(Arrays.asList("fState", "fType", "fGroup"), facets.getFacetNames(null));
		assertTrue(facets.isFacet("fType"));
		assertFalse(facets.isFacet("name"));
		// An item sits directly under its facet's root, so its path is a slash followed by the
		// converted value.
		assertEquals("/" + typeItem, facets.getItemPath("fType", typeItem));
		assertTrue(facets.isValid("fGroup", FacetConverter.convertFacetValue("Team A")));
		assertFalse(facets.isValid("fGroup", FacetConverter.convertFacetValue("Team B")));
	}

	@Test
	public void theUsersReportOfEachRangeIsReadFromAnIndexWithoutUsers() throws Exception {
		RepositoryFixture.start();
		// A fresh temporary directory means the job builds its index where no earlier data exists,
		// so there are no users to count.
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", Files.createTempDirectory("metrics").toString());
		new MetricsIndexJob().run();
		for (String sort : new String[] { "licensesWeek", "licensesMonth", "licensesQuarter", "licensesYear" }) {
			// Each sort key names a range: week, month, quarter or year. With nothing indexed, the
			// user count is zero for all four.
			assertEquals(0, RepositoryMetricsManager.getInstance().getUserStatistics(sort, "desc", 0, -1).getUserCount());
		}
	}
}
