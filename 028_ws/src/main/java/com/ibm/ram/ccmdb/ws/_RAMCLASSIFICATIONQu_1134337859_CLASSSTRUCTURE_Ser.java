/*
 * Writes a classification structure query bean as an XML element. serialize registers the six
 * child names with the context, opens the element, writes the children from the bean and closes
 * it, in that order. Four fields are arrays, written as one element per entry under the string
 * query type. CLASSSPEC and CLASSUSEWITH are single nested values, each written once with its own
 * nested type name, which is the same as the name declared for it in the helper's metadata.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.encoding.SerializationContext;

import java.lang.reflect.Array;

import org.xml.sax.Attributes;

public  class _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE_Ser
    extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer
 {


    /**
     * Constructor
     */
    public _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE_Ser(
        java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        // When built through the helper's getSerializer, the metadata passed here is the helper's
        // shared TypeDesc.
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(
        javax.xml.namespace.QName name, Attributes attributes, 
        java.lang.Object value, SerializationContext context)
     throws java.io.IOException {
        // Start writing the element tag and namespace declarations
        context.startElement(name, addAttributes(attributes, value, context));
        // Write the element value
        addElements(value, context);
        // End the element
        context.endElement();
    }


    /**
     * Only the context is affected: the caller's attributes are returned untouched and no
     * attribute is added for any field.
     */
    protected Attributes addAttributes(
        Attributes attributes, java.lang.Object value, 
        SerializationContext context)
     throws java.io.IOException {
        // Now register the elements that should be namespace-decorated
        javax.xml.namespace.QName elemQName;
        elemQName = QName_1_12; // CLASSIFICATIONID;
        context.qName2String(elemQName, true);
        elemQName = QName_1_13; // CLASSSTRUCTUREID;
        context.qName2String(elemQName, true);
        elemQName = QName_1_14; // DESCRIPTION;
        context.qName2String(elemQName, true);
        elemQName = QName_1_18; // TYPE;
        context.qName2String(elemQName, true);
        elemQName = QName_1_19; // CLASSSPEC;
        context.qName2String(elemQName, true);
        elemQName = QName_1_20; // CLASSUSEWITH;
        context.qName2String(elemQName, true);
        return attributes;
    }

    /**
     * Output order is fixed: CLASSIFICATIONID, CLASSSTRUCTUREID, DESCRIPTION, TYPE, then CLASSSPEC
     * and CLASSUSEWITH. Reordering these blocks changes the element order in the written XML.
     */
    protected void addElements(java.lang.Object value, SerializationContext context)
        throws java.io.IOException {
        // A value of another type fails this cast with ClassCastException.
        _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE bean = (_RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE) value; // _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE
        javax.xml.namespace.QName propQName;
        java.lang.Object propValue;

        propQName = QName_1_12; // CLASSIFICATIONID
        propValue = (java.lang.Object[])bean.getCLASSIFICATIONID(); // MXStringQueryType[]
        // A null or empty array writes no CLASSIFICATIONID elements, while two entries produce two
        // adjacent CLASSIFICATIONID children.
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
                serializeChild(propQName,null, Array.get(propValue,i),QName_1_48,true,null, context);
            }
        }

        propQName = QName_1_13; // CLASSSTRUCTUREID
        propValue = (java.lang.Object[])bean.getCLASSSTRUCTUREID(); // MXStringQueryType[]
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
                serializeChild(propQName,null, Array.get(propValue,i),QName_1_48,true,null, context);
            }
        }

        propQName = QName_1_14; // DESCRIPTION
        propValue = (java.lang.Object[])bean.getDESCRIPTION(); // MXStringQueryType[]
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
                serializeChild(propQName,null, Array.get(propValue,i),QName_1_48,true,null, context);
            }
        }

        propQName = QName_1_18; // TYPE
        propValue = (java.lang.Object[])bean.getTYPE(); // MXStringQueryType[]
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
                serializeChild(propQName,null, Array.get(propValue,i),QName_1_48,true,null, context);
            }
        }

        // Unlike the arrays above, there is no null check here: the getter's result, possibly
        // null, goes straight to serializeChild, which decides what is written.
        propQName = QName_1_19; // CLASSSPEC
        propValue = (java.lang.Object)bean.getCLASSSPEC(); // CLASSSPEC
        // The flag here is false, where the array entries pass true, and the XML type is the
        // nested CLASSSPEC type rather than the string query type.
        serializeChild(propQName, null, propValue, QName_1_49,false, null, context);

        propQName = QName_1_20; // CLASSUSEWITH
        propValue = (java.lang.Object)bean.getCLASSUSEWITH(); // CLASSUSEWITH
        serializeChild(propQName, null, propValue, QName_1_50,false, null, context);

    }

    /**
     * Shared XML type for every entry of the four array fields.
     */
    private static final javax.xml.namespace.QName QName_1_48 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
    private static final javax.xml.namespace.QName QName_1_19 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPEC");
    private static final javax.xml.namespace.QName QName_1_13 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final javax.xml.namespace.QName QName_1_18 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TYPE");
    /**
     * Nested type names for the two single children; they match the types declared for these
     * fields in the helper's metadata.
     */
    private static final javax.xml.namespace.QName QName_1_50 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMCLASSIFICATIONQueryType>CLASSSTRUCTURE>CLASSUSEWITH");
    private static final javax.xml.namespace.QName QName_1_49 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMCLASSIFICATIONQueryType>CLASSSTRUCTURE>CLASSSPEC");
    private static final javax.xml.namespace.QName QName_1_20 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSUSEWITH");
    private static final javax.xml.namespace.QName QName_1_14 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private static final javax.xml.namespace.QName QName_1_12 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID");
}
