/*
 * Writes a CLASSSTRUCTUREKeyType bean as one XML element holding a single CLASSSTRUCTUREID child.
 * serialize opens the element with the attributes from addAttributes, lets addElements write the
 * child, then closes it. The child's element name and XML type come from two static QName
 * constants, not from the type description given to the constructor.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class CLASSSTRUCTUREKeyType_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    /**
     * Constructor
     */
    public CLASSSTRUCTUREKeyType_Ser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(javax.xml.namespace.QName name, org.xml.sax.Attributes attributes,
                          java.lang.Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException 
    {
        // startElement must come before addElements and endElement after it, or the child would
        // land outside this element. Attributes pass through unchanged because addAttributes adds
        // none.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes, 
                                 java.lang.Object value, 
                                 com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        return attributes;
    }

    protected void addElements(java.lang.Object value,
                               com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // The cast throws ClassCastException for any other type. The property is handed on even
        // when it is null, so how a missing value is written is left to serializeChild.
        com.ibm.ram.repository.web.ws.ccmdb.CLASSSTRUCTUREKeyType bean = (com.ibm.ram.repository.web.ws.ccmdb.CLASSSTRUCTUREKeyType) value;
        javax.xml.namespace.QName elemQName;
        java.lang.Object propValue;
        
        elemQName = QName_1_27;
        propValue = (java.lang.Object)bean.getCLASSSTRUCTUREID();
        serializeChild(elemQName, null, propValue, QName_1_44, true, null, context);
    }
    /**
     * XML type MXStringType passed to serializeChild for the child. QName_1_27 below is the
     * child's element name. Both constants are set at class initialisation, before any serialize
     * call.
     */
    private static final javax.xml.namespace.QName QName_1_44 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("http://www.ibm.com/maximo", 
                                                                                                                         "MXStringType");
    private static final javax.xml.namespace.QName QName_1_27 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("http://www.ibm.com/maximo", 
                                                                                                                         "CLASSSTRUCTUREID");
}
