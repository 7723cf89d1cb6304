package com.ibm.ram.internal.rich.core.search;

import org.eclipse.core.runtime.jobs.Job;

/**
 * A job that searches and then holds its result for the views that show it.
 */
public abstract class AbstractSearchResultJob extends Job {

	protected AbstractSearchResultJob(String name) {
		super(name);
	}

	/**
	 * The result of the search, once the job is done; null before.
	 */
	public abstract RichSearchResult getSearchResult();
}
