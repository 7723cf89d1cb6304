/*
 * Rebuilds an MXCLASSIFICATIONQueryType from XML: createValue makes the empty bean, then the
 * framework offers each part to the try* hooks, which return true only for names they handle. Only
 * the orderby attribute and the CLASSSTRUCTURE element are mapped here; string and list elements
 * are always declined.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXCLASSIFICATIONQueryType_Deser extends BeanDeserializer {
    public MXCLASSIFICATIONQueryType_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new MXCLASSIFICATIONQueryType();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
        return false;
    }
    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
        // Compared by reference against the cached constant. The attribute text is stored as is,
        // and any other attribute name falls through to false.
        if (qName == orderbyQName)
        {
            ((MXCLASSIFICATIONQueryType)value).setOrderby(strValue);
            return true;
        }
        return false;
    }
    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
        // Null is accepted before the name check, so a null CLASSSTRUCTURE leaves the field unset.
        if (objValue == null)
        {
            return true;
        }
        if (qName == classStructureQName)
        {
            ((MXCLASSIFICATIONQueryType)value).setCLASSSTRUCTURE((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE)objValue);
            return true;
        }
        return false;
    }
    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
        return false;
    }


    private static final QName classStructureQName= QNameTable.createQName( "http://www.ibm.com/maximo", "CLASSSTRUCTURE");
    private static final QName stringQName= QNameTable.createQName( "http://www.w3.org/2001/XMLSchema", "string");
    private static final QName orderbyQName= QNameTable.createQName( "", "orderby");
    private static final QName operandModeTypeQName= QNameTable.createQName( "http://www.ibm.com/maximo", "OperandModeType");
    private static final QName operandModeQName = QNameTable.createQName("", "operandMode");
}
