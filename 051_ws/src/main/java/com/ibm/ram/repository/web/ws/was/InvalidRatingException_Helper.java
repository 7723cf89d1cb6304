/*
 * Describes InvalidRatingException for the web-service engine as two elements, rating and message,
 * and creates its serializer, deserializer and deserialization proxy. The static block builds
 * typeDesc once. Each getSerializer or getDeserializer call then returns a new
 * InvalidRatingException_Ser or InvalidRatingException_Deser sharing it, and createProxy returns a
 * new InvalidRatingException_DeserProxy.
 */
package com.ibm.ram.repository.web.ws.was;

public class InvalidRatingException_Helper {

	static java.lang.Class typeClass = null;
	private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

	// Builds the type description shared by the serializer and deserializer
	static {
		// If the exception class cannot be found, initialization fails with NoClassDefFoundError
		// rather than leaving typeDesc unset.
		try {
			typeClass =
				Class.forName("com.ibm.ram.repository.web.ws.was.InvalidRatingException");
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
		typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(typeClass);
		typeDesc.setOption("buildNum","cf150632.18");
		com.ibm.ws.webservices.engine.description.ElementDesc elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
		elemField.setFieldName("rating");
		elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "rating"));
		// rating is declared as xsd:int and message as xsd:string; the paired serializer and
		// deserializer must use the same names and types.
		elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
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
	 * mechType is not read by either factory.
	 */
	public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
			java.lang.String mechType,
			java.lang.Class javaType,
			javax.xml.namespace.QName xmlType) {
		return 
			new com.ibm.ram.repository.web.ws.was.InvalidRatingException_Ser(
				javaType, xmlType, typeDesc);
	}

	public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
			java.lang.String mechType, 
			java.lang.Class javaType, 
			javax.xml.namespace.QName xmlType) {
		return 
			new com.ibm.ram.repository.web.ws.was.InvalidRatingException_Deser(
				javaType, xmlType, typeDesc);
	}
	/**
	 * A new proxy is made on every call, so no state carries over from one read to the next.
	 */
	public static java.lang.Object createProxy() {
		return new com.ibm.ram.repository.web.ws.was.InvalidRatingException_DeserProxy();
	}
}
