/*
 * Builds, once at class initialization, the type metadata shared by the SubCategory serializer and
 * deserializer, and hands out new instances of both bound to it. The metadata lists four fields
 * (name, subCategories, fullPath, set), each with its XML element name and schema type. They are
 * listed in the same order that SubCategory_Ser writes them.
 */
package com.ibm.ram.repository.web.ws.was;

public class SubCategory_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

    /**
     * Caches the SubCategory Class object. As a static field with no initializer, it is still null
     * when the static block below runs.
     */
    static Class SubCategory_class;

    static {
        Class cls;
        if (SubCategory_class != null) {
            cls = SubCategory_class;
        } else {
            // A missing class is rethrown as NoClassDefFoundError. That fails initialization of
            // this helper class, so typeDesc is never left half built.
            try {
                Class cls1 = Class
                        .forName("com.ibm.ram.repository.web.ws.was.SubCategory");
            
                cls = cls1;
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            SubCategory_class = cls;
        }
    
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(
                cls);
        typeDesc.setOption("buildNum", "cf150632.18");
    
        com.ibm.ws.webservices.engine.description.ElementDesc elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("", "name"));
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        // Each field gets a fresh ElementDesc, which is added to typeDesc in turn; the variable is
        // only reused as a name.
        elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("subCategories");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("", "subCategories"));
        // The subCategories element is typed as an array type in the repository namespace, the
        // same type SubCategory_Ser passes for that field.
        elemField
                .setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                        .createQName(
                                "http://core.ws.web.repository.ram.ibm.com",
                                "ArrayOf_tns4_nillable_SubCategory"));
        typeDesc.addFieldDesc(elemField);
        elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("fullPath");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("", "fullPath"));
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();
        elemField.setFieldName("set");
        elemField.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("", "set"));
        elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(elemField);
    }
    
    public SubCategory_Helper() {
    }
    
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
    
    /**
     * mechType is ignored. Each call returns a new serializer, and every serializer shares the
     * single static typeDesc.
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
            java.lang.String mechType, Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        return new SubCategory_Ser(_javaType, _xmlType, typeDesc);
    }
    
    /**
     * In the same way, each call builds a new deserializer bound to the same typeDesc.
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
            java.lang.String mechType, Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        return new SubCategory_Deser(_javaType, _xmlType, typeDesc);
    }
}
