/*
 * Builds the type description for FolderArtifact once, when the class loads, and hands it to each
 * new FolderArtifact_Ser and FolderArtifact_Deser it creates, so both sides share one field
 * layout.
 */
package com.ibm.ram.repository.web.ws.was;

public class FolderArtifact_Helper {

	static java.lang.Class typeClass = null;
	private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

	// Builds the type description shared by the serializer and deserializer
	static {
		// A missing FolderArtifact class is rethrown as NoClassDefFoundError, which fails class
		// initialization; later uses of this helper then also get NoClassDefFoundError.
		try {
			typeClass =
				Class.forName("com.ibm.ram.repository.web.ws.was.FolderArtifact");
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
		typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(typeClass);
		typeDesc.setOption("buildNum","cf150632.18");
		com.ibm.ws.webservices.engine.description.ElementDesc elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
		// Only children is described here, by the same name and array type that FolderArtifact_Ser
		// writes, so the two must be changed together.
		elemField.setFieldName("children");
		elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "children"));
		elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_Artifact"));
		typeDesc.addFieldDesc(elemField);

	}

	public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
		return typeDesc;
	}

	/**
	 * mechType is not read; each call returns a new serializer over the shared typeDesc.
	 */
	public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
			java.lang.String mechType,
			java.lang.Class javaType,
			javax.xml.namespace.QName xmlType) {
		return 
			new com.ibm.ram.repository.web.ws.was.FolderArtifact_Ser(
				javaType, xmlType, typeDesc);
	}

	public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
			java.lang.String mechType, 
			java.lang.Class javaType, 
			javax.xml.namespace.QName xmlType) {
		return 
			new com.ibm.ram.repository.web.ws.was.FolderArtifact_Deser(
				javaType, xmlType, typeDesc);
	}
}
