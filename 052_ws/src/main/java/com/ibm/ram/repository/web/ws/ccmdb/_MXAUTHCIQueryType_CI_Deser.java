/*
 * Builds a _MXAUTHCIQueryType_CI bean from parsed XML elements by plugging into the web services
 * engine's BeanDeserializer hooks. createValue allocates the bean into the inherited value field,
 * and the tryElementSetFrom* methods then cast value and store each decoded child into it,
 * matching the child's QName by identity against the static constants at the end of the class. The
 * two single-valued children (CIRELATION, CISPEC) arrive through the object hook, while the
 * repeatable query fields arrive as lists through the list hook. The hooks that take strings
 * always decline, so no field of this bean is set from plain text here.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Instances are produced by _MXAUTHCIQueryType_CI_Helper.getDeserializer, which hands in the
 * shared TypeDesc describing the same element names that the constants below match.
 */
public class _MXAUTHCIQueryType_CI_Deser extends BeanDeserializer {

	/**
	 * Passes the Java type, XML type and type metadata through unchanged; this class adds no state
	 * of its own beyond the static QName constants.
	 */
	public _MXAUTHCIQueryType_CI_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

	/**
	 * Each try* method below casts value to _MXAUTHCIQueryType_CI, so this must have run for the
	 * current element first; otherwise the casts would fail or hit a null bean.
	 */
	public void createValue() {
        value = new _MXAUTHCIQueryType_CI();
    }

	/**
	 * Always declines, because every element of this bean carries a query-type object or a list of
	 * them rather than a simple text value.
	 */
	protected boolean tryElementSetFromString(QName qName, String strValue) {

        return false;
    }

	/**
	 * Always declines; the bean's metadata defines only elements, so no attribute is mapped onto
	 * it.
	 */
	protected boolean tryAttributeSetFromString(QName qName, String strValue) {

        return false;
    }

