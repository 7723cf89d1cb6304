/*
 * Holds the XML mapping for the CreateMXAUTHCIType request bean and the factories for its
 * serializer and deserializer. A static block fills one shared TypeDesc with the same five
 * unqualified attributes as the response helper, plus an MXAUTHCISet element. getSerializer and
 * getDeserializer both wrap that TypeDesc, so the field list here must agree with the QName
 * constants in CreateMXAUTHCIType_Ser and CreateMXAUTHCIType_Deser.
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

public class CreateMXAUTHCIType_Helper {

    // Type metadata
    private static final TypeDesc typeDesc = new TypeDesc(
            com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIType.class);
    static {
        typeDesc.setOption("buildNum", "cf160638.12");

        FieldDesc field;

        // The schema dateTime type matches the Calendar property on the bean, which
        // CreateMXAUTHCIType_Deser parses into and CreateMXAUTHCIType_Ser formats from.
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
        // maximoVersion is described by a maximo-namespace type although the bean holds it as a
        // String.
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType"));
        typeDesc.addFieldDesc(field);

        // No setMinOccursIs0 call is made here, unlike for CIMboKeySet in the response helper, so
        // MXAUTHCISet is described as required. Its XML type MXAUTHCISetType stands for the bean's
        // MXAUTHCI_CI1Type array.
        field = new ElementDesc();
        field.setFieldName("MXAUTHCISet");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCISet"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCISetType"));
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
    public static Serializer getSerializer(String mechType, Class javaType, QName xmlType) {
        // mechType is unused; each call builds a new serializer that shares typeDesc, and
        // getDeserializer below does the same for deserializers.
        return new CreateMXAUTHCIType_Ser(javaType, xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(String mechType, Class javaType, QName xmlType) {
        return new CreateMXAUTHCIType_Deser(javaType, xmlType, typeDesc);
    }
}
