package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * Bean for one classification structure. It holds scalar values wrapped in MX types, two repeated
 * child lists kept as arrays, and the action, relationship and deleteForInsert values alongside
 * them.
 */
public class MXCLASSIFICATION_CLASSSTRUCTURE1Type {
	/**
	 * Among the leading fields, transLanguage is the only one held as a plain String rather than
	 * an MX wrapper.
	 */
	private String transLanguage;
	private MXStringType CLASSIFICATIONID;
	private MXStringType CLASSSTRUCTUREID;
	private MXStringType COMMODITY;
	private MXStringType COMMODITYGROUP;
	private MXStringType DESCRIPTION;
	private MXStringType DESCRIPTION_LONGDESCRIPTION;
	private MXBooleanType GENASSETDESC;
	private MXStringType HIERARCHYPATH;
	private MXLongType INDICATEDPRIORITY;
	private MXStringType OBJECTNAME;
	private MXStringType ORGID;
	private MXStringType OWNER;
	private MXStringType PERSON;
	private MXStringType PERSONGROUP;
	private MXStringType SITEID;
	private MXStringType TYPE;
	private MXBooleanType USECLASSINDESC;
	private MXCLASSIFICATION_CLASSSPEC1Type[] CLASSSPEC; // rep element
	private MXCLASSIFICATION_CLASSUSEWITH1Type[] CLASSUSEWITH; // rep element
	private ProcessingActionType action;
	private String relationship;
	private String deleteForInsert;

	/**
	 * Every field starts as null, including both arrays, so the indexed accessors fail until an
	 * array has been set.
	 */
	public MXCLASSIFICATION_CLASSSTRUCTURE1Type() {
	}

	/**
	 * Returns the transLanguage.
	 * 
	 * @return String
	 */
	public String getTransLanguage() {
		return transLanguage;
	}

	/**
	 * Sets the transLanguage.
	 * 
	 * @param transLanguage
	 *            The transLanguage to set
	 */
	public void setTransLanguage(String transLanguage) {
		this.transLanguage = transLanguage;
	}

	/**
	 * Returns the CLASSIFICATIONID.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getCLASSIFICATIONID() {
		return CLASSIFICATIONID;
	}

	/**
	 * Sets the CLASSIFICATIONID.
	 * 
	 * @param CLASSIFICATIONID
	 *            The CLASSIFICATIONID to set
	 */
	public void setCLASSIFICATIONID(MXStringType CLASSIFICATIONID) {
		this.CLASSIFICATIONID = CLASSIFICATIONID;
	}

	/**
	 * Returns the CLASSSTRUCTUREID.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getCLASSSTRUCTUREID() {
		return CLASSSTRUCTUREID;
	}

	/**
	 * Sets the CLASSSTRUCTUREID.
	 * 
	 * @param CLASSSTRUCTUREID
	 *            The CLASSSTRUCTUREID to set
	 */
	public void setCLASSSTRUCTUREID(MXStringType CLASSSTRUCTUREID) {
		this.CLASSSTRUCTUREID = CLASSSTRUCTUREID;
	}

	/**
	 * Returns the COMMODITY.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getCOMMODITY() {
		return COMMODITY;
	}

	/**
	 * Sets the COMMODITY.
	 * 
	 * @param COMMODITY
	 *            The COMMODITY to set
	 */
	public void setCOMMODITY(MXStringType COMMODITY) {
		this.COMMODITY = COMMODITY;
	}

	/**
	 * Returns the COMMODITYGROUP.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getCOMMODITYGROUP() {
		return COMMODITYGROUP;
	}

	/**
	 * Sets the COMMODITYGROUP.
	 * 
	 * @param COMMODITYGROUP
	 *            The COMMODITYGROUP to set
	 */
	public void setCOMMODITYGROUP(MXStringType COMMODITYGROUP) {
		this.COMMODITYGROUP = COMMODITYGROUP;
	}

	/**
	 * Returns the DESCRIPTION.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getDESCRIPTION() {
		return DESCRIPTION;
	}

	/**
	 * Sets the DESCRIPTION.
	 * 
	 * @param DESCRIPTION
	 *            The DESCRIPTION to set
	 */
	public void setDESCRIPTION(MXStringType DESCRIPTION) {
		this.DESCRIPTION = DESCRIPTION;
	}