	/**
	 * Handles the two single-valued child elements, casting the decoded object straight to the
	 * setter's type; an object of the wrong class for the matched name would throw
	 * ClassCastException.
	 */
	protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // A null child counts as handled without calling any setter, so the matching field keeps
        // whatever value the new bean already held.
        if (objValue == null) {
            return true;
        }
        else if(qName == QNAME_CIRELATION) {
            ((_MXAUTHCIQueryType_CI)value).setCIRELATION((com.ibm.ram.repository.web.ws.ccmdb.CIRELATION)objValue);
            return true;
        }
        else if(qName == QNAME_CISPEC) {
            ((_MXAUTHCIQueryType_CI)value).setCISPEC((com.ibm.ram.repository.web.ws.ccmdb.CISPEC)objValue);
            return true;
        }
        // Any other name, including the repeatable fields handled by tryElementSetFromList, is
        // reported as not set here.
        return false;
    }

	/**
	 * Turns the collected occurrences of a repeatable element into a typed array sized exactly to
	 * the list and passes it to the matching setter. For example, three ACTCINUM elements give a
	 * list of three MXStringQueryType objects, which fill a new array of length 3 for setACTCINUM.
	 * An empty list yields a zero-length array rather than null. If an element is not an instance
	 * of the array's component type, List.toArray throws ArrayStoreException.
	 */
	protected boolean tryElementSetFromList(QName qName, List listValue) {
        // Names are compared with ==, not equals, so a QName with the same namespace and local
        // part but a different instance would fall through to return false.
        if (qName == QNAME_ACTCINUM) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setACTCINUM(asArray);
            return true;
        }
        else if (qName == QNAME_ASSETLOCORGID) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setASSETLOCORGID(asArray);
            return true;
        }
        else if (qName == QNAME_ASSETLOCSITEID) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setASSETLOCSITEID(asArray);
            return true;
        }
        else if (qName == QNAME_ASSETNUM) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setASSETNUM(asArray);
            return true;
        }
        else if (qName == QNAME_CALNUM) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setCALNUM(asArray);
            return true;
        }
        else if (qName == QNAME_CHANGEBY) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setCHANGEBY(asArray);
            return true;
        }
        else if (qName == QNAME_CHANGEDATE) {
            // CHANGEDATE is one of the two fields that take MXDateTimeQueryType, matching the XML
            // type recorded for it in the helper's metadata.
            MXDateTimeQueryType[] asArray = new MXDateTimeQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setCHANGEDATE(asArray);
            return true;
        }
        else if (qName == QNAME_CIID) {
            // CIID is the only field here that takes MXLongQueryType.
            MXLongQueryType[] asArray = new MXLongQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setCIID(asArray);
            return true;
        }
        else if (qName == QNAME_CILOCATION) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setCILOCATION(asArray);
            return true;
        }
        else if (qName == QNAME_CINUM) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setCINUM(asArray);
            return true;
        }
        else if (qName == QNAME_CLASSSTRUCTUREID) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setCLASSSTRUCTUREID(asArray);
            return true;
        }
        else if (qName == QNAME_DESCRIPTION) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setDESCRIPTION(asArray);
            return true;
        }
        else if (qName == QNAME_EXTERNALREFID) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setEXTERNALREFID(asArray);
            return true;
        }
        else if (qName == QNAME_ITEMNUM) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setITEMNUM(asArray);
            return true;
        }
        else if (qName == QNAME_ITEMSETID) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setITEMSETID(asArray);
            return true;
        }
        else if (qName == QNAME_LOCATION) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setLOCATION(asArray);
            return true;
        }
        else if (qName == QNAME_PERSONID) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setPERSONID(asArray);
            return true;
        }
        else if (qName == QNAME_PMCHGCWNUM) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setPMCHGCWNUM(asArray);
            return true;
        }
        else if (qName == QNAME_RFC) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setRFC(asArray);
            return true;
        }
        else if (qName == QNAME_SERVICE) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setSERVICE(asArray);
            return true;
        }
        else if (qName == QNAME_SERVICEGROUP) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setSERVICEGROUP(asArray);
            return true;
        }
        else if (qName == QNAME_SHIFTNUM) {
            MXStringQueryType[] asArray = new MXStringQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setSHIFTNUM(asArray);
            return true;
        }
        else if (qName == QNAME_STATUS) {
            // STATUS is the only field here that takes MXDomainQueryType; every other repeatable
            // field apart from the dates and CIID uses MXStringQueryType.
            MXDomainQueryType[] asArray = new MXDomainQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setSTATUS(asArray);
            return true;
        }
        else if (qName == QNAME_STATUSDATE) {
            MXDateTimeQueryType[] asArray = new MXDateTimeQueryType[listValue.size()];
            listValue.toArray(asArray);
            ((_MXAUTHCIQueryType_CI)value).setSTATUSDATE(asArray);
            return true;
        }
        // An unmatched name leaves the bean unchanged and reports that this method did not set the
        // element.
        return false;
    }
    /**
     * Each constant is created once at class load with QNameTable.createQName in the same
     * namespace as the element names in _MXAUTHCIQueryType_CI_Helper; the identity checks above
     * only match QName instances that are the same objects as these.
     */
    private static final javax.xml.namespace.QName QNAME_CIID = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CIID");
    private static final javax.xml.namespace.QName QNAME_DESCRIPTION = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private static final javax.xml.namespace.QName QNAME_CLASSSTRUCTUREID = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final javax.xml.namespace.QName QNAME_CILOCATION = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CILOCATION");
    private static final javax.xml.namespace.QName QNAME_ACTCINUM = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "ACTCINUM");
    private static final javax.xml.namespace.QName QNAME_SERVICE = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "SERVICE");
    private static final javax.xml.namespace.QName QNAME_ASSETLOCSITEID = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "ASSETLOCSITEID");
    private static final javax.xml.namespace.QName QNAME_CHANGEDATE = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final javax.xml.namespace.QName QNAME_ASSETLOCORGID = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "ASSETLOCORGID");
    private static final javax.xml.namespace.QName QNAME_EXTERNALREFID = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALREFID");
    private static final javax.xml.namespace.QName QNAME_CIRELATION = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATION");
    private static final javax.xml.namespace.QName QNAME_ITEMNUM = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "ITEMNUM");
    private static final javax.xml.namespace.QName QNAME_LOCATION = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "LOCATION");
    private static final javax.xml.namespace.QName QNAME_ASSETNUM = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "ASSETNUM");
    private static final javax.xml.namespace.QName QNAME_CHANGEBY = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final javax.xml.namespace.QName QNAME_CISPEC = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CISPEC");
    private static final javax.xml.namespace.QName QNAME_PERSONID = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "PERSONID");
    private static final javax.xml.namespace.QName QNAME_STATUSDATE = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "STATUSDATE");
    private static final javax.xml.namespace.QName QNAME_PMCHGCWNUM = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "PMCHGCWNUM");
    private static final javax.xml.namespace.QName QNAME_CALNUM = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CALNUM");
    private static final javax.xml.namespace.QName QNAME_CINUM = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
    private static final javax.xml.namespace.QName QNAME_RFC = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "RFC");
    private static final javax.xml.namespace.QName QNAME_STATUS = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
    private static final javax.xml.namespace.QName QNAME_SERVICEGROUP = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "SERVICEGROUP");
    private static final javax.xml.namespace.QName QNAME_SHIFTNUM = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "SHIFTNUM");
    private static final javax.xml.namespace.QName QNAME_ITEMSETID = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "ITEMSETID");
}
