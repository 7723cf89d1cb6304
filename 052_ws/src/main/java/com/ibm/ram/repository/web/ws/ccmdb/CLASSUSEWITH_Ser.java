/*
 * Writes a CLASSUSEWITH bean as one XML element whose children are the items of its five array
 * properties. serialize opens the element with the attributes returned by addAttributes, has
 * addElements emit the children, then closes it. addElements walks the properties in a fixed order
 * (CLASSUSEWITHID, DESCRIPTION, OBJECTNAME, OBJECTVALUE, TOPLEVEL) and writes one child element
 * per array item under the property's element name. Names and types come from static QName
 * constants. This order matches the field order in CLASSUSEWITH_Helper, so rearranging the blocks
 * changes the element order in the output.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class CLASSUSEWITH_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    /**
     * Constructor
     */
    public CLASSUSEWITH_Ser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(javax.xml.namespace.QName name, org.xml.sax.Attributes attributes,
                          java.lang.Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException 
    {
        // Children can only be written between startElement and endElement, so addElements must
        // run between those two calls.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes, 
                                 java.lang.Object value, 
                                 com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // No attributes are added. The caller's set is returned unchanged, so the element carries
        // only what serialize was given.
        return attributes;
    }

    protected void addElements(java.lang.Object value,
                               com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // Throws ClassCastException if handed anything but a CLASSUSEWITH.
        com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH bean = (com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH) value;
        javax.xml.namespace.QName elemQName;
        java.lang.Object propValue;
        
        elemQName = QName_1_140;
        propValue = (java.lang.Object)bean.getCLASSUSEWITHID();
        // A null array writes no CLASSUSEWITHID element, and a zero-length array writes none
        // either, since the loop body never runs. Each item, even a null one, goes to
        // serializeChild under the same element name, so the array becomes a run of sibling
        // elements. Example: an array of two MXLongQueryType items gives two CLASSUSEWITHID
        // children in array order, each typed MXLongQueryType.
        if(propValue != null)
        {
            // Serialize each item in the array
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                // java.lang.reflect.Array reads the length and items without a cast to the element
                // type. The length is read again on every pass of the loop.
                java.lang.Object aValue = java.lang.reflect.Array.get(propValue, i);

                serializeChild(elemQName, null, aValue, QName_1_79, true, null, context);
            }
        }
        
        
        elemQName = QName_1_28;
        // Same null and empty handling as above. DESCRIPTION and the OBJECTNAME block below both
        // pass the MXStringQueryType constant; only the element name differs.
        propValue = (java.lang.Object)bean.getDESCRIPTION();
        if(propValue != null)
        {
            // Serialize each item in the array
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                java.lang.Object aValue = java.lang.reflect.Array.get(propValue, i);

                serializeChild(elemQName, null, aValue, QName_1_77, true, null, context);
            }
        }
        
        
        elemQName = QName_1_110;
        propValue = (java.lang.Object)bean.getOBJECTNAME();
        if(propValue != null)
        {
            // Serialize each item in the array
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                java.lang.Object aValue = java.lang.reflect.Array.get(propValue, i);

                serializeChild(elemQName, null, aValue, QName_1_77, true, null, context);
            }
        }
        
        
        // OBJECTVALUE items are typed with the MXDomainQueryType constant.
        elemQName = QName_1_141;
        propValue = (java.lang.Object)bean.getOBJECTVALUE();
        if(propValue != null)
        {
            // Serialize each item in the array
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                java.lang.Object aValue = java.lang.reflect.Array.get(propValue, i);

                serializeChild(elemQName, null, aValue, QName_1_80, true, null, context);
            }
        }
        
        
        // TOPLEVEL is written last and typed MXBooleanQueryType; a block appended after this one
        // would appear after it in the output.
        elemQName = QName_1_142;
        propValue = (java.lang.Object)bean.getTOPLEVEL();
        if(propValue != null)
        {
            // Serialize each item in the array
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                java.lang.Object aValue = java.lang.reflect.Array.get(propValue, i);

                serializeChild(elemQName, null, aValue, QName_1_83, true, null, context);
            }
        }
    }
    /**
     * XML type names passed to serializeChild for the items of each array; they pair with the
     * element types declared in CLASSUSEWITH_Helper.
     */
    private static final javax.xml.namespace.QName QName_1_79 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("http://www.ibm.com/maximo", 
                                                                                                                         "MXLongQueryType");
    private static final javax.xml.namespace.QName QName_1_77 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("http://www.ibm.com/maximo", 
                                                                                                                         "MXStringQueryType");
    private static final javax.xml.namespace.QName QName_1_80 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("http://www.ibm.com/maximo", 
                                                                                                                         "MXDomainQueryType");
    /**
     * Element names for the five properties. They must equal the names matched in
     * CLASSUSEWITH_Deser, or written elements would not be read back into the bean.
     */
    private static final javax.xml.namespace.QName QName_1_28 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("http://www.ibm.com/maximo", 
                                                                                                                         "DESCRIPTION");
    private static final javax.xml.namespace.QName QName_1_140 =
                                                               com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                             .createQName("http://www.ibm.com/maximo", 
                                                                                                                          "CLASSUSEWITHID");
    private static final javax.xml.namespace.QName QName_1_110 =
                                                               com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                             .createQName("http://www.ibm.com/maximo", 
                                                                                                                          "OBJECTNAME");
    private static final javax.xml.namespace.QName QName_1_83 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("http://www.ibm.com/maximo", 
                                                                                                                         "MXBooleanQueryType");
    private static final javax.xml.namespace.QName QName_1_142 =
                                                               com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                             .createQName("http://www.ibm.com/maximo", 
                                                                                                                          "TOPLEVEL");
    private static final javax.xml.namespace.QName QName_1_141 =
                                                               com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                             .createQName("http://www.ibm.com/maximo", 
                                                                                                                          "OBJECTVALUE");
}
