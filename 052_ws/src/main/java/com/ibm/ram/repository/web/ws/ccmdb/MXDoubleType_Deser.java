package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializer;

import javax.xml.namespace.QName;

/**
 * Builds MXDoubleType: the _value element text is parsed as a double, and the changed attribute is
 * parsed as a Boolean.
 */
public class MXDoubleType_Deser extends SimpleBeanDeserializer {
    /**
     * constructor
     */
    public MXDoubleType_Deser(Class cls, QName qn, TypeDesc td) {
        super(cls, qn, td);
    }

    /**
     * Every setter below casts value to MXDoubleType, so this must create exactly that type.
     */
    public void createValue() {
        value = new MXDoubleType();
    }

    /**
     * Sets the element property matching qName from its string form.
     * Returns false if no element property matches.
     */
    protected boolean tryElementSetFromString(QName qName, java.lang.String obj) {
        // Matching is by reference against VALUE_QNAME, not by equals; the text is parsed with
        // parsedouble.
        if (qName == VALUE_QNAME) {
            ((MXDoubleType) value).set_value(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parsedouble(obj));
            return true;
        }
        return false;
    }

    /**
     * Sets the attribute property matching qName from its string form.
     * Returns false if no attribute property matches.
     */
    protected boolean tryAttributeSetFromString(QName qName, java.lang.String obj) {
        // changed is the only attribute accepted; its text goes through parseBoolean before the
        // Boolean setter.
        if (qName == CHANGED_QNAME) {
            ((MXDoubleType) value).setChanged(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseBoolean(obj));
            return true;
        }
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
    private static final javax.xml.namespace.QName VALUE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","_value");

    private static final QName CHANGE_INDICATOR_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","ChangeIndicatorType");

    private static final QName CHANGED_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","changed");

}
