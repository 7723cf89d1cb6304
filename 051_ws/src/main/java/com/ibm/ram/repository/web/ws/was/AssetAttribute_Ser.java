/*
 * Writes an AssetAttribute as one XML element. serialize opens the element with the attributes
 * from addAttributes, writes the children through addElements, and closes it. addElements emits
 * seven children in a fixed order. URI, name and description go out as strings, and
 * restrictedSetting and singleSetting as boxed booleans typed xsd:boolean. validValues and values
 * follow as String arrays typed ArrayOf_xsd_nillable_string. The element names match the ones
 * AssetAttribute_Deser reads.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetAttribute_Ser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer
{
    /**
     * AssetAttribute constructor
     */
    public AssetAttribute_Ser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Serialize AssetAttribute 
     */
    public void serialize(javax.xml.namespace.QName name, org.xml.sax.Attributes attributes, 
                          Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException
    {

        // Opening, filling and closing must happen in this order so the children land inside the
        // element.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * Add AssetAttribute attributes
     */
    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes, Object value, 
                                                   com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException
    {
        // No attributes are added; the incoming set is returned unchanged.
        return attributes;
        
    }

    /**
     * Add AssetAttribute elements
     */
    protected void addElements(Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException
    {
    	// The cast throws ClassCastException for a value that is not an AssetAttribute.
    	AssetAttribute bean = (AssetAttribute)value;  
		Object replyUri = null;
		Object replyName = null;
		Object replyDesc = null;
		Object replyRestricted = null;
		Object replySingle = null;
		String[] replyValidValues = null;
		String[] replyValues = null;
    	
    	javax.xml.namespace.QName qName = uriQName;
    	replyUri = bean.getURI();
	    // Example: a URI of "size" with no xsi:type wanted is written directly as a text element;
	    // when the context asks for xsi:type, or URI is null, serializeChild writes it with the
	    // xsd:string type instead.
	    if(replyUri != null && !context.shouldSendXSIType()) {
        	context.simpleElement(qName, null, replyUri.toString());
	    } else { 
    	   serializeChild(qName, null, replyUri, stringQName, true, null, context);
    	}     

    	qName = nameQName;
    	replyName = bean.getName();
	    // name makes the same two-way choice as URI.
	    if(replyName != null && !context.shouldSendXSIType()) {
        	context.simpleElement(qName, null, replyName.toString());
	    } else { 
    	   serializeChild(qName, null, replyName, stringQName, true, null, context);
    	}   
    	
    	qName = descriptionQName;
    	replyDesc = bean.getDescription();
	    // description makes the same two-way choice.
	    if(replyDesc != null && !context.shouldSendXSIType()) {
        	context.simpleElement(qName, null, replyDesc.toString());
	    } else { 
    	   serializeChild(qName, null, replyDesc, stringQName, true, null, context);
    	}  
    	
    	qName = restrictedSettingQName;
        // Primitive booleans always have a value, so both flags are always passed on, false
        // included.
        replyRestricted = new Boolean(bean.isRestrictedSetting());
    	serializeChild(qName, null, replyRestricted, booleanQName, true, null, context);
    	
    	qName = singleSettingQName;
        replySingle = new Boolean(bean.isSingleSetting());
    	serializeChild(qName, null, replySingle, booleanQName, true, null, context);
    		    	
    	qName = validValuesQName;
    	// The array is passed as is, null included, together with the array type QName.
    	replyValidValues = bean.getValidValues();
    	serializeChild(qName, null, replyValidValues, arrayOfNillableStringQName, true, null, context);
    	
    	qName = valuesQName;
    	// values is written last, after validValues, with the same array type.
    	replyValues = bean.getValues();
    	serializeChild(qName, null, replyValues, arrayOfNillableStringQName, true, null, context);
    }
    
    

    private static final javax.xml.namespace.QName nameQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name");
	private static final javax.xml.namespace.QName restrictedSettingQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "restrictedSetting");
	/**
	 * The array type has the service's own namespace, not the XML Schema one.
	 */
	private static final javax.xml.namespace.QName arrayOfNillableStringQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_xsd_nillable_string");
	private static final javax.xml.namespace.QName validValuesQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "validValues");
	private static final javax.xml.namespace.QName booleanQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");
	private static final javax.xml.namespace.QName singleSettingQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "singleSetting");
	private static final javax.xml.namespace.QName stringQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
	private static final javax.xml.namespace.QName uriQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "URI");
	private static final javax.xml.namespace.QName descriptionQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "description");
	private static final javax.xml.namespace.QName valuesQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "values");
    
}
