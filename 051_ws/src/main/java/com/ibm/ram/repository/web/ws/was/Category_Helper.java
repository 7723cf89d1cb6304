/*
 * Builds one static TypeDesc for Category and hands it to each Category_Ser and Category_Deser it
 * creates. The static initializer fills the descriptor once, when the class loads, with the name
 * and subCategories elements, in the same order Category_Ser writes them.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.utils.QNameTable;

public class Category_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(Category.class);

    static{
        typeDesc.setOption("buildNum","cf150632.18");
            
        // One variable is reused for both descriptors, so each must be added before the next is
        // created.
        com.ibm.ws.webservices.engine.description.FieldDesc field;

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("name");
        field.setXmlName(QNameTable.createQName("", "name"));
        // xsd:string matches STRING_TYPE, which Category_Ser uses when the name is null or xsi
        // types are sent.
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("subCategories");
        field.setXmlName(QNameTable.createQName("", "subCategories"));
        // Matches ARRAY_OF_SUB_CATEGORY_TYPE in Category_Ser; Category_Deser accepts either a List
        // or a SubCategory[].
        field.setXmlType(QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_SubCategory"));
        typeDesc.addFieldDesc(field);
    }

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored, and a new serializer is made on each call.
        return 
          new com.ibm.ram.repository.web.ws.was.Category_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
        String mechType, 
        Class _javaType,  
        javax.xml.namespace.QName _xmlType) {
        // mechType is ignored; each call gets a fresh deserializer.
        return 
          new com.ibm.ram.repository.web.ws.was.Category_Deser(
            _javaType, _xmlType, typeDesc);
    }
}
