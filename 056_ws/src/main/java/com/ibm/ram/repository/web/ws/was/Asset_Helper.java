/*
 * Holds the single TypeDesc shared by Asset serialization and deserialization, and hands out the
 * serializer and deserializer built on it. The static block runs once, when the class loads. It
 * registers thirteen element fields, and each one pairs an Asset property name with its
 * unqualified XML element name and its XML type. Both factory methods pass this same TypeDesc, so
 * adding or renaming a field here changes reading and writing alike.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.ElementDesc;

public class Asset_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc
        typeDesc =
        new com.ibm.ws
            .webservices
            .engine
            .description
            .TypeDesc(Asset.class);

    static {
        // Records the buildNum option on the descriptor before any field is added.
        typeDesc.setOption("buildNum","cf150632.18");
        // Every field below takes the same steps: a new ElementDesc, the Java property name, the
        // element QName in the empty namespace, the XML type QName, and then addFieldDesc.
        com.ibm.ws.webservices
            .engine
            .description
            .FieldDesc field = new ElementDesc();
        field.setFieldName("description");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "description"));
        // Simple string fields use the XML Schema string type, which matches the string setters in
        // Asset_Deser and the simpleElement path in Asset_Ser.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://www.w3.org/2001/XMLSchema",
                    "string"));
        // Fields are registered in the same order in which Asset_Ser writes the Asset elements, so
        // keep the two in step.
        typeDesc.addFieldDesc(field);
        // The field variable is reused. A new ElementDesc must be created before the next set
        // calls, or the descriptor already added would be altered.
        field = new com.ibm.ws
            .webservices
            .engine
            .description
            .ElementDesc();
        field.setFieldName("group");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "group"));
        // Complex fields use types from the repository's core namespace. Asset_Ser repeats these
        // type QNames, so the two must change together.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com","Group"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("assetType");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "assetType"));
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com",
                    "AssetType"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws
            .webservices
            .engine
            .description
            .ElementDesc();
        field.setFieldName("owners");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "owners"));
        // Array-valued properties use ArrayOf wrapper types; in Asset_Deser, owners becomes a
        // UserInformation[].
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com",
                    "ArrayOfUserInformation"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("state");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "state"));
        // State is a single nested bean, cast directly to State when read back.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com",
                    "State"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws
            .webservices
            .engine
            .description
            .ElementDesc();
        field.setFieldName("manifest");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "manifest"));
        // Manifest is the second plain string field, handled like description on both sides.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://www.w3.org/2001/XMLSchema",
                    "string"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("tags");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "tags"));
        // Tags map to the ArrayOfAssetTag type and to an AssetTag[] in the bean.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com",
                    "ArrayOfAssetTag"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("ratings");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "ratings"));
        // Ratings is a single nested bean, not an array.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com",
                    "AssetRatings"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("metrics");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "metrics"));
        // Metrics is a single nested bean of the AssetMetrics type.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com",
                    "AssetMetrics"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("permission");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "permission"));
        // Permission is a single nested bean of the AssetPermission type.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com",
                    "AssetPermission"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("artifacts");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "artifacts"));
        // Artifacts map to ArrayOfArtifact and to an Artifact[] in the bean.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com",
                    "ArrayOfArtifact"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("forums");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "forums"));
        // Forums map to ArrayOfAssetDiscussionForum and to an AssetDiscussionForum[] in the bean.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com",
                    "ArrayOfAssetDiscussionForum"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("events");
        field.setXmlName(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName("", "events"));
        // Events map to ArrayOfAssetEvent and to an AssetEvent[] in the bean.
        field.setXmlType(
            com.ibm
                .ws
                .webservices
                .engine
                .utils
                .QNameTable.createQName(
                    "http://core.ws.web.repository.ram.ibm.com",
                    "ArrayOfAssetEvent"));
        // After this last add the descriptor holds all thirteen Asset fields, ready before any
        // caller can reach getTypeDesc.
        typeDesc.addFieldDesc(field);
    };

    /**
     * Return type metadata object
     */
    public static com.ibm
        .ws
        .webservices
        .engine
        .description
        .TypeDesc getTypeDesc() {
        // Returns the shared instance, so a caller that modifies it changes the metadata for every
        // later serializer and deserializer.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm
        .ws
        .webservices
        .engine
        .encoding
        .Serializer getSerializer(
        java.lang.String mechType,
        java.lang.Class _javaType,
        javax.xml.namespace.QName _xmlType) {
        // Creates a new Asset_Ser on each call. mechType is ignored, so every encoding mechanism
        // gets the same kind of serializer with the same TypeDesc.
        return new Asset_Ser(_javaType, _xmlType,typeDesc);
    }
    /**
     * Get Custom Deserializer
     */
    public static com.ibm
        .ws
        .webservices
        .engine
        .encoding
        .Deserializer getDeserializer(
        java.lang.String mechType,
        java.lang.Class _javaType,
        javax.xml.namespace.QName _xmlType) {
        // Creates a new Asset_Deser on each call, again ignoring mechType and sharing the same
        // TypeDesc.
        return new Asset_Deser(_javaType, _xmlType,typeDesc);
    }
}
