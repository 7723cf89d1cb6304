/*
 * Rebuilds an AssetType from XML by creating an empty bean and filling its id, URI, description
 * and name from element text. Elements with other names, all attributes and all list values are
 * refused by returning false. A null object value is accepted and ignored.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class AssetType_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {

   private final static QName nameName = QNameTable.createQName("","name");

   private final static QName URIName = QNameTable.createQName("","URI");

   private final static QName descriptionName = QNameTable.createQName("","description");

   private final static QName idName = QNameTable.createQName("","id");

   public AssetType_Deser(Class javaType,javax.xml.namespace.QName xmlType,com.ibm.ws.webservices.engine.description.TypeDesc  typeDesc) {
      super(javaType,xmlType,typeDesc);
   }

   public void createValue() {
      value = new AssetType();
   }

   protected boolean tryElementSetFromString(QName qname,String value) {
      // Names are matched by reference with ==, so a match needs the incoming QName to be the very
      // instance held in the constant. The id is parsed as an int; URI, description and name are
      // stored as text.
      if (qname == idName) {
         ((AssetType) this.value).setId(SimpleDeserializer.parseint(value));
         return true;
      } else if (qname == URIName) {
         ((AssetType) this.value).setURI(value);
         return true;
      } else if (qname == descriptionName) {
         ((AssetType) this.value).setDescription(value);
         return true;
      } else if (qname == nameName) {
         ((AssetType) this.value).setName(value);
         return true;
      }
      return false;
   }

   protected boolean tryAttributeSetFromString(QName qname,String value) {
      return false;
   }

   /**
    * Returning true for null marks a nil element as handled and leaves that property at its
    * default. A non-null object is refused.
    */
   protected boolean tryElementSetFromObject(QName qname,Object value) {
      if (value == null) {
         return true;
      }
      return false;
   }

   protected boolean tryElementSetFromList(QName qname,java.util.List value) {
      return false;
   }

}
