package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Reads MXBooleanQueryType: the element's text becomes the boolean _value, and the operator
 * attribute is not set by any method here.
 */
public class MXBooleanQueryType_Deser extends SimpleBeanDeserializer {
    /**
     * Constructor
     */
     public MXBooleanQueryType_Deser(
        Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Ensure that value is defined
     */
    public void createValue() {
        // A fresh bean is created for each element, so values never carry over from an earlier
        // element.
        value = new MXBooleanQueryType();
    }

    /**
     * Return true if the element qname/string setter was handled.
     *
     * @param qName     the qname of the element of interest
     * @param strValue  the string value of the element
     */
    protected boolean tryElementSetFromString(
        QName qName, String strValue) {

        // The QNames are compared by reference, so this matches only when the engine passes the
        // same QName instance that QNameTable returned.
        if (qName == VALUE_QNAME) {
            ((MXBooleanQueryType) value).set_value(SimpleDeserializer.parseboolean(strValue));
            return true;
        } else
            return false;
    }


    /**
     * Return true if the attribute path qname/string setter was handled.
     *
     * @param qName     the qname of the element of interest
     * @param strValue  the string value of the element
     */
    protected boolean tryAttributeSetFromString(
        QName qName, String strValue) {
        // Returns false for every attribute, including operator.
        return false;
    }

    /**
     * Return true if the element qname/object setter was handled.
     *
     * @param qName     the qname of the element of interest
     * @param strValue  the object value of the element
     */
    protected boolean tryElementSetFromObject(QName qName, Object strValue)
    {
        // A null object counts as handled, and nothing is set on the bean. Any non-null object is
        // reported as not handled.
        if (strValue == null) return true;
        return false;
    }



    /**
     * Return true if the element qname/list setter was handled.
     *
     * @param qName     the qname of the element of interest
     * @param listValue the list value of the element
     */
    protected boolean tryElementSetFromList(
        QName qName, List listValue) {
        return false;
    }

    private static final QName QUERY_OPERATOR_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "QueryOperatorType");
    private static final QName VALUE_QNAME = QNameTable.createQName("", "_value");
    private static final QName OPERATOR_QNAME = QNameTable.createQName("", "operator");
}
