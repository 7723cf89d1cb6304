/*
 * Writes a ResourceGroupNotFoundException as an XML element with two children, id and then
 * message. serialize opens the element with the attributes from addAttributes, writes the children
 * through addElements, and then closes the element, so the order of those three calls must be
 * kept.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class ResourceGroupNotFoundException_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer { 
	public ResourceGroupNotFoundException_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}
	
	public void serialize(QName name, org.xml.sax.Attributes attributes, 
                            Object value,  
                            SerializationContext context)  
                            throws java.io.IOException {
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();	
	}

	/**
	 * Returns the caller's attributes unchanged; this class adds none of its own.
	 */
	protected org.xml.sax.Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException{
		return attributes;
	}

	protected void addElements(Object value, SerializationContext context) throws IOException{
        ResourceGroupNotFoundException bean = (ResourceGroupNotFoundException) value;
		QName qName = null;
		Object propValue = null;
		
			// Element : id
            qName = idQName;
			// The int id is boxed for serializeChild and written with the xsd:int type, so an id
			// of 0 is passed as Integer 0 like any other value.
			propValue = new Integer(bean.getId());
            serializeChild(qName, null, propValue, intTypeQName, true, null, context);
			
			// Element : message
            qName = messageQName;
			propValue = bean.getMessage();
            // A non-null message goes out as a plain text element when the context is not sending
            // xsi:type; a null message, or any message when xsi:type is sent, is handed to
            // serializeChild with the xsd:string type.
            if (propValue != null && !context.shouldSendXSIType()){
            	context.simpleElement(qName, null, propValue.toString());
            } else {
            	serializeChild(qName, null, propValue, stringTypeQName, true, null, context);
            }

	}
	
	private static final QName intTypeQName =
		com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
	
    private static final QName messageQName =
		com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "message");
        
        private static final QName stringTypeQName =
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        
    private static final QName idQName =
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "id");
} // end of class ResourceGroupNotFoundException_Ser
