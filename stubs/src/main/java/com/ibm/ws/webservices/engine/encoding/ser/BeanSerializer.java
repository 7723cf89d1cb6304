// Stand-in for WebSphere's web-services engine (not served by any registry): the base of generated bean serializers.
// Axis 1.4 calls it with its own serialization context; the generated code writes the bean's attributes and
// elements through the engine's context, which hands on to Axis's. A serializer that writes nothing of its own is
// Axis's bean serializer, by the bean's type description.
package com.ibm.ws.webservices.engine.encoding.ser;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.Serializer;

public class BeanSerializer extends org.apache.axis.encoding.ser.BeanSerializer implements Serializer {
	public BeanSerializer(Class javaType, QName xmlType, TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}

	public void serialize(QName name, Attributes attributes, Object value,
			org.apache.axis.encoding.SerializationContext context) throws IOException {
		serialize(name, attributes, value, new SerializationContext(context));
	}

	public void serialize(QName name, Attributes attributes, Object value, SerializationContext context) throws IOException {
		super.serialize(name, attributes, value, context.getAxisContext());
	}

	protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
		return attributes;
	}

	protected void addElements(Object value, SerializationContext context) throws IOException {
	}

	/** One child element; a null value is written (as nil) only when sendNull. */
	protected void serializeChild(QName name, Attributes attributes, Object value, QName xmlType, boolean sendNull,
			Boolean sendType, SerializationContext context) throws IOException {
		context.serialize(name, attributes, value, xmlType, sendNull, sendType);
	}
}
