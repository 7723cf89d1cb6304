package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class _RAMAUTHCIQueryType_CI_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public _RAMAUTHCIQueryType_CI_Ser(
            Class javaType, QName xmlType,
            TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    public void serialize(QName qName, Attributes attributes,
                Object value, SerializationContext context)
                throws IOException {
        // addAttributes runs before startElement and takes the same context, so whatever the
        // context records while resolving the child names happens before the element is opened.
        context.startElement(qName, addAttributes(attributes, value, context));
        // Children must be written between the start and end calls; moving this line after
        // endElement would place them outside the element.
        addElements(value, context);
        context.endElement();
    }

    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
            throws IOException {
        // The string returned by qName2String is discarded, so these calls matter only for their
        // effect on the context.
        QName elemQName = ACTCINUM_QNAME;
        context.qName2String(elemQName, true);

        elemQName = CHANGEBY_QNAME;
        context.qName2String(elemQName, true);

        elemQName = CHANGEDATE_QNAME;
        context.qName2String(elemQName, true);

        elemQName = CINAME_QNAME;
        context.qName2String(elemQName, true);

        elemQName = CINUM_QNAME;
        context.qName2String(elemQName, true);

        elemQName = CLASSSTRUCTUREID_QNAME;
        context.qName2String(elemQName, true);

        elemQName = DESCRIPTION_QNAME;
        context.qName2String(elemQName, true);

        elemQName = RFC_QNAME;
        context.qName2String(elemQName, true);

        elemQName = STATUS_QNAME;
        context.qName2String(elemQName, true);

        elemQName = CIRELATION_QNAME;
        context.qName2String(elemQName, true);

        elemQName = CISPEC_QNAME;
        context.qName2String(elemQName, true);

        // The attributes passed in are returned as they are; no attribute is added for any bean
        // property.
        return attributes;
    }

    protected void addElements(Object value, SerializationContext context)
            throws IOException {
        // A value that is not a _RAMAUTHCIQueryType_CI throws ClassCastException here, before
        // anything is written inside the already started element.
        _RAMAUTHCIQueryType_CI bean = (_RAMAUTHCIQueryType_CI) value;
        QName propQName;
        Object propValue;
        int pos;
        propQName = ACTCINUM_QNAME;
        propValue = bean.getACTCINUM();
        // A null array writes no CHANGEBY... no ACTCINUM child at all. A non-null array writes one
        // child per slot, so an array of two items produces two ACTCINUM elements and an empty
        // array produces none.
        if (propValue != null) {
            // Array.getLength and Array.get read the array reflectively, which is why propValue
            // can be held as a plain Object.
            for (pos = 0; pos < Array.getLength(propValue); pos++) {
                serializeChild(propQName, null,
                          Array.get(propValue, pos), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        propQName = CHANGEBY_QNAME;
        propValue = bean.getCHANGEBY();
        if (propValue != null) {
            for (pos = 0; pos < Array.getLength(propValue); pos++) {
                serializeChild(propQName, null,
                          Array.get(propValue, pos), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        propQName = CHANGEDATE_QNAME;
        propValue = bean.getCHANGEDATE();
        if (propValue != null) {
            for (pos = 0; pos < Array.getLength(propValue); pos++) {
                // Items here use MX_DATE_TIME_QUERY_TYPE_QNAME, matching the MXDateTimeQueryType
                // array the deserializer builds for CHANGEDATE.
                serializeChild(propQName, null,
                          Array.get(propValue, pos), MX_DATE_TIME_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        propQName = CINAME_QNAME;
        propValue = bean.getCINAME();
        if (propValue != null) {
            for (pos = 0; pos < Array.getLength(propValue); pos++) {
                serializeChild(propQName, null,
                          Array.get(propValue, pos), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        propQName = CINUM_QNAME;
        propValue = bean.getCINUM();
        if (propValue != null) {
            for (pos = 0; pos < Array.getLength(propValue); pos++) {
                serializeChild(propQName, null,
                          Array.get(propValue, pos), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        propQName = CLASSSTRUCTUREID_QNAME;
        propValue = bean.getCLASSSTRUCTUREID();
        if (propValue != null) {
            for (pos = 0; pos < Array.getLength(propValue); pos++) {
                serializeChild(propQName, null,
                          Array.get(propValue, pos), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        propQName = DESCRIPTION_QNAME;
        propValue = bean.getDESCRIPTION();
        if (propValue != null) {
            for (pos = 0; pos < Array.getLength(propValue); pos++) {
                serializeChild(propQName, null,
                          Array.get(propValue, pos), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        propQName = RFC_QNAME;
        propValue = bean.getRFC();
        if (propValue != null) {
            for (pos = 0; pos < Array.getLength(propValue); pos++) {
                serializeChild(propQName, null,
                          Array.get(propValue, pos), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        propQName = STATUS_QNAME;
        propValue = bean.getSTATUS();
        if (propValue != null) {
            for (pos = 0; pos < Array.getLength(propValue); pos++) {
                serializeChild(propQName, null,
                          Array.get(propValue, pos), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
            }
        }

        propQName = CIRELATION_QNAME;
        propValue = bean.getCIRELATION();
            // CIRELATION is written once, with no null test and with false where the array loops
            // pass true; what a null value produces is left to serializeChild.
            serializeChild(propQName, null,
                          propValue, CIRELATION_TYPE_QNAME, false, null, context);

        propQName = CISPEC_QNAME;
        propValue = bean.getCISPEC();
            // CISPEC follows the same single-value path as CIRELATION with its own type QName, and
            // it is the last child written.
            serializeChild(propQName, null,
                          propValue, CISPEC_TYPE_QNAME, false, null, context);

    }

    /**
     * The two type QNames name the item types of the array properties. CIRELATION_TYPE_QNAME and
     * CISPEC_TYPE_QNAME, further down, use the same strings as the helper's XML types for those
     * fields.
     */
    private final static QName MX_DATE_TIME_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
    private final static QName MX_STRING_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
    private final static QName RFC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "RFC");
    private final static QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private final static QName ACTCINUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ACTCINUM");
    private final static QName CINAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CINAME");
    private final static QName STATUS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
    private final static QName CINUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
    private final static QName CIRELATION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATION");
    private final static QName CISPEC_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMAUTHCIQueryType>CI>CISPEC");
    private final static QName CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private final static QName CISPEC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CISPEC");
    private final static QName DESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private final static QName CIRELATION_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMAUTHCIQueryType>CI>CIRELATION");
    private final static QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
}
