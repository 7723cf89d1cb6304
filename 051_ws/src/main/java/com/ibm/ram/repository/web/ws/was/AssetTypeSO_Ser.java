/*
 * Writes an AssetTypeSO bean as one XML element: the start tag with attributes from the
 * superclass, then the superclass's child elements, then four more children, and finally the
 * closing tag. The four extra children are communityRelationships, configuration, restricted and
 * private. addElements extends AssetType_Ser's element writing instead of replacing it, so
 * inherited properties come first in the output.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class AssetTypeSO_Ser extends AssetType_Ser {

   /**
    * Each constant is either an element name with no namespace or the XML type that element is
    * written as. All are built once and shared by every instance.
    */
   private final static QName privateName = QNameTable.createQName("","private");

   private final static QName restrictedName = QNameTable.createQName("","restricted");

   private final static QName booleanType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","boolean");

   private final static QName stringType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");

   private final static QName communityRelationshipsName = QNameTable.createQName("","communityRelationships");

   private final static QName arrayOfAssetTypeCommunityRelationshipSOType = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns2_nillable_AssetTypeCommunityRelationshipSO");

   private final static QName configurationName = QNameTable.createQName("","configuration");

   public AssetTypeSO_Ser(Class javaType,javax.xml.namespace.QName xmlType,com.ibm.ws.webservices.engine.description.TypeDesc  typeDesc) {
      super(javaType,xmlType,typeDesc);
   }

   /**
    * The order is fixed. Attributes must be ready before the start tag is written, and children
    * must be written between startElement and endElement so that they nest inside it.
    */
   public void serialize(QName name,Attributes attributes,Object value,SerializationContext context) throws IOException {
      context.startElement(name,addAttributes(attributes,value,context));
      addElements(value,context);
      context.endElement();
   }

   protected Attributes addAttributes(Attributes attributes,Object value,SerializationContext context) throws IOException {
      attributes = super.addAttributes(attributes,value,context);
      return attributes;
   }

   protected void addElements(Object value,SerializationContext context) throws IOException  {
      super.addElements(value,context);
      AssetTypeSO bean = (AssetTypeSO) value;
      QName propQName = communityRelationshipsName;
      Object propValue = ((AssetTypeSO) bean).getCommunityRelationships();
      serializeChild(propQName,null,propValue,arrayOfAssetTypeCommunityRelationshipSOType,true,null,context);
      propQName = configurationName;
      propValue = ((AssetTypeSO) bean).getConfiguration();
      // A non-null configuration goes out as a bare text element, using toString, when the context
      // is not sending xsi:type. A null value, or a context that wants type information, goes
      // through serializeChild with the XML Schema string type.
      if (propValue != null && !context.shouldSendXSIType()) {
         context.simpleElement(propQName, null, propValue.toString());
      } else {
         serializeChild(propQName, null, propValue, stringType, true, null, context);
      }
      propQName = restrictedName;
      // The primitive booleans are boxed because serializeChild takes an Object, and both flags
      // are written with the XML Schema boolean type.
      propValue = new Boolean(((AssetTypeSO) bean).isRestricted());
      serializeChild(propQName,null,propValue,booleanType,true,null,context);
      propQName = privateName;
      propValue = new Boolean(((AssetTypeSO) bean).is_private());
      serializeChild(propQName,null,propValue,booleanType,true,null,context);
   }

}
