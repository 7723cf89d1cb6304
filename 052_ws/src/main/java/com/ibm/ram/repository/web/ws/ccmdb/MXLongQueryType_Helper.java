/*
 * Creates the shared XML type description for MXLongQueryType and passes it to the serializer and
 * deserializer factories. Loading the class runs the static block once, which records an operator
 * attribute of the Maximo QueryOperatorType and then a _value element. Each call to either factory
 * builds a new object around the same description and ignores mechType.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXLongQueryType_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(MXLongQueryType.class);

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
        // The element is declared as XSD string, not a numeric type. This matches the
        // deserializer, which stores the incoming text unparsed.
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
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // The Java type and XML type come from the caller; the description is always the static
        // one built above.
        return 
          new MXLongQueryType_Ser(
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
          new MXLongQueryType_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
