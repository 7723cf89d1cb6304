package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Builds an AssetMetricsSO from XML. Scalar properties arrive as text, and searchMetrics arrives
 * as an already deserialized object.
 */
public class AssetMetricsSO_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public AssetMetricsSO_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create a new instance of the Java class for this deserializer
     */
    public void createValue() {
        // A fresh bean is made per element; properties without a matching child keep their
        // defaults.
        value = new AssetMetricsSO();
    }

    /**
     * Try to set a field that is an element
     *
     * @param textValue textual value of the property to be set
     *
     * @return true if the appropriate setter was called
     */
    protected boolean tryElementSetFromString(QName qName, String textValue) {
        // Names are matched by reference (==), so only the QName instances created below through
        // QNameTable are recognised.
        if (qName == ARTIFACT_BROWSE_CNT_QNAME) {
            ((AssetMetricsSO)value).setArtifactBrowseCnt(SimpleDeserializer.parseint(textValue));
            return true;
        }
        else if (qName == CREATION_TIME_QNAME) {
            ((AssetMetricsSO)value).setCreationTime(textValue);
            return true;
        }
        else if (qName == DOWNLOAD_CNT_QNAME) {
            ((AssetMetricsSO)value).setDownloadCnt(SimpleDeserializer.parseint(textValue));
            return true;
        }
        else if (qName == UNIQUE_DOWNLOAD_CNT_QNAME) {
            ((AssetMetricsSO)value).setUniqueDownloadCnt(SimpleDeserializer.parseint(textValue));
            return true;
        }
        else if (qName == USAGE_TIME_QNAME) {
            ((AssetMetricsSO)value).setUsageTime(textValue);
            return true;
        }
        else if (qName == AVERAGE_DOWNLOAD_FOR_TYPE_QNAME) {
            ((AssetMetricsSO)value).setAverageDownloadForType(SimpleDeserializer.parsedouble(textValue));
            return true;
        }
        else if (qName == NUMBER_OF_ASSETS_QNAME) {
            ((AssetMetricsSO)value).setNumberOfAssets(SimpleDeserializer.parseint(textValue));
            return true;
        }
        else if (qName == RANK_QNAME) {
            ((AssetMetricsSO)value).setRank(SimpleDeserializer.parseint(textValue));
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Try to set a field that is an attribute
     *
     * @param textValue textual value of the property to be set
     *
     * @return true if the appropriate setter was called
     */
    protected boolean tryAttributeSetFromString(QName qName, String textValue) {
        return false;
    }

    /**
     * Try to set an array or other field from a bean
     *
     * @param value the bean from which to retrieve the values for the array or field
     *
     * @return true if the field value was retrieved properly
     */
    protected boolean tryElementSetFromObject(QName qName, Object value) {
        // A null value counts as handled without a setter call, so searchMetrics stays null.
        if (value == null) {
            return true;
        }
        else if (qName == SEARCH_METRICS_QNAME) {
            // The array may arrive as a List, which is copied into a typed array of the same size;
            // for example, a List of 3 becomes an array of length 3. Otherwise the value must
            // already be an AssetSearchMetricSO[], and anything else fails the cast with
            // ClassCastException.
            if (value instanceof java.util.List) {
                // The array is sized exactly to the list, so toArray fills this array in place. An
                // element that is not an AssetSearchMetricSO makes it throw ArrayStoreException.
                com.ibm.ram.repository.web.ws.was.AssetSearchMetricSO[] array = new com.ibm.ram.repository.web.ws.was.AssetSearchMetricSO[((java.util.List)value).size()];
                ((java.util.List)value).toArray(array);
                ((AssetMetricsSO)this.value).setSearchMetrics(array);
            }
            else {
                ((AssetMetricsSO)this.value).setSearchMetrics((com.ibm.ram.repository.web.ws.was.AssetSearchMetricSO[]) value);
            }
            return true;
        }
        return false;
    }

    /**
     * Try to set an array or other field from a list
     *
     * @param value the list from which to retrieve the values for the array or field
     *
     * @return true if the field was retrieved properly
     */
    protected boolean tryElementSetFromList(QName qName, List value) {
        // No property is set from a List here; a List for searchMetrics is handled in
        // tryElementSetFromObject.
        return false;
    }

    private static final QName USAGE_TIME_QNAME = QNameTable.createQName("", "usageTime");
    private static final QName ARTIFACT_BROWSE_CNT_QNAME = QNameTable.createQName("", "artifactBrowseCnt");
    private static final QName AVERAGE_DOWNLOAD_FOR_TYPE_QNAME = QNameTable.createQName("", "averageDownloadForType");
    private static final QName SEARCH_METRICS_QNAME = QNameTable.createQName("", "searchMetrics");
    private static final QName NUMBER_OF_ASSETS_QNAME = QNameTable.createQName("", "numberOfAssets");
    private static final QName RANK_QNAME = QNameTable.createQName("", "rank");
    private static final QName CREATION_TIME_QNAME = QNameTable.createQName("", "creationTime");
    private static final QName DOWNLOAD_CNT_QNAME = QNameTable.createQName("", "downloadCnt");
    private static final QName UNIQUE_DOWNLOAD_CNT_QNAME = QNameTable.createQName("", "uniqueDownloadCnt");
}
