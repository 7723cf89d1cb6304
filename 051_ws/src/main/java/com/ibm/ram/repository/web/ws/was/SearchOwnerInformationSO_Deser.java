/*
 * Fills a SearchOwnerInformationSO from parsed XML for the engine's bean deserializer. The engine
 * calls createValue to make the empty bean. It then offers each child element to one of the try
 * methods, and a true result means the method consumed it. Only the id, name and email elements
 * are set, all as plain strings. Attributes and lists are never used to set anything.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import java.util.List;

import javax.xml.namespace.QName;

public class SearchOwnerInformationSO_Deser extends BeanDeserializer {

    public SearchOwnerInformationSO_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc
    ) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue(){
     value = new SearchOwnerInformationSO();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
      // The test uses == rather than equals, so a child is recognised only when its QName is the
      // same object as the constant below. An unmatched name returns false and leaves the bean
      // unchanged.
      if ( qName == QNAME_ID )
      {
          ((SearchOwnerInformationSO)value).setId(strValue);
        return true;
      }
      if ( qName == QNAME_NAME )
      {
          ((SearchOwnerInformationSO)value).setName(strValue);
        return true;
      }
      if ( qName == QNAME_EMAIL )
      {
          ((SearchOwnerInformationSO)value).setEmail(strValue);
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
      if ( objValue == null )
        return true;
      return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
      return false;
    }

    private static final QName QNAME_EMAIL = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","email");

    private static final QName QNAME_NAME = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","name");

    private static final QName QNAME_ID = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","id");

}
