/*
 * Writes an MXAUTHCI_CISPEC1Type bean as one XML element. serialize opens the element with the
 * attributes built by addAttributes, lets addElements write the children, then closes it.
 * addAttributes keeps any attributes supplied by the caller and appends action, relationship and
 * deleteForInsert only when the bean's value is non-null. addElements hands each of seventeen
 * properties, in a fixed order, to the inherited serializeChild together with its maximo schema
 * type. The QName constants at the end are created once per class and shared by both methods.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Extends BeanSerializer for its serializeChild; this class supplies the fixed attribute and
 * element layout of one bean type.
 */
public class MXAUTHCI_CISPEC1Type_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public MXAUTHCI_CISPEC1Type_Ser(
           Class _javaType, QName _xmlType,
           TypeDesc _typeDesc) {
        // When created through MXAUTHCI_CISPEC1Type_Helper.getSerializer, the type description
        // received here is that helper's shared typeDesc.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element named name, with its literal value
     * specified.  No value substitution is performed here.
     * 
     * @param name      The element name    
     * @param attributes    The element attributes;value substitution has NOT
     *                  been performed on this parameter
     * @param value     Java object to be used as the element value
     * @param context   SerializationContext
     * @throws IOException
     */
    public void serialize(
               QName name, 
               Attributes attributes,
               Object value, 
               SerializationContext context)
               throws IOException {
        // Attributes are computed before startElement because they belong to the start tag and
        // cannot be added once children have been written.
        context.startElement(name, addAttributes(attributes, value, context));
        // Children must be written between the start and the end of the element, so this call
        // stays between the two context calls.
        addElements(value, context);
        // Closes the element opened above; without it the output would be left unbalanced.
        context.endElement();
    }

    /**
     * Method addAttributes
     *   
     * @param   attributes  Attributes
     * @param   value       Bean
     * @param   context     SerializationContext
     * @return  Attributes
     * @throws  IOException
     */
    protected Attributes addAttributes(
       Attributes attributes, Object value, SerializationContext context)
         throws IOException

    {
        // The cast throws ClassCastException for any other type; a null value passes the cast but
        // fails at the first getter below.
        MXAUTHCI_CISPEC1Type bean = (MXAUTHCI_CISPEC1Type) value;

        AttributesImpl attrs;
        // A null or empty list starts a fresh AttributesImpl; otherwise the caller's attributes
        // are copied, so the incoming object is left as it was. Example: two incoming attributes
        // plus a non-null action give three attributes in the result.
        if (attributes == null || (attributes.getLength() == 0))
            attrs = new AttributesImpl();
        else
            attrs = new AttributesImpl(attributes);
        Object _value;
        QName _type;

        // Null properties are skipped, so a bean whose action, relationship and deleteForInsert
        // are all null gets only the copied attributes, which may be none.
        _value = bean.getAction();
        if (_value != null) {
            // _type first holds the attribute's own name, kept in actionqName, and is then reused
            // for the value's schema type; qName2String renders that name for the qualified-name
            // slot of addAttribute, and getValueAsString converts the value under
            // ProcessingActionType.
            _type = ACTION_QNAME;
            QName actionqName = _type;
            _type = PROCESSING_ACTION_TYPE_QNAME;
            attrs.addAttribute("", "action", 
                context.qName2String(actionqName, true), "CDATA",
            context.getValueAsString(_value, _type));
        }

        // relationship and deleteForInsert follow the same steps but convert their values as XML
        // Schema strings.
        _value = bean.getRelationship();
        if (_value != null) {
            _type = RELATIONSHIP_QNAME;
            QName relationshipqName = _type;
            _type = STRING_QNAME;
            attrs.addAttribute("", "relationship", 
                context.qName2String(relationshipqName, true), "CDATA",
            context.getValueAsString(_value, _type));
        }

        _value = bean.getDeleteForInsert();
        if (_value != null) {
            _type = DELETE_FOR_INSERT_QNAME;
            QName deleteForInsertqName = _type;
            _type = STRING_QNAME;
            attrs.addAttribute("", "deleteForInsert", 
                context.qName2String(deleteForInsertqName, true), "CDATA",
            context.getValueAsString(_value, _type));
        }

        attributes = attrs;

        // The result is a new AttributesImpl and never the argument itself, even when nothing was
        // added.
        return attributes;
    }

    /**
     * Method addElements
     *   
     * @param   value           Bean
     * @param   context         SerializationContext
     * @throws  IOException
     */
    protected void addElements(
      Object value, SerializationContext context)
      throws IOException

    {
        // Same cast rule as in addAttributes: another type fails the cast and null fails at the
        // first getter.
        MXAUTHCI_CISPEC1Type bean = (MXAUTHCI_CISPEC1Type) value;

        QName qName;
        Object propValue;
        QName typeQName;

        // Each block sets the element name, reads the property and names its schema type, then
        // calls serializeChild with null attributes. The order of these seventeen blocks sets the
        // order of child elements in the output and matches the order in which the helper
        // registers them, so reordering the blocks changes the XML produced.
        qName = ALNVALUE_QNAME;
        propValue = bean.getALNVALUE();
        typeQName = MX_STRING_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = ASSETATTRID_QNAME;
        propValue = bean.getASSETATTRID();
        typeQName = MX_STRING_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = CHANGEBY_QNAME;
        propValue = bean.getCHANGEBY();
        typeQName = MX_STRING_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = CHANGEDATE_QNAME;
        propValue = bean.getCHANGEDATE();
        typeQName = MX_DATE_TIME_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        // CISPECID, CLASSSPECID, DISPLAYSEQUENCE and REFOBJECTID are written as MXLongType and
        // NUMVALUE as MXDoubleType; each type named here matches the helper's setXmlType for the
        // same field.
        qName = CISPECID_QNAME;
        propValue = bean.getCISPECID();
        typeQName = MX_LONG_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = CLASSSPECID_QNAME;
        propValue = bean.getCLASSSPECID();
        typeQName = MX_LONG_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = CLASSSTRUCTUREID_QNAME;
        propValue = bean.getCLASSSTRUCTUREID();
        typeQName = MX_STRING_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = DISPLAYSEQUENCE_QNAME;
        propValue = bean.getDISPLAYSEQUENCE();
        typeQName = MX_LONG_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = LINKEDTOATTRIBUTE_QNAME;
        propValue = bean.getLINKEDTOATTRIBUTE();
        typeQName = MX_STRING_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = LINKEDTOSECTION_QNAME;
        propValue = bean.getLINKEDTOSECTION();
        typeQName = MX_STRING_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        // MANDATORY is the only property written as MXBooleanType.
        qName = MANDATORY_QNAME;
        propValue = bean.getMANDATORY();
        typeQName = MX_BOOLEAN_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = MEASUREUNITID_QNAME;
        propValue = bean.getMEASUREUNITID();
        typeQName = MX_STRING_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = NUMVALUE_QNAME;
        propValue = bean.getNUMVALUE();
        typeQName = MX_DOUBLE_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = REFOBJECTID_QNAME;
        propValue = bean.getREFOBJECTID();
        typeQName = MX_LONG_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = REFOBJECTNAME_QNAME;
        propValue = bean.getREFOBJECTNAME();
        typeQName = MX_STRING_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        qName = SECTION_QNAME;
        propValue = bean.getSECTION();
        typeQName = MX_STRING_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);

        // TABLEVALUE ends the sequence; this method names every child explicitly, so a new element
        // registered in the helper needs a matching block here to be written.
        qName = TABLEVALUE_QNAME;
        propValue = bean.getTABLEVALUE();
        typeQName = MX_STRING_TYPE_QNAME;
        serializeChild(qName, null, propValue, typeQName, false, null, context);
    }

    /**
     * Each name and type is created through QNameTable once when the class loads and reused on
     * every call; attribute names use the empty namespace, element names and the maximo types use
     * the maximo namespace, and STRING_QNAME uses the XML Schema namespace.
     */
    private static final QName SECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SECTION");
    private static final QName RELATIONSHIP_QNAME = QNameTable.createQName("", "relationship");
    private static final QName MX_DOUBLE_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleType");
    private static final QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final QName ASSETATTRID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRID");
    private static final QName PROCESSING_ACTION_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
    private static final QName MX_BOOLEAN_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType");
    private static final QName CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final QName MX_STRING_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType");
    private static final QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final QName NUMVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "NUMVALUE");
    private static final QName CISPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CISPECID");
    private static final QName REFOBJECTNAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REFOBJECTNAME");
    private static final QName MX_LONG_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType");
    private static final QName STRING_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName MX_DATE_TIME_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeType");
    private static final QName LINKEDTOATTRIBUTE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOATTRIBUTE");
    private static final QName TABLEVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TABLEVALUE");
    private static final QName ACTION_QNAME = QNameTable.createQName("", "action");
    private static final QName REFOBJECTID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REFOBJECTID");
    private static final QName CLASSSPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECID");
    private static final QName MANDATORY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MANDATORY");
    private static final QName MEASUREUNITID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MEASUREUNITID");
    private static final QName DELETE_FOR_INSERT_QNAME = QNameTable.createQName("", "deleteForInsert");
    private static final QName LINKEDTOSECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOSECTION");
    private static final QName ALNVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ALNVALUE");
    private static final QName DISPLAYSEQUENCE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DISPLAYSEQUENCE");
}
