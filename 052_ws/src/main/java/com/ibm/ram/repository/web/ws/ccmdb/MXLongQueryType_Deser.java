package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializer;

import javax.xml.namespace.QName;

/**
 * Builds MXLongQueryType; the _value text is kept as a string and is not parsed as a number.
 */
public class MXLongQueryType_Deser extends SimpleBeanDeserializer {
    /**
     * constructor
     */
    public MXLongQueryType_Deser(Class cls, QName qn, TypeDesc td) {
        super(cls, qn, td);
    }

    public void createValue() {
        // Every setter below casts value to MXLongQueryType, so this must create exactly that
        // type.
        value = new MXLongQueryType();
    }

    /**
     * Sets the element property matching qName from its string form.
     * Returns false if no element property matches.
     */
    protected boolean tryElementSetFromString(QName qName, java.lang.String obj) {
        // set_value receives the raw text, so no numeric check happens here; malformed digits pass
        // through unchanged.
        if (qName == VALUE_QNAME) {
            ((MXLongQueryType) value).set_value(obj);
            return true;
        }
        return false;
    }

    /**
     * No attribute is set from a string here, not even operator; always returns false.
     */
    protected boolean tryAttributeSetFromString(QName qName, java.lang.String obj) {
        return false;
    }

    /**
     * Accepts only a null object; returns false for anything else.
     */
    protected boolean tryElementSetFromObject(QName qName, java.lang.Object obj) {
        if (obj == null)
            return true;
        return false;
    }

    /**
     * No property is set from a list; always returns false.
     */
     protected boolean tryElementSetFromList(QName qName, java.util.List obj)
     {
        return false;
     }
    private static final QName QUERY_OPERATOR_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","QueryOperatorType");

    private static final javax.xml.namespace.QName VALUE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","_value");

    private static final QName OPERATOR_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","operator");

}
