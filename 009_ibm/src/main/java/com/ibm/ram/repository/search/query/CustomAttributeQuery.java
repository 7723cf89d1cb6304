package com.ibm.ram.repository.search.query;

/**
 * Concrete implementation of a query that searches for assets by the attributes labeled Custom Asset Attributes.
 */
public class CustomAttributeQuery extends AbstractAttributeQuery {
	
	private String luceneSyntax = null;
	
	/**
	 * Query constructor that takes in a query.
	 * 
	 * @param query the attribute query string
	 * @throws InvalidQuerySyntaxException indicates syntax is invalid
	 */
	public CustomAttributeQuery(String query) throws InvalidQuerySyntaxException {
		super(query);
	}
	
	/**
	 * Query constructor that is created from code
	 * 
	 * @param attributes The query attributes
	 */
	public CustomAttributeQuery(QueryAttribute[] attributes) {
		// No path is used. The attributes must be non-null by the time getLuceneSyntax runs.
		super(null, attributes);
	}	
	
	public String getLuceneSyntax() {
		// The syntax is built on the first call and cached after that. A null name searches the
		// values field, and a null value searches the names field. When both are set, the pair
		// field is built by CustomAttributeQueryUtilities.
		if(luceneSyntax == null) {
			StringBuffer luceneSyntaxBuffer = new StringBuffer();
			
			QueryAttribute[] attributes = getAttributes();
			
			for(int i = 0; i < attributes.length; i++) {
				QueryAttribute attribute = attributes[i];
				
				if(attribute.getName() == null || attribute.getValue() == null) {	
					if(attribute.getName() == null) {
						
						// search for value
						luceneSyntaxBuffer.append(QueryUtilities.createLuceneFieldQuery("_customAttributesValues_", 
								attribute.getValue()));
					} else {		
						// search for name
						luceneSyntaxBuffer.append(QueryUtilities.createLuceneFieldQuery("_customAttributesNames_", 
								attribute.getName()));
					}
				} else {
		    		// search for combination of name and value
		            luceneSyntaxBuffer.append(QueryUtilities.createLuceneFieldQuery("_customAttributesPairs_", 
		            		CustomAttributeQueryUtilities.buildCustomAttributePairField(attribute.getName(), attribute.getValue(), true)));
				}
				
				if(i < attributes.length - 1) {
					luceneSyntaxBuffer.append(" ");
				}
			}
			
			luceneSyntax = luceneSyntaxBuffer.toString();
		}
		
		return luceneSyntax;
	}
}
