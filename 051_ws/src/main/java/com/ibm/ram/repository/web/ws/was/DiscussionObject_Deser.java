package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import javax.xml.namespace.QName;

/**
 * Reads what forums, topics and posts share. Nothing is set here by name: the engine sets each
 * property of the bean that the subclass's deserializer created.
 */
public class DiscussionObject_Deser extends BeanDeserializer {
    public DiscussionObject_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    public void createValue() {
        value = new DiscussionObject();
    }
}
