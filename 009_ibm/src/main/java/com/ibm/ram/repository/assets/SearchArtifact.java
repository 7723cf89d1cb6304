/*
 * Read-only view of one artifact hit from the search index, where each property is read from a
 * named string field of the search document. Creation date, size and matched attribute elements
 * are parsed or computed once and then cached; getAsset is not supported.
 */
package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;
import com.ibm.ram.repository.search.query.AbstractAttributeQuery;
import com.ibm.ram.repository.search.query.XMLQueryUtilities;

import java.sql.Timestamp;

public class SearchArtifact implements ISearchArtifact {

	private Doc artifactDoc;
	private Timestamp creationDate;
	private Long size;
	private AbstractAttributeQuery[] elements;
	
	private AbstractAttributeQuery[] attributeQueries;
	
	public SearchArtifact(Doc artifactDoc) {
		this.artifactDoc = artifactDoc;
	}

	public SearchArtifact(Doc artifactDoc, AbstractAttributeQuery[] attributeQueries) {
		this.artifactDoc = artifactDoc;
		this.attributeQueries = attributeQueries;
	}

	public String getAssetId() {
		return artifactDoc.getField("assetId"); //$NON-NLS-1$
	}

	public String getAssetGUID() {
		return artifactDoc.getField("guid"); //$NON-NLS-1$
	}

	public String getAssetVersion() {
		return artifactDoc.getField("version"); //$NON-NLS-1$
	}

	public boolean isSubmissionAsset() {
		// A missing field or any value other than "true", ignoring case, reads as false.
		return Boolean.valueOf(artifactDoc.getField("submission")).booleanValue(); //$NON-NLS-1$
	}
	
	public IAsset getAsset() {

		throw new UnsupportedOperationException();
	}

	public Timestamp getCreationDate() {
		if (creationDate==null) {
			// The field is read as epoch milliseconds; a missing or non-numeric value throws
			// NumberFormatException.
			creationDate = new Timestamp(Long.parseLong(artifactDoc.getField("creationTime"))); //$NON-NLS-1$
		}
		
		return creationDate;
	}

	public String getGenre() {

		return artifactDoc.getField("genre"); //$NON-NLS-1$
	}

	public String getName() {

		return artifactDoc.getField("name"); //$NON-NLS-1$
	}

	public String getPath() {

		return artifactDoc.getField("path"); //$NON-NLS-1$
	}

	public String getPrimaryType() {

		return artifactDoc.getField("primaryType"); //$NON-NLS-1$
	}
	
	public long getSize() {
		if (size == null) {
			// A missing size field reads as 0; a non-numeric one throws NumberFormatException.
			if(artifactDoc.getField("size") != null){ //$NON-NLS-1$
				size = new Long(artifactDoc.getField("size")); //$NON-NLS-1$
			} else {
				size = new Long(0);
			}
		}
		return size;
	}

	public AbstractAttributeQuery[] getElements() {
		if (elements == null) {
			// Matches the attribute queries against the stored XML; with the one-argument
			// constructor the query array is null.
			elements = XMLQueryUtilities.findMatches(attributeQueries, artifactDoc.getField("xmlStoredData")); //$NON-NLS-1$
		}
		return elements;
	}
	
	public String getType() {
		return artifactDoc.getField("type"); //$NON-NLS-1$
	}
	
	public String getRemoteURL() {
		return artifactDoc.getField("url"); //$NON-NLS-1$
	}
	
	public String getCacheName() {
		return artifactDoc.getField("cacheName"); //$NON-NLS-1$
	}
}
