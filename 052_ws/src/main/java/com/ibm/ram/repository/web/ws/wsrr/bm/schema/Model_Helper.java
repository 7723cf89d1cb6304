/*
 * Builds the type description that maps the Model bean to XML and hands out serializers and
 * deserializers bound to it. The static block runs once at class load. It resolves the Model
 * class, then registers URI, name and description as attributes of XML Schema string type, in that
 * order. getSerializer and getDeserializer ignore their mechanism type and return a new Model_Ser
 * or Model_Deser on each call, and all of them share the single typeDesc.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class Model_Helper
{

    private static final TypeDesc typeDesc;

    static
    {
        Class cls;
        // The resolved class is cached in modelClass. If Model cannot be found, class
        // initialisation fails with NoClassDefFoundError, so Model_Helper itself becomes unusable.
        if( Model_Helper.modelClass == null )
        {

            try
            {
                cls = Class.forName( "com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model" );
            }
            catch( java.lang.ClassNotFoundException e )
            {
                throw new java.lang.NoClassDefFoundError( e.getMessage() );
            }
            modelClass = cls;
        }
        else
        {
            cls = Model_Helper.modelClass;
        }
        typeDesc = new TypeDesc( cls );
        typeDesc.setOption( "buildNum", "cf160638.12" );
        FieldDesc field;
        // Each field is an AttributeDesc rather than a plain element field, which matches
        // Model_Ser and Model_Deser: they read and write these three properties only as
        // attributes.
        field = new AttributeDesc();
        field.setFieldName( "URI" );
        field.setXmlName( QNameTable.createQName( "", "URI" ) );
        field.setXmlType( QNameTable.createQName(
                "http://www.w3.org/2001/XMLSchema", "string" ) );
        typeDesc.addFieldDesc( field );
        field = new AttributeDesc();
        field.setFieldName( "name" );
        field.setXmlName( QNameTable.createQName( "", "name" ) );
        field.setXmlType( QNameTable.createQName(
                "http://www.w3.org/2001/XMLSchema", "string" ) );
        typeDesc.addFieldDesc( field );
        field = new AttributeDesc();
        field.setFieldName( "description" );
        field.setXmlName( QNameTable.createQName( "", "description" ) );
        field.setXmlType( QNameTable.createQName(
                "http://www.w3.org/2001/XMLSchema", "string" ) );
        typeDesc.addFieldDesc( field );
    }

    public static TypeDesc getTypeDesc()
    {

        return typeDesc;
    }

    public static Serializer getSerializer( String mechType, Class javaType,
            QName xmlType )
    {

        return new Model_Ser( javaType, xmlType, typeDesc );
    }

    public static Deserializer getDeserializer( String mechType, Class javaType,
            QName xmlType )
    {

        return new Model_Deser( javaType, xmlType, typeDesc );
    }

    static Class modelClass;
}
