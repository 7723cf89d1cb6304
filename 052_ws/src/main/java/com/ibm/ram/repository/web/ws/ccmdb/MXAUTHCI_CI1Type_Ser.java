/*
 * Writes an MXAUTHCI_CI1Type bean as one XML element for the web services engine's bean
 * serialization. serialize opens the element with the attributes built by addAttributes, writes
 * the child elements through addElements, then closes it. Four bean properties (transLanguage,
 * action, relationship, deleteForInsert) become attributes of the start tag, and each appears only
 * when it is non-null. Every other property becomes a child element in the fixed order written in
 * addElements, and the two array properties are written as one repeated element per item. The
 * static QName constants supply every element name, attribute name and schema type name used, and
 * the class declares no instance fields of its own.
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
import org.xml.sax.helpers.AttributesImpl;

/**
 * The inherited bean serialization is replaced by hand-written code that reads each property
 * through its getter, so a property added to the bean is not written until it is added to
 * addAttributes or addElements.
 */
public class MXAUTHCI_CI1Type_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public MXAUTHCI_CI1Type_Ser(
           Class _javaType, QName _xmlType, 
           TypeDesc _typeDesc) {
        // All three arguments go to BeanSerializer unchanged; this constructor adds no checks or
        // state.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element.
     * Handle "transLanguage, action, relationship, deleteForInsert" properties as attributes.
     */
    public void serialize(QName name, Attributes attributes,
                          Object value, SerializationContext context)
                          throws IOException {
        // Attributes must be complete before startElement because they belong to the start tag, so
        // addAttributes runs first and any attributes passed in by the caller are merged with the
        // bean's own.
        context.startElement(name, addAttributes(attributes, value, context));
        // Children are written after the start tag and before endElement, so they nest inside this
        // element; moving this call outside that pair would place them as siblings.
        addElements(value, context);
        // Without this call the element stays open and later output would nest inside it.
        context.endElement();
    }


    /**
     * Custom add attributes method for class MXAUTHCI_CI1Type
     * @param attributes Attributes
     * @param value Object
     * @param context SerializationContext
     * @return attributes
     * @throws IOException
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
            throws IOException {
        // value must be an MXAUTHCI_CI1Type or the cast throws ClassCastException; a null value
        // passes the cast and then fails at the first getter call with a NullPointerException.
        MXAUTHCI_CI1Type bean = (MXAUTHCI_CI1Type) value;
        // A non-empty caller set is copied into a new SAX AttributesImpl, so the caller's object
        // is not changed and its attributes come first; a null or empty set starts a fresh, empty
        // one.
        AttributesImpl attrs = (attributes != null && attributes.getLength() != 0) ? new AttributesImpl(attributes) : new AttributesImpl();
        // These three locals are reused for each of the four attributes below and are overwritten
        // before every use.
        Object propValue = null;
        QName attrQName = null;
        QName attrTypeQName = null;

        // Each attribute is added only when its getter returns non-null: the local name is a
        // literal, the qualified name comes from the context, the SAX type is CDATA and the text
        // is the value converted by the context for the given schema type.
        propValue = bean.getTransLanguage();
        if (propValue != null) {
           attrQName = TRANS_LANGUAGE_QNAME;
           attrTypeQName = XSD_STRING_QNAME;
           attrs.addAttribute("", "transLanguage", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
        // action is the only attribute converted with the ProcessingActionType schema type; the
        // other three are converted as xsd:string.
        propValue = bean.getAction();
        if (propValue != null) {
           attrQName = ACTION_QNAME;
           attrTypeQName = PROCESSING_ACTION_TYPE_QNAME;
           attrs.addAttribute("", "action", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
        // relationship follows the same pattern as transLanguage and is skipped when null.
        propValue = bean.getRelationship();
        if (propValue != null) {
           attrQName = RELATIONSHIP_QNAME;
           attrTypeQName = XSD_STRING_QNAME;
           attrs.addAttribute("", "relationship", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }
        // deleteForInsert is the last attribute, so it appears after any of the other three that
        // are set.
        propValue = bean.getDeleteForInsert();
        if (propValue != null) {
           attrQName = DELETE_FOR_INSERT_QNAME;
           attrTypeQName = XSD_STRING_QNAME;
           attrs.addAttribute("", "deleteForInsert", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }

        // For example, if the caller passes two attributes and the bean has only action and
        // relationship set, four attributes come back: the caller's two, then action, then
        // relationship; with no caller attributes and all four properties null, the result is
        // empty.
        return attrs;
    }



    /**
     * Custom add elements method for class MXAUTHCI_CI1Type
     * @param value Object
     * @param context SerializationContext
     * @throws IOException
     */
    protected void addElements(Object value, SerializationContext context)
            throws IOException {
        // Same cast rule as addAttributes: a wrong type throws ClassCastException.
        MXAUTHCI_CI1Type bean = (MXAUTHCI_CI1Type) value;
        QName propQName = null;
        Object propValue = null;

        
        // Serialize element: ACTCINUM
        propQName = ACTCINUM_QNAME;
        // The order of the serializeChild calls is the order of the child elements in the output,
        // so reordering these blocks changes the XML produced. Scalar values are passed on as
        // returned, with no null check here, unlike the two array properties at the end.
        propValue = bean.getACTCINUM();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: ASSETLOCORGID
        propQName = ASSETLOCORGID_QNAME;
        propValue = bean.getASSETLOCORGID();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: ASSETLOCSITEID
        propQName = ASSETLOCSITEID_QNAME;
        propValue = bean.getASSETLOCSITEID();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: ASSETNUM
        propQName = ASSETNUM_QNAME;
        propValue = bean.getASSETNUM();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: CALNUM
        propQName = CALNUM_QNAME;
        propValue = bean.getCALNUM();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: CHANGEBY
        propQName = CHANGEBY_QNAME;
        propValue = bean.getCHANGEBY();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: CHANGEDATE
        propQName = CHANGEDATE_QNAME;
        propValue = bean.getCHANGEDATE();
        // CHANGEDATE is written with the date-time type rather than the string type used by most
        // fields.
        serializeChild(propQName, null, propValue, MX_DATE_TIME_TYPE_QNAME, false, null, context);
        
        // Serialize element: CIGUID
        propQName = CIGUID_QNAME;
        propValue = bean.getCIGUID();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: CIID
        propQName = CIID_QNAME;
        propValue = bean.getCIID();
        // CIID is the only field written with the long type.
        serializeChild(propQName, null, propValue, MX_LONG_TYPE_QNAME, false, null, context);
        
        // Serialize element: CILOCATION
        propQName = CILOCATION_QNAME;
        propValue = bean.getCILOCATION();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: CINUM
        propQName = CINUM_QNAME;
        propValue = bean.getCINUM();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: CLASSSTRUCTUREID
        propQName = CLASSSTRUCTUREID_QNAME;
        propValue = bean.getCLASSSTRUCTUREID();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: DESCRIPTION
        propQName = DESCRIPTION_QNAME;
        propValue = bean.getDESCRIPTION();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: EXTERNALREFID
        propQName = EXTERNALREFID_QNAME;
        propValue = bean.getEXTERNALREFID();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: ITEMNUM
        propQName = ITEMNUM_QNAME;
        propValue = bean.getITEMNUM();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: ITEMSETID
        propQName = ITEMSETID_QNAME;
        propValue = bean.getITEMSETID();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: LOCATION
        propQName = LOCATION_QNAME;
        propValue = bean.getLOCATION();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: NP_STATUSMEMO
        propQName = NP_STATUSMEMO_QNAME;
        propValue = bean.getNP_STATUSMEMO();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: PERSONID
        propQName = PERSONID_QNAME;
        propValue = bean.getPERSONID();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: PMCHGCWNUM
        propQName = PMCHGCWNUM_QNAME;
        propValue = bean.getPMCHGCWNUM();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: RFC
        propQName = RFC_QNAME;
        propValue = bean.getRFC();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: SERVICE
        propQName = SERVICE_QNAME;
        propValue = bean.getSERVICE();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: SERVICEGROUP
        propQName = SERVICEGROUP_QNAME;
        propValue = bean.getSERVICEGROUP();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: SHIFTNUM
        propQName = SHIFTNUM_QNAME;
        propValue = bean.getSHIFTNUM();
        serializeChild(propQName, null, propValue, MX_STRING_TYPE_QNAME, false, null, context);
        
        // Serialize element: STATUS
        propQName = STATUS_QNAME;
        propValue = bean.getSTATUS();
        // STATUS is the only field written with the domain type.
        serializeChild(propQName, null, propValue, MX_DOMAIN_TYPE_QNAME, false, null, context);
        
        // Serialize element: STATUSDATE
        propQName = STATUSDATE_QNAME;
        propValue = bean.getSTATUSDATE();
        // STATUSDATE, like CHANGEDATE, uses the date-time type.
        serializeChild(propQName, null, propValue, MX_DATE_TIME_TYPE_QNAME, false, null, context);
        
        // Serialize element: STATUSIFACE
        propQName = STATUSIFACE_QNAME;
        propValue = bean.getSTATUSIFACE();
        // STATUSIFACE is the only field written with the boolean type.
        serializeChild(propQName, null, propValue, MX_BOOLEAN_TYPE_QNAME, false, null, context);
        
        // Serialize element: CIRELATION
        propQName = CIRELATION_QNAME;
        propValue = bean.getCIRELATION();
        // A null array writes no CIRELATION element, and neither does an empty one, because the
        // loop body never runs; unlike the scalar calls above, each item is passed with the
        // boolean flag set to true.
        if (propValue != null) {
            // Array.getLength and Array.get read the array reflectively; a propValue that is not
            // an array makes them throw IllegalArgumentException. For example, a two-item array
            // produces two CIRELATION elements, item 0 first.
            for (int i = 0; i < Array.getLength(propValue); i++) {
                serializeChild(propQName, null, Array.get(propValue, i), MXAUTHCI_CIRELATION1_TYPE_QNAME, true, null, context);
            }
        }
        
        // Serialize element: CISPEC
        propQName = CISPEC_QNAME;
        // CISPEC is handled like CIRELATION: nothing is written for null or empty, and each item
        // becomes its own CISPEC element, in index order, after all CIRELATION elements.
        propValue = bean.getCISPEC();
        if (propValue != null) {
            for (int i = 0; i < Array.getLength(propValue); i++) {
                serializeChild(propQName, null, Array.get(propValue, i), MXAUTHCI_CISPEC1_TYPE_QNAME, true, null, context);
            }
        }
    }

    // Element, attribute and type QNames
    private static final QName SHIFTNUM_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "SHIFTNUM");
    /**
     * The four attribute names (deleteForInsert, action, relationship, transLanguage) use an empty
     * namespace URI, while every element and bean type name shares one namespace URI.
     */
    private static final QName DELETE_FOR_INSERT_QNAME
            = QNameTable.createQName("", "deleteForInsert");
    private static final QName RFC_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "RFC");
    private static final QName ACTION_QNAME
            = QNameTable.createQName("", "action");
    private static final QName SERVICE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "SERVICE");
    private static final QName SERVICEGROUP_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "SERVICEGROUP");
    /**
     * Type QNames such as this one are only passed as the declared type of a child element or
     * attribute value; they are never written as names.
     */
    private static final QName MX_BOOLEAN_TYPE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType");
    private static final QName CIRELATION_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATION");
    private static final QName MXAUTHCI_CISPEC1_TYPE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCI_CISPEC1Type");
    private static final QName ASSETLOCSITEID_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETLOCSITEID");
    private static final QName CISPEC_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CISPEC");
    private static final QName ITEMNUM_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "ITEMNUM");
    private static final QName STATUSIFACE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "STATUSIFACE");
    private static final QName PERSONID_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "PERSONID");
    private static final QName NP_STATUSMEMO_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "NP_STATUSMEMO");
    private static final QName PMCHGCWNUM_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "PMCHGCWNUM");
    private static final QName MX_STRING_TYPE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType");
    private static final QName CILOCATION_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CILOCATION");
    private static final QName CALNUM_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CALNUM");
    /**
     * xsd:string is the conversion type for three of the four attributes.
     */
    private static final QName XSD_STRING_QNAME
            = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName RELATIONSHIP_QNAME
            = QNameTable.createQName("", "relationship");
    private static final QName CIID_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CIID");
    private static final QName CINUM_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
    private static final QName ASSETNUM_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETNUM");
    private static final QName CIGUID_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CIGUID");
    private static final QName ITEMSETID_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "ITEMSETID");
    private static final QName MXAUTHCI_CIRELATION1_TYPE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCI_CIRELATION1Type");
    /**
     * Used only for the action attribute's value conversion in addAttributes.
     */
    private static final QName PROCESSING_ACTION_TYPE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
    private static final QName ASSETLOCORGID_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETLOCORGID");
    private static final QName MX_DOMAIN_TYPE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainType");
    private static final QName LOCATION_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "LOCATION");
    private static final QName EXTERNALREFID_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALREFID");
    private static final QName MX_LONG_TYPE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType");
    private static final QName CLASSSTRUCTUREID_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final QName TRANS_LANGUAGE_QNAME
            = QNameTable.createQName("", "transLanguage");
    private static final QName CHANGEBY_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final QName CHANGEDATE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final QName ACTCINUM_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "ACTCINUM");
    private static final QName STATUSDATE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "STATUSDATE");
    private static final QName MX_DATE_TIME_TYPE_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeType");
    private static final QName DESCRIPTION_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private static final QName STATUS_QNAME
            = QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
}
