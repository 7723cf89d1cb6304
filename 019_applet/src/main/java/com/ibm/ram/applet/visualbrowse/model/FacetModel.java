/*
 * Holds the state behind one facet panel: the latest facet links, the five with the highest
 * counts, list or cloud view, sort order, visibility and an expand chevron. There is one shared
 * instance per facet kind, created as a static constant and looked up by getFacetModel, since the
 * constructor is private. update sorts incoming links by count and keeps the top five. getFacets
 * returns either all links or the top five, depending on view and show-all, after sorting them in
 * place. Most setters notify observers, but setSort does not, so a sort change appears only after
 * a later notification such as forceUpdate.
 */
package com.ibm.ram.applet.visualbrowse.model;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.swing.JURL;
import com.ibm.ram.common.data.SearchFilterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

public class FacetModel extends Observable {
	
	/**
	 * Facet kinds, accepted by getFacetModel; TAGS starts in list view and the others in cloud
	 * view.
	 */
	public static final int TYPES = 0;
	public static final int COMMUNITIES = 1;
	public static final int RATINGS = 2;
	public static final int STATES = 3;
	public static final int TAGS = 4;
	public static final int CATEGORIES = 5;
	
	/**
	 * Compare two facet filters based on their counts
	 *
	 */
	public static class FacetCountComparator implements Comparator<JURL> {
		/**
		 * Orders links by descending count: counts 3 and 10 give 10-3=7, so the link with 10 sorts
		 * first. A null on either side compares as equal, and getData must hold a
		 * SearchFilterItem.
		 */
		public int compare(JURL url1, JURL url2) {
			if(url1 == null || url2 == null) {
				return 0;
			} else {
				int count1 = ((SearchFilterItem)url1.getData()).getCount();
				int count2 = ((SearchFilterItem)url2.getData()).getCount();
				
				return count2-count1;
			}
		}
	}

	
	/**
	 * Built at class initialisation, and the constructor reads VisualBrowseApplet.messages, so
	 * those messages must be loaded before FacetModel is first used.
	 */
	public static final FacetModel TYPES_FACET_MODEL = new FacetModel(TYPES);
	public static final FacetModel COMMUNITIES_FACET_MODEL = new FacetModel(COMMUNITIES);
	public static final FacetModel RATINGS_FACET_MODEL = new FacetModel(RATINGS);
	public static final FacetModel STATES_FACET_MODEL = new FacetModel(STATES);
	public static final FacetModel TAGS_FACET_MODEL = new FacetModel(TAGS);
	public static final FacetModel CATEGORIES_FACET_MODEL = new FacetModel(CATEGORIES);
	
	/**
	 * The localized link labels also serve as view identifiers, compared with equals against
	 * selectedView.
	 */
	private String listString;
	private String cloudString;
	private String selectedView = null;
	/**
	 * Both lists are null until the first update.
	 */
	private List<JURL> facets = null;
	private List<JURL> topFacets = null;
	
	private int modelType;
	
	private boolean visable = true;
	private boolean showAll = false;
	
	private ImageIcon chevronIcon = ImageRegistry.CHEV_DOWN;
	private String chevronTooltipText = VisualBrowseApplet.messages.getString("filters_chev_down"); //$NON-NLS-1$
	/**
	 * SORT_NAME_ASC means getFacets sorts alphabetically; any other value sorts by count.
	 */
	private int sort = MenuItem.SORT_NAME_ASC;
	
