/*
 * Writes an AssetRating bean as one XML element: serialize opens it with the caller's attributes
 * unchanged, addElements writes count and then rating, and the element is closed last.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

public class AssetRating_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public AssetRating_Ser(java.lang.Class javaType, javax.xml.namespace.QName xmlType,
                            TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    public void serialize(javax.xml.namespace.QName name, org.xml.sax.Attributes attributes,
                          java.lang.Object value,
                          SerializationContext context) throws java.io.IOException {
        // addAttributes runs before startElement, since the start tag needs the attributes.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attrs,
                                                   java.lang.Object value,
                                                   SerializationContext context) throws java.io.IOException {
        return attrs;
    }

    /**
     * Both values are primitives boxed for serializeChild, so both children are always written, as
     * 0 and 0.0 when unset. They are tagged as XML Schema int and double.
     */
    protected void addElements(java.lang.Object value, SerializationContext context) throws java.io.IOException {
        AssetRating bean = (AssetRating)value;
        javax.xml.namespace.QName propQName = COUNT_QNAME;
        java.lang.Object propValue = new java.lang.Integer(bean.getCount());
        serializeChild(propQName, null, propValue,  XSD_INT_QNAME, true, null, context);

        propQName = RATING_QNAME;
        propValue = new java.lang.Double(bean.getRating());
        serializeChild(propQName, null, propValue,  XSD_DOUBLE_QNAME, true, null, context);

    }



    /**
     * Type names from the XML Schema namespace that tag the two children.
     */
    static private final javax.xml.namespace.QName XSD_DOUBLE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "double");

    static private final javax.xml.namespace.QName XSD_INT_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");

    static private final javax.xml.namespace.QName RATING_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "rating");
    
    static private final javax.xml.namespace.QName COUNT_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "count");
}
