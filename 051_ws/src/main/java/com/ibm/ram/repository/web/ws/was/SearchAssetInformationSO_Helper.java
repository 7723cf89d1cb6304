/*
 * Builds, once when the class loads, a TypeDesc that maps the properties of
 * SearchAssetInformationSO to XML elements, and hands that same description to every serializer
 * and deserializer it creates. The static initializer resolves the bean class and registers ten
 * element descriptors in the final typeDesc field. Each descriptor pairs a Java property name with
 * an element name that has no namespace, and with a type from either XML Schema or the
 * repository's own namespace. getSerializer and getDeserializer then build a
 * SearchAssetInformationSO_Ser or SearchAssetInformationSO_Deser from the caller's Java type and
 * XML type plus this shared TypeDesc.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * Custom serialization and deserialization policies for SearchAssetInformationSO
 */
public class SearchAssetInformationSO_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

    // Cache class
    static Class cachedClass;

    static { // Static initializer
        // The same variable is reused for each descriptor, but every new ElementDesc is added to
        // typeDesc before the variable is reassigned, so no descriptor object is shared between
        // two fields.
        com.ibm.ws.webservices.engine.description.FieldDesc field;
        
        // Takes the class from cachedClass when it is already set, otherwise from the class
        // literal, and writes it back to cachedClass so later reads find it.
        Class thisClass;
        if ( ((thisClass = cachedClass) == null) &&
             ((thisClass = cachedClass =
               com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO.class) == null) ) {
          try {
            thisClass = Class.forName("com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO");
          } catch (ClassNotFoundException  e) {
            // A static initializer cannot throw the checked ClassNotFoundException, so a failed
            // lookup is rethrown as the unchecked NoClassDefFoundError, carrying the original
            // message.
            throw new NoClassDefFoundError(e.getMessage());
          }                
          cachedClass = thisClass;
        }
        // The description is bound to the resolved bean class, and the field descriptors below are
        // appended to it in the order they are registered.
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(thisClass);
        typeDesc.setOption("buildNum", "cf150632.18");
        
        // assetDetailsAllowed is an xsd:boolean element, matching the boxed Boolean that
        // SearchAssetInformationSO_Ser writes from isAssetDetailsAllowed.
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("assetDetailsAllowed");
        // The empty namespace URI gives the element name no namespace; the serializer builds its
        // own element QNames the same way, so the names must stay identical in both places.
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "assetDetailsAllowed"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("matchingArtifacts");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "matchingArtifacts"));
        // The array properties use type names in the repository namespace, while the scalar
        // properties use the XML Schema namespace.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_ArtifactInformationSO"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("relevance");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "relevance"));
        // relevance is described as xsd:int, which matches the boxed Integer the serializer
        // writes.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(field);
        
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("assetDownloadAllowed");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "assetDownloadAllowed"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("childrenAssets");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "childrenAssets"));
        // childrenAssets is an array of this same bean type, so one search result can hold nested
        // results.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_SearchAssetInformationSO"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("submitterName");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "submitterName"));
        // submitterName is the only string property of this type.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("matchingDiscussions");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "matchingDiscussions"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_SearchDiscussionInformationSO"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("communityId");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "communityId"));
        // communityId is another xsd:int property.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("relationshipInformation");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "relationshipInformation"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_SearchRelationshipInformationSO"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("searchOwnerInformation");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "searchOwnerInformation"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_SearchOwnerInformationSO"));
        // Last registration: once the initializer ends, typeDesc holds ten element descriptors,
        // and because the field is final it is never replaced.
        typeDesc.addFieldDesc(field);
    };

    // Return type metadata object
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // Returns the single instance built at class load, so a change a caller makes to it is
        // seen by every serializer and deserializer this helper creates afterwards.
        return typeDesc;
    }

    /**
    * Get Custom Serializer
    */ 
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Creates a new serializer on each call; mechType is not read, and only the type pair and
        // the shared typeDesc are passed on.
        return 
          new com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO_Ser(
            _javaType, _xmlType, typeDesc);
    };

    /**
    * Get Custom Deserializer
    */ 
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Likewise creates a new deserializer on each call, with the same shared typeDesc and with
        // mechType unused.
        return 
          new com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO_Deser(
            _javaType, _xmlType, typeDesc);
    };

}
