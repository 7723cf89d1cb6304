/*
 * Writes a ModelProperty as one element. NCName, name, description, type and defaultValue become
 * attributes of the start tag, and range becomes a single child element. serialize builds the
 * attributes, opens the element, writes range, then closes the element, and this order is what
 * keeps range nested inside. Both methods use static QName constants that are created once per
 * class load.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * ModelProperty_Ser
 * 
 */
public class ModelProperty_Ser extends BeanSerializer {
	/**
	 * *CTOR.
	 */
	public ModelProperty_Ser(final Class _javaType, final QName _xmlType,
			final TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	@Override
	public void serialize(final QName name, final Attributes attributes,
			final Object value, final SerializationContext context)
			throws IOException {
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();
	}

	@Override
	protected Attributes addAttributes(final Attributes attributes,
			final Object value, final SerializationContext context)
			throws IOException {
		final ModelProperty bean = (ModelProperty) value;
		// Caller attributes are copied only when there is at least one; a null or empty set starts
		// a new one.
		final AttributesImpl attrs = (attributes != null && attributes
				.getLength() != 0) ? new AttributesImpl(attributes)
				: new AttributesImpl();
		Object propValue;
		QName propQName;
		QName propTypeQName;
		propQName = NCNAME_QNAME;
		propValue = bean.getNCName();
		// A string property that is null is skipped, so a bean with only name and description set
		// gets just those two attributes.
		if (propValue != null) {
			propTypeQName = XSD_STRING_QNAME;
			attrs.addAttribute("", "NCName", context.qName2String(propQName,
					true), "CDATA", context.getValueAsString(propValue,
					propTypeQName));
		}
		propQName = NAME_QNAME;
		propValue = bean.getName();
		if (propValue != null) {
			propTypeQName = XSD_STRING_QNAME;
			attrs.addAttribute("", "name", context.qName2String(propQName,
					true), "CDATA", context.getValueAsString(propValue,
					propTypeQName));
		}
		propQName = DESCRIPTION_QNAME;
		propValue = bean.getDescription();
		if (propValue != null) {
			propTypeQName = XSD_STRING_QNAME;
			attrs.addAttribute("", "description", context.qName2String(
					propQName, true), "CDATA", context.getValueAsString(
					propValue, propTypeQName));
		}
		propQName = TYPE_QNAME;
		// type is a primitive int boxed into an Integer, which is never null, so the type
		// attribute is written every time, even when it is 0. A type of 5 becomes type="5" through
		// the xsd:int conversion.
		propValue = new java.lang.Integer(bean.getType());
		if (propValue != null) {
			propTypeQName = XSD_INT_QNAME;
			attrs.addAttribute("", "type", context.qName2String(propQName,
					true), "CDATA", context.getValueAsString(propValue,
					propTypeQName));
		}
		propQName = DEFAULT_VALUE_QNAME;
		propValue = bean.getDefaultValue();
		if (propValue != null) {
			propTypeQName = XSD_STRING_QNAME;
			attrs.addAttribute("", "defaultValue", context.qName2String(
					propQName, true), "CDATA", context.getValueAsString(
					propValue, propTypeQName));
		}
		return attrs;
	}

	@Override
	protected void addElements(final Object value,
			final SerializationContext context) throws IOException {
		final ModelProperty bean = (ModelProperty) value;
		QName propQName;
		Object propValue;
		propQName = RANGE_QNAME;
		propValue = bean.getRange();
		// range is passed to serializeChild as one value typed as PropertyRange, with no null
		// check or loop here. Unlike the array properties in ModelDetail_Ser, it is not split into
		// one element per entry.
		serializeChild(propQName, null, propValue, PROPERTY_RANGE_TYPE_QNAME,
				true, null, context);
	}

	private static final QName NAME_QNAME = QNameTable.createQName("", "name");

	private static final QName PROPERTY_RANGE_TYPE_QNAME = QNameTable
			.createQName(
					"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
					"PropertyRange");

	private static final QName RANGE_QNAME = QNameTable.createQName("", "range");

	private static final QName NCNAME_QNAME = QNameTable.createQName("",
			"NCName");

	private static final QName TYPE_QNAME = QNameTable.createQName("", "type");

	private static final QName DEFAULT_VALUE_QNAME = QNameTable.createQName("",
			"defaultValue");

	private static final QName XSD_INT_QNAME = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "int");

	private static final QName XSD_STRING_QNAME = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "string");

	private static final QName DESCRIPTION_QNAME = QNameTable.createQName("",
			"description");
}
