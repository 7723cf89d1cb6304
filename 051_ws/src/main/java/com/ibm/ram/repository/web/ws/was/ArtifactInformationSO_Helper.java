/*
 * Holds the type metadata for ArtifactInformationSO and hands out its serializer and deserializer.
 * A static initializer loads the class, builds one TypeDesc and registers two string element
 * fields, genre and primaryType, each mapped to an unqualified XML name and to xsd:string.
 * getSerializer and getDeserializer each build a new ArtifactInformationSO_Ser or
 * ArtifactInformationSO_Deser on every call, and all of them share that one TypeDesc.
 */
package com.ibm.ram.repository.web.ws.was;

public class ArtifactInformationSO_Helper {
    // Type metadata
	private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;
    
    static Class artifactInformationSOClass = null;

    static {
        if(artifactInformationSOClass == null) {
            try {
                artifactInformationSOClass = Class.forName("com.ibm.ram.repository.web.ws.was.ArtifactInformationSO");
            } catch (ClassNotFoundException ex) {
                // A missing class is rethrown as NoClassDefFoundError, so loading this helper
                // fails instead of leaving typeDesc unset.
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }

        typeDesc = 
            new com.ibm.ws.webservices.engine.description.TypeDesc(artifactInformationSOClass);
        typeDesc.setOption("buildNum","cf150632.18");

        com.ibm.ws.webservices.engine.description.FieldDesc field;

		// <type_field> name="genre" type="xsd:string"
		field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        // The field name and the XML name are both genre; this descriptor lists only the two
        // fields declared in ArtifactInformationSO.
        field.setFieldName("genre");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "genre"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        // <type_field> name="primaryType" type="xsd:string"
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        // primaryType is described exactly like genre: an unqualified element of type xsd:string.
        field.setFieldName("primaryType");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "primaryType"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
    }

    public ArtifactInformationSO_Helper() {
    }

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // Returns the single descriptor built in the static block, the same object given to every
        // serializer and deserializer made here.
        return typeDesc;
    }

    /**
     * Get Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // A new serializer is built on each call and bound to the shared typeDesc.
        return 
          new ArtifactInformationSO_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // A new deserializer is built on each call and bound to the same typeDesc.
        return 
          new ArtifactInformationSO_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
