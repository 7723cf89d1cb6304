/*
 * Writes an Export element. The attributes come entirely from LogicalObject_Ser. The output is the
 * inherited children, then one interfaces element per interface, and finally the exportBinding
 * element. serialize runs addAttributes, startElement, addElements and endElement in that order.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class Export_Ser extends com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject_Ser {
    /**
     * Constructor
     */
    public Export_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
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
        // The attributes must be built before the start tag is written, and the children are
        // nested after it.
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
        Attributes attrs = attributes;
        // Adds no Export-specific attributes; the superclass's result is returned as is.
        attrs = super.addAttributes(attrs, value, context);
        return attrs;
    }

    /**
     * addElements helper.
     */
    protected void addElements(Object value, SerializationContext context)
                               throws IOException
    {
        // The inherited children are written first, so interfaces and exportBinding always come
        // after them.
        super.addElements(value, context);
        Export bean = (Export) value;
        QName propQName;
        Object propValue;

        propQName = QNAME_INTERFACES;
        propValue = bean.getInterfaces();
        // Each array entry is written as its own interfaces element with the Interface type; a
        // null array skips the loop.
        if (propValue != null) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                serializeChild(propQName, null,
                               java.lang.reflect.Array.get(propValue, i),
                               QNAME_INTERFACE,
                               true, null, context);
            }
        }
        // Unlike the interfaces array, exportBinding is passed to serializeChild without a null
        // check, so how an absent binding is written is decided inside serializeChild.
        propQName = QNAME_EXPORT_BINDING;
        propValue = bean.getExportBinding();
        serializeChild(propQName, null,
                               propValue, 
                               QNAME_EXPORT_BINDING_TYPE,
                               true, null, context);
    }

    // Constants
    private static final QName QNAME_INTERFACE = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Interface");
    /**
     * interfaces and exportBinding are the element names written. Interface and ExportBinding are
     * the XML types passed to serializeChild for each child.
     */
    private static final QName QNAME_INTERFACES = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "interfaces");
    private static final QName QNAME_EXPORT_BINDING_TYPE = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ExportBinding");
    private static final QName QNAME_EXPORT_BINDING = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "exportBinding");
}
