/*
 * Rebuilds a MXDateTimeQueryType bean from XML. The framework calls createValue to make an empty
 * bean, then offers each parsed piece to the try hooks, and each hook returns true when it
 * consumed the piece. Only the _value text is stored: it is parsed from an XML dateTime string
 * into a Calendar, while attribute strings and lists are declined.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXDateTimeQueryType_Deser extends SimpleBeanDeserializer {
    /**
     * Constructor
     */
    public MXDateTimeQueryType_Deser(
           Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Must run before the hooks, because the _value hook casts the value field and writes into it.
     */
    public void createValue() {
            value = new MXDateTimeQueryType();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
            // This compares by reference (==), not with equals, so the incoming QName must be the
            // same instance as valueQName.
            if (qName == valueQName) {
                    ((MXDateTimeQueryType) value).set_value(SimpleDeserializer.parseDateTimeToCalendar(strValue));
                    return true;
            }
            return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
            return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
            // A null object under any name counts as handled and leaves the bean unchanged, while
            // any non-null object is declined.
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
}
