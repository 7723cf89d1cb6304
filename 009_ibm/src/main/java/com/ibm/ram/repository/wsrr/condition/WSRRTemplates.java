/*
 * Searches a WSRR server for templates and business models whose names contain the search text,
 * ignoring case. initialize resets the results and fetches both kinds from the server. It keeps
 * matching names through filterTemplates and wraps each match as a WSRRCondition of type TEMPLATE
 * or MODEL. Template matches come first in the list, followed by model matches. getTemplates
 * returns the combined list.
 */
package com.ibm.ram.repository.wsrr.condition;

import com.ibm.ram.repository.wsrr.ComplexTypeDefinition;
import com.ibm.ram.repository.wsrr.Model;
import com.ibm.ram.repository.wsrr.WSRRManager;
import com.ibm.ram.repository.wsrr.WSRRServiceProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class WSRRTemplates {
	
	private static final Logger logger=Logger.getLogger(WSRRTemplates.class);
	
	/**
	 * Null until initialize runs, then a list of WSRRCondition entries.
	 */
	private List templates;
	
	/**
	 * The escaping makes search text match literally.
	 */
	public static final String[] TEMPLATES_SEARCH_PATTERN={"(\\.|\\*|\\$|\\-|\\&\\&|\\||\\+|\\!|\\(|\\)|\\{|\\}|\\[|\\]|\\^|\\\"|\\~|\\?|\\:|\\\\)","\\\\$1"}; //$NON-NLS-1$
	
	private Pattern getCaseInsensitiveUnicodePattern(String text){
		return Pattern.compile(text.replaceAll(TEMPLATES_SEARCH_PATTERN[0], TEMPLATES_SEARCH_PATTERN[1]),
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}
	
	
	/**
	 * Fetch the template from the WSRR server
	 * @param url
	 * @param user
	 * @param pwd
	 * @param searchText
	 */
	public void initialize(String url, String user, String pwd, String searchText){
		// Cleared on every call, so an empty URL or null search leaves an empty list, not the
		// previous results.
		templates=new ArrayList();
		logger.debug("Fetching classifications from WSRR server url=" + url + ", user=" + user); //$NON-NLS-1$
		if ((url!=null)&&(url.length()!=0)){
			WSRRServiceProxy service = WSRRManager.getInstance().getWSRRServiceProxy(url, user, pwd);
					
			List list=null;
			
			// Text that becomes empty after trimming still goes through, and an empty pattern
			// matches every name.
			if (searchText!=null){
				searchText=searchText.trim();
			
			
					logger.debug("\tFetching templates ..."); //$NON-NLS-1$
					
					// Not wrapped in a try, unlike the model fetch, so a failure here leaves the
					// method with no results added.
					ComplexTypeDefinition[] complexTypeDefinitions = service.getTemplates();
					
					list=filterTemplates(searchText, complexTypeDefinitions);
					if (list!=null){
						templates.addAll(list);
					}
					// A failure fetching models is logged, and the template matches already added
					// are kept.
					try {
						logger.debug("\tFetching business model templates ..."); //$NON-NLS-1$
						Model[] models = service.getModels();
						List modelList=filterTemplates(searchText, models);
						if (modelList!=null){
							templates.addAll(modelList);
						}
					} catch (Exception ex){
						logger.error(ex.getMessage(), ex);
					}
			}
		}

	}
	

	
	/**
	 * Unlike the Model overload, this does not trim the text; initialize trims it before calling.
	 */
	public List filterTemplates(String searchText, ComplexTypeDefinition[] templates){
		List newTemplateList=new ArrayList();
		if (templates!=null){
			Pattern p=getCaseInsensitiveUnicodePattern(searchText);
			boolean match=false;
			WSRRCondition template;
			
			for (int x=0; x < templates.length; x++){
				match=isMatch(templates[x], p);
				if (match){
					template=new WSRRCondition(templates[x]);
					newTemplateList.add(template);
				}
			}
			return newTemplateList;
		} 
		
		return newTemplateList;
	}
	
	
	public List filterTemplates(String searchText, Model[] templates){
		List newTemplateList=new ArrayList();
		
		if (templates!=null){
			if (searchText!=null){
				searchText=searchText.trim();
			}
			Pattern p=getCaseInsensitiveUnicodePattern(searchText);
			boolean match=false;
			WSRRCondition template;
			
			for (int x=0; x < templates.length; x++){
				match=isMatch(templates[x], p);
				if (match){
					template=new WSRRCondition(templates[x]);
					newTemplateList.add(template);
				}
			}
			return newTemplateList;
		} 
		
		return newTemplateList;
	}
	
	/**
	 * Match
	 * @param u
	 * @param p
	 * @return true if exists, else false
	 */
	private boolean isMatch(ComplexTypeDefinition u,Pattern p){
		logger.debug("isMatch(ComplexTypeDefinition,Pattern)"); //$NON-NLS-1$
		// Substring match: search "order" matches "PurchaseOrder".
		if ((u.getName()!=null)&&(p.matcher(u.getName()).find())){
			return true;
		}
		return false;
	}
	
	private boolean isMatch(Model u,Pattern p){
		logger.debug("isMatch(ComplexTypeDefinition,Pattern)"); //$NON-NLS-1$
		if ((u.getName()!=null)&&(p.matcher(u.getName()).find())){
			return true;
		}
		return false;
	}
	
	/**
	 * May be null if initialize has not run.
	 */
	public List getTemplates() {
		return templates;
	}
	
	public void setTemplates(List templates) {
		this.templates = templates;
	}	
	
}
