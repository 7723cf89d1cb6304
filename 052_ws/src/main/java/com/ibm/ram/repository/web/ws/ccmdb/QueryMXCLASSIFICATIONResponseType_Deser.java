/*
 * Rebuilds a QueryMXCLASSIFICATIONResponseType from XML. createValue must run first, storing an
 * empty bean in the inherited value field that every try hook then casts and fills. Each hook
 * returns true when it has used the given name and false to leave it to BeanDeserializer.
 * Attribute text is parsed into a Calendar, BigInteger or String, and the MXCLASSIFICATIONSet
 * child is stored as an array whether it arrives as a List or as an array.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class QueryMXCLASSIFICATIONResponseType_Deser extends BeanDeserializer {
 
    /**
     * Constructor
    */
    public QueryMXCLASSIFICATIONResponseType_Deser(
        Class _javaType, QName _xmlType,
        TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }
    
    /**
     * Create new Bean instance
    */
    public void createValue() {
        // Every hook below casts this value, so it must be set before any attribute or child is
        // handled.
        value = new QueryMXCLASSIFICATIONResponseType();

    }
    
    /**
     * This method is invoked when an element is being deserialized.
    */
    protected boolean tryElementSetFromString(QName qName,
                                              java.lang.String strValue) {
        // No property is set from element text; string values reach the bean only as attributes.
        return false;
    }

  /**
   * This method is invoked when an attribute is being deserialized.
  */
  protected boolean tryAttributeSetFromString(QName qName, java.lang.String strValue) {

    // Names are compared with ==, so a match needs the incoming QName to be the very instance
    // QNameTable.createQName returned for these constants. An equal but distinct QName falls
    // through to false.
    if (qName == CREATION_DATE_TIME_QNAME) {
      ((QueryMXCLASSIFICATIONResponseType)value).setCreationDateTime(
          SimpleDeserializer.parseDateTimeToCalendar(strValue)); 
      return true;
    }
      
    if (qName == BASE_LANGUAGE_QNAME) {
      ((QueryMXCLASSIFICATIONResponseType)value).setBaseLanguage(strValue); 
      return true;
    }
      
    if (qName == TRANS_LANGUAGE_QNAME) {
      ((QueryMXCLASSIFICATIONResponseType)value).setTransLanguage(strValue); 
      return true;
    }
      
    if (qName == MESSAGE_ID_QNAME) {
      ((QueryMXCLASSIFICATIONResponseType)value).setMessageID(strValue); 
      return true;
    }
      
    if (qName == MAXIMO_VERSION_QNAME) {
      ((QueryMXCLASSIFICATIONResponseType)value).setMaximoVersion(strValue); 
      return true;
    }
      
    // The three counters are parsed with parseBigInteger, so attribute text "20" becomes
    // BigInteger 20.
    if (qName == RS_START_QNAME) {
      ((QueryMXCLASSIFICATIONResponseType)value).setRsStart(SimpleDeserializer.parseBigInteger(strValue)); 
      return true;
    }
      
    if (qName == RS_COUNT_QNAME) {
      ((QueryMXCLASSIFICATIONResponseType)value).setRsCount(SimpleDeserializer.parseBigInteger(strValue)); 
      return true;
    }
      
    if (qName == RS_TOTAL_QNAME) {
      ((QueryMXCLASSIFICATIONResponseType)value).setRsTotal(SimpleDeserializer.parseBigInteger(strValue)); 
      return true;
    }
    
    // An unrecognised attribute is not consumed and is left to the base class.
    return false;
  } 

  
  /**
   * This method is invoked when a child element is being deserialized.
  */
  protected boolean tryElementSetFromObject(QName qName, java.lang.Object objValue) {
    
    // A null child counts as handled and changes nothing, so the set stays at its default of null.
    if (objValue == null) 
      return true;
        
      if (qName == MXCLASSIFICATION_SET_QNAME) {
         // A List is copied into a new array of the same size. For example, a list of three
         // records becomes an array of length 3. toArray throws ArrayStoreException if any element
         // is not a MXCLASSIFICATION_CLASSSTRUCTURE1Type. Anything that is not a List is cast
         // straight to the array type.
         if (objValue instanceof java.util.List) {
            MXCLASSIFICATION_CLASSSTRUCTURE1Type[] array = new MXCLASSIFICATION_CLASSSTRUCTURE1Type[((java.util.List)objValue).size()];
            ((java.util.List)objValue).toArray(array);
            ((QueryMXCLASSIFICATIONResponseType)value).setMXCLASSIFICATIONSet(array); 
         }
         else { 
            ((QueryMXCLASSIFICATIONResponseType)value).setMXCLASSIFICATIONSet((MXCLASSIFICATION_CLASSSTRUCTURE1Type[])objValue);
         }
         return true;
      }
      
      return false;
    }


  /**
   * This method is invoked when a child element is being deserialized
   * as a list.
  */
  protected boolean tryElementSetFromList(QName qName, java.util.List listValue) {
    
     // Returning false leaves list handling to the caller, so the set only arrives through
     // tryElementSetFromObject.
     return false;
  }



  /**
   * The attribute names use the empty namespace and match the names the serializer writes. Only
   * the set element is in the Maximo namespace.
   */
  private static final QName MESSAGE_ID_QNAME = QNameTable.createQName("", "messageID");
    
  private static final QName MAXIMO_VERSION_QNAME = QNameTable.createQName("", "maximoVersion");
    
  private static final QName RS_COUNT_QNAME = QNameTable.createQName("", "rsCount");
    
  private static final QName TRANS_LANGUAGE_QNAME = QNameTable.createQName("", "transLanguage");
    
  private static final QName DATE_TIME_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");
    
  private static final QName RS_START_QNAME = QNameTable.createQName("", "rsStart");
    
  private static final QName RS_TOTAL_QNAME = QNameTable.createQName("", "rsTotal");
    
  private static final QName MAXIMO_VERSION_TYPE = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
    
  private static final QName BASE_LANGUAGE_QNAME = QNameTable.createQName("", "baseLanguage");
    
  private static final QName MXCLASSIFICATION_SET_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATIONSet");
    
  private static final QName STRING_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    
  private static final QName INTEGER_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "integer");
    
  private static final QName CREATION_DATE_TIME_QNAME = QNameTable.createQName("", "creationDateTime");
    
}
