/*
 * Builds a CreateMXCLASSIFICATIONType bean from an incoming XML element as a BeanDeserializer
 * subclass. After createValue stores a new empty bean in value, the engine offers each attribute
 * as text and each decoded child as an object. These methods cast value to the bean and call its
 * setters. The five attributes map one to one onto bean properties, and the MXCLASSIFICATIONSet
 * element fills the array of classification records; anything unmatched returns false.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class CreateMXCLASSIFICATIONType_Deser
        extends
            BeanDeserializer
{
   /**
    * Constructor
    */
   public CreateMXCLASSIFICATIONType_Deser(Class javaType, QName xmlType, TypeDesc typeDesc)
   {
      super(javaType, xmlType, typeDesc);
   }

   /**
    * Create a new object for deserialization
    */
   public void createValue()
   {
      // Every try method casts value to this type, so createValue has to run before any of them.
      value = new CreateMXCLASSIFICATIONType();
   }

   /**
    * Return true if the element was set from the string value.
    */
   protected boolean tryElementSetFromString(QName qName, String strValue)
   {
      return false;
   }

   /**
    * Return true if this bean has the specified attribute.
    */
   protected boolean tryAttributeSetFromString(QName qName, String strValue)
   {
      // creationDateTime is the only attribute converted before storing: its text is parsed into a
      // Calendar, while the others are stored as given.
      if (qName == CREATION_DATE_TIME_QNAME)
      {
         ((CreateMXCLASSIFICATIONType) value).setCreationDateTime(SimpleDeserializer.parseDateTimeToCalendar(strValue));
         return true;
      }
      if (qName == BASE_LANGUAGE_QNAME)
      {
         ((CreateMXCLASSIFICATIONType) value).setBaseLanguage(strValue);
         return true;
      }
      if (qName == TRANS_LANGUAGE_QNAME)
      {
         ((CreateMXCLASSIFICATIONType) value).setTransLanguage(strValue);
         return true;
      }
      if (qName == MESSAGE_ID_QNAME)
      {
         ((CreateMXCLASSIFICATIONType) value).setMessageID(strValue);
         return true;
      }
      // maximoVersion is stored as raw text even though its schema type is not a plain string.
      if (qName == MAXIMO_VERSION_QNAME)
      {
         ((CreateMXCLASSIFICATIONType) value).setMaximoVersion(strValue);
         return true;
      }

      // An attribute outside these five, or an equal QName that is not the same instance, returns
      // false and is not stored.
      return false;
   }

   /**
    * Return true if this object has the specified element
    */
   protected boolean tryElementSetFromObject(QName qName, Object objValue)
   {
      // A nil child is reported as handled without calling any setter, so MXCLASSIFICATIONSet
      // stays null.
      if (objValue == null)
      {
         return true;
      }

      if (qName == MXCLASSIFICATION_SET_QNAME)
      {
         if (objValue instanceof List)
         {
            // The list becomes an array sized to it, so two records give a two-element array; a
            // single non-List value must already be this array type, or the cast throws
            // ClassCastException.
            MXCLASSIFICATION_CLASSSTRUCTURE1Type[] array = new MXCLASSIFICATION_CLASSSTRUCTURE1Type[((List) objValue).size()];
            ((List) objValue).toArray(array);
            ((CreateMXCLASSIFICATIONType) value).setMXCLASSIFICATIONSet(array);
         }
         else
         {
            ((CreateMXCLASSIFICATIONType) value).setMXCLASSIFICATIONSet((MXCLASSIFICATION_CLASSSTRUCTURE1Type[]) objValue);
         }
         return true;
      }
      return false;
   }

   /**
    * Return true if this object has the specified collection element
    */
   protected boolean tryElementSetFromList(QName qName, List listValue)
   {
      return false;
   }

   // Attribute names and QNames
   private static final QName MESSAGE_ID_QNAME = QNameTable.createQName(
         "",
         "messageID");
   private static final QName MAXIMO_VERSION_QNAME = QNameTable.createQName(
         "",
         "maximoVersion");
   private static final QName CREATION_DATE_TIME_QNAME = QNameTable.createQName(
         "",
         "creationDateTime");
   private static final QName BASE_LANGUAGE_QNAME = QNameTable.createQName(
         "",
         "baseLanguage");
   private static final QName TRANS_LANGUAGE_QNAME = QNameTable.createQName(
         "",
         "transLanguage");
   // Element names and QNames
   private static final QName MXCLASSIFICATION_SET_QNAME = QNameTable.createQName(
         "http://www.ibm.com/maximo",
         "MXCLASSIFICATIONSet");
   // Type QNames
   private static final QName MAXIMO_VERSION_TYPE_QNAME = QNameTable.createQName(
         "http://www.ibm.com/maximo",
         "MaximoVersionType");
   private static final QName STRING_TYPE_QNAME = QNameTable.createQName(
         "http://www.w3.org/2001/XMLSchema",
         "string");
   private static final QName DATE_TIME_TYPE_QNAME = QNameTable.createQName(
         "http://www.w3.org/2001/XMLSchema",
         "dateTime");
}
