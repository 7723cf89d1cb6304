package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class _RAMAUTHCIQueryType_CI_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public _RAMAUTHCIQueryType_CI_Deser(
           Class javaType, QName xmlType, TypeDesc typeDesc) {
        // typeDesc is the shared description built once in _RAMAUTHCIQueryType_CI_Helper, which
        // lists the eleven child elements the hooks below accept.
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create the initial value object.
     */
    public void createValue()
    {
        // Must run before any try* hook, because each hook casts value to _RAMAUTHCIQueryType_CI
        // and would fail on a null or differently typed value.
        value = new _RAMAUTHCIQueryType_CI();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        // Plain-text children are never stored here: every call returns false and leaves the bean
        // untouched.
        return false;

    }
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        // No attribute is mapped onto the bean, so every attribute call returns false.
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // The test uses ==, so it matches only when the caller passes the same QName instance that
        // QNameTable.createQName returned for these constants; an equal but separate QName falls
        // through to false.
        if ( qName == CIRELATION_QNAME ) {
            ((_RAMAUTHCIQueryType_CI)value).setCIRELATION((com.ibm.ram.ccmdb.ws.CIRELATION)objValue);
            // A value that is not a CIRELATION fails the cast above with ClassCastException before
            // true is returned.
            return true;
        }
        if ( qName == CISPEC_QNAME ) {
            ((_RAMAUTHCIQueryType_CI)value).setCISPEC((com.ibm.ram.ccmdb.ws.CISPEC)objValue);
            return true;
        }
        return false;

    }

    protected boolean tryElementSetFromList(QName qName, List list) {
        if ( qName == ACTCINUM_QNAME ) {
            // The array is sized to the list so that toArray fills it in place. For example, a
            // list of three MXStringQueryType items yields a length-3 array, and an empty list
            // yields a length-0 array rather than null.
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            // Any list element that is not an MXStringQueryType makes toArray throw
            // ArrayStoreException, so the setter below is then never reached.
            list.toArray(objValue);
            ((_RAMAUTHCIQueryType_CI)value).setACTCINUM(objValue);
            return true;
        }
        if ( qName == CHANGEBY_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMAUTHCIQueryType_CI)value).setCHANGEBY(objValue);
            return true;
        }
        if ( qName == CHANGEDATE_QNAME ) {
            // CHANGEDATE is the only list-valued child whose items are MXDateTimeQueryType rather
            // than MXStringQueryType.
            com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMAUTHCIQueryType_CI)value).setCHANGEDATE(objValue);
            return true;
        }
        if ( qName == CINAME_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMAUTHCIQueryType_CI)value).setCINAME(objValue);
            return true;
        }
        if ( qName == CINUM_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMAUTHCIQueryType_CI)value).setCINUM(objValue);
            return true;
        }
        if ( qName == CLASSSTRUCTUREID_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMAUTHCIQueryType_CI)value).setCLASSSTRUCTUREID(objValue);
            return true;
        }
        if ( qName == DESCRIPTION_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMAUTHCIQueryType_CI)value).setDESCRIPTION(objValue);
            return true;
        }
        if ( qName == RFC_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMAUTHCIQueryType_CI)value).setRFC(objValue);
            return true;
        }
        if ( qName == STATUS_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMAUTHCIQueryType_CI)value).setSTATUS(objValue);
            return true;
        }
        // A name that matches none of the nine list properties stores nothing and reports false.
        return false;

    }

    /**
     * These constants are private to this class; the serializer declares its own copies, so the ==
     * tests here depend on QNameTable handing out shared instances.
     */
    private final static QName RFC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "RFC");
    private final static QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private final static QName ACTCINUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ACTCINUM");
    private final static QName CINAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CINAME");
    private final static QName STATUS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
    private final static QName CINUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
    private final static QName CIRELATION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATION");
    private final static QName CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private final static QName CISPEC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CISPEC");
    private final static QName DESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private final static QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
}
