/*
 * Fills a CreateMXOMPType from parsed XML by answering callbacks from the engine's bean
 * deserializer. createValue supplies the empty target first, and each later hook writes into it.
 * tryAttributeSetFromString handles the five header attributes, and tryElementSetFromObject
 * handles the MXOMPSet child. A true return means the name was recognised and stored; false means
 * the hook does not know the name.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class CreateMXOMPType_Deser
  extends BeanDeserializer
{
  public CreateMXOMPType_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc)
  {
    super(_javaType, _xmlType, _typeDesc);
  }

  public void createValue()
  {
    value = new CreateMXOMPType();
  }

  /**
   * Never claims an element from text, since the one child element is handled as an object.
   */
  protected boolean tryElementSetFromString(QName qName, String strValue)
  {
    return false;
  }

  protected boolean tryAttributeSetFromString(QName qName, String strValue)
  {
    // Names are matched by reference against the static constants, so an equal but distinct QName
    // instance is not recognised. Only creationDateTime is converted, from xsd:dateTime text to a
    // Calendar; the other attributes keep their raw strings.
    if (qName == creationDateTimeQName) {
      ((CreateMXOMPType)value).setCreationDateTime(SimpleDeserializer.parseDateTimeToCalendar(strValue));
      return true;
    }if (qName == baseLanguageQName) {
      ((CreateMXOMPType)value).setBaseLanguage(strValue);
      return true;
    }if (qName == transLanguageQName) {
      ((CreateMXOMPType)value).setTransLanguage(strValue);
      return true;
    }if (qName == messageIDQName) {
      ((CreateMXOMPType)value).setMessageID(strValue);
      return true;
    }if (qName == maximoVersionQName) {
      ((CreateMXOMPType)value).setMaximoVersion(strValue);
      return true;
    }

    return false;
  }

  protected boolean tryElementSetFromObject(QName qName, Object objValue)
  {
    // Null is accepted as handled without touching the bean, leaving MXOMPSet null.
    if (objValue == null)
      return true;
    if (qName == mxompSetQName) {
      // A List becomes an array sized to the list, so two records give MXOMP_OMP1Type[2]. An
      // element of another type makes toArray throw ArrayStoreException. A value that is not a
      // List is expected to already be an MXOMP_OMP1Type[] and is cast directly.
      if ((objValue instanceof List)) {
        MXOMP_OMP1Type[] array = new MXOMP_OMP1Type[((List)objValue).size()];
        ((List)objValue).toArray(array);
        ((CreateMXOMPType)value).setMXOMPSet(array);
      } else {
        ((CreateMXOMPType)value).setMXOMPSet((MXOMP_OMP1Type[])objValue);
      }
      return true;
    }

    return false;
  }

  /**
   * Lists are not handled here; the MXOMPSet list arrives through tryElementSetFromObject.
   */
  protected boolean tryElementSetFromList(QName qName, List listValue)
  {
    return false;
  }

  private static final QName messageIDQName = QNameTable.createQName("", "messageID");
  private static final QName maximoVersionQName = QNameTable.createQName("", "maximoVersion");
  private static final QName creationDateTimeQName = QNameTable.createQName("", "creationDateTime");

  private static final QName baseLanguageQName = QNameTable.createQName("", "baseLanguage");

  private static final QName maximoVersionTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
  private static final QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");

  private static final QName xsdDateTimeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");

  private static final QName mxompSetQName = QNameTable.createQName("http://www.ibm.com/maximo", "MXOMPSet");

  private static final QName transLanguageQName = QNameTable.createQName("", "transLanguage");
}
