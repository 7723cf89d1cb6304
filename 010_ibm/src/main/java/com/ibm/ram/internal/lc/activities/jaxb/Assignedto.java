package com.ibm.ram.internal.lc.activities.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The user a to-do is assigned to, by the user's Lotus Connections id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Assignedto {

	@XmlAttribute
	private String userid;

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
