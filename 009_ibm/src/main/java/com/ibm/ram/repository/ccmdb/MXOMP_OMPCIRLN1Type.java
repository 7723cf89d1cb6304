package com.ibm.ram.repository.ccmdb;

/**
 * The link of an operational management product (OMP) to a configuration item.
 */
public class MXOMP_OMPCIRLN1Type {

	private String CIGUID;

	private String CISOURCETOKEN;

	public String getCIGUID() {
		return CIGUID;
	}

	public void setCIGUID(String CIGUID) {
		this.CIGUID = CIGUID;
	}

	public String getCISOURCETOKEN() {
		return CISOURCETOKEN;
	}

	public void setCISOURCETOKEN(String CISOURCETOKEN) {
		this.CISOURCETOKEN = CISOURCETOKEN;
	}
}
