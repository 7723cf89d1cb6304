/*
 * Describes the XML shape of CreateMXOMPResponseType for the web services engine and hands out its
 * serializer and deserializer. The static block builds one shared TypeDesc when the class is
 * initialised. It holds five attribute fields with no namespace and one child element in the
 * service namespace. getSerializer and getDeserializer ignore mechType and build a new
 * CreateMXOMPResponseType_Ser or CreateMXOMPResponseType_Deser on each call, all sharing that
 * TypeDesc.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class CreateMXOMPResponseType_Helper
{
  private static final TypeDesc typeDesc;
  /**
   * Cache for the bean's Class object. It starts null and is filled by the static block.
   */
  static Class class$com$ibm$ram$repository$web$ws$ccmdb$CreateMXOMPResponseType;

  public static TypeDesc getTypeDesc()
  {
    return typeDesc;
  }

  public static Serializer getSerializer(String mechType, Class javaType, QName xmlType)
  {
    return new CreateMXOMPResponseType_Ser(javaType, xmlType, typeDesc);
  }

  public static Deserializer getDeserializer(String mechType, Class javaType, QName xmlType)
  {
    return new CreateMXOMPResponseType_Deser(javaType, xmlType, typeDesc);
  }

  static
  {
    // The bean class is looked up by name only when the cache is empty. A missing class becomes a
    // NoClassDefFoundError, which stops this helper from initialising, and every later use of it
    // fails.
    Class cls = class$com$ibm$ram$repository$web$ws$ccmdb$CreateMXOMPResponseType;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType");
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }

      class$com$ibm$ram$repository$web$ws$ccmdb$CreateMXOMPResponseType = cls;
    }
    typeDesc = new TypeDesc(cls);

    typeDesc.setOption("buildNum", "cf160638.12");

    // Field names are the bean's property names. The XML names and types repeat the constants in
    // the serializer and deserializer, so a change to one must be made in all three.
    FieldDesc field = new AttributeDesc();
    field.setFieldName("creationDateTime");
    field.setXmlName(QNameTable.createQName("", "creationDateTime"));
    field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime"));
    typeDesc.addFieldDesc(field);

    field = new AttributeDesc();
    field.setFieldName("baseLanguage");
    field.setXmlName(QNameTable.createQName("", "baseLanguage"));
    field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
    typeDesc.addFieldDesc(field);

    field = new AttributeDesc();
    field.setFieldName("transLanguage");
    field.setXmlName(QNameTable.createQName("", "transLanguage"));
    field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
    typeDesc.addFieldDesc(field);

    field = new AttributeDesc();
    field.setFieldName("messageID");
    field.setXmlName(QNameTable.createQName("", "messageID"));
    field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
    typeDesc.addFieldDesc(field);

    field = new AttributeDesc();
    field.setFieldName("maximoVersion");
    field.setXmlName(QNameTable.createQName("", "maximoVersion"));
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType"));
    typeDesc.addFieldDesc(field);

    // The key set is the only element field and is marked optional (minOccurs 0). A reply may omit
    // it, and the deserializer then never calls the setter, so the array stays null.
    field = new ElementDesc();
    field.setFieldName("OMPMboKeySet");
    field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "OMPMboKeySet"));
    field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "OMPMboKeySetType"));
    field.setMinOccursIs0(true);
    typeDesc.addFieldDesc(field);
  }
}
