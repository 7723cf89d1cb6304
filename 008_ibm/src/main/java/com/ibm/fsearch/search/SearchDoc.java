package com.ibm.fsearch.search;

import com.ibm.fsearch.Doc;
import com.ibm.ram.repository.fsearch.ScoringUtilities;

import java.util.List;

import org.apache.lucene.document.Document;

/**
 * This is a wrapper class for a Lucene Document.  The primary advantage of using this object is that it 
 * can store certain fields that are evaluated along with other computations, such as the score
 *
 */
public class SearchDoc implements Doc{

	/**
	 * the document that this object wraps
	 */
	private Document doc;
	
	/**
	 * the integer representation of the score, normalized according to the type of search
	 */
	private int scoreInt;
	
	/**
	 * Stays null unless setGroupedVersions is called.
	 */
	private SearchDoc[] groupedVersions;
	
	public SearchDoc(Document doc, float score, FacetedSearch.IndexType indexType){
		this.doc = doc;
		// The score is normalized to an int once, by index type; the raw float is not kept.
		scoreInt = ScoringUtilities.normalizeDocumentScore(score, indexType);
	}
	

	public List getFields(){
		// Always throws; callers read single fields through getField.
		throw new UnsupportedOperationException("For performance reasons, use getField(String filedName");
	}

	public String getField(String fieldName){
		// Returns null when the document has no such field.
		if(doc.getFieldable(fieldName) == null)
			return null;
		else
			return doc.getFieldable(fieldName).stringValue();
	}

	public int getScore(){
		return this.scoreInt;
	}
	
	public Document getDocuement(){
		return doc;
	}


	public Doc[] getGroupedVersions() {
		return groupedVersions;
	}


	public void setGroupedVersions(SearchDoc[] groupedVersions) {
		this.groupedVersions = groupedVersions;
	}
	
	
}
