/*
 * Builds, once per class load, the shared type descriptor that tells the engine how
 * CreateMXCLASSIFICATIONResponseType maps to XML, and hands out serializer and deserializer
 * instances bound to it. The static initializer resolves the bean class, then registers five
 * attribute descriptors and one element descriptor, each pairing a bean field name with an XML
 * name and schema type. getSerializer and getDeserializer ignore mechType and return a fresh
 * object on each call. All of those objects share the one descriptor, so changing it affects every
 * instance.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class CreateMXCLASSIFICATIONResponseType_Helper
{
   // Type metadata
   private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

   /**
    * Holds the resolved bean class; the initializer reads it first and calls Class.forName only
    * while it is null.
    */
   static Class cachedClass;

   /**
    * Get Custom Serializer
    */
   public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(String mechType,
                                                                                 Class javaType,
                                                                                 QName xmlType)
   {
      return new CreateMXCLASSIFICATIONResponseType_Ser(javaType, xmlType, typeDesc);
   }

   /**
    * Get Custom Deserializer
    */
   public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(String mechType,
                                                                                     Class javaType,
                                                                                     QName xmlType)
   {
      return new CreateMXCLASSIFICATIONResponseType_Deser(javaType, xmlType, typeDesc);
   }

   /**
    * Returns the same descriptor instance that the serializer and deserializer factories pass on.
    */
   public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc()
   {
      return typeDesc;
   }

   //~ Static initializer 

   static
   {
      Class cls = cachedClass;
      if (cls == null)
      {
         try
         {
            cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONResponseType");
         }
         catch (ClassNotFoundException e)
         {
            // A missing bean class makes initialization of this helper fail; only the message is
            // kept, not the original exception as cause.
            throw new NoClassDefFoundError(e.getMessage());
         }
         cachedClass = cls;
      }
      typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(cls);
      typeDesc.setOption("buildNum", "cf160638.12");

      //*--* ATTRIBUTE(S) *--*//
      com.ibm.ws.webservices.engine.description.FieldDesc field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
      // Each field name matches a property of the bean, here creationDateTime for
      // getCreationDateTime and setCreationDateTime.
      field.setFieldName("creationDateTime");
      // Attributes use an empty namespace URI, so they are unqualified, matching the constants in
      // the serializer and deserializer.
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
      // Unlike the other four attributes, maximoVersion is typed with a schema-defined simple type
      // rather than an XML Schema built-in, though the bean holds it as a String.
      field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo",
                                              "MaximoVersionType"));
      typeDesc.addFieldDesc(field);

      //*--* ELEMENT(S) *--*//
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      field.setFieldName("CLASSSTRUCTUREMboKeySet");
      field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo",
                                              "CLASSSTRUCTUREMboKeySet"));
      field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo",
                                              "CLASSSTRUCTUREMboKeySetType"));
      // The key-set element is marked optional with minOccurs zero, so a response without it still
      // matches this description.
      field.setMinOccursIs0(true);
      typeDesc.addFieldDesc(field);
   }
}
