/*
 * Custom Lucene sort source that orders asset hits by their stored "_version_" field, using
 * Utilities.compareVersions. newComparator creates one comparator per index reader, and each
 * comparison loads both documents through the asset field selector. If a document cannot be read,
 * the pair is treated as equal.
 */
package com.ibm.fsearch.search;

import com.ibm.ram.internal.common.util.Utilities;

import java.io.IOException;
import java.lang.ref.SoftReference;

import org.apache.log4j.Logger;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.ScoreDocComparator;
import org.apache.lucene.search.SortComparatorSource;
import org.apache.lucene.search.SortField;

/**
 * Comparator to sort versions.
 */
public class VersionSortComparator implements SortComparatorSource {
    
	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(VersionSortComparator.VersionDocComparator.class);
    
    /**
     * The field read is always "_version_", whatever fieldname is passed.
     */
    public ScoreDocComparator newComparator (IndexReader reader, String fieldname)
    throws IOException {
        return new VersionDocComparator (reader, fieldname);
    }
    
    class VersionDocComparator implements ScoreDocComparator {
                
        /**
         * The reader is held softly by each comparator, so every comparison reads from the
         * reader this comparator was created for.
         */
        private SoftReference softReader;
        
        public VersionDocComparator (IndexReader reader, String fieldname) {
            softReader = new SoftReference(reader);
        }
        /**
         * If the soft reference has been cleared, get() returns null and the dereference throws
         * NullPointerException. That case and read failures both return 0, so the two hits keep no
         * defined order relative to each other.
         */
        public int compare(ScoreDoc i, ScoreDoc j) {
        	try {
				String v1 = ((IndexReader)softReader.get())
						.document(i.doc,LazyFieldFilter.getInstance().getFieldSelector(FacetedSearch.IndexType.ASSET, null)).get("_version_");
				String v2 = ((IndexReader)softReader.get())
						.document(j.doc,LazyFieldFilter.getInstance().getFieldSelector(FacetedSearch.IndexType.ASSET, null)).get("_version_");
				return Utilities.compareVersions(v1, v2);
			} catch (IOException e) {
				logger.error("Error reading document from the index", e);
			}
			catch(NullPointerException e) {
				logger.warn("Unable to sort versions due to excessive memory consumption");
			}
			return 0;
        }

        /**
         * CUSTOM makes Lucene order hits through compare instead of a built-in field type.
         */
        public int sortType() {
            return SortField.CUSTOM;
        }
        /**
         * The sort value is the document number as a Float; the version string is not read here.
         */
        public Comparable sortValue(ScoreDoc i) {
			return new Float(i.doc);
		}
    }
    
}
