package com.ibm.ram.problems;

/**
 * Hands out the service for an asset's discussions and problem reports.
 */
public class ProblemServiceFactory {

	public static final ProblemServiceFactory soleInstance = new ProblemServiceFactory();

	private ProblemServiceFactory() {
	}

	public ProblemService createProblemService() {
		return new ProblemServiceImpl();
	}

}
