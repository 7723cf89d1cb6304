package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializer;

import javax.xml.namespace.QName;

/**
 * Writes an MXBooleanType (its value as text, whether it changed as an attribute) by its type description (the engine's SimpleBeanSerializer does the work).
 */
public class MXBooleanType_Ser extends SimpleBeanSerializer {
    public MXBooleanType_Ser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }
}
