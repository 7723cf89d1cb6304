package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.rich.ui.myrepositories.AbstractRepositoryViewContributor;

/**
 * A MyRepositoryViewContributor extension for providing nodes to the Local Repository navigator view.
 */
public class DefaultRepositoryViewContributor extends AbstractRepositoryViewContributor {

	/**
	 * Default constructor.
	 */
	public DefaultRepositoryViewContributor() {
	}
	
}
