/*
 * Records one run of a policy: the configuration that ran, a standard return code and an optional
 * custom one, a message, the run date, and a list of detail entries, each with its own message and
 * code. An obsolete flag is kept as an XML attribute.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Java class for the PolicyResult complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyResult")
public class PolicyResult {

	protected PolicyConfiguration policyConfiguration;
	/**
	 * returnCode holds a PolicyReturnCode constant and customReturnCode is a separate field;
	 * nothing here keeps the two consistent.
	 */
	protected PolicyReturnCode returnCode;
	protected CustomReturnCode customReturnCode;
	protected String message;
	protected XMLGregorianCalendar runDate;
	protected List<PolicyResultDetail> details;
	/**
	 * A Boolean so that an absent attribute stays distinct from false. isObsolete reads null as
	 * false, isSetObsolete reports whether a value was given, and setObsolete cannot clear it.
	 */
	@XmlAttribute
	protected Boolean obsolete;

	public PolicyConfiguration getPolicyConfiguration() {
		return policyConfiguration;
	}

	public void setPolicyConfiguration(PolicyConfiguration value) {
		this.policyConfiguration = value;
	}

	public PolicyReturnCode getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(PolicyReturnCode value) {
		this.returnCode = value;
	}

	public CustomReturnCode getCustomReturnCode() {
		return customReturnCode;
	}

	public void setCustomReturnCode(CustomReturnCode value) {
		this.customReturnCode = value;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}

	public XMLGregorianCalendar getRunDate() {
		return runDate;
	}

	public void setRunDate(XMLGregorianCalendar value) {
		this.runDate = value;
	}

	/**
	 * Created on first call, so it never returns null; callers add details through the returned
	 * live list.
	 */
	public List<PolicyResultDetail> getDetails() {
		if (details == null)
			details = new ArrayList<PolicyResultDetail>();
		return details;
	}

	public boolean isObsolete() {
		return obsolete != null && obsolete.booleanValue();
	}

	public void setObsolete(boolean value) {
		this.obsolete = value;
	}

	public boolean isSetObsolete() {
		return obsolete != null;
	}
}
