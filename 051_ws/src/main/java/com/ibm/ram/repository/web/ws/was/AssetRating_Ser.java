/*
 * Writes an AssetRating as one XML element whose children are count and rating, in that order.
 * serialize opens the element with the attributes from addAttributes, lets addElements write the
 * children, and then closes the element. Both children are always written, each one typed through
 * serializeChild.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class AssetRating_Ser
    extends BeanSerializer
{
    private static final QName doubleQName =
        QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "double");
    private static final QName intQName =
        QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final QName ratingQName =
        QNameTable.createQName("", "rating");
    private static final QName countQName = QNameTable.createQName("", "count");

    public AssetRating_Ser(Class javaType,
                           QName xmlType,
                           TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * The open, write-children, close order keeps both children nested inside this bean's element.
     */
    public void serialize(QName qName,
                          Attributes attributes,
                          Object value,
                          SerializationContext context)
        throws IOException
    {
        context.startElement(qName, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected Attributes addAttributes(Attributes attributes,
                                       Object value,
                                       SerializationContext context)
        throws IOException
    {
        // AssetRating has no attribute properties, so the incoming attributes are returned
        // unchanged.
        return attributes;
    }

    protected void addElements(Object value,
                               SerializationContext context)
        throws IOException
    {
        AssetRating bean = (AssetRating)value;
        QName propQName = null;
        Object propValue = null;
        propQName = countQName;
        // The count is boxed as an Integer and typed as xsd:int. It is written even when it is
        // zero, so a zero count appears as 0 and is never left out.
        propValue = new Integer(bean.getCount());
        serializeChild(propQName, null, propValue, intQName, true, null, context);
        propQName = ratingQName;
        // The rating is boxed as a Double and typed as xsd:double. For example, a rating of 4.0 is
        // passed as the Double 4.0.
        propValue = new Double(bean.getRating());
        serializeChild(propQName, null, propValue, doubleQName, true, null, context);
    }
}
