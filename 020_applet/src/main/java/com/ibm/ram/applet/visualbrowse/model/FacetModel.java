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

/**
 * The FacetModel handles the data management of the facets of one type.
 * It notifies all of the observing views when the view type changes
 * (cloud vs list), the sort, the visibility or the showAll state changes.
 */
public class FacetModel extends Observable {

    /**
     * Model type for the Type Facets
     */
    public static final int TYPES = 0;

    /**
     * Model type for the Community Facets
     */
    public static final int COMMUNITIES = 1;

    /**
     * Model type for the Rating Facets
     */
    public static final int RATINGS = 2;

    /**
     * Model type for the State Facets
     */
    public static final int STATES = 3;

    /**
     * Model type for the Tag Facets
     */
    public static final int TAGS = 4;

    /**
     * Model type for the Categories Facets
     */
    public static final int CATEGORIES = 5;

    /**
     * The Facet Model for the Type Facets
     */
    public static final FacetModel TYPES_FACET_MODEL = new FacetModel(TYPES);

    /**
     * The Facet Model for the Community Facets
     */
    public static final FacetModel COMMUNITIES_FACET_MODEL = new FacetModel(
            COMMUNITIES);

    /**
     * The Facet Model for the Rating Facets
     */
    public static final FacetModel RATINGS_FACET_MODEL = new FacetModel(RATINGS);

    /**
     * The Facet Model for the State Facets
     */
    public static final FacetModel STATES_FACET_MODEL = new FacetModel(STATES);

    /**
     * The Facet Model for the Tag Facets
     */
    public static final FacetModel TAGS_FACET_MODEL = new FacetModel(TAGS);

    /**
     * The Facet Model for the CATEGORIES Facets
     */
    public static final FacetModel CATEGORIES_FACET_MODEL = new FacetModel(
            CATEGORIES);

