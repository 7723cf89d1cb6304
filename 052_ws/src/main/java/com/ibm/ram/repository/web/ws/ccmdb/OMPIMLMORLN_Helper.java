/*
 * Builds one description of the OMPIMLMORLN bean's XML shape when the class loads, and hands that
 * same object to every serializer and deserializer it creates. The description lists eight
 * elements in the maximo namespace, and each of them is optional and repeatable. The static block
 * fills the description, and callers read it through the three static methods. The field holding
 * the description is declared above the static block, so it is already built when the block adds
 * fields to it.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;

public class OMPIMLMORLN_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(OMPIMLMORLN.class);

    static {
        // One variable is reused for every element: each new ElementDesc must be added to typeDesc
        // before the next assignment replaces it.
        FieldDesc field;

        // Stores a build option on the description; the string is passed through as it stands.
        typeDesc.setOption("buildNum","cf160638.12");

        // Each block below follows the same steps: field name, XML element name, XML type,
        // optional, repeatable, then register.
        field = new ElementDesc();
        field.setFieldName("CHANGEBY");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        // Minimum occurrence zero lets the element be absent, which fits the serializer writing
        // nothing for a null property.
        field.setMinOccursIs0(true);
        
        // Marks the element as repeatable, matching the serializer, which writes one element per
        // array entry.
        field.setMaxOccurs(true);
        
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("CHANGEDATE");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE"));
        // The only date-time element; the others use string, boolean or long query types.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        field.setMinOccursIs0(true);
        
        field.setMaxOccurs(true);
        
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("IMNAME");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "IMNAME"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        
        field.setMaxOccurs(true);
        
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("IMVERSION");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "IMVERSION"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        
        field.setMaxOccurs(true);
        
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("ISPRIMARY");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "ISPRIMARY"));
        // ISPRIMARY is the one element with the boolean query type.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType"));
        field.setMinOccursIs0(true);
        
        field.setMaxOccurs(true);
        
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("LMONAME");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "LMONAME"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        
        field.setMaxOccurs(true);
        
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("LMONAMESPACE");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "LMONAMESPACE"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        
        field.setMaxOccurs(true);
        
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("OMPIMLMORLNID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPIMLMORLNID"));
        // The identifier element uses the long query type.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"));
        field.setMinOccursIs0(true);
        
        field.setMaxOccurs(true);
        
        typeDesc.addFieldDesc(field);
    }

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // Returns the single shared instance, so the serializer and deserializer built below read
        // the same field list.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           final String mechType, 
           final Class _javaType,  
           final javax.xml.namespace.QName _xmlType) {
        // Builds a new serializer on each call and ignores mechType; the shared description
        // supplies the field metadata.
        return 
          new  com.ibm.ram.repository.web.ws.ccmdb.OMPIMLMORLN_Ser(
            _javaType, _xmlType, typeDesc);
    };

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           final String mechType, 
           final Class _javaType,  
           final javax.xml.namespace.QName _xmlType) {
        // Like the serializer factory, this returns a new deserializer each time, bound to the
        // same shared description.
        return 
          new  com.ibm.ram.repository.web.ws.ccmdb.OMPIMLMORLN_Deser(
            _javaType, _xmlType, typeDesc);
    };

}
