/*
 * Fills a RoleInformation bean from XML. createValue makes an empty bean, name and description
 * text are copied as strings, and id text is parsed as an int. The community element arrives as an
 * already deserialized CommunityInformation object. Attributes and lists are never matched, so
 * those two methods always return false.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;

import javax.xml.namespace.QName;

public class RoleInformation_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    public RoleInformation_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new RoleInformation();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        boolean matched = false;
        if(qName == nameQName) {
            matched = true;
            ((RoleInformation) value).setName(strValue);
        }
        else if(qName == idQName) {
            // parseint turns the element text into an int; for example, the text 42 sets id to 42.
            matched = true;
            ((RoleInformation) value).setId(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
        }
        else if(qName == descriptionQName) {
            matched = true;
            ((RoleInformation) value).setDescription(strValue);
        }
        return matched;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        boolean matched = false;
        return matched;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        boolean matched = false;
        // A null community object is reported as handled without calling setCommunity.
        if(objValue == null) return true;
        if(qName == communityQName) {
            matched = true;
            ((RoleInformation) value).setCommunity((CommunityInformation) objValue);
        }
        return matched;
    }

    protected boolean tryElementSetFromList(QName qName, java.util.List listValue) {
        boolean matched = false;
        return matched;
    }

    /**
     * These constants are compared by reference in the try methods; all four names are in the
     * empty namespace.
     */
    private static final QName communityQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "community");
    private static final QName nameQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name");
    private static final QName descriptionQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "description");
    private static final QName idQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "id");
} // end of class RoleInformation_Deser
