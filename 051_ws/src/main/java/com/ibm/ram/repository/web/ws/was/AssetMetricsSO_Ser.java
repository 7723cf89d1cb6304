/*
 * Writes an AssetMetricsSO bean as an XML element. serialize opens the element with the attributes
 * addAttributes returns, has addElements write one unqualified child element per property, then
 * closes it. The order of calls in addElements fixes the order of children in the output:
 * artifactBrowseCnt, creationTime, downloadCnt, uniqueDownloadCnt, usageTime, searchMetrics,
 * averageDownloadForType, numberOfAssets, rank. Numeric primitives are boxed and sent with their
 * XML Schema type. The two String time fields use a plain-element shortcut when it is allowed.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class AssetMetricsSO_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public AssetMetricsSO_Ser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Serialize an element named name, with the indicated QName type, from value.
     */
    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
        throws IOException {

        // Write the start tag for the name element
        context.startElement(name, addAttributes(attributes, value, context));
        // Children go between the start and end tags, so this call must come after startElement.
        addElements(value, context);

        // Write the end tag
        context.endElement();
    }

    /**
     * Add any serialized data as attributes in the start element we're building
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
        // Metrics carry no attributes, so the caller's attributes are returned as given.
        return attributes;
    }

    /**
     * Add any serialized data as child elements of the name element we're building
     */
    protected void addElements(Object value, SerializationContext context) throws IOException {
        // value must be an AssetMetricsSO; any other type throws ClassCastException here.
        AssetMetricsSO bean = (AssetMetricsSO) value;
        QName propQName;
        Object propValue;
        
        propQName = ARTIFACT_BROWSE_CNT_QNAME;
        // The int counts are always written, so a count of 0 still yields an element such as
        // <artifactBrowseCnt>0</artifactBrowseCnt>.
        propValue = new Integer(bean.getArtifactBrowseCnt());
        serializeChild(propQName, null, propValue, INT_TYPE_QNAME, true, null, context);
        
        propQName = CREATION_TIME_QNAME;
        propValue = bean.getCreationTime();
        // A non-null creationTime is written directly as text when no xsi:type is wanted. A null
        // value, or output that needs a type, falls back to serializeChild with xsd:string.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue.toString());
        }
        else {
            serializeChild(propQName, null, propValue, STRING_TYPE_QNAME, true, null, context);
        }
        
        propQName = DOWNLOAD_CNT_QNAME;
        propValue = new Integer(bean.getDownloadCnt());
        serializeChild(propQName, null, propValue, INT_TYPE_QNAME, true, null, context);
        
        propQName = UNIQUE_DOWNLOAD_CNT_QNAME;
        propValue = new Integer(bean.getUniqueDownloadCnt());
        serializeChild(propQName, null, propValue, INT_TYPE_QNAME, true, null, context);
        
        propQName = USAGE_TIME_QNAME;
        propValue = bean.getUsageTime();
        // usageTime follows the same rule as creationTime: text is written directly when it is
        // non-null and untyped, otherwise it goes through serializeChild.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue.toString());
        }
        else {
            serializeChild(propQName, null, propValue, STRING_TYPE_QNAME, true, null, context);
        }
        
        propQName = SEARCH_METRICS_QNAME;
        // The AssetSearchMetricSO array is passed whole with the array schema type.
        // AssetMetricsSO_Deser accepts it back either as an array or as a List that it copies into
        // an array of the same size.
        propValue = bean.getSearchMetrics();
        serializeChild(propQName, null, propValue, ARRAY_OF_SEARCH_METRICS_TYPE_QNAME, true, null, context);
        
        propQName = AVERAGE_DOWNLOAD_FOR_TYPE_QNAME;
        // averageDownloadForType is boxed as a Double and typed xsd:double, matching the
        // parsedouble call on the reading side.
        propValue = new Double(bean.getAverageDownloadForType());
        serializeChild(propQName, null, propValue, DOUBLE_TYPE_QNAME, true, null, context);   
        
        propQName = NUMBER_OF_ASSETS_QNAME;
        propValue = new Integer(bean.getNumberOfAssets());
        serializeChild(propQName, null, propValue, INT_TYPE_QNAME, true, null, context);
        
        propQName = RANK_QNAME;
        propValue = new Integer(bean.getRank());
        serializeChild(propQName, null, propValue, INT_TYPE_QNAME, true, null, context);
    }

    /**
     * Type names are in the XML Schema namespace, except the array type, which is in the core.ws
     * namespace. Property names are unqualified and must match those checked in
     * AssetMetricsSO_Deser.
     */
    private static final QName DOUBLE_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "double");
    private static final QName USAGE_TIME_QNAME = QNameTable.createQName("", "usageTime");
    private static final QName ARTIFACT_BROWSE_CNT_QNAME = QNameTable.createQName("", "artifactBrowseCnt");
    private static final QName AVERAGE_DOWNLOAD_FOR_TYPE_QNAME = QNameTable.createQName("", "averageDownloadForType");
    private static final QName ARRAY_OF_SEARCH_METRICS_TYPE_QNAME = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_AssetSearchMetricSO");
    private static final QName SEARCH_METRICS_QNAME = QNameTable.createQName("", "searchMetrics");
    private static final QName NUMBER_OF_ASSETS_QNAME = QNameTable.createQName("", "numberOfAssets");
    private static final QName RANK_QNAME = QNameTable.createQName("", "rank");
    private static final QName CREATION_TIME_QNAME = QNameTable.createQName("", "creationTime");
    private static final QName DOWNLOAD_CNT_QNAME = QNameTable.createQName("", "downloadCnt");
    private static final QName UNIQUE_DOWNLOAD_CNT_QNAME = QNameTable.createQName("", "uniqueDownloadCnt");
    private static final QName INT_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final QName STRING_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
 
}
