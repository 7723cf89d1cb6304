/*
 * Writes a MXDateTimeQueryType bean as a single simple element. Its text is the bean's _value
 * rendered as an XML dateTime, and its one optional attribute is operator. serialize and
 * addElements both get the text from getValueAsString, and serialize also passes in the attributes
 * built by addAttributes.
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

public class MXDateTimeQueryType_Ser extends SimpleBeanSerializer {
    /**
     * Constructor
     */
    public MXDateTimeQueryType_Ser(Class javaType, QName xmlType,
                            TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Serialize an element named name, with its attributes, and value.
     */
    public void serialize(QName name, Attributes attributes,
                      Object value, SerializationContext context)
            throws IOException {
            // The text is computed first, so a conversion failure in getValueAsString stops the
            // call before anything is written for this element.
            String stringValue = getValueAsString(value, context);
            context.simpleElement(name, addAttributes(attributes, value, context), stringValue);
    }

    /**
     * Returns the empty string when _value is null, so the element is still written, just with no
     * text; otherwise the context converts the value using the dateTime type.
     */
    public String getValueAsString(Object value, SerializationContext context) {
            Object propValue = null;
            MXDateTimeQueryType bean = (MXDateTimeQueryType) value;
            String retValue = "";
            propValue = bean.get_value();
                if (propValue != null) {
                    QName typeQName = dateTimeTypeQName;
                    try {
                      retValue = context.getValueAsString(propValue, typeQName);
                    } catch (Exception e) {
                      // The method declares no checked exceptions, so any failure from the context
                      // is wrapped in a RuntimeException that keeps the original as its cause.
                      throw new RuntimeException(e);
                    }
                }
            return retValue;
    }

    /**
     * Copies the caller's attributes when there are any, then appends operator only when it is
     * non-null, converted by its query-operator type.
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
    throws IOException {
            MXDateTimeQueryType bean = (MXDateTimeQueryType) value;
            AttributesImpl attrs;
            if (attributes == null || attributes.getLength() == 0)
                    attrs = new AttributesImpl();
            else
                    attrs = new AttributesImpl(attributes);
            // Serialize java property 'operator'.
            Object propValue = bean.getOperator();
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
            // Passes null for the name and for the attributes, so only the converted text reaches
            // the context.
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
    private static final QName dateTimeTypeQName
            = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","dateTime");
}
