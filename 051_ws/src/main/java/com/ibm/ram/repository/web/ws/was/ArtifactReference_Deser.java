/*
 * Builds an ArtifactReference from XML. createValue makes the empty bean, and
 * tryElementSetFromString copies the description, kind and value child texts into it without
 * conversion. Attributes and list-valued children are never accepted, and non-null object children
 * are declined. A null object child is claimed as handled and leaves the bean untouched.
 */
package com.ibm.ram.repository.web.ws.was;

public class ArtifactReference_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {

	public ArtifactReference_Deser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create ArtifactReference object
     */
    public void createValue() 
    {
        // Must run before the try methods, which cast value to ArtifactReference.
        value = new com.ibm.ram.repository.web.ws.was.ArtifactReference();
    }

    /**
     * Try element from string
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        // QNames are compared by reference, so only the exact static instances match.
        if(qName == descriptionQName)
        {
        	((ArtifactReference) value).setDescription(strValue);
        	return true;
        }
        
        if(qName == kindQName)
        {
        	((ArtifactReference) value).setKind(strValue);
        	return true;
        }
        
        // valueQName names the XML child called value; it is separate from the inherited field
        // value that holds the bean.
        if(qName == valueQName)
        {
        	((ArtifactReference) value).setValue(strValue);
        	return true;
        }      
        
        return false;
    }

    /**
     * Try attribute from string
     */
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        return false;
    }
    
    /**
     * Try element from object
     */
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName,
        Object objValue)
    {
    	if(objValue == null)
    	{
    		return true;
    	} 
 
        // Any non-null object child is declined, because this deserializer sets only string
        // fields.
        return false;
    }

    /**
     * Try element from list
     */
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName,
        java.util.List listValue)
    { 
        return false;
    }

    private static final javax.xml.namespace.QName kindQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "kind");
    private static final javax.xml.namespace.QName descriptionQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "description");
	private static final javax.xml.namespace.QName valueQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "value");
}