	public static FacetModel getFacetModel(int type) {
		switch(type) {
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
	
	private FacetModel(int modelType) {
		this.modelType = modelType;
		listString = VisualBrowseApplet.messages.getString("link_list"); //$NON-NLS-1$
		cloudString = VisualBrowseApplet.messages.getString("link_cloud"); //$NON-NLS-1$
		switch(modelType) {
		case TAGS:
			selectedView = listString;
			break;
		default:
			selectedView = cloudString;
		}
	}
	
	public void updateView() {
		if (selectedView.equals(listString)){
			selectedView = cloudString;
		}else{
			selectedView = listString;
		}
		setChanged();
	    notifyObservers();
	}

	public void update(List<JURL> filters) {
		// The lists are allocated on the first call only. facets then takes the caller's list
		// itself, so that list is sorted in place and later re-sorted by getFacets.
		if (facets == null){
			facets = new ArrayList<JURL>();
			topFacets = new ArrayList<JURL>();
		}
		
		facets = filters;
		
		if(facets != null) {
			topFacets.clear();
			Collections.sort(facets, new FacetCountComparator());
			// Copies at most five links: with eight links, the five highest counts; with three,
			// all three.
			for(int i=0;i<5&&i<facets.size();i++) {
				topFacets.add(facets.get(i));
			}
		}
				
		setChanged();
	    notifyObservers();
	}
	
	public List<JURL> getFacets() {
		List<JURL> retVal;
		// List view or show-all returns every link, and cloud view returns only the top five. The
		// chosen stored list is re-sorted in place each call, so its order changes for later
		// readers too.
		if(showAll || selectedView.equals(listString)) {
			retVal = facets;
		} else {
			retVal = topFacets;
		}
		if(retVal != null) {
			if(sort == MenuItem.SORT_NAME_ASC) {
				Collections.sort(retVal, new JURL.TextComparator());
			} else {
				Collections.sort(retVal, new FacetCountComparator());
			}
		}
		return retVal;
	}
	/**
	 * Returns the facet count even if not showing all
	 * @return
	 */
	public int getTotalFacetCount() {
		// Counts every stored link regardless of view or show-all.
		return facets != null ? facets.size() : 0;
	}
	public int getModelType() {
		return modelType;
	}
	
	public String getFilterPanelSelectedView() {
		return selectedView;
	}
	
	public String getListURL() {
		return listString;
	}
	
	public String getCloudURL() {
		return cloudString;
	}

	public MenuItem[] getMenuItems() {
		//List of menu items to return
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		// Ratings and categories panels get no menu items. Others get one view item based on the
		// current view and one sort item for the order not currently in use.
		if(getModelType() != RATINGS && getModelType() != CATEGORIES) {
			if (selectedView.equals(listString)){
				menuItems.add(MenuItem.getMenuItem(MenuItem.SHOW_LIST));
			}else{
				menuItems.add(MenuItem.getMenuItem(MenuItem.SHOW_CLOUD));
			}
			if(sort == MenuItem.SORT_NAME_ASC) {
				menuItems.add(MenuItem.getMenuItem(MenuItem.SORT_COUNT_DESC));
			} else {
				menuItems.add(MenuItem.getMenuItem(MenuItem.SORT_NAME_ASC));
			}
		}
		
		return menuItems.toArray(new MenuItem[menuItems.size()]);
	}

	public boolean isVisable() {
		return visable;
	}

	public void setVisable(boolean visable) {
		this.visable = visable;
		this.setChanged();
		this.notifyObservers();
	}
	
	public void forceUpdate() {
		this.setChanged();
		this.notifyObservers();
	}

	public int getSort() {
		return sort;
	}

	/**
	 * Stores the order only; getFacets applies it on its next call.
	 */
	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isShowAll() {
		return showAll;
	}
	
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
		// The icon and tooltip switch to the up state while all links are shown and back to down
		// otherwise.
		chevronIcon = this.showAll ? ImageRegistry.CHEV_UP : ImageRegistry.CHEV_DOWN;
		chevronTooltipText = this.showAll ? VisualBrowseApplet.messages.getString("filters_chev_up") : VisualBrowseApplet.messages.getString("filters_chev_down"); //$NON-NLS-1$ //$NON-NLS-2$
		this.setChanged();
	    this.notifyObservers();
	}

	public ImageIcon getChevronIcon() {
		// The chevron appears only when there are more than five links, that is, when the top-five
		// view hides some; otherwise null.
		return (facets != null && facets.size()> 5) ? chevronIcon : null;
	}

	public String getChevronTooltipText() {
		return chevronTooltipText;
	}
}
