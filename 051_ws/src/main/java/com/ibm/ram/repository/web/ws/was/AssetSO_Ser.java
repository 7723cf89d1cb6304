/*
 * Writes an AssetSO as one XML element by extending the Asset serializer. The parent writes the
 * inherited attributes and child elements first, and then this class appends the seven AssetSO
 * children. serialize opens the element with the attributes from addAttributes, calls addElements,
 * and then closes the element. Most children go through serializeChild with a fixed XML type, but
 * the manifest string may take a shorter path that writes its text directly. The element names and
 * types are constants created once at class load.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetSO_Ser extends com.ibm.ram.repository.web.ws.was.Asset_Ser {
    public AssetSO_Ser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(javax.xml.namespace.QName name,
            org.xml.sax.Attributes attributes, java.lang.Object value,
            com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // The attributes are computed first because startElement needs them. endElement must come
        // after addElements so the children stay inside the element.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes, java.lang.Object value,
            com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // Adds nothing beyond what the Asset serializer supplies.
        attributes = super.addAttributes(attributes, value, context);

        return attributes;
    }

    protected void addElements(java.lang.Object value,
            com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // The parent runs first, so the inherited asset elements come before the AssetSO ones in
        // the output.
        super.addElements(value, context);
        // The cast throws ClassCastException for any value that is not an AssetSO.
        AssetSO bean = (AssetSO) value;
        javax.xml.namespace.QName propQName = null;
        java.lang.Object propValue = null;

        propQName = MANIFEST_ELEMENT;
        propValue = bean.getManifest();
        // A null manifest, or a context that wants type attributes on elements, goes through
        // serializeChild with the string type. Otherwise the text is written as a plain element
        // with no type lookup.
        if (propValue == null || context.shouldSendXSIType()) {
            serializeChild(propQName, null,
                    propValue,
                    STRING_TYPE,
                    true, null, context);
        } else {
            // This branch is reached only when the value is non-null, so toString cannot fail on
            // null here.
            context.simpleElement(propQName, null, propValue.toString());
        }

        propQName = METRICS_ELEMENT;
        propValue = bean.getMetrics();
        // Metrics, permission and the three arrays are always passed to serializeChild, null or
        // not, each with its fixed XML type.
        serializeChild(propQName, null,
                propValue,
                ASSET_METRICS_TYPE,
                true, null, context);

        propQName = PERMISSION_ELEMENT;
        propValue = bean.getPermission();
        serializeChild(propQName, null,
                propValue,
                ASSET_PERMISSION_TYPE,
                true, null, context);

        propQName = ARTIFACTS_ELEMENT;
        propValue = bean.getArtifacts();
        // This array type is the same one AssetSO_Helper registers for the artifacts field; events
        // and assetVersions below also match their helper entries.
        serializeChild(propQName, null,
                propValue,
                ARRAY_ARTIFACT_TYPE,
                true, null, context);

        propQName = EVENTS_ELEMENT;
        propValue = bean.getEvents();
        serializeChild(propQName, null,
                propValue,
                ARRAY_ASSET_EVENT_TYPE,
                true, null, context);

        propQName = ASSET_VERSIONS_ELEMENT;
        propValue = bean.getAssetVersions();
        serializeChild(propQName, null,
                propValue,
                ARRAY_ASSET_INFORMATION_TYPE,
                true, null, context);
        
        //Serialize the expiration time
        propQName = EXPIRATION_TIME_ELEMENT;
        // The primitive is boxed so serializeChild can take it. Because the field is a long, it is
        // always written, as 0 when it was never set.
        propValue = new Long(bean.getExpirationTime());
        serializeChild(propQName, null,
                propValue,
                LONG_TYPE,
                true, null, context);
    }

    /**
     * Created through QNameTable once at class load and reused on every call.
     */
    private static final javax.xml.namespace.QName ARRAY_ARTIFACT_TYPE =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_Artifact");

    private static final javax.xml.namespace.QName MANIFEST_ELEMENT =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "manifest");

    private static final javax.xml.namespace.QName ASSET_VERSIONS_ELEMENT =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "assetVersions");

    private static final javax.xml.namespace.QName ARRAY_ASSET_EVENT_TYPE =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_AssetEventSO");

    private static final javax.xml.namespace.QName EXPIRATION_TIME_ELEMENT =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "expirationTime");

    private static final javax.xml.namespace.QName ARRAY_ASSET_INFORMATION_TYPE =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_AssetInformation");

    private static final javax.xml.namespace.QName METRICS_ELEMENT =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "metrics");

    private static final javax.xml.namespace.QName EVENTS_ELEMENT =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "events");

    private static final javax.xml.namespace.QName ARTIFACTS_ELEMENT =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "artifacts");

    private static final javax.xml.namespace.QName ASSET_METRICS_TYPE =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.internal.ram.ibm.com", "AssetMetricsSO");

    private static final javax.xml.namespace.QName ASSET_PERMISSION_TYPE =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.internal.ram.ibm.com", "AssetPermissionSO");

    /**
     * Used only for the manifest when it goes through serializeChild.
     */
    private static final javax.xml.namespace.QName STRING_TYPE =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");

    /**
     * Used only for the expiration time.
     */
    private static final javax.xml.namespace.QName LONG_TYPE =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");

    private static final javax.xml.namespace.QName PERMISSION_ELEMENT =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "permission");
}
