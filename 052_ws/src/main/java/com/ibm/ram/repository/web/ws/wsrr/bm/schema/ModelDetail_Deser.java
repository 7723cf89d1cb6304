/*
 * Builds a ModelDetail from XML for the web service engine's bean deserializer. createValue makes
 * the empty bean, and the three string fields are set from attributes. The three repeated child
 * elements arrive as lists, which are turned into typed arrays. Names are matched by reference
 * against the QName constants at the end.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.utils.QNameTable;

/**
 * Deserializer for ModelDetail.
 *  
 */
public class ModelDetail_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {

	/**
	 * Constructor
	 */
	public ModelDetail_Deser(
			Class _javaType, 
			javax.xml.namespace.QName _xmlType, 
			com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	public void createValue() {
		value = new ModelDetail();
	}

	/**
	 * No child element of ModelDetail is a plain string, so every element string is refused here.
	 */
	protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue) {
		return false;
	}

	protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue) {
		if (qName == modelURIQName) {
			((ModelDetail)value).setModelURI(strValue);
			return true;
		}
		// Attribute name
		if (qName == nameQName) {
			((ModelDetail)value).setName(strValue);
			return true;
		}
		// Attribute description
		if (qName == descriptionQName) {
			((ModelDetail)value).setDescription(strValue);
			return true;
		}
		return false;
	}

	/**
	 * A null element object is accepted and ignored; anything else is refused.
	 */
	protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, Object objValue) {
		if (objValue == null) {
			return true;
		}
		return false;
	}

	protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
		// The array is sized to the list, so toArray fills and returns that same array. Three
		// ModelConstraint items give a length-3 array, and an empty list gives a length-0 array
		// rather than null. An item of another type makes toArray throw ArrayStoreException.
		if (qName == modelConstraintsQName) {
			// Element from list
			ModelConstraint[] tempArray = new ModelConstraint[listValue.size()];
			listValue.toArray(tempArray);
			((ModelDetail)value).setModelConstraints(tempArray);
			return true;
		}
		// Element from list
		if (qName == optionalModelPropertiesQName) {
			com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty[] tempArray = new com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty[listValue.size()];
			listValue.toArray(tempArray);
			((ModelDetail)value).setOptionalModelProperties(tempArray);
			return true;
		}
		// Element from list
		if (qName == constrainedModelPropertiesQName) {
			com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty[] tempArray = new com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty[listValue.size()];
			listValue.toArray(tempArray);
			((ModelDetail)value).setConstrainedModelProperties(tempArray);
			return true;
		}
		return false;
	}

	private static final javax.xml.namespace.QName constrainedModelPropertiesQName = QNameTable.createQName("", "constrainedModelProperties");
	private static final javax.xml.namespace.QName modelConstraintsQName = QNameTable.createQName("", "modelConstraints");
	private static final javax.xml.namespace.QName nameQName = QNameTable.createQName("", "name");
	private static final javax.xml.namespace.QName descriptionQName = QNameTable.createQName("", "description");
	private static final javax.xml.namespace.QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
	private static final javax.xml.namespace.QName optionalModelPropertiesQName = QNameTable.createQName("", "optionalModelProperties");
	private static final javax.xml.namespace.QName modelURIQName = QNameTable.createQName("", "modelURI");
}
