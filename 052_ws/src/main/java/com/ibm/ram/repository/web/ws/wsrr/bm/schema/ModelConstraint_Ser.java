/*
 * Writes a ModelConstraint as one XML element whose content is carried entirely in attributes.
 * serialize opens the element with the attribute set built by addAttributes, calls addElements,
 * which is empty, and then closes the element. The start and end calls must stay paired around any
 * content. The QName constants at the end name the attributes and their xsd types.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

/**
 * Serializer for ModelConstraint.
 *  
 */
public class ModelConstraint_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {

	/**
	 * Constructor
	 */
	public ModelConstraint_Ser(
			Class _javaType, 
			javax.xml.namespace.QName _xmlType,
			com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc
			) {
		super(_javaType, _xmlType, _typeDesc);
	}    
	
	/**
	 * Serialize an element named name, with the indicated attributes
	 * and value.
	 * @param name Element name
	 * @param attributes Element attributes
	 * @param value Element value
	 * @param context Serialization context
	 */
	public void serialize(
			javax.xml.namespace.QName name, 
			org.xml.sax.Attributes attributes,
			Object value, 
			com.ibm.ws.webservices.engine.encoding.SerializationContext context
	) throws IOException {
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();
	}
	
	
	/**
	 * Add object attributes
	 * @param attributes Element attributes
	 * @param value Element value
	 * @param context Serialization context
	 * @return Modified set of element attributes
	 */
    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes, Object value,
			com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws IOException {
        ModelConstraint bean = (ModelConstraint) value;
        
        org.xml.sax.helpers.AttributesImpl attrs = null;
        // Incoming attributes are copied into a new AttributesImpl rather than added to, so the
        // caller's set is left unchanged; a null or empty set starts a fresh one.
        if (attributes == null || attributes.getLength() == 0) {
            attrs = new org.xml.sax.helpers.AttributesImpl();
        } else {
          attrs = new org.xml.sax.helpers.AttributesImpl(attributes);
        }
  
        // Attribute propertyNCName
        Object propValue = bean.getPropertyNCName();
        // propertyNCName is written only when set, so a null name yields no attribute at all.
        if (propValue != null) {
            javax.xml.namespace.QName attQName = propertyNCNameQName;

          javax.xml.namespace.QName attrTypeQName = xsdStringQName;

          attrs.addAttribute("", "propertyNCName", context.qName2String(attQName,true),
                "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
  
        // Attribute minValue
        propValue = new Integer(bean.getMinValue());
        // A freshly boxed Integer is never null, so this test always passes and minValue is
        // written even when it is 0. For a bean with a null name, minValue 0 and maxValue 10, the
        // output carries minValue and maxValue and no propertyNCName.
        if (propValue != null) {
            javax.xml.namespace.QName attQName = minValueQName;

          javax.xml.namespace.QName attrTypeQName = xsdIntQName;

          attrs.addAttribute("", "minValue", context.qName2String(attQName,true),
                "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
        // Attribute maxValue
        propValue = new Integer(bean.getMaxValue());
        // As with minValue, maxValue is always written.
        if (propValue != null) {
            javax.xml.namespace.QName attQName = maxValueQName;

          javax.xml.namespace.QName attrTypeQName = xsdIntQName;

          attrs.addAttribute("", "maxValue", context.qName2String(attQName,true),
                "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
        return attrs;
  }
        
    /**
     * Nothing is added here: ModelConstraint_Helper describes every field as an attribute, so the
     * element has no children.
     */
    protected void addElements(Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws IOException {
    }
		
	private final static javax.xml.namespace.QName minValueQName = QNameTable.createQName("", "minValue");
	private final static javax.xml.namespace.QName xsdIntQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
	private final static javax.xml.namespace.QName propertyNCNameQName = QNameTable.createQName("", "propertyNCName");
	private final static javax.xml.namespace.QName maxValueQName = QNameTable.createQName("", "maxValue");
	private final static javax.xml.namespace.QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");

}