	/**
	 * Returns the DESCRIPTION_LONGDESCRIPTION.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getDESCRIPTION_LONGDESCRIPTION() {
		return DESCRIPTION_LONGDESCRIPTION;
	}

	/**
	 * Sets the DESCRIPTION_LONGDESCRIPTION.
	 * 
	 * @param DESCRIPTION_LONGDESCRIPTION
	 *            The DESCRIPTION_LONGDESCRIPTION to set
	 */
	public void setDESCRIPTION_LONGDESCRIPTION(MXStringType DESCRIPTION_LONGDESCRIPTION) {
		this.DESCRIPTION_LONGDESCRIPTION = DESCRIPTION_LONGDESCRIPTION;
	}

	/**
	 * Returns the GENASSETDESC.
	 * 
	 * @return MXBooleanType
	 */
	public MXBooleanType getGENASSETDESC() {
		return GENASSETDESC;
	}

	/**
	 * Sets the GENASSETDESC.
	 * 
	 * @param GENASSETDESC
	 *            The GENASSETDESC to set
	 */
	public void setGENASSETDESC(MXBooleanType GENASSETDESC) {
		this.GENASSETDESC = GENASSETDESC;
	}

	/**
	 * Returns the HIERARCHYPATH.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getHIERARCHYPATH() {
		return HIERARCHYPATH;
	}

	/**
	 * Sets the HIERARCHYPATH.
	 * 
	 * @param HIERARCHYPATH
	 *            The HIERARCHYPATH to set
	 */
	public void setHIERARCHYPATH(MXStringType HIERARCHYPATH) {
		this.HIERARCHYPATH = HIERARCHYPATH;
	}

	/**
	 * Returns the INDICATEDPRIORITY.
	 * 
	 * @return MXLongType
	 */
	public MXLongType getINDICATEDPRIORITY() {
		return INDICATEDPRIORITY;
	}

	/**
	 * Sets the INDICATEDPRIORITY.
	 * 
	 * @param INDICATEDPRIORITY
	 *            The INDICATEDPRIORITY to set
	 */
	public void setINDICATEDPRIORITY(MXLongType INDICATEDPRIORITY) {
		this.INDICATEDPRIORITY = INDICATEDPRIORITY;
	}

	/**
	 * Returns the OBJECTNAME.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getOBJECTNAME() {
		return OBJECTNAME;
	}

	/**
	 * Sets the OBJECTNAME.
	 * 
	 * @param OBJECTNAME
	 *            The OBJECTNAME to set
	 */
	public void setOBJECTNAME(MXStringType OBJECTNAME) {
		this.OBJECTNAME = OBJECTNAME;
	}

	/**
	 * Returns the ORGID.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getORGID() {
		return ORGID;
	}

	/**
	 * Sets the ORGID.
	 * 
	 * @param ORGID
	 *            The ORGID to set
	 */
	public void setORGID(MXStringType ORGID) {
		this.ORGID = ORGID;
	}

	/**
	 * Returns the OWNER.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getOWNER() {
		return OWNER;
	}

	/**
	 * Sets the OWNER.
	 * 
	 * @param OWNER
	 *            The OWNER to set
	 */
	public void setOWNER(MXStringType OWNER) {
		this.OWNER = OWNER;
	}

	/**
	 * Returns the PERSON.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getPERSON() {
		return PERSON;
	}

	/**
	 * Sets the PERSON.
	 * 
	 * @param PERSON
	 *            The PERSON to set
	 */
	public void setPERSON(MXStringType PERSON) {
		this.PERSON = PERSON;
	}

	/**
	 * Returns the PERSONGROUP.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getPERSONGROUP() {
		return PERSONGROUP;
	}

	/**
	 * Sets the PERSONGROUP.
	 * 
	 * @param PERSONGROUP
	 *            The PERSONGROUP to set
	 */
	public void setPERSONGROUP(MXStringType PERSONGROUP) {
		this.PERSONGROUP = PERSONGROUP;
	}

	/**
	 * Returns the SITEID.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getSITEID() {
		return SITEID;
	}

	/**
	 * Sets the SITEID.
	 * 
	 * @param SITEID
	 *            The SITEID to set
	 */
	public void setSITEID(MXStringType SITEID) {
		this.SITEID = SITEID;
	}

	/**
	 * Returns the TYPE.
	 * 
	 * @return MXStringType
	 */
	public MXStringType getTYPE() {
		return TYPE;
	}

	/**
	 * Sets the TYPE.
	 * 
	 * @param TYPE
	 *            The TYPE to set
	 */
	public void setTYPE(MXStringType TYPE) {
		this.TYPE = TYPE;
	}

