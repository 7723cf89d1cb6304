package com.ibm.fsearch.index;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.IndexConstants;
import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.search.SearchDoc;
import com.ibm.ram.repository.fsearch.util.RAMAnalyzer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;

/**
 * At most one of reader or writer is open at a time; getting one closes the other, since both use
 * the directory's write lock. Deletes therefore go through the reader and adds through the writer.
 */
public class DocIndexerImpl implements DocIndexer, IndexConstants {

    private Logger logger = Logger.getLogger(DocIndexer.class);

    private IndexWriter indexWriter;
    private IndexReader indexReader;
    private IndexImpl index;

    private IndexConfig indexConfig;
    private FacetData facetData;
    private boolean useCompoundIndex; // related to file handles

    /**
     * Creates a new instance.
     */
    public DocIndexerImpl(IndexImpl index, IndexConfig indexConfig, FacetData facetData, boolean useCompoundIndex) {
        this.indexConfig = indexConfig;
        this.facetData = facetData;
        this.useCompoundIndex = useCompoundIndex;
        this.index = index;
    }

    /**
     * Closes the reader, the writer and the index. If the index is new and no writer
     * was opened, a writer is opened first so that an empty index is written out.
     */
    public void close() throws IOException {
        closeIndexReader();
        try {
            // If nothing was ever written to a new index, a writer is opened so the empty index is
            // created on disk. The finally block still closes the writer and the index after the
            // early return.
            if (indexWriter == null) {
                if (index.isCreateNew()) {
                    indexWriter = getIndexWriter();
                    if (indexWriter == null) {
                        return;
                    }
                }
            }
        } finally {
            closeIndexWriter();
            index.close();
        }

    }

    private IndexWriter getIndexWriter() throws IOException {
        closeIndexReader();
        // Returns null once the index has been closed.
        if (!index.isOpen()) return null;
        if (indexWriter == null) {
            if (index.isCreateNew()) {
                indexWriter =
                    new IndexWriter(index.getDirectory(), true, new RAMAnalyzer(facetData), index.isCreateNew());
            } else {
                // create == false -> append / use existing index
                indexWriter =
                    new IndexWriter(index.getDirectory(), false, new RAMAnalyzer(facetData), index.isCreateNew());
            }
            indexWriter.setUseCompoundFile(useCompoundIndex);
            // A merge factor of 2 merges as soon as two segments share a level, keeping few
            // segment files open at the cost of more merging.
            indexWriter.setMergeFactor(2);
            // Text beyond 100000 terms in one field is not indexed.
            indexWriter.setMaxFieldLength(100000);
        }
        return indexWriter;
    }

    /** Always returns a usable IndexReader. Closes existing writer if necessary */
    private IndexReader getIndexReader() throws IOException {
        if (logger.isDebugEnabled()) {
            logger.debug("Getting IndexReader: dir = " + index.getDirectory());
        }
        closeIndexWriter();
        if (indexReader == null) {
            indexReader = IndexReader.open(index.getDirectory());
        }
        return indexReader;
    }

    private void closeIndexReader() throws IOException {
        if (logger.isDebugEnabled()) {
            logger.debug("Closing IndexReader: dir = " + index.getDirectory());
        }
        if (indexReader != null) {
            indexReader.close();
            indexReader = null;
        }
    }

    private void closeIndexWriter() throws IOException {
        if (indexWriter != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Closing IndexWriter: dir = " + index.getDirectory());
            }
            indexWriter.close();
            indexWriter = null;
        }
    }

    /**
     * Deletes single instance of a document with id.
     * 
     * @throws FileNotFoundException -
     *             if the matching term reports no document.
     * @throws IOException -
     *             if more than one document was found with given ID.
     */
    public int deleteDoc(String docId) throws IOException {
        int result = -1;

        TermDocs td = getIndexReader().termDocs(new Term(indexConfig.getPrimaryKey(), docId));

        // More than one matching document, or a freq other than 1, throws.
        if (td.next()) {
            int freq = td.freq();
            if (freq != 1) {
                if (freq > 1) {
                    throw new IOException("ambiguous docid. more than one document has id=" + docId);
                }
                if (freq == 0) {
                    throw new FileNotFoundException("no document found in index with id=" + docId);
                }
                throw new IOException("ambiguous docid. " + freq + " documents have id=" + docId);
            }
            int doc = td.doc();
            if (td.next()) {
                throw new IOException("ambiguous docid. more than one document has id=" + docId);
            }
            getIndexReader().deleteDocument(doc);
        }

        // An id with no match is not an error; DOC_DELETED is still returned.
        result = DOC_DELETED;
        return result;

    }

    /** Deletes docs with given id's. */
    public void deleteDocs(List docIds) throws IOException {
        Iterator i = docIds.iterator();

        // A throw stops the loop, and deletes already made stay pending in the reader.
        while (i.hasNext())
            deleteDoc((String) i.next());
    }

    /**
     * Opens the specified lucene index and returns the result.
     */
    public static IndexImpl openIndex(File f, boolean create) throws IOException {
        return new IndexImpl(f, create);
    }

    /**
     * Add doc to index. Caller should have already converted to scalar values. This method takes in an IndexDoc and adds it
     * as a lucene doc to the index
     * 
     * @param doc
     *            This parameter takes an IndexDoc and adds it as a document to the index
     * 
     **/
    public void addDoc(IndexDoc doc, boolean createNew) throws IOException {
        String primaryKey = doc.getField(indexConfig.getPrimaryKey());
        if (primaryKey == null || primaryKey.length() == 0) {
            throw new IOException("Document doesn't contain a value for primary key field: "
                + indexConfig.getPrimaryKey());
        }
        // For an existing index the old copy is deleted first, so an update replaces the doc
        // instead of duplicating it. Opening the writer afterwards closes the reader, which
        // applies the delete.
        if (!createNew) {
            deleteDoc(primaryKey);
        }
        IndexUtils.addDoc(getIndexWriter(), facetData, indexConfig, doc);
    }
    
    /**
     * This deletes all documents in the index with the specified fieldValue for the fieldName
     * 
     * @param fieldName the field to use for the delete
     * @param fieldValue the value to be used for the field delete
     * @return the number of documents deleted
     * @throws IOException
     */
    public int deleteDocs(String fieldName, String fieldValue) throws IOException {
        
        Term deleteTerm = new Term(fieldName, fieldValue);
        
        int deleted = 0;
        deleted = getIndexReader().deleteDocuments(deleteTerm);

        if (logger.isDebugEnabled() && deleted > 0) {
            logger.debug("" + deleted + " documents deleted for " + fieldName + ":" + fieldValue);
        }

        return deleted;
    }

    /**
     * Lookup doc by Id.
     */
    public Doc getDocById(String docId) throws IOException {
        // Called for its effect of setting indexReader and closing any open writer.
        getIndexReader();

        TermDocs td = this.indexReader.termDocs(new Term(indexConfig.getPrimaryKey(), docId));

        if (td.next()) {
            int freq = td.freq();
            if (freq == 1) {
                // Score is 0 because the doc comes from a direct lookup, not a search.
                return new SearchDoc(this.indexReader.document(td.doc()), 0.0F, null);
            }
            if (freq > 1) {
                throw new IOException("Primary key is found more than once in doc with id=" + docId);
            }
        }
        // Not found.
        return null;
    }

}
