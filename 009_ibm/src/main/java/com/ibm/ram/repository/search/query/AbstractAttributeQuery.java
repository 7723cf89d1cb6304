/*
 * Parses an attribute search string, an optional XML path followed by name=value pairs, into a
 * path and an array of QueryAttribute objects. It can also do the reverse, building the search
 * string from a path and attributes supplied in code. Subclasses turn the parsed attributes into
 * Lucene syntax through getLuceneSyntax. The namespace-free form of the path is computed lazily
 * and cached, and setPath clears that cache.
 */
package com.ibm.ram.repository.search.query;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract class for attribute style queries.
 * 
 */
public abstract class AbstractAttributeQuery extends AbstractQuery {
	
	/** Lucene attribute search. */
	public static final String QUERY_ATTRIBUTE_SEARCH = "attribute";

	public static final String PATH_QUERY_OPEN_ATTRIBUTE = "[";
	
	public static final String PATH_QUERY_CLOSE_ATTRIBUTE = "]";
	
	public static final String EQUALS = "=";
	
	public static final String QUOTE = "'";
	
	/**
	 * Matches each single-quoted run non-greedily, so the spaces inside quoted values can be
	 * protected from the later split on spaces.
	 */
	public static final Pattern ATTRIBUTE_SPACE_PATTERN = Pattern.compile(QUOTE + ".*?" + QUOTE);
	
	/**
	 * Holds the string as passed in, before function escaping, or the string produced by
	 * buildQuery.
	 */
	private String originalQuery = null;
	
	private QueryAttribute[] attributes = null;

	private String path = null;
	
	/**
	 * Cache for getPathWithoutNamespace; null means it has not been computed yet.
	 */
	private String pathWithoutNameSpace = null;
	
	/** Pattern for matching attribute searches */
	public static final Pattern ATTRIBUTE_SEARCH_PATTERN = Pattern
	.compile("(_customAttributesPairs_|" + QUERY_ATTRIBUTE_SEARCH + "):\\(.*?[^\\(]\\)");

	/** Pattern to match for a search of attribute and an xml path.  */
	public static final Pattern PATH_SEARCH_PATTERN = Pattern.compile(".*\\" + PATH_QUERY_OPEN_ATTRIBUTE + ".*?" + "\\" + PATH_QUERY_CLOSE_ATTRIBUTE);
	
	/**
	 * Ths method should return a lucene query for the term. This will INCLUDE
	 * wrapping lucene search on a field.
	 * 
	 * @return A lucene query
	 */
	public abstract String getLuceneSyntax();
	
	/**
	 * Query constructor that takes in a query.
	 * 
	 * @param query
	 * @throws InvalidQuerySyntaxException
	 */
	public AbstractAttributeQuery(String query) throws InvalidQuerySyntaxException {
		// matches() needs the whole string to fit, so "attribute:(x=y)" passes but "attribute:()"
		// fails, because at least one non-"(" character must come before the closing ")".
		if (!isQuerySyntaxValid(query)) {
			throw new InvalidQuerySyntaxException(
					"Query syntax " + query + " is invalid");
		} else {
			this.originalQuery = query;
			// Rewrites each "text()" to "text" before the contents are extracted.
			query = QueryUtilities.escapeFunctions(query);
			// Takes everything between the first ":(" and the last character, so
			// "attribute:(/a/b[x=y])" yields "/a/b[x=y]".
			String contents = QueryUtilities.extractFieldFromLuceneFieldQuery(query);
			
			// see if there is an attribute path search
			if(isPathSearch(contents)) {
				// The path is everything before the first "[". The next line drops that "[" and
				// the final "]", so "/a/b[x=y]" gives path "/a/b" and contents "x=y".
				path = contents.substring(0, contents.indexOf(PATH_QUERY_OPEN_ATTRIBUTE));
				contents = contents.substring(path.length() + 1, contents.length() - 1);	
			}
			
			Matcher m = ATTRIBUTE_SPACE_PATTERN.matcher(contents);
			
			// escape spaces used in quoted queries
			while(m.find()) {
			    String group = m.group();
			    String groupEsc = group.replaceAll(" ", "+");
			    contents = contents.replace(group, groupEsc);
			}
			
			String[] individualQueries = contents.split(" ");
			
			List attributeList = new ArrayList();
			
			for(int i = 0; i < individualQueries.length; i++) {
				
				// now de-escape spaces
				individualQueries[i] = individualQueries[i].replaceAll("\\+", " ");
				
				String[] pair = individualQueries[i].split(EQUALS);
				// Keeps only tokens with text on both sides of a single "=". "k=" splits to one
				// part and "a=b=c" to three, so both are dropped. Quotes are removed from the name
				// and from the value.
				if(pair.length == 2) {
					QueryAttribute attribute = new QueryAttribute(pair[0].replaceAll(QUOTE, ""), pair[1].replaceAll(QUOTE, ""));
					attributeList.add(attribute);
				}
			}
			
			// Ends up as an empty array when no token is a valid pair.
			this.attributes = (QueryAttribute[]) attributeList.toArray(new QueryAttribute[attributeList.size()]);
		}
	}
	
