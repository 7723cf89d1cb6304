/*
 * Reads a ComplexTypeDefinition from XML by extending XSDType_Deser. createValue supplies the
 * empty bean, and the engine then offers each parsed attribute, child object or collected list to
 * the try methods, where true means the value was consumed. Only the localAttributes list is
 * handled here; every other name falls through to the superclass.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class ComplexTypeDefinition_Deser extends com.ibm.ram.repository.web.ws.wsrr.sdo.XSDType_Deser {
    /**
     * Constructor
     */
    public ComplexTypeDefinition_Deser(Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create the value to be returned
     */
    public void createValue() {
        value = new ComplexTypeDefinition();
    }

    /**
     * Specific value deserialization.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        return super.tryElementSetFromString(qName, strValue);  
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        return super.tryAttributeSetFromString(qName, strValue);  
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // A null child is reported as consumed without calling any setter, so the property keeps
        // whatever value it had.
        if (objValue == null) {
            return true;    
        }
        return super.tryElementSetFromObject(qName, objValue);  
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        // The identity comparison matches only when the engine passes the same QName instance that
        // QNameTable.createQName returned for this constant. The list is copied into an exactly
        // sized LocalAttribute array, so an empty list sets a zero-length array. An element of
        // another type makes toArray throw ArrayStoreException.
        if (qName == QNAME_LOCAL_ATTRIBUTES) {
            LocalAttribute[] array = new LocalAttribute[listValue.size()];
            listValue.toArray(array);

            ((ComplexTypeDefinition) value).setLocalAttributes(array);
            return true;
        }
        return super.tryElementSetFromList(qName, listValue);  
    }

    // Constants.  
    private static final QName QNAME_LOCAL_ATTRIBUTES = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "localAttributes");
}
