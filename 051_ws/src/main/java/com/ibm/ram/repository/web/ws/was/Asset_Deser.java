/*
 * Rebuilds an Asset from XML on top of AssetInformation_Deser. createValue makes the empty Asset,
 * and each try method handles the Asset-specific element names and passes any other name to the
 * superclass. Only description arrives as text; the other thirteen properties arrive as already
 * deserialized objects and are cast to their bean types. Array properties accept either a
 * java.util.List or a ready-made array, so the same setter is reached whichever form is delivered.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class Asset_Deser extends AssetInformation_Deser {

   /**
    * These are element names with no namespace. The try methods compare them with == against
    * incoming names, so a name matches only when the incoming QName is the identical instance.
    */
   private final static QName usageTimeName = QNameTable.createQName("","usageTime");

   private final static QName stateName = QNameTable.createQName("","state");

   private final static QName ratingsName = QNameTable.createQName("","ratings");

   private final static QName categorySchemasName = QNameTable.createQName("","categorySchemas");

   private final static QName ownersName = QNameTable.createQName("","owners");

   private final static QName forumsName = QNameTable.createQName("","forums");

   private final static QName creationTimeName = QNameTable.createQName("","creationTime");

   private final static QName relationshipsName = QNameTable.createQName("","relationships");

   private final static QName assetTypeName = QNameTable.createQName("","assetType");

   private final static QName assetAttributesName = QNameTable.createQName("","assetAttributes");

   private final static QName artifactsRootName = QNameTable.createQName("","artifactsRoot");

   private final static QName descriptionName = QNameTable.createQName("","description");

   private final static QName communityName = QNameTable.createQName("","community");

   private final static QName tagsName = QNameTable.createQName("","tags");

   public Asset_Deser(Class javaType,javax.xml.namespace.QName xmlType,com.ibm.ws.webservices.engine.description.TypeDesc  typeDesc) {
      super(javaType,xmlType,typeDesc);
   }

   /**
    * Puts an Asset in place of the superclass's value; the casts to Asset in the try methods below
    * depend on this.
    */
   public void createValue() {
      value = new Asset();
   }

   /**
    * Only description is set from text here. Any other name falls to AssetInformation_Deser,
    * including a text element whose name matches one of the object-valued Asset properties.
    */
   protected boolean tryElementSetFromString(QName qname,String value) {
      if (qname == descriptionName) {
         ((Asset) this.value).setDescription(value);
         return true;
      }
      return super.tryElementSetFromString(qname,value);
   }

   /**
    * Asset adds no attribute handling of its own, so attributes are entirely the superclass's
    * concern.
    */
   protected boolean tryAttributeSetFromString(QName qname,String value) {
      return super.tryAttributeSetFromString(qname,value);
   }

   protected boolean tryElementSetFromObject(QName qname,Object value) {
      // A null value returns true before any name is checked. A nil element of any name, inherited
      // names included, is therefore taken as handled and leaves that property at its default; the
      // superclass never sees it.
      if (value == null) {
         return true;
      } else if (qname == creationTimeName) {
         ((Asset) this.value).setCreationTime((com.ibm.ram.repository.web.ws.was.PersonTime) value);
         return true;
      } else if (qname == usageTimeName) {
         ((Asset) this.value).setUsageTime((com.ibm.ram.repository.web.ws.was.PersonTime) value);
         return true;
      } else if (qname == artifactsRootName) {
         ((Asset) this.value).setArtifactsRoot((com.ibm.ram.repository.web.ws.was.FolderArtifact) value);
         return true;
      } else if (qname == categorySchemasName) {
         // A List is copied into a new array of exactly its size; for example, three schemas give
         // a CategorySchema[3]. toArray throws ArrayStoreException if an item is not a
         // CategorySchema. Any other value must already be a CategorySchema array or the cast
         // fails.
         if (value instanceof java.util.List) {
            com.ibm.ram.repository.web.ws.was.CategorySchema[] temp = new com.ibm.ram.repository.web.ws.was.CategorySchema[((java.util.List) value).size()];
            ((java.util.List) value).toArray(temp);
            ((Asset) this.value).setCategorySchemas(temp);
         } else {
            ((Asset) this.value).setCategorySchemas((com.ibm.ram.repository.web.ws.was.CategorySchema[]) value);
         }
         return true;
      } else if (qname == relationshipsName) {
         // This uses the same List-or-array handling as categorySchemas and produces a
         // Relationship array.
         if (value instanceof java.util.List) {
            com.ibm.ram.repository.web.ws.was.Relationship[] temp = new com.ibm.ram.repository.web.ws.was.Relationship[((java.util.List) value).size()];
            ((java.util.List) value).toArray(temp);
            ((Asset) this.value).setRelationships(temp);
         } else {
            ((Asset) this.value).setRelationships((com.ibm.ram.repository.web.ws.was.Relationship[]) value);
         }
         return true;
      } else if (qname == communityName) {
         ((Asset) this.value).setCommunity((com.ibm.ram.repository.web.ws.was.CommunityInformation) value);
         return true;
      } else if (qname == assetTypeName) {
         ((Asset) this.value).setAssetType((com.ibm.ram.repository.web.ws.was.AssetType) value);
         return true;
      } else if (qname == ownersName) {
         // This uses the same List-or-array handling and produces a UserInformation array for
         // owners.
         if (value instanceof java.util.List) {
            com.ibm.ram.repository.web.ws.was.UserInformation[] temp = new com.ibm.ram.repository.web.ws.was.UserInformation[((java.util.List) value).size()];
            ((java.util.List) value).toArray(temp);
            ((Asset) this.value).setOwners(temp);
         } else {
            ((Asset) this.value).setOwners((com.ibm.ram.repository.web.ws.was.UserInformation[]) value);
         }
         return true;
      } else if (qname == stateName) {
         ((Asset) this.value).setState((com.ibm.ram.repository.web.ws.was.State) value);
         return true;
      } else if (qname == tagsName) {
         // This uses the same List-or-array handling and produces an AssetTag array; an empty list
         // gives an empty array, not null.
         if (value instanceof java.util.List) {
            com.ibm.ram.repository.web.ws.was.AssetTag[] temp = new com.ibm.ram.repository.web.ws.was.AssetTag[((java.util.List) value).size()];
            ((java.util.List) value).toArray(temp);
            ((Asset) this.value).setTags(temp);
         } else {
            ((Asset) this.value).setTags((com.ibm.ram.repository.web.ws.was.AssetTag[]) value);
         }
         return true;
      } else if (qname == ratingsName) {
         ((Asset) this.value).setRatings((com.ibm.ram.repository.web.ws.was.AssetRatings) value);
         return true;
      } else if (qname == forumsName) {
         // This uses the same List-or-array handling and produces a Forum array.
         if (value instanceof java.util.List) {
            com.ibm.ram.repository.web.ws.was.Forum[] temp = new com.ibm.ram.repository.web.ws.was.Forum[((java.util.List) value).size()];
            ((java.util.List) value).toArray(temp);
            ((Asset) this.value).setForums(temp);
         } else {
            ((Asset) this.value).setForums((com.ibm.ram.repository.web.ws.was.Forum[]) value);
         }
         return true;
      } else if (qname == assetAttributesName) {
         // This uses the same List-or-array handling and produces an AssetAttribute array.
         if (value instanceof java.util.List) {
            com.ibm.ram.repository.web.ws.was.AssetAttribute[] temp = new com.ibm.ram.repository.web.ws.was.AssetAttribute[((java.util.List) value).size()];
            ((java.util.List) value).toArray(temp);
            ((Asset) this.value).setAssetAttributes(temp);
         } else {
            ((Asset) this.value).setAssetAttributes((com.ibm.ram.repository.web.ws.was.AssetAttribute[]) value);
         }
         return true;
      }
      // Non-null values under names not listed above are left to the superclass.
      return super.tryElementSetFromObject(qname,value);
   }

   /**
    * Asset handles no names here; every list value is passed to the superclass.
    */
   protected boolean tryElementSetFromList(QName qname,java.util.List value) {
      return super.tryElementSetFromList(qname,value);
   }

}
