/*
 * Rebuilds MXAUTHCI_CISPEC1Type from XML on top of BeanDeserializer. createValue puts an empty
 * bean into the inherited value field. The try hooks then route each parsed attribute or child
 * element to a setter by matching its QName. Attributes arrive as strings. Child elements arrive
 * as objects already deserialized into MX wrapper types, and no child is accepted from a plain
 * string or a list. Names are compared by reference (==), so a match depends on the incoming QName
 * being the same object as the constant built here through QNameTable.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXAUTHCI_CISPEC1Type_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public MXAUTHCI_CISPEC1Type_Deser(
       Class _javaType, QName _xmlType, 
       TypeDesc _typeDesc) {
        // The TypeDesc passed in is handed to BeanDeserializer unchanged.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create instance
     */
    public void createValue() {
        // Every try hook below casts and dereferences value, so this must have set it before any
        // of them runs.
        value = new MXAUTHCI_CISPEC1Type();
    }
    
    /**
     * Try to set from a String value.
     */
    protected boolean tryElementSetFromString(QName child, String childValue) {
        // No scalar elements
        return false;
    }

    /**
     * Try to set an attribute from a String value.
     */
    protected boolean tryAttributeSetFromString(QName attributeName, String attributeValue) {
        // The comparison is by identity, not equals(). A QName with the same namespace and local
        // name but a different object would not match and would fall through to false.
        if (attributeName == RELATIONSHIP_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setRelationship(attributeValue);
            return true;
        }
        if (attributeName == DELETE_FOR_INSERT_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setDeleteForInsert(attributeValue);
            return true;
        }
        if (attributeName == ACTION_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setAction(ProcessingActionType.fromString(attributeValue));
            return true;
        }
        // Any other attribute name is not handled here, and false is returned.
        return false;
    }

    /**
     * Try to set from a non-String value.
     */
    protected boolean tryElementSetFromObject(QName child, Object childValue) {
        // A null child is reported as handled but no setter is called. On a fresh bean the
        // property therefore stays null. For example, a CHANGEDATE element that deserialized to
        // null leaves getCHANGEDATE() returning null.
        if (childValue == null) {
            return true;
        }
        // Each branch casts to the wrapper type of its bean field. A child object of any other
        // type throws ClassCastException instead of falling through.
        if (child == ALNVALUE_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setALNVALUE((MXStringType)childValue);
            return true;
        }
        if (child == ASSETATTRID_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setASSETATTRID((MXStringType)childValue);
            return true;
        }
        if (child == CHANGEBY_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setCHANGEBY((MXStringType)childValue);
            return true;
        }
        // CHANGEDATE is the only branch that casts to MXDateTimeType.
        if (child == CHANGEDATE_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setCHANGEDATE((MXDateTimeType)childValue);
            return true;
        }
        if (child == CISPECID_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setCISPECID((MXLongType)childValue);
            return true;
        }
        if (child == CLASSSPECID_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setCLASSSPECID((MXLongType)childValue);
            return true;
        }
        if (child == CLASSSTRUCTUREID_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setCLASSSTRUCTUREID((MXStringType)childValue);
            return true;
        }
        if (child == DISPLAYSEQUENCE_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setDISPLAYSEQUENCE((MXLongType)childValue);
            return true;
        }
        if (child == LINKEDTOATTRIBUTE_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setLINKEDTOATTRIBUTE((MXStringType)childValue);
            return true;
        }
        if (child == LINKEDTOSECTION_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setLINKEDTOSECTION((MXStringType)childValue);
            return true;
        }
        // MANDATORY casts to MXBooleanType, and NUMVALUE below casts to MXDoubleType. These are
        // the only boolean and double properties.
        if (child == MANDATORY_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setMANDATORY((MXBooleanType)childValue);
            return true;
        }
        if (child == MEASUREUNITID_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setMEASUREUNITID((MXStringType)childValue);
            return true;
        }
        if (child == NUMVALUE_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setNUMVALUE((MXDoubleType)childValue);
            return true;
        }
        if (child == REFOBJECTID_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setREFOBJECTID((MXLongType)childValue);
            return true;
        }
        if (child == REFOBJECTNAME_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setREFOBJECTNAME((MXStringType)childValue);
            return true;
        }
        if (child == SECTION_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setSECTION((MXStringType)childValue);
            return true;
        }
        if (child == TABLEVALUE_QNAME) {
            ((MXAUTHCI_CISPEC1Type)value).setTABLEVALUE((MXStringType)childValue);
            return true;
        }
        // Names that match none of the seventeen element constants are not handled here, and false
        // is returned.
        return false;
    }

    /**
     * Try to set from a List value
     */
    protected boolean tryElementSetFromList(QName child, List childValue) {
        // No list elements
        return false;
    }

    //
    // Static QNames for the attributes and elements in this type.
    //
    private static final QName SECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SECTION");
    /**
     * Attribute names use the empty namespace, matching the unqualified attributes. Element names
     * use the maximo namespace.
     */
    private static final QName RELATIONSHIP_QNAME = QNameTable.createQName("", "relationship");
    private static final QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final QName ASSETATTRID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRID");
    private static final QName PROCESSING_ACTION_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
    private static final QName CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final QName NUMVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "NUMVALUE");
    private static final QName CISPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CISPECID");
    private static final QName REFOBJECTNAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REFOBJECTNAME");
    private static final QName XSD_STRING_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName LINKEDTOATTRIBUTE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOATTRIBUTE");
    private static final QName TABLEVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TABLEVALUE");
    private static final QName ACTION_QNAME = QNameTable.createQName("", "action");
    private static final QName REFOBJECTID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REFOBJECTID");
    private static final QName CLASSSPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECID");
    private static final QName MANDATORY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MANDATORY");
    private static final QName MEASUREUNITID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MEASUREUNITID");
    private static final QName DELETE_FOR_INSERT_QNAME = QNameTable.createQName("", "deleteForInsert");
    private static final QName LINKEDTOSECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOSECTION");
    private static final QName ALNVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ALNVALUE");
    private static final QName DISPLAYSEQUENCE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DISPLAYSEQUENCE");
}