    /**
     * Returns the Facet Model given a model type
     * 
     * @param type
     *            the model type TYPES, COMMUNITIES, etc
     * @return the facet model for the given type, or null for an unknown type
     * @see #TYPES
     * @see #COMMUNITIES
     * @see #RATINGS
     * @see #STATES
     * @see #TAGS
     * @see #CATEGORIES
     */
    public static FacetModel getFacetModel(int type) {
        // Each type maps to one shared instance, so every view of a type observes the same model.
        switch (type) {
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
     * The string to notify of a list view type
     */
    private String listString;

    /**
     * The string to notify of a cloud view type
     */
    private String cloudString;

    /**
     * The current selected view. Defaults to cloud, list for tags
     */
    private String selectedView = null;

    /**
     * The complete list of facets for this model
     */
    private List facets = null;

    /**
     * The list of the top five facets based on searchFilterItem count
     */
    private List topFacets = null;

    /**
     * Specifies the type the model represents. TYPES, COMMUNITIES, RATINGS,
     * STATES, TAGS, or CATEGORIES
     */
    private int modelType;

    /**
     * Signifies if this model should be drawn in the browser
     */
    private boolean visable = true;

    /**
     * Signifies that the user has choosen to see all of the facets. Defaults to
     * false
     */
    private boolean showAll = false;

    /**
     * The chevron icon
     */
    private ImageIcon chevronIcon = ImageRegistry.CHEV_DOWN;

    /**
     * The tooltip for the chevron
     */
    private String chevronTooltipText = VisualBrowseApplet.messages
            .getString("filters_chev_down"); //$NON-NLS-1$

    /**
     * The sort used for the model
     */
    private int sort = 16;

    /**
     * Private constructor
     * 
     * @param modelType
     *            the model type
     */
    private FacetModel(int modelType) {
        // The static models are built at class load, and both the constructor and the field
        // initializers read VisualBrowseApplet.messages. That object must therefore be usable
        // before this class is first referenced.
        this.modelType = modelType;
        listString = VisualBrowseApplet.messages.getString("link_list"); //$NON-NLS-1$
        cloudString = VisualBrowseApplet.messages.getString("link_cloud"); //$NON-NLS-1$
        // Tags start in list view. Every other type starts in cloud view.
        switch (modelType) {
        case TAGS:
            selectedView = listString;
            break;
        default:
            selectedView = cloudString;
            break;
        }

    }

    /**
     * Update this model's view. Used from a menu selection to toggle between
     * cloud and list views
     */
    public void updateView() {
        // Toggles between the two views. selectedView is never null after construction, so equals
        // is always safe to call here.
        if (selectedView.equals(listString)) {
            selectedView = cloudString;
        } else {
            selectedView = listString;
        }
        setChanged();
        notifyObservers();
    }

    /**
     * Update the model with a new list of facets and recompute the top five
     * facets by count.
     * 
     * @param filters
     */
    public void update(List filters) {
        // On the first call, topFacets is allocated even if filters is null.
        if (facets == null) {
            facets = new ArrayList();
            topFacets = new ArrayList();
        }
        // The caller's list is stored as-is, not copied, and it is sorted in place below. If
        // filters is null, facets becomes null and topFacets keeps its current entries.
        facets = filters;

        if (facets != null) {
            topFacets.clear();

            // The list is sorted by count, highest first, so that the first five are the top
            // counts. For example, counts 3,9,1,7,5,2 give top five 9,7,5,3,2.
            Collections.sort(facets, new FacetCountComparator());

            // With fewer than five facets, all of them are taken.
            for (int i = 0; i < 5 && i < facets.size(); i++) {
                topFacets.add(facets.get(i));
            }
        }

        setChanged();
        notifyObservers();

    }

    /**
     * Returns a List of the JURLs making up this model
     * 
     * @return a List of the JURL making up this model
     */
    public List getFacets() {
        List retVal;
        // List view, or showAll, returns the full list. Cloud view otherwise returns only the top
        // five.
        if (showAll || selectedView.equals(listString)) {
            retVal = facets;
        } else {
            retVal = topFacets;
        }
        
        if (retVal != null) {
            // The stored list itself is re-sorted in place and returned, so each call reorders
            // facets or topFacets. Sort value 16 means text order; any other value means count
            // order.
            if (sort == 16) {
                Collections.sort(retVal, new JURL.TextComparator());
            } else {
                Collections.sort(retVal, new FacetCountComparator());
            }
        }
        
        return retVal;
    }

    /**
     * Returns the entire count of facets
     * 
     * @return the int count of all facets
     */
    public int getTotalFacetCount() {
        return (facets != null ? facets.size() : 0);
    }

    /**
     * Returns a int value specifying the type of model this class represents.
     * The value will be TYPES, COMMUNITIES, RATINGS, STATES, TAGS or
     * CATEGORIES
     * 
     * @return the model type
     * @see #TYPES
     * @see #COMMUNITIES
     * @see #RATINGS
     * @see #STATES
     * @see #TAGS
     * @see #CATEGORIES
     */
    public int getModelType() {
        return modelType;
    }

    /**
     * The current view of this model. The value will be the value obtained from
     * 
     * @link #getCloudURL which will be cloud or getListURL() which will be list
     * @return the view type
     */
    public String getFilterPanelSelectedView() {
        return selectedView;
    }

    /**
     * Returns the model's list value which is used as one of the possible
     * values for the
     * 
     * @link #getFilterPanelSelectedView()
     * @return the model's list value
     */
    public String getListURL() {
        return listString;
    }

    /**
     * Returns the model's cloud value which is used as one of the possible
     * values for the
     * 
     * @link #getFilterPanelSelectedView()
     * @return the model's cloud value
     */
    public String getCloudURL() {
        return cloudString;
    }

    /**
     * The view toggle and sort toggle menu items; empty for ratings and
     * categories
     * 
     * @return an array of MenuItems
     */
    public MenuItem[] getMenuItems() {
        List menuItems = new ArrayList();
        // Ratings and categories get no menu items.
        if (getModelType() != RATINGS && getModelType() != CATEGORIES) {
            if (selectedView.equals(listString)) {
                menuItems.add(MenuItem.getMenuItem(13));
            } else {
                menuItems.add(MenuItem.getMenuItem(12));
            }

            if (sort == 16) {
                menuItems.add(MenuItem
                        .getMenuItem(18));
            } else {
                menuItems.add(MenuItem
                        .getMenuItem(16));
            }

        }
        // The array is empty, never null, when no items apply.
        return (MenuItem[]) menuItems.toArray(new MenuItem[menuItems.size()]);
    }

    /**
     * Returns if this model should be drawn in the browser.
     * 
     * @return true if this mode should be drawn, else false;
     */
    public boolean isVisable() {
        return visable;
    }

    /**
     * Specifies if this model should be drawn in the browser
     * 
     * @param visable
     *            true to show the model, else false to hide it
     * @see #isVisable()
     */
    public void setVisable(boolean visable) {
        this.visable = visable;
        setChanged();
        notifyObservers();
    }

    /**
     * Forces the observers to update
     */
    public void forceUpdate() {
        setChanged();
        notifyObservers();
    }

    /**
     * Returns the sort type. 16 sorts by text, any other value by count
     * 
     * @return the sort type
     */
    public int getSort() {
        return sort;
    }

    /**
     * Sets the sort type. 16 sorts by text, any other value by count
     * 
     * @param sort
     */
    public void setSort(int sort) {
        // Unlike the other setters, this does not notify observers. The new sort only shows once
        // something calls getFacets or triggers another notification.
        this.sort = sort;
    }

    /**
     * Compares facets based on their count values. Used to sort the facet list
     * to determine who might be in the top five
     */
    public static class FacetCountComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            if (o1 instanceof JURL && o2 instanceof JURL) {
                JURL url1 = (JURL) o1;
                // getData must return a SearchFilterItem, or this cast throws ClassCastException.
                SearchFilterItem sfi1 = (SearchFilterItem) url1.getData();
                int count1 = sfi1.getCount();
                JURL url2 = (JURL) o2;
                SearchFilterItem sfi2 = (SearchFilterItem) url2.getData();
                int count2 = sfi2.getCount();
                // Subtracting count1 from count2 orders higher counts first. For example, counts 9
                // and 3 give -6, so the 9 sorts ahead.
                return count2 - count1;
            }
            // Objects that are not JURLs compare as equal, so they keep their relative order in
            // the stable sort.
            return 0;
        }

    }

