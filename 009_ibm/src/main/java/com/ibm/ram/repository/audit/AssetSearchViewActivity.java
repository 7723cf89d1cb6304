package com.ibm.ram.repository.audit;

import com.ibm.fsearch.config.FacetMappings;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.fsearch.assets.SearchNode;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Represents an asset view with a search results in the activity.  For example; a user searches by type facet 'UML', and is shown a page of assets.  This
 * activity shows the search term and facet used to view the results.
 */
public class AssetSearchViewActivity extends AbstractAssetActivity {
	/**
	 * This holds the fsearch facet and term string that the search node is built from.
	 */
	private String stringData;

	/**
	 * Create a new AssetSearchViewActivity
	 * 
	 * @param result
	 */
	public AssetSearchViewActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		this.stringData = result.getStringData();
	}
	
	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			// The description is rebuilt only when the locale object changes or nothing has been
			// cached yet.
			description = parseSearchString(stringData, locale);
		}
		
		return description;
	}	

	private String parseSearchString(String stringData, Locale locale) {
		String desc = null;
		
		// Empty string data is returned unchanged as the description.
		if (Utilities.isEmptyString(stringData)) {
			desc = stringData;
		} else {
			// Facet mappings follow the session handler's locale, not the locale argument, so
			// facet names and message text can come from different locales.
			FacetMappings mappings = AssetManager.getInstance().getFacetMappingsSet().getMappings(SessionHandler.getSessionHandler().getLocale().toString());
			// stringData contains fsearch facet/term info
			// build search node from string
			SearchNode sn = new SearchNode(stringData, mappings);
			String terms = ActivityManager.getSearchTerms(sn);
			String facets[] = ActivityManager.getSearchFacets(sn);
			StringBuffer sb = new StringBuffer();
		
			if ((terms != null) && (terms.length() > 0)) {
				sb.append(MessageFormat.format(CoreMessages.getString("activity_search_terms", locale), terms));
				sb.append(" ");
			}
		
			// Facets are joined with " | ". For example, ["A","B","C"] gives "A | B | C". The
			// terms part, when present, comes first and ends with a space.
			if ((facets != null) && (facets.length > 0)) {
				StringBuffer fb = new StringBuffer(facets[0]);
				for (int i=1; i<facets.length; i++) {
					fb.append(" | ");
					fb.append(facets[i]);
				}
			
				sb.append(MessageFormat.format(CoreMessages.getString("activity_search_filters", locale), fb.toString()));
			}
			
			// combine strings
			desc = sb.toString();
		}
		
		return desc;
	}
	
	public String getTitle(Locale locale) {
		return null;
	}
}
