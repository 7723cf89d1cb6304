/*
 * Writes a _RAMOMPQueryType_OMP bean as one XML element whose children follow the field layout in
 * the helper's TypeDesc. serialize works in three steps: addAttributes resolves each child element
 * name against the context before the element opens, addElements writes the children, and
 * endElement closes the element. Eleven bean properties are arrays and become zero or more
 * repeated child elements. OMPCIRLN and OMPIMLMORLN are single values, each written once. All
 * element and type names are static QName constants created once at class load and shared by every
 * instance.
 */
package com.ibm.ram.ccmdb.ws;

public class _RAMOMPQueryType_OMP_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {

    /**
     * Constructor
     */
    public _RAMOMPQueryType_OMP_Ser(
           java.lang.Class _javaType, 
           javax.xml.namespace.QName _xmlType,
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        // All mapping state lives in the base BeanSerializer; this constructor only forwards the
        // Java type, XML type and descriptor it is given.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element
     *
     * @param qName - the qName of the element
     * @param attributes - the attributes of the element
     * @param value - the value of the element
     * @param context - the SerializationContext
     */
    public void serialize(
               javax.xml.namespace.QName qName, 
               org.xml.sax.Attributes attributes, 
               Object value, 
               com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException {
        // addAttributes is evaluated as an argument, so all its qName2String calls finish before
        // startElement opens the element.
        context.startElement(qName, addAttributes(attributes, value, context));
        // Children must be written between the start and end calls. If addElements throws
        // IOException, endElement is never reached.
        addElements(value, context);
        context.endElement();
    }

	/**
	 * Calls qName2String once for each child element name, in the same order addElements later
	 * uses, and discards each returned string, so the calls matter only for their effect on the
	 * context. The incoming attributes are returned untouched, so this class adds no attributes of
	 * its own.
	 */
	protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attrs, Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {

        // Resolve each element name against the context's namespace mappings
        javax.xml.namespace.QName propQName = CHANGEBY_QNAME;
        // All thirteen element names written by addElements appear once in this sequence, from
        // CHANGEBY through OMPIMLMORLN, each with true as the second argument.
        context.qName2String(propQName, true);
        propQName = CHANGEDATE_QNAME;
        context.qName2String(propQName, true);
        propQName = DESCRIPTION_QNAME;
        context.qName2String(propQName, true);
        propQName = DISPLAYLABEL_QNAME;
        context.qName2String(propQName, true);
        propQName = HOSTNAME_QNAME;
        context.qName2String(propQName, true);
        propQName = MANUFACTURER_QNAME;
        context.qName2String(propQName, true);
        propQName = NAME_QNAME;
        context.qName2String(propQName, true);
        propQName = OMPGUID_QNAME;
        context.qName2String(propQName, true);
        propQName = OMPID_QNAME;
        context.qName2String(propQName, true);
        propQName = PRODUCTNAME_QNAME;
        context.qName2String(propQName, true);
        propQName = VERSION_QNAME;
        context.qName2String(propQName, true);
        propQName = OMPCIRLN_QNAME;
        context.qName2String(propQName, true);
        propQName = OMPIMLMORLN_QNAME;
        context.qName2String(propQName, true);
        // Returned unchanged, so a null attrs passes straight through to startElement.
        return attrs;
    }
    /**
     * Serialize the elements of the javabean
     */
    protected void addElements(
               Object value, 
               com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException {
        // The cast throws ClassCastException if value is any other type. A null value passes the
        // cast but then fails with NullPointerException at the first getter.
        _RAMOMPQueryType_OMP bean = (_RAMOMPQueryType_OMP)value;

        //    <element name="CHANGEBY" type="MXStringQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        javax.xml.namespace.QName propQName = CHANGEBY_QNAME;
        // The getter result is held as Object so that one reflective loop pattern works for every
        // array type below.
        java.lang.Object propValue = bean.getCHANGEBY();
        // A null array writes nothing. An empty array also writes nothing, because the loop body
        // never runs. Both cases fit the element's minOccurs of 0.
        if (propValue != null) {
            // Array.getLength and Array.get read the array reflectively and would throw
            // IllegalArgumentException for a non-array. For example, an array of two
            // MXStringQueryType entries produces two CHANGEBY elements in index order.
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                // Each entry is written under the shared element name with the string query type.
                // The boolean argument is true for every array entry and false for the two single
                // elements at the end.
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="CHANGEDATE" type="MXDateTimeQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        propQName = CHANGEDATE_QNAME;
        // CHANGEDATE entries are written with the date-time query type constant instead of the
        // string type.
        propValue = bean.getCHANGEDATE();
        if (propValue != null) {
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_DATE_TIME_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="DESCRIPTION" type="MXStringQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        propQName = DESCRIPTION_QNAME;
        propValue = bean.getDESCRIPTION();
        if (propValue != null) {
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="DISPLAYLABEL" type="MXStringQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        propQName = DISPLAYLABEL_QNAME;
        propValue = bean.getDISPLAYLABEL();
        if (propValue != null) {
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="HOSTNAME" type="MXStringQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        propQName = HOSTNAME_QNAME;
        propValue = bean.getHOSTNAME();
        if (propValue != null) {
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="MANUFACTURER" type="MXStringQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        propQName = MANUFACTURER_QNAME;
        propValue = bean.getMANUFACTURER();
        if (propValue != null) {
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="NAME" type="MXStringQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        propQName = NAME_QNAME;
        propValue = bean.getNAME();
        if (propValue != null) {
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="OMPGUID" type="MXStringQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        propQName = OMPGUID_QNAME;
        propValue = bean.getOMPGUID();
        if (propValue != null) {
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="OMPID" type="MXLongQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        propQName = OMPID_QNAME;
        // OMPID is the only property written with the long query type constant.
        propValue = bean.getOMPID();
        if (propValue != null) {
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_LONG_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="PRODUCTNAME" type="MXStringQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        propQName = PRODUCTNAME_QNAME;
        propValue = bean.getPRODUCTNAME();
        if (propValue != null) {
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="VERSION" type="MXStringQueryType" minOccurs="0" maxOccurs="unbounded" /> 
        propQName = VERSION_QNAME;
        propValue = bean.getVERSION();
        if (propValue != null) {
            for (int j = 0; j < java.lang.reflect.Array.getLength(propValue); ++j) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(propValue, j), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        //    <element name="OMPCIRLN" type=">>RAMOMPQueryType>OMP>OMPCIRLN" minOccurs="0" maxOccurs="1" /> 
        propQName = OMPCIRLN_QNAME;
        // Unlike the array properties, there is no null check here. The value goes straight to
        // serializeChild, which decides what happens when it is null.
        propValue = bean.getOMPCIRLN();
        // Written once, with its nested type name and false as the boolean argument, matching
        // maxOccurs 1.
        serializeChild(propQName, null, propValue, OMPCIRLN_TYPE_QNAME, false, null, context);

        //    <element name="OMPIMLMORLN" type=">>RAMOMPQueryType>OMP>OMPIMLMORLN" minOccurs="0" maxOccurs="1" /> 
        propQName = OMPIMLMORLN_QNAME;
        propValue = bean.getOMPIMLMORLN();
        // This is the last child written. The order of the blocks above is the order in which the
        // elements appear in the output.
        serializeChild(propQName, null, propValue, OMPIMLMORLN_TYPE_QNAME, false, null, context);
    }
    // Element QNames
    private static final javax.xml.namespace.QName DESCRIPTION_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    /**
     * These constants are static final and built once per class load. Their declaration order has
     * no effect on the output, whose order is fixed by addElements.
     */
    private static final javax.xml.namespace.QName MANUFACTURER_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MANUFACTURER");
    private static final javax.xml.namespace.QName PRODUCTNAME_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "PRODUCTNAME");
    // XmlType QNames
    private static final javax.xml.namespace.QName MX_STRING_QUERY_TYPE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
    /**
     * This nested type name must stay the same string as the XmlType given for OMPIMLMORLN in
     * _RAMOMPQueryType_OMP_Helper.
     */
    private static final javax.xml.namespace.QName OMPIMLMORLN_TYPE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMOMPQueryType>OMP>OMPIMLMORLN");
    // Element QNames
    private static final javax.xml.namespace.QName CHANGEDATE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final javax.xml.namespace.QName OMPCIRLN_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPCIRLN");
    private static final javax.xml.namespace.QName CHANGEBY_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final javax.xml.namespace.QName OMPID_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPID");
    // XmlType QNames
    private static final javax.xml.namespace.QName MX_LONG_QUERY_TYPE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
    // Element QNames
    private static final javax.xml.namespace.QName HOSTNAME_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "HOSTNAME");
    private static final javax.xml.namespace.QName VERSION_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "VERSION");
    private static final javax.xml.namespace.QName OMPGUID_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPGUID");
    // XmlType QNames
    private static final javax.xml.namespace.QName MX_DATE_TIME_QUERY_TYPE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
    // Element QNames
    private static final javax.xml.namespace.QName NAME_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "NAME");
    private static final javax.xml.namespace.QName DISPLAYLABEL_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DISPLAYLABEL");
    private static final javax.xml.namespace.QName OMPIMLMORLN_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPIMLMORLN");
    // XmlType QNames
    private static final javax.xml.namespace.QName OMPCIRLN_TYPE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMOMPQueryType>OMP>OMPCIRLN");
}
