/*
 * Writes an MXAUTHCIQueryType bean as one XML element. serialize builds the attribute list first,
 * opens the element with it, writes the CI child, and then closes the element. orderby and
 * operandMode become attributes only when they are non-null, with the context formatting each one
 * against its XML type.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class MXAUTHCIQueryType_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {

	public MXAUTHCIQueryType_Ser(Class javaType, QName xmlType,	TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}

	/**
	 * Attributes must be complete before startElement, and the CI child must be written before
	 * endElement so that it nests inside this element.
	 */
	public void serialize(QName name, Attributes attributes, Object value, SerializationContext context) throws IOException {
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
	}

	protected Attributes addAttributes(Attributes attributes, Object value,	SerializationContext context) throws IOException {
	        MXAUTHCIQueryType bean = (MXAUTHCIQueryType) value;
	        AttributesImpl attrs;
	        // A non-empty incoming set is copied, so the caller's object is not modified and the
	        // bean's attributes are added after the existing ones.
	        if (attributes == null || attributes.getLength() == 0)
	            attrs = new AttributesImpl();
	        else
	            attrs = new AttributesImpl(attributes);
	        Object propValue = bean.getOrderby();
	        if (propValue != null)
	        {
	            QName attrQName = orderbyQName;
	            QName attrTypeQName = xsdStringQName;
	            attrs.addAttribute("", "orderby", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
	        }
	        propValue = bean.getOperandMode();
	        if (propValue != null)
	        {
	            QName attrQName = operandModeQName;
	            QName attrTypeQName = operandModeTypeQName;
	            // operandMode is handed to the context with OperandModeType, and the context
	            // produces the attribute text from it.
	            attrs.addAttribute("", "operandMode", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
	        }
	        return attrs;
	}

	protected void addElements(Object value, SerializationContext context)	throws IOException {
			MXAUTHCIQueryType bean = (MXAUTHCIQueryType) value;
			QName propQName = ciQName;
	        Object propValue = bean.getCI();
	        // CI is passed without a null check, together with its element type QName, to
	        // serializeChild.
	        serializeChild(propQName, null, propValue, ciTypeQName, true, null, context);
			
	}
    /**
     * This string must match the CI element type registered in the helper's descriptor.
     */
    private static final QName ciTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", ">MXAUTHCIQueryType>CI");
    private static final QName ciQName = QNameTable.createQName("http://www.ibm.com/maximo", "CI");
    private static final QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName orderbyQName = QNameTable.createQName("", "orderby");
    private static final QName operandModeTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "OperandModeType");
    private static final QName operandModeQName = QNameTable.createQName("", "operandMode");
}
