package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;

import javax.xml.namespace.QName;

/**
 * Writes a XSDType. It adds no property of its own: the attributes and elements are those of
 * LogicalObject.
 */
public class XSDType_Ser extends com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject_Ser {
    /**
     * Constructor
     */
    public XSDType_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }
}
