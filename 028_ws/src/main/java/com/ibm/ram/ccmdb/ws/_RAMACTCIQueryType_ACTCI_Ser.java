/*
 * Writes a _RAMACTCIQueryType_ACTCI bean as one XML element in the maximo namespace. serialize
 * opens the element using addAttributes, addElements writes the children, and then the element is
 * closed. Each of the five array properties becomes zero or more repeated elements, and OMPCIRLN
 * follows last as a single child of its own nested type. The element order here matches the order
 * addAttributes uses and the field order in _RAMACTCIQueryType_ACTCI_Helper.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class _RAMACTCIQueryType_ACTCI_Ser
extends BeanSerializer
{
	//
	// Constructor
	//
	public _RAMACTCIQueryType_ACTCI_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc)
	{
		super(_javaType, _xmlType, _typeDesc);
	}

	public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
	throws IOException
	{
		// Attributes are fixed before the element opens; children must be written between
		// startElement and endElement.
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();
	}

	protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
	throws IOException
	{
		// The result of each qName2String is discarded, so the call is kept for its effect on the
		// context, and the incoming attributes are returned as they were.
		QName elemQName = ACTCIID_QNAME;
		context.qName2String(elemQName, true);

		elemQName = ACTCINAME_QNAME;
		context.qName2String(elemQName, true);

		elemQName = ACTCINUM_QNAME;
		context.qName2String(elemQName, true);

		elemQName = CLASSSTRUCTUREID_QNAME;
		context.qName2String(elemQName, true);

		elemQName = GUID_QNAME;
		context.qName2String(elemQName, true);

		elemQName = OMPCIRLN_QNAME;
		context.qName2String(elemQName, true);
		return attributes;
	}

	protected void addElements(Object value, SerializationContext context)
	throws IOException
	{
		// A null or empty array writes nothing for that property; an ACTCIID array of three
		// entries writes three ACTCIID elements in order.
		_RAMACTCIQueryType_ACTCI bean = (_RAMACTCIQueryType_ACTCI)value;
		QName propQName = ACTCIID_QNAME;
		Object propValue = bean.getACTCIID();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXLONGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		propQName = ACTCINAME_QNAME;
		propValue = bean.getACTCINAME();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXSTRINGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		propQName = ACTCINUM_QNAME;
		propValue = bean.getACTCINUM();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXSTRINGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		propQName = CLASSSTRUCTUREID_QNAME;
		propValue = bean.getCLASSSTRUCTUREID();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXSTRINGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		propQName = GUID_QNAME;
		propValue = bean.getGUID();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXSTRINGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		// Unlike the arrays, OMPCIRLN goes to serializeChild as one value even when null, with
		// false rather than true in the fifth argument, which leaves null handling to
		// serializeChild.
		propQName = OMPCIRLN_QNAME;
		propValue = bean.getOMPCIRLN();
		serializeChild(propQName, null,
		propValue, OMPCIRLN_TYPE_QNAME, false,
		null, context);


	}

	static private final QName MXSTRINGQUERYTYPE_QNAME  = QNameTable.createQName(
	"http://www.ibm.com/maximo", "MXStringQueryType");
	static private final QName MXLONGQUERYTYPE_QNAME  = QNameTable.createQName(
	"http://www.ibm.com/maximo", "MXLongQueryType");
	static private final QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
	static private final QName ACTCINUM_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "ACTCINUM");
	static private final QName GUID_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "GUID");
	static private final QName ACTCINAME_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "ACTCINAME");
	/**
	 * Nested type name for OMPCIRLN, the same name _RAMACTCIQueryType_ACTCI_Helper gives as that
	 * field's XML type.
	 */
	static private final QName OMPCIRLN_TYPE_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", ">>RAMACTCIQueryType>ACTCI>OMPCIRLN");
	static private final QName ACTCIID_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "ACTCIID");
	static private final QName OMPCIRLN_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "OMPCIRLN");

}
