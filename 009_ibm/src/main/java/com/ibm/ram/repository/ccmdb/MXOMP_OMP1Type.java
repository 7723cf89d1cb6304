/*
 * Carries one operational management product's values in plain get/set pairs with no checks, and
 * holds its links to configuration items as an array of MXOMP_OMPCIRLN1Type. Its fields stay null
 * until set. Because java.beans keeps names whose first two letters are capitals, each pair's
 * property name equals its field; for example, getHOSTNAME gives HOSTNAME.
 */
package com.ibm.ram.repository.ccmdb;

import java.util.Calendar;

/**
 * An operational management product (OMP) of the configuration-management database, a bean as AssetPublisher's XML carries it.
 */
public class MXOMP_OMP1Type {

	private String NAME;

	private String DESCRIPTION;

	private String DISPLAYLABEL;

	private String HOSTNAME;

	private String MANUFACTURER;

	private String PRODUCTNAME;

	private String VERSION;

	private String CHANGEBY;

	/**
	 * The Calendar is kept and returned by reference, so changing the object that was set or got
	 * also changes this bean's CHANGEDATE.
	 */
	private Calendar CHANGEDATE;

	/**
	 * Null, not an empty array, until set, so a reader must test it before looping over the links.
	 */
	private MXOMP_OMPCIRLN1Type[] OMPCIRLN;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String DESCRIPTION) {
		this.DESCRIPTION = DESCRIPTION;
	}

	public String getDISPLAYLABEL() {
		return DISPLAYLABEL;
	}

	public void setDISPLAYLABEL(String DISPLAYLABEL) {
		this.DISPLAYLABEL = DISPLAYLABEL;
	}

	public String getHOSTNAME() {
		return HOSTNAME;
	}

	public void setHOSTNAME(String HOSTNAME) {
		this.HOSTNAME = HOSTNAME;
	}

	public String getMANUFACTURER() {
		return MANUFACTURER;
	}

	public void setMANUFACTURER(String MANUFACTURER) {
		this.MANUFACTURER = MANUFACTURER;
	}

	public String getPRODUCTNAME() {
		return PRODUCTNAME;
	}

	public void setPRODUCTNAME(String PRODUCTNAME) {
		this.PRODUCTNAME = PRODUCTNAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public String getCHANGEBY() {
		return CHANGEBY;
	}

	public void setCHANGEBY(String CHANGEBY) {
		this.CHANGEBY = CHANGEBY;
	}

	public Calendar getCHANGEDATE() {
		return CHANGEDATE;
	}

	public void setCHANGEDATE(Calendar CHANGEDATE) {
		this.CHANGEDATE = CHANGEDATE;
	}

	public MXOMP_OMPCIRLN1Type[] getOMPCIRLN() {
		return OMPCIRLN;
	}

	public void setOMPCIRLN(MXOMP_OMPCIRLN1Type[] OMPCIRLN) {
		this.OMPCIRLN = OMPCIRLN;
	}
}
