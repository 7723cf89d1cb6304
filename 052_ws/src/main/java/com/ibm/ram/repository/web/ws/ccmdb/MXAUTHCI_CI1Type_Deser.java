/*
 * Turns an XML element into an MXAUTHCI_CI1Type by filling in the type-specific hooks of the
 * engine's BeanDeserializer. createValue builds the empty bean that every later hook casts and
 * fills, so it must run before them. tryAttributeSetFromString routes attribute text to setters,
 * and tryElementSetFromList copies repeating children, which arrive as lists, into arrays. Element
 * text is never taken here, because tryElementSetFromString always returns false. Each hook
 * returns whether it handled the name, and a false return means this class stored nothing for that
 * item.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXAUTHCI_CI1Type_Deser extends BeanDeserializer {
    /**
     * Passes the Java class, XML type name and type description to the base class unchanged; this
     * class adds no instance state of its own.
     */
    public MXAUTHCI_CI1Type_Deser(
        java.lang.Class _javaType,
        javax.xml.namespace.QName _xmlType,
        TypeDesc _typeDesc){
        super(_javaType, _xmlType, _typeDesc);
    }


    /**
     * Puts a fresh bean with every property null into the base field value; the other hooks cast
     * value to MXAUTHCI_CI1Type, so they assume this has already run.
     */
    public void createValue() {
    	value = new MXAUTHCI_CI1Type();
    }

    /**
     * Returns false for every name, so this class never sets an element from its string form.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        // Names are compared with ==, so a match needs the very QName object held in these
        // constants; an equal QName that is a separate object falls through to false.
        if (qName == TRANS_LANGUAGE_QNAME) {
            ((MXAUTHCI_CI1Type)value).setTransLanguage(strValue);
            return true;
        }
		if (qName == RELATIONSHIP_QNAME) {
            ((MXAUTHCI_CI1Type)value).setRelationship(strValue);
            return true;
        }
		if (qName == DELETE_FOR_INSERT_QNAME) {
            ((MXAUTHCI_CI1Type)value).setDeleteForInsert(strValue);
            return true;
        }
		// The only attribute that is converted: ProcessingActionType.fromString turns the text
		// into a ProcessingActionType before it is stored.
		if (qName == ACTION_QNAME) {
            ((MXAUTHCI_CI1Type)value).setAction(ProcessingActionType.fromString(strValue));
            return true;
        }
        // Any other attribute, such as an action attribute carrying a namespace and therefore a
        // different QName from ACTION_QNAME, leaves the bean unchanged.
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // A null object is reported as handled without storing anything, so the property keeps its
        // current value, which is null on a fresh bean; any non-null object returns false.
        if (objValue == null)
            return true; // marker consumed but value null
        return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        if (qName == CIRELATION_QNAME) {
        	// Sizing the array to the list lets toArray fill it in place. An empty list yields a
        	// zero-length array, not null, and a list entry of another type makes toArray throw
        	// ArrayStoreException.
        	MXAUTHCI_CIRELATION1Type[] array = new MXAUTHCI_CIRELATION1Type[listValue.size()];
            listValue.toArray(array); 
            ((MXAUTHCI_CI1Type)value).setCIRELATION(array);
            return true;
        }
        if (qName == CISPEC_QNAME) {
        	// Same conversion for CISPEC: a list of two specs becomes a two-element array, which
        	// is passed whole to setCISPEC and replaces any earlier array.
        	MXAUTHCI_CISPEC1Type[] array = new MXAUTHCI_CISPEC1Type[listValue.size()];
            listValue.toArray(array); 
            ((MXAUTHCI_CI1Type)value).setCISPEC(array);
            return true;
        }
        // Any other list-valued name is left unhandled and nothing is stored.
        return false;
    }

    /**
     * The four attribute names (relationship, action, deleteForInsert, transLanguage) use the
     * empty namespace, while element names carry a shared schema namespace, so the same local name
     * in a different namespace counts as a different QName. These static constants are set when
     * the class is initialised, before any instance method can run.
     */
    private static final QName RELATIONSHIP_QNAME = QNameTable.createQName("", "relationship");
	private static final QName CIID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CIID");
	private static final QName DESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
	private static final QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
	private static final QName CILOCATION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CILOCATION");
	private static final QName ACTCINUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ACTCINUM");
	private static final QName SERVICE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SERVICE");
	private static final QName ASSETLOCSITEID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETLOCSITEID");
	private static final QName PROCESSING_ACTION_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
	private static final QName EXTERNALREFID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALREFID");
	private static final QName ASSETLOCORGID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETLOCORGID");
	private static final QName CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
	private static final QName CIRELATION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATION");
	private static final QName ITEMNUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ITEMNUM");
	private static final QName LOCATION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "LOCATION");
	private static final QName ASSETNUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETNUM");
	private static final QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
	private static final QName CISPEC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CISPEC");
	private static final QName PERSONID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PERSONID");
	private static final QName STATUSIFACE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUSIFACE");
	private static final QName STATUSDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUSDATE");
	private static final QName PMCHGCWNUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PMCHGCWNUM");
	private static final QName STRING_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
	private static final QName CIGUID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CIGUID");
	private static final QName CALNUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CALNUM");
	private static final QName CINUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
	private static final QName ACTION_QNAME = QNameTable.createQName("", "action");
	private static final QName RFC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "RFC");
	private static final QName STATUS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
	private static final QName SERVICEGROUP_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SERVICEGROUP");
	private static final QName NP_STATUSMEMO_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "NP_STATUSMEMO");
	private static final QName DELETE_FOR_INSERT_QNAME = QNameTable.createQName("", "deleteForInsert");
	private static final QName SHIFTNUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SHIFTNUM");
	private static final QName TRANS_LANGUAGE_QNAME = QNameTable.createQName("", "transLanguage");
	private static final QName ITEMSETID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ITEMSETID");
	
}
