package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

import javax.xml.namespace.QName;

/**
 * Writes the exception's fault detail from the type description supplied by InvalidTextLengthException_Helper.
 */
public class InvalidTextLengthException_Ser extends BeanSerializer {
    public InvalidTextLengthException_Ser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }
}
