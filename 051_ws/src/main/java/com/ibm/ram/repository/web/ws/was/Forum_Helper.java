/*
 * Describes the Forum type for the web-service engine and creates its serializer and deserializer
 * over that one description. The static block runs once when the helper loads. After that,
 * getSerializer and getDeserializer build a fresh Forum_Ser or Forum_Deser on each call, each
 * given the same typeDesc.
 */
package com.ibm.ram.repository.web.ws.was;

public class Forum_Helper {

	static java.lang.Class typeClass = null;
	private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

	// Builds the type description shared by the serializer and deserializer
	static {
		// If Forum cannot be loaded the block throws NoClassDefFoundError, so the helper itself
		// fails to initialize and stays unusable.
		try {
			typeClass =
				Class.forName("com.ibm.ram.repository.web.ws.was.Forum");
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
		typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(typeClass);
		typeDesc.setOption("buildNum","cf150632.18");
		com.ibm.ws.webservices.engine.description.ElementDesc elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
		// id is declared as xsd:int, matching the int parse in Forum_Deser and the INT_QNAME type
		// in Forum_Ser.
		elemField.setFieldName("id");
		elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "id"));
		elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
		typeDesc.addFieldDesc(elemField);
		// The same local variable is reused for the second descriptor; topics is typed as the
		// Topic array that Forum_Ser also names.
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
		elemField.setFieldName("topics");
		elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "topics"));
		elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_Topic"));
		typeDesc.addFieldDesc(elemField);

	}

	public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
		return typeDesc;
	}

	/**
	 * mechType is ignored by both factory methods.
	 */
	public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
			java.lang.String mechType,
			java.lang.Class javaType,
			javax.xml.namespace.QName xmlType) {
		return 
			new com.ibm.ram.repository.web.ws.was.Forum_Ser(
				javaType, xmlType, typeDesc);
	}

	public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
			java.lang.String mechType, 
			java.lang.Class javaType, 
			javax.xml.namespace.QName xmlType) {
		return 
			new com.ibm.ram.repository.web.ws.was.Forum_Deser(
				javaType, xmlType, typeDesc);
	}
}
