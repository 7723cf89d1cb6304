/*
 * Writes a Dependency bean as one XML element that carries its non-null properties as unqualified
 * attributes and has no child content. serialize builds the attribute list first, because it goes
 * on the start tag, then calls addElements, which writes nothing, and closes the element. The
 * attribute names match those the deserializer recognises, so the two classes agree on the wire
 * form.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.types;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class Dependency_Ser extends BeanSerializer {
    public Dependency_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Attributes are computed before startElement because they belong on the start tag; the
     * element is always closed after the (empty) children.
     */
    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context) throws IOException {
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * Works on a fresh AttributesImpl: a null or empty list is replaced by a new one, otherwise
     * the caller's attributes are copied first, so the caller's list is left as it was.
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
        Dependency bean = (Dependency) value;
        if (attributes == null || attributes.getLength() == 0)
            attributes = new AttributesImpl();
        else
            attributes = (Attributes) new AttributesImpl(attributes);
        // Each property is added only when non-null, in a fixed order; a bean whose only non-null
        // properties are name "svc" and version "1.0" gets name="svc" then version="1.0". Only
        // bsrUri is rendered as xsd:anyURI, the rest as xsd:string.
        Object propValue = bean.getBsrUri();
        // An empty string is still written, since only null is skipped.
        if (null != propValue) {
            QName attrQName = bsrUriQName;
            QName attrTypeQName = anyUriQName;
            ((AttributesImpl) attributes).addAttribute("", "bsrUri", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getName();
        if (null != propValue) {
            QName attrQName = nameQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "name", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getType();
        if (null != propValue) {
            QName attrQName = typeQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "type", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getDescription();
        if (null != propValue) {
            QName attrQName = descriptionQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "description", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getNamespace();
        if (null != propValue) {
            QName attrQName = namespaceQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "namespace", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getVersion();
        if (null != propValue) {
            QName attrQName = versionQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "version", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getOwner();
        if (null != propValue) {
            QName attrQName = ownerQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "owner", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getRelationship();
        if (null != propValue) {
            QName attrQName = relationshipQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "relationship", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getOriginator();
        if (null != propValue) {
            QName attrQName = originatorQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "originator", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        // This list is what serialize passes to startElement.
        return attributes;
    }

    /**
     * Writes nothing, as every Dependency property travels as an attribute.
     */
    protected void addElements(Object value, SerializationContext context) throws IOException {
    }

    /**
     * These constants must keep the same local names as the deserializer's, which compares
     * incoming attribute QNames against its own copies.
     */
    private static final QName originatorQName = QNameTable.createQName("", "originator");
    private static final QName nameQName = QNameTable.createQName("", "name");
    private static final QName ownerQName = QNameTable.createQName("", "owner");
    private static final QName namespaceQName = QNameTable.createQName("", "namespace");
    private static final QName relationshipQName = QNameTable.createQName("", "relationship");
    private static final QName bsrUriQName = QNameTable.createQName("", "bsrUri");
    private static final QName versionQName = QNameTable.createQName("", "version");
    private static final QName anyUriQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "anyURI");
    private static final QName typeQName = QNameTable.createQName("", "type");
    private static final QName stringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName descriptionQName = QNameTable.createQName("", "description");
}
