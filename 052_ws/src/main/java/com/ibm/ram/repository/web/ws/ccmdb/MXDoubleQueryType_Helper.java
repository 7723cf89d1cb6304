/*
 * Builds the single shared XML type description for MXDoubleQueryType and supplies the serializer
 * and deserializer that use it. The static block runs once on class load. It registers an operator
 * attribute of the Maximo QueryOperatorType, followed by a _value element typed as XSD double.
 * Each factory call creates a fresh serializer or deserializer but hands it this same description,
 * and the mechType argument is ignored.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXDoubleQueryType_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(MXDoubleQueryType.class);

    static {
        typeDesc.setOption("buildNum","cf160638.12");

        com.ibm.ws.webservices.engine.description.FieldDesc field;
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        field.setFieldName("operator");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "operator"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "QueryOperatorType"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("_value");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "_value"));
        // Unlike the domain and long-query types, this element is declared as XSD double. The
        // serializer matches this with its DOUBLE_QNAME when rendering the text.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "double"));
        typeDesc.addFieldDesc(field);
    };

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new MXDoubleQueryType_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new MXDoubleQueryType_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
