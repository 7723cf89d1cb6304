/*
 * Rebuilds a CreateMXOMPResponseType from parsed XML through callbacks from the engine's bean
 * deserializer. createValue makes the empty bean first. Each attribute then arrives through
 * tryAttributeSetFromString, and the key-set child arrives through tryElementSetFromObject. Every
 * hook returns true when it recognised the name and stored the value, and false to leave the name
 * unhandled.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class CreateMXOMPResponseType_Deser
  extends BeanDeserializer
{
  public CreateMXOMPResponseType_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc)
  {
    super(_javaType, _xmlType, _typeDesc);
  }

  public void createValue()
  {
    value = new CreateMXOMPResponseType();
  }

  /**
   * No element of this type is read from plain text; the only child element goes through
   * tryElementSetFromObject.
   */
  protected boolean tryElementSetFromString(QName qName, String strValue)
  {
    return false;
  }

  protected boolean tryAttributeSetFromString(QName qName, String strValue)
  {
    // The == tests compare references, so a name matches only when it is the very QName instance
    // held in the constant. creationDateTime text is parsed into a Calendar, and the four string
    // attributes are stored as given.
    if (qName == creationDateTimeQName) {
      ((CreateMXOMPResponseType)value).setCreationDateTime(SimpleDeserializer.parseDateTimeToCalendar(strValue));
      return true;
    }if (qName == baseLanguageQName) {
      ((CreateMXOMPResponseType)value).setBaseLanguage(strValue);
      return true;
    }if (qName == transLanguageQName) {
      ((CreateMXOMPResponseType)value).setTransLanguage(strValue);
      return true;
    }if (qName == messageIDQName) {
      ((CreateMXOMPResponseType)value).setMessageID(strValue);
      return true;
    }if (qName == maximoVersionQName) {
      ((CreateMXOMPResponseType)value).setMaximoVersion(strValue);
      return true;
    }

    return false;
  }

  protected boolean tryElementSetFromObject(QName qName, Object objValue)
  {
    // A null child counts as handled and changes nothing, so the array stays null in a fresh bean.
    if (objValue == null)
      return true;
    if (qName == ompMboKeySetQName) {
      // A List is copied into an array of exactly its size; three keys, for example, give an
      // OMPKeyType[3]. List.toArray throws ArrayStoreException if an element is not an OMPKeyType.
      // Any other value is cast straight to OMPKeyType[].
      if ((objValue instanceof List)) {
        OMPKeyType[] array = new OMPKeyType[((List)objValue).size()];
        ((List)objValue).toArray(array);
        ((CreateMXOMPResponseType)value).setOMPMboKeySet(array);
      } else {
        ((CreateMXOMPResponseType)value).setOMPMboKeySet((OMPKeyType[])objValue);
      }
      return true;
    }

    return false;
  }

  protected boolean tryElementSetFromList(QName qName, List listValue)
  {
    return false;
  }

  private static final QName messageIDQName = QNameTable.createQName("", "messageID");

  private static final QName ompMboKeySetQName = QNameTable.createQName("http://www.ibm.com/maximo", "OMPMboKeySet");
  private static final QName maximoVersionQName = QNameTable.createQName("", "maximoVersion");

  private static final QName creationDateTimeQName = QNameTable.createQName("", "creationDateTime");
  private static final QName baseLanguageQName = QNameTable.createQName("", "baseLanguage");

  private static final QName maximoVersionTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
  private static final QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");

  private static final QName xsdDateTimeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");

  private static final QName transLanguageQName = QNameTable.createQName("", "transLanguage");
}
