/*
 * Writes an MXCLASSIFICATION_CLASSSTRUCTURE1Type bean as one XML element. Its four plain
 * properties become unqualified attributes on the start tag, and the rest become child elements in
 * a fixed order. serialize drives the flow: it calls addAttributes to build the attribute set
 * before the element is opened, then addElements to emit the children, then closes the element.
 * Scalar children go to the inherited serializeChild with an XML type chosen for each property.
 * The two array properties are expanded into one sibling element per entry. The QName constants
 * are static and shared by every instance.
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
 * Adds no fields of its own. The value handed to it must be an
 * MXCLASSIFICATION_CLASSSTRUCTURE1Type, or the casts in addAttributes and addElements throw
 * ClassCastException.
 */
public class MXCLASSIFICATION_CLASSSTRUCTURE1Type_Ser extends BeanSerializer {

    /**
     * Passes the bean class, its XML type and the type descriptor straight to BeanSerializer, with
     * no checks here.
     */
    public MXCLASSIFICATION_CLASSSTRUCTURE1Type_Ser(Class _javaType,
            QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * The order is fixed. Attributes must be complete before startElement because they are written
     * with the start tag, and children must come after it and before endElement so they nest
     * inside it. Attributes passed in by the caller are kept, and the bean's own are appended
     * after them.
     */
    public void serialize(QName name, Attributes attributes, Object value,
            SerializationContext context) throws IOException {
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected Attributes addAttributes(Attributes attributes, Object value,
            SerializationContext context) throws IOException {

        // value is assumed non-null, since the getter calls below would throw NullPointerException
        // on a null bean.
        MXCLASSIFICATION_CLASSSTRUCTURE1Type bean = (MXCLASSIFICATION_CLASSSTRUCTURE1Type) value;
        Object propValue = null;

        AttributesImpl attrs;
        // A fresh set is made when the caller passed none or an empty one. Otherwise the caller's
        // attributes are copied into a new AttributesImpl, so the additions below do not alter the
        // caller's object.
        if (attributes == null || attributes.getLength() == 0) {
            attrs = new AttributesImpl();
        } else {
            attrs = new AttributesImpl(attributes);
        }
        // Each attribute is added only when its property is non-null. For example, a bean with
        // only action set gets a single action attribute after any passed-in ones. Names use the
        // empty namespace URI and the CDATA type, and the text comes from getValueAsString with
        // the XML type given in each block.
        propValue = bean.getTransLanguage();
        if (propValue != null) {
            QName attrQName = TRANSLANGUAGE_QNAME;
            QName attrTypeQName = STRING_QNAME;
            attrs
                    .addAttribute("", "transLanguage",
                            context.qName2String(attrQName, true), "CDATA",
                            context.getValueAsString(propValue, attrTypeQName));
        }
        propValue = bean.getAction();
        if (propValue != null) {
            QName attrQName = ACTION_QNAME;
            // action is the one attribute rendered through ProcessingActionType instead of the XML
            // Schema string type used by the other three.
            QName attrTypeQName = PROCESSINGACTIONTYPE_QNAME;
            attrs.addAttribute("", "action", context.qName2String(attrQName,
                    true), "CDATA", context.getValueAsString(propValue,
                    attrTypeQName));
        }
        propValue = bean.getRelationship();
        if (propValue != null) {
            QName attrQName = RELATIONSHIP_QNAME;
            QName attrTypeQName = STRING_QNAME;
            attrs.addAttribute("", "relationship", context.qName2String(
                    attrQName, true), "CDATA", context.getValueAsString(
                    propValue, attrTypeQName));
        }
        propValue = bean.getDeleteForInsert();
        if (propValue != null) {
            QName attrQName = DELETEFORINSERT_QNAME;
            QName attrTypeQName = STRING_QNAME;
            attrs.addAttribute("", "deleteForInsert", context.qName2String(
                    attrQName, true), "CDATA", context.getValueAsString(
                    propValue, attrTypeQName));
        }
        // The parameter is reassigned only to return the built set; the caller's original
        // attributes object is left as it was.
        attributes = attrs;

        return attributes;
    }

    /**
     * Writes children in exactly this sequence, which is the order they appear in the output XML,
     * so moving these blocks changes the document produced.
     */
    protected void addElements(Object value, SerializationContext context)
            throws IOException {
        MXCLASSIFICATION_CLASSSTRUCTURE1Type bean = (MXCLASSIFICATION_CLASSSTRUCTURE1Type) value;
        QName propQName = null;
        Object propValue = null;

        // Scalar properties are passed to serializeChild even when null, so the handling of absent
        // values is left to that method; nothing is checked here.
        propQName = CLASSIFICATIONID_QNAME;
        propValue = bean.getCLASSIFICATIONID();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = CLASSSTRUCTUREID_QNAME;
        propValue = bean.getCLASSSTRUCTUREID();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = COMMODITY_QNAME;
        propValue = bean.getCOMMODITY();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = COMMODITYGROUP_QNAME;
        propValue = bean.getCOMMODITYGROUP();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = DESCRIPTION_QNAME;
        propValue = bean.getDESCRIPTION();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = DESCRIPTION_LONGDESCRIPTION_QNAME;
        propValue = bean.getDESCRIPTION_LONGDESCRIPTION();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        // GENASSETDESC and USECLASSINDESC are written with the boolean type and INDICATEDPRIORITY
        // with the long type; every other scalar child uses the string type.
        propQName = GENASSETDESC_QNAME;
        propValue = bean.getGENASSETDESC();
        serializeChild(propQName, null, propValue, MXBOOLEANTYPE_QNAME, false,
                null, context);
        propQName = HIERARCHYPATH_QNAME;
        propValue = bean.getHIERARCHYPATH();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = INDICATEDPRIORITY_QNAME;
        propValue = bean.getINDICATEDPRIORITY();
        serializeChild(propQName, null, propValue, MXLONGTYPE_QNAME, false,
                null, context);
        propQName = OBJECTNAME_QNAME;
        propValue = bean.getOBJECTNAME();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = ORGID_QNAME;
        propValue = bean.getORGID();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = OWNER_QNAME;
        propValue = bean.getOWNER();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = PERSON_QNAME;
        propValue = bean.getPERSON();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = PERSONGROUP_QNAME;
        propValue = bean.getPERSONGROUP();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = SITEID_QNAME;
        propValue = bean.getSITEID();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = TYPE_QNAME;
        propValue = bean.getTYPE();
        serializeChild(propQName, null, propValue, MXSTRINGTYPE_QNAME, false,
                null, context);
        propQName = USECLASSINDESC_QNAME;
        propValue = bean.getUSECLASSINDESC();
        serializeChild(propQName, null, propValue, MXBOOLEANTYPE_QNAME, false,
                null, context);
        // Array properties are read as a plain Object and walked with java.lang.reflect.Array, so
        // any array type is accepted. Each entry becomes its own CLASSSPEC sibling element: an
        // array of two entries yields two CLASSSPEC elements, while a null or empty array yields
        // none.
        propQName = CLASSSPEC_QNAME;
        propValue = bean.getCLASSSPEC();
        if (propValue != null) {
            // Entries are passed on as they are, including null ones. The fifth argument is true
            // here, where the scalar children pass false.
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(
                        propValue, i),
                        MXCLASSIFICATION_CLASSSPEC1TYPE_QNAME, true, null,
                        context);
            }
        }
        // CLASSUSEWITH entries are written the same way, after every CLASSSPEC entry, with the
        // MXCLASSIFICATION_CLASSUSEWITH1Type XML type.
        propQName = CLASSUSEWITH_QNAME;
        propValue = bean.getCLASSUSEWITH();
        if (propValue != null) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                serializeChild(propQName, null, java.lang.reflect.Array.get(
                        propValue, i),
                        MXCLASSIFICATION_CLASSUSEWITH1TYPE_QNAME, true, null,
                        context);
            }
        }
    }

    /**
     * Element names and the MX type names share one schema namespace. The four attribute names are
     * created with an empty namespace so that they appear unqualified on the element.
     */
    private static final QName MXCLASSIFICATION_CLASSSPEC1TYPE_QNAME = QNameTable
            .createQName("http://www.ibm.com/maximo",
                    "MXCLASSIFICATION_CLASSSPEC1Type");

    private static final QName CLASSSPEC_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "CLASSSPEC");

    private static final QName RELATIONSHIP_QNAME = QNameTable.createQName("",
            "relationship");

    private static final QName DESCRIPTION_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "DESCRIPTION");

    private static final QName CLASSSTRUCTUREID_QNAME = QNameTable
            .createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");

    private static final QName USECLASSINDESC_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "USECLASSINDESC");

    private static final QName TYPE_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "TYPE");

    private static final QName PERSON_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "PERSON");

    /**
     * Used only as the conversion type for the action attribute.
     */
    private static final QName PROCESSINGACTIONTYPE_QNAME = QNameTable
            .createQName("http://www.ibm.com/maximo", "ProcessingActionType");

    private static final QName MXBOOLEANTYPE_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "MXBooleanType");

    private static final QName MXSTRINGTYPE_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "MXStringType");

    private static final QName OBJECTNAME_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "OBJECTNAME");

    private static final QName COMMODITY_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "COMMODITY");

    private static final QName CLASSUSEWITH_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "CLASSUSEWITH");

    private static final QName COMMODITYGROUP_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "COMMODITYGROUP");

    private static final QName MXLONGTYPE_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "MXLongType");

    /**
     * The only constant from the XML Schema namespace; it types the transLanguage, relationship
     * and deleteForInsert attributes.
     */
    private static final QName STRING_QNAME = QNameTable.createQName(
            "http://www.w3.org/2001/XMLSchema", "string");

    private static final QName INDICATEDPRIORITY_QNAME = QNameTable
            .createQName("http://www.ibm.com/maximo", "INDICATEDPRIORITY");

    private static final QName HIERARCHYPATH_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "HIERARCHYPATH");

    private static final QName ORGID_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "ORGID");

    private static final QName CLASSIFICATIONID_QNAME = QNameTable
            .createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID");

    private static final QName OWNER_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "OWNER");

    private static final QName GENASSETDESC_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "GENASSETDESC");

    private static final QName PERSONGROUP_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "PERSONGROUP");

    private static final QName ACTION_QNAME = QNameTable.createQName("",
            "action");

    private static final QName DESCRIPTION_LONGDESCRIPTION_QNAME = QNameTable
            .createQName("http://www.ibm.com/maximo",
                    "DESCRIPTION_LONGDESCRIPTION");

    private static final QName SITEID_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "SITEID");

    private static final QName DELETEFORINSERT_QNAME = QNameTable.createQName(
            "", "deleteForInsert");

    private static final QName TRANSLANGUAGE_QNAME = QNameTable.createQName("",
            "transLanguage");

    private static final QName MXCLASSIFICATION_CLASSUSEWITH1TYPE_QNAME = QNameTable
            .createQName("http://www.ibm.com/maximo",
                    "MXCLASSIFICATION_CLASSUSEWITH1Type");
}
