/*
 * Writes an Asset as one XML element: the start tag with attributes from AssetInformation_Ser, the
 * inherited child elements, then fourteen Asset-specific children in a fixed order, and the
 * closing tag. addElements calls the superclass first, so inherited properties precede Asset's
 * own. Each property is read through its getter and passed to serializeChild with its element name
 * and declared XML type. Only description, a string, can take a shorter plain text path. The names
 * and types here match those in Asset_Helper's description.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class Asset_Ser extends AssetInformation_Ser {

   /**
    * The constants pair element names, which have no namespace, with the XML types they are
    * written as. Array types come from a different namespace than single bean types. All are built
    * once and shared by every instance.
    */
   private final static QName assetTypeType = QNameTable.createQName("http://data.common.ram.ibm.com","AssetType");

   private final static QName assetAttributesName = QNameTable.createQName("","assetAttributes");

   private final static QName stateType = QNameTable.createQName("http://data.common.ram.ibm.com","State");

   private final static QName categorySchemasName = QNameTable.createQName("","categorySchemas");

   private final static QName stateName = QNameTable.createQName("","state");

   private final static QName relationshipsName = QNameTable.createQName("","relationships");

   private final static QName forumsName = QNameTable.createQName("","forums");

   private final static QName communityInformationType = QNameTable.createQName("http://data.common.ram.ibm.com","CommunityInformation");

   private final static QName usageTimeName = QNameTable.createQName("","usageTime");

   private final static QName arrayOfRelationshipType = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_Relationship");

   private final static QName arrayOfForumType = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_Forum");

   private final static QName assetTypeName = QNameTable.createQName("","assetType");

   private final static QName folderArtifactType = QNameTable.createQName("http://data.common.ram.ibm.com","FolderArtifact");

   private final static QName personTimeType = QNameTable.createQName("http://data.common.ram.ibm.com","PersonTime");

   private final static QName stringType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");

   private final static QName tagsName = QNameTable.createQName("","tags");

   private final static QName creationTimeName = QNameTable.createQName("","creationTime");

   private final static QName artifactsRootName = QNameTable.createQName("","artifactsRoot");

   private final static QName arrayOfCategorySchemaType = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_CategorySchema");

   private final static QName ownersName = QNameTable.createQName("","owners");

   private final static QName ratingsName = QNameTable.createQName("","ratings");

   private final static QName descriptionName = QNameTable.createQName("","description");

   private final static QName arrayOfAssetAttributeType = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_AssetAttribute");

   private final static QName arrayOfAssetTagType = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_AssetTag");

   private final static QName assetRatingsType = QNameTable.createQName("http://data.common.ram.ibm.com","AssetRatings");

   private final static QName communityName = QNameTable.createQName("","community");

   private final static QName arrayOfUserInformationType = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_UserInformation");

   public Asset_Ser(Class javaType,javax.xml.namespace.QName xmlType,com.ibm.ws.webservices.engine.description.TypeDesc  typeDesc) {
      super(javaType,xmlType,typeDesc);
   }

   /**
    * Attributes are computed before the start tag because they are written on it. The children go
    * between startElement and endElement so that they nest inside the Asset element.
    */
   public void serialize(QName name,Attributes attributes,Object value,SerializationContext context) throws IOException {
      context.startElement(name,addAttributes(attributes,value,context));
      addElements(value,context);
      context.endElement();
   }

   /**
    * Asset adds no attributes; the override returns whatever the superclass produces.
    */
   protected Attributes addAttributes(Attributes attributes,Object value,SerializationContext context) throws IOException {
      attributes = super.addAttributes(attributes,value,context);
      return attributes;
   }

   protected void addElements(Object value,SerializationContext context) throws IOException  {
      // The superclass's elements must be written first. Moving this call later would place the
      // inherited elements after Asset's own in the output.
      super.addElements(value,context);
      // The cast throws ClassCastException if value is not an Asset.
      Asset bean = (Asset) value;
      // The blocks below run in output order; swapping two of them changes the sequence of
      // elements in the XML produced. The same pattern repeats in each block: set propQName, read
      // propValue, then write the child.
      QName propQName = creationTimeName;
      Object propValue = ((Asset) bean).getCreationTime();
      // creationTime and usageTime share the PersonTime type constant.
      serializeChild(propQName,null,propValue,personTimeType,true,null,context);
      propQName = usageTimeName;
      propValue = ((Asset) bean).getUsageTime();
      serializeChild(propQName,null,propValue,personTimeType,true,null,context);
      propQName = artifactsRootName;
      propValue = ((Asset) bean).getArtifactsRoot();
      serializeChild(propQName,null,propValue,folderArtifactType,true,null,context);
      propQName = categorySchemasName;
      propValue = ((Asset) bean).getCategorySchemas();
      // Array properties are passed whole, as the array the getter returns, together with their
      // array XML type.
      serializeChild(propQName,null,propValue,arrayOfCategorySchemaType,true,null,context);
      propQName = relationshipsName;
      propValue = ((Asset) bean).getRelationships();
      serializeChild(propQName,null,propValue,arrayOfRelationshipType,true,null,context);
      propQName = descriptionName;
      propValue = ((Asset) bean).getDescription();
      // A non-null description goes out as a bare element holding its toString text when the
      // context is not sending xsi:type. A null description, or a context that does send xsi:type,
      // goes through serializeChild with the string type, which gives the typed form.
      if (propValue != null && !context.shouldSendXSIType()) {
         context.simpleElement(propQName, null, propValue.toString());
      } else {
         serializeChild(propQName, null, propValue, stringType, true, null, context);
      }
      propQName = communityName;
      propValue = ((Asset) bean).getCommunity();
      serializeChild(propQName,null,propValue,communityInformationType,true,null,context);
      propQName = assetTypeName;
      propValue = ((Asset) bean).getAssetType();
      // The nested AssetType is written with its own XML type, and Asset_Deser reads it back as an
      // already built object.
      serializeChild(propQName,null,propValue,assetTypeType,true,null,context);
      propQName = ownersName;
      propValue = ((Asset) bean).getOwners();
      serializeChild(propQName,null,propValue,arrayOfUserInformationType,true,null,context);
      propQName = stateName;
      propValue = ((Asset) bean).getState();
      // state is a single bean written with the State type and is cast back to State when read.
      serializeChild(propQName,null,propValue,stateType,true,null,context);
      propQName = tagsName;
      propValue = ((Asset) bean).getTags();
      serializeChild(propQName,null,propValue,arrayOfAssetTagType,true,null,context);
      propQName = ratingsName;
      propValue = ((Asset) bean).getRatings();
      serializeChild(propQName,null,propValue,assetRatingsType,true,null,context);
      propQName = forumsName;
      propValue = ((Asset) bean).getForums();
      serializeChild(propQName,null,propValue,arrayOfForumType,true,null,context);
      propQName = assetAttributesName;
      propValue = ((Asset) bean).getAssetAttributes();
      // assetAttributes is written last, matching the last descriptor in Asset_Helper and the last
      // name checked in Asset_Deser.
      serializeChild(propQName,null,propValue,arrayOfAssetAttributeType,true,null,context);
   }

}
