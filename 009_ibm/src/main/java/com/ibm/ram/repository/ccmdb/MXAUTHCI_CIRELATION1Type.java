package com.ibm.ram.repository.ccmdb;

/**
 * A relationship of a configuration item to another, by their CI numbers.
 */
public class MXAUTHCI_CIRELATION1Type {

	private String RELATIONNUM;

	private String SOURCECI;

	private String TARGETCI;

	public String getRELATIONNUM() {
		return RELATIONNUM;
	}

	public void setRELATIONNUM(String RELATIONNUM) {
		this.RELATIONNUM = RELATIONNUM;
	}

	public String getSOURCECI() {
		return SOURCECI;
	}

	public void setSOURCECI(String SOURCECI) {
		this.SOURCECI = SOURCECI;
	}

	public String getTARGETCI() {
		return TARGETCI;
	}

	public void setTARGETCI(String TARGETCI) {
		this.TARGETCI = TARGETCI;
	}
}
