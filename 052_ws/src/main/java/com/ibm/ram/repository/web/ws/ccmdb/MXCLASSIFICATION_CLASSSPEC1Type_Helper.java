/*
 * Builds, once when the class loads, the TypeDesc that maps MXCLASSIFICATION_CLASSSPEC1Type's bean
 * properties to XML. It holds three attributes in the empty namespace (action, relationship and
 * deleteForInsert) and twenty-five elements, each marked as allowed to be absent; only
 * CLASSSPECUSEWITH is also marked as repeating. getSerializer and getDeserializer create a new
 * serializer or deserializer on each call but hand every one this same TypeDesc. Its attribute and
 * element names and XML types line up with the QName constants and casts in
 * MXCLASSIFICATION_CLASSSPEC1Type_Deser.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class MXCLASSIFICATION_CLASSSPEC1Type_Helper {

    /**
     * Assigned exactly once, in the static block below. Every object returned by the three public
     * methods refers to this one instance.
     */
    private static final TypeDesc typeDesc;
    /**
     * Static initializers run in textual order, so this field is set to null before the static
     * block reads it.
     */
    static Class typeClass = null;
    static {
        // Because typeClass is still null here, the branch below always runs, and the bean class
        // is resolved by name on first use of this class.
        Class cls = typeClass;
          if (cls == null) {
            try {
                cls = typeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPEC1Type");
            } catch (ClassNotFoundException e) {
                // A static block cannot throw the checked ClassNotFoundException, so it is
                // rethrown as an Error. A NoClassDefFoundError escapes class initialization as is,
                // and the Helper then cannot be used.
                throw new NoClassDefFoundError(e.getMessage());
            }
            
        }
        // Every field descriptor added below is attached to a TypeDesc for the bean class just
        // resolved.
        typeDesc = new TypeDesc(cls);
        typeDesc.setOption("buildNum", "cf160638.12");

        // e1 is reused for each attribute descriptor and e2 for each element descriptor. Each
        // descriptor is fully configured and passed to addFieldDesc before the variable is pointed
        // at a new one, so reusing the variable does not disturb descriptors already added.
        FieldDesc e1;
        FieldDesc e2;

            /**
             *  attribute action (xml type ProcessingActionType) 
             */
            e1 = new AttributeDesc();
            // The field name is the bean property, while the XML name is the unqualified
            // attribute. The XML type ProcessingActionType corresponds to the Deser converting
            // this attribute with ProcessingActionType.fromString instead of storing the raw text.
            e1.setFieldName("action");
            e1.setXmlName(QNameTable.createQName("", "action"));
            e1.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType"));
            typeDesc.addFieldDesc(e1);

        /**
             *  attribute relationship (java type string) 
             */
            e1 = new AttributeDesc();
            e1.setFieldName("relationship");
            e1.setXmlName(QNameTable.createQName("", "relationship"));
            // Typed as xsd string, and the Deser passes this attribute's text to setRelationship
            // unchanged. deleteForInsert below is handled the same way.
            e1.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"));
            typeDesc.addFieldDesc(e1);

            /**
             *  attribute deleteForInsert (java type java.lang.String) 
             */
            e1 = new AttributeDesc();
            e1.setFieldName("deleteForInsert");
            e1.setXmlName(QNameTable.createQName("", "deleteForInsert"));
            e1.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"));
            typeDesc.addFieldDesc(e1);

            /**
             *  element APPLYDOWNHIER (java type com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType) 
             */
            {
                // Element descriptors, unlike the attributes, use the namespace shared with the
                // Deser's element constants.
                e2 = new ElementDesc();
                e2.setFieldName("APPLYDOWNHIER");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "APPLYDOWNHIER"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType"));
                // Marks APPLYDOWNHIER as allowed to be absent. Every element in this type repeats
                // this call, so none is required.
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element ASSETATTRIBUTEID (java type com.ibm.ram.repository.web.ws.ccmdb.MXLongType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("ASSETATTRIBUTEID");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRIBUTEID"));
                // Declared as MXLongType, which is the class the Deser casts ASSETATTRIBUTEID to.
                // CLASSSPECID and INHERITEDFROMID below follow the same pairing.
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element ASSETATTRID (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("ASSETATTRID");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRID"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element ATTRDESCPREFIX (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("ATTRDESCPREFIX");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ATTRDESCPREFIX"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element CLASSSPECID (java type com.ibm.ram.repository.web.ws.ccmdb.MXLongType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("CLASSSPECID");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECID"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element CONTINUOUS (java type com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("CONTINUOUS");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CONTINUOUS"));
                // CONTINUOUS shares MXBooleanType with APPLYDOWNHIER, and the Deser casts both to
                // MXBooleanType.
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element CS01 (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("CS01");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CS01"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element CS02 (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("CS02");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CS02"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element CS03 (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("CS03");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CS03"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element CS04 (java type com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("CS04");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CS04"));
                // CS04 is the only element declared as MXDateTimeType, matching its MXDateTimeType
                // cast in the Deser.
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element CS05 (java type com.ibm.ram.repository.web.ws.ccmdb.MXDoubleType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("CS05");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CS05"));
                // CS05 is the only element declared as MXDoubleType, which matches the Deser's
                // cast.
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element DATATYPE (java type com.ibm.ram.repository.web.ws.ccmdb.MXDomainType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("DATATYPE");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DATATYPE"));
                // DATATYPE and LINEARTYPE are the two elements typed MXDomainType. Every other
                // single-valued element except the Boolean, Long, DateTime and Double ones uses
                // MXStringType.
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element DOMAINID (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("DOMAINID");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DOMAINID"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element INHERITEDFROM (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("INHERITEDFROM");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "INHERITEDFROM"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element INHERITEDFROMID (java type com.ibm.ram.repository.web.ws.ccmdb.MXLongType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("INHERITEDFROMID");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "INHERITEDFROMID"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element LINEARTYPE (java type com.ibm.ram.repository.web.ws.ccmdb.MXDomainType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("LINEARTYPE");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "LINEARTYPE"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element LINKEDTOATTRIBUTE (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("LINKEDTOATTRIBUTE");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOATTRIBUTE"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element LINKEDTOSECTION (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("LINKEDTOSECTION");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOSECTION"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element LOOKUPNAME (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("LOOKUPNAME");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "LOOKUPNAME"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element MEASUREUNITID (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("MEASUREUNITID");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "MEASUREUNITID"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element ORGID (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("ORGID");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ORGID"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element SECTION (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("SECTION");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "SECTION"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element SITEID (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("SITEID");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "SITEID"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element TABLEATTRIBUTE (java type com.ibm.ram.repository.web.ws.ccmdb.MXStringType) 
             */
            {
                e2 = new ElementDesc();
                e2.setFieldName("TABLEATTRIBUTE");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "TABLEATTRIBUTE"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
                e2.setMinOccursIs0(true);
            }
            typeDesc.addFieldDesc(e2);

            /**
             *  element CLASSSPECUSEWITH (java type com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) 
             */
            {
                // The only element whose XML type is another complex classification type instead
                // of an MX wrapper type.
                e2 = new ElementDesc();
                e2.setFieldName("CLASSSPECUSEWITH");
                e2.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECUSEWITH"));
                e2.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATION_CLASSSPECUSEWITH1Type"));
                e2.setMinOccursIs0(true);
                // The only element marked as repeating. The Deser accordingly handles it in
                // tryElementSetFromList, collecting the occurrences into an
                // MXCLASSIFICATION_CLASSSPECUSEWITH1Type array.
                e2.setMaxOccurs(true);
            }
            // Adds the last of the twenty-eight field descriptors: three attributes and
            // twenty-five elements.
            typeDesc.addFieldDesc(e2);
        }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        // Returns the shared instance itself, so a change made through the result is seen by every
        // serializer and deserializer built from this class.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
            String mechType, 
            Class _javaType,  
            QName _xmlType) {
        // A new serializer is built on each call with the shared typeDesc; mechType is not used.
        return 
          new MXCLASSIFICATION_CLASSSPEC1Type_Ser(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
            String mechType, 
            Class _javaType,  
            QName _xmlType) {
        // A new deserializer is built on each call. Passing the shared typeDesc gives it the same
        // field descriptors whose names its own QName constants are built to match.
        return 
          new MXCLASSIFICATION_CLASSSPEC1Type_Deser(_javaType, _xmlType, typeDesc);
    }

}
