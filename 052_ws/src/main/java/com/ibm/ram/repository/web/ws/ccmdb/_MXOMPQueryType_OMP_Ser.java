/*
 * Writes a `_MXOMPQueryType_OMP` bean as one XML element with typed child elements. `serialize`
 * opens the element using the attributes it is given unchanged, calls `addElements` to write the
 * children, then closes the element. `addElements` reads each bean property in a fixed order, the
 * same order the helper registers its fields. Eleven properties are arrays, written as one child
 * per item, and two are single values. Each child is written with a QName constant declared at the
 * bottom of the class.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

/**
 * Instances come from the helper's `getSerializer`, which passes in the shared type descriptor
 * that the superclass keeps.
 */
public class _MXOMPQueryType_OMP_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer
{
  public _MXOMPQueryType_OMP_Ser(Class _javaType, QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc)
  {
    super(_javaType, _xmlType, _typeDesc);
  }

  /**
   * Start, children, end must stay in this order. `addElements` writes into the element opened
   * here, and `endElement` closes it.
   */
  public void serialize(QName name, org.xml.sax.Attributes attributes, Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
    throws IOException
  {
    context.startElement(name, addAttributes(attributes, value, context));
    addElements(value, context);
    context.endElement();
  }

  /**
   * Adds no attributes, so the element carries exactly the attributes the caller passed in.
   */
  protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes, Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws IOException {
    return attributes;
  }

  /**
   * Children are written in the helper's field order: the eleven array properties, then `OMPCIRLN`
   * and `OMPIMLMORLN`. Reordering these blocks reorders the XML output.
   */
  protected void addElements(Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws IOException {
    // A value that is not this bean type throws `ClassCastException` here, before any child is
    // written.
    _MXOMPQueryType_OMP bean = (_MXOMPQueryType_OMP)value;
    QName propQName;
    Object propValue;
    propQName = CHANGEBY_QNAME;

    propValue = bean.getCHANGEBY();
    // A null array writes nothing. Otherwise each item becomes its own element; for example, a
    // `CHANGEBY` array of length 2 gives two `CHANGEBY` children of the string query type, and an
    // empty array gives none. `java.lang.reflect.Array` reads the items without knowing the
    // array's element type.
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
    propQName = CHANGEDATE_QNAME;

    propValue = bean.getCHANGEDATE();
    // `CHANGEDATE` items are written with the date-time query type, not the string type used by
    // the surrounding fields.
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_DATE_TIME_QUERY_TYPE_QNAME, true, null, context);
    propQName = DESCRIPTION_QNAME;

    propValue = bean.getDESCRIPTION();
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
    propQName = DISPLAYLABEL_QNAME;

    propValue = bean.getDISPLAYLABEL();
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
    propQName = HOSTNAME_QNAME;

    propValue = bean.getHOSTNAME();
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
    propQName = MANUFACTURER_QNAME;

    propValue = bean.getMANUFACTURER();
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
    propQName = NAME_QNAME;

    propValue = bean.getNAME();
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
    propQName = OMPGUID_QNAME;

    propValue = bean.getOMPGUID();
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
    propQName = OMPID_QNAME;

    propValue = bean.getOMPID();
    // `OMPID` items are written with the long query type.
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_LONG_QUERY_TYPE_QNAME, true, null, context);
    propQName = PRODUCTNAME_QNAME;

    propValue = bean.getPRODUCTNAME();
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
    propQName = VERSION_QNAME;

    propValue = bean.getVERSION();
    if (propValue != null)
      for (int i = 0; i < Array.getLength(propValue); i++)
        serializeChild(propQName, null, Array.get(propValue, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
    propQName = OMPCIRLN_QNAME;

    propValue = bean.getOMPCIRLN();
    // Single-valued child: it is passed straight to `serializeChild` without a null check. It
    // passes false where the array items pass true.
    serializeChild(propQName, null, propValue, _MXOMPQueryType_OMPCIRLN_TYPE_QNAME, false, null, context);
    propQName = OMPIMLMORLN_QNAME;

    propValue = bean.getOMPIMLMORLN();
    // Same single-value pattern as `OMPCIRLN`, with its own nested type QName.
    serializeChild(propQName, null, propValue, _MXOMPQueryType_OMPIMLMORLN_TYPE_QNAME, false, null, context);
  }

  /**
   * These static constants are set during class initialization, so they are ready before any
   * instance can call `addElements`. The element-name QNames match those the helper registers.
   */
  private static final QName DESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
  /**
   * Type QName of the nested `OMPCIRLN` element, the same string the helper uses for that field's
   * XML type.
   */
  private static final QName _MXOMPQueryType_OMPCIRLN_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", ">>MXOMPQueryType>OMP>OMPCIRLN");
  private static final QName MANUFACTURER_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MANUFACTURER");
  private static final QName PRODUCTNAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PRODUCTNAME");
  /**
   * Shared by the nine string-typed array properties.
   */
  private static final QName MX_STRING_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
  private static final QName CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
  private static final QName OMPCIRLN_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OMPCIRLN");
  private static final QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
  private static final QName OMPID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OMPID");
  private static final QName MX_LONG_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
  private static final QName HOSTNAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "HOSTNAME");
  private static final QName VERSION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "VERSION");
  private static final QName OMPGUID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OMPGUID");
  private static final QName MX_DATE_TIME_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
  private static final QName _MXOMPQueryType_OMPIMLMORLN_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", ">>MXOMPQueryType>OMP>OMPIMLMORLN");
  private static final QName NAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "NAME");
  private static final QName DISPLAYLABEL_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DISPLAYLABEL");
  private static final QName OMPIMLMORLN_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OMPIMLMORLN");
}
