/*
 * Rebuilds a MXDomainQueryType bean from XML. createValue makes the empty bean, and the framework
 * then offers each parsed element, attribute, object or list to the matching try hook, which
 * returns true when it stored the data. The _value element text is kept as it is, with no parsing,
 * and the maxvalue attribute is stored as a string.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXDomainQueryType_Deser extends SimpleBeanDeserializer {
    /**
     * Constructor
     */
    public MXDomainQueryType_Deser(
           Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Must run before the hooks, because the _value and maxvalue hooks cast the value field to
     * MXDomainQueryType.
     */
    public void createValue() {
            value = new MXDomainQueryType();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
            // No conversion is needed because _value is a plain string. The name is matched by
            // reference, so only the valueQName instance itself qualifies.
            if (qName == valueQName) {
                    ((MXDomainQueryType) value).set_value(strValue);
                    return true;
            }
            return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
            // Only maxvalue is accepted here, by reference comparison with maxvalueQName; any
            // other attribute name returns false.
            if (qName == maxvalueQName) {
                    ((MXDomainQueryType) value).setMaxvalue(strValue);
                    return true;
            }
            return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
            // A null object under any name counts as handled without changing the bean, while any
            // non-null object is declined.
            if (objValue == null) {
                    return true;
            }
            return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
            return false;
    }

    private static final QName queryOperatorTypeQName
            = QNameTable.createQName("http://www.ibm.com/maximo", "QueryOperatorType");
    // QName declarations for all serializable types and 
    // aspects of this type.
    private static final QName valueQName
            = QNameTable.createQName("", "_value");
    private static final QName operatorQName
            = QNameTable.createQName("", "operator");
    private static final QName maxvalueQName
            = QNameTable.createQName("", "maxvalue");
    private static final QName stringTypeQName
            = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
}
