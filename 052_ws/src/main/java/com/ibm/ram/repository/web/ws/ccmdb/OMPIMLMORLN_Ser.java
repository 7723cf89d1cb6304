/*
 * Writes an OMPIMLMORLN bean as one XML element whose children are its eight array properties,
 * taken in a fixed order. serialize opens the element, lets addAttributes supply its attributes,
 * lets addElements write the children, and then closes it. Each property is an array: a null or
 * empty array writes no child, and an array of n entries writes n sibling elements that share one
 * name. Element names and XML type names come from static QName constants at the end of the class.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The superclass constructor receives the shared type description from the helper's getSerializer.
 */
public class OMPIMLMORLN_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    /**
     * Constructor
     */
    public OMPIMLMORLN_Ser(
           Class _javaType,
           javax.xml.namespace.QName _xmlType,
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(javax.xml.namespace.QName name, org.xml.sax.Attributes attributes,
                          java.lang.Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException {
        // The attributes are computed first because startElement needs them. The children must be
        // written between startElement and endElement, or they would fall outside this element.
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
        // Passes the caller's attributes through unchanged, so this type adds no attributes of its
        // own.
        return attributes;
    }

    /**
     * Hook allowing subclasses to add nested elements.
     */
    protected void addElements(java.lang.Object value,
           com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException {
        // The cast fails with ClassCastException if the engine passes any other type. The two
        // locals are reused for each property in turn.
        com.ibm.ram.repository.web.ws.ccmdb.OMPIMLMORLN bean = (com.ibm.ram.repository.web.ws.ccmdb.OMPIMLMORLN) value;
        java.lang.Object propValue; 
        javax.xml.namespace.QName propQName; 
        
        propQName = CHANGEBY_QNAME;
        propValue = bean.getCHANGEBY();
        
        // A null property writes nothing, and an empty array also writes nothing because the loop
        // runs zero times.
        if (propValue != null) {
            // The property is held as Object, so reflective Array access reads its length and
            // entries whatever the array's element type.
            for (int idx = 0; idx < java.lang.reflect.Array.getLength(propValue); ++idx) {
            // Every entry is written under the same element name. For example, a CHANGEBY array of
            // two entries becomes two sibling CHANGEBY elements, in array order.
            serializeChild(propQName, null,
                                       // Serialize from an array
                                       java.lang.reflect.Array.get(propValue, idx),
                                       MXSTRINGQUERYTYPE_QNAME,
                           true, null, context);
            }
        }
        
        // Same pattern as CHANGEBY, but entries are typed as date-time queries.
        propQName = CHANGEDATE_QNAME;
        propValue = bean.getCHANGEDATE();
        
        if (propValue != null) {
            for (int idx = 0; idx < java.lang.reflect.Array.getLength(propValue); ++idx) {
            serializeChild(propQName, null,
                                       // Serialize from an array
                                       java.lang.reflect.Array.get(propValue, idx),
                                       MXDATETIMEQUERYTYPE_QNAME,
                           true, null, context);
            }
        }
        
        // String-query property, written exactly like CHANGEBY.
        propQName = IMNAME_QNAME;
        propValue = bean.getIMNAME();
        
        if (propValue != null) {
            for (int idx = 0; idx < java.lang.reflect.Array.getLength(propValue); ++idx) {
            serializeChild(propQName, null,
                                       // Serialize from an array
                                       java.lang.reflect.Array.get(propValue, idx),
                                       MXSTRINGQUERYTYPE_QNAME,
                           true, null, context);
            }
        }
        
        propQName = IMVERSION_QNAME;
        propValue = bean.getIMVERSION();
        
        if (propValue != null) {
            for (int idx = 0; idx < java.lang.reflect.Array.getLength(propValue); ++idx) {
            serializeChild(propQName, null,
                                       // Serialize from an array
                                       java.lang.reflect.Array.get(propValue, idx),
                                       MXSTRINGQUERYTYPE_QNAME,
                           true, null, context);
            }
        }
        
        // Entries carry the boolean query type.
        propQName = ISPRIMARY_QNAME;
        propValue = bean.getISPRIMARY();
        
        if (propValue != null) {
            for (int idx = 0; idx < java.lang.reflect.Array.getLength(propValue); ++idx) {
            serializeChild(propQName, null,
                                       // Serialize from an array
                                       java.lang.reflect.Array.get(propValue, idx),
                                       MXBOOLEANQUERYTYPE_QNAME,
                           true, null, context);
            }
        }
        
        propQName = LMONAME_QNAME;
        propValue = bean.getLMONAME();
        
        if (propValue != null) {
            for (int idx = 0; idx < java.lang.reflect.Array.getLength(propValue); ++idx) {
            serializeChild(propQName, null,
                                       // Serialize from an array
                                       java.lang.reflect.Array.get(propValue, idx),
                                       MXSTRINGQUERYTYPE_QNAME,
                           true, null, context);
            }
        }
        
        // String-query property, written exactly like CHANGEBY.
        propQName = LMONAMESPACE_QNAME;
        propValue = bean.getLMONAMESPACE();
        
        if (propValue != null) {
            for (int idx = 0; idx < java.lang.reflect.Array.getLength(propValue); ++idx) {
            serializeChild(propQName, null,
                                       // Serialize from an array
                                       java.lang.reflect.Array.get(propValue, idx),
                                       MXSTRINGQUERYTYPE_QNAME,
                           true, null, context);
            }
        }
        
        // Written last, so the identifier element follows all the others in the output. Its
        // entries carry the long query type.
        propQName = OMPIMLMORLNID_QNAME;
        propValue = bean.getOMPIMLMORLNID();
        
        if (propValue != null) {
            for (int idx = 0; idx < java.lang.reflect.Array.getLength(propValue); ++idx) {
            serializeChild(propQName, null,
                                       // Serialize from an array
                                       java.lang.reflect.Array.get(propValue, idx),
                                       MXLONGQUERYTYPE_QNAME,
                           true, null, context);
            }
        }
    }

    /**
     * The names are built once per class load and reused on every serialize call; all of them are
     * in the maximo namespace.
     */
    private static final javax.xml.namespace.QName CHANGEBY_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final javax.xml.namespace.QName CHANGEDATE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final javax.xml.namespace.QName IMNAME_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "IMNAME");
    private static final javax.xml.namespace.QName IMVERSION_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "IMVERSION");
    private static final javax.xml.namespace.QName ISPRIMARY_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "ISPRIMARY");
    private static final javax.xml.namespace.QName LMONAME_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "LMONAME");
    private static final javax.xml.namespace.QName LMONAMESPACE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "LMONAMESPACE");
    /**
     * XML type names that serializeChild passes with each entry, one per query type used above.
     */
    private static final javax.xml.namespace.QName MXBOOLEANQUERYTYPE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType");
    private static final javax.xml.namespace.QName MXDATETIMEQUERYTYPE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
    private static final javax.xml.namespace.QName MXSTRINGQUERYTYPE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
    private static final javax.xml.namespace.QName OMPIMLMORLNID_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPIMLMORLNID");
    private static final javax.xml.namespace.QName MXLONGQUERYTYPE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
}
