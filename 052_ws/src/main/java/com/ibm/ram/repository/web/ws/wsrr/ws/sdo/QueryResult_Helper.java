/*
 * Describes to the web services engine how QueryResult maps to XML. A static block fills one
 * TypeDesc when the class loads. Every serializer and deserializer handed out is built over that
 * same shared description.
 */
package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

/**
 * The type description of QueryResult: one datagraph element for each data graph, repeated without a wrapper.
 */
public class QueryResult_Helper {
    // Type metadata
    private static final TypeDesc typeDesc = new TypeDesc(QueryResult.class);

    static {
        ElementDesc elemField;
        typeDesc.setOption("buildNum", "cf160638.12");
        elemField = new ElementDesc();
        // The field name must match the datagraph property of QueryResult, because the bean
        // serializer reaches the value through that property's getter and setter.
        elemField.setFieldName("datagraph");
        elemField.setXmlName(QNameTable.createQName("", "datagraph"));
        elemField.setXmlType(QNameTable.createQName("commonj.sdo", "DataGraphType"));
        // A minimum of zero with an open maximum lets a result carry no datagraph element or any
        // number of them.
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * The mechanism type is ignored, and each call builds a new BeanSerializer over the shared
     * description.
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
