/*
 * Holds query criteria for a classification structure as a plain bean: one array per field plus
 * two single nested objects, and nothing else. Each array field has four accessors: a get and set
 * for the whole array, and an indexed get and set that reach into the stored array. No method
 * copies or checks its argument, so callers share the arrays they pass in or read out.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * Declares no constructor, so a new instance starts with every field null. The indexed accessors
 * work only after the matching array setter has stored an array.
 */
public class _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE  {
	
	/**
	 * Each array holds the criteria for one field, and its element type fixes the kind of value:
	 * string for most fields, boolean for GENASSETDESC and USECLASSINDESC, and long for
	 * INDICATEDPRIORITY.
	 */
	private MXStringQueryType[]           CLASSIFICATIONID;
	private MXStringQueryType[]           CLASSSTRUCTUREID;
	private MXStringQueryType[]           COMMODITY;
	private MXStringQueryType[]           COMMODITYGROUP;
	private MXStringQueryType[]           DESCRIPTION;
	private MXBooleanQueryType[]          GENASSETDESC;
	private MXLongQueryType[]             INDICATEDPRIORITY;
	private MXStringQueryType[]           ORGID;
	private MXStringQueryType[]           OWNER;
	private MXStringQueryType[]           PERSON;
	private MXStringQueryType[]           PERSONGROUP;
	private MXStringQueryType[]           SITEID;
	private MXStringQueryType[]           TYPE;
	private MXBooleanQueryType[]          USECLASSINDESC;
	
	/**
	 * The field and its type share the name CLASSSPEC. Java allows this because fields and types
	 * live in separate namespaces, and inside this class the bare name in an expression means the
	 * field. CLASSUSEWITH below follows the same pattern.
	 */
	private CLASSSPEC        CLASSSPEC;
	
	private CLASSUSEWITH        CLASSUSEWITH;
	
	public MXStringQueryType[] getCLASSIFICATIONID() {
		return CLASSIFICATIONID;
	}
	
	/**
	 * Stores the caller's array reference itself, so later changes to that array show through this
	 * bean. Null is accepted and clears the field.
	 */
	public void setCLASSIFICATIONID(MXStringQueryType[] CLASSIFICATIONID) {
		this.CLASSIFICATIONID = CLASSIFICATIONID;
	}
	
	/**
	 * Reads straight from the stored array: a null array throws NullPointerException, and an index
	 * outside 0 to length-1 throws ArrayIndexOutOfBoundsException. For an array of length 2, index
	 * 1 returns the last item and index 2 throws.
	 */
	public MXStringQueryType getCLASSIFICATIONID(int i) {
		return this.CLASSIFICATIONID[i];
	}
	
	/**
	 * Replaces one slot in place and never grows the array. To add an item, build a longer array
	 * and pass it to the array setter. The null and bounds rules of the indexed getter apply here
	 * too.
	 */
	public void setCLASSIFICATIONID(int i, MXStringQueryType value) {
		this.CLASSIFICATIONID[i] = value;
	}
		
	public MXStringQueryType[] getCLASSSTRUCTUREID() {
		return CLASSSTRUCTUREID;
	}
	
	public void setCLASSSTRUCTUREID(MXStringQueryType[] CLASSSTRUCTUREID) {
		this.CLASSSTRUCTUREID = CLASSSTRUCTUREID;
	}
	
	public MXStringQueryType getCLASSSTRUCTUREID(int i) {
		return this.CLASSSTRUCTUREID[i];
	}
	
	public void setCLASSSTRUCTUREID(int i, MXStringQueryType value) {
		this.CLASSSTRUCTUREID[i] = value;
	}
		
	public MXStringQueryType[] getCOMMODITY() {
		return COMMODITY;
	}
	
	public void setCOMMODITY(MXStringQueryType[] COMMODITY) {
		this.COMMODITY = COMMODITY;
	}
	
	public MXStringQueryType getCOMMODITY(int i) {
		return this.COMMODITY[i];
	}
	
	public void setCOMMODITY(int i, MXStringQueryType value) {
		this.COMMODITY[i] = value;
	}
		
	public MXStringQueryType[] getCOMMODITYGROUP() {
		return COMMODITYGROUP;
	}
	
	public void setCOMMODITYGROUP(MXStringQueryType[] COMMODITYGROUP) {
		this.COMMODITYGROUP = COMMODITYGROUP;
	}
	
	public MXStringQueryType getCOMMODITYGROUP(int i) {
		return this.COMMODITYGROUP[i];
	}
	
	public void setCOMMODITYGROUP(int i, MXStringQueryType value) {
		this.COMMODITYGROUP[i] = value;
	}
		
	public MXStringQueryType[] getDESCRIPTION() {
		return DESCRIPTION;
	}
	
	public void setDESCRIPTION(MXStringQueryType[] DESCRIPTION) {
		this.DESCRIPTION = DESCRIPTION;
	}
	
	public MXStringQueryType getDESCRIPTION(int i) {
		return this.DESCRIPTION[i];
	}
	
	public void setDESCRIPTION(int i, MXStringQueryType value) {
		this.DESCRIPTION[i] = value;
	}
		
