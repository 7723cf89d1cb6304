/*
 * Builds, once at class load, the TypeDesc that maps the DeleteMXOMPType bean to XML. Five
 * properties become unqualified attributes and MXOMPSet becomes a namespaced element. Each
 * serializer or deserializer made by the factory methods is given this same descriptor, so reading
 * and writing share one field mapping. The mechType argument is not used.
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

public class DeleteMXOMPType_Helper {
    /**
     * Assigned exactly once in the static block and then shared by every Ser and Deser instance
     * these factories create.
     */
    private static final TypeDesc typeDesc;
    
    /**
     * Holds the bean class that the static block loads by name.
     */
    static Class typeClass;

    static {
        Class c = typeClass;
        if (c == null) {
            try {
                // If the bean class cannot be found, the error escapes class initialization. This
                // helper then becomes unusable, and each later access fails with
                // NoClassDefFoundError.
                c = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPType");
            } catch (ClassNotFoundException e) {
            		throw new NoClassDefFoundError(e.getMessage());
            }
            typeClass = c;
        }   
        typeDesc = new TypeDesc(c);
        
        // Records a build identifier as an option on the descriptor; nothing in this file reads it
        // back.
        typeDesc.setOption("buildNum", "cf160638.12");
        
        // Attributes
        FieldDesc field = new AttributeDesc();
        // Each entry pairs a field name with its wire name and XML type. The xsd dateTime type
        // here matches the Calendar parsing in the deserializer.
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
        // The field is named messageID, matching the bean's setMessageID and getMessageID
        // accessors, although the Java constants elsewhere are spelled messageIdQName.
        field.setFieldName("messageID");
        field.setXmlName(QNameTable.createQName("", "messageID"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
        field = new AttributeDesc();
        field.setFieldName("maximoVersion");
        field.setXmlName(QNameTable.createQName("", "maximoVersion"));
        // maximoVersion uses a schema-specific type instead of xsd string; the serializer formats
        // its value against the same type QName.
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType"));
        typeDesc.addFieldDesc(field);
        
        // Elements
        field = new ElementDesc();
        field.setFieldName("MXOMPSet");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "MXOMPSet"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXOMPSetType"));
        typeDesc.addFieldDesc(field);
    }

    /**
     * Returns the shared descriptor itself, so any change made through it affects all serializers
     * and deserializers.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Each call builds a new serializer bound to the shared descriptor; mechType is ignored.
     */
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        return 
          new  DeleteMXOMPType_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Each call builds a new deserializer bound to the same descriptor that the serializer uses.
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        return 
          new  DeleteMXOMPType_Deser(
            _javaType, _xmlType, typeDesc);
    }

    
}
