/*
 * Writes a CLASSSPEC bean as one XML element whose children are its array-valued properties, with
 * one child element per array entry. serialize opens the element with whatever addAttributes
 * returns, has addElements emit the children, and then closes the element, so the children land
 * between the start and end tags. addElements walks the 23 properties in a fixed order and pairs
 * each with a precomputed element QName and an XML type QName held in static constants. The names,
 * order and types match the field descriptors that CLASSSPEC_Helper registers in the TypeDesc
 * passed to the constructor.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Extends the engine's BeanSerializer and overrides serialize with a fixed, hand-written walk over
 * the bean's getters.
 */
public class CLASSSPEC_Ser extends BeanSerializer {
	/**
	 * CLASSSPEC_Ser constructor
	 * 
	 * @param _javaType
	 * @param _xmlType
	 * @param _typeDesc
	 */
	public CLASSSPEC_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
		// Passes the types and metadata through unchanged. This class adds no instance state of
		// its own, and its static QName constants are shared by all instances.
		super(_javaType, _xmlType, _typeDesc);
	}

	/**
	 * Serialize
	 * 
	 * @param name
	 * @param attributes
	 * @param value
	 * @param context
	 */
	public void serialize(QName name, Attributes attributes, Object value,
			SerializationContext context) throws IOException {
		// addAttributes is evaluated before startElement, so the attributes are known when the
		// opening tag is written. The order of start, children and end is what gives well-formed
		// nesting.
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();
	}

	/**
	 * Add baseclass attributes
	 * 
	 * @param attributes
	 * @param value
	 * @param context
	 */
	protected Attributes addAttributes(Attributes attributes, Object value,
			SerializationContext context) throws IOException {
		// Returns the caller's attributes unchanged, so CLASSSPEC contributes no XML attributes of
		// its own and all of its data goes out as child elements.
		return attributes;
	}

	/**
	 * Add JavaBean elements
	 * 
	 * @param value
	 * @param context
	 */
	protected void addElements(Object value, SerializationContext context)
			throws IOException {
		// The cast throws ClassCastException when value is not a CLASSSPEC. serialize passes its
		// value argument straight through, so callers must supply that bean type.
		CLASSSPEC bean = (CLASSSPEC) value;
		// These two variables are reused for each property in turn and only carry the current
		// property's name and array between steps.
		QName propQName = null;
		Object propValue = null;

		// APPLYDOWNHIER
		propQName = APPLYDOWNHIER_QNAME;
		// Each getter is expected to return an array. A null or empty array writes nothing, and an
		// array of n entries writes n elements named after the property, in index order.
		propValue = bean.getAPPLYDOWNHIER();
		if (propValue != null) {
			// java.lang.reflect.Array reads the length and the entries without knowing the
			// component type. An object that is not an array makes Array.getLength throw
			// IllegalArgumentException, and primitive entries would come back boxed.
			for (int i = 0; i < Array.getLength(propValue); i++) {
				// Each child is written with no extra attributes and with the property's declared
				// XML type. For example, an APPLYDOWNHIER array of length 2 yields two
				// APPLYDOWNHIER elements typed with the boolean query type.
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_BOOLEAN_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// ASSETATTRIBUTEID
		propQName = ASSETATTRIBUTEID_QNAME;
		propValue = bean.getASSETATTRIBUTEID();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				// Id-style properties pair with the long query type, as in CLASSSPEC_Helper.
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_LONG_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// ASSETATTRID
		propQName = ASSETATTRID_QNAME;
		propValue = bean.getASSETATTRID();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				// String properties all share MX_STRING_QUERY_TYPE_QNAME; 15 of the 23 properties
				// use it.
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// ATTRDESCPREFIX
		propQName = ATTRDESCPREFIX_QNAME;
		propValue = bean.getATTRDESCPREFIX();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// CLASSSPECID
		propQName = CLASSSPECID_QNAME;
		// Properties are written in the order the helper registered them, so the output element
		// order follows that list and not the declaration order of the QName constants further
		// down.
		propValue = bean.getCLASSSPECID();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_LONG_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// CONTINUOUS
		propQName = CONTINUOUS_QNAME;
		propValue = bean.getCONTINUOUS();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_BOOLEAN_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// CS01
		propQName = CS01_QNAME;
		// Worked case: CS01 holding three entries and CS02 being null produce three CS01 children
		// followed directly by the CS03 children, with no CS02 element at all.
		propValue = bean.getCS01();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// CS02
		propQName = CS02_QNAME;
		propValue = bean.getCS02();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// CS03
		propQName = CS03_QNAME;
		propValue = bean.getCS03();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// CS04
		propQName = CS04_QNAME;
		propValue = bean.getCS04();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				// CS04 is the only property serialized with the date-time type.
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_DATE_TIME_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// CS05
		propQName = CS05_QNAME;
		propValue = bean.getCS05();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				// CS05 is the only property serialized with the double type.
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_DOUBLE_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// DOMAINID
		propQName = DOMAINID_QNAME;
		propValue = bean.getDOMAINID();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// INHERITEDFROM
		propQName = INHERITEDFROM_QNAME;
		propValue = bean.getINHERITEDFROM();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// INHERITEDFROMID
		propQName = INHERITEDFROMID_QNAME;
		propValue = bean.getINHERITEDFROMID();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_LONG_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// LINEARTYPE
		propQName = LINEARTYPE_QNAME;
		propValue = bean.getLINEARTYPE();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				// LINEARTYPE is the only property serialized with the domain type.
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_DOMAIN_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// LINKEDTOATTRIBUTE
		propQName = LINKEDTOATTRIBUTE_QNAME;
		propValue = bean.getLINKEDTOATTRIBUTE();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// LINKEDTOSECTION
		propQName = LINKEDTOSECTION_QNAME;
		propValue = bean.getLINKEDTOSECTION();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// LOOKUPNAME
		propQName = LOOKUPNAME_QNAME;
		propValue = bean.getLOOKUPNAME();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// MEASUREUNITID
		propQName = MEASUREUNITID_QNAME;
		propValue = bean.getMEASUREUNITID();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// ORGID
		propQName = ORGID_QNAME;
		propValue = bean.getORGID();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// SECTION
		propQName = SECTION_QNAME;
		propValue = bean.getSECTION();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// SITEID
		propQName = SITEID_QNAME;
		propValue = bean.getSITEID();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
		// TABLEATTRIBUTE
		propQName = TABLEATTRIBUTE_QNAME;
		propValue = bean.getTABLEATTRIBUTE();
		if (propValue != null) {
			for (int i = 0; i < Array.getLength(propValue); i++) {
				// This is the last property; the bean's children end here, and serialize then
				// closes the element.
				serializeChild(propQName, null, Array.get(propValue, i),
						MX_STRING_QUERY_TYPE_QNAME, true, null, context);
			}
		}
	}

	/**
	 * Element and type QNames are built once at class initialization and reused on every call. All
	 * of them share one namespace, and each local name must equal the element or type name the
	 * helper registers, because both files describe the same XML shape.
	 */
	private static final QName SECTION_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "SECTION");
	/**
	 * Type QNames such as this one are shared across several properties, while each element QName
	 * belongs to exactly one property.
	 */
	private static final QName MX_STRING_QUERY_TYPE_QNAME = QNameTable
			.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
	private static final QName APPLYDOWNHIER_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "APPLYDOWNHIER");
	private static final QName MX_BOOLEAN_QUERY_TYPE_QNAME = QNameTable
			.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType");
	private static final QName ATTRDESCPREFIX_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "ATTRDESCPREFIX");
	private static final QName ASSETATTRID_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "ASSETATTRID");
	private static final QName INHERITEDFROM_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "INHERITEDFROM");
	private static final QName INHERITEDFROMID_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "INHERITEDFROMID");
	private static final QName ASSETATTRIBUTEID_QNAME = QNameTable
			.createQName("http://www.ibm.com/maximo", "ASSETATTRIBUTEID");
	private static final QName MX_LONG_QUERY_TYPE_QNAME = QNameTable
			.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
	private static final QName LINEARTYPE_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "LINEARTYPE");
	private static final QName LOOKUPNAME_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "LOOKUPNAME");
	private static final QName MX_DATE_TIME_QUERY_TYPE_QNAME = QNameTable
			.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
	private static final QName ORGID_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "ORGID");
	private static final QName MX_DOMAIN_QUERY_TYPE_QNAME = QNameTable
			.createQName("http://www.ibm.com/maximo", "MXDomainQueryType");
	private static final QName LINKEDTOATTRIBUTE_QNAME = QNameTable
			.createQName("http://www.ibm.com/maximo", "LINKEDTOATTRIBUTE");
	private static final QName SITEID_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "SITEID");
	private static final QName CS05_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "CS05");
	private static final QName CLASSSPECID_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "CLASSSPECID");
	private static final QName CS04_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "CS04");
	private static final QName MEASUREUNITID_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "MEASUREUNITID");
	private static final QName CS03_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "CS03");
	private static final QName CS02_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "CS02");
	private static final QName CS01_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "CS01");
	private static final QName LINKEDTOSECTION_QNAME = QNameTable
			.createQName("http://www.ibm.com/maximo", "LINKEDTOSECTION");
	private static final QName DOMAINID_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "DOMAINID");
	private static final QName TABLEATTRIBUTE_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "TABLEATTRIBUTE");
	private static final QName MX_DOUBLE_QUERY_TYPE_QNAME = QNameTable
			.createQName("http://www.ibm.com/maximo", "MXDoubleQueryType");
	/**
	 * This is the last constant. Declaration order here has no effect on the output, whose order
	 * addElements fixes.
	 */
	private static final QName CONTINUOUS_QNAME = QNameTable.createQName(
			"http://www.ibm.com/maximo", "CONTINUOUS");
}
