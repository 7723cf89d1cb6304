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

/**
 * A FilterSelection represents a filter name that has been selected
 * The display string represent the filter name shown in the selection corner of the browse view
 * The icon represents the icon for the filter that is associated from the search filter item
 */
public class FilterSelection {

	/**
	 * Category filter type 
	 */
	public static final int CATEGORY_TYPE = 0;
	
	/**
	 * Tag Filter Type
	 */
	public static final int TAG_TYPE = 1;
	
	/**
	 * User Filter Type
	 */
	public static final int USER_TYPE = 2;
	
	/**
	 * Asset Type Filter Type
	 */
	public static final int TYPE_TYPE = 3;

	/**
	 * Community Filter Type
	 */
	public static final int COMMUNITIES_TYPE = 4;

	/**
	 * Ratings Filter Type
	 */
	public static final int RATINGS_TYPE = 5;
	
	/**
	 * State Filter Type
	 */
	public static final int STATES_TYPE = 6;

	/**
	 * Asset Filter Type
	 */
	public static final int ASSET_TYPE = 7;
	
	/**
	 * Category Filter Icon
	 */
	public static final ImageIcon CATEGORY_ICON = ImageRegistry.SUB_CATEGORY;

	/**
	 * Tag Filter Icon
	 */
	public static final ImageIcon TAG_ICON = ImageRegistry.ASSET_TAG;
	
	/**
	 * User Filter Icon
	 */
	public static final ImageIcon USER_ICON = ImageRegistry.OWNER;
	
	/**
	 * Type Filter Icon
	 */
	public static final ImageIcon TYPE_ICON = ImageRegistry.ASSET_TYPE;
	
	/**
	 * Communities Filter Icon
	 */
	public static final ImageIcon COMMUNITIES_ICON = ImageRegistry.COMMUNITY;
	
	/**
	 * Ratings Filter Icon
	 */
	public static final ImageIcon RATINGS_ICON = ImageRegistry.FULL_STAR;
	
	/**
	 * Asset Filter Icon
	 */
	public static final ImageIcon ASSET_ICON = ImageRegistry.ASSET;
	
	/**
	 * The filter name
	 */
	private String name = null;
	
	/**
	 * The item name
	 */
	private String item = null;
	

	/**
	 * The filter display name
	 */
    private String displayPath;
    
    /**
     * The filter item type
     */
    private int type;

    /**
     * The icon that is displayed in the top corner and views
     */
    private ImageIcon icon;
    
    /**
     * The associated facet selection to the filter
     */
    private FacetSelectionSO[] facetSelections = null;
    
    /**
     * The associated text query to the filter
     */
    private String textQuery = null;
    
    /**
     * Constructor
     * @param type
     * @param icon
     */
    private FilterSelection(int type, ImageIcon icon){
    	// Instances are created only through the static factory methods below.
    	this.type = type;
    	this.icon = icon;
    }
    
	/**
	 * @param path
	 * @return
	 */
	public static FilterSelection getCategoryFilter(String path){
		FilterSelection filter = new FilterSelection(FilterSelection.CATEGORY_TYPE, CATEGORY_ICON);
					 
		filter.setDisplayPath(path);
		
		// For a path like "A/B/C", name becomes "A" and item becomes the converted last segment
		// "C". Middle segments are kept only in displayPath. A path without a slash leaves item
		// null.
		if(path.indexOf("/") != -1){ //$NON-NLS-1$
			filter.name = path.substring(0, path.indexOf("/")); //$NON-NLS-1$
			filter.item = FacetConverter.convertFacetValue(path.substring(path.lastIndexOf("/")+1)); //$NON-NLS-1$
		} else {
			filter.name = path;
		}
		
		return filter;
	}
	
