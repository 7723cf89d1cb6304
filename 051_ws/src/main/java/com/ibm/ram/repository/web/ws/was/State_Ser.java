package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Writes a State bean as an element with an "id" child followed by a "name" child, and adds no
 * attributes of its own.
 */
public class State_Ser extends BeanSerializer 
{
    private final static QName QName_0_1 = 
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name");
    private final static QName QName_1_19 = 
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private final static QName QName_1_7 = 
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private final static QName QName_0_17 = 
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "id");

    public State_Ser(
           Class _javaType, 
           QName _xmlType,
           TypeDesc _typeDesc) 
    {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serializes this object.
     * @param name the XML QName of the element that contains this
     *             object.
     * @param attributes any attributes to be placed on the XML
     *             element that contains this object.
     * @param value the object to serialize
     * @param context the context controlling the serialization
     */

    public void serialize(
                QName name, 
                Attributes attributes, 
                Object value, 
                SerializationContext context) throws java.io.IOException 
    {
        // The start tag has to be written before addElements so the children nest inside it.
        // endElement then closes that same element.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected Attributes 
    addAttributes(Attributes attributes, 
                  Object value, 
                  SerializationContext context)
        throws java.io.IOException 
    {
        // State carries no XML attributes, so the caller's attributes are passed through
        // unchanged.
        return attributes;
    }
       
    protected void 
    addElements(Object value,
                SerializationContext context)
        throws java.io.IOException 
    {
           
        // Serialize "state" bean property.
        State bean = (State) value;
        QName propQName = null;
        Object propValue = null;
               

        // Serialize "id" element value.
        propQName = QName_0_17;
        // The int id is boxed so serializeChild can take it. Since a primitive cannot be null, the
        // id is always written, including 0.
        propValue = new Integer(bean.getId());
        serializeChild(propQName, null, propValue, QName_1_19, true, null, context);


        // Serialize "name" field value.
        propQName = QName_0_1;
        propValue = bean.getName();
        // A non-null name goes out as a plain element unless the context asks for xsi:type. A null
        // name, or a typed request, goes through serializeChild with the xsd:string type.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue.toString());
        } else {
            serializeChild(propQName, null, propValue, QName_1_7, true, null, context);
        }


    }
       
       
}
