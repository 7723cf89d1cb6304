/*
 * Describes how a CreateMXAUTHCIResponseType bean maps to XML, and hands out the serializer and
 * deserializer that use that description. A static initializer fills one shared TypeDesc with five
 * attribute fields and one child element. Both factory methods pass that same instance into each
 * new serializer or deserializer, so an edit to the field list reaches both directions at once.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class CreateMXAUTHCIResponseType_Helper {
    

    // Type metadata
    private static final TypeDesc typeDesc =
      new TypeDesc(com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType.class);
    static {
        typeDesc.setOption("buildNum", "cf160638.12");

        // The single field variable is reused: each block builds a fresh descriptor, fills it and
        // registers it before the next assignment, so a block must end with addFieldDesc or its
        // descriptor is dropped.
        FieldDesc field;

        // Attributes get an empty namespace in their XML name, so they appear unqualified on the
        // element; this one is typed as schema dateTime, while the next three are schema strings.
        field = new AttributeDesc();
        field.setFieldName("creationDateTime");
        field.setXmlName(QNameTable.createQName("", "creationDateTime"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        typeDesc.addFieldDesc(field);

        field = new AttributeDesc();
        field.setFieldName("baseLanguage");
        field.setXmlName(QNameTable.createQName("", "baseLanguage"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        field = new AttributeDesc();
        field.setFieldName("transLanguage");
        field.setXmlName(QNameTable.createQName("", "transLanguage"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        field = new AttributeDesc();
        field.setFieldName("messageID");
        field.setXmlName(QNameTable.createQName("", "messageID"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        field = new AttributeDesc();
        field.setFieldName("maximoVersion");
        field.setXmlName(QNameTable.createQName("", "maximoVersion"));
        // maximoVersion is the only attribute whose type lives in the maximo namespace rather than
        // in XML Schema.
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType"));
        typeDesc.addFieldDesc(field);

        // The only element field: unlike the attributes it is namespace-qualified, and minOccurs 0
        // marks it optional, so an instance without a CIMboKeySet child still fits the
        // description.
        field = new ElementDesc();
        field.setFieldName("CIMboKeySet");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CIMboKeySet"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "CIMboKeySetType"));
        field.setMinOccursIs0(true);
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
           Class javaType,  
           QName xmlType) {
        // mechType is not consulted; every call returns a new serializer bound to the shared
        // typeDesc.
        return new CreateMXAUTHCIResponseType_Ser(
            javaType, xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class javaType,  
           QName xmlType) {
        // Mirrors getSerializer: mechType is ignored and each call yields a fresh deserializer
        // that shares the same typeDesc.
        return new CreateMXAUTHCIResponseType_Deser(
            javaType, xmlType, typeDesc);
    }
}
