/*
 * Fills an MXCLASSIFICATION_CLASSSPEC1Type bean from parsed XML. createValue puts a new, empty
 * bean in the inherited value field. Each try method then checks an incoming QName against the
 * static constants and, on a hit, casts value to the bean type and calls one setter. A true result
 * means the name was handled; false leaves it unhandled. Helper.getDeserializer builds each
 * instance with the shared TypeDesc, and the constants here use the same namespace and local names
 * as that TypeDesc's field descriptors.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXCLASSIFICATION_CLASSSPEC1Type_Deser extends BeanDeserializer {

    /**
     * Passes all three arguments straight to BeanDeserializer. When built through the Helper,
     * typeDesc is the single static instance shared by every serializer and deserializer of this
     * type.
     */
    public MXCLASSIFICATION_CLASSSPEC1Type_Deser(Class javaType, QName xmlType,
            TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Every try method below casts value to MXCLASSIFICATION_CLASSSPEC1Type, so those casts only
     * hold once this method has put a bean of that type into value.
     */
    public void createValue() {
        value = new MXCLASSIFICATION_CLASSSPEC1Type();
    }

    /**
     * Returns false for every name, so nothing in this type is set from raw element text. Element
     * content is taken only as objects through tryElementSetFromObject or as lists through
     * tryElementSetFromList.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        return false;
    }

    /**
     * Names are compared by reference, not equals(), so a match needs the incoming QName to be the
     * same instance QNameTable returned for the constant. Only relationship, deleteForInsert and
     * action are set from attribute text; any other attribute gets false.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        // Attribute constants use the empty namespace. For example, an unqualified
        // relationship="x" matches here and the bean receives the text "x" unchanged; the same
        // attribute in a namespace would not match and falls through to false.
        if (qName == QNAME_RELATIONSHIP) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setRelationship(strValue);
            return true;
        } else if (qName == QNAME_DELETE_FOR_INSERT) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setDeleteForInsert(strValue);
            return true;
        } else if (qName == QNAME_ACTION) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setAction(ProcessingActionType.fromString(strValue));
            return true;
        }
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // A null object is reported as handled without any setter being called, so the bean field
        // for that element keeps whatever the new bean held.
        if (objValue == null) return true;

        // Each branch casts to one fixed wrapper type, and an object of any other class throws
        // ClassCastException. For example, CS04 must arrive as MXDateTimeType and CS05 as
        // MXDoubleType, while CS01 to CS03 are MXStringType. These types match the xmlType the
        // Helper registers for each element.
        if (qName == QNAME_APPLYDOWNHIER) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setAPPLYDOWNHIER((com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType) objValue);
            return true;
        } else if (qName == QNAME_ASSETATTRIBUTEID) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setASSETATTRIBUTEID((com.ibm.ram.repository.web.ws.ccmdb.MXLongType) objValue);
            return true;
        } else if (qName == QNAME_ASSETATTRID) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setASSETATTRID((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_ATTRDESCPREFIX) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setATTRDESCPREFIX((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_CLASSSPECID) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setCLASSSPECID((com.ibm.ram.repository.web.ws.ccmdb.MXLongType) objValue);
            return true;
        } else if (qName == QNAME_CONTINUOUS) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setCONTINUOUS((com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType) objValue);
            return true;
        } else if (qName == QNAME_CS01) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setCS01((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_CS02) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setCS02((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_CS03) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setCS03((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_CS04) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setCS04((com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType) objValue);
            return true;
        } else if (qName == QNAME_CS05) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setCS05((com.ibm.ram.repository.web.ws.ccmdb.MXDoubleType) objValue);
            return true;
        } else if (qName == QNAME_DATATYPE) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setDATATYPE((com.ibm.ram.repository.web.ws.ccmdb.MXDomainType) objValue);
            return true;
        } else if (qName == QNAME_DOMAINID) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setDOMAINID((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_INHERITEDFROM) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setINHERITEDFROM((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_INHERITEDFROMID) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setINHERITEDFROMID((com.ibm.ram.repository.web.ws.ccmdb.MXLongType) objValue);
            return true;
        } else if (qName == QNAME_LINEARTYPE) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setLINEARTYPE((com.ibm.ram.repository.web.ws.ccmdb.MXDomainType) objValue);
            return true;
        } else if (qName == QNAME_LINKEDTOATTRIBUTE) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setLINKEDTOATTRIBUTE((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_LINKEDTOSECTION) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setLINKEDTOSECTION((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_LOOKUPNAME) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setLOOKUPNAME((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_MEASUREUNITID) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setMEASUREUNITID((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_ORGID) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setORGID((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_SECTION) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setSECTION((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_SITEID) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setSITEID((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        } else if (qName == QNAME_TABLEATTRIBUTE) {
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setTABLEATTRIBUTE((com.ibm.ram.repository.web.ws.ccmdb.MXStringType) objValue);
            return true;
        }
        // Reached for any element name outside the twenty-four single-valued constants above,
        // CLASSSPECUSEWITH included, since that element is only handled as a list.
        return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        // Only CLASSSPECUSEWITH, the one element the Helper marks with setMaxOccurs, is set from a
        // list; every other name returns false.
        if (qName == QNAME_CLASSSPECUSEWITH) {
            // The array is sized exactly to the list, so toArray fills this array in place and
            // returns it rather than allocating another. A list of 3 gives a length-3 array, and
            // an empty list gives a zero-length array. Any list item that is not an
            // MXCLASSIFICATION_CLASSSPECUSEWITH1Type makes toArray throw ArrayStoreException.
            MXCLASSIFICATION_CLASSSPECUSEWITH1Type[] array = new MXCLASSIFICATION_CLASSSPECUSEWITH1Type[listValue.size()];
            listValue.toArray(array);
            ((MXCLASSIFICATION_CLASSSPEC1Type) value).setCLASSSPECUSEWITH(array);
            return true;
        }
        return false;
    }

    /**
     * These constants are created once, when the class loads, through QNameTable.createQName. The
     * element constants use the same namespace string as the Helper's ElementDescs, so the
     * identity tests above can only match names built that way.
     */
    private static final QName QNAME_SECTION
            = QNameTable.createQName("http://www.ibm.com/maximo", "SECTION");
    /**
     * Like QNAME_ACTION and QNAME_DELETE_FOR_INSERT, this uses the empty namespace, matching the
     * Helper's AttributeDesc for the same field.
     */
    private static final QName QNAME_RELATIONSHIP
            = QNameTable.createQName("", "relationship");
    private static final QName QNAME_APPLYDOWNHIER
            = QNameTable.createQName("http://www.ibm.com/maximo", "APPLYDOWNHIER");
    private static final QName QNAME_ATTRDESCPREFIX
            = QNameTable.createQName("http://www.ibm.com/maximo", "ATTRDESCPREFIX");
    private static final QName QNAME_ASSETATTRID
            = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRID");
    private static final QName QNAME_PROCESSING_ACTION_TYPE
            = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
    private static final QName QNAME_INHERITEDFROM
            = QNameTable.createQName("http://www.ibm.com/maximo", "INHERITEDFROM");
    private static final QName QNAME_INHERITEDFROMID
            = QNameTable.createQName("http://www.ibm.com/maximo", "INHERITEDFROMID");
    private static final QName QNAME_DATATYPE
            = QNameTable.createQName("http://www.ibm.com/maximo", "DATATYPE");
    private static final QName QNAME_ASSETATTRIBUTEID
            = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRIBUTEID");
    private static final QName QNAME_LINEARTYPE
            = QNameTable.createQName("http://www.ibm.com/maximo", "LINEARTYPE");
    private static final QName QNAME_LOOKUPNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "LOOKUPNAME");
    private static final QName QNAME_XSD_STRING
            = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_ORGID
            = QNameTable.createQName("http://www.ibm.com/maximo", "ORGID");
    private static final QName QNAME_LINKEDTOATTRIBUTE
            = QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOATTRIBUTE");
    private static final QName QNAME_ACTION
            = QNameTable.createQName("", "action");
    private static final QName QNAME_SITEID
            = QNameTable.createQName("http://www.ibm.com/maximo", "SITEID");
    private static final QName QNAME_CS05
            = QNameTable.createQName("http://www.ibm.com/maximo", "CS05");
    private static final QName QNAME_CLASSSPECID
            = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECID");
    private static final QName QNAME_CS04
            = QNameTable.createQName("http://www.ibm.com/maximo", "CS04");
    private static final QName QNAME_MEASUREUNITID
            = QNameTable.createQName("http://www.ibm.com/maximo", "MEASUREUNITID");
    private static final QName QNAME_CS03
            = QNameTable.createQName("http://www.ibm.com/maximo", "CS03");
    /**
     * The only constant checked in tryElementSetFromList; tryElementSetFromObject never tests it.
     */
    private static final QName QNAME_CLASSSPECUSEWITH
            = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECUSEWITH");
    private static final QName QNAME_CS02
            = QNameTable.createQName("http://www.ibm.com/maximo", "CS02");
    private static final QName QNAME_DELETE_FOR_INSERT
            = QNameTable.createQName("", "deleteForInsert");
    private static final QName QNAME_LINKEDTOSECTION
            = QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOSECTION");
    private static final QName QNAME_CS01
            = QNameTable.createQName("http://www.ibm.com/maximo", "CS01");
    private static final QName QNAME_DOMAINID
            = QNameTable.createQName("http://www.ibm.com/maximo", "DOMAINID");
    private static final QName QNAME_TABLEATTRIBUTE
            = QNameTable.createQName("http://www.ibm.com/maximo", "TABLEATTRIBUTE");
    private static final QName QNAME_CONTINUOUS
            = QNameTable.createQName("http://www.ibm.com/maximo", "CONTINUOUS");
}
