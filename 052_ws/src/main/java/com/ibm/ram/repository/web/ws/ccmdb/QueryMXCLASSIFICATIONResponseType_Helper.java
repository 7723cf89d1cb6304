/*
 * Builds, once per class load, the TypeDesc that describes how QueryMXCLASSIFICATIONResponseType
 * maps to XML. It gives out that descriptor and makes the matching _Ser and _Deser with it. The
 * static block records eight bean fields as XML attributes and the classification set as a child
 * element. It uses the same names and schema types that the serializer and deserializer hard-code
 * in their own constants. Every serializer and deserializer made here shares this one descriptor
 * instance.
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

/**
 * Holds only static members, so the descriptor is filled once when the class is first used.
 */
public class QueryMXCLASSIFICATIONResponseType_Helper {
    // Type metadata
    private static final TypeDesc typeDesc =
      new TypeDesc(QueryMXCLASSIFICATIONResponseType.class);

    static {
        FieldDesc field;
        typeDesc.setOption("buildNum","cf160638.12");
      
          // Each AttributeDesc pairs a bean field name with an unqualified XML attribute name and
          // its schema type; the field name matches the bean's getter and setter names.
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
          
          // The bean holds this as a String, but it is described with the Maximo
          // MaximoVersionType.
          field = new AttributeDesc();
          field.setFieldName("maximoVersion");
          field.setXmlName(QNameTable.createQName("", "maximoVersion"));
          field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType"));
          typeDesc.addFieldDesc(field);
          
          // The three counters are declared xsd:integer, matching the BigInteger fields of the
          // bean.
          field = new AttributeDesc();
          field.setFieldName("rsStart");
          field.setXmlName(QNameTable.createQName("", "rsStart"));
          field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "integer"));
          typeDesc.addFieldDesc(field);
          
          field = new AttributeDesc();
          field.setFieldName("rsCount");
          field.setXmlName(QNameTable.createQName("", "rsCount"));
          field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "integer"));
          typeDesc.addFieldDesc(field);
          
          field = new AttributeDesc();
          field.setFieldName("rsTotal");
          field.setXmlName(QNameTable.createQName("", "rsTotal"));
          field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "integer"));
          typeDesc.addFieldDesc(field);
          
          // The set is an ElementDesc, not an attribute, in the Maximo namespace, with the same
          // MXCLASSIFICATIONSetType that the serializer passes to serializeChild.
          field = new ElementDesc();
          field.setFieldName("MXCLASSIFICATIONSet");
          field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATIONSet"));
          field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATIONSetType"));
          typeDesc.addFieldDesc(field);
          
    }

    /**
     * Return type metadata object
    */
    public static TypeDesc getTypeDesc() {
        // Returns the shared instance, so any change made to it reaches every serializer and
        // deserializer.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
    */
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // mechType is not used. Each call builds a new serializer over the shared descriptor.
        return 
          new QueryMXCLASSIFICATIONResponseType_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
    */
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // As with the serializer, mechType is ignored and a new deserializer is built on each
        // call.
        return 
          new QueryMXCLASSIFICATIONResponseType_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
