/*
 * Builds, once at class load, the metadata that maps MXAUTHCI_CIRELATION1Type to XML: three
 * unqualified attributes and eight optional child elements in the maximo namespace, each tied to a
 * schema type. That single TypeDesc is returned by getTypeDesc and also passed into every
 * serializer and deserializer the two factory methods create. The serializer and deserializer
 * therefore read the same field list that callers see.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class MXAUTHCI_CIRELATION1Type_Helper {

    // Type metadata
    private static final TypeDesc typeDesc =
    new TypeDesc(MXAUTHCI_CIRELATION1Type.class);

    static {
        // Stores an option string on the descriptor. The value is kept exactly as written.
        typeDesc.setOption("buildNum", "cf160638.12");

    // One variable is reused for every field. Each block assigns a fresh descriptor to it before
    // setting that descriptor's properties and adding it.
    FieldDesc field;
    
    // AttributeDesc entries become XML attributes. Their names use the empty namespace, so they
    // are written unqualified, while their types still come from the maximo or XSD namespaces.
    field = new AttributeDesc();
    field.setFieldName("action");
    field.setXmlName(QNameTable.createQName("", "action"));
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType"));
    typeDesc.addFieldDesc(field);
    // relationship and deleteForInsert are both plain xsd:string attributes, unlike action.
    field = new AttributeDesc();
    field.setFieldName("relationship");
    field.setXmlName(QNameTable.createQName("", "relationship"));
    field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
    typeDesc.addFieldDesc(field);
    field = new AttributeDesc();
    field.setFieldName("deleteForInsert");
    field.setXmlName(QNameTable.createQName("", "deleteForInsert"));
    field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
    typeDesc.addFieldDesc(field);
    // ElementDesc entries become child elements qualified by the maximo namespace.
    // setMinOccursIs0(true) marks each one as optional, so it may be absent from the XML.
    field = new ElementDesc();
    field.setFieldName("ANCESTORCI");
    field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ANCESTORCI"));
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
    // The element descriptors are added in the same order in which
    // MXAUTHCI_CIRELATION1Type_Ser.addElements writes them: ANCESTORCI first and TARGETCI last.
    field.setMinOccursIs0(true);
    typeDesc.addFieldDesc(field);
    field = new ElementDesc();
    field.setFieldName("CHANGEBY");
    field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY"));
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
    field.setMinOccursIs0(true);
    typeDesc.addFieldDesc(field);
    field = new ElementDesc();
    field.setFieldName("CHANGEDATE");
    field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE"));
    // CHANGEDATE is the only element typed as MXDateTimeType. CIRELATIONID, below, is the only
    // MXLongType element, and the rest are MXStringType.
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeType"));
    field.setMinOccursIs0(true);
    typeDesc.addFieldDesc(field);
    field = new ElementDesc();
    field.setFieldName("CIRELATIONID");
    field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATIONID"));
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType"));
    field.setMinOccursIs0(true);
    typeDesc.addFieldDesc(field);
    field = new ElementDesc();
    field.setFieldName("PARENTCI");
    field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "PARENTCI"));
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
    field.setMinOccursIs0(true);
    typeDesc.addFieldDesc(field);
    field = new ElementDesc();
    field.setFieldName("RELATIONNUM");
    field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "RELATIONNUM"));
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
    field.setMinOccursIs0(true);
    typeDesc.addFieldDesc(field);
    field = new ElementDesc();
    field.setFieldName("SOURCECI");
    field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "SOURCECI"));
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
    field.setMinOccursIs0(true);
    typeDesc.addFieldDesc(field);
    field = new ElementDesc();
    field.setFieldName("TARGETCI");
    field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "TARGETCI"));
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
    field.setMinOccursIs0(true);
    typeDesc.addFieldDesc(field);
    }
    
    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        // Returns the shared static instance itself, the same object that the factories below hand
        // to every serializer and deserializer.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // mechType is not used. Each call builds a new serializer, and all of them share the one
        // static typeDesc.
        return 
          new MXAUTHCI_CIRELATION1Type_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // The deserializer is built the same way: a new instance on each call, given the same
        // static typeDesc, with mechType ignored.
        return 
          new MXAUTHCI_CIRELATION1Type_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
