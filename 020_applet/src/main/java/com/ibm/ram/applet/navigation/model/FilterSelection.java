/*
 * Represents one selection in the navigation filter tree and turns it into search criteria. Static
 * factories are the only way to create one, and each fixes a type code and icon and a display
 * label, plus either a name and item pair or a ready text query. Facet selections and category
 * text queries are built on first request through FilterUtilities and then cached, so type, name
 * and item must be set before those getters run.
 */
package com.ibm.ram.applet.navigation.model;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.util.FilterUtilities;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SearchUtil;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

/**
 * class to hold a selection in the filter tree
 */
public class FilterSelection {

	/**
	 * Type codes 0 to 7 kept in type; getFacetSelections and getTextQuery switch on them to decide
	 * which search criteria the selection yields.
	 */
	public static final int CATEGORY_TYPE=0;

	public static final int TAG_TYPE  = 1;

	public static final int USER_TYPE = 2;
	
	public static final int TYPE_TYPE = 3;
	
	public static final int COMMUNITIES_TYPE = 4;
	
	public static final int RATINGS_TYPE = 5;
	
	public static final int STATES_TYPE = 6;
	
	public static final int ASSET_TYPE = 7;
	
	
	/**
	 * Default icon for each type; states have no constant because getTypeFilter picks an image for
	 * each state item.
	 */
	public static final ImageIcon CATEGORY_ICON = ImageRegistry.SUB_CATEGORY;
	
	public static final ImageIcon TAG_ICON = ImageRegistry.ASSET_TAG;
	
	public static final ImageIcon USER_ICON = ImageRegistry.OWNER;
	
	public static final ImageIcon TYPE_ICON = ImageRegistry.ASSET_TYPE;
	
	public static final ImageIcon COMMUNITIES_ICON = ImageRegistry.COMMUNITY;
	
	public static final ImageIcon RATINGS_ICON = ImageRegistry.FULL_STAR;
	
	public static final ImageIcon ASSET_ICON = ImageRegistry.ASSET;

	
	
	private int type;
	
	private ImageIcon icon;
	
	private String displayPath;
	
	/**
	 * Facet name and item, set only by getCategoryFilter and getTypeFilter, so both stay null for
	 * user and asset filters.
	 */
	private String name = null;
	
	private String item = null;
	 
	/**
	 * Cache for derived selections; null means not yet computed or not applicable to this type.
	 */
	private FacetSelectionSO[] facetSelections = null;
	
	private String textQuery = null;
	
	/**
	 * Private, so every instance comes from a factory that fills the fields its type needs.
	 */
	private FilterSelection(int type, ImageIcon icon){
		this.type = type;
		this.icon = icon;
	}
	
	
	public static FilterSelection getCategoryFilter(String displayPath){
		
		FilterSelection filter = new FilterSelection(CATEGORY_TYPE, CATEGORY_ICON);
		
		filter.setDisplayPath(displayPath);
		
		
		// Splits at the first and last slash: "Root/Mid/Leaf" gives name "Root" and an item
		// converted from "Leaf", and the middle segments are dropped. A path without a slash sets
		// only name and leaves item null.
		if ( displayPath.indexOf("/") != -1){
			filter.name = displayPath.substring(0, displayPath.indexOf("/"));
			filter.item = FacetConverter.convertFacetValue(displayPath.substring(displayPath.lastIndexOf("/") + 1));
			
		} else {
			
			filter.name = displayPath;
		}
		
		return filter;
	}
	
	
	public static FilterSelection getUserFilter(UserInformation user){
		
		FilterSelection filter = new FilterSelection(USER_TYPE, USER_ICON);
		
		filter.setDisplayPath(user.getName());
		

		// The uid, passed through escapeLuceneCharacters, becomes an owner field query; the user's
		// display name serves only as the label.
		filter.setTextQuery( "owner:("
				+ SearchUtil.escapeLuceneCharacters(user.getUid())
				+ ")");
		
		return filter;
	}
	
	public static FilterSelection getAssetFilter(SearchAssetInformationSO assetinfo){
		
		FilterSelection filter = new FilterSelection(ASSET_TYPE, ASSET_ICON);
		
		String label = MessageFormat.format(NavigationApplet.messages.getString("related_asset_filter"), new Object[]{assetinfo.getName()

		+ " [" + assetinfo.getVersion() + "]"});
		
		
		filter.setDisplayPath(label);
		
		StringBuffer textQuery = new StringBuffer();
		
		SearchRelationshipInformationSO[] relationships = assetinfo.getRelationshipInformation();
		
		// Joins one exact guidVersion query per relationship with " OR " and adds no separator
		// after the last, so two relationships give "q1 OR q2" and none give an empty query. Each
		// asset id is joined to its version with nothing between them.
		for (int i = 0; i < relationships.length; i++){
			
			textQuery.append(SearchUtil.getExactFieldQuery("guidVersion", new StringBuffer().append(relationships[i].getRelatedAssetId()).append(relationships[i].getRelatedAssetVersion()).toString()));
			
			if ( i != relationships.length -1 ){
				textQuery.append(" OR ");
			}
		}
		
		filter.setTextQuery(textQuery.toString());
		
		return filter;
		
	}

	
	
