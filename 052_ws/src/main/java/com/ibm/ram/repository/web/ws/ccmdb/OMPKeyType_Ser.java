/*
 * Writes an OMPKeyType bean as one element holding a single OMPGUID child of the string type.
 * serialize opens the element, lets addAttributes supply its attributes, writes the child through
 * addElements, and then closes the element. That order keeps the child inside its parent element.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class OMPKeyType_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    /**
     * Constructor
     */
    public OMPKeyType_Ser(
           Class _javaType,
           javax.xml.namespace.QName _xmlType,
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(javax.xml.namespace.QName name, org.xml.sax.Attributes attributes,
                          java.lang.Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException {
        // Attributes are resolved before the element opens, and the child is written before it
        // closes.
        context.startElement(name, addAttributes(attributes,value,context));
        addElements(value,context);
        context.endElement();
    }

    /**
     * Hook allowing subclasses to add necessary attributes.
     */
    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes,
           java.lang.Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException {
        // Attributes pass through unchanged.
        return attributes;
    }

    /**
     * Hook allowing subclasses to add nested elements.
     */
    protected void addElements(java.lang.Object value,
           com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException {
        // Throws ClassCastException if the value is not an OMPKeyType.
        com.ibm.ram.repository.web.ws.ccmdb.OMPKeyType bean = (com.ibm.ram.repository.web.ws.ccmdb.OMPKeyType) value;
        java.lang.Object propValue; 
        javax.xml.namespace.QName propQName; 
        
        propQName = OMPGUID_QNAME;
        propValue = bean.getOMPGUID();
        
        // The property is a single value, so it is passed straight through with no array loop and
        // no null check here. What happens when it is null is left to serializeChild.
        serializeChild(propQName, null,
                                   propValue,
                                   MXSTRINGTYPE_QNAME,
                       false, null, context);
    }

    /**
     * String type name for the OMPGUID child, built once.
     */
    private static final javax.xml.namespace.QName MXSTRINGTYPE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType");
    private static final javax.xml.namespace.QName OMPGUID_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPGUID");
}
