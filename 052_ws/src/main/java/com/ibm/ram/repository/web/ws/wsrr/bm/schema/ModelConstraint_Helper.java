/*
 * Holds the shared TypeDesc for ModelConstraint and hands out its serializer and deserializer. The
 * static block registers propertyNCName as an xsd:string attribute and minValue and maxValue as
 * xsd:int attributes. It runs once, at class initialisation, before getTypeDesc or either factory
 * can be reached.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.utils.QNameTable;

public class ModelConstraint_Helper {
   
	// Type metadata
	private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
			new com.ibm.ws.webservices.engine.description.TypeDesc(ModelConstraint.class);
   
	static {
		// One field variable is reused: each descriptor is fully configured and added before the
		// next one is created.
		com.ibm.ws.webservices.engine.description.FieldDesc field = null;
		typeDesc.setOption("buildNum", "cf160638.12");
		field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
		field.setFieldName("propertyNCName");
		field.setXmlName(QNameTable.createQName("", "propertyNCName"));
		field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(field);

		field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
		field.setFieldName("minValue");
		field.setXmlName(QNameTable.createQName("", "minValue"));
		field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
		typeDesc.addFieldDesc(field);

		field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
		field.setFieldName("maxValue");
		field.setXmlName(QNameTable.createQName("", "maxValue"));
		field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
		typeDesc.addFieldDesc(field);
		
	}
  
	// Return type metadata object
	public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
		return typeDesc;
	}
	
	/**
	* Get Serializer
	*/
	public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
		String mechType,
		Class _javaType,
		javax.xml.namespace.QName _xmlType) {
		// mechType is ignored, and every serializer and deserializer made here shares the same
		// typeDesc instance, so a change to it affects both directions.
		return 
		new ModelConstraint_Ser(_javaType, _xmlType, typeDesc);
	}

	/**
	* Get Deserializer
	*/
	public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
		String mechType,
		Class _javaType,
		javax.xml.namespace.QName _xmlType) {
		return 
		new ModelConstraint_Deser(_javaType, _xmlType, typeDesc);
	}

   
}
