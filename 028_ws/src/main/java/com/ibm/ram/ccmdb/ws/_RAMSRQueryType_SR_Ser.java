/*
 * Writes a _RAMSRQueryType_SR bean as one XML element whose children sit in the maximo namespace.
 * serialize passes the incoming attributes through addAttributes, opens the element, lets
 * addElements write the children, then closes it. addAttributes registers the twenty property
 * element names with the context before the start tag is written, and hands back the incoming
 * attributes unchanged. addElements reads the bean's twenty array-valued properties in a fixed
 * order and writes one child element per array entry. It tags fifteen of those properties as
 * string query types, four as date-time and one as long. Both methods share the static QName
 * constants at the bottom.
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
 * Field metadata comes from the TypeDesc passed to the constructor, but the child order and the
 * query types are written out by hand in addElements. A new property therefore needs a constant, a
 * registration line in addAttributes and a block in addElements.
 */
public class _RAMSRQueryType_SR_Ser extends BeanSerializer
{
    public _RAMSRQueryType_SR_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc)
    {
        // Passes the bean class, its schema type and its type description straight to
        // BeanSerializer, which keeps them; no other state is set up here.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Java evaluates addAttributes before startElement runs, so every child name is registered
     * before the opening tag is written. endElement must come after addElements, or the children
     * would land outside this element.
     */
    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
        throws IOException
    {
        // The outer element's name comes from the caller; only the child names are fixed by the
        // constants below.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * The attributes argument is returned unchanged, so this serializer adds no XML attributes of
     * its own; its only effect is on the context's namespace state.
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
        throws IOException
    {
		// Register the element names with the context so their namespace prefixes are declared
		QName elemQName = AFFECTEDPERSON_QNAME;
		// The string that qName2String returns is discarded; the call is made only for its effect
		// on the context. All twenty names share one namespace, and each is registered in the same
		// order addElements uses.
		context.qName2String(elemQName, true);
		elemQName = CHANGEBY_QNAME;
		context.qName2String(elemQName, true);
		elemQName = CHANGEDATE_QNAME;
		context.qName2String(elemQName, true);
		elemQName = CINUM_QNAME;
		context.qName2String(elemQName, true);
		elemQName = CLASS_QNAME;
		context.qName2String(elemQName, true);
		elemQName = CLASSIFICATIONID_QNAME;
		context.qName2String(elemQName, true);
		elemQName = CLASSSTRUCTUREID_QNAME;
		context.qName2String(elemQName, true);
		elemQName = CREATEDBY_QNAME;
		context.qName2String(elemQName, true);
		elemQName = CREATIONDATE_QNAME;
		context.qName2String(elemQName, true);
		elemQName = DESCRIPTION_QNAME;
		context.qName2String(elemQName, true);
		elemQName = EXTERNALRECID_QNAME;
		context.qName2String(elemQName, true);
		elemQName = EXTERNALSYSTEM_QNAME;
		context.qName2String(elemQName, true);
		elemQName = EXTERNALSYSTEM_TICKETID_QNAME;
		context.qName2String(elemQName, true);
		elemQName = PMCOMTYPE_QNAME;
		context.qName2String(elemQName, true);
		elemQName = REPORTDATE_QNAME;
		context.qName2String(elemQName, true);
		elemQName = REPORTEDBY_QNAME;
		context.qName2String(elemQName, true);
		elemQName = STATUS_QNAME;
		context.qName2String(elemQName, true);
		elemQName = STATUSDATE_QNAME;
		context.qName2String(elemQName, true);
		elemQName = TICKETID_QNAME;
		context.qName2String(elemQName, true);
		elemQName = TICKETUID_QNAME;
		context.qName2String(elemQName, true);
        // Returning the caller's attributes lets serialize pass them to startElement exactly as
        // they arrived.
        return attributes;
    }

    /**
     * Each property is handled the same way: read the array from its getter, skip it if it is
     * null, and otherwise emit one sibling element per entry, in index order. The order of the
     * blocks below sets the order of the child elements in the output.
     */
    protected void addElements(Object value, SerializationContext context)
    throws IOException
    {
        // The cast throws ClassCastException if value is any other type; a null value makes the
        // first getter call throw NullPointerException.
        _RAMSRQueryType_SR bean = (_RAMSRQueryType_SR) value;
        QName propQName = AFFECTEDPERSON_QNAME;
        Object propValue = bean.getAFFECTEDPERSON();
        // A null array and an empty array both produce no element for this property. For example,
        // an array of two entries produces two adjacent AFFECTEDPERSON elements, and an array of
        // length zero produces none.
        if (propValue != null) {
            // Reflective Array calls let this loop run whatever array type the getter returns;
            // Array.get boxes primitive entries. A non-array value would throw
            // IllegalArgumentException.
            for (int i = 0; i < Array.getLength(propValue); i++) {
				// Each entry is written under the property's element name, with MXStringQueryType
				// given as its declared XML type.
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = CHANGEBY_QNAME;
        propValue = bean.getCHANGEBY();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        // CHANGEDATE entries are declared as MXDateTimeQueryType rather than the string type used
        // by most properties.
        propQName = CHANGEDATE_QNAME;
        propValue = bean.getCHANGEDATE();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_DATE_TIME_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = CINUM_QNAME;
        propValue = bean.getCINUM();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = CLASS_QNAME;
        propValue = bean.getCLASS();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = CLASSIFICATIONID_QNAME;
        propValue = bean.getCLASSIFICATIONID();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = CLASSSTRUCTUREID_QNAME;
        propValue = bean.getCLASSSTRUCTUREID();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = CREATEDBY_QNAME;
        propValue = bean.getCREATEDBY();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        // CREATIONDATE is the second of the four date-time properties.
        propQName = CREATIONDATE_QNAME;
        propValue = bean.getCREATIONDATE();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_DATE_TIME_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = DESCRIPTION_QNAME;
        propValue = bean.getDESCRIPTION();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = EXTERNALRECID_QNAME;
        propValue = bean.getEXTERNALRECID();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = EXTERNALSYSTEM_QNAME;
        propValue = bean.getEXTERNALSYSTEM();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = EXTERNALSYSTEM_TICKETID_QNAME;
        propValue = bean.getEXTERNALSYSTEM_TICKETID();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = PMCOMTYPE_QNAME;
        propValue = bean.getPMCOMTYPE();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        // REPORTDATE is another date-time property, so its entries use MXDateTimeQueryType.
        propQName = REPORTDATE_QNAME;
        propValue = bean.getREPORTDATE();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_DATE_TIME_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = REPORTEDBY_QNAME;
        propValue = bean.getREPORTEDBY();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = STATUS_QNAME;
        propValue = bean.getSTATUS();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        // STATUSDATE is the last date-time property.
        propQName = STATUSDATE_QNAME;
        propValue = bean.getSTATUSDATE();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_DATE_TIME_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        propQName = TICKETID_QNAME;
        propValue = bean.getTICKETID();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }
        // TICKETUID is the only property declared as MXLongQueryType; it is also the last child
        // written.
        propQName = TICKETUID_QNAME;
        propValue = bean.getTICKETUID();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
					MX_LONG_QUERY_TYPE_QNAME, true, null, context);
            }
        }
    }

    /**
     * Built once when the class loads and shared by both methods. The order of declaration here
     * has no effect on the output; addElements alone fixes the child order.
     */
    private static final QName TICKETID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TICKETID");
    private static final QName DESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    /**
     * This QName and the two other query-type QNames name XML types, not elements. They go to
     * serializeChild as each child's declared type and are never registered in addAttributes.
     */
    private static final QName MX_STRING_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
    private static final QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final QName EXTERNALSYSTEM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM");
    private static final QName CREATIONDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CREATIONDATE");
    private static final QName CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final QName EXTERNALRECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALRECID");
    private static final QName REPORTEDBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDBY");
    private static final QName AFFECTEDPERSON_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "AFFECTEDPERSON");
    /**
     * Used only for the TICKETUID entries.
     */
    private static final QName MX_LONG_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
    private static final QName TICKETUID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TICKETUID");
    private static final QName STATUSDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUSDATE");
    private static final QName CREATEDBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CREATEDBY");
    /**
     * Shared by the four date properties: CHANGEDATE, CREATIONDATE, REPORTDATE and STATUSDATE.
     */
    private static final QName MX_DATE_TIME_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
    private static final QName CINUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
    private static final QName CLASSIFICATIONID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID");
    private static final QName PMCOMTYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PMCOMTYPE");
    private static final QName EXTERNALSYSTEM_TICKETID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM_TICKETID");
    private static final QName STATUS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
    private static final QName CLASS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASS");
    private static final QName REPORTDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REPORTDATE");
}
