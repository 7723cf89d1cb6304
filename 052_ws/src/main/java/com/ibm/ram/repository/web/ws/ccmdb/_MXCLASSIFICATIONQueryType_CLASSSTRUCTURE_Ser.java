package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

import javax.xml.namespace.QName;

/**
 * Writes a _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE query part by its type description (the engine's BeanSerializer does the work).
 */
public class _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE_Ser extends BeanSerializer {
    public _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE_Ser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }
}
