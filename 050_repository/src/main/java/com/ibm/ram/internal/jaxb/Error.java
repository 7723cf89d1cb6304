package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Error complex type of the repository's internal REST schema: the answer to a
 * request that failed, its HTTP status and message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Error")
public class Error {

	protected int status;
	protected String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int value) {
		this.status = value;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}
}
