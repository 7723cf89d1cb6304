package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;

/**
 * Reads a LogicalObject. It adds no property of its own: every property is passed on to
 * BaseObject_Deser.
 */
public class LogicalObject_Deser extends com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject_Deser {
    /**
     * Constructor
     */
    public LogicalObject_Deser(Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create the value to be returned
     */
    public void createValue() {
        value = new LogicalObject();
    }
}
