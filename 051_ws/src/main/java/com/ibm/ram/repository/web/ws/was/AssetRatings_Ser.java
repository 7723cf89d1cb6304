/*
 * Writes an AssetRatings bean as one XML element whose children are its feedback array and then
 * its rating. serialize opens the element with whatever addAttributes returns, lets addElements
 * emit the children, and then closes the element, so the children always land inside it. This type
 * adds no attributes of its own. The child element names and XML types are constants created once
 * through QNameTable when the class loads.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetRatings_Ser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {

    public AssetRatings_Ser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);

    }

    public void serialize(javax.xml.namespace.QName name,
			     org.xml.sax.Attributes attributes, java.lang.Object value,
			     com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // The attributes are computed before the element opens because startElement takes them as
        // its argument; endElement must follow addElements or the children would be written
        // outside this element.
        context.startElement(name, addAttributes(attributes, value, context));
	addElements(value, context);
	context.endElement();
    }

    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes, java.lang.Object value,
			     com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {


	
	// The incoming attributes pass through unchanged because this type contributes none.
	return attributes;
    }

    protected void addElements(java.lang.Object value,
			     com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // The cast throws ClassCastException when the value is not an AssetRatings.
        AssetRatings bean = (AssetRatings) value;
        javax.xml.namespace.QName propQName = null;
        java.lang.Object propValue = null;

	
	// Feedback is written first and rating second; swapping these blocks changes the child order
	// in the output.
	propQName = FEEDBACK_ELEMENT;
	propValue = bean.getFeedback();
	// The value is handed over even when null, along with the array-of-feedback XML type.
	serializeChild(propQName, null,
	  propValue,
	  ARRAY_ASSET_FEEDBACK_TYPE,
	  true, null, context);


	
        propQName = RATING_ELEMENT;
	// The rating is passed the same way, with its own AssetRating XML type.
	propValue = bean.getRating();
	serializeChild(propQName, null,
	  propValue,
	  ASSET_RATING_TYPE,
	  true, null, context);

    }

    /**
     * Created once at class load and reused on every call.
     */
    private static final javax.xml.namespace.QName ASSET_RATING_TYPE =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.ram.ibm.com", "AssetRating");
    private static final javax.xml.namespace.QName FEEDBACK_ELEMENT =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "feedback");
    private static final javax.xml.namespace.QName RATING_ELEMENT =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "rating");
    private static final javax.xml.namespace.QName ARRAY_ASSET_FEEDBACK_TYPE =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_AssetFeedback");
}
