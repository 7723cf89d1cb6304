/*
 * Holds the one shared TypeDesc for CIKeyType, describing its single CINUM element of type
 * MXStringType. It hands out serializers and deserializers that are all built around that same
 * description.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class CIKeyType_Helper {
    // Type metadata
    private static final TypeDesc typeDesc = new TypeDesc( CIKeyType.class );

    static {
        typeDesc.setOption( "buildNum", "cf160638.12" );
        FieldDesc field = new ElementDesc();
        field.setFieldName( "CINUM" );
        field.setXmlName( QNameTable.createQName( "http://www.ibm.com/maximo", "CINUM" ) );
        field.setXmlType( QNameTable.createQName( "http://www.ibm.com/maximo", "MXStringType" ) );
        typeDesc.addFieldDesc( field );
    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        // The mechanism type is ignored; every call returns a fresh serializer that shares the
        // static descriptor.
        return new com.ibm.ram.repository.web.ws.ccmdb.CIKeyType_Ser( _javaType, _xmlType, typeDesc );
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        // Likewise returns a new deserializer per call, built around the same descriptor.
        return new com.ibm.ram.repository.web.ws.ccmdb.CIKeyType_Deser( _javaType, _xmlType, typeDesc );
    }

}
