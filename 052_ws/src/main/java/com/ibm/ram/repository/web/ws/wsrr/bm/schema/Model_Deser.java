/*
 * Rebuilds a Model bean from an incoming XML element during deserialization. createValue must run
 * first to make the empty Model that the later callbacks cast and fill. Only the URI, name and
 * description attributes are applied, as strings. Element text and lists are refused, and an
 * element value is accepted only when it is null.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class Model_Deser extends BeanDeserializer
{

    public Model_Deser( Class _javaType, QName _xmlType, TypeDesc _typeDesc )
    {

        super( _javaType, _xmlType, _typeDesc );
    }

    public void createValue()
    {

        value = new Model();
    }

    protected boolean tryElementSetFromString( QName qName, String strValue )
    {

        return false;
    }

    protected boolean tryAttributeSetFromString( QName qName, String strValue )
    {

        // Matching uses reference equality, so a name counts only when it is the same QName
        // instance that QNameTable.createQName gave for these constants. Any other attribute
        // returns false and is left to the base class.
        if( qName == QName_0_11 )
        {
            ( (Model) value ).setURI( strValue );
            return true;
        }
        else if( qName == QName_0_2 )
        {
            ( (Model) value ).setName( strValue );
            return true;
        }
        else if( qName == QName_0_3 )
        {
            ( (Model) value ).setDescription( strValue );
            return true;
        }
        else
        {
            return false;
        }
    }

    protected boolean tryElementSetFromObject( QName qName, Object objValue )
    {

        // A null element value is reported as handled without touching the bean; any non-null
        // value is refused.
        if( objValue == null )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    protected boolean tryElementSetFromList( QName qName, List listValue )
    {

        return false;
    }

    private static final QName QName_0_2 = QNameTable.createQName( "", "name" );

    private static final QName QName_0_11 = QNameTable.createQName( "", "URI" );

    private static final QName QName_0_3 = QNameTable.createQName( "",
            "description" );

    private static final QName QName_1_1 = QNameTable.createQName(
            "http://www.w3.org/2001/XMLSchema", "string" );
}
