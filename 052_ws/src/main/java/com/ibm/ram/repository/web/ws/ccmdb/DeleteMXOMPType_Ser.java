/*
 * Writes a DeleteMXOMPType bean as one XML element on the engine's bean serializer. serialize
 * first builds the full attribute list with addAttributes, opens the element with it, writes the
 * MXOMPSet child through addElements, and then closes the element. Each scalar property becomes a
 * CDATA attribute only when it is non-null, with its text produced by the context from the
 * property's XML type. The QName constants mirror those in the helper and deserializer, so
 * renaming one side alone breaks round-tripping.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class DeleteMXOMPType_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
	

	public DeleteMXOMPType_Ser(Class javaType, QName xmlType,
			TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}

	/**
	 * The order is fixed: startElement takes the finished attribute set, so attributes can't be
	 * added after it. Anything written before endElement becomes a child of this element.
	 */
	public void serialize(QName name, Attributes attributes, Object value,
			SerializationContext context) throws IOException {
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();
	}

	protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
		DeleteMXOMPType bean = (DeleteMXOMPType) value;
        AttributesImpl attrs;
        // A non-empty incoming set is copied, so the caller's Attributes object is not altered and
        // the bean's attributes are added after the existing ones. A null or empty set starts a
        // fresh list.
        if (attributes == null || attributes.getLength() == 0)
            attrs = new AttributesImpl();
        else
            attrs = new AttributesImpl(attributes);
        // A null property is skipped entirely, so the attribute is left out rather than written
        // with empty text.
        Object propValue = bean.getCreationDateTime();
        if (propValue != null)
        {
            QName attrQName = creationDateTimeQName;
            QName attrTypeQName = xsdDateTimeQName;
            // The arguments are: empty namespace URI, local name, the qualified name rendered by
            // the context, SAX type CDATA, and the value text formatted as xsd dateTime.
            attrs.addAttribute("", "creationDateTime", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getBaseLanguage();
        if (propValue != null)
        {
            QName attrQName = baseLanguageQName;
            QName attrTypeQName = xsdStringQName;
            attrs.addAttribute("", "baseLanguage", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getTransLanguage();
        if (propValue != null)
        {
            QName attrQName = transLanguageQName;
            QName attrTypeQName = xsdStringQName;
            attrs.addAttribute("", "transLanguage", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getMessageID();
        if (propValue != null)
        {
            QName attrQName = messageIdQName;
            QName attrTypeQName = xsdStringQName;
            attrs.addAttribute("", "messageID", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getMaximoVersion();
        if (propValue != null)
        {
            QName attrQName = maximoVersionQName;
            QName attrTypeQName = maximoVersionTypeQName;
            // maximoVersion is formatted against its own schema type rather than xsd string,
            // matching the type registered for it in the helper.
            attrs.addAttribute("", "maximoVersion", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
        return attrs;
	}

	/**
	 * Unlike the attributes, MXOMPSet has no null check here; the value is passed straight to
	 * serializeChild along with the set type QName.
	 */
	protected void addElements(Object value, SerializationContext context) throws IOException {
			DeleteMXOMPType bean = (DeleteMXOMPType) value;
			QName propQName = mxompSetQName;
            Object propValue = bean.getMXOMPSet();
            serializeChild(propQName, null, propValue, mxompSetTypeQName, true, null, context);
	}

	// Private QName Field
    private static final QName messageIdQName = QNameTable.createQName("", "messageID");
    private static final QName maximoVersionQName = QNameTable.createQName("", "maximoVersion");
    private static final QName creationDateTimeQName = QNameTable.createQName("", "creationDateTime");
    private static final QName baseLanguageQName = QNameTable.createQName("", "baseLanguage");
    private static final QName maximoVersionTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
    /**
     * This is the XML type given for the MXOMPSet child; it must equal the type in the helper's
     * ElementDesc.
     */
    private static final QName mxompSetTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "MXOMPSetType");
    private static final QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName xsdDateTimeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");
    private static final QName mxompSetQName = QNameTable.createQName("http://www.ibm.com/maximo", "MXOMPSet");
    private static final QName transLanguageQName = QNameTable.createQName("", "transLanguage");
}
