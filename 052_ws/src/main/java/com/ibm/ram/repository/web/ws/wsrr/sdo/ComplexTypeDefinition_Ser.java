/*
 * Writes a ComplexTypeDefinition element by reusing XSDType_Ser for the attributes and the
 * inherited children. It then appends one localAttributes element for each entry of the bean's
 * LocalAttribute array. serialize fixes the order: start tag with attributes, then children, then
 * end tag.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class ComplexTypeDefinition_Ser extends com.ibm.ram.repository.web.ws.wsrr.sdo.XSDType_Ser {
    /**
     * Constructor
     */
    public ComplexTypeDefinition_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element named qName, and with the specified attributes.
     * Then, serialize the value contents.
     */
    public void serialize(QName qName, Attributes attributes,
                          Object value,
                          SerializationContext context)
                          throws IOException
    {
        // Attributes are gathered before the start tag is written, and the children follow inside
        // it.
        context.startElement(qName, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * addAttributes helper
     */
    protected Attributes addAttributes(Attributes attributes,
                                       Object value, SerializationContext context)
                                   throws IOException
    {
        // Adds no attributes of its own; the result is whatever the superclass builds from the
        // incoming set.
        Attributes attrs = attributes;
        attrs = super.addAttributes(attrs, value, context);
        return attrs;
    }

    /**
     * addElements helper.
     */
    protected void addElements(Object value, SerializationContext context)
                               throws IOException
    {
        // The superclass's children are written first, so the localAttributes elements always
        // follow them in the output.
        super.addElements(value, context);
        ComplexTypeDefinition bean = (ComplexTypeDefinition) value;
        QName propQName;
        Object propValue;

        propQName = QNAME_LOCAL_ATTRIBUTES;
        propValue = bean.getLocalAttributes();
        // A null array writes nothing. Otherwise each entry, including a null one, goes to
        // serializeChild tagged with the LocalAttribute schema type. Example: a three-entry array
        // yields three sibling localAttributes elements in array order.
        if (propValue != null) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                serializeChild(propQName, null,
                               java.lang.reflect.Array.get(propValue, i),
                               QNAME_LOCAL_ATTRIBUTE,
                               true, null, context);
            }
        }
    }

    // Constants
    private static final QName QNAME_LOCAL_ATTRIBUTES = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "localAttributes");
    private static final QName QNAME_LOCAL_ATTRIBUTE = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "LocalAttribute");
}
