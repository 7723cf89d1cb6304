/*
 * Holds the one TypeDesc for MXBooleanType, built once in the static initializer, and hands it to
 * every serializer and deserializer it creates. The descriptor lists the changed attribute before
 * the _value element, and both factory methods ignore mechType.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class MXBooleanType_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

    static Class Binding_SEIClass;
    static {
        if (Binding_SEIClass == null) {
            // If MXBooleanType cannot be loaded, the ClassNotFoundException becomes a
            // NoClassDefFoundError, so loading this helper fails and typeDesc is never set.
            try {
                Binding_SEIClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(Binding_SEIClass);

        typeDesc.setOption("buildNum","cf160638.12");
        com.ibm.ws.webservices.engine.description.FieldDesc field;
        // changed is described as an XML attribute in no namespace, typed as Maximo
        // ChangeIndicatorType, while _value below is a child element of Maximo BooleanType.
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        field.setFieldName("changed");
        field.setXmlName(QNameTable.createQName("", "changed"));
        field.setXmlType( QNameTable.createQName("http://www.ibm.com/maximo", "ChangeIndicatorType") );
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("_value");
        field.setXmlName(QNameTable.createQName("", "_value"));
        field.setXmlType( QNameTable.createQName("http://www.ibm.com/maximo", "BooleanType") );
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
        // A new serializer is built on each call, but all of them share the same typeDesc
        // instance.
        return new MXBooleanType_Ser(
            _javaType, _xmlType, typeDesc);
    };

    /**
     * Get Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        return new MXBooleanType_Deser(
            _javaType, _xmlType, typeDesc);
    };

}
