/*
 * Writes a ModelFilter as an element whose only content is the key attribute, with no children.
 * serialize builds the attributes, opens the element, calls the empty addElements and then closes
 * the element.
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
 * ModelFilter_Ser
 * 
 */
public class ModelFilter_Ser extends BeanSerializer {
	/**
	 * *CTOR.
	 */
	public ModelFilter_Ser(final Class _javaType, final QName _xmlType,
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
		final ModelFilter bean = (ModelFilter) value;
		// Caller attributes are copied only when non-empty, so null is accepted and produces a new
		// empty set.
		final AttributesImpl attrs = (attributes != null && attributes
				.getLength() != 0) ? new AttributesImpl(attributes)
				: new AttributesImpl();
		Object propValue;
		QName propQName;
		QName propTypeQName;
		propQName = KEY_QNAME;
		propValue = bean.getKey();
		// A null key leaves the attribute out entirely; a key of "abc" puts key="abc" on the start
		// tag.
		if (propValue != null) {
			propTypeQName = XSD_STRING_QNAME;
			attrs.addAttribute("", "key", context.qName2String(propQName, true),
					"CDATA", context.getValueAsString(propValue, propTypeQName));
		}
		return attrs;
	}

	/**
	 * Left empty because ModelFilter has no child elements, so the element that serialize opens is
	 * closed straight away.
	 */
	@Override
	protected void addElements(final Object value,
			final SerializationContext context) throws IOException {
	}

	private static final QName KEY_QNAME = QNameTable.createQName("", "key");

	private static final QName XSD_STRING_QNAME = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "string");
}
