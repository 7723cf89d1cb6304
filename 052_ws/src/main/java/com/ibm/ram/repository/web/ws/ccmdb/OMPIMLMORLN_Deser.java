package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import javax.xml.namespace.QName;

/**
 * Reads an OMPIMLMORLN query part by its type description (the engine's BeanDeserializer does the work).
 */
public class OMPIMLMORLN_Deser extends BeanDeserializer {
    public OMPIMLMORLN_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }
}
