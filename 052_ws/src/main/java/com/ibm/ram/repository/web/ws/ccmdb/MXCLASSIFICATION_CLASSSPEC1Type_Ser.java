/*
 * Turns a MXCLASSIFICATION_CLASSSPEC1Type bean into one XML element for the web services engine.
 * serialize opens the element with the attribute list built by addAttributes, writes the children
 * from addElements, then closes it, so the attributes are settled before any child is written.
 * Three bean properties become unqualified attributes. The other scalar properties become child
 * elements in a fixed order, each tagged with its schema type. The CLASSSPECUSEWITH array becomes
 * one repeated child element per item, and all element and type names come from the static QName
 * constants at the end of the class.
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
 * Both overridden hooks cast the value to MXCLASSIFICATION_CLASSSPEC1Type, so passing any other
 * object throws ClassCastException.
 */
public class MXCLASSIFICATION_CLASSSPEC1Type_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    /**
     * Constructor
     */
    public MXCLASSIFICATION_CLASSSPEC1Type_Ser(Class javaType, QName xmlType,TypeDesc typeDesc) {
        // Passes the Java class, schema type and type description straight to BeanSerializer; this
        // class keeps no state of its own beyond the static name constants.
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Writes the element with its attributes and child elements.
     */
    public void serialize(QName name, Attributes attributes, Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws IOException {
        // addAttributes runs before startElement because the start tag must carry every attribute,
        // and child elements can only follow once that tag is open.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        // Closes the element opened above; each startElement here needs exactly one matching
        // endElement, or the surrounding output is left unbalanced.
        context.endElement();
    }
    
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
        throws IOException {
        MXCLASSIFICATION_CLASSSPEC1Type bean = (MXCLASSIFICATION_CLASSSPEC1Type) value;
        AttributesImpl attrs = null;
        // Caller-supplied attributes are copied first so they stay on the element, and the bean's
        // own attributes are appended after them; a null or empty list starts a fresh set instead.
        if (attributes != null && attributes.getLength() != 0) {
            attrs = new AttributesImpl(attributes);
        } else {
            attrs = new AttributesImpl();
        }
        // These three locals are reused by all three attribute blocks, and each block sets them
        // before use, so nothing carries over from one attribute to the next.
        Object propValue = null;
        QName attrQName = null;
        QName attrTypeQName = null;
        // Each attribute is added only when its property is non-null, so an unset property leaves
        // no attribute at all rather than an empty one. For example, a bean with only action set
        // yields exactly one attribute, named action, on top of any passed in.
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getAction();
        if (propValue != null) {
        	attrQName = ACTION_QNAME;
            // action is rendered through the ProcessingActionType schema type, while relationship
            // and deleteForInsert below use the XML Schema string type.
            attrTypeQName = PROCESSING_ACTION_TYPE_QNAME;
                // The namespace URI given is empty, matching the empty namespace of the attribute
                // QName constants, and the declared type is CDATA for all three attributes.
                attrs.addAttribute("","action",context.qName2String(attrQName, true),
                    "CDATA" ,context.getValueAsString(propValue, attrTypeQName));
        }
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getRelationship();
        if (propValue != null) {
        	attrQName = RELATIONSHIP_QNAME;
            attrTypeQName = STRING_QNAME;
                attrs.addAttribute("","relationship",context.qName2String(attrQName, true),
                    "CDATA" ,context.getValueAsString(propValue, attrTypeQName));
        }
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getDeleteForInsert();
        if (propValue != null) {
        	attrQName = DELETE_FOR_INSERT_QNAME;
            attrTypeQName = STRING_QNAME;
                attrs.addAttribute("","deleteForInsert",context.qName2String(attrQName, true),
                    "CDATA" ,context.getValueAsString(propValue, attrTypeQName));
        }        
        // The merged set replaces the parameter and is what serialize puts on the start tag.
        attributes = attrs;
		return attributes;
    }

    /**
     * Writes the children in a fixed sequence that sets their order in the XML, so reordering
     * these blocks reorders the output elements.
     */
    protected void addElements(Object value, SerializationContext context)
        throws IOException {
        MXCLASSIFICATION_CLASSSPEC1Type bean = (MXCLASSIFICATION_CLASSSPEC1Type) value;
        // As with the attributes, these locals are overwritten by each block before its
        // serializeChild call.
        QName propQName = null;
        QName type = null;
        Object propValue = null;
        // Each block picks the element name, its schema type and the bean's property value, then
        // hands them to serializeChild with the repeat flag false. The value is passed even when
        // null, so how a missing property is written is left to serializeChild.
        propQName = APPLYDOWNHIER_QNAME;
        type = MX_BOOLEAN_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getAPPLYDOWNHIER();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        // Identifiers such as ASSETATTRIBUTEID, CLASSSPECID and INHERITEDFROMID are tagged as
        // MXLongType, while the text fields use MXStringType.
        propQName = ASSETATTRIBUTEID_QNAME;
        type = MX_LONG_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getASSETATTRIBUTEID();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = ASSETATTRID_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getASSETATTRID();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = ATTRDESCPREFIX_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getATTRDESCPREFIX();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = CLASSSPECID_QNAME;
        type = MX_LONG_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getCLASSSPECID();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = CONTINUOUS_QNAME;
        type = MX_BOOLEAN_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getCONTINUOUS();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = CS01_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getCS01();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = CS02_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getCS02();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = CS03_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getCS03();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        // CS04 is typed as date-time and CS05 as double, unlike the string-typed CS01 to CS03.
        propQName = CS04_QNAME;
        type = MX_DATE_TIME_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getCS04();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = CS05_QNAME;
        type = MX_DOUBLE_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getCS05();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        // DATATYPE and LINEARTYPE use the domain type rather than the plain string type.
        propQName = DATATYPE_QNAME;
        type = MX_DOMAIN_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getDATATYPE();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = DOMAINID_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getDOMAINID();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = INHERITEDFROM_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getINHERITEDFROM();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = INHERITEDFROMID_QNAME;
        type = MX_LONG_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getINHERITEDFROMID();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = LINEARTYPE_QNAME;
        type = MX_DOMAIN_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getLINEARTYPE();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = LINKEDTOATTRIBUTE_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getLINKEDTOATTRIBUTE();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = LINKEDTOSECTION_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getLINKEDTOSECTION();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = LOOKUPNAME_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getLOOKUPNAME();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = MEASUREUNITID_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getMEASUREUNITID();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = ORGID_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getORGID();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = SECTION_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getSECTION();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = SITEID_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getSITEID();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        propQName = TABLEATTRIBUTE_QNAME;
        type = MX_STRING_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getTABLEATTRIBUTE();
        
        serializeChild(propQName, null, propValue, type, false,null,context);
        
        // CLASSSPECUSEWITH is the only repeated child. It is read as an array through
        // java.lang.reflect.Array, so any array class works, and each item is written with the
        // repeat flag true under the same element name.
        propQName = CLASSSPECUSEWITH_QNAME;
        type = MXCLASSIFICATION_CLASSSPECUSEWITH1_TYPE_QNAME;
        propValue = ((MXCLASSIFICATION_CLASSSPEC1Type) value).getCLASSSPECUSEWITH();
        // A null array writes nothing, and an empty one loops zero times. An array of three items
        // produces three CLASSSPECUSEWITH elements in array order.
        if (propValue != null) {
              for (int i = 0; i < Array.getLength(propValue); i++) {
                  // Each item, null or not, is passed to serializeChild as it is read from the
                  // array.
                  serializeChild(propQName, null, Array.get(propValue, i), type, true,null,context);
              }
        }
        
        
        
    }

    
    /**
     * Attribute names (deleteForInsert, action, relationship) are created in the empty namespace,
     * and element and MX type names share one fixed namespace. STRING_QNAME is the XML Schema
     * string type used for two of the attributes.
     */
    private static final QName DELETE_FOR_INSERT_QNAME = QNameTable.createQName("","deleteForInsert");
    private static final QName ACTION_QNAME = QNameTable.createQName("","action");
    private static final QName CONTINUOUS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","CONTINUOUS");
    private static final QName ATTRDESCPREFIX_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","ATTRDESCPREFIX");
    private static final QName MX_BOOLEAN_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","MXBooleanType");
    private static final QName APPLYDOWNHIER_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","APPLYDOWNHIER");
    private static final QName DOMAINID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","DOMAINID");
    private static final QName CLASSSPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","CLASSSPECID");
    private static final QName MX_STRING_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","MXStringType");
    private static final QName MEASUREUNITID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","MEASUREUNITID");
    private static final QName STRING_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
    private static final QName INHERITEDFROMID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","INHERITEDFROMID");
    private static final QName RELATIONSHIP_QNAME = QNameTable.createQName("","relationship");
    private static final QName SECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","SECTION");
    private static final QName LINKEDTOSECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","LINKEDTOSECTION");
    private static final QName TABLEATTRIBUTE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","TABLEATTRIBUTE");
    private static final QName ORGID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","ORGID");
    private static final QName CLASSSPECUSEWITH_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","CLASSSPECUSEWITH");
    private static final QName DATATYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","DATATYPE");
    private static final QName PROCESSING_ACTION_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","ProcessingActionType");
    private static final QName MX_DOUBLE_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","MXDoubleType");
    private static final QName ASSETATTRID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","ASSETATTRID");
    private static final QName MX_DOMAIN_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","MXDomainType");
    private static final QName LINKEDTOATTRIBUTE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","LINKEDTOATTRIBUTE");
    private static final QName MX_LONG_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","MXLongType");
    private static final QName INHERITEDFROM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","INHERITEDFROM");
    private static final QName MXCLASSIFICATION_CLASSSPECUSEWITH1_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","MXCLASSIFICATION_CLASSSPECUSEWITH1Type");
    private static final QName SITEID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","SITEID");
    private static final QName LOOKUPNAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","LOOKUPNAME");
    private static final QName CS05_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","CS05");
    private static final QName CS04_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","CS04");
    private static final QName CS03_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","CS03");
    private static final QName MX_DATE_TIME_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","MXDateTimeType");
    private static final QName CS02_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","CS02");
    private static final QName LINEARTYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","LINEARTYPE");
    private static final QName CS01_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","CS01");
    private static final QName ASSETATTRIBUTEID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo","ASSETATTRIBUTEID");

}
