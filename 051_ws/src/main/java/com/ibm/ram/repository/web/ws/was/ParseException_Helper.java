/*
 * Holds the XML mapping for ParseException and returns its serializer, deserializer and proxy. A
 * static block, run once when the class loads, fills a single TypeDesc that maps the message field
 * to an unqualified message element of type xsd:string. Every getter and factory method below
 * reuses that instance. Each factory call creates a new object, and mechType is never read.
 */
package com.ibm.ram.repository.web.ws.was;

public class ParseException_Helper {

    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(ParseException.class);
    static {
        typeDesc.setOption("buildNum","cf150632.18");
        com.ibm.ws.webservices.engine.description.FieldDesc field;
        field  = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("message");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "message"));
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
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  com.ibm.ram.repository.web.ws.was.ParseException_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // The deserializer gets the same shared typeDesc as the serializer, so both agree on the
        // message element.
        return 
          new  com.ibm.ram.repository.web.ws.was.ParseException_Deser(
            _javaType, _xmlType, typeDesc);
    }
    
    /**
     * Get the proxy object for the static methods
     */
    public static Object createProxy() {
        return new com.ibm.ram.repository.web.ws.was.ParseException_DeserProxy();
    }
    
}
