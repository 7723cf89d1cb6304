/*
 * Writes a MXDomainQueryType bean as one simple element. Its text is the _value string, and up to
 * two attributes, maxvalue and operator, appear when those properties are set. serialize builds
 * the text with getValueAsString and the attribute list with addAttributes, then passes both to
 * the context's simpleElement; addElements reuses getValueAsString for the text alone.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class MXDomainQueryType_Ser extends SimpleBeanSerializer {
    /**
     * Constructor
     */
    public MXDomainQueryType_Ser(Class javaType, QName xmlType,
                            TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Serialize an element named name, with its attributes, and value.
     */
    public void serialize(QName name, Attributes attributes,
                      Object value, SerializationContext context)
            throws IOException {
            // The text is computed before the attributes and before any output, so a conversion
            // failure leaves nothing written for this element.
            String stringValue = getValueAsString(value, context);
            context.simpleElement(name, addAttributes(attributes, value, context), stringValue);
    }

    /**
     * Returns the empty string for a null _value, so the element is still emitted with no text; a
     * non-null value is converted by the context using the XML string type.
     */
    public String getValueAsString(Object value, SerializationContext context) {
            Object propValue = null;
            MXDomainQueryType bean = (MXDomainQueryType) value;
            String retValue = "";
            propValue = bean.get_value();
                if (propValue != null) {
                    QName typeQName = stringTypeQName;
                    try {
                      retValue = context.getValueAsString(propValue, typeQName);
                    } catch (Exception e) {
                      // getValueAsString declares no checked exceptions, so any exception from the
                      // context is wrapped in a RuntimeException carrying the original as its
                      // cause.
                      throw new RuntimeException(e);
                    }
                }
            return retValue;
    }

    /**
     * value must be a MXDomainQueryType. The returned list starts with a copy of any caller
     * attributes, so the caller's own object is never modified.
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
    throws IOException {
            MXDomainQueryType bean = (MXDomainQueryType) value;
            AttributesImpl attrs;
            if (attributes == null || attributes.getLength() == 0)
                    attrs = new AttributesImpl();
            else
                    attrs = new AttributesImpl(attributes);
            // Serialize java property 'maxvalue'.
            Object propValue = bean.getMaxvalue();
            // Null properties add nothing. With maxvalue set and operator null, the result is the
            // copied attributes followed by one maxvalue entry; with both null, only the copies
            // remain, or the list is empty.
            if (propValue != null) {
                QName attrQName = maxvalueQName;
                QName attrTypeQName = stringTypeQName;
                attrs.addAttribute("", "maxvalue", context.qName2String(
                    attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
            }

            // Serialize java property 'operator'.
            propValue = bean.getOperator();
            // operator is converted using its query-operator type, not as a plain string like
            // maxvalue.
            if (propValue != null) {
                QName attrQName = operatorQName;
                QName attrTypeQName = queryOperatorTypeQName;
                attrs.addAttribute("", "operator", context.qName2String(
                    attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
            }

            return attrs;
    }

    protected void addElements(Object value, SerializationContext context)
        throws IOException {
            String stringValue = getValueAsString(value, context);
            // Passes null for the name and for the attributes, so only the text from
            // getValueAsString reaches the context.
            context.simpleElement(null, null, stringValue);
    }

    // QName declarations for all serializable types and 
    // aspects of this type.
    private static final QName queryOperatorTypeQName
            = QNameTable.createQName("http://www.ibm.com/maximo", "QueryOperatorType");
    private static final QName valueQName
            = QNameTable.createQName("", "_value");
    private static final QName operatorQName
            = QNameTable.createQName("", "operator");
    private static final QName maxvalueQName
            = QNameTable.createQName("", "maxvalue");
    /**
     * The XML string type used both for the _value text and for the maxvalue attribute.
     */
    private static final QName stringTypeQName
            = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
}
