/*
 * Builds the type descriptor for the CITEMPLATE query bean once, when the class loads, and passes
 * that one descriptor to each serializer and deserializer it returns. The static block maps five
 * bean properties to optional, repeatable maximo elements. CITEMPLATEID is typed as a long query
 * and the other four as string queries, matching the array types the deserializer collects.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE_Helper {


    // Type metadata
    private static final TypeDesc typeDesc =
        new TypeDesc(_RAMCITEMPLATEQueryT_1058747517_CITEMPLATE.class);

    static {
        typeDesc.setOption("buildNum","cf170819.19");
        FieldDesc field;

            // A new ElementDesc per field keeps each added descriptor separate from the next one
            // being configured.
            field = new ElementDesc();
            field.setFieldName("ACTCICLASSID");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ACTCICLASSID"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            // Minimum occurrence zero and repeatable maximum let each criterion appear any number
            // of times, including not at all.
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("CICLASSID");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CICLASSID"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("CITEMPLATEID");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CITEMPLATEID"));
            // A long query type here must agree with the MXLongQueryType array that the
            // deserializer builds for CITEMPLATEID.
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("TOPACTCICLASSID");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "TOPACTCICLASSID"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("TOPCICLASSID");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "TOPCICLASSID"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);
    } // static

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Serializer
     */
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // Each call returns a new serializer bound to the shared descriptor; mechType is not
        // consulted.
        return 
          new _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // The deserializer receives the same descriptor, so reading and writing use one field
        // mapping.
        return 
          new _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
