/*
 * Supplies type metadata and serializer instances for ResourceGroupNotFoundException. The static
 * block runs once at class initialization and describes two fields: id as xsd:int and message as
 * xsd:string, both with empty-namespace element names. getSerializer and getDeserializer build a
 * new ResourceGroupNotFoundException_Ser or ResourceGroupNotFoundException_Deser on each call
 * around that single shared TypeDesc. createProxy returns a new
 * ResourceGroupNotFoundException_DeserProxy.
 */
package com.ibm.ram.repository.web.ws.was;

public class ResourceGroupNotFoundException_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc
        typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(ResourceGroupNotFoundException.class);

    static {
        typeDesc.setOption("buildNum", "cf150632.18");
        com.ibm.ws.webservices.engine.description.ElementDesc elemField = null;
        // The field descriptions are added in this order, id before message.
        elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "id"));
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("message");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "message"));
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
    }// end of static constructor 
    
    /**
     * Returns the shared instance built by the static block, not a copy.
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }// end of getTypeDesc()
	
	// Call getSerializer() method to get an instance of 
	// BeanSerializer
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
            // The mechType argument is unused; each call returns a new serializer bound to the
            // shared typeDesc.
            return  new ResourceGroupNotFoundException_Ser(_javaType, _xmlType, typeDesc);
    }// end of getSerializer
	
	   // Call getDeserializer() method to get an instance of the Deserializer for the given parameters.
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
            return new ResourceGroupNotFoundException_Deser(_javaType, _xmlType, typeDesc);
		
    }// end of getDeserializer()
     /**
      * Returns a new proxy object on each call, typed only as Object.
      */
     public static Object createProxy() {
            return new ResourceGroupNotFoundException_DeserProxy();
     }

}// end of the ResourceGroupNotFoundException_Helper class
