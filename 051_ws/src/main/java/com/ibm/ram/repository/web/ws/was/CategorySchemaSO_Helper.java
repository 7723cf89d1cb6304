/*
 * Builds one static TypeDesc for CategorySchemaSO and hands it to each serializer and deserializer
 * it creates. The static initializer fills the descriptor once, when the class loads, so
 * getTypeDesc and both factories always see the finished field list.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.utils.QNameTable;

public class CategorySchemaSO_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(CategorySchemaSO.class);

    static{
        typeDesc.setOption("buildNum","cf150632.18");
            
        // The same variable is reused for each field; addFieldDesc must run before it is
        // reassigned to a new ElementDesc.
        com.ibm.ws.webservices.engine.description.FieldDesc field;

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("sharingType");
        field.setXmlName(QNameTable.createQName("", "sharingType"));
        // xsd:int matches INT_TYPE in CategorySchemaSO_Ser, and CategorySchemaSO_Deser parses the
        // text with parseint.
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("communityIDs");
        field.setXmlName(QNameTable.createQName("", "communityIDs"));
        // Matches ARRAY_OF_XSD_INT_TYPE in CategorySchemaSO_Ser; CategorySchemaSO_Deser casts the
        // value to int[].
        field.setXmlType(QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_xsd_int"));
        typeDesc.addFieldDesc(field);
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
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored, and a new serializer is made on each call.
        return 
          new com.ibm.ram.repository.web.ws.was.CategorySchemaSO_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
        String mechType, 
        Class _javaType,  
        javax.xml.namespace.QName _xmlType) {
        // mechType is ignored; each call gets a fresh deserializer.
        return 
          new com.ibm.ram.repository.web.ws.was.CategorySchemaSO_Deser(
            _javaType, _xmlType, typeDesc);
    }
}
