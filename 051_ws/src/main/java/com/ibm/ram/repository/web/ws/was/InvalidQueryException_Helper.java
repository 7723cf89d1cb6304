/*
 * Describes InvalidQueryException for the web-service engine and hands out its serializer,
 * deserializer and a deserialization proxy. The exception takes its fields only through its
 * constructor. Reading therefore goes through InvalidQueryException_DeserProxy, whose setters
 * collect invalidFacetSelection and message and whose convert then builds the real exception.
 * typeDesc is built once in the static block and shared by every serializer and deserializer made
 * here.
 */
package com.ibm.ram.repository.web.ws.was;

public class InvalidQueryException_Helper {

	static java.lang.Class typeClass = null;
	private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

	// Builds the type description shared by the serializer and deserializer
	static {
		// A missing exception class turns into NoClassDefFoundError during class initialization,
		// so no factory method here can be reached afterwards.
		try {
			typeClass =
				Class.forName("com.ibm.ram.repository.web.ws.was.InvalidQueryException");
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
		typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(typeClass);
		typeDesc.setOption("buildNum","cf150632.18");
		com.ibm.ws.webservices.engine.description.ElementDesc elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
		elemField.setFieldName("invalidFacetSelection");
		elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "invalidFacetSelection"));
		// FacetSelectionSO lives in a different namespace from the string message type, and
		// InvalidQueryException_Ser names the same pair.
		elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.internal.ram.ibm.com", "FacetSelectionSO"));
		typeDesc.addFieldDesc(elemField);
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
		elemField.setFieldName("message");
		elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "message"));
		elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);

	}

	public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
		return typeDesc;
	}

	/**
	 * mechType is not read; every call builds a new serializer over the shared typeDesc.
	 */
	public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
			java.lang.String mechType,
			java.lang.Class javaType,
			javax.xml.namespace.QName xmlType) {
		return 
			new com.ibm.ram.repository.web.ws.was.InvalidQueryException_Ser(
				javaType, xmlType, typeDesc);
	}

	public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
			java.lang.String mechType, 
			java.lang.Class javaType, 
			javax.xml.namespace.QName xmlType) {
		return 
			new com.ibm.ram.repository.web.ws.was.InvalidQueryException_Deser(
				javaType, xmlType, typeDesc);
	}
	/**
	 * Returns a fresh, empty proxy each time; its fields stay null until set.
	 */
	public static java.lang.Object createProxy() {
		return new com.ibm.ram.repository.web.ws.was.InvalidQueryException_DeserProxy();
	}
}
