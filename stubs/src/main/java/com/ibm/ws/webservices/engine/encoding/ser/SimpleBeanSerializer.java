// Stand-in for WebSphere's web-services engine (not served by any registry): the base of generated serializers of
// beans with simple content (a text value, the property "_value", and attributes), writing by the bean's type
// description what the generated code does not write itself.
package com.ibm.ws.webservices.engine.encoding.ser;

import java.io.IOException;

import javax.xml.namespace.QName;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.apache.axis.description.FieldDesc;
import org.apache.axis.encoding.DefaultTypeMappingImpl;
import org.apache.axis.utils.BeanPropertyDescriptor;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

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

	/**
	 * A simple-content bean's description: its registered one, else its properties: "_value" the text, the others
	 * attributes, of the schema types that Axis maps their Java types to.
	 */
	static TypeDesc describe(Class javaType) {
		org.apache.axis.description.TypeDesc known = org.apache.axis.description.TypeDesc.getTypeDescForClass(javaType);
		if (known instanceof TypeDesc)
			return (TypeDesc) known;
		TypeDesc described = new TypeDesc(javaType);
		try {
			for (PropertyDescriptor property : Introspector.getBeanInfo(javaType, Object.class).getPropertyDescriptors()) {
				com.ibm.ws.webservices.engine.description.FieldDesc field = "_value".equals(property.getName())
						? new ElementDesc() : new AttributeDesc();
				field.setFieldName(property.getName());
				field.setXmlName(QNameTable.createQName("", property.getName()));
				field.setXmlType(DefaultTypeMappingImpl.getSingletonDelegate().getTypeQName(property.getPropertyType()));
				described.addFieldDesc(field);
			}
		} catch (IntrospectionException e) {
			throw new RuntimeException(e);
		}
		return described;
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
