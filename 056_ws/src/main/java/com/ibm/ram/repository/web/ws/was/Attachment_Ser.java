/*
 * Writes an Attachment bean as an XML element with five children, in the order id, name,
 * description, topicID, postID, under the same names that Attachment_Deser reads. serialize wraps
 * the element around addElements, and no attributes are added beyond those passed in.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class Attachment_Ser extends BeanSerializer
{
    /**
     * Constructor
     */
    public Attachment_Ser(
        Class _javaType,
        QName _xmlType,
        TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element which represents this class into an XML document as
     * either an element or
     * type.
     *
     * @param name the element name.
     * @param attributes list of associated attributes
     * @param value the object to serialize
     * @param context the SerializationContext
     */
    public void serialize(
        QName name,
        Attributes attributes,
        Object value,
        SerializationContext context) throws IOException {
        // Attributes are computed first so they go on the opening tag; endElement then closes what
        // startElement opened.
        context.startElement(
            name,
            addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }
    /**
     * Add attributes to an element
     *
     * @param attributes list of already existing attributes
     * @param value the object to serialize
     * @param context the SerializationContext
     */
    protected Attributes addAttributes(
        Attributes attributes,
        Object value,
        SerializationContext context) throws IOException {
        // Attachment has no attribute properties, so the incoming attributes pass through
        // untouched.
        return attributes;
    }

    /**
     * Writes out the child elements
     *
     * @param value the object to serialize
     * @param context the SerializationContext
     */
    protected void addElements(
        Object value,
        SerializationContext context) throws IOException {
        // The cast assumes only Attachment values reach this serializer.
        Attachment bean = (Attachment) value;
        QName propQName = null;
        Object propValue = null;
        propQName = ID_ELEMENT_QNAME;
        // The primitive id is boxed because serializeChild takes an Object. A primitive is never
        // null, so the element is always written; an id of 42 goes out as a Long with the long
        // type.
        propValue = new Long(bean.getId());
        serializeChild(
            propQName,
            null,
            propValue,
            LONG_TYPE_QNAME,
            true,
            null,
            context);
        propQName = NAME_ELEMENT_QNAME;
        propValue = bean.getName();
        // A non-null name goes out as plain text when no xsi:type is required. A null name, or a
        // context that sends types, goes through serializeChild with the string type.
        if (propValue != null
            && !context.shouldSendXSIType()) {
            context.simpleElement(
                propQName,
                null,
                propValue.toString());
        } else {
            serializeChild(
                propQName,
                null,
                propValue,
                STRING_TYPE_QNAME,
                true,
                null,
                context);
        }
        // Description follows the same string rule as name.
        propQName = DESCRIPTION_ELEMENT_QNAME;
        propValue = bean.getDescription();
        if (propValue != null
            && !context.shouldSendXSIType()) {
            context.simpleElement(
                propQName,
                null,
                propValue.toString());
        } else {
            serializeChild(
                propQName,
                null,
                propValue,
                STRING_TYPE_QNAME,
                true,
                null,
                context);
        }
        propQName = TOPIC_ID_ELEMENT_QNAME;
        // topicID is an int in the bean and is written with the XML Schema int type, while id and
        // postID use long.
        propValue = new Integer(bean.getTopicID());
        serializeChild(
            propQName,
            null,
            propValue,
            INT_TYPE_QNAME,
            true,
            null,
            context);
        propQName = POST_ID_ELEMENT_QNAME;
        // postID is boxed as a Long, so it too is always written.
        propValue = new Long(bean.getPostID());
        serializeChild(
            propQName,
            null,
            propValue,
            LONG_TYPE_QNAME,
            true,
            null,
            context);
    }
    /**
     * XML Schema type QNames, used as the declared types of the numeric and string children.
     */
    private static final QName LONG_TYPE_QNAME=
        QNameTable.createQName(
        "http://www.w3.org/2001/XMLSchema",
        "long");
    /**
     * Element QNames in the empty namespace. They must match the constants in Attachment_Deser for
     * a written Attachment to read back.
     */
    private static final QName POST_ID_ELEMENT_QNAME=
        QNameTable.createQName("", "postID");
    private static final QName NAME_ELEMENT_QNAME=
        QNameTable.createQName("", "name");
    private static final QName INT_TYPE_QNAME=
        QNameTable.createQName(
        "http://www.w3.org/2001/XMLSchema",
        "int");
    private static final QName TOPIC_ID_ELEMENT_QNAME=
        QNameTable.createQName("", "topicID");
    private static final QName DESCRIPTION_ELEMENT_QNAME=
        QNameTable.createQName("", "description");
    private static final QName STRING_TYPE_QNAME=
        QNameTable.createQName(
            "http://www.w3.org/2001/XMLSchema",
            "string");
    private static final QName ID_ELEMENT_QNAME=
        QNameTable.createQName("", "id");
}
