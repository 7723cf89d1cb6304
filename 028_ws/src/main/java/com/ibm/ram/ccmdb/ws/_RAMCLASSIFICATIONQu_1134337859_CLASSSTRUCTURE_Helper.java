/*
 * Holds the type metadata for the classification structure query bean and hands out its custom
 * serializer and deserializer. A static block builds the single TypeDesc when the class loads. It
 * describes six child elements in the shared namespace: four optional, repeatable string query
 * fields and two optional single nested elements. getSerializer and getDeserializer each pass that
 * same TypeDesc into a new Ser or Deser, so both directions use the metadata built here.
 */
package com.ibm.ram.ccmdb.ws;

public class _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(_RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE.class);

    static {
    	// Records a build option string on the metadata; nothing shown here reads it.
    	typeDesc.setOption("buildNum","cf170819.19");
        // One FieldDesc variable is reused, but each block creates a new ElementDesc, so fields
        // already added to typeDesc are not overwritten.
        com.ibm.ws.webservices.engine.description.FieldDesc field;
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CLASSIFICATIONID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        // minOccurs 0 makes the element optional, and setMaxOccurs(true) marks it repeatable,
        // which matches the array setter the deserializer fills from a list.
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CLASSSTRUCTUREID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("DESCRIPTION");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("TYPE");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TYPE"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CLASSSPEC");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPEC"));
        // The XML type is the nested type name rooted at the classification query type, the same
        // name the serializer uses for this child.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMCLASSIFICATIONQueryType>CLASSSTRUCTURE>CLASSSPEC"));
        // Optional, but with no setMaxOccurs call it is a single element, which matches the
        // single-object setter in the deserializer.
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CLASSUSEWITH");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSUSEWITH"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMCLASSIFICATIONQueryType>CLASSSTRUCTURE>CLASSUSEWITH"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
    };

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // Returns the shared instance, so any change a caller makes to it is seen by every
        // serializer and deserializer built afterwards.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored, and a new serializer is created on every call.
        return 
          new  _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE_Ser(
            _javaType, _xmlType, typeDesc);
    };

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // As in getSerializer, mechType is unused and each call builds a fresh deserializer over
        // the shared metadata.
        return 
          new  _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE_Deser(
            _javaType, _xmlType, typeDesc);
    };

}
