package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Writes a Category as two child elements, name and then subCategories, with no XML attributes.
 */
@SuppressWarnings("unchecked")
public class Category_Ser
    extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer
{
    public Category_Ser(Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc)
    {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
    * Serialize an element named <name>.
    * @param name Qname which is the tag of the element being serialized.
    * @param attributes the attributes of the element.
    * @param value The object being serialized.
    * @param context The SerializationContext.
    */
    public void serialize(
        javax.xml.namespace.QName name, org.xml.sax.Attributes attributes,
        java.lang.Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException{
        // Attributes go into the start tag, so they are built before it; the child elements follow
        // inside it.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
    * Serialize the attributes that are designed to be serialized as XML Attributes.
    * @param attributes the attributes of the element.
    * @param value The object being serialized.
    * @param context The SerializationContext.
    */
    protected Attributes addAttributes(
                    Attributes attributes,
                    Object value,
                    SerializationContext context)
                    throws IOException {
        return attributes;
    }

    /**
    * Serialize the elements that are designed to be serialized as XML Elements.
    * @param value The object being serialized.
    * @param context The SerializationContext.
    */
    protected void addElements(Object value, SerializationContext context) throws IOException
    {

        // The value must be a Category, or a ClassCastException is thrown.
        Category bean = (Category) value;
        QName propQName = null;
        Object propValue = null;

        propQName = NAME;
        propValue = bean.getName();
        // A non-null name with no xsi:type requested is written as a plain element. A null name,
        // or a context that sends xsi:type, goes through serializeChild with STRING_TYPE.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName,null,propValue.toString());
        }
        else {
            serializeChild(propQName, null,
                            propValue, STRING_TYPE, true,
                            null, context);
        }

        propQName = SUB_CATEGORIES;
        // The array may be null or empty; it is passed to serializeChild unchanged, along with its
        // array type.
        propValue = bean.getSubCategories();
        serializeChild(propQName, null,
                        propValue, ARRAY_OF_SUB_CATEGORY_TYPE, true,
                        null, context);
    }

    private static final javax.xml.namespace.QName NAME = QNameTable.createQName("", "name");
    private static final javax.xml.namespace.QName SUB_CATEGORIES = QNameTable.createQName("", "subCategories");
    /**
     * Must match the subCategories XML type registered in Category_Helper.
     */
    private static final javax.xml.namespace.QName ARRAY_OF_SUB_CATEGORY_TYPE = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_SubCategory");
    private static final javax.xml.namespace.QName STRING_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
}
