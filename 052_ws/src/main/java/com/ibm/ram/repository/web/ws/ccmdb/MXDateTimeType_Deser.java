/*
 * Rebuilds a MXDateTimeType bean from XML through the framework's hook sequence. createValue makes
 * the empty bean, then each parsed piece is offered to a try method that returns true when it
 * consumed the piece. The _value element text is parsed as an XML dateTime into a Calendar, and
 * the changed attribute is parsed as a boolean; lists and non-null objects are declined.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXDateTimeType_Deser extends SimpleBeanDeserializer {
    /**
     * Constructor
     */
    public MXDateTimeType_Deser(
           Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Must run first, because both string hooks cast the value field to MXDateTimeType before
     * writing to it.
     */
    public void createValue() {
            value = new MXDateTimeType();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
            // Matching is by reference, so the QName handed in must be the valueQName instance
            // itself.
            if (qName == valueQName) {
                    ((MXDateTimeType) value).set_value(SimpleDeserializer.parseDateTimeToCalendar(strValue));
                    return true;
            }
            return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
            // The same reference comparison accepts only the changed attribute, converting its
            // text with SimpleDeserializer.parseBoolean; any other attribute name returns false.
            if (qName == changedQName) {
                    ((MXDateTimeType) value).setChanged(SimpleDeserializer.parseBoolean(strValue));
                    return true;
            }
            return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
            // A null object is reported as handled and leaves the bean's properties as they were.
            if (objValue == null) {
                    return true;
            }
            return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
            return false;
    }

    // QName declarations for all serializable types and 
    // aspects of this type.
    private static final QName valueQName
            = QNameTable.createQName("", "_value");
    private static final QName changeIndicatorTypeQName
            = QNameTable.createQName("http://www.ibm.com/maximo", "ChangeIndicatorType");
    private static final QName changedQName
            = QNameTable.createQName("", "changed");
}
