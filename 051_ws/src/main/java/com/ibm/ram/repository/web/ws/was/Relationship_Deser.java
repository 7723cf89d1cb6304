/*
 * Fills a Relationship bean from XML. createValue makes an empty bean. The text elements
 * childAssetGUID, childAssetVersion and relationshipTypeName are copied as strings into their
 * setters, and the parentAsset element arrives as an already deserialized Asset object. Attributes
 * and lists are never matched.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;

import javax.xml.namespace.QName;

public class Relationship_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    public Relationship_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new Relationship();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        boolean matched = false;
        // The name is compared by reference against the static constants; an unrecognised element
        // name returns false.
        if(qName == childAssetGUIDQName) {
            matched = true;
            ((Relationship) value).setChildAssetGUID(strValue);
        }
        else if(qName == childAssetVersionQName) {
            matched = true;
            ((Relationship) value).setChildAssetVersion(strValue);
        }
        else if(qName == relationshipTypeNameQName) {
            matched = true;
            ((Relationship) value).setRelationshipTypeName(strValue);
        }
        return matched;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        boolean matched = false;
        return matched;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        boolean matched = false;
        // A null object is treated as handled without calling setParentAsset, which leaves the
        // parent asset null on the new bean.
        if(objValue == null) return true;
        if(qName == parentAssetQName) {
            // The cast throws ClassCastException if the parentAsset element was deserialized into
            // anything other than an Asset.
            matched = true;
            ((Relationship) value).setParentAsset((Asset) objValue);
        }
        return matched;
    }

    protected boolean tryElementSetFromList(QName qName, java.util.List listValue) {
        boolean matched = false;
        return matched;
    }

    private static final QName relationshipTypeNameQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "relationshipTypeName");
    private static final QName childAssetGUIDQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "childAssetGUID");
    private static final QName parentAssetQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "parentAsset");
    private static final QName childAssetVersionQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "childAssetVersion");
} // end of class Relationship_Deser
