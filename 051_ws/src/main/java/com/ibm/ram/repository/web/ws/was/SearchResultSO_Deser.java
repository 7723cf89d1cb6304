/*
 * Extends the SearchResult deserializer so the same XML also fills the searchAssets array of a
 * SearchResultSO. createValue makes a SearchResultSO, which is also a SearchResult, so the
 * parent's casts and setters still work on it. Every method except tryElementSetFromObject hands
 * straight to the parent.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;

import java.util.List;

import javax.xml.namespace.QName;

public class SearchResultSO_Deser extends SearchResult_Deser {

    public SearchResultSO_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc
    ) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue(){
     value = new SearchResultSO();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
      return super.tryElementSetFromString(qName,strValue);
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
	      return super.tryAttributeSetFromString(qName, strValue);
	}

    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
      if ( objValue == null )
        return true;
      // searchAssets is checked before delegating. A List is copied into a new array of its size,
      // and anything else is cast directly. Other names fall through to the parent's handling of
      // assets, facets and tags.
      if ( qName == QNAME_SEARCH_ASSETS )
      {
        if ( objValue instanceof List )
        {
          SearchAssetInformationSO[] array =
            new SearchAssetInformationSO[((List)objValue).size()];
          ((List)objValue).toArray(array);
          ((SearchResultSO)value).setSearchAssets(array);
        }
        else
        {
          ((SearchResultSO)value).setSearchAssets ((SearchAssetInformationSO[])
            objValue);
        }
        return true;
      }
      return super.tryElementSetFromObject(qName, objValue);
    }

    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
      return super.tryElementSetFromList(qName, listValue);
    }

    private static final QName QNAME_SEARCH_ASSETS = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","searchAssets");

}
