/*
 * Holds the one TypeDesc that describes how CreateMXCLASSIFICATIONType is laid out in XML and
 * supplies serializer and deserializer objects built around it. The static block runs once,
 * finding the bean class by name and then adding descriptors for five attributes and the
 * MXCLASSIFICATIONSet element. Every factory call creates a new CreateMXCLASSIFICATIONType_Ser or
 * CreateMXCLASSIFICATIONType_Deser but passes the same descriptor, and mechType is not consulted.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class CreateMXCLASSIFICATIONType_Helper
{
   // Type metadata
   private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

   /**
    * Package-visible cache of the bean class; when it is already set, the static block skips the
    * Class.forName lookup.
    */
   static Class cachedClass;

   /**
    * Get Custom Serializer
    */
   public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(String mechType,
                                                                                 Class javaType,
                                                                                 QName xmlType)
   {
      return new CreateMXCLASSIFICATIONType_Ser(javaType, xmlType, typeDesc);
   }

   /**
    * Get Custom Deserializer
    */
   public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(String mechType,
                                                                                     Class javaType,
                                                                                     QName xmlType)
   {
      return new CreateMXCLASSIFICATIONType_Deser(javaType, xmlType, typeDesc);
   }

   public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc()
   {
      return typeDesc;
   }

   //~ Static initializer 

   static
   {
      // Because the class is resolved by name, a missing or renamed bean class only shows up when
      // this helper is first initialized, as a NoClassDefFoundError.
      Class cls = cachedClass;
      if (cls == null)
      {
         try
         {
            cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONType");
         }
         catch (ClassNotFoundException e)
         {
            throw new NoClassDefFoundError(e.getMessage());
         }
         cachedClass = cls;
      }
      // The descriptor is created for the resolved class before any field is added, and each
      // addFieldDesc call registers one more mapping.
      typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(cls);
      typeDesc.setOption("buildNum", "cf160638.12");

      //*--* ATTRIBUTE(S) *--*//
      com.ibm.ws.webservices.engine.description.FieldDesc field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
      field.setFieldName("creationDateTime");
      // An empty namespace makes the attribute unqualified, which the deserializer's constants
      // also assume when matching names.
      field.setXmlName(QNameTable.createQName("", "creationDateTime"));
      field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                                              "dateTime"));
      typeDesc.addFieldDesc(field);

      field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
      field.setFieldName("baseLanguage");
      field.setXmlName(QNameTable.createQName("", "baseLanguage"));
      field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                                              "string"));
      typeDesc.addFieldDesc(field);

      field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
      field.setFieldName("transLanguage");
      field.setXmlName(QNameTable.createQName("", "transLanguage"));
      field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                                              "string"));
      typeDesc.addFieldDesc(field);

      field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
      field.setFieldName("messageID");
      field.setXmlName(QNameTable.createQName("", "messageID"));
      field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                                              "string"));
      typeDesc.addFieldDesc(field);

      field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
      field.setFieldName("maximoVersion");
      field.setXmlName(QNameTable.createQName("", "maximoVersion"));
      // This attribute uses a schema type of its own rather than an XML Schema built-in type like
      // the other four.
      field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo",
                                              "MaximoVersionType"));
      typeDesc.addFieldDesc(field);

      //*--* ELEMENT(S) *--*//
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      field.setFieldName("MXCLASSIFICATIONSet");
      field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo",
                                              "MXCLASSIFICATIONSet"));
      field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo",
                                              "MXCLASSIFICATIONSetType"));
      typeDesc.addFieldDesc(field);
   }
}
