/*
 * Holds where an artifact lives in a CVS repository, and turns that into and back from the
 * key=value text of a manifest reference of kind "cvs". getCoreProperties adds the location,
 * project path and name, tag, and an optional label and revision to the base class's properties,
 * which the base class serializes in createReference. parseReferenceValue normalizes line ends,
 * loads the text and rebuilds the reference. getDescriptiveProperties and getDisplayProperties
 * give smaller sets; the display set is a ListProperties, so its labels keep the order in which
 * they are set.
 */
package com.ibm.ram.internal.scm.ccvs;

import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.scm.SCMReference;
import com.ibm.ram.internal.scm.Utilities;
import com.ibm.ram.scm.SCMException;

import java.io.IOException;
import java.util.Properties;

/**
 * A reference to a resource in a CVS repository: the repository's location, the path of the
 * resource's project folder in it, the tag it was shared with and the file's revision.
 */
public class CVSReference extends SCMReference {

	/**
	 * Kind name given by getReferenceKind; parseReferenceValue does not check the kind.
	 */
	public static final String REFERENCE_KIND_NAME = "cvs"; //$NON-NLS-1$

	/**
	 * These keys name the entries of the serialized text, so a renamed key can no longer read
	 * references written under the old name.
	 */
	private static final String KEY_CONNECTION_METHOD = "CONNECTION_METHOD"; //$NON-NLS-1$
	private static final String KEY_HOST = "HOST"; //$NON-NLS-1$
	private static final String KEY_PORT = "PORT"; //$NON-NLS-1$
	private static final String KEY_REPOSITORY_DIRECTORY = "REPOSITORY_DIRECTORY"; //$NON-NLS-1$
	private static final String KEY_REPOSITORY_RELATIVE_PATH = "REPOSITORY_RELATIVE_PATH"; //$NON-NLS-1$
	private static final String KEY_NAME = "NAME"; //$NON-NLS-1$
	private static final String KEY_TAG_NAME = "TAG_NAME"; //$NON-NLS-1$
	private static final String KEY_TAG_TYPE = "TAG_TYPE"; //$NON-NLS-1$
	private static final String KEY_LABEL = "LABEL"; //$NON-NLS-1$
	private static final String KEY_REVISION = "REVISION"; //$NON-NLS-1$

	/** Where the CVS repository is: as a CVS repository location names it. */
	public static class RepositoryLocation {
		/**
		 * All four are kept as strings, exactly as they are stored.
		 */
		private String connectionMethod, host, port, repositoryDirectory;

		public RepositoryLocation(String connectionMethod, String host, String port, String repositoryDirectory) {
			this.connectionMethod = connectionMethod;
			this.host = host;
			this.port = port;
			this.repositoryDirectory = repositoryDirectory;
		}

		public String getConnectionMethod() {
			return connectionMethod;
		}

		public String getHost() {
			return host;
		}

		/** The port as a decimal string, "0" for the method's default port. */
		public String getPort() {
			return port;
		}

		public String getRepositoryDirectory() {
			return repositoryDirectory;
		}
	}

	/** A CVS tag: its name and its type (CVSTag.HEAD, BRANCH, VERSION or DATE). */
	public static class Tag {
		private String name;
		/**
		 * Written as a decimal string by getCoreProperties and read back with Integer.parseInt.
		 */
		private int type;

		public Tag(String name, int type) {
			this.name = name;
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public int getType() {
			return type;
		}
	}

	private RepositoryLocation repositoryLocation;
	private String repositoryRelativePath, name, label, revision;
	private Tag tag;

	public CVSReference(boolean folder, String artifactFileRelativePath, RepositoryLocation repositoryLocation,
			String repositoryRelativePath, String name, Tag tag, String label, String revision) {
		super(folder, artifactFileRelativePath);
		this.repositoryLocation = repositoryLocation;
		this.repositoryRelativePath = repositoryRelativePath;
		this.name = name;
		this.tag = tag;
		this.label = label;
		this.revision = revision;
	}

