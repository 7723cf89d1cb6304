/*
 * Holds one shared TypeDesc for RoleSO, built once when the class is initialized, and hands it to
 * a new RoleSO_Ser or RoleSO_Deser on each request. The static block resolves the RoleSO class and
 * then adds one element descriptor for each of RoleSO's five own fields. Each descriptor pairs a
 * bean field name with an XML element name and a schema type. The element names match the QName
 * constants used by the serializer and deserializer, and the descriptors are added in the same
 * order that RoleSO_Ser writes the elements.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;

/**
 * This class implements the interface used by JAX-RPC, to register 
 * this TypeDesc with a Serialization and Deserialization class for RoleSO.
 */  
public class RoleSO_Helper {
    /**
     * The TypeDesc for RoleSO
     */
    private static final TypeDesc typeDesc;

    private static final javax.xml.namespace.QName USER_IDS =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","userIDs");
    private static final javax.xml.namespace.QName USER_GROUP_IDS =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","userGroupIDs");
    private static final javax.xml.namespace.QName ENTITLEMENTS =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","entitlements");
    private static final javax.xml.namespace.QName TEST_DATA =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","testData");
   private static final javax.xml.namespace.QName ROLE_TYPE =
       com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","roleType");

    /**
     * Caches the resolved RoleSO class; it is still null when the static block first reads it, so
     * classForName runs once during initialization.
     */
    static Class roleSOClass;

 static {

        java.lang.Class _RoleSO_Class=
            roleSOClass == null ?
                (roleSOClass = 
                     classForName("com.ibm.ram.repository.web.ws.was.RoleSO")):
                roleSOClass;

       // The descriptor must exist before any field is added and before getSerializer or
       // getDeserializer reads it; class initialization guarantees that order.
       typeDesc = new TypeDesc(_RoleSO_Class);

    // Attaches a fixed build identifier to the descriptor under the "buildNum" option.
    typeDesc.setOption("buildNum", "cf150632.18");
    
// One variable is reused for all five fields, but each block assigns a fresh ElementDesc before
// setting it, so descriptors already added are not changed.
FieldDesc elemField = new ElementDesc();
          elemField.setFieldName("entitlements");
          elemField.setXmlName(ENTITLEMENTS);
          
          
            // Both integer arrays use the ArrayOf_xsd_int type from the service namespace, while
            // the user IDs use the nillable-string array type.
            elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com",
                                                                                         "ArrayOf_xsd_int"));
               
            
          typeDesc.addFieldDesc(elemField);
          

elemField = new ElementDesc();
          elemField.setFieldName("userIDs");
          elemField.setXmlName(USER_IDS);
          
          
            elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com",
                                                                                         "ArrayOf_xsd_nillable_string"));
               
            
          typeDesc.addFieldDesc(elemField);
          

elemField = new ElementDesc();
          elemField.setFieldName("userGroupIDs");
          elemField.setXmlName(USER_GROUP_IDS);
          
          
            elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com",
                                                                                         "ArrayOf_xsd_int"));
               
            
          typeDesc.addFieldDesc(elemField);
          

elemField = new ElementDesc();
          elemField.setFieldName("testData");
          elemField.setXmlName(TEST_DATA);
          
          
            elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                                                                                         "string"));
               
            
          typeDesc.addFieldDesc(elemField);
          

// roleType is declared as xsd:int, matching the int the deserializer parses and the boxed Integer
// the serializer writes.
elemField = new ElementDesc();
          elemField.setFieldName("roleType");
          elemField.setXmlName(ROLE_TYPE);
          
          
            elemField.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                                                                                         "int"));
               
            
          typeDesc.addFieldDesc(elemField);
          


    }

    /**
     * Return TypeDesc
     *
     * @return TypeDesc
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Serializer
     *
     * @return Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
            String mechType, 
            Class _javaType,  
            javax.xml.namespace.QName _xmlType) {
        // mechType is ignored; each call builds a new serializer bound to the one shared
        // descriptor.
        return 
          new com.ibm.ram.repository.web.ws.was.RoleSO_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Deserializer
     *
     * @return Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
            String mechType, 
            Class _javaType,  
            javax.xml.namespace.QName _xmlType) {
        // Likewise each call returns a new RoleSO_Deser with the shared descriptor, so no parsing
        // state is shared between calls.
        return 
          new com.ibm.ram.repository.web.ws.was.RoleSO_Deser(
            _javaType, _xmlType, typeDesc);
    }

    private static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch ( ClassNotFoundException e ) {
          // A missing class is rethrown as NoClassDefFoundError, an Error, so it escapes the
          // static initializer and the helper class fails to initialize.
          throw new NoClassDefFoundError(e.getMessage());
        }
    } 
}
