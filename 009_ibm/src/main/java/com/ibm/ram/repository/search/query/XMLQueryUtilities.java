package com.ibm.ram.repository.search.query;

import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.fsearch.util.WildcardCompatibilityFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Methods used for encoding and decoding specific to the lucene query of xml elements
 *
 */
public class XMLQueryUtilities extends QueryUtilities {
	
	/**
	 * This string can be put in between an xml element and attributes forms the
	 * query.  The intent is for this special character to set apart user query
	 * elements and attributes from other query field data.
	 */
	public static final String XML_QUERY_DELIM = "\u0132\u0132\u0132\u0132\u0132";
	
	/**
	 * This string can be put in between an xml attributes forms the
	 * query.  The intent is for this special character to set apart user query
	 * elements and attributes.
	 */
	public static final String XML_PATH_DELIM = "\u0926\u0926";
	
	/**
	 * This attribute name refers to the way an element's simple text value is
	 * queried and/or stored in buildXMLStoreField()
	 */
	public static final String TEXT_ATTRIBUTE_NAME = "text";
	
	
	/**
	 * Build a field value from user query input
	 * @param path the path
	 * @param attributes the attributes
	 * @return String
	 */
	public static String buildXMLSearchField(String path, List attributes) {
		// This sorts the caller's list in place, so its elements must be mutually comparable. The
		// result then does not depend on the order the attributes were given in.
		Collections.sort(attributes);
		StringBuffer retVal = new StringBuffer();
		// Each attribute is followed by *. Attributes b, a and path "x" give "a*b*", then
		// XML_PATH_DELIM, then the escaped form of "*x/".
		for (int i=0; i<attributes.size(); i++) {
			retVal.append(attributes.get(i).toString());
			retVal.append("*");
		}
		retVal.append(XML_PATH_DELIM);
		retVal.append(buildPathRegex(path, false));
		return WildcardCompatibilityFilter.getInstance().filter(retVal.toString());
	}
	
	/**
	 * Given an element path and its attributes, generates a field for indexing in lucene.  The
	 * query should be parsed into individual tokens and permutations that
	 * will potentially match user queries.
	 * @param path the element path
	 * @param attributes the element attributes
	 * @return String, or null if the path is null
	 */
	public static String buildXMLSearchFieldForIndex(String path, List<QueryAttribute> attributes) {
		// A null path yields null rather than an empty field.
		if (path == null) {
			return null;
		}
		Collections.sort(attributes);
		StringBuffer retVal = new StringBuffer(); //our return value
		
		/*
		 * This builds tokens for the search index.  For example...
		 * 
		 * soccer nyc goal wedges *ददcommerce:ads/wedge/metadata
		 * nyc goal wedges soccer *ददcommerce:ads/wedge/metadata
		 * goal wedges soccer nyc *ददcommerce:ads/wedge/metadata
		 */
		String[][] tokens = new String[attributes.size()][(attributes.size()+1)];
		for (int i=0; i<attributes.size(); i++) {
			for (int j=0; j<attributes.size(); j++) {
				if (i == j) {
					tokens[i][0] = attributes.get(j).getToken(false);
				} else {
					// Attributes before i move one column right to free column 0, and those after
					// i keep their index, so columns 1 to n-1 are each filled exactly once.
					tokens[i][((j < i ? j+1 : j))] = attributes.get(j).getToken(false);
				}
			}
			
			StringBuffer pathBuffer = new StringBuffer(XML_PATH_DELIM);
			pathBuffer.append(escape(path, false));
			tokens[i][(attributes.size())] = pathBuffer.toString();
		}
		
		for (int i=0; i<tokens.length; i++) {
			for (int j=0; j<tokens[i].length; j++) {
				retVal.append(tokens[i][j]);
			}
			retVal.append(" ");
		}
		
		return WildcardCompatibilityFilter.getInstance().filter(retVal.toString());
	}
	
