package com.ibm.ram.internal.scm;

import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;

import java.io.IOException;
import java.util.Properties;

/**
 * Where an artifact of an asset lives in a team repository. The reference keeps its core
 * properties serialized as the value of the artifact's manifest reference, under its kind.
 */
public abstract class SCMReference {

	public static final String KEY_IS_FOLDER = "IS_FOLDER"; //$NON-NLS-1$

	public static final String KEY_ARTIFACT_FILE_RELATIVE_PATH = "ARTIFACT_FILE_RELATIVE_PATH"; //$NON-NLS-1$

	private boolean folder;

	private String artifactFileRelativePath;

	protected SCMReference(boolean folder, String artifactFileRelativePath) {
		this.folder = folder;
		this.artifactFileRelativePath = artifactFileRelativePath;
	}

	public boolean isFolder() {
		return folder;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	/** The path of the artifact's file from the root of its project in the team repository. */
	public String getArtifactFileRelativePath() {
		return artifactFileRelativePath;
	}

	public void setArtifactFileRelativePath(String artifactFileRelativePath) {
		this.artifactFileRelativePath = artifactFileRelativePath;
	}

	/** The kind of the manifest references of this team repository. */
	protected abstract ReferenceKind getReferenceKind();

	/**
	 * The properties that locate the artifact, as they are serialized into the reference.
	 */
	public Properties getCoreProperties() {
		Properties props = new Properties();
		props.setProperty(KEY_IS_FOLDER, String.valueOf(folder));
		if (artifactFileRelativePath != null) {
			props.setProperty(KEY_ARTIFACT_FILE_RELATIVE_PATH, artifactFileRelativePath);
		}
		return props;
	}

	/**
	 * The properties that describe the artifact's place to people.
	 */
	public Properties getDescriptiveProperties() {
		Properties props = new Properties();
		if (artifactFileRelativePath != null) {
			props.setProperty(KEY_ARTIFACT_FILE_RELATIVE_PATH, artifactFileRelativePath);
		}
		return props;
	}

	/**
	 * The properties to show, under labels.
	 */
	public Properties getDisplayProperties() {
		return new ListProperties();
	}

	/**
	 * A manifest reference of this kind whose value is the serialized core properties.
	 */
	public Reference createReference() throws IOException {
		Reference reference = DefaultprofileFactory.eINSTANCE.createReference();
		reference.setValue(Utilities.serializeProperties(getCoreProperties()));
		reference.setReferenceKind(getReferenceKind());
		return reference;
	}
}
