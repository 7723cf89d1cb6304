/*
 * Holds the shared TypeDesc that maps ModelDetail's fields to XML, and hands out its serializer
 * and deserializer. The static block runs once, at class initialisation. In order, it registers
 * modelURI, name and description as xsd:string attributes, then modelConstraints,
 * optionalModelProperties and constrainedModelProperties as child elements typed in the business
 * modelling schema namespace. The attribute and list handling in ModelDetail_Deser must use these
 * same names.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.utils.QNameTable;

public class ModelDetail_Helper {
	// Type metadata
	private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
		new com.ibm.ws.webservices.engine.description.TypeDesc(ModelDetail.class);
	
	static {
		// Attributes and elements need different descriptor classes, so one variable of each kind
		// is reused for every entry.
		com.ibm.ws.webservices.engine.description.FieldDesc field;
		com.ibm.ws.webservices.engine.description.ElementDesc elemField;
		typeDesc.setOption("buildNum","cf160638.12");

		// Attribute modelURI		    
		field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
		field.setFieldName("modelURI");
		field.setXmlName(QNameTable.createQName("", "modelURI"));
		field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(field);
	
		// Attribute name
		field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
		field.setFieldName("name");
		field.setXmlName(QNameTable.createQName("", "name"));
		field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(field);
		
		// Attribute description
		field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
		field.setFieldName("description");
		field.setXmlName(QNameTable.createQName("", "description"));
		field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(field);
		
		// Item modelConstraints
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
		elemField.setFieldName("modelConstraints");
		elemField.setXmlName(QNameTable.createQName("", "modelConstraints"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelConstraint"));
		// minOccurs 0 lets the element be absent, which leaves the array null on the bean, and
		// setMaxOccurs(true) marks it repeatable, matching the list handling in ModelDetail_Deser.
		elemField.setMinOccursIs0(true);
		elemField.setMaxOccurs(true);
		typeDesc.addFieldDesc(elemField);
		
		// Item optionalModelProperties
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
		elemField.setFieldName("optionalModelProperties");
		elemField.setXmlName(QNameTable.createQName("", "optionalModelProperties"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelProperty"));
		elemField.setMinOccursIs0(true);
		elemField.setMaxOccurs(true);
		typeDesc.addFieldDesc(elemField);
		
		// Item constrainedModelProperties
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
		// Same schema type as optionalModelProperties, so swapping these two element names would
		// swap the two arrays on every message.
		elemField.setFieldName("constrainedModelProperties");
		elemField.setXmlName(QNameTable.createQName("", "constrainedModelProperties"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelProperty"));
		elemField.setMinOccursIs0(true);
		elemField.setMaxOccurs(true);
		typeDesc.addFieldDesc(elemField);
	}
	
	/**
	* Return type metadata object
	*/
	public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
		return typeDesc;
	}
	
	/**
	* Get Serializer
	*/
	public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
			String mechType, 
			Class _javaType,  
			javax.xml.namespace.QName _xmlType
			) {
		// mechType is ignored, and each call makes a new serializer over the shared typeDesc.
		return 
		new ModelDetail_Ser(_javaType, _xmlType, typeDesc);
	}
	
	/**
	* Get Deserializer
	*/
	public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
			String mechType, 
			Class _javaType,  
			javax.xml.namespace.QName _xmlType
			) {
		// Likewise, each call makes a new ModelDetail_Deser, and all of them use the one typeDesc.
		return 
		new ModelDetail_Deser(_javaType, _xmlType, typeDesc);
	}
}
