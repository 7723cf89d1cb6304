/*
 * The private constructor leaves soleInstance as the only factory, and each
 * createDefectTackingAdminService call builds a new ProblemTrackingAdminServiceImpl.
 */
package com.ibm.ram.problems.admin;

/**
 * Creates the problem tracking administration service.
 */
public class ProblemTrackingAdminServiceFactory {

	public static final ProblemTrackingAdminServiceFactory soleInstance = new ProblemTrackingAdminServiceFactory();

	private ProblemTrackingAdminServiceFactory() {
	}

	public ProblemTrackingAdminService createDefectTackingAdminService() {
		return new ProblemTrackingAdminServiceImpl();
	}
}
