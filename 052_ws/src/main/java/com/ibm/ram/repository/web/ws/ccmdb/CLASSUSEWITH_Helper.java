/*
 * Describes how a CLASSUSEWITH bean maps to XML and supplies matching serializer and deserializer
 * objects. The static block builds one TypeDesc with five element fields, each optional and
 * repeatable, in the same order CLASSUSEWITH_Ser writes them. getSerializer and getDeserializer
 * wrap that one shared description in a new CLASSUSEWITH_Ser or CLASSUSEWITH_Deser on every call.
 * A field added or renamed here must be mirrored in the bean, the QName constants, and the
 * branches of both of those classes.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;

public class CLASSUSEWITH_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
                                                                                     new TypeDesc(CLASSUSEWITH.class);

    static {
        // Stores a build option string on the description, exactly as given.
        typeDesc.setOption("buildNum","cf160638.12");
        FieldDesc field;
        
        // Each field block follows one pattern: bean property name, element name in the shared
        // namespace, element type, setMinOccursIs0(true) so the element may be absent, and
        // setMaxOccurs(true) to allow repeats, in line with the property's array type. The
        // addFieldDesc calls list CLASSUSEWITHID, DESCRIPTION, OBJECTNAME, OBJECTVALUE and
        // TOPLEVEL, the same order the serializer writes them.
        field = new ElementDesc();
        field.setFieldName("CLASSUSEWITHID");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo","CLASSUSEWITHID"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo","MXLongQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        
        // DESCRIPTION and OBJECTNAME below share the element type MXStringQueryType, and both
        // deserialize into MXStringQueryType arrays.
        field = new ElementDesc();
        field.setFieldName("DESCRIPTION");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo","DESCRIPTION"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo","MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        
        field = new ElementDesc();
        field.setFieldName("OBJECTNAME");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo","OBJECTNAME"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo","MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        
        // OBJECTVALUE is the only field typed MXDomainQueryType; its deserializer branch builds an
        // array of that class.
        field = new ElementDesc();
        field.setFieldName("OBJECTVALUE");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo","OBJECTVALUE"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo","MXDomainQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        
        // TOPLEVEL is the last field added and the only one typed MXBooleanQueryType.
        field = new ElementDesc();
        field.setFieldName("TOPLEVEL");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo","TOPLEVEL"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo","MXBooleanQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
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
        // mechType is not used. Each call yields a new serializer sharing the static typeDesc,
        // which the static block has fully built before any static method can run.
        return
                new  com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH_Ser(                                                                                   _javaType, _xmlType, typeDesc);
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
                new  com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH_Deser(                                                                                    _javaType, _xmlType, typeDesc);
    };

}
