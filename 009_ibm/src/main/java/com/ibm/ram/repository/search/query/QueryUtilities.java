package com.ibm.ram.repository.search.query;

import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUserInformation;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for escaping terms that are inserted into a query.
 */
public class QueryUtilities {

	/** Opens a value match */
	public static final String OPEN_LUCENE_SEARCH = ":(";
	
	/** Closes a value match */
	public static final String CLOSE_LUCNEE_SEARCH = ")";
	
	/** Indicates a value is text() within a path. */
	public static final String XML_VALUE_FUNCTION = "text()";
	
	/** Escaped text()  */
	public static final String XML_VALUE_FUNCTION_ESCAPED = "text\\(\\)";
	
	/**
	 * Escapes a term
	 * 
	 * @param value The value to escape
	 * @param search Indicates that this is a search string, which means wildcards are allowed
	 * @return Returns the escaped value
	 */
	public static String escape(String value, boolean search){
		// Keeps only letters and digits, plus '*' when search is true. Everything else is dropped,
		// e.g. "a-b*" gives "ab*" when searching and "ab" otherwise. The value must be non-null.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {

			Character c = value.charAt(i);

			if (Character.isLetter( c ) ||
					Character.isDigit( c ) || 
					(search && c.equals('*'))) {
						sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Replaces xml function indicators so they are searchable
	 * 
	 * @param query Query containing indicators
	 * @return returns query with indicators escaped
	 */
	public static String escapeFunctions(String query) {
		// The pattern matches a literal "text()". The replacement is that constant minus its last
		// two characters, so "a/text()" becomes "a/text".
		return query.replaceAll(QueryUtilities.XML_VALUE_FUNCTION_ESCAPED, QueryUtilities.XML_VALUE_FUNCTION.substring(0, QueryUtilities.XML_VALUE_FUNCTION.length() - 2));
	}
	
	/**
	 * Creates a value search for lucene
	 * 
	 * @param field The field to search
	 * @param value The value to search for
	 * @return Returns an escaped query string
	 */
	public static String createLuceneFieldQuery(String field, String value) {
		// The value is inserted as is, without escaping. For example, ("reviewer", "7") gives
		// "reviewer:(7)".
		StringBuffer sb = new StringBuffer();
		sb.append(field);
		sb.append(OPEN_LUCENE_SEARCH);
		sb.append(value);
		sb.append(CLOSE_LUCNEE_SEARCH);
		return sb.toString();
	}

	/**
	 * Extracts a field from the equivalent lucene term query
	 * 
	 * @param query The query to extract the field from
	 * @return Returns the field
	 */
	public static String extractFieldFromLuceneFieldQuery(String query) {
		// Returns the text after the first ":(" up to the last character, which the caller must
		// ensure is ")".
		return query.substring(query.indexOf(OPEN_LUCENE_SEARCH) + OPEN_LUCENE_SEARCH.length(), 
				query.length() - CLOSE_LUCNEE_SEARCH.length());
	}
	
	/**
	 * Find user uids in the query and replace them with DBIDs
	 * 
	 * @param pattern The pattern matching the uid terms
	 * @param field The field used for the replacement terms
	 * @param query The query to search
	 * @return Returns the query with uids replaced
	 */
	public static String replaceUIDWithDBID(Pattern pattern, String field, String query) {
		// The matcher keeps scanning the unchanged input, while the replacements go into the
		// returned copy. The match is regex-escaped so that replaceAll treats it literally.
		// Unregistered users map to id -1.
		Matcher m = pattern.matcher(query);
		
		while(m.find()) {
			
			// extract the field and value
			String uid = extractFieldFromLuceneFieldQuery(m.group());
			
			if(uid != null && uid.length() > 0) {
			
				IUserInformation user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(uid);
				int id = user.isRegistered()? ((IInternalUserInformation)user).getDBUser().getId() : -1;
				
				// Create a query with a parsable search term
				String reviewQuery = createLuceneFieldQuery(field, Integer.toString(id));
				
				query = query.replaceAll(Utilities.escapeRegexChars(m.group()), reviewQuery);
			}
		}
		
		return query;
	}
	
	/**
	 * For uid "u" with id 7 and groups 3 and 5, the match becomes "((reviewer:(7) OR
	 * reviewGroups:(3 OR 5)) AND !completedGroupsReviewers:(7))". The group clause is added only
	 * for registered users with at least one group.
	 */
	public static String getLuceneReviewerQuery(String query) {
		Matcher m = AssetManager.REVIEWER_PATTERN.matcher(query);
		
		while(m.find()) {
			
			// extract the field and value
			String uid = extractFieldFromLuceneFieldQuery(m.group());
			
			if(uid != null && uid.length() > 0) {
			
				IUserInformation user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(uid);
				int id = user.isRegistered()? ((IInternalUserInformation)user).getDBUser().getId() : -1;
				StringBuffer reviewQuery = new StringBuffer();
				reviewQuery.append("((");
				reviewQuery.append(createLuceneFieldQuery("reviewer", Integer.toString(id)));
				    
				if(user.isRegistered()) {

					List<Integer> groupIds = com.ibm.ram.repository.security.SecurityManager.getManager().getUserGroupIdsForUser(id);
					
					if(groupIds.size() > 0) {
						StringBuffer groupIdsBuffer = new StringBuffer();
						reviewQuery.append(" OR ");
						for(int i = 0; i < groupIds.size(); i++) {
							groupIdsBuffer.append(groupIds.get(i));
							if(i < groupIds.size() - 1) {
								groupIdsBuffer.append(" OR ");
							}
						}
						reviewQuery.append(createLuceneFieldQuery("reviewGroups", groupIdsBuffer.toString().trim()));
					}
				}
				
				reviewQuery.append(") AND !");
				reviewQuery.append(createLuceneFieldQuery("completedGroupsReviewers", Integer.toString(id)));
				reviewQuery.append(")");
				
				query = query.replaceAll(Utilities.escapeRegexChars(m.group()), reviewQuery.toString());
			}
		}
		
		return query;
	}
}
