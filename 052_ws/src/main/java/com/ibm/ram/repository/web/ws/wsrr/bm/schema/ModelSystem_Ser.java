/*
 * Writes a ModelSystem bean as one XML element whose data is carried only in attributes. serialize
 * opens the element with the attribute set built by addAttributes, then calls addElements, which
 * writes nothing, and closes the element. addAttributes copies any attributes the caller passed,
 * then appends URI, name and description, each typed as XML Schema string. It skips any property
 * whose getter returns null. The static QName constants supply the attribute names and the string
 * type.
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

public class ModelSystem_Ser extends BeanSerializer
{

    public ModelSystem_Ser( Class _javaType, QName _xmlType,
            TypeDesc _typeDesc )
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

        ModelSystem bean = (ModelSystem) value;
        AttributesImpl attrs;
        // A null or empty incoming set gets a fresh AttributesImpl; otherwise the caller's
        // attributes are copied, so they come before the bean's own.
        if( attributes == null || attributes.getLength() == 0 )
        {
            attrs = new AttributesImpl();
        }
        else
        {
            attrs = new AttributesImpl( attributes );
        }
        // Example: with URI null, name "A" and description "d", the element gets name="A" and
        // description="d" and no URI attribute. An empty string is not null, so it is still
        // written.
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
     * Left empty because all three properties travel as attributes. serialize still calls it
     * between start and end element, so any child content added here would land inside the
     * element.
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
