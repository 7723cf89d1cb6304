/*
 * Writes a RAMException bean as an XML element whose children are licenseAvailable and then
 * message, both with empty-namespace names. serialize opens the element with the attributes
 * returned by addAttributes, lets addElements write the children, and then closes the element, so
 * the children always land inside it. The static QName constants name the child elements and the
 * XML Schema types used for them.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class RAMException_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer { 
	public RAMException_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}
	
	public void serialize(QName name, org.xml.sax.Attributes attributes, 
                            Object value,  
                            SerializationContext context)  
                            throws java.io.IOException {
		// addAttributes hands back the incoming attributes untouched, so the element carries only
		// what the caller passed in.
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();	
	}

	protected org.xml.sax.Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException{
		return attributes;
	}

	protected void addElements(Object value, SerializationContext context) throws IOException{
        // The cast throws ClassCastException if value is not a RAMException.
        RAMException bean = (RAMException) value;
		QName qName = null;
		Object propValue = null;
		
			// Element : licenseAvailable
            qName = licenseAvailableQName;
			// The primitive boolean is boxed because serializeChild takes an Object.
			propValue = new Boolean(bean.isLicenseAvailable());
            serializeChild(qName, null, propValue, booleanTypeQName, true, null, context);
			
			// Element : message
            qName = messageQName;
			propValue = bean.getMessage();
            // A non-null message is written as a plain text element when the context is not
            // sending xsi:type; a null message, or any message when xsi:type is sent, goes through
            // serializeChild with the xsd:string type.
            if (propValue != null && !context.shouldSendXSIType()){
            	context.simpleElement(qName, null, propValue.toString());
            } else {
            	serializeChild(qName, null, propValue, stringTypeQName, true, null, context);
            }

	}
	
	private static final QName booleanTypeQName =
		com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");
	
    private static final QName messageQName =
		com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "message");
        
        private static final QName stringTypeQName =
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        
    private static final QName licenseAvailableQName =
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "licenseAvailable");
} // end of class RAMException_Ser
