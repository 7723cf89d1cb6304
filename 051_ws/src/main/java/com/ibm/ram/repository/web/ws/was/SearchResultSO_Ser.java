/*
 * Writes a SearchResultSO as one XML element. serialize opens the element with the attributes from
 * addAttributes, writes the children from addElements and then closes it, so both steps must run
 * between startElement and endElement. Each step first calls the SearchResult_Ser version, so the
 * inherited fields come out ahead of searchAssets.
 */
package com.ibm.ram.repository.web.ws.was;

public class SearchResultSO_Ser extends SearchResult_Ser {

        public SearchResultSO_Ser(
              java.lang.Class _javaType,
               javax.xml.namespace.QName _xmlType,
               com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc)
        {
           super(_javaType, _xmlType, _typeDesc);
        }

        public void serialize(
               javax.xml.namespace.QName name,
               org.xml.sax.Attributes    attributes,
               java.lang.Object          value,
               com.ibm.ws.webservices.engine.encoding.SerializationContext context)
            throws java.io.IOException {
            context.startElement(name, addAttributes(attributes, value, context));
            addElements(value, context);
            context.endElement();
        }

        protected org.xml.sax.Attributes addAttributes(
                org.xml.sax.Attributes    attributes,
                java.lang.Object          value,
                com.ibm.ws.webservices.engine.encoding.SerializationContext context)
            throws java.io.IOException {
            // The parent returns the incoming attributes unchanged, and nothing is added here, so
            // the result is the argument itself.
            attributes = super.addAttributes(attributes, value, context);
            return attributes;
        }

        protected void addElements(
             java.lang.Object          value,
             com.ibm.ws.webservices.engine.encoding.SerializationContext context)
            throws java.io.IOException {
             // Calling the parent first writes assets, facets, totalResultsCount, index and tags,
             // in that order, before the searchAssets child below.
             super.addElements(value, context);
javax.xml.namespace.QName propQName;
Object propValue;
// The cast throws ClassCastException if value is not a SearchResultSO.
SearchResultSO bean = (SearchResultSO) value;
propQName = QNAME_SEARCH_ASSETS;
propValue = bean.getSearchAssets();
            serializeChild(propQName, null,
                           propValue, QNAME_SEARCH_ASSETS_TYPE,
                           true,null,context);

        }

 private static final javax.xml.namespace.QName QNAME_SEARCH_ASSETS_TYPE = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns2_nillable_SearchAssetInformationSO");

 private static final javax.xml.namespace.QName QNAME_SEARCH_ASSETS = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","searchAssets");

}