    /**
     * Returns if all of the facets are being shown
     * 
     * @return true if all of the facets are being shown, else false
     */
    public boolean isShowAll() {
        return showAll;
    }

    /**
     * Sets the showAll state of this model. If the model is showing only the
     * first five items then setting showAll will cause the full list of facets
     * to be drawn. Setting showAll to false will draw only the first five items
     * of the full list of facets.
     * 
     * @param showAll
     *            true to show the full list else false to show the first five
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        // The icon and tooltip are kept in step with showAll so that the chevron reflects the
        // current state.
        chevronIcon = this.showAll ? ImageRegistry.CHEV_UP
                : ImageRegistry.CHEV_DOWN;
        chevronTooltipText = this.showAll ? VisualBrowseApplet.messages
                .getString("filters_chev_up") : VisualBrowseApplet.messages //$NON-NLS-1$
                .getString("filters_chev_down"); //$NON-NLS-1$
        setChanged();
        notifyObservers();
    }

    /**
     * Returns the chevron icon that represents the showAll state
     * @return the chevron icon that represents the showAll state
     */
    public ImageIcon getChevronIcon() {
        // The chevron appears only when there are more than five facets. With five or fewer, the
        // top five already hold everything.
        return facets != null && facets.size() > 5 ? chevronIcon : null;
    }

    /**
     * Returns the chevron tooltip text that represents the showAll state
     * @return the chevron tooltip text that represents the showAll state
     */
    public String getChevronTooltipText() {
        return chevronTooltipText;
    }

}
