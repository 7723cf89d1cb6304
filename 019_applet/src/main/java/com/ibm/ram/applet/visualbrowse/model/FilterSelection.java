package com.ibm.ram.applet.visualbrowse.model;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.util.FilterUtilities;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SearchUtil;

import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

/**
 * Represents a selected filter item along with some user display information.
 * 
 */
public class FilterSelection {

	public static final int CATEGORY_TYPE = 0;

	public static final int TAG_TYPE = 1;

	public static final int USER_TYPE = 2;

	public static final int TYPE_TYPE = 3;

	public static final int COMMUNITIES_TYPE = 4;
	
	public static final int RATINGS_TYPE = 5;
	
	public static final int STATES_TYPE = 6;

	public static final int ASSET_TYPE = 7;
	
	public static final ImageIcon CATEGORY_ICON = ImageRegistry.SUB_CATEGORY;

	public static final ImageIcon TAG_ICON = ImageRegistry.ASSET_TAG;

	public static final ImageIcon USER_ICON = ImageRegistry.OWNER;

	public static final ImageIcon TYPE_ICON = ImageRegistry.ASSET_TYPE;
	
	public static final ImageIcon COMMUNITIES_ICON = ImageRegistry.COMMUNITY;

	public static final ImageIcon RATINGS_ICON = ImageRegistry.FULL_STAR;
	
	public static final ImageIcon ASSET_ICON = ImageRegistry.ASSET;
	
	
	/**
	 * The filter type (CATEGORY_TYPE, TAG_TYPE, USER_TYPE, etc).
	 */
	private int type;
	
	/**
	 * The icon to display.
	 */
	private ImageIcon icon;
	
	/**
	 * The name of the item formatted for display.
	 */
	private String displayPath = null;
	
	/**
	 * The internal filter name of the selected item.
	 */
	private String name = null;	
	
	/**
	 * The converted facet value of the selected item.
	 */
	private String item = null;	


	/**
	 * The tree path of a selected category, if any.
	 */
	private TreePath treePath = null;

	/**
	 * Lazily computed facet selections for this filter.
	 */
	private FacetSelectionSO[] facetSelections = null;	

	/**
	 * The text query for this filter.
	 */
	private String textQuery = null;	
	
	
	/**
	 * Instances come only from the static factories, which fill in the display path and the name,
	 * item, tree path or text query for their type.
	 */
	private FilterSelection(int type, ImageIcon icon) {
		this.type = type;
		this.icon = icon;
	}
	
	public static FilterSelection getCategoryFilter(SearchFilterItem filterInfo, TreePath treePath) {
		FilterSelection filter = new FilterSelection(CATEGORY_TYPE, CATEGORY_ICON);
		filter.setDisplayPath(VisualBrowseApplet.messages.getString("common_ltr_mark") + filterInfo.getDisplayName());
		filter.name = filterInfo.getFilterName();
		// A category without an item name keeps item null instead of passing null to the facet
		// converter.
		filter.item = (filterInfo.getItemName() != null) ? FacetConverter.convertFacetValue(filterInfo.getItemName()) : null;
		filter.treePath = treePath;
		return filter;
	}
	
	public static FilterSelection getUserFilter(UserInformation user) {
		FilterSelection filter = new FilterSelection(USER_TYPE, USER_ICON);
		filter.setDisplayPath(user.getName());
		// The uid goes through the Lucene escaping helper before it is wrapped in owner:(...), so
		// characters in the uid are not read as query syntax.
		filter.setTextQuery("owner:(" + SearchUtil.escapeLuceneCharacters(user.getUid()) + ")");
		return filter;
	}
	
	public static FilterSelection getAssetFilter(SearchAssetInformationSO info, boolean newAssetIndexKeyCompatible) {
		FilterSelection filter = new FilterSelection(ASSET_TYPE, ASSET_ICON);
		// The version is put in square brackets after the name, e.g. "Foo [1.0]", and that string
		// fills the related_asset_filter message.
		filter.setDisplayPath(MessageFormat.format(VisualBrowseApplet.messages.getString("related_asset_filter"), info.getName() + " [" + info.getIdentification().getVersion() +"]"));
		filter.setTextQuery(FilterUtilities.getAssetFilterTextQuery(info, newAssetIndexKeyCompatible));
		return filter;
	}	
	
