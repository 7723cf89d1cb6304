package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.common.util.XMLUtility;

/**
 * Simple class to represent an XML attribute and its parent XMLResult
 */
public class XMLAttribute
{
  String attributeValue;
  XMLUtility.XMLResult parent;

  /**
   * The package-private constructor means only classes in this package create these objects; the
   * value and parent are stored unchanged.
   */
  XMLAttribute(String value, XMLUtility.XMLResult result)
  {
    this.attributeValue = value;
    this.parent = result;
  }

  /**
   * Get the attribute value for this XMLAttribute object
   * @return the string representation of the XMLAttribute
   */
  public String getAttributeValue()
  {
    return attributeValue;
  }

  /**
   * Get the parent of the attribute
   * @return the XMLResult that contains this attribute
   */
  public XMLUtility.XMLResult getParent()
  {
    return parent;
  }
}
