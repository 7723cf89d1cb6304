/*
 * Holds the facet links for one filter panel, with one shared instance per facet type, and
 * notifies observers when the links, view, visibility or show-all state change. update stores the
 * incoming list and keeps the five highest counts as the top facets. getFacets returns the whole
 * list in list view or when show-all is on, and the top five otherwise, sorting whichever it
 * returns in place by name or by count. Message strings are read while the class loads, so the
 * applet's messages must be ready first.
 */
package com.ibm.ram.applet.navigation.model;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.swing.JURL;
import com.ibm.ram.common.data.SearchFilterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

public class FacetModel extends Observable {
	

	public static final int TYPES = 0;
	public static final int COMMUNITIES = 1;
	public static final int RATINGS = 2;
	public static final int STATES = 3;
	public static final int TAGS = 4;
	public static final int CATEGORIES = 5;
	
	/**
	 * Shared singletons returned by getFacetModel, so every panel of one type observes the same
	 * model.
	 */
	public static final FacetModel TYPES_FACET_MODEL = new FacetModel(TYPES);
	public static final FacetModel COMMUNITIES_FACET_MODEL = new FacetModel(COMMUNITIES);
	public static final FacetModel RATINGS_FACET_MODEL = new FacetModel(RATINGS);
	public static final FacetModel STATES_FACET_MODEL = new FacetModel(STATES);
	public static final FacetModel TAGS_FACET_MODEL = new FacetModel(TAGS);
	public static final FacetModel CATEGORIES_FACET_MODEL = new FacetModel(CATEGORIES);


	private String listString;
	private String cloudString;
	private String selectedView = null;
	private java.util.List facets = null;
	private java.util.List topFacets = null;

	private int modelType;
	private boolean visable = true;
	private boolean showAll = false;
	private ImageIcon chevronIcon = ImageRegistry.CHEV_DOWN;
	private String chevronTooltipText = NavigationApplet.messages.getString("filters_chev_down");
	/**
	 * SORT_NAME_ASC makes getFacets sort by text. Any other value sorts by count, highest first.
	 */
	private int sort = MenuItem.SORT_NAME_ASC;
	
	public static FacetModel getFacetModel(int type){
		
		switch(type){
		case TYPES:
			return TYPES_FACET_MODEL;
		case COMMUNITIES:
			return COMMUNITIES_FACET_MODEL;
		case RATINGS:
			return RATINGS_FACET_MODEL;
		case STATES:	
			return STATES_FACET_MODEL;
		case TAGS:	
			return TAGS_FACET_MODEL;
		case CATEGORIES:
			return CATEGORIES_FACET_MODEL;
		default:
			return null;
		}	
	}
	
	/**
	 * Tags start in list view and every other type starts in cloud view.
	 */
	private FacetModel(int modelType){
		
		this.modelType = modelType;
		listString = NavigationApplet.messages.getString("link_list");
		cloudString = NavigationApplet.messages.getString("link_cloud");
		
		switch(this.modelType){
			case TAGS:
				this.selectedView = listString;
				break;
			default:
				this.selectedView = cloudString;
		}

	}
	
	/**
	 * Any view other than the list string switches to list, and list switches to cloud.
	 */
	public void updateView(){
		
		if(selectedView.equals(listString)){
			selectedView = cloudString;
		}else{
			selectedView = listString;
		}
		this.setChanged();
		this.notifyObservers();
	}
	
	/**
	 * The caller's list itself is kept and is later sorted in place. Example: counts 9, 4, 7, 1,
	 * 6, 2 sort to 9, 7, 6, 4, 2, 1, and the first five go to topFacets.
	 */
	public void update(java.util.List filters){
		if(facets==null){
			facets = new ArrayList();
			topFacets = new ArrayList();
		}
		this.facets = filters;
		if(facets != null){
			topFacets.clear();
			Collections.sort(facets, new FacetCountComparator());
			for(int i=0;i<5&&i<facets.size();i++){
				topFacets.add(facets.get(i));
			}
		}
		this.setChanged();
		this.notifyObservers();

	}

