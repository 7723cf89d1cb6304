package com.ibm.ram.applet.navigation.util;

import com.ibm.ram.applet.navigation.model.FilterSelection;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SearchUtil;

import javax.swing.tree.TreePath;

public class FilterUtilities 
{

	/**
	 * Appended to counts of 100 or more by getFilterCountSting.
	 */
	public static final String FILTER_OVERFLOW_STRING = "+"; //$NON-NLS-1$
	
	public static final String STATE_APPROVED = "approved"; //$NON-NLS-1$
	public static final String STATE_DRAFT = "draft"; //$NON-NLS-1$
	public static final String STATE_REVIEW = "review"; //$NON-NLS-1$
	public static final String STATE_RETIRED = "retired"; //$NON-NLS-1$
	public static final String STATE_ASIS = "as_is"; //$NON-NLS-1$
	public static final String STATE_ARCHIVED = "archived"; //$NON-NLS-1$
	
	public static final String DELIMITER = "/";//$NON-NLS-1$
	
	/**
	 * Returns the string value of the TreePath representing the filter.  The string returned is a combination of each of the path internals
	 * after the root, concatenated together using "/".  This string is used for display purposes. 
	 * @param path 
	 * @return display friendly string representation of the TreePath
	 */
	public static String getDisplayFilter(TreePath path)
	{
		StringBuffer buffer = new StringBuffer();
		
		// Starts at 1 to skip the root. The delimiter goes only between components, so [Root,
		// Resources, Asset Type] gives "Resources/Asset Type" and a root-only path gives "".
		for(int i=1; i < path.getPath().length; i ++)
		{
			
			String tempPath = path.getPathComponent(i).toString();
			
			buffer.append(tempPath);
			
			if(i != path.getPath().length-1)
			{
				buffer.append(DELIMITER);
			}
		}

		return buffer.toString();
	}
	
	/**
	 * First component after the root, or "" when the path holds only the root.
	 */
	public static String getDisplayCategory(TreePath path)
	{
		String category = ""; //$NON-NLS-1$
		if(path.getPath().length > 1)
		{
			category = path.getPathComponent(1).toString();
		}
		return category;
		
	}
	

	/**
	 * Type 0 gives a Classification selection, plus a facet selection when the display path has
	 * two or more "/". Types 1 and 3 to 6 give one selection from name and item. Any other type
	 * returns null.
	 */
	public static FacetSelectionSO[] getFacetSelections(FilterSelection filter)
	{
		FacetSelectionSO[] facetSelection = null;
		
		switch (filter.getType()){
		case 0:
			
			String displayFilter = filter.getDisplayPath();
			// True only when the display path holds at least two delimiters.
			if(displayFilter.indexOf(DELIMITER) != -1 && displayFilter.substring(displayFilter.indexOf(DELIMITER)+1).indexOf(DELIMITER) != -1)
			{
				facetSelection  = new FacetSelectionSO[2];
				
				FacetSelectionSO category = new FacetSelectionSO();
				category.setFacetName("Classification"); //$NON-NLS-1$
				category.setItem(FacetConverter.convertFacetValue(filter.getName()));
				facetSelection[1] = category;
				
				String facetName = displayFilter;
				// For "Resources/Asset Type/Image" the facet name is "Asset Type" and the item is
				// "Image". For "A/B/C/D" they are "B" and "D", because the item is taken after the
				// last delimiter.
				int secondDelim = facetName.indexOf(DELIMITER,facetName.indexOf(DELIMITER) + 1);
				if (secondDelim != -1)
				{
					facetName = facetName.substring(facetName.indexOf(DELIMITER) + 1, secondDelim);
				}
				else
				{
					facetName = facetName.substring(0, facetName.indexOf(DELIMITER));
				}
				
				String facetItem = displayFilter.substring(displayFilter.lastIndexOf(DELIMITER)+1);
				
				FacetSelectionSO item = new FacetSelectionSO();
				item.setFacetName(FacetConverter.convertFacetName(facetName));
				item.setItem(FacetConverter.convertFacetValue(facetItem));
				facetSelection[0] = item;
			}
			else
			{
				facetSelection  = new FacetSelectionSO[1];
				
				FacetSelectionSO category = new FacetSelectionSO();
				category.setFacetName("Classification"); //$NON-NLS-1$
				category.setItem(FacetConverter.convertFacetValue(filter.getName()));
				
				facetSelection[0] = category;
			}
			break;
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
			facetSelection  = new FacetSelectionSO[1];
			
			FacetSelectionSO facet = new FacetSelectionSO();
			facet.setFacetName(filter.getName());
			facet.setItem(filter.getItem());
			
			facetSelection[0] = facet;
			break;
		default:
			break;
		}
		
		return facetSelection;
	}
	
	
	/** 
	 * If a filter is the category filter, the facet type needs to be converted to the text used for querying the facet when performing
	 * a search.  This internal representation needs to be set as a query of the form:\n<code>facetName:(*)</code>\n.
	 * <p>
	 * Example: If the filter is <code>Resource/Asset Type</code> and <code>Asset Type</code> converts to the <code>dcType</code> facet,
	 * the query <code>dcType:(*)</code> is returned upon invoking this method.
	 * </p>
	 * @param filter
	 * @return the category filter internal string representation; returns an empty string is the filter is not the category filter
	 */
	public static String getFacetTextQueries(FilterSelection filter)
	{
		String query = ""; //$NON-NLS-1$
		
		String displayFilter = filter.getDisplayPath();
		// A query is built only for exactly one delimiter. No delimiter, or two or more, leaves
		// the result "".
		if(displayFilter.indexOf(DELIMITER) != -1)
		{
			if(displayFilter.substring(displayFilter.indexOf(DELIMITER)+1).indexOf(DELIMITER) == -1)
			{
				query = FacetConverter.convertFacetName(displayFilter.substring(displayFilter.indexOf(DELIMITER)+1)) + ":(*)"; //$NON-NLS-1$
			}
		}
		return query;
	}
	