	/**
	 * Constructs the artifact's stored field value, given a hierarchical
	 * structure of XMLQuery objects
	 * @param query XMLQuery
	 * @return String
	 */
	public static String buildXMLStoreField(XMLQuery query) {		
		// Layout: path and XML_QUERY_DELIM, then name, XML_PATH_DELIM, value and XML_QUERY_DELIM
		// for each attribute; decodeXMLStoredField reads this back. Null attributes leave only the
		// path and one delimiter.
		StringBuffer sb = new StringBuffer(query.getPath());
		sb.append(XML_QUERY_DELIM);
		
		QueryAttribute []attributes = query.getAttributes();
		if ( attributes != null ) {
			for ( int i = 0; i < attributes.length; i++ ) {
				QueryAttribute attribute = attributes[i];
				sb.append(attribute.getName());
				sb.append(XML_PATH_DELIM);
				sb.append(attribute.getValue());
				sb.append(XML_QUERY_DELIM);
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Decomposes the given string created by buildXMLStoreField.
	 * @param fieldData stored field data
	 * @return XMLQuery[]
	 */
	public static XMLQuery[] decodeXMLStoredField(String fieldData) {
		XMLQuery[] elements = null;
		if ( fieldData != null ) {
			List elementsList = new ArrayList();
			String []fieldElements = fieldData.split("\u0925\u0925"); // element delimiter
			for (int i=0; i<fieldElements.length; i++) {
				// Segments without XML_QUERY_DELIM, including empty ones, are skipped.
				if (fieldElements[i].length() > 0 && fieldElements[i].indexOf(XML_QUERY_DELIM) != -1) {
					String path = fieldElements[i].substring(0, fieldElements[i].indexOf(XML_QUERY_DELIM));
					// The delimiter is kept at the start, so the split below yields an empty first
					// piece, which the pair-length check then drops.
					fieldElements[i] = fieldElements[i].substring(fieldElements[i].indexOf(XML_QUERY_DELIM));
					
					List attributeList = new ArrayList();
					String []elementAttributes = fieldElements[i].split(XML_QUERY_DELIM);
					for (int j=0; j<elementAttributes.length; j++) {
						// Exactly two parts are required. An empty value is lost because split
						// drops trailing empty strings, and a value containing XML_PATH_DELIM
						// splits into too many parts; either way the attribute is left out.
						String []pair = elementAttributes[j].split(XML_PATH_DELIM); // name/value pair
						if (pair.length == 2) {
							attributeList.add(new QueryAttribute(pair[0], pair[1]));
						}
					} // next j
					// Elements with no decodable attribute are dropped, so an element stored
					// without attributes never comes back from decoding.
					if ( attributeList.size() > 0 ) {
						elementsList.add(new XMLQuery(path, (QueryAttribute[])attributeList.toArray(new QueryAttribute[attributeList.size()])));
					}
				}
			} // next i
			elements = (XMLQuery[])elementsList.toArray(new XMLQuery[elementsList.size()]);
		} else {
			// Null input gives an empty array, never null.
			elements = new XMLQuery[0];
		}
		return elements;
	}
	
	
	/**
	 * Given an array of user queries and a stored field, return all stored
	 * elements whose path and attributes match one of the queries.
	 * @param queries AbstractAttributeQuery[]
	 * @param xmlStoredField String
	 * @return the matched stored elements
	 */
	public static AbstractAttributeQuery[] findMatches(AbstractAttributeQuery[] queries, String xmlStoredField) {
		List matches = new ArrayList();
		// A null query array or stored field yields an empty array.
		if ( queries != null && xmlStoredField != null ) {
			AbstractAttributeQuery storedElements[] = decodeXMLStoredField(xmlStoredField);
			// A stored element is added once for every query it satisfies, so it can appear more
			// than once in the result.
			for ( int i = 0; i < queries.length; i++ ) { // search for has a hit

				// make java regex out of the user query
				String pathRegex = buildPathRegex(queries[i].getPath(), true);
				Pattern pathPattern = Pattern.compile(pathRegex, Pattern.CASE_INSENSITIVE);
									
				for ( int j = 0; j < storedElements.length; j++ ) {
					 if ( pathPattern.matcher(storedElements[j].getPath()).matches() ) { // the xpath expression is listed
						int attributeMatchCount = 0; // for tracking matches

						// Every query attribute must match some stored attribute, in any order. A
						// query with no attributes matches any element whose path matches.
						for ( int k = 0; k < queries[i].getAttributes().length; k++ ) { // search for each attribute of the xpath attributes
							boolean attributesMatched = false;
							QueryAttribute queryAttribute = queries[i].getAttributes()[k];
							// Any backslash-asterisk left after escaping becomes .*, so * in the
							// query name acts as a wildcard. The name must match the stored name
							// in full, ignoring case.
							Pattern queryAttributeNamePattern = Pattern.compile(Utilities.escapeRegexChars(queryAttribute.getName()).replaceAll("\\\\\\*",".*"), Pattern.CASE_INSENSITIVE);
							StringBuffer valueBuf = new StringBuffer();
							// Both sides are lower-cased and their words sorted, so word order and
							// case do not affect the value match.
							String sortedQueryValue = sortString(queryAttribute.getValue().toLowerCase());
							// Only the attribute named exactly "text" (case-sensitive) may match
							// anywhere inside the stored value. Other attributes must match the
							// whole value.
							if ( queryAttribute.getName().equals(TEXT_ATTRIBUTE_NAME)) {
								valueBuf.append(".*");
								valueBuf.append(Utilities.escapeRegexChars(sortedQueryValue).replaceAll("\\\\\\*",".*"));
								valueBuf.append(".*");
							} else {
								valueBuf.append(Utilities.escapeRegexChars(sortedQueryValue).replaceAll("\\\\\\*",".*"));
							}
							// Spaces between sorted query words become .*, which allows other
							// stored words in between. The query "soccer goal" becomes
							// goal.*soccer, which matches a stored "soccer nyc goal" once that is
							// sorted to "goal nyc soccer".
							String valuePattern = valueBuf.toString().replaceAll(" ", ".*");
							Pattern queryAttributeValuePattern = Pattern.compile(valuePattern, Pattern.CASE_INSENSITIVE);
	
							for ( int m = 0; m < storedElements[j].getAttributes().length; m++ ) {
								if ( attributeMatches(queryAttributeNamePattern, queryAttributeValuePattern, storedElements[j].getAttributes()[m]) ) {
									attributesMatched = true;
									break;
								}
							} // next m
							// Stopping early leaves the count below the attribute total, which
							// rejects this element.
							if ( !attributesMatched ) break;
							attributeMatchCount++;
						} // next k
						if ( attributeMatchCount == queries[i].getAttributes().length ) {
							matches.add(storedElements[j]);
						}
					}
				} // next j
			} // next i
		}
		return (AbstractAttributeQuery[])matches.toArray(new AbstractAttributeQuery[matches.size()]);
	}
	
	/**
	 * Builds a wildcard pattern from a user path: a Java regex when javaRegex is true, otherwise
	 * the escape() form. "ads/commerce:wedge" gives "*ads/commerce:wedge/", or
	 * ".*ads/commerce:wedge/" as a regex. A null path gives "*".
	 */
	private static String buildPathRegex(String userPath, boolean javaRegex) {
		String retVal = null;
		if (userPath != null) {
			String pathElements[] = userPath.split("/"); // split the path
			StringBuffer pathBuffer = new StringBuffer();
			for ( int i = 0; i < pathElements.length; i++ ) {
				// Empty segments from leading, trailing or doubled slashes are skipped.
				if ( pathElements[i].length() > 0 ) {
					StringBuffer sb = new StringBuffer();
					// With a leading slash the first segment is empty and skipped, so the first
					// real segment gets the prefix only if it has no colon.
					if ( i == 0 || pathElements[i].indexOf(":") == -1 ) { // first element maybe missing namespace or the element is not fully qualified, add regex for any prefix
						sb.append("*");
					}
					sb.append(pathElements[i]);
					// Every kept segment, the last included, is followed by a slash.
					sb.append("/");
					pathBuffer.append(sb.toString());
				}
			} // next i
			retVal = pathBuffer.toString();
		} else {
			retVal = "*";
		}
		return (javaRegex ?
				retVal.replaceAll("\\*", ".*") : escape(retVal, true));
	}
	
	
	/**
	 * @param userQueryAttributeName pattern for the attribute name
	 * @param userQueryAttributeValue pattern for the sorted, lower case attribute value
	 * @param indexQueryAttribute the stored attribute to test
	 * @return true if both name and value match
	 */
	private static boolean  attributeMatches( Pattern userQueryAttributeName,  Pattern userQueryAttributeValue, QueryAttribute indexQueryAttribute) {
		// The stored value is normalised the same way as the query value so the two sorted forms
		// line up.
		String lowerCaseValue = indexQueryAttribute.getValue().toLowerCase();
		// name matches and all this values constraints are met?
		if ( userQueryAttributeName.matcher(indexQueryAttribute.getName()).matches() &&
				userQueryAttributeValue.matcher(sortString(lowerCaseValue)).matches() ) {
			return true;
		}
		return false;		
	}
	
	/**
	 * Sorts white space delimited tokens of an attribute value to place them in
	 * a consistent order for comparison with the query
	 * @param s the value to sort
	 * @return the sorted tokens separated by single spaces
	 */
	private static String sortString( String s ) {
		// Splitting on single spaces turns runs of spaces into empty tokens, which sort first and
		// vanish in the trim, so "b  a" becomes "a b". Tokens sort by char value, and null gives
		// an empty string.
		StringBuffer retVal = new StringBuffer();
		if ( s != null) {
			String tokens[] = s.split(" ");
			Arrays.sort(tokens);
			for ( int i = 0; i < tokens.length; i++ ) {
				retVal.append(tokens[i]).append(" ");
			}
		}
		return retVal.toString().trim();
	}

}
