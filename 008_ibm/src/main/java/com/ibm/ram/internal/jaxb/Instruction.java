package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Instruction complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Instruction")
public class Instruction implements Cloneable {

	@XmlAttribute
	protected Boolean inherited;

	public boolean isInherited() {
		return inherited != null && inherited.booleanValue();
	}

	public void setInherited(boolean value) {
		this.inherited = value;
	}

	/**
	 * Tells an absent attribute apart from an explicit false; isInherited reports both as false.
	 */
	public boolean isSetInherited() {
		return inherited != null;
	}

	/**
	 * super.clone copies the Boolean reference, and Boolean is immutable. setInherited on the copy
	 * therefore leaves this instance unchanged.
	 */
	@Override
	public Instruction clone() throws CloneNotSupportedException {
		return (Instruction) super.clone();
	}
}
