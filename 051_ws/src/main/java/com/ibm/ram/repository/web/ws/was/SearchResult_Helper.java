/*
 * Registers how SearchResult maps to XML. The static block runs once, at class initialisation: it
 * loads the bean class by name, caches it in cachedClass and fills a TypeDesc with one element
 * description per bean property. getTypeDesc returns that shared descriptor. getSerializer and
 * getDeserializer create a fresh SearchResult_Ser or SearchResult_Deser around it on each call.
 */
package com.ibm.ram.repository.web.ws.was;

public class SearchResult_Helper {

	private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;
    static java.lang.Class cachedClass;
    static
    {
    	// Reads the static field into a local of the same name, loads the class only if it is
    	// null, and stores the result back.
    	java.lang.Class cachedClass = SearchResult_Helper.cachedClass;
      if (cachedClass == null)
      {
        try
        {
          cachedClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.was.SearchResult");
        }
        catch (java.lang.ClassNotFoundException e)
        {
          // ClassNotFoundException becomes NoClassDefFoundError, an Error, so class initialisation
          // fails and later uses of this helper also throw NoClassDefFoundError.
          throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
        SearchResult_Helper.cachedClass = cachedClass;
      }
      typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(cachedClass);
      // Attaches a buildNum option to the descriptor before any fields are added.
      typeDesc.setOption("buildNum","cf150632.18");
      com.ibm.ws.webservices.engine.description.FieldDesc field;

      // Each property gets a fresh ElementDesc, reusing the same variable, with an unqualified XML
      // name. assets and facets are typed as arrays in the core namespace.
      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      field.setFieldName("assets");
      field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","assets"));
      field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_AssetInformation"));
      typeDesc.addFieldDesc(field);

      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      field.setFieldName("facets");
      field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","facets"));
      field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_SearchFilter"));
      typeDesc.addFieldDesc(field);

      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      field.setFieldName("totalResultsCount");
      field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","totalResultsCount"));
      // totalResultsCount and index use the XML Schema int type, matching the ints that
      // SearchResult_Deser parses from text.
      field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","int"));
      typeDesc.addFieldDesc(field);

      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      field.setFieldName("index");
      field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","index"));
      field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","int"));
      typeDesc.addFieldDesc(field);

      field = new com.ibm.ws.webservices.engine.description.ElementDesc();
      field.setFieldName("tags");
      field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","tags"));
      // tags is a single SearchFilter, from a different namespace than the two array types above.
      field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.ram.ibm.com","SearchFilter"));
      typeDesc.addFieldDesc(field);
    }

    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc()
    {
      return typeDesc;
    }

    /**
     * Each call returns a new serializer, so callers share only the descriptor, not serializer
     * instances.
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(java.lang.String mechType,
                              java.lang.Class _javaType,
                             javax.xml.namespace.QName _xmlType)
    {
        return
          new com.ibm.ram.repository.web.ws.was.SearchResult_Ser(_javaType,
                                                          _xmlType,
                                                          typeDesc);
    }

    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
                                 java.lang.String mechType,
                                 java.lang.Class _javaType,
                                 javax.xml.namespace.QName _xmlType)
    {
        return
          new com.ibm.ram.repository.web.ws.was.SearchResult_Deser(_javaType,
                                                            _xmlType,
                                                            typeDesc);
    }

}
