package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Rebuilds a SearchFilter: displayName and name are set from text, and items is set from an
 * object.
 */
public class SearchFilter_Deser extends
    BeanDeserializer {
  /** 
   * Constructor
   */
  public SearchFilter_Deser(Class _javaType, 
    QName _xmlType,
    TypeDesc _typeDesc) {
    super(_javaType, _xmlType, _typeDesc);
  }

  /**
   * Create value
   */
  public void createValue() {
    value = new SearchFilter();
  }

  /**
   * Try Element Set From Deserialized String
   */
  protected boolean tryElementSetFromString(QName qName, 
    String strValue) {
    // Check or elements and attributes for this class
    if(qName == DISPLAY_NAME_QNAME) {
      ((SearchFilter)value).setDisplayName(
        strValue);
      return true;
    }
    if(qName == NAME_QNAME) {
      ((SearchFilter)value).setName(
        strValue);
      return true;
    }

    return false;
  }

  /**
   * Try Attribute Set From Deserialized String
   */
  protected boolean tryAttributeSetFromString(QName qName, 
    String strValue) {
    return false;
  }

  /**
   * Try Element Set From Deserialized Object
   */
  protected boolean tryElementSetFromObject(QName qName, 
    Object objValue) {
    // If we encounter a null element, then that property should be unset.  Return true.
    if (objValue == null) {
      return true;
    }
    // items may arrive as a List or already as a SearchFilterItem[]. In both cases the bean ends
    // up holding an array.
    if(qName == ITEMS_QNAME) {
      // If the object is a List, convert it to an Array
      if (objValue instanceof List) {
        // The array is sized to the list, so toArray fills it in list order. Three items give a
        // SearchFilterItem[3], and an empty list gives a zero-length array. An element that is not
        // a SearchFilterItem makes toArray throw ArrayStoreException.
        SearchFilterItem[] array =
          new SearchFilterItem[((List)objValue).size()];
        ((List)objValue).toArray(array);
        ((SearchFilter)value).setItems(array);
      } else {
        ((SearchFilter)value).setItems(
	      (SearchFilterItem[])objValue);
      }
      return true;
    }
    return false;
  }

  /**
   * Try Element Set From Deserialized List
   */
  protected boolean tryElementSetFromList(QName qName, 
    List listValue) {
    // Lists are handled in tryElementSetFromObject instead, so nothing is accepted here.
    return false;
  }

  // QName constants for this class
  private static final QName DISPLAY_NAME_QNAME
    = QNameTable.createQName("", "displayName");
  private static final QName ITEMS_QNAME
    = QNameTable.createQName("", "items");
  private static final QName NAME_QNAME
    = QNameTable.createQName("", "name");
}
