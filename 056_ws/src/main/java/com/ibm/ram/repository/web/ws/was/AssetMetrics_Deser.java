/*
 * Builds an AssetMetrics bean from XML for the web services engine. createValue puts a new bean in
 * the inherited value field, and the try* hooks fill it; each hook returns true when it has
 * handled the element and false otherwise. The eight simple-typed children arrive as text and are
 * parsed in tryElementSetFromString. The complex searchMetrics child arrives as an object and is
 * stored in tryElementSetFromObject.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;

public class AssetMetrics_Deser extends BeanDeserializer {
    /**
    * Constructor
    */
    public AssetMetrics_Deser(
           java.lang.Class javaType, javax.xml.namespace.QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Every hook below casts value to AssetMetrics and calls a setter on it, so this must run
     * first or those setter calls hit a null value.
     */
    public void createValue() {
        value = new AssetMetrics();
    }

    /**
     * Counts, numberOfAssets and rank go through parseint, averageDownloadForType through
     * parsedouble, and the two time fields are stored as given. The == tests compare object
     * identity, so a match relies on qName being the same instance that QNameTable.createQName
     * returned for the constants below. Any other name, searchMetrics included, returns false.
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName,
                                              java.lang.String strValue) {
        if (qName == ARTIFACT_BROWSE_CNT_QNAME) {
            ((AssetMetrics)value).setArtifactBrowseCnt(SimpleDeserializer.parseint(strValue));
            return true;
        }else
        if (qName == CREATION_TIME_QNAME) {
            ((AssetMetrics)value).setCreationTime((java.lang.String)strValue);
            return true;
        }else
        if (qName == DOWNLOAD_CNT_QNAME) {
            ((AssetMetrics)value).setDownloadCnt(SimpleDeserializer.parseint(strValue));
            return true;
        }else
        if (qName == UNIQUE_DOWNLOAD_CNT_QNAME) {
            ((AssetMetrics)value).setUniqueDownloadCnt(SimpleDeserializer.parseint(strValue));
            return true;
        }else
        if (qName == USAGE_TIME_QNAME) {
            ((AssetMetrics)value).setUsageTime((java.lang.String)strValue);
            return true;
        }else
        if (qName == AVERAGE_DOWNLOAD_FOR_TYPE_QNAME) {
            ((AssetMetrics)value).setAverageDownloadForType(SimpleDeserializer.parsedouble(strValue));
            return true;
        }else
        if (qName == NUMBER_OF_ASSETS_QNAME) {
            ((AssetMetrics)value).setNumberOfAssets(SimpleDeserializer.parseint(strValue));
            return true;
        }else
        if (qName == RANK_QNAME) {
            ((AssetMetrics)value).setRank(SimpleDeserializer.parseint(strValue));
            return true;
        }
        return false;
    }

    /**
     * No AssetMetrics property travels as an XML attribute, so every attribute is reported as not
     * set.
     */
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName,
                                                java.lang.String strValue) {
        return false;
    }
    
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName,
                                             java.lang.Object objValue) {
        // This check comes before any name test, so a null value returns true for any element and
        // the bean keeps that property's default.
        if (objValue==null) {
            // nothing to set.  But we return true, since we actually 
            // do recognize the element.
            return true;
        } else 
        if (qName == SEARCH_METRICS_QNAME) {
            // A List is copied into an AssetSearchMetric array of exactly its size, so a list of 3
            // metrics becomes a length-3 array; toArray throws ArrayStoreException if an element
            // is another type. Anything else is cast directly and throws ClassCastException unless
            // it is already an AssetSearchMetric array.
            if (objValue instanceof java.util.List) {
                com.ibm.ram.repository.web.ws.was.AssetSearchMetric[] array = 
                             new com.ibm.ram.repository.web.ws.was.AssetSearchMetric[((java.util.List)objValue).size()];
                ((java.util.List)objValue).toArray(array);
               ((AssetMetrics)value).setSearchMetrics(array);
            }else {
                ((AssetMetrics)value).setSearchMetrics((com.ibm.ram.repository.web.ws.was.AssetSearchMetric[])objValue);
            }
            return true;
        }else
        return false;
    }

    /**
     * No property arrives as a list here, so every name returns false.
     */
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName,
                                           java.util.List listValue) {
        return false;
    }



    /**
     * Property names use the empty namespace; AssetMetrics_Ser declares the same names for
     * writing.
     */
    static private final javax.xml.namespace.QName USAGE_TIME_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "usageTime");

    static private final javax.xml.namespace.QName ARTIFACT_BROWSE_CNT_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "artifactBrowseCnt");

    static private final javax.xml.namespace.QName AVERAGE_DOWNLOAD_FOR_TYPE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "averageDownloadForType");

    static private final javax.xml.namespace.QName SEARCH_METRICS_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "searchMetrics");

    static private final javax.xml.namespace.QName NUMBER_OF_ASSETS_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "numberOfAssets");

    static private final javax.xml.namespace.QName RANK_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "rank");

    static private final javax.xml.namespace.QName CREATION_TIME_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "creationTime");

    static private final javax.xml.namespace.QName DOWNLOAD_CNT_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "downloadCnt");

    static private final javax.xml.namespace.QName UNIQUE_DOWNLOAD_CNT_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "uniqueDownloadCnt");

}
