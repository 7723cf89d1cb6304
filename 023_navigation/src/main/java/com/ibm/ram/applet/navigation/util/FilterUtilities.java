package com.ibm.ram.applet.navigation.util;

import com.ibm.ram.applet.navigation.model.FilterSelection;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.util.FacetConverter;

import javax.swing.tree.TreePath;

public class FilterUtilities 
{
	// filter state approved
	public static final String  STATE_APPROVED = "approved"; //$NON-NLS-1$;
	// filter state draft
	public static final String STATE_DRAFT = "draft"; //$NON-NLS-1$;	
	// filter state in-process/review
	public static final String STATE_REVIEW = "review"; //$NON-NLS-1$;
	// filter state retired
	public static final String STATE_RETIRED = "retired"; //$NON-NLS-1$;
	// filter state asis
	public static final String STATE_ASIS = "as_is"; //$NON-NLS-1$;
	// filter state archived
	public static final String STATE_ARCHIVED = "archived"; //$NON-NLS-1$;
	
	public static final String FILTER_OVERFLOW_STRING = "+"; //$NON-NLS-1$
		
	/** filter delimiter */
	public static final String DELIMITER = "/"; //$NON-NLS-1$
					
	/**
	 * This method queries the categories tree in order to get the display name.
	 * Next the tokens "/" are appended. 
	 * 
	 * @param filter
	 * @return display name including the tokens "/"
	 */
	public static String getDisplayFilter (TreePath filter) 
	{				
		StringBuffer buffer = new StringBuffer();
		// Starts at 1 to skip the root node. For root/A/B this gives "A/B"; a path with only the
		// root gives "".
		for (int i = 1; i < filter.getPath().length; i++) 
		{
			String tempPath = filter.getPathComponent(i).toString ();
			
			buffer.append(tempPath);
			
			if(i != (filter.getPath().length -1))
			{
				buffer.append(DELIMITER);
			}
		}			
		return buffer.toString();
	}

	/**
	 * This method queries the category tree and returns the display name
	 * of the category, the filter is attached to.
	 *  
	 * @param filter
	 * @return category display name
	 */
	public static String getDisplayCategory (TreePath filter) 
	{
		// Returns the first node below the root, or "" for a path with only the root.
		if(filter.getPath().length > 1)
		{
			return filter.getPathComponent(1).toString ();
		}
		
		return ""; //$NON-NLS-1$
	}	
	
	public static FacetSelectionSO[] getFacetSelections(FilterSelection filter) 
	{
		FacetSelectionSO[] facetSelection = null;

		switch(filter.getType())
		{
			case 0:
				// Catgegories consist of X filter facets.
				String displayFilter = filter.getDisplayPath(); // e.g. Filters/maroon/*/paws

				if (displayFilter.indexOf(DELIMITER) != -1
						&& displayFilter.substring(displayFilter.indexOf(DELIMITER) + 1).indexOf(DELIMITER) != -1)
				{
					facetSelection = new FacetSelectionSO[2];
					
					FacetSelectionSO category = new FacetSelectionSO();
					category.setFacetName("Classification");
					category.setItem(FacetConverter.convertFacetValue(filter.getName()));
					facetSelection[1] = category;

					// Parse out categories
					String facetName = displayFilter;
					int secondDelim = facetName.indexOf(DELIMITER, facetName.indexOf(DELIMITER) + 1);

					// Parse between first and second delims:
					if (secondDelim != -1)
					{
						facetName = facetName.substring(facetName.indexOf(DELIMITER) + 1, secondDelim);
					}
					else // Up to the first delim:
					{
						facetName = facetName.substring(0, facetName.indexOf(DELIMITER));
					}

					// Parse after last delim:
					String facetItem = displayFilter.substring(displayFilter.lastIndexOf(DELIMITER) + 1);

					// Get item
					FacetSelectionSO item = new FacetSelectionSO();
					item.setFacetName(FacetConverter.convertFacetName(facetName));
					item.setItem(FacetConverter.convertFacetValue(facetItem));
					facetSelection[0] = item;
				}
				else // One category facet.
				{
					// No delimiter, or exactly one, gives only the Classification selection.
					facetSelection = new FacetSelectionSO[1];
					
					FacetSelectionSO category = new FacetSelectionSO();
					category.setFacetName("Classification");
					category.setItem(FacetConverter.convertFacetValue(filter.getName()));
					facetSelection[0] = category;
				}				
				break;
			// These types pass name and item through unconverted. Any other type returns null.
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
		}		
		return facetSelection;
	}
	
