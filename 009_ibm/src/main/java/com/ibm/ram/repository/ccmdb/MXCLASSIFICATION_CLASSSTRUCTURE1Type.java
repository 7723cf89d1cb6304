/*
 * Carries one classification's values in plain get/set pairs with no checks, and every field is a
 * String that stays null until set. Under the java.beans naming rule, a name whose first two
 * letters are capitals is not decapitalized, so getCLASSSTRUCTUREID gives the property
 * CLASSSTRUCTUREID, the same as its field.
 */
package com.ibm.ram.repository.ccmdb;

/**
 * A classification of the configuration-management database, with its place in the classification hierarchy.
 */
public class MXCLASSIFICATION_CLASSSTRUCTURE1Type {

	private String CLASSSTRUCTUREID;

	private String CLASSIFICATIONID;

	private String DESCRIPTION;

	private String HIERARCHYPATH;

	public String getCLASSSTRUCTUREID() {
		return CLASSSTRUCTUREID;
	}

	public void setCLASSSTRUCTUREID(String CLASSSTRUCTUREID) {
		this.CLASSSTRUCTUREID = CLASSSTRUCTUREID;
	}

	public String getCLASSIFICATIONID() {
		return CLASSIFICATIONID;
	}

	public void setCLASSIFICATIONID(String CLASSIFICATIONID) {
		this.CLASSIFICATIONID = CLASSIFICATIONID;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String DESCRIPTION) {
		this.DESCRIPTION = DESCRIPTION;
	}

	public String getHIERARCHYPATH() {
		return HIERARCHYPATH;
	}

	public void setHIERARCHYPATH(String HIERARCHYPATH) {
		this.HIERARCHYPATH = HIERARCHYPATH;
	}
}
