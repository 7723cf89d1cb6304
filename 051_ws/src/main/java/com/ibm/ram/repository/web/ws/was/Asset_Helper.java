/*
 * Holds the type description for Asset and hands out its serializer and deserializer. The static
 * block builds that description once, when the class loads. It adds one element descriptor per
 * Asset property, and each descriptor binds a Java field name to an unqualified element name and
 * an XML type. getSerializer and getDeserializer each return a new Asset_Ser or Asset_Deser that
 * shares this single description. The fourteen properties listed match, by name and order, the
 * elements Asset_Ser writes and the names Asset_Deser accepts.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.utils.QNameTable;

public class Asset_Helper {

   // Type metadata
   private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(Asset.class);

   static {
      // One variable is reused for every descriptor. A fresh ElementDesc is assigned before each
      // one is filled and added, so no descriptor is changed after it has been passed to
      // addFieldDesc.
      com.ibm.ws.webservices.engine.description.FieldDesc field;
      // Sets the buildNum option on the description to a fixed string; nothing in this class reads
      // it back.
      typeDesc.setOption("buildNum","cf150632.18");
      // Every descriptor follows the same steps: create it, set the Java field name, set the
      // element name with an empty namespace, set the XML type, then add it. The field name must
      // match the Asset property, and the element name must match the constant used in Asset_Ser
      // and Asset_Deser.
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("creationTime");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","creationTime"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://data.common.ram.ibm.com","PersonTime"));
      // Descriptors are added in the same sequence in which Asset_Ser writes the elements,
      // starting with the two PersonTime properties.
      typeDesc.addFieldDesc(field);
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("usageTime");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","usageTime"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://data.common.ram.ibm.com","PersonTime"));
      typeDesc.addFieldDesc(field);
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("artifactsRoot");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","artifactsRoot"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://data.common.ram.ibm.com","FolderArtifact"));
      typeDesc.addFieldDesc(field);
      // Array-valued properties are described with array types from a different namespace than the
      // one used for single bean types. Asset_Ser writes each of these properties with the same
      // array type named here.
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("categorySchemas");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","categorySchemas"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_CategorySchema"));
      typeDesc.addFieldDesc(field);
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("relationships");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","relationships"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_Relationship"));
      typeDesc.addFieldDesc(field);
      // description is the only property typed as XML Schema string. This matches Asset_Ser's
      // plain text path and Asset_Deser's string setter.
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("description");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","description"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"));
      typeDesc.addFieldDesc(field);
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("community");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","community"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://data.common.ram.ibm.com","CommunityInformation"));
      typeDesc.addFieldDesc(field);
      // The assetType property is typed as AssetType, the bean that AssetType_Deser rebuilds.
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("assetType");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","assetType"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://data.common.ram.ibm.com","AssetType"));
      typeDesc.addFieldDesc(field);
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("owners");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","owners"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_UserInformation"));
      typeDesc.addFieldDesc(field);
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("state");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","state"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://data.common.ram.ibm.com","State"));
      typeDesc.addFieldDesc(field);
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("tags");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","tags"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_AssetTag"));
      typeDesc.addFieldDesc(field);
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("ratings");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","ratings"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://data.common.ram.ibm.com","AssetRatings"));
      typeDesc.addFieldDesc(field);
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("forums");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","forums"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_Forum"));
      typeDesc.addFieldDesc(field);
      // assetAttributes is the last descriptor, just as it is the last element Asset_Ser writes. A
      // property added to Asset needs a descriptor here and matching entries in both Asset_Ser and
      // Asset_Deser.
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setFieldName("assetAttributes");
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlName(QNameTable.createQName("","assetAttributes"));
      ((com.ibm.ws.webservices.engine.description.ElementDesc) field).setXmlType(QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_AssetAttribute"));
      typeDesc.addFieldDesc(field);
   }

   /**
    * The constructor does nothing; every member that matters is static.
    */
   public Asset_Helper() {
   }

   /**
    * Returns the same shared instance every time. Anything a caller adds to it is therefore seen
    * by every serializer and deserializer built here.
    */
   public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
      return typeDesc;
   }

   /**
    * mechType is ignored. Each call builds a new Asset_Ser with the shared description, whatever
    * javaType and xmlType are passed.
    */
   public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(String mechType,Class javaType,javax.xml.namespace.QName xmlType) {
      return new Asset_Ser(javaType,xmlType,typeDesc);
   }

   /**
    * Each call builds a new Asset_Deser, so each parse gets its own value from createValue while
    * sharing the one description.
    */
   public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(String mechType,Class javaType,javax.xml.namespace.QName xmlType) {
      return new Asset_Deser(javaType,xmlType,typeDesc);
   }

}
