/*
 * Builds a SearchRelationshipInformationSO from parsed XML. The engine first calls createValue, so
 * value holds a fresh bean, and then offers each child element to the try methods; true means the
 * element was consumed. tryElementSetFromString copies all seven properties into the bean as plain
 * text, unchanged. Attributes, object values and lists are never used to set anything.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import java.util.List;

import javax.xml.namespace.QName;

public class SearchRelationshipInformationSO_Deser extends BeanDeserializer {

    public SearchRelationshipInformationSO_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc
    ) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue(){
     value = new SearchRelationshipInformationSO();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
      // Each test compares by reference (==), not equals, so a child name counts only when it is
      // the same QName object as one of the constants. The cast assumes createValue has already
      // run.
      if ( qName == QNAME_RELATIONSHIP_TYPE )
      {
          ((SearchRelationshipInformationSO)value).setRelationshipType(strValue);
        return true;
      }
      if ( qName == QNAME_DISPLAY_RELATIONSHIP_TYPE )
      {
          ((SearchRelationshipInformationSO)value).setDisplayRelationshipType(strValue);
        return true;
      }
      if ( qName == QNAME_REVERSE_RELATIONSHIP_TYPE )
      {
          ((SearchRelationshipInformationSO)value).setReverseRelationshipType(strValue);
        return true;
      }
      if ( qName == QNAME_DISPLAY_REVERSE_RELATIONSHIP_TYPE )
      {
          ((SearchRelationshipInformationSO)value).setDisplayReverseRelationshipType(strValue);
        return true;
      }
      if ( qName == QNAME_RELATED_ASSET_ID )
      {
          ((SearchRelationshipInformationSO)value).setRelatedAssetId(strValue);
        return true;
      }
      if ( qName == QNAME_RELATED_ASSET_VERSION )
      {
          ((SearchRelationshipInformationSO)value).setRelatedAssetVersion(strValue);
        return true;
      }
      if ( qName == QNAME_RELATED_ASSET_NAME )
      {
          ((SearchRelationshipInformationSO)value).setRelatedAssetName(strValue);
        return true;
      }
      // Returning false tells the base class that this name was not handled here, and the bean is
      // left untouched.
      return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
	      return false;
	}

    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
      // A null value is reported as handled without calling any setter, so the matching property
      // keeps its null default.
      if ( objValue == null )
        return true;
      return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
      return false;
    }

    /**
     * The names are in the empty namespace, so child elements are expected unqualified. The order
     * of these constants has no effect on matching.
     */
    private static final QName QNAME_RELATED_ASSET_VERSION = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","relatedAssetVersion");

    private static final QName QNAME_RELATED_ASSET_ID = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","relatedAssetId");

    private static final QName QNAME_REVERSE_RELATIONSHIP_TYPE = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","reverseRelationshipType");

    private static final QName QNAME_RELATED_ASSET_NAME = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","relatedAssetName");

    private static final QName QNAME_DISPLAY_REVERSE_RELATIONSHIP_TYPE = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","displayReverseRelationshipType");

    private static final QName QNAME_DISPLAY_RELATIONSHIP_TYPE = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","displayRelationshipType");

    private static final QName QNAME_RELATIONSHIP_TYPE = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","relationshipType");

}
