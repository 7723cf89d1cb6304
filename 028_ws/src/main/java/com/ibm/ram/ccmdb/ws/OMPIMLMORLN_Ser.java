/*
 * Writes an OMPIMLMORLN bean out as one XML element in the maximo namespace, with its eight array
 * properties as child elements. serialize opens the element with the attributes from
 * addAttributes, lets addElements write each property, then closes it, so those three steps must
 * stay in that order. addAttributes and addElements walk the same eight property names in the same
 * sequence, using the static QName constants at the end of the class. The XML type of each child
 * (string, date-time, boolean or long query type) is fixed by the type constant its loop passes.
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

public class OMPIMLMORLN_Ser
extends BeanSerializer
{
	//
	// Constructor
	//
	public OMPIMLMORLN_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc)
	{
		super(_javaType, _xmlType, _typeDesc);
	}

	public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
	throws IOException
	{
		// Attributes are worked out before startElement because they must be supplied when the
		// element opens; children can only be written between startElement and endElement.
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();
	}

	protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
	throws IOException
	{
		// The string each qName2String call returns is dropped, so the call is made only for what
		// it does inside the context; the attributes passed in come back unchanged.
		QName elemQName = CHANGEBY_QNAME;
		context.qName2String(elemQName, true);

		elemQName = CHANGEDATE_QNAME;
		context.qName2String(elemQName, true);

		elemQName = IMNAME_QNAME;
		context.qName2String(elemQName, true);

		elemQName = IMVERSION_QNAME;
		context.qName2String(elemQName, true);

		elemQName = ISPRIMARY_QNAME;
		context.qName2String(elemQName, true);

		elemQName = LMONAME_QNAME;
		context.qName2String(elemQName, true);

		elemQName = LMONAMESPACE_QNAME;
		context.qName2String(elemQName, true);

		elemQName = OMPIMLMORLNID_QNAME;
		context.qName2String(elemQName, true);
		return attributes;
	}

	protected void addElements(Object value, SerializationContext context)
	throws IOException
	{
		// The cast throws ClassCastException if value is not an OMPIMLMORLN. A null property
		// writes nothing, and so does an empty array; each entry becomes its own repeated element,
		// so a CHANGEBY array of two entries gives two CHANGEBY children in array order.
		OMPIMLMORLN bean = (OMPIMLMORLN)value;
		QName propQName = CHANGEBY_QNAME;
		Object propValue = bean.getCHANGEBY();
		if (propValue != null )
		{
			// Array.getLength and Array.get work on any array type through reflection, so the same
			// loop shape serves every property whatever its element class.
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXSTRINGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		propQName = CHANGEDATE_QNAME;
		propValue = bean.getCHANGEDATE();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXDATETIMEQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		propQName = IMNAME_QNAME;
		propValue = bean.getIMNAME();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXSTRINGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		propQName = IMVERSION_QNAME;
		propValue = bean.getIMVERSION();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXSTRINGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		// ISPRIMARY is the only property written with the boolean query type.
		propQName = ISPRIMARY_QNAME;
		propValue = bean.getISPRIMARY();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXBOOLEANQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		propQName = LMONAME_QNAME;
		propValue = bean.getLMONAME();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXSTRINGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		propQName = LMONAMESPACE_QNAME;
		propValue = bean.getLMONAMESPACE();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXSTRINGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

		// The id property is written last and is the only one using the long query type, in the
		// same position it has in addAttributes.
		propQName = OMPIMLMORLNID_QNAME;
		propValue = bean.getOMPIMLMORLNID();
		if (propValue != null )
		{
			for (int i = 0; i < Array.getLength(propValue); i++)
			{
				serializeChild(propQName, null,
				Array.get(propValue,i), MXLONGQUERYTYPE_QNAME, true,
				null, context);
			}
		}

	}

	/**
	 * Type names passed to serializeChild; the order in which these constants are declared has no
	 * effect on the order of the output.
	 */
	static private final QName MXLONGQUERYTYPE_QNAME  = QNameTable.createQName(
	"http://www.ibm.com/maximo", "MXLongQueryType");
	static private final QName MXDATETIMEQUERYTYPE_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "MXDateTimeQueryType");
	static private final QName MXSTRINGQUERYTYPE_QNAME  = QNameTable.createQName(
	"http://www.ibm.com/maximo", "MXStringQueryType");
	static private final QName IMNAME_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "IMNAME");
	static private final QName ISPRIMARY_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "ISPRIMARY");
	static private final QName LMONAMESPACE_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "LMONAMESPACE");
	static private final QName CHANGEDATE_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "CHANGEDATE");
	static private final QName IMVERSION_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "IMVERSION");
	static private final QName OMPIMLMORLNID_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "OMPIMLMORLNID");
	static private final QName MXBOOLEANQUERYTYPE_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "MXBooleanQueryType");
	static private final QName LMONAME_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "LMONAME");
	static private final QName CHANGEBY_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "CHANGEBY");

}
