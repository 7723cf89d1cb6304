/*
 * Writes an AssetFeedback bean as an XML element. serialize opens the element with the attributes
 * from addAttributes, has addElements write one unqualified child element per property, then
 * closes the element. Primitive properties are boxed and passed to the inherited serializeChild
 * with their XML Schema type name. The String comment can skip that path when no xsi:type is
 * wanted. The child names match those AssetFeedback_Deser checks, so renaming a constant on only
 * one side stops that property from being read back.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class AssetFeedback_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public AssetFeedback_Ser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Serialize an element named name, with the indicated QName type, from value.
     */
    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
        throws IOException {

        // Write the start tag for the name element
        context.startElement(name, addAttributes(attributes, value, context));
        // Children must be written between startElement and endElement so that they nest inside
        // the element.
        addElements(value, context);

        // Write the end tag
        context.endElement();
    }

    /**
     * Add any serialized data as attributes in the start element we're building
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
        // No property is written as an attribute, so the caller's attributes are returned
        // unchanged.
        return attributes;
    }

    /**
     * Add any serialized data as child elements of the name element we're building
     */
    protected void addElements(Object value, SerializationContext context) throws IOException {
        // A value that is not an AssetFeedback throws ClassCastException here.
        AssetFeedback bean = (AssetFeedback) value;
        QName propQName;
        Object propValue;
        
        propQName = ID_QNAME;
        // id, anonymous, rating and timestamp are primitives, so their elements are always
        // written; a default 0 or false still produces an element.
        propValue = new Long(bean.getId());
        serializeChild(propQName, null, propValue, LONG_TYPE_QNAME, true, null, context);
        
        propQName = ANONYMOUS_QNAME;
        propValue = new Boolean(bean.isAnonymous());
        serializeChild(propQName, null, propValue, BOOLEAN_TYPE_QNAME, true, null, context);
        
        propQName = COMMENT_QNAME;
        propValue = bean.getComment();
        // A non-null comment with no xsi:type required is written as plain text. A null comment,
        // or one that needs a type attribute, goes through serializeChild as xsd:string.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue.toString());
        }
        else {
            serializeChild(propQName, null, propValue, STRING_TYPE_QNAME, true, null, context);
        }
        
        propQName = RATING_QNAME;
        propValue = new Integer(bean.getRating());
        serializeChild(propQName, null, propValue, INT_TYPE_QNAME, true, null, context);
        
        propQName = TIMESTAMP_QNAME;
        propValue = new Long(bean.getTimestamp());
        serializeChild(propQName, null, propValue, LONG_TYPE_QNAME, true, null, context);
        
        propQName = USER_QNAME;
        propValue = bean.getUser();
        // user is passed as returned, even when null, typed as UserInformation in the data.common
        // namespace.
        serializeChild(propQName, null, propValue, USER_INFORMATION_TYPE_QNAME, true, null, context);
    
    }

    /**
     * Schema type names sit in the XML Schema namespace, while property names use the empty
     * namespace.
     */
    private static final QName INT_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final QName COMMENT_QNAME = QNameTable.createQName("", "comment");
    private static final QName LONG_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
    private static final QName USER_QNAME = QNameTable.createQName("", "user");
    private static final QName RATING_QNAME = QNameTable.createQName("", "rating");
    private static final QName TIMESTAMP_QNAME = QNameTable.createQName("", "timestamp");
    private static final QName BOOLEAN_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");
    private static final QName ANONYMOUS_QNAME = QNameTable.createQName("", "anonymous");
    private static final QName USER_INFORMATION_TYPE_QNAME = QNameTable.createQName("http://data.common.ram.ibm.com", "UserInformation");
    private static final QName ID_QNAME = QNameTable.createQName("", "id");
    private static final QName STRING_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
      
}
