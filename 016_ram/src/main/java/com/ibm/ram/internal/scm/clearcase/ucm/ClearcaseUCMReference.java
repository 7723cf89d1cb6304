/*
 * Extends the base ClearCase reference with a baseline selector string and carries it through the
 * reference's serialized core properties. getCoreProperties writes the base keys plus the baseline
 * key, and parseReferenceValue reads them back in the constructor's argument order to rebuild an
 * equal reference. getReferenceKind tags the reference with REFERENCE_KIND_NAME.
 */
package com.ibm.ram.internal.scm.clearcase.ucm;

import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.scm.clearcase.BaseClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.VOB;
import com.ibm.ram.scm.SCMException;

import java.util.Properties;

/**
 * A reference to an element in a UCM component: besides the element, the baselines (their
 * UUIDs) that the asset's artifacts come from.
 */
public class ClearcaseUCMReference extends BaseClearCaseReference {

	public static final String REFERENCE_KIND_NAME = "com.ibm.ram.clearcase.ucm"; //$NON-NLS-1$

	/**
	 * parseReferenceValue reads the baseline back under this same key, so renaming it leaves
	 * stored references without their baselines.
	 */
	private static final String KEY_BASELINE_SELECTOR = "BASELINE_SELECTOR"; //$NON-NLS-1$

	private String baselineSelector;

	public ClearcaseUCMReference(boolean folder, String artifactFileRelativePath, String elementUniversalSelector,
			String versionUniversalSelector, VOB vob, String registryHost, String label, String lastBranch,
			String baselineSelector) {
		super(folder, artifactFileRelativePath, elementUniversalSelector, versionUniversalSelector, vob, registryHost,
				label, lastBranch);
		this.baselineSelector = baselineSelector;
	}

	public static String getReferenceKindName() {
		return REFERENCE_KIND_NAME;
	}

	/**
	 * Rebuilds a UCM reference from its serialized core properties.
	 */
	public static BaseClearCaseReference parseReferenceValue(Reference reference, boolean resolveVOB) throws SCMException {
		Properties props = readProperties(reference);
		// Boolean.valueOf gives false when the folder key is missing, and any other absent key
		// leaves its field null.
		return new ClearcaseUCMReference(Boolean.valueOf(props.getProperty(KEY_IS_FOLDER)).booleanValue(),
				props.getProperty(KEY_ARTIFACT_FILE_RELATIVE_PATH), props.getProperty(KEY_ELEMENT_SELECTOR),
				props.getProperty(KEY_VERSION_SELECTOR), readVOB(props, resolveVOB), props.getProperty(KEY_REGISTRY_HOST),
				props.getProperty(KEY_LABEL), props.getProperty(KEY_LAST_BRANCH), props.getProperty(KEY_BASELINE_SELECTOR));
	}

	/**
	 * The UUIDs of the baselines, as the UCM manager reads them.
	 */
	public String getBaselineSelector() {
		return baselineSelector;
	}

	public Properties getCoreProperties() {
		// The base class's keys come first and the baseline key is added on top, so a parse of
		// this output restores every constructor argument.
		Properties props = super.getCoreProperties();
		set(props, KEY_BASELINE_SELECTOR, baselineSelector);
		return props;
	}

	protected ReferenceKind getReferenceKind() {
		// Each call builds a new kind that carries only its name, and
		// TeamContributor.canHandleReferenceKind matches kinds by that name.
		ReferenceKind kind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
		kind.setName(REFERENCE_KIND_NAME);
		return kind;
	}
}
