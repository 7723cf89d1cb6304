/*
 * Builds, once at class load, the type description that maps the CLASSSTRUCTUREKeyType bean to
 * XML, and hands it out along with new serializer and deserializer objects. The static block fills
 * a single TypeDesc with one element field. getSerializer and getDeserializer pass that same
 * shared instance into CLASSSTRUCTUREKeyType_Ser and CLASSSTRUCTUREKeyType_Deser, so both
 * directions read one field list. A field added here must also be written by the serializer, which
 * names its child element through its own QName constants.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;

public class CLASSSTRUCTUREKeyType_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
                                                                                     new TypeDesc(CLASSSTRUCTUREKeyType.class);
    static {
        // Records a build option string on the description, stored exactly as given.
        typeDesc.setOption("buildNum","cf160638.12");
        FieldDesc field;
        
        // This is the only field: bean property CLASSSTRUCTUREID, written as an element of the
        // same name in the shared namespace and typed MXStringType. No occurrence settings are
        // made, unlike the array fields in CLASSUSEWITH_Helper.
        field = new ElementDesc();
        field.setFieldName("CLASSSTRUCTUREID");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo","CLASSSTRUCTUREID"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo","MXStringType"));
        typeDesc.addFieldDesc(field);
    }

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
                                                                                  java.lang.String mechType, 
                                                                                  java.lang.Class _javaType,
                                                                                  javax.xml.namespace.QName _xmlType) {
        // mechType is not used. Each call returns a fresh serializer bound to the static typeDesc,
        // which the static block has fully built before any static method can run.
        return
                new  com.ibm.ram.repository.web.ws.ccmdb.CLASSSTRUCTUREKeyType_Ser(
                                                                           _javaType, _xmlType, typeDesc);
    };

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
                                                                                      java.lang.String mechType, 
                                                                                      java.lang.Class _javaType,
                                                                                      javax.xml.namespace.QName _xmlType) {
        // Same pattern as getSerializer: a new deserializer per call over the one shared
        // description.
        return
                new  com.ibm.ram.repository.web.ws.ccmdb.CLASSSTRUCTUREKeyType_Deser(
                                                                             _javaType, _xmlType, typeDesc);
    };
};
