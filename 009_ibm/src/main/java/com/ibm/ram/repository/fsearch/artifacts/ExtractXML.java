/*
 * SAX handler that turns one parsed XML artifact into XML search and stored fields on a single
 * IndexDoc, guided by the indexing rules of the asset's type. The constructor compiles each rule's
 * element path into a regular expression over slash-joined element paths, so this must finish
 * before any parse events arrive. On each start tag the element's qName is pushed onto a stack and
 * the resulting path is tested against every expression. Matching rules whose file selections
 * accept the artifact's extension contribute attributes, and a targetNamespace attribute is always
 * taken. Character data builds up in a buffer, and each end tag writes the collected entries to
 * the document, then clears the buffer, entry list, match flag and cached path before popping the
 * stack.
 */
package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.index.IndexDoc;
import com.ibm.ram.common.emf.FileSelection;
import com.ibm.ram.common.emf.XMLArtifactIndexingRule;
import com.ibm.ram.common.emf.XMLElementIndexingEntry;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.search.query.QueryAttribute;
import com.ibm.ram.repository.search.query.XMLQuery;
import com.ibm.ram.repository.search.query.XMLQueryUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExtractXML extends DefaultHandler {
    
    public static Logger LOGGER = Logger.getLogger(ExtractXML.class);
    
    public static final String DELIMITER = "\u0132\u0132\u0132\u0132\u0132";
    
    /**
     * A rule path that begins with this gets no leading .* in the constructor, because splitting
     * it yields empty steps that already become .*.
     */
    public static final String XPATH_WILDCARD = "//";
    
    public static final String PATERN_WILDCARD = ".*";
    
    public static final String TARGET_NAMESPACE_ATTRIBUTE = "targetNamespace";
    
    private IndexDoc document;
    
    private ArtifactHandler handler;
    
    private IAsset asset;
    
    /**
     * Holds the qName strings of the open elements, bottom to top; getCurrentPath joins them into
     * the path that the patterns are matched against.
     */
    private Stack elementStack;
    
    private List<XMLArtifactIndexingRule> rules;
    
    /**
     * Maps each compiled path pattern to its rule entry and file selections. Pattern does not
     * override equals, so the same element path in two rules gives two separate keys, and both are
     * tested.
     */
    private Map<Pattern, WildcardRuleMapEntry> wildcardRuleMap;
    
    /**
     * Caches the result of getCurrentPath. It is cleared whenever the stack is about to change, so
     * a stale path is never matched.
     */
    private String currentPath = null;
    
    /**
     * Holds the entries collected since the last end tag. Every end tag clears it, so entries
     * added by an enclosing element's start are written when its first nested element ends.
     */
    private List<IndexableXMLData> indexableXMLDataList = new ArrayList<IndexableXMLData>();
    
    /**
     * Representation of an XML element containing text and/or attributes that should be indexed
     */
    private class IndexableXMLData {
        
        List<QueryAttribute> attributes;

        String path;
        
        public IndexableXMLData(List<QueryAttribute> attributes, String path) {
            this.attributes = attributes;
            this.path = path;
        }
        
        public List<QueryAttribute> getAttributes() {
            return attributes;
        }
        
        public String getPath() {
            return path;
        }
    }
    
    /**
     * Holds the character data received since the previous end tag. SAX may split one text node
     * across several characters calls, so the text is accumulated here rather than handled per
     * call.
     */
    private StringBuffer text = new StringBuffer();
    
    /**
     * Set by a matching rule or a targetNamespace attribute; endElement writes nothing while it is
     * false.
     */
    private boolean elementMatch = false;
    
    private class WildcardRuleMapEntry {
        
        private XMLElementIndexingEntry entry;
        
        private List<FileSelection> selections;
        
        public WildcardRuleMapEntry(XMLElementIndexingEntry entry, List<FileSelection> selections) {
            this.entry = entry;
            this.selections = selections;
        }
        
        public XMLElementIndexingEntry getEntry() {
            return entry;
        }
        
        public List<FileSelection> getSelections() {
            return selections;
        }
    }
    
    /**
     * Rules come from the asset type's community relationship for the asset's group when that
     * relationship overrides indexing rules, and otherwise from the asset type configuration. If
     * the asset, its type or the asset type cannot be found, a warning is logged and the pattern
     * map stays empty, so only targetNamespace attributes are indexed.
     */
    public ExtractXML(IndexDoc document, ArtifactHandler handler, IAsset asset) {
        this.document = document;
        this.handler = handler;
        this.asset = asset;
        this.elementStack = new Stack();
        this.wildcardRuleMap = new HashMap<Pattern, WildcardRuleMapEntry>();
        
        // get the indexing rules for indexing configurable artifact checking community asset type overrides
        if (this.asset != null && this.asset.getType() != null) {               
            try {
                List comRel = AssetTypeManager.getInstance().getAssetType(this.asset.getType().getId()).getCommunityRelationships();
                if (comRel != null) {
                    Iterator<AssetTypeCommunityRelationship> iter = comRel.iterator();
                    while (iter.hasNext()) {
                        AssetTypeCommunityRelationship rel = iter.next();
                        // Every relationship is checked, so if several match the asset's group and
                        // override the rules, the last one's rules are used.
                        if (rel != null && this.asset.getGroup() != null && rel.getCommunityId() == this.asset.getGroup().getId()) {
                            if (rel.isOverrideIndexingRules()) {
                                this.rules = rel.getAssetTypeConfiguration().getIndexingRules();
                            }
                        }
                    }
                }
                if (this.rules == null) {
                    this.rules = AssetTypeManager.getInstance().getAssetType(this.asset.getType().getId()).getAssetTypeConfiguration().getIndexingRules();
                }
                
                // Each element entry of each rule becomes one pattern, and the rule's file
                // selections are shared by all of its entries.
                for (int i = 0; i < rules.size(); i++) {
                    
                    XMLArtifactIndexingRule xmlRule =  rules.get(i);
                    
                    List entries = xmlRule.getElements();
                    
                    for (int j = 0; j < entries.size(); j++) {
                        
                        String path = ((XMLElementIndexingEntry) entries.get(j)).getElement();
                        
                        StringBuffer pathBuffer = new StringBuffer();
                        
                        // A path that does not start with // may begin anywhere in the element
                        // path, so a relative path such as a/b matches at any depth.
                        if (!path.startsWith(XPATH_WILDCARD)) {
                            pathBuffer.append(PATERN_WILDCARD);
                        }
                        
                        // Each // leaves an empty step, which matches any run of intermediate
                        // elements.
                        String[] elements = path.split("/");
                        
                        // Each named step ends with /, and so does the built path, so under
                        // matches() the last step must be the element just started, not one of its
                        // ancestors.
                        for (int k = 0; k < elements.length; k++) {
                            
                            StringBuffer sb = new StringBuffer();
                            
                            // A named step must start at an element boundary. An unprefixed step
                            // also accepts an optional prefix so a prefixed name such as ns:b
                            // still matches b; a prefixed step must match its prefix as written.
                            if (elements[k].length() == 0) {
                                // Empty steps come from // and from a leading slash. For //b the
                                // split gives "", "" and "b", so the pattern is .*.* followed by
                                // the b step.
                                sb.append(PATERN_WILDCARD);
                            }
                            else {
                                // This negative lookbehind passes only at the start of the path or
                                // right after a slash, so a step cannot match the tail of a longer
                                // name.
                                sb.append("(?<![^/])");
                                if (elements[k].indexOf(':') == -1) {
                                    // This is an optional namespace prefix. Excluding / and : from
                                    // it keeps the prefix inside a single element name.
                                    sb.append("(?:[^/:]*:)?");
                                }
                                sb.append(elements[k]);
                                sb.append('/');
                            }
                            
                            pathBuffer.append(sb.toString());
                        }
                        
                        // Examples: "a/b" matches "root/a/b/" and "root/ns:a/b/" but not
                        // "root/xa/b/"; "//b" and "a//b" match "root/a/x/b/" but not
                        // "root/a/xb/"; "p:a/b" requires the p: prefix on a.
                        Pattern p = Pattern.compile(pathBuffer.toString());
                        
                        // The rule's selections are stored with the entry so that startElement can
                        // check the artifact extension for each pattern.
                        wildcardRuleMap.put(p, new WildcardRuleMapEntry((XMLElementIndexingEntry) entries.get(j), xmlRule.getFileSelections()));
                    }
                }
            
            } catch (IRepositoryAccess.AssetTypeNotFoundException e) {
               
               handleAssetTypeException(asset, e);
                
            }
        }
        else {
            // Reached when the asset or its type is null. The exception argument is null, so the
            // warning is logged without a stack trace.
            handleAssetTypeException(asset, null);
        }
    }
    
    /**
     * Handles the startElement event.
     * 
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes);
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        // The cached path is cleared before the push so that getCurrentPath rebuilds it including
        // this element.
        currentPath = null;
        
        elementStack.push(qName);
        
        List<QueryAttribute> attributeList = new ArrayList<QueryAttribute>();
        
        Set<String> addedAttributes = new HashSet<String>();
        
        // Index the targetNamespace if it exists
        for (int i = 0; i < attributes.getLength(); i++) {
            // The check ignores case, so any capitalisation of targetNamespace counts. It marks
            // the element as matched even when no rule applies.
            if (attributes.getQName(i).equalsIgnoreCase(TARGET_NAMESPACE_ATTRIBUTE)) {
                // we found a matching attribute so we can index this entry
                elementMatch = true;
                attributeList.add(new QueryAttribute(attributes.getQName(i), attributes.getValue(i)));
                addedAttributes.add(attributes.getQName(i));
            }
        }
        
        // This local shadows the field. getCurrentPath also caches the value in the field, and
        // that cached value is reused when the entry is stored below.
        String currentPath = getCurrentPath();
        
        // look for a matching rule
        
        // get all the patterns
        Set paths = wildcardRuleMap.keySet();
        
        Iterator iter = paths.iterator();
        
        // loop over all the patterns
        while (iter.hasNext()) {
            // Every pattern is tested, so one element can collect attributes from several rules.
            // addedAttributes keeps each qName only once, and the first rule to add it wins.
            Pattern pattern = (Pattern) iter.next();
            // if we found a matching rule
            if (pattern.matcher(currentPath).matches()) {
                // get the rule entry
                WildcardRuleMapEntry entry = wildcardRuleMap.get(pattern);
                if (entry != null) {
                    boolean extensionMatch = false;
                    
                    // Null or empty selections accept every artifact.
                    if (entry.getSelections() != null && entry.getSelections().size() > 0) {
                        
                        // get the selections
                        List<FileSelection> fileSelectionList = entry.getSelections();
                        
                        // loop over the FileSelectionList
                        for (int i = 0; i < fileSelectionList.size(); i++) {
                            // extract the FileName extension of the artifact
                            int extensionIndex = handler.getArtifactName().lastIndexOf(".");
                            // The extension is the text after the last dot, so a name with no dot
                            // or ending in a dot never matches a selection. Example: schema.xsd
                            // gives index 6 and extension xsd, which equals a selection pattern of
                            // xsd. The comparison is exact, so XSD or *.xsd would not match.
                            if (extensionIndex != -1 && extensionIndex < (handler.getArtifactName().length() - 1)) {
                                
                                String selectionExtension = fileSelectionList.get(i).getPattern();
                               
                                // check if it matches any of the
                                // selections
                                // if it does set the flag to true
                                // and break
                                if (handler.getArtifactName().substring(extensionIndex + 1).equals(selectionExtension)) {
                                    extensionMatch = true;
                                    break;
                                }
                            }
                        }
                    }
                    else {
                        // if there is no selection specified we just set
                        // the flag to true
                        // this asumes all artifacts should match
                        extensionMatch = true;
                    }
                    
                    // Only a rule whose extension is accepted marks the element and adds
                    // attributes.
                    if (extensionMatch) {
                    // we found a matching xpath and an extension
                        elementMatch = true;
                        
                        //add all the attributes
                        if (entry.getEntry().isAllAttributes()) {
                            for (int i = 0; i < attributes.getLength(); i++) {
                                
                                // don't overwrite the targetNamspace if it exists
                                if (!addedAttributes.contains(attributes.getQName(i))) {
                                    attributeList.add(new QueryAttribute(attributes.getQName(i),
                                            attributes.getValue(i)));
                                    addedAttributes.add(attributes.getQName(i));
                                }
                            }
                        }
                        else {
                            // Only attributes whose qName equals a listed name exactly are added.
                            // A listed name that the element lacks is skipped.
                            List attributesToIndex = entry.getEntry().getAttributes();
                            Iterator attributesToIndexIter = attributesToIndex.iterator();
                            
                            while (attributesToIndexIter.hasNext()) {
                                String ruleAttribute = (String) attributesToIndexIter.next();
                                for (int i = 0; i < attributes.getLength(); i++) {
                                    if (attributes.getQName(i).equals(ruleAttribute)) {
                                        // don't overwrite the targetNamspace if it exists
                                        if (!addedAttributes.contains(attributes.getQName(i))) {
                                            attributeList.add(new QueryAttribute(attributes.getQName(i),
                                                    attributes.getValue(i)));
                                            addedAttributes.add(attributes.getQName(i));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // An entry is added here only when the element has attributes to index. Matches that carry
        // only text are handled in endElement.
        if (attributeList.size() > 0) {
            indexableXMLDataList.add(new IndexableXMLData(attributeList, getCurrentPath()));            
        }
        
    }
    
    /**
     * Handles the endElement event.
     * 
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String);
     */
    public void endElement(String uri, String localName, String name) throws SAXException {
        
        // elementMatch may have been set by any start tag since the previous end tag, so a
        // matching parent also lets its first nested element's end write.
        if (elementMatch) {
            
            // Trimming drops text that is only whitespace, such as indentation between tags.
            String textVal = text.toString().trim();
            
            if (textVal.length() > 0) {
            
                QueryAttribute textData = new QueryAttribute("text", textVal);
                
                // The text joins the last collected entry, which may belong to an enclosing
                // element that is still open. With no entries, a text-only entry under the current
                // path is created.
                if (indexableXMLDataList.size() > 0) {
                    IndexableXMLData latestRecord = indexableXMLDataList.get(indexableXMLDataList.size() - 1);
                    latestRecord.getAttributes().add(textData);
                }
                else {
                    // have only text data in this element.
                    // could be simple mode so add it anyway
                    List<QueryAttribute> attributeList = new ArrayList<QueryAttribute>();
                    
                    attributeList.add(textData);
                    
                    indexableXMLDataList.add(new IndexableXMLData(attributeList, getCurrentPath()));
                }
            }
            
            // XMLQueryUtilities turns each entry into a search string built from its path and
            // attributes, and a stored string built from an XMLQuery of the same data. Null or
            // empty results are skipped.
            for (IndexableXMLData data : indexableXMLDataList) {
                List attributeList = data.getAttributes();
                
                if (attributeList.size() > 0) {
                                        
                    String field = XMLQueryUtilities.buildXMLSearchFieldForIndex(data.getPath(), attributeList);
                    
                    String storeField = XMLQueryUtilities.buildXMLStoreField(new XMLQuery(data.getPath(),
                            (QueryAttribute[]) attributeList.toArray(new QueryAttribute[attributeList.size()])));
                    
                    if (field != null && field.length() > 0) {
                        getDocument().appendToField(IndexConfigImpl.XML_SEARCH_DATA, field);
                    }
                    
                    if (storeField != null && storeField.length() > 0) {
                        getDocument().appendToField(IndexConfigImpl.XML_STORED_DATA, storeField, "\u0925\u0925");
                    }
                }
            }
        }
        
        // State is reset before the pop, so the next getCurrentPath call rebuilds the path from
        // the stack without this element.
        resetElementData();
        
        elementStack.pop();
    }
    
    public void characters(char[] ch, int start, int length) throws SAXException {
        
        // Copies the slice that SAX supplies for this call, from start up to start plus length,
        // one char at a time into text.
        for (int i = start; i < start + length; i++) {
            text.append(ch[i]);
        }
        
    }
    
    public IndexDoc getDocument() {
        return document;
    }
    
    /**
     * Joins the stack bottom to top with a trailing slash, so root, a and b give root/a/b/. The
     * trailing slash is what the compiled patterns expect after their last step.
     */
    private String getCurrentPath() {
        if (currentPath != null) {
            return currentPath;
        }
        else {
            StringBuffer sb = new StringBuffer();
            Iterator iter = elementStack.iterator();
            while (iter.hasNext()) {
                sb.append(iter.next());
                sb.append("/");
            }
            
            currentPath = sb.toString();
            
            return currentPath;
        }
    }
    
    /**
     * Clears all per-element state; it is called at every end tag.
     */
    private void resetElementData() {
        elementMatch = false;
        indexableXMLDataList.clear();
        text = new StringBuffer();
        currentPath = null;
    }
    
    /**
     * Used when the Asset Type Manager cannot find an asset type
     * 
     * @param asset
     * @param e
     */
    private void handleAssetTypeException(IAsset asset, Exception e) {
        // When an exception is given, the warning includes its stack trace; the asset id is logged
        // whenever an asset exists.
        if (e != null) {
            if (asset != null) {
                LOGGER.warn("Unable to find asset type for asset " + asset.getId() + " when attempting to index XML artifact content", e); //$NON-NLS-1$ //$NLA1$
            }
            else {
                LOGGER.warn("Asset is null when attempting to index XML artifact content", e); //$NON-NLS-1$
            }
        }
        else {
            if (asset != null) {
                LOGGER.warn("Unable to find asset type for asset " + asset.getId() + " when attempting to index XML artifact content"); //$NON-NLS-1$ //$NLA1$
            }
            else {
                LOGGER.warn("Asset is null when attempting to index XML artifact content"); //$NON-NLS-1$
            }
        }
    }
}
