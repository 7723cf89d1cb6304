// Stand-in for WebSphere's web-services engine (not served by any registry): the base of generated serializers of
// beans with simple content (a text value, the property "_value", and attributes), writing by the bean's type
// description what the generated code does not write itself.
package com.ibm.ws.webservices.engine.encoding.ser;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.description.FieldDesc;
import org.apache.axis.utils.BeanPropertyDescriptor;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;

public class SimpleBeanSerializer extends BeanSerializer {
	public SimpleBeanSerializer(Class javaType, QName xmlType, TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}

	public void serialize(QName name, Attributes attributes, Object value, SerializationContext context) throws IOException {
		context.simpleElement(name, addAttributes(attributes, value, context), getValueAsString(value, context));
	}

	protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
		AttributesImpl all = attributes == null ? new AttributesImpl() : new AttributesImpl(attributes);
		for (FieldDesc field : typeDesc.getFields()) {
			Object property = field.isElement() ? null : read(value, field.getFieldName());
			if (property != null)
				all.addAttribute(field.getXmlName().getNamespaceURI(), field.getXmlName().getLocalPart(),
						context.qName2String(field.getXmlName(), true), "CDATA",
						context.getValueAsString(property, field.getXmlType()));
		}
		return all;
	}

	public String getValueAsString(Object value, SerializationContext context) {
		FieldDesc field = typeDesc.getFieldByName("_value");
		Object property = read(value, "_value");
		try {
			return property == null ? null : context.getValueAsString(property, field == null ? null : field.getXmlType());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private Object read(Object bean, String propertyName) {
		for (BeanPropertyDescriptor property : propertyDescriptor)
			if (property.getName().equals(propertyName))
				try {
					return property.get(bean);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
		return null;
	}
}
