/*
 * Shares fixed numeric limits as interface fields, which are implicitly public, static and final.
 */
package com.ibm.fsearch;

/**
 * Represents fixed system constants
 */
public interface IndexConstants
{
    static final int MAX_NUMBER_OF_OPEN_CLAUSES = 20000;
    static final int MAX_TERMS_PER_FILED = 100000;
    static final int INDEX_WRITER_MERGE_FACTOR = 2;
}
