/*
 * Writes an MXBooleanQueryType as a single element whose text is the bean's boolean and whose only
 * attribute this class can add is operator. serialize calls getValueAsString for the text and
 * addAttributes for the attributes, then writes everything with one simpleElement call, so no
 * child elements are produced. The QName constants are built once per class.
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

public class MXBooleanQueryType_Ser extends SimpleBeanSerializer {
    /**
     * Constructor
     */
    public MXBooleanQueryType_Ser(
           Class _javaType, QName _xmlType,
           TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize the bean as a simple element whose text is
     * the bean's value and whose attributes come from addAttributes.
     * @param context SerializationContext
     * @throws IOException
     *
     */
    public void serialize(
               QName name,
               Attributes attributes,
               Object value,
               SerializationContext context)
               throws IOException
    {
        // The text is computed before the element is written, so a conversion failure comes out as
        // a RuntimeException before any output for this element.
        String value_ = getValueAsString(value, context);

        context.simpleElement(name, addAttributes(attributes, value, context), value_);
    }

    /**
     * Method getValueAsString
     *
     * @param value     Bean
     * @param context   SerializationContext
     * @return String   valueAsString
     */
    public String getValueAsString(Object value, SerializationContext context)
    {
        MXBooleanQueryType bean = (MXBooleanQueryType) value;

        Object propValue =null;
        QName   typeQName;

        String retValue = "";
        // is_value yields a primitive boolean, boxed here so the context can convert it under
        // BooleanType; the converted text replaces the empty-string start value.
        propValue = new Boolean(bean.is_value());
        if(propValue!= null) {
            typeQName = BOOLEAN_TYPE_QNAME;
            try {
                retValue = context.getValueAsString(propValue, typeQName);
            } catch (Exception e) {
                // Exceptions from the conversion are wrapped because this method declares no
                // checked exceptions.
                throw new RuntimeException(e);
            }
        }
        return retValue;
    }

    /**
     * Method addAttributes
     *
     * @param   attributes  Attributes
     * @param   value       Bean
     * @param context       SerializationContext
     * @return  Attributes
     * @throws  IOException
     */
    protected Attributes addAttributes(
       Attributes attributes, Object value, SerializationContext context)
         throws IOException
    {
        MXBooleanQueryType bean = (MXBooleanQueryType) value;

        AttributesImpl attrs;
        // Same copy rule as the CISPEC serializer: a null or empty list starts fresh, otherwise
        // the caller's attributes are copied into a new list.
        if (attributes == null || (attributes.getLength() == 0))
            attrs = new AttributesImpl();
        else
            attrs = new AttributesImpl(attributes);
        Object _value;
        QName _type;

        // operator is written only when non-null and is converted under QueryOperatorType;
        // example: a bean with a null operator and no incoming attributes yields an empty
        // attribute list.
        _value = bean.getOperator();
        if (_value != null) {
            _type = OPERATOR_QNAME;
            QName operatorqName = _type;
            _type = QUERY_OPERATOR_TYPE_QNAME;
            attrs.addAttribute("", "operator",
                context.qName2String(operatorqName, true), "CDATA",
            context.getValueAsString(_value, _type));
        }

        attributes = attrs;

        return attributes;
    }

    /**
     * Method addElements
     *
     * @param   value           Bean
     * @param   context         SerializationContext
     * @throws  IOException
     */
    protected void addElements(
      Object value, SerializationContext context)
      throws IOException
    {
        String value_ = getValueAsString(value, context);

        context.simpleElement(null, null, value_);
    }



    private static final QName QUERY_OPERATOR_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "QueryOperatorType");
    private static final QName VALUE_QNAME = QNameTable.createQName("", "_value");
    private static final QName OPERATOR_QNAME = QNameTable.createQName("", "operator");
    private static final QName BOOLEAN_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "BooleanType");
}
