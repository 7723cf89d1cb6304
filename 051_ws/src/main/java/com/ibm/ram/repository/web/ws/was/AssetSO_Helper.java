/*
 * Describes AssetSO to the web services engine and hands out its serializer and deserializer. A
 * static initializer loads the bean class by name, builds one TypeDesc and registers seven element
 * fields. Each field pairs a bean property with an XML element name in the empty namespace and an
 * XML type. getSerializer and getDeserializer create a new AssetSO_Ser or AssetSO_Deser on each
 * call, and all of them share that one TypeDesc. Only the fields AssetSO declares itself are
 * listed here; the inherited asset fields are not.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetSO_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;
    /**
     * Package-visible; holds the loaded AssetSO class once initialization has run.
     */
    static Class cachedClass;

    // Load the bean class and describe its fields
    static {
        Class cls = cachedClass;

        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.ram.repository.web.ws.was.AssetSO");
            } catch (java.lang.ClassNotFoundException e) {
                // A missing bean class becomes NoClassDefFoundError. That makes initialization of
                // this helper fail, so every later use of the helper fails too.
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }

            cachedClass = cls;
        }
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(cls);
        typeDesc.setOption("buildNum", "cf150632.18");

        com.ibm.ws.webservices.engine.description.FieldDesc field;

        // Fields are added in the same order the serializer writes them: manifest, metrics,
        // permission, artifacts, events, assetVersions, then expirationTime.
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("manifest");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "manifest"));
        // The String property maps to the XML Schema string type.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("metrics");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "metrics"));
        // The metrics and permission objects map to the AssetMetricsSO and AssetPermissionSO
        // types, the same names the serializer passes for them.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.internal.ram.ibm.com", "AssetMetricsSO"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("permission");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "permission"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.internal.ram.ibm.com", "AssetPermissionSO"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("artifacts");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "artifacts"));
        // The three array properties use array XML types from the service namespace rather than
        // the element types; the serializer passes these same type names.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_Artifact"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("events");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "events"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_AssetEventSO"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("assetVersions");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "assetVersions"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_AssetInformation"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("expirationTime");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "expirationTime"));
        // The primitive long maps to the XML Schema long type.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long"));
        typeDesc.addFieldDesc(field);
    };

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // The same instance is returned on every call.
        return typeDesc;
    }

    /**
     * Get Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(java.lang.String mechType,
            java.lang.Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        // mechType is ignored, and a fresh serializer is returned on each call.
        return new AssetSO_Ser(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(java.lang.String mechType,
            java.lang.Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        // A fresh deserializer is also returned on each call, over the shared TypeDesc.
        return new AssetSO_Deser(_javaType, _xmlType, typeDesc);
    }
}
