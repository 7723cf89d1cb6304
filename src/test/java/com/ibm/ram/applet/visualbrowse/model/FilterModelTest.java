package com.ibm.ram.applet.visualbrowse.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ibm.ram.applet.visualbrowse.swing.JFilter;
import com.ibm.ram.common.data.UserInformation;

/**
 * J4: the filters of the visual browse search; an owner chosen again (a new filter of the same text) stays selected.
 */
public class FilterModelTest {

	@Test
	public void anOwnerChosenAgainStaysSelected() {
		FilterModel filters = new FilterModel();
		UserInformation alice = new UserInformation();
		alice.setUid("alice");
		alice.setName("Alice");
		filters.addFilter(new JFilter(FilterSelection.getUserFilter(alice)));
		filters.addFilter(new JFilter(FilterSelection.getUserFilter(alice)));
		assertEquals(1, filters.getFilters().size());
	}
}
