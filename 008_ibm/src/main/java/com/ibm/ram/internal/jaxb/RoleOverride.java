package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the RoleOverride complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoleOverride")
public class RoleOverride implements Cloneable {

	protected Choice value;
	protected Choice inheritedValue;

	public Choice getValue() {
		return value;
	}

	public void setValue(Choice value) {
		this.value = value;
	}

	public Choice isInheritedValue() {
		return inheritedValue;
	}

	public void setInheritedValue(Choice value) {
		this.inheritedValue = value;
	}

	/**
	 * How a state's configuration changes the roles that the lifecycle gives.
	 */
	public enum Choice {
		NO_CHANGE, OVERRIDE_MODIFY, OVERRIDE_ALL
	}
	
	public RoleOverride() {
	}
	
	public RoleOverride(Choice value) {
		this.value = value;
	}
	
	@Override
	public RoleOverride clone() throws CloneNotSupportedException {
		return (RoleOverride) super.clone();
	}
}
