/*
 * Carries one detail line of a policy result: a message and the return code that applies to that
 * line, both written as child elements.
 */
package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the PolicyResultDetail complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyResultDetail")
public class PolicyResultDetail {

	protected String message;
	protected PolicyReturnCode returnCode;

	public String getMessage() {
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}

	public PolicyReturnCode getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(PolicyReturnCode value) {
		this.returnCode = value;
	}
}
