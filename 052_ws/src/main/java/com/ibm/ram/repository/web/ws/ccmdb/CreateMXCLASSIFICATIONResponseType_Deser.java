/*
 * Turns an XML element into a CreateMXCLASSIFICATIONResponseType bean as a subclass of the
 * engine's BeanDeserializer. The engine calls createValue first to place an empty bean in value.
 * It then passes each attribute's text to tryAttributeSetFromString and each decoded child object
 * to tryElementSetFromObject, so every try method depends on createValue having run. Five
 * unqualified attributes are copied as strings, except creationDateTime, which is parsed into a
 * Calendar. The single namespaced child supplies the key-set array, and a false return means the
 * bean did not take the item.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class CreateMXCLASSIFICATIONResponseType_Deser
        extends
            BeanDeserializer
{
   /**
    * Constructor
    */
   public CreateMXCLASSIFICATIONResponseType_Deser(Class javaType, QName xmlType, TypeDesc typeDesc)
   {
      // The type descriptor received here is the one built once in the helper's static initializer
      // and shared by every deserializer the helper creates.
      super(javaType, xmlType, typeDesc);
   }

   /**
    * Create a new object for deserialization
    */
   public void createValue()
   {
      value = new CreateMXCLASSIFICATIONResponseType();
   }

   /**
    * Return true if the element was set from the string value.
    */
   protected boolean tryElementSetFromString(QName qName, String strValue)
   {
      // No child element of this type is read from plain text, so text content is never mapped to
      // a property here.
      return false;
   }

   /**
    * Return true if this bean has the specified attribute.
    */
   protected boolean tryAttributeSetFromString(QName qName, String strValue)
   {
      // Matching uses == rather than equals, so the incoming QName must be the very instance held
      // in these constants; an equal but distinct QName falls through to false.
      if (qName == CREATION_DATE_TIME_QNAME)
      {
         ((CreateMXCLASSIFICATIONResponseType) value).setCreationDateTime(SimpleDeserializer.parseDateTimeToCalendar(strValue));
         return true;
      }
      if (qName == BASE_LANGUAGE_QNAME)
      {
         ((CreateMXCLASSIFICATIONResponseType) value).setBaseLanguage(strValue);
         return true;
      }
      if (qName == TRANS_LANGUAGE_QNAME)
      {
         ((CreateMXCLASSIFICATIONResponseType) value).setTransLanguage(strValue);
         return true;
      }
      if (qName == MESSAGE_ID_QNAME)
      {
         ((CreateMXCLASSIFICATIONResponseType) value).setMessageID(strValue);
         return true;
      }
      if (qName == MAXIMO_VERSION_QNAME)
      {
         ((CreateMXCLASSIFICATIONResponseType) value).setMaximoVersion(strValue);
         return true;
      }

      return false;
   }

   /**
    * Return true if this object has the specified element
    */
   protected boolean tryElementSetFromObject(QName qName, Object objValue)
   {
      // A null child counts as handled: true is returned and no setter is called, so the key set
      // stays null as the new bean left it.
      if (objValue == null)
      {
         return true;
      }

      if (qName == CLASSSTRUCTURE_MBO_KEY_SET_QNAME)
      {
         // A repeated element may arrive as a List, which is copied into a typed array of the same
         // size; for example, a List of three keys gives a three-slot array, and any entry of
         // another type makes toArray throw ArrayStoreException.
         if (objValue instanceof List)
         {
            CLASSSTRUCTUREKeyType[] array = new CLASSSTRUCTUREKeyType[((List) objValue).size()];
            ((List) objValue).toArray(array);
            ((CreateMXCLASSIFICATIONResponseType) value).setCLASSSTRUCTUREMboKeySet(array);
         }
         else
         {
            ((CreateMXCLASSIFICATIONResponseType) value).setCLASSSTRUCTUREMboKeySet((CLASSSTRUCTUREKeyType[]) objValue);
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
   private static final QName CLASSSTRUCTURE_MBO_KEY_SET_QNAME = QNameTable.createQName(
         "http://www.ibm.com/maximo",
         "CLASSSTRUCTUREMboKeySet");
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
