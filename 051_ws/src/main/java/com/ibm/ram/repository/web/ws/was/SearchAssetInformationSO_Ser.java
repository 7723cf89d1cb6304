/*
 * Writes a SearchAssetInformationSO as one XML element whose children are the inherited asset
 * elements followed by ten search-specific ones. serialize opens the element with the attributes
 * from addAttributes, calls addElements to write the children, and then closes the element, so
 * addElements must run between startElement and endElement. Primitive getters are boxed before
 * being passed to serializeChild, and array properties are passed with their repository array
 * type. The one string property takes a direct text path when the context does not want xsi:type.
 * All element and type QNames are built once, as static constants.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Extends AssetInformation_Ser rather than a plain bean serializer, so the parent's addAttributes
 * and addElements add the shared asset output around this class's own fields.
 */
public class SearchAssetInformationSO_Ser extends
	AssetInformation_Ser {
  /** 
   * Constructor
   */
  public SearchAssetInformationSO_Ser(Class _javaType, 
    QName _xmlType,
    TypeDesc _typeDesc) {
      // The TypeDesc given here is normally the shared one from
      // SearchAssetInformationSO_Helper.getSerializer.
      super(_javaType, _xmlType, _typeDesc);
  }

  /**
   * Serialize an element
   */
  public void serialize(QName name, Attributes attributes,
    Object value,
    SerializationContext context) throws IOException {
    // addAttributes runs as an argument before startElement is called, so every attribute must be
    // known before any child element is written.
    context.startElement(name, addAttributes(attributes, value, context)); 
    addElements(value, context); 
    // This line is reached only if addElements returns normally; an IOException thrown inside it
    // propagates before the element is closed.
    context.endElement();
  }

  /**
   * Add Attributes
   * @return  <code>org.xml.sax.Attributes</code>
   */
  protected Attributes addAttributes(Attributes attributes, 
    Object value,
    SerializationContext context) 
     throws IOException {
    // Only inherited attributes are added, because this class defines no attributes of its own.
    attributes = super.addAttributes(attributes, value, context);
    return attributes;
  }

  /**
   * Add Elements 
   */
  protected void addElements(Object value, 
    SerializationContext context) 
     throws IOException {
    // The parent's elements are written first, so in the output they come before
    // assetDetailsAllowed; moving this call would change the element order.
    super.addElements(value, context);
    // The cast throws ClassCastException if value is not a SearchAssetInformationSO.
    SearchAssetInformationSO bean = (SearchAssetInformationSO) value; 

    // Serialize elements and attributes defined for this class
    // Element: com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO:assetDetailsAllowed
    QName propQName = ASSET_DETAILS_ALLOWED_QNAME;
    // The primitive is boxed because serializeChild takes an Object, and xsd:boolean is given as
    // its type.
    Object propValue = new Boolean(bean.isAssetDetailsAllowed());
    serializeChild(propQName, null,
      propValue, 
      BOOLEAN_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO:matchingArtifacts
    propQName = MATCHING_ARTIFACTS_QNAME;
    // The array is passed as it is, null included, with its repository array type QName.
    propValue = bean.getMatchingArtifacts();
    serializeChild(propQName, null,
      propValue, 
      ARTIFACT_INFORMATION_ARRAY_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO:relevance
    propQName = RELEVANCE_QNAME;
    // relevance is boxed as an Integer and typed as xsd:int, to match the TypeDesc entry.
    propValue = new Integer(bean.getRelevance());
    serializeChild(propQName, null,
      propValue, 
      INT_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO:assetDownloadAllowed
    propQName = ASSET_DOWNLOAD_ALLOWED_QNAME;
    propValue = new Boolean(bean.isAssetDownloadAllowed());
    serializeChild(propQName, null,
      propValue, 
      BOOLEAN_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO:childrenAssets
    propQName = CHILDREN_ASSETS_QNAME;
    // The children are of this same bean type, so this call can produce nested
    // SearchAssetInformationSO elements.
    propValue = bean.getChildrenAssets();
    serializeChild(propQName, null,
      propValue, 
      SEARCH_ASSET_INFORMATION_ARRAY_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO:submitterName
    propQName = SUBMITTER_NAME_QNAME;
    propValue = bean.getSubmitterName();
    // A non-null name is written directly as text when the context does not ask for xsi:type. A
    // null name, or a context that wants type attributes, goes through serializeChild with
    // xsd:string instead.
    if (propValue != null && !context.shouldSendXSIType()) {
      context.simpleElement(propQName, 
        null, propValue.toString());
    } else {
      serializeChild(propQName, null,
        propValue, 
        STRING_TYPE_QNAME,
        true,
        null, context);
    }

    // Element: com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO:matchingDiscussions
    propQName = MATCHING_DISCUSSIONS_QNAME;
    propValue = bean.getMatchingDiscussions();
    serializeChild(propQName, null,
      propValue, 
      SEARCH_DISCUSSION_INFORMATION_ARRAY_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO:communityId
    propQName = COMMUNITY_ID_QNAME;
    // communityId is boxed as an Integer and typed as xsd:int, in the same way as relevance.
    propValue = new Integer(bean.getCommunityId());
    serializeChild(propQName, null,
      propValue, 
      INT_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO:relationshipInformation
    propQName = RELATIONSHIP_INFORMATION_QNAME;
    propValue = bean.getRelationshipInformation();
    serializeChild(propQName, null,
      propValue, 
      SEARCH_RELATIONSHIP_INFORMATION_ARRAY_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchAssetInformationSO:searchOwnerInformation
    propQName = SEARCH_OWNER_INFORMATION_QNAME;
    propValue = bean.getSearchOwnerInformation();
    // The last element written; the order of the ten calls above sets the child order of the
    // output.
    serializeChild(propQName, null,
      propValue, 
      SEARCH_OWNER_INFORMATION_ARRAY_TYPE_QNAME,
      true,
      null, context);

  }

   // QName Constants for this class
  private static final QName ASSET_DETAILS_ALLOWED_QNAME
    = QNameTable.createQName("", "assetDetailsAllowed");
  /**
   * The element names use an empty namespace, matching the names registered in
   * SearchAssetInformationSO_Helper.
   */
  private static final QName MATCHING_ARTIFACTS_QNAME
    = QNameTable.createQName("", "matchingArtifacts");
  private static final QName RELEVANCE_QNAME
    = QNameTable.createQName("", "relevance");
  private static final QName ASSET_DOWNLOAD_ALLOWED_QNAME
    = QNameTable.createQName("", "assetDownloadAllowed");
  private static final QName CHILDREN_ASSETS_QNAME
    = QNameTable.createQName("", "childrenAssets");
  private static final QName SUBMITTER_NAME_QNAME
    = QNameTable.createQName("", "submitterName");
  private static final QName MATCHING_DISCUSSIONS_QNAME
    = QNameTable.createQName("", "matchingDiscussions");
  private static final QName COMMUNITY_ID_QNAME
    = QNameTable.createQName("", "communityId");
  private static final QName RELATIONSHIP_INFORMATION_QNAME
    = QNameTable.createQName("", "relationshipInformation");
  private static final QName SEARCH_OWNER_INFORMATION_QNAME
    = QNameTable.createQName("", "searchOwnerInformation");

  /**
   * The array type QNames must equal the helper's XML types in both namespace and local part; if
   * either differs, they are different QNames.
   */
  private static final QName ARTIFACT_INFORMATION_ARRAY_TYPE_QNAME
     = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_ArtifactInformationSO");
  private static final QName SEARCH_ASSET_INFORMATION_ARRAY_TYPE_QNAME
     = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_SearchAssetInformationSO");
  private static final QName SEARCH_DISCUSSION_INFORMATION_ARRAY_TYPE_QNAME
     = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_SearchDiscussionInformationSO");
  private static final QName SEARCH_RELATIONSHIP_INFORMATION_ARRAY_TYPE_QNAME
     = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_SearchRelationshipInformationSO");
  private static final QName SEARCH_OWNER_INFORMATION_ARRAY_TYPE_QNAME
     = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_SearchOwnerInformationSO");
  /**
   * These XML Schema built-in types cover the boxed primitives and the string property.
   */
  private static final QName BOOLEAN_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");
  private static final QName INT_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
  private static final QName STRING_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");

}
