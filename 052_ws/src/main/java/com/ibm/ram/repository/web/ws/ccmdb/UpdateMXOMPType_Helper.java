/*
 * Holds one shared TypeDesc that maps UpdateMXOMPType to XML and hands it to new serializer and
 * deserializer objects on request. The static initializer builds it once when the class loads:
 * five properties are described as XML attributes and MXOMPSet as a child element.
 * UpdateMXOMPType_Ser and UpdateMXOMPType_Deser receive this descriptor and hard-code the same
 * names and types, so all three must change together.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

public class UpdateMXOMPType_Helper {
    // Type metadata
    private static final TypeDesc typeDesc;

    static {
        // The descriptor is built in a static block, so getTypeDesc and both factories only ever
        // see it after it is fully populated.
        typeDesc = new TypeDesc(com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType.class);
        typeDesc.setOption("buildNum","cf160638.12");


        // One field variable is reused: each block creates a new descriptor, sets the Java
        // property name, the XML name in the empty namespace and the schema type, and then
        // registers it.
        FieldDesc field = new AttributeDesc();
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
        // maximoVersion is the only attribute typed with the Maximo-namespace MaximoVersionType
        // rather than an XML Schema type.
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType"));
        typeDesc.addFieldDesc(field);
        // ElementDesc rather than AttributeDesc makes MXOMPSet a child element, typed as
        // MXOMPSetType in the Maximo namespace.
        field = new ElementDesc();
        field.setFieldName("MXOMPSet");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "MXOMPSet"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXOMPSetType"));
        typeDesc.addFieldDesc(field);
    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        // Returns the same instance on every call, and every serializer and deserializer shares
        // it, so changing it affects all of them.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
           java.lang.String mechType,
           java.lang.Class _javaType,
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored; each call creates a new serializer that is bound to the shared
        // descriptor.
        return
          new com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           java.lang.String mechType,
           java.lang.Class _javaType,
           javax.xml.namespace.QName _xmlType) {
        // Likewise creates a new deserializer on each call, ignoring mechType and sharing the same
        // descriptor.
        return
          new com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
