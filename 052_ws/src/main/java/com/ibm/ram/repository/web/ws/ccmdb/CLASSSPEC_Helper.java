/*
 * Builds, once at class initialization, the field metadata that maps each property of the
 * CLASSSPEC bean to a namespaced XML element and its query type, then hands that single TypeDesc
 * to serializers and deserializers. The static block resolves the bean class by name, caches it in
 * classSpecClass, and registers one ElementDesc per property, 23 in all. getSerializer and
 * getDeserializer each build a fresh CLASSSPEC_Ser or CLASSSPEC_Deser around the same shared
 * TypeDesc, so all of them see one field list. The element names, order and types here line up
 * with the order in which CLASSSPEC_Ser.addElements writes the properties, so the two files change
 * together.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

/**
 * Every member is static, so the class carries no per-instance state.
 */
public class CLASSSPEC_Helper {
    // Type metadata
    private static final TypeDesc typeDesc;

    // Cached CLASSSPEC class, resolved lazily by name
    static Class classSpecClass;

    // Set up type metadata
    static {
        // The cached class is reused when it is already set; otherwise it is looked up by its
        // fully qualified name and stored for later readers in the package.
        Class cls  = classSpecClass;
        if (cls == null) {
            try {
                // Class.forName also initializes CLASSSPEC if that has not happened yet, so that
                // class's own static setup runs inside this block.
                cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CLASSSPEC");
            } catch (ClassNotFoundException e) {
                // An Error thrown from a static initializer propagates unwrapped and leaves this
                // helper unusable; later uses of the class in the same loader then fail with
                // NoClassDefFoundError.
                throw new NoClassDefFoundError(e.getMessage());
            }
            classSpecClass = cls;
        }
        // The TypeDesc is bound to the resolved bean class. Every ElementDesc below is added
        // before any getter can hand the TypeDesc out, because static initialization finishes
        // before getTypeDesc can run.
        typeDesc = new TypeDesc(cls);
        typeDesc.setOption("buildNum", "cf160638.12");
        
        // Each property follows the same steps: a new ElementDesc, the Java field name, the XML
        // element QName in the shared namespace, the XML type QName, then the occurrence settings.
        // One elemField variable is reused, which works because each descriptor is passed to
        // addFieldDesc before the variable is reassigned.
        FieldDesc elemField = new ElementDesc();
        elemField.setFieldName("APPLYDOWNHIER");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "APPLYDOWNHIER"));
        // Boolean query type; CONTINUOUS below uses the same one.
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType"));
        // A minimum occurrence of zero makes the element optional, which matches the serializer
        // writing nothing for a null or empty array. The maxOccurs flag fits array-valued
        // properties that are written as one repeated element per entry.
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("ASSETATTRIBUTEID");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRIBUTEID"));
        // Numeric identifiers use the long query type, as do CLASSSPECID and INHERITEDFROMID.
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("ASSETATTRID");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRID"));
        // The string query type is the default for most properties here. Only the boolean, long,
        // date-time, double and domain cases differ.
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("ATTRDESCPREFIX");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ATTRDESCPREFIX"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("CLASSSPECID");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECID"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("CONTINUOUS");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CONTINUOUS"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        // CS01 through CS03 are string typed, while CS04 and CS05 switch to date-time and double,
        // so the numeric suffix does not indicate the type.
        elemField.setFieldName("CS01");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CS01"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("CS02");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CS02"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("CS03");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CS03"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("CS04");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CS04"));
        // Date-time query type, used by no other property; CLASSSPEC_Ser pairs CS04 with the
        // matching date-time QName.
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("CS05");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CS05"));
        // Double query type, used only by CS05.
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("DOMAINID");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DOMAINID"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("INHERITEDFROM");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "INHERITEDFROM"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("INHERITEDFROMID");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "INHERITEDFROMID"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("LINEARTYPE");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "LINEARTYPE"));
        // Domain query type, used only by LINEARTYPE.
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("LINKEDTOATTRIBUTE");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOATTRIBUTE"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("LINKEDTOSECTION");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOSECTION"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("LOOKUPNAME");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "LOOKUPNAME"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("MEASUREUNITID");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "MEASUREUNITID"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("ORGID");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ORGID"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("SECTION");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "SECTION"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        elemField.setFieldName("SITEID");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "SITEID"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
        
        elemField = new ElementDesc();
        // Last descriptor registered; CLASSSPEC_Ser.addElements also ends with TABLEATTRIBUTE,
        // keeping both sequences aligned.
        elemField.setFieldName("TABLEATTRIBUTE");
        elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "TABLEATTRIBUTE"));
        elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
        elemField.setMinOccursIs0(true);
        elemField.setMaxOccurs(true);
        typeDesc.addFieldDesc(elemField);
	}

	/**
	 * Return type metadata object
	 * 
	 * @return typeDesc
	 */
	public static TypeDesc getTypeDesc() {
		// Returns the one instance built in the static block, not a copy, so a change a caller
		// makes to it is seen by every serializer and deserializer this class creates.
		return typeDesc;
	}

	/**
	 * Get Custom Serializer
	 * 
	 * @param mechType
	 * @param _javaType
	 * @param _xmlType
	 * @return the serializer
	 */
	public static Serializer getSerializer(String mechType, Class _javaType,
			QName _xmlType) {
		// Creates a new serializer on each call, wrapping the shared metadata. The result depends
		// only on the Java type, the XML type and that metadata, not on mechType.
		return new CLASSSPEC_Ser(_javaType, _xmlType, typeDesc);
	}

	/**
	 * Get Custom Deserializer
	 * 
	 * @param mechType
	 * @param _javaType
	 * @param _xmlType
	 * @return the deserializer
	 */
	public static Deserializer getDeserializer(String mechType, Class _javaType,
			QName _xmlType) {
		// Follows the same pattern as getSerializer: a fresh CLASSSPEC_Deser per call, built from
		// the caller's Java and XML types plus the shared TypeDesc.
		return new CLASSSPEC_Deser(_javaType, _xmlType, typeDesc);
	}
}
