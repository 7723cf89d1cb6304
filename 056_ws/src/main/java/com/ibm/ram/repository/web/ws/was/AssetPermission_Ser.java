/*
 * Writes an AssetPermission bean as one XML element for the web services engine. serialize opens
 * the element with the caller's attributes unchanged, lets addElements write the children, and
 * then closes the element. addElements writes three identifier strings and then the eight
 * permission flags. That call order fixes the order of the children in the output. The element
 * names match the ones AssetPermission_Deser compares against.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

public class AssetPermission_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public AssetPermission_Ser(java.lang.Class javaType, javax.xml.namespace.QName xmlType,
                            TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    public void serialize(javax.xml.namespace.QName name, org.xml.sax.Attributes attributes,
                          java.lang.Object value,
                          SerializationContext context) throws java.io.IOException {
        // addAttributes runs before startElement, because the start tag needs the finished
        // attribute set.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * No property is sent as an attribute, so the incoming attributes are returned as they are.
     */
    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attrs,
                                                   java.lang.Object value,
                                                   SerializationContext context) throws java.io.IOException {
        return attrs;
    }

    /**
     * Each child is written by setting propQName and then a value; moving a block moves that child
     * in the XML.
     */
    protected void addElements(java.lang.Object value, SerializationContext context) throws java.io.IOException {
        AssetPermission bean = (AssetPermission)value;
        javax.xml.namespace.QName propQName = USER_ID_QNAME;
        java.lang.Object propValue = bean.getUserID();
        // A non-null string is written as a plain text element unless the context asks for
        // xsi:type. A null string, or xsi:type mode, goes through serializeChild tagged as XML
        // Schema string.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue.toString());
        }else{
            serializeChild(propQName, null, propValue, XSD_STRING_QNAME, true, null, context);
        }

        propQName = ASSET_ID_QNAME;
        // The identifiers use propValue, propValue1 and propValue2, and the flags then reuse
        // propValue.
        java.lang.Object propValue1 = bean.getAssetID();
        if (propValue1 != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue1.toString());
        }else{
            serializeChild(propQName, null, propValue1, XSD_STRING_QNAME, true, null, context);
        }

        propQName = ASSET_VERSION_QNAME;
        java.lang.Object propValue2 = bean.getAssetVersion();
        if (propValue2 != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue2.toString());
        }else{
            serializeChild(propQName, null, propValue2, XSD_STRING_QNAME, true, null, context);
        }

        propQName = ADD_ARTIFACT_ALLOWED_QNAME;
        // The flags are boxed into Boolean because serializeChild takes an Object; as primitives
        // they are never null, so all eight are always written.
        propValue = new java.lang.Boolean(bean.isAddArtifactAllowed());
        serializeChild(propQName, null, propValue,  XSD_BOOLEAN_QNAME, true, null, context);
        
        propQName = BROWSE_ARTIFACTS_ALLOWED_QNAME;
        propValue = new java.lang.Boolean(bean.isBrowseArtifactsAllowed());
        serializeChild(propQName, null, propValue,  XSD_BOOLEAN_QNAME, true, null, context);
        
        propQName = BROWSE_ASSET_ALLOWED_QNAME;
        propValue = new java.lang.Boolean(bean.isBrowseAssetAllowed());
        serializeChild(propQName, null, propValue,  XSD_BOOLEAN_QNAME, true, null, context);
        
        propQName = DELETE_ASSET_ALLOWED_QNAME;
        propValue = new java.lang.Boolean(bean.isDeleteAssetAllowed());
        serializeChild(propQName, null, propValue,  XSD_BOOLEAN_QNAME, true, null, context);

        propQName = DOWNLOAD_ASSET_ALLOWED_QNAME;
        propValue = new java.lang.Boolean(bean.isDownloadAssetAllowed());
        serializeChild(propQName, null, propValue,  XSD_BOOLEAN_QNAME, true, null, context);
        
        propQName = READ_ASSET_DETAIL_ALLOWED_QNAME;
        propValue = new java.lang.Boolean(bean.isReadAssetDetailAllowed());
        serializeChild(propQName, null, propValue,  XSD_BOOLEAN_QNAME, true, null, context);
        
        propQName = REVIEW_ASSET_ALLOWED_QNAME;
        propValue = new java.lang.Boolean(bean.isReviewAssetAllowed());
        serializeChild(propQName, null, propValue,  XSD_BOOLEAN_QNAME, true, null, context);
        
        propQName = SUBSCRIBE_ASSET_ALLOWED_QNAME;
        propValue = new java.lang.Boolean(bean.isSubscribeAssetAllowed());
        serializeChild(propQName, null, propValue,  XSD_BOOLEAN_QNAME, true, null, context);

    }



    /**
     * The property names use the empty namespace, matching the names AssetPermission_Deser looks
     * for.
     */
    static private final javax.xml.namespace.QName SUBSCRIBE_ASSET_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "subscribeAssetAllowed");
    
    static private final javax.xml.namespace.QName ASSET_VERSION_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "assetVersion");
    
    static private final javax.xml.namespace.QName BROWSE_ARTIFACTS_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "browseArtifactsAllowed");
    
    static private final javax.xml.namespace.QName DOWNLOAD_ASSET_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "downloadAssetAllowed");
    
    static private final javax.xml.namespace.QName ASSET_ID_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "assetID");
    
    /**
     * The XML Schema boolean type tags each flag child; XML Schema string, below, tags the
     * identifiers sent through serializeChild.
     */
    static private final javax.xml.namespace.QName XSD_BOOLEAN_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");

    static private final javax.xml.namespace.QName REVIEW_ASSET_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "reviewAssetAllowed");
    
    static private final javax.xml.namespace.QName READ_ASSET_DETAIL_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "readAssetDetailAllowed");
    
    static private final javax.xml.namespace.QName DELETE_ASSET_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "deleteAssetAllowed");

    static private final javax.xml.namespace.QName XSD_STRING_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    
    static private final javax.xml.namespace.QName ADD_ARTIFACT_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "addArtifactAllowed");
    
    static private final javax.xml.namespace.QName BROWSE_ASSET_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "browseAssetAllowed");

    static private final javax.xml.namespace.QName USER_ID_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "userID");
}