	public static String getFacetTextQueries(FilterSelection filter)
	{
		String query = ""; //$NON-NLS-1$
		String displayFilter = filter.getDisplayPath(); // e.g. Filters/maroon/*/paws
		
		// Only a path with exactly one delimiter gives a query. For example, "Filters/maroon"
		// gives convertFacetName("maroon") + ":(*)"; every other path gives "".
		if (displayFilter.indexOf(DELIMITER) != -1
				&& displayFilter.substring(displayFilter.indexOf(DELIMITER) + 1).indexOf(DELIMITER) == -1)
		{
			// One category facet.
			query = FacetConverter
					.convertFacetName(displayFilter.substring(displayFilter.indexOf(DELIMITER) + 1)) + ":(*)";	//$NON-NLS-1$
		}

		return query;
	}
	
	/**
	 * This method decides based on the given strings if the description of an 
	 * old filter selection is a prefix of the new filter selection. 
	 * 
	 * @param oldFilterDisplayName display name of the old filter
	 * @param newFilterDisplayName the actual selection from the filter category tree 
	 * @return boolean (true) -> new selection is a child filter (false) -> not a child
	 */
	public static boolean isChildFilter (String oldFilterDisplayName, String newFilterDisplayName)	 
	{
		
		
		// TODO Improve efficiency. The tokenized category form: category/filter matches
		// the display filter path. The category selected has a category/filter/filter/etc form.
		// The code is not very efficient for comparison.
		// This works for now. Displayfilter path may get too long and duplicate the
		// order of facets but that should be ok. If it's a problem we can improve efficiency 
		// or just store the actual filters facets instead of the display path.
		
		if(newFilterDisplayName.startsWith(oldFilterDisplayName))		
		{
			return true;			
		}
		else
		{
			return false;
		}
	}
	
	
	/**
	 * This method decides based on the given strings if an new filter selection is 
	 * contained in an old filter selection. This is important of "categories" because if a new
	 * filter is selected the users may remove one category from the path like:
	 * 
	 * /dog/maroon/small
	 * could change to something like
	 * /dog/small
	 * 
	 */
	public static boolean isParentFilter (String oldFilterSelectionText, String newFilterSelectionText)	 
	{
		//TODO Check selection between category and filter etc.
		// use isCategory method to check parent selection text.
		
		if(oldFilterSelectionText.startsWith(newFilterSelectionText))
		{			
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	
	/**
	 * This method checks if the given filter is of a filter type.
	 * 
	 * @param facetName
	 * @return true if filter is a filter type
	 */
	public static boolean isFilterType (String facetName)
	{		
		// Returns false for the listed built-in facet names and true for any other name. A null
		// name throws NullPointerException.
		if(facetName.equals("fType") ||
		      facetName.equals("fRate") ||
		      facetName.equals("fTag") ||
		      facetName.equals("~fTag") ||
		      facetName.equals("fState") ||
		      facetName.equals("Classification") ||
		      facetName.equals("~Classification") ||
		      facetName.equals("fGroup"))
		{
			return false;
		}
		return true;
	}
	
		
	/**
	 * This method checks if the given filter is of a category type.
	 * 
	 * @param facetName
	 * @return true if filter is a category type
	 */
	public static boolean isCategory (String facetName)
	{
		if(facetName.equals("~Classification") ||
		      facetName.equals("Classification"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Get the filter count string to display in the category tree or Inclusive filters list.
	 * Note: Overflow is shown as '+'.
	 * @param inValue
	 * @return
	 */
	public static String getFilterCountSting(int inValue)
	{
		// Values from 100 up get the overflow mark, so 150 gives "150+" and 99 gives "99".
		if (inValue >= 100)
		{
			StringBuffer sb = new StringBuffer(String.valueOf(inValue));
			sb.append(FILTER_OVERFLOW_STRING);
			return sb.toString();	
		}
		
		return String.valueOf(inValue);
	}		
}
