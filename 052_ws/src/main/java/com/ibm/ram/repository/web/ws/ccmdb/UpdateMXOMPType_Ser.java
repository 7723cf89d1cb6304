/*
 * Writes an UpdateMXOMPType bean out as one XML element. Each non-null scalar property becomes an
 * attribute on the start tag, and MXOMPSet becomes a child element. serialize fixes the order: the
 * attributes are gathered before startElement, and the children are written between startElement
 * and endElement. The names and schema types repeat those in UpdateMXOMPType_Helper and
 * UpdateMXOMPType_Deser, so all three must stay in step.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

public class UpdateMXOMPType_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public UpdateMXOMPType_Ser(
           java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element without prefix (to a null namespace)
     *
     * Overridden in superclass.
     */
    @Override
    public void serialize(
               javax.xml.namespace.QName name, 
               org.xml.sax.Attributes attributes,
               java.lang.Object value, 
               SerializationContext context)
               throws java.io.IOException {
        // The attributes are computed first because they must be passed in with the start tag;
        // they cannot be added once the element is open.
        context.startElement(name, addAttributes(attributes, value, context));
        // Child content has to go after the start tag and before endElement closes the element.
        addElements(value, context);
        context.endElement();
    }

    /**
     * SOAP attribute serializer
     */
    protected org.xml.sax.Attributes addAttributes(
               org.xml.sax.Attributes attributes, 
               java.lang.Object value,
               SerializationContext context)
               throws java.io.IOException {
        javax.xml.namespace.QName attrQName = null;
        com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType bean = (com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType) value;
        org.xml.sax.helpers.AttributesImpl attrs;
        // If the caller supplied attributes, they are copied so they are kept next to the bean's
        // attributes; for example, 1 caller attribute plus messageID and baseLanguage set on the
        // bean gives 3 attributes.
        if (attributes != null && attributes.getLength() != 0) {
            attrs = new org.xml.sax.helpers.AttributesImpl(attributes);
        }
        else {
            attrs = new org.xml.sax.helpers.AttributesImpl();
        }
        java.lang.Object propValue;
        javax.xml.namespace.QName propType;
        // Each property follows the same steps: a null value is skipped, so an unset property
        // writes no attribute; qName2String renders the attribute name; getValueAsString formats
        // the value by its schema type (here a Calendar as xsd:dateTime text); "CDATA" is the SAX
        // attribute type.
        propValue = bean.getCreationDateTime();
        if (propValue != null) {
            attrQName =  creationDateTimeQName;
            propType = dateTimeQName;
            attrs.addAttribute(
                    "",
                    "creationDateTime",
                    context.qName2String(attrQName, true),
                    "CDATA",
                    context.getValueAsString(propValue, propType));
        }
        propValue = bean.getBaseLanguage();
        if (propValue != null) {
            attrQName =  baseLanguageQName;
            propType = stringQName;
            attrs.addAttribute(
                    "",
                    "baseLanguage",
                    context.qName2String(attrQName, true),
                    "CDATA",
                    context.getValueAsString(propValue, propType));
        }
        propValue = bean.getTransLanguage();
        if (propValue != null) {
            attrQName =  transLanguageQName;
            propType = stringQName;
            attrs.addAttribute(
                    "",
                    "transLanguage",
                    context.qName2String(attrQName, true),
                    "CDATA",
                    context.getValueAsString(propValue, propType));
        }
        propValue = bean.getMessageID();
        if (propValue != null) {
            attrQName =  messageIDQName;
            propType = stringQName;
            attrs.addAttribute(
                    "",
                    "messageID",
                    context.qName2String(attrQName, true),
                    "CDATA",
                    context.getValueAsString(propValue, propType));
        }
        // maximoVersion is formatted with MaximoVersionType rather than xsd:string.
        propValue = bean.getMaximoVersion();
        if (propValue != null) {
            attrQName =  maximoVersionQName;
            propType = MaximoVersionTypeQName;
            attrs.addAttribute(
                    "",
                    "maximoVersion",
                    context.qName2String(attrQName, true),
                    "CDATA",
                    context.getValueAsString(propValue, propType));
        }
        // The result can be empty (or contain only the copied caller attributes) when every
        // property is null.
        return attrs;
    }

    /**
     * SOAP element serializer
     */
    protected void addElements(
               java.lang.Object value, SerializationContext context)
               throws java.io.IOException {
        javax.xml.namespace.QName propQName;
        java.lang.Object propValue;
        // value must be an UpdateMXOMPType; any other object makes this cast throw
        // ClassCastException.
        com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType bean = (com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType) value;
        propQName = MXOMPSetQName;
        propValue = bean.getMXOMPSet();
        // Unlike the attributes, MXOMPSet is passed on without a null check, so a null set is
        // handled by the inherited serializeChild, together with the MXOMPSetType schema type.
        serializeChild(propQName, null, 
                    propValue,
                    MXOMPSetTypeQName,
                    true,
                    null,
                    context);
    }

    /**
     * These constants repeat the QNames in UpdateMXOMPType_Helper and UpdateMXOMPType_Deser; a
     * change made here alone would write names the deserializer no longer matches.
     */
    private static final javax.xml.namespace.QName messageIDQName = QNameTable.createQName("","messageID");
    private static final javax.xml.namespace.QName maximoVersionQName = QNameTable.createQName("","maximoVersion");
    private static final javax.xml.namespace.QName creationDateTimeQName = QNameTable.createQName("","creationDateTime");
    private static final javax.xml.namespace.QName baseLanguageQName = QNameTable.createQName("","baseLanguage");
    private static final javax.xml.namespace.QName MaximoVersionTypeQName = QNameTable.createQName("http://www.ibm.com/maximo","MaximoVersionType");
    private static final javax.xml.namespace.QName MXOMPSetTypeQName = QNameTable.createQName("http://www.ibm.com/maximo","MXOMPSetType");
    private static final javax.xml.namespace.QName stringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
    private static final javax.xml.namespace.QName dateTimeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","dateTime");
    private static final javax.xml.namespace.QName MXOMPSetQName = QNameTable.createQName("http://www.ibm.com/maximo","MXOMPSet");
    private static final javax.xml.namespace.QName transLanguageQName = QNameTable.createQName("","transLanguage");
}
