/*
 * Keeps the set of active search filters plus two pending sets: filters added and filters removed
 * since the last markFiltersAsAdded or markFiltersAsDeleted call, so a consumer can apply only the
 * changes. Adding a filter not yet in the set, or deleting one that is, notifies observers.
 * getAllFacetSelections and getAllTextQueries flatten the active filters into query inputs.
 */
package com.ibm.ram.applet.navigation.model;

import com.ibm.ram.applet.navigation.swing.JFilter;
import com.ibm.ram.applet.navigation.util.FilterUtilities;
import com.ibm.ram.internal.common.data.FacetSelectionSO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

public class FilterModel extends Observable {
	
	private Set filters = new HashSet();
	private Set filtersToAdd = new HashSet();
	private Set filtersToDelete = new HashSet();
	
	/**
	 * A CATEGORY_TYPE filter drops any existing parent or child filter. An ASSET_TYPE or USER_TYPE
	 * filter replaces any existing filter of the same type. Any other existing filter with the same text stops
	 * the new one being added, and observers are still notified.
	 */
	public void addFilter(JFilter filter){
		// A filter already in the set, by the set's own equality, is ignored without notification.
		if(!filters.contains(filter)){	
			JFilter existingFilter;
			boolean addNewFilter = true;
			for(Iterator iter = filters.iterator(); iter.hasNext();){
				existingFilter = (JFilter)iter.next();
				if(filter.getFilter().getType() == FilterSelection.CATEGORY_TYPE){
					if(FilterUtilities.isChildFilter(existingFilter.getText(),filter.getText()) ||
							FilterUtilities.isParentFilter(existingFilter.getText(),filter.getText())){
						iter.remove();
						filtersToDelete.add(existingFilter);
					}
				}else if(	(filter.getFilter().getType() == FilterSelection.ASSET_TYPE && existingFilter.getFilter().getType() == FilterSelection.ASSET_TYPE)  ||
							(filter.getFilter().getType() == FilterSelection.USER_TYPE && existingFilter.getFilter().getType() == FilterSelection.USER_TYPE)){
					iter.remove();
					filtersToDelete.add(existingFilter);
					// continue skips the text check, so the filter just dropped cannot block the
					// new one of the same type.
					continue;
				}
				if(existingFilter.getText().equals(filter.getText())){
					addNewFilter = false;
				}
			}
			if(addNewFilter){
				filters.add(filter);
				filtersToAdd.add(filter);
			}
			this.setChanged();
			this.notifyObservers();
		}
	}
	
	/**
	 * Removal records the filter in filtersToDelete; a filter not in the set changes nothing and
	 * notifies no one.
	 */
	public synchronized void deleteFilter(JFilter filter){
		if(filters.contains(filter)){
			filters.remove(filter);
			filtersToDelete.add(filter);
			this.setChanged();
			this.notifyObservers();
		}
	}
	
	/**
	 * Order follows the HashSet's iteration and has no defined order; filters whose selections are
	 * null add nothing.
	 */
	public List getAllFacetSelections(){
		List selections = new ArrayList();
		Iterator iter = filters.iterator();
		FacetSelectionSO[] facetSelection;
		while(iter.hasNext()){
			facetSelection = (((JFilter)iter.next()).getFilter()).getFacetSelections();
			if(facetSelection != null){
				for(int i=0;i<facetSelection.length;i++){
					selections.add(facetSelection[i]);
				}
			}
		}
		return selections;
	}
	
	/**
	 * Null or empty text queries are skipped, so the array can be shorter than the filter set.
	 */
	public String[] getAllTextQueries(){
		List queries = new ArrayList();
		Iterator iter = filters.iterator();
		String query;
		while(iter.hasNext()){
			query = (((JFilter)iter.next()).getFilter()).getTextQuery();
			if(query != null && query.length() > 0){
				queries.add(query);
			}
		}
		return (String[])queries.toArray(new String[queries.size()]);
	}

	public Set getFilters() {
		return filters;
	}

	public Set getFiltersToAdd() {
		return filtersToAdd;
	}

	public Set getFiltersToDelete() {
		return filtersToDelete;
	}
	
	/**
	 * Clears only the pending additions; the active filters stay as they are.
	 */
	public void markFiltersAsAdded(){
		filtersToAdd.clear();
	}
	
	public void markFiltersAsDeleted(){
		filtersToDelete.clear();
	}
}
