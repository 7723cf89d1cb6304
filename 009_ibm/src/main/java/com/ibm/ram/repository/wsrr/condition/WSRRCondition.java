/*
 * Holds a condition as plain map entries under fixed string keys: type, id, name, version and a
 * list of classifications. It can therefore be kept as an ordinary HashMap and rebuilt later. The
 * type is "MODEL" or "TEMPLATE" when built from a business model or template; the string
 * constructor accepts any type, such as "ANY". Typed accessors wrap the map entries.
 */
package com.ibm.ram.repository.wsrr.condition;

import com.ibm.ram.repository.wsrr.ComplexTypeDefinition;
import com.ibm.ram.repository.wsrr.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WSRRCondition extends HashMap {

	private static final long serialVersionUID = 5081943077953101311L;
	/**
	 * These key strings must match those in any map passed to the copy constructor, or its entries
	 * are not found.
	 */
	private String ID="ID";
	private String NAME="NAME";
	private String VERSION="VERSION";
	private String CONDITION_TYPE="CONDITION_TYPE";
	private String CLASSIFICATIONS="CLASSIFICATIONS";
	
	/**
	 * Constructor to use for business model
	 * @param model
	 */
	public WSRRCondition(Model model){
		put(CONDITION_TYPE,"MODEL");
		put(ID,model.getURI());
		put(NAME,model.getName());
	}
	
	/**
	 * Constructor to use with explicit values
	 * @param id
	 * @param name
	 * @param version
	 * @param type
	 */
	public WSRRCondition(String id, String name, String version, String type){
		put(CONDITION_TYPE,type);
		put(ID,id);
		put(NAME,name);
		put(VERSION,version);
	}
	/**
	 * Constructor to use for template
	 * @param template
	 */
	public WSRRCondition(ComplexTypeDefinition template){
		put(CONDITION_TYPE,"TEMPLATE");
		put(ID,template.getBsrURI());
		put(NAME,template.getName());
		put(VERSION,template.getVersion());
	}


	public WSRRCondition(){
		
	}
	
	
	/**
	 * Constructor to use for retrieving templates from session
	 * 
	 * @param template
	 */
	public WSRRCondition (HashMap template) {
		// Copies all entries, then swaps each plain HashMap in the classification list for a
		// WSRRClassification; a list element that is not a HashMap throws ClassCastException.
		if (template!=null){
			this.putAll(template);
			List classifications=(List) template.get(CLASSIFICATIONS);
			if (classifications!=null){
				List processedList=new ArrayList();
				WSRRClassification classificationMap;
				for (int x=0;x< classifications.size();x++){
					HashMap hashMap=(HashMap) classifications.get(x);
					classificationMap=new WSRRClassification(hashMap);
					processedList.add(classificationMap);
				}
				this.setClassifications(processedList);
			}
		}
	}
	
	
	public String getId(){
		return (String) get(ID);
	}
	
	public void setId(String id){
		put(ID,id);
	}
	
	public String getName(){
		return (String) get(NAME);
	}
	
	public void setName(String name){
		put(NAME,name);
	}
	
	
	/**
	 * A Model is equal only to a MODEL condition with the same URI, and a template only to a
	 * TEMPLATE condition with the same bsrURI. Anything else falls back to map equality.
	 */
	public boolean equals(Object obj){
		if (obj instanceof Model){
			if ("MODEL".equals(get(CONDITION_TYPE))){
				Model model=(Model) obj;
				return model.getURI().equals(get(ID));
			}
			return false;
		} else if (obj instanceof ComplexTypeDefinition){
			if ("TEMPLATE".equals(get(CONDITION_TYPE))){
				ComplexTypeDefinition template=(ComplexTypeDefinition) obj;
				return template.getBsrURI().equals(get(ID));
			}
			return false;
		} else {
			return super.equals(obj);
		}
	}
	
	/**
	 * A missing list is created and stored, so items added to the returned list stay in this
	 * condition.
	 */
	public List getClassifications(){
		List list=(List) get(CLASSIFICATIONS);
		if (list==null){
			list=new ArrayList();
			setClassifications(list);
		}
		return list;
	}
	
	public void setClassifications(List list){
		put(CLASSIFICATIONS,list);
	}
	
	public boolean isBusinessModelTemplateType(){
		// Expects the type entry to be set.
		return getType().equals("MODEL");
	}
	
	public boolean isTemplateType(){
		return getType().equals("TEMPLATE");
	}
	
	public boolean isAnyTemplateType(){
		return getType().equals("ANY");
	}
	
	private String getType(){
		return (String) get(CONDITION_TYPE);
	}

	/**
	 * Removes only the first classification whose id equals the argument and reports whether one
	 * was found; a duplicate id stays.
	 */
	public boolean removeClassification(String id){
		WSRRClassification classification;
		for (int x=0;x< getClassifications().size();x++){
			classification=(WSRRClassification) getClassifications().get(x);
			if (classification.getId().equals(id)){
				getClassifications().remove(classification);
				return true;
			}
		}
		return false;
		
	}


	public String getVersion() {
		return (String) get(VERSION);
	}
	
	public void setVersion(String version) {
		put(VERSION,version);
	}	
}
