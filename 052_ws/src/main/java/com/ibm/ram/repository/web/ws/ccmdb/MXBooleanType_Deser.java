/*
 * Turns parsed XML into an MXBooleanType: the framework calls createValue for a fresh instance,
 * then offers each child element and attribute to the try* hooks, which claim a name by returning
 * true. The _value element and the changed attribute are parsed as booleans, and everything else
 * returns false.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXBooleanType_Deser extends SimpleBeanDeserializer {
    public MXBooleanType_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new MXBooleanType();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
        // Matches by reference, so the incoming QName must be the very object held in valueQName,
        // not merely an equal one.
        if (qName == valueQName)
        {
            ((MXBooleanType)value).set_value(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        return false;
    }
    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
        if (qName == changedQName)
        {
            ((MXBooleanType)value).setChanged(SimpleDeserializer.parseBoolean(strValue));
            return true;
        }
        return false;
    }
    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
        // A null element value is claimed without touching the bean, so its field stays unset; any
        // non-null object is declined.
        if (objValue == null)
        {
            return true;
        }
        return false;
    }
    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
        return false;
    }


    private static final QName valueQName = QNameTable.createQName("", "_value");
    private static final QName changeIndicatorTypeQName= QNameTable.createQName( "http://www.ibm.com/maximo", "ChangeIndicatorType");
    private static final QName changedQName = QNameTable.createQName("", "changed");
}
