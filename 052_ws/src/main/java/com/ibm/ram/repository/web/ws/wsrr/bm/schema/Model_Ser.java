/*
 * Writes a Model bean as a single XML element whose data is held in attributes, with no child
 * content. serialize builds the attribute list through addAttributes before startElement, calls
 * the empty addElements, then calls endElement; these calls must stay in this order to keep the
 * element balanced. The bean's URI, name and description become attributes of XML Schema string
 * type, and the static QNames supply their names and type.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class Model_Ser extends BeanSerializer
{

    public Model_Ser( Class _javaType, QName _xmlType, TypeDesc _typeDesc )
    {

        super( _javaType, _xmlType, _typeDesc );
    }

    public void serialize( QName name, Attributes attributes, Object value,
            SerializationContext context ) throws IOException
    {

        context.startElement( name, addAttributes( attributes, value, context ) );
        addElements( value, context );
        context.endElement();
    }

    protected Attributes addAttributes( Attributes attributes, Object value,
            SerializationContext context ) throws IOException
    {

        Model bean = (Model) value;
        AttributesImpl attrs;
        // Attributes passed in by the caller are copied rather than changed, and the bean's
        // attributes are appended after them.
        if( attributes == null || attributes.getLength() == 0 )
        {
            attrs = new AttributesImpl();
        }
        else
        {
            attrs = new AttributesImpl( attributes );
        }
        // Each property is checked for null on its own. A Model with only its name set to "Orders"
        // produces just name="Orders". Each value is converted through the context using the
        // string type.
        Object propValue = bean.getURI();
        if( propValue != null )
        {
            QName attrQName = QName_0_11;
            QName attrTypeQName = QName_1_1;
            attrs.addAttribute( "", "URI", context.qName2String( attrQName,
                    true ), "CDATA", context.getValueAsString( propValue,
                    attrTypeQName ) );
        }
        propValue = bean.getName();
        if( propValue != null )
        {
            QName attrQName = QName_0_2;
            QName attrTypeQName = QName_1_1;
            attrs.addAttribute( "", "name", context.qName2String( attrQName,
                    true ), "CDATA", context.getValueAsString( propValue,
                    attrTypeQName ) );
        }
        propValue = bean.getDescription();
        if( propValue != null )
        {
            QName attrQName = QName_0_3;
            QName attrTypeQName = QName_1_1;
            attrs.addAttribute( "", "description", context.qName2String(
                    attrQName, true ), "CDATA", context.getValueAsString(
                    propValue, attrTypeQName ) );
        }
        attributes = attrs;
        return attributes;
    }

    /**
     * Nothing is written here, so a Model element never has children; the bean's data is carried
     * entirely by addAttributes.
     */
    protected void addElements( Object value, SerializationContext context )
            throws IOException
    {

    }

    private static final QName QName_0_2 = QNameTable.createQName( "", "name" );

    private static final QName QName_0_11 = QNameTable.createQName( "", "URI" );

    private static final QName QName_0_3 = QNameTable.createQName( "",
            "description" );

    private static final QName QName_1_1 = QNameTable.createQName(
            "http://www.w3.org/2001/XMLSchema", "string" );
}
