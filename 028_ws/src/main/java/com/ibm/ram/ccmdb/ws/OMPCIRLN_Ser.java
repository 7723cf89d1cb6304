/*
 * Writes an OMPCIRLN bean as one XML element with its six repeated properties as children in a
 * single namespace. serialize calls addAttributes while forming the start tag, so every child
 * element name gets its prefix registered first. It then has addElements write the children and
 * closes the element. Each getter is read as an array. Each entry turns into one child element
 * tagged with a string, long or date-time query type.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class OMPCIRLN_Ser
  extends BeanSerializer
{
  public OMPCIRLN_Ser(Class javaType, QName xmlType, TypeDesc typeDesc)
  {
    super(javaType, xmlType, typeDesc);
  }
  
  public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
    throws IOException
  {
    // addAttributes runs as the argument, before the start tag is written. addElements runs
    // between start and end, which keeps the children inside this element.
    context.startElement(name, addAttributes(attributes, value, context));
    addElements(value, context);
    context.endElement();
  }
  
  /**
   * The first three constants are schema type names for serializeChild. The other six are child
   * element names.
   */
  private static final QName MXLongQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
  private static final QName MXStringQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
  private static final QName MXDateTimeQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
  private static final QName OMPCIRLNID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OMPCIRLNID");
  private static final QName CISOURCETOKEN_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CISOURCETOKEN");
  private static final QName CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
  private static final QName CIGUID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CIGUID");
  private static final QName OMPGUID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OMPGUID");
  private static final QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
  
  // Registers the namespace prefixes of the element names; the attributes are returned unchanged.
  protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
    QName elemQName = CHANGEBY_QNAME;
    context.qName2String(elemQName, true);
    elemQName = CHANGEDATE_QNAME;
    context.qName2String(elemQName, true);
    elemQName = CIGUID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = CISOURCETOKEN_QNAME;
    context.qName2String(elemQName, true);
    elemQName = OMPCIRLNID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = OMPGUID_QNAME;
    context.qName2String(elemQName, true);
    return attributes;
  }
  

  protected void addElements(Object value, SerializationContext context)
    throws IOException
  {
    // If value is not an OMPCIRLN, this cast throws ClassCastException.
    OMPCIRLN bean = (OMPCIRLN)value;
    
    QName propQName = CHANGEBY_QNAME;
    Object propValue = bean.getCHANGEBY();
    // A null array writes no CHANGEBY element, and neither does an empty array. An array of length
    // 3 writes three CHANGEBY elements in index order. A getter value that is not an array makes
    // Array.getLength throw IllegalArgumentException.
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    // CHANGEDATE is the only property written with MXDateTimeQueryType.
    propQName = CHANGEDATE_QNAME;
    propValue = bean.getCHANGEDATE();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXDateTimeQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = CIGUID_QNAME;
    propValue = bean.getCIGUID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = CISOURCETOKEN_QNAME;
    propValue = bean.getCISOURCETOKEN();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    // OMPCIRLNID is the only property typed MXLongQueryType. CIGUID, CISOURCETOKEN and OMPGUID use
    // the string type.
    propQName = OMPCIRLNID_QNAME;
    propValue = bean.getOMPCIRLNID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXLongQueryType_QNAME, true, null, context);
      }
    }
    
    // The blocks follow the same order as in addAttributes. Reordering them changes the order of
    // the child elements in the output.
    propQName = OMPGUID_QNAME;
    propValue = bean.getOMPGUID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
  }
}
