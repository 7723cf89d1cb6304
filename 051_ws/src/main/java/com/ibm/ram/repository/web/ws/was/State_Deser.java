/*
 * Fills a State bean from parsed XML. createValue makes the empty bean before any element is
 * offered. tryElementSetFromString then parses id as an int through SimpleDeserializer and copies
 * name as text, while attributes, objects and lists are never used.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import java.util.List;

import javax.xml.namespace.QName;

public class State_Deser extends BeanDeserializer {

    public State_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc
    ) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue(){
     value = new State();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
      // The == test matches only the constant QName objects. An unknown name returns false and
      // leaves the bean unchanged.
      if ( qName == QNAME_ID )
      {
          ((State)value).setId((int)com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
        return true;
      }
      if ( qName == QNAME_NAME )
      {
          ((State)value).setName(strValue);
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
      // A null value is accepted without a setter call, so the field keeps its default, which is 0
      // for id.
      if ( objValue == null )
        return true;
      return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
      return false;
    }

    private static final QName QNAME_NAME = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","name");

    private static final QName QNAME_ID = 
      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","id");

}