	/**
	 * Given a facet, parse the item and filter name type and set the appropriate
	 * type and icon. Returns null for an unknown filter name.
	 */
	public static FilterSelection getTypeFilter(SearchFilterItem facet) {
		
		FilterSelection filter = null;
		
		// Filter names are matched exactly and case-sensitively; any name not listed leaves filter
		// null, and the method returns null.
		if(facet.getFilterName().equals("fType")) {
			filter = new FilterSelection(TYPE_TYPE, TYPE_ICON);
		}
		else if(facet.getFilterName().equals("fGroup")) {
			filter = new FilterSelection(COMMUNITIES_TYPE, COMMUNITIES_ICON);	
		}
		else if(facet.getFilterName().equals("fState")) {
			// States pick only the icon, by the token of the state's name. As is and any unlisted state
			// reuse the approve image, and Retired reuses the archive image.
			if(facet.getItemName().equals(FacetConverter.convertFacetValue("Approved"))) {
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.APPROVE_IMAGE);
			}
			else if(facet.getItemName().equals(FacetConverter.convertFacetValue("Archived"))) {
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.ARCHIVE_IMAGE);
			}
			else if(facet.getItemName().equals(FacetConverter.convertFacetValue("As is"))) {
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.APPROVE_IMAGE);
			}
			else if(facet.getItemName().equals(FacetConverter.convertFacetValue("Draft"))) {
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.DRAFT_IMAGE);
			}
			else if(facet.getItemName().equals(FacetConverter.convertFacetValue("Review"))) {
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.REVIEW_IMAGE);
			}
			else if(facet.getItemName().equals(FacetConverter.convertFacetValue("Retired"))) {
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.ARCHIVE_IMAGE);
			}
			else {
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.APPROVE_IMAGE);
			}
		}
		else if(facet.getFilterName().equals("fRate")) {
			filter = new FilterSelection(RATINGS_TYPE, RATINGS_ICON);
		}		
		else if(facet.getFilterName().equals("fTag") || facet.getFilterName().equals("~fTag")) {
			filter = new FilterSelection(TAG_TYPE, TAG_ICON);
		}
		
		// Shared fields are set only once a type has matched. The display name is prefixed with
		// the common_ltr_mark message, as for categories.
		if(filter != null) {
			filter.setDisplayPath(VisualBrowseApplet.messages.getString("common_ltr_mark") + facet.getDisplayName());
			filter.name = facet.getFilterName();
			filter.item = FacetConverter.convertFacetValue(facet.getItemName());
		}
		
		return filter;
		
	}	
	
	public String getDisplayPath() {
		return displayPath;
	}
	
	private void setDisplayPath(String displayPath) {
		this.displayPath = displayPath;
	}
	
	public int getType() {
		return type;
	}

	public ImageIcon getIcon() {
		return icon;
	}
	
	/**
	 * Returns an array of FacetSelection objects for this filter.
	 * 
	 * They are only computed for the types CATEGORY_TYPE, TAG_TYPE, TYPE_TYPE,
	 * COMMUNITIES_TYPE, RATINGS_TYPE and STATES_TYPE; for other types null is returned.
	 */
	public FacetSelectionSO[] getFacetSelections() {
		
		// The result is cached after the first non-null value. USER_TYPE and ASSET_TYPE never
		// compute one, so they get null on every call.
		if(facetSelections == null) {
			switch(type)
			{
				case CATEGORY_TYPE:
				case TAG_TYPE:
				case TYPE_TYPE:
				case COMMUNITIES_TYPE:
				case RATINGS_TYPE:
				case STATES_TYPE:
					// This object is passed to the utility, so name, item and tree path must
					// already be set; every factory sets them before returning.
					facetSelections = FilterUtilities.getFacetSelections(this);
					break;
			}		
		}		
		return facetSelections;
	}		
	
	
	/**
	 * Returns a text formatted query filter string.
	 * 
	 * For CATEGORY_TYPE the query is computed from the facets if not yet set;
	 * for other types the previously set query is returned.
	 */
	public String getTextQuery() {

		// Only categories derive their query lazily, and only while none is set. A query given
		// through setTextQuery is returned as is and never recomputed.
		switch(type)
		{
			case CATEGORY_TYPE:
				if(textQuery == null) {
					textQuery = FilterUtilities.getFacetTextQueries(this);
				}
				break;
		}		
		return textQuery;		
	}

	
	public String getName() {
		return name;
	}
	
	public String getItem() {
		return item;
	}
	
	public TreePath getTreePath() {
		return treePath;
	}	
	
	/**
	 * Setting null on a category makes the next getTextQuery derive the query from the facets
	 * again.
	 */
	public void setTextQuery(String textQuery) {
		this.textQuery = textQuery;
	}		
}
