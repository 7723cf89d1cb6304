package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Writes an Attachment as five child elements in a fixed order: id, name, description, topicID and
 * postID. It adds no XML attributes of its own.
 */
@SuppressWarnings("unchecked")
public class Attachment_Ser
    extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer
{
    /** Constructor. */
    public Attachment_Ser(
           java.lang.Class _javaType, javax.xml.namespace.QName _xmlType,
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
    * Serialize an element named <name>.
    * @param name Qname which is the tag of the element being serialized.
    * @param attributes the attributes of the element.
    * @param value The object being serialized.
    * @param context The SerializationContext.
    */
    public void serialize(
        javax.xml.namespace.QName name, org.xml.sax.Attributes attributes,
        java.lang.Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException{
        // Attributes are built before the start tag is written because they belong inside it. The
        // child elements then go between the start and end tags.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
    * Serialize the attributes that are designed to be serialized as XML Attributes.
    * Empty if no attributes are designed for XML Attributes.
    * @param attributes the attributes of the element.
    * @param value The object being serialized.
    * @param context The SerializationContext.
    */
    protected Attributes addAttributes(
                    Attributes attributes,
                    Object value,
                    SerializationContext context)
                    throws IOException {
        // The caller's attributes are passed back unchanged, since no Attachment field maps to an
        // XML attribute.
        return attributes;
    }

    /**
    * Serialize the elements that are designed to be serialized as XML Elements.
    * Empty if no elements are designed for XML Elements.
    * @param value The object being serialized.
    * @param context The SerializationContext.
    */
    protected void addElements(Object value, SerializationContext context) throws IOException
    {

        // The value must be an Attachment; any other type throws ClassCastException here.
        Attachment bean = (Attachment) value;
        QName propQName = null;
        Object propValue = null;

        propQName = ID;
        // The primitive id is boxed so serializeChild can write it with the xsd:long type.
        propValue = new Long(bean.getId());
        serializeChild(propQName, null,
                        propValue, LONG_TYPE, true,
                        null, context);

        propQName = NAME;
        propValue = bean.getName();
        // A non-null string with no xsi:type requested is written as a bare element. A null value,
        // or a context that sends xsi:type, goes through serializeChild with STRING_TYPE instead.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName,null,propValue.toString());
        }
        else {
            serializeChild(propQName, null,
                            propValue, STRING_TYPE, true,
                            null, context);
        }

        propQName = DESCRIPTION;
        propValue = bean.getDescription();
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName,null,propValue.toString());
        }
        else {
            serializeChild(propQName, null,
                            propValue, STRING_TYPE, true,
                            null, context);
        }

        propQName = TOPIC_ID;
        // topicID is an int and is typed xsd:int, unlike id and postID, which are typed xsd:long.
        propValue = new Integer(bean.getTopicID());
        serializeChild(propQName, null,
                        propValue, INT_TYPE, true,
                        null, context);

        propQName = POST_ID;
        propValue = new Long(bean.getPostID());
        serializeChild(propQName, null,
                        propValue, LONG_TYPE, true,
                        null, context);
    }

    /**
     * Element names use the empty namespace, so the child elements are written unqualified.
     */
    private static final javax.xml.namespace.QName LONG_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
    private static final javax.xml.namespace.QName POST_ID = QNameTable.createQName("", "postID");
    private static final javax.xml.namespace.QName NAME = QNameTable.createQName("", "name");
    private static final javax.xml.namespace.QName INT_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final javax.xml.namespace.QName TOPIC_ID = QNameTable.createQName("", "topicID");
    private static final javax.xml.namespace.QName DESCRIPTION = QNameTable.createQName("", "description");
    private static final javax.xml.namespace.QName STRING_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final javax.xml.namespace.QName ID = QNameTable.createQName("", "id");
}
