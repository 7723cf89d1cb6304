/*
 * Maps WSRR to XML for the web services engine. A static block builds one shared type description
 * once, when the class loads. The serializer and deserializer factories both hand that same
 * description to the engine's generic bean classes, so writing and reading follow the same fields,
 * names and occurrence rules.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

/**
 * The type description of WSRR: one artefacts element for each object, repeated without a wrapper, then the root path.
 */
public class WSRR_Helper {
    // Type metadata
    private static final TypeDesc typeDesc = new TypeDesc(WSRR.class);

    static {
        ElementDesc elemField;
        typeDesc.setOption("buildNum", "cf160638.12");
        elemField = new ElementDesc();
        elemField.setFieldName("artefacts");
        elemField.setXmlName(QNameTable.createQName("", "artefacts"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "BaseObject"));
        elemField.setMinOccursIs0(true);
        // The artefacts element may be missing or may repeat, so an array of any length, including
        // none, fits the schema.
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        // This is added after artefacts, so root is the second field in the description.
        elemField.setFieldName("root");
        elemField.setXmlName(QNameTable.createQName("", "root"));
        elemField.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccursIs0(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is not used, and each call returns a new serializer built on the shared static
     * description.
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    /**
     * This mirrors getSerializer: mechType is not used, and the shared description drives the
     * reading.
     */
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
