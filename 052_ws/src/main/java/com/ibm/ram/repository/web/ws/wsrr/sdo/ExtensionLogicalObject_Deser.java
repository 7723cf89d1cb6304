/*
 * Reads an ExtensionLogicalObject from XML on top of LogicalObject_Deser. createValue supplies the
 * bean, and the extensionNamespace and extensionElement attributes are stored on it as plain
 * strings. Elements, child objects and lists are all left to the superclass. The one exception is
 * a null child object, which is reported as handled and dropped.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class ExtensionLogicalObject_Deser extends com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject_Deser {
    /**
     * Constructor
     */
    public ExtensionLogicalObject_Deser(Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create the value to be returned
     */
    public void createValue() {
        value = new ExtensionLogicalObject();
    }

    /**
     * Specific value deserialization.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        return super.tryElementSetFromString(qName, strValue);  
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        // Each attribute name is matched by identity against the QName constants, and the string
        // is stored without conversion. A true result tells the engine the attribute was consumed.
        // Unmatched names, such as inherited attributes, go to the superclass.
        if (qName == QNAME_EXTENSION_NAMESPACE) {
            ((ExtensionLogicalObject) value).setExtensionNamespace(strValue);
            return true;
        } else if (qName == QNAME_EXTENSION_ELEMENT) {
            ((ExtensionLogicalObject) value).setExtensionElement(strValue);
            return true;
        }
        return super.tryAttributeSetFromString(qName, strValue);  
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // A null child is accepted without calling a setter, so the bean keeps its current value.
        if (objValue == null) {
            return true;    
        }
        return super.tryElementSetFromObject(qName, objValue);  
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return super.tryElementSetFromList(qName, listValue);  
    }

    // Constants.  
    private static final QName QNAME_EXTENSION_ELEMENT = QNameTable.createQName("", "extensionElement");
    private static final QName QNAME_EXTENSION_NAMESPACE = QNameTable.createQName("", "extensionNamespace");
    private static final QName QNAME_STRING = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
}
