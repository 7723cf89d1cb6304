package com.ibm.fsearch.search;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.repository.core.CoreMessages;

import org.apache.log4j.Logger;

/**
 * This Exception is thrown if a search request cannot be processed.
 */
public class IndexerUpdatingException extends RAMRuntimeException {

	private final static Logger logger = Logger.getLogger(IndexerUpdatingException.class);
	
	/**
	 * Constructor
	 */
	public IndexerUpdatingException()
	{
		// The warning is logged on every construction, so each throw also leaves a log entry.
		super (CoreMessages.getString("error_indexer_updating") , true); //$NON-NLS-1$
		logger.warn ("Unable to process search request due to excessive memory consumption");
		
	}

	/**
	 * A search that cannot be processed for the reason given.
	 */
	public IndexerUpdatingException(String message)
	{
		super (message, true);
		logger.warn (message);
	}
	
	private static final long serialVersionUID = 1L;

}