	public MXBooleanQueryType[] getGENASSETDESC() {
		return GENASSETDESC;
	}
	
	public void setGENASSETDESC(MXBooleanQueryType[] GENASSETDESC) {
		this.GENASSETDESC = GENASSETDESC;
	}
	
	public MXBooleanQueryType getGENASSETDESC(int i) {
		return this.GENASSETDESC[i];
	}
	
	public void setGENASSETDESC(int i, MXBooleanQueryType value) {
		this.GENASSETDESC[i] = value;
	}
		
	/**
	 * INDICATEDPRIORITY is the only field that holds long criteria; its accessors follow the same
	 * four-method pattern as the string fields.
	 */
	public MXLongQueryType[] getINDICATEDPRIORITY() {
		return INDICATEDPRIORITY;
	}
	
	public void setINDICATEDPRIORITY(MXLongQueryType[] INDICATEDPRIORITY) {
		this.INDICATEDPRIORITY = INDICATEDPRIORITY;
	}
	
	public MXLongQueryType getINDICATEDPRIORITY(int i) {
		return this.INDICATEDPRIORITY[i];
	}
	
	public void setINDICATEDPRIORITY(int i, MXLongQueryType value) {
		this.INDICATEDPRIORITY[i] = value;
	}
		
	public MXStringQueryType[] getORGID() {
		return ORGID;
	}
	
	public void setORGID(MXStringQueryType[] ORGID) {
		this.ORGID = ORGID;
	}
	
	public MXStringQueryType getORGID(int i) {
		return this.ORGID[i];
	}
	
	public void setORGID(int i, MXStringQueryType value) {
		this.ORGID[i] = value;
	}
		
	public MXStringQueryType[] getOWNER() {
		return OWNER;
	}
	
	public void setOWNER(MXStringQueryType[] OWNER) {
		this.OWNER = OWNER;
	}
	
	public MXStringQueryType getOWNER(int i) {
		return this.OWNER[i];
	}
	
	public void setOWNER(int i, MXStringQueryType value) {
		this.OWNER[i] = value;
	}
		
	public MXStringQueryType[] getPERSON() {
		return PERSON;
	}
	
	public void setPERSON(MXStringQueryType[] PERSON) {
		this.PERSON = PERSON;
	}
	
	public MXStringQueryType getPERSON(int i) {
		return this.PERSON[i];
	}
	
	public void setPERSON(int i, MXStringQueryType value) {
		this.PERSON[i] = value;
	}
		
	public MXStringQueryType[] getPERSONGROUP() {
		return PERSONGROUP;
	}
	
	public void setPERSONGROUP(MXStringQueryType[] PERSONGROUP) {
		this.PERSONGROUP = PERSONGROUP;
	}
	
	public MXStringQueryType getPERSONGROUP(int i) {
		return this.PERSONGROUP[i];
	}
	
	public void setPERSONGROUP(int i, MXStringQueryType value) {
		this.PERSONGROUP[i] = value;
	}
		
	public MXStringQueryType[] getSITEID() {
		return SITEID;
	}
	
	public void setSITEID(MXStringQueryType[] SITEID) {
		this.SITEID = SITEID;
	}
	
	public MXStringQueryType getSITEID(int i) {
		return this.SITEID[i];
	}
	
	public void setSITEID(int i, MXStringQueryType value) {
		this.SITEID[i] = value;
	}
		
	public MXStringQueryType[] getTYPE() {
		return TYPE;
	}
	
	public void setTYPE(MXStringQueryType[] TYPE) {
		this.TYPE = TYPE;
	}
	
	public MXStringQueryType getTYPE(int i) {
		return this.TYPE[i];
	}
	
	public void setTYPE(int i, MXStringQueryType value) {
		this.TYPE[i] = value;
	}
		
	public MXBooleanQueryType[] getUSECLASSINDESC() {
		return USECLASSINDESC;
	}
	
	public void setUSECLASSINDESC(MXBooleanQueryType[] USECLASSINDESC) {
		this.USECLASSINDESC = USECLASSINDESC;
	}
	
	public MXBooleanQueryType getUSECLASSINDESC(int i) {
		return this.USECLASSINDESC[i];
	}
	
	public void setUSECLASSINDESC(int i, MXBooleanQueryType value) {
		this.USECLASSINDESC[i] = value;
	}
		
	/**
	 * The two nested objects have only a plain get and set, with no indexed form, because each
	 * holds a single value rather than an array.
	 */
	public CLASSSPEC getCLASSSPEC() {
		return CLASSSPEC;
	}
	
	public void setCLASSSPEC(CLASSSPEC CLASSSPEC) {
		this.CLASSSPEC = CLASSSPEC;
	}
	
	public CLASSUSEWITH getCLASSUSEWITH() {
		return CLASSUSEWITH;
	}
	
	/**
	 * Stores the reference as given; null is allowed and leaves the bean without a CLASSUSEWITH
	 * value.
	 */
	public void setCLASSUSEWITH(CLASSUSEWITH CLASSUSEWITH) {
		this.CLASSUSEWITH = CLASSUSEWITH;
	}
		
}
