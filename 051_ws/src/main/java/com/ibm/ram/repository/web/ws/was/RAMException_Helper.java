package com.ibm.ram.repository.web.ws.was;

/**
 * Describes how RAMException maps to XML and hands out its serializer, deserializer and proxy. All
 * of them share the one typeDesc built below.
 */
public class RAMException_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc
        typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(RAMException.class);

    static {
        typeDesc.setOption("buildNum", "cf150632.18");
        com.ibm.ws.webservices.engine.description.ElementDesc elemField = null;
        // Each field gets a new ElementDesc, so reusing the elemField variable does not alter one
        // already added.
        elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        // Field names must match the bean properties read by RAMException_Ser (isLicenseAvailable,
        // getMessage). The compiler does not check these strings.
        elemField.setFieldName("licenseAvailable");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "licenseAvailable"));
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(elemField);
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("message");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "message"));
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
    }// end of static constructor 
    
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }// end of getTypeDesc()
	
	// Call getSerializer() method to get an instance of 
	// BeanSerializer
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
            // mechType is ignored, and a new serializer is made on each call.
            return  new RAMException_Ser(_javaType, _xmlType, typeDesc);
    }// end of getSerializer
	
	   // Call getDeserializer() method to get an instance of the Deserializer for the given parameters.
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
            return new RAMException_Deser(_javaType, _xmlType, typeDesc);
		
    }// end of getDeserializer()
     public static Object createProxy() {
            return new RAMException_DeserProxy();
     }

}// end of the RAMException_Helper class
