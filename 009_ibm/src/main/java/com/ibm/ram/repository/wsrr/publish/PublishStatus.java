package com.ibm.ram.repository.wsrr.publish;

import com.ibm.ram.internal.common.util.Utilities;

/**
 * The answer of a publication to the service registry: status 1 published (with the bsrURI the
 * registry gave the asset), 2 failed, and a message; a bean, as AssetPublisher's XML carries it.
 */
public class PublishStatus {

	private String bsrURI;

	private String message;

	private int status;

	public PublishStatus() {
	}

	public PublishStatus(String bsrURI, String message, int status) {
		this.bsrURI = bsrURI;
		this.message = message;
		this.status = status;
	}

	public String getBsrURI() {
		return bsrURI;
	}

	public void setBsrURI(String bsrURI) {
		this.bsrURI = bsrURI;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String encodeToXML() {
		return Utilities.encodeToXML(this);
	}
}