	/**
	 * Rebuilds a CVS reference from its serialized core properties.
	 */
	public static CVSReference parseReferenceValue(Reference reference) throws SCMException {
		Properties props;
		try {
			// Line ends are made "\n" before the text is loaded.
			props = Utilities.deSerializeProperties(Utilities.processCRLF(reference.getValue()));
		} catch (IOException e) {
			throw new SCMException(e.getMessage(), e);
		}
		// Only the host and the repository path are required; any other missing key becomes null.
		if (props.getProperty(KEY_HOST) == null || props.getProperty(KEY_REPOSITORY_RELATIVE_PATH) == null) {
			throw new SCMException("Not a CVS reference: " + reference.getValue()); //$NON-NLS-1$
		}
		// A missing IS_FOLDER gives false. A missing tag type gives 0, while a non-numeric one
		// makes parseInt throw NumberFormatException rather than SCMException.
		return new CVSReference(Boolean.valueOf(props.getProperty(KEY_IS_FOLDER)).booleanValue(),
				props.getProperty(KEY_ARTIFACT_FILE_RELATIVE_PATH), new RepositoryLocation(
						props.getProperty(KEY_CONNECTION_METHOD), props.getProperty(KEY_HOST), props.getProperty(KEY_PORT),
						props.getProperty(KEY_REPOSITORY_DIRECTORY)), props.getProperty(KEY_REPOSITORY_RELATIVE_PATH),
				props.getProperty(KEY_NAME), new Tag(props.getProperty(KEY_TAG_NAME), Integer.parseInt(props.getProperty(
						KEY_TAG_TYPE, "0"))), props.getProperty(KEY_LABEL), props.getProperty(KEY_REVISION)); //$NON-NLS-1$
	}

	public RepositoryLocation getRepositoryLocation() {
		return repositoryLocation;
	}

	/** The path of the project's folder in the repository. */
	public String getRepositoryRelativePath() {
		return repositoryRelativePath;
	}

	/** The name of the project. */
	public String getName() {
		return name;
	}

	public Tag getTag() {
		return tag;
	}

	public String getLabel() {
		return label;
	}

	public String getRevision() {
		return revision;
	}

	public Properties getCoreProperties() {
		Properties props = super.getCoreProperties();
		// Properties.setProperty rejects null, so every location part, the path, the name and the
		// tag name must be set before serializing; only label and revision may be null.
		props.setProperty(KEY_CONNECTION_METHOD, repositoryLocation.getConnectionMethod());
		props.setProperty(KEY_HOST, repositoryLocation.getHost());
		props.setProperty(KEY_PORT, repositoryLocation.getPort());
		props.setProperty(KEY_REPOSITORY_DIRECTORY, repositoryLocation.getRepositoryDirectory());
		props.setProperty(KEY_REPOSITORY_RELATIVE_PATH, repositoryRelativePath);
		props.setProperty(KEY_NAME, name);
		props.setProperty(KEY_TAG_NAME, tag.getName());
		// Written in decimal, e.g. type 2 becomes "2", which parseReferenceValue parses back.
		props.setProperty(KEY_TAG_TYPE, String.valueOf(tag.getType()));
		if (label != null) {
			props.setProperty(KEY_LABEL, label);
		}
		if (revision != null) {
			props.setProperty(KEY_REVISION, revision);
		}
		return props;
	}

	public Properties getDescriptiveProperties() {
		Properties props = super.getDescriptiveProperties();
		props.setProperty(KEY_REPOSITORY_RELATIVE_PATH, repositoryRelativePath);
		if (revision != null) {
			props.setProperty(KEY_REVISION, revision);
		}
		return props;
	}

	public Properties getDisplayProperties() {
		Properties props = super.getDisplayProperties();
		// Joins method, host and directory in CVS root form: method ext, host h and directory
		// /cvsroot give ":ext:h:/cvsroot"; the port is left out.
		props.setProperty("Repository", ":" + repositoryLocation.getConnectionMethod() + ":" + repositoryLocation.getHost() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ ":" + repositoryLocation.getRepositoryDirectory()); //$NON-NLS-1$
		// Set after Repository, so the display lists Repository, Module, Tag and, when present,
		// Revision.
		props.setProperty("Module", repositoryRelativePath); //$NON-NLS-1$
		props.setProperty("Tag", tag.getName()); //$NON-NLS-1$
		if (revision != null) {
			props.setProperty("Revision", revision); //$NON-NLS-1$
		}
		return props;
	}

	protected ReferenceKind getReferenceKind() {
		// Builds a new kind on every call, setting only its name.
		ReferenceKind kind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
		kind.setName(REFERENCE_KIND_NAME);
		return kind;
	}
}
