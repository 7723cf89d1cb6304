/*
 * Writes an Activity bean as one XML element. serialize opens the element with the attributes from
 * addAttributes, writes the children through addElements, then closes it, so these three calls
 * must stay in that order. addElements emits a fixed sequence of unqualified children: typeId,
 * name, target, timestamp, targetURL, user, activityId. Primitive getters are boxed and written
 * with their XML Schema type. A string field takes a shortcut to a plain element when it is
 * non-null and the context does not ask for xsi:type, and otherwise goes through serializeChild
 * with xsd:string. The element names match the ones Activity_Deser reads.
 */
package com.ibm.ram.repository.web.ws.was;

public class Activity_Ser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer
{
    /**
     * Activity constructor
     */
    public Activity_Ser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Serialize Activity 
     */
    public void serialize(javax.xml.namespace.QName name, org.xml.sax.Attributes attributes, 
                          Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException
    {

        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * Add Activity attributes
     */
    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes, Object value, 
                                                   com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException
    {
        // Activity adds no attributes, so the caller's attributes pass through unchanged.
        return attributes;
        
    }

    /**
     * Add Activity elements
     */
    protected void addElements(Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException
    {
    	// The cast throws ClassCastException if anything other than an Activity is passed in.
    	Activity bean = (Activity)value;  

    	com.ibm.ram.repository.web.ws.was.UserInformation replyUser = null;
    	javax.xml.namespace.QName qName =
            typeIdQName;
		Object replyTypeId = null;
	    Object replyName = null;
    	// The int is boxed so serializeChild can write it with the xsd:int type; a primitive
    	// always has a value, so typeId is passed on even when it is zero.
    	replyTypeId = new Integer(bean.getTypeId());
    	serializeChild(qName, null, replyTypeId, intQName, true, null, context);

    	qName = nameQName;
    	replyName = bean.getName();
	    // Example: a name of "build" with no xsi:type requested becomes a bare element whose text
	    // is build; a null name, or a context that asks for xsi:type, takes the serializeChild
	    // path with xsd:string instead.
	    if(replyName != null && !context.shouldSendXSIType()) {
        	context.simpleElement(qName, null, replyName.toString());
	    } else { 
    	   serializeChild(qName, null, replyName, stringQName, true, null, context);
    	}   

    	Object replyTarget = null;
    	qName = targetQName;
    	replyTarget = bean.getTarget();
	    // target follows the same two-way choice as name.
	    if(replyTarget != null && !context.shouldSendXSIType()) {
        	context.simpleElement(qName, null, replyTarget.toString());
	    } else { 
    	   serializeChild(qName, null, replyTarget, stringQName, true, null, context);
    	}  
	    
    	Object replyTimeStamp = null;
    	qName = timestampQName;
        // The long is boxed for serializeChild and typed xsd:long, so a zero timestamp is still
        // passed on.
        replyTimeStamp = new Long(bean.getTimestamp());
    	serializeChild(qName, null, replyTimeStamp, longQName, true, null, context);
    	
    	Object replyTargetURL = null;
    	qName = targetURLQName;
    	replyTargetURL = bean.getTargetURL();
	    // targetURL follows the same two-way choice as name and target.
	    if(replyTargetURL != null && !context.shouldSendXSIType()) {
        	context.simpleElement(qName, null, replyTargetURL.toString());
	    } else { 
    	   serializeChild(qName, null, replyTargetURL, stringQName, true, null, context);
    	}  
	    

        // user is passed as an object together with the UserInformation type QName, and null is
        // passed through like any other value.
        qName = userQName;
        replyUser = bean.getUser();
    	serializeChild(qName, null, replyUser,
                userInformationQName, true, null, context);

    	// activityId comes last; moving this block changes the element order the receiving side
    	// sees.
    	qName = activityIdQName;
        Object replyActivityId = new Long(bean.getActivityId());
    	
    	serializeChild(qName, null, replyActivityId, longQName, true, null, context);
        
        

    }   
	private static final javax.xml.namespace.QName typeIdQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "typeId");
	private static final javax.xml.namespace.QName nameQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name");
	private static final javax.xml.namespace.QName activityIdQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "activityId");
	private static final javax.xml.namespace.QName userQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "user");
	private static final javax.xml.namespace.QName targetQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "target");
	private static final javax.xml.namespace.QName timestampQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "timestamp");
    /**
     * Schema type names for the boxed primitives and strings, all in the XML Schema namespace.
     */
    private static final javax.xml.namespace.QName intQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
	private static final javax.xml.namespace.QName stringQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
	private static final javax.xml.namespace.QName targetURLQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "targetURL");
	private static final javax.xml.namespace.QName longQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
    /**
     * The user type has its own namespace, unlike the unqualified element names above.
     */
    private static final javax.xml.namespace.QName userInformationQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.ram.ibm.com", "UserInformation");
}
