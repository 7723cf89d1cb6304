package com.ibm.ram.problems.admin;

import com.ibm.ram.defects.DefectFieldDefImpl;
import com.ibm.ram.problems.util.ProblemsUtil;

/**
 * Defect field metadata.
 *
 */
public class ProblemsConfigFieldDefImpl extends DefectFieldDefImpl implements ProblemsConfigFieldDef {

	private static final long serialVersionUID = 4293005290361064192L;
	
	private static String REQUIRED_KEY = "REQUIRED";
	private static String READ_ONLY_KEY = "READ_ONLY";
	private static String CHOICE_LIST_KEY = "CHOICE_LIST";
	private static String MAX_LENGTH_KEY = "MAX_LENGTH_KEY";


	/**
	 * Returns the fixed length choice list.  
	 * @return list of strings, empty if not set
	 */
	public String[] getChoiceList(){
		// Never returns null. An unset or null list yields a new empty array, so callers can
		// iterate without checks.
		String[] choiceList = (String[]) this.get(CHOICE_LIST_KEY);
		if( choiceList == null )
			choiceList = new String[0];
		return choiceList;
	}
	
	/**
	 * Sets the fixed length choice list.
	 * 
	 * @param choiceList - an array of strings containing legal values.
	 */
	public void setChoiceList(String[] choiceList){
		this.put(CHOICE_LIST_KEY, choiceList);
	}

	/**
	 * @return maxLength
	 */
	public long getMaxLength() {
		Long ret = (Long) this.get(MAX_LENGTH_KEY);
		// An unset length reads as 0, the same as an explicit setMaxLength(0).
		if(ret == null)
			return 0;
		return (Long) this.get(MAX_LENGTH_KEY);
	}

	/**
	 * @param maxLength
	 */
	public void setMaxLength(long maxLength) {
		this.put(MAX_LENGTH_KEY, Long.valueOf(maxLength));
	}
	
	/**
	 * Returns true if the field is required, false if otherwise.
	 * @return a boolean indicating required
	 */
	public boolean isRequired() {
		Boolean ret = (Boolean) this.get(REQUIRED_KEY);
		// An absent flag means not required. Only a stored Boolean true makes the field required.
		if(ret == null)
			return false;
		
		return (Boolean) this.get(REQUIRED_KEY);
	}	
	
	/**
	 * @param required
	 */
	public void setRequired( boolean required ){
		// set or clear private required property
		this.put(REQUIRED_KEY, Boolean.valueOf(required));		
	}
	
	/**
	 * Returns true if the field is read only, false if otherwise.
	 * @return a boolean indicating read only.
	 */
	public boolean isReadonly(){
		Boolean ret = (Boolean) this.get(READ_ONLY_KEY);
		// An absent flag means the field is writable.
		if(ret == null)
			return false;
		
		return (Boolean) this.get(READ_ONLY_KEY);
	}	
	
	/**
	 * @param readonly
	 */
	public void setReadonly( boolean readonly ){
		// set or clear private readOnly property
		this.put(READ_ONLY_KEY, Boolean.valueOf(readonly));
	}
	
	/**
	 * Returns a string representation of this object.
	 * @return - an XML document containing the field attributes
	 */
	@Override
	public String toString(){
		// The string form is the XML encoding of the stored entries, so it changes whenever any
		// entry changes.
		return ProblemsUtil.encodeToXML(this);
	}
}
