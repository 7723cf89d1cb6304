/*
 * Describes to the web services engine how the `_MXOMPQueryType_OMP` bean maps to XML, and hands
 * out the matching serializer and deserializer. All of the description is built once in the static
 * initializer. It creates one type descriptor for the bean class and registers thirteen optional
 * child elements on it. `getTypeDesc`, `getSerializer` and `getDeserializer` then share that one
 * descriptor. The serializer writes its children in the same order the fields are added here.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class _MXOMPQueryType_OMP_Helper {
  /**
   * Built once during class initialization and never replaced, so every serializer and
   * deserializer from this helper reads the same field list.
   */
  private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

  /**
   * Holds the bean class after it is loaded by name. Nothing in this file reads it after
   * initialization.
   */
  static Class cachedClass;
  static
  {
    Class cls;
    // The field has no initializer and this block is the first code to run, so it is still null
    // here and the lookup always happens once.
    if ((cls = cachedClass) == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb._MXOMPQueryType_OMP");
      }
      catch (ClassNotFoundException e)
      {
        // A missing bean class is rethrown as an Error with the same message. Class initialization
        // of this helper then fails, and later uses of it fail too.
        throw new NoClassDefFoundError(e.getMessage());
      }

      cachedClass = cls;
    }

    // The descriptor is bound to the loaded bean class. Each `addFieldDesc` below pairs a bean
    // property name with its XML element name and schema type.
    typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(cls);
    // Attaches the buildNum option to the descriptor; the string is passed through unchanged.
    typeDesc.setOption("buildNum", "cf160638.12");

    // One `ElementDesc` variable is reused, but a fresh instance is created before each field, so
    // no two added descriptors share an object.
    com.ibm.ws.webservices.engine.description.ElementDesc elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("CHANGEBY");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY"));
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));

    // `minOccurs` 0 lets the element be absent from the XML. This matches the serializer, which
    // writes nothing when this property's array is null.
    elemField.setMinOccursIs0(true);

    // Marks the element as repeatable. The serializer does the same for this field and the next
    // ten, writing one element per array item.
    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("CHANGEDATE");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE"));
    // `CHANGEDATE` is the only field typed with the date-time query type; all the others in this
    // run of repeatable fields use the string type, except `OMPID`.
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"));

    elemField.setMinOccursIs0(true);

    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("DESCRIPTION");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION"));
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));

    elemField.setMinOccursIs0(true);

    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("DISPLAYLABEL");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DISPLAYLABEL"));
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));

    elemField.setMinOccursIs0(true);

    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("HOSTNAME");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "HOSTNAME"));
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));

    elemField.setMinOccursIs0(true);

    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("MANUFACTURER");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "MANUFACTURER"));
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));

    elemField.setMinOccursIs0(true);

    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("NAME");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "NAME"));
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));

    elemField.setMinOccursIs0(true);

    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("OMPGUID");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "OMPGUID"));
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));

    elemField.setMinOccursIs0(true);

    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("OMPID");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "OMPID"));
    // `OMPID` uses the long query type instead of the string type used by its neighbours.
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"));

    elemField.setMinOccursIs0(true);

    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("PRODUCTNAME");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "PRODUCTNAME"));
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));

    elemField.setMinOccursIs0(true);

    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("VERSION");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "VERSION"));
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));

    elemField.setMinOccursIs0(true);

    elemField.setMaxOccurs(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("OMPCIRLN");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "OMPCIRLN"));
    // The last two fields use anonymous nested types and leave `setMaxOccurs` unset. They are
    // optional single elements, and the serializer writes each with one call rather than a loop.
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", ">>MXOMPQueryType>OMP>OMPCIRLN"));

    elemField.setMinOccursIs0(true);
    typeDesc.addFieldDesc(elemField);

    elemField = new com.ibm.ws.webservices.engine.description.ElementDesc();

    elemField.setFieldName("OMPIMLMORLN");
    elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "OMPIMLMORLN"));
    elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", ">>MXOMPQueryType>OMP>OMPIMLMORLN"));

    elemField.setMinOccursIs0(true);
    typeDesc.addFieldDesc(elemField);
  }

  /**
   * Returns the shared descriptor built above, not a copy.
   */
  public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc()
  {
    return typeDesc;
  }

  /**
   * `mechType` is ignored. Each call builds a new serializer, wired to the caller's Java and XML
   * types and the shared descriptor.
   */
  public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(String mechType, Class _javaType, QName _xmlType)
  {
    return new com.ibm.ram.repository.web.ws.ccmdb._MXOMPQueryType_OMP_Ser(_javaType, _xmlType, typeDesc);
  }

  /**
   * Mirrors `getSerializer`: `mechType` is ignored and a new deserializer is built per call over
   * the shared descriptor.
   */
  public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType)
  {
    return new com.ibm.ram.repository.web.ws.ccmdb._MXOMPQueryType_OMP_Deser(_javaType, _xmlType, typeDesc);
  }
}
