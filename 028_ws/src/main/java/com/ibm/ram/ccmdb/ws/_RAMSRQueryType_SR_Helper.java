/*
 * Holds the single type description for _RAMSRQueryType_SR and the factories that pair it with a
 * serializer or deserializer. The static block fills the shared TypeDesc with twenty optional,
 * repeatable child elements. Each is named after its bean field and typed as one of three query
 * types. getTypeDesc, getSerializer and getDeserializer all hand out that same instance, so every
 * serializer and deserializer made here works from identical field metadata. Class initialisation
 * completes the block before any of the three static methods runs.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.utils.QNameTable;

/**
 * Has only static members; the sole shared state is the one typeDesc, and each factory call
 * returns a new object.
 */
public class _RAMSRQueryType_SR_Helper {
    
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(_RAMSRQueryType_SR.class);
    
    static {
        // Attaches a buildNum option to the description. The value is stored as given, and nothing
        // in these two classes reads it.
        typeDesc.setOption("buildNum","cf170819.19");
        // One variable is reused for every field, but each block starts with a new ElementDesc, so
        // no two fields share a descriptor object.
        com.ibm.ws.webservices.engine.description.ElementDesc element; 
                                
        // Each block runs in the same order: new descriptor, bean field name, XML element name in
        // the shared namespace, XML type, then the occurrence flags. addFieldDesc comes last, so a
        // descriptor is registered only once it is fully set.
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        // The field name has to match the bean property that _RAMSRQueryType_SR_Deser sets, here
        // through setAFFECTEDPERSON.
        element.setFieldName("AFFECTEDPERSON");
        // Same namespace and local name as AFFECTEDPERSON_QNAME in the deserializer, so the two
        // describe one element.
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "AFFECTEDPERSON"));
        // MXStringQueryType is the element type for fifteen of the twenty fields.
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        // A minimum of zero occurrences makes the element optional, so a query may leave it out.
        element.setMinOccursIs0(true);
        // The true max-occurs flag lets the element repeat, which fits the array-typed setter the
        // deserializer calls for it.
        element.setMaxOccurs(true);
        // Registers the finished descriptor. The same twenty fields appear as QName constants in
        // the deserializer, so adding a field means changing both classes.
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("CHANGEBY");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("CHANGEDATE");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE"));
        // Four fields use MXDateTimeQueryType: CHANGEDATE, CREATIONDATE, REPORTDATE and
        // STATUSDATE. This XML type has to agree with the array type the deserializer builds for
        // the same field.
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("CINUM");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CINUM"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("CLASS");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASS"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("CLASSIFICATIONID");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("CLASSSTRUCTUREID");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("CREATEDBY");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CREATEDBY"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("CREATIONDATE");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CREATIONDATE"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("DESCRIPTION");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("EXTERNALRECID");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALRECID"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("EXTERNALSYSTEM");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("EXTERNALSYSTEM_TICKETID");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM_TICKETID"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("PMCOMTYPE");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "PMCOMTYPE"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("REPORTDATE");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "REPORTDATE"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("REPORTEDBY");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDBY"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("STATUS");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "STATUS"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("STATUSDATE");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "STATUSDATE"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("TICKETID");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "TICKETID"));
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        typeDesc.addFieldDesc(element);
        element = new com.ibm.ws.webservices.engine.description.ElementDesc();
        element.setFieldName("TICKETUID");
        element.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "TICKETUID"));
        // TICKETUID alone is typed MXLongQueryType, which matches the MXLongQueryType array in the
        // deserializer.
        element.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"));
        element.setMinOccursIs0(true);
        element.setMaxOccurs(true);
        // After this last add, the description holds twenty fields, one for each branch of the
        // deserializer's tryElementSetFromList.
        typeDesc.addFieldDesc(element);
    }
    
    /**
     * Returns the shared instance built in the static block, not a copy, so changes made through
     * it reach every serializer and deserializer this class creates afterwards.
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
    
    /**
     * Makes a new _RAMSRQueryType_SR_Ser on each call, bound to the shared typeDesc together with
     * the given Java class and XML type.
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  com.ibm.ram.ccmdb.ws._RAMSRQueryType_SR_Ser(
            _javaType, _xmlType, typeDesc);
    }
    
    /**
     * Makes a new _RAMSRQueryType_SR_Deser on each call, with the shared typeDesc. Each
     * deserializer therefore builds its own bean through its own createValue, so two calls do not
     * fill the same object.
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  com.ibm.ram.ccmdb.ws._RAMSRQueryType_SR_Deser(
            _javaType, _xmlType, typeDesc);
    }
    
}
