/*
 * Holds the one shared XML type description for MXDomainType and hands it to the serializer and
 * deserializer factories below. The static block fills the description once, when the class first
 * loads, so every serializer or deserializer built here gets the same fully populated instance.
 * Two attribute fields come first: maxvalue as an XSD string and changed as the Maximo
 * ChangeIndicatorType. The single element field _value, also an XSD string, is registered after
 * them.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXDomainType_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(MXDomainType.class);

    static {
        typeDesc.setOption("buildNum","cf160638.12");

        // One FieldDesc variable is reused for all three fields. Each new AttributeDesc or
        // ElementDesc gets its Java field name, XML name and XML type before addFieldDesc
        // registers it, so the registration order sets the order of the fields.
        com.ibm.ws.webservices.engine.description.FieldDesc field;
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        field.setFieldName("maxvalue");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "maxvalue"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        field.setFieldName("changed");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "changed"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "ChangeIndicatorType"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("_value");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "_value"));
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
        // A new serializer is built on every call, while the description passed in is always the
        // shared static one. The mechType argument is not used.
        return 
          new MXDomainType_Ser(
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
          new MXDomainType_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
