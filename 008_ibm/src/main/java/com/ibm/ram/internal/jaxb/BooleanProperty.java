package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the BooleanProperty complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BooleanProperty")
public class BooleanProperty {

	@XmlAttribute
	protected Boolean inherited;
	/** False until set, as a property made without a value is read as false. */
	@XmlAttribute
	protected boolean value;

	public boolean isInherited() {
		return inherited != null && inherited.booleanValue();
	}

	public void setInherited(boolean value) {
		this.inherited = value;
	}

	public boolean isSetInherited() {
		return inherited != null;
	}

	public Boolean getValue() {
		return value;
	}

	public void setValue(Boolean value) {
		this.value = Boolean.TRUE.equals(value);
	}

	public BooleanProperty() {
	}
	
	public BooleanProperty(boolean value) {
		this.value = value;
	}
}
