/*
 * Reads an Artifact bean from XML and serves as the base for ArtifactInformationSO_Deser.
 * createValue makes the empty Artifact. tryElementSetFromString fills name, type, path and label
 * as text, and size and creationDate as longs. tryElementSetFromObject attaches an already built
 * ArtifactReference under reference. All casts target Artifact, so a subclass that overrides
 * createValue with an Artifact subtype keeps these setters working. Unmatched names return false.
 */
package com.ibm.ram.repository.web.ws.was;

public class Artifact_Deser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer
{
    /**
     * Artifact constructor
     */
    public Artifact_Deser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create Artifact object
     */
    public void createValue() 
    {
        // Subclasses replace this to build their own subtype before any setter runs.
        value = new com.ibm.ram.repository.web.ws.was.Artifact();
    }

    /**
     * Try element from string
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        if(qName == nameQName)
        {
        	((Artifact)value).setName(strValue);
        	return true;
        }
        
        if(qName == typeQName)
        {
        	((Artifact)value).setType(strValue);
        	return true;
        }
        
        if(qName == pathQName)
        {
        	((Artifact)value).setPath(strValue);
        	return true;
        }
        
        // size and creationDate go through parselong and hold 64-bit numbers; for example, the
        // text "1048576" is stored as 1048576L.
        if(qName == sizeQName)
        {
        	((Artifact)value).setSize(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parselong(strValue));
        	return true;
        }
        
        if(qName == creationDateQName)
        {
        	((Artifact)value).setCreationDate(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parselong(strValue));
        	return true;
        }
        
        if(qName == labelQName)
        {
        	((Artifact)value).setLabel(strValue);
        	return true;
        }
        
        // false hands the element back to the caller; ArtifactInformationSO_Deser reaches this
        // point for any name that neither class matches.
        return false;
    }
    
    /**
     * Try attribute from string
     */
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        // Artifact has no XML attributes, and ArtifactInformationSO_Deser inherits this answer
        // through its super call.
        return false;
    }
    
    /**
     * Try element from object
     */
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName,
        Object objValue)
    {
    	// A null object is treated as consumed and leaves reference unset.
    	if(objValue == null)
    	{
    		return true;
    	} 
    	
        // The cast throws ClassCastException if the reference child was built as anything other
        // than an ArtifactReference.
        if(qName == referenceQName)
        {
        	((Artifact)value).setReference((com.ibm.ram.repository.web.ws.was.ArtifactReference)objValue);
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
        // List children are never accepted for Artifact.
        return false;
    }

    private static final javax.xml.namespace.QName referenceQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "reference");
    private static final javax.xml.namespace.QName creationDateQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "creationDate");
	private static final javax.xml.namespace.QName labelQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "label");
    private static final javax.xml.namespace.QName nameQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name");
	private static final javax.xml.namespace.QName sizeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "size");
	private static final javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "type");
	private static final javax.xml.namespace.QName pathQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "path");
}
