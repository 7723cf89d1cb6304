/*
 * Represents a reference to an element in base ClearCase. The constructor hands every field to
 * BaseClearCaseReference. parseReferenceValue rebuilds a reference from the properties that
 * readProperties takes from a stored Reference. getReferenceKind tags each reference with the kind
 * name "clearcase".
 */
package com.ibm.ram.internal.scm.clearcase;

import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.scm.SCMException;

import java.util.Properties;

/**
 * A reference to an element in base ClearCase.
 */
public class ClearCaseReference extends BaseClearCaseReference {

	public static final String REFERENCE_KIND_NAME = "clearcase"; //$NON-NLS-1$

	public ClearCaseReference(boolean folder, String artifactFileRelativePath, String elementUniversalSelector,
			String versionUniversalSelector, VOB vob, String registryHost, String label, String lastBranch) {
		super(folder, artifactFileRelativePath, elementUniversalSelector, versionUniversalSelector, vob, registryHost,
				label, lastBranch);
	}

	public static String getReferenceKindName() {
		return REFERENCE_KIND_NAME;
	}

	/**
	 * Rebuilds a base ClearCase reference from its serialized core properties.
	 */
	public static ClearCaseReference parseReferenceValue(Reference reference, boolean resolveVOB) throws SCMException {
		Properties props = readProperties(reference);
		// The folder flag is true only when its property reads "true", ignoring case; a missing
		// property gives false. Any other missing property stays null.
		return new ClearCaseReference(Boolean.valueOf(props.getProperty(KEY_IS_FOLDER)).booleanValue(),
				props.getProperty(KEY_ARTIFACT_FILE_RELATIVE_PATH), props.getProperty(KEY_ELEMENT_SELECTOR),
				props.getProperty(KEY_VERSION_SELECTOR), readVOB(props, resolveVOB), props.getProperty(KEY_REGISTRY_HOST),
				props.getProperty(KEY_LABEL), props.getProperty(KEY_LAST_BRANCH));
	}

	protected ReferenceKind getReferenceKind() {
		// Each call makes a new ReferenceKind, so no two references share one.
		ReferenceKind kind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
		kind.setName(REFERENCE_KIND_NAME);
		return kind;
	}
}
