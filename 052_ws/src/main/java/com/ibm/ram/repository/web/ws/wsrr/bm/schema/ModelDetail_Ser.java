/*
 * Writes a ModelDetail bean as one XML element: modelURI, name and description become attributes
 * of the start tag, and the three array properties become repeated child elements. serialize sets
 * the order, building the attribute set with addAttributes before the element is opened, then
 * writing the children with addElements, then closing the element. Both methods read the same
 * static QName constants, which are created once per class load.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * ModelDetail_Ser
 * 
 */
public class ModelDetail_Ser extends BeanSerializer {
	/**
	 * *CTOR.
	 */
	public ModelDetail_Ser(final Class _javaType, final QName _xmlType,
			final TypeDesc _typeDesc) {
		// The Java type, XML type and field metadata are passed unchanged to the base bean
		// serializer.
		super(_javaType, _xmlType, _typeDesc);
	}

	/**
	 * The attributes must be complete before startElement is called, so addAttributes runs first.
	 * Children written after startElement nest inside the element, and endElement must come after
	 * the last child.
	 */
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
		final ModelDetail bean = (ModelDetail) value;
		// Caller attributes are copied only when there is at least one; otherwise a new empty set
		// is used, so a null attributes argument is accepted.
		final AttributesImpl attrs = (attributes != null && attributes
				.getLength() != 0) ? new AttributesImpl(attributes)
				: new AttributesImpl();
		Object propValue;
		QName propQName;
		QName propTypeQName;
		propQName = MODEL_URI_QNAME;
		propValue = bean.getModelURI();
		// A null property writes no attribute at all rather than an empty one; a bean with only
		// name set gets a start tag carrying name alone.
		if (propValue != null) {
			propTypeQName = XSD_STRING_QNAME;
			attrs.addAttribute("", "modelURI", context.qName2String(propQName,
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
		return attrs;
	}

	@Override
	protected void addElements(final Object value,
			final SerializationContext context) throws IOException {
		final ModelDetail bean = (ModelDetail) value;
		QName propQName;
		Object propValue;
		propQName = MODEL_CONSTRAINTS_QNAME;
		propValue = bean.getModelConstraints();
		if (propValue != null) {
			// Array.getLength and Array.get read the array reflectively, and each entry becomes
			// its own sibling element named modelConstraints. Three constraints give three such
			// elements, an empty array gives none, and a null array is skipped.
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MODEL_CONSTRAINT_TYPE_QNAME, true, null, context);
			}
		}
		// The optional and the constrained properties follow the constraints in this fixed order,
		// and both are written with the ModelProperty type.
		propQName = OPTIONAL_MODEL_PROPERTIES_QNAME;
		propValue = bean.getOptionalModelProperties();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MODEL_PROPERTY_TYPE_QNAME, true, null, context);
			}
		}
		propQName = CONSTRAINED_MODEL_PROPERTIES_QNAME;
		propValue = bean.getConstrainedModelProperties();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MODEL_PROPERTY_TYPE_QNAME, true, null, context);
			}
		}
	}

	/**
	 * The property names use an empty namespace, so they are written as unqualified names.
	 */
	private static final QName MODEL_URI_QNAME = QNameTable.createQName("",
			"modelURI");

	private static final QName NAME_QNAME = QNameTable.createQName("", "name");

	private static final QName OPTIONAL_MODEL_PROPERTIES_QNAME = QNameTable
			.createQName("", "optionalModelProperties");

	private static final QName MODEL_PROPERTY_TYPE_QNAME = QNameTable
			.createQName(
					"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
					"ModelProperty");

	private static final QName MODEL_CONSTRAINTS_QNAME = QNameTable
			.createQName("", "modelConstraints");

	private static final QName MODEL_CONSTRAINT_TYPE_QNAME = QNameTable
			.createQName(
					"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
					"ModelConstraint");

	private static final QName XSD_STRING_QNAME = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "string");

	private static final QName CONSTRAINED_MODEL_PROPERTIES_QNAME = QNameTable
			.createQName("", "constrainedModelProperties");

	private static final QName DESCRIPTION_QNAME = QNameTable.createQName("",
			"description");
}