	/**
	 * Returns null before any update. Each call sorts, which reorders the stored list, so later
	 * callers see the order of the last sort used.
	 */
	public java.util.List getFacets() {
		List retVal;
		if(showAll || this.selectedView.equals(listString)){
			retVal = facets;
		}else{
			retVal = topFacets;
		}
		if(retVal != null){
			if(sort==MenuItem.SORT_NAME_ASC){
				Collections.sort(retVal,new JURL.TextComparator());
			}else{
				Collections.sort(retVal, new FacetCountComparator());
			}
		}
		return retVal;
	}
	
	public int getTotalFacetCount(){
		return facets != null?facets.size():0;
	}

	public int getModelType() {
		return modelType;
	}
	
	public String getFilterPanelSelectedView() {
		return selectedView;
	}
	
	public String getListURL(){
		return listString;
	}
	
	public String getCloudURL(){
		return cloudString;
	}
	
	/**
	 * Ratings and categories get an empty array. Other types get the item for the current view
	 * plus the sort option not in use: count descending while sorting by name, and name ascending
	 * otherwise.
	 */
	public MenuItem[] getMenuItems() {
		
		List menuItems = new ArrayList();
		if(getModelType() != RATINGS && getModelType() != CATEGORIES){
			if(selectedView.equals(listString)){
				menuItems.add(MenuItem.getMenuItem(MenuItem.SHOW_LIST));
			}else{
				menuItems.add(MenuItem.getMenuItem(MenuItem.SHOW_CLOUD));
			}
			if(sort==MenuItem.SORT_NAME_ASC){
				menuItems.add(MenuItem.getMenuItem(MenuItem.SORT_COUNT_DESC));
			}else{
				menuItems.add(MenuItem.getMenuItem(MenuItem.SORT_NAME_ASC));
			}
		}
		return (MenuItem[])menuItems.toArray(new MenuItem[menuItems.size()]);
	}

	public boolean isVisable() {
		return visable;
	}

	public void setVisable(boolean visable) {
		this.visable = visable;
		this.setChanged();
		this.notifyObservers();
	}

	public void forceUpdate(){
		this.setChanged();
		this.notifyObservers();
	}
	
	public int getSort() {
		return sort;
	}

	/**
	 * Observers are not notified; the new order takes effect at the next getFacets call.
	 */
	public void setSort(int sort) {
		this.sort = sort;
	}

	
	
    /**
     * Orders by SearchFilterItem count, highest first, as count2 minus count1. For counts 3 and 8
     * the result is 5, so the 8 sorts first. A pair in which either object is not a JURL compares
     * equal.
     */
    public static class FacetCountComparator implements Comparator<Object>{
		public int compare(Object o1, Object o2) {
			if(o1 instanceof JURL && o2 instanceof JURL){
				JURL url1 = (JURL)o1;
				int count1=  ((SearchFilterItem)url1.getData()).getCount();
				JURL url2 = (JURL)o2;
				int count2=  ((SearchFilterItem)url2.getData()).getCount();
				return count2-count1;
			}
			return 0;
		}
    	
    }

	public boolean isShowAll() {
		return showAll;
	}

	/**
	 * Also swaps the chevron icon and tooltip to match the new state.
	 */
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
		chevronIcon = this.showAll?ImageRegistry.CHEV_UP:ImageRegistry.CHEV_DOWN;
		chevronTooltipText = this.showAll?NavigationApplet.messages.getString("filters_chev_up"):NavigationApplet.messages.getString("filters_chev_down");
		this.setChanged();
		this.notifyObservers();
	}
	
	public ImageIcon getChevronIcon(){
		// Null unless there are more than five facets, the number topFacets holds, because only
		// then is there more to show.
		return (facets != null && facets.size() > 5)?chevronIcon:null;
	}

	public String getChevronTooltipText() {
		return chevronTooltipText;
	}
	
}
