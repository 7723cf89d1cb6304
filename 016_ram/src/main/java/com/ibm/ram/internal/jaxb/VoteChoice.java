package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Java class for the VoteChoice complex type of the repository's internal REST schema: approve or
 * reject.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VoteChoice")
public class VoteChoice {

	/** The value of a vote that approves. */
	public static final String APPROVE = "approve"; //$NON-NLS-1$

	/** The value of a vote that rejects. */
	public static final String REJECT = "reject"; //$NON-NLS-1$

	@XmlValue
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
