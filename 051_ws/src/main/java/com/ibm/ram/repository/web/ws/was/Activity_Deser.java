/*
 * Fills an Activity bean from parsed XML. createValue makes the empty Activity, and the
 * tryElementSet methods then match each child element's QName against the static constants and
 * call the matching setter on it. Simple text children (typeId, name, target, timestamp,
 * targetURL, activityId) arrive as strings, and the numeric ones are parsed first. The user child
 * arrives as an already built UserInformation object. Each try method returns true when it
 * consumed the element and false otherwise.
 */
package com.ibm.ram.repository.web.ws.was;

public class Activity_Deser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer
{
    /**
     * Activity constructor
     */
    public Activity_Deser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create Activity object
     */
    public void createValue() 
    {
        // Must run before any try method: each one casts value to Activity and calls a setter on
        // it, which would throw NullPointerException on a null value.
        value = new com.ibm.ram.repository.web.ws.was.Activity();
    }

    /**
     * Try element from string
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        // QNames are compared with ==, so only the very same instance as the static constant
        // matches; an equal QName built separately falls through to false.
        if(qName == typeIdQName)
        {
            ((Activity) value).setTypeId(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
            return true;
        }
        
        if(qName == nameQName)
        {
        	((Activity) value).setName(strValue);
        	return true;
        }
        
        if(qName == targetQName)
        {
        	((Activity) value).setTarget(strValue);
        	return true;
        }
        
        // timestamp and activityId go through parselong and hold 64-bit values, while typeId goes
        // through parseint.
        if(qName == timestampQName)
        {
        	((Activity) value).setTimestamp(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parselong(strValue));
        	return true;
        }
        
        if(qName == targetURLQName)
        {
        	((Activity) value).setTargetURL(strValue);
        	return true;
        }
        
        if(qName == activityIdQName)
        {
        	((Activity) value).setActivityId(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parselong(strValue));
        	return true;
        }
        
        // No constant matched, so false tells the caller this element was not set here.
        return false;
    }

    /**
     * Try attribute from string
     */
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        // Activity takes no XML attributes, so every attribute is reported as not handled.
        return false;
    }
    
    /**
     * Try element from object
     */
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName,
        Object objValue)
    {
    	// A null child object is claimed as handled without calling any setter, so the bean field
    	// keeps whatever it already held.
    	if(objValue == null)
    	{
    		return true;
    	} 
    	if(qName == userQName)
    	{
    		((Activity) value).setUser((com.ibm.ram.repository.web.ws.was.UserInformation) objValue);
    		return true;
    	}
    	
        return false;
    }

    /**
     * Try element from list
     */
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName,
        java.util.List listValue)
    { 
        // No Activity field is filled from a list, so list-valued children are always declined.
        return false;
    }

    /**
     * Every element name uses the empty namespace, matching unqualified child elements.
     */
    private static final javax.xml.namespace.QName targetURLQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "targetURL");
    private static final javax.xml.namespace.QName activityIdQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "activityId");
    private static final javax.xml.namespace.QName userQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "user");
    private static final javax.xml.namespace.QName nameQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name");
    private static final javax.xml.namespace.QName typeIdQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "typeId");
    private static final javax.xml.namespace.QName timestampQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "timestamp");
	private static final javax.xml.namespace.QName targetQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "target");
}
