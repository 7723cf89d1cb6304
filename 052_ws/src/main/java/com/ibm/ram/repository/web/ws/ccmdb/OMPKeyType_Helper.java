/*
 * Builds the one-field description of OMPKeyType once when the class loads, and shares it with the
 * serializer and deserializer it creates. The field is OMPGUID, an optional string element in the
 * maximo namespace. Because the description field is declared above the static block, it exists
 * before the block registers the field.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;

public class OMPKeyType_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(OMPKeyType.class);

    static {
        FieldDesc field;

        // Stores a build option on the description; the string is passed through as it stands.
        typeDesc.setOption("buildNum","cf160638.12");

        field = new ElementDesc();
        field.setFieldName("OMPGUID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPGUID"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
        // Unlike the OMPIMLMORLN fields, no maximum occurrence is set, and the serializer writes
        // at most a single OMPGUID value.
        field.setMinOccursIs0(true);
        
        typeDesc.addFieldDesc(field);
    }

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // Returns the one shared description instance.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           final String mechType, 
           final Class _javaType,  
           final javax.xml.namespace.QName _xmlType) {
        // Creates a new serializer per call; mechType is not used.
        return 
          new  com.ibm.ram.repository.web.ws.ccmdb.OMPKeyType_Ser(
            _javaType, _xmlType, typeDesc);
    };

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           final String mechType, 
           final Class _javaType,  
           final javax.xml.namespace.QName _xmlType) {
        // Creates a new deserializer per call, bound to the same shared description.
        return 
          new  com.ibm.ram.repository.web.ws.ccmdb.OMPKeyType_Deser(
            _javaType, _xmlType, typeDesc);
    };

}
