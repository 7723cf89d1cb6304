package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializer;

import javax.xml.namespace.QName;

/**
 * Builds MXDoubleQueryType from XML; only the _value element text is mapped onto the bean.
 */
public class MXDoubleQueryType_Deser extends SimpleBeanDeserializer {
    /**
     * constructor
     */
    public MXDoubleQueryType_Deser(Class cls, QName qn, TypeDesc td) {
        super(cls, qn, td);
    }

    public void createValue() {
        // Every setter below casts value to MXDoubleQueryType, so this must create exactly that
        // type.
        value = new MXDoubleQueryType();
    }

    /**
     * Sets the element property matching qName from its string form.
     * Returns false if no element property matches.
     */
    protected boolean tryElementSetFromString(QName qName, java.lang.String obj) {
        // The text is parsed with parsedouble into the primitive double setter; matching is by
        // reference against VALUE_QNAME.
        if (qName == VALUE_QNAME) {
            ((MXDoubleQueryType) value).set_value(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parsedouble(obj));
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
