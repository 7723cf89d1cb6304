/*
 * Supplies the engine with the type descriptor, serializer and deserializer for SearchResultSO.
 * The static block runs once, when the class is initialised: it loads the bean class by name,
 * builds a TypeDesc for it and registers the searchAssets element. getSerializer and
 * getDeserializer then create a new SearchResultSO_Ser or SearchResultSO_Deser on each call, all
 * sharing that one descriptor.
 */
package com.ibm.ram.repository.web.ws.was;

public class SearchResultSO_Helper {

	private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;
    static java.lang.Class cachedClass;
    static
    {
    	// The local variable shadows the static field, and the loaded class is written back to the
    	// field once it is found.
    	java.lang.Class cachedClass = SearchResultSO_Helper.cachedClass;
      if (cachedClass == null)
      {
        try
        {
          cachedClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.was.SearchResultSO");
        }
        catch (java.lang.ClassNotFoundException e)
        {
          // A missing bean class becomes a NoClassDefFoundError, so initialising this helper fails
          // and every later use of it throws.
          throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
        SearchResultSO_Helper.cachedClass = cachedClass;
      }
      typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(cachedClass);
      typeDesc.setOption("buildNum","cf150632.18");
      com.ibm.ws.webservices.engine.description.FieldDesc field;

      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      field.setFieldName("searchAssets");
      field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","searchAssets"));
      // The element name is unqualified while its array type lives in the core namespace, matching
      // the constants that the serializer and deserializer use.
      field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns2_nillable_SearchAssetInformationSO"));
      typeDesc.addFieldDesc(field);
    }

    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc()
    {
      return typeDesc;
    }

    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(java.lang.String mechType,
                              java.lang.Class _javaType,
                             javax.xml.namespace.QName _xmlType)
    {
        return
          new com.ibm.ram.repository.web.ws.was.SearchResultSO_Ser(_javaType,
                                                          _xmlType,
                                                          typeDesc);
    }

    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
                                 java.lang.String mechType,
                                 java.lang.Class _javaType,
                                 javax.xml.namespace.QName _xmlType)
    {
        return
          new com.ibm.ram.repository.web.ws.was.SearchResultSO_Deser(_javaType,
                                                            _xmlType,
                                                            typeDesc);
    }

}
