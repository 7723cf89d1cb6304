/*
 * Describes how MyInformationSO maps to XML and supplies the matching serializer and deserializer.
 * A static block builds one TypeDesc when the class loads and adds a descriptor for each bean
 * field, giving its field name, its unqualified element name and its XML type. getSerializer and
 * getDeserializer wrap that same TypeDesc in a new MyInformationSO_Ser or MyInformationSO_Deser on
 * every call. The descriptors must be complete before either one is used, and class loading makes
 * sure of that.
 */
package com.ibm.ram.repository.web.ws.was;

public class MyInformationSO_Helper {

    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(MyInformationSO.class);
    static {
        typeDesc.setOption("buildNum","cf150632.18");
        // One FieldDesc variable is reused. Each block creates a new ElementDesc, sets its name
        // and types, and adds it to typeDesc before the variable is reassigned, so the add must
        // stay last in each block.
        com.ibm.ws.webservices.engine.description.FieldDesc field;
        field  = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("recentAssetsToReview");
        // Each element name equals its field name in the empty namespace, matching the QName
        // constants in MyInformationSO_Ser and MyInformationSO_Deser.
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentAssetsToReview"));
        // The five array fields use array types from one shared namespace. recentAssetsToReview
        // and recentUpdatedAssets share the same AssetInformation array type.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_AssetInformation"));
    typeDesc.addFieldDesc(field);
    field  = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("recentDownloadedAssets");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentDownloadedAssets"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_RecentDownloadSO"));
    typeDesc.addFieldDesc(field);
    field  = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("recentSubscriptions");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentSubscriptions"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_Subscription"));
    typeDesc.addFieldDesc(field);
    field  = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("recentTasks");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentTasks"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_TaskSO"));
    typeDesc.addFieldDesc(field);
    field  = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("recentUpdatedAssets");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentUpdatedAssets"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_AssetInformation"));
    typeDesc.addFieldDesc(field);
    field  = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("tags");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "tags"));
        // tags is the only field whose type comes from a different namespace, and it maps to a
        // single SearchFilter rather than an array.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.ram.ibm.com", "SearchFilter"));
    typeDesc.addFieldDesc(field);
    field  = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("totalAssetsToReview");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "totalAssetsToReview"));
        // The three totals are xsd:int, which is why MyInformationSO_Deser reads them from plain
        // text with parseint.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
    typeDesc.addFieldDesc(field);
    field  = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("totalSubscriptions");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "totalSubscriptions"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
    typeDesc.addFieldDesc(field);
    field  = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("totalTasks");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "totalTasks"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
    typeDesc.addFieldDesc(field);

    };

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // Every caller gets the same TypeDesc instance, so a change made to it affects every
        // serializer and deserializer built here.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored, and a new serializer is created on each call.
        return 
          new  com.ibm.ram.repository.web.ws.was.MyInformationSO_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  com.ibm.ram.repository.web.ws.was.MyInformationSO_Deser(
            _javaType, _xmlType, typeDesc);
    }
    
}
