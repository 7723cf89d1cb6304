/*
 * Holds one specification's values in plain get/set pairs with no checks or conversions. CISPECID
 * and NUMVALUE are primitives, so before their setters run they read as 0 and 0.0, which cannot be
 * told apart from a stored zero. The String fields read as null until set.
 */
package com.ibm.ram.repository.ccmdb;

/**
 * One attribute (specification) of a configuration item.
 */
public class MXAUTHCI_CISPEC1Type {

	private long CISPECID;

	private String ASSETATTRID;

	private String ALNVALUE;

	private double NUMVALUE;

	private String MEASUREUNITID;

	public long getCISPECID() {
		return CISPECID;
	}

	public void setCISPECID(long CISPECID) {
		this.CISPECID = CISPECID;
	}

	public String getASSETATTRID() {
		return ASSETATTRID;
	}

	public void setASSETATTRID(String ASSETATTRID) {
		this.ASSETATTRID = ASSETATTRID;
	}

	public String getALNVALUE() {
		return ALNVALUE;
	}

	public void setALNVALUE(String ALNVALUE) {
		this.ALNVALUE = ALNVALUE;
	}

	public double getNUMVALUE() {
		return NUMVALUE;
	}

	public void setNUMVALUE(double NUMVALUE) {
		this.NUMVALUE = NUMVALUE;
	}

	public String getMEASUREUNITID() {
		return MEASUREUNITID;
	}

	public void setMEASUREUNITID(String MEASUREUNITID) {
		this.MEASUREUNITID = MEASUREUNITID;
	}
}
