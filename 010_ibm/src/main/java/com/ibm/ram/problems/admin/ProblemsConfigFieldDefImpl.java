/*
 * Extends a defect field definition with four extra attributes: required, read-only, choice list
 * and maximum length. Each is kept through the inherited get and put under its own key. Every
 * getter substitutes a default when its key was never set: an empty array, 0 or false.
 */
package com.ibm.ram.problems.admin;

import com.ibm.ram.defects.DefectFieldDefImpl;
import com.ibm.ram.problems.util.ProblemsUtil;

/**
 * Defect Field Definition which has additional required, read-only,
 * choice list and max length fields
 *
 */
public class ProblemsConfigFieldDefImpl extends DefectFieldDefImpl implements
		ProblemsConfigFieldDef {
	

  /**
   * Fixes the serialised form's version, so stored instances stay readable while this value is
   * unchanged.
   */
  private static final long serialVersionUID = 4293005290361064192L;

	private static String REQUIRED_KEY = "REQUIRED"; //$NON-NLS-1$
	
	private static String READ_ONLY_KEY = "READ_ONLY"; //$NON-NLS-1$

	private static String CHOICE_LIST_KEY = "CHOICE_LIST"; //$NON-NLS-1$	
	
	private static String MAX_LENGTH_KEY = "MAX_LENGTH_KEY"; //$NON-NLS-1$
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.problems.admin.ProblemsConfigFieldDef#getChoiceList()
	 */
	public String[] getChoiceList()
	{
		// An unset choice list reads as a new empty array, so callers never receive null.
		String[] choiceList = (String[]) get(CHOICE_LIST_KEY);
		
		if ( choiceList == null ){
			choiceList = new String[0]; 
		}
		
		return choiceList;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.problems.admin.ProblemsConfigFieldDef#setChoiceList(java.lang.String[])
	 */
	public void setChoiceList(String[] list) {
		put( CHOICE_LIST_KEY, list );
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.problems.admin.ProblemsConfigFieldDef#getMaxLength
	 */
	public long getMaxLength() {
		Long ret = ( Long ) get( MAX_LENGTH_KEY );
		if ( ret == null ) {
			// An unset maximum length reads as 0, which callers cannot tell apart from an explicit
			// setMaxLength(0).
			return 0;
		} else {
			return ( ( Long ) get( MAX_LENGTH_KEY ) ).longValue();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.problems.admin.ProblemsConfigFieldDef#setMaxLength
	 */
	public void setMaxLength( long maxLength ) {
		// Stored as a Long, which getMaxLength casts back; any other type stored under this key
		// would fail that cast.
		put( MAX_LENGTH_KEY, new Long( maxLength ) );
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.problems.admin.ProblemsConfigFieldDef#isRequired()
	 */
	public boolean isRequired() {
		Boolean ret = ( Boolean ) get( REQUIRED_KEY );
		if ( ret == null ) {
			return false;
		} else {
			return ( ( Boolean ) get( REQUIRED_KEY ) ).booleanValue();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.problems.admin.ProblemsConfigFieldDef#setRequired(boolean)
	 */
	public void setRequired( boolean value ) {
		// The primitive is autoboxed to Boolean, matching the cast in isRequired.
		put( REQUIRED_KEY, value );
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.problems.admin.ProblemsConfigFieldDef#isReadonly()
	 */
	public boolean isReadonly() {
		Boolean ret = ( Boolean ) get( READ_ONLY_KEY );
		if ( ret == null ) {
			return false;
		} else {
			return ( ( Boolean ) get( READ_ONLY_KEY ) ).booleanValue();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.problems.admin.ProblemsConfigFieldDef#setReadonly(boolean)
	 */
	public void setReadonly( boolean value ) {
		put( READ_ONLY_KEY, value );	
	}

	public String toString() {
		// Encodes this object itself, so the stored attributes, including the four above, appear
		// in the XML.
		return ProblemsUtil.encodeToXML( this );
	}	
}
