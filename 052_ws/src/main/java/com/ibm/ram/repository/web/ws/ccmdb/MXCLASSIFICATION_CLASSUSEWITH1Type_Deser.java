/*
 * Rebuilds an MXCLASSIFICATION_CLASSUSEWITH1Type from XML through hooks of the BeanDeserializer
 * base class. createValue makes an empty bean first, and the try hooks then fill it. Attributes
 * arrive as strings, while child elements arrive as objects that have already been deserialized.
 * Each incoming name is matched against the QName constants, and a hook that returns false did not
 * take that name.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXCLASSIFICATION_CLASSUSEWITH1Type_Deser extends
        BeanDeserializer {

    public MXCLASSIFICATION_CLASSUSEWITH1Type_Deser(Class _javaType,
            QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Must run before any try hook, because each hook casts the inherited value field to the bean
     * type. The new bean has every field null.
     */
    public void createValue() {
        value = (Object) new MXCLASSIFICATION_CLASSUSEWITH1Type();
    }

    /**
     * Always false, so no child element is set from raw text here; elements are taken only in
     * tryElementSetFromObject.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        return false;
    }

    /**
     * action is the one attribute converted, through ProcessingActionType.fromString; relationship
     * and deleteForInsert store the raw text unchanged.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        // QNames are compared by identity, which matches only when the engine passes the same
        // instances that QNameTable handed out here. An equal but separately built QName falls
        // through to false. Only relationship, deleteForInsert and action are taken as strings; any
        // other name returns false.
        if (RELATIONSHIP_QNAME == qName) {
            ((MXCLASSIFICATION_CLASSUSEWITH1Type) value).setRelationship(strValue);
            return true;
        } else if (DELETEFORINSERT_QNAME == qName) {
            ((MXCLASSIFICATION_CLASSUSEWITH1Type) value)
                    .setDeleteForInsert(strValue);
            return true;
        } else if (ACTION_QNAME == qName) {
            ((MXCLASSIFICATION_CLASSUSEWITH1Type) value)
                    .setAction(ProcessingActionType.fromString(strValue));
            return true;
        }
        return false;
    }

    /**
     * A null object is accepted and nothing is set, so that field stays null. For example, a
     * CLASSUSEWITHID that arrives as null reports true without touching the bean. Non-null values
     * are cast to the field's MX type, so an object of another class throws ClassCastException.
     * Unknown names return false.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        if (objValue == null) {
            return true;
        } else if (CLASSUSEWITHID_QNAME == qName) {
            ((MXCLASSIFICATION_CLASSUSEWITH1Type) value)
                    .setCLASSUSEWITHID((MXLongType) objValue);
            return true;
        } else if (DESCRIPTION_QNAME == qName) {
            ((MXCLASSIFICATION_CLASSUSEWITH1Type) value)
                    .setDESCRIPTION((MXStringType) objValue);
            return true;
        } else if (OBJECTNAME_QNAME == qName) {
            ((MXCLASSIFICATION_CLASSUSEWITH1Type) value)
                    .setOBJECTNAME((MXStringType) objValue);
            return true;
        } else if (OBJECTVALUE_QNAME == qName) {
            ((MXCLASSIFICATION_CLASSUSEWITH1Type) value)
                    .setOBJECTVALUE((MXDomainType) objValue);
            return true;
        } else if (TOPLEVEL_QNAME == qName) {
            ((MXCLASSIFICATION_CLASSUSEWITH1Type) value)
                    .setTOPLEVEL((MXBooleanType) objValue);
            return true;
        }
        return false;
    }

    /**
     * Always false, so no list value is assigned to this bean here.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }

    /**
     * Attribute names use an empty namespace and element names the shared schema namespace,
     * matching the names in the helper's descriptor.
     */
    private static final QName DELETEFORINSERT_QNAME = QNameTable.createQName(
            "", "deleteForInsert");

    private static final QName PROCESSINGACTIONTYPE_QNAME = QNameTable
            .createQName("http://www.ibm.com/maximo", "ProcessingActionType");

    private static final QName TOPLEVEL_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "TOPLEVEL");

    private static final QName ACTION_QNAME = QNameTable.createQName("",
            "action");

    private static final QName OBJECTVALUE_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "OBJECTVALUE");

    private static final QName CLASSUSEWITHID_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "CLASSUSEWITHID");

    private static final QName RELATIONSHIP_QNAME = QNameTable.createQName("",
            "relationship");

    private static final QName OBJECTNAME_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "OBJECTNAME");

    private static final QName STRING_QNAME = QNameTable.createQName(
            "http://www.w3.org/2001/XMLSchema", "string");

    private static final QName DESCRIPTION_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "DESCRIPTION");
}
