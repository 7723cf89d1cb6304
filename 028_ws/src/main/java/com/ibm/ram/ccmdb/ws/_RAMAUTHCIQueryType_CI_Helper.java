package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class _RAMAUTHCIQueryType_CI_Helper {
    // Type metadata
    private static final TypeDesc typeDesc;

    static {
        // The description is tied to the bean class, so field names set below must match that
        // class's property names, such as ACTCINUM for getACTCINUM and setACTCINUM.
        typeDesc = new TypeDesc(_RAMAUTHCIQueryType_CI.class);
        // Recorded as an opaque option string on the description; nothing in these files reads it
        // back.
        typeDesc.setOption("buildNum","cf170819.19");

        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName("ACTCINUM");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ACTCINUM"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        // Marks the element as optional, so it may be absent from the XML.
        elemField.setMinOccursIs0(true);
        // Marks the element as repeatable, which pairs with the array-typed property and with the
        // List-based setter in the deserializer.
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("CHANGEBY");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("CHANGEDATE");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE"));
        // CHANGEDATE's XML type differs from its neighbours; the deserializer builds an
        // MXDateTimeQueryType array for it to match.
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("CINAME");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CINAME"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("CINUM");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CINUM"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("CLASSSTRUCTUREID");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("DESCRIPTION");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("RFC");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "RFC"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("STATUS");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "STATUS"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("CIRELATION");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATION"));
        // The XML type name is written exactly as the serializer's CIRELATION_TYPE_QNAME, so both
        // sides name the same type.
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMAUTHCIQueryType>CI>CIRELATION"));
        elemField.setMinOccursIs0(true);
        // No setMaxOccurs call here, so CIRELATION stays single-valued, matching setCIRELATION
        // taking one object in the deserializer.
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("CISPEC");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CISPEC"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMAUTHCIQueryType>CI>CISPEC"));
        elemField.setMinOccursIs0(true);
        // CISPEC is likewise optional and single-valued, and it is the last field added, mirroring
        // the last child written by the serializer.
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        // Every caller gets the same instance, which the static block fills before any method of
        // this class can run.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        // Each call creates a new serializer, but all of them share the one typeDesc, so the
        // description is read-only after the static block.
        return 
          new  com.ibm.ram.ccmdb.ws._RAMAUTHCIQueryType_CI_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        // Returns a fresh deserializer per call, which matters because each instance holds its own
        // bean in value while parsing.
        return 
          new  com.ibm.ram.ccmdb.ws._RAMAUTHCIQueryType_CI_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
