package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Rebuilds a SearchFilterItem. All four properties are set from element text, matched by QName
 * reference. count is parsed as an int; the other three keep the raw string.
 */
public class SearchFilterItem_Deser extends
    BeanDeserializer {
  /** 
   * Constructor
   */
  public SearchFilterItem_Deser(Class _javaType, 
    QName _xmlType,
    TypeDesc _typeDesc) {
    super(_javaType, _xmlType, _typeDesc);
  }

  /**
   * Create value
   */
  public void createValue() {
    value = new SearchFilterItem();
  }

  /**
   * Try Element Set From Deserialized String
   */
  protected boolean tryElementSetFromString(QName qName, 
    String strValue) {
    // Check or elements and attributes for this class
    if(qName == COUNT_QNAME) {
      ((SearchFilterItem)value).setCount(
        SimpleDeserializer.parseint(strValue));
      return true;
    }
    if(qName == FILTER_NAME_QNAME) {
      ((SearchFilterItem)value).setFilterName(
        strValue);
      return true;
    }
    if(qName == ITEM_NAME_QNAME) {
      ((SearchFilterItem)value).setItemName(
        strValue);
      return true;
    }
    if(qName == DISPLAY_NAME_QNAME) {
      ((SearchFilterItem)value).setDisplayName(
        strValue);
      return true;
    }

    // false means the element is not one of this class's properties.
    return false;
  }

  /**
   * Try Attribute Set From Deserialized String
   */
  protected boolean tryAttributeSetFromString(QName qName, 
    String strValue) {
    // No property is read from an attribute.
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
    // Non-null objects are refused, since no property here is object-valued.
    return false;
  }

  /**
   * Try Element Set From Deserialized List
   */
  protected boolean tryElementSetFromList(QName qName, 
    List listValue) {
    return false;
  }

  // QName constants for this class
  private static final QName DISPLAY_NAME_QNAME
    = QNameTable.createQName("", "displayName");
  private static final QName FILTER_NAME_QNAME
    = QNameTable.createQName("", "filterName");
  private static final QName COUNT_QNAME
    = QNameTable.createQName("", "count");
  private static final QName ITEM_NAME_QNAME
    = QNameTable.createQName("", "itemName");
}
