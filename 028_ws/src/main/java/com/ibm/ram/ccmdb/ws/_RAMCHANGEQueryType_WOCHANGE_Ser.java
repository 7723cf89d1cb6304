/*
 * Writes a WOCHANGE change-query bean as one XML element whose children are its array-valued query
 * properties. serialize opens the element with whatever addAttributes returns, then lets
 * addElements write the children, then closes it. addAttributes runs through every child name
 * against the context and returns the caller's attributes unchanged. addElements reads fourteen
 * properties in a fixed order and writes one child element per array entry, skipping null
 * properties. The QName constants at the end are shared by both methods and fix the element names
 * and schema types written.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Extends the engine's bean serializer, which supplies serializeChild; the descriptor given to the
 * constructor comes from the matching helper's getTypeDesc.
 */
public class _RAMCHANGEQueryType_WOCHANGE_Ser extends BeanSerializer {


    /**
     * Constructor
     */
    public _RAMCHANGEQueryType_WOCHANGE_Ser(
           Class _javaType, QName _xmlType,
           TypeDesc _typeDesc) {
        // The Java type, XML type and descriptor are all kept by the base class; this class adds
        // no state of its own.
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(QName name, Attributes attributes,
                          Object value, SerializationContext context)
        throws IOException {

        // The start tag has to be written before any child, so addAttributes runs first and its
        // result becomes the attribute set of the opening element.
        context.startElement(name, addAttributes(attributes, value, context));
        // Children are written between the start and end tags. Moving this call after endElement
        // would put them outside the bean's element.
        addElements(value, context);
        // Closes the element opened above; every child written by addElements ends up nested
        // inside it.
        context.endElement();

    } // serialize

    /**
     * Build XML attributes
     */
    protected Attributes addAttributes(Attributes attributes, Object value, 
                            SerializationContext context) throws IOException {


    // Scratch variable reassigned to each element name in turn, in the same order used by
    // addElements.
    QName elemQName = null;

    elemQName = CHANGEBY_QNAME;
    // Called only for its effect on the context with the true flag; the prefixed name it returns
    // is discarded. The same call is repeated for each of the fourteen names.
    context.qName2String(elemQName, true);

    elemQName = CINUM_QNAME;
    context.qName2String(elemQName, true);

    elemQName = CLASSSTRUCTUREID_QNAME;
    context.qName2String(elemQName, true);

    elemQName = DESCRIPTION_QNAME;
    context.qName2String(elemQName, true);

    elemQName = EXTERNALREFID_QNAME;
    context.qName2String(elemQName, true);

    elemQName = OWNER_QNAME;
    context.qName2String(elemQName, true);

    elemQName = PARENT_QNAME;
    context.qName2String(elemQName, true);

    elemQName = PARENTCHGSSTATUS_QNAME;
    context.qName2String(elemQName, true);

    elemQName = PMCHGAPPROVALSTATE_QNAME;
    context.qName2String(elemQName, true);

    elemQName = REPORTEDBY_QNAME;
    context.qName2String(elemQName, true);

    elemQName = SITEID_QNAME;
    context.qName2String(elemQName, true);

    elemQName = STATUS_QNAME;
    context.qName2String(elemQName, true);

    elemQName = WONUM_QNAME;
    context.qName2String(elemQName, true);

    elemQName = WORKTYPE_QNAME;
    context.qName2String(elemQName, true);

    // The caller's attributes come back unchanged, so this bean adds no attributes of its own to
    // the start tag.
    return attributes;
    }

    /**
     * Serialize Child elements
     */
    protected void addElements(Object value, 
                            SerializationContext context) throws IOException {


        // Casts without a check, so a value of any other type fails here with a ClassCastException
        // before anything is written.
        _RAMCHANGEQueryType_WOCHANGE bean = (_RAMCHANGEQueryType_WOCHANGE) value;

        // propQName and propValue are reassigned once per property; each block below reads one
        // getter and writes that property's children.
        QName propQName = null;
        Object propValue = null;

        propQName = CHANGEBY_QNAME;
        propValue = bean.getCHANGEBY();
        // A null property writes nothing at all, so leaving a criterion unset simply omits its
        // elements.
        if (propValue != null) {
            // The getter's result is read as an array through reflection. A zero-length array
            // writes no element, and an array of two entries writes two CHANGEBY children in array
            // order.
            for (int i=0; i<Array.getLength(propValue); i++) {
            // Each array entry becomes its own CHANGEBY element of the string query type;
            // attributes are passed as null and the context receives the output.
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = CINUM_QNAME;
        propValue = bean.getCINUM();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = CLASSSTRUCTUREID_QNAME;
        propValue = bean.getCLASSSTRUCTUREID();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = DESCRIPTION_QNAME;
        propValue = bean.getDESCRIPTION();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = EXTERNALREFID_QNAME;
        propValue = bean.getEXTERNALREFID();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = OWNER_QNAME;
        propValue = bean.getOWNER();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = PARENT_QNAME;
        propValue = bean.getPARENT();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = PARENTCHGSSTATUS_QNAME;
        propValue = bean.getPARENTCHGSSTATUS();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            // PARENTCHGSSTATUS entries are written with the boolean query type; every other
            // property in this method uses the string query type.
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_BOOLEAN_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = PMCHGAPPROVALSTATE_QNAME;
        propValue = bean.getPMCHGAPPROVALSTATE();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = REPORTEDBY_QNAME;
        propValue = bean.getREPORTEDBY();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = SITEID_QNAME;
        propValue = bean.getSITEID();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = STATUS_QNAME;
        propValue = bean.getSTATUS();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        propQName = WONUM_QNAME;
        propValue = bean.getWONUM();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

        // WORKTYPE comes last, so together with the earlier blocks the child order matches the
        // field order in the helper's descriptor.
        propQName = WORKTYPE_QNAME;
        propValue = bean.getWORKTYPE();
        if (propValue != null) {
            for (int i=0; i<Array.getLength(propValue); i++) {
            serializeChild(propQName, null, 
                               Array.get(propValue, i),
                               MX_STRING_QUERY_TYPE_QNAME,
                               true, null, context);
            }
        }

    }

    /**
     * Names are built with QNameTable.createQName in the maximo namespace. These static finals are
     * initialized when the class loads, before serialize can run.
     */
    private static final QName MX_STRING_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
    private static final QName WORKTYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "WORKTYPE");
    private static final QName REPORTEDBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDBY");
    private static final QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final QName STATUS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
    private static final QName PMCHGAPPROVALSTATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PMCHGAPPROVALSTATE");
    private static final QName CINUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
    private static final QName EXTERNALREFID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALREFID");
    private static final QName SITEID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SITEID");
    /**
     * Schema type used only for the PARENTCHGSSTATUS children written above.
     */
    private static final QName MX_BOOLEAN_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType");
    private static final QName DESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private static final QName PARENT_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PARENT");
    private static final QName WONUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "WONUM");
    private static final QName OWNER_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OWNER");
    private static final QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final QName PARENTCHGSSTATUS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PARENTCHGSSTATUS");

}