	/**
	 * Returns the USECLASSINDESC.
	 * 
	 * @return MXBooleanType
	 */
	public MXBooleanType getUSECLASSINDESC() {
		return USECLASSINDESC;
	}

	/**
	 * Sets the USECLASSINDESC.
	 * 
	 * @param USECLASSINDESC
	 *            The USECLASSINDESC to set
	 */
	public void setUSECLASSINDESC(MXBooleanType USECLASSINDESC) {
		this.USECLASSINDESC = USECLASSINDESC;
	}

	/**
	 * Returns the CLASSSPEC.
	 * 
	 * @return MXCLASSIFICATION_CLASSSPEC1Type[]
	 */
	public MXCLASSIFICATION_CLASSSPEC1Type[] getCLASSSPEC() {
		return CLASSSPEC;
	}

	/**
	 * Sets the CLASSSPEC.
	 * 
	 * @param CLASSSPEC
	 *            The CLASSSPEC to set
	 */
	public void setCLASSSPEC(MXCLASSIFICATION_CLASSSPEC1Type[] CLASSSPEC) {
		// Stores the caller's array itself, not a copy. Later writes to that array show through
		// this bean, and getCLASSSPEC hands the same array back out.
		this.CLASSSPEC = CLASSSPEC;
	}

	/**
	 * Throws NullPointerException while CLASSSPEC is unset, and ArrayIndexOutOfBoundsException
	 * unless 0 <= i < length. For a 3-element array only indexes 0, 1 and 2 are valid.
	 */
	public MXCLASSIFICATION_CLASSSPEC1Type getCLASSSPEC(int i) {
		return CLASSSPEC[i];
	}

	/**
	 * Replaces an existing slot only and cannot grow the array. To add an entry, build a longer
	 * array and pass it to setCLASSSPEC. The write also lands in the array the caller passed to
	 * that setter.
	 */
	public void setCLASSSPEC(int i, MXCLASSIFICATION_CLASSSPEC1Type value) {
		this.CLASSSPEC[i] = value;
	}

	/**
	 * Returns the CLASSUSEWITH.
	 * 
	 * @return MXCLASSIFICATION_CLASSUSEWITH1Type[]
	 */
	public MXCLASSIFICATION_CLASSUSEWITH1Type[] getCLASSUSEWITH() {
		return CLASSUSEWITH;
	}

	/**
	 * Sets the CLASSUSEWITH.
	 * 
	 * @param CLASSUSEWITH
	 *            The CLASSUSEWITH to set
	 */
	public void setCLASSUSEWITH(MXCLASSIFICATION_CLASSUSEWITH1Type[] CLASSUSEWITH) {
		// Same sharing rule as setCLASSSPEC: the array is kept by reference, and getCLASSUSEWITH
		// returns that same array.
		this.CLASSUSEWITH = CLASSUSEWITH;
	}

	/**
	 * Same failure cases as getCLASSSPEC(int): a null array, or an index outside 0 to length minus
	 * 1.
	 */
	public MXCLASSIFICATION_CLASSUSEWITH1Type getCLASSUSEWITH(int i) {
		return CLASSUSEWITH[i];
	}

	/**
	 * Cannot add entries. A size change needs a new array passed to setCLASSUSEWITH.
	 */
	public void setCLASSUSEWITH(int i, MXCLASSIFICATION_CLASSUSEWITH1Type value) {
		this.CLASSUSEWITH[i] = value;
	}

	/**
	 * Returns the action.
	 * 
	 * @return ProcessingActionType
	 */
	public ProcessingActionType getAction() {
		return action;
	}

	/**
	 * Sets the action.
	 * 
	 * @param action
	 *            The action to set
	 */
	public void setAction(ProcessingActionType action) {
		this.action = action;
	}

	/**
	 * Returns the relationship.
	 * 
	 * @return String
	 */
	public String getRelationship() {
		return relationship;
	}

	/**
	 * Sets the relationship.
	 * 
	 * @param relationship
	 *            The relationship to set
	 */
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	/**
	 * Returns the deleteForInsert.
	 * 
	 * @return String
	 */
	public String getDeleteForInsert() {
		return deleteForInsert;
	}

	/**
	 * Sets the deleteForInsert.
	 * 
	 * @param deleteForInsert
	 *            The deleteForInsert to set
	 */
	public void setDeleteForInsert(String deleteForInsert) {
		this.deleteForInsert = deleteForInsert;
	}
}
