package com.ibm.ram.repository.web;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.fsearch.util.FullWidthFilter;
import com.ibm.ram.repository.security.CustomUserInformationFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SearchUserResultEntry;
import com.ibm.ram.repository.security.UserResultEntry;
import com.ibm.ram.repository.security.UserSearchUtilities;
import com.ibm.ram.repository.web.security.Login;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SuggestionsServlet extends HttpServlet {
	private static Logger logger = Logger.getLogger(SuggestionsServlet.class);
	/**
	 * Serialized by Gson; the field names become the JSON keys the client reads.
	 */
	public static class Suggestions {
		private String inputFieldId;
		private List suggestions;
		private String showUID;
		
		/**
		 * @return the inputFieldId
		 */
		public String getInputFieldId() {
			return inputFieldId;
		}

		/**
		 * @param inputFieldId the inputFieldId to set
		 */
		public void setInputFieldId(String inputFieldId) {
			this.inputFieldId = inputFieldId;
		}

		/**
		 * @return the suggestions
		 */
		public List getSuggestions() {
			return suggestions;
		}

		/**
		 * @param suggestions the suggestions to set
		 */
		public void setSuggestions(List suggestions) {
			this.suggestions = suggestions;
		}
		
		/**
		 * @param showUID the showUID to set
		 */
		public void setShowUID( String showUID ) {
			this.showUID = showUID;
		}
		
		public String getShowUID() {
			return showUID;
		}
	}

	private static final long serialVersionUID = 1L;
	
	public static final int MAX_TAG_SUGGESTIONS = 10;
	public static final int MAX_USER_SUGGESTIONS = 10;
	
	public static final int MAX_RESULTS = 500;

	/**
	 * Gets list of user or tag suggestions based on a prefix
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("application/json;charset=UTF-8");
		response.setHeader("X-Content-Type-Options", "nosniff");
		response.setHeader("Cache-Control", "no-cache");
		response.setCharacterEncoding("UTF-8");
		
		Suggestions suggestions = new Suggestions();
		
		String pathInfo = request.getPathInfo();
		// Path matching ignores case; any other path returns a Suggestions with no fields set.
		if ("/users".equalsIgnoreCase(pathInfo)) {	//$NON-NLS-1$
			String inputFieldId = request.getParameter("inputFieldId");	//$NON-NLS-1$
			String prefix = request.getParameter("user");	//$NON-NLS-1$
			String showUID = request.getParameter("showUID");
			String searchLDAP_parm = request.getParameter("searchLDAP");
			boolean searchLDAP = false;
			// Only the exact string "true" turns on the LDAP search.
			if( searchLDAP_parm != null && searchLDAP_parm.equals( "true" ) ) {
				searchLDAP = true;
			}
			suggestions.setInputFieldId(inputFieldId);
			suggestions.setSuggestions(searchUserSuggestions(prefix, searchLDAP));
			suggestions.setShowUID(showUID);
		} else if ("/tags".equalsIgnoreCase(pathInfo)) {	//$NON-NLS-1$
			String inputFieldId = request.getParameter("inputFieldId");	//$NON-NLS-1$
			String tagPrefix = request.getParameter("tag");	//$NON-NLS-1$
			// getParameter already returns a decoded value, so this decodes a second time and a
			// literal "+" becomes a space; a missing tag parameter makes decode throw
			// NullPointerException.
			tagPrefix = URLDecoder.decode(tagPrefix, "UTF-8");	// Decode the prefix so special characters are loaded properly
			
			HttpSession session = request.getSession();
			Login login = (Login)session.getAttribute("loginUser");	// Get the current login information
			// Expects a Login stored under "loginUser" in the session.
			IUser user = login.refreshUser(request, false);
			
			suggestions.setInputFieldId(inputFieldId);
			suggestions.setSuggestions(searchTagSuggestions(user, tagPrefix));
		}
		
		String result = JsonUtil.getGson().toJson(suggestions);
		if (logger.isDebugEnabled()) {
			logger.debug(result);
		}
		PrintWriter out = response.getWriter();
		if (result != null) out.write(result);
		out.close();
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// POST is answered exactly like GET.
		doGet(request, response);
	}
	
	/**
	 * Searches the repository for tag suggestions given the prefix
	 * @param user The user performing the search
	 * @param prefix The prefix of a tag to search for
	 * @return The list of tag suggestions
	 */
	private List searchTagSuggestions(IUser user, String prefix) {
		ArrayList retVal = new ArrayList();
		if (prefix != null && prefix.length() > 0) {
			try {
				// An InvalidQueryException from this search is swallowed below, returning whatever
				// was gathered, here nothing.
				SearchResults results= AssetManager.getInstance().searchSplashPageResults(user);
				
				if (results != null && results.getTags() != null) {
					List tags = results.getTags().getItems();
					
					// Keeps at most MAX_TAG_SUGGESTIONS matching tags, favoring higher counts;
					// lowestCount and lowestCountIndex mark the entry to evict next. The list is
					// not sorted by count.
					int lowestCount = Integer.MAX_VALUE;
					int lowestCountIndex = 0; // position to insert or replace tag
					for (Iterator iterator = tags.iterator(); iterator.hasNext();) {
						FacetItem tag = (FacetItem) iterator.next();
						// The prefix is lowercased before width normalization; the tag name is
						// not.
						if (FullWidthFilter.toNormalWidth(tag.getItemName(),false).startsWith(FullWidthFilter.toNormalWidth(prefix.toLowerCase(),true)))
						{
							if (retVal.size()<MAX_TAG_SUGGESTIONS)
							{
								if (tag.getCount() <= lowestCount) {
									lowestCount = tag.getCount();
									lowestCountIndex = retVal.size();
								}
								retVal.add(tag);
							}
							else
							{
								// Strictly greater, so a tag tied with the lowest count never
								// displaces one already kept and earlier tags win ties.
								if (tag.getCount() > lowestCount) // this is better than the lowest in the list, so insert it and remove the lowest
								{
									retVal.remove(lowestCountIndex);
									retVal.add(tag);
									
									// After each swap the minimum is recomputed over the whole
									// list, starting from the newly added tag at the end.
									lowestCountIndex = MAX_TAG_SUGGESTIONS - 1;
									lowestCount = tag.getCount();
									for (int i = retVal.size() - 1; i >= 0; i--) {
										int c = ((FacetItem) retVal.get(i)).getCount();
										if (c < lowestCount) {
											lowestCount = c;
											lowestCountIndex = i; // last of the tied lowest
										}
									}
								}
							}
						}
					}
				}
			} catch (InvalidQueryException e) {}	// Ignore the exception
		}
		
		return retVal;
	}
	
	/**
	 * Returns sorted list of Users matching the name prefix. If the prefix is null
	 * or empty (after trimming), an empty list is returned.
	 * @param prefix  the name prefix to match.
	 * @param searchLDAP whether to search LDAP as well.
	 * @return a list of sorted user entries.
	 */
	private List searchUserSuggestions(String prefix, boolean searchLDAP) {

		if (!UtilitiesCommon.isEmptyStringTrimmed(prefix)) {

			// Grab the list of users to work with.
			// Watch for too many hits errors.
			ClosableIterator<UserResultEntry> ci = UserSearchUtilities.searchSpecificUsers(prefix, searchLDAP);
			List<SearchUserResultEntry> sur = new ArrayList<SearchUserResultEntry>();

			try {
				while (ci.hasNext()) {
					// Every entry is expected to be a SearchUserResultEntry; any other type throws
					// ClassCastException.
					sur.add((SearchUserResultEntry) ci.next());
				}
			} catch (CustomUserInformationFactory.MaximumResultsHitException ie) {
				// To many results.... just return what we have
			} finally {
				// Closed on every path, including when MaximumResultsHitException cuts the search
				// short; entries gathered before that are still used.
				ci.close();
			}

			// Move to an array so that it can be sorted.
			SearchUserResultEntry[] surs = sur.toArray(new SearchUserResultEntry[sur.size()]);

			// sort appropriately
			UserSearchUtilities.sortResults(surs, SessionHandler.getSessionHandler().getLocale());

			List returnList = new ArrayList();
			String lcPrefix = prefix.toLowerCase();
			// A space counts only after the first character: "john s" is matched against the start
			// of the whole name, "john" against each word.
			boolean wholeName = (prefix.indexOf(' ') > 0);

			// The limit counts matches: sorted entries are tested until MAX_USER_SUGGESTIONS
			// of them have matched or the entries run out.
			for (int i = 0; i < surs.length && returnList.size() < MAX_USER_SUGGESTIONS; i++) {
				// check to make sure it matches the filter request. 
				boolean match = false;
				// first check for exact match (use this if user includes space in prefix)
				if (wholeName) {
					// check if name begins with prefix
					if (surs[i].getName().toLowerCase().startsWith(lcPrefix))
						match = true;
				}
				if (!match && !wholeName) {
					// check each word of name separately
					String[] name = surs[i].getName().split("\\ ");
					for (int j = 0; j < name.length; j++) {
						// check if name begins with prefix
						if (name[j].toLowerCase().startsWith(lcPrefix)) {
							match = true;
							break;
						}
					}
				}

				// if no match, check to see if the description matches
				if (!match) {
					// check if description begins with prefix
					if (surs[i].getDescription().toLowerCase().startsWith(lcPrefix))
						match = true;
				}

				// if we've found a result from prefix matching, add it
				if (match) {
					returnList.add(surs[i]);
				}
			}

			return (returnList);
		} else {
			// no filter, how did this happen???
			return (Collections.EMPTY_LIST);
		}
	}    
}
