/*
 * Holds a configuration item's values in plain get/set pairs with no checks or conversions. Each
 * field stays null until its setter runs. The CIRELATION and CISPEC arrays are kept and returned
 * by reference, so changing an array that was passed in or got back also changes this item.
 */
package com.ibm.ram.repository.ccmdb;

/**
 * A configuration item (CI) read from the configuration-management database, its values as plain Java values.
 */
public class MXAUTHCI_CI1Type {

	private String CINUM;

	private String CIGUID;

	private String CLASSSTRUCTUREID;

	private String DESCRIPTION;

	private String PERSONID;

	/**
	 * Null, not an empty array, until set, so a reader must test it before looping, as with CISPEC
	 * below.
	 */
	private MXAUTHCI_CIRELATION1Type[] CIRELATION;

	private MXAUTHCI_CISPEC1Type[] CISPEC;

	public String getCINUM() {
		return CINUM;
	}

	public void setCINUM(String CINUM) {
		this.CINUM = CINUM;
	}

	public String getCIGUID() {
		return CIGUID;
	}

	public void setCIGUID(String CIGUID) {
		this.CIGUID = CIGUID;
	}

	public String getCLASSSTRUCTUREID() {
		return CLASSSTRUCTUREID;
	}

	public void setCLASSSTRUCTUREID(String CLASSSTRUCTUREID) {
		this.CLASSSTRUCTUREID = CLASSSTRUCTUREID;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String DESCRIPTION) {
		this.DESCRIPTION = DESCRIPTION;
	}

	public String getPERSONID() {
		return PERSONID;
	}

	public void setPERSONID(String PERSONID) {
		this.PERSONID = PERSONID;
	}

	public MXAUTHCI_CIRELATION1Type[] getCIRELATION() {
		return CIRELATION;
	}

	public void setCIRELATION(MXAUTHCI_CIRELATION1Type[] CIRELATION) {
		this.CIRELATION = CIRELATION;
	}

	public MXAUTHCI_CISPEC1Type[] getCISPEC() {
		return CISPEC;
	}

	public void setCISPEC(MXAUTHCI_CISPEC1Type[] CISPEC) {
		this.CISPEC = CISPEC;
	}
}
