/*
 * Rebuilds a GovernanceRecord from XML: five string properties come from unqualified attributes,
 * and the governedObject array comes from the list given to tryElementSetFromList. createValue
 * supplies the empty bean that the hooks fill.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.types;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class GovernanceRecord_Deser extends BeanDeserializer {
    public GovernanceRecord_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new GovernanceRecord();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        return false;
    }

    /**
     * Attribute QNames are matched by reference; unmatched ones return false.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        if (qName == uriQName) {
            ((GovernanceRecord) value).setUri(strValue);
            return true;
        }
        if (qName == nameQName) {
            ((GovernanceRecord) value).setName(strValue);
            return true;
        }
        if (qName == descriptionQName) {
            ((GovernanceRecord) value).setDescription(strValue);
            return true;
        }
        // The local name is entityBsrURI with upper-case URI, unlike Dependency's bsrUri.
        if (qName == entityBsrUriQName) {
            ((GovernanceRecord) value).setEntityBsrURI(strValue);
            return true;
        }
        if (qName == stateQName) {
            ((GovernanceRecord) value).setState(strValue);
            return true;
        }
        return false;
    }

    /**
     * Null element values are claimed without changing the bean; non-null ones are refused.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        if (objValue == null)
            return true;
        return false;
    }

    /**
     * Copies the list into a String array of the same size; a list of three strings gives a
     * three-element array, an empty list gives an empty array, and a non-String element makes
     * toArray throw ArrayStoreException.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {
        if (qName == governedObjectQName) {
            String governedObject[] = new String[listValue.size()];
            listValue.toArray(governedObject);
            ((GovernanceRecord) value).setGovernedObject(governedObject);
            return true;
        }
        return false;
    }

    private static final QName governedObjectQName = QNameTable.createQName("", "governedObject");
    private static final QName nameQName = QNameTable.createQName("", "name");
    private static final QName entityBsrUriQName = QNameTable.createQName("", "entityBsrURI");
    private static final QName descriptionQName = QNameTable.createQName("", "description");
    private static final QName uriQName = QNameTable.createQName("", "uri");
    private static final QName stateQName = QNameTable.createQName("", "state");
    private static final QName stringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
}
