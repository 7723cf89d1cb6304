/*
 * Deserializes one classification-structure XML element into a
 * MXCLASSIFICATION_CLASSSTRUCTURE1Type bean through the web services engine's BeanDeserializer.
 * The base class calls createValue to make the empty bean. It then offers each parsed piece
 * through one of three hooks: plain strings for attributes, decoded objects for single child
 * elements, and lists for repeating child elements. Each hook matches the piece's QName against
 * the static constants at the bottom, calls the matching bean setter, and returns true when it
 * stored the value or false otherwise. The TypeDesc supplied by the companion helper is passed
 * through unchanged to the superclass.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class MXCLASSIFICATION_CLASSSTRUCTURE1Type_Deser extends BeanDeserializer {

	/**
	 * Takes the Java class, XML type and field descriptor from
	 * MXCLASSIFICATION_CLASSSTRUCTURE1Type_Helper.getDeserializer and keeps no state of its own
	 * beyond what the superclass stores.
	 */
	public MXCLASSIFICATION_CLASSSTRUCTURE1Type_Deser(final Class _javaType, final QName _xmlType, final TypeDesc _typeDesc) {

		super(_javaType, _xmlType, _typeDesc);
	}

	@Override
	public void createValue() {

		// Creates the empty bean that every hook below casts value to and fills; those hooks would
		// throw a NullPointerException if they ran before this.
		value = new MXCLASSIFICATION_CLASSSTRUCTURE1Type();
	}

	@Override
	protected boolean tryElementSetFromString(final QName qName, final String strValue) {

		// No child element of this type is set from a raw string: returning false for every name
		// leaves all elements to the object and list hooks, since each element carries a
		// structured MX type rather than text.
		return false;
	}

	@Override
	protected boolean tryAttributeSetFromString(final QName qName, final String strValue) {

		// QNames are compared with ==, so a branch fires only when the caller passes the very same
		// instance as the constant; an equal but distinct QName falls through to false. Attribute
		// names use the empty namespace, unlike the element names.
		if (qName == TRANSLANGUAGE_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setTransLanguage(strValue);
			return true;
		} else if (qName == RELATIONSHIP_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setRelationship(strValue);
			return true;
		} else if (qName == DELETEFORINSERT_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setDeleteForInsert(strValue);
			return true;
		} else if (qName == ACTION_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setAction(ProcessingActionType.fromString(strValue));
			return true;
		}
		// Only transLanguage, relationship, deleteForInsert and action are taken as strings here.
		// Any other attribute name returns false.
		return false;
	}

	@Override
	protected boolean tryElementSetFromObject(final QName qName, final Object objValue) {

		// A null decoded value is reported as handled for any name, including unknown ones, and no
		// setter runs, so the bean field is left as it was.
		if (objValue == null) {
			return true;
		} else if (qName == CLASSIFICATIONID_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setCLASSIFICATIONID((MXStringType) objValue);
			return true;
		} else if (qName == CLASSSTRUCTUREID_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setCLASSSTRUCTUREID((MXStringType) objValue);
			return true;
		} else if (qName == COMMODITY_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setCOMMODITY((MXStringType) objValue);
			return true;
		} else if (qName == COMMODITYGROUP_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setCOMMODITYGROUP((MXStringType) objValue);
			return true;
		} else if (qName == DESCRIPTION_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setDESCRIPTION((MXStringType) objValue);
			return true;
		} else if (qName == DESCRIPTION_LONGDESCRIPTION_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setDESCRIPTION_LONGDESCRIPTION((MXStringType) objValue);
			return true;
		} else if (qName == GENASSETDESC_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setGENASSETDESC((MXBooleanType) objValue);
			return true;
		} else if (qName == HIERARCHYPATH_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setHIERARCHYPATH((MXStringType) objValue);
			return true;
		} else if (qName == INDICATEDPRIORITY_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setINDICATEDPRIORITY((MXLongType) objValue);
			return true;
		} else if (qName == OBJECTNAME_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setOBJECTNAME((MXStringType) objValue);
			return true;
		} else if (qName == ORGID_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setORGID((MXStringType) objValue);
			return true;
		} else if (qName == OWNER_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setOWNER((MXStringType) objValue);
			return true;
		} else if (qName == PERSON_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setPERSON((MXStringType) objValue);
			return true;
		} else if (qName == PERSONGROUP_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setPERSONGROUP((MXStringType) objValue);
			return true;
		} else if (qName == SITEID_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setSITEID((MXStringType) objValue);
			return true;
		} else if (qName == TYPE_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setTYPE((MXStringType) objValue);
			return true;
		} else if (qName == USECLASSINDESC_QNAME) {
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setUSECLASSINDESC((MXBooleanType) objValue);
			return true;
		}
		// Returns false for any non-null object whose name matches none of the seventeen
		// single-value elements, including CLASSSPEC and CLASSUSEWITH, which are handled only in
		// tryElementSetFromList.
		return false;
	}

	@Override
	protected boolean tryElementSetFromList(final QName qName, final List listValue) {

		// Repeating elements arrive as a list of already decoded children; for example, three
		// CLASSSPEC children give a list of size 3, which becomes a three-element array passed to
		// setCLASSSPEC. An empty list yields a zero-length array.
		if (qName == CLASSSPEC_QNAME) {
			final MXCLASSIFICATION_CLASSSPEC1Type[] array = new MXCLASSIFICATION_CLASSSPEC1Type[listValue.size()];
			// toArray fills the exactly sized typed array in list order; any element not of type
			// MXCLASSIFICATION_CLASSSPEC1Type makes it throw ArrayStoreException.
			listValue.toArray(array);
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setCLASSSPEC(array);
			return true;
		} else if (qName == CLASSUSEWITH_QNAME) {
			final MXCLASSIFICATION_CLASSUSEWITH1Type[] array = new MXCLASSIFICATION_CLASSUSEWITH1Type[listValue.size()];
			listValue.toArray(array);
			((MXCLASSIFICATION_CLASSSTRUCTURE1Type) value).setCLASSUSEWITH(array);
			return true;
		}
		// Only CLASSSPEC and CLASSUSEWITH are taken as lists; any other name returns false.
		return false;
	}

	/**
	 * The hooks above compare incoming names against these instances by reference. Element names
	 * use the schema's namespace string, and attribute names use the empty namespace.
	 */
	private static final QName CLASSSPEC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPEC");
	private static final QName RELATIONSHIP_QNAME = QNameTable.createQName("", "relationship");
	private static final QName DESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
	private static final QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
	private static final QName USECLASSINDESC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "USECLASSINDESC");
	private static final QName TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TYPE");
	private static final QName PERSON_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PERSON");
	private static final QName PROCESSINGACTIONTYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
	private static final QName OBJECTNAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OBJECTNAME");
	private static final QName COMMODITY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "COMMODITY");
	private static final QName CLASSUSEWITH_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSUSEWITH");
	private static final QName COMMODITYGROUP_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "COMMODITYGROUP");
	private static final QName STRING_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
	private static final QName INDICATEDPRIORITY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "INDICATEDPRIORITY");
	private static final QName HIERARCHYPATH_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "HIERARCHYPATH");
	private static final QName ORGID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ORGID");
	private static final QName CLASSIFICATIONID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID");
	private static final QName OWNER_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OWNER");
	private static final QName GENASSETDESC_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "GENASSETDESC");
	private static final QName PERSONGROUP_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PERSONGROUP");
	private static final QName ACTION_QNAME = QNameTable.createQName("", "action");
	private static final QName DESCRIPTION_LONGDESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION_LONGDESCRIPTION");
	private static final QName SITEID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SITEID");
	private static final QName DELETEFORINSERT_QNAME = QNameTable.createQName("", "deleteForInsert");
	private static final QName TRANSLANGUAGE_QNAME = QNameTable.createQName("", "transLanguage");
}
