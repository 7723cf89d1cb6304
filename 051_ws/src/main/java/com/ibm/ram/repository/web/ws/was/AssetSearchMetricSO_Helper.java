/*
 * Describes AssetSearchMetricSO to the web services engine and hands out its serializer and
 * deserializer. The static initializer loads the bean class by name, creates one TypeDesc, and
 * adds four element fields: downloadCount, facets, searchCount and terms. Each field has an XML
 * name in the empty namespace and an XML type. Every serializer and deserializer this helper
 * returns shares that TypeDesc.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetSearchMetricSO_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;
    static Class cachedClass;

    // Load the bean class and describe its fields
    static {
        Class cls = cachedClass;

        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.ram.repository.web.ws.was.AssetSearchMetricSO");
            } catch (java.lang.ClassNotFoundException e) {
                // A missing bean class fails this helper's initialization with
                // NoClassDefFoundError.
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }

            cachedClass = cls;
        }
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(cls);
        typeDesc.setOption("buildNum", "cf150632.18");

        com.ibm.ws.webservices.engine.description.FieldDesc field;

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("downloadCount");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "downloadCount"));
        // Both counts map to the XML Schema int type, matching the primitive int fields.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("facets");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "facets"));
        // facets uses an array-of-string type from the service namespace, the same one the
        // serializer passes.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_xsd_nillable_string"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("searchCount");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "searchCount"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("terms");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "terms"));
        // terms maps to the XML Schema string type.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
    };

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(java.lang.String mechType,
            java.lang.Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        // mechType is unused, and each call makes a new serializer.
        return new AssetSearchMetricSO_Ser(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(java.lang.String mechType,
            java.lang.Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        // Each call likewise makes a new deserializer over the shared TypeDesc.
        return new AssetSearchMetricSO_Deser(_javaType, _xmlType, typeDesc);
    }
}
