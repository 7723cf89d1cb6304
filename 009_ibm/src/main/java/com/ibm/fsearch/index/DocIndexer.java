package com.ibm.fsearch.index;

import com.ibm.fsearch.Doc;

import java.io.IOException;
import java.util.List;

/**
 * Adds, looks up and deletes index docs by primary key. The DOC_ constants are the status codes
 * its operations report.
 */
public interface DocIndexer {

    /** Doc was added to index. */
    int DOC_ADDED = 1;

    /** Doc in index was updated. */
    int DOC_UPDATED = 2;

    /** Doc was already in index unchanged. */
    int DOC_UNCHANGED = 3;

    /** Doc was deleted from index. */
    int DOC_DELETED = 4;

    /**
     * Add doc to index. Caller should have already converted to scalar values.
     */
    public abstract void addDoc(IndexDoc doc, boolean createNew) throws IOException;

    /**
     * Lookup doc by Id.
     */
    public abstract Doc getDocById(String docId) throws IOException;

    /**
     * Delete doc specified by id.
     * 
     * @return DOC_DELETED (unless exception)
     */
    public abstract int deleteDoc(String docId) throws IOException;

    /**
     * Deletes every doc whose field holds the value and returns how many were deleted.
     */
    public int deleteDocs(String fieldName, String fieldValue) throws IOException;
    
    /**
     * Deletes each listed id in turn.
     */
    public abstract void deleteDocs(List docIds) throws IOException;

    /**
     * Signal that we are done with index.
     * 
     * @throws IOException
     */
    public abstract void close() throws IOException;

}
