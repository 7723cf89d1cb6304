/*
 * Defines an indexing rule that holds an array of entries, each linked back to this rule as its
 * parent. The rule never applies to any data, indexes nothing and serializes itself to XML.
 */
package com.ibm.ram.repository.search.index.rule;

import com.ibm.fsearch.index.IndexDoc;
import com.ibm.ram.repository.util.XMLSerializer;

public class XMLArtifactRule extends AbstractRule {

	private XMLArtifactRuleEntry[] entries = null;
	
	public XMLArtifactRule() {

	}

	public XMLArtifactRule(String id, String name, String description, XMLArtifactRuleEntry[] entries, String[] extensions) {
		super(id, RuleType.getRuleType(0), name, description, extensions);
		
		// Going through setEntries rather than assigning the field links every entry back to this
		// rule.
		setEntries(entries);
	}

	public IndexDoc apply(Object data, IndexDoc document) {
		
		// not supported, nothing is indexed
		return null;
	}

	public boolean isApplicable(Object data) {
		// not supported, never applies
		return false;
	}

	public String serialize() {
		return XMLSerializer.encodeToXML(this);
	}
	
	/**
	 * @return the entries
	 */
	public XMLArtifactRuleEntry[] getEntries() {
		return entries;
	}

	/**
	 * @param entries the entries to set
	 */
	public void setEntries(XMLArtifactRuleEntry[] entries) {
		for(int i = 0; i < entries.length; i++) {
			// Each entry gets this rule as its parent before the array is stored. The array and
			// its elements must be non-null, since the loop reads the length and calls each
			// element.
			entries[i].setParent(this);
		}
		this.entries = entries;
	}

}
