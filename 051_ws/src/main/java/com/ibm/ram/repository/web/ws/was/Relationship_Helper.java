/*
 * Holds the shared type metadata for Relationship and hands out serializers and deserializers
 * built on it. The static block runs once at class initialization. It registers four fields in
 * order (parentAsset, childAssetGUID, childAssetVersion, relationshipTypeName), each with an
 * empty-namespace element name and a schema type. getSerializer and getDeserializer create a fresh
 * Relationship_Ser or Relationship_Deser on each call, and all of them share the one TypeDesc.
 */
package com.ibm.ram.repository.web.ws.was;

public class Relationship_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc
        typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(Relationship.class);

    static {
        // Stores the build marker under the buildNum option of the type description.
        typeDesc.setOption("buildNum", "cf150632.18");
        // One ElementDesc is created per field and added right after its name and types are set,
        // so the field descriptions are added in the order written here.
        com.ibm.ws.webservices.engine.description.ElementDesc elemField = null;
        elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("parentAsset");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "parentAsset"));
        // parentAsset is typed as Asset in the data.common.ram.ibm.com namespace, unlike the three
        // xsd:string fields below.
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.ram.ibm.com", "Asset"));
        typeDesc.addFieldDesc(elemField);
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("childAssetGUID");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "childAssetGUID"));
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("childAssetVersion");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "childAssetVersion"));
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("relationshipTypeName");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "relationshipTypeName"));
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
    }// end of static constructor 
    
    /**
     * Every caller gets the same TypeDesc instance, so a change made through it is seen by all.
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }// end of getTypeDesc()
	
	// Call getSerializer() method to get an instance of 
	// BeanSerializer
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
            // mechType is ignored; only the Java type and XML type are passed on, together with
            // the shared typeDesc.
            return  new Relationship_Ser(_javaType, _xmlType, typeDesc);
    }// end of getSerializer
	
	   // Call getDeserializer() method to get an instance of the Deserializer for the given parameters.
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
            return new Relationship_Deser(_javaType, _xmlType, typeDesc);
		
    }// end of getDeserializer()
     

}// end of the Relationship_Helper class