	/**
	 * Builds a user filter that represents a user selection
	 * @param user the selected user
	 * @return the filter
	 */
	public static FilterSelection getUserFilter(UserInformation user){
		FilterSelection filter = new FilterSelection(FilterSelection.USER_TYPE, USER_ICON);
					 
		filter.setDisplayPath(user.getName());
		// The uid is escaped so that Lucene special characters in it cannot change the structure
		// of the owner:(...) query.
		filter.setTextQuery("owner:(" + SearchUtil.escapeLuceneCharacters(user.getUid()) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		
		return filter;
	}
	
	/**
	 * Returns the related asset filter based on the provided asset information
	 * @param info the asset information
	 * @param newAssetIndexKeyCompatible
	 * @return the FilterSelection related to the provided asset information
	 */
	public static FilterSelection getAssetFilter(SearchAssetInformationSO info, boolean newAssetIndexKeyCompatible){
		FilterSelection filter = new FilterSelection(FilterSelection.ASSET_TYPE, ASSET_ICON);
					 
		// The display text puts the asset name and its version in brackets into the message, for
		// example "Name [1.0]".
		filter.setDisplayPath(MessageFormat.format(VisualBrowseApplet.messages.getString("related_asset_filter"), new Object[]{info.getName() + " [" + info.getIdentification().getVersion() + "]"}));  //$NON-NLS-1$//$NON-NLS-2$
		filter.setTextQuery(FilterUtilities.getAssetFilterTextQuery(info, newAssetIndexKeyCompatible)); 
		
		return filter;
	}
	
	/**
	 * Based on the filterX property and the filter value it returns a new FilterSelection
	 * @param facet
	 * @return a filter selection based on the filterX and the filter value, or null for an unknown filter
	 */
	public static FilterSelection getTypeFilter(SearchFilterItem facet){
		FilterSelection filter = null;
		// An unrecognised filter name leaves filter null, and null is returned, so callers must
		// check for it.
		if(facet.getFilterName().equals("fType")){ //$NON-NLS-1$
			filter = new FilterSelection(FilterSelection.TYPE_TYPE, TYPE_ICON);
		}	else if(facet.getFilterName().equals("fGroup")){ //$NON-NLS-1$
			filter = new FilterSelection(FilterSelection.COMMUNITIES_TYPE, COMMUNITIES_ICON);
		}	else if(facet.getFilterName().equals("fState")){ //$NON-NLS-1$
			// The icon is chosen from the state item name. An unlisted state falls back to the
			// approve image.
			if(facet.getItemName().equals("approved")){ //$NON-NLS-1$
				filter = new FilterSelection(FilterSelection.STATES_TYPE, ImageRegistry.APPROVE_IMAGE);
			} else if(facet.getItemName().equals("archived")){ //$NON-NLS-1$
				filter = new FilterSelection(FilterSelection.STATES_TYPE, ImageRegistry.ARCHIVE_IMAGE);
			} else if(facet.getItemName().equals("as_is")){ //$NON-NLS-1$
				filter = new FilterSelection(FilterSelection.STATES_TYPE, ImageRegistry.APPROVE_IMAGE);
			} else if(facet.getItemName().equals("draft")){ //$NON-NLS-1$
				filter = new FilterSelection(FilterSelection.STATES_TYPE, ImageRegistry.DRAFT_IMAGE);
			} else if(facet.getItemName().equals("review")){ //$NON-NLS-1$
				filter = new FilterSelection(FilterSelection.STATES_TYPE, ImageRegistry.REVIEW_IMAGE);
			} else if(facet.getItemName().equals("retired")){ //$NON-NLS-1$
				filter = new FilterSelection(FilterSelection.STATES_TYPE, ImageRegistry.ARCHIVE_IMAGE);
			} else {
				filter = new FilterSelection(FilterSelection.STATES_TYPE, ImageRegistry.APPROVE_IMAGE); // Default
			}
		} else if(facet.getFilterName().equals("fRate")){ //$NON-NLS-1$
			filter = new FilterSelection(FilterSelection.RATINGS_TYPE, RATINGS_ICON);
		} else if(facet.getFilterName().equals("fTag") || facet.getFilterName().equals("~fTag")){ //$NON-NLS-1$ //$NON-NLS-2$
			filter = new FilterSelection(FilterSelection.TAG_TYPE, TAG_ICON);
		}
		
		if(filter != null){
			// name and item are taken from the facet only for recognised filter names.
			filter.setDisplayPath(facet.getDisplayName());
			filter.name = facet.getFilterName();
			filter.item = FacetConverter.convertFacetValue(facet.getItemName());

		}
		
		return filter;
	}

	/**
	 * @return
	 */
	public String getDisplayPath() {
		return displayPath;
	}

	/**
	 * @param displayPath
	 */
	private void setDisplayPath(String displayPath) {
		this.displayPath = displayPath;
	}

    /**
     * Gets the type.
     * @return the type
     */
    public int getType() {
        return type;
    }

	/**
	 * @return
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	public FacetSelectionSO[] getFacetSelections() {
		// Facet selections are derived once and then cached. User and asset filters fall to the
		// default branch and always return null.
		if(facetSelections == null){
			switch (type){
			case CATEGORY_TYPE :
			case TAG_TYPE :
			case TYPE_TYPE:
			case COMMUNITIES_TYPE:
			case RATINGS_TYPE:
			case STATES_TYPE:
				facetSelections = FilterUtilities.getFacetSelections(this);
			break;			
			default :
			}
		}
		return facetSelections;
	}

	public String getTextQuery(){
		// Only category filters derive a text query lazily, and only if none was set before. Other
		// types return whatever setTextQuery stored, which may be null.
		switch(type){
		case CATEGORY_TYPE:
			if(textQuery == null){
				textQuery = FilterUtilities.getFacetTextQueries(this);
			}
		break;
		}
		return textQuery;
	}

	
	/**
	 * Gets the name.
	 * @return the name 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the item.
	 * @return the item 
	 */
	public String getItem() {
		return item;
	}

	/**
	 * Sets the associated text query for this filter selection.
	 * @param textQuery the textQuery to set
	 */
	public void setTextQuery(String textQuery) {
		// For a category filter, a value set here before the first getTextQuery takes the place of
		// the derived one. Setting null lets it be derived again.
		this.textQuery = textQuery;
	}
}
