package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializer;

import javax.xml.namespace.QName;

public class MXDomainType_Deser extends SimpleBeanDeserializer {
    /**
     * constructor
     */
    public MXDomainType_Deser(Class cls, QName qn, TypeDesc td) {
        super(cls, qn, td);
    }

    /**
     * Every setter below casts value to MXDomainType, so this must create exactly that type.
     */
    public void createValue() {
        value = new MXDomainType();
    }

    /**
     * Sets the element property matching qName from its string form.
     * Returns false if no element property matches.
     */
    protected boolean tryElementSetFromString(QName qName, java.lang.String obj) {
        // QNames are compared by reference (==), not by equals, so only the VALUE_QNAME instance
        // itself matches.
        if (qName == VALUE_QNAME) {
            ((MXDomainType) value).set_value(obj);
            return true;
        }
        return false;
    }

    /**
     * Sets the attribute property matching qName from its string form.
     * Returns false if no attribute property matches.
     */
    protected boolean tryAttributeSetFromString(QName qName, java.lang.String obj) {
        // maxvalue is stored as the raw attribute text with no parsing; an empty string stays
        // empty.
        if (qName == MAXVALUE_QNAME) {
            ((MXDomainType) value).setMaxvalue(obj);
            return true;
        }
        // changed is the only attribute that is converted: its text goes through parseBoolean
        // before the Boolean setter.
        if (qName == CHANGED_QNAME) {
            ((MXDomainType) value).setChanged(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseBoolean(obj));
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
    /**
     * These names must match the XML names registered in MXDomainType_Helper, or the setters are
     * never reached.
     */
    private static final javax.xml.namespace.QName VALUE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","_value");

    private static final javax.xml.namespace.QName MAXVALUE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","maxvalue");

    private static final javax.xml.namespace.QName CHANGE_INDICATOR_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","ChangeIndicatorType");

    private static final javax.xml.namespace.QName STRING_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");

    private static final javax.xml.namespace.QName CHANGED_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","changed");

}
