/*
 * Builds, once when the class loads, the TypeDesc that maps the displayName, name and items
 * properties of SearchFilter to XML elements that have no namespace, and shares it with every
 * serializer and deserializer it creates. getSerializer returns a SearchFilter_Ser and
 * getDeserializer a SearchFilter_Deser, each given the caller's Java and XML types plus this
 * shared description. mechType is not used by either method.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * Custom serialization and deserialization policies for SearchFilter
 */
public class SearchFilter_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

    // Cache class
    static Class cachedClass;

    static { // Static initializer
        com.ibm.ws.webservices.engine.description.FieldDesc field;
        
        // Takes the class from cachedClass or from the class literal, and stores it back in
        // cachedClass.
        Class thisClass;
        if ( ((thisClass = cachedClass) == null) &&
             ((thisClass = cachedClass =
               com.ibm.ram.repository.web.ws.was.SearchFilter.class) == null) ) {
          try {
            thisClass = Class.forName("com.ibm.ram.repository.web.ws.was.SearchFilter");
          } catch (ClassNotFoundException  e) {
            // The checked ClassNotFoundException is rethrown as NoClassDefFoundError, because a
            // static initializer cannot throw a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
          }                
          cachedClass = thisClass;
        }
        // The field descriptors are appended to this description in the order they are registered.
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(thisClass);
        typeDesc.setOption("buildNum", "cf150632.18");
        
        // In-line attributes and elements
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        // displayName and name are both xsd:string elements; SearchFilter_Deser sets them from
        // text.
        field.setFieldName("displayName");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "displayName"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("name");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        // items is typed as an array of SearchFilterItem in the repository namespace;
        // SearchFilter_Deser turns a List value for it into a SearchFilterItem[].
        field.setFieldName("items");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "items"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_SearchFilterItem"));
        typeDesc.addFieldDesc(field);
    };

    // Return type metadata object
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // Returns the single shared instance, so a change a caller makes to it reaches every
        // serializer and deserializer created afterwards.
        return typeDesc;
    }

    /**
    * Get Custom Serializer
    */ 
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Creates a new SearchFilter_Ser on each call, with the shared typeDesc.
        return 
          new com.ibm.ram.repository.web.ws.was.SearchFilter_Ser(
            _javaType, _xmlType, typeDesc);
    };

    /**
    * Get Custom Deserializer
    */ 
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Creates a new SearchFilter_Deser on each call, with the shared typeDesc.
        return 
          new com.ibm.ram.repository.web.ws.was.SearchFilter_Deser(
            _javaType, _xmlType, typeDesc);
    };

}
