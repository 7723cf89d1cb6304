/*
 * Builds the list of WSRR classifications that match some search text. initialize walks every
 * ontology system on the server depth-first and collects each root class and subclass into one
 * flat list. As it goes, it sets each node's parent so the full hierarchy name can be rebuilt. The
 * list is then filtered with a case-insensitive literal pattern and stored, where
 * getClassificationList reads it. A blank search or empty URL leaves the stored list as it was.
 */
package com.ibm.ram.repository.wsrr.condition;

import com.ibm.ram.repository.wsrr.OntologyClass;
import com.ibm.ram.repository.wsrr.OntologySystem;
import com.ibm.ram.repository.wsrr.Utilities;
import com.ibm.ram.repository.wsrr.WSRRManager;
import com.ibm.ram.repository.wsrr.WSRRServiceProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class WSRRClassifications {

	private static final Logger logger=Logger.getLogger(WSRRClassifications.class);
	
	/**
	 * Starts empty, so callers get an empty list, not null, before any search runs.
	 */
	private List classificationList=new ArrayList();
	/**
	 * The first entry matches one regex metacharacter, or a "&&" pair, and the second puts a
	 * backslash before it, so "a.b" becomes "a\.b" and the dot is matched literally.
	 */
	public static final String[] CLASSIFICATION_SEARCH_PATTERN={"(\\.|\\*|\\$|\\-|\\+|\\&\\&|\\||\\!|\\(|\\)|\\{|\\}|\\[|\\]|\\^|\\\"|\\~|\\?|\\:|\\\\)","\\\\$1"}; //$NON-NLS-1$

	
	/**
	 * The text is escaped before compiling, so user input cannot form a regex; the flags make
	 * matching ignore case across Unicode.
	 */
	public static Pattern getCaseInsensitiveUnicodePattern(String text){
		return Pattern.compile(text.replaceAll(CLASSIFICATION_SEARCH_PATTERN[0], CLASSIFICATION_SEARCH_PATTERN[1]),
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}
	
	
	/**
	 * Match
	 * @param classification
	 * @param p
	 * @return true if exists, else false
	 */
	private boolean isMatch(OntologyClass classification,Pattern p){
		logger.debug("isMatch(Classificaiton,Pattern)"); //$NON-NLS-1$
		// Gives a path such as "Sys : Finance > Loans"; search "fin" then matches "Loans" through
		// its parent, as well as "Finance" itself.
		String hierarchyName=Utilities.getCategoryHierarchyName(classification);
		// find() matches anywhere in the text, not the whole string, so the search works as a
		// case-insensitive substring test.
		if (((classification.getName()!=null)&&(p.matcher(classification.getName()).find()))|| 
				((hierarchyName!=null)&&(p.matcher(hierarchyName).find()))){
			return true;
		}
		return false;
	}
	

	/**
	 * Keeps the input order and returns a new list; a null input gives an empty list.
	 */
	private List filterClassification(String searchText, List classifications){
		List newClassificationList=new ArrayList();
		if (classifications!=null){
			Pattern p=getCaseInsensitiveUnicodePattern(searchText);
			boolean match=false;	
			for (int x=0; x < classifications.size(); x++){
				OntologyClass ontologyClass=(OntologyClass) classifications.get(x);
				match=isMatch(ontologyClass,p);
				if (match){
					newClassificationList.add(ontologyClass);
				}
			}
			return newClassificationList;
		}
		
		return newClassificationList;
	}
	
	/**
	 * Fetch the classifications from the WSRR server and filter them by the search text
	 * 
	 * @param url
	 * @param user
	 * @param pwd
	 * @param searchText
	 */
	public void initialize(String url, String user, String pwd, String searchText) {
		logger.debug("Fetching classifications from WSRR server url=" + url + ", user=" + user); //$NON-NLS-1$
		// Only text with non-blank content triggers a server fetch.
		if ((searchText!=null)&&(searchText.trim().length()>0)){
			if ((url!=null)&&(url.length()!=0)){
				WSRRServiceProxy service = WSRRManager.getInstance().getWSRRServiceProxy(url, user, pwd);
				String locale = ""; //$NON-NLS-1$
				
				logger.debug("\tFetching classifications ..."); //$NON-NLS-1$
				
				OntologySystem[] systems = service.getOntologySystems(locale);
	
				List list = new ArrayList();
				
				if (systems!=null && systems.length > 0) {
					for(int x = 0; x < systems.length; x++) {
						OntologyClass[] cats = service.getRootClassesForSystem(systems[x].getUri(), locale);
						if (cats == null) {
							continue;
						}
						for (int y = 0; y < cats.length; y++) {
							list.add(cats[y]);		
							// Parents must be set before filtering, because building the hierarchy
							// name walks up the parents until it reaches the system.
							cats[y].setParent(systems[x]);	
							// Recursing right after each add puts every class ahead of its
							// descendants in the list.
							fetchSubClasses(service, locale, cats[y], list);
						}
					}
				}
				
				//now filter the classifications
				classificationList=filterClassification(searchText, list);
			}
		}

	}
	
	
	private void fetchSubClasses(WSRRServiceProxy service, String locale, OntologyClass cat,
			List list) {
		// The server is queried only for classes flagged as subclassed, one call per class, which
		// stops the recursion at leaves.
		if (cat.isSubclassed()) {
			OntologyClass[] subs = service.getImmediateSubclassesForClass(cat
					.getUri(), locale);
			if (subs == null) {
				return;
			}
			for (int y = 0; y < subs.length; y++) {
				list.add(subs[y]);
				subs[y].setParent(cat);
				fetchSubClasses(service, locale, subs[y], list);
			}
		}
	}
	

	public List getClassificationList() {
		return classificationList;
	}
	

	public void setClassificationList(List classificationList) {
		this.classificationList = classificationList;
	}
}
