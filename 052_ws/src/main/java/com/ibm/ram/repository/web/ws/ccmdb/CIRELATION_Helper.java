/*
 * Builds, once at class load, the shared TypeDesc for CIRELATION and exposes it together with
 * serializer and deserializer factories. The descriptor lists eight element fields, each named the
 * same in Java and in XML. Each is marked with setMinOccursIs0 and setMaxOccurs, which matches the
 * array-valued properties that CIRELATION_Ser writes element by element and CIRELATION_Deser fills
 * from lists. The factories pass this same descriptor into every new serializer and deserializer
 * they create.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class CIRELATION_Helper {
    // Type metadata
    private static final TypeDesc typeDesc = new TypeDesc( CIRELATION.class );

    static {
        // Records a build identifier option on the descriptor; the code here does not interpret
        // its value.
        typeDesc.setOption( "buildNum", "cf160638.12" );
        // A single FieldDesc variable is reused: each block replaces it with a new ElementDesc,
        // configures it and adds it. A field added earlier is therefore not changed by later
        // blocks.
        FieldDesc field = new ElementDesc();
        field.setFieldName( "ANCESTORCI" );
        field.setXmlName( QNameTable.createQName( "http://www.ibm.com/maximo", "ANCESTORCI" ) );
        field.setXmlType( QNameTable.createQName( "http://www.ibm.com/maximo", "MXStringQueryType" ) );
        // The same two occurrence flags are set on all eight fields, in line with setters that
        // take arrays which may be empty or hold several entries.
        field.setMinOccursIs0( true );
        field.setMaxOccurs( true );
        typeDesc.addFieldDesc( field );
        field = new ElementDesc();
        field.setFieldName( "CHANGEBY" );
        field.setXmlName( QNameTable.createQName( "http://www.ibm.com/maximo", "CHANGEBY" ) );
        field.setXmlType( QNameTable.createQName( "http://www.ibm.com/maximo", "MXStringQueryType" ) );
        field.setMinOccursIs0( true );
        field.setMaxOccurs( true );
        typeDesc.addFieldDesc( field );
        field = new ElementDesc();
        field.setFieldName( "CHANGEDATE" );
        field.setXmlName( QNameTable.createQName( "http://www.ibm.com/maximo", "CHANGEDATE" ) );
        // CHANGEDATE is the only date-typed field, and CIRELATIONID below is the only long-typed
        // one; the other six use MXStringQueryType.
        field.setXmlType( QNameTable.createQName( "http://www.ibm.com/maximo", "MXDateTimeQueryType" ) );
        field.setMinOccursIs0( true );
        field.setMaxOccurs( true );
        typeDesc.addFieldDesc( field );
        field = new ElementDesc();
        field.setFieldName( "CIRELATIONID" );
        field.setXmlName( QNameTable.createQName( "http://www.ibm.com/maximo", "CIRELATIONID" ) );
        field.setXmlType( QNameTable.createQName( "http://www.ibm.com/maximo", "MXLongQueryType" ) );
        field.setMinOccursIs0( true );
        field.setMaxOccurs( true );
        typeDesc.addFieldDesc( field );
        field = new ElementDesc();
        field.setFieldName( "PARENTCI" );
        field.setXmlName( QNameTable.createQName( "http://www.ibm.com/maximo", "PARENTCI" ) );
        field.setXmlType( QNameTable.createQName( "http://www.ibm.com/maximo", "MXStringQueryType" ) );
        field.setMinOccursIs0( true );
        field.setMaxOccurs( true );
        typeDesc.addFieldDesc( field );
        field = new ElementDesc();
        field.setFieldName( "RELATIONNUM" );
        field.setXmlName( QNameTable.createQName( "http://www.ibm.com/maximo", "RELATIONNUM" ) );
        field.setXmlType( QNameTable.createQName( "http://www.ibm.com/maximo", "MXStringQueryType" ) );
        field.setMinOccursIs0( true );
        field.setMaxOccurs( true );
        typeDesc.addFieldDesc( field );
        field = new ElementDesc();
        field.setFieldName( "SOURCECI" );
        field.setXmlName( QNameTable.createQName( "http://www.ibm.com/maximo", "SOURCECI" ) );
        field.setXmlType( QNameTable.createQName( "http://www.ibm.com/maximo", "MXStringQueryType" ) );
        field.setMinOccursIs0( true );
        field.setMaxOccurs( true );
        typeDesc.addFieldDesc( field );
        field = new ElementDesc();
        field.setFieldName( "TARGETCI" );
        field.setXmlName( QNameTable.createQName( "http://www.ibm.com/maximo", "TARGETCI" ) );
        field.setXmlType( QNameTable.createQName( "http://www.ibm.com/maximo", "MXStringQueryType" ) );
        field.setMinOccursIs0( true );
        field.setMaxOccurs( true );
        typeDesc.addFieldDesc( field );
    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        // Returns the shared instance itself, the same object handed to each serializer and
        // deserializer below.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        // mechType is not used; each call builds a new CIRELATION_Ser around the shared
        // descriptor.
        return new com.ibm.ram.repository.web.ws.ccmdb.CIRELATION_Ser( _javaType, _xmlType, typeDesc );
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        // Likewise builds a new CIRELATION_Deser per call, with the same descriptor.
        return new com.ibm.ram.repository.web.ws.ccmdb.CIRELATION_Deser( _javaType, _xmlType, typeDesc );
    }

}