	/**
	 * Query constructor that is created from code
	 * 
	 * @param path The xml path string
	 * @param attributes The query attributes
	 */
	public AbstractAttributeQuery(String path, QueryAttribute[] attributes) {
	    // Syntax is not checked on this path, and attributes must be non-null because buildQuery
	    // loops over them.
	    this.path = path;
		this.attributes = attributes;
		this.originalQuery = buildQuery(path, attributes);
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.pathWithoutNameSpace = null;
		this.path = path;
	}
	
	/**
	 * Drops the prefix up to the first ':' in each segment and skips empty segments. The result
	 * always starts and ends with "/", so "/ns:a//b:c" becomes "/a/c/". The path must be non-null
	 * when this is called.
	 */
	public String getPathWithoutNamespace() {
	    if(pathWithoutNameSpace == null) {
    	    StringBuffer sb = new StringBuffer("/");
    	    String[] elements = path.split("/");
    	    for(int i = 0; i < elements.length; i++) {
		        if(elements[i].length() > 0) {
		            int namespaceIndex = elements[i].indexOf(':');
		            // A segment that ends in ':' such as "ns:" is kept whole, because nothing
		            // follows the colon.
		            if(namespaceIndex != -1 && elements[i].length() > namespaceIndex + 1) {
		                elements[i] = elements[i].substring(namespaceIndex + 1);
		            }
		        
		            sb.append(elements[i]);
		            sb.append("/");
		        }
		    }
    	    
    	    pathWithoutNameSpace = sb.toString();
	    }
	    
	    return pathWithoutNameSpace;
	}
	
	public String getOriginalQuery() {
		return originalQuery;
	}
	
	public QueryAttribute[] getAttributes() {
		return attributes;
	}
	
	public static boolean isQuerySyntaxValid(String query) {
		return ATTRIBUTE_SEARCH_PATTERN.matcher(query).matches();
	}
	
	private boolean isPathSearch(String query) {
		return PATH_SEARCH_PATTERN.matcher(query).matches();
	}
	
	/**
	 * Returns the raw term for the query. For attribute queries, this is the query
	 * string itself.
	 * 
	 * @return the query object
	 */
	public String getTerm() {
		return getOriginalQuery();
	}
	
	/**
	 * Example: path "/a" with name "x" and value "my val" gives "attribute:(/a[x='my val'])".
	 * Without a path, no brackets are written.
	 */
	private String buildQuery(String path, QueryAttribute[] attributes) {
		StringBuffer query = new StringBuffer();
		if(path != null) {
			query.append(path);
			query.append(PATH_QUERY_OPEN_ATTRIBUTE);
		}
		
		for(int i = 0; i < attributes.length; i++) {
			if(i > 0) {
				query.append(" ");
			}
			query.append(buildQueryAttribute(attributes[i].getName()));
			query.append(EQUALS);
			query.append(buildQueryAttribute(attributes[i].getValue()));
		}
		
		if(path != null) {
			query.append(PATH_QUERY_CLOSE_ATTRIBUTE);
		}
		
		return QueryUtilities.createLuceneFieldQuery(QUERY_ATTRIBUTE_SEARCH, query.toString());
	}
	
	private String buildQueryAttribute(String value) {
		StringBuffer retVal = new StringBuffer();
		// A null or empty name or value becomes the wildcard "*".
		if(value == null || value.length() == 0) {
			retVal.append("*");
		} else {
			// Only values containing a space are quoted, matching how the parsing constructor
			// protects quoted spaces.
			if(value.indexOf(' ') != -1) {
				retVal.append(QUOTE);
				retVal.append(value);
				retVal.append(QUOTE);
			} else {
				retVal.append(value);
			}
		}
		
		return retVal.toString();
	}
	
	/**
	 * Produces a display form, not a parsable query. Brackets are always written, every value is
	 * quoted and pairs are joined with " and ", for example "[x='1' and y='2']".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		if(path != null) {
			sb.append(path);
		}
		sb.append(PATH_QUERY_OPEN_ATTRIBUTE);
		if(attributes != null) {
			for(int i = 0; i < attributes.length; i++) {
				sb.append(attributes[i].getName());
				sb.append(EQUALS);
				sb.append(QUOTE);
				sb.append(attributes[i].getValue());
				sb.append(QUOTE);
				
				if(i + 1 != attributes.length) {
					sb.append(" and ");
				}
			}
		}
		sb.append(PATH_QUERY_CLOSE_ATTRIBUTE);
		
		return sb.toString();
	}
}
