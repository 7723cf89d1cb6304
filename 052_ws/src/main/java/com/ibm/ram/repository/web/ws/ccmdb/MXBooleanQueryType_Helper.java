/*
 * Describes MXBooleanQueryType for the web services engine: one attribute, operator, typed as the
 * maximo QueryOperatorType, and one element, _value, typed as BooleanType. The description is
 * built once in the static block and shared by every serializer and deserializer that the two
 * factory methods create.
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

public class MXBooleanQueryType_Helper {
    // Type metadata
    private static final TypeDesc typeDesc =
        new TypeDesc(MXBooleanQueryType.class);

    static {
        typeDesc.setOption("buildNum","cf160638.12");
        FieldDesc field;
        field = new AttributeDesc();
        field.setFieldName("operator");
        field.setXmlName(QNameTable.createQName("", "operator"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "QueryOperatorType"));
        typeDesc.addFieldDesc(field);
        // setMinOccursIs0 is not called for _value, and its name has an empty namespace, unlike
        // the elements of the CISPEC type.
        field = new ElementDesc();
        field.setFieldName("_value");
        field.setXmlName(QNameTable.createQName("", "_value"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "BooleanType"));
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
           Class _javaType,  
           QName _xmlType) {
        // Each call returns a new MXBooleanQueryType_Ser carrying the shared typeDesc;
        // getDeserializer does the same with MXBooleanQueryType_Deser.
        return 
          new  com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        return 
          new  com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType_Deser(
            _javaType, _xmlType, typeDesc);
    }
}
