// Stand-in for WebSphere's web-services engine (not served by any registry): a bean field written as an element.
package com.ibm.ws.webservices.engine.description;

import javax.xml.namespace.QName;

public class ElementDesc extends FieldDesc {
	private int minOccurs = 1;
	private boolean nillable;
	private QName itemQName;

	public ElementDesc() {
		super(true);
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
		setMinOccursIs0(minOccurs == 0);
	}

	public boolean isNillable() {
		return nillable;
	}

	public void setNillable(boolean nillable) {
		this.nillable = nillable;
	}

	public QName getItemQName() {
		return itemQName;
	}

	public void setItemQName(QName itemQName) {
		this.itemQName = itemQName;
	}

	/** Axis's element description of the same field. */
	org.apache.axis.description.ElementDesc toAxis() {
		org.apache.axis.description.ElementDesc element = new org.apache.axis.description.ElementDesc();
		element.setFieldName(getFieldName());
		element.setXmlName(getXmlName());
		element.setXmlType(getXmlType());
		element.setJavaType(getJavaType());
		element.setMinOccurs(isMinOccursZero() ? 0 : 1);
		if (getMaxOccurs() < 0)
			element.setMaxOccursUnbounded(true);
		else
			element.setMaxOccurs(getMaxOccurs());
		element.setNillable(nillable);
		element.setItemQName(itemQName);
		return element;
	}
}
