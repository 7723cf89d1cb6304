/*
 * Deserializes ArtifactInformationSO by reusing Artifact_Deser. createValue makes the subclass
 * instance, and the string hook handles genre and primaryType itself and hands every other element
 * to the Artifact logic. The parent's casts of value to Artifact succeed because
 * ArtifactInformationSO extends Artifact.
 */
package com.ibm.ram.repository.web.ws.was;

public class ArtifactInformationSO_Deser
extends com.ibm.ram.repository.web.ws.was.Artifact_Deser
{
    /**
     * ArtifactInformationSO constructor
     */
    public ArtifactInformationSO_Deser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create ArtifactInformationSO object
     */
    public void createValue() 
    {
        // This override is what makes the inherited Artifact setters fill an ArtifactInformationSO
        // rather than a plain Artifact.
        value = new ArtifactInformationSO();
    }
    
    /**
     * Try element from string
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        if(qName == genreQName)
        {
        	((ArtifactInformationSO)value).setGenre(strValue);
        	return true;
        }
        
        if(qName == primaryTypeQName)
        {
        	((ArtifactInformationSO)value).setPrimaryType(strValue);
        	return true;
        }
        
        // Any other name, such as name or size, is matched by Artifact_Deser.
        return super.tryElementSetFromString(qName, strValue);
    }
    
    /**
     * Try attribute from string
     */
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        // Attributes are left entirely to the parent.
        return super.tryAttributeSetFromString(qName, strValue);
    }
    
    /**
     * Try element from object
     */
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName,
        Object objValue)
    {
    	// A null object is claimed as handled here, before the parent sees it.
    	if(objValue == null)
    	{
    		return true;
    	} 
    	
        return super.tryElementSetFromObject(qName, objValue);
    }

    /**
     * Try element from list
     */
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName,
        java.util.List listValue)
    { 
        // Lists are left entirely to the parent.
        return super.tryElementSetFromList(qName, listValue);
    }

	private static final javax.xml.namespace.QName primaryTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "primaryType");
	private static final javax.xml.namespace.QName genreQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "genre");
}
