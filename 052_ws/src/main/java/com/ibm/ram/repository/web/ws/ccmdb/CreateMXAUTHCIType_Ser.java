/*
 * Turns a CreateMXAUTHCIType request bean into one XML element. Its five optional header values
 * become attributes and its MXAUTHCISet array becomes child content. serialize calls addAttributes
 * first, because attributes are written with the start tag, then addElements, then closes the
 * element. The QName constants at the end must keep matching the names used by
 * CreateMXAUTHCIType_Helper and CreateMXAUTHCIType_Deser, or values written here would not be
 * matched when read back.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class CreateMXAUTHCIType_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public CreateMXAUTHCIType_Ser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Serialize an element.
     * 
     * @param name
     *            qname to use as the element name
     * @param attributes
     *            any existing attributes
     * @param value
     *            value containing a CreateMXAUTHCIType
     * @param context
     *            Serialization context
     */
    public void serialize(QName name, Attributes attributes, Object value,
            SerializationContext context) throws IOException {
        // Changing this order would break the output: attributes cannot be added once startElement
        // has written the tag, and children written before it would land outside the element.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * Append any attributes that are required.
     * 
     * @param attributes
     *            Any existing attributes
     */
    protected Attributes addAttributes(Attributes attributes, Object value,
            SerializationContext context) throws IOException {
        // The cast fails with ClassCastException for any other bean type.
        CreateMXAUTHCIType bean = (CreateMXAUTHCIType) value;
        AttributesImpl attrs;
        // The caller's attributes are copied, not modified; null or an empty set starts a fresh
        // list.
        if (attributes == null || attributes.getLength() == 0) {
            attrs = new AttributesImpl();
        } else {
            attrs = new AttributesImpl(attributes);
        }
        Object propValue;
        QName propQName;
        QName propType;

        // creationDateTime is a Calendar formatted by getValueAsString as schema dateTime. Like
        // every attribute below, it is added only when non-null, so an absent value leaves the
        // attribute off instead of writing an empty one.
        propQName = CREATION_DATE_TIME_QNAME;
        propType = DATE_TIME_TYPE_QNAME;
        propValue = bean.getCreationDateTime();
        if (propValue != null) {
            attrs.addAttribute("", "creationDateTime", context.qName2String(propQName, true),
                    "CDATA", context.getValueAsString(propValue, propType));
        }

        // The language and ID strings pass through getValueAsString with the schema string type
        // and are added as CDATA with an empty namespace URI.
        propQName = BASE_LANGUAGE_QNAME;
        propType = STRING_TYPE_QNAME;
        propValue = bean.getBaseLanguage();
        if (propValue != null) {
            attrs.addAttribute("", "baseLanguage", context.qName2String(propQName, true), "CDATA",
                    context.getValueAsString(propValue, propType));
        }

        propQName = TRANS_LANGUAGE_QNAME;
        propType = STRING_TYPE_QNAME;
        propValue = bean.getTransLanguage();
        if (propValue != null) {
            attrs.addAttribute("", "transLanguage", context.qName2String(propQName, true), "CDATA",
                    context.getValueAsString(propValue, propType));
        }

        propQName = MESSAGE_ID_QNAME;
        propType = STRING_TYPE_QNAME;
        propValue = bean.getMessageID();
        if (propValue != null) {
            attrs.addAttribute("", "messageID", context.qName2String(propQName, true), "CDATA",
                    context.getValueAsString(propValue, propType));
        }

        // maximoVersion is a String on the bean but is formatted under the maximo
        // MaximoVersionType.
        propQName = MAXIMO_VERSION_QNAME;
        propType = MAXIMO_VERSION_TYPE_QNAME;
        propValue = bean.getMaximoVersion();
        if (propValue != null) {
            attrs.addAttribute("", "maximoVersion", context.qName2String(propQName, true), "CDATA",
                    context.getValueAsString(propValue, propType));
        }

        attributes = attrs;

        return attributes;
    }

    /**
     * Append any elements that are required.
     * 
     */
    protected void addElements(Object value, SerializationContext context) throws IOException {
        CreateMXAUTHCIType bean = (CreateMXAUTHCIType) value;
        QName propQName;
        Object propValue;
        QName propType;

        propQName = MXAUTHCI_SET_QNAME;
        propType = MXAUTHCI_SET_TYPE_QNAME;
        propValue = bean.getMXAUTHCISet();
        // The whole array, possibly null, goes to serializeChild in one call with the flag set to
        // true, whereas the response serializer passes false for its key set; null and empty
        // arrays are not checked here.
        serializeChild(propQName, null, propValue, propType, true, null, context);
    }

    /**
     * Attribute QNames use an empty namespace; MXAUTHCISet and its type use the maximo namespace,
     * as in the helper's ElementDesc.
     */
    private static final QName MESSAGE_ID_QNAME = QNameTable.createQName("", "messageID");
    private static final QName MAXIMO_VERSION_QNAME = QNameTable.createQName("", "maximoVersion");
    private static final QName MAXIMO_VERSION_TYPE_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "MaximoVersionType");
    private static final QName MXAUTHCI_SET_TYPE_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "MXAUTHCISetType");
    private static final QName CREATION_DATE_TIME_QNAME = QNameTable.createQName("",
            "creationDateTime");
    private static final QName BASE_LANGUAGE_QNAME = QNameTable.createQName("", "baseLanguage");
    private static final QName MXAUTHCI_SET_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "MXAUTHCISet");
    private static final QName STRING_TYPE_QNAME = QNameTable
            .createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName DATE_TIME_TYPE_QNAME = QNameTable
            .createQName("http://www.w3.org/2001/XMLSchema", "dateTime");
    private static final QName TRANS_LANGUAGE_QNAME = QNameTable.createQName("", "transLanguage");
}
