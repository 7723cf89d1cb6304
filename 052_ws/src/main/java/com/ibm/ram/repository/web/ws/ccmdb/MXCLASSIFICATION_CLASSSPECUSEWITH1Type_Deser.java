/*
 * Rebuilds a MXCLASSIFICATION_CLASSSPECUSEWITH1Type from XML for the web services engine.
 * createValue puts an empty bean in the inherited value field. Each try method then gets a name
 * and a value and returns true when it stored that value on the bean, or false when it does not
 * handle the name. Attributes arrive as strings and child elements as already converted objects,
 * while plain-text elements and lists are not accepted here; names are matched against the static
 * QName constants with ==.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXCLASSIFICATION_CLASSSPECUSEWITH1Type_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    /**
     * Constructor
     */
    public MXCLASSIFICATION_CLASSSPECUSEWITH1Type_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create the value using the empty constructor
     */
    public void createValue() {
    	// Must run before any try method, because each of them casts value and calls a setter on
    	// it, so a null value would throw NullPointerException.
    	value = new MXCLASSIFICATION_CLASSSPECUSEWITH1Type();
    }

    /**
     * Set elements from a String.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {

        // No element is taken from raw text; every child element is handled through
        // tryElementSetFromObject instead.
        return false;
    }
    
    /**
     * Set attributes from a String.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {

        // Matching is by identity, so a QName that is equal in namespace and local part but is not
        // the same instance as the constant falls through to false. For example,
        // relationship="abc" calls setRelationship("abc") and returns true, while an unknown
        // attribute returns false and sets nothing.
        if (qName == RELATIONSHIP_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setRelationship(strValue);
            return true;
        }else if (qName == DELETE_FOR_INSERT_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setDeleteForInsert(strValue);
            return true;
        }else if (qName == ACTION_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setAction(ProcessingActionType.fromString(strValue));
            return true;
        }
        return false;
    }
    
    /**
     * Set elements from an Object.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue){

        // A null value returns true before any name is checked, so a nil element of any name,
        // known or not, counts as handled and leaves the bean's field null.
        if (objValue == null) {
            return true; //handles nillable reference
        }
        
        // Each branch casts to the wrapper type of its property, so a value of another class
        // throws ClassCastException rather than returning false.
        if (qName == CLASSSPECID_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setCLASSSPECID((MXLongType) objValue);
            return true;
        }else if (qName == CLASSSPECUSEWITHID_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setCLASSSPECUSEWITHID((MXLongType) objValue);
            return true;
        }else if (qName == DEFAULTALNVALUE_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setDEFAULTALNVALUE((MXStringType) objValue);
            return true;
        }else if (qName == DEFAULTNUMVALUE_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setDEFAULTNUMVALUE((MXDoubleType) objValue);
            return true;
        }else if (qName == DEFAULTTABLEVALUE_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setDEFAULTTABLEVALUE((MXStringType) objValue);
            return true;
        }else if (qName == MANDATORY_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setMANDATORY((MXBooleanType) objValue);
            return true;
        }else if (qName == OBJECTNAME_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setOBJECTNAME((MXStringType) objValue);
            return true;
        }else if (qName == OBJECTVALUE_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setOBJECTVALUE((MXDomainType) objValue);
            return true;
        }else if (qName == SEQUENCE_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setSEQUENCE((MXLongType) objValue);
            return true;
        }else if (qName == USEINDESC_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setUSEINDESC((MXBooleanType) objValue);
            return true;
        }else if (qName == USEINSPEC_QNAME) {
            ((MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).setUSEINSPEC((MXBooleanType) objValue);
            return true;
        }
        
        // Names with no branch here, attribute names among them, return false and leave the bean
        // unchanged.
        return false;
    }

    /**
     * Set elements from a List.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {

        
        // No element of this type is set from a list.
        return false;
    }
    
    /**
     * Attribute names are in the empty namespace and element names in one shared namespace. Since
     * matching is by identity, an incoming name must be the very constant for its branch to fire.
     */
    private static final QName CLASSSPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","CLASSSPECID");
    private static final QName DELETE_FOR_INSERT_QNAME = QNameTable.createQName("","deleteForInsert");
    private static final QName DEFAULTNUMVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","DEFAULTNUMVALUE");
    private static final QName PROCESSING_ACTION_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","ProcessingActionType");
    private static final QName ACTION_QNAME = QNameTable.createQName("","action");
    private static final QName CLASSSPECUSEWITHID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","CLASSSPECUSEWITHID");
    private static final QName DEFAULTALNVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","DEFAULTALNVALUE");
    private static final QName OBJECTVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","OBJECTVALUE");
    private static final QName DEFAULTTABLEVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","DEFAULTTABLEVALUE");
    private static final QName USEINDESC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","USEINDESC");
    private static final QName RELATIONSHIP_QNAME = QNameTable.createQName("","relationship");
    private static final QName USEINSPEC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","USEINSPEC");
    private static final QName OBJECTNAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","OBJECTNAME");
    private static final QName MANDATORY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","MANDATORY");
    private static final QName STRING_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
    private static final QName SEQUENCE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","SEQUENCE");

}
