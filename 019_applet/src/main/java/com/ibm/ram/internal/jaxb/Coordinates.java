package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Coordinates complex type: where a state is drawn on the lifecycle diagram.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Coordinates")
public class Coordinates {

	@XmlAttribute
	protected int x;
	@XmlAttribute
	protected int y;

	public int getX() {
		return x;
	}

	public void setX(int value) {
		this.x = value;
	}

	public int getY() {
		return y;
	}

	public void setY(int value) {
		this.y = value;
	}
}
