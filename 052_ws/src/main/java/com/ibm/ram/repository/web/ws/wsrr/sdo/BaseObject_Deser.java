/*
 * Rebuilds a BaseObject from XML for the engine's BeanDeserializer. createValue puts an empty bean
 * in the inherited value field, and the two try hooks then map each incoming item to a setter by
 * QName. Nine names with no namespace arrive as attribute strings, and three names in the sdo
 * namespace arrive as lists that are stored as typed arrays. Any other name goes to the
 * superclass, and its answer is returned.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Reads a BaseObject: its identity and dates come as attributes, its classifications,
 * relationships and properties as repeated child elements, as BaseObject_Ser writes them.
 */
public class BaseObject_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public BaseObject_Deser(Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create the value to be returned
     */
    public void createValue() {
        // Both try methods cast value to BaseObject and call setters on it, so this must run
        // before them or they fail on a null bean.
        value = new BaseObject();
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        BaseObject bean = (BaseObject) value;
        // Names are compared by reference with ==, so a match needs the exact QName instances held
        // in the constants below; an equal QName built elsewhere falls through to the superclass.
        if (qName == QNAME_BSR_URI) {
            bean.setBsrURI(strValue);
        } else if (qName == QNAME_NAME) {
            bean.setName(strValue);
        } else if (qName == QNAME_NAMESPACE) {
            bean.setNamespace(strValue);
        } else if (qName == QNAME_VERSION) {
            bean.setVersion(strValue);
        } else if (qName == QNAME_DESCRIPTION) {
            bean.setDescription(strValue);
        } else if (qName == QNAME_OWNER) {
            bean.setOwner(strValue);
        } else if (qName == QNAME_LAST_MODIFIED) {
            bean.setLastModified(strValue);
        } else if (qName == QNAME_CREATION_TIMESTAMP) {
            bean.setCreationTimestamp(strValue);
        } else if (qName == QNAME_LAST_MODIFIED_BY) {
            bean.setLastModifiedBy(strValue);
        } else {
            return super.tryAttributeSetFromString(qName, strValue);
        }
        return true;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        BaseObject bean = (BaseObject) value;
        if (qName == QNAME_CLASSIFICATION_URIS) {
            // toArray copies the list into a new array of the list's size: three entries give a
            // String[3], and an empty list gives a zero-length array. An element of another type
            // makes toArray throw ArrayStoreException.
            bean.setClassificationURIs((String[]) listValue.toArray(new String[listValue.size()]));
        } else if (qName == QNAME_USER_DEFINED_RELATIONSHIPS) {
            bean.setUserDefinedRelationships((UserDefinedRelationship[]) listValue.toArray(new UserDefinedRelationship[listValue.size()]));
        } else if (qName == QNAME_USER_DEFINED_PROPERTIES) {
            bean.setUserDefinedProperties((UserDefinedProperty[]) listValue.toArray(new UserDefinedProperty[listValue.size()]));
        } else {
            return super.tryElementSetFromList(qName, listValue);
        }
        return true;
    }

    // Constants.
    private static final QName QNAME_BSR_URI = QNameTable.createQName("", "bsrURI");
    private static final QName QNAME_NAME = QNameTable.createQName("", "name");
    private static final QName QNAME_NAMESPACE = QNameTable.createQName("", "namespace");
    private static final QName QNAME_VERSION = QNameTable.createQName("", "version");
    private static final QName QNAME_DESCRIPTION = QNameTable.createQName("", "description");
    private static final QName QNAME_OWNER = QNameTable.createQName("", "owner");
    private static final QName QNAME_LAST_MODIFIED = QNameTable.createQName("", "lastModified");
    private static final QName QNAME_CREATION_TIMESTAMP = QNameTable.createQName("", "creationTimestamp");
    private static final QName QNAME_LAST_MODIFIED_BY = QNameTable.createQName("", "lastModifiedBy");
    /**
     * The three list names are qualified by the sdo namespace while the attribute names have none,
     * so a child element with an unqualified name will not match them.
     */
    private static final QName QNAME_CLASSIFICATION_URIS = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "classificationURIs");
    private static final QName QNAME_USER_DEFINED_RELATIONSHIPS = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "userDefinedRelationships");
    private static final QName QNAME_USER_DEFINED_PROPERTIES = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "userDefinedProperties");
}
