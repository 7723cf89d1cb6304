/*
 * Writes a Document as one element. The attributes built by OriginalObject_Ser come first, and
 * then content, encoding, location and contentSize are appended as unqualified attributes. Child
 * elements are left entirely to the superclass. serialize calls addAttributes, opens the element,
 * calls addElements and closes the element, so the document content travels in an attribute value
 * rather than in a child element.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class Document_Ser extends com.ibm.ram.repository.web.ws.wsrr.sdo.OriginalObject_Ser {
    /**
     * Constructor
     */
    public Document_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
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
        // The attribute list is complete before startElement is called; addElements then writes
        // inside the open element.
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
        Document bean = (Document) value;
        Attributes attrs = attributes;
        QName attrQName;
        QName typeQName;
        Object propValue;
        // The superclass's attributes are collected first and then copied, so its entries come
        // before the four added here. The list the superclass returned is left unchanged, and a
        // null or empty result is replaced by a new empty AttributesImpl.
        attrs = super.addAttributes(attrs, value, context);
        if (attrs == null || attrs.getLength() == 0) {
            attrs = new org.xml.sax.helpers.AttributesImpl();
        } else {
            attrs = new org.xml.sax.helpers.AttributesImpl(attrs);
        }
        // content is rendered through xsd:base64Binary, so getValueAsString produces base64 text
        // before the value becomes a CDATA attribute. Null content adds no attribute.
        propValue = bean.getContent();
        if (propValue != null) {
            attrQName = QNAME_CONTENT;
            typeQName = QNAME_BASE64_BINARY;
            ((AttributesImpl)attrs).addAttribute("", "content",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        propValue = bean.getEncoding();
        if (propValue != null) {
            attrQName = QNAME_ENCODING;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "encoding",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        propValue = bean.getLocation();
        if (propValue != null) {
            attrQName = QNAME_LOCATION;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "location",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        // contentSize is written through xsd:string, like encoding and location, and each of the
        // three is skipped when its getter returns null.
        propValue = bean.getContentSize();
        if (propValue != null) {
            attrQName = QNAME_CONTENT_SIZE;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "contentSize",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        // Example: if the superclass contributes two attributes and only content and location are
        // set, the returned list holds those two, then content, then location.
        return attrs;
    }

    /**
     * addElements helper.
     */
    protected void addElements(Object value, SerializationContext context)
                               throws IOException
    {
        // No children are added beyond the superclass's, since every Document-specific property is
        // written as an attribute.
        super.addElements(value, context);
    }

    // Constants
    private static final QName QNAME_LOCATION = QNameTable.createQName("", "location");
    /**
     * These type names select the lexical form: base64Binary for content and string for the other
     * three attributes.
     */
    private static final QName QNAME_BASE64_BINARY = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "base64Binary");
    private static final QName QNAME_ENCODING = QNameTable.createQName("", "encoding");
    private static final QName QNAME_CONTENT = QNameTable.createQName("", "content");
    private static final QName QNAME_STRING = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_CONTENT_SIZE = QNameTable.createQName("", "contentSize");
}
