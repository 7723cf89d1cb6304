package com.ibm.ram.internal.scm.clearcase;

import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.scm.SCMReference;
import com.ibm.ram.internal.scm.Utilities;
import com.ibm.ram.internal.scm.clearcase.ucm.ClearcaseUCMReference;
import com.ibm.ram.scm.SCMException;

import java.io.IOException;
import java.util.Properties;

/**
 * A reference to a ClearCase element (file or folder) from an asset's artifact: the element's and
 * the version's universal selectors, its VOB and the VOB's registry host, and the label and
 * branch it was checked in on. Base ClearCase and UCM references share it.
 */
public abstract class BaseClearCaseReference extends SCMReference {

	protected static final String KEY_ELEMENT_SELECTOR = "ELEMENT_SELECTOR"; //$NON-NLS-1$
	protected static final String KEY_VERSION_SELECTOR = "VERSION_SELECTOR"; //$NON-NLS-1$
	protected static final String KEY_VOB_TAG = "VOB_TAG"; //$NON-NLS-1$
	protected static final String KEY_REGISTRY_HOST = "REGISTRY_HOST"; //$NON-NLS-1$
	protected static final String KEY_LABEL = "LABEL"; //$NON-NLS-1$
	protected static final String KEY_LAST_BRANCH = "LAST_BRANCH"; //$NON-NLS-1$

	private String elementUniversalSelector;
	private String versionUniversalSelector;
	private VOB vob;
	private String registryHost;
	private String label;
	private String lastBranch;

	protected BaseClearCaseReference(boolean folder, String artifactFileRelativePath, String elementUniversalSelector,
			String versionUniversalSelector, VOB vob, String registryHost, String label, String lastBranch) {
		super(folder, artifactFileRelativePath);
		this.elementUniversalSelector = elementUniversalSelector;
		this.versionUniversalSelector = versionUniversalSelector;
		this.vob = vob;
		this.registryHost = registryHost;
		this.label = label;
		this.lastBranch = lastBranch;
	}

	/**
	 * Rebuilds a reference from an artifact's manifest reference: a UCM one where the reference
	 * is of the UCM kind, else a base ClearCase one.
	 * 
	 * @param resolveVOB whether the VOB must be known to ClearCase on this machine; where it is
	 *        not, the reference has no VOB
	 */
	public static BaseClearCaseReference parseReferenceValue(Reference reference, boolean resolveVOB) throws SCMException {
		if (reference.getReferenceKind() != null
				&& ClearcaseUCMReference.getReferenceKindName().equals(reference.getReferenceKind().getName())) {
			return ClearcaseUCMReference.parseReferenceValue(reference, resolveVOB);
		}
		return ClearCaseReference.parseReferenceValue(reference, resolveVOB);
	}

	/**
	 * The core properties of a serialized reference.
	 */
	protected static Properties readProperties(Reference reference) throws SCMException {
		try {
			return Utilities.deSerializeProperties(Utilities.processCRLF(reference.getValue()));
		} catch (IOException e) {
			throw new SCMException(e.getMessage(), e);
		}
	}

	/**
	 * The VOB that the properties name; with resolveVOB, only where ClearCase knows it here.
	 */
	protected static VOB readVOB(Properties properties, boolean resolveVOB) {
		String tag = properties.getProperty(KEY_VOB_TAG);
		if (tag == null) {
			return null;
		}
		if (resolveVOB) {
			try {
				ClearcaseManager.getInstance().runCommand(new String[] { "lsvob", tag }); //$NON-NLS-1$
			} catch (ClearCaseException e) {
				return null;
			}
		}
		return new VOB(tag);
	}

	public Properties getCoreProperties() {
		Properties props = super.getCoreProperties();
		set(props, KEY_ELEMENT_SELECTOR, elementUniversalSelector);
		set(props, KEY_VERSION_SELECTOR, versionUniversalSelector);
		set(props, KEY_VOB_TAG, vob != null ? vob.getTag() : null);
		set(props, KEY_REGISTRY_HOST, registryHost);
		set(props, KEY_LABEL, label);
		set(props, KEY_LAST_BRANCH, lastBranch);
		return props;
	}

	public Properties getDescriptiveProperties() {
		Properties props = super.getDescriptiveProperties();
		set(props, KEY_VERSION_SELECTOR, versionUniversalSelector);
		set(props, KEY_VOB_TAG, vob != null ? vob.getTag() : null);
		set(props, KEY_LABEL, label);
		return props;
	}

	protected static void set(Properties props, String key, String value) {
		if (value != null) {
			props.setProperty(key, value);
		}
	}

	public String getElementUniversalSelector() {
		return elementUniversalSelector;
	}

	public String getVersionUniversalSelector() {
		return versionUniversalSelector;
	}

	public VOB getVob() {
		return vob;
	}

	public String getRegistryHost() {
		return registryHost;
	}

	public String getLabel() {
		return label;
	}

	public String getLastBranch() {
		return lastBranch;
	}
}
