/*
 * Writes an Asset bean as one XML element. serialize opens the element with the attributes from
 * addAttributes, writes the children from addElements, then closes it. addElements first lets the
 * AssetInformation serializer write the inherited children, then appends the thirteen Asset
 * properties in a fixed order, the same order in which Asset_Helper registers them. A non-null
 * string takes a short simpleElement path when no xsi:type is needed. Every other property, and
 * every null string, goes through serializeChild with its XML type QName.
 */
package com.ibm.ram.repository.web.ws.was;

public class Asset_Ser
    extends AssetInformation_Ser
{
    /**
     * Constructor
     */
    public Asset_Ser(
        java.lang.Class _javaType,
        javax.xml.namespace.QName _xmlType,
        com.ibm
            .ws
            .webservices
            .engine
            .description
            .TypeDesc _typeDesc) {
        // Passes the TypeDesc from Asset_Helper up the chain; this class keeps no state of its
        // own.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element which represents this class into an XML document as
     * either an element or
     * type.
     *
     * @param name the element qName.
     * @param attributes list of associated attributes
     * @param value the object to serialize
     * @param context the SerializationContext
     */
    public void serialize(
        javax.xml.namespace.QName name,
        org.xml.sax.Attributes attributes,
        java.lang.Object value,
        com.ibm
            .ws
            .webservices
            .engine
            .encoding
            .SerializationContext context) throws java.io.IOException {
        // Attributes must be resolved before startElement because they are written with the
        // opening tag. The children come next, and endElement then closes that same element, so
        // the three calls must stay in this order.
        context.startElement(
            name,
            addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * Add attributes to an element
     *
     * @param attributes list of already existing attributes
     * @param value the object to serialize
     * @param context the SerializationContext
     */
    protected org.xml.sax.Attributes addAttributes(
        org.xml.sax.Attributes attributes,
        java.lang.Object value,
        com.ibm
            .ws
            .webservices
            .engine
            .encoding
            .SerializationContext context) throws java.io.IOException {
        // Asset adds no attributes, so the element carries whatever the superclass returns,
        // unchanged.
        attributes = super.addAttributes(attributes, value, context);
        return attributes;
    }

    /**
     * Writes out the child elements
     *
     * @param value the object to serialize
     * @param context the SerializationContext
     */
    protected void addElements(
        java.lang.Object value,
        com.ibm
            .ws
            .webservices
            .engine
            .encoding
            .SerializationContext context) throws java.io.IOException {
        // The superclass children are written first, so inherited elements come before
        // description, group and the rest. Moving this call would reorder the XML.
        super.addElements(value, context);
        // The cast assumes the engine passes only Asset instances here; any other object throws
        // ClassCastException.
        Asset bean = (Asset) value;
        // propQName and propValue are reused for each property in turn.
        javax.xml.namespace.QName propQName = null;
        java.lang.Object propValue = null;
        propQName = DESCRIPTION_ELEMENT_QNAME;
        propValue = bean.getDescription();
        // A non-null description is written as a plain text element when the context does not ask
        // for xsi:type, so "demo" becomes a description element with text demo. A null value, or a
        // context that sends types, goes through serializeChild with the string type instead.
        if (propValue != null
            && !context.shouldSendXSIType()) {
            context.simpleElement(
                propQName,
                null,
                propValue.toString());
        } else {
            serializeChild(
                propQName,
                null,
                propValue,
                STRING_TYPE_QNAME,
                true,
                null,
                context);
        }
        // Nested beans always go to serializeChild, null or not, with their type QName as the
        // declared type, so the engine decides how a missing group is written.
        propQName = GROUP_ELEMENT_QNAME;
        propValue = bean.getGroup();
        serializeChild(
            propQName,
            null,
            propValue,
            GROUP_TYPE_QNAME,
            true,
            null,
            context);
        // The asset type goes out as a nested AssetType bean under the same rule.
        propQName = ASSET_TYPE_ELEMENT_QNAME;
        propValue = bean.getAssetType();
        serializeChild(
            propQName,
            null,
            propValue,
            ASSET_TYPE_TYPE_QNAME,
            true,
            null,
            context);
        // The owners array is passed whole with the ArrayOfUserInformation type; there is no loop
        // over its items here.
        propQName = OWNERS_ELEMENT_QNAME;
        propValue = bean.getOwners();
        serializeChild(
            propQName,
            null,
            propValue,
            ARRAY_OF_USER_INFORMATION_TYPE_QNAME,
            true,
            null,
            context);
        // State is passed as a nested bean with the State type.
        propQName = STATE_ELEMENT_QNAME;
        propValue = bean.getState();
        serializeChild(
            propQName,
            null,
            propValue,
            STATE_TYPE_QNAME,
            true,
            null,
            context);
        // Manifest uses the same two-way string rule as description.
        propQName = MANIFEST_ELEMENT_QNAME;
        propValue = bean.getManifest();
        if (propValue != null
            && !context.shouldSendXSIType()) {
            context.simpleElement(
                propQName,
                null,
                propValue.toString());
        } else {
            serializeChild(
                propQName,
                null,
                propValue,
                STRING_TYPE_QNAME,
                true,
                null,
                context);
        }
        // Tags are passed as a whole array with the ArrayOfAssetTag type.
        propQName = TAGS_ELEMENT_QNAME;
        propValue = bean.getTags();
        serializeChild(
            propQName,
            null,
            propValue,
            ARRAY_OF_ASSET_TAG_TYPE_QNAME,
            true,
            null,
            context);
        // Ratings are passed as a nested bean with the AssetRatings type.
        propQName = RATINGS_ELEMENT_QNAME;
        propValue = bean.getRatings();
        serializeChild(
            propQName,
            null,
            propValue,
            ASSET_RATINGS_TYPE_QNAME,
            true,
            null,
            context);
        // Metrics are passed as a nested bean with the AssetMetrics type.
        propQName = METRICS_ELEMENT_QNAME;
        propValue = bean.getMetrics();
        serializeChild(
            propQName,
            null,
            propValue,
            ASSET_METRICS_TYPE_QNAME,
            true,
            null,
            context);
        // Permission is passed as a nested bean with the AssetPermission type.
        propQName = PERMISSION_ELEMENT_QNAME;
        propValue = bean.getPermission();
        serializeChild(
            propQName,
            null,
            propValue,
            ASSET_PERMISSION_TYPE_QNAME,
            true,
            null,
            context);
        // Artifacts are passed as a whole array with the ArrayOfArtifact type.
        propQName = ARTIFACTS_ELEMENT_QNAME;
        propValue = bean.getArtifacts();
        serializeChild(
            propQName,
            null,
            propValue,
            ARRAY_OF_ARTIFACT_TYPE_QNAME,
            true,
            null,
            context);
        // Forums are passed as a whole array with the ArrayOfAssetDiscussionForum type.
        propQName = FORUMS_ELEMENT_QNAME;
        propValue = bean.getForums();
        serializeChild(
            propQName,
            null,
            propValue,
            ARRAY_OF_ASSET_DISCUSSION_FORUM_TYPE_QNAME,
            true,
            null,
            context);
        // Events are written last, as a whole array with the ArrayOfAssetEvent type.
        propQName = EVENTS_ELEMENT_QNAME;
        propValue = bean.getEvents();
        serializeChild(
            propQName,
            null,
            propValue,
            ARRAY_OF_ASSET_EVENT_TYPE_QNAME,
            true,
            null,
            context);
    }
    /**
     * Type QNames here live in the repository's core namespace and must match those in
     * Asset_Helper. Element QNames use the empty namespace, which matches Asset_Deser.
     */
    private static final
        javax.xml.namespace.QName ARRAY_OF_ASSET_DISCUSSION_FORUM_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "ArrayOfAssetDiscussionForum");
    /**
     * Element name for the events array, in the empty namespace.
     */
    private static final javax.xml.namespace.QName EVENTS_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "events");
    private static final
        javax.xml.namespace.QName ARTIFACTS_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "artifacts");
    /**
     * Declared type for the state child.
     */
    private static final javax.xml.namespace.QName STATE_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "State");
    /**
     * Element name for the manifest string.
     */
    private static final javax.xml.namespace.QName MANIFEST_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "manifest");
    private static final javax.xml.namespace.QName STATE_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "state");
    /**
     * Declared type for the metrics child.
     */
    private static final javax.xml.namespace.QName ASSET_METRICS_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "AssetMetrics");
    /**
     * Declared type for the owners array.
     */
    private static final
        javax.xml.namespace.QName ARRAY_OF_USER_INFORMATION_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "ArrayOfUserInformation");
    private static final javax.xml.namespace.QName PERMISSION_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "permission");
    /**
     * Declared type for the permission child.
     */
    private static final
        javax.xml.namespace.QName ASSET_PERMISSION_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "AssetPermission");
    private static final javax.xml.namespace.QName FORUMS_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "forums");
    /**
     * Declared type for the artifacts array.
     */
    private static final
        javax.xml.namespace.QName ARRAY_OF_ARTIFACT_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "ArrayOfArtifact");
    private static final javax.xml.namespace.QName GROUP_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "group");
    /**
     * Declared type for the ratings child.
     */
    private static final
        javax.xml.namespace.QName ASSET_RATINGS_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "AssetRatings");
    private static final
        javax.xml.namespace.QName ASSET_TYPE_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "assetType");
    private static final javax.xml.namespace.QName TAGS_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "tags");
    /**
     * The XML Schema string type, used for description and manifest only when they take the
     * serializeChild path.
     */
    private static final javax.xml.namespace.QName STRING_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
                "http://www.w3.org/2001/XMLSchema",
                "string");
    private static final javax.xml.namespace.QName OWNERS_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "owners");
    private static final javax.xml.namespace.QName RATINGS_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "ratings");
    private static final
        javax.xml.namespace.QName METRICS_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "metrics");
    private static final
        javax.xml.namespace.QName DESCRIPTION_ELEMENT_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName("", "description");
    private static final
        javax.xml.namespace.QName ARRAY_OF_ASSET_EVENT_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "ArrayOfAssetEvent");
    /**
     * Declared type for the group child.
     */
    private static final javax.xml.namespace.QName GROUP_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "Group");
    /**
     * Declared type for the tags array.
     */
    private static final
        javax.xml.namespace.QName ARRAY_OF_ASSET_TAG_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "ArrayOfAssetTag");
    /**
     * Declared type for the assetType child, the same type that AssetType_Deser reads.
     */
    private static final javax.xml.namespace.QName ASSET_TYPE_TYPE_QNAME=
        com.ibm
            .ws
            .webservices
            .engine
            .utils
            .QNameTable.createQName(
            "http://core.ws.web.repository.ram.ibm.com",
            "AssetType");
}
