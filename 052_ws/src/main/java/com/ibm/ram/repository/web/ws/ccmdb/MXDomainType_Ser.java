/*
 * Writes an MXDomainType as one XML element whose text is the bean's _value and whose attributes
 * are maxvalue and changed. serialize first renders the text through getValueAsString. It then
 * builds the attribute list through addAttributes and passes name, attributes and text to the
 * serialization context in one simpleElement call. Null properties are left out: a null _value
 * gives empty text, and a null maxvalue or changed adds no attribute. For example, maxvalue "10",
 * a non-null changed and _value "abc" give an element carrying both attributes with text abc.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializer;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class MXDomainType_Ser extends SimpleBeanSerializer {
    /**
     * constructor
     */
    public MXDomainType_Ser (Class cls, QName qn, TypeDesc typeDesc) {
        super(cls, qn, typeDesc);
    }

    /**
     * Serialize an instance of MXDomainType
     */
    public void serialize(QName qName, Attributes attributes,
                          Object value, SerializationContext context)
        throws IOException {
        String _value = getValueAsString(value,context); 
        context.simpleElement(qName, addAttributes(attributes, value, context) , _value);
    }

    /**
     * Render the object (which is a SimpleType) as a String to pass to context.simpleElement
     */
    public String getValueAsString(Object value, SerializationContext context) {
        MXDomainType bean = (MXDomainType)value;

        java.lang.Object propValue = null;
        // Starts as the empty string, so a null _value produces an empty element body rather than
        // a null.
        String retValue = "";

		 propValue = bean.get_value();
		 
         if (propValue != null) {
             QName typeQName =
                STRING_QNAME;
             try {
                retValue = context.getValueAsString(propValue, typeQName);
             }
             catch (Exception ex) {
               // Checked exceptions from the context are wrapped because this method declares
               // none.
               throw new RuntimeException(ex);
             }
         }
        return retValue;
    }

    /**
     * Copies any passed-in attributes and adds the bean's non-null attributes.
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
        MXDomainType bean = (MXDomainType)value;
        AttributesImpl attrs = null; 
        // Caller-supplied attributes are copied first, so they come before the bean's own. A null
        // or empty list starts a fresh set instead.
        if (attributes != null && attributes.getLength() != 0) {
            attrs = new AttributesImpl(attributes);
        } else {
            attrs = new AttributesImpl();
        }

        java.lang.Object propValue = null;
        QName attrQName = null;
        QName attrTypeQName = null;

        propValue = bean.getMaxvalue();
        if (propValue != null) {
                attrQName = MAXVALUE_QNAME;
                attrTypeQName =
                STRING_QNAME;
                // The local name is the literal maxvalue, while the qualified name comes from the
                // context's rendering of MAXVALUE_QNAME. The value is converted as an XSD string.
                attrs.addAttribute("", "maxvalue", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
            }

        propValue = bean.getChanged();
        if (propValue != null) {
                attrQName = CHANGED_QNAME;
                attrTypeQName =
                CHANGE_INDICATOR_TYPE_QNAME;
                // changed is rendered through the ChangeIndicatorType QName rather than a plain
                // boolean type, matching the type the helper declares for this attribute.
                attrs.addAttribute("", "changed", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
            }
        return attrs;
    }

    /**
     * adds override-able guts to the element which are not themselves attributes.
     */
    protected void addElements(Object value, SerializationContext context)       throws IOException {
        String _value = getValueAsString(value,context); 
        // Name and attributes are null here; only the text rendered by getValueAsString is handed
        // to the context.
        context.simpleElement(null, null, _value);
    }

    private static final QName VALUE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","_value");

    private static final QName MAXVALUE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","maxvalue");

    private static final QName CHANGE_INDICATOR_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","ChangeIndicatorType");

    private static final QName STRING_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");

    private static final QName CHANGED_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","changed");
}
