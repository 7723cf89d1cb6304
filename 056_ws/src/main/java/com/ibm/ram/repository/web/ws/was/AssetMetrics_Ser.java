/*
 * Writes an AssetMetrics bean as one XML element for the web services engine. serialize opens the
 * element with the attributes that addAttributes returns, which here are the caller's own,
 * unchanged. It then lets addElements emit one child per bean property and closes the element, so
 * the children always sit between the start and end tags. addElements writes nine properties in a
 * fixed order, and that call order is the order of the children in the output. The element names
 * match the ones AssetMetrics_Deser compares against, which is what lets a written bean be read
 * back.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

public class AssetMetrics_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public AssetMetrics_Ser(java.lang.Class javaType, javax.xml.namespace.QName xmlType,
                            TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    public void serialize(javax.xml.namespace.QName name, org.xml.sax.Attributes attributes,
                          java.lang.Object value,
                          SerializationContext context) throws java.io.IOException {
        // addAttributes is evaluated before startElement, because the start tag needs the final
        // attribute set.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * No AssetMetrics property is sent as an attribute.
     */
    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attrs,
                                                   java.lang.Object value,
                                                   SerializationContext context) throws java.io.IOException {
        return attrs;
    }

    /**
     * Each child is written by first setting propQName and then a value; reordering these blocks
     * reorders the XML children.
     */
    protected void addElements(java.lang.Object value, SerializationContext context) throws java.io.IOException {
        AssetMetrics bean = (AssetMetrics)value;
        javax.xml.namespace.QName propQName = ARTIFACT_BROWSE_CNT_QNAME;
        // Primitive getters are boxed because serializeChild takes an Object. Primitives cannot be
        // null, so the int and double children are always written, as 0 or 0.0 for an unset bean.
        java.lang.Object propValue = new java.lang.Integer(bean.getArtifactBrowseCnt());
        serializeChild(propQName, null, propValue,  XSD_INT_QNAME, true, null, context);

        propQName = CREATION_TIME_QNAME;
        java.lang.Object propValue1 = bean.getCreationTime();
        // A non-null string becomes a plain text element unless the context asks for xsi:type. A
        // null string, or xsi:type mode, goes through serializeChild tagged as XML Schema string.
        if (propValue1 != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue1.toString());
        }else{
            serializeChild(propQName, null, propValue1, XSD_STRING_QNAME, true, null, context);
        }

        propQName = DOWNLOAD_CNT_QNAME;
        propValue = new java.lang.Integer(bean.getDownloadCnt());
        serializeChild(propQName, null, propValue,  XSD_INT_QNAME, true, null, context);

        propQName = UNIQUE_DOWNLOAD_CNT_QNAME;
        propValue = new java.lang.Integer(bean.getUniqueDownloadCnt());
        serializeChild(propQName, null, propValue,  XSD_INT_QNAME, true, null, context);

        propQName = USAGE_TIME_QNAME;
        // Separate propValue1 and propValue2 variables hold the two string properties, while the
        // boxed numbers reuse propValue.
        java.lang.Object propValue2 = bean.getUsageTime();
        if (propValue2 != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue2.toString());
        }else{
            serializeChild(propQName, null, propValue2, XSD_STRING_QNAME, true, null, context);
        }

        propQName = SEARCH_METRICS_QNAME;
        // The array is handed to serializeChild as one value with ArrayOfAssetSearchMetric as its
        // type, leaving the nested items to that call.
        propValue = bean.getSearchMetrics();
        serializeChild(propQName, null, propValue, 
                ARRAY_OF_ASSET_SEARCH_METRIC_QNAME, true, null, context);

        propQName = AVERAGE_DOWNLOAD_FOR_TYPE_QNAME;
        propValue = new java.lang.Double(bean.getAverageDownloadForType());
        serializeChild(propQName, null, propValue,  XSD_DOUBLE_QNAME, true, null, context);

        propQName = NUMBER_OF_ASSETS_QNAME;
        propValue = new java.lang.Integer(bean.getNumberOfAssets());
        serializeChild(propQName, null, propValue,  XSD_INT_QNAME, true, null, context);

        propQName = RANK_QNAME;
        propValue = new java.lang.Integer(bean.getRank());
        serializeChild(propQName, null, propValue, XSD_INT_QNAME, true, null, context);

    }



    static private final javax.xml.namespace.QName USAGE_TIME_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "usageTime");

    /**
     * Unlike the property names, this array type name is qualified with the service's own
     * namespace rather than the empty one.
     */
    static private final javax.xml.namespace.QName ARRAY_OF_ASSET_SEARCH_METRIC_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOfAssetSearchMetric");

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

    /**
     * These XML Schema type names tag the simple-typed children written above.
     */
    static private final javax.xml.namespace.QName XSD_INT_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    
    static private final javax.xml.namespace.QName XSD_STRING_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    static private final javax.xml.namespace.QName XSD_DOUBLE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "double");
}
