/*
 * Builds, once when the class loads, the field metadata that maps MXAUTHCI_CISPEC1Type bean
 * properties to XML, and hands that single TypeDesc to callers. The static block registers three
 * properties as XML attributes with an empty namespace and seventeen as optional elements in the
 * maximo namespace, each paired with its schema type. getSerializer and getDeserializer each
 * create a new MXAUTHCI_CISPEC1Type_Ser or _Deser around that shared description, so writing and
 * reading work from the same field list. Java runs the static block to completion before a static
 * method of the class returns, so getTypeDesc hands out the description only after every field has
 * been added.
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

/**
 * All members are static, so the class is used without an instance.
 */
public class MXAUTHCI_CISPEC1Type_Helper {
    // Type metadata
    private static final TypeDesc typeDesc =
        new TypeDesc(MXAUTHCI_CISPEC1Type.class);

    static {
        // Records a build option on the description before any field is added; the value is passed
        // through as a plain string.
        typeDesc.setOption("buildNum","cf160638.12");
        // One variable is reused for every field, but each block assigns a new AttributeDesc or
        // ElementDesc before configuring it, so every registered description is a distinct object;
        // configuring without that new assignment would change the field added just before.
        FieldDesc field;
        // Attributes come first: action, relationship and deleteForInsert use AttributeDesc with
        // an empty namespace, so they are carried as attributes of the element rather than as
        // child elements.
        field = new AttributeDesc();
        field.setFieldName("action");
        field.setXmlName(QNameTable.createQName("", "action"));
        // Unlike the two attributes that follow, which are XML Schema strings, action is typed
        // with the maximo ProcessingActionType, the same type the serializer uses when turning the
        // value into text.
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType"));
        typeDesc.addFieldDesc(field);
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
        // From here on each property is an ElementDesc in the maximo namespace;
        // setMinOccursIs0(true) marks the element optional, so a message that lacks it still
        // matches this description.
        field = new ElementDesc();
        field.setFieldName("ALNVALUE");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ALNVALUE"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("ASSETATTRID");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRID"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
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
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("CISPECID");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CISPECID"));
        // CISPECID, CLASSSPECID, DISPLAYSEQUENCE and REFOBJECTID use MXLongType, NUMVALUE uses
        // MXDoubleType and MANDATORY uses MXBooleanType; each xml type set here matches the type
        // the serializer passes for the same property.
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("CLASSSPECID");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECID"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("CLASSSTRUCTUREID");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("DISPLAYSEQUENCE");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DISPLAYSEQUENCE"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("LINKEDTOATTRIBUTE");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOATTRIBUTE"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("LINKEDTOSECTION");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOSECTION"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("MANDATORY");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "MANDATORY"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("MEASUREUNITID");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "MEASUREUNITID"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("NUMVALUE");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "NUMVALUE"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("REFOBJECTID");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "REFOBJECTID"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("REFOBJECTNAME");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "REFOBJECTNAME"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("SECTION");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "SECTION"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("TABLEVALUE");
        field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "TABLEVALUE"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
        field.setMinOccursIs0(true);
        // TABLEVALUE is the last of the seventeen elements; the serializer writes its elements in
        // this same order, from ALNVALUE through TABLEVALUE.
        typeDesc.addFieldDesc(field);
    };

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        // Returns the single instance built by the static block, not a copy, so a change made
        // through it reaches every serializer and deserializer created by this class.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // Creates a fresh serializer on each call; the caller's java and xml types are passed
        // through unchanged, while the field list comes from the shared typeDesc.
        return 
          new  com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // Mirrors getSerializer for reading: a new deserializer per call, bound to the same
        // typeDesc, so parsing uses the attribute and element names that the serializer writes.
        return 
          new  com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type_Deser(
            _javaType, _xmlType, typeDesc);
    }
}
