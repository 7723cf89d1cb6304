/*
 * Reads an Export from XML on top of LogicalObject_Deser. createValue supplies the bean, and the
 * exportBinding child object and the interfaces list are stored on it. Any other name is passed to
 * the superclass. The string hooks add nothing of their own and only delegate.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class Export_Deser extends com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject_Deser {
    /**
     * Constructor
     */
    public Export_Deser(Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create the value to be returned
     */
    public void createValue() {
        value = new Export();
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
        // A null child counts as handled and sets nothing, so a nil exportBinding leaves the
        // bean's binding as it was.
        if (objValue == null) {
            return true;    
        }
        // The identity comparison is against the shared QName constant. The object must be an
        // ExportBinding, or the cast throws ClassCastException.
        if (qName == QNAME_EXPORT_BINDING) {
            ((Export) value).setExportBinding((ExportBinding) objValue);
            return true;
        }
        return super.tryElementSetFromObject(qName, objValue);  
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        // The collected list becomes an exactly sized _interface array, so an empty list sets a
        // zero-length array rather than null. An element of another type makes toArray throw
        // ArrayStoreException.
        if (qName == QNAME_INTERFACES) {
            _interface[] array = new _interface[listValue.size()];
            listValue.toArray(array);

            ((Export) value).setInterfaces(array);
            return true;
        }
        return super.tryElementSetFromList(qName, listValue);  
    }

    // Constants.  
    private static final QName QNAME_INTERFACES = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "interfaces");
    private static final QName QNAME_EXPORT_BINDING = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "exportBinding");
}