	/**
	 * Determines if the oldFilter is a child filter of the new filter, if so then replace the old filter with the new filter
	 * Example: Resources >> Test >> Test subfolder isChildFilter of Resources >> test
	 * @param oldFilterDisplayName - old filter
	 * @param newFilterDisplayName - filter to be set 
	 */
	public static boolean isChildFilter(String oldFilterDisplayName, String newFilterDisplayName)
	{
		// A plain case-sensitive prefix test with no check on delimiter boundaries. Equal strings
		// count as both child and parent.
		return (newFilterDisplayName.startsWith(oldFilterDisplayName));
	}
	
	/**
	 * Determines if the oldFilter is a parent filter of the new filter, if so then replace the old filter with the new filter
	 * Example:  Resources >> test isParentFilter of Resources >> Test >> Test subfolder 
	 * @param oldFilterDisplayName - old filter
	 * @param newFilterDisplyName - filter to be set 
	 */
	public static boolean isParentFilter(String oldFilterDisplayName, String newFilterDisplyName)
	{
		return (oldFilterDisplayName.startsWith(newFilterDisplyName));
	}
	
	/**
	 * Method used to determine if a filter is a "type" 
	 */
	public static boolean isFilterType(String facetName)
	{
		// True for every name not listed. Only fTag and Classification also accept a "~" prefix.
		boolean typeFilter = true;
		if(facetName.equals("fType") || facetName.equals("fRate") || //$NON-NLS-1$ //$NON-NLS-2$
				facetName.equals("fTag") 	|| facetName.equals("~fTag") || //$NON-NLS-1$ //$NON-NLS-2$
				facetName.equals("fState") || facetName.equals("Classification") ||  //$NON-NLS-1$ //$NON-NLS-2$
				facetName.equals("~Classification")|| //$NON-NLS-1$
				facetName.equals("fGroup")) //$NON-NLS-1$
		{
			typeFilter = false;
		}
		
		return typeFilter;
	}
	
	public static boolean isCategory(String facetName){
		return facetName.equals("~Classification") || facetName.equals("Classification"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Returns a formatted string for the given filter count.
	 */
	public static String getFilterCountSting(int count){
		// Counts are not capped: 150 becomes "150+" and 99 stays "99".
		if (count >= 100){
			StringBuffer sb = new StringBuffer(String.valueOf(count));
			sb.append(FILTER_OVERFLOW_STRING);
			return sb.toString();
		} else {
			return String.valueOf(count);
		}
	}
	
	/**
	 * Returns the query text for an asset's relationships, joined with " OR ".
	 * @param info
	 * @param newAssetIndexKeyCompatible
	 * @return query text for all relationships of the assets
	 */
	public static String getAssetFilterTextQuery(SearchAssetInformationSO info, boolean newAssetIndexKeyCompatible){
		StringBuffer textQuery = new StringBuffer(); 
		SearchRelationshipInformationSO[] relatioinships = info.getRelationshipInformation();
		
		// An empty relationship array gives "". " OR " goes only between terms, never after the
		// last.
		for(int i =0; i< relatioinships.length;i++){
			if (newAssetIndexKeyCompatible){
				textQuery.append(SearchUtil.getUniqueAssetQuery(relatioinships[i].getRelatedAssetId(),relatioinships[i].getRelatedAssetVersion(), false));
			} else {
				// The key is the id followed directly by the version with no separator, so id 12
				// with version "1.0" gives "121.0".
				textQuery.append(SearchUtil.getExactFieldQuery("guidVersion", String.valueOf(relatioinships[i].getRelatedAssetId()) + relatioinships[i].getRelatedAssetVersion())); //$NON-NLS-1$
			}
			
			if(i!= relatioinships.length-1)
			{
				textQuery.append(" OR "); //$NON-NLS-1$
			}
		}
		return textQuery.toString();
	}
	
}
