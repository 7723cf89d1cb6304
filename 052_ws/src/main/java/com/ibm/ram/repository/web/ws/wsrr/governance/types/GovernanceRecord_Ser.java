/*
 * Writes a GovernanceRecord as one element. Its five string properties become unqualified
 * attributes, and its governedObject array becomes a run of governedObject child elements.
 * serialize computes the attributes, opens the element, writes the children through addElements
 * and closes it, so the children always follow the start tag.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.types;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class GovernanceRecord_Ser extends BeanSerializer {
    public GovernanceRecord_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context) throws IOException {
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * Copies any incoming attributes into a new AttributesImpl, then appends uri, name,
     * description, entityBsrURI and state in that order, each only when non-null and rendered as
     * xsd:string.
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
        GovernanceRecord bean = (GovernanceRecord) value;
        if (attributes == null || attributes.getLength() == 0)
            attributes = new AttributesImpl();
        else
            attributes = (Attributes) new AttributesImpl(attributes);
        Object propValue = bean.getUri();
        if (null != propValue) {
            QName attrQName = uriQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "uri", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getName();
        if (null != propValue) {
            QName attrQName = nameQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "name", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getDescription();
        if (null != propValue) {
            QName attrQName = descriptionQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "description", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getEntityBsrURI();
        if (null != propValue) {
            QName attrQName = entityBsrUriQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "entityBsrURI", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getState();
        if (null != propValue) {
            QName attrQName = stateQName;
            QName attrTypeQName = stringQName;
            ((AttributesImpl) attributes).addAttribute("", "state", context.qName2String(attrQName, true), "CDATA", context
                    .getValueAsString(propValue, attrTypeQName));
        }
        // The returned list goes straight onto the start tag in serialize.
        return attributes;
    }

    protected void addElements(Object value, SerializationContext context) throws IOException {
        GovernanceRecord bean = (GovernanceRecord) value;
        QName propQName = governedObjectQName;
        Object propValue = bean.getGovernedObject();
        // A null array writes no children, and neither does an empty one.
        if (propValue != null) {
            // The array is read reflectively, and each entry becomes its own governedObject
            // element. A non-null entry, when the context does not ask for xsi:type, is written as
            // a plain simple element from toString. A null entry, or any entry when xsi:type is
            // wanted, goes through serializeChild with the xsd:string type. For example ["a",
            // null] without xsi:type gives a simple element for "a" and a serializeChild call for
            // the null.
            for (int i = 0; i < Array.getLength(propValue); i++)
                if (Array.get(propValue, i) != null && !context.shouldSendXSIType())
                    context.simpleElement(propQName, null, Array.get(propValue, i).toString());
                else
                    serializeChild(propQName, null, Array.get(propValue, i), stringQName, true, null, context);
        }
    }

    /**
     * These local names must match GovernanceRecord_Deser's constants, which it compares by
     * reference.
     */
    private static final QName governedObjectQName = QNameTable.createQName("", "governedObject");
    private static final QName nameQName = QNameTable.createQName("", "name");
    private static final QName entityBsrUriQName = QNameTable.createQName("", "entityBsrURI");
    private static final QName descriptionQName = QNameTable.createQName("", "description");
    private static final QName uriQName = QNameTable.createQName("", "uri");
    private static final QName stateQName = QNameTable.createQName("", "state");
    private static final QName stringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
}
