// Stand-in for WebSphere's web-services engine (not served by any registry): the base of generated bean
// deserializers. Axis 1.4's bean deserializer reads the element; the generated code creates the bean and sets its
// attributes and text-valued (schema-typed) elements, and Axis sets what the generated code leaves.
package com.ibm.ws.webservices.engine.encoding.ser;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.description.FieldDesc;
import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.Target;
import org.apache.axis.message.SOAPHandler;
import org.apache.axis.utils.BeanPropertyDescriptor;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

public class BeanDeserializer extends org.apache.axis.encoding.ser.BeanDeserializer implements Deserializer {
	private final Class beanClass;

	public BeanDeserializer(Class javaType, QName xmlType, TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
		this.beanClass = javaType;
	}

	public void createValue() {
	}

	protected boolean tryElementSetFromString(QName qName, String strValue) {
		return false;
	}

	protected boolean tryAttributeSetFromString(QName qName, String strValue) {
		return false;
	}

	protected boolean tryElementSetFromObject(QName qName, Object objValue) {
		return false;
	}

	protected boolean tryElementSetFromList(QName qName, List listValue) {
		return false;
	}

	public void startElement(String namespace, String localName, String prefix, Attributes attributes,
			DeserializationContext context) throws SAXException {
		if (value == null)
			createValue();
		if (value == null) {
			// A type without a bean constructor (an exception) is read into its helper's proxy, converted at the end.
			Object proxy = BaseSerializerFactory.callHelper(beanClass, "createProxy");
			if (proxy != null) {
				value = proxy;
				propertyMap = org.apache.axis.encoding.ser.BeanDeserializerFactory.getProperties(proxy.getClass(), null);
			}
		}
		super.startElement(namespace, localName, prefix, attributes, context);
	}

	public void onStartElement(String namespace, String localName, String prefix, Attributes attributes,
			DeserializationContext context) throws SAXException {
		for (int i = 0; attributes != null && i < attributes.getLength(); i++)
			tryAttributeSetFromString(QNameTable.createQName(attributes.getURI(i), attributes.getLocalName(i)),
					attributes.getValue(i));
		super.onStartElement(namespace, localName, prefix, attributes, context);
	}

	public void valueComplete() throws SAXException {
		if (value != null && value.getClass().getName().endsWith("_DeserProxy")) {
			try {
				value = value.getClass().getMethod("convert").invoke(value);
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}
		super.valueComplete();
	}

	public SOAPHandler onStartChild(String namespace, String localName, String prefix, Attributes attributes,
			DeserializationContext context) throws SAXException {
		final QName elementQName = QNameTable.createQName(namespace, localName);
		String fieldName = typeDesc == null ? null : typeDesc.getFieldNameForElement(elementQName, false);
		final FieldDesc field = fieldName == null ? null : typeDesc.getFieldByName(fieldName);
		final BeanPropertyDescriptor property = fieldName == null ? null : (BeanPropertyDescriptor) propertyMap.get(fieldName);
		if (field == null || property == null || property.isIndexed() || field.getXmlType() == null
				|| !Constants.isSchemaXSD(field.getXmlType().getNamespaceURI()))
			return super.onStartChild(namespace, localName, prefix, attributes, context);
		// A schema-typed element: its text goes to the generated code, else to the bean's property.
		org.apache.axis.encoding.ser.SimpleDeserializer text =
				new org.apache.axis.encoding.ser.SimpleDeserializer(String.class, Constants.XSD_STRING);
		text.registerValueTarget(new Target() {
			public void set(Object textValue) throws SAXException {
				if (textValue == null || tryElementSetFromString(elementQName, (String) textValue))
					return;
				try {
					property.set(value, new org.apache.axis.encoding.ser.SimpleDeserializer(property.getType(),
							field.getXmlType()).makeValue((String) textValue));
				} catch (Exception e) {
					throw new SAXException(e);
				}
			}
		});
		addChildDeserializer(text);
		return text;
	}
}
