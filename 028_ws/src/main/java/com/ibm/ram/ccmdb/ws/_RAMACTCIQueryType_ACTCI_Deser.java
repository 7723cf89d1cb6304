/*
 * Rebuilds a _RAMACTCIQueryType_ACTCI bean from XML for BeanDeserializer. createValue makes the
 * empty bean in the inherited value field, and the base class then hands each parsed child to one
 * of the tryElementSet methods. Each method stores the child and returns true, or returns false
 * when the name is not one it handles. Repeated children arrive as lists and become typed arrays;
 * the single OMPCIRLN child arrives as one object.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class _RAMACTCIQueryType_ACTCI_Deser
extends BeanDeserializer
{
	//
	// Constructor
	//
	public _RAMACTCIQueryType_ACTCI_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc)
	{
		super(_javaType, _xmlType, _typeDesc);
	}

	//
	// Create a new value but do not try to deserialize it.
	//
	public void createValue()
	{
		// Must run before any tryElementSet call, since those cast value to the bean type.
		value = new _RAMACTCIQueryType_ACTCI();
	}


	@Override
	protected boolean tryElementSetFromString(QName qName, String strValue)
	{
		// Not a String.
		return false;
	}

	@Override
	protected boolean tryAttributeSetFromString(QName qName, String strValue)
	{
		// No known String attributes.
		return false;
	}

	@Override
	protected boolean tryElementSetFromObject(QName qName, Object objValue)
	{
		// Names are matched with ==, so a match needs the incoming QName to be the same object as
		// the constant, which rests on QNameTable returning shared instances.
		if (qName == OMPCIRLN_QNAME)
		{
			((_RAMACTCIQueryType_ACTCI)value).setOMPCIRLN((OMPCIRLN)objValue);

			return  true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected boolean tryElementSetFromList(QName qName, List listValue)
	{
		if (qName == ACTCIID_QNAME)
		{
			// toArray into an array sized to the list fills it in list order; an empty list gives
			// a zero-length array, and an element of another type throws ArrayStoreException.
			MXLongQueryType[] array = new MXLongQueryType[listValue.size()];
			listValue.toArray(array);
			((_RAMACTCIQueryType_ACTCI)value).setACTCIID(array);

			return  true;
		}
		else if (qName == ACTCINAME_QNAME)
		{
			MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
			listValue.toArray(array);
			((_RAMACTCIQueryType_ACTCI)value).setACTCINAME(array);

			return  true;
		}
		else if (qName == ACTCINUM_QNAME)
		{
			MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
			listValue.toArray(array);
			((_RAMACTCIQueryType_ACTCI)value).setACTCINUM(array);

			return  true;
		}
		else if (qName == CLASSSTRUCTUREID_QNAME)
		{
			MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
			listValue.toArray(array);
			((_RAMACTCIQueryType_ACTCI)value).setCLASSSTRUCTUREID(array);

			return  true;
		}
		else if (qName == GUID_QNAME)
		{
			MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
			listValue.toArray(array);
			((_RAMACTCIQueryType_ACTCI)value).setGUID(array);

			return  true;
		}
		else
		{
			return false;
		}
	}

	static private final QName ACTCIID_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "ACTCIID");
	static private final QName ACTCINAME_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "ACTCINAME");
	static private final QName GUID_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "GUID");
	static private final QName OMPCIRLN_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "OMPCIRLN");
	static private final QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
	static private final QName ACTCINUM_QNAME = QNameTable.createQName(
	"http://www.ibm.com/maximo", "ACTCINUM");

}
