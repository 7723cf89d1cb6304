package com.ibm.ram.applet.visualbrowse.util;

import com.ibm.ram.applet.visualbrowse.model.FilterSelection;
import com.ibm.ram.applet.visualbrowse.sprite.InOutRelationType;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SearchUtil;

import java.util.Set;

import javax.swing.tree.TreePath;

/**
 * <p>
 * This class provides helper methods needed for filter that visualbrowse 
 * uses such as tag, category, problem asset, etc. It also provides
 * methods for retrieving facet queries and values.
 * </p>
 */
public class FilterUtilities {
	
	public final static String FILTER_OVERFLOW_STRING = "+";
	public final static String STATE_APPROVED = "approved";
	public final static String STATE_DRAFT = "draft";
	public final static String STATE_REVIEW = "review";
	public final static String STATE_RETIRED = "retired";
	public final static String STATE_ASIS = "as_is";
	public final static String STATE_ARCHIVED = "archived";
	public static final String DELIMITER = "/";

	/**
	 * Gets the full displayable filter path. 
	 * 
	 * @param path The path to process.
	 * @return A string that represents a display filter path.
	 */
	public static String getDisplayFilter(TreePath path) {
		StringBuffer buffer = new StringBuffer();
		// Index 0 is the tree root and is skipped, so [root, Tags, java] gives "Tags/java".
		for(int i = 1; i < path.getPath().length; i++){
			
			String tempPath = path.getPathComponent(i).toString();
				
			buffer.append(tempPath);
			if(i!= path.getPath().length-1){
				buffer.append(DELIMITER);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Get category that corresponds with the first item below the root in a tree path
	 *
	 * @param path The path to process.
	 * @return A string that represents the category.
	 */
	public static String getDisplayCategory(TreePath path) {
		// A path holding only the root yields an empty category.
		return path.getPath().length > 1 ? path.getPathComponent(1).toString() : "";
	}

	/**
	 * Translates a filter that is selected using a double click, to a facet selection that search can process.
	 * 
	 * @param filter The selected filter item.
	 * @return A facet for the selected item.
	 */
	public static FacetSelectionSO[] getFacetSelections(FilterSelection filter) {
		FacetSelectionSO[] facetSelection = null;
		switch (filter.getType()) {
			case 0:
				String displayFilter = filter.getDisplayPath();
				// True only when the display path has at least two delimiters; "A/B/C" becomes
				// facet B with item C, plus a Classification entry.
				if (displayFilter.indexOf("/") != -1 && displayFilter.substring(displayFilter.indexOf("/") + 1).indexOf("/") != -1) {
					facetSelection = new FacetSelectionSO[2];
					FacetSelectionSO category = new FacetSelectionSO();
					category.setFacetName("Classification");
					category.setItem(FacetConverter.convertFacetValue(filter.getName()));
					// The Classification selection is placed after the facet item, at index 1.
					facetSelection[1] = category;
					
					//Get facet type
					String facetName = displayFilter;
					int secondDelim = facetName.indexOf("/", facetName.indexOf("/")+1);
					if(secondDelim != -1) {
						facetName = facetName.substring(facetName.indexOf("/")+1,secondDelim);
					} else {
						facetName = facetName.substring(0,facetName.indexOf("/"));
					}
					
					// Only the last segment is used as the item, so "A/B/C/D" gives facet B and
					// item D.
					String facetItem = displayFilter.substring(displayFilter.lastIndexOf("/")+1);
					
					FacetSelectionSO item = new FacetSelectionSO();
					item.setFacetName(FacetConverter.convertFacetName(facetName));
					item.setItem(FacetConverter.convertFacetValue(facetItem));
					facetSelection[0] = item;
					
				} else {
					facetSelection = new FacetSelectionSO[1];
					FacetSelectionSO category = new FacetSelectionSO();
					category.setFacetName("Classification");
					category.setItem(FacetConverter.convertFacetValue(filter.getName()));
					facetSelection[0] = category;
				}
				break;
			// Type 2 and any unlisted type fall through to default and return null.
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
				facetSelection = new FacetSelectionSO[1];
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
	 * Translates a filter that is selected using a double click, to a text query that the search can process.
	 * A query is only built when the display path has exactly one delimiter; the part after it is
	 * converted to a facet name and matched against any value.
	 * 
	 * @param filter The selected filter item.
	 * @return The text query, or an empty string if none applies.
	 */
	public static String getFacetTextQueries(FilterSelection filter) {
		String query = "";
		String displayFilter = filter.getDisplayPath();
		
		// The query is built only when there is exactly one delimiter, so "Cat/Sub" gives the
		// converted "Sub" followed by ":(*)".
		if (displayFilter.indexOf("/") != -1 && displayFilter.substring(displayFilter.indexOf("/") + 1).indexOf("/") == -1) {
			query = FacetConverter.convertFacetName(displayFilter.substring(displayFilter.indexOf("/") + 1)) + ":(*)";
		}
		return query;
	}
	
	/**
	 * Returns true if the newFilterDisplayName filter is a child of the oldFilterDisplayName filter 
	 * @param oldFilterDisplayName
	 * @param newFilterDisplayName
	 * @return true if the newFilterDisplayName filter is a child of the oldFilterDisplayName filter 
	 */
	public static boolean isChildFilter(String oldFilterDisplayName, String newFilterDisplayName){
		// This is a plain prefix test, so equal names also count as a child.
		return newFilterDisplayName.startsWith(oldFilterDisplayName) ? true : false;
	}
	
	/**
	 * Returns true if the newFilterDisplyName filter is a parent of the oldFilterDisplayName filter
	 * @param oldFilterDisplayName
	 * @param newFilterDisplyName
	 * @return true if the newFilterDisplyName filter is a parent of the oldFilterDisplayName filter
	 */
	public static boolean isParentFilter(String oldFilterDisplayName, String newFilterDisplyName) {
		// This is the mirror of isChildFilter with the arguments swapped, so equal names also
		// count as a parent.
		return oldFilterDisplayName.startsWith(newFilterDisplyName) ? true : false;
	}
	
	/**
	 * Is the facetName a type of filter, i.e. not one of the built-in facets.
	 */
	public static boolean isFilterType(String facetName) {
		// The match is exact and case-sensitive, and the "~" variants are listed separately.
		if(facetName.equals("fType") || facetName.equals("fRate") ||
		   facetName.equals("fTag") || facetName.equals("~fTag") ||
		   facetName.equals("fState") || facetName.equals("Classification") ||
		   facetName.equals("~Classification") || facetName.equals("fGroup")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Both the plain and "~" Classification names count as categories.
	 */
	public static boolean isCategory(String facetName) {
		if (facetName.equals("~Classification") || facetName.equals("Classification")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Formats a filter count, appending the overflow marker for counts of 100 or more.
	 */
	public static String getFilterCountSting(int count) {
		// A count of 150 gives "150+", while 99 gives "99".
		if(count >= 100){
			StringBuffer sb = new StringBuffer(String.valueOf(count));
			sb.append(FILTER_OVERFLOW_STRING);
			return sb.toString();
		}
		return String.valueOf(count);
	}
	
	  public static String getAssetFilterTextQuery(SearchAssetInformationSO info, boolean newAssetIndexKeyCompatible) {
	        StringBuffer textQuery = new StringBuffer();
	        SearchRelationshipInformationSO[] relatioinships = info.getRelationshipInformation();
			// With no relationships the query is empty; otherwise the terms are joined with " OR
			// ".
			for(int i = 0; i < relatioinships.length; i++){
				if(newAssetIndexKeyCompatible) {
					textQuery.append(SearchUtil.getUniqueAssetQuery(new AssetIdentification(relatioinships[i].getRelatedAssetId(), relatioinships[i].getRelatedAssetVersion(), false)));
				} else {
					// The id and version are joined with no separator to form the guidVersion
					// value.
					textQuery.append(SearchUtil.getExactFieldQuery("guidVersion", relatioinships[i].getRelatedAssetId() + relatioinships[i].getRelatedAssetVersion()));
				}
				if (i != relatioinships.length-1){
					textQuery.append(" OR ");
				}
			}	
	        return textQuery.toString();
	    }

	/**
	 * The query for the assets related to info over the selected relations that are not visited
	 * yet. An outgoing relation is selected as its reverse type with type 1, an incoming one as its
	 * type with type -1. The traversal keeps the direction by which info was reached: currentType 1
	 * follows outgoing relations only, -1 incoming only, 0 both.
	 */
	public static String getAssetFilterTextQuery(SearchAssetInformationSO info, boolean newAssetIndexKeyCompatible,
			Set<InOutRelationType> relationSet, Set<AssetIdentification> visitedAssets, int currentType) {
		StringBuffer textQuery = new StringBuffer();
		SearchRelationshipInformationSO[] relationships = info.getRelationshipInformation();
		for (int i = 0; i < relationships.length; i++) {
			SearchRelationshipInformationSO rel = relationships[i];
			boolean outgoing = currentType >= 0 && relationSet.contains(new InOutRelationType(rel.getReverseRelationshipType(),
					rel.getDisplayReverseRelationshipType(), InOutRelationType.OUT_GOING));
			boolean incoming = currentType <= 0 && relationSet.contains(new InOutRelationType(rel.getRelationshipType(),
					rel.getDisplayRelationshipType(), InOutRelationType.IN_COMING));
			if ((!outgoing && !incoming)
					|| visitedAssets.contains(new AssetIdentification(rel.getRelatedAssetId(), rel.getRelatedAssetVersion()))) {
				continue;
			}
			if (textQuery.length() > 0) {
				textQuery.append(" OR ");
			}
			if (newAssetIndexKeyCompatible) {
				textQuery.append(SearchUtil.getUniqueAssetQuery(new AssetIdentification(rel.getRelatedAssetId(), rel.getRelatedAssetVersion(), false)));
			} else {
				textQuery.append(SearchUtil.getExactFieldQuery("guidVersion", rel.getRelatedAssetId() + rel.getRelatedAssetVersion())); //$NON-NLS-1$
			}
		}
		return textQuery.toString();
	}
}
