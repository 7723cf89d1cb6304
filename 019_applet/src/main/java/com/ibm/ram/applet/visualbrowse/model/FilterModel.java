package com.ibm.ram.applet.visualbrowse.model;

import com.ibm.ram.applet.visualbrowse.swing.JFilter;
import com.ibm.ram.applet.visualbrowse.util.FilterUtilities;
import com.ibm.ram.internal.common.data.FacetSelectionSO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * filters is the current selection. filtersToAdd and filtersToDelete accumulate pending changes
 * until the markFiltersAs methods clear them.
 */
public class FilterModel extends Observable {
	
	private Set<JFilter> filters = new HashSet<JFilter>();
	private Set<JFilter> filtersToAdd = new HashSet<JFilter>();
	private Set<JFilter> filtersToDelete = new HashSet<JFilter>();
	
	public FilterModel() {
		
	}
	
	/**
	 * Add a filter to this model and notify observers
	 * @param filter
	 */
	public void addFilter(JFilter filter) {
		if(!filters.contains(filter)) {
			boolean addNewFilter = true;
			JFilter existingFilter;
			for(Iterator<JFilter> iter = filters.iterator();iter.hasNext();) {
				existingFilter = iter.next();
				// A new category filter replaces any selected parent or child category.
				if(filter.getFilter().getType() == FilterSelection.CATEGORY_TYPE) {
					if(FilterUtilities.isChildFilter(existingFilter.getText(),filter.getText()) || FilterUtilities.isParentFilter(existingFilter.getText(), filter.getText())) { //check category to see if child or parent category is already selected
						iter.remove(); //remove related category filter
						filtersToDelete.add(existingFilter);
					}
				} else if(((filter.getFilter().getType() == FilterSelection.ASSET_TYPE && existingFilter.getFilter().getType() == FilterSelection.ASSET_TYPE) ||
						  (filter.getFilter().getType() == FilterSelection.USER_TYPE && existingFilter.getFilter().getType() == FilterSelection.USER_TYPE)) &&
						  !existingFilter.getText().equals(filter.getText())) {
					iter.remove(); //only allow one filter of this type
					filtersToDelete.add(existingFilter);
				}
				// Equal text counts as a duplicate even when contains() missed it. This is checked
				// after the removals above.
				if(existingFilter.getText().equals(filter.getText())) { //prevent duplicates
					addNewFilter = false;
				}
			}
			if(addNewFilter) {
				filters.add(filter);
				filtersToAdd.add(filter);
			}
			// Observers are notified even when no filter was added.
			this.setChanged();
			this.notifyObservers();
		}
	}
	
	/**
	 * Delete a filter from this model and update observers
	 * @param filter
	 */
	public synchronized void deleteFilter(JFilter filter) {
		if(filters.contains(filter)) {
			filters.remove(filter);
			filtersToDelete.add(filter);
			this.setChanged();
			this.notifyObservers();
		}
	}
	
	/**
	 * Clear all filters
	 */
	public synchronized void deleteAllFilters() {
		// Queued before clearing so observers can still see what was removed.
		filtersToDelete.addAll(filters);
		filters.clear();
		this.setChanged();
		this.notifyObservers();
	}
	
	/**
	 * Returns a list of FacetSelections currently in this FilterModel
	 * @return
	 */
	public List<FacetSelectionSO> getAllFacetSelections() {
		FacetSelectionSO[] facetSelection;
		List<FacetSelectionSO> selections = new ArrayList<FacetSelectionSO>();
		
		for(JFilter f: filters) {
			facetSelection = f.getFilter().getFacetSelections();
			if(facetSelection != null) {
				Collections.addAll(selections, facetSelection);
			}
		}
		
		return selections;
	}
	
	/**
	 * Returns a list of text queries currently in this FilterModel
	 * @return
	 */
	public String[] getAllTextQueries() {
		String query;
		List<String> queries = new ArrayList<String>();
		
		for(JFilter f: filters) {
			query = f.getFilter().getTextQuery();
			if(query != null && query.length() > 0) {
				queries.add(query);
			}
		}
		
		return queries.toArray(new String[queries.size()]);
	}
	
	/**
	 * Returns the live set, not a copy.
	 */
	public Set<JFilter> getFilters() {
		return filters;
	}
	
	public Set<JFilter> getFiltersToAdd() {
		return filtersToAdd;
	}
	
	public Set<JFilter> getFiltersToDelete() {
		return filtersToDelete;
	}
	
	public void markFiltersAsAdded() {
		filtersToAdd.clear();
	}
	
	public void markFiltersAsDeleted() {
		filtersToDelete.clear();
	}
}
