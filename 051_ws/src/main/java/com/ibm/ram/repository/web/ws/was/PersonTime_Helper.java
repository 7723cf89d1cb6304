/*
 * Builds the bean metadata for PersonTime once, when the class loads: amount is an xsd:double
 * element and unit an xsd:string element. The single static TypeDesc is then handed to a new
 * PersonTime_Ser or PersonTime_Deser on each factory call.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class PersonTime_Helper {
    // Type metadata
    private static final TypeDesc typeDesc
        = new TypeDesc(PersonTime.class);

    static {
        // Tags the metadata with a buildNum option before any field is described.
        typeDesc.setOption("buildNum", "cf150632.18");
        // The field variable gets a fresh ElementDesc only after the previous one has been added,
        // so each field keeps its own descriptor.
        FieldDesc field = new ElementDesc();
        field.setFieldName("amount");
        field.setXmlName(QNameTable.createQName("", "amount"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "double"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("unit");
        field.setXmlName(QNameTable.createQName("", "unit"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
    };

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // mechType is not used, and every call returns a new serializer that shares the static
        // typeDesc.
        return new PersonTime_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // Follows getSerializer: mechType is ignored and the shared typeDesc is passed on.
        return new PersonTime_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
