/*
 * Writes a CI template query bean as an XML element whose children are five repeating query
 * fields, each under its own QName in the shared namespace. serialize runs a fixed sequence:
 * addAttributes registers the child names with the context, startElement opens the element,
 * addElements walks the bean's arrays and emits one child per entry, and endElement closes it.
 * Both helper methods use the same QName constants, so the names registered first are the ones
 * later used for the children.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.encoding.SerializationContext;

import java.lang.reflect.Array;

import org.xml.sax.Attributes;

/**
 * Keeps the constructor-supplied Java type, XML type and type metadata in the BeanSerializer base;
 * only the element-writing steps are overridden.
 */
public  class _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE_Ser
    extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer
 {


    /**
     * Constructor
     */
    public _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE_Ser(
        java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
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
     * Returns the caller's attributes unchanged. Its only effect is on the context, through the
     * qName2String calls, whose string results are discarded.
     */
    protected Attributes addAttributes(
        Attributes attributes, java.lang.Object value, 
        SerializationContext context)
     throws java.io.IOException {
        // Now register the elements that should be namespace-decorated
        javax.xml.namespace.QName elemQName;
        elemQName = QName_2_7; // ACTCICLASSID;
        context.qName2String(elemQName, true);
        elemQName = QName_2_8; // CICLASSID;
        context.qName2String(elemQName, true);
        elemQName = QName_2_9; // CITEMPLATEID;
        context.qName2String(elemQName, true);
        elemQName = QName_2_10; // TOPACTCICLASSID;
        context.qName2String(elemQName, true);
        elemQName = QName_2_11; // TOPCICLASSID;
        context.qName2String(elemQName, true);
        return attributes;
    }

    /**
     * Children are emitted in a fixed order: ACTCICLASSID, CICLASSID, CITEMPLATEID,
     * TOPACTCICLASSID, TOPCICLASSID. A null array and an empty array both write nothing for that
     * field, so the two cases look the same in the output.
     */
    protected void addElements(java.lang.Object value, SerializationContext context)
        throws java.io.IOException {
        // Throws ClassCastException if value is not this bean type; a null value passes the cast
        // and fails at the first getter.
        _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE bean = (_RAMCITEMPLATEQueryT_1058747517_CITEMPLATE) value; // _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE
        javax.xml.namespace.QName propQName;
        java.lang.Object propValue;

        propQName = QName_2_7; // ACTCICLASSID
        propValue = (java.lang.Object[])bean.getACTCICLASSID(); // MXStringQueryType[]
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
                // Each entry becomes its own sibling element with the same name; for example, a
                // three-entry array yields three consecutive ACTCICLASSID elements, each declared
                // as MXStringQueryType.
                serializeChild(propQName,null, Array.get(propValue,i),QName_2_21,true,null, context);
            }
        }

        propQName = QName_2_8; // CICLASSID
        propValue = (java.lang.Object[])bean.getCICLASSID(); // MXStringQueryType[]
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
                serializeChild(propQName,null, Array.get(propValue,i),QName_2_21,true,null, context);
            }
        }

        propQName = QName_2_9; // CITEMPLATEID
        propValue = (java.lang.Object[])bean.getCITEMPLATEID(); // MXLongQueryType[]
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
                // CITEMPLATEID is the only field typed with the long query type QName_2_22; the
                // other four use the string query type.
                serializeChild(propQName,null, Array.get(propValue,i),QName_2_22,true,null, context);
            }
        }

        propQName = QName_2_10; // TOPACTCICLASSID
        propValue = (java.lang.Object[])bean.getTOPACTCICLASSID(); // MXStringQueryType[]
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
                serializeChild(propQName,null, Array.get(propValue,i),QName_2_21,true,null, context);
            }
        }

        propQName = QName_2_11; // TOPCICLASSID
        propValue = (java.lang.Object[])bean.getTOPCICLASSID(); // MXStringQueryType[]
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
                serializeChild(propQName,null, Array.get(propValue,i),QName_2_21,true,null, context);
            }
        }

    }

    /**
     * XML type passed as the declared type of each CITEMPLATEID entry.
     */
    private static final javax.xml.namespace.QName QName_2_22 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
    /**
     * XML type passed for every entry of the four string-typed array fields.
     */
    private static final javax.xml.namespace.QName QName_2_21 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
    private static final javax.xml.namespace.QName QName_2_11 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TOPCICLASSID");
    private static final javax.xml.namespace.QName QName_2_8 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CICLASSID");
    private static final javax.xml.namespace.QName QName_2_10 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TOPACTCICLASSID");
    private static final javax.xml.namespace.QName QName_2_9 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CITEMPLATEID");
    private static final javax.xml.namespace.QName QName_2_7 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "ACTCICLASSID");
}
