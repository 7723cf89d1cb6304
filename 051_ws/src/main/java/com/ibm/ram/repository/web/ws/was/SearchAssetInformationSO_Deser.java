/*
 * Fills a SearchAssetInformationSO from parsed SOAP elements, adding ten search-specific fields on
 * top of those the AssetInformation deserializer handles. createValue supplies the empty bean,
 * which the handlers cast and fill one element at a time. Scalar elements (the two flags,
 * relevance, community ID and submitter name) arrive as text and are parsed in
 * tryElementSetFromString. The five array fields arrive as objects in tryElementSetFromObject,
 * either as a List that is copied into a typed array or as an array that is already built. Any
 * name not matched here is passed to the superclass.
 */
package com.ibm.ram.repository.web.ws.was;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * This class implements a JAX-RPC deserializer for the
 * SearchAssetInformationSO bean type
 */
        
public  class SearchAssetInformationSO_Deser 
    extends 
       com.ibm.ram.repository.web.ws.was.AssetInformation_Deser{
    /**
    * Constructor
    */
    public SearchAssetInformationSO_Deser(java.lang.Class javaType, 
            javax.xml.namespace.QName xmltype,
            com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) {
        super(javaType, xmltype, typeDesc);
    }

    /**
    * Creates a new instance and sets the default values.
    */
    public void createValue() {
      // Must run first, since every handler casts value to this type; the new bean starts with
      // both flags false, both ints 0 and every array null.
      value = new com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO();
    }
        
    /**
     * Returns true once a name is consumed here; otherwise the superclass decides whether it knows
     * the element.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
       // Names are compared by identity with ==, so the element's QName must be the same instance
       // as the constant; equal content alone does not match.
       if (qName == ASSET_DETAILS_ALLOWED)
       {
          // The element text is converted with the engine's boolean parser before it is stored.
          boolean assetDetailsAllowedValue =
             com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseboolean(strValue);
                    ((SearchAssetInformationSO)value).setAssetDetailsAllowed(assetDetailsAllowedValue);
          return true;
       }
      
      else if (qName == RELEVANCE)
       {
          // Relevance text such as "87" is parsed to the int 87 before it is stored.
          int relevanceValue =
             com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue);
                    ((SearchAssetInformationSO)value).setRelevance(relevanceValue);
          return true;
       }
      
      else if (qName == ASSET_DOWNLOAD_ALLOWED)
       {
          boolean assetDownloadAllowedValue =
             com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseboolean(strValue);
                    ((SearchAssetInformationSO)value).setAssetDownloadAllowed(assetDownloadAllowedValue);
          return true;
       }
      
      else if (qName == SUBMITTER_NAME)
       {
          ((SearchAssetInformationSO)value).setSubmitterName(strValue);
          return true;
       }
      
      else if (qName == COMMUNITY_ID)
       {
          // The community ID is parsed to an int the same way as relevance.
          int communityIdValue =
             com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue);
                    ((SearchAssetInformationSO)value).setCommunityId(communityIdValue);
          return true;
       }
      
       else return super.tryElementSetFromString(qName,strValue);	
    }

                /**
         * Sets the attributes of an bean
         * @param QName qName
         * @param strValue String
         * @return boolean
    */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
         // This type defines no attributes of its own, so all attribute handling is delegated.
         return super.tryAttributeSetFromString(qName,strValue);
    }
                /**
         * Sets the elements of an bean.
         * @param QName qName
         * @param objValue Object
         * @return boolean
    */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
       // A null object counts as handled and leaves the field at its default; it never reaches the
       // superclass, even for inherited names.
       if (objValue == null)
        {
            return true;
        }
      
      if (qName == MATCHING_ARTIFACTS)
       {
          // The engine may supply a List; it is copied into a new array of the same size, so a
          // List of four artifacts becomes an ArtifactInformationSO[4] in the same order.
          if (objValue instanceof List) 
          {
            ArtifactInformationSO [] array = new ArtifactInformationSO[((List)objValue).size()];
            ((List)objValue).toArray(array);
            ((SearchAssetInformationSO)value).setMatchingArtifacts(array);
 		  }
          else {
          ((SearchAssetInformationSO)value).setMatchingArtifacts((ArtifactInformationSO[])objValue);
          }
          return true;
       }
      
      else if (qName == CHILDREN_ASSETS)
       {
          // Child assets are nested values of this same type and follow the same List-or-array
          // rule.
          if (objValue instanceof List) 
          {
              SearchAssetInformationSO [] array = new SearchAssetInformationSO[((List)objValue).size()];
            ((List)objValue).toArray(array);
            ((SearchAssetInformationSO)value).setChildrenAssets(array);
 		  }
          else {
          ((SearchAssetInformationSO)value).setChildrenAssets((SearchAssetInformationSO[])objValue);
          }
          return true;
       }
      
      else if (qName == MATCHING_DISCUSSIONS)
       {
          // Discussions use the same conversion; a ready array is cast directly, which requires
          // the exact SearchDiscussionInformationSO[] type.
          if (objValue instanceof List) 
          {
              SearchDiscussionInformationSO [] array = new SearchDiscussionInformationSO[((List)objValue).size()];
            ((List)objValue).toArray(array);
            ((SearchAssetInformationSO)value).setMatchingDiscussions(array);
 		  }
          else {
          ((SearchAssetInformationSO)value).setMatchingDiscussions((SearchDiscussionInformationSO[])objValue);
          }
          return true;
       }
      
      else if (qName == RELATIONSHIP_INFORMATION)
       {
          if (objValue instanceof List) 
          {
              SearchRelationshipInformationSO [] array = new SearchRelationshipInformationSO[((List)objValue).size()];
            ((List)objValue).toArray(array);
            ((SearchAssetInformationSO)value).setRelationshipInformation(array);
 		  }
          else {
          ((SearchAssetInformationSO)value).setRelationshipInformation((SearchRelationshipInformationSO[])objValue);
          }
          return true;
       }
      
      else if (qName == SEARCH_OWNER_INFORMATION)
       {
          // Owner information follows the same pattern; any new array field needs its own branch
          // here and its own QName constant below.
          if (objValue instanceof List) 
          {
              SearchOwnerInformationSO [] array = new SearchOwnerInformationSO[((List)objValue).size()];
            ((List)objValue).toArray(array);
            ((SearchAssetInformationSO)value).setSearchOwnerInformation(array);
 		  }
          else {
          ((SearchAssetInformationSO)value).setSearchOwnerInformation((SearchOwnerInformationSO[])objValue);
          }
          return true;
       }
      
       else return super.tryElementSetFromObject(qName,objValue);
    }

    /**
     * Adds no list-valued handling of its own, so every list goes to the superclass.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return super.tryElementSetFromList(qName,listValue);
    }
        
                
        
       /**
        * The element names are in the empty namespace, so they match only unqualified child
        * elements of the incoming XML.
        */
       private static final javax.xml.namespace.QName ASSET_DOWNLOAD_ALLOWED =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","assetDownloadAllowed");

       private static final javax.xml.namespace.QName RELEVANCE =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","relevance");

       private static final javax.xml.namespace.QName SEARCH_OWNER_INFORMATION =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","searchOwnerInformation");

       private static final javax.xml.namespace.QName RELATIONSHIP_INFORMATION =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","relationshipInformation");

       private static final javax.xml.namespace.QName CHILDREN_ASSETS =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","childrenAssets");

       private static final javax.xml.namespace.QName ASSET_DETAILS_ALLOWED =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","assetDetailsAllowed");

       private static final javax.xml.namespace.QName COMMUNITY_ID =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","communityId");

       private static final javax.xml.namespace.QName SUBMITTER_NAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","submitterName");

       private static final javax.xml.namespace.QName MATCHING_DISCUSSIONS =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","matchingDiscussions");

       private static final javax.xml.namespace.QName MATCHING_ARTIFACTS =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","matchingArtifacts");

  
}
