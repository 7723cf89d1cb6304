/*
 * Builds an AssetSearchMetricSO from XML children, working directly on the bean deserializer with
 * no parent type to defer to. createValue makes the empty bean first. Text children then fill the
 * two counts and terms, and an object child fills facets. Any name not listed here returns false,
 * which leaves it to the engine.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetSearchMetricSO_Deser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    public AssetSearchMetricSO_Deser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);

    }

    /**
     * This must be called before the try methods, which cast value to AssetSearchMetricSO.
     */
    public void createValue() {
        value = new AssetSearchMetricSO();
    }

    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // Counts are parsed as int, so "42" becomes 42, while terms is stored as the text itself.
        // Names are compared by reference against the QNameTable constants.
        if (qName == DOWNLOAD_COUNT_ELEMENT) {
            ((AssetSearchMetricSO)value).setDownloadCount(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
            return true;
        } else if (qName == SEARCH_COUNT_ELEMENT) {
            ((AssetSearchMetricSO)value).setSearchCount(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
            return true;
        } else if (qName == TERMS_ELEMENT) {
            ((AssetSearchMetricSO)value).setTerms(strValue);
            return true;
        } else {
            return false;
        }
    }

    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // No attributes are accepted for this type.
        return false;
    }

    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, java.lang.Object objValue) {
        // A null child counts as handled and leaves the field as it was.
        if (objValue == null) {
            return true;
        } else {
            if (qName == FACETS_ELEMENT) {
                // A List of facets is copied into a String array of exactly its size. Otherwise
                // the value must already be a String[], or the cast throws.
                if (objValue instanceof java.util.List) {
                    java.lang.String[] array = new java.lang.String[((java.util.List) objValue).size()];
                    ((java.util.List) objValue).toArray(array);
                    ((AssetSearchMetricSO)value).setFacets(array);
                } else {
                    ((AssetSearchMetricSO)value).setFacets((java.lang.String[])objValue);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
        // List values are never taken here.
        return false;
    }

    private static final javax.xml.namespace.QName TERMS_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "terms");

    private static final javax.xml.namespace.QName SEARCH_COUNT_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "searchCount");

    private static final javax.xml.namespace.QName DOWNLOAD_COUNT_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "downloadCount");

    private static final javax.xml.namespace.QName FACETS_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "facets");
}
