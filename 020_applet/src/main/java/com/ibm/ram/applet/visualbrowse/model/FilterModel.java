package com.ibm.ram.applet.visualbrowse.model;

import com.ibm.ram.applet.visualbrowse.swing.JFilter;
import com.ibm.ram.applet.visualbrowse.util.FilterUtilities;
import com.ibm.ram.internal.common.data.FacetSelectionSO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * The FilterModel holds the list of current filters
 */
public class FilterModel extends Observable {
	
	/**
	 * List of filters
	 */
	private Set filters = new HashSet();
	
	/**
	 * List of filters added since the last update
	 */
	private Set filtersToAdd = new HashSet();
	
	/**
	 * List of filters deleted since the last update
	 */
	private Set filtersToDelete = new HashSet();
	
	/**
	 * Adds a filter to the filter set
	 * @param filter the filter
	 */
	public void addFilter(JFilter filter){
		// Adding a filter that is already present (by equals) changes nothing and sends no
		// notification.
		if(!filters.contains(filter)){
			/*
			 * Determine if filter is a child category or parent category of existing filter. 
			 * If so, remove the child category or parent category since it has been superceded by filter.
			 */
			boolean addNewFilter = true;
			for (Iterator iter = filters.iterator(); iter.hasNext();) {
				JFilter existingFilter = (JFilter) iter.next();
				// A new category filter replaces any existing filter that is its child or parent
				// path. Both kinds are recorded as deleted for the next update.
				if(filter.getFilter().getType() == FilterSelection.CATEGORY_TYPE){
					// Deleted filters will only be a child or parent
					if(FilterUtilities.isChildFilter(existingFilter.getText(), filter.getText()) || FilterUtilities.isParentFilter(existingFilter.getText(), filter.getText())){
						iter.remove();
						filtersToDelete.add(existingFilter);
					}
				} else if((filter.getFilter().getType() == FilterSelection.ASSET_TYPE && existingFilter.getFilter().getType() == FilterSelection.ASSET_TYPE) || 
					(filter.getFilter().getType() == FilterSelection.USER_TYPE && existingFilter.getFilter().getType() == FilterSelection.USER_TYPE)){
					// Only one asset filter and one user filter are kept
					iter.remove();
					filtersToDelete.add(existingFilter);
				}
				// A filter with the same text as an existing one is not added.
				if(existingFilter.getText().equals(filter.getText())){
				// Check if item is in the list already.
					addNewFilter = false;
				}

			}
			
			if(addNewFilter){
				filters.add(filter);	
				filtersToAdd.add(filter);
			}
			// Observers are notified even when nothing was added, for example if only superseded
			// filters were removed.
			setChanged();
			notifyObservers();
		}
	}
	
	/**
	 * Deletes a filter from the filter set
	 * @param filter
	 */
	public synchronized void deleteFilter(JFilter filter){
		if(filters.contains(filter)){
			filters.remove(filter);
			filtersToDelete.add(filter);
			setChanged();
			notifyObservers();
		}
	}
	
	/**
	 * Deletes all filters
	 */
	public synchronized void deleteAllFilters(){
		// Every current filter is recorded as deleted before the set is cleared. Observers are
		// notified even if the set was already empty.
		filtersToDelete.addAll(filters);
		filters.clear();
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Selections are gathered in HashSet iteration order, which is unspecified.
	 */
	public List getAllFacetSelections(){
		List selections = new ArrayList();
		
		Iterator iter = filters.iterator();
		while(iter.hasNext()){
			JFilter jFilter = (JFilter) iter.next();
			FacetSelectionSO[] facetSelection = jFilter.getFilter().getFacetSelections();
			if(facetSelection!=null){
				for(int i=0; i<facetSelection.length;i++){
					selections.add(facetSelection[i]);
				}
			}
		}
		return selections;
	}
	
	public String[] getAllTextQueries(){
		List queries = new ArrayList();
		Iterator iter = filters.iterator();
		while(iter.hasNext()){
			JFilter jFilter = (JFilter) iter.next();
			String query = jFilter.getFilter().getTextQuery();
			// Null and empty queries are left out.
			if(query!=null && query.length() >0){
				queries.add(query);
			}
		}
		return (String[]) queries.toArray(new String[queries.size()]);
	}
	
	/**
	 * Returns the set of all selected filters
	 * @return
	 */
	public Set getFilters(){
		// This returns the live internal set, not a copy. The same holds for the two delta sets
		// below.
		return filters;
	}

	/**
	 * Returns a cached list of added filters
	 * @return
	 */
	public Set getFiltersToAdd(){
		return filtersToAdd;
	}
	
	/**
	 * Returns a cached list of deleted filters
	 * @return
	 */
	public Set getFiltersToDelete(){
		return filtersToDelete;
	}
	
	/**
	 * Clears the cached list of added filters
	 */
	public void markFiltersAsAdded(){
		filtersToAdd.clear();
	}
	
	/**
	 * Clears the cached list of deleted filters
	 */
	public void markFiltersAsDeleted(){
		filtersToDelete.clear();
	}
}
