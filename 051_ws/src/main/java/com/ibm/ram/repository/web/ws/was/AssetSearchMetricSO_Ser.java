/*
 * Writes an AssetSearchMetricSO as one XML element with four children in a fixed order:
 * downloadCount, facets, searchCount and terms. serialize opens the element with the attributes
 * from addAttributes, which adds none, calls addElements, and then closes the element. The counts
 * are always written, as 0 when unset. terms takes a direct text path when it can.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetSearchMetricSO_Ser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {

    public AssetSearchMetricSO_Ser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);

    }

    public void serialize(javax.xml.namespace.QName name,
			     org.xml.sax.Attributes attributes, java.lang.Object value,
			     com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // The attributes are computed before the element opens. Closing must follow addElements so
        // the children sit inside the element.
        context.startElement(name, addAttributes(attributes, value, context));
	addElements(value, context);
	context.endElement();
    }

    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes, java.lang.Object value,
			     com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {


	
	// The incoming attributes are returned untouched.
	return attributes;
    }

    protected void addElements(java.lang.Object value,
			     com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // The cast throws ClassCastException for any other value type.
        AssetSearchMetricSO bean = (AssetSearchMetricSO) value;
        javax.xml.namespace.QName propQName = null;
        java.lang.Object propValue = null;

	
	propQName = DOWNLOAD_COUNT_ELEMENT;
	// The int is boxed for serializeChild; because it is a primitive it is never null and is
	// always written.
	propValue = new Integer(bean.getDownloadCount());
	serializeChild(propQName, null,
	  propValue,
	  INT_TYPE,
	  true, null, context);


	
	propQName = FACETS_ELEMENT;
	// The facets array is passed as it is, null included, with the array-of-string type.
	propValue = bean.getFacets();
	serializeChild(propQName, null,
	  propValue,
	  ARRAY_STRING_TYPE,
	  true, null, context);


	
	propQName = SEARCH_COUNT_ELEMENT;
	propValue = new Integer(bean.getSearchCount());
	serializeChild(propQName, null,
	  propValue,
	  INT_TYPE,
	  true, null, context);


	
        propQName = TERMS_ELEMENT;
	propValue = bean.getTerms();
	// Null terms, or a context that asks for type attributes, goes through serializeChild with the
	// string type. Otherwise the text is written as a plain element.
	if (propValue == null || context.shouldSendXSIType()) {
	  serializeChild(propQName, null,
	    propValue,
	    STRING_TYPE,
	    true, null, context);
	}
	else {
	  context.simpleElement(propQName, null, propValue.toString());
	}

    }

    /**
     * Shared by both count elements.
     */
    private static final javax.xml.namespace.QName INT_TYPE =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final javax.xml.namespace.QName TERMS_ELEMENT =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "terms");
    private static final javax.xml.namespace.QName SEARCH_COUNT_ELEMENT =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "searchCount");
    private static final javax.xml.namespace.QName DOWNLOAD_COUNT_ELEMENT =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "downloadCount");
    private static final javax.xml.namespace.QName STRING_TYPE =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final javax.xml.namespace.QName FACETS_ELEMENT =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "facets");
    private static final javax.xml.namespace.QName ARRAY_STRING_TYPE =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_xsd_nillable_string");
}
