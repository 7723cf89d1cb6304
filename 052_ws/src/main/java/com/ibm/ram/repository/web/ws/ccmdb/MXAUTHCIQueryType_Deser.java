/*
 * Fills an MXAUTHCIQueryType bean from XML for the engine's bean deserializer. createValue makes
 * the empty bean. orderby is read from its attribute text, and CI is taken from a child object
 * that has already been deserialized. Any other name is declined by returning false.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXAUTHCIQueryType_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer
{
    public MXAUTHCIQueryType_Deser(Class javaType, QName xmlType, TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    public void createValue()
    {
        value = new MXAUTHCIQueryType();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
        return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
        // Only orderby is matched here, by reference against the shared QName constant; any other
        // attribute name returns false.
        if (qName == orderbyQName)
        {
            ((MXAUTHCIQueryType)value).setOrderby(strValue);
            return true;
        }
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
        // A null child counts as handled and leaves the bean unchanged. A non-null CI child is
        // cast to _MXAUTHCIQueryType_CI, so a child of any other type throws ClassCastException.
        if (objValue == null)
        {
            return true;
        }
        else
        if (qName == ciQName)
        {
            ((MXAUTHCIQueryType)value).setCI((_MXAUTHCIQueryType_CI)objValue);
            return true;
        }
        return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
        return false;
    }

    private static final QName ciQName = QNameTable.createQName("http://www.ibm.com/maximo", "CI");
    private static final QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName orderbyQName = QNameTable.createQName("", "orderby");
    private static final QName operandModeTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "OperandModeType");
    private static final QName operandModeQName = QNameTable.createQName("", "operandMode");
}
