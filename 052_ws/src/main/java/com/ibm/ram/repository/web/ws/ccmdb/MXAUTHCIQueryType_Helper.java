/*
 * Builds, once at class load, the shared TypeDesc that maps MXAUTHCIQueryType to XML. orderby and
 * operandMode become unqualified attributes and CI becomes a namespaced element. Each serializer
 * and deserializer made by the factory methods is given this same descriptor; mechType is ignored.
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

public class MXAUTHCIQueryType_Helper {
    private static final TypeDesc typeDesc;
    
    static Class typeClass;

    static {
        Class c = typeClass;
        if (c == null) {
            try {
                // If the bean class is missing, the error escapes the static block, and every
                // later access to this helper fails with NoClassDefFoundError.
                c = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCIQueryType");
            } catch (ClassNotFoundException e) {
            		throw new NoClassDefFoundError(e.getMessage());
            }
            typeClass = c;
        }   
        typeDesc = new TypeDesc(c);
        
        typeDesc.setOption("buildNum", "cf160638.12");
        
        // Attributes
        FieldDesc field = new AttributeDesc();
        field.setFieldName("orderby");
        field.setXmlName(QNameTable.createQName("", "orderby"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
        field = new AttributeDesc();
        field.setFieldName("operandMode");
        field.setXmlName(QNameTable.createQName("", "operandMode"));
        // operandMode is typed against a schema-specific type; the serializer passes the same type
        // QName when it formats the value.
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "OperandModeType"));
        typeDesc.addFieldDesc(field);
        
        // Elements
        field = new ElementDesc();
        field.setFieldName("CI");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CI"));
        // This type string must stay identical to ciTypeQName in the serializer, which passes it
        // when writing the CI child.
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", ">MXAUTHCIQueryType>CI"));
        typeDesc.addFieldDesc(field);
    }

    /**
     * Returns the shared instance, not a copy.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Each call creates a new serializer bound to the shared descriptor.
     */
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        return 
          new  MXAUTHCIQueryType_Ser(
            _javaType, _xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        return 
          new  MXAUTHCIQueryType_Deser(
            _javaType, _xmlType, typeDesc);
    }

    
}
