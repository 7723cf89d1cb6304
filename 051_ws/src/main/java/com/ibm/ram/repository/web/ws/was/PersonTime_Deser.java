/*
 * Rebuilds a PersonTime from XML. createValue makes an empty bean, and then amount and unit are
 * set from element text as each child arrives. Only text elements are taken; attributes and lists
 * are refused, and so is any object that is not null.
 */
package com.ibm.ram.repository.web.ws.was;

public class PersonTime_Deser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    /**
     * Constructor
     */
    public PersonTime_Deser(
           Class _javaType, 
           javax.xml.namespace.QName _xmlType, 
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    } 
    
    public void createValue() {
        value = new PersonTime();
    }
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
          // The == needs the exact QName instance in amountQName. The amount text is converted by
          // SimpleDeserializer.parsedouble, while unit is stored as the raw string with no
          // conversion.
          if (qName == amountQName) 
          {
                ((PersonTime)value).setAmount(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parsedouble(strValue));
                return true;
          }
          if (qName == unitQName) 
          {
                ((PersonTime)value).setUnit(strValue);
                return true;
          }
          else return false;
    }

    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        return false;
    }
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, Object objValue)
    {
          // A null object counts as handled and leaves the field untouched; any other object is
          // refused, because both fields arrive as text.
          if ( objValue == null ) return true;
          else return false;
    }
    
    
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
          return false;
    }
    private static final javax.xml.namespace.QName amountQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "amount");
    private static final javax.xml.namespace.QName unitQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "unit");
    }
