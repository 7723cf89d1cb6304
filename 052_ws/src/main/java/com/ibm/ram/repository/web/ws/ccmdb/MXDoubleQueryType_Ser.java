/*
 * Writes an MXDoubleQueryType as one XML element whose text is its numeric _value and whose only
 * attribute is operator. serialize renders the text with getValueAsString, builds attributes with
 * addAttributes, and emits both through a single simpleElement call on the context. The operator
 * attribute is added only when getOperator returns non-null. The text is always produced from the
 * double.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializer;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class MXDoubleQueryType_Ser extends SimpleBeanSerializer {
    /**
     * constructor
     */
    public MXDoubleQueryType_Ser (Class cls, QName qn, TypeDesc typeDesc) {
        super(cls, qn, typeDesc);
    }

    /**
     * Serialize an instance of MXDoubleQueryType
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
        MXDoubleQueryType bean = (MXDoubleQueryType)value;

        java.lang.Object propValue = null;
        String retValue = "";

		 // propValue is a newly constructed Double, so it is never null here. The following check
		 // therefore always passes, and the number is always written using the XSD double type.
		 propValue = new java.lang.Double(bean.get_value());
		 
         if (propValue != null) {
             QName typeQName =
                DOUBLE_QNAME;
             try {
                retValue = context.getValueAsString(propValue, typeQName);
             }
             catch (Exception ex) {
               // Any exception from the context is rethrown unchecked because this method declares
               // no checked exceptions.
               throw new RuntimeException(ex);
             }
         }
        return retValue;
    }

    /**
     * Copies any passed-in attributes and adds the bean's non-null attributes.
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
        MXDoubleQueryType bean = (MXDoubleQueryType)value;
        AttributesImpl attrs = null; 
        // Passed-in attributes are copied ahead of operator; a null or zero-length list gives a
        // new empty set.
        if (attributes != null && attributes.getLength() != 0) {
            attrs = new AttributesImpl(attributes);
        } else {
            attrs = new AttributesImpl();
        }

        java.lang.Object propValue = null;
        QName attrQName = null;
        QName attrTypeQName = null;

        propValue = bean.getOperator();
        if (propValue != null) {
                attrQName = OPERATOR_QNAME;
                attrTypeQName =
                QUERY_OPERATOR_TYPE_QNAME;
                // The operator value is converted using QueryOperatorType. The context builds the
                // attribute's qualified name from the no-namespace OPERATOR_QNAME.
                attrs.addAttribute("", "operator", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
            }
        return attrs;
    }

    /**
     * adds override-able guts to the element which are not themselves attributes.
     */
    protected void addElements(Object value, SerializationContext context)       throws IOException {
        String _value = getValueAsString(value,context); 
        // Reuses the same text rendering as serialize, but passes no element name or attributes.
        context.simpleElement(null, null, _value);
    }

    private static final QName QUERY_OPERATOR_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","QueryOperatorType");

    private static final QName DOUBLE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","double");

    private static final javax.xml.namespace.QName VALUE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","_value");

    private static final QName OPERATOR_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","operator");
}
