/*
 * Builds the TypeDesc that maps MXCLASSIFICATIONQueryType's bean properties to XML, once, in its
 * static initializer. Each MXCLASSIFICATIONQueryType_Ser and _Deser that its factory methods
 * create gets that shared descriptor. The descriptor must match what the serializer writes: two
 * attributes and one element.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class MXCLASSIFICATIONQueryType_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

    static Class Binding_SEIClass;
    static {
        if (Binding_SEIClass == null) {
            // A missing bean class is rethrown as NoClassDefFoundError, which fails initialization
            // of this helper, so no caller ever sees an unset typeDesc.
            try {
                Binding_SEIClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATIONQueryType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(Binding_SEIClass);

        typeDesc.setOption("buildNum","cf160638.12");
        com.ibm.ws.webservices.engine.description.FieldDesc field;
        // orderby is an unqualified attribute of XML Schema string type, carried as plain text.
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        field.setFieldName("orderby");
        field.setXmlName(QNameTable.createQName("", "orderby"));
        field.setXmlType( QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string") );
        typeDesc.addFieldDesc(field);
        // operandMode is also an unqualified attribute, but of Maximo OperandModeType.
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        field.setFieldName("operandMode");
        field.setXmlName(QNameTable.createQName("", "operandMode"));
        field.setXmlType( QNameTable.createQName("http://www.ibm.com/maximo", "OperandModeType") );
        typeDesc.addFieldDesc(field);
        // Unlike the attributes, CLASSSTRUCTURE is an element in the Maximo namespace. Its type
        // name takes the nested form >MXCLASSIFICATIONQueryType>CLASSSTRUCTURE, the same QName the
        // serializer passes.
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CLASSSTRUCTURE");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTURE"));
        field.setXmlType( QNameTable.createQName("http://www.ibm.com/maximo", ">MXCLASSIFICATIONQueryType>CLASSSTRUCTURE") );
        typeDesc.addFieldDesc(field);
    };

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
           QName _xmlType) {
        // mechType is ignored; every call returns a new serializer bound to the shared typeDesc.
        return new MXCLASSIFICATIONQueryType_Ser(
            _javaType, _xmlType, typeDesc);
    };

    /**
     * Get Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        return new MXCLASSIFICATIONQueryType_Deser(
            _javaType, _xmlType, typeDesc);
    };

}
