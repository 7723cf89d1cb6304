package com.ibm.ram.internal.rich.core.util;

import org.eclipse.osgi.util.NLS;

/**
 * The user-visible strings of the rich client's ClearCase artifact contributors, bound by NLS to
 * the keys of the same names in the bundle com.ibm.ram.internal.rich.core.util.Messages.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.ram.internal.rich.core.util.Messages"; //$NON-NLS-1$

	public static String AbstractSCMArtifactContributor_SCM_UnableToRemoveExistingProject;

	public static String ClearCaseArtifactContributor_ComposedBranchName;

	public static String ClearCaseArtifactContributor_EmptyBranchName;

	public static String ClearCaseArtifactContributor_ErrorDetectingResourceClearCaseManaged;

	public static String ClearCaseArtifactContributor_ErrorDetectingResourceClearCaseModified;

	public static String ClearCaseArtifactContributor_HyphenBranchName;

	public static String ClearCaseArtifactContributor_NumberBranchName;

	public static String ClearCaseArtifactContributor_ReservedPathBranchName;

	public static String ClearCaseArtifactContributor_UnableToDetermineIfResourcesPublished;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
