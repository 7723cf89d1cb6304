/*
 * Builds a RecentDownloadSO from parsed XML. createValue makes an empty bean, and then each child
 * element is routed by name to a setter. The timestamp text element is parsed as a long, while the
 * asset element arrives already deserialized as an AssetInformation object. Attributes and lists
 * are never matched here.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;

import javax.xml.namespace.QName;

public class RecentDownloadSO_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    public RecentDownloadSO_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new RecentDownloadSO();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        boolean matched = false;
        // The comparison is by reference, so a match needs the incoming QName to be the same
        // object as the constant.
        if(qName == timestampQName) {
            matched = true;
            ((RecentDownloadSO) value).setTimestamp(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parselong(strValue));
        }
        return matched;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        boolean matched = false;
        return matched;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        boolean matched = false;
        // A null object counts as handled without calling a setter, so asset keeps the bean's
        // default.
        if(objValue == null) return true;
        if(qName == assetQName) {
            matched = true;
            ((RecentDownloadSO) value).setAsset((AssetInformation) objValue);
        }
        return matched;
    }

    protected boolean tryElementSetFromList(QName qName, java.util.List listValue) {
        boolean matched = false;
        return matched;
    }

    private static final QName assetQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "asset");
    private static final QName timestampQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "timestamp");
} // end of class RecentDownloadSO_Deser
