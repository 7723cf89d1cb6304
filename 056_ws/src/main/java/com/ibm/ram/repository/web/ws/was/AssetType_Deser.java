/*
 * Turns an XML AssetType element into a new AssetType bean for the engine's BeanDeserializer.
 * createValue makes the empty bean, then each text child is matched by its QName and copied in
 * through a setter. Only description, id, name, uri and configuration are recognized; attributes,
 * object values and lists are all declined.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class AssetType_Deser
    extends BeanDeserializer
{
    /**
     * Constructor
     */
    public AssetType_Deser(
        Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Must run before any child is applied, because every try method casts value to AssetType.
     */
    public void createValue() {
        value = new AssetType();
    }

    /**
     * Returns true when the element was consumed. QNames are compared with ==, so the engine has
     * to pass the same instances that QNameTable.createQName returned for the constants below.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
        if( qName == DESCRIPTION_ELEMENT_QNAME )
        {
            ((AssetType) value).setDescription(strValue);
            return true;
        }
        // The id text is parsed to an int, so "17" ends as setId(17).
        if( qName == ID_ELEMENT_QNAME )
        {
            ((AssetType) value).setId(
                SimpleDeserializer.parseint(strValue));
            return true;
        }
        if( qName == NAME_ELEMENT_QNAME )
        {
            ((AssetType) value).setName(strValue);
            return true;
        }
        if( qName == URI_ELEMENT_QNAME )
        {
            ((AssetType) value).setUri(strValue);
            return true;
        }
        if( qName == CONFIGURATION_ELEMENT_QNAME )
        {
            ((AssetType) value).setConfiguration(strValue);
            return true;
        }
        return false;
    }
    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
        return false;
    }
    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
        // A null child value is reported as handled without calling any setter, which leaves that
        // property as createValue left it.
        if (objValue == null) {
            return true;
        }
        return false;
    }
    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
        return false;
    }
    /**
     * All element names are unqualified, in the empty namespace.
     */
    private static final QName NAME_ELEMENT_QNAME=
        QNameTable.createQName("", "name");
    private static final QName URI_ELEMENT_QNAME=
        QNameTable.createQName("", "uri");
    private static final QName DESCRIPTION_ELEMENT_QNAME=
        QNameTable.createQName("", "description");
    private static final QName CONFIGURATION_ELEMENT_QNAME=
        QNameTable.createQName("", "configuration");
    private static final QName ID_ELEMENT_QNAME=
        QNameTable.createQName("", "id");
}
