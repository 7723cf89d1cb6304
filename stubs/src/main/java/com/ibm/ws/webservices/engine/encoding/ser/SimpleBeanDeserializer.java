// Stand-in for WebSphere's web-services engine (not served by any registry): the base of generated deserializers of
// beans with simple content: the generated code creates the bean and sets its attributes and its text (the
// property "_value"); what it leaves is set by the bean's type description.
package com.ibm.ws.webservices.engine.encoding.ser;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.description.FieldDesc;
import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.DeserializerImpl;
import org.apache.axis.utils.BeanPropertyDescriptor;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

public class SimpleBeanDeserializer extends DeserializerImpl implements Deserializer {
	private static final QName VALUE_QNAME = QNameTable.createQName("", "_value");
	private final StringBuffer text = new StringBuffer();

	private final Class javaType;
	private final TypeDesc typeDesc;

	public SimpleBeanDeserializer(Class javaType, QName xmlType, TypeDesc typeDesc) {
		this.javaType = javaType;
		this.typeDesc = typeDesc;
	}

	public void createValue() {
		try {
			value = javaType.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected boolean tryElementSetFromString(QName qName, String strValue) {
		return VALUE_QNAME.equals(qName) && set("_value", strValue);
	}

	protected boolean tryAttributeSetFromString(QName qName, String strValue) {
		return set(typeDesc.getFieldNameForAttribute(qName), strValue);
	}

	protected boolean tryElementSetFromObject(QName qName, Object objValue) {
		return false;
	}

	protected boolean tryElementSetFromList(QName qName, List listValue) {
		return false;
	}

	/** Sets a property of the bean from its text, converted to the property's type. */
	private boolean set(String propertyName, String text) {
		BeanPropertyDescriptor property = propertyName == null ? null
				: (BeanPropertyDescriptor) BeanDeserializerFactory.getProperties(javaType, typeDesc).get(propertyName);
		FieldDesc field = propertyName == null ? null : typeDesc.getFieldByName(propertyName);
		if (property == null || field == null)
			return false;
		try {
			property.set(value, new org.apache.axis.encoding.ser.SimpleDeserializer(property.getType(), field.getXmlType())
					.makeValue(text));
			return true;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void onStartElement(String namespace, String localName, String prefix, Attributes attributes,
			DeserializationContext context) throws SAXException {
		createValue();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++)
			tryAttributeSetFromString(QNameTable.createQName(attributes.getURI(i), attributes.getLocalName(i)),
					attributes.getValue(i));
	}

	public void characters(char[] chars, int start, int length) throws SAXException {
		text.append(chars, start, length);
	}

	public void onEndElement(String namespace, String localName, DeserializationContext context) throws SAXException {
		tryElementSetFromString(VALUE_QNAME, text.toString());
	}
}
