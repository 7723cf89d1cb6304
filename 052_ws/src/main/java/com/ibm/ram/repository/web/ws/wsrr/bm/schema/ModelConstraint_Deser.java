/*
 * Fills a ModelConstraint from XML for the web service engine's bean deserializer: createValue
 * makes the empty bean, and the try methods set its fields. All three fields arrive as attributes,
 * so the element hooks set nothing on the bean.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

public class ModelConstraint_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {

	/**
	 * Constructor
	 */
	public ModelConstraint_Deser(
			Class _javaType, 
			javax.xml.namespace.QName _xmlType, 
			com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	public void createValue() {
		value = new ModelConstraint();
	}

	protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue) {
		return false;
	}

	protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue) {
		// QNames are compared with ==, so a match needs the incoming name to be the very instance
		// held in these constants; returning false reports the name as unhandled.
		if (qName == propertyNCNameQName) {
			((ModelConstraint)value).setPropertyNCName(strValue);
			return true;
		}
		// minValue and maxValue arrive as attribute text and are turned into int by
		// SimpleDeserializer.parseint before being stored.
		if (qName == minValueQName)
		{
			((ModelConstraint)value).setMinValue(SimpleDeserializer.parseint(strValue));
			return true;
		}
		if (qName == maxValueQName)
		{
			((ModelConstraint)value).setMaxValue(SimpleDeserializer.parseint(strValue));
			return true;
		}
		return false;
	}

	protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, Object objValue) {
		// A null element value is reported as handled without touching the bean; any other object
		// is refused.
		if (objValue == null) {
			return true;
		}
		return false;
	}

	protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
		return false;
	}

	private static final javax.xml.namespace.QName minValueQName = QNameTable.createQName("", "minValue");
	private static final javax.xml.namespace.QName xsdIntQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
	private static final javax.xml.namespace.QName propertyNCNameQName = QNameTable.createQName("", "propertyNCName");
	private static final javax.xml.namespace.QName maxValueQName = QNameTable.createQName("", "maxValue");
	private static final javax.xml.namespace.QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
}
