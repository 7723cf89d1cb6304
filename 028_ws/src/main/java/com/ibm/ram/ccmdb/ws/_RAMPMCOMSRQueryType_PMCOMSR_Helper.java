/*
 * Describes, for the web-services engine, how a _RAMPMCOMSRQueryType_PMCOMSR bean maps to XML, and
 * hands out the serializer and deserializer that use that description. A static initializer fills
 * one shared TypeDesc with 22 element descriptors, one per bean property. Each descriptor is bound
 * to a same-named element in one namespace and to a string, date-time or long query XML type, and
 * each is marked optional and flagged for more than one occurrence. getTypeDesc exposes that
 * descriptor, and getSerializer and getDeserializer build a new _Ser or _Deser around the same
 * instance, so writers and readers all see one field list in one order.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * Holds only static state and static methods. typeDesc is created by its field initializer and
 * then filled by the static block, both during class initialization, so it is fully populated
 * before any static method here can hand it out.
 */
public class _RAMPMCOMSRQueryType_PMCOMSR_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(_RAMPMCOMSRQueryType_PMCOMSR.class);

    static {
        // Sets the build option on the descriptor before any field is added; the value is passed
        // through as given and is not read anywhere in this class.
        typeDesc.setOption("buildNum","cf170819.19");
        // Every property follows the same sequence: a new ElementDesc, the Java field name, the
        // element QName, the XML type QName, the two occurrence flags, then addFieldDesc. One
        // local variable is reused for all 22 descriptors, so each must be added before the
        // variable is reassigned, or that property is dropped from the list.
        com.ibm.ws.webservices.engine.description.FieldDesc field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        // Names the same property the serializer reads through getCHANGEBY, so a rename must be
        // made in both places.
        field.setFieldName("CHANGEBY");
        // The local element name equals the field name in the shared namespace; the serializer
        // builds an identical CHANGEBY_QNAME, and the two must stay equal for described and
        // written elements to agree.
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY"));
        // The serializer passes the matching MXSTRINGQUERYTYPE_QNAME as the type of each CHANGEBY
        // entry it writes, so a type change here has to be mirrored there.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        // minOccurs zero makes the element optional, which fits the serializer writing nothing
        // when the property array is null or empty.
        field.setMinOccursIs0(true);
        // Flags the element for repeated occurrence. The serializer reads the property as an array
        // and writes one element per entry, so three entries give three consecutive CHANGEBY
        // elements.
        field.setMaxOccurs(true);
        // addElements in the serializer writes the properties in this same alphabetical order,
        // which its own comment ties to the descriptor order, so inserting, removing or reordering
        // a field here needs the same change there.
        typeDesc.addFieldDesc(field);
        // Starts the CHANGEDATE descriptor with a new object rather than editing the CHANGEBY one
        // that was just registered.
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CHANGEDATE");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE"));
        // Date-time properties use MXDateTimeQueryType instead of the string query type;
        // CREATIONDATE, REPORTDATE and STATUSDATE do the same, and the serializer pairs all four
        // with MXDATETIMEQUERYTYPE_QNAME.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CINUM");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CINUM"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CLASS");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASS"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CLASSIFICATIONID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CLASSSTRUCTUREID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CREATEDBY");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CREATEDBY"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CREATIONDATE");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CREATIONDATE"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("DESCRIPTION");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("EXTERNALRECID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALRECID"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("EXTERNALSYSTEM");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("EXTERNALSYSTEM_TICKETID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM_TICKETID"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("OWNER");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OWNER"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("PMCOMTYPE");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "PMCOMTYPE"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("REPORTDATE");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "REPORTDATE"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("REPORTEDBY");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDBY"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("REPORTEDPRIORITY");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDPRIORITY"));
        // REPORTEDPRIORITY and TICKETUID are the only two long-typed properties; both use
        // MXLongQueryType here and MXLONGQUERYTYPE_QNAME in the serializer.
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("SOURCE");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "SOURCE"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("STATUS");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "STATUS"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("STATUSDATE");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "STATUSDATE"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("TICKETID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TICKETID"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("TICKETUID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TICKETUID"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"));
        field.setMinOccursIs0(true);
        field.setMaxOccurs(true);
        // The 22nd and last descriptor. The full list is 16 string, 4 date-time and 2 long query
        // fields, matching the 22 properties addElements writes.
        typeDesc.addFieldDesc(field);
    };

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // Returns the shared descriptor object itself rather than a copy, so serializers and
        // deserializers built later receive that same object.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           String mechType,
           Class _javaType,
           javax.xml.namespace.QName _xmlType) {
        // mechType is not consulted, so the same bean serializer comes back whatever mechanism is
        // asked for. The Java class and XML type are passed through from the caller, and the
        // shared typeDesc supplies the field metadata. A new instance is made on every call.
        return
          new  _RAMPMCOMSRQueryType_PMCOMSR_Ser(
            _javaType, _xmlType, typeDesc);
    };

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           javax.xml.namespace.QName _xmlType) {
        // Mirrors getSerializer: it ignores mechType and builds a new
        // _RAMPMCOMSRQueryType_PMCOMSR_Deser per call over the same typeDesc, so reading and
        // writing rely on one field list.
        return
          new  _RAMPMCOMSRQueryType_PMCOMSR_Deser(
            _javaType, _xmlType, typeDesc);
    };

}
