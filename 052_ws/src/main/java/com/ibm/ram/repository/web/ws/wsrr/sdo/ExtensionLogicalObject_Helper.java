/*
 * Supplies the engine with the metadata and the serializer and deserializer factories for
 * ExtensionLogicalObject. A single TypeDesc is built once, when the class initializes. Each
 * serializer or deserializer created here receives that same instance.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class ExtensionLogicalObject_Helper {
    // Type metadata
    private static final TypeDesc typeDesc;

    static {
        typeDesc = new TypeDesc(ExtensionLogicalObject.class);
        typeDesc.setOption("buildNum", "cf160638.12");
        FieldDesc field;
        // Two attribute descriptors are registered. Each maps a bean field to an unqualified XML
        // attribute of type xsd:string, and the names match the attributes
        // ExtensionLogicalObject_Deser checks.
        field = new AttributeDesc();
        field.setFieldName("extensionNamespace");
        field.setXmlName(QNameTable.createQName("", "extensionNamespace"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
        field = new AttributeDesc();
        field.setFieldName("extensionElement");
        field.setXmlName(QNameTable.createQName("", "extensionElement"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
    }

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
           java.lang.String mechType,
           java.lang.Class _javaType,
           QName _xmlType) {
        // mechType is not used. A new serializer is created on every call, and all of them share
        // the static typeDesc.
        return 
          new  ExtensionLogicalObject_Ser(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           java.lang.String mechType,
           java.lang.Class _javaType,
           QName _xmlType) {
        // Returns a new deserializer on every call, since each one holds the bean it is building
        // in its value field.
        return 
          new  ExtensionLogicalObject_Deser(_javaType, _xmlType, typeDesc);
    }

}