	public static FilterSelection getTypeFilter(SearchFilterItem facet){
		
		// Stays null when the filter name matches no branch, so callers must handle a null return.
		FilterSelection filter = null;
		
		if ( facet.getFilterName().equals("fType") ){
			
			filter = new FilterSelection(TYPE_TYPE, TYPE_ICON);
		
		} else if ( facet.getFilterName().equals("fGroup") ){
			
			filter = new FilterSelection(COMMUNITIES_TYPE, COMMUNITIES_ICON);
			
		} else if ( facet.getFilterName().equals("fState") ){
			
			// The item is the token of the state's name. "As is" shares the approve icon and "Retired"
			// the archive icon. Any unlisted state falls back to the draft icon.
			if ( facet.getItemName().equals(FacetConverter.convertFacetValue("Approved")) ){
				
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.APPROVE_IMAGE);
				
			} else if (facet.getItemName().equals(FacetConverter.convertFacetValue("Archived"))) {
				
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.ARCHIVE_IMAGE);
				
			} else if (facet.getItemName().equals(FacetConverter.convertFacetValue("As is"))) {
				
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.APPROVE_IMAGE);
				
			} else if (facet.getItemName().equals(FacetConverter.convertFacetValue("Draft"))) {
				
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.DRAFT_IMAGE);
				
			} else if (facet.getItemName().equals(FacetConverter.convertFacetValue("Review"))) {
				
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.REVIEW_IMAGE);
				
			} else if (facet.getItemName().equals(FacetConverter.convertFacetValue("Retired"))) {
			
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.ARCHIVE_IMAGE);
				
				
			} else {
				
				filter = new FilterSelection(STATES_TYPE, ImageRegistry.DRAFT_IMAGE);
				
			} 
			
			
		} else if (facet.getFilterName().equals("fRate")){
			
			filter = new FilterSelection(RATINGS_TYPE, RATINGS_ICON);
			
		} else if (facet.getFilterName().equals("fTag") || facet.getFilterName().equals("~fTag")){
			
			// Both tag filter names map to the tag type, and name keeps the string that came in.
			filter = new FilterSelection(TAG_TYPE, TAG_ICON);
			
		}
		
		if ( filter != null){
			
			filter.setDisplayPath(facet.getDisplayName());
			
			filter.name = facet.getFilterName();
			
			filter.item = FacetConverter.convertFacetValue(facet.getItemName());
		}

		return filter;
	}
	
	
	/**
	 * @return the displayPath
	 */
	public String getDisplayPath() {
		return displayPath;
	}

	/**
	 * @param displayPath the displayPath to set
	 */
	private void setDisplayPath(String displayPath) {
		this.displayPath = displayPath;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	
	public ImageIcon getIcon(){
		return icon;
	}
	
	public FacetSelectionSO[] getFacetSelections(){
		
		// Computed once and then reused. User and asset types have no case, so they get null on
		// every call.
		if ( facetSelections == null){
			
			switch(this.type){
			
			case TYPE_TYPE:
			case TAG_TYPE:
			case CATEGORY_TYPE:
			case COMMUNITIES_TYPE:
			case RATINGS_TYPE:
			case STATES_TYPE:
				facetSelections = FilterUtilities.getFacetSelections(this);
				break;
			
			}
		}
		
		return facetSelections;
		
	}
	
	public String getTextQuery(){
		
		
		switch(this.type){
		
		case CATEGORY_TYPE:
		
			// Only category filters build their query, and only when none is set, so an earlier
			// setTextQuery call wins. User and asset filters return the query their factory set;
			// other types return null unless setTextQuery was called.
			if ( textQuery == null )
				textQuery = FilterUtilities.getFacetTextQueries(this);
			
			break;
			
		case USER_TYPE:
		case ASSET_TYPE:
			break;
		}
		
		
		return textQuery;
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	/**
	 * @return the item
	 */
	public String getItem() {
		return item;
	}


	/**
	 * @param textQuery the textQuery to set
	 */
	public void setTextQuery(String textQuery) {
		this.textQuery = textQuery;
	}


	
}
