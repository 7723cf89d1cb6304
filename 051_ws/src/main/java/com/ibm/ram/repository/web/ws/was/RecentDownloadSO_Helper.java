package com.ibm.ram.repository.web.ws.was;

public class RecentDownloadSO_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc
        typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(RecentDownloadSO.class);

    static {
        typeDesc.setOption("buildNum", "cf150632.18");
        com.ibm.ws.webservices.engine.description.ElementDesc elemField = null;
        // A new ElementDesc is made per field, so reassigning elemField leaves earlier ones as
        // they were added.
        elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("asset");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "asset"));
        // The element name is unqualified but its type lives in its own namespace. This pair must
        // match assetInformationTypeQName in RecentDownloadSO_Ser.
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.ram.ibm.com", "AssetInformation"));
        typeDesc.addFieldDesc(elemField);
		elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("timestamp");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "timestamp"));
        // xsd:long matches the primitive long that RecentDownloadSO_Ser wraps and
        // RecentDownloadSO_Deser parses with parselong.
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long"));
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
            // mechType is ignored; each call returns a new serializer sharing typeDesc.
            return  new RecentDownloadSO_Ser(_javaType, _xmlType, typeDesc);
    }// end of getSerializer
	
	   // Call getDeserializer() method to get an instance of the Deserializer for the given parameters.
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
            return new RecentDownloadSO_Deser(_javaType, _xmlType, typeDesc);
		
    }// end of getDeserializer()
     

}// end of the RecentDownloadSO_Helper class
