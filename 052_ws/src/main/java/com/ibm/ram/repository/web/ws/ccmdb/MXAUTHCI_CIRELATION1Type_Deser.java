/*
 * Fills an MXAUTHCI_CIRELATION1Type bean while XML is read by the web services engine's bean
 * deserialization. createValue puts an empty bean into the inherited value field, and the try
 * hooks then copy matching attributes and child element objects into it. Each hook's return value
 * reports whether it handled the given name. Attributes are set from their raw strings, child
 * elements only from objects that have already been built, and the string and list hooks for
 * elements always decline. Names are matched against the static QName constants by reference.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXAUTHCI_CIRELATION1Type_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public MXAUTHCI_CIRELATION1Type_Deser(
           Class _javaType, QName _xmlType, 
           TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create Type Value
     */
    public void createValue () {
        // The try hooks all cast value to this type, so createValue must run before any of them or
        // the cast fails on null.
        value = new MXAUTHCI_CIRELATION1Type();
    }

    /**
     * Try to set the field from String
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
    	// Always false, so element text is never applied here; this class takes child elements
    	// only through tryElementSetFromObject.
    	return false;
    }

    /**
     * Try to set the attribute from String
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        boolean setValue = true;

        // == compares object references, so a match needs the very same QName instance as the
        // constant; an equal but separate QName object falls through to the else branch. The
        // action attribute's string is turned into a ProcessingActionType by its fromString
        // method.
        if (qName == RELATIONSHIP_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setRelationship(strValue); 
            setValue = true;
        }
        else if (qName == DELETE_FOR_INSERT_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setDeleteForInsert(strValue); 
            setValue = true;
        }
        else if (qName == ACTION_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setAction(ProcessingActionType.fromString(strValue)); 
            setValue = true;
        }
        else {
            // Any attribute other than relationship, deleteForInsert and action returns false and
            // sets nothing on the bean.
            setValue = false;
        }

        // True only for relationship, deleteForInsert and action.
        return setValue;
    }

    /**
     * Custom set element value from Object
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        boolean setValue = true;

        // A null object returns true before any name check, so it counts as handled for every
        // name, even an unknown one, and leaves the bean's field as it was.
        if (objValue == null) {
        	return true;
        }
   
        // Each branch casts objValue to the field's type, so an object of another type throws
        // ClassCastException; for example, CHANGEDATE needs an MXDateTimeType and CIRELATIONID
        // needs an MXLongType.
        if (qName == ANCESTORCI_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setANCESTORCI((MXStringType)objValue); 
            setValue = true;
        } 
        else if (qName == CHANGEBY_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setCHANGEBY((MXStringType)objValue); 
            setValue = true;
        } 
        else if (qName == CHANGEDATE_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setCHANGEDATE((MXDateTimeType)objValue); 
            setValue = true;
        }
        else if (qName == CIRELATIONID_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setCIRELATIONID((MXLongType)objValue); 
            setValue = true;
        } 
        else if (qName == PARENTCI_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setPARENTCI((MXStringType)objValue); 
            setValue = true;
        } 
        else if (qName == RELATIONNUM_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setRELATIONNUM((MXStringType)objValue); 
            setValue = true;
        } 
        else if (qName == SOURCECI_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setSOURCECI((MXStringType)objValue); 
            setValue = true;
        } 
        else if (qName == TARGETCI_QNAME) { 
            ((MXAUTHCI_CIRELATION1Type)value).setTARGETCI((MXStringType)objValue); 
            setValue = true;
        } 
        else {
            // A non-null object under any name other than the eight element constants is declined
            // and not stored.
            setValue = false;
        }

        return setValue;
    }


    /**
     * Custom set element value from List
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {
    	// Always false; every field this class sets takes a single value, so lists are declined.
    	return false;
    }

    // Element, attribute and type QNames
    private static final QName PARENTCI_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "PARENTCI");
    /**
     * Attribute QNames use an empty namespace URI, so they match attribute names only when those
     * names carry no namespace.
     */
    private static final QName DELETE_FOR_INSERT_QNAME
            = QNameTable.createQName("", "deleteForInsert");
    private static final QName PROCESSING_ACTION_TYPE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
    private static final QName ANCESTORCI_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "ANCESTORCI");
    private static final QName TARGETCI_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "TARGETCI");
    private static final QName ACTION_QNAME
            = QNameTable.createQName("", "action");
    private static final QName RELATIONSHIP_QNAME
            = QNameTable.createQName("", "relationship");
    private static final QName CHANGEDATE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final QName RELATIONNUM_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "RELATIONNUM");
    private static final QName XSD_STRING_QNAME
            = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName SOURCECI_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "SOURCECI");
    private static final QName CHANGEBY_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final QName CIRELATIONID_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATIONID");
}
