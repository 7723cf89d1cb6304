/*
 * Fills a RelationshipType bean from XML elements. createValue makes an empty bean, and each text
 * element is matched by name to one of four setters. displayName, name and reverseName are stored
 * as raw strings, while preferredEnd is parsed as a boolean. No attribute or list element is
 * matched, and a non-null object element is reported as unhandled.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;

import javax.xml.namespace.QName;

public class RelationshipType_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    public RelationshipType_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new RelationshipType();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        boolean matched = false;
        // The chain compares by reference and stops at the first hit; an element name outside the
        // four leaves matched false.
        if(qName == displayNameQName) {
            matched = true;
            ((RelationshipType) value).setDisplayName(strValue);
        }
        else if(qName == nameQName) {
            matched = true;
            ((RelationshipType) value).setName(strValue);
        }
        else if(qName == preferredEndQName) {
            matched = true;
            ((RelationshipType) value).setPreferredEnd(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseboolean(strValue));
        }
        else if(qName == reverseNameQName) {
            matched = true;
            ((RelationshipType) value).setReverseName(strValue);
        }
        return matched;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        boolean matched = false;
        return matched;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        boolean matched = false;
        // A null object is reported as handled; any other object falls through to false, since no
        // object-valued element is mapped here.
        if(objValue == null) return true;
        return matched;
    }

    protected boolean tryElementSetFromList(QName qName, java.util.List listValue) {
        boolean matched = false;
        return matched;
    }

    private static final QName displayNameQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "displayName");
    private static final QName reverseNameQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "reverseName");
    private static final QName nameQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name");
    private static final QName preferredEndQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "preferredEnd");
} // end of class RelationshipType_Deser
