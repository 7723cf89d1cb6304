/*
 * Writes a SearchResult bean as XML through the engine's BeanSerializer support. serialize opens
 * an element under the given name, lets addElements write one child per property, and then closes
 * it. Subclasses such as SearchResultSO_Ser override addAttributes and addElements and call these
 * versions first. No attributes are added, and the child order is fixed: assets, facets,
 * totalResultsCount, index, tags.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

public class SearchResult_Ser extends BeanSerializer {

        public SearchResult_Ser(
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
            // addAttributes is evaluated before startElement is called. addElements must run
            // between the start and end calls so that the children nest inside this element.
            context.startElement(name, addAttributes(attributes, value, context));
            addElements(value, context);
            context.endElement();
        }

        protected org.xml.sax.Attributes addAttributes(
                org.xml.sax.Attributes    attributes,
                java.lang.Object          value,
                com.ibm.ws.webservices.engine.encoding.SerializationContext context)
            throws java.io.IOException {
            // Returns the caller's attributes untouched, and a subclass that adds attributes
            // starts from this result.
            return attributes;
        }

        protected void addElements(
             java.lang.Object          value,
             com.ibm.ws.webservices.engine.encoding.SerializationContext context)
            throws java.io.IOException {
javax.xml.namespace.QName propQName;
Object propValue;
// value must be a SearchResult or a subclass, and any other type makes this cast throw
// ClassCastException.
SearchResult bean = (SearchResult) value;
propQName = QNAME_ASSETS;
// The array is passed as it is, together with its array XML type, so serializeChild receives the
// whole array as one property.
propValue = bean.getAssets();
            serializeChild(propQName, null,
                           propValue, QNAME_ASSETS_TYPE,
                           true,null,context);

propQName = QNAME_FACETS;
propValue = bean.getFacets();
            serializeChild(propQName, null,
                           propValue, QNAME_FACETS_TYPE,
                           true,null,context);

propQName = QNAME_TOTAL_RESULTS_COUNT;
// The int is boxed in an Integer because serializeChild takes an Object, so a value that was never
// set is passed as 0.
propValue = new Integer(bean.getTotalResultsCount());
            serializeChild(propQName,null,propValue,QNAME_INT_TYPE,
                           true,null,context);

propQName = QNAME_INDEX;
propValue = new Integer(bean.getIndex());
            serializeChild(propQName,null,propValue,QNAME_INT_TYPE,
                           true,null,context);

propQName = QNAME_TAGS;
// tags is a single SearchFilter, typed with the data.common namespace rather than the core
// namespace used for the arrays.
propValue = bean.getTags();
            serializeChild(propQName, null,
                           propValue, QNAME_TAGS_TYPE,
                           true,null,context);

        }

 /**
  * The element names are unqualified and mirror those in SearchResult_Deser and
  * SearchResult_Helper, so changing one without the others breaks the round trip.
  */
 private static final javax.xml.namespace.QName QNAME_TOTAL_RESULTS_COUNT = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","totalResultsCount");

 private static final javax.xml.namespace.QName QNAME_ASSETS = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","assets");

 private static final javax.xml.namespace.QName QNAME_INDEX = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","index");

 private static final javax.xml.namespace.QName QNAME_TAGS_TYPE = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.ram.ibm.com","SearchFilter");

 private static final javax.xml.namespace.QName QNAME_FACETS = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","facets");

 private static final javax.xml.namespace.QName QNAME_ASSETS_TYPE = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_AssetInformation");

 private static final javax.xml.namespace.QName QNAME_FACETS_TYPE = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_tns4_nillable_SearchFilter");

 private static final javax.xml.namespace.QName QNAME_INT_TYPE = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","int");

 private static final javax.xml.namespace.QName QNAME_TAGS = 
  com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","tags");

}
