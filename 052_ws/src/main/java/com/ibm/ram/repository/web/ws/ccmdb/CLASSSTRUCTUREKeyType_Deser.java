package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Builds a CLASSSTRUCTUREKeyType from XML. CLASSSTRUCTUREID is its only recognised child element.
 */
public class CLASSSTRUCTUREKeyType_Deser extends BeanDeserializer {
    /**
     * CLASSSTRUCTUREKeyType_Deser constructor
     * @param _javaType
     * @param _xmlType
     * @param _typeDesc
     */
    public CLASSSTRUCTUREKeyType_Deser(
           Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {

        // Each deserialization starts from a fresh, empty bean.
        value = new CLASSSTRUCTUREKeyType();}


    /**
    * Try to set an element with a String value
    * @param qName
    * @param strValue
    * @return whether the element was set
    */
    protected boolean tryElementSetFromString(QName qName, String strValue)
            {
        // Text-valued elements are never set here; they are always reported as not set.
        return false;
    }
    /**
    * Try to set an attribute with a String value
    * @param qName
    * @param strValue
    * @return whether the attribute was set
    */
    protected boolean tryAttributeSetFromString(QName qName, String strValue)
            {
        return false;
    }
    /**
    * Try to set an element with an Object value
    * @param qName
    * @param objValue
    * @return whether the element was handled
    */
    protected boolean tryElementSetFromObject(QName qName, Object objValue)
            {
        // A null child counts as handled and leaves the property unset.
        if (objValue == null) {
            return true;
        }
        // The QNames are compared by reference, so the incoming name must be the same instance as
        // this constant.
        if (qName==CLASSSTRUCTUREID_QNAME)
{((CLASSSTRUCTUREKeyType)value).setCLASSSTRUCTUREID((com.ibm.ram.repository.web.ws.ccmdb.MXStringType)objValue);
 return true;
}
        return false;
    }
    /**
    * Try to set an element with a List value
    * @param qName
    * @param listValue
    * @return whether the element was set
    */
    protected boolean tryElementSetFromList(QName qName, List listValue)
            {
        // List values are never accepted for this type.
        return false;
    }        private static final QName CLASSSTRUCTUREID_QNAME = QNameTable
            .createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
}
