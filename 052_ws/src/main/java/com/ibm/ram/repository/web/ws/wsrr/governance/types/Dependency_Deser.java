/*
 * Rebuilds a Dependency bean from an XML element whose nine properties all arrive as unqualified
 * attributes. createValue supplies the empty bean, and the try hooks fill it; a hook that returns
 * true claims the item it was given.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.types;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class Dependency_Deser extends BeanDeserializer {
    public Dependency_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Must run before any hook, since every setter call casts value to Dependency.
     */
    public void createValue() {
        value = new Dependency();
    }

    /**
     * Text-valued child elements are never accepted; every property is an attribute.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        return false;
    }

    /**
     * Matching uses reference equality against the constants, so a name matches only when it is
     * the same QName instance built through QNameTable.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        if (qName == bsrUriQName) {
            ((Dependency) value).setBsrUri(strValue);
            return true;
        }
        if (qName == nameQName) {
            ((Dependency) value).setName(strValue);
            return true;
        }
        if (qName == typeQName) {
            ((Dependency) value).setType(strValue);
            return true;
        }
        if (qName == descriptionQName) {
            ((Dependency) value).setDescription(strValue);
            return true;
        }
        if (qName == namespaceQName) {
            ((Dependency) value).setNamespace(strValue);
            return true;
        }
        if (qName == versionQName) {
            ((Dependency) value).setVersion(strValue);
            return true;
        }
        if (qName == ownerQName) {
            ((Dependency) value).setOwner(strValue);
            return true;
        }
        if (qName == relationshipQName) {
            ((Dependency) value).setRelationship(strValue);
            return true;
        }
        if (qName == originatorQName) {
            ((Dependency) value).setOriginator(strValue);
            return true;
        }
        // Attributes other than the nine known ones are left unclaimed.
        return false;
    }

    /**
     * A null element value is claimed and ignored, leaving the bean unchanged; any non-null
     * element is refused.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        if (objValue == null)
            return true;
        return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }

    private static final QName originatorQName = QNameTable.createQName("", "originator");
    private static final QName nameQName = QNameTable.createQName("", "name");
    private static final QName ownerQName = QNameTable.createQName("", "owner");
    private static final QName namespaceQName = QNameTable.createQName("", "namespace");
    private static final QName relationshipQName = QNameTable.createQName("", "relationship");
    private static final QName bsrUriQName = QNameTable.createQName("", "bsrUri");
    private static final QName versionQName = QNameTable.createQName("", "version");
    private static final QName anyUriQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "anyURI");
    private static final QName typeQName = QNameTable.createQName("", "type");
    private static final QName stringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName descriptionQName = QNameTable.createQName("", "description");
}
