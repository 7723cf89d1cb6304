/*
 * Turns parsed XML back into a SearchResult. The engine calls createValue first, and subclasses
 * such as SearchResultSO_Deser override it to supply a subclass bean. Each child is then offered
 * to the try methods, and true means it was consumed. Text children fill the two int fields, while
 * object children fill the asset and facet arrays and the tags filter.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import java.util.List;

import javax.xml.namespace.QName;

public class SearchResult_Deser extends BeanDeserializer {

    public SearchResult_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc
    ) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue(){
     value = new SearchResult();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
      // The int fields are parsed from text by the engine's SimpleDeserializer and cast to int.
      // Names compare by reference, so only the constant QName objects match.
      if ( qName == QNAME_TOTAL_RESULTS_COUNT )
      {
          ((SearchResult)value).setTotalResultsCount((int)com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
        return true;
      }
      if ( qName == QNAME_INDEX )
      {
          ((SearchResult)value).setIndex((int)com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
        return true;
      }
      return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
	      return false;
	}

    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
      // A null value counts as handled with no setter called, so the arrays and tags stay null.
      if ( objValue == null )
        return true;
      if ( qName == QNAME_ASSETS )
      {
        // A List value is copied with toArray into a new array of its size, which throws
        // ArrayStoreException if an element is not an AssetInformation. Any other value must
        // already be an AssetInformation array, or the cast fails.
        if ( objValue instanceof List )
        {
          AssetInformation[] array =
            new AssetInformation[((List)objValue).size()];
          ((List)objValue).toArray(array);
          ((SearchResult)value).setAssets(array);
        }
        else
        {
          ((SearchResult)value).setAssets ((AssetInformation[])
            objValue);
        }
        return true;
      }
      if ( qName == QNAME_FACETS )
      {
        if ( objValue instanceof List )
        {
          SearchFilter[] array =
            new SearchFilter[((List)objValue).size()];
          ((List)objValue).toArray(array);
          ((SearchResult)value).setFacets(array);
        }
        else
        {
          ((SearchResult)value).setFacets ((SearchFilter[])
            objValue);
        }
        return true;
      }
      if ( qName == QNAME_TAGS )
      {
          ((SearchResult)value).setTags((SearchFilter) objValue);
        return true;
      }
      return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
      return false;
    }

    private static final QName QNAME_TAGS = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","tags");

    private static final QName QNAME_INDEX = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","index");

    private static final QName QNAME_TOTAL_RESULTS_COUNT = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","totalResultsCount");

    private static final QName QNAME_ASSETS = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","assets");

    private static final QName QNAME_FACETS = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","facets");

}
