/*
 * Writes a PersonTime bean as one XML element. serialize opens the element with the attributes
 * from addAttributes, then addElements emits an amount child followed by a unit child, and finally
 * the element is closed. The order of children is fixed by the order of statements in addElements.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class PersonTime_Ser  extends BeanSerializer {
    /**
     * Constructor
     */
    public PersonTime_Ser(
        Class _javaType, QName _xmlType,
        TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    
    public void serialize(QName name, Attributes attributes,
            Object value, SerializationContext context)
            throws IOException {
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected Attributes addAttributes(Attributes attributes,
            Object value, SerializationContext context) throws IOException {
        // PersonTime adds no attributes of its own, so the caller's attributes reach startElement
        // unchanged.
        return attributes;
    }

    protected void addElements(Object value, SerializationContext context)
            throws IOException {
        PersonTime bean = (PersonTime) value;
        QName propQName;
        Object propValue;
        
        propQName = QName_0_321;
        // The primitive amount is boxed so serializeChild can write it typed as xsd:double; for
        // example, 1.5 becomes a Double holding 1.5.
        propValue = Double.valueOf(bean.getAmount());

                    serializeChild(propQName, null, propValue, QName_1_194, true, null, context);
            
    
        propQName = QName_0_322;
        propValue = bean.getUnit();
        // A non-null unit is written directly as text when the context needs no xsi:type, so
        // "hours" gives a unit element containing hours. Otherwise, including when unit is null,
        // serializeChild writes it with the xsd:string type.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue.toString());
        } else {
                
            serializeChild(propQName, null, propValue, QName_1_7, true, null, context);
        }
    }
    
    // static members holding QNames
    private static final QName QName_1_194
        = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "double");
    private static final QName QName_0_322
        = QNameTable.createQName("", "unit");
    private static final QName QName_1_7
        = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QName_0_321
        = QNameTable.createQName("", "amount");
}
