/*
 * Builds the type descriptor for the WOCHANGE change-query bean once, when the class loads, and
 * hands that single descriptor to every serializer and deserializer it creates. The static block
 * maps each of fourteen bean properties to an optional, repeatable element in the maximo
 * namespace. Thirteen of them are typed as string queries and PARENTCHGSSTATUS as a boolean query,
 * in the same order the paired serializer writes them. Class initialization finishes the
 * descriptor before any static method can return it, so getTypeDesc, getSerializer and
 * getDeserializer may be called in any order.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class _RAMCHANGEQueryType_WOCHANGE_Helper {


    // Type metadata
    private static final TypeDesc typeDesc =
        new TypeDesc(_RAMCHANGEQueryType_WOCHANGE.class);

    static {
        // Stores a build option string on the descriptor; its value is passed through as is.
        typeDesc.setOption("buildNum","cf170819.19");
        // Reused as a scratch reference: each block below points it at a new descriptor before
        // setting anything.
        FieldDesc field;

            // A fresh ElementDesc for each element, so the setters for one element never touch a
            // descriptor that has already been passed to addFieldDesc.
            field = new ElementDesc();
            // The field name is the bean property name; the deserializer and serializer reach the
            // bean through its matching getter and setter, here getCHANGEBY and setCHANGEBY.
            field.setFieldName("CHANGEBY");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            // Minimum occurrence zero makes the element optional, so a query may leave out any of
            // these criteria.
            field.setMinOccursIs0(true);
// Marks the element as repeatable, which matches the array-valued properties that the serializer
// loops over entry by entry.
field.setMaxOccurs(true);
// Fields are added in the order written here, and that order is the same element sequence the
// serializer emits.
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("CINUM");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CINUM"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("CLASSSTRUCTUREID");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("DESCRIPTION");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("EXTERNALREFID");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALREFID"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("OWNER");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "OWNER"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("PARENT");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "PARENT"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("PARENTCHGSSTATUS");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "PARENTCHGSSTATUS"));
            // PARENTCHGSSTATUS is the only element typed as a boolean query; all the others in
            // this descriptor use the string query type.
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("PMCHGAPPROVALSTATE");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "PMCHGAPPROVALSTATE"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("REPORTEDBY");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDBY"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("SITEID");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "SITEID"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("STATUS");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "STATUS"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("WONUM");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "WONUM"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);

            field = new ElementDesc();
            field.setFieldName("WORKTYPE");
            field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "WORKTYPE"));
            field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
            field.setMinOccursIs0(true);
field.setMaxOccurs(true);
typeDesc.addFieldDesc(field);
    } // static

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        // Returns the shared descriptor itself, so any change a caller makes to it affects every
        // serializer and deserializer built from it.
        return typeDesc;
    }

    /**
     * Get Serializer
     */
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // Each call builds a new serializer and does not use mechType. Only the Java type, the XML
        // type and the shared descriptor are passed on.
        return 
          new _RAMCHANGEQueryType_WOCHANGE_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // Each call builds a new deserializer that gets the same shared descriptor as the
        // serializers, so both directions use one field mapping.
        return 
          new _RAMCHANGEQueryType_WOCHANGE_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
